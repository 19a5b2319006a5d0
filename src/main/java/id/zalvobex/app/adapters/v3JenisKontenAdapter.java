/*
 * Shows content-type names as selectable cards, with the first row acting as an all-types choice
 * and the other rows toggled in and out of a selection list that the caller owns. Each tap updates
 * that list in place, builds a comma-joined string of parent ids plus a name string, restyles the
 * tapped card and reports everything to the listener tagged "JenisKonten". Selected cards use blue
 * text on the selected border drawable, and unselected cards use grey on the unselected one. At
 * bind time the selection list and row_index pick each card's style, and any item named "All" is
 * hidden.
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
import id.zalvobex.app.models.v3JenisKonten;
import id.zalvobex.app.v3MultiClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class v3JenisKontenAdapter extends RecyclerView.Adapter<v3JenisKontenAdapter.ViewHolder> {

    /**
     * Zero until a click adds a specific row; while it is zero, binding highlights only position
     * 0, and afterwards it uses the selection list.
     */
    private Integer row_index = 0;
    private Context context;
    private ArrayList<v3JenisKonten> DataList;

    private Boolean addCategory = true;
    /**
     * Static, so all instances of this adapter share it, and each new adapter overwrites it.
     */
    private static v3MultiClickListener itemListener;

    /**
     * The caller's own list of chosen positions, changed in place by clicks and passed back
     * through the listener.
     */
    private ArrayList<Integer> integerArrayList;

    public v3JenisKontenAdapter(Integer row_index, Context context, ArrayList<v3JenisKonten> listItem, ArrayList<Integer> integerArrayList, v3MultiClickListener itemListener) {
        this.row_index = row_index;
        this.context = context;
        this.DataList = listItem;
        this.integerArrayList = integerArrayList;
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public v3JenisKontenAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_jenis_konten, parent, false);
        v3JenisKontenAdapter.ViewHolder viewHolder = new v3JenisKontenAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull v3JenisKontenAdapter.ViewHolder holder, final int position) {

        holder.txtJenisKonten.setText(DataList.get(position).getName());

        // The position used here is the one from the bind that attached this listener.
        holder.layoutJenisKonten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("","iTest: "+position);

                String category_active = "";
                String category_active_text = "";

                // Position 0 resets the selection to itself; any other position toggles its own selection
                if(position == 0){

                    integerArrayList.clear();
                    integerArrayList.add(position);
                    // The result is category_active "0" with an empty text, not values read from
                    // DataList.
                    category_active = category_active + position;

                }else{

                    addCategory = true;

                    // The iterator lets entries be removed during the walk; finding the tapped
                    // position marks it as a deselect, and any 0 is dropped so the all-types row
                    // is not combined with specific rows.
                    for (Iterator<Integer> iterator = integerArrayList.iterator(); iterator.hasNext();) {
                        Integer value = iterator.next();
                        if (value == position) {
                            iterator.remove();
                            addCategory = false;
                        }
                        if (value == 0) {
                            iterator.remove();
                        }
                    }

                    if(addCategory){
                        row_index = position;
                        integerArrayList.add(row_index);
                    }

                    // If that removed the only chosen row, the selection falls back to [0]; for
                    // example, tapping 2 while the list is [2] leaves [0], and the strings then
                    // hold item 0's id and name.
                    if(integerArrayList.size() == 0){
                        integerArrayList.add(0);
                    }

                    Collections.sort(integerArrayList, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return o1.compareTo(o2);
                        }
                    });

                    category_active = "";
                    category_active_text = "";
                    int concat_border_dot=0;
                    // For [1, 4], category_active becomes id1 + "," + id4 and category_active_text
                    // becomes name1 + ", " + name4.
                    for(int i : integerArrayList) {
                        if(concat_border_dot==0){
                            category_active = category_active + DataList.get(i).getIdParent();
                            category_active_text = category_active_text + DataList.get(i).getName();
                        }else{
                            category_active = category_active + "," + DataList.get(i).getIdParent();
                            category_active_text = category_active_text + ", " + DataList.get(i).getName();
                        }
                        concat_border_dot++;
                    }
                }

                // The text colour is masked to its RGB part so alpha does not matter: 0xFF0074C9 &
                // 0xFFFFFF gives "#0074C9", the selected blue, which is then swapped for grey.
                String textColor = String.format("#%06X", (0xFFFFFF & holder.txtJenisKonten.getCurrentTextColor()));

                // Only the tapped card's style flips here; other cards reflect the new selection
                // when they are next bound.
                if(textColor.equals("#0074C9")){
                    holder.txtJenisKonten.setTextColor(Color.parseColor("#777777"));
                    holder.layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
                }else{
                    holder.txtJenisKonten.setTextColor(Color.parseColor("#0074C9"));
                    holder.layoutJenisKonten.setBackgroundResource(R.drawable.card_border_selected);
                }

                Log.i("","category_active: "+category_active);
                Log.i("","category_active_text: "+category_active_text);

                itemListener.v3MultiClicked(v,position,category_active,category_active_text,integerArrayList,"JenisKonten");
            }
        });

        Log.i("","row_indexJenisKonten: "+row_index);

        // After a specific row has been chosen, a card is styled as selected exactly when its
        // position is in the selection list; otherwise only position 0 is highlighted.
        if ((row_index) != 0) {
            if(position == 0){
                holder.txtJenisKonten.setTextColor(Color.parseColor("#777777"));
                holder.layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
            }

            Boolean addX = false;
            for(int i : integerArrayList) {
                if(position==i) {
                    holder.txtJenisKonten.setTextColor(Color.parseColor("#0074C9"));
                    holder.layoutJenisKonten.setBackgroundResource(R.drawable.card_border_selected);
                    addX = true;
                }
            }
            if(!addX){
                holder.txtJenisKonten.setTextColor(Color.parseColor("#777777"));
                holder.layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
            }
        }else{
            if(position == 0){
                holder.txtJenisKonten.setTextColor(Color.parseColor("#0074C9"));
                holder.layoutJenisKonten.setBackgroundResource(R.drawable.card_border_selected);
            }else{
                holder.txtJenisKonten.setTextColor(Color.parseColor("#777777"));
                holder.layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
            }
        }

        // The match is exact and case-sensitive; a hidden card still occupies a position, so
        // selection indexes stay aligned with DataList.
        if(DataList.get(position).getName().equals("All")){
            holder.cardJenisKonten.setVisibility(View.GONE);
        }else{
            holder.cardJenisKonten.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero rows when no list was supplied.
        return DataList != null ? DataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtJenisKonten;
        private LinearLayout layoutJenisKonten;
        private CardView cardJenisKonten;

        ViewHolder(View itemView) {
            super(itemView);

            txtJenisKonten = itemView.findViewById(R.id.txt_jenis_konten);

            layoutJenisKonten = itemView.findViewById(R.id.layout_jenis_konten);
            cardJenisKonten = itemView.findViewById(R.id.card_jenis_konten);

            // The root gets a do-nothing listener, which makes it clickable, while the real
            // handling sits on the inner layout.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
