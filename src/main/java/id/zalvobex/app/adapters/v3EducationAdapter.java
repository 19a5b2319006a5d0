/*
 * Feeds a RecyclerView with education items. Each row shows title, date, the first category and
 * its first child, a premium badge and a thumbnail. onCreateViewHolder inflates a row, and
 * ViewHolder caches its views and installs a single click handler. onBindViewHolder then sets the
 * visibility of every optional view on each branch, so a recycled row keeps none of the previous
 * item's state. Clicking a premium item opens the education detail screen only when the stored
 * membership status is "true" and the upgrade screen otherwise; a non-premium item opens the
 * detail screen directly.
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
import id.zalvobex.app.models.v3Education;
import id.zalvobex.app.v3EducationDetailActivity;

import java.util.ArrayList;

public class v3EducationAdapter extends RecyclerView.Adapter<v3EducationAdapter.ViewHolder> {

    /**
     * Items shown by the adapter. A null list counts as empty, and the click handler reads the
     * list at click time, so the list must still hold the clicked item then.
     */
    private ArrayList<v3Education> DataList;
    private Context context;

    /**
     * Keeps the caller's list reference itself, so later changes to that list appear once the
     * adapter is notified.
     */
    public v3EducationAdapter(ArrayList<v3Education> DataList, Context context) {

        this.DataList = DataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_education, parent, false);
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.txtTitle.setText(DataList.get(position).getTitle());
        viewHolder.txtDate.setText(DataList.get(position).getCreatedAt());

        // Only the first category and its first child are displayed; with no categories both the
        // category layout and the sub-category card collapse.
        if (!DataList.get(position).getCategories().isEmpty()) {

            viewHolder.txtCategory.setText(DataList.get(position).getCategories().get(0).getName());
            viewHolder.layoutCategory.setVisibility(View.VISIBLE);

            // A category without children collapses the sub-category card with GONE, so it takes
            // no space.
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

        // The badge is visible only for status "Premium"; equals is called on the status, so it
        // must not be null.
        if (DataList.get(position).getStatusMember().equals("Premium")) {
            viewHolder.cardPremium.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.cardPremium.setVisibility(View.GONE);
        }

        // Items without images fall back to the bundled default drawable, so a recycled row never
        // shows a stale picture.
        if (!DataList.get(position).getImages().isEmpty()) {

            // The spinner is shown before the load and hidden in both callbacks, so it clears on
            // success and on failure.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            Uri imageUrl = Uri.parse(DataList.get(position).getImages().get(0).getUrl());

            // Width is fixed at 140 pixels and the height follows the aspect ratio, e.g. a 280x160
            // source becomes 140x80.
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

            // The fallback drawable uses the same width and spinner handling as a remote image.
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

        // A null list gives zero rows, so binding never indexes into it.
        return DataList != null ? DataList.size() : 0;

    }

    /**
     * Holds the row's views looked up once, plus the click handler that decides where a tap leads.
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

            // Installed once per holder; getLayoutPosition is read at click time so the tap
            // applies to the item the holder shows now.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // A premium item needs membership status "true" to reach the detail screen,
                    // otherwise the upgrade screen opens; other items go straight to the detail
                    // screen.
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
