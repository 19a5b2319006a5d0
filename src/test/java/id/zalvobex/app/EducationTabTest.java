/*
 * Drives the Education tab of MainActivity through the shared helpers of V3ScreenTest. openTab
 * signs a user in, marks the promotion as seen, taps the tab and waits until every section and the
 * filter options have loaded. The tests then check what each section shows and the offline panel
 * with retry. They also cover paged search and the checklist and pop-up filters with their reset
 * to All. The last tests check the screens that rows and "see all" links start, including the
 * upgrade screen for a free user.
 */
package id.zalvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** The Education tab inside MainActivity: its sections, search, filters and the screens its rows open. */
public class EducationTabTest extends V3ScreenTest {

    /**
     * Set by openTab and used by every test; tab is the fragment container, so lookups reach only
     * the tab's own views.
     */
    private MainActivity main;
    private View tab;

    /** Opens MainActivity and taps the Education tab, as the user does. */
    private void openTab(int userId) {
        signIn(userId);
        promotionSeen();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_education);
        tab = main.findViewById(R.id.fragment_container);
        // The container holds no rv_education until the fragment's view is attached, so that check
        // comes first; waiting on every list and on the filters lets each test start with all
        // requests answered.
        waitUntil(() -> tab.findViewById(R.id.rv_education) != null
                && count(tab.findViewById(R.id.rv_education)) > 0
                && count(tab.findViewById(R.id.rv_live_event)) > 0
                && count(tab.findViewById(R.id.rv_analysis)) > 0
                && filtersLoaded(tab));
    }

    private RecyclerView list(int id) {
        return tab.findViewById(id);
    }

    @Test
    public void theTabShowsTheSectionsFromTheServer() {
        openTab(1);
        // The tab's education section shows 10 rows, the first being the money-market fund item.
        assertEquals(10, count(list(R.id.rv_education)));
        assertTrue(rows(tab, list(R.id.rv_education)).get(0).contains("Reksa Dana Pasar Uang untuk Pemula"));
        // The premium card shows on the premium item's row and is hidden on the free one's.
        assertTrue(shown(row(tab, list(R.id.rv_education), "Indikator Moving Average pada Saham").findViewById(R.id.card_premium)));
        assertFalse(shown(row(tab, list(R.id.rv_education), "Memilih Saham Blue Chip").findViewById(R.id.card_premium)));
        assertEquals(4, count(list(R.id.rv_live_event)));
        assertEquals(2, count(list(R.id.rv_online_class)));
        assertTrue(titles(tab, list(R.id.rv_analysis)).contains("Analisis ICBP: Defensif di Pasar Turun"));
        assertTrue(shown(tab.findViewById(R.id.layout_fragment_education)));
        // The search result layout stays hidden until a search or a filter is applied.
        assertFalse(shown(tab.findViewById(R.id.layout_search_result)));
    }

    @Test
    public void pullToRefreshOfflineShowsRetryWhichReloads() {
        openTab(1);
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        // While offline, a refresh shows the offline panel and disables Home in the bottom bar.
        goOffline();
        pullToRefresh(tab);
        waitUntil(() -> shown(tab.findViewById(R.id.layout_offline)));
        assertFalse(nav.getMenu().findItem(R.id.navigation_home).isEnabled());

        goOnline();
        // An item added on the server appears only if retry really fetches again rather than
        // showing the old rows.
        addItem("v3_education", "{\"title\":\"Mengenal Obligasi Negara\",\"jenis_content\":\"Artikel\",\"status_member\":\"Free\","
                + "\"categories\":[],\"images\":[],\"created_at\":\"2026-06-01 08:00\",\"content\":\"<p>Obligasi.</p>\","
                + "\"youtube_id\":\"\",\"instrument_id\":3,\"tema_id\":1}");
        tab.findViewById(R.id.btn_retry).performClick();
        waitUntil(() -> titles(tab, list(R.id.rv_education)).contains("Mengenal Obligasi Negara"));
        assertFalse(shown(tab.findViewById(R.id.layout_offline)));
        // A successful reload enables Home in the bar again.
        assertTrue(nav.getMenu().findItem(R.id.navigation_home).isEnabled());
    }

    @Test
    public void searchPagesThroughResultsAndClearingReturnsToTheSections() {
        openTab(1);
        tab.findViewById(R.id.navigation_search).performClick();
        search(tab, "saham");
        // Page 1 brings 10 results; the list shows its last rows, so the next page is asked for.
        waitUntil(() -> count(list(R.id.rv_search_result)) == 13);
        assertTrue(shown(tab.findViewById(R.id.layout_search_result)));
        assertEquals("Hasil Pencarian", text(tab, R.id.txt_search_result));
        List<String> titles = titles(tab, list(R.id.rv_search_result));
        assertTrue(titles.contains("Outlook Suku Bunga dan Saham Bank"));
        // Every title contains the query, ignoring case.
        assertTrue(titles.stream().allMatch(t -> t.toLowerCase().contains("saham")));

        // An empty query leaves search mode and shows the normal sections again.
        search(tab, "");
        assertTrue(shown(tab.findViewById(R.id.layout_fragment_education)));
        assertFalse(shown(tab.findViewById(R.id.layout_search_result)));
        assertTrue(shown(tab.findViewById(R.id.layout_normal)));
    }

    @Test
    public void checklistFiltersAreSentToTheServerAndResetToAll() {
        openTab(1);
        RecyclerView results = list(R.id.rv_search_result);
        // Choosing an option sends it as a filter and shows the matching items as search results.
        filter(tab, "instrument", "Crypto");
        // The exact list, in this order, shows that only Crypto items come back.
        waitUntil(() -> titles(tab, results).equals(Arrays.asList(
                "Ethereum Setelah Pembaruan Jaringan", "Mengenal Aset Crypto", "Bitcoin Menguji Level Tertinggi")));
        assertEquals("Crypto", text(tab, R.id.txt_instrument));
        assertTrue(shown(tab.findViewById(R.id.layout_search_result)));

        filter(tab, "jenis_konten", "Video"); // no crypto video: the results empty
        waitUntil(() -> count(results) == 0);
        // The chip label shows the chosen option even when no item matches.
        assertEquals("Video", text(tab, R.id.txt_jenis_konten));
        assertTrue(shown(tab.findViewById(R.id.layout_search_result)));

        // Setting one filter back to All keeps the others, so the three Crypto items return.
        filter(tab, "jenis_konten", "All");
        waitUntil(() -> count(results) == 3);
        filter(tab, "tema", "Dasar Investasi");
        // Filters combine: Crypto together with Dasar Investasi leaves one item.
        waitUntil(() -> titles(tab, results).equals(Arrays.asList("Mengenal Aset Crypto")));
        assertEquals("Dasar Investasi", text(tab, R.id.txt_tema));

        filter(tab, "instrument", "All");
        filter(tab, "tema", "All");
        // With every filter at All, each label goes back to its category name and the normal
        // sections show again.
        assertEquals("Instrument", text(tab, R.id.txt_instrument));
        assertEquals("Tema", text(tab, R.id.txt_tema));
        assertTrue(shown(tab.findViewById(R.id.layout_fragment_education)));
        assertFalse(shown(tab.findViewById(R.id.layout_search_result)));
    }

    @Test
    public void theFilterPopUpHidesTheTabBarAndAppliesItsChips() {
        openTab(1);
        View nav = main.findViewById(R.id.navigation);
        tab.findViewById(R.id.navigation_filter).performClick();
        assertTrue(shown(tab.findViewById(R.id.layout_filter_pop_up)));
        // The filter pop-up hides the bottom bar while it is open; applying shows the bar again.
        assertFalse(shown(nav));
        // The last argument names the view inside the row that is tapped.
        tap(tab, list(R.id.rv_jenis_konten), "Video", R.id.layout_jenis_konten);
        tab.findViewById(R.id.layout_filter_pop_up_apply).performClick();
        assertTrue(shown(nav));
        assertEquals("Video", text(tab, R.id.txt_jenis_konten));
        // Applying the Video filter gives these six items in exactly this order.
        waitUntil(() -> count(list(R.id.rv_search_result)) == 6);
        assertEquals(Arrays.asList("Reksa Dana Pasar Uang untuk Pemula", "Outlook Suku Bunga dan Saham Bank", "Indikator Moving Average pada Saham",
                "Video Analisis Sektor Tambang", "Support dan Resistance Saham", "Membaca Grafik Candlestick"), titles(tab, list(R.id.rv_search_result)));
    }

    @Test
    public void rowsAndSeeAllOpenTheirScreensAndAFreeUserMeetsTheUpgrade() {
        // User 2 is the free user, so premium rows lead to the upgrade screen.
        openTab(2);
        tap(tab, list(R.id.rv_education), "Indikator Moving Average pada Saham", 0);
        assertEquals(ContentUpgradeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tap(tab, list(R.id.rv_education), "Memilih Saham Blue Chip", 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(v3EducationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A free row opens the v3 detail screen with its id, here 9.
        assertEquals(9, detail.getIntExtra("education_id", 0));

        // A live event row is found by the date it shows.
        tap(tab, list(R.id.rv_live_event), "Sabtu, 30 Mei 2026", 0);
        Intent event = shadowOf(main).getNextStartedActivity();
        assertEquals(v3LiveEventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(3, event.getIntExtra("live_event_id", 0));

        // Each "see all" link opens the full list screen of its section.
        tab.findViewById(R.id.txt_education_semua).performClick();
        assertEquals(v3EducationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.txt_live_event_semua).performClick();
        assertEquals(v3LiveEventActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.txt_analysis_semua).performClick();
        assertEquals(v3AnalysisActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSearchResultOfAnalysisOpensTheAnalysisDetail() {
        openTab(1);
        tab.findViewById(R.id.navigation_search).performClick();
        // The lowercase query finds the item titled with BBCA, so search ignores case.
        search(tab, "bbca");
        waitUntil(() -> count(list(R.id.rv_search_result)) == 1);
        tap(tab, list(R.id.rv_search_result), "Analisis Saham BBCA", 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(v3AnalysisDetailActivity.class.getName(), detail.getComponent().getClassName());
        // An analysis result opens the analysis detail with analysis_id rather than the education
        // detail.
        assertEquals(1, detail.getIntExtra("analysis_id", 0));
    }
}
