/*
 * Shows DepositTransferWay entries as collapsible rows, each expanding to a nested list of
 * transfer notes built with TransactionDepositTransferNotesAdapter.
 * TransactionDepositTransferAdapter creates a new instance of this adapter on each of its binds,
 * so the expansion state here lasts only until the parent rebinds. mExpandedPosition holds the one
 * open row, and binding derives visibility and arrow rotation from it. A tap toggles it and
 * rebinds all rows.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.models.DepositTransferWay;

import java.util.ArrayList;

public class TransactionDepositTransferWayAdapter extends RecyclerView.Adapter<TransactionDepositTransferWayAdapter.ViewHolder> {
    private ArrayList<DepositTransferWay> DataList;
    private Context context;
    /**
     * Refers only to the notes adapter from the latest bind, while each row's nested RecyclerView
     * holds its own.
     */
    private TransactionDepositTransferNotesAdapter mAdapterTransferNotes;
    /**
     * -1 marks no expanded row, because bound positions are never negative.
     */
    private Integer mExpandedPosition = -1;

    public TransactionDepositTransferWayAdapter(ArrayList<DepositTransferWay> list_data, Context context) {
        this.DataList = list_data;
        this.context = context;
    }

    @Override
    public TransactionDepositTransferWayAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.list_transaction_deposit_transfer_way, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TransactionDepositTransferWayAdapter.ViewHolder holder, final int position) {
        holder.txtName.setText(DataList.get(position).getName());
        // Built anew on every bind, so each row's notes list matches its own entry.
        mAdapterTransferNotes = new TransactionDepositTransferNotesAdapter(DataList.get(position).getTransferNotes(), context);
        LinearLayoutManager linearLayout = new LinearLayoutManager(context, RecyclerView.VERTICAL,false);
        holder.rvTransferNotes.setLayoutManager(linearLayout);
        holder.rvTransferNotes.setAdapter(mAdapterTransferNotes);
        // The listener below captures this value and position. They stay valid because each tap
        // triggers a full rebind that replaces the listener.
        final boolean isExpanded = position == mExpandedPosition;
        holder.layoutTransferNotes.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.imgDropDown.setRotation(isExpanded ? 180f : 0f);
        // Unlike the parent adapter, this one never touches viewBawah, whatever the state.
        holder.itemView.setActivated(isExpanded);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expand the tapped row, or collapse it if it is already open
                mExpandedPosition = isExpanded ? -1:position;
                // A full rebind collapses any other open row. For example, with row 1 open,
                // tapping row 3 sets the index to 3, and tapping row 3 again sets it to -1.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return (DataList != null) ? DataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgDropDown;
        private TextView txtName;
        private LinearLayout layoutUtama;
        private LinearLayout layoutTransferNotes;
        private RecyclerView rvTransferNotes;
        private View viewBawah;

        ViewHolder(View itemView) {
            super(itemView);
            imgDropDown = itemView.findViewById(R.id.img_drop_down);
            txtName = itemView.findViewById(R.id.txt_name);
            layoutUtama = itemView.findViewById(R.id.layout_utama);
            layoutTransferNotes = itemView.findViewById(R.id.layout_transfer_notes);
            rvTransferNotes = itemView.findViewById(R.id.rv_transfer_notes);
            viewBawah = itemView.findViewById(R.id.view_bawah);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
