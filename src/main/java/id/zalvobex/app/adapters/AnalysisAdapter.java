/*
 * Binds a list of Analysis items to list_analysis rows and opens a follow-up screen when a row or
 * its next arrow is tapped. The category string from the constructor sets the row style: when it
 * equals "0" a category header with an optional crown icon is shown; otherwise the header is
 * hidden and premium items get a crown drawn inline before the title. Both tap targets go to
 * AnalysisChildActivity when getParent() is true and to AnalysisDetailActivity otherwise. Each
 * passes getIdParent() as "analysis_id" and an empty "analysis_title".
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.AnalysisChildActivity;
import id.zalvobex.app.AnalysisDetailActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.Analysis;

import java.util.ArrayList;

public class AnalysisAdapter extends RecyclerView.Adapter<AnalysisAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView txtCategory, txtTitle, txtDetail;
        private ImageView imgCategory, imgNext;
        private LinearLayout layoutCategory;

        ViewHolder(View itemView){
            super(itemView);
            txtCategory = (TextView) itemView.findViewById(R.id.txt_category);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            txtDetail = (TextView) itemView.findViewById(R.id.txt_detail);
            imgCategory = (ImageView) itemView.findViewById(R.id.img_category);
            imgNext = (ImageView) itemView.findViewById(R.id.img_next);
            layoutCategory = (LinearLayout) itemView.findViewById(R.id.layout_category);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // This listener is attached once per holder, and the holder is rebound to
                    // other items, so the item is looked up through getLayoutPosition() at click
                    // time.
                    if (DataList.get(getLayoutPosition()).getParent()) {
                        intent = new Intent(v.getContext(), AnalysisChildActivity.class);
                    } else {
                        intent = new Intent(v.getContext(), AnalysisDetailActivity.class);
                    }
                    intent.putExtra("analysis_id", DataList.get(getLayoutPosition()).getIdParent());
                    intent.putExtra("analysis_title", "");
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    private ArrayList<Analysis> DataList;
    /**
     * Compared with "0" on every bind to choose between the category header and the inline crown.
     * Because equals is called on it, it must not be null.
     */
    private String category;
    private Context context;

    public AnalysisAdapter(ArrayList<Analysis> DataList, String category, Context context){
        this.DataList = DataList;
        this.category = category;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_analysis, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        // The plain title is set on every bind. This also clears a crown span left by an earlier
        // premium item when the holder is reused for a non-premium one.
        holder.txtTitle.setText(DataList.get(position).getName());
        holder.txtDetail.setText(DataList.get(position).getDetail());

        if (category.equals("0")){
            holder.layoutCategory.setVisibility(View.VISIBLE);

            // In this layout the crown depends on there being at least one category. A premium
            // item with an empty category list shows neither a category name nor a crown.
            if (!(DataList.get(position).getCategories().isEmpty())){
                holder.txtCategory.setText(DataList.get(position).getCategories().get(0).getName());
                if (DataList.get(position).getStatus().equals("Premium")){
                    holder.imgCategory.setImageResource(R.drawable.ic_crown);
                    holder.imgCategory.setVisibility(View.VISIBLE);
                } else {
                    holder.imgCategory.setVisibility(View.GONE);
                }
            } else {
                holder.txtCategory.setText("");
                holder.imgCategory.setVisibility(View.GONE);
            }
        } else {
            holder.layoutCategory.setVisibility(View.GONE);
            if (DataList.get(position).getStatus().equals("Premium")){
                // Index 0 of the two leading spaces is replaced by the crown span, and the second
                // space separates it from the name. For example, "Gold" renders as crown, space,
                // "Gold".
                Spannable text = new SpannableString("  " + DataList.get(position).getName());
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_crown);
                // An ImageSpan draws its drawable within the drawable's bounds, so bounds must be
                // set first. Intrinsic width and height keep the icon at its resource size.
                drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.txtTitle.setText(text);
            }
        }

        // Replaced on every bind. It captures the bound position rather than reading the layout
        // position at click time, and it uses the same destination rule as the row tap.
        holder.imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (DataList.get(position).getParent()){
                    intent = new Intent(v.getContext(), AnalysisChildActivity.class);
                } else {
                    intent = new Intent(v.getContext(), AnalysisDetailActivity.class);
                }
                intent.putExtra("analysis_id", DataList.get(position).getIdParent());
                intent.putExtra("analysis_title", "");
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never asks this adapter to bind a
        // position in it.
        return DataList != null ? DataList.size() : 0;
    }
}
