/*
 * Shows the result of an order whose code, name, price, lot, total price and mode arrive as intent
 * extras. A missing string falls back to "" or "Price", and a missing int falls back to 0. The
 * mode picks both the wording of the summary line and which of the total-price or lot views are
 * visible. Both links and the back key start another activity and then finish this one, so this
 * screen does not stay on the back stack.
 */
package id.zalvobex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TransactionJualSuccessActivity extends BaseActivity {
    private static final String TAG = "TransactionJualSuccess";
    private String activePriceLot = "Price";
    private TextView toolbarTitle, txtCode, txtName, txtLotPrice, txtOrderDiterima, txtSuccess, txtTotalPriceAtas,
            txtLotAtas, txtTotalPriceSatuanAtas, txtLotSatuanAtas, txtLihatSahamLainnya;
    private LinearLayout btnRetry, layoutOffline;
    private ProgressBar progressBar;
    private CardView cardPortofolio;
    private LottieAnimationView animationView;
    private String code = "", name = "";
    /**
     * Default to 0 and are overwritten from the intent in onCreate before use.
     */
    private Integer price = 0, totalPrice = 0, lot = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transaction_jual_success);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);
        txtCode = (TextView) findViewById(R.id.txt_code);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtLotPrice = (TextView) findViewById(R.id.txt_lot_price);
        txtOrderDiterima = (TextView) findViewById(R.id.txt_order_diterima);
        txtSuccess = (TextView) findViewById(R.id.txt_success);
        txtTotalPriceAtas = (TextView) findViewById(R.id.txt_total_price_atas);
        txtLotAtas = (TextView) findViewById(R.id.txt_lot_atas);
        txtTotalPriceSatuanAtas = (TextView) findViewById(R.id.txt_total_price_satuan_atas);
        txtLotSatuanAtas = (TextView) findViewById(R.id.txt_lot_satuan_atas);
        cardPortofolio = (CardView) findViewById(R.id.card_portofolio);
        txtLihatSahamLainnya = (TextView) findViewById(R.id.txt_lihat_saham_lainnya);

        animationView = findViewById(R.id.animationView);
        // Only sets the confetti resource on the Lottie view; whether it plays depends on the
        // view's own settings.
        animationView.setAnimation(R.raw.confetti);

        toolbarTitle.setText("Detail Order");

        // Separator decimal and group
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        // Same pattern and separators as the screen that builds these values, so 300000 is shown
        // as "300.000".
        DecimalFormat formatter = new DecimalFormat("#,###,###.##", symbols);

        // Params
        code = getIntent().getStringExtra("code");
        // The null checks keep the equals call on activePriceLot and the string joins from failing
        // or printing "null" when an extra is absent.
        if (code == null) {
            code = "";
        }
        name = getIntent().getStringExtra("name");
        if (name == null) {
            name = "";
        }
        activePriceLot = getIntent().getStringExtra("activePriceLot");
        if (activePriceLot == null) {
            activePriceLot = "Price";
        }
        // getIntExtra returns the given 0 when the key is missing or was not stored as an int.
        price = getIntent().getIntExtra("price", 0);
        lot = getIntent().getIntExtra("lot", 0);
        totalPrice = getIntent().getIntExtra("total_price", 0);

        // Example: lot 30 and price 100 give "30 lot di harga Rp 100". In Lot mode, totalPrice
        // 300000 gives "Rp 300.000 di harga Rp 100".
        if (activePriceLot.equals("Price")) {
            txtLotPrice.setText(formatter.format(lot) + " lot di harga Rp " + formatter.format(price));
            txtTotalPriceAtas.setVisibility(View.VISIBLE);
            txtTotalPriceSatuanAtas.setVisibility(View.VISIBLE);
            txtLotAtas.setVisibility(View.GONE);
            txtLotSatuanAtas.setVisibility(View.GONE);
        } else {
            txtLotPrice.setText("Rp " + formatter.format(totalPrice) + " di harga Rp " + formatter.format(price));
            txtTotalPriceAtas.setVisibility(View.GONE);
            txtTotalPriceSatuanAtas.setVisibility(View.GONE);
            txtLotAtas.setVisibility(View.VISIBLE);
            txtLotSatuanAtas.setVisibility(View.VISIBLE);
        }

        // Calling finish after startActivity removes this screen, so back from the next screen
        // does not return here.
        cardPortofolio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), TransactionActivity.class);
                startActivity(intent);
                finish();
            }
        });

        txtLihatSahamLainnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), TransactionBeliSahamActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutOffline.setVisibility(View.GONE);
            }
        });

        addData();
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen. It opens TransactionActivity and closes
        // this one, just as the portfolio card does.
        Intent intent = new Intent(getApplicationContext(), TransactionActivity.class);
        startActivity(intent);
        finish();
    }

    private void addData() {
    }
}
