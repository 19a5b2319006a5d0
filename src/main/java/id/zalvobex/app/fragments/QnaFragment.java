package id.zalvobex.app.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import id.zalvobex.app.FilterActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.QnaFormActivity;
import id.zalvobex.app.QuestionBelumPunyaSahamActivity;
import id.zalvobex.app.QuestionHistoryActivity;
import id.zalvobex.app.QuestionSudahPunyaSahamActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.RecyclerViewClickListener;
import id.zalvobex.app.RecyclerViewModalQuestionListener;
import id.zalvobex.app.SahamActivity;
import id.zalvobex.app.adapters.CategoryAdapter;
import id.zalvobex.app.adapters.QnaAdapter;
import id.zalvobex.app.adapters.QnaFaqAdapter;
import id.zalvobex.app.adapters.QuestionAdapter;
import id.zalvobex.app.models.Category;
import id.zalvobex.app.models.Qna;
import id.zalvobex.app.models.QnaFaq;
import id.zalvobex.app.models.Question;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.interfaces.CategoryInterface;
import id.zalvobex.app.rest.interfaces.QnaFaqInterface;
import id.zalvobex.app.rest.interfaces.QnaInterface;
import id.zalvobex.app.rest.interfaces.QuestionInterface;
import id.zalvobex.app.rest.responses.CategoryResponse;
import id.zalvobex.app.rest.responses.QnaFaqResponse;
import id.zalvobex.app.rest.responses.QnaResponse;
import id.zalvobex.app.rest.responses.QuestionResponse;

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
 * Acts as the click target for two adapters. CategoryAdapter calls recyclerViewListClicked with
 * the tapped tab index, and QuestionAdapter calls recyclerViewModalQuestion with the tapped
 * question's id, text and stock flag. Both are passed as method references each time an adapter is
 * built, so every rebuilt adapter keeps the same callbacks.
 */
public class QnaFragment extends Fragment implements RecyclerViewClickListener, RecyclerViewModalQuestionListener {
    // TAG for log
    private static final String TAG = "QnaFragment";

    /**
     * Root view returned from onCreateView. Every widget below is looked up from it, and each
     * hideSoftInputFromWindow call uses its window token to close the keyboard.
     */
    private View homeView;

    // Declare variables for layout
    private Toolbar toolbar, toolbarQuestion;
    /**
     * toolbar and toolbarTitle belong to FAQ mode, and toolbarQuestion and toolbarTitleQuestion
     * belong to "My Questions" mode. Each mode switch below shows one toolbar and hides the other.
     */
    private TextView toolbarTitle, toolbarTitleQuestion;
    private ImageView toolbarSearch, toolbarFilter, toolbarHistory, imgCloseSearch;
    /**
     * layoutPeringatan is a warning overlay shown when a question is tapped while no stock is
     * chosen; while it is visible, the touch interceptors on all three lists swallow gestures.
     * layoutOffline appears when a request fails outright. layoutQuestion holds the stock label
     * and the question list used in "My Questions" mode.
     */
    private LinearLayout layoutQna, layoutQuestion, layoutPeringatan, layoutOffline, layoutSearch, layoutContentUpgrade;
    private RecyclerView recyclerViewCategory, recyclerViewQna, recyclerViewQuestion;
    private TextView txtSaham, txtContentUpgrade;
    /**
     * btnOkPeringatan closes the warning overlay and re-enables the history button and stock
     * label, which a question tap disabled.
     */
    private CardView btnConfirmContentUpgrade, btnOkPeringatan;
    private ProgressBar progressBar;
    /**
     * The text in this box is read as the keyword on every FAQ load. Whatever is typed there
     * therefore also applies to tab clicks, filter changes and scroll paging, not only to Enter.
     */
    private EditText toolbarInputSearch;
    private LinearLayout btnRetry;

    // Preference
    public static final String USER_PREFERENCES = "UserPreferences";
    /**
     * Keys into the "UserPreferences" file. On a forced logout, the access token, user id, full
     * name, email and WEBSOCKETCONNECT entries are written as null, which removes them, so the
     * getters below fall back to their defaults afterwards.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String USER_ID = "user_id";
    public static final String USER_FULLNAME = "user_fullname";
    public static final String USER_EMAIL = "user_email";
    public static final String SINCE_DATE = "since_date";
    public static final String EXPIRED_DATE = "expired_date";

    public static final String ENVIRONMENT = "Development";

    /**
     * Read by getWebsocketConnect with "Yes" as the default. After a logout removes the entry,
     * that getter reports "Yes" again.
     */
    public static final String WEBSOCKETCONNECT = "WebSocketConnect";

    /**
     * Keys for the per-screen tutorial flags. Each matching getter returns "Yes" when its key was
     * never written.
     */
    public static final String TUTORIALHOME = "TutorialHome";
    public static final String TUTORIALLIVETRADING = "TutorialLiveTrading";
    public static final String TUTORIALANALYSIS = "TutorialAnalysis";
    public static final String TUTORIALQNA = "TutorialQna";
    public static final String TUTORIALSAHAMKU = "TutorialSahamku";
    public static final String TUTORIALPROFILE = "TutorialProfile";

    // Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    // Category
    private final ArrayList<Category> categoryArrayList = new ArrayList<>();
    /**
     * Index into categoryArrayList of the selected tab, and the position CategoryAdapter is told
     * to highlight. 0 is the first tab, which is "All" for paid users and the first listed
     * category for free users. It is set to -1 after a stock is picked. The next category load
     * then replaces -1 with the index of the tab named "My Questions", and if no tab has that name
     * it stays -1.
     */
    private Integer position_active;
    /**
     * Rebuilt on every successful category load so it receives the current position_active.
     * recyclerViewListClicked only calls notifyDataSetChanged on it, so a category load must have
     * built it before any tab can be tapped.
     */
    private CategoryAdapter mAdapterCategory;

    // Qna Faq
    private final ArrayList<QnaFaq> qnaFaqArrayList = new ArrayList<>();
    /**
     * Shared by addDataQna and addDataQnaAll. A page-1 reply creates it, and later pages append to
     * qnaFaqArrayList and notify it, so a later page can only appear after page 1 has built this
     * adapter.
     */
    private QnaFaqAdapter mAdapterQnaFaq;

    // Qna
    private final ArrayList<Qna> qnaArrayList = new ArrayList<>();
    /**
     * Adapter for the thread list built by addDataContactUs. Page 1 creates it, and later pages
     * notify it after appending.
     */
    private QnaAdapter mAdapterQna;
    /**
     * Paging state shared by all four list loaders and both scroll listeners. last_page is the
     * total page count from the last reply and current_page is the page that reply says it holds.
     * next_page is current_page + 1, and last_call_page is the highest page already requested,
     * which blocks repeats while scroll events keep firing. Example with 3 pages: after page 1
     * arrives, next_page 2 > last_call_page 1, so last_call_page becomes 2 and page 2 is fetched.
     * Further scroll events compute 2 again, which is not greater than 2, until page 2's reply
     * raises current_page.
     */
    private Integer last_page = 0, current_page = 0, next_page = 0, last_call_page = 1;
    /**
     * Once true, both scroll listeners stop requesting pages. A loader sets it when asked for the
     * page equal to last_page, and again when a reply's current page equals its total. Each reset
     * path puts it back to false.
     */
    private Boolean stop_call_next_page = false;

    // Question
    private Boolean position_qna = false, search_page = false;
    /**
     * keywordLast is the text used for the last paged FAQ request, and the FAQ scroll listener
     * compares it with the box. filter and tanggal come back from FilterActivity, and dateStart
     * and dateEnd are yyyy-MM-dd strings derived from tanggal, always set or cleared together.
     * code and name are the stock chosen in SahamActivity, with "" meaning none.
     */
    private String keywordLast = "", filter = "", dateStart = "", dateEnd = "", tanggal = "", code = "", name = "";

    /**
     * Preference keys. positionRefreshQna is the only one this class writes, and each of the four
     * list loaders sets it to "1".
     */
    public static final String MESSAGEUPGRADE = "MessageUpgrade";
    public static final String STATUSMEMBERSHIP = "StatusMembership";
    public static final String PHONESALES = "PhoneSales";
    /**
     * When onCreateView reads this key as "1", the screen starts on tab 0 with no stock. Any other
     * value, including the "0" default, takes the tab and stock from the activity's launch intent.
     */
    public static final String positionRefreshQna = "positionRefreshQna";

    /**
     * Defaults for the upgrade and support contact message and number. When a fetch succeeds, the
     * remote config callback in onCreateView replaces all four; after a failed fetch these values
     * remain.
     */
    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20SampleApp.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    private String UPGRADE_FREE_WHATSAPP_NO = "6280000000001";
    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20SampleApp...%20:)";
    private String SUPPORT_WHATSAPP_NO = "6280000000002";

    /**
     * Rebuilt for every page-1 question reply and again when a stock is picked, so the text colour
     * matches whether a stock is set.
     */
    private QuestionAdapter mAdapterQuestion;
    /**
     * After a page-1 reply, the last element is the "Pertanyaan Lainnya" entry with id 0. Later
     * pages are inserted just before it so it stays last.
     */
    private ArrayList<Question> questionArrayList = new ArrayList<>();

    /**
     * Stores the listener in a static field, so every instance of this fragment reports to the
     * listener passed most recently.
     */
    public QnaFragment(LayoutDetailListener listener) {
        QnaFragment.layoutDetailListener = listener;
    }

    /**
     * Leaves the static listener as it was. A fragment built through this constructor reports to
     * whatever listener an earlier instance stored.
     */
    public QnaFragment() {

    }

    /**
     * Only calls through; every view lookup and listener is set up in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * When attached, logs a view event, binds the widgets, starts a remote config fetch and
     * chooses the starting tab and stock. It then calls addDataCategory, whose reply loads the
     * list for that tab, and wires the touch, key, click, refresh and scroll listeners. The
     * inflated view is returned in both branches.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        homeView = inflater.inflate(R.layout.fragment_qna, container, false);

        // With no context, the fragment is detached and re-attached in one transaction, which
        // tears down and rebuilds its view. The view returned from this call gets no listeners.
        if(getContext() == null) {
            getParentFragmentManager()
                    .beginTransaction()
                    .detach(QnaFragment.this)
                    .attach(QnaFragment.this)
                    .commit();
        } else {
            // Firebase Analytics
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

            // The analytics membership property is "freemium" only when the stored flag is exactly
            // "false", which is also its default; any other stored value is reported as "premium".
            Bundle bundle = new Bundle();
            if(getStatusMembership(getContext()).equals("false")) {
                bundle.putString("user_membership", "freemium");
            } else {
                bundle.putString("user_membership", "premium");
            }
            // getUserId returns null when no id is stored, and that null goes into the event
            // bundle and into setUserId unchanged.
            bundle.putString(USER_ID, getUserId(getContext()));
            mFirebaseAnalytics.logEvent("q_n_a_view", bundle);
            mFirebaseAnalytics.setUserId(getUserId(getContext()));
            // End of Firebase Analytics

            progressBar = homeView.findViewById(R.id.progress_bar);

            // Toolbar
            toolbar = homeView.findViewById(R.id.toolbar);
            toolbarTitle = homeView.findViewById(R.id.toolbar_title);
            toolbarSearch = homeView.findViewById(R.id.toolbar_search);
            toolbarInputSearch = homeView.findViewById(R.id.toolbar_input_search);
            toolbarFilter = homeView.findViewById(R.id.toolbar_filter);
            layoutSearch = homeView.findViewById(R.id.layout_input_search);
            imgCloseSearch = homeView.findViewById(R.id.img_close_search);

            // Layout Qna
            layoutQna = homeView.findViewById(R.id.layout_qna);
            // Layout Content Upgrade
            layoutContentUpgrade = homeView.findViewById(R.id.layout_content_upgrade);
            txtContentUpgrade = homeView.findViewById(R.id.txt_content_upgrade);
            btnConfirmContentUpgrade = homeView.findViewById(R.id.btn_confirm_content_upgrade);
            // Category
            recyclerViewCategory = homeView.findViewById(R.id.rv_category);
            // Qna Faq
            recyclerViewQna = homeView.findViewById(R.id.rv_qna);
            // No Internet
            layoutOffline = homeView.findViewById(R.id.layout_offline);
            btnRetry = homeView.findViewById(R.id.btn_retry);

            // Question
            toolbarQuestion = homeView.findViewById(R.id.toolbar_question);
            toolbarTitleQuestion = homeView.findViewById(R.id.toolbar_title_question);
            toolbarHistory = homeView.findViewById(R.id.toolbar_history);
            layoutQuestion = homeView.findViewById(R.id.layout_question);
            txtSaham = homeView.findViewById(R.id.txt_saham);
            recyclerViewQuestion = homeView.findViewById(R.id.rv_question);

            // Layout Peringatan
            layoutPeringatan = homeView.findViewById(R.id.layout_peringatan);
            btnOkPeringatan = homeView.findViewById(R.id.btn_ok_peringatan);

            // Set toolbar title
            toolbarTitle.setText(getResources().getString(R.string.navigation_qna));
            // Both toolbars get the same title, so switching between FAQ mode and question mode
            // keeps the heading.
            toolbarTitleQuestion.setText(getResources().getString(R.string.navigation_qna));

            // Remote Config
            if(getActivity() != null) {
                // The completion listener is registered against the activity, so the Tasks API
                // removes it when that activity stops and a result arriving later is not delivered
                // here.
                FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                // With a minimum interval of 3600 seconds, fetchAndActivate within an hour of the
                // last successful fetch reuses cached values instead of contacting the server.
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600)
                        .build();
                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                mFirebaseRemoteConfig.fetchAndActivate()
                        .addOnCompleteListener(getActivity(), task -> {
                            if (task.isSuccessful()) {
                                // The result is true when newly fetched values were activated and
                                // false when the active ones were already current. The four fields
                                // are read in both cases.
                                boolean updated = task.getResult();
                                Log.d(TAG, "Config params updated: " + updated);

                                // getString reads the active values, so these assignments pick up
                                // the config whether or not this fetch changed anything.
                                UPGRADE_FREE_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_MESSAGE");
                                UPGRADE_FREE_WHATSAPP_NO = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_NO");
                                SUPPORT_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_MESSAGE");
                                SUPPORT_WHATSAPP_NO = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_NO");
                                Log.i(TAG, "UPGRADE_FREE_WHATSAPP_MESSAGE: " + UPGRADE_FREE_WHATSAPP_MESSAGE);
                                Log.i(TAG, "UPGRADE_FREE_WHATSAPP_NO: " + UPGRADE_FREE_WHATSAPP_NO);
                                Log.i(TAG, "SUPPORT_WHATSAPP_MESSAGE: " + SUPPORT_WHATSAPP_MESSAGE);
                                Log.i(TAG, "SUPPORT_WHATSAPP_NO: " + SUPPORT_WHATSAPP_NO);
                            } else {
                                // On failure nothing is reassigned, so the field defaults, or
                                // values from an earlier successful fetch on this instance, stay
                                // in use.
                                Log.d(TAG, "Config params updated: Fetch failed");
                            }
                        });
            }

            Log.i(TAG, "getPositionRefreshQna: " + getPositionRefreshQna(getContext()));

            // Any list loader writes "1", so reopening the screen after it has shown a list starts
            // fresh on tab 0 with the stock label cleared. Otherwise the tab index comes from the
            // intent extra "position_active_qna", with 0 when it is absent. position_active must
            // be set here because the category reply reads it to pick which list to load.
            if(getPositionRefreshQna(getContext()).equals("1")) {
                position_active = 0;
                code = "";
                txtSaham.setText(code);
            } else {
                // Reads the launch intent of the hosting activity. getStringExtra returns null
                // when "code" is absent, and the next check handles that case.
                position_active = getActivity().getIntent().getIntExtra("position_active_qna", 0);
                code = getActivity().getIntent().getStringExtra("code");
                // Null and empty codes are both stored as "", so later code.equals("") checks need
                // no null test.
                if(code != null && !code.equals("")) {
                    txtSaham.setText(code);
                } else {
                    code = "";
                }
            }

            // Add data category
            addDataCategory();

            // Prevent user to click recycler view when layout peringatan is visible
            recyclerViewCategory.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                // Returning true while the warning overlay is visible claims the whole gesture for
                // the list itself, so no item can be tapped. Once the overlay is gone, events pass
                // through normally. The two listeners below do the same for the FAQ and question
                // lists.
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    return layoutPeringatan.getVisibility() == View.VISIBLE;
                }
            });

            recyclerViewQna.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    return layoutPeringatan.getVisibility() == View.VISIBLE;
                }
            });

            recyclerViewQuestion.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    return layoutPeringatan.getVisibility() == View.VISIBLE;
                }
            });

            // Handles Enter in the search box. The key-down of Enter is always consumed, even
            // while the search is closed; every other key returns false, so normal typing still
            // reaches the box.
            toolbarInputSearch.setOnKeyListener(new View.OnKeyListener()
            {
                public boolean onKey(View v, int keyCode, KeyEvent event)
                {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (keyCode == KeyEvent.KEYCODE_ENTER))
                    {
                        // Enter runs a search only while the search box is open.
                        if(search_page) {
                            // Recording the submitted text here stops the FAQ scroll listener from
                            // seeing a changed keyword and restarting at page 1 a second time.
                            keywordLast = toolbarInputSearch.getText().toString();
                            // Paging returns to its start values, so the reply to page 1 replaces
                            // the list and the scroll listeners count from page 1 again.
                            last_page = 0;
                            current_page = 0;
                            next_page = 0;
                            stop_call_next_page = false;
                            last_call_page = 1;

                            if(getActivity() != null) {
                                // Hides the keyboard through the root view's window token; this is
                                // skipped when the fragment has no activity.
                                InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                            }

                            // Tab 0 loads the first category for free users and the all-categories
                            // list for paid users, whose call passes 0 as its category. In
                            // question mode the search is closed and questions are reloaded. Any
                            // other tab reloads its own category with the typed keyword.
                            if(position_active == 0) {
                                toolbar.setVisibility(View.VISIBLE);
                                toolbarQuestion.setVisibility(View.GONE);
                                recyclerViewQna.setVisibility(View.VISIBLE);
                                layoutQuestion.setVisibility(View.GONE);
                                if(getStatusMembership(getContext()).equals("false")) {
                                    addDataQna(1, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                } else {
                                    addDataQnaAll(1, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                }
                            } else if(position_qna) {
                                toolbar.setVisibility(View.GONE);
                                toolbarQuestion.setVisibility(View.VISIBLE);
                                recyclerViewQna.setVisibility(View.GONE);
                                layoutQuestion.setVisibility(View.VISIBLE);
                                toolbarInputSearch.setVisibility(View.GONE);
                                toolbarInputSearch.setText("");
                                keywordLast = "";
                                search_page = false;
                                layoutSearch.setVisibility(View.GONE);
                                if(getActivity() != null) {
                                    InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                                }
                                addDataQuestion(1);
                            } else {
                                // Ordinary category tab: the FAQ list is shown and page 1 of that
                                // tab's parent category is requested with the submitted text.
                                toolbar.setVisibility(View.VISIBLE);
                                toolbarQuestion.setVisibility(View.GONE);
                                recyclerViewQna.setVisibility(View.VISIBLE);
                                layoutQuestion.setVisibility(View.GONE);
                                addDataQna(1, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                            }
                        }
                        // Returning true tells the view the Enter key was handled, so the EditText
                        // does not also act on it.
                        return true;
                    }
                    return false;
                }
            });

            // Request code 2 routes SahamActivity's result to the stock branch of
            // onActivityResult.
            txtSaham.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SahamActivity.class);
                    startActivityForResult(intent, 2);
                }
            });

            // Hides the warning and re-enables the history button and stock label, which
            // recyclerViewModalQuestion disabled before showing the warning. The listener gets
            // (false, false), matching the (true, false) it received when the overlay appeared.
            btnOkPeringatan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutPeringatan.setVisibility(View.GONE);
                    toolbarHistory.setEnabled(true);
                    txtSaham.setEnabled(true);
                    layoutDetailListener.LayoutDetailListener(false, false);
                }
            });

            // Toggles the search box. Opening it only shows the box and the keyboard and loads
            // nothing. Closing it clears the text and keyword, resets paging and reloads page 1 of
            // the current tab with an empty keyword.
            toolbarSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!search_page) {
                        // Opening starts with an empty box and keyword, so text from an earlier
                        // search does not carry over.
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

                    // While the box is open the icon switches to the coloured search icon, and
                    // focus moves into the box.
                    if(search_page) {
                        toolbarSearch.setImageResource(R.drawable.ic_search_color);
                        toolbarInputSearch.requestFocus();
                        // The keyboard is forced open only if the box accepted focus and the
                        // fragment is still attached to an activity.
                        if (toolbarInputSearch.requestFocus() && getActivity() != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        }
                    } else {
                        // Closing the search: the text was cleared above, so the reload below asks
                        // for page 1 with an empty keyword.
                        toolbarSearch.setImageResource(R.drawable.ic_search_toolbar_new);
                        last_page = 0;
                        current_page = 0;
                        next_page = 0;
                        stop_call_next_page = false;
                        last_call_page = 1;

                        if(getActivity() != null) {
                            InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                        }

                        // Same three-way choice as the Enter handler: tab 0, question mode, or a
                        // single category.
                        if(position_active == 0) {
                            toolbar.setVisibility(View.VISIBLE);
                            toolbarQuestion.setVisibility(View.GONE);
                            recyclerViewQna.setVisibility(View.VISIBLE);
                            layoutQuestion.setVisibility(View.GONE);
                            if(getStatusMembership(getContext()).equals("false")) {
                                addDataQna(1, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                            } else {
                                addDataQnaAll(1, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                            }

                        } else if(position_qna) {
                            toolbar.setVisibility(View.GONE);
                            toolbarQuestion.setVisibility(View.VISIBLE);
                            recyclerViewQna.setVisibility(View.GONE);
                            layoutQuestion.setVisibility(View.VISIBLE);
                            toolbarInputSearch.setVisibility(View.GONE);
                            toolbarInputSearch.setText("");
                            keywordLast = "";
                            search_page = false;
                            layoutSearch.setVisibility(View.GONE);
                            if(getActivity() != null) {
                                InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                            }
                            addDataQuestion(1);
                        } else {
                            toolbar.setVisibility(View.VISIBLE);
                            toolbarQuestion.setVisibility(View.GONE);
                            recyclerViewQna.setVisibility(View.VISIBLE);
                            layoutQuestion.setVisibility(View.GONE);
                            addDataQna(1, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                        }
                    }
                }
            });

            // Empties the box and keywordLast and keeps the keyboard up, but starts no load. The
            // list keeps its results until Enter is pressed or the search is closed.
            imgCloseSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarInputSearch.setText("");
                    keywordLast = "";
                    toolbarInputSearch.requestFocus();
                    // requestFocus is called again inside the check, and its result decides
                    // whether the keyboard is forced open.
                    if(toolbarInputSearch.requestFocus() && getActivity() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                }
            });

            // Opens the question history with the currently chosen stock code, which is "" when
            // none is set.
            toolbarHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), QuestionHistoryActivity.class);
                    intent.putExtra("code", code);
                    startActivity(intent);
                }
            });

            // After a failed request the offline layout covers the screen. Retry hides it, resets
            // paging and reloads the categories, whose reply then reloads the list for
            // position_active.
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutOffline.setVisibility(View.GONE);
                    // The shared listener gets (false, false), the same pair sent whenever an
                    // overlay is cleared.
                    layoutDetailListener.LayoutDetailListener(false, false);
                    last_page = 0;
                    current_page = 0;
                    next_page = 0;
                    stop_call_next_page = false;
                    last_call_page = 1;
                    addDataCategory();
                }
            });

            // Request code 1 routes the result to the filter branch of onActivityResult. The
            // current filter and date choice are passed so FilterActivity receives what is active
            // now.
            toolbarFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), FilterActivity.class);
                    intent.putExtra("filter", filter);
                    intent.putExtra("tanggal", tanggal);
                    startActivityForResult(intent, 1);
                }
            });

            // Pull-to-refresh clears the search and keyword as well as paging, then reloads the
            // categories, which in turn reload the list for the active tab.
            final SwipeRefreshLayout pullToRefresh = homeView.findViewById(R.id.pullToRefresh);
            pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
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

                    // search_page was cleared just above, so the plain search icon is the one set
                    // here.
                    if(search_page) {
                        toolbarSearch.setImageResource(R.drawable.ic_search_color);
                    } else {
                        toolbarSearch.setImageResource(R.drawable.ic_search_toolbar_new);
                    }

                    if(getActivity() != null) {
                        InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                    }

                    addDataCategory();
                    // The spinner stops as soon as the request is queued, not when it completes;
                    // the progress bar set by addDataCategory shows the load instead.
                    pullToRefresh.setRefreshing(false);
                }
            });

            // Pages the question list. When the last visible row is three or fewer rows from the
            // end and paging is not stopped, the next page is requested once.
            recyclerViewQuestion.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    int firstVisibleItem = 0, visibleItemCount, totalItemCount;

                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    // getItemCount is the adapter's row count, which includes the trailing id-0
                    // entry in the question list.
                    totalItemCount = mLayoutManager.getItemCount();

                    // firstVisibleItem holds the index of the last visible row, so
                    // visibleItemCount is the number of rows up to and including that row.
                    firstVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    visibleItemCount = firstVisibleItem + 1;

                    Log.i(TAG, "totalItemCount: " + totalItemCount);
                    Log.i(TAG, "lastVisible: " + visibleItemCount);

                    // Example: 20 rows with row 16 last visible gives 20 - 17 = 3, which triggers
                    // a request. With row 15 last visible the gap is 4 and nothing happens.
                    if ((totalItemCount - visibleItemCount) <= 3) {
                        if(!stop_call_next_page) {
                            // The next page is derived from the page the server last reported, not
                            // from how many requests were sent.
                            next_page = current_page + 1;
                            // A page is requested only when it is beyond the highest page asked
                            // for so far, so repeated scroll events while a request is in flight
                            // send nothing new.
                            if(next_page > last_call_page) {
                                last_call_page++;
                                addDataQuestion(next_page);
                            }
                        }
                    }
                }
            });

            // This method work like pagination
            recyclerViewQna.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Pages the FAQ list in the same way as the question listener, and also restarts
                // at page 1 when the search text has changed since the last paged request. The
                // restart sits inside the stop check, so once the last page has been reached, a
                // changed keyword takes effect only through Enter, a tab click or another reset.
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    int firstVisibleItem = 0, visibleItemCount, totalItemCount;

                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    totalItemCount = mLayoutManager.getItemCount();

                    firstVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    visibleItemCount = firstVisibleItem + 1;

                    Log.i(TAG, "totalItemCount: " + totalItemCount);
                    Log.i(TAG, "lastVisible: " + visibleItemCount);

                    if ((totalItemCount - visibleItemCount) <= 3) {
                        if(!stop_call_next_page) {
                            // next_page is first taken as one past the page last reported; the
                            // keyword check below may replace it with 1.
                            next_page = current_page + 1;
                            // Text typed since the last paged request, without pressing Enter,
                            // restarts paging so page 1 is loaded with the new text, and
                            // keywordLast is updated to the new text.
                            if(!keywordLast.equals(toolbarInputSearch.getText().toString())) {
                                last_page = 0;
                                current_page = 0;
                                next_page = 1;
                                last_call_page = 0;
                            }
                            // Worked example of the restart: after page 2 of "" the user types
                            // "abc" and scrolls. The mismatch sets next_page 1 and last_call_page
                            // 0, so 1 > 0 passes, last_call_page becomes 1 and keywordLast becomes
                            // "abc". Page 1 is then fetched, which replaces the list because the
                            // loader is called with page 1.
                            if(next_page > last_call_page) {
                                last_call_page++;
                                // Recorded before the request, so the next scroll event sees no
                                // change and continues normal paging.
                                keywordLast = toolbarInputSearch.getText().toString();
                                // On tab 0 the loader depends on membership: the first category
                                // for free users, all categories for paid users.
                                if(position_active == 0) {
                                    toolbar.setVisibility(View.VISIBLE);
                                    toolbarQuestion.setVisibility(View.GONE);
                                    recyclerViewQna.setVisibility(View.VISIBLE);
                                    layoutQuestion.setVisibility(View.GONE);
                                    if(getStatusMembership(getContext()).equals("false")) {
                                        addDataQna(next_page, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                    } else {
                                        addDataQnaAll(next_page, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                    }
                                } else if(position_qna) {
                                    toolbar.setVisibility(View.GONE);
                                    toolbarQuestion.setVisibility(View.VISIBLE);
                                    recyclerViewQna.setVisibility(View.GONE);
                                    layoutQuestion.setVisibility(View.VISIBLE);
                                    toolbarInputSearch.setVisibility(View.GONE);
                                    toolbarInputSearch.setText("");
                                    keywordLast = "";
                                    search_page = false;
                                    layoutSearch.setVisibility(View.GONE);
                                    if(getActivity() != null) {
                                        InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                                    }
                                    addDataQuestion(next_page);
                                } else {
                                    // Any other tab asks for the next page of that tab's category
                                    // with the current box text.
                                    toolbar.setVisibility(View.VISIBLE);
                                    toolbarQuestion.setVisibility(View.GONE);
                                    recyclerViewQna.setVisibility(View.VISIBLE);
                                    layoutQuestion.setVisibility(View.GONE);
                                    addDataQna(next_page, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                }
                            }
                        }
                    }
                }
            });
        }

        // Also returned when the fragment had no context; in that case the view is inflated but
        // has no listeners.
        return homeView;
    }

    // Get Data
    public SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no full name is stored; getUserEmail below does the same for the email.
     */
    public String getUserFullName(Context context) {
        String user_fullname = getSharedPreferences(context).getString(USER_FULLNAME, null);
        return user_fullname;
    }

    public String getUserEmail(Context context) {
        String user_email = getSharedPreferences(context).getString(USER_EMAIL, null);
        return user_email;
    }

    /**
     * Removes this device from each of the twelve topics listed. The forced-logout handlers call
     * it after finishing the activity and before starting LoginActivity. Each call is queued by
     * Firebase Messaging and is not awaited here.
     */
    public void unsubscribeAll() {
        // Unsubscribe Topic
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
     * Joins "Notification", "NotificationFreemium" and "Content", and leaves the eight other
     * topics listed. "LiveTrading" is neither joined nor left here, so it keeps its earlier state.
     */
    public void subscribeFree() {
        // Subscribe free topics, unsubscribe premium topics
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
     * Joins eleven of the twelve topics that unsubscribeAll lists and leaves only
     * "NotificationFreemium", so a device switched this way stops getting that topic's messages.
     */
    public void subscribeAll() {
        // Subscribe premium topics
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
     * This getter and the five tutorial getters below return the stored string, or "Yes" when the
     * key has never been written.
     */
    public String getTutorialHome(Context context) {
        String tutorialHome = getSharedPreferences(context).getString(TUTORIALHOME, "Yes");
        return tutorialHome;
    }

    public String getTutorialLiveTrading(Context context) {
        String tutorialLiveTrading = getSharedPreferences(context).getString(TUTORIALLIVETRADING, "Yes");
        return tutorialLiveTrading;
    }

    public String getTutorialAnalysis(Context context) {
        String tutorialAnalysis = getSharedPreferences(context).getString(TUTORIALANALYSIS, "Yes");
        return tutorialAnalysis;
    }

    public String getTutorialQna(Context context) {
        String tutorialQna = getSharedPreferences(context).getString(TUTORIALQNA, "Yes");
        return tutorialQna;
    }

    public String getTutorialSahamku(Context context) {
        String tutorialSahamku = getSharedPreferences(context).getString(TUTORIALSAHAMKU, "Yes");
        return tutorialSahamku;
    }

    public String getTutorialProfile(Context context) {
        String tutorialProfile = getSharedPreferences(context).getString(TUTORIALPROFILE, "Yes");
        return tutorialProfile;
    }

    /**
     * After a forced logout writes null for this key, the entry is gone and this method returns
     * "Yes".
     */
    public String getWebsocketConnect(Context context) {
        String websocket_connect = getSharedPreferences(context).getString(WEBSOCKETCONNECT, "Yes");
        return websocket_connect;
    }

    /**
     * Returns "0" when nothing is stored, which onCreateView treats as "take the tab and stock
     * from the intent".
     */
    public String getPositionRefreshQna(Context context) {
        String position_refresh_qna = getSharedPreferences(context).getString(positionRefreshQna, "0");
        return position_refresh_qna;
    }

    /**
     * Returns "false" when unset, so a user with no stored status gets the freemium client and the
     * free-user tab layout everywhere in this class.
     */
    public String getStatusMembership(Context context) {
        String status_membership = getSharedPreferences(context).getString(STATUSMEMBERSHIP, "false");
        return status_membership;
    }

    /**
     * Returns "0" when no sales phone is stored.
     */
    public String getPhoneSales(Context context) {
        String phone_sales = getSharedPreferences(context).getString(PHONESALES, "0");
        return phone_sales;
    }

    /**
     * Returns an empty string when no upgrade message is stored.
     */
    public String getMessageUpgrade(Context context) {
        String message_upgrade = getSharedPreferences(context).getString(MESSAGEUPGRADE, "");
        return message_upgrade;
    }

    /**
     * Used for every request in this class. The stored token gets a "Bearer " prefix; when no
     * token is stored, for example after a forced logout, null is returned unchanged.
     */
    public String getAccessToken(Context context) {
        String token = getSharedPreferences(context).getString(ACCESS_TOKEN, null);
        if(token != null) {
            return "Bearer " + token;
        } else {
            return null;
        }
    }

    /**
     * Same lookup without the prefix; returns null when no token is stored.
     */
    public String getAccessTokenOnly(Context context) {
        String token = getSharedPreferences(context).getString(ACCESS_TOKEN, null);
        if(token != null) {
            return token;
        } else {
            return null;
        }
    }

    /**
     * Returns null when no user id is stored; onCreateView passes that value on to analytics.
     */
    public String getUserId(Context context) {
        String user_id = getSharedPreferences(context).getString(USER_ID, null);
        return user_id;
    }

    /**
     * since_date here and expired_date below are plain reads that return null when absent; no date
     * parsing happens in these getters.
     */
    public String getSinceDate(Context context) {
        String since_date = getSharedPreferences(context).getString(SINCE_DATE, null);
        return since_date;
    }

    public String getExpiredDate(Context context) {
        String expired_date = getSharedPreferences(context).getString(EXPIRED_DATE, null);
        return expired_date;
    }

    /**
     * Leaves a single topic, passing the name to Firebase Messaging as given.
     */
    public void unsubscribeFromTopicNotif(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    /**
     * Static, so it outlives any single fragment instance. Every overlay change in this class
     * reports to it: failures and the warning send (true, false), and retry and the warning's OK
     * send (false, false).
     */
    private static LayoutDetailListener layoutDetailListener;

    /**
     * If the search box still had focus when the screen was left, the keyboard is forced open
     * again on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(toolbarInputSearch.hasFocus() && getActivity() != null) {
            InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Requests the "faq" category list. On a 200 reply it rebuilds the tab row, resolves a pending
     * -1 position to the "My Questions" tab and calls the loader for the active tab, so
     * position_active must already hold a usable value. Error replies go through the message
     * handling shared by all loaders, and a transport failure shows the offline layout.
     */
    private void addDataCategory() {
        progressBar.setVisibility(View.VISIBLE);
        // With no context nothing is requested, and the progress bar shown above stays visible.
        if(getContext() != null) {
            CategoryInterface catIn;

            // Any status other than "false" uses the full client. The free client is used only for
            // the exact "false" value, which includes an unset flag.
            if(getStatusMembership(getContext()).equals("false")) {
                catIn = BaseApiFreemium.getClient(getContext()).create(CategoryInterface.class);
            } else {
                catIn = BaseApi.getClient(getContext()).create(CategoryInterface.class);
            }

            // The token comes from getAccessToken, so a user with no stored token sends null.
            Call<CategoryResponse> categoryData = catIn.getCategoryData("faq", getAccessToken(getContext()), "application/json", "application/json");

            categoryData.enqueue(new Callback<CategoryResponse>() {

                @Override
                public void onResponse(@NonNull Call<CategoryResponse> call, @NonNull Response<CategoryResponse> response) {
                    // Only status 200 counts as success; every other status is parsed from the
                    // error body for its message.
                    if (response.code() == 200) {
                        // The reply can arrive after the fragment is detached, and without a
                        // context the tabs are not rebuilt.
                        if (getContext() != null) {
                            // Clearing first makes a repeated load replace the tabs instead of
                            // adding a second copy.
                            if (categoryArrayList.size() > 0) {
                                categoryArrayList.clear();
                            }
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            // Free users get each category inserted at index 0, which reverses the
                            // server order: [A, B, C] becomes [C, B, A], so tab 0 is the last
                            // category sent. Paid users get an "All" tab with id 0 first and then
                            // the server order: [All, A, B, C].
                            if(getStatusMembership(getContext()).equals("false")) {
                                if (!response.body().getData().isEmpty()) {
                                    for(Category value : response.body().getData()){
                                        categoryArrayList.add(0, value);
                                    }
                                }
                            } else {
                                // The "All" entry is built locally with id 0. For tab 0 paid users
                                // are served by addDataQnaAll, which does not send this id.
                                categoryArrayList.add(new Category(0,"All"));
                                if (!response.body().getData().isEmpty()) {
                                    categoryArrayList.addAll(response.body().getData());
                                }
                            }

                            // The loop keeps counting after a match, so with two tabs named "My
                            // Questions" the later index wins; with none, position_active stays
                            // -1.
                            if(position_active == -1) {
                                int counter = 0;
                                for(Category value : categoryArrayList){
                                    if(value.getName().equals("My Questions")) {
                                        position_active = counter;
                                    }
                                    counter++;
                                }
                            }

                            // Setup and Handing Recyclerview
                            mAdapterCategory = new CategoryAdapter(position_active, getContext(), categoryArrayList, (RecyclerViewClickListener) QnaFragment.this::recyclerViewListClicked);
                            RecyclerView.LayoutManager mLayoutManagerForCategory = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                            // The tab row scrolls horizontally, and nested scrolling is switched
                            // off on it.
                            recyclerViewCategory.setLayoutManager(mLayoutManagerForCategory);
                            recyclerViewCategory.setNestedScrollingEnabled(false);
                            recyclerViewCategory.setAdapter(mAdapterCategory);

                            Log.i(TAG, "Success" + categoryArrayList);

                            Log.i(TAG, "position_active: " + position_active);

                            // Default for qna
                            if (position_active == 0) {
                                // Tab 0 shows the FAQ list: the first category for free users, or
                                // all categories for paid users, filtered by the current box text,
                                // filter and dates.
                                layoutQna.setVisibility(View.VISIBLE);
                                layoutContentUpgrade.setVisibility(View.GONE);

                                toolbar.setVisibility(View.VISIBLE);
                                toolbarQuestion.setVisibility(View.GONE);
                                recyclerViewQna.setVisibility(View.VISIBLE);
                                layoutQuestion.setVisibility(View.GONE);
                                if(getStatusMembership(getContext()).equals("false")) {
                                    addDataQna(1, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                } else {
                                    addDataQnaAll(1, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                }
                            } else {
                                // The "My Questions" tab switches to the question toolbar and
                                // list, closes the search and loads questions from page 1.
                                if(categoryArrayList.get(position_active).getName().equals("My Questions")) {
                                    layoutQna.setVisibility(View.VISIBLE);
                                    layoutContentUpgrade.setVisibility(View.GONE);
                                    Log.i(TAG, "onResponse: contact_us");
                                    toolbar.setVisibility(View.GONE);
                                    toolbarQuestion.setVisibility(View.VISIBLE);
                                    recyclerViewQna.setVisibility(View.GONE);
                                    layoutQuestion.setVisibility(View.VISIBLE);
                                    toolbarInputSearch.setVisibility(View.GONE);
                                    toolbarInputSearch.setText("");
                                    keywordLast = "";
                                    search_page = false;
                                    layoutSearch.setVisibility(View.GONE);
                                    if(getActivity() != null) {
                                        InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                                    }
                                    addDataQuestion(1);
                                } else {
                                    // Any other tab shows the FAQ list for that tab's parent
                                    // category id.
                                    layoutQna.setVisibility(View.VISIBLE);
                                    layoutContentUpgrade.setVisibility(View.GONE);
                                    toolbar.setVisibility(View.VISIBLE);
                                    toolbarQuestion.setVisibility(View.GONE);
                                    recyclerViewQna.setVisibility(View.VISIBLE);
                                    layoutQuestion.setVisibility(View.GONE);
                                    addDataQna(1, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                }
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        // The error body is expected to be JSON with a "message" field, and that
                        // text selects one of the five branches below.
                        JSONObject jsonObject = null;
                        try {
                            // errorBody().string() consumes the stream, so the body cannot be read
                            // again after this.
                            jsonObject = new JSONObject(response.errorBody().string());
                            String contentType = jsonObject.getString("message");
                            // A message starting with "Not Allowed" shows a login-elsewhere
                            // notice, as does the RSA verification message handled below. OK
                            // clears the stored login, finishes the activity, leaves all topics
                            // and opens LoginActivity. The dialog is cancelable by default, so
                            // dismissing it with back skips the logout.
                            if(contentType.startsWith("Not Allowed")) {
                                if(getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    //set message for alert dialog
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                    //performing positive action
                                    builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                        // When the user click yes button
                                        // Clear data user from SharedPreferences
                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                        // Writing null removes each key, so the getters fall back
                                        // to their defaults: null for the token, id, name and
                                        // email, and "Yes" for the websocket flag.
                                        editor.putString(ACCESS_TOKEN, null);
                                        editor.putString(USER_ID, null);
                                        editor.putString(USER_FULLNAME, null);
                                        editor.putString(USER_EMAIL, null);
                                        editor.putString(WEBSOCKETCONNECT, null);
                                        editor.apply();

                                        // The activity is finished before LoginActivity is started
                                        // from this fragment. finish only schedules the close, so
                                        // the calls after it still run.
                                        getActivity().finish();
                                        unsubscribeAll();

                                        // Launch Login Screen
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                        startActivity(intent);
                                    });

                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            } else if(contentType.equals("not membership/membership is expired")) {
                                // An expired membership gets the same logout as above, but the
                                // dialog shows the server's message text.
                                if(getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    //set message for alert dialog
                                    builder.setMessage(contentType);

                                    //performing positive action
                                    builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                        // When the user click yes button
                                        // Clear data user from SharedPreferences
                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                        editor.putString(ACCESS_TOKEN, null);
                                        editor.putString(USER_ID, null);
                                        editor.putString(USER_FULLNAME, null);
                                        editor.putString(USER_EMAIL, null);
                                        editor.putString(WEBSOCKETCONNECT, null);
                                        editor.apply();

                                        getActivity().finish();
                                        unsubscribeAll();

                                        // Launch Login Screen
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                        startActivity(intent);
                                    });

                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            } else if(contentType.equals("crypto/rsa: verification error")) {
                                // Same notice and logout as the "Not Allowed" case.
                                if(getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    //set message for alert dialog
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                    //performing positive action
                                    builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                        // When the user click yes button
                                        // Clear data user from SharedPreferences
                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                        editor.putString(ACCESS_TOKEN, null);
                                        editor.putString(USER_ID, null);
                                        editor.putString(USER_FULLNAME, null);
                                        editor.putString(USER_EMAIL, null);
                                        editor.putString(WEBSOCKETCONNECT, null);
                                        editor.apply();

                                        getActivity().finish();
                                        unsubscribeAll();

                                        // Launch Login Screen
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                        startActivity(intent);
                                    });

                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            } else if(contentType.equals("Out of range")) {
                                // "Out of range" rebuilds the tab row empty, or with just the
                                // "All" tab, and loads no list.
                                if (getContext() != null) {
                                    if (categoryArrayList.size() > 0) {
                                        categoryArrayList.clear();
                                    }

                                    // Setup and Handing Recyclerview
                                    if (getStatusMembership(getContext()).equals("true")) {
                                        // Here "All" is added only when the flag is exactly
                                        // "true".
                                        categoryArrayList.add(new Category(0, "All"));
                                    }
                                    mAdapterCategory = new CategoryAdapter(position_active, getContext(), categoryArrayList, (RecyclerViewClickListener) QnaFragment.this::recyclerViewListClicked);
                                    RecyclerView.LayoutManager mLayoutManagerForCategory = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                                    recyclerViewCategory.setLayoutManager(mLayoutManagerForCategory);
                                    recyclerViewCategory.setNestedScrollingEnabled(false);
                                    recyclerViewCategory.setAdapter(mAdapterCategory);
                                }
                            } else {
                                // Any other message is shown as it is, and OK only closes the
                                // dialog.
                                if(getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    //set message for alert dialog
                                    builder.setMessage(contentType);

                                    //performing positive action
                                    builder.setPositiveButton("OK", (DialogInterface.OnClickListener) (dialogInterface, which) -> {
                                        // Close the dialog
                                        dialogInterface.cancel();
                                    });

                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            }

                        } catch (IOException e) {
                            // A body that cannot be read, or is not JSON with a "message" field,
                            // is only logged. The user sees nothing, and the progress bar is
                            // already hidden.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CategoryResponse> call, @NonNull Throwable t) {
                    // Called for a transport failure or a response that could not be converted,
                    // not for HTTP error codes. The offline layout and the (true, false) call
                    // cover the screen until retry.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Same request, client choice and error handling as addDataCategory, but a 200 reply only
     * rebuilds the tab row and resolves a -1 position. No FAQ or question list is loaded, so the
     * current list stays as it is.
     */
    private void addDataCategoryResume() {
        progressBar.setVisibility(View.VISIBLE);
        if(getContext() != null) {
            CategoryInterface catIn;

            if(getStatusMembership(getContext()).equals("false")) {
                catIn = BaseApiFreemium.getClient(getContext()).create(CategoryInterface.class);
            } else {
                catIn = BaseApi.getClient(getContext()).create(CategoryInterface.class);
            }

            Call<CategoryResponse> categoryData = catIn.getCategoryData("faq", getAccessToken(getContext()), "application/json", "application/json");

            categoryData.enqueue(new Callback<CategoryResponse>() {

                @Override
                public void onResponse(@NonNull Call<CategoryResponse> call, @NonNull Response<CategoryResponse> response) {
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            if (categoryArrayList.size() > 0) {
                                categoryArrayList.clear();
                            }
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if(getStatusMembership(getContext()).equals("false")) {
                                if (!response.body().getData().isEmpty()) {
                                    for(Category value : response.body().getData()){
                                        categoryArrayList.add(0, value);
                                    }
                                }
                            } else {
                                categoryArrayList.add(new Category(0,"All"));
                                if (!response.body().getData().isEmpty()) {
                                    categoryArrayList.addAll(response.body().getData());
                                }
                            }

                            Log.i(TAG, "position_activeResume : " + position_active);

                            // Same "My Questions" lookup as in addDataCategory, with the last
                            // matching tab winning.
                            if(position_active == -1) {
                                int counter = 0;
                                for(Category value : categoryArrayList){
                                    if(value.getName().equals("My Questions")) {
                                        position_active = counter;
                                    }
                                    counter++;
                                }
                            }

                            // Setup and Handing Recyclerview
                            mAdapterCategory = new CategoryAdapter(position_active, getContext(), categoryArrayList, (RecyclerViewClickListener) QnaFragment.this::recyclerViewListClicked);
                            // The tab row is rebuilt with the current position_active highlighted,
                            // and the lists are left untouched.
                            RecyclerView.LayoutManager mLayoutManagerForCategory = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                            recyclerViewCategory.setLayoutManager(mLayoutManagerForCategory);
                            recyclerViewCategory.setNestedScrollingEnabled(false);
                            recyclerViewCategory.setAdapter(mAdapterCategory);
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.errorBody().string());
                            String contentType = jsonObject.getString("message");
                            // Error handling matches addDataCategory branch for branch.
                            if(contentType.startsWith("Not Allowed")) {
                                if(getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    //set message for alert dialog
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                    //performing positive action
                                    builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                        // When the user click yes button
                                        // Clear data user from SharedPreferences
                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                        editor.putString(ACCESS_TOKEN, null);
                                        editor.putString(USER_ID, null);
                                        editor.putString(USER_FULLNAME, null);
                                        editor.putString(USER_EMAIL, null);
                                        editor.putString(WEBSOCKETCONNECT, null);
                                        editor.apply();

                                        getActivity().finish();
                                        unsubscribeAll();

                                        // Launch Login Screen
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                        startActivity(intent);
                                    });

                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            } else if(contentType.equals("not membership/membership is expired")) {
                                if(getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    //set message for alert dialog
                                    builder.setMessage(contentType);

                                    //performing positive action
                                    builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                        // When the user click yes button
                                        // Clear data user from SharedPreferences
                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                        editor.putString(ACCESS_TOKEN, null);
                                        editor.putString(USER_ID, null);
                                        editor.putString(USER_FULLNAME, null);
                                        editor.putString(USER_EMAIL, null);
                                        editor.putString(WEBSOCKETCONNECT, null);
                                        editor.apply();

                                        getActivity().finish();
                                        unsubscribeAll();

                                        // Launch Login Screen
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                        startActivity(intent);
                                    });

                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            } else if(contentType.equals("crypto/rsa: verification error")) {
                                if(getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    //set message for alert dialog
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                    //performing positive action
                                    builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                        // When the user click yes button
                                        // Clear data user from SharedPreferences
                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                        editor.putString(ACCESS_TOKEN, null);
                                        editor.putString(USER_ID, null);
                                        editor.putString(USER_FULLNAME, null);
                                        editor.putString(USER_EMAIL, null);
                                        editor.putString(WEBSOCKETCONNECT, null);
                                        editor.apply();

                                        getActivity().finish();
                                        unsubscribeAll();

                                        // Launch Login Screen
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                        startActivity(intent);
                                    });

                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            } else if(contentType.equals("Out of range")) {
                                if (getContext() != null) {
                                    if (categoryArrayList.size() > 0) {
                                        categoryArrayList.clear();
                                    }

                                    // Setup and Handing Recyclerview
                                    if (getStatusMembership(getContext()).equals("true")) {
                                        categoryArrayList.add(new Category(0, "All"));
                                    }
                                    mAdapterCategory = new CategoryAdapter(position_active, getContext(), categoryArrayList, (RecyclerViewClickListener) QnaFragment.this::recyclerViewListClicked);
                                    RecyclerView.LayoutManager mLayoutManagerForCategory = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                                    recyclerViewCategory.setLayoutManager(mLayoutManagerForCategory);
                                    recyclerViewCategory.setNestedScrollingEnabled(false);
                                    recyclerViewCategory.setAdapter(mAdapterCategory);
                                }
                            } else {
                                if(getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    //set message for alert dialog
                                    builder.setMessage(contentType);

                                    //performing positive action
                                    builder.setPositiveButton("OK", (DialogInterface.OnClickListener) (dialogInterface, which) -> {
                                        // Close the dialog
                                        dialogInterface.cancel();
                                    });

                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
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
     * Loads one page of FAQ entries for a category. Page 1 empties qnaFaqArrayList and builds a
     * new adapter and layout manager; later pages append. The endpoint is chosen by which of
     * filter, dateStart and dateEnd are non-empty.
     */
    private void addDataQna(Integer page, Integer categoryId, String keyword, String filter, String dateStart, String dateEnd) {
        progressBar.setVisibility(View.VISIBLE);
        // Asking for the page equal to the known total stops paging before the reply arrives.
        // After a reset last_page is 0, so page 1 never matches; with 3 known pages, requesting
        // page 3 sets the flag.
        if(page.equals(last_page)) {
            stop_call_next_page = true;
        }
        if(getContext() != null) {
            // Marks that a list has been shown, so the next onCreateView starts on tab 0 with no
            // stock.
            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
            editor.putString(positionRefreshQna, "1");
            editor.apply();
        }
        // Puts the Enter and scroll handlers into FAQ mode.
        position_qna = false;
        if(getContext() != null) {
            QnaFaqInterface qnaFaqIn;
            Call<QnaFaqResponse> qnaFaqData = null;

            if(getStatusMembership(getContext()).equals("false")) {
                qnaFaqIn = BaseApiFreemium.getClient(getContext()).create(QnaFaqInterface.class);
            } else {
                qnaFaqIn = BaseApi.getClient(getContext()).create(QnaFaqInterface.class);
            }

            // Eight endpoints cover every combination of empty and non-empty filter, start date
            // and end date, tested in this order. Example: filter "" with dateStart and dateEnd
            // both set fails the first four tests and matches the fifth, the start-and-end call.
            // With all three set, control falls through to the last branch.
            if(filter.equals("") && dateStart.equals("") && dateEnd.equals("")) {
                qnaFaqData = qnaFaqIn.getQnaFaqData(categoryId, keyword, page, "desc", getAccessToken(getContext()), "application/json", "application/json");
            } else if(filter.equals("") && dateStart.equals("")) {
                qnaFaqData = qnaFaqIn.getQnaFaqDateEndData(categoryId, keyword, page, "desc", dateEnd, getAccessToken(getContext()), "application/json", "application/json");
            } else if(filter.equals("") && dateEnd.equals("")) {
                qnaFaqData = qnaFaqIn.getQnaFaqDateStartData(categoryId, keyword, page, "desc", dateStart, getAccessToken(getContext()), "application/json", "application/json");
            } else if(dateStart.equals("") && dateEnd.equals("")) {
                qnaFaqData = qnaFaqIn.getQnaFaqFilterData(categoryId, keyword, page, "desc", filter, getAccessToken(getContext()), "application/json", "application/json");
            } else if(filter.equals("")) {
                qnaFaqData = qnaFaqIn.getQnaFaqDateStartDateEndData(categoryId, keyword, page, "desc", dateStart, dateEnd, getAccessToken(getContext()), "application/json", "application/json");
            } else if(dateStart.equals("")) {
                qnaFaqData = qnaFaqIn.getQnaFaqFilterDateEndData(categoryId, keyword, page, "desc", filter, dateEnd, getAccessToken(getContext()), "application/json", "application/json");
            } else if(dateEnd.equals("")) {
                qnaFaqData = qnaFaqIn.getQnaFaqFilterDateStartData(categoryId, keyword, page, "desc", filter, dateStart, getAccessToken(getContext()), "application/json", "application/json");
            } else {
                // Reached only when filter, dateStart and dateEnd are all non-empty, so every
                // criterion is sent.
                qnaFaqData = qnaFaqIn.getQnaFaqFilterDateStartDateEndData(categoryId, keyword, page, "desc", filter, dateStart, dateEnd, getAccessToken(getContext()), "application/json", "application/json");
            }

            if(qnaFaqData != null) {
                qnaFaqData.enqueue(new Callback<QnaFaqResponse>() {

                    @Override
                    public void onResponse(@NonNull Call<QnaFaqResponse> call, @NonNull Response<QnaFaqResponse> response) {
                        if (response.code() == 200) {
                            if(getContext() != null) {
                                // The Integer page is unboxed and compared with 1: a page-1 reply
                                // replaces the list, and any later page appends.
                                if(page == 1) {
                                    if (qnaFaqArrayList.size() > 0) {
                                        qnaFaqArrayList.clear();
                                    }
                                    Log.i(TAG, "onResponse: " + response.body().getData());
                                    if (!response.body().getData().isEmpty()) {
                                        qnaFaqArrayList.addAll(response.body().getData());
                                    }

                                    // Setup and Handing Recyclerview
                                    mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList, String.valueOf(categoryId), "", getContext());
                                    // A new layout manager together with the new adapter starts
                                    // the list at the top.
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                    recyclerViewQna.setLayoutManager(mLayoutManager);
                                    recyclerViewQna.setAdapter(mAdapterQnaFaq);

                                } else {
                                    Log.i(TAG, "onResponse: " + response.body().getData());
                                    // An empty later page leaves the list and adapter untouched.
                                    if(!response.body().getData().isEmpty()) {
                                        qnaFaqArrayList.addAll(response.body().getData());
                                        // notifyDataSetChanged redraws every row because the
                                        // insert range is not reported, and requestLayout asks for
                                        // a new layout pass.
                                        mAdapterQnaFaq.notifyDataSetChanged();
                                        recyclerViewQna.requestLayout();
                                    }
                                }

                                // The reply's own totals drive paging: when its current page
                                // equals its total, the scroll listener stops. A single-page
                                // result stops paging after its first reply.
                                last_page = response.body().getTotalPage();
                                current_page = response.body().getCurrentPage();

                                // Integer.equals compares values, so two separately boxed totals
                                // still match here.
                                if(last_page.equals(current_page)) {
                                    stop_call_next_page = true;
                                }

                                Log.i(TAG, "Success" + qnaFaqArrayList);
                            }
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.errorBody().string());
                                String contentType = jsonObject.getString("message");
                                // Same five-way handling as in addDataCategory, except that "Out
                                // of range" empties this FAQ list instead of the tab row.
                                if(contentType.startsWith("Not Allowed")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                        //set message for alert dialog
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                        //performing positive action
                                        builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                            // When the user click yes button
                                            // Clear data user from SharedPreferences
                                            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            // Launch Login Screen
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        });

                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    }
                                } else if(contentType.equals("not membership/membership is expired")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                        //set message for alert dialog
                                        builder.setMessage(contentType);

                                        //performing positive action
                                        builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                            // When the user click yes button
                                            // Clear data user from SharedPreferences
                                            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            // Launch Login Screen
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        });

                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    }
                                } else if(contentType.equals("crypto/rsa: verification error")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                        //set message for alert dialog
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                        //performing positive action
                                        builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                            // When the user click yes button
                                            // Clear data user from SharedPreferences
                                            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            // Launch Login Screen
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        });

                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    }
                                } else if(contentType.equals("Out of range")) {
                                    if(getContext() != null) {
                                        // "Out of range" shows an empty FAQ list for the same
                                        // category id.
                                        if (qnaFaqArrayList.size() > 0) {
                                            qnaFaqArrayList.clear();
                                        }

                                        mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList, String.valueOf(categoryId), "", getContext());
                                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                        recyclerViewQna.setLayoutManager(mLayoutManager);
                                        recyclerViewQna.setAdapter(mAdapterQnaFaq);
                                    }
                                } else {
                                    // Any other message is shown with an OK button that only
                                    // closes the dialog.
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                        //set message for alert dialog
                                        builder.setMessage(contentType);

                                        //performing positive action
                                        builder.setPositiveButton("OK", (DialogInterface.OnClickListener) (dialogInterface, which) -> {
                                            // Close the dialog
                                            dialogInterface.cancel();
                                        });

                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    }
                                }
                            } catch (IOException e) {
                                // Read and parse failures are only logged.
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<QnaFaqResponse> call, @NonNull Throwable t) {
                        // A transport failure shows the offline layout; retry then reloads the
                        // categories and, through them, this list.
                        progressBar.setVisibility(View.GONE);
                        layoutOffline.setVisibility(View.VISIBLE);
                        layoutDetailListener.LayoutDetailListener(true, false);
                        Log.i(TAG, "Failed");
                    }
                });
            }
        }
    }

    /**
     * Same flow as addDataQna but against the all-categories endpoints, which take no category id,
     * and the adapter is labelled "All". Tab 0 uses it when the membership flag is not "false".
     */
    private void addDataQnaAll(Integer page, Integer categoryId, String keyword, String filter, String dateStart, String dateEnd) {
        progressBar.setVisibility(View.VISIBLE);
        // Same early stop as addDataQna: requesting the last known page blocks further scroll
        // requests.
        if(page.equals(last_page)) {
            stop_call_next_page = true;
        }
        if(getContext() != null) {
            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
            editor.putString(positionRefreshQna, "1");
            editor.apply();
        }
        // Puts the Enter and scroll handlers into FAQ mode, like addDataQna.
        position_qna = false;
        if(getContext() != null) {
            QnaFaqInterface qnaFaqIn;
            Call<QnaFaqResponse> qnaFaqAllData = null;

            if(getStatusMembership(getContext()).equals("false")) {
                qnaFaqIn = BaseApiFreemium.getClient(getContext()).create(QnaFaqInterface.class);
            } else {
                qnaFaqIn = BaseApi.getClient(getContext()).create(QnaFaqInterface.class);
            }

            // Same eight-way endpoint choice as addDataQna, tested in the same order.
            if(filter.equals("") && dateStart.equals("") && dateEnd.equals("")) {
                qnaFaqAllData = qnaFaqIn.getQnaFaqAllData(keyword, page, "desc", getAccessToken(getContext()), "application/json", "application/json");
            } else if(filter.equals("") && dateStart.equals("")) {
                qnaFaqAllData = qnaFaqIn.getQnaFaqAllDateEndData(keyword, page, "desc", dateEnd, getAccessToken(getContext()), "application/json", "application/json");
            } else if(filter.equals("") && dateEnd.equals("")) {
                qnaFaqAllData = qnaFaqIn.getQnaFaqAllDateStartData(keyword, page, "desc", dateStart, getAccessToken(getContext()), "application/json", "application/json");
            } else if(dateStart.equals("") && dateEnd.equals("")) {
                qnaFaqAllData = qnaFaqIn.getQnaFaqAllFilterData(keyword, page, "desc", filter, getAccessToken(getContext()), "application/json", "application/json");
            } else if(filter.equals("")) {
                qnaFaqAllData = qnaFaqIn.getQnaFaqAllDateStartDateEndData(keyword, page, "desc", dateStart, dateEnd, getAccessToken(getContext()), "application/json", "application/json");
            } else if(dateStart.equals("")) {
                qnaFaqAllData = qnaFaqIn.getQnaFaqAllFilterDateEndData(keyword, page, "desc", filter, dateEnd, getAccessToken(getContext()), "application/json", "application/json");
            } else if(dateEnd.equals("")) {
                qnaFaqAllData = qnaFaqIn.getQnaFaqAllFilterDateStartData(keyword, page, "desc", filter, dateStart, getAccessToken(getContext()), "application/json", "application/json");
            } else {
                qnaFaqAllData = qnaFaqIn.getQnaFaqAllFilterDateStartDateEndData(keyword, page, "desc", filter, dateStart, dateEnd, getAccessToken(getContext()), "application/json", "application/json");
            }

            if(qnaFaqAllData != null) {
                qnaFaqAllData.enqueue(new Callback<QnaFaqResponse>() {

                    @Override
                    public void onResponse(@NonNull Call<QnaFaqResponse> call, @NonNull Response<QnaFaqResponse> response) {
                        if (response.code() == 200) {
                            if(getContext() != null) {
                                // Page 1 clears the shared qnaFaqArrayList before filling it, so a
                                // fresh load from either FAQ loader starts with only its own
                                // entries.
                                if(page == 1) {
                                    if (qnaFaqArrayList.size() > 0) {
                                        qnaFaqArrayList.clear();
                                    }
                                    Log.i(TAG, "onResponse: " + response.body().getData());
                                    if (!response.body().getData().isEmpty()) {
                                        qnaFaqArrayList.addAll(response.body().getData());
                                    }

                                    // Setup and Handing Recyclerview
                                    mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList, "All", "", getContext());
                                    // The new layout manager resets the scroll position to the top
                                    // along with the new adapter.
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                    recyclerViewQna.setLayoutManager(mLayoutManager);
                                    recyclerViewQna.setAdapter(mAdapterQnaFaq);

                                } else {
                                    Log.i(TAG, "onResponse: " + response.body().getData());
                                    if(!response.body().getData().isEmpty()) {
                                        // Later pages append to the shared list and refresh the
                                        // existing adapter.
                                        qnaFaqArrayList.addAll(response.body().getData());
                                        mAdapterQnaFaq.notifyDataSetChanged();
                                        recyclerViewQna.requestLayout();
                                    }
                                }

                                // Updates paging from the reply; equal values stop further pages.
                                last_page = response.body().getTotalPage();
                                current_page = response.body().getCurrentPage();

                                if(last_page.equals(current_page)) {
                                    stop_call_next_page = true;
                                }

                                Log.i(TAG, "Success" + qnaFaqArrayList);
                            }
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.errorBody().string());
                                String contentType = jsonObject.getString("message");
                                if(contentType.startsWith("Not Allowed")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                        //set message for alert dialog
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                        //performing positive action
                                        builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                            // When the user click yes button
                                            // Clear data user from SharedPreferences
                                            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            // Launch Login Screen
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        });

                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    }
                                } else if(contentType.equals("not membership/membership is expired")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                        //set message for alert dialog
                                        builder.setMessage(contentType);

                                        //performing positive action
                                        builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                            // When the user click yes button
                                            // Clear data user from SharedPreferences
                                            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            // Launch Login Screen
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        });

                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    }
                                } else if(contentType.equals("crypto/rsa: verification error")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                        //set message for alert dialog
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                        //performing positive action
                                        builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                            // When the user click yes button
                                            // Clear data user from SharedPreferences
                                            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            // Launch Login Screen
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        });

                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    }
                                } else if(contentType.equals("Out of range")) {
                                    // "Out of range" shows an empty all-categories list.
                                    if(getContext() != null) {
                                        if (qnaFaqArrayList.size() > 0) {
                                            qnaFaqArrayList.clear();
                                        }

                                        mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList, "All", "", getContext());
                                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                        recyclerViewQna.setLayoutManager(mLayoutManager);
                                        recyclerViewQna.setAdapter(mAdapterQnaFaq);
                                    }
                                } else {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                        //set message for alert dialog
                                        builder.setMessage(contentType);

                                        //performing positive action
                                        builder.setPositiveButton("OK", (DialogInterface.OnClickListener) (dialogInterface, which) -> {
                                            // Close the dialog
                                            dialogInterface.cancel();
                                        });

                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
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
                    public void onFailure(@NonNull Call<QnaFaqResponse> call, @NonNull Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        layoutOffline.setVisibility(View.VISIBLE);
                        layoutDetailListener.LayoutDetailListener(true, false);
                        Log.i(TAG, "Failed");
                    }
                });
            }
        }
    }

    /**
     * Loads a page of the user's question threads into the FAQ list view using QnaAdapter. Page 1
     * starts the list with a "KIRIM PERTANYAAN BARU" entry whose id is 0, followed by the server
     * data, and later pages append after it. It sets position_qna, so the Enter and scroll
     * handlers switch to question mode afterwards.
     */
    private void addDataContactUs(Integer page, String keyword, String filter, String dateStart, String dateEnd) {
        progressBar.setVisibility(View.VISIBLE);
        // Same early stop as the other loaders when the last known page is requested.
        if(page.equals(last_page)) {
            stop_call_next_page = true;
        }
        if(getContext() != null) {
            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
            editor.putString(positionRefreshQna, "1");
            editor.apply();
        }
        // From here on, the Enter and scroll handlers take the question-mode branch whenever
        // position_active is not 0.
        position_qna = true;
        if(getContext() != null) {
            QnaInterface qnaIn;
            Call<QnaResponse> qnaData = null;

            if(getStatusMembership(getContext()).equals("false")) {
                qnaIn = BaseApiFreemium.getClient(getContext()).create(QnaInterface.class);
            } else {
                qnaIn = BaseApi.getClient(getContext()).create(QnaInterface.class);
            }

            // Same eight-way endpoint choice as addDataQna, without a category.
            if(filter.equals("") && dateStart.equals("") && dateEnd.equals("")) {
                qnaData = qnaIn.getQnaData(keyword, page, "desc", getAccessToken(getContext()), "application/json", "application/json");
            } else if(filter.equals("") && dateStart.equals("")) {
                qnaData = qnaIn.getQnaDateEndData(keyword, page, "desc", dateEnd, getAccessToken(getContext()), "application/json", "application/json");
            } else if(filter.equals("") && dateEnd.equals("")) {
                qnaData = qnaIn.getQnaDateStartData(keyword, page, "desc", dateStart, getAccessToken(getContext()), "application/json", "application/json");
            } else if(dateStart.equals("") && dateEnd.equals("")) {
                qnaData = qnaIn.getQnaFilterData(keyword, page, "desc", filter, getAccessToken(getContext()), "application/json", "application/json");
            } else if(filter.equals("")) {
                qnaData = qnaIn.getQnaDateStartDateEndData(keyword, page, "desc", dateStart, dateEnd, getAccessToken(getContext()), "application/json", "application/json");
            } else if(dateStart.equals("")) {
                qnaData = qnaIn.getQnaFilterDateEndData(keyword, page, "desc", filter, dateEnd, getAccessToken(getContext()), "application/json", "application/json");
            } else if(dateEnd.equals("")) {
                qnaData = qnaIn.getQnaFilterDateStartData(keyword, page, "desc", filter, dateStart, getAccessToken(getContext()), "application/json", "application/json");
            } else {
                qnaData = qnaIn.getQnaFilterDateStartDateEndData(keyword, page, "desc", filter, dateStart, dateEnd, getAccessToken(getContext()), "application/json", "application/json");
            }

            if(qnaData != null) {
                qnaData.enqueue(new Callback<QnaResponse>() {

                    @Override
                    public void onResponse(@NonNull Call<QnaResponse> call, @NonNull Response<QnaResponse> response) {
                        if (response.code() == 200) {
                            if(getContext() != null) {
                                if(page == 1) {
                                    if (qnaArrayList.size() > 0) {
                                        qnaArrayList.clear();
                                    }
                                    Log.i(TAG, "onResponse: " + response.body().getData());
                                    // The id-0 entry is placed at index 0 before the server data,
                                    // so it stays the first row as later pages arrive.
                                    qnaArrayList.add(new Qna(0,"KIRIM PERTANYAAN BARU", "", 0, "", "", ""));
                                    if (!response.body().getData().isEmpty()) {
                                        qnaArrayList.addAll(response.body().getData());
                                    }

                                    // Setup and Handing Recyclerview
                                    mAdapterQna = new QnaAdapter(qnaArrayList, getContext());
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                    recyclerViewQna.setLayoutManager(mLayoutManager);
                                    recyclerViewQna.setAdapter(mAdapterQna);

                                } else {
                                    Log.i(TAG, "onResponse: " + response.body().getData());
                                    if(!response.body().getData().isEmpty()) {
                                        // Later pages are appended after the existing rows, behind
                                        // the id-0 entry.
                                        qnaArrayList.addAll(response.body().getData());
                                        mAdapterQna.notifyDataSetChanged();
                                        recyclerViewQna.requestLayout();
                                    }
                                }

                                // Paging totals come from the reply, as in the other loaders.
                                last_page = response.body().getTotalPage();
                                current_page = response.body().getCurrentPage();

                                if(last_page.equals(current_page)) {
                                    stop_call_next_page = true;
                                }

                                Log.i(TAG, "Success" + qnaFaqArrayList);
                            }
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.errorBody().string());
                                String contentType = jsonObject.getString("message");
                                if(contentType.startsWith("Not Allowed")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                        //set message for alert dialog
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                        //performing positive action
                                        builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                            // When the user click yes button
                                            // Clear data user from SharedPreferences
                                            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            // Launch Login Screen
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        });

                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    }
                                } else if(contentType.equals("not membership/membership is expired")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                        //set message for alert dialog
                                        builder.setMessage(contentType);

                                        //performing positive action
                                        builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                            // When the user click yes button
                                            // Clear data user from SharedPreferences
                                            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            // Launch Login Screen
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        });

                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    }
                                } else if(contentType.equals("crypto/rsa: verification error")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                        //set message for alert dialog
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                        //performing positive action
                                        builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                            // When the user click yes button
                                            // Clear data user from SharedPreferences
                                            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            // Launch Login Screen
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        });

                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    }
                                } else if(contentType.equals("Out of range")) {
                                    if(getContext() != null) {
                                        if (qnaArrayList.size() > 0) {
                                            qnaArrayList.clear();
                                        }
                                        // "Out of range" leaves only the id-0 entry in the list.
                                        qnaArrayList.add(new Qna(0,"KIRIM PERTANYAAN BARU", "", 0, "", "", ""));
                                        mAdapterQna = new QnaAdapter(qnaArrayList, getContext());
                                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                        recyclerViewQna.setLayoutManager(mLayoutManager);
                                        recyclerViewQna.setAdapter(mAdapterQna);
                                    }
                                } else {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                        //set message for alert dialog
                                        builder.setMessage(contentType);

                                        //performing positive action
                                        builder.setPositiveButton("OK", (DialogInterface.OnClickListener) (dialogInterface, which) -> {
                                            // Close the dialog
                                            dialogInterface.cancel();
                                        });

                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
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
                    public void onFailure(@NonNull Call<QnaResponse> call, @NonNull Throwable t) {
                        // A transport failure shows the offline layout, as in the other loaders.
                        progressBar.setVisibility(View.GONE);
                        layoutOffline.setVisibility(View.VISIBLE);
                        layoutDetailListener.LayoutDetailListener(true, false);
                        Log.i(TAG, "Failed");
                    }
                });
            }
        }
    }

    /**
     * Called by CategoryAdapter when a tab is tapped, and resets paging first. Tab 0 and ordinary
     * tabs show the FAQ list and clear the chosen stock, while the "My Questions" tab keeps the
     * stock and loads questions. The box text is carried into the FAQ loads, so an open search
     * keeps filtering the new tab.
     */
    @Override
    public void recyclerViewListClicked(View v, int position) {
        Log.i(TAG, "recyclerViewListClickedPosition: " + position);
        last_page = 0;
        current_page = 0;
        next_page = 0;
        stop_call_next_page = false;
        last_call_page = 1;
        // Tab 0 loads the first category for free users and all categories for paid users.
        if(position == 0) {
            layoutQna.setVisibility(View.VISIBLE);
            layoutContentUpgrade.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            toolbarQuestion.setVisibility(View.GONE);
            recyclerViewQna.setVisibility(View.VISIBLE);
            layoutQuestion.setVisibility(View.GONE);
            // An open search stays visible after the switch, so its text keeps applying.
            if(search_page) {
                layoutSearch.setVisibility(View.VISIBLE);
            } else {
                layoutSearch.setVisibility(View.GONE);
            }
            // Leaving question mode drops the chosen stock, so the question list is greyed out the
            // next time it loads.
            txtSaham.setText("");
            code = "";
            name = "";
            // Stored before the adapter is notified; later Enter, scroll and filter handlers read
            // it to choose their branch.
            position_active = position;
            mAdapterCategory.notifyDataSetChanged();
            recyclerViewCategory.requestLayout();
            if(getStatusMembership(getContext()).equals("false")) {
                Log.i(TAG, "position: " + position);
                Log.i(TAG, "position_active: " + position_active);
                Log.i(TAG, "parentId: " + categoryArrayList.get(position).getIdParent());
                addDataQna(1, categoryArrayList.get(position).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
            } else {
                addDataQnaAll(1, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
            }
        } else {
            // Tabs are matched by name, so a category named "My Questions" opens question mode at
            // any index other than 0.
            if(categoryArrayList.get(position).getName().equals("My Questions")) {
                layoutQna.setVisibility(View.VISIBLE);
                layoutContentUpgrade.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                toolbarQuestion.setVisibility(View.VISIBLE);
                recyclerViewQna.setVisibility(View.GONE);
                layoutQuestion.setVisibility(View.VISIBLE);
                // The search box layout is hidden in question mode, but the box text and
                // search_page are left as they were.
                layoutSearch.setVisibility(View.GONE);
                position_active = position;
                mAdapterCategory.notifyDataSetChanged();
                recyclerViewCategory.requestLayout();
                if(getActivity() != null) {
                    InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                }
                // Questions are reloaded from page 1 with the stock that was already chosen.
                addDataQuestion(1);
            } else {
                layoutQna.setVisibility(View.VISIBLE);
                layoutContentUpgrade.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                toolbarQuestion.setVisibility(View.GONE);
                recyclerViewQna.setVisibility(View.VISIBLE);
                layoutQuestion.setVisibility(View.GONE);
                if(search_page) {
                    layoutSearch.setVisibility(View.VISIBLE);
                } else {
                    layoutSearch.setVisibility(View.GONE);
                }
                txtSaham.setText("");
                code = "";
                name = "";
                position_active = position;
                mAdapterCategory.notifyDataSetChanged();
                recyclerViewCategory.requestLayout();
                Log.i(TAG, "position: " + position);
                Log.i(TAG, "position_active: " + position_active);
                Log.i(TAG, "parentId: " + categoryArrayList.get(position).getIdParent());
                // Loads page 1 of the tapped tab's parent category with the current keyword,
                // filter and dates.
                addDataQna(1, categoryArrayList.get(position).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
            }
        }
    }

    /**
     * Request 1 with result 1 carries a new filter and date choice, and request 2 with result 2
     * carries a chosen stock. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1) {
            if(resultCode == 1) {
                // A missing extra comes back null and is replaced with "" below, so the endpoint
                // tests in the loaders only see strings.
                filter = data.getStringExtra("filter");
                tanggal = data.getStringExtra("tanggal");

                if(filter == null) {
                    filter = "";
                }

                // A missing date choice clears both dates.
                if (tanggal == null) {
                    tanggal = "";
                    dateStart = "";
                    dateEnd = "";
                }

                // An empty choice means no date range, so both dates are cleared.
                if (tanggal.equals("")) {
                    dateStart = "";
                    dateEnd = "";
                }

                // "Today" sets both dates to today's yyyy-MM-dd, so the range covers one day.
                if (tanggal.equals("Today")) {
                    dateStart = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    dateEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                }

                // "Yesterday" sets both dates to the day before today.
                if (tanggal.equals("Yesterday")) {
                    @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -1);

                    dateStart = dateFormat.format(cal.getTime());
                    dateEnd = dateFormat.format(cal.getTime());
                }

                // Start is seven days before today and end is today, so the range spans eight
                // calendar days when both ends are counted.
                if (tanggal.equals("Last7Days")) {
                    @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -7);

                    dateStart = dateFormat.format(cal.getTime());
                    dateEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                }

                // Fourteen days back up to today: fifteen calendar days with both ends counted.
                if (tanggal.equals("Last14Days")) {
                    @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -14);

                    dateStart = dateFormat.format(cal.getTime());
                    dateEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                }

                // Thirty days back up to today: thirty-one calendar days with both ends counted. A
                // choice not named in these checks leaves the previous dates in place.
                if (tanggal.equals("Last30Days")) {
                    @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -30);
                    dateStart = dateFormat.format(cal.getTime());
                    dateEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                }

                // Paging restarts, so the filtered page 1 replaces the list.
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;

                // The search icon is set to match whether the search box is open.
                if(search_page) {
                    toolbarSearch.setImageResource(R.drawable.ic_search_color);
                } else {
                    toolbarSearch.setImageResource(R.drawable.ic_search_toolbar_new);
                }

                // Tab 0 reloads the first category for free users and the all-categories list for
                // paid users, with the new filter and dates.
                if(position_active == 0) {
                    toolbar.setVisibility(View.VISIBLE);
                    toolbarQuestion.setVisibility(View.GONE);
                    recyclerViewQna.setVisibility(View.VISIBLE);
                    layoutQuestion.setVisibility(View.GONE);
                    if(getStatusMembership(getContext()).equals("false")) {
                        addDataQna(1, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                    } else {
                        addDataQnaAll(1, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                    }
                } else {
                    // In question mode the filter has no effect on the request; the search is
                    // closed and questions reload from page 1.
                    if(categoryArrayList.get(position_active).getName().equals("My Questions")) {
                        toolbar.setVisibility(View.GONE);
                        toolbarQuestion.setVisibility(View.VISIBLE);
                        recyclerViewQna.setVisibility(View.GONE);
                        layoutQuestion.setVisibility(View.VISIBLE);
                        toolbarInputSearch.setVisibility(View.GONE);
                        toolbarInputSearch.setText("");
                        keywordLast = "";
                        search_page = false;
                        layoutSearch.setVisibility(View.GONE);
                        if(getActivity() != null) {
                            InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                        }
                        addDataQuestion(1);
                    } else {
                        // Any other tab reloads page 1 of its category with the new filter and
                        // dates.
                        toolbar.setVisibility(View.VISIBLE);
                        toolbarQuestion.setVisibility(View.GONE);
                        recyclerViewQna.setVisibility(View.VISIBLE);
                        layoutQuestion.setVisibility(View.GONE);
                        addDataQna(1, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                    }
                }
            }
        } else if(requestCode == 2) {
            // A picked stock sets position_active to -1, which the next category load turns into
            // the index of the "My Questions" tab, when such a tab exists.
            if(resultCode == 2) {
                position_active = -1;
                // code and name come straight from the result; getStringExtra gives null for an
                // extra that was not sent.
                code = data.getStringExtra("code");
                name = data.getStringExtra("name");
                // With a code, the label shows it and the existing questions are redrawn in the
                // dark colour so they look active. No new request is made.
                if(code != null) {
                    txtSaham.setText(code);

                    // An empty question list has nothing to redraw, so no adapter is built.
                    if(questionArrayList.size() > 0) {
                        // Setup and Handing Recyclerview
                        mAdapterQuestion = new QuestionAdapter(questionArrayList, getContext(), "#434242", (RecyclerViewModalQuestionListener) QnaFragment.this::recyclerViewModalQuestion);
                        RecyclerView.LayoutManager mLayoutManagerForQuestion = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                        recyclerViewQuestion.setLayoutManager(mLayoutManagerForQuestion);
                        recyclerViewQuestion.setAdapter(mAdapterQuestion);
                    }
                } else {
                    // A result without a code only clears the label.
                    txtSaham.setText("");
                }
            }
        }
    }

    /**
     * Loads one page of preset questions into the question list. The parameter shadows the
     * next_page field, so this method never changes that field. Page 1 rebuilds the list with a
     * trailing "Pertanyaan Lainnya" entry with id 0, and later pages are inserted before that
     * entry.
     */
    private void addDataQuestion(Integer next_page) {
        progressBar.setVisibility(View.VISIBLE);

        // Compares the requested page with the field last_page; asking for the last known page
        // stops further scroll requests.
        if(next_page.equals(last_page)) {
            stop_call_next_page = true;
        }
        if(getContext() != null) {
            // Marks that a list has been shown, like the FAQ loaders do.
            SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
            editor.putString(positionRefreshQna, "1");
            editor.apply();
        }

        if(getContext() != null) {
            QuestionInterface quesIn;

            if(getStatusMembership(getContext()).equals("false")) {
                quesIn = BaseApiFreemium.getClient(getContext()).create(QuestionInterface.class);
            } else {
                quesIn = BaseApi.getClient(getContext()).create(QuestionInterface.class);
            }

            // Questions are fetched in "asc" order, while the FAQ and thread loaders ask for
            // "desc".
            Call<QuestionResponse> questionData = quesIn.getQuestionData(next_page, "asc", getAccessToken(getContext()), "application/json", "application/json");

            questionData.enqueue(new Callback<QuestionResponse>() {

                @Override
                public void onResponse(@NonNull Call<QuestionResponse> call, @NonNull Response<QuestionResponse> response) {
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            // A page-1 reply replaces the list, and the id-0 entry is appended
                            // after the server data so it comes last.
                            if(next_page == 1) {
                                if (questionArrayList.size() > 0) {
                                    questionArrayList.clear();
                                }
                                Log.i(TAG, "onResponse: " + response.body().getData());
                                if (!response.body().getData().isEmpty()) {
                                    questionArrayList.addAll(response.body().getData());
                                }
                                questionArrayList.add(new Question(0, "Pertanyaan Lainnya", false, ""));

                                // Grey out the questions while no stock is selected
                                String colorForQuestion;
                                if(code != null && !code.equals("")) {
                                    colorForQuestion = "#434242";
                                } else {
                                    colorForQuestion = "#ACACAC";
                                }

                                // Setup and Handing Recyclerview
                                mAdapterQuestion = new QuestionAdapter(questionArrayList, getContext(), colorForQuestion, (RecyclerViewModalQuestionListener) QnaFragment.this::recyclerViewModalQuestion);
                                RecyclerView.LayoutManager mLayoutManagerForQuestion = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                recyclerViewQuestion.setLayoutManager(mLayoutManagerForQuestion);
                                recyclerViewQuestion.setAdapter(mAdapterQuestion);
                            } else {
                                Log.i(TAG, "onResponse: " + response.body().getData());
                                if(!response.body().getData().isEmpty()) {
                                    // Inserting at size() - 1 keeps the id-0 entry last. Example:
                                    // [q1, q2, other] with page 2 bringing [q3, q4] becomes [q1,
                                    // q2, q3, q4, other].
                                    questionArrayList.addAll(questionArrayList.size() - 1, response.body().getData());
                                    mAdapterQuestion.notifyDataSetChanged();
                                    recyclerViewQuestion.requestLayout();
                                }
                            }

                            // Paging totals come from the reply; equal values stop the scroll
                            // listener.
                            last_page = response.body().getTotalPage();
                            current_page = response.body().getCurrentPage();

                            if(last_page.equals(current_page)) {
                                stop_call_next_page = true;
                            }

                            Log.i(TAG, "Success" + questionArrayList);
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // Error handling matches the other loaders, with "Out of range" leaving
                        // only the id-0 entry.
                        progressBar.setVisibility(View.GONE);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.errorBody().string());
                            String contentType = jsonObject.getString("message");
                            if(contentType.startsWith("Not Allowed")) {
                                if(getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    //set message for alert dialog
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                    //performing positive action
                                    builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                        // When the user click yes button
                                        // Clear data user from SharedPreferences
                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                        editor.putString(ACCESS_TOKEN, null);
                                        editor.putString(USER_ID, null);
                                        editor.putString(USER_FULLNAME, null);
                                        editor.putString(USER_EMAIL, null);
                                        editor.putString(WEBSOCKETCONNECT, null);
                                        editor.apply();

                                        getActivity().finish();
                                        unsubscribeAll();

                                        // Launch Login Screen
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                        startActivity(intent);
                                    });

                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            } else if(contentType.equals("not membership/membership is expired")) {
                                if(getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    //set message for alert dialog
                                    builder.setMessage(contentType);

                                    //performing positive action
                                    builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                        // When the user click yes button
                                        // Clear data user from SharedPreferences
                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                        editor.putString(ACCESS_TOKEN, null);
                                        editor.putString(USER_ID, null);
                                        editor.putString(USER_FULLNAME, null);
                                        editor.putString(USER_EMAIL, null);
                                        editor.putString(WEBSOCKETCONNECT, null);
                                        editor.apply();

                                        getActivity().finish();
                                        unsubscribeAll();

                                        // Launch Login Screen
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                        startActivity(intent);
                                    });

                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            } else if(contentType.equals("crypto/rsa: verification error")) {
                                if(getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    //set message for alert dialog
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                    //performing positive action
                                    builder.setPositiveButton("OK",  (dialogInterface, which) -> {
                                        // When the user click yes button
                                        // Clear data user from SharedPreferences
                                        SharedPreferences.Editor editor = getSharedPreferences(getContext()).edit();
                                        editor.putString(ACCESS_TOKEN, null);
                                        editor.putString(USER_ID, null);
                                        editor.putString(USER_FULLNAME, null);
                                        editor.putString(USER_EMAIL, null);
                                        editor.putString(WEBSOCKETCONNECT, null);
                                        editor.apply();

                                        getActivity().finish();
                                        unsubscribeAll();

                                        // Launch Login Screen
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                        startActivity(intent);
                                    });

                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            } else if(contentType.equals("Out of range")) {
                                if(getContext() != null) {
                                    if (questionArrayList.size() > 0) {
                                        questionArrayList.clear();
                                    }
                                    // The single remaining row is the id-0 entry, coloured by
                                    // whether a stock is chosen.
                                    questionArrayList.add(new Question(0, "Pertanyaan Lainnya", false, ""));

                                    String colorForQuestion;
                                    if(code != null && !code.equals("")) {
                                        colorForQuestion = "#434242";
                                    } else {
                                        colorForQuestion = "#ACACAC";
                                    }

                                    // Setup and Handing Recyclerview
                                    mAdapterQuestion = new QuestionAdapter(questionArrayList, getContext(), colorForQuestion, (RecyclerViewModalQuestionListener) QnaFragment.this::recyclerViewModalQuestion);
                                    RecyclerView.LayoutManager mLayoutManagerForQuestion = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                    recyclerViewQuestion.setLayoutManager(mLayoutManagerForQuestion);
                                    recyclerViewQuestion.setAdapter(mAdapterQuestion);
                                }
                            } else {
                                if(getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    //set message for alert dialog
                                    builder.setMessage(contentType);

                                    //performing positive action
                                    builder.setPositiveButton("OK", (DialogInterface.OnClickListener) (dialogInterface, which) -> {
                                        // Close the dialog
                                        dialogInterface.cancel();
                                    });

                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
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
                public void onFailure(@NonNull Call<QuestionResponse> call, @NonNull Throwable t) {
                    // A transport failure shows the offline layout.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Called by QuestionAdapter when a question row is tapped. The id-0 entry opens
     * QnaFormActivity with the current stock, even when none is chosen. Any other question first
     * disables the history button and stock label, then either shows the warning overlay when no
     * stock is set or opens one of two question screens.
     */
    @Override
    public void recyclerViewModalQuestion(View v, Integer id, String question, Boolean userHasStock) {
        // id is an Integer compared with 0 by unboxing.
        if(id == 0) {
            // Re-enables the controls that an earlier question tap may have disabled.
            toolbarHistory.setEnabled(true);
            txtSaham.setEnabled(true);
            Intent intent = new Intent(getContext(), QnaFormActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("name", name);
            startActivity(intent);
        } else {
            // Disabled before the stock check, so they stay disabled while the warning is up and
            // also after a question screen opens, until OK on the warning or a tap on the id-0
            // entry re-enables them.
            toolbarHistory.setEnabled(false);
            txtSaham.setEnabled(false);
            // A missing stock, in either the label or code, shows the warning and stops here; no
            // activity is started.
            if(txtSaham.getText().toString().equals("") || code.equals("")) {
                // The warning covers the list and the listener gets (true, false); the touch
                // interceptors then block the lists until OK is tapped.
                layoutPeringatan.setVisibility(View.VISIBLE);
                layoutDetailListener.LayoutDetailListener(true, false);
                return;
            }

            // When userHasStock is true, QuestionSudahPunyaSahamActivity opens; when false,
            // QuestionBelumPunyaSahamActivity opens. Both receive code, name and the tapped question.
            if(userHasStock) {
                Intent intent = new Intent(getContext(), QuestionSudahPunyaSahamActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("name", name);
                intent.putExtra("question", question);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), QuestionBelumPunyaSahamActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("name", name);
                intent.putExtra("question", question);
                startActivity(intent);
            }
        }
    }
}
