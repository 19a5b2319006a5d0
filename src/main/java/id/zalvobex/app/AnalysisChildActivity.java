/*
 * Shows a paged, pull-to-refresh list of analysis entries for the analysis id and title passed in
 * the launching intent, loaded through a Retrofit service. onCreate wires the views and asks for
 * page 1; the scroll listener, the retry button and the swipe refresh all lead to addDataAnalysis,
 * which enqueues the request and, in its callback, either rebuilds the list (page 1) or appends to
 * it (later pages). The paging fields current_page, last_page, last_call_page and
 * stop_call_next_page are shared by the scroll listener and the callback, and they decide whether
 * another page may be requested. Error bodies are parsed as JSON, and their message chooses one of
 * three reactions: a dialog that clears stored credentials and returns to login, an empty list, or
 * a plain message dialog.
 */
package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.zalvobex.app.adapters.AnalysisChildAdapter;
import id.zalvobex.app.models.Analysis;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.interfaces.AnalysisChildInterface;
import id.zalvobex.app.rest.responses.AnalysisChildResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Extends BaseActivity, which supplies getAccessToken, getSharedPreferences and unsubscribeAll,
 * all used below.
 */
public class AnalysisChildActivity extends BaseActivity {
    private RecyclerView recyclerViewAnalysis;
    private LinearLayout layoutBackArrow, layoutOffline, btnRetry;
    private ImageView toolbarBackArrow;
    private AnalysisChildAdapter mAdapterAnalysis;
    /**
     * Backing list shared with the adapter: page 1 clears and refills it, and later pages append
     * to it, so the adapter keeps reading this same instance.
     */
    private ArrayList<Analysis> analysisArrayList = new ArrayList<>();
    private static final String TAG = "AnalysisChildActivity";
    /**
     * last_page and current_page come from the last successful response. last_call_page is the
     * highest page already requested and starts at 1 because onCreate requests page 1 directly.
     * next_page holds the candidate page computed by the scroll listener.
     */
    private Integer analysis_id, last_page = 0, current_page = 0, next_page = 0, last_call_page = 1, retryCount = 0;
    private String analysis_title;
    /**
     * Set once the last page has been requested or received; while it is true the scroll listener
     * requests nothing, until retry or refresh resets it.
     */
    private Boolean stop_call_next_page = false;
    private ProgressBar progressBar;
    private TextView toolbarTitle, txtTitle, txtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_child);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = findViewById(R.id.progress_bar);
        txtTitle = findViewById(R.id.txt_title);
        txtContent = findViewById(R.id.txt_content);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        // Defaults to 0 when the extra is absent.
        analysis_id = getIntent().getIntExtra("analysis_id", 0);
        analysis_title = getIntent().getStringExtra("analysis_title");
        // An empty title falls back to the generic analysis heading from resources.
        if (analysis_title.equals("")) {
            toolbarTitle.setText(getResources().getString(R.string.navigation_analysis));
        } else {
            toolbarTitle.setText(analysis_title);
        }

        recyclerViewAnalysis = findViewById(R.id.rv_analysis);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // First load. The adapter and layout manager are only created when the page-1 response
        // arrives, so the RecyclerView has neither until then.
        addDataAnalysis(1);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryCount = retryCount + 1;
                layoutOffline.setVisibility(View.GONE);

                // Puts every paging field back to its starting value, so the reload behaves
                // exactly like the first load from onCreate.
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;
                addDataAnalysis(1);
            }
        });

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layoutOffline.setVisibility(View.GONE);
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;

                // last_call_page was just set to 1, so this requests page 1, which clears and
                // rebuilds the list in the callback.
                addDataAnalysis(last_call_page);
                // The refresh spinner is hidden at once rather than when the response arrives; the
                // progress bar shows the pending request instead.
                pullToRefresh.setRefreshing(false);
            }
        });

        recyclerViewAnalysis.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = manager.getItemCount();
                int lastVisible = manager.findLastVisibleItemPosition();

                Log.i(TAG, "totalItemCount: " + totalItemCount);
                Log.i(TAG, "lastVisible: " + (lastVisible + 1));
                // Load the next page once the list is scrolled to within three items of its end
                if (totalItemCount - (lastVisible + 1) <= 3) {
                    // Example: after page 2 arrives, current_page and last_call_page are both 2,
                    // so next_page becomes 3. Because 3 is greater than 2, last_call_page is
                    // raised to 3 and page 3 is requested. Further scroll events before that reply
                    // compute 3 again, which is not greater than 3, so no duplicate request is
                    // sent.
                    if (!stop_call_next_page) {
                        next_page = current_page + 1;
                        if (next_page > last_call_page) {
                            last_call_page = last_call_page + 1;
                            addDataAnalysis(next_page);
                        }
                    }
                }
            }
        });

        // The back arrow image and its surrounding layout both close the screen.
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requests one page of entries for analysis_id and handles the reply in Retrofit's callback.
     * The parameter shadows the field of the same name, so inside this method and its callback
     * next_page means the page being requested, not the field.
     */
    private void addDataAnalysis(final Integer next_page) {
        progressBar.setVisibility(View.VISIBLE);

        // Requesting the page equal to the known total marks paging as finished before the reply
        // arrives. For example, with 5 total pages, requesting page 5 sets the stop flag. Before
        // any reply last_page is still 0, so page 1 never matches.
        if (next_page.equals(last_page)) {
            stop_call_next_page = true;
        }

        Retrofit retrofit = BaseApi.getClient(getApplicationContext());
        AnalysisChildInterface service = retrofit.create(AnalysisChildInterface.class);
        // Passes the analysis id, an empty string, the page number, the literal "desc", the stored
        // access token and two JSON header values; their meaning is set by AnalysisChildInterface.
        Call<AnalysisChildResponse> analysisResponseCall = service.getAnalysisChildData(
                analysis_id,
                "",
                next_page,
                "desc",
                getAccessToken(getApplicationContext()),
                "application/json",
                "application/json"
        );

        analysisResponseCall.enqueue(new Callback<AnalysisChildResponse>() {
            @Override
            public void onResponse(Call<AnalysisChildResponse> call, Response<AnalysisChildResponse> response) {
                // Only status 200 counts as success. Any other status goes to the error-body
                // handling below, and transport failures go to onFailure.
                if (response.code() == 200) {
                    // Page 1 replaces the list contents and installs a new adapter and layout
                    // manager, which is how refresh and retry discard old rows.
                    if (next_page == 1) {
                        if (analysisArrayList.size() > 0) {
                            analysisArrayList.clear();
                        }

                        Log.i(TAG, "onResponse: "+response.body().getData());
                        if (!response.body().getData().isEmpty()) {
                            analysisArrayList.addAll(response.body().getData());
                        }

                        mAdapterAnalysis = new AnalysisChildAdapter(analysisArrayList, analysis_title, getApplicationContext());
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerViewAnalysis.setLayoutManager(layoutManager);
                        recyclerViewAnalysis.setAdapter(mAdapterAnalysis);
                    } else {
                        // Later pages append to the existing list and notify the adapter created
                        // for page 1; an empty page changes nothing.
                        Log.i(TAG, "onResponse: "+response.body().getData());
                        if (!response.body().getData().isEmpty()) {
                            analysisArrayList.addAll(response.body().getData());
                            mAdapterAnalysis.notifyDataSetChanged();
                            recyclerViewAnalysis.requestLayout();
                        }
                    }

                    // Stores the totals from the reply. When the current page equals the total
                    // (for example 3 of 3), the stop flag ends scroll-triggered requests.
                    last_page = response.body().getTotalPage();
                    current_page = response.body().getCurrentPage();
                    if (last_page.equals(current_page)) {
                        stop_call_next_page = true;
                    }

                    Log.i(TAG, "Success"+analysisArrayList);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);

                    // For a non-200 reply the error body is read as JSON and its "message" field
                    // chooses the reaction. If the body cannot be read or has no such field, only
                    // the stack trace is printed and the list stays as it was.
                    try {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String message = jObjError.getString("message");
                            if (message.startsWith("Not Allowed")) {
                                // Skips the dialog when the activity is already finishing.
                                if(!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AnalysisChildActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Ends the session by writing null for each stored
                                            // user key, then finishes this screen, calls
                                            // unsubscribeAll and opens LoginActivity.
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            finish();
                                            unsubscribeAll();
                                            Intent nextActivity = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(nextActivity);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("not membership/membership is expired")) {
                                if(!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AnalysisChildActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            finish();
                                            unsubscribeAll();
                                            Intent nextActivity = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(nextActivity);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("Out of range")) {
                                if(!isFinishing()) {
                                    if (analysisArrayList.size() > 0) {
                                        analysisArrayList.clear();
                                    }

                                    mAdapterAnalysis = new AnalysisChildAdapter(analysisArrayList, analysis_title, getApplicationContext());
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                    recyclerViewAnalysis.setLayoutManager(layoutManager);
                                    recyclerViewAnalysis.setAdapter(mAdapterAnalysis);
                                }
                            } else if (message.equals("crypto/rsa: verification error")) {
                                if(!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AnalysisChildActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            finish();
                                            unsubscribeAll();
                                            Intent nextActivity = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(nextActivity);
                                        }
                                    });
                                    builder.show();
                                }
                            } else {
                                // Any other message is shown as it is; OK only closes the dialog
                                // and leaves the screen open.
                                if(!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AnalysisChildActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    builder.show();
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
            public void onFailure(Call<AnalysisChildResponse> call, Throwable t) {
                // Hides the progress bar and shows the offline layout. Paging fields are left as
                // they were; the retry button resets them and reloads from page 1.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);

                Log.i(TAG, "Failed");
            }
        });
    }
}
