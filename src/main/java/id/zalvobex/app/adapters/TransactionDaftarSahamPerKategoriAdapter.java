/*
 * Shows a list of DaftarSaham stocks, each row with a logo picked by stock code, the name, the
 * code, a rupiah value and a signed profit/loss percentage. onBindViewHolder formats the numbers
 * and picks the profit or loss icon and colour from the sign of the value. Tapping a row opens
 * TransactionDetailSahamActivity for that stock. The constructor's list is read on every bind and
 * every click, so it must still hold the row's item when either runs.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.TransactionDetailSahamActivity;
import id.zalvobex.app.models.DaftarSaham;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class TransactionDaftarSahamPerKategoriAdapter extends RecyclerView.Adapter<TransactionDaftarSahamPerKategoriAdapter.ViewHolder> {
    private ArrayList<DaftarSaham> DataList;
    private Context context;

    public TransactionDaftarSahamPerKategoriAdapter(ArrayList<DaftarSaham> list_data, Context context) {
        this.DataList = list_data;
        this.context = context;
    }

    @Override
    public TransactionDaftarSahamPerKategoriAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.list_daftar_saham_per_kategori, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TransactionDaftarSahamPerKategoriAdapter.ViewHolder holder, final int position) {
        // The default locale only seeds the symbols, and both separators are then overridden.
        // Numbers therefore always read with '.' for thousands and ',' for decimals, e.g.
        // 1234567.891 becomes "1.234.567,89".
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols decim_symb = new DecimalFormatSymbols(locale);
        decim_symb.setDecimalSeparator(',');
        decim_symb.setGroupingSeparator('.');
        String pattern_value = "#,###,###.##";
        DecimalFormat decim_format_value = new DecimalFormat(pattern_value, decim_symb);
        // Same pattern as the value, but forced to exactly two decimals below, so 12.3 shows as
        // "12,30" and -4.567 as "-4,57" before "%" is appended.
        String pattern_profitloss = "#,###,###.##";
        DecimalFormat decim_format_profitloss = new DecimalFormat(pattern_profitloss, decim_symb);
        decim_format_profitloss.setMinimumFractionDigits(2);
        decim_format_profitloss.setMaximumFractionDigits(2);
        // The logo is chosen by an exact, case-sensitive match on the stock code, and a code
        // outside these seven sets no image in this method. getCode must not return null, since
        // equals is called on it.
        if  (DataList.get(position).getCode().equals("UNTR"))  {
            holder.imgLogo.setImageResource(R.drawable.untr);
        } else if  (DataList.get(position).getCode().equals("WIKA"))  {
            holder.imgLogo.setImageResource(R.drawable.wika);
        } else if  (DataList.get(position).getCode().equals("ADHI"))  {
            holder.imgLogo.setImageResource(R.drawable.adhi);
        } else if  (DataList.get(position).getCode().equals("PTPP"))  {
            holder.imgLogo.setImageResource(R.drawable.ptpp);
        } else if  (DataList.get(position).getCode().equals("PWON"))  {
            holder.imgLogo.setImageResource(R.drawable.pwon);
        } else if  (DataList.get(position).getCode().equals("CTRA"))  {
            holder.imgLogo.setImageResource(R.drawable.ctra);
        } else if  (DataList.get(position).getCode().equals("BSDE"))  {
            holder.imgLogo.setImageResource(R.drawable.bsde);
        }
        holder.txtName.setText(DataList.get(position).getName());
        holder.txtCode.setText(DataList.get(position).getCode());
        // The value keeps up to two decimals and drops trailing zeros, so 1500000 reads "Rp
        // 1.500.000".
        holder.txtValue.setText("Rp " + decim_format_value.format(DataList.get(position).getValue()));
        holder.txtProfitLoss.setText(decim_format_profitloss.format(DataList.get(position).getProfitLoss()) + "%");
        // Only strictly negative values take the loss icon and colour, so zero is shown the same
        // way as a profit.
        if (DataList.get(position).getProfitLoss() < 0) {
            holder.imgProfitLoss.setImageResource(R.drawable.ic_transaction_loss);
            holder.txtProfitLoss.setTextColor(Color.parseColor("#FF7A80"));
        } else {
            holder.imgProfitLoss.setImageResource(R.drawable.ic_transaction_profit);
            holder.txtProfitLoss.setTextColor(Color.parseColor("#10BAAF"));
        }
    }

    @Override
    public int getItemCount() {
        return (DataList != null) ? DataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardLuar;
        private CardView cardDalam;
        private ImageView imgLogo;
        private TextView txtName;
        private TextView txtCode;
        private TextView txtValue;
        private TextView txtProfitLoss;
        private ImageView imgProfitLoss;

        ViewHolder(View itemView) {
            super(itemView);
            cardLuar = itemView.findViewById(R.id.card_luar);
            cardDalam = itemView.findViewById(R.id.card_dalam);
            imgLogo = itemView.findViewById(R.id.img_logo);
            txtName = itemView.findViewById(R.id.txt_name);
            txtCode = itemView.findViewById(R.id.txt_code);
            txtValue = itemView.findViewById(R.id.txt_value);
            txtProfitLoss = itemView.findViewById(R.id.txt_profit_loss);
            imgProfitLoss = itemView.findViewById(R.id.img_profit_loss);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition gives the row's position at tap time, so the intent
                    // carries the idParent of the item shown there now, not of the item bound when
                    // the holder was built.
                    Intent intent = new Intent(view.getContext(), TransactionDetailSahamActivity.class);
                    intent.putExtra("id", DataList.get(getLayoutPosition()).getIdParent());
                    // Every row opened from this list passes 0 under "punya_saham".
                    intent.putExtra("punya_saham", 0);

                    view.getContext().startActivity(intent);
                }
            });
        }
    }
}
