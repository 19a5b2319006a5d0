package id.zalvobex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app under Robolectric from its launcher, SplashQAActivity, and prints what the screen
 * it lands on shows; then reads commands from standard input and prints the screen after each:
 *   click ID | type ID TEXT | row LIST N [ID] (tap row N of a list, or the view ID in it) |
 *   ok (the dialog's positive button) | back | wait SECONDS | show | quit
 * Run it against the replacement server with the app.server setting (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {
    private final Deque<Activity> screens = new ArrayDeque<>();
    /** For each screen started for a result, the request that started it. */
    private final Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppConsole.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        screens.push(Robolectric.buildActivity(SplashQAActivity.class).setup().get());
        settle(3500);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 3);
            Activity screen = screens.peek();
            try {
                if (!command(words, screen)) {
                    return;
                }
            } catch (RuntimeException e) {
                System.out.println("? " + e.getMessage());
                continue;
            }
            settle(1500);
            print();
        }
    }

    /** Carries out one command on screen; false for quit. */
    private boolean command(String[] words, Activity screen) throws Exception {
        switch (words[0]) {
            case "quit":
                return false;
            case "click":
                view(screen, words[1]).performClick();
                break;
            case "type":
                ((EditText) view(screen, words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "row":
                String[] more = words[2].split("\\s+");
                RecyclerView list = (RecyclerView) view(screen, words[1]);
                int position = Integer.parseInt(more[0]);
                list.scrollToPosition(position);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                View row = list.findViewHolderForAdapterPosition(position).itemView;
                (more.length > 1 ? view(row, more[1]) : row).performClick();
                break;
            case "ok":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog instanceof AlertDialog && dialog.isShowing()) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                break;
            case "back":
                screen.onBackPressed();
                break;
            case "wait":
                settle((long) (Double.parseDouble(words[1]) * 1000));
                break;
            case "show":
            case "":
                break;
            default:
                throw new IllegalArgumentException("click ID | type ID TEXT | row LIST N [ID] | ok | back | wait SECONDS | show | quit");
        }
        return true;
    }

    private static View view(Activity screen, String id) {
        return view(screen.getWindow().getDecorView(), id);
    }

    private static View view(View root, String id) {
        int res = root.getResources().getIdentifier(id, "id", root.getContext().getPackageName());
        View view = res == 0 ? null : root.findViewById(res);
        if (view == null) {
            throw new IllegalArgumentException("no view " + id);
        }
        return view;
    }

    /** Lets time pass on the main looper (and on the network), following the screens the app starts. */
    private void settle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            Activity screen = screens.peek();
            ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.push(Robolectric.buildActivity(type, next).setup().get());
                requests.push(forResult != null ? forResult : new ShadowActivity.IntentForResult(next, -1, null));
            }
            while (screens.size() > 1 && screens.peek().isFinishing()) {
                Activity done = screens.pop();
                ShadowActivity.IntentForResult request = requests.pop();
                if (request.requestCode >= 0) {
                    shadowOf(screens.peek()).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
            }
            loadPages(screens.peek().getWindow().getDecorView());
        }
    }

    /** Robolectric has no web engine: as the host, report each page the app loads as finished. */
    private static void loadPages(View view) {
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            if (web.getLastLoadedUrl() != null && web.getWebViewClient() != null && view.getTag() == null) {
                view.setTag(web.getLastLoadedUrl());
                web.getWebViewClient().onPageFinished((WebView) view, web.getLastLoadedUrl());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void print() {
        Activity screen = screens.peek();
        System.out.println("=== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog");
            print(dialog.getWindow().getDecorView(), screen);
        }
    }

    private static String name(View view, Activity screen) {
        try {
            return view.getId() > 0 ? screen.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void print(View view, Activity screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            String id = name(view, screen);
            if (!shown.isEmpty() || view instanceof EditText) {
                String kind = view instanceof EditText ? "field " : view instanceof Button ? "button " : "";
                System.out.println((id.isEmpty() ? "" : "[" + id + "] ") + kind + shown.replace('\n', ' '));
            }
        } else if (view.isClickable() && view.getId() > 0 && view instanceof ViewGroup) {
            System.out.println("[" + name(view, screen) + "] (tap)");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
