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
 * Keeps two copies of the filter state. The working copy changes while a pop up is open, and the
 * Apply copy is written by dataChecklistPopUpApply. dataPopUp copies the Apply state back, so
 * pending choices that were never applied are discarded.
 */
public class v3LiveEventActivity extends BaseActivity implements v3MultiClickListener {

    private LinearLayout layoutFilterPopUp, layoutInstrumentChecklistPopUp, layoutJenisKontenChecklistPopUp, layoutTemaChecklistPopUp, layoutInstrument, layoutJenisKonten, layoutTema;
    private RecyclerView recyclerViewV3Instrument, recyclerViewV3JenisKonten, recyclerViewV3Tema, recyclerViewV3InstrumentChecklist, recyclerViewV3JenisKontenChecklist, recyclerViewV3TemaChecklist;
    private TextView txtInstrument, txtJenisKonten, txtTema;
    private EditText txtSearchActive;
    private ImageView imgInstrument, imgJenisKonten, imgTema;

    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();

    /**
     * These are the working selection lists handed to the adapters. Each one has an Apply twin
     * below that holds the contents last committed.
     */
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();

    /**
     * These are the applied copies, written by dataChecklistPopUpApply and read back by dataPopUp.
     */
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    /**
     * Each active value has an Apply twin. Both methods copy all twelve pairs in the same
     * direction as the lists.
     */
    private String instrumentActive, jenisKontenActive, temaActive, instrumentChecklistActive, jenisKontenChecklistActive, temaChecklistActive, instrumentActiveApply,
            jenisKontenActiveApply, temaActiveApply, instrumentChecklistActiveApply, jenisKontenChecklistActiveApply, temaChecklistActiveApply;
    private String instrumentActiveText, jenisKontenActiveText, temaActiveText, instrumentChecklistActiveText, jenisKontenChecklistActiveText, temaChecklistActiveText,
            instrumentActiveTextApply, jenisKontenActiveTextApply, temaActiveTextApply, instrumentChecklistActiveTextApply, jenisKontenChecklistActiveTextApply, temaChecklistActiveTextApply;
    private v3InstrumentAdapter mAdapterV3Instrument;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3TemaAdapter mAdapterV3Tema;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;

    /**
     * Each category has one position, shared by its capsule adapter and its checklist adapter.
     */
    private Integer position_active_instrument, position_active_jenis_konten, position_active_tema;

    // simpan pilihan filter yang sedang aktif sebagai pilihan yang diterapkan, lalu tutup pop up
    private void dataChecklistPopUpApply() {
        // The working lists are cleared and refilled rather than reassigned, so each Apply list
        // stays a separate object and later edits to a working list do not reach it. For example,
        // applying [0, 2] and then adding 3 to the working list leaves the applied copy at [0, 2].
        integerV3InstrumentApplyArrayList.clear();
        for (Integer index : integerV3InstrumentArrayList) {
            integerV3InstrumentApplyArrayList.add(index);
        }
        integerV3JenisKontenApplyArrayList.clear();
        for (Integer index : integerV3JenisKontenArrayList) {
            integerV3JenisKontenApplyArrayList.add(index);
        }
        integerV3TemaApplyArrayList.clear();
        for (Integer index : integerV3TemaArrayList) {
            integerV3TemaApplyArrayList.add(index);
        }
        integerV3InstrumentChecklistApplyArrayList.clear();
        for (Integer index : integerV3InstrumentChecklistArrayList) {
            integerV3InstrumentChecklistApplyArrayList.add(index);
        }
        integerV3JenisKontenChecklistApplyArrayList.clear();
        for (Integer index : integerV3JenisKontenChecklistArrayList) {
            integerV3JenisKontenChecklistApplyArrayList.add(index);
        }
        integerV3TemaChecklistApplyArrayList.clear();
        for (Integer index : integerV3TemaChecklistArrayList) {
            integerV3TemaChecklistApplyArrayList.add(index);
        }
        // Strings are immutable, so plain assignment is enough to snapshot them.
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

        //update item instrument
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        // The adapter is rebuilt after the copy above, so it starts from the committed selection.
        // It is given the working list, not the Apply copy, so the Apply copy keeps its own
        // contents.
        FlexboxLayoutManager layoutManagerInstrument = new FlexboxLayoutManager(getApplicationContext());
        // With FlexboxLayoutManager, ROW places items left to right and wraps them onto new lines
        // as capsules.
        layoutManagerInstrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(layoutManagerInstrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        //update item jenis konten
        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManagerJenisKonten = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerJenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(layoutManagerJenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        //update item tema
        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManagerTema = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerTema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(layoutManagerTema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        //update item checklist instrument
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerInstrumentChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManagerInstrumentChecklist);
        // The checklists are vertical lists with nested scrolling turned off, so this RecyclerView
        // does not dispatch nested scroll events to a scrolling parent.
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        //update item checklist jenis konten
        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerJenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManagerJenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        //update item checklist tema
        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerTemaChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(layoutManagerTemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // atur text dan warna text kapsul instrument berdasarkan active text checklist
        if (!instrumentChecklistActiveTextApply.equals("") && !instrumentChecklistActiveTextApply.equals("All")) {
            txtInstrument.setText(instrumentChecklistActiveTextApply);
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        } else {
            txtInstrument.setText("Instrument");
            txtInstrument.setTextColor(Color.parseColor("#777777"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            imgInstrument.setColorFilter(Color.parseColor("#777777"));
        }

        // atur text dan warna text kapsul jenis konten berdasarkan active text checklist
        if (!jenisKontenChecklistActiveTextApply.equals("") && !jenisKontenChecklistActiveTextApply.equals("All")) {
            txtJenisKonten.setText(jenisKontenChecklistActiveTextApply);
            txtJenisKonten.setTextColor(Color.parseColor("#0074C9"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_selected);
            imgJenisKonten.setColorFilter(Color.parseColor("#0074C9"));
        } else {
            txtJenisKonten.setText("Jenis Konten");
            txtJenisKonten.setTextColor(Color.parseColor("#777777"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
            imgJenisKonten.setColorFilter(Color.parseColor("#777777"));
        }

        // atur text dan warna text kapsul tema berdasarkan active text checklist
        if (!temaChecklistActiveTextApply.equals("") && !temaChecklistActiveTextApply.equals("All")) {
            txtTema.setText(temaChecklistActiveTextApply);
            txtTema.setTextColor(Color.parseColor("#0074C9"));
            layoutTema.setBackgroundResource(R.drawable.card_border_selected);
            imgTema.setColorFilter(Color.parseColor("#0074C9"));
        } else {
            txtTema.setText("Tema");
            txtTema.setTextColor(Color.parseColor("#777777"));
            layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            imgTema.setColorFilter(Color.parseColor("#777777"));
        }

        // Every pop up is hidden, not only the one in use, so applying from any of them leaves
        // none open.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        // The search input is enabled again only after the pop ups are hidden.
        txtSearchActive.setEnabled(true);
    }

    // kembalikan pilihan filter yang aktif ke pilihan yang terakhir diterapkan
    private void dataPopUp() {
        // This is the reverse of the copy in dataChecklistPopUpApply: the applied state overwrites
        // the working state. Because the copy goes element by element, the Apply lists remain
        // independent, so a second call restores the same values again.
        integerV3InstrumentArrayList.clear();
        for (Integer index : integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(index);
        }
        integerV3JenisKontenArrayList.clear();
        for (Integer index : integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(index);
        }
        integerV3TemaArrayList.clear();
        for (Integer index : integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(index);
        }
        integerV3InstrumentChecklistArrayList.clear();
        for (Integer index : integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(index);
        }
        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer index : integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(index);
        }
        integerV3TemaChecklistArrayList.clear();
        for (Integer index : integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(index);
        }
        // Unlike the apply path, this method does not update the capsule labels or the pop up
        // visibility.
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

        //update item instrument
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        // The adapters are recreated so their items reflect the restored selection rather than the
        // discarded one.
        FlexboxLayoutManager layoutManagerInstrument = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerInstrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(layoutManagerInstrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        //update item jenis konten
        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManagerJenisKonten = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerJenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(layoutManagerJenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        //update item tema
        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManagerTema = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerTema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(layoutManagerTema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        //update item checklist instrument
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerInstrumentChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManagerInstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        //update item checklist jenis konten
        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerJenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManagerJenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        //update item checklist tema
        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerTemaChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(layoutManagerTemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
    }

}
