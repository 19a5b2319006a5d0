/*
 * Checks the education detail and series screens against the replacement server. A push intent is
 * routed through MainActivity to the detail screen. A detail shows its title, view count and
 * content, and its links lead to different screens for a free user and a member. A premium item
 * sends a free user to the upgrade screen. A paged series list fills in and its rows open their
 * details. open builds a detail and waits for its load; linkTargets hands every href of the loaded
 * HTML to the WebView's client and records the activity each one starts.
 */
package id.zalvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import id.zalvobex.app.fragments.v3EducationFragment;

/** An education item from a push message, its links, and an education series started by the host. */
public class EducationDetailTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static EducationDetailActivity open(Intent intent) {
        EducationDetailActivity detail = Robolectric.buildActivity(EducationDetailActivity.class, intent).setup().get();
        // The wait ends on whichever comes first, the progress bar gone or a title filled, so a
        // screen that moves straight on to another activity still returns.
        waitUntil(() -> detail.findViewById(R.id.progress_bar).getVisibility() == View.GONE || text(detail, R.id.txt_title).length() > 0);
        return detail;
    }

    /** Where each link of the item's text leads: "Screen id" per link. */
    private static String linkTargets(EducationDetailActivity detail) {
        WebView view = detail.findViewById(R.id.web_view_content);
        ShadowWebView web = shadowOf(view);
        // The regex takes every double-quoted href, in document order, from the HTML last given to
        // loadDataWithBaseURL.
        Matcher links = Pattern.compile("href=\"([^\"]+)\"").matcher(web.getLastLoadDataWithBaseURL().data);
        StringBuilder opened = new StringBuilder();
        while (links.find()) {
            // This runs the app's own link routing; every link has to start an activity, since
            // getNextStartedActivity returns null otherwise and the next line throws.
            web.getWebViewClient().shouldOverrideUrlLoading(view, links.group(1));
            Intent next = shadowOf(detail).getNextStartedActivity();
            // The number written is education_id, else analysis_id, else 0; for example a member's
            // analysis link gives ".AnalysisDetailActivity 1".
            opened.append(next.getComponent().getShortClassName()).append(' ')
                    .append(next.getIntExtra("education_id", next.getIntExtra("analysis_id", 0))).append('\n');
        }
        return opened.toString();
    }

    @Test
    public void contentPushRoutesOpenTheItemOverTheEducationTab() {
        signIn(2);
        // Each push type builds its own MainActivity, so the three cases do not share a
        // started-activity queue.
        for (String type : new String[]{"content", "Content", "ContentPremium"}) {
            // item_id goes in as the string "1", and the detail intent is expected to carry it as
            // the int 1.
            Intent push = new Intent(context(), MainActivity.class).putExtra("type", type).putExtra("item_id", "1");
            MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof v3EducationFragment);
            assertEquals(R.id.navigation_education, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
            Intent toDetail = shadowOf(main).getNextStartedActivity();
            assertEquals(type, EducationDetailActivity.class.getName(), toDetail.getComponent().getClassName());
            assertEquals(1, toDetail.getIntExtra("education_id", 0));
            assertEquals("", toDetail.getStringExtra("education_title"));
        }
    }

    @Test
    public void anItemShowsTitleContentViewsAndItsLinks() {
        signIn(2);
        EducationDetailActivity detail = open(new Intent(context(), EducationDetailActivity.class)
                .putExtra("education_id", 1).putExtra("education_title", ""));
        assertEquals("Apa Itu Saham?", text(detail, R.id.txt_title));
        assertEquals("Pemula - 43", text(detail, R.id.txt_content));
        // The number after the level in the subtitle matches the counter the server stored for
        // item 1.
        assertEquals(43, server.store.find("education", 1).get("counter").getAsInt());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web_view_content)).getLastLoadDataWithBaseURL().data
                .contains("Saham adalah bukti kepemilikan"));
        // A free user's analysis link offers the upgrade; a member's opens the analysis.
        assertEquals(".EducationDetailActivity 2\n.ContentUpgradeActivity 0\n.DisclaimerActivity 0\n", linkTargets(detail));

        // Signing in again as user 1 replaces the stored session; linkTargets runs on the same
        // screen, so the routing reads membership when a link is clicked.
        signIn(1);
        assertEquals(".EducationDetailActivity 2\n.AnalysisDetailActivity 1\n.DisclaimerActivity 0\n", linkTargets(detail));
    }

    @Test
    public void aFreeUserOnAPremiumItemIsOfferedTheUpgrade() {
        signIn(2);
        EducationDetailActivity detail = open(new Intent(context(), EducationDetailActivity.class)
                .putExtra("education_id", 4).putExtra("education_title", ""));
        assertEquals(ContentUpgradeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(40 + 8, server.store.find("education", 4).get("counter").getAsInt());
    }

    @Test
    public void aSeriesListsItsChildrenPagedEachOpeningItsDetail() {
        signIn(1);
        Intent host = new Intent(context(), EducationChildActivity.class)
                .putExtra("education_id", 3).putExtra("education_title", "Kelas Analisis Teknikal");
        EducationChildActivity series = Robolectric.buildActivity(EducationChildActivity.class, host).setup().get();
        assertEquals("Kelas Analisis Teknikal", text(series, R.id.toolbar_title));
        RecyclerView list = series.findViewById(R.id.rv_education);
        // Each pass lays the list out tall, which can show its last row and ask for another page,
        // turning the progress bar on again; the loop stops after a layout that starts no load.
        do {
            waitUntil(() -> series.findViewById(R.id.progress_bar).getVisibility() == View.GONE && list.getAdapter() != null);
            layoutTall(series.getWindow().getDecorView());
        } while (series.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE);
        // Eleven rows in reverse order: the first reads Bagian 11 and the last, index 10, opens
        // item 5, titled Bagian 1.
        assertEquals(11, list.getChildCount());
        assertTrue(texts(list).startsWith("Analisis Teknikal Bagian 11\n"));

        list.getChildAt(10).performClick();
        Intent toDetail = shadowOf(series).getNextStartedActivity();
        assertEquals(EducationDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(5, toDetail.getIntExtra("education_id", 0));
        EducationDetailActivity detail = open(toDetail);
        assertEquals("Analisis Teknikal Bagian 1", text(detail, R.id.txt_title));
    }
}
