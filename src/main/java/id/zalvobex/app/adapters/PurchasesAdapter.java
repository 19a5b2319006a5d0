/*
 * Renders purchase items as RecyclerView rows showing a name, a description and a price in rupiah.
 * The price uses a dot for grouping and a comma for decimals, whatever the device locale. The list
 * reference passed in is kept and read on each bind.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.models.Purchases;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class PurchasesAdapter extends RecyclerView.Adapter<PurchasesAdapter.ViewHolder> {
    private ArrayList<Purchases> DataList;
    private Context context;

    public PurchasesAdapter(ArrayList<Purchases> DataList, Context context) {
        this.DataList = DataList;
        this.context = context;
    }

    @Override
    public PurchasesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_purchases, parent, false);
        return new PurchasesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PurchasesAdapter.ViewHolder holder, int position) {
        // The other symbols still come from the default locale, but the two separators are fixed.
        // A price of 250000 shows as "250.000", and 99999.999 rounds to "100.000" because at most
        // two fraction digits are kept.
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols decimalSymbol = new DecimalFormatSymbols(locale);
        decimalSymbol.setDecimalSeparator(',');
        decimalSymbol.setGroupingSeparator('.');
        DecimalFormat df = new DecimalFormat("#,###,###.##", decimalSymbol);

        holder.txtTitle.setText(DataList.get(position).getName());
        holder.txtContent.setText(DataList.get(position).getContent());
        // getHarga supplies the price. The "Rp " prefix is added in front of the formatted digits.
        holder.txtPrice.setText("Rp " + df.format(DataList.get(position).getHarga()));

    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty one.
        return DataList != null ? DataList.size() : 0;
    }

    /**
     * Holds the three text views, looked up once per holder so binds only set their text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle, txtContent, txtPrice;

        ViewHolder(final View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txt_title);
            txtContent = view.findViewById(R.id.txt_content);
            txtPrice = view.findViewById(R.id.txt_price);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
