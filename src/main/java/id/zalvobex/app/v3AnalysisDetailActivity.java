/*
 * Shows one analysis item fetched by id from the v3 API, as either an embedded video or HTML
 * article content. onCreate reads the intent extras, sets up the toolbar, upgrade banner and
 * listeners, then calls fetchData; the same fetchData runs again on retry, pull-to-refresh and
 * when the video's fullscreen view closes. Its callback fills the header, gates premium content on
 * the stored membership status, and loads either the video page into mWebViewVideo or wrapped HTML
 * into mWebView. Links tapped in the article are routed in-app by shouldOverrideUrlLoading, and
 * tapped images reach WebAppInterface. WebAppInterface and onBackPressed share the
 * layoutImage/layoutUtama pair, which toggles the full-screen image overlay.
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

import id.zalvobex.app.models.v3AnalysisDetail;
import id.zalvobex.app.models.v3Category;
import id.zalvobex.app.models.v3Image;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3AnalysisDetailInterface;
import id.zalvobex.app.rest.responses.v3AnalysisDetailResponse;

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
 * Relies on inherited helpers for the user name, access token, membership status, preferences and
 * unsubscribeAll; their results drive the banner, the request headers and every premium branch
 * below.
 */
public class v3AnalysisDetailActivity extends BaseActivity {
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private TextView toolbarTitle;
    private LinearLayout toolbarShare;
    private ProgressBar progressBar, progressBarMedia;
    private TextView txtTitle, txtContent, txtCategory, txtUpgrade, txtSubCategory;
    private WebView mWebView, mWebViewVideo;
    private LinearLayout layoutOffline, btnRetry, layoutCategory;
    private ImageView imgMedia, imgMedia2;
    private RelativeLayout layoutMedia;
    /**
     * analysis_id is 0 when the launching intent carries no id. check starts at 0 and becomes 1
     * once the video view has been resized; nothing in this class resets it, so the resize runs at
     * most once per activity instance, even across refreshes.
     */
    private Integer analysis_id, check = 0;
    /**
     * A non-empty for_you switches the screen to a mode with a fixed title and no share button; it
     * is normalised to "" in onCreate so later equals calls cannot hit null.
     */
    private String analysis_title = "", for_you, categoryName;
    private static final String TAG = "v3AnalysisDetailActi";
    private LinearLayout layoutUtama, layoutImage;
    private CardView cardUpgrade, cardSubCategory;
    private LinearLayout layoutUpgrade;
    /**
     * Scrolling is locked while a non-member views premium content, so the upgrade overlay cannot
     * be scrolled past.
     */
    private LockableNestedScrollView nestedScrollView;

    /**
     * Bridge object exposed to the article page's JavaScript under the name registered in
     * fetchData; the constructor keeps nothing from its context argument.
     */
    public class WebAppInterface {
        WebAppInterface(Context c) {

        }

        /**
         * Receives the src attribute of a tapped image. Methods marked with JavascriptInterface
         * run on a WebView background thread, so view changes are posted with runOnUiThread. A
         * data URI is decoded and shown in the in-activity overlay; any other value goes to
         * ImageActivity.
         */
        @JavascriptInterface
        public void postMessage(final String message) {
            // For a value such as "data:image/png;base64,<payload>", splitting on the comma gives
            // the header at index 0 and the Base64 payload at index 1.
            if (message.startsWith("data:")) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        byte[] decodedString = Base64.decode(message.split(",")[1].getBytes(), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        imgMedia2.setImageBitmap(decodedByte);
                        // Showing layoutImage and hiding layoutUtama opens the overlay;
                        // onBackPressed reverses exactly this pair.
                        layoutImage.setVisibility(View.VISIBLE);
                        layoutUtama.setVisibility(View.GONE);
                    }
                });
            } else {
                // getBaseContext is not an Activity context, so the new-task flag is set before
                // starting ImageActivity from it.
                Intent intent = new Intent(getBaseContext(), ImageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("image", message);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v3_analysis_detail);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        toolbarShare = findViewById(R.id.navigation_share);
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

        // The id goes to the request unchanged; a missing extra therefore asks the server for id
        // 0.
        analysis_id = getIntent().getIntExtra("analysis_id", 0);
        analysis_title = getIntent().getStringExtra("analysis_title");
        for_you = getIntent().getStringExtra("for_you");

        if (for_you == null) {
            for_you = "";
        }

        // Uses the generic section title when no title was passed or it is empty, so the toolbar
        // is never blank before data arrives.
        if (analysis_title == null || analysis_title.equals("")) {
            toolbarTitle.setText(getResources().getString(R.string.navigation_analysis));
        } else {
            toolbarTitle.setText(analysis_title);
        }

        // Runs after the title choice above, so in for_you mode the fixed title always replaces
        // any passed title.
        if (!for_you.equals("")) {
            toolbarShare.setVisibility(View.GONE);
            toolbarTitle.setText("For You");
        } else {
            toolbarShare.setVisibility(View.VISIBLE);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Builds the upgrade banner text, which greets the user by full name and invites an
        // upgrade to see the full content.
        String userUpgrade = "Halo Kak "+ getUserFullName(getApplicationContext()) +",\n" + "konten ini untuk user premium yaa.\nUpgrade yuk untuk lihat konten lengkapnya!";

        // Highlight the user's name in bold black
        SpannableString spannable = new SpannableString(userUpgrade);
        // The user's full name is compiled as a regular-expression pattern, and each match found
        // in the banner text gets both a bold span and a black colour span over the same range.
        Pattern boldUpgrade = Pattern.compile(getUserFullName(getApplicationContext()));
        Matcher matcherUpgrade = boldUpgrade.matcher(spannable);
        while (matcherUpgrade.find())
        {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), matcherUpgrade.start(), matcherUpgrade.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), matcherUpgrade.start(), matcherUpgrade.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txtUpgrade.setText(spannable);

        // Consuming the long click, together with setLongClickable(false), stops text selection
        // and the context menu on the article content.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });

        mWebView.setLongClickable(false);

        // Hides the offline panel before refetching; onFailure shows it again if the new request
        // also fails.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        cardUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                startActivity(intent);
            }
        });

        // Shares a plain-text message built from the title currently on screen and the analysis
        // id, through the system chooser.
        toolbarShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                sendIntent.setType("text/plain");

                // Reads txtTitle at tap time, so sharing before the response arrives uses whatever
                // text the layout holds at that moment.
                String text = "Saya membaca "+txtTitle.getText().toString()+", Lihat Selengkapnya di: https://contenthost.example/share/"+ String.valueOf(analysis_id) ;

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Analysis");
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(sendIntent, "Share"));
            }
        });

        // The refresh spinner is stopped right after the request is queued; progress is then shown
        // by progressBar, which fetchData turns on.
        SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layoutOffline.setVisibility(View.GONE);
                fetchData();
                pullToRefresh.setRefreshing(false);
            }
        });

        // The first load. Everything below the header stays empty until the callback in fetchData
        // fills it.
        fetchData();
    }

    /**
     * Shows progressBar and queues an asynchronous Retrofit call with the id, the stored access
     * token and two "application/json" arguments. progressBar is hidden again when a WebView page
     * finishes, on any non-200 response, or on network failure.
     */
    private void fetchData() {
        progressBar.setVisibility(View.VISIBLE);
        BaseApiV3.getClient(getApplicationContext()).create(v3AnalysisDetailInterface.class)
                .getV3AnalysisDetailData(analysis_id, getAccessToken(getBaseContext()), "application/json", "application/json")
                .enqueue(new Callback<v3AnalysisDetailResponse>() {
                    @Override
                    public void onResponse(Call<v3AnalysisDetailResponse> call, Response<v3AnalysisDetailResponse> response) {
                        // Only status 200 counts as success; every other code, other 2xx codes
                        // included, goes to the error-body parser below.
                        if (response.code() == 200) {
                            Log.i(TAG, "onResponse: " + response.body());
                            // Uses only the first element of the response's data list.
                            v3AnalysisDetail v3analysisDetail = response.body().getData().get(0);

                            // Only the first category and its first child are shown. A missing
                            // child makes the sub-category card INVISIBLE, so it keeps its space;
                            // with no category at all the category row is removed with GONE.
                            if(!v3analysisDetail.getCategories().isEmpty()){
                                categoryName = v3analysisDetail.getCategories().get(0).getName();
                                txtCategory.setText(v3analysisDetail.getCategories().get(0).getName());
                                layoutCategory.setVisibility(View.VISIBLE);

                                if(!v3analysisDetail.getCategories().get(0).getChild().isEmpty()){
                                    txtSubCategory.setText(v3analysisDetail.getCategories().get(0).getChild().get(0).getName());
                                    cardSubCategory.setVisibility(View.VISIBLE);
                                }else{
                                    cardSubCategory.setVisibility(View.INVISIBLE);
                                }
                            }else{
                                cardSubCategory.setVisibility(View.INVISIBLE);
                                layoutCategory.setVisibility(View.GONE);
                            }

                            txtTitle.setText(v3analysisDetail.getTitle());
                            // txtContent receives the creation timestamp; the article body itself
                            // is rendered in mWebView further down.
                            txtContent.setText(v3analysisDetail.getCreatedAt());

                            // Premium gating. A member (stored status "true") gets the overlay
                            // hidden, scrolling enabled and a touch listener returning false, so
                            // the video view handles touches normally. Anyone else gets the
                            // overlay, locked scrolling and a listener returning true, which
                            // swallows every touch on the video. Non-premium content leaves all
                            // three as they already were.
                            if(v3analysisDetail.getStatusMember().equals("Premium")){
                                if(getStatusMembership(getApplicationContext()).equals("true")){
                                    layoutUpgrade.setVisibility(View.GONE);
                                    nestedScrollView.setScrollingEnabled(true);
                                    mWebViewVideo.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return false;
                                        }
                                    });
                                }else{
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

                            // Content type "Video" shows only the embedded player; every other
                            // value shows the image header and the HTML article.
                            if(v3analysisDetail.getJenisContent().equals("Video")){
                                layoutMedia.setVisibility(View.GONE);
                                mWebViewVideo.setVisibility(View.VISIBLE);

                                // JavaScript must be on for the embedded player. These default
                                // clients are replaced later in this same callback, before the
                                // page can call back, so only the later clients take effect.
                                mWebViewVideo.setWebViewClient(new WebViewClient());
                                mWebViewVideo.getSettings().setJavaScriptEnabled(true);
                                mWebViewVideo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                                mWebViewVideo.setWebChromeClient(new WebChromeClient());

                                // The embed page is built from the item's video id.
                                mWebViewVideo.loadUrl("https://www.youtube.com/embed/" + v3analysisDetail.getYoutubeId());

                                // Size the video view once to a 16:9 ratio
                                final ViewTreeObserver viewTreeObserver = mWebViewVideo.getViewTreeObserver();
                                viewTreeObserver
                                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                // Global layout fires on every layout pass, and
                                                // setting new layout params triggers another pass;
                                                // the check flag makes the resize happen only once.
                                                // For a measured width of 1080 px, 1080 × 9 / 16 =
                                                // 607 px high after integer division.
                                                if (check == 0) {
                                                    ViewGroup.LayoutParams params = mWebViewVideo.getLayoutParams();
                                                    params.height = (mWebViewVideo.getMeasuredWidth() * 9) / 16;
                                                    mWebViewVideo.setLayoutParams(params);
                                                    check = 1;
                                                }
                                            }
                                        });

                                // A fullscreen request from the player is also handed to
                                // VideoActivity with the same video id, instead of relying on
                                // in-place fullscreen alone.
                                mWebViewVideo.setWebChromeClient(new WebChromeClient(){
                                    @Override
                                    public void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
                                        super.onShowCustomView(paramView, paramCustomViewCallback);

                                        Intent intent = new Intent(getBaseContext(), VideoActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("videoId", v3analysisDetail.getYoutubeId());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onHideCustomView() {
                                        super.onHideCustomView();

                                        // Closing the custom view runs the whole fetch-and-render
                                        // cycle again, which rebuilds both WebViews' state.
                                        fetchData();
                                    }
                                });

                                // For video content, progressBar is hidden when the embed page
                                // finishes loading.
                                mWebViewVideo.setWebViewClient(new WebViewClient(){
                                    @Override
                                    public void onPageFinished(WebView view, String url) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                            }else{
                                layoutMedia.setVisibility(View.VISIBLE);
                                mWebViewVideo.setVisibility(View.GONE);

                                // Loads the first image URL, or the bundled default drawable when
                                // there are no images. resize(350, 0) fixes the width at 350 px,
                                // and the zero height lets Picasso keep the aspect ratio. Both the
                                // success and the error callbacks hide the media spinner, so it
                                // never stays on.
                                if(!v3analysisDetail.getImages().isEmpty()){
                                    progressBarMedia.setVisibility(View.VISIBLE);
                                    Uri uri = Uri.parse(v3analysisDetail.getImages().get(0).getUrl());
                                    Picasso.get().load(uri).resize(350,0).into(imgMedia, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            progressBarMedia.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            progressBarMedia.setVisibility(View.GONE);
                                        }
                                    });
                                }else{
                                    progressBarMedia.setVisibility(View.VISIBLE);
                                    Picasso.get().load(R.drawable.v3_default_content).resize(350,0).into(imgMedia, new com.squareup.picasso.Callback() {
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

                                // Wrap the content so tapping an image posts its source to the app
                                String advanced_head = "<!DOCTYPE HTML><html><head><script src='https://ajax.googleapis.com/ajax/libs/jquery/3.4.1/jquery.min.js'></script></head><body>";
                                // The script sits after the content in the body, so every img
                                // element already exists when click listeners are attached. Each
                                // tap posts the image's src to window.appInterface, which is the
                                // name registered on the next lines.
                                String advanced_foot = "<script>var elements = document.getElementsByTagName('img');for (var i = 0 ; i < elements.length; i++) {elements[i].addEventListener('click', function() {var messageToPost = {'imgUrl':this.getAttribute('src')};window.appInterface.postMessage(this.getAttribute('src'));},false);}</script></body></html>";
                                String html = advanced_head + v3analysisDetail.getContent() + advanced_foot;

                                mWebView.getSettings().setJavaScriptEnabled(true);
                                // The name "appInterface" must match the window property the
                                // footer script calls, or image taps reach nothing.
                                mWebView.addJavascriptInterface(new WebAppInterface(v3AnalysisDetailActivity.this.getBaseContext()), "appInterface");
                                mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

                                // Hides progressBar when the article finishes loading and takes
                                // over every link the user taps inside it.
                                mWebView.setWebViewClient(new WebViewClient(){
                                    @Override
                                    public void onPageFinished(WebView view, String url) {
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        // The disclaimer page, in any of five exact spellings
                                        // (with or without scheme and www), opens
                                        // DisclaimerActivity. Only exact string matches count, so
                                        // a trailing slash or a query string falls through to the
                                        // generic branch.
                                        if (url.equals("http://contenthost.example/disclaimer")) {
                                            Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } else if (url.equals("https://contenthost.example/disclaimer")) {
                                            Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } else if (url.equals("http://www.contenthost.example/disclaimer")) {
                                            Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } else if (url.equals("https://www.contenthost.example/disclaimer")) {
                                            Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } else if (url.equals("contenthost.example/disclaimer")) {
                                            Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } else {
                                            // If the URL cannot be parsed, path stays "", pathNew
                                            // is also "", and the link falls to the final branch,
                                            // which hands it to the system viewer.
                                            String path = "";
                                            try {
                                                path = new URL(url).getPath();
                                            } catch (MalformedURLException e) {
                                                e.printStackTrace();
                                            }
                                            // Strips the leading slash. For a link ending in
                                            // "/detailanalyst/42", path is "/detailanalyst/42" and
                                            // pathNew is "detailanalyst/42".
                                            String pathNew = path.replaceFirst("/", "");
                                            Log.i(TAG, "path: "+ path);
                                            Log.i(TAG, "pathNew: "+ pathNew);

                                            // An in-app analysis link opens the upgrade screen
                                            // only when the stored status is exactly "false"; any
                                            // other stored value opens AnalysisDetailActivity with
                                            // the parsed id and an empty title.
                                            if (pathNew.startsWith("detailanalyst")) {
                                                if(getStatusMembership(getApplicationContext()).equals("false")){
                                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                }else{
                                                    int itemId;
                                                    try {
                                                        // "detailanalyst/42" splits into "" and "42", giving
                                                        // id 42. A bare "detailanalyst" has no element at
                                                        // index 1, and "detailanalyst/abc" fails integer
                                                        // parsing; both are logged and the tap is consumed
                                                        // without navigation.
                                                        itemId = Integer.parseInt(pathNew.split("detailanalyst/")[1]);
                                                    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                                        Log.i(TAG, "invalid path: " + pathNew);
                                                        return true;
                                                    }
                                                    Intent intent = new Intent(view.getContext(), AnalysisDetailActivity.class);
                                                    intent.putExtra("analysis_id", itemId);
                                                    intent.putExtra("analysis_title", "");
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                }

                                            } else if (pathNew.startsWith("detailcontent")) {
                                                // Content links parse their id the same way but skip
                                                // any membership check, opening
                                                // v3EducationDetailActivity.
                                                int itemId;
                                                try {
                                                    itemId = Integer.parseInt(pathNew.split("detailcontent/")[1]);
                                                } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                                    Log.i(TAG, "invalid path: " + pathNew);
                                                    return true;
                                                }
                                                Intent intent = new Intent(view.getContext(), v3EducationDetailActivity.class);
                                                intent.putExtra("education_id", itemId);
                                                intent.putExtra("education_title", "");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            } else {
                                                // Any other link leaves the app through an
                                                // ACTION_VIEW intent.
                                                Uri webpage = Uri.parse(url);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                                startActivity(intent);
                                            }


                                        }

                                        // Returning true means the WebView itself never navigates,
                                        // so the article page stays loaded whatever is tapped.
                                        return true;
                                    }
                                });
                            }
                        } else {
                            // Error path: the body is expected to be a JSON object whose "error"
                            // value, read with getString, parses as a second object holding
                            // "message". getString returns a nested object's JSON text, so both a
                            // nested object and a JSON-encoded string work.
                            progressBar.setVisibility(View.GONE);
                            try {
                                // Failures to read the body (IOException) or to parse it
                                // (JSONException) are only logged; progressBar is already hidden,
                                // and the offline panel is not shown in these cases.
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    JSONObject jsonObjError = new JSONObject(jObjError.getString("error"));

                                    String errorMsg = jsonObjError.getString("message");

                                    // The "Not Allowed" prefix, the authorization-denied prefix
                                    // and the RSA verification message all lead to the same
                                    // session-ended dialog and logout; the membership message and
                                    // any other message are handled separately below.
                                    if (errorMsg.startsWith("Not Allowed")) {
                                        // Skips the dialog when the activity is already finishing,
                                        // because a dialog cannot be attached to a window that is
                                        // being torn down.
                                        if (!isFinishing()) {
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3AnalysisDetailActivity.this);
                                            alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            alertDialogBuilder.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface arg0, int arg1) {
                                                            // Writing null through the SharedPreferences editor
                                                            // removes each key, clearing the token, user fields
                                                            // and socket flag. apply() saves them asynchronously
                                                            // before the activity finishes and Login opens.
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
                                            alertDialogBuilder.show();
                                        }
                                    } else if (errorMsg.startsWith("The resource owner or authorization server denied the request")) {
                                        if (!isFinishing()) {
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3AnalysisDetailActivity.this);
                                            alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            alertDialogBuilder.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface arg0, int arg1) {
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
                                            alertDialogBuilder.show();
                                        }
                                    } else if (errorMsg.equals("not membership/membership is expired")) {
                                        if (!isFinishing()) {
                                            // An expired or missing membership sends a user whose
                                            // stored status is "false" straight to the upgrade
                                            // screen. Otherwise the server's message is shown, and
                                            // OK runs the same full logout as the session-ended
                                            // cases.
                                            if(getStatusMembership(getApplicationContext()).equals("false")) {
                                                Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                                startActivity(intent);
                                            }else{
                                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3AnalysisDetailActivity.this);
                                                alertDialogBuilder.setMessage(errorMsg);
                                                alertDialogBuilder.setPositiveButton("OK",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface arg0, int arg1) {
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
                                                alertDialogBuilder.show();
                                            }
                                        }
                                    } else if (errorMsg.equals("crypto/rsa: verification error")) {
                                        if (!isFinishing()) {
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3AnalysisDetailActivity.this);
                                            alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            alertDialogBuilder.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface arg0, int arg1) {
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
                                            alertDialogBuilder.show();
                                        }
                                    }else {
                                        // Any other server message is shown as is, and OK only
                                        // dismisses the dialog, leaving the screen in place.
                                        if (!isFinishing()) {
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3AnalysisDetailActivity.this);
                                            alertDialogBuilder.setMessage(errorMsg);
                                            alertDialogBuilder.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface arg0, int arg1) {
                                                            arg0.cancel();
                                                        }
                                                    });
                                            alertDialogBuilder.show();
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
                    public void onFailure(Call<v3AnalysisDetailResponse> call, Throwable t) {
                        // Network-level failure: the offline panel with its retry button is shown
                        // instead of content.
                        progressBar.setVisibility(View.GONE);
                        layoutOffline.setVisibility(View.VISIBLE);
                        Log.i(TAG, "Failed");
                    }
                });

    }

    /**
     * Back first closes an open image overlay and only finishes the activity when no overlay is
     * showing.
     */
    @Override
    public void onBackPressed() {
        if(layoutImage.getVisibility() == View.VISIBLE){
            layoutImage.setVisibility(View.GONE);
            layoutUtama.setVisibility(View.VISIBLE);
        }else{
            finish();
        }
    }
}
