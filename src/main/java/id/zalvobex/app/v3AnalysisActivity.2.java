package id.zalvobex.app;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Analysis list screen with a search box, one filter pop-up and three checklist pop-ups, and
 * page-by-page loading as the list is scrolled.
 */
public class v3AnalysisActivity extends BaseActivity implements v3MultiClickListener  {
    private FirebaseAnalytics mFirebaseAnalytics;

    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    private TextView txtAnalysis;
    private RecyclerView recyclerViewV3Analysis;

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

    /**
     * Keyword of the last request. The scroll listener compares it with the search box and calls
     * equals on it, so it must be non-null before the first scroll.
     */
    private String keywordLast;

    private Integer search_active;
    /**
     * True while the search layout is open. It decides whether Enter runs a search and which
     * header text ("Hasil Pencarian" or "For You") is shown.
     */
    private Boolean search_page;

    private String instrumentActiveApply;
    private String jenisKontenActiveApply;
    private String temaActiveApply;

    /**
     * Paging state. Every fresh load from page 1 resets these to 0, 0, 0, false, 1. last_call_page
     * is the highest page already requested, so a page is asked for only once.
     */
    private Integer last_page;
    private Integer current_page;
    private Integer next_page;
    private Boolean stop_call_next_page;
    private Integer last_call_page;

    /**
     * Each flag is 0 while its pop-up still needs its free strip sized and 1 once that is done.
     * Opening the pop-up again sets it back to 0.
     */
    private Integer checkFilterPopUp;
    private Integer checkInstrumentChecklistPopUp;
    private Integer checkJenisKontenChecklistPopUp;
    private Integer checkTemaChecklistPopUp;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v3_analysis);

        // [START Firebase Analytics]
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Membership is sent as "freemium" only when the stored status is the string "false". Any
        // other value counts as "premium".
        Bundle params = new Bundle();
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            params.putString("user_membership", "freemium");
        } else {
            params.putString("user_membership", "premium");
        }
        params.putString("user_id", getUserId(getApplicationContext()));
        mFirebaseAnalytics.logEvent("analysis_view", params);
        // [END Firebase Analytics]

        toolbarTitle = findViewById(R.id.toolbar_title);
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
        // keywordLast, which keeps the two equal for the scroll listener.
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

        txtSearchActive.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event)
            {
                // Only the press of Enter is handled, not the release. Returning true consumes it,
                // so the box gets no line break.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    // Enter does nothing unless the search layout was opened.
                    if(search_page){
                        keywordLast = txtSearchActive.getText().toString();

                        // Paging is reset before page 1 is requested. Otherwise old counters would
                        // block or skip later pages.
                        last_page = 0;
                        current_page = 0;
                        next_page = 0;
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
                if(txtSearchActive.requestFocus()){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        navigationSearchActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box closes search mode and reloads with an empty keyword. A non-empty
                // box runs the search instead.
                if(txtSearchActive.getText().toString().equals("")){
                    layoutNormal.setVisibility(View.VISIBLE);

                    layoutSearchActive.setVisibility(View.GONE);

                    txtSearchActive.setText("");
                    keywordLast = "";

                    search_page = false;

                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                    if(search_page){
                        txtAnalysis.setText("Hasil Pencarian");
                    }else{
                        txtAnalysis.setText("For You");
                    }

                    addDataAnalysis(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                }else{
                    // keywordLast is set to what is about to be requested, so the scroll listener
                    // does not treat the keyword as changed.
                    keywordLast = txtSearchActive.getText().toString();

                    last_page = 0;
                    current_page = 0;
                    next_page = 0;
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

        // While any pop-up is visible, every touch on the list is taken here and does not reach
        // it, so the list underneath cannot be scrolled or tapped.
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

        layoutFilterPopUpApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataPopUpApply();

                if(search_page){
                    txtAnalysis.setText("Hasil Pencarian");
                }else{
                    txtAnalysis.setText("For You");
                }

                // Apply reloads from page 1 with the current box text and the applied filter
                // values that dataPopUpApply leaves in the fields.
                addDataAnalysis(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

        layoutInstrumentChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataChecklistPopUpApply();

                if(search_page){
                    txtAnalysis.setText("Hasil Pencarian");
                }else{
                    txtAnalysis.setText("For You");
                }

                // The three checklist Apply buttons all behave the same way. Only the pop-up they
                // sit in differs.
                addDataAnalysis(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
            }
        });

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

        navigationFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                // The box stays disabled while a pop-up is open, so it cannot take focus or open
                // the keyboard behind the pop-up.
                txtSearchActive.setEnabled(false);

                // dataPopUp runs before the pop-ups are switched, in every one of the four
                // openers.
                dataPopUp();

                // Exactly one pop-up is made visible and the other three are hidden.
                layoutFilterPopUp.setVisibility(View.VISIBLE);
                layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                layoutTemaChecklistPopUp.setVisibility(View.GONE);

                checkFilterPopUp = 0;
                // A global layout listener runs on every layout pass. The flag limits the resize
                // to the first pass after opening. Each opening adds another listener, and they
                // all check the same flag.
                layoutFilterPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (checkFilterPopUp == 0) {
                            ViewGroup.LayoutParams params = layoutFilterPopUpFree.getLayoutParams();
                            // The free strip takes the height the content leaves over. Example:
                            // pop-up 1800 px and content 1100 px give a strip of 700 px. Measured
                            // heights are read here because they are 0 before the first layout.
                            params.height = layoutFilterPopUp.getMeasuredHeight() - layoutFilterPopUpContent.getMeasuredHeight();
                            layoutFilterPopUpFree.setLayoutParams(params);
                            // Setting the new height causes another layout pass. That pass finds
                            // the flag at 1 and stops the loop.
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
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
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
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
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
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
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


        //Alert Page
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutOffline.setVisibility(View.GONE);

                // Retry hides the offline layout and reloads from page 1 with the same keyword and
                // filters.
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
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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

                // The spinner is cleared as soon as addDataAnalysis returns.
                pullToRefresh.setRefreshing(false);
            }
        });

        recyclerViewV3Analysis.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // This cast assumes the list uses a LinearLayoutManager (or a subclass).
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                int totalItemCount = linearLayoutManager.getItemCount();
                // The position is turned into a count of items up to the last visible one.
                // Example: with 20 items and last visible position 16, lastVisible is 17, and 20 -
                // 17 = 3 starts the next load.
                int lastVisible = linearLayoutManager.findLastVisibleItemPosition() + 1;

                Log.i("v3AnalysisActivity","totalItemCount: " + totalItemCount);
                Log.i("v3AnalysisActivity","lastVisible: " + lastVisible);

                if(totalItemCount - lastVisible <= 3){
                    // Once stop_call_next_page is true, scrolling requests no more pages until a
                    // reset sets it back to false.
                    if(stop_call_next_page == false){
                        next_page  = current_page + 1;
                        // a changed keyword restarts paging
                        if(!keywordLast.equals(txtSearchActive.getText().toString())){
                            last_call_page = 1;
                        }

                        // The same page is never requested twice. Example: with current_page 1 and
                        // last_call_page 1, page 2 is requested and last_call_page becomes 2.
                        // Later scroll events give next_page 2, which is not above 2, until
                        // current_page moves on.
                        if(next_page > last_call_page){
                            last_call_page++;

                            // The keyword is recorded before the request, so the next scroll event
                            // compares against the keyword of this page.
                            keywordLast = txtSearchActive.getText().toString();

                            addDataAnalysis(next_page, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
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

        // The filter and checklist lists are filled first. Page 1 of the analyses then loads with
        // the box text and the applied filter fields as they stand.
        addDataInstrument();

        addDataJenisKonten();

        addDataTema();

        addDataInstrumentChecklist();

        addDataJenisKontenChecklist();

        addDataTemaChecklist();

        addDataAnalysis(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);

    }

}
