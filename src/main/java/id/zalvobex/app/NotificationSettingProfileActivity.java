/*
 * Shows and edits the user's four notification preferences, and keeps the server record, the
 * switches on screen and the Firebase Cloud Messaging topic subscriptions in line. onCreate binds
 * the views, hides the premium-only rows for non-members and starts addDataNotificationSetting.
 * That method GETs the settings, sets the switches and subscribes or unsubscribes topics. A user
 * tap on any switch runs updateDataNotificationSetting, which fetches the FCM registration token,
 * posts the four switch values and re-syncs topics from the server's reply. Both requests pick the
 * freemium or regular REST client from the stored membership status, and both map session errors
 * to a logout dialog.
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
import android.widget.Switch;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.interfaces.NotificationSettingInterface;
import id.zalvobex.app.rest.interfaces.NotificationSettingUpdateInterface;
import id.zalvobex.app.rest.responses.NotificationSettingResponse;
import id.zalvobex.app.rest.responses.NotificationSettingUpdateResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NotificationSettingProfileActivity extends BaseActivity {

    /**
     * Log tag for every Log call here. At 21 characters it stays under the 23-character tag limit
     * that older Android versions enforce.
     */
    private static final String TAG = "NotificationSettingPr";

    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    /**
     * Containers for the setting rows, the back-arrow area, the retry button and the offline
     * panel. For non-members the stock-pick, Q&A and event rows are hidden, while the education
     * row always stays.
     */
    private LinearLayout layoutBackArrow, btnRetry, layoutOffline, layoutStockPick, layoutEducation, layoutQna, layoutEvent;
    private ProgressBar progressBar;
    /**
     * Views paired with the four setting rows. The stock-pick, Q&A and event ones are hidden and
     * shown together with their rows.
     */
    private View viewStockPick, viewEducation, viewQna, viewEvent;
    /**
     * Tells the retry button which request to repeat. updateDataNotificationSetting sets it to
     * "Update" and addDataNotificationSetting resets it to empty, so the request started last
     * decides.
     */
    private String retryPosition = "";
    /**
     * Switches for live trading, content, Q&A and event meeting. Their checked states are the only
     * source of the values posted on update.
     */
    private Switch switchLiveTrading, switchContent, switchQa, switchEventMeeting;

    /**
     * Holds the last FCM registration token fetched in updateDataNotificationSetting. It is empty
     * when that fetch failed, and then the request body leaves the token key out.
     */
    private String registration_token = "";

    /**
     * Counts the retry-button presses that reload settings. It is only incremented, in the retry
     * handler.
     */
    private Integer retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_setting);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        layoutStockPick = findViewById(R.id.layout_stock_pick);
        layoutEducation = findViewById(R.id.layout_education);
        layoutQna = findViewById(R.id.layout_qna);
        layoutEvent = findViewById(R.id.layout_event);
        viewStockPick = findViewById(R.id.view_stock_pick);
        viewEducation = findViewById(R.id.view_education);
        viewQna = findViewById(R.id.view_qna);
        viewEvent = findViewById(R.id.view_event);

        switchLiveTrading = findViewById(R.id.switch_live_trading);
        switchContent = findViewById(R.id.switch_content);
        switchQa = findViewById(R.id.switch_qa);
        switchEventMeeting = findViewById(R.id.switch_event_meeting);

        // Membership status is a stored string. Exactly "false" hides the premium rows and their
        // paired views, and any other value shows them. The topic code subscribes premium topics
        // only for "true", so a value that is neither shows the rows but keeps those topics
        // unsubscribed.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            layoutStockPick.setVisibility(View.GONE);
            layoutQna.setVisibility(View.GONE);
            layoutEvent.setVisibility(View.GONE);
            viewStockPick.setVisibility(View.GONE);
            viewQna.setVisibility(View.GONE);
            viewEvent.setVisibility(View.GONE);

            // The Content switch is left alone because its row stays visible for every user. The
            // three hidden switches start unchecked, though a later server load can check them
            // again.
            switchLiveTrading.setChecked(false);
            switchQa.setChecked(false);
            switchEventMeeting.setChecked(false);
        } else {
            layoutStockPick.setVisibility(View.VISIBLE);
            layoutQna.setVisibility(View.VISIBLE);
            layoutEvent.setVisibility(View.VISIBLE);
            viewStockPick.setVisibility(View.VISIBLE);
            viewQna.setVisibility(View.VISIBLE);
            viewEvent.setVisibility(View.VISIBLE);
        }

        toolbarTitle.setText(getResources().getString(R.string.notification_setting));

        // Both the arrow icon and the layout around it close the screen, so a tap on either area
        // works.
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

        // The first load starts before the listeners below are set. Its callback runs later on the
        // main thread, after onCreate returns, so the switches are wired by the time results
        // arrive.
        addDataNotificationSetting();

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the offline panel, then repeats whichever request failed last. An update
                // re-posts the switches as they stand now, and anything else reloads from the
                // server.
                layoutOffline.setVisibility(View.GONE);

                if (retryPosition.equals("Update")) {
                    updateDataNotificationSetting();
                } else {
                    retryCount++;
                    addDataNotificationSetting();
                }
            }
        });

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        // Pull-to-refresh reloads the settings from the server. Its own spinner is cleared at
        // once, and progressBar tracks the request instead.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layoutOffline.setVisibility(View.GONE);
                addDataNotificationSetting();
                pullToRefresh.setRefreshing(false);
            }
        });

        // Each switch uses a click listener rather than a checked-change listener, so only user
        // taps post an update. The setChecked calls in the load callback do not fire it. By the
        // time onClick runs, the switch has already toggled, so the update sends the new state.
        switchLiveTrading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDataNotificationSetting();
            }
        });

        switchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDataNotificationSetting();
            }
        });

        switchQa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDataNotificationSetting();
            }
        });

        switchEventMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDataNotificationSetting();
            }
        });
    }

    /**
     * Fetches the saved preferences and applies them to both the switch states and the FCM topic
     * subscriptions. On success the progress bar is hidden. An HTTP error parses the JSON message
     * into a dialog. A transport failure shows the offline panel so the retry button can call this
     * again.
     */
    private void addDataNotificationSetting() {

        progressBar.setVisibility(View.VISIBLE);
        // Clears the marker so a failed load is retried as a load, even if an earlier update had
        // set it to "Update".
        retryPosition = "";

        Retrofit retrofit;
        NotificationSettingInterface api;
        // Non-members use the freemium client and everyone else uses the regular one. The same
        // interface is created on either client.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            retrofit = BaseApiFreemium.getClient(getApplicationContext());
            api = retrofit.create(NotificationSettingInterface.class);
        } else {
            retrofit = BaseApi.getClient(getApplicationContext());
            api = retrofit.create(NotificationSettingInterface.class);
        }
        // Passes the stored access token and two "application/json" header values in the order the
        // interface method takes them.
        Call<NotificationSettingResponse> call = api.getNotificationSettingData(getAccessToken(getApplicationContext()),
                "application/json", "application/json");
        call.enqueue(new Callback<NotificationSettingResponse>() {
            @Override
            public void onResponse(Call<NotificationSettingResponse> call,
                                   Response<NotificationSettingResponse> response) {
                // Only status 200 counts as success. Any other code, 201 included, goes to the
                // error-message path.
                if (response.code() == 200) {
                    // A 200 with no data object leaves the switches and topics as they were and
                    // only hides the progress bar.
                    if (response.body().getData() != null) {
                        switchLiveTrading.setChecked(response.body().getData().getNotifLivetrading());
                        switchContent.setChecked(response.body().getData().getNotifContent());
                        switchQa.setChecked(response.body().getData().getNotifQa());
                        switchEventMeeting.setChecked(response.body().getData().getNotifEventMeeting());

                        // Re-syncs topics from the server values so this device's subscriptions
                        // follow the account. A premium topic needs both its flag and a membership
                        // status of exactly "true". For example, live trading true with status
                        // "false" still unsubscribes LiveTrading.
                        if (response.body().getData().getNotifLivetrading()) {
                            if (getStatusMembership(getApplicationContext()).equals("true")) {
                                FirebaseMessaging.getInstance().subscribeToTopic("LiveTrading");
                            } else {
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
                            }
                        } else {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
                        }

                        // Content is the only setting with no membership check. When it is on,
                        // both the Content and ContentPremium topics are subscribed for any user.
                        if (response.body().getData().getNotifContent()) {
                            FirebaseMessaging.getInstance().subscribeToTopic("Content");
                            FirebaseMessaging.getInstance().subscribeToTopic("ContentPremium");
                        } else {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("Content");
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("ContentPremium");
                        }

                        // The Q&A and event topics come in pairs, and each pair is always
                        // subscribed or unsubscribed together.
                        if (response.body().getData().getNotifQa()) {
                            if (getStatusMembership(getApplicationContext()).equals("true")) {
                                FirebaseMessaging.getInstance().subscribeToTopic("QnA");
                                FirebaseMessaging.getInstance().subscribeToTopic("QnAPremium");
                            } else {
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
                            }
                        } else {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
                        }

                        if (response.body().getData().getNotifEventMeeting()) {
                            if (getStatusMembership(getApplicationContext()).equals("true")) {
                                FirebaseMessaging.getInstance().subscribeToTopic("EventMeeting");
                                FirebaseMessaging.getInstance().subscribeToTopic("EventMeetingPremium");
                            } else {
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
                            }
                        } else {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
                        }
                    }

                    progressBar.setVisibility(View.GONE);
                } else {
                    // The bar is hidden before parsing, so a malformed error body still leaves the
                    // screen usable even though no dialog appears.
                    progressBar.setVisibility(View.GONE);

                    // The outer catch handles a body that is not JSON or has no "message" key. The
                    // inner one handles a failure reading the error body. In both cases the error
                    // is only printed and nothing is shown.
                    try {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String message = jObjError.getString("message");
                            // Messages are matched in this order: a "Not Allowed" prefix, the
                            // exact expired-membership text, the exact verification-error text,
                            // then anything else. The first and third show the same fixed text and
                            // end the session. The second shows the server's text and ends the
                            // session. Any other message is shown with a plain OK.
                            if (message.startsWith("Not Allowed")) {
                                // Skips the dialog while the activity is finishing, since its
                                // window may be going away.
                                if (!isFinishing()) {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(NotificationSettingProfileActivity.this);
                                    alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alertDialog.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int which) {
                                                    // Logs out locally. The session keys are written as
                                                    // null, which removes them, and apply saves them
                                                    // asynchronously. Then the screen finishes,
                                                    // unsubscribeAll runs and the login screen starts.
                                                    SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    // finish only marks this activity to close. The
                                                    // calls after it still run, so the login activity is
                                                    // still started from here.
                                                    finish();
                                                    unsubscribeAll();

                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    alertDialog.show();
                                }
                            } else if (message.equals("not membership/membership is expired")) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(NotificationSettingProfileActivity.this);
                                alertDialog.setMessage(message);
                                alertDialog.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int which) {
                                                SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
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
                                alertDialog.show();
                            } else if (message.equals("crypto/rsa: verification error")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(NotificationSettingProfileActivity.this);
                                    alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alertDialog.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int which) {
                                                    SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                                    SharedPreferences.Editor editor = sharedPreferences.edit();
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
                                    alertDialog.show();
                                }
                            } else {
                                // Any other message is shown as it is. OK only dismisses the
                                // dialog and leaves the switches as last loaded.
                                if (!isFinishing()) {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(NotificationSettingProfileActivity.this);
                                    alertDialog.setMessage(message);
                                    alertDialog.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                    alertDialog.show();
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

            // Called when there is no HTTP response at all. The offline panel appears, and because
            // retryPosition is empty, the retry button reloads.
            @Override
            public void onFailure(Call<NotificationSettingResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * Posts the four current switch values, plus the FCM token when one is available, then
     * re-syncs topics from the server's reply. The token fetch runs first and the post is built
     * inside its completion listener. So the switch values are read when the token arrives, not at
     * the moment of the tap.
     */
    private void updateDataNotificationSetting() {
        progressBar.setVisibility(View.VISIBLE);
        // Set before any async work, so a failure at any later point makes the retry button repeat
        // the update instead of a reload.
        retryPosition = "Update";

        // Without an executor, the completion listener runs on the main thread. A successful fetch
        // and a failed fetch both lead to the same post.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    // A failed fetch clears any token left from an earlier call, so a stale value
                    // is not sent.
                    registration_token = "";
                } else {
                    // Get new FCM registration token
                    registration_token = task.getResult();
                }

                // Body keys: device is always "mobile", registration_token appears only when
                // non-empty, and there is one boolean per switch. For example, with no token and
                // all switches on, five keys are sent: device and the four flags.
                Map<String, Object> jsonParams = new HashMap<>();
                jsonParams.put("device", "mobile");
                if (!registration_token.equals("")) {
                    jsonParams.put("registration_token", registration_token);
                }
                jsonParams.put("notif_livetrading", switchLiveTrading.isChecked());
                jsonParams.put("notif_content", switchContent.isChecked());
                jsonParams.put("notif_qa", switchQa.isChecked());
                jsonParams.put("notif_event_meeting", switchEventMeeting.isChecked());
                // Only the keys are logged so the registration token stays out of the log
                Log.i(TAG, "requestBody: " + jsonParams.keySet());

                Retrofit retrofit;
                NotificationSettingUpdateInterface api;
                // Same client choice as the load. The membership status is read again here because
                // it is looked up at each call.
                if (getStatusMembership(getApplicationContext()).equals("false")) {
                    retrofit = BaseApiFreemium.getClient(getApplicationContext());
                    api = retrofit.create(NotificationSettingUpdateInterface.class);
                } else {
                    retrofit = BaseApi.getClient(getApplicationContext());
                    api = retrofit.create(NotificationSettingUpdateInterface.class);
                }
                Call<NotificationSettingUpdateResponse> call = api.postNotificationSettingUpdateData(jsonParams, getAccessToken(getApplicationContext()),
                        "application/json", "application/json");
                call.enqueue(new Callback<NotificationSettingUpdateResponse>() {
                    @Override
                    public void onResponse(Call<NotificationSettingUpdateResponse> call,
                                           Response<NotificationSettingUpdateResponse> response) {
                        // Unlike the load path, the reply does not reset the switches. Only the
                        // topics follow the returned data, so the switches keep the user's taps.
                        if (response.code() == 200) {
                            progressBar.setVisibility(View.GONE);

                            // A 200 with null data leaves the topics as they were. The progress
                            // bar was already hidden just above.
                            if (response.body().getData() != null) {
                                if (response.body().getData().getNotifLivetrading()) {
                                    if (getStatusMembership(getApplicationContext()).equals("true")) {
                                        FirebaseMessaging.getInstance().subscribeToTopic("LiveTrading");
                                    } else {
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
                                    }
                                } else {
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
                                }

                                // Content again ignores membership: both topics follow the flag
                                // alone.
                                if (response.body().getData().getNotifContent()) {
                                    FirebaseMessaging.getInstance().subscribeToTopic("Content");
                                    FirebaseMessaging.getInstance().subscribeToTopic("ContentPremium");
                                } else {
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic("Content");
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic("ContentPremium");
                                }

                                if (response.body().getData().getNotifQa()) {
                                    if (getStatusMembership(getApplicationContext()).equals("true")) {
                                        FirebaseMessaging.getInstance().subscribeToTopic("QnA");
                                        FirebaseMessaging.getInstance().subscribeToTopic("QnAPremium");
                                    } else {
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
                                    }
                                } else {
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
                                }

                                if (response.body().getData().getNotifEventMeeting()) {
                                    if (getStatusMembership(getApplicationContext()).equals("true")) {
                                        FirebaseMessaging.getInstance().subscribeToTopic("EventMeeting");
                                        FirebaseMessaging.getInstance().subscribeToTopic("EventMeetingPremium");
                                    } else {
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
                                    }
                                } else {
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
                                }

                            }
                        } else {
                            progressBar.setVisibility(View.GONE);

                            try {
                                try {
                                    // Error handling matches the load path: the same message
                                    // order, the same fixed texts and the same logout steps.
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    String message = jObjError.getString("message");
                                    if (message.startsWith("Not Allowed")) {
                                        if (!isFinishing()) {
                                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(NotificationSettingProfileActivity.this);
                                            alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            alertDialog.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(final DialogInterface dialog, final int which) {
                                                            SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                                            SharedPreferences.Editor editor = sharedPreferences.edit();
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
                                            alertDialog.show();
                                        }
                                    } else if (message.equals("not membership/membership is expired")) {
                                        if (!isFinishing()) {
                                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(NotificationSettingProfileActivity.this);
                                            alertDialog.setMessage(message);
                                            alertDialog.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(final DialogInterface dialog, final int which) {
                                                            SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                                            SharedPreferences.Editor editor = sharedPreferences.edit();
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
                                            alertDialog.show();
                                        }
                                    } else if (message.equals("crypto/rsa: verification error")) {
                                        if (!isFinishing()) {
                                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(NotificationSettingProfileActivity.this);
                                            alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            alertDialog.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(final DialogInterface dialog, final int which) {
                                                            SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                                            SharedPreferences.Editor editor = sharedPreferences.edit();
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
                                            alertDialog.show();
                                        }
                                    } else {
                                        // For any other error, OK starts a reload from the server
                                        // so the switches go back to the saved values, then closes
                                        // the dialog.
                                        if (!isFinishing()) {
                                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(NotificationSettingProfileActivity.this);
                                            alertDialog.setMessage(message);
                                            alertDialog.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(final DialogInterface dialog, final int which) {
                                                            addDataNotificationSetting();
                                                            dialog.cancel();
                                                        }
                                                    });
                                            alertDialog.show();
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

                    // Transport failure. The offline panel appears, and while retryPosition is
                    // still "Update" (no load has started since), the retry button re-posts the
                    // switches as they stand at that moment.
                    @Override
                    public void onFailure(Call<NotificationSettingUpdateResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        layoutOffline.setVisibility(View.VISIBLE);
                        Log.i(TAG, "Failed");
                    }
                });
            }
        });
    }
}
