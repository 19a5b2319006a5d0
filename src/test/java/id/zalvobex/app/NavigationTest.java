/*
 * Exercises MainActivity's bottom navigation and the way a tab disables or hides that bar. It also
 * covers how notification extras or fragment_active pick a tab and a detail screen, the redirect
 * to login when no access token is stored, and the double Back to leave. Before each test the
 * promotion and every tab tutorial are marked as seen. start() builds MainActivity, keeps it in
 * the main field that bar(), tab() and startedActivities() all read, and idles the main looper so
 * fragment transactions finish before assertions. Several tests call start repeatedly, each call
 * replacing main.
 */
package id.zalvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import id.zalvobex.app.fragments.AnalysisFragment;
import id.zalvobex.app.fragments.LiveTradingFragment;
import id.zalvobex.app.fragments.Qna2Fragment;
import id.zalvobex.app.fragments.v3EducationFragment;
import id.zalvobex.app.fragments.v3HomeFragment;

/** MainActivity: the bottom navigation, the bar a tab dims or hides, notification routing, the session check, double Back. */
public class NavigationTest extends AppTest {
    @Before
    public void seenPromotion() {
        promotionSeen();
    }

    /**
     * Set only by start(), so bar(), tab() and startedActivities() may only run after a test has
     * called it.
     */
    private MainActivity main;

    @Before
    public void tutorialsSeen() {
        // Each tutorial key is set to No. commit() writes synchronously, so the values are in
        // place when the activity is built.
        BaseActivity.getSharedPreferences(context()).edit()
                .putString(BaseActivity.TUTORIALHOME, "No").putString(BaseActivity.TUTORIALLIVETRADING, "No")
                .putString(BaseActivity.TUTORIALANALYSIS, "No").putString(BaseActivity.TUTORIALQNA, "No").commit();
    }

    private MainActivity start(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling the main looper runs the fragment commits and posted callbacks that setup left
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private Intent mainIntent() {
        return new Intent(context(), MainActivity.class);
    }

    private BottomNavigationView bar() {
        return main.findViewById(R.id.navigation);
    }

    private Fragment tab() {
        // The shown tab is whichever fragment currently occupies fragment_container.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Every activity started since the last call. */
    private List<Intent> startedActivities() {
        // Drains Robolectric's queue of started intents. Because it consumes them, the next call
        // returns only activities started in between; the Back test calls it once just to discard
        // the start-up launches.
        List<Intent> all = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            all.add(next);
        }
        return all;
    }

    @Test
    public void theBottomNavigationShowsEachTab() {
        signIn(1);
        start(mainIntent());
        assertTrue(tab() instanceof v3HomeFragment);
        // Each row pairs a menu item id with the fragment class it must show. Home is last, so the
        // loop also checks the return to the first tab.
        Object[][] tabs = {
                {R.id.navigation_live_trading, LiveTradingFragment.class},
                {R.id.navigation_education, v3EducationFragment.class},
                {R.id.navigation_analysis, AnalysisFragment.class},
                {R.id.navigation_qna, Qna2Fragment.class},
                {R.id.navigation_home, v3HomeFragment.class},
        };
        for (Object[] t : tabs) {
            // Idling after the click lets the fragment swap commit before the class and the
            // selected item are compared.
            main.findViewById((Integer) t[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(t[1], tab().getClass());
            assertEquals(t[0], bar().getSelectedItemId());
        }
    }

    @Test
    public void aTabDimsAndDisablesTheBarOrHidesIt() {
        signIn(1);
        start(mainIntent());
        main.findViewById(R.id.navigation_live_trading).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = tab().getView().findViewById(R.id.rv_live_trading);
        // Rows come from a server reply, so the wait is for at least one row before layout and
        // click.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);

        // A signal's detail panel dims the bar and its tabs stop answering.
        layoutTall(rows);
        // Opening the first row's detail panel disables the bar's items. A Home click then changes
        // nothing, shown by the tab still being LiveTradingFragment after idling.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        View panel = tab().getView().findViewById(R.id.layout_modal);
        waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertFalse(bar().getMenu().findItem(R.id.navigation_home).isEnabled());
        main.findViewById(R.id.navigation_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab() instanceof LiveTradingFragment);

        // Closing it gives the bar back.
        panel.findViewById(R.id.img_modal_close).performClick();
        assertTrue(bar().getMenu().findItem(R.id.navigation_home).isEnabled());
        assertEquals(View.VISIBLE, bar().getVisibility());

        // The Education tab's filter pop-up hides the bar.
        main.findViewById(R.id.navigation_education).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // navigation_filter is a view inside the Education fragment, not a bar item; opening it
        // takes the bar out of the layout entirely (GONE).
        tab().getView().findViewById(R.id.navigation_filter).performClick();
        assertEquals(View.GONE, bar().getVisibility());
    }

    @Test
    public void aNotificationOpensItsTabAndItsScreen() {
        signIn(1);
        int home = R.id.navigation_home, live = R.id.navigation_live_trading, education = R.id.navigation_education,
                analysis = R.id.navigation_analysis, qna = R.id.navigation_qna;
        // type, item_id, the tab, the screen started (null: none) and the extra it carries the id in
        Object[][] routes = {
                {"LiveTrading", "7", live, null, null},
                {"Default", "7", home, NotificationActivity.class, null},
                {"Notification", "7", home, NotificationActivity.class, "item_id"},
                {"NotificationPremium", "7", home, NotificationActivity.class, "item_id"},
                {"notificationFreemium", "7", home, NotificationActivity.class, "item_id"},
                {"content", "7", education, EducationDetailActivity.class, "education_id"},
                {"Content", "7", education, EducationDetailActivity.class, "education_id"},
                {"ContentPremium", "7", education, EducationDetailActivity.class, "education_id"},
                {"analysis", "7", analysis, AnalysisDetailActivity.class, "analysis_id"},
                {"Analysis", "7", analysis, AnalysisDetailActivity.class, "analysis_id"},
                {"AnalysisPremium", "7", analysis, AnalysisDetailActivity.class, "analysis_id"},
                {"qa", "7", qna, QnaDetailActivity.class, "qa_id"},
                {"QA", "7", qna, QnaDetailActivity.class, "qa_id"},
                {"QA", "", qna, null, null},
                {"faq", "7", qna, QnaFaqDetailActivity.class, "faq_id"},
                {"FAQ", "7", qna, QnaFaqDetailActivity.class, "faq_id"},
                {"Faq", "7", qna, QnaFaqDetailActivity.class, "faq_id"},
                {"QnA", "7", qna, QnaDetailActivity.class, "qa_id"},
                {"QnAPremium", "7", qna, QnaDetailActivity.class, "qa_id"},
        };
        // Only these five detail screens count as a notification's target, and any other activity
        // started along the way is filtered out below.
        List<Class<?>> screens = Arrays.asList(NotificationActivity.class, EducationDetailActivity.class,
                AnalysisDetailActivity.class, QnaDetailActivity.class, QnaFaqDetailActivity.class);
        for (Object[] route : routes) {
            String type = (String) route[0];
            // Each route starts a fresh MainActivity with type, item_id and url extras, so every
            // row is checked from a clean start.
            start(mainIntent().putExtra("type", type).putExtra("item_id", (String) route[1]).putExtra("url", "https://app.example/n/7"));
            // The type string is the failure message, so a failing row names itself.
            assertEquals(type, route[2], bar().getSelectedItemId());
            List<Intent> opened = new ArrayList<>();
            for (Intent i : startedActivities()) {
                if (screens.stream().anyMatch(c -> c.getName().equals(i.getComponent().getClassName()))) {
                    opened.add(i);
                }
            }
            // A null screen means the route only selects a tab. LiveTrading, and QA with an empty
            // item_id, must start no detail screen.
            if (route[3] == null) {
                assertTrue(type, opened.isEmpty());
                continue;
            }
            assertEquals(type, 1, opened.size());
            Intent screen = opened.get(0);
            assertEquals(type, ((Class<?>) route[3]).getName(), screen.getComponent().getClassName());
            // The notification routes forward the extras as strings, with type set to
            // Notification. The detail routes instead carry the id as an int, so item_id 7 arrives
            // as 7 under education_id, analysis_id, qa_id or faq_id. Default is checked only for
            // its target screen.
            if ("item_id".equals(route[4])) {
                assertEquals("Notification", screen.getStringExtra("type"));
                assertEquals("7", screen.getStringExtra("item_id"));
                assertEquals("https://app.example/n/7", screen.getStringExtra("url"));
            } else if (route[4] != null) {
                assertEquals(type, 7, screen.getIntExtra((String) route[4], 0));
            }
        }

        // Screens that send the user back to a tab name it in fragment_active.
        Object[][] tabs = {
                {"LiveTrading", live, LiveTradingFragment.class}, {"Content", education, v3EducationFragment.class},
                {"Analysis", analysis, AnalysisFragment.class}, {"Qna", qna, Qna2Fragment.class},
                {"FAQ", qna, Qna2Fragment.class}, {"Faq", qna, Qna2Fragment.class}, {"Home", home, v3HomeFragment.class},
        };
        for (Object[] t : tabs) {
            // fragment_active picks the tab without any notification extras; FAQ and Faq land on
            // the Q&A tab just as Qna does.
            start(mainIntent().putExtra("fragment_active", (String) t[0]));
            assertEquals((String) t[0], t[1], bar().getSelectedItemId());
            assertEquals((String) t[0], t[2], tab().getClass());
        }
    }

    @Test
    public void withoutAnAccessTokenTheSessionIsClearedAndLoginOpens() {
        // Only user fields are stored and no access token, so MainActivity gives up during setup.
        BaseActivity.getSharedPreferences(context()).edit()
                .putString(BaseActivity.USER_ID, "1").putString(BaseActivity.USER_FULLNAME, "Budi Santoso").commit();
        start(mainIntent());
        assertTrue(main.isFinishing());
        assertEquals("Your session is expired", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), startedActivities().get(0).getComponent().getClassName());
        // Besides opening login, the profile fields written above are cleared.
        assertNull(BaseActivity.getUserId(context()));
        assertNull(BaseActivity.getUserFullName(context()));
    }

    @Test
    public void withoutAnAccessTokenAPushOpensOnlyTheLogin() {
        // Even with notification extras present, the missing token decides: exactly one activity,
        // the login, starts and no detail screen.
        start(mainIntent().putExtra("type", "content").putExtra("item_id", "1"));
        assertTrue(main.isFinishing());
        List<Intent> started = startedActivities();
        assertEquals(1, started.size());
        assertEquals(LoginActivity.class.getName(), started.get(0).getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsSendsTheTaskHome() {
        signIn(1);
        start(mainIntent());
        // Discards whatever MainActivity launched while starting, so the checks below see only
        // what Back starts.
        startedActivities();

        // The first Back only shows the hint and starts nothing.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(startedActivities().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed(); // more than 2 s later: only the hint again
        assertTrue(startedActivities().isEmpty());

        // One second after the second press is inside its window, so this third press completes a
        // pair. The window is measured from the latest hint, not from the very first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        main.onBackPressed();
        Intent home = startedActivities().get(0);
        // Leaving goes through the launcher's home intent rather than finishing, so MainActivity
        // stays alive.
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }
}
