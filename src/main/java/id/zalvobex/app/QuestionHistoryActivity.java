/*
 * Shows the user's question history as a paged list fetched over Retrofit, with pull-to-refresh, a
 * retry button after network failure, and loading of further pages on scroll. onCreate wires the
 * views and listeners and requests page 1. addDataQuestionHistory sends the request. Its callback
 * rebuilds the list for page 1 or appends later pages, then records the total and current page
 * from the response. The paging fields are shared by the scroll listener, the refresh and retry
 * handlers, and the callback. Every back path stores positionRefreshQna as "0" and returns to
 * MainActivity's Qna fragment with the code extra.
 */
package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.zalvobex.app.adapters.QnaAdapter;
import id.zalvobex.app.models.Qna;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.interfaces.QnaInterface;
import id.zalvobex.app.rest.responses.QnaResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionHistoryActivity extends BaseActivity {
    private static final String TAG = "QuestionHistory";

    private ProgressBar progressBar;
    private RecyclerView recyclerViewQuestionHistory;
    private QnaAdapter mAdapterQuestionHistory;
    /**
     * Backing list handed to every adapter instance. It is cleared and refilled in place rather
     * than replaced, so the adapter built on page 1 sees the rows appended by later pages.
     */
    private ArrayList<Qna> questionHistoryArrayList = new ArrayList<>();

    private ImageView toolbarBackArrow, toolbarSearch;
    private TextView toolbarTitle;
    private LinearLayout layoutOffline, btnRetry, layoutBackArrow;
    /**
     * last_page is the total page count the server last reported and current_page is the last page
     * received. last_call_page is the highest page already requested; it starts at 1 because
     * onCreate requests page 1 itself, so scrolling only ever asks for page 2 onward.
     */
    private Integer last_page = 0, current_page = 0, next_page = 0, retryCount=0, last_call_page=1;
    /**
     * Once true, the scroll listener stops requesting pages. It is set when the page being
     * requested equals the known total, or when a response reports current page equal to total.
     * Only refresh and retry clear it.
     */
    private Boolean stop_call_next_page = false;
    /**
     * Returned to MainActivity on every back path; the null check below keeps the extra from ever
     * carrying null.
     */
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_history);

        progressBar = findViewById(R.id.progress_bar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarSearch = findViewById(R.id.toolbar_search);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        recyclerViewQuestionHistory = findViewById(R.id.rv_question_history);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        toolbarTitle.setText("History");
        code = getIntent().getStringExtra("code");
        if(code == null) code = "";

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the layout back arrow and onBackPressed: reset
                // positionRefreshQna to "0", reopen MainActivity on the "Qna" fragment with the
                // code extra, and finish this screen.
                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                editor.putString("positionRefreshQna", "0");
                editor.apply();

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("fragment_active", "Qna");
                intent.putExtra("code", code);
                startActivity(intent);
                finish();
            }
        });

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                editor.putString("positionRefreshQna", "0");
                editor.apply();

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("fragment_active", "Qna");
                intent.putExtra("code", code);
                startActivity(intent);
                finish();
            }
        });

        // Runs before the retry and refresh listeners are attached. The request is asynchronous,
        // so its callback arrives after onCreate has finished wiring everything.
        addDataQuestionHistory(1);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryCount = retryCount + 1;
                layoutOffline.setVisibility(View.GONE);
                // Restores the same paging state as a fresh start, so the page-1 response rebuilds
                // the list and scroll paging begins again from page 2.
                last_page = 0; current_page = 0;
                next_page = 0; stop_call_next_page = false;
                last_call_page = 1;

                addDataQuestionHistory(1);
            }
        });

        SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layoutOffline.setVisibility(View.GONE);
                // Same reset as retry. The list itself is not cleared here; the page-1 branch of
                // the callback does that when the response arrives.
                last_page = 0; current_page = 0; next_page = 0; stop_call_next_page = false;
                last_call_page = 1;

                addDataQuestionHistory(1);
                // Hides the swipe spinner as soon as the request is queued; the progress bar shows
                // loading until the callback runs.
                pullToRefresh.setRefreshing(false);
            }
        });

        recyclerViewQuestionHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int totalItemCount = 0, lastVisible = 0;

                // The cast relies on the LinearLayoutManager that the page-1 response installs on
                // this RecyclerView.
                LinearLayoutManager linearLayoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                // Turns the zero-based index into a count of rows up to the last visible one.
                // Example: 20 rows with index 16 last visible gives 17, and 20 - 17 = 3 meets the
                // threshold below.
                lastVisible = lastVisible + 1;

                Log.i(TAG, "totalItemCount: " + totalItemCount);
                Log.i(TAG, "lastVisible: " + lastVisible);

                // Fires when three or fewer rows remain below the viewport. The count includes the
                // fixed first row added on page 1.
                if ((totalItemCount - lastVisible) <= 3 && !stop_call_next_page) {
                    next_page = current_page + 1;

                    // Stops repeated scroll events from requesting the same page while a response
                    // is pending. Example: current_page 1 and last_call_page 1 give next_page 2,
                    // so last_call_page becomes 2 and page 2 is requested. Further scrolls before
                    // the reply compute 2 again, which is not greater than 2, so nothing is sent.
                    if (next_page > last_call_page) {
                        last_call_page = last_call_page + 1;
                        addDataQuestionHistory(next_page);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void addDataQuestionHistory(final Integer next_page) {
        progressBar.setVisibility(View.VISIBLE);
        // Marks the end before sending when the requested page is the last known one. On the first
        // call last_page is still 0, so page 1 never trips this.
        if (next_page.equals(last_page)) {
            stop_call_next_page = true;
        }

        QnaInterface service;

        // A stored membership status of "false" selects the freemium client; any other value uses
        // the regular client. Both create the same QnaInterface, so the call below is identical.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            service = BaseApiFreemium.getClient(getBaseContext()).create(QnaInterface.class);
        } else {
            service = BaseApi.getClient(getBaseContext()).create(QnaInterface.class);
        }

        // Sends the requested page number and the stored access token along with the fixed values
        // shown.
        Call<QnaResponse> call = service.getQnaData(
                "",
                next_page,
                "desc",
                getAccessToken(getBaseContext()),
                "application/json",
                "application/json"
        );
        // Retrofit's enqueue runs the request off the main thread and, on Android, delivers these
        // callbacks on the main thread, so the view updates inside are made on the UI thread.
        call.enqueue(new Callback<QnaResponse>() {
            @Override
            public void onResponse(@NonNull Call<QnaResponse> call, @NonNull final Response<QnaResponse> response) {
                if (response.code() == 200) {
                    // Page 1 rebuilds everything: clear the list, put a fixed entry first, append
                    // the server data, then attach a new adapter and layout manager.
                    if (next_page == 1) {
                        if (questionHistoryArrayList.size() > 0) {
                            questionHistoryArrayList.clear();
                        }

                        Log.i(TAG, "onResponse: " + response.body().getData());
                        // This entry with id 0 always occupies position 0 after a page-1 load. The
                        // list size is therefore the returned item count plus one.
                        questionHistoryArrayList.add(new Qna(0, "KIRIM PERTANYAAN BARU", "", 0, "", "", ""));

                        if (!response.body().getData().isEmpty()) {
                            questionHistoryArrayList.addAll(response.body().getData());
                        }

                        mAdapterQuestionHistory = new QnaAdapter(questionHistoryArrayList, getBaseContext());
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
                        recyclerViewQuestionHistory.setLayoutManager(linearLayoutManager);
                        recyclerViewQuestionHistory.setAdapter(mAdapterQuestionHistory);
                    } else {
                        Log.i(TAG, "onResponse: " + response.body().getData());

                        // Later pages append to the shared list and notify the adapter created on
                        // page 1. An empty page changes nothing on screen.
                        if (!response.body().getData().isEmpty()) {
                            questionHistoryArrayList.addAll(response.body().getData());
                            mAdapterQuestionHistory.notifyDataSetChanged();
                            recyclerViewQuestionHistory.requestLayout();
                        }
                    }

                    // Totals from every successful response drive both end checks, this one and
                    // the one at the top of addDataQuestionHistory.
                    last_page = response.body().getTotalPage();
                    current_page = response.body().getCurrentPage();

                    if (last_page.equals(current_page)) {
                        stop_call_next_page = true;
                    }

                    Log.i(TAG, "Success" + questionHistoryArrayList);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // For non-200 replies, the error body is parsed as JSON and its "message"
                    // chooses among session-ending dialogs, clearing the list, or just showing the
                    // text.
                    progressBar.setVisibility(View.GONE);

                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String errResponse = jsonObject.getString("message");

                        // Three messages end the session: a "Not Allowed" prefix, an expired
                        // membership, and the RSA verification error. The first and third show a
                        // fixed message, and the membership case shows the server text.
                        if (errResponse.startsWith("Not Allowed")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionHistoryActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        // Under SharedPreferences.Editor, putting null for a key
                                        // removes it, so these lines drop the stored token and
                                        // user details before going to login.
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // finish, then unsubscribeAll from BaseActivity, then open
                                        // LoginActivity; the same order appears in all three
                                        // session-ending dialogs.
                                        finish();
                                        unsubscribeAll();

                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });

                                builder.show();
                            }
                        } else if (errResponse.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionHistoryActivity.this);
                                builder.setMessage(errResponse);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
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
                        } else if (errResponse.equals("Out of range")) {
                            // No dialog here. The list, including the fixed first row, is cleared
                            // and an empty adapter is attached, leaving a blank screen.
                            if (!isFinishing()) {
                                if (questionHistoryArrayList.size() > 0){
                                    questionHistoryArrayList.clear();
                                }

                                mAdapterQuestionHistory = new QnaAdapter(questionHistoryArrayList, getBaseContext());
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
                                recyclerViewQuestionHistory.setLayoutManager(linearLayoutManager);
                                recyclerViewQuestionHistory.setAdapter(mAdapterQuestionHistory);
                            }
                        } else if (errResponse.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionHistoryActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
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
                        } else {
                            // Any other message is shown as-is, and OK only dismisses the dialog
                            // without changing paging state.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionHistoryActivity.this);
                                builder.setMessage(errResponse);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                });

                                builder.show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<QnaResponse> call, @NonNull Throwable t) {
                // Network failure shows the offline layout whose retry button resets paging and
                // requests page 1. This branch leaves paging fields as they were.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });

    }

    /**
     * System back follows the same path as the two toolbar back controls.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
        editor.putString("positionRefreshQna", "0");
        editor.apply();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("fragment_active", "Qna");
        intent.putExtra("code", code);
        startActivity(intent);
        finish();
    }
}
