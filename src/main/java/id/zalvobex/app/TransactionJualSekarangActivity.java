/*
 * Runs a screen where a seek bar picks a lot count and a price of 100 per unit, and shows the
 * total price and what share of a fixed balance it uses. Every seek bar move, and every pick from
 * the drop-down panel, runs the same formula, totalPrice = price * lot * 100. The result goes into
 * views chosen by activePriceLot. activePriceLot, lot, totalPrice and progressValue are fields
 * shared by the seek bar listener, the panel options and the card click. The card click sends the
 * current values on to TransactionJualKonfirmasiActivity as intent extras.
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

public class TransactionJualSekarangActivity extends BaseActivity {
    private static final String TAG = "TransactionJualSekarangActivity";
    /**
     * Holds either "Price" or "Lot". It decides which views carry the main figure, and it is
     * passed on in the intent. Any value other than "Price" is treated as Lot mode.
     */
    private String activePriceLot = "Price";
    private ImageView imgLogo, toolbarBackArrow;
    private TextView toolbarTitle, txtCode, txtName, txtProfitLoss, txtLotAvailable, txtSaldoTersedia,
            txtTotalPriceAtas, txtLotAtas, txtTotalPriceSatuanAtas, txtLotSatuanAtas, txtTotalPriceBawah, txtLotBawah;
    private SeekBar seekBar;
    private LinearLayout btnRetry, layoutDropDown, layoutJual, layoutJualFree, layoutJualPrice, layoutJualLot,
            layoutOffline, layoutBackArrow;
    private CardView cardJualSaham;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    private String code = "", name = "";
    /**
     * Fields are set in order, so price takes lotAvailable's value of 100. progressValue keeps the
     * last seek bar position so that a mode change can recompute without moving the bar.
     */
    private Integer saldo = 1000000, lotAvailable = 100, price = lotAvailable, totalPrice = 0, lot = 0, progressValue = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transaction_jual_sekarang);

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
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        txtTotalPriceAtas = (TextView) findViewById(R.id.txt_total_price_atas);
        txtLotAtas = (TextView) findViewById(R.id.txt_lot_atas);
        txtTotalPriceSatuanAtas = (TextView) findViewById(R.id.txt_total_price_satuan_atas);
        txtLotSatuanAtas = (TextView) findViewById(R.id.txt_lot_satuan_atas);
        txtTotalPriceBawah = (TextView) findViewById(R.id.txt_total_price_bawah);
        txtLotBawah = (TextView) findViewById(R.id.txt_lot_bawah);
        cardJualSaham = (CardView) findViewById(R.id.card_jual_saham);
        layoutDropDown = (LinearLayout) findViewById(R.id.layout_drop_down);
        layoutJual = (LinearLayout) findViewById(R.id.layout_jual);
        layoutJualFree = (LinearLayout) findViewById(R.id.layout_jual_free);
        layoutJualPrice = (LinearLayout) findViewById(R.id.layout_jual_price);
        layoutJualLot = (LinearLayout) findViewById(R.id.layout_jual_lot);
        layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);

        // Separator decimal and group
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        // With the symbols above replacing the locale's, 1234567 is shown as "1.234.567" and 12.5
        // as "12,5". At most two fraction digits are printed.
        DecimalFormat formatter = new DecimalFormat("#,###,###.##", symbols);

        // seekBar
        lot = progressValue;
        // Fills the views before the first touch from progressValue 30: lot 30, totalPrice 100 *
        // 30 * 100 = 300,000, shown as "(30 lot)" and "300.000".
        totalPrice = price * progressValue * 100;
        txtLotBawah.setText("(" + formatter.format(lot) + " lot)");
        txtTotalPriceAtas.setText(formatter.format(totalPrice));
        // The share is an integer percentage, truncated toward zero. For 300,000 against 1,000,000
        // it is 300,000 * 100 / 1,000,000 = 30. With the default price and balance, it equals the
        // lot count.
        txtSaldoTersedia.setText(formatter.format((totalPrice * 100) / saldo) + "% dari saldo tersedia\n" +
                "Rp " + formatter.format(saldo));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Both branches compute the same lot and totalPrice from progress; only the layout
                // differs. Price mode shows the total price large, with the lot count in brackets
                // below. Lot mode shows the lot count large, with "(Rp total)" below.
                if (activePriceLot.equals("Price")) {
                    progressValue = progress;
                    txtLotAtas.setVisibility(View.GONE);
                    txtLotSatuanAtas.setVisibility(View.GONE);
                    txtLotBawah.setVisibility(View.VISIBLE);
                    txtTotalPriceAtas.setVisibility(View.VISIBLE);
                    txtTotalPriceSatuanAtas.setVisibility(View.VISIBLE);
                    txtTotalPriceBawah.setVisibility(View.GONE);
                    lot = progress;
                    // Example: progress 12 gives 100 * 12 * 100 = 120,000, shown as "120.000", and
                    // 12% of the balance.
                    totalPrice = price * progress * 100;
                    txtLotBawah.setText("(" + formatter.format(lot) + " lot)");
                    txtTotalPriceAtas.setText(formatter.format(totalPrice));
                    txtSaldoTersedia.setText(formatter.format((totalPrice * 100) / saldo) + "% dari saldo tersedia\n" +
                            "Rp " + formatter.format(saldo));
                } else {
                    // progressValue is stored in this branch too, so switching back to Price mode
                    // shows the same position.
                    progressValue = progress;
                    txtLotAtas.setVisibility(View.VISIBLE);
                    txtLotSatuanAtas.setVisibility(View.VISIBLE);
                    txtLotBawah.setVisibility(View.GONE);
                    txtTotalPriceAtas.setVisibility(View.GONE);
                    txtTotalPriceSatuanAtas.setVisibility(View.GONE);
                    txtTotalPriceBawah.setVisibility(View.VISIBLE);
                    lot = progress;
                    // Example: progress 5 gives 50,000, so the lower text reads "(Rp 50.000)" and
                    // the upper lot text reads "5".
                    totalPrice = price * progress * 100;
                    txtTotalPriceBawah.setText("(Rp " + formatter.format(totalPrice) + ")");
                    txtLotAtas.setText(formatter.format(lot));
                    txtSaldoTersedia.setText(formatter.format((totalPrice * 100) / saldo) + "% dari saldo tersedia\n" +
                            "Rp " + formatter.format(saldo));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Opens the option panel and disables the back arrows, the drop-down, the seek bar and the
        // card, so only the panel's options respond. Each option and onBackPressed enables these
        // same five views again.
        layoutDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutBackArrow.setEnabled(false);
                toolbarBackArrow.setEnabled(false);
                layoutDropDown.setEnabled(false);
                seekBar.setEnabled(false);
                cardJualSaham.setEnabled(false);
                layoutJual.setVisibility(View.VISIBLE);
            }
        });

        // Closes the panel and enables the controls again, but leaves activePriceLot and every
        // figure as they were.
        layoutJualFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutBackArrow.setEnabled(true);
                toolbarBackArrow.setEnabled(true);
                layoutDropDown.setEnabled(true);
                seekBar.setEnabled(true);
                cardJualSaham.setEnabled(true);
                layoutJual.setVisibility(View.GONE);
            }
        });

        // Switches to Price mode and recomputes lot and totalPrice from progressValue, not from a
        // new seek bar event, so the figures match where the bar already sits.
        layoutJualPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutBackArrow.setEnabled(true);
                toolbarBackArrow.setEnabled(true);
                layoutDropDown.setEnabled(true);
                seekBar.setEnabled(true);
                cardJualSaham.setEnabled(true);
                activePriceLot = "Price";
                txtLotAtas.setVisibility(View.GONE);
                txtLotSatuanAtas.setVisibility(View.GONE);
                txtLotBawah.setVisibility(View.VISIBLE);
                txtTotalPriceAtas.setVisibility(View.VISIBLE);
                txtTotalPriceSatuanAtas.setVisibility(View.VISIBLE);
                txtTotalPriceBawah.setVisibility(View.GONE);
                lot = progressValue;
                totalPrice = price * progressValue * 100;
                txtLotBawah.setText("(" + formatter.format(lot) + " lot)");
                txtTotalPriceAtas.setText(formatter.format(totalPrice));
                txtSaldoTersedia.setText(formatter.format((totalPrice * 100) / saldo) + "% dari saldo tersedia\n" +
                        "Rp " + formatter.format(saldo));
                layoutJual.setVisibility(View.GONE);
            }
        });

        // Switches to Lot mode, recomputing from progressValue the same way the Price option does,
        // then swaps which views are visible.
        layoutJualLot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutBackArrow.setEnabled(true);
                toolbarBackArrow.setEnabled(true);
                layoutDropDown.setEnabled(true);
                seekBar.setEnabled(true);
                cardJualSaham.setEnabled(true);
                activePriceLot = "Lot";
                txtLotAtas.setVisibility(View.VISIBLE);
                txtLotSatuanAtas.setVisibility(View.VISIBLE);
                txtLotBawah.setVisibility(View.GONE);
                txtTotalPriceAtas.setVisibility(View.GONE);
                txtTotalPriceSatuanAtas.setVisibility(View.GONE);
                txtTotalPriceBawah.setVisibility(View.VISIBLE);
                lot = progressValue;
                totalPrice = price * progressValue * 100;
                txtTotalPriceBawah.setText("(Rp " + formatter.format(totalPrice) + ")");
                txtLotAtas.setText(formatter.format(lot));
                txtSaldoTersedia.setText(formatter.format((totalPrice * 100) / saldo) + "% dari saldo tersedia\n" +
                        "Rp " + formatter.format(saldo));
                layoutJual.setVisibility(View.GONE);
            }
        });

        // Both the arrow icon and the layout around it close the screen directly. They are
        // disabled while the option panel is open.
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

        // Retry only hides the offline layout and triggers no reload.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutOffline.setVisibility(View.GONE);
            }
        });

        // Sends the values from the last computation. "price", "lot" and "total_price" go as int
        // extras. The key names match those TransactionJualSuccessActivity reads.
        cardJualSaham.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), TransactionJualKonfirmasiActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("name", name);
                intent.putExtra("price", price);
                intent.putExtra("lot", lot);
                intent.putExtra("total_price", totalPrice);
                intent.putExtra("activePriceLot", activePriceLot);
                startActivity(intent);
            }
        });

        addData();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open option panel and restores the disabled controls, as the free
        // option does. Only when the panel is hidden does it finish the screen.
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

    private void addData() {
    }
}
