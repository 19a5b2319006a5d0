/*
 * Drives the secondary Q&A screens under Robolectric. Each test builds a screen with start, acts
 * on it through the toolbar with search and filter, and reads its list back with waitCount and the
 * helpers imported from QnaTabTest. Assertions compare the shown rows with the test server's data
 * and check the intents each screen records on its shadow activity; those intents are never
 * launched. Two tests point the app.server property at a port where nothing listens to force the
 * offline layout, and they restore it before pressing retry, so that order of steps matters.
 */
package id.zalvobex.app;

import static id.zalvobex.app.QnaTabTest.follow;
import static id.zalvobex.app.QnaTabTest.row;
import static id.zalvobex.app.QnaTabTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.net.ServerSocket;
import java.time.LocalDate;

/** The screens only the host starts: the club page, the older Q&A screen, the FAQ lists and the automatic answer. */
public class QnaLegacyTest extends AppTest {

    /**
     * Binds the intent to screen and runs the full create, start and resume sequence through
     * setup, so the returned screen has already begun its first load. Extras the caller put on the
     * intent stay, because setClass changes only the component.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(context(), screen)).setup().get();
    }

    /**
     * Returns the current text of the view with this id; a view that is not a TextView fails with
     * ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the search field, types keyword and presses Enter. */
    private static void search(Activity screen, String keyword) {
        // The search icon is clicked before anything is typed. The Enter key-down is what submits
        // the keyword; textTypedWithoutEnterLoadsItsFirstPageWhenTheListScrolls shows that typing
        // alone waits for a scroll.
        screen.findViewById(R.id.toolbar_search).performClick();
        EditText input = screen.findViewById(R.id.toolbar_input_search);
        input.setText(keyword);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Opens FilterActivity from the toolbar, taps the rows with these ids and confirms. */
    private static void filter(Activity screen, int... rows) {
        screen.findViewById(R.id.toolbar_filter).performClick();
        // Robolectric records the request instead of launching it, so FilterActivity is built by
        // hand from the recorded intent and keeps whatever extras the screen put there.
        ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, open.intent).setup().get();
        for (int row : rows) {
            filter.findViewById(row).performClick();
        }
        filter.findViewById(R.id.btn_confirm).performClick();
        // Feeding the filter's result code and intent back against the original request intent
        // delivers them to the screen's onActivityResult, which is how the screen learns the
        // chosen rows.
        shadowOf(screen).receiveResult(open.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    /**
     * Waits for an exact count rather than a minimum, so it also catches a list that shrinks, for
     * example to 0 after a filter leaves nothing. The tall layout afterwards binds the rows so
     * texts can read them.
     */
    private static void waitCount(RecyclerView list, int n) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        layoutTall(list);
    }

    @Test
    public void theClubScreenShowsTheClubPage() {
        EmtradeClubActivity club = start(EmtradeClubActivity.class, new Intent());
        WebView page = club.findViewById(R.id.web_view_content);
        // The shadow records the last URL the WebView was asked to load without fetching it, so
        // only the request and the settings are checked.
        assertEquals("https://club.stockapp.example/club#", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertEquals("Club", text(club, R.id.toolbar_title));
    }

    @Test
    public void allFaqsArePagedSearchedFilteredAndACategoryRowOpensItsArticle() {
        signIn(1);
        QnaActivity qna = start(QnaActivity.class, new Intent());
        RecyclerView categories = qna.findViewById(R.id.rv_category);
        RecyclerView list = qna.findViewById(R.id.rv_qna);
        // "All" first: every FAQ, newest first, ten a page, each with its category.
        waitRows(list, 18);
        // Each FAQ row contributes two lines, its title and its category, as the expected text
        // shows.
        assertEquals("All\nDasar Saham\nAnalisis Teknikal\nMy Questions\nPemula\n", texts(categories));
        assertTrue(texts(list).startsWith("Berapa lama sebaiknya menyimpan saham?\nPemula\nBagaimana cara membaca harga di aplikasi sekuritas?\nPemula\n"));

        search(qna, "dividen");
        // The keyword "dividen" leaves exactly one row.
        waitCount(list, 1);
        assertEquals("Apa itu dividen?\nDasar Saham\n", texts(list));
        // No video answers about dividends.
        filter(qna, R.id.layout_video);
        // This assertion only passes once the list has emptied, which a minimum count could not
        // show.
        waitCount(list, 0);
        // Closing the search keeps the filter: the videos of every category.
        qna.findViewById(R.id.toolbar_search).performClick();
        // Three video FAQs remain across all categories once the search is closed.
        waitCount(list, 3);
        assertEquals("Bagaimana cara membaca harga di aplikasi sekuritas?\nPemula\nApa itu moving average?\nAnalisis Teknikal\n"
                + "Apa itu IHSG?\nDasar Saham\n", texts(list));

        // With the video filter still on, picking Dasar Saham leaves the single IHSG row. A
        // category choice therefore combines with the filter, and rows under one category show
        // only their title.
        row(categories, "Dasar Saham").findViewById(R.id.layout_category).performClick();
        waitCount(list, 1);
        assertEquals("Apa itu IHSG?\n", texts(list));
        row(list, "Apa itu IHSG?").performClick();
        // The article screen is only recorded, not built; the check covers the intent's target and
        // its faq_id.
        Intent article = shadowOf(qna).getNextStartedActivity();
        assertEquals(QnaFaqDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(6, article.getIntExtra("faq_id", 0));
    }

    @Test
    public void aFreeUsersFilterStaysInTheirCategory() {
        // User 2 gets three rows at first.
        signIn(2);
        QnaActivity qna = start(QnaActivity.class, new Intent());
        RecyclerView list = qna.findViewById(R.id.rv_qna);
        waitRows(list, 3);
        filter(qna, R.id.layout_video);
        // The same video filter that left three rows for user 1 leaves one here, so the filtered
        // list stays within what user 2 was shown.
        waitCount(list, 1);
        assertEquals("Bagaimana cara membaca harga di aplikasi sekuritas?\n", texts(list));
    }

    @Test
    public void myQuestionsWithTheHostsStockOpenTheQuestionScreens() {
        signIn(1);
        // With a stock code and a position of -1, the screen shows the question list and its
        // toolbar instead of the FAQ list.
        QnaActivity qna = start(QnaActivity.class, new Intent().putExtra("code", "BBCA").putExtra("position_active_qna", -1));
        RecyclerView questions = qna.findViewById(R.id.rv_question);
        waitRows(questions, 4);
        assertEquals(View.VISIBLE, qna.findViewById(R.id.toolbar_question).getVisibility());
        assertEquals(View.GONE, qna.findViewById(R.id.rv_qna).getVisibility());
        assertEquals("BBCA", text(qna, R.id.txt_saham));
        assertTrue(texts(questions).endsWith("Pertanyaan Lainnya\n"));

        // row matches on a substring, so the start of the question finds it. The intent still
        // carries the full question text.
        row(questions, "Mau beli saham ini").performClick();
        Intent notOwned = shadowOf(qna).getNextStartedActivity();
        assertEquals(QuestionBelumPunyaSahamActivity.class.getName(), notOwned.getComponent().getClassName());
        assertEquals("BBCA", notOwned.getStringExtra("code"));
        assertEquals("Mau beli saham ini, boleh? Di harga berapa?", notOwned.getStringExtra("question"));
        // The last row opens the free-form question screen, again with the stock code.
        row(questions, "Pertanyaan Lainnya").performClick();
        Intent other = shadowOf(qna).getNextStartedActivity();
        assertEquals(QnaFormActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("BBCA", other.getStringExtra("code"));
    }

    @Test
    public void theFaqListIsSearchedAndLimitedToADateRange() {
        signIn(1);
        JsonObject fresh = new JsonObject();
        fresh.addProperty("category_id", 1);
        fresh.addProperty("name", "Apa itu odd lot?");
        fresh.addProperty("slug", "apa-itu-odd-lot");
        fresh.addProperty("level", "Pemula");
        fresh.addProperty("type", "Article");
        fresh.addProperty("short_content", "Odd lot adalah pembelian kurang dari satu lot.");
        fresh.addProperty("content", "<p>Odd lot adalah pembelian kurang dari satu lot.</p>");
        fresh.addProperty("written_by", "Tim Edukasi");
        // Dating the FAQ today makes it sort first and makes it the only one the today filter
        // keeps.
        fresh.addProperty("created_at", LocalDate.now().toString());
        fresh.addProperty("counter", 0);
        // The check at the end reads the new row's id from fresh itself, so this test relies on
        // store.add writing the assigned id into the object.
        server.store.add("faqs", fresh);

        QnaFrequentActivity faqs = start(QnaFrequentActivity.class, new Intent());
        RecyclerView list = faqs.findViewById(R.id.rv_qna);
        // Nineteen rows are the eighteen seeded FAQs plus the one just added.
        waitRows(list, 19);
        assertTrue(texts(list).startsWith("Apa itu odd lot?\nDasar Saham\n"));

        search(faqs, "lot");
        // Four rows match, among them "Apa itu volume?", whose title lacks "lot", so the search
        // looks beyond titles.
        waitCount(list, 4);
        assertEquals("Apa itu odd lot?\nDasar Saham\nApa itu volume?\nAnalisis Teknikal\nBerapa modal minimal membeli saham?\nDasar Saham\n"
                + "Apa itu lot?\nDasar Saham\n", texts(list));
        // The today filter narrows the four search results to the FAQ added above.
        filter(faqs, R.id.layout_today);
        waitCount(list, 1);
        row(list, "Apa itu odd lot?").performClick();
        assertEquals(fresh.get("id").getAsInt(), shadowOf(faqs).getNextStartedActivity().getIntExtra("faq_id", 0));
    }

    @Test
    public void textTypedWithoutEnterLoadsItsFirstPageWhenTheListScrolls() {
        signIn(1);
        QnaFrequentActivity faqs = start(QnaFrequentActivity.class, new Intent());
        RecyclerView list = faqs.findViewById(R.id.rv_qna);
        // No tall layout runs here, so the list stops at its first page of ten and no second page
        // is requested.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        faqs.findViewById(R.id.toolbar_search).performClick();
        ((EditText) faqs.findViewById(R.id.toolbar_input_search)).setText("dividen");
        // Each pass lays the list out tall so its scroll listener fires; that is the only thing
        // that can run the typed keyword here.
        waitUntil(() -> {
            layoutTall(list);
            return texts(list).equals("Apa itu dividen?\nDasar Saham\n");
        });
    }

    @Test
    public void theBeginnersFaqListLoadsCategoryTwelveAgainAfterBeingOffline() throws Exception {
        signIn(1);
        // The real server address is saved so it can be put back before the retry.
        String origin = System.getProperty("app.server");
        // Binding port 0 takes a free port, and closing the socket at the end of the try releases
        // it. Requests to that port find nothing listening, and the screen falls back to its
        // offline layout.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("app.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        QnaPemulaActivity beginners = start(QnaPemulaActivity.class, new Intent());
        waitUntil(() -> beginners.findViewById(R.id.layout_offline).getVisibility() == View.VISIBLE);

        // The address is restored before retry so the reload reaches the test server.
        System.setProperty("app.server", origin);
        beginners.findViewById(R.id.btn_retry).performClick();
        RecyclerView list = beginners.findViewById(R.id.rv_qna);
        waitCount(list, 3);
        assertEquals("Berapa lama sebaiknya menyimpan saham?\nBagaimana cara membaca harga di aplikasi sekuritas?\n"
                + "Apa yang perlu disiapkan sebelum membeli saham pertama?\n", texts(list));
        row(list, "Berapa lama").performClick();
        // The row starting "Berapa lama" carries faq id 18.
        assertEquals(18, shadowOf(beginners).getNextStartedActivity().getIntExtra("faq_id", 0));
    }

    @Test
    public void theAutomaticAnswerComesFromTheServerLinksItsAnalysisAndLeadsOnToTheQuestions() throws Exception {
        signIn(1);
        String origin = System.getProperty("app.server");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("app.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        QnaAnswerBelumPunyaActivity answer = start(QnaAnswerBelumPunyaActivity.class, new Intent().putExtra("code", "BBRI"));
        waitUntil(() -> answer.findViewById(R.id.layout_offline).getVisibility() == View.VISIBLE);
        // While offline, the link to the full analysis stays hidden.
        assertEquals(View.GONE, answer.findViewById(R.id.txt_lihat_analysis_selengkapnya).getVisibility());

        System.setProperty("app.server", origin);
        answer.findViewById(R.id.btn_retry).performClick();
        waitUntil(() -> text(answer, R.id.txt_content).startsWith("BBRI sedang konsolidasi"));
        answer.findViewById(R.id.txt_lihat_analysis_selengkapnya).performClick();
        Intent analysis = shadowOf(answer).getNextStartedActivity();
        assertEquals(AnalysisDetailActivity.class.getName(), analysis.getComponent().getClassName());
        // The intent carried no analysis id, so the 2 here comes from the server's answer.
        assertEquals(2, analysis.getIntExtra("analysis_id", 0));

        // The back arrow does not simply close the screen: it starts Qna2Activity and finishes
        // this one.
        answer.findViewById(R.id.layout_back_arrow).performClick();
        Qna2Activity questions = follow(answer, Qna2Activity.class);
        assertEquals(-1, questions.getIntent().getIntExtra("position_active_qna", 0));
        // Given a position of -1, Qna2Activity starts the my-questions screen as soon as it is
        // created.
        assertEquals(Qna2DetailMyQuestionActivity.class.getName(), shadowOf(questions).getNextStartedActivity().getComponent().getClassName());
        assertTrue(answer.isFinishing());

        // A stock without an automatic answer shows no analysis link.
        QnaAnswerBelumPunyaActivity none = start(QnaAnswerBelumPunyaActivity.class, new Intent().putExtra("code", "TLKM").putExtra("analysis_id", 5));
        // The progress bar disappearing marks the end of the load, so the checks below see its
        // outcome.
        waitUntil(() -> none.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.GONE, none.findViewById(R.id.txt_lihat_analysis_selengkapnya).getVisibility());
        // peekNextStartedActivity leaves the queue untouched; null means this screen started
        // nothing.
        assertNull(shadowOf(none).peekNextStartedActivity());
    }
}
