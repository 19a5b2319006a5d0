/*
 * Shows a fixed remote terms page inside a WebView under a toolbar, and tapping either the back
 * arrow or the layout around it closes the screen. onCreate binds the views, sets the title and
 * starts the load through fetchData. It then attaches a client that hides the progress bar once
 * the page has finished loading, and turns off long presses on the page.
 */
package id.zalvobex.app;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TermsAgreementUpgradeActivity extends BaseActivity {

    private static final String TAG = "TermsAgreementUpgradeAct";

    private WebView mWebView;
    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_agreement_upgrade);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        // The arrow icon and its wider container share the same action, so a tap on either
        // finishes the activity and returns to the screen below it in the back stack.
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
        toolbarTitle.setText(getResources().getString(R.string.terms_agreement));
        // Init Webview
        mWebView = (WebView) findViewById(R.id.web_view_content);
        // Fetch Data
        fetchData();
        // This client is attached after fetchData has already called loadUrl. The progress bar
        // that fetchData made visible is hidden only through this onPageFinished callback.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // Returning true consumes every long press, so it is not passed on to the WebView's own
        // long-press handling.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.setLongClickable(false);
    }

    /**
     * The progress bar is shown before the load starts. JavaScript is enabled on each call, before
     * loadUrl, so the page's scripts run on that load.
     */
    public void fetchData(){
        progressBar.setVisibility(View.VISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("https://app.example/mobile-syarat-dan-ketentuan");
    }

}
