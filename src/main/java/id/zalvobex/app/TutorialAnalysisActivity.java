/*
 * Shows a read-only analysis screen: on creation it fires two asynchronous Retrofit requests, one
 * filling a horizontal category strip and one filling a vertical list of analysis items, with the
 * progress bar shown while they run. Both callbacks handle errors the same way: a non-200 response
 * has its JSON "message" read and then either logs the user out, resets the list to a default
 * state, or shows the message in a dialog. A transport failure reveals the offline layout, whose
 * retry button resets the paging fields and reissues both requests. Touches on both lists are
 * swallowed, and the next and back buttons only close the screen.
 */
package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.adapters.AnalysisAdapter;
import id.zalvobex.app.adapters.CategoryTutorialAdapter;
import id.zalvobex.app.models.Analysis;
import id.zalvobex.app.models.Category;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.interfaces.AnalysisInterface;
import id.zalvobex.app.rest.interfaces.CategoryInterface;
import id.zalvobex.app.rest.responses.AnalysisResponse;
import id.zalvobex.app.rest.responses.CategoryResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TutorialAnalysisActivity extends BaseActivity implements RecyclerViewClickListener {
    /**
     * The tag is 23 characters, the length limit older Android versions enforce for log tags.
     */
    private static final String TAG = "TutorialAnalysisActivit";
    private TextView toolbarTitle;
    private ProgressBar progressBar;
    private CategoryTutorialAdapter mAdapterCategory;
    private AnalysisAdapter mAdapterAnalysis;
    private RecyclerView recyclerViewAnalysis, recyclerViewCategory;
    private LinearLayout layoutOffline, btnRetry, layoutTutorial, btnBack, btnNext;
    /**
     * Cleared and refilled in place by each category response, always starting with the synthetic
     * "All" entry.
     */
    private ArrayList<Category> categoryArrayList = new ArrayList<>();
    /**
     * Shared with mAdapterAnalysis; a page-1 response replaces its contents and later pages append
     * to it, so the adapter must be notified after appends.
     */
    private ArrayList<Analysis> analysisArrayList = new ArrayList<>();
    /**
     * Paging state: last_page holds the server's total page count and current_page the page last
     * returned; both start at 0 and retry sets them back to 0. position_active is the category
     * index taken from the intent and is used both to highlight and to scroll the strip.
     * retryCount counts retry taps.
     */
    private Integer last_page = 0, current_page = 0, next_page = 0, position_active, retryCount = 0;
    /**
     * Set true once the requested or returned page is the last one; retry clears it.
     */
    private Boolean stop_call_next_page = false;
    /**
     * Starts at 1 and is restored to 1 by retry.
     */
    private Integer last_call_page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_analysis);

        // The flag is written before any view lookup or request, so "No" is stored every time the
        // screen is created, whatever the requests later return; apply() writes asynchronously.
        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("TutorialAnalysis",  "No");
        editor.apply();

        toolbarTitle = findViewById(R.id.toolbar_title);
        progressBar = findViewById(R.id.progress_bar);
        recyclerViewAnalysis = findViewById(R.id.rv_analysis);
        recyclerViewCategory = findViewById(R.id.rv_category);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        layoutTutorial = findViewById(R.id.layout_tutorial);
        btnBack = findViewById(R.id.btn_back);
        btnNext = findViewById(R.id.btn_next);

        toolbarTitle.setText(getResources().getString(R.string.navigation_analysis));

        // Defaults to 0 when the launching intent omits the extra, which selects the synthetic
        // "All" entry that addDataCategory puts first.
        position_active = getIntent().getIntExtra("position_active_analysis", 0);

        // Both requests are enqueued here and run independently, so either list may fill first;
        // each callback hides the shared progress bar when it completes.
        addDataCategory();
        // The first page is requested; the category string "0" is handed only to the analysis
        // adapter, not to the request.
        addDataAnalysis(1,"0");

        // Returning true from onInterceptTouchEvent claims every gesture for this listener, whose
        // inherited onTouchEvent does nothing, so the strip neither scrolls by touch nor passes
        // taps to its items; its position is set only by scrollToPosition.
        recyclerViewCategory.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener(){
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return true;
            }
        });

        // Same interception as the category strip: the analysis list ignores touch scrolling and
        // item taps.
        recyclerViewAnalysis.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener(){
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return true;
            }
        });

        // Back is hidden, so only next is reachable; both simply close the activity.
        btnBack.setVisibility(View.GONE);
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The paging fields are restored to their starting values before both requests are
                // reissued, so the page-1 response takes the replace branch and the stop flag
                // starts cleared.
                retryCount++;

                layoutOffline.setVisibility(View.GONE);
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;
                addDataCategory();
                addDataAnalysis(1,"0");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Passed to CategoryTutorialAdapter as its click callback; the body is empty, so category taps
     * reported by the adapter change nothing here.
     */
    @Override
    public void recyclerViewListClicked(View v, int position) {

    }

    // Category
    private void addDataCategory() {
        // Requests the "analysis" category set through CategoryInterface with the stored access
        // token and two "application/json" values; the result is handled on Retrofit's callback.
        progressBar.setVisibility(View.VISIBLE);
        CategoryInterface service = BaseApi.getClient(getApplicationContext()).create(CategoryInterface.class);
        Call<CategoryResponse> call = service.getCategoryData("analysis", getAccessToken(getApplicationContext()), "application/json", "application/json");
        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if(response.code() == 200) {
                    // The "All" entry with id 0 is inserted first, so server category k lands at
                    // index k+1; with server data [A, B] the list is [All, A, B] and
                    // position_active 2 highlights B.
                    if(categoryArrayList.size() > 0){
                        categoryArrayList.clear();
                    }

                    Log.i(TAG, "onResponse: " + response.body().getData());

                    Category categoryObj = new Category(0,"All");
                    categoryArrayList.add(categoryObj);
                    // A null data array still leaves the single "All" entry, so the strip is never
                    // empty after a 200.
                    if(response.body().getData() != null) {
                        categoryArrayList.addAll(response.body().getData());
                    }

                    // A new adapter and layout manager are built on every success rather than
                    // notifying the old adapter, so position_active is applied to the fresh
                    // adapter and the strip is scrolled to it.
                    mAdapterCategory = new CategoryTutorialAdapter(position_active, getApplicationContext(), categoryArrayList, TutorialAnalysisActivity.this::recyclerViewListClicked);
                    RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewCategory.setLayoutManager(mLayoutManager1);
                    recyclerViewCategory.setAdapter(mAdapterCategory);
                    recyclerViewCategory.scrollToPosition(position_active);

                    Log.i(TAG, "Success" + String.valueOf(categoryArrayList));
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    JSONObject e;
                    try {
                        // errorBody().string() can throw IOException, and JSONObject throws
                        // JSONException for a non-JSON body or a missing "message" key; both are
                        // only printed, so such errors hide the progress bar and show nothing
                        // else.
                        e = new JSONObject(response.errorBody().string());
                        String message = e.getString("message");

                        final Integer zero = 0;
                        // Any message starting with "Not Allowed" is treated as the account being
                        // logged in elsewhere: the dialog says so, and OK leads to the login
                        // screen.
                        if (message.startsWith("Not Allowed")) {
                            // Dialogs are skipped while the activity is finishing, since its
                            // window is going away and showing one could fail.
                            if(!isFinishing()){
                                final AlertDialog.Builder builder = new AlertDialog.Builder(TutorialAnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        // Five session keys are nulled; putString with a null
                                        // value removes the key from the preferences.
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // finish() only schedules the close, so unsubscribeAll and
                                        // startActivity still run on this instance afterwards,
                                        // leaving the login screen in front.
                                        finish();
                                        unsubscribeAll();

                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(i);
                                    }
                                });

                                builder.show();
                            }
                        } else if(message.equals("not membership/membership is expired")) {
                            if(!isFinishing()){
                                final AlertDialog.Builder builder = new AlertDialog.Builder(TutorialAnalysisActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();

                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(i);
                                    }
                                });

                                builder.show();
                            }
                        } else if(message.equals("Out of range")) {

                            if(categoryArrayList.size() > 0){
                                categoryArrayList.clear();
                            }

                            Category categoryObj = new Category(zero,"All");
                            categoryArrayList.add(categoryObj);

                            mAdapterCategory = new CategoryTutorialAdapter(zero, getApplicationContext(), categoryArrayList, TutorialAnalysisActivity.this::recyclerViewListClicked);
                            RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                            recyclerViewCategory.setLayoutManager(mLayoutManager1);
                            recyclerViewCategory.setAdapter(mAdapterCategory);
                            recyclerViewCategory.scrollToPosition(position_active);

                        } else {
                            // Any other message is shown as-is in a dialog whose OK only dismisses
                            // it.
                            if(!isFinishing()){
                                final AlertDialog.Builder builder = new AlertDialog.Builder(TutorialAnalysisActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                                builder.show();
                            }
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }


                }
            }
            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // Network or conversion failure: the offline layout appears and stays until retry
                // hides it.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    // Analysis
    private void addDataAnalysis(Integer next_page, String category) {
        // The parameter next_page hides the field of the same name, so the comparison below and
        // the page sent in the request use the argument. The category string only reaches
        // AnalysisAdapter; the request sends an empty string as its first argument plus "desc".
        progressBar.setVisibility(View.VISIBLE);

        // Requesting the page equal to the last known total marks paging as finished before the
        // response arrives; on the first call last_page is 0, so page 1 does not trip it.
        if(next_page.equals(last_page)) {
            stop_call_next_page = true;
        }

        AnalysisInterface service = BaseApi.getClient(getApplicationContext()).create(AnalysisInterface.class);
        Call<AnalysisResponse> call = service.getAnalysisAllData("",next_page, "desc", getAccessToken(getApplicationContext()), "application/json", "application/json");
        call.enqueue(new Callback<AnalysisResponse>() {
            @Override
            public void onResponse(Call<AnalysisResponse> call, Response<AnalysisResponse> response) {
                if(response.code() == 200){
                    // next_page == 1 unboxes the Integer, so values are compared, not references.
                    // Page 1 replaces the whole list and installs a new adapter; any other page
                    // appends to the existing adapter, which therefore must already exist from a
                    // page-1 load.
                    if (next_page == 1) {
                        if(analysisArrayList.size() > 0){
                            analysisArrayList.clear();
                        }

                        Log.i(TAG, "onResponse: " + response.body().getData());

                        if(response.body().getData() != null) {
                            analysisArrayList.addAll(response.body().getData());
                        }

                        mAdapterAnalysis = new AnalysisAdapter(analysisArrayList, category, getApplicationContext());
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerViewAnalysis.setLayoutManager(mLayoutManager);
                        recyclerViewAnalysis.setAdapter(mAdapterAnalysis);
                    } else {
                        Log.i(TAG, "onResponse: " + response.body().getData());

                        // Later pages append only when data is non-null; notifyDataSetChanged then
                        // rebinds every row.
                        if(response.body().getData() != null) {
                            analysisArrayList.addAll(response.body().getData());
                            mAdapterAnalysis.notifyDataSetChanged();
                            recyclerViewAnalysis.requestLayout();
                        }
                    }

                    // Every 200 response updates the totals: total 3 with current 1 leaves the
                    // flag as it was, while total 3 with current 3 sets it; equals compares the
                    // two Integer values.
                    last_page = response.body().getTotalPage();
                    current_page = response.body().getCurrentPage();

                    if(last_page.equals(current_page)) {
                        stop_call_next_page = true;
                    }

                    Log.i(TAG, "Success" + String.valueOf(analysisArrayList));
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    JSONObject e;
                    try {
                        e = new JSONObject(response.errorBody().string());
                        String message = e.getString("message");

                        // Same login-elsewhere handling as the category request.
                        if (message.startsWith("Not Allowed")) {
                            if(!isFinishing()){
                                final AlertDialog.Builder builder = new AlertDialog.Builder(TutorialAnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();

                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(i);
                                    }
                                });

                                builder.show();
                            }
                        } else if(message.equals("not membership/membership is expired")) {
                            if(!isFinishing()){
                                final AlertDialog.Builder builder = new AlertDialog.Builder(TutorialAnalysisActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();

                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(i);
                                    }
                                });

                                builder.show();
                            }
                        } else if(message.equals("Out of range")) {
                            // "Out of range" empties the list and installs a fresh adapter over
                            // it, giving an empty analysis list without a dialog; skipped while
                            // finishing.
                            if(!isFinishing()){
                                if(analysisArrayList.size() > 0) {
                                    analysisArrayList.clear();
                                }
                                mAdapterAnalysis = new AnalysisAdapter(analysisArrayList, category, getApplicationContext());
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewAnalysis.setLayoutManager(mLayoutManager);
                                recyclerViewAnalysis.setAdapter(mAdapterAnalysis);
                            }
                        }else if(message.equals("crypto/rsa: verification error")) {
                            if(!isFinishing()){
                                final AlertDialog.Builder builder = new AlertDialog.Builder(TutorialAnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();

                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(i);
                                    }
                                });

                                builder.show();
                            }
                        } else {
                            // Other messages appear verbatim; OK only dismisses the dialog.
                            if(!isFinishing()) {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(TutorialAnalysisActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                                builder.show();
                            }
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<AnalysisResponse> call, Throwable t) {
                // Matches the category failure handling: whichever request fails shows the offline
                // layout, and retry reissues both requests.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }
}
