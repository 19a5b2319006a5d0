/*
 * Shows one education item. onCreate reads the item id and title from the launching intent, wires
 * the toolbar, retry and share buttons, then calls fetchData. fetchData picks the freemium or full
 * API client from the stored membership status and requests the item. On a 200 reply it logs an
 * analytics event, fills the title and category texts, and loads either an embedded video player
 * or the article HTML into the WebView. In article mode, shouldOverrideUrlLoading routes link taps
 * to other screens or the browser, and image taps reach WebAppInterface through the JavaScript
 * bridge, which either opens an image screen or shows a decoded inline image in an overlay that
 * onBackPressed dismisses. Error replies are read as JSON with a message field and may clear the
 * saved session and return to login, while network failures show an offline panel whose retry
 * button calls fetchData again.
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

import id.zalvobex.app.models.CategoryMedia;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.interfaces.EducationDetailInterface;
import id.zalvobex.app.rest.responses.EducationDetailResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EducationDetailActivity extends BaseActivity {
    private WebView mWebView;
    /**
     * Item id from the launching intent; it is 0 when the extra is absent and is passed unchanged
     * to the detail request on every fetch.
     */
    private Integer education_id;
    /**
     * An empty title makes the toolbar fall back to the generic education label; detailcontent
     * links inside an article open this screen with an empty title, so they always get that
     * fallback.
     */
    private String education_title;
    private ProgressBar progressBar;
    private TextView toolbarTitle;
    private ImageView share,bookmark;
    private ImageView banner;
    private TextView txtTitle, txtContent;
    /**
     * Category of the loaded item, taken from the first category of a successful reply and used in
     * the share text.
     */
    private String categoryName;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private static final String TAG = "EducationDetailActivity";
    /**
     * layoutImage is the overlay for a tapped inline image and layoutUtama the normal content;
     * postMessage and onBackPressed swap between them, showing one and hiding the other.
     */
    private LinearLayout layoutImage,layoutUtama;
    private ImageView chartImage;
    /**
     * Guard for the one-time 16:9 sizing of the video WebView. It is 0 until the first layout pass
     * resizes the view, then stays 1 for the life of the activity, so listeners added by later
     * fetches do not resize again.
     */
    private Integer check = 0;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;
    private Integer retryCount = 0;
    /**
     * Obtained on the first successful reply and used for the article_viewed event and the
     * analytics user id.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_detail);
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

        bookmark.setVisibility(View.GONE);
        share.setVisibility(View.GONE);

        Intent intent = getIntent();
        education_id = intent.getIntExtra("education_id", 0);
        education_title = intent.getStringExtra("education_title");
        // An empty title falls back to the generic education label, which is what detailcontent
        // links from articles pass.
        if (education_title.equals("")) {
            toolbarTitle.setText(getResources().getString(R.string.navigation_education));
        } else {
            toolbarTitle.setText(education_title);
        }
        // Keeps the soft keyboard hidden when the window takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Returning true consumes the long press; together with setLongClickable(false) this stops
        // the WebView from starting text selection or its context menu on the article.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        mWebView.setLongClickable(false);

        // Retry hides the offline panel and reissues the same request; onFailure shows the panel
        // again if the network still fails.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryCount += 1;
                layoutOffline.setVisibility(View.GONE);
                fetchData();
            }
        });

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // categoryName is filled only after a successful reply, so the share text names
                // the category of the item currently loaded.
                String shareBody = "Aku baru aja baca "+categoryName+" di TRADEAPP.\n"+
                        "Yuk mulai baca di TRADEAPP.\n" +
                        "Download di https://tradeapp.example";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Education");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share"));
            }
        });
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The first load starts here; later loads come from the retry button and from leaving
        // full-screen video.
        fetchData();
    }

    /**
     * Requests the item and renders it. The progress bar shown here is hidden again by
     * onPageFinished, by an error reply or by onFailure.
     */
    private void fetchData() {
        progressBar.setVisibility(View.VISIBLE);

        EducationDetailInterface detailInterface;
        // A stored membership status of exactly "false" selects the freemium client; any other
        // value uses the full client.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            detailInterface = BaseApiFreemium.getClient(getApplicationContext()).create(EducationDetailInterface.class);
        } else {
            detailInterface = BaseApi.getClient(getApplicationContext()).create(EducationDetailInterface.class);
        }
        // The call is asynchronous, and Retrofit delivers onResponse and onFailure on the main
        // thread on Android, which is why the callbacks touch views directly.
        detailInterface.getEducationDetailData(education_id, getAccessToken(getBaseContext()), "application/json", "application/json").enqueue(new Callback<EducationDetailResponse>() {
            @Override
            public void onResponse(final Call<EducationDetailResponse> call, final Response<EducationDetailResponse> response) {
                // Only 200 counts as success; every other status, including other 2xx codes, goes
                // through the error-body handling below.
                switch (response.code()) {
                    case 200:
                        Log.i(TAG, "onResponse: " + String.valueOf(response.body()));

                        // The event records membership as freemium or premium using the same
                        // "false" test as the client choice, plus the user id and the first
                        // category name as sub_section.
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                        Bundle bundle = new Bundle();
                        if (getStatusMembership(getApplicationContext()).equals("false")) {
                            bundle.putString("user_membership", "freemium");
                        } else {
                            bundle.putString("user_membership", "premium");
                        }
                        bundle.putString("user_id", getUserId(getApplicationContext()));
                        bundle.putString("section", "education");
                        bundle.putString("sub_section", response.body().getData().getCategories().get(0).getName());
                        mFirebaseAnalytics.logEvent("article_viewed", bundle);
                        mFirebaseAnalytics.setUserId(getUserId(getApplicationContext()));

                        // Both the share text and the subtitle use only the first category. The
                        // subtitle reads category, a dash, then the counter; for example, category
                        // Basics with counter 12 gives "Basics - 12".
                        categoryName = response.body().getData().getCategories().get(0).getName();
                        txtTitle.setText(response.body().getData().getName());
                        txtContent.setText(response.body().getData().getCategories().get(0).getName() + " - " + response.body().getData().getCounter());
                        // Tapping an image in the article posts its src to the appInterface bridge
                        String start = "<!DOCTYPE HTML>";
                        // The article body goes in as raw HTML between a head that loads jQuery
                        // and a trailing script. Because that script runs after the body, every
                        // img element of the content is already in the document when the listeners
                        // are attached.
                        String middle = "<html><head>" +
                                "<script src='https://ajax.googleapis.com/ajax/libs/jquery/3.4.1/jquery.min.js'></script>" +
                                "</head><body>" + response.body().getData().getContent() +
                                "<script>" +
                                "var elements = document.getElementsByTagName('img');" +
                                "for (var i = 0 ; i < elements.length; i++) {" +
                                    "elements[i].addEventListener('click', function() {" +
                                        "var messageToPost = {'imgUrl':this.getAttribute('src')};" +
                                        "window.appInterface.postMessage(this.getAttribute('src'));" +
                                    "},false);" +
                               "}" + "</script>" +
                                "</body></html>";
                        // Type "Video" treats the content field as a video id appended to the
                        // embed address; any other type treats the content as article HTML.
                        if (response.body().getData().getType().equals("Video")) {
                            mWebView.setWebViewClient(new WebViewClient());
                            mWebView.getSettings().setJavaScriptEnabled(true);
                            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                            mWebView.setWebChromeClient(new WebChromeClient());
                            mWebView.loadUrl("https://www.youtube.com/embed/" + response.body().getData().getContent());
                            // Size the video player once to a 16:9 ratio
                            mWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Example: a WebView measured 1080 pixels wide gets 1080 * 9 /
                                    // 16 = 607 pixels of height, because the integer division
                                    // drops the half pixel. Setting the params triggers another
                                    // layout pass, which the check flag turns into a no-op.
                                    if (check == 0) {
                                        ViewGroup.LayoutParams params = mWebView.getLayoutParams();
                                        params.height = (mWebView.getMeasuredWidth()) * 9 / 16;
                                        mWebView.setLayoutParams(params);
                                        check = 1;
                                    }
                                }
                            });
                            // Entering full screen in the embedded player opens VideoActivity with
                            // the same video id. Leaving full screen calls fetchData, which
                            // reloads the whole item.
                            mWebView.setWebChromeClient(new WebChromeClient() {
                                @Override
                                public void onShowCustomView(View view, CustomViewCallback callback) {
                                    super.onShowCustomView(view, callback);
                                    Intent newintent = new Intent(getBaseContext(), VideoActivity.class);
                                    newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    newintent.putExtra("videoId", response.body().getData().getContent());
                                    startActivity(newintent);
                                }
                                @Override
                                public void onHideCustomView() {
                                    super.onHideCustomView();
                                    fetchData();
                                }
                            });
                            // Hides the progress bar once the player page has finished loading.
                            mWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            // JavaScript must be on for the image-tap script. The bridge is
                            // registered under the name appInterface before the page loads, so the
                            // script's window.appInterface calls resolve.
                            mWebView.getSettings().setJavaScriptEnabled(true);
                            mWebView.addJavascriptInterface(new WebAppInterface(getBaseContext()),"appInterface");
                            // The composed page is loaded with an empty base URL and UTF-8
                            // encoding; every link tap inside it passes through the client set
                            // next.
                            mWebView.loadDataWithBaseURL("", start + middle, "text/html", "UTF-8", "");
                            mWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    // Five exact spellings of the disclaimer address, with or
                                    // without scheme or www, open DisclaimerActivity. A trailing
                                    // slash or a query string does not match and falls through to
                                    // the path checks below.
                                    if (url.equals("http://tradeapp.example/disclaimer")) {
                                        Intent newintent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                        newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(newintent);
                                    } else if (url.equals("https://tradeapp.example/disclaimer")) {
                                        Intent newintent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                        newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(newintent);
                                    } else if (url.equals("http://www.tradeapp.example/disclaimer")) {
                                        Intent newintent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                        newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(newintent);
                                    } else if (url.equals("https://www.tradeapp.example/disclaimer")) {
                                        Intent newintent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                        newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(newintent);
                                    } else if (url.equals("tradeapp.example/disclaimer")) {
                                        Intent newintent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                        newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(newintent);
                                    } else {
                                        // For other links only the URL path matters. A malformed
                                        // URL leaves path empty, which matches neither prefix and
                                        // ends in the browser branch.
                                        String path = "";
                                        try {
                                            URL urlNow = null;
                                            urlNow = new URL(url);
                                            path = urlNow.getPath();
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        }
                                        // Example: a link ending in /detailanalyst/42 gives path
                                        // "/detailanalyst/42", pathNew "detailanalyst/42", and the
                                        // split below yields 42.
                                        String pathNew = path.replaceFirst("/", "");
                                        Log.i(TAG, "path: " + path);
                                        Log.i(TAG, "pathNew: " + pathNew);
                                        if (pathNew.startsWith("detailanalyst")) {
                                            // Analysis links need membership. With status "false"
                                            // the upgrade screen opens instead; otherwise the id
                                            // after the prefix opens AnalysisDetailActivity with
                                            // an empty title.
                                            if (getStatusMembership(getApplicationContext()).equals("false")) {
                                                Intent newintent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                                newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(newintent);
                                            } else {
                                                int id;
                                                try {
                                                    // A bare "detailanalyst" has no second split part,
                                                    // and "detailanalyst/abc" is not a number. Both
                                                    // cases are logged and the tap is swallowed without
                                                    // opening anything.
                                                    id = Integer.parseInt(pathNew.split("detailanalyst/")[1]);
                                                } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                                    Log.i(TAG, "invalid path: " + pathNew);
                                                    return true;
                                                }
                                                Intent detail = new Intent(view.getContext(), AnalysisDetailActivity.class);
                                                detail.putExtra("analysis_id", id);
                                                detail.putExtra("analysis_title", "");
                                                detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(detail);
                                            }
                                        } else if (pathNew.startsWith("detailcontent")){
                                            int id;
                                            try {
                                                id = Integer.parseInt(pathNew.split("detailcontent/")[1]);
                                            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                                Log.i(TAG, "invalid path: " + pathNew);
                                                return true;
                                            }
                                            Intent detail = new Intent(view.getContext(), EducationDetailActivity.class);
                                            detail.putExtra("education_id", id);
                                            detail.putExtra("education_title", "");
                                            detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(detail);
                                        } else {
                                            // Any remaining link, including one whose path could
                                            // not be parsed, is handed to an external app through
                                            // ACTION_VIEW.
                                            Uri uri = Uri.parse(url);
                                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(launchBrowser);
                                        }
                                    }
                                    return true;
                                }
                            });
                        }

                        // Bookmarked items tint the bookmark icon grey; other items show it
                        // untinted.
                        if (response.body().getData().getBookmark()) {
                            bookmark.setColorFilter(Color.rgb(128, 128, 128));
                        } else {
                            bookmark.clearColorFilter();
                        }


                        break;
                    // For non-200 replies, the error body is parsed as JSON and its message field
                    // chooses between forced logout, the upgrade screen and a plain dialog. A body
                    // that is not JSON or has no message field is only logged.
                    default:
                        progressBar.setVisibility(View.GONE);
                        try {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String message = jObjError.getString("message");
                                // A message starting with "Not Allowed" shows a fixed notice that
                                // the account is logged in elsewhere. OK clears the stored session
                                // values, closes this screen, unsubscribes and opens
                                // LoginActivity.
                                if (message.startsWith("Not Allowed")) {
                                    // Every dialog checks isFinishing because the reply can arrive
                                    // after the activity has begun closing, when showing a dialog
                                    // may fail.
                                    if (!isFinishing()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(EducationDetailActivity.this);
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                                "Ketuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Writing null for a key with putString removes it
                                                // from the preferences, so later reads see no token
                                                // or user.
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                finish();

                                                unsubscribeAll();

                                                Intent newintent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(newintent);
                                            }
                                        });
                                        builder.show();
                                    }
                                } else if (message.equals("not membership/membership is expired")) {
                                    if (!isFinishing()) {
                                        if (getStatusMembership(getApplicationContext()).equals("false")) {
                                            Intent newintent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                            startActivity(newintent);
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(EducationDetailActivity.this);
                                            builder.setMessage(message);
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    finish();

                                                    unsubscribeAll();

                                                    Intent newintent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(newintent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    }
                                } else if (message.equals("crypto/rsa: verification error")) {
                                    if (!isFinishing()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(EducationDetailActivity.this);
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                                "Ketuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                finish();

                                                unsubscribeAll();

                                                Intent newintent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(newintent);
                                            }
                                        });
                                        builder.show();
                                    }
                                } else {
                                    // Any other message is shown as sent, and OK only closes the
                                    // dialog.
                                    if (!isFinishing()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(EducationDetailActivity.this);
                                        builder.setMessage(message);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Call<EducationDetailResponse> call, Throwable t) {
                // A transport failure, as opposed to an error status, shows the offline panel; its
                // retry button calls fetchData again.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * Bridge object the article page reaches as window.appInterface.
     */
    public class WebAppInterface {
        WebAppInterface(Context c) {
        }

        @JavascriptInterface
        public void postMessage(final String message) {
            // A data: URI is decoded in place. For example, "data:image/png;base64,..." is split
            // at the comma, and the part after it is Base64-decoded into a bitmap shown in the
            // overlay while the main content is hidden.
            if (message.startsWith("data:")) {
                // The view changes are posted to the UI thread because this method is called off
                // the main thread.
                EducationDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        byte[] imageAsBytes = Base64.decode(message.split(",")[1].getBytes(), Base64.DEFAULT);
                        Bitmap bmp = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                        chartImage.setImageBitmap(bmp);
                        layoutImage.setVisibility(View.VISIBLE);
                        layoutUtama.setVisibility(View.GONE);
                    }
                });
            } else {
                // Any other src is passed unchanged to ImageActivity as the image extra.
                Intent intent = new Intent(getBaseContext(), ImageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("image", message);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (layoutImage.getVisibility() == View.VISIBLE) {
            layoutImage.setVisibility(View.GONE);
            layoutUtama.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }
}
