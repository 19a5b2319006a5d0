/*
 * Lists v3Paket items in list_v3_paket rows, each with its month count, total price and per-month
 * price, and marks one row as selected. row_index holds the selected position, starting from the
 * constructor argument. Tapping a row's card stores that position, asks every row to rebind so
 * both the old and the new selection repaint, and then forwards the view and position to the
 * shared itemListener. Rows whose getTerpopuler is true also show an extra card.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.RecyclerViewClickListener;
import id.zalvobex.app.models.v3Paket;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class v3PaketAdapter extends RecyclerView.Adapter<v3PaketAdapter.ViewHolder> {
    private ArrayList<v3Paket> DataList;
    private Context context;
    /**
     * Position of the selected row; the row whose index equals it gets the selected styling, and a
     * value outside 0 to size-1 leaves every row unselected.
     */
    private Integer row_index = 0;
    /**
     * Static, so all instances share it, and each new adapter replaces the listener for the
     * others.
     */
    private static RecyclerViewClickListener itemListener;


    public v3PaketAdapter(Integer row_index, Context context, ArrayList<v3Paket> data, RecyclerViewClickListener itemListener) {
        this.row_index = row_index;
        this.context = context;
        this.DataList = data;
        v3PaketAdapter.itemListener = itemListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtMonth, txtPrice, txtPriceMonth;
        private LinearLayout layoutPaket,layoutTerpopuler;
        private CardView cardTerpopuler,cardPaket;

        ViewHolder(View view) {
            super(view);
            txtMonth = view.findViewById(R.id.txt_month);
            txtPrice = view.findViewById(R.id.txt_price);
            txtPriceMonth = view.findViewById(R.id.txt_price_month);
            layoutPaket = view.findViewById(R.id.layout_paket);
            cardTerpopuler = view.findViewById(R.id.card_terpopuler);
            layoutTerpopuler = view.findViewById(R.id.layout_terpopuler);
            cardPaket = view.findViewById(R.id.card_paket);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_paket, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // The default locale's symbols are overridden with ',' as the decimal separator and '.' as
        // the grouping separator, so 1500000 formats as "1.500.000" and 1234.5 as "1.234,5", with
        // at most two fraction digits.
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(locale);
        decimalFormatSymbols.setDecimalSeparator(',');
        decimalFormatSymbols.setGroupingSeparator('.');
        DecimalFormat formatter = new DecimalFormat("#,###,###.##", decimalFormatSymbols);

        // Appending "" turns the month number into text, so setText gets a CharSequence rather
        // than an int, which it would read as a resource id.
        viewHolder.txtMonth.setText(DataList.get(i).getMonth() + "");
        viewHolder.txtPrice.setText("Rp " + formatter.format(DataList.get(i).getPrice()));
        // The per-month figure is price divided by month, for example 300000 over 3 months giving
        // "Rp 100.000/bulan".
        viewHolder.txtPriceMonth.setText("Rp " + formatter.format((DataList.get(i).getPrice() / DataList.get(i).getMonth())) + "/bulan");

        // Set again on every bind so that the listener captures this bind's position i.
        viewHolder.cardPaket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before notifyDataSetChanged, so the rebind triggered by
                // that call sees the new index for every row.
                row_index = i;
                notifyDataSetChanged();

                itemListener.recyclerViewListClicked(v, i);
            }
        });

        // One-month packages hide the per-month line, since it would only repeat the total price.
        if (DataList.get(i).getMonth() == 1) {
            viewHolder.txtPriceMonth.setVisibility(View.GONE);
        } else {
            viewHolder.txtPriceMonth.setVisibility(View.VISIBLE);
        }

        if (DataList.get(i).getTerpopuler()) {
            viewHolder.cardTerpopuler.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cardTerpopuler.setVisibility(View.GONE);
        }

        // Both branches set the backgrounds explicitly because recycled holders keep their old
        // styling; the selected row gets card_paket_select with "#0074C9", and all other rows get
        // card_paket_unselect with "#000000".
        if (row_index == i) {
            viewHolder.layoutPaket.setBackgroundResource(R.drawable.card_paket_select);
            viewHolder.layoutTerpopuler.setBackgroundColor(Color.parseColor("#0074C9"));
        } else {
            viewHolder.layoutPaket.setBackgroundResource(R.drawable.card_paket_unselect);
            viewHolder.layoutTerpopuler.setBackgroundColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no packages.
        return DataList != null ? DataList.size() : 0;
    }

}
