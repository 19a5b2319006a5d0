/*
 * Shows the detail page for one highlight item whose id and title arrive as intent extras.
 * onCreate binds the views, builds the upgrade prompt and wires the listeners, then calls
 * fetchData; refresh, retry and leaving full-screen video call fetchData again. fetchData requests
 * the item through Retrofit, fills the category and title, and locks premium content for
 * non-members. It then shows either an embedded video in mWebViewVideo or an image plus HTML
 * content in mWebView, and routes link taps in that HTML to other activities. Failed responses map
 * the server message to dialogs, some of which clear the stored session and open LoginActivity.
 * WebAppInterface receives image taps from the page script, and onBackPressed closes the image
 * overlay it opens before it finishes the activity.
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
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;

import id.zalvobex.app.models.v3Category;
import id.zalvobex.app.models.v3HighlightDetail;
import id.zalvobex.app.models.v3Image;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3HighlightDetailInterface;
import id.zalvobex.app.rest.responses.v3HighlightDetailResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class v3HighlightDetailActivity extends BaseActivity {

    /**
     * Tag shared by every Log.i call in this class.
     */
    private static final String TAG = "v3HighlightDetailActi";
    /**
     * Flag for the one-time video sizing: 0 until the first global layout pass after a video load
     * sets the height, then 1. Nothing in this class resets it, so layout listeners added by later
     * fetchData calls leave the height alone.
     */
    private Integer check = 0;

    private TextView toolbarTitle, txtTitle, txtContent, txtCategory, txtSubCategory, txtUpgrade;
    private ImageView toolbarBackArrow, imgMedia, imgMedia2;
    private LinearLayout layoutBackArrow, btnRetry, layoutCategory, layoutOffline, layoutImage, layoutUtama, layoutUpgrade;
    private RelativeLayout layoutMedia;
    private CardView cardSubCategory, cardUpgrade;
    private ProgressBar progressBar, progressBarMedia;
    private WebView mWebView, mWebViewVideo;

    /**
     * Item id sent with the detail request; 0 when the launching intent carries no "highlight_id"
     * extra.
     */
    private Integer highlight_id;
    /**
     * The title comes from the intent and only sets the toolbar text; categoryName is set in
     * onResponse to the first category's name, or "" when there are no categories.
     */
    private String highlight_title = "", categoryName;

    /**
     * Scrolling on this view is turned off while the premium upgrade panel is shown and back on
     * for members.
     */
    private LockableNestedScrollView nestedScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v3_highlight_detail);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        progressBarMedia = findViewById(R.id.progress_bar_media);
        layoutMedia = findViewById(R.id.layout_media);
        txtTitle = findViewById(R.id.txt_title);
        txtContent = findViewById(R.id.txt_content);
        txtCategory = findViewById(R.id.txt_category);
        layoutCategory = findViewById(R.id.layout_category);
        txtSubCategory = findViewById(R.id.txt_sub_category);
        cardSubCategory = findViewById(R.id.card_sub_category);
        mWebView = findViewById(R.id.web_view_content);
        mWebViewVideo = findViewById(R.id.web_view_content_video);

        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        layoutImage = findViewById(R.id.layout_image);
        layoutUtama = findViewById(R.id.layout_utama);
        imgMedia = findViewById(R.id.img_media);
        imgMedia2 = findViewById(R.id.img_media_2);

        cardUpgrade = findViewById(R.id.card_upgrade);
        layoutUpgrade = findViewById(R.id.layout_upgrade);
        txtUpgrade = findViewById(R.id.txt_upgrade);

        nestedScrollView = findViewById(R.id.nested_scroll_view);

        // getIntExtra falls back to 0 when the extra is absent; that 0 is passed to the request
        // unchanged.
        highlight_id = getIntent().getIntExtra("highlight_id", 0);
        highlight_title = getIntent().getStringExtra("highlight_title");
        // An empty title makes the toolbar show the generic navigation_highlight string; any other
        // title is shown as given.
        if (highlight_title.equals("")) {
            toolbarTitle.setText(getResources().getString(R.string.navigation_highlight));
        } else {
            toolbarTitle.setText(highlight_title);
        }

        // Keeps the soft keyboard hidden whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The prompt greets the user by full name and asks them to upgrade; the same name is
        // reused below to find where to style it.
        String text = "Halo Kak " + getUserFullName(getApplicationContext()) + ",\nkonten ini untuk user premium yaa.\nUpgrade yuk untuk lihat konten lengkapnya!";
        SpannableString spannableString = new SpannableString(text);
        // The pattern is compiled from the user's name itself, so the matcher finds exactly the
        // stretch of the prompt that holds that name.
        Pattern pattern = Pattern.compile(getUserFullName(getApplicationContext()));
        Matcher matcher = pattern.matcher(spannableString);

        // show the user's name in bold black
        while (matcher.find()) {
            // Both spans cover the same match range; EXCLUSIVE_EXCLUSIVE keeps the style from
            // spreading to text that touches either end of the name.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The styled prompt goes into the upgrade panel, which fetchData shows only for premium
        // items viewed by non-members.
        txtUpgrade.setText(spannableString);

        // Returning true consumes the long press, so the content WebView starts no text selection
        // or context menu of its own.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.setLongClickable(false);


        // Retry hides the offline panel and requests again; onFailure shows the panel again if
        // that attempt fails too.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutOffline.setVisibility(View.GONE);
                fetchData();
            }
        });

        // The arrow and its surrounding layout both close the screen, so a tap on either area
        // behaves the same.
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Opens the upgrade screen on top of this one; this activity stays on the back stack.
        cardUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), ContentUpgradeActivity.class));
            }
        });

        // The pull-to-refresh spinner is stopped right after the request is queued, so progress is
        // shown by progressBar, which fetchData makes visible.
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layoutOffline.setVisibility(View.GONE);
                fetchData();
                pullToRefresh.setRefreshing(false);
            }
        });

        // First load; the fields used by the callbacks are all bound above.
        fetchData();

    }

    /**
     * Queues one detail request and does all page updates in its callbacks, which run on the main
     * thread. It is called from onCreate, retry, pull-to-refresh and onHideCustomView. Each call
     * registers new listeners and reloads the WebViews; progressBar stays visible until a page
     * finishes loading, an error response arrives or the request fails.
     */
    private void fetchData() {
        progressBar.setVisibility(View.VISIBLE);
        // A client and service are built for every call; the request carries the item id, the
        // stored access token and two "application/json" arguments.
        v3HighlightDetailInterface highlightDetailInterface = BaseApiV3.getClient(getApplicationContext()).create(v3HighlightDetailInterface.class);
        Call<v3HighlightDetailResponse> call = highlightDetailInterface.getV3HighlightDetailData(highlight_id, getAccessToken(getBaseContext()), "application/json", "application/json");
        call.enqueue(new Callback<v3HighlightDetailResponse>() {
            @Override
            public void onResponse(Call<v3HighlightDetailResponse> call, Response<v3HighlightDetailResponse> response) {
                // Only HTTP 200 is handled as success; every other code, 2xx or not, goes to the
                // error-body parsing below.
                if (response.code() == 200) {
                    Log.i(TAG, "onResponse: " + String.valueOf(response.body()));
                    // Only the first element of the data list is used, so a 200 reply is expected
                    // to carry at least one item.
                    final v3HighlightDetail highlightDetail = response.body().getData().get(0);

                    // First category and its first child feed the labels. Example: categories [A
                    // with children [B]] shows A and B; [A with no children] shows A and hides the
                    // sub-category card with INVISIBLE, which keeps its space; an empty list also
                    // removes the whole category row with GONE.
                    if (!highlightDetail.getCategories().isEmpty()) {
                        categoryName = highlightDetail.getCategories().get(0).getName();
                        txtCategory.setText(highlightDetail.getCategories().get(0).getName());
                        layoutCategory.setVisibility(View.VISIBLE);
                        if (!highlightDetail.getCategories().get(0).getChild().isEmpty()) {
                            txtSubCategory.setText(highlightDetail.getCategories().get(0).getChild().get(0).getName());
                            cardSubCategory.setVisibility(View.VISIBLE);
                        } else {
                            cardSubCategory.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        categoryName = "";
                        cardSubCategory.setVisibility(View.INVISIBLE);
                        layoutCategory.setVisibility(View.GONE);
                    }

                    txtTitle.setText(highlightDetail.getTitle());
                    // This label shows the creation time value, not the body; the body is rendered
                    // in mWebView further down.
                    txtContent.setText(highlightDetail.getCreatedAt());

                    // Locking applies only when the item's member status is exactly "Premium"; for
                    // any other value the upgrade panel, scroll lock and touch listener keep
                    // whatever state they already had.
                    if (highlightDetail.getStatusMember().equals("Premium")) {
                        // Membership is stored as the string "true" or "false"; only "true"
                        // unlocks premium content here.
                        if (getStatusMembership(getApplicationContext()).equals("true")) {
                            layoutUpgrade.setVisibility(View.GONE);
                            nestedScrollView.setScrollingEnabled(true);
                            // Returning false passes touches on to the video WebView, so members
                            // can use the player.
                            mWebViewVideo.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return false;
                                }
                            });
                        } else {
                            layoutUpgrade.setVisibility(View.VISIBLE);
                            // The scroll lock keeps non-members on the part of the page where the
                            // upgrade panel is shown.
                            nestedScrollView.setScrollingEnabled(false);
                            // block touches on the video for non-premium users
                            mWebViewVideo.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return true;
                                }
                            });
                        }
                    }

                    // Only the content type "Video" gets the player; every other value takes the
                    // image-and-HTML branch.
                    if (highlightDetail.getJenisContent().equals("Video")) {
                        layoutMedia.setVisibility(View.GONE);
                        mWebViewVideo.setVisibility(View.VISIBLE);
                        // JavaScript and automatic window opening are enabled for the embedded
                        // player page; the two clients set here are replaced by the ones
                        // registered below.
                        mWebViewVideo.setWebViewClient(new WebViewClient());
                        mWebViewVideo.getSettings().setJavaScriptEnabled(true);
                        mWebViewVideo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        mWebViewVideo.setWebChromeClient(new WebChromeClient());
                        // The item's video id is appended to the embed URL path.
                        mWebViewVideo.loadUrl("https://www.youtube.com/embed/" + highlightDetail.getYoutubeId());

                        // The width is known only after layout, so the height is set from a global
                        // layout listener. Example: a measured width of 1080 gives 1080 * 9 / 16 =
                        // 607 after integer division.
                        ViewTreeObserver vto = mWebViewVideo.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // size the video to 16:9 once
                                if (check == 0) {
                                    ViewGroup.LayoutParams params = mWebViewVideo.getLayoutParams();
                                    params.height = mWebViewVideo.getMeasuredWidth() * 9 / 16;

                                    mWebViewVideo.setLayoutParams(params);
                                    check = 1;
                                }
                            }
                        });

                        // When the player asks for full screen, this activity starts VideoActivity
                        // with the same video id; leaving full screen calls fetchData, which
                        // reloads the whole page.
                        mWebViewVideo.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onShowCustomView(View view, CustomViewCallback callback) {
                                super.onShowCustomView(view, callback);
                                Intent intent = new Intent(getBaseContext(), VideoActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("videoId", highlightDetail.getYoutubeId());
                                startActivity(intent);
                            }

                            @Override
                            public void onHideCustomView() {
                                super.onHideCustomView();

                                fetchData();
                            }
                        });
                        // This client replaces the plain one set above and hides the page-level
                        // progress bar once the player page has loaded.
                        mWebViewVideo.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // Non-video items show the media header and hide the player; the header
                        // image is the first entry of the image list.
                        layoutMedia.setVisibility(View.VISIBLE);
                        mWebViewVideo.setVisibility(View.GONE);
                        if (!highlightDetail.getImages().isEmpty()) {
                            progressBarMedia.setVisibility(View.VISIBLE);
                            Uri uri = Uri.parse(highlightDetail.getImages().get(0).getUrl());
                            // resize(350, 0) scales the image to 350 px wide, and the 0 height
                            // keeps its aspect ratio. Both callbacks hide the media spinner, so it
                            // never stays up after a load ends.
                            Picasso.get().load(uri)
                                    .resize(350, 0)
                                    .into(imgMedia, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            progressBarMedia.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            progressBarMedia.setVisibility(View.GONE);
                                        }
                                    });
                        } else {
                            // With no images, the bundled default drawable is loaded with the same
                            // size and spinner handling.
                            progressBarMedia.setVisibility(View.VISIBLE);
                            Picasso.get().load(R.drawable.v3_default_content)
                                    .resize(350, 0)
                                    .into(imgMedia, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            progressBarMedia.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            progressBarMedia.setVisibility(View.GONE);
                                        }
                                    });
                        }

                        // wrap the content and forward image clicks to appInterface
                        String content = "<!DOCTYPE HTML><html><head><script src='https://ajax.googleapis.com/ajax/libs/jquery/3.4.1/jquery.min.js'></script></head><body>" +
                                "" + highlightDetail.getContent() + "" +
                                "<script>var elements = document.getElementsByTagName('img');for (var i = 0 ; i < elements.length; i++) {" +
                                "elements[i].addEventListener('click', function() {" +
                                "var messageToPost = {" +
                                "'imgUrl':this.getAttribute('src')" +
                                "};" +
                                "window.appInterface.postMessage(this.getAttribute('src'));},false);" +
                                "}</script></body></html>";

                        // JavaScript is enabled and the bridge is registered before loading, so
                        // window.appInterface exists when the page script runs; its name must
                        // match the one the script calls.
                        mWebView.getSettings().setJavaScriptEnabled(true);
                        mWebView.addJavascriptInterface(new WebAppInterface(getBaseContext()), "appInterface");
                        mWebView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
                        // Hides the page progress bar when the content finishes and takes over
                        // every link tap inside the content.
                        mWebView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                if (url.equals("http://trading.example/disclaimer")) {
                                    Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (url.equals("https://trading.example/disclaimer")) {
                                    Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (url.equals("http://www.trading.example/disclaimer")) {
                                    Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (url.equals("https://www.trading.example/disclaimer")) {
                                    Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (url.equals("trading.example/disclaimer")) {
                                    Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    // Other URLs are split by path. A malformed URL leaves path as
                                    // "", which matches neither prefix and falls through to the
                                    // external viewer with the raw url.
                                    String path = "";
                                    try {
                                        URL aURL = new URL(url);
                                        path = aURL.getPath();
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }

                                    // Only the leading slash is removed. Example:
                                    // "/detailanalyst/42" becomes "detailanalyst/42".
                                    String pathNew = path.replaceFirst("/", "");
                                    Log.i(TAG, "path: " + path);
                                    Log.i(TAG, "pathNew: " + pathNew);

                                    // Analyst links are gated: a stored membership of "false"
                                    // opens the upgrade screen, and any other value opens the
                                    // analysis detail.
                                    if (pathNew.startsWith("detailanalyst")) {
                                        if (getStatusMembership(getApplicationContext()).equals("false")) {
                                            Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } else {
                                            String output;
                                            int id_analyst;
                                            // Example: "detailanalyst/42" splits into ["", "42"],
                                            // giving id 42. "detailanalyst" alone has no element
                                            // 1, and "detailanalyst/42/" or "detailanalyst/abc"
                                            // fail to parse; each is logged and the tap is
                                            // swallowed.
                                            try {
                                                output = pathNew.split("detailanalyst/")[1];
                                                id_analyst = Integer.parseInt(output);
                                            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                                Log.i(TAG, "invalid analyst path: " + pathNew);
                                                return true;
                                            }

                                            Intent i = new Intent(view.getContext(), v3AnalysisDetailActivity.class);
                                            i.putExtra("analysis_id", id_analyst);
                                            i.putExtra("analysis_title", "");
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(i);
                                        }
                                    } else if (pathNew.startsWith("detailcontent")) {
                                        String output;
                                        int id_content;
                                        try {
                                            output = pathNew.split("detailcontent/")[1];
                                            id_content = Integer.parseInt(output);
                                        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                            Log.i(TAG, "invalid content path: " + pathNew);
                                            return true;
                                        }

                                        Intent i = new Intent(view.getContext(), v3EducationDetailActivity.class);
                                        i.putExtra("education_id", id_content);
                                        i.putExtra("education_title", "");
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    } else {
                                        // Any other link is handed to whatever app handles
                                        // ACTION_VIEW for that URL.
                                        Uri webpage = Uri.parse(url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                        startActivity(intent);
                                    }
                                }
                                return true;
                            }
                        });
                    }

                } else {
                    // Non-200 replies: the "error" field's text is parsed again as JSON, and its
                    // "message" picks the reaction.
                    progressBar.setVisibility(View.GONE);
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                        JSONObject errorBody = new JSONObject(jObjError.getString("error"));

                        String message = errorBody.getString("message");
                        // "Not Allowed", the denied-authorization message and the RSA verification
                        // error all show the same logged-in-elsewhere dialog; OK writes null to
                        // the five stored session keys, closes this screen, calls unsubscribeAll
                        // and opens LoginActivity.
                        if (message.startsWith("Not Allowed")) {
                            // Skipped while the activity is finishing, so no dialog is shown for a
                            // window that is closing.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightDetailActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain." + "\n" + "Ketuk OK untuk kembali ke halaman Login");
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
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightDetailActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain." + "\n" + "Ketuk OK untuk kembali ke halaman Login");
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
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if (message.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightDetailActivity.this);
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
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        } else if (message.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightDetailActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain." + "\n" + "Ketuk OK untuk kembali ke halaman Login");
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
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightDetailActivity.this);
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
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<v3HighlightDetailResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * Back first closes the full-screen image overlay opened by WebAppInterface and restores the
     * main layout; only when the overlay is not visible does it finish.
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

    // receives clicks on images inside the web content
    public class WebAppInterface {

        /**
         * The context argument is not kept; postMessage uses the enclosing activity for views and
         * intents.
         */
        WebAppInterface(Context c) {
        }

        /**
         * Called by the page script through the bridge, off the main thread, which is why the view
         * changes below are posted with runOnUiThread. A src starting with "data:" is decoded in
         * place; any other src goes to ImageActivity.
         */
        @JavascriptInterface
        public void postMessage(final String message) {
            if (message.startsWith("data:")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Element 1 after splitting on commas is the base64 payload, for example
                        // "data:image/png;base64,<payload>". The decoded bitmap fills imgMedia2,
                        // and the overlay replaces the main layout until back is pressed.
                        String encodedImage = message.split(",")[1];
                        byte[] decodedString = Base64.decode(encodedImage.getBytes(), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        imgMedia2.setImageBitmap(decodedByte);
                        layoutImage.setVisibility(View.VISIBLE);
                        layoutUtama.setVisibility(View.GONE);
                    }
                });
            } else {
                // URL sources are passed unchanged in the "image" extra.
                Intent intent = new Intent(getBaseContext(), ImageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("image", message);
                startActivity(intent);
            }
        }
    }

}
