/*
 * Shows the user's notifications in a paged RecyclerView. Pages come from a REST service through
 * Retrofit, and each new page is appended as the user scrolls near the end of the list. onCreate
 * wires the views, may forward a push-opened intent to NotificationDetailActivity, clears the
 * "flag_notif" preference and starts the first load. onResume, pull-to-refresh and the retry
 * button each reset the paging fields and reload page one. Every request goes through
 * addDataNotification: a page-1 response replaces the shared list and installs a new adapter, and
 * later pages append to it. Error responses are parsed for a JSON "message" that decides between
 * logging out, clearing the list or showing a dialog.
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

import id.zalvobex.app.adapters.Notification2Adapter;
import id.zalvobex.app.models.Notification;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.interfaces.NotificationInterface;
import id.zalvobex.app.rest.responses.NotificationResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * getSharedPreferences(Context), getAccessToken and unsubscribeAll are not Activity methods, so
 * they come from the BaseActivity chain.
 */
public class NotificationActivity extends BaseActivity {
    private static final String TAG = "NotificationActivity";
    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;
    private RecyclerView recyclerViewNotification;
    private Notification2Adapter mAdapterNotification;
    private LinearLayout navigationSetting;
    private LinearLayout layoutOffline, btnRetry;

    /**
     * Backing list shared with the adapter. A page-1 response clears and refills this same
     * instance, and later pages append to it before notifying the adapter.
     */
    private ArrayList<Notification> notificationArrayList = new ArrayList<>();
    /**
     * Paging state. last_page holds the server's total page count and current_page the last page
     * received; both stay 0 until a response arrives. last_call_page is the highest page requested
     * so far and keeps the scroll listener from asking twice. offset is only ever set to 0 in this
     * class, and retryCount counts taps on the retry button.
     */
    private Integer last_page = 0, current_page = 0, next_page = 0,
            last_call_page = 1, offset = 0, retryCount = 0;
    /**
     * Becomes true once the last page is requested or received. It stops scroll loading until a
     * reset sets it back to false.
     */
    private Boolean stop_call_next_page = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        recyclerViewNotification = (RecyclerView) findViewById(R.id.rv_notification);
        navigationSetting = (LinearLayout) findViewById(R.id.navigation_setting);
        layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);

        //set Title
        toolbarTitle.setText(getResources().getString(R.string.navigation_notification));

        //set Action
        if (getIntent().getStringExtra("type") != null){
            // The type must start with "Notification" or "notification". For example,
            // "notification_new" passes and "Promo" is only logged.
            if (getIntent().getStringExtra("type").startsWith("Notification") || getIntent().getStringExtra("type").startsWith("notification")){
                if (getIntent().getStringExtra("item_id") != null){
                    if (getIntent().getStringExtra("url") != null){
                        if (!getIntent().getStringExtra("url").equals("")){
                            Intent intentdetail = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                            // item_id arrives as a string extra and is parsed here. A non-numeric
                            // value throws NumberFormatException, which nothing in onCreate
                            // catches.
                            intentdetail.putExtra("notification_id", Integer.parseInt(getIntent().getStringExtra("item_id")));
                            // The detail screen gets only the id and URL; its title is sent empty.
                            intentdetail.putExtra("notification_title", "");
                            intentdetail.putExtra("notification_url", getIntent().getStringExtra("url"));
                            intentdetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // This activity is not finished, so setup and the list load carry on
                            // beneath the detail screen.
                            startActivity(intentdetail);
                        } else {
                            // Each failed check only logs its reason; onCreate still goes on to
                            // build the list.
                            Log.i(TAG, "gagal: url kosong");
                        }
                    } else {
                        Log.i(TAG, "gagal: url kosong");
                    }
                } else {
                    Log.i(TAG, "gagal: item id kosong");
                }
            } else {
                Log.i(TAG, "gagal: type tidak sesuai");
            }
        } else {
            Log.i(TAG, "gagal: type kosong");
        }

        // The arrow icon and the layout around it both close the screen, so a tap on either one
        // works.
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Opening this screen resets "flag_notif" to the string "0", not to a boolean.
        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
        editor.putString("flag_notif", "0");
        editor.apply();

        //set data
        addDataNotification(1, "", offset);

        // Retry hides the offline layout, resets the paging fields exactly as refresh does, then
        // asks for page one again.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryCount = retryCount + 1;
                layoutOffline.setVisibility(View.GONE);
                // last_page must go back to 0 before the call. Otherwise, with a stale last_page
                // of 1, addDataNotification(1) would set the stop flag. If the server now reports
                // 3 pages, the response check only ever sets that flag and never clears it, so
                // scrolling would never load page 2.
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;
                offset = 0;
                addDataNotification(1, "", offset);
            }
        });

        navigationSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), NotificationSettingActivity.class));
            }
        });

        // The pull gesture reloads from page one after the same reset as retry.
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
                offset = 0;
                addDataNotification(1, "", offset);

                // The swipe spinner stops as soon as the request is queued; progressBar shows the
                // loading state instead.
                pullToRefresh.setRefreshing(false);
            }
        });


       // Drives infinite scrolling. onScrolled fires many times per gesture, so it relies on
       // last_call_page to send each page only once.
       recyclerViewNotification.addOnScrollListener(new RecyclerView.OnScrollListener() {
           @Override
           public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
               // Assumes the LinearLayoutManager that addDataNotification installs on a page-1
               // result.
               LinearLayoutManager linearLayoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
               int totalItemCount = linearLayoutManager.getItemCount();
               // Adding 1 turns the zero-based position into a count of items up to and including
               // the last visible one.
               int lastVisible = linearLayoutManager.findLastVisibleItemPosition() + 1;
               Log.i(TAG, "totalItemCount: " + totalItemCount);
               Log.i(TAG, "lastVisible: " + lastVisible);
               // Loads more when 3 or fewer items sit below the last visible one. For example,
               // with 20 items and last visible index 16, lastVisible is 17 and 20 - 17 = 3, so it
               // triggers.
               if ((totalItemCount - lastVisible) <= 3 && stop_call_next_page != true) {
                   // current_page only advances when a response arrives. With current_page 1 and
                   // last_call_page 1, next_page 2 is sent and last_call_page becomes 2. Further
                   // scroll events before the reply again compute 2, and 2 > 2 is false, so they
                   // are skipped.
                   next_page = current_page + 1;
                   if (next_page > last_call_page){
                       last_call_page = last_call_page + 1;
                       addDataNotification(next_page, "", offset);
                   }
               }
           }
       });
    }

    /**
     * On every return to the foreground, the paging state resets and page one reloads. On first
     * launch this runs right after onCreate, so page one is requested twice, and each page-1
     * response rebuilds the list.
     */
    @Override
    public void onResume() {
        // set data
        last_page = 0;
        current_page = 0;
        next_page = 0;
        stop_call_next_page = false;
        last_call_page = 1;
        offset = 0;
        super.onResume();
        addDataNotification(1, "", offset);
    }

    /**
     * The parameters next_page and offset shadow the fields of the same name. Inside this method
     * and its callbacks they mean the parameters, which are final so the anonymous callbacks can
     * read them.
     */
    private void addDataNotification(final Integer next_page, String filter, final Integer offset){
        // Every callback path below hides the bar again: success, error code and network failure.
        progressBar.setVisibility(View.VISIBLE);

        // Asking for the known last page stops further scroll loads before the reply. With
        // last_page 3, a request for page 3 sets the flag. After a reset last_page is 0, so page 1
        // never matches.
        if (next_page.equals(last_page)) {
            stop_call_next_page = true;
        }

        // An empty filter uses getNotificationAllData; any other filter uses getNotificationData,
        // which also sends the filter. Both callbacks handle success the same way but differ in
        // how some error messages are handled.
        if (filter.equals("")){
            BaseApi.getClient(getApplicationContext()).create(NotificationInterface.class).getNotificationAllData(
                    offset,
                    next_page,
                    getAccessToken(getApplicationContext()),
                    "application/json", "application/json"
            ).enqueue(new Callback<NotificationResponse>() {
                // On Android, Retrofit delivers enqueue callbacks on the main thread, so the views
                // can be changed here directly.
                @Override
                public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                    // Only 200 counts as success. Any other code, including other 2xx codes, takes
                    // the error branch below.
                    if (response.code() == 200) {
                        // next_page is an Integer, but comparing it with an int literal unboxes
                        // it, so this is a numeric comparison.
                        if (next_page == 1) {
                            // Page one replaces the list. A new adapter and layout manager are
                            // installed, which also puts the scroll position back at the top.
                            if (notificationArrayList.size() > 0) {
                                notificationArrayList.clear();
                            }
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            // An empty first page still installs the adapter below, so rows shown
                            // before are cleared.
                            if (!response.body().getData().isEmpty()) {
                                notificationArrayList.addAll(response.body().getData());
                            }
                            mAdapterNotification = new Notification2Adapter(notificationArrayList, getApplicationContext());
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewNotification.setLayoutManager(mLayoutManager);
                            recyclerViewNotification.setAdapter(mAdapterNotification);
                        } else {
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            // Later pages only append, and the adapter is notified only when rows
                            // were added. The adapter already exists here: a page above 1 is
                            // requested only after a page-1 response has set current_page, and
                            // that same response created the adapter.
                            if (!response.body().getData().isEmpty()) {
                                notificationArrayList.addAll(response.body().getData());
                                mAdapterNotification.notifyDataSetChanged();
                                recyclerViewNotification.requestLayout();
                            }
                        }

                        // equals compares Integer values. == on boxed values above 127 would
                        // compare object identity instead.
                        last_page = response.body().getTotalPage();
                        current_page = response.body().getCurrentPage();

                        // For example, a total of 3 with current page 3 stops scroll loading; a
                        // total of 3 with current page 2 lets page 3 be fetched.
                        if (last_page.equals(current_page)){
                            stop_call_next_page = true;
                        }

                        Log.i(TAG, "Success" + String.valueOf(notificationArrayList));
                        progressBar.setVisibility(View.GONE);
                    }

                    // The server's JSON error "message" picks the reaction. Only the "Not Allowed"
                    // prefix is a prefix match; the other cases need the exact text.
                    if (response.code() != 200) {
                        progressBar.setVisibility(View.GONE);

                        // IOException comes from reading the error body. JSONException comes from
                        // invalid JSON or a missing "message" key. Both are only printed, so the
                        // user sees nothing but the hidden progress bar.
                        try {
                            String errorBodyResponse = null;
                            JSONObject objectError = null;
                            try {
                                // OkHttp response bodies can be read once, so the text is kept in
                                // a local variable.
                                errorBodyResponse = response.errorBody().string();
                                objectError = new JSONObject(errorBodyResponse);
                                String message = objectError.getString("message");
                                if (message.startsWith("Not Allowed")){
                                    // Showing a dialog from an activity that is finishing can
                                    // throw WindowManager.BadTokenException, so every dialog here
                                    // is guarded.
                                    if (!isFinishing()) {
                                        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(NotificationActivity.this);
                                        mAlertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        mAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener(){
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Storing null through SharedPreferences.Editor
                                                // removes the key, so these five entries are cleared
                                                // before the login screen opens.
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                // finish only schedules closing, so the calls after
                                                // it still run and the login screen still starts.
                                                finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        mAlertDialog.show();
                                    }
                                } else if (message.equals("not membership/membership is expired")) {
                                    if (!isFinishing()) {
                                        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(NotificationActivity.this);
                                        mAlertDialog.setMessage(message);
                                        mAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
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
                                        mAlertDialog.show();
                                    }
                                } else if (message.equals("Out of range")){
                                    if (!isFinishing()) {
                                        if (notificationArrayList.size() > 0) {
                                            notificationArrayList.clear();
                                        }
                                        mAdapterNotification = new Notification2Adapter(notificationArrayList, getApplicationContext());
                                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                        recyclerViewNotification.setLayoutManager(mLayoutManager);
                                        recyclerViewNotification.setAdapter(mAdapterNotification);
                                    }
                                } else if (message.equals("crypto/rsa: verification error")) {
                                    if (!isFinishing()) {
                                        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(NotificationActivity.this);
                                        mAlertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        mAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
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
                                        mAlertDialog.show();
                                    }
                                } else {
                                    if (!isFinishing()) {
                                        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(NotificationActivity.this);
                                        mAlertDialog.setMessage(message);
                                        mAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                        mAlertDialog.show();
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

                // Runs when no HTTP response could be used. The offline layout with its retry
                // button is shown, and the current list is left in place.
                @Override
                public void onFailure(Call<NotificationResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    Log.i(TAG, "Failed");
                }
            });
        } else {
            // The filtered request passes the filter between offset and page. Its success handling
            // matches the unfiltered branch line for line.
            BaseApi.getClient(getApplicationContext()).create(NotificationInterface.class).getNotificationData(
                    offset,
                    filter,
                    next_page,
                    getAccessToken(getApplicationContext()),
                    "application/json", "application/json"
            ).enqueue(new Callback<NotificationResponse>() {
                @Override
                public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                    if (response.code() == 200) {
                        if (next_page == 1) {
                            if (notificationArrayList.size() > 0) {
                                notificationArrayList.clear();
                            }
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                notificationArrayList.addAll(response.body().getData());
                            }
                            mAdapterNotification = new Notification2Adapter(notificationArrayList, getApplicationContext());
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewNotification.setLayoutManager(mLayoutManager);
                            recyclerViewNotification.setAdapter(mAdapterNotification);
                        } else {
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                notificationArrayList.addAll(response.body().getData());
                                mAdapterNotification.notifyDataSetChanged();
                                recyclerViewNotification.requestLayout();
                            }
                        }

                        last_page = response.body().getTotalPage();
                        current_page = response.body().getCurrentPage();

                        if (last_page.equals(current_page)){
                            stop_call_next_page = true;
                        }

                        Log.i(TAG, "Success" + String.valueOf(notificationArrayList));
                        progressBar.setVisibility(View.GONE);
                    }

                    if (response.code() != 200) {
                        progressBar.setVisibility(View.GONE);

                        try {
                            String errorBodyResponse = null;
                            JSONObject objectError = null;
                            try {
                                errorBodyResponse = response.errorBody().string();
                                objectError = new JSONObject(errorBodyResponse);
                                String message = objectError.getString("message");
                                // In this branch "Not Allowed" clears the stored credentials and
                                // goes to login at once, without a dialog.
                                if (message.startsWith("Not Allowed")){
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
                                } else if (message.equals("not membership/membership is expired")) {
                                    AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(NotificationActivity.this);
                                    mAlertDialog.setMessage(message);
                                    mAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener(){
                                        @Override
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
                                    mAlertDialog.show();
                                } else if (message.equals("Out of range")){
                                    if (notificationArrayList.size() > 0) {
                                        notificationArrayList.clear();
                                    }
                                    mAdapterNotification = new Notification2Adapter(notificationArrayList, getApplicationContext());
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                    recyclerViewNotification.setLayoutManager(mLayoutManager);
                                    recyclerViewNotification.setAdapter(mAdapterNotification);
                                } else if (message.equals("crypto/rsa: verification error")) {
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
                                } else {
                                    if (!isFinishing()) {
                                        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(NotificationActivity.this);
                                        mAlertDialog.setMessage(message);
                                        mAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                        mAlertDialog.show();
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

                // Same as the unfiltered failure: hide the progress bar and show the offline
                // layout so retry can reset and reload.
                @Override
                public void onFailure(Call<NotificationResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }
}
