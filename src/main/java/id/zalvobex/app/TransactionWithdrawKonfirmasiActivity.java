/*
 * Confirms a withdrawal. It reads total_withdraw and jenis_akun from the launching intent, shows
 * the amount with dot grouping, and waits for a swipe up on the main layout. The swipe collapses
 * the upper layout to zero height over one second, shows a loading animation, waits one more
 * second, then opens TransactionWithdrawPinActivity with the same two extras and closes this
 * screen. The swipeHandled field makes this sequence run at most once per screen instance, and the
 * back controls finish the screen at any point.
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

import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TransactionWithdrawKonfirmasiActivity extends BaseActivity {

    private static final String TAG = "TransactionWithdrawKonfirmas";
    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;

    private TextView txtRekeningRDN, txtNameRDN, txtRekeningTransfer, txtNameTransfer, txtTotalWithdraw, txtGeserKeAtas;
    private LottieAnimationView animationView, animationViewLoading;
    private LinearLayout btnRetry;
    private LinearLayout layoutAtas, layoutBawah, layoutAll;
    private LinearLayout layoutOffline;
    /**
     * Defaults to 0 when the extra is absent; an amount of 0 is shown and forwarded like any
     * other.
     */
    private Integer total_withdraw = 0;
    private String jenis_akun = "";
    /**
     * Set on the first swipe up and never cleared, so later swipes on this instance are ignored
     * and at most one PIN screen is started.
     */
    private boolean swipeHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_withdraw_konfirmasi);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);

        toolbarTitle.setText("Konfirmasi");

        txtGeserKeAtas = (TextView) findViewById(R.id.txt_geser_ke_atas);
        animationView = (LottieAnimationView) findViewById(R.id.animationView);
        animationViewLoading = (LottieAnimationView) findViewById(R.id.animationViewLoading);
        txtRekeningRDN = (TextView) findViewById(R.id.txt_rekening_rdn);
        txtNameRDN = (TextView) findViewById(R.id.txt_name_rdn);
        txtRekeningTransfer = (TextView) findViewById(R.id.txt_rekening_transfer);
        txtNameTransfer = (TextView) findViewById(R.id.txt_name_transfer);
        txtTotalWithdraw = (TextView) findViewById(R.id.txt_total_withdraw);
        layoutAtas = (LinearLayout) findViewById(R.id.layout_atas);
        layoutBawah = (LinearLayout) findViewById(R.id.layout_bawah);
        layoutAll = (LinearLayout) findViewById(R.id.layout_all);

        // Uses the same separators as the withdraw form so the amount reads the same on both
        // screens, for example 200000 as 200.000.
        final DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault());
        dfs.setDecimalSeparator(',');
        dfs.setGroupingSeparator('.');
        final DecimalFormat format = new DecimalFormat("#,###,###.##", dfs);

        // getIntExtra needs the sender to have put an int, which the withdraw form does; any other
        // type yields 0.
        total_withdraw = getIntent().getIntExtra("total_withdraw", 0);
        jenis_akun = getIntent().getStringExtra("jenis_akun");
        if (jenis_akun == null) jenis_akun = "";

        txtTotalWithdraw.setText(format.format(total_withdraw));

        layoutAll.setOnTouchListener(new OnSwipeTouchListener(TransactionWithdrawKonfirmasiActivity.this) {
            @Override
            public void onSwipeUp() {
                // The flag is checked and set before the animator starts, so a second swipe during
                // the roughly two-second sequence cannot start a second animator.
                if (swipeHandled) return;
                swipeHandled = true;
                // The hint is hidden at once, before the collapse begins.
                txtGeserKeAtas.setVisibility(View.GONE);
                // Starts from the height measured at layout time, so the upper layout must already
                // have been laid out; the animator then steps the int down to 0.
                ValueAnimator varlueAnimator = ValueAnimator.ofInt(layoutAtas.getMeasuredHeight(), 0);
                varlueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = layoutAtas.getLayoutParams();
                        // Writing the height back through setLayoutParams requests a new layout on
                        // every frame, which makes the collapse visible.
                        layoutParams.height = value.intValue();
                        layoutAtas.setLayoutParams(layoutParams);
                    }
                });
                // The collapse takes 1000 ms; with the later 1000 ms delay, the PIN screen opens
                // about two seconds after the swipe.
                varlueAnimator.setDuration(1000);
                varlueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animationViewLoading.setVisibility(View.VISIBLE);
                        // onAnimationEnd already runs on the UI thread, where the animator was
                        // started, so this Runnable runs there and the Handler created inside
                        // binds to the main looper.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Back during the collapse and delay has left the screen:
                                        // no PIN screen opens then.
                                        if (isFinishing()) return;
                                        Intent intent = new Intent(getApplicationContext(), TransactionWithdrawPinActivity.class);
                                        // Both extras are forwarded unchanged, so the PIN screen
                                        // gets the same amount and jenis_akun.
                                        intent.putExtra("total_withdraw", total_withdraw);
                                        intent.putExtra("jenis_akun", jenis_akun);
                                        startActivity(intent);
                                        // Finishing after the start removes the confirmation from
                                        // the back stack, so Back from the PIN screen skips it.
                                        finish();
                                    }
                                }, 1000);
                            }
                        });
                    }
                });
                varlueAnimator.start();
            }
        });

        // Either back control finishes the activity. A pending delayed Runnable then returns early
        // through its isFinishing check.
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
                // Only hides the offline layout; the amount and the swipe state stay as they are.
                layoutOffline.setVisibility(View.GONE);
            }
        });

        addData();
    }

    private void addData() {

    }
}
