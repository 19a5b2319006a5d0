package id.zalvobex.app;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.adapters.v3HighlightSemuaAdapter;
import id.zalvobex.app.adapters.v3InstrumentAdapter;
import id.zalvobex.app.adapters.v3InstrumentChecklistAdapter;
import id.zalvobex.app.adapters.v3JenisKontenAdapter;
import id.zalvobex.app.adapters.v3JenisKontenChecklistAdapter;
import id.zalvobex.app.adapters.v3TemaAdapter;
import id.zalvobex.app.adapters.v3TemaChecklistAdapter;
import id.zalvobex.app.models.v3Highlight;
import id.zalvobex.app.models.v3Instrument;
import id.zalvobex.app.models.v3JenisKonten;
import id.zalvobex.app.models.v3Tema;
import java.util.ArrayList;

/**
 * Screen holding a highlight list and three filter categories: instrument, jenis konten and tema.
 * Each category has parallel fields for a single-select set, a checklist set and an Apply copy of
 * each, so a change to one category usually needs its twin fields changed too.
 */
public class v3HighlightActivity extends BaseActivity implements v3MultiClickListener{
    private static final String TAG = "v3HighlightActivity";

    private LinearLayout
            layoutOffline,
            layoutBackArrow,
            layoutNormal,
            layoutFilterPopUp,
            layoutFilterPopUpContent,
            layoutFilterPopUpFree,
            layoutFilterPopUpApply,
            layoutSearchActive,

            navigationFilter,
            navigationSearch,
            navigationSearchActive,
            btnRetry,
            layoutInstrument,
            layoutJenisKonten,
            layoutTema,

            layoutInstrumentChecklistPopUp,
            layoutInstrumentChecklistPopUpContent,
            layoutInstrumentChecklistPopUpFree,
            layoutInstrumentChecklistPopUpApply,

            layoutJenisKontenChecklistPopUp,
            layoutJenisKontenChecklistPopUpContent,
            layoutJenisKontenChecklistPopUpFree,
            layoutJenisKontenChecklistPopUpApply,

            layoutTemaChecklistPopUp,
            layoutTemaChecklistPopUpContent,
            layoutTemaChecklistPopUpFree,
            layoutTemaChecklistPopUpApply;

    private TextView toolbarTitle
            ,txtHighlight
            ,txtInstrument
            ,txtJenisKonten
            ,txtTema;

    private ImageView
            toolbarBackArrow, imgInstrument, imgJenisKonten, imgTema;

    private CardView cardInstrument, cardJenisKonten, cardTema;

    private v3HighlightSemuaAdapter mAdapterV3Highlight;
    /**
     * Lists are created at declaration, so they are non-null when this object is constructed and
     * can be handed to an adapter before any data arrives.
     */
    private ArrayList<v3Highlight> v3HighlightArrayList = new ArrayList<>();
    private RecyclerView recyclerViewV3Highlight;

    private v3InstrumentAdapter mAdapterV3Instrument;
    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private RecyclerView recyclerViewV3Instrument;

    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private RecyclerView recyclerViewV3JenisKonten;

    private v3TemaAdapter mAdapterV3Tema;
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();
    private RecyclerView recyclerViewV3Tema;

    private ProgressBar progressBar;

    //Instrument Checklist
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    /**
     * Checklist lists reuse the model types of the single-select lists but are separate list
     * instances.
     */
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();
    private RecyclerView recyclerViewV3InstrumentChecklist;

    //Jenis Konten Checklist
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private RecyclerView recyclerViewV3JenisKontenChecklist;

    //Tema Checklist
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();
    private RecyclerView recyclerViewV3TemaChecklist;

    // Instrument
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    // Instrument Checklist
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();
    //Parameter untuk filter apply
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    //Parameter untuk filter checklist
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    /**
     * These counters are boxed Integers that start at 0, so unboxing them before the first
     * assignment gives 0 rather than throwing. Compare them with equals, because == on Integer
     * compares identity outside the small cached range.
     */
    private Integer search_active = 0, last_page = 0, current_page = 0, next_page = 0, checkInstrumentChecklistPopUp = 0, checkJenisKontenChecklistPopUp = 0, checkTemaChecklistPopUp = 0, checkFilterPopUp = 0;
    /**
     * Boxed flags start at false for the same reason as the counters above.
     */
    private Boolean search_page = false, stop_call_next_page = false;
    private String keywordLast = "";

    // Filter Active Value
    private String instrumentActive = "";
    private String jenisKontenActive = "";
    private String temaActive = "";
    // Filter Checklist Value
    private String instrumentChecklistActive ="";
    private String jenisKontenChecklistActive ="";
    private String temaChecklistActive ="";

    /**
     * Each Apply field has a matching field of the same name without the suffix above it. When
     * adding a category, add both so the sets stay aligned.
     */
    private String instrumentActiveApply = "";
    private String jenisKontenActiveApply = "";
    private String temaActiveApply = "";

    private String instrumentChecklistActiveApply = "";
    private String jenisKontenChecklistActiveApply = "";
    private String temaChecklistActiveApply = "";

    private String instrumentActiveText = "";
    private String jenisKontenActiveText = "";
    private String temaActiveText = "";

    private String instrumentChecklistActiveText = "";
    private String jenisKontenChecklistActiveText = "";
    private String temaChecklistActiveText = "";

    private String instrumentActiveTextApply = "";
    private String jenisKontenActiveTextApply = "";
    private String temaActiveTextApply = "";

    private String instrumentChecklistActiveTextApply = "";
    private String jenisKontenChecklistActiveTextApply = "";
    private String temaChecklistActiveTextApply = "";

    //Filter Active
    private Integer position_active_instrument = 0;
    /**
     * Positions start at 0 rather than null, so they can be unboxed before any selection is made.
     */
    private Integer position_active_jenis_konten = 0;
    private Integer position_active_tema = 0;
    //Filter Checklist
    private Integer position_active_instrument_checklist = 0;
    private Integer position_active_jenis_konten_checklist = 0;
    private Integer position_active_tema_checklist = 0;

    private EditText txtSearchActive;

    /**
     * Starts at 1 while current_page starts at 0, so the two counters are not interchangeable.
     */
    private Integer last_call_page = 1;

}
