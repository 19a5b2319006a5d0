/*
 * Shows a paged, category-filtered list of Q&A entries and loads more pages as the user scrolls.
 * onCreate reads the category from the launching Intent, requests page 1 and wires up the back,
 * retry, pull-to-refresh and scroll handlers. addDataQna sends each page request through Retrofit
 * and, in the callback, either rebuilds the list (page 1) or appends to it. Paging state is kept
 * in shared fields: responses write last_page and current_page, and the scroll listener reads them
 * together with last_call_page and stop_call_next_page. Server error messages are matched to
 * choose between a forced logout, an upgrade screen, an empty list or a plain dialog.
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
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Qna2DetailActivity extends BaseActivity {
    private static final String TAG = "Qna2DetailActivity";
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarBackArrow, toolbarHistory;
    private LinearLayout layoutBackArrow, layoutOffline, btnRetry;
    private RecyclerView recyclerViewQna;
    private QnaFaqAdapter mAdapterQnaFaq;
    /**
     * Backing list for the adapter. It is final so every adapter built in the callback shares this
     * same instance, and page appends only need a notify.
     */
    private final ArrayList<QnaFaq> qnaFaqArrayList = new ArrayList<>();
    /**
     * last_page holds the total page count from the latest response and current_page the page that
     * response returned. next_page is recomputed by the scroll listener. All three start at 0
     * until the first successful response.
     */
    private Integer last_page = 0, current_page = 0, next_page = 0;
    /**
     * Once true, the scroll listener stops asking for further pages. It is reset only by retry or
     * pull-to-refresh.
     */
    private Boolean stop_call_next_page = false;
    /**
     * Highest page number requested so far. It starts at 1 because onCreate already asks for page
     * 1, so the scroll listener cannot re-request page 1 while that first response is still
     * pending.
     */
    private Integer last_call_page = 1;
    private Integer category_id = 0;
    private String category_title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qna_2_detail);
        progressBar = findViewById(R.id.progress_bar);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        recyclerViewQna = findViewById(R.id.rv_qna);

        // A missing category_id extra becomes 0, and that 0 is still sent to the API as the
        // category.
        category_id = getIntent().getIntExtra("category_id", 0);
        category_title = getIntent().getStringExtra("category_title");
        // getStringExtra returns null when the extra is absent. Normalising to "" lets the equals
        // check below pick the default title instead of throwing.
        if (category_title == null) {
            category_title = "";
        }
        if (category_title.equals("")) {
            toolbarTitle.setText(getResources().getString(R.string.navigation_qna));
        } else {
            toolbarTitle.setText(category_title);
        }
        addDataQna(1, category_id);

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Retry restores every paging field to its start-up value before reloading page 1. Without
        // that reset, a stale stop flag or a high last_call_page would block scroll loading after
        // the reload.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutOffline.setVisibility(View.GONE);
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;
                addDataQna(1, category_id);
            }
        });

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        // Performs the same reset as retry. The spinner is cleared at once, without waiting for
        // the response; the activity's own progress bar shows loading instead.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layoutOffline.setVisibility(View.GONE);
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;
                addDataQna(1, category_id);
                pullToRefresh.setRefreshing(false);
            }
        });

        recyclerViewQna.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                int totalItemCount = lm.getItemCount();
                // Converts the zero-based last visible position into a count of items up to and
                // including it. For example, with 20 items and index 16 visible, lastVisible is
                // 17, the gap is 3, and the next page loads.
                int lastVisible = lm.findLastVisibleItemPosition() + 1;
                Log.i(TAG, "totalItemCount: " + totalItemCount);
                Log.i(TAG, "lastVisible: " + lastVisible);
                // Load the next page when within three items of the end
                if ((totalItemCount - lastVisible <= 3) && !stop_call_next_page) {
                    // Example: current_page 2 and last_call_page 2 give next_page 3, which is
                    // greater, so last_call_page becomes 3 and page 3 is requested. Further scroll
                    // events before that response arrives still compute 3, which is not greater
                    // than 3, so no duplicate request is sent.
                    next_page = current_page + 1;
                    if (next_page.intValue() > last_call_page.intValue()) {
                        last_call_page = last_call_page + 1;
                        addDataQna(next_page, category_id);
                    }
                }
            }
        });
    }

    /**
     * The next_page parameter shadows the field of the same name. The callback reads the
     * parameter, so each response is judged by the page it asked for, not by later scroll state.
     */
    private void addDataQna(Integer next_page, final Integer category_id) {
        progressBar.setVisibility(View.VISIBLE);
        // Asking for the page already reported as the last one means nothing follows it, so scroll
        // loading stops right away. Because last_page starts at 0, a first request for page 1
        // never trips this.
        if (next_page.equals(last_page)) {
            stop_call_next_page = true;
        }

        // Writes the positionRefreshQna preference as "1" on every request, including page
        // appends.
        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
        editor.putString("positionRefreshQna", "1");
        editor.apply();

        QnaFaqInterface apiService;
        // Users whose stored membership status is the string "false" go through the freemium
        // client; any other value uses the full client. The same interface and call are made
        // either way.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            apiService = BaseApiFreemium.getClient(getApplicationContext()).create(QnaFaqInterface.class);
        } else {
            apiService = BaseApi.getClient(getApplicationContext()).create(QnaFaqInterface.class);
        }
        String sort_by = "desc";
        // The call passes the category, an empty second argument, the page, descending sort, the
        // stored access token and two "application/json" values.
        Call<QnaFaqResponse> call = apiService.getQnaFaqData(category_id, "", next_page, sort_by, getAccessToken(getApplicationContext()), "application/json", "application/json");
        if (call != null) {
            call.enqueue(new Callback<QnaFaqResponse>() {
                @Override
                public void onResponse(Call<QnaFaqResponse> call, Response<QnaFaqResponse> response) {
                    if (response.code() == 200) {
                        // For page 1, the list is emptied and a new adapter and layout manager are
                        // installed, which also resets the scroll position. The list is cleared
                        // only now, so a failed refresh leaves the old entries on screen.
                        if (next_page == 1) {
                            if (qnaFaqArrayList.size() > 0) {
                                qnaFaqArrayList.clear();
                            }
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                qnaFaqArrayList.addAll(response.body().getData());
                            }
                            mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList, category_id + "", category_title, getApplicationContext());
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewQna.setLayoutManager(layoutManager);
                            recyclerViewQna.setAdapter(mAdapterQnaFaq);
                        } else {
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                qnaFaqArrayList.addAll(response.body().getData());
                                mAdapterQnaFaq.notifyDataSetChanged();
                                recyclerViewQna.requestLayout();
                            }
                        }
                        // Both values come from the server on every successful page. When the page
                        // just loaded equals the total, scroll loading stops; for example, total 4
                        // and current 4 sets the stop flag.
                        last_page = response.body().getTotalPage();
                        current_page = response.body().getCurrentPage();
                        if (last_page.equals(current_page)) {
                            stop_call_next_page = true;
                        }
                        Log.i(TAG, "Success" + qnaFaqArrayList);
                        progressBar.setVisibility(View.GONE);

                    } else {
                        // Non-200 responses are sorted by the "message" field of the JSON error
                        // body. Prefix checks come first and exact matches follow, and the first
                        // branch that matches wins.
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String message = jObjError.getString("message");
                            if (message.startsWith("Not Allowed")) {
                                // isFinishing guards each dialog so that none is shown on an
                                // activity that is already closing, which Android would reject
                                // because the window is being torn down.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Qna2DetailActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    // On OK, the stored credentials and the WebSocketConnect flag
                                    // are nulled, this screen closes, unsubscribeAll runs and the
                                    // login screen is started. The same sequence is repeated in
                                    // each session-ending branch below.
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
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
                            } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Qna2DetailActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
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
                            } else if (message.equals("not membership/membership is expired")) {
                                if (!isFinishing()) {
                                    // A stored non-member status means the user is sent to the
                                    // upgrade screen and this screen closes. Otherwise, the server
                                    // message is shown and OK logs the user out.
                                    if (getStatusMembership(getApplicationContext()).equals("false")) {
                                        Intent upgrade = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(upgrade);
                                        finish();
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Qna2DetailActivity.this);
                                        builder.setMessage(message);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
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
                                }
                            } else if (message.equals("crypto/rsa: verification error")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Qna2DetailActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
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
                            } else if (message.equals("Out of range")) {
                                if (!isFinishing()) {
                                    if (qnaFaqArrayList.size() > 0) {
                                        qnaFaqArrayList.clear();
                                    }
                                    mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList, category_id + "", category_title, getApplicationContext());
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                    recyclerViewQna.setLayoutManager(layoutManager);
                                    recyclerViewQna.setAdapter(mAdapterQnaFaq);
                                }
                            } else {
                                // Any other message is shown as is, and OK only dismisses the
                                // dialog without changing the paging state.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Qna2DetailActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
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
                public void onFailure(Call<QnaFaqResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }
}
