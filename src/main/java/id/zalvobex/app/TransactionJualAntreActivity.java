/*
 * Drives a sell-order screen where the user picks a lot count with a seek bar and a unit price
 * with plus/minus buttons or by tapping a row of a fixed four-row price list, then sees the
 * resulting total and its share of a fixed balance. The handlers share the fields price, lot and
 * total_price; the total is always recomputed as lot × price × 100 and the percentage as total ×
 * 100 / saldo. A drop-down overlay switches between "Price" and "Lot" display modes, and while it
 * is open the other controls are disabled. Tapping the sell card passes the current values to the
 * confirmation screen.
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
 * Implements the row-click listener so the price-list adapter can report taps back to this screen.
 */
public class TransactionJualAntreActivity extends BaseActivity implements RecyclerViewHargaPermintaanListener {
    private static final String TAG = TransactionJualAntreActivity.class.getSimpleName();
    private ImageView toolbarBackArrow, imgLogo, imgMinus, imgPlus;
    private LinearLayout layoutBackArrow, layoutDropDown, layoutJual, layoutJualFree, layoutJualPrice, layoutJualLot,
            layoutOffline, btnRetry;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    private TextView toolbarTitle, txtCode, txtName, txtProfitLoss, txtLotAvailable, txtSaldoTersedia,
            txtSaldoTersediaPersen, txtTotalPriceAtas, txtLotAtas, txtTotalPriceSatuanAtas, txtLotSatuanAtas,
            txtPrice;
    private SeekBar seekBar;
    private CardView cardJualSaham;
    private RecyclerView recyclerViewHargaPermintaan;
    /**
     * Holds either "Price" or "Lot"; onProgressChanged treats any value other than "Price" as Lot
     * mode.
     */
    private String activePriceLot = "Price";
    private String code = "";
    private String name = "";

    /**
     * Divisor of every percentage calculation, so it must stay non-zero or the division throws
     * ArithmeticException.
     */
    private Integer saldo = 1000000;
    private Integer lot_available = 100;
    /**
     * Starts at 100 and changes by steps of 10 or is replaced by the price of a tapped row.
     */
    private Integer price = 100;
    private Integer total_price = 0;
    private Integer lot = 0;

    /**
     * Remembers the last seek bar position so a mode switch can recompute lot without reading the
     * seek bar; it starts at 30 to match the lot set in onCreate.
     */
    private Integer progressValue = 30;

    private HargaPermintaanAdapter mAdapterHargaPermintaan;
    private ArrayList<HargaPermintaan> hargaPermintaanArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_jual_antre);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        imgLogo = findViewById(R.id.img_logo);
        txtCode = findViewById(R.id.txt_code);
        txtName = findViewById(R.id.txt_name);
        txtProfitLoss = findViewById(R.id.txt_profit_loss);
        txtLotAvailable = findViewById(R.id.txt_lot_available);
        txtSaldoTersedia = findViewById(R.id.txt_saldo_tersedia);
        txtSaldoTersediaPersen = findViewById(R.id.txt_saldo_tersedia_persen);
        seekBar = findViewById(R.id.seek_bar);
        txtTotalPriceAtas = findViewById(R.id.txt_total_price_atas);
        txtLotAtas = findViewById(R.id.txt_lot_atas);
        txtTotalPriceSatuanAtas = findViewById(R.id.txt_total_price_satuan_atas);
        txtLotSatuanAtas = findViewById(R.id.txt_lot_satuan_atas);
        cardJualSaham = findViewById(R.id.card_jual_saham);
        layoutDropDown = findViewById(R.id.layout_drop_down);
        layoutJual = findViewById(R.id.layout_jual);
        layoutJualFree = findViewById(R.id.layout_jual_free);
        layoutJualPrice = findViewById(R.id.layout_jual_price);
        layoutJualLot = findViewById(R.id.layout_jual_lot);
        txtPrice = findViewById(R.id.txt_price);
        imgMinus = findViewById(R.id.img_minus);
        imgPlus = findViewById(R.id.img_plus);
        recyclerViewHargaPermintaan = findViewById(R.id.rv_harga_permintaan);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        // Forces '.' for grouping and ',' for decimals whatever the device locale, so 1000000 is
        // shown as "1.000.000".
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        DecimalFormat df = new DecimalFormat("#,###,###.##", symbols);

        // Seeds the display for 30 lots: 100 × 30 × 100 = 300000 is shown as "300.000", and 300000
        // × 100 / 1000000 = 30 gives "30%"; this step multiplies in int, while the handlers below
        // use 100L.
        lot = 30;
        total_price = price * 30 * 100;
        txtTotalPriceAtas.setText(df.format(total_price));
        txtSaldoTersediaPersen.setText(df.format(total_price * 100 / saldo) + "%");
        txtSaldoTersedia.setText("Rp " + df.format(saldo));

        // Also fires when the progress is changed from code, since fromUser is not checked;
        // progressValue is updated in both modes.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (activePriceLot.equals("Price")) {
                    progressValue = progress;
                    txtLotAtas.setVisibility(View.GONE);
                    txtLotSatuanAtas.setVisibility(View.GONE);
                    txtTotalPriceAtas.setVisibility(View.VISIBLE);
                    txtTotalPriceSatuanAtas.setVisibility(View.VISIBLE);

                    lot = progress;
                    total_price = progress * price * 100;
                    txtTotalPriceAtas.setText(df.format(total_price));
                    // The 100L widens the percentage step to long, and integer division truncates;
                    // for example 7 lots at 4610 gives 3227000 × 100 / 1000000 = 322, so "322%",
                    // which can exceed 100.
                    txtSaldoTersediaPersen.setText(df.format(total_price * 100L / saldo) + "%");
                    txtSaldoTersedia.setText("Rp " + df.format(saldo));
                } else {
                    progressValue = progress;
                    txtLotAtas.setVisibility(View.VISIBLE);
                    txtLotSatuanAtas.setVisibility(View.VISIBLE);
                    txtTotalPriceAtas.setVisibility(View.GONE);
                    txtTotalPriceSatuanAtas.setVisibility(View.GONE);

                    // The total is still recomputed so the percentage stays correct, but
                    // txtTotalPriceAtas is hidden and not refreshed here; switching back to Price
                    // mode rewrites it from progressValue.
                    lot = progress;
                    total_price = progress * price * 100;
                    txtLotAtas.setText(df.format(lot));
                    txtSaldoTersediaPersen.setText(df.format(total_price * 100L / saldo) + "%");
                    txtSaldoTersedia.setText("Rp " + df.format(saldo));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Price moves in steps of 10 and does not go below 10. The lot is kept and the
                // total and percentage are recomputed from the new price.
                if (price > 10) {
                    price = price - 10;
                }
                // The label is rewritten even when the price was already at the floor and did not
                // change.
                txtPrice.setText(df.format(price));
                total_price = lot * price * 100;
                txtTotalPriceAtas.setText(df.format(total_price));
                txtSaldoTersediaPersen.setText(df.format(total_price * 100L / saldo) + "%");
            }
        });

        imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no upper limit; the total and percentage are recomputed with the
                // unchanged lot.
                price = price + 10;
                txtPrice.setText(df.format(price));
                total_price = lot * price * 100;
                txtTotalPriceAtas.setText(df.format(total_price));
                txtSaldoTersediaPersen.setText(df.format(total_price * 100L / saldo) + "%");
            }
        });

        layoutDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the overlay disables the back arrows, the drop-down, the seek bar and
                // the sell card so only the overlay options respond; every path that closes it
                // re-enables the same five views.
                layoutBackArrow.setEnabled(false);
                toolbarBackArrow.setEnabled(false);
                layoutDropDown.setEnabled(false);
                seekBar.setEnabled(false);
                cardJualSaham.setEnabled(false);
                layoutJual.setVisibility(View.VISIBLE);
            }
        });

        layoutJualFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the overlay without changing the mode or any amounts.
                layoutBackArrow.setEnabled(true);
                toolbarBackArrow.setEnabled(true);
                layoutDropDown.setEnabled(true);
                seekBar.setEnabled(true);
                cardJualSaham.setEnabled(true);
                layoutJual.setVisibility(View.GONE);
            }
        });

        layoutJualPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutBackArrow.setEnabled(true);
                toolbarBackArrow.setEnabled(true);
                layoutDropDown.setEnabled(true);
                seekBar.setEnabled(true);
                cardJualSaham.setEnabled(true);

                // Switching to Price mode shows the total labels and recomputes lot and total from
                // the remembered seek position.
                activePriceLot = "Price";
                txtLotAtas.setVisibility(View.GONE);
                txtLotSatuanAtas.setVisibility(View.GONE);
                txtTotalPriceAtas.setVisibility(View.VISIBLE);
                txtTotalPriceSatuanAtas.setVisibility(View.VISIBLE);

                lot = progressValue;
                total_price = progressValue * price * 100;
                txtTotalPriceAtas.setText(df.format(total_price));
                txtSaldoTersediaPersen.setText(df.format(total_price * 100L / saldo) + "%");
                txtSaldoTersedia.setText("Rp " + df.format(saldo));
                layoutJual.setVisibility(View.GONE);
            }
        });

        layoutJualLot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutBackArrow.setEnabled(true);
                toolbarBackArrow.setEnabled(true);
                layoutDropDown.setEnabled(true);
                seekBar.setEnabled(true);
                cardJualSaham.setEnabled(true);

                // Switching to Lot mode shows the lot labels instead and recomputes the same
                // values, so the percentage stays consistent across modes.
                activePriceLot = "Lot";
                txtLotAtas.setVisibility(View.VISIBLE);
                txtLotSatuanAtas.setVisibility(View.VISIBLE);
                txtTotalPriceAtas.setVisibility(View.GONE);
                txtTotalPriceSatuanAtas.setVisibility(View.GONE);

                lot = progressValue;
                total_price = progressValue * price * 100;
                txtLotAtas.setText(df.format(lot));
                txtSaldoTersediaPersen.setText(df.format(total_price * 100L / saldo) + "%");
                txtSaldoTersedia.setText("Rp " + df.format(saldo));

                layoutJual.setVisibility(View.GONE);
            }
        });

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow and its surrounding layout both close the screen, and both are
                // disabled while the overlay is open.
                finish();
            }
        });

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the offline layout; nothing is reloaded.
                layoutOffline.setVisibility(View.GONE);
            }
        });

        cardJualSaham.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries the shared field values as they stand at the moment of the
                // tap.
                Intent intent = new Intent(getApplicationContext(), TransactionJualKonfirmasiActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("name", name);
                intent.putExtra("price", price);
                intent.putExtra("lot", lot);
                intent.putExtra("total_price", total_price);
                intent.putExtra("activePriceLot", activePriceLot);
                startActivity(intent);
            }
        });

        // Runs after all listeners are attached, so the list is filled last.
        addData();
    }

    /**
     * Clears the list so repeated calls do not duplicate rows, adds four fixed rows, then attaches
     * a new adapter with this activity as its click listener.
     */
    private void addData() {
        if (hargaPermintaanArrayList.size() > 0) {
            hargaPermintaanArrayList.clear();
        }

        hargaPermintaanArrayList.add(new HargaPermintaan(28437, 4610, 4620, 10500));
        hargaPermintaanArrayList.add(new HargaPermintaan(52523, 4600, 4630, 19814));
        hargaPermintaanArrayList.add(new HargaPermintaan(27264, 4590, 4640, 13561));
        hargaPermintaanArrayList.add(new HargaPermintaan(23151, 4580, 4650, 14730));

        mAdapterHargaPermintaan = new HargaPermintaanAdapter(hargaPermintaanArrayList, getApplicationContext(), this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewHargaPermintaan.setLayoutManager(mLayoutManager);
        recyclerViewHargaPermintaan.setAdapter(mAdapterHargaPermintaan);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the open overlay, mirroring the free-area tap, and only finishes the
        // screen when no overlay is shown.
        if (layoutJual.getVisibility() == View.VISIBLE) {
            layoutBackArrow.setEnabled(true);
            toolbarBackArrow.setEnabled(true);
            layoutDropDown.setEnabled(true);
            seekBar.setEnabled(true);
            cardJualSaham.setEnabled(true);
            layoutJual.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * The price parameter shadows the field, so this.price is assigned explicitly; the formatter
     * is rebuilt here because the one in onCreate is local to that method.
     */
    @Override
    public void recyclerViewHargaPermintaanClicked(View v, Integer bidVolume, Integer price, Integer offerPrice, Integer offerVolume) {
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        DecimalFormat df = new DecimalFormat("#,###,###.##", symbols);

        this.price = price;
        txtPrice.setText(df.format(this.price));

        // Keeps the current lot; for example, a row price of 4600 at 30 lots gives 30 × 4600 × 100
        // = 13800000, shown as "13.800.000" with 1380%. txtLotAtas is not touched.
        total_price = lot * this.price * 100;
        txtTotalPriceAtas.setText(df.format(total_price));
        txtSaldoTersediaPersen.setText(df.format(total_price * 100L / saldo) + "%");
    }
}
