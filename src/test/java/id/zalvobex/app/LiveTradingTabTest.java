/*
 * Runs MainActivity's Live trading tab in Robolectric against the rows in server.store, signing
 * one user in per test. Each test opens the tab with openTab, openByAPush or a direct build, which
 * all set the shared main field that view, count and started read. view returns null until the
 * tab's fragment and views exist, so waitUntil can poll through it. Rows are laid out tall before
 * they are read, which also asks for the next page. Offline cases point the app.server property at
 * a closed local port and then restore it. Other screens the tab starts are built from intents
 * that started() takes from main's queue.
 */
package id.zalvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;

import id.zalvobex.app.fragments.LiveTradingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

/** The Live trading tab: the server's signals by strip, search, paging, refresh, offline, disclaimer, free users. */
public class LiveTradingTabTest extends AppTest {
    /**
     * Runs before each test, so every test starts with promotionSeen already applied.
     */
    @Before
    public void seenPromotion() {
        promotionSeen();
    }

    /**
     * Set by the open helpers or by a test itself; view, count and started all read it, so one of
     * those must run first.
     */
    private MainActivity main;

    /** Signs userId in (tutorial already seen), starts MainActivity as the launcher does and taps Live trading. */
    private void openTab(int userId) {
        signIn(userId);
        // Stores "No", the value the tutorial test finds after a first visit, so this tab visit
        // does not start TutorialLiveTradeActivity.
        BaseActivity.getSharedPreferences(context()).edit().putString(BaseActivity.TUTORIALLIVETRADING, "No").commit();
        main = Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class)).setup().get();
        main.findViewById(R.id.navigation_live_trading).performClick();
    }

    /** MainActivity as a live-trading push opens it: straight on the tab. */
    private void openByAPush() {
        BaseActivity.getSharedPreferences(context()).edit().putString(BaseActivity.TUTORIALLIVETRADING, "No").commit();
        // The "LiveTrading" type extra makes MainActivity show the tab itself, so no navigation
        // tap follows.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("type", "LiveTrading")).setup().get();
    }

    private void openTabAndWait(int userId) {
        openTab(userId);
        // count() stays -1 until the tab, its list and its adapter exist, so this waits for the
        // first rows, not just for the fragment.
        waitUntil(() -> count() > 0);
    }

    /** A view of the tab on screen (the Home tab has views of the same ids). */
    private <T extends View> T view(int id) {
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Gives null while another fragment is shown or the tab has no view yet, so a poll never
        // reads a Home-tab view with the same id.
        return tab instanceof LiveTradingFragment && tab.getView() != null ? tab.getView().findViewById(id) : null;
    }

    private RecyclerView rows() {
        return view(R.id.rv_live_trading);
    }

    private int count() {
        // -1 means "not on screen yet", which keeps it apart from an empty list (0); the search
        // for "zzz" waits on exactly 0.
        return rows() == null || rows().getAdapter() == null ? -1 : rows().getAdapter().getItemCount();
    }

    /** The text of every row, laid out on a tall screen (which, like a scroll to the end, asks for the next page). */
    private String rowTexts() {
        layoutTall(rows());
        return texts(rows());
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the list is laid out before the lookup.
        layoutTall(rows());
        return rows().findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapStrip(int position) {
        RecyclerView strip = view(R.id.rv_category);
        layoutTall(strip);
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_category).performClick();
    }

    private void search(String text) {
        EditText input = view(R.id.toolbar_input_search);
        input.setText(text);
        // Only Enter's key-down is sent; the waits on count() that follow are what show the search
        // ran.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Pull to refresh. The finger's pull ends in a spinner animation that calls the layout's listener, and
     * Robolectric never draws the screen that runs it; so the listener is called as the animation would.
     */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // Reads SwipeRefreshLayout's private field by name, so NoSuchFieldException follows if the
        // library renames it, and a null listener fails on the call below.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The next started activity of class c, skipping others. */
    private Intent started(Class<?> c) {
        Intent next;
        // Drains main's started-activity queue: intents of other classes, and those with no
        // component such as ACTION_VIEW, are used up here and a later call will not see them.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(c.getName())) {
                return next;
            }
        }
        return null;
    }

    @After
    public void resetRemoteConfig() {
        // Clears the value the free-user test sets, so it does not carry over into the next test.
        FirebaseRemoteConfig.setValue("UPGRADE_FREE_WHATSAPP_NO", null);
    }

    @Test
    public void theStripShowsEachActionsSignalsAndARowOpensItsDetail() {
        openTabAndWait(1);
        String latest = rowTexts();
        // A row's text is its children's texts joined by newlines, so this pins the stock, action,
        // price range and stoploss in order.
        assertTrue(latest, latest.contains("BBCA\nBeli\n 9.000-9.100\nStoploss 8.700"));
        assertTrue(latest, latest.contains("TLKM\nTerbeli\n di 3.500-3.550") && latest.contains("ASII\nTerjual\n di 5.400"));
        waitUntil(() -> count() == 15); // the tall screen asked for page 2; let it land before switching

        tapStrip(3); // Jual
        // Of the 15 loaded signals, 4 belong to strip 3; none of them may show the buy actions, as
        // the next check requires.
        waitUntil(() -> count() == 4);
        String sold = rowTexts();
        assertTrue(sold, sold.contains("ASII") && sold.contains("GOTO") && sold.contains("PGAS") && sold.contains("INDF"));
        assertFalse(sold, sold.contains("Beli") || sold.contains("Terbeli"));

        row(0).performClick();
        // The detail is a panel inside the tab, not a new activity, so the test waits for it to
        // become visible.
        waitUntil(() -> view(R.id.layout_modal).getVisibility() == View.VISIBLE);
        String detail = texts(view(R.id.layout_modal));
        assertTrue(detail, detail.contains("ASII\nTerjual\nStrategi SwingTrader\n"));
        assertTrue(detail, detail.contains("Harga beli 5.000-5.050") && detail.contains(" di 5.400") && detail.contains("(9 hari)"));
    }

    @Test
    public void pagingLoadsTheNextPageAtTheEndOfTheList() {
        openTabAndWait(1);
        assertEquals(10, count());
        // The tall layout in rowTexts asks for page 2, but the answer lands only during the
        // following wait, so this read still sees page 1.
        assertFalse(rowTexts().contains("KLBF"));
        // The first page holds 10 rows and page 2 adds 5: 10 + 5 = 15.
        waitUntil(() -> count() == 15);
        assertTrue(rowTexts().contains("KLBF"));
    }

    @Test
    public void searchNarrowsTheListAndPullToRefreshShowsNewSignals() throws Exception {
        openTabAndWait(1);
        view(R.id.toolbar_search).performClick();
        assertEquals(View.VISIBLE, view(R.id.layout_input_search).getVisibility());
        // "bb" matches only BBCA and BBRI in the stored signals, hence 2 rows.
        search("bb");
        waitUntil(() -> count() == 2);
        String found = rowTexts();
        assertTrue(found, found.contains("BBCA") && found.contains("BBRI"));
        search("zzz");
        waitUntil(() -> count() == 0);

        // deepCopy leaves the stored first signal unchanged; the copy gets a new stock and a 16:00
        // time, and the test then expects it at row 0.
        JsonObject signal = server.store.list("live_trading").get(0).deepCopy();
        signal.addProperty("stock", "MDKA");
        signal.addProperty("time", "16:00");
        server.store.add("live_trading", signal);
        pullToRefresh(view(R.id.pullToRefresh));
        // The refresh loads the first page again, 10 rows, even though the search had left 0, and
        // it hides the search bar.
        waitUntil(() -> count() == 10);
        assertEquals(View.GONE, view(R.id.layout_input_search).getVisibility());
        assertTrue(texts(row(0)).contains("MDKA"));
    }

    @Test
    public void offlineShowsThePanelAndRetryLoads() throws Exception {
        String live = System.getProperty("app.server");
        // Port 0 asks the OS for a free port; the socket closes at the end of this block, so the
        // app's calls to that port find nothing listening.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("app.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
        signIn(1);
        openByAPush(); // offline, the Home tab would dim the bar before Live trading could be tapped
        waitUntil(() -> view(R.id.layout_offline) != null && view(R.id.layout_offline).getVisibility() == View.VISIBLE);

        // Restores the real server before Retry, so the retry has to replace the offline panel
        // with rows.
        System.setProperty("app.server", live);
        view(R.id.btn_retry).performClick();
        waitUntil(() -> count() == 10);
        assertEquals(View.GONE, view(R.id.layout_offline).getVisibility());
    }

    @Test
    public void aNotesDisclaimerLinkOpensTheDisclaimer() {
        openTabAndWait(1);
        // Row 1's note carries the text with the disclaimer link.
        TextView note = row(1).findViewById(R.id.txt_note);
        assertTrue(note.getText().toString().startsWith("IHSG dibuka menguat"));
        ClickableSpan[] links = ((Spanned) note.getText()).getSpans(0, note.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Calls the span as a tap on the link would; the activity it starts is then looked for in
        // main's queue.
        links[0].onClick(note);
        assertTrue(started(DisclaimerActivity.class) != null);
    }

    @Test
    public void aFreeUserSeesTheSignalsBehindTheUpgradePopUp() {
        // The configured number must come back inside the upgrade link checked below.
        FirebaseRemoteConfig.setValue("UPGRADE_FREE_WHATSAPP_NO", "6281100002222");
        // User 2 is the free user: the pop-up greets them by name, and the signals still load
        // behind it.
        openTabAndWait(2);
        assertEquals(View.VISIBLE, view(R.id.layout_pop_up).getVisibility());
        assertTrue(texts(view(R.id.layout_pop_up)).startsWith("Halo kak Sari Wulandari\nMenu Live Trading hanya untuk user premium"));
        assertTrue(rowTexts().contains("BBCA"));

        view(R.id.btn_confirm_content_upgrade_pop_up).performClick();
        // No started() here: the upgrade button's intent carries no component, only ACTION_VIEW
        // and a URL.
        Intent upgrade = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
        assertTrue(upgrade.getDataString(), upgrade.getDataString().startsWith("https://api.whatsapp.com/send?phone=6281100002222&text="));
    }

    @Test
    public void theFilterComesBackToTheTabAndTheServerAppliesIt() {
        openTabAndWait(1);
        view(R.id.toolbar_filter).performClick();
        Intent asked = started(FilterLiveTradingActivity.class);
        // Built from the tab's own intent, so the filter screen starts from whatever filter the
        // tab passed in.
        FilterLiveTradingActivity filter = Robolectric.buildActivity(FilterLiveTradingActivity.class, asked).setup().get();
        filter.findViewById(R.id.layout_jangka_pendek).performClick(); // SwingTrader
        filter.findViewById(R.id.layout_last_7_days).performClick();
        filter.findViewById(R.id.layout_profit_by_desc).performClick();
        filter.findViewById(R.id.btn_confirm).performClick();
        assertTrue(filter.isFinishing());
        // Robolectric does not pass a finished activity's result back, so it is handed to main as
        // the system would.
        shadowOf(main).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        // SwingTrader signals of the last 7 days, highest profit first: ASII 8,0%, BBCA (no profit yet), ANTM -2,5%
        waitUntil(() -> count() == 3);
        String shown = rowTexts();
        // indexOf checks the server's order: ASII before BBCA before ANTM.
        assertTrue(shown, shown.indexOf("ASII") < shown.indexOf("BBCA") && shown.indexOf("BBCA") < shown.indexOf("ANTM"));

        view(R.id.toolbar_filter).performClick();
        Intent again = started(FilterLiveTradingActivity.class);
        // The tab sends its current filter, date range and profit order to the filter screen, so
        // the choices made above come back as extras.
        assertEquals("SwingTrader", again.getStringExtra("filter"));
        assertEquals("Last7Days", again.getStringExtra("tanggal"));
        assertEquals("desc", again.getStringExtra("profitBy"));
    }

    /** Opens the detail panel of row position and its chart page. */
    private ChartStockPickActivity chartOfRow(int position) {
        row(position).performClick();
        waitUntil(() -> view(R.id.layout_modal).getVisibility() == View.VISIBLE);
        view(R.id.btn_modal_chart).performClick();
        // The chart screen is built from the intent the chart button started, so it receives the
        // row's data.
        ChartStockPickActivity chart = Robolectric.buildActivity(ChartStockPickActivity.class, started(ChartStockPickActivity.class)).setup().get();
        // Waits for either outcome: a loaded chart URL, or the in-progress panel when no chart
        // layout exists.
        waitUntil(() -> shadowOf((WebView) chart.findViewById(R.id.web_view_content)).getLastLoadedUrl() != null
                || chart.findViewById(R.id.layout_masih_dikerjakan).getVisibility() == View.VISIBLE);
        // Closes the panel so the list can take the next row click.
        view(R.id.img_modal_close).performClick();
        return chart;
    }

    @Test
    public void aStockPickChartShowsWhenItsLayoutIsReadyAndOtherwiseSaysInProgress() throws Exception {
        openTabAndWait(1);
        ChartStockPickActivity ready = chartOfRow(0); // BBCA
        String page = shadowOf((WebView) ready.findViewById(R.id.web_view_content)).getLastLoadedUrl();
        // The page URL carries a token and ends with the row's symbol.
        assertTrue(page, page.startsWith("https://charts.example/super-trader-signal-id/chart-analysis?token=") && page.endsWith("&symbol=BBCA"));
        assertEquals(View.GONE, ready.findViewById(R.id.layout_masih_dikerjakan).getVisibility());
        // Offline, a pull shows the offline panel; back online, the next pull takes it away.
        String live = System.getProperty("app.server");
        // Same closed-port trick as the offline test, now applied to the chart screen's own
        // refresh.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("app.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
        pullToRefresh(ready.findViewById(R.id.pullToRefresh));
        waitUntil(() -> ready.findViewById(R.id.layout_offline).getVisibility() == View.VISIBLE);
        System.setProperty("app.server", live);
        pullToRefresh(ready.findViewById(R.id.pullToRefresh));
        waitUntil(() -> ready.findViewById(R.id.layout_offline).getVisibility() == View.GONE);

        // Row 5 has no chart layout, so the in-progress panel shows and the web view never loads a
        // URL.
        ChartStockPickActivity inProgress = chartOfRow(5); // UNVR
        assertEquals(View.VISIBLE, inProgress.findViewById(R.id.layout_masih_dikerjakan).getVisibility());
        assertEquals("Data chart masih dalam pengerjaan\nOK\n", texts(inProgress.findViewById(R.id.layout_masih_dikerjakan)));
        assertNull(shadowOf((WebView) inProgress.findViewById(R.id.web_view_content)).getLastLoadedUrl());
    }

    @Test
    public void theTutorialStartsOnTheFirstVisitOnly() {
        signIn(1);
        // No tutorial flag is stored here, so this is the first visit.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class)).setup().get();
        main.findViewById(R.id.navigation_live_trading).performClick();
        waitUntil(() -> view(R.id.rv_live_trading) != null);
        Intent first = started(TutorialLiveTradeActivity.class);
        // layoutActive 1 makes the tutorial open on its first panel.
        assertEquals(1, first.getIntExtra("layoutActive", 0));

        TutorialLiveTradeActivity tutorial = Robolectric.buildActivity(TutorialLiveTradeActivity.class, first).setup().get();
        RecyclerView signals = tutorial.findViewById(R.id.rv_live_trading);
        waitUntil(() -> signals.getAdapter() != null && signals.getAdapter().getItemCount() == 10);
        tutorial.findViewById(R.id.btn_next).performClick(); // panel 2: the Beli strip
        // The Beli strip holds 4 of the signals, so the tutorial list shrinks from 10 to 4.
        waitUntil(() -> signals.getAdapter().getItemCount() == 4);
        // The tutorial has stored "No", the same value openTab stores to skip it.
        assertEquals("No", BaseActivity.getTutorialLiveTrading(context()));

        main.findViewById(R.id.navigation_home).performClick();
        // Leaving the tab and opening it again must start no tutorial.
        main.findViewById(R.id.navigation_live_trading).performClick();
        waitUntil(() -> count() > 0);
        assertNull(started(TutorialLiveTradeActivity.class));
    }

    /** A live-trading push opens MainActivity on the tab; the tab's first call meets the session rule. */
    private void openedByAPushGoesBackToLogin(String message) {
        openByAPush();
        // The dialog comes from the tab's first server call, so the test polls until it appears.
        waitUntil(() -> dialogMessage() != null);
        assertEquals(message, dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK tap posted, so LoginActivity has started and the token is cleared
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(started(LoginActivity.class) != null);
        assertNull(BaseActivity.getAccessToken(context()));
    }

    @Test
    public void aSessionEndedElsewhereOrAnExpiredMembershipGoesBackToLogin() {
        signIn(1);
        server.store.newToken(server.store.find("users", 1)); // logged in again on another phone
        openedByAPushGoesBackToLogin("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

        // A membership that has expired must send the user to login even when the token is fresh.
        server.store.find("users", 1).addProperty("expired_date", "2020-01-31");
        // A new sign-in replaces the token invalidated above, so only the expiry can produce the
        // second dialog.
        signIn(1);
        openedByAPushGoesBackToLogin("not membership/membership is expired");
    }
}
