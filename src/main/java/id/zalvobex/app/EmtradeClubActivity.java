/*
 * Loads a club page whose address comes from the build configuration into a WebView under a
 * toolbar. onCreate binds the views and calls fetchData, which shows the progress bar, turns on
 * JavaScript and starts the load. A WebViewClient installed afterwards hides the bar when the page
 * finishes. The progress bar is the only state fetchData and that client share, so fetchData must
 * run after progressBar and mWebView are bound.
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

/**
 * Shows the club page (BuildConfig.EMTRADE_CLUB_BASE_URL) in a WebView. HomeFragment opens it from
 * the club banner, with no extras. Both back controls simply finish.
 */
public class EmtradeClubActivity extends BaseActivity {

    private static final String TAG = "EmtradeClubActivity";

    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;

    private ProgressBar progressBar;

    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    /**
     * Assigned in onCreate just before fetchData, which dereferences it and its settings.
     */
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emtrade_club);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Must be bound before fetchData, which makes it visible as its first step.
        progressBar = findViewById(R.id.progress_bar);

        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The title is a fixed literal; no intent extra is read by this screen.
        toolbarTitle.setText("Club");

        mWebView = findViewById(R.id.web_view_content);
        fetchData();

        // loadUrl returns before the page loads, so this client, set afterwards, still receives
        // onPageFinished and hides the progress bar.
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        // Consuming the long click blocks the WebView's text selection and context menu.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // setOnLongClickListener makes the view long-clickable itself, so this call, placed after
        // it, turns that flag back off; the consuming listener stays registered either way.
        mWebView.setLongClickable(false);

    }

    /**
     * JavaScript is enabled before loading so the page's scripts run on the first load.
     */
    public void fetchData() {

        progressBar.setVisibility(View.VISIBLE);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(BuildConfig.EMTRADE_CLUB_BASE_URL);

    }

}
