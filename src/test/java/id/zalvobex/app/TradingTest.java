/*
 * Follows the trading screens one by one with Robolectric, reading the next started intent from
 * each screen's shadow and building the following screen from exactly that intent, so every extra
 * a screen passes on is used. The main looper is paused, so animations and delayed hand-overs are
 * driven by idle, and the confirmation screens are worked with synthetic touch events from swipe
 * and tap. Assertions mostly compare the newline-joined texts of a fully laid-out screen, which
 * checks values and their order at once. The numbers checked follow one balance of 1.000.000 and
 * 100 units to a lot, as the comments on each test trace.
 */
package id.zalvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

/**
 * The trading area. Its screens build their data in code; nothing in the app starts
 * TransactionActivity, so each test starts it as its children do on the way back: with the
 * account type as "jenis_akun". From there each test follows the screens as they start each other.
 */
public class TradingTest extends AppTest {

    // ---- helpers ----

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start and resume, so it is showing before the
        // test touches it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private TransactionActivity overview(String jenisAkun) {
        // Signs in user 1 first, so the greeting and balance come from that user.
        signIn(1);
        return start(TransactionActivity.class,
                new Intent(context(), TransactionActivity.class).putExtra("jenis_akun", jenisAkun));
    }

    /** The screen that from started next, built with the intent from made. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the queued intent, so a later call sees only screens started after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /**
     * Clicks the view with that id and then requires that exactly that screen class was started
     * next, returning it built.
     */
    private static <T extends Activity> T click(Activity on, int id, Class<T> screen) {
        on.findViewById(id).performClick();
        return next(on, screen);
    }

    /** What the screen shows, laid out tall so that every list binds its rows. */
    private static String shown(Activity activity) {
        View root = activity.findViewById(android.R.id.content);
        // Lists bind their rows only after a layout pass, so the texts are read only after laying
        // the whole screen out.
        layoutTall(root);
        return texts(root);
    }

    /** The row of list id that shows text. */
    private static View row(Activity activity, int id, String text) {
        RecyclerView list = activity.findViewById(id);
        // The child views are scanned only after a layout pass has created them; the first row
        // whose texts contain the given text wins, so a text shared by two rows finds the upper
        // one.
        layoutTall(activity.findViewById(android.R.id.content));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        // The failure message includes everything the list shows, so a missing row can be spotted
        // in the test report.
        throw new AssertionError("no row shows " + text + " in\n" + texts(list));
    }

    private static void tapRow(Activity activity, int id, String text) {
        row(activity, id, text).performClick();
    }

    /** The drawable resource the logo of that row was made from. */
    private static int logo(View row) {
        // The shadow of the drawable remembers which resource id it was inflated from, and that id
        // is compared with the expected icon.
        return shadowOf(((ImageView) row.findViewById(R.id.img_logo)).getDrawable()).getCreatedFromResId();
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Moves the paused main looper clock forward and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // ---- account overview ----

    @Test
    public void overviewShowsTheAccountsBalanceWishlistAndOwnedStocks() {
        TransactionActivity overview = overview("Akun Virtual");
        String screen = shown(overview);
        // The greeting, the account type from jenis_akun and the balance 100.000.000 must appear
        // in this order.
        assertTrue(screen, screen.contains("Hey Budi Santoso\nAkun Virtual\n100.000.000\n"));
        // The wishlist: code and change; the owned stocks: code, lots, value and change.
        assertTrue(screen, screen.contains("ASII\n2,62%\nAALI\n-0,43%\nAUTO\n1,78%\nUNTR\n-0,69%\nASII\n2,62%\n"));
        assertTrue(screen, screen.contains("UNTR\n1 Lot\nRp 2.160.000\n-0,69%\nWSKT\n203 Lot\nRp 2.160.000\n0,69%\n"));
        // The account row shows its logo, found by name.
        Spinner accounts = overview.findViewById(R.id.txt_spinner);
        // The spinner's selected view shows the icon for the first account type.
        assertEquals(R.drawable.ic_akun_virtual, logo(accounts.getSelectedView()));

        // Another account type travels on to the funding screen.
        accounts.setSelection(1);
        assertTrue(shown(overview).contains("Hey Budi Santoso\nSekuritas\n"));
        TransactionPendanaanActivity funding = click(overview, R.id.layout_pendanaan, TransactionPendanaanActivity.class);
        assertEquals("Sekuritas", text(funding, R.id.txt_jenis_akun));
    }

    // ---- holdings ----

    @Test
    public void holdingsShowTheChartWithItsMarkerTheTilesAndBothTabs() {
        TransactionSahamkuActivity holdings = click(overview("Akun Virtual"), R.id.layout_sahamku,
                TransactionSahamkuActivity.class);
        String screen = shown(holdings);
        assertTrue(screen, screen.contains("Sahamku\n"));
        assertTrue(screen, screen.contains("Saldo\nAntrean\nAset\nRasio\n"));
        assertTrue(screen, screen.contains("UNTR\n1 Lot\nRp 2.160.000\n-0,69%\nWSKT\n203 Lot\n"));
        assertFalse(screen, screen.contains("PWON"));

        // A tap on the sixth point ("1M", price 30) shows its time and the marker with its value.
        LineChart chart = holdings.findViewById(R.id.chart);
        // Runs a second of posted main looper work first, so the chart is drawn before it is
        // tapped.
        idle(1000);
        tap(chart, chart.getWidth() / 4f, chart.getHeight() / 2f);
        assertTrue(visible(holdings, R.id.layout_chart_time));
        assertFalse(visible(holdings, R.id.layout_profit_loss));
        assertEquals("1M", text(holdings, R.id.txt_chart_time));
        assertEquals("30", marker(chart));
        // After another second the time readout goes away again and the profit and loss line
        // returns.
        idle(1000);
        assertTrue(visible(holdings, R.id.layout_profit_loss));
        assertFalse(visible(holdings, R.id.layout_chart_time));

        // A tile opens its panel and locks the way back until the panel is closed.
        holdings.findViewById(R.id.layout_antrean).performClick();
        assertTrue(visible(holdings, R.id.layout_detail_antrean));
        // While the queue panel is open the back arrow is disabled, and closing the panel enables
        // it again.
        assertFalse(holdings.findViewById(R.id.layout_back_arrow).isEnabled());
        holdings.findViewById(R.id.close_detail_antrean).performClick();
        assertFalse(visible(holdings, R.id.layout_detail_antrean));
        assertTrue(holdings.findViewById(R.id.layout_back_arrow).isEnabled());

        // The pending tab lists the queued orders instead.
        holdings.findViewById(R.id.txt_pending).performClick();
        screen = shown(holdings);
        assertTrue(screen, screen.contains("PWON\n1 Lot\nRp 2.160.000\n-0,69%\nPTPP\n203 Lot\n"));
        assertFalse(screen, screen.contains("WSKT"));
    }

    /** The text of the marker the chart draws over its selected point. */
    private static String marker(LineChart chart) {
        // Drawing into a throwaway bitmap makes the chart refresh its marker for the highlighted
        // point before the marker text is read.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        try {
            // Reads a field named marker that is declared on LineChart by reflection; if the field
            // is missing or cannot be read, the test fails with an AssertionError.
            java.lang.reflect.Field field = LineChart.class.getDeclaredField("marker");
            field.setAccessible(true);
            return ((TextView) ((View) field.get(chart)).findViewById(R.id.tvContent)).getText().toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger's tap at x, y of view. */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, with no move between them, which reads
        // as a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    // ---- browse by sector and open a stock ----

    @Test
    public void browseASectorAndOpenAStock() {
        TransactionBeliSahamActivity buy = click(overview("Akun Virtual"), R.id.layout_beli_saham,
                TransactionBeliSahamActivity.class);
        String screen = shown(buy);
        assertTrue(screen, screen.contains("Semua\nAneka Industri\nProperti\nBarang Konsumen\nPerdagangan\nBahan Baku\nInfrastruktur\nPertambangan\n"));
        // Each sector shows its own icon.
        assertEquals(R.drawable.ic_category_all, logo(row(buy, R.id.rv_category, "Semua")));
        assertEquals(R.drawable.ic_category_barang_baku, logo(row(buy, R.id.rv_category, "Bahan Baku")));
        assertEquals(R.drawable.ic_category_properti, logo(row(buy, R.id.rv_category, "Properti")));
        TransactionDaftarSahamPerKategoriActivity sector = click(buy, R.id.layout_syariah,
                TransactionDaftarSahamPerKategoriActivity.class);
        screen = shown(sector);
        assertTrue(screen, screen.contains("WIKA\nWijaya Karya (Persero) Tbk\nRp 760\n0,05%\n"));
        assertTrue(screen, screen.contains("BSDE\nBumi Serpong Damai Tbk\n"));

        tapRow(sector, R.id.rv_daftar_saham, "WIKA");
        // Peeking leaves the intent queued, so next below can still build the detail screen from
        // it; the stock id travels as the int extra id, here 1.
        Intent opened = shadowOf(sector).peekNextStartedActivity();
        assertEquals(1, opened.getIntExtra("id", -1));
        TransactionDetailSahamActivity stock = next(sector, TransactionDetailSahamActivity.class);
        screen = shown(stock);
        assertTrue(screen, screen.contains("UNTR : Analisis investasi\n"));
        assertTrue(screen, screen.contains("Aneka Industri\nProperti\n"));
        assertTrue(screen, screen.contains("Beli\nMaret 31, 2021\n"));
        LineChart chart = stock.findViewById(R.id.chart);
        idle(1000);
        // A tap on the rightmost pixel selects the last point, whose marker reads 50.
        tap(chart, chart.getWidth() - 1, chart.getHeight() / 2f);
        assertEquals("50", marker(chart));

        // Not owned: the card opens the buy panel straight away; back closes it.
        assertEquals("Beli Saham", text(stock, R.id.txt_transaksi_saham));
        stock.findViewById(R.id.card_transaksi_saham).performClick();
        assertTrue(visible(stock, R.id.layout_beli));
        assertFalse(visible(stock, R.id.layout_beli_kembali));
        // With the buy panel open, back closes the panel and keeps the screen open instead of
        // finishing it.
        stock.onBackPressed();
        assertFalse(visible(stock, R.id.layout_beli));
        assertFalse(stock.isFinishing());
    }

    // ---- buy now, or queue a buy order at a price from the ladder ----

    @Test
    public void buyNowConfirmBySwipingUpAndSeeTheOrderWithConfetti() {
        TransactionActivity overview = overview("Akun Virtual");
        tapRow(overview, R.id.rv_wishlist, "AALI");
        TransactionDetailSahamActivity stock = next(overview, TransactionDetailSahamActivity.class);
        stock.findViewById(R.id.card_transaksi_saham).performClick();
        TransactionBeliSekarangActivity order = click(stock, R.id.layout_beli_sekarang, TransactionBeliSekarangActivity.class);
        // Starting the order also closes the buy panel on the detail screen.
        assertFalse(visible(stock, R.id.layout_beli));
        assertTrue(shown(order).contains("Rp\n300.000\n"));

        ((SeekBar) order.findViewById(R.id.seek_bar)).setProgress(20);
        String screen = shown(order);
        // Twenty lots make Rp 200.000, which is 20 lot at Rp 100 with 100 units to a lot, and
        // 200.000 is 20% of the 1.000.000 balance.
        assertTrue(screen, screen.contains("Rp\n200.000\nPrice / Lot\n(20 lot)\n20% dari saldo tersedia\nRp 1.000.000\n"));
        TransactionBeliKonfirmasiActivity confirm = click(order, R.id.card_beli_saham, TransactionBeliKonfirmasiActivity.class);
        screen = shown(confirm);
        assertTrue(screen, screen.contains("Rp\n200.000\n20\nlot\n"));

        // Only an upward swipe confirms.
        swipe(confirm.findViewById(R.id.layout_all), 400);
        idle(2500);
        assertNull(shadowOf(confirm).getNextStartedActivity());
        TransactionBeliSuccessActivity success = swipeUpAndFollow(confirm, TransactionBeliSuccessActivity.class);
        assertTrue(confirm.isFinishing());
        // The success line repeats the chosen 20 lots and the unit price Rp 100.
        assertEquals("20 lot di harga Rp 100", text(success, R.id.txt_lot_price));
        confettiPlays(success);

        // The portfolio card leads back to the overview and finishes the success screen.
        TransactionActivity back = click(success, R.id.card_portofolio, TransactionActivity.class);
        assertTrue(success.isFinishing());
        assertTrue(shown(back).contains("100.000.000"));
    }

    @Test
    public void queueABuyOrderInLotsAtALadderPrice() {
        TransactionActivity overview = overview("Akun Virtual");
        tapRow(overview, R.id.rv_sahamku, "WSKT");
        TransactionDetailSahamActivity stock = next(overview, TransactionDetailSahamActivity.class);
        // Owned: the card offers buy or sell first; the buy panel can go back to that choice.
        assertEquals("Transaksi Saham", text(stock, R.id.txt_transaksi_saham));
        stock.findViewById(R.id.card_transaksi_saham).performClick();
        assertTrue(visible(stock, R.id.layout_beli_jual));
        stock.findViewById(R.id.layout_beli_jual_beli).performClick();
        assertTrue(visible(stock, R.id.layout_beli_kembali));
        TransactionBeliAntreActivity order = click(stock, R.id.layout_beli_antre, TransactionBeliAntreActivity.class);
        String screen = shown(order);
        // The price ladder shows volume, price, price, volume on each line, so the texts
        // interleave as written.
        assertTrue(screen, screen.contains("28.437\n4.610\n4.620\n10.500\n52.523\n4.600\n4.630\n19.814\n"));

        tapRow(order, R.id.rv_harga_permintaan, "4.600");
        assertEquals("4.600", text(order, R.id.txt_price));
        // The total at 4.600 is 13.800.000, which is 3.000 times the price; a step of 10 therefore
        // adds or removes 30.000.
        assertEquals("13.800.000", text(order, R.id.txt_total_price_atas));
        // A price step recomputes the total.
        order.findViewById(R.id.img_plus).performClick();
        assertEquals("13.830.000", text(order, R.id.txt_total_price_atas));
        order.findViewById(R.id.img_minus).performClick();
        assertEquals("13.800.000", text(order, R.id.txt_total_price_atas));
        // The drop-down switches the quantity to lots, so the seek bar below counts lots.
        order.findViewById(R.id.layout_drop_down).performClick();
        order.findViewById(R.id.layout_beli_lot).performClick();
        // 50 lot at 4.600 is 23.000.000, 2.300% of the balance.
        ((SeekBar) order.findViewById(R.id.seek_bar)).setProgress(50);
        assertEquals("2.300%", text(order, R.id.txt_saldo_tersedia_persen));
        ((SeekBar) order.findViewById(R.id.seek_bar)).setProgress(5);
        screen = shown(order);
        // Five lots at 4.600 make 2.300.000, which is 230% of the 1.000.000 balance.
        assertTrue(screen, screen.contains("5\nlot\nPrice / Lot\n"));
        assertTrue(screen, screen.contains("230%\nRp 1.000.000\n"));

        TransactionBeliKonfirmasiActivity confirm = click(order, R.id.card_beli_saham, TransactionBeliKonfirmasiActivity.class);
        screen = shown(confirm);
        assertTrue(screen, screen.contains("5\nlot\nRp 2.300.000\n"));
        TransactionBeliSuccessActivity success = swipeUpAndFollow(confirm, TransactionBeliSuccessActivity.class);
        assertEquals("Rp 2.300.000 di harga Rp 4.600", text(success, R.id.txt_lot_price));
        confettiPlays(success);
        // Back on the success screen starts the overview again rather than returning to the
        // confirmation.
        success.onBackPressed();
        next(success, TransactionActivity.class);
    }

    // ---- sell now, or queue a sell order ----

    @Test
    public void sellNowInLotsConfirmAndSeeTheOrder() {
        TransactionActivity overview = overview("Akun Virtual");
        tapRow(overview, R.id.rv_sahamku, "UNTR");
        TransactionDetailSahamActivity stock = next(overview, TransactionDetailSahamActivity.class);
        stock.findViewById(R.id.card_transaksi_saham).performClick();
        stock.findViewById(R.id.layout_beli_jual_jual).performClick();
        // An owned stock asks for buy or sell first; picking sell opens the sell panel.
        assertTrue(visible(stock, R.id.layout_jual));
        // Back from the sell panel returns to the buy-or-sell choice.
        stock.onBackPressed();
        assertTrue(visible(stock, R.id.layout_beli_jual));
        stock.findViewById(R.id.layout_beli_jual_jual).performClick();
        TransactionJualSekarangActivity order = click(stock, R.id.layout_jual_sekarang, TransactionJualSekarangActivity.class);

        order.findViewById(R.id.layout_drop_down).performClick();
        // Right after the unit drop-down opens, the sell card is disabled, so no order can be sent
        // until a unit has been chosen.
        assertFalse(order.findViewById(R.id.card_jual_saham).isEnabled());
        order.findViewById(R.id.layout_jual_lot).performClick();
        ((SeekBar) order.findViewById(R.id.seek_bar)).setProgress(10);
        String screen = shown(order);
        // Ten lots at Rp 100 make Rp 100.000, 10% of the 1.000.000 balance.
        assertTrue(screen, screen.contains("10\nlot\nPrice / Lot\n(Rp 100.000)\n10% dari saldo tersedia\n"));

        TransactionJualKonfirmasiActivity confirm = click(order, R.id.card_jual_saham, TransactionJualKonfirmasiActivity.class);
        screen = shown(confirm);
        assertTrue(screen, screen.contains("10\nlot\nRp 100.000\n"));
        TransactionJualSuccessActivity success = swipeUpAndFollow(confirm, TransactionJualSuccessActivity.class);
        assertEquals("Rp 100.000 di harga Rp 100", text(success, R.id.txt_lot_price));
        confettiPlays(success);
        click(success, R.id.card_portofolio, TransactionActivity.class);
    }

    @Test
    public void queueASellOrderAtALadderPriceRaisedOneStep() {
        TransactionActivity overview = overview("Akun Virtual");
        tapRow(overview, R.id.rv_sahamku, "UNTR");
        TransactionDetailSahamActivity stock = next(overview, TransactionDetailSahamActivity.class);
        stock.findViewById(R.id.card_transaksi_saham).performClick();
        stock.findViewById(R.id.layout_beli_jual_jual).performClick();
        TransactionJualAntreActivity order = click(stock, R.id.layout_jual_antre, TransactionJualAntreActivity.class);

        tapRow(order, R.id.rv_harga_permintaan, "4.590");
        order.findViewById(R.id.img_plus).performClick();
        // One step up from 4.590 is 4.600, so the price step is 10.
        assertEquals("4.600", text(order, R.id.txt_price));
        assertEquals("13.800.000", text(order, R.id.txt_total_price_atas));
        ((SeekBar) order.findViewById(R.id.seek_bar)).setProgress(2);
        // Two lots at 4.600 with 100 units to a lot make 920.000, which is 92% of the 1.000.000
        // balance.
        assertEquals("920.000", text(order, R.id.txt_total_price_atas));
        assertEquals("92%", text(order, R.id.txt_saldo_tersedia_persen));

        TransactionJualKonfirmasiActivity confirm = click(order, R.id.card_jual_saham, TransactionJualKonfirmasiActivity.class);
        String screen = shown(confirm);
        assertTrue(screen, screen.contains("Rp\n920.000\n2\nlot\n"));
        TransactionJualSuccessActivity success = swipeUpAndFollow(confirm, TransactionJualSuccessActivity.class);
        assertEquals("2 lot di harga Rp 4.600", text(success, R.id.txt_lot_price));
        // On the sell success screen the see-more link leads to the buy list of stocks.
        click(success, R.id.txt_lihat_saham_lainnya, TransactionBeliSahamActivity.class);
    }

    @Test
    public void backDuringAConfirmationsCollapseOpensNoScreenAfterIt() {
        for (Class<? extends Activity> screen : Arrays.asList(TransactionBeliKonfirmasiActivity.class,
                TransactionJualKonfirmasiActivity.class, TransactionWithdrawKonfirmasiActivity.class)) {
            Activity confirm = Robolectric.buildActivity(screen, new Intent(context(), screen)).setup().get();
            swipe(confirm.findViewById(R.id.layout_all), -400);
            idle(1500);
            confirm.onBackPressed();
            idle(1000);
            assertNull(screen.getSimpleName(), shadowOf(confirm).getNextStartedActivity());
        }
    }

    // ---- funding ----

    @Test
    public void depositInstructionsOpenByBankAndWayAndTheHistoryShowsTheAccount() {
        TransactionPendanaanActivity funding = click(overview("Akun Virtual"), R.id.layout_pendanaan,
                TransactionPendanaanActivity.class);
        assertTrue(shown(funding).contains("Pendanaan\nAkun Virtual\nDeposit\nWithdraw\nAktivitas Pendanaan\n"));
        TransactionDepositActivity deposit = click(funding, R.id.layout_deposit, TransactionDepositActivity.class);
        String screen = shown(deposit);
        assertTrue(screen, screen.contains("Top Up yang dilakukan pada 21:30 -01:30 WIB akan masuk setelah 01:30 WIB\n"));
        assertTrue(screen, screen.contains("Bank BCA\nBank Mandiri\n"));
        assertFalse(screen, screen.contains("Bank Teller"));
        // The account to transfer to; the copy icon puts its number on the clipboard as shown.
        String number = text(deposit, R.id.txt_nomor_rekening);
        assertFalse(text(deposit, R.id.txt_bank).isEmpty());
        assertFalse(number.isEmpty());
        assertFalse(text(deposit, R.id.txt_nama_pemilik).isEmpty());
        deposit.findViewById(R.id.img_nomor_rekening_copy).performClick();
        ClipboardManager clipboard = deposit.getSystemService(ClipboardManager.class);
        assertEquals(number, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tapRow(deposit, R.id.rv_transfer, "Bank BCA");
        screen = shown(deposit);
        assertTrue(screen, screen.contains("Bank BCA\nTransfer ATM Antar Rekening\nM-Banking/Online Banking Antar Rekening\nBank Teller\nBank Mandiri\n"));
        // The first bank row holds its own list of transfer ways; the loop clicks the way whose
        // texts start with the teller label, which expands its steps.
        RecyclerView bca = ((RecyclerView) deposit.findViewById(R.id.rv_transfer)).getChildAt(0).findViewById(R.id.rv_transfer_way);
        for (int i = 0; i < bca.getChildCount(); i++) {
            if (texts(bca.getChildAt(i)).startsWith("Bank Teller")) {
                bca.getChildAt(i).performClick();
            }
        }
        screen = shown(deposit);
        assertTrue(screen, screen.contains("Bank Teller\nBawa buku tabungan dan kunjungi kantor cabang BCA terdekat.\n"));
        assertTrue(screen, screen.contains("Serahkan slip ke teller BCA.\nBank Mandiri\n"));

        TransactionAktivitasPendanaanActivity history = click(funding, R.id.layout_aktivitas_pendanaan,
                TransactionAktivitasPendanaanActivity.class);
        screen = shown(history);
        assertTrue(screen, screen.contains("Deposi via Akun Virtual\nSuccessful\n+Rp 200.000.000\n"));
        // Opened from the funding screen, the history keeps the withdraw-sent notice hidden.
        assertFalse(visible(history, R.id.layout_permintaan_withdraw_terkirim));
    }

    @Test
    public void withdrawAnAmountConfirmByPinAndSeeTheRequestInTheHistory() {
        TransactionActivity overview = overview("Akun Virtual");
        ((Spinner) overview.findViewById(R.id.txt_spinner)).setSelection(1);
        TransactionPendanaanActivity funding = click(overview, R.id.layout_pendanaan, TransactionPendanaanActivity.class);
        TransactionWithdrawActivity withdraw = click(funding, R.id.layout_withdraw, TransactionWithdrawActivity.class);
        EditText amount = withdraw.findViewById(R.id.txt_withdraw);
        assertEquals("200.000", amount.getText().toString());
        amount.setText("");
        withdraw.findViewById(R.id.card_transaksi_saham).performClick();
        // With the amount field empty the button starts no screen.
        assertNull(shadowOf(withdraw).getNextStartedActivity());
        // Appending the raw digits shows 1.500.000, so the field adds thousand separators as the
        // user types.
        amount.append("1500000");
        assertEquals("1.500.000", amount.getText().toString());

        TransactionWithdrawKonfirmasiActivity confirm = click(withdraw, R.id.card_transaksi_saham,
                TransactionWithdrawKonfirmasiActivity.class);
        assertEquals("1.500.000", text(confirm, R.id.txt_total_withdraw));
        TransactionWithdrawPinActivity pin = swipeUpAndFollow(confirm, TransactionWithdrawPinActivity.class);
        // The formatted text reaches the PIN screen as the plain int 1500000 in total_withdraw.
        assertEquals(1500000, pin.getIntent().getIntExtra("total_withdraw", 0));

        typePin(pin, "2580");
        // The fourth digit completes the PIN, which finishes the PIN screen and opens the history
        // with the sent notice shown.
        assertTrue(pin.isFinishing());
        TransactionAktivitasPendanaanActivity history = next(pin, TransactionAktivitasPendanaanActivity.class);
        assertTrue(visible(history, R.id.layout_permintaan_withdraw_terkirim));
        history.findViewById(R.id.card_ok).performClick();
        assertFalse(visible(history, R.id.layout_permintaan_withdraw_terkirim));
        String screen = shown(history);
        assertTrue(screen, screen.contains("Deposi via Bank Transfer\nSuccessful\n+Rp 200.000.000\nApr 03, 2021\nWithdraw dari Brokerku\n"));
        // Back leads to the funding screen of the same account.
        history.onBackPressed();
        // Back from the history starts the funding screen again with the same account type it came
        // from.
        assertEquals("Sekuritas", text(next(history, TransactionPendanaanActivity.class), R.id.txt_jenis_akun));
    }

    @Test
    public void aShortPinWaitsForTheFourthDigitAndForgotPinOpensItsScreen() {
        TransactionWithdrawPinActivity pin = start(TransactionWithdrawPinActivity.class,
                new Intent(context(), TransactionWithdrawPinActivity.class)
                        .putExtra("total_withdraw", 1500000).putExtra("jenis_akun", "Sekuritas"));
        typePin(pin, "258");
        // After three digits the focus sits on the fourth box, and nothing is started or finished
        // while that box is empty.
        assertEquals(R.id.txt_pin_4, focusedPinBox(pin).getId());
        assertNull(shadowOf(pin).getNextStartedActivity());
        assertFalse(pin.isFinishing());

        TransactionWithdrawLupaPinActivity forgot = click(pin, R.id.txt_lupa_pin, TransactionWithdrawLupaPinActivity.class);
        forgot.findViewById(R.id.card_reset_password).performClick();
        // The reset button on the forgot-PIN screen starts nothing, and its back arrow finishes
        // that screen.
        assertNull(shadowOf(forgot).getNextStartedActivity());
        forgot.findViewById(R.id.layout_back_arrow).performClick();
        assertTrue(forgot.isFinishing());
    }

    /**
     * The boxes in typing order; focusedPinBox searches them from the first to the fourth.
     */
    private static final int[] PIN_BOXES = {R.id.txt_pin_1, R.id.txt_pin_2, R.id.txt_pin_3, R.id.txt_pin_4};

    /** The PIN box that has the focus. */
    private static EditText focusedPinBox(Activity pin) {
        // Returns the first box that holds the focus, and fails if none does, so a screen that
        // drops focus after a digit is caught at once.
        for (int id : PIN_BOXES) {
            if (pin.findViewById(id).isFocused()) {
                return pin.findViewById(id);
            }
        }
        throw new AssertionError("no PIN box has the focus");
    }

    /** Types each digit into the PIN box that has the focus, as the keyboard does. */
    private static void typePin(Activity pin, String digits) {
        for (char digit : digits.toCharArray()) {
            // The focused box is looked up again for each digit, so typing follows the focus the
            // screen moves after each entry; if focus stays put, every digit lands in the same
            // box.
            focusedPinBox(pin).append(String.valueOf(digit));
        }
    }

    /** An upward (dy < 0) or downward fling over view, as a finger makes it. */
    private static void swipe(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // An upward fling starts low at y 500 and a downward one high at y 100, so for a dy of
        // -400 or 400 every point stays between 100 and 500.
        float x = 100, y = dy < 0 ? 500 : 100;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves, each a quarter of dy and 20 ms apart: for dy -400 the finger passes y
            // 400, 300, 200 and 100, and the up follows at 100 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * Swipes up over the confirmation, and again during its collapse, and waits out the collapse and
     * loading before the next screen, which opens once.
     */
    private static <T extends Activity> T swipeUpAndFollow(Activity confirm, Class<T> screen) {
        swipe(confirm.findViewById(R.id.layout_all), -400);
        // The first upward swipe starts the collapse, which hides the swipe-up hint.
        assertFalse(visible(confirm, R.id.txt_geser_ke_atas));
        idle(200);
        // A second swipe 200 ms into the collapse must not lead to a second start of the next
        // screen.
        swipe(confirm.findViewById(R.id.layout_all), -400);
        idle(800);
        // At 1 s the loading animation shows and nothing has started yet; by 2 s exactly one
        // screen has started.
        assertTrue(visible(confirm, R.id.animationViewLoading));
        assertNull(shadowOf(confirm).peekNextStartedActivity());
        idle(1000);
        T next = next(confirm, screen);
        idle(1000);
        // Another second without a further start shows the confirmation opens the next screen only
        // once.
        assertNull(shadowOf(confirm).getNextStartedActivity());
        return next;
    }

    /** The confetti is loaded from its raw resource and runs (it plays once). */
    private static void confettiPlays(Activity success) {
        LottieAnimationView confetti = success.findViewById(R.id.animationView);
        // The composition loads asynchronously, so it is awaited before the clock is advanced by
        // 100 ms to move the animation past its first frame.
        waitUntil(() -> confetti.getComposition() != null);
        idle(100);
        assertTrue(confetti.getProgress() > 0);
    }
}
