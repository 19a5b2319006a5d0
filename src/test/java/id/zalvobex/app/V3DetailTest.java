/*
 * Drives each v3 detail activity through Robolectric the way its list row starts it: an intent
 * with the id extra and an empty title extra, usually after signing a user in. Each test waits
 * until the screen shows a title or a dialog. It then checks the texts, the page put in the
 * content WebView and the upgrade layer shown to free users. It also checks the intents started by
 * links, taps, the image bridge and the share button. The field detail keeps the activity opened
 * last, so follow and the share checks read what that activity started. The last test checks that
 * a replaced or unknown token sends both a detail and a list back to login.
 */
package id.zalvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The five v3 detail screens, started with the extras their list rows pass, and the video, image and
 * disclaimer screens they open.
 */
public class V3DetailTest extends V3ScreenTest {

    /**
     * The activity built by the latest open call. A second open in the same test (the banner)
     * points follow and the share checks at the new screen.
     */
    private Activity detail;

    /**
     * Signs userId in before opening, so the screen loads as that user. The overload below opens
     * with whatever session is already stored.
     */
    private View open(Class<? extends Activity> screen, int userId, String idExtra, int id, String titleExtra) {
        signIn(userId);
        return open(screen, idExtra, id, titleExtra);
    }

    private View open(Class<? extends Activity> screen, String idExtra, int id, String titleExtra) {
        // The title extra is left empty, so the wait below, which needs a non-empty txt_title,
        // cannot pass on the extra alone.
        Intent intent = new Intent(context(), screen).putExtra(idExtra, id).putExtra(titleExtra, "");
        detail = Robolectric.buildActivity(screen, intent).setup().get();
        View root = root(detail);
        // Loading ends either with the item's title or with an error dialog (as in the session
        // test), so the wait accepts both. Waiting for a title alone would never succeed when a
        // dialog is shown.
        waitUntil(() -> text(root, R.id.txt_title).length() > 0 || dialogMessage() != null);
        return root;
    }

    private WebView web(View root) {
        return root.findViewById(R.id.web_view_content);
    }

    /** The page the detail put in its content WebView. */
    private String page(View root) {
        // Reads the HTML from the last loadDataWithBaseURL call on the WebView's shadow. A page
        // loaded by URL, like the embedded video, is not seen here.
        return shadowOf(web(root)).getLastLoadDataWithBaseURL().data;
    }

    /** Follows a link in the content, as a tap on it does. */
    private Intent follow(View root, String url) {
        // Calls the screen's WebViewClient directly with url and ignores its return value. The
        // result is the activity that handling started, or null when it started none, as with the
        // link without a number.
        web(root).getWebViewClient().shouldOverrideUrlLoading(web(root), url);
        return shadowOf(detail).getNextStartedActivity();
    }

    private static MotionEvent touch() {
        // A new ACTION_DOWN at (10, 10) with the current uptime as both down and event time. Each
        // caller gets its own event rather than sharing one between the video listener and the
        // scroll view.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
    }

    /** Taps OK on the dialog on screen and gives the screen that activity starts. */
    private static Intent ok(Activity activity) {
        // Presses OK on the alert shown last by any activity, not necessarily one from activity.
        // Idling the main looper runs work the click posted before the started intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // The class name of an explicit intent; an implicit intent has no component, so this
        // throws a NullPointerException.
        return intent.getComponent().getClassName();
    }

    @Test
    public void aMemberReadsAVideoEducationAndOpensTheVideoFullScreen() {
        // User 1 sees education 3 unlocked, while user 2 in the next test gets the upgrade layer
        // for the same id.
        View root = open(v3EducationDetailActivity.class, 1, "education_id", 3, "education_title");
        assertEquals("Membaca Grafik Candlestick", text(root, R.id.txt_title));
        assertEquals("2026-05-04 09:00", text(root, R.id.txt_content));
        assertEquals("Saham", text(root, R.id.txt_category));
        assertEquals("Teknikal", text(root, R.id.txt_sub_category));
        assertEquals("Edukasi", text(root, R.id.toolbar_title));
        WebView video = root.findViewById(R.id.web_view_content_video);
        assertTrue(shown(video));
        // The video goes into its own WebView by URL, while the article body is read through page
        // from loadDataWithBaseURL.
        assertEquals("https://www.youtube.com/embed/edu3video", shadowOf(video).getLastLoadedUrl());
        assertFalse(shown(root.findViewById(R.id.layout_upgrade)));
        // For a member the video's touch listener returns false and the scroll view takes the
        // touch. The free-user test expects the opposite pair, which is how the lock blocks the
        // content.
        assertFalse(shadowOf(video).getOnTouchListener().onTouch(video, touch()));
        assertTrue(root.findViewById(R.id.nested_scroll_view).onTouchEvent(touch()));

        // Full screen is simulated by calling onShowCustomView with a throwaway view and an empty
        // callback. The screen answers by starting VideoActivity, whose own WebView must load the
        // same embed URL.
        video.getWebChromeClient().onShowCustomView(new View(detail), () -> { });
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), screen(full));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, full).setup().get();
        assertEquals("https://www.youtube.com/embed/edu3video", shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aFreeUserOnPremiumContentIsLockedAndSentToTheUpgrade() {
        View root = open(v3EducationDetailActivity.class, 2, "education_id", 3, "education_title");
        assertTrue(shown(root.findViewById(R.id.layout_upgrade)));
        // Only the start of the upgrade text is checked; it greets the signed-in user by name.
        assertTrue(text(root, R.id.txt_upgrade).startsWith("Halo Kak Sari Wulandari,\nkonten ini untuk user premium yaa."));
        View video = root.findViewById(R.id.web_view_content_video);
        assertTrue(shadowOf(video).getOnTouchListener().onTouch(video, touch()));
        assertFalse(root.findViewById(R.id.nested_scroll_view).onTouchEvent(touch()));
        root.findViewById(R.id.card_upgrade).performClick();
        assertEquals(ContentUpgradeActivity.class.getName(), screen(shadowOf(detail).getNextStartedActivity()));
    }

    @Test
    public void anAnalysisShowsItsArticleAndItsImagesLinksAndShareWork() throws Exception {
        View root = open(v3AnalysisDetailActivity.class, 2, "analysis_id", 2, "analysis_title");
        assertEquals("Market Outlook IHSG Mei 2026", text(root, R.id.txt_title));
        assertEquals("2026-05-03 16:00", text(root, R.id.txt_content));
        assertTrue(page(root).contains("<p>Market Outlook IHSG Mei 2026.</p>"));
        assertTrue(shown(root.findViewById(R.id.layout_media)));
        assertFalse(shown(root.findViewById(R.id.layout_upgrade)));

        // The JavaScript bridge registered as appInterface is reached by reflection, since its
        // class is not visible to the test. postMessage with an image URL must open ImageActivity
        // with that URL in the image extra.
        Object images = shadowOf(web(root)).getJavascriptInterface("appInterface");
        images.getClass().getMethod("postMessage", String.class).invoke(images, "https://media.stockapp.example/v3/analysis/2-chart.jpg");
        Intent image = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), screen(image));
        assertEquals("https://media.stockapp.example/v3/analysis/2-chart.jpg", image.getStringExtra("image"));

        // Links are routed by path, and the hosts differ between tests. A detailcontent path with
        // a number opens the education detail with that number as education_id. A disclaimer path
        // opens DisclaimerActivity. A detailanalyst path sends the free user 2 to the upgrade.
        Intent linked = follow(root, "https://contenthost.example/detailcontent/2");
        assertEquals(v3EducationDetailActivity.class.getName(), screen(linked));
        assertEquals(2, linked.getIntExtra("education_id", 0));
        assertEquals(DisclaimerActivity.class.getName(), screen(follow(root, "https://contenthost.example/disclaimer")));
        assertEquals(ContentUpgradeActivity.class.getName(), screen(follow(root, "https://contenthost.example/detailanalyst/5")));

        root.findViewById(R.id.navigation_share).performClick();
        // The share button starts an intent that wraps the send intent in EXTRA_INTENT, as a
        // chooser does. The text joins the item's title with its share link.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Saya membaca Market Outlook IHSG Mei 2026, Lihat Selengkapnya di: https://contenthost.example/share/2",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aHighlightLinksAnAnalysisForAMemberOnly() {
        View root = open(v3HighlightDetailActivity.class, 2, "highlight_id", 3, "highlight_title");
        assertEquals("Jadwal Dividen Saham Mei", text(root, R.id.txt_title));
        assertEquals("Highlight", text(root, R.id.toolbar_title));
        assertTrue(page(root).contains("<p>Jadwal Dividen Saham Mei.</p>"));
        assertEquals(ContentUpgradeActivity.class.getName(), screen(follow(root, "https://app.example/detailanalyst/2")));

        // Membership is read from the stored STATUSMEMBERSHIP preference when a link is followed,
        // not at load time. Setting it to true on the open screen is therefore enough to route the
        // same link to the analysis detail, with 2 as analysis_id.
        BaseActivity.getSharedPreferences(context()).edit().putString(BaseActivity.STATUSMEMBERSHIP, "true").commit();
        Intent linked = follow(root, "https://app.example/detailanalyst/2");
        assertEquals(v3AnalysisDetailActivity.class.getName(), screen(linked));
        assertEquals(2, linked.getIntExtra("analysis_id", 0));
        assertEquals(DisclaimerActivity.class.getName(), screen(follow(root, "https://trading.example/disclaimer")));
    }

    @Test
    public void aLiveEventAndABannerShowTheirItem() {
        View root = open(v3LiveEventDetailActivity.class, 1, "live_event_id", 1, "live_event_title");
        assertEquals("Webinar: Strategi Swing Trading", text(root, R.id.txt_title));
        assertEquals("Sabtu, 23 Mei 2026\n10.00 - 12.00 WIB", text(root, R.id.txt_content));
        assertTrue(page(root).contains("<p>Webinar: Strategi Swing Trading bersama tim analis.</p>"));
        Intent linked = follow(root, "https://trading.example/detailcontent/1");
        assertEquals(1, linked.getIntExtra("education_id", 0));
        // A link without a number opens nothing.
        assertNull(follow(root, "https://trading.example/detailcontent/"));

        // Opened without signIn, keeping user 1's session. From here detail is the banner screen,
        // so the share check below reads its intent.
        View banner = open(v3BannerDetailActivity.class, "banner_id", 2, "banner_title");
        assertEquals("Video Tutorial Aplikasi", text(banner, R.id.txt_title));
        assertEquals("Info", text(banner, R.id.toolbar_title));
        assertEquals("https://www.youtube.com/embed/bannertutorial",
                shadowOf((WebView) banner.findViewById(R.id.web_view_content_video)).getLastLoadedUrl());
        banner.findViewById(R.id.navigation_share).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Saya membaca Video Tutorial Aplikasi, Lihat Selengkapnya di: https://app.example/share/2",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theImageAndDisclaimerScreensShowWhatTheDetailNames() {
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, new Intent(context(), ImageActivity.class)
                .putExtra("image", "https://media.stockapp.example/v3/analysis/2-chart.jpg")).setup().get();
        // The close button finishes the image screen.
        image.findViewById(R.id.img_close).performClick();
        assertTrue(image.isFinishing());

        // Built with an intent that has no extras; the disclaimer needs none to load its page.
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        assertEquals("Disclaimer", text(root(disclaimer), R.id.toolbar_title));
        assertEquals("https://app.example/mobile-disclaimer",
                shadowOf((WebView) disclaimer.findViewById(R.id.web_view_content)).getLastLoadedUrl());
        // View.isShown, unlike the shown helper, is used here: the retry button must stay hidden
        // because loading did not fail.
        assertFalse(disclaimer.findViewById(R.id.btn_retry).isShown());
    }

    @Test
    public void aSessionEndedElsewhereOrRefusedReturnsToLogin() {
        signIn(1);
        server.store.newToken(server.store.find("users", 1)); // a login on another device
        // Opened without signIn, so the stored token is the one the server has since replaced. The
        // screen shows the logged-in-elsewhere dialog, OK leads to LoginActivity, and the stored
        // access token is cleared.
        open(v3AnalysisDetailActivity.class, "analysis_id", 2, "analysis_title");
        assertEquals("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login", dialogMessage());
        assertEquals(LoginActivity.class.getName(), screen(ok(detail)));
        assertNull(BaseActivity.getAccessToken(context()));

        // A token the server never issued gives the same dialog, here on a list screen. The wait
        // is therefore on the message itself, since the list never fills.
        BaseActivity.getSharedPreferences(context()).edit().putString(BaseActivity.ACCESS_TOKEN, "revoked.session.token").commit();
        Activity list = Robolectric.buildActivity(v3HighlightActivity.class).setup().get();
        waitUntil(() -> "Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login".equals(dialogMessage()));
        assertEquals(LoginActivity.class.getName(), screen(ok(list)));
    }
}
