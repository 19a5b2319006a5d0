/*
 * Shows one analysis article fetched by id and either embeds it as a video player or renders its
 * HTML body in a WebView. onCreate wires the views and handlers, then calls fetchData, whose
 * Retrofit callback fills the title, logs an analytics event and picks the video or HTML path from
 * the response type. Links tapped inside the HTML are caught by a WebViewClient and routed to
 * other screens, to another instance of this activity, or to an external viewer. Image taps reach
 * WebAppInterface through a JavaScript bridge. Error responses are matched on their message text
 * to show a dialog, send the user to login or open the upgrade screen.
 */
package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.interfaces.AnalysisDetailInterface;
import id.zalvobex.app.rest.responses.AnalysisDetailResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class AnalysisDetailActivity extends BaseActivity {

    /**
     * Log tag used by every Log.i call in this class, including the link-path traces in
     * shouldOverrideUrlLoading.
     */
    private static final String TAG = AnalysisDetailActivity.class.getSimpleName();
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private TextView toolbarTitle;
    private ProgressBar progressBar;
    private ImageView banner;
    private TextView txtTitle;
    private TextView txtContent;
    private WebView mWebView;
    private ImageView share;
    private ImageView bookmark;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String categoryName;
    private LinearLayout layoutImage;
    private ImageView chartImage;
    private LinearLayout layoutUtama;
    /**
     * Sent with every fetchData call. It comes from the "analysis_id" extra and becomes 0 when the
     * extra is absent.
     */
    private Integer analysis_id;
    /**
     * Read from the launching intent in onCreate. In-article links always pass an empty string
     * here, so those screens fall back to the default toolbar label.
     */
    private String analysis_title = "";
    /**
     * One-shot guard for the video height listener: 0 until the first global layout resizes the
     * WebView, then 1 for the rest of the activity's life.
     */
    private Integer check = 0;
    /**
     * Incremented on each retry tap. It is public, so code outside this class can read or reset
     * it.
     */
    public Integer retryCount = 0;

    /**
     * Binds views and click handlers before the first fetchData call. The request's callback
     * touches these fields, so they must be assigned before it is enqueued.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_detail);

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
        txtTitle = findViewById(R.id.txt_title);
        txtContent = findViewById(R.id.txt_content);
        banner = findViewById(R.id.read_banner);
        share = findViewById(R.id.share);
        bookmark = findViewById(R.id.bookmark);
        mWebView = findViewById(R.id.web_view_content);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        layoutImage = findViewById(R.id.layout_image);
        layoutUtama = findViewById(R.id.layout_utama);
        chartImage = findViewById(R.id.chart_image);

        // Both icons start hidden, and this class never makes them visible again. Their click
        // handlers below are still registered, and the response still tints the bookmark.
        bookmark.setVisibility(View.GONE);
        share.setVisibility(View.GONE);

        // A missing extra yields id 0, which is still sent to the server as is.
        analysis_id = getIntent().getIntExtra("analysis_id", 0);
        analysis_title = getIntent().getStringExtra("analysis_title");

        // An empty title, as passed by in-article links, shows the generic analysis label instead
        // of an empty toolbar.
        if (analysis_title.equals("")) {
            toolbarTitle.setText(getResources().getString(R.string.navigation_analysis));
        } else {
            toolbarTitle.setText(analysis_title);
        }
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The long press is consumed and long-clicks are disabled, so the WebView's text selection
        // or context menu does not appear over the article.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.setLongClickable(false);

        // Retry hides the offline panel and fetches again. If the request fails again, onFailure
        // shows the panel once more.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryCount = retryCount + 1;
                layoutOffline.setVisibility(View.GONE);
                fetchData();
            }
        });

        // Both the arrow and its surrounding layout close the screen, which widens the tap target.
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Builds a plain-text share message around categoryName. That field stays null until a
        // successful response sets it.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "Aku baru aja baca " + categoryName + " di SAMPLEAPP.\nYuk mulai baca di SAMPLEAPP.\nDownload di" + " https://sampleapp.example";
                String shareSub = "Analysis";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share"));
            }
        });

        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Initial load. Everything visible below the toolbar depends on this request's callback.
        fetchData();

    }

    /**
     * While the enlarged chart overlay from WebAppInterface is open, back closes it and restores
     * the main layout instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (layoutImage.getVisibility() == View.VISIBLE) {
            layoutImage.setVisibility(View.GONE);
            layoutUtama.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * Shows the spinner and enqueues the detail request. Retrofit runs the callback on the main
     * thread, which lets the callback change views directly. It is called from onCreate, from the
     * retry button and from onHideCustomView, and each call re-registers the WebView clients and
     * listeners.
     */
    private void fetchData() {
        progressBar.setVisibility(View.VISIBLE);

        // The request sends the id, the stored access token and "application/json" for two header
        // values.
        retrofit2.Call<AnalysisDetailResponse> call = BaseApi.getClient(getApplicationContext()).create(AnalysisDetailInterface.class).getAnalysisDetailData(analysis_id, getAccessToken(getBaseContext()), "application/json", "application/json");
        call.enqueue(new Callback<AnalysisDetailResponse>() {
            @Override
            public void onResponse(retrofit2.Call<AnalysisDetailResponse> call, Response<AnalysisDetailResponse> response) {
                // Only status 200 counts as success. Every other code goes to the error-body
                // parsing in the else branch.
                if (response.code() == 200) {
                    Log.i(TAG, "onResponse: "+ response.body());
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                    Bundle data = new Bundle();
                    // A stored membership status of exactly "false" is logged as freemium. Any
                    // other value, including other spellings, is logged as premium.
                    if (getStatusMembership(getApplicationContext()).equals("false")) {
                        data.putString("user_membership", "freemium");
                    } else {
                        data.putString("user_membership", "premium");
                    }
                    data.putString("user_id", getUserId(getApplicationContext()));
                    data.putString("section", "analysis");
                    // The first category name feeds the analytics sub-section, categoryName and
                    // the subtitle. get(0) needs at least one category in the response.
                    data.putString("sub_section", response.body().getData().getCategories().get(0).getName());
                    mFirebaseAnalytics.logEvent("article_viewed", data);
                    mFirebaseAnalytics.setUserId(getUserId(getApplicationContext()));
                    categoryName = response.body().getData().getCategories().get(0).getName();
                    txtTitle.setText(response.body().getData().getName());
                    txtContent.setText(response.body().getData().getCategories().get(0).getName() + " - " + response.body().getData().getCounter());

                    // An exact "Video" type switches to the embedded player, and the content field
                    // is then treated as a video id. Every other type treats the content as HTML.
                    if (response.body().getData().getType().equals("Video")) {
                        mWebView.setWebViewClient(new WebViewClient());
                        mWebView.getSettings().setJavaScriptEnabled(true);
                        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        mWebView.setWebChromeClient(new WebChromeClient());
                        // The content value is appended to the embed path, so it must be a bare
                        // video id and not a full link.
                        mWebView.loadUrl("https://www.youtube.com/embed/" + response.body().getData().getContent());
                        // Give the player a 16:9 height once its width is known
                        mWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // With a measured width of 1080 px, the height becomes 1080*9/16 =
                                // 9720/16 = 607 after integer division. Setting layout params
                                // starts another layout pass. Without the check guard, each pass
                                // would resize again and fire the listener over and over.
                                if (check == 0) {
                                    final ViewGroup.LayoutParams params = mWebView.getLayoutParams();
                                    int height = (mWebView.getMeasuredWidth() * 9) / 16;
                                    params.height = height;
                                    mWebView.setLayoutParams(params);
                                    check = 1;
                                }
                            }
                        });
                        // This client replaces the plain one set just above. A fullscreen request
                        // from the player opens VideoActivity with the same id. NEW_TASK is set
                        // because the intent is built from the base context.
                        mWebView.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onShowCustomView(View view, final CustomViewCallback callback)
                            {
                                super.onShowCustomView(view, callback);

                                Intent intent = new Intent(getBaseContext(), VideoActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("videoId", response.body().getData().getContent());
                                startActivity(intent);

                            }

                            @Override
                            public void onHideCustomView()
                            {
                                // Leaving fullscreen runs fetchData again, which reloads the embed
                                // page. The height stays as it is, because check is already 1.
                                super.onHideCustomView();

                                fetchData();
                            }
                        });
                        // This replaces the plain client set earlier in this branch, so the
                        // spinner hides once the embed page finishes loading.
                        mWebView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // Image taps in the article are passed to WebAppInterface.postMessage
                        String base = "<!DOCTYPE HTML><html><head><script src='https://ajax.googleapis.com/ajax/libs/jquery/3.4.1/jquery.min.js'></script></head><body>"
                                + response.body().getData().getContent() +
                                "<script>var elements = document.getElementsByTagName('img');" +
                                "for (var i = 0 ; i < elements.length; i++) {" +
                                "elements[i].addEventListener('click', function() {" +
                                "var messageToPost = {'imgUrl':this.getAttribute('src')};" +
                                "window.appInterface.postMessage(this.getAttribute('src'));}" +
                                ",false);}</script></body></html>";
                        // JavaScript must be on for the injected image script. The bridge name
                        // "appInterface" must match the window.appInterface call inside that
                        // script.
                        mWebView.getSettings().setJavaScriptEnabled(true);
                        mWebView.addJavascriptInterface(new WebAppInterface(getBaseContext()), "appInterface");
                        // The HTML is loaded with an empty base URL, so the scheme and host of
                        // each tapped link are whatever the article's own markup gives.
                        mWebView.loadDataWithBaseURL("", base, "text/html", "UTF-8", "");
                        mWebView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                progressBar.setVisibility(View.GONE);
                            }
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // Five exact spellings of the disclaimer address open
                                // DisclaimerActivity. The match is exact, so a trailing slash or
                                // query string drops to the path parsing below.
                                if (url.equals("http://sampleapp.example/disclaimer")) {
                                    Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);

                                } else if (url.equals("https://sampleapp.example/disclaimer")) {
                                    Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (url.equals("http://www.sampleapp.example/disclaimer")) {
                                    Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (url.equals("https://www.sampleapp.example/disclaimer")) {
                                    Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (url.equals("sampleapp.example/disclaimer")) {
                                    Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    // If URL parsing fails, path stays "" and the link falls
                                    // through to the external viewer. For a URL with path
                                    // "/detailanalyst/42/", path is that string and pathNew
                                    // becomes "detailanalyst/42/".
                                    String path = "";
                                    try {
                                        path = new URL(url).getPath();
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }
                                    // replaceFirst drops only the leading slash, so the prefix
                                    // checks below can match from the start of the path.
                                    String pathNew = path.replaceFirst("/", "");
                                    Log.i(TAG, "path: " + path);
                                    Log.i(TAG, "pathNew: " + pathNew);

                                    // Free users are sent to the upgrade screen without the id
                                    // being parsed at all. Other users open the linked analysis.
                                    if (pathNew.startsWith("detailanalyst")) {
                                        if (getStatusMembership(getApplicationContext()).equals("false")) {
                                            Intent upgradeIntent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                            upgradeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(upgradeIntent);
                                        } else {
                                            // "detailanalyst/42/" splits into "" and "42/". The
                                            // trailing slashes are stripped to "42", which parses
                                            // to 42. A path with nothing after the prefix gives
                                            // "", which fails parsing.
                                            String[] strArray = pathNew.split("detailanalyst/");
                                            String analysis_id = strArray.length > 1 ? strArray[1].replaceAll("/+$", "") : "";
                                            int parsedAnalysisId;
                                            try {
                                                parsedAnalysisId = Integer.parseInt(analysis_id);
                                            } catch (NumberFormatException e) {
                                                Log.i(TAG, "invalid analysis path: " + pathNew);
                                                return true;
                                            }
                                            // Opens a new instance of this activity for the linked
                                            // id. The empty title makes its toolbar show the
                                            // default label.
                                            Intent intentAnalysis = new Intent(view.getContext(), AnalysisDetailActivity.class);
                                            intentAnalysis.putExtra("analysis_id", parsedAnalysisId);
                                            intentAnalysis.putExtra("analysis_title", "");
                                            intentAnalysis.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intentAnalysis);
                                        }
                                    } else if (pathNew.startsWith("detailcontent")) {
                                        // Education links follow the same split, strip and parse
                                        // steps as analysis links, with no membership check.
                                        String[] strArray = pathNew.split("detailcontent/");
                                        String education_id = strArray.length > 1 ? strArray[1].replaceAll("/+$", "") : "";
                                        int parsedEducationId;
                                        try {
                                            parsedEducationId = Integer.parseInt(education_id);
                                        } catch (NumberFormatException e) {
                                            Log.i(TAG, "invalid content path: " + pathNew);
                                            return true;
                                        }
                                        Intent intentEducation = new Intent(view.getContext(), EducationDetailActivity.class);
                                        intentEducation.putExtra("education_id", parsedEducationId);
                                        intentEducation.putExtra("education_title", "");
                                        intentEducation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intentEducation);
                                    } else {
                                        // Any other link, including one whose URL could not be
                                        // parsed, is handed to whatever app handles ACTION_VIEW
                                        // for that URI.
                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                }
                                return true;
                            }
                        });
                    }

                    // A bookmarked article tints the icon grey. Otherwise the tint is cleared,
                    // which restores the icon's own colours.
                    if (response.body().getData().getBookmark()) {
                        bookmark.setColorFilter(Color.rgb(128, 128, 128));
                    } else {
                        bookmark.clearColorFilter();
                    }
                } else {
                    // The spinner is hidden first, so it is already gone if the error body then
                    // fails to parse. In that case only a stack trace is printed and no dialog
                    // appears.
                    progressBar.setVisibility(View.GONE);

                    try {
                        // The error body must be a JSON object with a "message" string. Which
                        // branch runs below depends entirely on that text.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String message = jsonObject.getString("message");
                        // Any message starting with "Not Allowed" shows a fixed notice. OK clears
                        // the stored session keys, finishes this screen, calls unsubscribeAll and
                        // opens LoginActivity.
                        if (message.startsWith("Not Allowed")) {
                            // The isFinishing check keeps a dialog from being shown on a window
                            // that is closing, which Android would reject.
                            if (!isFinishing()) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AnalysisDetailActivity.this);
                                alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences pref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = pref.edit();
                                        // Writing null for each key removes that session value
                                        // from the shared preferences. apply writes it without
                                        // blocking the UI thread.
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                alertDialog.show();
                            }
                        } else if (message.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                } else {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AnalysisDetailActivity.this);
                                    alertDialog.setMessage(message);
                                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences pref = getSharedPreferences(getApplicationContext());
                                            SharedPreferences.Editor editor = pref.edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }
                        } else if (message.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AnalysisDetailActivity.this);
                                alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences pref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = pref.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);

                                        startActivity(intent);
                                    }
                                });
                                alertDialog.show();
                            }
                        } else {
                            // Any other message is shown as the server sent it, and OK only
                            // dismisses the dialog.
                            if (!isFinishing()) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AnalysisDetailActivity.this);
                                alertDialog.setMessage(message);
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                alertDialog.show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<AnalysisDetailResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * Bridge object exposed to page JavaScript as "appInterface". The constructor ignores its
     * Context, and the methods use the enclosing activity instead.
     */
    public class WebAppInterface {

        WebAppInterface(Context c) {
        }

        /**
         * Receives the src of a tapped image. Methods marked with JavascriptInterface run on a
         * WebView background thread, not the UI thread.
         */
        @JavascriptInterface
        public void postMessage(final String message) {
            // Inline data URIs are decoded and shown in the overlay here. Any other source is
            // passed to ImageActivity as a string.
            if (message.startsWith("data:")) {
                // View changes must happen on the UI thread, so decoding and display are posted
                // there.
                AnalysisDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Base64 payload is the text after the first comma. For
                        // "data:image/png;base64,XYZ", index 1 is "XYZ".
                        byte[] decodedString = Base64.decode(message.split(",")[1].getBytes(), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        chartImage.setImageBitmap(decodedByte);
                        // The overlay replaces the main layout. onBackPressed reverses this swap.
                        layoutImage.setVisibility(View.VISIBLE);
                        layoutUtama.setVisibility(View.GONE);
                    }
                });
            } else {
                // NEW_TASK is set because the intent is built from the base context and not the
                // activity, and startActivity here runs on the bridge thread.
                Intent intent = new Intent(getBaseContext(), ImageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("image", message);
                startActivity(intent);
            }
        }
    }

}
