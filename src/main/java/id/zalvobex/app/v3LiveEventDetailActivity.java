/*
 * Loads one live event from the API by the id in the launching intent and shows its title, date
 * and time, a header image and HTML content in a WebView. onCreate binds the views, builds the
 * premium upgrade banner text, wires the retry, pull-to-refresh, back and upgrade controls, and
 * then calls fetchData, which every refresh path calls again. On a 200 response, fetchData fills
 * the views and gates premium content by comparing the event's member status with the stored
 * membership flag. It also installs a WebViewClient that routes link taps to in-app screens or an
 * external viewer. Other responses are parsed for a message that leads to a logout dialog, the
 * upgrade screen or a plain alert, and script in the page calls back into WebAppInterface when an
 * image is tapped.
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
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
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

import id.zalvobex.app.models.v3Image;
import id.zalvobex.app.models.v3LiveEventDetail;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3LiveEventDetailInterface;
import id.zalvobex.app.rest.responses.v3LiveEventDetailResponse;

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

public class v3LiveEventDetailActivity extends BaseActivity {

    /**
     * Log tag shared by every Log call in this activity.
     */
    private static final String TAG = "v3LiveEventDetailActiv";

    private TextView toolbarTitle, txtCategory, txtSubCategory, txtTitle, txtContent, txtUpgrade;
    private ImageView toolbarBackArrow, imgMedia, imgMedia2;
    private LinearLayout layoutBackArrow, layoutCategory, layoutOffline, btnRetry, layoutImage, layoutUtama, layoutUpgrade;
    private CardView cardSubCategory, cardUpgrade;
    private ProgressBar progressBar, progressBarMedia;
    private RelativeLayout layoutMedia;
    private WebView mWebView, mWebViewVideo;
    /**
     * Read once from the intent extra, with 0 when the extra is absent, and sent with every
     * fetchData request.
     */
    private Integer live_event_id;
    private String categoryName;
    private Integer check = 0;
    /**
     * Scrolling is switched off while a non-member views a premium event, so the upgrade banner
     * cannot be scrolled past.
     */
    private LockableNestedScrollView nestedScrollView;
    /**
     * Drives the toolbar title, and an empty string selects the default navigation label instead.
     */
    private String live_event_title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v3_live_event_detail);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        progressBarMedia = findViewById(R.id.progress_bar_media);
        layoutMedia = findViewById(R.id.layout_media);
        txtTitle = findViewById(R.id.txt_title);
        txtContent = findViewById(R.id.txt_content);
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
        nestedScrollView = (LockableNestedScrollView) findViewById(R.id.nested_scroll_view);

        // getIntExtra returns the default 0 when the caller did not put an id.
        live_event_id = getIntent().getIntExtra("live_event_id", 0);
        live_event_title = getIntent().getStringExtra("live_event_title");

        // equals is called on the extra directly, so the launching intent is expected to carry
        // live_event_title, even if it is an empty string.
        if (live_event_title.equals("")) {
            toolbarTitle.setText(getResources().getString(R.string.navigation_live_event));
        } else {
            toolbarTitle.setText(live_event_title);
        }

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Banner text for users who lack membership, with the stored full name inserted after the
        // greeting.
        String htmlText = "Halo Kak " + getUserFullName(getApplicationContext()) + ",\nkonten ini untuk user premium yaa.\nUpgrade yuk untuk lihat konten lengkapnya!";

        // A SpannableString is used so that styling spans can be attached to parts of the fixed
        // text.
        SpannableString spannedText = new SpannableString(htmlText);
        // the user's name is matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(getUserFullName(getApplicationContext())));
        Matcher matcher = pattern.matcher(spannedText);
        // Every occurrence of the name gets a bold span and a black colour span over the same
        // range, so a name that appears once yields exactly one pair of spans.
        while (matcher.find()) {
            spannedText.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannedText.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        txtUpgrade.setText(spannedText);

        // Returning true consumes the long press, so the WebView starts no text selection or
        // context menu on the content.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        mWebView.setLongClickable(false);

        // Retry hides the offline panel that onFailure shows and runs the same request again.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutOffline.setVisibility(View.GONE);
                fetchData();
            }
        });

        // The arrow and its surrounding layout both close the screen, so a tap anywhere in the
        // back area works.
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

        // Opens the upgrade screen without closing this one, so back returns here.
        cardUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                startActivity(i);
            }
        });

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);

        // The swipe indicator is cleared at once rather than when the response arrives, and
        // progressBar shows the loading state instead.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layoutOffline.setVisibility(View.GONE);
                fetchData();
                pullToRefresh.setRefreshing(false);
            }
        });

        // The first load; the retry and refresh handlers above call the same method later.
        fetchData();
    }

    /**
     * Shows the progress bar, builds the Retrofit service and enqueues the call, so results arrive
     * in the callbacks below on the main thread. On success, onPageFinished hides the progress
     * bar; on any other response or on failure, it is hidden directly.
     */
    private void fetchData() {
        progressBar.setVisibility(View.VISIBLE);
        v3LiveEventDetailInterface api = BaseApiV3.getClient(this.getApplicationContext()).create(v3LiveEventDetailInterface.class);
        // Sends the event id and the stored access token, followed by two "application/json"
        // values that the interface method expects.
        Call<v3LiveEventDetailResponse> call = api.getV3LiveEventDetailData(live_event_id, getAccessToken(this.getBaseContext()), "application/json", "application/json");
        call.enqueue(new Callback<v3LiveEventDetailResponse>() {
            @Override
            public void onResponse(Call<v3LiveEventDetailResponse> call, Response<v3LiveEventDetailResponse> response) {
                // Only status 200 counts as success, and every other code goes to the error-body
                // parsing below.
                if (response.code() == 200) {
                    Log.i(TAG, "onResponse: " + response.body());

                    // Only the first element of the data list is shown, so a success response is
                    // expected to hold at least one event.
                    v3LiveEventDetail data = response.body().getData().get(0);

                    txtTitle.setText(data.getTitle());
                    // Date and time are shown on two lines in one TextView.
                    txtContent.setText(data.getDate() + "\n" + data.getTime());

                    // Gating applies only to events marked "Premium", and the stored membership is
                    // compared as the string "true". For other events, the banner, scroll lock and
                    // touch listener keep whatever state they already have.
                    if (data.getStatusMember().equals("Premium")) {
                        if (getStatusMembership(getApplicationContext()).equals("true")) {
                            layoutUpgrade.setVisibility(View.GONE);
                            nestedScrollView.setScrollingEnabled(true);

                            // Returning false lets touches reach the video WebView normally.
                            mWebViewVideo.setOnTouchListener(new View.OnTouchListener() {
                                public boolean onTouch(View v, MotionEvent event) {
                                    return false;
                                }
                            });
                        } else {
                            layoutUpgrade.setVisibility(View.VISIBLE);
                            nestedScrollView.setScrollingEnabled(false);

                            // Returning true consumes every touch, so a non-member cannot interact
                            // with the video WebView.
                            mWebViewVideo.setOnTouchListener(new View.OnTouchListener() {
                                public boolean onTouch(View v, MotionEvent event) {
                                    return true;
                                }
                            });
                        }
                    }

                    // The media area always shows the header image, while the video WebView stays
                    // hidden.
                    layoutMedia.setVisibility(View.VISIBLE);
                    mWebViewVideo.setVisibility(View.GONE);

                    // The first image of the event is used when any exist, and otherwise the
                    // bundled default drawable is used.
                    if (!data.getImages().isEmpty()) {
                        progressBarMedia.setVisibility(View.VISIBLE);
                        v3Image imageData = data.getImages().get(0);
                        Uri gambar = Uri.parse(imageData.getUrl());

                        // A width of 350 with a height of 0 makes Picasso scale the height to keep
                        // the aspect ratio, and both callbacks hide the spinner so it never keeps
                        // spinning after a load attempt.
                        Picasso.get().load(gambar)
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

                        // Same resize and spinner handling as the remote image, so both branches
                        // look alike.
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

                    // JS CODE
                    String html = "<!DOCTYPE HTML><html><head><script src='https://ajax.googleapis.com/ajax/libs/jquery/3.4.1/jquery.min.js'></script></head><body>" + data.getContent() + "<script>" +
                            "var elements = document.getElementsByTagName('img');" +
                            "for (var i = 0 ; i < elements.length; i++) {" +
                            "elements[i].addEventListener('click', function() {" +
                            "var messageToPost = {'imgUrl':this.getAttribute('src')};" +
                            "window.appInterface.postMessage(this.getAttribute('src'));" +
                            "}," +
                            "false);" +
                            "}" +
                            "</script></body></html>";

                    // ADD JS INTERFACE
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    // The name "appInterface" must match window.appInterface in the script built
                    // above. That script attaches a click handler to every img and passes its src
                    // attribute to postMessage.
                    mWebView.addJavascriptInterface(new WebAppInterface(getBaseContext()), "appInterface");

                    // The event's content goes into the body, followed by the script, so the img
                    // elements already exist when the script runs over them.
                    mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
                    // Installed after loading starts; onPageFinished hides the main progress bar
                    // that fetchData showed.
                    mWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView mWebView, String url) {
                            progressBar.setVisibility(View.GONE);
                        }

                        // Five spellings of the disclaimer address, with and without a scheme and
                        // a www prefix, all open DisclaimerActivity. Every other URL is dispatched
                        // by its path below.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (url.equals("http://trading.example/disclaimer")) {
                                Intent i = new Intent(getBaseContext(), DisclaimerActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            } else if (url.equals("https://trading.example/disclaimer")) {
                                Intent i = new Intent(getBaseContext(), DisclaimerActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            } else if (url.equals("http://www.trading.example/disclaimer")) {
                                Intent i = new Intent(getBaseContext(), DisclaimerActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            } else if (url.equals("https://www.trading.example/disclaimer")) {
                                Intent i = new Intent(getBaseContext(), DisclaimerActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            } else if (url.equals("trading.example/disclaimer")) {
                                Intent i = new Intent(getBaseContext(), DisclaimerActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            } else {

                                // path stays empty when the URL cannot be parsed, for example a
                                // string without a scheme, and then falls through to the
                                // external-view branch.
                                String path = "";
                                try {
                                    URL urlBaru = new URL(url);
                                    path = urlBaru.getPath(); //this output = /path
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                                // Strips the leading slash, so "/detailanalyst/42" becomes
                                // "detailanalyst/42" for the prefix checks.
                                String pathNew = path.replaceFirst("/", "");
                                Log.i(TAG, "path: " + path);
                                Log.i(TAG, "pathNew: " + pathNew);

                                // Analysis links require membership: a stored flag of "false"
                                // opens the upgrade screen, and any other value opens the
                                // analysis.
                                if (pathNew.startsWith("detailanalyst")) {
                                    if (getStatusMembership(getApplicationContext()).equals("false")) {
                                        Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else {
                                        try {
                                            // Splitting "detailanalyst/42" on "detailanalyst/"
                                            // gives "" and "42", so the id is 42. A bare
                                            // "detailanalyst" has no second element and
                                            // "detailanalyst/abc" fails to parse, and both are
                                            // caught, so the tap does nothing.
                                            String analysis_id = pathNew.split("detailanalyst/")[1];
                                            Intent i = new Intent(view.getContext(), v3AnalysisDetailActivity.class);
                                            i.putExtra("analysis_id", Integer.parseInt(analysis_id));
                                            i.putExtra("analysis_title", "");
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(i);
                                        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (pathNew.startsWith("detailcontent")) {
                                    try {
                                        // Education links use the same split and parse as analysis
                                        // links, but without a membership check.
                                        String education_id = pathNew.split("detailcontent/")[1];
                                        Intent i = new Intent(view.getContext(), v3EducationDetailActivity.class);
                                        i.putExtra("education_id", Integer.parseInt(education_id));
                                        i.putExtra("education_title", "");
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Any other link is handed to the system through ACTION_VIEW.
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            }
                            // Always returning true means the WebView itself never navigates away
                            // from the event page.
                            return true;
                        }
                    });
                } else {
                    // Non-200 path: the error body is expected to be JSON whose "error" field
                    // parses again as a JSON object holding "message".
                    progressBar.setVisibility(View.GONE);
                    JSONObject jObjError = null;
                    try {
                        // An I/O or JSON failure is only logged, so the user sees nothing beyond
                        // the hidden progress bar.
                        jObjError = new JSONObject(response.errorBody().string());
                        JSONObject j1 = new JSONObject(jObjError.getString("error"));
                        String message = j1.getString("message");

                        // "Not Allowed", the denied-authorization text and the RSA verification
                        // error all lead to the same logout dialog. The membership message depends
                        // on the stored flag, and any other message is shown in a plain alert.
                        if (message.startsWith("Not Allowed")) {
                            // isFinishing is checked so that no dialog is shown over an activity
                            // that is already closing.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventDetailActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // OK clears the session keys by writing null, finishes
                                        // this screen, calls unsubscribeAll and opens the login
                                        // screen. apply writes the preferences asynchronously.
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
                                builder.show();
                            }
                        } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventDetailActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                builder.show();
                            }
                        } else if (message.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                // When the stored flag is "false", the user goes straight to the
                                // upgrade screen and this screen closes. Otherwise, the stored
                                // state disagrees with the server and the session is cleared as in
                                // a logout.
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);

                                    finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventDetailActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                    builder.show();
                                }
                            }
                        } else if (message.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventDetailActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                builder.show();
                            }
                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventDetailActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only dismisses the alert, and the user stays on this
                                        // screen.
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
            public void onFailure(Call<v3LiveEventDetailResponse> call, Throwable t) {
                // A network or conversion failure shows the offline panel, whose retry button
                // calls fetchData again.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);

                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * Bridge object exposed to the page's script as appInterface, and its Context argument is not
     * kept. postMessage runs on a WebView background thread, so view changes are posted to the UI
     * thread.
     */
    public class WebAppInterface {
        WebAppInterface(Context con) {
        }

        @JavascriptInterface
        public void postMessage(String imgUrl) {
            // For a data URI, the text after the first comma is Base64-decoded with flags 0
            // (DEFAULT), so "data:image/png;base64,XXXX" yields the bytes of "XXXX". The bitmap is
            // shown in the full-screen overlay, which replaces the main layout.
            if (imgUrl.startsWith("data:")) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        byte[] decode = Base64.decode(imgUrl.split(",")[1].getBytes(), 0);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        imgMedia2.setImageBitmap(decodedByte);

                        layoutImage.setVisibility(View.VISIBLE);
                        layoutUtama.setVisibility(View.GONE);
                    }
                });
            } else {
                // Any other source is opened in ImageActivity with the URL as the "image" extra,
                // and FLAG_ACTIVITY_NEW_TASK is set because the base context starts it.
                Intent i = new Intent(getBaseContext(), ImageActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("image", imgUrl);
                startActivity(i);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the image overlay and restores the main layout, and only a second back
        // press finishes the screen.
        if (layoutImage.getVisibility() == View.VISIBLE) {
            layoutImage.setVisibility(View.GONE);
            layoutUtama.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }
}
