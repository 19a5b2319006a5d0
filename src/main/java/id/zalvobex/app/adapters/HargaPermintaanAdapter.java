/*
 * Shows a list of HargaPermintaan rows in a RecyclerView, with four numbers per row that use dot
 * grouping and comma decimals. Tapping a row refreshes the whole list and then passes that row's
 * four raw values to a listener that all instances share.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.RecyclerViewHargaPermintaanListener;
import id.zalvobex.app.models.HargaPermintaan;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class HargaPermintaanAdapter extends RecyclerView.Adapter<HargaPermintaanAdapter.ViewHolder> {

    private Context context;
    /**
     * Static, so each new adapter's constructor replaces the listener that every existing
     * adapter's rows call.
     */
    private static RecyclerViewHargaPermintaanListener itemListener;
    private ArrayList<HargaPermintaan> DataList;


    public HargaPermintaanAdapter(ArrayList<HargaPermintaan> DataList, Context context, RecyclerViewHargaPermintaanListener listener) {
        this.DataList = DataList;
        this.context = context;
        this.itemListener = listener;
    }

    @Override
    public HargaPermintaanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_harga_permintaan, parent, false);
        return new HargaPermintaanAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HargaPermintaanAdapter.ViewHolder holder, int position) {

        // The locale supplies only the remaining symbols, because the grouping and decimal
        // separators are set explicitly below.
        Locale locale = Locale.getDefault();

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(locale);
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');

        // Keeps at most two fraction digits, so 1234567.891 shows as "1.234.567,89" and 1500 shows
        // as "1.500".
        DecimalFormat format = new DecimalFormat("#,###,###.##", otherSymbols);

        holder.txtAntreanBeli.setText(format.format(DataList.get(position).getAntreanBeli()));
        holder.txtHargaPermintaan.setText(format.format(DataList.get(position).getHargaPermintaan()));
        holder.txtHargaPenawaran.setText(format.format(DataList.get(position).getHargaPenawaran()));
        holder.txtAntreanJual.setText(format.format(DataList.get(position).getAntreanJual()));
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return DataList != null ? DataList.size() : 0;
    }

    /**
     * Non-static inner class, so click handling can reach the adapter's DataList and
     * notifyDataSetChanged.
     */
    class ViewHolder extends RecyclerView.ViewHolder  {
        private TextView txtAntreanBeli, txtHargaPermintaan, txtHargaPenawaran, txtAntreanJual;
        ViewHolder(View view) {
            super(view);
            txtAntreanBeli = view.findViewById(R.id.txt_antrean_beli);
            txtHargaPermintaan = view.findViewById(R.id.txt_harga_permintaan);
            txtHargaPenawaran = view.findViewById(R.id.txt_harga_penawaran);
            txtAntreanJual = view.findViewById(R.id.txt_antrean_jual);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyDataSetChanged();
                    // Finds the clicked row by its current layout position and sends the
                    // unformatted values, not the displayed text, to the listener.
                    itemListener.recyclerViewHargaPermintaanClicked(view, DataList.get(getLayoutPosition()).getAntreanBeli(), DataList.get(getLayoutPosition()).getHargaPermintaan(), DataList.get(getLayoutPosition()).getHargaPenawaran(), DataList.get(getLayoutPosition()).getAntreanJual());
                }
            });
        }


    }
}
