/*
 * Binds a list of DaftarSaham holdings to RecyclerView rows that show the stock code, a logo for
 * four known codes, the lot count, the value in rupiah, and a signed percentage whose colour and
 * icon mark a gain or a loss. onCreateViewHolder inflates list_transaction_sahamku, the ViewHolder
 * looks up its views once, and onBindViewHolder fills them from the list entry at the bound
 * position. Tapping a row opens TransactionDetailSahamActivity with that entry's parent id and a
 * punya_saham extra of 1. The list passed to the constructor is stored as given and read on every
 * bind and every click.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.TransactionDetailSahamActivity;
import id.zalvobex.app.models.DaftarSaham;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class TransactionSahamkuAdapter extends RecyclerView.Adapter<TransactionSahamkuAdapter.ViewHolder>{
    private ArrayList<DaftarSaham> DataList;
    private Context context;

    public TransactionSahamkuAdapter(ArrayList<DaftarSaham> dataList, Context context) {
        DataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_transaction_sahamku, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        // These symbols force dot grouping and a comma decimal separator whatever the device
        // locale, and formatRupiah keeps at most two decimals while dropping trailing zeros, so
        // 1234567.5 prints as 1.234.567,5 and 250 prints as 250.
        DecimalFormat formatRupiah = new DecimalFormat("#,###,###.##", symbols);

        DecimalFormat formatNilai = new DecimalFormat("#,###,###.##", symbols);
        // formatNilai always shows exactly two decimals, so 12.3 becomes 12,30 and -4 becomes
        // -4,00 before the % sign is appended.
        formatNilai.setMinimumFractionDigits(2);
        formatNilai.setMaximumFractionDigits(2);

        // The code is matched exactly and case-sensitively against the four codes that have
        // bundled logo drawables.
        if (DataList.get(position).getCode().equals("UNTR")){
            holder.imgLogo.setImageResource(R.drawable.untr);
        }else if (DataList.get(position).getCode().equals("WSKT")){
            holder.imgLogo.setImageResource(R.drawable.wskt);
        }else if (DataList.get(position).getCode().equals("PWON")){
            holder.imgLogo.setImageResource(R.drawable.pwon);
        }else if (DataList.get(position).getCode().equals("PTPP")){
            holder.imgLogo.setImageResource(R.drawable.ptpp);
        }

        holder.txtLot.setText(formatRupiah.format(DataList.get(position).getLot())+" Lot");
        holder.txtCode.setText(DataList.get(position).getCode());
        holder.txtValue.setText("Rp "+formatRupiah.format(DataList.get(position).getValue()));
        holder.txtProfitLoss.setText(formatNilai.format(DataList.get(position).getProfitLoss())+"%");

        // Only a strictly negative value counts as a loss, so a value of 0 gets the profit icon
        // and the profit colour.
        if (DataList.get(position).getProfitLoss()<0){
            holder.imgProfitLoss.setImageResource(R.drawable.ic_transaction_loss);
            holder.txtProfitLoss.setTextColor(Color.parseColor("#FF7A80"));
        }else{
            holder.imgProfitLoss.setImageResource(R.drawable.ic_transaction_profit);
            holder.txtProfitLoss.setTextColor(Color.parseColor("#10BAAF"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are created or bound.
        return DataList!=null ? DataList.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardLuar,cardDalam;
        private ImageView imgLogo;
        private TextView txtLot, txtCode, txtValue, txtProfitLoss;
        private ImageView imgProfitLoss;

        ViewHolder(View itemView) {
            super(itemView);

            cardLuar = (CardView)itemView.findViewById(R.id.card_luar);
            cardDalam = (CardView)itemView.findViewById(R.id.card_dalam);
            imgLogo = (ImageView) itemView.findViewById(R.id.img_logo);
            txtLot = (TextView) itemView.findViewById(R.id.txt_lot);
            txtCode = (TextView) itemView.findViewById(R.id.txt_code);
            txtValue = (TextView) itemView.findViewById(R.id.txt_value);
            txtProfitLoss = (TextView) itemView.findViewById(R.id.txt_profit_loss);
            imgProfitLoss = (ImageView) itemView.findViewById(R.id.img_profit_loss);

            // getLayoutPosition is read when the tap happens rather than when the holder is built,
            // so the id sent belongs to the entry this recycled view currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), TransactionDetailSahamActivity.class);
                    intent.putExtra("id", DataList.get(getLayoutPosition()).getIdParent());
                    // This adapter sends 1 under punya_saham, while the wishlist adapter opens the
                    // same screen with 0.
                    intent.putExtra("punya_saham", 1);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
