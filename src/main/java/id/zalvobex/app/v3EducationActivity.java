/*
 * Shows a paged, searchable list of education content that can be narrowed by instrument, content
 * type and theme. onCreate binds the views and listeners, then starts six asynchronous loads for
 * the filter lists and the load for page 1 of content. Each filter has two views: a chip row in
 * the combined pop-up and a checklist in its own pop-up. v3MultiClicked writes every click into
 * both. The Apply methods copy working selections into the *Apply fields that every content
 * request sends, while the Free methods and dataPopUp copy them back. Non-200 replies are parsed
 * for an error message that may log the user out.
 */
package id.zalvobex.app;

import android.app.AlertDialog;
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
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3EducationInterface;
import id.zalvobex.app.rest.interfaces.v3InstrumentInterface;
import id.zalvobex.app.rest.interfaces.v3JenisKontenInterface;
import id.zalvobex.app.rest.interfaces.v3TemaInterface;
import id.zalvobex.app.rest.responses.v3EducationResponse;
import id.zalvobex.app.rest.responses.v3InstrumentResponse;
import id.zalvobex.app.rest.responses.v3JenisKontenResponse;
import id.zalvobex.app.rest.responses.v3TemaResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Education screen. Holds the views, adapters, lists and state fields used for
 * filtering, searching and paging.
 */
public class v3EducationActivity extends BaseActivity implements v3MultiClickListener {
    private static final String TAG = "v3EducationActivity";

    /**
     * Created in onCreate and used once there, to log the screen-view event with the user's
     * membership tier and user id.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    // adapter
    private v3EducationSemuaAdapter mAdapterV3Education;
    /**
     * Adapter for the instrument chip row in the combined filter pop-up. It is replaced rather
     * than updated: whenever the instrument list loads, and whenever a pop-up opens, applies or is
     * dismissed. v3MultiClicked calls notifyDataSetChanged on whichever instance is current, so
     * the field must be set before any click arrives. dataPopUp makes sure of this by running
     * before every pop-up is shown.
     */
    private v3InstrumentAdapter mAdapterV3Instrument;
    /**
     * Chip adapter for content types. It is rebuilt at the same points as the instrument one, and
     * v3MultiClicked notifies it on clicks in either content-type list.
     */
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    /**
     * Chip adapter for themes. addDataTema, addDataTemaChecklist and each of the pop-up routines
     * build it from v3TemaArrayList.
     */
    private v3TemaAdapter mAdapterV3Tema;

    // adapter checklist
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    /**
     * Checklist adapters for the single-filter pop-ups. Each is paired with the chip adapter of
     * the same filter. After a click in either one, v3MultiClicked notifies both, so the chip row
     * and the checklist show the same choice.
     */
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    /**
     * Theme checklist adapter. addDataTemaChecklist creates it, and an Out of range reply leaves
     * it showing only the "All" row.
     */
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;

    // data array list
    private ArrayList<v3Education> v3EducationArrayList = new ArrayList<v3Education>();
    /**
     * Rows behind the instrument chips. After a 200 reply the list holds an id 0 "All" row, then
     * either the server rows or the two fixed rows when the server returns none. Both
     * addDataInstrument and addDataInstrumentChecklist rebuild it from the same endpoint, so
     * whichever reply arrives last decides its content.
     */
    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<v3Instrument>();
    /**
     * Content-type chip rows: "All" plus the server rows, or three fixed rows when the server
     * sends none.
     */
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<v3JenisKonten>();
    /**
     * Theme chip rows: "All" plus whatever the server sends. There is no fixed fallback, so an
     * empty reply leaves only the "All" row, and an Out of range reply leaves the list empty.
     */
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<v3Tema>();

    // data array list checklist
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<v3Instrument>();
    /**
     * Checklist rows for content types and themes. They are filled from the same responses as the
     * chip rows but held as separate lists, each given to its own checklist adapter.
     */
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<v3JenisKonten>();
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<v3Tema>();

    // int
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<Integer>();
    /**
     * Working integer lists for the chip adapters. Each is handed to an adapter when the adapter
     * is built. Later it is replaced by the list the adapter reports through v3MultiClicked. A
     * successful load of the matching filter list empties it.
     */
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<Integer>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<Integer>();

    // int checklist
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<Integer>();
    /**
     * Working integer lists for the checklist adapters. v3MultiClicked keeps them in step with the
     * chip lists by assigning the same list object to both fields of a filter.
     */
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<Integer>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<Integer>();

    // int apply
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<Integer>();
    /**
     * Applied copies of the chip integer lists. dataPopUpApply and dataChecklistPopUpApply write
     * them, and dataPopUp and the two Free methods read them back. Every write is a clear followed
     * by element-wise adds, so an open pop-up's clicks cannot reach them before Apply.
     */
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<Integer>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<Integer>();

    // int checklist apply
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<Integer>();
    /**
     * Applied copies of the checklist integer lists, kept by the same copy loops as the chip-list
     * copies and emptied by the checklist loaders.
     */
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<Integer>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<Integer>();

    // toolbar
    private TextView toolbarTitle;
    /**
     * The arrow and the wider layout around it both close the screen with finish().
     */
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;

    // layout
    private LinearLayout layoutNormal, layoutSearchActive;

    // search
    private EditText txtSearchActive;
    /**
     * Opens search mode: it shows the search bar, clears the keyword and sets search_page. Nothing
     * is loaded until a keyword is submitted.
     */
    private LinearLayout navigationSearch;
    /**
     * Submit button inside the search bar. With an empty field it leaves search mode and reloads;
     * otherwise it searches with the typed text.
     */
    private LinearLayout navigationSearchActive;

    // filter
    private LinearLayout navigationFilter;
    /**
     * Filter chip parts. After an Apply or Free action, each chip shows its applied label in
     * #0074C9 on card_border_selected. It shows its default name in #777777 on
     * card_border_unselected when the label is empty or "All".
     */
    private ImageView imgInstrument, imgJenisKonten, imgTema;
    /**
     * Tapping one of these cards opens only that filter's checklist pop-up, not the combined one.
     */
    private CardView cardInstrument, cardJenisKonten, cardTema;
    private LinearLayout layoutInstrument, layoutJenisKonten, layoutTema;
    private TextView txtInstrument, txtJenisKonten, txtTema;

    // filter checklist
    private LinearLayout layoutInstrumentChecklistPopUp, layoutJenisKontenChecklistPopUp, layoutTemaChecklistPopUp;
    /**
     * Lists inside the single-filter pop-ups. Each uses a vertical LinearLayoutManager with nested
     * scrolling turned off.
     */
    private RecyclerView recyclerViewV3InstrumentChecklist, recyclerViewV3JenisKontenChecklist, recyclerViewV3TemaChecklist;
    /**
     * Apply buttons of the single-filter pop-ups. Each commits every filter, not only its own,
     * through dataChecklistPopUpApply, and then reloads page 1.
     */
    private LinearLayout layoutInstrumentChecklistPopUpApply, layoutJenisKontenChecklistPopUpApply, layoutTemaChecklistPopUpApply;
    /**
     * Content panels. The measured height of each one sets the size of the matching Free spacer.
     */
    private LinearLayout layoutInstrumentChecklistPopUpContent, layoutJenisKontenChecklistPopUpContent, layoutTemaChecklistPopUpContent;
    /**
     * Spacers that fill the part of a pop-up the content does not use. A tap on one discards
     * unapplied changes through dataChecklistPopUpFree. Their height is the pop-up height minus
     * the content height, set once per opening.
     */
    private LinearLayout layoutInstrumentChecklistPopUpFree, layoutJenisKontenChecklistPopUpFree, layoutTemaChecklistPopUpFree;

    // filter popup
    private LinearLayout layoutFilterPopUp;
    /**
     * Main content list. Its scroll listener drives paging, and an item-touch listener swallows
     * touches while any pop-up is visible.
     */
    private RecyclerView recyclerViewV3Education;
    /**
     * Chip rows of the combined pop-up. Each is laid out by a row-direction FlexboxLayoutManager,
     * which wraps chips onto new lines by default.
     */
    private RecyclerView recyclerViewV3Instrument, recyclerViewV3JenisKonten, recyclerViewV3Tema;
    /**
     * Apply button of the combined pop-up. It commits all three filters through dataPopUpApply and
     * reloads page 1.
     */
    private LinearLayout layoutFilterPopUpApply;
    /**
     * Content panel of the combined pop-up. Its measured height sets how tall the Free spacer
     * becomes.
     */
    private LinearLayout layoutFilterPopUpContent;
    /**
     * Spacer of the combined pop-up. A tap on it runs dataPopUpFree, which drops unapplied changes
     * and closes the pop-up.
     */
    private LinearLayout layoutFilterPopUpFree;

    // total
    private TextView txtEducation;

    // loading
    private ProgressBar progressBar;
    /**
     * Offline panel shown by every onFailure callback in this class. Its retry button hides it and
     * reloads page 1 of content only, not the filter lists.
     */
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    // position adapter
    private Integer position_active_instrument, position_active_jenis_konten, position_active_tema;
    /**
     * Selected positions passed to the adapter constructors. For each filter, v3MultiClicked sets
     * the chip position and the checklist position to the same clicked position.
     */
    private Integer position_active_instrument_checklist, position_active_jenis_konten_checklist, position_active_tema_checklist;

    // str checklist
    private String instrumentActive, jenisKontenActive, temaActive;
    /**
     * Working ids for the checklist pop-ups. dataPopUp restores them from the applied ids each
     * time a pop-up opens.
     */
    private String instrumentChecklistActive, jenisKontenChecklistActive, temaChecklistActive;
    /**
     * Applied ids. These are the only filter values every addDataEducation call sends; an empty
     * string or "0" becomes a null argument in the request.
     */
    private String instrumentActiveApply, jenisKontenActiveApply, temaActiveApply;
    /**
     * Applied checklist ids. Requests send the chip-side applied ids above. Because v3MultiClicked
     * writes each click into both sets and the Apply methods copy both, the two normally hold the
     * same value after an Apply.
     */
    private String instrumentChecklistActiveApply, jenisKontenChecklistActiveApply, temaChecklistActiveApply;
    /**
     * Working labels of the clicked rows, as reported by the adapters through v3MultiClicked.
     */
    private String instrumentActiveText, jenisKontenActiveText, temaActiveText;
    /**
     * Working labels on the checklist side, set together with the chip-side labels on every click.
     */
    private String instrumentChecklistActiveText, jenisKontenChecklistActiveText, temaChecklistActiveText;
    /**
     * Applied labels that decide each chip's text and styling. dataPopUpApply styles the chips
     * from these, dataChecklistPopUpApply from the checklist-side labels, and dataPopUpFree from
     * these again.
     */
    private String instrumentActiveTextApply, jenisKontenActiveTextApply, temaActiveTextApply;
    private String instrumentChecklistActiveTextApply, jenisKontenChecklistActiveTextApply, temaChecklistActiveTextApply;

    // load more
    private Integer last_page, current_page, next_page;
    /**
     * True while search mode is open. It picks the heading for each reload and gates the Enter-key
     * search. Only navigationSearch sets it, and only the empty-field submit clears it.
     */
    private Boolean search_page;
    /**
     * Set once the last page has been requested or received; the scroll listener then stops asking
     * for more. Every page-1 load, retry and refresh clears it.
     */
    private Boolean stop_call_next_page;
    /**
     * Highest page number already requested. Scroll callbacks fire many times per gesture, and
     * comparing next_page with this value limits each page to a single request.
     */
    private Integer last_call_page;
    /**
     * Set from the keyword argument of every page-1 load, including an empty string when search
     * mode is closed, and reused for every later page of that list.
     */
    private String keywordLast;

    // search state
    private Integer search_active;

    // popup check
    private Integer checkInstrumentChecklistPopUp, checkJenisKontenChecklistPopUp, checkTemaChecklistPopUp;
    /**
     * One-shot flags for the layout listeners added when a pop-up opens. 0 means the spacer height
     * still needs computing; 1 means it is done for this opening.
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
        // All ids and labels start as empty strings. addDataEducation treats an empty id as no
        // filter, and the chip routines show the default name for an empty label.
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
        // search_active is 0 here, so every position, pop-up flag and page counter below starts at
        // 0.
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
        // Page counters at 0 mean no page has loaded yet. last_call_page starts at 1 because
        // onCreate requests page 1 directly rather than through the scroll listener.
        this.current_page = this.search_active;
        this.next_page = this.search_active;

        // stop call next page
        this.stop_call_next_page = false;

        // last page called
        this.last_call_page = 1;

        // whatsapp
        this.UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20DemoApp.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
        this.UPGRADE_FREE_WHATSAPP_NO = "6280000000001";
        this.SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20DemoApp...%20:)";
        this.SUPPORT_WHATSAPP_NO = "6280000000002";
    }

    // whatsapp
    private String UPGRADE_FREE_WHATSAPP_MESSAGE;
    private String UPGRADE_FREE_WHATSAPP_NO;
    private String SUPPORT_WHATSAPP_MESSAGE;
    private String SUPPORT_WHATSAPP_NO;

    /**
     * Builds the screen in a fixed order: analytics event, view lookup, initial layout of search
     * mode, listeners, and then the network loads. The loads come last because their callbacks
     * fill the adapters and views bound above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below; otherwise those lookups find
        // nothing.
        setContentView(R.layout.activity_v3_education);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // Only the exact string "false" counts as freemium. Any other status value is logged as
        // premium.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            bundle.putString("user_membership", "freemium");
        } else {
            bundle.putString("user_membership", "premium");
        }
        bundle.putString("user_id", getUserId(getApplicationContext()));
        mFirebaseAnalytics.logEvent("education_view", bundle);

        // Every view is looked up once and kept in a field, because the listeners and network
        // callbacks read these views long after onCreate has returned.
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);

        txtEducation = (TextView) findViewById(R.id.txt_education);
        recyclerViewV3Education = (RecyclerView) findViewById(R.id.rv_education);

        layoutNormal = (LinearLayout) findViewById(R.id.layout_normal);
        navigationSearch = (LinearLayout) findViewById(R.id.navigation_search);
        navigationFilter = (LinearLayout) findViewById(R.id.navigation_filter);

        layoutSearchActive = (LinearLayout) findViewById(R.id.layout_search_active);
        txtSearchActive = (EditText) findViewById(R.id.txt_search_active);
        navigationSearchActive = (LinearLayout) findViewById(R.id.navigation_search_active);

        // The combined pop-up's outer layout, dismiss spacer, content panel and Apply button.
        layoutFilterPopUp = (LinearLayout) findViewById(R.id.layout_filter_pop_up);
        layoutFilterPopUpFree = (LinearLayout) findViewById(R.id.layout_filter_pop_up_free);
        layoutFilterPopUpContent = (LinearLayout) findViewById(R.id.layout_filter_pop_up_content);
        layoutFilterPopUpApply = (LinearLayout) findViewById(R.id.layout_filter_pop_up_apply);

        // Each single-filter pop-up has the same four parts as the combined one, looked up in the
        // same order.
        layoutInstrumentChecklistPopUp = (LinearLayout) findViewById(R.id.layout_instrument_checklist_pop_up);
        layoutInstrumentChecklistPopUpFree = (LinearLayout) findViewById(R.id.layout_instrument_checklist_pop_up_free);
        layoutInstrumentChecklistPopUpContent = (LinearLayout) findViewById(R.id.layout_instrument_checklist_pop_up_content);
        layoutInstrumentChecklistPopUpApply = (LinearLayout) findViewById(R.id.layout_instrument_checklist_pop_up_apply);

        layoutJenisKontenChecklistPopUp = (LinearLayout) findViewById(R.id.layout_jenis_konten_checklist_pop_up);
        layoutJenisKontenChecklistPopUpFree = (LinearLayout) findViewById(R.id.layout_jenis_konten_checklist_pop_up_free);
        layoutJenisKontenChecklistPopUpContent = (LinearLayout) findViewById(R.id.layout_jenis_konten_checklist_pop_up_content);
        layoutJenisKontenChecklistPopUpApply = (LinearLayout) findViewById(R.id.layout_jenis_konten_checklist_pop_up_apply);

        layoutTemaChecklistPopUp = (LinearLayout) findViewById(R.id.layout_tema_checklist_pop_up);
        layoutTemaChecklistPopUpFree = (LinearLayout) findViewById(R.id.layout_tema_checklist_pop_up_free);
        layoutTemaChecklistPopUpContent = (LinearLayout) findViewById(R.id.layout_tema_checklist_pop_up_content);
        layoutTemaChecklistPopUpApply = (LinearLayout) findViewById(R.id.layout_tema_checklist_pop_up_apply);

        cardInstrument = (CardView) findViewById(R.id.card_instrument);
        cardJenisKonten = (CardView) findViewById(R.id.card_jenis_konten);
        cardTema = (CardView) findViewById(R.id.card_tema);

        layoutInstrument = (LinearLayout) findViewById(R.id.layout_instrument);
        layoutJenisKonten = (LinearLayout) findViewById(R.id.layout_jenis_konten);
        layoutTema = (LinearLayout) findViewById(R.id.layout_tema);

        txtInstrument = (TextView) findViewById(R.id.txt_instrument);
        txtJenisKonten = (TextView) findViewById(R.id.txt_jenis_konten);
        txtTema = (TextView) findViewById(R.id.txt_tema);

        imgInstrument = (ImageView) findViewById(R.id.img_instrument);
        imgJenisKonten = (ImageView) findViewById(R.id.img_jenis_konten);
        imgTema = (ImageView) findViewById(R.id.img_tema);

        recyclerViewV3Instrument = (RecyclerView) findViewById(R.id.rv_instrument);
        recyclerViewV3JenisKonten = (RecyclerView) findViewById(R.id.rv_jenis_konten);
        recyclerViewV3Tema = (RecyclerView) findViewById(R.id.rv_tema);

        recyclerViewV3InstrumentChecklist = (RecyclerView) findViewById(R.id.rv_instrument_checklist);
        recyclerViewV3JenisKontenChecklist = (RecyclerView) findViewById(R.id.rv_jenis_konten_checklist);
        recyclerViewV3TemaChecklist = (RecyclerView) findViewById(R.id.rv_tema_checklist);

        // The title comes from a string resource; the headings set below use literal text.
        toolbarTitle.setText(getResources().getString(R.string.navigation_education));

        // search_active is assigned only in the constructor, where it is 0. So this first branch
        // is the one that runs, and the screen opens in normal mode under the "For You" heading
        // with an empty keyword.
        if (search_active == 0) {
            txtEducation.setText("For You");
            layoutNormal.setVisibility(View.VISIBLE);
            layoutSearchActive.setVisibility(View.GONE);
            txtSearchActive.setText("");
            keywordLast = "";
        } else {
            txtEducation.setText("Hasil Pencarian");
            layoutNormal.setVisibility(View.GONE);
            layoutSearchActive.setVisibility(View.VISIBLE);
        }

        // Enter in the search box submits the keyword. The listener returns true for every Enter
        // key-down, even outside search mode, so Enter never reaches the field itself. Other keys
        // return false and are handled normally.
        txtSearchActive.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Only a search opened with navigationSearch can be submitted this way.
                    // Outside search mode, Enter is swallowed without a request.
                    if (search_page) {
                        keywordLast = txtSearchActive.getText().toString();
                        // Clearing the counters first keeps the scroll listener quiet until the
                        // new page 1 answers. With current_page 0 and last_call_page 1, it
                        // computes next_page 1, which is not greater than 1.
                        last_page = 0;
                        current_page = 0;
                        next_page = 0;
                        stop_call_next_page = false;
                        last_call_page = 1;

                        // Hides the keyboard using the token of the window's root view, so it
                        // works whichever view in the window holds focus.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                        // search_page is true inside this branch, so the heading ends up as "Hasil
                        // Pencarian" whichever of these lines sets it.
                        txtEducation.setText("Hasil Pencarian");
                        if (search_page) {
                            txtEducation.setText("Hasil Pencarian");
                        } else {
                            txtEducation.setText("For You");
                        }
                        // keywordLast is the keyword later pages of this search are requested with.
                        addDataEducation(1, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                    }
                    // Consumed whether or not a search ran.
                    return true;
                }
                return false;
            }
        });

        // Switches to search mode without a request; the current list stays on screen until a
        // keyword is submitted.
        navigationSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutNormal.setVisibility(View.GONE);
                layoutSearchActive.setVisibility(View.VISIBLE);
                txtSearchActive.setText("");
                keywordLast = "";
                // Must be set before the user presses Enter, because the key listener ignores
                // submissions while it is false.
                search_page = true;
                // requestFocus is called twice. The second call's return value gates the keyboard,
                // which is forced open only when the field took focus.
                txtSearchActive.requestFocus();
                // Open Keyboard
                if (txtSearchActive.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // toggleSoftInput with SHOW_FORCED opens the keyboard even though no touch on
                    // the field asked for it.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        // With an empty field this closes search mode and reloads the default list; with text it
        // runs the search the same way Enter does.
        navigationSearchActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtSearchActive.getText().toString().equals("")) {
                    layoutNormal.setVisibility(View.VISIBLE);
                    layoutSearchActive.setVisibility(View.GONE);
                    txtSearchActive.setText("");
                    keywordLast = "";
                    // Cleared before the heading check, so the check below picks "For You".
                    search_page = false;

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                    if (search_page) {
                        txtEducation.setText("Hasil Pencarian");
                    } else {
                        txtEducation.setText("For You");
                    }
                    // The field was just cleared, so the keyword argument is "". addDataEducation
                    // sends it as null and stores "" as keywordLast.
                    addDataEducation(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                } else {
                    // Unlike the Enter path, this branch does not check search_page. The search
                    // bar is only visible after navigationSearch has set it.
                    keywordLast = txtSearchActive.getText().toString();
                    last_page = 0;
                    current_page = 0;
                    next_page = 0;
                    stop_call_next_page = false;
                    last_call_page = 1;

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                    txtEducation.setText("Hasil Pencarian");
                    if (search_page) {
                        txtEducation.setText("Hasil Pencarian");
                    } else {
                        txtEducation.setText("For You");
                    }
                    addDataEducation(1, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                }
            }
        });

        // While any pop-up is visible, returning true hands every touch to this listener's empty
        // onTouchEvent. The content list under a pop-up therefore neither scrolls nor receives
        // clicks.
        recyclerViewV3Education.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return (layoutFilterPopUp.getVisibility() == View.VISIBLE || layoutInstrumentChecklistPopUp.getVisibility() == View.VISIBLE || layoutJenisKontenChecklistPopUp.getVisibility() == View.VISIBLE || layoutTemaChecklistPopUp.getVisibility() == View.VISIBLE);
            }
        });

        // A tap on the spacer outside the content discards unapplied changes and closes the
        // pop-up.
        layoutFilterPopUpFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataPopUpFree();
            }
        });

        // All three single-filter spacers share dataChecklistPopUpFree, which closes every pop-up
        // and restores every filter, not just the one shown.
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

        // dataPopUpApply must run first, because it copies the working ids into the *ActiveApply
        // fields that the request below reads.
        layoutFilterPopUpApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataPopUpApply();
                if (search_page) {
                    txtEducation.setText("Hasil Pencarian");
                } else {
                    txtEducation.setText("For You");
                }
                // The keyword is the field's current text, which addDataEducation also stores as
                // keywordLast for later pages. Outside search mode the field holds "", because it
                // is cleared when search opens and can only close while empty.
                addDataEducation(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        // Applying from a single-filter pop-up commits all three filters and styles the chips from
        // the checklist-side labels.
        layoutInstrumentChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataChecklistPopUpApply();
                if (search_page) {
                    txtEducation.setText("Hasil Pencarian");
                } else {
                    txtEducation.setText("For You");
                }
                // The same page-1 reload as the combined Apply: the applied ids plus the current
                // keyword.
                addDataEducation(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        // Content-type checklist Apply; it behaves exactly like the instrument one.
        layoutJenisKontenChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataChecklistPopUpApply();
                if (search_page) {
                    txtEducation.setText("Hasil Pencarian");
                } else {
                    txtEducation.setText("For You");
                }
                addDataEducation(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        // Theme checklist Apply; it behaves exactly like the instrument one.
        layoutTemaChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataChecklistPopUpApply();
                if (search_page) {
                    txtEducation.setText("Hasil Pencarian");
                } else {
                    txtEducation.setText("For You");
                }
                addDataEducation(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        // Opens the combined filter pop-up. The search field stays disabled while any pop-up is
        // open; whichever Apply or Free routine closes the pop-up enables it again.
        navigationFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                txtSearchActive.setEnabled(false);

                // dataPopUp runs before the pop-up becomes visible, so the chips show the last
                // applied state and not edits abandoned without Apply.
                dataPopUp();
                layoutFilterPopUp.setVisibility(View.VISIBLE);
                layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                layoutTemaChecklistPopUp.setVisibility(View.GONE);

                // Resetting the flag lets the layout listener size the spacer again for this
                // opening.
                checkFilterPopUp = 0;
                // A new listener is added on each opening and none is removed. The flag makes
                // every call after the first in an opening do nothing.
                layoutFilterPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (checkFilterPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutFilterPopUpFree.getLayoutParams();
                            // The spacer takes the height the content leaves free. For example, a
                            // 1800 px pop-up with 1100 px of content gives a 700 px spacer.
                            // Measured heights exist only after layout, which is why this runs in
                            // a global-layout callback.
                            params.height = (layoutFilterPopUp.getMeasuredHeight() - layoutFilterPopUpContent.getMeasuredHeight());
                            layoutFilterPopUpFree.setLayoutParams(params);
                            layoutFilterPopUpFree.requestLayout();
                            // Marking the work done stops the requestLayout above from recomputing
                            // the height on the layout pass it triggers.
                            checkFilterPopUp = 1;
                        }
                    }
                });
            }
        });
        // Opens only the instrument checklist pop-up, after dataPopUp has restored all lists from
        // the applied state.
        cardInstrument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                txtSearchActive.setEnabled(false);

                dataPopUp();
                layoutFilterPopUp.setVisibility(View.GONE);
                layoutInstrumentChecklistPopUp.setVisibility(View.VISIBLE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                layoutTemaChecklistPopUp.setVisibility(View.GONE);

                // Reset so this opening computes its spacer height once.
                checkInstrumentChecklistPopUp = 0;
                layoutInstrumentChecklistPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (checkInstrumentChecklistPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutInstrumentChecklistPopUpFree.getLayoutParams();
                            // Same leftover-height rule as the combined pop-up, using this
                            // pop-up's own outer view and content views.
                            params.height = (layoutInstrumentChecklistPopUp.getMeasuredHeight() - layoutInstrumentChecklistPopUpContent.getMeasuredHeight());
                            layoutInstrumentChecklistPopUpFree.setLayoutParams(params);
                            layoutInstrumentChecklistPopUpFree.requestLayout();
                            checkInstrumentChecklistPopUp = 1;
                        }
                    }
                });
            }
        });
        // Opens only the content-type checklist pop-up; the steps mirror the instrument card.
        cardJenisKonten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                txtSearchActive.setEnabled(false);

                dataPopUp();
                layoutFilterPopUp.setVisibility(View.GONE);
                layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.VISIBLE);
                layoutTemaChecklistPopUp.setVisibility(View.GONE);

                checkJenisKontenChecklistPopUp = 0;
                layoutJenisKontenChecklistPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (checkJenisKontenChecklistPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutJenisKontenChecklistPopUpFree.getLayoutParams();
                            // Spacer height is the pop-up's measured height minus its content's
                            // measured height.
                            params.height = (layoutJenisKontenChecklistPopUp.getMeasuredHeight() - layoutJenisKontenChecklistPopUpContent.getMeasuredHeight());
                            layoutJenisKontenChecklistPopUpFree.setLayoutParams(params);
                            layoutJenisKontenChecklistPopUpFree.requestLayout();
                            checkJenisKontenChecklistPopUp = 1;
                        }
                    }
                });
            }
        });
        // Opens only the theme checklist pop-up; the steps mirror the instrument card.
        cardTema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                txtSearchActive.setEnabled(false);

                dataPopUp();
                layoutFilterPopUp.setVisibility(View.GONE);
                layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                layoutTemaChecklistPopUp.setVisibility(View.VISIBLE);

                checkTemaChecklistPopUp = 0;
                layoutTemaChecklistPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (checkTemaChecklistPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutTemaChecklistPopUpFree.getLayoutParams();
                            // Spacer height is the pop-up's measured height minus its content's
                            // measured height, computed once per opening.
                            params.height = (layoutTemaChecklistPopUp.getMeasuredHeight() - layoutTemaChecklistPopUpContent.getMeasuredHeight());
                            layoutTemaChecklistPopUpFree.setLayoutParams(params);
                            layoutTemaChecklistPopUpFree.requestLayout();
                            checkTemaChecklistPopUp = 1;
                        }
                    }
                });
            }
        });

        // Retry after a network failure reloads page 1 of content only. Filter lists that failed
        // to load stay as they were.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutOffline.setVisibility(View.GONE);
                // Zeroing the counters and setting last_call_page to 1 returns paging to its state
                // before the first load.
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;

                if (search_page) {
                    txtEducation.setText("Hasil Pencarian");
                } else {
                    txtEducation.setText("For You");
                }
                addDataEducation(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        // Pull-to-refresh repeats the retry steps. The refresh spinner is stopped right after the
        // request is queued, so only the progress bar shows the load.
        final SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layoutOffline.setVisibility(View.GONE);
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;

                if (search_page) {
                    txtEducation.setText("Hasil Pencarian");
                } else {
                    txtEducation.setText("For You");
                }
                addDataEducation(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                pullToRefresh.setRefreshing(false);
            }
        });

        // Infinite scroll: whenever the list is within three items of its end, the next page is
        // requested once.
        recyclerViewV3Education.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // getItemCount counts the rows the adapter holds, so it grows as pages are
                // appended.
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                // The cast holds because every layout manager set on this list is a
                // LinearLayoutManager. Adding 1 turns the last visible index into a count of rows
                // reached; for example, index 16 of 20 rows gives 17.
                int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
                Log.i("v3EducationActivity", "totalItemCount: " + totalItemCount);
                Log.i("v3EducationActivity", "lastVisible: " + lastVisible);

                int threshold = 3; // number of items to fetch more, before reaching the end
                // With 20 rows and 17 reached, 20 - 17 = 3 is within the threshold, so a load is
                // considered unless the last page was already hit.
                if ((totalItemCount - lastVisible) <= threshold && !stop_call_next_page) {
                    // next_page here is the field, not addDataEducation's parameter. It is derived
                    // from the page the server last reported.
                    next_page = current_page + 1;
                    // Example: after page 1 loads, current_page 1 and last_call_page 1 give
                    // next_page 2 > 1. Page 2 is requested and last_call_page becomes 2. Scroll
                    // events before the reply compute 2 again and are skipped. If that request
                    // fails, page 2 is not asked for again until a retry or refresh resets the
                    // counter.
                    if (next_page > last_call_page) {
                        last_call_page++;
                        // Later pages use keywordLast, the keyword of page 1, not unsubmitted text.
                        addDataEducation(next_page, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                    }
                }
            }
        });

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

        // The three chip lists load first and the three checklist loaders follow. The checklist
        // loaders fetch the same endpoints again and refill both the checklist and chip lists. All
        // calls are asynchronous, so their replies may arrive in any order.
        addDataInstrument();
        addDataJenisKonten();
        addDataTema();

        addDataInstrumentChecklist();
        addDataJenisKontenChecklist();
        addDataTemaChecklist();

        // Page 1 of content is requested with the field's text, which is "" at this point, and the
        // applied ids, which still hold the constructor's empty strings.
        addDataEducation(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
    }

    /**
     * Requests one page of content for a keyword and three filter ids, then merges it into the
     * list. Page 1 replaces the list and attaches a new adapter. Later pages append and notify the
     * existing adapter, so a page-1 reply must have arrived first. The reply's total and current
     * page update last_page and current_page, which the scroll listener reads.
     */
    private void addDataEducation(Integer next_page, String keyword, String instrument_id, String category_id, String topic_id) {
        // The shared progress bar is hidden again by whichever branch of the reply runs, including
        // the failure path.
        progressBar.setVisibility(View.VISIBLE);
        // Every page-1 load starts a new list: paging restarts, and later pages keep its keyword.
        if (next_page == 1) {
            keywordLast = keyword;
            last_page = 0;
            current_page = 0;
            stop_call_next_page = false;
            last_call_page = 1;
        }
        // Integer.equals compares values. Example: last_page 5 and a request for page 5 means no
        // further page exists, so scrolling stops asking. For page 1, last_page was just reset to
        // 0, so this never fires then.
        if (next_page.equals(last_page)) {
            stop_call_next_page = true;
        }

        // Empty filters (and "0" ids) are sent as null so the server ignores them
        if (keyword.equals("")) {
            keyword = null;
        }

        // The loaders give their "All" rows id 0, and an id of "0" is dropped here just like an
        // empty one.
        if (instrument_id.equals("") || instrument_id.equals("0")) {
            instrument_id = null;
        }

        if (category_id.equals("") || category_id.equals("0")) {
            category_id = null;
        }

        if (topic_id.equals("") || topic_id.equals("0")) {
            topic_id = null;
        }

        // Arguments go to getV3EducationData in this order: keyword, instrument, category, topic,
        // page, the fixed string "desc", the access token, and two JSON header values. A new
        // Retrofit interface instance is created on every call.
        Call<v3EducationResponse> call_Current = BaseApiV3.getClient(getApplicationContext()).create(v3EducationInterface.class).getV3EducationData
                (keyword, instrument_id, category_id, topic_id, next_page, "desc", getAccessToken(getApplicationContext()),
                        "application/json", "application/json");
        // Retrofit on Android delivers these callbacks on the main thread, which is why they touch
        // views directly.
        call_Current.enqueue(new Callback<v3EducationResponse>() {
            @Override
            public void onResponse(Call<v3EducationResponse> call, Response<v3EducationResponse> response) {

                // Only an exact 200 counts as success. Any other status goes to the error-message
                // parser.
                if (response.code() == 200) {

                    // next_page is the method parameter here. It shadows the field and is never
                    // reassigned, so the callback sees the page this call asked for even if the
                    // scroll listener has since changed the field.
                    if ((next_page) == 1) {
                        // The list object is cleared in place and reused. The old adapter still
                        // refers to it until the new adapter below takes over.
                        if (v3EducationArrayList.size() > 0) {
                            v3EducationArrayList.clear();
                        }
                        Log.i("v3EducationActivity", "onResponse: " + response.body().getData());
                        // For a 200 reply the body and its data are assumed non-null. An empty
                        // page leaves the list empty.
                        if (!response.body().getData().isEmpty()) {
                            v3EducationArrayList.addAll(response.body().getData());
                        }

                        // A new adapter and a new vertical layout manager are attached on every
                        // page-1 reply, so the list starts again from its first row.
                        mAdapterV3Education = new v3EducationSemuaAdapter(v3EducationArrayList, getApplicationContext());


                        LinearLayoutManager layoutManager3
                                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerViewV3Education.setLayoutManager(layoutManager3);

                        recyclerViewV3Education.setAdapter(mAdapterV3Education);

                    } else {
                        Log.i("v3EducationActivity", "onResponse: " + response.body().getData());

                        // Later pages only append. mAdapterV3Education must already exist from a
                        // page-1 reply, and an empty page changes nothing.
                        if (!response.body().getData().isEmpty()) {
                            v3EducationArrayList.addAll(response.body().getData());
                            mAdapterV3Education.notifyDataSetChanged();
                            recyclerViewV3Education.requestLayout();
                        }
                    }

                    // The server's paging fields drive the scroll listener. Total 4 with current 4
                    // means this was the last page, so stop_call_next_page becomes true. Total 4
                    // with current 2 leaves it false, and the next scroll near the end asks for
                    // page 3.
                    last_page = response.body().getTotalPage();
                    current_page = response.body().getCurrentPage();
                    if (last_page.equals(current_page)) {
                        stop_call_next_page = true;
                    }
                    Log.i("v3EducationActivity", "Success" + String.valueOf(v3EducationArrayList));
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The error body is expected to be JSON with an "error" field. getString
                        // returns that field's text even when it is a nested object, and the text
                        // is parsed again to read "message". A missing field or a non-JSON body
                        // raises JSONException, which is caught below.
                        JSONObject jobjError = new JSONObject(response.errorBody().string());
                        JSONObject jobjErrorErrorMsg = new JSONObject(jobjError.getString("error"));

                        String errorMsg = jobjErrorErrorMsg.getString("message");

                        // The session messages are matched by prefix; the membership, verification
                        // and range messages by exact text. Each session case shows the same
                        // prompt to log in again.
                        if (errorMsg.startsWith("Not Allowed")) {
                            if (!isFinishing()) {
                                // isFinishing is checked first, because showing a dialog for an
                                // activity that is closing fails.
                                AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                dialog.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // OK clears the stored token, user id, name, email and
                                        // WebSocketConnect value. It then finishes this screen,
                                        // calls unsubscribeAll and opens LoginActivity. finish()
                                        // only marks the activity to close, so the lines after it
                                        // still run.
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
                                dialog.show();
                            }

                        } else if (errorMsg.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                dialog.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                dialog.show();
                            }
                        } else if (errorMsg.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                if (getStatusMembership(getApplicationContext()).equals("false")){
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                    dialog.setMessage(errorMsg);
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                    dialog.show();
                                }
                            }
                        } else if (errorMsg.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                dialog.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                dialog.show();
                            }
                        } else if (errorMsg.equals("Out of range")) {
                            if (!isFinishing()) {
                                if (v3EducationArrayList.size() > 0){
                                    v3EducationArrayList.clear();
                                }

                                mAdapterV3Education = new v3EducationSemuaAdapter(v3EducationArrayList, getApplicationContext());


                                LinearLayoutManager layoutManager3
                                        = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                                recyclerViewV3Education.setLayoutManager(layoutManager3);

                                recyclerViewV3Education.setAdapter(mAdapterV3Education);
                            }

                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                dialog.setMessage(errorMsg);
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.cancel();

                                    }
                                });
                                dialog.show();
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network failures and exceptions while sending or decoding end here, and the offline
            // panel with its retry button appears. last_call_page keeps its raised value until a
            // retry or refresh.
            @Override
            public void onFailure(Call<v3EducationResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3EducationActivity", "Failed");
            }
        });
    }

    /**
     * Loads the instrument list and rebuilds the instrument chip row. On success the rows are
     * "All" (id 0) followed by the server rows or two fixed ones, and the working and applied
     * instrument integer lists are both emptied. Errors are handled like the content request,
     * except that Out of range puts the fixed rows in directly.
     */
    private void addDataInstrument() {
        progressBar.setVisibility(View.VISIBLE);
        // The instrument request carries only the access token and two JSON header values.
        Call<v3InstrumentResponse> call_Current = BaseApiV3.getClient(getApplicationContext()).create(v3InstrumentInterface.class).getV3InstrumentData
                (getAccessToken(getApplicationContext()), "application/json", "application/json");
        call_Current.enqueue(new Callback<v3InstrumentResponse>() {
            @Override
            public void onResponse(Call<v3InstrumentResponse> call, Response<v3InstrumentResponse> response) {
                if (response.code() == 200) {
                    // v3InstrumentArrayList is refilled in place rather than replaced, so every
                    // adapter built from it, here or in the pop-up routines, reads the same rows.
                    if (v3InstrumentArrayList.size() > 0) {
                        v3InstrumentArrayList.clear();
                    }
                    // On this path the "All" row with id 0 always comes first.
                    v3InstrumentArrayList.add(new v3Instrument(0, "All"));

                    // Fall back to the default instruments when the server returns none
                    if (!response.body().getData().isEmpty()) {
                        v3InstrumentArrayList.addAll(response.body().getData());
                    } else {
                        v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                    }

                    // The working list is emptied first and the applied list is then copied from
                    // it, so both end up empty. A freshly loaded instrument list starts with no
                    // stored integer selection.
                    if (integerV3InstrumentArrayList.size() > 0) {
                        integerV3InstrumentArrayList.clear();
                    }
                    integerV3InstrumentApplyArrayList.clear();

                    for (Integer idx : integerV3InstrumentArrayList) {
                        integerV3InstrumentApplyArrayList.add(idx);
                    }

                    Log.i("v3EducationActivity", "addDataInstrument: ");
                    // The adapter starts from position_active_instrument, which is 0 until a click
                    // changes it, and reports clicks to v3MultiClicked through the method
                    // reference.
                    mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3EducationActivity.this::v3MultiClicked);
                    // A row-direction FlexboxLayoutManager places chips side by side and wraps
                    // them.
                    FlexboxLayoutManager layoutManager3 = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager3.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Instrument.setLayoutManager(layoutManager3);
                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

                    // Hidden here even if other loads started in onCreate are still running, since
                    // all of them share one progress bar.
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jobjError = new JSONObject(response.errorBody().string());
                        JSONObject jobjErrorErrorMsg = new JSONObject(jobjError.getString("error"));

                        String errorMsg = jobjErrorErrorMsg.getString("message");

                        // Same handling as the content request: the message is read from the
                        // nested "error" object and matched against the known session, membership,
                        // verification and range texts.
                        if (errorMsg.startsWith("Not Allowed")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                dialog.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Logging out clears the same five stored values as every
                                        // other handler in this class before LoginActivity opens.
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
                                dialog.show();
                            }

                        } else if (errorMsg.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                dialog.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                dialog.show();
                            }
                        } else if (errorMsg.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                if (getStatusMembership(getApplicationContext()).equals("false")){
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                    dialog.setMessage(errorMsg);
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                    dialog.show();
                                }
                            }
                        } else if (errorMsg.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                dialog.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                dialog.show();
                            }
                        } else if (errorMsg.equals("Out of range")) {
                            if (!isFinishing()) {
                                if (v3InstrumentArrayList.size() > 0) {
                                    v3InstrumentArrayList.clear();
                                }
                                v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                                v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                                if (integerV3InstrumentArrayList.size() > 0) {
                                    integerV3InstrumentArrayList.clear();
                                }
                                integerV3InstrumentApplyArrayList.clear();

                                for (Integer idx : integerV3InstrumentArrayList) {
                                    integerV3InstrumentApplyArrayList.add(idx);
                                }

                                Log.i("v3EducationActivity", "addDataInstrument: ");
                                mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3EducationActivity.this::v3MultiClicked);
                                FlexboxLayoutManager layoutManager3 = new FlexboxLayoutManager(getApplicationContext());
                                layoutManager3.setFlexDirection(FlexDirection.ROW);
                                recyclerViewV3Instrument.setLayoutManager(layoutManager3);
                                recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                            }

                        } else {
                            // Unrecognised messages are shown unchanged, and OK only closes the
                            // dialog.
                            if (!isFinishing()) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                dialog.setMessage(errorMsg);
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.cancel();

                                    }
                                });
                                dialog.show();
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A network failure on the instrument list shows the same offline panel as a content
            // failure. Retry then reloads content only.
            @Override
            public void onFailure(Call<v3InstrumentResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3EducationActivity", "Failed");
            }
        });
    }

    /**
     * Loads the content types from the server and fills the content type list.
     * Falls back to a fixed list when the server returns none or replies "Out of range".
     */
    private void addDataJenisKonten(){
        // The spinner is shown while the content-type list loads and is hidden by every outcome of
        // the reply.
        progressBar.setVisibility(View.VISIBLE);

        // The client, the interface and the call are built one step at a time; the request carries
        // only the token and two JSON header values.
        Retrofit retrofit = BaseApiV3.getClient(getApplicationContext());

        v3JenisKontenInterface jenisKontenInterface = retrofit.create(v3JenisKontenInterface.class);

        Call<v3JenisKontenResponse> call = jenisKontenInterface.getV3JenisKontenData(getAccessToken(getApplicationContext()), "application/json", "application/json");
        call.enqueue(new Callback<v3JenisKontenResponse>() {
            public void onResponse(Call<v3JenisKontenResponse> call, Response<v3JenisKontenResponse> response) {
                // The code is boxed, so equals(200) compares values. For an Integer above the
                // small cached range, == would compare object identity.
                Integer responseCode = response.code();
                if (responseCode.equals(200)) {
                    if (v3JenisKontenArrayList.size() > 0) {
                        v3JenisKontenArrayList.clear();
                    }

                    // The "All" row with id 0 is added before either the server rows or the fixed
                    // rows.
                    v3JenisKontenArrayList.add(new v3JenisKonten(0, "All"));

                    if (!response.body().getData().isEmpty()) {
                        v3JenisKontenArrayList.addAll(response.body().getData());
                    } else {

                        // Fixed fallback rows with ids 1 to 3, used only when the reply carries no
                        // data.
                        v3JenisKontenArrayList.add(new v3JenisKonten(1, "Online Class"));

                        v3JenisKontenArrayList.add(new v3JenisKonten(2, "Artikel"));

                        v3JenisKontenArrayList.add(new v3JenisKonten(3, "Video"));
                    }

                    // As with instruments, the working list is emptied and the applied list copied
                    // from it, leaving both empty.
                    if (integerV3JenisKontenArrayList.size() > 0) {
                        integerV3JenisKontenArrayList.clear();
                    }

                    integerV3JenisKontenApplyArrayList.clear();
                    for (Integer i : integerV3JenisKontenArrayList) {
                        integerV3JenisKontenApplyArrayList.add(i);
                    }

                    Log.i("v3EducationActivity", "addDataJenisKonten: ");

                    // The adapter receives position_active_jenis_konten as its starting position
                    // and reports clicks to v3MultiClicked.
                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, v3EducationActivity.this ::v3MultiClicked);

                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    // Two nested try blocks: the inner one catches IOException from reading the
                    // error body, and the outer one catches JSONException from parsing it. Either
                    // is only printed.
                    try {
                        try {
                            String errorResponse = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(errorResponse);
                            String strError = jsonObject.getString("error");
                            JSONObject errorObject = new JSONObject(strError);
                            String errorFinal = errorObject.getString("message");
                            // Any message starting with "Not Allowed" is treated as a login from
                            // another location.
                            if (errorFinal.startsWith("Not Allowed")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null); // Storing string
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

                                    dialog.show();
                                }
                            } else if (errorFinal.startsWith("The resource owner or authorization server denied the request")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null); // Storing string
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

                                    dialog.show();
                                }
                            } else if (errorFinal.equals("not membership/membership is expired")) {
                                if (!isFinishing()) {
                                    // The membership status is read when the error arrives, not at
                                    // screen start.
                                    String statusMembership = getStatusMembership(getApplicationContext());
                                    if (statusMembership.equals("false")) {
                                        Intent TransferActivity = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(TransferActivity);
                                        finish();
                                    } else {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                        dialog.setMessage(errorFinal);
                                        dialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                        editor.putString("access_token", null); // Storing string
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

                                        dialog.show();
                                    }
                                }
                            } else if (errorFinal.equals("crypto/rsa: verification error")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null); // Storing string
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

                                    dialog.show();
                                }
                            } else if (errorFinal.equals("Out of range")) {
                                if (!isFinishing()) {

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
                                    for (Integer i : integerV3JenisKontenArrayList) {
                                        integerV3JenisKontenApplyArrayList.add(i);
                                    }

                                    Log.i("v3EducationActivity", "addDataJenisKonten: ");

                                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, v3EducationActivity.this ::v3MultiClicked);

                                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                                    layoutManager.setFlexDirection(FlexDirection.ROW);
                                    recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                                }
                            } else {
                                // Unrecognised messages are shown unchanged; OK just cancels the
                                // dialog.
                                if (!isFinishing()) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                    dialog.setMessage(errorFinal);
                                    dialog.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                    dialog.show();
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

            // There is no @Override here, but this still implements the Callback method. It shows
            // the offline panel.
            public void onFailure(Call<v3JenisKontenResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3EducationActivity", "Failed");
            }
        });
    }

    /**
     * Loads themes and rebuilds the theme chip row. The request passes the fixed arguments
     * "Education" and 30 before the token. Unlike the other loaders there are no fixed fallback
     * rows: an empty reply gives only "All", and Out of range leaves the list empty.
     */
    private void addDataTema(){
        progressBar.setVisibility(View.VISIBLE);
        // A new service instance is created on every call.
        v3TemaInterface apiService = BaseApiV3.getClient(getApplicationContext()).create(v3TemaInterface.class);
        final Call<v3TemaResponse> call = apiService.getV3TemaData("Education",30,
                getAccessToken(getApplicationContext()),"application/json", "application/json");
        call.enqueue(new Callback<v3TemaResponse>() {
            @Override
            public void onResponse(@NonNull Call<v3TemaResponse> call, @NonNull Response<v3TemaResponse> response) {
                if (response.code()==200){
                    if (v3TemaArrayList.size() > 0){
                        v3TemaArrayList.clear();
                    }
                    // v3Tema takes a third argument, which is empty for the "All" row.
                    v3TemaArrayList.add(new v3Tema(0, "All", ""));
                    Log.i("v3EducationActivity", "onResponse: "+response.body().getData());
                    if (!response.body().getData().isEmpty()){
                        v3TemaArrayList.addAll(response.body().getData());
                    }

                    // The working and applied theme integer lists both end up empty, as in the
                    // other loaders.
                    if (integerV3TemaArrayList.size() > 0){
                        integerV3TemaArrayList.clear();
                    }
                    integerV3TemaApplyArrayList.clear();
                    for (Integer integer : integerV3TemaArrayList) {
                        integerV3TemaApplyArrayList.add(integer);
                    }
                    // The adapter receives position_active_tema as its starting position and
                    // reports clicks to v3MultiClicked.
                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(),v3TemaArrayList,integerV3TemaArrayList,v3EducationActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Tema.setLayoutManager(layoutManager);
                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                    Log.i("v3EducationActivity", "Success"+v3TemaArrayList);
                    progressBar.setVisibility(View.GONE);

                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        try {
                            JSONObject object = new JSONObject(response.errorBody().string());
                            String message = new JSONObject(object.getString("error")).getString("message");
                            // The error body is parsed in one chain, and the same message texts
                            // are matched as in the other loaders.
                            if (message.startsWith("Not Allowed")) {
                                if (!isFinishing()){
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                    alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });
                                    alertDialogBuilder.show();
                                }
                            } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                                if (!isFinishing()){
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                    alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });
                                    alertDialogBuilder.show();
                                }
                            } else if (message.equals("not membership/membership is expired")) {
                                if (!isFinishing()){
                                    // Stored non-members are sent to ContentUpgradeActivity; other
                                    // users see the raw message and are logged out on OK.
                                    if (getStatusMembership(getApplicationContext()).equals("false")){
                                        Intent i = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                        alertDialogBuilder.setMessage(message);
                                        alertDialogBuilder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();
                                                        finish();
                                                        unsubscribeAll();
                                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                        startActivity(i);
                                                    }
                                                });
                                        alertDialogBuilder.show();
                                    }
                                }
                            } else if (message.equals("crypto/rsa: verification error")){
                                if (!isFinishing()){
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                    alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });
                                    alertDialogBuilder.show();
                                }
                            } else if (message.equals("Out of range")) {
                                if (!isFinishing()){
                                    if (v3TemaArrayList.size() > 0){
                                        v3TemaArrayList.clear();
                                    }
                                    if (integerV3TemaArrayList.size() > 0){
                                        integerV3TemaArrayList.clear();
                                    }
                                    integerV3TemaApplyArrayList.clear();
                                    for (Integer integer : integerV3TemaArrayList) {
                                        integerV3TemaApplyArrayList.add(integer);
                                    }
                                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(),v3TemaArrayList,integerV3TemaArrayList,v3EducationActivity.this::v3MultiClicked);
                                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                                    layoutManager.setFlexDirection(FlexDirection.ROW);
                                    recyclerViewV3Tema.setLayoutManager(layoutManager);
                                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                                }
                            } else{
                                // Unrecognised messages are shown unchanged; OK just cancels the
                                // dialog.
                                if (!isFinishing()){
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                    alertDialogBuilder.setMessage(message);
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    alertDialogBuilder.show();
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

            // On a network failure the theme row keeps whatever it last showed, and the offline
            // panel appears.
            @Override
            public void onFailure(@NonNull Call<v3TemaResponse> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3EducationActivity", "Failed");
            }
        });
    }

    /**
     * Loads instruments once and fills both the checklist and the chip list from the same reply,
     * rebuilding both adapters. The checklist gets a vertical list with nested scrolling off; the
     * chip row gets a row-direction flexbox. Both integer lists and both applied copies are
     * emptied. Out of range rebuilds only the checklist.
     */
    private void addDataInstrumentChecklist() {
        progressBar.setVisibility(View.VISIBLE);

        // Same endpoint and arguments as addDataInstrument.
        v3InstrumentInterface loadAPI = BaseApiV3.getClient(getApplicationContext()).create(v3InstrumentInterface.class);
        Call<v3InstrumentResponse> callAPI = loadAPI.getV3InstrumentData(getAccessToken(getApplicationContext()), "application/json", "application/json");

        callAPI.enqueue(new Callback<v3InstrumentResponse>() {
            @Override
            public void onResponse(Call<v3InstrumentResponse> call, Response<v3InstrumentResponse> response) {
                if (response.code() == 200) {
                    if (v3InstrumentChecklistArrayList.size() > 0) {
                        v3InstrumentChecklistArrayList.clear();
                    }

                    // "All" with id 0 heads the checklist, as it does the chip list.
                    v3InstrumentChecklistArrayList.add(new v3Instrument(0, "All"));

                    // add data response, or the default instruments when empty
                    if (!response.body().getData().isEmpty()) {
                        v3InstrumentChecklistArrayList.addAll(response.body().getData());
                    } else {
                        v3InstrumentChecklistArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentChecklistArrayList.add(new v3Instrument(2, "Crypto"));
                    }

                    // reset selection state for checklist
                    if (integerV3InstrumentChecklistArrayList.size() > 0) {
                        integerV3InstrumentChecklistArrayList.clear();
                    }

                    // Copying from the list just emptied leaves the applied checklist copy empty
                    // too.
                    integerV3InstrumentChecklistApplyArrayList.clear();
                    for (Integer instrumentArrayList : integerV3InstrumentChecklistArrayList) {
                        integerV3InstrumentChecklistApplyArrayList.add(instrumentArrayList);
                    }

                    Log.i("v3EducationActivity", "addDataInstrumentChecklist: ");
                    // The activity itself is passed as the click listener. Since it implements
                    // v3MultiClickListener, clicks reach v3MultiClicked just as they do through
                    // the method references used elsewhere.
                    mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(
                            position_active_instrument_checklist, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, v3EducationActivity.this);

                    // define orientation
                    LinearLayoutManager kelasLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

                    recyclerViewV3InstrumentChecklist.setLayoutManager(kelasLayoutManager);
                    // Nested scrolling is turned off, so this list does not take part in nested
                    // scrolling with its parent.
                    recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

                    // The chip list is rebuilt from this same reply, which gives it the same rows
                    // as the checklist.
                    if (v3InstrumentArrayList.size() > 0) {
                        v3InstrumentArrayList.clear();
                    }

                    v3InstrumentArrayList.add(new v3Instrument(0, "All"));

                    // add data response, or the default instruments when empty
                    if (!response.body().getData().isEmpty()) {
                        v3InstrumentArrayList.addAll(response.body().getData());
                    } else {
                        v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                    }

                    // reset selection state
                    if (integerV3InstrumentArrayList.size() > 0) {
                        integerV3InstrumentArrayList.clear();
                    }

                    integerV3InstrumentApplyArrayList.clear();
                    for (Integer instrumentArrayList : integerV3InstrumentArrayList) {
                        integerV3InstrumentApplyArrayList.add(instrumentArrayList);
                    }

                    Log.i("v3EducationActivity", "addDataInstrument: ");
                    // The chip adapter is rebuilt with position_active_instrument and the
                    // now-empty working integer list.
                    mAdapterV3Instrument = new v3InstrumentAdapter(
                            position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3EducationActivity.this);

                    // define orientation
                    FlexboxLayoutManager kelasLayoutManager1 = new FlexboxLayoutManager(getApplicationContext());
                    kelasLayoutManager1.setFlexDirection(FlexDirection.ROW);

                    recyclerViewV3Instrument.setLayoutManager(kelasLayoutManager1);
                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);

                    // Error handling mirrors the other loaders; only the local names differ.
                    try {
                        String errorBody = response.errorBody().string();
                        JSONObject jObjAuthError401 = new JSONObject(errorBody);
                        JSONObject jObjAuthErrorData = new JSONObject(jObjAuthError401.getString("error"));
                        String ErrorMsg = jObjAuthErrorData.getString("message");

                        // parse error message
                        if (ErrorMsg.startsWith("Not Allowed")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                // OK clears the stored session values, finishes the screen, calls
                                // unsubscribeAll and opens LoginActivity.
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // remove storage value & return to Login
                                        SharedPreferences sharedPref = getSharedPreferences(v3EducationActivity.this.getApplicationContext());
                                        SharedPreferences.Editor sharedPref_Edit = sharedPref.edit();

                                        sharedPref_Edit.putString("access_token", null);
                                        sharedPref_Edit.putString("user_id", null);
                                        sharedPref_Edit.putString("user_fullname", null);
                                        sharedPref_Edit.putString("user_email", null);
                                        sharedPref_Edit.putString("WebSocketConnect", null);
                                        sharedPref_Edit.apply();

                                        // finish activity
                                        finish();

                                        unsubscribeAll();

                                        Intent backToLoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(backToLoginIntent);
                                    }
                                });

                                builder.show();
                            }
                        } else if (ErrorMsg.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // remove storage value & return to Login
                                        SharedPreferences sharedPref = getSharedPreferences(v3EducationActivity.this.getApplicationContext());
                                        SharedPreferences.Editor sharedPref_Edit = sharedPref.edit();

                                        sharedPref_Edit.putString("access_token", null);
                                        sharedPref_Edit.putString("user_id", null);
                                        sharedPref_Edit.putString("user_fullname", null);
                                        sharedPref_Edit.putString("user_email", null);
                                        sharedPref_Edit.putString("WebSocketConnect", null);
                                        sharedPref_Edit.apply();

                                        // finish activity
                                        finish();

                                        unsubscribeAll();

                                        Intent backToLoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(backToLoginIntent);
                                    }
                                });

                                builder.show();
                            }
                        } else if (ErrorMsg.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                // Stored non-members go to ContentUpgradeActivity; everyone else
                                // is logged out after the dialog.
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent contentIntent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(contentIntent);
                                    finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                    builder.setMessage(ErrorMsg);

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // remove storage value & return to Login
                                            SharedPreferences sharedPref = getSharedPreferences(v3EducationActivity.this.getApplicationContext());
                                            SharedPreferences.Editor sharedPref_Edit = sharedPref.edit();

                                            sharedPref_Edit.putString("access_token", null);
                                            sharedPref_Edit.putString("user_id", null);
                                            sharedPref_Edit.putString("user_fullname", null);
                                            sharedPref_Edit.putString("user_email", null);
                                            sharedPref_Edit.putString("WebSocketConnect", null);
                                            sharedPref_Edit.apply();

                                            // finish activity
                                            finish();

                                            unsubscribeAll();

                                            Intent backToLoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(backToLoginIntent);
                                        }
                                    });

                                    builder.show();
                                }
                            }
                        } else if (ErrorMsg.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // remove storage value & return to Login
                                        SharedPreferences sharedPref = getSharedPreferences(v3EducationActivity.this.getApplicationContext());
                                        SharedPreferences.Editor sharedPref_Edit = sharedPref.edit();

                                        sharedPref_Edit.putString("access_token", null);
                                        sharedPref_Edit.putString("user_id", null);
                                        sharedPref_Edit.putString("user_fullname", null);
                                        sharedPref_Edit.putString("user_email", null);
                                        sharedPref_Edit.putString("WebSocketConnect", null);
                                        sharedPref_Edit.apply();

                                        // finish activity
                                        finish();

                                        unsubscribeAll();

                                        Intent backToLoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(backToLoginIntent);
                                    }
                                });

                                builder.show();
                            }
                        } else if (ErrorMsg.equals("Out of range")) {
                            if (!isFinishing()) {
                                if (v3InstrumentChecklistArrayList.size() > 0) {
                                    v3InstrumentChecklistArrayList.clear();
                                }

                                v3InstrumentChecklistArrayList.add(new v3Instrument(0, "All"));
                                v3InstrumentChecklistArrayList.add(new v3Instrument(1, "Saham"));
                                v3InstrumentChecklistArrayList.add(new v3Instrument(2, "Crypto"));

                                // reset selection state for checklist
                                if (integerV3InstrumentChecklistArrayList.size() > 0) {
                                    integerV3InstrumentChecklistArrayList.clear();
                                }

                                integerV3InstrumentChecklistApplyArrayList.clear();
                                for (Integer instrumentArrayList : integerV3InstrumentChecklistArrayList) {
                                    integerV3InstrumentChecklistApplyArrayList.add(instrumentArrayList);
                                }

                                Log.i("v3EducationActivity", "addDataInstrumentChecklist: ");
                                mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(
                                        position_active_instrument_checklist, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, v3EducationActivity.this);

                                // define orientation
                                LinearLayoutManager kelasLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

                                recyclerViewV3InstrumentChecklist.setLayoutManager(kelasLayoutManager);
                                recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                                recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);
                            }
                        } else {
                            // Unrecognised messages are shown unchanged; OK just cancels the
                            // dialog.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                builder.setMessage(ErrorMsg);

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

            // Network failure shows the offline panel; neither instrument list is changed.
            @Override
            public void onFailure(Call<v3InstrumentResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);

                Log.i("v3EducationActivity", "Failed");
            }
        });
    }

    /**
     * Loads content types and fills both the checklist and the chip list from one reply. Empty
     * data falls back to three fixed rows in each list; the checklist's second fixed label is
     * "Article" and the chip list's is "Artikel". Out of range rebuilds only the checklist.
     */
    private void addDataJenisKontenChecklist(){
        progressBar.setVisibility(View.VISIBLE);
        v3JenisKontenInterface v3JenisKontenInterface = BaseApiV3.getClient(getApplicationContext()).create(v3JenisKontenInterface.class);
        final Call<v3JenisKontenResponse> call = v3JenisKontenInterface.getV3JenisKontenData(getAccessToken(getApplicationContext()),"application/json","application/json");
        call.enqueue(new Callback<v3JenisKontenResponse>() {
            @Override
            public void onResponse(Call<v3JenisKontenResponse> call, Response<v3JenisKontenResponse> response) {
                // The status code is read into a primitive int, so == 200 compares values.
                int code = response.code();
                if (code==200){

                    if(v3JenisKontenChecklistArrayList.size() > 0){
                        v3JenisKontenChecklistArrayList.clear();
                    }

                    // The checklist also starts with "All" at id 0.
                    v3JenisKontenChecklistArrayList.add(new v3JenisKonten(0,"All"));
                    if(!(response.body().getData().isEmpty())){
                        v3JenisKontenChecklistArrayList.addAll(response.body().getData());
                    }else{
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(1,"Online Class"));
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(2,"Article"));
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(3,"Video"));
                    }

                    // The checklist integer list and its applied copy both end up empty after a
                    // load.
                    if(integerV3JenisKontenChecklistArrayList.size() > 0){
                        integerV3JenisKontenChecklistArrayList.clear();
                    }
                    integerV3JenisKontenChecklistApplyArrayList.clear();
                    for (Integer i: integerV3JenisKontenChecklistArrayList) {
                        integerV3JenisKontenChecklistApplyArrayList.add(i);
                    }

                    Log.i("v3EducationActivity", "addDataJenisKontenChecklist: ");

                    // The checklist adapter receives position_active_jenis_konten_checklist and
                    // reports clicks to v3MultiClicked.
                    mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten_checklist,getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList,v3EducationActivity.this::v3MultiClicked);
                    // Vertical list without nested scrolling, as for the other checklists.
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                    recyclerViewV3JenisKontenChecklist.setLayoutManager(mLayoutManager);
                    recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

                    // The chip list is refilled from the same reply, with "Artikel" as its second
                    // fixed label when the data is empty.
                    if(v3JenisKontenArrayList.size() > 0){
                        v3JenisKontenArrayList.clear();
                    }

                    v3JenisKontenArrayList.add(new v3JenisKonten(0,"All"));
                    if(!(response.body().getData().isEmpty())){
                        v3JenisKontenArrayList.addAll(response.body().getData());
                    }else{
                        v3JenisKontenArrayList.add(new v3JenisKonten(1,"Online Class"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(2,"Artikel"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(3,"Video"));
                    }

                    if(integerV3JenisKontenArrayList.size() > 0){
                        integerV3JenisKontenArrayList.clear();
                    }
                    integerV3JenisKontenApplyArrayList.clear();
                    for (Integer i: integerV3JenisKontenArrayList) {
                        integerV3JenisKontenApplyArrayList.add(i);
                    }

                    Log.i("v3EducationActivity", "addDataJenisKonten: ");

                    // The chip adapter is rebuilt so the chip row matches the reloaded rows.
                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList,v3EducationActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

                    progressBar.setVisibility(View.GONE);
                }else{
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The same two-step parse of the nested error object as the other loaders.
                        JSONObject jObjErrorCheck = new JSONObject(response.errorBody().string());
                        JSONObject jObjError = new JSONObject(jObjErrorCheck.getString("error"));
                        String message_api = jObjError.getString("message");

                        // A "Not Allowed" prefix means a login from another location and ends the
                        // session.
                        if(message_api.startsWith("Not Allowed")){
                            if (!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();
                                        finish();
                                        unsubscribeAll();

                                        Intent gotologin = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(gotologin);
                                    }
                                });
                                builder.show();
                            }
                        }else if(message_api.startsWith("The resource owner or authorization server denied the request")){
                            if (!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();
                                        finish();
                                        unsubscribeAll();


                                        Intent gotologin = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(gotologin);
                                    }
                                });
                                builder.show();
                            }
                        }else if(message_api.equals("not membership/membership is expired")){
                            if (!isFinishing()){
                                // The stored membership status decides between the upgrade screen
                                // and the logout dialog.
                                String getMyStatusMembership = getStatusMembership(getApplicationContext());
                                if (getMyStatusMembership.equals("false")){
                                    Intent gotoupgrade = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(gotoupgrade);
                                    finish();
                                }else{
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                    builder.setMessage(message_api);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            finish();
                                            unsubscribeAll();


                                            Intent gotologin = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(gotologin);
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        }else if(message_api.equals("crypto/rsa: verification error")){
                            if (!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();
                                        finish();
                                        unsubscribeAll();


                                        Intent gotologin = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(gotologin);
                                    }
                                });
                                builder.show();
                            }
                        }else if(message_api.equals("Out of range")){
                            if (!isFinishing()){

                                if(v3JenisKontenChecklistArrayList.size() > 0){
                                    v3JenisKontenChecklistArrayList.clear();
                                }

                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(0,"All"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(1,"Online Class"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(2,"Article"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(3,"Video"));

                                if(integerV3JenisKontenChecklistArrayList.size() > 0){
                                    integerV3JenisKontenChecklistArrayList.clear();
                                }
                                integerV3JenisKontenChecklistApplyArrayList.clear();
                                for (Integer i: integerV3JenisKontenChecklistArrayList) {
                                    integerV3JenisKontenChecklistApplyArrayList.add(i);
                                }

                                Log.i("v3EducationActivity", "addDataJenisKontenChecklist: ");

                                mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten_checklist,getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList,v3EducationActivity.this::v3MultiClicked);
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                                recyclerViewV3JenisKontenChecklist.setLayoutManager(mLayoutManager);
                                recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                                recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);
                            }
                        }else{
                            // Unrecognised messages are shown unchanged; OK just cancels the
                            // dialog.
                            if (!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                builder.setMessage(message_api);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                        }

                    }catch(IOException e){
                        e.printStackTrace();
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                }
            }
            // Network failure shows the offline panel without touching either content-type list.
            @Override
            public void onFailure(Call<v3JenisKontenResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3EducationActivity", "Failed");
            }
        });
    }

    /**
     * Loads themes with the same fixed arguments as addDataTema. It fills both the theme checklist
     * and the chip list from one reply, with "All" first and no fixed fallback rows. Out of range
     * leaves the checklist with only "All" and does not touch the chip list.
     */
    private void addDataTemaChecklist() {
        progressBar.setVisibility(View.VISIBLE);
        v3TemaInterface apiInterface = BaseApiV3.getClient(getApplicationContext()).create(v3TemaInterface.class);
        Call<v3TemaResponse> call = apiInterface.getV3TemaData("Education",30, getAccessToken(getApplicationContext()), "application/json", "application/json");
        call.enqueue(new Callback<v3TemaResponse>() {
            @Override
            public void onResponse(Call<v3TemaResponse> call, Response<v3TemaResponse> response) {
                if (response.code() == 200) {
                    if (v3TemaChecklistArrayList.size() > 0) {
                        v3TemaChecklistArrayList.clear();
                    }
                    // "All" heads the checklist; server rows follow when there are any.
                    v3TemaChecklistArrayList.add(new v3Tema(0,"All",""));
                    if (!response.body().getData().isEmpty()){
                        v3TemaChecklistArrayList.addAll(response.body().getData());
                    }

                    // Both checklist integer lists end up empty, as in the other loaders.
                    if (integerV3TemaChecklistArrayList.size() > 0) {
                        integerV3TemaChecklistArrayList.clear();
                    }
                    integerV3TemaChecklistApplyArrayList.clear();
                    for (Integer item : integerV3TemaChecklistArrayList) {
                        integerV3TemaChecklistApplyArrayList.add(item);
                    }

                    Log.i("v3EducationActivity", "addDataTemaChecklist: ");

                    // The checklist adapter receives position_active_tema_checklist and reports
                    // clicks to v3MultiClicked.
                    mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3EducationActivity.this::v3MultiClicked);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,
                            false);
                    recyclerViewV3TemaChecklist.setLayoutManager(layoutManager);
                    recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

                    // The chip list is refilled from the same reply, so both theme views list the
                    // same rows.
                    if (v3TemaArrayList.size() > 0) {
                        v3TemaArrayList.clear();
                    }
                    v3TemaArrayList.add(new v3Tema(0,"All",""));
                    if (!response.body().getData().isEmpty()){
                        v3TemaArrayList.addAll(response.body().getData());
                    }

                    if (integerV3TemaArrayList.size() > 0) {
                        integerV3TemaArrayList.clear();
                    }
                    integerV3TemaApplyArrayList.clear();
                    for (Integer item : integerV3TemaArrayList) {
                        integerV3TemaApplyArrayList.add(item);
                    }

                    Log.i("v3EducationActivity", "addDataTema: ");

                    // The chip adapter is rebuilt over the refilled list and the emptied working
                    // integer list.
                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, v3EducationActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager2.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Tema.setLayoutManager(layoutManager2);
                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        try {
                            // The same nested parse of the error body as the other loaders, with
                            // two nested try blocks for the IO and JSON exceptions.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            JSONObject errorMsg = new JSONObject(jObjError.getString("error"));
                            String errorMessage = errorMsg.getString("message");
                            if (errorMessage.startsWith("Not Allowed")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                    alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    // BaseActivity.getSharedPreferences is called
                                                    // through the class name here; it is the same static
                                                    // helper the other handlers call without a
                                                    // qualifier.
                                                    SharedPreferences sharedPref = BaseActivity.getSharedPreferences(getApplicationContext());
                                                    SharedPreferences.Editor editor = sharedPref.edit();
                                                    editor.putString("access_token",null);
                                                    editor.putString("user_id",null);
                                                    editor.putString("user_fullname",null);
                                                    editor.putString("user_email",null);
                                                    editor.putString("WebSocketConnect",null);
                                                    editor.apply();

                                                    finish();
                                                    unsubscribeAll();
                                                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });

                                    alertDialogBuilder.show();
                                }
                            } else if (errorMessage.startsWith("The resource owner or authorization server denied the request")){
                                if (!isFinishing()) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                    alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    SharedPreferences sharedPref = BaseActivity.getSharedPreferences(getApplicationContext());
                                                    SharedPreferences.Editor editor = sharedPref.edit();
                                                    editor.putString("access_token",null);
                                                    editor.putString("user_id",null);
                                                    editor.putString("user_fullname",null);
                                                    editor.putString("user_email",null);
                                                    editor.putString("WebSocketConnect",null);
                                                    editor.apply();

                                                    finish();
                                                    unsubscribeAll();
                                                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });

                                    alertDialogBuilder.show();
                                }
                            } else if (errorMessage.equals("not membership/membership is expired")){
                                if (!isFinishing()) {
                                    // getStatusMembership is also called through BaseActivity;
                                    // only "false" leads to the upgrade screen.
                                    if (BaseActivity.getStatusMembership(getApplicationContext()).equals("false")) {
                                        Intent i = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                        alertDialogBuilder.setMessage(errorMessage);
                                        alertDialogBuilder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface arg0, int arg1) {
                                                        SharedPreferences sharedPref = BaseActivity.getSharedPreferences(getApplicationContext());
                                                        SharedPreferences.Editor editor = sharedPref.edit();
                                                        editor.putString("access_token",null);
                                                        editor.putString("user_id",null);
                                                        editor.putString("user_fullname",null);
                                                        editor.putString("user_email",null);
                                                        editor.putString("WebSocketConnect",null);
                                                        editor.apply();

                                                        finish();
                                                        unsubscribeAll();
                                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                        startActivity(i);
                                                    }
                                                });

                                        alertDialogBuilder.show();
                                    }
                                }
                            } else if (errorMessage.equals("crypto/rsa: verification error")){
                                if (!isFinishing()) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                    alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    SharedPreferences sharedPref = BaseActivity.getSharedPreferences(getApplicationContext());
                                                    SharedPreferences.Editor editor = sharedPref.edit();
                                                    editor.putString("access_token",null);
                                                    editor.putString("user_id",null);
                                                    editor.putString("user_fullname",null);
                                                    editor.putString("user_email",null);
                                                    editor.putString("WebSocketConnect",null);
                                                    editor.apply();

                                                    finish();
                                                    unsubscribeAll();
                                                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });

                                    alertDialogBuilder.show();
                                }
                            } else if (errorMessage.equals("Out of range")){
                                if (!isFinishing()) {
                                    if (v3TemaChecklistArrayList.size() > 0) {
                                        v3TemaChecklistArrayList.clear();
                                    }
                                    v3TemaChecklistArrayList.add(new v3Tema(0,"All",""));

                                    if (integerV3TemaChecklistArrayList.size() > 0) {
                                        integerV3TemaChecklistArrayList.clear();
                                    }
                                    integerV3TemaChecklistApplyArrayList.clear();
                                    for (Integer item : integerV3TemaChecklistArrayList) {
                                        integerV3TemaChecklistApplyArrayList.add(item);
                                    }

                                    Log.i("v3EducationActivity", "addDataTemaChecklist: ");

                                    mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3EducationActivity.this::v3MultiClicked);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,
                                            false);
                                    recyclerViewV3TemaChecklist.setLayoutManager(layoutManager);
                                    recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
                                    recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
                                }
                            } else {
                                // Unrecognised messages are shown unchanged, and the dialog is
                                // cancelled on OK.
                                if (!isFinishing()) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                    alertDialogBuilder.setMessage(errorMessage);
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    arg0.cancel();
                                                }
                                            });
                                    alertDialogBuilder.show();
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

            // Network failure shows the offline panel; the theme lists keep their rows.
            @Override
            public void onFailure(Call<v3TemaResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3EducationActivity", "Failed");
            }
        });
    }

    /**
     * Receives clicks from every chip and checklist adapter and routes them by adapter name. Each
     * branch stores the clicked id, label, integer list and position for one filter on both its
     * chip side and its checklist side, then notifies both adapters. Nothing is sent to the
     * server; the values remain working state until an Apply copies them. An unknown adapter name
     * changes nothing.
     */
    @Override
    public void v3MultiClicked(View view, int recyclerViewListClickedPosition, String recyclerViewListClickedItem, String recyclerViewListClickedItemText, ArrayList<Integer> integers, String recyclerViewAdapterName) {
        // Names are compared exactly, so "Instrument" and "InstrumentChecklist" take different
        // branches.
        if (recyclerViewAdapterName.equals("Instrument")) {
            instrumentActive = recyclerViewListClickedItem;
            instrumentActiveText = recyclerViewListClickedItemText;
            Log.i("v3EducationActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition);
            // The adapter's list is stored by reference, not copied.
            integerV3InstrumentArrayList = integers;
            position_active_instrument = recyclerViewListClickedPosition;
            // The chip adapter is notified first so its rows redraw with the new selection.
            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();

            //Checklist
            instrumentChecklistActive = recyclerViewListClickedItem;
            instrumentChecklistActiveText = recyclerViewListClickedItemText;
            // Both instrument integer fields now hold the same list object, so a later clear() on
            // either one empties both.
            integerV3InstrumentChecklistArrayList = integers;
            position_active_instrument_checklist = recyclerViewListClickedPosition;
            // Notifying the checklist adapter keeps the checklist pop-up in step with the chip
            // just clicked.
            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();

        } else if (recyclerViewAdapterName.equals("JenisKonten")) {
            jenisKontenActive = recyclerViewListClickedItem;
            jenisKontenActiveText = recyclerViewListClickedItemText;
            Log.i("v3EducationActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition);
            integerV3JenisKontenArrayList = integers;
            position_active_jenis_konten = recyclerViewListClickedPosition;
            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();

            //Checklist
            jenisKontenChecklistActive = recyclerViewListClickedItem;
            jenisKontenChecklistActiveText = recyclerViewListClickedItemText;
            // The content-type integer fields now share one list object.
            integerV3JenisKontenChecklistArrayList = integers;
            position_active_jenis_konten_checklist = recyclerViewListClickedPosition;
            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();

        } else if (recyclerViewAdapterName.equals("Tema")) {
            temaActive = recyclerViewListClickedItem;
            temaActiveText = recyclerViewListClickedItemText;
            Log.i("v3EducationActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition);
            integerV3TemaArrayList = integers;
            position_active_tema = recyclerViewListClickedPosition;
            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();

            //Checklist
            temaChecklistActive = recyclerViewListClickedItem;
            temaChecklistActiveText = recyclerViewListClickedItemText;
            integerV3TemaChecklistArrayList = integers;
            position_active_tema_checklist = recyclerViewListClickedPosition;
            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();

        } else if (recyclerViewAdapterName.equals("InstrumentChecklist")) {
            instrumentChecklistActive = recyclerViewListClickedItem;
            instrumentChecklistActiveText = recyclerViewListClickedItemText;
            Log.i("v3EducationActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition);
            integerV3InstrumentChecklistArrayList = integers;
            position_active_instrument_checklist = recyclerViewListClickedPosition;
            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();

            //Sync the non-checklist list
            instrumentActive = recyclerViewListClickedItem;
            instrumentActiveText = recyclerViewListClickedItemText;
            // After this the chip side holds the same list object as the checklist side.
            integerV3InstrumentArrayList = integers;
            position_active_instrument = recyclerViewListClickedPosition;
            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();

        } else if (recyclerViewAdapterName.equals("JenisKontenChecklist")) {
            jenisKontenChecklistActive = recyclerViewListClickedItem;
            jenisKontenChecklistActiveText = recyclerViewListClickedItemText;
            Log.i("v3EducationActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition);
            integerV3JenisKontenChecklistArrayList = integers;
            position_active_jenis_konten_checklist = recyclerViewListClickedPosition;
            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();

            //Sync the non-checklist list
            jenisKontenActive = recyclerViewListClickedItem;
            jenisKontenActiveText = recyclerViewListClickedItemText;
            integerV3JenisKontenArrayList = integers;
            position_active_jenis_konten = recyclerViewListClickedPosition;
            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();

        } else if (recyclerViewAdapterName.equals("TemaChecklist")) {
            temaChecklistActive = recyclerViewListClickedItem;
            temaChecklistActiveText = recyclerViewListClickedItemText;
            Log.i("v3EducationActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition);
            integerV3TemaChecklistArrayList = integers;
            position_active_tema_checklist = recyclerViewListClickedPosition;
            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();

            //Sync the non-checklist list
            temaActive = recyclerViewListClickedItem;
            temaActiveText = recyclerViewListClickedItemText;
            integerV3TemaArrayList = integers;
            position_active_tema = recyclerViewListClickedPosition;
            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();

        }
    }

    // Restores the selections from the applied values, rebuilds the filter adapters,
    // updates the filter chips and closes all pop-ups.
    private void dataPopUpFree() {
        // Each working list is refilled in place from its applied copy, so any adapter still
        // holding that list object sees the restored values.
        integerV3InstrumentArrayList.clear();
        for (Integer value : integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(value);
        }

        integerV3JenisKontenArrayList.clear();
        for (Integer value : integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(value);
        }

        integerV3TemaArrayList.clear();
        for (Integer value : integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(value);
        }

        // When v3MultiClicked has made the chip and checklist fields share one list, the checklist
        // copy below is the one that remains in it.
        integerV3InstrumentChecklistArrayList.clear();
        for (Integer value : integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(value);
        }

        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer value : integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(value);
        }

        integerV3TemaChecklistArrayList.clear();
        for (Integer value : integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(value);
        }

        // Labels are restored here, but working ids such as instrumentActive are not; dataPopUp
        // restores those when a pop-up next opens.
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        // All six adapters are rebuilt, so every list redraws from the restored state.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManager2.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManager2);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager3 = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManager3.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManager3);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        // The checklist adapters here receive the chip positions. v3MultiClicked sets a filter's
        // chip position and checklist position to the same value on every click.
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerChecklist2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerChecklist2);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerChecklist3 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerChecklist3);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // A chip is highlighted only when its applied label is neither empty nor "All"; otherwise
        // it shows its default name. For example, an applied label "Crypto" shows "Crypto" in
        // #0074C9 on card_border_selected, while "All" shows "Instrument" in #777777.
        if(!instrumentActiveTextApply.equals("") && !instrumentActiveTextApply.equals("All")) {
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

        if(!jenisKontenActiveTextApply.equals("") && !jenisKontenActiveTextApply.equals("All")) {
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

        if(!temaActiveTextApply.equals("") && !temaActiveTextApply.equals("All")) {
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

        // Closes every pop-up, whichever was open, and enables the search field that the opening
        // listener disabled.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        txtSearchActive.setEnabled(true);
    }

    // Same as dataPopUpFree, but leaves the filter chips as they are.
    private void dataChecklistPopUpFree() {
        // Restores the working lists exactly as dataPopUpFree does. The chips are left as they
        // are; only the Apply routines and dataPopUpFree restyle them.
        integerV3InstrumentArrayList.clear();
        for (Integer value : integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(value);
        }

        integerV3JenisKontenArrayList.clear();
        for (Integer value : integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(value);
        }

        integerV3TemaArrayList.clear();
        for (Integer value : integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(value);
        }

        integerV3InstrumentChecklistArrayList.clear();
        for (Integer value : integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(value);
        }

        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer value : integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(value);
        }

        integerV3TemaChecklistArrayList.clear();
        for (Integer value : integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(value);
        }

        // Working labels go back to the applied ones; the working ids are restored later by
        // dataPopUp.
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        // Rebuilding the chip adapters drops any unapplied marks in the chip rows.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManager2.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManager2);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager3 = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManager3.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManager3);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        // The checklist adapters receive the chip positions, as in dataPopUpFree.
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerChecklist2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerChecklist2);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerChecklist3 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerChecklist3);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // All four pop-ups are hidden and the search field is enabled again.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        txtSearchActive.setEnabled(true);
    }

    /**
     * Commits the combined pop-up. It copies every working integer list, label and id into its
     * applied field, rebuilds all six adapters, and restyles the chips from the chip-side applied
     * labels. The caller reloads page 1 afterwards, and that reload reads the applied ids written
     * here.
     */
    private void dataPopUpApply() {
        // Copying element by element means later clicks that change the working lists do not alter
        // the applied values.
        integerV3InstrumentApplyArrayList.clear();
        for (Integer pos : integerV3InstrumentArrayList) {
            integerV3InstrumentApplyArrayList.add(pos);
        }
        integerV3JenisKontenApplyArrayList.clear();
        for (Integer pos : integerV3JenisKontenArrayList) {
            integerV3JenisKontenApplyArrayList.add(pos);
        }
        integerV3TemaApplyArrayList.clear();
        for (Integer pos : integerV3TemaArrayList) {
            integerV3TemaApplyArrayList.add(pos);
        }
        integerV3InstrumentChecklistApplyArrayList.clear();
        for (Integer pos : integerV3InstrumentChecklistArrayList) {
            integerV3InstrumentChecklistApplyArrayList.add(pos);
        }
        integerV3JenisKontenChecklistApplyArrayList.clear();
        for (Integer pos : integerV3JenisKontenChecklistArrayList) {
            integerV3JenisKontenChecklistApplyArrayList.add(pos);
        }
        integerV3TemaChecklistApplyArrayList.clear();
        for (Integer pos : integerV3TemaChecklistArrayList) {
            integerV3TemaChecklistApplyArrayList.add(pos);
        }

        // The applied labels drive the chip styling below and are restored by the Free methods.
        instrumentActiveTextApply = instrumentActiveText;
        jenisKontenActiveTextApply = jenisKontenActiveText;
        temaActiveTextApply = temaActiveText;
        instrumentChecklistActiveTextApply = instrumentChecklistActiveText;
        jenisKontenChecklistActiveTextApply = jenisKontenChecklistActiveText;
        temaChecklistActiveTextApply = temaChecklistActiveText;
        // These applied ids are the ones addDataEducation sends.
        instrumentActiveApply = instrumentActive;
        jenisKontenActiveApply = jenisKontenActive;
        temaActiveApply = temaActive;
        instrumentChecklistActiveApply = instrumentChecklistActive;
        jenisKontenChecklistActiveApply = jenisKontenChecklistActive;
        temaChecklistActiveApply = temaChecklistActive;

        // The chip adapters are rebuilt over the same row lists, with the current positions and
        // the working integer lists.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3EducationActivity.this :: v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, v3EducationActivity.this :: v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerJenisKonten = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerJenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerJenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, v3EducationActivity.this :: v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerTema = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerTema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerTema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);


        // The checklist adapters are given the chip positions, which v3MultiClicked keeps equal to
        // the checklist ones.
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, v3EducationActivity.this :: v3MultiClicked);
        LinearLayoutManager linearLayoutManagerChecklistV3Instrument = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerChecklistV3Instrument);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, v3EducationActivity.this :: v3MultiClicked);
        LinearLayoutManager linearLayoutManagerJenisKontenChecklistV3Instrument = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerJenisKontenChecklistV3Instrument);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3EducationActivity.this :: v3MultiClicked);
        LinearLayoutManager linearLayoutManagerTemaChecklistV3Instrument = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerTemaChecklistV3Instrument);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // An empty or "All" label shows the default name with unselected styling; anything else
        // shows the label highlighted.
        if (instrumentActiveTextApply.equals("") || instrumentActiveTextApply.equals("All")) {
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
        if (jenisKontenActiveTextApply.equals("") || jenisKontenActiveTextApply.equals("All")) {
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
        if (temaActiveTextApply.equals("") || temaActiveTextApply.equals("All")) {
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

        // All pop-ups close, and the search field is enabled again before the caller reloads.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        txtSearchActive.setEnabled(true);
    }

    /**
     * Commits from a single-filter pop-up. The copying and adapter rebuilding match
     * dataPopUpApply; only the chip styling differs, since it is taken from the checklist-side
     * applied labels.
     */
    private void dataChecklistPopUpApply() {
        integerV3InstrumentApplyArrayList.clear();
        for (Integer pos : integerV3InstrumentArrayList) {
            integerV3InstrumentApplyArrayList.add(pos);
        }
        integerV3JenisKontenApplyArrayList.clear();
        for (Integer pos : integerV3JenisKontenArrayList) {
            integerV3JenisKontenApplyArrayList.add(pos);
        }
        integerV3TemaApplyArrayList.clear();
        for (Integer pos : integerV3TemaArrayList) {
            integerV3TemaApplyArrayList.add(pos);
        }
        integerV3InstrumentChecklistApplyArrayList.clear();
        for (Integer pos : integerV3InstrumentChecklistArrayList) {
            integerV3InstrumentChecklistApplyArrayList.add(pos);
        }
        integerV3JenisKontenChecklistApplyArrayList.clear();
        for (Integer pos : integerV3JenisKontenChecklistArrayList) {
            integerV3JenisKontenChecklistApplyArrayList.add(pos);
        }
        integerV3TemaChecklistApplyArrayList.clear();
        for (Integer pos : integerV3TemaChecklistArrayList) {
            integerV3TemaChecklistApplyArrayList.add(pos);
        }

        // The checklist-side applied labels written here are the ones the chip styling below
        // reads.
        instrumentActiveTextApply = instrumentActiveText;
        jenisKontenActiveTextApply = jenisKontenActiveText;
        temaActiveTextApply = temaActiveText;
        instrumentChecklistActiveTextApply = instrumentChecklistActiveText;
        jenisKontenChecklistActiveTextApply = jenisKontenChecklistActiveText;
        temaChecklistActiveTextApply = temaChecklistActiveText;
        // The chip-side applied ids written here are the ones the following page-1 request sends.
        instrumentActiveApply = instrumentActive;
        jenisKontenActiveApply = jenisKontenActive;
        temaActiveApply = temaActive;
        instrumentChecklistActiveApply = instrumentChecklistActive;
        jenisKontenChecklistActiveApply = jenisKontenChecklistActive;
        temaChecklistActiveApply = temaChecklistActive;

        // Every chip adapter is rebuilt, so the chip rows redraw from the committed state.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3EducationActivity.this :: v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, v3EducationActivity.this :: v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerJenisKonten = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerJenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerJenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, v3EducationActivity.this :: v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerTema = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerTema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerTema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);


        // The checklist adapters are rebuilt with the chip positions, as in the other pop-up
        // routines.
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, v3EducationActivity.this :: v3MultiClicked);
        LinearLayoutManager linearLayoutManagerChecklistV3Instrument = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerChecklistV3Instrument);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, v3EducationActivity.this :: v3MultiClicked);
        LinearLayoutManager linearLayoutManagerJenisKontenChecklistV3Instrument = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerJenisKontenChecklistV3Instrument);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3EducationActivity.this :: v3MultiClicked);
        LinearLayoutManager linearLayoutManagerTemaChecklistV3Instrument = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerTemaChecklistV3Instrument);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // Chips follow the checklist labels. For example, a checklist label "Video" highlights the
        // content-type chip with that text, while "" or "All" shows the default name in #777777.
        if (instrumentChecklistActiveTextApply.equals("") || instrumentChecklistActiveTextApply.equals("All")) {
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
        if (jenisKontenChecklistActiveTextApply.equals("") || jenisKontenChecklistActiveTextApply.equals("All")) {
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
        if (temaChecklistActiveTextApply.equals("") || temaChecklistActiveTextApply.equals("All")) {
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

        // All pop-ups close and the search field is enabled again.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        txtSearchActive.setEnabled(true);
    }

    // Restores the last applied selections and rebuilds the filter lists of the pop-up.
    private void dataPopUp(){
        // Refills the working lists from the applied copies before a pop-up is shown, so edits
        // left without Apply are dropped.
        integerV3InstrumentArrayList.clear();
        for (Integer index: integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(index);
        }
        integerV3JenisKontenArrayList.clear();
        for (Integer index: integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(index);
        }
        integerV3TemaArrayList.clear();
        for (Integer index: integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(index);
        }

        // The checklist lists are restored last; when a filter's two fields share one list object,
        // these values are the ones that remain.
        integerV3InstrumentChecklistArrayList.clear();
        for (Integer index: integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(index);
        }
        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer index: integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(index);
        }
        integerV3TemaChecklistArrayList.clear();
        for (Integer index: integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(index);
        }

        // Working labels go back to the applied labels, so a later Apply without clicks re-commits
        // the same labels.
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;

        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        // Unlike the Free methods, this also restores the working ids, so an Apply without new
        // clicks sends the same filters again.
        instrumentActive = instrumentActiveApply;
        jenisKontenActive = jenisKontenActiveApply;
        temaActive = temaActiveApply;

        instrumentChecklistActive = instrumentChecklistActiveApply;
        jenisKontenChecklistActive = jenisKontenChecklistActiveApply;
        temaChecklistActive = temaChecklistActiveApply;

        // The chip adapters take the activity itself as their listener. Nothing here closes or
        // opens a pop-up or changes the search field; the caller shows one pop-up right after
        // this.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList,this);
        FlexboxLayoutManager layoutManagerTag = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerTag.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(layoutManagerTag);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList,this);
        FlexboxLayoutManager layoutManagerTag1 = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerTag1.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(layoutManagerTag1);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList,this);
        FlexboxLayoutManager layoutManagerTag2 = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerTag2.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(layoutManagerTag2);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);


        // The checklist adapters are rebuilt with the chip positions over the restored checklist
        // lists.
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList,integerV3InstrumentChecklistArrayList, this);
        RecyclerView.LayoutManager layoutManager3 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManager3);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList,integerV3JenisKontenChecklistArrayList, this);
        RecyclerView.LayoutManager layoutManager4 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManager4);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        // The theme checklist is rebuilt last, so all six adapters exist before any pop-up becomes
        // visible and a click can be handled by v3MultiClicked.
        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList,integerV3TemaChecklistArrayList, this);
        RecyclerView.LayoutManager layoutManager5 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(layoutManager5);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

    }

}
