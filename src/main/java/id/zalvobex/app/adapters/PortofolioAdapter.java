/*
 * Shows portfolio entries as RecyclerView rows: stock code, buy price in rupiah and lot count,
 * with both numbers formatted using dot grouping and a comma decimal. A tap on the row or on its
 * next arrow starts Portofolio3EditActivity for result with request code 3. The launch passes the
 * list index as "id", plus the code, lot and buy price. It casts the view's context to
 * Portofolio2Activity, so the list must be hosted in that activity, which receives the result.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.Portofolio2Activity;
import id.zalvobex.app.Portofolio3EditActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.Portofolio;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class PortofolioAdapter extends RecyclerView.Adapter<PortofolioAdapter.ViewHolder> {
    private ArrayList<Portofolio> DataList;
    private Context context;

    public PortofolioAdapter(ArrayList<Portofolio> DataList, Context context) {
        this.DataList = DataList;
        this.context = context;
    }

    @Override
    public PortofolioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_portofolio, parent, false);
        return new PortofolioAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PortofolioAdapter.ViewHolder holder, final int position) {
        // A new formatter is built on every bind. The separators are forced, so a buy price of
        // 1234567.5 shows as "1.234.567,5" on any device locale, and 1500.0 shows as "1.500"
        // because the pattern keeps at most two optional fraction digits.
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols decimalSymbol = new DecimalFormatSymbols(locale);
        decimalSymbol.setDecimalSeparator(',');
        decimalSymbol.setGroupingSeparator('.');
        DecimalFormat df = new DecimalFormat("#,###,###.##", decimalSymbol);

        holder.txtCode.setText(DataList.get(position).getCode());
        // The rupiah prefix is added outside the formatter, so it does not pass through the number
        // pattern.
        holder.txtBuyPrice.setText("Rp " + df.format(DataList.get(position).getBuyPrice()));
        // Lot uses the same formatter, so 2500 lots show as "2.500".
        holder.txtLot.setText(df.format(DataList.get(position).getLot()));

        // This arrow listener captures the position from this bind. The row listener further down
        // reads getLayoutPosition at click time.
        holder.imgNext.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goTo = new Intent(v.getContext(), Portofolio3EditActivity.class);
                // "id" carries the row's index in the list, not a value stored in the Portofolio
                // item.
                goTo.putExtra("id", position);
                goTo.putExtra("code", DataList.get(position).getCode());
                goTo.putExtra("lot", DataList.get(position).getLot());
                goTo.putExtra("buy_price", DataList.get(position).getBuyPrice());
                ((Portofolio2Activity)v.getContext()).startActivityForResult(goTo, 3);
            }
        });
    }

    @Override
    public int getItemCount() {
        return DataList != null ? DataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtCode, txtBuyPrice, txtLot;
        private ImageView imgNext;

        ViewHolder(final View view) {
            super(view);
            txtCode = view.findViewById(R.id.txt_code);
            txtBuyPrice = view.findViewById(R.id.txt_buy_price);
            txtLot = view.findViewById(R.id.txt_lot);
            imgNext = view.findViewById(R.id.img_next);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent goTo = new Intent(v.getContext(), Portofolio3EditActivity.class);
                    // The same extras as the arrow tap, but taken from the holder's position at
                    // the moment of the click.
                    goTo.putExtra("id", getLayoutPosition());
                    goTo.putExtra("code", DataList.get(getLayoutPosition()).getCode());
                    goTo.putExtra("lot", DataList.get(getLayoutPosition()).getLot());
                    goTo.putExtra("buy_price", DataList.get(getLayoutPosition()).getBuyPrice());
                    ((Portofolio2Activity)v.getContext()).startActivityForResult(goTo, 3);
                }
            });
        }
    }
}
