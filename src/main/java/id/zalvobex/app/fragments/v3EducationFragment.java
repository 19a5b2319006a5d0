/*
 * Drives an Android education screen that shows a highlight card and horizontal rows of education,
 * live-event, analysis and online-class items, plus a search mode whose paged results replace
 * those rows. onCreateView binds the views, wires the key, click, touch and scroll listeners, then
 * enqueues independent Retrofit calls that fill list fields or the highlight card and rebuild
 * adapters. Instrument, content-type and theme filters each keep a working selection, changed
 * through v3MultiClicked, and an applied copy; the popup apply, dismiss and open methods copy
 * between the two. Search requests send only the applied filter ids, and scroll paging shares its
 * page counters with every page-one load.
 */
package id.zalvobex.app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.R;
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
import id.zalvobex.app.models.v3Category;
import id.zalvobex.app.models.v3Education;
import id.zalvobex.app.models.v3HighlightHome;
import id.zalvobex.app.models.v3Image;
import id.zalvobex.app.models.v3Instrument;
import id.zalvobex.app.models.v3JenisKonten;
import id.zalvobex.app.models.v3LiveEvent;
import id.zalvobex.app.models.v3OnlineClass;
import id.zalvobex.app.models.v3SearchResult;
import id.zalvobex.app.models.v3Tema;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3AnalysisInterface;
import id.zalvobex.app.rest.interfaces.v3EducationInterface;
import id.zalvobex.app.rest.interfaces.v3EducationSearchInterface;
import id.zalvobex.app.rest.interfaces.v3HighlightHomeInterface;
import id.zalvobex.app.rest.interfaces.v3InstrumentInterface;
import id.zalvobex.app.rest.interfaces.v3JenisKontenInterface;
import id.zalvobex.app.rest.interfaces.v3LiveEventInterface;
import id.zalvobex.app.rest.interfaces.v3TemaInterface;
import id.zalvobex.app.rest.responses.v3AnalysisResponse;
import id.zalvobex.app.rest.responses.v3EducationResponse;
import id.zalvobex.app.rest.responses.v3EducationSearchResponse;
import id.zalvobex.app.rest.responses.v3HighlightHomeResponse;
import id.zalvobex.app.rest.responses.v3InstrumentResponse;
import id.zalvobex.app.rest.responses.v3JenisKontenResponse;
import id.zalvobex.app.rest.responses.v3LiveEventResponse;
import id.zalvobex.app.rest.responses.v3TemaResponse;
import id.zalvobex.app.v3AnalysisActivity;
import id.zalvobex.app.v3EducationActivity;
import id.zalvobex.app.v3HighlightDetailActivity;
import id.zalvobex.app.v3LiveEventActivity;
import id.zalvobex.app.v3MultiClickListener;
import java.io.IOException;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own selection callback: all six filter adapters are built with
 * this::v3MultiClicked, so every chip or checklist tap reports back into this instance. All screen
 * state lives in instance fields, and listeners and Retrofit callbacks on Android run on the main
 * thread. Each handler, loader and popup method therefore reads and writes the same selection,
 * paging and list fields in turn rather than at the same time.
 */
public class v3EducationFragment extends Fragment implements v3MultiClickListener {

    // Android Component
    private View homeView;
    private static final String TAG = "HomeFragment";

    // Android Component
    private RecyclerView recyclerViewV3Tema;
    /**
     * Each filter exists twice. The plain field is a flexbox chip row on the main screen and the
     * Checklist field is a vertical list inside that filter's own popup. Both show the same option
     * items, and v3MultiClicked copies a selection made in either one into the other, so the two
     * views stay in step whichever one the user taps.
     */
    private RecyclerView recyclerViewV3TemaChecklist;
    private RecyclerView recyclerViewV3Instrument;
    private RecyclerView recyclerViewV3InstrumentChecklist;
    private RecyclerView recyclerViewV3JenisKonten;
    private RecyclerView recyclerViewV3JenisKontenChecklist;
    /**
     * Vertical list of search results. addDataEducationSearchResult fills it page by page, and the
     * scroll listener installed in onCreateView asks for the next page once the user nears the
     * end.
     */
    private RecyclerView recyclerViewV3SearchResult;

    /**
     * Adapters are recreated on every reload, apply, dismiss and popup open instead of being
     * updated in place. The fragment keeps the latest instance in these fields so that
     * v3MultiClicked can call notifyDataSetChanged on whichever adapter is currently attached to
     * each list.
     */
    private v3TemaAdapter mAdapterV3Tema;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;
    private v3InstrumentAdapter mAdapterV3Instrument;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    /**
     * Created only when page 1, or an Out of range error, is handled. Later pages append to
     * v3SearchResultArrayList and notify this instance, so a reply for page 2 or beyond must
     * follow a page-1 reply that has already created it.
     */
    private v3SearchResultAdapter mAdapterV3SearchResult;

    /**
     * Main filter popup. The Content part holds the chip rows, the Free strip fills the rest of
     * the popup's height and closes it through dataPopUpFree when tapped, and Apply commits the
     * working selection through dataPopUpApply before reloading.
     */
    private LinearLayout layoutFilterPopUp;
    private LinearLayout layoutFilterPopUpContent;
    private LinearLayout layoutFilterPopUpApply;
    private LinearLayout layoutFilterPopUpFree;

    /**
     * The three single-filter popups share one pattern. Each Content holds one checklist, each
     * Free strip calls dataChecklistPopUpFree and each Apply calls dataChecklistPopUpApply, so all
     * three popups commit or discard the selections of all three filters together, not just their
     * own.
     */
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

    /**
     * Chip labels on the main screen. Their text is also read as state: the home-versus-results
     * checks treat the exact texts Instrument, Jenis Konten and Tema as meaning no filter is
     * applied. Changing those placeholder strings therefore has to be matched in every check that
     * compares them, or the home rows would never return.
     */
    private TextView txtTema;
    private TextView txtInstrument;
    private TextView txtJenisKonten;

    /**
     * Icons tinted grey (#777777) when their filter shows its placeholder and blue (#0074C9) when
     * a filter is applied, matching the unselected and selected border drawables set on
     * layoutInstrument, layoutJenisKonten and layoutTema.
     */
    private ImageView imgTema;
    private ImageView imgInstrument;
    private ImageView imgJenisKonten;
    /**
     * Highlight card image, loaded with Picasso in addDataHighlightHome while progressBarEducation
     * covers it.
     */
    private ImageView imgMediaEducation;

    /**
     * Toolbar pair swapped by the search controls: layoutNormal carries the search and filter
     * buttons, layoutSearchActive carries the text field and its action button. The handlers that
     * switch them set one to VISIBLE and the other to GONE in the same step.
     */
    private LinearLayout layoutNormal;
    private LinearLayout layoutSearchActive;
    /**
     * layoutSearchResult and layoutFragmentEducation take turns: every handler that changes one of
     * them also sets the other to the opposite state before it starts its load, so the results
     * list and the home rows are never shown together by these handlers.
     */
    private LinearLayout layoutSearchResult;
    private LinearLayout navigationFilter;
    private LinearLayout navigationSearch;
    private LinearLayout navigationSearchActive;
    /**
     * Shown by the onFailure callback of every network loader. btnRetry hides it again and repeats
     * the loads chosen by the current search and filter state.
     */
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    private LinearLayout layoutFragmentEducation;

    /**
     * Heading over the results: Hasil Pencarian while search_page is true, For You otherwise.
     * Every reload handler sets it before loading, so it tells whether the search toolbar is open,
     * not whether a keyword was typed.
     */
    private TextView txtSearchResult;
    /**
     * Search field. Opening any filter popup disables it, and every apply or dismiss method
     * enables it again, so it takes no input while a popup covers the screen.
     */
    private EditText txtSearchActive;
    private TextView txtCategoryEducation;
    private TextView txtSubCategoryEducation;
    private TextView txtTitleEducation;
    private TextView txtDateEducation;

    /**
     * Hidden when the highlight has no categories; the sub-category card is then made INVISIBLE as
     * well.
     */
    private LinearLayout layoutCategoryEducation;

    private LinearLayout layoutTema, layoutInstrument, layoutJenisKonten;

    private CardView cardTema, cardInstrument, cardJenisKonten;
    /**
     * Progress bar shared by all network loaders: each loader shows it when it starts and hides it
     * when its own reply or failure arrives.
     */
    private ProgressBar progressBar;
    /**
     * Covers the highlight image only; both the Picasso success and error callbacks hide it.
     */
    private ProgressBar progressBarEducation;

    // Android Native
    private Toolbar toolbar;

    // Firebase
    private FirebaseAnalytics mFirebaseAnalytics;

    // Android Module Variable

    private CardView cardEducation;
    /**
     * Badge shown when the highlight's status member value equals Premium.
     */
    private CardView cardPremiumEducation;
    /**
     * Shows the first child of the first category. It becomes INVISIBLE rather than GONE when
     * there is none, so the card keeps its space and layout.
     */
    private CardView cardSubCategoryEducation;

    /**
     * Backing lists handed to adapters by reference. Loaders clear and refill these same list
     * objects instead of replacing them, so an adapter attached to one of them shows whatever the
     * last response put there once it is notified or replaced.
     */
    private ArrayList<v3Education> v3ForYouArrayList = new ArrayList<>();
    private ArrayList<v3OnlineClass> v3OnlineClassArrayList = new ArrayList<>();
    private ArrayList<v3Education> v3EducationArrayList = new ArrayList<>();
    private ArrayList<v3LiveEvent> v3LiveEventArrayList = new ArrayList<>();
    private ArrayList<v3Analysis> v3AnalysisArrayList = new ArrayList<>();
    /**
     * Accumulates search results across pages: page 1 and an Out of range error clear it, and
     * every later page appends to it.
     */
    private ArrayList<v3SearchResult> v3SearchResultArrayList = new ArrayList<>();

    /**
     * Leaves the static layoutDetailListener as it was, so an instance built this way relies on a
     * listener stored by an earlier instance. The popup, retry, refresh and failure paths call it
     * directly, so a listener must be in place before any of them runs.
     */
    public v3EducationFragment() {
    }

    /**
     * The listener goes into a static field, so every instance of this fragment shares it and each
     * use of this constructor replaces it. The fragment calls it with (true, true) when a filter
     * popup opens, (false, false) when popups close or a retry or refresh starts, and (true,
     * false) when a request fails.
     */
    public v3EducationFragment(LayoutDetailListener listener) {
        layoutDetailListener = listener;
    }


    /**
     * Home rows: for-you, education and analysis use two-row horizontal grids, while online class
     * and live event use single horizontal rows. Each loader attaches a new layout manager
     * together with a new adapter.
     */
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

    /**
     * Texts beside the home sections. Their listeners send for-you and education to
     * v3EducationActivity, analysis to v3AnalysisActivity and live event to v3LiveEventActivity,
     * with no extras; the online-class text gets no listener in this class.
     */
    private TextView txtV3ForYou;
    private TextView txtV3OnlineClass;
    private TextView txtV3Education;
    private TextView txtV3LiveEvent;
    private TextView txtV3Analysis;

    /**
     * Option lists for the chip rows. After a successful load each starts with a locally built All
     * entry with id 0, followed by the server items; instruments and content types fall back to
     * built-in entries when the server list is empty, themes do not.
     */
    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();

    /**
     * Option lists for the checklists inside the single-filter popups. The checklist loaders fill
     * them from the same endpoints as the chip rows and build them the same way, each with its own
     * All entry.
     */
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();

    /**
     * Working selections, one per list. Each adapter receives its list, and v3MultiClicked
     * replaces the field with the list the adapter reports. One tap assigns that same list object
     * to both the chip field and the checklist field of a filter, so afterwards clearing either
     * field clears both.
     */
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();

    /**
     * Checklist working selections, paired with the chip selections above through v3MultiClicked.
     */
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();

    /**
     * Applied selections. The apply methods copy the working lists here, and dataPopUp and the two
     * Free methods copy them back, so taps made in a popup that is then dismissed are discarded.
     */
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();

    /**
     * Applied checklist selections, copied and restored by the same methods as the chip
     * selections.
     */
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    /**
     * Serves only as the initial 0 of the position, popup-guard and page fields below. Field
     * initializers run in declaration order, so it already holds 0 when those fields read it.
     */
    private Integer search_active = 0;
    /**
     * True while the search toolbar is open. It picks the results heading and, in the reload
     * handlers, keeps the screen on results even when neither a keyword nor a filter is set.
     */
    private Boolean search_page = false;
    /**
     * Keyword of the result list on screen. Page-1 loads store their keyword here, and opening or
     * closing the search toolbar resets it to empty.
     */
    private String keywordLast = "";

    /**
     * Id strings reported by the last taps (the jenis argument of v3MultiClicked). Only their
     * applied copies reach the API: the instrument id as category, the content-type id as tag and
     * the theme id as topic.
     */
    private String instrumentActive = "";
    private String jenisKontenActive = "";
    private String temaActive = "";

    /**
     * Checklist counterparts, kept equal to the chip strings because v3MultiClicked writes both
     * sides on every tap.
     */
    private String instrumentChecklistActive = "";
    private String jenisKontenChecklistActive = "";
    private String temaChecklistActive = "";

    /**
     * Applied id strings, written only by the two apply methods. Every search request sends these
     * three, whichever handler starts it.
     */
    private String instrumentActiveApply = "";
    private String jenisKontenActiveApply = "";
    private String temaActiveApply = "";

    /**
     * Applied checklist id strings. The apply methods write them and dataPopUp reads them back
     * into the working fields; no request sends them.
     */
    private String instrumentChecklistActiveApply = "";
    private String jenisKontenChecklistActiveApply = "";
    private String temaChecklistActiveApply = "";

    /**
     * Display names from the last taps (the nama argument). Their applied copies drive the chip
     * labels, where an empty name or All shows the placeholder text.
     */
    private String instrumentActiveText = "";
    private String jenisKontenActiveText = "";
    private String temaActiveText = "";

    private String instrumentChecklistActiveText = "";
    private String jenisKontenChecklistActiveText = "";
    private String temaChecklistActiveText = "";

    /**
     * Applied display names, written by the apply methods and read back by dataPopUp and the Free
     * methods.
     */
    private String instrumentActiveTextApply = "";
    private String jenisKontenActiveTextApply = "";
    private String temaActiveTextApply = "";

    private String instrumentChecklistActiveTextApply = "";
    private String jenisKontenChecklistActiveTextApply = "";
    private String temaChecklistActiveTextApply = "";

    /**
     * Position of the last tapped item in each chip row, passed to the adapters whenever they are
     * rebuilt. They start at 0, and only v3MultiClicked changes them.
     */
    private Integer position_active_instrument = search_active;
    private Integer position_active_jenis_konten = search_active;
    private Integer position_active_tema = search_active;

    /**
     * Checklist positions, mirrored with the chip positions by v3MultiClicked.
     */
    private Integer position_active_instrument_checklist = search_active;
    private Integer position_active_jenis_konten_checklist = search_active;
    private Integer position_active_tema_checklist = search_active;

    /**
     * One-shot guards for the popup sizing listeners. Opening a popup sets its guard to 0, and the
     * first layout pass sets it to 1 after sizing the Free strip, so later layouts of the same
     * open do not resize it.
     */
    private Integer checkInstrumentChecklistPopUp = search_active;
    private Integer checkJenisKontenChecklistPopUp = search_active;
    private Integer checkTemaChecklistPopUp = search_active;
    private Integer checkFilterPopUp = search_active;

    /**
     * Paging state for search results. last_page holds the server's total page count, current_page
     * the last page answered, next_page the page about to be requested, and last_call_page the
     * highest page requested so far. stop_call_next_page blocks further requests once the last
     * page is reached.
     */
    private Boolean stop_call_next_page = false;
    private Integer last_page = search_active;
    private Integer current_page = search_active;
    private Integer next_page = search_active;
    /**
     * Starts at 1 because the search itself requests page 1; the scroll listener asks only for
     * pages above this value.
     */
    private Integer last_call_page = 1;

    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20EMtrade.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    private String UPGRADE_FREE_WHATSAPP_NO = "6280000000001";

    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20EMtrade...%20:)";
    private String SUPPORT_WHATSAPP_NO = "6280000000002";

    private String ANDROID_APP_VERSION = "2.1.8";

    // listener for detail layout
    private static LayoutDetailListener layoutDetailListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    /**
     * Builds the screen on each view creation. With no context attached it only recycles the
     * fragment through a detach and attach and returns the bare view. Otherwise it logs analytics,
     * binds the views, installs the listeners, and finally enqueues the network loads. The loads
     * are independent Retrofit calls, so their replies may arrive in any order and each one fills
     * only its own section.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        homeView = inflater.inflate(R.layout.fragment_v3_education, container, false);

        // Views cannot be bound nor requests built without a context, so a detach-then-attach
        // transaction is committed and the inflated view is returned with nothing bound; the
        // re-attach creates the view again and repeats this method.
        if (getContext() == null) {
            getParentFragmentManager()
                    .beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commit();
        } else {

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

            Bundle params = new Bundle();

            // Membership is compared as a string: exactly false logs freemium, and any other value
            // logs premium.
            if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                params.putString("user_membership", "freemium");
            } else {
                params.putString("user_membership", "premium");
            }
            // The same user id is sent as an event parameter and also set as the analytics user
            // id.
            params.putString("user_id", BaseActivity.getUserId(getContext()));

            mFirebaseAnalytics.logEvent("education_view", params);
            mFirebaseAnalytics.setUserId(BaseActivity.getUserId(getContext()));

            // All view lookups happen here, before any listener or loader touches the fields; the
            // callbacks below assume these ids exist in fragment_v3_education.
            progressBar = homeView.findViewById(R.id.progress_bar);

            toolbar = homeView.findViewById(R.id.toolbar);

            layoutNormal = homeView.findViewById(R.id.layout_normal);
            navigationSearch = homeView.findViewById(R.id.navigation_search);
            navigationFilter = homeView.findViewById(R.id.navigation_filter);
            cardEducation = homeView.findViewById(R.id.card_education);

            layoutSearchActive = homeView.findViewById(R.id.layout_search_active);
            txtSearchActive = homeView.findViewById(R.id.txt_search_active);
            navigationSearchActive = homeView.findViewById(R.id.navigation_search_active);

            layoutFragmentEducation = homeView.findViewById(R.id.layout_fragment_education);

            layoutSearchResult = homeView.findViewById(R.id.layout_search_result);
            txtSearchResult = homeView.findViewById(R.id.txt_search_result);

            layoutFilterPopUp = homeView.findViewById(R.id.layout_filter_pop_up);
            layoutFilterPopUpFree = homeView.findViewById(R.id.layout_filter_pop_up_free);
            layoutFilterPopUpContent = homeView.findViewById(R.id.layout_filter_pop_up_content);
            layoutFilterPopUpApply = homeView.findViewById(R.id.layout_filter_pop_up_apply);
            layoutInstrumentChecklistPopUp = homeView.findViewById(R.id.layout_instrument_checklist_pop_up);
            layoutInstrumentChecklistPopUpFree = homeView.findViewById(R.id.layout_instrument_checklist_pop_up_free);
            layoutInstrumentChecklistPopUpContent = homeView.findViewById(R.id.layout_instrument_checklist_pop_up_content);
            layoutInstrumentChecklistPopUpApply = homeView.findViewById(R.id.layout_instrument_checklist_pop_up_apply);
            layoutJenisKontenChecklistPopUp = homeView.findViewById(R.id.layout_jenis_konten_checklist_pop_up);
            layoutJenisKontenChecklistPopUpFree = homeView.findViewById(R.id.layout_jenis_konten_checklist_pop_up_free);
            layoutJenisKontenChecklistPopUpContent = homeView.findViewById(R.id.layout_jenis_konten_checklist_pop_up_content);
            layoutJenisKontenChecklistPopUpApply = homeView.findViewById(R.id.layout_jenis_konten_checklist_pop_up_apply);
            layoutTemaChecklistPopUp = homeView.findViewById(R.id.layout_tema_checklist_pop_up);
            layoutTemaChecklistPopUpFree = homeView.findViewById(R.id.layout_tema_checklist_pop_up_free);
            layoutTemaChecklistPopUpContent = homeView.findViewById(R.id.layout_tema_checklist_pop_up_content);
            layoutTemaChecklistPopUpApply = homeView.findViewById(R.id.layout_tema_checklist_pop_up_apply);

            layoutOffline = homeView.findViewById(R.id.layout_offline);
            btnRetry = homeView.findViewById(R.id.btn_retry);

            cardInstrument = homeView.findViewById(R.id.card_instrument);
            cardJenisKonten = homeView.findViewById(R.id.card_jenis_konten);
            cardTema = homeView.findViewById(R.id.card_tema);
            layoutInstrument = homeView.findViewById(R.id.layout_instrument);
            layoutJenisKonten = homeView.findViewById(R.id.layout_jenis_konten);
            layoutTema = homeView.findViewById(R.id.layout_tema);
            txtInstrument = homeView.findViewById(R.id.txt_instrument);
            txtJenisKonten = homeView.findViewById(R.id.txt_jenis_konten);
            txtTema = homeView.findViewById(R.id.txt_tema);
            imgInstrument = homeView.findViewById(R.id.img_instrument);
            imgJenisKonten = homeView.findViewById(R.id.img_jenis_konten);
            imgTema = homeView.findViewById(R.id.img_tema);

            recyclerViewV3ForYou = homeView.findViewById(R.id.rv_for_you);
            recyclerViewV3OnlineClass = homeView.findViewById(R.id.rv_online_class);
            recyclerViewV3Education = homeView.findViewById(R.id.rv_education);
            recyclerViewV3LiveEvent = homeView.findViewById(R.id.rv_live_event);
            recyclerViewV3Analysis = homeView.findViewById(R.id.rv_analysis);
            recyclerViewV3SearchResult = homeView.findViewById(R.id.rv_search_result);

            recyclerViewV3Instrument = homeView.findViewById(R.id.rv_instrument);
            recyclerViewV3JenisKonten = homeView.findViewById(R.id.rv_jenis_konten);
            recyclerViewV3Tema = homeView.findViewById(R.id.rv_tema);
            recyclerViewV3InstrumentChecklist = homeView.findViewById(R.id.rv_instrument_checklist);
            recyclerViewV3JenisKontenChecklist = homeView.findViewById(R.id.rv_jenis_konten_checklist);
            recyclerViewV3TemaChecklist = homeView.findViewById(R.id.rv_tema_checklist);

            txtV3ForYou = homeView.findViewById(R.id.txt_for_you_semua);
            txtV3OnlineClass = homeView.findViewById(R.id.txt_online_class_semua);
            txtV3Education = homeView.findViewById(R.id.txt_education_semua);
            txtV3LiveEvent = homeView.findViewById(R.id.txt_live_event_semua);
            txtV3Analysis = homeView.findViewById(R.id.txt_analysis_semua);

            txtCategoryEducation = homeView.findViewById(R.id.txt_category_education);
            txtTitleEducation = homeView.findViewById(R.id.txt_title_education);
            txtDateEducation = homeView.findViewById(R.id.txt_date_education);
            imgMediaEducation = homeView.findViewById(R.id.img_media_education);
            progressBarEducation = homeView.findViewById(R.id.progress_bar_education);
            cardPremiumEducation = homeView.findViewById(R.id.card_premium_education);
            layoutCategoryEducation = homeView.findViewById(R.id.layout_category_education);
            cardSubCategoryEducation = homeView.findViewById(R.id.card_sub_category_education);
            txtSubCategoryEducation = homeView.findViewById(R.id.txt_sub_category_education);

            // The highlight card stays hidden until addDataHighlightHome receives a non-empty list
            // and fills it.
            cardEducation.setVisibility(View.GONE);

            // Enter on the search field submits the search. Only the key-down event of Enter is
            // handled and consumed; key-up and every other key return false, so the field keeps
            // its normal typing behaviour.
            txtSearchActive.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        // Ignored unless the search toolbar is open, though the Enter key-down is
                        // still consumed.
                        if (search_page) {
                            // The typed text becomes the keyword and the paging fields go back to
                            // their starting values. next_page is reset only in handlers like this
                            // one, because the page-1 branch of the loader resets the other
                            // counters but not next_page.
                            keywordLast = txtSearchActive.getText().toString();

                            last_page = 0;
                            current_page = 0;
                            next_page = 0;
                            stop_call_next_page = false;
                            last_call_page = 1;

                            // getActivity is checked first because requireActivity throws when the
                            // fragment is detached. The keyboard is hidden through the root view's
                            // window token.
                            if (getActivity() != null) {
                                InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                            }

                            // Results replace the home rows before the request is sent, so any
                            // earlier results stay on screen until page 1 answers.
                            layoutFragmentEducation.setVisibility(View.GONE);

                            layoutSearchResult.setVisibility(View.VISIBLE);

                            // search_page is true inside this branch, so the heading becomes Hasil
                            // Pencarian.
                            if (search_page) {
                                txtSearchResult.setText("Hasil Pencarian");
                            } else {
                                txtSearchResult.setText("For You");
                            }

                            // Page 1 with the applied filter ids rather than the working ones, so
                            // taps in a popup that was never applied do not change the search.
                            addDataEducationSearchResult(1, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                        }
                        return true;
                    }
                    return false;
                }
            });

            // Opens the search toolbar with an empty field and keyword and turns search mode on.
            // The results area is not changed until a search is submitted.
            navigationSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutNormal.setVisibility(View.GONE);
                    layoutSearchActive.setVisibility(View.VISIBLE);

                    txtSearchActive.setText("");
                    keywordLast = "";
                    search_page = true;
                    txtSearchActive.requestFocus();

                    // The soft keyboard is forced open only when the field actually takes focus;
                    // the second requestFocus call provides that answer.
                    if (txtSearchActive.requestFocus()) {
                        if (getActivity() != null) {
                            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        }
                    }
                }
            });

            // The action button closes the search toolbar when the field is empty and submits the
            // search otherwise.
            navigationSearchActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty field: leave search mode, then either reload the home rows or show
                    // filter-only results.
                    if (txtSearchActive.getText().toString().equals("")) {
                        layoutNormal.setVisibility(View.VISIBLE);
                        layoutSearchActive.setVisibility(View.GONE);

                        txtSearchActive.setText("");
                        keywordLast = "";
                        // search_page must be false before the heading and home checks below,
                        // because both read it.
                        search_page = false;

                        if (getActivity() != null) {
                            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                        }

                        // With search mode just turned off, the heading becomes For You.
                        if (search_page) {
                            txtSearchResult.setText("Hasil Pencarian");
                        } else {
                            txtSearchResult.setText("For You");
                        }

                        // The home rows return only when search mode is off, the field is empty
                        // and all three labels show their placeholders. Example: with a theme
                        // applied, the Tema label shows that theme's name, this test fails, and
                        // page 1 is loaded with an empty keyword and only the applied filters
                        // under the For You heading.
                        if (!search_page && txtSearchActive.getText().toString().equals("") && txtInstrument.getText().toString().equals("Instrument") && txtJenisKonten.getText().toString().equals("Jenis Konten") && txtTema.getText().toString().equals("Tema")) {
                            layoutFragmentEducation.setVisibility(View.VISIBLE);

                            layoutSearchResult.setVisibility(View.GONE);

                            // Unlike retry and pull-to-refresh, this path reloads the three home
                            // rows but not the highlight card or the filter option lists.
                            addDataEducation();
                            addDataLiveEvent();
                            addDataAnalysis();
                        } else {
                            layoutFragmentEducation.setVisibility(View.GONE);

                            layoutSearchResult.setVisibility(View.VISIBLE);

                            // The field is empty here, so the loader sends no keyword and the
                            // results depend on the applied filters alone.
                            addDataEducationSearchResult(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                        }
                    } else {
                        // Non-empty field: the same submit sequence as the Enter key, without the
                        // search_page test.
                        keywordLast = txtSearchActive.getText().toString();

                        last_page = 0;
                        current_page = 0;
                        next_page = 0;
                        stop_call_next_page = false;
                        last_call_page = 1;

                        if (getActivity() != null) {
                            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                        }

                        layoutFragmentEducation.setVisibility(View.GONE);

                        layoutSearchResult.setVisibility(View.VISIBLE);

                        if (search_page) {
                            txtSearchResult.setText("Hasil Pencarian");
                        } else {
                            txtSearchResult.setText("For You");
                        }

                        // Sends keywordLast, which was just set from the field.
                        addDataEducationSearchResult(1, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                    }
                }
            });

            // While any of the four popups is visible, intercepting every touch sends the events
            // to this listener's empty onTouchEvent, so the list under the popup neither scrolls
            // nor passes taps to its items. The same guard is attached to the education, analysis
            // and search result lists below.
            recyclerViewV3ForYou.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    if (layoutFilterPopUp.getVisibility() == View.VISIBLE
                            || layoutInstrumentChecklistPopUp.getVisibility() == View.VISIBLE
                            || layoutJenisKontenChecklistPopUp.getVisibility() == View.VISIBLE
                            || layoutTemaChecklistPopUp.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    return false;
                }
            });

            recyclerViewV3Education.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    if (layoutFilterPopUp.getVisibility() == View.VISIBLE
                            || layoutInstrumentChecklistPopUp.getVisibility() == View.VISIBLE
                            || layoutJenisKontenChecklistPopUp.getVisibility() == View.VISIBLE
                            || layoutTemaChecklistPopUp.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    return false;
                }
            });

            recyclerViewV3Analysis.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    if (layoutFilterPopUp.getVisibility() == View.VISIBLE
                            || layoutInstrumentChecklistPopUp.getVisibility() == View.VISIBLE
                            || layoutJenisKontenChecklistPopUp.getVisibility() == View.VISIBLE
                            || layoutTemaChecklistPopUp.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    return false;
                }
            });

            recyclerViewV3SearchResult.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    if (layoutFilterPopUp.getVisibility() == View.VISIBLE
                            || layoutInstrumentChecklistPopUp.getVisibility() == View.VISIBLE
                            || layoutJenisKontenChecklistPopUp.getVisibility() == View.VISIBLE
                            || layoutTemaChecklistPopUp.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    return false;
                }
            });

            // Tapping the empty strip of the main popup discards unapplied taps and closes it.
            layoutFilterPopUpFree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataPopUpFree();
                }
            });

            // All three single-filter Free strips share one handler, so dismissing any of them
            // restores every filter's applied state, not just its own.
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

            // Commits the working selection, then picks between the home rows and a page-1 search.
            layoutFilterPopUpApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataPopUpApply();

                    // This swap is undone by the home branch below when no filter, keyword or
                    // search mode remains.
                    layoutFragmentEducation.setVisibility(View.GONE);

                    layoutSearchResult.setVisibility(View.VISIBLE);

                    if (search_page) {
                        txtSearchResult.setText("Hasil Pencarian");
                    } else {
                        txtSearchResult.setText("For You");
                    }

                    // dataPopUpApply has already updated the labels, so this test sees the applied
                    // state. Example: applying with All chosen in every filter resets all three
                    // labels to placeholders, and with search mode off and an empty field the home
                    // rows reload.
                    if (!search_page && txtSearchActive.getText().toString().equals("") && txtInstrument.getText().toString().equals("Instrument") && txtJenisKonten.getText().toString().equals("Jenis Konten") && txtTema.getText().toString().equals("Tema")) {
                        layoutFragmentEducation.setVisibility(View.VISIBLE);

                        layoutSearchResult.setVisibility(View.GONE);

                        addDataEducation();
                        addDataLiveEvent();
                        addDataAnalysis();
                    } else {
                        layoutFragmentEducation.setVisibility(View.GONE);

                        layoutSearchResult.setVisibility(View.VISIBLE);

                        // The field text is used as the keyword, so text typed before opening the
                        // popup is searched even if it was never submitted.
                        addDataEducationSearchResult(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                    }
                }
            });

            // The checklist apply handler leaves it to the test below alone to decide which view
            // becomes visible.
            layoutInstrumentChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dataChecklistPopUpApply sets the labels from the checklist names, which
                    // v3MultiClicked keeps equal to the chip names, so the test below behaves as
                    // in the main popup.
                    dataChecklistPopUpApply();

                    if (search_page) {
                        txtSearchResult.setText("Hasil Pencarian");
                    } else {
                        txtSearchResult.setText("For You");
                    }

                    if (!search_page && txtSearchActive.getText().toString().equals("") && txtInstrument.getText().toString().equals("Instrument") && txtJenisKonten.getText().toString().equals("Jenis Konten") && txtTema.getText().toString().equals("Tema")) {
                        layoutFragmentEducation.setVisibility(View.VISIBLE);

                        layoutSearchResult.setVisibility(View.GONE);

                        addDataEducation();
                        addDataLiveEvent();
                        addDataAnalysis();
                    } else {
                        layoutFragmentEducation.setVisibility(View.GONE);

                        layoutSearchResult.setVisibility(View.VISIBLE);

                        addDataEducationSearchResult(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                    }
                }
            });

            // Same body as the instrument checklist apply handler; whichever popup is applied, all
            // three filters are committed at once.
            layoutJenisKontenChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataChecklistPopUpApply();

                    if (search_page) {
                        txtSearchResult.setText("Hasil Pencarian");
                    } else {
                        txtSearchResult.setText("For You");
                    }

                    if (!search_page && txtSearchActive.getText().toString().equals("") && txtInstrument.getText().toString().equals("Instrument") && txtJenisKonten.getText().toString().equals("Jenis Konten") && txtTema.getText().toString().equals("Tema")) {
                        layoutFragmentEducation.setVisibility(View.VISIBLE);

                        layoutSearchResult.setVisibility(View.GONE);

                        addDataEducation();
                        addDataLiveEvent();
                        addDataAnalysis();
                    } else {
                        layoutFragmentEducation.setVisibility(View.GONE);

                        layoutSearchResult.setVisibility(View.VISIBLE);

                        addDataEducationSearchResult(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                    }
                }
            });

            // Same body again, for the theme checklist popup.
            layoutTemaChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataChecklistPopUpApply();

                    if (search_page) {
                        txtSearchResult.setText("Hasil Pencarian");
                    } else {
                        txtSearchResult.setText("For You");
                    }

                    if (!search_page && txtSearchActive.getText().toString().equals("") && txtInstrument.getText().toString().equals("Instrument") && txtJenisKonten.getText().toString().equals("Jenis Konten") && txtTema.getText().toString().equals("Tema")) {
                        layoutFragmentEducation.setVisibility(View.VISIBLE);

                        layoutSearchResult.setVisibility(View.GONE);

                        addDataEducation();
                        addDataLiveEvent();
                        addDataAnalysis();
                    } else {
                        layoutFragmentEducation.setVisibility(View.GONE);

                        layoutSearchResult.setVisibility(View.VISIBLE);

                        addDataEducationSearchResult(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                    }
                }
            });

            // Opens the main filter popup. The keyboard is hidden and the search field disabled
            // first; dataPopUp then restores the working selections from the applied ones, so the
            // popup starts from what is actually applied.
            navigationFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                    }

                    txtSearchActive.setEnabled(false);

                    dataPopUp();

                    // Only the main popup is shown; the other three are hidden in case one of them
                    // was still open.
                    layoutFilterPopUp.setVisibility(View.VISIBLE);
                    layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                    layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                    layoutTemaChecklistPopUp.setVisibility(View.GONE);

                    // Reports (true, true) to the listener, as every popup opener here does.
                    layoutDetailListener.LayoutDetailListener(true, true);

                    // Reset before registering, so the listener below sizes the strip once for
                    // this open.
                    checkFilterPopUp = 0;
                    layoutFilterPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (checkFilterPopUp == 0) {
                                ViewGroup.LayoutParams params = layoutFilterPopUpFree.getLayoutParams();
                                // The Free strip gets whatever height the content leaves. Example:
                                // a popup measured at 1600 px with content at 1000 px gives a 600
                                // px strip. On the next open the guard is reset and the height is
                                // worked out again.
                                params.height = layoutFilterPopUp.getMeasuredHeight() - layoutFilterPopUpContent.getMeasuredHeight();
                                layoutFilterPopUpFree.setLayoutParams(params);
                                layoutFilterPopUpFree.requestLayout();
                                checkFilterPopUp = 1;
                            }
                        }
                    });
                }
            });

            // Opens the instrument checklist popup with the same sequence as the main popup: hide
            // the keyboard, disable the search field, restore the applied state, show only this
            // popup, notify the listener, and size its Free strip after layout.
            cardInstrument.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                    }

                    txtSearchActive.setEnabled(false);

                    dataPopUp();

                    layoutFilterPopUp.setVisibility(View.GONE);
                    layoutInstrumentChecklistPopUp.setVisibility(View.VISIBLE);
                    layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                    layoutTemaChecklistPopUp.setVisibility(View.GONE);

                    layoutDetailListener.LayoutDetailListener(true, true);

                    checkInstrumentChecklistPopUp = 0;
                    layoutInstrumentChecklistPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (checkInstrumentChecklistPopUp == 0) {
                                ViewGroup.LayoutParams params = layoutInstrumentChecklistPopUpFree.getLayoutParams();
                                // Same sizing rule: popup height minus checklist content height.
                                params.height = layoutInstrumentChecklistPopUp.getMeasuredHeight() - layoutInstrumentChecklistPopUpContent.getMeasuredHeight();
                                layoutInstrumentChecklistPopUpFree.setLayoutParams(params);
                                layoutInstrumentChecklistPopUpFree.requestLayout();
                                checkInstrumentChecklistPopUp = 1;
                            }
                        }
                    });
                }
            });

            // Same opening sequence for the content-type checklist popup.
            cardJenisKonten.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                    }

                    txtSearchActive.setEnabled(false);

                    dataPopUp();

                    layoutFilterPopUp.setVisibility(View.GONE);
                    layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                    layoutJenisKontenChecklistPopUp.setVisibility(View.VISIBLE);
                    layoutTemaChecklistPopUp.setVisibility(View.GONE);

                    layoutDetailListener.LayoutDetailListener(true, true);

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

            // Same opening sequence for the theme checklist popup.
            cardTema.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                    }

                    txtSearchActive.setEnabled(false);

                    dataPopUp();

                    layoutFilterPopUp.setVisibility(View.GONE);
                    layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                    layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                    layoutTemaChecklistPopUp.setVisibility(View.VISIBLE);

                    layoutDetailListener.LayoutDetailListener(true, true);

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

            // Both the for-you text and the education text open v3EducationActivity.
            txtV3ForYou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), v3EducationActivity.class);
                    startActivity(intent);
                }
            });

            // Opens the analysis list screen.
            txtV3Analysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), v3AnalysisActivity.class);
                    startActivity(intent);
                }
            });

            txtV3Education.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), v3EducationActivity.class);
                    startActivity(intent);
                }
            });

            // Opens the live-event list screen.
            txtV3LiveEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), v3LiveEventActivity.class);
                    startActivity(intent);
                }
            });

            // Retry after a failure. It hides the offline layout, reports (false, false), resets
            // paging, then reloads either the home sections, including the highlight card, or page
            // 1 of the results, using the same test as the other handlers. The filter option lists
            // are not reloaded.
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layoutOffline.setVisibility(View.GONE);

                    layoutDetailListener.LayoutDetailListener(false, false);

                    last_page = 0;
                    current_page = 0;
                    next_page = 0;
                    stop_call_next_page = false;
                    last_call_page = 1;

                    // Heading follows search mode here as in every reload path.
                    if (search_page) {
                        txtSearchResult.setText("Hasil Pencarian");
                    } else {
                        txtSearchResult.setText("For You");
                    }

                    if (!search_page && txtSearchActive.getText().toString().equals("") && txtInstrument.getText().toString().equals("Instrument") && txtJenisKonten.getText().toString().equals("Jenis Konten") && txtTema.getText().toString().equals("Tema")) {
                        layoutFragmentEducation.setVisibility(View.VISIBLE);

                        layoutSearchResult.setVisibility(View.GONE);

                        addDataHighlightHome();
                        addDataEducation();
                        addDataLiveEvent();
                        addDataAnalysis();
                    } else {
                        layoutFragmentEducation.setVisibility(View.GONE);

                        layoutSearchResult.setVisibility(View.VISIBLE);

                        // Uses the current field text, so text typed but not yet submitted is what
                        // the retry searches.
                        addDataEducationSearchResult(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                    }
                }
            });

            // Pull-to-refresh repeats the btnRetry steps in the same order.
            SwipeRefreshLayout pullToRefresh = homeView.findViewById(R.id.pullToRefresh);
            pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    layoutOffline.setVisibility(View.GONE);
                    layoutDetailListener.LayoutDetailListener(false, false);
                    last_page = 0;
                    current_page = 0;
                    next_page = 0;
                    stop_call_next_page = false;
                    last_call_page = 1;

                    if (search_page) {
                        txtSearchResult.setText("Hasil Pencarian");
                    } else {
                        txtSearchResult.setText("For You");
                    }

                    if (!search_page && txtSearchActive.getText().toString().equals("") && txtInstrument.getText().toString().equals("Instrument") && txtJenisKonten.getText().toString().equals("Jenis Konten") && txtTema.getText().toString().equals("Tema")) {
                        layoutFragmentEducation.setVisibility(View.VISIBLE);

                        layoutSearchResult.setVisibility(View.GONE);

                        addDataHighlightHome();
                        addDataEducation();
                        addDataLiveEvent();
                        addDataAnalysis();
                    } else {
                        layoutFragmentEducation.setVisibility(View.GONE);

                        layoutSearchResult.setVisibility(View.VISIBLE);

                        addDataEducationSearchResult(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                    }

                    // The pull indicator stops right after the requests are enqueued; progressBar
                    // shows the loading from then on.
                    pullToRefresh.setRefreshing(false);
                }
            });

            // Infinite scrolling for search results. The layout manager is cast to
            // LinearLayoutManager, which is the type the search loader installs.
            recyclerViewV3SearchResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = layoutManager.getItemCount();
                    // Last visible position plus one, that is, the number of items on or above the
                    // bottom of the screen.
                    int lastVisible = layoutManager.findLastVisibleItemPosition() + 1;

                    Log.i("HomeFragment", "totalItemCount: " + totalItemCount);
                    Log.i("HomeFragment", "lastVisible: " + lastVisible);

                    // Asks for more when three or fewer items remain below the last visible one.
                    // Example: 20 items with index 16 last visible gives 20 - 17 = 3, so the next
                    // page is requested. RecyclerView also calls onScrolled after a layout pass,
                    // so a first page short enough to fit on screen can start page 2 without any
                    // scroll.
                    if ((totalItemCount - lastVisible) <= 3) {
                        if (!stop_call_next_page) {
                            // next_page is one past the last answered page. Example: after page 1
                            // answers, the first qualifying event requests page 2 and raises
                            // last_call_page to 2; further events compute 2 again and are ignored
                            // until page 2 answers and current_page becomes 2.
                            next_page = current_page + 1;
                            if (next_page > last_call_page) {
                                last_call_page = last_call_page + 1;
                                // Later pages use keywordLast, the keyword of page 1, not unsubmitted text.
                                addDataEducationSearchResult(next_page, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                            }
                        }
                    }
                }
            });

            // Initial loads, enqueued one after another; each reply fills its own section without
            // waiting for the others.
            addDataHighlightHome();

            addDataEducation();

            addDataLiveEvent();

            addDataAnalysis();

            addDataOnlineClass();

            // The filter lists load twice over: addDataInstrument and addDataInstrumentChecklist
            // both rebuild the instrument chip row, and the same holds for content types and
            // themes, so each chip row ends up built from whichever of its two replies arrives
            // last.
            addDataInstrument();

            addDataJenisKonten();

            addDataTema();

            addDataInstrumentChecklist();

            addDataJenisKontenChecklist();

            addDataTemaChecklist();
        }

        return homeView;
    }

    /**
     * Drops all twelve push topics named in this class. The session-expiry dialogs call it after
     * clearing the stored credentials. Each call returns a task that is not awaited, so the
     * unsubscribes finish in the background.
     */
    public void unsubscribeAll() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Notification");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationFreemium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Content");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("ContentPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Analysis");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("AnalysisPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
    }

    /**
     * Topic set for free users: subscribes to Notification, NotificationFreemium and Content and
     * unsubscribes from the other eight listed topics apart from LiveTrading, which it leaves as
     * it is.
     */
    public void subscribeFree() {
        FirebaseMessaging.getInstance().subscribeToTopic("Notification");
        FirebaseMessaging.getInstance().subscribeToTopic("NotificationFreemium");
        FirebaseMessaging.getInstance().subscribeToTopic("Content");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("ContentPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Analysis");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("AnalysisPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
    }

    /**
     * Topic set for premium users: subscribes to eleven topics and unsubscribes only from
     * NotificationFreemium.
     */
    public void subscribeAll() {
        FirebaseMessaging.getInstance().subscribeToTopic("LiveTrading");
        FirebaseMessaging.getInstance().subscribeToTopic("Notification");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationFreemium");
        FirebaseMessaging.getInstance().subscribeToTopic("NotificationPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("QnA");
        FirebaseMessaging.getInstance().subscribeToTopic("QnAPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("Content");
        FirebaseMessaging.getInstance().subscribeToTopic("ContentPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("Analysis");
        FirebaseMessaging.getInstance().subscribeToTopic("AnalysisPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("EventMeeting");
        FirebaseMessaging.getInstance().subscribeToTopic("EventMeetingPremium");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Clears the for-you list and binds an adapter over it in a two-row horizontal grid; nothing
     * fills the list in this method.
     */
    private void addDataForYou() {

        if (v3ForYouArrayList.size() > 0) {
            v3ForYouArrayList.clear();
        }

        mAdapterV3ForYou = new v3ForYouAdapter(v3ForYouArrayList, getContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewV3ForYou.setLayoutManager(gridLayoutManager);
        recyclerViewV3ForYou.setAdapter(mAdapterV3ForYou);

   }

    /**
     * Fills the online-class row from two entries built in code, with ids 0 and 1, instead of a
     * request. The list is cleared first, so calling this again does not duplicate them.
     */
    private void addDataOnlineClass() {
        if (v3OnlineClassArrayList.size() > 0) {
            v3OnlineClassArrayList.clear();
        }


        v3OnlineClassArrayList.add(new v3OnlineClass(0, "", "Jumat, 16 April 2021", "10.00 AM - 03.00 PM"));
        v3OnlineClassArrayList.add(new v3OnlineClass(1, "", "Jumat, 16 April 2021", "10.00 AM - 03.00 PM"));


        mAdapterV3OnlineClass = new v3OnlineClassAdapter(v3OnlineClassArrayList, getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewV3OnlineClass.setLayoutManager(linearLayoutManager);
        recyclerViewV3OnlineClass.setAdapter(mAdapterV3OnlineClass);

    }

    /**
     * Loads the highlight items and shows the first one in the highlight card: title, creation
     * date, premium badge, category and sub-category, image and a tap target. Error replies go
     * through the message routing shared by all loaders, and a network failure shows the offline
     * layout.
     */
    private void addDataHighlightHome() {
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            // The request carries the stored access token and two application/json header values;
            // Retrofit delivers the reply on the main thread, so views can be touched directly.
            BaseApiV3.getClient(getContext()).create(v3HighlightHomeInterface.class).getV3HighlightHomeData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json").enqueue(new Callback<v3HighlightHomeResponse>() {
                @Override
                public void onResponse(Call<v3HighlightHomeResponse> call, Response<v3HighlightHomeResponse> response) {
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, is read as an error body.
                    if (response.code() == 200) {
                        // The reply may arrive after the fragment is detached, so the context is
                        // checked again before any view is touched.
                        if (getContext() != null) {
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            // Only index 0 is shown; an empty list leaves the card as it was.
                            if (!response.body().getData().isEmpty()) {
                                final v3HighlightHome v3highlight = response.body().getData().get(0);
                                txtTitleEducation.setText(v3highlight.getTitle());
                                txtDateEducation.setText(v3highlight.getCreatedAt());
                                // The comparison is exact and case-sensitive.
                                if (v3highlight.getStatusMember().equals("Premium")) {
                                    cardPremiumEducation.setVisibility(View.VISIBLE);
                                } else {
                                    cardPremiumEducation.setVisibility(View.GONE);
                                }


                                //category
                                if (!v3highlight.getCategories().isEmpty()) {
                                    txtCategoryEducation.setText(v3highlight.getCategories().get(0).getName());
                                    layoutCategoryEducation.setVisibility(View.VISIBLE);
                                    if (!v3highlight.getCategories().get(0).getChild().isEmpty()) {
                                        txtSubCategoryEducation.setText(v3highlight.getCategories().get(0).getChild().get(0).getName());
                                        cardSubCategoryEducation.setVisibility(View.VISIBLE);
                                    } else {
                                        cardSubCategoryEducation.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    cardSubCategoryEducation.setVisibility(View.INVISIBLE);
                                    layoutCategoryEducation.setVisibility(View.GONE);
                                }

                                cardEducation.setVisibility(View.VISIBLE);
                                // Routing is decided at tap time, not at load time: a Premium
                                // highlight opens its detail only when the stored membership is
                                // exactly true and otherwise opens the upgrade screen, while any
                                // other highlight opens the detail directly.
                                cardEducation.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (v3highlight.getStatusMember().equals("Premium")) {
                                            if (BaseActivity.getStatusMembership(getContext()).equals("true")) {
                                                Intent intent = new Intent(getContext(), v3HighlightDetailActivity.class);
                                                // The detail screen receives the parent id and an
                                                // empty title.
                                                intent.putExtra("highlight_id", v3highlight.getIdParent());
                                                intent.putExtra("highlight_title", "");
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                                startActivity(intent);
                                            }
                                        } else {
                                            Intent intent = new Intent(getContext(), v3HighlightDetailActivity.class);
                                            intent.putExtra("highlight_id", v3highlight.getIdParent());
                                            intent.putExtra("highlight_title", "");
                                            startActivity(intent);
                                        }
                                    }
                                });
                                // First image URL when the highlight has images, else the bundled
                                // default drawable. resize(350, 0) scales the image to 350 px wide
                                // and lets Picasso work out the height from the aspect ratio.
                                if (!v3highlight.getImages().isEmpty()) {
                                    progressBarEducation.setVisibility(View.VISIBLE);
                                    final Uri uri = Uri.parse(v3highlight.getImages().get(0).getUrl());
                                    Picasso.get().load(uri).resize(350, 0).into(imgMediaEducation, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            progressBarEducation.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            progressBarEducation.setVisibility(View.GONE);
                                        }
                                    });
                                } else {
                                    progressBarEducation.setVisibility(View.VISIBLE);
                                    Picasso.get().load(R.drawable.v3_default_content).resize(350, 0).into(imgMediaEducation, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            progressBarEducation.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            progressBarEducation.setVisibility(View.GONE);
                                        }
                                    });
                                }

                            }
                        }
                        // Hidden after every 200 reply, even when the fragment was already
                        // detached.
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // Error branch. The body should hold an error field whose value is itself
                        // a JSON string containing message, so it is parsed twice. Example: an
                        // error field whose string value is {"message":"Out of range"} yields the
                        // message Out of range.
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jObjError = null;
                            try {
                                jObjError = new JSONObject(response.errorBody().string());
                                String baseStringMessageError = jObjError.getString("error");
                                JSONObject jObjMessageError = new JSONObject(baseStringMessageError);
                                String messageError = jObjMessageError.getString("message");
                                // Session errors: a message starting with Not Allowed, the exact
                                // resource-owner denial text with its final period, and the RSA
                                // verification text all show the same re-login prompt. The other
                                // loaders match the denial text by prefix and without the period.
                                if (messageError.startsWith("Not Allowed")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\n" + "Ketuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Logging out: five stored keys are set to null and
                                                // applied, the host activity is finished, all push
                                                // topics are dropped and the login screen starts.
                                                // apply updates the in-memory preferences at once,
                                                // so the login screen reads the cleared values even
                                                // before the disk write ends.
                                                SharedPreferences.Editor editor2 = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor2.putString("access_token", null);
                                                editor2.putString("user_id", null);
                                                editor2.putString("user_fullname", null);
                                                editor2.putString("user_email", null);
                                                editor2.putString("WebSocketConnect", null);
                                                editor2.apply();
                                                getActivity().finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.show();
                                    }
                                } else if (messageError.equals("The resource owner or authorization server denied the request.")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\n" + "Ketuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences.Editor editor2 = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor2.putString("access_token", null);
                                                editor2.putString("user_id", null);
                                                editor2.putString("user_fullname", null);
                                                editor2.putString("user_email", null);
                                                editor2.putString("WebSocketConnect", null);
                                                editor2.apply();
                                                getActivity().finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.show();
                                    }
                                } else if (messageError.equals("not membership/membership is expired")) {
                                    if (getContext() != null) {
                                        String membershipStatus = BaseActivity.getStatusMembership(getContext());
                                        if (membershipStatus.equals("false")) {
                                            Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                            startActivity(intent);
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(messageError);
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences.Editor editor2 = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor2.putString("access_token", null);
                                                    editor2.putString("user_id", null);
                                                    editor2.putString("user_fullname", null);
                                                    editor2.putString("user_email", null);
                                                    editor2.putString("WebSocketConnect", null);
                                                    editor2.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    }
                                } else if (messageError.equals("crypto/rsa: verification error")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\n" + "Ketuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences.Editor editor2 = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor2.putString("access_token", null);
                                                editor2.putString("user_id", null);
                                                editor2.putString("user_fullname", null);
                                                editor2.putString("user_email", null);
                                                editor2.putString("WebSocketConnect", null);
                                                editor2.apply();
                                                getActivity().finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.show();
                                    }
                                } else if (messageError.equals("Out of range")) {

                                } else {
                                    // Any other message is shown as received; OK only closes the
                                    // dialog.
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(messageError);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                // Network failure with no reply at all: the progress bar is hidden, the offline
                // layout shown and (true, false) reported to the listener.
                @Override
                public void onFailure(Call<v3HighlightHomeResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

    /**
     * Loads the unfiltered education list for the home row. All six filter arguments are null, so
     * the request carries only the token and the two header values.
     */
    private void addDataEducation() {
        progressBar.setVisibility(View.VISIBLE);
        Context context = getContext();
        if (context != null) {
            v3EducationInterface api = BaseApiV3.getClient(getContext()).create(v3EducationInterface.class);
            Call<v3EducationResponse> call = api.getV3EducationData(null, null,
                    null, null, null, null, BaseActivity.getAccessToken(getContext()), "application/json",
                    "application/json");
            call.enqueue(new Callback<v3EducationResponse>() {
                @Override
                public void onResponse(Call<v3EducationResponse> call, Response<v3EducationResponse> response) {
                    if (response.code() == 200) {
                        Context context = getContext();
                        if (context != null) {
                            // The list is cleared and refilled in place, then a fresh adapter and
                            // two-row horizontal grid are attached, which also scrolls the row
                            // back to its start.
                            if (v3EducationArrayList.size() > 0) {
                                v3EducationArrayList.clear();
                            }
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                v3EducationArrayList.addAll(response.body().getData());
                            }
                            mAdapterV3Education = new v3EducationAdapter(v3EducationArrayList, getContext());
                            GridLayoutManager gridHorizontalLayoutManager
                                    = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
                            recyclerViewV3Education.setLayoutManager(gridHorizontalLayoutManager);
                            recyclerViewV3Education.setAdapter(mAdapterV3Education);
                            Log.i("HomeFragment", "Success" + String.valueOf(v3EducationArrayList));
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            JSONObject jObjNewError = null;
                            jObjNewError = new JSONObject(jObjError.getString("error"));
                            String getMessage = jObjNewError.getString("message");
                            // Same session-error routing as the highlight loader, except that the
                            // denial text is matched by prefix.
                            if (getMessage.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (getMessage.startsWith("The resource owner or authorization server denied the request")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (getMessage.equals("not membership/membership is expired")) {
                                // The membership check reads the stored status again at reply
                                // time, so a change made elsewhere since the request was sent is
                                // taken into account.
                                Context context = getContext();
                                if (context != null) {
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(getMessage);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                getActivity().finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            } else if (getMessage.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (getMessage.equals("Out of range")) {
                                // Out of range empties the education row and binds an empty
                                // adapter instead of showing a dialog.
                                if (getContext() != null) {
                                    if (v3EducationArrayList.size() > 0) {
                                        v3EducationArrayList.clear();
                                    }
                                    mAdapterV3Education = new v3EducationAdapter(v3EducationArrayList, getContext());
                                    GridLayoutManager gridHorizontalLayoutManager
                                            = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
                                    recyclerViewV3Education.setLayoutManager(gridHorizontalLayoutManager);
                                    recyclerViewV3Education.setAdapter(mAdapterV3Education);
                                }
                            } else {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(getMessage);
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
                public void onFailure(Call<v3EducationResponse> call, Throwable t) {
                    // Network failure: the same offline handling as every other loader.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }

    }

    /**
     * Requests one page of search results. Page 1 replaces the list and restarts paging, while
     * later pages append. The keyword and three filter ids come from the caller, the sort order is
     * fixed, and the reply updates last_page and current_page for the scroll listener. page is
     * boxed, so page == 1 unboxes it while page.equals(last_page) compares boxed values.
     */
    private void addDataEducationSearchResult(final Integer page, String keyword, String category,
                                              String tag, String topic) {
        progressBar.setVisibility(View.VISIBLE);
        // Every page-1 load starts a new list: paging restarts, and later pages keep its keyword.
        if (page == 1) {
            keywordLast = keyword;
            last_page = 0;
            current_page = 0;
            stop_call_next_page = false;
            last_call_page = 1;
        }
        // Marks the last page before asking for it. Example: with last_page 3, the request for
        // page 3 sets the stop flag, so no page-4 request follows even before the reply. On page 1
        // last_page was just reset to 0, so this test does not fire there.
        if (page.equals(last_page)) {
            stop_call_next_page = true;
        }
        // Empty or "0" filters are sent as null so the API ignores them
        if (keyword.equals("")) {
            keyword = null;
        }
        // category carries the applied instrument id, tag the content-type id and topic the theme
        // id, in the order the callers pass them.
        if (category.equals("") || category.equals("0")) {
            category = null;
        }
        if (tag.equals("") || tag.equals("0")) {
            tag = null;
        }
        if (topic.equals("") || topic.equals("0")) {
            topic = null;
        }
        final Context context = getContext();
        if (context != null) {
            v3EducationSearchInterface api = BaseApiV3.getClient(getContext()).create(v3EducationSearchInterface.class);
            // The sort argument is fixed to desc; the page number is sent as given.
            Call<v3EducationSearchResponse> call = api.getV3EducationSearchData(keyword, category,
                    tag, topic, page, "desc", BaseActivity.getAccessToken(getContext()), "application/json",
                    "application/json");
            call.enqueue(new Callback<v3EducationSearchResponse>() {
                @Override
                public void onResponse(Call<v3EducationSearchResponse> call, Response<v3EducationSearchResponse> response) {
                    if (response.code() == 200) {
                        Context context = getContext();
                        if (context != null) {
                            // Page 1 gets a new adapter and vertical layout manager, which also
                            // puts the list back at the top; later pages append to the same list
                            // and notify the existing adapter, so the scroll position is kept.
                            if (page == 1) {
                                if (v3SearchResultArrayList.size() > 0) {
                                    v3SearchResultArrayList.clear();
                                }
                                Log.i("HomeFragment", "onResponse: " + response.body().getData());
                                if (!response.body().getData().isEmpty()) {
                                    v3SearchResultArrayList.addAll(response.body().getData());
                                }
                                mAdapterV3SearchResult = new v3SearchResultAdapter(v3SearchResultArrayList, getContext());
                                LinearLayoutManager lnManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewV3SearchResult.setLayoutManager(lnManager);
                                recyclerViewV3SearchResult.setAdapter(mAdapterV3SearchResult);
                            } else {
                                Log.i("HomeFragment", "onResponse: " + response.body().getData());
                                // An empty later page changes nothing on screen, but the page
                                // counters below still advance.
                                if (!response.body().getData().isEmpty()) {
                                    v3SearchResultArrayList.addAll(response.body().getData());
                                    mAdapterV3SearchResult.notifyDataSetChanged();
                                    recyclerViewV3SearchResult.requestLayout();
                                }
                            }
                            // Counters come from the reply, not from the requested page. Example:
                            // total 1 and current 1 after page 1 sets the stop flag at once, so
                            // the scroll listener never requests page 2.
                            last_page = response.body().getTotalPage();
                            current_page = response.body().getCurrentPage();
                            if (last_page.equals(current_page)) {
                                stop_call_next_page = true;
                            }
                            Log.i("HomeFragment", "Success" + String.valueOf(v3SearchResultArrayList));
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            JSONObject jObjNewError = null;
                            jObjNewError = new JSONObject(jObjError.getString("error"));
                            String getMessage = jObjNewError.getString("message");
                            if (getMessage.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (getMessage.startsWith("The resource owner or authorization server denied the request")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (getMessage.equals("not membership/membership is expired")) {
                                Context context = getContext();
                                if (context != null) {
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(getMessage);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                getActivity().finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            } else if (getMessage.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (getMessage.equals("Out of range")) {
                                // Out of range clears the accumulated results and binds an empty
                                // adapter; the page counters are left as they were.
                                if (getContext() != null) {
                                    if (v3SearchResultArrayList.size() > 0) {
                                        v3SearchResultArrayList.clear();
                                    }
                                    mAdapterV3SearchResult = new v3SearchResultAdapter(v3SearchResultArrayList, getContext());
                                    LinearLayoutManager lnManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerViewV3SearchResult.setLayoutManager(lnManager);
                                    recyclerViewV3SearchResult.setAdapter(mAdapterV3SearchResult);
                                }
                            } else {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(getMessage);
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
                public void onFailure(Call<v3EducationSearchResponse> call, Throwable t) {
                    // A failed page leaves last_call_page raised, so the scroll listener will not
                    // ask for that page again; retry or refresh restarts from page 1.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }

    }

    /**
     * Loads live events into a horizontal row with all six filter arguments null; its error
     * routing matches the education loader, including prefix matching of the denial text.
     */
    private void addDataLiveEvent() {

        progressBar.setVisibility(View.VISIBLE);

        if (getContext() != null) {

            Call<v3LiveEventResponse> call = BaseApiV3.getClient(getContext()).create(v3LiveEventInterface.class).getV3LiveEventData(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    BaseActivity.getAccessToken(getContext()),
                    "application/json",
                    "application/json");

            call.enqueue(new Callback<v3LiveEventResponse>() {

                        @Override
                        public void onResponse(@NonNull Call<v3LiveEventResponse> call, @NonNull Response<v3LiveEventResponse> response) {

                            if (response.code() == 200) {

                                if (getContext() != null) {

                                    // Cleared and refilled in place, then a fresh adapter and
                                    // layout manager are attached.
                                    if (v3LiveEventArrayList.size() > 0) {
                                        v3LiveEventArrayList.clear();
                                    }

                                    Log.i("HomeFragment", "onResponse: " + response.body().getData());

                                    if (!response.body().getData().isEmpty()) {

                                        v3LiveEventArrayList.addAll(response.body().getData());
                                    }

                                    mAdapterV3LiveEvent = new v3LiveEventAdapter(v3LiveEventArrayList, getContext());

                                    // The lint suppression covers passing RecyclerView.HORIZONTAL
                                    // where LinearLayoutManager's own orientation constant is
                                    // expected; both constants have the same value.
                                    @SuppressLint("WrongConstant") RecyclerView.LayoutManager layoutManagerV3LiveEvent = new LinearLayoutManager(getContext(),
                                            RecyclerView.HORIZONTAL,
                                            false);

                                    recyclerViewV3LiveEvent.setLayoutManager(layoutManagerV3LiveEvent);
                                    recyclerViewV3LiveEvent.setAdapter(mAdapterV3LiveEvent);

                                    Log.i("HomeFragment", "Success" + v3LiveEventArrayList);
                                }

                                progressBar.setVisibility(View.GONE);

                            } else {

                                progressBar.setVisibility(View.GONE);

                                try {

                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    String finalJson = jObjError.getString("error");
                                    JSONObject parsedObject = new JSONObject(finalJson);
                                    String message = parsedObject.getString("message");

                                    if (message.startsWith("Not Allowed")) {

                                        if (getContext() != null) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();

                                                    getActivity().finish();

                                                    unsubscribeAll();

                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.startsWith("The resource owner or authorization server denied the request")) {

                                        if (getContext() != null) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();

                                                    getActivity().finish();

                                                    unsubscribeAll();

                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.equals("not membership/membership is expired")) {

                                        if (getContext() != null) {

                                            if (BaseActivity.getStatusMembership(getContext()).equals("false")) {

                                                Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                                startActivity(intent);
                                            } else {

                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                builder.setMessage(message);
                                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();

                                                        getActivity().finish();

                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                                builder.show();
                                            }
                                        }
                                    }  else if (message.equals("crypto/rsa: verification error")) {

                                        if (getContext() != null) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();

                                                    getActivity().finish();

                                                    unsubscribeAll();

                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.equals("Out of range")) {

                                        // Out of range empties the live-event row and binds an
                                        // empty adapter.
                                        if (getContext() != null) {

                                            if (v3LiveEventArrayList.size() > 0) {
                                                v3LiveEventArrayList.clear();
                                            }

                                            mAdapterV3LiveEvent = new v3LiveEventAdapter(v3LiveEventArrayList, getContext());

                                            @SuppressLint("WrongConstant") RecyclerView.LayoutManager layoutManagerV3LiveEvent = new LinearLayoutManager(getContext(),
                                                    RecyclerView.HORIZONTAL,
                                                    false);

                                            recyclerViewV3LiveEvent.setLayoutManager(layoutManagerV3LiveEvent);
                                            recyclerViewV3LiveEvent.setAdapter(mAdapterV3LiveEvent);
                                        }
                                    } else {

                                        if (getContext() != null) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(message);
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                        public void onFailure(@NonNull Call<v3LiveEventResponse> call, @NonNull Throwable t) {

                            progressBar.setVisibility(View.GONE);
                            layoutOffline.setVisibility(View.VISIBLE);

                            layoutDetailListener.LayoutDetailListener(true, false);

                            Log.i("HomeFragment", "Failed");
                        }
                    });
        }
    }

    /**
     * Loads analysis items into a two-row horizontal grid, with the same request shape and error
     * routing as the live-event loader.
     */
    private void addDataAnalysis() {

        progressBar.setVisibility(View.VISIBLE);

        if (getContext() != null) {

            Call<v3AnalysisResponse> call = BaseApiV3.getClient(getContext()).create(v3AnalysisInterface.class).getV3AnalysisData(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    BaseActivity.getAccessToken(getContext()),
                    "application/json",
                    "application/json");

            call.enqueue(new Callback<v3AnalysisResponse>() {

                        @Override
                        public void onResponse(@NonNull Call<v3AnalysisResponse> call, @NonNull Response<v3AnalysisResponse> response) {

                            if (response.code() == 200) {

                                if (getContext() != null) {

                                    // Cleared and refilled in place, then a new adapter and grid
                                    // are attached, which returns the grid to its start.
                                    if (v3AnalysisArrayList.size() > 0) {
                                        v3AnalysisArrayList.clear();
                                    }

                                    Log.i("HomeFragment", "onResponse: " + response.body().getData());

                                    if (!response.body().getData().isEmpty()) {

                                        v3AnalysisArrayList.addAll(response.body().getData());
                                    }

                                    mAdapterV3Analysis = new v3AnalysisAdapter(v3AnalysisArrayList, getContext());

                                    @SuppressLint("WrongConstant") RecyclerView.LayoutManager layoutManagerV3Analysis = new GridLayoutManager(getActivity(),
                                            2,
                                            RecyclerView.HORIZONTAL,
                                            false);

                                    recyclerViewV3Analysis.setLayoutManager(layoutManagerV3Analysis);
                                    recyclerViewV3Analysis.setAdapter(mAdapterV3Analysis);

                                    Log.i("HomeFragment", "Success" + v3AnalysisArrayList);
                                }

                                progressBar.setVisibility(View.GONE);

                            } else {

                                progressBar.setVisibility(View.GONE);

                                try {

                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    String finalJson = jObjError.getString("error");
                                    JSONObject parsedObject = new JSONObject(finalJson);
                                    String message = parsedObject.getString("message");

                                    if (message.startsWith("Not Allowed")) {

                                        if (getContext() != null) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();

                                                    getActivity().finish();

                                                    unsubscribeAll();

                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.startsWith("The resource owner or authorization server denied the request")) {

                                        if (getContext() != null) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();

                                                    getActivity().finish();

                                                    unsubscribeAll();

                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.equals("not membership/membership is expired")) {

                                        if (getContext() != null) {

                                            if (BaseActivity.getStatusMembership(getContext()).equals("false")) {

                                                Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                                startActivity(intent);
                                            } else {

                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                builder.setMessage(message);
                                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();

                                                        getActivity().finish();

                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                                builder.show();
                                            }
                                        }
                                    }  else if (message.equals("crypto/rsa: verification error")) {

                                        if (getContext() != null) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();

                                                    getActivity().finish();

                                                    unsubscribeAll();

                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.equals("Out of range")) {

                                        // Out of range empties the analysis grid.
                                        if (getContext() != null) {

                                            if (v3AnalysisArrayList.size() > 0) {
                                                v3AnalysisArrayList.clear();
                                            }

                                            mAdapterV3Analysis = new v3AnalysisAdapter(v3AnalysisArrayList, getContext());

                                            @SuppressLint("WrongConstant") RecyclerView.LayoutManager layoutManagerV3Analysis = new GridLayoutManager(getActivity(),
                                                    2,
                                                    RecyclerView.HORIZONTAL,
                                                    false);

                                            recyclerViewV3Analysis.setLayoutManager(layoutManagerV3Analysis);
                                            recyclerViewV3Analysis.setAdapter(mAdapterV3Analysis);
                                        }
                                    } else {

                                        if (getContext() != null) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(message);
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                        public void onFailure(@NonNull Call<v3AnalysisResponse> call, @NonNull Throwable t) {

                            progressBar.setVisibility(View.GONE);
                            layoutOffline.setVisibility(View.VISIBLE);

                            layoutDetailListener.LayoutDetailListener(true, false);

                            Log.i("HomeFragment", "Failed");
                        }
                    });
        }
    }

    /*
     * Loads the instrument list and shows it in a flexbox recycler. Falls back to
     * the default "Saham"/"Crypto" entries when the list is empty or out of range,
     * and sends the user back to login when the session is rejected.
     */
    private void addDataInstrument() {
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            v3InstrumentInterface instrumentInterface = BaseApiV3.getClient(getContext()).create(v3InstrumentInterface.class);
            Call<v3InstrumentResponse> call = instrumentInterface.getV3InstrumentData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
            call.enqueue(new Callback<v3InstrumentResponse>() {
                @Override
                public void onResponse(Call<v3InstrumentResponse> call, Response<v3InstrumentResponse> response) {
                    // The status code is read once: 200 fills the option list, and anything else
                    // is read as an error body.
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        if (getContext() != null) {
                            if (v3InstrumentArrayList.size() > 0) {
                                v3InstrumentArrayList.clear();
                            }
                            // In this success branch index 0 is the locally built All with id 0,
                            // ahead of the server items or the fallback entries.
                            v3InstrumentArrayList.add(new v3Instrument(0, "All"));
                            if (!response.body().getData().isEmpty()) {
                                v3InstrumentArrayList.addAll(response.body().getData());
                            } else {
                                v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                                v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                            }
                            // Working and applied instrument selections both end up empty: the
                            // working list is cleared first, so the copy loop has nothing to copy.
                            // A reload therefore drops any instrument selection, while
                            // position_active_instrument keeps its old value.
                            if (integerV3InstrumentArrayList.size() > 0) {
                                integerV3InstrumentArrayList.clear();
                            }
                            integerV3InstrumentApplyArrayList.clear();
                            for (Integer integer : integerV3InstrumentArrayList) {
                                integerV3InstrumentApplyArrayList.add(integer);
                            }
                            Log.i("HomeFragment", "addDataInstrument: ");
                            // The adapter gets the fragment's callback, so taps arrive in
                            // v3MultiClicked with the type string the adapter supplies.
                            mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3EducationFragment.this::v3MultiClicked);
                            // A row-direction flexbox lays chips left to right and wraps them onto
                            // new lines.
                            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
                            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                            recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager);
                            recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                JSONObject error = new JSONObject(jObjError.getString("error"));
                                String errorMsg = error.getString("message");
                                // Session-error routing with the same outcomes as the other
                                // loaders, written with lambdas.
                                if (errorMsg.startsWith("Not Allowed")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", (dialog, which) -> {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        });
                                        builder.show();
                                    }
                                } else if (errorMsg.startsWith("The resource owner or authorization server denied the request")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", (dialog, which) -> {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        });
                                        builder.show();
                                    }
                                } else if (errorMsg.equals("not membership/membership is expired")) {
                                    if (getContext() != null) {
                                        if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                            Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                            startActivity(intent);
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(errorMsg);
                                            builder.setPositiveButton("OK", (dialog, which) -> {
                                                SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                getActivity().finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            });
                                            builder.show();
                                        }
                                    }
                                } else if (errorMsg.equals("crypto/rsa: verification error")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", (dialog, which) -> {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        });
                                        builder.show();
                                    }
                                } else if (errorMsg.equals("Out of range")) {
                                    // Out of range rebuilds the chip row from the two built-in
                                    // entries with ids 1 and 2, with no All entry in this branch,
                                    // and empties the selections the same way as a success.
                                    if (getContext() != null) {
                                        if (v3InstrumentArrayList.size() > 0) {
                                            v3InstrumentArrayList.clear();
                                        }
                                        v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                                        v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                                        if (integerV3InstrumentArrayList.size() > 0) {
                                            integerV3InstrumentArrayList.clear();
                                        }
                                        integerV3InstrumentApplyArrayList.clear();
                                        for (Integer integer : integerV3InstrumentArrayList) {
                                            integerV3InstrumentApplyArrayList.add(integer);
                                        }
                                        Log.i("HomeFragment", "addDataInstrument: ");
                                        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3EducationFragment.this::v3MultiClicked);
                                        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
                                        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                                        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager);
                                        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                                    }
                                } else {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(errorMsg);
                                        // Unmatched messages are shown as received; OK only
                                        // cancels the dialog.
                                        builder.setPositiveButton("OK", (dialog, which) -> dialog.cancel());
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
                public void onFailure(Call<v3InstrumentResponse> call, Throwable t) {
                    // Network failure: the same offline handling as the other loaders.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

    /**
     * Loads content types for the chip row: an All entry, then the server items, or three built-in
     * entries with ids 1 to 3 when the server sends none.
     */
    private void addDataJenisKonten() {
        progressBar.setVisibility(View.VISIBLE);
        if(getContext() != null) {
            v3JenisKontenInterface api = BaseApiV3.getClient(getContext()).create(v3JenisKontenInterface.class);
            Call<v3JenisKontenResponse> call = api.getV3JenisKontenData(
                    BaseActivity.getAccessToken(getContext()),
                    "application/json",
                    "application/json");
            call.enqueue(new Callback<v3JenisKontenResponse>() {
                @Override
                public void onResponse(@NonNull Call<v3JenisKontenResponse> call, @NonNull Response<v3JenisKontenResponse> response) {
                    final int code = response.code();
                    if (code == 200) {
                        if (getContext() != null) {
                            if (v3JenisKontenArrayList.size() > 0) {
                                v3JenisKontenArrayList.clear();
                            }

                            v3JenisKontenArrayList.add(new v3JenisKonten(0, "All"));
                            if(!response.body().getData().isEmpty()){
                                v3JenisKontenArrayList.addAll(response.body().getData());
                            }else{
                                // fall back to the default content types
                                v3JenisKontenArrayList.add(new v3JenisKonten(1, "Online Class"));
                                v3JenisKontenArrayList.add(new v3JenisKonten(2, "Artikel"));
                                v3JenisKontenArrayList.add(new v3JenisKonten(3, "Video"));
                            }
                            // Working and applied content-type selections both end up empty, as in
                            // the instrument loader.
                            if (integerV3JenisKontenArrayList.size() > 0) {
                                integerV3JenisKontenArrayList.clear();
                            }

                            integerV3JenisKontenApplyArrayList.clear();
                            for (Integer expectedItem : integerV3JenisKontenArrayList) {
                                integerV3JenisKontenApplyArrayList.add(expectedItem);
                            }

                            Log.i("HomeFragment", "addDataJenisKonten: ");
                            // Rebuilt with the stored position and the now-empty selection list.
                            mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, v3EducationFragment.this::v3MultiClicked);
                            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
                            layoutManager.setFlexDirection(FlexDirection.ROW);
                            recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                            recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                        }
                        progressBar.setVisibility(View.GONE);
                    }else{
                        progressBar.setVisibility(View.GONE);

                        try {
                            try {
                                JSONObject errObject = new JSONObject(response.errorBody().string());
                                JSONObject errError = new JSONObject(errObject.getString("error"));
                                String errMessage = errError.getString("message");
                                if(errMessage.startsWith("Not Allowed")){
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                final SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                getActivity().finish();
                                                unsubscribeAll();

                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        // This loader builds the dialog explicitly before showing
                                        // it; the outcome is the same as builder.show in the other
                                        // loaders.
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                }else if(errMessage.startsWith("The resource owner or authorization server denied the request")){
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                final SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                getActivity().finish();
                                                unsubscribeAll();

                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                }else if(errMessage.equals("not membership/membership is expired")){
                                    if(getContext() != null) {
                                        if(BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                            Intent i = new Intent(getContext(), ContentUpgradeActivity.class);
                                            startActivity(i);
                                        }else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(errMessage);
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    final SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();

                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            AlertDialog alert = builder.create();
                                            alert.show();
                                        }
                                    }
                                }else if(errMessage.equals("crypto/rsa: verification error")){
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                final SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                getActivity().finish();
                                                unsubscribeAll();

                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                }else if(errMessage.equals("Out of range")){
                                    // Out of range shows All plus the three built-in entries.
                                    if(getContext() != null) {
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
                                        for (Integer expectedItem : integerV3JenisKontenArrayList) {
                                            integerV3JenisKontenApplyArrayList.add(expectedItem);
                                        }

                                        Log.i("HomeFragment", "addDataJenisKonten: ");
                                        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, v3EducationFragment.this::v3MultiClicked);
                                        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
                                        layoutManager.setFlexDirection(FlexDirection.ROW);
                                        recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                                        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                                    }
                                }else{
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(errMessage);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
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
                public void onFailure(@NonNull Call<v3JenisKontenResponse> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

    /**
     * Loads themes for the chip row. The request passes null and 30 as its first two arguments.
     * Themes have no built-in fallback entries.
     */
    private void addDataTema(){
        progressBar.setVisibility(View.VISIBLE);

        if (getContext() != null){
            BaseApiV3.getClient(getContext()).create(v3TemaInterface.class).getV3TemaData(null, 30, BaseActivity.getAccessToken(getContext()),"application/json", "application/json").enqueue(new Callback<v3TemaResponse>() {
                @Override
                public void onResponse(Call<v3TemaResponse> call, Response<v3TemaResponse> response) {
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            if (v3TemaArrayList.size() > 0) {
                                v3TemaArrayList.clear();
                            }
                            // The All entry takes a third, empty argument here; theme items carry
                            // one more value than instruments or content types.
                            v3TemaArrayList.add(new v3Tema(0, "All", ""));
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            // An empty data list leaves only the hidden "All", but the adapter below is
                            // still rebuilt and bound.
                            if (!response.body().getData().isEmpty()) {
                                v3TemaArrayList.addAll(response.body().getData());
                            }
                            if (integerV3TemaArrayList.size() > 0) {
                                integerV3TemaArrayList.clear();
                            }

                            // Applied and working theme selections both end up empty after the
                            // clear and copy.
                            integerV3TemaApplyArrayList.clear();

                            for (Integer integerArr : integerV3TemaArrayList) {
                                integerV3TemaApplyArrayList.add(integerArr);
                            }

                            mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getContext(), v3TemaArrayList, integerV3TemaArrayList, v3EducationFragment.this::v3MultiClicked);

                            FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(getContext());
                            layoutManager1.setFlexDirection(FlexDirection.ROW);
                            recyclerViewV3Tema.setLayoutManager(layoutManager1);
                            recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

                            Log.i("HomeFragment", "Success" + v3TemaArrayList);
                        }

                        progressBar.setVisibility(View.GONE);
                    }else{
                        progressBar.setVisibility(View.GONE);

                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());

                            JSONObject jsonObjectError = new JSONObject(jsonObject.getString("error"));

                            String strMessage = jsonObjectError.getString("message");

                            if (strMessage.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which){
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            getActivity().finish();

                                            unsubscribeAll();

                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });

                                    builder.show();
                                }
                            } else if (strMessage.startsWith("The resource owner or authorization server denied the request")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            getActivity().finish();

                                            unsubscribeAll();

                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });

                                    builder.show();
                                }
                            } else if (strMessage.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    if(BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                    }else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(strMessage);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                getActivity().finish();

                                                unsubscribeAll();

                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });

                                        builder.show();
                                    }
                                }
                            } else if (strMessage.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            getActivity().finish();

                                            unsubscribeAll();

                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });

                                    builder.show();
                                }
                            } else if (strMessage.equals("Out of range")) {
                                // Out of range clears the theme list entirely, without re-adding
                                // All, and binds an adapter over the empty list.
                                if (getContext() != null) {
                                    if (v3TemaArrayList.size() > 0) {
                                        v3TemaArrayList.clear();
                                    }

                                    if (integerV3TemaArrayList.size() > 0) {
                                        integerV3TemaArrayList.clear();
                                    }

                                    integerV3TemaApplyArrayList.clear();

                                    for (Integer integerArr : integerV3TemaArrayList) {
                                        integerV3TemaApplyArrayList.add(integerArr);
                                    }

                                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getContext(), v3TemaArrayList, integerV3TemaArrayList, v3EducationFragment.this::v3MultiClicked);

                                    FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(getContext());
                                    layoutManager1.setFlexDirection(FlexDirection.ROW);
                                    recyclerViewV3Tema.setLayoutManager(layoutManager1);
                                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                                }
                            } else {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(strMessage);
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
                    // Network failure: the same offline handling as the other loaders.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

    /**
     * Loads instruments once and builds both the popup checklist and the chip row from the same
     * reply, each with its own All entry and fallback entries.
     */
    private void addDataInstrumentChecklist() {
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            v3InstrumentInterface apiService =
                    BaseApiV3.getClient(getContext()).create(v3InstrumentInterface.class);
            Call<v3InstrumentResponse> call = apiService.getV3InstrumentData(
                    BaseActivity.getAccessToken(getContext()),
                    "application/json",
                    "application/json");
            call.enqueue(new Callback<v3InstrumentResponse>() {
                @Override
                public void onResponse(Call<v3InstrumentResponse> call, Response<v3InstrumentResponse> response) {

                    int statusCode = response.code();
                    if (statusCode == 200) {
                        if (getContext() != null) {
                            if (v3InstrumentChecklistArrayList.size() > 0) {
                                v3InstrumentChecklistArrayList.clear();
                            }

                            v3InstrumentChecklistArrayList.add(new v3Instrument(0, "All"));
                            if (!response.body().getData().isEmpty()) {
                                v3InstrumentChecklistArrayList.addAll(response.body().getData());
                            } else {
                                v3InstrumentChecklistArrayList.add(new v3Instrument(1, "Saham"));
                                v3InstrumentChecklistArrayList.add(new v3Instrument(2, "Crypto"));
                            }

                            // Clearing the working checklist list before copying leaves both
                            // checklist selections empty.
                            if (integerV3InstrumentChecklistArrayList.size() > 0) {
                                integerV3InstrumentChecklistArrayList.clear();
                            }

                            integerV3InstrumentChecklistApplyArrayList.clear();
                            for (Integer v : integerV3InstrumentChecklistArrayList
                            ) {
                                integerV3InstrumentChecklistApplyArrayList.add(v);
                            }
                            Log.i("HomeFragment", "addDataInstrumentChecklist: ");

                            mAdapterV3InstrumentChecklist =
                                    new v3InstrumentChecklistAdapter(
                                            position_active_instrument_checklist,
                                            getContext(),
                                            v3InstrumentChecklistArrayList,
                                            integerV3InstrumentChecklistArrayList,
                                            v3EducationFragment.this::v3MultiClicked);

                            // Nested scrolling is turned off, so the checklist does not pass
                            // nested scroll events to an enclosing scrolling parent.
                            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                            recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManager1);
                            recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                            recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

                            // The chip row is rebuilt from the same reply, replacing whatever
                            // addDataInstrument set when this reply is the later one.
                            if (v3InstrumentArrayList.size() > 0) {
                                v3InstrumentArrayList.clear();
                            }

                            v3InstrumentArrayList.add(new v3Instrument(0, "All"));
                            if (!response.body().getData().isEmpty()) {
                                v3InstrumentArrayList.addAll(response.body().getData());
                            } else {
                                v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                                v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                            }

                            if (integerV3InstrumentArrayList.size() > 0) {
                                integerV3InstrumentArrayList.clear();
                            }

                            integerV3InstrumentApplyArrayList.clear();
                            for (Integer v : integerV3InstrumentArrayList
                            ) {
                                integerV3InstrumentApplyArrayList.add(v);
                            }
                            Log.i("HomeFragment", "addDataInstrument: ");

                            mAdapterV3Instrument =
                                    new v3InstrumentAdapter(
                                            position_active_instrument,
                                            getContext(),
                                            v3InstrumentArrayList,
                                            integerV3InstrumentArrayList,
                                            v3EducationFragment.this::v3MultiClicked);
                            FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(getContext());
                            layoutManager2.setFlexDirection(FlexDirection.ROW);
                            recyclerViewV3Instrument.setLayoutManager(layoutManager2);
                            recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            JSONObject json = new JSONObject(jObjError.getString("error"));
                            String reason = json.getString("message");
                            if (reason.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                                    builder1.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    spe.putString("access_token", null);
                                                    spe.putString("user_id", null);
                                                    spe.putString("user_fullname", null);
                                                    spe.putString("user_email", null);
                                                    spe.putString("WebSocketConnect", null);
                                                    spe.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder1.show();
                                }
                            } else if (reason.startsWith("The resource owner or authorization server denied the request")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                                    builder1.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    spe.putString("access_token", null);
                                                    spe.putString("user_id", null);
                                                    spe.putString("user_fullname", null);
                                                    spe.putString("user_email", null);
                                                    spe.putString("WebSocketConnect", null);
                                                    spe.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder1.show();
                                }
                            } else if (reason.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                    } else {
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                                        builder1.setMessage(reason);
                                        builder1.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        spe.putString("access_token", null);
                                                        spe.putString("user_id", null);
                                                        spe.putString("user_fullname", null);
                                                        spe.putString("user_email", null);
                                                        spe.putString("WebSocketConnect", null);
                                                        spe.apply();
                                                        getActivity().finish();
                                                        unsubscribeAll();
                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        builder1.show();
                                    }
                                }
                            } else if (reason.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                                    builder1.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    spe.putString("access_token", null);
                                                    spe.putString("user_id", null);
                                                    spe.putString("user_fullname", null);
                                                    spe.putString("user_email", null);
                                                    spe.putString("WebSocketConnect", null);
                                                    spe.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder1.show();
                                }
                            } else if (reason.equals("Out of range")) {
                                // Out of range rebuilds only the checklist, with All and the two
                                // built-in entries; the chip row is left alone.
                                if (getContext() != null) {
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
                                    for (Integer v : integerV3InstrumentChecklistArrayList
                                    ) {
                                        integerV3InstrumentChecklistApplyArrayList.add(v);
                                    }
                                    Log.i("HomeFragment", "addDataInstrumentChecklist: ");

                                    mAdapterV3InstrumentChecklist =
                                            new v3InstrumentChecklistAdapter(
                                                    position_active_instrument_checklist,
                                                    getContext(),
                                                    v3InstrumentChecklistArrayList,
                                                    integerV3InstrumentChecklistArrayList,
                                                    v3EducationFragment.this::v3MultiClicked);

                                    LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                    recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManager1);
                                    recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                                    recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);
                                }
                            } else {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                                    builder1.setMessage(reason);
                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                    builder1.show();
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
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

    /**
     * Content-type twin of the instrument checklist loader: one reply builds the popup checklist
     * and then the chip row.
     */
    private void addDataJenisKontenChecklist() {
        progressBar.setVisibility(View.VISIBLE);

        if(getContext()!=null) {
            final v3JenisKontenInterface mApiService = BaseApiV3.getClient(getContext()).create(v3JenisKontenInterface.class);
            Call<v3JenisKontenResponse> call = mApiService.getV3JenisKontenData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
            call.enqueue(new Callback<v3JenisKontenResponse>() {
                @Override
                public void onResponse(Call<v3JenisKontenResponse> call, Response<v3JenisKontenResponse> response) {
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        if(getContext()!=null) {
                            if (v3JenisKontenChecklistArrayList.size() > 0) {
                                v3JenisKontenChecklistArrayList.clear();
                            }

                            v3JenisKontenChecklistArrayList.add(new v3JenisKonten(0, "All"));

                            if(!response.body().getData().isEmpty()) {
                                v3JenisKontenChecklistArrayList.addAll(response.body().getData());
                            } else {
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(1, "Online Class"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(2, "Artikel"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(3, "Video"));
                            }

                            if (integerV3JenisKontenChecklistArrayList.size() > 0) {
                                integerV3JenisKontenChecklistArrayList.clear();
                            }

                            integerV3JenisKontenChecklistApplyArrayList.clear();
                            for (Integer item :integerV3JenisKontenChecklistArrayList) {
                                integerV3JenisKontenChecklistApplyArrayList.add(item);
                            }

                            Log.i("HomeFragment", "addDataJenisKontenChecklist: ");
                            mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten_checklist, getContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, v3EducationFragment.this::v3MultiClicked);
                            LinearLayoutManager manager_category = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewV3JenisKontenChecklist.setLayoutManager(manager_category);
                            recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                            recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

                            // Chip row rebuilt from the same reply, with its own All entry and
                            // fallback entries.
                            if (v3JenisKontenArrayList.size() > 0) {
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

                            if (integerV3JenisKontenArrayList.size() > 0) {
                                integerV3JenisKontenArrayList.clear();
                            }

                            integerV3JenisKontenApplyArrayList.clear();
                            for (Integer item :integerV3JenisKontenArrayList) {
                                integerV3JenisKontenApplyArrayList.add(item);
                            }

                            Log.i("HomeFragment", "addDataJenisKonten: ");
                            mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, v3EducationFragment.this::v3MultiClicked);
                            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
                            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                            recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManager);
                            recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                        }


                        progressBar.setVisibility(View.GONE);


                    } else {
                        progressBar.setVisibility(View.GONE);

                        try {
                            // Getting Message from JSONObject
                            try {
                                JSONObject jsonRESULTS = new JSONObject(response.errorBody().string());
                                JSONObject error = new JSONObject(jsonRESULTS.getString("error"));
                                String msg = error.getString("message");
                                if(msg.startsWith("Not Allowed")) {
                                    if(getContext()!=null) {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                                        // set pesan dari dialog
                                        alertDialogBuilder
                                                .setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();
                                                        getActivity().finish();

                                                        unsubscribeAll();

                                                        Intent i = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(i);
                                                    }
                                                });

                                        // membuat alert dialog dari builder
                                        AlertDialog alertDialog = alertDialogBuilder.create();

                                        // menampilkan alert dialog
                                        alertDialog.show();
                                    }
                                } else if(msg.startsWith("The resource owner or authorization server denied the request")) {
                                    if(getContext()!=null) {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                                        // set pesan dari dialog
                                        alertDialogBuilder
                                                .setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();
                                                        getActivity().finish();

                                                        unsubscribeAll();

                                                        Intent i = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(i);
                                                    }
                                                });

                                        // membuat alert dialog dari builder
                                        AlertDialog alertDialog = alertDialogBuilder.create();

                                        // menampilkan alert dialog
                                        alertDialog.show();
                                    }
                                } else if(msg.equals("not membership/membership is expired")) {
                                    if(getContext()!=null) {
                                        if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                            Intent i = new Intent(getContext(), ContentUpgradeActivity.class);
                                            startActivity(i);
                                        } else {
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                                            // set pesan dari dialog
                                            alertDialogBuilder
                                                    .setMessage(msg)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                            editor.putString("access_token", null);
                                                            editor.putString("user_id", null);
                                                            editor.putString("user_fullname", null);
                                                            editor.putString("user_email", null);
                                                            editor.putString("WebSocketConnect", null);
                                                            editor.apply();
                                                            getActivity().finish();

                                                            unsubscribeAll();

                                                            Intent i = new Intent(getContext(), LoginActivity.class);
                                                            startActivity(i);
                                                        }
                                                    });

                                            // membuat alert dialog dari builder
                                            AlertDialog alertDialog = alertDialogBuilder.create();

                                            // menampilkan alert dialog
                                            alertDialog.show();
                                        }
                                    }
                                } else if(msg.equals("crypto/rsa: verification error")) {
                                    if(getContext()!=null) {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                                        // set pesan dari dialog
                                        alertDialogBuilder
                                                .setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();
                                                        getActivity().finish();

                                                        unsubscribeAll();

                                                        Intent i = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(i);
                                                    }
                                                });

                                        // membuat alert dialog dari builder
                                        AlertDialog alertDialog = alertDialogBuilder.create();

                                        // menampilkan alert dialog
                                        alertDialog.show();
                                    }
                                } else if(msg.equals("Out of range")) {
                                    // Out of range rebuilds only the checklist, with All and the
                                    // three built-in entries.
                                    if(getContext()!=null) {
                                        if (v3JenisKontenChecklistArrayList.size() > 0) {
                                            v3JenisKontenChecklistArrayList.clear();
                                        }

                                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(0, "All"));
                                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(1, "Online Class"));
                                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(2, "Artikel"));
                                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(3, "Video"));

                                        if (integerV3JenisKontenChecklistArrayList.size() > 0) {
                                            integerV3JenisKontenChecklistArrayList.clear();
                                        }

                                        integerV3JenisKontenChecklistApplyArrayList.clear();
                                        for (Integer item :integerV3JenisKontenChecklistArrayList) {
                                            integerV3JenisKontenChecklistApplyArrayList.add(item);
                                        }

                                        Log.i("HomeFragment", "addDataJenisKontenChecklist: ");
                                        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten_checklist, getContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, v3EducationFragment.this::v3MultiClicked);
                                        LinearLayoutManager manager_category = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                        recyclerViewV3JenisKontenChecklist.setLayoutManager(manager_category);
                                        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                                        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);
                                    }
                                } else {
                                    if(getContext()!=null) {
                                        // menyiapkan pembangun dialog
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                                        // set pesan dari dialog
                                        alertDialogBuilder
                                                .setMessage(msg)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });

                                        // membuat alert dialog dari builder
                                        AlertDialog alertDialog = alertDialogBuilder.create();

                                        // menampilkan alert dialog
                                        alertDialog.show();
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
                public void onFailure(Call<v3JenisKontenResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);

                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

    /**
     * Theme twin: one reply fills the popup checklist and then the chip row, each starting with
     * All.
     */
    private void addDataTemaChecklist() {
        progressBar.setVisibility(View.VISIBLE);
        if(getContext()!=null){
            v3TemaInterface apiService = BaseApiV3.getClient(getContext()).create(v3TemaInterface.class);
            Call<v3TemaResponse> call = apiService.getV3TemaData(null,
                    30,
                    BaseActivity.getAccessToken(getContext()), "application/json", "application/json");

            call.enqueue(new Callback<v3TemaResponse>() {
                @Override
                public void onResponse(@NonNull Call<v3TemaResponse> call, @NonNull Response<v3TemaResponse> response) {
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            // Checklist
                            if (v3TemaChecklistArrayList.size()>0){
                                v3TemaChecklistArrayList.clear();
                            }
                            v3TemaChecklistArrayList.add(new v3Tema(0,"All",""));

                            if (!response.body().getData().isEmpty()) {
                                v3TemaChecklistArrayList.addAll(response.body().getData());
                            }

                            // Clearing the working list before copying leaves both theme checklist
                            // selections empty.
                            if (integerV3TemaChecklistArrayList.size()>0){
                                integerV3TemaChecklistArrayList.clear();
                            }
                            integerV3TemaChecklistApplyArrayList.clear();

                            for (Integer integer : integerV3TemaChecklistArrayList) {
                                integerV3TemaChecklistApplyArrayList.add(integer);
                            }

                            Log.i("HomeFragment", "addDataTemaChecklist: ");
                            mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist, getContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3EducationFragment.this::v3MultiClicked);

                            LinearLayoutManager linearLayoutManagerV3TemaChecklist = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3TemaChecklist);
                            recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);

                            recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

                            // Tema
                            if (v3TemaArrayList.size()>0){
                                v3TemaArrayList.clear();
                            }
                            v3TemaArrayList.add(new v3Tema(0,"All",""));

                            if (!response.body().getData().isEmpty()) {
                                v3TemaArrayList.addAll(response.body().getData());
                            }

                            if (integerV3TemaArrayList.size()>0){
                                integerV3TemaArrayList.clear();
                            }
                            integerV3TemaApplyArrayList.clear();

                            for (Integer integer : integerV3TemaArrayList) {
                                integerV3TemaApplyArrayList.add(integer);
                            }

                            Log.i("HomeFragment", "addDataTema: ");
                            mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getContext(), v3TemaArrayList, integerV3TemaArrayList, v3EducationFragment.this::v3MultiClicked);

                            FlexboxLayoutManager flexboxLayoutManagerV3Tema = new FlexboxLayoutManager(getContext());
                            flexboxLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
                            recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerV3Tema);

                            recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            JSONObject jsonObjectDetails = new JSONObject(jObjError.getString("error"));
                            String message_errors = jsonObjectDetails.getString("message");
                            if (message_errors.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain." + "\n" + "Ketuk OK untuk kembali ke halaman Login");

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            getActivity().finish();

                                            unsubscribeAll();
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);

                                        }
                                    });

                                    builder.show();
                                }
                            } else if (message_errors.startsWith("The resource owner or authorization server denied the request")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    builder.setMessage("Anda sudah Login dari lokasi lain." + "\n" + "Ketuk OK untuk kembali ke halaman Login");

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            getActivity().finish();

                                            unsubscribeAll();

                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);

                                        }


                                    });

                                    builder.show();
                                }
                            } else if (message_errors.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                        builder.setMessage(message_errors);

                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                getActivity().finish();

                                                unsubscribeAll();
                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });

                                        builder.show();
                                    }
                                }
                            } else if (message_errors.equals("crypto/rsa: verification error")){
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    builder.setMessage("Anda sudah Login dari lokasi lain." + "\n" + "Ketuk OK untuk kembali ke halaman Login");

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            getActivity().finish();

                                            unsubscribeAll();

                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);

                                        }


                                    });

                                    builder.show();
                                }
                            } else if (message_errors.equals("Out of range")) {
                                // Out of range rebuilds only the checklist, holding just the All
                                // entry.
                                if (getContext() != null) {
                                    // Checklist
                                    if (v3TemaChecklistArrayList.size()>0){
                                        v3TemaChecklistArrayList.clear();
                                    }
                                    v3TemaChecklistArrayList.add(new v3Tema(0,"All",""));

                                    if (integerV3TemaChecklistArrayList.size()>0){
                                        integerV3TemaChecklistArrayList.clear();
                                    }
                                    integerV3TemaChecklistApplyArrayList.clear();

                                    for (Integer integer : integerV3TemaChecklistArrayList) {
                                        integerV3TemaChecklistApplyArrayList.add(integer);
                                    }

                                    Log.i("HomeFragment", "addDataTemaChecklist: ");
                                    mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist, getContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3EducationFragment.this::v3MultiClicked);

                                    LinearLayoutManager linearLayoutManagerV3TemaChecklist = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                    recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3TemaChecklist);
                                    recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);

                                    recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
                                }
                            } else {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    builder.setMessage(message_errors);

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                public void onFailure(@NonNull Call<v3TemaResponse> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true,false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

    //BEGIN:INTERFACE
    @Override
    public void v3MultiClicked(View itemView, int position, String jenis, String nama, ArrayList<Integer> integerItem, String type) {
        // Routes a tap by type. Instrument, JenisKonten and Tema come from chip rows, and the
        // names ending in Checklist come from popup checklists; either way the id, name, selection
        // list and position are stored for both the chip row and the checklist of that filter, and
        // both adapters are notified. An unknown type does nothing. Both adapters of the pair must
        // already exist, because each branch notifies both.
        if (type.equals("Instrument")) {

            // Example: a chip tap at position 2 sets both position_active_instrument and
            // position_active_instrument_checklist to 2 and points both instrument selection
            // fields at the list the adapter passed.
            instrumentActive = jenis;
            instrumentActiveText = nama;
            Log.i("HomeFragment", "recyclerViewListClickedPosition: " + position);
            integerV3InstrumentArrayList = integerItem;
            position_active_instrument = position;

            // Notifying redraws the row from the same option list; nothing is reloaded and nothing
            // is applied until an Apply tap.
            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();

            instrumentChecklistActive = jenis;
            instrumentChecklistActiveText = nama;
            integerV3InstrumentChecklistArrayList = integerItem;
            position_active_instrument_checklist = position;

            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();

        } else if (type.equals("JenisKonten")) {

            // Content-type chip tap: the same paired updates as the instrument branch.
            jenisKontenActive = jenis;
            jenisKontenActiveText = nama;
            Log.i("HomeFragment", "recyclerViewListClickedPosition: " + position);
            integerV3JenisKontenArrayList = integerItem;
            position_active_jenis_konten = position;

            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();

            jenisKontenChecklistActive = jenis;
            jenisKontenChecklistActiveText = nama;
            integerV3JenisKontenChecklistArrayList = integerItem;
            position_active_jenis_konten_checklist = position;

            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();

        } else if (type.equals("Tema")) {

            // Theme chip tap: the same paired updates.
            temaActive = jenis;
            temaActiveText = nama;
            Log.i("HomeFragment", "recyclerViewListClickedPosition: " + position);
            integerV3TemaArrayList = integerItem;
            position_active_tema = position;

            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();

            temaChecklistActive = jenis;
            temaChecklistActiveText = nama;
            integerV3TemaChecklistArrayList = integerItem;
            position_active_tema_checklist = position;

            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();

        } else if (type.equals("InstrumentChecklist")) {

            // Checklist tap: the same updates as the chip branch, with the checklist side written
            // first.
            instrumentChecklistActive = jenis;
            instrumentChecklistActiveText = nama;
            Log.i("HomeFragment", "recyclerViewListClickedPosition: " + position);
            integerV3InstrumentChecklistArrayList = integerItem;
            position_active_instrument_checklist = position;

            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();

            instrumentActive = jenis;
            instrumentActiveText = nama;
            integerV3InstrumentArrayList = integerItem;
            position_active_instrument = position;

            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();

        } else if (type.equals("JenisKontenChecklist")) {

            // Content-type checklist tap, mirrored into the chip row.
            jenisKontenChecklistActive = jenis;
            jenisKontenChecklistActiveText = nama;
            Log.i("HomeFragment", "recyclerViewListClickedPosition: " + position);
            integerV3JenisKontenChecklistArrayList = integerItem;
            position_active_jenis_konten_checklist = position;

            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();

            jenisKontenActive = jenis;
            jenisKontenActiveText = nama;
            integerV3JenisKontenArrayList = integerItem;
            position_active_jenis_konten = position;

            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();

        } else if (type.equals("TemaChecklist")) {

            // Theme checklist tap, mirrored into the chip row.
            temaChecklistActive = jenis;
            temaChecklistActiveText = nama;
            Log.i("HomeFragment", "recyclerViewListClickedPosition: " + position);
            integerV3TemaChecklistArrayList = integerItem;
            position_active_tema_checklist = position;

            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();

            temaActive = jenis;
            temaActiveText = nama;
            integerV3TemaArrayList = integerItem;
            position_active_tema = position;

            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();

        }

    }

    //END:INTERFACE

    // Restores the filter selections from the last applied state and closes the filter popups.
    private void dataPopUpFree() {

        // Each working selection list is cleared and refilled from its applied copy. If a tap made
        // a chip field and its checklist field share one list, that list is cleared and refilled
        // twice and ends with the checklist's applied ids.
        integerV3InstrumentArrayList.clear();
        for (Integer x : integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(x);
        }
        integerV3JenisKontenArrayList.clear();
        for (Integer x : integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(x);
        }
        integerV3TemaArrayList.clear();
        for (Integer x : integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(x);
        }
        integerV3InstrumentChecklistArrayList.clear();
        for (Integer x : integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(x);
        }
        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer x : integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(x);
        }
        integerV3TemaChecklistArrayList.clear();
        for (Integer x : integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(x);
        }

        // Display names are restored too. The id strings such as instrumentActive stay as the taps
        // left them until dataPopUp or an apply sets them again.
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        // All six adapters are rebuilt over the restored lists, each given a stored position, so
        // the chips and checklists show the applied state again.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        com.google.android.flexbox.FlexboxLayoutManager layoutManager1 = new com.google.android.flexbox.FlexboxLayoutManager(getContext());
        layoutManager1.setFlexDirection(com.google.android.flexbox.FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(layoutManager1);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(getContext());
        layoutManager2.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(layoutManager2);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManager3 = new FlexboxLayoutManager(getContext());
        layoutManager3.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(layoutManager3);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManager4);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManager5 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManager5);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManager6 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(layoutManager6);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // Labels come from the applied names: empty or All gives the grey placeholder and
        // unselected border, and any other name is shown in blue with the selected border.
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

        // All four popups are hidden whichever one was open, the search field is enabled again and
        // (false, false) is reported.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        txtSearchActive.setEnabled(true);

        layoutDetailListener.LayoutDetailListener(false, false);

    }

    /**
     * Discards unapplied taps from a single-filter popup. It restores the same selection lists and
     * names as dataPopUpFree and rebuilds all six adapters, but leaves the chip labels alone,
     * since they still show the applied state.
     */
    private void dataChecklistPopUpFree() {
        integerV3InstrumentArrayList.clear();
        for (Integer item : integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(item);
        }

        integerV3JenisKontenArrayList.clear();
        for (Integer item1 : integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(item1);
        }

        integerV3TemaArrayList.clear();
        for (Integer item2 : integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(item2);
        }

        integerV3InstrumentChecklistArrayList.clear();
        for (Integer item3 : integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(item3);
        }

        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer item4 : integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(item4);
        }

        integerV3TemaChecklistArrayList.clear();
        for (Integer item5 : integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(item5);
        }

        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument,getContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager2.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManager2);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager3 = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager3.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManager3);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument,getContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3InstrumentChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManagerV3InstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten,getContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema,getContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3TemaChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(layoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // Closes every popup and reports (false, false), the same exit as dataPopUpFree.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        txtSearchActive.setEnabled(true);
        layoutDetailListener.LayoutDetailListener(false, false);
    }

    /**
     * Commits the working state: selection lists, names and id strings are copied into their
     * applied fields, all six adapters are rebuilt, the chip labels are set from the applied names
     * and every popup closes.
     */
    private void dataPopUpApply() {
        integerV3InstrumentApplyArrayList.clear();
        for (Integer item : integerV3InstrumentArrayList) {
            integerV3InstrumentApplyArrayList.add(item);
        }

        integerV3JenisKontenApplyArrayList.clear();
        for (Integer item1 : integerV3JenisKontenArrayList) {
            integerV3JenisKontenApplyArrayList.add(item1);
        }

        integerV3TemaApplyArrayList.clear();
        for (Integer item2 : integerV3TemaArrayList) {
            integerV3TemaApplyArrayList.add(item2);
        }

        integerV3InstrumentChecklistApplyArrayList.clear();
        for (Integer item3 : integerV3InstrumentChecklistArrayList) {
            integerV3InstrumentChecklistApplyArrayList.add(item3);
        }

        integerV3JenisKontenChecklistApplyArrayList.clear();
        for (Integer item4 : integerV3JenisKontenChecklistArrayList) {
            integerV3JenisKontenChecklistApplyArrayList.add(item4);
        }

        integerV3TemaChecklistApplyArrayList.clear();
        for (Integer item5 : integerV3TemaChecklistArrayList) {
            integerV3TemaChecklistApplyArrayList.add(item5);
        }

        // Names and ids are copied after the lists; the caller then reads the labels set below and
        // the applied id strings for its search.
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

        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument,getContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager2.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManager2);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManager3 = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager3.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManager3);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument,getContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3InstrumentChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManagerV3InstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten,getContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema,getContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3TemaChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(layoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // The same label rule as in dataPopUpFree, written as a positive test.
        if(!instrumentActiveTextApply.equals("") && !instrumentActiveTextApply.equals("All")){
            txtInstrument.setText(instrumentActiveTextApply);
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        }else {
            txtInstrument.setText("Instrument");
            txtInstrument.setTextColor(Color.parseColor("#777777"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            imgInstrument.setColorFilter(Color.parseColor("#777777"));
        }

        if(!jenisKontenActiveTextApply.equals("") && !jenisKontenActiveTextApply.equals("All")){
            txtJenisKonten.setText(jenisKontenActiveTextApply);
            txtJenisKonten.setTextColor(Color.parseColor("#0074C9"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_selected);
            imgJenisKonten.setColorFilter(Color.parseColor("#0074C9"));
        }else {
            txtJenisKonten.setText("Jenis Konten");
            txtJenisKonten.setTextColor(Color.parseColor("#777777"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
            imgJenisKonten.setColorFilter(Color.parseColor("#777777"));
        }

        if(!temaActiveTextApply.equals("") && !temaActiveTextApply.equals("All")){
            txtTema.setText(temaActiveTextApply);
            txtTema.setTextColor(Color.parseColor("#0074C9"));
            layoutTema.setBackgroundResource(R.drawable.card_border_selected);
            imgTema.setColorFilter(Color.parseColor("#0074C9"));
        }else {
            txtTema.setText("Tema");
            txtTema.setTextColor(Color.parseColor("#777777"));
            layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            imgTema.setColorFilter(Color.parseColor("#777777"));
        }

        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        txtSearchActive.setEnabled(true);
        layoutDetailListener.LayoutDetailListener(false, false);
    }

    /**
     * Checklist apply: the same copies and rebuilds as dataPopUpApply. Only the labels differ,
     * coming from the checklist names, which v3MultiClicked keeps equal to the chip names.
     */
    private void dataChecklistPopUpApply() {
        integerV3InstrumentApplyArrayList.clear();
        for(Integer integer : integerV3InstrumentArrayList) integerV3InstrumentApplyArrayList.add(integer);

        integerV3JenisKontenApplyArrayList.clear();
        for(Integer integer : integerV3JenisKontenArrayList) integerV3JenisKontenApplyArrayList.add(integer);

        integerV3TemaApplyArrayList.clear();
        for(Integer integer : integerV3TemaArrayList) integerV3TemaApplyArrayList.add(integer);

        integerV3InstrumentChecklistApplyArrayList.clear();
        for(Integer integer : integerV3InstrumentChecklistArrayList) integerV3InstrumentChecklistApplyArrayList.add(integer);

        integerV3JenisKontenChecklistApplyArrayList.clear();
        for(Integer integer : integerV3JenisKontenChecklistArrayList) integerV3JenisKontenChecklistApplyArrayList.add(integer);

        integerV3TemaChecklistApplyArrayList.clear();
        for(Integer integer : integerV3TemaChecklistArrayList) integerV3TemaChecklistApplyArrayList.add(integer);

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

        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(getContext());
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3JenisKonten = new FlexboxLayoutManager(getContext());
        flexboxLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Tema = new FlexboxLayoutManager(getContext());
        flexboxLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3InstrumentChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerV3InstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3TemaChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // Label rule as in the other apply method, reading the checklist name.
        if (!instrumentChecklistActiveTextApply.equals("") && !instrumentChecklistActiveTextApply.equals("All")){
            txtInstrument.setText(instrumentChecklistActiveTextApply);
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        }
        else{
            txtInstrument.setText("Instrument");
            txtInstrument.setTextColor(Color.parseColor("#777777"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            imgInstrument.setColorFilter(Color.parseColor("#777777"));
        }

        if (!jenisKontenChecklistActiveTextApply.equals("") && !jenisKontenChecklistActiveTextApply.equals("All")){
            txtJenisKonten.setText(jenisKontenChecklistActiveTextApply);
            txtJenisKonten.setTextColor(Color.parseColor("#0074C9"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_selected);
            imgJenisKonten.setColorFilter(Color.parseColor("#0074C9"));
        }
        else{
            txtJenisKonten.setText("Jenis Konten");
            txtJenisKonten.setTextColor(Color.parseColor("#777777"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
            imgJenisKonten.setColorFilter(Color.parseColor("#777777"));
        }

        if (!temaChecklistActiveTextApply.equals("") && !temaChecklistActiveTextApply.equals("All")){
            txtTema.setText(temaChecklistActiveTextApply);
            txtTema.setTextColor(Color.parseColor("#0074C9"));
            layoutTema.setBackgroundResource(R.drawable.card_border_selected);
            imgTema.setColorFilter(Color.parseColor("#0074C9"));
        }
        else{
            txtTema.setText("Tema");
            txtTema.setTextColor(Color.parseColor("#777777"));
            layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            imgTema.setColorFilter(Color.parseColor("#777777"));
        }

        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        txtSearchActive.setEnabled(true);
        layoutDetailListener.LayoutDetailListener(false, false);
    }

    /**
     * Restores the working state from the applied state before a popup is shown, so taps from an
     * earlier open that was never applied are gone. Unlike the Free methods it also restores the
     * id strings, and it leaves popup visibility and the search field to its caller.
     */
    private void dataPopUp() {
        integerV3InstrumentArrayList.clear();
        for(Integer integer : integerV3InstrumentApplyArrayList) integerV3InstrumentArrayList.add(integer);

        integerV3JenisKontenArrayList.clear();
        for(Integer integer : integerV3JenisKontenApplyArrayList) integerV3JenisKontenArrayList.add(integer);

        integerV3TemaArrayList.clear();
        for(Integer integer : integerV3TemaApplyArrayList) integerV3TemaArrayList.add(integer);

        integerV3InstrumentChecklistArrayList.clear();
        for(Integer integer : integerV3InstrumentChecklistApplyArrayList) integerV3InstrumentChecklistArrayList.add(integer);

        integerV3JenisKontenChecklistArrayList.clear();
        for(Integer integer : integerV3JenisKontenChecklistApplyArrayList) integerV3JenisKontenChecklistArrayList.add(integer);

        integerV3TemaChecklistArrayList.clear();
        for(Integer integer : integerV3TemaChecklistApplyArrayList) integerV3TemaChecklistArrayList.add(integer);

        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        // Id strings come back as well, so an Apply right after opening commits exactly the
        // previous applied ids.
        instrumentActive = instrumentActiveApply;
        jenisKontenActive = jenisKontenActiveApply;
        temaActive = temaActiveApply;
        instrumentChecklistActive = instrumentChecklistActiveApply;
        jenisKontenChecklistActive = jenisKontenChecklistActiveApply;
        temaChecklistActive = temaChecklistActiveApply;

        // Adapters are rebuilt so the chips and checklists show the restored selections.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(getContext());
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3JenisKonten = new FlexboxLayoutManager(getContext());
        flexboxLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Tema = new FlexboxLayoutManager(getContext());
        flexboxLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3InstrumentChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerV3InstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3TemaChecklist = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
    }
}
