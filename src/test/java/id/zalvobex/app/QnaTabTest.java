/*
 * Tests the Q&A tab opened inside MainActivity and the screens reached from it. The test also
 * supplies row, waitRows and follow, which the other Q&A tests import: waitRows pulls pages by
 * repeated tall layouts, row finds a bound child by its text, and follow turns the next recorded
 * intent into a built activity. Tests chain these to go from screen to screen, reading each
 * started intent from the shadow activity before building the next screen.
 */
package id.zalvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import id.zalvobex.app.fragments.Qna2Fragment;

/** The Q&A tab: its categories, a category's FAQ list and a FAQ article, help, its twin Qna2Activity and the push routes. */
public class QnaTabTest extends AppTest {

    /** The row of list showing text, after a tall layout binds them all. */
    static View row(RecyclerView list, String text) {
        // Only attached children are searched, so the tall layout must bind every row first. The
        // match is a substring, and the first row that contains text wins.
        layoutTall(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every row's text, so a wrong expectation shows what was
        // actually there.
        throw new AssertionError("no row " + text + " in\n" + texts(list));
    }

    /** Waits until list has at least n rows. */
    static void waitRows(RecyclerView list, int n) {
        // Each tall layout also lets the list's scroll listener ask for its next page.
        waitUntil(() -> {
            layoutTall(list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() >= n;
        });
        // A final layout binds the rows from the last page loaded, before the caller reads them.
        layoutTall(list);
    }

    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so a second follow on the same
        // screen reads the next intent, and fails with a NullPointerException if there is none.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The new screen is built from the recorded intent itself, so every extra the previous
        // screen set reaches it.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private MainActivity qnaTab() {
        // The fragment_active extra "Qna" opens MainActivity on the Q&A tab.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class).putExtra("fragment_active", "Qna")).setup().get();
    }

    @Test
    public void aCategoryListsItsFaqsPagedAndAFaqOpensItsArticle() {
        signIn(1);
        MainActivity main = qnaTab();
        RecyclerView categories = main.findViewById(R.id.rv_category);
        // waitRows asks for at least six, and the assertion then expects all seven categories.
        waitRows(categories, 6);
        assertEquals("Tanya Saham\nPertanyaan Lainnya\nDasar Saham\nAnalisis Teknikal\nPemula\nTanya Portofolio\nBantuan Aplikasi\n", texts(categories));

        row(categories, "Dasar Saham").performClick();
        Qna2DetailActivity faqs = follow(main, Qna2DetailActivity.class);
        RecyclerView list = faqs.findViewById(R.id.rv_qna);
        // Newest first, ten a page; the tall list asks for the second page at once.
        waitRows(list, 12);
        // Newest first means the list begins with the latest FAQs and ends with the oldest.
        assertTrue(texts(list).startsWith("Kapan jam perdagangan bursa?\nApa itu stock split?\n"));
        assertTrue(texts(list).endsWith("Apa itu lot?\nApa itu saham?\n"));

        row(list, "Apa itu saham?").performClick();
        QnaFaqDetailActivity article = follow(faqs, QnaFaqDetailActivity.class);
        // The view count is waited for because the article's details arrive after the screen
        // opens.
        waitUntil(() -> texts(article.findViewById(R.id.txt_content)).contains("x dibaca"));
        assertEquals("Apa itu saham?\n", texts(article.findViewById(R.id.txt_title)));
        assertEquals("Dasar Saham - 11 x dibaca\n", texts(article.findViewById(R.id.txt_content)));
        assertEquals("Dasar Saham\n", texts(article.findViewById(R.id.toolbar_title)));

        // A link to an analysis inside the article opens it in the app.
        WebView web = article.findViewById(R.id.web_view_content);
        // Calling the WebView client directly tests its link handling without loading a page. The
        // trailing number of the link becomes analysis_id.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://stockapp.example/detailanalyst/1");
        Intent analysis = shadowOf(article).getNextStartedActivity();
        assertEquals(AnalysisDetailActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals(1, analysis.getIntExtra("analysis_id", 0));
        // A link without a number opens nothing.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://stockapp.example/detailanalyst/");
        // null here means the link without a number started no screen.
        assertNull(shadowOf(article).getNextStartedActivity());
    }

    @Test
    public void appHelpOpensWhatsApp() {
        signIn(1);
        MainActivity main = qnaTab();
        RecyclerView categories = main.findViewById(R.id.rv_category);
        waitRows(categories, 6);
        row(categories, "Bantuan Aplikasi").performClick();
        // The chat opens once the config fetch has completed.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString().startsWith("https://api.whatsapp.com/send?phone="));
        // The prefilled message in the link includes a name from the test data.
        assertTrue(chat.getDataString().contains("Budi Santoso"));
    }

    @Test
    public void theHomeCardsActivityTwinShowsTheCategories() {
        signIn(1);
        // Built without extras, the twin lists its categories and leaves out "Pertanyaan Lainnya",
        // unlike the tab.
        Qna2Activity twin = Robolectric.buildActivity(Qna2Activity.class, new Intent(context(), Qna2Activity.class)).setup().get();
        RecyclerView categories = twin.findViewById(R.id.rv_category);
        waitRows(categories, 5);
        assertEquals("Tanya Saham\nDasar Saham\nAnalisis Teknikal\nPemula\nTanya Portofolio\nBantuan Aplikasi\n", texts(categories));
        // Tanya Saham leads to the user's own questions.
        row(categories, "Tanya Saham").performClick();
        assertEquals(Qna2DetailMyQuestionActivity.class.getName(), shadowOf(twin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushMessagesOpenTheirScreenOverTheQnaTab() {
        signIn(1);
        // Each push type, in the spellings accepted, is paired with the screen it must open.
        String[][] routes = {{"qa", "QnaDetailActivity"}, {"QA", "QnaDetailActivity"}, {"QnA", "QnaDetailActivity"},
                {"QnAPremium", "QnaDetailActivity"}, {"faq", "QnaFaqDetailActivity"}, {"FAQ", "QnaFaqDetailActivity"},
                {"Faq", "QnaFaqDetailActivity"}};
        for (String[] route : routes) {
            // A new MainActivity per route keeps each route's recorded intent apart from the
            // others.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class)
                    .putExtra("type", route[0]).putExtra("item_id", "2")).setup().get();
            // The Q&A tab fragment is placed under the opened screen whatever the route.
            assertTrue(route[0], main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof Qna2Fragment);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(route[0], "id.zalvobex.app." + route[1], next.getComponent().getClassName());
            // item_id arrives as the string "2" and must reach the target as an int, under qa_id
            // for questions and faq_id for FAQs.
            assertEquals(route[0], 2, next.getIntExtra(route[1].equals("QnaDetailActivity") ? "qa_id" : "faq_id", 0));
        }
    }
}
