/*
 * Shows a searchable, paged list of Saham items in a RecyclerView, loaded page by page from a
 * Retrofit service. onCreate finds the views and wires the listeners. A search text change, the
 * retry button and pull-to-refresh each reset the paging fields and request page 1. The scroll
 * listener asks for the following page when the end of the list comes near. addDataSaham sends
 * each request: on a 200 response it replaces the list for page 1 or appends to it for later
 * pages, then records the current and last page from the response meta. Error bodies carry a
 * message that selects between logging out, emptying the list or showing that message in a dialog.
 */
package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.zalvobex.app.adapters.SahamAdapter;
import id.zalvobex.app.models.Saham;
import id.zalvobex.app.rest.BaseApiRopi;
import id.zalvobex.app.rest.interfaces.SahamInterface;
import id.zalvobex.app.rest.responses.SahamResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SahamActivity extends BaseActivity {

    private static final String TAG = "SahamActivity";

    private RecyclerView recyclerViewSaham;
    /**
     * Backing list for the rows, handed to every new SahamAdapter. Later pages are added to this
     * list and then shown through notifyDataSetChanged, so it must stay the same instance while an
     * adapter uses it.
     */
    private ArrayList<Saham> sahamArrayList = new ArrayList<>();
    private SahamAdapter mAdapterSaham;

    private ImageView toolbarBackArrow;
    private ImageView toolbarSearch;
    private TextView toolbarTitle;
    private EditText inputSearch;
    private ProgressBar progressBar;
    private LinearLayout layoutBackArrow;
    private Integer position_active;

    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    /**
     * last_page and current_page are copied from the meta of each successful response. next_page
     * is worked out in the scroll listener, and stop_call_next_page blocks further page requests
     * once the last page has been reached.
     */
    private Integer last_page = 0;
    private Integer current_page = 0;
    private Integer next_page = 0;
    private Boolean stop_call_next_page = false;

    /**
     * Highest page already requested for keywordLast. onScrolled fires many times while a request
     * is pending, and this value keeps those repeated events from sending the same page again.
     */
    private Integer last_call_page = 1;
    private String keywordLast = "";

    private Integer retryCount = 0;

    /**
     * Incremented on every page 1 request, so responses to requests made before it are ignored.
     */
    private int searchGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saham);
        progressBar = findViewById(R.id.progress_bar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarSearch = findViewById(R.id.toolbar_search);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerViewSaham = findViewById(R.id.rv_saham);
        inputSearch = findViewById(R.id.inputSearch);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        toolbarTitle.setText("Kode Saham");
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The field is cleared before the watcher is attached, so page 1 with an empty keyword is
        // requested explicitly here.
        inputSearch.setText("");
        addDataSaham(1, "");

        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit restarts paging and requests page 1 for the new text. That page 1
                // call raises searchGeneration, so responses still arriving for the earlier text
                // are dropped.
                keywordLast = inputSearch.getText().toString();
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;
                addDataSaham(1, inputSearch.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryCount = retryCount + 1;

                layoutOffline.setVisibility(View.GONE);

                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;

                last_call_page = 1;
                // Clearing the field can also fire the text watcher, which requests page 1 itself.
                // The page 1 call that follows raises searchGeneration again, so only its response
                // is applied.
                inputSearch.setText("");
                addDataSaham(1, "");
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
                inputSearch.setText("");
                addDataSaham(1, "");
                // The refresh spinner is stopped at once, and the progress bar shown by
                // addDataSaham marks the load instead.
                pullToRefresh.setRefreshing(false);
            }
        });

        recyclerViewSaham.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());

                int totalItemCount = layoutManager.getItemCount();
                // Adding 1 turns the last visible index into a count of rows shown. For example,
                // with 20 items and index 16 visible, lastVisible is 17, 20 - 17 = 3, and the next
                // page is loaded.
                int lastVisible = layoutManager.findLastVisibleItemPosition() + 1;
                Log.i(TAG, "totalItemCount: " + totalItemCount);
                Log.i(TAG, "lastVisible: " + lastVisible);

                // Load the next page when the list is scrolled to within 3 items of its end
                if ((totalItemCount - lastVisible) <= 3) {
                    if (!stop_call_next_page) {
                        Log.i(TAG, "current_page: " + String.valueOf(current_page));

                        // Example: current_page is 2 and last_call_page is 2, so next_page 3 is
                        // greater and gets requested, and last_call_page becomes 3. Later scroll
                        // events again compute 3, which is not greater than 3, until a response
                        // moves current_page to 3.
                        next_page = current_page + 1;
                        // onTextChanged already sets keywordLast, so this usually matches. If it
                        // differs, the else branch restarts last_call_page at 1, and any next_page
                        // of 2 or more is requested.
                        if (keywordLast.equals(inputSearch.getText().toString())) {
                            if (next_page > last_call_page) {
                                last_call_page = last_call_page + 1;
                                keywordLast = inputSearch.getText().toString();
                                addDataSaham(next_page, inputSearch.getText().toString());
                            }
                        } else {
                            last_call_page = 1;
                            if (next_page > last_call_page) {
                                last_call_page = last_call_page + 1;
                                keywordLast = inputSearch.getText().toString();
                                addDataSaham(next_page, inputSearch.getText().toString());
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Requests one page for the keyword and applies the result on the callback. next_page is
     * compared as 1 to decide between replacing the list and appending to it.
     */
    private void addDataSaham(final Integer next_page, final String keyword) {
        progressBar.setVisibility(View.VISIBLE);

        if (next_page == 1) {
            // Only page 1 requests start a new generation. Later pages share the generation of the
            // page 1 request they follow, so they are accepted until the next reset.
            searchGeneration = searchGeneration + 1;
        }
        final int generation = searchGeneration;

        // Once the page being requested is the known last page, scrolling stops asking for more.
        // For example, with last_page 5, requesting page 5 sets the flag.
        if (next_page.equals(last_page)) {
            stop_call_next_page = true;
        }

        SahamInterface apiInterface = BaseApiRopi.getClient(getBaseContext()).create(SahamInterface.class);
        // The page number and keyword go to the service together with two "application/json"
        // header values.
        Call<SahamResponse> call = apiInterface.getSahamData(next_page, keyword, "application/json", "application/json");
        call.enqueue(new Callback<SahamResponse>() {
            @Override
            public void onResponse(Call<SahamResponse> call, Response<SahamResponse> response) {
                // Drops responses to superseded searches. For example, typing "a" then "ab" gives
                // the "a" request generation 2 and the "ab" request generation 3, so a late "a"
                // response sees 2 != 3 and is ignored.
                if (generation != searchGeneration) {
                    return;
                }
                if (response.code() == 200) {
                    // Page 1 replaces the whole list and installs a fresh adapter and layout
                    // manager. The scroll listener's cast relies on that layout manager being a
                    // LinearLayoutManager.
                    if (next_page == 1) {

                        if (sahamArrayList.size() > 0) {
                            sahamArrayList.clear();
                        }

                        Log.i(TAG, "onResponse: " + response.body().getData());
                        if (!response.body().getData().isEmpty()) {
                            sahamArrayList.addAll(response.body().getData());
                        }

                        mAdapterSaham = new SahamAdapter(sahamArrayList, getBaseContext());
                        LinearLayoutManager layoutMgrPlaylist = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerViewSaham.setLayoutManager(layoutMgrPlaylist);
                        recyclerViewSaham.setAdapter(mAdapterSaham);

                    } else {

                        Log.i(TAG, "onResponse: " + response.body().getData());
                        // Later pages only append, and only when data came back, so an empty page
                        // leaves the list and adapter untouched.
                        if (!response.body().getData().isEmpty()) {
                            sahamArrayList.addAll(response.body().getData());
                            mAdapterSaham.notifyDataSetChanged();
                            recyclerViewSaham.requestLayout();
                        }
                    }
                    last_page = response.body().getMeta().getLastPage();
                    current_page = response.body().getMeta().getCurrentPage();
                    // Integer values are compared with equals, not ==, so the check holds for any
                    // page number. Reaching the last page here also stops further scroll loads.
                    if (last_page.equals(current_page)) {
                        stop_call_next_page = true;
                    }
                    Log.i(TAG, "Success" + String.valueOf(sahamArrayList));
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    // The error body carries a "message" that decides how the failure is handled
                    try {
                        // Non-200 replies are read as JSON, and their "message" field picks the
                        // branch below.
                        String rawJson = response.errorBody().string();
                        String cekMessage = new JSONObject(rawJson).getString("message");

                        // A message starting with "Not Allowed" shows a dialog. Its OK button
                        // clears the stored session values, finishes this screen, calls
                        // unsubscribeAll and opens LoginActivity.
                        if (cekMessage.startsWith("Not Allowed")) {
                            // Each dialog is skipped when the activity is already finishing, since
                            // it could not be shown on a closing window.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SahamActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPref = BaseActivity.getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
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
                        } else if (cekMessage.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SahamActivity.this);
                                builder.setMessage(cekMessage);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPref = BaseActivity.getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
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
                        } else if (cekMessage.equals("Out of range")) {
                            if (!isFinishing()) {

                                if (sahamArrayList.size() > 0) {
                                    sahamArrayList.clear();
                                }

                                mAdapterSaham = new SahamAdapter(sahamArrayList, getBaseContext());
                                LinearLayoutManager layoutMgrPlaylist = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewSaham.setLayoutManager(layoutMgrPlaylist);
                                recyclerViewSaham.setAdapter(mAdapterSaham);
                            }
                        } else if (cekMessage.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SahamActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPref = BaseActivity.getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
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
                            // Any other message is shown as is, and OK only closes the dialog,
                            // leaving the list as it was.
                            if (!isFinishing()) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SahamActivity.this);
                                alertDialog.setMessage(cekMessage);
                                alertDialog.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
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
            public void onFailure(Call<SahamResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

}
