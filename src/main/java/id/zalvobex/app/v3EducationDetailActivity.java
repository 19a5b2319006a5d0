/*
 * Shows one education item, which it fetches by the id passed in the starting intent, as either an
 * embedded video or an image header with HTML body content, and locks premium items for users
 * whose stored membership flag is not "true". onCreate binds views, reads the intent extras, wires
 * the toolbar, retry, share and pull-to-refresh actions, then calls fetchData. fetchData is the
 * single point that fills every view, and it is called again by retry, refresh and closing the
 * fullscreen video. Links tapped inside the content are routed to other screens by
 * shouldOverrideUrlLoading. Image taps reach the activity through the WebAppInterface JavaScript
 * bridge. Server error messages decide between a plain dialog, an upgrade screen, or clearing the
 * stored session and returning to login.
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
import android.text.SpannableString;
import android.text.Spanned;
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

import id.zalvobex.app.models.v3Category;
import id.zalvobex.app.models.v3EducationDetail;
import id.zalvobex.app.models.v3Image;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3EducationDetailInterface;
import id.zalvobex.app.rest.responses.v3EducationDetailResponse;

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
import retrofit2.Retrofit;

/**
 * Screen state lives in view fields that fetchData overwrites on each successful response. Premium
 * locking is applied only when a response marks the item "Premium", so a non-premium item leaves
 * the overlay and scroll state as the layout or an earlier response left them.
 */
public class v3EducationDetailActivity extends BaseActivity {

    private static final String TAG = "v3EducationDetailActiv";
    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private ProgressBar progressBar, progressBarMedia;
    private TextView txtTitle, txtContent, txtCategory, txtSubCategory, txtUpgrade;
    private LinearLayout toolbarShare, btnRetry, layoutBackArrow, layoutCategory, layoutImage, layoutUtama, layoutUpgrade;
    private LinearLayout layoutOffline;
    private WebView mWebView, mWebViewVideo;
    /**
     * education_id comes from the intent and defaults to 0 when the extra is absent. check is 0
     * until the video view has been given its 16:9 height once, and it is never reset, so later
     * refetches keep the first computed height.
     */
    private Integer education_id, check = 0;
    private ImageView imgMedia, imgMedia2;
    private RelativeLayout layoutMedia;
    /**
     * for_you is normalised to "" when absent, so any non-empty value marks the "For You" mode.
     * categoryName holds the first category name from the last response, or "" when there is none.
     */
    private String education_title = "", for_you, categoryName;
    private CardView cardSubCategory, cardUpgrade;
    /**
     * Scrolling on this view is switched off while the premium upgrade overlay is shown and
     * switched back on for members.
     */
    private LockableNestedScrollView nestedScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v3_education_detail);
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

        // getIntExtra returns 0 when no id was passed, and that 0 is then sent to the API as is.
        education_id = getIntent().getIntExtra("education_id", 0);
        education_title = getIntent().getStringExtra("education_title");
        for_you = getIntent().getStringExtra("for_you");

        // The equals check below calls a method on for_you, so the missing-extra case is turned
        // into "" first.
        if (for_you == null) {
            for_you = "";
        }

        // An empty title, which is what the in-content detailcontent links pass, falls back to the
        // generic education label.
        if (education_title.equals("")) {
            toolbarTitle.setText(getResources().getString(R.string.navigation_education));
        } else {
            toolbarTitle.setText(education_title);
        }

        // This runs after the title choice, so in "For You" mode the fixed label replaces any
        // passed title and sharing is hidden.
        if (!for_you.equals("")) {
            toolbarShare.setVisibility(View.GONE);
            toolbarTitle.setText("For You");
        } else {
            toolbarShare.setVisibility(View.VISIBLE);
        }

        // Keeps the soft keyboard from opening automatically when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Builds the upgrade-prompt text as a greeting to the user's stored full name followed by
        // a two-line request to upgrade for premium content.
        String text = "Halo Kak " + getUserFullName(getApplicationContext()) + ",\n" +
                "konten ini untuk user premium yaa.\n" +
                "Upgrade yuk untuk lihat konten lengkapnya!";

        SpannableString spannableString = new SpannableString(text);

        // Pattern.quote makes the name match literally, so a name such as "A.B" matches only that
        // text and not "AxB". Every occurrence gets both spans, and the name's first occurrence is
        // always found in the greeting it was inserted into.
        String[] words = {getUserFullName(getApplicationContext())};

        // Highlight the user's name in bold black
        for (String word : words) {
            Pattern pattern = Pattern.compile(Pattern.quote(word));
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        txtUpgrade.setText(spannableString);

        // Consuming the long press and marking the view not long-clickable keeps the content
        // WebView from starting text selection or a context menu.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        mWebView.setLongClickable(false);

        // Hides the offline panel before refetching; onFailure shows it again if the retry also
        // fails.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutOffline.setVisibility(View.GONE);
                fetchData();
            }
        });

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

        // The upgrade card sits inside the overlay shown to non-members on premium items.
        cardUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), ContentUpgradeActivity.class));
            }
        });

        // The share text is built at tap time from whatever title is currently displayed plus the
        // numeric id. For example, with id 42 the text ends in a share link whose last segment is
        // 42.
        toolbarShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");

                // txtTitle is set from the response, so before the first successful fetch the
                // shared title is the layout's default text.
                String shareBodytext = "Saya membaca " + txtTitle.getText().toString() + ", Lihat Selengkapnya di: https://trading-app.example/share/" + String.valueOf(education_id);
                String shareSubject = "Education";

                intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                intent.putExtra(Intent.EXTRA_TEXT, shareBodytext);
                startActivity(Intent.createChooser(intent, "Share"));
            }
        });

        // The swipe spinner is stopped immediately after starting the request. From then on the
        // separate progress bar tracks loading until a page finishes or the request fails.
        SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layoutOffline.setVisibility(View.GONE);
                fetchData();
                pullToRefresh.setRefreshing(false);
            }
        });

        fetchData();
    }

    /**
     * Shows the progress bar, builds a Retrofit client, and asks the detail endpoint for
     * education_id with the stored access token and two JSON header values. Retrofit runs the
     * callbacks on the Android main thread, so they update views directly. Every call re-runs the
     * whole display logic, including registering new WebView clients and listeners.
     */
    private void fetchData() {

        progressBar.setVisibility(View.VISIBLE);

        Retrofit retrofit = BaseApiV3.getClient(getApplicationContext());

        v3EducationDetailInterface api = retrofit.create(v3EducationDetailInterface.class);
        Call<v3EducationDetailResponse> call = api.getV3EducationDetailData(education_id, getAccessToken(getBaseContext()), "application/json", "application/json");

        call.enqueue(new Callback<v3EducationDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<v3EducationDetailResponse> call, @NonNull Response<v3EducationDetailResponse> response) {
                // Only HTTP 200 is treated as content. Any other status goes to the error-body
                // handling below, and transport failures go to onFailure.
                if (response.code() == 200) {
                    Log.i(TAG, "onResponse: " + response.body());

                    // Only the first element of the data list is displayed.
                    final v3EducationDetail educationDetail = response.body().getData().get(0);

                    // With no categories, both category views are hidden. Otherwise only the first
                    // category and its first child are shown, and the sub-category card stays in
                    // the layout as INVISIBLE when the category has no child.
                    if (educationDetail.getCategories().isEmpty()) {
                        categoryName = "";
                        cardSubCategory.setVisibility(View.INVISIBLE);
                        layoutCategory.setVisibility(View.GONE);
                    } else {
                        categoryName = educationDetail.getCategories().get(0).getName();
                        txtCategory.setText(educationDetail.getCategories().get(0).getName());
                        layoutCategory.setVisibility(View.VISIBLE);
                        if (educationDetail.getCategories().get(0).getChild().isEmpty()) {
                            cardSubCategory.setVisibility(View.INVISIBLE);
                        } else {
                            txtSubCategory.setText(educationDetail.getCategories().get(0).getChild().get(0).getName());
                            cardSubCategory.setVisibility(View.VISIBLE);
                        }
                    }

                    txtTitle.setText(educationDetail.getTitle());
                    // The content text view shows the item's creation timestamp, not the body; the
                    // body goes into the WebView.
                    txtContent.setText(educationDetail.getCreatedAt());

                    // Membership is stored as the string "true" or "false". A member gets the
                    // overlay removed, scrolling enabled and video touches passed through. A
                    // non-member gets the overlay, a locked scroll view and a touch listener that
                    // returns true, which consumes every touch so the video cannot be started.
                    if (educationDetail.getStatusMember().equals("Premium")) {
                        if (getStatusMembership(getApplicationContext()).equals("true")) {
                            layoutUpgrade.setVisibility(View.GONE);
                            nestedScrollView.setScrollingEnabled(true);
                            mWebViewVideo.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return false;
                                }
                            });
                        } else {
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

                    // Video items hide the image header and load the embedded player page for the
                    // item's YouTube id, with JavaScript enabled because the player page needs it.
                    if (educationDetail.getJenisContent().equals("Video")) {
                        layoutMedia.setVisibility(View.GONE);
                        mWebViewVideo.setVisibility(View.VISIBLE);
                        mWebViewVideo.setWebViewClient(new WebViewClient());
                        mWebViewVideo.getSettings().setJavaScriptEnabled(true);
                        mWebViewVideo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        mWebViewVideo.setWebChromeClient(new WebChromeClient());
                        mWebViewVideo.loadUrl("https://www.youtube.com/embed/" + educationDetail.getYoutubeId());

                        // Size the video view to 16:9 once, after the first layout pass
                        ViewTreeObserver vto = mWebViewVideo.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Runs on every layout pass of the tree, but check lets only the
                                // first pass resize. For example, a measured width of 1080 gives
                                // 1080 * 9 / 16 = 607 in integer division. Each fetchData adds
                                // another listener, and the shared check flag keeps those later
                                // listeners inert.
                                if (check == 0) {
                                    ViewGroup.LayoutParams params;
                                    params = mWebViewVideo.getLayoutParams();
                                    params.height = mWebViewVideo.getMeasuredWidth() * 9 / 16;
                                    mWebViewVideo.setLayoutParams(params);

                                    check = 1;
                                }
                            }
                        });

                        // Replaces the plain chrome client set just above. When the player asks
                        // for fullscreen, VideoActivity is opened with the same YouTube id. When
                        // the fullscreen view is hidden, fetchData reloads the whole screen.
                        mWebViewVideo.setWebChromeClient(new WebChromeClient() {

                            @Override
                            public void onShowCustomView(View view, CustomViewCallback callback) {
                                super.onShowCustomView(view, callback);
                                Intent intent = new Intent(getBaseContext(), VideoActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("videoId", educationDetail.getYoutubeId());
                                startActivity(intent);
                            }

                            @Override
                            public void onHideCustomView() {
                                super.onHideCustomView();
                                fetchData();
                            }
                        });

                        // Replaces the plain WebViewClient set earlier, so the progress bar hides
                        // once the player page finishes loading.
                        mWebViewVideo.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        layoutMedia.setVisibility(View.VISIBLE);
                        mWebViewVideo.setVisibility(View.GONE);

                        // The header shows the first image URL, or the bundled default drawable
                        // when there are no images. resize(350, 0) gives a width of 350 pixels
                        // with the height scaled to keep the aspect ratio. The media spinner is
                        // hidden on both success and error, so a broken image leaves the view
                        // empty rather than spinning.
                        if (!educationDetail.getImages().isEmpty()) {
                            progressBarMedia.setVisibility(View.VISIBLE);
                            Uri uri = Uri.parse(educationDetail.getImages().get(0).getUrl());
                            Picasso.get()
                                    .load(uri)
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
                            progressBarMedia.setVisibility(View.VISIBLE);
                            Picasso.get()
                                    .load(R.drawable.v3_default_content)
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

                        // Clicking an image in the content posts its src to the app interface
                        String html = "<!DOCTYPE HTML>" +
                                "<html>" +
                                "<head>" +
                                "<script src='https://ajax.googleapis.com/ajax/libs/jquery/3.4.1/jquery.min.js'></script>" +
                                "</head>" +
                                "<body>" +
                                educationDetail.getContent() +
                                "<script>" +
                                "var elements = document.getElementsByTagName('img');" +
                                "for (var i = 0 ; i < elements.length; i++) {" +
                                "elements[i].addEventListener('click', function() {" +
                                "var messageToPost = {'imgUrl':this.getAttribute('src')};" +
                                "window.appInterface.postMessage(this.getAttribute('src'));" +
                                "},false);" +
                                "}" +
                                "</script>" +
                                "</body>" +
                                "</html>";

                        // JavaScript must be on for the injected click script to run. The bridge
                        // name "appInterface" must match window.appInterface in the script, or
                        // image taps do nothing. The item's HTML is placed into the body as is, so
                        // its own links and images go through the client below.
                        mWebView.getSettings().setJavaScriptEnabled(true);
                        mWebView.addJavascriptInterface(new WebAppInterface(getBaseContext()), "appInterface");
                        mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
                        // The same progress bar is shared with the video branch; whichever page
                        // finishes first hides it.
                        mWebView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
                                // The disclaimer link is recognised in five exact spellings: http
                                // or https, with or without www, and with no scheme at all. Each
                                // opens DisclaimerActivity inside the app. Any other variant, such
                                // as a trailing slash, falls through to path parsing below.
                                if (url.equals("http://trading-app.example/disclaimer")) {
                                    Intent i = new Intent(getBaseContext(), DisclaimerActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                } else if (url.equals("https://trading-app.example/disclaimer")) {
                                    Intent i = new Intent(getBaseContext(), DisclaimerActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                } else if (url.equals("http://www.trading-app.example/disclaimer")) {
                                    Intent i = new Intent(getBaseContext(), DisclaimerActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                } else if (url.equals("https://www.trading-app.example/disclaimer")) {
                                    Intent i = new Intent(getBaseContext(), DisclaimerActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                } else if (url.equals("trading-app.example/disclaimer")) {
                                    Intent i = new Intent(getBaseContext(), DisclaimerActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                } else {
                                    // For every other URL only its path is used to route. A string
                                    // that java.net.URL cannot parse leaves path as "", which
                                    // matches neither prefix and ends in the external ACTION_VIEW
                                    // branch.
                                    String path = "";
                                    try {
                                        URL u = new URL(url);
                                        path = u.getPath();
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }

                                    // Drops the leading slash so the prefixes can be tested. For
                                    // example, "/detailcontent/15" becomes "detailcontent/15", and
                                    // splitting on "detailcontent/" leaves "15", which becomes id
                                    // 15.
                                    String path2 = path.replaceFirst("/", "");

                                    Log.i(TAG, "path: " + path);
                                    Log.i(TAG, "pathNew: " + path2);

                                    // Analysis links are gated by the stored flag. "false" opens
                                    // the upgrade screen, and any other value opens the analysis
                                    // detail for the trailing number. A link with no number after
                                    // the prefix throws ArrayIndexOutOfBoundsException and a
                                    // non-numeric tail throws NumberFormatException; both are only
                                    // logged, so the tap does nothing.
                                    if (path2.startsWith("detailanalyst")) {
                                        if (getStatusMembership(getApplicationContext()).equals("false")) {
                                            Intent i = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(i);
                                        } else {
                                            try {
                                                String number = path2.split("detailanalyst/")[1];

                                                Intent detailIntent = new Intent(view.getContext(), v3AnalysisDetailActivity.class);
                                                detailIntent.putExtra("analysis_id", Integer.parseInt(number));
                                                detailIntent.putExtra("analysis_title", "");
                                                detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(detailIntent);
                                            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                                Log.i(TAG, "invalid path: " + path2);
                                            }
                                        }
                                    } else if (path2.startsWith("detailcontent")) {
                                        try {
                                            String number = path2.split("detailcontent/")[1];

                                            Intent detailIntent = new Intent(view.getContext(), v3EducationDetailActivity.class);
                                            detailIntent.putExtra("education_id", Integer.parseInt(number));
                                            detailIntent.putExtra("education_title", "");
                                            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(detailIntent);
                                        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                            Log.i(TAG, "invalid path: " + path2);
                                        }
                                    } else {
                                        // Anything that is not a recognised in-app path is handed
                                        // to whatever app handles the URL through ACTION_VIEW.
                                        Uri uri = Uri.parse(url);

                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                                        startActivity(intent);
                                    }
                                }
                                // Always returning true means the content WebView never navigates
                                // away from the injected HTML itself; every tap is handled by the
                                // routing above.
                                return true;
                            }
                        });
                    }
                } else {
                    // On a non-200 response the body is read as JSON and error.message decides the
                    // reaction. The error value is parsed a second time as JSON to reach message.
                    // If reading or parsing fails, the exception is only printed and the screen
                    // stays as it was, with the progress bar hidden and no offline panel.
                    progressBar.setVisibility(View.GONE);

                    try {
                        JSONObject jObjError = null;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());
                            String message = new JSONObject(jObjError.getString("error")).getString("message");

                            // A message starting with "Not Allowed" is treated as the session
                            // being active elsewhere. isFinishing guards against showing a dialog
                            // on an activity that is closing. OK clears the stored token and user
                            // fields, finishes this screen, calls unsubscribeAll and opens login.
                            if (message.startsWith("Not Allowed")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationDetailActivity.this);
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

                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationDetailActivity.this);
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
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationDetailActivity.this);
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
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationDetailActivity.this);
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

                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationDetailActivity.this);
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
            public void onFailure(@NonNull Call<v3EducationDetailResponse> call, @NonNull Throwable t) {
                // Network or conversion failures show the offline panel, whose retry button hides
                // it again and refetches.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While a tapped inline image is shown full-screen, back closes it and restores the main
        // layout instead of leaving the screen.
        if (layoutImage.getVisibility() == View.VISIBLE) {
            layoutImage.setVisibility(View.GONE);
            layoutUtama.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    public class WebAppInterface {
        WebAppInterface(Context context) {

        }

        // Inline data: images are shown in place, other sources open in ImageActivity
        @JavascriptInterface
        public void postMessage(final String message) {
            // A data: URL carries the image inline. The part after the first comma is
            // Base64-decoded into a bitmap and shown in the in-screen overlay. For example,
            // "data:image/png;base64,<payload>" decodes only <payload>. The view changes are
            // posted with runOnUiThread because the bridge call arrives off the UI thread.
            if (message.startsWith("data:")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        byte[] decodedString = Base64.decode(message.split(",")[1].getBytes(), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        imgMedia2.setImageBitmap(decodedByte);
                        layoutImage.setVisibility(View.VISIBLE);
                        layoutUtama.setVisibility(View.GONE);
                    }
                });
            } else {
                // Any other src, typically a remote URL, is passed to ImageActivity under the
                // "image" extra for viewing.
                Intent i = new Intent(getBaseContext(), ImageActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("image", message);
                startActivity(i);
            }
        }
    }
}
