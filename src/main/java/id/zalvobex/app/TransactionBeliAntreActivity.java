/*
 * Lets the user pick a lot count with a seek bar and a price with plus/minus buttons or by tapping
 * a row of a list, shows the resulting total and its share of a fixed balance, then passes the
 * choice to TransactionBeliKonfirmasiActivity. Every handler shares the fields price, lot,
 * total_price, progressValue and activePriceLot, and each recomputes total_price as lot × price ×
 * 100 and the percentage as total_price × 100 / saldo. A drop-down menu switches the header
 * between showing the total price and the lot count. While that menu is open the other controls
 * are disabled until one of its options or Back closes it.
 */
package id.zalvobex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.adapters.HargaPermintaanAdapter;
import id.zalvobex.app.models.HargaPermintaan;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements RecyclerViewHargaPermintaanListener; addData hands recyclerViewHargaPermintaanClicked
 * to the adapter as a method reference, so a tapped row sets the price used by all the other
 * handlers.
 */
public class TransactionBeliAntreActivity extends BaseActivity implements RecyclerViewHargaPermintaanListener {

    private static final String TAG = "TransactionBeliAntreActivity";

    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    private ImageView imgLogo;
    private TextView txtCode;
    private TextView txtName;
    private TextView txtProfitLoss;
    private TextView txtLotAvailable;
    private TextView txtSaldoTersedia;
    private TextView txtSaldoTersediaPersen;
    private SeekBar seekBar;
    private TextView txtTotalPriceAtas;
    private TextView txtLotAtas;
    private TextView txtTotalPriceSatuanAtas;
    private TextView txtLotSatuanAtas;
    private CardView cardBeliSaham;

    private LinearLayout layoutDropDown;

    private LinearLayout layoutBeli;
    private LinearLayout layoutBeliFree;
    private LinearLayout layoutBeliPrice;
    private LinearLayout layoutBeliLot;

    private TextView txtPrice;
    private ImageView imgMinus;
    private ImageView imgPlus;

    private RecyclerView recyclerViewHargaPermintaan;
    private HargaPermintaanAdapter mAdapterHargaPermintaan;

    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    /**
     * Holds "Price" or "Lot" and is compared with equals; the seek bar treats any value other than
     * "Price" as lot mode, and the value is forwarded as an extra to the confirmation screen.
     */
    private String activePriceLot = "Price";

    private String code = "";
    private String name = "";

    /**
     * Divisor of every percentage shown, so it must stay non-zero; the integer division truncates,
     * so 1,999,999 of 1,000,000 shows as 199%.
     */
    private Integer saldo = 1000000;
    private Integer lot_available = 100;
    /**
     * Field initialisers run in declaration order, so this copies the 100 already held by
     * lot_available; declaring price above lot_available would be an illegal forward reference and
     * would not compile.
     */
    private Integer price = lot_available;
    private Integer lot = 0;
    private Integer total_price = 0;

    /**
     * Last seek bar position, reused when the mode changes; it starts at 30 to match the 30 lots
     * set in onCreate, so switching mode before touching the seek bar keeps 30 lots.
     */
    private Integer progressValue = 30;

    private ArrayList<HargaPermintaan> hargaPermintaanArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_beli_antre);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        imgLogo = (ImageView) findViewById(R.id.img_logo);
        txtCode = (TextView) findViewById(R.id.txt_code);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtProfitLoss = (TextView) findViewById(R.id.txt_profit_loss);
        txtLotAvailable = (TextView) findViewById(R.id.txt_lot_available);
        txtSaldoTersedia = (TextView) findViewById(R.id.txt_saldo_tersedia);
        txtSaldoTersediaPersen = (TextView) findViewById(R.id.txt_saldo_tersedia_persen);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        txtTotalPriceAtas = (TextView) findViewById(R.id.txt_total_price_atas);
        txtLotAtas = (TextView) findViewById(R.id.txt_lot_atas);
        txtTotalPriceSatuanAtas = (TextView) findViewById(R.id.txt_total_price_satuan_atas);
        txtLotSatuanAtas = (TextView) findViewById(R.id.txt_lot_satuan_atas);
        cardBeliSaham = (CardView) findViewById(R.id.card_beli_saham);

        layoutDropDown = (LinearLayout) findViewById(R.id.layout_drop_down);

        layoutBeli = (LinearLayout) findViewById(R.id.layout_beli);
        layoutBeliFree = (LinearLayout) findViewById(R.id.layout_beli_free);
        layoutBeliPrice = (LinearLayout) findViewById(R.id.layout_beli_price);
        layoutBeliLot = (LinearLayout) findViewById(R.id.layout_beli_lot);

        txtPrice = (TextView) findViewById(R.id.txt_price);
        imgMinus = (ImageView) findViewById(R.id.img_minus);
        imgPlus = (ImageView) findViewById(R.id.img_plus);

        recyclerViewHargaPermintaan = (RecyclerView) findViewById(R.id.rv_harga_permintaan);

        layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);

        // Separators are set explicitly so every number renders the same way on any device locale,
        // for example 1000000 as "1.000.000".
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');

        // The pattern groups by three and drops an empty fraction, so the integer amounts used
        // here show no decimal part.
        DecimalFormat formatter = new DecimalFormat("#,###,###.##", symbols);

        // Starting state with price 100: total = 100 × 30 × 100 = 300,000, shown as "300.000", and
        // the percentage is 300,000 × 100 / 1,000,000 = 30, shown as "30%".
        this.lot = 30;
        this.total_price = this.price * 30 * 100;
        this.txtTotalPriceAtas.setText(formatter.format(this.total_price));
        this.txtSaldoTersediaPersen.setText(formatter.format(this.total_price * 100 / this.saldo) + "%");
        this.txtSaldoTersedia.setText("Rp " + formatter.format(this.saldo));

        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both branches set lot to the seek bar progress and recompute the total, and they
                // differ only in which header text is shown. For example, progress 50 at price 100
                // gives 50 × 100 × 100 = 500,000 and 50%.
                if (activePriceLot.equals("Price")) {
                    progressValue = progress;
                    txtLotAtas.setVisibility(View.GONE);
                    txtLotSatuanAtas.setVisibility(View.GONE);
                    txtTotalPriceAtas.setVisibility(View.VISIBLE);
                    txtTotalPriceSatuanAtas.setVisibility(View.VISIBLE);
                    TransactionBeliAntreActivity.this.lot = progress;
                    TransactionBeliAntreActivity.this.total_price = TransactionBeliAntreActivity.this.lot * price * 100;
                    TransactionBeliAntreActivity.this.txtTotalPriceAtas.setText(formatter.format(TransactionBeliAntreActivity.this.total_price));
                    // The 100L makes the product a long before dividing by saldo, and the result
                    // is truncated toward zero.
                    TransactionBeliAntreActivity.this.txtSaldoTersediaPersen.setText(formatter.format(TransactionBeliAntreActivity.this.total_price * 100L / TransactionBeliAntreActivity.this.saldo) + "%");
                    TransactionBeliAntreActivity.this.txtSaldoTersedia.setText("Rp " + formatter.format(TransactionBeliAntreActivity.this.saldo));
                } else {
                    progressValue = progress;
                    txtLotAtas.setVisibility(View.VISIBLE);
                    txtLotSatuanAtas.setVisibility(View.VISIBLE);
                    txtTotalPriceAtas.setVisibility(View.GONE);
                    txtTotalPriceSatuanAtas.setVisibility(View.GONE);
                    TransactionBeliAntreActivity.this.lot = progress;
                    TransactionBeliAntreActivity.this.total_price = TransactionBeliAntreActivity.this.lot * price * 100;
                    TransactionBeliAntreActivity.this.txtLotAtas.setText(formatter.format(TransactionBeliAntreActivity.this.lot));
                    TransactionBeliAntreActivity.this.txtSaldoTersediaPersen.setText(formatter.format(TransactionBeliAntreActivity.this.total_price * 100L / TransactionBeliAntreActivity.this.saldo) + "%");
                    TransactionBeliAntreActivity.this.txtSaldoTersedia.setText("Rp " + formatter.format(TransactionBeliAntreActivity.this.saldo));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Changes only the price and reuses the current lot; the header total text is updated even
        // when lot mode has hidden it.
        this.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lot is kept and the total is recomputed from the new price. The price does
                // not go below one step of 10.
                if (TransactionBeliAntreActivity.this.price > 10) {
                    TransactionBeliAntreActivity.this.price = TransactionBeliAntreActivity.this.price - 10;
                }
                TransactionBeliAntreActivity.this.txtPrice.setText(formatter.format(TransactionBeliAntreActivity.this.price));
                TransactionBeliAntreActivity.this.total_price = TransactionBeliAntreActivity.this.lot * TransactionBeliAntreActivity.this.price * 100;
                TransactionBeliAntreActivity.this.txtTotalPriceAtas.setText(formatter.format(TransactionBeliAntreActivity.this.total_price));
                TransactionBeliAntreActivity.this.txtSaldoTersediaPersen.setText(formatter.format(TransactionBeliAntreActivity.this.total_price * 100L / TransactionBeliAntreActivity.this.saldo) + "%");
            }
        });

        this.imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the price by 10 per tap with no upper bound; the total and percentage are
                // recomputed from the existing lot.
                TransactionBeliAntreActivity.this.price = TransactionBeliAntreActivity.this.price + 10;
                TransactionBeliAntreActivity.this.txtPrice.setText(formatter.format(TransactionBeliAntreActivity.this.price));
                TransactionBeliAntreActivity.this.total_price = TransactionBeliAntreActivity.this.lot * TransactionBeliAntreActivity.this.price * 100;
                TransactionBeliAntreActivity.this.txtTotalPriceAtas.setText(formatter.format(TransactionBeliAntreActivity.this.total_price));
                TransactionBeliAntreActivity.this.txtSaldoTersediaPersen.setText(formatter.format(TransactionBeliAntreActivity.this.total_price * 100L / TransactionBeliAntreActivity.this.saldo) + "%");
            }
        });

        // Opens the mode menu and disables Back, the drop-down itself, the seek bar and the card,
        // so nothing else can change state until an option or onBackPressed re-enables them.
        this.layoutDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutBackArrow.setEnabled(false);
                toolbarBackArrow.setEnabled(false);
                layoutDropDown.setEnabled(false);
                seekBar.setEnabled(false);
                cardBeliSaham.setEnabled(false);
                layoutBeli.setVisibility(View.VISIBLE);
            }
        });

        // Closes the menu and re-enables the controls without touching the mode, lot or price.
        this.layoutBeliFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutBackArrow.setEnabled(true);
                toolbarBackArrow.setEnabled(true);
                layoutDropDown.setEnabled(true);
                seekBar.setEnabled(true);
                cardBeliSaham.setEnabled(true);
                layoutBeli.setVisibility(View.GONE);
            }
        });

        this.layoutBeliPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutBackArrow.setEnabled(true);
                toolbarBackArrow.setEnabled(true);
                layoutDropDown.setEnabled(true);
                seekBar.setEnabled(true);
                cardBeliSaham.setEnabled(true);
                TransactionBeliAntreActivity.this.activePriceLot = "Price";
                txtLotAtas.setVisibility(View.GONE);
                txtLotSatuanAtas.setVisibility(View.GONE);
                txtTotalPriceAtas.setVisibility(View.VISIBLE);
                txtTotalPriceSatuanAtas.setVisibility(View.VISIBLE);
                // Lot is re-derived from the last seek bar position, and the total is rebuilt with
                // the current price, so the header shows values consistent with the newly chosen
                // mode.
                TransactionBeliAntreActivity.this.lot = TransactionBeliAntreActivity.this.progressValue;
                TransactionBeliAntreActivity.this.total_price = TransactionBeliAntreActivity.this.progressValue * price * 100;
                txtTotalPriceAtas.setText(formatter.format(TransactionBeliAntreActivity.this.total_price));
                TransactionBeliAntreActivity.this.txtSaldoTersediaPersen.setText(formatter.format(TransactionBeliAntreActivity.this.total_price * 100L / TransactionBeliAntreActivity.this.saldo) + "%");
                TransactionBeliAntreActivity.this.txtSaldoTersedia.setText("Rp " + formatter.format(TransactionBeliAntreActivity.this.saldo));
                layoutBeli.setVisibility(View.GONE);
            }
        });

        this.layoutBeliLot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutBackArrow.setEnabled(true);
                toolbarBackArrow.setEnabled(true);
                layoutDropDown.setEnabled(true);
                seekBar.setEnabled(true);
                cardBeliSaham.setEnabled(true);
                // Mirror of the Price option: same re-enabling and recomputation, but the header
                // shows the lot count instead of the total.
                TransactionBeliAntreActivity.this.activePriceLot = "Lot";
                txtLotAtas.setVisibility(View.VISIBLE);
                txtLotSatuanAtas.setVisibility(View.VISIBLE);
                txtTotalPriceAtas.setVisibility(View.GONE);
                txtTotalPriceSatuanAtas.setVisibility(View.GONE);
                TransactionBeliAntreActivity.this.lot = TransactionBeliAntreActivity.this.progressValue;
                TransactionBeliAntreActivity.this.total_price = TransactionBeliAntreActivity.this.progressValue * price * 100;
                txtLotAtas.setText(formatter.format(TransactionBeliAntreActivity.this.lot));
                TransactionBeliAntreActivity.this.txtSaldoTersediaPersen.setText(formatter.format(TransactionBeliAntreActivity.this.total_price * 100L / TransactionBeliAntreActivity.this.saldo) + "%");
                TransactionBeliAntreActivity.this.txtSaldoTersedia.setText("Rp " + formatter.format(TransactionBeliAntreActivity.this.saldo));
                layoutBeli.setVisibility(View.GONE);
            }
        });

        // The arrow and its surrounding layout both close the screen; both are disabled while the
        // menu is open.
        this.toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only hides the offline panel; nothing is reloaded here.
        this.btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutOffline.setVisibility(View.GONE);
            }
        });

        this.cardBeliSaham.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the current shared state; code and name go out as the fields hold them,
                // and activePriceLot tells the next screen which mode was active.
                Intent intent = new Intent(getApplicationContext(), TransactionBeliKonfirmasiActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("name", name);
                intent.putExtra("price", price);
                intent.putExtra("lot", lot);
                intent.putExtra("total_price", total_price);
                intent.putExtra("activePriceLot", activePriceLot);
                startActivity(intent);
            }
        });

        // Called after all listeners are attached, so a row tap can already reach
        // recyclerViewHargaPermintaanClicked.
        addData();
    }

    /**
     * Rebuilds the list from four fixed rows; clearing first keeps a repeated call from appending
     * duplicates. Each call also creates a new adapter and layout manager and attaches them.
     */
    private void addData() {
        if (hargaPermintaanArrayList.size() > 0) {
            hargaPermintaanArrayList.clear();
        }
        hargaPermintaanArrayList.add(new HargaPermintaan(28437, 4610, 4620, 10500));
        hargaPermintaanArrayList.add(new HargaPermintaan(52523, 4600, 4630, 19814));
        hargaPermintaanArrayList.add(new HargaPermintaan(27264, 4590, 4640, 13561));
        hargaPermintaanArrayList.add(new HargaPermintaan(23151, 4580, 4650, 14730));
        // The method reference is the row-click callback; the adapter reports the tapped row's
        // values through it.
        mAdapterHargaPermintaan = new HargaPermintaanAdapter(hargaPermintaanArrayList, getApplicationContext(), this::recyclerViewHargaPermintaanClicked);
        LinearLayoutManager layoutManagerHargaPermintaan = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewHargaPermintaan.setLayoutManager(layoutManagerHargaPermintaan);
        recyclerViewHargaPermintaan.setAdapter(mAdapterHargaPermintaan);
    }

    @Override
    public void onBackPressed() {
        // With the menu open, Back acts like the Free option, closing the menu and re-enabling the
        // controls; otherwise it finishes the screen directly without calling super.
        if (layoutBeli.getVisibility() == View.VISIBLE) {
            layoutBackArrow.setEnabled(true);
            toolbarBackArrow.setEnabled(true);
            layoutDropDown.setEnabled(true);
            seekBar.setEnabled(true);
            cardBeliSaham.setEnabled(true);
            layoutBeli.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Only the price argument is used; it replaces the field while the lot stays. For example,
     * with 30 lots a row price of 4610 gives 30 × 4610 × 100 = 13,830,000, shown as "13.830.000",
     * and 13,830,000 × 100 / 1,000,000 = 1383, shown as "1.383%".
     */
    @Override
    public void recyclerViewHargaPermintaanClicked(View view, Integer bidVolume, Integer price, Integer offerPrice, Integer offerVolume) {
        // The same formatter setup as in onCreate is rebuilt here, because that one is a local
        // variable of onCreate.
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');

        DecimalFormat formatter = new DecimalFormat("#,###,###.##", symbols);

        // The parameter shadows the field, so this.price is needed to store the tapped price for
        // the plus/minus buttons and the confirmation extras.
        this.price = price;
        this.txtPrice.setText(formatter.format(price));
        this.total_price = this.lot * this.price * 100;
        this.txtTotalPriceAtas.setText(formatter.format(this.total_price));
        this.txtSaldoTersediaPersen.setText(formatter.format(this.total_price * 100L / this.saldo) + "%");
    }

}
