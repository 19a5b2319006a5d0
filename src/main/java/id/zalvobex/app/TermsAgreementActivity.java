/*
 * Shows the terms page in a WebView, and lets the user continue only by confirming once the page
 * has finished loading. The progress bar stays up and the confirm button appears only when
 * onPageFinished fires. Confirming opens DisclaimerHomeActivity and closes this screen. The back
 * key is disabled, so confirming is the only way forward.
 */
package id.zalvobex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public class TermsAgreementActivity extends BaseActivity {
    private static final String TAG = "TermsAgreementActivity";
    private TextView toolbarTitle;
    private LinearLayout layoutOffline, btnRetry;
    private CardView btnConfirm;
    private ProgressBar progressBar;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_agreement);

        toolbarTitle = findViewById(R.id.toolbar_title);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        toolbarTitle.setText(getResources().getString(R.string.terms_agreement));
        btnConfirm = findViewById(R.id.btn_confirm);
        progressBar = findViewById(R.id.progress_bar);
        mWebView = findViewById(R.id.web_view_content);

        // Loading starts before the WebViewClient is attached. This works because load progress is
        // reported asynchronously, after onCreate has set the client.
        fetchData();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Reveals the confirm button only after a load finishes.
                progressBar.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.VISIBLE);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() removes this screen from the back stack, so the terms are not shown
                // again from the next screen.
                startActivity(new Intent(getApplicationContext(), DisclaimerHomeActivity.class));
                finish();
            };
        });

        // Consuming long clicks and marking the view not long-clickable suppresses the
        // text-selection and context menu.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.setLongClickable(false);
    }

    /**
     * JavaScript is enabled before loadUrl so the page's scripts run on this load.
     */
    public void fetchData() {
        progressBar.setVisibility(View.VISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("https://nusamarket.example/mobile-syarat-dan-ketentuan");
    }

    /**
     * The empty body swallows the back key, so the screen can only be left through the confirm
     * button.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }
}
