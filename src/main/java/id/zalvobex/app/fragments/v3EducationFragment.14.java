package id.zalvobex.app.fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.R;
import id.zalvobex.app.adapters.v3InstrumentAdapter;
import id.zalvobex.app.adapters.v3InstrumentChecklistAdapter;
import id.zalvobex.app.adapters.v3JenisKontenAdapter;
import id.zalvobex.app.adapters.v3JenisKontenChecklistAdapter;
import id.zalvobex.app.adapters.v3TemaAdapter;
import id.zalvobex.app.adapters.v3TemaChecklistAdapter;
import id.zalvobex.app.models.v3Instrument;
import id.zalvobex.app.models.v3JenisKonten;
import id.zalvobex.app.models.v3Tema;
import id.zalvobex.app.v3MultiClickListener;
import java.util.ArrayList;

/**
 * Has three filter categories: Instrument, Jenis Konten and Tema. Each category has a flex chip
 * row and a checklist popup. Each also keeps a working selection and an Apply snapshot, so edits
 * in the popups can be committed or thrown away.
 */
public class v3EducationFragment extends Fragment implements v3MultiClickListener {

    /**
     * Static, so every instance of this fragment shares one listener and the last one assigned
     * wins.
     */
    private static LayoutDetailListener layoutDetailListener;
    private TextView txtInstrument, txtJenisKonten, txtTema;
    private LinearLayout layoutFilterPopUp,
            layoutInstrument, layoutJenisKonten, layoutTema,
            layoutInstrumentChecklistPopUp,
            layoutJenisKontenChecklistPopUp,
            layoutTemaChecklistPopUp;
    private EditText txtSearchActive;
    private ImageView imgTema, imgInstrument, imgJenisKonten;
    private RecyclerView recyclerViewV3Instrument, recyclerViewV3JenisKonten, recyclerViewV3Tema,
            recyclerViewV3InstrumentChecklist, recyclerViewV3JenisKontenChecklist, recyclerViewV3TemaChecklist;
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
    /**
     * Working selections, changed through the adapters while the popups are open. The ...Apply
     * lists below hold the last committed copy.
     */
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();
    /**
     * Committed snapshots. They are written only by dataChecklistPopUpApply and read back by
     * dataPopUp.
     */
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();
    /**
     * Each value comes in a working form and an ...Apply form, paired the same way as the
     * selection lists, and the ...Text values feed the chip labels.
     */
    private String instrumentActive, jenisKontenActive, temaActive, instrumentChecklistActive, jenisKontenChecklistActive,
            temaChecklistActive, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply,
            instrumentChecklistActiveApply, jenisKontenChecklistActiveApply, temaChecklistActiveApply,
            instrumentActiveText, jenisKontenActiveText, temaActiveText, instrumentChecklistActiveText,
            jenisKontenChecklistActiveText, temaChecklistActiveText, instrumentActiveTextApply, jenisKontenActiveTextApply, temaActiveTextApply,
            instrumentChecklistActiveTextApply, jenisKontenChecklistActiveTextApply, temaChecklistActiveTextApply;
    private Integer position_active_instrument, position_active_jenis_konten, position_active_tema;

    /**
     * Commits the working filter state. It copies every working selection list and text into its
     * Apply snapshot, rebuilds all six adapters from the working lists, restyles the three filter
     * chips from the committed checklist text, closes the popups and notifies the listener.
     * dataPopUp does the reverse and restores the working state from these snapshots.
     */
    private void dataChecklistPopUpApply() {
        integerV3InstrumentApplyArrayList.clear();
        // Elements are copied instead of assigning the list so the snapshot stays a separate
        // object. If both fields pointed at one list, later edits to the working list would also
        // change the snapshot, and dataPopUp would have nothing to restore.
        for(Integer integer : integerV3InstrumentArrayList) integerV3InstrumentApplyArrayList.add(integer);

        integerV3JenisKontenApplyArrayList.clear();
        for(Integer integer : integerV3JenisKontenArrayList) integerV3JenisKontenApplyArrayList.add(integer);

        integerV3TemaApplyArrayList.clear();
        for(Integer integer : integerV3TemaArrayList) integerV3TemaApplyArrayList.add(integer);

        integerV3InstrumentChecklistApplyArrayList.clear();
        for(Integer integer : integerV3InstrumentChecklistArrayList) integerV3InstrumentChecklistApplyArrayList.add(integer);

        integerV3JenisKontenChecklistApplyArrayList.clear();
        for(Integer integer : integerV3JenisKontenChecklistArrayList) integerV3JenisKontenChecklistApplyArrayList.add(integer);

        integerV3TemaChecklistApplyArrayList.clear();
        for(Integer integer : integerV3TemaChecklistArrayList) integerV3TemaChecklistApplyArrayList.add(integer);

        // Strings are immutable, so plain assignment is enough for a snapshot here, unlike the
        // lists above.
        instrumentActiveTextApply = instrumentActiveText;
        jenisKontenActiveTextApply = jenisKontenActiveText;
        temaActiveTextApply = temaActiveText;
        instrumentChecklistActiveTextApply = instrumentChecklistActiveText;
        jenisKontenChecklistActiveTextApply = jenisKontenChecklistActiveText;
        temaChecklistActiveTextApply = temaChecklistActiveText;

        instrumentActiveApply = instrumentActive;
        jenisKontenActiveApply = jenisKontenActive;
        temaActiveApply = temaActive;
        instrumentChecklistActiveApply = instrumentChecklistActive;
        jenisKontenChecklistActiveApply = jenisKontenChecklistActive;
        temaChecklistActiveApply = temaChecklistActive;

        // The chip adapter and checklist adapter of a category share one position_active_* value
        // but get separate item and selection lists. Every adapter reports clicks back through
        // v3MultiClicked on this fragment.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        // Each RecyclerView gets a fresh layout manager because one manager cannot be attached to
        // two RecyclerViews. ROW direction lays chips out left to right and lets them wrap onto
        // new lines.
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(getContext());
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3JenisKonten = new FlexboxLayoutManager(getContext());
        flexboxLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Tema = new FlexboxLayoutManager(getContext());
        flexboxLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3InstrumentChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerV3InstrumentChecklist);
        // Nested scrolling is turned off for the vertical checklist lists, so they do not take
        // part in nested scrolling with an enclosing scrolling parent.
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3TemaChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // The Apply texts must be non-null by the first call, since equals is called on them
        // directly. An empty text or "All" means no filter, so the chip falls back to its fixed
        // label and unselected style. For example, "All" shows the label "Instrument" with
        // unselected styling. Chips read the checklist texts, not the chip-row texts.
        if (!instrumentChecklistActiveTextApply.equals("") && !instrumentChecklistActiveTextApply.equals("All")){
            txtInstrument.setText(instrumentChecklistActiveTextApply);
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        }
        else{
            txtInstrument.setText("Instrument");
            txtInstrument.setTextColor(Color.parseColor("#777777"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            imgInstrument.setColorFilter(Color.parseColor("#777777"));
        }

        if (!jenisKontenChecklistActiveTextApply.equals("") && !jenisKontenChecklistActiveTextApply.equals("All")){
            txtJenisKonten.setText(jenisKontenChecklistActiveTextApply);
            txtJenisKonten.setTextColor(Color.parseColor("#0074C9"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_selected);
            imgJenisKonten.setColorFilter(Color.parseColor("#0074C9"));
        }
        else{
            txtJenisKonten.setText("Jenis Konten");
            txtJenisKonten.setTextColor(Color.parseColor("#777777"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
            imgJenisKonten.setColorFilter(Color.parseColor("#777777"));
        }

        if (!temaChecklistActiveTextApply.equals("") && !temaChecklistActiveTextApply.equals("All")){
            txtTema.setText(temaChecklistActiveTextApply);
            txtTema.setTextColor(Color.parseColor("#0074C9"));
            layoutTema.setBackgroundResource(R.drawable.card_border_selected);
            imgTema.setColorFilter(Color.parseColor("#0074C9"));
        }
        else{
            txtTema.setText("Tema");
            txtTema.setTextColor(Color.parseColor("#777777"));
            layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            imgTema.setColorFilter(Color.parseColor("#777777"));
        }

        // All popups close together, so the filter overlay and any open checklist are hidden no
        // matter which one led to the apply.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        // Search is enabled again once the popups are closed.
        txtSearchActive.setEnabled(true);
        // This goes through the static listener, so it must be set before this method runs, or the
        // call throws NullPointerException.
        layoutDetailListener.LayoutDetailListener(false, false);
    }

    /**
     * Discards uncommitted popup edits. It restores the working lists, texts and active values
     * from the Apply snapshots, then rebuilds the six adapters so they show the restored
     * selections. Chip styling and popup visibility are not changed here.
     */
    private void dataPopUp() {
        integerV3InstrumentArrayList.clear();
        // Restoring must finish before the adapters below are built. Each adapter receives the
        // working list and would otherwise show the selection from before the restore.
        for(Integer integer : integerV3InstrumentApplyArrayList) integerV3InstrumentArrayList.add(integer);

        integerV3JenisKontenArrayList.clear();
        for(Integer integer : integerV3JenisKontenApplyArrayList) integerV3JenisKontenArrayList.add(integer);

        integerV3TemaArrayList.clear();
        for(Integer integer : integerV3TemaApplyArrayList) integerV3TemaArrayList.add(integer);

        integerV3InstrumentChecklistArrayList.clear();
        for(Integer integer : integerV3InstrumentChecklistApplyArrayList) integerV3InstrumentChecklistArrayList.add(integer);

        integerV3JenisKontenChecklistArrayList.clear();
        for(Integer integer : integerV3JenisKontenChecklistApplyArrayList) integerV3JenisKontenChecklistArrayList.add(integer);

        integerV3TemaChecklistArrayList.clear();
        for(Integer integer : integerV3TemaChecklistApplyArrayList) integerV3TemaChecklistArrayList.add(integer);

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

        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(getContext());
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3JenisKonten = new FlexboxLayoutManager(getContext());
        flexboxLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Tema = new FlexboxLayoutManager(getContext());
        flexboxLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3InstrumentChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerV3InstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3TemaChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
    }

}
