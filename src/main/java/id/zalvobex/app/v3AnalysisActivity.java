package id.zalvobex.app;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.analytics.FirebaseAnalytics;

import id.zalvobex.app.adapters.v3AnalysisSemuaAdapter;
import id.zalvobex.app.adapters.v3InstrumentAdapter;
import id.zalvobex.app.adapters.v3InstrumentChecklistAdapter;
import id.zalvobex.app.adapters.v3JenisKontenAdapter;
import id.zalvobex.app.adapters.v3JenisKontenChecklistAdapter;
import id.zalvobex.app.adapters.v3TemaAdapter;
import id.zalvobex.app.adapters.v3TemaChecklistAdapter;
import id.zalvobex.app.models.v3Analysis;
import id.zalvobex.app.models.v3Instrument;
import id.zalvobex.app.models.v3JenisKonten;
import id.zalvobex.app.models.v3Tema;
import java.util.ArrayList;

public class v3AnalysisActivity extends BaseActivity implements v3MultiClickListener {

    /**
     * Holds the class name as a literal, so renaming the class does not update it.
     */
    private static final String TAG = "v3AnalysisActivity";

    //Call the Library
    private FirebaseAnalytics mFirebaseAnalytics;

    //Call the Layout ID
    private LinearLayout layoutNormal, navigationSearch, navigationFilter;
    private LinearLayout layoutSearchActive, layoutBackArrow, navigationSearchActive;
    private EditText txtSearchActive;
    private ImageView toolbarBackArrow, imgInstrument, imgJenisKonten, imgTema;
    private RecyclerView recyclerViewV3Analysis;
    private ProgressBar progressBar;
    private LinearLayout layoutOffline, btnRetry;
    private TextView toolbarTitle, txtAnalysis;
    private TextView txtInstrument, txtJenisKonten, txtTema;
    private CardView cardInstrument, cardJenisKonten, cardTema;
    private LinearLayout layoutFilterPopUp, layoutInstrument, layoutJenisKonten, layoutTema, layoutFilterPopUpFree, layoutFilterPopUpApply, layoutFilterPopUpContent;
    private LinearLayout layoutInstrumentChecklistPopUp, layoutInstrumentChecklistPopUpFree, layoutInstrumentChecklistPopUpContent, layoutInstrumentChecklistPopUpApply;
    private LinearLayout layoutJenisKontenChecklistPopUp, layoutJenisKontenChecklistPopUpFree, layoutJenisKontenChecklistPopUpContent, layoutJenisKontenChecklistPopUpApply;
    private LinearLayout layoutTemaChecklistPopUp, layoutTemaChecklistPopUpFree, layoutTemaChecklistPopUpContent, layoutTemaChecklistPopUpApply;
    private RecyclerView recyclerViewV3Instrument, recyclerViewV3JenisKonten, recyclerViewV3Tema;
    private RecyclerView recyclerViewV3InstrumentChecklist, recyclerViewV3JenisKontenChecklist, recyclerViewV3TemaChecklist;

    //Call the Adapter
    private v3AnalysisSemuaAdapter mAdapterV3Analysis;
    private v3InstrumentAdapter mAdapterV3Instrument;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3TemaAdapter mAdapterV3Tema;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;

    //Call the Model
    private ArrayList<v3Analysis> v3AnalysisArrayList = new ArrayList<>();
    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();

    //Call the integer array for checklist filter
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

    //Integer & String for search & filter
    private Integer search_active = 0;
    private Boolean search_page = false;
    private String keywordLast = "";
    private String instrumentActive = "", jenisKontenActive = "", temaActive = "";
    private String instrumentChecklistActive = "", jenisKontenChecklistActive = "", temaChecklistActive = "";
    private String instrumentActiveApply = "", jenisKontenActiveApply = "", temaActiveApply = "";
    private String instrumentChecklistActiveApply = "", jenisKontenChecklistActiveApply = "", temaChecklistActiveApply = "";
    private String instrumentActiveText = "", jenisKontenActiveText = "", temaActiveText = "";
    private String instrumentChecklistActiveText = "", jenisKontenChecklistActiveText = "", temaChecklistActiveText = "";
    private String instrumentActiveTextApply = "", jenisKontenActiveTextApply = "", temaActiveTextApply = "";
    private String instrumentChecklistActiveTextApply = "", jenisKontenChecklistActiveTextApply = "", temaChecklistActiveTextApply = "";
    /**
     * The position, pop-up and page counters copy search_active, so they all start at 0. This only
     * compiles because search_active is declared above them, and changing its initial value
     * changes every one of these too.
     */
    private Integer position_active_instrument = search_active, position_active_jenis_konten = search_active, position_active_tema = search_active;
    private Integer position_active_instrument_checklist = search_active, position_active_jenis_konten_checklist = search_active, position_active_tema_checklist = search_active;
    private Integer checkInstrumentChecklistPopUp = search_active, checkJenisKontenChecklistPopUp = search_active, checkTemaChecklistPopUp = search_active, checkFilterPopUp = search_active;
    private Integer last_page = search_active, current_page = search_active, next_page = search_active;
    private Boolean stop_call_next_page = false;
    /**
     * Starts at 1 while current_page, next_page and last_page start at 0.
     */
    private Integer last_call_page = 1;

    //Strings for WhatsApp contact
    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20ExampleApp.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    /**
     * The number is digits only, starting with the country code, with no plus sign or spaces.
     */
    private String UPGRADE_FREE_WHATSAPP_NO = "6280000000001";
    /**
     * Percent-encoded like the upgrade message, with the same [nama] placeholder rule.
     */
    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20ExampleApp...%20:)";
    private String SUPPORT_WHATSAPP_NO = "6280000000002";

}
