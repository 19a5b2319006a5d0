/*
 * Lists withdrawal notes as plain text rows: each WithdrawNotes entry's notes string is placed in
 * the txt_notes view of an inflated list_transaction_withdraw_notes row. The adapter keeps the
 * list given to its constructor and reads from it on every bind.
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
import id.zalvobex.app.models.WithdrawNotes;

import java.util.ArrayList;

public class TransactionWithdrawNotesAdapter extends RecyclerView.Adapter<TransactionWithdrawNotesAdapter.ViewHolder>{
    private ArrayList<WithdrawNotes> DataList;
    private Context context;

    public TransactionWithdrawNotesAdapter(ArrayList<WithdrawNotes> dataList, Context context) {
        DataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_transaction_withdraw_notes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row has a single text field, so binding only has to replace that text in the
        // recycled holder.
        holder.txtNotes.setText(DataList.get(position).getNotes());
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the RecyclerView shows nothing rather than failing on
        // size().
        return DataList!=null ? DataList.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNotes;

        ViewHolder(View itemView) {
            super(itemView);

            txtNotes = (TextView) itemView.findViewById(R.id.txt_notes);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
