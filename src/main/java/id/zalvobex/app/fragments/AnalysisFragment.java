/*
 * Shows a paged, searchable and filterable list of analysis items under a horizontal category
 * strip, and gates it on a membership flag kept in shared preferences. onCreateView reads that
 * flag. When it is "false", the fragment loads the first page and the strip, blocks every touch
 * and offers an upgrade link; any other value wires search, filter, chart, retry, pull-to-refresh
 * and scroll paging. Every load goes through addDataCategory or addDataAnalysis, which pick a
 * Retrofit client by membership, enqueue the request, and rebuild or extend the adapters when the
 * response arrives; error bodies are parsed for a message that can end the session. The paging
 * counters, search keyword, active category and filter values are shared by all handlers, and each
 * handler resets the counters before asking for page 1 again.
 */
package id.zalvobex.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import id.zalvobex.app.ChartActivity;
import id.zalvobex.app.FilterActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.RecyclerViewClickMultiListener;
import id.zalvobex.app.adapters.AnalysisAdapter;
import id.zalvobex.app.adapters.CategoryMultiAdapter;
import id.zalvobex.app.models.Analysis;
import id.zalvobex.app.models.Category;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.interfaces.AnalysisInterface;
import id.zalvobex.app.rest.interfaces.CategoryInterface;
import id.zalvobex.app.rest.responses.AnalysisResponse;
import id.zalvobex.app.rest.responses.CategoryResponse;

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
 * Implements RecyclerViewClickMultiListener so that CategoryMultiAdapter can report taps on the
 * category strip back through recyclerViewListMultiClicked, which then reloads the analysis list
 * for the tapped category.
 */
public class AnalysisFragment extends Fragment implements RecyclerViewClickMultiListener {
    private static final String TAG = "AnalysisFragment";

    /**
     * Root view inflated in onCreateView. It is also used as the source of the window token when
     * the soft keyboard is hidden.
     */
    private View homeView;

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarSearch;
    private ImageView toolbarChart;
    private LinearLayout layoutSearch;
    private EditText toolbarInputSearch;
    private ImageView imgCloseSearch;
    private ImageView toolbarFilter;
    private LinearLayout layoutNavigationChart;

    private LinearLayout layoutAnalysis;
    private RecyclerView recyclerViewAnalysis;
    private RecyclerView recyclerViewCategory;
    private LinearLayout layoutOffline;
    private ProgressBar progressBar;
    private LinearLayout btnRetry;

    private LinearLayout layoutContentUpgrade;
    private TextView txtContentUpgrade;
    private CardView btnConfirmContentUpgrade;
    private CardView btnConfirmContentUpgradePopUp;

    private LinearLayout layoutPopUp;
    private LinearLayout layoutContentUpgradePopUp;
    private TextView txtContentUpgradePopUp;

    /**
     * Rebuilt on every category load and on pull-to-refresh, always over the same
     * categoryArrayList instance.
     */
    private CategoryMultiAdapter mAdapterCategory;
    /**
     * Index 0 always holds the synthetic Category(0, "All") added before the server's categories,
     * so server categories start at index 1 and position_active 0 means no specific category.
     */
    private final ArrayList<Category> categoryArrayList = new ArrayList<>();

    private AnalysisAdapter mAdapterAnalysis;
    /**
     * Shared backing list of the analysis adapter: a page-1 response clears and refills it, and
     * later pages are appended to it.
     */
    private final ArrayList<Analysis> analysisArrayList = new ArrayList<>();

    /**
     * List handed to CategoryMultiAdapter and replaced by the list the adapter reports back on a
     * click. addDataCategory resets it to a single 0 on each successful or "Out of range" load.
     */
    private ArrayList<Integer> integerCategoryArrayList = new ArrayList<>();

    /**
     * Index into categoryArrayList of the selected category, with 0 for "All". The premium path
     * reads it from the activity intent; the free path fixes it at 0.
     */
    private Integer position_active;
    /**
     * Total page count reported by the last successful analysis response, or 0 after a reset.
     * addDataAnalysis compares the requested page with it to decide when paging stops.
     */
    private Integer last_page = 0;
    /**
     * Page number echoed back by the last successful response. The scroll listener asks for
     * current_page + 1 next.
     */
    private Integer current_page = 0;
    private Integer next_page = 0;
    /**
     * Set once the last page has been requested or received, which stops the scroll listener from
     * asking for more. Every reset clears it.
     */
    private Boolean stop_call_next_page = false;
    /**
     * Highest page number already requested in the current paging run. It starts at 1 because each
     * reset is followed by an explicit page-1 request, so scroll events fired before that response
     * do not ask for page 1 a second time.
     */
    private Integer last_call_page = 1;
    /**
     * True while the search input row is open. The Enter key only starts a search in this state.
     */
    private Boolean search_page = false;
    /**
     * Search text used by the last paged request. The scroll listener compares it with the current
     * input to detect a changed query.
     */
    private String keywordLast = "";
    /**
     * Category id sent to the server, taken from Category.getIdParent, with "0" meaning all
     * categories and choosing the getAnalysisAll* endpoints.
     */
    private String categoryActive = "0";
    /**
     * filter, dateStart and dateEnd are sent with every analysis request, and an empty string
     * leaves that criterion out. tanggal keeps the range label returned by FilterActivity so it
     * can be passed back the next time the filter screen opens.
     */
    private String filter = "";
    private String dateStart = "";
    private String dateEnd = "";
    private String tanggal = "";

    /**
     * Name of the shared preferences file every getter below reads from. The remaining constants
     * are the keys inside it.
     */
    public static final String USER_PREFERENCES = "UserPreferences";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String SINCE_DATE = "since_date";
    public static final String EXPIRED_DATE = "expired_date";
    public static final String USER_ID = "user_id";
    public static final String USER_FULLNAME = "user_fullname";
    public static final String USER_EMAIL = "user_email";

    public static final String ENVIRONMENT = "Development";

    /**
     * Preference keys whose getters default to "Yes" when the key is absent, except
     * STATUSMEMBERSHIP ("false"), PHONESALES ("0") and MESSAGEUPGRADE (empty).
     */
    public static final String TUTORIALHOME = "TutorialHome";
    public static final String TUTORIALLIVETRADING = "TutorialLiveTrading";
    public static final String TUTORIALANALYSIS = "TutorialAnalysis";
    public static final String TUTORIALQNA = "TutorialQna";
    public static final String TUTORIALSAHAMKU = "TutorialSahamku";
    public static final String TUTORIALPROFILE = "TutorialProfile";
    public static final String WEBSOCKETCONNECT = "WebSocketConnect";
    public static final String STATUSMEMBERSHIP = "StatusMembership";
    public static final String PHONESALES = "PhoneSales";
    public static final String MESSAGEUPGRADE = "MessageUpgrade";

    /**
     * Static, so every instance uses whichever listener was passed to the most recent constructor
     * call. Each load failure calls it with (true, false), and retry and pull-to-refresh call it
     * with (false, false).
     */
    private static LayoutDetailListener layoutDetailListener;

    /**
     * These four values are URL-encoded text and plain numbers pasted straight into the WhatsApp
     * send link. The Remote Config callback in onCreateView overwrites all four when a fetch
     * succeeds.
     */
    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20SampleApp.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    private String UPGRADE_FREE_WHATSAPP_NO = "6280000000001";
    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20SampleApp...%20:)";
    private String SUPPORT_WHATSAPP_NO = "6280000000002";

    /**
     * Used once per view creation to log the analysis_view event and set the analytics user id.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public AnalysisFragment() {
    }

    /**
     * Stores the listener in the static field instead of an instance field, so it also affects
     * instances created earlier.
     */
    public AnalysisFragment(LayoutDetailListener layoutDetailListener) {
        AnalysisFragment.layoutDetailListener = layoutDetailListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated before the context check, so a view is returned even when no wiring happens
        // below.
        homeView = inflater.inflate(R.layout.fragment_analysis, container, false);

        // Without a context, the preferences, Firebase and resources cannot be reached. The
        // fragment instead schedules a detach and attach so the view is created again later, and
        // returns this bare view with every widget field still null.
        if (getContext() == null){
            getParentFragmentManager().beginTransaction().detach(this).attach(this).commit();
        } else {
            // The membership value goes into the event bundle as "freemium" when the stored flag
            // is "false" (including the default for a missing key) and as "premium" for any other
            // string.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            Bundle bundle = new Bundle();
            if (getStatusMembership(getContext()).equals("false")){
                bundle.putString("user_membership", "freemium");
            } else {
                bundle.putString("user_membership", "premium");
            }
            bundle.putString("user_id", getUserId(getContext()));
            mFirebaseAnalytics.logEvent("analysis_view", bundle);
            mFirebaseAnalytics.setUserId(getUserId(getContext()));

            progressBar = homeView.findViewById(R.id.progress_bar);

            toolbar = homeView.findViewById(R.id.toolbar);
            toolbarTitle = homeView.findViewById(R.id.toolbar_title);
            toolbarSearch = homeView.findViewById(R.id.toolbar_search);
            toolbarChart = homeView.findViewById(R.id.toolbar_chart);
            toolbarInputSearch = homeView.findViewById(R.id.toolbar_input_search);
            toolbarFilter = homeView.findViewById(R.id.toolbar_filter);
            layoutNavigationChart = homeView.findViewById(R.id.layout_navigation_chart);
            layoutSearch = homeView.findViewById(R.id.layout_input_search);
            imgCloseSearch = homeView.findViewById(R.id.img_close_search);

            recyclerViewAnalysis = homeView.findViewById(R.id.rv_analysis);
            recyclerViewCategory = homeView.findViewById(R.id.rv_category);

            layoutOffline = homeView.findViewById(R.id.layout_offline);
            btnRetry = homeView.findViewById(R.id.btn_retry);

            layoutAnalysis = homeView.findViewById(R.id.layout_analysis);
            layoutContentUpgrade = homeView.findViewById(R.id.layout_content_upgrade);
            txtContentUpgrade = homeView.findViewById(R.id.txt_content_upgrade);
            btnConfirmContentUpgrade = homeView.findViewById(R.id.btn_confirm_content_upgrade);

            layoutPopUp = homeView.findViewById(R.id.layout_pop_up);
            layoutContentUpgradePopUp = homeView.findViewById(R.id.layout_content_upgrade_pop_up);
            txtContentUpgradePopUp = homeView.findViewById(R.id.txt_content_upgrade_pop_up);
            btnConfirmContentUpgradePopUp = homeView.findViewById(R.id.btn_confirm_content_upgrade_pop_up);

            toolbarTitle.setText(getResources().getString(R.string.navigation_analysis));

            // Remote Config only needs an activity to scope its completion listener. If none is
            // attached, the built-in WhatsApp defaults stay in place.
            if (getActivity() != null) {
                FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                // With a 3600-second minimum interval, fetchAndActivate may serve cached values
                // for up to an hour instead of calling the backend.
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600)
                        .build();
                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

                // Registering with the activity ties the listener to that activity's lifecycle, so
                // the fields are not updated after it has stopped. A tap on the upgrade button
                // before this completes uses the built-in defaults.
                mFirebaseRemoteConfig.fetchAndActivate()
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                // Only a successful task copies the four remote values into the
                                // fields. On failure they keep their current values, which are the
                                // built-in defaults or the result of an earlier fetch.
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

            // "false" is the getter's default, so a user with no stored status also takes this
            // restricted path.
            if (getStatusMembership(getContext()).equals("false")) {
                layoutAnalysis.setVisibility(View.VISIBLE);
                layoutContentUpgrade.setVisibility(View.GONE);
                toolbarSearch.setVisibility(View.VISIBLE);
                toolbarFilter.setVisibility(View.VISIBLE);
                layoutNavigationChart.setVisibility(View.VISIBLE);
                layoutPopUp.setVisibility(View.VISIBLE);

                // Free users always see the "All" list. Filter and dates are cleared so the first
                // request goes to the unfiltered getAnalysisAllData endpoint.
                position_active = 0;

                filter = "";
                dateStart = "";
                dateEnd = "";

                // Both requests run in parallel and each hides progressBar when it finishes, so
                // the bar can disappear while the other request is still running.
                addDataCategory();
                addDataAnalysis(1, "0", "", filter, dateStart, dateEnd);

                // Free users only see the lists; all touches on them are swallowed
                recyclerViewCategory.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                        return true;
                    }
                });

                // Returning true from onInterceptTouchEvent sends the whole gesture to the
                // listener's empty onTouchEvent, so the list neither scrolls nor passes clicks to
                // its rows. No scroll listener is added on this path, so only page 1 is ever
                // loaded.
                recyclerViewAnalysis.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener(){
                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                        return true;
                    }
                });

                // The pop-up text is built around the stored full name, read again from
                // preferences each time the view is created.
                txtContentUpgradePopUp.setText("Halo kak "+getUserFullName(getContext())+"\nMenu Analysis hanya untuk user premium yaa. Upgrade yuk untuk lihat isi menu analysis!");

                btnConfirmContentUpgradePopUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The placeholder [nama] is replaced inside the field itself. After the
                        // first tap the field no longer contains the placeholder, and later taps
                        // reuse the already-substituted text.
                        UPGRADE_FREE_WHATSAPP_MESSAGE = UPGRADE_FREE_WHATSAPP_MESSAGE.replace("[nama]", getUserFullName(getContext())+",");

                        // The phone number and the already URL-encoded message go into the query
                        // string unchanged, and ACTION_VIEW hands the link to whatever app on the
                        // device handles it.
                        String url = "https://api.whatsapp.com/send?phone="+UPGRADE_FREE_WHATSAPP_NO
                                +"&text="+UPGRADE_FREE_WHATSAPP_MESSAGE;
                        Intent waIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(waIntent);
                    }
                });
            } else {
                layoutAnalysis.setVisibility(View.VISIBLE);
                layoutContentUpgrade.setVisibility(View.GONE);
                toolbarSearch.setVisibility(View.VISIBLE);
                toolbarFilter.setVisibility(View.VISIBLE);
                layoutNavigationChart.setVisibility(View.VISIBLE);
                // On this path the upgrade pop-up stays hidden and the lists keep normal touch
                // handling.
                layoutPopUp.setVisibility(View.GONE);

                // The host activity can preselect a category by index through the
                // "position_active_analysis" extra. A missing extra selects 0 ("All").
                position_active = getActivity().getIntent().getIntExtra("position_active_analysis", 0);

                // The filter fields are instance fields, so if this fragment instance outlives its
                // view they still hold the last FilterActivity result. The icon is coloured
                // whenever any of the three is non-empty.
                if (filter.equals("") && dateStart.equals("") && dateEnd.equals("")) {
                    toolbarFilter.setImageResource(R.drawable.ic_analysis_filter);
                } else {
                    toolbarFilter.setImageResource(R.drawable.ic_filter_color);
                }

                addDataCategory();

                // On first creation categoryArrayList is still empty because addDataCategory has
                // only been enqueued, so an index above 0 fails the size check. The category
                // callback then loads that category once the list is filled. The size check only
                // passes when the list survives from an earlier view.
                if (position_active == 0) {
                    addDataAnalysis(1, "0", "", filter, dateStart, dateEnd);
                } else if (position_active < categoryArrayList.size()) {
                    categoryActive = "" + categoryArrayList.get(position_active).getIdParent();
                    addDataAnalysis(1, categoryActive, "", filter, dateStart, dateEnd);
                }

                // Handles only the key-down of Enter. Every Enter down is consumed, even when no
                // search is open, and all other keys and key-up events fall through to the default
                // handling.
                toolbarInputSearch.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_ENTER:
                                    // Starting a search restarts paging from zero and records the
                                    // typed text as keywordLast. That stops the scroll listener
                                    // from seeing a changed query and restarting paging a second
                                    // time.
                                    if (search_page) {
                                        keywordLast = toolbarInputSearch.getText().toString();
                                        last_page = 0;
                                        current_page = 0;
                                        next_page = 0;
                                        stop_call_next_page = false;
                                        last_call_page = 1;

                                        if (getActivity() != null) {
                                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                                        }

                                        // position_active 0 always queries all categories. Any
                                        // other position uses categoryActive, which was set by a
                                        // category tap or by the category callback.
                                        if (position_active == 0) {
                                            addDataAnalysis(1, "0", toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                        } else {
                                            addDataAnalysis(1, categoryActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                        }
                                    }
                                    return true;
                                default:
                                    break;
                            }
                        }
                        return false;
                    }
                });

                // Toggles the search row. Opening it clears the text and shows the keyboard.
                // Closing it clears the text, resets paging and reloads page 1, so an earlier
                // search result is replaced by the unfiltered list.
                toolbarSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

                        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly. The
                        // close branch and the other handlers hide it through
                        // hideSoftInputFromWindow.
                        if (search_page) {
                            toolbarSearch.setImageResource(R.drawable.ic_search_color);
                            toolbarInputSearch.requestFocus();
                            if (toolbarInputSearch.requestFocus()) {
                                if (getActivity() != null) {
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                }
                            }
                        } else {
                                last_page = 0;
                                current_page = 0;
                                next_page = 0;
                                stop_call_next_page = false;
                                last_call_page = 1;

                                toolbarSearch.setImageResource(R.drawable.ic_search_toolbar_new);

                                if (getActivity() != null) {
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                                }

                                // The input was just set to empty above, so this request carries
                                // no search text even though it reads the field.
                                if (position_active == 0) {
                                    addDataAnalysis(1, "0", toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                } else {
                                    addDataAnalysis(1, categoryActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                }
                        }
                    }
                });

                // Clears the text and keyword but sends no request. The list keeps its current
                // results until Enter, retry, refresh or the search toggle reloads it. Because
                // keywordLast is cleared together with the text, the scroll listener also sees no
                // change of query.
                imgCloseSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toolbarInputSearch.setText("");
                        keywordLast = "";

                        toolbarInputSearch.requestFocus();
                        if (toolbarInputSearch.requestFocus()) {
                            if (getActivity() != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            }
                        }
                    }
                });

                // The chart icon and the chart navigation row open the same ChartActivity with no
                // extras.
                toolbarChart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent analysis = new Intent(getContext(), ChartActivity.class);
                        startActivity(analysis);
                    }
                });

                layoutNavigationChart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent analysis = new Intent(getContext(), ChartActivity.class);
                        startActivity(analysis);
                    }
                });

                // Passes the current filter and tanggal so FilterActivity can show them. Request
                // code 1 is what onActivityResult checks for before applying the result.
                toolbarFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent detail = new Intent(getContext(), FilterActivity.class);
                        detail.putExtra("filter", filter);
                        detail.putExtra("tanggal", tanggal);
                        startActivityForResult(detail, 1);
                    }
                });

                // Recovery from the offline layout: it tells the listener the error state is gone,
                // restarts paging, and fetches both the categories and page 1 again with the
                // current search text.
                btnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        layoutOffline.setVisibility(View.GONE);
                        layoutDetailListener.LayoutDetailListener(false,false);
                        last_page = 0;
                        current_page = 0;
                        next_page = 0;
                        stop_call_next_page = false;
                        last_call_page = 1;

                        addDataCategory();
                        if (position_active == 0) {
                            addDataAnalysis(1, "0", toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                        } else {
                            addDataAnalysis(1, categoryActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                        }
                    }
                });

                final SwipeRefreshLayout pullToRefresh = homeView.findViewById(R.id.pullToRefresh);

                // A refresh drops any open search and paging state. It rebuilds the category
                // adapter from the lists already in memory without fetching categories again, then
                // reloads page 1 without search text.
                pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        layoutOffline.setVisibility(View.GONE);
                        layoutDetailListener.LayoutDetailListener(false,false);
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

                        // search_page was cleared a few lines above, so this check sets the plain
                        // search icon.
                        if (search_page) {
                            toolbarSearch.setImageResource(R.drawable.ic_search_color);
                        } else {
                            toolbarSearch.setImageResource(R.drawable.ic_search_toolbar_new);
                        }

                        if (getActivity() != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                        }

                        // Passing position_active keeps the currently selected category
                        // highlighted in the rebuilt strip.
                        mAdapterCategory = new CategoryMultiAdapter(position_active, getContext(), categoryArrayList, integerCategoryArrayList, AnalysisFragment.this::recyclerViewListMultiClicked);
                        LinearLayoutManager layoutManagerCategory = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                        recyclerViewCategory.setLayoutManager(layoutManagerCategory);
                        recyclerViewCategory.setAdapter(mAdapterCategory);

                        if (position_active == 0) {
                            addDataAnalysis(1, "0", "", filter, dateStart, dateEnd);
                        } else {
                            addDataAnalysis(1, categoryActive, "", filter, dateStart, dateEnd);
                        }
                        // The request above is asynchronous, so the refresh spinner stops before
                        // its response arrives. progressBar shows the actual loading state.
                        pullToRefresh.setRefreshing(false);
                    }
                });

                // Load the next page when the list is scrolled close to its end
                recyclerViewAnalysis.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // The cast assumes the list always uses a LinearLayoutManager, which holds
                        // because every adapter rebuild in this class installs one.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int totalItemCount = layoutManager.getItemCount();
                        // Adding 1 turns the zero-based position into a count of rows up to the
                        // last visible one. Example: 20 rows with position 16 last visible gives
                        // lastVisible 17 and countLast 3, which triggers a load.
                        int lastVisible = layoutManager.findLastVisibleItemPosition() + 1;
                        Log.i(TAG, "totalItemCount: " + totalItemCount);
                        Log.i(TAG, "lastVisible: " + lastVisible);
                        int countLast = totalItemCount - lastVisible;
                        if (countLast <= 3) {
                            if (!stop_call_next_page) {
                                // Example: after page 1 of 3 has arrived, current_page is 1, so
                                // next_page is 2 and last_call_page is 1. The test passes,
                                // last_call_page becomes 2 and page 2 is requested. Scroll events
                                // before that response compute 2 again, fail the test, and no
                                // duplicate request is sent.
                                next_page = current_page + 1;
                                // If the search text differs from the keyword of the last paged
                                // request, paging restarts so page 1 of the new query replaces
                                // the list.
                                if (!keywordLast.equals(toolbarInputSearch.getText().toString())) {
                                    last_page = 0;
                                    current_page = 0;
                                    next_page = 1;
                                    last_call_page = 0;
                                }

                                // last_call_page advances before the request, so a failed request
                                // is not retried by scrolling. Retry or refresh has to reset the
                                // counters.
                                if (next_page > last_call_page) {
                                    // Together with the reset above, a changed query gives
                                    // next_page 1 and last_call_page 0, so page 1 of the new text
                                    // is requested and its response clears the list.
                                    last_call_page = last_call_page + 1;
                                    keywordLast = toolbarInputSearch.getText().toString();
                                    if (position_active == 0) {
                                        addDataAnalysis(next_page, "0", toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                    } else {
                                        addDataAnalysis(next_page, categoryActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
        return homeView;
    }

    /**
     * Every getter below reads this private preferences file. Keys that were cleared with
     * putString(key, null) read back as the getter's default.
     */
    public SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the name was never stored or was cleared at logout, and callers use the
     * result directly in text.
     */
    public String getUserFullName(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString(USER_FULLNAME, null);
    }

    public String getUserEmail(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString(USER_EMAIL, null);
    }

    /**
     * Removes the device from the twelve topics that subscribeFree and subscribeAll manage. It is
     * called on every forced logout below.
     */
    public void unsubscribeAll(){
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
     * Subscribes to three topics and unsubscribes from the eight premium and Q&A/event topics.
     * LiveTrading is left untouched.
     */
    public void subscribeFree(){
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
     * Subscribes to eleven topics and leaves NotificationFreemium, the one topic subscribeFree
     * adds that this set excludes.
     */
    public void subscribeAll(){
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

    public String getTutorialHome(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString(TUTORIALHOME, "Yes");
    }

    public String getTutorialLiveTrading(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString(TUTORIALLIVETRADING, "Yes");
    }

    public String getTutorialAnalysis(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString(TUTORIALANALYSIS, "Yes");
    }

    public String getTutorialQna(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString(TUTORIALQNA, "Yes");
    }

    public String getTutorialSahamku(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString(TUTORIALSAHAMKU, "Yes");
    }

    public String getTutorialProfile(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString(TUTORIALPROFILE, "Yes");
    }

    public String getWebsocketConnect(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString(WEBSOCKETCONNECT, "Yes");
    }

    /**
     * Returns the stored string as is, and callers compare it with "false" or "true". A missing
     * value counts as "false".
     */
    public String getStatusMembership(Context context){
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString(STATUSMEMBERSHIP, "false");
    }

    public String getPhoneSales(Context context){
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString(PHONESALES, "0");
    }

    public String getMessageUpgrade(Context context){
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString(MESSAGEUPGRADE, "");
    }

    /**
     * Builds the Authorization header value sent with every request in this class. It returns null
     * when no token is stored, and that null is passed on to the Retrofit call.
     */
    public String getAccessToken(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        String token = sharedPref.getString(ACCESS_TOKEN, null);
        if (token != null) {
            return "Bearer " + token;
        }
        return null;
    }

    /**
     * Same lookup without the "Bearer " prefix, for callers that need the raw token.
     */
    public String getAccessTokenOnly(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        String token = sharedPref.getString(ACCESS_TOKEN, null);
        if (token != null) {
            return token;
        }
        return null;
    }

    /**
     * Used both as an analytics event parameter and as the Firebase Analytics user id.
     */
    public String getUserId(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString(USER_ID, null);
    }

    public String getSinceDate(Context context){
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString(SINCE_DATE, null);
    }

    public String getExpiredDate(Context context){
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString(EXPIRED_DATE, null);
    }

    public void unsubscribeFromTopicNotif(String topic){
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    /**
     * When the user comes back with the search field focused, the keyboard is forced open again so
     * typing can continue.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (toolbarInputSearch.hasFocus()) {
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }

        if (getContext() != null) {
            getStatusMembership(getContext()).equals("true");
        }
    }

    /**
     * Loads the category strip for the "analysis" type. On success it rebuilds the adapter and, if
     * the host preselected a category, loads that category's first page. Errors go through the
     * shared message handling, and network failures show the offline layout.
     */
    private void addDataCategory() {
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            CategoryInterface categoryInterface;
            // Membership picks the client: BaseApiFreemium for "false" and BaseApi otherwise. The
            // same choice is made before every analysis request.
            if (getStatusMembership(getContext()).equals("false")) {
                categoryInterface = BaseApiFreemium.getClient(getContext()).create(CategoryInterface.class);
            } else {
                categoryInterface = BaseApi.getClient(getContext()).create(CategoryInterface.class);
            }
            Call<CategoryResponse> call = categoryInterface.getCategoryData("analysis", getAccessToken(getContext()), "application/json", "application/json");
            call.enqueue(new Callback<CategoryResponse>() {
                @Override
                public void onResponse(@NonNull Call<CategoryResponse> call, @NonNull Response<CategoryResponse> response) {
                    // Only status 200 counts as success. Any other status, including other 2xx
                    // codes, is handled as an error with a JSON body.
                    if(response.code() == 200) {
                        if (getContext() != null) {
                            // The previous categories are dropped on every success, so repeated
                            // loads never duplicate entries.
                            if (categoryArrayList.size() > 0) {
                                categoryArrayList.clear();
                            }
                            Log.i(TAG, "onResponse: "+response.body().getData());
                            // The synthetic "All" entry with id 0 is inserted first, before the
                            // server data. An empty or null data list therefore still leaves a
                            // strip with one entry.
                            categoryArrayList.add(new Category(0,"All"));
                            if (response.body().getData() != null) {
                                categoryArrayList.addAll(response.body().getData());
                            }
                            // Resetting to a single 0 discards whatever list the adapter reported
                            // on earlier clicks.
                            if (integerCategoryArrayList.size() > 0) {
                                integerCategoryArrayList.clear();
                            }
                            integerCategoryArrayList.add(0);
                            mAdapterCategory = new CategoryMultiAdapter(position_active, getContext(), categoryArrayList, integerCategoryArrayList, AnalysisFragment.this::recyclerViewListMultiClicked);
                            LinearLayoutManager mLayoutManagerCategory = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                            recyclerViewCategory.setLayoutManager(mLayoutManagerCategory);
                            recyclerViewCategory.setNestedScrollingEnabled(false);
                            recyclerViewCategory.setAdapter(mAdapterCategory);
                            // An initial category passed by the host is loaded once its id is known.
                            if (position_active > 0 && categoryActive.equals("0") && position_active < categoryArrayList.size()) {
                                // The category at the preselected index supplies its getIdParent
                                // value as the id sent to the server. Setting categoryActive here
                                // makes the "0" check fail on later loads, so the preselection is
                                // applied only once.
                                categoryActive = "" + categoryArrayList.get(position_active).getIdParent();
                                addDataAnalysis(1, categoryActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                            }
                            Log.i(TAG, "Success" + String.valueOf(categoryArrayList));
                        }
                        // progressBar is also hidden when the context is gone, so it does not stay
                        // visible after a late response.
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            // The error body is expected to be a JSON object with a "message"
                            // field. If it is not, or the body cannot be read, the exception is
                            // only printed and the user sees nothing beyond the hidden progress
                            // bar.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String message = jObjError.getString("message");
                            // Messages starting with "Not Allowed", the expired-membership message
                            // and the RSA verification error all lead to the same forced logout.
                            if (message.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // On OK, the stored token, id, name, email and
                                            // websocket flag are cleared and the activity is
                                            // finished. The device then leaves every notification
                                            // topic and LoginActivity is started.
                                            SharedPreferences mPreferences = getSharedPreferences(getContext());
                                            SharedPreferences.Editor editor = mPreferences.edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            editor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();

                                            Intent login = new Intent(getContext(), LoginActivity.class);
                                            startActivity(login);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences mPreferences = getSharedPreferences(getContext());
                                            SharedPreferences.Editor editor = mPreferences.edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            editor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();

                                            Intent login = new Intent(getContext(), LoginActivity.class);
                                            startActivity(login);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences mPreferences = getSharedPreferences(getContext());
                                            SharedPreferences.Editor editor = mPreferences.edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            editor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();

                                            Intent login = new Intent(getContext(), LoginActivity.class);
                                            startActivity(login);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("Out of range")) {
                                if (getContext() != null) {
                                    if (categoryArrayList.size() > 0) {
                                        categoryArrayList.clear();
                                    }
                                    categoryArrayList.add(new Category(0,"All"));
                                    if (integerCategoryArrayList.size() > 0) {
                                        integerCategoryArrayList.clear();
                                    }
                                    integerCategoryArrayList.add(0);
                                    mAdapterCategory = new CategoryMultiAdapter(0, getContext(), categoryArrayList, integerCategoryArrayList, AnalysisFragment.this::recyclerViewListMultiClicked);
                                    LinearLayoutManager mLayoutManagerCategory = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerViewCategory.setLayoutManager(mLayoutManagerCategory);
                                    recyclerViewCategory.setNestedScrollingEnabled(false);
                                    recyclerViewCategory.setAdapter(mAdapterCategory);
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
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A transport failure, such as no connection, shows the offline layout with its
                // retry button and reports (true, false) to the shared listener.
                @Override
                public void onFailure(@NonNull Call<CategoryResponse> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true,false);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Variant of addDataCategory that keeps integerCategoryArrayList when it already has entries,
     * seeding a single 0 only when it is empty. It also never loads a preselected category's
     * analysis page. The error and failure handling matches addDataCategory.
     */
    private void addDataCategoryResume() {
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            CategoryInterface categoryInterface;
            if (getStatusMembership(getContext()).equals("false")) {
                categoryInterface = BaseApiFreemium.getClient(getContext()).create(CategoryInterface.class);
            } else {
                categoryInterface = BaseApi.getClient(getContext()).create(CategoryInterface.class);
            }
            Call<CategoryResponse> call = categoryInterface.getCategoryData("analysis", getAccessToken(getContext()), "application/json", "application/json");
            call.enqueue(new Callback<CategoryResponse>() {
                @Override
                public void onResponse(@NonNull Call<CategoryResponse> call, @NonNull Response<CategoryResponse> response) {
                    if(response.code() == 200) {
                        if (getContext() != null) {
                            if (categoryArrayList.size() > 0) {
                                categoryArrayList.clear();
                            }
                            Log.i(TAG, "onResponse: "+response.body().getData());
                            categoryArrayList.add(new Category(0,"All"));
                            if (response.body().getData() != null) {
                                categoryArrayList.addAll(response.body().getData());
                            }
                            if (integerCategoryArrayList.size() == 0) {
                                integerCategoryArrayList.add(0);
                            }
                            // position_active is passed unchanged, so the strip keeps the
                            // highlight chosen before the reload.
                            mAdapterCategory = new CategoryMultiAdapter(position_active, getContext(), categoryArrayList, integerCategoryArrayList, AnalysisFragment.this::recyclerViewListMultiClicked);
                            LinearLayoutManager mLayoutManagerCategory = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                            recyclerViewCategory.setLayoutManager(mLayoutManagerCategory);
                            recyclerViewCategory.setNestedScrollingEnabled(false);
                            recyclerViewCategory.setAdapter(mAdapterCategory);
                            Log.i(TAG, "Success" + String.valueOf(categoryArrayList));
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
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences mPreferences = getSharedPreferences(getContext());
                                            SharedPreferences.Editor editor = mPreferences.edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            editor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();

                                            Intent login = new Intent(getContext(), LoginActivity.class);
                                            startActivity(login);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences mPreferences = getSharedPreferences(getContext());
                                            SharedPreferences.Editor editor = mPreferences.edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            editor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();

                                            Intent login = new Intent(getContext(), LoginActivity.class);
                                            startActivity(login);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences mPreferences = getSharedPreferences(getContext());
                                            SharedPreferences.Editor editor = mPreferences.edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            editor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();

                                            Intent login = new Intent(getContext(), LoginActivity.class);
                                            startActivity(login);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("Out of range")) {
                                if (getContext() != null) {
                                    if (categoryArrayList.size() > 0) {
                                        categoryArrayList.clear();
                                    }
                                    categoryArrayList.add(new Category(0,"All"));
                                    if (integerCategoryArrayList.size() == 0) {
                                        integerCategoryArrayList.add(0);
                                    }
                                    // On "Out of range" the highlight still goes to index 0, but
                                    // the existing selection list is kept if it has entries.
                                    mAdapterCategory = new CategoryMultiAdapter(0, getContext(), categoryArrayList, integerCategoryArrayList, AnalysisFragment.this::recyclerViewListMultiClicked);
                                    LinearLayoutManager mLayoutManagerCategory = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerViewCategory.setLayoutManager(mLayoutManagerCategory);
                                    recyclerViewCategory.setNestedScrollingEnabled(false);
                                    recyclerViewCategory.setAdapter(mAdapterCategory);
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
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CategoryResponse> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Requests one page of analysis items. It picks one of eight endpoints for each category case
     * from which of filter, dateStart and dateEnd are non-empty. Page 1 replaces the list and
     * adapter, and later pages are appended. The parameters filter, dateStart and dateEnd shadow
     * the fields of the same names, so the method only ever uses the values passed in.
     */
    private void addDataAnalysis(Integer page, String category, String querySearch, String filter, String dateStart, String dateEnd) {
        progressBar.setVisibility(View.VISIBLE);

        // Requesting the known last page stops further paging before the response arrives.
        // Example: last_page 3 and page 3 sets stop_call_next_page, so the scroll listener asks
        // for nothing more. After a reset last_page is 0, so page 1 never matches here.
        if (page.equals(last_page)) {
            stop_call_next_page = true;
        }

        if (getContext() != null) {
            // Category "0" selects the getAnalysisAll* endpoints, which take no category argument.
            // Any other id goes to the category-specific endpoints in the else branch, which take
            // the id as their first argument.
            if (category.equals("0")) {
                            AnalysisInterface analysisInterface;
                            if (getStatusMembership(getContext()).equals("false")) {
                                analysisInterface = BaseApiFreemium.getClient(getContext()).create(AnalysisInterface.class);
                            } else {
                                analysisInterface = BaseApi.getClient(getContext()).create(AnalysisInterface.class);
                            }

                            Call<AnalysisResponse> call = null;
                            // The branches run from most to least empty, and the first match wins.
                            // Example: filter "x" with both dates empty fails the first three
                            // tests and reaches getAnalysisAllFilterData. Both dates set with an
                            // empty filter reach getAnalysisAllDateStartDateEndData. All three set
                            // fall through to the final else.
                            if (filter.equals("") && dateStart.equals("") && dateEnd.equals("")) {
                                call = analysisInterface.getAnalysisAllData(querySearch, page, "desc", getAccessToken(getContext()), "application/json", "application/json");
                            } else if (filter.equals("") && dateStart.equals("")) {
                                call = analysisInterface.getAnalysisAllDateEndData(querySearch, page, "desc", dateEnd, getAccessToken(getContext()), "application/json", "application/json");
                            } else if (filter.equals("") && dateEnd.equals("")) {
                                call = analysisInterface.getAnalysisAllDateStartData(querySearch, page, "desc", dateStart, getAccessToken(getContext()), "application/json", "application/json");
                            } else if (dateStart.equals("") && dateEnd.equals("")) {
                                call = analysisInterface.getAnalysisAllFilterData(querySearch, page, "desc", filter, getAccessToken(getContext()), "application/json", "application/json");
                            } else if (filter.equals("")) {
                                call = analysisInterface.getAnalysisAllDateStartDateEndData(querySearch, page, "desc", dateStart, dateEnd, getAccessToken(getContext()), "application/json", "application/json");
                            } else if (dateStart.equals("")) {
                                call = analysisInterface.getAnalysisAllFilterDateEndData(querySearch, page, "desc", filter, dateEnd, getAccessToken(getContext()), "application/json", "application/json");
                            } else if (dateEnd.equals("")) {
                                call = analysisInterface.getAnalysisAllFilterDateStartData(querySearch, page, "desc", filter, dateStart, getAccessToken(getContext()), "application/json", "application/json");
                            } else {
                                call = analysisInterface.getAnalysisAllFilterDateStartDateEndData(querySearch, page, "desc", filter, dateStart, dateEnd, getAccessToken(getContext()), "application/json", "application/json");
                            }
                    // If no call object was produced, the request is skipped and the offline state
                    // is shown, the same as a network failure.
                    if (call != null) {
                        call.enqueue(new Callback<AnalysisResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<AnalysisResponse> call, @NonNull Response<AnalysisResponse> response) {
                                if (response.code() == 200) {
                                    if (getContext() != null) {
                                        // Page 1 builds a new adapter and layout manager, which
                                        // also resets the scroll position to the top. The category
                                        // string is given to the adapter along with the shared
                                        // list.
                                        if (page == 1) {
                                            if (analysisArrayList.size() > 0) {
                                                analysisArrayList.clear();
                                            }
                                            Log.i(TAG, "onResponse: " + response.body().getData());
                                            if (response.body().getData() != null) {
                                                analysisArrayList.addAll(response.body().getData());
                                            }
                                            mAdapterAnalysis = new AnalysisAdapter(analysisArrayList, category, getContext());
                                            LinearLayoutManager mLayoutManagerAnalysis = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                            recyclerViewAnalysis.setLayoutManager(mLayoutManagerAnalysis);
                                            recyclerViewAnalysis.setAdapter(mAdapterAnalysis);
                                        } else {
                                            Log.i(TAG, "onResponse: " + response.body().getData());
                                            if (response.body().getData() != null) {
                                                analysisArrayList.addAll(response.body().getData());
                                                mAdapterAnalysis.notifyDataSetChanged();
                                                recyclerViewAnalysis.requestLayout();
                                            }
                                        }
                                        // Paging state comes from the server's response, not from
                                        // the requested page number. Example: totalPage 1 and
                                        // currentPage 1 mark the list complete straight after the
                                        // first load.
                                        last_page = response.body().getTotalPage();
                                        current_page = response.body().getCurrentPage();

                                        if (last_page.equals(current_page)) {
                                            stop_call_next_page = true;
                                        }
                                        Log.i(TAG, "Success" + analysisArrayList);
                                    }
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    try {
                                        // The error handling matches addDataCategory, except that
                                        // "Out of range" empties the analysis list and installs an
                                        // empty adapter instead of resetting the category strip.
                                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                                        String message = jObjError.getString("message");
                                        if (message.startsWith("Not Allowed")) {
                                            if (getContext() != null) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences mPreferences = getSharedPreferences(getContext());
                                                        SharedPreferences.Editor editor = mPreferences.edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();
                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent login = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(login);
                                                    }
                                                });
                                                builder.show();
                                            }
                                        } else if (message.equals("not membership/membership is expired")) {
                                            if (getContext() != null) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                builder.setMessage(message);
                                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences mPreferences = getSharedPreferences(getContext());
                                                        SharedPreferences.Editor editor = mPreferences.edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();
                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent login = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(login);
                                                    }
                                                });
                                                builder.show();
                                            }
                                        } else if (message.equals("crypto/rsa: verification error")) {
                                            if (getContext() != null) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences mPreferences = getSharedPreferences(getContext());
                                                        SharedPreferences.Editor editor = mPreferences.edit();
                                                        editor.putString(ACCESS_TOKEN, null);
                                                        editor.putString(USER_ID, null);
                                                        editor.putString(USER_FULLNAME, null);
                                                        editor.putString(USER_EMAIL, null);
                                                        editor.putString(WEBSOCKETCONNECT, null);
                                                        editor.apply();
                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent login = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(login);
                                                    }
                                                });
                                                builder.show();
                                            }
                                        } else if (message.equals("Out of range")) {
                                            if (getContext() != null) {
                                                if (analysisArrayList.size() > 0) {
                                                    analysisArrayList.clear();
                                                }
                                                mAdapterAnalysis = new AnalysisAdapter(analysisArrayList, category, getContext());
                                                LinearLayoutManager mLayoutManagerAnalysis = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                                recyclerViewAnalysis.setLayoutManager(mLayoutManagerAnalysis);
                                                recyclerViewAnalysis.setAdapter(mAdapterAnalysis);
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
                                    } catch (JSONException | IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<AnalysisResponse> call, @NonNull Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                layoutOffline.setVisibility(View.VISIBLE);
                                layoutDetailListener.LayoutDetailListener(true, false);
                                Log.i(TAG, "Failed");
                            }
                        });
                    } else {
                        progressBar.setVisibility(View.GONE);
                        layoutOffline.setVisibility(View.VISIBLE);
                        layoutDetailListener.LayoutDetailListener(true, false);
                    }
            } else {
                        AnalysisInterface analysisInterface;
                        if (getStatusMembership(getContext()).equals("false")) {
                            analysisInterface = BaseApiFreemium.getClient(getContext()).create(AnalysisInterface.class);
                        } else {
                            analysisInterface = BaseApi.getClient(getContext()).create(AnalysisInterface.class);
                        }

                        Call<AnalysisResponse> call = null;
                        // Same eight-way choice as above. Example: dateEnd set alone reaches
                        // getAnalysisDateEndData, while dateStart and dateEnd with an empty filter
                        // reach getAnalysisDateStartDateEndData.
                        if (filter.equals("") && dateStart.equals("") && dateEnd.equals("")) {
                            call = analysisInterface.getAnalysisData(category, querySearch, page, "desc", getAccessToken(getContext()), "application/json", "application/json");
                        } else if (filter.equals("") && dateStart.equals("")) {
                            call = analysisInterface.getAnalysisDateEndData(category, querySearch, page, "desc", dateEnd, getAccessToken(getContext()), "application/json", "application/json");
                        } else if (filter.equals("") && dateEnd.equals("")) {
                            call = analysisInterface.getAnalysisDateStartData(category, querySearch, page, "desc", dateStart, getAccessToken(getContext()), "application/json", "application/json");
                        } else if (dateStart.equals("") && dateEnd.equals("")) {
                            call = analysisInterface.getAnalysisFilterData(category, querySearch, page, "desc", filter, getAccessToken(getContext()), "application/json", "application/json");
                        } else if (filter.equals("")) {
                            call = analysisInterface.getAnalysisDateStartDateEndData(category, querySearch, page, "desc", dateStart, dateEnd, getAccessToken(getContext()), "application/json", "application/json");
                        } else if (dateStart.equals("")) {
                            call = analysisInterface.getAnalysisFilterDateEndData(category, querySearch, page, "desc", filter, dateEnd, getAccessToken(getContext()), "application/json", "application/json");
                        } else if (dateEnd.equals("")) {
                            call = analysisInterface.getAnalysisFilterDateStartData(category, querySearch, page, "desc", filter, dateStart, getAccessToken(getContext()), "application/json", "application/json");
                        } else {
                            call = analysisInterface.getAnalysisFilterDateStartDateEndData(category, querySearch, page, "desc", filter, dateStart, dateEnd, getAccessToken(getContext()), "application/json", "application/json");
                        }
                if (call != null) {
                    call.enqueue(new Callback<AnalysisResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<AnalysisResponse> call, @NonNull Response<AnalysisResponse> response) {
                            if (response.code() == 200) {
                                if (getContext() != null) {
                                    if (page == 1) {
                                        if (analysisArrayList.size() > 0) {
                                            analysisArrayList.clear();
                                        }
                                        Log.i(TAG, "onResponse: " + response.body().getData());
                                        if (response.body().getData() != null) {
                                            analysisArrayList.addAll(response.body().getData());
                                        }
                                        // The category id handed to the adapter here is the
                                        // specific id, not "0", so the adapter receives the
                                        // category each page was loaded for.
                                        mAdapterAnalysis = new AnalysisAdapter(analysisArrayList, category, getContext());
                                        LinearLayoutManager mLayoutManagerAnalysis = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                        recyclerViewAnalysis.setLayoutManager(mLayoutManagerAnalysis);
                                        recyclerViewAnalysis.setAdapter(mAdapterAnalysis);
                                    } else {
                                        Log.i(TAG, "onResponse: " + response.body().getData());
                                        if (response.body().getData() != null) {
                                            analysisArrayList.addAll(response.body().getData());
                                            mAdapterAnalysis.notifyDataSetChanged();
                                            recyclerViewAnalysis.requestLayout();
                                        }
                                    }
                                    // The same stop rule as the all-categories branch: paging ends
                                    // when the reported current page reaches the total.
                                    last_page = response.body().getTotalPage();
                                    current_page = response.body().getCurrentPage();

                                    if (last_page.equals(current_page)) {
                                        stop_call_next_page = true;
                                    }
                                    Log.i(TAG, "Success" + analysisArrayList);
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
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences mPreferences = getSharedPreferences(getContext());
                                                    SharedPreferences.Editor editor = mPreferences.edit();
                                                    editor.putString(ACCESS_TOKEN, null);
                                                    editor.putString(USER_ID, null);
                                                    editor.putString(USER_FULLNAME, null);
                                                    editor.putString(USER_EMAIL, null);
                                                    editor.putString(WEBSOCKETCONNECT, null);
                                                    editor.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();

                                                    Intent login = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(login);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.equals("not membership/membership is expired")) {
                                        if (getContext() != null) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(message);
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences mPreferences = getSharedPreferences(getContext());
                                                    SharedPreferences.Editor editor = mPreferences.edit();
                                                    editor.putString(ACCESS_TOKEN, null);
                                                    editor.putString(USER_ID, null);
                                                    editor.putString(USER_FULLNAME, null);
                                                    editor.putString(USER_EMAIL, null);
                                                    editor.putString(WEBSOCKETCONNECT, null);
                                                    editor.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();

                                                    Intent login = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(login);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.equals("crypto/rsa: verification error")) {
                                        if (getContext() != null) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences mPreferences = getSharedPreferences(getContext());
                                                    SharedPreferences.Editor editor = mPreferences.edit();
                                                    editor.putString(ACCESS_TOKEN, null);
                                                    editor.putString(USER_ID, null);
                                                    editor.putString(USER_FULLNAME, null);
                                                    editor.putString(USER_EMAIL, null);
                                                    editor.putString(WEBSOCKETCONNECT, null);
                                                    editor.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();

                                                    Intent login = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(login);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.equals("Out of range")) {
                                        if (getContext() != null) {
                                            if (analysisArrayList.size() > 0) {
                                                analysisArrayList.clear();
                                            }
                                            mAdapterAnalysis = new AnalysisAdapter(analysisArrayList, category, getContext());
                                            LinearLayoutManager mLayoutManagerAnalysis = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                            recyclerViewAnalysis.setLayoutManager(mLayoutManagerAnalysis);
                                            recyclerViewAnalysis.setAdapter(mAdapterAnalysis);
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
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // A network failure leaves the list as it was and shows the offline layout
                        // on top, with retry restarting from page 1.
                        @Override
                        public void onFailure(@NonNull Call<AnalysisResponse> call, @NonNull Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            layoutOffline.setVisibility(View.VISIBLE);
                            layoutDetailListener.LayoutDetailListener(true, false);
                            Log.i(TAG, "Failed");
                        }
                    });
                } else {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                }
            }
        }
    }

    /**
     * Called by CategoryMultiAdapter with the tapped position, the category id it resolved and its
     * current selection list. Every tap restarts paging and loads page 1 of the chosen category
     * with the current search text and filter.
     */
    @Override
    public void recyclerViewListMultiClicked(View v, int position, String categoryIdActive, ArrayList<Integer> integerArrayList) {
        categoryActive = categoryIdActive;
        Log.i(TAG, "recyclerViewListClickedPosition: " + position);
        last_page = 0;
        current_page = 0;
        next_page = 0;
        stop_call_next_page = false;
        last_call_page = 1;
        // The adapter's list object replaces this field, so later category reloads clear or seed
        // the list the adapter reported.
        integerCategoryArrayList = integerArrayList;
        // Id "0" and position 0 both mean "All", and both set position_active to 0 and query the
        // all-categories endpoints. Other taps use the id from the adapter, not a lookup in
        // categoryArrayList.
        if (categoryIdActive.equals("0")) {
            position_active = 0;

            // The strip is refreshed in place rather than rebuilt, so the adapter redraws its
            // highlight from its own state.
            mAdapterCategory.notifyDataSetChanged();
            recyclerViewCategory.requestLayout();

            addDataAnalysis(1, "0", toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
        } else {
            if (position == 0) {
                position_active = position;

                mAdapterCategory.notifyDataSetChanged();
                recyclerViewCategory.requestLayout();

                addDataAnalysis(1, "0", toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
            } else {
                position_active = position;

                mAdapterCategory.notifyDataSetChanged();
                recyclerViewCategory.requestLayout();

                Log.i(TAG, "position: " + position);
                Log.i(TAG, "position_active: " + position_active);

                // The id from the adapter was already stored in categoryActive above, so later
                // searches, paging and filter changes reuse it.
                addDataAnalysis(1, "" + categoryIdActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
            }
        }
    }

    /**
     * Applies the result of FilterActivity. It stores filter and tanggal, turns tanggal into a
     * yyyy-MM-dd start and end date, restarts paging, updates both toolbar icons and reloads page
     * 1 of the active category.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 (the filter screen) with result code 1 is handled. Any other result
        // leaves the filter unchanged.
        if (requestCode == 1) {
            if (resultCode == 1) {
                filter = data.getStringExtra("filter");
                tanggal = data.getStringExtra("tanggal");

                // A missing extra becomes an empty string, so the equals checks here and in
                // addDataAnalysis work on non-null values.
                if (filter == null) {
                    filter = "";
                }

                // A null tanggal also clears both dates, which sends the next request to the
                // endpoints without dates.
                if (tanggal == null) {
                    tanggal = "";
                    dateStart = "";
                    dateEnd = "";
                }

                // Each label below overwrites both dates. A label that matches none of them keeps
                // the dates from the previous result.
                if (tanggal.equals("")) {
                    dateStart = "";
                    dateEnd = "";
                }

                // Today and Yesterday set start and end to the same day, so the server receives a
                // one-day range.
                if (tanggal.equals("Today")) {
                    String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    dateStart = date;
                    dateEnd = date;
                }

                // cal is moved back exactly one day and formatted twice, so both strings are the
                // same date.
                if (tanggal.equals("Yesterday")) {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -1);
                    String dateStartS = dateFormat.format(cal.getTime());
                    String dateEndS = dateFormat.format(cal.getTime());
                    dateStart = dateStartS;
                    dateEnd = dateEndS;
                }

                // The range ends today and starts seven days earlier, so it covers eight calendar
                // days with both ends counted. The 14- and 30-day options below follow the same
                // rule and cover 15 and 31 days.
                if (tanggal.equals("Last7Days")) {
                    DateFormat dateFormatStart = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -7);
                    String dateStartS = dateFormatStart.format(cal.getTime());
                    String dateEndS = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    dateStart = dateStartS;
                    dateEnd = dateEndS;
                }

                if (tanggal.equals("Last14Days")) {
                    DateFormat dateFormatStart = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -14);
                    String dateStartS = dateFormatStart.format(cal.getTime());
                    String dateEndS = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    dateStart = dateStartS;
                    dateEnd = dateEndS;
                }

                if (tanggal.equals("Last30Days")) {
                    DateFormat dateFormatStart = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -30);
                    String dateStartS = dateFormatStart.format(cal.getTime());
                    String dateEndS = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    dateStart = dateStartS;
                    dateEnd = dateEndS;
                }

                // A new filter invalidates every page loaded so far, so paging starts over and the
                // page-1 response replaces the list.
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;

                // The search icon is set again because the fragment may come back from the filter
                // screen with search open or closed.
                if (search_page) {
                    toolbarSearch.setImageResource(R.drawable.ic_search_color);
                } else {
                    toolbarSearch.setImageResource(R.drawable.ic_search_toolbar_new);
                }

                // The filter icon is coloured when any criterion is set, the same rule used when
                // the view is created.
                if (filter.equals("") && dateStart.equals("") && dateEnd.equals("")) {
                    toolbarFilter.setImageResource(R.drawable.ic_analysis_filter);
                } else {
                    toolbarFilter.setImageResource(R.drawable.ic_filter_color);
                }

                // The reload uses categoryActive rather than position_active. It keeps the current
                // search text, so an open search stays applied together with the new filter.
                if (categoryActive.equals("0")) {
                    addDataAnalysis(1, "" + 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                } else {
                    addDataAnalysis(1, "" + categoryActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                }
            }
        }
    }
}
