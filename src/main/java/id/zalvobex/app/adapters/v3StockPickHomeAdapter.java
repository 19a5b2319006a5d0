/*
 * Renders stock picks as cards showing the ticker, percentage change, price and a small line chart
 * of price history, and gates taps on membership. onBindViewHolder builds number formats with a
 * comma decimal separator and dot grouping, tints the card by the sign of the price change, shows
 * a premium overlay to non-members, and turns each item's history closes into chart points.
 * Tapping a card opens MainActivity with fragment_active set to LiveTrading for members, or
 * ContentUpgradeActivity otherwise. Membership is read as the string "true" from BaseActivity,
 * both at bind time and at tap time.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.MainActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.v3HistoryPrice;
import id.zalvobex.app.models.v3StockPickHome;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class v3StockPickHomeAdapter extends RecyclerView.Adapter<v3StockPickHomeAdapter.ViewHolder> {
    private ArrayList<v3StockPickHome> DataList;
    private Context context;

    public v3StockPickHomeAdapter(ArrayList<v3StockPickHome> datalist, Context context){
        DataList = datalist;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_stock_pick_home,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Symbols start from the device locale and then both separators are forced, so output is
        // the same in every locale; with the total pattern, 1234567.891 prints as 1.234.567,89.
        Locale locale  = Locale.getDefault();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        DecimalFormat numberFormatTotal = new DecimalFormat("#,###,###.##", symbols);
        DecimalFormat decimalFormat = new DecimalFormat("#,###,###.##", symbols);
        // Percentages always get exactly one fraction digit: 2.36 prints as 2,4 and 3 prints as
        // 3,0, followed by the % sign.
        decimalFormat.setMinimumFractionDigits(1);
        decimalFormat.setMaximumFractionDigits(1);

        holder.txtTitle.setText(DataList.get(position).getStock());

        holder.txtProfit.setText(decimalFormat.format(DataList.get(position).getPriceChange())+"%");

        // The price keeps up to two fraction digits and drops them when the value is whole, so
        // 4500.0 shows as Rp 4.500.
        holder.txtPrice.setText("Rp "+numberFormatTotal.format(DataList.get(position).getPriceNow()));

        // A change of exactly zero is not negative, so it gets the same card color as a gain.
        if(DataList.get(position).getPriceChange() < 0)
        {
            holder.cardStockPick.setCardBackgroundColor(Color.parseColor("#EB5757"));
        }
        else
        {
            holder.cardStockPick.setCardBackgroundColor(Color.parseColor("#27AE60"));
        }

        //BEGIN, check is user membership or not
        if(BaseActivity.getStatusMembership(context).equals("true")) {
            holder.layoutPremium.setVisibility(View.GONE);
        }
        else {
            holder.layoutPremium.setVisibility(View.VISIBLE);
        }
        //END, check is user membership or not

        ArrayList<Entry> entries = new ArrayList<>();

        if (entries.size() > 0) {
            entries.clear();
        }

        int index = 0;

        // X values are consecutive indices from 0, so points are evenly spaced in list order
        // whatever the history dates are; three closes become (0,c0), (1,c1), (2,c2). getClose()
        // must be non-null for floatValue.
        for (v3HistoryPrice History : DataList.get(position).getHistoryPrice()) {
            entries.add(new Entry(index, History.getClose().floatValue()));
            index++;
        }
        // The empty label, together with the disabled legend below, keeps the chart free of text.
        LineDataSet set1 = new LineDataSet(entries, "");
        set1.setLineWidth(1f);
        set1.setColor(Color.parseColor("#FFFFFF"));
        // Values, fill and point circles are all off, so only a single thin line showing the trend
        // is drawn over the card color.
        set1.setDrawValues(false);
        set1.setDrawFilled(false);
        set1.setDrawCircles(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        if (dataSets.size() > 0) {
            dataSets.clear();
        }

        dataSets.add(set1);
        LineData data = new LineData(dataSets);
        holder.chart.setData(data);
        // With touch, click, drag and zoom disabled the chart does not consume taps, so they reach
        // the card's click listener.
        holder.chart.setTouchEnabled(false);
        holder.chart.setClickable(false);
        holder.chart.setDragEnabled(false);
        holder.chart.setDoubleTapToZoomEnabled(false);
        holder.chart.setDrawBorders(false);
        holder.chart.setDrawGridBackground(false);
        // Axes, labels, legend and description are all hidden, which leaves a bare sparkline.
        holder.chart.getAxisLeft().setDrawLabels(false);
        holder.chart.getAxisRight().setDrawLabels(false);
        holder.chart.getAxisRight().setEnabled(false);
        holder.chart.getAxisLeft().setEnabled(false);
        holder.chart.getXAxis().setDrawLabels(false);
        holder.chart.getXAxis().setEnabled(false);
        holder.chart.getLegend().setEnabled(false);
        holder.chart.getDescription().setEnabled(false);
        // invalidate() forces a redraw with the new data; a recycled holder would otherwise still
        // show the previous item's chart.
        holder.chart.invalidate();
    }

    @Override
    public int getItemCount() {
        return DataList != null ? DataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle;
        private TextView txtProfit;
        private TextView txtPrice;
        private CardView cardStockPick;
        private LinearLayout layoutPremium;
        private LineChart chart;

        ViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txt_title);
            txtProfit = itemView.findViewById(R.id.txt_profit);
            txtPrice = itemView.findViewById(R.id.txt_price);
            cardStockPick = itemView.findViewById(R.id.card_stock_pick);
            layoutPremium = itemView.findViewById(R.id.layout_premium);
            chart = itemView.findViewById(R.id.chart);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The membership check runs again at tap time, so a status change after
                    // binding is respected when navigating.
                    if(BaseActivity.getStatusMembership(view.getContext()).equals("true")) {
                        Intent intent = new Intent(view.getContext(), MainActivity.class);
                        intent.putExtra("fragment_active", "LiveTrading");
                        view.getContext().startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(view.getContext(), ContentUpgradeActivity.class);
                        view.getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
