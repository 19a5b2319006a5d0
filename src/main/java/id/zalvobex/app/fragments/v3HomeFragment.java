/*
 * Builds the home screen: it wires each tap target to its destination screen and fills the banner
 * pager and content rows from authenticated Retrofit calls, plus two rows built from fixed data.
 * Remote Config is fetched on create, retry, pull-to-refresh and resume. When its app version is
 * newer than the build, an update overlay covers the screen and disables the main controls; the
 * promotion pop-up does the same. The loaders share one progress bar, an offline panel and a
 * common error scheme that can clear the session and return to login. The notification-setting
 * loader also syncs Firebase Messaging topics with the server's flags and the stored membership.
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
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.squareup.picasso.Picasso;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.BuildConfig;
import id.zalvobex.app.ChartActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.MainActivity;
import id.zalvobex.app.NotificationActivity;
import id.zalvobex.app.PopUpPromotionService;
import id.zalvobex.app.ProfileActivity;
import id.zalvobex.app.Qna2Activity;
import id.zalvobex.app.Qna2DetailMyQuestionActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.adapters.v3AnalysisHomeAdapter;
import id.zalvobex.app.adapters.v3BannerAdapter;
import id.zalvobex.app.adapters.v3EducationHomeAdapter;
import id.zalvobex.app.adapters.v3HighlightHomeAdapter;
import id.zalvobex.app.adapters.v3LiveEventHomeAdapter;
import id.zalvobex.app.adapters.v3OnlineClassAdapter;
import id.zalvobex.app.adapters.v3SocialMediaAdapter;
import id.zalvobex.app.adapters.v3StockPickHomeAdapter;
import id.zalvobex.app.models.v3AnalysisHome;
import id.zalvobex.app.models.v3Banner;
import id.zalvobex.app.models.v3EducationHome;
import id.zalvobex.app.models.v3HighlightHome;
import id.zalvobex.app.models.v3LiveEventHome;
import id.zalvobex.app.models.v3OnlineClass;
import id.zalvobex.app.models.v3PopUpPromotion;
import id.zalvobex.app.models.v3SocialMedia;
import id.zalvobex.app.models.v3StockPickHome;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.NotificationSettingInterface;
import id.zalvobex.app.rest.interfaces.NotificationSettingUpdateInterface;
import id.zalvobex.app.rest.interfaces.v3AnalysisHomeInterface;
import id.zalvobex.app.rest.interfaces.v3BannerInterface;
import id.zalvobex.app.rest.interfaces.v3EducationHomeInterface;
import id.zalvobex.app.rest.interfaces.v3ForYouHomeInterface;
import id.zalvobex.app.rest.interfaces.v3HighlightHomeInterface;
import id.zalvobex.app.rest.interfaces.v3LiveEventHomeInterface;
import id.zalvobex.app.rest.interfaces.v3PopUpPromotionInterface;
import id.zalvobex.app.rest.interfaces.v3StockPickHomeInterface;
import id.zalvobex.app.rest.responses.NotificationSettingResponse;
import id.zalvobex.app.rest.responses.NotificationSettingUpdateResponse;
import id.zalvobex.app.rest.responses.v3AnalysisHomeResponse;
import id.zalvobex.app.rest.responses.v3BannerResponse;
import id.zalvobex.app.rest.responses.v3EducationHomeResponse;
import id.zalvobex.app.rest.responses.v3ForYouHomeResponse;
import id.zalvobex.app.rest.responses.v3HighlightHomeResponse;
import id.zalvobex.app.rest.responses.v3LiveEventHomeResponse;
import id.zalvobex.app.rest.responses.v3PopUpPromotionResponse;
import id.zalvobex.app.rest.responses.v3StockPickHomeResponse;
import id.zalvobex.app.v3AnalysisActivity;
import id.zalvobex.app.v3AnalysisDetailActivity;
import id.zalvobex.app.v3EducationActivity;
import id.zalvobex.app.v3EducationDetailActivity;
import id.zalvobex.app.v3HighlightActivity;
import id.zalvobex.app.v3LiveEventActivity;
import id.zalvobex.app.v3PopUpPromotionDetailActivity;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Home screen fragment. Declares the home screen's views, adapters, data lists
 * and constant strings, plus the constructors.
 */
public class v3HomeFragment extends Fragment {
    private static final String TAG = "HomeFragment";
    /**
     * Root view inflated in onCreateView and returned to the framework. Every other view field is
     * looked up from it, so none of them is set until onCreateView has run with a non-null
     * context. Callbacks and listeners later in the class use those fields without null checks,
     * which relies on this order.
     */
    private View homeView;

    /**
     * Created in onCreateView only when a context is available. It is used there to log one
     * home_view event per view creation and to set the analytics user id to the stored user id.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private ImageView imgProfile;
    private LinearLayout navigationProfile;
    /**
     * Swapped between two drawables by the stored notification flag: "0" gives the plain icon and
     * any other value gives the active one. This runs in onCreateView and again in every onResume,
     * so returning from another screen picks up a flag changed there.
     */
    private ImageView imgNotification;
    private LinearLayout navigationNotification;

    private ViewPager viewPagerV3Banner;
    private v3BannerAdapter mAdapterV3Banner;
    /**
     * Backs the banner pager. The list object is final and every banner adapter built in this
     * class receives this same object. Loaders clear and refill it in place, then build a new
     * adapter around it. Initial setup, overlay changes and onResume also build adapters over it,
     * sometimes before any banner data has arrived.
     */
    private final ArrayList<v3Banner> v3BannerArrayList = new ArrayList<>();

    private DotsIndicator dotsIndicator;
    /**
     * Index of the banner page the auto-rotation last moved to. Only change_page advances it. It
     * is not reset when an adapter is rebuilt and the pager jumps back to item 0, so the next tick
     * continues from the stored index rather than from page 0.
     */
    private Integer pageBanner = 0;
    /**
     * Bound to the main Looper so the rotation runnable may touch the pager from the main thread.
     * It is a field so that onDestroyView can cancel the pending tick and end the rotation
     * together with the view.
     */
    private final Handler bannerHandler = new Handler(Looper.getMainLooper());

    private RecyclerView recyclerViewV3Highlight;
    private v3HighlightHomeAdapter mAdapterV3Highlight;
    /**
     * Highlight row data. Like the other server-backed list fields, it is cleared before each
     * successful or "Out of range" response is applied. The row therefore shows only the latest
     * result and never accumulates items across refreshes.
     */
    private final ArrayList<v3HighlightHome> v3HighlightArrayList = new ArrayList<>();

    private RecyclerView recyclerViewV3StockPick;
    private v3StockPickHomeAdapter mAdapterV3StockPick;
    /**
     * Stock-pick row data, shown as a single horizontal row. The loader does not check membership
     * before requesting it; the server's error message decides between the upgrade screen, a
     * logout and a plain dialog.
     */
    private final ArrayList<v3StockPickHome> v3StockPickArrayList =
            new ArrayList<>();

    private RecyclerView recyclerViewV3LiveEvent;
    private v3LiveEventHomeAdapter mAdapterV3LiveEvent;
    /**
     * Live-event row data, refilled in the same replace-and-rebind way as the other rows.
     */
    private final ArrayList<v3LiveEventHome> v3LiveEventArrayList =
            new ArrayList<>();

    private RecyclerView recyclerViewV3Education;
    private v3EducationHomeAdapter mAdapterV3Education;
    /**
     * Education row data, laid out as a two-row horizontal grid like the highlight row.
     */
    private final ArrayList<v3EducationHome> v3EducationArrayList =
            new ArrayList<>();

    private RecyclerView recyclerViewV3Analysis;
    private v3AnalysisHomeAdapter mAdapterV3Analysis;
    /**
     * Analysis row data, shown as a single horizontal row.
     */
    private final ArrayList<v3AnalysisHome> v3AnalysisArrayList =
            new ArrayList<>();

    private RecyclerView recyclerViewV3OnlineClass;
    private v3OnlineClassAdapter mAdapterV3OnlineClass;
    /**
     * Filled only by addDataOnlineClassHome, with two fixed entries built in code. No network call
     * touches it, and it is rebuilt only at view creation.
     */
    private final ArrayList<v3OnlineClass> v3OnlineClassArrayList =
            new ArrayList<>();

    private RecyclerView recyclerViewV3SocialMedia;
    private v3SocialMediaAdapter mAdapterV3SocialMedia;
    /**
     * Filled only by addDataSocialMediaHome, with two fixed entries built in code. Retry, refresh
     * and resume do not rebuild it.
     */
    private final ArrayList<v3SocialMedia> v3SocialMediaArrayList =
            new ArrayList<>();

    /**
     * Section header links. Each one's click handler below opens the full screen for its section,
     * and txtV3StockPick branches on membership. The highlight, live-event, education and analysis
     * links are among the controls disabled while an overlay is up.
     */
    private TextView txtV3Highlight;
    private TextView txtV3StockPick;
    private TextView txtV3LiveEvent;
    private TextView txtV3Education;
    private TextView txtV3Analysis;
    private TextView txtV3OnlineClass;
    private TextView txtV3SocialMedia;

    /**
     * Mutually exclusive by membership: cardAdaPertanyaan is shown when the stored status is
     * exactly "true", and cardUpgradeSekarang in every other case. Both are re-evaluated on each
     * onResume, so a membership change on another screen shows up on return.
     */
    private CardView cardAdaPertanyaan;
    private CardView cardUpgradeSekarang;

    private Toolbar toolbar;
    /**
     * Single progress bar shared by every network loader. Each call shows it and each response
     * hides it, so the first response to arrive hides it even while other requests are still
     * pending.
     */
    private ProgressBar progressBar;
    private LinearLayout btnRetry;
    /**
     * Shown by a loader's onFailure, which means no HTTP response arrived at all. Only the retry
     * button and pull-to-refresh hide it again, and both then reload every server-backed section.
     */
    private LinearLayout layoutOffline;

    /**
     * Promotion pop-up overlay. Its visibility is the state other code reads: the row touch
     * interceptors, the banner adapter flag and the banner loader all test it directly rather than
     * a separate boolean. The close icon hides it and re-enables the controls.
     */
    private LinearLayout layoutPopUp;
    private ImageView imgPopUp;
    private ImageView imgPopUpClose;
    private ProgressBar progressBarPopUp;

    /**
     * Update overlay, shown when Remote Config reports a version newer than the build. No branch
     * in this class sets it back to GONE. Once shown, it stays for the life of this view, and the
     * controls it disabled stay disabled unless a pop-up path re-enables them.
     */
    private LinearLayout layoutPopUpUpdateApps;
    private CardView btnUpdateApps;

    /**
     * Target of the for-you card's tap. forYouId stays 0 and forYouType stays blank until a
     * for-you load returns at least one item. The tap handler treats that state as nothing loaded
     * and requests the item again instead of opening a screen.
     */
    private Integer forYouId = 0;
    private String forYouType = "";

    /**
     * In-code values held until Remote Config delivers its own. Every successful fetch overwrites
     * all four message and number fields and writes them to the log.
     */
    private String UPGRADE_FREE_WHATSAPP_MESSAGE =
            "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20ExampleApp.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    private String UPGRADE_FREE_WHATSAPP_NO = "6280000000001";
    private String SUPPORT_WHATSAPP_MESSAGE =
            "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20ExampleApp...%20:)";
    private String SUPPORT_WHATSAPP_NO = "6280000000002";

    /**
     * Latest published version as reported by Remote Config. Each comparison runs right after a
     * successful fetch has overwritten this field, so only the fetched value ever takes part. It
     * must split on dots into at least three integer parts; otherwise parseInt or the array index
     * throws inside the completion callback.
     */
    private String ANDROID_APP_VERSION = "2.2.0";

    /**
     * Tap targets that come in a premium and a freemium form, plus the analysis and live-event
     * tiles. The freemium ones are shown only when membership is not "true" and always lead to the
     * upgrade screen.
     */
    private LinearLayout layoutChart;
    private LinearLayout layoutForYou;
    private LinearLayout layoutForYouContent;
    private TextView txtForYouContent;
    private LinearLayout layoutForYouFreemium;
    private LinearLayout layoutLiveEvent;
    private LinearLayout layoutAnalysis;
    private LinearLayout layoutQna;
    private LinearLayout layoutChartFreemium;
    private LinearLayout layoutQnaFreemium;

    /**
     * Made visible only after a for-you load returns at least one item, and hidden when that list
     * comes back empty. An "Out of range" error leaves its visibility unchanged.
     */
    private CardView cardForYou;

    /**
     * Static, so it is shared by all instances and outlives each one. The one-argument constructor
     * overwrites it, and the no-argument one leaves whatever an earlier instance stored. It
     * receives true when an overlay or the offline panel appears, and false when the pop-up is
     * closed or cleared, on retry and on refresh.
     */
    private static LayoutDetailListener layoutDetailListener;

    /**
     * Leaves the static listener as it is. The framework uses this form when it recreates the
     * fragment itself, so a recreated instance keeps calling the listener an earlier instance
     * registered.
     */
    public v3HomeFragment() {

    }

    /**
     * Stores the listener in the static field and so replaces the one set by any earlier instance,
     * including one still on screen.
     */
    public v3HomeFragment(LayoutDetailListener layoutDetailListener) {

        v3HomeFragment.layoutDetailListener = layoutDetailListener;
    }

    /**
     * Adds nothing beyond the superclass; all view setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Stops the banner rotation before the view goes away. Without this, the pending runnable
     * would keep rescheduling itself on the main Looper and keep moving a pager that is no longer
     * attached.
     */
    @Override
    public void onDestroyView() {
        bannerHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Does all the wiring in one pass: it logs analytics, looks up views, starts the config fetch,
     * applies membership and pop-up state, installs listeners, and starts the loaders last. The
     * loaders come last so that every view field their callbacks touch is already set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        homeView = inflater.inflate(R.layout.fragment_v3_home, container, false);

        // Without a context nothing can be looked up or loaded. The fragment is detached and
        // reattached through its manager so the view is built again later; the view returned on
        // this pass has no listeners or data.
        if (getContext() == null) {
            getParentFragmentManager().beginTransaction().detach(this).attach(this).commit();
        } else {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            Bundle params = new Bundle();

            // Any stored status other than "false" is logged as premium here, while the visibility
            // checks below treat anything other than "true" as free. The two agree only when the
            // value is exactly one of those two strings.
            if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                params.putString("user_membership", "freemium");
            } else {
                params.putString("user_membership", "premium");
            }

            params.putString("user_id", BaseActivity.getUserId(getContext()));

            mFirebaseAnalytics.logEvent("home_view", params);

            mFirebaseAnalytics.setUserId(BaseActivity.getUserId(getContext()));

            // All of these lookups must finish before the config fetch, listeners and loaders
            // below, because their callbacks use the fields without null checks.
            progressBar = homeView.findViewById(R.id.progress_bar);
            progressBarPopUp = homeView.findViewById(R.id.progress_bar_pop_up);
            toolbar = homeView.findViewById(R.id.toolbar);
            layoutOffline = homeView.findViewById(R.id.layout_offline);
            btnRetry = homeView.findViewById(R.id.btn_retry);
            layoutPopUp = homeView.findViewById(R.id.layout_pop_up);
            imgPopUp = homeView.findViewById(R.id.img_pop_up);
            imgPopUpClose = homeView.findViewById(R.id.img_pop_up_close);
            layoutPopUpUpdateApps = homeView.findViewById(R.id.layout_pop_up_update_apps);
            btnUpdateApps = homeView.findViewById(R.id.btn_update_apps);
            viewPagerV3Banner = homeView.findViewById(R.id.view_pager_banner);
            dotsIndicator = homeView.findViewById(R.id.dots_indicator);
            imgNotification = homeView.findViewById(R.id.img_notification);
            imgProfile = homeView.findViewById(R.id.img_profile);
            navigationNotification = homeView.findViewById(R.id.navigation_notification);
            navigationProfile = homeView.findViewById(R.id.navigation_profile);
            recyclerViewV3Highlight = homeView.findViewById(R.id.rv_highlight);
            recyclerViewV3StockPick = homeView.findViewById(R.id.rv_stock_pick);
            recyclerViewV3LiveEvent = homeView.findViewById(R.id.rv_live_event);
            recyclerViewV3Education = homeView.findViewById(R.id.rv_education);
            recyclerViewV3Analysis = homeView.findViewById(R.id.rv_analysis);
            recyclerViewV3OnlineClass = homeView.findViewById(R.id.rv_online_class);
            recyclerViewV3SocialMedia = homeView.findViewById(R.id.rv_social_media);
            txtV3Highlight = homeView.findViewById(R.id.txt_highlight_semua);
            txtV3StockPick = homeView.findViewById(R.id.txt_stock_pick_semua);
            txtV3LiveEvent = homeView.findViewById(R.id.txt_live_event_semua);
            txtV3Education = homeView.findViewById(R.id.txt_education_semua);
            txtV3Analysis = homeView.findViewById(R.id.txt_analysis_semua);
            txtV3OnlineClass = homeView.findViewById(R.id.txt_online_class_semua);
            txtV3SocialMedia = homeView.findViewById(R.id.txt_social_media_semua);
            layoutAnalysis = homeView.findViewById(R.id.layout_analysis);
            layoutLiveEvent = homeView.findViewById(R.id.layout_live_event);
            layoutChart = homeView.findViewById(R.id.layout_chart);
            layoutChartFreemium = homeView.findViewById(R.id.layout_chart_freemium);
            layoutQna = homeView.findViewById(R.id.layout_qna);
            layoutQnaFreemium = homeView.findViewById(R.id.layout_qna_freemium);
            cardAdaPertanyaan = homeView.findViewById(R.id.card_ada_pertanyaan);
            cardUpgradeSekarang = homeView.findViewById(R.id.card_upgrade_sekarang);
            cardForYou = homeView.findViewById(R.id.card_for_you);
            layoutForYou = homeView.findViewById(R.id.layout_for_you);
            layoutForYouFreemium = homeView.findViewById(R.id.layout_for_you_freemium);
            txtForYouContent = homeView.findViewById(R.id.txt_for_you_content);
            layoutForYouContent = homeView.findViewById(R.id.layout_for_you_content);

            // The completion listener is registered with the activity, which makes it
            // activity-scoped. It is removed if the activity stops before the fetch finishes, and
            // the overlay logic then does not run for that fetch.
            if (getActivity() != null) {
                FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

                // With a 3600-second minimum interval, a fetch within an hour of the last
                // successful one returns cached values. Calling this on create, retry, refresh and
                // resume therefore costs at most one network fetch per hour, and a newly published
                // version may take up to that long to appear.
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();

                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

                // fetchAndActivate fetches and activates in one task. Its Boolean result only says
                // whether the activated values changed; the branch below reads the values in
                // either case.
                mFirebaseRemoteConfig.fetchAndActivate()
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                // A failed fetch is only logged. The fields keep their previous
                                // values and the update overlay is left as it is.
                                if (task.isSuccessful()) {
                                    boolean updated = task.getResult();
                                    Log.d("HomeFragment", "Config params updated: " + updated);

                                    // getString reads the activated values. After success these
                                    // fields hold the latest active config even when the Boolean
                                    // result is false because nothing changed.
                                    UPGRADE_FREE_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_MESSAGE");
                                    UPGRADE_FREE_WHATSAPP_NO = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_NO");
                                    SUPPORT_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_MESSAGE");
                                    SUPPORT_WHATSAPP_NO = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_NO");
                                    ANDROID_APP_VERSION = mFirebaseRemoteConfig.getString("ANDROID_APP_VERSION");

                                    Log.i("HomeFragment", "UPGRADE_FREE_WHATSAPP_MESSAGE: " + UPGRADE_FREE_WHATSAPP_MESSAGE);
                                    Log.i("HomeFragment", "UPGRADE_FREE_WHATSAPP_NO: " + UPGRADE_FREE_WHATSAPP_NO);
                                    Log.i("HomeFragment", "SUPPORT_WHATSAPP_MESSAGE: " + SUPPORT_WHATSAPP_MESSAGE);
                                    Log.i("HomeFragment", "SUPPORT_WHATSAPP_NO: " + SUPPORT_WHATSAPP_NO);
                                    Log.i("HomeFragment", "ANDROID_APP_VERSION: " + ANDROID_APP_VERSION);

                                    // Show the update pop-up when the remote version is newer than 2.3.1
                                    String[] versionName_latest = ANDROID_APP_VERSION.split("\\.");
                                    // Both versions are split on dots and each part is parsed as
                                    // an integer. This ranks "2.10.0" above "2.9.0", where a plain
                                    // string comparison would not.
                                    String[] versionName_user = BuildConfig.VERSION_NAME.split("\\.");

                                    // Shows the overlay only when the fetched version is strictly
                                    // newer. Traced: fetched 3.0.0 against installed 2.9.9 takes
                                    // the outer else; 2.4.0 against 2.3.7 takes the minor else;
                                    // 2.3.2 against 2.3.1 passes the patch test. 2.3.1 against
                                    // 2.3.1, 2.2.9 against 2.3.0 and 1.9.9 against 2.0.0 all fall
                                    // through and change nothing.
                                    if (Integer.parseInt(versionName_latest[0]) >= Integer.parseInt(versionName_user[0])) {
                                        if (Integer.parseInt(versionName_latest[0]) == Integer.parseInt(versionName_user[0])) {
                                            if (Integer.parseInt(versionName_latest[1]) >= Integer.parseInt(versionName_user[1])) {
                                                if (Integer.parseInt(versionName_latest[1]) == Integer.parseInt(versionName_user[1])) {
                                                    if (Integer.parseInt(versionName_latest[2]) > Integer.parseInt(versionName_user[2])) {
                                                        // Every branch repeats three steps: show the
                                                        // overlay, call the listener with true, then disable
                                                        // sixteen controls. The stock-pick, online-class and
                                                        // social-media links are not in that set.
                                                        layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                        layoutDetailListener.LayoutDetailListener(true, false);

                                                        // Disabling stops these views from taking taps while
                                                        // the overlay sits on top. The four content rows are
                                                        // blocked separately by the touch interceptors
                                                        // installed further down, which read overlay
                                                        // visibility instead of an enabled flag.
                                                        txtV3Highlight.setEnabled(false);
                                                        txtV3LiveEvent.setEnabled(false);
                                                        txtV3Education.setEnabled(false);
                                                        txtV3Analysis.setEnabled(false);
                                                        layoutAnalysis.setEnabled(false);
                                                        layoutLiveEvent.setEnabled(false);
                                                        layoutChart.setEnabled(false);
                                                        layoutChartFreemium.setEnabled(false);
                                                        layoutQna.setEnabled(false);
                                                        layoutQnaFreemium.setEnabled(false);
                                                        layoutForYou.setEnabled(false);
                                                        layoutForYouFreemium.setEnabled(false);
                                                        cardAdaPertanyaan.setEnabled(false);
                                                        cardUpgradeSekarang.setEnabled(false);
                                                        navigationNotification.setEnabled(false);
                                                        navigationProfile.setEnabled(false);

                                                        // The banner adapter receives its flag only at
                                                        // construction. Switching it to false means building
                                                        // a new adapter, attaching it and rebinding the
                                                        // dots, which also puts the pager back on its first
                                                        // page.
                                                        mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);
                                                        viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                                        viewPagerV3Banner.setCurrentItem(0);
                                                        dotsIndicator.setViewPager(viewPagerV3Banner);
                                                    }
                                                } else {
                                                    // Reached when the major parts match and the fetched
                                                    // minor part is higher, e.g. fetched 2.4.0 against
                                                    // installed 2.3.9. The patch part is not consulted.
                                                    layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                    layoutDetailListener.LayoutDetailListener(true, false);

                                                    txtV3Highlight.setEnabled(false);
                                                    txtV3LiveEvent.setEnabled(false);
                                                    txtV3Education.setEnabled(false);
                                                    txtV3Analysis.setEnabled(false);
                                                    layoutAnalysis.setEnabled(false);
                                                    layoutLiveEvent.setEnabled(false);
                                                    layoutChart.setEnabled(false);
                                                    layoutChartFreemium.setEnabled(false);
                                                    layoutQna.setEnabled(false);
                                                    layoutQnaFreemium.setEnabled(false);
                                                    layoutForYou.setEnabled(false);
                                                    layoutForYouFreemium.setEnabled(false);
                                                    cardAdaPertanyaan.setEnabled(false);
                                                    cardUpgradeSekarang.setEnabled(false);
                                                    navigationNotification.setEnabled(false);
                                                    navigationProfile.setEnabled(false);

                                                    mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);
                                                    viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                                    viewPagerV3Banner.setCurrentItem(0);
                                                    dotsIndicator.setViewPager(viewPagerV3Banner);
                                                }
                                            }
                                        } else {
                                            // Reached when the fetched major part is higher, e.g.
                                            // 3.0.0 against 2.9.9. Minor and patch parts are not
                                            // consulted, so 3.0.0 against 2.9.12 also shows the
                                            // overlay.
                                            layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                            layoutDetailListener.LayoutDetailListener(true, false);

                                            txtV3Highlight.setEnabled(false);
                                            txtV3LiveEvent.setEnabled(false);
                                            txtV3Education.setEnabled(false);
                                            txtV3Analysis.setEnabled(false);
                                            layoutAnalysis.setEnabled(false);
                                            layoutLiveEvent.setEnabled(false);
                                            layoutChart.setEnabled(false);
                                            layoutChartFreemium.setEnabled(false);
                                            layoutQna.setEnabled(false);
                                            layoutQnaFreemium.setEnabled(false);
                                            layoutForYou.setEnabled(false);
                                            layoutForYouFreemium.setEnabled(false);
                                            cardAdaPertanyaan.setEnabled(false);
                                            cardUpgradeSekarang.setEnabled(false);
                                            navigationNotification.setEnabled(false);
                                            navigationProfile.setEnabled(false);

                                            mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);
                                            viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                            viewPagerV3Banner.setCurrentItem(0);
                                            dotsIndicator.setViewPager(viewPagerV3Banner);
                                        }
                                    }
                                } else {
                                    Log.d("HomeFragment", "Config params updated: Fetch failed");
                                }
                            }
                        });
            }

            // Sets the initial state for the notification icon, the membership-dependent views and
            // the promotion pop-up. onResume repeats the first two, so changes made on other
            // screens are reflected on return.
            if (getContext() != null) {
                //flag notif
                if (BaseActivity.getFlagNotif(getContext()).equals("0")) {
                    // Only the exact value "0" shows the plain icon; any other value, including an
                    // unexpected one, shows the active icon.
                    imgNotification.setImageResource(R.drawable.v3_notification);
                } else {
                    imgNotification.setImageResource(R.drawable.v3_notification_active);
                }

                // Premium shows the question card and hides the three freemium placeholders. Any
                // other stored value, not only "false", gives the free layout.
                if (BaseActivity.getStatusMembership(getContext()).equals("true")) {
                    cardAdaPertanyaan.setVisibility(View.VISIBLE);
                    cardUpgradeSekarang.setVisibility(View.GONE);
                    layoutChartFreemium.setVisibility(View.GONE);
                    layoutQnaFreemium.setVisibility(View.GONE);
                    layoutForYouFreemium.setVisibility(View.GONE);
                } else {
                    cardAdaPertanyaan.setVisibility(View.GONE);
                    cardUpgradeSekarang.setVisibility(View.VISIBLE);
                    layoutChartFreemium.setVisibility(View.VISIBLE);
                    layoutQnaFreemium.setVisibility(View.VISIBLE);
                    layoutForYouFreemium.setVisibility(View.VISIBLE);
                }

                // The stored PopUpPromotion flag acts as a one-shot trigger. When it is "true", it
                // is written back to "false" before the request, so the pop-up is requested once
                // each time the flag is set. Later creates, retries and refreshes skip the request
                // and hide the overlay.
                if (BaseActivity.getPopUpPromotion(getContext()).equals("true")) {
                    SharedPreferences.Editor spEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                    spEditor.putString("PopUpPromotion", "false");
                    // apply writes to disk asynchronously, but the in-memory preferences change at
                    // once. Any later read in this process already sees "false".
                    spEditor.apply();

                    if (getActivity() != null) {
                        // Both branches may start the service. Starting an already running service
                        // delivers a new start request to it rather than creating a second
                        // instance.
                        getActivity().startService(new Intent(getActivity(), PopUpPromotionService.class));
                        Log.i("HomeFragment", "Started service");
                    }

                    addDataPopUpPromotion();
                } else {
                    // On this branch the service is started only when the running-service list
                    // does not already contain it. The pop-up overlay is then forced hidden.
                    if (!isMyServiceRunning(PopUpPromotionService.class, getContext())) {
                        getActivity().startService(new Intent(getActivity(), PopUpPromotionService.class));
                        Log.i("HomeFragment", "Started service");
                    }

                    layoutPopUp.setVisibility(View.GONE);
                }
            }

            // Returning true from onInterceptTouchEvent makes the RecyclerView take the gesture
            // itself, so taps and scrolls never reach the items while either overlay is visible.
            // Once both are hidden, events pass through again. The highlight, live-event,
            // education and analysis rows each get this same guard.
            recyclerViewV3Highlight.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    return (layoutPopUp.getVisibility() == View.VISIBLE) || (layoutPopUpUpdateApps.getVisibility() == View.VISIBLE);
                }
            });

            recyclerViewV3LiveEvent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    return (layoutPopUp.getVisibility() == View.VISIBLE) || (layoutPopUpUpdateApps.getVisibility() == View.VISIBLE);
                }
            });

            recyclerViewV3Education.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    return (layoutPopUp.getVisibility() == View.VISIBLE) || (layoutPopUpUpdateApps.getVisibility() == View.VISIBLE);
                }
            });

            recyclerViewV3Analysis.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    return (layoutPopUp.getVisibility() == View.VISIBLE) || (layoutPopUpUpdateApps.getVisibility() == View.VISIBLE);
                }
            });

            // Closing the promotion re-enables the same sixteen controls the overlays disable,
            // gives the banner its true flag again and then calls the listener with false.
            imgPopUpClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layoutPopUp.setVisibility(View.GONE);
                    txtV3Highlight.setEnabled(true);
                    txtV3LiveEvent.setEnabled(true);
                    txtV3Education.setEnabled(true);
                    txtV3Analysis.setEnabled(true);
                    layoutAnalysis.setEnabled(true);
                    layoutLiveEvent.setEnabled(true);
                    layoutChart.setEnabled(true);
                    layoutChartFreemium.setEnabled(true);
                    layoutQna.setEnabled(true);
                    layoutQnaFreemium.setEnabled(true);
                    layoutForYou.setEnabled(true);
                    layoutForYouFreemium.setEnabled(true);
                    cardAdaPertanyaan.setEnabled(true);
                    cardUpgradeSekarang.setEnabled(true);
                    navigationNotification.setEnabled(true);
                    navigationProfile.setEnabled(true);

                    // Rebuilding with true replaces the adapter that was built with false while
                    // the pop-up showed. Rotation is not restarted here; it resumes only if a
                    // banner load or "Out of range" calls change_page.
                    mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, true);
                    viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                    viewPagerV3Banner.setCurrentItem(0);
                    dotsIndicator.setViewPager(viewPagerV3Banner);

                    layoutDetailListener.LayoutDetailListener(false, false);
                }
            });

            // Initial banner adapter, built before any banner response. It wraps whatever the
            // shared list currently holds, and the banner loader rebuilds it when its own response
            // arrives.
            if ((layoutPopUp.getVisibility() == View.VISIBLE) || layoutPopUpUpdateApps.getVisibility() == View.VISIBLE) {
                mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);
                viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                viewPagerV3Banner.setCurrentItem(0);
                dotsIndicator.setViewPager(viewPagerV3Banner);
            } else {
                mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, true);
                viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                viewPagerV3Banner.setCurrentItem(0);
                dotsIndicator.setViewPager(viewPagerV3Banner);
            }

            // Opens the store listing with an ACTION_VIEW intent and leaves the choice of handling
            // app to the system.
            btnUpdateApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=id.zalvobex.app");
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

            // The analysis and live-event tiles open their list screens for every membership. Only
            // the chart, Q&A, for-you and stock-pick targets branch on membership.
            layoutAnalysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getContext(), v3AnalysisActivity.class);
                    startActivity(intent);
                }
            });

            layoutLiveEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getContext(), v3LiveEventActivity.class);
                    startActivity(intent);
                }
            });

            // Membership is checked at tap time rather than at setup, so a status change since the
            // view was built takes effect on the next tap.
            layoutChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseActivity.getStatusMembership(getContext()).equals("true")) {
                        final Intent intent = new Intent(getContext(), ChartActivity.class);
                        startActivity(intent);
                    } else {
                        final Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                        startActivity(intent);
                    }
                }
            });

            // The freemium variants open the upgrade screen unconditionally; they are only visible
            // when membership is not "true".
            layoutChartFreemium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                    startActivity(intent);
                }
            });

            layoutQna.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseActivity.getStatusMembership(getContext()).equals("true")) {
                        final Intent intent = new Intent(getContext(), Qna2Activity.class);
                        startActivity(intent);
                    } else {
                        final Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                        startActivity(intent);
                    }
                }
            });

            layoutQnaFreemium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                    startActivity(intent);
                }
            });

            // A premium tap opens the loaded for-you item, and a free user goes to the upgrade
            // screen.
            layoutForYou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseActivity.getStatusMembership(getContext()).equals("true")) {
                        // Both the id and the category must have been set by a successful load.
                        // Otherwise the tap requests the for-you item again, and a later tap can
                        // open it once the card has been filled.
                        if (forYouId != 0 && !forYouType.equals("")) {
                            final Intent intent;
                            // Only the two spellings "Analysis" and "analysis" pick the analysis
                            // detail screen; any other category opens the education detail screen
                            // with the same id. The title extra is passed empty, and for_you
                            // "true" marks where the screen was opened from.
                            if (forYouType.equals("Analysis") || forYouType.equals("analysis")) {
                                intent = new Intent(getContext(), v3AnalysisDetailActivity.class);
                                intent.putExtra("analysis_id", forYouId);
                                intent.putExtra("analysis_title", "");
                                intent.putExtra("for_you", "true");
                            } else {
                                intent = new Intent(getContext(), v3EducationDetailActivity.class);
                                intent.putExtra("education_id", forYouId);
                                intent.putExtra("education_title", "");
                                intent.putExtra("for_you", "true");
                            }
                            startActivity(intent);
                        } else {
                            addDataForYouHome("Next");
                        }
                    } else {
                        final Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                        startActivity(intent);
                    }
                }
            });

            layoutForYouFreemium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                    startActivity(intent);
                }
            });

            // Opens the user's own questions with position_active_qna -1 and back_to
            // "MainActivity". Those extras are read by the opened screen, not by this class.
            cardAdaPertanyaan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getContext(), Qna2DetailMyQuestionActivity.class);
                    intent.putExtra("position_active_qna", -1);
                    intent.putExtra("back_to", "MainActivity");
                    startActivity(intent);
                }
            });

            cardUpgradeSekarang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                    startActivity(intent);
                }
            });

            txtV3Highlight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getContext(), v3HighlightActivity.class);
                    startActivity(intent);
                }
            });

            // Premium users go to MainActivity with the fragment_active extra set to
            // "LiveTrading"; everyone else gets the upgrade screen.
            txtV3StockPick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseActivity.getStatusMembership(getContext()).equals("true")) {
                        final Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("fragment_active", "LiveTrading");
                        startActivity(intent);
                    } else {
                        final Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                        startActivity(intent);
                    }
                }
            });

            txtV3LiveEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getContext(), v3LiveEventActivity.class);
                    startActivity(intent);
                }
            });

            txtV3Education.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getContext(), v3EducationActivity.class);
                    startActivity(intent);
                }
            });

            txtV3Analysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getContext(), v3AnalysisActivity.class);
                    startActivity(intent);
                }
            });

            txtV3OnlineClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            txtV3SocialMedia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            navigationNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getContext(), NotificationActivity.class);
                    startActivity(intent);
                }
            });

            navigationProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getContext(), ProfileActivity.class);
                    startActivity(intent);
                }
            });

            // Retry repeats the create-time sequence: it hides the offline panel, calls the
            // listener with false, refetches config, reapplies the pop-up rule and reruns eight
            // loaders. The two fixed rows are not rebuilt, since their data comes from code.
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layoutOffline.setVisibility(View.GONE);
                    layoutDetailListener.LayoutDetailListener(false, false);

                    if (getActivity() != null) {
                        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

                        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();

                        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

                        // Same fetch and version logic as in onCreateView. The same block appears
                        // for create, retry, refresh and resume, so a change to the version rule
                        // must be made in all four.
                        mFirebaseRemoteConfig.fetchAndActivate()
                                .addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Boolean> task) {
                                        if (task.isSuccessful()) {
                                            boolean updated = task.getResult();
                                            Log.d("HomeFragment", "Config params updated: " + updated);

                                            UPGRADE_FREE_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_MESSAGE");
                                            UPGRADE_FREE_WHATSAPP_NO = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_NO");
                                            SUPPORT_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_MESSAGE");
                                            SUPPORT_WHATSAPP_NO = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_NO");
                                            ANDROID_APP_VERSION = mFirebaseRemoteConfig.getString("ANDROID_APP_VERSION");

                                            Log.i("HomeFragment", "UPGRADE_FREE_WHATSAPP_MESSAGE: " + UPGRADE_FREE_WHATSAPP_MESSAGE);
                                            Log.i("HomeFragment", "UPGRADE_FREE_WHATSAPP_NO: " + UPGRADE_FREE_WHATSAPP_NO);
                                            Log.i("HomeFragment", "SUPPORT_WHATSAPP_MESSAGE: " + SUPPORT_WHATSAPP_MESSAGE);
                                            Log.i("HomeFragment", "SUPPORT_WHATSAPP_NO: " + SUPPORT_WHATSAPP_NO);
                                            Log.i("HomeFragment", "ANDROID_APP_VERSION: " + ANDROID_APP_VERSION);

                                            // Show the update pop-up when the remote version is newer than 2.3.1
                                            String[] versionName_latest = ANDROID_APP_VERSION.split("\\.");
                                            String[] versionName_user = BuildConfig.VERSION_NAME.split("\\.");

                                            if (Integer.parseInt(versionName_latest[0]) >= Integer.parseInt(versionName_user[0])) {
                                                if (Integer.parseInt(versionName_latest[0]) == Integer.parseInt(versionName_user[0])) {
                                                    if (Integer.parseInt(versionName_latest[1]) >= Integer.parseInt(versionName_user[1])) {
                                                        if (Integer.parseInt(versionName_latest[1]) == Integer.parseInt(versionName_user[1])) {
                                                            if (Integer.parseInt(versionName_latest[2]) > Integer.parseInt(versionName_user[2])) {
                                                                layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                                layoutDetailListener.LayoutDetailListener(true, false);

                                                                txtV3Highlight.setEnabled(false);
                                                                txtV3LiveEvent.setEnabled(false);
                                                                txtV3Education.setEnabled(false);
                                                                txtV3Analysis.setEnabled(false);
                                                                layoutAnalysis.setEnabled(false);
                                                                layoutLiveEvent.setEnabled(false);
                                                                layoutChart.setEnabled(false);
                                                                layoutChartFreemium.setEnabled(false);
                                                                layoutQna.setEnabled(false);
                                                                layoutQnaFreemium.setEnabled(false);
                                                                layoutForYou.setEnabled(false);
                                                                layoutForYouFreemium.setEnabled(false);
                                                                cardAdaPertanyaan.setEnabled(false);
                                                                cardUpgradeSekarang.setEnabled(false);
                                                                navigationNotification.setEnabled(false);
                                                                navigationProfile.setEnabled(false);

                                                                mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);
                                                                viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                                                viewPagerV3Banner.setCurrentItem(0);
                                                                dotsIndicator.setViewPager(viewPagerV3Banner);
                                                            }
                                                        } else {
                                                            layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                            layoutDetailListener.LayoutDetailListener(true, false);

                                                            txtV3Highlight.setEnabled(false);
                                                            txtV3LiveEvent.setEnabled(false);
                                                            txtV3Education.setEnabled(false);
                                                            txtV3Analysis.setEnabled(false);
                                                            layoutAnalysis.setEnabled(false);
                                                            layoutLiveEvent.setEnabled(false);
                                                            layoutChart.setEnabled(false);
                                                            layoutChartFreemium.setEnabled(false);
                                                            layoutQna.setEnabled(false);
                                                            layoutQnaFreemium.setEnabled(false);
                                                            layoutForYou.setEnabled(false);
                                                            layoutForYouFreemium.setEnabled(false);
                                                            cardAdaPertanyaan.setEnabled(false);
                                                            cardUpgradeSekarang.setEnabled(false);
                                                            navigationNotification.setEnabled(false);
                                                            navigationProfile.setEnabled(false);

                                                            mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);
                                                            viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                                            viewPagerV3Banner.setCurrentItem(0);
                                                            dotsIndicator.setViewPager(viewPagerV3Banner);
                                                        }
                                                    }
                                                } else {
                                                    layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                    layoutDetailListener.LayoutDetailListener(true, false);

                                                    txtV3Highlight.setEnabled(false);
                                                    txtV3LiveEvent.setEnabled(false);
                                                    txtV3Education.setEnabled(false);
                                                    txtV3Analysis.setEnabled(false);
                                                    layoutAnalysis.setEnabled(false);
                                                    layoutLiveEvent.setEnabled(false);
                                                    layoutChart.setEnabled(false);
                                                    layoutChartFreemium.setEnabled(false);
                                                    layoutQna.setEnabled(false);
                                                    layoutQnaFreemium.setEnabled(false);
                                                    layoutForYou.setEnabled(false);
                                                    layoutForYouFreemium.setEnabled(false);
                                                    cardAdaPertanyaan.setEnabled(false);
                                                    cardUpgradeSekarang.setEnabled(false);
                                                    navigationNotification.setEnabled(false);
                                                    navigationProfile.setEnabled(false);

                                                    mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);
                                                    viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                                    viewPagerV3Banner.setCurrentItem(0);
                                                    dotsIndicator.setViewPager(viewPagerV3Banner);
                                                }
                                            }
                                        } else {
                                            Log.d("HomeFragment", "Config params updated: Fetch failed");
                                        }
                                    }
                                });
                    }

                    // Same one-shot pop-up rule as at creation. A retry shows the promotion only
                    // if the flag has been set to "true" again since the last read.
                    if (BaseActivity.getPopUpPromotion(getContext()).equals("true")) {
                        SharedPreferences.Editor spEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                        spEditor.putString("PopUpPromotion", "false");
                        spEditor.apply();

                        if (getActivity() != null) {
                            getActivity().startService(new Intent(getActivity(), PopUpPromotionService.class));
                            Log.i("HomeFragment", "Started service");
                        }

                        addDataPopUpPromotion();
                    } else {
                        if (!isMyServiceRunning(PopUpPromotionService.class, getContext())) {
                            getActivity().startService(new Intent(getActivity(), PopUpPromotionService.class));
                            Log.i("HomeFragment", "Started service");
                        }

                        layoutPopUp.setVisibility(View.GONE);
                    }

                    // The loaders are independent and run concurrently, and their responses can
                    // arrive in any order. None of them may depend on another's result.
                    addDataNotificationSetting();
                    addDataForYouHome("");
                    addDataBannerHome();
                    addDataHighlightHome();
                    addDataStockPickHome();
                    addDataLiveEventHome();
                    addDataEducationHome();
                    addDataAnalysisHome();
                }
            });

            // Pull-to-refresh runs the same sequence as the retry button, including the config
            // fetch and the one-shot pop-up check.
            final SwipeRefreshLayout pullToRefresh = homeView.findViewById(R.id.pullToRefresh);
            pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    layoutOffline.setVisibility(View.GONE);
                    layoutDetailListener.LayoutDetailListener(false, false);
                    if (getActivity() != null) {
                        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

                        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();

                        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

                        mFirebaseRemoteConfig.fetchAndActivate()
                                .addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Boolean> task) {
                                        if (task.isSuccessful()) {
                                            boolean updated = task.getResult();
                                            Log.d("HomeFragment", "Config params updated: " + updated);

                                            UPGRADE_FREE_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_MESSAGE");
                                            UPGRADE_FREE_WHATSAPP_NO = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_NO");
                                            SUPPORT_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_MESSAGE");
                                            SUPPORT_WHATSAPP_NO = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_NO");
                                            ANDROID_APP_VERSION = mFirebaseRemoteConfig.getString("ANDROID_APP_VERSION");

                                            Log.i("HomeFragment", "UPGRADE_FREE_WHATSAPP_MESSAGE: " + UPGRADE_FREE_WHATSAPP_MESSAGE);
                                            Log.i("HomeFragment", "UPGRADE_FREE_WHATSAPP_NO: " + UPGRADE_FREE_WHATSAPP_NO);
                                            Log.i("HomeFragment", "SUPPORT_WHATSAPP_MESSAGE: " + SUPPORT_WHATSAPP_MESSAGE);
                                            Log.i("HomeFragment", "SUPPORT_WHATSAPP_NO: " + SUPPORT_WHATSAPP_NO);
                                            Log.i("HomeFragment", "ANDROID_APP_VERSION: " + ANDROID_APP_VERSION);

                                            // Show the update pop-up when the remote version is newer than 2.3.1
                                            String[] versionName_latest = ANDROID_APP_VERSION.split("\\.");
                                            String[] versionName_user = BuildConfig.VERSION_NAME.split("\\.");

                                            if (Integer.parseInt(versionName_latest[0]) >= Integer.parseInt(versionName_user[0])) {
                                                if (Integer.parseInt(versionName_latest[0]) == Integer.parseInt(versionName_user[0])) {
                                                    if (Integer.parseInt(versionName_latest[1]) >= Integer.parseInt(versionName_user[1])) {
                                                        if (Integer.parseInt(versionName_latest[1]) == Integer.parseInt(versionName_user[1])) {
                                                            if (Integer.parseInt(versionName_latest[2]) > Integer.parseInt(versionName_user[2])) {
                                                                layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                                layoutDetailListener.LayoutDetailListener(true, false);

                                                                txtV3Highlight.setEnabled(false);
                                                                txtV3LiveEvent.setEnabled(false);
                                                                txtV3Education.setEnabled(false);
                                                                txtV3Analysis.setEnabled(false);
                                                                layoutAnalysis.setEnabled(false);
                                                                layoutLiveEvent.setEnabled(false);
                                                                layoutChart.setEnabled(false);
                                                                layoutChartFreemium.setEnabled(false);
                                                                layoutQna.setEnabled(false);
                                                                layoutQnaFreemium.setEnabled(false);
                                                                layoutForYou.setEnabled(false);
                                                                layoutForYouFreemium.setEnabled(false);
                                                                cardAdaPertanyaan.setEnabled(false);
                                                                cardUpgradeSekarang.setEnabled(false);
                                                                navigationNotification.setEnabled(false);
                                                                navigationProfile.setEnabled(false);

                                                                mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);
                                                                viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                                                viewPagerV3Banner.setCurrentItem(0);
                                                                dotsIndicator.setViewPager(viewPagerV3Banner);
                                                            }
                                                        } else {
                                                            layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                            layoutDetailListener.LayoutDetailListener(true, false);

                                                            txtV3Highlight.setEnabled(false);
                                                            txtV3LiveEvent.setEnabled(false);
                                                            txtV3Education.setEnabled(false);
                                                            txtV3Analysis.setEnabled(false);
                                                            layoutAnalysis.setEnabled(false);
                                                            layoutLiveEvent.setEnabled(false);
                                                            layoutChart.setEnabled(false);
                                                            layoutChartFreemium.setEnabled(false);
                                                            layoutQna.setEnabled(false);
                                                            layoutQnaFreemium.setEnabled(false);
                                                            layoutForYou.setEnabled(false);
                                                            layoutForYouFreemium.setEnabled(false);
                                                            cardAdaPertanyaan.setEnabled(false);
                                                            cardUpgradeSekarang.setEnabled(false);
                                                            navigationNotification.setEnabled(false);
                                                            navigationProfile.setEnabled(false);

                                                            mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);
                                                            viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                                            viewPagerV3Banner.setCurrentItem(0);
                                                            dotsIndicator.setViewPager(viewPagerV3Banner);
                                                        }
                                                    }
                                                } else {
                                                    layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                    layoutDetailListener.LayoutDetailListener(true, false);

                                                    txtV3Highlight.setEnabled(false);
                                                    txtV3LiveEvent.setEnabled(false);
                                                    txtV3Education.setEnabled(false);
                                                    txtV3Analysis.setEnabled(false);
                                                    layoutAnalysis.setEnabled(false);
                                                    layoutLiveEvent.setEnabled(false);
                                                    layoutChart.setEnabled(false);
                                                    layoutChartFreemium.setEnabled(false);
                                                    layoutQna.setEnabled(false);
                                                    layoutQnaFreemium.setEnabled(false);
                                                    layoutForYou.setEnabled(false);
                                                    layoutForYouFreemium.setEnabled(false);
                                                    cardAdaPertanyaan.setEnabled(false);
                                                    cardUpgradeSekarang.setEnabled(false);
                                                    navigationNotification.setEnabled(false);
                                                    navigationProfile.setEnabled(false);

                                                    mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);
                                                    viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                                    viewPagerV3Banner.setCurrentItem(0);
                                                    dotsIndicator.setViewPager(viewPagerV3Banner);
                                                }
                                            }
                                        } else {
                                            Log.d("HomeFragment", "Config params updated: Fetch failed");
                                        }
                                    }
                                });
                    }

                    if (BaseActivity.getPopUpPromotion(getContext()).equals("true")) {
                        SharedPreferences.Editor spEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                        spEditor.putString("PopUpPromotion", "false");
                        spEditor.apply();

                        if (getActivity() != null) {
                            getActivity().startService(new Intent(getActivity(), PopUpPromotionService.class));
                            Log.i("HomeFragment", "Started service");
                        }

                        addDataPopUpPromotion();
                    } else {
                        if (!isMyServiceRunning(PopUpPromotionService.class, getContext())) {
                            getActivity().startService(new Intent(getActivity(), PopUpPromotionService.class));
                            Log.i("HomeFragment", "Started service");
                        }

                        layoutPopUp.setVisibility(View.GONE);
                    }

                    addDataNotificationSetting();
                    addDataForYouHome("");
                    addDataBannerHome();
                    addDataHighlightHome();
                    addDataStockPickHome();
                    addDataLiveEventHome();
                    addDataEducationHome();
                    addDataAnalysisHome();

                    // The spinner is cleared as soon as the calls are queued, not when they
                    // complete. Outstanding work is shown only by the shared progress bar.
                    pullToRefresh.setRefreshing(false);
                }
            });

            // Initial loads. Each call returns as soon as its request is queued. onResume then
            // queues another notification-setting load, so on first display that loader runs
            // twice.
            addDataNotificationSetting();
            addDataForYouHome("");
            addDataBannerHome();
            addDataHighlightHome();
            addDataStockPickHome();
            addDataLiveEventHome();
            addDataEducationHome();
            addDataAnalysisHome();
            // The online-class and social-media rows are built from fixed data, only at creation,
            // and synchronously, unlike the rows above.
            addDataOnlineClassHome();
            addDataSocialMediaHome();
        }

        // Returned on both paths. On the no-context path it is the bare inflated layout, with no
        // listeners or data.
        return homeView;
    }

    /**
     * Removes this device from all twelve topics used in this class. It is called after the
     * session has been cleared, so a logged-out device stops receiving any of them. Each call
     * returns a task whose outcome is not checked.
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
     * Free-account topic set: it subscribes to three general topics and unsubscribes from eight
     * premium ones. LiveTrading is neither subscribed nor unsubscribed here, so it keeps whatever
     * state it had.
     */
    public void subscribeFree() {
        // topic untuk akun free
        // ================== topic free ==================
        FirebaseMessaging.getInstance().subscribeToTopic("Notification");
        FirebaseMessaging.getInstance().subscribeToTopic("NotificationFreemium");
        FirebaseMessaging.getInstance().subscribeToTopic("Content");
        // ================== topic free ==================

        // ================== topic premium ==================
        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("ContentPremium");

        FirebaseMessaging.getInstance().unsubscribeFromTopic("Analysis");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("AnalysisPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
        // ================== topic premium ==================
    }

    /**
     * Premium topic set: eleven subscriptions plus leaving NotificationFreemium, so a premium
     * device is not also on the free-tier notification topic. Like the other topic calls, each one
     * is asynchronous and its result is ignored.
     */
    public void subscribeAll() {
        // topic untuk akun premium
        // ================== topic free ==================
        FirebaseMessaging.getInstance().subscribeToTopic("LiveTrading");
        FirebaseMessaging.getInstance().subscribeToTopic("Notification");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationFreemium"); // unsubscribe topic untuk free
        // ================== topic free ==================

        // ================== topic premium ==================
        FirebaseMessaging.getInstance().subscribeToTopic("NotificationPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("QnA");
        FirebaseMessaging.getInstance().subscribeToTopic("QnAPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("Content");
        FirebaseMessaging.getInstance().subscribeToTopic("ContentPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("Analysis");
        FirebaseMessaging.getInstance().subscribeToTopic("AnalysisPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("EventMeeting");
        FirebaseMessaging.getInstance().subscribeToTopic("EventMeetingPremium");
        // ================== topic premium ==================
    }

    /**
     * On each resume, refreshes membership-driven visibility and the banner flag, refetches config
     * and reloads the notification settings. The content rows are not reloaded here, only on
     * create, retry and refresh.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Returning from another screen may have changed the notification flag or membership, so
        // both checks from onCreateView are repeated.
        if (getContext() != null) {
            if (BaseActivity.getFlagNotif(getContext()).equals("0")) {
                imgNotification.setImageResource(R.drawable.v3_notification);
            } else {
                imgNotification.setImageResource(R.drawable.v3_notification_active);
            }

            if (BaseActivity.getStatusMembership(getContext()).equals("true")) {
                cardAdaPertanyaan.setVisibility(View.VISIBLE);
                cardUpgradeSekarang.setVisibility(View.GONE);
                layoutChartFreemium.setVisibility(View.GONE);
                layoutQnaFreemium.setVisibility(View.GONE);
                layoutForYouFreemium.setVisibility(View.GONE);
            } else {
                cardAdaPertanyaan.setVisibility(View.GONE);
                cardUpgradeSekarang.setVisibility(View.VISIBLE);
                layoutChartFreemium.setVisibility(View.VISIBLE);
                layoutQnaFreemium.setVisibility(View.VISIBLE);
                layoutForYouFreemium.setVisibility(View.VISIBLE);
            }

            // Both overlays count here: if either is up, the adapter gets false, and otherwise
            // true. Rebuilding puts the pager back on page 0 on every resume, while the rotation
            // keeps its stored index.
            if (layoutPopUp.getVisibility() == View.VISIBLE || layoutPopUpUpdateApps.getVisibility() == View.VISIBLE) {
                mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);

                viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                viewPagerV3Banner.setCurrentItem(0);

                dotsIndicator.setViewPager(viewPagerV3Banner);
            } else {
                mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, true);

                viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                viewPagerV3Banner.setCurrentItem(0);

                dotsIndicator.setViewPager(viewPagerV3Banner);
            }
        }

        // The listener is again activity-scoped. With the one-hour minimum interval, a resume
        // within an hour of a successful fetch activates cached values instead of fetching.
        if (getActivity() != null) {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();

            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                boolean updated = task.getResult();
                                Log.d("HomeFragment", "Config params updated: " + updated);

                                UPGRADE_FREE_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_MESSAGE");
                                UPGRADE_FREE_WHATSAPP_NO = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_NO");
                                SUPPORT_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_MESSAGE");
                                SUPPORT_WHATSAPP_NO = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_NO");
                                ANDROID_APP_VERSION = mFirebaseRemoteConfig.getString("ANDROID_APP_VERSION");

                                Log.i("HomeFragment", "UPGRADE_FREE_WHATSAPP_MESSAGE: " + UPGRADE_FREE_WHATSAPP_MESSAGE);
                                Log.i("HomeFragment", "UPGRADE_FREE_WHATSAPP_NO: " + UPGRADE_FREE_WHATSAPP_NO);
                                Log.i("HomeFragment", "SUPPORT_WHATSAPP_MESSAGE: " + SUPPORT_WHATSAPP_MESSAGE);
                                Log.i("HomeFragment", "SUPPORT_WHATSAPP_NO: " + SUPPORT_WHATSAPP_NO);
                                Log.i("HomeFragment", "ANDROID_APP_VERSION: " + ANDROID_APP_VERSION);

                                // The installed version is the build's version name, not the
                                // ANDROID_APP_VERSION default.
                                String appVer = BuildConfig.VERSION_NAME;

                                // For fetched "2.3.0" and installed "2.2.5" the parts become
                                // [2,3,0] and [2,2,5]. The majors tie and the minor 3 beats 2, so
                                // the minor else-branch shows the overlay.
                                String[] arrayFetchAppVer = ANDROID_APP_VERSION.split("\\.");
                                String[] arrayAppVer = appVer.split("\\.");

                                // show the update prompt when the fetched version is newer than the installed one
                                if (Integer.parseInt(arrayFetchAppVer[0]) >= Integer.parseInt(arrayAppVer[0])) {
                                    if (Integer.parseInt(arrayFetchAppVer[0]) == Integer.parseInt(arrayAppVer[0])) {
                                        if (Integer.parseInt(arrayFetchAppVer[1]) >= Integer.parseInt(arrayAppVer[1])) {
                                            if (Integer.parseInt(arrayFetchAppVer[1]) == Integer.parseInt(arrayAppVer[1])) {
                                                if (Integer.parseInt(arrayFetchAppVer[2]) > Integer.parseInt(arrayAppVer[2])) {
                                                    layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                    // The listener gets true each time an overlay or the
                                                    // offline panel appears. It gets false only from the
                                                    // pop-up close, retry, refresh and an empty pop-up
                                                    // response.
                                                    layoutDetailListener.LayoutDetailListener(true, false);

                                                    // disable button
                                                    txtV3Highlight.setEnabled(false);
                                                    txtV3LiveEvent.setEnabled(false);
                                                    txtV3Education.setEnabled(false);
                                                    txtV3Analysis.setEnabled(false);

                                                    layoutAnalysis.setEnabled(false);
                                                    layoutLiveEvent.setEnabled(false);
                                                    layoutChart.setEnabled(false);
                                                    layoutChartFreemium.setEnabled(false);
                                                    layoutQna.setEnabled(false);
                                                    layoutQnaFreemium.setEnabled(false);
                                                    layoutForYou.setEnabled(false);
                                                    layoutForYouFreemium.setEnabled(false);

                                                    cardAdaPertanyaan.setEnabled(false);
                                                    cardUpgradeSekarang.setEnabled(false);

                                                    navigationNotification.setEnabled(false);
                                                    navigationProfile.setEnabled(false);

                                                    mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);

                                                    viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                                    viewPagerV3Banner.setCurrentItem(0);

                                                    dotsIndicator.setViewPager(viewPagerV3Banner);
                                                }
                                            } else {
                                                layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                layoutDetailListener.LayoutDetailListener(true, false);

                                                // disable button
                                                txtV3Highlight.setEnabled(false);
                                                txtV3LiveEvent.setEnabled(false);
                                                txtV3Education.setEnabled(false);
                                                txtV3Analysis.setEnabled(false);

                                                layoutAnalysis.setEnabled(false);
                                                layoutLiveEvent.setEnabled(false);
                                                layoutChart.setEnabled(false);
                                                layoutChartFreemium.setEnabled(false);
                                                layoutQna.setEnabled(false);
                                                layoutQnaFreemium.setEnabled(false);
                                                layoutForYou.setEnabled(false);
                                                layoutForYouFreemium.setEnabled(false);

                                                cardAdaPertanyaan.setEnabled(false);
                                                cardUpgradeSekarang.setEnabled(false);

                                                navigationNotification.setEnabled(false);
                                                navigationProfile.setEnabled(false);

                                                mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);

                                                viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                                viewPagerV3Banner.setCurrentItem(0);

                                                dotsIndicator.setViewPager(viewPagerV3Banner);
                                            }
                                        }
                                    } else {
                                        layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                        layoutDetailListener.LayoutDetailListener(true, false);

                                        // disable button
                                        txtV3Highlight.setEnabled(false);
                                        txtV3LiveEvent.setEnabled(false);
                                        txtV3Education.setEnabled(false);
                                        txtV3Analysis.setEnabled(false);

                                        layoutAnalysis.setEnabled(false);
                                        layoutLiveEvent.setEnabled(false);
                                        layoutChart.setEnabled(false);
                                        layoutChartFreemium.setEnabled(false);
                                        layoutQna.setEnabled(false);
                                        layoutQnaFreemium.setEnabled(false);
                                        layoutForYou.setEnabled(false);
                                        layoutForYouFreemium.setEnabled(false);

                                        cardAdaPertanyaan.setEnabled(false);
                                        cardUpgradeSekarang.setEnabled(false);

                                        navigationNotification.setEnabled(false);
                                        navigationProfile.setEnabled(false);

                                        mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);

                                        viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                        viewPagerV3Banner.setCurrentItem(0);

                                        dotsIndicator.setViewPager(viewPagerV3Banner);
                                    }
                                }
                            } else {
                                Log.d("HomeFragment", "Config params updated: Fetch failed");
                            }
                        }
                    });
        }

        // Runs on every resume. It re-reads the settings, re-applies the topic subscriptions and
        // posts the settings back with the current registration token.
        addDataNotificationSetting();
    }

    /**
     * Loads the first promotion and, once its image has loaded, raises the pop-up over the screen
     * unless the update overlay is already up. An empty list clears the pop-up and re-enables the
     * controls. It is called only when the one-shot PopUpPromotion flag was "true".
     */
    private void addDataPopUpPromotion() {

        // Uses the pop-up's own progress bar, not the shared one, so the content loaders never
        // hide this indicator and this loader never hides theirs.
        progressBarPopUp.setVisibility(View.VISIBLE);

        if(getContext() != null) {

            v3PopUpPromotionInterface api = BaseApiV3.getClient(getContext()).create(v3PopUpPromotionInterface.class);
            Call<v3PopUpPromotionResponse> call = api.getV3PopUpPromotionData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json");

            // enqueue returns at once, and the callback runs later on the main thread. The context
            // checks are therefore repeated inside it, because the fragment may have been detached
            // in between.
            call.enqueue(new Callback<v3PopUpPromotionResponse>() {
                public void onResponse(Call<v3PopUpPromotionResponse> call, Response<v3PopUpPromotionResponse> response) {
                    // Only status 200 counts as success. Any other code, including other 2xx
                    // codes, goes to the error-body parser.
                    if (response.code() == 200) {
                        if(getContext() != null) {
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {

                                // Only the first promotion in the list is used; any further items
                                // are ignored.
                                v3PopUpPromotion v3popUpPromotion = response.body().getData().get(0);

                                Uri uri = Uri.parse(v3popUpPromotion.getUrlImage());
                                // The pop-up becomes visible only in Picasso's onSuccess, so a
                                // promotion whose image fails to load never covers the screen.
                                Picasso.get().load(uri).into(imgPopUp, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                        progressBarPopUp.setVisibility(View.GONE);

                                        // The update overlay takes precedence. If it is already
                                        // showing, the promotion image still loads into its view,
                                        // but the pop-up overlay stays hidden.
                                        if(layoutPopUpUpdateApps.getVisibility() != View.VISIBLE) {

                                            layoutPopUp.setVisibility(View.VISIBLE);
                                            layoutDetailListener.LayoutDetailListener(true, false);

                                            txtV3Highlight.setEnabled(false);
                                            txtV3LiveEvent.setEnabled(false);
                                            txtV3Education.setEnabled(false);
                                            txtV3Analysis.setEnabled(false);
                                            layoutAnalysis.setEnabled(false);
                                            layoutLiveEvent.setEnabled(false);
                                            layoutChart.setEnabled(false);
                                            layoutChartFreemium.setEnabled(false);
                                            layoutQna.setEnabled(false);
                                            layoutQnaFreemium.setEnabled(false);
                                            layoutForYou.setEnabled(false);
                                            layoutForYouFreemium.setEnabled(false);
                                            cardAdaPertanyaan.setEnabled(false);
                                            cardUpgradeSekarang.setEnabled(false);
                                            navigationNotification.setEnabled(false);
                                            navigationProfile.setEnabled(false);

                                            mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);
                                            viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                            viewPagerV3Banner.setCurrentItem(0);
                                            dotsIndicator.setViewPager(viewPagerV3Banner);
                                        }
                                    }
                                    // A failed image load leaves the pop-up as it was and only
                                    // hides its progress bar.
                                    @Override
                                    public void onError(Exception e) { progressBarPopUp.setVisibility(View.GONE); }
                                });

                                // The listener captures this promotion, so a tap opens the detail
                                // screen for the one whose image was loaded. It passes that
                                // promotion's parent id and an empty title.
                                imgPopUp.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(v.getContext(), v3PopUpPromotionDetailActivity.class);
                                        intent.putExtra("pop_up_promotion_id", v3popUpPromotion.getIdParent());
                                        intent.putExtra("pop_up_promotion_title", "");
                                        startActivity(intent);
                                    }
                                });

                            } else {

                                // No promotion to show: the overlay is hidden, the listener gets
                                // false, the sixteen controls are restored and the banner gets its
                                // true flag.
                                progressBarPopUp.setVisibility(View.GONE);
                                layoutPopUp.setVisibility(View.GONE);
                                layoutDetailListener.LayoutDetailListener(false, false);

                                txtV3Highlight.setEnabled(true);
                                txtV3LiveEvent.setEnabled(true);
                                txtV3Education.setEnabled(true);
                                txtV3Analysis.setEnabled(true);
                                layoutAnalysis.setEnabled(true);
                                layoutLiveEvent.setEnabled(true);
                                layoutChart.setEnabled(true);
                                layoutChartFreemium.setEnabled(true);
                                layoutQna.setEnabled(true);
                                layoutQnaFreemium.setEnabled(true);
                                layoutForYou.setEnabled(true);
                                layoutForYouFreemium.setEnabled(true);
                                cardAdaPertanyaan.setEnabled(true);
                                cardUpgradeSekarang.setEnabled(true);
                                navigationNotification.setEnabled(true);
                                navigationProfile.setEnabled(true);

                                mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, true);
                                viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                viewPagerV3Banner.setCurrentItem(0);
                                dotsIndicator.setViewPager(viewPagerV3Banner);
                            }
                        }
                    } else {

                        // The pop-up's own bar is hidden before the error body is parsed, so it
                        // ends hidden on every error path.
                        progressBarPopUp.setVisibility(View.GONE);

                        try {
                            try {
                                // The error body is parsed as JSON whose error member holds an
                                // object; getString returns it as text, which is parsed again. Its
                                // message then picks the branch. A body in any other shape throws
                                // JSONException, which is only printed.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                JSONObject objError = new JSONObject(jObjError.getString("error"));
                                String errorMessage = objError.getString("message");

                                // "Not Allowed" matches by prefix, so any message that merely
                                // starts with it also ends the session. Every other known message
                                // must match exactly.
                                if(errorMessage.startsWith("Not Allowed")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // Putting null removes each key, so the stored
                                                        // token, user id, name, email and socket flag are
                                                        // gone before the login screen opens. Other stored
                                                        // values, such as the membership status, are left in
                                                        // place.
                                                        SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        spe.putString("access_token", null);
                                                        spe.putString("user_id", null);
                                                        spe.putString("user_fullname", null);
                                                        spe.putString("user_email", null);
                                                        spe.putString("WebSocketConnect", null);
                                                        spe.apply();

                                                        // The hosting activity is finished first, then the
                                                        // topics are dropped, then login is started. The
                                                        // fragment stays attached for the rest of this click
                                                        // handler, so getContext and startActivity still
                                                        // work here.
                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else if(errorMessage.equals("not membership/membership is expired")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(errorMessage);
                                        builder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        spe.putString("access_token", null);
                                                        spe.putString("user_id", null);
                                                        spe.putString("user_fullname", null);
                                                        spe.putString("user_email", null);
                                                        spe.putString("WebSocketConnect", null);
                                                        spe.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else if(errorMessage.equals("crypto/rsa: verification error")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        spe.putString("access_token", null);
                                                        spe.putString("user_id", null);
                                                        spe.putString("user_fullname", null);
                                                        spe.putString("user_email", null);
                                                        spe.putString("WebSocketConnect", null);
                                                        spe.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else {
                                    if(errorMessage.equals("Out of range")) {
                                        if(getContext() != null) {

                                        }
                                    } else {
                                        // Any other message is shown as it is, and OK only closes
                                        // the dialog, leaving the screen unchanged.
                                        if(getContext() != null) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(errorMessage);
                                            builder.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                            builder.show();
                                        }
                                    }
                                }
                            } catch (IOException err) {
                                // The inner catch covers a failure to read the error body and the
                                // outer one a failure to parse it. Both only print the trace.
                                err.printStackTrace();
                            }
                        } catch (JSONException err) {
                            err.printStackTrace();
                        }
                    }
                }

                // No HTTP response at all, for example with no network: the pop-up bar is hidden
                // and the offline panel shown. This loader does not call the listener.
                public void onFailure(Call<v3PopUpPromotionResponse> call, Throwable t) {
                    progressBarPopUp.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

    /**
     * Fetches the for-you item and shows the first one as plain text in the card. Its id and
     * category are kept for the card's tap handler. It shows the shared progress bar, and the
     * response hides it again.
     */
    private void addDataForYouHome(String type) {

        progressBar.setVisibility(View.VISIBLE);

        if(getContext() != null) {

            v3ForYouHomeInterface api = BaseApiV3.getClient(getContext()).create(v3ForYouHomeInterface.class);
            Call<v3ForYouHomeResponse> call = api.getV3ForYouHomeData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json");

            call.enqueue(new Callback<v3ForYouHomeResponse>() {
                public void onResponse(Call<v3ForYouHomeResponse> call, Response<v3ForYouHomeResponse> response) {
                    if (response.code() == 200) {
                        if(getContext() != null) {
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {

                                // fromHtml renders the HTML, and toString drops the styling spans,
                                // so the card shows plain text. For example, "<b>Buy</b> &amp;
                                // hold" becomes "Buy & hold".
                                String content = Html.fromHtml(response.body().getData().get(0).getContent()).toString();
                                txtForYouContent.setText(content);

                                // The id and the category both come from the first item, and
                                // together they form the tap target checked by the card's click
                                // handler.
                                forYouId = response.body().getData().get(0).getIdContent();
                                forYouType = response.body().getData().get(0).getCategory();

                                cardForYou.setVisibility(View.VISIBLE);
                            } else {
                                // An empty list resets both fields to the not-loaded state and
                                // hides the card, so the tap handler sees nothing loaded and
                                // requests again.
                                txtForYouContent.setText("");
                                forYouId = 0;
                                forYouType = "";

                                cardForYou.setVisibility(View.GONE);
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {

                        progressBar.setVisibility(View.GONE);

                        try {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                JSONObject objError = new JSONObject(jObjError.getString("error"));
                                String errorMessage = objError.getString("message");

                                if(errorMessage.startsWith("Not Allowed")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        spe.putString("access_token", null);
                                                        spe.putString("user_id", null);
                                                        spe.putString("user_fullname", null);
                                                        spe.putString("user_email", null);
                                                        spe.putString("WebSocketConnect", null);
                                                        spe.apply();
                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else if(errorMessage.equals("The resource owner or authorization server denied the request.")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(errorMessage);
                                        builder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        spe.putString("access_token", null);
                                                        spe.putString("user_id", null);
                                                        spe.putString("user_fullname", null);
                                                        spe.putString("user_email", null);
                                                        spe.putString("WebSocketConnect", null);
                                                        spe.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else if(errorMessage.equals("not membership/membership is expired")) {
                                    if(getContext() != null) {

                                        if(BaseActivity.getStatusMembership(getContext()).equals("false")) {

                                            Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                            startActivity(intent);

                                        } else {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(errorMessage);
                                            builder.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                            spe.putString("access_token", null);
                                                            spe.putString("user_id", null);
                                                            spe.putString("user_fullname", null);
                                                            spe.putString("user_email", null);
                                                            spe.putString("WebSocketConnect", null);
                                                            spe.apply();

                                                            getActivity().finish();
                                                            unsubscribeAll();

                                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                                            startActivity(intent);
                                                        }
                                                    });
                                            builder.show();
                                        }
                                    }
                                } else if(errorMessage.equals("crypto/rsa: verification error")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        spe.putString("access_token", null);
                                                        spe.putString("user_id", null);
                                                        spe.putString("user_fullname", null);
                                                        spe.putString("user_email", null);
                                                        spe.putString("WebSocketConnect", null);
                                                        spe.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else {
                                    // "Out of range" here only clears the card text. forYouId and
                                    // forYouType keep their previous values, and the card's
                                    // visibility is unchanged.
                                    if(errorMessage.equals("Out of range")) {
                                        if(getContext() != null) {
                                            txtForYouContent.setText("");
                                        }
                                    } else {
                                        if(getContext() != null) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(errorMessage);
                                            builder.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                            builder.show();
                                        }
                                    }
                                }
                            } catch (IOException err) {
                                err.printStackTrace();
                            }
                        } catch (JSONException err) {
                            err.printStackTrace();
                        }
                    }
                }

                // Any transport failure shows the offline panel and calls the listener with true.
                // The panel stays until retry or refresh.
                public void onFailure(Call<v3ForYouHomeResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

    /**
     * Replaces the banner list with the server's items and rebuilds the pager adapter. The
     * auto-rotation is started only when the promotion pop-up is not showing.
     */
    private void addDataBannerHome() {
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            v3BannerInterface apiService = BaseApiV3.getClient(getContext()).create(v3BannerInterface.class);
            Call<v3BannerResponse> call = apiService.getV3BannerData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
            call.enqueue(new Callback<v3BannerResponse>() {

                @Override
                public void onResponse(Call<v3BannerResponse> call, Response<v3BannerResponse> response) {
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        if (getContext() != null) {
                            // Clearing before adding makes each load a full replacement. With an
                            // empty response, the list ends empty and the pager shows no pages.
                            if (v3BannerArrayList.size() > 0) {
                                v3BannerArrayList.clear();
                            }
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                v3BannerArrayList.addAll(response.body().getData());
                            }
                            // Only the promotion pop-up is checked here. While it shows, the
                            // adapter gets false and no rotation is started; otherwise the adapter
                            // gets true and the rotation starts.
                            if (layoutPopUp.getVisibility() == View.VISIBLE) {
                                mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);
                                viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                viewPagerV3Banner.setCurrentItem(0);
                                dotsIndicator.setViewPager(viewPagerV3Banner);
                            } else {
                                mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, true);
                                viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                viewPagerV3Banner.setCurrentItem(0);
                                dotsIndicator.setViewPager(viewPagerV3Banner);
                                // Starts the three-second rotation. change_page cancels any
                                // pending tick first, so repeated loads do not stack loops.
                                change_page();
                            }
                            Log.i("HomeFragment", "Success" + String.valueOf(v3BannerArrayList));
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            // The error body has the same nested shape as in the pop-up loader,
                            // but here both read and parse failures are caught at one level.
                            String errorBody = response.errorBody().string();
                            JSONObject mainObject = new JSONObject(errorBody);
                            JSONObject error = new JSONObject(mainObject.getString("error"));
                            String errorMessage = error.getString("message");
                            if (errorMessage.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();
                                                    Intent i = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });

                                    builder.show();
                                }


                            } else if (errorMessage.equals("The resource owner or authorization server denied the request.")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();

                                                    Intent i = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });

                                    builder.show();
                                }


                            } else if (errorMessage.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    // Same split as the for-you loader: users stored as "false" go
                                    // to the upgrade screen, and any other stored value is logged
                                    // out after OK.
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent i = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(i);
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(errorMessage);
                                        builder.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();
                                                        getActivity().finish();
                                                        unsubscribeAll();
                                                        Intent i = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(i);

                                                    }
                                                });

                                        builder.show();
                                    }


                                }
                            } else if (errorMessage.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();

                                                    Intent i = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });

                                    builder.show();
                                }

                            } else if (errorMessage.equals("Out of range")) {
                                // "Out of range" is treated as having no banners. The list is
                                // emptied, an adapter with the true flag is built and the rotation
                                // started, whatever the pop-up state.
                                if (getContext() != null) {
                                    if (v3BannerArrayList.size() > 0) {
                                        v3BannerArrayList.clear();
                                    }
                                    mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, true);
                                    viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                    viewPagerV3Banner.setCurrentItem(0);
                                    dotsIndicator.setViewPager(viewPagerV3Banner);
                                    change_page();
                                }
                            } else {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(errorMessage);
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();

                                                }
                                            });

                                    builder.show();
                                }
                            }
                        } catch (IOException e) {
                            // Read and parse failures are only printed. The progress bar was
                            // already hidden before parsing began.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<v3BannerResponse> call, Throwable t) {
                    // Each failing loader runs this independently, so one outage can call the
                    // listener with true several times; the panel simply stays visible.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }

    }

    /**
     * Replaces the highlight list and builds a new adapter and a new layout manager on every load,
     * so the row scrolls back to its start after each refresh.
     */
    private void addDataHighlightHome() {
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            v3HighlightHomeInterface apiService = BaseApiV3.getClient(getContext()).create(v3HighlightHomeInterface.class);
            Call<v3HighlightHomeResponse> call = apiService.getV3HighlightHomeData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
            call.enqueue(new Callback<v3HighlightHomeResponse>() {
                @Override
                public void onResponse(Call<v3HighlightHomeResponse> call, Response<v3HighlightHomeResponse> response) {
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        if (getContext() != null) {
                            if (v3HighlightArrayList.size() > 0) {
                                v3HighlightArrayList.clear();
                            }
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                v3HighlightArrayList.addAll(response.body().getData());
                            }

                            mAdapterV3Highlight = new v3HighlightHomeAdapter(v3HighlightArrayList, getContext());
                            // A horizontal grid with span count 2 has two rows and fills them
                            // column by column. Items 0 and 1 form the first column, items 2 and 3
                            // the second, and a fifth item sits alone in the top row of a third
                            // column.
                            GridLayoutManager mCodeLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
                            recyclerViewV3Highlight.setLayoutManager(mCodeLayoutManager);
                            recyclerViewV3Highlight.setAdapter(mAdapterV3Highlight);
                            Log.i("HomeFragment", "Success" + String.valueOf(v3HighlightArrayList));
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject mainObject = new JSONObject(errorBody);
                            JSONObject error = new JSONObject(mainObject.getString("error"));
                            String errorMessage = error.getString("message");
                            if (errorMessage.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();
                                                    Intent i = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });

                                    builder.show();
                                }
                            } else if (errorMessage.equals("The resource owner or authorization server denied the request.")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();
                                                    Intent i = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });
                                    builder.show();
                                }

                            } else if (errorMessage.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent i = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(i);
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(errorMessage);
                                        builder.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();
                                                        getActivity().finish();
                                                        unsubscribeAll();
                                                        Intent i = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(i);
                                                    }
                                                });

                                        builder.show();
                                    }

                                }
                            } else if (errorMessage.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();
                                                    Intent i = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });

                                    builder.show();
                                }
                            } else if (errorMessage.equals("Out of range")) {
                                if (getContext() != null) {
                                    // "Out of range" empties the row: the list is cleared, and an
                                    // adapter over the empty list is bound with a fresh grid
                                    // layout.
                                    if (v3HighlightArrayList.size() > 0) {
                                        v3HighlightArrayList.clear();
                                    }

                                    mAdapterV3Highlight = new v3HighlightHomeAdapter(v3HighlightArrayList, getContext());
                                    GridLayoutManager mCodeLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
                                    recyclerViewV3Highlight.setLayoutManager(mCodeLayoutManager);
                                    recyclerViewV3Highlight.setAdapter(mAdapterV3Highlight);

                                }
                            } else {
                                if (getContext() != null) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(errorMessage);
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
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
                public void onFailure(Call<v3HighlightHomeResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }

    }

    // STOCK PICK
    private void addDataStockPickHome() {
        // The stock-pick loader follows the same replace-and-rebind pattern as the highlight
        // loader, but in a single horizontal row.
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            Call<v3StockPickHomeResponse> call = BaseApiV3.getClient(getContext()).create(v3StockPickHomeInterface.class).getV3StockPickHomeData(
                    BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
            call.enqueue(new Callback<v3StockPickHomeResponse>() {
                @Override
                public void onResponse(@NonNull Call<v3StockPickHomeResponse> call, @NonNull Response<v3StockPickHomeResponse> response) {
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            if (v3StockPickArrayList.size() > 0) {
                                v3StockPickArrayList.clear();
                            }
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                v3StockPickArrayList.addAll(response.body().getData());
                            }
                            mAdapterV3StockPick = new v3StockPickHomeAdapter(v3StockPickArrayList, getContext());
                            // A single-row horizontal list: items sit side by side and scroll
                            // sideways, with one item per column.
                            RecyclerView.LayoutManager mLayoutManagerV2 = new LinearLayoutManager(
                                    getContext(), LinearLayoutManager.HORIZONTAL, false);
                            recyclerViewV3StockPick.setLayoutManager(mLayoutManagerV2);
                            recyclerViewV3StockPick.setAdapter(mAdapterV3StockPick);
                            Log.i("HomeFragment", "Success" + v3StockPickArrayList);
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        JSONObject responseObj;
                        try {
                            // The error body is read once and parsed with the same nested
                            // error-then-message shape. Both IOException and JSONException are
                            // only printed.
                            responseObj = new JSONObject(response.errorBody().string());
                            // mendapatkan object dari response dengan nama 'error'
                            JSONObject responseError = new JSONObject(responseObj.getString("error"));
                            // mendapatkan message
                            String responseMessage = responseError.getString("message");
                            if (responseMessage.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor memberEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            memberEditor.putString("access_token", null);
                                            memberEditor.putString("user_id", null);
                                            memberEditor.putString("user_fullname", null);
                                            memberEditor.putString("user_email", null);
                                            memberEditor.putString("WebSocketConnect", null);
                                            memberEditor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intenttoLogin = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intenttoLogin);
                                        }
                                    });
                                    dialog.show();
                                }
                            } else if (responseMessage.equals("The resource owner or authorization server denied the request.")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor memberEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            memberEditor.putString("access_token", null);
                                            memberEditor.putString("user_id", null);
                                            memberEditor.putString("user_fullname", null);
                                            memberEditor.putString("user_email", null);
                                            memberEditor.putString("WebSocketConnect", null);
                                            memberEditor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intenttoLogin = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intenttoLogin);
                                        }
                                    });
                                    dialog.show();
                                }

                            } else if (responseMessage.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent contentUpgrade = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(contentUpgrade);
                                    } else {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                        dialog.setMessage(responseMessage);
                                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences.Editor memberEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                memberEditor.putString("access_token", null);
                                                memberEditor.putString("user_id", null);
                                                memberEditor.putString("user_fullname", null);
                                                memberEditor.putString("user_email", null);
                                                memberEditor.putString("WebSocketConnect", null);
                                                memberEditor.apply();
                                                getActivity().finish();
                                                unsubscribeAll();
                                                Intent intenttoLogin = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intenttoLogin);

                                            }
                                        });
                                        dialog.show();
                                    }
                                }
                            } else if (responseMessage.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor memberEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            memberEditor.putString("access_token", null);
                                            memberEditor.putString("user_id", null);
                                            memberEditor.putString("user_fullname", null);
                                            memberEditor.putString("user_email", null);
                                            memberEditor.putString("WebSocketConnect", null);
                                            memberEditor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intenttoLogin = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intenttoLogin);
                                        }
                                    });
                                    dialog.show();
                                }
                            } else if (responseMessage.equals("Out of range")) {
                                // "Out of range" clears the stock-pick row by binding an adapter
                                // over the emptied list.
                                if (getContext() != null) {
                                    if (v3StockPickArrayList.size() > 0) {
                                        v3StockPickArrayList.clear();
                                    }
                                    mAdapterV3StockPick = new v3StockPickHomeAdapter(v3StockPickArrayList, getContext());
                                    RecyclerView.LayoutManager mLayoutManagerV2 = new LinearLayoutManager(
                                            getContext(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerViewV3StockPick.setLayoutManager(mLayoutManagerV2);
                                    recyclerViewV3StockPick.setAdapter(mAdapterV3StockPick);
                                }
                            } else {
                                if (getContext() != null) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                    dialog.setMessage(responseMessage);
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.show();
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
                public void onFailure(@NonNull Call<v3StockPickHomeResponse> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

    //LIVE EVENT
    private void addDataLiveEventHome() {
        // The live-event loader uses the same request, error branches and single-row layout as the
        // stock-pick loader, with its own list and adapter.
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            Call<v3LiveEventHomeResponse> call = BaseApiV3.getClient(getContext()).create(v3LiveEventHomeInterface.class).getV3LiveEventHomeData(
                    BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
            call.enqueue(new Callback<v3LiveEventHomeResponse>() {
                @Override
                public void onResponse(@NonNull Call<v3LiveEventHomeResponse> call, @NonNull Response<v3LiveEventHomeResponse> response) {
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            if (v3LiveEventArrayList.size() > 0) {
                                v3LiveEventArrayList.clear();
                            }
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                v3LiveEventArrayList.addAll(response.body().getData());
                            }
                            // A new adapter and layout manager are built on every successful load,
                            // so the row's scroll position starts over.
                            mAdapterV3LiveEvent = new v3LiveEventHomeAdapter(v3LiveEventArrayList, getContext());
                            RecyclerView.LayoutManager mLayoutManagerV3 = new LinearLayoutManager(
                                    getContext(), LinearLayoutManager.HORIZONTAL, false);
                            recyclerViewV3LiveEvent.setLayoutManager(mLayoutManagerV3);
                            recyclerViewV3LiveEvent.setAdapter(mAdapterV3LiveEvent);
                            Log.i("HomeFragment", "Success" + v3LiveEventArrayList);
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        JSONObject responseObj;
                        try {
                            responseObj = new JSONObject(response.errorBody().string());
                            // mendapatkan object dari response dengan nama 'error'
                            JSONObject responseError = new JSONObject(responseObj.getString("error"));
                            // mendapatkan message
                            String responseMessage = responseError.getString("message");
                            if (responseMessage.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor memberEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            memberEditor.putString("access_token", null);
                                            memberEditor.putString("user_id", null);
                                            memberEditor.putString("user_fullname", null);
                                            memberEditor.putString("user_email", null);
                                            memberEditor.putString("WebSocketConnect", null);
                                            memberEditor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intenttoLogin = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intenttoLogin);
                                        }
                                    });
                                    dialog.show();
                                }
                            } else if (responseMessage.equals("The resource owner or authorization server denied the request.")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor memberEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            memberEditor.putString("access_token", null);
                                            memberEditor.putString("user_id", null);
                                            memberEditor.putString("user_fullname", null);
                                            memberEditor.putString("user_email", null);
                                            memberEditor.putString("WebSocketConnect", null);
                                            memberEditor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intenttoLogin = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intenttoLogin);
                                        }
                                    });
                                    dialog.show();
                                }

                            } else if (responseMessage.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent contentUpgrade = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(contentUpgrade);
                                    } else {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                        dialog.setMessage(responseMessage);
                                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences.Editor memberEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                memberEditor.putString("access_token", null);
                                                memberEditor.putString("user_id", null);
                                                memberEditor.putString("user_fullname", null);
                                                memberEditor.putString("user_email", null);
                                                memberEditor.putString("WebSocketConnect", null);
                                                memberEditor.apply();
                                                getActivity().finish();
                                                unsubscribeAll();
                                                Intent intenttoLogin = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intenttoLogin);

                                            }
                                        });
                                        dialog.show();
                                    }
                                }
                            } else if (responseMessage.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor memberEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            memberEditor.putString("access_token", null);
                                            memberEditor.putString("user_id", null);
                                            memberEditor.putString("user_fullname", null);
                                            memberEditor.putString("user_email", null);
                                            memberEditor.putString("WebSocketConnect", null);
                                            memberEditor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intenttoLogin = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intenttoLogin);
                                        }
                                    });
                                    dialog.show();
                                }
                            } else if (responseMessage.equals("Out of range")) {
                                if (getContext() != null) {
                                    // An "Out of range" response empties the live-event row in the
                                    // same way as an empty success response.
                                    if (v3LiveEventArrayList.size() > 0) {
                                        v3LiveEventArrayList.clear();
                                    }
                                    mAdapterV3LiveEvent = new v3LiveEventHomeAdapter(v3LiveEventArrayList, getContext());
                                    RecyclerView.LayoutManager mLayoutManagerV3 = new LinearLayoutManager(
                                            getContext(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerViewV3LiveEvent.setLayoutManager(mLayoutManagerV3);
                                    recyclerViewV3LiveEvent.setAdapter(mAdapterV3LiveEvent);
                                }
                            } else {
                                if (getContext() != null) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                    dialog.setMessage(responseMessage);
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.show();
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
                public void onFailure(@NonNull Call<v3LiveEventHomeResponse> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

    private void addDataAnalysisHome() {

        // The analysis loader shows the shared bar like the others and matches the other content
        // loaders branch for branch.
        progressBar.setVisibility(View.VISIBLE);

        if (getContext() != null) {
            // The fully qualified retrofit2.Call is the same type as the imported Call.
            retrofit2.Call<v3AnalysisHomeResponse> call = BaseApiV3.getClient(getContext()).create(v3AnalysisHomeInterface.class).getV3AnalysisHomeData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
            call.enqueue(new Callback<v3AnalysisHomeResponse>() {

                @Override
                public void onResponse(@NonNull retrofit2.Call<v3AnalysisHomeResponse> call, @NonNull Response<v3AnalysisHomeResponse> response) {
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            if (v3AnalysisArrayList.size() > 0) {
                                v3AnalysisArrayList.clear();
                            }

                            Log.i("HomeFragment", "onResponse: " + response.body().getData());

                            if (!response.body().getData().isEmpty()) {
                                v3AnalysisArrayList.addAll(response.body().getData());
                            }

                            mAdapterV3Analysis = new v3AnalysisHomeAdapter(v3AnalysisArrayList, getContext());
                            RecyclerView.LayoutManager rvm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                            recyclerViewV3Analysis.setLayoutManager(rvm);
                            recyclerViewV3Analysis.setAdapter(mAdapterV3Analysis);

                            Log.i("HomeFragment", "Success" + v3AnalysisArrayList);
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);

                        try {
                            JSONObject errObject = new JSONObject(response.errorBody().string());
                            JSONObject detailObj = new JSONObject(errObject.getString("error"));
                            String message = detailObj.getString("message");

                            // "Not Allowed" is again matched by prefix, and the other
                            // session-ending messages exactly.
                            if (message.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            android.content.SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            android.content.Intent intent = new android.content.Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("The resource owner or authorization server denied the request.")) {
                                if (getContext() != null) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            android.content.SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            android.content.Intent intent = new android.content.Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        android.content.Intent intent = new android.content.Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                    } else {
                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                        builder.setMessage(message);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                android.content.SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                getActivity().finish();
                                                unsubscribeAll();

                                                android.content.Intent intent = new android.content.Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            } else if (message.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            android.content.SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            android.content.Intent intent = new android.content.Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("Out of range")) {
                                if (getContext() != null) {
                                    // An empty result, whether from success or "Out of range",
                                    // leaves the analysis row bound to an empty adapter.
                                    if (v3AnalysisArrayList.size() > 0) {
                                        v3AnalysisArrayList.clear();
                                    }

                                    mAdapterV3Analysis = new v3AnalysisHomeAdapter(v3AnalysisArrayList, getContext());
                                    RecyclerView.LayoutManager rvm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerViewV3Analysis.setLayoutManager(rvm);
                                    recyclerViewV3Analysis.setAdapter(mAdapterV3Analysis);
                                }
                            } else {
                                if (getContext() != null) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.cancel();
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
                public void onFailure(@NonNull retrofit2.Call<v3AnalysisHomeResponse> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

    private void addDataEducationHome() {

        // The education loader matches the analysis loader except that its row is a two-row
        // horizontal grid.
        progressBar.setVisibility(View.VISIBLE);

        if (getContext() != null) {
            retrofit2.Call<v3EducationHomeResponse> call = BaseApiV3.getClient(getContext()).create(v3EducationHomeInterface.class).getV3EducationHomeData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
            call.enqueue(new Callback<v3EducationHomeResponse>() {

                @Override
                public void onResponse(@NonNull retrofit2.Call<v3EducationHomeResponse> call, @NonNull Response<v3EducationHomeResponse> response) {
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            if (v3EducationArrayList.size() > 0) {
                                v3EducationArrayList.clear();
                            }

                            Log.i("HomeFragment", "onResponse: " + response.body().getData());

                            if (!response.body().getData().isEmpty()) {
                                v3EducationArrayList.addAll(response.body().getData());
                            }

                            mAdapterV3Education = new v3EducationHomeAdapter(v3EducationArrayList, getContext());
                            // The same two-row horizontal grid as the highlight row: the first two
                            // items form the first column.
                            RecyclerView.LayoutManager rvm = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
                            recyclerViewV3Education.setLayoutManager(rvm);
                            recyclerViewV3Education.setAdapter(mAdapterV3Education);

                            Log.i("HomeFragment", "Success" + v3EducationArrayList);
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);

                        try {
                            JSONObject errObject = new JSONObject(response.errorBody().string());
                            JSONObject detailObj = new JSONObject(errObject.getString("error"));
                            String message = detailObj.getString("message");

                            if (message.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            android.content.SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            android.content.Intent intent = new android.content.Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("The resource owner or authorization server denied the request.")) {
                                if (getContext() != null) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            android.content.SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            android.content.Intent intent = new android.content.Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        android.content.Intent intent = new android.content.Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                    } else {
                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                        builder.setMessage(message);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                android.content.SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                getActivity().finish();
                                                unsubscribeAll();

                                                android.content.Intent intent = new android.content.Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            } else if (message.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            android.content.SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            android.content.Intent intent = new android.content.Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("Out of range")) {
                                if (getContext() != null) {
                                    // "Out of range" clears the education row and rebinds the grid
                                    // over the empty list.
                                    if (v3EducationArrayList.size() > 0) {
                                        v3EducationArrayList.clear();
                                    }

                                    mAdapterV3Education = new v3EducationHomeAdapter(v3EducationArrayList, getContext());
                                    RecyclerView.LayoutManager rvm = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
                                    recyclerViewV3Education.setLayoutManager(rvm);
                                    recyclerViewV3Education.setAdapter(mAdapterV3Education);
                                }
                            } else {
                                if (getContext() != null) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.cancel();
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
                public void onFailure(@NonNull retrofit2.Call<v3EducationHomeResponse> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

    /**
     * Reads the user's notification settings. Then, once an FCM token request completes, it sets
     * topic subscriptions to match those settings and posts the settings back with the token.
     * Freemium and premium users go to different API clients, chosen from the stored membership.
     */
    private void addDataNotificationSetting() {
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            NotificationSettingInterface notificationSettingInterface;
            // Only the exact value "false" picks the freemium client; every other value uses the
            // premium one.
            String lock = BaseActivity.getStatusMembership(getContext());
            if (lock.equals("false")) {
                notificationSettingInterface = BaseApiFreemium.getClient(getContext()).create(NotificationSettingInterface.class);
            } else {
                notificationSettingInterface = BaseApi.getClient(getContext()).create(NotificationSettingInterface.class);
            }
            // Unlike the content loaders, this request goes through BaseApi or BaseApiFreemium
            // rather than BaseApiV3.
            Call<NotificationSettingResponse> call = notificationSettingInterface.getNotificationSettingData(BaseActivity.getAccessToken(getContext()),
                    "application/json", "application/json");
            call.enqueue(new Callback<NotificationSettingResponse>() {
                @Override
                public void onResponse(Call<NotificationSettingResponse> call, Response<NotificationSettingResponse> response) {
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            // The update is posted only after the token task completes, whether or
                            // not it succeeded. That inner flow runs after this outer callback has
                            // already hidden the progress bar.
                            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(Task<String> task) {
                                    String registrationToken;
                                    if (!task.isSuccessful()) {
                                        Log.w("HomeFragment",
                                                "Fetching FCM registration token failed",
                                                task.getException());
                                        // A failed token fetch still posts the settings, just
                                        // without the registration_token field.
                                        registrationToken = "";
                                    } else {
                                        registrationToken = task.getResult();
                                    }
                                    // Shown again for the update post; the post's own callbacks
                                    // hide it.
                                    progressBar.setVisibility(View.VISIBLE);
                                    Map<String, Object> requestBody = new HashMap<>();
                                    // The request body holds device "mobile", the token when one
                                    // was obtained, and the four flags echoed back unchanged from
                                    // the settings just read. For example, flags true, false,
                                    // true, false give notif_livetrading true, notif_content
                                    // false, notif_qa true and notif_event_meeting false.
                                    requestBody.put("device", "mobile");
                                    if (!registrationToken.equals("")) {
                                        requestBody.put("registration_token", registrationToken);
                                    }
                                    requestBody.put("notif_livetrading", response.body().getData().getNotifLivetrading());
                                    requestBody.put("notif_content", response.body().getData().getNotifContent());
                                    requestBody.put("notif_qa", response.body().getData().getNotifQa());
                                    requestBody.put("notif_event_meeting", response.body().getData().getNotifEventMeeting());
                                    if (getContext() != null) {
                                        // LiveTrading needs both the flag and premium status. A
                                        // free user is unsubscribed even when the flag is on.
                                        if (response.body().getData().getNotifLivetrading()) {
                                            if (BaseActivity.getStatusMembership(getContext()).equals("true")) {
                                                FirebaseMessaging.getInstance().subscribeToTopic("LiveTrading");
                                            } else {
                                                FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
                                            }
                                        } else {
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
                                        }
                                        // The content topics follow the flag alone: the free and
                                        // premium content topics are subscribed or dropped
                                        // together, whatever the membership.
                                        if (response.body().getData().getNotifContent()) {
                                            FirebaseMessaging.getInstance().subscribeToTopic("Content");
                                            FirebaseMessaging.getInstance().subscribeToTopic("ContentPremium");
                                        } else {
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("Content");
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("ContentPremium");
                                        }
                                        // The Q&A topics need both the flag and premium status; if
                                        // either is off, both topics are dropped.
                                        if (response.body().getData().getNotifQa()) {
                                            if (BaseActivity.getStatusMembership(getContext()).equals("true")) {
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
                                        // The event-meeting topics follow the same rule as Q&A:
                                        // flag and premium together subscribe both, anything else
                                        // drops both.
                                        if (response.body().getData().getNotifEventMeeting()) {
                                            if (BaseActivity.getStatusMembership(getContext()).equals("true")) {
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
                                    // The registration token is kept out of the log
                                    Map<String, Object> loggedBody = new HashMap<>(requestBody);
                                    loggedBody.remove("registration_token");
                                    Log.i("HomeFragment", "requestBody: " + loggedBody);
                                    if (getContext() != null) {
                                        NotificationSettingUpdateInterface notificationSettingUpdateInterface;
                                        // Membership is read again here, so a status change
                                        // between the read and the post switches the client used
                                        // for the post.
                                        String lock = BaseActivity.getStatusMembership(getContext());
                                        if (lock.equals("false")) {
                                            notificationSettingUpdateInterface = BaseApiFreemium.getClient(getContext()).create(NotificationSettingUpdateInterface.class);
                                        } else {
                                            notificationSettingUpdateInterface = BaseApi.getClient(getContext()).create(NotificationSettingUpdateInterface.class);
                                        }
                                        // Posts the same map that was built above, token included;
                                        // only the log copy has it removed.
                                        Call<NotificationSettingUpdateResponse> posCall = notificationSettingUpdateInterface.postNotificationSettingUpdateData(requestBody,
                                                BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
                                        posCall.enqueue(new Callback<NotificationSettingUpdateResponse>() {
                                            @Override
                                            public void onResponse(Call<NotificationSettingUpdateResponse> posCall, Response<NotificationSettingUpdateResponse> posResponse) {
                                                // A successful post only hides the bar; the response
                                                // body is not read.
                                                if (posResponse.code() == 200) {
                                                    progressBar.setVisibility(View.GONE);
                                                } else {
                                                    progressBar.setVisibility(View.GONE);
                                                    try {
                                                        try {
                                                            // This endpoint's error body carries message at the
                                                            // top level, not inside an error member. "Not
                                                            // Allowed" must match exactly here, not by prefix.
                                                            JSONObject jObjError = new JSONObject(posResponse.errorBody().string());
                                                            String message = jObjError.getString("message");
                                                            if (message.equals("Not Allowed")) {
                                                                if (getContext() != null) {
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                                                    builder.setPositiveButton(
                                                                            "OK",
                                                                            new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    SharedPreferences settings = BaseActivity.getSharedPreferences(getContext());
                                                                                    SharedPreferences.Editor editor = settings.edit();
                                                                                    editor.putString("access_token", null);
                                                                                    editor.putString("user_id", null);
                                                                                    editor.putString("user_fullname", null);
                                                                                    editor.putString("user_email", null);
                                                                                    editor.putString("WebSocketConnect", null);
                                                                                    editor.apply();
                                                                                    getActivity().finish();
                                                                                    unsubscribeAll();
                                                                                    Intent iLogin = new Intent(getContext(), LoginActivity.class);
                                                                                    startActivity(iLogin);
                                                                                }
                                                                            });
                                                                    builder.show();
                                                                }
                                                            } else if (message.equals("not membership/membership is expired")) {
                                                                if (getContext() != null) {
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                    builder.setMessage(message);
                                                                    builder.setPositiveButton(
                                                                            "OK",
                                                                            new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    SharedPreferences settings = BaseActivity.getSharedPreferences(getContext());
                                                                                    SharedPreferences.Editor editor = settings.edit();
                                                                                    editor.putString("access_token", null);
                                                                                    editor.putString("user_id", null);
                                                                                    editor.putString("user_fullname", null);
                                                                                    editor.putString("user_email", null);
                                                                                    editor.putString("WebSocketConnect", null);
                                                                                    editor.apply();
                                                                                    getActivity().finish();
                                                                                    unsubscribeAll();
                                                                                    Intent iLogin = new Intent(getContext(), LoginActivity.class);
                                                                                    startActivity(iLogin);
                                                                                }
                                                                            });
                                                                    builder.show();
                                                                }
                                                            } else if (message.equals("crypto/rsa: verification error")) {
                                                                if (getContext() != null) {
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                                                    builder.setPositiveButton(
                                                                            "OK",
                                                                            new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    SharedPreferences settings = BaseActivity.getSharedPreferences(getContext());
                                                                                    SharedPreferences.Editor editor = settings.edit();
                                                                                    editor.putString("access_token", null);
                                                                                    editor.putString("user_id", null);
                                                                                    editor.putString("user_fullname", null);
                                                                                    editor.putString("user_email", null);
                                                                                    editor.putString("WebSocketConnect", null);
                                                                                    editor.apply();
                                                                                    getActivity().finish();
                                                                                    unsubscribeAll();
                                                                                    Intent iLogin = new Intent(getContext(), LoginActivity.class);
                                                                                    startActivity(iLogin);
                                                                                }
                                                                            });
                                                                    builder.show();
                                                                }
                                                            } else {
                                                                if (getContext() != null) {
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                    builder.setMessage(message);
                                                                    builder.setPositiveButton(
                                                                            "OK",
                                                                            new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    // OK on an unrecognised update error reruns the
                                                                                    // whole settings load, which reads, resubscribes and
                                                                                    // posts again. While the error persists, the dialog
                                                                                    // returns after each OK.
                                                                                    addDataNotificationSetting();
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
                                            public void onFailure(Call<NotificationSettingUpdateResponse> posCall, Throwable t) {
                                                progressBar.setVisibility(View.GONE);
                                                // A failed post shows the offline panel and calls
                                                // the listener with true, like the content loaders.
                                                layoutOffline.setVisibility(View.VISIBLE);
                                                layoutDetailListener.LayoutDetailListener(true, false);
                                                Log.i("HomeFragment", "Failed");
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        // Hidden as soon as the token request is started; the inner post shows it
                        // again.
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            try {
                                // The settings read uses the same flat error shape as the update,
                                // with message at the top level.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String message = jObjError.getString("message");
                                if (message.equals("Not Allowed")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences settings = BaseActivity.getSharedPreferences(getContext());
                                                        SharedPreferences.Editor editor = settings.edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();
                                                        getActivity().finish();
                                                        unsubscribeAll();
                                                        Intent iLogin = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(iLogin);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else if (message.equals("not membership/membership is expired")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(message);
                                        builder.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences settings = BaseActivity.getSharedPreferences(getContext());
                                                        SharedPreferences.Editor editor = settings.edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();
                                                        getActivity().finish();
                                                        unsubscribeAll();
                                                        Intent iLogin = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(iLogin);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else if (message.equals("crypto/rsa: verification error")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences settings = BaseActivity.getSharedPreferences(getContext());
                                                        SharedPreferences.Editor editor = settings.edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();
                                                        getActivity().finish();
                                                        unsubscribeAll();
                                                        Intent iLogin = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(iLogin);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(message);
                                        builder.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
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
                public void onFailure(Call<NotificationSettingResponse> call, Throwable t) {
                    // A read that fails before any response shows the offline panel, and neither
                    // the topics nor the post are touched.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

    /**
     * Fills the online-class row with two fixed entries built in code. Clearing first keeps a
     * second call from doubling them. No request is made, so this row never shows an error or the
     * offline panel.
     */
    private void addDataOnlineClassHome() {
        if (v3OnlineClassArrayList.size() > 0) {
            v3OnlineClassArrayList.clear();
        }
        // Constructor arguments are the id, an empty second field, a date label and a time label,
        // taken exactly as written.
        v3OnlineClassArrayList.add(new v3OnlineClass(0, "", "Jumat, 16 April 2021",
                "10.00 AM - 03.00 PM"));
        v3OnlineClassArrayList.add(new v3OnlineClass(1, "", "Jumat, 16 April 2021",
                "10.00 AM - 03.00 PM"));
        mAdapterV3OnlineClass = new v3OnlineClassAdapter(v3OnlineClassArrayList, getContext());
        LinearLayoutManager LayoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewV3OnlineClass.setLayoutManager(LayoutManager);
        recyclerViewV3OnlineClass.setAdapter(mAdapterV3OnlineClass);
    }

    /**
     * Fills the social-media row with two fixed entries built in code, cleared first like the
     * online-class row and bound to a single horizontal row.
     */
    private void addDataSocialMediaHome() {
        if (v3SocialMediaArrayList.size() > 0) {
            v3SocialMediaArrayList.clear();
        }
        v3SocialMediaArrayList.add(new v3SocialMedia(0, "Pergerakan Saham Hari Ini Fluktuatif dan Cenderung Koreksi",
                "Jumat, 21 Mei 2020", "Demo Channel"));
        v3SocialMediaArrayList.add(new v3SocialMedia(1, "Pergerakan Saham Hari Ini Fluktuatif dan Cenderung Koreksi",
                "Jumat, 21 Mei 2020", "Demo Channel"));
        mAdapterV3SocialMedia = new v3SocialMediaAdapter(v3SocialMediaArrayList, getContext());
        LinearLayoutManager LayoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewV3SocialMedia.setLayoutManager(LayoutManager);
        recyclerViewV3SocialMedia.setAdapter(mAdapterV3SocialMedia);
    }

    /**
     * Advances the banner by one page every 3000 ms and wraps to the first page. With four pages,
     * pageBanner runs 1, 2, 3 and then 0 again. Each tick reads the page count from whichever
     * adapter is current at that moment.
     */
    private void change_page() {
        // The shared handler is bound to the main Looper, because the runnable touches the
        // ViewPager. Any pending rotation is dropped first, so only one loop ever runs.
        final Handler handler = bannerHandler;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The wrap test compares against the last index. pageBanner is an Integer that is
                // unboxed for the comparison with an int, so values are compared, not references.
                if ((mAdapterV3Banner.getCount() - 1) == pageBanner) {
                    pageBanner = 0;
                } else {
                    pageBanner++;
                }
                // Passing true animates the move instead of jumping to the page.
                viewPagerV3Banner.setCurrentItem(pageBanner, true);
                // Each run schedules the next on the same handler, so the rotation keeps going
                // as a single loop.
                change_page();
            }
        }, 3000);
    }

    /**
     * Returns true when a running service has the given class name. On current Android versions
     * getRunningServices reports only the caller's own services, which covers a service of this
     * app.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE places no limit on how many entries the list may hold.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches by fully qualified class name, for example
            // "id.zalvobex.app.PopUpPromotionService" for the pop-up service.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("Service already", "running");
                return true;
            }
        }
        Log.i("Service not", "running");
        return false;
    }
}
