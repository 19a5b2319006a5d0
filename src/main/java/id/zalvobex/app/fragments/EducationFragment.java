/*
 * Shows a paged list of education items fetched over Retrofit. The list has a horizontal category
 * strip, a keyword search box, and a filter and date range chosen in FilterActivity. onCreateView
 * logs an analytics event, refreshes Remote Config values, requests the category list and page 1,
 * and wires the listeners. Every listener that changes the query resets the shared paging fields
 * and calls addDataEducation with page 1, while the scroll listener asks for later pages. The
 * stored membership flag picks between two API clients on each request, and non-200 responses are
 * read for a JSON "message" that can clear the stored session and open LoginActivity.
 */
package id.zalvobex.app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import id.zalvobex.app.FilterActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.RecyclerViewClickMultiListener;
import id.zalvobex.app.adapters.CategoryMultiAdapter;
import id.zalvobex.app.adapters.EducationAdapter;
import id.zalvobex.app.adapters.EducationFeaturedAdapter;
import id.zalvobex.app.models.Category;
import id.zalvobex.app.models.Education;
import id.zalvobex.app.models.EducationFeatured;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.interfaces.CategoryInterface;
import id.zalvobex.app.rest.interfaces.EducationInterface;
import id.zalvobex.app.rest.responses.CategoryResponse;
import id.zalvobex.app.rest.responses.EducationResponse;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The category adapter calls back into recyclerViewListMultiClicked through this interface. Query
 * and paging state live in instance fields that the view listeners and the Retrofit callbacks both
 * read and write, all on the main thread.
 */
public class EducationFragment extends Fragment implements RecyclerViewClickMultiListener {
    /**
     * Keys into the private SharedPreferences file named by USER_PREFERENCES. The getters below
     * read them. Each forced-logout handler writes null to ACCESS_TOKEN, USER_ID, USER_FULLNAME,
     * USER_EMAIL and WEBSOCKETCONNECT, so the next read of those keys falls back to the getter's
     * default.
     */
    public final static String USER_PREFERENCES = "UserPreferences";
    public final static String ACCESS_TOKEN = "access_token";
    public final static String USER_ID = "user_id";
    public final static String USER_FULLNAME = "user_fullname";
    public final static String USER_EMAIL = "user_email";
    public final static String WEBSOCKETCONNECT = "WebSocketConnect";

    /**
     * Tutorial keys; their getters return "Yes" when the key has never been written.
     */
    public final static String TUTORIALHOME = "TutorialHome";
    public final static String TUTORIALLIVETRADING = "TutorialLiveTrading";
    public final static String TUTORIALANALYSIS = "TutorialAnalysis";
    public final static String TUTORIALQNA = "TutorialQna";
    public final static String TUTORIALSAHAMKU = "TutorialSahamku";
    public final static String TUTORIALPROFILE = "TutorialProfile";
    public final static String SINCE_DATE = "since_date";
    public final static String EXPIRED_DATE = "expired_date";

    /**
     * Holds the membership flag as a string. Only the exact value "false" counts as freemium: it
     * selects BaseApiFreemium and the "freemium" analytics label. Every other stored value selects
     * BaseApi and "premium".
     */
    public final static String STATUSMEMBERSHIP = "StatusMembership";

    public final static String MESSAGEUPGRADE = "MessageUpgrade";
    public final static String PHONESALES = "PhoneSales";

    /**
     * Static, so the one-argument constructor sets it for every instance of this fragment,
     * including ones later built with the no-argument constructor. Each use is null-checked. It
     * receives (true, false) when the offline layout appears and (false, false) when Retry hides
     * it.
     */
    private static LayoutDetailListener layoutDetailListener;
    private CardView btnConfirmContentUpgrade;
    /**
     * After every category response, index 0 holds the synthetic "All" entry, so positions from
     * the category strip line up with position_active. The same list object is handed to each new
     * CategoryMultiAdapter and is cleared and refilled in place rather than replaced.
     */
    private final ArrayList<Category> categoryArrayList = new ArrayList<>();
    /**
     * Holds every page loaded so far for the current query. A page-1 response replaces the
     * contents and later pages append, keeping the same list object that mAdapterEducation was
     * built on.
     */
    private final ArrayList<Education> educationArrayList = new ArrayList<>();
    private final ArrayList<EducationFeatured> educationFeaturedArrayList = new ArrayList<>();
    private static final String TAG = "EducationFragment";
    private View homeView;
    private ProgressBar progressBar;
    private LinearLayout layoutOffline, layoutEducation, btnRetry, layoutContentUpgrade, layoutSearch;
    private TextView toolbarTitle, txtContentUpgrade;
    private ImageView toolbarSearch, imgCloseSearch, toolbarFilter;
    private Toolbar toolbar;
    private EditText toolbarInputSearch;
    /**
     * Selected index in categoryArrayList; 0 means "All", for which requests send category "0". It
     * starts from the hosting activity's "position_active_education" intent extra.
     */
    private Integer position_active;
    private RecyclerView recyclerViewCategory, recyclerViewEducation, recyclerViewEducationFeatured;
    private CategoryMultiAdapter mAdapterCategory;
    private EducationAdapter mAdapterEducation;
    private EducationFeaturedAdapter mAdapterEducationFeatured;
    /**
     * Paging state shared by the scroll listener and addDataEducation. last_page and current_page
     * copy the total and current page of the latest response, and next_page is the page the scroll
     * listener wants. last_call_page is the highest page already requested, so repeated scroll
     * events skip it. stop_call_next_page ends paging once the last page is reached. Every query
     * change resets these to 0, 0, 0, 1 and false; last_call_page restarts at 1 because the caller
     * requests page 1 directly.
     */
    private Integer last_page = 0, current_page = 0, next_page = 0;
    private Boolean stop_call_next_page = false;
    private Integer last_call_page = 1;
    /**
     * True while the search box is shown; the Enter key only searches in this state.
     */
    private Boolean search_page = false;
    /**
     * Keyword used by the latest Enter search or scroll-triggered request. The scroll listener
     * compares it with the box text to notice an edited keyword.
     */
    private String keywordLast = "";
    /**
     * Selection list shared with CategoryMultiAdapter. addDataCategory resets it to [0], and each
     * category click replaces it with the adapter's own list.
     */
    private ArrayList<Integer> integerCategoryArrayList = new ArrayList<>();
    /**
     * categoryActive is the selected category id as text, or "" until one is resolved. filter and
     * tanggal are the values returned by FilterActivity. dateStart and dateEnd are "yyyy-MM-dd"
     * strings, or "" when no date range is set.
     */
    private String categoryActive = "", filter = "", dateStart = "", dateEnd = "", tanggal = "";
    private FirebaseAnalytics mFirebaseAnalytics;

    public static final String ENVIRONMENT = "Development";
    /**
     * Defaults for these four strings. The Remote Config completion handler overwrites all four
     * with the fetched values when a fetch succeeds.
     */
    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20EMtrade.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    private String UPGRADE_FREE_WHATSAPP_NO = "6280000000001";

    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20EMtrade...%20:)";
    private String SUPPORT_WHATSAPP_NO = "6280000000002";

    /**
     * The platform recreates fragments through a public no-argument constructor, so this one has
     * to exist. It leaves the static layoutDetailListener as it was.
     */
    public EducationFragment() {
    }

    /**
     * Writes the listener into the static field, replacing any listener set by an earlier
     * instance.
     */
    public EducationFragment(LayoutDetailListener layoutDetailListener) {
        EducationFragment.layoutDetailListener = layoutDetailListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Inflates the layout and does all wiring only when a context is present. The same view is
     * returned either way, but the view fields used by later methods are assigned only on the
     * wired path.
     */
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        homeView = inflater.inflate(R.layout.fragment_education, container, false);

        // Without a context nothing can be wired, so a detach and attach is committed to make the
        // fragment build its view again. This pass returns the bare inflated layout.
        if (getContext() == null) {
            getParentFragmentManager().beginTransaction().detach(this).attach(this).commit();
        } else {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

            Bundle params = new Bundle();

            // Only "false" maps to "freemium". getStatusMembership returns "false" when the key is
            // missing, so an unset flag is also reported as freemium.
            if (getStatusMembership(getContext()).equals("false")) {
                params.putString("user_membership", "freemium");
            } else {
                params.putString("user_membership", "premium");
            }
            // The stored user id is null when none is saved, and that value goes unchanged to both
            // the event bundle and setUserId.
            params.putString("user_id", getUserId(getContext()));
            mFirebaseAnalytics.logEvent("education_view", params);
            mFirebaseAnalytics.setUserId(getUserId(getContext()));

            progressBar = homeView.findViewById(R.id.progress_bar);
            toolbar = homeView.findViewById(R.id.toolbar);
            toolbarTitle = homeView.findViewById(R.id.toolbar_title);
            toolbarSearch = homeView.findViewById(R.id.toolbar_search);
            toolbarInputSearch = homeView.findViewById(R.id.toolbar_input_search);
            toolbarFilter = homeView.findViewById(R.id.toolbar_filter);
            layoutSearch = homeView.findViewById(R.id.layout_input_search);
            imgCloseSearch = homeView.findViewById(R.id.img_close_search);
            recyclerViewEducation = homeView.findViewById(R.id.rv_education);
            recyclerViewEducationFeatured = homeView.findViewById(R.id.rv_education_featured);
            recyclerViewCategory = homeView.findViewById(R.id.rv_category);

            layoutOffline = homeView.findViewById(R.id.layout_offline);
            btnRetry = homeView.findViewById(R.id.btn_retry);
            layoutEducation = homeView.findViewById(R.id.layout_education);
            layoutContentUpgrade = homeView.findViewById(R.id.layout_content_upgrade);
            txtContentUpgrade = homeView.findViewById(R.id.txt_content_upgrade);
            btnConfirmContentUpgrade = homeView.findViewById(R.id.btn_confirm_content_upgrade);

            // Reads the starting category index from the intent that opened the activity,
            // defaulting to 0 ("All").
            position_active = getActivity().getIntent().getIntExtra("position_active_education", 0);

            toolbarTitle.setText(getResources().getString(R.string.navigation_education));

            if (getActivity() != null) {
                // The 3600-second minimum interval means fetches within an hour of the last
                // successful one reuse the cached values instead of reaching the server. The
                // completion listener is registered with the activity, so it is dropped when the
                // activity stops.
                final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600)
                        .build();
                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

                mFirebaseRemoteConfig.fetchAndActivate()
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                // On success all four contact fields are replaced and logged. On
                                // failure they keep their previous values, which are the field
                                // defaults on a fresh instance.
                                if (task.isSuccessful()) {
                                    boolean updated = task.getResult();
                                    Log.d(TAG, "Config params updated: " + updated);

                                    UPGRADE_FREE_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_MESSAGE");
                                    UPGRADE_FREE_WHATSAPP_NO = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_NO");
                                    SUPPORT_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_MESSAGE");
                                    SUPPORT_WHATSAPP_NO = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_NO");

                                    Log.i(TAG, "UPGRADE_FREE_WHATSAPP_MESSAGE: " + UPGRADE_FREE_WHATSAPP_MESSAGE);
                                    Log.i(TAG, "UPGRADE_FREE_WHATSAPP_NO: " + UPGRADE_FREE_WHATSAPP_NO);
                                    Log.i(TAG, "SUPPORT_WHATSAPP_MESSAGE: " + SUPPORT_WHATSAPP_MESSAGE);
                                    Log.i(TAG, "SUPPORT_WHATSAPP_NO: " + SUPPORT_WHATSAPP_NO);
                                } else {
                                    Log.d(TAG, "Config params updated: Fetch failed");
                                }
                            }
                        });
            }

            // The filter icon is colored whenever any of filter, dateStart or dateEnd is
            // non-empty; onActivityResult repeats this check after the user changes the filter.
            if (filter.equals("") && dateStart.equals("") && dateEnd.equals("")) {
                toolbarFilter.setImageResource(R.drawable.ic_analysis_filter);
            } else {
                toolbarFilter.setImageResource(R.drawable.ic_filter_color);
            }


            // The category request is asynchronous, and its callback runs on the main thread only
            // after this method returns. For a non-zero starting position, the education request
            // may therefore be sent from the category response instead of from the branch below.
            addDataCategory();

            // Position 0 loads the "All" list with no keyword, filter or dates.
            if (position_active == 0) {
                addDataEducation(1, "0", "", "", "", "");
                addDataEducationFeatured("0");
            } else if (position_active < categoryArrayList.size()) {
                // Uses the parent id of the category at position_active. When categoryArrayList
                // does not hold that index yet, the category response loads it instead.
                categoryActive = "" + categoryArrayList.get(position_active).getIdParent();
                addDataEducation(1, categoryActive, "", "", "", "");
                addDataEducationFeatured(categoryActive);
            }

            // Only the key-down event of Enter is consumed. Other keys, and the key-up of Enter,
            // return false and reach the EditText. Nothing is requested unless the search box is
            // open.
            toolbarInputSearch.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Perform action on enter press

                        if (search_page) {
                            // keywordLast takes the searched text so the scroll listener sees no
                            // keyword change. After page 1 arrives, it then moves on to page 2
                            // instead of requesting page 1 again.
                            keywordLast = toolbarInputSearch.getText().toString();
                            // Resetting the paging fields before the page-1 request lets the
                            // scroll listener start again from page 2 for the new keyword.
                            last_page = 0;
                            current_page = 0;
                            next_page = 0;
                            stop_call_next_page = false;
                            last_call_page = 1;
                            if (getActivity() != null) {
                                InputMethodManager inputMethodManager = (InputMethodManager)
                                        getActivity()
                                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                            }
                            // The keyword goes to the "All" endpoints for position 0 and to the
                            // selected category otherwise, together with the current filter and
                            // dates.
                            if (position_active == 0) {
                                addDataEducation(1, "0", toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                addDataEducationFeatured("0");
                            } else {
                                addDataEducation(1, "" + categoryActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                addDataEducationFeatured("" + categoryActive);
                            }
                        }

                        return true;
                    }
                    return false;
                }
            });


            // Toggles search mode. Opening clears the box, shows it and forces the keyboard
            // without reloading. Closing hides and clears it, resets paging and reloads page 1
            // with no keyword but with the current filter and dates.
            toolbarSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!search_page) {
                        toolbarInputSearch.setVisibility(View.VISIBLE);
                        toolbarInputSearch.setText("");
                        keywordLast = "";
                        search_page = true;
                        layoutSearch.setVisibility(View.VISIBLE);
                    } else {
                        toolbarInputSearch.setVisibility(View.GONE);
                        toolbarInputSearch.setText("");
                        keywordLast = "";
                        search_page = false;
                        layoutSearch.setVisibility(View.GONE);
                    }

                    if (search_page) {
                        toolbarSearch.setImageResource(R.drawable.ic_search_color);
                        toolbarInputSearch.requestFocus();

                        // The keyboard is forced open only when requestFocus reports that the
                        // search box took focus.
                        if (toolbarInputSearch.requestFocus()) {
                            if (getActivity() != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            }
                        }
                    } else {
                        // Closing search must reload, because the list may still hold results for
                        // the keyword that was just cleared.
                        toolbarSearch.setImageResource(R.drawable.ic_search_toolbar_new);
                        last_page = 0;
                        current_page = 0;
                        next_page = 0;
                        stop_call_next_page = false;
                        last_call_page = 1;
                        if (getActivity() != null) {
                            InputMethodManager inputMethodManager = (InputMethodManager)
                                    getActivity()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                        }
                        if (position_active == 0) {
                            addDataEducation(1, "0", "", filter, dateStart, dateEnd);
                            addDataEducationFeatured("0");
                        } else {
                            addDataEducation(1, "" + categoryActive, "", filter, dateStart, dateEnd);
                            addDataEducationFeatured("" + categoryActive);
                        }
                    }
                }
            });

            // Clears the text and keywordLast together without sending a request, so the list
            // keeps its results until Enter or another reload runs. Because both values are then
            // "", the scroll listener also sees no keyword change.
            imgCloseSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarInputSearch.setText("");
                    keywordLast = "";
                    toolbarInputSearch.requestFocus();

                    if (toolbarInputSearch.requestFocus()) {
                        if (getActivity() != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        }
                    }
                }
            });

            // Retry hides the offline layout and tells the listener it is gone. It then resets
            // paging and reloads both the categories and page 1 with the current text, filter and
            // dates.
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layoutOffline.setVisibility(View.GONE);
                    if (layoutDetailListener != null) layoutDetailListener.LayoutDetailListener(false, false);
                    last_page = 0;
                    current_page = 0;
                    next_page = 0;
                    stop_call_next_page = false;
                    last_call_page = 1;
                    addDataCategory();
                    // If a non-zero position has no resolved categoryActive yet, no education
                    // request is sent here. The category response resolves the id and requests
                    // page 1 itself.
                    if (position_active == 0) {
                        addDataEducation(1, "0", toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                        addDataEducationFeatured("0");
                    } else if (!categoryActive.equals("")) {
                        addDataEducation(1, "" + categoryActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                        addDataEducationFeatured("" + categoryActive);
                    }
                }
            });

            // Sends the current filter and tanggal so FilterActivity can show them. The result
            // comes back to onActivityResult under request code 1.
            toolbarFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getContext(), FilterActivity.class);
                    i.putExtra("filter", filter);
                    i.putExtra("tanggal", tanggal);
                    startActivityForResult(i, 1);
                }
            });

            final SwipeRefreshLayout pullToRefresh = homeView.findViewById(R.id.pullToRefresh);

            // Refresh leaves search mode, clears the keyword, resets paging and reloads page 1
            // with the current filter and dates. The category strip gets a new adapter over the
            // list already held; categories are not requested again.
            pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    Log.i(TAG, "position_active_refresh: " + String.valueOf(position_active));

                    last_page = 0;
                    current_page = 0;
                    next_page = 0;
                    stop_call_next_page = false;
                    last_call_page = 1;
                    keywordLast = "";
                    search_page = false;
                    toolbarInputSearch.setText("");
                    toolbarInputSearch.setVisibility(View.GONE);
                    layoutSearch.setVisibility(View.GONE);
                    if (search_page) {
                        toolbarSearch.setImageResource(R.drawable.ic_search_color);
                    } else {
                        toolbarSearch.setImageResource(R.drawable.ic_search_toolbar_new);
                    }
                    if (getActivity() != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                getActivity()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                    }

                    // The new adapter receives the current position_active and selection list, so
                    // the strip keeps the category chosen before the refresh.
                    mAdapterCategory = new CategoryMultiAdapter(position_active, getContext(), categoryArrayList, integerCategoryArrayList, EducationFragment.this::recyclerViewListMultiClicked);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewCategory.setLayoutManager(layoutManager);
                    recyclerViewCategory.setAdapter(mAdapterCategory);
                    if (position_active == 0) {
                        addDataEducation(1, "0", "", filter, dateStart, dateEnd);
                        addDataEducationFeatured("0");
                    } else {
                        addDataEducation(1, "" + categoryActive, "", filter, dateStart, dateEnd);
                        addDataEducationFeatured("" + categoryActive);
                    }

                    // The spinner is stopped right away, before the requests finish; progressBar
                    // shows while they load.
                    pullToRefresh.setRefreshing(false);
                }
            });

            // RecyclerView also calls onScrolled with zero deltas after a layout pass. A page that
            // does not fill the screen therefore triggers the next request without any user
            // scroll, and loading continues until the list fills the screen or the last page
            // arrives.
            recyclerViewEducation.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    int totalItemCount = layoutManager.getItemCount();
                    // lastVisible counts the items up to and including the last visible one. A
                    // request is due when at most three items remain below it. With 20 items and
                    // the last visible at position 16, lastVisible is 17 and 3 remain, so it
                    // fires; at position 15, 4 remain and it does not.
                    int lastVisible = layoutManager.findLastVisibleItemPosition() + 1;

                    Log.i(TAG, "totalItemCount: " + totalItemCount);
                    Log.i(TAG, "lastVisible: " + lastVisible);

                    // Load the next page once the list is scrolled close to its end
                    if (!((totalItemCount - lastVisible) > 3) && !stop_call_next_page) {
                        // The next page is counted from the latest response, not the latest
                        // request, so next_page stays the same until that response updates
                        // current_page.
                        next_page = current_page + 1;

                        // If the search box text differs from the keyword of the last request,
                        // paging restarts, so page 1 of the new text replaces the list.
                        if (!keywordLast.equals(toolbarInputSearch.getText().toString())) {
                            // Zeroing last_call_page here makes the check below pass for page 1,
                            // and the page-1 response then replaces the old results.
                            last_page = 0;
                            current_page = 0;
                            next_page = 1;
                            last_call_page = 0;
                        }

                        // Stops duplicate requests while a page is in flight. After page 1
                        // (last_call_page 1, current_page 1), next_page 2 is greater than 1, so
                        // page 2 is requested and last_call_page becomes 2. Further scroll events
                        // compute 2 again and are skipped until the response makes current_page 2
                        // and next_page 3.
                        if (next_page > last_call_page) {
                            last_call_page = last_call_page + 1;
                            // Recording the text actually sent keeps the keyword check above from
                            // restarting paging on the next scroll event.
                            keywordLast = toolbarInputSearch.getText().toString();
                            if (position_active == 0) {
                                // Later pages reuse the same keyword, filter and dates as page 1,
                                // so appended items belong to the same query.
                                addDataEducation(next_page, "0", toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                            } else {
                                addDataEducation(next_page, "" + categoryActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                            }
                        }
                    }
                }
            });

        }

        return homeView;
    }

    /**
     * Every getter below reads this private preferences file; the forced-logout handlers in this
     * class write to it.
     */
    public SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getUserFullName(Context context) {
        return getSharedPreferences(context).getString(USER_FULLNAME, null);
    }

    public String getUserEmail(Context context) {
        return getSharedPreferences(context).getString(USER_EMAIL, null);
    }

    /**
     * Drops all twelve topics this class uses, including everything subscribeAll adds; each
     * forced-logout handler calls it. The calls return tasks whose results are not observed.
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
     * Subscribes to three topics and unsubscribes from the eight remaining ones other than
     * LiveTrading, which is left as it is.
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
     * Subscribes to eleven topics and unsubscribes only from NotificationFreemium, the reverse of
     * subscribeFree for that topic.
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

    /**
     * Returns "Yes" when the key has never been written; the other tutorial getters and
     * getWebsocketConnect use the same default.
     */
    public String getTutorialHome(Context context) {
        return getSharedPreferences(context).getString(TUTORIALHOME, "Yes");
    }

    public String getTutorialLiveTrading(Context context) {
        return getSharedPreferences(context).getString(TUTORIALLIVETRADING, "Yes");
    }

    public String getTutorialAnalysis(Context context) {
        return getSharedPreferences(context).getString(TUTORIALANALYSIS, "Yes");
    }

    public String getTutorialQna(Context context) {
        return getSharedPreferences(context).getString(TUTORIALQNA, "Yes");
    }

    public String getTutorialSahamku(Context context) {
        return getSharedPreferences(context).getString(TUTORIALSAHAMKU, "Yes");
    }

    public String getTutorialProfile(Context context) {
        return getSharedPreferences(context).getString(TUTORIALPROFILE, "Yes");
    }


    public String getWebsocketConnect(Context context) {
        return getSharedPreferences(context).getString(WEBSOCKETCONNECT, "Yes");
    }

    /**
     * Defaults to "false", so a missing flag is treated as freemium by every request and by the
     * analytics label.
     */
    public String getStatusMembership(Context context) {
        return getSharedPreferences(context).getString(STATUSMEMBERSHIP, "false");
    }

    /**
     * Returns "0" and "" respectively when the keys are missing.
     */
    public String getPhoneSales(Context context) {
        return getSharedPreferences(context).getString(PHONESALES, "0");
    }

    public String getMessageUpgrade(Context context) {
        return getSharedPreferences(context).getString(MESSAGEUPGRADE, "");
    }

    /**
     * Builds the Authorization value: a stored token "abc" gives "Bearer abc". Returns null when
     * no token is stored, which is also the state after a forced logout.
     */
    public String getAccessToken(Context context) {
        String accessToken = getSharedPreferences(context).getString(ACCESS_TOKEN, null);
        if (accessToken != null) {
            return "Bearer " + accessToken;
        } else {
            return null;
        }
    }

    /**
     * Same lookup without the prefix; returns the stored token or null.
     */
    public String getAccessTokenOnly(Context context) {
        String accessToken = getSharedPreferences(context).getString(ACCESS_TOKEN, null);
        if (accessToken != null) {
            return accessToken;
        } else {
            return null;
        }
    }

    public String getUserId(Context context) {
        // Returns null when no id is stored, as after a forced logout.
        return getSharedPreferences(context).getString(USER_ID, null);
    }

    public String getSinceDate(Context context) {
        return getSharedPreferences(context).getString(SINCE_DATE, null);
    }

    public String getExpiredDate(Context context) {
        return getSharedPreferences(context).getString(EXPIRED_DATE, null);
    }

    public void unsubscribeFromTopicNotif(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    /**
     * When the search box still has focus on resume, the keyboard is forced open again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (toolbarInputSearch.hasFocus()) {
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    /**
     * Loads the category strip. It shows the spinner, picks the client from the membership flag
     * and requests the "education" categories with the bearer token. On 200 it rebuilds
     * categoryArrayList with "All" first, followed by the server's entries. The same response also
     * resolves a pending starting category and builds a new CategoryMultiAdapter.
     */
    private void addDataCategory() {
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            CategoryInterface apiService;
            if (getStatusMembership(getContext()).equals("false")) {
                apiService = BaseApiFreemium.getClient(getContext()).create(CategoryInterface.class);
            } else {
                apiService = BaseApi.getClient(getContext()).create(CategoryInterface.class);
            }

            // Sends the "education" group name, the value from getAccessToken and two
            // "application/json" strings. A null token is passed as is when none is stored.
            Call<CategoryResponse> allCategoriesCall = apiService.getCategoryData(
                    "education",
                    getAccessToken(getContext()),
                    "application/json",
                    "application/json"
            );


            // Retrofit on Android delivers these callbacks on the main thread, which is why they
            // can touch views and fields directly.
            allCategoriesCall.enqueue(new Callback<CategoryResponse>() {
                @Override
                public void onResponse(@NonNull Call<CategoryResponse> call, @NonNull Response<CategoryResponse> response) {
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            // Clearing first keeps "All" at index 0 and stops entries from
                            // doubling when Retry calls this again.
                            if (categoryArrayList.size() > 0) {
                                categoryArrayList.clear();
                            }
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            categoryArrayList.add(new Category(0, "All"));

                            // A null data list leaves "All" as the only category.
                            if (response.body().getData() != null) {
                                categoryArrayList.addAll(response.body().getData());
                            }

                            // The selection list is reset to [0] on every successful load;
                            // addDataCategoryResume keeps an existing selection instead.
                            if (integerCategoryArrayList.size() > 0) {
                                integerCategoryArrayList.clear();
                            }
                            integerCategoryArrayList.add(0);

                            // Resolves a starting category that onCreateView could not. With
                            // position_active 2 and the list [All, A, B], categoryActive becomes
                            // B's parent id and page 1 is requested for it. An index at or past
                            // the list size leaves categoryActive "" and sends nothing.
                            if (position_active != 0 && categoryActive.equals("") && position_active < categoryArrayList.size()) {
                                categoryActive = "" + categoryArrayList.get(position_active).getIdParent();
                                addDataEducation(1, categoryActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                addDataEducationFeatured(categoryActive);
                            }

                            // A new adapter is built on every load with the current position and
                            // the shared lists. A method reference routes its clicks to
                            // recyclerViewListMultiClicked.
                            mAdapterCategory = new CategoryMultiAdapter(position_active, getContext(), categoryArrayList, integerCategoryArrayList, EducationFragment.this::recyclerViewListMultiClicked);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                            recyclerViewCategory.setLayoutManager(layoutManager);
                            recyclerViewCategory.setNestedScrollingEnabled(false);
                            recyclerViewCategory.setAdapter(mAdapterCategory);
                            Log.i(TAG, "Success" + categoryArrayList);
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // Error bodies are expected to be JSON with a "message" field, and the
                        // message picks the reaction below. A body that is not JSON, or has no
                        // "message", ends in the catch and only prints the stack trace.
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String message = jObjError.getString("message");

                            // This case matches by prefix; the ones below match exact text. Both
                            // this case and the verification-error case show the same fixed
                            // message and, on OK, clear the session and open LoginActivity. The
                            // membership case does the same but shows the server's own message.
                            if (message.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Writing null removes each key, so later getters
                                            // return their defaults and getAccessToken returns
                                            // null. apply writes in the background. finish does
                                            // not detach the fragment within this handler, so
                                            // getContext and startActivity still work after it.
                                            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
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
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(message);

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            editor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });

                                    builder.show();
                                }
                            } else if (message.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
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
                                // "Out of range" leaves only "All" and resets the selection to
                                // [0]. The adapter is built with position 0, not position_active.
                                if (getContext() != null) {
                                    if (categoryArrayList.size() > 0) {
                                        categoryArrayList.clear();
                                    }
                                    categoryArrayList.add(new Category(0, "All"));

                                    if (integerCategoryArrayList.size() > 0) {
                                        integerCategoryArrayList.clear();
                                    }
                                    integerCategoryArrayList.add(0);

                                    mAdapterCategory = new CategoryMultiAdapter(0, getContext(), categoryArrayList, integerCategoryArrayList, EducationFragment.this::recyclerViewListMultiClicked);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerViewCategory.setLayoutManager(layoutManager);
                                    recyclerViewCategory.setNestedScrollingEnabled(false);
                                    recyclerViewCategory.setAdapter(mAdapterCategory);
                                }
                            } else {
                                // Any other message is shown as it came; OK only closes the dialog
                                // and nothing is reloaded.
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(message);

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // User clicked OK button
                                            dialog.cancel();
                                        }
                                    });

                                    builder.show();
                                }
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached when no HTTP response arrives or the body cannot be converted. The
                // offline layout with its Retry button is shown and the listener gets (true,
                // false).
                @Override
                public void onFailure(@NonNull Call<CategoryResponse> call, @NonNull Throwable throwable) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    if (layoutDetailListener != null) layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Sends the same request and handles errors the same way as addDataCategory, with two
     * differences on success. An existing selection list is kept, with 0 added only when it is
     * empty. No pending starting category is resolved, so no education request follows.
     */
    private void addDataCategoryResume() {
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            CategoryInterface apiService;
            if (getStatusMembership(getContext()).equals("false")) {
                apiService = BaseApiFreemium.getClient(getContext()).create(CategoryInterface.class);
            } else {
                apiService = BaseApi.getClient(getContext()).create(CategoryInterface.class);
            }

            Call<CategoryResponse> allCategoriesCall = apiService.getCategoryData(
                    "education",
                    getAccessToken(getContext()),
                    "application/json",
                    "application/json"
            );


            allCategoriesCall.enqueue(new Callback<CategoryResponse>() {
                @Override
                public void onResponse(@NonNull Call<CategoryResponse> call, @NonNull Response<CategoryResponse> response) {
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            if (categoryArrayList.size() > 0) {
                                categoryArrayList.clear();
                            }
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            categoryArrayList.add(new Category(0, "All"));

                            if (response.body().getData() != null) {
                                categoryArrayList.addAll(response.body().getData());
                            }

                            if (integerCategoryArrayList.size() == 0) {
                                integerCategoryArrayList.add(0);
                            }

                            mAdapterCategory = new CategoryMultiAdapter(position_active, getContext(), categoryArrayList, integerCategoryArrayList, EducationFragment.this::recyclerViewListMultiClicked);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                            recyclerViewCategory.setLayoutManager(layoutManager);
                            recyclerViewCategory.setNestedScrollingEnabled(false);
                            recyclerViewCategory.setAdapter(mAdapterCategory);
                            Log.i(TAG, "Success" + categoryArrayList);
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String message = jObjError.getString("message");

                            if (message.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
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
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(message);

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            editor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });

                                    builder.show();
                                }
                            } else if (message.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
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
                                if (getContext() != null) {
                                    if (categoryArrayList.size() > 0) {
                                        categoryArrayList.clear();
                                    }
                                    categoryArrayList.add(new Category(0, "All"));

                                    // The "Out of range" branch here also keeps a non-empty
                                    // selection list instead of resetting it.
                                    if (integerCategoryArrayList.size() == 0) {
                                        integerCategoryArrayList.add(0);
                                    }

                                    mAdapterCategory = new CategoryMultiAdapter(0, getContext(), categoryArrayList, integerCategoryArrayList, EducationFragment.this::recyclerViewListMultiClicked);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerViewCategory.setLayoutManager(layoutManager);
                                    recyclerViewCategory.setNestedScrollingEnabled(false);
                                    recyclerViewCategory.setAdapter(mAdapterCategory);
                                }
                            } else {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(message);

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // User clicked OK button
                                            dialog.cancel();
                                        }
                                    });

                                    builder.show();
                                }
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CategoryResponse> call, @NonNull Throwable throwable) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    if (layoutDetailListener != null) layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Requests one page of education items and either replaces the list (page 1) or appends to it.
     * The parameters next_page, filter, dateStart and dateEnd shadow the fields of the same names,
     * so the passed values are used. Category "0" uses the endpoints without a category argument,
     * and any other id uses the category endpoints. Within each group, which of filter, dateStart
     * and dateEnd are non-empty picks one of eight endpoints.
     */
    private void addDataEducation(final Integer next_page, String category, String keyword, String filter, String dateStart, String dateEnd) {
        progressBar.setVisibility(View.VISIBLE);
        // Marks the last page as reached when the request is for the page last reported as the
        // total. With last_page 3, requesting page 3 sets the flag before the response, so page 4
        // is never asked for. After a reset last_page is 0, so page 1 never sets it here.
        if (next_page.equals(last_page)) {
            stop_call_next_page = true;
        }

        if (getContext() != null) {
            if (category.equals("0")) {
                EducationInterface apiService;
                if (getStatusMembership(getContext()).equals("false")) {
                    apiService = BaseApiFreemium.getClient(getContext()).create(EducationInterface.class);
                } else {
                    apiService = BaseApi.getClient(getContext()).create(EducationInterface.class);
                }

                Call<EducationResponse> allCategoriesCall;
                // Each check picks the endpoint named after exactly the non-empty values; the
                // order of the checks settles the later cases. For example, with filter "" the
                // fifth check is reached only when both dates are non-empty, and the final else
                // means all three are set. Keyword and page are always sent, and the order is
                // always "desc".
                if (filter.equals("") && dateStart.equals("") && dateEnd.equals("")) {
                    allCategoriesCall = apiService.getEducationAllData(
                            keyword,
                            next_page,
                            "desc",
                            getAccessToken(getContext()),
                            "application/json",
                            "application/json"
                    );
                } else if (filter.equals("") && dateStart.equals("")) {
                    allCategoriesCall = apiService.getEducationAllDateEndData(
                            keyword,
                            next_page,
                            "desc",
                            dateEnd,
                            getAccessToken(getContext()),
                            "application/json",
                            "application/json"
                    );
                } else if (filter.equals("") && dateEnd.equals("")) {
                    allCategoriesCall = apiService.getEducationAllDateStartData(
                            keyword,
                            next_page,
                            "desc",
                            dateStart,
                            getAccessToken(getContext()),
                            "application/json",
                            "application/json"
                    );
                } else if (dateStart.equals("") && dateEnd.equals("")) {
                    // Filter set with no dates, as after choosing a filter without a date preset
                    // in FilterActivity.
                    allCategoriesCall = apiService.getEducationAllFilterData(
                            keyword,
                            next_page,
                            "desc",
                            filter,
                            getAccessToken(getContext()),
                            "application/json",
                            "application/json"
                    );
                } else if (filter.equals("")) {
                    // Both dates set and no filter, as onActivityResult produces for a preset such
                    // as "Last7Days" with an empty filter.
                    allCategoriesCall = apiService.getEducationAllDateStartDateEndData(
                            keyword,
                            next_page,
                            "desc",
                            dateStart,
                            dateEnd,
                            getAccessToken(getContext()),
                            "application/json",
                            "application/json"
                    );
                } else if (dateStart.equals("")) {
                    allCategoriesCall = apiService.getEducationAllFilterDateEndData(
                            keyword,
                            next_page,
                            "desc",
                            filter,
                            dateEnd,
                            getAccessToken(getContext()),
                            "application/json",
                            "application/json"
                    );
                } else if (dateEnd.equals("")) {
                    allCategoriesCall = apiService.getEducationAllFilterDateStartData(
                            keyword,
                            next_page,
                            "desc",
                            filter,
                            dateStart,
                            getAccessToken(getContext()),
                            "application/json",
                            "application/json"
                    );
                } else {
                    allCategoriesCall = apiService.getEducationAllFilterDateStartDateEndData(
                            keyword,
                            next_page,
                            "desc",
                            filter,
                            dateStart,
                            dateEnd,
                            getAccessToken(getContext()),
                            "application/json",
                            "application/json"
                    );
                }

                // If no call was built, this is handled like a failed request: the spinner is
                // hidden and the offline layout shown.
                if (allCategoriesCall != null) {
                    allCategoriesCall.enqueue(new Callback<EducationResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<EducationResponse> call, @NonNull Response<EducationResponse> response) {
                            if (response.code() == 200) {
                                if (getContext() != null) {
                                    // Page 1 replaces the list and builds a new EducationAdapter
                                    // tied to this request's category. Later pages append to the
                                    // same list and notify the existing adapter, so a later page
                                    // needs an earlier page-1 response to have created
                                    // mAdapterEducation.
                                    if (next_page == 1) {
                                        if (educationArrayList.size() > 0) {
                                            educationArrayList.clear();
                                        }
                                        Log.i(TAG, "onResponse: " + response.body().getData());
                                        if (response.body().getData() != null) {
                                            educationArrayList.addAll(response.body().getData());
                                        }

                                        mAdapterEducation = new EducationAdapter(educationArrayList, category, getContext());
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                        recyclerViewEducation.setLayoutManager(layoutManager);
                                        recyclerViewEducation.setAdapter(mAdapterEducation);
                                    } else {
                                        Log.i(TAG, "onResponse: " + response.body().getData());
                                        if (response.body().getData() != null) {
                                            educationArrayList.addAll(response.body().getData());
                                            // The adapter was built on this same list object, so
                                            // notifying it is enough to show the appended rows.
                                            mAdapterEducation.notifyDataSetChanged();
                                            recyclerViewEducation.requestLayout();
                                        }
                                    }

                                    // Paging state comes from the server's totals. With total 3
                                    // and current 3 the flag stops further requests; with total 1
                                    // it stops right after page 1.
                                    last_page = response.body().getTotalPage();
                                    current_page = response.body().getCurrentPage();
                                    if (last_page.equals(current_page)) {
                                        stop_call_next_page = true;
                                    }

                                    Log.i(TAG, "Success" + educationArrayList);
                                }
                                // The spinner is shared by the category and education requests and
                                // is hidden after each response, whichever request it answers.
                                progressBar.setVisibility(View.GONE);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                try {
                                    // Uses the same message-based handling as the category
                                    // request, except that "Out of range" empties the education
                                    // list.
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    String message = jObjError.getString("message");

                                    if (message.startsWith("Not Allowed")) {
                                        if (getContext() != null) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                    editor.putString(ACCESS_TOKEN, null);
                                                    editor.putString(USER_ID, null);
                                                    editor.putString(USER_FULLNAME, null);
                                                    editor.putString(USER_EMAIL, null);
                                                    editor.putString(WEBSOCKETCONNECT, null);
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
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(message);

                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                    editor.putString(ACCESS_TOKEN, null);
                                                    editor.putString(USER_ID, null);
                                                    editor.putString(USER_FULLNAME, null);
                                                    editor.putString(USER_EMAIL, null);
                                                    editor.putString(WEBSOCKETCONNECT, null);
                                                    editor.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });

                                            builder.show();
                                        }
                                    } else if (message.equals("crypto/rsa: verification error")) {
                                        if (getContext() != null) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                    editor.putString(ACCESS_TOKEN, null);
                                                    editor.putString(USER_ID, null);
                                                    editor.putString(USER_FULLNAME, null);
                                                    editor.putString(USER_EMAIL, null);
                                                    editor.putString(WEBSOCKETCONNECT, null);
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
                                        // The list is emptied and shown through a fresh adapter;
                                        // the paging fields are left unchanged.
                                        if (getContext() != null) {
                                            if (educationArrayList.size() > 0) {
                                                educationArrayList.clear();
                                            }

                                            mAdapterEducation = new EducationAdapter(educationArrayList, category, getContext());
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                            recyclerViewEducation.setLayoutManager(layoutManager);
                                            recyclerViewEducation.setAdapter(mAdapterEducation);
                                        }
                                    } else {
                                        if (getContext() != null) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(message);

                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // User clicked OK button
                                                    dialog.cancel();
                                                }
                                            });

                                            builder.show();
                                        }
                                    }
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<EducationResponse> call, @NonNull Throwable throwable) {
                            progressBar.setVisibility(View.GONE);
                            // Any failed page shows the offline layout, even when earlier pages
                            // are already on screen; Retry then reloads from page 1.
                            layoutOffline.setVisibility(View.VISIBLE);
                            if (layoutDetailListener != null) layoutDetailListener.LayoutDetailListener(true, false);
                            Log.i(TAG, "Failed");
                        }
                    });
                } else {
                    // Same fallback as a failed request when no call could be built.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    if (layoutDetailListener != null) layoutDetailListener.LayoutDetailListener(true, false);
                }
            } else {
                // Category branch: the same eight-way choice as above, with the selected category
                // id sent as the first argument.
                EducationInterface apiService;
                if (getStatusMembership(getContext()).equals("false")) {
                    apiService = BaseApiFreemium.getClient(getContext()).create(EducationInterface.class);
                } else {
                    apiService = BaseApi.getClient(getContext()).create(EducationInterface.class);
                }

                Call<EducationResponse> allCategoriesCall;
                if (filter.equals("") && dateStart.equals("") && dateEnd.equals("")) {
                    allCategoriesCall = apiService.getEducationData(
                            category,
                            keyword,
                            next_page,
                            "desc",
                            getAccessToken(getContext()),
                            "application/json",
                            "application/json"
                    );
                } else if (filter.equals("") && dateStart.equals("")) {
                    allCategoriesCall = apiService.getEducationDateEndData(
                            category,
                            keyword,
                            next_page,
                            "desc",
                            dateEnd,
                            getAccessToken(getContext()),
                            "application/json",
                            "application/json"
                    );
                } else if (filter.equals("") && dateEnd.equals("")) {
                    allCategoriesCall = apiService.getEducationDateStartData(
                            category,
                            keyword,
                            next_page,
                            "desc",
                            dateStart,
                            getAccessToken(getContext()),
                            "application/json",
                            "application/json"
                    );
                } else if (dateStart.equals("") && dateEnd.equals("")) {
                    allCategoriesCall = apiService.getEducationFilterData(
                            category,
                            keyword,
                            next_page,
                            "desc",
                            filter,
                            getAccessToken(getContext()),
                            "application/json",
                            "application/json"
                    );
                } else if (filter.equals("")) {
                    allCategoriesCall = apiService.getEducationDateStartDateEndData(
                            category,
                            keyword,
                            next_page,
                            "desc",
                            dateStart,
                            dateEnd,
                            getAccessToken(getContext()),
                            "application/json",
                            "application/json"
                    );
                } else if (dateStart.equals("")) {
                    allCategoriesCall = apiService.getEducationFilterDateEndData(
                            category,
                            keyword,
                            next_page,
                            "desc",
                            filter,
                            dateEnd,
                            getAccessToken(getContext()),
                            "application/json",
                            "application/json"
                    );
                } else if (dateEnd.equals("")) {
                    allCategoriesCall = apiService.getEducationFilterDateStartData(
                            category,
                            keyword,
                            next_page,
                            "desc",
                            filter,
                            dateStart,
                            getAccessToken(getContext()),
                            "application/json",
                            "application/json"
                    );
                } else {
                    allCategoriesCall = apiService.getEducationFilterDateStartDateEndData(
                            category,
                            keyword,
                            next_page,
                            "desc",
                            filter,
                            dateStart,
                            dateEnd,
                            getAccessToken(getContext()),
                            "application/json",
                            "application/json"
                    );
                }

                if (allCategoriesCall != null) {
                    allCategoriesCall.enqueue(new Callback<EducationResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<EducationResponse> call, @NonNull Response<EducationResponse> response) {
                            if (response.code() == 200) {
                                if (getContext() != null) {
                                    // next_page is an Integer compared with the literal 1, so it
                                    // is unboxed and compared by value. Replacing on page 1 and
                                    // appending otherwise works as in the "All" branch.
                                    if (next_page == 1) {
                                        if (educationArrayList.size() > 0) {
                                            educationArrayList.clear();
                                        }
                                        Log.i(TAG, "onResponse: " + response.body().getData());
                                        if (response.body().getData() != null) {
                                            educationArrayList.addAll(response.body().getData());
                                        }

                                        // The adapter is given this request's category id rather
                                        // than "0".
                                        mAdapterEducation = new EducationAdapter(educationArrayList, category, getContext());
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                        recyclerViewEducation.setLayoutManager(layoutManager);
                                        recyclerViewEducation.setAdapter(mAdapterEducation);
                                    } else {
                                        Log.i(TAG, "onResponse: " + response.body().getData());
                                        if (response.body().getData() != null) {
                                            educationArrayList.addAll(response.body().getData());
                                            mAdapterEducation.notifyDataSetChanged();
                                            recyclerViewEducation.requestLayout();
                                        }
                                    }

                                    // Same stop rule as above: the flag is set once the reported
                                    // current page equals the total.
                                    last_page = response.body().getTotalPage();
                                    current_page = response.body().getCurrentPage();
                                    if (last_page.equals(current_page)) {
                                        stop_call_next_page = true;
                                    }

                                    Log.i(TAG, "Success" + educationArrayList);
                                }
                                progressBar.setVisibility(View.GONE);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    String message = jObjError.getString("message");

                                    if (message.startsWith("Not Allowed")) {
                                        if (getContext() != null) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                    editor.putString(ACCESS_TOKEN, null);
                                                    editor.putString(USER_ID, null);
                                                    editor.putString(USER_FULLNAME, null);
                                                    editor.putString(USER_EMAIL, null);
                                                    editor.putString(WEBSOCKETCONNECT, null);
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
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(message);

                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                    editor.putString(ACCESS_TOKEN, null);
                                                    editor.putString(USER_ID, null);
                                                    editor.putString(USER_FULLNAME, null);
                                                    editor.putString(USER_EMAIL, null);
                                                    editor.putString(WEBSOCKETCONNECT, null);
                                                    editor.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });

                                            builder.show();
                                        }
                                    } else if (message.equals("crypto/rsa: verification error")) {
                                        if (getContext() != null) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                                    editor.putString(ACCESS_TOKEN, null);
                                                    editor.putString(USER_ID, null);
                                                    editor.putString(USER_FULLNAME, null);
                                                    editor.putString(USER_EMAIL, null);
                                                    editor.putString(WEBSOCKETCONNECT, null);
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
                                        if (getContext() != null) {
                                            if (educationArrayList.size() > 0) {
                                                educationArrayList.clear();
                                            }

                                            // Shows an empty list through a new adapter bound to
                                            // the selected category.
                                            mAdapterEducation = new EducationAdapter(educationArrayList, category, getContext());
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                            recyclerViewEducation.setLayoutManager(layoutManager);
                                            recyclerViewEducation.setAdapter(mAdapterEducation);
                                        }
                                    } else {
                                        if (getContext() != null) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(message);

                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // User clicked OK button
                                                    dialog.cancel();
                                                }
                                            });

                                            builder.show();
                                        }
                                    }
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<EducationResponse> call, @NonNull Throwable throwable) {
                            progressBar.setVisibility(View.GONE);
                            layoutOffline.setVisibility(View.VISIBLE);
                            if (layoutDetailListener != null) layoutDetailListener.LayoutDetailListener(true, false);
                            Log.i(TAG, "Failed");
                        }
                    });
                } else {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    if (layoutDetailListener != null) layoutDetailListener.LayoutDetailListener(true, false);
                }
            }
        }
    }

    private void addDataEducationFeatured(String category) {
    }

    /**
     * Called by CategoryMultiAdapter with the clicked position, that category's id and the
     * adapter's selection list. It stores the id, resets paging and adopts the adapter's list. It
     * then refreshes the strip and reloads page 1 with the current text, filter and dates.
     */
    @Override
    public void recyclerViewListMultiClicked(View v, int position, String category_id, ArrayList<Integer> integerArrayList) {
        categoryActive = category_id;
        Log.i(TAG, "recyclerViewListClickedPosition: " + position);
        last_page = 0;
        current_page = 0;
        next_page = 0;
        stop_call_next_page = false;
        last_call_page = 1;
        // This assigns the adapter's list object, not a copy. Later changes made by the adapter
        // are seen here, and addDataCategory clears that same object.
        integerCategoryArrayList = integerArrayList;
        // Id "0" and position 0 both mean "All" and request category "0". categoryActive still
        // holds the clicked id, but the reload paths check position_active first, so that id is
        // not sent while position_active is 0.
        if (category_id.equals("0")) {
            position_active = 0;
            mAdapterCategory.notifyDataSetChanged();
            recyclerViewCategory.requestLayout();
            addDataEducation(1, "0", toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
            addDataEducationFeatured("0");
        } else if (position == 0) {
            position_active = position;
            mAdapterCategory.notifyDataSetChanged();
            recyclerViewCategory.requestLayout();
            addDataEducation(1, "0", toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
            addDataEducationFeatured("0");
        } else {
            // Any other position becomes position_active and its id is requested. The refresh
            // handler and category loads pass position_active to the new adapters they build.
            position_active = position;
            mAdapterCategory.notifyDataSetChanged();
            recyclerViewCategory.requestLayout();
            Log.i(TAG, "position: " + position);
            Log.i(TAG, "position_active: " + position_active);
            addDataEducation(1, "" + category_id, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
            addDataEducationFeatured("" + categoryActive);
        }
    }

    /**
     * Acts only on request code 1 with result code 1: it applies the returned filter and date
     * preset, resets paging and reloads page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {

            if (resultCode == 1) {
                filter = data.getStringExtra("filter");
                tanggal = data.getStringExtra("tanggal");
                // Missing extras become "", and a missing tanggal also clears both dates.
                if (filter == null) {
                    filter = "";
                }
                if (tanggal == null) {
                    tanggal = "";
                    dateStart = "";
                    dateEnd = "";
                }
                // tanggal maps to a "yyyy-MM-dd" range. "" clears it, "Today" and "Yesterday" set
                // both ends to one day, and "Last7Days", "Last14Days" and "Last30Days" set the
                // start that many days back with the end today. Any other value keeps the previous
                // dates.
                if (tanggal.equals("")) {
                    dateStart = "";
                    dateEnd = "";
                }
                if (tanggal.equals("Today")) {
                    dateStart = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    dateEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                }
                if (tanggal.equals("Yesterday")) {
                    DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar calendar1 = Calendar.getInstance();
                    // Calendar.add with DATE rolls across month and year boundaries, so on the
                    // first of a month "Yesterday" gives the last day of the previous month.
                    calendar1.add(Calendar.DATE, -1);
                    dateStart = dateformat.format(calendar1.getTime());
                    dateEnd = dateformat.format(calendar1.getTime());
                }
                if (tanggal.equals("Last7Days")) {
                    DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.add(Calendar.DATE, -7);
                    dateStart = dateformat.format(calendar1.getTime());
                    dateEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                }
                if (tanggal.equals("Last14Days")) {
                    DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.add(Calendar.DATE, -14);
                    dateStart = dateformat.format(calendar1.getTime());
                    dateEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                }
                if (tanggal.equals("Last30Days")) {
                    DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.add(Calendar.DATE, -30);
                    dateStart = dateformat.format(calendar1.getTime());
                    dateEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                }
                // Paging is reset and both toolbar icons are refreshed before page 1 is requested
                // with the current box text and the new filter and dates.
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;
                if (search_page) {
                    toolbarSearch.setImageResource(R.drawable.ic_search_color);
                } else {
                    toolbarSearch.setImageResource(R.drawable.ic_search_toolbar_new);
                }
                if (filter.equals("") && dateStart.equals("") && dateEnd.equals("")) {
                    toolbarFilter.setImageResource(R.drawable.ic_analysis_filter);
                } else {
                    toolbarFilter.setImageResource(R.drawable.ic_filter_color);
                }
                // Position 0 sends the new filter to the "All" endpoints; any other position sends
                // it to the category held in categoryActive.
                if (position_active == 0) {
                    addDataEducation(1, "0", toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                    addDataEducationFeatured("0");
                } else {
                    addDataEducation(1, "" + categoryActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                    addDataEducationFeatured("" + categoryActive);
                }
            }
        }
    }
}
