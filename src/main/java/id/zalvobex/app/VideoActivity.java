/*
 * Plays one video by loading an embed page, built from the videoId intent extra, in a WebView,
 * with a progress bar shown until the page finishes. fetchData configures the WebView and starts
 * the load. onCreate then installs the client that hides the bar, and the chrome client closes the
 * activity whenever fullscreen starts or ends.
 */
package id.zalvobex.app;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class VideoActivity extends BaseActivity {

    private WebView mWebView;
    private String videoId;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);

        videoId = getIntent().getStringExtra("videoId");
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebView = (WebView) findViewById(R.id.webView);


        fetchData();

        // Replaces the plain WebViewClient set in fetchData. It is installed on the UI thread
        // right after loadUrl, before any page-finished callback can run.
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view,
                                       String url) {
                progressBar.setVisibility(View.GONE);

            }
        });

    }

    public void fetchData() {

        progressBar.setVisibility(View.VISIBLE);
        mWebView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = mWebView.getSettings();
        // Enabled so the embed page's scripts can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // This client is replaced further down by the one that closes the activity on fullscreen
        // changes.
        mWebView.setWebChromeClient(new WebChromeClient());
        String link = "https://www.youtube.com/embed/"+videoId;
        mWebView.loadUrl(link);

        // Close the activity when the video enters or leaves fullscreen
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);

                finish();
            }
            @Override
            public void onHideCustomView() {

                super.onHideCustomView();

                finish();

            }

        });
    }

}
