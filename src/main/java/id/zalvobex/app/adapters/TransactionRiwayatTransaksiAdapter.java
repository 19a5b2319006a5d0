/*
 * Lists RiwayatTransaksi entries, each row showing an action, a date, a lot count and a price. On
 * every bind, onBindViewHolder builds a number format and writes the entry at the bound position
 * into the four TextViews cached by the ViewHolder. getItemCount reports the list size, or zero if
 * the list is null.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.models.RiwayatTransaksi;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class TransactionRiwayatTransaksiAdapter extends RecyclerView.Adapter<TransactionRiwayatTransaksiAdapter.ViewHolder> {
    private ArrayList<RiwayatTransaksi> DataList;
    private Context context;

    public TransactionRiwayatTransaksiAdapter(ArrayList<RiwayatTransaksi> list_data, Context context) {
        this.DataList = list_data;
        this.context = context;

    }

    @Override
    public TransactionRiwayatTransaksiAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.list_riwayat_transaksi, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TransactionRiwayatTransaksiAdapter.ViewHolder holder, final int position) {
        // Separators are fixed to '.' for grouping and ',' for decimals whatever the device
        // locale. The pattern keeps at most two decimals and drops trailing zeros.
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols decim_symb = new DecimalFormatSymbols(locale);
        decim_symb.setDecimalSeparator(',');
        decim_symb.setGroupingSeparator('.');
        String pattern = "#,###,###.##";
        DecimalFormat decim_format = new DecimalFormat(pattern, decim_symb);
        holder.txtAction.setText(DataList.get(position).getAction());
        holder.txtDate.setText(DataList.get(position).getDate());
        // One format serves both numbers, so a lot of 10 reads "10 Lot" and a price of 2500.5
        // reads "@ Rp 2.500,5".
        holder.txtLot.setText(decim_format.format(DataList.get(position).getLot()) + " Lot");
        holder.txtPrice.setText("@ Rp " + decim_format.format(DataList.get(position).getPrice()));
    }

    @Override
    public int getItemCount() {
        // With a null list no rows exist, so the bind above is never reached.
        return (DataList != null) ? DataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtAction;
        private TextView txtDate;
        private TextView txtLot;
        private TextView txtPrice;

        ViewHolder(View itemView) {
            super(itemView);
            txtAction = itemView.findViewById(R.id.txt_action);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtLot = itemView.findViewById(R.id.txt_lot);
            txtPrice = itemView.findViewById(R.id.txt_price);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
