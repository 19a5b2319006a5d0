/*
 * Shows a chart web page in a WebView, with access given by a token built from today's date and
 * the stored user id. onCreate binds the toolbar and views and then calls fetchData, which shows
 * the progress bar, builds the token with MD5 and loads the page. The WebViewClient hides the bar
 * when a page starts loading. Pull-to-refresh only clears its own spinner and never reloads.
 */
package id.zalvobex.app;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChartActivity extends BaseActivity {

    private static final String TAG = "ChartActivity";

    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;

    private WebView mWebView;
    private ProgressBar progressBar;
    private LinearLayout layoutOffline, btnRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);
        // The arrow and its surrounding layout both close the activity, so a tap on either one
        // works.
        layoutBackArrow.setOnClickListener(v -> {
            finish();
        });

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);
        toolbarTitle.setText(getResources().getString(R.string.navigation_chart));
        toolbarBackArrow.setOnClickListener(v -> {
            finish(); // Close activity
        });
        SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the spinner right away without calling fetchData, so the page is not
                // loaded again.
                pullToRefresh.setRefreshing(false);
            }
        });
        mWebView = (WebView) findViewById(R.id.web_view_content);
        fetchData();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Hides the bar when the page starts rather than when it finishes, so the bar is
                // already gone while content is still arriving.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public void fetchData() {
        progressBar.setVisibility(View.VISIBLE);
        // Uses a ten-character local date in the default time zone, so the token changes at local
        // midnight.
        @SuppressLint("SimpleDateFormat") String stringDateNow = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        // Token: first half of today's MD5, the user id, then the second half
        String md5String = MD5(stringDateNow);
        // With a 32-character hex digest the halves are 16 characters each, and the token is 16
        // characters, '.', the user id, '.', then 16 more. If MD5 returns "", both halves are
        // empty and the token becomes ".<id>."; a null user id appears as "null".
        int total = md5String.length();
        String sub_data1 = md5String.substring(0, (total / 2));
        String sub_data2 = md5String.substring((total / 2), md5String.length());
        String token = sub_data1 + '.' + getUserId(getApplicationContext()) + '.' + sub_data2;

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("https://office.stockapp.example/market-signal/chart?token="+token);
    }

    /**
     * Returns lowercase hex with two digits per byte of the digest of the input's default-charset
     * bytes, or "" when MD5 is not available.
     */
    public String MD5(String md5) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing with 0x100 forces three hex digits, so substring(1,3) keeps a leading
                // zero: byte 0x0A becomes 0x10A, then "10a", then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }


}
