/*
 * Shows a paged, searchable list of live events that three filters narrow: Instrument, Jenis
 * Konten and Tema. Each filter appears as a chip row in a filter panel and as a checklist in its
 * own panel. onCreate binds views and listeners, then starts seven asynchronous requests: six fill
 * the filter lists and the seventh loads page 1 of events. Filter state has a working copy, which
 * v3MultiClicked changes, and an Apply copy, which is sent to the server. dataPopUp and the Free
 * methods copy Apply into working, and the Apply methods copy the other way before page 1 reloads.
 * A scroll listener then requests pages one at a time until it reaches the server's last page.
 */
package id.zalvobex.app;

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
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3InstrumentInterface;
import id.zalvobex.app.rest.interfaces.v3JenisKontenInterface;
import id.zalvobex.app.rest.interfaces.v3LiveEventInterface;
import id.zalvobex.app.rest.interfaces.v3TemaInterface;
import id.zalvobex.app.rest.responses.v3InstrumentResponse;
import id.zalvobex.app.rest.responses.v3JenisKontenResponse;
import id.zalvobex.app.rest.responses.v3LiveEventResponse;
import id.zalvobex.app.rest.responses.v3TemaResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the v3MultiClickListener for all six filter adapters. Each adapter is built with either
 * this activity or a reference to v3MultiClicked, so every tap on a filter item ends in
 * v3MultiClicked. Errors from all seven request types are handled inline in their callbacks by the
 * same set of message checks, and none is handled centrally.
 */
public class v3LiveEventActivity extends BaseActivity implements v3MultiClickListener {
    private final static String TAG = "v3LiveEventActivity";

    /**
     * layoutNormal and layoutSearchActive swap places when search mode is entered or left. The
     * onFailure of each request type shows layoutOffline. In this class only the retry button and
     * pull-to-refresh hide it again, so after a failed filter load it stays visible until one of
     * those runs.
     */
    private LinearLayout layoutBackArrow, layoutOffline, layoutNormal;
    private ImageView toolbarBackArrow;
    private TextView toolbarTitle;
    private ProgressBar progressBar;
    /**
     * The search box. Besides submitting searches, its current text is read as the keyword by
     * Apply, retry, pull-to-refresh and the empty-box close. It is disabled while a filter panel
     * is open and enabled again when the panel closes through Apply or Free.
     */
    private EditText txtSearchActive;
    private LinearLayout btnRetry;

    // Semua Live Event
    private RecyclerView recyclerViewV3LiveEvent;
    /**
     * A new adapter replaces this one after each successful page-1 response and after an Out of
     * range error. Later pages add to v3LiveEventArrayList and call notifyDataSetChanged on
     * whichever adapter is current, so this must not be null by the time a later page arrives.
     */
    private v3LiveEventSemuaAdapter mAdapterV3LiveEvent;

    // Search
    private LinearLayout navigationSearch, navigationSearchActive, layoutSearchActive, navigationFilter;

    // Filter
    private LinearLayout layoutFilterPopUp, layoutFilterPopUpContent, layoutFilterPopUpFree, layoutFilterPopUpApply,layoutInstrumentChecklistPopUp, layoutInstrumentChecklistPopUpContent, layoutInstrumentChecklistPopUpFree, layoutInstrumentChecklistPopUpApply, layoutJenisKontenChecklistPopUp, layoutJenisKontenChecklistPopUpContent, layoutJenisKontenChecklistPopUpFree, layoutJenisKontenChecklistPopUpApply, layoutTemaChecklistPopUp, layoutTemaChecklistPopUpContent, layoutTemaChecklistPopUpFree, layoutTemaChecklistPopUpApply;
    /**
     * Tapping a card opens that filter's checklist panel. After Apply or Free, each card shows
     * either the applied item text with selected styling or its default label with unselected
     * styling.
     */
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
     * The one list object that every event adapter wraps. Page 1 clears and refills it, and later
     * pages append to it. Because later pages only notify the adapter, the adapter and this list
     * must stay the same object from page 1 through its following pages.
     */
    private ArrayList<v3LiveEvent> v3LiveEventArrayList = new ArrayList<>();
    /**
     * Items for the chip rows in the filter panel. On a 200 response the loaders put an "All"
     * entry with id 0 at index 0, then the server's items or built-in defaults. The Tema list has
     * no defaults, so it can hold "All" alone.
     */
    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();
    /**
     * Items for the three checklist panels. The Checklist loaders fill them from the same
     * endpoints as the chip rows and rebuild the chip lists from the same response as well.
     */
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();

    /**
     * Working integer lists. Each is handed to its adapter when the adapter is built and is
     * replaced by the list the adapter passes back in v3MultiClicked. While a panel is open they
     * hold what the user has tapped, which can differ from the applied copies until Apply runs.
     */
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();

    /**
     * Applied copies of the working integer lists. Only the Apply methods write them, by copying,
     * and the loaders, by emptying them. dataPopUp and the Free methods copy them back into the
     * working lists, so an unapplied tap is undone the next time a panel opens or closes without
     * Apply.
     */
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    /**
     * Holds 0 when onCreate runs, so onCreate takes its For You branch. The Integer fields below
     * also take 0 from it as their starting value.
     */
    private Integer search_active = 0;
    /**
     * True while search mode is on. The search button sets it, and tapping the search-active
     * button with an empty box clears it. Enter submits a search only while it is true, and every
     * reload path uses it to choose between the search heading and "For You".
     */
    private Boolean search_page = false;

    /**
     * keywordLast is the keyword the current page 1 was loaded with and is reused for the pages
     * after it. The other strings are working filter ids from v3MultiClicked, which dataPopUp
     * resets to their Apply values.
     */
    private String keywordLast = "", instrumentActive = "", jenisKontenActive = "", temaActive = "", instrumentChecklistActive = "", jenisKontenChecklistActive = "", temaChecklistActive = "";
    /**
     * Applied filter ids. Only instrumentActiveApply, jenisKontenActiveApply and temaActiveApply
     * are passed to the server. v3MultiClicked writes the same ids to a filter's chip field and
     * checklist field, and dataPopUp and the Apply methods copy both, so each checklist value
     * matches its chip value.
     */
    private String instrumentActiveApply = "", jenisKontenActiveApply = "", temaActiveApply = "", instrumentChecklistActiveApply = "", jenisKontenChecklistActiveApply = "", temaChecklistActiveApply = "";
    /**
     * Working display texts of the tapped items. The Apply methods copy them into the TextApply
     * fields below, and those decide what the three cards show.
     */
    private String instrumentActiveText = "", jenisKontenActiveText = "", temaActiveText = "", instrumentChecklistActiveText = "", jenisKontenChecklistActiveText = "", temaChecklistActiveText = "";
    private String instrumentActiveTextApply = "", jenisKontenActiveTextApply = "", temaActiveTextApply = "", instrumentChecklistActiveTextApply = "", jenisKontenChecklistActiveTextApply = "", temaChecklistActiveTextApply = "";
    /**
     * Selected positions passed to the adapters when they are built, plus the flags that make each
     * panel's layout listener resize its Free area once per opening. All of them start at 0.
     */
    private Integer position_active_instrument = search_active, position_active_jenis_konten = search_active, position_active_tema = search_active, position_active_instrument_checklist = search_active, position_active_jenis_konten_checklist = search_active, position_active_tema_checklist = search_active, checkInstrumentChecklistPopUp = search_active, checkJenisKontenChecklistPopUp = search_active, checkTemaChecklistPopUp = search_active, checkFilterPopUp = search_active;
    /**
     * last_page is the total page count reported by the last response and current_page the page
     * number it reported. Both return to 0 whenever page 1 is requested. The scroll listener
     * recomputes next_page before each use.
     */
    private Integer last_page = search_active, current_page = search_active, next_page = search_active;
    /**
     * Set in two places. It is set before a request when the page asked for equals last_page, and
     * again when a response reports its current page equal to the total page count.
     */
    private Boolean stop_call_next_page = false;
    /**
     * Highest page already requested. current_page changes only when a response arrives, so this
     * keeps repeated scroll events from asking for the same page twice. Example: with page 1
     * loaded, the first scroll near the end asks for page 2 and raises this to 2. Later events
     * compute 2 again and are skipped until page 2 arrives and current_page becomes 2.
     */
    private Integer last_call_page = 1;

    /**
     * Binds the views, sets the starting search layout and registers every listener: search, panel
     * opening, Free, Apply, retry, refresh, paging and back. Only then does it start the seven
     * loads, so the listeners exist before any response can touch the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before the findViewById calls below, because those look up ids
        // in this layout and return null without it.
        setContentView(R.layout.activity_v3_live_event);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);

        progressBar = findViewById(R.id.progress_bar);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        txtLiveEvent = findViewById(R.id.txt_live_event);
        recyclerViewV3LiveEvent = findViewById(R.id.rv_live_event);

        layoutNormal = findViewById(R.id.layout_normal);
        navigationSearch = findViewById(R.id.navigation_search);
        navigationFilter = findViewById(R.id.navigation_filter);
        layoutSearchActive = findViewById(R.id.layout_search_active);
        txtSearchActive = findViewById(R.id.txt_search_active);
        navigationSearchActive = findViewById(R.id.navigation_search_active);

        // Each of the four panels has a root view, a Free area, a content area and an Apply
        // button. The root and content heights are measured when the panel opens and decide how
        // tall the Free area becomes.
        layoutFilterPopUp = findViewById(R.id.layout_filter_pop_up);
        layoutFilterPopUpFree = findViewById(R.id.layout_filter_pop_up_free);
        layoutFilterPopUpContent = findViewById(R.id.layout_filter_pop_up_content);
        layoutFilterPopUpApply = findViewById(R.id.layout_filter_pop_up_apply);

        layoutInstrumentChecklistPopUp = findViewById(R.id.layout_instrument_checklist_pop_up);
        layoutInstrumentChecklistPopUpFree = findViewById(R.id.layout_instrument_checklist_pop_up_free);
        layoutInstrumentChecklistPopUpContent = findViewById(R.id.layout_instrument_checklist_pop_up_content);
        layoutInstrumentChecklistPopUpApply = findViewById(R.id.layout_instrument_checklist_pop_up_apply);

        layoutJenisKontenChecklistPopUp = findViewById(R.id.layout_jenis_konten_checklist_pop_up);
        layoutJenisKontenChecklistPopUpFree = findViewById(R.id.layout_jenis_konten_checklist_pop_up_free);
        layoutJenisKontenChecklistPopUpContent = findViewById(R.id.layout_jenis_konten_checklist_pop_up_content);
        layoutJenisKontenChecklistPopUpApply = findViewById(R.id.layout_jenis_konten_checklist_pop_up_apply);

        layoutTemaChecklistPopUp = findViewById(R.id.layout_tema_checklist_pop_up);
        layoutTemaChecklistPopUpFree = findViewById(R.id.layout_tema_checklist_pop_up_free);
        layoutTemaChecklistPopUpContent = findViewById(R.id.layout_tema_checklist_pop_up_content);
        layoutTemaChecklistPopUpApply = findViewById(R.id.layout_tema_checklist_pop_up_apply);

        cardInstrument = findViewById(R.id.card_instrument);
        cardJenisKonten = findViewById(R.id.card_jenis_konten);
        cardTema = findViewById(R.id.card_tema);

        layoutInstrument = findViewById(R.id.layout_instrument);
        layoutJenisKonten = findViewById(R.id.layout_jenis_konten);
        layoutTema = findViewById(R.id.layout_tema);

        txtInstrument = findViewById(R.id.txt_instrument);
        txtJenisKonten = findViewById(R.id.txt_jenis_konten);
        txtTema = findViewById(R.id.txt_tema);

        imgInstrument = findViewById(R.id.img_instrument);
        imgJenisKonten = findViewById(R.id.img_jenis_konten);
        imgTema = findViewById(R.id.img_tema);

        recyclerViewV3Instrument = findViewById(R.id.rv_instrument);
        recyclerViewV3JenisKonten = findViewById(R.id.rv_jenis_konten);
        recyclerViewV3Tema = findViewById(R.id.rv_tema);

        recyclerViewV3InstrumentChecklist = findViewById(R.id.rv_instrument_checklist);
        recyclerViewV3JenisKontenChecklist = findViewById(R.id.rv_jenis_konten_checklist);
        recyclerViewV3TemaChecklist = findViewById(R.id.rv_tema_checklist);


        toolbarTitle.setText(getResources().getString(R.string.navigation_live_event));

        // search_active is 0 here, so the activity opens in the For You layout with an empty box
        // and an empty keyword. The else branch only swaps the layout and heading and does not
        // load anything.
        if (search_active == 0) {
            txtLiveEvent.setText("For You");
            layoutNormal.setVisibility(View.VISIBLE);
            layoutSearchActive.setVisibility(View.GONE);
            txtSearchActive.setText("");
            keywordLast = "";
        } else {
            txtLiveEvent.setText("Hasil Pencarian");
            layoutNormal.setVisibility(View.GONE);
            layoutSearchActive.setVisibility(View.VISIBLE);
        }

        // Submits a search when Enter is pressed in the box. Only the ACTION_DOWN of Enter is
        // handled, and it is consumed by returning true even outside search mode. Its ACTION_UP
        // and every other key return false and go on to the box's normal handling.
        txtSearchActive.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (search_page) {
                        // The box text becomes the keyword here and is also passed to
                        // addDataLiveEvent, which stores it again as keywordLast for page 1.
                        keywordLast = txtSearchActive.getText().toString();

                        // Resets paging before the request. addDataLiveEvent resets the same
                        // fields again for page 1, except the next_page field, which only these
                        // listeners set to 0.
                        last_page = 0;
                        current_page = 0;
                        next_page = 0;
                        stop_call_next_page = false;
                        last_call_page = 1;

                        // Hides the keyboard using the window token of the root view, so the
                        // submitted results are not covered.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                        // search_page is true inside this branch, so both of the heading
                        // assignments that follow leave the search heading in place.
                        txtLiveEvent.setText("Hasil Pencarian");

                        if (search_page) {
                            txtLiveEvent.setText("Hasil Pencarian");
                        } else {
                            txtLiveEvent.setText("For You");
                        }

                        // Loads page 1 with the submitted keyword and the applied chip-row
                        // filters. The working filter choices are not used until an Apply button
                        // copies them.
                        addDataLiveEvent(1, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                    }

                    return true;
                }
                return false;
            }
        });

        // Enters search mode: shows the search bar, clears any earlier keyword and opens the
        // keyboard. Nothing is fetched here, so the list keeps its current results until a search
        // is submitted.
        navigationSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutNormal.setVisibility(View.GONE);
                layoutSearchActive.setVisibility(View.VISIBLE);
                txtSearchActive.setText("");
                keywordLast = "";
                search_page = true;
                txtSearchActive.requestFocus();

                // requestFocus is called a second time, and its return value decides whether the
                // keyboard is opened. SHOW_FORCED asks the input method to stay open until it is
                // explicitly hidden.
                if (txtSearchActive.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        // Works as a close button when the box is empty and as a submit button when it holds text.
        navigationSearchActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty box: leave search mode, hide the keyboard and reload page 1 with no
                // keyword, still under the applied filters. The heading goes back to "For You"
                // because search_page was just set to false.
                if (txtSearchActive.getText().toString().equals("")) {
                    layoutNormal.setVisibility(View.VISIBLE);
                    layoutSearchActive.setVisibility(View.GONE);
                    txtSearchActive.setText("");
                    keywordLast = "";
                    search_page = false;

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                    if (search_page) {
                        txtLiveEvent.setText("Hasil Pencarian");
                    } else {
                        txtLiveEvent.setText("For You");
                    }

                    // The box was cleared just above, so the keyword is empty. addDataLiveEvent
                    // stores "" as keywordLast and sends null to the server.
                    addDataLiveEvent(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                } else {
                    // Box has text: the same steps as Enter, except that search_page does not have
                    // to be true.
                    keywordLast = txtSearchActive.getText().toString();

                    last_page = 0;
                    current_page = 0;
                    next_page = 0;
                    stop_call_next_page = false;
                    last_call_page = 1;

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                    txtLiveEvent.setText("Hasil Pencarian");

                    if (search_page) {
                        txtLiveEvent.setText("Hasil Pencarian");
                    } else {
                        txtLiveEvent.setText("For You");
                    }

                    addDataLiveEvent(1, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                }
            }
        });


        // While any filter panel is visible, every touch on the event list is intercepted.
        // SimpleOnItemTouchListener does nothing with an intercepted touch, so the list neither
        // scrolls nor passes taps to its items behind the panel. When all four panels are hidden,
        // touches reach the list again.
        recyclerViewV3LiveEvent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return layoutFilterPopUp.getVisibility() == View.VISIBLE || layoutInstrumentChecklistPopUp.getVisibility() == View.VISIBLE || layoutJenisKontenChecklistPopUp.getVisibility() == View.VISIBLE || layoutTemaChecklistPopUp.getVisibility() == View.VISIBLE;
            }
        });


        // The Free area is the part of a panel outside its content, sized by the layout listeners
        // registered when the panel opens. Tapping it closes the panel and discards any choices
        // made since the last Apply.
        layoutFilterPopUpFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataPopUpFree();
            }
        });

        // All three checklist Free areas run the same dataChecklistPopUpFree, which restores all
        // three filters, not only the one whose panel was open.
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




        // Apply in the filter panel first commits the working choices, so the Apply ids are
        // current before the request reads them, and then reloads page 1. The keyword is taken
        // from the box text, so text typed but not submitted becomes the keyword.
        layoutFilterPopUpApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before addDataLiveEvent, because that call reads instrumentActiveApply,
                // jenisKontenActiveApply and temaActiveApply, which this method sets.
                dataPopUpApply();

                if (search_page) {
                    txtLiveEvent.setText("Hasil Pencarian");
                } else {
                    txtLiveEvent.setText("For You");
                }

                addDataLiveEvent(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        // Apply in a checklist panel. dataChecklistPopUpApply commits all three filters, not only
        // the one shown, and labels the cards from the checklist texts. The reload then follows
        // the same path as the filter panel's Apply.
        layoutInstrumentChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataChecklistPopUpApply();

                if (search_page) {
                    txtLiveEvent.setText("Hasil Pencarian");
                } else {
                    txtLiveEvent.setText("For You");
                }

                addDataLiveEvent(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        layoutJenisKontenChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataChecklistPopUpApply();

                if (search_page) {
                    txtLiveEvent.setText("Hasil Pencarian");
                } else {
                    txtLiveEvent.setText("For You");
                }

                addDataLiveEvent(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        layoutTemaChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataChecklistPopUpApply();

                if (search_page) {
                    txtLiveEvent.setText("Hasil Pencarian");
                } else {
                    txtLiveEvent.setText("For You");
                }

                addDataLiveEvent(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });




        // Opens the filter panel. The keyboard is hidden and the box disabled first. dataPopUp
        // then resets the working choices to the applied ones, so taps discarded on an earlier
        // opening do not reappear.
        navigationFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                txtSearchActive.setEnabled(false);

                dataPopUp();

                // Only one panel is shown at a time. The other three are hidden so that their Free
                // areas and Apply buttons cannot receive taps.
                layoutFilterPopUp.setVisibility(View.VISIBLE);
                layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                layoutTemaChecklistPopUp.setVisibility(View.GONE);


                // Setting the flag back to 0 lets the sizing step below run once for this opening.
                checkFilterPopUp = 0;
                // A global layout listener is added on each opening, and listeners from earlier
                // openings stay registered. The shared flag lets only the first one that runs
                // after this opening resize the Free area, and every other one then finds the flag
                // set and does nothing.
                layoutFilterPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (checkFilterPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutFilterPopUpFree.getLayoutParams();
                            // Free height is the panel height minus the content height, so the
                            // Free area fills the rest of the panel. Example: an 1800 px panel
                            // with 1100 px of content gives a 700 px Free area. This is measured
                            // after layout because both heights are 0 before the panel is
                            // measured.
                            params.height = layoutFilterPopUp.getMeasuredHeight() - layoutFilterPopUpContent.getMeasuredHeight();
                            layoutFilterPopUpFree.setLayoutParams(params);
                            layoutFilterPopUpFree.requestLayout();

                            // Marking the flag prevents requestLayout, which triggers another
                            // layout pass, from starting the resize again.
                            checkFilterPopUp = 1;
                        }
                    }
                });
            }
        });

        // Opens the Instrument checklist panel with the same keyboard, disable, reset and one-time
        // sizing steps as the filter panel, but using its own panel views and flag.
        cardInstrument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                txtSearchActive.setEnabled(false);

                dataPopUp();

                layoutFilterPopUp.setVisibility(View.GONE);
                layoutInstrumentChecklistPopUp.setVisibility(View.VISIBLE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                layoutTemaChecklistPopUp.setVisibility(View.GONE);

                // This flag belongs to the Instrument checklist panel alone, so opening another
                // panel never affects its one-time sizing.
                checkInstrumentChecklistPopUp = 0;
                layoutInstrumentChecklistPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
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

        // Jenis Konten card: the same opening steps, using the Jenis Konten checklist panel and
        // its flag.
        cardJenisKonten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
                            params.height = layoutJenisKontenChecklistPopUp.getMeasuredHeight() - layoutJenisKontenChecklistPopUpContent.getMeasuredHeight();
                            layoutJenisKontenChecklistPopUpFree.setLayoutParams(params);
                            layoutJenisKontenChecklistPopUpFree.requestLayout();

                            checkJenisKontenChecklistPopUp = 1;
                        }
                    }
                });
            }
        });

        // Tema card: the same opening steps, using the Tema checklist panel and its flag.
        cardTema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
                            params.height = layoutTemaChecklistPopUp.getMeasuredHeight() - layoutTemaChecklistPopUpContent.getMeasuredHeight();
                            layoutTemaChecklistPopUpFree.setLayoutParams(params);
                            layoutTemaChecklistPopUpFree.requestLayout();

                            checkTemaChecklistPopUp = 1;
                        }
                    }
                });
            }
        });




        // Retry after a network failure hides the offline view, resets paging and reloads page 1
        // of events. No filter list is requested again, so a filter list whose load failed stays
        // as it was.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutOffline.setVisibility(View.GONE);

                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;

                if (search_page) {
                    txtLiveEvent.setText("Hasil Pencarian");
                } else {
                    txtLiveEvent.setText("For You");
                }

                // Uses the box text rather than keywordLast, so whatever is in the box becomes the
                // keyword of the reloaded list.
                addDataLiveEvent(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });


        // Pull-to-refresh follows the same reset-and-reload path as retry, with the box text as
        // keyword and the applied filters.
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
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
                    txtLiveEvent.setText("Hasil Pencarian");
                } else {
                    txtLiveEvent.setText("For You");
                }

                addDataLiveEvent(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);

                // The refresh spinner is stopped at once, before the response arrives. The
                // progress bar shown by addDataLiveEvent marks the load instead.
                pullToRefresh.setRefreshing(false);
            }
        });

        // Infinite scroll. Each scroll callback checks how close the last visible item is to the
        // end of the list and, when paging is not stopped, requests the next page.
        recyclerViewV3LiveEvent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Both layout managers this class gives the event list, the vertical one after
                // page 1 and the horizontal one after Out of range, are LinearLayoutManager, so
                // this cast holds.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                // The one-based count of items up to the last visible one. Example: with 20 items
                // and index 16 the last visible, this is 17. 20 - 17 = 3 meets the limit below, so
                // the next page is requested.
                int lastVisible = layoutManager.findLastVisibleItemPosition() + 1;

                // Both counts are logged on every scroll callback, which can happen many times per
                // gesture.
                Log.i("v3LiveEventActivity", "totalItemCount: " + totalItemCount);
                Log.i("v3LiveEventActivity", "lastVisible: " + lastVisible);

                // Load the next page when the list is within 3 items of its end
                if ((totalItemCount - lastVisible) <= 3) {
                    // While stop_call_next_page is true, scrolling fetches no more pages. Every
                    // page-1 load sets it back to false.
                    if (!stop_call_next_page) {
                        // The page after the last one received, not the last one requested. Until
                        // that response arrives this stays the same, and the check below turns the
                        // repeats away.
                        next_page = current_page + 1;
                        // Passes only when the page is higher than any page already requested.
                        // last_call_page is raised before the request goes out, so the next scroll
                        // event already sees it.
                        if (next_page > last_call_page) {
                            last_call_page = last_call_page + 1;
                            // Later pages use keywordLast, the keyword of page 1, not unsubmitted text.
                            addDataLiveEvent(next_page, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                        }
                    }
                }
            }
        });


        // The arrow and its surrounding layout both close the activity, so either one can be
        // tapped.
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



        // All seven requests run at the same time and can complete in any order. They share one
        // progress bar, so the first to finish hides it while others may still be loading. The
        // Checklist loaders also rebuild the chip lists, so each chip row ends with whichever of
        // its two responses arrived last.
        addDataInstrument();
        addDataJenisKonten();
        addDataTema();
        addDataInstrumentChecklist();
        addDataJenisKontenChecklist();
        addDataTemaChecklist();

        // The box is empty at this point and all Apply ids are "", so the first page loads with no
        // keyword and no filters.
        addDataLiveEvent(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
    }

    /**
     * Requests one page of events. sorts carries the keyword from every caller, and the three
     * filters are the applied chip-row ids. Page 1 replaces the list and its adapter, and any
     * other page appends. The paging fields are updated from the response, and errors go through
     * the message branches below. The parameter next_page hides the field of the same name, so
     * this method never reads or writes that field.
     */
    private void addDataLiveEvent(final Integer next_page, String sorts , String filter_status, String filter_jenis, String filter_kelas) {
        // Hidden again in each outcome: after a 200 response, at the start of the error branch and
        // in onFailure.
        progressBar.setVisibility(View.VISIBLE);

        // Every page-1 load starts a new list: paging restarts, and later pages keep its keyword.
        if (next_page == 1) {
            // keywordLast is stored before sorts is turned into null below, so it always holds a
            // String and "" rather than null for an empty keyword.
            keywordLast = sorts;
            last_page = 0;
            current_page = 0;
            stop_call_next_page = false;
            last_call_page = 1;
        }

        // Stop paging once the last page is requested
        if (next_page.equals(last_page)) {
            // Stops scroll requests before the response arrives when the page asked for is the
            // known last page. Example: with last_page 3, a request for page 3 sets the flag at
            // once. For page 1 this never fires, because last_page was just reset to 0.
            stop_call_next_page = true;
        }

        // control sort & filter
        if (sorts.equals("")) {sorts = null;}

        // An empty id or "0", which is the id the filter lists give their "All" entry, means no
        // filter, so null is sent instead. Only these parameters change, and the Apply fields keep
        // their strings for the next call.
        if (filter_status.equals("") || filter_status.equals("0")) {filter_status = null;}
        if (filter_jenis.equals("") || filter_jenis.equals("0")) {filter_jenis = null;}
        if (filter_kelas.equals("") || filter_kelas.equals("0")) {filter_kelas = null;}

        // A new service object is created on every call from the client that BaseApiV3 returns for
        // the application context.
        v3LiveEventInterface mApiServiceV3LiveEvent = BaseApiV3.getClient(getApplicationContext()).create(v3LiveEventInterface.class);
        // Arguments in order: keyword, instrument id, Jenis Konten id, Tema id, page number, the
        // fixed "desc", the stored access token, and two "application/json" strings.
        Call<v3LiveEventResponse> mCallV3LiveEvent = mApiServiceV3LiveEvent.getV3LiveEventData(sorts, filter_status, filter_jenis, filter_kelas,next_page, "desc", getAccessToken(getApplicationContext()),"application/json", "application/json");
        mCallV3LiveEvent.enqueue(new Callback<v3LiveEventResponse>() {
            @Override
            public void onResponse(Call<v3LiveEventResponse> call, Response<v3LiveEventResponse> response) {
                // Only status 200 counts as success. Any other code, including other 2xx codes,
                // goes to the error branch and its message parsing.
                if (response.code() == 200) {
                    // next_page is this call's parameter and was captured by the callback, so the
                    // check tells a page-1 response apart from a later page even if other requests
                    // started after this one.
                    if (next_page == 1) {
                        if (v3LiveEventArrayList.size() > 0) {
                            v3LiveEventArrayList.clear();
                        }
                        // The body is assumed non-null on a 200 response; getData() is called on
                        // it directly here and below.
                        Log.i("v3LiveEventActivity", "onResponse: "+response.body().getData());
                        if(!response.body().getData().isEmpty()) {
                            v3LiveEventArrayList.addAll(response.body().getData());
                        }

                        // Each page-1 response gets a new adapter and a new vertical
                        // LinearLayoutManager. The adapter wraps v3LiveEventArrayList itself,
                        // which is why later pages can add to the list and only notify.
                        mAdapterV3LiveEvent = new v3LiveEventSemuaAdapter(v3LiveEventArrayList, getApplicationContext());
                        RecyclerView.LayoutManager mLayoutManagerV3LiveEvent = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL ,false);
                        recyclerViewV3LiveEvent.setLayoutManager(mLayoutManagerV3LiveEvent);
                        recyclerViewV3LiveEvent.setAdapter(mAdapterV3LiveEvent);

                    } else {
                        Log.i("v3LiveEventActivity", "onResponse: "+response.body().getData());
                        // An empty later page adds nothing and leaves the adapter alone, but the
                        // paging fields below are still updated from it.
                        if(!response.body().getData().isEmpty()){
                            v3LiveEventArrayList.addAll(response.body().getData());
                            // notifyDataSetChanged redraws the whole list because the adapter
                            // wraps the same list object that just grew.
                            mAdapterV3LiveEvent.notifyDataSetChanged();
                            recyclerViewV3LiveEvent.requestLayout();
                        }

                    }
                    //SET LAST PAGE TOTAL PAGES & current pages
                    last_page = response.body().getTotalPage();
                    // Both values come from the response, so current_page is the page the server
                    // says it returned, not the one asked for. The next scroll request is built
                    // from it.
                    current_page = response.body().getCurrentPage();

                    // Integer.equals compares values. Example: total 4 and current 4 stop paging,
                    // while total 4 and current 2 leave it open.
                    if (last_page.equals(current_page)) {
                        stop_call_next_page = true;
                    }

                    // Logs the whole list after each success, which grows with every page.
                    Log.i("v3LiveEventActivity", "Success" + v3LiveEventArrayList);
                    progressBar.setVisibility(View.GONE);

                } else {
                    // Error path. The progress bar is hidden first so that it is gone even when
                    // parsing fails. The body is read as JSON, its error member is parsed again as
                    // an object, and that object's message chooses one of the branches below.
                    progressBar.setVisibility(View.GONE);
                    JSONObject jObjError;
                    try {
                        // Reading errorBody consumes it, so it can be read only once. If the body
                        // is not in the expected shape, a JSONException is printed and no dialog
                        // appears.
                        jObjError = new JSONObject(response.errorBody().string());
                        JSONObject data = new JSONObject(jObjError.getString("error"));
                        String err_message = data.getString("message");
                        // The "Not Allowed" prefix, the denied-request prefix and the exact
                        // crypto/rsa text all lead to the same re-login dialog, whose OK clears
                        // the stored session and opens LoginActivity.
                        if (err_message.startsWith("Not Allowed")) {
                            // Skipped once the activity is finishing, so no dialog or navigation
                            // starts from a closing activity. Several requests can fail together,
                            // so one dialog can appear for each failed request that gets here
                            // before anything calls finish.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Setting a key to null in a SharedPreferences editor
                                        // removes it. apply writes the change to storage in the
                                        // background.
                                        SharedPreferences.Editor mEditor = getSharedPreferences(getApplicationContext()).edit();
                                        mEditor.putString("access_token", null);
                                        mEditor.putString("user_id", null);
                                        mEditor.putString("user_fullname", null);
                                        mEditor.putString("user_email", null);
                                        // The WebSocketConnect entry is cleared along with the
                                        // access token and user fields, so it does not carry over
                                        // to the next login.
                                        mEditor.putString("WebSocketConnect", null);
                                        mEditor.apply();

                                        // finish only schedules the close, so unsubscribeAll and
                                        // the LoginActivity launch below still run in this
                                        // callback.
                                        finish();
                                        unsubscribeAll();
                                        Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(login);
                                    }
                                });
                                builder.show();
                            }
                        } else if (err_message.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        SharedPreferences.Editor mEditor = getSharedPreferences(getApplicationContext()).edit();
                                        mEditor.putString("access_token", null);
                                        mEditor.putString("user_id", null);
                                        mEditor.putString("user_fullname", null);
                                        mEditor.putString("user_email", null);
                                        mEditor.putString("WebSocketConnect", null);
                                        mEditor.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(login);
                                    }
                                });
                                builder.show();
                            }
                        } else if (err_message.equals("not membership/membership is expired")) {
                            // Membership message. If the stored membership status is exactly
                            // "false", the user goes straight to the upgrade screen with no
                            // dialog. For any other status, a dialog shows the server's message,
                            // and its OK logs out as in the re-login case.
                            if (!isFinishing()) {
                                String status_membership = getStatusMembership(getApplicationContext());
                                if (status_membership.equals("false")){
                                    Intent premium = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(premium);
                                    // Finishing here makes isFinishing true, so error callbacks
                                    // that arrive after this show nothing.
                                    finish();
                                }else{
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(err_message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            SharedPreferences.Editor mEditor = getSharedPreferences(getApplicationContext()).edit();
                                            mEditor.putString("access_token", null);
                                            mEditor.putString("user_id", null);
                                            mEditor.putString("user_fullname", null);
                                            mEditor.putString("user_email", null);
                                            mEditor.putString("WebSocketConnect", null);
                                            mEditor.apply();

                                            finish();
                                            unsubscribeAll();
                                            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(login);
                                        }
                                    });
                                    builder.show();
                                }

                            }
                        } else if (err_message.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        SharedPreferences.Editor mEditor = getSharedPreferences(getApplicationContext()).edit();
                                        mEditor.putString("access_token", null);
                                        mEditor.putString("user_id", null);
                                        mEditor.putString("user_fullname", null);
                                        mEditor.putString("user_email", null);
                                        mEditor.putString("WebSocketConnect", null);
                                        mEditor.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(login);
                                    }
                                });
                                builder.show();
                            }
                        } else if (err_message.equals("Out of range")) {
                            // Out of range empties the whole event list, whatever page was asked
                            // for, and shows it through a new adapter with a horizontal
                            // LinearLayoutManager. The paging fields stay as they were.
                            if (!isFinishing()) {

                                if (v3LiveEventArrayList.size() > 0) {
                                    v3LiveEventArrayList.clear();
                                }
                                mAdapterV3LiveEvent = new v3LiveEventSemuaAdapter(v3LiveEventArrayList, getApplicationContext());
                                RecyclerView.LayoutManager mLayoutManagerV3LiveEvent = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL ,false);

                                recyclerViewV3LiveEvent.setLayoutManager(mLayoutManagerV3LiveEvent);
                                recyclerViewV3LiveEvent.setAdapter(mAdapterV3LiveEvent);
                            }
                        } else {
                            // Any other message is shown as-is in a dialog whose OK only closes
                            // it. The list and the paging state stay unchanged.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage(err_message);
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
                        // A failure to read or parse the error body is only printed. The progress
                        // bar is already hidden, and the user sees nothing else.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<v3LiveEventResponse> call, Throwable t) {
                // A network failure of any page, first or later, shows the offline layout.
                // last_call_page keeps the number of the failed page, so scrolling does not
                // request it again. Retry or refresh starts over from page 1.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);

                Log.i("v3LiveEventActivity", "Failed");
            }
        });
    }

    /**
     * Loads the chip-row Instrument list. On 200 the list is rebuilt with "All" first and both the
     * working and applied selections end empty before a new adapter is set. Errors go through the
     * same message branches as the event list, where Out of range fills built-in items.
     */
    private void addDataInstrument() {

        progressBar.setVisibility(View.VISIBLE);

        v3InstrumentInterface apiService =
                BaseApiV3.getClient(getApplicationContext()).create(v3InstrumentInterface.class);
        Call<v3InstrumentResponse> call =
                apiService.getV3InstrumentData(
                        getAccessToken(getApplicationContext()),
                        "application/json",
                        "application/json");
        call.enqueue(new Callback<v3InstrumentResponse>() {
            @Override
            public void onResponse(@NonNull Call<v3InstrumentResponse> call, @NonNull Response<v3InstrumentResponse> response) {
                int statusCode = response.code();
                if (statusCode == 200) {
                    if (v3InstrumentArrayList.size() > 0) {
                        v3InstrumentArrayList.clear();
                    }
                    // On the 200 path the id-0 "All" entry sits at index 0, ahead of the server's
                    // items or the defaults.
                    v3InstrumentArrayList.add(new v3Instrument(0, "All"));
                    if (!response.body().getData().isEmpty()) {
                        v3InstrumentArrayList.addAll(response.body().getData());
                    } else {
                        // Fall back to the default instruments when the server returns none
                        v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                    }

                    // The working selection is emptied with each rebuild, and the applied copy is
                    // then rebuilt from that empty list, so both start empty whatever was picked
                    // before.
                    if (integerV3InstrumentArrayList.size() > 0) {
                        integerV3InstrumentArrayList.clear();
                    }

                    integerV3InstrumentApplyArrayList.clear();
                    for (Integer integerInstrument : integerV3InstrumentArrayList) {
                        integerV3InstrumentApplyArrayList.add(integerInstrument);
                    }

                    Log.i("v3LiveEventActivity", "addDataInstrument: ");

                    // The adapter receives the current position_active_instrument, the rebuilt
                    // items, the empty selection list and the click callback. The position is not
                    // reset here, so any earlier value carries over.
                    mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3LiveEventActivity.this::v3MultiClicked);
                    // FlexboxLayoutManager with ROW direction places the chips left to right and
                    // wraps them onto new lines when a row is full.
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Instrument.setLayoutManager(layoutManager);
                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Hides the progress bar before parsing, so it is gone whether or not one of
                    // the branches below runs.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Two nested try blocks split the two checked exceptions. The inner one
                        // catches IOException from reading the body, and the outer one catches
                        // JSONException from parsing it. The effect matches a single try with two
                        // catches.
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            JSONObject errorObject = new JSONObject(jObjError.getString("error"));
                            String statusErrorMsg = errorObject.getString("message");
                            if (statusErrorMsg.startsWith("Not Allowed")) {
                                // The dialog is skipped once the activity is finishing. The
                                // message branches and their outcomes match those of the event
                                // list.
                                if (!v3LiveEventActivity.this.isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(
                                            "Anda sudah Login dari lokasi lain.\n" +
                                                    "Ketuk OK untuk kembali ke halaman Login"
                                    );
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor edit = getSharedPreferences(getApplicationContext()).edit(); //Opens the sharedPreferences in the edit mode.
                                                    edit.putString("access_token", null);
                                                    edit.putString("user_id", null);
                                                    edit.putString("user_fullname", null);
                                                    edit.putString("user_email", null);
                                                    edit.putString("WebSocketConnect", null);
                                                    edit.apply(); //commit the changes to save it.
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            }
                                    );
                                    builder.show();
                                }
                            } else if (statusErrorMsg.startsWith("The resource owner or authorization server denied the request")) {
                                if (!v3LiveEventActivity.this.isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(
                                            "Anda sudah Login dari lokasi lain.\n" +
                                                    "Ketuk OK untuk kembali ke halaman Login"
                                    );
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor edit = getSharedPreferences(getApplicationContext()).edit(); //Opens the sharedPreferences in the edit mode.
                                                    edit.putString("access_token", null);
                                                    edit.putString("user_id", null);
                                                    edit.putString("user_fullname", null);
                                                    edit.putString("user_email", null);
                                                    edit.putString("WebSocketConnect", null);
                                                    edit.apply(); //commit the changes to save it.
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            }
                                    );
                                    builder.show();
                                }
                            } else if (statusErrorMsg.equals("not membership/membership is expired")) {
                                if (!v3LiveEventActivity.this.isFinishing()) {
                                    // Only the exact string "false" leads to the upgrade screen.
                                    // Any other stored status, null excepted, gets the dialog that
                                    // logs out.
                                    if (getStatusMembership(getApplicationContext()).equals("false")) {
                                        Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                        builder.setMessage(statusErrorMsg);
                                        builder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor edit = getSharedPreferences(getApplicationContext()).edit(); //Opens the sharedPreferences in the edit mode.
                                                        edit.putString("access_token", null);
                                                        edit.putString("user_id", null);
                                                        edit.putString("user_fullname", null);
                                                        edit.putString("user_email", null);
                                                        edit.putString("WebSocketConnect", null);
                                                        edit.apply(); //commit the changes to save it.
                                                        finish();
                                                        unsubscribeAll();
                                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                }
                                        );
                                        builder.show();
                                    }
                                }
                            } else if (statusErrorMsg.equals("crypto/rsa: verification error")) {
                                if (!v3LiveEventActivity.this.isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(
                                            "Anda sudah Login dari lokasi lain.\n" +
                                                    "Ketuk OK untuk kembali ke halaman Login"
                                    );
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor edit = getSharedPreferences(getApplicationContext()).edit(); //Opens the sharedPreferences in the edit mode.
                                                    edit.putString("access_token", null);
                                                    edit.putString("user_id", null);
                                                    edit.putString("user_fullname", null);
                                                    edit.putString("user_email", null);
                                                    edit.putString("WebSocketConnect", null);
                                                    edit.apply(); //commit the changes to save it.
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            }
                                    );
                                    builder.show();
                                }
                            } else if (statusErrorMsg.equals("Out of range")) {
                                if (!v3LiveEventActivity.this.isFinishing()) {

                                    // Out of range rebuilds the list from the built-in Saham and
                                    // Crypto items only, without the "All" entry that the 200 path
                                    // puts first, and empties the selections as on 200.
                                    if (v3InstrumentArrayList.size() > 0) {
                                        v3InstrumentArrayList.clear();
                                    }
                                    v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                                    v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));

                                    if (integerV3InstrumentArrayList.size() > 0) {
                                        integerV3InstrumentArrayList.clear();
                                    }

                                    integerV3InstrumentApplyArrayList.clear();
                                    for (Integer integerInstrument : integerV3InstrumentArrayList) {
                                        integerV3InstrumentApplyArrayList.add(integerInstrument);
                                    }

                                    Log.i("v3LiveEventActivity", "addDataInstrument: ");

                                    // Same adapter and layout setup as on the 200 path. The
                                    // progress bar was already hidden at the start of the error
                                    // branch.
                                    mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3LiveEventActivity.this::v3MultiClicked);
                                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                                    layoutManager.setFlexDirection(FlexDirection.ROW);
                                    recyclerViewV3Instrument.setLayoutManager(layoutManager);
                                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                                }
                            } else {
                                // An unrecognised message is shown as-is, and the Instrument list
                                // keeps whatever it held before.
                                if (!v3LiveEventActivity.this.isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(statusErrorMsg);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            }
                                    );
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
            public void onFailure(@NonNull Call<v3InstrumentResponse> call, @NonNull Throwable t) {
                // On a network failure the Instrument chips keep what they held before, which is
                // nothing on the first load.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3LiveEventActivity", "Failed");
            }
        });
    }

    /**
     * Loads the chip-row Jenis Konten list the same way as Instrument. Its 200 fallback and its
     * Out of range branch both give "All" followed by three built-in items, and its adapter
     * receives the activity itself as listener.
     */
    private void addDataJenisKonten(){
        progressBar.setVisibility(View.VISIBLE);

        v3JenisKontenInterface client = BaseApiV3.getClient(getApplicationContext()).create(v3JenisKontenInterface.class);
        Call<v3JenisKontenResponse> call = client.getV3JenisKontenData(getAccessToken(getApplicationContext()),"application/json","application/json");

        call.enqueue(new Callback<v3JenisKontenResponse>() {
            @Override
            public void onResponse(Call<v3JenisKontenResponse> call, Response<v3JenisKontenResponse> response) {
                if (response.code() == 200){
                    if (v3JenisKontenArrayList.size() > 0){
                        v3JenisKontenArrayList.clear();
                    }
                    // "All" with id 0 goes first, matching the "0" that addDataLiveEvent treats as
                    // no filter.
                    v3JenisKontenArrayList.add(new v3JenisKonten(0,"All"));
                    if (!response.body().getData().isEmpty()){
                        v3JenisKontenArrayList.addAll(response.body().getData());
                    }
                    else {
                        // Default content types when the server returns none
                        v3JenisKontenArrayList.add(new v3JenisKonten(1,"Online Class"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(2,"Artikel"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(3,"Video"));
                    }
                    if (integerV3JenisKontenArrayList.size() > 0){
                        integerV3JenisKontenArrayList.clear();
                    }
                    integerV3JenisKontenApplyArrayList.clear();
                    // The loop unboxes each element into an int. The list was cleared just above,
                    // so nothing is added and the applied copy ends empty.
                    for (int mstatus_apply : integerV3JenisKontenArrayList) {
                        integerV3JenisKontenApplyArrayList.add(mstatus_apply);
                    }
                    Log.i("v3LiveEventActivity", "addDataJenisKonten: ");
                    // Passing the activity works as the listener because it implements
                    // v3MultiClickListener. Other loaders pass a method reference to
                    // v3MultiClicked, which reaches the same method.
                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList,integerV3JenisKontenArrayList,v3LiveEventActivity.this);
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

                    progressBar.setVisibility(View.GONE);
                }
                else{
                    progressBar.setVisibility(View.GONE);
                    try{
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            JSONObject jsonError = new JSONObject(jsonObject.getString("error"));
                            String message = jsonError.getString("message");
                            // The message branches match those of the other loaders: three
                            // re-login cases, membership, Out of range, and an alert for anything
                            // else.
                            if (message.startsWith("Not Allowed")){
                                if(!isFinishing()){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token",null);
                                            editor.putString("user_id",null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            // finish runs first, but the same callback still
                                            // clears subscriptions and opens LoginActivity
                                            // afterwards.
                                            finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);

                                        }
                                    });
                                    builder.show();
                                }
                            }

                            else if (message.startsWith("The resource owner or authorization server denied the request")){
                                if(!isFinishing()){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token",null);
                                            editor.putString("user_id",null);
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

                            else if (message.equals("not membership/membership is expired")){
                                if(!isFinishing()){
                                    String user_status_membership = getStatusMembership(getApplicationContext());
                                    // Compares the stored status as text. The upgrade screen opens
                                    // only for "false", and the activity finishes right after
                                    // starting it.
                                    if(user_status_membership.equals("false")){
                                        Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                    else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                        builder.setMessage(message);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token",null);
                                                editor.putString("user_id",null);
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
                            }

                            else if (message.equals("crypto/rsa: verification error")){
                                if(!isFinishing()){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token",null);
                                            editor.putString("user_id",null);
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

                            else if (message.equals("Out of range")){
                                if(!isFinishing()){
                                    if (v3JenisKontenArrayList.size() > 0){
                                        v3JenisKontenArrayList.clear();
                                    }
                                    // Out of range keeps the "All" entry ahead of the same three
                                    // built-in items that the 200 fallback uses, then resets the
                                    // selections.
                                    v3JenisKontenArrayList.add(new v3JenisKonten(0,"All"));

                                    v3JenisKontenArrayList.add(new v3JenisKonten(1,"Online Class"));
                                    v3JenisKontenArrayList.add(new v3JenisKonten(2,"Artikel"));
                                    v3JenisKontenArrayList.add(new v3JenisKonten(3,"Video"));

                                    if (integerV3JenisKontenArrayList.size() > 0){
                                        integerV3JenisKontenArrayList.clear();
                                    }
                                    // Applied Jenis Konten selections are emptied together with
                                    // the working ones, so Free or dataPopUp has nothing earlier
                                    // to restore.
                                    integerV3JenisKontenApplyArrayList.clear();
                                    for (int mstatus_apply : integerV3JenisKontenArrayList) {
                                        integerV3JenisKontenApplyArrayList.add(mstatus_apply);
                                    }
                                    Log.i("v3LiveEventActivity", "addDataJenisKonten: ");
                                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList,integerV3JenisKontenArrayList,v3LiveEventActivity.this);
                                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                                    layoutManager.setFlexDirection(FlexDirection.ROW);
                                    recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                                }

                            }

                            else {
                                if(!isFinishing()){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(message);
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
            public void onFailure(Call<v3JenisKontenResponse> call, Throwable t) {
                // Network failure shows the offline layout. Retry reloads only the events, so this
                // list is filled again only when the activity is created again.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3LiveEventActivity", "Failed");
            }
        });

    }

    //Add Tema_Data
    private void addDataTema() {
        // Loads the chip-row Tema list. Unlike the other two filters there are no built-in
        // defaults, so a 200 response with no data leaves only "All", and Out of range leaves the
        // list empty.
        progressBar.setVisibility(View.VISIBLE);
        v3TemaInterface apiInterface = BaseApiV3.getClient(getApplicationContext()).create(v3TemaInterface.class);

        // The menu type and the limit of 30 are fixed values sent with the request. At most the
        // server's answer for this limit reaches the chips.
        String menu_type = "Live Event";
        int limit = 30;
        Call<v3TemaResponse> call = apiInterface.getV3TemaData(menu_type,limit,getAccessToken(getApplicationContext()),"application/json","application/json");
        call.enqueue(new Callback<v3TemaResponse>() {
            @Override
            public void onResponse(Call<v3TemaResponse> call, Response<v3TemaResponse> response) {
                if (response.code() == 200) {

                    if (v3TemaArrayList.size() > 0) {
                        v3TemaArrayList.clear();
                    }
                    // The "All" entry gets an empty string as its third constructor value, and id
                    // 0 like the other filters.
                    v3TemaArrayList.add(new v3Tema(0, "All", ""));
                    Log.i("v3LiveEventActivity", "onResponse: " + response.body().getData());
                    // An empty data list leaves only the hidden "All", and the adapter is still rebuilt
                    // so the view shows nothing.
                    if (!response.body().getData().isEmpty()) {
                        v3TemaArrayList.addAll(response.body().getData());
                    }
                    if (integerV3TemaArrayList.size() > 0) {
                        integerV3TemaArrayList.clear();
                    }
                    // Applied Tema selections are emptied along with the working ones, so both
                    // start empty after each load.
                    integerV3TemaApplyArrayList.clear();
                    for (Integer integer : integerV3TemaArrayList) {
                        integerV3TemaApplyArrayList.add(integer);
                    }

                    // Built with a method reference to v3MultiClicked, so taps on Tema chips reach
                    // the same handler as the other filters.
                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(),v3TemaArrayList, integerV3TemaArrayList, v3LiveEventActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManagerTema = new FlexboxLayoutManager(getApplicationContext());
                    layoutManagerTema.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Tema.setLayoutManager(layoutManagerTema);

                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                    Log.i("v3LiveEventActivity", "Success" + v3TemaArrayList);

                    progressBar.setVisibility(View.GONE);

                } else {
                    progressBar.setVisibility(View.GONE);

                    try {
                        // Unlike the Instrument loader, one try block covers both reading and
                        // parsing, with a catch for each exception after it.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        JSONObject root = new JSONObject(jsonObject.getString("error"));
                        String message = root.getString("message");
                        if (message.startsWith("Not Allowed")) {
                            //logout user
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                        Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(login);
                                    }
                                });
                                builder.show();
                            }
                        } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                        Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(login);
                                    }
                                });
                                builder.show();
                            }
                        } else if (message.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    // go to upgrade page
                                    Intent account = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(account);
                                    // Finishing here means any later callback on this activity
                                    // sees isFinishing true and shows nothing.
                                    finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(login);
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        } else if (message.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                        Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(login);
                                    }
                                });
                                builder.show();
                            }
                        } else if (message.equals("Out of range")) {
                            if (!isFinishing()) {
                                // Out of range clears the Tema list without adding "All", so the
                                // new adapter receives an empty list. Its selections and their
                                // applied copy are emptied as well.
                                if (v3TemaArrayList.size() > 0) {
                                    v3TemaArrayList.clear();
                                }

                                if (integerV3TemaArrayList.size() > 0) {
                                    integerV3TemaArrayList.clear();
                                }


                                // The applied copy is rebuilt from the working list that was just
                                // emptied, so it ends empty too.
                                integerV3TemaApplyArrayList.clear();

                                for (Integer integer : integerV3TemaArrayList) {
                                    integerV3TemaApplyArrayList.add(integer);
                                }

                                // set adapter and layoutManager
                                mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(),v3TemaArrayList, integerV3TemaArrayList, v3LiveEventActivity.this::v3MultiClicked);
                                FlexboxLayoutManager layoutManagerTema = new FlexboxLayoutManager(getApplicationContext());
                                layoutManagerTema.setFlexDirection(FlexDirection.ROW);
                                recyclerViewV3Tema.setLayoutManager(layoutManagerTema);

                                recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                            }
                        } else {
                            // Any other message appears in a plain dialog, and the Tema chips keep
                            // what they had.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage(message);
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
            public void onFailure(Call<v3TemaResponse> call, Throwable t) {
                // Network failure leaves the Tema chips as they were and shows the offline layout.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3LiveEventActivity", "Failed");
            }
        });
    }

    /**
     * Loads Instrument once and fills two lists from the same response: first the checklist
     * panel's list and then the chip row's, each with its own new adapter. The selections of both,
     * working and applied, end empty. On Out of range only the checklist is rebuilt.
     */
    private void addDataInstrumentChecklist() {
        progressBar.setVisibility(View.VISIBLE);
        v3InstrumentInterface apiInterface = BaseApiV3.getClient(getApplicationContext()).create(v3InstrumentInterface.class);
        Call<v3InstrumentResponse> call = apiInterface.getV3InstrumentData(getAccessToken(getApplicationContext()), "application/json", "application/json");
        call.enqueue(new Callback<v3InstrumentResponse>() {
            @Override
            public void onResponse(@NonNull Call<v3InstrumentResponse> call, @NonNull Response<v3InstrumentResponse> response) {
                if (response.code() == 200) {
                    //noinspection ConstantConditions
                    if (v3InstrumentChecklistArrayList.size() > 0) {
                        v3InstrumentChecklistArrayList.clear();
                    }
                    // The checklist also starts with "All" at id 0, followed by the server's items
                    // or Saham and Crypto.
                    v3InstrumentChecklistArrayList.add(new v3Instrument(0, "All"));
                    if (!response.body().getData().isEmpty()) {
                        v3InstrumentChecklistArrayList.addAll(response.body().getData());
                    } else {
                        v3InstrumentChecklistArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentChecklistArrayList.add(new v3Instrument(2, "Crypto"));
                    }
                    if (integerV3InstrumentChecklistArrayList.size() > 0) {
                        integerV3InstrumentChecklistArrayList.clear();
                    }
                    // Applied checklist selections are emptied too, so a later Free or dataPopUp
                    // restores an empty checklist.
                    integerV3InstrumentChecklistApplyArrayList.clear();
                    for (Integer checklistId: integerV3InstrumentChecklistArrayList) {
                        integerV3InstrumentChecklistApplyArrayList.add(checklistId);
                    }
                    Log.i("v3LiveEventActivity", "addDataInstrumentChecklist: ");
                    // The checklist adapter receives position_active_instrument_checklist, while
                    // the chip adapter below receives position_active_instrument. v3MultiClicked
                    // sets both to the same value.
                    mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument_checklist, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, v3LiveEventActivity.this::v3MultiClicked);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

                    recyclerViewV3InstrumentChecklist.setLayoutManager(mLayoutManager);
                    // Nested scrolling is turned off for the checklist RecyclerView, so it does
                    // not dispatch nested scroll events to a scrolling parent.
                    recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

                    //noinspection ConstantConditions
                    if (v3InstrumentArrayList.size() > 0) {
                        // A second pass over the same response for the chip row. It repeats the
                        // 200 work of addDataInstrument, so whichever of the two responses arrives
                        // last sets the chip adapter.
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
                    for (Integer instrumentId: integerV3InstrumentArrayList) {
                        integerV3InstrumentApplyArrayList.add(instrumentId);
                    }
                    Log.i("v3LiveEventActivity", "addDataInstrument: ");
                    // The chip adapter gets its own item list and its own empty selection list,
                    // separate from the checklist's, until a tap in v3MultiClicked makes both
                    // fields refer to one list.
                    mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3LiveEventActivity.this::v3MultiClicked);
                    FlexboxLayoutManager mFlexboxManager = new FlexboxLayoutManager(getApplicationContext());
                    mFlexboxManager.setFlexDirection(FlexDirection.ROW);

                    recyclerViewV3Instrument.setLayoutManager(mFlexboxManager);
                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                    // The progress bar is hidden only after both adapters are set. Other requests
                    // may still be running at this point.
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        //noinspection ConstantConditions
                        JSONObject jsonObjectError = new JSONObject(response.errorBody().string());
                        // One try covers reading and parsing, and a single multi-catch at the end
                        // prints either exception.
                        JSONObject jsonObjectErrorChild = new JSONObject(jsonObjectError.getString("error"));
                        String message = jsonObjectErrorChild.getString("message");
                        if (message.startsWith("Not Allowed")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(v3LiveEventActivity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain." + '\n' + "Ketuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                        Intent v3LoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(v3LoginIntent);
                                    }
                                });
                                alert.show();
                            }
                        } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(v3LiveEventActivity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain." + '\n' + "Ketuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                        Intent v3LoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(v3LoginIntent);
                                    }
                                });
                                alert.show();
                            }
                        } else if (message.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent v3ContentUpgradeIntent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(v3ContentUpgradeIntent);
                                    // After the upgrade screen starts, this activity finishes and
                                    // later error callbacks skip their dialogs.
                                    finish();
                                } else {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    alert.setMessage(message);
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                            Intent v3LoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(v3LoginIntent);
                                        }
                                    });
                                    alert.show();
                                }
                            }
                        } else if (message.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(v3LiveEventActivity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain." + '\n' + "Ketuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                        Intent v3LoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(v3LoginIntent);
                                    }
                                });
                                alert.show();
                            }
                        } else if (message.equals("Out of range")) {
                            if (!isFinishing()) {

                                //noinspection ConstantConditions
                                if (v3InstrumentChecklistArrayList.size() > 0) {
                                    // Out of range rebuilds only the checklist, with "All", Saham
                                    // and Crypto. The chip row keeps whatever addDataInstrument or
                                    // an earlier response gave it.
                                    v3InstrumentChecklistArrayList.clear();
                                }
                                v3InstrumentChecklistArrayList.add(new v3Instrument(0, "All"));
                                v3InstrumentChecklistArrayList.add(new v3Instrument(1, "Saham"));
                                v3InstrumentChecklistArrayList.add(new v3Instrument(2, "Crypto"));
                                if (integerV3InstrumentChecklistArrayList.size() > 0) {
                                    integerV3InstrumentChecklistArrayList.clear();
                                }
                                integerV3InstrumentChecklistApplyArrayList.clear();
                                for (Integer checklistId: integerV3InstrumentChecklistArrayList) {
                                    integerV3InstrumentChecklistApplyArrayList.add(checklistId);
                                }
                                Log.i("v3LiveEventActivity", "addDataInstrumentChecklist: ");
                                // Same checklist setup as on the 200 path, with an empty selection
                                // list passed to the new adapter.
                                mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument_checklist, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, v3LiveEventActivity.this::v3MultiClicked);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

                                recyclerViewV3InstrumentChecklist.setLayoutManager(mLayoutManager);
                                recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                                recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);
                            }
                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(v3LiveEventActivity.this);
                                alert.setMessage(message);
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                alert.show();
                            }
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<v3InstrumentResponse> call, @NonNull Throwable t) {
                // Network failure leaves both Instrument lists as they were.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3LiveEventActivity", "Failed");
            }
        });
    }

    /**
     * Loads Jenis Konten once and fills the checklist list and then the chip list from the same
     * response, each with its own new adapter and empty selections. On Out of range only the
     * checklist is rebuilt.
     */
    private void addDataJenisKontenChecklist() {
        // ADD DATA INTO ARRAY
        progressBar.setVisibility(View.VISIBLE);

        // The service object is final but is used only inside this method.
        final v3JenisKontenInterface service = BaseApiV3.getClient(getApplicationContext()).create(v3JenisKontenInterface.class);
        Call<v3JenisKontenResponse> myCall;
        myCall = service.getV3JenisKontenData(getAccessToken(getApplicationContext()),"application/json", "application/json");

        myCall.enqueue(new Callback<v3JenisKontenResponse>() {
            @Override
            public void onResponse(@NonNull Call<v3JenisKontenResponse> call, @NonNull Response<v3JenisKontenResponse> response) {
                if (response.code() == 200) {
                    // ============================================================
                    // JENIS KONTEN CHECKLIST
                    // ============================================================
                    if (v3JenisKontenChecklistArrayList.size() > 0) {
                        v3JenisKontenChecklistArrayList.clear();
                    }

                    // As in the other loaders, "All" with id 0 heads the checklist, followed by
                    // the server's items or three built-in ones.
                    v3JenisKontenChecklistArrayList.add(new v3JenisKonten(0, "All"));

                    if (!response.body().getData().isEmpty()) {
                        v3JenisKontenChecklistArrayList.addAll(response.body().getData());
                    } else {

                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(1, "Online Class"));
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(2, "Article"));
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(3, "Video"));
                    }

                    if (integerV3JenisKontenChecklistArrayList.size() > 0) {
                        integerV3JenisKontenChecklistArrayList.clear();
                    }

                    // The checklist selection and its applied copy both end empty, since the copy
                    // is taken from the list that was just cleared.
                    integerV3JenisKontenChecklistApplyArrayList.clear();
                    for (Integer v3JenisKonten : integerV3JenisKontenChecklistArrayList) {
                        integerV3JenisKontenChecklistApplyArrayList.add(v3JenisKonten);
                    }

                    Log.i("v3LiveEventActivity", "addDataJenisKontenChecklist: ");
                    // Built with a method reference to v3MultiClicked, which reaches the same
                    // method as the chip adapter created in addDataJenisKonten with the activity
                    // itself as listener.
                    mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(
                            position_active_jenis_konten_checklist,
                            getApplicationContext(),
                            v3JenisKontenChecklistArrayList,
                            integerV3JenisKontenChecklistArrayList, v3LiveEventActivity.this::v3MultiClicked);
                    LinearLayoutManager layoutManagerChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManagerChecklist);
                    // Nested scrolling is turned off for this checklist as for the other two.
                    recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

                    // ============================================================
                    // JENIS KONTEN
                    // ============================================================
                    if (v3JenisKontenArrayList.size() > 0) {
                        // The chip row is rebuilt from the same response, replacing whatever
                        // addDataJenisKonten set, whichever response came first.
                        v3JenisKontenArrayList.clear();
                    }

                    v3JenisKontenArrayList.add(new v3JenisKonten(0, "All"));

                    if (!response.body().getData().isEmpty()) {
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
                    for (Integer jenis_konten : integerV3JenisKontenArrayList) {
                        integerV3JenisKontenApplyArrayList.add(jenis_konten);
                    }

                    Log.i("v3LiveEventActivity", "addDataJenisKonten: ");
                    // A new chip adapter with a method-reference listener replaces the one
                    // addDataJenisKonten may have set with the activity as listener. Both reach
                    // v3MultiClicked.
                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(
                            position_active_jenis_konten,
                            getApplicationContext(),
                            v3JenisKontenArrayList,
                            integerV3JenisKontenArrayList, v3LiveEventActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                    // The progress bar is hidden once both adapters are set.
                    progressBar.setVisibility(View.GONE);

                } else {

                    progressBar.setVisibility(View.GONE);
                    try {
                        // The error body is read and parsed once, and errorMessage chooses the
                        // branch below.
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        JSONObject jsonError = new JSONObject(jsonObj.getString("error"));
                        String errorMessage = jsonError.getString("message");

                        if (errorMessage.startsWith("Not Allowed")) {

                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                // BACK TO LOGIN
                                                finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }

                        } else if (errorMessage.startsWith("The resource owner or authorization server denied the request")) {

                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                // BACK TO LOGIN
                                                finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }

                        } else if (errorMessage.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    // The upgrade path finishes this activity right after starting
                                    // ContentUpgradeActivity, with no dialog.
                                    finish();

                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(errorMessage);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();

                                                    // BACK TO LOGIN
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder.show();
                                }
                            }

                        } else if (errorMessage.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                // BACK TO LOGIN
                                                finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }

                        } else if (errorMessage.equals("Out of range")) {
                            if (!isFinishing()) {

                                // Out of range touches only the checklist. The chip row keeps the
                                // list and adapter it already had.
                                if (v3JenisKontenChecklistArrayList.size() > 0) {
                                    v3JenisKontenChecklistArrayList.clear();
                                }

                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(0, "All"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(1, "Online Class"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(2, "Article"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(3, "Video"));

                                if (integerV3JenisKontenChecklistArrayList.size() > 0) {
                                    integerV3JenisKontenChecklistArrayList.clear();
                                }

                                // Selections are emptied as on the 200 path, so the rebuilt
                                // checklist starts with nothing selected in the lists.
                                integerV3JenisKontenChecklistApplyArrayList.clear();
                                for (Integer v3JenisKonten : integerV3JenisKontenChecklistArrayList) {
                                    integerV3JenisKontenChecklistApplyArrayList.add(v3JenisKonten);
                                }

                                Log.i("v3LiveEventActivity", "addDataJenisKontenChecklist: ");
                                mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten_checklist,
                                        getApplicationContext(),
                                        v3JenisKontenChecklistArrayList,
                                        integerV3JenisKontenChecklistArrayList, v3LiveEventActivity.this::v3MultiClicked);
                                LinearLayoutManager layoutManagerChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManagerChecklist);
                                recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                                recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);
                            }

                        } else {

                            // Any other message is shown in a dialog that only closes itself.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage(errorMessage);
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

            @Override
            public void onFailure(@NonNull Call<v3JenisKontenResponse> call, @NonNull Throwable t) {
                // Network failure leaves both Jenis Konten lists as they were.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3LiveEventActivity", "Failed");
            }
        });

    }

    // Loads the tema and tema checklist lists from the server, fills their adapters,
    // and handles error responses.
    private void addDataTemaChecklist() {
        // Sends the same "Live Event" menu type and the same limit of 30 as addDataTema, written
        // here as literals.
        progressBar.setVisibility(View.VISIBLE);
        v3TemaInterface temaInterface = BaseApiV3.getClient(getApplicationContext()).create(v3TemaInterface.class);
        Call<v3TemaResponse> call = temaInterface.getV3TemaData("Live Event",30, getAccessToken(getApplicationContext()), "application/json", "application/json");
        call.enqueue(new Callback<v3TemaResponse>() {
            @Override
            public void onResponse(Call<v3TemaResponse> call, Response<v3TemaResponse> response) {
                if (response.code() == 200){
                    if (v3TemaChecklistArrayList.size()>0){v3TemaChecklistArrayList.clear();}
                    // The checklist gets "All" with id 0 and then any server items. Tema has no
                    // built-in defaults, so an empty response leaves only "All".
                    v3TemaChecklistArrayList.add(new v3Tema(0, "All",""));
                    if (!response.body().getData().isEmpty()){
                        v3TemaChecklistArrayList.addAll(response.body().getData());
                    }

                    // Selections are emptied before the adapter is made, so it receives an empty
                    // selection list, and the applied copy ends empty too.
                    if (integerV3TemaChecklistArrayList.size()>0){integerV3TemaChecklistArrayList.clear();}
                    integerV3TemaChecklistApplyArrayList.clear();
                    for (Integer item:integerV3TemaChecklistArrayList){integerV3TemaChecklistApplyArrayList.add(item);}
                    Log.i("v3LiveEventActivity", "addDataTemaChecklist: ");
                    mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist,getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3LiveEventActivity.this::v3MultiClicked);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                    recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManager);
                    // Nested scrolling is off for the Tema checklist as well.
                    recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);


                    // The chip Tema list is rebuilt from the same response, replacing
                    // addDataTema's result if that response arrived first.
                    if (v3TemaArrayList.size()>0){v3TemaArrayList.clear();}
                    v3TemaArrayList.add(new v3Tema(0, "All",""));
                    if (!response.body().getData().isEmpty()){
                        v3TemaArrayList.addAll(response.body().getData());
                    }

                    if (integerV3TemaArrayList.size()>0){integerV3TemaArrayList.clear();}
                    integerV3TemaApplyArrayList.clear();
                    for (Integer item:integerV3TemaArrayList){integerV3TemaApplyArrayList.add(item);}
                    Log.i("v3LiveEventActivity", "addDataTema: ");
                    // The chip Tema adapter receives position_active_tema and its own empty
                    // selection list.
                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList,v3LiveEventActivity.this::v3MultiClicked);
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
                    flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Tema.setLayoutManager(flexboxLayoutManager);
                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                    // Hidden after both Tema adapters are set, even if other requests are still
                    // running.
                    progressBar.setVisibility(View.GONE);
                }else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject jsonObjectError = new JSONObject(jObjError.getString("error"));
                        // Each branch condition reads the message again from the parsed error
                        // object. The branches and their outcomes match the other loaders.
                        if (jsonObjectError.getString("message").startsWith("Not Allowed")) {
                            if (!v3LiveEventActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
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

                                        v3LiveEventActivity.this.finish();
                                        v3LiveEventActivity.this.unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        v3LiveEventActivity.this.startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if (jsonObjectError.getString("message").startsWith("The resource owner or authorization server denied the request")) {
                            if (!v3LiveEventActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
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

                                        v3LiveEventActivity.this.finish();
                                        v3LiveEventActivity.this.unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        v3LiveEventActivity.this.startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if (jsonObjectError.getString("message").equals("not membership/membership is expired")) {
                            if (!v3LiveEventActivity.this.isFinishing()) {
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    v3LiveEventActivity.this.startActivity(intent);
                                    // Finishing after starting the upgrade screen makes later
                                    // callbacks on this activity skip their dialogs.
                                    v3LiveEventActivity.this.finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(jsonObjectError.getString("message"));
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

                                            v3LiveEventActivity.this.finish();
                                            v3LiveEventActivity.this.unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            v3LiveEventActivity.this.startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        } else if(jsonObjectError.getString("message").equals("crypto/rsa: verification error")){
                            if (!v3LiveEventActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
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

                                        v3LiveEventActivity.this.finish();
                                        v3LiveEventActivity.this.unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        v3LiveEventActivity.this.startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if(jsonObjectError.getString("message").equals("Out of range")) {
                            if (!v3LiveEventActivity.this.isFinishing()) {
                                // Out of range leaves the checklist with only "All" and empties
                                // its selections. The chip Tema list is left as it was.
                                if (v3TemaChecklistArrayList.size()>0){v3TemaChecklistArrayList.clear();}
                                v3TemaChecklistArrayList.add(new v3Tema(0, "All",""));

                                if (integerV3TemaChecklistArrayList.size()>0){integerV3TemaChecklistArrayList.clear();}
                                integerV3TemaChecklistApplyArrayList.clear();
                                for (Integer item:integerV3TemaChecklistArrayList){integerV3TemaChecklistApplyArrayList.add(item);}
                                Log.i("v3LiveEventActivity", "addDataTemaChecklist: ");
                                mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist,getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3LiveEventActivity.this::v3MultiClicked);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                                recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManager);
                                recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
                                recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
                            }
                        } else {
                            // An unrecognised message is shown with a dialog whose OK only closes
                            // it.
                            if (!v3LiveEventActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage(jsonObjectError.getString("message"));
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
                // Network failure leaves both Tema lists as they were.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3LiveEventActivity", "Failed");
            }
        });
    }

    /**
     * Adapters call this when an item is tapped. It stores the tapped ids and text, takes over the
     * adapter's integer list and position, and redraws both views of that filter. It changes only
     * working fields: nothing reaches the server until an Apply button copies them and reloads.
     */
    @Override
    public void v3MultiClicked(View view, int position, String v3MultiClickedIds, String v3MultiClickedText, ArrayList<Integer> integerV3ArrayList, String v3MultiClickedType) {
        // The type strings must match exactly. Any other value changes nothing, and a null type
        // throws a NullPointerException. Every branch writes the same ids, text, index list and
        // position into both the chip view and its checklist partner, so the two views of one
        // filter agree after any click.
        if(v3MultiClickedType.equals("Instrument")){

            // The ids string is stored as given. It becomes a server filter only after Apply
            // copies it into instrumentActiveApply.
            instrumentActive = v3MultiClickedIds;
            instrumentActiveText = v3MultiClickedText;
            Log.i("v3LiveEventActivity","recyclerViewListClickedPosition: "+ position);
            // The field now points to the adapter's own list object, not a copy. The checklist
            // field below is given the same object, so afterwards a clear or add through either
            // field changes both.
            integerV3InstrumentArrayList = integerV3ArrayList;
            position_active_instrument = position;

            // notifyDataSetChanged redraws every chip, and requestLayout asks for a new layout
            // pass so rows whose size changed are placed again.
            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();

            // Mirrors the tap into the checklist fields, so the Instrument checklist panel shows
            // the same choice when it opens.
            instrumentChecklistActive = v3MultiClickedIds;
            instrumentChecklistActiveText = v3MultiClickedText;
            integerV3InstrumentChecklistArrayList = integerV3ArrayList;
            position_active_instrument_checklist = position;

            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();
        }else if(v3MultiClickedType.equals("JenisKonten")){

            // Jenis Konten chip tap: the same steps as the Instrument branch, for the Jenis Konten
            // fields and adapters.
            jenisKontenActive = v3MultiClickedIds;
            jenisKontenActiveText = v3MultiClickedText;
            Log.i("v3LiveEventActivity","recyclerViewListClickedPosition: "+ position);
            integerV3JenisKontenArrayList = integerV3ArrayList;
            position_active_jenis_konten = position;

            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();

            // Mirrored into the Jenis Konten checklist fields, which then point to the same
            // integer list object.
            jenisKontenChecklistActive = v3MultiClickedIds;
            jenisKontenChecklistActiveText = v3MultiClickedText;
            integerV3JenisKontenChecklistArrayList = integerV3ArrayList;
            position_active_jenis_konten_checklist = position;

            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();
        }else if(v3MultiClickedType.equals("Tema")){

            // Tema chip tap: the same steps, for the Tema fields and adapters.
            temaActive = v3MultiClickedIds;
            temaActiveText = v3MultiClickedText;
            Log.i("v3LiveEventActivity","recyclerViewListClickedPosition: "+ position);
            integerV3TemaArrayList = integerV3ArrayList;
            position_active_tema = position;

            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();

            // Mirrored into the Tema checklist fields, which then point to the same integer list
            // object.
            temaChecklistActive = v3MultiClickedIds;
            temaChecklistActiveText = v3MultiClickedText;
            integerV3TemaChecklistArrayList = integerV3ArrayList;
            position_active_tema_checklist = position;

            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();
        }else if(v3MultiClickedType.equals("InstrumentChecklist")){

            // Checklist tap: the same assignments as the Instrument branch, done in the opposite
            // order, checklist first and then chip.
            instrumentChecklistActive = v3MultiClickedIds;
            instrumentChecklistActiveText = v3MultiClickedText;
            Log.i("v3LiveEventActivity","recyclerViewListClickedPosition: "+ position);
            integerV3InstrumentChecklistArrayList = integerV3ArrayList;
            position_active_instrument_checklist = position;

            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();

            // The chip fields take the same ids, text, list object and position, so the chip row
            // in the filter panel matches.
            instrumentActive = v3MultiClickedIds;
            instrumentActiveText = v3MultiClickedText;
            integerV3InstrumentArrayList = integerV3ArrayList;
            position_active_instrument = position;

            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();
        }else if(v3MultiClickedType.equals("JenisKontenChecklist")){

            // Jenis Konten checklist tap, mirrored to the chip row in the same way.
            jenisKontenChecklistActive = v3MultiClickedIds;
            jenisKontenChecklistActiveText = v3MultiClickedText;
            Log.i("v3LiveEventActivity","recyclerViewListClickedPosition: "+ position);
            integerV3JenisKontenChecklistArrayList = integerV3ArrayList;
            position_active_jenis_konten_checklist = position;

            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();

            jenisKontenActive = v3MultiClickedIds;
            jenisKontenActiveText = v3MultiClickedText;
            integerV3JenisKontenArrayList = integerV3ArrayList;
            position_active_jenis_konten = position;

            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();
        }else if(v3MultiClickedType.equals("TemaChecklist")){

            // Tema checklist tap, mirrored to the chip row in the same way.
            temaChecklistActive = v3MultiClickedIds;
            temaChecklistActiveText = v3MultiClickedText;
            Log.i("v3LiveEventActivity","recyclerViewListClickedPosition: "+ position);
            integerV3TemaChecklistArrayList = integerV3ArrayList;
            position_active_tema_checklist = position;

            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();

            temaActive = v3MultiClickedIds;
            temaActiveText = v3MultiClickedText;
            integerV3TemaArrayList = integerV3ArrayList;
            position_active_tema = position;

            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();
        }
    }

    /**
     * Closes the filter panel without applying. It restores the working selections and texts from
     * the applied copies, rebuilds all six adapters, restyles the cards from the applied chip
     * texts, hides every panel and enables the box again. The working id strings are not restored
     * here. dataPopUp restores them when a panel next opens, which happens before any Apply can
     * run.
     */
    private void dataPopUpFree(){
        // Each list is cleared before the copy, so it ends equal to its applied copy. If
        // v3MultiClicked has made a chip field and its checklist field share one list, the
        // checklist step further down clears and refills that same list.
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

        // For a shared list this step replaces what the chip step added with the checklist's
        // applied items. Apply copies both applied lists from the same shared list, so they hold
        // the same items.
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

        // Restores the working texts from the applied ones, so the next Apply does not commit
        // texts from discarded taps.
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        // New adapters are made so that each receives the restored lists and the current
        // positions.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument,getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManagerV3Instrument = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(layoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManagerV3JenisKonten = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(layoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManagerV3Tema = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(layoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument,getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3InstrumentChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManagerV3InstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten,getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema,getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3TemaChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3TemaChecklist.setLayoutManager(layoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // A card shows its applied text with selected styling unless that text is empty or "All",
        // in which case it shows its default label with unselected styling. Example: "Crypto"
        // shows "Crypto", while "All" shows "Instrument".
        if(!(instrumentActiveTextApply.equals("")) && !(instrumentActiveTextApply.equals("All"))){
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

        if(!(jenisKontenActiveTextApply.equals("")) && !(jenisKontenActiveTextApply.equals("All"))){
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

        if(!(temaActiveTextApply.equals("")) && !(temaActiveTextApply.equals("All"))){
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

        // With all four panels hidden, the touch intercept on the event list stops blocking
        // touches.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        // Re-enables the search box that was disabled when the panel opened.
        txtSearchActive.setEnabled(true);
    }

    /**
     * Closes a checklist panel without applying. It uses the same restore, rebuild and hide steps
     * as dataPopUpFree but leaves the three cards untouched. The card labels depend only on
     * applied texts, and this method does not change any of them.
     */
    private void dataChecklistPopUpFree (){

        //instrument
        integerV3InstrumentArrayList.clear();
        // The same clear-then-copy restore as dataPopUpFree, for all three filters. If
        // v3MultiClicked has made a chip field and its checklist field share a list, that list
        // ends holding the checklist's applied items.
        for (Integer item: integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(item);
        }

        //jenis_konten
        integerV3JenisKontenArrayList.clear();
        for (Integer item: integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(item);
        }

        //tema
        integerV3TemaArrayList.clear();
        for (Integer item: integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(item);
        }

        //instrument_list
        integerV3InstrumentChecklistArrayList.clear();
        for (Integer item: integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(item);
        }

        //jenis_konten_list
        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer item: integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(item);
        }

        //tema_list
        integerV3TemaChecklistArrayList.clear();
        for (Integer item: integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(item);
        }

        // Texts are restored from the applied copies. The id strings stay as they are until
        // dataPopUp runs on the next opening.
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;

        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        //instrument
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument,getApplicationContext(),v3InstrumentArrayList,integerV3InstrumentArrayList,this::v3MultiClicked);
        // Every adapter is rebuilt, including those in panels that were not open.
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        //jenis_konten
        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getApplicationContext(),v3JenisKontenArrayList,integerV3JenisKontenArrayList,this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3JenisKonten = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        //tema
        mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(),v3TemaArrayList,integerV3TemaArrayList,this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Tema = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        //instrument_list
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument,getApplicationContext(),v3InstrumentChecklistArrayList,integerV3InstrumentChecklistArrayList,this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3InstrumentChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerV3InstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        //jenis_konten_list
        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten,getApplicationContext(),v3JenisKontenChecklistArrayList,integerV3JenisKontenChecklistArrayList,this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        //tema_list
        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema,getApplicationContext(),v3TemaChecklistArrayList,integerV3TemaChecklistArrayList,this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3TemaChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // Only one checklist panel can be open, but all four are hidden so that this method works
        // for whichever one called it.
        layoutFilterPopUp.setVisibility(View.GONE);

        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        txtSearchActive.setEnabled(true);

    }

    /**
     * Commits the filter panel. Working selections, texts and ids are copied into the Apply
     * fields, all adapters are rebuilt, the cards are labelled from the applied chip texts and
     * every panel closes. The caller then reloads page 1 with the new Apply ids.
     */
    private void dataPopUpApply (){

        //instrument
        integerV3InstrumentApplyArrayList.clear();
        // Copies element by element, so a later change to a working list through an adapter or
        // v3MultiClicked does not reach the applied list.
        for (Integer item: integerV3InstrumentArrayList) {
            integerV3InstrumentApplyArrayList.add(item);
        }

        //jenis_konten
        integerV3JenisKontenApplyArrayList.clear();
        for (Integer item: integerV3JenisKontenArrayList) {
            integerV3JenisKontenApplyArrayList.add(item);
        }

        //tema
        integerV3TemaApplyArrayList.clear();
        for (Integer item: integerV3TemaArrayList) {
            integerV3TemaApplyArrayList.add(item);
        }

        //instrument_list
        integerV3InstrumentChecklistApplyArrayList.clear();
        // The checklist selections are committed too, so a checklist panel opened later through
        // dataPopUp shows the same choice as the chips.
        for (Integer item: integerV3InstrumentChecklistArrayList) {
            integerV3InstrumentChecklistApplyArrayList.add(item);
        }

        //jenis_konten_list
        integerV3JenisKontenChecklistApplyArrayList.clear();
        for (Integer item: integerV3JenisKontenChecklistArrayList) {
            integerV3JenisKontenChecklistApplyArrayList.add(item);
        }

        //tema_list
        integerV3TemaChecklistApplyArrayList.clear();
        for (Integer item: integerV3TemaChecklistArrayList) {
            integerV3TemaChecklistApplyArrayList.add(item);
        }

        // These applied texts decide the card labels below and are what dataPopUp and the Free
        // methods restore.
        instrumentActiveTextApply = instrumentActiveText;
        jenisKontenActiveTextApply = jenisKontenActiveText;
        temaActiveTextApply = temaActiveText;

        instrumentChecklistActiveTextApply = instrumentChecklistActiveText;
        jenisKontenChecklistActiveTextApply = jenisKontenChecklistActiveText;
        temaChecklistActiveTextApply = temaChecklistActiveText;

        // These ids are the filters addDataLiveEvent sends on the next request. An id of "" or "0"
        // is sent as null.
        instrumentActiveApply = instrumentActive;
        jenisKontenActiveApply = jenisKontenActive;
        temaActiveApply = temaActive;
        instrumentChecklistActiveApply = instrumentChecklistActive;
        jenisKontenChecklistActiveApply = jenisKontenChecklistActive;
        temaChecklistActiveApply = temaChecklistActive;

        //instrument
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument,getApplicationContext(),v3InstrumentArrayList,integerV3InstrumentArrayList,this::v3MultiClicked);
        // New adapters receive the just-committed working lists and current positions, so the
        // views show the state that was applied.
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        //jenis_konten
        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getApplicationContext(),v3JenisKontenArrayList,integerV3JenisKontenArrayList,this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3JenisKonten = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        //tema
        mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(),v3TemaArrayList,integerV3TemaArrayList,this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Tema = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        //instrument_list
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument,getApplicationContext(),v3InstrumentChecklistArrayList,integerV3InstrumentChecklistArrayList,this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3InstrumentChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerV3InstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        //jenis_konten_list
        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten,getApplicationContext(),v3JenisKontenChecklistArrayList,integerV3JenisKontenChecklistArrayList,this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        //tema_list
        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema,getApplicationContext(),v3TemaChecklistArrayList,integerV3TemaChecklistArrayList,this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3TemaChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // The same card rule as dataPopUpFree, with the test turned around: empty or "All" falls
        // back to the default label and unselected styling.
        if (instrumentActiveTextApply.equals("") || instrumentActiveTextApply.equals("All") ){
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

        if (jenisKontenActiveTextApply.equals("") || jenisKontenActiveTextApply.equals("All")){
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

        if (temaActiveTextApply.equals("") || temaActiveTextApply.equals("All")){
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

        // Hiding the panels here lets the event list take touches again before the caller's reload
        // finishes.
        layoutFilterPopUp.setVisibility(View.GONE);

        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        // Re-enables the search box that was disabled when the panel opened.
        txtSearchActive.setEnabled(true);

    }

    // simpan pilihan filter yang sedang aktif sebagai pilihan yang diterapkan, lalu tutup pop up
    private void dataChecklistPopUpApply() {
        // Performs the same copying as dataPopUpApply. It differs only in taking the card labels
        // from the checklist texts, which v3MultiClicked keeps equal to the chip texts.
        integerV3InstrumentApplyArrayList.clear();
        for (Integer index : integerV3InstrumentArrayList) {
            integerV3InstrumentApplyArrayList.add(index);
        }
        integerV3JenisKontenApplyArrayList.clear();
        for (Integer index : integerV3JenisKontenArrayList) {
            integerV3JenisKontenApplyArrayList.add(index);
        }
        integerV3TemaApplyArrayList.clear();
        for (Integer index : integerV3TemaArrayList) {
            integerV3TemaApplyArrayList.add(index);
        }
        integerV3InstrumentChecklistApplyArrayList.clear();
        for (Integer index : integerV3InstrumentChecklistArrayList) {
            integerV3InstrumentChecklistApplyArrayList.add(index);
        }
        integerV3JenisKontenChecklistApplyArrayList.clear();
        for (Integer index : integerV3JenisKontenChecklistArrayList) {
            integerV3JenisKontenChecklistApplyArrayList.add(index);
        }
        integerV3TemaChecklistApplyArrayList.clear();
        for (Integer index : integerV3TemaChecklistArrayList) {
            integerV3TemaChecklistApplyArrayList.add(index);
        }
        // Commits the texts of both views. Because they were written together in v3MultiClicked,
        // each chip text equals its checklist text here.
        instrumentActiveTextApply = instrumentActiveText;
        jenisKontenActiveTextApply = jenisKontenActiveText;
        temaActiveTextApply = temaActiveText;
        instrumentChecklistActiveTextApply = instrumentChecklistActiveText;
        jenisKontenChecklistActiveTextApply = jenisKontenChecklistActiveText;
        temaChecklistActiveTextApply = temaChecklistActiveText;
        // The applied ids are set before the caller's page-1 request reads them.
        instrumentActiveApply = instrumentActive;
        jenisKontenActiveApply = jenisKontenActive;
        temaActiveApply = temaActive;
        instrumentChecklistActiveApply = instrumentChecklistActive;
        jenisKontenChecklistActiveApply = jenisKontenChecklistActive;
        temaChecklistActiveApply = temaChecklistActive;

        //update item instrument
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        // Adapters are rebuilt from the committed working lists, as in dataPopUpApply.
        FlexboxLayoutManager layoutManagerInstrument = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerInstrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(layoutManagerInstrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        //update item jenis konten
        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManagerJenisKonten = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerJenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(layoutManagerJenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        //update item tema
        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManagerTema = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerTema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(layoutManagerTema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        //update item checklist instrument
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerInstrumentChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManagerInstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        //update item checklist jenis konten
        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerJenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManagerJenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        //update item checklist tema
        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerTemaChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(layoutManagerTemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // atur text dan warna text kapsul instrument berdasarkan active text checklist
        if (!instrumentChecklistActiveTextApply.equals("") && !instrumentChecklistActiveTextApply.equals("All")) {
            // Example: checklist text "Saham" labels the Instrument card "Saham" with selected
            // styling, while "" or "All" goes to the else branch and shows "Instrument".
            txtInstrument.setText(instrumentChecklistActiveTextApply);
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        } else {
            txtInstrument.setText("Instrument");
            txtInstrument.setTextColor(Color.parseColor("#777777"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            imgInstrument.setColorFilter(Color.parseColor("#777777"));
        }

        // atur text dan warna text kapsul jenis konten berdasarkan active text checklist
        if (!jenisKontenChecklistActiveTextApply.equals("") && !jenisKontenChecklistActiveTextApply.equals("All")) {
            txtJenisKonten.setText(jenisKontenChecklistActiveTextApply);
            txtJenisKonten.setTextColor(Color.parseColor("#0074C9"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_selected);
            imgJenisKonten.setColorFilter(Color.parseColor("#0074C9"));
        } else {
            txtJenisKonten.setText("Jenis Konten");
            txtJenisKonten.setTextColor(Color.parseColor("#777777"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
            imgJenisKonten.setColorFilter(Color.parseColor("#777777"));
        }

        // atur text dan warna text kapsul tema berdasarkan active text checklist
        if (!temaChecklistActiveTextApply.equals("") && !temaChecklistActiveTextApply.equals("All")) {
            txtTema.setText(temaChecklistActiveTextApply);
            txtTema.setTextColor(Color.parseColor("#0074C9"));
            layoutTema.setBackgroundResource(R.drawable.card_border_selected);
            imgTema.setColorFilter(Color.parseColor("#0074C9"));
        } else {
            txtTema.setText("Tema");
            txtTema.setTextColor(Color.parseColor("#777777"));
            layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            imgTema.setColorFilter(Color.parseColor("#777777"));
        }

        // Every panel is hidden, including the one whose Apply was tapped, before the caller
        // reloads the events.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        txtSearchActive.setEnabled(true);
    }

    // kembalikan pilihan filter yang aktif ke pilihan yang terakhir diterapkan
    private void dataPopUp() {
        // Runs each time a panel opens, so the panel starts from the applied choices. Every
        // working list, text and id is overwritten from its Apply copy, and all six adapters are
        // rebuilt. Showing and hiding the panels is left to the caller.
        integerV3InstrumentArrayList.clear();
        for (Integer index : integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(index);
        }
        integerV3JenisKontenArrayList.clear();
        for (Integer index : integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(index);
        }
        integerV3TemaArrayList.clear();
        for (Integer index : integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(index);
        }
        integerV3InstrumentChecklistArrayList.clear();
        for (Integer index : integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(index);
        }
        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer index : integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(index);
        }
        integerV3TemaChecklistArrayList.clear();
        for (Integer index : integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(index);
        }
        // Texts are restored so that an Apply right after opening commits the same texts that were
        // already applied.
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;
        // The ids are restored here as well, which the Free methods do not do, so the working ids
        // match the applied ones each time a panel opens.
        instrumentActive = instrumentActiveApply;
        jenisKontenActive = jenisKontenActiveApply;
        temaActive = temaActiveApply;
        instrumentChecklistActive = instrumentChecklistActiveApply;
        jenisKontenChecklistActive = jenisKontenChecklistActiveApply;
        temaChecklistActive = temaChecklistActiveApply;

        //update item instrument
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        // Each adapter is recreated, even for panels that stay hidden, so whichever panel the
        // caller shows reflects the restored state.
        FlexboxLayoutManager layoutManagerInstrument = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerInstrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(layoutManagerInstrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        //update item jenis konten
        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManagerJenisKonten = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerJenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(layoutManagerJenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        //update item tema
        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManagerTema = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerTema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(layoutManagerTema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        //update item checklist instrument
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        // Checklist adapters are rebuilt with vertical layouts and nested scrolling off, as in the
        // loaders.
        LinearLayoutManager layoutManagerInstrumentChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManagerInstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        //update item checklist jenis konten
        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerJenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManagerJenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        //update item checklist tema
        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerTemaChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(layoutManagerTemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
    }

}
