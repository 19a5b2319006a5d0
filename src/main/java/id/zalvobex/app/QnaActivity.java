/*
 * Shows a horizontal category strip above either a paged Q&A list or a paged question list,
 * fetched through Retrofit with the BaseApiFreemium client when the stored membership status is
 * "false" and the BaseApi client otherwise. addDataCategory runs first and, from position_active,
 * starts addDataQna, addDataQnaAll or, for the category named "My Questions", addDataQuestion.
 * These page loaders share one set of paging counters: callers reset them before page 1, and
 * scroll listeners advance them near a list's end. Search text, filter, date range and the chosen
 * stock code are held in fields and used when reloading.
 */
package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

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
 * Receives category-chip taps through recyclerViewListClicked, passed to CategoryAdapter as a
 * method reference, and question-row taps through recyclerViewModalQuestion, passed to
 * QuestionAdapter. Retrofit delivers enqueue callbacks on the Android main thread, so taps and
 * network responses read and write the same view and paging fields from one thread without
 * locking.
 */
public class QnaActivity extends BaseActivity implements RecyclerViewClickListener, RecyclerViewModalQuestionListener {

    private static final String TAG = "QnaActivity";

    /**
     * Used only in onCreate, to log the q_n_a_view event and set the analytics user id.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    private ProgressBar progressBar;
    /**
     * toolbar carries search and filter for the Q&A lists, while toolbarQuestion carries the
     * history button for the question list. Each view switch in this class shows one toolbar and
     * hides the other, together with recyclerViewQna and layoutQuestion.
     */
    private ImageView toolbarSearch, imgCloseSearch, toolbarHistory, toolbarFilter, toolbarBackArrow, toolbarBackArrowQuestion;
    private Toolbar toolbar, toolbarQuestion;
    private TextView toolbarTitle, toolbarTitleQuestion;
    private EditText toolbarInputSearch;
    private LinearLayout layoutSearch, layoutBackArrow, layoutBackArrowQuestion;
    /**
     * txtSaham shows the chosen stock code and opens SahamActivity on tap.
     * recyclerViewModalQuestion disables it while a question flow is pending.
     */
    private TextView txtSaham, txtContentUpgrade;

    // qna
    private LinearLayout layoutQna, layoutContentUpgrade, btnRetry;
    private CardView btnConfirmContentUpgrade;
    /**
     * recyclerViewQna holds a QnaFaqAdapter after addDataQna or addDataQnaAll, and a QnaAdapter
     * after addDataContactUs. recyclerViewCategory gets a new horizontal layout manager and
     * adapter on each successful category load.
     */
    private RecyclerView recyclerViewQna, recyclerViewCategory;
    /**
     * Shown by every onFailure callback, which covers network and conversion failures. The retry
     * button and pull-to-refresh hide it again.
     */
    private LinearLayout layoutOffline;
    /**
     * The adapters are created on page-1 responses and kept for later pages. Later pages only
     * append to the backing list and call notifyDataSetChanged on the stored adapter, so any page
     * after the first depends on the adapter made for page 1.
     */
    private QnaFaqAdapter mAdapterQnaFaq;
    private QnaAdapter mAdapterQna;
    private CategoryAdapter mAdapterCategory;
    /**
     * A chip's position is its index in this list. position_active and the position passed to
     * recyclerViewListClicked both index it, so it must be filled before either is used.
     */
    private final ArrayList<Category> categoryArrayList = new ArrayList<>();
    /**
     * These final lists are cleared and refilled in place, so an adapter built over one keeps
     * seeing later pages appended to the same instance.
     */
    private final ArrayList<QnaFaq> qnaFaqArrayList = new ArrayList<>();
    /**
     * After addDataContactUs loads page 1, the first entry is a fixed Qna with id 0, placed ahead
     * of the server rows.
     */
    private final ArrayList<Qna> qnaArrayList = new ArrayList<>();
    /**
     * SharedPreferences key. Each page loader writes "1" under it, and onCreate reads it to decide
     * whether to honour the intent's code extra.
     */
    private final String positionRefreshQna = "positionRefreshQna";

    /**
     * Paging state shared by every page loader. last_page is the total page count and current_page
     * the page number from the latest successful response; next_page is the page the scroll
     * listeners want next. Each reload resets all three to 0, so nothing from the previous list
     * carries over.
     */
    private Integer last_page = 0 , current_page = 0, next_page = 0;
    /**
     * Set once the last page has been requested or received. While it is true, both scroll
     * listeners stop asking for more pages. It is set back to false wherever the counters are
     * reset.
     */
    private Boolean stop_call_next_page = false;
    /**
     * Index of the selected category in categoryArrayList, first read from the intent extra
     * (default 0). 0 means the first chip. -1 is set after a stock is picked; the next successful
     * category load replaces it with the index of the category named "My Questions".
     */
    private Integer position_active;
    /**
     * Highest page already requested, used to fire each page only once while scrolling. Example:
     * current_page 1 gives next_page 2, which exceeds last_call_page 1, so last_call_page becomes
     * 2 and page 2 is requested. Further scroll events compute 2 again and do nothing until the
     * response moves current_page to 2.
     */
    private Integer last_call_page = 1;
    /**
     * True after addDataContactUs and false after addDataQna or addDataQnaAll. While it is true,
     * reloads from search, scrolling and the Enter key switch to the question view instead of
     * reloading the Q&A list.
     */
    private Boolean position_qna = false;
    /**
     * Whether the search field is open. The Enter key searches only while this is true, and
     * category taps keep layoutSearch visible only while it is true.
     */
    private Boolean search_page = false;
    /**
     * Search text used for the last Q&A request. The Q&A scroll listener restarts at page 1 when
     * the field's current text differs from it.
     */
    private String keywordLast = "";
    /**
     * Selected stock code, "" when none is chosen. It is shown in txtSaham, sent to
     * QuestionHistoryActivity and the question screens, and picks the row colour in
     * addDataQuestion. An empty value makes a question tap show layoutPeringatan instead of
     * opening a screen.
     */
    private String code = "";
    /**
     * Name returned with the code by SahamActivity and forwarded with it to the question screens.
     * It is cleared when a Q&A category is tapped.
     */
    private String name = "";

    /**
     * Returns "0" until some page loader has written "1". Nothing in this class writes any other
     * value, so after the first load the value stays "1".
     */
    private String getPositionRefreshQna(Context context) {
        return getSharedPreferences(context).getString(positionRefreshQna, "0");
    }

    // contact us
    private RecyclerView recyclerViewQuestion;
    /**
     * Container for recyclerViewQuestion, shown instead of recyclerViewQna while the "My
     * Questions" category is active.
     */
    private LinearLayout layoutQuestion;
    private QuestionAdapter mAdapterQuestion;
    /**
     * After a page-1 or "Out of range" load, the last entry is a placeholder Question with id 0.
     * Later pages are inserted before that entry so it stays last.
     */
    private ArrayList<Question> questionArrayList = new ArrayList<>();

    /**
     * Warning overlay shown when a question is tapped without a stock code. While it is visible,
     * the three RecyclerViews swallow touches, txtSaham and the history button stay disabled, and
     * Back only closes it.
     */
    private LinearLayout layoutPeringatan;
    /**
     * OK button of layoutPeringatan; its listener is set in onCreate.
     */
    private CardView btnOkPeringatan;

    /**
     * Defaults for the UPGRADE_FREE_* and SUPPORT_* message and number strings, kept
     * percent-encoded. The Remote Config callback in onCreate overwrites all four once a fetch
     * succeeds; a failed fetch leaves these literals in place.
     */
    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20EMtrade.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    private String UPGRADE_FREE_WHATSAPP_NO = "620000000001";
    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20EMtrade...%20:)";
    private String SUPPORT_WHATSAPP_NO = "620000000002";

    /**
     * Binds the views, starts the Remote Config fetch, reads the stock code and category index
     * from the launching intent, and queues addDataCategory, then attaches the click, key and
     * scroll listeners. Attaching listeners after queuing the request works because Retrofit posts
     * its response to the main thread, where it cannot run until onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qna);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // A status of "false" is logged as freemium. Any other value, including an unexpected one,
        // is logged as premium.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            bundle.putString("user_membership", "freemium");
        } else {
            bundle.putString("user_membership", "premium");
        }
        // The same user id is attached to the event and set as the analytics user id just below.
        bundle.putString("user_id", getUserId(getApplicationContext()));
        // Logged each time this activity is created, not only on the first visit.
        mFirebaseAnalytics.logEvent("q_n_a_view", bundle);
        mFirebaseAnalytics.setUserId(getUserId(getApplicationContext()));

        // Every view used by the listeners below is looked up here, before any listener or network
        // callback can touch it.
        progressBar = findViewById(R.id.progress_bar);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarSearch = findViewById(R.id.toolbar_search);
        toolbarInputSearch = findViewById(R.id.toolbar_input_search);
        toolbarFilter = findViewById(R.id.toolbar_filter);
        layoutSearch = findViewById(R.id.layout_input_search);
        imgCloseSearch = findViewById(R.id.img_close_search);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        toolbarBackArrowQuestion = findViewById(R.id.toolbar_back_arrow_question);
        layoutBackArrowQuestion = findViewById(R.id.layout_back_arrow_question);
        layoutQna = findViewById(R.id.layout_qna);
        layoutContentUpgrade = findViewById(R.id.layout_content_upgrade);
        txtContentUpgrade = findViewById(R.id.txt_content_upgrade);
        btnConfirmContentUpgrade = findViewById(R.id.btn_confirm_content_upgrade);
        recyclerViewQna = findViewById(R.id.rv_qna);
        recyclerViewCategory = findViewById(R.id.rv_category);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        toolbarQuestion = findViewById(R.id.toolbar_question);
        toolbarTitleQuestion = findViewById(R.id.toolbar_title_question);
        toolbarHistory = findViewById(R.id.toolbar_history);
        layoutQuestion = findViewById(R.id.layout_question);
        txtSaham = findViewById(R.id.txt_saham);
        recyclerViewQuestion = findViewById(R.id.rv_question);
        layoutPeringatan = findViewById(R.id.layout_peringatan);
        btnOkPeringatan = findViewById(R.id.btn_ok_peringatan);

        // Both toolbars get the same title, so switching between the Q&A and question views leaves
        // the title unchanged.
        toolbarTitle.setText(getResources().getString(R.string.navigation_qna));
        toolbarTitleQuestion.setText(getResources().getString(R.string.navigation_qna));

        // get remote config
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a 3600-second minimum interval, fetchAndActivate reuses cached values instead of
        // contacting the server when the last fetch was less than an hour ago.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // This call is asynchronous, and until it completes the field defaults are in effect. The
        // listener is tied to this activity, so the Tasks API drops it when the activity stops.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // true when newly fetched values were activated, false when the active
                            // values were already current. The four fields are re-read in both
                            // cases.
                            boolean updated = task.getResult();
                            Log.d(TAG, "Config params updated: " + updated);

                            // Each read happens after activation, so it reflects the newly active
                            // configuration rather than the previous one.
                            UPGRADE_FREE_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_MESSAGE");
                            UPGRADE_FREE_WHATSAPP_NO = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_NO");
                            SUPPORT_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_MESSAGE");
                            SUPPORT_WHATSAPP_NO = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_NO");
                            Log.i(TAG, "UPGRADE_FREE_WHATSAPP_MESSAGE: " + UPGRADE_FREE_WHATSAPP_MESSAGE);
                            Log.i(TAG, "UPGRADE_FREE_WHATSAPP_NO: " + UPGRADE_FREE_WHATSAPP_NO);
                            Log.i(TAG, "SUPPORT_WHATSAPP_MESSAGE: " + SUPPORT_WHATSAPP_MESSAGE);
                            Log.i(TAG, "SUPPORT_WHATSAPP_NO: " + SUPPORT_WHATSAPP_NO);

                        } else {
                            // On failure, the four strings keep whatever values they already held.
                            Log.d(TAG, "Config params updated: Fetch failed");
                        }
                    }
                });

        // Each of the four back controls starts a fresh MainActivity and finishes this one instead
        // of popping the back stack. onBackPressed does the same once the warning overlay is
        // closed.
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The question toolbar has its own back controls with the same effect, because toolbar is
        // hidden while toolbarQuestion shows.
        layoutBackArrowQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        toolbarBackArrowQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        Log.i(TAG, "getPositionRefreshQna: " + getPositionRefreshQna(getApplicationContext()));
        // Once a page loader has stored "1", the intent's code extra is ignored and the label
        // cleared, so a preset stock from the intent applies only while the preference is not "1".
        // The category index comes from the intent in both branches. Example: with the preference
        // still "0" and a code extra present, txtSaham shows that code.
        if (getPositionRefreshQna(getApplicationContext()).equals("1")) {
            position_active = getIntent().getIntExtra("position_active_qna", 0);
            code = "";
            txtSaham.setText("");
        } else {
            position_active = getIntent().getIntExtra("position_active_qna", 0);
            code = getIntent().getStringExtra("code");
            // getStringExtra returns null when the extra is missing. Both null and "" end up as
            // "", so later code.equals calls do not meet null.
            if (code != null && !code.equals("")) {
                txtSaham.setText(code);
            } else {
                code = "";
            }
        }

        // Loads the categories. Its response then resolves position_active and loads the matching
        // list.
        addDataCategory();

        // Returning true from onInterceptTouchEvent hands every gesture to this listener, so taps
        // and scrolls on the strip do nothing while layoutPeringatan is visible. The same guard is
        // set on the other two lists below.
        recyclerViewCategory.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return layoutPeringatan.getVisibility() == View.VISIBLE;
            }
        });

        recyclerViewQna.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return layoutPeringatan.getVisibility() == View.VISIBLE;
            }
        });

        recyclerViewQuestion.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return layoutPeringatan.getVisibility() == View.VISIBLE;
            }
        });

        // Runs a search only when Enter is pressed with the search field open. The paging reset
        // and keyboard hiding come before the request, so page 1 replaces the list.
        toolbarInputSearch.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter acts here; every other key event, including
                // Enter's key-up, falls through to return false.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    if (search_page) {
                        // Recording the submitted text keeps the Q&A scroll listener from seeing a
                        // changed keyword and restarting the same search.
                        keywordLast = toolbarInputSearch.getText().toString();
                        // next data
                        last_page = 0;
                        // With last_call_page back at 1 and the counters at 0, the scroll listener
                        // can ask for page 2 once page 1 has arrived and set current_page to 1.
                        current_page = 0;
                        next_page = 0;
                        stop_call_next_page = false;
                        last_call_page = 1;
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().
                                getDecorView().getRootView().getWindowToken(), 0);
                        // Chip 0 is the freemium user's first category, loaded by its parent id,
                        // or the premium "All" entry, loaded through addDataQnaAll with parent 0.
                        if (position_active == 0) {
                            toolbar.setVisibility(View.VISIBLE);
                            toolbarQuestion.setVisibility(View.GONE);
                            recyclerViewQna.setVisibility(View.VISIBLE);
                            layoutQuestion.setVisibility(View.GONE);
                            if (getStatusMembership(getApplicationContext()).equals("false")) {
                                addDataQna(1, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                            } else {
                                addDataQnaAll(1, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                            }
                        } else if (position_qna) {
                            toolbar.setVisibility(View.GONE);
                            toolbarQuestion.setVisibility(View.VISIBLE);
                            recyclerViewQna.setVisibility(View.GONE);
                            layoutQuestion.setVisibility(View.VISIBLE);

                            // The question view has no search bar, so the field is emptied and
                            // closed and search_page is reset before loading.
                            toolbarInputSearch.setVisibility(View.GONE);
                            toolbarInputSearch.setText("");
                            keywordLast = "";
                            search_page = false;
                            layoutSearch.setVisibility(View.GONE);

                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().
                                    getDecorView().getRootView().getWindowToken(), 0);
                            // Page 1 of the question list; the paging counters were reset above.
                            addDataQuestion(1);
                        } else {
                            // Any other chip searches within that category, using its parent id.
                            toolbar.setVisibility(View.VISIBLE);
                            toolbarQuestion.setVisibility(View.GONE);
                            recyclerViewQna.setVisibility(View.VISIBLE);
                            layoutQuestion.setVisibility(View.GONE);

                            addDataQna(1, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                        }
                    }
                    // Enter is consumed whether or not a search ran, so the key event is not
                    // passed on to the field's own key handling.
                    return true;
                }
                return false;
            }
        });

        txtSaham.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SahamActivity.class);
                // Request code 2. onActivityResult reads the picked code and name when
                // SahamActivity returns result code 2.
                startActivityForResult(intent, 2);
            }
        });

        btnOkPeringatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the overlay here loads nothing; the question list stays as it was.
                layoutPeringatan.setVisibility(View.GONE);
                toolbarHistory.setEnabled(true);
                txtSaham.setEnabled(true);
            }
        });

        // Toggles the search bar. Opening only shows an empty field with the keyboard. Closing
        // clears the text and reloads page 1 of the current view with no search term, so the list
        // returns to its unsearched state.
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
                // The icon is coloured while search is open and plain while it is closed.
                if (search_page) {
                    toolbarSearch.setImageResource(R.drawable.ic_search_color);
                    toolbarInputSearch.requestFocus();
                    // requestFocus returns false if the field cannot take focus, in which case the
                    // keyboard is not forced open.
                    if (toolbarInputSearch.requestFocus()) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                } else {
                    // Paging is reset only on this closing path, because it is the only one of the
                    // two that reloads.
                    toolbarSearch.setImageResource(R.drawable.v3_search);
                    // next data
                    last_page = 0;
                    current_page = 0;
                    next_page = 0;
                    stop_call_next_page = false;
                    last_call_page = 1;
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().
                            getDecorView().getRootView().getWindowToken(), 0);
                    // Same three-way choice as the Enter handler, but the text passed is the ""
                    // just set, so the request carries no search term.
                    if (position_active == 0) {
                        toolbar.setVisibility(View.VISIBLE);
                        toolbarQuestion.setVisibility(View.GONE);
                        recyclerViewQna.setVisibility(View.VISIBLE);
                        layoutQuestion.setVisibility(View.GONE);
                        if (getStatusMembership(getApplicationContext()).equals("false")) {
                            addDataQna(1, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                        } else {
                            addDataQnaAll(1, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                        }
                    } else if (position_qna) {
                        // Question view: search is closed and the questions reload from page 1, as
                        // in the Enter handler.
                        toolbar.setVisibility(View.GONE);
                        toolbarQuestion.setVisibility(View.VISIBLE);
                        recyclerViewQna.setVisibility(View.GONE);
                        layoutQuestion.setVisibility(View.VISIBLE);

                        toolbarInputSearch.setVisibility(View.GONE);
                        toolbarInputSearch.setText("");
                        keywordLast = "";
                        search_page = false;
                        layoutSearch.setVisibility(View.GONE);

                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().
                                getDecorView().getRootView().getWindowToken(), 0);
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

        // Clears the text and keeps the field open with the keyboard. No request is made, so the
        // list keeps its last results until Enter or closing search reloads it. keywordLast is
        // cleared too, so the scroll listener also sees no keyword change.
        imgCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarInputSearch.setText("");
                keywordLast = "";
                toolbarInputSearch.requestFocus();
                if (toolbarInputSearch.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        toolbarHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), QuestionHistoryActivity.class);

                // code may be "" when no stock has been chosen.
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the offline panel, resets paging and reloads the categories, which in turn
                // reloads the list for position_active.
                layoutOffline.setVisibility(View.GONE);
                // next data
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;

                addDataCategory();
            }
        });

        toolbarFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                // The current filter and tanggal are sent so FilterActivity can start from them.
                // Its result arrives in onActivityResult under request code 1 with result code 1.
                intent.putExtra("filter", filter);
                intent.putExtra("tanggal", tanggal);
                startActivityForResult(intent, 1);
            }
        });

        SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        // Pull-to-refresh closes search and clears its text, resets paging and reloads the
        // categories. The filter, date range and stock code are kept.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The offline panel is hidden first so it does not cover a successful reload.
                layoutOffline.setVisibility(View.GONE);
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;

                // Search is closed as part of the refresh, so the reload uses an empty search
                // term.
                keywordLast = "";
                search_page = false;
                toolbarInputSearch.setText("");
                toolbarInputSearch.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.GONE);
                // search_page was set false just above, so this always picks the plain icon.
                if (search_page) {
                    toolbarSearch.setImageResource(R.drawable.ic_search_color);
                } else {
                    toolbarSearch.setImageResource(R.drawable.v3_search);
                }
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().
                        getDecorView().getRootView().getWindowToken(), 0);

                // Categories reload first, and their response then reloads the list.
                addDataCategory();
                // The swipe spinner stops at once; progressBar, shown by addDataCategory, covers
                // the actual wait.
                pullToRefresh.setRefreshing(false);
            }
        });

        // Requests the next page of questions when the user scrolls within three rows of the end.
        // Unlike the Q&A listener, it does not watch the search text.
        recyclerViewQuestion.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // addDataQuestion and onActivityResult install a LinearLayoutManager on this list,
                // which the cast expects.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // The item count comes from the adapter, so it includes the placeholder row.
                int totalItemCount = layoutManager.getItemCount();
                // Adding 1 turns the last visible index into a count. Example: 20 items with index
                // 16 as the last visible gives 17, and 20 - 17 = 3 meets the threshold below.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 1;

                Log.i(TAG, "totalItemCount: " + totalItemCount);
                Log.i(TAG, "lastVisible: " + lastVisibleItem);

                // Threshold: three or fewer items left beyond the last visible one. onScrolled
                // fires repeatedly while the user is near the end, which is why the checks below
                // guard against repeat requests.
                if (totalItemCount - lastVisibleItem <= 3) {
                    // Checked first, so nothing is requested once the last page was reached.
                    if (!stop_call_next_page) {
                        // next_page is derived from the last page received, not the last page
                        // requested.
                        next_page = current_page + 1;
                        if (next_page > last_call_page) {
                            // Incremented before the request, so the next scroll event at the same
                            // position does not ask again.
                            last_call_page = last_call_page + 1;
                            addDataQuestion(next_page);
                        }
                    }
                }

            }
        });

        // Same near-end trigger for the Q&A list. This listener also restarts paging when the
        // search text has changed, then routes the request to the loader for the current view.
        recyclerViewQna.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 1;

                Log.i(TAG, "totalItemCount: " + totalItemCount);
                Log.i(TAG, "lastVisible: " + lastVisibleItem);

                // Same three-row threshold as the question listener.
                if (totalItemCount - lastVisibleItem <= 3) {
                    if (!stop_call_next_page) {
                        // Computed before the keyword check below, which may override it with 1.
                        next_page = current_page + 1;
                        // If the search text changed since the last paged request, paging restarts
                        // so page 1 is loaded with the new text and replaces the list.
                        if (!keywordLast.equals(toolbarInputSearch.getText().toString())) {
                            last_page = 0;
                            current_page = 0;
                            next_page = 1;
                            last_call_page = 0;
                        }
                        // After a keyword change this test is 1 > 0, so page 1 is requested and
                        // replaces the list.
                        if (next_page > last_call_page) {
                            // Bumped before routing, so repeated scroll events at the same spot
                            // are ignored.
                            last_call_page = last_call_page + 1;
                            // Recording the text here keeps the next scroll event from restarting
                            // paging again.
                            keywordLast = toolbarInputSearch.getText().toString();
                            // Same routing as the Enter handler, but for next_page instead of page
                            // 1.
                            if (position_active == 0) {
                                toolbar.setVisibility(View.VISIBLE);
                                toolbarQuestion.setVisibility(View.GONE);
                                recyclerViewQna.setVisibility(View.VISIBLE);
                                layoutQuestion.setVisibility(View.GONE);
                                // Chip 0 continues the default list for the membership type.
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    addDataQna(next_page, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                } else {
                                    addDataQnaAll(next_page, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                                }
                            } else if (position_qna) {
                                toolbar.setVisibility(View.GONE);
                                toolbarQuestion.setVisibility(View.VISIBLE);
                                recyclerViewQna.setVisibility(View.GONE);
                                layoutQuestion.setVisibility(View.VISIBLE);

                                toolbarInputSearch.setVisibility(View.GONE);
                                toolbarInputSearch.setText("");
                                keywordLast = "";
                                search_page = false;
                                layoutSearch.setVisibility(View.GONE);

                                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().
                                        getDecorView().getRootView().getWindowToken(), 0);
                                // In the question branch, the next page is requested from
                                // addDataQuestion.
                                addDataQuestion(next_page);
                            } else {
                                toolbar.setVisibility(View.VISIBLE);
                                toolbarQuestion.setVisibility(View.GONE);
                                recyclerViewQna.setVisibility(View.VISIBLE);
                                layoutQuestion.setVisibility(View.GONE);

                                // Other chips page through their own category by parent id.
                                addDataQna(next_page, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                            }
                        }
                    }
                }

            }
        });

    }

    /**
     * When the user returns to the screen with the search field focused, the keyboard is forced
     * back open.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (toolbarInputSearch.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput with SHOW_FORCED flips the keyboard state; here it is called only
            // when the field has focus.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Fetches the "faq" category list, rebuilds the chip strip, then starts the list load for
     * position_active. Chip 0 loads through addDataQna or addDataQnaAll, the category named "My
     * Questions" through addDataQuestion, and any other chip through addDataQna. It does not reset
     * the paging counters, so callers reset them first where needed.
     */
    private void addDataCategory() {
        progressBar.setVisibility(View.VISIBLE);
        CategoryInterface categoryInterface;
        // Freemium users get the BaseApiFreemium client and everyone else gets BaseApi; the page
        // loaders choose the same way.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            categoryInterface = BaseApiFreemium.getClient(getApplicationContext()).create(CategoryInterface.class);
        } else {
            categoryInterface = BaseApi.getClient(getApplicationContext()).create(CategoryInterface.class);
        }
        Call<CategoryResponse> categoryResponseCall;
        // Sends the type argument "faq", the stored access token and the two JSON content headers.
        categoryResponseCall = categoryInterface
                .getCategoryData("faq",
                        getAccessToken(getApplicationContext()),
                        "application/json",
                        "application/json");
        categoryResponseCall.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // Only 200 counts as success. Any other code goes to the error parsing below,
                // where the message is read from errorBody.
                if (response.code() == 200) {
                    // The list is emptied before refilling, so a reload does not duplicate chips.
                    if (categoryArrayList.size() > 0) {
                        categoryArrayList.clear();
                    }
                    // get response data
                    Log.i(TAG, "onResponse: " + response.body().getData());
                    // Freemium inserts each category at index 0, which reverses the server order:
                    // [A, B, C] becomes [C, B, A], so chip 0 is the last one sent. No "All" entry
                    // is added on this path.
                    if (getStatusMembership(getApplicationContext()).equals("false")) {
                        if (!response.body().getData().isEmpty()) {
                            for (Category category : response.body().getData()) {
                                categoryArrayList.add(0, category);
                            }
                        }
                    } else {
                        // Premium users get a synthetic "All" chip with id 0 first, followed by
                        // the server categories in their original order.
                        categoryArrayList.add(new Category(0,"All"));
                        if (!response.body().getData().isEmpty()) {
                            categoryArrayList.addAll(response.body().getData());
                        }
                    }

                    // -1 means a stock was just picked. The scan sets position_active to the index
                    // of a category named "My Questions" and leaves it -1 if none matches.
                    if (position_active == -1) {
                        int indexCounter = 0;
                        for (Category category : categoryArrayList) {
                            if (category.getName().equals("My Questions")) {
                                // There is no break, so when several categories match, the last
                                // one wins.
                                position_active = indexCounter;
                            }
                            indexCounter++;
                        }
                    }

                    // A new adapter is built on each load with position_active and this activity's
                    // click handler. The layout manager is replaced too, so the strip's scroll
                    // position is lost.
                    mAdapterCategory = new CategoryAdapter(position_active,
                            getApplicationContext(),
                            categoryArrayList,
                            QnaActivity.this::recyclerViewListClicked);
                    LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewCategory.setLayoutManager(categoryLayoutManager);
                    // Nested scrolling is off, so the horizontal strip does not pass its scrolls
                    // to an enclosing scrolling parent.
                    recyclerViewCategory.setNestedScrollingEnabled(false);
                    recyclerViewCategory.setAdapter(mAdapterCategory);
                    Log.i(TAG, "Success" + categoryArrayList);
                    Log.i(TAG, "position_active: " + position_active);

                    // Chip 0 loads the default list for the membership type.
                    if (position_active == 0) {
                        layoutQna.setVisibility(View.VISIBLE);
                        layoutContentUpgrade.setVisibility(View.GONE);
                        toolbar.setVisibility(View.VISIBLE);
                        toolbarQuestion.setVisibility(View.GONE);
                        recyclerViewQna.setVisibility(View.VISIBLE);
                        layoutQuestion.setVisibility(View.GONE);
                        // For freemium, chip 0 is a real category loaded by its parent id; for
                        // premium it is "All" and goes through addDataQnaAll.
                        if (getStatusMembership(getApplicationContext()).equals("false")) {
                            addDataQna(1, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                        } else {
                            addDataQnaAll(1, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                        }
                    } else {
                        // The question view is chosen by category name, not id, and search is
                        // closed because that view has no search bar.
                        if (categoryArrayList.get(position_active).getName().equals("My Questions")) {
                            layoutQna.setVisibility(View.VISIBLE);
                            layoutContentUpgrade.setVisibility(View.GONE);
                            Log.i("QnaActivity", "onResponse: " + "contact_us");
                            toolbar.setVisibility(View.GONE);
                            toolbarQuestion.setVisibility(View.VISIBLE);
                            recyclerViewQna.setVisibility(View.GONE);
                            layoutQuestion.setVisibility(View.VISIBLE);

                            toolbarInputSearch.setVisibility(View.GONE);
                            toolbarInputSearch.setText("");
                            keywordLast = "";
                            search_page = false;
                            layoutSearch.setVisibility(View.GONE);

                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().
                                    getDecorView().getRootView().getWindowToken(), 0);
                            // Questions load from page 1. The counters were reset by the caller,
                            // or still hold their initial values on the first load.
                            addDataQuestion(1);
                        } else {
                            layoutQna.setVisibility(View.VISIBLE);
                            layoutContentUpgrade.setVisibility(View.GONE);
                            toolbar.setVisibility(View.VISIBLE);
                            toolbarQuestion.setVisibility(View.GONE);
                            recyclerViewQna.setVisibility(View.VISIBLE);
                            layoutQuestion.setVisibility(View.GONE);

                            // Any other chip loads its category's list by parent id.
                            addDataQna(1, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                        }
                    }

                    progressBar.setVisibility(View.GONE);
                } else {
                    // On a non-200 response, progress ends before any dialog is shown.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The error body is read once into a string and parsed as JSON. A body
                        // that is not JSON throws JSONException, which is only logged below.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        // getString throws JSONException when "message" is absent, which skips
                        // every branch below.
                        String message = jsonObject.getString("message");
                        // Branches on the server message. The "Not Allowed" prefix, the
                        // authorization-server denial prefix and the exact "crypto/rsa:
                        // verification error" text all lead to the same logout dialog. An expired
                        // membership sends freemium users to ContentUpgradeActivity. "Out of
                        // range" resets the strip, and anything else is shown as received.
                        if (message.startsWith("Not Allowed")) {
                            // isFinishing is checked so no dialog is attached to an activity that
                            // is already closing.
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On OK, the session keys are removed, the activity
                                        // finishes, unsubscribeAll runs and LoginActivity starts.
                                        SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        // Passing null to putString is equivalent to removing that
                                        // key, so these entries are deleted rather than stored.
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        // apply updates the in-memory preferences at once and
                                        // writes to disk asynchronously.
                                        editor.apply();

                                        // finish only schedules the close, so the rest of this
                                        // handler still runs and starts LoginActivity.
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                alert.show();
                            }
                        } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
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
                                alert.show();
                            }
                        } else if (message.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                // The membership status stored on the device decides the path, not
                                // anything in the error body.
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    // This activity finishes once the upgrade screen has been
                                    // started.
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // Premium users see the server message itself, and OK removes
                                    // the session as in the other logout cases.
                                    AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                    alert.setMessage(message);
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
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
                                    alert.show();
                                }
                            }
                        } else if (message.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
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
                                alert.show();
                            }
                        } else if (message.equals("Out of range")) {
                            if (!isFinishing()) {
                                // The strip is emptied before "All" is added, so only that one
                                // chip remains.
                                if (categoryArrayList.size() > 0) {
                                    categoryArrayList.clear();
                                }

                                // error responses carry no body
                                if (response.body() != null) {
                                    Log.i(TAG, "onResponse: " + response.body().getData());
                                }
                                categoryArrayList.add(new Category(0,"All"));

                                // The strip is rebuilt around the single chip with the current
                                // position_active.
                                mAdapterCategory = new CategoryAdapter(position_active,
                                        getApplicationContext(),
                                        categoryArrayList,
                                        QnaActivity.this::recyclerViewListClicked);
                                LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                                recyclerViewCategory.setLayoutManager(categoryLayoutManager);
                                recyclerViewCategory.setNestedScrollingEnabled(false);
                                recyclerViewCategory.setAdapter(mAdapterCategory);
                            }
                        } else {
                            // Unrecognised messages are shown with an OK button that only
                            // dismisses the dialog.
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                // The server's message text is displayed as received.
                                alert.setMessage(message);
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // cancel only closes the dialog; the screen stays as the
                                        // error left it.
                                        dialog.cancel();
                                    }
                                });
                                alert.show();
                            }
                        }
                    } catch (IOException e) {
                        // Read and parse failures are only logged. progressBar is already hidden
                        // and no message is shown.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable err) {
                // onFailure covers network errors and response conversion failures. The offline
                // panel offers retry, which calls addDataCategory again.
                progressBar.setVisibility(View.GONE);
                // The panel stays up until retry or pull-to-refresh hides it.
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * Repeats the category request and strip rebuild of addDataCategory, including resolving
     * position_active -1 to "My Questions". It starts no list load and leaves the layout
     * visibility alone, so the list below keeps what it already shows. Error handling matches
     * addDataCategory.
     */
    private void addDataCategoryResume() {
        progressBar.setVisibility(View.VISIBLE);
        CategoryInterface categoryInterface;
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            categoryInterface = BaseApiFreemium.getClient(getApplicationContext()).create(CategoryInterface.class);
        } else {
            categoryInterface = BaseApi.getClient(getApplicationContext()).create(CategoryInterface.class);
        }
        Call<CategoryResponse> categoryResponseCall;
        categoryResponseCall = categoryInterface
                .getCategoryData("faq",
                        getAccessToken(getApplicationContext()),
                        "application/json",
                        "application/json");
        categoryResponseCall.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // Same success test as addDataCategory.
                if (response.code() == 200) {
                    if (categoryArrayList.size() > 0) {
                        categoryArrayList.clear();
                    }
                    // get response data
                    Log.i(TAG, "onResponse: " + response.body().getData());
                    // Same ordering as addDataCategory: reversed for freemium, "All" first for
                    // premium.
                    if (getStatusMembership(getApplicationContext()).equals("false")) {
                        if (!response.body().getData().isEmpty()) {
                            for (Category category : response.body().getData()) {
                                categoryArrayList.add(0, category);
                            }
                        }
                    } else {
                        categoryArrayList.add(new Category(0,"All"));
                        if (!response.body().getData().isEmpty()) {
                            categoryArrayList.addAll(response.body().getData());
                        }
                    }
                    Log.i(TAG, "position_activeResume : " + position_active);
                    // Resolved here too, so a later chip tap or reload sees the real index.
                    if (position_active == -1) {
                        int indexCounter = 0;
                        for (Category category : categoryArrayList) {
                            if (category.getName().equals("My Questions")) {
                                position_active = indexCounter;
                            }
                            indexCounter++;
                        }
                    }

                    mAdapterCategory = new CategoryAdapter(position_active,
                            getApplicationContext(),
                            categoryArrayList,
                            QnaActivity.this::recyclerViewListClicked);
                    LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewCategory.setLayoutManager(categoryLayoutManager);
                    recyclerViewCategory.setNestedScrollingEnabled(false);
                    recyclerViewCategory.setAdapter(mAdapterCategory);
                    // No list load is queued, so hiding the progress bar here ends the spinner for
                    // this request.
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String message = jsonObject.getString("message");
                        // Error messages are handled exactly as in addDataCategory.
                        if (message.startsWith("Not Allowed")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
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
                                alert.show();
                            }
                        } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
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
                                alert.show();
                            }
                        } else if (message.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                    alert.setMessage(message);
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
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
                                    alert.show();
                                }
                            }
                        } else if (message.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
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
                                alert.show();
                            }
                        } else if (message.equals("Out of range")) {
                            // As in addDataCategory, the strip falls back to a single "All" chip.
                            if (!isFinishing()) {
                                if (categoryArrayList.size() > 0) {
                                    categoryArrayList.clear();
                                }

                                // error responses carry no body
                                if (response.body() != null) {
                                    Log.i(TAG, "onResponse: " + response.body().getData());
                                }
                                categoryArrayList.add(new Category(0,"All"));

                                mAdapterCategory = new CategoryAdapter(position_active,
                                        getApplicationContext(),
                                        categoryArrayList,
                                        QnaActivity.this::recyclerViewListClicked);
                                LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                                recyclerViewCategory.setLayoutManager(categoryLayoutManager);
                                recyclerViewCategory.setNestedScrollingEnabled(false);
                                recyclerViewCategory.setAdapter(mAdapterCategory);
                            }
                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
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
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable err) {
                progressBar.setVisibility(View.GONE);
                // Same offline panel as the failure path of addDataCategory.
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * Loads one page of a category's Q&A list by parent id, choosing among eight endpoint variants
     * by which of filter, date_start and date_end are non-empty. Page 1 replaces the list and
     * installs a new QnaFaqAdapter; later pages append. It also marks the preference, sets
     * position_qna false and updates the shared paging counters from the response.
     */
    private void addDataQna(Integer next_page, Integer parent_id, String search, String filter, String date_start, String date_end) {
        progressBar.setVisibility(View.VISIBLE);
        // Stops further scroll requests when the known last page is being asked for. Example: with
        // last_page 3, requesting page 3 sets the stop flag before the response arrives. After a
        // reset last_page is 0, so page 1 never trips this check.
        if (next_page.equals(last_page)) {
            stop_call_next_page = true;
        }

        // Writing "1" here is what makes a later onCreate ignore the intent's code extra.
        SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(positionRefreshQna, "1");
        editor.apply();

        // Marks the Q&A view as the current one for later reloads.
        position_qna = false;
        QnaFaqInterface qnaFaqInterface;
        // Client chosen by membership, as in addDataCategory.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            qnaFaqInterface = BaseApiFreemium.getClient(getApplicationContext()).create(QnaFaqInterface.class);
        } else {
            qnaFaqInterface = BaseApi.getClient(getApplicationContext()).create(QnaFaqInterface.class);
        }
        Call<QnaFaqResponse> qnaFaqResponseCall = null;
        // An empty string means "not set". Example: filter "x" with both dates "" fails the first
        // three tests and calls getQnaFaqFilterData, while all three set reaches the last branch.
        // onActivityResult assigns both dates together, so its results fall into the no-date or
        // both-date variants.
        if (filter.equals("") && date_start.equals("") && date_end.equals("")) {
            qnaFaqResponseCall = qnaFaqInterface
                    .getQnaFaqData(parent_id,
                            search,
                            next_page,
                            "desc",
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (filter.equals("") && date_start.equals("")) {
            // Only date_end is set.
            qnaFaqResponseCall = qnaFaqInterface
                    .getQnaFaqDateEndData(parent_id,
                            search,
                            next_page,
                            "desc",
                            date_end,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (filter.equals("") && date_end.equals("")) {
            // Only date_start is set.
            qnaFaqResponseCall = qnaFaqInterface
                    .getQnaFaqDateStartData(parent_id,
                            search,
                            next_page,
                            "desc",
                            date_start,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (date_start.equals("") && date_end.equals("")) {
            // Only the filter is set.
            qnaFaqResponseCall = qnaFaqInterface
                    .getQnaFaqFilterData(parent_id,
                            search,
                            next_page,
                            "desc",
                            filter,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (filter.equals("")) {
            // Both dates are set, with no filter.
            qnaFaqResponseCall = qnaFaqInterface
                    .getQnaFaqDateStartDateEndData(parent_id,
                            search,
                            next_page,
                            "desc",
                            date_start,
                            date_end,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (date_start.equals("")) {
            // Filter and date_end. Earlier tests already caught the other combinations with an
            // empty filter or empty dates.
            qnaFaqResponseCall = qnaFaqInterface
                    .getQnaFaqFilterDateEndData(parent_id,
                            search,
                            next_page,
                            "desc",
                            filter,
                            date_end,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (date_end.equals("")) {
            // Filter and date_start.
            qnaFaqResponseCall = qnaFaqInterface
                    .getQnaFaqFilterDateStartData(parent_id,
                            search,
                            next_page,
                            "desc",
                            filter,
                            date_start,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else {
            // All three are set.
            qnaFaqResponseCall = qnaFaqInterface
                    .getQnaFaqFilterDateStartDateEndData(parent_id,
                            search,
                            next_page,
                            "desc",
                            filter,
                            date_start,
                            date_end,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        }
        if (qnaFaqResponseCall != null) {
            // The callback captures next_page and parent_id from this call, so the response is
            // matched to the page and category it was requested for.
            qnaFaqResponseCall.enqueue(new Callback<QnaFaqResponse>() {
                @Override
                public void onResponse(Call<QnaFaqResponse> call, Response<QnaFaqResponse> response) {
                    if (response.code() == 200) {
                        // next_page is the Integer parameter, unboxed for this comparison with 1.
                        if (next_page == 1) {
                            // Clearing before addAll means a repeated page-1 load replaces rows
                            // rather than duplicating them.
                            if (qnaFaqArrayList.size() > 0) {
                                qnaFaqArrayList.clear();
                            }
                            // get response data
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                // Empty data leaves the list empty but still installs a fresh
                                // adapter, so the view shows no rows.
                                qnaFaqArrayList.addAll(response.body().getData());
                            }
                            // The parent id is passed to the adapter as a string, so 12 becomes
                            // "12"; addDataQnaAll passes "All" in its place.
                            mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList, "" + String.valueOf(parent_id), "", getApplicationContext());
                            // A new layout manager puts a new first page back at the top.
                            LinearLayoutManager qnaFaqLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewQna.setLayoutManager(qnaFaqLayoutManager);
                            recyclerViewQna.setAdapter(mAdapterQnaFaq);
                        } else {
                            // get response data
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                // Appends to the list the page-1 adapter already holds, so
                                // notifyDataSetChanged is enough. An empty page changes nothing
                                // but the counters below.
                                qnaFaqArrayList.addAll(response.body().getData());
                                mAdapterQnaFaq.notifyDataSetChanged();
                                recyclerViewQna.requestLayout();
                            }
                        }

                        // set page
                        last_page = response.body().getTotalPage();
                        // These values feed the scroll listeners, which ask for current_page + 1
                        // next.
                        current_page = response.body().getCurrentPage();

                        // Equal totals stop paging, for example a total of 4 with current page 4.
                        // Integer.equals compares values, which == on boxed Integers does not do
                        // reliably above the small cached range.
                        if (last_page.equals(current_page)) {
                            stop_call_next_page = true;
                        }
                        Log.i(TAG, "Success" + qnaFaqArrayList);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // On a non-200 response, progress is hidden before the error body is
                        // parsed.
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            // Same message branches as addDataCategory; only the "Out of range"
                            // branch differs.
                            if (message.startsWith("Not Allowed")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                    alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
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
                                    alert.show();
                                }
                            } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                    alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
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
                                    alert.show();
                                }
                            } else if (message.equals("not membership/membership is expired")) {
                                if (!isFinishing()) {
                                    // Expired membership: freemium users go to
                                    // ContentUpgradeActivity, premium users get the logout dialog.
                                    if (getStatusMembership(getApplicationContext()).equals("false")) {
                                        Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                        alert.setMessage(message);
                                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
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
                                        alert.show();
                                    }
                                }
                            } else if (message.equals("crypto/rsa: verification error")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                    alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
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
                                    alert.show();
                                }
                            } else if (message.equals("Out of range")) {
                                if (!isFinishing()) {
                                    // Here "Out of range" empties the list and installs a fresh
                                    // adapter, so the view shows a blank list instead of stale
                                    // rows.
                                    if (qnaFaqArrayList.size() > 0) {
                                        qnaFaqArrayList.clear();
                                    }

                                    mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList, "" + String.valueOf(parent_id), "", getApplicationContext());
                                    LinearLayoutManager qnaFaqLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                    recyclerViewQna.setLayoutManager(qnaFaqLayoutManager);
                                    recyclerViewQna.setAdapter(mAdapterQnaFaq);
                                }
                            } else {
                                if (!isFinishing()) {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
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
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<QnaFaqResponse> call, Throwable err) {
                    progressBar.setVisibility(View.GONE);
                    // Offline panel; retry restarts from the category load.
                    layoutOffline.setVisibility(View.VISIBLE);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Same flow as addDataQna, but for the combined list. These endpoints take no parent id, so
     * the parent_id argument is not sent, and the adapter label is "All". Callers pass 0 for
     * parent_id.
     */
    private void addDataQnaAll(Integer next_page, Integer parent_id, String search, String filter, String date_start, String date_end) {
        progressBar.setVisibility(View.VISIBLE);
        // Same last-page check as addDataQna.
        if (next_page.equals(last_page)) {
            stop_call_next_page = true;
        }

        SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(positionRefreshQna, "1");
        editor.apply();

        // The combined list also counts as a Q&A view.
        position_qna = false;
        QnaFaqInterface qnaFaqInterface;
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            qnaFaqInterface = BaseApiFreemium.getClient(getApplicationContext()).create(QnaFaqInterface.class);
        } else {
            qnaFaqInterface = BaseApi.getClient(getApplicationContext()).create(QnaFaqInterface.class);
        }
        Call<QnaFaqResponse> qnaFaqResponseCall = null;
        // Same eight-way choice as addDataQna, using the getQnaFaqAll* endpoints.
        if (filter.equals("") && date_start.equals("") && date_end.equals("")) {
            // No filter and no dates: a plain search by page.
            qnaFaqResponseCall = qnaFaqInterface
                    .getQnaFaqAllData(search,
                            next_page,
                            "desc",
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (filter.equals("") && date_start.equals("")) {
            // Only date_end is set.
            qnaFaqResponseCall = qnaFaqInterface
                    .getQnaFaqAllDateEndData(search,
                            next_page,
                            "desc",
                            date_end,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (filter.equals("") && date_end.equals("")) {
            qnaFaqResponseCall = qnaFaqInterface
                    .getQnaFaqAllDateStartData(search,
                            next_page,
                            "desc",
                            date_start,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (date_start.equals("") && date_end.equals("")) {
            // Only the filter is set.
            qnaFaqResponseCall = qnaFaqInterface
                    .getQnaFaqAllFilterData(search,
                            next_page,
                            "desc",
                            filter,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (filter.equals("")) {
            // Both dates are set.
            qnaFaqResponseCall = qnaFaqInterface
                    .getQnaFaqAllDateStartDateEndData(search,
                            next_page,
                            "desc",
                            date_start,
                            date_end,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (date_start.equals("")) {
            qnaFaqResponseCall = qnaFaqInterface
                    .getQnaFaqAllFilterDateEndData(search,
                            next_page,
                            "desc",
                            filter,
                            date_end,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (date_end.equals("")) {
            qnaFaqResponseCall = qnaFaqInterface
                    .getQnaFaqAllFilterDateStartData(search,
                            next_page,
                            "desc",
                            filter,
                            date_start,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else {
            // All three are set.
            qnaFaqResponseCall = qnaFaqInterface
                    .getQnaFaqAllFilterDateStartDateEndData(search,
                            next_page,
                            "desc",
                            filter,
                            date_start,
                            date_end,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        }
        if (qnaFaqResponseCall != null) {
            qnaFaqResponseCall.enqueue(new Callback<QnaFaqResponse>() {
                @Override
                public void onResponse(Call<QnaFaqResponse> call, Response<QnaFaqResponse> response) {
                    if (response.code() == 200) {
                        // Page 1 replaces the combined list, as in addDataQna.
                        if (next_page == 1) {
                            if (qnaFaqArrayList.size() > 0) {
                                qnaFaqArrayList.clear();
                            }
                            // get response data
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                qnaFaqArrayList.addAll(response.body().getData());
                            }
                            // "All" takes the place where addDataQna passes the parent id.
                            mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList, "All", "", getApplicationContext());
                            LinearLayoutManager qnaFaqLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewQna.setLayoutManager(qnaFaqLayoutManager);
                            recyclerViewQna.setAdapter(mAdapterQnaFaq);
                        } else {
                            // get response data
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                // Appends to the shared qnaFaqArrayList.
                                qnaFaqArrayList.addAll(response.body().getData());
                                mAdapterQnaFaq.notifyDataSetChanged();
                                recyclerViewQna.requestLayout();
                            }
                        }

                        // set page
                        last_page = response.body().getTotalPage();
                        // Counters come from the combined list's response.
                        current_page = response.body().getCurrentPage();

                        // Stops paging at the last page, as in addDataQna.
                        if (last_page.equals(current_page)) {
                            stop_call_next_page = true;
                        }
                        Log.i(TAG, "Success" + qnaFaqArrayList);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            // Same error parsing as the other loaders.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            if (message.startsWith("Not Allowed")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                    alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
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
                                    alert.show();
                                }
                            } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                    alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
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
                                    alert.show();
                                }
                            } else if (message.equals("not membership/membership is expired")) {
                                if (!isFinishing()) {
                                    // Same membership split as the other loaders.
                                    if (getStatusMembership(getApplicationContext()).equals("false")) {
                                        Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                        alert.setMessage(message);
                                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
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
                                        alert.show();
                                    }
                                }
                            } else if (message.equals("crypto/rsa: verification error")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                    alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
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
                                    alert.show();
                                }
                            } else if (message.equals("Out of range")) {
                                if (!isFinishing()) {
                                    // Unlike addDataQna, this branch also adds any data found on
                                    // the response body before rebuilding the adapter. The list is
                                    // cleared first either way.
                                    if (qnaFaqArrayList.size() > 0) {
                                        qnaFaqArrayList.clear();
                                    }
                                    // error responses carry no body
                                    if (response.body() != null) {
                                        Log.i(TAG, "onResponse: " + response.body().getData());
                                        if (!response.body().getData().isEmpty()) {
                                            qnaFaqArrayList.addAll(response.body().getData());
                                        }
                                    }

                                    // A fresh adapter over the cleared list shows an empty
                                    // combined list.
                                    mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList, "All", "", getApplicationContext());
                                    LinearLayoutManager qnaFaqLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                    recyclerViewQna.setLayoutManager(qnaFaqLayoutManager);
                                    recyclerViewQna.setAdapter(mAdapterQnaFaq);
                                }
                            } else {
                                if (!isFinishing()) {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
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
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<QnaFaqResponse> call, Throwable err) {
                    // Offline panel, as in the other loaders.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Loads one page of Q&A entries through QnaInterface into recyclerViewQna with a QnaAdapter,
     * using the same eight-way filter and date choice as addDataQnaAll. It sets position_qna true,
     * which makes the Enter, search-close and scroll reloads switch to the question view.
     */
    private void addDataContactUs(Integer next_page, String search, String filter, String date_start, String date_end) {
        progressBar.setVisibility(View.VISIBLE);
        // Same last-page check as the other loaders.
        if (next_page.equals(last_page)) {
            stop_call_next_page = true;
        }

        SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(positionRefreshQna, "1");
        editor.apply();

        // Marks this view so that the reload paths above route to the question view.
        position_qna = true;
        QnaInterface qnaInterface;
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            // Client chosen by membership, as elsewhere.
            qnaInterface = BaseApiFreemium.getClient(getApplicationContext()).create(QnaInterface.class);
        } else {
            qnaInterface = BaseApi.getClient(getApplicationContext()).create(QnaInterface.class);
        }
        Call<QnaResponse> qnaResponseCall = null;
        // getQna* variants chosen exactly as in addDataQnaAll.
        if (filter.equals("") && date_start.equals("") && date_end.equals("")) {
            // Plain variant: search term and page only.
            qnaResponseCall = qnaInterface
                    .getQnaData(search,
                            next_page,
                            "desc",
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (filter.equals("") && date_start.equals("")) {
            qnaResponseCall = qnaInterface
                    .getQnaDateEndData(search,
                            next_page,
                            "desc",
                            date_end,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (filter.equals("") && date_end.equals("")) {
            qnaResponseCall = qnaInterface
                    .getQnaDateStartData(search,
                            next_page,
                            "desc",
                            date_start,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (date_start.equals("") && date_end.equals("")) {
            qnaResponseCall = qnaInterface
                    .getQnaFilterData(search,
                            next_page,
                            "desc",
                            filter,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (filter.equals("")) {
            qnaResponseCall = qnaInterface
                    .getQnaDateStartDateEndData(search,
                            next_page,
                            "desc",
                            date_start,
                            date_end,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (date_start.equals("")) {
            qnaResponseCall = qnaInterface
                    .getQnaFilterDateEndData(search,
                            next_page,
                            "desc",
                            filter,
                            date_end,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else if (date_end.equals("")) {
            qnaResponseCall = qnaInterface
                    .getQnaFilterDateStartData(search,
                            next_page,
                            "desc",
                            filter,
                            date_start,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        } else {
            qnaResponseCall = qnaInterface
                    .getQnaFilterDateStartDateEndData(search,
                            next_page,
                            "desc",
                            filter,
                            date_start,
                            date_end,
                            getAccessToken(getApplicationContext()),
                            "application/json",
                            "application/json");
        }
        if (qnaResponseCall != null) {
            qnaResponseCall.enqueue(new Callback<QnaResponse>() {
                @Override
                public void onResponse(Call<QnaResponse> call, Response<QnaResponse> response) {
                    if (response.code() == 200) {
                        // Page 1 starts the list over with the fixed row.
                        if (next_page == 1) {
                            if (qnaArrayList.size() > 0) {
                                qnaArrayList.clear();
                            }
                            // get response data
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            // On a page-1 load, the fixed row with id 0 sits at index 0, so server
                            // rows start at index 1.
                            qnaArrayList.add(new Qna(0, "KIRIM PERTANYAAN BARU", "", 0, "", "", ""));
                            if (!response.body().getData().isEmpty()) {
                                qnaArrayList.addAll(response.body().getData());
                            }
                            // A new QnaAdapter replaces whatever adapter recyclerViewQna held,
                            // including a QnaFaqAdapter.
                            mAdapterQna = new QnaAdapter(qnaArrayList, getApplicationContext());
                            LinearLayoutManager qnaLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewQna.setLayoutManager(qnaLayoutManager);
                            recyclerViewQna.setAdapter(mAdapterQna);
                        } else {
                            // get response data
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                // Later pages append after the rows already loaded.
                                qnaArrayList.addAll(response.body().getData());
                                mAdapterQna.notifyDataSetChanged();
                                recyclerViewQna.requestLayout();
                            }
                        }

                        // set page
                        last_page = response.body().getTotalPage();
                        // Shared counters are updated from this response.
                        current_page = response.body().getCurrentPage();

                        // Paging stops at the last page.
                        if (last_page.equals(current_page)) {
                            stop_call_next_page = true;
                        }
                        Log.i(TAG, "Success" + qnaFaqArrayList);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            // Same error parsing as the other loaders.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            if (message.startsWith("Not Allowed")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                    alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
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
                                    alert.show();
                                }
                            } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                    alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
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
                                    alert.show();
                                }
                            } else if (message.equals("not membership/membership is expired")) {
                                if (!isFinishing()) {
                                    // Same membership split as the other loaders.
                                    if (getStatusMembership(getApplicationContext()).equals("false")) {
                                        Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                        alert.setMessage(message);
                                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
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
                                        alert.show();
                                    }
                                }
                            } else if (message.equals("crypto/rsa: verification error")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                    alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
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
                                    alert.show();
                                }
                            } else if (message.equals("Out of range")) {
                                if (!isFinishing()) {
                                    if (qnaArrayList.size() > 0) {
                                        qnaArrayList.clear();
                                    }

                                    // "Out of range" keeps only the fixed first row.
                                    qnaArrayList.add(new Qna(0, "KIRIM PERTANYAAN BARU", "", 0, "", "", ""));
                                    // A new adapter over the single fixed row.
                                    mAdapterQna = new QnaAdapter(qnaArrayList, getApplicationContext());
                                    LinearLayoutManager qnaLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                    recyclerViewQna.setLayoutManager(qnaLayoutManager);
                                    recyclerViewQna.setAdapter(mAdapterQna);
                                }
                            } else {
                                if (!isFinishing()) {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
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
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<QnaResponse> call, Throwable err) {
                    // Offline panel, as in the other loaders.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Handles a chip tap: resets the paging counters, updates position_active, tells the category
     * adapter to redraw and loads page 1 for the tapped chip. The chip's index and name decide the
     * view the same way as in the addDataCategory response.
     */
    @Override
    public void recyclerViewListClicked(View v, int position){
        Log.i(TAG, "recyclerViewListClickedPosition: " + position);
        last_page = 0;
        current_page = 0;
        next_page = 0;
        stop_call_next_page = false;
        last_call_page = 1;

        // Chip 0 shows the Q&A view and loads the default list for the membership type.
        if (position == 0) {
            layoutQna.setVisibility(View.VISIBLE);
            layoutContentUpgrade.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            toolbarQuestion.setVisibility(View.GONE);
            recyclerViewQna.setVisibility(View.VISIBLE);
            layoutQuestion.setVisibility(View.GONE);
            // The search bar reappears if search was open, and its current text is used for the
            // new request.
            if (search_page) {
                layoutSearch.setVisibility(View.VISIBLE);
            } else {
                layoutSearch.setVisibility(View.GONE);
            }

            // Switching to a Q&A chip forgets the chosen stock; the "My Questions" branch below
            // keeps it.
            txtSaham.setText("");
            code = "";
            name = "";

            position_active = position;
            // notifyDataSetChanged makes the strip rebind its rows after position_active changes.
            mAdapterCategory.notifyDataSetChanged();
            recyclerViewCategory.requestLayout();

            if (getStatusMembership(getApplicationContext()).equals("false")) {
                Log.i(TAG, "position: " + position);
                Log.i(TAG, "position_active: " + position_active);
                Log.i(TAG, "parentId: " + categoryArrayList.get(position).getIdParent());
                addDataQna(1, categoryArrayList.get(position).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
            } else {
                addDataQnaAll(1, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
            }
        } else {
            // Matched by name, as in addDataCategory.
            if (categoryArrayList.get(position).getName().equals("My Questions")) {
                layoutQna.setVisibility(View.VISIBLE);
                layoutContentUpgrade.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                toolbarQuestion.setVisibility(View.VISIBLE);
                recyclerViewQna.setVisibility(View.GONE);
                layoutQuestion.setVisibility(View.VISIBLE);
                // The search bar is hidden, but search_page and the typed text are left as they
                // are here.
                layoutSearch.setVisibility(View.GONE);

                position_active = position;
                mAdapterCategory.notifyDataSetChanged();
                recyclerViewCategory.requestLayout();

                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().
                        getDecorView().getRootView().getWindowToken(), 0);
                // Paging was reset above, so page 1 replaces the question list.
                addDataQuestion(1);
            } else {
                layoutQna.setVisibility(View.VISIBLE);
                layoutContentUpgrade.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                toolbarQuestion.setVisibility(View.GONE);
                recyclerViewQna.setVisibility(View.VISIBLE);
                layoutQuestion.setVisibility(View.GONE);
                if (search_page) {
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
                // Other chips load their own category by parent id.
                addDataQna(1, categoryArrayList.get(position).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
            }
        }
    }

    /**
     * Filter string chosen in FilterActivity; "" means no filter. It is passed to each Q&A reload.
     */
    private String filter = "";
    /**
     * dateStart and dateEnd are yyyy-MM-dd strings built from tanggal in onActivityResult, or ""
     * for no date limit.
     */
    private String dateStart = "";
    private String dateEnd = "";
    /**
     * Range label last returned by FilterActivity, such as "Today" or "Last7Days". It is sent back
     * to FilterActivity the next time it opens.
     */
    private String tanggal = "";
    /**
     * Handles two results. Request and result code 1 from FilterActivity set the filter and date
     * range, then reload page 1 of the current view. Request and result code 2 from SahamActivity
     * set the stock code and name and set position_active to -1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            // This branch reads data without a null check, so it expects result code 1 to come
            // with an Intent.
            if (resultCode == 1) {
                // Filter
                filter = data.getStringExtra("filter");
                tanggal = data.getStringExtra("tanggal");
                // Missing extras become "", so the comparisons below do not meet null.
                if (filter == null)
                    filter = "";
                if (tanggal == null) {
                    tanggal = "";
                    dateStart = "";
                    dateEnd = "";
                }
                // The range labels are checked in turn. A label that matches none of them leaves
                // dateStart and dateEnd at their previous values.
                if (tanggal.equals(""))
                {
                    dateStart = "";
                    dateEnd = "";
                }
                if (tanggal.equals("Today"))
                {
                    // "Today" sets both ends to today's date in yyyy-MM-dd.
                    dateStart = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    dateEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                }
                // "Yesterday" moves the calendar back one day and gives both ends that date.
                if (tanggal.equals("Yesterday"))
                {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    // Calendar.add rolls the month and year when needed, so the first of a month
                    // gives the last day of the previous month.
                    cal.add(Calendar.DATE, -1);
                    dateStart = dateFormat.format(cal.getTime());
                    dateEnd = dateFormat.format(cal.getTime());
                }
                if (tanggal.equals("Last7Days"))
                {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    // "Last7Days" sets the start seven days back and the end to today.
                    // "Last14Days" and "Last30Days" below differ only in the offset.
                    cal.add(Calendar.DATE, -7);
                    dateStart = dateFormat.format(cal.getTime());
                    dateEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                }
                // Fourteen days back for the start, today for the end.
                if (tanggal.equals("Last14Days"))
                {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -14);
                    dateStart = dateFormat.format(cal.getTime());
                    dateEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                }
                // Thirty days back for the start, today for the end.
                if (tanggal.equals("Last30Days"))
                {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -30);
                    dateStart = dateFormat.format(cal.getTime());
                    dateEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                }

                // Paging restarts, so page 1 under the new filter replaces the list.
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;

                // The search icon is refreshed to match search_page.
                if (search_page) {
                    toolbarSearch.setImageResource(R.drawable.ic_search_color);
                } else {
                    toolbarSearch.setImageResource(R.drawable.v3_search);
                }

                // Same view routing as the Enter handler and addDataCategory.
                if (position_active == 0) {
                    toolbar.setVisibility(View.VISIBLE);
                    toolbarQuestion.setVisibility(View.GONE);
                    recyclerViewQna.setVisibility(View.VISIBLE);
                    layoutQuestion.setVisibility(View.GONE);
                    if (getStatusMembership(getApplicationContext()).equals("false")) {
                        addDataQna(1, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                    } else {
                        addDataQnaAll(1, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                    }
                } else {
                    // The filter does not apply to the question list; the "My Questions" chip
                    // closes search and reloads the questions from page 1.
                    if (categoryArrayList.get(position_active).getName().equals("My Questions")) {
                        toolbar.setVisibility(View.GONE);
                        toolbarQuestion.setVisibility(View.VISIBLE);
                        recyclerViewQna.setVisibility(View.GONE);
                        layoutQuestion.setVisibility(View.VISIBLE);

                        toolbarInputSearch.setVisibility(View.GONE);
                        toolbarInputSearch.setText("");
                        keywordLast = "";
                        search_page = false;
                        layoutSearch.setVisibility(View.GONE);

                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().
                                getDecorView().getRootView().getWindowToken(), 0);
                        // Paging was reset above, so the questions reload from page 1.
                        addDataQuestion(1);
                    } else {
                        toolbar.setVisibility(View.VISIBLE);
                        toolbarQuestion.setVisibility(View.GONE);
                        recyclerViewQna.setVisibility(View.VISIBLE);
                        layoutQuestion.setVisibility(View.GONE);

                        // Other chips reload their category with the new filter and dates.
                        addDataQna(1, categoryArrayList.get(position_active).getIdParent(), toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                    }
                }
            }
        }
        if (requestCode == 2) {
            // Result code 2 from SahamActivity carries the picked code and name.
            if (resultCode == 2) {
                // Saham
                position_active = -1;
                // getStringExtra returns null if SahamActivity left the extra out.
                code = data.getStringExtra("code");
                name = data.getStringExtra("name");
                // A null code clears the label. code itself then stays null, which the colour
                // check in addDataQuestion also treats as no stock.
                if (code != null) {
                    txtSaham.setText(code);
                    // When questions are already on screen, the adapter is rebuilt in the darker
                    // active colour so the rows change without a new request.
                    if (questionArrayList.size() > 0) {
                        // Only the colour changes; the same list instance and rows are reused.
                        mAdapterQuestion = new QuestionAdapter(questionArrayList, getApplicationContext(), "#434242", QnaActivity.this::recyclerViewModalQuestion);
                        LinearLayoutManager qnaLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerViewQuestion.setLayoutManager(qnaLayoutManager);
                        recyclerViewQuestion.setAdapter(mAdapterQuestion);
                    }
                } else {
                    txtSaham.setText("");
                }
            }
        }
    }

    /**
     * Loads one page of the question list for the "My Questions" view, sorted "asc". Page 1
     * rebuilds the list with a trailing placeholder row and a new QuestionAdapter, coloured by
     * whether a stock code is set; later pages insert before the placeholder. It shares the paging
     * counters and stop flag with the Q&A loaders.
     */
    private void addDataQuestion(Integer next_page) {
        progressBar.setVisibility(View.VISIBLE);
        // Same last-page check as the Q&A loaders.
        if (next_page.equals(last_page)) {
            stop_call_next_page = true;
        }

        // Marks the preference as the other loaders do; position_qna is left unchanged.
        SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(positionRefreshQna, "1");
        editor.apply();

        // Row colours for QuestionAdapter: the darker one when a stock code is chosen, the lighter
        // one otherwise.
        final String ACTIVE_COLOR = "#434242";
        final String DEACTIVE_COLOR = "#ACACAC";

        // Client chosen by membership, as elsewhere.
        QuestionInterface questionInterface;
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            questionInterface = BaseApiFreemium.getClient(getApplicationContext()).create(QuestionInterface.class);
        } else {
            questionInterface = BaseApi.getClient(getApplicationContext()).create(QuestionInterface.class);
        }
        // Only the page, the sort direction and the auth headers are sent; search and filter do
        // not apply here.
        Call<QuestionResponse> questionResponseCall = questionInterface
                .getQuestionData(next_page,
                        "asc",
                        getAccessToken(getApplicationContext()),
                        "application/json",
                        "application/json");
        // The callback captures next_page and the two colours. code is read from the field when
        // the response arrives, so a stock picked in the meantime affects the colour.
        questionResponseCall.enqueue(new Callback<QuestionResponse>() {
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                if (response.code() == 200) {
                    if (next_page == 1) {
                        // Clearing first removes the placeholder left by a previous load before
                        // the new one is appended.
                        if (questionArrayList.size() > 0) {
                            questionArrayList.clear();
                        }
                        // get response data
                        Log.i(TAG, "onResponse: " + response.body().getData());
                        if (!response.body().getData().isEmpty()) {
                            questionArrayList.addAll(response.body().getData());
                        }
                        // The trailing placeholder has id 0, which recyclerViewModalQuestion
                        // treats as a request for a new question.
                        questionArrayList.add(new Question(0,"Pertanyaan Lainnya", false, ""));

                        // Example: code "" or null gives the lighter colour. onActivityResult
                        // rebuilds the adapter in the darker colour if a stock is picked later.
                        String color = (code == null || code.equals("")) ? DEACTIVE_COLOR : ACTIVE_COLOR;
                        // A new adapter and layout manager put the list back at the top with the
                        // chosen colour; row taps go to recyclerViewModalQuestion.
                        mAdapterQuestion = new QuestionAdapter(questionArrayList, getApplicationContext(), color, QnaActivity.this::recyclerViewModalQuestion);
                        LinearLayoutManager qnaLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerViewQuestion.setLayoutManager(qnaLayoutManager);
                        recyclerViewQuestion.setAdapter(mAdapterQuestion);
                    } else {
                        // get response data
                        Log.i(TAG, "onResponse: " + response.body().getData());
                        // An empty later page leaves the list unchanged, placeholder included.
                        if (!response.body().getData().isEmpty()) {
                            // Inserting at size - 1 keeps the placeholder last. Example: [q1, q2,
                            // placeholder] plus page 2's [q3] becomes [q1, q2, q3, placeholder].
                            questionArrayList.addAll(questionArrayList.size() - 1, response.body().getData());
                            mAdapterQuestion.notifyDataSetChanged();
                            recyclerViewQuestion.requestLayout();
                        }
                    }

                    // set page
                    last_page = response.body().getTotalPage();
                    // Counters from this response drive the question scroll listener.
                    current_page = response.body().getCurrentPage();

                    // Stops the question listener at the last page.
                    if (last_page.equals(current_page)) {
                        stop_call_next_page = true;
                    }
                    Log.i(TAG, "Success" + questionArrayList);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Non-200 handling follows the same pattern as the other loaders.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Same error parsing as addDataCategory.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String message = jsonObject.getString("message");
                        if (message.startsWith("Not Allowed")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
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
                                alert.show();
                            }
                        } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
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
                                alert.show();
                            }
                        } else if (message.equals("not membership/membership is expired")) {
                            // Same membership split as the other loaders.
                            if (!isFinishing()) {
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                    alert.setMessage(message);
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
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
                                    alert.show();
                                }
                            }
                        } else if (message.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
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
                                alert.show();
                            }
                        } else if (message.equals("Out of range")) {
                            if (!isFinishing()) {
                                // "Out of range" leaves only the placeholder row, still coloured
                                // by whether a stock code is set.
                                if (questionArrayList.size() > 0) {
                                    questionArrayList.clear();
                                }

                                questionArrayList.add(new Question(0,"Pertanyaan Lainnya", false, ""));

                                // Colour chosen the same way as for page 1.
                                String color = (code == null || code.equals("")) ? DEACTIVE_COLOR : ACTIVE_COLOR;
                                mAdapterQuestion = new QuestionAdapter(questionArrayList, getApplicationContext(), color, QnaActivity.this::recyclerViewModalQuestion);
                                LinearLayoutManager qnaLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewQuestion.setLayoutManager(qnaLayoutManager);
                                recyclerViewQuestion.setAdapter(mAdapterQuestion);
                            }
                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QnaActivity.this);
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
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable err) {
                // Offline panel; retry reloads the categories, and through them this list.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * Handles a question-row tap. id 0, the placeholder row, opens QnaFormActivity with the
     * current code and name. Any other id needs a chosen stock code: without one layoutPeringatan
     * is shown, and with one a screen chosen by userHasStock opens with the code, name and
     * question text.
     */
    @Override
    public void recyclerViewModalQuestion(View v, Integer id, String question, Boolean userHasStock){
        if (id == 0) {
            // Pertanyaan Baru
            toolbarHistory.setEnabled(true);
            txtSaham.setEnabled(true);
            // The current code and name are passed as they are, whether or not a stock was picked.
            Intent intent = new Intent(getApplicationContext(), QnaFormActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("name", name);
            startActivity(intent);
        } else {
            // Disabled here; btnOkPeringatan, onBackPressed or an id-0 tap re-enable them.
            toolbarHistory.setEnabled(false);
            // Disabled before the check below, so both the overlay path and the screen-launch path
            // leave these controls disabled.
            txtSaham.setEnabled(false);
            // Either an empty label or an empty code counts as no stock chosen.
            if (txtSaham.getText().toString().equals("") || code.equals("")) {
                // While shown, the overlay blocks list touches through the interceptors set in
                // onCreate.
                layoutPeringatan.setVisibility(View.VISIBLE);
            } else {
                Intent intent = null;
                // userHasStock is unboxed here, so the caller must pass a non-null value.
                if (userHasStock) {
                    // sudah punya saham
                    intent = new Intent(getApplicationContext(), QuestionSudahPunyaSahamActivity.class);
                } else {
                    // belum punya saham
                    intent = new Intent(getApplicationContext(), QuestionBelumPunyaSahamActivity.class);
                }
                // The chosen screen receives the code, the name and the tapped question text.
                intent.putExtra("code", code);
                intent.putExtra("name", name);
                intent.putExtra("question", question);
                startActivity(intent);
            }
        }
    }

    /**
     * Back first closes the warning overlay and re-enables its two controls. Only when the overlay
     * is not showing does it leave for a new MainActivity.
     */
    @Override
    public void onBackPressed() {
        // Checked first, so Back dismisses the overlay instead of leaving the screen.
        if (layoutPeringatan.getVisibility() == View.VISIBLE) {
            layoutPeringatan.setVisibility(View.GONE);
            toolbarHistory.setEnabled(true);
            txtSaham.setEnabled(true);
        } else {
            // Starts a fresh MainActivity, like the toolbar back controls.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
