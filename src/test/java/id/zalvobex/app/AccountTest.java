/*
 * Drives the account screens through Robolectric against the in-process server the base test
 * provides, checking both what each screen shows and what it writes back to server.store or to the
 * FirebaseMessaging topics. Each test signs in a fixture user and builds a screen, either with
 * open or from the Intent an earlier click produced. It then uses waitUntil to wait out background
 * loads before asserting on view text, started activities, dialogs or stored rows. Topics are
 * cleared before every test and the support remote-config keys reset after it, so subscriptions
 * and overrides never carry from one test into the next.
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
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Set;

/** The account screens: notifications and their settings, profile, subscriptions, purchases, security, logout. */
public class AccountTest extends AppTest {

    /**
     * Runs before each test, so topic assertions, including the exact set equality in the profile
     * settings test, see only topics that the screen under test subscribed.
     */
    @Before
    public void noTopics() {
        for (String topic : topics()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }

    /**
     * Resets the support keys to null after every test, so the no-config help test sees the
     * profile's own number and message and not a value left behind by the WhatsApp help test.
     */
    @After
    public void defaultRemoteConfig() {
        FirebaseRemoteConfig.setValue("SUPPORT_WHATSAPP_NO", null);
        FirebaseRemoteConfig.setValue("SUPPORT_WHATSAPP_MESSAGE", null);
    }

    private static Set<String> topics() {
        return FirebaseMessaging.getInstance().getTopics();
    }

    /**
     * setup() takes the activity through create, start and resume, so the screen has already
     * started its first load when this returns.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(context(), screen)).setup().get();
    }

    /**
     * Returns null when the click started nothing, and because getNextStartedActivity consumes the
     * Intent, each call sees only what its own click started.
     */
    private static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Takes the most recent alert dialog as is, so callers must have seen a dialog shown first.
     */
    private static void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Linear scan of the server's notification_settings rows by user_id; returns null when the
     * user has none, so callers that dereference the result rely on the screen having already
     * posted settings.
     */
    private JsonObject settingsOf(int userId) {
        for (JsonObject settings : server.store.list("notification_settings")) {
            if (settings.get("user_id").getAsInt() == userId) {
                return settings;
            }
        }
        return null;
    }

    /** Waits until the list has rows, then lays it out so that every row is bound. */
    private static RecyclerView rows(Activity screen, int id, int count) {
        RecyclerView list = screen.findViewById(id);
        // Waits for the exact row count, not just a non-null adapter, so a list that is still
        // filling in is never laid out early.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        layoutTall(list);
        return list;
    }

    @Test
    public void notificationsArePagedTheBadgeIsClearedAndALinkedRowOpensItsPage() {
        signIn(1);
        // Sets the unread flag to "1" before opening, so the assertion below proves that opening
        // the screen itself resets it to "0".
        BaseActivity.getSharedPreferences(context()).edit().putString("flag_notif", "1").commit();
        NotificationActivity screen = open(NotificationActivity.class);
        assertEquals("0", BaseActivity.getFlagNotif(context()));

        // Laying the first page out on a tall screen scrolls to its end, which asks for page 2.
        RecyclerView list = screen.findViewById(R.id.rv_notification);
        // Layout happens inside the wait because each pass can scroll to the end and ask for the
        // next page; the count reaches 12 only after both pages have arrived.
        waitUntil(() -> {
            layoutTall(list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 12;
        });
        // Laid out once more after the count settles, so the rows added by the second page are
        // bound before their text is read.
        layoutTall(list);
        String shown = texts(list);
        assertTrue(shown, shown.startsWith("Promo perpanjangan premium 20%\n2026-04-12 19:55\nSinyal Hold untuk UNVR\n"));
        assertTrue(shown, shown.endsWith("Artikel baru: Mengenal rasio PER dan PBV\n2026-04-01 08:00\n"));
        assertFalse("only the user's own", shown.contains("Selamat datang"));

        // Row 1 has no URL and is clicked first, so no Intent from it can be mistaken for row 0's.
        list.getChildAt(1).performClick();
        assertNull("a row without a URL opens nothing", shadowOf(screen).getNextStartedActivity());
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives only the notification id and loads its page from that, as the
        // WebView check below shows.
        assertEquals(12, detail.getIntExtra("notification_id", 0));

        NotificationDetailActivity page = Robolectric.buildActivity(NotificationDetailActivity.class, detail).setup().get();
        WebView web = page.findViewById(R.id.web_view_content);
        assertEquals("https://stockapp.example/promo/perpanjangan", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theGearsSwitchesShowTheServersSettingsAndAChangeIsPostedWithTheDeviceToken() {
        signIn(1);
        Intent next = click(open(NotificationActivity.class), R.id.navigation_setting);
        assertEquals(NotificationSettingActivity.class.getName(), next.getComponent().getClassName());
        NotificationSettingActivity screen = Robolectric.buildActivity(NotificationSettingActivity.class, next).setup().get();
        Switch liveTrading = screen.findViewById(R.id.switch_live_trading);
        Switch content = screen.findViewById(R.id.switch_content);
        // Waits on one switch only; once the server's settings arrive the other switches are read
        // directly.
        waitUntil(liveTrading::isChecked);

        assertTrue(content.isChecked());
        assertFalse(((Switch) screen.findViewById(R.id.switch_qa)).isChecked());
        assertTrue(((Switch) screen.findViewById(R.id.switch_event_meeting)).isChecked());
        // For this user each enabled category subscribes both its base topic and its Premium
        // topic, while QnA is off and its topic stays absent.
        assertTrue(topics().containsAll(Set.of("LiveTrading", "Content", "ContentPremium", "EventMeeting", "EventMeetingPremium")));
        assertFalse(topics().contains("QnA"));

        // Turning Content off must drop its topics and post the whole settings row, including the
        // unchanged live-trading flag, the device kind and the current messaging token.
        content.performClick();
        waitUntil(() -> !topics().contains("Content"));
        JsonObject stored = settingsOf(1);
        assertFalse(stored.get("notif_content").getAsBoolean());
        assertTrue(stored.get("notif_livetrading").getAsBoolean());
        assertEquals("mobile", stored.get("device").getAsString());
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), stored.get("registration_token").getAsString());
        assertFalse(topics().contains("ContentPremium"));
    }

    @Test
    public void theProfilesSettingsShowAFreeUserOnlyTheFreeRowAndPostItsChange() {
        signIn(2);
        Intent next = click(open(ProfileActivity.class), R.id.layout_notification_setting);
        assertEquals(NotificationSettingProfileActivity.class.getName(), next.getComponent().getClassName());
        NotificationSettingProfileActivity screen = Robolectric.buildActivity(NotificationSettingProfileActivity.class, next).setup().get();
        Switch content = screen.findViewById(R.id.switch_content);
        waitUntil(content::isChecked);

        // For user 2 the screen shows a single row, so the text of the whole refresh layout is
        // exactly its one label.
        assertEquals("Edukasi\n", texts(screen.findViewById(R.id.pullToRefresh)));
        // Exact set equality: that one row still subscribes both Content topics.
        assertEquals(Set.of("Content", "ContentPremium"), topics());

        content.performClick();
        // Switching the only row off leaves no topics at all.
        waitUntil(() -> topics().isEmpty());
        assertFalse(settingsOf(2).get("notif_content").getAsBoolean());
    }

    @Test
    public void theProfileShowsTheVersionAndItsMenuOpensEachScreenAndWhatsAppHelp() {
        signIn(1);
        FirebaseRemoteConfig.setValue("SUPPORT_WHATSAPP_NO", "6281100003333");
        // The [nama] placeholder in the configured message is replaced by the signed-in user's
        // name when help is opened.
        FirebaseRemoteConfig.setValue("SUPPORT_WHATSAPP_MESSAGE", "Halo%20saya%20[nama]%20minta%20bantuan");
        ProfileActivity profile = open(ProfileActivity.class);
        // Runs pending main-thread work so the version text and the configured help values are
        // applied before anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Version 2.3.1", ((TextView) profile.findViewById(R.id.txt_version)).getText().toString());
        // Parallel arrays: menu[i] must open screens[i]; click consumes each Intent, so every
        // iteration sees only its own.
        int[] menu = {R.id.layout_subscribe, R.id.layout_purchases, R.id.layout_notification_setting, R.id.layout_security, R.id.layout_tutorial_aplikasi};
        Class<?>[] screens = {SubscribeActivity.class, PurchasesActivity.class, NotificationSettingProfileActivity.class, SecurityActivity.class, TutorialActivity.class};
        for (int i = 0; i < menu.length; i++) {
            assertEquals(screens[i].getName(), click(profile, menu[i]).getComponent().getClassName());
        }
        Intent help = click(profile, R.id.layout_help);
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // Worked example: [nama] becomes the name followed by a comma, with the name itself left
        // unencoded, while the rest of the configured message keeps its %20 encoding.
        assertEquals("https://api.whatsapp.com/send?phone=6281100003333&text=Halo%20saya%20Budi Santoso,%20minta%20bantuan", help.getDataString());
    }

    @Test
    public void withNoConfigServerHelpKeepsTheProfilesOwnNumberAndMessage() {
        signIn(1);
        ProfileActivity profile = open(ProfileActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        // Without remote config the number and message come from the profile screen itself, and
        // the name is inserted the same way.
        assertEquals("https://api.whatsapp.com/send?phone=620000000002&text=Halo%2Cnama%20saya%20Budi Santoso,%20minta%20bantuan%20tentang%20ExampleApp...%20:)",
                click(profile, R.id.layout_help).getDataString());
    }

    @Test
    public void subscriptionsListTheUsersOwnAndAFreeUserAlsoSeesTheUpgradeOffer() {
        signIn(1);
        SubscribeActivity member = open(SubscribeActivity.class);
        // The member's three subscriptions: a class with a single date, then two premium periods,
        // newest first, each with its date range.
        assertEquals("Kelas Online Analisis Teknikal\n2026-03-14\nPremium 12 Bulan\n2026-02-05 sd 2027-02-05\nPremium 1 Bulan\n2026-01-05 sd 2026-02-05\n",
                texts(rows(member, R.id.rv_subscribe, 3)));
        assertEquals(View.GONE, member.findViewById(R.id.layout_pop_up).getVisibility());

        // Signs in as user 2 in the same test; the new activity loads that user's subscriptions
        // and shows the upgrade pop-up the member never sees.
        signIn(2);
        SubscribeActivity free = open(SubscribeActivity.class);
        assertEquals("Uji Coba Gratis\n2026-03-10\n", texts(rows(free, R.id.rv_subscribe, 1)));
        assertEquals(View.VISIBLE, free.findViewById(R.id.layout_pop_up).getVisibility());
        assertTrue(texts(free.findViewById(R.id.layout_pop_up)).startsWith("Halo kak Sari Wulandari\n"));
    }

    @Test
    public void purchasesListTheUsersOwnNewestFirstWithRupiahPrices() {
        signIn(1);
        PurchasesActivity screen = open(PurchasesActivity.class);
        // Rows appear newest first, and each price is shown as Rp with dots grouping the
        // thousands.
        assertEquals("E-book Dasar Saham\nE-book 120 halaman untuk pemula\nRp 99.000\n"
                        + "Premium 12 Bulan\nAkses semua konten premium selama 12 bulan\nRp 2.000.000\n"
                        + "Premium 1 Bulan\nAkses semua konten premium selama 1 bulan\nRp 250.000\n",
                texts(rows(screen, R.id.rv_purchases, 3)));
    }

    /**
     * Fills all three fields and taps save; every check in the security tests is triggered by that
     * click.
     */
    private static void fillSecurity(Activity screen, String old, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.txt_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.txt_new_password)).setText(fresh);
        ((EditText) screen.findViewById(R.id.txt_confirm_password)).setText(confirm);
        screen.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void securityRefusesEmptyFieldsAWrongOldPasswordAndAnUnconfirmedNewOne() {
        signIn(1);
        SecurityActivity screen = open(SecurityActivity.class);

        // With all fields empty each field is marked Required, and no dialog means the form stops
        // before any server reply.
        fillSecurity(screen, "", "", "");
        for (int id : new int[]{R.id.txt_old_password, R.id.txt_new_password, R.id.txt_confirm_password}) {
            assertEquals("Required", String.valueOf(((EditText) screen.findViewById(id)).getError()));
        }
        assertNull(dialogMessage());

        fillSecurity(screen, "salah", "rahasia99", "rahasia99");
        waitUntil(() -> dialogMessage() != null);
        assertEquals("Password lama salah", dialogMessage());
        // Dismissed so the next attempt starts with no dialog showing.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Right old password but a mismatched confirmation; the stored password stays unchanged
        // after both refused attempts.
        fillSecurity(screen, "budi1234", "rahasia99", "rahasia98");
        waitUntil(() -> dialogMessage() != null);
        assertEquals("Konfirmasi password tidak sama dengan password baru", dialogMessage());
        assertEquals("budi1234", server.store.find("users", 1).get("password").getAsString());
    }

    @Test
    public void securityStoresTheNewPasswordAndOkClosesTheForm() {
        signIn(1);
        SecurityActivity screen = open(SecurityActivity.class);
        fillSecurity(screen, "budi1234", "rahasia99", "rahasia99");
        waitUntil(() -> dialogMessage() != null);

        assertEquals("Password berhasil diubah", dialogMessage());
        // The new password is already stored before OK is pressed; OK only closes the form.
        assertEquals("rahasia99", server.store.find("users", 1).get("password").getAsString());
        confirmDialog();
        waitUntil(screen::isFinishing);
    }

    @Test
    public void logoutEndsTheTokenClearsSessionAndTopicsAndReturnsToLogin() {
        String token = signIn(1);
        // Subscribes two topics so the test can show that logout clears them.
        FirebaseMessaging.getInstance().subscribeToTopic("LiveTrading");
        FirebaseMessaging.getInstance().subscribeToTopic("NotificationPremium");
        ProfileActivity profile = open(ProfileActivity.class);

        profile.findViewById(R.id.btn_logout).performClick();
        assertEquals("Apakah anda yakin ingin keluar?", dialogMessage());
        confirmDialog();
        // peek leaves the Intent in place for the assertion below to consume.
        waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertNull(BaseActivity.getAccessToken(context()));
        assertNull(BaseActivity.getUserId(context()));
        assertTrue(topics().isEmpty());
        // The server no longer maps the old token to a user.
        assertNull("the old token is refused", server.store.userOfToken(token));
    }
}
