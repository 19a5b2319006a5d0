/*
 * Shows a list of v3UpgradeNotes in a RecyclerView, one text row per item holding that item's
 * notes, inflated from list_v3_upgrade_notes. The adapter keeps the list reference it is given and
 * reads it on every bind, so changes to that list appear once the adapter is notified.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.models.v3UpgradeNotes;

import java.util.ArrayList;

public class v3UpgradeNotesAdapter extends RecyclerView.Adapter<v3UpgradeNotesAdapter.ViewHolder> {

    private ArrayList<v3UpgradeNotes> DataList;
    private Context context;

    public v3UpgradeNotesAdapter(ArrayList<v3UpgradeNotes> DataList, Context context) {
        this.DataList = DataList;
        this.context = context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtNotes;

        ViewHolder(final View itemView) {
            super(itemView);

            txtNotes = itemView.findViewById(R.id.txt_notes);
            // Row taps are consumed and do nothing.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_upgrade_notes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.txtNotes.setText(DataList.get(position).getNotes());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return (DataList != null) ? DataList.size() : 0;
    }
}
