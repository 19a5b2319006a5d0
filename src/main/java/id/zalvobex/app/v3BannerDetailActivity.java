/*
 * Shows one banner fetched from the v3 API by its id. onCreate wires the views and listeners, then
 * fetchData requests the banner and fills in the title, the category chips, the premium gate, and
 * either an embedded video or an HTML body with a header image. Retry, pull-to-refresh and closing
 * the fullscreen video all call fetchData again, so each run re-sets the same views, listeners and
 * WebView clients. Links tapped in the HTML body are routed to in-app screens through
 * shouldOverrideUrlLoading and parseLinkId. Image taps reach WebAppInterface through a JavaScript
 * bridge, and onBackPressed closes the inline image view before leaving the screen.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;

import id.zalvobex.app.models.v3BannerDetail;
import id.zalvobex.app.models.v3Category;
import id.zalvobex.app.models.v3Image;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3BannerDetailInterface;
import id.zalvobex.app.rest.responses.v3BannerDetailResponse;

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

/**
 * Helpers such as getUserFullName, getAccessToken, getStatusMembership, getSharedPreferences and
 * unsubscribeAll are called unqualified and are not imported, so they come from BaseActivity or
 * its ancestors.
 */
public class v3BannerDetailActivity extends BaseActivity {

    private static final String TAG = "v3BannerDetailActivity";

    /**
     * Read from the launching intent, defaulting to 0 when the extra is absent. It is sent as the
     * request id and appended to the share link.
     */
    private Integer banner_id;

    private LinearLayout layoutBackArrow;
    private LinearLayout toolbarShare;
    private ImageView toolbarBackArrow;
    private TextView toolbarTitle;
    private ProgressBar progressBar;
    private ProgressBar progressBarMedia;
    private ImageView imgMedia;
    private ImageView imgMedia2;
    private RelativeLayout layoutMedia;
    private LinearLayout layoutImage;
    private LinearLayout layoutUtama;
    private TextView txtTitle;
    private TextView txtContent;
    private TextView txtCategory;
    private LinearLayout layoutCategory;
    private TextView txtSubCategory;
    private CardView cardSubCategory;
    private WebView mWebView;
    private WebView mWebViewVideo;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;
    private LinearLayout layoutUpgrade;
    private CardView cardUpgrade;
    private TextView txtUpgrade;
    /**
     * Stays 0 until the first global layout pass has given the video WebView its 16:9 height, then
     * becomes 1. It is never reset, so the listeners added by later fetchData runs leave that
     * height alone.
     */
    private Integer check = 0;
    /**
     * Holds the first category's name, or an empty string when the banner has no categories.
     */
    private String categoryName;
    /**
     * Scrolling is switched off while the premium upgrade card covers non-member content and
     * switched on for members.
     */
    private LockableNestedScrollView nestedScrollView;
    /**
     * Used as the toolbar title. An empty value falls back to the generic banner string resource.
     */
    private String banner_title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v3_banner_detail);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);
        toolbarShare = (LinearLayout) findViewById(R.id.navigation_share);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBarMedia = (ProgressBar) findViewById(R.id.progress_bar_media);
        layoutMedia = (RelativeLayout) findViewById(R.id.layout_media);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtContent = (TextView) findViewById(R.id.txt_content);
        txtCategory = (TextView) findViewById(R.id.txt_category);
        layoutCategory = (LinearLayout) findViewById(R.id.layout_category);
        txtSubCategory = (TextView) findViewById(R.id.txt_sub_category);
        cardSubCategory = (CardView) findViewById(R.id.card_sub_category);
        mWebView = (WebView) findViewById(R.id.web_view_content);
        mWebViewVideo = (WebView) findViewById(R.id.web_view_content_video);
        layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);
        layoutImage = (LinearLayout) findViewById(R.id.layout_image);
        layoutUtama = (LinearLayout) findViewById(R.id.layout_utama);
        imgMedia = (ImageView) findViewById(R.id.img_media);
        imgMedia2 = (ImageView) findViewById(R.id.img_media_2);
        cardUpgrade = (CardView) findViewById(R.id.card_upgrade);
        layoutUpgrade = (LinearLayout) findViewById(R.id.layout_upgrade);
        txtUpgrade = (TextView) findViewById(R.id.txt_upgrade);
        nestedScrollView = findViewById(R.id.nested_scroll_view);

        // Missing extra yields 0, which is still sent to the API as-is.
        banner_id = getIntent().getIntExtra("banner_id", 0);

        banner_title = getIntent().getStringExtra("banner_title");

        // An empty title passed by the caller shows the generic navigation_banner text instead.
        if (banner_title.equals("")) {
            toolbarTitle.setText(getResources().getString(R.string.navigation_banner));
        } else {
            toolbarTitle.setText(banner_title);
        }

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The upgrade prompt greets the user by full name. The same name is searched for below so
        // that it can be styled.
        String fullTextNew = "Halo Kak " + getUserFullName(getApplicationContext()) + ",\n" +
                "konten ini untuk user premium yaa.\n" +
                "Upgrade yuk untuk lihat konten lengkapnya!";
        SpannableString modifiedSpannableText = new SpannableString(fullTextNew);
        // The user's name is matched literally, not as a regular expression
        String regex = Pattern.quote(getUserFullName(getApplicationContext()));
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(modifiedSpannableText);
        // Every match gets a bold span and a black colour span over the same range. With a
        // four-letter name, the first match runs from index 9 to 13, because "Halo Kak " is 9
        // characters long. If the name also happens to occur in the fixed text, that occurrence is
        // styled too.
        while (matcher.find()) {
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            modifiedSpannableText.setSpan(boldSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
            modifiedSpannableText.setSpan(blackSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txtUpgrade.setText(modifiedSpannableText);

        // Consuming long presses, together with setLongClickable(false), stops text selection and
        // the context menu in the content WebView.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.setLongClickable(false);

        // Hides the offline panel before refetching. onFailure shows it again if the new request
        // fails too.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the upgrade screen from the premium card shown to non-members.
        cardUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), ContentUpgradeActivity.class));

            }
        });

        toolbarShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Uses whatever txtTitle shows at tap time, so a share made before the response
                // arrives carries the layout's initial title text.
                String shareMessage = "Saya membaca "+txtTitle.getText().toString()+", Lihat Selengkapnya di: https://app.example/share/"+banner_id;
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Banner");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(sendIntent, "Share"));

            }
        });

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        // The refresh spinner is cleared as soon as the request is enqueued, not when it
        // completes. progressBar is what tracks the actual load.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layoutOffline.setVisibility(View.GONE);

                fetchData();

                pullToRefresh.setRefreshing(false);

            }
        });

        // Initial load. Every later reload goes through this same method.
        fetchData();

    }

    /**
     * Enqueues an asynchronous Retrofit request. Retrofit on Android delivers its callbacks on the
     * main thread, so the views are updated directly in them. Each call re-registers touch
     * listeners, the layout listener, WebView clients and the JavaScript interface for whichever
     * content type comes back.
     */
    private void fetchData() {

        progressBar.setVisibility(View.VISIBLE);

        // Sends the banner id, the stored access token and two "application/json" values, which
        // fill the interface's remaining parameters.
        BaseApiV3.getClient(getApplicationContext()).
                create(v3BannerDetailInterface.class).
                getV3BannerDetailData(
                        banner_id,
                        getAccessToken(getBaseContext()),
                        "application/json",
                        "application/json").
                enqueue(new Callback<v3BannerDetailResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<v3BannerDetailResponse> call, @NonNull Response<v3BannerDetailResponse> response) {
                        // Only status 200 counts as success. Every other code, including other 2xx
                        // codes, goes to the error-body parsing in the else branch.
                        if (response.code() == 200) {

                            Log.i(TAG, "onResponse: " + response.body());

                            // An empty data list only hides the spinner, leaving the screen as the
                            // layout or a previous run left it.
                            if (response.body().getData().isEmpty()) {
                                progressBar.setVisibility(View.GONE);
                                return;
                            }

                            // Only the first element of the data list is shown.
                            final v3BannerDetail v3bannerDetail = response.body().getData().get(0);

                            // Only the first category and its first child are displayed. INVISIBLE
                            // keeps the sub-category card's space while GONE collapses the whole
                            // category row, so a banner without categories shifts the content up.
                            if (!v3bannerDetail.getCategories().isEmpty()) {
                                categoryName = v3bannerDetail.getCategories().get(0).getName();
                                txtCategory.setText(v3bannerDetail.getCategories().get(0).getName());
                                layoutCategory.setVisibility(View.VISIBLE);
                                if (!v3bannerDetail.getCategories().get(0).getChild().isEmpty()) {
                                    txtSubCategory.setText(v3bannerDetail.getCategories().get(0).getChild().get(0).getName());
                                    cardSubCategory.setVisibility(View.VISIBLE);
                                } else {
                                    cardSubCategory.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                categoryName = "";
                                cardSubCategory.setVisibility(View.INVISIBLE);
                                layoutCategory.setVisibility(View.GONE);
                            }

                            txtTitle.setText(v3bannerDetail.getTitle());
                            // The created-at value is put in txtContent. The body itself is
                            // rendered in the WebView further down.
                            txtContent.setText(v3bannerDetail.getCreatedAt());

                            // The gate only applies when the banner's status is "Premium". For
                            // other banners the upgrade card, scrolling and video touch handling
                            // stay as the layout or an earlier run set them. Membership counts as
                            // active only when the stored status string equals "true".
                            if (v3bannerDetail.getStatusMember().equals("Premium")) {
                                if (getStatusMembership(
                                        getApplicationContext()).equals("true")) {
                                    // For members the card is hidden, scrolling is enabled, and
                                    // the touch listener returns false so the video WebView
                                    // handles touches normally.
                                    layoutUpgrade.setVisibility(View.GONE);
                                    nestedScrollView.setScrollingEnabled(true);
                                    mWebViewVideo.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return false;
                                        }
                                    });
                                } else {
                                    // For non-members the card is shown and scrolling is locked.
                                    // The touch listener returns true, which consumes every touch,
                                    // so the embedded player cannot be interacted with.
                                    layoutUpgrade.setVisibility(View.VISIBLE);
                                    nestedScrollView.setScrollingEnabled(false);
                                    mWebViewVideo.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                }
                            }

                            // "Video" banners show an embedded player and hide the image block.
                            // Every other content type shows the header image plus the HTML body.
                            if (v3bannerDetail.getJenisContent().equals("Video")) {
                                layoutMedia.setVisibility(View.GONE);
                                mWebViewVideo.setVisibility(View.VISIBLE);

                                mWebViewVideo.setWebViewClient(new WebViewClient());

                                mWebViewVideo.getSettings().setJavaScriptEnabled(true);
                                mWebViewVideo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                                mWebViewVideo.setWebChromeClient(new WebChromeClient());
                                // Loads the embed page for the banner's video id. JavaScript was
                                // enabled above because the player needs it.
                                mWebViewVideo.loadUrl("https://www.youtube.com/embed/" + v3bannerDetail.getYoutubeId());

                                // Sizes the player to 16:9 from its measured width on the first
                                // layout pass. A width of 1080 gives 1080 * 9 / 16 = 607 after
                                // integer division. The check flag stops later passes from
                                // re-applying the height.
                                mWebViewVideo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        if (check == 0) {
                                            ViewGroup.LayoutParams params = mWebViewVideo.getLayoutParams();
                                            params.height = (mWebViewVideo.getMeasuredWidth() * 9) / 16;
                                            mWebViewVideo.setLayoutParams(params);
                                            check = 1;
                                        }
                                    }
                                });

                                // A fullscreen request from the player opens VideoActivity with
                                // the same video id. NEW_TASK is set because the start goes
                                // through the base context. Leaving fullscreen calls fetchData,
                                // which re-renders the whole screen.
                                mWebViewVideo.setWebChromeClient(new WebChromeClient() {
                                    @Override
                                    public void onShowCustomView(View view, CustomViewCallback callback) {
                                        super.onShowCustomView(view, callback);

                                        Intent myIntent = new Intent(getBaseContext(), VideoActivity.class);
                                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        myIntent.putExtra("videoId", v3bannerDetail.getYoutubeId());
                                        startActivity(myIntent);

                                    }

                                    @Override
                                    public void onHideCustomView() {
                                        super.onHideCustomView();

                                        fetchData();

                                    }
                                });

                                // Hides the main spinner once the embed page finishes loading.
                                mWebViewVideo.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public void onPageFinished(WebView view, String url) {

                                        progressBar.setVisibility(View.GONE);

                                    }
                                });
                            } else {
                                // Non-video path: the header image goes into imgMedia and the body
                                // into mWebView.
                                layoutMedia.setVisibility(View.VISIBLE);
                                mWebViewVideo.setVisibility(View.GONE);
                                if (!v3bannerDetail.getImages().isEmpty()) {
                                    progressBarMedia.setVisibility(View.VISIBLE);
                                    Uri uri = Uri.parse(v3bannerDetail.getImages().get(0).getUrl());
                                    // Width is resized to 350 px. A 0 height tells Picasso to keep
                                    // the aspect ratio. The media spinner is hidden whether
                                    // loading succeeds or fails.
                                    Picasso.get().load(uri).resize(350, 0).into(imgMedia, new com.squareup.picasso.Callback() {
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
                                    progressBarMedia.setVisibility(View.VISIBLE);
                                    // Without images, the bundled default content drawable is
                                    // shown through the same loader and spinner handling.
                                    Picasso.get().load(R.drawable.v3_default_content).resize(350, 0).into(imgMedia, new com.squareup.picasso.Callback() {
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

                                // Wraps the server HTML in a page whose trailing script runs after
                                // the content, so every img already exists. The script attaches a
                                // click handler to each image that passes its src to
                                // window.appInterface.postMessage.
                                String htmlStringOriginal = "<!DOCTYPE HTML><html><head><script src='https://ajax.googleapis.com/ajax/libs/jquery/3.4.1/jquery.min.js'></script></head><body>" +
                                        v3bannerDetail.getContent() +
                                        "<script>var elements = document.getElementsByTagName('img');" +
                                        "for (var i = 0 ; i < elements.length; i++) {" +
                                        "elements[i].addEventListener('click', function() {" +
                                        "var messageToPost = {'imgUrl':this.getAttribute('src')};" +
                                        "window.appInterface.postMessage(this.getAttribute('src'));" +
                                        "},false);" +
                                        "}</script></body></html>";

                                mWebView.getSettings().setJavaScriptEnabled(true);
                                // The bridge name "appInterface" must match window.appInterface in
                                // the script above, or image taps do nothing.
                                mWebView.addJavascriptInterface(new WebAppInterface(getBaseContext()), "appInterface");
                                // Loads the page from a string with an empty base URL and history
                                // URL.
                                mWebView.loadDataWithBaseURL("", htmlStringOriginal, "text/html", "UTF-8", "");

                                // This client hides the spinner when the body has loaded and
                                // intercepts every link tapped inside it.
                                mWebView.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public void onPageFinished(WebView view, String url) {
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                        // Exactly five spellings of the disclaimer link open
                                        // DisclaimerActivity. Any other variant, such as one with
                                        // a trailing slash or query, falls through to the path
                                        // routing below.
                                        if (url.equals("http://app.example/disclaimer")) {
                                            Intent myIntent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(myIntent);
                                        } else if (url.equals("https://app.example/disclaimer")) {
                                            Intent myIntent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(myIntent);
                                        } else if (url.equals("http://www.app.example/disclaimer")) {
                                            Intent myIntent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(myIntent);
                                        } else if (url.equals("https://www.app.example/disclaimer")) {
                                            Intent myIntent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(myIntent);
                                        } else if (url.equals("app.example/disclaimer")) {
                                            Intent myIntent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(myIntent);
                                        } else {
                                            // A URL that java.net.URL cannot parse yields an empty
                                            // path. An empty path matches neither prefix, so the
                                            // link goes to the external viewer branch.
                                            String path;
                                            try {
                                                path = new URL(url).getPath();
                                            } catch (MalformedURLException e) {
                                                e.printStackTrace();
                                                path = "";
                                            }

                                            // Removes the leading slash so that the prefixes can
                                            // be tested. "/detailanalyst/42" becomes
                                            // "detailanalyst/42".
                                            String pathNew = path.replaceFirst("/", "");

                                            Log.i(TAG, "path: " + path);
                                            Log.i(TAG, "pathNew: " + pathNew);

                                            // Analysis links require membership. Only the exact
                                            // status "false" is redirected to the upgrade screen,
                                            // and any other stored value is treated as allowed.
                                            if (pathNew.startsWith("detailanalyst")) {

                                                if (getStatusMembership(
                                                        getApplicationContext()).equals("false")) {

                                                    Intent myIntent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(myIntent);

                                                } else {
                                                    // Splitting "detailanalyst/42/extra" on the marker
                                                    // gives ["", "42/extra"], and parseLinkId then reads
                                                    // 42 from it.
                                                    final String[] child = pathNew.split("detailanalyst/");
                                                    final Integer analysisId = parseLinkId(child);
                                                    if (analysisId == null) {
                                                        // A link without a readable id is swallowed.
                                                        // Returning true keeps the WebView from navigating
                                                        // to it.
                                                        return true;
                                                    }

                                                    Intent myIntent = new Intent(view.getContext(), v3AnalysisDetailActivity.class);
                                                    myIntent.putExtra("analysis_id", analysisId.intValue());
                                                    myIntent.putExtra("analysis_title", "");
                                                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(myIntent);
                                                }
                                            } else if (pathNew.startsWith("detailcontent")) {
                                                final String[] child = pathNew.split("detailcontent/");
                                                final Integer educationId = parseLinkId(child);
                                                if (educationId == null) {
                                                    return true;
                                                }

                                                Intent myIntent = new Intent(view.getContext(), v3EducationDetailActivity.class);
                                                myIntent.putExtra("education_id", educationId.intValue());
                                                myIntent.putExtra("education_title", "");
                                                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(myIntent);
                                            } else {
                                                // Every other link is handed to whatever app handles
                                                // ACTION_VIEW for it.
                                                Uri webpage = Uri.parse(url);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                                startActivity(intent);
                                            }

                                        }
                                        // Every URL is reported as handled, so the content WebView
                                        // never navigates away from the banner page itself.
                                        return true;
                                    }
                                });

                            }

                        } else {

                            // Error path: the spinner is hidden first, so it goes away even if
                            // parsing the error body fails.
                            progressBar.setVisibility(View.GONE);

                            try {
                                try {
                                    // Expects a body whose "error" value is itself JSON with a
                                    // "message" field. getString returns a nested object as its
                                    // JSON text, which is parsed again. A missing key or a
                                    // non-JSON body throws JSONException, which is only logged, so
                                    // no dialog appears.
                                    JSONObject errorMessage = new JSONObject(response.errorBody().string());
                                    JSONObject errorData = new JSONObject(errorMessage.getString("error"));
                                    String message = errorData.getString("message");
                                    // This message, and the two other session messages below, are
                                    // shown as "logged in elsewhere". Pressing OK ends the local
                                    // session and opens the login screen.
                                    if (message.startsWith("Not Allowed")) {
                                        // Showing a dialog on an activity that is already
                                        // finishing would fail to attach its window, so that case
                                        // is skipped.
                                        if (!v3BannerDetailActivity.this.isFinishing()) {
                                            // show dialog here
                                            AlertDialog.Builder builder = new AlertDialog.Builder(v3BannerDetailActivity.this);
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                                    "Ketuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    // Writing null through putString removes each key,
                                                    // clearing the token, user id, name, email and the
                                                    // WebSocketConnect flag. apply saves asynchronously.
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();

                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();

                                                    // finish only schedules closing, so the
                                                    // startActivity below still runs and the login
                                                    // screen replaces this one.
                                                    v3BannerDetailActivity.this.finish();

                                                    unsubscribeAll();

                                                    Intent myIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    v3BannerDetailActivity.this.startActivity(myIntent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                                        if (!v3BannerDetailActivity.this.isFinishing()) {
                                            // show dialog here
                                            AlertDialog.Builder builder = new AlertDialog.Builder(v3BannerDetailActivity.this);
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

                                                    v3BannerDetailActivity.this.finish();

                                                    unsubscribeAll();

                                                    Intent myIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    v3BannerDetailActivity.this.startActivity(myIntent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.equals("not membership/membership is expired")) {
                                        if (!v3BannerDetailActivity.this.isFinishing()) {
                                            if(getStatusMembership(getApplicationContext()).equals("false")) {
                                                Intent myIntent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                                startActivity(myIntent);
                                                v3BannerDetailActivity.this.finish();
                                            } else {
                                                // show dialog here
                                                AlertDialog.Builder builder = new AlertDialog.Builder(v3BannerDetailActivity.this);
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

                                                        v3BannerDetailActivity.this.finish();

                                                        unsubscribeAll();

                                                        Intent myIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                                        v3BannerDetailActivity.this.startActivity(myIntent);
                                                    }
                                                });
                                                builder.show();
                                            }
                                        }
                                    } else if (message.equals("crypto/rsa: verification error")) {
                                        if (!v3BannerDetailActivity.this.isFinishing()) {
                                            // show dialog here
                                            AlertDialog.Builder builder = new AlertDialog.Builder(v3BannerDetailActivity.this);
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

                                                    v3BannerDetailActivity.this.finish();

                                                    unsubscribeAll();

                                                    Intent myIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    v3BannerDetailActivity.this.startActivity(myIntent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else {
                                        if (!v3BannerDetailActivity.this.isFinishing()) {
                                            // show dialog here
                                            AlertDialog.Builder builder = new AlertDialog.Builder(v3BannerDetailActivity.this);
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
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<v3BannerDetailResponse> call, @NonNull Throwable t) {

                        // Network or conversion failures show the offline panel, whose retry
                        // button calls fetchData again.
                        progressBar.setVisibility(View.GONE);
                        layoutOffline.setVisibility(View.VISIBLE);
                        Log.i(TAG, "Failed");

                    }
                });

    }

    /**
     * Takes the split result around a link marker and returns the number before the next slash, or
     * null. Fewer than two parts means the marker was absent. "42/" gives 42, while "abc", an
     * empty segment or an overflowing value like "99999999999" throw NumberFormatException and
     * give null.
     */
    private Integer parseLinkId(String[] child) {
        if (child.length < 2) {
            return null;
        }
        try {
            return Integer.parseInt(child[1].split("/")[0]);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Back first closes the inline image view opened by WebAppInterface and restores the main
     * layout. It leaves the screen only when that view is not showing.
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
     * Exposed to the page's JavaScript under the name appInterface. The context argument is
     * accepted but not kept.
     */
    public class WebAppInterface {
        WebAppInterface(Context c) {

        }

        /**
         * Bridge methods are called on a WebView background thread, not the main thread, so view
         * changes are posted with runOnUiThread.
         */
        @JavascriptInterface
        public void postMessage(final String message) {

            // A data: URL is decoded and shown inline in imgMedia2. Any other src opens
            // ImageActivity.
            if (message.startsWith("data:")) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A data URL has the form "data:<type>;base64,<payload>", so the element
                        // after the first comma is the encoded payload. Flag 0 is Base64.DEFAULT.
                        String[] data = message.split(",");
                        byte[] decodedBytes = Base64.decode(data[1].getBytes(), 0);
                        // decodeByteArray returns null for bytes it cannot decode, which leaves
                        // imgMedia2 empty while the overlay still opens.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                        imgMedia2.setImageBitmap(bitmap);

                        layoutImage.setVisibility(View.VISIBLE);
                        layoutUtama.setVisibility(View.GONE);

                    }
                });

            } else {
                // The src is passed unchanged as the "image" extra. NEW_TASK is set because the
                // start goes through the base context.
                Intent myIntent = new Intent(getBaseContext(), ImageActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myIntent.putExtra("image", message);
                startActivity(myIntent);
            }

        }

    }

}
