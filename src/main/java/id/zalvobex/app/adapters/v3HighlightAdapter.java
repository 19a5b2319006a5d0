/*
 * Binds a list of highlight items to rows, each showing a title, a creation date, the first
 * category with its first child, a premium badge, and a thumbnail scaled through Picasso.
 * onCreateViewHolder inflates a row, and the ViewHolder constructor finds the views once and
 * attaches a click listener. onBindViewHolder then refills those views for each position a
 * recycled holder is given. Binding and clicks both index the same list, which the constructor
 * stores by reference. A click opens the highlight detail screen, except that premium items open
 * the upgrade screen when the stored membership status is not "true".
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
import id.zalvobex.app.models.v3Highlight;
import id.zalvobex.app.v3HighlightDetailActivity;

import java.util.ArrayList;

public class v3HighlightAdapter extends RecyclerView.Adapter<v3HighlightAdapter.ViewHolder> {

    /**
     * Rows are read from this list by adapter position, so changes show only after the adapter is
     * notified.
     */
    private ArrayList<v3Highlight> DataList;
    private Context context;

    public v3HighlightAdapter(ArrayList<v3Highlight> s, Context c) {
        DataList = s;
        context = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_highlight, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each view is set on every bind, so a recycled holder carries nothing over from a
        // previous row.
        holder.txtTitle.setText(DataList.get(position).getTitle());
        holder.txtDate.setText(DataList.get(position).getCreatedAt());

        // Only the first category and its first child appear: [A with children [B, C], D] displays
        // "A" and "B".
        if (!DataList.get(position).getCategories().isEmpty()) {
            holder.txtCategory.setText(DataList.get(position).getCategories().get(0).getName());
            holder.layoutCategory.setVisibility(View.VISIBLE);
            if (!DataList.get(position).getCategories().get(0).getChild().isEmpty()) {
                holder.txtSubCategory.setText(DataList.get(position).getCategories().get(0).getChild().get(0).getName());
                holder.cardSubCategory.setVisibility(View.VISIBLE);
            } else {
                // GONE takes the sub-category card out of the layout entirely rather than leaving
                // blank space.
                holder.cardSubCategory.setVisibility(View.GONE);
            }
        } else {
            holder.layoutCategory.setVisibility(View.GONE);
            holder.cardSubCategory.setVisibility(View.GONE);
        }

        // The badge shows only for the exact, case-sensitive status "Premium".
        if (DataList.get(position).getStatusMember().equals("Premium")) {
            holder.cardPremium.setVisibility(View.VISIBLE);
        } else {
            holder.cardPremium.setVisibility(View.GONE);
        }

        // The progress bar is shown before loading and hidden by both callbacks, so a failed load
        // also clears it.
        if (!DataList.get(position).getImages().isEmpty()) {
            holder.progressBar.setVisibility(View.VISIBLE);
            String MediaUrl = DataList.get(position).getImages().get(0).getUrl();
            Uri MediaUri = Uri.parse(MediaUrl);
            // resize(140, 0) scales to 140 px wide, with the 0 height letting Picasso preserve the
            // aspect ratio.
            Picasso.get()
                    .load(MediaUri)
                    .resize(140, 0)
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
            // Items without images load the bundled default drawable at the same size through the
            // same path.
            holder.progressBar.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(R.drawable.v3_default_content)
                    .resize(140, 0)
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
        // A null list counts as zero rows.
        return DataList != null ? DataList.size() : 0;
    }

    /**
     * Being an inner class lets the click listener read the adapter's DataList.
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

            // The listener is attached once per holder and reads the position when clicked, so it
            // follows whichever item the recycled holder now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Premium with membership "true" opens the detail screen, premium otherwise
                    // opens the upgrade screen, and non-premium opens the detail screen.
                    if (DataList.get(getLayoutPosition()).getStatusMember().equals("Premium")) {
                        if (BaseActivity.getStatusMembership(v.getContext()).equals("true")) {
                            Intent i = new Intent(v.getContext(), v3HighlightDetailActivity.class);
                            // The detail screen gets the parent id under "highlight_id" and an
                            // empty title.
                            i.putExtra("highlight_id", DataList.get(getLayoutPosition()).getIdParent());
                            i.putExtra("highlight_title", "");
                            v.getContext().startActivity(i);
                        } else {
                            Intent i = new Intent(v.getContext(), ContentUpgradeActivity.class);
                            v.getContext().startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(v.getContext(), v3HighlightDetailActivity.class);
                        i.putExtra("highlight_id", DataList.get(getLayoutPosition()).getIdParent());
                        i.putExtra("highlight_title", "");
                        v.getContext().startActivity(i);
                    }
                }
            });
        }
    }
}
