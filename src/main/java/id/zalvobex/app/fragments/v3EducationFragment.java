package id.zalvobex.app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.adapters.v3AnalysisAdapter;
import id.zalvobex.app.adapters.v3EducationAdapter;
import id.zalvobex.app.adapters.v3ForYouAdapter;
import id.zalvobex.app.adapters.v3InstrumentAdapter;
import id.zalvobex.app.adapters.v3InstrumentChecklistAdapter;
import id.zalvobex.app.adapters.v3JenisKontenAdapter;
import id.zalvobex.app.adapters.v3JenisKontenChecklistAdapter;
import id.zalvobex.app.adapters.v3LiveEventAdapter;
import id.zalvobex.app.adapters.v3OnlineClassAdapter;
import id.zalvobex.app.adapters.v3SearchResultAdapter;
import id.zalvobex.app.adapters.v3TemaAdapter;
import id.zalvobex.app.adapters.v3TemaChecklistAdapter;
import id.zalvobex.app.models.v3Analysis;
import id.zalvobex.app.models.v3Education;
import id.zalvobex.app.models.v3Instrument;
import id.zalvobex.app.models.v3JenisKonten;
import id.zalvobex.app.models.v3LiveEvent;
import id.zalvobex.app.models.v3OnlineClass;
import id.zalvobex.app.models.v3SearchResult;
import id.zalvobex.app.models.v3Tema;
import id.zalvobex.app.v3MultiClickListener;
import java.util.ArrayList;

/**
 * Fragment that holds the state for the education screen. Tema, instrument and jenis konten each
 * keep parallel plain, Checklist and Apply copies of their selections, so each group must be
 * updated together.
 */
public class v3EducationFragment extends Fragment implements v3MultiClickListener {

    // Android Component
    private View homeView;
    private static final String TAG = "HomeFragment";

    // Android Component
    private RecyclerView recyclerViewV3Tema;
    private RecyclerView recyclerViewV3TemaChecklist;
    private RecyclerView recyclerViewV3Instrument;
    private RecyclerView recyclerViewV3InstrumentChecklist;
    private RecyclerView recyclerViewV3JenisKonten;
    private RecyclerView recyclerViewV3JenisKontenChecklist;
    private RecyclerView recyclerViewV3SearchResult;

    private v3TemaAdapter mAdapterV3Tema;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;
    private v3InstrumentAdapter mAdapterV3Instrument;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private v3SearchResultAdapter mAdapterV3SearchResult;

    private LinearLayout layoutFilterPopUp;
    private LinearLayout layoutFilterPopUpContent;
    private LinearLayout layoutFilterPopUpApply;
    private LinearLayout layoutFilterPopUpFree;

    private LinearLayout layoutTemaChecklistPopUp;
    private LinearLayout layoutTemaChecklistPopUpContent;
    private LinearLayout layoutTemaChecklistPopUpApply;
    private LinearLayout layoutTemaChecklistPopUpFree;

    private LinearLayout layoutInstrumentChecklistPopUp;
    private LinearLayout layoutInstrumentChecklistPopUpContent;
    private LinearLayout layoutInstrumentChecklistPopUpApply;
    private LinearLayout layoutInstrumentChecklistPopUpFree;

    private LinearLayout layoutJenisKontenChecklistPopUp;
    private LinearLayout layoutJenisKontenChecklistPopUpContent;
    private LinearLayout layoutJenisKontenChecklistPopUpApply;
    private LinearLayout layoutJenisKontenChecklistPopUpFree;

    private TextView txtTema;
    private TextView txtInstrument;
    private TextView txtJenisKonten;

    private ImageView imgTema;
    private ImageView imgInstrument;
    private ImageView imgJenisKonten;
    private ImageView imgMediaEducation;

    private LinearLayout layoutNormal;
    private LinearLayout layoutSearchActive;
    private LinearLayout layoutSearchResult;
    private LinearLayout navigationFilter;
    private LinearLayout navigationSearch;
    private LinearLayout navigationSearchActive;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    private LinearLayout layoutFragmentEducation;

    private TextView txtSearchResult;
    private EditText txtSearchActive;
    private TextView txtCategoryEducation;
    private TextView txtSubCategoryEducation;
    private TextView txtTitleEducation;
    private TextView txtDateEducation;

    private LinearLayout layoutCategoryEducation;

    private LinearLayout layoutTema, layoutInstrument, layoutJenisKonten;

    private CardView cardTema, cardInstrument, cardJenisKonten;
    private ProgressBar progressBar;
    private ProgressBar progressBarEducation;

    // Android Native
    private Toolbar toolbar;

    // Firebase
    private FirebaseAnalytics mFirebaseAnalytics;

    // Android Module Variable

    private CardView cardEducation;
    private CardView cardPremiumEducation;
    private CardView cardSubCategoryEducation;

    /**
     * All lists are created when the fragment is constructed, so they are never null and start
     * empty.
     */
    private ArrayList<v3Education> v3ForYouArrayList = new ArrayList<>();
    private ArrayList<v3OnlineClass> v3OnlineClassArrayList = new ArrayList<>();
    private ArrayList<v3Education> v3EducationArrayList = new ArrayList<>();
    private ArrayList<v3LiveEvent> v3LiveEventArrayList = new ArrayList<>();
    private ArrayList<v3Analysis> v3AnalysisArrayList = new ArrayList<>();
    private ArrayList<v3SearchResult> v3SearchResultArrayList = new ArrayList<>();

    /**
     * Android re-creates fragments through this public no-arg constructor when restoring state, so
     * removing it makes restoration throw. It does not touch layoutDetailListener, so a re-created
     * fragment uses whatever listener was set last.
     */
    public v3EducationFragment() {
    }

    /**
     * Writes the shared static listener, so the most recently constructed instance decides the
     * listener for every instance.
     */
    public v3EducationFragment(LayoutDetailListener listener) {
        layoutDetailListener = listener;
    }


    private RecyclerView recyclerViewV3ForYou;
    private RecyclerView recyclerViewV3OnlineClass;
    private RecyclerView recyclerViewV3Education;
    private RecyclerView recyclerViewV3LiveEvent;
    private RecyclerView recyclerViewV3Analysis;

    private v3ForYouAdapter mAdapterV3ForYou;
    private v3OnlineClassAdapter mAdapterV3OnlineClass;
    private v3EducationAdapter mAdapterV3Education;
    private v3LiveEventAdapter mAdapterV3LiveEvent;
    private v3AnalysisAdapter mAdapterV3Analysis;

    private TextView txtV3ForYou;
    private TextView txtV3OnlineClass;
    private TextView txtV3Education;
    private TextView txtV3LiveEvent;
    private TextView txtV3Analysis;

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

    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    /**
     * Boxed Integer. Compare it with equals rather than ==, because == only matches for cached
     * values from -128 to 127. The fields below that copy it depend on it being declared first,
     * since Java rejects a forward reference in a field initializer.
     */
    private Integer search_active = 0;
    /**
     * Boxed Boolean. Assigning null and then testing it in a condition throws NullPointerException
     * on unboxing.
     */
    private Boolean search_page = false;
    private String keywordLast = "";

    private String instrumentActive = "";
    private String jenisKontenActive = "";
    private String temaActive = "";

    private String instrumentChecklistActive = "";
    private String jenisKontenChecklistActive = "";
    private String temaChecklistActive = "";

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

    /**
     * These copy search_active's value at construction (0). Later changes to search_active do not
     * reach them.
     */
    private Integer position_active_instrument = search_active;
    private Integer position_active_jenis_konten = search_active;
    private Integer position_active_tema = search_active;

    private Integer position_active_instrument_checklist = search_active;
    private Integer position_active_jenis_konten_checklist = search_active;
    private Integer position_active_tema_checklist = search_active;

    private Integer checkInstrumentChecklistPopUp = search_active;
    private Integer checkJenisKontenChecklistPopUp = search_active;
    private Integer checkTemaChecklistPopUp = search_active;
    private Integer checkFilterPopUp = search_active;

    /**
     * Paging counters start at 0 from search_active. last_call_page alone starts at 1.
     */
    private Boolean stop_call_next_page = false;
    private Integer last_page = search_active;
    private Integer current_page = search_active;
    private Integer next_page = search_active;
    private Integer last_call_page = 1;

    /**
     * This text is already percent-encoded, with [nama] as a literal placeholder. A value put in
     * its place must be encoded the same way. Encoding the whole string again turns %20 into
     * %2520.
     */
    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20EMtrade.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    private String UPGRADE_FREE_WHATSAPP_NO = "6280000000001";

    /**
     * Same encoding rule as the upgrade message: the [nama] placeholder sits inside
     * already-encoded text.
     */
    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20EMtrade...%20:)";
    private String SUPPORT_WHATSAPP_NO = "6280000000002";

    private String ANDROID_APP_VERSION = "2.1.8";

    // listener for detail layout
    private static LayoutDetailListener layoutDetailListener;

    /**
     * The superclass call comes first, before any view work is added below it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

}
