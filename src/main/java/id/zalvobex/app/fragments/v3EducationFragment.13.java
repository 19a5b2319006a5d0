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
 * Filter screen with three categories: Instrument, Jenis Konten and Tema. Each has a chip list and
 * a checklist popup. Every selection exists twice: a working copy the popups edit, and an "Apply"
 * copy holding the last committed state. dataPopUpApply commits working to Apply;
 * dataChecklistPopUpFree copies Apply back over working, dropping uncommitted edits.
 */
public class v3EducationFragment extends Fragment implements v3MultiClickListener {
    /**
     * Static, so every instance of this fragment shares one listener. It must be assigned before
     * either popup method runs, or the final LayoutDetailListener call throws a
     * NullPointerException.
     */
    private static LayoutDetailListener layoutDetailListener;
    private ImageView imgInstrument;
    private ImageView imgJenisKonten;
    private ImageView imgTema;
    private LinearLayout layoutFilterPopUp;
    private LinearLayout layoutInstrument;
    private LinearLayout layoutInstrumentChecklistPopUp;
    private LinearLayout layoutJenisKonten;
    private LinearLayout layoutJenisKontenChecklistPopUp;
    private LinearLayout layoutTema;
    private LinearLayout layoutTemaChecklistPopUp;
    private TextView txtInstrument;
    private TextView txtJenisKonten;
    private EditText txtSearchActive;
    private TextView txtTema;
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
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private RecyclerView recyclerViewV3TemaChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();
    private String instrumentActive;
    private String jenisKontenActive;
    private String temaActive;
    private String instrumentChecklistActive;
    private String jenisKontenChecklistActive;
    private String temaChecklistActive;
    private String instrumentActiveApply;
    private String jenisKontenActiveApply;
    private String temaActiveApply;
    private String instrumentChecklistActiveApply;
    private String jenisKontenChecklistActiveApply;
    private String temaChecklistActiveApply;
    private String instrumentActiveText;
    private String jenisKontenActiveText;
    private String temaActiveText;
    private String instrumentChecklistActiveText;
    private String jenisKontenChecklistActiveText;
    private String temaChecklistActiveText;
    private String instrumentActiveTextApply;
    private String jenisKontenActiveTextApply;
    private String temaActiveTextApply;
    private String instrumentChecklistActiveTextApply;
    private String jenisKontenChecklistActiveTextApply;
    private String temaChecklistActiveTextApply;

    /**
     * Passed to both the chip adapter and the checklist adapter of the same category, so both see
     * the same active position.
     */
    private Integer position_active_instrument;
    private Integer position_active_jenis_konten;
    private Integer position_active_tema;

    /**
     * Cancels the popup by resetting the working selections to the last applied ones. The header
     * labels are not touched here; only dataPopUpApply writes them, so they still show the applied
     * state. Only the ...ActiveText strings are restored from their Apply copies; instrumentActive
     * and its siblings keep their edited values.
     */
    private void dataChecklistPopUpFree() {
        // Clear and refill, not reassignment, so the working and Apply lists stay separate
        // objects. Aliasing them would make later popup edits change the committed state too. A
        // shallow copy is enough because Integer is immutable.
        integerV3InstrumentArrayList.clear();
        for (Integer item : integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(item);
        }

        integerV3JenisKontenArrayList.clear();
        for (Integer item1 : integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(item1);
        }

        integerV3TemaArrayList.clear();
        for (Integer item2 : integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(item2);
        }

        integerV3InstrumentChecklistArrayList.clear();
        for (Integer item3 : integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(item3);
        }

        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer item4 : integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(item4);
        }

        integerV3TemaChecklistArrayList.clear();
        for (Integer item5 : integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(item5);
        }

        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        // Adapters are rebuilt, not just notified, so each reads the restored lists and positions
        // from scratch. Every RecyclerView gets its own new LayoutManager because one
        // LayoutManager instance can be attached to only one RecyclerView.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument,getContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager2.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManager2);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager3 = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager3.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManager3);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument,getContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3InstrumentChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManagerV3InstrumentChecklist);
        // With nested scrolling off, the checklist does not dispatch nested scroll events to its
        // parent while it is dragged.
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten,getContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema,getContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3TemaChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(layoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // Closes the filter popup and all three checklist popups and re-enables the search field.
        // This happens last, after the lists and adapters are consistent again.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        txtSearchActive.setEnabled(true);
        layoutDetailListener.LayoutDetailListener(false, false);
    }

    /**
     * Commits the working selections as the applied filter, rebuilds every list, then restyles the
     * three header chips from the committed text.
     */
    private void dataPopUpApply() {
        // Same clear-and-refill copy as in dataChecklistPopUpFree, in the opposite direction. The
        // Apply lists keep their identity and never alias the working lists.
        integerV3InstrumentApplyArrayList.clear();
        for (Integer item : integerV3InstrumentArrayList) {
            integerV3InstrumentApplyArrayList.add(item);
        }

        integerV3JenisKontenApplyArrayList.clear();
        for (Integer item1 : integerV3JenisKontenArrayList) {
            integerV3JenisKontenApplyArrayList.add(item1);
        }

        integerV3TemaApplyArrayList.clear();
        for (Integer item2 : integerV3TemaArrayList) {
            integerV3TemaApplyArrayList.add(item2);
        }

        integerV3InstrumentChecklistApplyArrayList.clear();
        for (Integer item3 : integerV3InstrumentChecklistArrayList) {
            integerV3InstrumentChecklistApplyArrayList.add(item3);
        }

        integerV3JenisKontenChecklistApplyArrayList.clear();
        for (Integer item4 : integerV3JenisKontenChecklistArrayList) {
            integerV3JenisKontenChecklistApplyArrayList.add(item4);
        }

        integerV3TemaChecklistApplyArrayList.clear();
        for (Integer item5 : integerV3TemaChecklistArrayList) {
            integerV3TemaChecklistApplyArrayList.add(item5);
        }

        instrumentActiveTextApply = instrumentActiveText;
        jenisKontenActiveTextApply = jenisKontenActiveText;
        temaActiveTextApply = temaActiveText;
        instrumentChecklistActiveTextApply = instrumentChecklistActiveText;
        jenisKontenChecklistActiveTextApply = jenisKontenChecklistActiveText;
        temaChecklistActiveTextApply = temaChecklistActiveText;
        // The non-text active values are copied to their Apply fields only here;
        // dataChecklistPopUpFree never copies them back.
        instrumentActiveApply = instrumentActive;
        jenisKontenActiveApply = jenisKontenActive;
        temaActiveApply = temaActive;
        instrumentChecklistActiveApply = instrumentChecklistActive;
        jenisKontenChecklistActiveApply = jenisKontenChecklistActive;
        temaChecklistActiveApply = temaChecklistActive;

        // Rebuilt with the now-committed working lists, so chips and checklists show exactly what
        // was applied.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument,getContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager2.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManager2);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager3 = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager3.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManager3);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument,getContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3InstrumentChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManagerV3InstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten,getContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema,getContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3TemaChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(layoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // Calls equals on the committed text, so instrumentActiveText must be non-null by the time
        // Apply runs; the field has no initializer. Both "" and "All" mean no instrument filter:
        // the chip goes back to its default title with grey (#777777) unselected styling. Any
        // other value becomes the chip text, styled blue (#0074C9) with the selected border.
        if(!instrumentActiveTextApply.equals("") && !instrumentActiveTextApply.equals("All")){
            txtInstrument.setText(instrumentActiveTextApply);
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        }else {
            txtInstrument.setText("Instrument");
            txtInstrument.setTextColor(Color.parseColor("#777777"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            imgInstrument.setColorFilter(Color.parseColor("#777777"));
        }

        // Same rule as the Instrument chip: "" or "All" shows the default "Jenis Konten" title in
        // the unselected style. jenisKontenActiveText must not be null here.
        if(!jenisKontenActiveTextApply.equals("") && !jenisKontenActiveTextApply.equals("All")){
            txtJenisKonten.setText(jenisKontenActiveTextApply);
            txtJenisKonten.setTextColor(Color.parseColor("#0074C9"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_selected);
            imgJenisKonten.setColorFilter(Color.parseColor("#0074C9"));
        }else {
            txtJenisKonten.setText("Jenis Konten");
            txtJenisKonten.setTextColor(Color.parseColor("#777777"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
            imgJenisKonten.setColorFilter(Color.parseColor("#777777"));
        }

        // Same rule for Tema: "" or "All" shows the default "Tema" title in the unselected style.
        // temaActiveText must not be null here.
        if(!temaActiveTextApply.equals("") && !temaActiveTextApply.equals("All")){
            txtTema.setText(temaActiveTextApply);
            txtTema.setTextColor(Color.parseColor("#0074C9"));
            layoutTema.setBackgroundResource(R.drawable.card_border_selected);
            imgTema.setColorFilter(Color.parseColor("#0074C9"));
        }else {
            txtTema.setText("Tema");
            txtTema.setTextColor(Color.parseColor("#777777"));
            layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            imgTema.setColorFilter(Color.parseColor("#777777"));
        }

        // Closes the popups and re-enables search only after the headers are restyled, so the view
        // returns showing the new filter. The listener is notified with (false, false), the same
        // call made on cancel.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        txtSearchActive.setEnabled(true);
        layoutDetailListener.LayoutDetailListener(false, false);
    }
}
