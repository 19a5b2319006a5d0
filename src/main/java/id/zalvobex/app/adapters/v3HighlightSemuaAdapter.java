/*
 * Binds v3Highlight items into rows built from list_v3_highlight_search and shows the same fields
 * as the home highlight list. The image width here is 350 px, and a missing sub-category is made
 * INVISIBLE, so its space stays reserved, instead of being removed. The click routing is the same:
 * premium content opens the detail screen only when the membership status is "true" and otherwise
 * goes to ContentUpgradeActivity. Free content goes straight to the detail screen.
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

import com.squareup.picasso.Picasso;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.v3Highlight;
import id.zalvobex.app.v3HighlightDetailActivity;

import java.util.ArrayList;

/**
 * Holds a direct reference to the caller's list, so changes made elsewhere appear on the next
 * bind. The caller must still notify the adapter for the row count to change.
 */
public class v3HighlightSemuaAdapter  extends RecyclerView.Adapter<v3HighlightSemuaAdapter.ViewHolder> {
    private ArrayList<v3Highlight> DataList;
    private Context context;

    public v3HighlightSemuaAdapter(ArrayList<v3Highlight> DataList, Context context) {
        this.DataList = DataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching to it, which leaves attachment
        // to the RecyclerView.
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_highlight_search, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each visual state is written on every bind, whichever way a branch goes, because the holder
     * may still carry values from the item it showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.txtTitle.setText(DataList.get(position).getTitle());
        holder.txtDate.setText(DataList.get(position).getCreatedAt());

        // Only index 0 of the categories and of its children is read. Later entries are ignored.
        if (!DataList.get(position).getCategories().isEmpty()){
            holder.txtCategory.setText(DataList.get(position).getCategories().get(0).getName());
            holder.layoutCategory.setVisibility(View.VISIBLE);

            if (!DataList.get(position).getCategories().get(0).getChild().isEmpty()){
                holder.txtSubCategory.setText(DataList.get(position).getCategories().get(0).getChild().get(0).getName());
                holder.cardSubCategory.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the sub-category card's space in the row, so the layout does not
                // shift between items with and without a sub-category.
                holder.cardSubCategory.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without a category, the category layout collapses completely, but the sub-category
            // slot still keeps its space.
            holder.layoutCategory.setVisibility(View.GONE);
            holder.cardSubCategory.setVisibility(View.INVISIBLE);
        }

        if (DataList.get(position).getStatusMember().equals("Premium")) {
            holder.cardPremium.setVisibility(View.INVISIBLE);
        } else {
            holder.cardPremium.setVisibility(View.GONE);
        }

        if (!DataList.get(position).getImages().isEmpty()){
            // Showing the spinner before the request starts means it also covers the time Picasso
            // takes to decode the image.
            holder.progressBar.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(DataList.get(position).getImages().get(0).getUrl());
            // The height of 0 keeps the aspect ratio. For example, an 1050×600 source becomes
            // 350×200.
            Picasso.get()
                    .load(uri)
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
            // The local default drawable is used when the item has no images. It is scaled the
            // same way and clears the spinner through the same callbacks.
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
        // Returns 0 for a null list, so an adapter created before its data loads shows nothing.
        return DataList != null ? DataList.size() : 0;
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

        /**
         * Looks up the views once per holder, so binding only sets their values.
         */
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

            // The position is read when the tap happens through getLayoutPosition(), because a
            // recycled holder may show a different item than when the listener was attached.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DataList.get(getLayoutPosition()).getStatusMember().equals("Premium")){
                        // Only the exact string "true" unlocks premium content. Any other value
                        // leads to the upgrade screen.
                        if(BaseActivity.getStatusMembership(view.getContext()).equals("true")){
                            Intent intent = new Intent(view.getContext(), v3HighlightDetailActivity.class);
                            intent.putExtra("highlight_id", DataList.get(getLayoutPosition()).getIdParent());
                            // The detail screen always gets an empty title here, and the id is the
                            // only extra that varies.
                            intent.putExtra("highlight_title", "");
                            view.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(view.getContext(), ContentUpgradeActivity.class);
                            view.getContext().startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(view.getContext(), v3HighlightDetailActivity.class);
                        intent.putExtra("highlight_id", DataList.get(getLayoutPosition()).getIdParent());
                        intent.putExtra("highlight_title", "");
                        view.getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
