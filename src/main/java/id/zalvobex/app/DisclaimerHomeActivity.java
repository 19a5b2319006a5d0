/*
 * Disclaimer step shown on the way to the main screen. It loads the same disclaimer page in a
 * WebView and makes the confirm button visible once the page finishes loading. Confirming opens
 * MainActivity and finishes this screen. The toolbar arrow and the system back key instead reopen
 * TermsAgreementActivity, while the arrow's surrounding layout only finishes. Long presses on the
 * page are consumed.
 */
package id.zalvobex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public class DisclaimerHomeActivity extends BaseActivity {

    private static final String TAG = "DisclaimerHomeActivity";

    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;

    private ProgressBar progressBar;

    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    private WebView mWebView;

    private CardView btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer_home);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        toolbarTitle.setText(getResources().getString(R.string.disclaimer));

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This screen finishes instead of returning through the back stack, so going back
                // means starting the terms screen again.
                startActivity(new Intent(getApplicationContext(), TermsAgreementActivity.class));
                finish();
            }
        });

        btnConfirm = findViewById(R.id.btn_confirm);
        progressBar = findViewById(R.id.progress_bar);
        mWebView = findViewById(R.id.web_view_content);
        fetchData();

        // Page completion is the only trigger that makes the confirm button visible, so the user
        // cannot move on while the page is still loading.
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.VISIBLE);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // MainActivity is started without a fragment_active extra, and this screen
                // finishes so back does not return to it.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();

            }
        });

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.setLongClickable(false);

    }

    public void fetchData() {

        progressBar.setVisibility(View.VISIBLE);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("https://app.example/mobile-disclaimer");

    }


    /**
     * Matches the toolbar arrow: back leads to TermsAgreementActivity rather than the previous
     * activity, and super is not called.
     */
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), TermsAgreementActivity.class));
        finish();
    }

}
