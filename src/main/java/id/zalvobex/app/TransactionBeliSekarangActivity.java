/*
 * Builds a buy-order screen where a seek bar picks a lot count, shows the order value and its
 * share of the balance, and passes the order to TransactionBeliKonfirmasiActivity. All handlers
 * share the fields lot, total_price, progressValue and activePriceLot. The seek bar writes them,
 * the Price and Lot options switch activePriceLot and recompute from the stored progressValue, and
 * the card click sends the current values as intent extras. Opening the drop-down disables the
 * other controls until an option or the back key closes it. The two modes use the same arithmetic
 * and differ only in which text views are shown and filled.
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TransactionBeliSekarangActivity extends BaseActivity {
    private static final String TAG = "TransactionBeliSekarangActivity";

    // Widget
    private TextView toolbarTitle, txtCode, txtName, txtProfitLoss, txtLotAvailable, txtSaldoTersedia, txtTotalPriceAtas, txtLotAtas, txtTotalPriceSatuanAtas, txtLotSatuanAtas, txtTotalPriceBawah, txtLotBawah;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow, layoutDropDown, layoutBeli, layoutBeliFree, layoutBeliPrice, layoutBeliLot, layoutOffline, btnRetry;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    private CardView cardBeliSaham;
    private ImageView imgLogo;
    private SeekBar seekBar;

    // Data
    private String activePriceLot = "Price", code = "", name = "";
    /**
     * Field initializers run in order, so price takes the value lot_available already holds, 100.
     * Each lot counts as 100 units of price, which is why every total multiplies by 100.
     * progressValue starts at 30 to match the lot of 30 set in onCreate, so switching mode before
     * the seek bar moves keeps the same order.
     */
    private Integer saldo = 1000000, lot_available = 100, price = lot_available, total_price = 0, lot = 0, progressValue = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_beli_sekarang);

        // Widget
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
        seekBar = findViewById(R.id.seek_bar);
        txtTotalPriceAtas = findViewById(R.id.txt_total_price_atas);
        txtLotAtas = findViewById(R.id.txt_lot_atas);
        txtTotalPriceSatuanAtas = findViewById(R.id.txt_total_price_satuan_atas);
        txtLotSatuanAtas = findViewById(R.id.txt_lot_satuan_atas);
        txtTotalPriceBawah = findViewById(R.id.txt_total_price_bawah);
        txtLotBawah = findViewById(R.id.txt_lot_bawah);
        cardBeliSaham = findViewById(R.id.card_beli_saham);
        layoutDropDown = findViewById(R.id.layout_drop_down);
        layoutBeli = findViewById(R.id.layout_beli);
        layoutBeliFree = findViewById(R.id.layout_beli_free);
        layoutBeliPrice = findViewById(R.id.layout_beli_price);
        layoutBeliLot = findViewById(R.id.layout_beli_lot);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        // Grouping uses '.' and decimals use ',' whatever the locale. With the pattern below, the
        // integer 300000 prints as "300.000", and whole numbers get no decimal part.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        DecimalFormat formatter = new DecimalFormat("#,###,###.##", symbols);

        // Init
        lot = 30;
        // Initial order of 30 lots gives total_price = 100 * 30 * 100 = 300000. Only the
        // Price-mode views are filled here, which matches the default activePriceLot.
        total_price = price * 30 * 100;
        txtLotBawah.setText("("+formatter.format(lot)+" lot)");
        txtTotalPriceAtas.setText(formatter.format(total_price));
        // The share is computed in int arithmetic with truncating division: (300000 * 100) /
        // 1000000 = 30. With price 100 and saldo 1000000 the percentage equals the lot count;
        // other values would drop any fractional part.
        txtSaldoTersedia.setText(formatter.format((total_price * 100) / saldo) + "% dari saldo tersedia\nRp "+formatter.format(saldo));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (activePriceLot.equals("Price")) {
                    progressValue = progress;
                    txtLotAtas.setVisibility(View.GONE);
                    txtLotSatuanAtas.setVisibility(View.GONE);
                    txtLotBawah.setVisibility(View.VISIBLE);
                    txtTotalPriceAtas.setVisibility(View.VISIBLE);
                    txtTotalPriceSatuanAtas.setVisibility(View.VISIBLE);
                    txtTotalPriceBawah.setVisibility(View.GONE);

                    lot = progress;
                    total_price = progress * price * 100;
                    txtLotBawah.setText("("+formatter.format(lot)+" lot)");
                    txtTotalPriceAtas.setText(formatter.format(total_price));
                    txtSaldoTersedia.setText(formatter.format((total_price * 100) / saldo) + "% dari saldo tersedia\nRp "+formatter.format(saldo));
                } else {
                    progressValue = progress;
                    txtLotAtas.setVisibility(View.VISIBLE);
                    txtLotSatuanAtas.setVisibility(View.VISIBLE);
                    txtLotBawah.setVisibility(View.GONE);
                    txtTotalPriceAtas.setVisibility(View.GONE);
                    txtTotalPriceSatuanAtas.setVisibility(View.GONE);
                    txtTotalPriceBawah.setVisibility(View.VISIBLE);

                    lot = progress;
                    total_price = progress * price * 100;
                    txtTotalPriceBawah.setText("(Rp "+formatter.format(total_price)+")");
                    txtLotAtas.setText(formatter.format(lot));
                    txtSaldoTersedia.setText(formatter.format((total_price * 100) / saldo) + "% dari saldo tersedia\nRp "+formatter.format(saldo));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Opening the option panel disables back navigation, the seek bar and the buy card, so
        // nothing changes the order while a mode is being chosen. Every path that hides layoutBeli
        // re-enables the same five views.
        layoutDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutBackArrow.setEnabled(false);
                toolbarBackArrow.setEnabled(false);
                layoutDropDown.setEnabled(false);
                seekBar.setEnabled(false);
                cardBeliSaham.setEnabled(false);
                layoutBeli.setVisibility(View.VISIBLE);
            }
        });

        // Closes the panel without changing activePriceLot or the totals.
        layoutBeliFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutBackArrow.setEnabled(true);
                toolbarBackArrow.setEnabled(true);
                layoutDropDown.setEnabled(true);
                seekBar.setEnabled(true);
                cardBeliSaham.setEnabled(true);
                layoutBeli.setVisibility(View.GONE);
            }
        });

        // Switches to Price mode and recomputes from progressValue instead of reading the seek
        // bar, giving the same numbers as the last seek bar change.
        layoutBeliPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutBackArrow.setEnabled(true);
                toolbarBackArrow.setEnabled(true);
                layoutDropDown.setEnabled(true);
                seekBar.setEnabled(true);
                cardBeliSaham.setEnabled(true);

                activePriceLot = "Price";
                txtLotAtas.setVisibility(View.GONE);
                txtLotSatuanAtas.setVisibility(View.GONE);
                txtLotBawah.setVisibility(View.VISIBLE);
                txtTotalPriceAtas.setVisibility(View.VISIBLE);
                txtTotalPriceSatuanAtas.setVisibility(View.VISIBLE);
                txtTotalPriceBawah.setVisibility(View.GONE);

                lot = progressValue;
                total_price = progressValue * price * 100;
                txtLotBawah.setText("("+formatter.format(lot)+" lot)");
                txtTotalPriceAtas.setText(formatter.format(total_price));
                txtSaldoTersedia.setText(formatter.format((total_price * 100) / saldo) + "% dari saldo tersedia\nRp "+formatter.format(saldo));

                layoutBeli.setVisibility(View.GONE);
            }
        });

        // Same steps as the Price option, but it sets the Lot-mode visibility and fills the
        // bracketed price line and the lot figure.
        layoutBeliLot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutBackArrow.setEnabled(true);
                toolbarBackArrow.setEnabled(true);
                layoutDropDown.setEnabled(true);
                seekBar.setEnabled(true);
                cardBeliSaham.setEnabled(true);

                activePriceLot = "Lot";
                txtLotAtas.setVisibility(View.VISIBLE);
                txtLotSatuanAtas.setVisibility(View.VISIBLE);
                txtLotBawah.setVisibility(View.GONE);
                txtTotalPriceAtas.setVisibility(View.GONE);
                txtTotalPriceSatuanAtas.setVisibility(View.GONE);
                txtTotalPriceBawah.setVisibility(View.VISIBLE);

                lot = progressValue;
                total_price = progressValue * price * 100;
                txtTotalPriceBawah.setText("(Rp "+formatter.format(total_price)+")");
                txtLotAtas.setText(formatter.format(lot));
                txtSaldoTersedia.setText(formatter.format((total_price * 100) / saldo) + "% dari saldo tersedia\nRp "+formatter.format(saldo));

                layoutBeli.setVisibility(View.GONE);
            }
        });

        // The arrow icon and its surrounding layout both finish the activity, so either touch
        // target works.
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

        // Only hides the offline layout; no reload starts from here.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutOffline.setVisibility(View.GONE);
            }
        });

        // Sends the current order to the confirmation screen. The Integer fields are unboxed into
        // int extras, so the receiver must read them with getIntExtra.
        cardBeliSaham.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        addData();
    }

    /**
     * The back key first closes an open option panel and restores the controls, the same way the
     * panel options do. It finishes the activity only when the panel is hidden.
     */
    @Override
    public void onBackPressed() {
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

    private void addData() {

    }
}
