/*
 * Shows a paged list of live trading signals under a five-entry action strip, with search, a
 * filter screen, pull-to-refresh and a detail panel for one signal. onCreateView inflates and
 * wires the views, then splits on membership: free users get one fixed first page behind a pop-up
 * whose lists ignore touches, while premium users get every listener. All list loads go through
 * addDataLiveTrading, which reads and updates the shared paging fields that the scroll listener
 * also uses, and whose page-1 response replaces the list while later pages append. Row taps flow
 * from recyclerViewModal to addDataLiveTradingDetail to showDetail. Filter results return through
 * onActivityResult, which resets paging and reloads page 1.
 */
package id.zalvobex.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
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

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ChartStockPickActivity;
import id.zalvobex.app.FilterLiveTradingActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.RecyclerViewClickListener;
import id.zalvobex.app.RecyclerViewModalListener;
import id.zalvobex.app.TutorialLiveTradeActivity;
import id.zalvobex.app.adapters.CategoryTutorialAdapter;
import id.zalvobex.app.adapters.LiveTrading4Adapter;
import id.zalvobex.app.models.Category;
import id.zalvobex.app.models.LiveTrading;
import id.zalvobex.app.models.LiveTradingDetail;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.interfaces.LiveTradingDetailInterface;
import id.zalvobex.app.rest.interfaces.LiveTradingInterface;
import id.zalvobex.app.rest.responses.LiveTradingDetailResponse;
import id.zalvobex.app.rest.responses.LiveTradingResponse;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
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
 * Live trading tab. The same screen TutorialLiveTradeActivity shows under its tutorial: a
 * Latest / Beli / Hold / Jual / Notes strip over a paged list of trading signals, with search,
 * the FilterLiveTradingActivity filter (trader type, date range, profit order), pull-to-refresh
 * and an offline panel with retry. A row opens a detail panel read from
 * LiveTradingDetailInterface, from which the stock's chart opens in ChartStockPickActivity. Free
 * users get the first page behind an upgrade pop-up, as in AnalysisFragment.
 */
public class LiveTradingFragment extends Fragment implements RecyclerViewClickListener, RecyclerViewModalListener {
    private static final String TAG = "LiveTradingFragment";

    /**
     * Root view inflated in onCreateView. Every view lookup goes through it, and its window token
     * is used to hide the soft keyboard.
     */
    private View homeView;

    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * Toggles search mode. Its icon is swapped between a coloured and a plain drawable so it
     * always mirrors search_page.
     */
    private ImageView toolbarSearch;
    private LinearLayout layoutSearch;
    /**
     * Its current text is the search query sent by every reload except the first load,
     * pull-to-refresh and closing search, which send an empty query.
     */
    private EditText toolbarInputSearch;
    private ImageView imgCloseSearch;
    /**
     * Shows the coloured filter icon while any of filter, dateStart, dateEnd or profitBy is
     * non-empty, and the plain icon otherwise.
     */
    private ImageView toolbarFilter;

    private RecyclerView recyclerViewCategory;
    private RecyclerView recyclerViewLiveTrading;
    /**
     * Shown by onFailure of either request. btnRetry hides it and reloads page 1 of the list.
     */
    private LinearLayout layoutOffline;
    private ProgressBar progressBar;
    private LinearLayout btnRetry;

    /**
     * Made visible only for free users. Premium users get it hidden in the other branch of
     * onCreateView.
     */
    private LinearLayout layoutPopUp;
    private TextView txtContentUpgradePopUp;
    private CardView btnConfirmContentUpgradePopUp;

    /**
     * Detail panel of one signal, filled from LiveTradingDetailInterface when a row is tapped.
     */
    private LinearLayout layoutModal;
    /**
     * Closes the detail panel and tells the host with the same (false, false) pair used by retry
     * and refresh.
     */
    private ImageView imgModalClose;
    private TextView txtModalStock;
    private TextView txtModalAction;
    private TextView txtModalStrategy;
    private TextView txtModalBuyDate;
    private TextView txtModalBuyPrice;
    private TextView txtModalPriceNow;
    private TextView txtModalProfit;
    private TextView txtModalStopLoss;
    private TextView txtModalSell;
    private TextView txtModalMaxBuy;
    private TextView txtModalNote;
    private CardView btnModalChart;
    /**
     * Stock code of the signal shown in the detail panel, sent to ChartStockPickActivity as
     * "code".
     */
    private String modalCode = "";

    /**
     * Rebuilt, not updated, whenever the strip changes: in addDataCategory, in pull-to-refresh and
     * in onResume. Each new instance receives position_active so the right entry is highlighted.
     */
    private CategoryTutorialAdapter mAdapterCategory;
    /**
     * The five fixed strip entries, built locally as in TutorialLiveTradeActivity.
     */
    private final ArrayList<Category> categoryArrayList = new ArrayList<>();

    /**
     * Stays null until the first page-1 response or an "Out of range" answer creates it. onResume
     * rebuilds it only when it is non-null, and the later-page branch calls notifyDataSetChanged
     * on it.
     */
    private LiveTrading4Adapter mAdapterLiveTrading;
    /**
     * Single list handed to every LiveTrading4Adapter instance. A page-1 response clears and
     * refills it, while later pages append to it and then notify the current adapter.
     */
    private final ArrayList<LiveTrading> liveTradingArrayList = new ArrayList<>();

    /**
     * Index of the selected strip entry: 0 "Latest", 1 "Beli", 2 "Hold", 3 "Jual", 4 "Notes".
     */
    private Integer position_active = 0;
    /**
     * action query value of the selected strip entry ("" for Latest, which uses the variants
     * without action).
     */
    private String actionActive = "";
    /**
     * Paging state, reset together on every change of query, as in the sibling tabs.
     */
    private Integer last_page = 0;
    /**
     * Page number reported by the last successful response. The scroll listener derives the next
     * request from it as current_page + 1.
     */
    private Integer current_page = 0;
    /**
     * Page the scroll listener wants next. It is compared with last_call_page so one page is
     * requested only once.
     */
    private Integer next_page = 0;
    /**
     * Once true, the scroll listener stops asking for pages. It is set when a request targets
     * last_page or when a response reports current_page equal to last_page.
     */
    private Boolean stop_call_next_page = false;
    /**
     * Highest page already requested. onScrolled fires many times while the end is in view. For
     * example, after page 1 loads (current_page 1, last_call_page 1), the first near-end scroll
     * computes next_page 2 > 1, so last_call_page becomes 2 and page 2 is requested. Further
     * scroll events before the reply still compute 2, which is not greater than 2, so no duplicate
     * request is sent.
     */
    private Integer last_call_page = 1;
    /**
     * Sent as the offset query value. Always 0, as in TutorialLiveTradeActivity.
     */
    private Integer offset = 0;
    /**
     * True while the search bar is open. The Enter key starts a search only in this state.
     */
    private Boolean search_page = false;
    /**
     * Search text used by the last paged request. If the field's text differs from it when the
     * list nears its end, paging restarts from page 1 with the new text instead of appending pages
     * of the old query.
     */
    private String keywordLast = "";
    /**
     * Values returned by FilterLiveTradingActivity. filter is a comma-joined list of trader types,
     * tanggal a range key turned into dateStart/dateEnd ("yyyy-MM-dd"), profitBy "asc" or
     * "desc". An empty string means unset.
     */
    private String filter = "";
    private String dateStart = "";
    private String dateEnd = "";
    /**
     * Kept so the filter screen reopens with the same range key. The dates are computed only in
     * onActivityResult, so a chosen range stays fixed to the day it was picked until the filter is
     * applied again.
     */
    private String tanggal = "";
    private String profitBy = "";

    /**
     * SharedPreferences keys that the forced-logout dialogs set to null before the activity closes
     * and LoginActivity opens. A null value passed to putString removes the key.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String USER_ID = "user_id";
    public static final String USER_FULLNAME = "user_fullname";
    public static final String USER_EMAIL = "user_email";
    public static final String WEBSOCKETCONNECT = "WebSocketConnect";

    /**
     * Static, so every instance shares the listener passed to the most recent one-argument
     * constructor.
     */
    private static LayoutDetailListener layoutDetailListener;

    /**
     * Defaults used until the remote config fetch completes, after which all four are overwritten
     * with the remote values stored under keys of the same names. The message is kept
     * percent-encoded because it is appended to the chat URL as is, and "[nama]" is the
     * placeholder for the user's name.
     */
    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20SampleApp.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    private String UPGRADE_FREE_WHATSAPP_NO = "6280000000001";
    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20SampleApp...%20:)";
    private String SUPPORT_WHATSAPP_NO = "6280000000002";

    /**
     * Created in onCreateView and used there once to log the screen view and set the analytics
     * user id.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The framework re-creates fragments through this no-argument constructor. It leaves the
     * static layoutDetailListener as already set by an earlier one-argument call.
     */
    public LiveTradingFragment() {
    }

    /**
     * Writes the static field, so the listener also reaches instances created later through the
     * no-argument constructor.
     */
    public LiveTradingFragment(LayoutDetailListener layoutDetailListener) {
        LiveTradingFragment.layoutDetailListener = layoutDetailListener;
    }

    /**
     * Only calls super. All view setup happens in onCreateView, before the view is returned.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Inflates the layout, logs the visit, starts the remote config fetch and then wires the
     * screen. Free and premium users get different wiring, and the first list load is started here
     * in both cases.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        homeView = inflater.inflate(R.layout.fragment_live_trading, container, false);

        // Without a context the views cannot be wired. The fragment is detached and reattached so
        // the view is created again later, and the inflated layout is returned unwired.
        if (getContext() == null) {
            getParentFragmentManager().beginTransaction().detach(this).attach(this).commit();
        } else {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            Bundle bundle = new Bundle();
            // Any membership status other than the string "false" is logged as premium, matching
            // the client choice in addDataLiveTrading.
            if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                bundle.putString("user_membership", "freemium");
            } else {
                bundle.putString("user_membership", "premium");
            }
            bundle.putString("user_id", BaseActivity.getUserId(getContext()));
            mFirebaseAnalytics.logEvent("live_trading_view", bundle);
            mFirebaseAnalytics.setUserId(BaseActivity.getUserId(getContext()));

            // Lookups go through homeView because the fragment's view is not attached yet. Every
            // id must exist in fragment_live_trading or the later calls on these fields would
            // fail.
            progressBar = homeView.findViewById(R.id.progress_bar);

            toolbar = homeView.findViewById(R.id.toolbar);
            toolbarTitle = homeView.findViewById(R.id.toolbar_title);
            toolbarSearch = homeView.findViewById(R.id.toolbar_search);
            toolbarInputSearch = homeView.findViewById(R.id.toolbar_input_search);
            toolbarFilter = homeView.findViewById(R.id.toolbar_filter);
            layoutSearch = homeView.findViewById(R.id.layout_input_search);
            imgCloseSearch = homeView.findViewById(R.id.img_close_search);

            recyclerViewLiveTrading = homeView.findViewById(R.id.rv_live_trading);
            recyclerViewCategory = homeView.findViewById(R.id.rv_category);

            layoutOffline = homeView.findViewById(R.id.layout_offline);
            btnRetry = homeView.findViewById(R.id.btn_retry);

            layoutPopUp = homeView.findViewById(R.id.layout_pop_up);
            txtContentUpgradePopUp = homeView.findViewById(R.id.txt_content_upgrade_pop_up);
            btnConfirmContentUpgradePopUp = homeView.findViewById(R.id.btn_confirm_content_upgrade_pop_up);

            layoutModal = homeView.findViewById(R.id.layout_modal);
            imgModalClose = homeView.findViewById(R.id.img_modal_close);
            txtModalStock = homeView.findViewById(R.id.txt_modal_stock);
            txtModalAction = homeView.findViewById(R.id.txt_modal_action);
            txtModalStrategy = homeView.findViewById(R.id.txt_modal_strategy);
            txtModalBuyDate = homeView.findViewById(R.id.txt_modal_buy_date);
            txtModalBuyPrice = homeView.findViewById(R.id.txt_modal_buy_price);
            txtModalPriceNow = homeView.findViewById(R.id.txt_modal_price_now);
            txtModalProfit = homeView.findViewById(R.id.txt_modal_profit);
            txtModalStopLoss = homeView.findViewById(R.id.txt_modal_stop_loss);
            txtModalSell = homeView.findViewById(R.id.txt_modal_sell);
            txtModalMaxBuy = homeView.findViewById(R.id.txt_modal_max_buy);
            txtModalNote = homeView.findViewById(R.id.txt_modal_note);
            btnModalChart = homeView.findViewById(R.id.btn_modal_chart);

            toolbarTitle.setText(getResources().getString(R.string.navigation_live_trading));

            // The completion listener is bound to the activity, and Play services tasks drop
            // activity-scoped listeners when that activity stops, so there must be an activity to
            // bind to.
            if (getActivity() != null) {
                FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                // With a 3600-second minimum interval, fetches within an hour of the last one
                // reuse cached values instead of contacting the server.
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600)
                        .build();
                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

                // fetchAndActivate runs asynchronously. A tap on the upgrade button before it
                // completes uses the default number and message above.
                mFirebaseRemoteConfig.fetchAndActivate()
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                if (task.isSuccessful()) {
                                    // True when newly fetched values were activated, and false
                                    // when the active values were already current. It is only
                                    // logged.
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

            // The detail panel starts hidden for both membership branches. Only a successful
            // detail response shows it.
            layoutModal.setVisibility(View.GONE);

            // Free users see the first page of Latest behind the upgrade pop-up, as in
            // AnalysisFragment. Both lists swallow every touch and no search, filter, retry,
            // refresh or paging listeners are set.
            if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                layoutPopUp.setVisibility(View.VISIBLE);

                // Every query field is forced to empty so the free request becomes the plain
                // Latest call. With action "" and profitBy, filter, dateStart and dateEnd all
                // empty, addDataLiveTrading picks getLiveTradingAllData on the freemium client.
                position_active = 0;
                actionActive = "";

                filter = "";
                dateStart = "";
                dateEnd = "";
                tanggal = "";
                profitBy = "";

                addDataCategory();
                addDataLiveTrading(1, actionActive, "", filter, dateStart, dateEnd, profitBy);

                // Returning true intercepts the gesture at its first event, so RecyclerView sends
                // the rest of it to this listener's empty onTouchEvent. Neither scrolling nor
                // strip taps reach the list.
                recyclerViewCategory.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                        return true;
                    }
                });

                recyclerViewLiveTrading.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                        return true;
                    }
                });

                // The pop-up greeting embeds the stored full name directly in the text.
                txtContentUpgradePopUp.setText("Halo kak " + BaseActivity.getUserFullName(getContext()) + "\nMenu Live Trading hanya untuk user premium yaa. Upgrade yuk untuk lihat isi menu live trading!");

                btnConfirmContentUpgradePopUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Puts the user's full name, followed by a comma, in place of the "[nama]"
                        // placeholder, and writes the result back into the field.
                        UPGRADE_FREE_WHATSAPP_MESSAGE = UPGRADE_FREE_WHATSAPP_MESSAGE.replace("[nama]", BaseActivity.getUserFullName(getContext()) + ",");

                        // The chat link takes the phone number and the still-encoded message as
                        // query parameters.
                        String url = "https://api.whatsapp.com/send?phone=" + UPGRADE_FREE_WHATSAPP_NO
                                + "&text=" + UPGRADE_FREE_WHATSAPP_MESSAGE;
                        // ACTION_VIEW lets the system pick an app that can open the link, such as
                        // the chat app or a browser.
                        Intent waIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(waIntent);
                    }
                });
            } else {
                layoutPopUp.setVisibility(View.GONE);

                // The host activity may pass the strip entry to open with. The default, 0, is
                // "Latest".
                position_active = getActivity().getIntent().getIntExtra("position_active_live_trading", 0);
                // Example: an extra of 3 makes position_active 3 and actionActive "Sell". A
                // missing extra gives 0 and "", which selects the Latest variants.
                actionActive = getActionCategory(position_active);

                // First visit: the tutorial is shown over this screen. It stores
                // "TutorialLiveTrading" = "No" itself.
                if (BaseActivity.getTutorialLiveTrading(getContext()).equals("Yes")) {
                    Intent tutorial = new Intent(getContext(), TutorialLiveTradeActivity.class);
                    // The tutorial receives the same strip index so it opens on the entry this tab
                    // shows. layoutActive is passed as 1.
                    tutorial.putExtra("position_active_live_trading", position_active);
                    tutorial.putExtra("layoutActive", 1);
                    startActivity(tutorial);
                }

                // The filter fields are instance fields, so they survive when the fragment's view
                // is rebuilt. This check keeps the icon in line with any filter still set from
                // before.
                if (filter.equals("") && dateStart.equals("") && dateEnd.equals("") && profitBy.equals("")) {
                    toolbarFilter.setImageResource(R.drawable.ic_analysis_filter);
                } else {
                    toolbarFilter.setImageResource(R.drawable.ic_filter_color);
                }

                // The strip is built before the list load so the highlighted entry is on screen
                // while page 1 is fetched. The first load sends an empty query.
                addDataCategory();
                addDataLiveTrading(1, actionActive, "", filter, dateStart, dateEnd, profitBy);

                // Acts only on ACTION_DOWN. Enter is consumed even when search is closed, while
                // every other key returns false so normal typing still reaches the field.
                toolbarInputSearch.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_ENTER:
                                    if (search_page) {
                                        // keywordLast is stored before the load so the scroll
                                        // listener sees matching text and keeps paging this search
                                        // instead of restarting it.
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

                                        // Reloads page 1 with the typed text and the current
                                        // action and filter, replacing the list when the response
                                        // arrives.
                                        addDataLiveTrading(1, actionActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd, profitBy);
                                    }
                                    return true;
                                default:
                                    break;
                            }
                        }
                        return false;
                    }
                });

                toolbarSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening and closing both clear the field and keywordLast, so a new
                        // search always starts empty.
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

                        // The focused field gets a forced keyboard right away, so typing can start
                        // without another tap.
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
                            // Closing search resets paging and reloads. The field was cleared
                            // above, so the reload sends an empty query and brings back the
                            // unsearched list.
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

                            addDataLiveTrading(1, actionActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd, profitBy);
                        }
                    }
                });

                // Clearing the field does not reload, so the list keeps the last search's results
                // until Enter is pressed or search is closed.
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

                // Request code 1; onActivityResult applies the result only for result code 1,
                // which FilterLiveTradingActivity returns on confirm.
                toolbarFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The filter screen gets the current values so it can open showing them.
                        // The range is sent as its key (tanggal), not as dates.
                        Intent detail = new Intent(getContext(), FilterLiveTradingActivity.class);
                        detail.putExtra("filter", filter);
                        detail.putExtra("tanggal", tanggal);
                        detail.putExtra("profitBy", profitBy);
                        startActivityForResult(detail, 1);
                    }
                });

                btnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry hides the offline panel and tells the host (false, false). It then
                        // rebuilds the strip and reloads page 1 with the current search text,
                        // filter and action.
                        layoutOffline.setVisibility(View.GONE);
                        layoutDetailListener.LayoutDetailListener(false, false);
                        last_page = 0;
                        current_page = 0;
                        next_page = 0;
                        stop_call_next_page = false;
                        last_call_page = 1;

                        addDataCategory();
                        addDataLiveTrading(1, actionActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd, profitBy);
                    }
                });

                imgModalClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only hides the panel. modalCode keeps the last stock code until the next
                        // detail response overwrites it.
                        layoutModal.setVisibility(View.GONE);
                        layoutDetailListener.LayoutDetailListener(false, false);
                    }
                });

                btnModalChart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the chart for the stock shown by the last showDetail call, passed
                        // under the "code" extra.
                        Intent chart = new Intent(getContext(), ChartStockPickActivity.class);
                        chart.putExtra("code", modalCode);
                        startActivity(chart);
                    }
                });

                final SwipeRefreshLayout pullToRefresh = homeView.findViewById(R.id.pullToRefresh);

                // Refresh closes search, clears the keyword and resets paging, but keeps the
                // active strip entry and the filter, then reloads page 1 with an empty query.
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
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                        }

                        // The strip adapter is rebuilt directly instead of through
                        // addDataCategory, so the entries are not recreated and the strip is not
                        // scrolled back to its start.
                        mAdapterCategory = new CategoryTutorialAdapter(position_active, getContext(), categoryArrayList, LiveTradingFragment.this::recyclerViewListClicked);
                        LinearLayoutManager layoutManagerCategory = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                        recyclerViewCategory.setLayoutManager(layoutManagerCategory);
                        recyclerViewCategory.setAdapter(mAdapterCategory);

                        addDataLiveTrading(1, actionActive, "", filter, dateStart, dateEnd, profitBy);
                        // The spinner is stopped right after the request is queued, so while the
                        // page loads only progressBar shows progress.
                        pullToRefresh.setRefreshing(false);
                    }
                });

                // Load the next page when the list is scrolled close to its end
                recyclerViewLiveTrading.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // lastVisible is one-based. For example, with 20 rows and the last visible
                        // at index 16, lastVisible is 17 and countLast is 3, so the next page is
                        // requested. With the last visible at index 15, countLast is 4 and nothing
                        // happens.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisible = layoutManager.findLastVisibleItemPosition() + 1;
                        Log.i(TAG, "totalItemCount: " + totalItemCount);
                        Log.i(TAG, "lastVisible: " + lastVisible);
                        int countLast = totalItemCount - lastVisible;
                        if (countLast <= 3) {
                            if (!stop_call_next_page) {
                                next_page = current_page + 1;
                                // The field text no longer matches the last paged query, for
                                // example text typed without pressing Enter. Paging then restarts:
                                // next_page becomes 1 and last_call_page 0, so the check below
                                // passes and page 1 of the new text is requested, replacing the
                                // list.
                                if (!keywordLast.equals(toolbarInputSearch.getText().toString())) {
                                    last_page = 0;
                                    current_page = 0;
                                    next_page = 1;
                                    last_call_page = 0;
                                }

                                // This guard lets each page be requested once. keywordLast is
                                // updated with the same request so the text check above passes on
                                // later scroll events.
                                if (next_page > last_call_page) {
                                    last_call_page = last_call_page + 1;
                                    keywordLast = toolbarInputSearch.getText().toString();
                                    addDataLiveTrading(next_page, actionActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd, profitBy);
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
     * Leaves all twelve topics; the session-clearing handlers call this.
     */
    public void unsubscribeAll() {
        // Each call returns a Task that is not awaited. The unsubscribes finish in the background
        // while the caller goes on to start LoginActivity.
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
     * Reopens the keyboard if the search field still had focus when the fragment paused.
     * CategoryTutorialAdapter and LiveTrading4Adapter keep their click listener in a static field,
     * and TutorialLiveTradeActivity (started over this tab on the first visit) replaces it with its
     * own. Both adapters are therefore rebuilt here so that taps reach this fragment again.
     */
    @Override
    public void onResume() {
        super.onResume();

        // hasFocus tells whether the search field still held focus when the fragment was paused.
        // SHOW_FORCED opens the keyboard without the user tapping the field.
        if (toolbarInputSearch.hasFocus()) {
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }

        if (getContext() != null) {
            // The null checks skip adapters that were never built, for example while page 1 is
            // still loading. The rebuilt adapters reuse the same lists and the current
            // position_active and actionActive.
            if (mAdapterCategory != null) {
                mAdapterCategory = new CategoryTutorialAdapter(position_active, getContext(), categoryArrayList, LiveTradingFragment.this::recyclerViewListClicked);
                recyclerViewCategory.setAdapter(mAdapterCategory);
            }
            if (mAdapterLiveTrading != null) {
                mAdapterLiveTrading = new LiveTrading4Adapter(liveTradingArrayList, actionActive, getContext(), LiveTradingFragment.this::recyclerViewModal);
                recyclerViewLiveTrading.setAdapter(mAdapterLiveTrading);
            }
        }
    }

    /**
     * Maps a strip index to the action query value. "Latest" sends no action.
     */
    private String getActionCategory(Integer position) {
        // Example: 2 gives "Hold". Index 0 and any index outside 1 to 4 give "", so they load
        // through the Latest variants.
        switch (position) {
            case 1:
                return "Buy";
            case 2:
                return "Hold";
            case 3:
                return "Sell";
            case 4:
                return "Note";
            default:
                return "";
        }
    }

    /**
     * Builds the five fixed strip entries, as TutorialLiveTradeActivity does, with position_active
     * highlighted.
     */
    private void addDataCategory() {
        // Clearing first means a repeated call, such as from retry, still leaves exactly five
        // entries.
        if (categoryArrayList.size() > 0) {
            categoryArrayList.clear();
        }
        // Category ids run from 1 to 5, while the strip index used for position_active is the list
        // position from 0 to 4.
        categoryArrayList.add(new Category(1, "Latest"));
        categoryArrayList.add(new Category(2, "Beli"));
        categoryArrayList.add(new Category(3, "Hold"));
        categoryArrayList.add(new Category(4, "Jual"));
        categoryArrayList.add(new Category(5, "Notes"));

        mAdapterCategory = new CategoryTutorialAdapter(position_active, getContext(), categoryArrayList, LiveTradingFragment.this::recyclerViewListClicked);
        LinearLayoutManager mLayoutManagerCategory = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewCategory.setLayoutManager(mLayoutManagerCategory);
        recyclerViewCategory.setAdapter(mAdapterCategory);
        // Scrolls the strip back to its first entry, even when a later entry is highlighted.
        recyclerViewCategory.scrollToPosition(0);
    }

    /**
     * Loads one page of signals for the given action ("" for all), search text, filter, date range
     * and profit order, where an empty string means "not set". The LiveTradingInterface variant is
     * the one that sends exactly the keys that are set.
     */
    private void addDataLiveTrading(Integer page, String action, String querySearch, String filter, String dateStart, String dateEnd, String profitBy) {
        // Hidden again in every callback branch: success, error response and failure.
        progressBar.setVisibility(View.VISIBLE);

        // Example: after a response with three total pages, a request for page 3 sets the stop
        // flag before it is sent. After a reset, last_page is 0, so page 1 never matches.
        if (page.equals(last_page)) {
            stop_call_next_page = true;
        }

        if (getContext() != null) {
            LiveTradingInterface liveTradingInterface;
            // Free users, whose status is the string "false", are served through BaseApiFreemium.
            // Everyone else goes through BaseApi, with the same interface on both.
            if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                liveTradingInterface = BaseApiFreemium.getClient(getContext()).create(LiveTradingInterface.class);
            } else {
                liveTradingInterface = BaseApi.getClient(getContext()).create(LiveTradingInterface.class);
            }
            String token = BaseActivity.getAccessToken(getContext());

            Call<LiveTradingResponse> call;
            // Same ordered eight-way choice over filter, dateStart and dateEnd as the sibling
            // tabs, once without and once with profitBy, and both of those without action (Latest)
            // or with it.
            if (action.equals("")) {
                if (profitBy.equals("")) {
                    // The two-empty tests come before the one-empty tests so each case stops at
                    // its most specific call. For example, filter "" and dateStart "" with dateEnd
                    // set matches the DateEnd-only call here and never reaches the later
                    // filter-only-empty test. Dates set with filter empty fall through to
                    // getLiveTradingAllDateStartDateEndData.
                    if (filter.equals("") && dateStart.equals("") && dateEnd.equals("")) {
                        // The offset is always 0, the sort value is fixed at "desc", and both
                        // header arguments are "application/json". Only the query keys that are
                        // set vary between variants.
                        call = liveTradingInterface.getLiveTradingAllData(offset, querySearch, page, "desc", token, "application/json", "application/json");
                    } else if (filter.equals("") && dateStart.equals("")) {
                        call = liveTradingInterface.getLiveTradingAllDateEndData(offset, querySearch, page, "desc", dateEnd, token, "application/json", "application/json");
                    } else if (filter.equals("") && dateEnd.equals("")) {
                        call = liveTradingInterface.getLiveTradingAllDateStartData(offset, querySearch, page, "desc", dateStart, token, "application/json", "application/json");
                    } else if (dateStart.equals("") && dateEnd.equals("")) {
                        call = liveTradingInterface.getLiveTradingAllFilterData(offset, querySearch, page, "desc", filter, token, "application/json", "application/json");
                    } else if (filter.equals("")) {
                        call = liveTradingInterface.getLiveTradingAllDateStartDateEndData(offset, querySearch, page, "desc", dateStart, dateEnd, token, "application/json", "application/json");
                    } else if (dateStart.equals("")) {
                        call = liveTradingInterface.getLiveTradingAllFilterDateEndData(offset, querySearch, page, "desc", filter, dateEnd, token, "application/json", "application/json");
                    } else if (dateEnd.equals("")) {
                        call = liveTradingInterface.getLiveTradingAllFilterDateStartData(offset, querySearch, page, "desc", filter, dateStart, token, "application/json", "application/json");
                    } else {
                        call = liveTradingInterface.getLiveTradingAllFilterDateStartDateEndData(offset, querySearch, page, "desc", filter, dateStart, dateEnd, token, "application/json", "application/json");
                    }
                } else {
                    if (filter.equals("") && dateStart.equals("") && dateEnd.equals("")) {
                        call = liveTradingInterface.getLiveTradingAllProfitByData(offset, querySearch, page, "desc", profitBy, token, "application/json", "application/json");
                    } else if (filter.equals("") && dateStart.equals("")) {
                        call = liveTradingInterface.getLiveTradingAllDateEndProfitByData(offset, querySearch, page, "desc", dateEnd, profitBy, token, "application/json", "application/json");
                    } else if (filter.equals("") && dateEnd.equals("")) {
                        call = liveTradingInterface.getLiveTradingAllDateStartProfitByData(offset, querySearch, page, "desc", dateStart, profitBy, token, "application/json", "application/json");
                    } else if (dateStart.equals("") && dateEnd.equals("")) {
                        call = liveTradingInterface.getLiveTradingAllFilterProfitByData(offset, querySearch, page, "desc", filter, profitBy, token, "application/json", "application/json");
                    } else if (filter.equals("")) {
                        call = liveTradingInterface.getLiveTradingAllDateStartDateEndProfitByData(offset, querySearch, page, "desc", dateStart, dateEnd, profitBy, token, "application/json", "application/json");
                    } else if (dateStart.equals("")) {
                        call = liveTradingInterface.getLiveTradingAllFilterDateEndProfitByData(offset, querySearch, page, "desc", filter, dateEnd, profitBy, token, "application/json", "application/json");
                    } else if (dateEnd.equals("")) {
                        call = liveTradingInterface.getLiveTradingAllFilterDateStartProfitByData(offset, querySearch, page, "desc", filter, dateStart, profitBy, token, "application/json", "application/json");
                    } else {
                        call = liveTradingInterface.getLiveTradingAllFilterDateStartDateEndProfitByData(offset, querySearch, page, "desc", filter, dateStart, dateEnd, profitBy, token, "application/json", "application/json");
                    }
                }
            } else {
                if (profitBy.equals("")) {
                    if (filter.equals("") && dateStart.equals("") && dateEnd.equals("")) {
                        call = liveTradingInterface.getLiveTradingData(offset, action, querySearch, page, "desc", token, "application/json", "application/json");
                    } else if (filter.equals("") && dateStart.equals("")) {
                        call = liveTradingInterface.getLiveTradingDateEndData(offset, action, querySearch, page, "desc", dateEnd, token, "application/json", "application/json");
                    } else if (filter.equals("") && dateEnd.equals("")) {
                        call = liveTradingInterface.getLiveTradingDateStartData(offset, action, querySearch, page, "desc", dateStart, token, "application/json", "application/json");
                    } else if (dateStart.equals("") && dateEnd.equals("")) {
                        call = liveTradingInterface.getLiveTradingFilterData(offset, action, querySearch, page, "desc", filter, token, "application/json", "application/json");
                    } else if (filter.equals("")) {
                        call = liveTradingInterface.getLiveTradingDateStartDateEndData(offset, action, querySearch, page, "desc", dateStart, dateEnd, token, "application/json", "application/json");
                    } else if (dateStart.equals("")) {
                        call = liveTradingInterface.getLiveTradingFilterDateEndData(offset, action, querySearch, page, "desc", filter, dateEnd, token, "application/json", "application/json");
                    } else if (dateEnd.equals("")) {
                        call = liveTradingInterface.getLiveTradingFilterDateStartData(offset, action, querySearch, page, "desc", filter, dateStart, token, "application/json", "application/json");
                    } else {
                        call = liveTradingInterface.getLiveTradingFilterDateStartDateEndData(offset, action, querySearch, page, "desc", filter, dateStart, dateEnd, token, "application/json", "application/json");
                    }
                } else {
                    if (filter.equals("") && dateStart.equals("") && dateEnd.equals("")) {
                        call = liveTradingInterface.getLiveTradingProfitByData(offset, action, querySearch, page, "desc", profitBy, token, "application/json", "application/json");
                    } else if (filter.equals("") && dateStart.equals("")) {
                        call = liveTradingInterface.getLiveTradingDateEndProfitByData(offset, action, querySearch, page, "desc", dateEnd, profitBy, token, "application/json", "application/json");
                    } else if (filter.equals("") && dateEnd.equals("")) {
                        call = liveTradingInterface.getLiveTradingDateStartProfitByData(offset, action, querySearch, page, "desc", dateStart, profitBy, token, "application/json", "application/json");
                    } else if (dateStart.equals("") && dateEnd.equals("")) {
                        call = liveTradingInterface.getLiveTradingFilterProfitByData(offset, action, querySearch, page, "desc", filter, profitBy, token, "application/json", "application/json");
                    } else if (filter.equals("")) {
                        call = liveTradingInterface.getLiveTradingDateStartDateEndProfitByData(offset, action, querySearch, page, "desc", dateStart, dateEnd, profitBy, token, "application/json", "application/json");
                    } else if (dateStart.equals("")) {
                        call = liveTradingInterface.getLiveTradingFilterDateEndProfitByData(offset, action, querySearch, page, "desc", filter, dateEnd, profitBy, token, "application/json", "application/json");
                    } else if (dateEnd.equals("")) {
                        call = liveTradingInterface.getLiveTradingFilterDateStartProfitByData(offset, action, querySearch, page, "desc", filter, dateStart, profitBy, token, "application/json", "application/json");
                    } else {
                        call = liveTradingInterface.getLiveTradingFilterDateStartDateEndProfitByData(offset, action, querySearch, page, "desc", filter, dateStart, dateEnd, profitBy, token, "application/json", "application/json");
                    }
                }
            }

            // Retrofit on Android runs these callbacks on the main thread, so they can touch the
            // views directly.
            call.enqueue(new Callback<LiveTradingResponse>() {
                @Override
                public void onResponse(@NonNull Call<LiveTradingResponse> call, @NonNull Response<LiveTradingResponse> response) {
                    // Only status 200 counts as success. Every other status goes to the error
                    // branch, which reads the error body as JSON and looks for a "message" key.
                    if (response.code() == 200) {
                        // A missing context means the fragment was detached while the request was
                        // in flight, so the response is dropped without touching the list.
                        if (getContext() != null) {
                            // Page 1 replaces the list and gets a fresh adapter; later pages
                            // append.
                            if (page == 1) {
                                if (liveTradingArrayList.size() > 0) {
                                    liveTradingArrayList.clear();
                                }
                                Log.i(TAG, "onResponse: " + response.body().getData());
                                if (response.body().getData() != null) {
                                    liveTradingArrayList.addAll(response.body().getData());
                                }
                                mAdapterLiveTrading = new LiveTrading4Adapter(liveTradingArrayList, action, getContext(), LiveTradingFragment.this::recyclerViewModal);
                                LinearLayoutManager mLayoutManagerLiveTrading = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                recyclerViewLiveTrading.setLayoutManager(mLayoutManagerLiveTrading);
                                recyclerViewLiveTrading.setAdapter(mAdapterLiveTrading);
                            } else {
                                Log.i(TAG, "onResponse: " + response.body().getData());
                                // A later page with null data leaves the list as it was, while the
                                // paging numbers below are still updated.
                                if (response.body().getData() != null) {
                                    liveTradingArrayList.addAll(response.body().getData());
                                    mAdapterLiveTrading.notifyDataSetChanged();
                                    recyclerViewLiveTrading.requestLayout();
                                }
                            }
                            // Integer.equals compares the values. For example, a response with
                            // total page 4 and current page 4 sets the stop flag, so no fifth page
                            // is requested.
                            last_page = response.body().getTotalPage();
                            current_page = response.body().getCurrentPage();

                            if (last_page.equals(current_page)) {
                                stop_call_next_page = true;
                            }
                            Log.i(TAG, "Success" + liveTradingArrayList);
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            // Exceptions from reading or parsing the error body are only printed.
                            // The spinner was already hidden, so the user sees no message in that
                            // case.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String message = jObjError.getString("message");
                            // A message starting with "Not Allowed" is treated as a login from
                            // another device and shows a fixed notice. Only the OK button logs the
                            // user out.
                            if (message.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences mPreferences = BaseActivity.getSharedPreferences(getContext());
                                            SharedPreferences.Editor editor = mPreferences.edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            // The session keys are cleared before the activity
                                            // closes. finish only schedules the close, so the
                                            // fragment is still attached when unsubscribeAll and
                                            // startActivity run.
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
                                            SharedPreferences mPreferences = BaseActivity.getSharedPreferences(getContext());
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
                                            SharedPreferences mPreferences = BaseActivity.getSharedPreferences(getContext());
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
                                    if (liveTradingArrayList.size() > 0) {
                                        liveTradingArrayList.clear();
                                    }
                                    mAdapterLiveTrading = new LiveTrading4Adapter(liveTradingArrayList, action, getContext(), LiveTradingFragment.this::recyclerViewModal);
                                    LinearLayoutManager mLayoutManagerLiveTrading = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                    recyclerViewLiveTrading.setLayoutManager(mLayoutManagerLiveTrading);
                                    recyclerViewLiveTrading.setAdapter(mAdapterLiveTrading);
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
                public void onFailure(@NonNull Call<LiveTradingResponse> call, @NonNull Throwable t) {
                    // Any network or conversion failure shows the offline panel over the list and
                    // tells the host (true, false), the same pair sent when the detail panel
                    // opens.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Loads one signal for the detail panel. LiveTrading4Adapter passes "" as the action for rows
     * of the Latest list, which read the record alone; rows of Beli send their status as well.
     */
    private void addDataLiveTradingDetail(Integer liveTradingId, String action, String status) {
        // Hidden again in every callback branch, as in addDataLiveTrading.
        progressBar.setVisibility(View.VISIBLE);

        if (getContext() != null) {
            LiveTradingDetailInterface liveTradingDetailInterface;
            if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                liveTradingDetailInterface = BaseApiFreemium.getClient(getContext()).create(LiveTradingDetailInterface.class);
            } else {
                liveTradingDetailInterface = BaseApi.getClient(getContext()).create(LiveTradingDetailInterface.class);
            }
            String token = BaseActivity.getAccessToken(getContext());

            Call<LiveTradingDetailResponse> call;
            // Example: a row from the Jual list sends "Sell" and uses the id-plus-action call. A
            // Beli row sends "Buy" and also its status, and a Latest row sends "" and reads the
            // record by id alone.
            if (action.equals("")) {
                call = liveTradingDetailInterface.getLiveTradingLatestData(liveTradingId, token, "application/json", "application/json");
            } else if (action.equals("Buy")) {
                call = liveTradingDetailInterface.getLiveTradingDetailBuyData(liveTradingId, action, status, token, "application/json", "application/json");
            } else {
                call = liveTradingDetailInterface.getLiveTradingDetailData(liveTradingId, action, token, "application/json", "application/json");
            }

            call.enqueue(new Callback<LiveTradingDetailResponse>() {
                @Override
                public void onResponse(@NonNull Call<LiveTradingDetailResponse> call, @NonNull Response<LiveTradingDetailResponse> response) {
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            // Null data leaves the panel closed and shows no message. The panel is
                            // filled before it is made visible, so stale text never shows.
                            if (response.body().getData() != null) {
                                showDetail(response.body().getData());
                                layoutModal.setVisibility(View.VISIBLE);
                                layoutDetailListener.LayoutDetailListener(true, false);
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            // Same message handling as the list load, except that there is no "Out
                            // of range" case, so that message would show as a plain dialog.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String message = jObjError.getString("message");
                            if (message.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences mPreferences = BaseActivity.getSharedPreferences(getContext());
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
                                            SharedPreferences mPreferences = BaseActivity.getSharedPreferences(getContext());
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
                                            SharedPreferences mPreferences = BaseActivity.getSharedPreferences(getContext());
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
                public void onFailure(@NonNull Call<LiveTradingDetailResponse> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    // A failed detail load shows the same offline panel. Retry reloads the list,
                    // not the detail.
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Fills the detail panel. LiveTradingDetail fields are boxed and absent keys read as null, so
     * each line is shown only when its values are present. Numbers use the same formats as
     * LiveTrading4Adapter.
     */
    private void showDetail(LiveTradingDetail detail) {
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols decimal = new DecimalFormatSymbols(locale);
        // With a comma as decimal separator and a dot for grouping, 1234567.5 formats as
        // "1.234.567,5".
        decimal.setDecimalSeparator(',');
        decimal.setGroupingSeparator('.');
        // Grouping is every three digits. At most two decimals are shown and trailing zeros are
        // dropped, so 1500.0 prints "1.500" and 1500.25 prints "1.500,25".
        DecimalFormat formatRp = new DecimalFormat("#,###,###.##", decimal);
        DecimalFormat formatPercent = new DecimalFormat("#,###,###.##", decimal);
        // Percentages always show exactly one decimal, so 5 prints "5,0" and 12.34 prints "12,3".
        formatPercent.setMinimumFractionDigits(1);
        formatPercent.setMaximumFractionDigits(1);

        // Stored before the null check, so the chart button uses whatever stock value the latest
        // detail carried.
        modalCode = detail.getStock();

        if (detail.getStock() != null) {
            txtModalStock.setText(detail.getStock().toUpperCase());
        } else {
            txtModalStock.setText("");
        }

        if (detail.getAction() != null) {
            txtModalAction.setVisibility(View.VISIBLE);
            // Known actions get Indonesian labels, and any other value, such as "Note", is shown
            // as received.
            if (detail.getAction().equals("Watchlist")) {
                txtModalAction.setText("Watch at");
            } else if (detail.getAction().equals("Buy")) {
                txtModalAction.setText("Beli");
            } else if (detail.getAction().equals("Hold")) {
                txtModalAction.setText("Terbeli");
            } else if (detail.getAction().equals("Sell")) {
                txtModalAction.setText("Terjual");
            } else {
                txtModalAction.setText(detail.getAction());
            }
        } else {
            txtModalAction.setVisibility(View.GONE);
        }

        if (detail.getStrategy() != null && !detail.getStrategy().equals("")) {
            txtModalStrategy.setVisibility(View.VISIBLE);
            txtModalStrategy.setText("Strategi " + detail.getStrategy());
        } else {
            txtModalStrategy.setVisibility(View.GONE);
        }

        if (detail.getBuyDate() != null && !detail.getBuyDate().equals("")) {
            txtModalBuyDate.setVisibility(View.VISIBLE);
            // The holding duration is added in parentheses only when present, for example "Tanggal
            // beli <date> (<duration>)".
            if (detail.getLongTimeBought() != null && !detail.getLongTimeBought().equals("")) {
                txtModalBuyDate.setText("Tanggal beli " + detail.getBuyDate() + " (" + detail.getLongTimeBought() + ")");
            } else {
                txtModalBuyDate.setText("Tanggal beli " + detail.getBuyDate());
            }
        } else {
            txtModalBuyDate.setVisibility(View.GONE);
        }

        if (detail.getBottomBuyPrice() != null && detail.getTopBuyPrice() != null) {
            txtModalBuyPrice.setVisibility(View.VISIBLE);
            // When both bounds are equal a single price is shown. Example: bounds 1000 and 1000
            // give "Harga beli 1.000", and 1000 and 1050 give "Harga beli 1.000-1.050".
            if (detail.getBottomBuyPrice().equals(detail.getTopBuyPrice())) {
                txtModalBuyPrice.setText("Harga beli " + formatRp.format(detail.getBottomBuyPrice()));
            } else {
                txtModalBuyPrice.setText("Harga beli " + formatRp.format(detail.getBottomBuyPrice()) + "-" + formatRp.format(detail.getTopBuyPrice()));
            }
        } else {
            txtModalBuyPrice.setVisibility(View.GONE);
        }

        if (detail.getPriceNow() != null) {
            txtModalPriceNow.setVisibility(View.VISIBLE);
            txtModalPriceNow.setText("Harga sekarang " + formatRp.format(detail.getPriceNow()));
        } else {
            txtModalPriceNow.setVisibility(View.GONE);
        }

        if (detail.getProfitFromBottomPrice() != null && detail.getProfitFromTopPrice() != null) {
            txtModalProfit.setVisibility(View.VISIBLE);
            // Example: bottom 12.34 and top 7.5 give "Profit 12,3% / 7,5%". The line is hidden
            // unless both values are present.
            txtModalProfit.setText("Profit " + formatPercent.format(detail.getProfitFromBottomPrice()) + "% / " + formatPercent.format(detail.getProfitFromTopPrice()) + "%");
        } else {
            txtModalProfit.setVisibility(View.GONE);
        }

        // A stop loss of zero is treated like a missing one and hides the line. The value is
        // unboxed for the comparison only after the null check.
        if (detail.getStopLoss() != null && detail.getStopLoss() != 0) {
            txtModalStopLoss.setVisibility(View.VISIBLE);
            txtModalStopLoss.setText("Stoploss " + formatRp.format(detail.getStopLoss()));
        } else {
            txtModalStopLoss.setVisibility(View.GONE);
        }

        if (detail.getSellPrice() != null) {
            txtModalSell.setVisibility(View.VISIBLE);
            // The sell date is shown only when present. With no date the line reads "Terjual di
            // <price>".
            if (detail.getSellDate() != null && !detail.getSellDate().equals("")) {
                txtModalSell.setText("Terjual " + detail.getSellDate() + " di " + formatRp.format(detail.getSellPrice()));
            } else {
                txtModalSell.setText("Terjual di " + formatRp.format(detail.getSellPrice()));
            }
        } else {
            txtModalSell.setVisibility(View.GONE);
        }

        if (detail.getMaxBuy() != null) {
            txtModalMaxBuy.setVisibility(View.VISIBLE);
            // The max size skips the number formats above and uses the value's own string form
            // followed by "%".
            txtModalMaxBuy.setText("Max Size " + detail.getMaxBuy() + "%");
        } else {
            txtModalMaxBuy.setVisibility(View.GONE);
        }

        if (detail.getNote() != null && !detail.getNote().equals("")) {
            txtModalNote.setVisibility(View.VISIBLE);
            txtModalNote.setText(detail.getNote());
        } else {
            txtModalNote.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a tap on the strip. CategoryTutorialAdapter has already moved its highlight; paging
     * restarts and page 1 of the chosen action loads with the current search text and filter.
     */
    @Override
    public void recyclerViewListClicked(View v, int position) {
        Log.i(TAG, "recyclerViewListClickedPosition: " + position);
        // position_active is also what the rebuilt adapters in onResume and pull-to-refresh
        // receive, so the highlight survives those rebuilds.
        position_active = position;
        actionActive = getActionCategory(position);
        last_page = 0;
        current_page = 0;
        next_page = 0;
        stop_call_next_page = false;
        last_call_page = 1;

        // The search text and filter stay in force when the action changes. Only the action and
        // paging change.
        addDataLiveTrading(1, actionActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd, profitBy);
    }

    /**
     * Handles a row tap from LiveTrading4Adapter: the signal id, its action ("" from the Latest
     * list) and its status ("new" when it has none).
     */
    @Override
    public void recyclerViewModal(View v, Integer id, String action, String status) {
        addDataLiveTradingDetail(id, action, status);
    }

    /**
     * Applies the FilterLiveTradingActivity result: filter, range key and profit order are
     * stored, the key is turned into dateStart and dateEnd as in the sibling tabs, paging is
     * reset and page 1 reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the filter screen. Any other result code, such as a cancel, leaves
        // every field and the list untouched.
        if (requestCode == 1) {
            if (resultCode == 1) {
                filter = data.getStringExtra("filter");
                tanggal = data.getStringExtra("tanggal");
                profitBy = data.getStringExtra("profitBy");

                // Missing extras become empty strings, which the request builder reads as not set.
                if (filter == null) {
                    filter = "";
                }

                if (profitBy == null) {
                    profitBy = "";
                }

                // A missing or empty range key clears both dates, so the request drops the date
                // keys.
                if (tanggal == null) {
                    tanggal = "";
                    dateStart = "";
                    dateEnd = "";
                }

                if (tanggal.equals("")) {
                    dateStart = "";
                    dateEnd = "";
                }

                // "Today" gives the same date for start and end, formatted with the default
                // locale.
                if (tanggal.equals("Today")) {
                    String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    dateStart = date;
                    dateEnd = date;
                }

                if (tanggal.equals("Yesterday")) {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -1);
                    String dateStartS = dateFormat.format(cal.getTime());
                    String dateEndS = dateFormat.format(cal.getTime());
                    dateStart = dateStartS;
                    dateEnd = dateEndS;
                }

                // The start is seven days before today and the end is today, so the range covers
                // eight calendar days. The 14- and 30-day keys work the same way with their own
                // offsets.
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

                // Paging restarts because the query changed. Without this, the scroll listener
                // could keep the old stop flag and page count.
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

                // Recomputed from the new values, so clearing every filter returns the plain icon.
                if (filter.equals("") && dateStart.equals("") && dateEnd.equals("") && profitBy.equals("")) {
                    toolbarFilter.setImageResource(R.drawable.ic_analysis_filter);
                } else {
                    toolbarFilter.setImageResource(R.drawable.ic_filter_color);
                }

                // Reloads page 1 with the new filter, keeping the active strip entry and the
                // current search text.
                addDataLiveTrading(1, actionActive, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd, profitBy);
            }
        }
    }
}
