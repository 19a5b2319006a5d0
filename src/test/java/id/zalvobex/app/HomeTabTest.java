/*
 * Checks the Home tab of MainActivity against the replacement server. It covers the feed for a
 * member and a free user, refresh and retry, the screen each item opens and the promotion pop-up
 * with its re-arming service. It also covers the update prompt, the bell, notification-setting
 * sync and logout on rejected tokens. Every MainActivity is built through startMain, which records
 * its controller so that closeScreens can destroy it. openHome also signs in, waits for every
 * section and lays the screen out tall so each row has a holder. click reads the activity each tap
 * starts, and assertLogsOut walks the session-end dialog.
 */
package id.zalvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import replacement.ReplacementServer;

/** The Home tab (v3HomeFragment inside MainActivity): its feed, the items it opens, its pop-ups and its session rules. */
public class HomeTabTest extends AppTest {

    /**
     * The exact message of the session-end dialog; elsewhereDialog matches on it, so the app's
     * wording and this text must stay equal.
     */
    private static final String ELSEWHERE = "Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login";

    /**
     * Controllers of every MainActivity the test built, in build order; closeScreens ends them
     * all.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    /** Ends the screens, so that answers still on their way find no screen to change, and the version set. */
    @After
    public void closeScreens() {
        for (ActivityController<MainActivity> controller : started) {
            // JUnit runs this subclass After before AppTest's, so the screens are destroyed before
            // AppTest waits on running calls.
            controller.pause().stop().destroy();
        }
        // Resets the ANDROID_APP_VERSION value a test may have set, so it does not reach the next
        // test.
        FirebaseRemoteConfig.setValue("ANDROID_APP_VERSION", null);
    }

    // ---- the feed ----

    @Test
    public void memberSeesEverySectionFromTheServer() {
        MainActivity main = openHome(1);
        // Three banners, and the indicator shows one dot per banner.
        assertEquals(3, banners(main).getAdapter().getCount());
        assertEquals(3, dots(main));
        assertEquals(4, count(main, R.id.rv_highlight));
        assertEquals(3, count(main, R.id.rv_stock_pick));
        assertEquals(4, count(main, R.id.rv_live_event));
        assertEquals(6, count(main, R.id.rv_education));
        assertEquals(6, count(main, R.id.rv_analysis));
        assertEquals(2, count(main, R.id.rv_online_class));
        assertEquals(2, count(main, R.id.rv_social_media));
        // Reads every visible text of the tab after openHome's tall layout, so rows below the fold
        // are included.
        String shown = texts(main.findViewById(R.id.fragment_container));
        assertTrue(shown, shown.contains("Untuk kamu: Market Outlook IHSG Mei 2026"));
        assertTrue(shown, shown.contains("Jadwal Dividen Saham Mei"));
        // A stock pick row reads its code, change and price on consecutive lines.
        assertTrue(shown, shown.contains("BBRI\n2,3%\nRp 4.850"));
        assertTrue(shown, shown.contains("Minggu, 31 Mei 2026\n09.00 - 11.00 WIB"));
        assertTrue(shown, shown.contains("Reksa Dana Pasar Uang untuk Pemula"));
        assertTrue(shown, shown.contains("Analisis ICBP: Defensif di Pasar Turun"));
        // premium layout: no upgrade prompts, no premium overlay on the stock picks
        assertTrue(shown, shown.contains("Ada pertanyaan?") && !shown.contains("Upgrade sekarang"));
        assertFalse(texts(main.findViewById(R.id.rv_stock_pick)).contains("Premium"));

        // the stock pick's line has one point per close price
        View bbri = item(main, R.id.rv_stock_pick, 0).findViewById(R.id.chart);
        // createBitmap needs a non-zero size, which the chart has only because openHome laid the
        // screen out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(bbri.getWidth(), bbri.getHeight(), Bitmap.Config.ARGB_8888));
        bbri.draw(canvas);
        // One path is drawn with a paint, and it has 5 points, one per close price of the pick.
        assertEquals(1, shadowOf(canvas).getPathPaintHistoryCount());
        assertEquals(5, shadowOf(shadowOf(canvas).getDrawnPath(0)).getPoints().size());

        // the banner turns by itself every 3 s, back to the first after the last
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // idleFor moves the looper clock and runs the banner's delayed turns: at 3 s it shows page
        // 1; six seconds more makes two turns, 1 to 2 and then back to 0.
        assertEquals(1, banners(main).getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, banners(main).getCurrentItem());
    }

    @Test
    public void freeUserSeesTheFreemiumLayout() {
        MainActivity main = openHome(2);
        assertEquals(View.GONE, main.findViewById(R.id.card_ada_pertanyaan).getVisibility());
        for (int id : new int[]{R.id.card_upgrade_sekarang, R.id.layout_chart_freemium, R.id.layout_qna_freemium, R.id.layout_for_you_freemium}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, item(main, R.id.rv_stock_pick, 0).findViewById(R.id.layout_premium).getVisibility());
        // the premium rows carry the Premium tag, the free ones none
        assertEquals("Premium\n", texts(item(main, R.id.rv_highlight, 0).findViewById(R.id.card_premium)));
        assertEquals("", texts(item(main, R.id.rv_highlight, 1).findViewById(R.id.card_premium)));
    }

    @Test
    public void pullToRefreshShowsWhatIsNewOnTheServer() {
        MainActivity main = openHome(1);
        JsonObject highlight = JsonParser.parseString("{\"title\":\"Saham Pilihan Hari Ini\",\"jenis_content\":\"Artikel\","
                + "\"status_member\":\"Free\",\"categories\":[],\"images\":[],\"created_at\":\"2026-06-01 07:30\","
                + "\"content\":\"<p>Saham pilihan.</p>\",\"youtube_id\":\"\",\"instrument_id\":1,\"tema_id\":1}").getAsJsonObject();
        // Added to the server only; the screen shows it after a reload.
        server.store.add("v3_highlight", highlight);

        // Keeps the current adapter so the wait can tell when the refresh has replaced it.
        Object banners = banners(main).getAdapter();
        pullDown(main.findViewById(R.id.pullToRefresh));
        // Five rows means the new highlight joined the four; a different adapter object shows the
        // banners were rebuilt.
        waitUntil(() -> count(main, R.id.rv_highlight) == 5 && banners(main).getAdapter() != banners);
        // A second tall layout gives the new rows their holders before their texts are read.
        layoutTall(main.getWindow().getDecorView());
        assertTrue(texts(main.findViewById(R.id.rv_highlight)).startsWith("Saham Pilihan Hari Ini\n"));
        // the banner still turns once every 3 s
        int shown = banners(main).getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Exactly one step in 3 s after the refresh; a second timer left running would move it
        // two.
        assertEquals(shown + 1, banners(main).getCurrentItem());
    }

    @Test
    public void serverDownShowsTheOfflinePanelAndRetryLoads() throws Exception {
        // With the server stopped before the screen starts, every feed request fails.
        server.stop();
        // signIn reads only the stopped server's in-memory store, so it still works.
        signIn(1);
        MainActivity main = startMain(false);
        waitUntil(() -> main.findViewById(R.id.layout_offline).getVisibility() == View.VISIBLE);
        assertEquals(0, count(main, R.id.rv_analysis));

        // A new server takes a new port, so the property is set again and the user signed in again
        // to get a token from the new store.
        server = new ReplacementServer().start(0);
        System.setProperty("app.server", server.origin());
        signIn(1);
        main.findViewById(R.id.btn_retry).performClick();
        // The panel hides as soon as retry is tapped, before any answer arrives.
        assertEquals(View.GONE, main.findViewById(R.id.layout_offline).getVisibility());
        waitUntil(() -> loaded(main));
        assertEquals(View.GONE, main.findViewById(R.id.layout_offline).getVisibility());
    }

    // ---- open an item ----

    @Test
    public void memberOpensTheItemOfEverySection() {
        MainActivity main = openHome(1);
        Intent banner = click(banners(main).getChildAt(0).findViewById(R.id.img_media));
        assertOpens(banner, v3BannerDetailActivity.class, "banner_id", 3);
        // the detail endpoint finds the item the feed gave
        View detail = Robolectric.buildActivity(v3BannerDetailActivity.class, banner).setup().get().getWindow().getDecorView();
        waitUntil(() -> texts(detail.findViewById(R.id.txt_title)).equals("Webinar Prospek Saham Perbankan\n"));
        assertOpens(click(item(main, R.id.rv_highlight, 1)), v3HighlightDetailActivity.class, "highlight_id", 3);
        assertOpens(click(item(main, R.id.rv_education, 1)), v3EducationDetailActivity.class, "education_id", 11);
        assertOpens(click(item(main, R.id.rv_analysis, 0)), v3AnalysisDetailActivity.class, "analysis_id", 12);
        assertOpens(click(item(main, R.id.rv_live_event, 1)), v3LiveEventDetailActivity.class, "live_event_id", 3);
        Intent forYou = click(main.findViewById(R.id.layout_for_you));
        assertOpens(forYou, v3AnalysisDetailActivity.class, "analysis_id", 2);
        // for_you is passed as the string "true", not as a boolean extra.
        assertEquals("true", forYou.getStringExtra("for_you"));
        Intent stockPick = click(item(main, R.id.rv_stock_pick, 0));
        // A stock pick opens MainActivity again on its LiveTrading fragment, not a detail screen.
        assertEquals(MainActivity.class.getName(), stockPick.getComponent().getClassName());
        assertEquals("LiveTrading", stockPick.getStringExtra("fragment_active"));
        assertEquals(ChartActivity.class.getName(), click(main.findViewById(R.id.layout_chart)).getComponent().getClassName());
        assertEquals(Qna2Activity.class.getName(), click(main.findViewById(R.id.layout_qna)).getComponent().getClassName());
        Intent question = click(main.findViewById(R.id.card_ada_pertanyaan));
        assertEquals(Qna2DetailMyQuestionActivity.class.getName(), question.getComponent().getClassName());
        // back_to tells the question screen to return to MainActivity.
        assertEquals("MainActivity", question.getStringExtra("back_to"));
    }

    @Test
    public void freeUserOnPremiumItemsGetsTheUpgradeScreen() {
        MainActivity main = openHome(2);
        // Every premium entry point of the free layout, including the upgrade card itself, must
        // start the upgrade screen.
        for (View premium : new View[]{banners(main).getChildAt(1).findViewById(R.id.img_media), item(main, R.id.rv_highlight, 0),
                item(main, R.id.rv_education, 4), item(main, R.id.rv_analysis, 0), item(main, R.id.rv_live_event, 0),
                item(main, R.id.rv_stock_pick, 0), main.findViewById(R.id.layout_for_you_freemium),
                main.findViewById(R.id.layout_chart_freemium), main.findViewById(R.id.card_upgrade_sekarang)}) {
            // click fails when a tap starts nothing, so each view here is checked to open a
            // screen.
            assertEquals(ContentUpgradeActivity.class.getName(), click(premium).getComponent().getClassName());
        }
        // free items still open
        assertOpens(click(banners(main).getChildAt(0).findViewById(R.id.img_media)), v3BannerDetailActivity.class, "banner_id", 3);
        assertOpens(click(item(main, R.id.rv_highlight, 1)), v3HighlightDetailActivity.class, "highlight_id", 3);
    }

    @Test
    public void seeAllOpensTheLists() {
        MainActivity main = openHome(1);
        assertEquals(v3HighlightActivity.class.getName(), click(main.findViewById(R.id.txt_highlight_semua)).getComponent().getClassName());
        assertEquals(v3EducationActivity.class.getName(), click(main.findViewById(R.id.txt_education_semua)).getComponent().getClassName());
        assertEquals(v3AnalysisActivity.class.getName(), click(main.findViewById(R.id.txt_analysis_semua)).getComponent().getClassName());
        assertEquals(v3LiveEventActivity.class.getName(), click(main.findViewById(R.id.txt_live_event_semua)).getComponent().getClassName());
    }

    // ---- the promotion pop-up ----

    @Test
    public void promotionPopUpShowsOpensItsDetailAndCloses() {
        signIn(2);
        // startMain(true) stores the promotion as due before the screen reads it.
        MainActivity main = startMain(true);
        waitForPopUp(main);
        // Showing the pop-up sets the stored flag to "false", so it stays away until the service
        // re-arms it.
        assertEquals("false", BaseActivity.getPopUpPromotion(context()));
        assertEquals(PopUpPromotionService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        // the free user's promotion (segmentation Freemium) opens with its detail from the server
        Intent open = click(main.findViewById(R.id.img_pop_up));
        assertOpens(open, v3PopUpPromotionDetailActivity.class, "pop_up_promotion_id", 1);
        v3PopUpPromotionDetailActivity detail = Robolectric.buildActivity(v3PopUpPromotionDetailActivity.class, open).setup().get();
        waitUntil(() -> texts(detail.findViewById(R.id.txt_title)).equals("Diskon 50% Premium 3 Bulan\n"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("potongan 50% untuk 3 bulan pertama"));
        // A hidden retry button means the detail loaded from the server.
        assertFalse(detail.findViewById(R.id.btn_retry).isShown());

        main.findViewById(R.id.img_pop_up_close).performClick();
        // Closing hides the pop-up, and afterwards the profile button is enabled.
        assertEquals(View.GONE, main.findViewById(R.id.layout_pop_up).getVisibility());
        assertTrue(main.findViewById(R.id.navigation_profile).isEnabled());
    }

    @Test
    public void theServiceReArmsThePopUpAfterTheStoredTimer() {
        signIn(1);
        // A 60 000 ms timer decides when the service sets the flag back.
        BaseActivity.setPopUpPromotionTimer(context(), 60_000L);
        MainActivity main = startMain(true);
        waitForPopUp(main);
        main.findViewById(R.id.img_pop_up_close).performClick();

        // This is the service intent queued when the pop-up showed.
        Intent started = shadowOf(main).getNextStartedService();
        // Robolectric does not run a started service by itself, so the test creates it from that
        // intent and delivers one start command.
        Robolectric.buildService(PopUpPromotionService.class, started).create().startCommand(0, 1);
        // At 59 s the flag is still "false"; one second more reaches the 60 000 ms timer and it
        // turns "true".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("false", BaseActivity.getPopUpPromotion(context()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("true", BaseActivity.getPopUpPromotion(context()));

        // the next refresh shows it again: the member's promotion (segmentation Premium)
        pullDown(main.findViewById(R.id.pullToRefresh));
        // The refresh reads the re-armed flag, so the pop-up shows again, this time for the
        // member.
        waitForPopUp(main);
        assertOpens(click(main.findViewById(R.id.img_pop_up)), v3PopUpPromotionDetailActivity.class, "pop_up_promotion_id", 2);
    }

    // ---- the update prompt ----

    @Test
    public void updatePromptOnlyForANewerVersion() {
        // The first value leaves the prompt hidden; the second, named newer, shows it.
        FirebaseRemoteConfig.setValue("ANDROID_APP_VERSION", "2.3.1");
        // Each openHome builds another MainActivity; both controllers go into started and are
        // destroyed after the test.
        MainActivity same = openHome(1);
        assertEquals(View.GONE, same.findViewById(R.id.layout_pop_up_update_apps).getVisibility());

        FirebaseRemoteConfig.setValue("ANDROID_APP_VERSION", "2.4.0");
        MainActivity newer = openHome(1);
        assertEquals(View.VISIBLE, newer.findViewById(R.id.layout_pop_up_update_apps).getVisibility());
        // While the update prompt shows, the profile button is disabled.
        assertFalse(newer.findViewById(R.id.navigation_profile).isEnabled());
        Intent store = click(newer.findViewById(R.id.btn_update_apps));
        // The update button starts a VIEW intent for the app's store page.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=id.zalvobex.app", store.getDataString());
    }

    // ---- bell and profile ----

    @Test
    public void bellShowsTheBadgeAndOpensNotificationsProfileIconOpensProfile() {
        // Stored before the screen starts, so the bell comes up with its active drawable.
        BaseActivity.getSharedPreferences(context()).edit().putString("flag_notif", "1").commit();
        MainActivity main = openHome(1);
        ImageView bell = main.findViewById(R.id.img_notification);
        // getCreatedFromResId identifies which drawable resource the bell shows.
        assertEquals(R.drawable.v3_notification_active, shadowOf(bell.getDrawable()).getCreatedFromResId());
        assertEquals(NotificationActivity.class.getName(), click(main.findViewById(R.id.navigation_notification)).getComponent().getClassName());
        assertEquals(ProfileActivity.class.getName(), click(main.findViewById(R.id.navigation_profile)).getComponent().getClassName());
    }

    // ---- notification settings ----

    @Test
    public void syncsTheServersNotificationSettingsToTopicsAndRegistersTheDevice() {
        signIn(1);
        // The seed has Budi's settings with Q&A turned off.
        JsonObject settings = server.store.list("notification_settings").get(0);
        assertFalse(settings.has("registration_token"));
        startMain(false);
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The wait ends when the app has sent its registration, which the server writes into the
        // same object.
        waitUntil(() -> settings.has("registration_token"));

        assertEquals(token, settings.get("registration_token").getAsString());
        assertEquals("mobile", settings.get("device").getAsString());
        // Registering keeps the user's settings: Q&A stays off.
        assertFalse(settings.get("notif_qa").getAsBoolean());
        Set<String> topics = FirebaseMessaging.getInstance().getTopics();
        // The subscribed topics follow the settings: every topic but the two Q&A ones.
        assertTrue(topics.toString(), topics.containsAll(Set.of("LiveTrading", "Content", "ContentPremium", "EventMeeting", "EventMeetingPremium")));
        assertFalse(topics.toString(), topics.contains("QnA") || topics.contains("QnAPremium"));
    }

    // ---- session rules ----

    @Test
    public void aSupersededTokenEndsTheSession() {
        signIn(1);
        // A new token for the same user makes the stored one stale, so the first request is
        // answered with the session error.
        server.store.newToken(server.store.find("users", 1)); // a login elsewhere
        MainActivity main = startMain(false);
        assertLogsOut(main);
    }

    @Test
    public void theOtherTokenErrorsEndTheSessionToo() throws Exception {
        // Each message gets its own rejecting server; finally stops it even when the logout checks
        // fail.
        for (String message : new String[]{"crypto/rsa: verification error", "The resource owner or authorization server denied the request."}) {
            HttpServer rejecting = rejectingServer(message);
            try {
                // Signing in again is needed each pass, because assertLogsOut cleared the token.
                signIn(1);
                assertLogsOut(startMain(false));
            } finally {
                // app.server still names the stopped rejecting server; AppTest's After clears it.
                rejecting.stop(0);
            }
        }
    }

    // ---- helpers ----

    /** Signs the seeded user in and opens MainActivity on the Home tab, with no promotion due, once every section has loaded. */
    private MainActivity openHome(int userId) {
        signIn(userId);
        MainActivity main = startMain(false);
        waitUntil(() -> loaded(main));
        // item needs a holder for every row, which only a tall layout creates.
        layoutTall(main.getWindow().getDecorView());
        return main;
    }

    private MainActivity startMain(boolean promotionDue) {
        // Written before the build, because MainActivity decides on the pop-up when it starts.
        BaseActivity.getSharedPreferences(context()).edit().putString(BaseActivity.POPUPPROMOTION, String.valueOf(promotionDue)).commit();
        // setup runs create, start, postCreate, resume and visible, so the fragment is attached
        // and its requests go out.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        return controller.get();
    }

    private static boolean loaded(MainActivity main) {
        // Ready when the banners have pages, these five lists have rows and For You is visible;
        // online class and social media are not part of this condition.
        return banners(main).getAdapter() != null && banners(main).getAdapter().getCount() > 0
                && count(main, R.id.rv_highlight) > 0 && count(main, R.id.rv_stock_pick) > 0 && count(main, R.id.rv_live_event) > 0
                && count(main, R.id.rv_education) > 0 && count(main, R.id.rv_analysis) > 0
                && main.findViewById(R.id.card_for_you).getVisibility() == View.VISIBLE;
    }

    private static ViewPager banners(MainActivity main) {
        return main.findViewById(R.id.view_pager_banner);
    }

    private static int dots(MainActivity main) {
        ViewGroup indicator = main.findViewById(R.id.dots_indicator);
        // The indicator may hold the dots directly or inside one child ViewGroup, so the count
        // works either way; three banners give 3.
        return indicator.getChildAt(0) instanceof ViewGroup ? ((ViewGroup) indicator.getChildAt(0)).getChildCount() : indicator.getChildCount();
    }

    private static int count(MainActivity main, int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) main.findViewById(recyclerId)).getAdapter();
        // A list with no adapter yet counts 0, so waits can poll before the list is set up.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View item(MainActivity main, int recyclerId, int position) {
        // findViewHolderForAdapterPosition returns null for a row without a laid-out holder, so
        // this needs the tall layout first.
        return ((RecyclerView) main.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks view and returns the activity it started. */
    private static Intent click(View view) {
        assertTrue(view.performClick());
        // Read from the application's shadow, so starts from any activity count; every click has
        // to be followed by its own read.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        return next;
    }

    private static void assertOpens(Intent intent, Class<?> screen, String idExtra, int id) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing extra fails unless the expected id is 0.
        assertEquals(id, intent.getIntExtra(idExtra, 0));
    }

    /** Runs the main looper, time passing, until the pop-up's picture has loaded and the pop-up shows (at most 10 s). */
    private static void waitForPopUp(MainActivity main) {
        long end = System.currentTimeMillis() + 10_000;
        // Unlike waitUntil, each pass moves the looper clock by 100 ms, so delayed posts run; the
        // deadline is checked before each step.
        while (main.findViewById(R.id.layout_pop_up).getVisibility() != View.VISIBLE) {
            assertTrue("no pop-up in 10 s", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
    }

    /**
     * The pull-to-refresh: the layout's own refresh listener, which it calls when the pull's spinner has settled
     * (its settling animation needs a drawn frame, which Robolectric does not run).
     */
    private static void pullDown(SwipeRefreshLayout layout) {
        try {
            // Reflection ties this helper to the private field's name in the AndroidX version in
            // use; if the field is renamed, the test fails with an AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The layout must not be left refreshing once the app's listener returns.
        assertFalse(layout.isRefreshing());
    }

    /** The session-end dialog shows; its OK clears the session, ends the screen and opens the login. */
    private void assertLogsOut(MainActivity main) {
        waitUntil(() -> elsewhereDialog(main) != null);
        // The positive button is OK; idling afterwards runs what its click posted.
        elsewhereDialog(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK removes the stored token.
        assertNull(BaseActivity.getSharedPreferences(context()).getString(BaseActivity.ACCESS_TOKEN, null));
        assertTrue(main.isFinishing());
        Intent next;
        // The loop body is empty: the condition itself takes started intents one by one until
        // LoginActivity or none is left.
        while ((next = shadowOf(main).getNextStartedActivity()) != null && !next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
        }
        assertTrue("LoginActivity not started", next != null);
        // Clears the record of shown dialogs, so the next pass of the token-error loop cannot
        // match this dialog.
        ShadowDialog.reset();
    }

    /** The "logged in elsewhere" dialog of this screen (an earlier screen's late answers may show one too). */
    private static AlertDialog elsewhereDialog(MainActivity main) {
        // All shown dialogs are scanned, not only the latest, because late answers for earlier
        // screens may have added others.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && belongsTo(d.getContext(), main) && ELSEWHERE.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static boolean belongsTo(Context context, MainActivity main) {
        // Unwraps ContextWrapper layers, such as a theme wrapper, until main or a context that is
        // not a wrapper.
        while (context instanceof ContextWrapper && context != main) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == main;
    }

    /** A stand-in for the server that answers every request with this token error, the way the real one words it. */
    private static HttpServer rejectingServer(String message) throws Exception {
        // The body carries the message at its top level and again inside error, as a nested JSON
        // string.
        JsonObject inner = new JsonObject();
        inner.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        body.addProperty("error", inner.toString());
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        // Port 0 takes a free port on the loopback address; a backlog of 0 leaves the system
        // default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // Every path gets a 401 with the exact body length.
            exchange.sendResponseHeaders(401, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        // The app now calls this server, while the replacement server keeps running and signIn
        // still uses its store.
        System.setProperty("app.server", "http://127.0.0.1:" + http.getAddress().getPort());
        return http;
    }

    private static void sleep() {
        try {
            // A short pause so the image loading threads can post before the next step of the
            // clock.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
