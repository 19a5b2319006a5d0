/*
 * Shows a chart for one symbol, passed in as the "code" extra, but only after a backend check
 * allows it. onCreate binds the views and listeners and then calls checkData, which runs an
 * asynchronous Retrofit request with the symbol and the stored access token. An HTTP 200 leads to
 * fetchData, which builds a per-day token and loads the chart page into the WebView. An error body
 * is read for its "message": three known messages show a dialog that clears the stored session and
 * opens LoginActivity, and any other message shows layoutMasihDikerjakan. A transport failure
 * shows layoutOffline instead.
 */
package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.interfaces.CheckChartLayoutInterface;
import id.zalvobex.app.rest.responses.CheckChartLayoutResponse;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChartStockPickActivity extends BaseActivity {

    private static final String TAG = "ChartStockPickActivity";

    private TextView toolbarTitle;

    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;
    private CardView btnConfirm;

    private LinearLayout layoutMasihDikerjakan;
    private TextView txtNotesMasihDikerjakan;

    /**
     * Hosts the chart page; it is loaded only from fetchData, so it stays blank until the check in
     * checkData returns 200.
     */
    private WebView mWebView;

    /**
     * Symbol sent both to the check request and as the "symbol" query parameter of the chart page;
     * it stays "" when the launching Intent carries no "code" extra.
     */
    private String code = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_stock_pick);

        toolbarTitle = findViewById(R.id.toolbar_title);

        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = findViewById(R.id.progress_bar);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        layoutMasihDikerjakan = findViewById(R.id.layout_masih_dikerjakan);
        txtNotesMasihDikerjakan = findViewById(R.id.txt_notes_masih_dikerjakan);
        btnConfirm = findViewById(R.id.btn_confirm);

        mWebView = (WebView) findViewById(R.id.web_view_content);

        // A missing extra becomes "" rather than null, so the request and the URL concatenation in
        // fetchData never see null.
        if (getIntent().getStringExtra("code") != null) {
            code = getIntent().getStringExtra("code");
        } else {
            code = "";
        }

        toolbarTitle.setText(getResources().getString(R.string.navigation_chart));

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        // Pulling re-runs the whole check; the swipe spinner is cleared at once because
        // progressBar shows the real progress while the request runs.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                checkData();
                pullToRefresh.setRefreshing(false);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtNotesMasihDikerjakan.setText("Data chart masih dalam pengerjaan");

        // The request is enqueued here but its callback runs on the main thread only after
        // onCreate returns, so the WebViewClient set below is in place before fetchData can call
        // loadUrl.
        checkData();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Hides the spinner as soon as the page starts loading, not when it finishes, so a
                // slow page shows no progress indicator.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Also called by pull-to-refresh, so it first hides both result layouts; each outcome then
     * re-shows only the layout for its own case.
     */
    public void checkData() {

        layoutMasihDikerjakan.setVisibility(View.GONE);
        layoutOffline.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);

        // The two "application/json" arguments fill header parameters declared in
        // CheckChartLayoutInterface; the access token comes from BaseActivity's stored session.
        Call<CheckChartLayoutResponse> checkChartLayoutResponseCall = BaseApi.getClient(getApplicationContext())
                .create(CheckChartLayoutInterface.class)
                .getCheckChartLayoutData(
                        code,
                        getAccessToken(getApplicationContext()),
                        "application/json",
                        "application/json"
                );

        checkChartLayoutResponseCall.enqueue(new Callback<CheckChartLayoutResponse>() {
            @Override
            public void onResponse(Call<CheckChartLayoutResponse> call, Response<CheckChartLayoutResponse> response) {

                // Only an exact 200 counts as success; any other status, including other 2xx
                // codes, goes to the error-body branch.
                if (response.code() == 200) {

                    progressBar.setVisibility(View.GONE);

                    fetchData();

                } else {

                    progressBar.setVisibility(View.GONE);

                    try {
                        try {
                            // Expects a JSON error body with a "message" string; if the body
                            // cannot be read or parsed, or the key is missing, the exception is
                            // only printed and neither a dialog nor layoutMasihDikerjakan is
                            // shown.
                            JSONObject jsonError = new JSONObject(response.errorBody().string());

                            String message = jsonError.getString("message");

                            // This is a prefix match, while the other two messages must match
                            // exactly.
                            if (message.startsWith("Not Allowed")) {

                                // The dialog is skipped if the activity is already finishing,
                                // since showing a dialog on a closing window fails.
                                if (!isFinishing()){
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChartStockPickActivity.this);
                                    alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Writing null for each key clears the whole stored
                                            // session, so getAccessToken and getUserId return
                                            // nothing until the next login.
                                            SharedPreferences.Editor prefsEdt = BaseActivity.getSharedPreferences(getApplicationContext()).edit();
                                            prefsEdt.putString("access_token", null);
                                            prefsEdt.putString("user_id", null);
                                            prefsEdt.putString("user_fullname", null);
                                            prefsEdt.putString("user_email", null);
                                            prefsEdt.putString("WebSocketConnect", null);
                                            prefsEdt.apply();

                                            // The activity is finished before LoginActivity
                                            // starts, so Back from the login screen does not
                                            // return to this chart.
                                            finish();

                                            unsubscribeAll();

                                            Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(loginIntent);
                                        }
                                    });

                                    alertDialogBuilder.show();
                                }

                            } else if (message.equals("not membership/membership is expired")) {

                                // Shows the server's own message text, then logs out exactly as
                                // the first branch does.
                                if (!isFinishing()){
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChartStockPickActivity.this);
                                    alertDialogBuilder.setMessage(message);
                                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor prefsEdt = BaseActivity.getSharedPreferences(getApplicationContext()).edit();
                                            prefsEdt.putString("access_token", null);
                                            prefsEdt.putString("user_id", null);
                                            prefsEdt.putString("user_fullname", null);
                                            prefsEdt.putString("user_email", null);
                                            prefsEdt.putString("WebSocketConnect", null);
                                            prefsEdt.apply();

                                            finish();

                                            unsubscribeAll();

                                            Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(loginIntent);
                                        }
                                    });

                                    alertDialogBuilder.show();
                                }

                            } else if (message.equals("crypto/rsa: verification error")) {

                                // Handled the same way as a "Not Allowed" message, with the same
                                // dialog text and logout steps.
                                if (!isFinishing()){
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChartStockPickActivity.this);
                                    alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor prefsEdt = BaseActivity.getSharedPreferences(getApplicationContext()).edit();
                                            prefsEdt.putString("access_token", null);
                                            prefsEdt.putString("user_id", null);
                                            prefsEdt.putString("user_fullname", null);
                                            prefsEdt.putString("user_email", null);
                                            prefsEdt.putString("WebSocketConnect", null);
                                            prefsEdt.apply();

                                            finish();

                                            unsubscribeAll();

                                            Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(loginIntent);
                                        }
                                    });

                                    alertDialogBuilder.show();
                                }

                            } else {
                                // Any other server message is treated as the chart not being
                                // ready, so the note set in onCreate is shown.
                                layoutMasihDikerjakan.setVisibility(View.VISIBLE);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<CheckChartLayoutResponse> call, Throwable t) {
                // Reached when no HTTP response arrived at all, for example with no network, as
                // opposed to an error status.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });

    }

    /**
     * Runs only after a successful check; the token it builds depends on the current date and the
     * stored user id, so it is rebuilt on every call.
     */
    public void fetchData() {
        progressBar.setVisibility(View.VISIBLE);

        // Uses the device's default time zone, so the token changes at local midnight; for
        // example, 5 March 2024 formats as "2024-03-05".
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String strTime = format1.format(calendar.getTime());

        String md5String = MD5(strTime);

        // Token is the MD5 of today's date split in half, with the user id in between
        String sub_data1 = md5String.substring(0, md5String.length() / 2);
        String sub_data2 = md5String.substring(md5String.length() / 2,md5String.length());

        // The 32-character hex digest gives two 16-character halves, so a user id of 42 yields a
        // token of 16 hex characters, ".42.", then 16 more.
        String token = sub_data1 + "." +  getUserId(getApplicationContext())  + "." + sub_data2;

        Log.i(TAG, "md5String: " + md5String);
        Log.i(TAG, "sub_data1: " + sub_data1);
        Log.i(TAG, "sub_data2: " + sub_data2);

        // JavaScript is enabled just before the first load, so the chart page runs its scripts on
        // that load.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Both the token and the symbol are appended without URL-encoding, so they reach the page
        // exactly as built.
        mWebView.loadUrl("https://charts.example/super-trader-signal-id/chart-analysis?token=" + token + "&symbol=" + code);

    }

    /**
     * Returns the lowercase hex MD5 of the input's bytes in the platform default charset, always
     * 32 characters when the digest succeeds.
     */
    public String MD5(String md5) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing with 0x100 forces three hex digits so single-digit bytes keep their
                // leading zero: byte 0x0A gives 0x10A, "10a", and substring(1,3) keeps "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
        }
        return "";
    }
}
