/*
 * Displays a paged list of QnaFaq items fetched from a REST service in a RecyclerView, with
 * keyword search in the toolbar, a filter and date range chosen in FilterActivity,
 * pull-to-refresh, a retry after network failure and loading of further pages as the list nears
 * its end. Every reload path resets the shared paging fields and then calls addDataQna for page 1;
 * the scroll listener reads those fields to decide whether to request the next page, and the
 * response callback writes back the server's total and current page. Page 1 replaces the list and
 * its adapter, while later pages append to the same list. Error replies whose message marks the
 * session as invalid clear the stored login fields and open LoginActivity; leaving by either back
 * arrow or the back key returns to MainActivity with the Qna fragment selected.
 */
package id.zalvobex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.zalvobex.app.adapters.QnaFaqAdapter;
import id.zalvobex.app.models.QnaFaq;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.interfaces.QnaFaqInterface;
import id.zalvobex.app.rest.responses.QnaFaqResponse;

import java.io.IOException;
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
 * Uses inherited helpers for preferences, the access token, membership status and unsubscribeAll,
 * all called below.
 */
public class QnaFrequentActivity extends BaseActivity {
    private static final String TAG = "QnaFrequentActivity";

    /**
     * Rebuilt on every page-1 response and on an "Out of range" error; later pages only notify it,
     * so it must exist before any page above 1 arrives.
     */
    private QnaFaqAdapter mAdapterQnaFaq;

    private RecyclerView recyclerViewQna;
    /**
     * Backing list shared with the adapter: it is cleared in place on page 1 so the same instance
     * is handed to each new adapter, and appended to for later pages.
     */
    private ArrayList<QnaFaq> qnaFaqArrayList = new ArrayList<>();

    private ProgressBar progressBar;
    private Integer position_active;
    /**
     * Shown when a request gets no response; retry and pull-to-refresh hide it again.
     */
    public LinearLayout layoutOffline;
    public LinearLayout btnRetry;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarSearch;
    private ImageView imgCloseSearch;
    private EditText toolbarInputSearch;
    private ImageView toolbarFilter;
    private InputMethodManager imm;
    private LinearLayout layoutSearch;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;

    /**
     * Total page count from the last successful response; it stays 0 until then, so addDataQna's
     * last-page check cannot match before the first reply.
     */
    private Integer last_page = 0;
    /**
     * Page number the server reported in the last successful response; the scroll listener asks
     * for the page after it.
     */
    private Integer current_page = 0;
    private Integer next_page = 0;
    /**
     * While true the scroll listener requests nothing more; set when the last page is requested or
     * received, and set back to false by every reload path.
     */
    private Boolean stop_call_next_page = false;
    /**
     * Highest page already requested in the current paging run. It starts at 1 because each run
     * begins with a direct page-1 call, so the scroll listener's first request is page 2 and
     * repeated scroll events before that reply arrive do not send page 2 again.
     */
    private Integer last_call_page = 1;

    /**
     * True while the search input is open; Enter only triggers a search in this state.
     */
    private Boolean search_page = false;
    /**
     * Keyword the loaded list was fetched with, compared with the input text in the scroll
     * listener to detect a changed keyword.
     */
    private String keywordLast = "";
    /**
     * Filter value from FilterActivity; empty means no filter, and addDataQna picks its endpoint
     * from which of filter and the two dates are empty.
     */
    private String filter = "";
    /**
     * Dates in yyyy-MM-dd derived from tanggal in onActivityResult; an empty value leaves that
     * date out of the request.
     */
    private String dateStart = "";
    private String dateEnd = "";
    /**
     * Date-range label returned by FilterActivity, such as Today or Last7Days, from which
     * dateStart and dateEnd are derived and which is sent back to FilterActivity on its next
     * opening.
     */
    private String tanggal = "";
    private Integer retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qna_frequent);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarSearch = (ImageView) findViewById(R.id.toolbar_search);
        toolbarInputSearch = (EditText) findViewById(R.id.toolbar_input_search);
        toolbarFilter = (ImageView) findViewById(R.id.toolbar_filter);
        layoutSearch = (LinearLayout) findViewById(R.id.layout_input_search);
        imgCloseSearch = (ImageView) findViewById(R.id.img_close_search);
        toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);
        recyclerViewQna = (RecyclerView) findViewById(R.id.rv_qna);
        layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);
        toolbarTitle.setText(getResources().getString(R.string.navigation_qna));
        // Initial load: filter and dates are still empty here, so addDataQna takes its first
        // endpoint branch, and the page-1 reply builds the adapter and layout manager.
        addDataQna(1, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);

        // Both back arrows act like onBackPressed: they store "0" under positionRefreshQna, the
        // opposite of the "1" that addDataQna writes, then open MainActivity on the Qna fragment
        // and finish this screen.
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getApplicationContext()).edit();
                editor.putString("positionRefreshQna", "0");
                editor.apply();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("fragment_active", "Qna");
                startActivity(intent);
                finish();
            }
        });

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getApplicationContext()).edit();
                editor.putString("positionRefreshQna", "0");
                editor.apply();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("fragment_active", "Qna");
                startActivity(intent);
                finish();
            }
        });

        Intent intent = getIntent();
        position_active = intent.getIntExtra("position_active_qna", 0);

        toolbarInputSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    // Only an open search reloads; the Enter key-down is still consumed below when
                    // search is closed, while the key-up and other keys fall through by returning
                    // false.
                    if(search_page) {
                        // Recording the submitted text as keywordLast keeps the scroll listener
                        // from seeing a changed keyword and restarting paging a second time.
                        keywordLast = toolbarInputSearch.getText().toString();
                        // Paging restarts with last_call_page at 1, matching the direct page-1
                        // call below.
                        last_page = 0;
                        current_page = 0;
                        next_page = 0;
                        stop_call_next_page = false;
                        last_call_page = 1;
                        imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(),0);
                        addDataQna(1, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                    }

                    return true;
                }
                return false;
            }
        });

        // Toggles the search input. Opening only clears the text and forces the keyboard open
        // without reloading; closing clears the text, resets paging and reloads page 1 with an
        // empty keyword, so the list returns to its unsearched state.
        toolbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!search_page){
                    toolbarInputSearch.setVisibility(View.VISIBLE);
                    toolbarInputSearch.setText("");
                    keywordLast = "";
                    search_page = true;
                    layoutSearch.setVisibility(View.VISIBLE);
                }else{
                    toolbarInputSearch.setVisibility(View.GONE);
                    toolbarInputSearch.setText("");
                    keywordLast = "";
                    search_page = false;
                    layoutSearch.setVisibility(View.GONE);
                }

                if (search_page) {
                    toolbarSearch.setImageResource(R.drawable.ic_search_color);
                    toolbarInputSearch.requestFocus();
                    if (toolbarInputSearch.requestFocus()) {
                        imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                } else {
                    toolbarSearch.setImageResource(R.drawable.v3_search);
                    last_page = 0;
                    current_page = 0;
                    next_page = 0;
                    stop_call_next_page = false;
                    last_call_page = 1;
                    imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(),0);
                    addDataQna(1, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                }
            }
        });

        // Clears the typed keyword without reloading; the list changes on the next Enter, or in
        // the scroll listener once new text differs from keywordLast.
        imgCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toolbarInputSearch.setText("");
                keywordLast = "";
                toolbarInputSearch.requestFocus();
                if (toolbarInputSearch.requestFocus()) {
                    imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        // Retry after onFailure showed the offline layout: hides it, resets paging and requests
        // page 1 again with the current keyword, filter and dates.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryCount++;
                layoutOffline.setVisibility(View.GONE);
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;
                addDataQna(1, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
            }
        });

        // Opens FilterActivity with the current filter and date label; its result arrives in
        // onActivityResult under request code 1.
        toolbarFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                intent.putExtra("filter", filter);
                intent.putExtra("tanggal", tanggal);
                startActivityForResult(intent, 1);
            }
        });

        // Held in a final local so the listener can stop the refresh spinner.
        final SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets everything except the filter and dates: search closes
                // with an empty keyword, paging restarts and page 1 is requested.
                layoutOffline.setVisibility(View.GONE);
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
                    toolbarSearch.setImageResource(R.drawable.v3_search);
                }

                imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(),0);
                addDataQna(1, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                // The spinner stops as soon as the request is queued; progressBar shows the
                // request itself until its callback hides it.
                pullToRefresh.setRefreshing(false);
            }
        });

        recyclerViewQna.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = layoutManager.getItemCount();
                // Turns the zero-based index into a count of items up to the last visible one;
                // with an empty list the index is -1, giving 0.
                int lastVisible = layoutManager.findLastVisibleItemPosition()+1;

                Log.i(TAG, "totalItemCount: "+totalItemCount);
                Log.i(TAG, "lastVisible: "+lastVisible);

                // Being within three items of the end counts as reached. With 20 items and last
                // visible index 16, lastVisible is 17 and 17 + 3 >= 20 holds; at index 15 it gives
                // 19 and nothing is requested.
                boolean endHasBeenReached = lastVisible + 3 >= totalItemCount;
                if (endHasBeenReached && stop_call_next_page == false) {
                    // next_page follows the server's current page rather than last_call_page, so
                    // it only advances once the previous request has been answered.
                    next_page = current_page+1;
                    // A keyword typed but not submitted differs from keywordLast. Paging then
                    // restarts, so page 1 of the new text replaces the list.
                    if(!keywordLast.equals(toolbarInputSearch.getText().toString())){
                        last_page = 0;
                        current_page = 0;
                        next_page = 1;
                        last_call_page = 0;
                    }
                    // Blocks duplicate requests, since onScrolled fires many times while one
                    // request is pending. Example: after page 1 loads, current_page and
                    // last_call_page are both 1, so next_page 2 passes, last_call_page becomes 2
                    // and page 2 is requested; later scroll events give next_page 2 again, which
                    // no longer exceeds 2. After a keyword change last_call_page is 0, so page 1
                    // passes and it becomes 1.
                    if(next_page > last_call_page){
                        last_call_page = last_call_page+1;
                        // Stored before the call so the next scroll event compares against the
                        // keyword now being fetched.
                        keywordLast = toolbarInputSearch.getText().toString();
                        addDataQna(next_page, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the keyboard when the screen returns with the search input still focused.
        if (toolbarInputSearch.hasFocus()) {
            imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Shows the progress bar, picks the client and endpoint, and queues a request for one page;
     * the Retrofit callback fills or extends the list and updates the paging fields. The callers
     * here always pass 0 as type and the fields of the same names as filter, dateStart and
     * dateEnd.
     */
    private void addDataQna(final Integer pageNumber, Integer type, String keyword,String filter,String dateStart,String dateEnd) {
        progressBar.setVisibility(View.VISIBLE);

        // Requesting the page equal to the known total marks it as the last, so the scroll
        // listener stops even before the reply. Before the first reply last_page is 0, which no
        // page number matches.
        if(pageNumber.equals(last_page)){
            stop_call_next_page = true;
        }

        // positionRefreshQna is "1" once this screen has requested data; the back paths write "0".
        SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getApplicationContext()).edit();
        editor.putString("positionRefreshQna", "1");
        editor.apply();
        QnaFaqInterface apiService;
        // Membership status is compared as the string "false": that value picks the freemium
        // client, and any other value picks the regular one.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            apiService = BaseApiFreemium.getClient(getApplicationContext()).create(QnaFaqInterface.class);
        } else {
            apiService = BaseApi.getClient(getApplicationContext()).create(QnaFaqInterface.class);
        }

        // One of eight endpoints is chosen by which of filter, dateStart and dateEnd are empty.
        // The tests with two empty values come first, so the later single-empty tests only see
        // cases where the other two are set. Example: filter "x", dateStart empty and dateEnd set
        // fails the first five tests and lands on getQnaFaqFilterDateEndData.
        Call<QnaFaqResponse> call = null;
        // Every variant also passes the keyword, page number, sort order "desc", the stored access
        // token and "application/json" twice; only the extra filter and date arguments differ.
        if(filter.equals("") && dateStart.equals("") && dateEnd.equals("")){
            call = apiService.getQnaFaqData(type,keyword, pageNumber, "desc",
                    getAccessToken(getApplicationContext()),
                    "application/json", "application/json");
        }else if(filter.equals("") && dateStart.equals("")){
            call = apiService.getQnaFaqDateEndData(type,keyword, pageNumber, "desc", dateEnd,
                    getAccessToken(getApplicationContext()),
                    "application/json", "application/json");
        }else if(filter.equals("") && dateEnd.equals("")){
            call = apiService.getQnaFaqDateStartData(type,keyword, pageNumber, "desc", dateStart,
                    getAccessToken(getApplicationContext()),
                    "application/json", "application/json");
        }else if(dateStart.equals("") && dateEnd.equals("")){
            call = apiService.getQnaFaqFilterData(type,keyword, pageNumber, "desc", filter,
                    getAccessToken(getApplicationContext()),
                    "application/json", "application/json");
        }else if(filter.equals("")){
            call = apiService.getQnaFaqDateStartDateEndData(type,keyword, pageNumber, "desc", dateStart,dateEnd,
                    getAccessToken(getApplicationContext()),
                    "application/json", "application/json");
        }else if(dateStart.equals("")){
            call = apiService.getQnaFaqFilterDateEndData(type,keyword, pageNumber, "desc", filter,dateEnd,
                    getAccessToken(getApplicationContext()),
                    "application/json", "application/json");
        }else if(dateEnd.equals("")){
            call = apiService.getQnaFaqFilterDateStartData(type,keyword, pageNumber, "desc", filter,dateStart,
                    getAccessToken(getApplicationContext()),
                    "application/json", "application/json");
        }else{
            call = apiService.getQnaFaqFilterDateStartDateEndData(type,keyword, pageNumber, "desc", filter,dateStart,dateEnd,
                    getAccessToken(getApplicationContext()),
                    "application/json", "application/json");
        }

        if (call!= null) {
            call.enqueue(new Callback<QnaFaqResponse>() {
                @Override
                public void onResponse(Call<QnaFaqResponse> call, Response<QnaFaqResponse> response) {
                    // Only status 200 is treated as success; any other code goes to the
                    // error-message handling below.
                    if(response.code()==200){
                        // pageNumber is final so the callback can tell a fresh load from an
                        // appended page; page 1 clears the shared list and installs a new adapter
                        // and layout manager.
                        if (pageNumber==1){
                            if(qnaFaqArrayList.size()>0){
                                qnaFaqArrayList.clear();
                            }
                            Log.i(TAG, "onResponse: "+response.body().getData());
                            // A null data list leaves the list empty but still installs the
                            // adapter, so an empty result clears the screen.
                            if(!(response.body().getData()==null)) {
                                qnaFaqArrayList.addAll(response.body().getData());
                            }

                            mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList,"All","",getApplicationContext());
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewQna.setLayoutManager(layoutManager);
                            recyclerViewQna.setAdapter(mAdapterQnaFaq);
                        }else {
                            Log.i(TAG, "onResponse: "+response.body().getData());
                            // Later pages append to the list the adapter already holds, so
                            // notifyDataSetChanged is enough; a null data list changes nothing.
                            if(!(response.body().getData()==null)) {
                                qnaFaqArrayList.addAll(response.body().getData());
                                mAdapterQnaFaq.notifyDataSetChanged();
                                recyclerViewQna.requestLayout();
                            }
                        }
                        // The server's page numbers drive paging. Example: totalPage 3 with
                        // currentPage 3 stops paging; totalPage 3 with currentPage 2 lets the next
                        // scroll request page 3, and addDataQna then stops paging because 3 equals
                        // last_page.
                        last_page = response.body().getTotalPage();
                        current_page = response.body().getCurrentPage();
                        if(last_page.equals(current_page)){
                            stop_call_next_page = true;
                        }
                        Log.i(TAG, "Success" + String.valueOf(qnaFaqArrayList));
                        progressBar.setVisibility(View.GONE);
                    }else{
                        // Non-200 replies are read as a JSON error body with a message field, and
                        // that message chooses the reaction.
                        progressBar.setVisibility(View.GONE);
                        try {
                            try {
                                // A body that is not JSON or lacks message ends in the
                                // JSONException handler, and a failed read ends in the IOException
                                // handler; both only print the trace, with the progress bar
                                // already hidden.
                                JSONObject jObjErrorReport = new JSONObject(response.errorBody().string());
                                String message = jObjErrorReport.getString("message");
                                // A message beginning with "Not Allowed" and the exact RSA
                                // verification message show the same fixed login prompt, while the
                                // membership message is shown as sent; all three log the user out
                                // on OK.
                                if (message.startsWith("Not Allowed")) {
                                    // isFinishing is checked so no dialog is built for an activity
                                    // that is already closing.
                                    if (false == isFinishing()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaFrequentActivity.this);
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Writes null over the stored token, user fields and
                                                // WebSocketConnect, then finishes this screen, calls
                                                // unsubscribeAll and opens LoginActivity.
                                                SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getApplicationContext()).edit();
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
                                        builder.show();
                                    }
                                }else if(message.equals("not membership/membership is expired")){
                                    // Same logout as the "Not Allowed" case, but the dialog shows
                                    // the server's message text.
                                    if (false == isFinishing()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaFrequentActivity.this);
                                        builder.setMessage(message);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getApplicationContext()).edit();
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
                                        builder.show();
                                    }
                                }else if(message.equals("crypto/rsa: verification error")){
                                    // Same fixed prompt and logout as the "Not Allowed" case.
                                    if (false == isFinishing()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaFrequentActivity.this);
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getApplicationContext()).edit();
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
                                        builder.show();
                                    }
                                }
                                else if(message.equals("Out of range")){
                                    // "Out of range" clears the list and installs a fresh adapter
                                    // over it, showing an empty list without a dialog; the paging
                                    // fields keep their values.
                                    if (false == isFinishing()) {

                                        if(qnaFaqArrayList.size()>0){
                                            qnaFaqArrayList.clear();
                                        }

                                        mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList,"All","",getApplicationContext());
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                        recyclerViewQna.setLayoutManager(layoutManager);
                                        recyclerViewQna.setAdapter(mAdapterQnaFaq);
                                    }
                                }else {
                                    // Any other message appears in a dialog whose OK only
                                    // dismisses it; the list and paging stay unchanged.
                                    if (false == isFinishing()) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(QnaFrequentActivity.this);
                                        alertDialog.setMessage(message);
                                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                        AlertDialog alert = alertDialog.create();
                                        alert.show();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<QnaFaqResponse>call, Throwable t) {
                    // Called when no HTTP response is obtained. last_page still counts the failed
                    // page, so scrolling does not request it again; the retry button restarts from
                    // page 1.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Handles the FilterActivity result: only request code 1 with result code 1 is acted on, and
     * other results leave the filters and the list unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==1 && resultCode == 1){
            // Either extra may be absent; null becomes an empty string so the equals checks below
            // and in addDataQna can run.
            filter = data.getStringExtra("filter");
            tanggal = data.getStringExtra("tanggal");

            if(filter==null) filter = "";
            // A missing label clears both dates as well.
            if(tanggal==null) {
                tanggal = "";
                dateStart = "";
                dateEnd = "";
            }

            if(tanggal.equals("")) {
                dateStart = "";
                dateEnd = "";
            }

            // Each known label maps to dates in yyyy-MM-dd. Today and Yesterday use the same day
            // for both ends; Last7Days, Last14Days and Last30Days use today minus 7, 14 or 30
            // calendar days as the start and today as the end. A non-empty label matching none of
            // these leaves the previous dates in place.
            if(tanggal.equals("Today")) {
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                dateStart = today;
                dateEnd = today;
            }

            if(tanggal.equals("Yesterday")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                // Calendar.add rolls across month and year ends, so the day before the first of a
                // month is the last day of the previous month.
                cal.add(Calendar.DATE, -1);
                String yesterday = dateFormat.format(cal.getTime());
                dateStart = yesterday;
                dateEnd = yesterday;
            }

            if(tanggal.equals("Last7Days")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -7);
                String last7days = dateFormat.format(cal.getTime());
                dateStart = last7days;
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                dateEnd = today;
            }

            if(tanggal.equals("Last14Days")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -14);
                String last14days = dateFormat.format(cal.getTime());
                dateStart = last14days;
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                dateEnd = today;
            }

            if(tanggal.equals("Last30Days")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -30);
                String last30days = dateFormat.format(cal.getTime());
                dateStart = last30days;
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                dateEnd = today;
            }

            // Paging restarts and page 1 is fetched with the new filter and dates and the current
            // input text.
            last_page = 0;
            current_page = 0;
            next_page = 0;
            stop_call_next_page = false;
            last_call_page = 1;
            if (search_page) {
                toolbarSearch.setImageResource(R.drawable.ic_search_color);
            } else {
                toolbarSearch.setImageResource(R.drawable.v3_search);
            }
            addDataQna(1, 0, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
        }
    }

    /**
     * Matches both toolbar back arrows: it stores "0", returns to MainActivity on the Qna fragment
     * and finishes, without calling the superclass method.
     */
    @Override
    public void onBackPressed()
    {
        SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getApplicationContext()).edit();
        editor.putString("positionRefreshQna", "0");
        editor.apply();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("fragment_active", "Qna");
        startActivity(intent);
        finish();
    }

}
