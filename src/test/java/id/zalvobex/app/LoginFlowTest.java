/*
 * Drives the sign-in screens through Robolectric against the shared test server: the landing
 * screen, the code request, code entry, the terms and disclaimer pages, and the membership check
 * on the upgrade screen. Each test builds one activity, acts on its views and waits for server
 * replies with waitUntil. It then reads the next started intent, the dialog text or the stored
 * preferences. Codes and tokens are created or read directly through server.store, so a test can
 * get a valid code or end a session without going through the screens. Later tests start from
 * signIn instead of the code screens.
 */
package id.zalvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The login flow: landing, code request, sign-in with the code, terms and disclaimer, membership. */
public class LoginFlowTest extends AppTest {

    /**
     * Reads the same preferences store that the activities save the session into, so the
     * assertions see exactly what the screens wrote.
     */
    private static SharedPreferences prefs() {
        return BaseActivity.getSharedPreferences(context());
    }

    /**
     * Peeks without consuming, so calling it again and again inside a waitUntil condition leaves
     * the intent for a later getNextStartedActivity. It returns null while nothing has been
     * started.
     */
    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loginLandingShowsTheSlidesAndTheServersTestimonials() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RecyclerView testimonials = login.findViewById(R.id.rv_testimonial);
        // The test waits for the adapter to be attached before counting or reading rows; until
        // then getAdapter() is null.
        waitUntil(() -> testimonials.getAdapter() != null);
        layoutTall(testimonials);

        // The landing pager holds four slides, and one of them carries the Live Trading text.
        assertEquals(4, ((ViewPager) login.findViewById(R.id.view_pager_login)).getAdapter().getCount());
        assertTrue(texts(login.findViewById(R.id.view_pager_login)).contains("Live Trading"));
        // Newest first, as the screen asks with orderBy=desc; the list scrolls sideways.
        assertEquals(2, testimonials.getAdapter().getItemCount());
        assertEquals("Rina Kusuma\nFitur tanya jawabnya membantu saya memahami portofolio.\n", texts(testimonials));
        // Only one card is read at a time after layout, so the second testimonial is reached by
        // scrolling to position 1 and laying out again.
        testimonials.scrollToPosition(1);
        layoutTall(testimonials);
        assertEquals("Andi Pratama\nBelajar analisis saham jadi lebih mudah dan terarah.\n", texts(testimonials));

        // The login button leads to Login3Activity, where the code is requested.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(Login3Activity.class.getName(), nextStarted(login));
    }

    @Test
    public void aCodeIsPrintedForAKnownUserAndLeadsToTheCodeScreen() {
        Login3Activity login3 = Robolectric.buildActivity(Login3Activity.class).setup().get();
        ((EditText) login3.findViewById(R.id.txt_hp_email)).setText("081234567890");

        // The code arrives as a line on standard output, so System.out is swapped for an
        // auto-flushing buffer around the click.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            login3.findViewById(R.id.btn_login).performClick();
            waitUntil(() -> nextStarted(login3) != null);
        } finally {
            // Restoring System.out in finally means a failed wait cannot leave later tests writing
            // into this buffer.
            System.setOut(console);
        }

        // The code is the six digits after the fixed prefix for this number. If find() fails, the
        // whole captured output becomes the failure message.
        Matcher sms = Pattern.compile("\\[SMS to 081234567890\\] Kode verifikasi: (\\d{6})").matcher(printed.toString());
        assertTrue(printed.toString(), sms.find());
        Intent next = shadowOf(login3).getNextStartedActivity();
        assertEquals(Login4Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("081234567890", next.getStringExtra("txtPhone"));
        // takeCode returning true shows that the printed digits are the code the store issued for
        // this number.
        assertTrue("the printed code is the one the server takes", server.store.takeCode("081234567890", sms.group(1)));
    }

    @Test
    public void anEmptyFieldIsRequiredAndAnUnknownUserGetsTheServersMessage() {
        Login3Activity login3 = Robolectric.buildActivity(Login3Activity.class).setup().get();
        EditText field = login3.findViewById(R.id.txt_hp_email);

        // With the field empty, the click sets the Required error on the field itself.
        login3.findViewById(R.id.btn_login).performClick();
        assertEquals("Required", String.valueOf(field.getError()));

        // A number with no account gets the server's message in a dialog and no next screen.
        field.setText("089900001111");
        login3.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> dialogMessage() != null);
        assertEquals("Nomor HP atau email belum terdaftar", dialogMessage());
        assertNull(nextStarted(login3));
    }

    @Test
    public void theCodeSignsInAndStoresTheSessionWhileAWrongCodeShowsTheServersMessage() {
        // The code is issued through the store so the test knows it. The wrong code is picked to
        // differ from it: 111111 if the real code happens to be 000000, otherwise 000000.
        String code = server.store.newCode("budi@example.com");
        Login4Activity login4 = Robolectric.buildActivity(Login4Activity.class,
                new Intent(context(), Login4Activity.class).putExtra("txtPhone", "budi@example.com")).setup().get();
        EditText field = login4.findViewById(R.id.txt_code);

        field.setText(code.equals("000000") ? "111111" : "000000");
        login4.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> dialogMessage() != null);
        assertEquals("Kode verifikasi salah", dialogMessage());
        // A rejected code must leave no access token behind.
        assertNull(prefs().getString(BaseActivity.ACCESS_TOKEN, null));

        field.setText(code);
        login4.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> nextStarted(login4) != null);

        assertEquals(TermsAgreementActivity.class.getName(), nextStarted(login4));
        // The stored token maps back to user 1 on the server, and the saved profile fields match
        // that user's record.
        JsonObject user = server.store.userOfToken(prefs().getString(BaseActivity.ACCESS_TOKEN, null));
        assertEquals(1, user.get("id").getAsInt());
        assertEquals("1", prefs().getString(BaseActivity.USER_ID, null));
        assertEquals("Budi Santoso", prefs().getString(BaseActivity.USER_FULLNAME, null));
        assertEquals("budi@example.com", prefs().getString(BaseActivity.USER_EMAIL, null));
        assertEquals("2026-01-05", prefs().getString(BaseActivity.SINCE_DATE, null));
        assertEquals("2099-12-31", prefs().getString(BaseActivity.EXPIRED_DATE, null));
        assertEquals("true", prefs().getString(BaseActivity.STATUSMEMBERSHIP, null));
    }

    @Test
    public void termsThenDisclaimerConfirmOnceTheirPagesHaveLoadedAndLeadToMain() {
        signIn(1);
        TermsAgreementActivity terms = Robolectric.buildActivity(TermsAgreementActivity.class).setup().get();
        // Terms confirms into the intent for the disclaimer, which is then used unchanged to build
        // DisclaimerHomeActivity.
        Intent disclaimer = confirmAfterPageLoads(terms);
        assertEquals(DisclaimerHomeActivity.class.getName(), disclaimer.getComponent().getClassName());

        DisclaimerHomeActivity home = Robolectric.buildActivity(DisclaimerHomeActivity.class, disclaimer).setup().get();
        Intent main = confirmAfterPageLoads(home);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull("no extras: MainActivity opens on the Home tab", main.getExtras());
    }

    /**
     * The confirm button stays hidden until the page's WebViewClient reports a finished load. The
     * test calls onPageFinished on the screen's own client with the last loaded URL, so the
     * button's reveal is driven by hand.
     */
    private static Intent confirmAfterPageLoads(Activity screen) {
        View confirm = screen.findViewById(R.id.btn_confirm);
        WebView page = screen.findViewById(R.id.web_view_content);
        assertEquals(View.GONE, confirm.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        // Consumes the started intent so the caller can check it or launch it.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theUpgradeScreenClosesForAMember() {
        signIn(1);
        ContentUpgradeActivity upgrade = Robolectric.buildActivity(ContentUpgradeActivity.class).setup().get();
        // For a member the screen closes itself once the check returns, so the wait is on
        // isFinishing.
        waitUntil(upgrade::isFinishing);
        assertEquals("true", BaseActivity.getStatusMembership(context()));
    }

    @Test
    public void anExpiredMembershipCountsAsFreeAndKeepsTheUpgradeOffer() {
        // Sets expired_date on the server's user record to yesterday, relative to today, so the
        // check must treat the membership as ended.
        server.store.find("users", 1).addProperty("expired_date", LocalDate.now().minusDays(1).toString());
        signIn(1);
        ContentUpgradeActivity upgrade = Robolectric.buildActivity(ContentUpgradeActivity.class).setup().get();
        // A free user keeps the screen open; the wait is for the confirm button to become visible.
        waitUntil(() -> upgrade.findViewById(R.id.btn_confirm).getVisibility() == View.VISIBLE);

        assertFalse(upgrade.isFinishing());
        assertEquals("false", BaseActivity.getStatusMembership(context()));
        // The sales phone and the upgrade message are saved to preferences as well.
        assertEquals("6281100002222", BaseActivity.getPhoneSales(context()));
        assertEquals("Upgrade ke Premium untuk membuka semua konten.", BaseActivity.getMessageUpgrade(context()));
    }

    @Test
    public void aNewerLoginEndsTheOldTokenAndTheScreenReturnsToLogin() {
        signIn(1);
        // Issuing a fresh token for user 1 on the server leaves the token that signIn stored
        // stale, as a login elsewhere would.
        server.store.newToken(server.store.find("users", 1));
        ContentUpgradeActivity upgrade = Robolectric.buildActivity(ContentUpgradeActivity.class).setup().get();
        waitUntil(() -> dialogMessage() != null);

        assertEquals("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login", dialogMessage());
        // OK on the dialog clears the stored token and routes back to LoginActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> nextStarted(upgrade) != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(upgrade));
        assertNull(prefs().getString(BaseActivity.ACCESS_TOKEN, null));
    }
}
