/*
 * Binds a list of education items to "for you" rows, each showing a title, a creation date, the
 * first category with its first child, a premium badge, and a Picasso-loaded image.
 * onCreateViewHolder inflates a row, and the ViewHolder constructor finds its views once and
 * attaches a click listener. onBindViewHolder then refills those views for the position a recycled
 * holder is given. Binding and the click handler both index the same list, which the constructor
 * stores by reference. A click opens the education detail screen, except that premium items open
 * the upgrade screen unless the stored membership status is exactly "true".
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

public class v3ForYouAdapter extends RecyclerView.Adapter<v3ForYouAdapter.ViewHolder> {

    /**
     * The rows come from this list by adapter position, so the adapter must be notified after the
     * list changes.
     */
    private ArrayList<v3Education> DataList;
    private Context context;

    public v3ForYouAdapter(ArrayList<v3Education> s, Context c) {
        DataList = s;
        context = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_for_you, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every view is given a value on every bind, because a recycled holder would otherwise
        // show leftovers from its previous row.
        holder.txtTitle.setText(DataList.get(position).getTitle());
        holder.txtDate.setText(DataList.get(position).getCreatedAt());

        // Only the first category and its first child are used: [A with children [B, C], D] shows
        // "A" and "B".
        if (!DataList.get(position).getCategories().isEmpty()) {
            holder.txtCategory.setText(DataList.get(position).getCategories().get(0).getName());
            holder.layoutCategory.setVisibility(View.VISIBLE);
            if (!DataList.get(position).getCategories().get(0).getChild().isEmpty()) {
                holder.txtSubCategory.setText(DataList.get(position).getCategories().get(0).getChild().get(0).getName());
                holder.cardSubCategory.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the sub-category card from the layout, so neighbouring views close
                // the gap.
                holder.cardSubCategory.setVisibility(View.GONE);
            }
        } else {
            holder.layoutCategory.setVisibility(View.GONE);
            holder.cardSubCategory.setVisibility(View.GONE);
        }

        // The premium badge shows only for the exact, case-sensitive value "Premium".
        if (DataList.get(position).getStatusMember().equals("Premium")) {
            holder.cardPremium.setVisibility(View.VISIBLE);
        } else {
            holder.cardPremium.setVisibility(View.GONE);
        }

        // The progress bar is shown before loading and hidden in both the success and error
        // callbacks, so it never stays on after a finished load.
        if (!DataList.get(position).getImages().isEmpty()) {
            holder.progressBar.setVisibility(View.VISIBLE);
            String MediaUrl = DataList.get(position).getImages().get(0).getUrl();
            Uri MediaUri = Uri.parse(MediaUrl);
            // No resize is applied, so Picasso decodes the image at its full size before fitting
            // it into the ImageView.
            Picasso.get()
                    .load(MediaUri)
                    .into(holder.imgMedia, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            // Items without images get the bundled default drawable through the same callback
            // path.
            holder.progressBar.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(R.drawable.v3_default_content)
                    .into(holder.imgMedia, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return DataList != null ? DataList.size() : 0;
    }

    /**
     * As an inner class, the holder's click listener can read the adapter's DataList directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtCategory, txtSubCategory, txtTitle, txtDate;
        private ImageView imgMedia;
        private CardView cardSubCategory, cardPremium;
        private ProgressBar progressBar;
        private LinearLayout layoutCategory;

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

            // The position is read when the click happens rather than when the holder was bound,
            // so a recycled holder opens the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Premium content with membership "true" opens the detail screen, premium
                    // content otherwise opens the upgrade screen, and any other status opens the
                    // detail screen.
                    if (DataList.get(getLayoutPosition()).getStatusMember().equals("Premium")) {
                        if (BaseActivity.getStatusMembership(v.getContext()).equals("true")) {
                            Intent i = new Intent(v.getContext(), v3EducationDetailActivity.class);
                            // The detail screen is keyed by the parent id under "education_id" and
                            // receives an empty title.
                            i.putExtra("education_id", DataList.get(getLayoutPosition()).getIdParent());
                            i.putExtra("education_title", "");
                            v.getContext().startActivity(i);
                        } else {
                            Intent i = new Intent(v.getContext(), ContentUpgradeActivity.class);
                            v.getContext().startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(v.getContext(), v3EducationDetailActivity.class);
                        i.putExtra("education_id", DataList.get(getLayoutPosition()).getIdParent());
                        i.putExtra("education_title", "");
                        v.getContext().startActivity(i);
                    }
                }
            });
        }
    }
}
