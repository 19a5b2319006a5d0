/*
 * Opens the four v3 list activities with an extras-free intent after signing a user in. It waits
 * until each list holds its expected number of rows and its three filter checklists are filled
 * from the server. The tests then drive search, filter chips and pop-ups, pull-to-refresh and
 * retry through the V3ScreenTest helpers. They wait on row counts or titles because every change
 * arrives from the server asynchronously. The field screen holds the activity opened last so that
 * started intents can be read from it; Remote Config values set by a test are cleared after it.
 */
package id.zalvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * The v3 lists opened by the Education tab's "see all" links (an intent without extras): education,
 * analysis, highlights and live events, each paged, searchable and filtered by the server.
 */
public class V3ListTest extends V3ScreenTest {

    /**
     * The list activity opened by the latest open call; tests read the next started intent from
     * it.
     */
    private Activity screen;

    private View open(Class<? extends Activity> list, int userId, int listId, int rows) {
        signIn(userId);
        screen = Robolectric.buildActivity(list, new Intent(context(), list)).setup().get();
        View root = root(screen);
        // Both conditions are needed: rows can arrive before the filter lists, and filter() taps
        // checklist rows that must already exist.
        waitUntil(() -> {
            layoutTall(root); // the whole list shows, so its next page is asked for
            return count(root.findViewById(listId)) == rows && filtersLoaded(root);
        });
        return root;
    }

    @After
    public void clearRemoteConfig() {
        // setValue is a static call, so the values set by the upgrade test would stay for later
        // tests unless reset to null here.
        FirebaseRemoteConfig.setValue("UPGRADE_FREE_WHATSAPP_NO", null);
        FirebaseRemoteConfig.setValue("UPGRADE_FREE_WHATSAPP_MESSAGE", null);
    }

    @Test
    public void educationListPagesSearchesAndFilters() {
        // The first page holds 10 rows; only the layoutTall in open's wait makes the list ask for
        // the remaining 2.
        View root = open(v3EducationActivity.class, 1, R.id.rv_education, 12); // two pages: 10 + 2
        RecyclerView list = root.findViewById(R.id.rv_education);
        assertEquals("For You", text(root, R.id.txt_education));
        assertEquals("Reksa Dana Pasar Uang untuk Pemula", titles(root, list).get(0));

        root.findViewById(R.id.navigation_search).performClick();
        search(root, "rekening");
        waitUntil(() -> count(list) == 1);
        // The header switches from For You to Hasil Pencarian while a keyword is active.
        assertEquals("Hasil Pencarian", text(root, R.id.txt_education));
        assertEquals("Cara Membuka Rekening Saham", titles(root, list).get(0));

        // Closing the search pages on to the end of the whole list.
        search(root, "");
        // layoutTall is repeated inside the wait because the cleared search reloads from the first
        // page, and the second page comes only once the full list is laid out again.
        waitUntil(() -> { layoutTall(root); return count(list) == 12; });
        // A tema filter narrows the whole list to 3 rows, and its chip then shows the chosen name
        // instead of its placeholder.
        filter(root, "tema", "Analisis Teknikal");
        waitUntil(() -> count(list) == 3);
        assertEquals(Arrays.asList("Indikator Moving Average pada Saham", "Support dan Resistance Saham", "Membaca Grafik Candlestick"),
                titles(root, list));
        assertEquals("Analisis Teknikal", text(root, R.id.txt_tema));
    }

    @Test
    public void textTypedWithoutSearchingDoesNotChangeTheNextPage() {
        View root = open(v3EducationActivity.class, 1, R.id.rv_education, 12);
        RecyclerView list = root.findViewById(R.id.rv_education);
        root.findViewById(R.id.navigation_search).performClick();
        search(root, "a"); // every title has an a: 10 + 2
        // Only the first 10 results are loaded before the field is changed.
        waitUntil(() -> count(list) == 10);
        ((EditText) root.findViewById(R.id.txt_search_active)).setText("rekening");
        waitUntil(() -> { layoutTall(root); return count(list) == 12; });
    }

    @Test
    public void educationFilterPopUpAppliesItsChipsAndATapOutsideCancels() {
        View root = open(v3EducationActivity.class, 1, R.id.rv_education, 12);
        RecyclerView list = root.findViewById(R.id.rv_education);
        root.findViewById(R.id.navigation_filter).performClick();
        assertTrue(shown(root.findViewById(R.id.layout_filter_pop_up)));
        // Ticking Artikel and then tapping outside the pop-up discards the tick: the chip keeps
        // its placeholder and nothing is applied.
        tap(root, root.findViewById(R.id.rv_jenis_konten), "Artikel", R.id.layout_jenis_konten);
        root.findViewById(R.id.layout_filter_pop_up_free).performClick();
        assertFalse(shown(root.findViewById(R.id.layout_filter_pop_up)));
        assertEquals("Jenis Konten", text(root, R.id.txt_jenis_konten));

        root.findViewById(R.id.navigation_filter).performClick();
        // Ticks in two groups are applied together, so only the item that is both Video and Dasar
        // Investasi remains.
        tap(root, root.findViewById(R.id.rv_jenis_konten), "Video", R.id.layout_jenis_konten);
        tap(root, root.findViewById(R.id.rv_tema), "Dasar Investasi", R.id.layout_tema);
        root.findViewById(R.id.layout_filter_pop_up_apply).performClick();
        waitUntil(() -> titles(root, list).equals(Arrays.asList("Reksa Dana Pasar Uang untuk Pemula")));
        assertEquals("Video", text(root, R.id.txt_jenis_konten));
        assertEquals("Dasar Investasi", text(root, R.id.txt_tema));
        assertFalse(shown(root.findViewById(R.id.layout_filter_pop_up)));
    }

    @Test
    public void analysisListPagesSearchesAndFilters() {
        View root = open(v3AnalysisActivity.class, 1, R.id.rv_analysis, 12);
        RecyclerView list = root.findViewById(R.id.rv_analysis);

        root.findViewById(R.id.navigation_search).performClick();
        search(root, "saham");
        waitUntil(() -> count(list) == 4);
        // The type filter applies on top of the active saham search, leaving the one video
        // analysis that matches both.
        filter(root, "jenis_konten", "Video");
        waitUntil(() -> titles(root, list).equals(Arrays.asList("Outlook Suku Bunga dan Saham Bank")));

        search(root, ""); // the filter stays
        // With the keyword gone but Video still applied, the list grows to both video analyses.
        waitUntil(() -> titles(root, list).equals(Arrays.asList("Outlook Suku Bunga dan Saham Bank", "Video Analisis Sektor Tambang")));
        // All clears the type filter: the chip returns to its placeholder and the full 12 load
        // again over two pages.
        filter(root, "jenis_konten", "All");
        waitUntil(() -> { layoutTall(root); return count(list) == 12; });
        assertEquals("Jenis Konten", text(root, R.id.txt_jenis_konten));
        filter(root, "instrument", "Crypto");
        waitUntil(() -> titles(root, list).equals(Arrays.asList("Ethereum Setelah Pembaruan Jaringan", "Bitcoin Menguji Level Tertinggi")));
        assertEquals("Crypto", text(root, R.id.txt_instrument));

        filter(root, "tema", "Swing Trade"); // no crypto analysis is a swing trade: the list empties
        waitUntil(() -> count(list) == 0);
        // An empty result still shows the For You header, since no keyword is active.
        assertEquals("For You", text(root, R.id.txt_analysis));
    }

    @Test
    public void aFreeUserOnAPremiumAnalysisGetsTheUpgradeAndItsWhatsAppLink() {
        // The chat number and a URL-encoded message template with a [nama] placeholder come from
        // Remote Config. The test expects the placeholder in the sent text to be replaced by the
        // user's name followed by a comma.
        FirebaseRemoteConfig.setValue("UPGRADE_FREE_WHATSAPP_NO", "6281100002222");
        FirebaseRemoteConfig.setValue("UPGRADE_FREE_WHATSAPP_MESSAGE", "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20upgrade");
        View root = open(v3AnalysisActivity.class, 2, R.id.rv_analysis, 12);
        // User 2 is free, so tapping this premium row (id 0 taps the row itself) opens
        // ContentUpgradeActivity instead of the detail.
        tap(root, root.findViewById(R.id.rv_analysis), "Analisis Saham TLKM Jelang Dividen", 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContentUpgradeActivity.class.getName(), next.getComponent().getClassName());

        ContentUpgradeActivity upgrade = Robolectric.buildActivity(ContentUpgradeActivity.class, next).setup().get();
        View confirm = upgrade.findViewById(R.id.btn_confirm);
        // The confirm button becomes visible only after the upgrade screen has loaded, so the
        // texts are read after this wait.
        waitUntil(() -> confirm.getVisibility() == View.VISIBLE);
        assertTrue(texts(root(upgrade)).contains("Halo kak Sari Wulandari\nKonten ini untuk user premium yaa."));
        confirm.performClick();
        // Confirming starts an ACTION_VIEW on the chat service's web link, with the phone number
        // and the filled message as query parameters.
        Intent whatsapp = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        Uri link = whatsapp.getData();
        assertEquals("api.whatsapp.com", link.getHost());
        assertEquals("6281100002222", link.getQueryParameter("phone"));
        assertTrue(link.getQueryParameter("text").contains("nama saya : Sari Wulandari,"));
    }

    @Test
    public void highlightListSearchesAndFilters() {
        View root = open(v3HighlightActivity.class, 1, R.id.rv_highlight, 4);
        RecyclerView list = root.findViewById(R.id.rv_highlight);
        assertEquals("Crypto dalam Sepekan", titles(root, list).get(0));

        root.findViewById(R.id.navigation_search).performClick();
        search(root, "dividen");
        waitUntil(() -> count(list) == 1);
        assertEquals("Jadwal Dividen Saham Mei", titles(root, list).get(0));

        search(root, "");
        waitUntil(() -> count(list) == 4);
        filter(root, "jenis_konten", "Video");
        waitUntil(() -> titles(root, list).equals(Arrays.asList("Tips Investasi Akhir Bulan")));
        // Tapping a row opens the highlight detail with the item's id as highlight_id.
        tap(root, list, "Tips Investasi Akhir Bulan", 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(v3HighlightDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("highlight_id", 0));
    }

    @Test
    public void liveEventListSearchesAndFilters() {
        View root = open(v3LiveEventActivity.class, 1, R.id.rv_live_event, 4);
        RecyclerView list = root.findViewById(R.id.rv_live_event);
        // rowOf scrolls the first row into view and binds it before its date line is read.
        assertEquals("Minggu, 31 Mei 2026", text(rowOf(root, list, 0), R.id.txt_date));

        root.findViewById(R.id.navigation_search).performClick();
        search(root, "crypto");
        waitUntil(() -> count(list) == 1);
        assertTrue(rows(root, list).get(0).contains("Sabtu, 30 Mei 2026"));

        search(root, "");
        waitUntil(() -> count(list) == 4);
        filter(root, "tema", "Kelas Online");
        waitUntil(() -> count(list) == 2);
        // each reads the date of every row, so the order of the two Kelas Online events is checked
        // as well.
        assertEquals(Arrays.asList("Minggu, 31 Mei 2026", "Minggu, 24 Mei 2026"), each(root, list, row -> text(row, R.id.txt_date)));
    }

    @Test
    public void eachListOfflineShowsRetryWhichReloads() {
        // Each entry holds a list activity, its RecyclerView id and the number of rows it holds
        // when fully loaded.
        Object[][] lists = {{v3EducationActivity.class, R.id.rv_education, 12}, {v3AnalysisActivity.class, R.id.rv_analysis, 12},
                {v3HighlightActivity.class, R.id.rv_highlight, 4}, {v3LiveEventActivity.class, R.id.rv_live_event, 4}};
        for (Object[] l : lists) {
            View root = open((Class<? extends Activity>) l[0], 1, (int) l[1], (int) l[2]);
            // goOffline only changes the server address, so the loaded rows stay until the refresh
            // makes a call that fails.
            goOffline();
            pullToRefresh(root);
            waitUntil(() -> shown(root.findViewById(R.id.layout_offline)));
            goOnline();
            root.findViewById(R.id.btn_retry).performClick();
            RecyclerView list = root.findViewById((int) l[1]);
            // After retry only the first page is required: 10 rows, or all rows for the lists that
            // hold fewer than 10.
            waitUntil(() -> !shown(root.findViewById(R.id.layout_offline)) && count(list) >= Math.min(10, (int) l[2]));
        }
    }
}
