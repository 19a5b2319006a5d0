package id.zalvobex.app.fragments;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.R;
import id.zalvobex.app.adapters.v3BannerAdapter;
import id.zalvobex.app.models.v3Banner;
import java.util.ArrayList;

public class v3HomeFragment extends Fragment {
    private ImageView imgNotification;

    private LinearLayout navigationNotification, navigationProfile;

    private LinearLayout layoutAnalysis, layoutChart, layoutQna, layoutForYou, layoutLiveEvent;

    private TextView txtV3Highlight, txtV3Education, txtV3Analysis, txtV3LiveEvent;

    private LinearLayout layoutChartFreemium, layoutQnaFreemium, layoutForYouFreemium;

    private v3BannerAdapter mAdapterV3Banner;
    private final ArrayList<v3Banner> v3BannerArrayList = new ArrayList<>();

    private ViewPager viewPagerV3Banner;
    private DotsIndicator dotsIndicator;

    private LinearLayout layoutPopUp;
    private LinearLayout layoutPopUpUpdateApps;

    private CardView cardUpgradeSekarang;
    private CardView cardAdaPertanyaan;

    /**
     * Static field shared by every instance of this fragment.
     */
    private static LayoutDetailListener layoutDetailListener;

    /**
     * Default used until remote config supplies a value under the key of the same name.
     */
    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20EMtrade.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    private String UPGRADE_FREE_WHATSAPP_NO = "6280000000001";
    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20EMtrade...%20:)";
    private String SUPPORT_WHATSAPP_NO = "6280000000002";
    private String ANDROID_APP_VERSION = "2.2.0";

    /**
     * Removes every topic that subscribeFree or subscribeAll can add. Keep this list in step when
     * a topic is added to either of them. The returned tasks are not awaited, so failures go
     * unobserved here.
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
     * Besides subscribing to the free topics, this drops every premium topic, so switching from
     * premium to free leaves no premium subscriptions behind. LiveTrading is neither subscribed
     * nor unsubscribed here, so it keeps whatever state it had before.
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
     * Subscribes to the shared and premium topics and unsubscribes NotificationFreemium, so a
     * premium account does not also receive freemium notifications.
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

    @Override
    public void onResume() {
        super.onResume();

        // Skipped while the fragment is not attached to a context. The pop-up visibility checked
        // below is read from the view, so it reflects state set by an earlier fetch callback.
        if (getContext() != null) {
            // Only the exact value "0" shows the plain icon; any other value shows the active
            // icon.
            if (BaseActivity.getFlagNotif(getContext()).equals("0")) {
                imgNotification.setImageResource(R.drawable.v3_notification);
            } else {
                imgNotification.setImageResource(R.drawable.v3_notification_active);
            }

            // Only the exact string "true" counts as a premium membership; any other value gets
            // the free layout with the upgrade card.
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

            // The adapter is rebuilt on every resume so its flag matches whether a pop-up is
            // currently covering the screen. The flag is false while either pop-up is visible and
            // true otherwise. Replacing the adapter means the pager goes back to page 0 and the
            // dots have to be re-bound to the pager.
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

        if (getActivity() != null) {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // With a one-hour minimum interval, a resume within an hour of the last fetch
            // activates cached values instead of going to the network. The update check below then
            // runs again on those cached values.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();

            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            // Passing the activity makes this an activity-scoped listener, so the callback is
            // dropped when the activity stops. Views may have changed by the time it runs, so it
            // touches them only through the fields set up for this fragment.
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                boolean updated = task.getResult();
                                Log.d("HomeFragment", "Config params updated: " + updated);

                                // Fetched values replace the defaults only after a successful
                                // fetch. Until then, and whenever a fetch fails, the field
                                // initialisers stay in effect.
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

                                String fetchAppVer = ANDROID_APP_VERSION;
                                // The installed version is this literal, not the
                                // ANDROID_APP_VERSION default. Each release has to bump it, or the
                                // pop-up keeps showing for a version that is already installed.
                                String appVer = "2.3.1";

                                String[] arrayFetchAppVer = fetchAppVer.split("\\.");
                                String[] arrayAppVer = appVer.split("\\.");

                                // show the update prompt when the fetched version is newer than the installed one
                                if (Integer.parseInt(arrayFetchAppVer[0]) >= Integer.parseInt(arrayAppVer[0])) {
                                    if (Integer.parseInt(arrayFetchAppVer[0]) == Integer.parseInt(arrayAppVer[0])) {
                                        if (Integer.parseInt(arrayFetchAppVer[1]) >= Integer.parseInt(arrayAppVer[1])) {
                                            if (Integer.parseInt(arrayFetchAppVer[1]) == Integer.parseInt(arrayAppVer[1])) {
                                                if (Integer.parseInt(arrayFetchAppVer[2]) > Integer.parseInt(arrayAppVer[2])) {
                                                    layoutPopUpUpdateApps.setVisibility(View.VISIBLE);
                                                    // layoutDetailListener is static, so every instance
                                                    // of this fragment shares it, and it must be set
                                                    // before a fetch reaches this branch. The controls
                                                    // disabled below stay disabled for this view;
                                                    // nothing in this class enables them again.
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

                                                    // Rebuilt with the same flag onResume uses while a
                                                    // pop-up is visible. This keeps the banner
                                                    // consistent with the pop-up that has just been
                                                    // shown.
                                                    mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);

                                                    viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                                    viewPagerV3Banner.setCurrentItem(0);

                                                    dotsIndicator.setViewPager(viewPagerV3Banner);
                                                }
                                            } else {
                                                // The majors are equal and the fetched minor is
                                                // greater here, so the patch part is not looked at.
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
                                        // The major version is greater here, so the pop-up is
                                        // shown without looking at the minor or patch parts.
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

        addDataNotificationSetting();
    }

}
