/*
 * Runs the app under Robolectric as an interactive console: run opens the launcher screen, then
 * reads one command per line, carries it out through command on the top screen, lets time pass
 * with settle and prints the screen with print. The screens deque serves as the activity stack.
 * open pauses the top screen and pushes a new one, follow opens the screens the app starts during
 * settle and notes intents leaving it, and close pops finished screens, handing their results
 * down. Toasts and leaving intents gather in events until print writes them out and clears the
 * list.
 */
package id.zalvobex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the app under Robolectric from its launcher, SplashQAActivity, and prints what the screen
 * it lands on shows; then reads commands from standard input (see HELP) and prints the screen after
 * each, with a field's error on its line, and below it each toast shown and each intent that left
 * the app since the last command. As a device does, it pauses a screen when another starts over it
 * and resumes it, after handing back a result, when the top one finishes.
 * Run it against the replacement server with the app.server setting (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {
    /**
     * The usage text is the message of the exception thrown for an unknown command, direction or
     * start flag, so run prints it after a question mark.
     */
    private static final String HELP = "click ID | type ID TEXT | row LIST N [ID] | enter ID | refresh ID"
            + " | swipe ID|LIST N up|down|left|right | tap ID X Y | set ID N | link ID [N|URL]"
            + " | start CLASS [--es KEY VALUE] [--ei KEY N]... | ok | back | wait SECONDS | show | quit";

    /** The src of each image in a page. */
    private static final String IMAGE = "<img\\s[^>]*src=[\"']([^\"']*)[\"']";

    /** A screen on the stack, with the request that started it. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final ShadowActivity.IntentForResult request;
        /**
         * Starts true because setup() leaves a new screen resumed; pause checks it so a screen is
         * never paused twice.
         */
        boolean resumed = true;

        Screen(ActivityController<? extends Activity> controller, ShadowActivity.IntentForResult request) {
            this.controller = controller;
            this.request = request;
        }

        Activity activity() {
            return controller.get();
        }

        void pause() {
            if (resumed) {
                controller.pause();
                resumed = false;
            }
        }
    }

    /**
     * The head is the screen on top: push adds there and peek reads it. run, settle and print
     * assume it holds at least one screen once the launcher has opened.
     */
    private final Deque<Screen> screens = new ArrayDeque<>();
    /** Toasts shown and intents that left the app since the last print. */
    private final List<String> events = new ArrayList<>();
    /**
     * How many of the application's shown toasts are already in events, so each is reported once.
     */
    private int toastsSeen;

    public static void main(String[] args) {
        // JUnit runs the single test so the Robolectric runner sets up the Android environment;
        // the exit status is 0 only when run ends without failure.
        System.exit(JUnitCore.runClasses(AppConsole.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Sets up Picasso's provider, from which Picasso takes its context, so screens can load
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent launcher = new Intent(RuntimeEnvironment.getApplication(), SplashQAActivity.class);
        // A request code of -1 means no result is handed back when the screen finishes; close
        // delivers one only for codes of 0 and up.
        open(launcher, new ShadowActivity.IntentForResult(launcher, -1, null));
        // Gives the launcher screen time to load and to start what follows it, which settle opens.
        settle(3500);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // End of input ends the test, and with it main.
        while ((line = in.readLine()) != null) {
            try {
                if (!command(line.trim(), screens.peek().activity())) {
                    return;
                }
            } catch (RuntimeException e) {
                System.out.println("? " + e.getMessage());
                continue;
            }
            // What a tap selects may show for a moment only (the holdings chart's point).
            settle(line.startsWith("tap") ? 200 : 1500);
            print();
        }
    }

    /** Carries out one command on screen; false for quit. */
    private boolean command(String line, Activity screen) throws Exception {
        // The limit of 3 keeps everything after the id in words[2]: "type email a b" types "a b",
        // and "row list 3 btn_more" leaves "3 btn_more", split again below.
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "quit":
                return false;
            case "click":
                view(screen, words[1]).performClick();
                break;
            case "type":
                // In one batch edit, as a keyboard's input comes, so a shown error goes as it does.
                EditText input = (EditText) view(screen, words[1]);
                input.beginBatchEdit();
                // With no text the field is cleared.
                input.setText(words.length > 2 ? words[2] : "");
                input.endBatchEdit();
                break;
            case "row":
                String[] more = words[2].split("\\s+");
                View row = row(screen, words[1], Integer.parseInt(more[0]));
                (more.length > 1 ? view(row, more[1]) : row).performClick();
                break;
            case "enter":
                // The Enter key of the keyboard, pressed in the field.
                View field = view(screen, words[1]);
                // Focus comes first, as with a keyboard; listeners on the field see both a key
                // down and a key up.
                field.requestFocus();
                field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                break;
            case "refresh":
                // What a pull down delivers once its spinner has come to rest (Robolectric draws no
                // frames, so the spinner's animation never ends here).
                SwipeRefreshLayout pulled = (SwipeRefreshLayout) view(screen, words[1]);
                pulled.setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pulled, "mListener")).onRefresh();
                break;
            case "swipe":
                // Split fully: four or more words name a list and a row, three name a view; the
                // last word is always the direction.
                String[] target = line.split("\\s+");
                View swiped = target.length > 3 ? row(screen, target[1], Integer.parseInt(target[2])) : view(screen, target[1]);
                swipe(screen, swiped, target[target.length - 1]);
                break;
            case "tap":
                String[] point = words[2].split("\\s+");
                // X and Y are pixels from the view's top left corner.
                tap(screen, view(screen, words[1]), Float.parseFloat(point[0]), Float.parseFloat(point[1]));
                break;
            case "set":
                set(screen, view(screen, words[1]), Integer.parseInt(words[2].trim()));
                break;
            case "link":
                // Without a number or URL, the first link is taken.
                link(view(screen, words[1]), words.length > 2 ? words[2].trim() : "1");
                break;
            case "start":
                // The rest of the line, leading space included, is parsed by start.
                start(screen, line.substring("start".length()));
                break;
            case "ok":
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only the latest dialog is considered, and only a showing AlertDialog; otherwise
                // ok does nothing.
                if (dialog instanceof AlertDialog && dialog.isShowing()) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                break;
            case "back":
                screen.onBackPressed();
                break;
            case "wait":
                // Seconds may be fractional: "wait 0.5" settles 500 ms, that is 10 steps of 50.
                settle((long) (Double.parseDouble(words[1]) * 1000));
                break;
            case "show":
            // An empty line, like show, only lets time pass and prints.
            case "":
                break;
            default:
                throw new IllegalArgumentException(HELP);
        }
        return true;
    }

    private static View view(Activity screen, String id) {
        return view(screen.getWindow().getDecorView(), id);
    }

    private static View view(View root, String id) {
        // The id is a resource entry name such as btn_retry; getIdentifier gives 0 for an unknown
        // name, which becomes the same error as a view not found.
        int res = root.getResources().getIdentifier(id, "id", root.getContext().getPackageName());
        View view = res == 0 ? null : root.findViewById(res);
        if (view == null) {
            throw new IllegalArgumentException("no view " + id);
        }
        return view;
    }

    /** Row N of a list, scrolled into view and laid out as the window lays it out. */
    private static View row(Activity screen, String id, int position) {
        RecyclerView list = (RecyclerView) view(screen, id);
        // scrollToPosition only asks for a scroll; measuring and laying out the whole window at
        // its present size carries it out and binds the row, so its holder can be found.
        list.scrollToPosition(position);
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new IllegalArgumentException("no row " + position + " in " + id);
        }
        return holder.itemView;
    }

    /** Starts id.zalvobex.app.CLASS with the given extras over the current screen, as am start does. */
    private void start(Activity screen, String args) throws Exception {
        List<String> words = new ArrayList<>();
        // A word is either quoted, which lets a value hold spaces, or a run of non-spaces: Name
        // --es title "Two words" gives Name, --es, title and Two words.
        Matcher word = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(args);
        while (word.find()) {
            words.add(word.group(1) != null ? word.group(1) : word.group(2));
        }
        // The class name is taken relative to the app's package.
        Intent intent = new Intent().setClassName(screen.getPackageName(), screen.getPackageName() + "." + words.get(0));
        // Extras come in threes: flag, key and value. A triple cut short fails with an index
        // error, which run prints.
        for (int i = 1; i < words.size(); i += 3) {
            if (words.get(i).equals("--es")) {
                intent.putExtra(words.get(i + 1), words.get(i + 2));
            } else if (words.get(i).equals("--ei")) {
                intent.putExtra(words.get(i + 1), Integer.parseInt(words.get(i + 2)));
            } else {
                throw new IllegalArgumentException(HELP);
            }
        }
        // -1: the started screen hands back no result.
        open(intent, new ShadowActivity.IntentForResult(intent, -1, null));
    }

    /** A finger's touch at x, y of the window. */
    private static void touch(Activity screen, int action, long down, long time, float x, float y) {
        // Meta state 0 means no keys are held; the event is recycled once the window has had it.
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        screen.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger's tap at x, y of view. */
    private static void tap(Activity screen, View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // The view's place in the window plus the offset gives window coordinates; the up follows
        // 50 ms later at the same point.
        touch(screen, MotionEvent.ACTION_DOWN, t, t, at[0] + x, at[1] + y);
        touch(screen, MotionEvent.ACTION_UP, t, t + 50, at[0] + x, at[1] + y);
    }

    /** A finger's fling across the shown part of view, through the middle, in a direction. */
    private static void swipe(Activity screen, View view, String direction) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        float dx = 0;
        float dy = 0;
        // The move is 60% of the shown size, starting half of it before the centre, so the centre
        // lies in the middle of the path: a shown height of 1000 swiped up runs from 300 below the
        // centre to 300 above it.
        switch (direction) {
            case "up": dy = -0.6f * shown.height(); break;
            case "down": dy = 0.6f * shown.height(); break;
            case "left": dx = -0.6f * shown.width(); break;
            case "right": dx = 0.6f * shown.width(); break;
            default: throw new IllegalArgumentException(HELP);
        }
        drag(screen, shown.exactCenterX() - dx / 2, shown.exactCenterY() - dy / 2, dx, dy);
    }

    /** A finger put down at x, y of the window and moved by dx, dy in 100 ms before it lifts. */
    private static void drag(Activity screen, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        touch(screen, MotionEvent.ACTION_DOWN, t, t, x, y);
        // Five moves 20 ms apart, each at the matching fifth of the way, then the lift at 100 ms.
        for (int i = 1; i <= 5; i++) {
            touch(screen, MotionEvent.ACTION_MOVE, t, t + 20 * i, x + dx * i / 5, y + dy * i / 5);
        }
        touch(screen, MotionEvent.ACTION_UP, t, t + 100, x + dx, y + dy);
    }

    /** Moves a seek bar to N with a finger's drag from its thumb; chooses item N of a spinner. */
    private static void set(Activity screen, View view, int n) {
        // Any other view is cast to AdapterView; one that isn't fails with a cast error, which run
        // prints.
        if (!(view instanceof SeekBar)) {
            ((AdapterView<?>) view).setSelection(n);
            return;
        }
        SeekBar bar = (SeekBar) view;
        // Positions are pixels along the track between the paddings. With a track of 500, left
        // padding 20, range 0 to 100 and progress 20, the thumb is at 120; set 60 aims at 320, a
        // drag of 200 to the right at the bar's middle height.
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float from = bar.getPaddingLeft() + width * (bar.getProgress() - bar.getMin()) / (float) (bar.getMax() - bar.getMin());
        float to = bar.getPaddingLeft() + width * (n - bar.getMin()) / (float) (bar.getMax() - bar.getMin());
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        drag(screen, at[0] + from, at[1] + bar.getHeight() / 2f, to - from, 0);
    }

    /** The page a WebView shows from the app's own data, or null. */
    private static String page(ShadowWebView web) {
        // Content given with a base URL is preferred; a page loaded only by URL gives null, since
        // its HTML never reaches the app.
        if (web.getLastLoadDataWithBaseURL() != null) {
            return web.getLastLoadDataWithBaseURL().data;
        }
        return web.getLastLoadData() != null ? web.getLastLoadData().data : null;
    }

    private static List<String> matches(String html, String regex) {
        List<String> found = new ArrayList<>();
        // Null HTML gives no matches; each regex must capture its value in group 1.
        Matcher m = Pattern.compile(regex).matcher(html == null ? "" : html);
        while (m.find()) {
            found.add(m.group(1));
        }
        return found;
    }

    /** What a tap can follow in view: a page's links, then its images; a text's links. */
    private static List<String> links(View view) {
        // Anchors come first, then images; this order is the numbering that link and print use.
        if (view instanceof WebView) {
            String html = page(shadowOf((WebView) view));
            List<String> links = matches(html, "<a\\s[^>]*href=[\"']([^\"']*)[\"']");
            links.addAll(matches(html, IMAGE));
            return links;
        }
        List<String> links = new ArrayList<>();
        CharSequence text = ((TextView) view).getText();
        if (text instanceof Spanned) {
            for (ClickableSpan span : ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class)) {
                // A URLSpan is listed by its URL, any other clickable span by the text it covers.
                links.add(span instanceof URLSpan ? ((URLSpan) span).getURL()
                        : text.subSequence(((Spanned) text).getSpanStart(span), ((Spanned) text).getSpanEnd(span)).toString());
            }
        }
        return links;
    }

    /** A tap on a link (number N or URL) in a page or a text, as the web engine or the text delivers it. */
    private static void link(View view, String which) throws Exception {
        List<String> links = links(view);
        // Digits pick a link counting from 1; anything else is looked up as a URL, giving -1 if
        // absent.
        int n = which.matches("\\d+") ? Integer.parseInt(which) - 1 : links.indexOf(which);
        if (view instanceof TextView) {
            Spanned text = (Spanned) ((TextView) view).getText();
            // The same getSpans call as in links, so number N is the same span; a URL not found
            // gives -1 and fails with an index error.
            text.getSpans(0, text.length(), ClickableSpan.class)[n].onClick(view);
            return;
        }
        WebView web = (WebView) view;
        ShadowWebView shadow = shadowOf(web);
        String html = page(shadow);
        // A URL not among the links is loaded as typed.
        String url = n >= 0 ? links.get(n) : which;
        if (matches(html, IMAGE).contains(url)) {
            // The page's own script hands a tapped image's src to the app's JavaScript interface.
            Matcher handler = Pattern.compile("window\\.(\\w+)\\.(\\w+)\\(this\\.getAttribute\\('src'\\)\\)").matcher(html);
            if (handler.find()) {
                Object bridge = shadow.getJavascriptInterface(handler.group(1));
                bridge.getClass().getMethod(handler.group(2), String.class).invoke(bridge, url);
            }
        } else if (shadow.getWebViewClient() == null || !shadow.getWebViewClient().shouldOverrideUrlLoading(web, url)) {
            web.loadUrl(url);
        }
    }

    /** Starts the screen an intent names over the top one, which pauses first, as on a device. */
    private void open(Intent intent, ShadowActivity.IntentForResult request) throws Exception {
        // A class that isn't an Activity fails with a cast error before anything is paused.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Screen below = screens.peek();
        if (below != null) {
            below.pause();
        }
        try {
            // setup() runs create, start, post-create, resume and visible, so the new screen ends
            // on top and resumed.
            screens.push(new Screen(Robolectric.buildActivity(type, intent).setup(), request));
        } catch (RuntimeException e) {
            // The new screen crashed as it started: the one below comes back.
            if (below != null) {
                below.controller.resume();
                below.resumed = true;
            }
            throw e;
        }
    }

    /** Whether the intent opens a screen of the app. */
    private static boolean isScreen(Intent intent) {
        // Implicit intents have no component, and a class not on the classpath is not found; both
        // count as leaving the app.
        try {
            return intent.getComponent() != null
                    && Activity.class.isAssignableFrom(Class.forName(intent.getComponent().getClassName()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Lets time pass on the main looper (and on the network), following the screens the app starts. */
    private void settle(long millis) throws Exception {
        // Each step advances the main looper's clock 50 ms and sleeps 20 ms of real time so
        // network threads can answer; settle(1500) is 30 steps.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            // Screens are opened and closed on every step, so a screen opened part way through
            // gets the rest of the time.
            follow(shadowOf(screens.peek().activity()));
            close();
            List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toastsSeen < toasts.size(); toastsSeen++) {
                // The shadow toast keeps its text in a private field.
                events.add("toast " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
            }
            loadPages(screens.peek().activity().getWindow().getDecorView());
        }
    }

    /** Opens the app's screens started since the last step, in their order; notes the other intents. */
    private void follow(ShadowActivity shadow) throws Exception {
        List<Intent> started = new ArrayList<>();
        for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
            started.add(next);
        }
        List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
        for (ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult(); next != null; next = shadow.getNextStartedActivityForResult()) {
            forResult.add(next);
        }
        // Reversed so the screens open in the order the app started them and the last one ends on
        // top.
        Collections.reverse(started);
        for (Intent next : started) {
            ShadowActivity.IntentForResult request = new ShadowActivity.IntentForResult(next, -1, null);
            // An intent found by identity among those started for a result keeps that request, and
            // with it its request code; the others keep -1.
            for (ShadowActivity.IntentForResult asked : forResult) {
                if (asked.intent == next) {
                    request = asked;
                }
            }
            if (isScreen(next)) {
                open(next, request);
            } else {
                // Such intents go to events as "intent", then the action, any categories and the
                // data.
                events.add("intent " + next.getAction() + (next.getCategories() != null ? " " + next.getCategories() : "")
                        + (next.getDataString() != null ? " " + next.getDataString() : ""));
            }
        }
    }

    /**
     * Drops the finished screens: the top one hands its result to the one below, which resumes;
     * finished ones below it are gone as on a device.
     */
    private void close() {
        // Finished screens under the top are dropped without a result or a resume.
        for (Iterator<Screen> below = screens.iterator(); below.hasNext(); ) {
            Screen screen = below.next();
            if (screen != screens.peek() && screen.activity().isFinishing()) {
                below.remove();
            }
        }
        // The last screen is kept even when finishing, so there is always one to print. Each
        // finished top is paused and popped; if it was started for a result (code 0 or more), the
        // screen below receives its result code and intent, then resumes. The loop repeats while
        // the uncovered screen is finishing too.
        while (screens.size() > 1 && screens.peek().activity().isFinishing()) {
            Screen done = screens.pop();
            done.pause();
            Screen top = screens.peek();
            if (done.request.requestCode >= 0) {
                shadowOf(top.activity()).receiveResult(done.request.intent, shadowOf(done.activity()).getResultCode(),
                        shadowOf(done.activity()).getResultIntent());
            }
            if (!top.activity().isFinishing()) {
                top.controller.resume();
                top.resumed = true;
            }
        }
    }

    /** Robolectric has no web engine: as the host, report each page the app loads as finished. */
    private static void loadPages(View view) {
        // The view's tag holds the last URL reported, so each new URL gets one onPageFinished and
        // later steps report nothing for it.
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            String url = web.getLastLoadedUrl();
            if (url != null && web.getWebViewClient() != null && !url.equals(view.getTag())) {
                view.setTag(url);
                web.getWebViewClient().onPageFinished((WebView) view, url);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Prints the top screen's name, its visible views, the latest dialog if still showing, then
     * each event, after which the events are cleared.
     */
    private void print() {
        Activity screen = screens.peek().activity();
        System.out.println("=== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog");
            print(dialog.getWindow().getDecorView(), screen);
        }
        for (String event : events) {
            System.out.println("--- " + event);
        }
        events.clear();
    }

    private static String name(View view, Activity screen) {
        try {
            // Views with no id, or with an id that is not a resource, print without a label.
            return view.getId() > 0 ? screen.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void print(View view, Activity screen) {
        // A view that isn't VISIBLE is skipped together with everything it holds.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = name(view, screen);
        String label = id.isEmpty() ? "" : "[" + id + "] ";
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The text, else the hint in parentheses. An EditText, or a view with an error, prints
            // even when empty, and the error follows after two spaces and an exclamation mark.
            // Line breaks become spaces so each view keeps to one line.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty() || view instanceof EditText || text.getError() != null) {
                // EditText is tested before Button; both are TextViews.
                String kind = view instanceof EditText ? "field " : view instanceof Button ? "button " : "";
                System.out.println(label + kind + shown.replace('\n', ' ') + (text.getError() != null ? "  ! " + text.getError() : ""));
            }
        } else if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            String html = page(web);
            if (html != null) {
                // Script and style blocks are dropped so their code doesn't show as text. The
                // object replacement character that fromHtml leaves for images turns into a space,
                // and each run of white space becomes a single space.
                String shown = Html.fromHtml(html.replaceAll("(?is)<(script|style)\\b.*?</\\1>", ""), Html.FROM_HTML_MODE_COMPACT)
                        .toString().replace('\uFFFC', ' ').replaceAll("\\s+", " ").trim();
                System.out.println(label + "page " + shown);
            }
            // A page loaded by URL prints its URL, so a page can print both lines.
            if (web.getLastLoadedUrl() != null) {
                System.out.println(label + "page " + web.getLastLoadedUrl());
            }
        } else if (view instanceof SeekBar) {
            System.out.println(label + "seek bar " + ((SeekBar) view).getProgress() + " of " + ((SeekBar) view).getMax());
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            System.out.println(label + "list of " + ((RecyclerView) view).getAdapter().getItemCount());
        } else if (view.isClickable() && view.getId() > 0) {
            System.out.println(label + "(tap)");
        }
        if (view instanceof TextView || view instanceof WebView) {
            List<String> links = links(view);
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < links.size(); i++) {
                String link = links.get(i);
                // Links are numbered from 1, as link takes them; a link over 60 characters is cut
                // and ends with an ellipsis.
                line.append(' ').append(i + 1).append(' ').append(link.length() > 60 ? link.substring(0, 60) + "…" : link);
            }
            if (line.length() > 0) {
                System.out.println(label + "links" + line);
            }
        }
        // A WebView is a ViewGroup, but its children are not printed.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
