/*
 * Serves as the shared parent activity and as a static front over one private SharedPreferences
 * file. Static getters read session, membership, tutorial and pop-up values under the key
 * constants declared here, and each getter has its own fallback for when the key is absent.
 * Subclasses also get toolbar setup, the Firebase user id, a timestamp helper and three methods
 * that switch which messaging topics the device is subscribed to. onCreate tags crash reports with
 * the stored email, so subclasses must call super.onCreate. Every value is stored as a string,
 * including flags and numbers, so callers compare and parse text.
 */
package id.zalvobex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    /**
     * Holds the same name that getSharedPreferences passes as a literal; changing one without the
     * other would split the data across two files.
     */
    public static final String USER_PREFERENCES = "UserPreferences";

    public static final String ACCESS_TOKEN = "access_token";
    public static final String USER_ID = "user_id";
    public static final String USER_FULLNAME = "user_fullname";
    public static final String USER_EMAIL = "user_email";
    public static final String WEBSOCKETCONNECT = "WebSocketConnect";
    public static final String TUTORIALHOME = "TutorialHome";
    public static final String TUTORIALLIVETRADING = "TutorialLiveTrading";
    public static final String TUTORIALANALYSIS = "TutorialAnalysis";
    public static final String TUTORIALQNA = "TutorialQna";
    public static final String TUTORIALSAHAMKU = "TutorialSahamku";
    public static final String TUTORIALPROFILE = "TutorialProfile";
    public static final String STATUSMEMBERSHIP = "StatusMembership";
    public static final String PHONESALES = "PhoneSales";
    public static final String MESSAGEUPGRADE = "MessageUpgrade";
    public static final String POPUPPROMOTION = "PopUpPromotion";
    public static final String POPUPPROMOTIONTIMER = "PopUpPromotionTimer";
    public static final String SINCE_DATE = "since_date";
    public static final String EXPIRED_DATE = "expired_date";

    public static final String LIVETRADING = "LiveTrading";
    public static final String NOTIFICATION = "Notification";
    public static final String NOTIFICATIONPREMIUM = "NotificationPremium";
    public static final String NOTIFICATIONFREEMIUM = "NotificationFreemium";
    public static final String QNA = "QnA";
    public static final String QNAPREMIUM = "QnAPremium";
    public static final String CONTENT = "Content";
    public static final String CONTENTPREMIUM = "ContentPremium";
    public static final String ANALYSIS = "Analysis";
    public static final String ANALYSISPREMIUM = "AnalysisPremium";
    public static final String EVENTMEETING = "EventMeeting";
    public static final String EVENTMEETINGPREMIUM = "EventMeetingPremium";

    public static final String positionRefreshQna = "positionRefreshQna";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs each time a subclass is created and reads the email fresh from preferences, so a
        // value stored after sign-in is used from the next activity on.
        FirebaseCrashlytics.getInstance().setUserId(getUserEmail(getBaseContext()));
    }

    /**
     * Must be called after setContentView with a layout that has R.id.toolbar and
     * R.id.toolbar_title; the built-in title is hidden and the text goes into the custom TextView,
     * while the up arrow is enabled.
     */
    protected void setToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText(title);
    }

    /**
     * Static, so code holding any Context reaches the same file the activities use; MODE_PRIVATE
     * keeps the file to this app.
     */
    public static SharedPreferences getSharedPreferences(Context context)
    {
        return context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Prefixes the stored token with "Bearer " to form an authorization value, and returns null
     * instead of "Bearer null" when no token is stored; getAccessTokenOnly returns the raw token.
     */
    public static String getAccessToken(Context context)
    {
        String token = getSharedPreferences(context).getString(BaseActivity.ACCESS_TOKEN, null);
        if (token != null)
        {
            return "Bearer " + token;
        }
        else
        {
            return null;
        }
    }

    public static String getAccessTokenOnly(Context context)
    {
        String token = getSharedPreferences(context).getString(BaseActivity.ACCESS_TOKEN, null);
        if (token != null)
        {
            return token;
        }
        else
        {
            return null;
        }
    }

    public static String getUserId(Context context)
    {
        return getSharedPreferences(context).getString(BaseActivity.USER_ID, null);
    }

    public static String getUserFullName(Context context)
    {
        return getSharedPreferences(context).getString(BaseActivity.USER_FULLNAME, null);
    }

    public static String getUserEmail(Context context)
    {
        return getSharedPreferences(context).getString(BaseActivity.USER_EMAIL, null);
    }

    /**
     * The tutorial getters all return "Yes" until another value is written under their key, so on
     * a fresh install each of them reads "Yes".
     */
    public static String getTutorialHome(Context context)
    {
        return getSharedPreferences(context).getString(BaseActivity.TUTORIALHOME, "Yes");
    }

    public static String getTutorialLiveTrading(Context context)
    {
        return getSharedPreferences(context).getString(BaseActivity.TUTORIALLIVETRADING, "Yes");
    }

    public static String getTutorialAnalysis(Context context)
    {
        return getSharedPreferences(context).getString(BaseActivity.TUTORIALANALYSIS, "Yes");
    }

    public static String getTutorialQna(Context context)
    {
        return getSharedPreferences(context).getString(BaseActivity.TUTORIALQNA, "Yes");
    }

    public static String getTutorialSahamku(Context context)
    {
        return getSharedPreferences(context).getString(BaseActivity.TUTORIALSAHAMKU, "Yes");
    }

    public static String getTutorialProfile(Context context)
    {
        return getSharedPreferences(context).getString(BaseActivity.TUTORIALPROFILE, "Yes");
    }

    public static String getWebsocketConnect(Context context)
    {
        return getSharedPreferences(context).getString(BaseActivity.WEBSOCKETCONNECT, "Yes");
    }

    /**
     * Membership status is text that defaults to "false", so callers compare strings rather than
     * read a boolean.
     */
    public static String getStatusMembership(Context context)
    {
        return getSharedPreferences(context).getString(BaseActivity.STATUSMEMBERSHIP, "false");
    }

    public static String getPhoneSales(Context context)
    {
        return getSharedPreferences(context).getString(BaseActivity.PHONESALES, "0");
    }

    public static String getMessageUpgrade(Context context)
    {
        // Falls back to an empty string rather than null, so the result can be used without a null
        // check.
        return getSharedPreferences(context).getString(BaseActivity.MESSAGEUPGRADE, "");
    }

    public static String getPopUpPromotion(Context context)
    {
        // Defaults to "true", the same text that delayPopUpPromotion writes back.
        return getSharedPreferences(context).getString(BaseActivity.POPUPPROMOTION, "true");
    }

    public static String getPopUpPromotionTimer(Context context)
    {
        // Kept as the decimal text of a Long written by setPopUpPromotionTimer; callers parse it,
        // and this default applies until a value is written.
        return getSharedPreferences(context).getString(BaseActivity.POPUPPROMOTIONTIMER, "14400000"); //4jam
    }

    public static String getSinceDate(Context context)
    {
        // Has no fallback, so it returns null until a value is stored; no date format is checked
        // here.
        return getSharedPreferences(context).getString(BaseActivity.SINCE_DATE, null);
    }

    public static String getExpiredDate(Context context)
    {
        return getSharedPreferences(context).getString(BaseActivity.EXPIRED_DATE, null);
    }


    public String getUid() {
        // Needs a signed-in Firebase user: getCurrentUser returns null otherwise and the getUid
        // call then throws NullPointerException.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    public String dateNow() {
        // Creates a new formatter on each call because SimpleDateFormat is not thread-safe; it
        // puts the day first, uses a 24-hour clock and takes the device's default locale and time
        // zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }

    /** Unsubscribe topic firebase */
    public void unsubscribeAll(){
        // Drops all twelve topics. The returned tasks are not awaited, so the changes finish in
        // the background after the method returns.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(LIVETRADING);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(NOTIFICATION);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(NOTIFICATIONFREEMIUM);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(NOTIFICATIONPREMIUM);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(QNA);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(QNAPREMIUM);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(CONTENT);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(CONTENTPREMIUM);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(ANALYSIS);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(ANALYSISPREMIUM);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(EVENTMEETING);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(EVENTMEETINGPREMIUM);
    }

    /** Subscribe topic firebase */
    public void subscribeFree(){
        // Subscribes three topics and unsubscribes eight others; LIVETRADING is left untouched, so
        // its state stays whatever it was before the call.
        FirebaseMessaging.getInstance().subscribeToTopic(NOTIFICATION);
        FirebaseMessaging.getInstance().subscribeToTopic(NOTIFICATIONFREEMIUM);
        FirebaseMessaging.getInstance().subscribeToTopic(CONTENT);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(NOTIFICATIONPREMIUM);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(QNA);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(QNAPREMIUM);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(CONTENTPREMIUM);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(ANALYSIS);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(ANALYSISPREMIUM);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(EVENTMEETING);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(EVENTMEETINGPREMIUM);
    }

    /** Subscribe topic firebase */
    public void subscribeAll(){
        FirebaseMessaging.getInstance().subscribeToTopic(LIVETRADING);
        FirebaseMessaging.getInstance().subscribeToTopic(NOTIFICATION);
        // Subscribes eleven topics and drops NOTIFICATIONFREEMIUM, so calling this after
        // subscribeFree leaves that topic off.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(NOTIFICATIONFREEMIUM);
        FirebaseMessaging.getInstance().subscribeToTopic(NOTIFICATIONPREMIUM);
        FirebaseMessaging.getInstance().subscribeToTopic(QNA);
        FirebaseMessaging.getInstance().subscribeToTopic(QNAPREMIUM);
        FirebaseMessaging.getInstance().subscribeToTopic(CONTENT);
        FirebaseMessaging.getInstance().subscribeToTopic(CONTENTPREMIUM);
        FirebaseMessaging.getInstance().subscribeToTopic(ANALYSIS);
        FirebaseMessaging.getInstance().subscribeToTopic(ANALYSISPREMIUM);
        FirebaseMessaging.getInstance().subscribeToTopic(EVENTMEETING);
        FirebaseMessaging.getInstance().subscribeToTopic(EVENTMEETINGPREMIUM);
    }

    public static String getFlagNotif(Context context)
    {
        // Reads a key that is written as a literal rather than one of the constants above, and
        // falls back to the text "0".
        return getSharedPreferences(context).getString("flag_notif", "0");
    }

    public static void delayPopUpPromotion(Context context)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // apply updates the in-memory values at once and writes to disk asynchronously, so
        // getPopUpPromotion called right after already returns "true".
        editor.putString(BaseActivity.POPUPPROMOTION, "true");
        editor.apply();
    }

    public static void setPopUpPromotionTimer(Context context, Long timer)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // String.valueOf(Object) is the overload chosen here: 600000L is stored as "600000", and a
        // null Long is stored as the text "null", which getPopUpPromotionTimer then returns.
        editor.putString(BaseActivity.POPUPPROMOTIONTIMER, String.valueOf(timer));
        editor.apply();
    }
}
