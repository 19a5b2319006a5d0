/*
 * Shows the user's purchases in a scrolling list and loads them page by page from the server
 * through Retrofit. addDataPurchases is the one loader. onCreate, the retry button and
 * pull-to-refresh call it for page 1, which resets the paging fields and attaches a new adapter;
 * the scroll listener asks for later pages, which are appended to the shared purchasesArrayList.
 * The scroll listener and the response callback both read and write the paging fields, so each
 * page is requested once and no page is requested after the server reports the last one. Error
 * responses are sorted by their JSON "message" into a logout dialog, an emptied list or a plain
 * message dialog, and network failures show an offline panel with a retry button.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.zalvobex.app.adapters.PurchasesAdapter;
import id.zalvobex.app.models.Purchases;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.interfaces.PurchasesInterface;
import id.zalvobex.app.rest.responses.PurchasesResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchasesActivity extends BaseActivity {

    private static final String TAG = "PurchasesActivity";
    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private PurchasesAdapter mAdapterPurchases;
    private RecyclerView recyclerViewPurchases;

    private Integer retryCount = 0;
    private ProgressBar progressBar;
    private LinearLayout layoutOffline, btnRetry;
    /**
     * Backing list owned by this activity and handed to every PurchasesAdapter it creates; page 1
     * and "Out of range" clear it, later pages append to it.
     */
    private ArrayList<Purchases> purchasesArrayList = new ArrayList<>();

    /**
     * Server-reported total page count, reset to 0 when page 1 is requested so the last-page check
     * cannot fire before a response arrives.
     */
    private Integer last_page = 0;
    /**
     * Page number the server says it last returned; the scroll listener derives the next page as
     * this plus one.
     */
    private Integer current_page = 0;
    /**
     * Last next page computed by the scroll listener; inside addDataPurchases the parameter of the
     * same name shadows it.
     */
    private Integer next_page = 0;
    /**
     * Set once the last page is requested or received; it stops the scroll listener from asking
     * for more until page 1 reloads.
     */
    private Boolean stop_call_next_page = false;
    /**
     * Highest page already requested, so repeated scroll events while a request is pending do not
     * send it again.
     */
    private Integer last_call_page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchases);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        // The back layout and the back arrow image both close the screen, so a tap on either area
        // works.
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchasesActivity.this.finish();
            }
        });

        progressBar = findViewById(R.id.progress_bar);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);


        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchasesActivity.this.finish();
            }
        });

        toolbarTitle.setText(getResources().getString(R.string.purchases));

        recyclerViewPurchases = findViewById(R.id.rv_purchases);

        // The first load starts before the listeners below are attached; the response is delivered
        // later on the main thread, after onCreate returns.
        addDataPurchases(1);

        //Retry loading the first page
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryCount = retryCount + 1;
                // Hides the offline panel shown by onFailure before page 1 is requested again.
                layoutOffline.setVisibility(View.GONE);
                addDataPurchases(1);
            }
        });



        //Pull to refresh
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layoutOffline.setVisibility(View.GONE);
                // Refresh reloads page 1, which resets the paging counters.
                addDataPurchases(1);
                // Stops the swipe spinner at once while the request carries on, and progressBar
                // shows progress until the response or failure hides it.
                pullToRefresh.setRefreshing(false);
            }
        });


        //pagination
        recyclerViewPurchases.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The layout manager is the vertical LinearLayoutManager that addDataPurchases
                // sets when page 1 loads; the +1 turns the zero-based position into a count of
                // items seen.
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition() + 1;

                Log.i(TAG, "totalItemCount: " + totalItemCount);
                Log.i(TAG, "lastVisible: " + lastVisible);

                // Prefetches when three or fewer items remain below the last visible one. Example:
                // 10 items with position 6 last visible gives lastVisible 7, and 10 - 7 = 3
                // triggers a load.
                if ((totalItemCount - lastVisible) <= 3) {
                    if (!stop_call_next_page) {
                        next_page = current_page + 1;

                        // Example: current_page 1 gives next_page 2 and last_call_page 1, so 2 > 1
                        // marks page 2 as requested and loads it. Further scroll events before
                        // page 2 arrives compute 2 again, fail 2 > 2, and send nothing.
                        if (next_page > last_call_page) {
                            last_call_page = last_call_page + 1;
                            addDataPurchases(next_page);
                        }
                    }
                }
            }
        });

    }
    

    /**
     * Requests one page of purchases sorted "desc" with the stored access token and applies the
     * result through the callback. The parameter is the page to load, and page 1 means a full
     * reload.
     */
    private void addDataPurchases(final Integer next_page) {

        //Show progress bar
        progressBar.setVisibility(View.VISIBLE);

        // A reload clears all paging state, so pages requested or finished before a refresh or
        // retry no longer block new ones.
        if (next_page == 1) {
            last_page = 0;
            current_page = 0;
            last_call_page = 1;
            stop_call_next_page = false;
        }

        //Check for last page
        if (next_page.equals(last_page)) {
            // When the page being requested is already known to be the last one, scrolling stops
            // asking for more. For page 1 last_page was just set to 0, so this cannot match.
            stop_call_next_page = true;
        }


        // The client comes from BaseApi for this context; the call runs asynchronously and both
        // callbacks update views of this activity.
        PurchasesInterface mApi = BaseApi.getClient(getBaseContext()).create(PurchasesInterface.class);
        mApi.getPurchasesData("", next_page, "desc", getAccessToken(getBaseContext()), "application/json", "application/json").enqueue(new Callback<PurchasesResponse>() {
            @Override
            public void onResponse(Call<PurchasesResponse> call, Response<PurchasesResponse> response) {
                // Only HTTP 200 counts as success; every other status, including other 2xx codes,
                // goes to the error branch.
                if (response.code() == 200) {
                    // Page 1 replaces the list contents and attaches a new adapter and layout
                    // manager, which also returns the scroll position to the top.
                    if (next_page == 1) {
                        if (purchasesArrayList.size() > 0) {
                            purchasesArrayList.clear();
                        }

                        Log.i(TAG, "onResponse: " + response.body().getData());
                        if (!response.body().getData().isEmpty()) {
                            purchasesArrayList.addAll(response.body().getData());
                        }

                        // A new adapter over the same list object means later pages only need
                        // notifyDataSetChanged on this instance.
                        mAdapterPurchases = new PurchasesAdapter(purchasesArrayList, getBaseContext());

                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerViewPurchases.setLayoutManager(mLayoutManager);
                        recyclerViewPurchases.setAdapter(mAdapterPurchases);
                    } else {
                        Log.i(TAG, "onResponse: " + response.body().getData());
                        if (!response.body().getData().isEmpty()) {
                            // Later pages are appended in arrival order, and the adapter is
                            // notified only when the page has items.
                            purchasesArrayList.addAll(response.body().getData());
                            mAdapterPurchases.notifyDataSetChanged();
                            recyclerViewPurchases.requestLayout();
                        }
                    }

                    // Paging state comes from the server's response rather than from the requested
                    // number. Example: total 4 and current 2 lets the scroll listener go on to
                    // page 3.
                    last_page = response.body().getTotalPage();
                    current_page = response.body().getCurrentPage();

                    // Equal boxed values are compared with equals. Example: total 3 and current 3
                    // sets the stop flag, so scrolling makes no further requests.
                    if (last_page.equals(current_page)) {
                        stop_call_next_page = true;
                    }


                    Log.i(TAG, "Success" + String.valueOf(purchasesArrayList));
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The progress bar is hidden before the error body is parsed, so it is also
                    // hidden when parsing throws.
                    progressBar.setVisibility(View.GONE);
                    try {
                        try {
                            // The error body is read as JSON and its "message" field decides the
                            // branch; if the body is not JSON or has no "message", the
                            // JSONException is caught below and nothing more is shown.
                            String response_response = new JSONObject(response.errorBody().string()).getString("message");


                            // This message is matched by prefix, while the others below must match
                            // exactly.
                            if (response_response.startsWith("Not Allowed")) {
                                // isFinishing guards every dialog here so none is attached to a
                                // window that is closing.
                                if (!isFinishing()) {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(PurchasesActivity.this);
                                    alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            // Logout clears the stored session keys by writing
                                            // null, finishes this screen, calls unsubscribeAll
                                            // from the base class and opens LoginActivity; the two
                                            // other logout dialogs below repeat the same steps.
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            PurchasesActivity.this.finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });

                                    alert.show();
                                }
                            } else {
                                // For this expired-membership message the dialog shows the server
                                // text itself, then logs out the same way.
                                if (response_response.equals("not membership/membership is expired")) {
                                    if (!isFinishing()) {
                                        AlertDialog.Builder alert = new AlertDialog.Builder(PurchasesActivity.this);
                                        alert.setMessage(response_response);
                                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                PurchasesActivity.this.finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });

                                        alert.show();
                                    }
                                } else if (response_response.equals("Out of range")) {
                                    if (!isFinishing()) {
                                        // "Out of range" empties the shown list and attaches a
                                        // fresh empty adapter and layout manager; the paging
                                        // fields stay as they were.
                                        if (purchasesArrayList.size() > 0) {
                                            purchasesArrayList.clear();
                                        }

                                        mAdapterPurchases = new PurchasesAdapter(purchasesArrayList, getBaseContext());

                                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
                                        recyclerViewPurchases.setLayoutManager(mLayoutManager);
                                        recyclerViewPurchases.setAdapter(mAdapterPurchases);
                                    }
                                } else {
                                    // This message leads to the same fixed text and logout steps
                                    // as the "Not Allowed" branch.
                                    if (response_response.equals("crypto/rsa: verification error")) {
                                        if (!isFinishing()) {
                                            AlertDialog.Builder alert = new AlertDialog.Builder(PurchasesActivity.this);
                                            alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();

                                                    PurchasesActivity.this.finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });

                                            alert.show();
                                        }
                                    } else {
                                        // Any other message is shown as the server sent it in a
                                        // dialog that only closes, and the session is kept.
                                        if (!isFinishing()) {
                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(PurchasesActivity.this);
                                            builder1.setMessage(response_response);
                                            builder1.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.cancel();
                                                        }
                                                    });


                                            AlertDialog alert11 = builder1.create();
                                            alert11.show();
                                        }

                                    }
                                }
                            }


                        } catch (IOException e) {
                            // A failure while reading the error body is only logged, and the user
                            // sees no message.
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        // A malformed or message-less error body ends here, with only a stack
                        // trace logged.
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<PurchasesResponse> call, Throwable t) {
                // onFailure runs when no HTTP response was received; the offline panel it shows
                // has the retry button that reloads page 1.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });

    }
}
