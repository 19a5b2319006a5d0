/*
 * Turns a list of v3HighlightHome items into tappable cards built from list_v3_highlight. Each
 * card shows the title and date, the first category with its first child, a premium badge, and a
 * thumbnail that Picasso loads while a progress bar spins. A tap reads the item at the holder's
 * current position. Premium items open v3HighlightDetailActivity only when BaseActivity reports
 * membership as "true" and send other users to ContentUpgradeActivity. Non-premium items always
 * open the detail screen.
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
import id.zalvobex.app.models.v3HighlightHome;
import id.zalvobex.app.v3HighlightDetailActivity;

import java.util.ArrayList;

/**
 * Reads DataList on every bind and every tap, so the list must hold the same items, in the same
 * order, that the RecyclerView was last told about.
 */
public class v3HighlightHomeAdapter extends RecyclerView.Adapter<v3HighlightHomeAdapter.ViewHolder> {
    private ArrayList<v3HighlightHome> DataList;
    private Context context;

    public v3HighlightHomeAdapter(ArrayList<v3HighlightHome> DataList, Context context) {
        this.DataList = DataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself, but the parent
        // is still passed so the layout's own size parameters are applied.
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_highlight, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holders are reused, so every visibility below is set in both branches; otherwise a row would
     * keep the badge or category of the item it showed before. The item's categories, images and
     * status must be non-null, because methods are called on each of them.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.txtTitle.setText(DataList.get(position).getTitle());
        holder.txtDate.setText(DataList.get(position).getCreatedAt());

        // Only the first category and its first child are shown. With no categories, both the
        // category layout and the sub-category card are removed.
        if (!DataList.get(position).getCategories().isEmpty()){
            holder.txtCategory.setText(DataList.get(position).getCategories().get(0).getName());
            holder.layoutCategory.setVisibility(View.VISIBLE);

            if (!DataList.get(position).getCategories().get(0).getChild().isEmpty()){
                holder.txtSubCategory.setText(DataList.get(position).getCategories().get(0).getChild().get(0).getName());
                holder.cardSubCategory.setVisibility(View.VISIBLE);
            } else {
                holder.cardSubCategory.setVisibility(View.GONE);
            }
        } else {
            holder.layoutCategory.setVisibility(View.GONE);
            holder.cardSubCategory.setVisibility(View.GONE);
        }

        // The match is exact and case-sensitive, so a status of "premium" gets no badge.
        if (DataList.get(position).getStatusMember().equals("Premium")) {
            holder.cardPremium.setVisibility(View.VISIBLE);
        } else {
            holder.cardPremium.setVisibility(View.GONE);
        }

        if (!DataList.get(position).getImages().isEmpty()){
            // The spinner is turned on before every load, and both callbacks turn it off, so a
            // failed download never leaves it spinning.
            holder.progressBar.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(DataList.get(position).getImages().get(0).getUrl());
            // resize(140, 0) fixes the width at 140 px, and the zero height lets Picasso keep the
            // aspect ratio. For example, a 1400×700 image becomes 140×70.
            Picasso.get()
                    .load(uri)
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
            // The bundled placeholder goes through the same Picasso call, so its sizing and
            // spinner handling match the network case.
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
        // A null list counts as empty instead of throwing.
        return DataList != null ? DataList.size() : 0;
    }

    /**
     * This is an inner, non-static class so that the click handler can reach the adapter's
     * DataList.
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

            // One listener is set per holder, not per bind. It looks up the item with
            // getLayoutPosition() when the tap happens, so it follows whatever item the holder
            // shows at that moment.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DataList.get(getLayoutPosition()).getStatusMember().equals("Premium")){
                        // The membership flag is compared as the string "true", not as a boolean.
                        if(BaseActivity.getStatusMembership(view.getContext()).equals("true")){
                            Intent intent = new Intent(view.getContext(), v3HighlightDetailActivity.class);
                            intent.putExtra("highlight_id", DataList.get(getLayoutPosition()).getIdParent());
                            // Only the id carries information. The title extra is always an empty
                            // string.
                            intent.putExtra("highlight_title", "");
                            view.getContext().startActivity(intent);
                        } else {
                            // The upgrade screen is opened without any extras.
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
