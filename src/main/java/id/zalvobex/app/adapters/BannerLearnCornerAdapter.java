/*
 * Binds BannerLearnCorner items to list_banner_learn_corner rows with a title and a banner image
 * loaded by Picasso. The image's target size is picked from the screen width. A row tap opens
 * EducationChildActivity when getParent() is true and EducationDetailActivity otherwise, passing
 * getIdParent() as "education_id" and an empty "education_title". No status or membership check is
 * made before navigation.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.zalvobex.app.EducationChildActivity;
import id.zalvobex.app.EducationDetailActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.BannerLearnCorner;

import java.util.ArrayList;

public class BannerLearnCornerAdapter extends RecyclerView.Adapter<BannerLearnCornerAdapter.ViewHolder>  {

    class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView banner;
        private TextView txtTitle;
        private ProgressBar progressBar;

        ViewHolder(View itemView){
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.title);
            banner = (ImageView) itemView.findViewById(R.id.banner);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // This listener is set once in the constructor while the holder is rebound, so
                    // the item is found by getLayoutPosition() at click time.
                    if (DataList.get(getLayoutPosition()).getParent()){
                        intent = new Intent(v.getContext(), EducationChildActivity.class);
                    } else {
                        intent = new Intent(v.getContext(), EducationDetailActivity.class);
                    }
                    intent.putExtra("education_id", DataList.get(getLayoutPosition()).getIdParent());
                    intent.putExtra("education_title", "");
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    private ArrayList<BannerLearnCorner> DataList;
    private Context context;

    public BannerLearnCornerAdapter(ArrayList<BannerLearnCorner> DataList, Context context){
        this.DataList = DataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_banner_learn_corner, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.txtTitle.setText(DataList.get(position).getName());

        // Screen width in pixels is read from the constructor's context on each bind and selects
        // the Picasso target size below.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        // Only the first media URL is loaded, and the progress bar is shown until a callback hides
        // it. When the media list is empty, nothing in this block runs, so the banner and bar keep
        // their current state.
        if (!DataList.get(position).getMedia().isEmpty()){
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(DataList.get(position).getMedia().get(0).getUrl());
            // Below 600 pixels, the banner is scaled to three quarters of the screen width with
            // height 0, which keeps the aspect ratio. Because the math is integer, 480 gives
            // 480*3/4 = 360 and 599 gives 449. Wider screens use a fixed 600x350 target.
            if (width < 600){
                Picasso.get()
                        .load(uri)
                        .resize(width * 3/4,0)
                        .into(viewHolder.banner, new Callback() {
                            @Override
                            public void onSuccess() {
                                viewHolder.progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                            }
                        });
            } else {
                Picasso.get()
                        .load(uri)
                        .resize(600,350)
                        .into(viewHolder.banner, new Callback() {
                            @Override
                            public void onSuccess() {
                                viewHolder.progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returning zero for a null list keeps RecyclerView from binding any row.
        return DataList != null ? DataList.size() : 0;
    }
}
