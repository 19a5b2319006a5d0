/*
 * Feeds a RecyclerView with home-screen education items, built from the home row layout and the
 * home item model. Each row shows title, date, the first category and its first child, a premium
 * badge and a thumbnail. onCreateViewHolder inflates the row, and ViewHolder caches its views and
 * installs one click handler. onBindViewHolder then sets the visibility of every optional view on
 * each branch, so recycled rows stay consistent. Clicking a premium item opens the education
 * detail screen only when the stored membership status is "true", otherwise the upgrade screen; a
 * non-premium item opens the detail screen directly.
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
import id.zalvobex.app.models.v3EducationHome;
import id.zalvobex.app.v3EducationDetailActivity;

import java.util.ArrayList;

public class v3EducationHomeAdapter extends RecyclerView.Adapter<v3EducationHomeAdapter.ViewHolder> {

    /**
     * Items shown by the adapter. A null list counts as empty, and clicks read the list at click
     * time, so the list must still hold the clicked item then.
     */
    private ArrayList<v3EducationHome> DataList;
    private Context context;

    /**
     * Keeps the caller's list reference itself, so later changes to that list appear once the
     * adapter is notified.
     */
    public v3EducationHomeAdapter(ArrayList<v3EducationHome> DataList, Context context) {

        this.DataList = DataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_education_home, parent, false);
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.txtTitle.setText(DataList.get(position).getTitle());
        viewHolder.txtDate.setText(DataList.get(position).getCreatedAt());

        // Only the first category and its first child are shown; with no categories both the
        // category layout and the sub-category card collapse.
        if (!DataList.get(position).getCategories().isEmpty()) {

            viewHolder.txtCategory.setText(DataList.get(position).getCategories().get(0).getName());
            viewHolder.layoutCategory.setVisibility(View.VISIBLE);

            // A category with no children collapses the sub-category card with GONE, so it takes
            // no space in the row.
            if (!DataList.get(position).getCategories().get(0).getChild().isEmpty()) {

                viewHolder.txtSubCategory.setText(DataList.get(position).getCategories().get(0).getChild().get(0).getName());
                viewHolder.cardSubCategory.setVisibility(View.VISIBLE);

            }
            else {viewHolder.cardSubCategory.setVisibility(View.GONE);}

        }
        else {

            viewHolder.layoutCategory.setVisibility(View.GONE);
            viewHolder.cardSubCategory.setVisibility(View.GONE);

        }

        // The badge appears only for status "Premium"; the status must not be null because equals
        // is called on it.
        if (DataList.get(position).getStatusMember().equals("Premium")) {
            viewHolder.cardPremium.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.cardPremium.setVisibility(View.GONE);
        }

        // Items without images load the bundled default drawable instead, so a recycled row never
        // keeps an old picture.
        if (!DataList.get(position).getImages().isEmpty()) {

            // The spinner is shown before loading and hidden in both callbacks, so it clears
            // whether the load succeeds or fails.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            Uri imageUrl = Uri.parse(DataList.get(position).getImages().get(0).getUrl());

            // Width is fixed at 140 pixels and Picasso derives the height from the aspect ratio,
            // e.g. a 420x300 source becomes 140x100.
            Picasso.get().load(imageUrl).resize(140, 0).into(viewHolder.imgMedia, new com.squareup.picasso.Callback() {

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

            // The fallback drawable gets the same width and spinner handling as a remote image.
            Picasso.get().load(R.drawable.v3_default_content).resize(140, 0).into(viewHolder.imgMedia, new com.squareup.picasso.Callback() {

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

        // A null list yields zero rows, so onBindViewHolder never indexes into it.
        return DataList != null ? DataList.size() : 0;

    }

    /**
     * Caches the row's views for binding and owns the tap handler, set once per holder rather than
     * on every bind.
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

            // getLayoutPosition is read when the tap happens, so a recycled holder opens the item
            // it currently displays.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // A premium item reaches the detail screen only with membership status "true",
                    // otherwise the upgrade screen opens; other items open the detail screen
                    // directly.
                    if (DataList.get(getLayoutPosition()).getStatusMember().equals("Premium")) {

                        if (BaseActivity.getStatusMembership(view.getContext()).equals("true")) {

                            Intent intent = new Intent(view.getContext(), v3EducationDetailActivity.class);
                            // The detail screen receives the item's parent id under "education_id"
                            // and an empty title.
                            intent.putExtra("education_id", DataList.get(getLayoutPosition()).getIdParent());
                            intent.putExtra("education_title", "");
                            view.getContext().startActivity(intent);

                        }
                        else {

                            // The upgrade screen is started with no extras.
                            Intent intent = new Intent(view.getContext(), ContentUpgradeActivity.class);
                            view.getContext().startActivity(intent);

                        }

                    }
                    else {

                        Intent intent = new Intent(view.getContext(), v3EducationDetailActivity.class);
                        intent.putExtra("education_id", DataList.get(getLayoutPosition()).getIdParent());
                        intent.putExtra("education_title", "");
                        view.getContext().startActivity(intent);

                    }

                }

            });

        }

    }

}
