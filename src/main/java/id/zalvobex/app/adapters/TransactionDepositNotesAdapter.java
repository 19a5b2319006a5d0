/*
 * Lists DepositNotes entries in a RecyclerView, binding each entry's notes text into the single
 * TextView of its row. The constructor keeps the list by reference, getItemCount reports its size,
 * and onBindViewHolder reads the entry at the bound position.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.models.DepositNotes;

import java.util.ArrayList;

public class TransactionDepositNotesAdapter extends RecyclerView.Adapter<TransactionDepositNotesAdapter.ViewHolder> {
    private ArrayList<DepositNotes> DataList;
    private Context context;

    public TransactionDepositNotesAdapter(ArrayList<DepositNotes> list_data, Context context) {
        this.DataList = list_data;
        this.context = context;

    }

    @Override
    public TransactionDepositNotesAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Passing the parent with attachToRoot false gives the row its layout params without
        // adding it, and RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.list_transaction_deposit_notes, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TransactionDepositNotesAdapter.ViewHolder holder, final int position) {
        holder.txtNotes.setText(DataList.get(position).getNotes());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never reads it.
        return (DataList != null) ? DataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNotes;

        ViewHolder(View itemView) {
            super(itemView);
            txtNotes = itemView.findViewById(R.id.txt_notes);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View itemView) {
                }
            });
        }
    }
}
