/*
 * Robolectric tests that walk each tutorial screen as a signed-in user. Expected rows, strips and
 * newest items are worked out from the test server's store, so the assertions follow whatever data
 * the server is seeded with. The helpers chain together: tap clicks a view and takes the intent it
 * started, open builds that intent into a running activity, and step, column and highlighted read
 * what the screen then shows. Screens that load feeds are always polled with waitUntil before any
 * assertion that reads their lists. Every tutorial is expected to end by finishing its activity
 * and storing "No" under its flag.
 */
package id.zalvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The tutorials, tried as a new user (every Tutorial* flag still "Yes"): the menu from the profile,
 * the home walkthrough it opens, the live-trading tutorial the tab starts on the first visit, and the
 * analysis, Q&A and profile tutorials, which only the menu's hidden rows start.
 */
public class TutorialTest extends AppTest {
    /**
     * The order is the step order: step returns the position plus one, so a result of 5 means
     * layout_tutorial_5 is the panel showing.
     */
    private static final int[] HOME_STEPS = {R.id.layout_tutorial, R.id.layout_tutorial_2, R.id.layout_tutorial_3,
            R.id.layout_tutorial_4, R.id.layout_tutorial_5, R.id.layout_tutorial_6, R.id.layout_tutorial_7,
            R.id.layout_tutorial_8, R.id.layout_tutorial_9, R.id.layout_tutorial_10};
    private static final int[] LIVE_TRADING_STEPS = {R.id.layout_tutorial, R.id.layout_tutorial_2, R.id.layout_tutorial_3,
            R.id.layout_tutorial_4, R.id.layout_tutorial_5};
    /**
     * Both the Q&A and the profile tutorials use this, since each has two panels.
     */
    private static final int[] TWO_STEPS = {R.id.layout_tutorial, R.id.layout_tutorial_2};

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so views
     * report isShown and click listeners are live before the test touches them.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent the view starts when tapped. */
    private static Intent tap(Activity activity, int id) {
        // The click runs the listener at once. getNextStartedActivity removes the intent it
        // returns, so two taps in a row each return only their own intent, and a tap that starts
        // nothing returns null.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The number (from 1) of the one step panel showing; fails unless exactly one shows. */
    private static int step(Activity tutorial, int[] panels) {
        // Zero means no panel is showing. The assert inside the loop fails as soon as a second
        // panel shows: with panels 2 and 5 both visible, showing is already 2 when i reaches 4.
        int showing = 0;
        for (int i = 0; i < panels.length; i++) {
            // isShown also needs every ancestor to be visible, so a panel inside a hidden
            // container does not count.
            if (tutorial.findViewById(panels[i]).isShown()) {
                assertEquals("two steps show at once", 0, showing);
                showing = i + 1;
            }
        }
        return showing;
    }

    /** The texts of the given view in each row the list shows. */
    private static List<String> column(RecyclerView list, int id) {
        layoutTall(list);
        List<String> texts = new ArrayList<>();
        // getChildCount counts only the row views attached to the RecyclerView, not every adapter
        // item, so the result lists the rows that are on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The name of the highlighted entry of a category strip. */
    private static String highlighted(RecyclerView strip) {
        layoutTall(strip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView title = strip.getChildAt(i).findViewById(R.id.txt_title);
            // The highlighted entry is known only by its white title. The first white title wins,
            // and null means no entry is highlighted.
            if (title.getCurrentTextColor() == Color.WHITE) {
                return title.getText().toString();
            }
        }
        return null;
    }

    private static boolean filled(Activity activity, int... lists) {
        for (int id : lists) {
            RecyclerView list = activity.findViewById(id);
            // A list with no adapter yet, or with an empty one, counts as not filled, so waitUntil
            // keeps polling until every listed id has items.
            if (list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
                return false;
            }
        }
        return true;
    }

    private static String flag(String name) {
        // An unwritten flag reads as "Yes", the new-user state. A "No" can therefore only come
        // from the tutorial having stored it.
        return BaseActivity.getSharedPreferences(context()).getString(name, "Yes");
    }

    /**
     * Signs in as user 1 before any screen is built. If the profile row starts nothing, tap
     * returns null and the activity cannot be built.
     */
    private TutorialActivity menu() {
        signIn(1);
        ProfileActivity profile = open(ProfileActivity.class, new Intent(context(), ProfileActivity.class));
        return open(TutorialActivity.class, tap(profile, R.id.layout_tutorial_aplikasi));
    }

    @Test
    public void theMenuShowsTheHomeRowOnlyAndItOpensTheHomeWalkthrough() {
        TutorialActivity menu = menu();
        // The visible text must be exactly the title and the home row, which proves the other rows
        // are not shown.
        assertEquals("Tutorial\nBeranda\n", texts(menu.getWindow().getDecorView()));
        for (int hidden : new int[]{R.id.layout_tutorial_live_trading, R.id.layout_tutorial_analysis,
                R.id.layout_tutorial_qna, R.id.layout_tutorial_sahamku, R.id.layout_tutorial_profile}) {
            assertEquals(View.GONE, menu.findViewById(hidden).getVisibility());
        }
        // The row and its arrow must start the same screen. Each tap consumes only its own intent.
        assertEquals(TutorialHomeActivity.class.getName(), tap(menu, R.id.layout_tutorial_home).getComponent().getClassName());
        assertEquals(TutorialHomeActivity.class.getName(), tap(menu, R.id.img_next_tutorial_home).getComponent().getClassName());
    }

    @Test
    public void theHomeWalkthroughStepsOverTheLiveHomeFeedsAndEnds() {
        // The highest id is taken as the newest FAQ. It is read from the store before the screen
        // opens.
        JsonObject newestFaq = server.store.list("faqs").stream()
                .max(Comparator.comparingInt(f -> f.get("id").getAsInt())).get();
        TutorialHomeActivity home = open(TutorialHomeActivity.class, tap(menu(), R.id.layout_tutorial_home));
        // All four feeds must be loaded first, because step one's assertions read the FAQ list.
        waitUntil(() -> filled(home, R.id.rv_banner_whats_new, R.id.rv_analysis_home, R.id.rv_education_home,
                R.id.rv_frequent_question_home));
        assertEquals(1, step(home, HOME_STEPS));
        assertTrue(((TextView) home.findViewById(R.id.txt_notes)).getText().toString().startsWith("Halo Budi Santoso, "));
        assertTrue(column(home.findViewById(R.id.rv_frequent_question_home), R.id.title).contains(newestFaq.get("name").getAsString()));
        assertTrue(home.findViewById(R.id.nested_scroll_view).isShown());

        home.findViewById(R.id.btn_next).performClick();
        assertEquals(2, step(home, HOME_STEPS));
        assertEquals(column(home.findViewById(R.id.rv_banner_whats_new), R.id.title),
                column(home.findViewById(R.id.rv_banner_whats_new_tutorial), R.id.title));
        // This traces the panels: btn_next moves 1 to 2, btn_next_2 jumps from 2 straight to 5 and
        // skips panels 3 and 4, and btn_next_5 to btn_next_7 then move one panel each, to 6, 7 and
        // 8.
        int[] nexts = {R.id.btn_next_2, R.id.btn_next_5, R.id.btn_next_6, R.id.btn_next_7};
        int[] after = {5, 6, 7, 8};
        for (int i = 0; i < nexts.length; i++) {
            home.findViewById(nexts[i]).performClick();
            assertEquals(after[i], step(home, HOME_STEPS));
        }
        // On panel 8 the last button ends the walkthrough instead of moving on.
        home.findViewById(R.id.btn_next_8).performClick();
        assertTrue(home.isFinishing());
        assertEquals("No", flag(BaseActivity.TUTORIALHOME));
    }

    /** Whether the rows show the first page of the server's signals with this action (all when null). */
    private boolean showsSignals(RecyclerView rows, String action) {
        // A missing adapter reads as false, so waitUntil retries rather than failing.
        if (rows.getAdapter() == null) {
            return false;
        }
        List<String> stocks = new ArrayList<>();
        for (JsonObject signal : server.store.list("live_trading")) {
            if (action == null || action.equals(signal.get("action").getAsString())) {
                stocks.add(signal.get("stock").getAsString());
            }
        }
        List<String> shown = column(rows, R.id.txt_stock);
        // Both lists are sorted into natural order, so only which stocks show is compared, not
        // their row order.
        stocks.sort(null);
        shown.sort(null);
        // Without an action only the count is checked, capped at 10. With 14 signals, 10 rows are
        // expected, and with 7 signals, 7. With an action, the shown stocks must equal every
        // matching stock exactly.
        return action == null ? shown.size() == Math.min(10, stocks.size()) : shown.equals(stocks);
    }

    @Test
    public void theLiveTradingTutorialStartsOnTheTabAndStepsThroughEachStrip() {
        signIn(1);
        promotionSeen();
        MainActivity main = open(MainActivity.class, new Intent(context(), MainActivity.class));
        main.findViewById(R.id.navigation_live_trading).performClick();
        // The tab starts the tutorial some time after the click. peekNextStartedActivity does not
        // consume the intent, so the next line still gets it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialLiveTradeActivity.class.getName(), started.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the expected position 0.
        assertEquals(0, started.getIntExtra("position_active_live_trading", -1));
        TutorialLiveTradeActivity tutorial = open(TutorialLiveTradeActivity.class, started);
        RecyclerView strip = tutorial.findViewById(R.id.rv_category);
        RecyclerView rows = tutorial.findViewById(R.id.rv_live_trading);

        int[] nexts = {R.id.btn_next, R.id.btn_next_2, R.id.btn_next_3, R.id.btn_next_4};
        // The strips and actions arrays are parallel, one entry per panel. Hold appears twice
        // because panels 3 and 4 both stay on the Hold strip, and the Beli and Jual labels pair
        // with the Buy and Sell actions.
        String[] strips = {"Latest", "Beli", "Hold", "Hold", "Jual"};
        String[] actions = {null, "Buy", "Hold", "Hold", "Sell"};
        for (int i = 0; i < strips.length; i++) {
            // The value is copied into a local variable because the lambda below can only capture
            // an effectively final variable.
            String action = actions[i];
            waitUntil(() -> showsSignals(rows, action));
            assertEquals(i + 1, step(tutorial, LIVE_TRADING_STEPS));
            assertEquals(strips[i], highlighted(strip));
            // There are five panels but only four buttons here. The fifth panel is checked without
            // a click, and btn_next_5 is pressed after the loop.
            if (i < nexts.length) {
                tutorial.findViewById(nexts[i]).performClick();
            }
        }
        assertEquals(View.GONE, tutorial.findViewById(R.id.btn_back).getVisibility());
        tutorial.findViewById(R.id.btn_next_5).performClick();
        assertTrue(tutorial.isFinishing());
        assertEquals("No", flag(BaseActivity.TUTORIALLIVETRADING));
    }

    /** "All" and the names of the server's categories of this type, as the tutorial strips list them for members. */
    private List<String> strip(String type) {
        // "All" comes first, followed by the categories in store order. Callers compare this to
        // the strip with assertEquals, so the order must match too.
        List<String> names = new ArrayList<>(List.of("All"));
        for (JsonObject category : server.store.list("categories")) {
            if (category.get("type").getAsString().equals(type)) {
                names.add(category.get("name").getAsString());
            }
        }
        return names;
    }

    @Test
    public void theAnalysisTutorialShowsTheAnalysesUnderTheirStripAndEnds() {
        signIn(1);
        TutorialAnalysisActivity tutorial = open(TutorialAnalysisActivity.class, new Intent(context(), TutorialAnalysisActivity.class));
        waitUntil(() -> filled(tutorial, R.id.rv_category, R.id.rv_analysis));
        RecyclerView strip = tutorial.findViewById(R.id.rv_category);
        assertEquals(strip("analysis"), column(strip, R.id.txt_title));
        assertEquals("All", highlighted(strip));
        // Only top-level analyses, those with parent_id 0, are considered. created_at is compared
        // as a string, so "newest" means the last in lexical order.
        JsonObject newest = server.store.list("analysis").stream().filter(a -> a.get("parent_id").getAsInt() == 0)
                .max(Comparator.comparing(a -> a.get("created_at").getAsString())).get();
        assertEquals(newest.get("name").getAsString(), column(tutorial.findViewById(R.id.rv_analysis), R.id.txt_title).get(0));
        assertEquals(1, step(tutorial, new int[]{R.id.layout_tutorial}));
        // The single panel's only text must be the finish button label.
        assertEquals("Selesai\n", texts(tutorial.findViewById(R.id.layout_tutorial)));

        tutorial.findViewById(R.id.btn_next).performClick();
        assertTrue(tutorial.isFinishing());
        assertEquals("No", flag(BaseActivity.TUTORIALANALYSIS));
    }

    @Test
    public void theQnaTutorialStepsFromTheFaqsToTheQuestionsAndBack() {
        signIn(1);
        TutorialQnaActivity tutorial = open(TutorialQnaActivity.class, new Intent(context(), TutorialQnaActivity.class));
        RecyclerView strip = tutorial.findViewById(R.id.rv_category);
        RecyclerView faqs = tutorial.findViewById(R.id.rv_qna);
        waitUntil(() -> filled(tutorial, R.id.rv_category, R.id.rv_qna));
        assertEquals(strip("faq"), column(strip, R.id.txt_title));
        assertEquals(1, step(tutorial, TWO_STEPS));
        assertEquals("All", highlighted(strip));
        // Step one shows exactly ten FAQ rows.
        assertEquals(10, column(faqs, R.id.title).size());
        assertTrue(tutorial.findViewById(R.id.toolbar).isShown());
        assertEquals(View.GONE, tutorial.findViewById(R.id.layout_question).getVisibility());

        // The question list loads only after this click, hence the wait that follows.
        tutorial.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> filled(tutorial, R.id.rv_question));
        assertEquals(2, step(tutorial, TWO_STEPS));
        // Step two highlights the first category after "All".
        assertEquals(strip("faq").get(1), highlighted(strip));
        List<String> questions = new ArrayList<>();
        server.store.list("questions").forEach(q -> questions.add(q.get("question").getAsString()));
        // The question rows are the store's questions in store order, followed by one fixed last
        // row.
        questions.add("Pertanyaan Lainnya");
        assertEquals(questions, column(tutorial.findViewById(R.id.rv_question), R.id.title));
        assertTrue(tutorial.findViewById(R.id.toolbar_question).isShown());
        assertEquals(View.GONE, faqs.getVisibility());

        // Going back restores step one together with the FAQ list.
        tutorial.findViewById(R.id.btn_back_2).performClick();
        assertEquals(1, step(tutorial, TWO_STEPS));
        assertTrue(faqs.isShown());
        tutorial.findViewById(R.id.btn_next).performClick();
        tutorial.findViewById(R.id.btn_next_2).performClick();
        assertTrue(tutorial.isFinishing());
        assertEquals("No", flag(BaseActivity.TUTORIALQNA));
    }

    @Test
    public void theProfileTutorialTurnsItsTwoPagesAndEnds() {
        signIn(1);
        TutorialProfileActivity tutorial = open(TutorialProfileActivity.class, new Intent(context(), TutorialProfileActivity.class));
        // The exact visible text shows that only the title, the version line and the next button
        // are on screen.
        assertEquals("Profil\nVersion 2.3.1\nLanjut\n", texts(tutorial.getWindow().getDecorView()));
        assertEquals(1, step(tutorial, TWO_STEPS));

        tutorial.findViewById(R.id.btn_next).performClick();
        assertEquals(2, step(tutorial, TWO_STEPS));
        tutorial.findViewById(R.id.btn_back_2).performClick();
        assertEquals(1, step(tutorial, TWO_STEPS));
        tutorial.findViewById(R.id.btn_next).performClick();
        tutorial.findViewById(R.id.btn_next_2).performClick();
        assertTrue(tutorial.isFinishing());
        assertEquals("No", flag(BaseActivity.TUTORIALPROFILE));
    }

    @Test
    public void offlineTheWalkthroughShowsRetryWhichLoadsTheFeeds() throws Exception {
        String live = System.getProperty("app.server");
        // Binding port 0 gets a free local port, and the socket closes when the try block ends.
        // The app is then pointed at a port with no listener.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("app.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        signIn(1);
        TutorialHomeActivity home = open(TutorialHomeActivity.class, new Intent(context(), TutorialHomeActivity.class));
        // The offline layout shows while the first panel stays on, so losing the connection does
        // not move the steps.
        waitUntil(() -> home.findViewById(R.id.layout_offline).isShown());
        assertEquals(1, step(home, HOME_STEPS));

        // The saved address is restored before retrying, so the retry reaches the live server and
        // fills all four feeds.
        System.setProperty("app.server", live);
        home.findViewById(R.id.btn_retry).performClick();
        waitUntil(() -> filled(home, R.id.rv_banner_whats_new, R.id.rv_analysis_home, R.id.rv_education_home,
                R.id.rv_frequent_question_home));
        assertEquals(View.GONE, home.findViewById(R.id.layout_offline).getVisibility());
    }

    @Test
    public void aSessionEndedElsewhereEndsTheWalkthroughAtTheLogin() {
        signIn(1);
        // A new token for user 1 leaves the token this device signed in with stale, so the
        // walkthrough's first request is expected to bring up the dialog.
        server.store.newToken(server.store.find("users", 1)); // logged in again on another phone
        TutorialHomeActivity home = open(TutorialHomeActivity.class, new Intent(context(), TutorialHomeActivity.class));
        waitUntil(() -> dialogMessage() != null);
        assertEquals("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OK click posts its work to the main looper. Idling the looper runs that work before
        // finishing, the login intent and the cleared token are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(BaseActivity.getAccessToken(context()));
    }
}
