/*
 * Binds AnalysisHome items to list_analysis_home rows with a name, a prefixed detail line, the
 * first category with an optional crown, and a thumbnail loaded by Picasso. A row tap first checks
 * the item's status. A "Premium" item opens its content only when BaseActivity.getStatusMembership
 * returns "true"; otherwise ContentUpgradeActivity opens with no extras. Permitted taps go to
 * AnalysisChildActivity when getParent() is true, or to AnalysisDetailActivity otherwise, with
 * getIdParent() as "analysis_id" and an empty "analysis_title". The progress bar stays visible
 * while a thumbnail loads and is hidden by the Picasso callback.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.zalvobex.app.AnalysisChildActivity;
import id.zalvobex.app.AnalysisDetailActivity;
import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.AnalysisHome;

import java.util.ArrayList;

public class AnalysisHomeAdapter extends RecyclerView.Adapter<AnalysisHomeAdapter.ViewHolder>  {

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView txtCategory, txtTitle, txtDetail;
        private ImageView imgCategory, imgMedia;
        private ProgressBar progressBar;

        ViewHolder(View itemView){
            super(itemView);
            txtCategory = (TextView) itemView.findViewById(R.id.txt_category);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            txtDetail = (TextView) itemView.findViewById(R.id.txt_detail);
            imgCategory = (ImageView) itemView.findViewById(R.id.img_category);
            imgMedia = (ImageView) itemView.findViewById(R.id.img_media);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This listener is installed once per holder, and the holder is rebound to
                    // different items, so status and parent flag are read through
                    // getLayoutPosition() when the tap happens.
                    if (DataList.get(getLayoutPosition()).getStatus().equals("Premium")){
                        // Membership is compared case-sensitively with the string "true". Any
                        // other returned value sends the user to the upgrade screen.
                        if (BaseActivity.getStatusMembership(v.getContext()).equals("true")){
                            Intent intent;
                            if (DataList.get(getLayoutPosition()).getParent()){
                                intent = new Intent(v.getContext(), AnalysisChildActivity.class);
                            } else {
                                intent = new Intent(v.getContext(), AnalysisDetailActivity.class);
                            }
                            intent.putExtra("analysis_id", DataList.get(getLayoutPosition()).getIdParent());
                            intent.putExtra("analysis_title", "");
                            v.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(v.getContext(), ContentUpgradeActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    } else {
                        // Same routing as the member branch above. Items that are not "Premium"
                        // never query membership.
                        Intent intent;
                        if (DataList.get(getLayoutPosition()).getParent()){
                            intent = new Intent(v.getContext(), AnalysisChildActivity.class);
                        } else {
                            intent = new Intent(v.getContext(), AnalysisDetailActivity.class);
                        }
                        intent.putExtra("analysis_id", DataList.get(getLayoutPosition()).getIdParent());
                        intent.putExtra("analysis_title", "");
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    private ArrayList<AnalysisHome> DataList;
    private Context context;

    public AnalysisHomeAdapter(ArrayList<AnalysisHome> DataList, Context context){
        this.DataList = DataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_analysis_home, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.txtTitle.setText(DataList.get(position).getName());
        // The detail always gets a " . " prefix, so a detail of "Stocks" displays as " . Stocks".
        viewHolder.txtDetail.setText(" . " + DataList.get(position).getDetail());

        // With no categories the text is cleared and the crown hidden. Otherwise the first
        // category's name is shown, and the crown appears only for status "Premium".
        if (DataList.get(position).getCategories().isEmpty()){
            viewHolder.txtCategory.setText("");
            viewHolder.imgCategory.setVisibility(View.GONE);
        } else {
            viewHolder.txtCategory.setText(DataList.get(position).getCategories().get(0).getName());
            if (DataList.get(position).getStatus().equals("Premium")){
                viewHolder.imgCategory.setImageResource(R.drawable.ic_crown);
                viewHolder.imgCategory.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgCategory.setVisibility(View.GONE);
            }
        }

        // Only the first media URL is loaded. The bar shown here stays visible until Picasso calls
        // onSuccess or onError.
        if (!DataList.get(position).getMedia().isEmpty()){
            viewHolder.progressBar.setVisibility(View.VISIBLE);

            Uri uri = Uri.parse(DataList.get(position).getMedia().get(0).getUrl());
            Picasso.get()
                    .load(uri)
                    .resize(0,100)
                    .into(viewHolder.imgMedia, new Callback() {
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
            // A reused holder may still carry an earlier item's request or image. The pending load
            // is cancelled first so it cannot fill the view after it is cleared.
            Picasso.get().cancelRequest(viewHolder.imgMedia);
            viewHolder.imgMedia.setImageDrawable(null);
            viewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return DataList != null ? DataList.size() : 0;
    }
}
