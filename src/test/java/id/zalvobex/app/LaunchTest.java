/*
 * Checks the launch path with Robolectric: SplashQAActivity is built, the main looper clock is
 * moved forward by hand, and the intent it starts next is read from its shadow and checked for its
 * target and extras. The routing tests share launchAndWait, which pins the hand-over to the window
 * between 2.9 s and 3 s and expects the splash to finish. Calling signIn(1) before a launch
 * decides whether it leads to MainActivity or to LoginActivity.
 */
package id.zalvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import id.zalvobex.app.fragments.v3HomeFragment;

/** The start: the launcher routes by the stored token, and MainActivity opens on the Home tab. */
public class LaunchTest extends AppTest {

    private Intent launchAndWait(Intent intent) {
        SplashQAActivity splash = Robolectric.buildActivity(SplashQAActivity.class, intent).setup().get();
        // Advancing 2.9 s and then another 0.1 s pins the start to that last tenth of a second;
        // peek leaves the intent queued, so the final get can still consume and return it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull("the splash waits its 3 s", shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("no screen returns to the splash", splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void backDuringTheSplashOpensNothingAfterIt() {
        SplashQAActivity splash = Robolectric.buildActivity(SplashQAActivity.class).setup().get();
        // Back is pressed before the delay runs out, so a full 3 s later the splash must still
        // have started nothing.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutTokenTheLauncherOpensLogin() {
        Intent next = launchAndWait(new Intent(context(), SplashQAActivity.class));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withTokenTheLauncherOpensMain() {
        signIn(1);
        Intent next = launchAndWait(new Intent(context(), SplashQAActivity.class));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void extrasOpenMainOnTheQuestionThread() {
        signIn(1);
        Intent next = launchAndWait(new Intent(context(), SplashQAActivity.class).putExtra("item_id", "7"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The item_id given to the splash must reach MainActivity unchanged, together with a type
        // of QA.
        assertEquals("QA", next.getStringExtra("type"));
        assertEquals("7", next.getStringExtra("item_id"));
    }

    @Test
    public void mainWithTokenShowsTheHomeTab() {
        signIn(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the pending fragment work, so the container is checked only
        // after the Home fragment is in it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof v3HomeFragment);
    }
}
