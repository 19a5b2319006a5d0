/*
 * Renders tutorial categories as a single-select RecyclerView strip, lighting only the row at
 * row_index. A tap on a row's layout moves row_index to that position, redraws all rows through
 * notifyDataSetChanged, and forwards the position to the click listener.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.RecyclerViewClickListener;
import id.zalvobex.app.models.Category;

import java.util.ArrayList;

public class CategoryTutorialAdapter extends RecyclerView.Adapter<CategoryTutorialAdapter.ViewHolder> {

    private Context context;
    /**
     * Index of the lit row. The constructor replaces this default, so the caller decides the row
     * highlighted on first display.
     */
    private Integer row_index = 0;
    private ArrayList<Category> DataList;
    /**
     * Static: each new CategoryTutorialAdapter replaces the listener that every instance of the
     * class calls.
     */
    private static RecyclerViewClickListener itemListener;

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle;
        private LinearLayout layoutCategory;
        private CardView cardCategory;

        ViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txt_title);
            layoutCategory = itemView.findViewById(R.id.layout_category);
            cardCategory = itemView.findViewById(R.id.card_category);

            // This item-level listener is empty; the real tap handling is attached to
            // layoutCategory during binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public CategoryTutorialAdapter(Integer row_index, Context context, ArrayList<Category> DataList, RecyclerViewClickListener itemListener) {
        this.row_index = row_index;
        this.context = context;
        this.DataList = DataList;
        CategoryTutorialAdapter.itemListener = itemListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtTitle.setText(DataList.get(position).getName());

        holder.layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the position before notifyDataSetChanged lets the full rebind compare
                // every row with the new index, so the previous highlight is cleared.
                row_index = position;
                notifyDataSetChanged();
                itemListener.recyclerViewListClicked(v, row_index);
            }
        });

        // The Integer field unboxes for this comparison; for example, with row_index 1 the second
        // row is drawn white on blue and the rest grey on white.
        if (row_index == position) {
            //selected
            holder.txtTitle.setTextColor(Color.parseColor("#FFFFFF"));
            holder.layoutCategory.setBackgroundColor(Color.parseColor("#63A9E4"));
        } else {
            //not selected
            holder.txtTitle.setTextColor(Color.parseColor("#808080"));
            holder.layoutCategory.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

    }

    @Override
    public int getItemCount() {

        // A null list reports zero rows rather than throwing on size().
        if (DataList != null) {
            return DataList.size();
        }
        return 0;
    }

}
