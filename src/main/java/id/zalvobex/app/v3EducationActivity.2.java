package id.zalvobex.app;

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
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Education list screen: a searchable, filterable list that loads page by page as the user
 * scrolls. There are four pop-ups: the general filter plus the instrument, jenis konten and tema
 * checklists. At most one is visible at a time, and while any is open the list ignores touches.
 */
public class v3EducationActivity extends BaseActivity implements v3MultiClickListener {
    private FirebaseAnalytics mFirebaseAnalytics;

    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;

    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    private TextView txtEducation;
    private RecyclerView recyclerViewV3Education;

    private LinearLayout layoutNormal;
    private LinearLayout navigationSearch;
    private LinearLayout navigationFilter;

    private LinearLayout layoutSearchActive;
    private EditText txtSearchActive;
    private LinearLayout navigationSearchActive;

    private LinearLayout layoutFilterPopUp;
    private LinearLayout layoutFilterPopUpFree;
    private LinearLayout layoutFilterPopUpContent;
    private LinearLayout layoutFilterPopUpApply;

    private LinearLayout layoutInstrumentChecklistPopUp;
    private LinearLayout layoutInstrumentChecklistPopUpFree;
    private LinearLayout layoutInstrumentChecklistPopUpContent;
    private LinearLayout layoutInstrumentChecklistPopUpApply;

    private LinearLayout layoutJenisKontenChecklistPopUp;
    private LinearLayout layoutJenisKontenChecklistPopUpFree;
    private LinearLayout layoutJenisKontenChecklistPopUpContent;
    private LinearLayout layoutJenisKontenChecklistPopUpApply;

    private LinearLayout layoutTemaChecklistPopUp;
    private LinearLayout layoutTemaChecklistPopUpFree;
    private LinearLayout layoutTemaChecklistPopUpContent;
    private LinearLayout layoutTemaChecklistPopUpApply;

    private CardView cardInstrument;
    private CardView cardJenisKonten;
    private CardView cardTema;

    private LinearLayout layoutInstrument;
    private LinearLayout layoutJenisKonten;
    private LinearLayout layoutTema;

    private TextView txtInstrument;
    private TextView txtJenisKonten;
    private TextView txtTema;

    private ImageView imgInstrument;
    private ImageView imgJenisKonten;
    private ImageView imgTema;

    private RecyclerView recyclerViewV3Instrument;
    private RecyclerView recyclerViewV3JenisKonten;
    private RecyclerView recyclerViewV3Tema;

    private RecyclerView recyclerViewV3InstrumentChecklist;
    private RecyclerView recyclerViewV3JenisKontenChecklist;
    private RecyclerView recyclerViewV3TemaChecklist;

    private Integer search_active;
    private Boolean search_page;
    private String keywordLast;

    private String instrumentActiveApply;
    private String jenisKontenActiveApply;
    private String temaActiveApply;

    private Integer checkInstrumentChecklistPopUp;
    private Integer checkJenisKontenChecklistPopUp;
    private Integer checkTemaChecklistPopUp;
    private Integer checkFilterPopUp;

    private Integer last_page;
    private Integer current_page;
    private Integer next_page;
    private Boolean stop_call_next_page;
    private Integer last_call_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v3_education);

        // The education_view analytics event carries the membership and the user id. Membership is
        // reported as freemium only when getStatusMembership returns exactly "false"; any other
        // string is reported as premium.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            bundle.putString("user_membership", "freemium");
        } else {
            bundle.putString("user_membership", "premium");
        }
        bundle.putString("user_id", getUserId(getApplicationContext()));
        mFirebaseAnalytics.logEvent("education_view", bundle);

        toolbarTitle = (TextView) findViewById(R.id_2.toolbar_title);
        toolbarBackArrow = (ImageView) findViewById(R.id_2.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id_2.layout_back_arrow);
        progressBar = (ProgressBar) findViewById(R.id_2.progress_bar);

        layoutOffline = (LinearLayout) findViewById(R.id_2.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id_2.btn_retry);

        txtEducation = (TextView) findViewById(R.id_2.txt_education);
        recyclerViewV3Education = (RecyclerView) findViewById(R.id_2.rv_education);

        layoutNormal = (LinearLayout) findViewById(R.id_2.layout_normal);
        navigationSearch = (LinearLayout) findViewById(R.id_2.navigation_search);
        navigationFilter = (LinearLayout) findViewById(R.id_2.navigation_filter);

        layoutSearchActive = (LinearLayout) findViewById(R.id_2.layout_search_active);
        txtSearchActive = (EditText) findViewById(R.id_2.txt_search_active);
        navigationSearchActive = (LinearLayout) findViewById(R.id_2.navigation_search_active);

        layoutFilterPopUp = (LinearLayout) findViewById(R.id_2.layout_filter_pop_up);
        layoutFilterPopUpFree = (LinearLayout) findViewById(R.id_2.layout_filter_pop_up_free);
        layoutFilterPopUpContent = (LinearLayout) findViewById(R.id_2.layout_filter_pop_up_content);
        layoutFilterPopUpApply = (LinearLayout) findViewById(R.id_2.layout_filter_pop_up_apply);

        layoutInstrumentChecklistPopUp = (LinearLayout) findViewById(R.id_2.layout_instrument_checklist_pop_up);
        layoutInstrumentChecklistPopUpFree = (LinearLayout) findViewById(R.id_2.layout_instrument_checklist_pop_up_free);
        layoutInstrumentChecklistPopUpContent = (LinearLayout) findViewById(R.id_2.layout_instrument_checklist_pop_up_content);
        layoutInstrumentChecklistPopUpApply = (LinearLayout) findViewById(R.id_2.layout_instrument_checklist_pop_up_apply);

        layoutJenisKontenChecklistPopUp = (LinearLayout) findViewById(R.id_2.layout_jenis_konten_checklist_pop_up);
        layoutJenisKontenChecklistPopUpFree = (LinearLayout) findViewById(R.id_2.layout_jenis_konten_checklist_pop_up_free);
        layoutJenisKontenChecklistPopUpContent = (LinearLayout) findViewById(R.id_2.layout_jenis_konten_checklist_pop_up_content);
        layoutJenisKontenChecklistPopUpApply = (LinearLayout) findViewById(R.id_2.layout_jenis_konten_checklist_pop_up_apply);

        layoutTemaChecklistPopUp = (LinearLayout) findViewById(R.id_2.layout_tema_checklist_pop_up);
        layoutTemaChecklistPopUpFree = (LinearLayout) findViewById(R.id_2.layout_tema_checklist_pop_up_free);
        layoutTemaChecklistPopUpContent = (LinearLayout) findViewById(R.id_2.layout_tema_checklist_pop_up_content);
        layoutTemaChecklistPopUpApply = (LinearLayout) findViewById(R.id_2.layout_tema_checklist_pop_up_apply);

        cardInstrument = (CardView) findViewById(R.id_2.card_instrument);
        cardJenisKonten = (CardView) findViewById(R.id_2.card_jenis_konten);
        cardTema = (CardView) findViewById(R.id_2.card_tema);

        layoutInstrument = (LinearLayout) findViewById(R.id_2.layout_instrument);
        layoutJenisKonten = (LinearLayout) findViewById(R.id_2.layout_jenis_konten);
        layoutTema = (LinearLayout) findViewById(R.id_2.layout_tema);

        txtInstrument = (TextView) findViewById(R.id_2.txt_instrument);
        txtJenisKonten = (TextView) findViewById(R.id_2.txt_jenis_konten);
        txtTema = (TextView) findViewById(R.id_2.txt_tema);

        imgInstrument = (ImageView) findViewById(R.id_2.img_instrument);
        imgJenisKonten = (ImageView) findViewById(R.id_2.img_jenis_konten);
        imgTema = (ImageView) findViewById(R.id_2.img_tema);

        recyclerViewV3Instrument = (RecyclerView) findViewById(R.id_2.rv_instrument);
        recyclerViewV3JenisKonten = (RecyclerView) findViewById(R.id_2.rv_jenis_konten);
        recyclerViewV3Tema = (RecyclerView) findViewById(R.id_2.rv_tema);

        recyclerViewV3InstrumentChecklist = (RecyclerView) findViewById(R.id_2.rv_instrument_checklist);
        recyclerViewV3JenisKontenChecklist = (RecyclerView) findViewById(R.id_2.rv_jenis_konten_checklist);
        recyclerViewV3TemaChecklist = (RecyclerView) findViewById(R.id_2.rv_tema_checklist);

        // The toolbar title comes from a string resource, while the list header text below is set
        // as literal strings.
        toolbarTitle.setText(getResources().getString(R.string.navigation_education));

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

        txtSearchActive.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Enter only starts a search in search mode. The key is consumed either way,
                    // so the EditText never receives the Enter key-down.
                    if (search_page) {
                        keywordLast = txtSearchActive.getText().toString();
                        // These are the same paging resets used by retry and pull-to-refresh.
                        // Setting last_call_page to 1 marks page 1 as already requested, so the
                        // scroll listener starts from page 2.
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
                        // keywordLast is what the scroll listener compares against the field, so
                        // it is stored before the load.
                        addDataEducation(1, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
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
                // Open Keyboard
                if (txtSearchActive.requestFocus()) {
                    // The keyboard is only forced open when the field actually got focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        navigationSearchActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field makes the search icon leave search mode: the normal header
                // returns and page 1 is reloaded with an empty keyword and the current filters.
                if (txtSearchActive.getText().toString().equals("")) {
                    layoutNormal.setVisibility(View.VISIBLE);
                    layoutSearchActive.setVisibility(View.GONE);
                    txtSearchActive.setText("");
                    keywordLast = "";
                    search_page = false;

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                    if (search_page) {
                        txtEducation.setText("Hasil Pencarian");
                    } else {
                        txtEducation.setText("For You");
                    }
                    addDataEducation(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                } else {
                    // A non-empty field runs the search the same way Enter does. This path does
                    // not check search_page.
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

        recyclerViewV3Education.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returning true makes RecyclerView pass the gesture to this listener instead of
                // handling it itself. While any pop-up is shown, list items cannot be tapped and
                // the list cannot scroll underneath.
                return (layoutFilterPopUp.getVisibility() == View.VISIBLE || layoutInstrumentChecklistPopUp.getVisibility() == View.VISIBLE || layoutJenisKontenChecklistPopUp.getVisibility() == View.VISIBLE || layoutTemaChecklistPopUp.getVisibility() == View.VISIBLE);
            }
        });

        // The free area is the space the sizing step below leaves outside the pop-up content.
        // Tapping it hands off to dataPopUpFree.
        layoutFilterPopUpFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataPopUpFree();
            }
        });

        // All three checklist pop-ups share one handler for their free areas.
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

        // Apply reloads from page 1 using the live text in the field rather than keywordLast.
        layoutFilterPopUpApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataPopUpApply();
                if (search_page) {
                    txtEducation.setText("Hasil Pencarian");
                } else {
                    txtEducation.setText("For You");
                }
                addDataEducation(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        // Each checklist pop-up applies through the same dataChecklistPopUpApply, then reloads
        // from page 1 like the filter pop-up does.
        layoutInstrumentChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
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

        navigationFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                // The search field is disabled while a pop-up is open, so it cannot take focus or
                // typing behind the pop-up.
                txtSearchActive.setEnabled(false);

                dataPopUp();
                // Showing one pop-up always hides the other three, so only one can be visible.
                layoutFilterPopUp.setVisibility(View.VISIBLE);
                layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                layoutTemaChecklistPopUp.setVisibility(View.GONE);

                checkFilterPopUp = 0;
                // Measured heights are only valid after a layout pass, so sizing waits for the
                // global layout callback. The flag makes the resize run once per opening. Without
                // it, requestLayout would trigger another layout pass, that pass would call this
                // again, and the two would keep repeating. Example: a pop-up measured at 1800 px
                // with content at 1100 px gives the free area 700 px, so the free area exactly
                // fills the space the content leaves.
                layoutFilterPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (checkFilterPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutFilterPopUpFree.getLayoutParams();
                            params.height = (layoutFilterPopUp.getMeasuredHeight() - layoutFilterPopUpContent.getMeasuredHeight());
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
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                txtSearchActive.setEnabled(false);

                dataPopUp();
                layoutFilterPopUp.setVisibility(View.GONE);
                layoutInstrumentChecklistPopUp.setVisibility(View.VISIBLE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                layoutTemaChecklistPopUp.setVisibility(View.GONE);

                checkInstrumentChecklistPopUp = 0;
                // Same one-shot sizing as the filter pop-up, applied to the instrument checklist.
                layoutInstrumentChecklistPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (checkInstrumentChecklistPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutInstrumentChecklistPopUpFree.getLayoutParams();
                            params.height = (layoutInstrumentChecklistPopUp.getMeasuredHeight() - layoutInstrumentChecklistPopUpContent.getMeasuredHeight());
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
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                txtSearchActive.setEnabled(false);

                dataPopUp();
                layoutFilterPopUp.setVisibility(View.GONE);
                layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.VISIBLE);
                layoutTemaChecklistPopUp.setVisibility(View.GONE);

                checkJenisKontenChecklistPopUp = 0;
                // Same one-shot sizing, applied to the jenis konten checklist.
                layoutJenisKontenChecklistPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (checkJenisKontenChecklistPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutJenisKontenChecklistPopUpFree.getLayoutParams();
                            params.height = (layoutJenisKontenChecklistPopUp.getMeasuredHeight() - layoutJenisKontenChecklistPopUpContent.getMeasuredHeight());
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
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                txtSearchActive.setEnabled(false);

                dataPopUp();
                layoutFilterPopUp.setVisibility(View.GONE);
                layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                layoutTemaChecklistPopUp.setVisibility(View.VISIBLE);

                checkTemaChecklistPopUp = 0;
                // Same one-shot sizing, applied to the tema checklist.
                layoutTemaChecklistPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (checkTemaChecklistPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutTemaChecklistPopUpFree.getLayoutParams();
                            params.height = (layoutTemaChecklistPopUp.getMeasuredHeight() - layoutTemaChecklistPopUpContent.getMeasuredHeight());
                            layoutTemaChecklistPopUpFree.setLayoutParams(params);
                            layoutTemaChecklistPopUpFree.requestLayout();
                            checkTemaChecklistPopUp = 1;
                        }
                    }
                });
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offline panel is hidden before the reload. Paging state is reset so the list
                // restarts from page 1.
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
            }
        });

        final SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) findViewById(R.id_2.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
                // The swipe spinner is stopped right after the load is started, without waiting
                // for the load to finish.
                pullToRefresh.setRefreshing(false);
            }
        });

        // Scroll-driven paging. last_call_page records the highest page already requested, so one
        // scroll burst fires at most one request per page. stop_call_next_page stops paging
        // entirely once it is true.
        recyclerViewV3Education.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                // Turns the zero-based position into a count, so it compares directly with
                // totalItemCount. When nothing is visible, findLastVisibleItemPosition returns -1,
                // giving 0. The cast requires the list to use LinearLayoutManager or a subclass of
                // it; any other manager throws ClassCastException here.
                int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
                Log.i("v3EducationActivity", "totalItemCount: " + totalItemCount);
                Log.i("v3EducationActivity", "lastVisible: " + lastVisible);

                // Example: with 20 items loaded and position 16 as the last visible, lastVisible
                // is 17 and 20 - 17 = 3, which is within the threshold, so the next page is
                // requested.
                int threshold = 3; // number of items to fetch more, before reaching the end
                if ((totalItemCount - lastVisible) <= threshold && !stop_call_next_page) {
                    // onScrolled fires many times near the bottom, and each call computes the same
                    // next_page from current_page. After last_call_page has been raised to that
                    // value, the check below fails until current_page moves on.
                    next_page = current_page + 1;
                    // A changed keyword restarts the request counter at 1. Otherwise a new search
                    // could never request page 2 after an older search had already gone further.
                    if (!keywordLast.equals(txtSearchActive.getText().toString())) {
                        last_call_page = 1;
                    }
                    if (next_page > last_call_page) {
                        // last_call_page is raised before the request starts, so scroll events
                        // arriving while it is in flight do not request the same page again.
                        last_call_page++;
                        keywordLast = txtSearchActive.getText().toString();
                        addDataEducation(next_page, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                    }
                }
            }
        });

        // Both the arrow and the layout around it close the screen, so a tap on either area works.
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

        // The filter card lists and the checklist lists are filled before the first education
        // load.
        addDataInstrument();
        addDataJenisKonten();
        addDataTema();

        addDataInstrumentChecklist();
        addDataJenisKontenChecklist();
        addDataTemaChecklist();

        // The first load always asks for page 1, using whatever text the search field holds at
        // this point and the current filters.
        addDataEducation(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
    }
}
