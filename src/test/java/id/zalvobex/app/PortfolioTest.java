/*
 * Walks the portfolio consultation screens in order. PortofolioActivity takes the capital, and
 * Portofolio2Activity lists the holdings and sends the consultation. Portofolio3Activity and
 * Portofolio3EditActivity add or change one holding, with SahamActivity as the stock picker, and
 * Portofolio4Activity shows the question that was sent. Screens are chained by hand: the started
 * intent or intent-for-result is read from Robolectric's shadow, the next activity is built from
 * it, and its result code and intent are fed back with receiveResult. Row lookup and waiting come
 * from QnaTabTest, and server.store is read to check what was sent.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** "Tanya Portofolio": the capital, the holdings and their totals, the consultation sent and its answer screen; the stock picker. */
public class PortfolioTest extends AppTest {

    /**
     * Reads the text as displayed, formatting included, so values are compared as the user sees
     * them.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void setText(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The capital arrives as a long extra named modal, the same extra PortofolioActivity hands on.
     */
    private Portofolio2Activity holdings(long modal) {
        return Robolectric.buildActivity(Portofolio2Activity.class,
                new Intent(context(), Portofolio2Activity.class).putExtra("modal", modal)).setup().get();
    }

    /** The picker as Portofolio3Activity opens it, with every stock loaded (two pages). */
    private static SahamActivity picker(Activity from) {
        // Tapping the code field starts SahamActivity for a result. The picker is built from a
        // peeked intent, so the caller can still take the IntentForResult afterwards and pass it
        // to receiveResult.
        from.findViewById(R.id.txt_code).performClick();
        SahamActivity stocks = Robolectric.buildActivity(SahamActivity.class, shadowOf(from).peekNextStartedActivityForResult().intent).setup().get();
        // Waits until 15 rows are shown, which the stock picker test treats as the whole list over
        // two pages.
        waitRows(stocks.findViewById(R.id.rv_saham), 15);
        return stocks;
    }

    /** Adds a holding through Portofolio3Activity: the stock searched by code, the offered price checked, the lots typed. */
    private static void addHolding(Portofolio2Activity list, String search, String code, String price, String lots) {
        list.findViewById(R.id.btn_add).performClick();
        // The add request is consumed here so its intent can later be paired with the holding
        // screen's result.
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        Portofolio3Activity holding = Robolectric.buildActivity(Portofolio3Activity.class, add.intent).setup().get();
        SahamActivity stocks = picker(holding);
        ShadowActivity.IntentForResult pick = shadowOf(holding).getNextStartedActivityForResult();
        RecyclerView found = stocks.findViewById(R.id.rv_saham);
        setText(stocks, R.id.inputSearch, search);
        // The search must narrow the list to a single row before the code is clicked.
        waitUntil(() -> found.getAdapter().getItemCount() == 1);
        row(found, code).performClick();
        // The picker's result code and intent are handed back to the holding screen explicitly
        // through receiveResult.
        shadowOf(holding).receiveResult(pick.intent, shadowOf(stocks).getResultCode(), shadowOf(stocks).getResultIntent());
        // The buy price is offered from the stock's last price.
        waitUntil(() -> text(holding, R.id.txt_buy_price).equals(price));
        // 3000000000 is above Integer.MAX_VALUE, 2147483647, so confirm is refused with that limit
        // in the error before the real lot count is typed.
        setText(holding, R.id.txt_lot, "3000000000");
        holding.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Lot max 2.147.483.647", String.valueOf(((EditText) holding.findViewById(R.id.txt_lot)).getError()));
        setText(holding, R.id.txt_lot, lots);
        holding.findViewById(R.id.btn_confirm).performClick();
        // Confirm sets the holding screen's result, which is delivered back to the list in the
        // same explicit way.
        shadowOf(list).receiveResult(add.intent, shadowOf(holding).getResultCode(), shadowOf(holding).getResultIntent());
    }

    @Test
    public void theCapitalIsFormattedRefusedWhenEmptyOrZeroAndHandedOn() {
        signIn(1);
        // The Q&A tab is opened through fragment_active, and its Tanya Portofolio category row
        // leads to the capital screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class).putExtra("fragment_active", "Qna")).setup().get();
        RecyclerView categories = main.findViewById(R.id.rv_category);
        waitRows(categories, 6);
        row(categories, "Tanya Portofolio").performClick();
        PortofolioActivity capital = follow(main, PortofolioActivity.class);
        // The title is built from the signed-in user's full name.
        assertEquals("Budi Santoso, berapa modal investasi kamu?", text(capital, R.id.txt_title));
        EditText modal = capital.findViewById(R.id.txt_modal);

        capital.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Required", String.valueOf(modal.getError()));
        // Zero gets its own error, distinct from the empty case, and neither case starts the next
        // screen.
        modal.setText("0");
        capital.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Modal can't be 0", String.valueOf(modal.getError()));
        assertNull(shadowOf(capital).peekNextStartedActivity());

        // The field reformats as it is typed: 10000000 shows as Rp 10.000.000, with dots grouping
        // thousands, while the plain number is what travels on as the long extra.
        modal.setText("10000000");
        assertEquals("Rp 10.000.000", modal.getText().toString());
        capital.findViewById(R.id.btn_confirm).performClick();
        Portofolio2Activity list = follow(capital, Portofolio2Activity.class);
        assertEquals(10000000L, list.getIntent().getLongExtra("modal", 0));
        assertEquals("Rp 10.000.000", text(list, R.id.txt_modal));
    }

    @Test
    public void twoHoldingsAtTheirLastPricesGiveTheTotalsAnEditUpdatesThemAndTheConsultationIsAnswered() {
        signIn(1);
        Portofolio2Activity list = holdings(10000000L);
        addHolding(list, "bbca", "BBCA", "Rp 9.875", "2");
        addHolding(list, "tlkm", "TLKM", "Rp 3.150", "5");
        RecyclerView rows = list.findViewById(R.id.rv_portofolio);
        layoutTall(rows);
        assertEquals("BBCA\n2\nRp 9.875\nTLKM\n5\nRp 3.150\n", texts(rows));
        // 2 x 100 x 9.875 + 5 x 100 x 3.150 = 3.550.000, 35,5 % of the capital.
        assertEquals("Rp 3.550.000 (35,5% dari modal)", text(list, R.id.txt_total));

        // Clicking a row opens the editor with that holding's code and buy price filled in, and
        // the same lot limit applies there.
        row(rows, "TLKM").performClick();
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        Portofolio3EditActivity editor = Robolectric.buildActivity(Portofolio3EditActivity.class, edit.intent).setup().get();
        assertEquals("TLKM", text(editor, R.id.txt_code));
        assertEquals("Rp 3.150", text(editor, R.id.txt_buy_price));
        setText(editor, R.id.txt_lot, "3000000000");
        editor.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Lot max 2.147.483.647", String.valueOf(((EditText) editor.findViewById(R.id.txt_lot)).getError()));
        setText(editor, R.id.txt_lot, "15");
        editor.findViewById(R.id.btn_confirm).performClick();
        shadowOf(list).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        layoutTall(rows);
        assertEquals("BBCA\n2\nRp 9.875\nTLKM\n15\nRp 3.150\n", texts(rows));
        // With TLKM at 15 lots the total is 2 x 100 x 9.875 + 15 x 100 x 3.150 = 1.975.000 +
        // 4.725.000 = 6.700.000. That is 67,0% of 10.000.000.
        assertEquals("Rp 6.700.000 (67,0% dari modal)", text(list, R.id.txt_total));

        // The consultation is sent and stored as the user's question; the answer screen shows it.
        while (shadowOf(list).getNextStartedActivity() != null) {
            // the add and edit screens started so far
        }
        // The add and edit intents were drained just above, so the next started intent is the
        // answer screen.
        list.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The newest question in the store is the one just sent. Its stock field joins the codes
        // with commas, and total_fund is the capital.
        List<JsonObject> threads = server.store.list("qnas");
        JsonObject thread = threads.get(threads.size() - 1);
        assertEquals("BBCA,TLKM", thread.get("stock").getAsString());
        assertEquals(10000000L, thread.get("total_fund").getAsLong());
        assertEquals("Saham BBCA sudah punya 2 Lot (Rp 9.875)\nSaham TLKM sudah punya 15 Lot (Rp 3.150)\n"
                + "dari modal Rp 10.000.000 \natau\nPunya 67,0% dari modal Rp 10.000.000", thread.get("content").getAsString());
        Portofolio4Activity answer = follow(list, Portofolio4Activity.class);
        assertEquals(thread.get("content").getAsString(), text(answer, R.id.txt_content));
        assertEquals(thread.get("title").getAsString(), answer.getIntent().getStringExtra("title"));
        assertEquals("Open", answer.getIntent().getStringExtra("status"));

        // Confirm on the answer screen returns to MainActivity's Q&A tab with position_active_qna
        // set to -1, and closes itself.
        answer.findViewById(R.id.btn_confirm).performClick();
        Intent qna = shadowOf(answer).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), qna.getComponent().getClassName());
        assertEquals("Qna", qna.getStringExtra("fragment_active"));
        assertEquals(-1, qna.getIntExtra("position_active_qna", 0));
        assertTrue(answer.isFinishing());
    }

    @Test
    public void anEmptyPortfolioIsRefusedAFreeUserIsOfferedTheUpgradeAndAnEndedSessionLogsOut() {
        signIn(1);
        Portofolio2Activity list = holdings(5000000L);
        // With no holdings the server's message is shown and nothing starts. The store still holds
        // 2 questions, the same count checked again after the free user's attempt.
        list.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> dialogMessage() != null);
        assertEquals("code is required", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(shadowOf(list).peekNextStartedActivity());
        assertEquals(2, server.store.list("qnas").size());

        // A login elsewhere ends this session: OK clears it and opens the login screen.
        signIn(1);
        Portofolio2Activity stale = holdings(5000000L);
        // A new token for user 1 makes the token that signIn just stored stale before confirm is
        // pressed.
        server.store.newToken(server.store.find("users", 1));
        stale.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> dialogMessage() != null && dialogMessage().startsWith("Anda sudah Login dari lokasi lain"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the OK handler's work run before the started intent and the cleared token
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
        assertNull(BaseActivity.getAccessToken(context()));

        // User 2 is treated as free: confirm goes straight to the upgrade offer and no question is
        // added.
        signIn(2);
        Portofolio2Activity free = holdings(5000000L);
        free.findViewById(R.id.btn_confirm).performClick();
        assertEquals(ContentUpgradeActivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, server.store.list("qnas").size());
    }

    @Test
    public void theStockPickerPagesSearchesByCodeOrNameAndReturnsCodeAndName() {
        signIn(1);
        // Built with a bare intent, since the picker is opened from the code field alone.
        Portofolio3Activity holding = Robolectric.buildActivity(Portofolio3Activity.class,
                new Intent(context(), Portofolio3Activity.class)).setup().get();
        SahamActivity stocks = picker(holding);
        RecyclerView found = stocks.findViewById(R.id.rv_saham);
        // Rows alternate code and name, running from ADRO at the start to UNVR at the end once
        // both pages are in.
        assertTrue(texts(found).startsWith("ADRO\nAdaro Energy Indonesia Tbk\nANTM\n"));
        assertTrue(texts(found).endsWith("UNVR\nUnilever Indonesia Tbk\n"));

        // A search after the whole list has loaded pages on too: 14 stocks have an e.
        RecyclerView.Adapter<?> whole = found.getAdapter();
        setText(stocks, R.id.inputSearch, "e");
        waitUntil(() -> found.getAdapter() != whole);
        waitRows(found, 14);
        // A term with no match leaves an empty list.
        setText(stocks, R.id.inputSearch, "XYZ");
        waitUntil(() -> found.getAdapter().getItemCount() == 0);
        // The search also matches names, and in lower case: semen finds only the SMGR row.
        setText(stocks, R.id.inputSearch, "semen");
        waitUntil(() -> found.getAdapter().getItemCount() == 1);
        row(found, "SMGR").performClick();
        // The pick returns result code 2 with code and name extras, and the picker finishes.
        assertEquals(2, shadowOf(stocks).getResultCode());
        assertEquals("SMGR", shadowOf(stocks).getResultIntent().getStringExtra("code"));
        assertEquals("Semen Indonesia Tbk", shadowOf(stocks).getResultIntent().getStringExtra("name"));
        assertTrue(stocks.isFinishing());
    }
}
