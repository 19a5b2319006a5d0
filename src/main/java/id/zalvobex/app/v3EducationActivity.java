package id.zalvobex.app;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.analytics.FirebaseAnalytics;

import id.zalvobex.app.adapters.v3EducationSemuaAdapter;
import id.zalvobex.app.adapters.v3InstrumentAdapter;
import id.zalvobex.app.adapters.v3InstrumentChecklistAdapter;
import id.zalvobex.app.adapters.v3JenisKontenAdapter;
import id.zalvobex.app.adapters.v3JenisKontenChecklistAdapter;
import id.zalvobex.app.adapters.v3TemaAdapter;
import id.zalvobex.app.adapters.v3TemaChecklistAdapter;
import id.zalvobex.app.models.v3Education;
import id.zalvobex.app.models.v3Instrument;
import id.zalvobex.app.models.v3JenisKonten;
import id.zalvobex.app.models.v3Tema;
import java.util.ArrayList;

/**
 * Education screen. Holds the views, adapters, lists and state fields used for
 * filtering, searching and paging.
 */
public class v3EducationActivity extends BaseActivity implements v3MultiClickListener {
    private static final String TAG = "v3EducationActivity";

    private FirebaseAnalytics mFirebaseAnalytics;

    // adapter
    private v3EducationSemuaAdapter mAdapterV3Education;
    private v3InstrumentAdapter mAdapterV3Instrument;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3TemaAdapter mAdapterV3Tema;

    // adapter checklist
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;

    // data array list
    private ArrayList<v3Education> v3EducationArrayList = new ArrayList<v3Education>();
    /**
     * Every list in this group and the groups below is created at its declaration, so each starts
     * empty rather than null.
     */
    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<v3Instrument>();
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<v3JenisKonten>();
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<v3Tema>();

    // data array list checklist
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<v3Instrument>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<v3JenisKonten>();
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<v3Tema>();

    // int
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<Integer>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<Integer>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<Integer>();

    // int checklist
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<Integer>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<Integer>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<Integer>();

    // int apply
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<Integer>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<Integer>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<Integer>();

    // int checklist apply
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<Integer>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<Integer>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<Integer>();

    // toolbar
    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;

    // layout
    private LinearLayout layoutNormal, layoutSearchActive;

    // search
    private EditText txtSearchActive;
    private LinearLayout navigationSearch;
    private LinearLayout navigationSearchActive;

    // filter
    private LinearLayout navigationFilter;
    private ImageView imgInstrument, imgJenisKonten, imgTema;
    private CardView cardInstrument, cardJenisKonten, cardTema;
    private LinearLayout layoutInstrument, layoutJenisKonten, layoutTema;
    private TextView txtInstrument, txtJenisKonten, txtTema;

    // filter checklist
    private LinearLayout layoutInstrumentChecklistPopUp, layoutJenisKontenChecklistPopUp, layoutTemaChecklistPopUp;
    private RecyclerView recyclerViewV3InstrumentChecklist, recyclerViewV3JenisKontenChecklist, recyclerViewV3TemaChecklist;
    private LinearLayout layoutInstrumentChecklistPopUpApply, layoutJenisKontenChecklistPopUpApply, layoutTemaChecklistPopUpApply;
    private LinearLayout layoutInstrumentChecklistPopUpContent, layoutJenisKontenChecklistPopUpContent, layoutTemaChecklistPopUpContent;
    private LinearLayout layoutInstrumentChecklistPopUpFree, layoutJenisKontenChecklistPopUpFree, layoutTemaChecklistPopUpFree;

    // filter popup
    private LinearLayout layoutFilterPopUp;
    private RecyclerView recyclerViewV3Education;
    private RecyclerView recyclerViewV3Instrument, recyclerViewV3JenisKonten, recyclerViewV3Tema;
    private LinearLayout layoutFilterPopUpApply;
    private LinearLayout layoutFilterPopUpContent;
    private LinearLayout layoutFilterPopUpFree;

    // total
    private TextView txtEducation;

    // loading
    private ProgressBar progressBar;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    // position adapter
    private Integer position_active_instrument, position_active_jenis_konten, position_active_tema;
    /**
     * These are boxed Integers, so they would default to null. The constructor sets all six to 0
     * from search_active.
     */
    private Integer position_active_instrument_checklist, position_active_jenis_konten_checklist, position_active_tema_checklist;

    // str checklist
    private String instrumentActive, jenisKontenActive, temaActive;
    /**
     * All twenty-four strings in this group are set to an empty string in the constructor, so none
     * starts null.
     */
    private String instrumentChecklistActive, jenisKontenChecklistActive, temaChecklistActive;
    private String instrumentActiveApply, jenisKontenActiveApply, temaActiveApply;
    private String instrumentChecklistActiveApply, jenisKontenChecklistActiveApply, temaChecklistActiveApply;
    private String instrumentActiveText, jenisKontenActiveText, temaActiveText;
    private String instrumentChecklistActiveText, jenisKontenChecklistActiveText, temaChecklistActiveText;
    private String instrumentActiveTextApply, jenisKontenActiveTextApply, temaActiveTextApply;
    private String instrumentChecklistActiveTextApply, jenisKontenChecklistActiveTextApply, temaChecklistActiveTextApply;

    // load more
    private Integer last_page, current_page, next_page;
    /**
     * These are boxed Booleans, and the constructor sets both to false. One left unset would be
     * null and would throw when unboxed in a condition.
     */
    private Boolean search_page;
    private Boolean stop_call_next_page;
    /**
     * This starts at 1, unlike current_page and next_page, which start at 0.
     */
    private Integer last_call_page;
    private String keywordLast;

    // search state
    private Integer search_active;

    // popup check
    private Integer checkInstrumentChecklistPopUp, checkJenisKontenChecklistPopUp, checkTemaChecklistPopUp;
    /**
     * This is a boxed Integer that starts at 0, copied from search_active in the constructor.
     */
    private Integer checkFilterPopUp;

    /**
     * Sets the starting values of the filter, search and paging state.
     */
    public v3EducationActivity() {
        // search state
        this.search_active = 0;

        // load more
        this.search_page = false;

        // search
        this.keywordLast = "";

        // str checklist
        this.instrumentActive = "";
        this.jenisKontenActive = "";
        this.temaActive = "";
        this.instrumentChecklistActive = "";
        this.jenisKontenChecklistActive = "";
        this.temaChecklistActive = "";
        this.instrumentActiveApply = "";
        this.jenisKontenActiveApply = "";
        this.temaActiveApply = "";
        this.instrumentChecklistActiveApply = "";
        this.jenisKontenChecklistActiveApply = "";
        this.temaChecklistActiveApply = "";

        // str value
        this.instrumentActiveText = "";
        this.jenisKontenActiveText = "";
        this.temaActiveText = "";
        this.instrumentChecklistActiveText = "";
        this.jenisKontenChecklistActiveText = "";
        this.temaChecklistActiveText = "";
        this.instrumentActiveTextApply = "";
        this.jenisKontenActiveTextApply = "";
        this.temaActiveTextApply = "";
        this.instrumentChecklistActiveTextApply = "";
        this.jenisKontenChecklistActiveTextApply = "";
        this.temaChecklistActiveTextApply = "";

        // active adapter
        this.position_active_instrument = this.search_active;
        // Like the line above, these copy search_active, which is already 0 here, so every
        // position, popup check and page field starts at 0. If this block ran before search_active
        // was set, these boxed fields would copy null instead.
        this.position_active_jenis_konten = this.search_active;
        this.position_active_tema = this.search_active;
        this.position_active_instrument_checklist = this.search_active;
        this.position_active_jenis_konten_checklist = this.search_active;
        this.position_active_tema_checklist = this.search_active;

        // checklist popup
        this.checkInstrumentChecklistPopUp = this.search_active;
        this.checkJenisKontenChecklistPopUp = this.search_active;
        this.checkTemaChecklistPopUp = this.search_active;

        // filter popup
        this.checkFilterPopUp = this.search_active;

        // load more
        this.last_page = this.search_active;
        // current_page and next_page start at 0, like last_page, while last_call_page below starts
        // at 1. The two page counters begin one apart.
        this.current_page = this.search_active;
        this.next_page = this.search_active;

        // stop call next page
        this.stop_call_next_page = false;

        // last page called
        this.last_call_page = 1;

        // whatsapp
        this.UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20DemoApp.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
        // The numbers are stored as digits only, with no plus sign, spaces or dashes.
        this.UPGRADE_FREE_WHATSAPP_NO = "6280000000001";
        // Like the upgrade message above, this text is stored already percent-encoded, with %20
        // for a space and %2C for a comma. Encoding it again would turn each % into %25. The
        // [nama] token stays in the string as written.
        this.SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20DemoApp...%20:)";
        this.SUPPORT_WHATSAPP_NO = "6280000000002";
    }

    // whatsapp
    private String UPGRADE_FREE_WHATSAPP_MESSAGE;
    /**
     * These are declared after the constructor, but Java still sets them when the constructor
     * runs. Each is assigned there before any method can read it.
     */
    private String UPGRADE_FREE_WHATSAPP_NO;
    private String SUPPORT_WHATSAPP_MESSAGE;
    private String SUPPORT_WHATSAPP_NO;

}
