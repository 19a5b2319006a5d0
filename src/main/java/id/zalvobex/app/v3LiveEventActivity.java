package id.zalvobex.app;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.adapters.v3InstrumentAdapter;
import id.zalvobex.app.adapters.v3InstrumentChecklistAdapter;
import id.zalvobex.app.adapters.v3JenisKontenAdapter;
import id.zalvobex.app.adapters.v3JenisKontenChecklistAdapter;
import id.zalvobex.app.adapters.v3LiveEventSemuaAdapter;
import id.zalvobex.app.adapters.v3TemaAdapter;
import id.zalvobex.app.adapters.v3TemaChecklistAdapter;
import id.zalvobex.app.models.v3Instrument;
import id.zalvobex.app.models.v3JenisKonten;
import id.zalvobex.app.models.v3LiveEvent;
import id.zalvobex.app.models.v3Tema;
import java.util.ArrayList;

public class v3LiveEventActivity extends BaseActivity implements v3MultiClickListener {
    private final static String TAG = "v3LiveEventActivity";

    private LinearLayout layoutBackArrow, layoutOffline, layoutNormal;
    private ImageView toolbarBackArrow;
    private TextView toolbarTitle;
    private ProgressBar progressBar;
    private EditText txtSearchActive;
    private LinearLayout btnRetry;

    // Semua Live Event
    private RecyclerView recyclerViewV3LiveEvent;
    private v3LiveEventSemuaAdapter mAdapterV3LiveEvent;

    // Search
    private LinearLayout navigationSearch, navigationSearchActive, layoutSearchActive, navigationFilter;

    // Filter
    private LinearLayout layoutFilterPopUp, layoutFilterPopUpContent, layoutFilterPopUpFree, layoutFilterPopUpApply,layoutInstrumentChecklistPopUp, layoutInstrumentChecklistPopUpContent, layoutInstrumentChecklistPopUpFree, layoutInstrumentChecklistPopUpApply, layoutJenisKontenChecklistPopUp, layoutJenisKontenChecklistPopUpContent, layoutJenisKontenChecklistPopUpFree, layoutJenisKontenChecklistPopUpApply, layoutTemaChecklistPopUp, layoutTemaChecklistPopUpContent, layoutTemaChecklistPopUpFree, layoutTemaChecklistPopUpApply;
    private CardView cardInstrument, cardJenisKonten, cardTema;
    private LinearLayout layoutInstrument, layoutJenisKonten, layoutTema;
    private TextView txtInstrument, txtJenisKonten, txtTema, txtLiveEvent;
    private ImageView imgInstrument, imgJenisKonten, imgTema;

    // Instrument
    private RecyclerView recyclerViewV3Instrument;
    private v3InstrumentAdapter mAdapterV3Instrument;

    // Jenis Konten
    private RecyclerView recyclerViewV3JenisKonten;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;

    // Tema
    private RecyclerView recyclerViewV3Tema;
    private v3TemaAdapter mAdapterV3Tema;

    // Instrument Checklist
    private RecyclerView recyclerViewV3InstrumentChecklist;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;

    // Jenis Konten Checklist
    private RecyclerView recyclerViewV3JenisKontenChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;

    // Tema Checklist
    private RecyclerView recyclerViewV3TemaChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;

    /**
     * All lists are created here, so they are never null before data is loaded and adapters can be
     * built on them at any point.
     */
    private ArrayList<v3LiveEvent> v3LiveEventArrayList = new ArrayList<>();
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
     * These are the Apply-suffixed counterparts of the Integer lists above. Each is its own list
     * instance, so changing one never changes its pair.
     */
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    private Integer search_active = 0;
    private Boolean search_page = false;

    /**
     * Every filter key and keyword starts as an empty string rather than null, so string calls on
     * them are valid before any selection is made.
     */
    private String keywordLast = "", instrumentActive = "", jenisKontenActive = "", temaActive = "", instrumentChecklistActive = "", jenisKontenChecklistActive = "", temaChecklistActive = "";
    /**
     * Each selection state exists twice: the plain field and a copy with the Apply suffix. The two
     * copies are separate variables and change only when assigned.
     */
    private String instrumentActiveApply = "", jenisKontenActiveApply = "", temaActiveApply = "", instrumentChecklistActiveApply = "", jenisKontenChecklistActiveApply = "", temaChecklistActiveApply = "";
    private String instrumentActiveText = "", jenisKontenActiveText = "", temaActiveText = "", instrumentChecklistActiveText = "", jenisKontenChecklistActiveText = "", temaChecklistActiveText = "";
    private String instrumentActiveTextApply = "", jenisKontenActiveTextApply = "", temaActiveTextApply = "", instrumentChecklistActiveTextApply = "", jenisKontenChecklistActiveTextApply = "", temaChecklistActiveTextApply = "";
    /**
     * These fields copy search_active, which is 0 here, so they all start at 0. Field initializers
     * run top to bottom, so search_active must stay declared above this line. Changing its
     * starting value moves every counter on this line and the next. They share one boxed Integer,
     * but Integer is immutable, so reassigning one field never changes the others.
     */
    private Integer position_active_instrument = search_active, position_active_jenis_konten = search_active, position_active_tema = search_active, position_active_instrument_checklist = search_active, position_active_jenis_konten_checklist = search_active, position_active_tema_checklist = search_active, checkInstrumentChecklistPopUp = search_active, checkJenisKontenChecklistPopUp = search_active, checkTemaChecklistPopUp = search_active, checkFilterPopUp = search_active;
    /**
     * Page counters start at 0 for the same reason, and take any change made to search_active's
     * initial value.
     */
    private Integer last_page = search_active, current_page = search_active, next_page = search_active;
    private Boolean stop_call_next_page = false;
    /**
     * This starts at 1 while current_page and next_page start at 0, so the two kinds of counter
     * cannot be compared directly before the first update.
     */
    private Integer last_call_page = 1;

}
