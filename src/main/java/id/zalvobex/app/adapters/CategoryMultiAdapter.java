/*
 * Shows category chips in which several can be picked, with position 0 acting as an "all" entry
 * that excludes the others. integerArrayList holds the picked positions and is mutated in place. A
 * tap on row 0 resets it to [0]; a tap on any other row toggles that row, drops 0, and falls back
 * to [0] when nothing is left. Each tap flips only the tapped row's colours. The listener then
 * receives the position, a comma-joined text of parent ids and the list itself. Binding colours
 * rows from row_index and from membership in the list.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.RecyclerViewClickMultiListener;
import id.zalvobex.app.models.Category;

import java.util.ArrayList;
import java.util.Iterator;

public class CategoryMultiAdapter extends RecyclerView.Adapter<CategoryMultiAdapter.ViewHolder> {

    private Context context;
    /**
     * Switches the bind logic. While it is 0, only row 0 is lit. Once a specific category has been
     * added it holds that position, and rows are lit by list membership. Taps never set it back to
     * 0.
     */
    private Integer row_index = 0;
    /**
     * Per-tap flag: it stays true when the tapped position was not already in the list, meaning it
     * should be appended.
     */
    private Boolean addCategory = true;
    private ArrayList<Category> DataList;
    /**
     * Picked positions, in the order they were picked. The same list object is passed back in
     * every callback.
     */
    private ArrayList<Integer> integerArrayList;
    private static RecyclerViewClickMultiListener itemListener;

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle;
        private LinearLayout layoutCategory;
        private CardView cardCategory;

        ViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txt_title);
            layoutCategory = itemView.findViewById(R.id.layout_category);
            cardCategory = itemView.findViewById(R.id.card_category);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public CategoryMultiAdapter(Integer row_index, Context context, ArrayList<Category> categories, ArrayList<Integer> integerArrayList, RecyclerViewClickMultiListener itemListener) {
        this.row_index = row_index;
        this.context = context;
        this.DataList = categories;
        this.integerArrayList = integerArrayList;
        CategoryMultiAdapter.itemListener = itemListener;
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
                String category_activeText = "";

                Log.i("", "iTest: " + position);

                // Picking row 0 discards every other pick, and the text sent is the literal
                // position "0", not a parent id.
                if (position == 0) {

                    integerArrayList.clear();

                    integerArrayList.add(position);

                    category_activeText = "" + position;

                } else {
                    addCategory = true;
                    // toggle the clicked category and drop the "all" entry (index 0)
                    for (Iterator<Integer> iterator = integerArrayList.iterator(); iterator.hasNext(); ) {
                        Integer value = iterator.next();
                        // Example: the list [2,5] and a tap on 5 remove 5 and keep [2]; the list
                        // [0] and a tap on 3 remove 0, then append 3 to give [3].
                        if (value == position) {
                            iterator.remove();
                            addCategory = false;
                        }

                        if (value == 0) {
                            iterator.remove();
                        }
                    }

                    if (addCategory) {
                        row_index = position;
                        integerArrayList.add(row_index);
                    }

                    // Deselecting the last specific category falls back to the all row; for
                    // example, [5] and a tap on 5 give [] and then [0].
                    if (integerArrayList.size() == 0) {
                        integerArrayList.add(0);
                    }

                    // Joins the parent ids in list order: positions [2,5] whose categories have
                    // parent ids 11 and 14 give "11,14". After a fallback to [0] this yields row
                    // 0's parent id, not "0".
                    category_activeText = "";
                    int i = 0;
                    for (Integer integer : integerArrayList) {
                        if (i == 0) {
                            category_activeText = "" + DataList.get(integer).getIdParent();
                        } else {
                            category_activeText += "," + DataList.get(integer).getIdParent();
                        }

                        i++;
                    }
                }

                // Masking with 0xFFFFFF drops the alpha byte, so a white title formats as exactly
                // "#FFFFFF" and is switched to unselected; any other colour becomes selected. Only
                // this holder changes; other rows keep their colours until they are next bound.
                String hex = String.format("#%06X", (0xFFFFFF & holder.txtTitle.getCurrentTextColor()));
                if (hex.equals("#FFFFFF")) {
                    //not selected
                    holder.txtTitle.setTextColor(Color.parseColor("#808080"));
                    holder.layoutCategory.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else {
                    //selected
                    holder.txtTitle.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.layoutCategory.setBackgroundColor(Color.parseColor("#63A9E4"));
                }


                Log.i("", "category_activeText: " + category_activeText);
                itemListener.recyclerViewListMultiClicked(v, position, category_activeText, integerArrayList);
            }
        });

        Log.i("", "row_index: " + row_index);
        // After any specific category has been appended, row_index is non-zero and membership
        // decides each row's colours.
        if (row_index != 0) {

            // Row 0 is first set unselected, but the loop below relights it if 0 is still in the
            // list, for example after a fallback to [0].
            if (position == 0) {
                //not selected
                holder.txtTitle.setTextColor(Color.parseColor("#808080"));
                holder.layoutCategory.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            Boolean status = false;
            for (Integer integer : integerArrayList) {
                if (position == integer) {
                    //selected
                    holder.txtTitle.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.layoutCategory.setBackgroundColor(Color.parseColor("#63A9E4"));
                    status = true;
                }
            }

            // A row counts as picked if its position appears anywhere in the list; otherwise it is
            // drawn grey on white.
            if (!status) {
                //not selected
                holder.txtTitle.setTextColor(Color.parseColor("#808080"));
                holder.layoutCategory.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

        } else {

            // Initial state, where the all row is the only one lit.
            if (position == 0) {
                //selected
                holder.txtTitle.setTextColor(Color.parseColor("#FFFFFF"));
                holder.layoutCategory.setBackgroundColor(Color.parseColor("#63A9E4"));
            } else {
                //not selected
                holder.txtTitle.setTextColor(Color.parseColor("#808080"));
                holder.layoutCategory.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

        }


    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty.
        if (DataList != null) {
            return DataList.size();
        }
        return 0;
    }

}
