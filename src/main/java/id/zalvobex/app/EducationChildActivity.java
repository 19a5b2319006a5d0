/*
 * Shows a paged list of education entries for the education id passed in the launching Intent.
 * Each page is fetched from the server with Retrofit and added to one shared list behind a
 * RecyclerView adapter. onCreate wires the views, loads page 1 and installs a scroll listener that
 * asks for the following page as the user nears the end, while retry and pull-to-refresh reset the
 * paging fields and load page 1 again. addDataEducation sends every request: page 1 replaces the
 * list and rebuilds the adapter, later pages append, and last_page, current_page, last_call_page
 * and stop_call_next_page decide whether another request may go out. Error responses are read as
 * JSON with a message field, and several messages clear the stored session and open LoginActivity.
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

import id.zalvobex.app.adapters.EducationChildAdapter;
import id.zalvobex.app.models.Education;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.interfaces.EducationChildInterface;
import id.zalvobex.app.rest.responses.EducationChildResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EducationChildActivity extends BaseActivity {
    private static final String TAG = "EducationChildActivity";

    private RecyclerView recyclerViewEducation;
    /**
     * Single list backing the adapter; page-1 responses clear it and later pages append, so it
     * holds every page loaded since the last reset.
     */
    private ArrayList<Education> educationArrayList = new ArrayList<>();
    /**
     * Recreated on each page-1 load; later pages assume it exists, which holds because pages above
     * 1 are only requested after a page-1 response has set current_page.
     */
    private EducationChildAdapter mAdapterEducation;

    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private TextView toolbarTitle,txtTitle,txtContent;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;
    private ProgressBar progressBar;

    private Integer education_id;
    private String education_title;
    /**
     * Total page count reported by the server, 0 until the first successful response; a request
     * for a page equal to it sets stop_call_next_page before sending.
     */
    private Integer last_page = 0;
    /**
     * Page number of the latest successful response; the scroll listener asks for the one after
     * it.
     */
    private Integer current_page = 0;
    private Integer next_page = 0;
    /**
     * Once true, the scroll listener requests nothing more until retry or refresh resets it.
     */
    private Boolean stop_call_next_page = false;
    /**
     * Highest page already requested. Starting at 1 counts the first load as page 1, so scrolling
     * before any response gives next_page 1, which is not greater than 1, and sends nothing.
     */
    private Integer last_call_page = 1;
    private Integer retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_child);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);

        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        progressBar = findViewById(R.id.progress_bar);
        txtTitle = findViewById(R.id.txt_title);
        txtContent = findViewById(R.id.txt_content);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        // Defaults to 0 when the extra is absent; the value is passed unchanged to every request.
        education_id = getIntent().getIntExtra("education_id",0);
        education_title = getIntent().getStringExtra("education_title");

        // An empty title falls back to the generic education label from string resources; the
        // title is also handed to every adapter built below.
        if (education_title.equals("")){
            toolbarTitle.setText(getResources().getString(R.string.navigation_education));
        }else{
            toolbarTitle.setText(education_title);
        }
        recyclerViewEducation = findViewById(R.id.rv_education);
        //----hilangkan keyboard---
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // First load; page 1 takes the branch that builds the adapter and layout manager.
        addDataEducation(1);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryCount = retryCount + 1;
                // The offline layout is shown only by onFailure; hiding it and restoring every
                // paging field to its initial value makes this reload behave exactly like the
                // first load in onCreate.
                layoutOffline.setVisibility(View.GONE);
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;
                addDataEducation(1);
            }
        });

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as the retry button, so the page-1 response replaces the list instead
                // of appending to it.
                layoutOffline.setVisibility(View.GONE);
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;
                addDataEducation(1);
                // The swipe spinner is stopped at once rather than on response; progressBar is the
                // loading indicator that addDataEducation shows.
                pullToRefresh.setRefreshing(false);
            }
        });

        //----handling saat infinite scrolling------
        recyclerViewEducation.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = layoutManager.getItemCount();
                // Adding 1 turns the last visible position into a count. With 20 items and
                // position 16 visible, lastVisible is 17 and 20 - 17 = 3, which is within the
                // threshold of 3 and triggers a load.
                int lastVisible = layoutManager.findLastVisibleItemPosition()+1;

                Log.i(TAG, "totalItemCount: " + totalItemCount);
                Log.i(TAG, "lastVisible: " + lastVisible);

                if (totalItemCount-lastVisible <= 3 && !stop_call_next_page){
                    //call next page
                    next_page = current_page + 1;
                    // Blocks duplicate requests while one is in flight, since scroll events keep
                    // firing before current_page changes. After page 1 loads, current_page and
                    // last_call_page are both 1, so next_page 2 passes once and last_call_page
                    // becomes 2; later events compute 2 again, which is not greater than 2, until
                    // page 2's response moves current_page to 2.
                    if(next_page>last_call_page){
                        last_call_page = last_call_page + 1;
                        addDataEducation(next_page);
                    }
                }
            }
        });

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    //------ADD DATA : EDUCATION------
    private void addDataEducation(final Integer page){
        // Hidden again in onResponse or onFailure.
        progressBar.setVisibility(View.VISIBLE);

        // Requesting the last known page marks paging as finished before the response arrives.
        // With last_page 3, a call for page 3 sets the flag so page 4 is never tried; after a
        // reset last_page is 0, which page 1 never equals.
        if (page.equals(last_page)){
            stop_call_next_page = true;
        }

        //call api
        Retrofit retrofit = BaseApi.getClient(getApplicationContext());
        EducationChildInterface apiInterface = retrofit.create(EducationChildInterface.class);
        // Arguments go to EducationChildInterface in its declared order: the education id, an
        // empty string, the page, "desc", the stored access token and two JSON media-type strings.
        Call<EducationChildResponse> call = apiInterface.getEducationChildData(
                education_id,
                "",
                page,
                "desc",
                getAccessToken(getApplicationContext()),
                "application/json",
                "application/json"
        );

        // enqueue sends the request asynchronously; Retrofit on Android delivers these callbacks
        // on the main thread, so they can update views directly.
        call.enqueue(new Callback<EducationChildResponse>() {
            @Override
            public void onResponse(Call<EducationChildResponse> call, Response<EducationChildResponse> response) {

                if (response.code() == 200){
                    // Page 1 replaces the whole list and installs a fresh adapter and vertical
                    // LinearLayoutManager, so a refresh or retry never shows stale entries; the
                    // scroll listener's cast relies on this layout manager.
                    if (page.equals(1)){
                        if(educationArrayList.size()>0){
                            educationArrayList.clear();
                        }
                        Log.i(TAG, "onResponse: "+response.body().getData());

                        if (!response.body().getData().isEmpty()){
                            educationArrayList.addAll(response.body().getData());
                        }

                        mAdapterEducation = new EducationChildAdapter(educationArrayList,education_title,getApplicationContext());

                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerViewEducation.setLayoutManager(mLayoutManager);
                        recyclerViewEducation.setAdapter(mAdapterEducation);
                    }else{
                        Log.i(TAG, "onResponse: "+response.body().getData());

                        // An empty later page leaves the list and adapter untouched.
                        if (!response.body().getData().isEmpty()){
                            educationArrayList.addAll(response.body().getData());
                            mAdapterEducation.notifyDataSetChanged();
                            recyclerViewEducation.requestLayout();
                        }
                    }


                    // Refreshed from every successful page so the stop check below and the guard
                    // at the start of the next call use the server's latest counts. When a
                    // response reports its current page equal to the total, for example 3 of 3,
                    // further scrolling loads nothing.
                    last_page = response.body().getTotalPage();
                    current_page = response.body().getCurrentPage();

                    if (last_page.equals(current_page)){
                        stop_call_next_page = true;
                    }

                    Log.i(TAG, "Success" + educationArrayList);
                    progressBar.setVisibility(View.GONE);
                }else{
                    // Non-200 responses are expected to carry a JSON error body whose message
                    // field selects the handling below; if the body is not valid JSON or lacks a
                    // message, the exception is only printed and the list stays as it was.
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());

                        String err_message = jObjError.getString("message");

                        // A message starting with Not Allowed, the membership error and the RSA
                        // verification error all end the session the same way: clearing stored
                        // credentials and opening login.
                        if (err_message.startsWith("Not Allowed")){
                            // isFinishing keeps a dialog from being shown on an activity that is
                            // closing, which would fail for lack of a live window.
                            if (!isFinishing()){
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(EducationChildActivity.this);
                                alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int which) {
                                        // Nulls the stored access token, user details and
                                        // WebSocketConnect value, then closes this screen, calls
                                        // unsubscribeAll from BaseActivity and opens
                                        // LoginActivity; apply writes the preferences
                                        // asynchronously.
                                        SharedPreferences.Editor ed = BaseActivity.getSharedPreferences(getApplicationContext()).edit();
                                        ed.putString("access_token", null);
                                        ed.putString("user_id", null);
                                        ed.putString("user_fullname", null);
                                        ed.putString("user_email", null);
                                        ed.putString("WebSocketConnect", null);
                                        ed.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                alertDialog.show();
                            }
                        }else if (err_message.equals("not membership/membership is expired")){
                            if (!isFinishing()){
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(EducationChildActivity.this);
                                // Shows the server message as-is rather than the fixed
                                // logged-in-elsewhere text used by the other two session branches.
                                alertDialog.setMessage(err_message);
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int which) {
                                        SharedPreferences.Editor ed = BaseActivity.getSharedPreferences(getApplicationContext()).edit();
                                        ed.putString("access_token", null);
                                        ed.putString("user_id", null);
                                        ed.putString("user_fullname", null);
                                        ed.putString("user_email", null);
                                        ed.putString("WebSocketConnect", null);
                                        ed.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                alertDialog.show();
                            }
                        }else if (err_message.equals("Out of range")){
                            if (!isFinishing()){
                                if(educationArrayList.size()>0){
                                    educationArrayList.clear();
                                }
                                mAdapterEducation = new EducationChildAdapter(educationArrayList,education_title,getApplicationContext());

                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewEducation.setLayoutManager(mLayoutManager);
                                recyclerViewEducation.setAdapter(mAdapterEducation);
                            }
                        }else if (err_message.equals("crypto/rsa: verification error")){
                            if (!isFinishing()){
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(EducationChildActivity.this);
                                alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int which) {
                                        SharedPreferences.Editor ed = BaseActivity.getSharedPreferences(getApplicationContext()).edit();
                                        ed.putString("access_token", null);
                                        ed.putString("user_id", null);
                                        ed.putString("user_fullname", null);
                                        ed.putString("user_email", null);
                                        ed.putString("WebSocketConnect", null);
                                        ed.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                alertDialog.show();
                            }
                        }else{
                            if (!isFinishing()){
                                // Any other message appears in a plain dialog that only closes
                                // itself, leaving the session and the list unchanged.
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(EducationChildActivity.this);
                                alertDialog.setMessage(err_message);
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int which) {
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
            public void onFailure(Call<EducationChildResponse> call, Throwable t) {
                // A network or conversion failure reveals the offline layout, whose retry button
                // restarts from page 1. Paging fields are not touched here, so after a failed
                // later page last_call_page stays ahead of current_page and scrolling requests
                // nothing until retry or refresh resets them.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }


}
