/*
 * Runs the home screen: checks remote config for a newer version and a banner, loads a promotion
 * pop-up and four content lists, and keeps membership, notification settings and Firebase topics
 * in step with the server. onCreateView finds the views, sets listeners and starts the first round
 * of requests; retry, pull-to-refresh and onResume repeat parts of that round. checkMembership
 * stores a status in the private UserPreferences file, and the loaders read it at call time to
 * pick BaseApiFreemium or BaseApi. While either pop-up shows, list touches are swallowed, the link
 * and navigation controls are disabled and the static layoutDetailListener receives (true, false).
 */
package id.zalvobex.app.fragments;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.BuildConfig;
import id.zalvobex.app.EmtradeClubActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.MainActivity;
import id.zalvobex.app.NotificationActivity;
import id.zalvobex.app.PopUpPromotionService;
import id.zalvobex.app.ProfileActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.TutorialHomeActivity;
import id.zalvobex.app.adapters.AnalysisHomeAdapter;
import id.zalvobex.app.adapters.BannerLearnCornerAdapter;
import id.zalvobex.app.adapters.BannerWhatsNewAdapter;
import id.zalvobex.app.adapters.EducationHomeAdapter;
import id.zalvobex.app.adapters.FrequentQuestionHomeAdapter;
import id.zalvobex.app.models.AnalysisHome;
import id.zalvobex.app.models.BannerLearnCorner;
import id.zalvobex.app.models.BannerWhatsNew;
import id.zalvobex.app.models.EducationHome;
import id.zalvobex.app.models.FaqHome;
import id.zalvobex.app.models.v3PopUpPromotion;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.AnalysisHomeInterface;
import id.zalvobex.app.rest.interfaces.BannerWhatsNewInterface;
import id.zalvobex.app.rest.interfaces.CheckMembershipInterface;
import id.zalvobex.app.rest.interfaces.EducationHomeInterface;
import id.zalvobex.app.rest.interfaces.FaqHomeInterface;
import id.zalvobex.app.rest.interfaces.NotificationSettingInterface;
import id.zalvobex.app.rest.interfaces.NotificationSettingUpdateInterface;
import id.zalvobex.app.rest.interfaces.v3PopUpPromotionInterface;
import id.zalvobex.app.rest.responses.AnalysisHomeResponse;
import id.zalvobex.app.rest.responses.BannerWhatsNewResponse;
import id.zalvobex.app.rest.responses.CheckMembershipResponse;
import id.zalvobex.app.rest.responses.EducationHomeResponse;
import id.zalvobex.app.rest.responses.FaqHomeResponse;
import id.zalvobex.app.rest.responses.NotificationSettingResponse;
import id.zalvobex.app.rest.responses.NotificationSettingUpdateResponse;
import id.zalvobex.app.rest.responses.v3PopUpPromotionResponse;
import id.zalvobex.app.v3PopUpPromotionDetailActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Create this fragment through the one-argument constructor before its first display. Many paths
 * call the static layoutDetailListener without a null check, so an instance made with the
 * no-argument constructor depends on an earlier instance having stored a listener.
 */
public class HomeFragment extends Fragment {

    private static final String TAG = "HomeFragment";
    public static final String ENVIRONMENT = "Development";

    /**
     * Name of the private preferences file. Every getter and editor in this class goes through it,
     * so all of them share one set of stored values.
     */
    public static final String USER_PREFERENCES = "UserPreferences";
    /**
     * The tutorial keys are read through getters that default to "Yes", so a key that was never
     * written still counts as "Yes".
     */
    public static final String TUTORIALHOME = "TutorialHome";
    public static final String TUTORIALLIVETRADING = "TutorialLiveTrading";
    public static final String TUTORIALANALYSIS = "TutorialAnalysis";
    public static final String TUTORIALQNA = "TutorialQna";
    public static final String TUTORIALSAHAMKU = "TutorialSahamku";
    public static final String TUTORIALPROFILE = "TutorialProfile";
    /**
     * Its getter defaults to "Yes". The forced-logout handlers below write null here, which
     * removes the key, so the next read returns "Yes" again.
     */
    public static final String WEBSOCKETCONNECT = "WebSocketConnect";
    /**
     * checkMembership stores the server's status here as text. Only the exact text "false" selects
     * the free path anywhere in this class; any other text, including "null", takes the premium
     * path.
     */
    public static final String STATUSMEMBERSHIP = "StatusMembership";
    /**
     * Written together with MESSAGEUPGRADE by checkMembership, from the same membership answer
     * that sets STATUSMEMBERSHIP.
     */
    public static final String PHONESALES = "PhoneSales";
    public static final String MESSAGEUPGRADE = "MessageUpgrade";
    /**
     * The forced-logout handlers clear four of these session keys: user id, full name, email and
     * access token. SINCE_DATE and EXPIRED_DATE are left in place by those handlers.
     */
    public static final String USER_ID = "user_id";
    public static final String USER_FULLNAME = "user_fullname";
    public static final String USER_EMAIL = "user_email";
    public static final String ACCESS_TOKEN = "access_token";
    /**
     * These two keys are only read in this class, through getSinceDate and getExpiredDate, and
     * both return null when nothing is stored.
     */
    public static final String SINCE_DATE = "since_date";
    public static final String EXPIRED_DATE = "expired_date";

    public static final String FIREBASE_REGISTRATION_TOKEN = "";

    /**
     * Root of the inflated layout. Every findViewById call below searches inside it, so the
     * look-ups must run after inflation, and onCreateView returns this view whichever branch it
     * takes.
     */
    public View homeView;
    /**
     * One bar is shared by the banner image and by the list, membership and notification requests.
     * Each request shows it when it starts and hides it when its own answer arrives, so the first
     * request to finish can hide it while others are still running.
     */
    public ProgressBar progressBar;
    /**
     * Spinner used only by the promotion pop-up. addDataPopUpPromotion shows it, and the image
     * callbacks, the error path or the failure path hide it.
     */
    public ProgressBar progressBarPopUp;
    public Toolbar toolbar;
    public LinearLayout navigationNotification;
    public LinearLayout navigationProfile;
    public LinearLayout layoutSahamku;
    public View viewSahamku;
    /**
     * Promotion overlay. While it is visible, list gestures are intercepted and the link and
     * navigation controls are disabled. imgPopUpClose and an empty promotion answer hide it again.
     */
    private LinearLayout layoutPopUp;
    private ImageView imgPopUp;
    private ImageView imgPopUpClose;
    /**
     * Update-app overlay, shown when remote config announces a newer version. It takes precedence:
     * the promotion pop-up is not shown while it is visible, and no code here sets it back to
     * GONE.
     */
    private LinearLayout layoutPopUpUpdateApps;
    private CardView btnUpdateApps;
    private ImageView imgNotification;

    /**
     * Last value read from the flag_notif preference. "0" selects the plain notification icon, and
     * any other text selects ic_notif_new_with.
     */
    private String flag_notif;

    /**
     * Made visible by network failures in any loader. Only btnRetry hides it again, and the same
     * tap restarts the loads.
     */
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;
    private RecyclerView recyclerViewBannerWhatsNew;
    private RecyclerView recyclerViewBannerLearnCorner;
    private RecyclerView recyclerViewAnalysisHome;
    private RecyclerView recyclerViewEducationHome;
    private RecyclerView recyclerViewFrequentQuestionHome;
    private LinearLayout layoutMulai;
    private LinearLayout layoutSudahMulai;
    private LinearLayout layoutBuy;
    private LinearLayout layoutSell;
    private ImageView imgNextBuy;
    private ImageView imgNextSell;
    private ImageView emtradeClub;
    private ImageView imgMulai;
    private ImageView imgNextMulai;
    private ImageView imgWhatsNewMore;
    private ImageView imgLearnCornerMore;
    private ImageView imgFrequentQuestionMore;
    private LinearLayout layoutWhatsNewMore;
    private LinearLayout layoutLearnCornerMore;
    private LinearLayout layoutFrequentQuestionMore;
    private TextView txtSahamku;
    private TextView txtKlikDisini;
    private TextView txtBuy;
    private TextView txtBuyProfit;
    private TextView txtBuyNaikTurun;
    private TextView txtBuyProfitPercent;
    private TextView txtSell;
    private TextView txtSellProfit;
    private TextView txtSellNaikTurun;
    private TextView txtSellProfitPercent;

    /**
     * A new adapter is created on every successful load instead of notifying the old one. Each
     * adapter wraps the same final list object that the loader has just refilled.
     */
    private BannerWhatsNewAdapter mAdapterBannerWhatsNew;
    private BannerLearnCornerAdapter mAdapterBannerLearnCorner;
    private AnalysisHomeAdapter mAdapterAnalysisHome;
    private EducationHomeAdapter mAdapterEducationHome;
    private FrequentQuestionHomeAdapter mAdapterFrequentQuestionHome;

    /**
     * These lists are final and reused. A successful answer clears and refills them in place
     * before a new adapter wraps them, so no items from an earlier answer remain.
     */
    private final ArrayList<BannerWhatsNew> bannerWhatsNewArrayList = new ArrayList<>();

    private final ArrayList<BannerLearnCorner> bannerLearnCornerArrayList = new ArrayList<>();

    private final ArrayList<AnalysisHome> analysisHomeArrayList = new ArrayList<>();

    private final ArrayList<EducationHome> educationHomeArrayList = new ArrayList<>();

    private final ArrayList<FaqHome> frequentQuestionHomeArrayList = new ArrayList<>();

    private NestedScrollView nestedScrollView;

    private TextView txtNotification;
    private TextView txtProfile;

    /**
     * Static, so every HomeFragment instance shares one listener and it survives re-creation. The
     * most recent one-argument constructor call decides its value.
     */
    private static LayoutDetailListener layoutDetailListener;
    /**
     * Set in onCreateView, and only when a context is attached. Nothing else in this class reads
     * it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * These built-in values stand until a remote config fetch succeeds. Each successful fetch in
     * onCreateView, retry, refresh or onResume overwrites them with the activated remote strings.
     */
    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20EMtrade.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    private String UPGRADE_FREE_WHATSAPP_NO = "6280000000001";
    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20EMtrade...%20:)";
    private String SUPPORT_WHATSAPP_NO = "6280000000002";
    /**
     * Newest version announced by remote config. A successful fetch replaces the built-in value
     * before any comparison, so the comparison only ever sees the remote string.
     */
    private String ANDROID_APP_VERSION = "2.2.0";

    /**
     * Filled from remote config after the version check. While it is empty, the banner image and
     * its visibility stay as the layout set them.
     */
    private String EMTRADE_CLUB_BANNER_URL = "";
    private String EMTRADE_CLUB_IS_SHOW = "";

    /**
     * The framework uses this no-argument form when it re-creates the fragment. It leaves the
     * static layoutDetailListener as an earlier instance set it.
     */
    public HomeFragment() {
    }

    /**
     * Stores the listener in the static field, replacing any listener stored by a previous
     * instance.
     */
    public HomeFragment(LayoutDetailListener layoutDetailListener) {
        HomeFragment.layoutDetailListener = layoutDetailListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Inflates the layout first. Only when a context is attached does it then set everything up,
     * in this order: tutorial and analytics, view look-ups, remote config, notification icon,
     * promotion pop-up, touch blocking, click listeners and the first round of requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself. The
        // container is passed only so the root's layout parameters resolve.
        homeView = inflater.inflate(R.layout.fragment_home, container, false);

        // With no context, the fragment is detached and re-attached through the parent manager,
        // which tears down the view and builds it again later. On this pass no field below is
        // assigned.
        if (getContext() == null) {
            getParentFragmentManager()
                    .beginTransaction()
                    .detach(HomeFragment.this)
                    .attach(HomeFragment.this)
                    .commit();
        } else {
            // getTutorialHome defaults to "Yes", so the tutorial opens on every home set-up until
            // something else stores a different value. It is started on top of this screen, and
            // set-up continues underneath.
            if (getTutorialHome(getContext()).equals("Yes")) {
                Intent intent = new Intent(getContext(), TutorialHomeActivity.class);
                startActivity(intent);
            }

            //Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

            // Logs a home_view event. Only the stored text "false" maps to freemium, so a missing
            // key (default "false") also logs freemium, while "true" or any other text logs
            // premium. The user_id parameter may be null when no user is stored.
            Bundle params = new Bundle();
            if (getStatusMembership(getContext()).equals("false")) {
                params.putString("user_membership", "freemium");
            } else {
                params.putString("user_membership", "premium");
            }
            params.putString("user_id", getUserId(getContext()));
            mFirebaseAnalytics.logEvent("home_view", params);
            // The stored user id is passed as is, so it is null when no session is stored.
            mFirebaseAnalytics.setUserId(getUserId(getContext()));

            // The listeners and loaders later in this method use these fields without null checks,
            // so every id looked up here must exist in fragment_home.
            progressBar = homeView.findViewById(R.id.progress_bar);
            progressBarPopUp = homeView.findViewById(R.id.progress_bar_pop_up);
            toolbar = homeView.findViewById(R.id.toolbar);
            navigationNotification = homeView.findViewById(R.id.navigation_notification);
            navigationProfile = homeView.findViewById(R.id.navigation_profile);
            layoutSahamku = homeView.findViewById(R.id.layout_sahamku);
            viewSahamku = homeView.findViewById(R.id.view_sahamku);
            layoutPopUp = homeView.findViewById(R.id.layout_pop_up);
            imgPopUp = homeView.findViewById(R.id.img_pop_up);
            imgPopUpClose = homeView.findViewById(R.id.img_pop_up_close);
            layoutPopUpUpdateApps = homeView.findViewById(R.id.layout_pop_up_update_apps);
            btnUpdateApps = homeView.findViewById(R.id.btn_update_apps);
            imgNotification = homeView.findViewById(R.id.img_notification);
            layoutOffline = homeView.findViewById(R.id.layout_offline);
            btnRetry = homeView.findViewById(R.id.btn_retry);
            recyclerViewBannerWhatsNew = homeView.findViewById(R.id.rv_banner_whats_new);
            recyclerViewBannerLearnCorner = homeView.findViewById(R.id.rv_banner_learn_corner);
            recyclerViewAnalysisHome = homeView.findViewById(R.id.rv_analysis_home);
            recyclerViewEducationHome = homeView.findViewById(R.id.rv_education_home);
            recyclerViewFrequentQuestionHome = homeView.findViewById(R.id.rv_frequent_question_home);
            layoutMulai = homeView.findViewById(R.id.layout_mulai);
            layoutSudahMulai = homeView.findViewById(R.id.layout_sudah_mulai);
            layoutBuy = homeView.findViewById(R.id.layout_buy);
            layoutSell = homeView.findViewById(R.id.layout_sell);
            imgNextBuy = homeView.findViewById(R.id.img_next_buy);
            imgNextSell = homeView.findViewById(R.id.img_next_sell);
            imgMulai = homeView.findViewById(R.id.img_mulai);
            imgNextMulai = homeView.findViewById(R.id.img_next_mulai);
            imgWhatsNewMore = homeView.findViewById(R.id.img_whats_new_more);
            imgLearnCornerMore = homeView.findViewById(R.id.img_learn_corner_more);
            imgFrequentQuestionMore = homeView.findViewById(R.id.img_frequent_question_more);
            layoutWhatsNewMore = homeView.findViewById(R.id.layout_whats_new_more);
            layoutLearnCornerMore = homeView.findViewById(R.id.layout_learn_corner_more);
            layoutFrequentQuestionMore = homeView.findViewById(R.id.layout_frequent_question_more);
            txtSahamku = homeView.findViewById(R.id.txt_sahamku);
            txtKlikDisini = homeView.findViewById(R.id.txt_klik_disini);
            txtBuy = homeView.findViewById(R.id.txt_buy);
            txtBuyProfit = homeView.findViewById(R.id.txt_buy_profit);
            txtBuyNaikTurun = homeView.findViewById(R.id.txt_buy_naik_turun);
            txtBuyProfitPercent = homeView.findViewById(R.id.txt_buy_profit_percent);
            txtSell = homeView.findViewById(R.id.txt_sell);
            txtSellProfit = homeView.findViewById(R.id.txt_sell_profit);
            txtSellNaikTurun = homeView.findViewById(R.id.txt_sell_naik_turun);
            txtSellProfitPercent = homeView.findViewById(R.id.txt_sell_profit_percent);
            nestedScrollView = homeView.findViewById(R.id.nested_scroll_view);
            txtNotification = homeView.findViewById(R.id.txt_notification);
            txtProfile = homeView.findViewById(R.id.txt_profile);
            emtradeClub = homeView.findViewById(R.id.emtrade_club);

            // Remote config is fetched only when there is a host activity. The completion listener
            // is scoped to that activity and is removed once it stops, so a late answer does not
            // touch a stopped screen.
            if (getActivity() != null) {
                FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                // With a one-hour minimum interval, a fetch within an hour of the last one serves
                // the cached values instead of going to the network. The task still succeeds, so
                // the block below runs with those values.
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600)
                        .build();
                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                mFirebaseRemoteConfig.fetchAndActivate()
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                // Only a successful task reads remote values. After a failure
                                // every field keeps what it held before, including values from an
                                // earlier successful fetch.
                                if (task.isSuccessful()) {
                                    boolean updated = task.getResult();
                                    Log.d(TAG, "Config params updated: " + updated);
                                    // Overwrites the contact and version fields with the activated
                                    // values. A key that remote config does not define yields the
                                    // library's default string instead of keeping the built-in
                                    // value.
                                    UPGRADE_FREE_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_MESSAGE");
                                    UPGRADE_FREE_WHATSAPP_NO = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_NO");
                                    SUPPORT_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_MESSAGE");
                                    SUPPORT_WHATSAPP_NO = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_NO");
                                    ANDROID_APP_VERSION = mFirebaseRemoteConfig.getString("ANDROID_APP_VERSION");

                                    Log.i(TAG, "UPGRADE_FREE_WHATSAPP_MESSAGE: " + UPGRADE_FREE_WHATSAPP_MESSAGE);
                                    Log.i(TAG, "UPGRADE_FREE_WHATSAPP_NO: " + UPGRADE_FREE_WHATSAPP_NO);
                                    Log.i(TAG, "SUPPORT_WHATSAPP_MESSAGE: " + SUPPORT_WHATSAPP_MESSAGE);
                                    Log.i(TAG, "SUPPORT_WHATSAPP_NO: " + SUPPORT_WHATSAPP_NO);
                                    Log.i(TAG, "ANDROID_APP_VERSION: " + ANDROID_APP_VERSION);

                                    // The update pop-up shows only when ANDROID_APP_VERSION from
                                    // remote config is strictly newer than the build's version
                                    // name. The parts are compared left to right as integers:
                                    // 2.3.2, 2.4.0 and 3.0.0 show it, while 2.3.1, 2.3.0 and 2.2.9
                                    // do not. The field's built-in default is never compared,
                                    // because this block runs only after a successful fetch.
                                    String APP_VERSION_AKTIF = BuildConfig.VERSION_NAME;
                                    // split takes a regular expression, so the dot is escaped.
                                    // Unescaped, every character would match, and "2.3.1" would
                                    // split into an empty array.
                                    String[] CUR_APP_VERSION_AKTIF = APP_VERSION_AKTIF.split("\\.");
                                    String[] CUR_APP_VERSION = ANDROID_APP_VERSION.split("\\.");

                                    //If app is out of date
                                    if (Integer.parseInt(CUR_APP_VERSION[0]) >= Integer.parseInt(CUR_APP_VERSION_AKTIF[0])) {
                                        // The branches map to the parts in order. A greater remote
                                        // major goes to the outer else, an equal major with a
                                        // greater minor goes to the middle else, and only equal
                                        // major and minor reach the patch test. A smaller remote
                                        // major or minor falls through without any change.
                                        if (Integer.parseInt(CUR_APP_VERSION[0]) == Integer.parseInt(CUR_APP_VERSION_AKTIF[0])) {
                                            if (Integer.parseInt(CUR_APP_VERSION[1]) >= Integer.parseInt(CUR_APP_VERSION_AKTIF[1])) {
                                                if (Integer.parseInt(CUR_APP_VERSION[1]) == Integer.parseInt(CUR_APP_VERSION_AKTIF[1])) {
                                                    if (Integer.parseInt(CUR_APP_VERSION[2]) > Integer.parseInt(CUR_APP_VERSION_AKTIF[2])) {
                                                        // Showing the update overlay also notifies the
                                                        // listener and disables the same eight link and
                                                        // navigation controls that the promotion pop-up
                                                        // disables.
                                                        layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                        layoutDetailListener.LayoutDetailListener(true, false);
                                                        imgWhatsNewMore.setEnabled(false);
                                                        imgLearnCornerMore.setEnabled(false);
                                                        imgFrequentQuestionMore.setEnabled(false);
                                                        layoutWhatsNewMore.setEnabled(false);
                                                        layoutLearnCornerMore.setEnabled(false);
                                                        layoutFrequentQuestionMore.setEnabled(false);
                                                        navigationNotification.setEnabled(false);
                                                        navigationProfile.setEnabled(false);
                                                    }
                                                } else {
                                                    // Equal majors with a greater remote minor land
                                                    // here. For example, a build of 4.1.9 against remote
                                                    // 4.2.0 shows the overlay whatever the patch numbers
                                                    // are.
                                                    layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                    layoutDetailListener.LayoutDetailListener(true, false);
                                                    imgWhatsNewMore.setEnabled(false);
                                                    imgLearnCornerMore.setEnabled(false);
                                                    imgFrequentQuestionMore.setEnabled(false);
                                                    layoutWhatsNewMore.setEnabled(false);
                                                    layoutLearnCornerMore.setEnabled(false);
                                                    layoutFrequentQuestionMore.setEnabled(false);
                                                    navigationNotification.setEnabled(false);
                                                    navigationProfile.setEnabled(false);
                                                }
                                            }
                                        } else {
                                            // A greater remote major lands here regardless of
                                            // minor and patch. For example, a build of 1.9.9
                                            // against remote 2.0.0 shows the overlay.
                                            layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                            layoutDetailListener.LayoutDetailListener(true, false);
                                            imgWhatsNewMore.setEnabled(false);
                                            imgLearnCornerMore.setEnabled(false);
                                            imgFrequentQuestionMore.setEnabled(false);
                                            layoutWhatsNewMore.setEnabled(false);
                                            layoutLearnCornerMore.setEnabled(false);
                                            layoutFrequentQuestionMore.setEnabled(false);
                                            navigationNotification.setEnabled(false);
                                            navigationProfile.setEnabled(false);
                                        }
                                    }

                                    Log.i(TAG, "EMTRADE_CLUB_BANNER_URL: " + EMTRADE_CLUB_BANNER_URL);
                                    Log.i(TAG, "EMTRADE_CLUB_IS_SHOW: " + EMTRADE_CLUB_IS_SHOW);

                                    // The banner keys are read only after the version check has
                                    // completed. EMTRADE_CLUB_IS_SHOW is later compared with the
                                    // exact text "true", so "TRUE" or "yes" hide the banner.
                                    EMTRADE_CLUB_BANNER_URL = mFirebaseRemoteConfig.getString("EMTRADE_CLUB_BANNER_URL");
                                    EMTRADE_CLUB_IS_SHOW = mFirebaseRemoteConfig.getString("EMTRADE_CLUB_IS_SHOW");

                                    Log.i(TAG, "EMTRADE_CLUB_BANNER_URL: " + EMTRADE_CLUB_BANNER_URL);
                                    Log.i(TAG, "EMTRADE_CLUB_IS_SHOW: " + EMTRADE_CLUB_IS_SHOW);

                                    // The null test guards the field, and an empty URL skips both
                                    // the image load and the visibility decision. A banner made
                                    // visible by an earlier answer therefore stays visible.
                                    if (EMTRADE_CLUB_BANNER_URL != null
                                            && !EMTRADE_CLUB_BANNER_URL.equals("")) {
                                        // Shows the shared progress bar for the image download.
                                        // Both Picasso callbacks hide it, so a failed download
                                        // clears it too.
                                        progressBar.setVisibility(View.VISIBLE);
                                        Uri uri = Uri.parse(EMTRADE_CLUB_BANNER_URL);
                                        Picasso.get().load(uri).into(emtradeClub, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                progressBar.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        });

                                        // Visibility follows EMTRADE_CLUB_IS_SHOW alone, not the
                                        // result of the download started just above, so the view
                                        // can be visible before its image arrives.
                                        if (EMTRADE_CLUB_IS_SHOW.equals("true")) {
                                            emtradeClub.setVisibility(View.VISIBLE);
                                        } else {
                                            emtradeClub.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // A failed fetch changes nothing on screen. The update
                                    // overlay, banner and contact fields keep their current state.
                                    Log.d(TAG, "Config params updated: Fetch failed");
                                }
                            }
                        });
            }

            // The default "0" selects ic_notification_new_home, and any other stored text selects
            // ic_notif_new_with. The same choice is repeated on retry, refresh and resume so the
            // icon follows changes stored elsewhere.
            if (getContext() != null) {
                flag_notif = getFlagNotif(getContext());
                if(flag_notif.equals("0")) {
                    imgNotification.setImageResource(R.drawable.ic_notification_new_home);
                } else {
                    imgNotification.setImageResource(R.drawable.ic_notif_new_with);
                }

                // When the PopUpPromotion flag reads "true", it is reset to "false" before the
                // fetch, so the pop-up is requested once each time the flag is set. apply()
                // updates the in-memory value at once and writes to disk afterwards.
                if (BaseActivity.getPopUpPromotion(getContext()).equals("true")){
                    SharedPreferences.Editor editor_onesignal = getSharedPreferences(getContext()).edit();
                    editor_onesignal.putString("PopUpPromotion", "false");
                    editor_onesignal.apply();

                    if (getActivity() != null) {
                        // In this branch the service is started without checking whether it runs.
                        // A service that is already running just receives another start request.
                        getActivity().startService(new Intent(getActivity(), PopUpPromotionService.class));
                        Log.i(TAG, "Started service");
                    }

                    addDataPopUpPromotion();
                } else {

                    // Outside the flag case, the service is started only when isMyServiceRunning
                    // finds no instance, and the promotion overlay is hidden so none shows on this
                    // pass.
                    if (!isMyServiceRunning(PopUpPromotionService.class, getContext())) {
                        getActivity().startService(new Intent(getActivity(), PopUpPromotionService.class));
                        Log.i(TAG, "Started service");
                    }

                    layoutPopUp.setVisibility(View.GONE);
                }
            }

            // The Sahamku section and its view are hidden on each set-up pass. Nothing in this
            // class makes them visible again.
            layoutSahamku.setVisibility(View.GONE);
            viewSahamku.setVisibility(View.GONE);

            // While either overlay is visible, each list's touch listener intercepts every
            // gesture. SimpleOnItemTouchListener's onTouchEvent does nothing, so intercepted
            // touches neither scroll the list nor reach its items. Visibility is checked on each
            // event, so blocking ends as soon as both overlays are gone.
            recyclerViewBannerWhatsNew.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {

                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                    if ((layoutPopUp.getVisibility() == View.VISIBLE)
                            || (layoutPopUpUpdateApps.getVisibility() == View.VISIBLE)) {
                        return true;
                    }
                    return false;
                }
            });

            // The learn-corner list gets the same interception rule, so it is blocked together
            // with the others.
            recyclerViewBannerLearnCorner.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {

                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                    if ((layoutPopUp.getVisibility() == View.VISIBLE)
                            || (layoutPopUpUpdateApps.getVisibility() == View.VISIBLE)) {
                        return true;
                    }
                    return false;
                }
            });

            // The analysis list gets the same rule. Its items stay untouchable while the promotion
            // or update overlay shows.
            recyclerViewAnalysisHome.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {

                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                    if ((layoutPopUp.getVisibility() == View.VISIBLE)
                            || (layoutPopUpUpdateApps.getVisibility() == View.VISIBLE)) {
                        return true;
                    }
                    return false;
                }
            });

            // The education list gets the same rule, reading the two overlay visibilities on each
            // event.
            recyclerViewEducationHome.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {

                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                    if ((layoutPopUp.getVisibility() == View.VISIBLE)
                            || (layoutPopUpUpdateApps.getVisibility() == View.VISIBLE)) {
                        return true;
                    }
                    return false;
                }
            });

            // The FAQ list gets the same rule, which completes the set of five blocked lists.
            recyclerViewFrequentQuestionHome.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {

                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                    if ((layoutPopUp.getVisibility() == View.VISIBLE)
                            || (layoutPopUpUpdateApps.getVisibility() == View.VISIBLE)) {
                        return true;
                    }
                    return false;
                }
            });

            // Applies the disabled state to any overlay already visible at this point. That
            // visibility comes from the inflated layout or from the hide just above, because the
            // network answers that show overlays arrive later and disable the controls themselves.
            if ((layoutPopUp.getVisibility() == View.VISIBLE)
                    || (layoutPopUpUpdateApps.getVisibility() == View.VISIBLE)) {
                layoutDetailListener.LayoutDetailListener(true, false);
                imgWhatsNewMore.setEnabled(false);
                imgLearnCornerMore.setEnabled(false);
                imgFrequentQuestionMore.setEnabled(false);
                layoutWhatsNewMore.setEnabled(false);
                layoutLearnCornerMore.setEnabled(false);
                layoutFrequentQuestionMore.setEnabled(false);
                navigationNotification.setEnabled(false);
                navigationProfile.setEnabled(false);
            }

            // Closing the promotion pop-up re-enables all eight controls and tells the listener
            // (false, false). It does this even when the update overlay is still visible, because
            // only layoutPopUp is hidden here.
            imgPopUpClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutDetailListener.LayoutDetailListener(false, false);
                    layoutPopUp.setVisibility(View.GONE);
                    imgWhatsNewMore.setEnabled(true);
                    imgLearnCornerMore.setEnabled(true);
                    imgFrequentQuestionMore.setEnabled(true);
                    layoutWhatsNewMore.setEnabled(true);
                    layoutLearnCornerMore.setEnabled(true);
                    layoutFrequentQuestionMore.setEnabled(true);
                    navigationNotification.setEnabled(true);
                    navigationProfile.setEnabled(true);
                }
            });

            // The banner opens EmtradeClubActivity. Remote config decides whether the banner is
            // visible, and a hidden view receives no taps.
            emtradeClub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_emtrade_club = new Intent(getContext(), EmtradeClubActivity.class);
                    startActivity(intent_emtrade_club);
                }
            });

            // Opens the store listing for the fixed package id.zalvobex.app through an ACTION_VIEW
            // intent, so the system chooses which app handles the URI.
            btnUpdateApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "id.zalvobex.app");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

            // What's New and Learn Corner links, as image or layout, reopen MainActivity with
            // fragment_active "Content". A view disabled by an overlay delivers no clicks, so
            // these links do nothing while a pop-up shows.
            imgWhatsNewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("fragment_active", "Content");
                    startActivity(intent);
                }
            });

            // The Learn Corner arrow goes to the same "Content" destination as What's New, with
            // the same extra and value.
            imgLearnCornerMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("fragment_active", "Content");
                    startActivity(intent);
                }
            });

            // The FAQ arrow passes "Qna" instead, the only other value these links send.
            imgFrequentQuestionMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("fragment_active", "Qna");
                    startActivity(intent);
                }
            });

            // The What's New row repeats its arrow's action, so tapping either the row or the
            // arrow behaves alike.
            layoutWhatsNewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("fragment_active", "Content");
                    startActivity(intent);
                }
            });

            // The Learn Corner row mirrors its arrow and also opens MainActivity with "Content".
            layoutLearnCornerMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("fragment_active", "Content");
                    startActivity(intent);
                }
            });

            // The FAQ row mirrors its arrow with "Qna". It is disabled and enabled together with
            // the other seven controls.
            layoutFrequentQuestionMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("fragment_active", "Qna");
                    startActivity(intent);
                }
            });

            // Retry restarts the first round after a failure. It clears the offline layout and
            // listener state, refreshes the icon, remote config and pop-up, then reloads
            // membership and the lists. Unlike pull-to-refresh, it does not send the notification
            // settings again.
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The offline layout is hidden before the new requests start. Any of them that
                    // fails shows it again through its own failure handler.
                    layoutOffline.setVisibility(View.GONE);
                    layoutDetailListener.LayoutDetailListener(false, false);

                    if (getContext() != null) {
                        flag_notif = getFlagNotif(getContext());
                        if(flag_notif.equals("0")) {
                            imgNotification.setImageResource(R.drawable.ic_notification_new_home);
                        } else {
                            imgNotification.setImageResource(R.drawable.ic_notif_new_with);
                        }
                    }

                    if (getActivity() != null) {
                        // Repeats the creation-time fetch, including the banner keys. Within the
                        // one-hour interval it serves cached values, so the version result and
                        // banner state usually come out as before.
                        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                                .setMinimumFetchIntervalInSeconds(3600)
                                .build();
                        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                        mFirebaseRemoteConfig.fetchAndActivate()
                                .addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Boolean> task) {
                                        if (task.isSuccessful()) {
                                            boolean updated = task.getResult();
                                            Log.d(TAG, "Config params updated: " + updated);

                                            UPGRADE_FREE_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_MESSAGE");
                                            UPGRADE_FREE_WHATSAPP_NO = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_NO");
                                            SUPPORT_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_MESSAGE");
                                            SUPPORT_WHATSAPP_NO = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_NO");
                                            ANDROID_APP_VERSION = mFirebaseRemoteConfig.getString("ANDROID_APP_VERSION");

                                            Log.i(TAG, "UPGRADE_FREE_WHATSAPP_MESSAGE: " + UPGRADE_FREE_WHATSAPP_MESSAGE);
                                            Log.i(TAG, "UPGRADE_FREE_WHATSAPP_NO: " + UPGRADE_FREE_WHATSAPP_NO);
                                            Log.i(TAG, "SUPPORT_WHATSAPP_MESSAGE: " + SUPPORT_WHATSAPP_MESSAGE);
                                            Log.i(TAG, "SUPPORT_WHATSAPP_NO: " + SUPPORT_WHATSAPP_NO);
                                            Log.i(TAG, "ANDROID_APP_VERSION: " + ANDROID_APP_VERSION);

                                            // Same three-part comparison as at creation. For
                                            // example, a build of 1.4.7 against remote 1.4.9
                                            // reaches the patch test and shows the overlay, while
                                            // remote 1.4.7 falls through. The comparison only ever
                                            // shows the overlay and never hides one that an
                                            // earlier answer showed.
                                            String APP_VERSION_AKTIF = BuildConfig.VERSION_NAME;
                                            String[] CUR_APP_VERSION_AKTIF = APP_VERSION_AKTIF.split("\\.");
                                            String[] CUR_APP_VERSION = ANDROID_APP_VERSION.split("\\.");

                                            //If app is out of date
                                            if (Integer.parseInt(CUR_APP_VERSION[0]) >= Integer.parseInt(CUR_APP_VERSION_AKTIF[0])) {
                                                if (Integer.parseInt(CUR_APP_VERSION[0]) == Integer.parseInt(CUR_APP_VERSION_AKTIF[0])) {
                                                    if (Integer.parseInt(CUR_APP_VERSION[1]) >= Integer.parseInt(CUR_APP_VERSION_AKTIF[1])) {
                                                        if (Integer.parseInt(CUR_APP_VERSION[1]) == Integer.parseInt(CUR_APP_VERSION_AKTIF[1])) {
                                                            if (Integer.parseInt(CUR_APP_VERSION[2]) > Integer.parseInt(CUR_APP_VERSION_AKTIF[2])) {
                                                                layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                                layoutDetailListener.LayoutDetailListener(true, false);
                                                                imgWhatsNewMore.setEnabled(false);
                                                                imgLearnCornerMore.setEnabled(false);
                                                                imgFrequentQuestionMore.setEnabled(false);
                                                                layoutWhatsNewMore.setEnabled(false);
                                                                layoutLearnCornerMore.setEnabled(false);
                                                                layoutFrequentQuestionMore.setEnabled(false);
                                                                navigationNotification.setEnabled(false);
                                                                navigationProfile.setEnabled(false);
                                                            }
                                                        } else {
                                                            // Reached on retry when majors match and the remote
                                                            // minor is greater. Like every show path, it
                                                            // disables all eight controls at once.
                                                            layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                            layoutDetailListener.LayoutDetailListener(true, false);
                                                            imgWhatsNewMore.setEnabled(false);
                                                            imgLearnCornerMore.setEnabled(false);
                                                            imgFrequentQuestionMore.setEnabled(false);
                                                            layoutWhatsNewMore.setEnabled(false);
                                                            layoutLearnCornerMore.setEnabled(false);
                                                            layoutFrequentQuestionMore.setEnabled(false);
                                                            navigationNotification.setEnabled(false);
                                                            navigationProfile.setEnabled(false);
                                                        }
                                                    }
                                                } else {
                                                    // A greater remote major shows the overlay here
                                                    // without looking at the other two parts.
                                                    layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                    layoutDetailListener.LayoutDetailListener(true, false);
                                                    imgWhatsNewMore.setEnabled(false);
                                                    imgLearnCornerMore.setEnabled(false);
                                                    imgFrequentQuestionMore.setEnabled(false);
                                                    layoutWhatsNewMore.setEnabled(false);
                                                    layoutLearnCornerMore.setEnabled(false);
                                                    layoutFrequentQuestionMore.setEnabled(false);
                                                    navigationNotification.setEnabled(false);
                                                    navigationProfile.setEnabled(false);
                                                }
                                            }

                                            // The banner keys are refreshed on each retry, so
                                            // remote changes to the URL or to the show flag take
                                            // effect here.
                                            EMTRADE_CLUB_BANNER_URL = mFirebaseRemoteConfig.getString("EMTRADE_CLUB_BANNER_URL");
                                            EMTRADE_CLUB_IS_SHOW = mFirebaseRemoteConfig.getString("EMTRADE_CLUB_IS_SHOW");

                                            Log.i(TAG, "EMTRADE_CLUB_BANNER_URL: " + EMTRADE_CLUB_BANNER_URL);
                                            Log.i(TAG, "EMTRADE_CLUB_IS_SHOW: " + EMTRADE_CLUB_IS_SHOW);

                                            // An empty URL again leaves the banner untouched,
                                            // while a changed URL reloads the image into the same
                                            // view.
                                            if (EMTRADE_CLUB_BANNER_URL != null
                                                    && !EMTRADE_CLUB_BANNER_URL.equals("")) {
                                                progressBar.setVisibility(View.VISIBLE);
                                                Uri uri = Uri.parse(EMTRADE_CLUB_BANNER_URL);
                                                Picasso.get().load(uri).into(emtradeClub, new Callback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        progressBar.setVisibility(View.GONE);
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        progressBar.setVisibility(View.GONE);
                                                    }
                                                });

                                                if (EMTRADE_CLUB_IS_SHOW.equals("true")) {
                                                    emtradeClub.setVisibility(View.VISIBLE);
                                                } else {
                                                    emtradeClub.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            Log.d(TAG, "Config params updated: Fetch failed");
                                        }
                                    }
                                });
                    }

                    // Same one-shot handling as at creation: reading "true" resets the flag,
                    // starts the service and fetches the pop-up.
                    if (BaseActivity.getPopUpPromotion(getContext()).equals("true")){
                        SharedPreferences.Editor editor_onesignal = getSharedPreferences(getContext()).edit();
                        editor_onesignal.putString("PopUpPromotion", "false");
                        editor_onesignal.apply();

                        if (getActivity() != null) {
                            getActivity().startService(new Intent(getActivity(), PopUpPromotionService.class));
                            Log.i(TAG, "Started service");
                        }

                        // The pop-up fetch runs before the membership and list requests are
                        // enqueued, but nothing makes them wait for one another.
                        addDataPopUpPromotion();
                    } else {

                        // getActivity() is read again here, and the service is started only if
                        // isMyServiceRunning finds no instance.
                        if (!isMyServiceRunning(PopUpPromotionService.class, getContext())) {
                            getActivity().startService(new Intent(getActivity(), PopUpPromotionService.class));
                            Log.i(TAG, "Started service");
                        }

                        layoutPopUp.setVisibility(View.GONE);
                    }

                    // Membership is checked first, but each loader reads the stored status as soon
                    // as it is called, before the membership answer arrives. The lists therefore
                    // choose their client from the previous status.
                    checkMembership();
                    addDataBannerWhatsNew();
                    addDataBannerLearnCorner();
                    addDataAnalysisHome();
                    addDataEducationHome();
                    addDataFrequentQuestionHome();
                }
            });

            // The first round is enqueued in this order but runs concurrently. A membership change
            // reported by this check reaches the loaders' client choice only on the next retry,
            // refresh or resume.
            checkMembership();

            addDataBannerWhatsNew();
            addDataBannerLearnCorner();
            addDataAnalysisHome();
            addDataEducationHome();
            addDataFrequentQuestionHome();
            // Notification settings are loaded here, on pull-to-refresh and in onResume, but not
            // on retry.
            addDataNotificationSetting();

            // Refreshing repeats the retry round plus the notification settings. It leaves the
            // offline layout and the listener state untouched, so an offline layout that is
            // already showing stays visible.
            final SwipeRefreshLayout pullToRefresh = homeView.findViewById(R.id.pullToRefresh);
            pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The flag is read again so that an unread-state change stored while the
                    // screen was open updates the icon.
                    if (getContext() != null) {
                        flag_notif = getFlagNotif(getContext());
                        if(flag_notif.equals("0")) {
                            imgNotification.setImageResource(R.drawable.ic_notification_new_home);
                        } else {
                            imgNotification.setImageResource(R.drawable.ic_notif_new_with);
                        }
                    }

                    if (getActivity() != null) {
                        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                                .setMinimumFetchIntervalInSeconds(3600)
                                .build();
                        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                        // This listener is also scoped to the activity, so an answer arriving
                        // after the activity stops is dropped.
                        mFirebaseRemoteConfig.fetchAndActivate()
                                .addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Boolean> task) {
                                        if (task.isSuccessful()) {
                                            boolean updated = task.getResult();
                                            Log.d(TAG, "Config params updated: " + updated);

                                            UPGRADE_FREE_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_MESSAGE");
                                            UPGRADE_FREE_WHATSAPP_NO = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_NO");
                                            SUPPORT_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_MESSAGE");
                                            SUPPORT_WHATSAPP_NO = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_NO");
                                            ANDROID_APP_VERSION = mFirebaseRemoteConfig.getString("ANDROID_APP_VERSION");

                                            Log.i(TAG, "UPGRADE_FREE_WHATSAPP_MESSAGE: " + UPGRADE_FREE_WHATSAPP_MESSAGE);
                                            Log.i(TAG, "UPGRADE_FREE_WHATSAPP_NO: " + UPGRADE_FREE_WHATSAPP_NO);
                                            Log.i(TAG, "SUPPORT_WHATSAPP_MESSAGE: " + SUPPORT_WHATSAPP_MESSAGE);
                                            Log.i(TAG, "SUPPORT_WHATSAPP_NO: " + SUPPORT_WHATSAPP_NO);
                                            Log.i(TAG, "ANDROID_APP_VERSION: " + ANDROID_APP_VERSION);

                                            // BuildConfig.VERSION_NAME must be digits separated by
                                            // dots, because parseInt rejects any other text. For
                                            // example, a third part of "1-beta" makes it throw
                                            // inside this listener.
                                            String APP_VERSION_AKTIF = BuildConfig.VERSION_NAME;
                                            String[] CUR_APP_VERSION_AKTIF = APP_VERSION_AKTIF.split("\\.");
                                            String[] CUR_APP_VERSION = ANDROID_APP_VERSION.split("\\.");

                                            //If app is out of date
                                            if (Integer.parseInt(CUR_APP_VERSION[0]) >= Integer.parseInt(CUR_APP_VERSION_AKTIF[0])) {
                                                if (Integer.parseInt(CUR_APP_VERSION[0]) == Integer.parseInt(CUR_APP_VERSION_AKTIF[0])) {
                                                    if (Integer.parseInt(CUR_APP_VERSION[1]) >= Integer.parseInt(CUR_APP_VERSION_AKTIF[1])) {
                                                        if (Integer.parseInt(CUR_APP_VERSION[1]) == Integer.parseInt(CUR_APP_VERSION_AKTIF[1])) {
                                                            if (Integer.parseInt(CUR_APP_VERSION[2]) > Integer.parseInt(CUR_APP_VERSION_AKTIF[2])) {
                                                                // Equal major and minor with a greater remote patch
                                                                // show the overlay, for example a build of 3.2.4
                                                                // against remote 3.2.5.
                                                                layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                                layoutDetailListener.LayoutDetailListener(true, false);
                                                                imgWhatsNewMore.setEnabled(false);
                                                                imgLearnCornerMore.setEnabled(false);
                                                                imgFrequentQuestionMore.setEnabled(false);
                                                                layoutWhatsNewMore.setEnabled(false);
                                                                layoutLearnCornerMore.setEnabled(false);
                                                                layoutFrequentQuestionMore.setEnabled(false);
                                                                navigationNotification.setEnabled(false);
                                                                navigationProfile.setEnabled(false);
                                                            }
                                                        } else {
                                                            layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                            layoutDetailListener.LayoutDetailListener(true, false);
                                                            imgWhatsNewMore.setEnabled(false);
                                                            imgLearnCornerMore.setEnabled(false);
                                                            imgFrequentQuestionMore.setEnabled(false);
                                                            layoutWhatsNewMore.setEnabled(false);
                                                            layoutLearnCornerMore.setEnabled(false);
                                                            layoutFrequentQuestionMore.setEnabled(false);
                                                            navigationNotification.setEnabled(false);
                                                            navigationProfile.setEnabled(false);
                                                        }
                                                    }
                                                } else {
                                                    // A greater remote major shows the overlay on
                                                    // refresh just as it does at creation.
                                                    layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                    layoutDetailListener.LayoutDetailListener(true, false);
                                                    imgWhatsNewMore.setEnabled(false);
                                                    imgLearnCornerMore.setEnabled(false);
                                                    imgFrequentQuestionMore.setEnabled(false);
                                                    layoutWhatsNewMore.setEnabled(false);
                                                    layoutLearnCornerMore.setEnabled(false);
                                                    layoutFrequentQuestionMore.setEnabled(false);
                                                    navigationNotification.setEnabled(false);
                                                    navigationProfile.setEnabled(false);
                                                }
                                            }

                                            // Refresh reads the banner keys after the version
                                            // check, in the same order as at creation.
                                            EMTRADE_CLUB_BANNER_URL = mFirebaseRemoteConfig.getString("EMTRADE_CLUB_BANNER_URL");
                                            EMTRADE_CLUB_IS_SHOW = mFirebaseRemoteConfig.getString("EMTRADE_CLUB_IS_SHOW");

                                            Log.i(TAG, "EMTRADE_CLUB_BANNER_URL: " + EMTRADE_CLUB_BANNER_URL);
                                            Log.i(TAG, "EMTRADE_CLUB_IS_SHOW: " + EMTRADE_CLUB_IS_SHOW);

                                            if (EMTRADE_CLUB_BANNER_URL != null
                                                    && !EMTRADE_CLUB_BANNER_URL.equals("")) {
                                                progressBar.setVisibility(View.VISIBLE);
                                                Uri uri = Uri.parse(EMTRADE_CLUB_BANNER_URL);
                                                Picasso.get().load(uri).into(emtradeClub, new Callback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        progressBar.setVisibility(View.GONE);
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        progressBar.setVisibility(View.GONE);
                                                    }
                                                });

                                                // The exact-text test on EMTRADE_CLUB_IS_SHOW
                                                // decides visibility again on each refresh,
                                                // independent of the image download.
                                                if (EMTRADE_CLUB_IS_SHOW.equals("true")) {
                                                    emtradeClub.setVisibility(View.VISIBLE);
                                                } else {
                                                    emtradeClub.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            Log.d(TAG, "Config params updated: Fetch failed");
                                        }
                                    }
                                });
                    }

                    // The PopUpPromotion flag is checked again on each refresh, so a flag set
                    // while the screen was open shows the pop-up now.
                    if (BaseActivity.getPopUpPromotion(getContext()).equals("true")){
                        SharedPreferences.Editor editor_onesignal = getSharedPreferences(getContext()).edit();
                        editor_onesignal.putString("PopUpPromotion", "false");
                        editor_onesignal.apply();

                        if (getActivity() != null) {
                            getActivity().startService(new Intent(getActivity(), PopUpPromotionService.class));
                            Log.i(TAG, "Started service");
                        }

                        addDataPopUpPromotion();
                    } else {

                        // When the flag is not set, refresh restarts the service only if it is not
                        // found running and hides the promotion overlay.
                        if (!isMyServiceRunning(PopUpPromotionService.class, getContext())) {
                            getActivity().startService(new Intent(getActivity(), PopUpPromotionService.class));
                            Log.i(TAG, "Started service");
                        }

                        layoutPopUp.setVisibility(View.GONE);
                    }

                    // Notification settings are sent again here, before the lists. The order of
                    // these calls does not decide the order of their answers.
                    checkMembership();
                    addDataNotificationSetting();
                    addDataBannerWhatsNew();
                    addDataBannerLearnCorner();
                    addDataAnalysisHome();
                    addDataEducationHome();
                    addDataFrequentQuestionHome();

                    // The pull-to-refresh spinner is cleared straight away, before any answer
                    // arrives. After that, only progressBar and progressBarPopUp show that work is
                    // in progress.
                    pullToRefresh.setRefreshing(false);
                }
            });

            // Notification navigation is one of the eight controls an overlay disables, so it
            // opens NotificationActivity only while no pop-up is blocking it.
            navigationNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), NotificationActivity.class);
                    startActivity(intent);
                }
            });

            // Profile navigation is enabled and disabled together with the notification control.
            navigationProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ProfileActivity.class);
                    startActivity(intent);
                }
            });
        }

        // The view is returned whether or not set-up ran. On the no-context path it holds only the
        // inflated layout, with no listeners attached.
        return homeView;
    }

    /**
     * Scans the services that ActivityManager reports, with Integer.MAX_VALUE as the limit so none
     * are cut off. On newer Android versions the list holds only this app's own services, which is
     * enough for this check.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares the fully qualified class names, so only an exact component match counts,
            // and the first match returns true.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("Service already", "running");
                return true;
            }
        }
        Log.i("Service not", "running");
        return false;
    }

    /**
     * Every getter and editor goes through this one file, so a value that checkMembership applies
     * is seen at once by the next getter call.
     */
    public SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Defaults to "0", which selects the plain icon in every icon choice in this class.
     */
    public String getFlagNotif(Context context) {
        return getSharedPreferences(context).getString("flag_notif", "0");
    }

    /**
     * Returns null rather than an empty string when no name is stored.
     */
    public String getUserFullName(Context context) {
        return getSharedPreferences(context).getString(USER_FULLNAME, null);
    }

    public String getUserEmail(Context context) {
        return getSharedPreferences(context).getString(USER_EMAIL, null);
    }

    /**
     * Unsubscribes from every topic named in this class, twelve in all, so a forced logout leaves
     * none of them subscribed. The calls are started but not awaited.
     */
    public void unsubscribeAll() {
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
     * Free topic set: it joins Notification, NotificationFreemium and Content and leaves eight
     * premium and special topics. LiveTrading is not touched here, so it keeps the state that
     * addDataNotificationSetting last gave it.
     */
    public void subscribeFree() {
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
     * Premium topic set: it joins every topic except NotificationFreemium, which it leaves. It
     * ignores the notification switches, which addDataNotificationSetting applies separately, so
     * for the topics both methods touch, the answer handled later decides the final state.
     */
    public void subscribeAll() {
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
     * Every tutorial getter defaults to "Yes" and reads its own key from the shared file.
     */
    public String getTutorialHome(Context context) {
        return getSharedPreferences(context).getString(TUTORIALHOME, "Yes");
    }

    public String getTutorialLiveTrading(Context context) {
        return getSharedPreferences(context).getString(TUTORIALLIVETRADING, "Yes");
    }

    public String getTutorialAnalysis(Context context) {
        return getSharedPreferences(context).getString(TUTORIALANALYSIS, "Yes");
    }

    public String getTutorialQna(Context context) {
        return getSharedPreferences(context).getString(TUTORIALQNA, "Yes");
    }

    public String getTutorialSahamku(Context context) {
        return getSharedPreferences(context).getString(TUTORIALSAHAMKU, "Yes");
    }

    public String getTutorialProfile(Context context) {
        return getSharedPreferences(context).getString(TUTORIALPROFILE, "Yes");
    }

    /**
     * Defaults to "Yes". Because logout writes null here, which removes the key, this getter
     * returns "Yes" afterwards.
     */
    public String getWebsocketConnect(Context context) {
        return getSharedPreferences(context).getString(WEBSOCKETCONNECT, "Yes");
    }

    /**
     * Defaults to "false", so before the first successful checkMembership the user is treated as
     * free and the loaders use BaseApiFreemium.
     */
    public String getStatusMembership(Context context) {
        return getSharedPreferences(context).getString(STATUSMEMBERSHIP, "false");
    }

    /**
     * Stores the text form of the sales phone from checkMembership, and defaults to "0".
     */
    public String getPhoneSales(Context context) {
        return getSharedPreferences(context).getString(PHONESALES, "0");
    }

    /**
     * Holds the upgrade message stored by checkMembership.
     */
    public String getMessageUpgrade(Context context) {
        return getSharedPreferences(context).getString(MESSAGEUPGRADE, "");
    }

    /**
     * Prefixes "Bearer " to the stored token, so "abc" becomes "Bearer abc". With no token stored
     * it returns null, and the loaders pass that null on as their first argument.
     */
    public String getAccessToken(Context context) {
        String accessToken = getSharedPreferences(context).getString(ACCESS_TOKEN, null);

        if (accessToken != null) {
            String token = "Bearer " + accessToken;
            return token;
        } else {
            return null;
        }
    }

    /**
     * Both branches return the stored value, so this is the raw token, or null when none is
     * stored.
     */
    public String getAccessTokenOnly(Context context) {
        String accessToken = getSharedPreferences(context).getString(ACCESS_TOKEN, null);

        if (accessToken != null) {
            return accessToken;
        } else {
            return null;
        }
    }

    /**
     * Returns null when nothing is stored, as after a forced logout.
     */
    public String getUserId(Context context) {
        return getSharedPreferences(context).getString(USER_ID, null);
    }

    /**
     * Returns null when nothing is stored.
     */
    public String getSinceDate(Context context) {
        return getSharedPreferences(context).getString(SINCE_DATE, null);
    }

    public String getExpiredDate(Context context) {
        return getSharedPreferences(context).getString(EXPIRED_DATE, null);
    }

    /**
     * Leaves one topic by name and does not wait for the result.
     */
    public void unsubscribeFromTopicNotif(String topics) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topics);
    }

    /**
     * Runs on every return to this screen, including the first display right after onCreateView.
     * On first display, membership and notification settings are therefore requested twice, and
     * the second answers overwrite the same preferences and topics. Resume repeats the icon choice
     * and version check but not the banner keys, pop-up or lists.
     */
    @Override
    public void onResume() {

        // imgNotification is used without a null check, so this depends on onCreateView having
        // taken the set-up path.
        if (getContext() != null) {
            flag_notif = getFlagNotif(getContext());
            if(flag_notif.equals("0")) {
                imgNotification.setImageResource(R.drawable.ic_notification_new_home);
            } else {
                imgNotification.setImageResource(R.drawable.ic_notif_new_with);
            }
        }

        // The onResume fetch reads the contact and version keys only, so banner changes in remote
        // config wait for a retry or refresh.
        if (getActivity() != null) {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            // On a cached answer inside the hour this block still runs, so the
                            // version check is repeated on every resume.
                            if (task.isSuccessful()) {
                                boolean updated = task.getResult();
                                Log.d(TAG, "Config params updated: " + updated);
                                UPGRADE_FREE_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_MESSAGE");
                                UPGRADE_FREE_WHATSAPP_NO = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_NO");
                                SUPPORT_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_MESSAGE");
                                SUPPORT_WHATSAPP_NO = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_NO");
                                ANDROID_APP_VERSION = mFirebaseRemoteConfig.getString("ANDROID_APP_VERSION");

                                Log.i(TAG, "UPGRADE_FREE_WHATSAPP_MESSAGE: " + UPGRADE_FREE_WHATSAPP_MESSAGE);
                                Log.i(TAG, "UPGRADE_FREE_WHATSAPP_NO: " + UPGRADE_FREE_WHATSAPP_NO);
                                Log.i(TAG, "SUPPORT_WHATSAPP_MESSAGE: " + SUPPORT_WHATSAPP_MESSAGE);
                                Log.i(TAG, "SUPPORT_WHATSAPP_NO: " + SUPPORT_WHATSAPP_NO);
                                Log.i(TAG, "ANDROID_APP_VERSION: " + ANDROID_APP_VERSION);

                                String APP_VERSION_AKTIF = BuildConfig.VERSION_NAME;
                                String[] CUR_APP_VERSION_AKTIF = APP_VERSION_AKTIF.split("\\.");
                                String[] CUR_APP_VERSION = ANDROID_APP_VERSION.split("\\.");

                                //If app is out of date
                                if (Integer.parseInt(CUR_APP_VERSION[0]) >= Integer.parseInt(CUR_APP_VERSION_AKTIF[0])) {
                                    if (Integer.parseInt(CUR_APP_VERSION[0]) == Integer.parseInt(CUR_APP_VERSION_AKTIF[0])) {
                                        if (Integer.parseInt(CUR_APP_VERSION[1]) >= Integer.parseInt(CUR_APP_VERSION_AKTIF[1])) {
                                            if (Integer.parseInt(CUR_APP_VERSION[1]) == Integer.parseInt(CUR_APP_VERSION_AKTIF[1])) {
                                                if (Integer.parseInt(CUR_APP_VERSION[2]) > Integer.parseInt(CUR_APP_VERSION_AKTIF[2])) {
                                                    // The patch test shows the overlay only for a
                                                    // strictly greater remote patch. An equal version
                                                    // leaves the screen as it is.
                                                    layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                    layoutDetailListener.LayoutDetailListener(true, false);
                                                    imgWhatsNewMore.setEnabled(false);
                                                    imgLearnCornerMore.setEnabled(false);
                                                    imgFrequentQuestionMore.setEnabled(false);
                                                    layoutWhatsNewMore.setEnabled(false);
                                                    layoutLearnCornerMore.setEnabled(false);
                                                    layoutFrequentQuestionMore.setEnabled(false);
                                                    navigationNotification.setEnabled(false);
                                                    navigationProfile.setEnabled(false);
                                                }
                                            } else {
                                                layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                layoutDetailListener.LayoutDetailListener(true, false);
                                                imgWhatsNewMore.setEnabled(false);
                                                imgLearnCornerMore.setEnabled(false);
                                                imgFrequentQuestionMore.setEnabled(false);
                                                layoutWhatsNewMore.setEnabled(false);
                                                layoutLearnCornerMore.setEnabled(false);
                                                layoutFrequentQuestionMore.setEnabled(false);
                                                navigationNotification.setEnabled(false);
                                                navigationProfile.setEnabled(false);
                                            }
                                        }
                                    } else {
                                        // A greater remote major shows the overlay on resume, and
                                        // it stays up while the user remains on this view.
                                        layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                        layoutDetailListener.LayoutDetailListener(true, false);
                                        imgWhatsNewMore.setEnabled(false);
                                        imgLearnCornerMore.setEnabled(false);
                                        imgFrequentQuestionMore.setEnabled(false);
                                        layoutWhatsNewMore.setEnabled(false);
                                        layoutLearnCornerMore.setEnabled(false);
                                        layoutFrequentQuestionMore.setEnabled(false);
                                        navigationNotification.setEnabled(false);
                                        navigationProfile.setEnabled(false);
                                    }
                                }
                            } else {
                                Log.d(TAG, "Config params updated: Fetch failed");
                            }
                        }
                    });
        }

        // Membership is refreshed on each resume, so a plan change reaches the stored status and
        // the topic set by the time the screen is shown again.
        checkMembership();
        addDataNotificationSetting();

        // super.onResume() runs after the requests are enqueued. They are asynchronous, so their
        // results do not depend on this order.
        super.onResume();
    }

    /**
     * Fetches the promotion list and shows the first entry's image as the pop-up. The pop-up
     * appears only after the image has loaded and only if the update overlay is not visible, so a
     * slow or failed image never shows an empty pop-up.
     */
    private void addDataPopUpPromotion() {
        progressBarPopUp.setVisibility(View.VISIBLE);

        if (getContext() != null) {
            // The v3 client is used whatever the membership status, unlike the list loaders, which
            // switch client on it.
            v3PopUpPromotionInterface v3popUpPromotionInterface = BaseApiV3.getClient(getContext()).create(v3PopUpPromotionInterface.class);

            // Sends the Bearer token and two fixed application/json values. With no stored token,
            // the first argument is null.
            v3popUpPromotionInterface.getV3PopUpPromotionData(getAccessToken(getContext()), "application/json", "application/json").enqueue(new retrofit2.Callback<v3PopUpPromotionResponse>() {
                @Override
                public void onResponse(Call<v3PopUpPromotionResponse> call, Response<v3PopUpPromotionResponse> response) {

                    // Only status 200 counts as success. Any other code goes to the error-message
                    // handling, while network or conversion errors go to onFailure.
                    if (response.code() == 200) {
                        // An answer arriving after the fragment lost its context is ignored.
                        if (getContext() != null) {
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            // A null or empty list takes the else branch, which hides the pop-up
                            // and releases the controls.
                            if (response.body().getData() != null && !response.body().getData().isEmpty()) {

                                // Only the first entry is used, and any further entries in the
                                // answer are ignored.
                                v3PopUpPromotion v3popUpPromotion = response.body().getData().get(0);
                                Uri uri = Uri.parse(v3popUpPromotion.getUrlImage());
                                // Picasso delivers both callbacks on the main thread, so they can
                                // change view visibility directly.
                                Picasso.get().load(uri).into(imgPopUp, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        progressBarPopUp.setVisibility(View.GONE);
                                        // The update overlay wins. If it is visible, the image
                                        // still loads, but the promotion pop-up stays hidden and
                                        // the controls are left as they are.
                                        if (layoutPopUpUpdateApps.getVisibility() != View.VISIBLE) {
                                            layoutPopUp.setVisibility(View.VISIBLE);
                                            layoutDetailListener.LayoutDetailListener(true, false);
                                            imgWhatsNewMore.setEnabled(false);
                                            imgLearnCornerMore.setEnabled(false);
                                            imgFrequentQuestionMore.setEnabled(false);
                                            layoutWhatsNewMore.setEnabled(false);
                                            layoutLearnCornerMore.setEnabled(false);
                                            layoutFrequentQuestionMore.setEnabled(false);
                                            navigationNotification.setEnabled(false);
                                            navigationProfile.setEnabled(false);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        progressBarPopUp.setVisibility(View.GONE);
                                    }
                                });
                                // The click listener is set right away, before the image finishes
                                // loading. Tapping the image opens the detail screen even while
                                // the pop-up's spinner is still showing.
                                imgPopUp.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent_webinar_detail = new Intent(v.getContext(), v3PopUpPromotionDetailActivity.class);
                                        // Passes the entry's parent id, and the title extra is
                                        // sent as an empty string.
                                        intent_webinar_detail.putExtra("pop_up_promotion_id", v3popUpPromotion.getIdParent());
                                        intent_webinar_detail.putExtra("pop_up_promotion_title", "");
                                        startActivity(intent_webinar_detail);
                                    }
                                });
                            } else {
                                // An empty answer hides the pop-up and re-enables all eight
                                // controls, even when the update overlay is showing.
                                progressBarPopUp.setVisibility(View.GONE);
                                layoutPopUp.setVisibility(View.GONE);
                                layoutDetailListener.LayoutDetailListener(false, false);
                                imgWhatsNewMore.setEnabled(true);
                                imgLearnCornerMore.setEnabled(true);
                                imgFrequentQuestionMore.setEnabled(true);
                                layoutWhatsNewMore.setEnabled(true);
                                layoutLearnCornerMore.setEnabled(true);
                                layoutFrequentQuestionMore.setEnabled(true);
                                navigationNotification.setEnabled(true);
                                navigationProfile.setEnabled(true);
                            }
                        }
                    } else {
                        // Non-200 answers hide only the pop-up spinner. The pop-up's visibility is
                        // left as it was.
                        progressBarPopUp.setVisibility(View.GONE);
                        try {
                            try {
                                // This endpoint nests the details. getString turns the body's
                                // error object into its JSON text, which is parsed again to reach
                                // message. A body without that shape throws JSONException, which
                                // is caught below.
                                JSONObject error = new JSONObject(response.errorBody().string());
                                JSONObject errorMessage = new JSONObject(error.getString("error"));
                                String message = errorMessage.getString("message");

                                // Prefix match: any message that begins with Not Allowed takes
                                // this branch. Its only button clears the session keys, finishes
                                // the host activity, leaves all topics and opens LoginActivity.
                                if (message.startsWith("Not Allowed")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // putString with null removes a key, so the getters
                                                        // fall back to their defaults afterwards.
                                                        // getAccessToken returns null and
                                                        // getWebsocketConnect returns "Yes".
                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        // finish() only schedules the end of the activity,
                                                        // so the fragment is still attached when
                                                        // unsubscribeAll and startActivity run just after
                                                        // it.
                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("not membership/membership is expired")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage(message);
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("crypto/rsa: verification error")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("Out of range")) {
                                    // "Out of range" is not shown to the user
                                } else {
                                    // Any other message is shown as it arrived, and OK only closes
                                    // the dialog.
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                                getContext());
                                        alertDialog.setMessage(message);
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                }
                            } catch (IOException e) {
                                // An IOException comes from reading the error body. It is only
                                // printed, so no dialog appears.
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            // A JSONException covers a body that is not JSON or lacks a key. It is
                            // only printed as well.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<v3PopUpPromotionResponse> call, Throwable t) {
                    progressBarPopUp.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Loads the What's New banners into a horizontal list. A 200 answer replaces the list's
     * contents completely, and the message "Out of range" empties the section instead of raising a
     * dialog.
     */
    private void addDataBannerWhatsNew() {
        progressBar.setVisibility(View.VISIBLE);

        if (getContext() != null) {
            BannerWhatsNewInterface bannerWhatsNewInterface;
            // The client is chosen from the stored status on each call. "false", which is also the
            // default, selects BaseApiFreemium, and any other text selects BaseApi.
            if (getStatusMembership(getContext()).equals("false")) {
                bannerWhatsNewInterface = BaseApiFreemium.getClient(getContext()).create(BannerWhatsNewInterface.class);
            } else {
                bannerWhatsNewInterface = BaseApi.getClient(getContext()).create(BannerWhatsNewInterface.class);
            }

            // Retrofit delivers both callbacks on the main thread, so the handlers below touch
            // views directly.
            bannerWhatsNewInterface.getBannerWhatsNewData(getAccessToken(getContext()), "application/json", "application/json").enqueue(new retrofit2.Callback<BannerWhatsNewResponse>() {
                @Override
                public void onResponse(Call<BannerWhatsNewResponse> call, Response<BannerWhatsNewResponse> response) {
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            // The list is cleared and refilled in place, and a new adapter and
                            // layout manager are set on each success, so old items never remain. A
                            // null data field leaves the section empty.
                            if (bannerWhatsNewArrayList.size() > 0) {
                                bannerWhatsNewArrayList.clear();
                            }

                            Log.i(TAG, "onResponse: " + response.body().getData());

                            if (response.body().getData() != null) {
                                bannerWhatsNewArrayList.addAll(response.body().getData());
                            }

                            // The adapter receives the same list object that was just refilled.
                            mAdapterBannerWhatsNew = new BannerWhatsNewAdapter(bannerWhatsNewArrayList, getContext());

                            // Banners scroll horizontally. The other loaded lists use vertical
                            // layouts.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                            recyclerViewBannerWhatsNew.setLayoutManager(layoutManager);

                            recyclerViewBannerWhatsNew.setAdapter(mAdapterBannerWhatsNew);

                            Log.i(TAG, "Success" + bannerWhatsNewArrayList);
                        }

                        progressBar.setVisibility(View.GONE);
                    } else {

                        // The bar is hidden first, so a dialog or an empty section never shows
                        // over a spinning bar.
                        progressBar.setVisibility(View.GONE);

                        try {
                            try {
                                JSONObject error = new JSONObject(response.errorBody().string());
                                // Unlike the pop-up endpoint, the message here sits at the top
                                // level of the error body.
                                String message = error.getString("message");

                                // Prefix match here as well: "Not Allowed" followed by more text
                                // still ends the session.
                                if (message.startsWith("Not Allowed")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("not membership/membership is expired")) {
                                    // The expired-membership branch clears the session, just like
                                    // the two other session-ending branches in this loader.
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage(message);
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("crypto/rsa: verification error")) {
                                    // The verification-error branch shares the fixed text of the
                                    // Not Allowed branch.
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("Out of range")) {
                                    // "Out of range" clears the list and sets an empty adapter, so
                                    // banners from an earlier answer disappear without a dialog.
                                    if (getContext() != null) {
                                        if (bannerWhatsNewArrayList.size() > 0) {
                                            bannerWhatsNewArrayList.clear();
                                        }

                                        mAdapterBannerWhatsNew = new BannerWhatsNewAdapter(bannerWhatsNewArrayList, getContext());

                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                                        recyclerViewBannerWhatsNew.setLayoutManager(layoutManager);

                                        recyclerViewBannerWhatsNew.setAdapter(mAdapterBannerWhatsNew);
                                    }
                                } else {
                                    // Messages with no special branch are shown as they arrived,
                                    // and OK closes the dialog.
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                                getContext());
                                        alertDialog.setMessage(message);
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        alertDialog.show();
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

                // A failure shows the offline layout and sends (true, false), the same call the
                // overlays make.
                @Override
                public void onFailure(Call<BannerWhatsNewResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    private void addDataBannerLearnCorner() {
    }

    /**
     * Two-step sync: it reads the user's notification switches, fetches the FCM registration
     * token, applies the switches to topics and posts the switches and token back. The token step
     * is asynchronous, so the progress bar is hidden when the settings arrive and shown again for
     * the update request.
     */
    private void addDataNotificationSetting() {
        progressBar.setVisibility(View.VISIBLE);

        if (getContext() != null) {
            NotificationSettingInterface notificationSettingInterface;

            // Both the read and the later update choose their client from the stored status, each
            // at the moment it runs.
            if (getStatusMembership(getContext()).equals("false")) {
                notificationSettingInterface = BaseApiFreemium.getClient(getContext()).create(NotificationSettingInterface.class);
            } else {
                notificationSettingInterface = BaseApi.getClient(getContext()).create(NotificationSettingInterface.class);
            }

            notificationSettingInterface.getNotificationSettingData(getAccessToken(getContext()), "application/json", "application/json").enqueue(new retrofit2.Callback<NotificationSettingResponse>() {
                @Override
                public void onResponse(Call<NotificationSettingResponse> call, Response<NotificationSettingResponse> response) {
                    // The token and everything after it happen only for a 200 answer. Error
                    // answers go to the message handling further down.
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            // The token is requested only after the settings arrive, so the update
                            // body can send back the server's switches unchanged alongside the
                            // current token.
                            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(@NonNull Task<String> task) {

                                    // Stays empty when the token task fails. The warning is logged
                                    // and the update is still sent, just without a
                                    // registration_token entry.
                                    String token = "";

                                    if (task.isSuccessful()) {
                                        token = task.getResult();
                                    } else {
                                        Log.w("HomeFragment", "Fetching FCM registration token failed", task.getException());

                                    }

                                    progressBar.setVisibility(View.VISIBLE);
                                    // Example body, for token xyz with only live trading on:
                                    // {device=mobile, registration_token=xyz,
                                    // notif_livetrading=true, notif_content=false, notif_qa=false,
                                    // notif_event_meeting=false}. The four notif_ values are
                                    // copied from the settings answer as Boolean objects.
                                    Map<String, Object> fcmToken = new HashMap<String, Object>();
                                    fcmToken.put("device", "mobile");
                                    if (!token.equals("")) {
                                        fcmToken.put("registration_token", token);
                                    }
                                    // Here response is still the settings answer captured from the
                                    // enclosing callback, and its body is read again on each
                                    // access.
                                    fcmToken.put("notif_livetrading", response.body().getData().getNotifLivetrading());
                                    fcmToken.put("notif_content", response.body().getData().getNotifContent());
                                    fcmToken.put("notif_qa", response.body().getData().getNotifQa());
                                    fcmToken.put("notif_event_meeting", response.body().getData().getNotifEventMeeting());

                                    if (getContext() != null) {
                                        // LiveTrading is joined only when its switch is on and the
                                        // stored status is exactly "true". For example, switch on
                                        // with status "false" leaves it.
                                        if (response.body().getData().getNotifLivetrading()) {
                                            if (getStatusMembership(getContext()).equals("true")) {
                                                FirebaseMessaging.getInstance().subscribeToTopic("LiveTrading");
                                            } else {
                                                FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
                                            }
                                        } else {
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
                                        }

                                        // Content and ContentPremium follow the switch alone, for
                                        // free and premium users alike.
                                        if (response.body().getData().getNotifContent()) {
                                            FirebaseMessaging.getInstance().subscribeToTopic("Content");
                                            FirebaseMessaging.getInstance().subscribeToTopic("ContentPremium");
                                        } else {
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("Content");
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("ContentPremium");
                                        }

                                        // Q&A and, below, event-meeting topics need both the
                                        // switch and the status "true", like LiveTrading. Failing
                                        // either condition leaves both topics of the pair.
                                        if (response.body().getData().getNotifQa()) {
                                            if (getStatusMembership(getContext()).equals("true")) {
                                                FirebaseMessaging.getInstance().subscribeToTopic("QnA");
                                                FirebaseMessaging.getInstance().subscribeToTopic("QnAPremium");
                                            } else {
                                                FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
                                                FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
                                            }
                                        } else {
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
                                        }

                                        if (response.body().getData().getNotifEventMeeting()) {
                                            if (getStatusMembership(getContext()).equals("true")) {
                                                FirebaseMessaging.getInstance().subscribeToTopic("EventMeeting");
                                                FirebaseMessaging.getInstance().subscribeToTopic("EventMeetingPremium");
                                            } else {
                                                FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
                                                FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
                                            }
                                        } else {
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
                                        }
                                    }

                                    // Logs the whole request body, including the registration
                                    // token when one was obtained.
                                    Log.i(TAG, "requestBody: " + fcmToken);

                                    if (getContext() != null) {
                                        NotificationSettingUpdateInterface notificationSettingUpdateInterface;

                                        // The status is read again when the token arrives, so a
                                        // checkMembership answer that came in meanwhile changes
                                        // the client used for the update.
                                        if (getStatusMembership(getContext()).equals("false")) {
                                            notificationSettingUpdateInterface = BaseApiFreemium.getClient(getContext()).create(NotificationSettingUpdateInterface.class);
                                        } else {
                                            notificationSettingUpdateInterface = BaseApi.getClient(getContext()).create(NotificationSettingUpdateInterface.class);
                                        }

                                        notificationSettingUpdateInterface.postNotificationSettingUpdateData(fcmToken, getAccessToken(getContext()), "application/json", "application/json").enqueue(new retrofit2.Callback<NotificationSettingUpdateResponse>() {
                                            @Override
                                            public void onResponse(Call<NotificationSettingUpdateResponse> call, Response<NotificationSettingUpdateResponse> response) {
                                                // Inside this callback, response names the update
                                                // answer and shadows the settings answer of the
                                                // enclosing method.
                                                if (response.code() == 200) {
                                                    progressBar.setVisibility(View.GONE);
                                                } else {
                                                    progressBar.setVisibility(View.GONE);

                                                    try {
                                                        try {
                                                            JSONObject error = new JSONObject(response.errorBody().string());
                                                            String message = error.getString("message");

                                                            // Here Not Allowed must match exactly. A longer
                                                            // message that starts with Not Allowed falls to the
                                                            // generic dialog, unlike the prefix test in the list
                                                            // loaders.
                                                            if (message.equals("Not Allowed")) {
                                                                if (getContext() != null) {
                                                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                                                    alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                                                    alertDialog.setPositiveButton("OK",
                                                                            new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int which) {

                                                                                    SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                                                    editor.putString(ACCESS_TOKEN, null);
                                                                                    editor.putString(USER_ID, null);
                                                                                    editor.putString(USER_FULLNAME, null);
                                                                                    editor.putString(USER_EMAIL, null);
                                                                                    editor.putString(WEBSOCKETCONNECT, null);
                                                                                    editor.apply();

                                                                                    getActivity().finish();
                                                                                    unsubscribeAll();

                                                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                                                    startActivity(intent);

                                                                                }
                                                                            });

                                                                    alertDialog.show();
                                                                }
                                                            } else if (message.equals("not membership/membership is expired")) {
                                                                // An expired membership ends the session here too,
                                                                // after the user taps OK.
                                                                if (getContext() != null) {
                                                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                                                    alertDialog.setMessage(message);
                                                                    alertDialog.setPositiveButton("OK",
                                                                            new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                                                    editor.putString(ACCESS_TOKEN, null);
                                                                                    editor.putString(USER_ID, null);
                                                                                    editor.putString(USER_FULLNAME, null);
                                                                                    editor.putString(USER_EMAIL, null);
                                                                                    editor.putString(WEBSOCKETCONNECT, null);
                                                                                    editor.apply();

                                                                                    getActivity().finish();
                                                                                    unsubscribeAll();

                                                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                                                    startActivity(intent);

                                                                                }
                                                                            });

                                                                    alertDialog.show();
                                                                }
                                                            } else if (message.equals("crypto/rsa: verification error")) {
                                                                // Same session-ending path for a verification error
                                                                // reported by the update call.
                                                                if (getContext() != null) {
                                                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                                                    alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                                                    alertDialog.setPositiveButton("OK",
                                                                            new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int which) {

                                                                                    SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                                                    editor.putString(ACCESS_TOKEN, null);
                                                                                    editor.putString(USER_ID, null);
                                                                                    editor.putString(USER_FULLNAME, null);
                                                                                    editor.putString(USER_EMAIL, null);
                                                                                    editor.putString(WEBSOCKETCONNECT, null);
                                                                                    editor.apply();

                                                                                    getActivity().finish();
                                                                                    unsubscribeAll();

                                                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                                                    startActivity(intent);

                                                                                }
                                                                            });

                                                                    alertDialog.show();
                                                                }
                                                            } else {
                                                                if (getContext() != null) {
                                                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                                                            getContext());
                                                                    alertDialog.setMessage(message);
                                                                    alertDialog.setPositiveButton("OK",
                                                                            new DialogInterface.OnClickListener() {
                                                                                // OK on this generic dialog starts the whole sync
                                                                                // again, settings read included. An update that
                                                                                // keeps returning an error shows this dialog again
                                                                                // after each attempt.
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    addDataNotificationSetting();
                                                                                    dialog.cancel();
                                                                                }
                                                                            });
                                                                    alertDialog.show();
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
                                            public void onFailure(Call<NotificationSettingUpdateResponse> call, Throwable t) {
                                                // A failed update shows the offline layout and
                                                // notifies the listener, even though the settings
                                                // read succeeded.
                                                progressBar.setVisibility(View.GONE);
                                                layoutOffline.setVisibility(View.VISIBLE);
                                                layoutDetailListener.LayoutDetailListener(true, false);
                                                Log.i(TAG, "Failed");
                                            }
                                        });
                                    }
                                }
                            });
                        }

                        // Hidden as soon as the token request starts. The token callback shows the
                        // bar again for the update request.
                        progressBar.setVisibility(View.GONE);
                    } else {

                        progressBar.setVisibility(View.GONE);

                        try {
                            try {
                                // The message is read from the top level of the error body, as in
                                // the list loaders.
                                JSONObject error = new JSONObject(response.errorBody().string());
                                String message = error.getString("message");

                                // The settings read also needs an exact Not Allowed match to end
                                // the session.
                                if (message.equals("Not Allowed")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("not membership/membership is expired")) {
                                    // An expired membership ends the session on OK.
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage(message);
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("crypto/rsa: verification error")) {
                                    // A verification error on the settings read ends the session
                                    // with the fixed text.
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else {
                                    // Other messages get a plain dialog. Unlike the update's
                                    // generic dialog, OK here does not retry.
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                                getContext());
                                        alertDialog.setMessage(message);
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        alertDialog.show();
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
                public void onFailure(Call<NotificationSettingResponse> call, Throwable t) {
                    // A failed settings read skips the token and topic steps altogether and shows
                    // the offline layout.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Same loader scheme as the What's New banners, with a vertical layout and
     * AnalysisHomeAdapter.
     */
    private void addDataAnalysisHome() {
        progressBar.setVisibility(View.VISIBLE);

        if (getContext() != null) {
            AnalysisHomeInterface analysisHomeInterface;
            // The stored status is read at call time, so during the first round it is the value
            // from before this round's membership check.
            if (getStatusMembership(getContext()).equals("false")) {
                analysisHomeInterface = BaseApiFreemium.getClient(getContext()).create(AnalysisHomeInterface.class);
            } else {
                analysisHomeInterface = BaseApi.getClient(getContext()).create(AnalysisHomeInterface.class);
            }

            analysisHomeInterface.getAnalysisHomeData(getAccessToken(getContext()), "application/json", "application/json").enqueue(new retrofit2.Callback<AnalysisHomeResponse>() {
                @Override
                public void onResponse(Call<AnalysisHomeResponse> call, Response<AnalysisHomeResponse> response) {
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            // Clearing before the refill keeps one copy of each item, however
                            // often this runs.
                            if (analysisHomeArrayList.size() > 0) {
                                analysisHomeArrayList.clear();
                            }

                            Log.i(TAG, "onResponse: " + response.body().getData());

                            if (response.body().getData() != null) {
                                analysisHomeArrayList.addAll(response.body().getData());
                            }

                            mAdapterAnalysisHome = new AnalysisHomeAdapter(analysisHomeArrayList, getContext());

                            // Vertical layout, with a new manager set on every successful answer.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewAnalysisHome.setLayoutManager(layoutManager);

                            recyclerViewAnalysisHome.setAdapter(mAdapterAnalysisHome);

                            Log.i(TAG, "Success" + analysisHomeArrayList);
                        }

                        progressBar.setVisibility(View.GONE);
                    } else {

                        progressBar.setVisibility(View.GONE);

                        try {
                            try {
                                JSONObject error = new JSONObject(response.errorBody().string());
                                String message = error.getString("message");

                                // Prefix match on Not Allowed, as in the banner loader.
                                if (message.startsWith("Not Allowed")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("not membership/membership is expired")) {
                                    // An expired membership ends the session on OK, the same as in
                                    // the other list loaders.
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage(message);
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("crypto/rsa: verification error")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("Out of range")) {
                                    // "Out of range" empties the analysis section with a fresh
                                    // empty adapter and no dialog.
                                    if (getContext() != null) {
                                        if (analysisHomeArrayList.size() > 0) {
                                            analysisHomeArrayList.clear();
                                        }

                                        mAdapterAnalysisHome = new AnalysisHomeAdapter(analysisHomeArrayList, getContext());

                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                        recyclerViewAnalysisHome.setLayoutManager(layoutManager);

                                        recyclerViewAnalysisHome.setAdapter(mAdapterAnalysisHome);
                                    }
                                } else {
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                                getContext());
                                        alertDialog.setMessage(message);
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        alertDialog.show();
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
                public void onFailure(Call<AnalysisHomeResponse> call, Throwable t) {
                    // A failure shows the offline layout and notifies the listener. The list keeps
                    // whatever it showed before.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Same scheme for the education list, built with EducationHomeAdapter in a vertical layout.
     */
    private void addDataEducationHome() {
        progressBar.setVisibility(View.VISIBLE);

        if (getContext() != null) {
            EducationHomeInterface educationHomeInterface;
            // "false" selects the freemium client, and any other stored text selects BaseApi.
            if (getStatusMembership(getContext()).equals("false")) {
                educationHomeInterface = BaseApiFreemium.getClient(getContext()).create(EducationHomeInterface.class);
            } else {
                educationHomeInterface = BaseApi.getClient(getContext()).create(EducationHomeInterface.class);
            }

            educationHomeInterface.getEducationHomeData(getAccessToken(getContext()), "application/json", "application/json").enqueue(new retrofit2.Callback<EducationHomeResponse>() {
                @Override
                public void onResponse(Call<EducationHomeResponse> call, Response<EducationHomeResponse> response) {
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            // The final list is refilled in place and then wrapped by a new
                            // adapter.
                            if (educationHomeArrayList.size() > 0) {
                                educationHomeArrayList.clear();
                            }

                            Log.i(TAG, "onResponse: " + response.body().getData());

                            if (response.body().getData() != null) {
                                educationHomeArrayList.addAll(response.body().getData());
                            }

                            mAdapterEducationHome = new EducationHomeAdapter(educationHomeArrayList, getContext());

                            // The education items stack vertically.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewEducationHome.setLayoutManager(layoutManager);

                            recyclerViewEducationHome.setAdapter(mAdapterEducationHome);

                            Log.i(TAG, "Success" + educationHomeArrayList);
                        }

                        progressBar.setVisibility(View.GONE);
                    } else {

                        progressBar.setVisibility(View.GONE);

                        try {
                            try {
                                JSONObject error = new JSONObject(response.errorBody().string());
                                String message = error.getString("message");

                                // Any message beginning with Not Allowed leads to the
                                // session-ending dialog.
                                if (message.startsWith("Not Allowed")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("not membership/membership is expired")) {
                                    // An expired membership shows the server's text and logs out
                                    // on OK.
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage(message);
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("crypto/rsa: verification error")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("Out of range")) {
                                    // "Out of range" clears the education list and sets an empty
                                    // adapter.
                                    if (getContext() != null) {
                                        if (educationHomeArrayList.size() > 0) {
                                            educationHomeArrayList.clear();
                                        }

                                        mAdapterEducationHome = new EducationHomeAdapter(educationHomeArrayList, getContext());

                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                        recyclerViewEducationHome.setLayoutManager(layoutManager);

                                        recyclerViewEducationHome.setAdapter(mAdapterEducationHome);
                                    }
                                } else {
                                    // Other messages are shown as they arrived, and OK only closes
                                    // the dialog.
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                                getContext());
                                        alertDialog.setMessage(message);
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        alertDialog.show();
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
                public void onFailure(Call<EducationHomeResponse> call, Throwable t) {
                    // A failure leaves the current items on screen and shows the offline layout
                    // over them.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Same scheme for the FAQ list with FrequentQuestionHomeAdapter. This is the last of the four
     * loaders started on each round.
     */
    private void addDataFrequentQuestionHome() {
        progressBar.setVisibility(View.VISIBLE);

        if (getContext() != null) {
            FaqHomeInterface faqHomeInterface;
            // The client choice uses the status stored when this call starts.
            if (getStatusMembership(getContext()).equals("false")) {
                faqHomeInterface = BaseApiFreemium.getClient(getContext()).create(FaqHomeInterface.class);
            } else {
                faqHomeInterface = BaseApi.getClient(getContext()).create(FaqHomeInterface.class);
            }

            faqHomeInterface.getFaqHomeData(getAccessToken(getContext()), "application/json", "application/json").enqueue(new retrofit2.Callback<FaqHomeResponse>() {
                @Override
                public void onResponse(Call<FaqHomeResponse> call, Response<FaqHomeResponse> response) {
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            // Clear-then-refill keeps the FAQ list free of duplicates across
                            // refreshes.
                            if (frequentQuestionHomeArrayList.size() > 0) {
                                frequentQuestionHomeArrayList.clear();
                            }

                            Log.i(TAG, "onResponse: " + response.body().getData());

                            if (response.body().getData() != null) {
                                frequentQuestionHomeArrayList.addAll(response.body().getData());
                            }

                            mAdapterFrequentQuestionHome = new FrequentQuestionHomeAdapter(frequentQuestionHomeArrayList, getContext());

                            // FAQ items use a vertical layout.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewFrequentQuestionHome.setLayoutManager(layoutManager);

                            recyclerViewFrequentQuestionHome.setAdapter(mAdapterFrequentQuestionHome);

                            Log.i(TAG, "Success" + frequentQuestionHomeArrayList);
                        }

                        progressBar.setVisibility(View.GONE);
                    } else {

                        progressBar.setVisibility(View.GONE);

                        try {
                            try {
                                JSONObject error = new JSONObject(response.errorBody().string());
                                String message = error.getString("message");

                                // Prefix match, so any Not Allowed variant ends the session.
                                if (message.startsWith("Not Allowed")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("not membership/membership is expired")) {
                                    // An expired membership logs out on OK, as in the other list
                                    // loaders.
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage(message);
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("crypto/rsa: verification error")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("Out of range")) {
                                    // "Out of range" empties the FAQ section without a dialog.
                                    if (getContext() != null) {
                                        if (frequentQuestionHomeArrayList.size() > 0) {
                                            frequentQuestionHomeArrayList.clear();
                                        }

                                        mAdapterFrequentQuestionHome = new FrequentQuestionHomeAdapter(frequentQuestionHomeArrayList, getContext());

                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                        recyclerViewFrequentQuestionHome.setLayoutManager(layoutManager);

                                        recyclerViewFrequentQuestionHome.setAdapter(mAdapterFrequentQuestionHome);
                                    }
                                } else {
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                                getContext());
                                        alertDialog.setMessage(message);
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        alertDialog.show();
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
                public void onFailure(Call<FaqHomeResponse> call, Throwable t) {
                    // A failure shows the offline layout. Retry is the only control that hides it
                    // again.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Asks the server for the membership status and stores it, with the sales phone and upgrade
     * message, as text. It then switches the topic set to match. This request goes to
     * BaseApiFreemium whatever the stored status.
     */
    private void checkMembership() {
        progressBar.setVisibility(View.VISIBLE);

        if (getContext() != null) {
            CheckMembershipInterface checkMembershipInterface = BaseApiFreemium.getClient(getContext()).create(CheckMembershipInterface.class);

            checkMembershipInterface.getCheckMembershipData(getAccessToken(getContext()), "application/json", "application/json").enqueue(new retrofit2.Callback<CheckMembershipResponse>() {
                @Override
                public void onResponse(Call<CheckMembershipResponse> call, Response<CheckMembershipResponse> response) {
                    // Only a 200 answer changes the stored status. Error answers and failures keep
                    // the previous value.
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                            // "" + value turns each field into text. A boolean false is stored as
                            // "false", while a null is stored as "null", which getStatusMembership
                            // then treats as premium because only "false" means free.
                            editor.putString(STATUSMEMBERSHIP, "" + response.body().getData().getStatusMembership());
                            editor.putString(PHONESALES, "" + response.body().getData().getPhoneSales());
                            editor.putString(MESSAGEUPGRADE, "" + response.body().getData().getMessage());
                            editor.apply();

                            // apply() has already updated the in-memory preferences, so this read
                            // sees the value just stored.
                            if (getStatusMembership(getContext()).equals("false")) {
                                subscribeFree();
                            } else {
                                subscribeAll();
                            }
                        }

                        progressBar.setVisibility(View.GONE);
                    } else {

                        progressBar.setVisibility(View.GONE);

                        try {
                            try {
                                JSONObject error = new JSONObject(response.errorBody().string());
                                String message = error.getString("message");

                                // Any message beginning with Not Allowed ends the session here as
                                // well.
                                if (message.startsWith("Not Allowed")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("not membership/membership is expired")) {
                                    // Unlike the other loaders, an expired membership here only
                                    // shows the message. OK closes the dialog and the session
                                    // stays.
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage(message);
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else if (message.equals("crypto/rsa: verification error")) {
                                    // A verification error still ends the session with the fixed
                                    // text.
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                        alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                } else {
                                    if (getContext() != null) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                                getContext());
                                        alertDialog.setMessage(message);
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // No cancel listener is set, so dismissing behaves
                                                        // the same as the cancel used by the other generic
                                                        // dialogs.
                                                        dialog.dismiss();
                                                    }
                                                });
                                        alertDialog.show();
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
                public void onFailure(Call<CheckMembershipResponse> call, Throwable t) {
                    // A failed check keeps the stored status and topics as they were, and shows
                    // the offline layout.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }
}
