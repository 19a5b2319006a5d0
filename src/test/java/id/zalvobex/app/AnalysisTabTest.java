/*
 * Drives the Analysis tab of MainActivity under Robolectric against the test server's store, which
 * each test may edit before or during the run. Each test reaches the tab through openTab, or
 * through startOnHome followed by tapAnalysisTab. It then waits with waitForList, which lays the
 * list out tall so rows exist, and reads what shows through titles. Category chips, pull to
 * refresh, the offline retry, search, the filter screen's result, the chart screen and a replaced
 * session token are each driven through their views. The screens the tab starts are built by hand
 * from the intents it records.
 */
package id.zalvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The Analysis tab inside MainActivity: categories, paged list, refresh, offline, search, filter, chart, free users. */
public class AnalysisTabTest extends AppTest {
    /**
     * The activity under test and the Analysis fragment's root view, set by startOnHome and
     * tapAnalysisTab; every helper reads its views from tab.
     */
    private MainActivity main;
    private View tab;

    @After
    public void clearRemoteConfig() {
        // Runs after each test so the upgrade number and message set by the free-user test don't
        // reach the tests that follow.
        FirebaseRemoteConfig.setValue("UPGRADE_FREE_WHATSAPP_NO", null);
        FirebaseRemoteConfig.setValue("UPGRADE_FREE_WHATSAPP_MESSAGE", null);
    }

    /** Signs the user in, starts MainActivity on Home and taps the Analysis tab. */
    private BottomNavigationView startOnHome(int userId) {
        signIn(userId);
        promotionSeen();
        // setup() takes the activity through create, start and resume, so it shows its first tab
        // before the Analysis tab is chosen; the navigation view is returned for tapAnalysisTab.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main.findViewById(R.id.navigation);
    }

    private void tapAnalysisTab(BottomNavigationView nav) {
        nav.setSelectedItemId(R.id.navigation_analysis);
        // Idling the main looper lets the fragment switch run, so the container then holds the
        // Analysis fragment whose view is read next.
        shadowOf(Looper.getMainLooper()).idle();
        tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    private void openTab(int userId) {
        tapAnalysisTab(startOnHome(userId));
        // The category chips get their adapter once the categories have loaded; only then is the
        // list waited for.
        waitUntil(() -> ((RecyclerView) tab.findViewById(R.id.rv_category)).getAdapter() != null);
        waitForList();
    }

    private RecyclerView list() {
        return tab.findViewById(R.id.rv_analysis);
    }

    /** Waits for the list, lays it out tall and waits again while that asks for a further page. */
    private void waitForList() {
        // Each pass ends once the spinner is gone and the list has an adapter; the tall layout may
        // reach the last row and start the next page, which shows the spinner again and repeats
        // the loop.
        do {
            waitUntil(() -> tab.findViewById(R.id.progress_bar).getVisibility() == View.GONE && list().getAdapter() != null);
            layoutTall(tab);
        } while (tab.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE);
    }

    /** The titles of the rows on screen, top to bottom. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Only rows laid out as children count, not the adapter's items, so what shows depends on
        // the tall layout waitForList gives.
        for (int i = 0; i < list().getChildCount(); i++) {
            titles.add(((TextView) list().getChildAt(i).findViewById(R.id.txt_title)).getText().toString().trim());
        }
        return titles;
    }

    private void tapCategory(int position) {
        RecyclerView chips = tab.findViewById(R.id.rv_category);
        // The chip must already be laid out, or findViewHolderForAdapterPosition gives null; a
        // click toggles that chip and the list reloads.
        chips.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_category).performClick();
        waitForList();
    }

    @Test
    public void categoryChipsSelectSeveralAndTheListPages() {
        openTab(1);
        // Position 0 is All, 1 Swing Trade and 2 Investasi, the positions tapCategory uses below.
        assertTrue(texts(tab.findViewById(R.id.rv_category)).startsWith("All\nSwing Trade\nInvestasi"));
        assertEquals(View.GONE, tab.findViewById(R.id.layout_pop_up).getVisibility());
        // Newest first; the tall screen shows the end of page 1, so page 2 followed.
        assertEquals(12, titles().size());
        assertEquals("Video: Rotasi Sektor Akhir Tahun", titles().get(0));
        assertEquals("Analisis Teknikal BBCA: Breakout Resistance", titles().get(11));

        // Investasi alone lists its seven analyses; adding Swing Trade brings back twelve rows,
        // and taking Investasi off again leaves Swing Trade's six, so chips toggle and combine. An
        // analysis in both, such as Saham Konsumer Defensif, appears in each list.
        tapCategory(2);
        assertEquals(Arrays.asList("Video: Rotasi Sektor Akhir Tahun", "UNVR: Valuasi Setelah Koreksi", "Event: Kelas Analisis Fundamental",
                "Saham Konsumer Defensif", "Sektor Perbankan Kuartal IV", "Webinar: Strategi Investasi Jangka Panjang", "Prospek Dividen TLKM 2027"), titles());
        tapCategory(1);
        assertEquals(12, titles().size());
        tapCategory(2);
        assertEquals(Arrays.asList("Saham Konsumer Defensif", "Analisis ASII: Pullback Sehat", "Video: Money Management untuk Swing Trader",
                "Seri Swing Trade Mingguan", "Video: Membaca Pola Candlestick Harian", "Analisis Teknikal BBCA: Breakout Resistance"), titles());
    }

    @Test
    public void pullToRefreshShowsNewAnalysis() throws Exception {
        openTab(1);
        // A copy of an existing analysis with a new name and a created_at newer than the rest, so
        // newest-first order puts it at the top.
        JsonObject item = server.store.find("analysis", 8).deepCopy();
        item.addProperty("name", "BBRI: Akumulasi Asing");
        item.addProperty("created_at", "2026-12-30 09:00:00");
        server.store.add("analysis", item);

        // The refresh listener is private, so it is read by reflection and called as a finished
        // pull would call it; the list then holds the twelve rows from before plus the new one.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.findViewById(R.id.pullToRefresh))).onRefresh();
        waitForList();
        assertEquals("BBRI: Akumulasi Asing", titles().get(0));
        assertEquals(13, titles().size());
    }

    @Test
    public void offlineShowsRetryWhichLoadsTheList() throws Exception {
        BottomNavigationView nav = startOnHome(1);
        String origin = System.getProperty("app.server");
        // Port 0 asks for any free port; the socket closes at the end of the block, so nothing
        // listens there and every request to app.server fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("app.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        tapAnalysisTab(nav);
        waitUntil(() -> tab.findViewById(R.id.layout_offline).getVisibility() == View.VISIBLE);
        // While the tab shows its offline layout, the Home item is disabled.
        assertFalse(nav.getMenu().findItem(R.id.navigation_home).isEnabled());

        // The address is restored before Retry, which reloads the list and enables Home again.
        System.setProperty("app.server", origin);
        tab.findViewById(R.id.btn_retry).performClick();
        waitForList();
        assertEquals(View.GONE, tab.findViewById(R.id.layout_offline).getVisibility());
        assertTrue(nav.getMenu().findItem(R.id.navigation_home).isEnabled());
        assertEquals("Video: Rotasi Sektor Akhir Tahun", titles().get(0));
    }

    @Test
    public void freeUserSeesTheListUnderTheUpgradePopUp() {
        // Remote config values read by the upgrade pop-up; user 2, opened below, is the free user.
        FirebaseRemoteConfig.setValue("UPGRADE_FREE_WHATSAPP_NO", "6281100002222");
        FirebaseRemoteConfig.setValue("UPGRADE_FREE_WHATSAPP_MESSAGE", "Halo%2C%20saya%20[nama]%20mau%20upgrade");
        openTab(2);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_pop_up).getVisibility());
        assertEquals("Halo kak Sari Wulandari\nMenu Analysis hanya untuk user premium yaa. Upgrade yuk untuk lihat isi menu analysis!",
                ((TextView) tab.findViewById(R.id.txt_content_upgrade_pop_up)).getText().toString());
        // The pop-up covers the list but does not stop it from loading.
        assertEquals("Video: Rotasi Sektor Akhir Tahun", titles().get(0));

        // The confirm button opens a link with the configured number and message: the [nama]
        // placeholder becomes the user's name followed by a comma, and the rest of the message
        // passes through still percent-encoded.
        tab.findViewById(R.id.btn_confirm_content_upgrade_pop_up).performClick();
        Intent wa = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wa.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=6281100002222&text=Halo%2C%20saya%20Sari Wulandari,%20mau%20upgrade", wa.getData().toString());
    }

    @Test
    public void searchAndFilterAreAppliedByTheServer() {
        // Two analyses are moved to today, so only these can match the Today filter, whatever day
        // the test runs.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.store.find("analysis", 7).addProperty("created_at", today + " 08:00:00");
        server.store.find("analysis", 4).addProperty("created_at", today + " 08:00:00");
        openTab(1);

        tab.findViewById(R.id.toolbar_search).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_input_search).getVisibility());
        EditText search = tab.findViewById(R.id.toolbar_input_search);
        search.setText("asii");
        // Enter sends the query to the server, and only the ASII analysis comes back.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForList();
        assertEquals(Arrays.asList("Analisis ASII: Pullback Sehat"), titles());
        // Tapping the search icon again closes the search, and the full list reloads before the
        // filter is used.
        tab.findViewById(R.id.toolbar_search).performClick();
        waitForList();

        tab.findViewById(R.id.toolbar_filter).performClick();
        Intent toFilter = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), toFilter.getComponent().getClassName());
        // The filter screen is built from the recorded intent; Robolectric hands no result back by
        // itself, so receiveResult delivers the filter's result to MainActivity.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, toFilter).setup().get();
        filter.findViewById(R.id.layout_video).performClick();
        filter.findViewById(R.id.layout_today).performClick();
        filter.findViewById(R.id.btn_confirm).performClick();
        assertTrue(filter.isFinishing());
        shadowOf(main).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitForList();
        // Video and Today together leave one of the two analyses moved to today.
        assertEquals(Arrays.asList("Video: Money Management untuk Swing Trader"), titles());
        assertTrue("still all categories, with their tags", texts(list()).startsWith("Swing Trade\n"));
    }

    @Test
    public void chartOpensWithTheDayAndUserToken() throws Exception {
        openTab(1);
        tab.findViewById(R.id.layout_navigation_chart).performClick();
        Intent toChart = shadowOf(main).getNextStartedActivity();
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, toChart).setup().get();

        // Expected token: the MD5 of today's date as yyyy-MM-dd in lower-case hex, split after 16
        // of its 32 digits, with 1, the user id openTab signed in with, between the halves.
        byte[] digest = MessageDigest.getInstance("MD5").digest(new SimpleDateFormat("yyyy-MM-dd").format(new Date()).getBytes());
        StringBuilder md5 = new StringBuilder();
        for (byte b : digest) {
            md5.append(String.format("%02x", b));
        }
        assertEquals("https://office.stockapp.example/market-signal/chart?token=" + md5.substring(0, 16) + ".1." + md5.substring(16),
                shadowOf((WebView) chart.findViewById(R.id.web_view_content)).getLastLoadedUrl());
    }

    @Test
    public void supersededSessionLogsOutAndAnEmptySearchShowsNoRows() {
        openTab(1);
        tab.findViewById(R.id.toolbar_search).performClick();
        EditText search = tab.findViewById(R.id.toolbar_input_search);
        search.setText("zzz");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForList();
        // A search with no match gives an empty adapter, not an error.
        assertEquals(0, list().getAdapter().getItemCount());

        // A new token for user 1 leaves the app's token stale; repeating the search sends it, and
        // the server's refusal brings up the logged-in-elsewhere dialog.
        server.store.newToken(server.store.find("users", 1));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> "Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login".equals(dialogMessage()));
        // OK clears the stored access token and starts LoginActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BaseActivity.getSharedPreferences(context()).getString(BaseActivity.ACCESS_TOKEN, null));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
