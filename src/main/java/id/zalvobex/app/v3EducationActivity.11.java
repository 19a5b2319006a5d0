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
 * Education screen whose filter pop-up covers three categories: instrument, jenis konten and tema.
 * Each category is shown twice, as a tag list and as a checklist. Every selection is kept in two
 * copies: a working copy handed to the adapters, and an Apply copy that dataPopUp restores from.
 */
public class v3EducationActivity extends BaseActivity implements v3MultiClickListener {

    private RecyclerView recyclerViewV3Instrument;
    private v3InstrumentAdapter mAdapterV3Instrument;
    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();

    private RecyclerView recyclerViewV3JenisKonten;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();

    private RecyclerView recyclerViewV3Tema;
    private v3TemaAdapter mAdapterV3Tema;
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();


    private RecyclerView recyclerViewV3InstrumentChecklist;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();

    private RecyclerView recyclerViewV3JenisKontenChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();

    private RecyclerView recyclerViewV3TemaChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();


    /**
     * Working index lists, passed to the adapters below. Their contents are replaced from the
     * Apply lists each time dataPopUp runs.
     */
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();


    /**
     * Apply lists are only read here. Elements are copied into new entries rather than the list
     * being shared, so later changes to the working lists leave these untouched.
     */
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    /**
     * The same working/Apply split holds for the string state; each working field is overwritten
     * from its Apply twin in dataPopUp.
     */
    private String instrumentActive, jenisKontenActive, temaActive, instrumentChecklistActive, jenisKontenChecklistActive, temaChecklistActive;
    private String instrumentActiveApply, jenisKontenActiveApply, temaActiveApply, instrumentChecklistActiveApply, jenisKontenChecklistActiveApply, temaChecklistActiveApply;

    private String instrumentActiveText, jenisKontenActiveText, temaActiveText, instrumentChecklistActiveText, jenisKontenChecklistActiveText, temaChecklistActiveText;
    private String instrumentActiveTextApply, jenisKontenActiveTextApply, temaActiveTextApply, instrumentChecklistActiveTextApply, jenisKontenChecklistActiveTextApply, temaChecklistActiveTextApply;
    /**
     * Each position is passed to both the tag adapter and the checklist adapter of the same
     * category.
     */
    private Integer position_active_instrument, position_active_jenis_konten, position_active_tema;

    // Restores the last applied selections and rebuilds the filter lists of the pop-up.
    private void dataPopUp(){
        // Clearing first keeps repeated openings from piling up indexes. With Apply [2, 5], two
        // runs without clear() would leave [2, 5, 2, 5]. If an Apply list is empty, the working
        // list ends up empty.
        integerV3InstrumentArrayList.clear();
        for (Integer index: integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(index);
        }
        integerV3JenisKontenArrayList.clear();
        for (Integer index: integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(index);
        }
        integerV3TemaArrayList.clear();
        for (Integer index: integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(index);
        }

        integerV3InstrumentChecklistArrayList.clear();
        for (Integer index: integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(index);
        }
        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer index: integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(index);
        }
        integerV3TemaChecklistArrayList.clear();
        for (Integer index: integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(index);
        }

        // Plain reference assignment is enough because String is immutable. A null Apply value is
        // copied as null.
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;

        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        instrumentActive = instrumentActiveApply;
        jenisKontenActive = jenisKontenActiveApply;
        temaActive = temaActiveApply;

        instrumentChecklistActive = instrumentChecklistActiveApply;
        jenisKontenChecklistActive = jenisKontenChecklistActiveApply;
        temaChecklistActive = temaChecklistActiveApply;

        // Adapters are rebuilt on every call so each opening starts from the restored lists, not
        // from the state of the previous adapter. `this` receives their clicks as
        // v3MultiClickListener.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList,this);
        // Each RecyclerView gets its own layout manager. RecyclerView rejects a LayoutManager that
        // is already attached to another view.
        FlexboxLayoutManager layoutManagerTag = new FlexboxLayoutManager(getApplicationContext());
        // ROW lays tags out left to right, and FlexboxLayoutManager wraps them onto new lines by
        // default.
        layoutManagerTag.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(layoutManagerTag);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList,this);
        FlexboxLayoutManager layoutManagerTag1 = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerTag1.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(layoutManagerTag1);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList,this);
        FlexboxLayoutManager layoutManagerTag2 = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerTag2.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(layoutManagerTag2);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);


        // The checklist uses its own list, v3InstrumentChecklistArrayList, but shares
        // position_active_instrument with the tag adapter above.
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList,integerV3InstrumentChecklistArrayList, this);
        RecyclerView.LayoutManager layoutManager3 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManager3);
        // Nested scrolling is turned off for the checklists so they do not take part in nested
        // scrolling with an enclosing scrolling parent.
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList,integerV3JenisKontenChecklistArrayList, this);
        RecyclerView.LayoutManager layoutManager4 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManager4);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList,integerV3TemaChecklistArrayList, this);
        RecyclerView.LayoutManager layoutManager5 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(layoutManager5);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

    }

}
