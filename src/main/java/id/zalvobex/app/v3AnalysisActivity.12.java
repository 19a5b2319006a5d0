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
 * Keeps two copies of each filter's state: a working copy that the pop-ups edit, and an "Apply"
 * copy that holds the last confirmed filter. dataPopUp copies Apply into working, and
 * dataChecklistPopUpApply copies working into Apply.
 */
public class v3AnalysisActivity extends BaseActivity implements v3MultiClickListener {

    /**
     * These item lists are passed both to the chip adapter and to the checklist adapter of the
     * same kind. Neither method below clears or refills them.
     */
    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();

    /**
     * Working selection lists are handed to the adapters by reference, so the adapters read these
     * exact list objects.
     */
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();

    // data pop up apply
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    /**
     * Committed selections. They are only ever refilled by copying element by element, so they
     * never share an instance with the working lists, and edits made in a pop-up cannot leak in
     * before apply.
     */
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    /**
     * Committed ids and labels. The checklist labels here must be non-null by the time
     * dataChecklistPopUpApply runs, because it calls equals on them.
     */
    private String instrumentActiveApply, jenisKontenActiveApply, temaActiveApply;
    private String instrumentChecklistActiveApply, jenisKontenChecklistActiveApply, temaChecklistActiveApply;
    private String instrumentActiveTextApply, jenisKontenActiveTextApply, temaActiveTextApply;
    private String instrumentChecklistActiveTextApply, jenisKontenChecklistActiveTextApply, temaChecklistActiveTextApply;

    private LinearLayout layoutFilterPopUp;
    private LinearLayout layoutTema,layoutJenisKonten,layoutInstrument;
    private LinearLayout layoutTemaChecklistPopUp,layoutJenisKontenChecklistPopUp,layoutInstrumentChecklistPopUp;

    private TextView txtTema,txtJenisKonten,txtInstrument;
    private ImageView imgTema,imgJenisKonten,imgInstrument;

    private v3TemaAdapter mAdapterV3Tema;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3InstrumentAdapter mAdapterV3Instrument;

    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;

    private RecyclerView recyclerViewV3Tema;
    private RecyclerView recyclerViewV3JenisKonten;
    private RecyclerView recyclerViewV3Instrument;

    private RecyclerView recyclerViewV3TemaChecklist;
    private RecyclerView recyclerViewV3JenisKontenChecklist;
    private RecyclerView recyclerViewV3InstrumentChecklist;

    /**
     * Working ids and labels for the pop-ups. The strings are immutable, so copying references
     * between these and the Apply fields is enough.
     */
    private String instrumentActive, jenisKontenActive, temaActive;
    private String instrumentChecklistActive, jenisKontenChecklistActive, temaChecklistActive;
    private String instrumentActiveText, jenisKontenActiveText, temaActiveText;
    private String instrumentChecklistActiveText, jenisKontenChecklistActiveText, temaChecklistActiveText;

    /**
     * Each position is shared by the chip adapter and the checklist adapter of the same filter.
     */
    private Integer position_active_instrument,position_active_jenis_konten,position_active_tema;

    private EditText txtSearchActive;

    /**
     * Resets the working state from the last applied state, which discards any unconfirmed pop-up
     * edits. Then it rebuilds all six adapters so they show the restored selections.
     */
    private void dataPopUp() {
        // add arraylist value
        integerV3InstrumentArrayList.clear();
        for(Integer i: integerV3InstrumentApplyArrayList){
            integerV3InstrumentArrayList.add(i);
        }
        integerV3JenisKontenArrayList.clear();
        for(Integer i: integerV3JenisKontenApplyArrayList){
            integerV3JenisKontenArrayList.add(i);
        }
        integerV3TemaArrayList.clear();
        for(Integer i: integerV3TemaApplyArrayList){
            integerV3TemaArrayList.add(i);
        }

        integerV3InstrumentChecklistArrayList.clear();
        for(Integer i: integerV3InstrumentChecklistApplyArrayList){
            integerV3InstrumentChecklistArrayList.add(i);
        }
        integerV3JenisKontenChecklistArrayList.clear();
        for(Integer i: integerV3JenisKontenChecklistApplyArrayList){
            integerV3JenisKontenChecklistArrayList.add(i);
        }
        integerV3TemaChecklistArrayList.clear();
        for(Integer i: integerV3TemaChecklistApplyArrayList){
            integerV3TemaChecklistArrayList.add(i);
        }

        // set active value
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;
        // active id
        instrumentActive = instrumentActiveApply;
        jenisKontenActive = jenisKontenActiveApply;
        temaActive = temaActiveApply;
        instrumentChecklistActive = instrumentChecklistActiveApply;
        jenisKontenChecklistActive = jenisKontenChecklistActiveApply;
        temaChecklistActive = temaChecklistActiveApply;

        // set recycler view & adapter
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager colorMgr = new FlexboxLayoutManager(getApplicationContext());
        // ROW direction lays the chips out left to right and wraps them onto new lines.
        colorMgr.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(colorMgr);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager colorMgr2 = new FlexboxLayoutManager(getApplicationContext());
        colorMgr2.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(colorMgr2);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager colorMgr3 = new FlexboxLayoutManager(getApplicationContext());
        colorMgr3.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(colorMgr3);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        // The checklist adapter gets the same position, the same working selection list and the
        // same callback as the chip adapter above it.
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(),v3InstrumentChecklistArrayList,integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager mLayoutManagerV3InstrumentChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(mLayoutManagerV3InstrumentChecklist);
        // Vertical checklists have nested scrolling turned off. The same setting is used for all
        // three checklists in both methods.
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(),v3JenisKontenChecklistArrayList,integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager mLayoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(mLayoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(),v3TemaChecklistArrayList,integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager mLayoutManagerV3TemaChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(mLayoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

    }

    /**
     * Commits the working pop-up state as the applied filter. It then rebuilds the adapters,
     * updates the three filter buttons and closes every pop-up. The steps run in this order
     * because the button labels below are read from the Apply fields set here.
     */
    private void dataChecklistPopUpApply() {
        // add arraylist value
        integerV3InstrumentApplyArrayList.clear();
        for(Integer i: integerV3InstrumentArrayList){
            integerV3InstrumentApplyArrayList.add(i);
        }
        integerV3JenisKontenApplyArrayList.clear();
        for(Integer i: integerV3JenisKontenArrayList){
            integerV3JenisKontenApplyArrayList.add(i);
        }
        integerV3TemaApplyArrayList.clear();
        for(Integer i: integerV3TemaArrayList){
            integerV3TemaApplyArrayList.add(i);
        }

        integerV3InstrumentChecklistApplyArrayList.clear();
        for(Integer i: integerV3InstrumentChecklistArrayList){
            integerV3InstrumentChecklistApplyArrayList.add(i);
        }
        integerV3JenisKontenChecklistApplyArrayList.clear();
        for(Integer i: integerV3JenisKontenChecklistArrayList){
            integerV3JenisKontenChecklistApplyArrayList.add(i);
        }
        integerV3TemaChecklistApplyArrayList.clear();
        for(Integer i: integerV3TemaChecklistArrayList){
            integerV3TemaChecklistApplyArrayList.add(i);
        }

        // set active value
        instrumentActiveTextApply = instrumentActiveText;
        jenisKontenActiveTextApply = jenisKontenActiveText;
        temaActiveTextApply = temaActiveText;
        instrumentChecklistActiveTextApply = instrumentChecklistActiveText;
        jenisKontenChecklistActiveTextApply = jenisKontenChecklistActiveText;
        temaChecklistActiveTextApply = temaChecklistActiveText;
        // active id
        instrumentActiveApply = instrumentActive;
        jenisKontenActiveApply = jenisKontenActive;
        temaActiveApply = temaActive;
        instrumentChecklistActiveApply = instrumentChecklistActive;
        jenisKontenChecklistActiveApply = jenisKontenChecklistActive;
        temaChecklistActiveApply = temaChecklistActive;

        // set recycler view & adapter
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager colorMgr = new FlexboxLayoutManager(getApplicationContext());
        colorMgr.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(colorMgr);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager colorMgr2 = new FlexboxLayoutManager(getApplicationContext());
        colorMgr2.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(colorMgr2);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager colorMgr3 = new FlexboxLayoutManager(getApplicationContext());
        colorMgr3.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(colorMgr3);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(),v3InstrumentChecklistArrayList,integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager mLayoutManagerV3InstrumentChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(mLayoutManagerV3InstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(),v3JenisKontenChecklistArrayList,integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager mLayoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(mLayoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(),v3TemaChecklistArrayList,integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager mLayoutManagerV3TemaChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(mLayoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // change text filter
        // Instrument
        if (instrumentChecklistActiveTextApply.equals("")||instrumentChecklistActiveTextApply.equals("All")) {
            txtInstrument.setText("Instrument");
            txtInstrument.setTextColor(Color.parseColor("#777777"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            imgInstrument.setColorFilter(Color.parseColor("#777777"));

        } else {
            txtInstrument.setText(instrumentChecklistActiveTextApply);
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        }
        // Jenis Konten
        if (jenisKontenChecklistActiveTextApply.equals("")||jenisKontenChecklistActiveTextApply.equals("All")) {
            txtJenisKonten.setText("Jenis Konten");
            txtJenisKonten.setTextColor(Color.parseColor("#777777"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
            imgJenisKonten.setColorFilter(Color.parseColor("#777777"));

        } else {
            txtJenisKonten.setText(jenisKontenChecklistActiveTextApply);
            txtJenisKonten.setTextColor(Color.parseColor("#0074C9"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_selected);
            imgJenisKonten.setColorFilter(Color.parseColor("#0074C9"));
        }
        // Tema
        if (temaChecklistActiveTextApply.equals("")||temaChecklistActiveTextApply.equals("All")) {
            txtTema.setText("Tema");
            txtTema.setTextColor(Color.parseColor("#777777"));
            layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            imgTema.setColorFilter(Color.parseColor("#777777"));

        } else {
            txtTema.setText(temaChecklistActiveTextApply);
            txtTema.setTextColor(Color.parseColor("#0074C9"));
            layoutTema.setBackgroundResource(R.drawable.card_border_selected);
            imgTema.setColorFilter(Color.parseColor("#0074C9"));
        }

        // hide pop up
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        // search is enabled
        txtSearchActive.setEnabled(true);

    }

}
