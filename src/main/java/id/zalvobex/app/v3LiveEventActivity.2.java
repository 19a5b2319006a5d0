package id.zalvobex.app;

import android.content.Context;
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
 * Live event list screen with a search bar, one filter popup and three checklist popups
 * (instrument, jenis konten, tema). It loads page 1 on open and fetches later pages as the list
 * scrolls.
 */
public class v3LiveEventActivity extends BaseActivity implements v3MultiClickListener {

    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;

    private ProgressBar progressBar;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    private TextView txtLiveEvent;
    private RecyclerView recyclerViewV3LiveEvent;

    private LinearLayout layoutNormal;
    private LinearLayout navigationSearch, navigationFilter;
    private LinearLayout layoutSearchActive, navigationSearchActive;
    private EditText txtSearchActive;

    private LinearLayout layoutFilterPopUp, layoutFilterPopUpFree, layoutFilterPopUpContent, layoutFilterPopUpApply;
    private LinearLayout layoutInstrumentChecklistPopUp, layoutInstrumentChecklistPopUpFree, layoutInstrumentChecklistPopUpContent, layoutInstrumentChecklistPopUpApply;
    private LinearLayout layoutJenisKontenChecklistPopUp, layoutJenisKontenChecklistPopUpFree, layoutJenisKontenChecklistPopUpContent, layoutJenisKontenChecklistPopUpApply;
    private LinearLayout layoutTemaChecklistPopUp, layoutTemaChecklistPopUpFree, layoutTemaChecklistPopUpContent, layoutTemaChecklistPopUpApply;

    private CardView cardInstrument, cardJenisKonten, cardTema;
    private LinearLayout layoutInstrument, layoutJenisKonten, layoutTema;
    private TextView txtInstrument, txtJenisKonten, txtTema;
    private ImageView imgInstrument, imgJenisKonten, imgTema;
    private RecyclerView recyclerViewV3Instrument, recyclerViewV3JenisKonten, recyclerViewV3Tema;


    /**
     * keywordLast holds the search text of the last request made. The *ActiveApply values are the
     * filters sent with every request.
     */
    private String keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply;
    private Integer search_active, checkInstrumentChecklistPopUp, checkJenisKontenChecklistPopUp, checkTemaChecklistPopUp, checkFilterPopUp;
    /**
     * current_page and last_call_page drive paging in the scroll listener. Every reset sets
     * last_call_page to 1 and the others to 0.
     */
    private Integer last_page, current_page, next_page, last_call_page;
    /**
     * search_page is true while the search bar is open, and it picks the "Hasil Pencarian" heading
     * over "For You".
     */
    private Boolean search_page, stop_call_next_page;

    private RecyclerView recyclerViewV3InstrumentChecklist, recyclerViewV3JenisKontenChecklist, recyclerViewV3TemaChecklist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        txtSearchActive.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down event of Enter runs the search, so one key press gives one
                // request. Returning true consumes it. The search only runs while search_page is
                // true, that is, after the search bar was opened.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (search_page) {
                        keywordLast = txtSearchActive.getText().toString();

                        // Paging restarts for the new query. With last_call_page at 1, the first
                        // page fetched by scrolling is page 2.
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

                    return true;
                }
                return false;
            }
        });

        navigationSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutNormal.setVisibility(View.GONE);
                layoutSearchActive.setVisibility(View.VISIBLE);
                txtSearchActive.setText("");
                keywordLast = "";
                search_page = true;
                txtSearchActive.requestFocus();

                // requestFocus reports whether the field actually took focus, and the keyboard is
                // forced open only in that case.
                if (txtSearchActive.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        navigationSearchActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty search field this button closes the search bar and reloads the
                // default list from page 1. With text, it runs a search for that text.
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

                    // The field was just cleared, so this requests the list with an empty keyword.
                    addDataLiveEvent(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                } else {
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


        // While any popup is visible, touches on the list are intercepted. The list then neither
        // scrolls nor passes taps to the items under the overlay.
        recyclerViewV3LiveEvent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return layoutFilterPopUp.getVisibility() == View.VISIBLE || layoutInstrumentChecklistPopUp.getVisibility() == View.VISIBLE || layoutJenisKontenChecklistPopUp.getVisibility() == View.VISIBLE || layoutTemaChecklistPopUp.getVisibility() == View.VISIBLE;
            }
        });


        // Taps on the filler area sized in the layout callback are handled by dataPopUpFree. The
        // three checklist popups share dataChecklistPopUpFree.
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




        // Applying the filter reloads page 1 with the current search text and the applied filter
        // values. The heading follows whether the search bar is open.
        layoutFilterPopUpApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataPopUpApply();

                if (search_page) {
                    txtLiveEvent.setText("Hasil Pencarian");
                } else {
                    txtLiveEvent.setText("For You");
                }

                addDataLiveEvent(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        // The three checklist Apply buttons behave the same way and share dataChecklistPopUpApply.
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




        // The keyboard is hidden and the search field disabled while a popup is open, so the
        // keyword cannot change behind the overlay.
        navigationFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                txtSearchActive.setEnabled(false);

                // dataPopUp runs before the popup is made visible, and this order is the same in
                // all four openers.
                dataPopUp();

                // Only one overlay is shown at a time. Each opener sets the other three to GONE.
                layoutFilterPopUp.setVisibility(View.VISIBLE);
                layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                layoutTemaChecklistPopUp.setVisibility(View.GONE);


                checkFilterPopUp = 0;
                // Measured heights are only known after layout, so the filler height is set in a
                // global layout callback. It is the popup height minus the content height, for
                // example 1800 - 700 = 1100 px. This makes the filler take all the space the
                // content leaves.
                layoutFilterPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Global layout callbacks run on every layout pass, including the one
                        // caused by requestLayout below. The flag limits the resize to the first
                        // pass after this open, and it is set back to 0 each time the popup opens.
                        if (checkFilterPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutFilterPopUpFree.getLayoutParams();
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




        // Retry hides the offline view, resets paging and reloads page 1 with the current text and
        // filters.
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

                addDataLiveEvent(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });


        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets paging the same way as a new search, so scrolling counts pages
                // from 1 again.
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

                // The spinner is stopped as soon as addDataLiveEvent returns, not when new data is
                // shown.
                pullToRefresh.setRefreshing(false);
            }
        });

        recyclerViewV3LiveEvent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The list must use a LinearLayoutManager or a subclass of it, or this cast throws
                // on the first scroll.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                // The +1 turns the 0-based position into a count of items seen. Example: with 20
                // items and the last visible position at 16, lastVisible is 17 and 20 - 17 = 3,
                // which triggers a load.
                int lastVisible = layoutManager.findLastVisibleItemPosition() + 1;

                Log.i("v3LiveEventActivity", "totalItemCount: " + totalItemCount);
                Log.i("v3LiveEventActivity", "lastVisible: " + lastVisible);

                // Load the next page when the list is within 3 items of its end
                if ((totalItemCount - lastVisible) <= 3) {
                    // While stop_call_next_page is true, scrolling fetches no more pages. New
                    // searches, refresh and retry set it back to false.
                    if (!stop_call_next_page) {
                        next_page = current_page + 1;
                        // If the search text differs from the text of the last request, the page
                        // counter restarts at 1. The text is only stored as keywordLast when a
                        // request is actually made.
                        if (!keywordLast.equals(txtSearchActive.getText().toString())) {
                            last_call_page = 1;
                        }
                        // last_call_page is the highest page already requested, and a page is
                        // fetched only when next_page is above it. Example: with current_page 1
                        // and last_call_page 1, next_page is 2, so page 2 is requested and
                        // last_call_page becomes 2. Later scroll callbacks again compute next_page
                        // 2, which is not above 2, so the same page is not requested twice while
                        // current_page stays 1.
                        if (next_page > last_call_page) {
                            last_call_page = last_call_page + 1;
                            keywordLast = txtSearchActive.getText().toString();
                            addDataLiveEvent(next_page, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                        }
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



        // The filter and checklist sources are requested before the first page of live events.
        // That first page uses the current search text and filter fields.
        addDataInstrument();
        addDataJenisKonten();
        addDataTema();
        addDataInstrumentChecklist();
        addDataJenisKontenChecklist();
        addDataTemaChecklist();

        addDataLiveEvent(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
    }
}
