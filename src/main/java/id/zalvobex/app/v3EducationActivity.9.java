package id.zalvobex.app;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
 * Each filter keeps two copies of its state: working lists and texts that the pop-ups edit, and
 * *Apply copies of the last applied choice. Both methods below drop unapplied edits by copying the
 * *Apply state back over the working state.
 */
public class v3EducationActivity extends BaseActivity implements v3MultiClickListener {

    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();
    /**
     * The working selection lists are handed to the adapters, so the adapters built below see
     * whatever these lists hold.
     */
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();
    /**
     * Applied selections are kept in separate list objects from the working ones, so edits in an
     * open pop-up leave them unchanged until they are copied over.
     */
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    private String instrumentActiveText, jenisKontenActiveText, temaActiveText, instrumentChecklistActiveText, jenisKontenChecklistActiveText, temaChecklistActiveText;
    private String instrumentActiveTextApply, jenisKontenActiveTextApply, temaActiveTextApply, instrumentChecklistActiveTextApply, jenisKontenChecklistActiveTextApply, temaChecklistActiveTextApply;
    /**
     * Each position is shared by a chip adapter and its checklist adapter, so both start from the
     * same active position.
     */
    private Integer position_active_instrument, position_active_jenis_konten, position_active_tema;

    private LinearLayout layoutFilterPopUp, layoutInstrumentChecklistPopUp, layoutJenisKontenChecklistPopUp, layoutTemaChecklistPopUp;
    private TextView txtInstrument, txtJenisKonten, txtTema;
    private LinearLayout layoutInstrument, layoutJenisKonten, layoutTema;
    private ImageView imgInstrument, imgJenisKonten, imgTema;
    private RecyclerView recyclerViewV3Instrument, recyclerViewV3JenisKonten, recyclerViewV3Tema;
    private RecyclerView recyclerViewV3InstrumentChecklist, recyclerViewV3JenisKontenChecklist, recyclerViewV3TemaChecklist;
    private EditText txtSearchActive;
    private v3InstrumentAdapter mAdapterV3Instrument;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private v3TemaAdapter mAdapterV3Tema;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;

    // Restores the selections from the applied values, rebuilds the filter adapters,
    // updates the filter chips and closes all pop-ups.
    private void dataPopUpFree() {
        // Copying element by element keeps the working and applied lists as separate objects.
        // Assigning the *Apply list here instead would make later pop-up edits change the applied
        // selection too. An empty applied list leaves the working list empty.
        integerV3InstrumentArrayList.clear();
        for (Integer value : integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(value);
        }

        integerV3JenisKontenArrayList.clear();
        for (Integer value : integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(value);
        }

        integerV3TemaArrayList.clear();
        for (Integer value : integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(value);
        }

        integerV3InstrumentChecklistArrayList.clear();
        for (Integer value : integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(value);
        }

        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer value : integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(value);
        }

        integerV3TemaChecklistArrayList.clear();
        for (Integer value : integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(value);
        }

        // Strings are immutable, so sharing the applied text object here is enough.
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        // Adapters are rebuilt only after all working lists and texts are restored, so every list
        // shows the restored selection rather than the edits being dropped.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        // Each RecyclerView gets its own new layout manager, because one LayoutManager cannot be
        // attached to two RecyclerViews at once.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
        // ROW direction lays the items out side by side, wrapping onto new lines as needed.
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManager2.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManager2);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager3 = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManager3.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManager3);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerChecklist);
        // Nested scrolling is turned off, so this list does not take part in nested scrolling with
        // an enclosing scrolling view.
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerChecklist2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerChecklist2);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerChecklist3 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerChecklist3);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // An empty text or "All" counts as no filter, and the chip shows its default label in the
        // grey style. Any other text is shown on the chip in the highlighted style. The applied
        // text must not be null here, because calling equals on null throws NullPointerException.
        // The same rule holds for the two chips below.
        if(!instrumentActiveTextApply.equals("") && !instrumentActiveTextApply.equals("All")) {
            txtInstrument.setText(instrumentActiveTextApply);
            // The text colour and the icon tint use the same colour, so the selected state looks
            // the same across all three chips.
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        } else {
            // The default label is a fixed string here, not a string resource.
            txtInstrument.setText("Instrument");
            txtInstrument.setTextColor(Color.parseColor("#777777"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            imgInstrument.setColorFilter(Color.parseColor("#777777"));
        }

        if(!jenisKontenActiveTextApply.equals("") && !jenisKontenActiveTextApply.equals("All")) {
            txtJenisKonten.setText(jenisKontenActiveTextApply);
            txtJenisKonten.setTextColor(Color.parseColor("#0074C9"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_selected);
            imgJenisKonten.setColorFilter(Color.parseColor("#0074C9"));
        } else {
            txtJenisKonten.setText("Jenis Konten");
            txtJenisKonten.setTextColor(Color.parseColor("#777777"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
            imgJenisKonten.setColorFilter(Color.parseColor("#777777"));
        }

        if(!temaActiveTextApply.equals("") && !temaActiveTextApply.equals("All")) {
            txtTema.setText(temaActiveTextApply);
            txtTema.setTextColor(Color.parseColor("#0074C9"));
            layoutTema.setBackgroundResource(R.drawable.card_border_selected);
            imgTema.setColorFilter(Color.parseColor("#0074C9"));
        } else {
            txtTema.setText("Tema");
            txtTema.setTextColor(Color.parseColor("#777777"));
            layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            imgTema.setColorFilter(Color.parseColor("#777777"));
        }

        // All four pop-ups are hidden, whichever one was open, so this is a safe way to close any
        // of them.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        // The search field is enabled again in every case once the pop-ups are closed.
        txtSearchActive.setEnabled(true);
    }

    // Same as dataPopUpFree, but leaves the filter chips as they are.
    private void dataChecklistPopUpFree() {
        // Same restore order as dataPopUpFree: copy the lists, then the texts, then rebuild the
        // adapters. Separate copies keep the applied lists safe from later edits.
        integerV3InstrumentArrayList.clear();
        for (Integer value : integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(value);
        }

        integerV3JenisKontenArrayList.clear();
        for (Integer value : integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(value);
        }

        integerV3TemaArrayList.clear();
        for (Integer value : integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(value);
        }

        integerV3InstrumentChecklistArrayList.clear();
        for (Integer value : integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(value);
        }

        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer value : integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(value);
        }

        integerV3TemaChecklistArrayList.clear();
        for (Integer value : integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(value);
        }

        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        // New adapters bound to the restored lists replace the old ones, so checkmarks toggled in
        // the closed pop-up are not shown again.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManager2.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManager2);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager3 = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManager3.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManager3);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        // The checklist adapters use the same active positions as the chip adapters above, keeping
        // the two views of each filter in step.
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerChecklist2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerChecklist2);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerChecklist3 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerChecklist3);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // Closing every pop-up and enabling search matches the end of dataPopUpFree, so either
        // method leaves the screen in the same closed state.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        txtSearchActive.setEnabled(true);
    }
}
