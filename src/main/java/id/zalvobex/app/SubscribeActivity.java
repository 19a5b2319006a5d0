/*
 * Shows a paged list of subscription items fetched from the backend, with an upgrade pop-up for
 * users whose stored membership status is "false". onCreate wires the views, starts an
 * asynchronous remote-config fetch that may replace the contact link texts, and requests page 1
 * through addDataSubscribe. Later pages are requested by the scroll listener, which reads and
 * updates the paging fields that addDataSubscribe and its response callback keep current.
 * Pull-to-refresh and the retry button restart at page 1, which resets the paging state. Error
 * responses are matched on the server's "message" text: some clear the stored session and open
 * LoginActivity, one empties the list, and the rest only show a dialog.
 */
package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import id.zalvobex.app.adapters.SubscribeAdapter;
import id.zalvobex.app.models.Subscribe;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.interfaces.SubscribeInterface;
import id.zalvobex.app.rest.responses.SubscribeResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscribeActivity extends BaseActivity {
    private static final String TAG = "SubscribeActivity";
    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;
    /**
     * layoutOffline is shown only when a request fails without any HTTP response, and btnRetry
     * hides it again. layoutPopUp is the upgrade pop-up that covers the list for non-members.
     */
    private LinearLayout layoutOffline, btnRetry, layoutPopUp, btnClose;
    private LinearLayout layoutContentUpgradePopUp;
    private TextView txtContentUpgradePopUp;
    private CardView btnConfirmContentUpgradePopUp;
    private RecyclerView recyclerViewSubscribe;

    /**
     * The list backs the adapter. A page-1 response replaces its contents and a later page appends
     * to it, so its order is the order in which pages arrive.
     */
    private ArrayList<Subscribe> subscribeArrayList = new ArrayList<>();
    private SubscribeAdapter mAdapterSubscribe;
    /**
     * Total page count taken from the last successful response. It stays 0 until then, so the
     * pre-request check in addDataSubscribe cannot match it on the first call.
     */
    private Integer last_page = 0;
    /**
     * Page number reported by the last successful response. The scroll listener asks for this
     * value plus one.
     */
    private Integer current_page = 0;
    private Integer next_page = 0;
    private Boolean stop_call_next_page = false;
    /**
     * Highest page already requested. It keeps the scroll listener from sending the same page
     * twice while a request is still in flight.
     */
    private Integer last_call_page = 1;
    private Integer retryCount = 0;

    /**
     * These four values are the defaults. They are used until the remote-config fetch succeeds,
     * and also whenever it fails.
     */
    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20Nusamarket.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    private String UPGRADE_FREE_WHATSAPP_NO = "6280000000001";
    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20Nusamarket...%20:)";
    private String SUPPORT_WHATSAPP_NO = "6280000000002";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        recyclerViewSubscribe = findViewById(R.id.rv_subscribe);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        layoutPopUp = findViewById(R.id.layout_pop_up);
        layoutContentUpgradePopUp = findViewById(R.id.layout_content_upgrade_pop_up);
        txtContentUpgradePopUp = findViewById(R.id.txt_content_upgrade_pop_up);
        btnConfirmContentUpgradePopUp = findViewById(R.id.btn_confirm_content_upgrade_pop_up);
        btnClose = findViewById(R.id.btn_close);

        // With a minimum fetch interval of 3600 seconds, a new Activity instance inside that hour
        // is served from the cached config instead of a fresh network fetch.
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // The fetch is asynchronous. A tap on the upgrade button before it completes builds its
        // link from the default fields.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "Config params updated: " + task.getResult());

                            // The fetched values overwrite the defaults for this Activity instance
                            // only. They are read again on each onCreate.
                            UPGRADE_FREE_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_MESSAGE");
                            UPGRADE_FREE_WHATSAPP_NO = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_NO");
                            SUPPORT_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_MESSAGE");
                            SUPPORT_WHATSAPP_NO = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_NO");
                            Log.i(TAG, "UPGRADE_FREE_WHATSAPP_MESSAGE: "+UPGRADE_FREE_WHATSAPP_MESSAGE);
                            Log.i(TAG, "UPGRADE_FREE_WHATSAPP_NO: "+UPGRADE_FREE_WHATSAPP_NO);
                            Log.i(TAG, "SUPPORT_WHATSAPP_MESSAGE: "+SUPPORT_WHATSAPP_MESSAGE);
                            Log.i(TAG, "SUPPORT_WHATSAPP_NO: "+SUPPORT_WHATSAPP_NO);
                        } else {
                            // On failure the hard-coded defaults stay in place and the screen
                            // works as before.
                            Log.d(TAG, "Config params updated: Fetch failed");
                        }
                    }
                });

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The close button is not disabled when the pop-up is shown, so it stays a way out while
        // the back arrows are disabled.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        toolbarTitle.setText(getResources().getString(R.string.subscribe));

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the offline panel and restarts from page 1. That call resets the paging
                // state and replaces the list.
                retryCount++;
                layoutOffline.setVisibility(View.GONE);
                addDataSubscribe(1);
            }
        });

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        // A refresh goes through addDataSubscribe(1), which resets paging and clears the list once
        // the response arrives.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layoutOffline.setVisibility(View.GONE);
                addDataSubscribe(1);
                // The swipe spinner stops at once. Loading progress is shown by progressBar, which
                // the callbacks hide.
                pullToRefresh.setRefreshing(false);
            }
        });

        // Triggers loading of the next page when the user nears the end of the list. The cast
        // relies on the LinearLayoutManager set by the page-1 response.
        recyclerViewSubscribe.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                // Loading starts when three or fewer items remain below the last visible one.
                int visibleThreshold = 1 + 2;

                // Turns the zero-based position into a count. For example, with 10 items and last
                // visible position 6, lastVisible becomes 7 and gap is 3, which is within the
                // threshold, so the next page is requested.
                lastVisible = lastVisible + 1;
                Log.i(TAG, "totalItemCount: "+totalItemCount);
                Log.i(TAG, "lastVisible: "+lastVisible);
                int gap = totalItemCount - lastVisible;

                // onScrolled fires many times during one scroll. The stop flag and last_call_page
                // keep this from sending repeated requests.
                if(gap <= visibleThreshold) {
                    if(!stop_call_next_page) {
                        next_page = current_page + 1;

                        // After page 1, current_page is 1 and last_call_page is 1, so next_page 2
                        // passes, last_call_page becomes 2 and page 2 is requested. Further scroll
                        // events before that response again compute 2, which is not greater than
                        // 2, so no duplicate request is sent.
                        if (next_page > last_call_page) {
                            last_call_page = last_call_page + 1;
                            addDataSubscribe(next_page);
                        }
                    }
                }
            }
        });

        // The membership status is compared as a string. Only the exact value "false" shows the
        // pop-up and locks both back arrows.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            layoutPopUp.setVisibility(View.VISIBLE);
            txtContentUpgradePopUp.setText("Halo kak "+getUserFullName(getApplicationContext())+"\nsaat ini kakak belum berlangganan Nusamarket. Upgrade yuk untuk berlangganan fitur dan konten premium dari kami!");
            btnConfirmContentUpgradePopUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The result is stored back into the field. On a later tap the placeholder is
                    // already gone, so the text from the first tap, name included, is reused.
                    UPGRADE_FREE_WHATSAPP_MESSAGE = UPGRADE_FREE_WHATSAPP_MESSAGE.replace("[nama]", getUserFullName(getApplicationContext())+",");
                    // Builds a send link from the phone number and the message text. It is opened
                    // with ACTION_VIEW, so whatever app handles the link receives it.
                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone="+UPGRADE_FREE_WHATSAPP_NO+"&text="+UPGRADE_FREE_WHATSAPP_MESSAGE);
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(sendIntent);
                }
            });
            // Disabling both back arrows keeps the user on the pop-up. Only the close button or
            // the system back key leaves.
            layoutBackArrow.setEnabled(false);
            toolbarBackArrow.setEnabled(false);
        }
        else {
            layoutPopUp.setVisibility(View.GONE);
            layoutBackArrow.setEnabled(true);
            toolbarBackArrow.setEnabled(true);
        }

        // Initial load. It is issued after the listeners are set, so a quick retry or refresh goes
        // through the same path.
        addDataSubscribe(1);
    }

    /**
     * Requests one page and merges it into the list. The parameter next_page hides the field of
     * the same name, so every use inside this method refers to the requested page. Page 1 rebuilds
     * the adapter and any other page appends to the existing one.
     */
    private void addDataSubscribe(final Integer next_page) {
        progressBar.setVisibility(View.VISIBLE);

        // Page 1 starts a fresh sequence. It clears the paging state from earlier requests so the
        // scroll listener can move forward again after a refresh.
        if (next_page == 1) {
            last_page = 0;
            current_page = 0;
            last_call_page = 1;
            stop_call_next_page = false;
        }

        // If the requested page equals the known total, no further page exists. The flag is set
        // before the request so scrolling stops asking at once. For example, with 3 pages in
        // total, requesting page 3 sets it.
        if(next_page.equals(last_page))
            stop_call_next_page = true;

        // The call passes the requested page, "desc" and the stored access token. The callback
        // runs on the main thread, so it updates views directly.
        BaseApi.getClient(getBaseContext())
                .create(SubscribeInterface.class)
                .getSubscribeData("", next_page, "desc", getAccessToken(getBaseContext()), "application/json", "application/json")
                .enqueue(new Callback<SubscribeResponse>() {
                    @Override
                    public void onResponse(Call<SubscribeResponse> call, Response<SubscribeResponse> response) {
                        // Only 200 counts as success. Any other code goes to the error branch,
                        // which reads the error body.
                        if (response.code() == 200) {
                            // A page-1 response replaces the list. Refresh and retry rely on this
                            // to drop stale rows.
                            if (next_page == 1) {
                                if (subscribeArrayList.size() > 0) {
                                    subscribeArrayList.clear();
                                }

                                Log.i(TAG, "onResponse: "+response.body().getData());
                                if (!response.body().getData().isEmpty()) {
                                    subscribeArrayList.addAll(response.body().getData());
                                }
                                // A new adapter and layout manager are attached on every page-1
                                // response. Later-page responses use this adapter, so a page above
                                // 1 expects a page-1 response to have arrived before it.
                                mAdapterSubscribe = new SubscribeAdapter(subscribeArrayList, getBaseContext());
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewSubscribe.setLayoutManager(mLayoutManager);
                                recyclerViewSubscribe.setAdapter(mAdapterSubscribe);
                            } else {
                                Log.i(TAG, "onResponse: "+response.body().getData());
                                // An empty later page leaves the list and adapter untouched, but
                                // the paging fields below are still updated.
                                if (!response.body().getData().isEmpty()) {
                                    subscribeArrayList.addAll(response.body().getData());
                                    mAdapterSubscribe.notifyDataSetChanged();
                                    recyclerViewSubscribe.requestLayout();
                                }
                            }

                            // These two values drive the scroll listener. current_page sets which
                            // page comes next, and equality with last_page stops further requests.
                            last_page = response.body().getTotalPage();
                            current_page = response.body().getCurrentPage();

                            if(last_page.equals(current_page))
                                stop_call_next_page = true;

                            Log.i(TAG, "Success" + String.valueOf(subscribeArrayList));
                            progressBar.setVisibility(View.GONE);
                        }
                        else {
                            // The progress bar is hidden before parsing, so it also disappears
                            // when the error body cannot be read.
                            progressBar.setVisibility(View.GONE);
                            try {
                                // The error body must be JSON with a "message" string. Otherwise
                                // JSONException is thrown and only a stack trace is printed.
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                String message = jsonObject.getString("message");
                                // A message starting with "Not Allowed" is handled like the
                                // signature error below: a fixed session message, and on OK the
                                // stored session is cleared and LoginActivity opens.
                                if (message.startsWith("Not Allowed")) {
                                    if(!isFinishing()) {
                                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SubscribeActivity.this);
                                        dlgAlert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Writing null for each key clears the stored token
                                                // and user data, so the splash screen's token check
                                                // later sends the user to LoginActivity.
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                // The Activity finishes before LoginActivity starts,
                                                // so back from the login screen does not return to
                                                // this list.
                                                finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        dlgAlert.show();
                                    }
                                } else if (message.equals("not membership/membership is expired")){
                                    // An expired or missing membership shows the server's message.
                                    // On OK the same session data is cleared as for the sign-in
                                    // errors.
                                    if(!isFinishing()) {
                                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SubscribeActivity.this);
                                        dlgAlert.setMessage(message);
                                        dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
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
                                        dlgAlert.show();
                                    }
                                } else if (message.equals("Out of range")){
                                    // "Out of range" clears the list and attaches an empty adapter
                                    // without a dialog. The paging fields keep their previous
                                    // values.
                                    if(!isFinishing()) {
                                        if (subscribeArrayList.size() > 0) {
                                            subscribeArrayList.clear();
                                        }
                                        mAdapterSubscribe = new SubscribeAdapter(subscribeArrayList, getBaseContext());
                                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
                                        recyclerViewSubscribe.setLayoutManager(mLayoutManager);
                                        recyclerViewSubscribe.setAdapter(mAdapterSubscribe);
                                    }
                                } else if (message.equals("crypto/rsa: verification error")){
                                    // A token signature error also ends the session, with the same
                                    // dialog and cleanup as the "Not Allowed" case.
                                    if(!isFinishing()) {
                                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SubscribeActivity.this);
                                        dlgAlert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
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
                                        dlgAlert.show();
                                    }
                                } else {
                                    // Any other message is shown as is. OK only closes the dialog,
                                    // and the list keeps its current rows.
                                    if(!isFinishing()) {
                                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SubscribeActivity.this);
                                        dlgAlert.setMessage(message);
                                        dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.cancel();
                                            }
                                        });
                                        dlgAlert.show();
                                    }
                                }
                            } catch (IOException e) {
                                // Read and parse errors are only logged. No dialog is shown, and
                                // the offline panel stays hidden.
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SubscribeResponse> call, Throwable t) {
                        // Called when no HTTP response arrives at all. The offline panel with its
                        // retry button replaces the loading state.
                        progressBar.setVisibility(View.GONE);
                        layoutOffline.setVisibility(View.VISIBLE);

                        Log.i(TAG, "Failed");
                    }
                });
    }
}
