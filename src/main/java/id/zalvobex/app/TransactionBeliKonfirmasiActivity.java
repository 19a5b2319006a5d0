/*
 * Shows the buy-order confirmation for one stock from values passed in the launching intent: code,
 * name, price, lot, total price and a mode string. The mode string decides which panel shows the
 * lot count and which shows the total price. The first swipe up shrinks the top panel to zero
 * height over one second, shows a loading animation, and waits another second. It then starts
 * TransactionBeliSuccessActivity with the same six extras and closes this screen.
 */
package id.zalvobex.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TransactionBeliKonfirmasiActivity extends BaseActivity {
    private static final String TAG = "TransactionBeliKonfirm";

    private TextView txtBeli, txtCode, txtName, txtPrice, txtTotalPrice
            , txtLot, txtLotSatuan, txtTotalPriceAtas, txtLotAtas, txtTotalPriceSatuanAtas
            , txtLotSatuanAtas, txtGeserKeAtas;
    /**
     * Mode flag from the intent. Exactly "Price" selects the price-first layout, and any other
     * non-null value selects the lot-first layout.
     */
    private String activePriceLot = "Price";
    private String code = "", name = "";
    /**
     * These stay 0 when the intent lacks the matching int extra, because getIntExtra falls back to
     * the default given.
     */
    private Integer price = 0, total_price = 0, lot = 0;
    /**
     * Set on the first swipe up and never cleared, so each instance opens the success screen at
     * most once.
     */
    private boolean swipeHandled = false;
    private ImageView imgLogo;
    private LinearLayout layoutAtas, layoutBawah, layoutAll
            , layoutBackArrow, layoutOffline, btnRetry;
    private LottieAnimationView animationView, animationViewLoading;


    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_beli_konfirmasi);


        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        layoutAtas = findViewById(R.id.layout_atas);
        layoutBawah = findViewById(R.id.layout_bawah);
        layoutAll = findViewById(R.id.layout_all);

        imgLogo = findViewById(R.id.img_logo);
        txtBeli = findViewById(R.id.txt_beli);
        txtCode = findViewById(R.id.txt_code);
        txtName = findViewById(R.id.txt_name);
        txtPrice = findViewById(R.id.txt_price);
        txtLot = findViewById(R.id.txt_lot);
        txtLotSatuan = findViewById(R.id.txt_lot_satuan);
        txtTotalPrice = findViewById(R.id.txt_total_price);
        txtTotalPriceAtas = findViewById(R.id.txt_total_price_atas);
        txtLotAtas = findViewById(R.id.txt_lot_atas);
        txtTotalPriceSatuanAtas = findViewById(R.id.txt_total_price_satuan_atas);
        txtLotSatuanAtas = findViewById(R.id.txt_lot_satuan_atas);
        txtGeserKeAtas = findViewById(R.id.txt_geser_ke_atas);
        animationView = findViewById(R.id.animationView);
        animationViewLoading = findViewById(R.id.animationViewLoading);


        // The '.' grouping and ',' decimal separators are forced whatever the device locale. For
        // example, total_price 1234567 formats as 1.234.567 and lot 1500 as 1.500, and ints carry
        // no fraction digits.
        Locale mLocale = Locale.getDefault();
        DecimalFormatSymbols mFormat = new DecimalFormatSymbols(mLocale);
        mFormat.setDecimalSeparator(',');
        mFormat.setGroupingSeparator('.');
        DecimalFormat mDecimalFormat = new DecimalFormat("#,###,###.##", mFormat);

        // Each string is replaced only when its extra is present. Code and name stay empty and the
        // mode stays "Price" when the caller omits them, which also keeps activePriceLot non-null
        // for the equals call below.
        if (getIntent().getStringExtra("code") != null) {
            code = getIntent().getStringExtra("code");
        }

        if (getIntent().getStringExtra("name") != null) {
            name = getIntent().getStringExtra("name");
        }

        if (getIntent().getStringExtra("activePriceLot") != null) {
            activePriceLot = getIntent().getStringExtra("activePriceLot");
        }

        price = getIntent().getIntExtra("price", 0);
        lot = getIntent().getIntExtra("lot", 0);
        total_price = getIntent().getIntExtra("total_price", 0);

        // In Price mode the lot count goes in the lower row with its unit label and the total goes
        // in the top panel. The other mode puts the total, prefixed "Rp ", in the lower row and
        // the lot count with its unit label in the top panel. Each branch sets all seven views, so
        // one of each pair is visible.
        if (activePriceLot.equals("Price")) {
            txtLot.setText(mDecimalFormat.format(lot));
            txtTotalPriceAtas.setText(mDecimalFormat.format(total_price));
            txtLot.setVisibility(View.VISIBLE);
            txtLotSatuan.setVisibility(View.VISIBLE);
            txtTotalPrice.setVisibility(View.GONE);
            txtTotalPriceAtas.setVisibility(View.VISIBLE);
            txtTotalPriceSatuanAtas.setVisibility(View.VISIBLE);
            txtLotAtas.setVisibility(View.GONE);
            txtLotSatuanAtas.setVisibility(View.GONE);
        } else {
            txtTotalPrice.setText("Rp " + mDecimalFormat.format(total_price));
            txtLotAtas.setText(mDecimalFormat.format(lot));
            txtLot.setVisibility(View.GONE);
            txtLotSatuan.setVisibility(View.GONE);
            txtTotalPrice.setVisibility(View.VISIBLE);
            txtTotalPriceAtas.setVisibility(View.GONE);
            txtTotalPriceSatuanAtas.setVisibility(View.GONE);
            txtLotAtas.setVisibility(View.VISIBLE);
            txtLotSatuanAtas.setVisibility(View.VISIBLE);
        }


        // Swiping up collapses the top panel, then opens the success screen after a short delay
        layoutAll.setOnTouchListener(new OnSwipeTouchListener(TransactionBeliKonfirmasiActivity.this) {
            @Override
            public void onSwipeUp() {
                // Swipe gestures keep arriving while the collapse runs. Without this guard, each
                // would start another animator and another success screen.
                if (swipeHandled) return;
                swipeHandled = true;
                txtGeserKeAtas.setVisibility(View.GONE);

                // Animates from the panel's current measured height down to 0, for example 480 px
                // to 0 over 1000 ms. If the panel has not been laid out yet, the start height is 0
                // and nothing visibly moves.
                ValueAnimator anim = ValueAnimator.ofInt(layoutAtas.getMeasuredHeight(), 0);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int val = (Integer) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = layoutAtas.getLayoutParams();
                        // Writing the height back through setLayoutParams on every frame makes the
                        // panel re-layout, which is what visibly shrinks it.
                        layoutParams.height = val;
                        layoutAtas.setLayoutParams(layoutParams);
                    }
                });
                anim.setDuration(1000);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {


                        // The loading animation fills the one-second wait between the end of the
                        // collapse and the start of the success screen.
                        animationViewLoading.setVisibility(View.VISIBLE);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A Handler built with no arguments posts to the looper of the
                                // thread that creates it, here the main thread, so the delayed
                                // start runs on the UI thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Back during the collapse and delay has left the screen:
                                        // no success screen opens then.
                                        if (isFinishing()) return;
                                        // Forwards the same six values it received, so the success
                                        // screen shows exactly what was confirmed here.
                                        Intent intent = new Intent(getApplicationContext(), TransactionBeliSuccessActivity.class);
                                        intent.putExtra("code", code);
                                        intent.putExtra("name", name);
                                        intent.putExtra("price", price);
                                        intent.putExtra("lot", lot);
                                        intent.putExtra("total_price", total_price);
                                        intent.putExtra("activePriceLot", activePriceLot);
                                        startActivity(intent);
                                        // Finishing removes the confirmation from the back stack,
                                        // so pressing back on the success screen does not return
                                        // here.
                                        finish();
                                    }
                                }, 1000);
                            }
                        });
                    }
                });
                anim.start();
            }
        });


        toolbarTitle.setText("Konfirmasi");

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


        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only hides the offline layout. Nothing is reloaded, since everything this
                // screen shows comes from the intent.
                layoutOffline.setVisibility(View.GONE);
            }
        });

        addData();
    }


    private void addData() {
    }
}
