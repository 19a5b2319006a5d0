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
 * Screen with three filters: instrument, jenis konten and tema. Each filter has a chip list and a
 * checklist. Each also keeps two sets of state: working values edited in the pop-ups, and Apply
 * values that hold the last committed choice. v3MultiClicked receives clicks from all six
 * adapters.
 */
public class v3LiveEventActivity extends BaseActivity
        implements v3MultiClickListener {

    private LinearLayout layoutFilterPopUp,layoutInstrumentChecklistPopUp,layoutJenisKontenChecklistPopUp,layoutTemaChecklistPopUp;

    private LinearLayout layoutInstrument,layoutJenisKonten,layoutTema;
    private TextView txtInstrument,txtJenisKonten,txtTema;

    private ImageView imgInstrument,imgJenisKonten,imgTema;

    private EditText txtSearchActive;

    private v3InstrumentAdapter mAdapterV3Instrument;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3TemaAdapter mAdapterV3Tema;

    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;

    private RecyclerView recyclerViewV3Instrument;
    private RecyclerView recyclerViewV3JenisKonten;
    private RecyclerView recyclerViewV3Tema;

    private RecyclerView recyclerViewV3InstrumentChecklist;
    private RecyclerView recyclerViewV3JenisKontenChecklist;
    private RecyclerView recyclerViewV3TemaChecklist;

    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();

    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();

    /**
     * Working selection indices for the chip lists, edited while a pop-up is open.
     */
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();

    /**
     * Working selection indices for the checklist lists.
     */
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();

    /**
     * Snapshots written by dataPopUpApply; dataChecklistPopUpFree copies them back to undo edits
     * that were not applied.
     */
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    private String instrumentActive,jenisKontenActive,temaActive;
    private String instrumentChecklistActive,jenisKontenChecklistActive,temaChecklistActive;

    /**
     * Committed copies of the *Active strings, written in dataPopUpApply.
     */
    private String instrumentActiveApply,jenisKontenActiveApply,temaActiveApply;
    private String instrumentChecklistActiveApply,jenisKontenChecklistActiveApply,temaChecklistActiveApply;

    private String instrumentActiveText,jenisKontenActiveText,temaActiveText;
    private String instrumentChecklistActiveText,jenisKontenChecklistActiveText,temaChecklistActiveText;

    /**
     * Committed display texts; the chip labels on the main screen are drawn from these.
     */
    private String instrumentActiveTextApply,jenisKontenActiveTextApply,temaActiveTextApply;
    private String instrumentChecklistActiveTextApply,jenisKontenChecklistActiveTextApply,temaChecklistActiveTextApply;

    /**
     * Each value is passed to both the chip adapter and the checklist adapter of its category.
     */
    private Integer position_active_instrument,position_active_jenis_konten,position_active_tema;

    /**
     * Discards edits made in the pop-ups since the last apply. Every working index list and
     * display text is restored from its Apply copy, the adapters are rebuilt over the restored
     * lists, and all pop-ups close. The *Active strings are not touched here, so they keep
     * whatever the pop-ups last set.
     */
    private void dataChecklistPopUpFree (){

        //instrument
        integerV3InstrumentArrayList.clear();
        for (Integer item: integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(item);
        }

        //jenis_konten
        integerV3JenisKontenArrayList.clear();
        for (Integer item: integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(item);
        }

        //tema
        integerV3TemaArrayList.clear();
        for (Integer item: integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(item);
        }

        //instrument_list
        integerV3InstrumentChecklistArrayList.clear();
        for (Integer item: integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(item);
        }

        //jenis_konten_list
        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer item: integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(item);
        }

        //tema_list
        integerV3TemaChecklistArrayList.clear();
        for (Integer item: integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(item);
        }

        // Texts are restored as well, so a later apply commits the earlier labels rather than the
        // discarded ones.
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;

        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        //instrument
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument,getApplicationContext(),v3InstrumentArrayList,integerV3InstrumentArrayList,this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(getApplicationContext());
        // ROW direction lays the chips out left to right and wraps onto a new line when a row is
        // full.
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        //jenis_konten
        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getApplicationContext(),v3JenisKontenArrayList,integerV3JenisKontenArrayList,this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3JenisKonten = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        //tema
        mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(),v3TemaArrayList,integerV3TemaArrayList,this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Tema = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        //instrument_list
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument,getApplicationContext(),v3InstrumentChecklistArrayList,integerV3InstrumentChecklistArrayList,this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3InstrumentChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerV3InstrumentChecklist);
        // With nested scrolling off, the checklist does not scroll by itself when it sits in a
        // scrolling parent; that parent does the scrolling instead.
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        //jenis_konten_list
        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten,getApplicationContext(),v3JenisKontenChecklistArrayList,integerV3JenisKontenChecklistArrayList,this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        //tema_list
        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema,getApplicationContext(),v3TemaChecklistArrayList,integerV3TemaChecklistArrayList,this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3TemaChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // Closing leaves the same end state as dataPopUpApply: no pop-up shown and the search
        // field editable.
        layoutFilterPopUp.setVisibility(View.GONE);

        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        txtSearchActive.setEnabled(true);

    }

    /**
     * Commits the pop-up edits. Working selections, texts and *Active strings are copied into
     * their Apply fields, the lists are redrawn, and the three filter chips on the main screen
     * show the committed choice.
     */
    private void dataPopUpApply (){

        //instrument
        integerV3InstrumentApplyArrayList.clear();
        for (Integer item: integerV3InstrumentArrayList) {
            integerV3InstrumentApplyArrayList.add(item);
        }

        //jenis_konten
        integerV3JenisKontenApplyArrayList.clear();
        for (Integer item: integerV3JenisKontenArrayList) {
            integerV3JenisKontenApplyArrayList.add(item);
        }

        //tema
        integerV3TemaApplyArrayList.clear();
        for (Integer item: integerV3TemaArrayList) {
            integerV3TemaApplyArrayList.add(item);
        }

        //instrument_list
        integerV3InstrumentChecklistApplyArrayList.clear();
        for (Integer item: integerV3InstrumentChecklistArrayList) {
            integerV3InstrumentChecklistApplyArrayList.add(item);
        }

        //jenis_konten_list
        integerV3JenisKontenChecklistApplyArrayList.clear();
        for (Integer item: integerV3JenisKontenChecklistArrayList) {
            integerV3JenisKontenChecklistApplyArrayList.add(item);
        }

        //tema_list
        integerV3TemaChecklistApplyArrayList.clear();
        for (Integer item: integerV3TemaChecklistArrayList) {
            integerV3TemaChecklistApplyArrayList.add(item);
        }

        // These copies must come before the chip labels below, because the labels read only the
        // Apply texts.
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

        //instrument
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument,getApplicationContext(),v3InstrumentArrayList,integerV3InstrumentArrayList,this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        //jenis_konten
        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getApplicationContext(),v3JenisKontenArrayList,integerV3JenisKontenArrayList,this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3JenisKonten = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        //tema
        mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(),v3TemaArrayList,integerV3TemaArrayList,this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Tema = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        //instrument_list
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument,getApplicationContext(),v3InstrumentChecklistArrayList,integerV3InstrumentChecklistArrayList,this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3InstrumentChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerV3InstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        //jenis_konten_list
        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten,getApplicationContext(),v3JenisKontenChecklistArrayList,integerV3JenisKontenChecklistArrayList,this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        //tema_list
        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema,getApplicationContext(),v3TemaChecklistArrayList,integerV3TemaChecklistArrayList,this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3TemaChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // Calling equals throws if the applied text is null, so every *ActiveText field must hold
        // a string before this runs. An empty string and "All" both mean no filter for the
        // category: the chip falls back to its fixed label, grey text and icon, and the unselected
        // border.
        if (instrumentActiveTextApply.equals("") || instrumentActiveTextApply.equals("All") ){
            txtInstrument.setText("Instrument");
            txtInstrument.setTextColor(Color.parseColor("#777777"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            imgInstrument.setColorFilter(Color.parseColor("#777777"));
        } else {
            txtInstrument.setText(instrumentActiveTextApply);
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        }

        if (jenisKontenActiveTextApply.equals("") || jenisKontenActiveTextApply.equals("All")){
            txtJenisKonten.setText("Jenis Konten");
            txtJenisKonten.setTextColor(Color.parseColor("#777777"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
            imgJenisKonten.setColorFilter(Color.parseColor("#777777"));
        } else {
            txtJenisKonten.setText(jenisKontenActiveTextApply);
            txtJenisKonten.setTextColor(Color.parseColor("#0074C9"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_selected);
            imgJenisKonten.setColorFilter(Color.parseColor("#0074C9"));
        }

        if (temaActiveTextApply.equals("") || temaActiveTextApply.equals("All")){
            txtTema.setText("Tema");
            txtTema.setTextColor(Color.parseColor("#777777"));
            layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            imgTema.setColorFilter(Color.parseColor("#777777"));
        } else {
            txtTema.setText(temaActiveTextApply);
            txtTema.setTextColor(Color.parseColor("#0074C9"));
            layoutTema.setBackgroundResource(R.drawable.card_border_selected);
            imgTema.setColorFilter(Color.parseColor("#0074C9"));
        }

        layoutFilterPopUp.setVisibility(View.GONE);

        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        txtSearchActive.setEnabled(true);

    }
}
