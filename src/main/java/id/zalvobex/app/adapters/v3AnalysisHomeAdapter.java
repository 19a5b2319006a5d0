/*
 * Shows analysis articles from a v3AnalysisHome list in the list_v3_analysis_home row layout, with
 * title, date, first category and subcategory, a premium badge, and a 290-pixel-wide Picasso
 * thumbnail. Binding fills every view from the entry at the position and keeps a progress bar
 * visible until the image request calls back. The click listener in the ViewHolder sends
 * non-premium entries, and premium entries when the stored membership equals "true", to
 * v3AnalysisDetailActivity with the parent id. Premium entries without that membership go to
 * ContentUpgradeActivity. The flow matches v3AnalysisAdapter apart from the model type, the layout
 * and the image width.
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
import id.zalvobex.app.models.v3AnalysisHome;
import id.zalvobex.app.v3AnalysisDetailActivity;

import java.util.ArrayList;

public class v3AnalysisHomeAdapter extends RecyclerView.Adapter<v3AnalysisHomeAdapter.ViewHolder>{
    private ArrayList<v3AnalysisHome> DataList;
    private Context context;

    public v3AnalysisHomeAdapter(ArrayList<v3AnalysisHome> dataList, Context context) {
        DataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_analysis_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        viewHolder.txtTitle.setText(DataList.get(position).getTitle());
        viewHolder.txtDate.setText(DataList.get(position).getCreatedAt());
        // Only element 0 of the categories and element 0 of its children are used. Each path sets
        // both the category layout and the subcategory card, so a reused row shows only the
        // current entry's state.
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

        // The badge appears only for the exact string "Premium"; other values hide it.
        if (DataList.get(position).getStatusMember().equals("Premium")){
            viewHolder.cardPremium.setVisibility(View.VISIBLE);
        }else{
            viewHolder.cardPremium.setVisibility(View.GONE);
        }
        
        if (!DataList.get(position).getImages().isEmpty()) {
            // The progress bar is shown again on each bind, since an earlier load in this recycled
            // holder may have hidden it.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            Uri myUri = Uri.parse(DataList.get(position).getImages().get(0).getUrl());
            // Width 290 with height 0 tells Picasso to keep the aspect ratio, and both onSuccess
            // and onError hide the bar so a failed URL does not leave it spinning.
            Picasso.get().load(myUri).resize(290, 0).into(viewHolder.imgMedia, new Callback() {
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
            // Without images, the bundled default drawable goes through the same resize and
            // callbacks, so the row looks and behaves alike.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            Picasso.get().load(R.drawable.v3_default_content).resize(290, 0).into(viewHolder.imgMedia, new Callback() {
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
        // Returns 0 when the list is null, so no row is bound.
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
                    // The position is read at tap time with getLayoutPosition, so the entry
                    // checked here is the one this view now shows.
                    if (DataList.get(getLayoutPosition()).getStatusMember().equals("Premium")){
                        // Only the exact string "true" from BaseActivity grants access; anything
                        // else routes to the upgrade screen.
                        if (BaseActivity.getStatusMembership(v.getContext()).equals("true")){
                            Intent intent = new Intent(v.getContext(), v3AnalysisDetailActivity.class);
                            intent.putExtra("analysis_id", DataList.get(getLayoutPosition()).getIdParent());
                            // An empty title is passed, and the article is identified to the
                            // detail screen by its parent id alone.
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
