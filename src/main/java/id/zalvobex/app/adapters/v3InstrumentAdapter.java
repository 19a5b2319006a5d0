/*
 * Shows instrument filter chips and keeps a multi-selection of their positions in a list shared
 * with the caller. Position 0 acts as the "all" choice: tapping it resets the selection to just 0,
 * and the selection falls back to 0 when it becomes empty. After each tap, the selected positions
 * are turned into a comma-joined id string and a display string, and these are passed with the
 * list to the v3MultiClickListener. The tapped chip's colours are flipped right away. Other chips
 * are restyled from the selection and row_index only when they are bound again.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.models.v3Instrument;
import id.zalvobex.app.v3MultiClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class v3InstrumentAdapter extends RecyclerView.Adapter<v3InstrumentAdapter.ViewHolder> {
    /**
     * Because the field is static, every instance of this adapter shares one listener, and each
     * new adapter replaces it.
     */
    private static v3MultiClickListener itemListener;
    /**
     * Set by the constructor, and afterwards only when a non-zero position is added. Binding
     * checks whether it is zero to choose between the "only all selected" style and the
     * per-position style.
     */
    private Integer row_index = 0;
    private Boolean addCategory = true;
    private Context context;
    private ArrayList<v3Instrument> DataList;
    /**
     * This is the caller's own list object. Taps change it in place and pass the same reference
     * back to the listener, so the caller sees every change.
     */
    private ArrayList<Integer> integerArrayList;

    public v3InstrumentAdapter(Integer row_index, Context context, ArrayList<v3Instrument> DataList, ArrayList<Integer> integerArrayList, v3MultiClickListener itemListener) {
        this.row_index = row_index;
        this.context = context;
        this.DataList = DataList;
        this.integerArrayList = integerArrayList;
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_instrument, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.txtInstrument.setText(DataList.get(position).getName());

        // The listener is attached on every bind and captures that bind's position. It stays
        // correct only as long as the data is not reordered without a rebind.
        holder.layoutInstrument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String category_active = "";
                String category_active_text = "";
                Log.i("", "iTest: " + position);

                // Index 0 stands for "all" and clears every other selection
                if (position == 0) {
                    integerArrayList.clear();
                    integerArrayList.add(position);
                    // On this path the id string becomes the literal position "0" rather than item
                    // 0's id, and the display text stays empty.
                    category_active = category_active + position;
                    category_active_text = category_active_text + "";
                } else {
                    // Toggle the tapped index and drop the "all" entry
                    addCategory = true;
                    // Removes the tapped position if present, which deselects it, and always
                    // removes 0. For example, [0] after tapping 3 becomes [], and then 3 is added.
                    // [2, 3] after tapping 3 becomes [2].
                    for (Iterator<Integer> iterator = integerArrayList.iterator(); iterator.hasNext(); ) {
                        Integer index = iterator.next();
                        // Integer is compared with the int position by unboxing, so values are
                        // compared, not references.
                        if (index == position) {
                            iterator.remove();
                            addCategory = false;
                        }

                        if (index == 0) {
                            iterator.remove();
                        }
                    }

                    if (addCategory) {
                        row_index = position;
                        integerArrayList.add(row_index);
                    }

                    // Deselecting the last chip brings the list back to [0], the "all" choice.
                    if (integerArrayList.size() == 0) {
                        integerArrayList.add(0);
                    }

                    // An ascending sort makes the joined strings follow list order, whatever order
                    // the chips were tapped in.
                    Collections.sort(integerArrayList, new Comparator<Integer>() {
                        @Override
                        public int compare(final Integer object1, final Integer object2) {
                            return object1.compareTo(object2);
                        }
                    });

                    // Joins ids with "," and names with ", ". For example, a selection of [2, 5]
                    // gives "id2,id5" and "name2, name5". A fallback of [0] gives item 0's id, not
                    // "0".
                    int i = 0;
                    for (Iterator<Integer> iterator = integerArrayList.iterator(); iterator.hasNext(); ) {
                        Integer index = iterator.next();
                        if (i == 0) {
                            category_active = category_active + DataList.get(index).getIdParent();
                            category_active_text = category_active_text + DataList.get(index).getName();
                        } else {
                            category_active = category_active + "," + DataList.get(index).getIdParent();
                            category_active_text = category_active_text + ", " + DataList.get(index).getName();
                        }
                        i++;
                    }
                }

                // The alpha is masked off so the colour can be compared as #RRGGBB. For example,
                // 0xFF0074C9 becomes "#0074C9", which counts as selected and so switches to grey.
                // Only the tapped chip is restyled here.
                String hex = String.format("#%06X", (0xFFFFFF & holder.txtInstrument.getCurrentTextColor()));
                if(hex.equals("#0074C9")){
                    holder.txtInstrument.setTextColor(Color.parseColor("#777777"));
                    holder.layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
                } else {
                    holder.txtInstrument.setTextColor(Color.parseColor("#0074C9"));
                    holder.layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
                }

                Log.i("", "category_active: " + category_active);
                Log.i("", "category_active_text: " + category_active_text);
                // The listener receives the tapped position, both joined strings, the live
                // selection list and the tag "Instrument".
                itemListener.v3MultiClicked(view, position, category_active, category_active_text, integerArrayList, "Instrument");
            }
        });

        Log.i("", "row_indexInstrument: " + row_index);

        // A non-zero row_index means specific chips were chosen, so each chip is highlighted only
        // if its position is in the selection. Position 0 is first set grey, but the loop
        // highlights it again if 0 is in the list.
        if (row_index != 0) {
            if (position == 0) {
                holder.txtInstrument.setTextColor(Color.parseColor("#777777"));
                holder.layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            }

            Boolean active = false;

            for (final Integer integer : integerArrayList) {
                if (position == integer) {
                    holder.txtInstrument.setTextColor(Color.parseColor("#0074C9"));
                    holder.layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
                    active = true;
                }
            }

            if (!active) {
                holder.txtInstrument.setTextColor(Color.parseColor("#777777"));
                holder.layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            }
        } else if (position == 0) {
            holder.txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            holder.layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
        } else {
            holder.txtInstrument.setTextColor(Color.parseColor("#777777"));
            holder.layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
        }

        // The item named exactly "All" is bound and kept in the selection logic, but its card is
        // hidden from view.
        if (DataList.get(position).getName().equals("All")) {
            holder.cardInstrument.setVisibility(View.GONE);
        } else {
            holder.cardInstrument.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return DataList != null ? DataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtInstrument;
        private LinearLayout layoutInstrument;
        private CardView cardInstrument;

        /**
         * Only caches the three views. Chip taps are handled by the listener that onBindViewHolder
         * sets on layoutInstrument.
         */
        ViewHolder(View itemView) {
            super(itemView);
            txtInstrument = itemView.findViewById(R.id.txt_instrument);
            layoutInstrument = itemView.findViewById(R.id.layout_instrument);
            cardInstrument = itemView.findViewById(R.id.card_instrument);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
}
