package id.zalvobex.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.R;
import id.zalvobex.app.v3AnalysisActivity;
import id.zalvobex.app.v3EducationActivity;
import id.zalvobex.app.v3LiveEventActivity;
import id.zalvobex.app.v3MultiClickListener;

/**
 * Education tab that switches between a sectioned home view and a paged search-result list. The
 * search result list is driven by the search field and by three filters: instrument, content type
 * and theme. Four overlay popups sit on top of the content: one combined filter popup and one
 * checklist popup per filter.
 */
public class v3EducationFragment extends Fragment implements v3MultiClickListener {

    private View homeView;

    private ProgressBar progressBar;

    private Toolbar toolbar;

    private LinearLayout layoutNormal;
    private LinearLayout navigationSearch;
    private LinearLayout navigationFilter;
    private CardView cardEducation;

    /**
     * Static, so shared across all instances of this fragment rather than held per view.
     */
    private static LayoutDetailListener layoutDetailListener;

    private LinearLayout layoutSearchActive;
    private EditText txtSearchActive;
    private LinearLayout navigationSearchActive;

    private LinearLayout layoutFragmentEducation;

    private LinearLayout layoutSearchResult;
    private TextView txtSearchResult;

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

    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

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

    private RecyclerView recyclerViewV3ForYou;
    private RecyclerView recyclerViewV3OnlineClass;
    private RecyclerView recyclerViewV3Education;
    private RecyclerView recyclerViewV3LiveEvent;
    private RecyclerView recyclerViewV3Analysis;
    private RecyclerView recyclerViewV3SearchResult;

    private RecyclerView recyclerViewV3Instrument;
    private RecyclerView recyclerViewV3JenisKonten;
    private RecyclerView recyclerViewV3Tema;
    private RecyclerView recyclerViewV3InstrumentChecklist;
    private RecyclerView recyclerViewV3JenisKontenChecklist;
    private RecyclerView recyclerViewV3TemaChecklist;

    private TextView txtV3ForYou;
    private TextView txtV3OnlineClass;
    private TextView txtV3Education;
    private TextView txtV3LiveEvent;
    private TextView txtV3Analysis;

    private TextView txtCategoryEducation;
    private TextView txtTitleEducation;
    private TextView txtDateEducation;
    private ImageView imgMediaEducation;
    private ProgressBar progressBarEducation;
    private CardView cardPremiumEducation;
    private LinearLayout layoutCategoryEducation;
    private CardView cardSubCategoryEducation;
    private TextView txtSubCategoryEducation;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Switched on by the search icon and off by the search-active icon when the field is empty. It
     * chooses the result header and whether Enter runs a search.
     */
    private Boolean search_page;
    /**
     * The keyword the current result pages belong to. The scroll listener compares it with the
     * field text to detect a new query.
     */
    private String keywordLast;
    private String instrumentActiveApply;
    private String jenisKontenActiveApply;
    private String temaActiveApply;
    /**
     * One-shot flags for the popup resize listeners: 0 means resize on the next layout pass, 1
     * means already done for this open.
     */
    private Integer checkInstrumentChecklistPopUp;
    private Integer checkJenisKontenChecklistPopUp;
    private Integer checkTemaChecklistPopUp;
    private Integer checkFilterPopUp;
    /**
     * Pagination state for the search result list. Every fresh search, retry or refresh resets it
     * to 0, 0, 0, false and 1.
     */
    private Integer last_page;
    private Integer current_page;
    private Integer next_page;
    private Boolean stop_call_next_page;
    /**
     * Highest page already requested for the current keyword. It starts at 1 because page 1 is
     * requested directly, not by the scroll listener.
     */
    private Integer last_call_page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        homeView = inflater.inflate(R.layout.fragment_v3_education, container, false);

        // Without an attached context, the view is returned with no views bound and no listeners.
        // A detach/attach is committed so onCreateView runs again once the fragment can use
        // getContext.
        if (getContext() == null) {
            getParentFragmentManager()
                    .beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commit();
        } else {

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

            Bundle params = new Bundle();

            // Only the exact string "false" is logged as freemium. Any other value returned for
            // the membership status is logged as premium.
            if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                params.putString("user_membership", "freemium");
            } else {
                params.putString("user_membership", "premium");
            }
            params.putString("user_id", BaseActivity.getUserId(getContext()));

            // The user id is sent both as an event parameter and as the analytics user id. The
            // view event is logged each time this view is created.
            mFirebaseAnalytics.logEvent("education_view", params);
            mFirebaseAnalytics.setUserId(BaseActivity.getUserId(getContext()));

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

            // The single education card stays hidden from the start. Nothing in this method makes
            // it visible again.
            cardEducation.setVisibility(View.GONE);

            txtSearchActive.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of Enter is handled, so one press does not trigger two
                    // searches. Enter is consumed even when search mode is off; other keys pass
                    // through.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        if (search_page) {
                            keywordLast = txtSearchActive.getText().toString();

                            // Pagination is reset before page 1 is requested. With last_call_page
                            // at 1, the first page the scroll listener can fetch is page 2.
                            last_page = 0;
                            current_page = 0;
                            next_page = 0;
                            stop_call_next_page = false;
                            last_call_page = 1;

                            // requireActivity throws when detached, so the keyboard is hidden only
                            // while an activity is present. The same guard is used before every
                            // keyboard call in this fragment.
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

                            // A fresh search always starts at page 1, with the keyword and the
                            // three applied filter values.
                            addDataEducationSearchResult(1, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                        }
                        return true;
                    }
                    return false;
                }
            });

            navigationSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening search clears any earlier keyword, so the next Enter or search tap
                    // starts from an empty query.
                    layoutNormal.setVisibility(View.GONE);
                    layoutSearchActive.setVisibility(View.VISIBLE);

                    txtSearchActive.setText("");
                    keywordLast = "";
                    search_page = true;
                    // The second requestFocus call below both focuses the field and decides
                    // whether the keyboard is forced open.
                    txtSearchActive.requestFocus();

                    if (txtSearchActive.requestFocus()) {
                        if (getActivity() != null) {
                            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly. The
                            // hide calls in the other handlers serve that purpose.
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        }
                    }
                }
            });

            navigationSearchActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty field, the search icon leaves search mode and returns to the
                    // normal header. With text, it runs a search the same way Enter does.
                    if (txtSearchActive.getText().toString().equals("")) {
                        layoutNormal.setVisibility(View.VISIBLE);
                        layoutSearchActive.setVisibility(View.GONE);

                        txtSearchActive.setText("");
                        keywordLast = "";
                        search_page = false;

                        if (getActivity() != null) {
                            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                        }

                        if (search_page) {
                            txtSearchResult.setText("Hasil Pencarian");
                        } else {
                            txtSearchResult.setText("For You");
                        }

                        // The home sections are shown only when search mode is off, the field is
                        // empty, and all three filter labels still read their default captions.
                        // Those captions are the only "no filter applied" signal here. Changing
                        // the label text in the layout or in the popup handlers changes which view
                        // appears. search_page was set to false just above, so here the choice
                        // depends only on the text and the labels.
                        if (!search_page && txtSearchActive.getText().toString().equals("") && txtInstrument.getText().toString().equals("Instrument") && txtJenisKonten.getText().toString().equals("Jenis Konten") && txtTema.getText().toString().equals("Tema")) {
                            layoutFragmentEducation.setVisibility(View.VISIBLE);

                            layoutSearchResult.setVisibility(View.GONE);

                            addDataEducation();
                            addDataLiveEvent();
                            addDataAnalysis();
                        } else {
                            layoutFragmentEducation.setVisibility(View.GONE);

                            layoutSearchResult.setVisibility(View.VISIBLE);

                            // Search mode is off here but filters are still applied. The results
                            // list is reloaded from page 1 with an empty keyword and the active
                            // filters.
                            addDataEducationSearchResult(1, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                        }
                    } else {
                        // Same pagination reset as the Enter handler. Keep the two paths in step,
                        // or the scroll listener will compare against stale page counters.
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

                        addDataEducationSearchResult(1, keywordLast, instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                    }
                }
            });

            // While any of the four popups is visible, returning true intercepts the gesture.
            // Touches then do not reach the list items underneath the overlay. The same guard is
            // added to the education, analysis and search-result lists below.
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

            // The free strip is the overlay area outside the popup content. Its height is set by
            // the layout listener attached when the popup opens.
            layoutFilterPopUpFree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataPopUpFree();
                }
            });

            // All three checklist popups share one dismiss handler and one apply handler. The
            // per-filter difference lies only in which popup was made visible.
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

                    layoutFragmentEducation.setVisibility(View.GONE);

                    layoutSearchResult.setVisibility(View.VISIBLE);

                    if (search_page) {
                        txtSearchResult.setText("Hasil Pencarian");
                    } else {
                        txtSearchResult.setText("For You");
                    }

                    // Same home-versus-results rule as the search button. The visibility set just
                    // before is overwritten by whichever branch runs.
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

            layoutInstrumentChecklistPopUpApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataChecklistPopUpApply();

                    if (search_page) {
                        txtSearchResult.setText("Hasil Pencarian");
                    } else {
                        txtSearchResult.setText("For You");
                    }

                    // Unlike the combined filter apply, the checklist apply does not preset
                    // visibility. Each branch sets both layouts itself.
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

            navigationFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                    }

                    // The search field is disabled while any popup is open. Typing or Enter
                    // therefore cannot change the query behind the overlay.
                    txtSearchActive.setEnabled(false);

                    dataPopUp();

                    // Exactly one popup is visible at a time. Each opener shows its own popup and
                    // hides the other three.
                    layoutFilterPopUp.setVisibility(View.VISIBLE);
                    layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
                    layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
                    layoutTemaChecklistPopUp.setVisibility(View.GONE);

                    // layoutDetailListener is static, so every instance of this fragment shares
                    // it. It must be set before any popup opener or the retry button runs. The
                    // retry handler makes the same call with false, false.
                    layoutDetailListener.LayoutDetailListener(true, true);

                    // Reset before the listener is added, so the resize runs again every time the
                    // filter popup is opened.
                    checkFilterPopUp = 0;
                    // Sizes the "free" strip so it fills whatever height the popup has left over
                    // after its content. For example, a popup measured at 1200 px with 700 px of
                    // content gives the free strip 500 px. The listener is never removed, and
                    // requestLayout triggers another global layout. checkFilterPopUp therefore
                    // limits the resize to the first pass after each open.
                    layoutFilterPopUpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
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

                    // Same one-shot resize as the filter popup, for the instrument checklist. The
                    // flag is reset on every open.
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

                    // Same one-shot resize, for the content-type checklist.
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

                    // Same one-shot resize, for the theme checklist.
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

            // The "for you" and "education" see-all links open the same activity.
            txtV3ForYou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), v3EducationActivity.class);
                    startActivity(intent);
                }
            });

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

            txtV3LiveEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), v3LiveEventActivity.class);
                    startActivity(intent);
                }
            });

            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry resets pagination in the same way as a fresh search, then reloads
                    // whichever view the home-versus-results rule selects.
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

                    // Retry and pull-to-refresh also reload the highlight section. The search and
                    // filter handlers reload only the education, live event and analysis sections.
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
                }
            });

            SwipeRefreshLayout pullToRefresh = homeView.findViewById(R.id.pullToRefresh);
            pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh resets the page counters before reloading. Otherwise the scroll
                    // listener's last_call_page guard would block pages that were already fetched
                    // once.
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

                    // The refresh indicator is cleared at the end of this handler, once the loads
                    // have been started.
                    pullToRefresh.setRefreshing(false);
                }
            });

            recyclerViewV3SearchResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // The cast only holds while rv_search_result uses a LinearLayoutManager. Any
                    // other manager makes this throw on the first scroll.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = layoutManager.getItemCount();
                    // findLastVisibleItemPosition is zero-based. The +1 turns it into a count so
                    // it can be subtracted from getItemCount.
                    int lastVisible = layoutManager.findLastVisibleItemPosition() + 1;

                    Log.i("HomeFragment", "totalItemCount: " + totalItemCount);
                    Log.i("HomeFragment", "lastVisible: " + lastVisible);

                    // Asks for the next page when three or fewer items remain below the last
                    // visible one. For example, with 20 items and position 16 as the last visible
                    // item, lastVisible is 17 and 20 - 17 = 3, so the next page is requested.
                    if ((totalItemCount - lastVisible) <= 3) {
                        if (!stop_call_next_page) {
                            next_page = current_page + 1;
                            // If the field text differs from the keyword the last pages were
                            // fetched for, the page guard drops back to 1. This lets the new
                            // keyword's pages pass the check above.
                            if (!keywordLast.equals(txtSearchActive.getText().toString())) {
                                last_call_page = 1;
                            }
                            // last_call_page records the highest page already asked for, so each
                            // page is requested once however often onScrolled fires. For example,
                            // with current_page at 1, next_page is 2 and 2 > 1, so last_call_page
                            // becomes 2 and page 2 is fetched. Later scrolls with current_page
                            // still 1 compute 2 again, which is not > 2, so nothing is fetched.
                            if (next_page > last_call_page) {
                                last_call_page = last_call_page + 1;
                                keywordLast = txtSearchActive.getText().toString();
                                addDataEducationSearchResult(next_page, txtSearchActive.getText().toString(), instrumentActiveApply, jenisKontenActiveApply, temaActiveApply);
                            }
                        }
                    }
                }
            });

            // The first load fills the home sections and also the filter lists. The popups then
            // have their options before they are first opened.
            addDataHighlightHome();

            addDataEducation();

            addDataLiveEvent();

            addDataAnalysis();

            addDataInstrument();

            addDataJenisKonten();

            addDataTema();

            addDataInstrumentChecklist();

            addDataJenisKontenChecklist();

            addDataTemaChecklist();
        }

        return homeView;
    }

}
