/*
 * Gives the screen tests a fresh replacement server for every test and waits for its calls to
 * finish afterwards. Before each test it starts the server on a free port, sets its origin as
 * app.server and registers Picasso's provider. After each test it waits until none of the six
 * Retrofit clients has a running call, then clears the property and stops the server. Tests put a
 * session in place with signIn and then drive screens. They poll with waitUntil and read what the
 * screen shows through texts and dialogMessage.
 */
package id.zalvobex.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiBack;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.BaseApiMedia;
import id.zalvobex.app.rest.BaseApiRopi;
import id.zalvobex.app.rest.BaseApiV3;
import okhttp3.OkHttpClient;
import replacement.ReplacementServer;
import retrofit2.Retrofit;

/**
 * Base of the screen tests: the replacement server runs in-process on a free port and the app's
 * app.server setting points at it. The server answers on other threads, so a test waits with
 * waitUntil, which runs the main looper until the screen shows what it expects. The tabs keep their
 * LayoutDetailListener in a static field, so a call still running when one test ends would fail into
 * the next test's MainActivity: a test first lets earlier callbacks land and at its end waits until no
 * call of its own is still running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // start(0) lets the system pick the port, so origin() must be read after start to carry
        // the real port.
        server = new ReplacementServer().start(0);
        // Must be set before a test builds a screen; HomeTabTest points it at a new server or a
        // rejecting one in the middle of a test.
        System.setProperty("app.server", server.origin());
        // Sets up PicassoProvider in Robolectric so that Picasso has the application context
        // before any screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        // Sums the running calls of all six clients; only calls already executing are counted, not
        // queued ones, and a call that never ends fails the test after ten seconds.
        waitUntil(() -> running(BaseApi.getClient(context())) + running(BaseApiFreemium.getClient(context()))
                + running(BaseApiV3.getClient(context())) + running(BaseApiBack.getClient(context()))
                + running(BaseApiMedia.getClient(context())) + running(BaseApiRopi.getClient(context())) == 0);
        System.clearProperty("app.server");
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a session of the seeded user with this id, as Login4Activity does after a login. */
    protected String signIn(int userId) {
        // find and newToken work on the server's in-memory store, so the token is one the server
        // will accept, until a later newToken for the same user replaces it.
        JsonObject user = server.store.find("users", userId);
        String token = server.store.newToken(user);
        // commit rather than apply, so the session is written before the test builds a screen that
        // reads it; STATUSMEMBERSHIP holds status_membership as the string true or false.
        BaseActivity.getSharedPreferences(context()).edit()
                .putString(BaseActivity.ACCESS_TOKEN, token)
                .putString(BaseActivity.USER_ID, String.valueOf(userId))
                .putString(BaseActivity.USER_FULLNAME, user.get("name").getAsString())
                .putString(BaseActivity.USER_EMAIL, user.get("email").getAsString())
                .putString(BaseActivity.STATUSMEMBERSHIP, String.valueOf(user.get("status_membership").getAsBoolean()))
                .commit();
        return token;
    }

    private static int running(Retrofit client) {
        // The cast holds only while every client is built on OkHttp; runningCallsCount counts
        // calls executing now, not those waiting in the dispatcher's queue.
        return ((OkHttpClient) client.callFactory()).dispatcher().runningCallsCount();
    }

    /** Marks the promotion pop-up as seen, so that it does not cover Home and lock the bottom bar. */
    protected static void promotionSeen() {
        // Written with commit before any screen is built, because the pop-up decision is taken
        // when MainActivity starts.
        BaseActivity.getSharedPreferences(context()).edit().putString(BaseActivity.POPUPPROMOTION, "false").commit();
    }

    /** The text of every visible TextView under view, one per line: what the user reads there. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops here without
        // visiting children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so no blank lines appear; a row with TextViews "BBRI" and
        // "2,3%" gives "BBRI\n2,3%\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Children are visited depth first in index order, so the lines follow the order of the
        // layout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Lays view out on a tall screen, so that a list binds all its rows. */
    protected static void layoutTall(View view) {
        // Width is exactly 1080 px and height at most 20000 px, so a list measures as tall as its
        // content and creates a holder for each row; layout then uses the measured height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The message of the alert dialog on screen, or null when none shows. */
    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog can still be the latest one, so isShowing decides; the message is
        // turned into a String with String.valueOf.
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, because answers come from real server threads, not from
        // the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle runs only the tasks already due; it does not move the looper clock, so a
            // condition that needs delayed posts never becomes true here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a result that lands on the last pass
            // still counts.
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            try {
                // The short sleep gives the network threads time to post their callbacks before
                // the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
