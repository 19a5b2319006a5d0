/*
 * Shows a paged list of highlight items that can be narrowed by a search keyword and by three
 * filter groups: instrument, jenis konten and tema. Each group appears as a chip row in one
 * general pop-up and as a vertical checklist in its own pop-up. onCreate binds the views, wires
 * the listeners, starts six filter-list loads and asks addDataHighlight for page 1, and scrolling
 * near the end asks it for later pages. Taps in any filter list reach v3MultiClicked, which edits
 * a working selection. Apply copies that selection into the applied fields and reloads page 1,
 * while tapping outside a pop-up restores the applied state.
 */
package id.zalvobex.app;

import android.app.Activity;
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;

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
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3HighlightInterface;
import id.zalvobex.app.rest.interfaces.v3InstrumentInterface;
import id.zalvobex.app.rest.interfaces.v3JenisKontenInterface;
import id.zalvobex.app.rest.interfaces.v3TemaInterface;
import id.zalvobex.app.rest.responses.v3HighlightResponse;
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

/**
 * Implements v3MultiClicked so that all six filter adapters report taps back here through a method
 * reference. Each filter group keeps three layers of state: a working selection edited by taps, an
 * applied copy that drives requests and card labels, and the adapter position of the last tap. A
 * tap in either list of a group writes the same values into the chip fields and the checklist
 * fields, so the two lists of a group change together.
 */
public class v3HighlightActivity extends BaseActivity implements v3MultiClickListener{
    private static final String TAG = "v3HighlightActivity";

    /**
     * Pop-up views come in sets of four per overlay: the overlay itself, its Content panel, a Free
     * area resized to fill the space above the content, and an Apply button. Tapping a Free area
     * discards unapplied changes. layoutNormal and layoutSearchActive are the two toolbar states
     * and are swapped when search opens or closes. layoutOffline is shown by the onFailure of
     * every request and hidden again by retry and pull-to-refresh.
     */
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

    /**
     * txtHighlight titles the list: "Hasil Pencarian" while search_page is true and "For You"
     * otherwise. txtInstrument, txtJenisKonten and txtTema label the three filter cards. Each
     * shows the applied item's label, or the group's default name when nothing but "All" is
     * applied.
     */
    private TextView toolbarTitle
            ,txtHighlight
            ,txtInstrument
            ,txtJenisKonten
            ,txtTema;

    /**
     * The three card icons get the same color filter as their card label, selected or unselected,
     * each time the applied state is drawn by a Free or Apply method.
     */
    private ImageView
            toolbarBackArrow, imgInstrument, imgJenisKonten, imgTema;

    /**
     * Tapping a card opens that group's own checklist pop-up, not the general filter pop-up. The
     * cards are also where the applied choice of each group is displayed.
     */
    private CardView cardInstrument, cardJenisKonten, cardTema;

    /**
     * Holds the items of the main list. A page 1 response clears and refills this same list object
     * and hands it to a new adapter. Later pages append to it and then call notifyDataSetChanged
     * on that adapter.
     */
    private v3HighlightSemuaAdapter mAdapterV3Highlight;
    private ArrayList<v3Highlight> v3HighlightArrayList = new ArrayList<>();
    private RecyclerView recyclerViewV3Highlight;

    /**
     * Chip-row data for the general pop-up. After a successful load, element 0 is the "All" entry
     * with id 0, followed by the server items or by built-in defaults.
     */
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
     * Checklist twins of the chip lists. They are filled from the same endpoints but shown in
     * vertical lists inside the per-group pop-ups.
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
    /**
     * Working selections for the chip rows, handed to the adapters. v3MultiClicked replaces each
     * field with the list an adapter passes back, so after a tap the field may no longer point at
     * the object created here.
     */
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    // Instrument Checklist
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    /**
     * Working selections for the checklists, handled the same way. After a tap in either list of a
     * group, the chip field and the checklist field refer to one shared list object, so a clear on
     * one also empties the other.
     */
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();
    //Parameter untuk filter apply
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    /**
     * Applied selections. They change only through clear and element-by-element copies, in the two
     * Apply methods and in the filter loads, so they never share an object with a working list.
     * dataPopUp and the two Free methods copy them back into the working lists.
     */
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    //Parameter untuk filter checklist
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    /**
     * Applied checklist selections. They are stored apart from the chip ones, but every apply and
     * discard commits or restores them together with the chip ones.
     */
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    /**
     * Paging and layout flags. last_page holds the server's total page count and current_page the
     * page of the last successful response, and next_page is recomputed on each scroll. Each check
     * flag is reset to 0 when its pop-up opens and set to 1 once that pop-up's Free area has been
     * sized. search_active picks the initial toolbar state in onCreate.
     */
    private Integer search_active = 0, last_page = 0, current_page = 0, next_page = 0, checkInstrumentChecklistPopUp = 0, checkJenisKontenChecklistPopUp = 0, checkTemaChecklistPopUp = 0, checkFilterPopUp = 0;
    /**
     * search_page is true while the search bar is open: it picks the list title and gates
     * Enter-key submits. stop_call_next_page blocks scroll loads once the server reports the last
     * page, and is cleared by every page 1 load.
     */
    private Boolean search_page = false, stop_call_next_page = false;
    /**
     * Keyword of the list currently shown. addDataHighlight sets it on each page 1 call, so scroll
     * loads keep using it even after the search box has been edited.
     */
    private String keywordLast = "";

    // Filter Active Value
    private String instrumentActive = "";
    /**
     * Working id strings from the last tap in each chip list, as passed by the adapter. dataPopUp
     * resets them to the applied values each time a pop-up opens, which drops taps that were never
     * applied.
     */
    private String jenisKontenActive = "";
    private String temaActive = "";
    // Filter Checklist Value
    private String instrumentChecklistActive ="";
    /**
     * Checklist twins of the working ids. v3MultiClicked writes the same value into both twins of
     * a group, whichever list was tapped.
     */
    private String jenisKontenChecklistActive ="";
    private String temaChecklistActive ="";

    /**
     * Applied ids. These three are the only filter values sent to the server by the handlers in
     * this class. addDataHighlight treats "" and "0" alike and sends them as null.
     */
    private String instrumentActiveApply = "";
    private String jenisKontenActiveApply = "";
    private String temaActiveApply = "";

    /**
     * Applied checklist ids. They are committed along with the chip ids, but requests read the
     * chip fields above, which hold the same value after any tap.
     */
    private String instrumentChecklistActiveApply = "";
    private String jenisKontenChecklistActiveApply = "";
    private String temaChecklistActiveApply = "";

    /**
     * Working labels from the last tap. The Apply methods copy them into the applied labels, and
     * the Free methods and dataPopUp copy the applied labels back into them.
     */
    private String instrumentActiveText = "";
    private String jenisKontenActiveText = "";
    private String temaActiveText = "";

    private String instrumentChecklistActiveText = "";
    private String jenisKontenChecklistActiveText = "";
    private String temaChecklistActiveText = "";

    /**
     * Applied labels drawn on the three cards. A value of "" or "All" shows the group's default
     * name with the unselected style; any other value is shown as the label with the selected
     * style.
     */
    private String instrumentActiveTextApply = "";
    private String jenisKontenActiveTextApply = "";
    private String temaActiveTextApply = "";

    /**
     * Applied checklist labels. dataChecklistPopUpApply draws the cards from these instead of from
     * the chip labels above.
     */
    private String instrumentChecklistActiveTextApply = "";
    private String jenisKontenChecklistActiveTextApply = "";
    private String temaChecklistActiveTextApply = "";

    //Filter Active
    private Integer position_active_instrument = 0;
    /**
     * Adapter position of the last tapped item in each chip list. It is passed to every new
     * adapter built for that list, so rebuilds receive the same position as the list that was
     * tapped.
     */
    private Integer position_active_jenis_konten = 0;
    private Integer position_active_tema = 0;
    //Filter Checklist
    private Integer position_active_instrument_checklist = 0;
    /**
     * Checklist positions. v3MultiClicked sets each one to the same value as its chip twin, which
     * is why the pop-up methods can pass the chip position to the checklist adapters when they
     * rebuild them.
     */
    private Integer position_active_jenis_konten_checklist = 0;
    private Integer position_active_tema_checklist = 0;

    /**
     * Search box. It is disabled while any pop-up is open and re-enabled by the Free and Apply
     * methods. Its current text is the keyword for page 1 loads started from Apply, Retry and
     * pull-to-refresh.
     */
    private EditText txtSearchActive;

    /**
     * Highest page requested so far in the current list. A scroll load fires only when next_page
     * exceeds it, so repeated onScrolled calls before a response cannot request the same page
     * twice. Every page 1 load resets it to 1.
     */
    private Integer last_call_page = 1;

    /**
     * Binds the views and registers every listener, then starts six filter loads and the first
     * highlight page. All seven requests run asynchronously, so their responses can arrive in any
     * order and must not depend on each other.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v3_highlight);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);
        txtHighlight = (TextView) findViewById(R.id.txt_highlight);
        recyclerViewV3Highlight = (RecyclerView) findViewById(R.id.rv_highlight);

        layoutNormal = (LinearLayout) findViewById(R.id.layout_normal);
        navigationSearch = (LinearLayout) findViewById(R.id.navigation_search);
        navigationFilter = (LinearLayout) findViewById(R.id.navigation_filter);
        layoutSearchActive = (LinearLayout) findViewById(R.id.layout_search_active);
        txtSearchActive = (EditText) findViewById(R.id.txt_search_active);
        navigationSearchActive = (LinearLayout) findViewById(R.id.navigation_search_active);

        layoutFilterPopUp = (LinearLayout) findViewById(R.id.layout_filter_pop_up);
        layoutFilterPopUpFree = (LinearLayout) findViewById(R.id.layout_filter_pop_up_free);
        layoutFilterPopUpContent = (LinearLayout) findViewById(R.id.layout_filter_pop_up_content);
        layoutFilterPopUpApply = (LinearLayout) findViewById(R.id.layout_filter_pop_up_apply);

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

        toolbarTitle.setText(getResources().getString(R.string.navigation_highlight));

        // search_active starts at 0, so the first screen shows the normal toolbar, the "For You"
        // title, an empty search box and an empty keywordLast.
        if (search_active == 0) {
            txtHighlight.setText("For You");
            layoutNormal.setVisibility(View.VISIBLE);
            layoutSearchActive.setVisibility(View.GONE);
            txtSearchActive.setText("");
            keywordLast = "";
        }
        else {
            txtHighlight.setText("Hasil Pencarian");
            layoutNormal.setVisibility(View.GONE);
            layoutSearchActive.setVisibility(View.VISIBLE);
        }

        // Enter submits a search only while the search bar is open. An Enter key-down returns true
        // even when search_page is false, so that key is consumed either way. Every other key, and
        // Enter key-up, returns false so the box keeps editing normally.
        txtSearchActive.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    if (search_page) {
                        keywordLast = txtSearchActive.getText().toString();

                        // Resetting paging before the load also blocks stray scroll loads. With
                        // current_page 0 and last_call_page 1, a scroll computes next_page 1,
                        // which is not greater than 1, so nothing fires until the page 1 response
                        // sets current_page.
                        last_page = 0;
                        current_page = 0;
                        next_page = 0;
                        stop_call_next_page = false;
                        last_call_page = 1;

                        // Hides the soft keyboard through the decor view's window token. The flag
                        // 0 adds no extra conditions, so the keyboard is closed whichever way it
                        // was opened.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                        txtHighlight.setText("Hasil Pencarian");

                        if (search_page) {
                            txtHighlight.setText("Hasil Pencarian");
                        }
                        else {
                            txtHighlight.setText("For You");
                        }
                        // Loads page 1 with the submitted keyword and the applied filter ids. Taps
                        // left in an open pop-up are not used, because only the Apply fields are
                        // passed.
                        addDataHighlight(1, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                    }

                    return true;
                }

                return false;
            }
        });

        // Opens the search bar with an empty box and focuses it. No request is made here, so the
        // list keeps its current contents until a keyword is submitted or the bar is closed.
        navigationSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                layoutNormal.setVisibility(View.GONE);
                layoutSearchActive.setVisibility(View.VISIBLE);
                txtSearchActive.setText("");
                keywordLast = "";

                search_page = true;

                txtSearchActive.requestFocus();

                // The result of the second requestFocus decides whether the keyboard is forced
                // open. The keyboard therefore opens only when the box can actually take focus.
                if (txtSearchActive.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        // The search-bar button does two jobs. With an empty box it closes search and reloads the
        // list without a keyword. With text in the box it submits the keyword exactly as the Enter
        // key does.
        navigationSearchActive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (txtSearchActive.getText().toString().equals("")) {
                    layoutNormal.setVisibility(View.VISIBLE);
                    layoutSearchActive.setVisibility(View.GONE);
                    txtSearchActive.setText("");
                    keywordLast = "";

                    // search_page is cleared before the title check below, so that check picks
                    // "For You" on this path.
                    search_page = false;

                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                    if (search_page) {
                        txtHighlight.setText("Hasil Pencarian");
                    }
                    else {
                        txtHighlight.setText("For You");
                    }
                    // The box was cleared a few lines above, so the keyword passed here is "".
                    // addDataHighlight then sends it as null and stores "" as keywordLast.
                    addDataHighlight(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                }
                else {
                    // Same steps as the Enter handler: keep the typed text as the keyword, reset
                    // paging, hide the keyboard, set the title and load page 1.
                    keywordLast = txtSearchActive.getText().toString();

                    last_page = 0;
                    current_page = 0;
                    next_page = 0;
                    stop_call_next_page = false;
                    last_call_page = 1;

                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                    txtHighlight.setText("Hasil Pencarian");

                    if (search_page) {
                        txtHighlight.setText("Hasil Pencarian");
                    }
                    else {
                        txtHighlight.setText("For You");
                    }
                    addDataHighlight(1, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                }
            }
        });

        // Block list touches while any pop-up is shown
        recyclerViewV3Highlight.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            // Returning true claims the whole gesture for this listener, whose touch handler does
            // nothing. Item taps and drags in the list are therefore swallowed while any of the
            // four pop-ups is visible, and pass through normally once all four are gone.
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return (layoutFilterPopUp.getVisibility() == View.VISIBLE || layoutInstrumentChecklistPopUp.getVisibility() == View.VISIBLE || layoutJenisKontenChecklistPopUp.getVisibility() == View.VISIBLE || layoutTemaChecklistPopUp.getVisibility() == View.VISIBLE);
            }
        });

        // Tapping the empty area above the general pop-up discards its unapplied taps, redraws the
        // cards from the applied labels and closes it.
        layoutFilterPopUpFree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dataPopUpFree();
            }
        });

        // All three checklist pop-ups share one discard routine. It closes every pop-up and,
        // unlike the general pop-up's discard, leaves the card labels untouched.
        layoutInstrumentChecklistPopUpFree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dataChecklistPopUpFree();
            }
        });

        // Same discard as the instrument checklist; the routine does not depend on which checklist
        // was open.
        layoutJenisKontenChecklistPopUpFree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dataChecklistPopUpFree();
            }
        });

        // Same discard as the other two checklists.
        layoutTemaChecklistPopUpFree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dataChecklistPopUpFree();
            }
        });

        // Commits the general pop-up's selections, then reloads page 1. The keyword is whatever
        // the search box holds now, so text that was typed but never submitted also takes effect
        // here.
        layoutFilterPopUpApply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dataPopUpApply();

                if (search_page) {
                    txtHighlight.setText("Hasil Pencarian");
                }
                else {
                    txtHighlight.setText("For You");
                }
                addDataHighlight(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        // Checklist Apply commits every group, draws the cards from the checklist labels and
        // reloads page 1. The request carries the chip ids, which v3MultiClicked keeps equal to
        // the checklist ids.
        layoutInstrumentChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dataChecklistPopUpApply();

                if (search_page) {
                    txtHighlight.setText("Hasil Pencarian");
                }
                else {
                    txtHighlight.setText("For You");
                }
                addDataHighlight(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        // Same commit and reload as the instrument checklist Apply; the routine does not depend on
        // which checklist was open.
        layoutJenisKontenChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dataChecklistPopUpApply();

                if (search_page) {
                    txtHighlight.setText("Hasil Pencarian");
                }
                else {
                    txtHighlight.setText("For You");
                }
                addDataHighlight(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        // Same commit and reload as the other two checklist Apply buttons.
        layoutTemaChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dataChecklistPopUpApply();

                if (search_page) {
                    txtHighlight.setText("Hasil Pencarian");
                }
                else {
                    txtHighlight.setText("For You");
                }
                addDataHighlight(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        // Opening the general pop-up first calls dataPopUp, which drops any taps left uncommitted
        // from an earlier opening so the lists show the applied state. The search box stays
        // disabled until a Free or Apply method re-enables it.
        navigationFilter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                txtSearchActive.setEnabled(false);
                dataPopUp();
                layoutFilterPopUp.setVisibility(View.VISIBLE);
                layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                layoutTemaChecklistPopUp.setVisibility(View.GONE);
                // Reset before the listener is added, so the first layout pass after this opening
                // sizes the Free area.
                checkFilterPopUp = 0;

                // Size the free area to fill the space above the pop-up content, once
                layoutFilterPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout () {
                        // Listeners added on earlier openings also stay registered. This shared
                        // flag is what limits the resize to one per opening instead of one per
                        // layout pass per listener.
                        if (checkFilterPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutFilterPopUpFree.getLayoutParams();
                            // The Free area's height is the pop-up height minus the content
                            // height. For example, a pop-up 1800 px tall with 700 px of content
                            // gets a Free area 1100 px tall, which fills exactly the space above
                            // the content.
                            params.height = layoutFilterPopUp.getMeasuredHeight() - layoutFilterPopUpContent.getMeasuredHeight();
                            layoutFilterPopUpFree.setLayoutParams(params);
                            layoutFilterPopUpFree.requestLayout();

                            checkFilterPopUp = 1;
                        }
                    }
                });
            }
        });

        // The instrument card opens only the instrument checklist pop-up, after the same keyboard
        // hide, search-box disable and dataPopUp reset as the general filter button.
        cardInstrument.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                txtSearchActive.setEnabled(false);
                dataPopUp();
                layoutFilterPopUp.setVisibility(View.GONE);
                layoutInstrumentChecklistPopUp.setVisibility(View.VISIBLE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                layoutTemaChecklistPopUp.setVisibility(View.GONE);
                checkInstrumentChecklistPopUp = 0;

                // One-shot sizing of the instrument checklist's Free area, same rule as the
                // general pop-up and guarded by checkInstrumentChecklistPopUp.
                layoutInstrumentChecklistPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout () {
                        if (checkInstrumentChecklistPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutInstrumentChecklistPopUpFree.getLayoutParams();
                            params.height = layoutInstrumentChecklistPopUp.getMeasuredHeight() - layoutInstrumentChecklistPopUpContent.getMeasuredHeight();
                            layoutInstrumentChecklistPopUpFree.setLayoutParams(params);
                            layoutInstrumentChecklistPopUpFree.requestLayout();

                            checkInstrumentChecklistPopUp = 1;
                        }
                    }
                });
            }
        });

        // The jenis konten card opens only its own checklist pop-up, with the same preparation
        // steps as the instrument card.
        cardJenisKonten.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                txtSearchActive.setEnabled(false);
                dataPopUp();
                layoutFilterPopUp.setVisibility(View.GONE);
                layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.VISIBLE);
                layoutTemaChecklistPopUp.setVisibility(View.GONE);
                checkJenisKontenChecklistPopUp = 0;

                // One-shot Free area sizing for the jenis konten checklist, guarded by
                // checkJenisKontenChecklistPopUp.
                layoutJenisKontenChecklistPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout () {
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

        // The tema card opens only the tema checklist pop-up, with the same preparation steps as
        // the other two cards.
        cardTema.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                txtSearchActive.setEnabled(false);
                dataPopUp();
                layoutFilterPopUp.setVisibility(View.GONE);
                layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                layoutTemaChecklistPopUp.setVisibility(View.VISIBLE);
                checkTemaChecklistPopUp = 0;

                // One-shot Free area sizing for the tema checklist, guarded by
                // checkTemaChecklistPopUp.
                layoutTemaChecklistPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout () {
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

        // Retry hides the offline view and reloads only the highlight list with the current box
        // text. The six filter lists are not requested again, so a filter load that failed earlier
        // stays as it was.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                layoutOffline.setVisibility(View.GONE);

                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;

                if (search_page) {
                    txtHighlight.setText("Hasil Pencarian");
                }
                else {
                    txtHighlight.setText("For You");
                }
                addDataHighlight(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        // Pull-to-refresh resets paging and reloads page 1, just like Retry. setRefreshing(false)
        // runs right after the request is queued, so the pull spinner stops at once and
        // progressBar shows the load instead.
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
                    txtHighlight.setText("Hasil Pencarian");
                }
                else {
                    txtHighlight.setText("For You");
                }
                addDataHighlight(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                pullToRefresh.setRefreshing(false);
            }
        });

        // recyclerViewV3Highlight -> END OF SCROLL
        recyclerViewV3Highlight.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Example: 10 items with the last visible index at 6 gives lastVisible 7, and 10 − 7 =
            // 3 is within the limit. With current_page 1, next_page is 2, which is greater than
            // last_call_page 1, so last_call_page becomes 2 and page 2 is requested. Scrolls
            // before that response compute 2 again and fire nothing.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast relies on the list having a LinearLayoutManager. Both places in
                // addDataHighlight that set a layout manager use that type.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisible = linearLayoutManager.findLastVisibleItemPosition() + 1;

                Log.i("v3HighlightActivity", "totalItemCount: " + totalItemCount);
                Log.i("v3HighlightActivity", "lastVisible: " + lastVisible);

                // Loads start when 3 or fewer items remain below the last visible one, unless the
                // server has already reported the final page.
                if (((totalItemCount - lastVisible) <= 3) && !stop_call_next_page) {
                    next_page = current_page + 1;

                    // next_page must exceed the highest page already requested, which keeps one
                    // request per page per list.
                    if (next_page > last_call_page) {
                        last_call_page += 1;

                        // Later pages use keywordLast, the keyword of page 1, not unsubmitted text.
                        addDataHighlight(next_page, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                    }
                }
            }
        });

        // The back arrow and the area around it both simply finish the screen.
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The three checklist loads also rebuild the chip lists from their own responses. Each
        // chip list therefore ends up built from whichever of its two responses arrives last.
        addDataInstrument();
        addDataJenisKonten();
        addDataTema();
        addDataInstrumentChecklist();
        addDataJenisKontenChecklist();
        addDataTemaChecklist();

        // First load: page 1 with the empty search text, which is sent as a null keyword, and with
        // empty applied ids, which are sent as null filters.
        addDataHighlight(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
    }

    /**
     * Loads one page of highlights. sector and type carry the jenis konten and tema ids. A page 1
     * call replaces the list and resets paging, while higher pages append. The callback updates
     * the list, the paging fields and the progress bar once the response arrives.
     */
    private void addDataHighlight(Integer next_page, String keyword, String instrument, String sector, String type) {
        progressBar.setVisibility(View.VISIBLE);
        // Every page-1 load starts a new list: paging restarts, and later pages keep its keyword.
        if (next_page == 1) {
            keywordLast = keyword;
            last_page = 0;
            current_page = 0;
            stop_call_next_page = false;
            last_call_page = 1;
        }
        // Blocks further scroll loads once the requested page equals the last known page. For
        // example, with last_page 4 a call for page 4 sets the flag before its response arrives.
        // For page 1, last_page was just reset to 0, so this check does not trigger then.
        if(next_page.equals(last_page)) {
            stop_call_next_page = true;
        }
        // Empty or "0" filters are sent as null (no filter)
        if(keyword.equals("")) {
            keyword = null;
        }
        if(instrument.equals("") || instrument.equals("0")) {
            instrument = null;
        }
        if(sector.equals("") || sector.equals("0")) {
            sector = null;
        }
        if(type.equals("") || type.equals("0")) {
            type = null;
        }
        // A client and a service are created on every call. The access token comes from
        // getAccessToken, and the two "application/json" strings are the last two arguments of the
        // interface method.
        v3HighlightInterface service = BaseApiV3.getClient(getApplicationContext()).create(v3HighlightInterface.class);
        // The sort argument is fixed to "desc", and the page number goes in between the filters
        // and the token.
        Call<v3HighlightResponse> call3 = service.getV3HighlightData(keyword,instrument,sector,type,next_page,"desc",getAccessToken(getApplicationContext()),"application/json","application/json");
        call3.enqueue(new Callback<v3HighlightResponse>() {
            @Override
            public void onResponse(Call<v3HighlightResponse> call, Response<v3HighlightResponse> response) {
                // Only status 200 counts as success. Any other code, including other 2xx codes,
                // goes to the error-body branch.
                if(response.code() == 200) {
                    // next_page here is this method's parameter, the page this request asked for.
                    // It is not the field of the same name, which may already have moved on by the
                    // time the response arrives.
                    if(next_page == 1) {
                        // Page 1 clears the old items, then installs a new adapter and a new
                        // vertical layout manager, which returns the list to the top after a
                        // keyword or filter change.
                        if(v3HighlightArrayList.size() > 0) {
                            v3HighlightArrayList.clear();
                        }
                        Log.i("v3HighlightActivity", "onResponse: "+ response.body().getData());
                        if(!response.body().getData().isEmpty()) {
                            v3HighlightArrayList.addAll(response.body().getData());
                        }

                        mAdapterV3Highlight = new v3HighlightSemuaAdapter(v3HighlightArrayList, getApplicationContext());
                        LinearLayoutManager linearLayoutManager;
                        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerViewV3Highlight.setLayoutManager(linearLayoutManager);
                        recyclerViewV3Highlight.setAdapter(mAdapterV3Highlight);
                    } else {
                        Log.i("v3HighlightActivity", "onResponse: "+ response.body().getData());
                        // An empty later page adds nothing and skips the refresh, but the paging
                        // fields below are still updated from the response.
                        if(!response.body().getData().isEmpty()) {
                            v3HighlightArrayList.addAll(response.body().getData());
                            mAdapterV3Highlight.notifyDataSetChanged();
                            recyclerViewV3Highlight.requestLayout();
                        }
                    }

                    // The server's page counters decide when to stop. With total 3 and current 3,
                    // further scroll loads are blocked; with current 2, the next qualifying scroll
                    // can fetch page 3.
                    last_page = response.body().getTotalPage();
                    current_page = response.body().getCurrentPage();
                    if(last_page.equals(current_page)) {
                        stop_call_next_page = true;
                    }
                    Log.i("v3HighlightActivity", "Success"+String.valueOf(v3HighlightArrayList));
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Error bodies are expected as JSON whose "error" value is an object or JSON
                    // text with a "message" field. getString returns the nested value as text, and
                    // that text is parsed again to read the message.
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject message = new JSONObject(jObjError.getString("error"));
                        String messageString = message.getString("message");
                        // The first two messages are matched by prefix and the rest by exact text.
                        // Any message that matches none of them is shown as-is in a plain dialog.
                        if (messageString.startsWith("Not Allowed")) {
                            // Each dialog and redirect is guarded by isFinishing, so nothing is
                            // shown on a screen that is already closing.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Logout writes null for the stored token, the user
                                                // fields and the socket flag, which removes each
                                                // key. finish does not end this handler, so
                                                // unsubscribeAll and the LoginActivity start still
                                                // run after it.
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
                        } else if (messageString.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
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
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }
                        } else if (messageString.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                // For the membership message, a stored status of "false" opens
                                // ContentUpgradeActivity and closes this screen. Any other status
                                // shows the server's text, and its OK button logs out the same way
                                // as the session errors.
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage(messageString)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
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
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder.show();
                                }
                            }
                        } else if (messageString.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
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
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }
                        } else if (messageString.equals("Out of range")) {
                            if (!isFinishing()) {
                                // "Out of range" empties the list and installs a new adapter with
                                // a horizontal layout manager. The paging fields and the stop flag
                                // keep whatever values they already had.
                                if (v3HighlightArrayList.size() > 0) {
                                    v3HighlightArrayList.clear();
                                }

                                mAdapterV3Highlight = new v3HighlightSemuaAdapter(v3HighlightArrayList, getApplicationContext());
                                LinearLayoutManager linearLayoutManager;
                                linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                                recyclerViewV3Highlight.setLayoutManager(linearLayoutManager);
                                recyclerViewV3Highlight.setAdapter(mAdapterV3Highlight);
                            }
                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage(messageString)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
            public void onFailure(Call<v3HighlightResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3HighlightActivity", "Failed");
            }

        });
    }

    /**
     * Loads the instrument chip list. On success the list is "All" with id 0, followed by the
     * server's items or by the two built-in entries when the server returns none. Both the working
     * and the applied selections are emptied, so each load resets the instrument choice, while the
     * applied id string keeps its value.
     */
    private void addDataInstrument() {
        progressBar.setVisibility(View.VISIBLE);
        v3InstrumentInterface service = BaseApiV3.getClient(getApplicationContext()).create(v3InstrumentInterface.class);
        Call<v3InstrumentResponse> call3 = service.getV3InstrumentData(getAccessToken(getApplicationContext()),"application/json","application/json");
        call3.enqueue(new Callback<v3InstrumentResponse>() {
            @Override
            public void onResponse(Call<v3InstrumentResponse> call, Response<v3InstrumentResponse> response) {
                if(response.code() == 200) {
                    if(v3InstrumentArrayList.size() > 0) {
                        v3InstrumentArrayList.clear();
                    }
                    v3InstrumentArrayList.add(new v3Instrument(0, "All"));
                    // Fall back to the default instruments when the server returns none
                    if(!response.body().getData().isEmpty()) {
                        v3InstrumentArrayList.addAll(response.body().getData());
                    } else {
                        v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                    }
                    // The loop copies the list that was just cleared, so it adds nothing and
                    // leaves the applied list empty.
                    if(integerV3InstrumentArrayList.size() > 0) {
                        integerV3InstrumentArrayList.clear();
                    }
                    integerV3InstrumentApplyArrayList.clear();
                    for(Integer item : v3HighlightActivity.this.integerV3InstrumentArrayList) {
                        integerV3InstrumentApplyArrayList.add(item);
                    }
                    Log.i("v3HighlightActivity", "addDataInstrument: ");
                    // The adapter is given the stored position, the item list, the working
                    // selection list and v3MultiClicked as its tap callback.
                    mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, v3HighlightActivity.this.integerV3InstrumentArrayList, v3HighlightActivity.this::v3MultiClicked);
                    // A Flexbox manager with row direction lays the chips out side by side instead
                    // of one per line.
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
                    flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager);
                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject message = new JSONObject(jObjError.getString("error"));
                        String messageString = message.getString("message");
                        // Unlike the highlight handler, the session-error dialogs in this method
                        // show the server's own message text rather than the fixed notice about a
                        // login from another place.
                        if (messageString.startsWith("Not Allowed")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage(messageString)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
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
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }
                        } else if (messageString.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage(messageString)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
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
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }
                        } else if (messageString.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage(messageString)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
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
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder.show();
                                }
                            }
                        } else if (messageString.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage(messageString)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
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
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }
                        } else if (messageString.equals("Out of range")) {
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
                                for (Integer item : v3HighlightActivity.this.integerV3InstrumentArrayList) {
                                    integerV3InstrumentApplyArrayList.add(item);
                                }
                                Log.i("v3HighlightActivity", "addDataInstrument: ");
                                mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, v3HighlightActivity.this.integerV3InstrumentArrayList, v3HighlightActivity.this::v3MultiClicked);
                                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
                                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                                recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager);
                                recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                            }
                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage(messageString)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

            // A failed instrument load shows the offline view. Retry does not repeat this request,
            // but addDataInstrumentChecklist can still fill this list from its own response.
            @Override
            public void onFailure(Call<v3InstrumentResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3HighlightActivity", "Failed");
            }

        });
    }

    /**
     * Loads the content-type filter list from the server, builds its adapter and layout,
     * and handles error responses by showing dialogs or redirecting the user.
     */
    private void addDataJenisKonten() {
        progressBar.setVisibility(View.VISIBLE);
        v3JenisKontenInterface jenisKontenInterface = BaseApiV3.getClient(getApplicationContext()).create(v3JenisKontenInterface.class);
        Call<v3JenisKontenResponse> call = jenisKontenInterface.getV3JenisKontenData(getAccessToken(getApplicationContext()),"application/json","application/json");
        call.enqueue(new Callback<v3JenisKontenResponse>() {
            @Override
            public void onResponse(Call<v3JenisKontenResponse> call, Response<v3JenisKontenResponse> response) {
                if (response.code() == 200) {
                    if (v3JenisKontenArrayList.size() > 0) {
                        v3JenisKontenArrayList.clear();
                    }
                    // Element 0 is "All" with id 0. An empty server list falls back to three
                    // built-in content types with ids 1 to 3.
                    v3JenisKontenArrayList.add(new v3JenisKonten(0,"All"));
                    if(!response.body().getData().isEmpty()){
                        v3JenisKontenArrayList.addAll(response.body().getData());
                    }else {
                        v3JenisKontenArrayList.add(new v3JenisKonten(1,"Online Class"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(2,"Artikel"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(3,"Video"));
                    }

                    // Same reset as for instruments: the working selection is cleared and the
                    // applied copy ends up empty.
                    if (integerV3JenisKontenArrayList.size() > 0) {
                        integerV3JenisKontenArrayList.clear();
                    }
                    integerV3JenisKontenApplyArrayList.clear();
                    for (Integer i : integerV3JenisKontenArrayList){
                        integerV3JenisKontenApplyArrayList.add(i);
                    }
                    Log.i("v3HighlightActivity", "addDataJenisKonten: ");
                    // The chip adapter receives the stored jenis konten position, the list, the
                    // working selection and the tap callback.
                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getApplicationContext(),v3JenisKontenArrayList,integerV3JenisKontenArrayList, v3HighlightActivity.this::v3MultiClicked);
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
                    flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManager);
                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    String error_message= null;
                    // The inner try catches a failed body read and the outer try catches malformed
                    // JSON. Both end in a log line with no dialog.
                    try {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            JSONObject jSubObj = new JSONObject(jObjError.getString("error"));
                            error_message = jSubObj.getString("message");
                            if (error_message.startsWith("Not Allowed")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    // In this method the session-error dialogs use the fixed
                                    // notice about a login from another place instead of the
                                    // server's text.
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences prefs = getSharedPreferences(getApplicationContext());
                                                    SharedPreferences.Editor editor = prefs.edit();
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
                            } else if (error_message.startsWith("The resource owner or authorization server denied the request")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences prefs = getSharedPreferences(getApplicationContext());
                                                    SharedPreferences.Editor editor = prefs.edit();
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
                            } else if (error_message.equals("not membership/membership is expired")) {
                                if (!isFinishing()) {
                                    if(getStatusMembership(getApplicationContext()).equals("false")){
                                        Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                        builder.setMessage(error_message);
                                        builder.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences prefs = getSharedPreferences(getApplicationContext());
                                                        SharedPreferences.Editor editor = prefs.edit();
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
                            } else if (error_message.equals("crypto/rsa: verification error")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences prefs = getSharedPreferences(getApplicationContext());
                                                    SharedPreferences.Editor editor = prefs.edit();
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
                            }else if (error_message.equals("Out of range")) {
                                if(!isFinishing()){
                                    // The "Out of range" fallback keeps the "All" entry plus the
                                    // three built-in types, unlike the instrument fallback, and
                                    // resets the selections as success does.
                                    if (v3JenisKontenArrayList.size() > 0) {
                                        v3JenisKontenArrayList.clear();
                                    }
                                    v3JenisKontenArrayList.add(new v3JenisKonten(0,"All"));
                                    v3JenisKontenArrayList.add(new v3JenisKonten(1,"Online Class"));
                                    v3JenisKontenArrayList.add(new v3JenisKonten(2,"Artikel"));
                                    v3JenisKontenArrayList.add(new v3JenisKonten(3,"Video"));

                                    if (integerV3JenisKontenArrayList.size() > 0) {
                                        integerV3JenisKontenArrayList.clear();
                                    }
                                    integerV3JenisKontenApplyArrayList.clear();
                                    for (Integer i : integerV3JenisKontenArrayList){
                                        integerV3JenisKontenApplyArrayList.add(i);
                                    }
                                    Log.i("v3HighlightActivity", "addDataJenisKonten: ");
                                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getApplicationContext(),v3JenisKontenArrayList,integerV3JenisKontenArrayList, v3HighlightActivity.this::v3MultiClicked);
                                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
                                    flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                                    recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManager);
                                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                                }
                            } else {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage(error_message);
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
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

            // A failed jenis konten load shows the offline view; addDataJenisKontenChecklist can
            // still fill this list from its own response.
            @Override
            public void onFailure(Call<v3JenisKontenResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3HighlightActivity", "Failed");
            }
        });
    }

    // Loads the "Education" tema list and handles the server's error responses.
    private void addDataTema() {
        progressBar.setVisibility(View.VISIBLE);
        v3TemaInterface apiService = BaseApiV3.getClient(getApplicationContext()).create(v3TemaInterface.class);
        // Every tema request sends "Education" and 30 as its first two arguments; the tema
        // checklist load sends the same values.
        Call<v3TemaResponse> call = apiService.getV3TemaData(
                "Education",
                30,
                getAccessToken(getApplicationContext()),
                "application/json",
                "application/json"
        );
        call.enqueue(new Callback<v3TemaResponse>() {
            @Override
            public void onResponse(Call<v3TemaResponse> call, final Response<v3TemaResponse> response) {
                if (response.code() == 200) {
                    if(v3TemaArrayList.size()>0){
                        v3TemaArrayList.clear();
                    }
                    // Tema entries take three values. The "All" entry has id 0, the label "All"
                    // and an empty third value. An empty response leaves only "All", because tema
                    // has no built-in fallback.
                    v3TemaArrayList.add(new v3Tema(0, "All", ""));
                    Log.i("v3HighlightActivity", "onResponse: "+response.body().getData());
                    if(!response.body().getData().isEmpty()){
                        v3TemaArrayList.addAll(response.body().getData());
                    }

                    // Same selection reset as the other groups: the working list is cleared and
                    // the applied list ends up empty.
                    if(integerV3TemaArrayList.size()>0){
                        integerV3TemaArrayList.clear();
                    }
                    integerV3TemaApplyArrayList.clear();
                    for (Integer iv3TemaArray : integerV3TemaArrayList) {
                        integerV3TemaApplyArrayList.add(iv3TemaArray);
                    }

                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, v3HighlightActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Tema.setLayoutManager(layoutManager);
                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                    Log.i("v3HighlightActivity", "Success"+String.valueOf(v3TemaArrayList));
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Error bodies are parsed in the same two steps as the other loads: the
                        // "error" value, then its "message".
                        JSONObject jObjErrorMessage = new JSONObject(response.errorBody().string());
                        JSONObject jObjErrorData = new JSONObject(jObjErrorMessage.getString("error"));
                        String errorMessage = jObjErrorData.getString("message");
                        if(errorMessage.startsWith("Not Allowed")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alertAction = new AlertDialog.Builder(v3HighlightActivity.this);
                                String message = "Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login";
                                alertAction.setMessage(message);
                                alertAction.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                                alertAction.show();
                            }
                        }else if (errorMessage.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alertAction = new AlertDialog.Builder(v3HighlightActivity.this);
                                String message = "Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login";
                                alertAction.setMessage(message);
                                alertAction.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                                alertAction.show();
                            }
                        }else if (errorMessage.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    AlertDialog.Builder alertAction = new AlertDialog.Builder(v3HighlightActivity.this);

                                    alertAction.setMessage(errorMessage);
                                    alertAction.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                                    alertAction.show();
                                }

                            }
                        }else if(errorMessage.equals("crypto/rsa: verification error")){
                            if (!isFinishing()) {
                                AlertDialog.Builder alertAction = new AlertDialog.Builder(v3HighlightActivity.this);
                                String message = "Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login";
                                alertAction.setMessage(message);
                                alertAction.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                                alertAction.show();
                            }
                        }else if(errorMessage.equals("Out of range")){
                            // "Out of range" empties the tema list completely, so the adapter is
                            // built with no items at all, not even "All".
                            if (!isFinishing()) {
                                if(v3TemaArrayList.size()>0){
                                    v3TemaArrayList.clear();
                                }
                                if(integerV3TemaArrayList.size()>0){
                                    integerV3TemaArrayList.clear();
                                }
                                integerV3TemaApplyArrayList.clear();
                                for (Integer iv3TemaArray : integerV3TemaArrayList) {
                                    integerV3TemaApplyArrayList.add(iv3TemaArray);
                                }

                                mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, v3HighlightActivity.this::v3MultiClicked);
                                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                                layoutManager.setFlexDirection(FlexDirection.ROW);
                                recyclerViewV3Tema.setLayoutManager(layoutManager);
                                recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                            }
                        }else {
                            if (!isFinishing()) {
                                AlertDialog.Builder alertAction = new AlertDialog.Builder(v3HighlightActivity.this);

                                alertAction.setMessage(errorMessage);
                                alertAction.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                                alertAction.show();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed tema load shows the offline view; addDataTemaChecklist can still fill this
            // list from its own response.
            @Override
            public void onFailure(Call<v3TemaResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3HighlightActivity", "Failed");
            }
        });
    }

    /**
     * One response fills two lists: the vertical instrument checklist and, again, the instrument
     * chip row, resetting the working and applied selections of both. addDataInstrument fills the
     * chip row from its own response too, so the chip row shown comes from whichever response
     * lands later.
     */
    private void addDataInstrumentChecklist() {
        progressBar.setVisibility(View.VISIBLE);
        BaseApiV3.getClient(getApplicationContext()).create(v3InstrumentInterface.class).getV3InstrumentData(getAccessToken(getApplicationContext()), "application/json", "application/json").enqueue(new Callback<v3InstrumentResponse>() {
            @Override
            public void onResponse(Call<v3InstrumentResponse> call, Response<v3InstrumentResponse> response) {
                if (response.code() == 200) {
                    if (v3InstrumentChecklistArrayList.size() > 0) {
                        v3InstrumentChecklistArrayList.clear();
                    }
                    // The checklist gets the same layout as the chip list: "All" with id 0 first,
                    // then the server items, or the two built-in entries.
                    v3InstrumentChecklistArrayList.add(new v3Instrument(0, "All"));
                    if (!response.body().getData().isEmpty()) {
                        v3InstrumentChecklistArrayList.addAll(response.body().getData());
                    } else {
                        v3InstrumentChecklistArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentChecklistArrayList.add(new v3Instrument(2, "Crypto"));
                    }

                    // The checklist selections are emptied the same way as the chip ones.
                    if (integerV3InstrumentChecklistArrayList.size() > 0) {
                        integerV3InstrumentChecklistArrayList.clear();
                    }

                    integerV3InstrumentChecklistApplyArrayList.clear();
                    for (Integer integer: integerV3InstrumentChecklistArrayList) {
                        integerV3InstrumentChecklistApplyArrayList.add(integer);
                    }

                    Log.i("v3HighlightActivity", "addDataInstrumentChecklist: ");
                    mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(
                            position_active_instrument_checklist,
                            getApplicationContext(),
                            v3InstrumentChecklistArrayList,
                            integerV3InstrumentChecklistArrayList,
                            v3HighlightActivity.this::v3MultiClicked
                    );
                    // Checklists use one vertical item per line instead of the chips' row layout.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManager);
                    // Nested scrolling is turned off for this list, and every checklist rebuild in
                    // the pop-up methods sets it the same way.
                    recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

                    // The chip row is rebuilt from this same response, using the same fallback
                    // entries as addDataInstrument.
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
                    for (Integer integer: integerV3InstrumentArrayList) {
                        integerV3InstrumentApplyArrayList.add(integer);
                    }

                    Log.i("v3HighlightActivity", "addDataInstrument: ");
                    mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument,
                            getApplicationContext(),
                            v3InstrumentArrayList,
                            integerV3InstrumentArrayList,
                            v3HighlightActivity.this::v3MultiClicked
                    );
                    FlexboxLayoutManager flexboxLayoutManager1 = new FlexboxLayoutManager(getApplicationContext());
                    flexboxLayoutManager1.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager1);
                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObjectError = new JSONObject(response.errorBody().string());
                        JSONObject jsonError = new JSONObject(jsonObjectError.getString("error"));
                        String message = jsonError.getString("message");
                        // The error handling repeats the fixed-notice session dialogs, the
                        // membership redirect and the plain message dialog used in the other
                        // loads.
                        if (message.startsWith("Not Allowed")) {
                            if(!isFinishing()) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3HighlightActivity.this);
                                alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alertDialogBuilder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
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
                        } else if (message.startsWith("The resource owner or authorization server denied the request")){
                            if(!isFinishing()) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3HighlightActivity.this);
                                alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alertDialogBuilder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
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
                            if(!isFinishing()) {
                                if(getStatusMembership(getApplicationContext()).equals("false")){
                                    Intent i = new Intent(getApplicationContext(),ContentUpgradeActivity.class);
                                    startActivity(i);
                                    finish();
                                }else{
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    alertDialogBuilder.setMessage(message);
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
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
                        } else if (message.equals("crypto/rsa: verification error")) {
                            if(!isFinishing()) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3HighlightActivity.this);
                                alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alertDialogBuilder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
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
                            // "Out of range" here rebuilds only the checklist, with "All" plus the
                            // two built-in entries; the chip row is left as it was.
                            if(!isFinishing()) {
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
                                for (Integer integer: integerV3InstrumentChecklistArrayList) {
                                    integerV3InstrumentChecklistApplyArrayList.add(integer);
                                }

                                Log.i("v3HighlightActivity", "addDataInstrumentChecklist: ");
                                mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(
                                        position_active_instrument_checklist,
                                        getApplicationContext(),
                                        v3InstrumentChecklistArrayList,
                                        integerV3InstrumentChecklistArrayList,
                                        v3HighlightActivity.this::v3MultiClicked
                                );
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManager);
                                recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                                recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);
                            }
                        } else {
                            if(!isFinishing()) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3HighlightActivity.this);
                                alertDialogBuilder.setMessage(message);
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
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed checklist load shows the offline view and leaves both of its lists
            // unchanged.
            @Override
            public void onFailure(Call<v3InstrumentResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3HighlightActivity", "Failed");
            }
        });
    }

    /**
     * Same two-list pattern as the instrument checklist load, for jenis konten. The built-in
     * fallback labels differ between the lists: "Article" in the checklist and "Artikel" in the
     * chip row, with the same ids 1 to 3.
     */
    private void addDataJenisKontenChecklist() {
        progressBar.setVisibility(View.VISIBLE);
        v3JenisKontenInterface apiService =
                BaseApiV3.getClient(getApplicationContext()).create(v3JenisKontenInterface.class);
        Call<v3JenisKontenResponse> call = apiService.getV3JenisKontenData(getAccessToken(getApplicationContext()),
                "application/json", "application/json");
        call.enqueue(new Callback<v3JenisKontenResponse>() {
            @Override
            public void onResponse(Call<v3JenisKontenResponse> call, Response<v3JenisKontenResponse> response) {
                int responseCode = response.code();
                if (responseCode == 200) {
                    if (v3JenisKontenChecklistArrayList.size() > 0) {
                        v3JenisKontenChecklistArrayList.clear();
                    }
                    v3JenisKontenChecklistArrayList.add(new v3JenisKonten(
                            0,"All"));
                    // An empty server list falls back to three built-in types after "All".
                    if (!response.body().getData().isEmpty()) {
                        v3JenisKontenChecklistArrayList.addAll(response.body().getData());
                    } else {
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(
                                1,"Online Class"));
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(
                                2,"Article"));
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(
                                3,"Video"));
                    }
                    // Both checklist selections are emptied before the adapter is built.
                    if (integerV3JenisKontenChecklistArrayList.size() > 0) {
                        integerV3JenisKontenChecklistArrayList.clear();
                    }
                    integerV3JenisKontenChecklistApplyArrayList.clear();
                    for (Integer item : integerV3JenisKontenChecklistArrayList) {
                        integerV3JenisKontenChecklistApplyArrayList.add(item);
                    }
                    Log.i("v3HighlightActivity", "addDataJenisKontenChecklist: ");
                    // The checklist adapter receives its own position field, its list, its working
                    // selection and the tap callback.
                    mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(
                            position_active_jenis_konten_checklist, getApplicationContext(),
                            v3JenisKontenChecklistArrayList,
                            integerV3JenisKontenChecklistArrayList, v3HighlightActivity.this::v3MultiClicked);
                    LinearLayoutManager mLayoutManagerV3JenisKontenChecklist =
                            new LinearLayoutManager(getApplicationContext(),
                                    LinearLayoutManager.VERTICAL, false);
                    recyclerViewV3JenisKontenChecklist.setLayoutManager(mLayoutManagerV3JenisKontenChecklist);
                    recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

                    // The chip row is rebuilt from the same response, with "Artikel" as its
                    // fallback label for id 2.
                    if (v3JenisKontenArrayList.size() > 0) {
                        v3JenisKontenArrayList.clear();
                    }
                    v3JenisKontenArrayList.add(new v3JenisKonten(
                            0,"All"));
                    if (!response.body().getData().isEmpty()) {
                        v3JenisKontenArrayList.addAll(response.body().getData());
                    } else {
                        v3JenisKontenArrayList.add(new v3JenisKonten(
                                1,"Online Class"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(
                                2,"Artikel"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(
                                3,"Video"));
                    }
                    if (integerV3JenisKontenArrayList.size() > 0) {
                        integerV3JenisKontenArrayList.clear();
                    }
                    integerV3JenisKontenApplyArrayList.clear();
                    for (Integer item : integerV3JenisKontenArrayList) {
                        integerV3JenisKontenApplyArrayList.add(item);
                    }
                    Log.i("v3HighlightActivity", "addDataJenisKonten: ");
                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,
                            getApplicationContext(),
                            v3JenisKontenArrayList,
                            integerV3JenisKontenArrayList, v3HighlightActivity.this::v3MultiClicked);
                    FlexboxLayoutManager mLayoutManagerV3JenisKonten =
                            new FlexboxLayoutManager(getApplicationContext());
                    mLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3JenisKonten.setLayoutManager(mLayoutManagerV3JenisKonten);
                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        try {
                            // The message is read in one chained step from the "error" value; the
                            // inner and outer try blocks handle read failures and JSON errors
                            // respectively.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String message = new JSONObject(jObjError.getString("error")).getString("message");
                            if (message.startsWith("Not Allowed")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK",
                                            (dialog, which) -> {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                finish();
                                                unsubscribeAll();
                                                Intent intent =
                                                        new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            });
                                    builder.show();
                                }
                            } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK",
                                            (dialog, which) -> {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                finish();
                                                unsubscribeAll();
                                                Intent intent =
                                                        new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            });
                                    builder.show();
                                }
                            } else if (message.equals("not membership/membership is expired")) {
                                if (!isFinishing()) {
                                    // A stored membership status of "false" opens the upgrade
                                    // screen; any other status shows the server's message before
                                    // logging out.
                                    if (getStatusMembership(getApplicationContext()).equals("false")) {
                                        Intent i = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                        builder.setMessage(message);
                                        builder.setPositiveButton("OK",
                                                (dialog, which) -> {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent intent =
                                                            new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                });
                                        builder.show();
                                    }
                                }
                            } else if (message.equals("crypto/rsa: verification error")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK",
                                            (dialog, which) -> {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                finish();
                                                unsubscribeAll();
                                                Intent intent =
                                                        new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            });
                                    builder.show();
                                }
                            } else if (message.equals("Out of range")) {
                                if (!isFinishing()) {
                                    // "Out of range" rebuilds only the checklist, with "All" and
                                    // the three built-in types; the chip row is not touched.
                                    if (v3JenisKontenChecklistArrayList.size() > 0) {
                                        v3JenisKontenChecklistArrayList.clear();
                                    }
                                    v3JenisKontenChecklistArrayList.add(new v3JenisKonten(
                                            0, "All"));
                                    v3JenisKontenChecklistArrayList.add(new v3JenisKonten(
                                            1, "Online Class"));
                                    v3JenisKontenChecklistArrayList.add(new v3JenisKonten(
                                            2, "Article"));
                                    v3JenisKontenChecklistArrayList.add(new v3JenisKonten(
                                            3, "Video"));
                                    if (integerV3JenisKontenChecklistArrayList.size() > 0) {
                                        integerV3JenisKontenChecklistArrayList.clear();
                                    }
                                    integerV3JenisKontenChecklistApplyArrayList.clear();
                                    for (Integer item : integerV3JenisKontenChecklistArrayList) {
                                        integerV3JenisKontenChecklistApplyArrayList.add(item);
                                    }
                                    Log.i("v3HighlightActivity", "addDataJenisKontenChecklist: ");
                                    mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(
                                            position_active_jenis_konten_checklist, getApplicationContext(),
                                            v3JenisKontenChecklistArrayList,
                                            integerV3JenisKontenChecklistArrayList, v3HighlightActivity.this::v3MultiClicked);
                                    LinearLayoutManager mLayoutManagerV3JenisKontenChecklist =
                                            new LinearLayoutManager(getApplicationContext(),
                                                    LinearLayoutManager.VERTICAL, false);
                                    recyclerViewV3JenisKontenChecklist.setLayoutManager(mLayoutManagerV3JenisKontenChecklist);
                                    recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                                    recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);
                                }
                            } else {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK",
                                            (dialog, which) -> dialog.cancel());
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

            // A failed load shows the offline view and leaves both jenis konten lists as they
            // were.
            @Override
            public void onFailure(Call<v3JenisKontenResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3HighlightActivity", "Failed");
            }
        });
    }

    /**
     * Same two-list pattern for tema, with the same fixed arguments as addDataTema and no built-in
     * fallback items.
     */
    private void addDataTemaChecklist(){
        progressBar.setVisibility(ProgressBar.VISIBLE);
        Call<v3TemaResponse> call = BaseApiV3.getClient(getApplicationContext()).create(v3TemaInterface.class).getV3TemaData("Education",30,getAccessToken(getApplicationContext()),"application/json","application/json");
        call.enqueue(new Callback<v3TemaResponse>() {
            @Override
            public void onResponse(Call<v3TemaResponse> call, Response<v3TemaResponse> response) {
                int code = response.code();
                if(code == 200){
                    if(!v3TemaChecklistArrayList.isEmpty()){
                        v3TemaChecklistArrayList.clear();
                    }
                    // An empty response leaves the checklist with only the "All" entry.
                    v3TemaChecklistArrayList.add(new v3Tema(0,"All",""));
                    if(!response.body().getData().isEmpty()){
                        v3TemaChecklistArrayList.addAll(response.body().getData());
                    }
                    // The checklist selections are reset before its adapter is built.
                    if(!integerV3TemaChecklistArrayList.isEmpty()){
                        integerV3TemaChecklistArrayList.clear();
                    }
                    integerV3TemaChecklistApplyArrayList.clear();
                    for (Integer integer : integerV3TemaChecklistArrayList){
                        integerV3TemaChecklistApplyArrayList.add(integer);
                    }
                    Log.i("v3HighlightActivity","addDataTemaChecklist: ");
                    mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist,getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3HighlightActivity.this::v3MultiClicked);
                    LinearLayoutManager womenLayoutManager = new LinearLayoutManager(v3HighlightActivity.this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerViewV3TemaChecklist.setLayoutManager(womenLayoutManager);
                    recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
                    //Populate 'v3TemaArrayList'
                    if(!v3TemaArrayList.isEmpty()){
                        // The chip row receives the same "All" entry and server items as the
                        // checklist.
                        v3TemaArrayList.clear();
                    }
                    v3TemaArrayList.add(new v3Tema(0,"All",""));
                    if(!response.body().getData().isEmpty()){
                        v3TemaArrayList.addAll(response.body().getData());
                    }
                    // The chip row's selections are reset as well, so this load clears the applied
                    // tema choice of both lists.
                    if(!integerV3TemaArrayList.isEmpty()){
                        integerV3TemaArrayList.clear();
                    }
                    integerV3TemaApplyArrayList.clear();
                    for (Integer integer : integerV3TemaArrayList){
                        integerV3TemaApplyArrayList.add(integer);
                    }
                    Log.i("v3HighlightActivity","addDataTema: ");
                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, v3HighlightActivity.this::v3MultiClicked);
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
                    flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Tema.setLayoutManager(flexboxLayoutManager);
                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                    progressBar.setVisibility(ProgressBar.GONE);
                }else{
                    progressBar.setVisibility(ProgressBar.GONE);
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject jsonObject = new JSONObject(jObjError.getString("error"));
                        String message = jsonObject.getString("message");
                        // The session-error branches show the fixed notice and log out on OK, like
                        // the other checklist loads.
                        if (message.startsWith("Not Allowed")){
                            if (!v3HighlightActivity.this.isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences preferences = getSharedPreferences(getApplicationContext());
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                v3HighlightActivity.this.finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }
                        }else if (message.startsWith("The resource owner or authorization server denied the request")){
                            if (!v3HighlightActivity.this.isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences preferences = getSharedPreferences(getApplicationContext());
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                v3HighlightActivity.this.finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }
                        }else if (message.equals("not membership/membership is expired")){
                            if (!v3HighlightActivity.this.isFinishing()){
                                // A stored membership status of "false" opens the upgrade screen;
                                // otherwise the server's message is shown and OK logs out.
                                if(getStatusMembership(getApplicationContext()).equals("false")){
                                    Intent intent = new Intent(getApplicationContext(),ContentUpgradeActivity.class);
                                    v3HighlightActivity.this.startActivity(intent);
                                    v3HighlightActivity.this.finish();
                                }else{
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences preferences = getSharedPreferences(getApplicationContext());
                                                    SharedPreferences.Editor editor = preferences.edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    v3HighlightActivity.this.finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder.show();
                                }
                            }
                        }else if (message.equals("crypto/rsa: verification error")){
                            if (!v3HighlightActivity.this.isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences preferences = getSharedPreferences(getApplicationContext());
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                v3HighlightActivity.this.finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }
                        }else if (message.equals("Out of range")){
                            if (!v3HighlightActivity.this.isFinishing()){
                                // "Out of range" leaves the checklist with only "All".
                                // addDataTema's own "Out of range" instead leaves the chip row
                                // empty.
                                if(!v3TemaChecklistArrayList.isEmpty()){
                                    v3TemaChecklistArrayList.clear();
                                }
                                v3TemaChecklistArrayList.add(new v3Tema(0,"All",""));
                                if(!integerV3TemaChecklistArrayList.isEmpty()){
                                    integerV3TemaChecklistArrayList.clear();
                                }
                                integerV3TemaChecklistApplyArrayList.clear();
                                for (Integer integer : integerV3TemaChecklistArrayList){
                                    integerV3TemaChecklistApplyArrayList.add(integer);
                                }
                                Log.i("v3HighlightActivity","addDataTemaChecklist: ");
                                mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist,getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3HighlightActivity.this::v3MultiClicked);
                                LinearLayoutManager womenLayoutManager = new LinearLayoutManager(v3HighlightActivity.this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewV3TemaChecklist.setLayoutManager(womenLayoutManager);
                                recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
                                recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
                            }
                        }else{
                            if (!v3HighlightActivity.this.isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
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

            // A failed load shows the offline view and leaves both tema lists unchanged.
            @Override
            public void onFailure(Call<v3TemaResponse> call, Throwable t) {
                progressBar.setVisibility(ProgressBar.GONE);
                layoutOffline.setVisibility(LinearLayout.VISIBLE);
                Log.i("v3HighlightActivity","Failed");
            }
        });
    }

    /**
     * Tap callback shared by all six adapters. recyclerViewClickedName names the tapped list, and
     * each branch stores the tapped id, label, selection list and position for both lists of that
     * group, then refreshes both adapters. An unrecognised name changes nothing.
     */
    @Override
    public void v3MultiClicked(View view, int position, String recyclerViewListClickedName,String recyclerViewListClickedName2, ArrayList<Integer> integerV3ArrayList, String recyclerViewClickedName) {
        if(recyclerViewClickedName.equals("Instrument")){
            // The id string goes to the working id field and the label to the working text field.
            // Neither is used by requests until an Apply method copies them.
            instrumentActive = recyclerViewListClickedName;
            instrumentActiveText = recyclerViewListClickedName2;

            Log.i("v3HighlightActivity","recyclerViewListClickedPosition: "+position);

            // From here the working field refers to the list object the adapter passed in. The
            // checklist field is set to the same object below, so both lists of the group share
            // one selection.
            integerV3InstrumentArrayList = integerV3ArrayList;
            position_active_instrument = position;
            // Both adapters of the pair must already exist, since each branch calls
            // notifyDataSetChanged on both of them.
            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();
            instrumentChecklistActive = recyclerViewListClickedName;
            instrumentChecklistActiveText = recyclerViewListClickedName2;
            integerV3InstrumentChecklistArrayList = integerV3ArrayList;
            position_active_instrument_checklist = position;
            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();

        }else if(recyclerViewClickedName.equals("JenisKonten")){
            // Same pair update for jenis konten, started from the chip row.
            jenisKontenActive = recyclerViewListClickedName;
            jenisKontenActiveText = recyclerViewListClickedName2;
            Log.i("v3HighlightActivity","recyclerViewListClickedPosition: "+position);

            integerV3JenisKontenArrayList = integerV3ArrayList;
            position_active_jenis_konten = position;
            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();
            jenisKontenChecklistActive = recyclerViewListClickedName;
            jenisKontenChecklistActiveText = recyclerViewListClickedName2;
            integerV3JenisKontenChecklistArrayList = integerV3ArrayList;
            position_active_jenis_konten_checklist = position;
            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();

        }else if(recyclerViewClickedName.equals("Tema")){
            // Same pair update for tema, started from the chip row.
            temaActive = recyclerViewListClickedName;
            temaActiveText = recyclerViewListClickedName2;
            Log.i("v3HighlightActivity","recyclerViewListClickedPosition: "+position);

            integerV3TemaArrayList = integerV3ArrayList;
            position_active_tema = position;
            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();
            temaChecklistActive = recyclerViewListClickedName;
            temaChecklistActiveText = recyclerViewListClickedName2;
            integerV3TemaChecklistArrayList = integerV3ArrayList;
            position_active_tema_checklist = position;
            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();
        }else if(recyclerViewClickedName.equals("InstrumentChecklist")){
            // The checklist branches perform the same pair update in reverse order, so a checklist
            // tap also moves the chip row's selection and position.
            instrumentChecklistActive = recyclerViewListClickedName;
            instrumentChecklistActiveText = recyclerViewListClickedName2;
            Log.i("v3HighlightActivity","recyclerViewListClickedPosition: "+position);

            integerV3InstrumentChecklistArrayList = integerV3ArrayList;
            position_active_instrument_checklist = position;
            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();
            instrumentActive = recyclerViewListClickedName;
            instrumentActiveText = recyclerViewListClickedName2;
            integerV3InstrumentArrayList = integerV3ArrayList;
            position_active_instrument = position;
            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();
        }else if(recyclerViewClickedName.equals("JenisKontenChecklist")){
            // Jenis konten checklist tap: both jenis konten lists get the same values.
            jenisKontenChecklistActive = recyclerViewListClickedName;
            jenisKontenChecklistActiveText = recyclerViewListClickedName2;
            Log.i("v3HighlightActivity","recyclerViewListClickedPosition: "+position);

            integerV3JenisKontenChecklistArrayList = integerV3ArrayList;
            position_active_jenis_konten_checklist = position;
            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();
            jenisKontenActive = recyclerViewListClickedName;
            jenisKontenActiveText = recyclerViewListClickedName2;
            integerV3JenisKontenArrayList = integerV3ArrayList;
            position_active_jenis_konten = position;
            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();

        }else if(recyclerViewClickedName.equals("TemaChecklist")){
            // Tema checklist tap: both tema lists get the same values.
            temaChecklistActive = recyclerViewListClickedName;
            temaChecklistActiveText = recyclerViewListClickedName2;
            Log.i("v3HighlightActivity","recyclerViewListClickedPosition: "+position);

            integerV3TemaChecklistArrayList = integerV3ArrayList;
            position_active_tema_checklist = position;
            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();
            temaActive = recyclerViewListClickedName;
            temaActiveText = recyclerViewListClickedName2;
            integerV3TemaArrayList = integerV3ArrayList;
            position_active_tema = position;
            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();
        }
    }

    /**
     * Discards the general pop-up's changes. The working selections are refilled from the applied
     * copies and the working labels are restored. The six adapters are rebuilt, the cards are
     * redrawn from the applied chip labels, every pop-up is hidden and the search box is
     * re-enabled. Working id strings are restored later, when dataPopUp runs on the next opening.
     */
    private void dataPopUpFree(){
        // If a tap made the chip and checklist fields share one list, the later clear of the
        // checklist field empties this list again, and the final contents come from the
        // checklist's applied copy.
        integerV3InstrumentArrayList.clear();
        for (Integer mIntegerV3InstrumentApply : integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(mIntegerV3InstrumentApply);
        }

        integerV3JenisKontenArrayList.clear();
        for (Integer mIntegerV3JenisKontenApply : integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(mIntegerV3JenisKontenApply);
        }

        integerV3TemaArrayList.clear();
        for (Integer mIntegerV3TemaApply : integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(mIntegerV3TemaApply);
        }

        integerV3InstrumentChecklistArrayList.clear();
        for (Integer mIntegerV3InstrumentChecklistApply : integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(mIntegerV3InstrumentChecklistApply);
        }

        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer mIntegerV3JenisKontenChecklistApply : integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(mIntegerV3JenisKontenChecklistApply);
        }

        integerV3TemaChecklistArrayList.clear();
        for (Integer mIntegerV3TemaChecklistApply : integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(mIntegerV3TemaChecklistApply);
        }

        // Only the labels are restored here; the id strings are restored by dataPopUp.
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        //Recycle view Instrument
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        // Adapters are rebuilt rather than notified, so each new adapter gets the restored
        // selection list and the stored position.
        FlexboxLayoutManager managerInstrument = new FlexboxLayoutManager(getApplicationContext());
        managerInstrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(managerInstrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        //Recycle view Jenis Konten
        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager managerJenisKonten = new FlexboxLayoutManager(getApplicationContext());
        managerJenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(managerJenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        //Recycle view Tema
        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager managerTema = new FlexboxLayoutManager(getApplicationContext());
        managerTema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(managerTema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        //Recycle view Instrument Checklist
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        // The checklist adapter above receives the chip position, which v3MultiClicked keeps equal
        // to the checklist position.
        LinearLayoutManager managerInstrumentChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(managerInstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        //Recycle view Jenis Konten Checklist
        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager managerJenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(managerJenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        //Recycle view Tema Checklist
        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager managerTemaChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(managerTemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        //cek text active instrument
        if (instrumentActiveTextApply.equals("") || instrumentActiveTextApply.equals("All")) {
            // Example: an applied label of "Crypto" shows "Crypto" with the selected border and
            // color, while "" or "All" shows "Instrument" with the unselected style.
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

        //cek text active jenis konten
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

        //cek text active tema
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

        // Hides all four pop-ups, whichever one was open.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        // The search box was disabled when the pop-up opened; it is re-enabled only here and in
        // the other Free and Apply methods.
        txtSearchActive.setEnabled(true);
    }

    /**
     * Discards checklist changes the same way as dataPopUpFree: it restores the selections and
     * labels, rebuilds all six adapters and hides every pop-up. The card labels are not redrawn
     * here.
     */
    private void dataChecklistPopUpFree(){
        integerV3InstrumentArrayList.clear();
        for (Integer mIntegerV3InstrumentApply : integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(mIntegerV3InstrumentApply);
        }

        integerV3JenisKontenArrayList.clear();
        for (Integer mIntegerV3JenisKontenApply : integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(mIntegerV3JenisKontenApply);
        }

        integerV3TemaArrayList.clear();
        for (Integer mIntegerV3TemaApply : integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(mIntegerV3TemaApply);
        }

        integerV3InstrumentChecklistArrayList.clear();
        for (Integer mIntegerV3InstrumentChecklistApply : integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(mIntegerV3InstrumentChecklistApply);
        }

        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer mIntegerV3JenisKontenChecklistApply : integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(mIntegerV3JenisKontenChecklistApply);
        }

        integerV3TemaChecklistArrayList.clear();
        for (Integer mIntegerV3TemaChecklistApply : integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(mIntegerV3TemaChecklistApply);
        }

        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        //Recycle view Instrument
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager managerInstrument = new FlexboxLayoutManager(getApplicationContext());
        managerInstrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(managerInstrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        //Recycle view Jenis Konten
        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager managerJenisKonten = new FlexboxLayoutManager(getApplicationContext());
        managerJenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(managerJenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        //Recycle view Tema
        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager managerTema = new FlexboxLayoutManager(getApplicationContext());
        managerTema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(managerTema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        //Recycle view Instrument Checklist
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager managerInstrumentChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(managerInstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        //Recycle view Jenis Konten Checklist
        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager managerJenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(managerJenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        //Recycle view Tema Checklist
        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager managerTemaChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(managerTemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // Every pop-up is hidden, not only the checklist that was open.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        txtSearchActive.setEnabled(true);
    }

    /**
     * Commits the working state of every group: selections, labels and ids. It then rebuilds the
     * adapters, draws the cards from the chip labels and closes the pop-ups. The caller reloads
     * page 1 next, using the ids committed here.
     */
    private void dataPopUpApply(){
        // Copies are element by element, so later taps that change the working lists leave these
        // applied lists untouched. Example: working [3] becomes applied [3]; a later tap replacing
        // the working list does not alter it.
        integerV3InstrumentApplyArrayList.clear();
        for (Integer value : integerV3InstrumentArrayList){integerV3InstrumentApplyArrayList.add(value);}
        integerV3JenisKontenApplyArrayList.clear();
        for (Integer value : integerV3JenisKontenArrayList){integerV3JenisKontenApplyArrayList.add(value);}
        integerV3TemaApplyArrayList.clear();
        for (Integer value : integerV3TemaArrayList){integerV3TemaApplyArrayList.add(value);}
        integerV3InstrumentChecklistApplyArrayList.clear();
        for (Integer value : integerV3InstrumentChecklistArrayList){integerV3InstrumentChecklistApplyArrayList.add(value);}
        integerV3JenisKontenChecklistApplyArrayList.clear();
        for (Integer value : integerV3JenisKontenChecklistArrayList){integerV3JenisKontenChecklistApplyArrayList.add(value);}
        integerV3TemaChecklistApplyArrayList.clear();
        for (Integer value : integerV3TemaChecklistArrayList){integerV3TemaChecklistApplyArrayList.add(value);}

        instrumentActiveTextApply = instrumentActiveText;
        jenisKontenActiveTextApply = jenisKontenActiveText;
        temaActiveTextApply = temaActiveText;
        instrumentChecklistActiveTextApply = instrumentChecklistActiveText;
        jenisKontenChecklistActiveTextApply = jenisKontenChecklistActiveText;
        temaChecklistActiveTextApply = temaChecklistActiveText;

        // These ids are what the caller passes to addDataHighlight right after this method
        // returns.
        instrumentActiveApply = instrumentActive;
        jenisKontenActiveApply = jenisKontenActive;
        temaActiveApply = temaActive;
        instrumentChecklistActiveApply = instrumentChecklistActive;
        jenisKontenChecklistActiveApply = jenisKontenChecklistActive;
        temaChecklistActiveApply = temaChecklistActive;

        // Adapters are rebuilt with the committed working lists and stored positions.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3JenisKonten = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Tema = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3InstrumentChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerV3InstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3TemaChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // The cards use the chip labels. Example: "Video" is shown as the label with the selected
        // style, while "All" falls back to "Jenis Konten" or the group's default name with the
        // unselected style.
        if (!instrumentActiveTextApply.equals("") && !instrumentActiveTextApply.equals("All")){
            txtInstrument.setText(instrumentActiveTextApply);
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        }else{
            txtInstrument.setText("Instrument");
            txtInstrument.setTextColor(Color.parseColor("#777777"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            imgInstrument.setColorFilter(Color.parseColor("#777777"));
        }

        if (!jenisKontenActiveTextApply.equals("") && !jenisKontenActiveTextApply.equals("All")){
            txtJenisKonten.setText(jenisKontenActiveTextApply);
            txtJenisKonten.setTextColor(Color.parseColor("#0074C9"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_selected);
            imgJenisKonten.setColorFilter(Color.parseColor("#0074C9"));
        }else{
            txtJenisKonten.setText("Jenis Konten");
            txtJenisKonten.setTextColor(Color.parseColor("#777777"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
            imgJenisKonten.setColorFilter(Color.parseColor("#777777"));
        }

        if (!temaActiveTextApply.equals("") && !temaActiveTextApply.equals("All")){
            txtTema.setText(temaActiveTextApply);
            txtTema.setTextColor(Color.parseColor("#0074C9"));
            layoutTema.setBackgroundResource(R.drawable.card_border_selected);
            imgTema.setColorFilter(Color.parseColor("#0074C9"));
        }else{
            txtTema.setText("Tema");
            txtTema.setTextColor(Color.parseColor("#777777"));
            layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            imgTema.setColorFilter(Color.parseColor("#777777"));
        }

        // Closing every pop-up also stops the list's touch interception.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        txtSearchActive.setEnabled(true);
    }

    /**
     * Same commit as dataPopUpApply. The only difference is that the cards are drawn from the
     * checklist labels, which hold the same values as the chip labels after any tap.
     */
    private void dataChecklistPopUpApply(){
        integerV3InstrumentApplyArrayList.clear();
        for (Integer value : integerV3InstrumentArrayList){integerV3InstrumentApplyArrayList.add(value);}
        integerV3JenisKontenApplyArrayList.clear();
        for (Integer value : integerV3JenisKontenArrayList){integerV3JenisKontenApplyArrayList.add(value);}
        integerV3TemaApplyArrayList.clear();
        for (Integer value : integerV3TemaArrayList){integerV3TemaApplyArrayList.add(value);}
        integerV3InstrumentChecklistApplyArrayList.clear();
        for (Integer value : integerV3InstrumentChecklistArrayList){integerV3InstrumentChecklistApplyArrayList.add(value);}
        integerV3JenisKontenChecklistApplyArrayList.clear();
        for (Integer value : integerV3JenisKontenChecklistArrayList){integerV3JenisKontenChecklistApplyArrayList.add(value);}
        integerV3TemaChecklistApplyArrayList.clear();
        for (Integer value : integerV3TemaChecklistArrayList){integerV3TemaChecklistApplyArrayList.add(value);}

        instrumentActiveTextApply = instrumentActiveText;
        jenisKontenActiveTextApply = jenisKontenActiveText;
        temaActiveTextApply = temaActiveText;
        instrumentChecklistActiveTextApply = instrumentChecklistActiveText;
        jenisKontenChecklistActiveTextApply = jenisKontenChecklistActiveText;
        temaChecklistActiveTextApply = temaChecklistActiveText;

        // Committed ids. The request after this uses the chip fields, which equal the checklist
        // fields.
        instrumentActiveApply = instrumentActive;
        jenisKontenActiveApply = jenisKontenActive;
        temaActiveApply = temaActive;
        instrumentChecklistActiveApply = instrumentChecklistActive;
        jenisKontenChecklistActiveApply = jenisKontenChecklistActive;
        temaChecklistActiveApply = temaChecklistActive;

        // All six adapters are rebuilt, not only the open checklist's.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3JenisKonten = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Tema = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3InstrumentChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerV3InstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3TemaChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // Example: an applied checklist label of "Saham" shows "Saham" on the instrument card with
        // the selected style; "" or "All" shows "Instrument" with the unselected style.
        if (!instrumentChecklistActiveTextApply.equals("") && !instrumentChecklistActiveTextApply.equals("All")){
            txtInstrument.setText(instrumentChecklistActiveTextApply);
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        }else{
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
        }else{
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
        }else{
            txtTema.setText("Tema");
            txtTema.setTextColor(Color.parseColor("#777777"));
            layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            imgTema.setColorFilter(Color.parseColor("#777777"));
        }

        // Hides every pop-up before the caller reloads page 1.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        txtSearchActive.setEnabled(true);
    }

    // Restores the applied selections and rebuilds all filter lists
    private void dataPopUp() {
        // Runs each time a pop-up opens. Unlike the Free methods, it also restores the working id
        // strings, and it changes neither the cards nor the pop-up visibility, which the caller
        // sets afterwards.
        integerV3InstrumentArrayList.clear();
        for (Integer i: integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(i);
        }
        integerV3JenisKontenArrayList.clear();
        for (Integer i: integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(i);
        }
        integerV3TemaArrayList.clear();
        for (Integer i: integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(i);
        }

        // When a tap has made this field and the chip field share one list, this clear also
        // empties the chip list refilled above. Both end up holding the checklist's applied copy,
        // which each Apply method commits together with the chip copy.
        integerV3InstrumentChecklistArrayList.clear();
        for (Integer i: integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(i);
        }
        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer i: integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(i);
        }
        integerV3TemaChecklistArrayList.clear();
        for (Integer i: integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(i);
        }

        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        // Restoring the ids drops any tap that was never applied, so it cannot reach the next
        // request through an Apply.
        instrumentActive = instrumentActiveApply;
        jenisKontenActive = jenisKontenActiveApply ;
        temaActive = temaActiveApply;
        instrumentChecklistActive = instrumentChecklistActiveApply;
        jenisKontenChecklistActive = jenisKontenChecklistActiveApply;
        temaChecklistActive = temaChecklistActiveApply;

        // INSTRUMENT
        mAdapterV3Instrument =  new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        // The chip adapters are rebuilt with the restored selections before the caller shows a
        // pop-up.
        FlexboxLayoutManager mLayoutManagerV3Instrument = new FlexboxLayoutManager(getApplicationContext());
        mLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(mLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        // JENIS KONTEN
        mAdapterV3JenisKonten =  new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager mLayoutManagerV3JenisKonten = new FlexboxLayoutManager(getApplicationContext());
        mLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(mLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        // TEMA
        mAdapterV3Tema =  new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager mLayoutManagerV3Tema = new FlexboxLayoutManager(getApplicationContext());
        mLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(mLayoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        // INSTRUMENT CHECKLIST
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        // The checklist adapters are rebuilt the same way, with vertical layouts and nested
        // scrolling off.
        RecyclerView.LayoutManager mLayoutManagerV3InstrumentChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(mLayoutManagerV3InstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        // JENIS KONTEN CHECKLIST
        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        RecyclerView.LayoutManager mLayoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(mLayoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        // TEMA CHECKLIST
        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        RecyclerView.LayoutManager mLayoutManagerV3TemaChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(mLayoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
    }

}
