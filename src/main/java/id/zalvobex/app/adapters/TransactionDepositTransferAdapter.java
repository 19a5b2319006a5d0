/*
 * Shows DepositTransfer entries as collapsible rows, each holding a nested vertical list of its
 * transfer ways built with TransactionDepositTransferWayAdapter. At most one row is expanded at a
 * time, and mExpandedPosition stores its index. Each bind uses that index to show or hide the
 * nested list and to rotate the arrow. A tap updates the index and rebinds every row.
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
import id.zalvobex.app.models.DepositTransfer;

import java.util.ArrayList;

public class TransactionDepositTransferAdapter extends RecyclerView.Adapter<TransactionDepositTransferAdapter.ViewHolder> {
    private ArrayList<DepositTransfer> DataList;
    private Context context;
    /**
     * Points to the child adapter created by the most recent bind, while each row's RecyclerView
     * keeps its own instance.
     */
    private TransactionDepositTransferWayAdapter mAdapterTransferWay;
    /**
     * -1 means no row is expanded, because bound positions start at 0.
     */
    private Integer mExpandedPosition = -1;

    public TransactionDepositTransferAdapter(ArrayList<DepositTransfer> list_data, Context context) {
        this.DataList = list_data;
        this.context = context;

    }

    @Override
    public TransactionDepositTransferAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.list_transaction_deposit_transfer, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TransactionDepositTransferAdapter.ViewHolder holder, final int position) {
        holder.txtName.setText(DataList.get(position).getName());
        // A fresh child adapter is built on every bind, so after notifyDataSetChanged the nested
        // lists start again with none of their own rows expanded.
        mAdapterTransferWay = new TransactionDepositTransferWayAdapter(DataList.get(position).getTransferWay(), context);
        LinearLayoutManager linearLayout = new LinearLayoutManager(context, RecyclerView.VERTICAL,false);
        holder.rvTransferWay.setLayoutManager(linearLayout);
        holder.rvTransferWay.setAdapter(mAdapterTransferWay);
        // The click listener below captures isExpanded and position. Those values stay current
        // because every change is followed by a full rebind that installs a new listener.
        final boolean isExpanded = position == mExpandedPosition;
        holder.layoutTransferWay.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.imgDropDown.setRotation(isExpanded ? 180f : 0f);
        // The bottom view shows only while the row is collapsed, the opposite of the nested list.
        holder.viewBawah.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        holder.itemView.setActivated(isExpanded);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expand the tapped row, or collapse it if it is already open
                mExpandedPosition = isExpanded ? -1:position;
                // Rebinds every row so the previously open one collapses as well. With row 2 open,
                // tapping row 0 sets the index to 0 and row 2 rebinds as closed; tapping row 0
                // again sets it to -1.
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
        private LinearLayout layoutTransferWay;
        private RecyclerView rvTransferWay;
        private View viewBawah;

        ViewHolder(View itemView) {
            super(itemView);
            imgDropDown = itemView.findViewById(R.id.img_drop_down);
            txtName = itemView.findViewById(R.id.txt_name);
            layoutUtama = itemView.findViewById(R.id.layout_utama);
            layoutTransferWay = itemView.findViewById(R.id.layout_transfer_way);
            rvTransferWay = itemView.findViewById(R.id.rv_transfer_way);
            viewBawah = itemView.findViewById(R.id.view_bawah);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
