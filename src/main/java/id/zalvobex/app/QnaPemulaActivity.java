/*
 * Shows a paged, searchable and filterable list of QnaFaq items fetched with Retrofit. Page 1
 * loads on create, and later pages load as the user scrolls near the end of the list. Paging state
 * is kept in fields that several triggers reset before requesting page 1 again: closing search,
 * pressing Enter in search, tapping retry, pulling to refresh, or receiving a filter result.
 * addDataQna picks an API client by membership status and an endpoint by which filter values are
 * set. On page 1 it replaces the list, on later pages it appends, and it turns server error
 * messages into logout, empty-list or dialog handling. Leaving the screen writes "0" to
 * positionRefreshQna and returns to MainActivity with the Qna fragment.
 */
package id.zalvobex.app;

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

public class QnaPemulaActivity extends BaseActivity {

    private ProgressBar progressBar;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarSearch, imgCloseSearch, toolbarFilter, toolbarBackArrow;
    private EditText toolbarInputSearch;
    /**
     * layoutOffline is shown only by a failed request and hidden again by retry or refresh;
     * btnRetry sits inside it.
     */
    private LinearLayout layoutSearch, layoutBackArrow, layoutOffline, btnRetry;
    /**
     * A new adapter is built on every page-1 response and on "Out of range"; later pages only
     * notify this one, so it must already exist by then.
     */
    private QnaFaqAdapter mAdapterQnaFaq;
    private RecyclerView recyclerViewQna;
    /**
     * The same list instance is handed to every new adapter, so items appended here show up after
     * notifyDataSetChanged without building a new adapter.
     */
    private ArrayList<QnaFaq> qnaFaqArrayList = new ArrayList<>();
    /**
     * last_page holds the server's total page count (0 before any response); current_page is the
     * last page received; next_page is computed by the scroll listener; last_call_page is the
     * highest page already requested, which stops repeated scroll events from requesting the same
     * page twice.
     */
    private Integer position_active, last_page = 0, current_page = 0, next_page = 0, last_call_page = 1, retryCount = 0;
    /**
     * stop_call_next_page becomes true once the final page is requested or received and blocks
     * further scroll loads until a reset; search_page tracks whether the search field is open.
     */
    private Boolean stop_call_next_page = false, search_page = false;
    /**
     * An empty string means "not set" for filter, dateStart and dateEnd, and addDataQna picks its
     * endpoint from that; tanggal is the date choice returned by FilterActivity, and
     * dateStart/dateEnd are derived from it as yyyy-MM-dd.
     */
    private String keywordLast = "", filter = "", dateStart = "", dateEnd = "", tanggal = "";
    private InputMethodManager imm;
    private static final String TAG = "QnaPemulaActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qna_pemula);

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
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        toolbarTitle.setText(getResources().getString(R.string.navigation_qna));

        // The first request goes out before any listener is attached: page 1, the current search
        // text, and empty filter and dates, so the no-filter endpoint is used.
        addDataQna(1, 12, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);

        // The layout around the back arrow and the arrow icon both do what onBackPressed does, so
        // all three exits leave the same preference value and open the same fragment.
        layoutBackArrow.setOnClickListener(view -> {
            SharedPreferences.Editor e = getSharedPreferences(getApplicationContext()).edit();
            e.putString("positionRefreshQna", "0");
            e.apply();

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("fragment_active", "Qna");
            startActivity(intent);
            finish();
        });

        toolbarBackArrow.setOnClickListener(view -> {
            SharedPreferences.Editor e = getSharedPreferences(getApplicationContext()).edit();
            e.putString("positionRefreshQna", "0");
            e.apply();

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("fragment_active", "Qna");
            startActivity(intent);
            finish();
        });

        position_active = getIntent().getIntExtra("position_active_qna", 0);

        // Only an Enter key-down is consumed; when search is closed it is swallowed without
        // loading anything.
        toolbarInputSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (search_page) {
                        // Storing the text as keywordLast before loading keeps the scroll listener
                        // from seeing a changed keyword and restarting paging a second time.
                        keywordLast = toolbarInputSearch.getText().toString();
                        last_page = 0;
                        current_page = 0;
                        next_page = 0;
                        stop_call_next_page = false;
                        // last_call_page 1 marks page 1 as already requested. After its response
                        // sets current_page to 1, the scroll listener computes next_page 2, which
                        // is greater than 1, so page 2 is requested next.
                        last_call_page = 1;

                        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                        addDataQna(1, 12, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                    }
                    return true;
                }
                return false;
            }
        });

        // Opening search only clears and shows the field, without loading anything; closing it
        // clears the text, resets paging and reloads page 1 with no keyword.
        toolbarSearch.setOnClickListener(view -> {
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
                // The keyboard is forced open only when the field actually takes focus.
                toolbarInputSearch.requestFocus();
                if (toolbarInputSearch.requestFocus()) {
                    imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            } else {
                toolbarSearch.setImageResource(R.drawable.v3_search);
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                // The text was set to "" just above, so this reloads page 1 without a keyword.
                addDataQna(1, 12, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
            }
        });

        // Clearing the text keeps the field focused and the keyboard open, but sends no request;
        // the list keeps its current results until Enter is pressed or paging restarts.
        imgCloseSearch.setOnClickListener(view -> {
            toolbarInputSearch.setText("");
            keywordLast = "";

            toolbarInputSearch.requestFocus();
            if (toolbarInputSearch.requestFocus()) {
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        // Resets paging and loads page 1 again, as QnaFrequentActivity does. retryCount counts the
        // taps.
        btnRetry.setOnClickListener(view -> {
            retryCount++;
            layoutOffline.setVisibility(View.GONE);
            last_page = 0;
            current_page = 0;
            next_page = 0;
            stop_call_next_page = false;
            last_call_page = 1;
            addDataQna(1, 12, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
        });

        // Request code 1 ties the result to onActivityResult. The current filter and tanggal are
        // passed so FilterActivity can start from the active choice.
        toolbarFilter.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
            intent.putExtra("filter", filter);
            intent.putExtra("tanggal", tanggal);
            startActivityForResult(intent, 1);
        });


        // Pull-to-refresh also closes search and drops the keyword, so the reload is page 1 with
        // only the filter and date range applied.
        final SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                addDataQna(1, 12, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                // The swipe spinner stops right after the request is queued, not when it finishes;
                // progressBar shows the load until the response or failure arrives.
                pullToRefresh.setRefreshing(false);
            }
        });

        recyclerViewQna.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast assumes a LinearLayoutManager, which is the kind installed on every
                // page-1 response.
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = layoutManager.getItemCount();
                // The +1 turns a 0-based position into a count. Example: with 12 items and
                // position 8 as the last visible, lastVisible is 9 and 12 - 9 = 3, so the next
                // page is considered.
                int lastVisible = layoutManager.findLastVisibleItemPosition() + 1;
                Log.i(TAG, "totalItemCount: " + totalItemCount);
                Log.i(TAG, "lastVisible: " + lastVisible);

                // Load the next page when the list is within three items of its end
                if (totalItemCount - lastVisible <= 3) {
                    if (!stop_call_next_page) {
                        // Example: after page 1 arrives, current_page is 1 and last_call_page is
                        // 1, so next_page 2 passes the check below and last_call_page becomes 2.
                        // Further scroll events before page 2 arrives compute 2 again, which is
                        // not greater than 2, so no duplicate request goes out.
                        next_page = current_page + 1;

                        // If the field text differs from the keyword of the last request, paging
                        // starts over. Page 1 is then requested with the new text, and that text
                        // becomes keywordLast.
                        if (!keywordLast.equals(toolbarInputSearch.getText().toString())) {
                            last_page = 0;
                            current_page = 0;
                            next_page = 1;
                            // Setting last_call_page to 0 rather than 1 lets next_page 1 pass the
                            // check below, so the new keyword's first page is actually requested
                            // here.
                            last_call_page = 0;
                        }

                        if (next_page > last_call_page) {
                            last_call_page += 1;
                            // keywordLast is updated before the request so the next scroll event
                            // does not detect a change and restart paging again.
                            keywordLast = toolbarInputSearch.getText().toString();
                            addDataQna(next_page, 12, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the keyboard after returning to the screen, but only if the search field still
        // has focus.
        if (toolbarInputSearch.hasFocus()) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Requests one page and handles the reply asynchronously. The filter and date parameters
     * shadow the fields of the same names; callers pass the fields, which must be non-null because
     * each is compared with equals below.
     */
    private void addDataQna(final Integer page, final Integer category, final String keyword, String filter, String dateStart, String dateEnd) {
        progressBar.setVisibility(View.VISIBLE);
        // Once the total is known, requesting the last page stops scroll loading before its reply
        // arrives. Example: with 3 total pages, requesting page 3 sets the flag. After a reset
        // last_page is 0, which never equals a requested page.
        if (page.equals(last_page)) {
            stop_call_next_page = true;
        }

        SharedPreferences.Editor e = getSharedPreferences(getApplicationContext()).edit();
        e.putString("positionRefreshQna", "1");
        e.apply();

        QnaFaqInterface api;
        // A membership status of the string "false" selects the freemium client; any other value
        // selects BaseApi.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            api = BaseApiFreemium.getClient(getApplicationContext()).create(QnaFaqInterface.class);
        } else {
            api = BaseApi.getClient(getApplicationContext()).create(QnaFaqInterface.class);
        }

        Call<QnaFaqResponse> call;

        // The checks run from none set, to one set, to two set, to all three, so each combination
        // reaches exactly one endpoint. Example: filter empty with both dates set fails the first
        // four tests and reaches the fifth (start and end). Every call uses "desc" order, the
        // access token and JSON accept/content types.
        if (filter.equals("") && dateStart.equals("") && dateEnd.equals("")) {
            call = api.getQnaFaqData(category, keyword, page, "desc", getAccessToken(getApplicationContext()), "application/json", "application/json");
        } else if (filter.equals("") && dateStart.equals("")) {
            call = api.getQnaFaqDateEndData(category, keyword, page, "desc", dateEnd, getAccessToken(getApplicationContext()), "application/json", "application/json");
        } else if (filter.equals("") && dateEnd.equals("")) {
            call = api.getQnaFaqDateStartData(category, keyword, page, "desc", dateStart, getAccessToken(getApplicationContext()), "application/json", "application/json");
        } else if (dateStart.equals("") && dateEnd.equals("")) {
            call = api.getQnaFaqFilterData(category, keyword, page, "desc", filter, getAccessToken(getApplicationContext()), "application/json", "application/json");
        } else if (filter.equals("")) {
            call = api.getQnaFaqDateStartDateEndData(category, keyword, page, "desc", dateStart, dateEnd, getAccessToken(getApplicationContext()), "application/json", "application/json");
        } else if (dateStart.equals("")) {
            call = api.getQnaFaqFilterDateEndData(category, keyword, page, "desc", filter, dateEnd, getAccessToken(getApplicationContext()), "application/json", "application/json");
        } else if (dateEnd.equals("")) {
            call = api.getQnaFaqFilterDateStartData(category, keyword, page, "desc", filter, dateStart, getAccessToken(getApplicationContext()), "application/json", "application/json");
        } else {
            call = api.getQnaFaqFilterDateStartDateEndData(category, keyword, page, "desc", filter, dateStart, dateEnd, getAccessToken(getApplicationContext()), "application/json", "application/json");
        }

        if (call != null) {
            call.enqueue(new Callback<QnaFaqResponse>() {
                @Override
                public void onResponse(Call<QnaFaqResponse> call, Response<QnaFaqResponse> response) {
                    // Retrofit calls onResponse for any HTTP status, so only 200 is treated as
                    // data; every other code goes to error-body parsing.
                    if (response.code() == 200) {
                        // Page 1 empties the list and installs a fresh adapter and layout manager,
                        // which also resets the scroll position; other pages append to the
                        // existing list.
                        if (page.equals(1) == true) {
                            if (qnaFaqArrayList.size() > 0) {
                                qnaFaqArrayList.clear();
                            }

                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (response.body().getData() != null) {
                                qnaFaqArrayList.addAll(response.body().getData());
                            }
                            // The category number is passed to the adapter as a string, with "" as
                            // the third argument.
                            mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList, "" + String.valueOf(category), "", getApplicationContext());
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewQna.setLayoutManager(mLayoutManager);
                            recyclerViewQna.setAdapter(mAdapterQnaFaq);
                        } else {
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (response.body().getData() != null) {
                                qnaFaqArrayList.addAll(response.body().getData());
                                mAdapterQnaFaq.notifyDataSetChanged();
                                recyclerViewQna.requestLayout();
                            }
                        }

                        // Paging follows the server's numbers. Example: a reply with total 3 and
                        // current 3 sets stop_call_next_page, so scrolling requests nothing more
                        // until a reset.
                        last_page = response.body().getTotalPage();
                        current_page = response.body().getCurrentPage();

                        // equals compares the Integer values; == on these boxed objects would
                        // compare references.
                        if (last_page.equals(current_page)) {
                            stop_call_next_page = true;
                        }

                        Log.i(TAG, "Success" + String.valueOf(qnaFaqArrayList));
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // In the error branch the body is read as JSON, and its "message" text
                        // chooses the reaction.
                        progressBar.setVisibility(View.GONE);
                        JSONObject jObjError = null;
                        try {
                            try {
                                jObjError = new JSONObject(response.errorBody().string());
                                String message = jObjError.getString("message");

                                // Three messages end the session the same way: a "Not Allowed"
                                // prefix, the expired-membership text and the RSA verification
                                // text. OK sets the stored session keys to null, finishes, calls
                                // unsubscribeAll and opens LoginActivity. The expired case shows
                                // the server's message; the other two show a fixed text.
                                if (message.startsWith("Not Allowed")) {
                                    // Each dialog is shown only while the activity is not
                                    // finishing, because showing one on a closing activity's
                                    // window fails.
                                    if (!isFinishing()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaPemulaActivity.this);
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton(
                                                "OK",
                                                (dialog, id) -> {
                                                    SharedPreferences.Editor e = getSharedPreferences(getApplicationContext()).edit();
                                                    e.putString("access_token", null);
                                                    e.putString("user_id", null);
                                                    e.putString("user_fullname", null);
                                                    e.putString("user_email", null);
                                                    e.putString("WebSocketConnect", null);
                                                    e.apply();

                                                    finish();
                                                    unsubscribeAll();

                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                });

                                        builder.show();
                                    }
                                } else if (message.equals("not membership/membership is expired")) {
                                    if (!isFinishing()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaPemulaActivity.this);
                                        builder.setMessage(message);
                                        builder.setPositiveButton(
                                                "OK",
                                                (dialog, id) -> {
                                                    SharedPreferences.Editor e = getSharedPreferences(getApplicationContext()).edit();
                                                    e.putString("access_token", null);
                                                    e.putString("user_id", null);
                                                    e.putString("user_fullname", null);
                                                    e.putString("user_email", null);
                                                    e.putString("WebSocketConnect", null);
                                                    e.apply();

                                                    finish();
                                                    unsubscribeAll();

                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                });

                                        builder.show();
                                    }
                                } else if (message.equals("crypto/rsa: verification error")) {
                                    if (!isFinishing()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaPemulaActivity.this);
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton(
                                                "OK",
                                                (dialog, id) -> {
                                                    SharedPreferences.Editor e = getSharedPreferences(getApplicationContext()).edit();
                                                    e.putString("access_token", null);
                                                    e.putString("user_id", null);
                                                    e.putString("user_fullname", null);
                                                    e.putString("user_email", null);
                                                    e.putString("WebSocketConnect", null);
                                                    e.apply();

                                                    finish();
                                                    unsubscribeAll();

                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                });

                                        builder.show();
                                    }
                                } else if (message.equals("Out of range")) {
                                    // "Out of range" empties the list and installs an empty
                                    // adapter without any dialog.
                                    if (!isFinishing()) {
                                        if (qnaFaqArrayList.size() > 0) {
                                            qnaFaqArrayList.clear();
                                        }
                                        mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList, "" + String.valueOf(category), "", getApplicationContext());
                                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                        recyclerViewQna.setLayoutManager(mLayoutManager);
                                        recyclerViewQna.setAdapter(mAdapterQnaFaq);
                                    }
                                } else {
                                    // Any other message is shown as-is in a dialog that OK simply
                                    // closes.
                                    if (!isFinishing()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaPemulaActivity.this);
                                        builder.setMessage(message);
                                        builder.setPositiveButton(
                                                "OK",
                                                (dialog, id) -> dialog.cancel());

                                        builder.show();
                                    }
                                }
                            } catch (IOException e) {
                                // Failing to read the error body, or JSON without "message", is
                                // only printed; the progress bar was already hidden above.
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<QnaFaqResponse> call, Throwable t) {
                    // Network or conversion failures show the offline layout. last_call_page has
                    // already been raised, so scrolling will not request the failed page again;
                    // retry restarts from page 1.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with result code 1 applies a filter; any other result leaves the
        // current filter, dates and list untouched.
        if (requestCode == 1) {
            if (resultCode == 1) {
                filter = data.getStringExtra("filter");
                tanggal = data.getStringExtra("tanggal");

                // Missing extras become "" so the equals checks here and in addDataQna do not fail
                // on null.
                if (filter == null) {
                    filter = "";
                }

                if (tanggal == null) {
                    tanggal = "";
                    dateStart = "";
                    dateEnd = "";
                }

                // An empty choice clears the date range. A non-empty value that matches none of
                // the choices below keeps the previous dateStart and dateEnd.
                if (tanggal.equals("")) {
                    dateStart = "";
                    dateEnd = "";
                }

                if (tanggal.equals("Today")) {
                    // "Today" uses the same date for both ends of the range.
                    dateStart = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    dateEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                }

                if (tanggal.equals("Yesterday")) {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    // Calendar.add with -1 crosses month and year boundaries correctly, so
                    // "Yesterday" on the first of a month yields the last day of the previous
                    // month.
                    cal.add(Calendar.DATE, -1);
                    dateStart = dateFormat.format(cal.getTime());
                    dateEnd = dateFormat.format(cal.getTime());
                }

                if (tanggal.equals("Last7Days")) {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    // The "LastNDays" choices set the start N days before today and the end to
                    // today.
                    cal.add(Calendar.DATE, -7);
                    dateStart = dateFormat.format(cal.getTime());
                    dateEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                }

                if (tanggal.equals("Last14Days")) {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -14);
                    dateStart = dateFormat.format(cal.getTime());
                    dateEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                }

                if (tanggal.equals("Last30Days")) {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -30);
                    dateStart = dateFormat.format(cal.getTime());
                    dateEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                }

                // The new filter makes the old pages invalid, so paging restarts as on refresh.
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;

                // FilterActivity does not change search mode, so the icon is set again from
                // search_page.
                if (search_page) {
                    toolbarSearch.setImageResource(R.drawable.ic_search_color);
                } else {
                    toolbarSearch.setImageResource(R.drawable.v3_search);
                }

                // The field text is used, so a keyword typed in open search is combined with the
                // new filter and date range.
                addDataQna(1, 12, toolbarInputSearch.getText().toString(), filter, dateStart, dateEnd);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finish after starting MainActivity closes this screen
        // instead, with positionRefreshQna set to "0" where addDataQna had set "1".
        SharedPreferences.Editor e = getSharedPreferences(getApplicationContext()).edit();
        e.putString("positionRefreshQna", "0");
        e.apply();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("fragment_active", "Qna");
        startActivity(intent);
        finish();

    }
}
