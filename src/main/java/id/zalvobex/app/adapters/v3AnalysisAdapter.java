/*
 * Renders analysis articles from a v3Analysis list as RecyclerView rows with title, date, first
 * category and subcategory, a premium badge, and a thumbnail loaded through Picasso.
 * onBindViewHolder sets each view from the entry at the position and shows a progress bar until
 * the image load succeeds or fails. The ViewHolder's click listener routes the tap. A non-premium
 * entry opens v3AnalysisDetailActivity with its parent id. A premium entry opens it only when
 * BaseActivity reports the membership as "true", and opens ContentUpgradeActivity otherwise.
 * v3AnalysisHomeAdapter repeats this logic with its own layout and image width.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.v3Analysis;
import id.zalvobex.app.v3AnalysisDetailActivity;

import java.util.ArrayList;

public class v3AnalysisAdapter extends RecyclerView.Adapter<v3AnalysisAdapter.ViewHolder>{
    private ArrayList<v3Analysis> DataList;
    private Context context;

    public v3AnalysisAdapter(ArrayList<v3Analysis> dataList, Context context) {
        DataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_analysis, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        viewHolder.txtTitle.setText(DataList.get(position).getTitle());
        viewHolder.txtDate.setText(DataList.get(position).getCreatedAt());
        // Only the first category and that category's first child are shown. Every branch sets
        // both visibilities, so a recycled row never keeps another entry's category chips.
        if (!DataList.get(position).getCategories().isEmpty()){
            viewHolder.txtCategory.setText(DataList.get(position).getCategories().get(0).getName());
            viewHolder.layoutCategory.setVisibility(View.VISIBLE);
            if (!DataList.get(position).getCategories().get(0).getChild().isEmpty()){
                viewHolder.txtSubCategory.setText(DataList.get(position).getCategories().get(0).getChild().get(0).getName());
                viewHolder.cardSubCategory.setVisibility(View.VISIBLE);
            }else{
                viewHolder.cardSubCategory.setVisibility(View.GONE);
            }
        }else{
            viewHolder.layoutCategory.setVisibility(View.GONE);
            viewHolder.cardSubCategory.setVisibility(View.GONE);
        }

        // The match is exact and case-sensitive, so any other status string hides the badge.
        if (DataList.get(position).getStatusMember().equals("Premium")){
            viewHolder.cardPremium.setVisibility(View.VISIBLE);
        }else{
            viewHolder.cardPremium.setVisibility(View.GONE);
        }

        // The bar is made visible before each load because a recycled holder may have hidden it
        // after an earlier load.
        if (!DataList.get(position).getImages().isEmpty()) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            Uri myUri = Uri.parse(DataList.get(position).getImages().get(0).getUrl());
            // resize(140, 0) scales the image to 140 pixels wide and lets Picasso derive the
            // height from the aspect ratio. Both callbacks hide the progress bar, so it disappears
            // after a failure as well as after a success.
            Picasso.get().load(myUri).resize(140, 0).into(viewHolder.imgMedia, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                }
            });
        }else{
            // Entries without images load the bundled default drawable the same way, with the same
            // sizing and progress handling.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            Picasso.get().load(R.drawable.v3_default_content).resize(140, 0).into(viewHolder.imgMedia, new Callback() {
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

    @Override
    public int getItemCount() {
        // A null list gives zero items, so binding is never reached.
        return DataList!=null ? DataList.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtCategory;
        private LinearLayout layoutCategory;
        private TextView txtSubCategory;
        private CardView cardSubCategory;
        private TextView txtTitle;
        private TextView txtDate;
        private ImageView imgMedia;
        private ProgressBar progressBar;
        private CardView cardPremium;

        ViewHolder(View itemView) {
            super(itemView);

            txtCategory = (TextView) itemView.findViewById(R.id.txt_category);
            layoutCategory = (LinearLayout)itemView.findViewById(R.id.layout_category);
            txtSubCategory = (TextView) itemView.findViewById(R.id.txt_sub_category);
            cardSubCategory = (CardView)itemView.findViewById(R.id.card_sub_category);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            txtDate = (TextView) itemView.findViewById(R.id.txt_date);
            imgMedia = (ImageView) itemView.findViewById(R.id.img_media);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            cardPremium = (CardView)itemView.findViewById(R.id.card_premium);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This repeats the check used for the badge, so the rows marked as premium are
                    // the ones that need membership.
                    if (DataList.get(getLayoutPosition()).getStatusMember().equals("Premium")){
                        // Membership is compared against the string "true", so any other stored
                        // value sends the user to the upgrade screen instead of the article.
                        if (BaseActivity.getStatusMembership(v.getContext()).equals("true")){
                            Intent intent = new Intent(v.getContext(), v3AnalysisDetailActivity.class);
                            intent.putExtra("analysis_id", DataList.get(getLayoutPosition()).getIdParent());
                            // The title is sent as an empty string; the parent id is the only
                            // value taken from the entry.
                            intent.putExtra("analysis_title", "");
                            v.getContext().startActivity(intent);
                        }else{
                            Intent intent = new Intent(v.getContext(), ContentUpgradeActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(v.getContext(), v3AnalysisDetailActivity.class);
                        intent.putExtra("analysis_id", DataList.get(getLayoutPosition()).getIdParent());
                        intent.putExtra("analysis_title", "");
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
