/*
 * Lists DepositTransferNotes entries with one notes TextView per row, and is the list nested
 * inside each transfer-way row of TransactionDepositTransferWayAdapter. Each bind reads the entry
 * at the bound position from the list kept by reference.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.models.DepositTransferNotes;

import java.util.ArrayList;

public class TransactionDepositTransferNotesAdapter extends RecyclerView.Adapter<TransactionDepositTransferNotesAdapter.ViewHolder> {
    private ArrayList<DepositTransferNotes> DataList;
    private Context context;

    public TransactionDepositTransferNotesAdapter(ArrayList<DepositTransferNotes> list_data, Context context) {
        this.DataList = list_data;
        this.context = context;
    }

    @Override
    public TransactionDepositTransferNotesAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // With attachToRoot false, the parent supplies layout params while RecyclerView does the
        // attaching.
        View view = layoutInflater.inflate(R.layout.list_transaction_deposit_transfer_notes, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TransactionDepositTransferNotesAdapter.ViewHolder holder, final int position) {
        holder.txtNotes.setText(DataList.get(position).getNotes());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called on it.
        return (DataList != null) ? DataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNotes;

        ViewHolder(View itemView) {
            super(itemView);
            txtNotes = itemView.findViewById(R.id.txt_notes);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
