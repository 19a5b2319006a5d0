/*
 * Exercises the screens reached from the Analysis tab with Robolectric: a series' paged children,
 * an analysis detail with its web content, image viewer and in-text links, a video analysis, push
 * Intents routed through MainActivity, and the upgrade screens. Tests sign in a fixture user,
 * build activities from explicit Intents or from the Intent a click produced, and wait for the
 * progress bar or the title before asserting. Paged lists are laid out tall repeatedly so that
 * every page gets requested. The upgrade WhatsApp keys in remote config are reset after each test
 * so one test's number never reaches another.
 */
package id.zalvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import id.zalvobex.app.fragments.AnalysisFragment;

/** The screens the Analysis tab opens: a series, an analysis, its push routes, and the upgrade screens. */
public class AnalysisScreensTest extends AppTest {

    /**
     * Cleared after every test because two tests set these keys and the member path never reads
     * them.
     */
    @After
    public void clearRemoteConfig() {
        FirebaseRemoteConfig.setValue("UPGRADE_FREE_WHATSAPP_NO", null);
        FirebaseRemoteConfig.setValue("UPGRADE_FREE_WHATSAPP_MESSAGE", null);
    }

    /**
     * Consumes the Intent, so a second call returns only a later start, or null.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Treats the progress bar being gone as the sign that the screen's load has finished.
     */
    private static void waitLoaded(Activity activity) {
        waitUntil(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    /** Waits for the list of a paged screen, laying it out tall until no further page is asked. */
    private static RecyclerView waitForList(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Each tall layout may scroll to the end and ask for another page, which shows the
        // progress bar again; the loop ends once a layout leaves it hidden.
        do {
            waitUntil(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE && list.getAdapter() != null);
            layoutTall(activity.getWindow().getDecorView());
        } while (activity.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void aSeriesListsItsChildrenPaged() {
        signIn(1);
        promotionSeen();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_analysis);
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        RecyclerView rows = tab.findViewById(R.id.rv_analysis);
        waitUntil(() -> rows.getAdapter() != null);
        layoutTall(tab);
        // Picks the row whose text names the series; if none matches, series stays null and the
        // click below fails the test.
        View series = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains("Seri Swing Trade Mingguan")) {
                series = rows.getChildAt(i);
            }
        }
        series.performClick();
        Intent toChildren = next(main);
        assertEquals(AnalysisChildActivity.class.getName(), toChildren.getComponent().getClassName());
        // The series row passes its own id to the children screen, which lists that series' items.
        assertEquals(3, toChildren.getIntExtra("analysis_id", 0));

        AnalysisChildActivity children = Robolectric.buildActivity(AnalysisChildActivity.class, toChildren).setup().get();
        RecyclerView list = waitForList(children, R.id.rv_analysis);
        // All 11 children are present only after every page has loaded, newest week first.
        assertEquals(11, list.getChildCount());
        assertTrue(texts(list).startsWith("Swing Trade Minggu 11\nSwing Trade Minggu 10\n"));
        assertTrue(texts(list).endsWith("Swing Trade Minggu 1\n"));

        // The last row is the first week, whose analysis id is 13.
        list.getChildAt(10).performClick();
        Intent toDetail = next(children);
        assertEquals(AnalysisDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(13, toDetail.getIntExtra("analysis_id", 0));
    }

    @Test
    public void anAnalysisShowsItsTextChartCountAndLinks() {
        signIn(1);
        // An empty title extra means the title checked below must come from the server's response.
        Intent open = new Intent(context(), AnalysisDetailActivity.class).putExtra("analysis_id", 1).putExtra("analysis_title", "");
        AnalysisDetailActivity detail = Robolectric.buildActivity(AnalysisDetailActivity.class, open).setup().get();
        waitUntil(() -> text(detail, R.id.txt_title).length() > 0);
        assertEquals("Analisis Teknikal BBCA: Breakout Resistance", text(detail, R.id.txt_title));
        // The number after the category matches the counter stored on the server for this
        // analysis.
        assertEquals("Swing Trade - 108", text(detail, R.id.txt_content));
        assertEquals(108, server.store.find("analysis", 1).get("counter").getAsInt());

        ShadowWebView web = shadowOf((WebView) detail.findViewById(R.id.web_view_content));
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("BBCA menembus resistance 9.800"));

        // Tapping the chart image in the text shows it full size; back returns to the text.
        Matcher image = Pattern.compile("<img src=\"(data:[^\"]+)\"").matcher(html);
        assertTrue(image.find());
        ((AnalysisDetailActivity.WebAppInterface) web.getJavascriptInterface("appInterface")).postMessage(image.group(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_image).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_utama).getVisibility());
        assertNotNull(((ImageView) detail.findViewById(R.id.chart_image)).getDrawable());
        // Back closes the full-size image and restores the text layout instead of leaving the
        // screen.
        detail.onBackPressed();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_utama).getVisibility());

        Matcher links = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        StringBuilder opened = new StringBuilder();
        while (links.find()) {
            // true means the WebView does not load the link; the screen starts an activity
            // instead. The id is read from analysis_id, then education_id, falling back to 0.
            assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(detail.findViewById(R.id.web_view_content), links.group(1)));
            Intent next = next(detail);
            opened.append(next.getComponent().getShortClassName()).append(' ')
                    .append(next.getIntExtra("analysis_id", next.getIntExtra("education_id", 0))).append('\n');
        }
        // Three links, in page order: another analysis, an education item and the disclaimer,
        // which carries no id.
        assertEquals(".AnalysisDetailActivity 8\n.EducationDetailActivity 2\n.DisclaimerActivity 0\n", opened.toString());
        // A link without a number opens nothing.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(detail.findViewById(R.id.web_view_content), "https://sampleapp.example/detailcontent/"));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aVideoAnalysisPlaysItsVideo() {
        signIn(1);
        Intent open = new Intent(context(), AnalysisDetailActivity.class).putExtra("analysis_id", 2).putExtra("analysis_title", "");
        AnalysisDetailActivity detail = Robolectric.buildActivity(AnalysisDetailActivity.class, open).setup().get();
        waitUntil(() -> text(detail, R.id.txt_title).length() > 0);
        assertEquals("https://www.youtube.com/embed/kX3nB9pQ2sA", shadowOf((WebView) detail.findViewById(R.id.web_view_content)).getLastLoadedUrl());
    }

    @Test
    public void analysisPushRoutesOpenTheItemOverTheAnalysisTab() {
        signIn(1);
        // Three spellings of the push type must all route to the analysis detail with the item id
        // converted from string to int.
        for (String type : new String[]{"analysis", "Analysis", "AnalysisPremium"}) {
            Intent push = new Intent(context(), MainActivity.class).putExtra("type", type).putExtra("item_id", "4");
            MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AnalysisFragment);
            assertEquals(R.id.navigation_analysis, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
            Intent detail = next(main);
            // The type is the assertion message so a failure names the variant.
            assertEquals(type, AnalysisDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(4, detail.getIntExtra("analysis_id", 0));
        }
    }

    @Test
    public void aFreeUserOpeningAnAnalysisIsOfferedTheUpgrade() {
        signIn(2);
        Intent open = new Intent(context(), AnalysisDetailActivity.class).putExtra("analysis_id", 8).putExtra("analysis_title", "");
        AnalysisDetailActivity detail = Robolectric.buildActivity(AnalysisDetailActivity.class, open).setup().get();
        waitLoaded(detail);
        // A free user is sent straight to the upgrade screen and the detail's title is never
        // filled.
        assertEquals(ContentUpgradeActivity.class.getName(), next(detail).getComponent().getClassName());
        assertEquals("", text(detail, R.id.txt_title));
    }

    @Test
    public void contentUpgradeClosesForAMemberAndOffersWhatsAppToOthers() {
        signIn(1);
        ContentUpgradeActivity member = Robolectric.buildActivity(ContentUpgradeActivity.class).setup().get();
        // For a member the upgrade screen closes itself.
        waitUntil(member::isFinishing);

        // A stored "true" is stale: the server says Sari's membership has ended.
        signIn(2);
        // Planted before opening so the assertion below proves the screen refreshes membership
        // from the server.
        BaseActivity.getSharedPreferences(context()).edit().putString(BaseActivity.STATUSMEMBERSHIP, "true").commit();
        FirebaseRemoteConfig.setValue("UPGRADE_FREE_WHATSAPP_NO", "6281100002222");
        FirebaseRemoteConfig.setValue("UPGRADE_FREE_WHATSAPP_MESSAGE", "Halo%2C%20saya%20[nama]%20mau%20upgrade");
        ContentUpgradeActivity free = Robolectric.buildActivity(ContentUpgradeActivity.class).setup().get();
        waitLoaded(free);
        assertEquals("false", BaseActivity.getStatusMembership(context()));
        assertEquals("6281100002222", BaseActivity.getPhoneSales(context()));
        assertEquals(View.VISIBLE, free.findViewById(R.id.btn_confirm).getVisibility());
        assertTrue(text(free, R.id.txt_content_upgrade).startsWith("Halo kak Sari Wulandari\nKonten ini untuk user premium"));
        free.findViewById(R.id.btn_confirm).performClick();
        Intent wa = next(free);
        assertEquals(Intent.ACTION_VIEW, wa.getAction());
        // Unlike the upgrade packages below, the name here is inserted unencoded and followed by a
        // comma.
        assertEquals("https://api.whatsapp.com/send?phone=6281100002222&text=Halo%2C%20saya%20Sari Wulandari,%20mau%20upgrade", wa.getData().toString());
    }

    @Test
    public void upgradeShowsPackagesNotesAndTheTerms() {
        signIn(2);
        FirebaseRemoteConfig.setValue("UPGRADE_FREE_WHATSAPP_NO", "6281100002222");
        FirebaseRemoteConfig.setValue("UPGRADE_FREE_WHATSAPP_MESSAGE", "Halo%20saya%20[nama]");
        v3UpgradeActivity upgrade = Robolectric.buildActivity(v3UpgradeActivity.class).setup().get();
        waitLoaded(upgrade);
        layoutTall(upgrade.getWindow().getDecorView());
        assertEquals("Upgrade Premium", text(upgrade, R.id.toolbar_title));
        // Five upgrade notes are shown while the package list starts hidden.
        assertEquals(5, ((RecyclerView) upgrade.findViewById(R.id.rv_upgrade_notes)).getChildCount());
        assertEquals(View.GONE, upgrade.findViewById(R.id.layout_paket).getVisibility());

        upgrade.findViewById(R.id.txt_syarat_ketentuan).performClick();
        Intent toTerms = next(upgrade);
        assertEquals(TermsAgreementUpgradeActivity.class.getName(), toTerms.getComponent().getClassName());
        TermsAgreementUpgradeActivity terms = Robolectric.buildActivity(TermsAgreementUpgradeActivity.class, toTerms).setup().get();
        assertEquals("https://app.example/mobile-syarat-dan-ketentuan", shadowOf((WebView) terms.findViewById(R.id.web_view_content)).getLastLoadedUrl());

        // The first tap on the card reveals the packages; the second tap below opens WhatsApp.
        upgrade.findViewById(R.id.card_upgrade).performClick();
        layoutTall(upgrade.getWindow().getDecorView());
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.layout_paket).getVisibility());
        String packages = texts(upgrade.findViewById(R.id.rv_paket));
        assertTrue(packages, packages.contains("12\nRp 4.500\n"));
        upgrade.findViewById(R.id.card_upgrade).performClick();
        // Here the inserted name is percent-encoded and no comma is added, unlike the content
        // upgrade screen.
        assertEquals("https://api.whatsapp.com/send?phone=6281100002222&text=Halo%20saya%20Sari%20Wulandari", next(upgrade).getData().toString());
    }
}
