/*
 * Binds BannerWhatsNew items to list_banner_whats_new rows with a title and a banner image whose
 * Picasso size depends on the screen width. A row tap opens EducationDetailActivity with
 * getIdParent() as "education_id" and an empty "education_title". The exception is a "Premium"
 * item when BaseActivity.getStatusMembership does not return "true", which opens
 * ContentUpgradeActivity instead. There is no child-list route: every tap that passes the check
 * goes straight to the detail screen.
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

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.EducationDetailActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.BannerWhatsNew;

import java.util.ArrayList;

public class BannerWhatsNewAdapter extends RecyclerView.Adapter<BannerWhatsNewAdapter.ViewHolder>  {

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
                    // This listener lives as long as the holder, not a single bind, so status is
                    // read through getLayoutPosition() at click time.
                    if (DataList.get(getLayoutPosition()).getStatus().equals("Premium")){
                        // Membership is a string compared case-sensitively with "true". Any other
                        // value opens the upgrade screen, which receives no extras.
                        if (BaseActivity.getStatusMembership(v.getContext()).equals("true")){
                            Intent intent = new Intent(v.getContext(), EducationDetailActivity.class);
                            intent.putExtra("education_id", DataList.get(getLayoutPosition()).getIdParent());
                            intent.putExtra("education_title", "");
                            v.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(v.getContext(), ContentUpgradeActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    } else {
                        // Items that are not "Premium" skip the membership lookup entirely.
                        Intent intent = new Intent(v.getContext(), EducationDetailActivity.class);
                        intent.putExtra("education_id", DataList.get(getLayoutPosition()).getIdParent());
                        intent.putExtra("education_title", "");
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    private ArrayList<BannerWhatsNew> DataList;
    private Context context;

    public BannerWhatsNewAdapter(ArrayList<BannerWhatsNew> DataList, Context context){
        this.DataList = DataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_banner_whats_new, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.txtTitle.setText(DataList.get(position).getName());

        // The width in pixels, taken from the stored context's display metrics, chooses the target
        // size on every bind.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        // Only the first media entry is loaded. The progress bar is hidden on both success and
        // error, and with no media a reused row is cleared.
        if (!DataList.get(position).getMedia().isEmpty()){
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(DataList.get(position).getMedia().get(0).getUrl());
            // Narrow screens get three quarters of the width with height 0 so Picasso keeps the
            // aspect ratio; for example, 360 pixels wide gives 270. Screens 600 pixels or wider
            // use a fixed 600x350 target.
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
        } else {
            // Cancelling first stops an earlier bind's pending load from later filling this reused
            // banner.
            Picasso.get().cancelRequest(viewHolder.banner);
            viewHolder.banner.setImageDrawable(null);
            viewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no bind touches it.
        return DataList != null ? DataList.size() : 0;
    }
}
