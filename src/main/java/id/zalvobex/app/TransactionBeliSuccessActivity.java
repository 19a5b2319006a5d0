/*
 * Shows the result of a buy order from values passed in the launching intent, and chooses the
 * summary line by order mode. A missing string extra falls back to an empty string or "Price", and
 * a missing int extra falls back to 0, so the screen still renders without them. The portfolio
 * card and the back key both open TransactionActivity and finish this screen. The other link opens
 * TransactionBeliSahamActivity and also finishes it, so no path returns to the screen that
 * launched it.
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

public class TransactionBeliSuccessActivity extends BaseActivity {
    private static final String TAG = "TransactionBeliSuccess";

    // Widget
    private TextView toolbarTitle, txtCode, txtName, txtLotPrice, txtOrderDiterima, txtSuccess, txtTotalPriceAtas, txtLotAtas, txtTotalPriceSatuanAtas, txtLotSatuanAtas, txtLihatSahamLainnya;
    private ProgressBar progressBar;
    private LinearLayout layoutOffline, btnRetry;
    private CardView cardPortofolio;
    private LottieAnimationView animationView;

    // Data
    private String code = "", name = "", activePriceLot = "Price";
    private Integer price = 0, lot = 0, total_price = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_beli_success);

        // Widget
        toolbarTitle = findViewById(R.id.toolbar_title);
        progressBar = findViewById(R.id.progress_bar);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        txtCode = findViewById(R.id.txt_code);
        txtName = findViewById(R.id.txt_name);
        txtLotPrice = findViewById(R.id.txt_lot_price);
        txtOrderDiterima = findViewById(R.id.txt_order_diterima);
        txtSuccess = findViewById(R.id.txt_success);
        txtTotalPriceAtas = findViewById(R.id.txt_total_price_atas);
        txtLotAtas = findViewById(R.id.txt_lot_atas);
        txtTotalPriceSatuanAtas = findViewById(R.id.txt_total_price_satuan_atas);
        txtLotSatuanAtas = findViewById(R.id.txt_lot_satuan_atas);
        cardPortofolio = findViewById(R.id.card_portofolio);
        txtLihatSahamLainnya = findViewById(R.id.txt_lihat_saham_lainnya);

        animationView = findViewById(R.id.animationView);
        // Only the animation source is set here; this class makes no play call.
        animationView.setAnimation(R.raw.confetti);

        // Init
        toolbarTitle.setText("Detail Order");

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        DecimalFormat formatter = new DecimalFormat("#,###,###.##", symbols);

        // The keys are the same ones TransactionBeliSekarangActivity puts on the intent it sends.
        // getStringExtra returns null for an absent key, which is why each read is followed by a
        // fallback.
        code = getIntent().getStringExtra("code");
        if (code == null) code = "";
        name = getIntent().getStringExtra("name");
        if (name == null) name = "";
        activePriceLot = getIntent().getStringExtra("activePriceLot");
        if (activePriceLot == null) activePriceLot = "Price";
        // getIntExtra returns the default 0 when the key is absent or the extra is not an int.
        price = getIntent().getIntExtra("price", 0);
        lot = getIntent().getIntExtra("lot", 0);
        total_price = getIntent().getIntExtra("total_price", 0);

        // Any mode other than exactly "Price" takes the Lot branch. In Price mode, lot 30 and
        // price 100 give "30 lot di harga Rp 100". In Lot mode, total_price 300000 gives "Rp
        // 300.000 di harga Rp 100".
        if (activePriceLot.equals("Price")) {
            txtLotPrice.setText(formatter.format(lot)+" lot di harga Rp "+formatter.format(price));
            txtTotalPriceAtas.setVisibility(View.VISIBLE);
            txtTotalPriceSatuanAtas.setVisibility(View.VISIBLE);
            txtLotAtas.setVisibility(View.GONE);
            txtLotSatuanAtas.setVisibility(View.GONE);
        } else {
            txtLotPrice.setText("Rp "+formatter.format(total_price)+" di harga Rp "+formatter.format(price));
            txtTotalPriceAtas.setVisibility(View.GONE);
            txtTotalPriceSatuanAtas.setVisibility(View.GONE);
            txtLotAtas.setVisibility(View.VISIBLE);
            txtLotSatuanAtas.setVisibility(View.VISIBLE);
        }

        // finish removes this screen from the back stack, so pressing back from
        // TransactionActivity does not return to this page.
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

    /**
     * Back goes forward to TransactionActivity instead of returning to the previous screen, and
     * this activity is closed.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), TransactionActivity.class);
        startActivity(intent);
        finish();
    }

    private void addData() {

    }
}
