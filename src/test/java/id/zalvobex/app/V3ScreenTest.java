package id.zalvobex.app;

import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the v3 content screen tests: the rows of a list, and tapping a row or a view inside it. */
public abstract class V3ScreenTest extends AppTest {

    /** The number of rows the list's adapter holds (0 before it has one). */
    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The visible text of each bound row of list, after laying its screen out tall. */
    protected static List<String> rows(View screen, RecyclerView list) {
        layoutTall(screen);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The bound row of list whose text contains text. */
    protected static View row(View screen, RecyclerView list, String text) {
        layoutTall(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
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
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    protected static List<String> titles(View screen, RecyclerView list) {
        layoutTall(screen);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.txt_title);
            titles.add(title == null ? texts(list.getChildAt(i)).trim() : ((TextView) title).getText().toString());
        }
        return titles;
    }

    static ViewGroup root(android.app.Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
