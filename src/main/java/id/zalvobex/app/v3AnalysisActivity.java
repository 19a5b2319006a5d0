/*
 * Shows a searchable, filterable and paged list of analysis items loaded through Retrofit,
 * together with the filter choices that narrow it. onCreate binds the views and wires the
 * listeners. It then starts six loaders for instrument, content type and theme, each shown both as
 * chips and as a checklist, and finally requests page 1 of the analysis list; scrolling near the
 * end asks for further pages. Filters keep two copies of their state: working values, which clicks
 * change through v3MultiClicked, and applied values, which only the apply helpers write and which
 * addDataAnalysis sends. Every loader shares one progress bar and the offline layout, and maps the
 * same set of server error messages to a logout dialog, an upgrade screen or a plain alert.
 */
package id.zalvobex.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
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
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3AnalysisInterface;
import id.zalvobex.app.rest.interfaces.v3InstrumentInterface;
import id.zalvobex.app.rest.interfaces.v3JenisKontenInterface;
import id.zalvobex.app.rest.interfaces.v3TemaInterface;
import id.zalvobex.app.rest.responses.v3AnalysisResponse;
import id.zalvobex.app.rest.responses.v3InstrumentResponse;
import id.zalvobex.app.rest.responses.v3JenisKontenResponse;
import id.zalvobex.app.rest.responses.v3TemaResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements v3MultiClickListener so each of the six filter adapters can report a click back to
 * v3MultiClicked; the adapters receive either this or the method reference this::v3MultiClicked,
 * and both reach the same method. The BaseActivity helpers used here cover the stored membership
 * flag, user id, access token, shared preferences and unsubscribeAll.
 */
public class v3AnalysisActivity extends BaseActivity implements v3MultiClickListener {

    /**
     * Log tag used by the instrument checklist loader; the other log calls in this class pass the
     * same text as a literal.
     */
    private static final String TAG = "v3AnalysisActivity";

    //Call the Library
    private FirebaseAnalytics mFirebaseAnalytics;

    //Call the Layout ID
    private LinearLayout layoutNormal, navigationSearch, navigationFilter;
    /**
     * layoutNormal and layoutSearchActive are swapped so that only one is visible at a time: the
     * normal header, or the search box with its icon.
     */
    private LinearLayout layoutSearchActive, layoutBackArrow, navigationSearchActive;
    /**
     * Search box whose text is the keyword for page-1 reloads. It is disabled while a filter popup
     * is open and enabled again by each of the four helpers that close a popup.
     */
    private EditText txtSearchActive;
    /**
     * The three icons on the filter cards take a grey or a selected tint from the applied
     * selection whenever a popup is dismissed or applied.
     */
    private ImageView toolbarBackArrow, imgInstrument, imgJenisKonten, imgTema;
    /**
     * Main list of analysis items. Its scroll listener asks for the next page, and its touch
     * listener blocks input while a popup covers it.
     */
    private RecyclerView recyclerViewV3Analysis;
    /**
     * One progress bar is shared by all seven loaders: each shows it when starting and hides it
     * when its own response or failure is handled.
     */
    private ProgressBar progressBar;
    /**
     * layoutOffline is shown by every onFailure callback; btnRetry hides it again and reloads only
     * the analysis list.
     */
    private LinearLayout layoutOffline, btnRetry;
    /**
     * txtAnalysis is the list header, set to "Hasil Pencarian" while search_page is true and to
     * "For You" otherwise.
     */
    private TextView toolbarTitle, txtAnalysis;
    /**
     * Card labels: each shows the applied choice, or the default category name when nothing is
     * applied or "All" is applied.
     */
    private TextView txtInstrument, txtJenisKonten, txtTema;
    /**
     * Each card opens its own checklist popup, while navigationFilter opens the combined filter
     * popup.
     */
    private CardView cardInstrument, cardJenisKonten, cardTema;
    /**
     * Parts of the filter popup: the popup itself, the three card backgrounds, the free area whose
     * height fills the popup around the content and closes it when tapped, the apply button, and
     * the content block whose measured height sizes that free area.
     */
    private LinearLayout layoutFilterPopUp, layoutInstrument, layoutJenisKonten, layoutTema, layoutFilterPopUpFree, layoutFilterPopUpApply, layoutFilterPopUpContent;
    /**
     * Each checklist popup has the same four parts as the filter popup: the whole popup, the free
     * area, the content and the apply button.
     */
    private LinearLayout layoutInstrumentChecklistPopUp, layoutInstrumentChecklistPopUpFree, layoutInstrumentChecklistPopUpContent, layoutInstrumentChecklistPopUpApply;
    private LinearLayout layoutJenisKontenChecklistPopUp, layoutJenisKontenChecklistPopUpFree, layoutJenisKontenChecklistPopUpContent, layoutJenisKontenChecklistPopUpApply;
    private LinearLayout layoutTemaChecklistPopUp, layoutTemaChecklistPopUpFree, layoutTemaChecklistPopUpContent, layoutTemaChecklistPopUpApply;
    /**
     * Chip lists, laid out with a Flexbox manager in row direction.
     */
    private RecyclerView recyclerViewV3Instrument, recyclerViewV3JenisKonten, recyclerViewV3Tema;
    /**
     * Checklist lists, laid out vertically with nested scrolling turned off.
     */
    private RecyclerView recyclerViewV3InstrumentChecklist, recyclerViewV3JenisKontenChecklist, recyclerViewV3TemaChecklist;

    //Call the Adapter
    private v3AnalysisSemuaAdapter mAdapterV3Analysis;
    /**
     * Adapters are not only refreshed but rebuilt whenever a loader returns or a popup opens,
     * closes or applies, and each new one is set on its list right away.
     */
    private v3InstrumentAdapter mAdapterV3Instrument;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3TemaAdapter mAdapterV3Tema;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;

    //Call the Model
    private ArrayList<v3Analysis> v3AnalysisArrayList = new ArrayList<>();
    /**
     * Rows for the instrument, content-type and theme chips. Each loader clears one and refills
     * it, putting an "All" row first on its success path.
     */
    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();
    /**
     * Rows for the three checklists. They are filled from the same responses as the chip rows, but
     * as separate lists.
     */
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();

    //Call the integer array for checklist filter
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    /**
     * Working chip selections. Each adapter is given one of these lists, and v3MultiClicked
     * replaces the field with the list the adapter reports, so after a click the chip field and
     * the checklist field of a category refer to the same list object.
     */
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    /**
     * Working checklist selections. They are kept in step with the chip selections by
     * v3MultiClicked and by the open, close and apply helpers.
     */
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();
    /**
     * Applied chip selections. They are copied element by element from the working lists on apply
     * and back on open or dismiss; copying instead of assigning keeps later clicks from changing
     * what was applied.
     */
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    /**
     * Applied checklist selections, handled in the same way as the applied chip selections above.
     */
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    //Integer & String for search & filter
    private Integer search_active = 0;
    /**
     * True while the search layout is shown. It picks the header text and gates the Enter-key
     * handler.
     */
    private Boolean search_page = false;
    /**
     * Set by addDataAnalysis on every page-1 call and by the search handlers, and cleared when
     * search mode is entered or left with an empty box.
     */
    private String keywordLast = "";
    /**
     * Working id values reported by the adapters for the latest click in each category; dataPopUp
     * resets them from the applied values whenever a popup opens.
     */
    private String instrumentActive = "", jenisKontenActive = "", temaActive = "";
    /**
     * Checklist counterparts of the working ids. v3MultiClicked writes them together with the chip
     * values, so both always name the same click.
     */
    private String instrumentChecklistActive = "", jenisKontenChecklistActive = "", temaChecklistActive = "";
    /**
     * Applied values. Every addDataAnalysis call in this class passes these three, as type,
     * category and risk level, and an empty or "0" value means no filter.
     */
    private String instrumentActiveApply = "", jenisKontenActiveApply = "", temaActiveApply = "";
    /**
     * Applied checklist values. Both apply helpers set them, but no request reads them.
     */
    private String instrumentChecklistActiveApply = "", jenisKontenChecklistActiveApply = "", temaChecklistActiveApply = "";
    /**
     * Working label texts of the clicked items; the apply helpers copy them into the applied
     * texts.
     */
    private String instrumentActiveText = "", jenisKontenActiveText = "", temaActiveText = "";
    private String instrumentChecklistActiveText = "", jenisKontenChecklistActiveText = "", temaChecklistActiveText = "";
    /**
     * Applied label texts. They decide what each filter card shows: the text itself, or the
     * default name when the text is "" or "All".
     */
    private String instrumentActiveTextApply = "", jenisKontenActiveTextApply = "", temaActiveTextApply = "";
    private String instrumentChecklistActiveTextApply = "", jenisKontenChecklistActiveTextApply = "", temaChecklistActiveTextApply = "";
    /**
     * Clicked positions in the chip lists, passed to the adapter constructors. They start at 0
     * because field initializers run in order and search_active is already 0 when these read it.
     */
    private Integer position_active_instrument = search_active, position_active_jenis_konten = search_active, position_active_tema = search_active;
    /**
     * Clicked positions in the checklists. v3MultiClicked keeps them equal to the chip positions,
     * and the popup helpers build the checklist adapters from the chip positions.
     */
    private Integer position_active_instrument_checklist = search_active, position_active_jenis_konten_checklist = search_active, position_active_tema_checklist = search_active;
    /**
     * Once-only flags for the popup sizing listeners: the click that opens a popup sets its flag
     * to 0, and the first layout pass that sees 0 sizes the free area and sets the flag to 1.
     */
    private Integer checkInstrumentChecklistPopUp = search_active, checkJenisKontenChecklistPopUp = search_active, checkTemaChecklistPopUp = search_active, checkFilterPopUp = search_active;
    /**
     * Paging state: last_page is the total page count and current_page the page number from the
     * latest successful response, and next_page is current_page + 1 as computed on scroll.
     */
    private Integer last_page = search_active, current_page = search_active, next_page = search_active;
    /**
     * Set when the last page is reached, either because the page about to be requested equals
     * last_page or because a response reports current_page equal to last_page; the scroll listener
     * stops asking once it is set.
     */
    private Boolean stop_call_next_page = false;
    /**
     * Highest page already requested. The scroll listener only asks for next_page when it is above
     * this value, so the many scroll events that arrive before a response do not send the same
     * page twice.
     */
    private Integer last_call_page = 1;

    //Strings for WhatsApp contact
    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20ExampleApp.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    private String UPGRADE_FREE_WHATSAPP_NO = "6280000000001";
    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20ExampleApp...%20:)";
    private String SUPPORT_WHATSAPP_NO = "6280000000002";

    /**
     * The suppression covers the lint check on touch handling without click handling. onCreate
     * binds every view, wires all the listeners, and only then starts the network loads.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v3_analysis);

        // [START Firebase Analytics]
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs one analytics event each time the screen is created, tagged with the membership
        // tier and the user id.
        Bundle params = new Bundle();
        // Membership is compared as the string "false"; any other stored text counts as premium.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            params.putString("user_membership", "freemium");
        } else {
            params.putString("user_membership", "premium");
        }
        params.putString("user_id", getUserId(getApplicationContext()));
        mFirebaseAnalytics.logEvent("analysis_view", params);
        // [END Firebase Analytics]

        toolbarTitle = findViewById(R.id.toolbar_title);
        // All views are looked up once here, and the listeners and callbacks below read these
        // fields instead of searching again.
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry  = findViewById(R.id.btn_retry);

        txtAnalysis = findViewById(R.id.txt_analysis);
        recyclerViewV3Analysis  = findViewById(R.id.rv_analysis);

        layoutNormal = findViewById(R.id.layout_normal);

        navigationSearch  = findViewById(R.id.navigation_search);

        navigationFilter  = findViewById(R.id.navigation_filter);

        layoutSearchActive = findViewById(R.id.layout_search_active);

        txtSearchActive = findViewById(R.id.txt_search_active);

        navigationSearchActive  = findViewById(R.id.navigation_search_active);

        layoutFilterPopUp = findViewById(R.id.layout_filter_pop_up);
        layoutFilterPopUpFree  = findViewById(R.id.layout_filter_pop_up_free);
        layoutFilterPopUpContent   = findViewById(R.id.layout_filter_pop_up_content);
        layoutFilterPopUpApply = findViewById(R.id.layout_filter_pop_up_apply);

        layoutInstrumentChecklistPopUp = findViewById(R.id.layout_instrument_checklist_pop_up);
        layoutInstrumentChecklistPopUpFree  = findViewById(R.id.layout_instrument_checklist_pop_up_free);
        layoutInstrumentChecklistPopUpContent   = findViewById(R.id.layout_instrument_checklist_pop_up_content);
        layoutInstrumentChecklistPopUpApply  = findViewById(R.id.layout_instrument_checklist_pop_up_apply);

        layoutJenisKontenChecklistPopUp = findViewById(R.id.layout_jenis_konten_checklist_pop_up);
        layoutJenisKontenChecklistPopUpFree  = findViewById(R.id.layout_jenis_konten_checklist_pop_up_free);
        layoutJenisKontenChecklistPopUpContent   = findViewById(R.id.layout_jenis_konten_checklist_pop_up_content);
        layoutJenisKontenChecklistPopUpApply  = findViewById(R.id.layout_jenis_konten_checklist_pop_up_apply);

        layoutTemaChecklistPopUp = findViewById(R.id.layout_tema_checklist_pop_up);
        layoutTemaChecklistPopUpFree  = findViewById(R.id.layout_tema_checklist_pop_up_free);
        layoutTemaChecklistPopUpContent   = findViewById(R.id.layout_tema_checklist_pop_up_content);
        layoutTemaChecklistPopUpApply  = findViewById(R.id.layout_tema_checklist_pop_up_apply);

        cardInstrument  = findViewById(R.id.card_instrument);
        cardJenisKonten  = findViewById(R.id.card_jenis_konten);
        cardTema  = findViewById(R.id.card_tema);

        layoutInstrument  = findViewById(R.id.layout_instrument);
        layoutJenisKonten  = findViewById(R.id.layout_jenis_konten);
        layoutTema  = findViewById(R.id.layout_tema);

        txtInstrument = findViewById(R.id.txt_instrument);
        txtJenisKonten = findViewById(R.id.txt_jenis_konten);
        txtTema = findViewById(R.id.txt_tema);

        imgInstrument  = findViewById(R.id.img_instrument);
        imgJenisKonten  = findViewById(R.id.img_jenis_konten);
        imgTema  = findViewById(R.id.img_tema);

        recyclerViewV3Instrument = findViewById(R.id.rv_instrument);
        recyclerViewV3JenisKonten  = findViewById(R.id.rv_jenis_konten);
        recyclerViewV3Tema  = findViewById(R.id.rv_tema);

        recyclerViewV3InstrumentChecklist = findViewById(R.id.rv_instrument_checklist);
        recyclerViewV3JenisKontenChecklist  = findViewById(R.id.rv_jenis_konten_checklist);
        recyclerViewV3TemaChecklist  = findViewById(R.id.rv_tema_checklist);

        toolbarTitle.setText(getResources().getString(R.string.navigation_analysis));

        // search_active picks the starting layout. Only the normal branch clears the box and
        // keywordLast.
        if(search_active == 0){
            txtAnalysis.setText("For You");

            layoutNormal.setVisibility(View.VISIBLE);

            layoutSearchActive.setVisibility(View.GONE);

            txtSearchActive.setText("");
            keywordLast = "";
        }
        else{
            txtAnalysis.setText("Hasil Pencarian");

            layoutNormal.setVisibility(View.GONE);

            layoutSearchActive.setVisibility(View.VISIBLE);
        }

        // Submits a search from the keyboard's Enter key. Only the key-down event acts, so one
        // press does not trigger twice.
        txtSearchActive.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event)
            {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    // Outside search mode the Enter press is still consumed, but no request is
                    // made.
                    if(search_page){
                        keywordLast = txtSearchActive.getText().toString();

                        // Apart from next_page, these resets repeat what addDataAnalysis does for
                        // page 1, so the paging state is clean before the call.
                        last_page = 0;
                        current_page = 0;
                        next_page = 0;
                        stop_call_next_page = false;
                        last_call_page = 1;

                        // Hides the keyboard through the root view's window token so the results
                        // it would cover become visible.
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                        // search_page is true inside this branch, so the header becomes "Hasil
                        // Pencarian" here.
                        if(search_page){
                            txtAnalysis.setText("Hasil Pencarian");
                        }else{
                            txtAnalysis.setText("For You");
                        }

                        // Requests page 1 with the submitted keyword and the applied filters. The
                        // applied values are sent, not the working ones, so popup clicks that were
                        // never applied do not affect the results.
                        addDataAnalysis(1, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                    }

                    // Returning true marks the Enter press as handled, so the box does not run its
                    // own Enter action as well.
                    return true;
                }
                // Other keys, and the key-up half of Enter, return false so the box handles them
                // normally.
                return false;
            }
        });

        // Enters search mode: swaps to the search layout, starts with an empty box and keyword,
        // and sets search_page. No request is made until a keyword is submitted.
        navigationSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutNormal.setVisibility(View.GONE);

                layoutSearchActive.setVisibility(View.VISIBLE);

                txtSearchActive.setText("");
                keywordLast = "";

                search_page = true;

                // requestFocus is called twice, and the result of the second call decides whether
                // the keyboard is forced open, so the keyboard only opens when the box can take
                // focus.
                txtSearchActive.requestFocus();
                if(txtSearchActive.requestFocus()){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which the
                    // submit and exit paths do.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        // The icon inside the search layout acts in two ways: with an empty box it leaves search
        // mode and reloads page 1 without a keyword, and otherwise it submits the box text the
        // same way the Enter key does.
        navigationSearchActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(txtSearchActive.getText().toString().equals("")){
                    layoutNormal.setVisibility(View.VISIBLE);

                    layoutSearchActive.setVisibility(View.GONE);

                    txtSearchActive.setText("");
                    keywordLast = "";

                    // search_page is cleared before the header check below, so that check shows
                    // "For You".
                    search_page = false;

                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                    if(search_page){
                        txtAnalysis.setText("Hasil Pencarian");
                    }else{
                        txtAnalysis.setText("For You");
                    }

                    // The box was just cleared, so this reload sends an empty keyword, which
                    // addDataAnalysis passes on as null; the applied filters stay in effect.
                    addDataAnalysis(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                }else{
                    // keywordLast is the keyword later pages of this search are requested with.
                    keywordLast = txtSearchActive.getText().toString();

                    last_page = 0;
                    current_page = 0;
                    next_page = 0;
                    // Clearing the stop flag lets the new search page forward even when the
                    // previous result set had reached its last page.
                    stop_call_next_page = false;
                    last_call_page = 1;

                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                    if(search_page){
                        txtAnalysis.setText("Hasil Pencarian");
                    }else{
                        txtAnalysis.setText("For You");
                    }

                    addDataAnalysis(1, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                }
            }
        });

        // While any of the four popups is visible, this listener claims every touch on the
        // analysis list. RecyclerView then hands the gesture to the listener's empty onTouchEvent,
        // so the list neither scrolls nor passes the touch to the rows underneath.
        recyclerViewV3Analysis.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                boolean intercept = false;
                if(layoutFilterPopUp.getVisibility() == View.VISIBLE
                        ||layoutInstrumentChecklistPopUp.getVisibility() == View.VISIBLE
                        ||layoutJenisKontenChecklistPopUp.getVisibility() == View.VISIBLE
                        ||layoutTemaChecklistPopUp.getVisibility() == View.VISIBLE){
                    intercept = true;
                }
                return intercept;
            }
        });

        // Tapping the free area of the filter popup discards unapplied clicks and closes it. The
        // three checklist popups use the checklist variant, which does not rewrite the card
        // labels.
        layoutFilterPopUpFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataPopUpFree();
            }
        });

        layoutInstrumentChecklistPopUpFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataChecklistPopUpFree();
            }
        });

        layoutJenisKontenChecklistPopUpFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataChecklistPopUpFree();
            }
        });

        layoutTemaChecklistPopUpFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataChecklistPopUpFree();
            }
        });

        // Commits the filter popup's working selection and reloads page 1. dataPopUpApply must run
        // first because the request reads the applied fields that it sets.
        layoutFilterPopUpApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataPopUpApply();

                if(search_page){
                    txtAnalysis.setText("Hasil Pencarian");
                }else{
                    txtAnalysis.setText("For You");
                }

                // Uses the box text rather than keywordLast, so text that was typed but never
                // submitted is sent here; addDataAnalysis then stores it as keywordLast for the
                // pages that follow.
                addDataAnalysis(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        // Same steps as the filter popup's apply, but through dataChecklistPopUpApply, which
        // labels the cards from the checklist texts.
        layoutInstrumentChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataChecklistPopUpApply();

                if(search_page){
                    txtAnalysis.setText("Hasil Pencarian");
                }else{
                    txtAnalysis.setText("For You");
                }

                addDataAnalysis(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        // Content-type checklist apply: commits through the checklist helper and reloads page 1
        // with the applied values.
        layoutJenisKontenChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataChecklistPopUpApply();

                if(search_page){
                    txtAnalysis.setText("Hasil Pencarian");
                }else{
                    txtAnalysis.setText("For You");
                }

                addDataAnalysis(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        // Theme checklist apply, with the same commit-then-reload order as the other apply
        // buttons.
        layoutTemaChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataChecklistPopUpApply();

                if(search_page){
                    txtAnalysis.setText("Hasil Pencarian");
                }else{
                    txtAnalysis.setText("For You");
                }

                addDataAnalysis(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        // Opens the filter popup. It hides the keyboard, locks the search box, and resets the
        // working selection from the applied one through dataPopUp before showing only this popup.
        navigationFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                // Disabling the box keeps typing and the Enter handler out of play while the popup
                // is up; each of the four close and apply helpers enables it again.
                txtSearchActive.setEnabled(false);

                // dataPopUp runs before the popup is shown, so the popup opens on the applied
                // selection rather than on clicks discarded earlier.
                dataPopUp();

                // Only one popup is visible at a time; the other three are hidden explicitly in
                // case one was left open.
                layoutFilterPopUp.setVisibility(View.VISIBLE);
                layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                layoutTemaChecklistPopUp.setVisibility(View.GONE);

                // Arms the sizing step. Each click registers another listener on the content's
                // tree observer, but all of them test this one flag, so only the first one to run
                // after the reset resizes the free area.
                checkFilterPopUp = 0;
                layoutFilterPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (checkFilterPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutFilterPopUpFree.getLayoutParams();
                            // The free area takes whatever height the content leaves. Example: a
                            // popup measured at 1800 px with 700 px of content gives a 1100 px
                            // free area. The value is computed in a layout listener because the
                            // popup has only just been made visible and has not yet been measured.
                            params.height = layoutFilterPopUp.getMeasuredHeight() - layoutFilterPopUpContent.getMeasuredHeight();
                            layoutFilterPopUpFree.setLayoutParams(params);
                            layoutFilterPopUpFree.requestLayout();

                            checkFilterPopUp = 1;
                        }
                    }
                });
            }
        });

        // Each filter card opens its own checklist popup with the same steps as the filter icon:
        // hide the keyboard, lock the box, restore the working state from the applied state, show
        // only that popup, and size its free area once.
        cardInstrument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                txtSearchActive.setEnabled(false);

                dataPopUp();

                layoutFilterPopUp.setVisibility(View.GONE);
                layoutInstrumentChecklistPopUp.setVisibility(View.VISIBLE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                layoutTemaChecklistPopUp.setVisibility(View.GONE);

                // Uses the instrument popup's own flag, so opening another popup does not block
                // this popup's sizing.
                checkInstrumentChecklistPopUp = 0;
                layoutInstrumentChecklistPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (checkInstrumentChecklistPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutInstrumentChecklistPopUpFree.getLayoutParams();
                            // Example: a checklist popup measured at 1600 px around 1000 px of
                            // content leaves 600 px for the free area.
                            params.height = layoutInstrumentChecklistPopUp.getMeasuredHeight() - layoutInstrumentChecklistPopUpContent.getMeasuredHeight();
                            layoutInstrumentChecklistPopUpFree.setLayoutParams(params);
                            layoutInstrumentChecklistPopUpFree.requestLayout();

                            checkInstrumentChecklistPopUp = 1;
                        }
                    }
                });
            }
        });

        cardJenisKonten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                txtSearchActive.setEnabled(false);

                dataPopUp();

                layoutFilterPopUp.setVisibility(View.GONE);
                layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.VISIBLE);
                layoutTemaChecklistPopUp.setVisibility(View.GONE);

                // Content-type popup sizing uses its own once-only flag, in the same way as the
                // instrument popup.
                checkJenisKontenChecklistPopUp = 0;
                layoutJenisKontenChecklistPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (checkJenisKontenChecklistPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutJenisKontenChecklistPopUpFree.getLayoutParams();
                            params.height = layoutJenisKontenChecklistPopUp.getMeasuredHeight() - layoutJenisKontenChecklistPopUpContent.getMeasuredHeight();
                            layoutJenisKontenChecklistPopUpFree.setLayoutParams(params);
                            layoutJenisKontenChecklistPopUpFree.requestLayout();

                            checkJenisKontenChecklistPopUp = 1;
                        }
                    }
                });
            }
        });

        cardTema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                txtSearchActive.setEnabled(false);

                dataPopUp();

                layoutFilterPopUp.setVisibility(View.GONE);
                layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                layoutTemaChecklistPopUp.setVisibility(View.VISIBLE);

                // Theme popup sizing uses its own once-only flag, in the same way as the other
                // popups.
                checkTemaChecklistPopUp = 0;
                layoutTemaChecklistPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (checkTemaChecklistPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutTemaChecklistPopUpFree.getLayoutParams();
                            params.height = layoutTemaChecklistPopUp.getMeasuredHeight() - layoutTemaChecklistPopUpContent.getMeasuredHeight();
                            layoutTemaChecklistPopUpFree.setLayoutParams(params);
                            layoutTemaChecklistPopUpFree.requestLayout();

                            checkTemaChecklistPopUp = 1;
                        }
                    }
                });
            }
        });


        //Alert Page
        btnRetry.setOnClickListener(new View.OnClickListener() {
            // Retry reloads only the analysis list; the filter lists loaded in onCreate are not
            // requested again.
            @Override
            public void onClick(View v) {
                // The offline layout is hidden before the reload, and a new failure shows it
                // again.
                layoutOffline.setVisibility(View.GONE);

                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;

                if(search_page){
                    txtAnalysis.setText("Hasil Pencarian");
                }else{
                    txtAnalysis.setText("For You");
                }

                addDataAnalysis(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        //Swipe To Refresh
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        // Pull-to-refresh reloads page 1 with the box text and the applied filters.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layoutOffline.setVisibility(View.GONE);
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;

                if(search_page){
                    txtAnalysis.setText("Hasil Pencarian");
                }else{
                    txtAnalysis.setText("For You");
                }

                addDataAnalysis(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);

                // The refresh spinner stops as soon as the request is queued; the progress bar
                // that addDataAnalysis shows covers the wait.
                pullToRefresh.setRefreshing(false);
            }
        });

        // Asks for the next page when only a few rows remain below the visible ones.
        recyclerViewV3Analysis.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Every layout manager this class sets on the analysis list is a
                // LinearLayoutManager, so the cast holds.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                int totalItemCount = linearLayoutManager.getItemCount();
                // lastVisible counts the rows up to and including the last visible one. Example:
                // with 20 rows and index 16 the last visible, lastVisible is 17 and 3 rows remain,
                // which is within the threshold and asks for the next page.
                int lastVisible = linearLayoutManager.findLastVisibleItemPosition() + 1;

                Log.i("v3AnalysisActivity","totalItemCount: " + totalItemCount);
                Log.i("v3AnalysisActivity","lastVisible: " + lastVisible);

                if(totalItemCount - lastVisible <= 3){
                    // Once the last page is known, no further request is made however far the user
                    // scrolls.
                    if(stop_call_next_page == false){
                        // Example: after page 1 arrives, current_page and last_call_page are both
                        // 1, so next_page 2 passes the check and last_call_page becomes 2. Scroll
                        // events before page 2 arrives compute 2 again, fail the check and send
                        // nothing.
                        next_page  = current_page + 1;

                        if(next_page > last_call_page){
                            last_call_page++;

                            // Later pages use keywordLast, the keyword of page 1, not unsubmitted text.
                            addDataAnalysis(next_page, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                        }
                    }
                }
            }
        });

        // The back arrow and the layout around it both close the screen.
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The seven requests start without waiting for one another. Each checklist loader also
        // rebuilds its category's chip list, so the final chips for a category come from whichever
        // of its two responses is handled last.
        addDataInstrument();

        addDataJenisKonten();

        addDataTema();

        addDataInstrumentChecklist();

        addDataJenisKontenChecklist();

        addDataTemaChecklist();

        // The first analysis load uses the box text, which the normal-layout branch above has just
        // cleared.
        addDataAnalysis(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);

    }

    /**
     * Requests one page of analysis items and merges it into the list: page 1 replaces the list
     * and installs a fresh adapter, and later pages append and notify the existing one. It also
     * drives the paging state, resetting it for page 1, recording the total and current page from
     * each success, and setting the stop flag when the last page is reached. A non-200 response is
     * read for an error message that chooses a dialog or a redirect, and a network failure shows
     * the offline layout.
     */
    private void addDataAnalysis(final Integer next_page, final String keyword, String type, String category, String risk_level) {
        // The four values start as null and are set only for a real keyword or filter, so each
        // missing one is passed to the interface as null.
        String keywordValue = null;
        String typeValue = null;
        String category_idValue = null;
        String risk_levelValue = null;

        progressBar.setVisibility(View.VISIBLE);

        // Every page-1 load starts a new list: paging restarts, and later pages keep its keyword.
        if (next_page == 1) {
            keywordLast = keyword;
            last_page = 0;
            current_page = 0;
            stop_call_next_page = false;
            last_call_page = 1;
        }

        // Stops paging before the request goes out when the last page is the one being asked for.
        // Example: with last_page 3, requesting page 3 sets the flag now, so no scroll can ask for
        // page 4 while page 3 is in flight. For page 1, last_page has just been reset to 0, so
        // this never triggers there.
        if (next_page.equals(last_page)) {
            stop_call_next_page = true;
        }

        // Empty or "0" filters are sent as null (no filter)
        if (!keyword.equals("")) {
            keywordValue = keyword;
        }

        // "0" is treated like an empty value; the "All" rows built by the list loaders use 0 as
        // their first constructor argument.
        if (!type.equals("") && !type.equals("0")) {
            typeValue = type;
        }

        if (!category.equals("") && !category.equals("0")) {
            category_idValue = category;
        }

        if (!risk_level.equals("") && !risk_level.equals("0")) {
            risk_levelValue = risk_level;
        }

        // Sends the keyword, the three filter values, the page number, a fixed "desc" argument,
        // the stored access token and the two "application/json" texts that every loader passes.
        BaseApiV3.getClient(getApplicationContext()).create(v3AnalysisInterface.class).getV3AnalysisData(keywordValue, typeValue, category_idValue, risk_levelValue, next_page, "desc", getAccessToken(getApplicationContext()), "application/json", "application/json").enqueue(new Callback<v3AnalysisResponse>() {
            @Override
            public void onResponse(Call<v3AnalysisResponse> call, Response<v3AnalysisResponse> response) {
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // goes to the error branch.
                if (response.code() == 200) {
                    if (next_page == 1) {
                        // Page 1 clears the list in place, then wraps it in a new adapter with a
                        // new vertical layout manager.
                        if (v3AnalysisArrayList.size() > 0) {
                            v3AnalysisArrayList.clear();
                        }
                        Log.i("v3AnalysisActivity", "onResponse: " + response.body().getData());
                        // An empty first page leaves the list empty but still installs the
                        // adapter, so the view shows no rows instead of the previous results.
                        if (!response.body().getData().isEmpty()) {
                            v3AnalysisArrayList.addAll(response.body().getData());
                        }

                        // A new adapter is built for each page-1 response; later pages reuse it
                        // through mAdapterV3Analysis.
                        mAdapterV3Analysis = new v3AnalysisSemuaAdapter(v3AnalysisArrayList, getApplicationContext());
                        RecyclerView.LayoutManager mLayoutManagerV3Analysis = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerViewV3Analysis.setLayoutManager(mLayoutManagerV3Analysis);
                        recyclerViewV3Analysis.setAdapter(mAdapterV3Analysis);
                    } else {
                        Log.i("v3AnalysisActivity", "onResponse: " + response.body().getData());
                        // Later pages add to the same list object that the adapter holds, so
                        // notifyDataSetChanged is enough, and an empty later page changes nothing.
                        if (!response.body().getData().isEmpty()) {
                            v3AnalysisArrayList.addAll(response.body().getData());
                            mAdapterV3Analysis.notifyDataSetChanged();
                            recyclerViewV3Analysis.requestLayout();
                        }
                    }

                    // The server's total page count and current page drive paging. Example: total
                    // 5 with current 2 keeps paging, while total 5 with current 5 sets the stop
                    // flag below.
                    last_page = response.body().getTotalPage();
                    current_page = response.body().getCurrentPage();

                    // Integer.equals compares the values; == on two boxed Integers compares
                    // references and only works by chance inside the small cached range.
                    if (last_page.equals(current_page)) {
                        stop_call_next_page = true;
                    }
                    Log.i("v3AnalysisActivity", "Success" + v3AnalysisArrayList);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The progress bar is hidden before the error body is parsed, so it also
                    // clears when parsing fails.
                    progressBar.setVisibility(View.GONE);
                    JSONObject jsonObject;
                    try {
                        try {
                            // errorBody().string() reads the whole body and can throw IOException,
                            // and malformed JSON throws JSONException. Both are only printed, so
                            // the user sees nothing beyond the hidden progress bar.
                            jsonObject = new JSONObject(response.errorBody().string());
                            // The "error" member is read as text and parsed again as an object,
                            // and its "message" picks the branch. The first two tests use
                            // startsWith and the others equals, so only those two accept extra
                            // text after the known prefix.
                            JSONObject jErrors = new JSONObject(jsonObject.getString("error"));
                            String args = jErrors.getString("message");

                            // This message, the authorization denial and the RSA verification
                            // error all show the same logged-in-elsewhere dialog, and its OK
                            // button ends the session.
                            if (args.startsWith("Not Allowed")) {
                                // Dialogs and navigation are skipped once the activity is
                                // finishing, for example when the user left before the response
                                // arrived.
                                if (!v3AnalysisActivity.this.isFinishing()) {
                                    // The builder is given the activity rather than the
                                    // application context, because a dialog needs an activity
                                    // window.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                            "Ketuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // putString with null removes each key, so the token,
                                            // user id, name, email and socket flag are all cleared
                                            // with one apply(), which writes in the background.
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(v3AnalysisActivity.this.getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            // finish() only marks the activity to close, so the
                                            // unsubscribe and login-screen calls after it still
                                            // run.
                                            finish();
                                            unsubscribeAll();
                                            // The application context only identifies the target
                                            // class; startActivity is still called on this
                                            // activity, so no new-task flag is needed.
                                            Intent welcomeIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(welcomeIntent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (args.startsWith("The resource owner or authorization server denied the request")) {
                                if (!v3AnalysisActivity.this.isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                            "Ketuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(v3AnalysisActivity.this.getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            finish();
                                            unsubscribeAll();
                                            Intent welcomeIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(welcomeIntent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (args.equals("not membership/membership is expired")) {
                                // Expired membership: a user stored as non-member ("false") is
                                // sent to the upgrade screen and this screen closes; anyone else
                                // sees the server's message and is logged out on OK like the
                                // branches above.
                                if (!v3AnalysisActivity.this.isFinishing()) {
                                    if (BaseActivity.getStatusMembership(getApplicationContext()).equals("false")) {
                                        Intent welcomeIntent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(welcomeIntent);
                                        finish();
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                        builder.setMessage(args);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(v3AnalysisActivity.this.getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                finish();
                                                unsubscribeAll();
                                                Intent welcomeIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(welcomeIntent);
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            } else if (args.equals("crypto/rsa: verification error")) {
                                // An RSA verification error is handled the same way as a session
                                // taken over elsewhere.
                                if (!v3AnalysisActivity.this.isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                            "Ketuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(v3AnalysisActivity.this.getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            finish();
                                            unsubscribeAll();
                                            Intent welcomeIntent = new Intent(v3AnalysisActivity.this.getApplicationContext(), LoginActivity.class);
                                            startActivity(welcomeIntent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (args.equals("Out of range")) {
                                // Out of range empties the list and installs a new adapter on it,
                                // so the screen shows no rows; the paging fields keep their
                                // values.
                                if (!v3AnalysisActivity.this.isFinishing()) {
                                    if (v3AnalysisArrayList.size() > 0) {
                                        v3AnalysisArrayList.clear();
                                    }

                                    mAdapterV3Analysis = new v3AnalysisSemuaAdapter(v3AnalysisArrayList, getApplicationContext());
                                    RecyclerView.LayoutManager mLayoutManagerV3Analysis = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerViewV3Analysis.setLayoutManager(mLayoutManagerV3Analysis);
                                    recyclerViewV3Analysis.setAdapter(mAdapterV3Analysis);
                                }
                            } else {
                                // Any other message is shown as it is, with an OK button that only
                                // closes the dialog.
                                if (!v3AnalysisActivity.this.isFinishing()) {
                                    AlertDialog.Builder adb = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    adb.setMessage(args);
                                    adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    adb.show();
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A transport failure, where no response arrives at all, hides the progress bar and
            // shows the offline layout with its retry button; the list keeps whatever it was
            // showing.
            @Override
            public void onFailure(Call<v3AnalysisResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3AnalysisActivity", "Failed");
            }
        });
    }

    /**
     * Loads the instrument list for the filter chips. On success the chips are rebuilt as "All"
     * plus the server's rows, or two fixed rows when the server sends none, and both the working
     * and the applied instrument selections end up empty. The error handling matches
     * addDataAnalysis, except that Out of range rebuilds the chips from the two fixed rows.
     */
    private void addDataInstrument() {
        progressBar.setVisibility(View.VISIBLE);

        // create() builds the service proxy for the interface from BaseApiV3's client each time
        // this method runs.
        v3InstrumentInterface apiService =
                BaseApiV3.getClient(getApplicationContext()).create(v3InstrumentInterface.class);

        Call<v3InstrumentResponse> call = apiService.getV3InstrumentData(
                getAccessToken(getApplicationContext()),
                "application/json",
                "application/json");
        call.enqueue(new Callback<v3InstrumentResponse>() {
            @Override
            public void onResponse(Call<v3InstrumentResponse> call, Response<v3InstrumentResponse> response) {
                int statusCode = response.code();
                // A 200 response rebuilds the chips, and every other code is read as an error
                // message.
                if (statusCode == 200) {
                    // Clear ArrayList
                    if (v3InstrumentArrayList.size() > 0) {
                        v3InstrumentArrayList.clear();
                    }
                    // "All" goes first in the rebuilt list and is built with 0 as its id argument,
                    // ahead of any server rows.
                    v3InstrumentArrayList.add(new v3Instrument(0, "All"));

                    // Server rows are added unchanged after "All"; only an empty response triggers
                    // the fixed rows.
                    if (!response.body().getData().isEmpty()) {
                        v3InstrumentArrayList.addAll(response.body().getData());
                    } else {
                        v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                    }

                    // Clear ArrayList
                    if (integerV3InstrumentArrayList.size() > 0) {
                        // Clearing the working selection and then copying it into the applied list
                        // leaves both empty, so a reload drops any earlier instrument selection.
                        integerV3InstrumentArrayList.clear();
                    }

                    integerV3InstrumentApplyArrayList.clear();
                    for (Integer instrument : integerV3InstrumentArrayList) {
                        integerV3InstrumentApplyArrayList.add(instrument);
                    }

                    Log.i("v3AnalysisActivity", "addDataInstrument: ");
                    // The adapter receives the working selection list object itself, together with
                    // the stored click position.
                    mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3AnalysisActivity.this::v3MultiClicked);
                    // The Flexbox manager in row direction places the chips left to right and
                    // wraps them onto new lines.
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Instrument.setLayoutManager(layoutManager);
                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);

                    try {
                        // A single try with two catch clauses gives the same outcome as the nested
                        // tries in the other loaders.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject msg = new JSONObject(jObjError.getString("error"));
                        final String message = msg.getString("message");
                        if (message.startsWith("Not Allowed")) {
                            // Unqualified calls such as isFinishing() inside these callbacks
                            // resolve to the enclosing activity.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                // This lambda does the same logout as the anonymous listeners
                                // elsewhere: it clears the five stored session keys, closes the
                                // screen, unsubscribes and opens the login screen.
                                builder.setPositiveButton("OK", (dialog, id) -> {
                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                    editor.putString("access_token", null);
                                    editor.putString("user_id", null);
                                    editor.putString("user_fullname", null);
                                    editor.putString("user_email", null);
                                    editor.putString("WebSocketConnect", null);
                                    editor.apply();

                                    // Close this activity
                                    finish();

                                    // Unsubscribe from all
                                    unsubscribeAll();

                                    // Start LoginActivity
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);
                                });

                                builder.show();
                            }
                        } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", (dialog, id) -> {
                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                    editor.putString("access_token", null);
                                    editor.putString("user_id", null);
                                    editor.putString("user_fullname", null);
                                    editor.putString("user_email", null);
                                    editor.putString("WebSocketConnect", null);
                                    editor.apply();

                                    // Close this activity
                                    finish();

                                    // Unsubscribe from all
                                    unsubscribeAll();

                                    // Start LoginActivity
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);
                                });

                                builder.show();
                            }
                        } else if (message.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                // The upgrade redirect depends only on the stored membership
                                // string being exactly "false".
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    // Start ContentUpgradeActivity
                                    Intent i = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(i);

                                    // Close this activity
                                    finish();
                                } else {
                                    // Members whose membership has lapsed are shown the server's
                                    // text, and OK logs them out.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", (dialog, id) -> {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // Close this activity
                                        finish();

                                        // Unsubscribe from all
                                        unsubscribeAll();

                                        // Start LoginActivity
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    });

                                    builder.show();
                                }
                            }
                        } else if (message.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", (dialog, id) -> {
                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                    editor.putString("access_token", null);
                                    editor.putString("user_id", null);
                                    editor.putString("user_fullname", null);
                                    editor.putString("user_email", null);
                                    editor.putString("WebSocketConnect", null);
                                    editor.apply();

                                    // Close this activity
                                    finish();

                                    // Unsubscribe from all
                                    unsubscribeAll();

                                    // Start LoginActivity
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);
                                });

                                builder.show();
                            }
                        } else if (message.equals("Out of range")) {
                            // Out of range refills the chips with just the two fixed rows and
                            // empties both instrument selections.
                            if (!isFinishing()) {
                                // Clear ArrayList
                                if (v3InstrumentArrayList.size() > 0) {
                                    v3InstrumentArrayList.clear();
                                }

                                v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                                v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));

                                // Clear ArrayList
                                if (integerV3InstrumentArrayList.size() > 0) {
                                    integerV3InstrumentArrayList.clear();
                                }

                                integerV3InstrumentApplyArrayList.clear();
                                for (Integer instrument : integerV3InstrumentArrayList) {
                                    integerV3InstrumentApplyArrayList.add(instrument);
                                }

                                Log.i("v3AnalysisActivity", "addDataInstrument: ");
                                mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3AnalysisActivity.this::v3MultiClicked);
                                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                                layoutManager.setFlexDirection(FlexDirection.ROW);
                                recyclerViewV3Instrument.setLayoutManager(layoutManager);
                                recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                            }
                        } else {
                            // Any unrecognised message is shown with an OK that only dismisses it.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", (dialog, id) -> dialog.cancel());

                                builder.show();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<v3InstrumentResponse> call, Throwable t) {
                // A network failure here shows the same offline layout as the analysis load, but
                // the retry button only reloads the analysis list.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);

                Log.i("v3AnalysisActivity", "Failed");
            }
        });
    }

    /**
     * Loads the content-type list for the filter chips and branches on the status code with a
     * switch. Success rebuilds the chips as "All" plus the server's rows, or three fixed rows when
     * none arrive, and empties both selections. Every other code goes through the shared
     * error-message handling, where Out of range falls back to "All" plus the fixed rows.
     */
    private void addDataJenisKonten() {
        progressBar.setVisibility(View.VISIBLE);

        BaseApiV3.getClient(getApplicationContext()).create(v3JenisKontenInterface.class)
                .getV3JenisKontenData(
                        getAccessToken(getApplicationContext()),
                        "application/json",
                        "application/json"
                ).enqueue(new Callback<v3JenisKontenResponse>() {
            @Override
            public void onResponse(Call<v3JenisKontenResponse> call, Response<v3JenisKontenResponse> response) {

                // Only case 200 counts as success; the default case takes every other status code.
                switch (response.code()) {
                    case 200:

                        // clear data
                        if (v3JenisKontenArrayList.size() > 0) {
                            v3JenisKontenArrayList.clear();
                        }

                        // "All" comes first with id argument 0, and the server rows or the three
                        // fixed rows follow it.
                        v3JenisKontenArrayList.add(new v3JenisKonten(0, "All"));
                        if (!response.body().getData().isEmpty()) {
                            v3JenisKontenArrayList.addAll(response.body().getData());
                        } else {
                            // put data offline
                            v3JenisKontenArrayList.add(new v3JenisKonten(1, "Online Class"));
                            v3JenisKontenArrayList.add(new v3JenisKonten(2, "Artikel"));
                            v3JenisKontenArrayList.add(new v3JenisKonten(3, "Video"));
                        }

                        // The working selection is emptied and then copied, so the applied
                        // content-type selection also ends empty.
                        if (integerV3JenisKontenArrayList.size() > 0) {
                            integerV3JenisKontenArrayList.clear();
                        }

                        integerV3JenisKontenApplyArrayList.clear();
                        for (Integer data : integerV3JenisKontenArrayList) {
                            integerV3JenisKontenApplyArrayList.add(data);
                        }

                        Log.i("v3AnalysisActivity", "addDataJenisKonten: ");
                        mAdapterV3JenisKonten = new v3JenisKontenAdapter(
                                position_active_jenis_konten,
                                getApplicationContext(),
                                v3JenisKontenArrayList,
                                integerV3JenisKontenArrayList,
                                v3AnalysisActivity.this::v3MultiClicked
                        );

                        // Chips wrap in rows through the Flexbox manager, in the same way as the
                        // instrument chips.
                        FlexboxLayoutManager layoutManagerJK = new FlexboxLayoutManager(getApplicationContext());
                        layoutManagerJK.setFlexDirection(FlexDirection.ROW);
                        recyclerViewV3JenisKonten.setLayoutManager(layoutManagerJK);
                        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

                        progressBar.setVisibility(View.GONE);

                        break;
                    default:
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = null;
                            jsonObject = new JSONObject(response.errorBody().string());
                            // Reads "error" as text, parses it, and takes its "message" in one
                            // expression.
                            String error = new JSONObject(jsonObject.getString("error")).getString("message");
                            if (error.startsWith("Not Allowed")) {   // avoid multiple login

                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            finish();

                                            unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }

                            } else if (error.startsWith("The resource owner or authorization server denied the request")) {   // Unauthorized

                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            finish();

                                            unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }

                            } else if (error.equals("not membership/membership is expired")) {

                                if (!isFinishing()) {
                                    // The stored membership string is read once; only the exact
                                    // text "false" leads to the upgrade screen.
                                    String getStatusMemberShipActive = getStatusMembership(getApplicationContext());
                                    if (getStatusMemberShipActive.equals("false")) {

                                        Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                        builder.setMessage(error);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                finish();

                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.show();
                                    }
                                }

                            } else if (error.equals("crypto/rsa: verification error")) {

                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            finish();

                                            unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }

                            } else if (error.equals("Out of range")) {
                                // Out of range is reached only after a non-200 status, and here it
                                // restores a usable list.
                                if (!isFinishing()) {

                                    // Falls back to "All" plus the three fixed rows, the same list
                                    // that a successful empty response produces.
                                    if (v3JenisKontenArrayList.size() > 0) {
                                        v3JenisKontenArrayList.clear();
                                    }

                                    v3JenisKontenArrayList.add(new v3JenisKonten(0, "All"));
                                    v3JenisKontenArrayList.add(new v3JenisKonten(1, "Online Class"));
                                    v3JenisKontenArrayList.add(new v3JenisKonten(2, "Artikel"));
                                    v3JenisKontenArrayList.add(new v3JenisKonten(3, "Video"));

                                    if (integerV3JenisKontenArrayList.size() > 0) {
                                        integerV3JenisKontenArrayList.clear();
                                    }

                                    integerV3JenisKontenApplyArrayList.clear();
                                    for (Integer data : integerV3JenisKontenArrayList) {
                                        integerV3JenisKontenApplyArrayList.add(data);
                                    }

                                    Log.i("v3AnalysisActivity", "addDataJenisKonten: ");
                                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(
                                            position_active_jenis_konten,
                                            getApplicationContext(),
                                            v3JenisKontenArrayList,
                                            integerV3JenisKontenArrayList,
                                            v3AnalysisActivity.this::v3MultiClicked
                                    );
                                    // layoutManagerJK was declared in case 200. A switch body is
                                    // one scope, so the name is visible here but unassigned, and
                                    // this line gives it a fresh instance before use.
                                    layoutManagerJK = new FlexboxLayoutManager(getApplicationContext());
                                    layoutManagerJK.setFlexDirection(FlexDirection.ROW);
                                    recyclerViewV3JenisKonten.setLayoutManager(layoutManagerJK);
                                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                                }

                            } else {

                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(error);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.cancel();
                                        }
                                    });
                                    builder.show();
                                }

                            }

                        } catch (IOException ex) {
                            ex.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Call<v3JenisKontenResponse> call, Throwable t) {
                // A failed content-type request shows the offline layout; the chips keep their
                // previous rows.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3AnalysisActivity", "Failed");
            }
        });

    }

    // Loads the analysis theme list, binds it to the flexbox list and handles
    // the server's error responses with dialogs or redirects.
    private void addDataTema(){
        // Shows the shared progress bar; this request's response or failure hides it again.
        progressBar.setVisibility(View.VISIBLE);
        v3TemaInterface apiInterface = BaseApiV3.getClient(getApplicationContext()).create(v3TemaInterface.class);
        // The first two arguments are fixed, and addDataTemaChecklist sends the same pair, so both
        // theme lists come from the same query.
        Call<v3TemaResponse> call = apiInterface.getV3TemaData("Analysis",30,getAccessToken(getApplicationContext()),"application/json","application/json");
        call.enqueue(new Callback<v3TemaResponse>() {
            @Override
            public void onResponse(Call<v3TemaResponse> call, Response<v3TemaResponse> response) {
                if (response.code() == 200) {
                    if (v3TemaArrayList.size() > 0) {
                        v3TemaArrayList.clear();
                    }
                    // The "All" row takes an empty third argument. There are no fixed fallback
                    // rows for themes, so an empty response leaves only "All".
                    v3TemaArrayList.add(new v3Tema(0, "All", ""));

                    Log.i("v3AnalysisActivity", "onResponse: "+ response.body().getData());

                    if (!response.body().getData().isEmpty()) {
                        v3TemaArrayList.addAll(response.body().getData());
                    }

                    // Both theme selections are emptied, the applied one by copying the
                    // just-cleared working list.
                    if (integerV3TemaArrayList.size() > 0) {
                        integerV3TemaArrayList.clear();
                    }
                    integerV3TemaApplyArrayList.clear();
                    for (Integer itemTema : integerV3TemaArrayList) {
                        integerV3TemaApplyArrayList.add(itemTema);
                    }
                    // The adapter gets the stored click position and the emptied selection list.
                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList,integerV3TemaArrayList, v3AnalysisActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Tema.setLayoutManager(layoutManager);
                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

                    Log.i("v3AnalysisActivity", "Success"+String.valueOf(v3TemaArrayList));
                    progressBar.setVisibility(View.GONE);
                }else{
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The error body is parsed in two steps: first the outer object, then the
                        // "error" text as its own object.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject jsonE = new JSONObject(jObjError.getString("error"));
                        final String messageAlert = jsonE.getString("message");

                        // The first two checks accept any message that starts with the known text,
                        // and the remaining checks need an exact match.
                        if (messageAlert.startsWith("Not Allowed")){
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }else if (messageAlert.startsWith("The resource owner or authorization server denied the request")){
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }else if (messageAlert.equals("not membership/membership is expired")){
                            // An expired membership either redirects non-members to the upgrade
                            // screen or logs out everyone else.
                            if (!isFinishing()) {
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(messageAlert);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        }else if (messageAlert.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }else if (messageAlert.equals("Out of range")){
                            // Out of range empties the theme chips entirely, without an "All" row,
                            // and binds a new adapter to the empty list.
                            if (!isFinishing()) {
                                if (v3TemaArrayList.size() > 0) {
                                    v3TemaArrayList.clear();
                                }
                                if (integerV3TemaArrayList.size() > 0) {
                                    integerV3TemaArrayList.clear();
                                }
                                integerV3TemaApplyArrayList.clear();
                                for (Integer itemTema : integerV3TemaArrayList) {
                                    integerV3TemaApplyArrayList.add(itemTema);
                                }
                                mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, v3AnalysisActivity.this::v3MultiClicked);
                                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                                layoutManager.setFlexDirection(FlexDirection.ROW);
                                recyclerViewV3Tema.setLayoutManager(layoutManager);
                                recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                            }
                        }else{
                            // Unmatched messages are shown as they are and dismissed with OK.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage(messageAlert);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<v3TemaResponse> call, Throwable t) {
                // A network failure hides the progress bar and shows the offline layout.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3AnalysisActivity", "Failed");
            }
        });
    }

    /**
     * Loads the instrument list once and uses it twice: first for the vertical checklist, then
     * again for the instrument chips, each with its own "All" row, fixed fallback rows and emptied
     * selections. Because addDataInstrument fills the same chips, the chip list ends up built by
     * whichever of the two responses is handled last. Errors follow the shared message handling,
     * and Out of range rebuilds only the checklist.
     */
    private void addDataInstrumentChecklist()
    {
        progressBar.setVisibility(View.VISIBLE);
        v3InstrumentInterface api = BaseApiV3.getClient(getApplicationContext()).create(v3InstrumentInterface.class);

        String userToken = getAccessToken(getApplicationContext());
        String accept = "application/json";
        String contentType = "application/json";
        final Call<v3InstrumentResponse> call = api.getV3InstrumentData(userToken,accept, contentType);

        call.enqueue(new Callback<v3InstrumentResponse>() {
            @Override
            public void onResponse(Call<v3InstrumentResponse> call, Response<v3InstrumentResponse> response) {
                // HttpURLConnection.HTTP_OK is 200, the same value the other loaders write as a
                // literal.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    //All Instrumen
                    //region All Instrumen
                    if (v3InstrumentChecklistArrayList.size() > 0) {
                        v3InstrumentChecklistArrayList.clear();
                    }
                    // The checklist gets its own "All" row, separate from the chip list's.
                    v3InstrumentChecklistArrayList.add(new v3Instrument(0, "All"));

                    // Fall back to the default instruments when the server sends none
                    if(!response.body().getData().isEmpty() ) {
                        v3InstrumentChecklistArrayList.addAll(response.body().getData());
                    } else {
                        v3InstrumentChecklistArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentChecklistArrayList.add(new v3Instrument(2, "Crypto"));
                    }

                    if (integerV3InstrumentChecklistArrayList.size() > 0) {
                        integerV3InstrumentChecklistArrayList.clear();
                    }
                    // The applied checklist list is emptied and then refilled from the
                    // just-cleared working list, so both end empty.
                    integerV3InstrumentChecklistApplyArrayList.clear();

                    for(Integer integerV3Instrument : integerV3InstrumentChecklistArrayList) {
                        integerV3InstrumentChecklistApplyArrayList.add(integerV3Instrument);
                    }

                    Log.i(TAG, "addDataInstrumentChecklist: ");
                    mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument_checklist, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, v3AnalysisActivity.this::v3MultiClicked);
                    // Checklists use a vertical LinearLayoutManager with nested scrolling turned
                    // off, so the list does not take part in nested scrolling with its parent.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManager);
                    recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);
                    //endregion - All Instrument

                    //Bursa
                    //region Bursa

                    if (v3InstrumentArrayList.size() > 0) {
                        // Rebuilds the instrument chips from the same response, replacing whatever
                        // addDataInstrument put there and emptying the chip selections again.
                        v3InstrumentArrayList.clear();
                    }
                    v3InstrumentArrayList.add(new v3Instrument(0, "All"));

                    if(!response.body().getData().isEmpty() ) {
                        v3InstrumentArrayList.addAll(response.body().getData());
                    } else {
                        v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                    }

                    if (integerV3InstrumentArrayList.size() > 0) {
                        integerV3InstrumentArrayList.clear();
                    }
                    integerV3InstrumentApplyArrayList.clear();

                    for(Integer integerV3Instrument : integerV3InstrumentArrayList) {
                        integerV3InstrumentApplyArrayList.add(integerV3Instrument);
                    }

                    Log.i(TAG, "addDataInstrument: ");
                    // The chip adapter is recreated with the chip click position, not the
                    // checklist one.
                    mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3AnalysisActivity.this::v3MultiClicked);
                    final FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Instrument.setLayoutManager(layoutManager);
                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                    //endregion - Bursa
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // jsonObject is declared outside the inner try and assigned inside it; the
                        // inner try catches IOException and the outer one JSONException.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.errorBody().string());
                            JSONObject objData = new JSONObject(jsonObject.getString("error"));
                            // Each branch reads "message" from objData again, and the first match
                            // in this order wins.
                            if (objData.getString("message").startsWith("Not Allowed")) {
                                if (!isFinishing()) {
                                    String message = "Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login";
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            finish();
                                            unsubscribeAll();

                                            Intent i2 = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(i2);
                                        }
                                    });
                                    // These dialogs are built with create() and then shown, which
                                    // has the same effect as calling builder.show().
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            }
                            else if (objData.getString("message").startsWith("The resource owner or authorization server denied the request")) {
                                if (!isFinishing()) {
                                    String message = "Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login";
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            finish();
                                            unsubscribeAll();

                                            Intent i2 = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(i2);
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            }
                            else if (objData.getString("message").equals("not membership/membership is expired")) {
                                // Non-members go to the upgrade screen; members see the server
                                // text and are logged out on OK.
                                if (!isFinishing()) {
                                    if (getStatusMembership(getApplicationContext()).equals("false")) {
                                        Intent i2 = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(i2);
                                        finish();
                                    } else {
                                        String message = objData.getString("message");
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                        builder.setMessage(message);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                finish();
                                                unsubscribeAll();

                                                Intent i2 = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(i2);
                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                }
                            }
                            else if (objData.getString("message").equals("crypto/rsa: verification error")) {
                                if (!isFinishing()) {
                                    String message = "Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login";
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            finish();
                                            unsubscribeAll();

                                            Intent i2 = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(i2);
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            }
                            else if (objData.getString("message").equals("Out of range")) {
                                // Out of range rebuilds only the checklist, with "All" and the two
                                // fixed rows; the chips keep their current rows.
                                if (!isFinishing()) {
                                    //All Instrument
                                    //region All Instrument
                                    if (v3InstrumentChecklistArrayList.size() > 0) {
                                        v3InstrumentChecklistArrayList.clear();
                                    }
                                    v3InstrumentChecklistArrayList.add(new v3Instrument(0, "All"));
                                    v3InstrumentChecklistArrayList.add(new v3Instrument(1, "Saham"));
                                    v3InstrumentChecklistArrayList.add(new v3Instrument(2, "Crypto"));

                                    if (integerV3InstrumentChecklistArrayList.size() > 0) {
                                        integerV3InstrumentChecklistArrayList.clear();
                                    }
                                    integerV3InstrumentChecklistApplyArrayList.clear();

                                    for(Integer integerV3Instrument : integerV3InstrumentChecklistArrayList) {
                                        integerV3InstrumentChecklistApplyArrayList.add(integerV3Instrument);
                                    }

                                    Log.i(TAG, "addDataInstrumentChecklist: ");
                                    mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument_checklist, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, v3AnalysisActivity.this::v3MultiClicked);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                    recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManager);
                                    recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                                    recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);
                                    //endregion - All Instrument
                                }
                            }
                            else {
                                // Messages that match no branch are shown with an OK that only
                                // closes the dialog.
                                if (!isFinishing()) {
                                    String message = objData.getString("message");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<v3InstrumentResponse>call, Throwable t) {
                // The failure path is the same as in the other loaders: the progress bar is hidden
                // and the offline layout shown.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);

                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * Loads content types once and fills both the vertical checklist and the chips from the
     * response, each starting with "All" and falling back to three fixed rows. Both selection
     * pairs are emptied. Errors use the shared message handling, and Out of range refills only the
     * checklist with "All" plus the fixed rows.
     */
    private void addDataJenisKontenChecklist() {

        progressBar.setVisibility(View.VISIBLE);

        v3JenisKontenInterface v3JenisKontenInterface = BaseApiV3.getClient(getApplicationContext()).create(v3JenisKontenInterface.class);
        Call<v3JenisKontenResponse> call = v3JenisKontenInterface
                .getV3JenisKontenData(getAccessToken(getApplicationContext()), "application/json", "application/json");
        call.enqueue(new Callback<v3JenisKontenResponse>() {
            @Override
            public void onResponse(Call<v3JenisKontenResponse> call, Response<v3JenisKontenResponse> response) {
                int statusCode = response.code();

                // Status 200 fills both lists, and any other status is handled as an error
                // message.
                if (statusCode == 200) {

                    /*
                     * Jenis Konten Checklist
                     * */

                    if(v3JenisKontenChecklistArrayList.size() > 0) {
                        v3JenisKontenChecklistArrayList.clear();
                    }

                    // The checklist starts with its own "All" row, ahead of the server rows or the
                    // three fixed rows.
                    v3JenisKontenChecklistArrayList.add(new v3JenisKonten(0, "All"));

                    if(!response.body().getData().isEmpty()) {
                        v3JenisKontenChecklistArrayList.addAll(response.body().getData());
                    } else {
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(1, "Online Class"));
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(2, "Article"));
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(3, "Video"));
                    }

                    if(integerV3JenisKontenChecklistArrayList.size() > 0) {
                        integerV3JenisKontenChecklistArrayList.clear();
                    }

                    // The applied checklist selection is rebuilt from the just-cleared working
                    // list, so it ends empty.
                    integerV3JenisKontenChecklistApplyArrayList.clear();
                    for (Integer index : integerV3JenisKontenChecklistArrayList) {
                        integerV3JenisKontenChecklistApplyArrayList.add(index);
                    }

                    Log.i("v3AnalysisActivity", "addDataJenisKontenChecklist: ");
                    // The checklist adapter uses the checklist click position and the emptied
                    // checklist selection.
                    mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten_checklist, getApplicationContext(),
                            v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList,
                            v3AnalysisActivity.this::v3MultiClicked);
                    LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerViewV3JenisKontenChecklist.setLayoutManager(manager);
                    recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

                    /*
                     * Jenis Konten
                     * */

                    if(v3JenisKontenArrayList.size() > 0) {
                        // The chip half repeats the checklist half on its own list, selection pair
                        // and adapter, so it replaces the chips that addDataJenisKonten built.
                        v3JenisKontenArrayList.clear();
                    }

                    v3JenisKontenArrayList.add(new v3JenisKonten(0, "All"));

                    if(!response.body().getData().isEmpty()) {
                        v3JenisKontenArrayList.addAll(response.body().getData());
                    } else {
                        v3JenisKontenArrayList.add(new v3JenisKonten(1, "Online Class"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(2, "Artikel"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(3, "Video"));
                    }

                    if(integerV3JenisKontenArrayList.size() > 0) {
                        integerV3JenisKontenArrayList.clear();
                    }

                    // Applied chip selections are emptied in the same way as the checklist ones
                    // above.
                    integerV3JenisKontenApplyArrayList.clear();
                    for (Integer index : integerV3JenisKontenArrayList) {
                        integerV3JenisKontenApplyArrayList.add(index);
                    }

                    Log.i("v3AnalysisActivity", "addDataJenisKonten: ");
                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(),
                            v3JenisKontenArrayList, integerV3JenisKontenArrayList, v3AnalysisActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

                    progressBar.setVisibility(View.GONE);
                } else {

                    progressBar.setVisibility(View.GONE);

                    // Both catch clauses below only print the stack trace.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.errorBody().string());
                        JSONObject error = new JSONObject(jsonObject.getString("error"));
                        String message_error = error.getString("message");
                        // Session-ending messages come first; the membership, Out of range and
                        // fallback cases follow.
                        if(message_error.startsWith("Not Allowed")) {
                            if (!v3AnalysisActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();

                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if(message_error.startsWith("The resource owner or authorization server denied the request")) {
                            if (!v3AnalysisActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();

                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if(message_error.equals("not membership/membership is expired")) {
                            // The membership branch chooses between the upgrade screen and a
                            // logout dialog, depending on the stored flag.
                            if (!v3AnalysisActivity.this.isFinishing()) {
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent i = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(i);
                                    finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(message_error);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            finish();
                                            unsubscribeAll();

                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        } else if(message_error.equals("crypto/rsa: verification error")) {
                            if (!v3AnalysisActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();

                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if(message_error.equals("Out of range")) {
                            // Out of range refills only the checklist half; the content-type chips
                            // are left as they are.
                            if (!v3AnalysisActivity.this.isFinishing()) {

                              /*
                               * Jenis Konten Checklist
                               * */

                                if(v3JenisKontenChecklistArrayList.size() > 0) {
                                    v3JenisKontenChecklistArrayList.clear();
                                }

                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(0, "All"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(1, "Online Class"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(2, "Article"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(3, "Video"));

                                if(integerV3JenisKontenChecklistArrayList.size() > 0) {
                                    integerV3JenisKontenChecklistArrayList.clear();
                                }

                                integerV3JenisKontenChecklistApplyArrayList.clear();
                                for (Integer index : integerV3JenisKontenChecklistArrayList) {
                                    integerV3JenisKontenChecklistApplyArrayList.add(index);
                                }

                                Log.i("v3AnalysisActivity", "addDataJenisKontenChecklist: ");
                                mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten_checklist, getApplicationContext(),
                                        v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList,
                                        v3AnalysisActivity.this::v3MultiClicked);
                                LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewV3JenisKontenChecklist.setLayoutManager(manager);
                                recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                                recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);
                            }
                        } else {
                            // Unknown messages are shown as a plain dismissible alert.
                            if (!v3AnalysisActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage(message_error);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<v3JenisKontenResponse> call, Throwable t) {
                // A failure shows the offline layout, and retrying does not call this loader
                // again.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3AnalysisActivity", "Failed");
            }
        });
    }

    /**
     * Loads themes with the same fixed arguments as addDataTema and fills both the theme checklist
     * and the theme chips, each with "All" followed only by server rows. Both selection pairs are
     * emptied. Errors go through the shared message handling, and Out of range leaves the
     * checklist with just "All" and does not touch the chips.
     */
    private void addDataTemaChecklist() {
        progressBar.setVisibility(View.VISIBLE);
        v3TemaInterface apiService = BaseApiV3.getClient(getApplicationContext()).create(v3TemaInterface.class);
        Call<v3TemaResponse> call = apiService.getV3TemaData("Analysis",30,
                getAccessToken(getApplicationContext()),"application/json","application/json");
        call.enqueue(new Callback<v3TemaResponse>() {
            @Override
            public void onResponse(Call<v3TemaResponse> call, Response<v3TemaResponse> response) {
                int statusCode = response.code();
                // Only status 200 fills the two theme lists.
                if (statusCode==200) {
                    if (v3TemaChecklistArrayList.size() > 0) {
                        v3TemaChecklistArrayList.clear();
                    }
                    // The checklist's "All" row has an empty third argument, like the one in
                    // addDataTema.
                    v3TemaChecklistArrayList.add(new v3Tema(0, "All", ""));
                    if (!response.body().getData().isEmpty()) {
                        v3TemaChecklistArrayList.addAll(response.body().getData());
                    }
                    if (integerV3TemaChecklistArrayList.size() > 0) {
                        integerV3TemaChecklistArrayList.clear();
                    }
                    // Empties the applied checklist selection by copying the working list that was
                    // just cleared.
                    integerV3TemaChecklistApplyArrayList.clear();
                    for (Integer selectedId : integerV3TemaChecklistArrayList) {
                        integerV3TemaChecklistApplyArrayList.add(selectedId);
                    }
                    Log.i("v3AnalysisActivity", "addDataTemaChecklist: ");

                    // The checklist adapter is built with the checklist position and list.
                    mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist,getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3AnalysisActivity.this::v3MultiClicked);
                    LinearLayoutManager layoutManager4 = new LinearLayoutManager(getApplicationContext(),RecyclerView.VERTICAL,false);
                    recyclerViewV3TemaChecklist.setLayoutManager(layoutManager4);
                    recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

                    // The chip half rebuilds the theme chips from the same response, replacing
                    // what addDataTema set.
                    if (v3TemaArrayList.size() > 0) {
                        v3TemaArrayList.clear();
                    }
                    v3TemaArrayList.add(new v3Tema(0, "All", ""));
                    if (!response.body().getData().isEmpty()) {
                        v3TemaArrayList.addAll(response.body().getData());
                    }
                    if (integerV3TemaArrayList.size() > 0) {
                        integerV3TemaArrayList.clear();
                    }
                    // The applied chip selection also ends empty after this copy.
                    integerV3TemaApplyArrayList.clear();
                    for (Integer selectedId : integerV3TemaArrayList) {
                        integerV3TemaApplyArrayList.add(selectedId);
                    }
                    Log.i("v3AnalysisActivity", "addDataTema: ");
                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, v3AnalysisActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManager3 = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager3.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Tema.setLayoutManager(layoutManager3);
                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The inner try handles IOException from reading the body, and the outer
                        // one JSONException from parsing it.
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("error"));
                            String jsonErrObject = jsonObject1.getString("message");
                            if (jsonErrObject.startsWith("Not Allowed")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            // These calls are qualified with
                                            // v3AnalysisActivity.this; they reach the same methods
                                            // that the unqualified calls in the other loaders use.
                                            v3AnalysisActivity.this.finish();
                                            v3AnalysisActivity.this.unsubscribeAll();
                                            Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(mIntent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (jsonErrObject.startsWith("The resource owner or authorization server denied the request")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            v3AnalysisActivity.this.finish();
                                            v3AnalysisActivity.this.unsubscribeAll();
                                            Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(mIntent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (jsonErrObject.equals("not membership/membership is expired")) {
                                // Expired membership again splits on the stored flag: an upgrade
                                // redirect, or a logout dialog.
                                if (!isFinishing()) {
                                    if (getStatusMembership(getApplicationContext()).equals("false")) {

                                        Intent intent = new Intent(getApplicationContext(),ContentUpgradeActivity.class);
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                        builder.setMessage(jsonErrObject);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                v3AnalysisActivity.this.finish();
                                                v3AnalysisActivity.this.unsubscribeAll();
                                                Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(mIntent);
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            } else if (jsonErrObject.equals("crypto/rsa: verification error")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            v3AnalysisActivity.this.finish();
                                            v3AnalysisActivity.this.unsubscribeAll();
                                            Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(mIntent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (jsonErrObject.equals("Out of range")) {
                                // Out of range keeps only the "All" row in the theme checklist and
                                // empties both checklist selections.
                                if (!isFinishing()) {
                                    if (v3TemaChecklistArrayList.size() > 0) {
                                        v3TemaChecklistArrayList.clear();
                                    }
                                    v3TemaChecklistArrayList.add(new v3Tema(0, "All", ""));
                                    if (integerV3TemaChecklistArrayList.size() > 0) {
                                        integerV3TemaChecklistArrayList.clear();
                                    }
                                    integerV3TemaChecklistApplyArrayList.clear();
                                    for (Integer selectedId : integerV3TemaChecklistArrayList) {
                                        integerV3TemaChecklistApplyArrayList.add(selectedId);
                                    }
                                    Log.i("v3AnalysisActivity", "addDataTemaChecklist: ");

                                    mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist,getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3AnalysisActivity.this::v3MultiClicked);
                                    LinearLayoutManager layoutManager4 = new LinearLayoutManager(getApplicationContext(),RecyclerView.VERTICAL,false);
                                    recyclerViewV3TemaChecklist.setLayoutManager(layoutManager4);
                                    recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
                                    recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
                                }
                            } else {
                                // Any other message is shown with an OK that only closes the
                                // dialog.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(jsonErrObject);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onFailure(Call<v3TemaResponse> call, Throwable t) {
                // A network failure shows the offline layout and leaves both theme lists
                // unchanged.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3AnalysisActivity", "Failed");
            }
        });
    }

    // Keeps each chip list and its matching checklist in sync with the clicked selection.
    @Override
    public void v3MultiClicked(View v, int recyclerViewListClickedPosition_on_click, String recyclerViewListClickedItems_on_click, String recyclerViewListClickedItemsText_on_click, ArrayList<Integer> integerArrayListActive, String category ) {
        // The category string sent by the adapter selects the branch; a string that matches none
        // of the six changes nothing.
        if(category.equals("Instrument")) {
            // Only working values change here; nothing is applied or sent until an apply helper
            // copies them.
            instrumentActive = recyclerViewListClickedItems_on_click;
            instrumentActiveText = recyclerViewListClickedItemsText_on_click;
            Log.i("v3AnalysisActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition_on_click);

            // Both the chip field and the checklist field are pointed at the list the adapter
            // passed, so afterwards they are one list, and later clear-and-copy steps on either
            // field affect both.
            integerV3InstrumentArrayList = integerArrayListActive;
            position_active_instrument = recyclerViewListClickedPosition_on_click;
            // Both views of the category are redrawn so that the chip list and the checklist show
            // the same pick.
            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();


            instrumentChecklistActive = recyclerViewListClickedItems_on_click;
            instrumentChecklistActiveText = recyclerViewListClickedItemsText_on_click;

            integerV3InstrumentChecklistArrayList = integerArrayListActive;

            // The checklist position is set to the chip position, so both adapters start from the
            // same row when they are rebuilt.
            position_active_instrument_checklist = recyclerViewListClickedPosition_on_click;
            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();

        } else if(category.equals("JenisKonten")) {
            // Content-type clicks follow the instrument pattern: chip state first, then the
            // matching checklist state.
            jenisKontenActive = recyclerViewListClickedItems_on_click;
            jenisKontenActiveText = recyclerViewListClickedItemsText_on_click;
            Log.i("v3AnalysisActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition_on_click);

            integerV3JenisKontenArrayList = integerArrayListActive;
            position_active_jenis_konten = recyclerViewListClickedPosition_on_click;
            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();

            jenisKontenChecklistActive = recyclerViewListClickedItems_on_click;
            jenisKontenChecklistActiveText = recyclerViewListClickedItemsText_on_click;

            // After this the chip and checklist content-type selections are the same list object.
            integerV3JenisKontenChecklistArrayList = integerArrayListActive;


            position_active_jenis_konten_checklist = recyclerViewListClickedPosition_on_click;
            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();

        } else if(category.equals("Tema")) {
            // Theme clicks follow the same pattern and update both theme views.
            temaActive = recyclerViewListClickedItems_on_click;
            temaActiveText = recyclerViewListClickedItemsText_on_click;
            Log.i("v3AnalysisActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition_on_click);

            integerV3TemaArrayList = integerArrayListActive;
            position_active_tema = recyclerViewListClickedPosition_on_click;
            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();

            temaChecklistActive = recyclerViewListClickedItems_on_click;
            temaChecklistActiveText = recyclerViewListClickedItemsText_on_click;

            integerV3TemaChecklistArrayList = integerArrayListActive;

            position_active_tema_checklist = recyclerViewListClickedPosition_on_click;
            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();

        }  else if(category.equals("InstrumentChecklist")) {
            // Checklist clicks mirror the chip branches in reverse order: the checklist state
            // first, then the matching chip state.
            instrumentChecklistActive = recyclerViewListClickedItems_on_click;
            instrumentChecklistActiveText = recyclerViewListClickedItemsText_on_click;
            Log.i("v3AnalysisActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition_on_click);

            integerV3InstrumentChecklistArrayList = integerArrayListActive;
            position_active_instrument_checklist = recyclerViewListClickedPosition_on_click;
            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();


            // The chip side receives the same item, text, list and position as the checklist side.
            instrumentActive = recyclerViewListClickedItems_on_click;
            instrumentActiveText = recyclerViewListClickedItemsText_on_click;

            integerV3InstrumentArrayList = integerArrayListActive;
            position_active_instrument = recyclerViewListClickedPosition_on_click;
            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();

        } else if(category.equals("JenisKontenChecklist")) {
            // Content-type checklist clicks mirror their chip branch, so both content-type views
            // stay in step.
            jenisKontenChecklistActive = recyclerViewListClickedItems_on_click;
            jenisKontenChecklistActiveText = recyclerViewListClickedItemsText_on_click;
            Log.i("v3AnalysisActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition_on_click);

            integerV3JenisKontenChecklistArrayList = integerArrayListActive;
            position_active_jenis_konten_checklist = recyclerViewListClickedPosition_on_click;
            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();

            jenisKontenActive = recyclerViewListClickedItems_on_click;
            jenisKontenActiveText = recyclerViewListClickedItemsText_on_click;

            integerV3JenisKontenArrayList = integerArrayListActive;
            position_active_jenis_konten = recyclerViewListClickedPosition_on_click;
            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();

        } else if(category.equals("TemaChecklist")) {
            // Theme checklist clicks also update the theme chips, so the two views of the category
            // do not diverge.
            temaChecklistActive = recyclerViewListClickedItems_on_click;
            temaChecklistActiveText = recyclerViewListClickedItemsText_on_click;
            Log.i("v3AnalysisActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition_on_click);

            integerV3TemaChecklistArrayList = integerArrayListActive;
            position_active_tema_checklist = recyclerViewListClickedPosition_on_click;
            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();


            temaActive = recyclerViewListClickedItems_on_click;
            temaActiveText = recyclerViewListClickedItemsText_on_click;

            integerV3TemaArrayList = integerArrayListActive;
            position_active_tema = recyclerViewListClickedPosition_on_click;
            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();

        }

    }

    // Restores the last applied filter selection, rebuilds the lists and closes the popups.
    private void dataPopUpFree(){

        // Copies each applied list back into its working list, one element at a time. If a click
        // has made the chip and checklist fields one list, the later clear of the checklist field
        // empties that shared list again, and the checklist's applied copy is what remains.
        integerV3InstrumentArrayList.clear();
        for (Integer instrument : integerV3InstrumentApplyArrayList) integerV3InstrumentArrayList.add(instrument);

        integerV3JenisKontenArrayList.clear();
        for (Integer jeniskonten : integerV3JenisKontenApplyArrayList) integerV3JenisKontenArrayList.add(jeniskonten);

        integerV3TemaArrayList.clear();
        for (Integer tema : integerV3TemaApplyArrayList) integerV3TemaArrayList.add(tema);

        integerV3InstrumentChecklistArrayList.clear();
        for (Integer instrument : integerV3InstrumentChecklistApplyArrayList) integerV3InstrumentChecklistArrayList.add(instrument);

        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer jenisKonten : integerV3JenisKontenChecklistApplyArrayList) integerV3JenisKontenChecklistArrayList.add(jenisKonten);

        integerV3TemaChecklistArrayList.clear();
        for (Integer tema : integerV3TemaChecklistApplyArrayList) integerV3TemaChecklistArrayList.add(tema);

        // Only the label texts are restored; the working id values keep their unapplied clicks
        // until dataPopUp resets them when a popup next opens.
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;

        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        // New adapters are built on the restored lists so the chips drop the discarded clicks;
        // this is passed as the listener because the class implements v3MultiClickListener.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this);
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(this.getApplicationContext());
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this);
        FlexboxLayoutManager flexboxLayoutManagerV3JenisKonten = new FlexboxLayoutManager(this.getApplicationContext());
        flexboxLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);


        mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this);
        FlexboxLayoutManager flexboxLayoutManagerV3Tema = new FlexboxLayoutManager(this.getApplicationContext());
        flexboxLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);


        // The checklist adapters receive the chip positions, which v3MultiClicked keeps equal to
        // the checklist positions.
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this);
        LinearLayoutManager linearLayoutManagerV3Instrument = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerV3Instrument);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten,getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this);
        LinearLayoutManager linearLayoutManagerV3JenisKonten = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);


        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema,getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this);
        LinearLayoutManager linearLayoutManagerV3Tema = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3Tema);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // Closes all four popups, whichever one was open.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        // A card shows the applied text unless that text is "" or "All"; in those cases the
        // default category name and grey styling mark the filter as unset.
        if(instrumentActiveTextApply.equals("") || instrumentActiveTextApply.equals("All")) {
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


        if(jenisKontenActiveTextApply.equals("") || jenisKontenActiveTextApply.equals("All")) {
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


        if(temaActiveTextApply.equals("") || temaActiveTextApply.equals("All")) {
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

        // Enables the search box again after opening a popup disabled it.
        txtSearchActive.setEnabled(true);


    }

    /**
     * Discards unapplied checklist clicks: restores every working list and label text from its
     * applied copy, rebuilds all six adapters from them and hides every popup. Unlike
     * dataPopUpFree, it leaves the filter card labels as they are.
     */
    private void dataChecklistPopUpFree() {
        integerV3InstrumentArrayList.clear();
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
        // Working label texts fall back to the applied ones, so a later apply does not commit the
        // discarded labels.
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        // Instrument
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        // this::v3MultiClicked here and this in dataPopUpFree are interchangeable listeners; both
        // send clicks to v3MultiClicked.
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
        // The checklist adapters are built from the chip positions, as in the other popup helpers.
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

        // Every popup is hidden, not only the checklist that was tapped.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        txtSearchActive.setEnabled(true);
    }

    /**
     * Commits the working selection: copies every working list, label text and id value into its
     * applied counterpart, rebuilds all six adapters, labels the filter cards from the chip texts
     * and hides the popups. The caller then reloads page 1, which reads the applied chip values.
     */
    private void dataPopUpApply() {
        integerV3InstrumentApplyArrayList.clear();
        // The copy is made element by element so the applied list stays a separate object that
        // later clicks cannot change.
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
        // Applied texts are what the filter cards show from now on, and what the dismiss helpers
        // restore.
        jenisKontenActiveTextApply = jenisKontenActiveText;
        temaActiveTextApply = temaActiveText;
        instrumentChecklistActiveTextApply = instrumentChecklistActiveText;
        jenisKontenChecklistActiveTextApply = jenisKontenChecklistActiveText;
        temaChecklistActiveTextApply = temaChecklistActiveText;

        // Active values
        instrumentActiveApply = instrumentActive;
        // These applied ids are what the page-1 reload after this method sends.
        jenisKontenActiveApply = jenisKontenActive;
        temaActiveApply = temaActive;
        instrumentChecklistActiveApply = instrumentChecklistActive;
        jenisKontenChecklistActiveApply = jenisKontenChecklistActive;
        temaChecklistActiveApply = temaChecklistActive;


        // Instrument
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        // Rebuilds the chips on the working lists, which now match the applied ones.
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
        // The checklist adapters again receive the chip positions.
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
            // Example: an applied instrument text of "Crypto" is shown on the card with the
            // selected colour and border, while "All" or "" falls back to "Instrument" in grey.
            txtInstrument.setText(instrumentActiveTextApply);
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        } else {
            txtInstrument.setText("Instrument");
            txtInstrument.setTextColor(Color.parseColor("#777777"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            imgInstrument.setColorFilter(Color.parseColor("#777777"));
        }

        // The content-type card follows the same rule and falls back to "Jenis Konten".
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

        // The theme card follows the same rule and falls back to "Tema".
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

        // All popups close and the search box is enabled again once the apply has finished.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        txtSearchActive.setEnabled(true);
    }

    /**
     * Prepares any popup for display by resetting the working state to the applied state, covering
     * lists, label texts and id values, and then rebuilding all six adapters from it. Visibility,
     * card labels and the search box are left to the callers.
     */
    private void dataPopUp() {
        // add arraylist value
        integerV3InstrumentArrayList.clear();
        // Clearing and refilling keeps the same working list object that the adapters hold; only
        // its contents change.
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

        // The checklist working lists are reset last, so when a click has made a chip and a
        // checklist field one list, the checklist's applied copy is what it ends up holding.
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
        // Working label texts are reset so that an apply straight after opening commits the
        // previous labels.
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;
        // active id
        instrumentActive = instrumentActiveApply;
        // Unlike dataPopUpFree, the id values are restored here as well, so an apply straight
        // after opening sends what was applied before.
        jenisKontenActive = jenisKontenActiveApply;
        temaActive = temaActiveApply;
        instrumentChecklistActive = instrumentChecklistActiveApply;
        jenisKontenChecklistActive = jenisKontenChecklistActiveApply;
        temaChecklistActive = temaChecklistActiveApply;

        // set recycler view & adapter
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        // The chips are rebuilt so they show the applied selection when the popup appears.
        FlexboxLayoutManager flexboxLayoutManagerInstrument = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerInstrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerInstrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerJenisKonten = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerJenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerJenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerTema = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerTema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerTema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        // The checklist adapters are rebuilt from the chip positions and the restored checklist
        // lists.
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

    }

    /**
     * Commits the working selection in the same way as dataPopUpApply, but labels the filter cards
     * from the checklist texts. Its callers, the three checklist apply buttons, reload page 1
     * afterwards.
     */
    private void dataChecklistPopUpApply() {
        // add arraylist value
        integerV3InstrumentApplyArrayList.clear();
        // Each applied list becomes a separate copy of its working list, element by element.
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
        // Applied texts for both the chips and the checklists are taken from the working texts.
        jenisKontenActiveTextApply = jenisKontenActiveText;
        temaActiveTextApply = temaActiveText;
        instrumentChecklistActiveTextApply = instrumentChecklistActiveText;
        jenisKontenChecklistActiveTextApply = jenisKontenChecklistActiveText;
        temaChecklistActiveTextApply = temaChecklistActiveText;
        // active id
        instrumentActiveApply = instrumentActive;
        // The applied chip ids set here are the values the following page-1 reload sends.
        jenisKontenActiveApply = jenisKontenActive;
        temaActiveApply = temaActive;
        instrumentChecklistActiveApply = instrumentChecklistActive;
        jenisKontenChecklistActiveApply = jenisKontenChecklistActive;
        temaChecklistActiveApply = temaChecklistActive;

        // set recycler view & adapter
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        // The six adapters are rebuilt from the working lists, which now match the applied state.
        FlexboxLayoutManager flexboxLayoutManagerInstrument = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerInstrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerInstrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerJenisKonten = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerJenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerJenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerTema = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerTema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerTema);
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
            // The checklist texts are used here; v3MultiClicked writes the chip and checklist
            // texts together, so after a click they name the same choice.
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
            // The content-type card shows the checklist text, or "Jenis Konten" when that text is
            // "" or "All".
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
            // The theme card shows the checklist text, or "Tema" when that text is "" or "All".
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
        // The other popups are hidden too, so the list underneath receives touches again once none
        // is visible.
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        // search is enabled
        txtSearchActive.setEnabled(true);

    }

}
