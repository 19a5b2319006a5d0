/*
 * Renders a multi-select checklist of v3Tema items in a RecyclerView. Row 0 is an exclusive
 * choice, and every other row toggles on and off. The selected positions live in integerArrayList,
 * a list the caller hands in and that each click edits in place. Every click passes that list to
 * the v3MultiClickListener with the tag "TemaChecklist", together with the comma-joined idParent
 * values and names of the selection. Binding reads row_index and the same list to decide which
 * rows show the check image, so the list must only hold valid positions into DataList.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.models.v3Tema;
import id.zalvobex.app.v3MultiClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class v3TemaChecklistAdapter extends RecyclerView.Adapter<v3TemaChecklistAdapter.ViewHolder> {

    private ArrayList<v3Tema> DataList;
    /**
     * Static, so the listener from the most recently constructed adapter serves every instance.
     */
    private static v3MultiClickListener itemListener;
    private Context context;

    /**
     * Set by the constructor and again to the clicked position whenever a row other than 0 is
     * added. While it is 0, binding checks only row 0; otherwise binding checks rows by list
     * membership.
     */
    private Integer row_index = 0;

    /**
     * This is the same list object the caller passed in, so edits made here are visible to the
     * caller and to the listener.
     */
    private ArrayList<Integer> integerArrayList;
    private Boolean addCategory = true;

    public v3TemaChecklistAdapter(Integer row_index, Context context, ArrayList<v3Tema> DataList, ArrayList<Integer> integerArrayList,
                                  v3MultiClickListener itemListener) {
        this.row_index = row_index;
        this.context = context;
        this.DataList = DataList;
        this.integerArrayList = integerArrayList;
        this.itemListener = itemListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTemaChecklist;
        private LinearLayout layoutTemaChecklist;
        private ImageView imgTemaChecklist;

        ViewHolder(final View itemView) {
            super(itemView);

            txtTemaChecklist = itemView.findViewById(R.id.txt_tema_checklist);
            layoutTemaChecklist = itemView.findViewById(R.id.layout_tema_checklist);
            imgTemaChecklist = itemView.findViewById(R.id.img_tema_checklist);
            // Taps on the row root do nothing; selection is handled by the listener set on
            // layoutTemaChecklist in onBindViewHolder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_tema_checklist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.txtTemaChecklist.setText(DataList.get(position).getName());

        viewHolder.layoutTemaChecklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String category_active = "";
                String category_active_text = "";
                Log.i("", "iTest: " + position);
                // Clicking row 0 reports category_active "0" and an empty text, not the idParent
                // and name of item 0.
                if (position == 0) {
                    // the first item clears every other selection
                    integerArrayList.clear();
                    integerArrayList.add(position);
                    category_active = position + "";
                } else {
                    // toggle this item and drop the first item from the selection
                    addCategory = true;
                    // Removes the clicked position if present, which marks the click as a
                    // deselect, and always removes 0. Both checks cannot match the same value,
                    // because position is never 0 in this branch.
                    Iterator<Integer> itr = integerArrayList.iterator();
                    while (itr.hasNext()) {
                        Integer value = itr.next();
                        if (value == position) {
                            itr.remove();
                            addCategory = false;
                        }
                        if (value == 0) {
                            itr.remove();
                        }
                    }
                    if (addCategory == true) {
                        row_index = position;
                        integerArrayList.add(row_index);
                    }

                    // When the last selected row is toggled off, 0 is put back. Unlike a direct
                    // click on row 0, the loop below then reports the idParent and name of
                    // DataList item 0.
                    if (integerArrayList.size() == 0) {
                        integerArrayList.add(0);
                    }
                    // Sorting makes the reported order follow list position rather than click
                    // order.
                    Collections.sort(integerArrayList, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer item1, Integer item2) {
                            return item1.compareTo(item2);
                        }
                    });
                    // Example: with [0] selected, clicking 3 gives [3]; clicking 1 next gives [1,
                    // 3], category_active "p1,p3" and text "n1, n3", where p and n are the
                    // idParent and name of those items.
                    int iterator = 0;
                    for (Integer item : integerArrayList) {
                        if (iterator == 0) {
                            category_active = "" + DataList.get(item).getIdParent();
                            category_active_text = "" + DataList.get(item).getName();
                        } else {
                            category_active = category_active + "," + DataList.get(item).getIdParent();
                            category_active_text = category_active_text + ", " + DataList.get(item).getName();
                        }
                        iterator++;
                    }
                }

                // Only the clicked row's check image flips here. Other rows, such as row 0 losing
                // its selection, keep their image until RecyclerView binds them again.
                if (viewHolder.imgTemaChecklist.getVisibility() == View.VISIBLE) {
                    viewHolder.imgTemaChecklist.setVisibility(View.GONE);
                } else {
                    viewHolder.imgTemaChecklist.setVisibility(View.VISIBLE);
                }

                Log.i("", "category_active: " + category_active);
                Log.i("", "category_active_text: " + category_active_text);
                itemListener.v3MultiClicked(view, position, category_active, category_active_text, integerArrayList, "TemaChecklist");
            }
        });


        Log.i("", "row_indexTemaChecklist: " + row_index);
        // With a non-zero row_index, a row is checked exactly when its position is in the list,
        // and this overrides the row-0 hide just below.
        if (row_index != 0) {
            if (position == 0) {
                viewHolder.imgTemaChecklist.setVisibility(View.GONE);
            }
            Boolean addData = false;
            for (Integer item : integerArrayList) {
                if (position == item) {
                    viewHolder.imgTemaChecklist.setVisibility(View.VISIBLE);
                    addData = true;
                }
            }
            if (addData == false) {
                viewHolder.imgTemaChecklist.setVisibility(View.GONE);
            }
        } else {
            // With row_index 0, only row 0 shows the check, whatever the list holds.
            if (position == 0) {
                viewHolder.imgTemaChecklist.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgTemaChecklist.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return (DataList != null) ? DataList.size() : 0;
    }
}
