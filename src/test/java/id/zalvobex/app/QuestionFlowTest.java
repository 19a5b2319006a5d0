/*
 * Drives the question-asking screens under Robolectric, checking both what they show and the
 * "qnas" records they leave in the test server's store. Each test signs in as user 1, builds its
 * first screen straight from an intent, then follows the intents that screens start, using the
 * row, waitRows and follow helpers from QnaTabTest. The store is shared state for a test. The
 * checks against a size of 2 show that nothing was sent yet, and newestThread reads the last
 * stored entry after a send, so the tests rely on new threads being appended at the end. Stock
 * questions first get a stock from the picker screen and then branch into the not-owned or owned
 * screen. Free-form questions must have their text before they are sent.
 */
package id.zalvobex.app;

import static id.zalvobex.app.QnaTabTest.follow;
import static id.zalvobex.app.QnaTabTest.row;
import static id.zalvobex.app.QnaTabTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Asking: a stock question (picked question and stock), not owned or owned, and a free-form question. */
public class QuestionFlowTest extends AppTest {

    /**
     * Casts to EditText, so an id of a view that is not an EditText fails with a
     * ClassCastException rather than an assertion.
     */
    private static void setText(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Works for any TextView, EditText included, since both read back through getText.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The newest thread is taken to be the last in the store's list; an empty list throws
     * IndexOutOfBoundsException.
     */
    private JsonObject newestThread() {
        List<JsonObject> threads = server.store.list("qnas");
        return threads.get(threads.size() - 1);
    }

    @Test
    public void askAboutAStockPicksAQuestionAndAStockFromTheSearchablePagedList() {
        signIn(1);
        Qna2DetailMyQuestionActivity ask = Robolectric.buildActivity(Qna2DetailMyQuestionActivity.class,
                new Intent(context(), Qna2DetailMyQuestionActivity.class)).setup().get();
        RecyclerView questions = ask.findViewById(R.id.rv_question);
        // Waits until the three questions have bound as rows, since row can only find a bound
        // child.
        waitRows(questions, 3);
        // A question needs a stock first.
        row(questions, "Mau beli saham ini").performClick();
        // Without a stock chosen, the question only raises the warning layer and starts no screen.
        assertEquals(View.VISIBLE, ask.findViewById(R.id.layout_peringatan).getVisibility());
        assertNull(shadowOf(ask).peekNextStartedActivity());
        // Dismisses the warning so later taps reach the list again.
        ask.findViewById(R.id.btn_ok_peringatan).performClick();

        ask.findViewById(R.id.txt_saham).performClick();
        // The picker is started for a result; pick keeps its intent so the result can be handed
        // back below.
        ShadowActivity.IntentForResult pick = shadowOf(ask).getNextStartedActivityForResult();
        SahamActivity stocks = Robolectric.buildActivity(SahamActivity.class, pick.intent).setup().get();
        RecyclerView list = stocks.findViewById(R.id.rv_saham);
        // The picker starts with fifteen stocks; typing "bank" narrows this to four, and the
        // filtering may land later, so the count is awaited.
        waitRows(list, 15);
        setText(stocks, R.id.inputSearch, "bank");
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        row(list, "BBCA").performClick();
        // The picker finishes with result code 2, and the test passes that code on unchanged.
        assertEquals(2, shadowOf(stocks).getResultCode());
        // Robolectric does not carry a result between activities built separately, so the picker's
        // code and data are delivered to the asking screen by hand.
        shadowOf(ask).receiveResult(pick.intent, shadowOf(stocks).getResultCode(), shadowOf(stocks).getResultIntent());
        assertEquals("BBCA", text(ask, R.id.txt_saham));

        // With BBCA chosen, the same question row now opens a screen; "Mau beli saham ini" goes to
        // the not-owned screen and "hold atau sell" goes to the owned one.
        row(questions, "Mau beli saham ini").performClick();
        Intent notOwned = shadowOf(ask).getNextStartedActivity();
        assertEquals(QuestionBelumPunyaSahamActivity.class.getName(), notOwned.getComponent().getClassName());
        assertEquals("BBCA", notOwned.getStringExtra("code"));
        row(questions, "hold atau sell").performClick();
        Intent owned = shadowOf(ask).getNextStartedActivity();
        assertEquals(QuestionSudahPunyaSahamActivity.class.getName(), owned.getComponent().getClassName());
        assertEquals("Bank Central Asia Tbk", owned.getStringExtra("name"));
    }

    @Test
    public void aStockNotOwnedWithoutAutoAnswerIsConfirmedSentAndOpens() {
        signIn(1);
        QuestionBelumPunyaSahamActivity ask = Robolectric.buildActivity(QuestionBelumPunyaSahamActivity.class,
                new Intent(context(), QuestionBelumPunyaSahamActivity.class).putExtra("code", "TLKM")
                        .putExtra("question", "Mau beli saham ini, boleh? Di harga berapa?")).setup().get();
        // The first confirm only shows the confirmation layer; the store still holds its two
        // earlier threads, so nothing has been sent yet.
        ask.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> ask.findViewById(R.id.layout_confirm).getVisibility() == View.VISIBLE);
        assertEquals(2, server.store.list("qnas").size());

        // OK sends the question; the new thread is titled from the code, left Open, and its
        // content is rewritten from the question text.
        ask.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> ask.findViewById(R.id.layout_thank_you).getVisibility() == View.VISIBLE);
        JsonObject thread = newestThread();
        assertEquals("Tanya Saham TLKM", thread.get("title").getAsString());
        assertEquals("Open", thread.get("status").getAsString());
        assertTrue(thread.get("content").getAsString().startsWith("TLKM mau beli boleh?"));

        // Closing the thank-you layer opens the thread's detail screen, keyed by "qa_id".
        ask.findViewById(R.id.btn_close_thank_you).performClick();
        QnaDetailActivity detail = follow(ask, QnaDetailActivity.class);
        assertEquals(thread.get("id").getAsInt(), detail.getIntent().getIntExtra("qa_id", 0));
        // An open thread shows "Menunggu Dibalas" once its detail has loaded.
        waitUntil(() -> text(detail, R.id.txt_waiting).equals("Menunggu Dibalas"));
        assertTrue(texts(detail.findViewById(R.id.rv_qna)).contains("TLKM mau beli boleh?"));
    }

    @Test
    public void anOwnedStockPrefillsThePriceChecksTheCapitalAndIsAnsweredAtOnce() {
        signIn(1);
        QuestionSudahPunyaSahamActivity ask = Robolectric.buildActivity(QuestionSudahPunyaSahamActivity.class,
                new Intent(context(), QuestionSudahPunyaSahamActivity.class).putExtra("code", "BBCA")
                        .putExtra("name", "Bank Central Asia Tbk").putExtra("question", "Sudah punya saham ini, hold atau sell?")).setup().get();
        // The lot prompt is built from the "code" extra.
        assertEquals("Punya BBCA berapa lot?", text(ask, R.id.txt_title_lot));
        setText(ask, R.id.txt_lot, "2");
        // The price is filled in for the stock after the lot is typed, and it may arrive later,
        // hence the wait.
        waitUntil(() -> text(ask, R.id.txt_price).equals("Rp 9.875"));
        // Two lots at 9.875 are more than a capital of one million: the screen warns and stays.
        setText(ask, R.id.txt_modal, "1000000");
        // The capital field formats what is typed with dot thousands separators as it changes.
        assertEquals("Rp 1.000.000", text(ask, R.id.txt_modal));
        ask.findViewById(R.id.btn_confirm).performClick();
        assertEquals(View.VISIBLE, ask.findViewById(R.id.layout_peringatan).getVisibility());
        assertNull(shadowOf(ask).peekNextStartedActivity());
        ask.findViewById(R.id.btn_ok_peringatan).performClick();

        // Fifty million covers the two lots, so this time confirm goes on to the second screen.
        setText(ask, R.id.txt_modal, "50000000");
        ask.findViewById(R.id.btn_confirm).performClick();
        QuestionSudahPunyaSaham2Activity confirm = follow(ask, QuestionSudahPunyaSaham2Activity.class);
        // The second screen receives the price as a long "buy_price" and a ready-made summary in
        // "content".
        assertEquals(9875L, confirm.getIntent().getLongExtra("buy_price", 0));
        assertTrue(confirm.getIntent().getStringExtra("content").startsWith("Saham BBCA sudah punya 2 Lot (Rp 9.875) dari modal Rp 50.000.000"));

        // BBCA has an automatic answer: the question is sent, answered and closed at once.
        confirm.findViewById(R.id.btn_confirm).performClick();
        // Sending is awaited until the confirm screen has started its next screen.
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        JsonObject thread = newestThread();
        // The stored thread keeps the lots and capital as numbers next to its Closed status.
        assertEquals("Closed", thread.get("status").getAsString());
        assertEquals(2, thread.get("lot").getAsLong());
        assertEquals(50000000L, thread.get("total_fund").getAsLong());
        QnaDetailActivity detail = follow(confirm, QnaDetailActivity.class);
        assertEquals(thread.get("id").getAsInt(), detail.getIntent().getIntExtra("qa_id", 0));
        // A closed thread's detail shows "Tanya Lagi" in place of the waiting label.
        waitUntil(() -> text(detail, R.id.txt_waiting).equals("Tanya Lagi"));
        assertTrue(texts(detail.findViewById(R.id.rv_qna)).contains("BBCA masih dalam tren naik"));
    }

    @Test
    public void aFreeFormQuestionIsConfirmedSentAndStored() {
        signIn(1);
        QnaFormActivity form = Robolectric.buildActivity(QnaFormActivity.class, new Intent(context(), QnaFormActivity.class)).setup().get();
        setText(form, R.id.txt_judul, "Reksa dana");
        setText(form, R.id.txt_pertanyaan, "Apa beda reksa dana saham dan indeks?");
        form.findViewById(R.id.btn_send).performClick();
        // Send with both fields filled only opens the confirmation layer.
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_confirm).getVisibility());
        form.findViewById(R.id.btn_ok).performClick();
        // OK takes no second tap while the question is sent.
        assertFalse(form.findViewById(R.id.btn_ok).isEnabled());
        waitUntil(() -> form.findViewById(R.id.layout_thank_you).getVisibility() == View.VISIBLE);
        // Title and question are stored exactly as typed.
        JsonObject thread = newestThread();
        assertEquals("Reksa dana", thread.get("title").getAsString());
        assertEquals("Apa beda reksa dana saham dan indeks?", thread.get("content").getAsString());

        form.findViewById(R.id.btn_close_thank_you).performClick();
        QnaDetailActivity detail = follow(form, QnaDetailActivity.class);
        assertEquals(thread.get("id").getAsInt(), detail.getIntent().getIntExtra("qa_id", 0));
    }

    @Test
    public void aFreeFormQuestionWithoutItsTextIsNotSent() {
        signIn(1);
        QnaFormActivity form = Robolectric.buildActivity(QnaFormActivity.class, new Intent(context(), QnaFormActivity.class)).setup().get();
        setText(form, R.id.txt_judul, "Reksa dana");
        form.findViewById(R.id.btn_send).performClick();
        // getError returns a CharSequence, which String.valueOf turns into text; a null error
        // would become "null" and fail the check.
        assertEquals("Required", String.valueOf(((EditText) form.findViewById(R.id.txt_pertanyaan)).getError()));
        // The missing text stops the flow before the confirmation layer, and the store keeps its
        // two threads.
        assertEquals(View.GONE, form.findViewById(R.id.layout_confirm).getVisibility());
        assertEquals(2, server.store.list("qnas").size());
    }
}
