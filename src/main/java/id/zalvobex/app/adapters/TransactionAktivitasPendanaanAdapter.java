/*
 * Lists funding transactions with a date, a detail, a status, a signed rupiah amount and an icon
 * chosen by the entry's parent id. onBindViewHolder builds a number format that groups thousands
 * with '.' and separates decimals with ','. It then picks the sign prefix and the icon for each
 * row.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.models.AktivitasPendanaan;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class TransactionAktivitasPendanaanAdapter extends RecyclerView.Adapter<TransactionAktivitasPendanaanAdapter.ViewHolder> {
    private ArrayList<AktivitasPendanaan> DataList;
    private Context context;

    public TransactionAktivitasPendanaanAdapter(ArrayList<AktivitasPendanaan> DataList, Context context){
        this.DataList = DataList;
        this.context = context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgLogo, imgStatus;
        private TextView txtDate, txtDetail, txtStatus, txtValue;

        ViewHolder(View v) {
            super(v);
            imgLogo =  v.findViewById(R.id.img_logo);
            txtDate =  v.findViewById(R.id.txt_date);
            txtDetail =  v.findViewById(R.id.txt_detail);
            txtStatus =  v.findViewById(R.id.txt_status);
            imgStatus =  v.findViewById(R.id.img_status);
            txtValue =  v.findViewById(R.id.txt_value);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    @Override
    public TransactionAktivitasPendanaanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_transaction_aktivitas_pendanaan, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(locale);
        decimalFormatSymbols.setDecimalSeparator(',');
        decimalFormatSymbols.setGroupingSeparator('.');
        // The pattern keeps up to two fraction digits and groups digits by three. For example,
        // 1500000 becomes "1.500.000" and 2500.5 becomes "2.500,5". The formatter is rebuilt on
        // every bind.
        DecimalFormat decimalFormat = new DecimalFormat("#,###,###.##", decimalFormatSymbols);

        holder.txtDate.setText(DataList.get(position).getDate());
        holder.txtDetail.setText(DataList.get(position).getDetail());
        holder.txtStatus.setText(DataList.get(position).getStatus());

        // The sign branch is chosen from the value truncated to an int. For example, -1500000
        // gives "-Rp 1.500.000". The negative branch formats the absolute int, so any fraction is
        // dropped, while positive and zero values keep their fraction.
        if(DataList.get(position).getValue().intValue()<0)
            holder.txtValue.setText("-Rp " + decimalFormat.format(Math.abs(DataList.get(position).getValue().intValue())));
        else if(DataList.get(position).getValue().intValue()>0)
            holder.txtValue.setText("+Rp " + decimalFormat.format(DataList.get(position).getValue()));
        else
            holder.txtValue.setText("Rp " + decimalFormat.format(DataList.get(position).getValue()));

        // Parent id 2 shows the bank-transfer icon, 3 shows the withdrawal icon, and any other id
        // shows the generic circle.
        if(DataList.get(position).getIdParent()==2)
            holder.imgLogo.setImageResource(R.drawable.ic_deposit_bank_transfer);
        else if(DataList.get(position).getIdParent()==3)
            holder.imgLogo.setImageResource(R.drawable.ic_transaction_withdraw);
        else
            holder.imgLogo.setImageResource(R.drawable.ic_virtual_circle);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound.
        if (DataList != null)
            return DataList.size();
        else
            return 0;
    }
}
