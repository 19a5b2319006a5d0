/*
 * Binds a list of education items to search-result rows, each showing a title, a creation date,
 * the first category with its first child, and a thumbnail loaded through Picasso.
 * onCreateViewHolder inflates a row, and the ViewHolder constructor looks up its views once and
 * attaches a click listener. onBindViewHolder then refills those views for whichever position a
 * recycled holder is given. Binding and clicks both read the same list by position, and the
 * constructor stores a reference to the caller's list rather than a copy. A click opens the detail
 * screen, except that a premium item opens the upgrade screen when the stored membership status is
 * not "true".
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

public class v3EducationSemuaAdapter extends RecyclerView.Adapter<v3EducationSemuaAdapter.ViewHolder> {

    /**
     * Rows are read from this list by adapter position, so changes to it only appear after the
     * adapter is notified.
     */
    private ArrayList<v3Education> DataList;
    private Context context;

    public v3EducationSemuaAdapter(ArrayList<v3Education> s, Context c) {
        DataList = s;
        context = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_education_search, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each view below is set in every branch because holders are recycled; anything left unset
        // would keep the value from the row the holder showed before.
        holder.txtTitle.setText(DataList.get(position).getTitle());
        holder.txtDate.setText(DataList.get(position).getCreatedAt());

        // Only the first category and its first child are shown: categories [A with children [B,
        // C], D] display "A" and "B".
        if (!DataList.get(position).getCategories().isEmpty()) {
            holder.txtCategory.setText(DataList.get(position).getCategories().get(0).getName());
            holder.layoutCategory.setVisibility(View.VISIBLE);
            if (!DataList.get(position).getCategories().get(0).getChild().isEmpty()) {
                holder.txtSubCategory.setText(DataList.get(position).getCategories().get(0).getChild().get(0).getName());
                holder.cardSubCategory.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the sub-category card but keeps its space in the row, unlike
                // GONE.
                holder.cardSubCategory.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.layoutCategory.setVisibility(View.GONE);
            holder.cardSubCategory.setVisibility(View.INVISIBLE);
        }

        // This is an exact, case-sensitive match, so a value such as "premium" takes the else
        // branch.
        if (DataList.get(position).getStatusMember().equals("Premium")) {
            holder.cardPremium.setVisibility(View.INVISIBLE);
        } else {
            holder.cardPremium.setVisibility(View.GONE);
        }

        // The progress bar is shown before the load and hidden in both callbacks, so it disappears
        // whether the image arrives or fails.
        if (!DataList.get(position).getImages().isEmpty()) {
            holder.progressBar.setVisibility(View.VISIBLE);
            String MediaUrl = DataList.get(position).getImages().get(0).getUrl();
            Uri MediaUri = Uri.parse(MediaUrl);
            // resize(350, 0) scales the image to 350 px wide, and the 0 height lets Picasso keep
            // the aspect ratio.
            Picasso.get()
                    .load(MediaUri)
                    .resize(350, 0)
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
            // With no images, the bundled default drawable goes through the same load path, so the
            // progress bar and resize behave as they do for a remote image.
            holder.progressBar.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(R.drawable.v3_default_content)
                    .resize(350, 0)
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
        // A null list yields zero rows.
        return DataList != null ? DataList.size() : 0;
    }

    /**
     * Declared as an inner class, not a static one, so the click listener can read the adapter's
     * DataList.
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

            // The listener is attached once per holder and reads the holder's position at click
            // time, so a recycled holder opens the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This gives three outcomes: premium with membership "true" opens the detail
                    // screen, premium otherwise opens the upgrade screen, and non-premium opens
                    // the detail screen.
                    if (DataList.get(getLayoutPosition()).getStatusMember().equals("Premium")) {
                        if (BaseActivity.getStatusMembership(v.getContext()).equals("true")) {
                            Intent i = new Intent(v.getContext(), v3EducationDetailActivity.class);
                            // The detail screen gets the parent id, not the item's own id, and an
                            // empty title.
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
