/*
 * Shows wishlist stocks from a DaftarSaham list as RecyclerView rows with the code, a logo, a
 * two-decimal percentage, and colours that switch between a loss scheme and a profit scheme.
 * onCreateViewHolder inflates list_wishlist, the ViewHolder caches its views, and onBindViewHolder
 * sets each of them from the entry at the bound position. A tap opens
 * TransactionDetailSahamActivity with the entry's parent id and punya_saham set to 0; the holdings
 * adapter opens the same screen with 1. Unlike the holdings rows, these rows show no lot or value
 * text.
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

public class TransactionWishlistAdapter extends RecyclerView.Adapter<TransactionWishlistAdapter.ViewHolder>{
    private ArrayList<DaftarSaham> DataList;
    private Context context;

    public TransactionWishlistAdapter(ArrayList<DaftarSaham> dataList, Context context) {
        DataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_wishlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        // The dot for thousands and the comma for decimals are fixed here, whatever the device
        // locale.
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');

        DecimalFormat formatNilai = new DecimalFormat("#,###,###.##", symbols);
        // Exactly two decimals are shown, so 1234.5 prints as 1.234,50 and -0.75 as -0,75, and
        // then a % sign is appended.
        formatNilai.setMinimumFractionDigits(2);
        formatNilai.setMaximumFractionDigits(2);

        // Only these four codes get a bundled logo. For any other code, imgLogo is cleared.
        if (DataList.get(position).getCode().equals("ASII")){
            holder.imgLogo.setImageResource(R.drawable.asii);
        }else if (DataList.get(position).getCode().equals("AALI")){
            holder.imgLogo.setImageResource(R.drawable.aali);
        }else if (DataList.get(position).getCode().equals("AUTO")){
            holder.imgLogo.setImageResource(R.drawable.auto);
        }else if (DataList.get(position).getCode().equals("UNTR")){
            holder.imgLogo.setImageResource(R.drawable.untr);
        }else{
            // Clearing is needed because holders are recycled; without it, a row could keep the
            // logo of the stock it showed before.
            holder.imgLogo.setImageDrawable(null);
        }

        holder.txtCode.setText(DataList.get(position).getCode());
        holder.txtProfitLoss.setText(formatNilai.format(DataList.get(position).getProfitLoss())+"%");

        // Zero is not below zero, so an unchanged value gets the profit scheme. Both branches set
        // the icon, the text colour and the outer card's background, so a recycled row never keeps
        // the previous entry's colours.
        if (DataList.get(position).getProfitLoss()<0){
            holder.imgProfitLoss.setImageResource(R.drawable.ic_transaction_loss);
            holder.txtProfitLoss.setTextColor(Color.parseColor("#FF7A80"));
            holder.cardLuar.setCardBackgroundColor(Color.parseColor("#FF7A80"));
        }else{
            holder.imgProfitLoss.setImageResource(R.drawable.ic_transaction_profit);
            holder.txtProfitLoss.setTextColor(Color.parseColor("#10BAAF"));
            holder.cardLuar.setCardBackgroundColor(Color.parseColor("#10BAAF"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of an exception.
        return DataList!=null ? DataList.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardLuar,cardDalam;
        private ImageView imgLogo;
        private TextView txtCode,  txtProfitLoss;
        private ImageView imgProfitLoss;

        ViewHolder(View itemView) {
            super(itemView);

            cardLuar = (CardView)itemView.findViewById(R.id.card_luar);
            cardDalam = (CardView)itemView.findViewById(R.id.card_dalam);
            imgLogo = (ImageView) itemView.findViewById(R.id.img_logo);
            txtCode = (TextView) itemView.findViewById(R.id.txt_code);
            txtProfitLoss = (TextView) itemView.findViewById(R.id.txt_profit_loss);
            imgProfitLoss = (ImageView) itemView.findViewById(R.id.img_profit_loss);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), TransactionDetailSahamActivity.class);
                    // The position is taken at tap time through getLayoutPosition, so the id
                    // matches the entry now shown in this holder.
                    intent.putExtra("id", DataList.get(getLayoutPosition()).getIdParent());
                    intent.putExtra("punya_saham", 0);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
