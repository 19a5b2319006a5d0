package id.zalvobex.app.fragments;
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ChartActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.MainActivity;
import id.zalvobex.app.NotificationActivity;
import id.zalvobex.app.PopUpPromotionService;
import id.zalvobex.app.ProfileActivity;
import id.zalvobex.app.Qna2Activity;
import id.zalvobex.app.Qna2DetailMyQuestionActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.adapters.v3BannerAdapter;
import id.zalvobex.app.models.v3Banner;
import id.zalvobex.app.v3AnalysisActivity;
import id.zalvobex.app.v3AnalysisDetailActivity;
import id.zalvobex.app.v3EducationActivity;
import id.zalvobex.app.v3EducationDetailActivity;
import id.zalvobex.app.v3HighlightActivity;
import id.zalvobex.app.v3LiveEventActivity;
import java.util.ArrayList;

/**
 * Home screen fragment. It binds the home layout, logs a home view to Analytics, checks a remotely
 * configured app version against 2.3.1, and switches between premium and freemium entry points
 * based on the stored membership string.
 */
public class v3HomeFragment extends Fragment {
    /**
     * This field is static, so every instance of this fragment shares one listener. It is called
     * with true as the first argument while a blocking pop-up is shown and with false when the
     * screen is usable again.
     */
    private static LayoutDetailListener layoutDetailListener;
    private FirebaseAnalytics mFirebaseAnalytics;
    private View homeView;
    private ProgressBar progressBar, progressBarPopUp;
    private Toolbar toolbar;
    private LinearLayout layoutOffline, btnRetry, layoutPopUp, layoutPopUpUpdateApps;
    private CardView btnUpdateApps;
    private ImageView imgPopUp, imgPopUpClose, imgProfile, imgNotification;
    private LinearLayout navigationNotification, navigationProfile;
    private ViewPager viewPagerV3Banner;
    private DotsIndicator dotsIndicator;
    private RecyclerView recyclerViewV3Highlight, recyclerViewV3StockPick, recyclerViewV3LiveEvent, recyclerViewV3Education, recyclerViewV3Analysis, recyclerViewV3OnlineClass, recyclerViewV3SocialMedia;
    private TextView txtV3Highlight, txtV3StockPick, txtV3LiveEvent, txtV3Education, txtV3Analysis, txtV3OnlineClass, txtV3SocialMedia;
    private LinearLayout layoutAnalysis, layoutLiveEvent, layoutChart, layoutChartFreemium, layoutQna, layoutQnaFreemium, layoutForYou, layoutForYouFreemium;
    private LinearLayout layoutForYouContent;
    private CardView cardAdaPertanyaan, cardUpgradeSekarang, cardForYou;
    private TextView txtForYouContent;
    /**
     * This list is passed to every v3BannerAdapter built in this class. All of those adapters read
     * the same list object.
     */
    private final ArrayList<v3Banner> v3BannerArrayList = new ArrayList<>();
    private v3BannerAdapter mAdapterV3Banner;
    private Integer forYouId = pageBanner = 0;
    private String forYouType = "";
    /**
     * These defaults are used until a Remote Config fetch succeeds. After a successful fetch they
     * are overwritten with whatever the backend returns. The message strings are already
     * URL-encoded.
     */
    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20ContohApp.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    private String UPGRADE_FREE_WHATSAPP_NO = "6280000000001";
    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20ContohApp...%20:)";
    private String SUPPORT_WHATSAPP_NO = "6280000000002";
    /**
     * This value only matters after a successful fetch replaces it. The version check compares the
     * fetched value, not this default.
     */
    private String ANDROID_APP_VERSION = "2.2.0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        homeView = inflater.inflate(R.layout.fragment_v3_home, container, false);

        // Without a context, nothing can be bound. Detaching and re-attaching schedules a fresh
        // view creation. Meanwhile the bare inflated view is returned with no listeners attached.
        if (getContext() == null) {
            getParentFragmentManager().beginTransaction().detach(this).attach(this).commit();
        } else {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            Bundle params = new Bundle();

            // Only the exact string "false" is logged as freemium. Any other stored value is
            // tagged premium in the event.
            if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                params.putString("user_membership", "freemium");
            } else {
                params.putString("user_membership", "premium");
            }

            // The same user id is sent as an event parameter and set as the Analytics user id.
            // That lets events be grouped per user.
            params.putString("user_id", BaseActivity.getUserId(getContext()));

            mFirebaseAnalytics.logEvent("home_view", params);

            mFirebaseAnalytics.setUserId(BaseActivity.getUserId(getContext()));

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

            // The completion listener below is registered against the activity, so a null activity
            // skips the whole config fetch. Skipping it leaves the default field values in place
            // and shows no update pop-up.
            if (getActivity() != null) {
                FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

                // A fetch within an hour of the last one is served from the Remote Config cache,
                // not the network. Config changes can therefore take up to an hour to reach a
                // device.
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();

                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

                mFirebaseRemoteConfig.fetchAndActivate()
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                // On a failed fetch the fields keep their previous values and the
                                // update pop-up is left as it was.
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
                                    String[] versionName_user = "2.3.1".split("\\.");

                                    // The fetched value must have at least three dot-separated
                                    // numeric parts. A shorter value fails on the index lookup,
                                    // and a non-numeric part throws NumberFormatException inside
                                    // this callback. Examples: "3.0.0" differs in the major part
                                    // and shows the pop-up. "2.4.0" has the same major part and a
                                    // higher minor part, so it shows the pop-up. "2.3.2" differs
                                    // only in the patch part and shows it. "2.3.1", "2.2.9" and
                                    // "1.9.9" show nothing.
                                    if (Integer.parseInt(versionName_latest[0]) >= Integer.parseInt(versionName_user[0])) {
                                        if (Integer.parseInt(versionName_latest[0]) == Integer.parseInt(versionName_user[0])) {
                                            if (Integer.parseInt(versionName_latest[1]) >= Integer.parseInt(versionName_user[1])) {
                                                if (Integer.parseInt(versionName_latest[1]) == Integer.parseInt(versionName_user[1])) {
                                                    // Same major and minor part: only a strictly higher
                                                    // patch number counts as newer, so an equal version
                                                    // never triggers the pop-up.
                                                    if (Integer.parseInt(versionName_latest[2]) > Integer.parseInt(versionName_user[2])) {
                                                        // Once shown, the update pop-up is never hidden
                                                        // anywhere in this class. The close button below
                                                        // only hides the promotion pop-up.
                                                        layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                        layoutDetailListener.LayoutDetailListener(true, false);

                                                        // Every home entry point is disabled while the
                                                        // update pop-up covers the screen. The stock pick,
                                                        // online class and social media texts are not in
                                                        // this list.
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

                                                        // The banner adapter is rebuilt with false while a
                                                        // pop-up is showing. The pager is then reset to the
                                                        // first page and the dots indicator is re-attached
                                                        // to the new adapter.
                                                        mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);
                                                        viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                                        viewPagerV3Banner.setCurrentItem(0);
                                                        dotsIndicator.setViewPager(viewPagerV3Banner);
                                                    }
                                                } else {
                                                    // Same major part, higher minor part: this counts as
                                                    // newer whatever the patch number is, so "2.4.0"
                                                    // lands here.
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
                                            // Higher major part: this counts as newer whatever the
                                            // minor and patch numbers are, so "3.0.0" lands here.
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

            // These steps run synchronously before the Remote Config callback. As a result, the
            // membership layout and promotion pop-up are settled before any update pop-up can
            // appear.
            if (getContext() != null) {
                //flag notif
                if (BaseActivity.getFlagNotif(getContext()).equals("0")) {
                    imgNotification.setImageResource(R.drawable.v3_notification);
                } else {
                    imgNotification.setImageResource(R.drawable.v3_notification_active);
                }

                // Only the exact string "true" counts as premium here. Any other value gets the
                // freemium cards and upgrade prompts.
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

                // The flag is written back to "false" before the pop-up is loaded. This way the
                // promotion pop-up is shown once per time the flag is set, not on every later view
                // creation.
                if (BaseActivity.getPopUpPromotion(getContext()).equals("true")) {
                    // apply() writes asynchronously. The in-memory preferences already read
                    // "false" when apply() returns, so a later check in this process sees the new
                    // value.
                    SharedPreferences.Editor spEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                    spEditor.putString("PopUpPromotion", "false");
                    spEditor.apply();

                    if (getActivity() != null) {
                        getActivity().startService(new Intent(getActivity(), PopUpPromotionService.class));
                        Log.i("HomeFragment", "Started service");
                    }

                    addDataPopUpPromotion();
                } else {
                    // When no promotion is pending, the service is started only if it is not
                    // already running. In either branch the promotion pop-up stays hidden.
                    if (!isMyServiceRunning(PopUpPromotionService.class, getContext())) {
                        getActivity().startService(new Intent(getActivity(), PopUpPromotionService.class));
                        Log.i("HomeFragment", "Started service");
                    }

                    layoutPopUp.setVisibility(View.GONE);
                }
            }

            // Returning true from onInterceptTouchEvent swallows every touch on this list while
            // either pop-up is visible. This blocks scrolling and item taps that setEnabled on the
            // header views cannot block.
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

            // This button closes the promotion pop-up. It re-enables every entry point that the
            // update pop-up disables. It does not hide the update pop-up, whose visibility still
            // makes the list touch interceptors swallow touches.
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

                    // The banner adapter is rebuilt with true now that the promotion pop-up is
                    // gone. The pager and dots are reset to the first page.
                    mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, true);
                    viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                    viewPagerV3Banner.setCurrentItem(0);
                    dotsIndicator.setViewPager(viewPagerV3Banner);

                    // This tells the host that no pop-up covers the screen any more.
                    layoutDetailListener.LayoutDetailListener(false, false);
                }
            });

            // At this point only the promotion pop-up can be visible. The update pop-up is set
            // later in the asynchronous config callback, and that callback rebuilds the banner
            // adapter itself when it shows the pop-up.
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

            btnUpdateApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This opens the store listing for this package through whatever app handles a
                    // plain view intent for the link.
                    final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=id.zalvobex.app");
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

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

            // The chart and Q&A tiles recheck membership on every tap. A stale layout therefore
            // never opens premium screens after the stored status changes.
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

            // A premium tap opens a detail screen only when both an id and a type are known.
            // Otherwise it asks for the next recommendation with "Next" instead of the empty
            // argument used for a plain reload.
            layoutForYou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseActivity.getStatusMembership(getContext()).equals("true")) {
                        if (forYouId != 0 && !forYouType.equals("")) {
                            final Intent intent;
                            // Only "Analysis" and "analysis" open the analysis screen. Every other
                            // non-empty type, whatever its value, opens the education screen.
                            if (forYouType.equals("Analysis") || forYouType.equals("analysis")) {
                                intent = new Intent(getContext(), v3AnalysisDetailActivity.class);
                                // An empty title is passed, and for_you is set to the string
                                // "true", not a boolean extra.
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

            cardAdaPertanyaan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getContext(), Qna2DetailMyQuestionActivity.class);
                    // These extras are passed exactly as the question screen reads them: the
                    // position -1 and the return target "MainActivity".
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

            // Premium users are sent back into MainActivity with fragment_active set to
            // "LiveTrading". Freemium users get the upgrade screen instead.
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

            // This retry repeats the whole start-up sequence: it hides the offline layout, tells
            // the host no pop-up is showing, refetches Remote Config, rechecks the promotion flag
            // and reloads every home section.
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layoutOffline.setVisibility(View.GONE);
                    layoutDetailListener.LayoutDetailListener(false, false);

                    if (getActivity() != null) {
                        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

                        // The one-hour minimum interval still applies here, so a retry within the
                        // hour gets the cached config values.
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
                                            String[] versionName_user = "2.3.1".split("\\.");

                                            // This is the same three-part version check as in the
                                            // initial load. The same examples apply: "3.0.0",
                                            // "2.4.0" and "2.3.2" show the update pop-up, while
                                            // "2.3.1" and lower do not.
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

                    // The promotion pop-up is consumed once per flag set, exactly as on first
                    // load.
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

                    // The reload order matches the initial load. The notification setting and the
                    // recommendation card come first, then the banner and content lists.
                    addDataNotificationSetting();
                    addDataForYouHome("");
                    addDataBannerHome();
                    addDataHighlightHome();
                    addDataLiveEventHome();
                    addDataEducationHome();
                    addDataAnalysisHome();
                }
            });

            final SwipeRefreshLayout pullToRefresh = homeView.findViewById(R.id.pullToRefresh);
            // A pull to refresh runs the same sequence as the retry button, minus hiding the
            // offline layout and the listener call.
            pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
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
                                            String[] versionName_user = "2.3.1".split("\\.");

                                            // This is the same version check again. A fetched
                                            // value with fewer than three numeric parts throws
                                            // here too.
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

                    // The promotion flag is rechecked on every refresh. A flag set again elsewhere
                    // therefore shows the pop-up on the next pull.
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
                    addDataLiveEventHome();
                    addDataEducationHome();
                    addDataAnalysisHome();

                    // The refresh indicator is cleared right after the reload calls return, not
                    // from any completion callback. Any later result of those calls arrives with
                    // the spinner already gone.
                    pullToRefresh.setRefreshing(false);
                }
            });

            // The first data load runs only after every listener is wired. A click arriving as
            // soon as the content appears is therefore already handled.
            addDataNotificationSetting();
            addDataForYouHome("");
            addDataBannerHome();
            addDataHighlightHome();
            addDataLiveEventHome();
            addDataEducationHome();
            addDataAnalysisHome();
        }

        return homeView;
    }

}
