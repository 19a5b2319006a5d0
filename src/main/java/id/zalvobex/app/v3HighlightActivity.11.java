package id.zalvobex.app;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import id.zalvobex.app.adapters.v3InstrumentAdapter;
import id.zalvobex.app.adapters.v3InstrumentChecklistAdapter;
import id.zalvobex.app.adapters.v3JenisKontenAdapter;
import id.zalvobex.app.adapters.v3JenisKontenChecklistAdapter;
import id.zalvobex.app.adapters.v3TemaAdapter;
import id.zalvobex.app.adapters.v3TemaChecklistAdapter;
import id.zalvobex.app.models.v3Instrument;
import id.zalvobex.app.models.v3JenisKonten;
import id.zalvobex.app.models.v3Tema;
import java.util.ArrayList;

/**
 * Keeps a working and an applied copy of the selections for three categories, each shown both as
 * chips and as a checklist. dataPopUp resets the working copy from the applied one.
 */
public class v3HighlightActivity extends BaseActivity implements v3MultiClickListener {

    private RecyclerView recyclerViewV3Instrument, recyclerViewV3JenisKonten, recyclerViewV3Tema;
    private RecyclerView recyclerViewV3InstrumentChecklist, recyclerViewV3JenisKontenChecklist, recyclerViewV3TemaChecklist;
    private v3InstrumentAdapter mAdapterV3Instrument;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3TemaAdapter mAdapterV3Tema;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;

    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();

    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();

    /**
     * These applied lists are the source dataPopUp copies from, so a selection made in the working
     * lists is lost on the next dataPopUp unless it was written here first.
     */
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    private String
            instrumentActive, jenisKontenActive, temaActive,
            instrumentChecklistActive, jenisKontenChecklistActive, temaChecklistActive,
            instrumentActiveApply, jenisKontenActiveApply, temaActiveApply,
            instrumentChecklistActiveApply, jenisKontenChecklistActiveApply, temaChecklistActiveApply,
            instrumentActiveText, jenisKontenActiveText, temaActiveText,
            instrumentChecklistActiveText, jenisKontenChecklistActiveText, temaChecklistActiveText,
            instrumentActiveTextApply, jenisKontenActiveTextApply, temaActiveTextApply,
            instrumentChecklistActiveTextApply, jenisKontenChecklistActiveTextApply, temaChecklistActiveTextApply;
    /**
     * The chip adapter and the checklist adapter of a category receive the same active position.
     */
    private Integer position_active_instrument, position_active_jenis_konten, position_active_tema;

    // Restores the applied selections and rebuilds all filter lists
    private void dataPopUp() {
        // The working lists are refilled in place rather than reassigned, so each keeps its own
        // identity and later edits to it never reach the applied list. Order and duplicates carry
        // over unchanged, and an empty applied list leaves the working list empty.
        integerV3InstrumentArrayList.clear();
        for (Integer i: integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(i);
        }
        integerV3JenisKontenArrayList.clear();
        for (Integer i: integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(i);
        }
        integerV3TemaArrayList.clear();
        for (Integer i: integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(i);
        }

        // The checklist selections are restored apart from the chip selections of the same
        // category, so the two views of a category can hold different sets.
        integerV3InstrumentChecklistArrayList.clear();
        for (Integer i: integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(i);
        }
        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer i: integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(i);
        }
        integerV3TemaChecklistArrayList.clear();
        for (Integer i: integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(i);
        }

        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        // Strings are immutable, so sharing the reference here is enough and later reassignment of
        // either field leaves the other unchanged.
        instrumentActive = instrumentActiveApply;
        jenisKontenActive = jenisKontenActiveApply ;
        temaActive = temaActiveApply;
        instrumentChecklistActive = instrumentChecklistActiveApply;
        jenisKontenChecklistActive = jenisKontenChecklistActiveApply;
        temaChecklistActive = temaChecklistActiveApply;

        // INSTRUMENT
        mAdapterV3Instrument =  new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        // Each call builds new adapters and layout managers, so any state held by the previous
        // adapters is dropped. The RecyclerView fields must already be assigned before this runs.
        FlexboxLayoutManager mLayoutManagerV3Instrument = new FlexboxLayoutManager(getApplicationContext());
        // ROW places the chips horizontally, one after another in a row.
        mLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(mLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        // JENIS KONTEN
        mAdapterV3JenisKonten =  new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager mLayoutManagerV3JenisKonten = new FlexboxLayoutManager(getApplicationContext());
        mLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(mLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        // TEMA
        mAdapterV3Tema =  new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager mLayoutManagerV3Tema = new FlexboxLayoutManager(getApplicationContext());
        mLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(mLayoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        // INSTRUMENT CHECKLIST
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        // Checklists are laid out vertically, one item per line, in normal order.
        RecyclerView.LayoutManager mLayoutManagerV3InstrumentChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(mLayoutManagerV3InstrumentChecklist);
        // Nested scrolling is turned off for each checklist, so the list does not take part in
        // nested scrolling with a scrolling parent.
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        // JENIS KONTEN CHECKLIST
        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        RecyclerView.LayoutManager mLayoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(mLayoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        // TEMA CHECKLIST
        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        RecyclerView.LayoutManager mLayoutManagerV3TemaChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(mLayoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
    }
}
