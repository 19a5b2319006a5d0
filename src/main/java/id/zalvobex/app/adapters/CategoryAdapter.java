/*
 * Shows a single-select strip of categories in a RecyclerView, where only the row whose position
 * equals row_index is drawn highlighted. A tap on a row's layout stores that position as
 * row_index. It then rebinds every row with notifyDataSetChanged so the old highlight clears, and
 * reports the position to the click listener.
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

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private Context context;
    /**
     * Position of the highlighted row. The constructor overwrites this default, so the caller
     * chooses the row lit at start, for example 0 for the first category.
     */
    private Integer row_index = 0;
    private ArrayList<Category> DataList;
    /**
     * Static, so constructing another CategoryAdapter replaces the listener that every instance of
     * this class calls.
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

            // The whole-item listener is empty; taps are handled on layoutCategory in
            // onBindViewHolder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public CategoryAdapter(Integer row_index, Context context, ArrayList<Category> DataList, RecyclerViewClickListener itemListener) {
        this.row_index = row_index;
        this.context = context;
        this.DataList = DataList;
        CategoryAdapter.itemListener = itemListener;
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
                // The new index must be stored before notifyDataSetChanged, so that the rebind
                // compares each row against it; the previously lit row then falls into the
                // unselected branch.
                row_index = position;
                notifyDataSetChanged();
                itemListener.recyclerViewListClicked(v, row_index);
            }
        });

        // The Integer field unboxes here, so values are compared; for example, with row_index 2
        // only the third row gets white text on blue.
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

        // A null list is treated as empty instead of failing on size().
        if (DataList != null) {
            return DataList.size();
        }
        return 0;
    }

}
