package id.zalvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The Education tab inside MainActivity: its sections, search, filters and the screens its rows open. */
public class EducationTabTest extends V3ScreenTest {

    private MainActivity main;

    /** Opens MainActivity and taps the Education tab, as the user does. */
    private View openTab(int userId) {
        signIn(userId);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_education);
        View tab = main.findViewById(R.id.fragment_container);
        waitUntil(() -> tab.findViewById(R.id.rv_education) != null
                && count(tab.findViewById(R.id.rv_education)) > 0
                && count(tab.findViewById(R.id.rv_live_event)) > 0
                && count(tab.findViewById(R.id.rv_analysis)) > 0);
        return tab;
    }

    @Test
    public void theTabShowsTheSectionsFromTheServer() {
        View tab = openTab(1);
        RecyclerView education = tab.findViewById(R.id.rv_education);
        assertEquals(10, count(education));
        assertTrue(rows(tab, education).get(0).contains("Reksa Dana Pasar Uang untuk Pemula"));
        assertEquals(4, count(tab.findViewById(R.id.rv_live_event)));
        assertTrue(titles(tab, tab.findViewById(R.id.rv_analysis)).contains("Analisis ICBP: Defensif di Pasar Turun"));
    }
}
