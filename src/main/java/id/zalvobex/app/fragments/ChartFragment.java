/*
 * Hosts a WebView that shows a chart page, reloading it on pull-to-refresh. The page URL carries a
 * token built from the MD5 of today's date and the stored user id. onCreateView binds the views
 * and calls addDataChart, which shows the progress bar and starts the load; the WebViewClient
 * hides the bar as soon as the page starts loading. The remaining public methods read login and
 * membership values from the "UserPreferences" SharedPreferences file or subscribe and unsubscribe
 * Firebase Cloud Messaging topics. Of these, only getUserId feeds the chart token.
 */
package id.zalvobex.app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.FirebaseMessaging;

import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChartFragment extends Fragment {

    private static final String TAG = "ChartFragment";
    private static LayoutDetailListener layoutDetailListener;

    private ProgressBar progressBar;
    private LinearLayout btnRetry, layoutOffline;
    private View homeView;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarSearch;
    private WebView mWebView;

    public static final String USER_PREFERENCES = "UserPreferences";

    /**
     * Keys for values in the UserPreferences file. This class reads USER_ID, USER_FULLNAME,
     * USER_EMAIL, ACCESS_TOKEN, SINCE_DATE and EXPIRED_DATE through its getters.
     */
    public static final String USER_ID = "user_id";
    public static final String USER_FULLNAME = "user_fullname";
    public static final String USER_EMAIL = "user_email";
    public static final String TUTORIALSAHAMKU = "TutorialSahamku";
    public static final String TUTORIALLIVETRADING = "TutorialLiveTrading";
    public static final String TUTORIALANALYSIS = "TutorialAnalysis";
    public static final String TUTORIALPROFILE = "TutorialProfile";
    public static final String TUTORIALHOME = "TutorialHome";
    public static final String TUTORIALQNA = "TutorialQna";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String STATUSMEMBERSHIP = "StatusMembership";
    public static final String SINCE_DATE = "since_date";
    public static final String EXPIRED_DATE = "expired_date";
    public static final String MESSAGEUPGRADE = "MessageUpgrade";
    public static final String PHONESALES = "PhoneSales";
    public static final String ENVIRONMENT = "Development";
    public static final String WEBSOCKETCONNECT = "WebSocketConnect";

    public ChartFragment() {

    }

    /**
     * The listener goes into a static field, so every instance sees the one most recently passed
     * in, and the no-argument constructor leaves it unchanged.
     */
    public ChartFragment(LayoutDetailListener layoutDetailListener) {
        this.layoutDetailListener = layoutDetailListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        homeView = inflater.inflate(R.layout.fragment_chart, container, false);

        progressBar = homeView.findViewById(R.id.progress_bar);
        toolbar = homeView.findViewById(R.id.toolbar);
        toolbarTitle = homeView.findViewById(R.id.toolbar_title);
        toolbarSearch = homeView.findViewById(R.id.toolbar_search);
        toolbarTitle.setText(this.getResources().getString(R.string.navigation_chart));
        mWebView = homeView.findViewById(R.id.web_view_content);
        layoutOffline = homeView.findViewById(R.id.layout_offline);
        btnRetry = homeView.findViewById(R.id.btn_retry);

        addDataChart();
        final SwipeRefreshLayout pullToRefresh = homeView.findViewById(R.id.pullToRefresh);
        // Each pull re-runs addDataChart, which rebuilds the token, so a refresh after local
        // midnight picks up the new date.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                addDataChart();
                // The swipe spinner is stopped at once, leaving the progress bar shown by
                // addDataChart as the only loading indicator.
                pullToRefresh.setRefreshing(false);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar is hidden when loading starts, not when it finishes, so it covers only
                // the wait before the page begins.
                progressBar.setVisibility(View.GONE);
            }
        });

        return homeView;
    }

    /**
     * Opens the private UserPreferences file through the fragment's own context. This needs the
     * fragment to be attached, because getContext() returns null otherwise.
     */
    public SharedPreferences getSharedPreferences(Context context){
        return this.getContext().getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
    }
    public String getUserFullName(Context context){
        return getSharedPreferences(context).getString(USER_FULLNAME, null);
    }
    public String getUserEmail(Context context){
        return getSharedPreferences(context).getString(USER_EMAIL, null);
    }

    /**
     * Leaves every topic that the subscribe methods touch. Each call starts an asynchronous
     * Firebase task whose result is not awaited.
     */
    public void unsubscribeAll(){
        FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Notification");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationFreemium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");

        FirebaseMessaging.getInstance().unsubscribeFromTopic("Content");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("ContentPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Analysis");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("AnalysisPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
    }
    /**
     * Free tier: joins Notification, NotificationFreemium and Content, and leaves the premium,
     * QnA, Analysis and EventMeeting topics. LiveTrading is neither joined nor left here.
     */
    public void subscribeFree(){
        FirebaseMessaging.getInstance().subscribeToTopic("Notification");
        FirebaseMessaging.getInstance().subscribeToTopic("NotificationFreemium");
        FirebaseMessaging.getInstance().subscribeToTopic("Content");

        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("ContentPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Analysis");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("AnalysisPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
    }
    /**
     * Joins every topic except NotificationFreemium, which it leaves, so this set and the free set
     * never both hold that topic.
     */
    public void subscribeAll(){
        FirebaseMessaging.getInstance().subscribeToTopic("LiveTrading");
        FirebaseMessaging.getInstance().subscribeToTopic("Notification");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationFreemium");
        FirebaseMessaging.getInstance().subscribeToTopic("NotificationPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("QnA");
        FirebaseMessaging.getInstance().subscribeToTopic("QnAPremium");

        FirebaseMessaging.getInstance().subscribeToTopic("Content");
        FirebaseMessaging.getInstance().subscribeToTopic("ContentPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("Analysis");
        FirebaseMessaging.getInstance().subscribeToTopic("AnalysisPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("EventMeeting");
        FirebaseMessaging.getInstance().subscribeToTopic("EventMeetingPremium");
    }

    /**
     * Returns the stored token in the "Bearer <token>" form used by HTTP Authorization headers, or
     * null when no token is saved.
     */
    public String getAccessToken(Context context){
        String access_token = getSharedPreferences(context).getString(ACCESS_TOKEN, null);
        if (access_token != null) {
            return "Bearer " + access_token;
        }
        return null;
    }
    /**
     * Same lookup without the prefix; returns null when no token is saved.
     */
    public String getAccessTokenOnly(Context context){
        String access_token = getSharedPreferences(context).getString(ACCESS_TOKEN, null);
        if (access_token != null) {
            return access_token;
        }
        return null;
    }
    public String getUserId(Context context){
        return getSharedPreferences(context).getString(USER_ID, null);
    }

    public String getSinceDate(Context context){
        return getSharedPreferences(context).getString(SINCE_DATE, null);
    }

    public String getExpiredDate(Context context){return getSharedPreferences(context).getString(EXPIRED_DATE, null);}

    /**
     * Leaves the single topic named by the caller.
     */
    public void unsubscribeFromTopicNotif(String messageNotif){
        FirebaseMessaging.getInstance().unsubscribeFromTopic(messageNotif);
    }

    @Override
    public void onResume(){
        super.onResume();

    }

    /**
     * Shows the progress bar, builds the token, enables JavaScript and starts the page load; the
     * WebViewClient later hides the bar.
     */
    private void addDataChart() {
        progressBar.setVisibility(View.VISIBLE);
        String md5 = "";
        // Calendar.getInstance and SimpleDateFormat use the device's default time zone and locale,
        // so the date part of the token changes at local midnight.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar now = Calendar.getInstance();
        String dateCurrent = formatter.format(now.getTime());
        md5 = MD5(dateCurrent);
        // token is the MD5 of today's date split in half around the user id
        int middle = md5.length() / 2;
        String sub_data1 = md5.substring(0, middle);
        String sub_data2 = md5.substring(middle, md5.length());
        // The MD5 hex string is 32 characters, so middle is 16. For user id 42, the token is the
        // first 16 hex characters, then ".42.", then the last 16.
        String token = sub_data1 + "." + getUserId(this.getContext()) + "." + sub_data2;

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("https://charts.example/super-trader-signal-id/chart?token=" + token);
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, two
     * characters per digest byte.
     */
    public String MD5(String md5) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // Setting bit 8 before toHexString forces three hex digits, so substring(1,3)
                // keeps a zero-padded pair. Byte 0x0A becomes 0x10A, which prints as "10a" and
                // yields "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
        }
        return "";
    }

}
