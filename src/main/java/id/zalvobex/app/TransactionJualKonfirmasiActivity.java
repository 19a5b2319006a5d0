/*
 * Displays a sale confirmation for one item whose code, name, price, lot and total arrive as
 * Intent extras, then hands the same values on to the success screen. onCreate copies the extras
 * into fields and fills the labels. A swipe-up listener holds the rest of the flow: the top panel
 * shrinks to zero height over one second, a loading animation appears, and one second later the
 * success activity starts and this one finishes. The fields exist so the delayed callback can
 * forward the values, and swipeHandled makes sure only the first swipe starts that sequence.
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

public class TransactionJualKonfirmasiActivity extends BaseActivity {

    private static final String TAG = "TransactionJualKonfirm";
    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;
    private LinearLayout layoutOffline, layoutAtas, layoutBawah, layoutAll;
    private TextView txtJual, txtCode, txtName, txtPrice, txtLot, txtLotSatuan, txtTotalPrice, txtTotalPriceAtas, txtLotSatuanAtas,
            txtGeserKeAtas, txtLotAtas, txtTotalPriceSatuanAtas;
    private LinearLayout btnRetry;
    private ImageView imgLogo;

    private LottieAnimationView animationView, animationViewLoading;

    /**
     * Mode flag read from the extra; exactly "Price" selects the price layout, and any other
     * string selects the lot layout.
     */
    private String activePriceLot = "Price";
    private String code = "", name = "";
    private Integer price = 0, total_price = 0, lot = 0;
    /**
     * Set on the first swipe-up and never cleared, so later swipes during the collapse or the
     * delay cannot start a second success screen.
     */
    private boolean swipeHandled = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_jual_konfirmasi);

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
        txtJual = findViewById(R.id.txt_jual);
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



        // Forces '.' as grouping and ',' as decimal separator whatever the device locale is, with
        // groups of three taken from the pattern; for example 1500000 formats as "1.500.000" and
        // 2500 as "2.500".
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(locale);
        decimalFormatSymbols.setDecimalSeparator(',');
        decimalFormatSymbols.setGroupingSeparator('.');
        DecimalFormat formatter = new DecimalFormat("#,###,###.##", decimalFormatSymbols);

        // Missing string extras fall back to empty strings or "Price", so the values forwarded to
        // the success screen are never null.
        code = getIntent().getStringExtra("code");
        if (code == null) { code = ""; }

        name = getIntent().getStringExtra("name");
        if (name == null) { name = ""; }

        activePriceLot = getIntent().getStringExtra("activePriceLot");
        if (activePriceLot == null) { activePriceLot = "Price"; }

        // getIntExtra returns 0 for any missing number, so a launch without extras shows zeros
        // rather than failing.
        price = getIntent().getIntExtra("price", 0);
        lot = getIntent().getIntExtra("lot", 0);
        total_price = getIntent().getIntExtra("total_price", 0);



        // The two modes swap which value sits in the lower row and which sits in the upper one. In
        // "Price" mode, lot 10 with total 250000 shows "10" plus its unit below and "250.000"
        // above. In the other mode the lower row shows "Rp 250.000" and the upper row shows "10"
        // with its unit.
        if (activePriceLot.equals("Price")) {
            txtLot.setText(formatter.format(lot));
            txtTotalPriceAtas.setText(formatter.format(total_price));
            txtLot.setVisibility(View.VISIBLE);
            txtLotSatuan.setVisibility(View.VISIBLE);
            txtTotalPrice.setVisibility(View.GONE);
            txtTotalPriceAtas.setVisibility(View.VISIBLE);
            txtTotalPriceSatuanAtas.setVisibility(View.VISIBLE);
            txtLotAtas.setVisibility(View.GONE);
            txtLotSatuanAtas.setVisibility(View.GONE);
        } else {
            txtTotalPrice.setText("Rp " + formatter.format(total_price));
            txtLotAtas.setText(formatter.format(lot));
            txtLot.setVisibility(View.GONE);
            txtLotSatuan.setVisibility(View.GONE);
            txtTotalPrice.setVisibility(View.VISIBLE);
            txtTotalPriceAtas.setVisibility(View.GONE);
            txtTotalPriceSatuanAtas.setVisibility(View.GONE);
            txtLotAtas.setVisibility(View.VISIBLE);
            txtLotSatuanAtas.setVisibility(View.VISIBLE);
        }



        // Swiping up collapses the top layout, then opens the success screen after a short delay
        layoutAll.setOnTouchListener(new OnSwipeTouchListener(TransactionJualKonfirmasiActivity.this){
            public void onSwipeUp() {
                if (swipeHandled) return;
                swipeHandled = true;

                // The swipe hint is hidden at once so it does not stay on screen while the panel
                // collapses.
                txtGeserKeAtas.setVisibility(View.GONE);

                // The start height is the panel's measured height at the moment of the swipe. Each
                // animation frame writes the current value into the panel's layout params, and
                // setLayoutParams requests a new layout, so the panel shrinks smoothly to 0.
                ValueAnimator anim = ValueAnimator.ofInt(layoutAtas.getMeasuredHeight(), 0);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int val = (Integer) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = layoutAtas.getLayoutParams();
                        layoutParams.height = val;
                        layoutAtas.setLayoutParams(layoutParams);
                    }
                });
                // Collapse lasts 1000 ms, and the success screen opens only after it ends,
                // followed by a further 1000 ms delay.
                anim.setDuration(1000);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The loading animation becomes visible only after the collapse has
                        // finished, and it covers the one-second wait before navigation.
                        animationViewLoading.setVisibility(View.VISIBLE);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The Handler is created inside a runOnUiThread block, so it binds
                                // to the main thread's looper and the delayed runnable also runs
                                // on the UI thread.
                                Handler h = new Handler();
                                int delay = 1000;
                                h.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Back during the collapse and delay has left the screen:
                                        // no success screen opens then.
                                        if (isFinishing()) return;
                                        // Forwards exactly the six values this screen read, after
                                        // their null and zero defaults were applied, using the
                                        // same extra keys.
                                        Intent intent = new Intent(getApplicationContext(), TransactionJualSuccessActivity.class);
                                        intent.putExtra("code", code);
                                        intent.putExtra("name", name);
                                        intent.putExtra("price", price);
                                        intent.putExtra("lot", lot);
                                        intent.putExtra("total_price", total_price);
                                        intent.putExtra("activePriceLot", activePriceLot);
                                        startActivity(intent);
                                        // Finishing here removes the confirmation screen from the
                                        // back stack, so pressing back on the success screen does
                                        // not return to it.
                                        finish();
                                    }
                                }, delay);
                            }
                        });
                    }
                });
                anim.start();
            }
        });




        toolbarTitle.setText("Konfirmasi");

        // The arrow and its surrounding layout both close the screen, so a tap on either area
        // works the same way.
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

        // A retry tap hides the offline panel and does nothing else in this screen.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutOffline.setVisibility(View.GONE);
            }
        });

        addData();

    }

    private void addData(){

    }



}
