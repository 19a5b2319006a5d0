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

// Filter popup handling: rebuilds the filter lists and the filter labels from the stored
// selections, either restoring the applied selections or applying the current ones.
public class v3AnalysisActivity extends BaseActivity implements v3MultiClickListener {

    private LinearLayout layoutFilterPopUp;

    private LinearLayout layoutInstrument;
    private TextView txtInstrument;
    private ImageView imgInstrument;
    private RecyclerView recyclerViewV3Instrument;
    private v3InstrumentAdapter mAdapterV3Instrument;
    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private LinearLayout layoutInstrumentChecklistPopUp;
    private RecyclerView recyclerViewV3InstrumentChecklist;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();

    private LinearLayout layoutJenisKonten;
    private TextView txtJenisKonten;
    private ImageView imgJenisKonten;
    private RecyclerView recyclerViewV3JenisKonten;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private LinearLayout layoutJenisKontenChecklistPopUp;
    private RecyclerView recyclerViewV3JenisKontenChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();

    private LinearLayout layoutTema;
    private TextView txtTema;
    private ImageView imgTema;
    private RecyclerView recyclerViewV3Tema;
    private v3TemaAdapter mAdapterV3Tema;
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();
    private LinearLayout layoutTemaChecklistPopUp;
    private RecyclerView recyclerViewV3TemaChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();

    private EditText txtSearchActive;

    // Selections currently shown in the popups
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();

    // Applied selections
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    /**
     * These working active values are copied to the *Apply fields only by dataPopUpApply.
     */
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

    /**
     * These are working label texts. "" and "All" both count as no selection when the filter
     * buttons are labelled.
     */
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
     * Each position is passed to both the chip adapter and the checklist adapter of its category,
     * so both lists start from the same value. They are boxed Integers and are passed on
     * unchanged, including when null.
     */
    private Integer position_active_instrument;
    private Integer position_active_jenis_konten;
    private Integer position_active_tema;

    /**
     * Discards edits made since the last apply. Each working selection list and label text is
     * reset from its applied counterpart, then every list is redrawn and all popups are hidden.
     * The filter button labels are not touched here, so they keep showing the last applied state.
     */
    private void dataChecklistPopUpFree() {
        // Clearing before copying makes the working list match the applied one exactly. For
        // example, applied [3, 7] and working [3, 7, 9] after 9 was ticked gives working [3, 7]
        // again.
        integerV3InstrumentArrayList.clear();
        // Copying element by element keeps the working and applied lists as separate objects, so
        // later taps in the popup cannot change the applied selection.
        for (Integer id : integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(id);
        }

        integerV3JenisKontenArrayList.clear();
        for (Integer id : integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(id);
        }

        integerV3TemaArrayList.clear();
        for (Integer id : integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(id);
        }

        integerV3InstrumentChecklistArrayList.clear();
        for (Integer id : integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(id);
        }

        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer id : integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(id);
        }

        integerV3TemaChecklistArrayList.clear();
        for (Integer id : integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(id);
        }

        // Text
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        // Instrument
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerInstrument = new FlexboxLayoutManager(getApplicationContext());
        // Row direction lays the chips out side by side.
        flexboxLayoutManagerInstrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerInstrument);
        // Each adapter is built only after the lists above are reset, so its rows are drawn from
        // the restored selections. A new adapter is set rather than updating the old one.
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        // Jenis Konten
        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerJenisKonten = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerJenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerJenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        // Tema
        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerTema = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerTema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerTema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        // Instrument Checklist
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        // The checklist variants use a plain vertical list, unlike the flex rows used for the
        // chips.
        LinearLayoutManager linearLayoutManagerInstrumentChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerInstrumentChecklist);
        // With nested scrolling off, this list does not take scroll gestures for itself and leaves
        // scrolling to the enclosing view.
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        // Jenis Konten Checklist
        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerJenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerJenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        // Tema Checklist
        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerTemaChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerTemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // Every popup is hidden, not only the one that was open, so no checklist popup stays
        // visible after closing.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        // The search field becomes editable again once no popup is showing.
        txtSearchActive.setEnabled(true);
    }

    /**
     * Commits the working state: selection lists, label texts and active values are copied into
     * their applied counterparts. The lists are then redrawn, the three filter buttons are
     * relabelled and all popups are hidden.
     */
    private void dataPopUpApply() {
        // The applied list is cleared first so ids from an earlier apply do not pile up as
        // duplicates. The element copy means later edits to the working list stay out of the
        // applied one until the next apply.
        integerV3InstrumentApplyArrayList.clear();
        for (Integer id : integerV3InstrumentArrayList) {
            integerV3InstrumentApplyArrayList.add(id);
        }

        integerV3JenisKontenApplyArrayList.clear();
        for (Integer id : integerV3JenisKontenArrayList) {
            integerV3JenisKontenApplyArrayList.add(id);
        }

        integerV3TemaApplyArrayList.clear();
        for (Integer id : integerV3TemaArrayList) {
            integerV3TemaApplyArrayList.add(id);
        }

        integerV3InstrumentChecklistApplyArrayList.clear();
        for (Integer id : integerV3InstrumentChecklistArrayList) {
            integerV3InstrumentChecklistApplyArrayList.add(id);
        }

        integerV3JenisKontenChecklistApplyArrayList.clear();
        for (Integer id : integerV3JenisKontenChecklistArrayList) {
            integerV3JenisKontenChecklistApplyArrayList.add(id);
        }

        integerV3TemaChecklistApplyArrayList.clear();
        for (Integer id : integerV3TemaChecklistArrayList) {
            integerV3TemaChecklistApplyArrayList.add(id);
        }

        // Text
        instrumentActiveTextApply = instrumentActiveText;
        jenisKontenActiveTextApply = jenisKontenActiveText;
        temaActiveTextApply = temaActiveText;
        instrumentChecklistActiveTextApply = instrumentChecklistActiveText;
        jenisKontenChecklistActiveTextApply = jenisKontenChecklistActiveText;
        temaChecklistActiveTextApply = temaChecklistActiveText;

        // Active values
        instrumentActiveApply = instrumentActive;
        jenisKontenActiveApply = jenisKontenActive;
        temaActiveApply = temaActive;
        instrumentChecklistActiveApply = instrumentChecklistActive;
        jenisKontenChecklistActiveApply = jenisKontenChecklistActive;
        temaChecklistActiveApply = temaChecklistActive;


        // Instrument
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        // The working lists are not changed in this method, so the rebuilt adapters redraw the
        // same selections with fresh adapters.
        FlexboxLayoutManager flexboxLayoutManagerInstrument = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerInstrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerInstrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        // Jenis Konten
        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerJenisKonten = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerJenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerJenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        // Tema
        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerTema = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerTema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerTema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        // Instrument Checklist
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerInstrumentChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerInstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        // Jenis Konten Checklist
        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerJenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerJenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        // Tema Checklist
        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerTemaChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerTemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // Apply ke tombol
        if (!instrumentActiveTextApply.equals("") && !instrumentActiveTextApply.equals("All")) {
            txtInstrument.setText(instrumentActiveTextApply);
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        } else {
            // This is the default label shown when the category has no active filter.
            txtInstrument.setText("Instrument");
            txtInstrument.setTextColor(Color.parseColor("#777777"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            imgInstrument.setColorFilter(Color.parseColor("#777777"));
        }

        // The same rule applies to the content-type button: "" or "All" shows the default label,
        // and anything else shows the applied text.
        if (!jenisKontenActiveTextApply.equals("") && !jenisKontenActiveTextApply.equals("All")) {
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

        // Only the three chip categories relabel buttons. The checklist texts are stored above but
        // not shown on any button here.
        if (!temaActiveTextApply.equals("") && !temaActiveTextApply.equals("All")) {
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

        // All popups are hidden here too, so the screen ends the same way whether the user applies
        // or discards.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        txtSearchActive.setEnabled(true);
    }
}
