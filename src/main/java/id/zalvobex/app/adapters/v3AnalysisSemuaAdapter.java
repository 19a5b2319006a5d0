/*
 * Feeds a RecyclerView with analysis items. Each row is inflated from the search list layout and
 * filled with title, date, the first category and its first child, a premium badge state and a
 * thumbnail. onCreateViewHolder inflates a row, and ViewHolder looks up its views once and
 * attaches the click handler. onBindViewHolder then sets the visibility of every optional view on
 * each branch, so a recycled row keeps none of the previous item's state. Clicks pass through a
 * membership check: a premium item opens the detail screen only when the stored membership status
 * is "true", otherwise the upgrade screen.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.v3Analysis;
import id.zalvobex.app.v3AnalysisDetailActivity;

import java.util.ArrayList;

public class v3AnalysisSemuaAdapter extends RecyclerView.Adapter<v3AnalysisSemuaAdapter.ViewHolder> {

    /**
     * Items shown by the adapter. getItemCount treats a null list as empty, and the click handler
     * reads the list again at click time, so it must still hold the clicked item then.
     */
    private ArrayList<v3Analysis> DataList;
    private Context context;

    /**
     * Stores the caller's list reference itself, so later changes to that list appear once the
     * adapter is notified.
     */
    public v3AnalysisSemuaAdapter(ArrayList<v3Analysis> DataList, Context context) {

        this.DataList = DataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's own layout params are applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_analysis_search, parent, false);
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.txtTitle.setText(DataList.get(position).getTitle());
        viewHolder.txtDate.setText(DataList.get(position).getCreatedAt());

        // Only the first category and, below, its first child are shown; an item with no
        // categories hides both labels.
        if (!DataList.get(position).getCategories().isEmpty()) {

            viewHolder.txtCategory.setText(DataList.get(position).getCategories().get(0).getName());
            viewHolder.layoutCategory.setVisibility(View.VISIBLE);

            if (!DataList.get(position).getCategories().get(0).getChild().isEmpty()) {

                viewHolder.txtSubCategory.setText(DataList.get(position).getCategories().get(0).getChild().get(0).getName());
                viewHolder.cardSubCategory.setVisibility(View.VISIBLE);

            }
            else { viewHolder.cardSubCategory.setVisibility(View.INVISIBLE); }

        }
        else {

            // INVISIBLE keeps the sub-category card's space in the row, while GONE removes the
            // category layout entirely.
            viewHolder.layoutCategory.setVisibility(View.GONE);
            viewHolder.cardSubCategory.setVisibility(View.INVISIBLE);

        }

        // equals is called on the status itself, so getStatusMember must not return null.
        if (DataList.get(position).getStatusMember().equals("Premium")) {
            viewHolder.cardPremium.setVisibility(View.INVISIBLE);
        }
        else {
            viewHolder.cardPremium.setVisibility(View.GONE);
        }

        // Rows with an image load the first image's URL; rows without one load the bundled default
        // drawable, so a recycled row never keeps the previous item's picture.
        if (!DataList.get(position).getImages().isEmpty()) {

            // The spinner is shown before each load and hidden in both callbacks, so it disappears
            // whether the load succeeds or fails.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            Uri imageUrl = Uri.parse(DataList.get(position).getImages().get(0).getUrl());

            // resize(350, 0) fixes the width at 350 pixels and lets Picasso derive the height from
            // the aspect ratio, e.g. a 700x400 source becomes 350x200.
            Picasso.get().load(imageUrl).resize(350, 0).into(viewHolder.imgMedia, new com.squareup.picasso.Callback() {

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
        else {

            viewHolder.progressBar.setVisibility(View.VISIBLE);

            // The default drawable goes through the same size and spinner handling as a downloaded
            // image.
            Picasso.get().load(R.drawable.v3_default_content).resize(350, 0).into(viewHolder.imgMedia, new com.squareup.picasso.Callback() {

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

        // A null list yields zero rows, so onBindViewHolder is never asked for a position.
        return DataList != null ? DataList.size() : 0;

    }

    /**
     * Caches the row's views so binding skips findViewById, and owns the row's click handler,
     * installed once per holder instead of on every bind.
     */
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

            txtCategory = itemView.findViewById(R.id.txt_category);
            layoutCategory = itemView.findViewById(R.id.layout_category);
            txtSubCategory = itemView.findViewById(R.id.txt_sub_category);
            cardSubCategory = itemView.findViewById(R.id.card_sub_category);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtDate = itemView.findViewById(R.id.txt_date);
            imgMedia = itemView.findViewById(R.id.img_media);
            progressBar = itemView.findViewById(R.id.progress_bar);
            cardPremium = itemView.findViewById(R.id.card_premium);

            // The handler reads the item through getLayoutPosition at click time, so a recycled
            // holder acts on whichever item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Three outcomes: a premium item with membership status "true" opens the
                    // detail screen; a premium item otherwise opens the upgrade screen; any other
                    // status opens the detail screen directly.
                    if (DataList.get(getLayoutPosition()).getStatusMember().equals("Premium")) {

                        if ( BaseActivity.getStatusMembership(view.getContext()).equals("true") ) {

                            Intent intent = new Intent(view.getContext(), v3AnalysisDetailActivity.class);
                            // The detail screen receives the item's parent id under "analysis_id"
                            // and an empty title.
                            intent.putExtra("analysis_id", DataList.get(getLayoutPosition()).getIdParent());
                            intent.putExtra("analysis_title", "");
                            view.getContext().startActivity(intent);

                        }
                        else {

                            // The upgrade screen is started with no extras.
                            Intent intent = new Intent(view.getContext(), ContentUpgradeActivity.class);
                            view.getContext().startActivity(intent);

                        }

                    }
                    else {

                        Intent intent = new Intent(view.getContext(), v3AnalysisDetailActivity.class);
                        intent.putExtra("analysis_id", DataList.get(getLayoutPosition()).getIdParent());
                        intent.putExtra("analysis_title", "");
                        view.getContext().startActivity(intent);

                    }

                }

            });

        }

    }

}
