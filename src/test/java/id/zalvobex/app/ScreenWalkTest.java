/*
 * Walks from the splash screen to logout on a fixed phone size, pressing every control by a real
 * touch sent through the window rather than by performClick. A control that is hidden, has no
 * size, lies off the screen or is covered by another view therefore fails the test. show builds
 * each screen from the intent its predecessor started and makes it visible, and next first checks
 * which class that intent names. touch checks the view's geometry, puts temporary touch listeners
 * on the view and its children, sends a DOWN and an UP at its centre, then removes the listeners.
 * The main looper is idled around every touch so that posted layout and click work has run before
 * the next check.
 */
package id.zalvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import id.zalvobex.app.fragments.AnalysisFragment;
import id.zalvobex.app.fragments.LiveTradingFragment;
import id.zalvobex.app.fragments.Qna2Fragment;
import id.zalvobex.app.fragments.v3EducationFragment;
import id.zalvobex.app.fragments.v3HomeFragment;

/**
 * The walk from the launcher by touch on a phone of 360 by 740 dp, drawn with native graphics: each
 * control pressed has a size, lies wholly on the screen (a list row once scrolled to, as a user
 * would) and takes a touch at its centre.
 */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends AppTest {

    @Test
    public void fromTheLauncherEveryStepIsReachedByTouch() {
        Activity splash = show(new Intent(context(), SplashQAActivity.class));
        // Moves the main looper's clock three seconds on, so work the splash posted with a delay
        // runs and starts the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity login = next(splash, LoginActivity.class);
        touch(login, R.id.btn_login);

        Activity login3 = next(login, Login3Activity.class);
        ((EditText) login3.findViewById(R.id.txt_hp_email)).setText("081234567890");
        touch(login3, R.id.btn_login);
        // Sending the number goes to the test server, so the test waits until the next screen has
        // been queued.
        waitUntil(() -> shadowOf(login3).peekNextStartedActivity() != null);

        Activity login4 = next(login3, Login4Activity.class);
        ((EditText) login4.findViewById(R.id.txt_code)).setText(server.store.newCode("081234567890"));
        touch(login4, R.id.btn_login);
        waitUntil(() -> shadowOf(login4).peekNextStartedActivity() != null);

        Activity terms = next(login4, TermsAgreementActivity.class);
        // Terms and disclaimer are both confirmed only after their page has been reported as
        // loaded.
        confirmOncePageLoaded(terms);
        Activity disclaimer = next(terms, DisclaimerHomeActivity.class);
        confirmOncePageLoaded(disclaimer);

        MainActivity main = (MainActivity) next(disclaimer, MainActivity.class);
        // Each poll advances the clock by 100 ms, so a pop-up shown after a delay eventually
        // appears.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return main.findViewById(R.id.layout_pop_up).isShown();
        });
        touch(main, R.id.img_pop_up_close);
        assertEquals(View.GONE, main.findViewById(R.id.layout_pop_up).getVisibility());
        // Each bottom tab is pressed by touch and must put its own fragment in fragment_container;
        // home comes last so its highlight list is shown.
        tab(main, R.id.navigation_live_trading, LiveTradingFragment.class);
        tab(main, R.id.navigation_education, v3EducationFragment.class);
        tab(main, R.id.navigation_analysis, AnalysisFragment.class);
        tab(main, R.id.navigation_qna, Qna2Fragment.class);
        tab(main, R.id.navigation_home, v3HomeFragment.class);
        RecyclerView highlights = main.findViewById(R.id.rv_highlight);
        // Highlight rows bind after the home data arrives, so the test waits for at least one
        // child.
        waitUntil(() -> highlights.getChildCount() > 0);
        View row = highlights.getChildAt(0);
        // Scrolls the row fully into view at once, as a user would, so that touch's on-screen
        // check sees all of it.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        // A row has no id of its own, so it is touched through the overload that takes the view,
        // the decor view and a label.
        touch(row, main.getWindow().getDecorView(), "first row of rv_highlight");
        Activity highlight = next(main, v3HighlightDetailActivity.class);
        touch(highlight, R.id.layout_back_arrow);
        assertTrue(highlight.isFinishing());
        touch(main, R.id.navigation_notification);
        Activity notifications = next(main, NotificationActivity.class);
        touch(notifications, R.id.layout_back_arrow);
        assertTrue(notifications.isFinishing());
        touch(main, R.id.navigation_profile);

        Activity profile = next(main, ProfileActivity.class);
        waitUntil(() -> profile.findViewById(R.id.layout_utama).isShown());
        touch(profile, R.id.btn_logout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog has its own window, so its button is touched through the dialog's decor view
        // rather than the profile screen's.
        touch(confirm.getButton(AlertDialog.BUTTON_POSITIVE), confirm.getWindow().getDecorView(), "OK of the logout dialog");
        // Logout finishes through the server before starting the login screen, so the start is
        // awaited.
        waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        next(profile, LoginActivity.class);
    }

    private static Activity show(Intent intent) {
        // visible attaches the window so views get a size and a place, and idling runs the work
        // posted during setup.
        Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Loads the class named in the intent's component; a missing class is reported as an
            // assertion failure, and a class that is not an Activity throws ClassCastException.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that screen started, which must be of the given class. */
    private static Activity next(Activity screen, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // start; no start at all gives a NullPointerException on the next line.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return show(intent);
    }

    private static void confirmOncePageLoaded(Activity screen) {
        WebView page = screen.findViewById(R.id.web_view_content);
        // Robolectric's WebView loads nothing, so the screen's own client is told the last
        // requested page has finished, as if the load had completed.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        touch(screen, R.id.btn_confirm);
    }

    private static void tab(MainActivity main, int item, Class<? extends Fragment> expected) {
        touch(main, item);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // On failure the message names the class of the fragment that was shown instead; an empty
        // container fails with a NullPointerException.
        assertTrue(shown.getClass().getSimpleName(), expected.isInstance(shown));
    }

    /**
     * Touches the centre of the view, after checking that it has a size and lies wholly on the
     * screen; fails unless the touch reaches the view, or a view inside it, rather than one drawn
     * over it.
     */
    private static void touch(Activity screen, int id) {
        touch(screen.findViewById(id), screen.getWindow().getDecorView(),
                screen.getResources().getResourceEntryName(id) + " on " + screen.getClass().getSimpleName());
    }

    private static void touch(View view, View window, String name) {
        // Idles first so that layout and visibility changes still pending are applied before the
        // geometry is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(name + " is shown", view.isShown());
        assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        // place holds the view's bounds in window coordinates, built from its location and its
        // size.
        view.getLocationInWindow(at);
        Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        Rect visible = new Rect();
        // The view passes only if its visible part is its whole area, so no parent or scroll clips
        // it, and it fits in the window. For example, a 200 by 100 view at (20, 1400) in a 1080 by
        // 1480 window gives (20, 1400, 220, 1500), which the window does not contain, so the check
        // fails.
        assertTrue(name + " at " + place.toShortString() + " lies on the screen",
                view.getGlobalVisibleRect(visible) && visible.equals(place)
                        && new Rect(0, 0, window.getWidth(), window.getHeight()).contains(place));
        // An array lets the listener lambda record the hit.
        boolean[] reached = new boolean[1];
        // Returning false lets the event go on to the view's own handling, so the press still acts
        // as a click.
        listen(view, (v, event) -> {
            reached[0] = true;
            return false;
        });
        // Both events share one timestamp, making a tap with no movement.
        long time = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, place.exactCenterX(), place.exactCenterY(), 0);
            // Sending from the window root lets the normal hit testing choose the view; if a view
            // drawn over it takes the touch, reached stays false.
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        // Clears the temporary listeners from the view and all its children after the tap.
        listen(view, null);
        assertTrue(name + " takes a touch at its centre", reached[0]);
        // Runs the work the click posted, such as starting a screen, before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void listen(View view, View.OnTouchListener listener) {
        // The listener is set on every descendant too, because a touch at the centre may land on a
        // child rather than on the view itself.
        view.setOnTouchListener(listener);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listen(((ViewGroup) view).getChildAt(i), listener);
            }
        }
    }
}
