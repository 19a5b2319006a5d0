/*
 * Builds a portfolio screen with three parts: a filled line chart of price points, two tabbed
 * lists (held stocks and pending entries), and four detail panels that open over the content.
 * onCreate binds every view, attaches click listeners and then fills the chart and both lists from
 * values written directly in this class. dataValues1 fills three index-aligned lists, so position
 * i holds a ChartData, its chart Entry and its axis label. onValueSelected relies on that
 * alignment to show the tapped point's label for one second. While a detail panel is open, both
 * toolbar back controls stay disabled until that panel's close icon is pressed.
 */
package id.zalvobex.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import id.zalvobex.app.adapters.TransactionSahamkuAdapter;
import id.zalvobex.app.models.ChartData;
import id.zalvobex.app.models.DaftarSaham;

import java.util.ArrayList;

/**
 * Implements OnChartValueSelectedListener so that highlight and clear events from mpLineChart come
 * back to this activity, which addDataChart sets up by registering itself.
 */
public class TransactionSahamkuActivity extends BaseActivity implements OnChartValueSelectedListener {

    private static final String TAG = "TransactionSahamku";

    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    private LinearLayout layoutOffline, btnRetry;

    private ImageView toolbarTambahSaham, imgProfitLoss;
    private TextView txtSahamkuValue, txtProfitLoss, txtChartTime;
    private LinearLayout layoutProfitLoss, layoutChartTime;

    private TextView txtSaldo, txtAntrean, txtAsset, txtRasio, txtYourReturns, txtSahamku, txtPending;
    private View borderSahamku, borderPending;
    private ImageView closeDetailSaldo, closeDetailAntrean, closeDetailAsset, closeDetailRasio;
    private LinearLayout layoutSahamku, layoutPending, layoutSaldo, layoutAntrean, layoutAsset, layoutRasio, layoutDetailSaldo, layoutDetailAntrean, layoutDetailAsset, layoutDetailRasio;
    private RecyclerView recyclerViewSahamkuDetail, recyclerViewPendingDetail;
    /**
     * Each list keeps the same instance for the activity's lifetime, and the add methods clear and
     * refill it, so any adapter built on it always sees the newest rows.
     */
    private ArrayList<DaftarSaham> sahamkuDetailArrayList = new ArrayList<>();
    private ArrayList<DaftarSaham> pendingDetailArrayList = new ArrayList<>();
    private TransactionSahamkuAdapter mAdapterSahamkuDetail, mAdapterPendingDetail;

    private LineChart mpLineChart;
    /**
     * These three lists are filled together in dataValues1 and stay the same length. Index i in
     * chartArrayList, dataVals and xAxisValues refers to the same point, for example index 0 is
     * price 20 with label "1H".
     */
    private ArrayList<ChartData> chartArrayList = new ArrayList<>();
    private ArrayList<String> xAxisValues = new ArrayList<>();
    private ArrayList<Entry> dataVals = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_sahamku);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        toolbarTambahSaham = findViewById(R.id.toolbar_tambah_saham);
        txtSahamkuValue = findViewById(R.id.txt_sahamku_value);
        txtProfitLoss = findViewById(R.id.txt_profit_loss);
        imgProfitLoss = findViewById(R.id.img_profit_loss);
        layoutProfitLoss = findViewById(R.id.layout_profit_loss);
        txtChartTime = findViewById(R.id.txt_chart_time);
        layoutChartTime = findViewById(R.id.layout_chart_time);

        txtSaldo = findViewById(R.id.txt_saldo);
        txtAntrean = findViewById(R.id.txt_antrean);
        txtAsset = findViewById(R.id.txt_asset);
        txtRasio = findViewById(R.id.txt_rasio);

        txtYourReturns = findViewById(R.id.txt_your_returns);

        layoutSahamku = findViewById(R.id.layout_sahamku);
        layoutPending = findViewById(R.id.layout_pending);
        txtSahamku = findViewById(R.id.txt_sahamku);
        txtPending = findViewById(R.id.txt_pending);
        borderPending = findViewById(R.id.border_pending);
        borderSahamku = findViewById(R.id.border_sahamku);

        layoutSaldo = findViewById(R.id.layout_saldo);
        layoutAntrean = findViewById(R.id.layout_antrean);
        layoutAsset = findViewById(R.id.layout_asset);
        layoutRasio = findViewById(R.id.layout_rasio);

        closeDetailSaldo = findViewById(R.id.close_detail_saldo);
        closeDetailAntrean = findViewById(R.id.close_detail_antrean);
        closeDetailAsset = findViewById(R.id.close_detail_asset);
        closeDetailRasio = findViewById(R.id.close_detail_rasio);
        layoutDetailSaldo = findViewById(R.id.layout_detail_saldo);
        layoutDetailAntrean = findViewById(R.id.layout_detail_antrean);
        layoutDetailAsset = findViewById(R.id.layout_detail_asset);
        layoutDetailRasio = findViewById(R.id.layout_detail_rasio);

        recyclerViewSahamkuDetail = findViewById(R.id.rv_sahamku_detail);
        recyclerViewPendingDetail = findViewById(R.id.rv_pending_detail);

        mpLineChart = findViewById(R.id.chart);

        toolbarTitle.setText("Sahamku");

        toolbarTambahSaham.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ts = new Intent(getApplicationContext(), TransactionBeliSahamActivity.class);
                startActivity(ts);
            }
        });

        // Opening a panel disables the toolbar arrow and its container, so neither can call
        // finish() while the panel is shown. The matching close listener below turns them back on.
        layoutSaldo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(false);
                layoutBackArrow.setEnabled(false);
                layoutDetailSaldo.setVisibility(View.VISIBLE);
            }
        });

        layoutAntrean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(false);
                layoutBackArrow.setEnabled(false);
                layoutDetailAntrean.setVisibility(View.VISIBLE);
            }
        });

        layoutAsset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(false);
                layoutBackArrow.setEnabled(false);
                layoutDetailAsset.setVisibility(View.VISIBLE);
            }
        });

        layoutRasio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(false);
                layoutBackArrow.setEnabled(false);
                layoutDetailRasio.setVisibility(View.VISIBLE);
            }
        });

        // Each close icon hides only its own panel and re-enables both back controls, even if
        // another panel is still visible.
        closeDetailSaldo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(true);
                layoutBackArrow.setEnabled(true);
                layoutDetailSaldo.setVisibility(View.GONE);
            }
        });

        closeDetailAntrean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(true);
                layoutBackArrow.setEnabled(true);
                layoutDetailAntrean.setVisibility(View.GONE);
            }
        });

        closeDetailAsset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(true);
                layoutBackArrow.setEnabled(true);
                layoutDetailAsset.setVisibility(View.GONE);
            }
        });

        closeDetailRasio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(true);
                layoutBackArrow.setEnabled(true);
                layoutDetailRasio.setVisibility(View.GONE);
            }
        });

        // Selecting the holdings tab shows its underline and list, hides the pending ones, and
        // rebuilds the holdings data so the list starts fresh.
        layoutSahamku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                borderSahamku.setVisibility(View.VISIBLE);
                borderPending.setVisibility(View.INVISIBLE);

                recyclerViewSahamkuDetail.setVisibility(View.VISIBLE);
                recyclerViewPendingDetail.setVisibility(View.GONE);

                addDataSahamkuDetail();
            }
        });

        // Mirror of the holdings tab: it swaps the underline and list visibility the other way and
        // rebuilds the pending data.
        layoutPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                borderSahamku.setVisibility(View.INVISIBLE);
                borderPending.setVisibility(View.VISIBLE);

                recyclerViewSahamkuDetail.setVisibility(View.GONE);
                recyclerViewPendingDetail.setVisibility(View.VISIBLE);

                addDataPendingDetail();
            }
        });

        // The tab label has the same listener body as its container, so a tap on either the text
        // or the surrounding layout switches tabs.
        txtSahamku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                borderSahamku.setVisibility(View.VISIBLE);
                borderPending.setVisibility(View.INVISIBLE);

                recyclerViewSahamkuDetail.setVisibility(View.VISIBLE);
                recyclerViewPendingDetail.setVisibility(View.GONE);

                addDataSahamkuDetail();
            }
        });

        txtPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                borderSahamku.setVisibility(View.INVISIBLE);
                borderPending.setVisibility(View.VISIBLE);

                recyclerViewSahamkuDetail.setVisibility(View.GONE);
                recyclerViewPendingDetail.setVisibility(View.VISIBLE);

                addDataPendingDetail();
            }
        });

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Retry only hides the offline layout and does not call any of the data-building methods
        // again.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutOffline.setVisibility(View.GONE);
            }
        });

        // All three builders run at creation, so both RecyclerViews already have an adapter and a
        // layout manager before any tab is tapped. The chart gets its labels here as well.
        addDataChart();
        addDataSahamkuDetail();
        addDataPendingDetail();
    }

    /**
     * Each call refills the list and attaches a new adapter and layout manager. Re-tapping the tab
     * therefore cannot duplicate rows, but the list's scroll position starts over.
     */
    private void addDataSahamkuDetail() {
        if (sahamkuDetailArrayList.size() > 0) {
            sahamkuDetailArrayList.clear();
        }

        // Two fixed rows make up the holdings list. The constructor's arguments are passed
        // straight through to TransactionSahamkuAdapter for display.
        sahamkuDetailArrayList.add(new DaftarSaham(0, "UNTR", "United Tractors Tbk", 1l, 2160000d, -.69d));
        sahamkuDetailArrayList.add(new DaftarSaham(1, "WSKT", "Wijaya Karya (Persero) Tbk", 203L, 2160000d, .69d));

        mAdapterSahamkuDetail = new TransactionSahamkuAdapter(sahamkuDetailArrayList, getApplicationContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewSahamkuDetail.setLayoutManager(layoutManager);
        recyclerViewSahamkuDetail.setAdapter(mAdapterSahamkuDetail);
    }

    private void addDataPendingDetail() {
        if (pendingDetailArrayList.size() > 0) {
            pendingDetailArrayList.clear();
        }

        // The pending list is built the same way with two rows of its own. Apart from the codes,
        // each row reuses the same names and numbers as a holdings row.
        pendingDetailArrayList.add(new DaftarSaham(0, "PWON", "United Tractors Tbk", 1l, 2160000d, -.69d));
        pendingDetailArrayList.add(new DaftarSaham(1, "PTPP", "Wijaya Karya (Persero) Tbk", 203L, 2160000d, .69d));

        mAdapterPendingDetail = new TransactionSahamkuAdapter(pendingDetailArrayList, getApplicationContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewPendingDetail.setLayoutManager(layoutManager);
        recyclerViewPendingDetail.setAdapter(mAdapterPendingDetail);
    }

    /**
     * Builds one line data set from dataValues1, styles it, and sets up the chart so that only the
     * x-axis labels and a tap marker are visible.
     */
    private void addDataChart() {

        LineDataSet set1;
        set1 = new LineDataSet(dataValues1(), "");

        set1.setLineWidth(3f);
        set1.setColor(Color.parseColor("#26CAD3"));

        // The gradient drawable fills the area under the line, but it only shows because
        // setDrawFilled(true) is turned on a few lines below.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.gradient);
        set1.setFillDrawable(drawable);

        // Value text on each point is off. A selected point's details come from the marker view
        // set further down.
        set1.setDrawValues(false);
        set1.setDrawFilled(true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        LineData data = new LineData(dataSets);

        mpLineChart.setData(data);
        // Touch has to stay enabled for taps to highlight a point and reach onValueSelected.
        // Double-tap zoom is turned off, while dragging is allowed.
        mpLineChart.setTouchEnabled(true);
        mpLineChart.setClickable(false);
        mpLineChart.setDragEnabled(true);
        mpLineChart.setDoubleTapToZoomEnabled(false);
        mpLineChart.setDoubleTapToZoomEnabled(false);
        mpLineChart.setDrawBorders(false);
        mpLineChart.setDrawGridBackground(false);

        // Both y axes are hidden, so the only text the chart draws is the bottom x-axis labels.
        mpLineChart.getAxisLeft().setDrawLabels(false);
        mpLineChart.getAxisRight().setDrawLabels(false);

        mpLineChart.getAxisRight().setEnabled(false);
        mpLineChart.getAxisLeft().setEnabled(false);

        mpLineChart.getXAxis().setDrawLabels(true);
        mpLineChart.getXAxis().setEnabled(true);

        mpLineChart.getLegend().setEnabled(false);
        mpLineChart.getDescription().setEnabled(false);

        mpLineChart.setOnChartValueSelectedListener(this);

        // MyMarkerView, inflated from tv_content_view, is drawn at whichever entry is highlighted.
        MyMarkerView mv = new MyMarkerView(this, R.layout.tv_content_view);

        mpLineChart.setMarker(mv);

        XAxis xAxis = mpLineChart.getXAxis();

        // A granularity of 1 keeps labels on whole x values. Since entry x values are list
        // indexes, x = 5 is looked up as xAxisValues.get(5), which is "1M".
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // IndexAxisValueFormatter maps an x value to the label at that index, so it depends on
        // dataValues1 having added exactly one label per entry, in the same order.
        mpLineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
        // The line is drawn left to right over 1000 ms. invalidate then makes the chart redraw
        // with the new data and settings.
        mpLineChart.animateX(1000);
        //Refresh Chart
        mpLineChart.invalidate();
    }

    /**
     * Refills the three parallel lists and returns dataVals itself, so the data set holds the same
     * Entry objects that onValueSelected looks up later. Checking only chartArrayList is enough to
     * decide on clearing, because all three lists are always filled together.
     */
    private ArrayList<Entry> dataValues1() {

        if (chartArrayList.size() > 0) {
            chartArrayList.clear();
            xAxisValues.clear();
            dataVals.clear();
        }

        // There are 21 points, each a price and a time label. They become x = 0 to 20 in this
        // order.
        chartArrayList.add(new ChartData(20, "1H"));
        chartArrayList.add(new ChartData(23, "2H"));
        chartArrayList.add(new ChartData(25, "3H"));
        chartArrayList.add(new ChartData(27, "4H"));
        chartArrayList.add(new ChartData(27, "5H"));
        chartArrayList.add(new ChartData(30, "1M"));
        chartArrayList.add(new ChartData(35, "2M"));
        chartArrayList.add(new ChartData(40, "3M"));
        chartArrayList.add(new ChartData(33, "4M"));
        chartArrayList.add(new ChartData(27, "5M"));
        chartArrayList.add(new ChartData(30, "1B"));
        chartArrayList.add(new ChartData(32, "2B"));
        chartArrayList.add(new ChartData(33, "3B"));
        chartArrayList.add(new ChartData(37, "4B"));
        chartArrayList.add(new ChartData(40, "5B"));
        chartArrayList.add(new ChartData(42, "1C"));
        chartArrayList.add(new ChartData(44, "2C"));
        chartArrayList.add(new ChartData(44, "3C"));
        chartArrayList.add(new ChartData(46, "4C"));
        chartArrayList.add(new ChartData(48, "5C"));
        chartArrayList.add(new ChartData(50, "1T"));

        // Each entry uses its list index as x and the integer part of the price as y. For example,
        // ChartData(35, "2M") at index 6 becomes Entry(6, 35).
        for (int i = 0; i < chartArrayList.size(); i++) {
            dataVals.add(new Entry(i, chartArrayList.get(i).getPrice().intValue()));
        }

        // Labels are added in the same order as the entries, so the label for x = i is the time of
        // chartArrayList.get(i).
        for (int i = 0; i < chartArrayList.size(); i++) {
            xAxisValues.add(chartArrayList.get(i).getTime());
        }

        return dataVals;
    }

    /**
     * Swaps the profit/loss row for the time label of the tapped point, then schedules a swap
     * back. The selected Entry is one of the objects in dataVals, so indexOf gives its position.
     * For example, a tap at x = 7 gives index 7 and the text "3M".
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        layoutProfitLoss.setVisibility(View.GONE);
        layoutChartTime.setVisibility(View.VISIBLE);
        txtChartTime.setText(chartArrayList.get(dataVals.indexOf(e)).getTime());

        // new Handler() binds to the looper of the thread that runs this Runnable, which is the UI
        // thread, so the delayed views changes run there too. Every selection schedules its own
        // reset, so each reset fires one second after the selection that scheduled it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Log.i(TAG, "run: delay");
                        layoutProfitLoss.setVisibility(View.VISIBLE);
                        layoutChartTime.setVisibility(View.GONE);
                        txtChartTime.setText("");
                    }
                }, 1000);

            }
        });
    }

    /**
     * Clearing the highlight restores the profit/loss row right away, leaving the views in the
     * same state the delayed reset in onValueSelected produces.
     */
    @Override
    public void onNothingSelected() {
        layoutProfitLoss.setVisibility(View.VISIBLE);
        layoutChartTime.setVisibility(View.GONE);
        txtChartTime.setText("");
    }

}
