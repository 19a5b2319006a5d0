/*
 * Shows one stock's detail screen: a line chart of 21 price points with text labels on the x-axis,
 * four lists (analysis cards, category chips, a horizontal row of DaftarSaham items and a
 * transaction history) filled from fixed values, and three overlay panels for buying and selling.
 * The intent extra "punya_saham" picks the flow. A value of 1 opens the combined buy/sell panel
 * first, and any other value goes straight to the buy panel. Opening a panel disables five screen
 * controls, and closing every panel enables them again. onBackPressed steps back through the
 * panels by the same rules as the on-screen back buttons, and finishes the activity only when no
 * panel is open. The buy-now, buy-queue, sell-now and sell-queue buttons close the panels and then
 * start their own activities.
 */
package id.zalvobex.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;

import id.zalvobex.app.adapters.TransactionAnalisisAdapter;
import id.zalvobex.app.adapters.TransactionKategoriSahamAdapter;
import id.zalvobex.app.adapters.TransactionRiwayatTransaksiAdapter;
import id.zalvobex.app.adapters.TransactionWishlistAdapter;
import id.zalvobex.app.models.ChartData;
import id.zalvobex.app.models.DaftarSaham;
import id.zalvobex.app.models.KategoriSaham;
import id.zalvobex.app.models.RiwayatTransaksi;
import id.zalvobex.app.models.TransactionAnalisis;

import java.util.ArrayList;

/**
 * Implements OnChartValueSelectedListener so the chart configured in addDataChart can report taps
 * on its points back to this activity.
 */
public class TransactionDetailSahamActivity extends BaseActivity implements OnChartValueSelectedListener {

    private static final String TAG = "TransactionDetailSaham";

    private CardView cardTrasanksiSaham;
    private ImageView toolbarBackArrow, toolbarLoveSaham, imgLogo;
    /**
     * Of these, layoutBeliJual, layoutBeli and layoutJual are the three panels the handlers switch
     * between. Each handler sets all three of them together, so at most one is VISIBLE at any
     * time; the rest are the clickable areas that trigger those switches, plus the offline, header
     * and back-arrow containers.
     */
    private LinearLayout layoutBackArrow, layoutOffline, btnRetry,
            layoutHeader, layoutBeliJual, layoutBeliJualFree, layoutBeliJualBeli, layoutBeliJualJual, layoutBeliJualKembali,
            layoutBeli, layoutBeliFree, layoutBeliSekarang, layoutBeliAntre, layoutBeliKembali, layoutJual,
            layoutJualFree, layoutJualSekarang, layoutJualAntre, layoutJualKembali;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    private TextView txtCode, txtName, txtTantangPerusahaan, txtTransaksiSaham,
            txtPrice, txtProfitLoss, txtLot, txtStatistikSahamSelengkapnya, txtMarketCap, txtPriceEaringRatio,
            txtHeader, txtDetail, txtTime;
    private LineChart mpLineChart;

    /**
     * Each RecyclerView is paired with the adapter below it and its list in the next group; the
     * pairing is made in the matching addData method.
     */
    private RecyclerView recyclerViewAnalisis, recyclerViewCategory, recyclerViewOrangLainJugaMembeli, recyclerViewRiwayatTransaksi;
    private TransactionAnalisisAdapter mAdapterAnalisis;
    private TransactionKategoriSahamAdapter mAdapterCategory;
    private TransactionWishlistAdapter mAdapterOrangLainJugaMembeli;
    private TransactionRiwayatTransaksiAdapter mAdapterRiwayatTransaksi;

    /**
     * These lists are handed to the adapters directly. Each addData method empties its list before
     * refilling it, so calling one again does not duplicate rows.
     */
    private ArrayList<TransactionAnalisis> analisisArrayList = new ArrayList<>();
    private ArrayList<KategoriSaham> kategoriSahamArrayList = new ArrayList<>();
    private ArrayList<DaftarSaham> orangLainJugaMembeliArrayList = new ArrayList<>();
    private ArrayList<RiwayatTransaksi> riwayatTransaksiArrayList = new ArrayList<>();

    /**
     * Index i means the same point in all three lists: chartArrayList holds the source value and
     * label, xAxisValues holds the label text, and dataVals holds the chart Entry with x equal to
     * i.
     */
    private ArrayList<ChartData> chartArrayList = new ArrayList<>();
    private ArrayList<String> xAxisValues = new ArrayList<>();
    private ArrayList<Entry> dataVals = new ArrayList<>();

    /**
     * Read once in onCreate. Only the value 1 selects the buy/sell flow; any other value,
     * including 0 when the extra is missing, selects the buy-only flow. The boxed Integer is
     * unboxed when compared with the int 1, so the comparison is by value.
     */
    private Integer punya_saham = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, otherwise those calls find no
        // views and every later use of the fields fails.
        setContentView(R.layout.activity_transaction_detail_saham);

        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        recyclerViewAnalisis = findViewById(R.id.rv_analisis);
        recyclerViewCategory = findViewById(R.id.rv_category);
        recyclerViewOrangLainJugaMembeli = findViewById(R.id.rv_orang_lain_juga_membeli);
        recyclerViewRiwayatTransaksi = findViewById(R.id.rv_riwayat_transaksi);

        layoutHeader = findViewById(R.id.layout_header);
        toolbarLoveSaham = findViewById(R.id.toolbar_love_saham);
        txtCode = findViewById(R.id.txt_code);
        txtName = findViewById(R.id.txt_name);
        txtPrice = findViewById(R.id.txt_price);
        txtProfitLoss = findViewById(R.id.txt_profit_loss);
        txtLot = findViewById(R.id.txt_lot);
        imgLogo = findViewById(R.id.img_logo);
        txtTantangPerusahaan = findViewById(R.id.txt_tantang_perusahaan);
        txtStatistikSahamSelengkapnya = findViewById(R.id.txt_statistik_saham_selengkapnya);
        txtMarketCap = findViewById(R.id.txt_market_cap);
        txtPriceEaringRatio = findViewById(R.id.txt_price_earing_ratio);
        cardTrasanksiSaham = findViewById(R.id.card_transaksi_saham);
        txtTransaksiSaham = findViewById(R.id.txt_transaksi_saham);

        txtHeader = findViewById(R.id.txt_header);
        txtDetail = findViewById(R.id.txt_detail);
        txtTime = findViewById(R.id.txt_time);

        layoutBeliJual = findViewById(R.id.layout_beli_jual);
        layoutBeliJualFree = findViewById(R.id.layout_beli_jual_free);
        layoutBeliJualBeli = findViewById(R.id.layout_beli_jual_beli);
        layoutBeliJualJual = findViewById(R.id.layout_beli_jual_jual);
        layoutBeliJualKembali = findViewById(R.id.layout_beli_jual_kembali);

        layoutBeli = findViewById(R.id.layout_beli);
        layoutBeliFree = findViewById(R.id.layout_beli_free);
        layoutBeliSekarang = findViewById(R.id.layout_beli_sekarang);
        layoutBeliAntre = findViewById(R.id.layout_beli_antre);
        layoutBeliKembali = findViewById(R.id.layout_beli_kembali);

        layoutJual = findViewById(R.id.layout_jual);
        layoutJualFree = findViewById(R.id.layout_jual_free);
        layoutJualSekarang = findViewById(R.id.layout_jual_sekarang);
        layoutJualAntre = findViewById(R.id.layout_jual_antre);
        layoutJualKembali = findViewById(R.id.layout_jual_kembali);

        mpLineChart = findViewById(R.id.chart);

        // getIntExtra falls back to 0 when the caller passed no "punya_saham" extra.
        punya_saham = getIntent().getIntExtra("punya_saham", 0);
        // With 1 the card reads "Transaksi Saham" and layoutBeliKembali is shown. Otherwise the
        // card reads "Beli Saham" and layoutBeliKembali is INVISIBLE, which hides it but keeps its
        // space in the layout, unlike GONE.
        if (punya_saham == 1) {
            txtTransaksiSaham.setText("Transaksi Saham");

            layoutBeliKembali.setVisibility(View.VISIBLE);
        }
        else {
            txtTransaksiSaham.setText("Beli Saham");

            layoutBeliKembali.setVisibility(View.INVISIBLE);
        }

        // Both back controls close the screen. They are disabled while any panel is open, so they
        // cannot close the screen behind a panel.
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only hides the offline layout; nothing in this class shows it or reloads any data.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutOffline.setVisibility(View.GONE);
            }
        });

        toolbarLoveSaham.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        txtStatistikSahamSelengkapnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Opens the first panel of the flow. With punya_saham 1 that is layoutBeliJual; with any
        // other value it is layoutBeli directly. Both branches also disable the card itself, so a
        // second tap cannot fire while the panel is up.
        cardTrasanksiSaham.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (punya_saham == 1) {
                    toolbarBackArrow.setEnabled(false);
                    layoutBackArrow.setEnabled(false);
                    toolbarLoveSaham.setEnabled(false);
                    txtStatistikSahamSelengkapnya.setEnabled(false);
                    cardTrasanksiSaham.setEnabled(false);

                    layoutBeliJual.setVisibility(View.VISIBLE);
                    layoutBeli.setVisibility(View.GONE);
                    layoutJual.setVisibility(View.GONE);
                }
                else {
                    toolbarBackArrow.setEnabled(false);
                    layoutBackArrow.setEnabled(false);
                    toolbarLoveSaham.setEnabled(false);
                    txtStatistikSahamSelengkapnya.setEnabled(false);
                    cardTrasanksiSaham.setEnabled(false);

                    layoutBeliJual.setVisibility(View.GONE);
                    layoutBeli.setVisibility(View.VISIBLE);
                    layoutJual.setVisibility(View.GONE);
                }
            }
        });

        // Closes every panel and re-enables the five controls. This leaves the screen in the same
        // state as pressing back from the combined panel.
        layoutBeliJualFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(true);
                layoutBackArrow.setEnabled(true);
                toolbarLoveSaham.setEnabled(true);
                txtStatistikSahamSelengkapnya.setEnabled(true);
                cardTrasanksiSaham.setEnabled(true);

                layoutBeliJual.setVisibility(View.GONE);
                layoutBeli.setVisibility(View.GONE);
                layoutJual.setVisibility(View.GONE);
            }
        });

        // Same effect as layoutBeliJualFree, but reached from the buy panel: everything closes,
        // whichever flow opened it.
        layoutBeliFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(true);
                layoutBackArrow.setEnabled(true);
                toolbarLoveSaham.setEnabled(true);
                txtStatistikSahamSelengkapnya.setEnabled(true);
                cardTrasanksiSaham.setEnabled(true);

                layoutBeliJual.setVisibility(View.GONE);
                layoutBeli.setVisibility(View.GONE);
                layoutJual.setVisibility(View.GONE);
            }
        });

        // Same effect as the other two free areas, reached from the sell panel.
        layoutJualFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(true);
                layoutBackArrow.setEnabled(true);
                toolbarLoveSaham.setEnabled(true);
                txtStatistikSahamSelengkapnya.setEnabled(true);
                cardTrasanksiSaham.setEnabled(true);

                layoutBeliJual.setVisibility(View.GONE);
                layoutBeli.setVisibility(View.GONE);
                layoutJual.setVisibility(View.GONE);
            }
        });

        // The combined panel has nothing before it, so going back from it closes all panels,
        // matching the first branch of onBackPressed.
        layoutBeliJualKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(true);
                layoutBackArrow.setEnabled(true);
                toolbarLoveSaham.setEnabled(true);
                txtStatistikSahamSelengkapnya.setEnabled(true);
                cardTrasanksiSaham.setEnabled(true);

                layoutBeliJual.setVisibility(View.GONE);
                layoutBeli.setVisibility(View.GONE);
                layoutJual.setVisibility(View.GONE);
            }
        });

        // Returns to wherever the buy panel was opened from. With punya_saham 1 that is the
        // combined panel, so the controls stay disabled; otherwise the buy panel was opened from
        // the card, so the handler closes everything.
        layoutBeliKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (punya_saham == 1) {
                    toolbarBackArrow.setEnabled(false);
                    layoutBackArrow.setEnabled(false);
                    toolbarLoveSaham.setEnabled(false);
                    txtStatistikSahamSelengkapnya.setEnabled(false);
                    cardTrasanksiSaham.setEnabled(false);

                    layoutBeliJual.setVisibility(View.VISIBLE);
                    layoutBeli.setVisibility(View.GONE);
                    layoutJual.setVisibility(View.GONE);
                }
                else {
                    toolbarBackArrow.setEnabled(true);
                    layoutBackArrow.setEnabled(true);
                    toolbarLoveSaham.setEnabled(true);
                    txtStatistikSahamSelengkapnya.setEnabled(true);
                    cardTrasanksiSaham.setEnabled(true);

                    layoutBeliJual.setVisibility(View.GONE);
                    layoutBeli.setVisibility(View.GONE);
                    layoutJual.setVisibility(View.GONE);
                }
            }
        });

        // The sell panel is only reachable through layoutBeliJualJual, so going back from it
        // always reopens the combined panel and keeps the controls disabled.
        layoutJualKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(false);
                layoutBackArrow.setEnabled(false);
                toolbarLoveSaham.setEnabled(false);
                txtStatistikSahamSelengkapnya.setEnabled(false);
                cardTrasanksiSaham.setEnabled(false);

                layoutBeliJual.setVisibility(View.VISIBLE);
                layoutBeli.setVisibility(View.GONE);
                layoutJual.setVisibility(View.GONE);
            }
        });

        // Swaps the combined panel for the buy panel. The controls stay disabled because a panel
        // is still open.
        layoutBeliJualBeli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(false);
                layoutBackArrow.setEnabled(false);
                toolbarLoveSaham.setEnabled(false);
                txtStatistikSahamSelengkapnya.setEnabled(false);
                cardTrasanksiSaham.setEnabled(false);

                layoutBeliJual.setVisibility(View.GONE);
                layoutBeli.setVisibility(View.VISIBLE);
                layoutJual.setVisibility(View.GONE);
            }
        });

        // Swaps the combined panel for the sell panel, again leaving the controls disabled.
        layoutBeliJualJual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(false);
                layoutBackArrow.setEnabled(false);
                toolbarLoveSaham.setEnabled(false);
                txtStatistikSahamSelengkapnya.setEnabled(false);
                cardTrasanksiSaham.setEnabled(false);

                layoutBeliJual.setVisibility(View.GONE);
                layoutBeli.setVisibility(View.GONE);
                layoutJual.setVisibility(View.VISIBLE);
            }
        });

        // Closes the panels and restores the controls before navigating away, so this screen is in
        // its closed state when the user returns to it.
        layoutBeliSekarang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(true);
                layoutBackArrow.setEnabled(true);
                toolbarLoveSaham.setEnabled(true);
                txtStatistikSahamSelengkapnya.setEnabled(true);
                cardTrasanksiSaham.setEnabled(true);

                layoutBeliJual.setVisibility(View.GONE);
                layoutBeli.setVisibility(View.GONE);
                layoutJual.setVisibility(View.GONE);

                // The application context only names the package for this explicit Intent.
                // startActivity is called on this activity, so no new-task flag is needed.
                Intent intent = new Intent(getApplicationContext(), TransactionBeliSekarangActivity.class);
                startActivity(intent);
            }
        });

        // Same closing steps as buy-now, then opens the queued-buy screen.
        layoutBeliAntre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(true);
                layoutBackArrow.setEnabled(true);
                toolbarLoveSaham.setEnabled(true);
                txtStatistikSahamSelengkapnya.setEnabled(true);
                cardTrasanksiSaham.setEnabled(true);

                layoutBeliJual.setVisibility(View.GONE);
                layoutBeli.setVisibility(View.GONE);
                layoutJual.setVisibility(View.GONE);

                Intent intent = new Intent(getApplicationContext(), TransactionBeliAntreActivity.class);
                startActivity(intent);
            }
        });

        // Same closing steps, then opens the immediate-sell screen.
        layoutJualSekarang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(true);
                layoutBackArrow.setEnabled(true);
                toolbarLoveSaham.setEnabled(true);
                txtStatistikSahamSelengkapnya.setEnabled(true);
                cardTrasanksiSaham.setEnabled(true);

                layoutBeliJual.setVisibility(View.GONE);
                layoutBeli.setVisibility(View.GONE);
                layoutJual.setVisibility(View.GONE);

                Intent intent = new Intent(getApplicationContext(), TransactionJualSekarangActivity.class);
                startActivity(intent);
            }
        });

        // Same closing steps, then opens the queued-sell screen.
        layoutJualAntre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarBackArrow.setEnabled(true);
                layoutBackArrow.setEnabled(true);
                toolbarLoveSaham.setEnabled(true);
                txtStatistikSahamSelengkapnya.setEnabled(true);
                cardTrasanksiSaham.setEnabled(true);

                layoutBeliJual.setVisibility(View.GONE);
                layoutBeli.setVisibility(View.GONE);
                layoutJual.setVisibility(View.GONE);

                Intent intent = new Intent(getApplicationContext(), TransactionJualAntreActivity.class);
                startActivity(intent);
            }
        });

        // These builders use the view fields bound above, so they must stay after every
        // findViewById call. The chart is built first and does not depend on the lists.
        addDataChart();
        addDataAnalisis();
        addDataCategory();
        addDataOrangLainJugaMembeli();
        addDataRiwayatTransaksi();
    }

    /**
     * Fills the analysis list with one card and attaches it to a horizontal RecyclerView. The
     * adapter and layout manager are created fresh on each call.
     */
    private void addDataAnalisis() {
        // Clearing an empty list would also be harmless; the size check only skips that call.
        if (analisisArrayList.size() > 0) {
            analisisArrayList.clear();
        }

        analisisArrayList.add(new TransactionAnalisis(0, "UNTR : Analisis investasi", "- UNTR memiliki valuasi yang masih murah karena di PBV rata-rata selama 5 tahunan.", "15h"));

        mAdapterAnalisis = new TransactionAnalisisAdapter(analisisArrayList, getApplicationContext());
        // The third argument, false, keeps the normal item order instead of reversing it.
        LinearLayoutManager linearLayoutAnalisisManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewAnalisis.setLayoutManager(linearLayoutAnalisisManager);
        recyclerViewAnalisis.setAdapter(mAdapterAnalisis);
    }

    /**
     * Fills the eight category chips and lays them out with a FlexboxLayoutManager.
     */
    private void addDataCategory() {
        if (kategoriSahamArrayList.size() > 0) {
            kategoriSahamArrayList.clear();
        }

        // The ids run 0 to 7 in list order, so each id equals the chip's position.
        kategoriSahamArrayList.add(new KategoriSaham(0, "Semua"));
        kategoriSahamArrayList.add(new KategoriSaham(1, "Aneka Industri"));
        kategoriSahamArrayList.add(new KategoriSaham(2, "Properti"));
        kategoriSahamArrayList.add(new KategoriSaham(3, "Barang Konsumen"));
        kategoriSahamArrayList.add(new KategoriSaham(4, "Perdagangan"));
        kategoriSahamArrayList.add(new KategoriSaham(5, "Bahan Baku"));
        kategoriSahamArrayList.add(new KategoriSaham(6, "Infrastruktur"));
        kategoriSahamArrayList.add(new KategoriSaham(7, "Pertambangan"));

        mAdapterCategory = new TransactionKategoriSahamAdapter(kategoriSahamArrayList, getApplicationContext());
        FlexboxLayoutManager flexboxCategoryLayoutManager = new FlexboxLayoutManager(getApplicationContext());
        // ROW makes the main axis horizontal, so the chips are placed left to right.
        flexboxCategoryLayoutManager.setFlexDirection(FlexDirection.ROW);
        recyclerViewCategory.setLayoutManager(flexboxCategoryLayoutManager);
        recyclerViewCategory.setAdapter(mAdapterCategory);
    }

    /**
     * Fills five DaftarSaham items into a horizontal list that reuses TransactionWishlistAdapter.
     * As in the category list, each id equals the item's position.
     */
    private void addDataOrangLainJugaMembeli() {
        if (orangLainJugaMembeliArrayList.size() > 0) {
            orangLainJugaMembeliArrayList.clear();
        }

        // Arguments follow DaftarSaham's constructor order: id, code, name, a long, a price and a
        // signed change. The same code may appear more than once, as the first and last rows show.
        orangLainJugaMembeliArrayList.add(new DaftarSaham(0, "ASII", "United Tractors Tbk", 1L, 760.00, 2.62));
        orangLainJugaMembeliArrayList.add(new DaftarSaham(1, "AALI", "Wijaya Karya (Persero) Tbk", 203L, 2160000.00, -0.43));
        orangLainJugaMembeliArrayList.add(new DaftarSaham(2, "AUTO", "Wijaya Karya (Persero) Tbk", 203L, 2160000.00, 1.78));
        orangLainJugaMembeliArrayList.add(new DaftarSaham(3, "UNTR", "Wijaya Karya (Persero) Tbk", 203L, 2160000.00, -0.69));
        orangLainJugaMembeliArrayList.add(new DaftarSaham(4, "ASII", "Wijaya Karya (Persero) Tbk", 203L, 2160000.00, 2.62));

        mAdapterOrangLainJugaMembeli = new TransactionWishlistAdapter(orangLainJugaMembeliArrayList, getApplicationContext());
        LinearLayoutManager lm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewOrangLainJugaMembeli.setLayoutManager(lm);
        recyclerViewOrangLainJugaMembeli.setAdapter(mAdapterOrangLainJugaMembeli);
    }

    /**
     * Fills a single history row and shows it in a vertical list, the only vertical one on this
     * screen.
     */
    private void addDataRiwayatTransaksi() {
        if (riwayatTransaksiArrayList.size() > 0) {
            riwayatTransaksiArrayList.clear();
        }

        riwayatTransaksiArrayList.add(new RiwayatTransaksi(0, "Beli", "Maret 31, 2021", 1L, 21650.00));

        mAdapterRiwayatTransaksi = new TransactionRiwayatTransaksiAdapter(riwayatTransaksiArrayList, getApplicationContext());
        LinearLayoutManager linearLayoutRiwayatTransaksiManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewRiwayatTransaksi.setLayoutManager(linearLayoutRiwayatTransaksiManager);
        recyclerViewRiwayatTransaksi.setAdapter(mAdapterRiwayatTransaksi);
    }

    /**
     * Checks the combined, buy and sell panels in that order and closes only the top step. Since
     * at most one panel is visible, exactly one branch applies. Example with punya_saham 1 and the
     * buy panel open: the first back press reopens the combined panel, the second closes it, and
     * the third finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // The combined panel has nothing before it, so back closes everything and re-enables the
        // controls.
        if (layoutBeliJual.getVisibility() == View.VISIBLE) {
            toolbarBackArrow.setEnabled(true);
            layoutBackArrow.setEnabled(true);
            toolbarLoveSaham.setEnabled(true);
            txtStatistikSahamSelengkapnya.setEnabled(true);
            cardTrasanksiSaham.setEnabled(true);

            layoutBeliJual.setVisibility(View.GONE);
            layoutBeli.setVisibility(View.GONE);
            layoutJual.setVisibility(View.GONE);
        }
        else if (layoutBeli.getVisibility() == View.VISIBLE) {
            // Mirrors the layoutBeliKembali handler: with punya_saham 1 it returns to the combined
            // panel, otherwise it closes everything.
            if (punya_saham == 1) {
                toolbarBackArrow.setEnabled(false);
                layoutBackArrow.setEnabled(false);
                toolbarLoveSaham.setEnabled(false);
                txtStatistikSahamSelengkapnya.setEnabled(false);
                cardTrasanksiSaham.setEnabled(false);

                layoutBeliJual.setVisibility(View.VISIBLE);
                layoutBeli.setVisibility(View.GONE);
                layoutJual.setVisibility(View.GONE);
            }
            else {
                toolbarBackArrow.setEnabled(true);
                layoutBackArrow.setEnabled(true);
                toolbarLoveSaham.setEnabled(true);
                txtStatistikSahamSelengkapnya.setEnabled(true);
                cardTrasanksiSaham.setEnabled(true);

                layoutBeliJual.setVisibility(View.GONE);
                layoutBeli.setVisibility(View.GONE);
                layoutJual.setVisibility(View.GONE);
            }
        }
        else if (layoutJual.getVisibility() == View.VISIBLE) {
            // Mirrors layoutJualKembali: the sell panel always goes back to the combined panel.
            toolbarBackArrow.setEnabled(false);
            layoutBackArrow.setEnabled(false);
            toolbarLoveSaham.setEnabled(false);
            txtStatistikSahamSelengkapnya.setEnabled(false);
            cardTrasanksiSaham.setEnabled(false);

            layoutBeliJual.setVisibility(View.VISIBLE);
            layoutBeli.setVisibility(View.GONE);
            layoutJual.setVisibility(View.GONE);
        }
        else {
            // With no panel open, back closes the screen, the same as the two toolbar back
            // controls.
            finish();
        }
    }

    /**
     * Builds the single dataset, applies styling and touch settings, attaches the marker and the
     * label formatter, then animates. dataValues1 runs inside the dataset constructor, so
     * xAxisValues is already filled when the formatter is created further down.
     */
    private void addDataChart() {
        // The empty label is never drawn because the legend is disabled below.
        LineDataSet dataSet1 = new LineDataSet(dataValues1(), "");
        // The width is in dp; the fill below uses the gradient drawable and appears only because
        // setDrawFilled(true) is set.
        dataSet1.setLineWidth(3f);
        dataSet1.setColor(Color.parseColor("#26CAD3"));
        dataSet1.setFillDrawable(ContextCompat.getDrawable(TransactionDetailSahamActivity.this, R.drawable.gradient));

        // Hides the numeric value text that would otherwise be drawn above each of the 21 points.
        dataSet1.setDrawValues(false);

        dataSet1.setDrawFilled(true);
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(dataSet1);

        LineData data = new LineData(lineDataSets);
        mpLineChart.setData(data);

        // Touch must stay enabled for dragging and for highlighting points, which draws the marker
        // and calls onValueSelected. Double-tap zoom is turned off.
        mpLineChart.setTouchEnabled(true);
        mpLineChart.setClickable(false);
        mpLineChart.setDragEnabled(true);
        mpLineChart.setDoubleTapToZoomEnabled(false);

        mpLineChart.setDoubleTapToZoomEnabled(false);
        mpLineChart.setDrawBorders(false);
        mpLineChart.setDrawGridBackground(false);
        // Both y-axes are disabled, so the only labels drawn are the time labels on the x-axis.
        mpLineChart.getAxisLeft().setDrawLabels(false);
        mpLineChart.getAxisRight().setDrawLabels(false);
        mpLineChart.getAxisRight().setEnabled(false);
        mpLineChart.getAxisLeft().setEnabled(false);
        mpLineChart.getXAxis().setDrawLabels(true);
        mpLineChart.getXAxis().setEnabled(true);
        // The legend and description are off; a single unlabeled dataset has nothing to explain.
        mpLineChart.getLegend().setEnabled(false);
        mpLineChart.getDescription().setEnabled(false);

        // Routes point selections to onValueSelected and onNothingSelected in this class.
        mpLineChart.setOnChartValueSelectedListener(TransactionDetailSahamActivity.this);

        //set marker mengambil dari layout tv_content_view
        MyMarkerView mv = new MyMarkerView(TransactionDetailSahamActivity.this, R.layout.tv_content_view);
        // The marker view is drawn at whichever entry is currently highlighted.
        mpLineChart.setMarker(mv);

        XAxis xAxis = mpLineChart.getXAxis();
        // Granularity 1 keeps axis ticks on whole indices. Without it, zooming in could put ticks
        // between two points, and IndexAxisValueFormatter would round them to the same index and
        // repeat a label.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        // Draws the time labels below the plot.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Maps an x value to xAxisValues at that index. For example, x 5 shows "1M" and x 20 shows
        // "1T"; an index outside 0 to 20 gets an empty label.
        mpLineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
        // The line is revealed left to right over 1000 milliseconds.
        mpLineChart.animateX(1000); //mengatur animasi
        mpLineChart.invalidate();     //refresh
    }

    /**
     * Builds the 21 source points, turns each one into an Entry whose x is its list index, fills
     * the matching labels, and returns dataVals.
     */
    private ArrayList<Entry> dataValues1() {
        // The source list and the labels are emptied before refilling, so their 21 entries stay
        // aligned.
        if (chartArrayList.size() > 0) {
            chartArrayList.clear();
            xAxisValues.clear();
        }

        // Each point is a value and a label in display order. The position in this list becomes
        // the point's x coordinate, so reordering these lines moves the points and their labels
        // together.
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

        for (int i = 0; i < chartArrayList.size(); i++) {
            // Example: at i 7 the point (40, "3M") becomes Entry(7, 40). intValue drops any
            // fractional part of the price before it is plotted.
            dataVals.add(new Entry(i, chartArrayList.get(i).getPrice().intValue()));
        }

        for (int i = 0; i < chartArrayList.size(); i++) {
            // This loop walks the same order as the loop above, so xAxisValues at i labels the
            // entry with x equal to i.
            xAxisValues.add(chartArrayList.get(i).getTime());
        }

        // Returns the field itself, so the dataset and this activity refer to the same list
        // object.
        return dataVals;
    }

    /**
     * Receives the highlighted Entry. Its x value is an index into chartArrayList and xAxisValues,
     * which gives the point's source value and label.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    /**
     * Called when the chart's highlight is cleared, for example by tapping an empty area.
     */
    @Override
    public void onNothingSelected() {

    }
}
