/*
 * Helpers shared by the v3 content screen tests, built on AppTest. They read a RecyclerView's rows
 * by scrolling each one into view and laying the screen out. They find and tap rows by their text,
 * drive the search field and the three filter checklist pop-ups, and fire pull-to-refresh.
 * goOffline and goOnline switch the app.server system property between a free port and the test
 * server's origin, which changes only the calls made after the switch. Before a list has an
 * adapter its count is 0, so the row loops do nothing.
 */
package id.zalvobex.app;

import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Helpers of the v3 content screen tests: the rows of a list, and tapping a row or a view inside it. */
public abstract class V3ScreenTest extends AppTest {

    /** The number of rows the list's adapter holds (0 before it has one). */
    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Lays the screen out with the row at position in view: a linear or grid list scrolls to it (a
     * horizontal one shows only a few), a wrapping chip list shows all its rows anyway.
     */
    private static void bind(View screen, RecyclerView list, int position) {
        // Only a LinearLayoutManager, or a GridLayoutManager, which extends it, is scrolled; other
        // managers are only laid out.
        if (list.getLayoutManager() instanceof LinearLayoutManager) {
            list.scrollToPosition(position);
        }
        // layoutTall comes after the scroll, so the row at position is bound before
        // findViewHolderForAdapterPosition asks for it.
        layoutTall(screen);
    }

    /** What read gives for each row of list, read while scrolled to it (horizontal lists bind every row too). */
    protected static <T> List<T> each(View screen, RecyclerView list, Function<View, T> read) {
        List<T> values = new ArrayList<>();
        for (int position = 0; position < count(list); position++) {
            bind(screen, list, position);
            // findViewHolderForAdapterPosition gives null for a row that is not bound. A row the
            // layout did not bring into view therefore fails here with a NullPointerException.
            values.add(read.apply(list.findViewHolderForAdapterPosition(position).itemView));
        }
        return values;
    }

    /** The visible text of each row of list. */
    protected static List<String> rows(View screen, RecyclerView list) {
        return each(screen, list, AppTest::texts);
    }

    /** The title each row of list shows. */
    protected static List<String> titles(View screen, RecyclerView list) {
        return each(screen, list, row -> text(row, R.id.txt_title));
    }

    /** The row at position of list, scrolled into view and bound. */
    protected static View rowOf(View screen, RecyclerView list, int position) {
        bind(screen, list, position);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of list whose text contains text, scrolled into view and bound. */
    protected static View row(View screen, RecyclerView list, String text) {
        // Scans from the top and returns the first row whose texts include text anywhere, not only
        // in the title, so of duplicate rows the earliest wins.
        for (int position = 0; position < count(list); position++) {
            bind(screen, list, position);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if (texts(row).contains(text)) {
                return row;
            }
        }
        // fail throws an AssertionError that lists every row's text, so null is never returned.
        fail("no row with " + text + " in " + rows(screen, list));
        return null;
    }

    /** Taps the view with id inside the row that shows text (the row itself when id is 0). */
    protected static void tap(View screen, RecyclerView list, String text, int id) {
        View row = row(screen, list, text);
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    /** The text of the TextView with id under view. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View view) {
        // Walks up the parents while they are Views. A view counts as shown only when it and every
        // ancestor up to the first non-View parent are VISIBLE.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the checklist pop-up of a filter ("instrument", "jenis_konten" or "tema") by its chip, ticks
     * the rows named and applies them.
     */
    protected static void filter(View screen, String filter, String... names) {
        int[] ids;
        // Each filter maps to four ids in order: the chip that opens the pop-up, its checklist,
        // the tappable part of a checklist row and the apply button. Any name other than the first
        // two falls to tema.
        switch (filter) {
            case "instrument":
                ids = new int[]{R.id.card_instrument, R.id.rv_instrument_checklist, R.id.layout_instrument_checklist, R.id.layout_instrument_checklist_pop_up_apply};
                break;
            case "jenis_konten":
                ids = new int[]{R.id.card_jenis_konten, R.id.rv_jenis_konten_checklist, R.id.layout_jenis_konten_checklist, R.id.layout_jenis_konten_checklist_pop_up_apply};
                break;
            default:
                ids = new int[]{R.id.card_tema, R.id.rv_tema_checklist, R.id.layout_tema_checklist, R.id.layout_tema_checklist_pop_up_apply};
        }
        screen.findViewById(ids[0]).performClick();
        for (String name : names) {
            tap(screen, screen.findViewById(ids[1]), name, ids[2]);
        }
        // Apply always runs, so a call with no names applies the pop-up as it stands.
        screen.findViewById(ids[3]).performClick();
    }

    /** Whether the three checklist pop-ups have their rows from the server. */
    protected static boolean filtersLoaded(View screen) {
        return count(screen.findViewById(R.id.rv_instrument_checklist)) > 0
                && count(screen.findViewById(R.id.rv_jenis_konten_checklist)) > 0
                && count(screen.findViewById(R.id.rv_tema_checklist)) > 0;
    }

    /** Types keyword in the search field that the search button opened, and searches. */
    protected static void search(View screen, String keyword) {
        ((android.widget.EditText) screen.findViewById(R.id.txt_search_active)).setText(keyword);
        // Pressing the active search button is what sends the keyword. setText alone does not, as
        // textTypedWithoutSearchingDoesNotChangeTheNextPage relies on.
        screen.findViewById(R.id.navigation_search_active).performClick();
    }

    /** Pulls the screen's list down, as the user does to refresh it. */
    protected static void pullToRefresh(View screen) {
        try {
            // The refresh listener is taken from SwipeRefreshLayout's private mListener field and
            // called directly, with no swipe gesture. If the field cannot be read, the reflective
            // error becomes an AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.pullToRefresh))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Points the app at a port where nothing listens, so that its next calls fail as offline. */
    protected static void goOffline() {
        // Port 0 lets the system pick a free port, and the socket closes at the end of the try, so
        // nothing listens there and connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("app.server", "http://127.0.0.1:" + socket.getLocalPort());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected void goOnline() {
        // Restores the test server's origin; only calls made after this reach it.
        System.setProperty("app.server", server.origin());
    }

    /** Stores a new item (JSON) in the server's collection, the newest of its list. */
    protected JsonObject addItem(String collection, String json) {
        return server.store.add(collection, JsonParser.parseString(json).getAsJsonObject());
    }

    static ViewGroup root(android.app.Activity activity) {
        // The activity's content frame (android.R.id.content), which holds the layout the activity
        // set.
        return activity.findViewById(android.R.id.content);
    }
}
