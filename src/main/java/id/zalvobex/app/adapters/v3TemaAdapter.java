/*
 * Shows theme chips for a multi-select filter in which position 0 acts as an exclusive "all"
 * choice. Each bind attaches a click listener that updates the shared integerArrayList of selected
 * positions, builds a comma-joined id string and name string from the selection, flips the tapped
 * chip's colors, and reports everything to the v3MultiClickListener with the tag "Tema". The bind
 * itself colors each chip from row_index and integerArrayList, and hides the card of the item
 * named All. The selection list belongs to the caller and is changed in place here.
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
import id.zalvobex.app.models.v3Tema;
import id.zalvobex.app.v3MultiClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

//---------------------------------- START ADAPTER HERE ---------------------------------------
public class v3TemaAdapter extends RecyclerView.Adapter<v3TemaAdapter.ViewHolder> {
    private ArrayList<v3Tema> DataList;
    private Context context;

    /**
     * 0 makes bind highlight only position 0; any other value makes bind highlight every position
     * in integerArrayList. Tapping a chip that gets added sets this field to that position.
     */
    private Integer row_index = 0;
    /**
     * Per-tap scratch flag: reset to true before the scan and set false when the tapped position
     * was already selected.
     */
    private Boolean addCategory = true;
    /**
     * Selected positions, shared by reference with the caller and handed back through the
     * listener.
     */
    private ArrayList<Integer> integerArrayList;
    /**
     * Static, so each new adapter's listener replaces the one that every instance calls.
     */
    private static v3MultiClickListener itemListener;

    public v3TemaAdapter(Integer row_index, Context context, ArrayList<v3Tema> datalist, ArrayList<Integer> integerlist, v3MultiClickListener itemlistener){
        this.row_index = row_index;
        this.context = context;
        DataList = datalist;
        integerArrayList = integerlist;
        itemListener = itemlistener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_tema,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        viewHolder.txtTema.setText(DataList.get(position).getName());

        // The listener captures the position at bind time and acts on that index until the row is
        // bound again.
        viewHolder.layoutTema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String row_index_categories = "";
                String category_active_text = "";

                Log.i("","iTest: "+position);

                // Tapping position 0 resets the selection to [0] and reports the string "0"
                // instead of an item id, with empty name text.
                if(position == 0)
                {
                    integerArrayList.clear();
                    integerArrayList.add(position);

                    row_index_categories += position;
                }
                else
                {
                    // Any other tap toggles its position and drops 0: from [0], tapping 3 gives
                    // [3]; tapping 3 again empties the list, so 0 is put back, giving [0].
                    addCategory = true;
                    Iterator<Integer> it = integerArrayList.iterator();
                    while (it.hasNext()) {
                        Integer item = it.next();
                        // item is an Integer and position an int, so == unboxes and compares
                        // values rather than references.
                        if(item == position)
                        {
                            it.remove();
                            addCategory = false;
                        }

                        if(item == 0)
                        {
                            it.remove();
                        }
                    }

                    if(addCategory)
                    {
                        row_index = position;
                        integerArrayList.add(row_index);
                    }

                    if(integerArrayList.size() == 0)
                    {
                        integerArrayList.add(0);
                    }

                    // Ascending order makes the joined strings follow list order: if items 2 and 5
                    // have ids 7 and 9, selecting 5 then 2 still reports "7,9".
                    Collections.sort(integerArrayList, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return o1.compareTo(o2);
                        }
                    });

                    // The first entry is written bare and later ones get a separator prefix, so
                    // there is no leading or trailing comma.
                    int nLooping = 0;
                    for (Integer interList : integerArrayList) {
                        if(nLooping == 0)
                        {
                            row_index_categories += DataList.get(interList).getIdParent();
                            category_active_text += DataList.get(interList).getName();
                        }
                        else
                        {
                            row_index_categories += ","+DataList.get(interList).getIdParent();
                            category_active_text += ", "+DataList.get(interList).getName();
                        }
                        nLooping++;
                    }
                }

                // Masks off alpha from the current text color and compares it as a six-digit hex
                // string with the selected color; a match switches the chip to unselected,
                // otherwise to selected, so the visual toggle follows the chip's own state.
                if(String.format("#%06X", (0xFFFFFF & viewHolder.txtTema.getCurrentTextColor())).equals("#0074C9"))
                {
                    viewHolder.txtTema.setTextColor(Color.parseColor("#777777"));
                    viewHolder.layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
                }
                else
                {
                    viewHolder.txtTema.setTextColor(Color.parseColor("#0074C9"));
                    viewHolder.layoutTema.setBackgroundResource(R.drawable.card_border_selected);
                }

                Log.i("","category_active: "+row_index_categories);
                Log.i("","category_active_text: "+category_active_text);
                // The live list is passed, so the receiver sees any later changes made by this
                // adapter.
                itemListener.v3MultiClicked(v,position,row_index_categories,category_active_text,integerArrayList,"Tema");
            }
        });

        Log.i("","row_indexTema: "+row_index);

        // The bind-time coloring ignores any colors left from a tap and derives them again from
        // row_index and the list.
        if(row_index != 0)
        {
            if(position == 0)
            {
                viewHolder.txtTema.setTextColor(Color.parseColor("#777777"));
                viewHolder.layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            }

            // Position 0 is first set to unselected, then any position found in the list is marked
            // selected, and a position not found is reset, which also clears colors left over in a
            // recycled holder.
            Boolean id_selected = false;
            for (Integer interList : integerArrayList) {
                if(position == interList)
                {
                    viewHolder.txtTema.setTextColor(Color.parseColor("#0074C9"));
                    viewHolder.layoutTema.setBackgroundResource(R.drawable.card_border_selected);
                    id_selected = true;
                }
            }

            if(!id_selected)
            {
                viewHolder.txtTema.setTextColor(Color.parseColor("#777777"));
                viewHolder.layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            }
        }
        else
        {
            if(position == 0)
            {
                viewHolder.txtTema.setTextColor(Color.parseColor("#0074C9"));
                viewHolder.layoutTema.setBackgroundResource(R.drawable.card_border_selected);
            }
            else
            {
                viewHolder.txtTema.setTextColor(Color.parseColor("#777777"));
                viewHolder.layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            }
        }

        // Only an exact, case-sensitive match on All hides the card; that row is still counted by
        // getItemCount.
        if(DataList.get(position).getName().equals("All"))
        {
            viewHolder.cardTema.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.cardTema.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return DataList != null ? DataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView txtTema;
        private LinearLayout layoutTema;
        private CardView cardTema;

        ViewHolder(View itemView) {
            super(itemView);

            txtTema =  itemView.findViewById(R.id.txt_tema);
            layoutTema =  itemView.findViewById(R.id.layout_tema);
            cardTema =  itemView.findViewById(R.id.card_tema);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
}
//---------------------------------- END ADAPTER HERE ---------------------------------------
