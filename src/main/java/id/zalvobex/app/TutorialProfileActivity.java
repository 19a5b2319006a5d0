/*
 * Shows a two-page profile tutorial over a copy of the profile screen, and stores "No" under the
 * TutorialProfile preference as soon as it opens. onCreate binds the views and registers a
 * one-time layout listener that sets the logout block's top margin from measured heights. The next
 * and back buttons swap the two tutorial layers, and the second page's next button closes the
 * activity.
 */
package id.zalvobex.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TutorialProfileActivity extends BaseActivity{

    private static final String TAG = "TutorialProfileActivity";


    private ProgressBar progressBar;
    private LinearLayout btnNext,btnNext2,btnBack,btnBack2,btnRetry,layoutOffline,layoutUtama,layoutTotal,layoutLogout,layoutTutorial,layoutTutorial2;
    /**
     * Guard for the layout listener: 0 until the logout margin is set, then 1. The listener is
     * never removed, so later layout passes see 1 and do nothing.
     */
    private Integer check = 0;
    private Integer versionCode = BuildConfig.VERSION_CODE;
    private String versionName = BuildConfig.VERSION_NAME;
    private TextView toolbarTitle,txtVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_profile);

        // Written on opening, before any button is pressed, so leaving early still records the
        // value.
        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
        editor.putString("TutorialProfile", "No");
        editor.apply();

        toolbarTitle=(TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.profile));

        layoutUtama = (LinearLayout) findViewById(R.id.layout_utama);
        layoutTotal = (LinearLayout) findViewById(R.id.layout_total);
        txtVersion = (TextView) findViewById(R.id.txt_version);
        layoutLogout = (LinearLayout) findViewById(R.id.layout_logout);
        layoutTutorial = (LinearLayout) findViewById(R.id.layout_tutorial);
        layoutTutorial2 = (LinearLayout) findViewById(R.id.layout_tutorial_2);
        btnNext = (LinearLayout) findViewById(R.id.btn_next);
        btnNext2 = (LinearLayout) findViewById(R.id.btn_next_2);
        btnBack = (LinearLayout) findViewById(R.id.btn_back);
        btnBack2 = (LinearLayout) findViewById(R.id.btn_back_2);

        // Hidden on the first page, so that page can only be left by going forward or by the
        // system back key.
        btnBack.setVisibility(View.GONE);

        txtVersion.setText("Version " + versionName);

        // Once the layout is measured, push the logout block down to fill the remaining space
        layoutLogout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // setLayoutParams below causes another layout pass and another call here.
                        // Without this check the margin would be recomputed on every pass.
                        if (check == 0) {
                            int widthXml = 370;
                            float density = getResources().getDisplayMetrics().density;
                            int real = 0;

                            // Pixels are divided by density to get dp, so they can be combined
                            // with the dp constant 370. The result is scaled back by density when
                            // it is applied.
                            int height_total = (int) (layoutTotal.getMeasuredHeight() / density);
                            int height_utama = (int) (layoutUtama.getMeasuredHeight() / density);

                            int height_logout = (int) (layoutLogout.getMeasuredHeight() / density);

                            // Algebraically this is height_total - height_utama + 370. For
                            // example, total 600, utama 500 and logout 50 give 600 - (500 - 370 -
                            // 50) - 50 = 470 dp.
                            real = height_total - (height_utama - widthXml - height_logout) - height_logout;
                            if (real > 0) {
                                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) layoutLogout.getLayoutParams();
                                // Only the top margin is scaled by density. Left 30, right 30 and
                                // bottom 15 are raw pixels.
                                p.setMargins(30, (int) (real * density), 30, 15);
                                layoutLogout.setLayoutParams(p);

                            } else {
                                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) layoutLogout.getLayoutParams();
                                // A zero or negative gap falls back to a 10 dp top margin.
                                p.setMargins(30, (int) (10 * density), 30, 15);
                                layoutLogout.setLayoutParams(p);
                            }

                            check = 1;
                        }
                    }
                }
        );

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.VISIBLE);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnNext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next on the second page is the last step and closes the tutorial.
                finish();
            }
        });

        btnBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutTutorial.setVisibility(View.VISIBLE);
                layoutTutorial2.setVisibility(View.GONE);
            }
        });

    }
}
