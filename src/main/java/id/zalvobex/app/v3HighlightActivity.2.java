package id.zalvobex.app;

import android.app.Activity;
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

/**
 * Highlight list screen with a keyword search bar, a filter pop-up, three checklist pop-ups
 * (instrument, jenis konten, tema) and page-by-page loading on scroll. At most one pop-up is
 * visible at a time, and while one is shown the list ignores touches and the search box is
 * disabled.
 */
public class v3HighlightActivity extends BaseActivity implements v3MultiClickListener {

    // Toolbar
    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;

    // Data views
    private ProgressBar progressBar;
    private LinearLayout btnRetry, layoutOffline;
    private TextView txtHighlight;
    private RecyclerView recyclerViewV3Highlight;

    // Navigation Search/Filter
    private LinearLayout
            layoutNormal,
            layoutSearchActive,
            navigationSearch,
            navigationSearchActive,
            navigationFilter;
    private EditText txtSearchActive;

    // Filter PopUp
    private LinearLayout
            layoutFilterPopUp,
            layoutFilterPopUpFree,
            layoutFilterPopUpContent,
            layoutFilterPopUpApply;

    // Filter Checklist PopUp
    private LinearLayout
            layoutInstrumentChecklistPopUp,
            layoutInstrumentChecklistPopUpFree,
            layoutInstrumentChecklistPopUpContent,
            layoutInstrumentChecklistPopUpApply,
            layoutJenisKontenChecklistPopUp,
            layoutJenisKontenChecklistPopUpFree,
            layoutJenisKontenChecklistPopUpContent,
            layoutJenisKontenChecklistPopUpApply,
            layoutTemaChecklistPopUp,
            layoutTemaChecklistPopUpFree,
            layoutTemaChecklistPopUpContent,
            layoutTemaChecklistPopUpApply;

    // Filter category cards
    private CardView
            cardInstrument,
            cardJenisKonten,
            cardTema;

    private LinearLayout
            layoutInstrument,
            layoutJenisKonten,
            layoutTema;

    private TextView
            txtInstrument,
            txtJenisKonten,
            txtTema;

    private ImageView
            imgInstrument,
            imgJenisKonten,
            imgTema;

    private RecyclerView
            recyclerViewV3Instrument,
            recyclerViewV3JenisKonten,
            recyclerViewV3Tema,
            recyclerViewV3InstrumentChecklist,
            recyclerViewV3JenisKontenChecklist,
            recyclerViewV3TemaChecklist;

    // Search state
    private Integer search_active;
    /**
     * True while the search bar is open. It selects the heading on every reload: "Hasil Pencarian"
     * when true, "For You" when false.
     */
    private Boolean search_page;
    /**
     * Keyword used by the most recent page request. The scroll listener compares it with the
     * search box to tell whether the box was edited since then.
     */
    private String keywordLast;

    // Applied filters
    private String
            instrumentActiveApply,
            jenisKontenActiveApply,
            temaActiveApply;

    // Pop-up layout sizing flags
    private Integer
            checkInstrumentChecklistPopUp,
            checkJenisKontenChecklistPopUp,
            checkTemaChecklistPopUp,
            checkFilterPopUp;

    // Paging
    private Integer
            last_page,
            current_page,
            next_page;
    /**
     * While true, reaching the end of the list requests no further pages.
     */
    private Boolean stop_call_next_page;
    /**
     * Highest page number already requested for the current keyword. It stops repeated scroll
     * events from requesting the same page twice.
     */
    private Integer last_call_page;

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

        txtSearchActive.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter starts a search, so one press issues one request.
                // Enter is consumed even when search_page is false, so it never reaches the text
                // field as a newline.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    if (search_page) {
                        keywordLast = txtSearchActive.getText().toString();

                        // Paging is reset before loading page 1. last_call_page starts at 1
                        // because page 1 is requested directly below, so the scroll listener's
                        // first request is page 2.
                        last_page = 0;
                        current_page = 0;
                        next_page = 0;
                        stop_call_next_page = false;
                        last_call_page = 1;

                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // The decor view's root token is used so the keyboard closes no matter
                        // which view holds focus.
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

                    return true;
                }

                return false;
            }
        });

        navigationSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                layoutNormal.setVisibility(View.GONE);
                layoutSearchActive.setVisibility(View.VISIBLE);
                txtSearchActive.setText("");
                keywordLast = "";

                search_page = true;

                txtSearchActive.requestFocus();

                if (txtSearchActive.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED opens the keyboard at once instead of waiting for the user to
                    // tap the field.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        navigationSearchActive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The same button has two roles. An empty box closes search mode and reloads the
                // default list. Non-empty text submits the search the same way Enter does.
                if (txtSearchActive.getText().toString().equals("")) {
                    layoutNormal.setVisibility(View.VISIBLE);
                    layoutSearchActive.setVisibility(View.GONE);
                    txtSearchActive.setText("");
                    keywordLast = "";

                    // search_page is cleared before the heading check below, so this branch always
                    // shows "For You".
                    search_page = false;

                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                    if (search_page) {
                        txtHighlight.setText("Hasil Pencarian");
                    }
                    else {
                        txtHighlight.setText("For You");
                    }
                    addDataHighlight(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                }
                else {
                    keywordLast = txtSearchActive.getText().toString();

                    // Same paging reset as the Enter handler. Page 1 counts as already requested.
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
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returning true while any pop-up is visible intercepts the gesture, so taps on
                // the overlay never reach the list items underneath.
                return (layoutFilterPopUp.getVisibility() == View.VISIBLE || layoutInstrumentChecklistPopUp.getVisibility() == View.VISIBLE || layoutJenisKontenChecklistPopUp.getVisibility() == View.VISIBLE || layoutTemaChecklistPopUp.getVisibility() == View.VISIBLE);
            }
        });

        layoutFilterPopUpFree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dataPopUpFree();
            }
        });

        layoutInstrumentChecklistPopUpFree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dataChecklistPopUpFree();
            }
        });

        layoutJenisKontenChecklistPopUpFree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dataChecklistPopUpFree();
            }
        });

        layoutTemaChecklistPopUpFree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dataChecklistPopUpFree();
            }
        });

        // Applying the filter reloads from page 1. The request takes the current text of the
        // search box, not keywordLast, together with the newly applied filter values.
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

        navigationFilter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                // The search box stays disabled while a pop-up is open, so the keyboard cannot
                // come back over the overlay.
                txtSearchActive.setEnabled(false);
                dataPopUp();
                layoutFilterPopUp.setVisibility(View.VISIBLE);
                layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                layoutTemaChecklistPopUp.setVisibility(View.GONE);
                // Cleared before the listener is attached so the sizing below runs once for this
                // opening of the pop-up.
                checkFilterPopUp = 0;

                // Size the free area to fill the space above the pop-up content, once
                layoutFilterPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout () {
                        // onGlobalLayout fires on every layout pass. Because requestLayout below
                        // causes another pass, without this flag the height would be recomputed
                        // over and over.
                        if (checkFilterPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutFilterPopUpFree.getLayoutParams();
                            // The free area gets whatever height the content leaves. For example,
                            // a pop-up measured at 1800 px with 700 px of content gives a 1100 px
                            // free area above it. Tapping that area runs the dismiss handler.
                            params.height = layoutFilterPopUp.getMeasuredHeight() - layoutFilterPopUpContent.getMeasuredHeight();
                            layoutFilterPopUpFree.setLayoutParams(params);
                            layoutFilterPopUpFree.requestLayout();

                            checkFilterPopUp = 1;
                        }
                    }
                });
            }
        });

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
                // Same one-time sizing as the filter pop-up, applied to the instrument checklist.
                checkInstrumentChecklistPopUp = 0;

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
                // Same one-time sizing, applied to the jenis konten checklist.
                checkJenisKontenChecklistPopUp = 0;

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
                // Same one-time sizing, applied to the tema checklist.
                checkTemaChecklistPopUp = 0;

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

        // The offline layout is hidden first, then the current keyword and filters are reloaded
        // from page 1 with the paging counters reset.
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

        final SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets paging exactly like a new search, so page 1 replaces the list.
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
                // The spinner is cleared as soon as addDataHighlight returns. It does not stay up
                // until data is shown.
                pullToRefresh.setRefreshing(false);
            }
        });

        // recyclerViewV3Highlight -> END OF SCROLL
        recyclerViewV3Highlight.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = linearLayoutManager.getItemCount();
                // The +1 turns the zero-based position into a count of items reached. For example,
                // with 20 items and position 16 visible, lastVisible is 17 and 20 - 17 = 3, which
                // is within the threshold.
                int lastVisible = linearLayoutManager.findLastVisibleItemPosition() + 1;

                Log.i("v3HighlightActivity", "totalItemCount: " + totalItemCount);
                Log.i("v3HighlightActivity", "lastVisible: " + lastVisible);

                // Loading starts when 3 or fewer items remain below the last visible one, unless
                // stop_call_next_page has ended paging.
                if (((totalItemCount - lastVisible) <= 3) && !stop_call_next_page) {
                    next_page = current_page + 1;

                    // If the box no longer matches the keyword of the last request, the page
                    // counter restarts so the check below lets a request through for the new text.
                    if (!keywordLast.equals(txtSearchActive.getText().toString())) {
                        last_call_page = 1;
                    }

                    // A page is requested only when it is newer than the last one asked for. For
                    // example, with current_page 1 and last_call_page 1, page 2 is requested and
                    // last_call_page becomes 2. Later scroll events compute next_page 2 again
                    // until current_page advances, and 2 > 2 is false, so no duplicate request is
                    // sent.
                    if (next_page > last_call_page) {
                        last_call_page += 1;

                        // Recording the keyword here lets the next scroll check detect an edit
                        // made after this request.
                        keywordLast = txtSearchActive.getText().toString();
                        addDataHighlight(next_page, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                    }
                }
            }
        });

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

        // The lists behind the filter cards and the three checklists are loaded before the first
        // highlight page is requested. That first request is page 1 and takes the current box text
        // and filter values.
        addDataInstrument();
        addDataJenisKonten();
        addDataTema();
        addDataInstrumentChecklist();
        addDataJenisKontenChecklist();
        addDataTemaChecklist();

        addDataHighlight(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
    }
}
