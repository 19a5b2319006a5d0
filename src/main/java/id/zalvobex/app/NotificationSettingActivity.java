/*
 * Shows and edits the user's push-notification preferences: four switches mirror four server-side
 * flags, and each flag decides which Firebase Cloud Messaging topics the device is subscribed to.
 * onCreate binds the views, hides the members-only rows when the stored membership status is
 * "false", then calls addDataNotificationSetting to load the flags; every switch tap calls
 * updateDataNotificationSetting, which first fetches the FCM token and then posts all four switch
 * states. Both requests set the shared retryPosition, so the offline retry button repeats
 * whichever kind ran last, and both pick the freemium or regular API client from the same
 * membership status. Some error messages clear the stored login fields, drop topic subscriptions
 * and open LoginActivity.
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

/**
 * The switches on screen are the only local copy of the preferences: the update request reads them
 * directly, and nothing else in this class stores the flag values.
 */
public class NotificationSettingActivity extends BaseActivity {

    /**
     * The tag is 21 characters, within the 23-character limit that older Android versions enforce
     * for Log tags.
     */
    private static final String TAG = "NotificationSettingAc";
    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    /**
     * layoutOffline and btnRetry form the offline panel that is shown after a network failure. The
     * four row layouts are shown or hidden by membership status.
     */
    private LinearLayout layoutBackArrow, btnRetry, layoutOffline, layoutStockPick, layoutEducation, layoutQna, layoutEvent;
    /**
     * These views are hidden and shown together with the matching row layouts, so each row and its
     * companion view always share one visibility.
     */
    private View viewStockPick, viewEducation, viewQna, viewEvent;
    private ProgressBar progressBar;
    /**
     * Each switch maps to one request and response flag: live trading to notif_livetrading,
     * content to notif_content, Q&A to notif_qa and event meeting to notif_event_meeting.
     */
    private Switch switchLiveTrading, switchContent, switchQa, switchEventMeeting;
    /**
     * retryPosition is "Update" while the last started request was an update and "" while it was a
     * fetch. registration_token holds the last FCM token, or "" when fetching it failed; an empty
     * token is left out of the request body.
     */
    private String retryPosition = "", registration_token = "";
    private Integer retryCount = 0;

    /**
     * Binds views, applies membership visibility, wires the listeners and starts the first load.
     * The load begins before the listeners are attached, but its Retrofit callback runs later on
     * the main thread, so every listener is in place by the time the switches are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated first; otherwise every findViewById below returns null.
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

        // Only the exact string "false" counts as freemium. Any other value, such as "true", shows
        // all rows; for example, status "false" hides the stock-pick, Q&A and event rows and their
        // companion views, while the education row stays visible.
        if (getStatusMembership(getApplicationContext()).equals("false")){
            layoutStockPick.setVisibility(View.GONE);
            layoutQna.setVisibility(View.GONE);
            layoutEvent.setVisibility(View.GONE);
            viewStockPick.setVisibility(View.GONE);
            viewQna.setVisibility(View.GONE);
            viewEvent.setVisibility(View.GONE);
            // This only unchecks the switches on screen. The fetch started below can check them
            // again from server data, but the topic logic keeps live trading, Q&A and event topics
            // unsubscribed unless the status is "true".
            switchLiveTrading.setChecked(false);
            switchQa.setChecked(false);
            switchEventMeeting.setChecked(false);
        }else{
            layoutStockPick.setVisibility(View.VISIBLE);
            layoutQna.setVisibility(View.VISIBLE);
            layoutEvent.setVisibility(View.VISIBLE);
            viewStockPick.setVisibility(View.VISIBLE);
            viewQna.setVisibility(View.VISIBLE);
            viewEvent.setVisibility(View.VISIBLE);
        }

        toolbarTitle.setText(getResources().getString(R.string.navigation_notification));

        // The icon and the layout around it both close the screen, so a tap on either target
        // works.
        toolbarBackArrow.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                finish();
            }
        });

        layoutBackArrow.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                finish();
            }
        });

        // Sets retryPosition to "" before the call, so a failure here makes the retry button fetch
        // again.
        addDataNotificationSetting();

        // Hides the offline panel and repeats the last kind of request. Because each request sets
        // retryPosition when it starts, the value reflects the most recently started request, not
        // the most recently failed one.
        btnRetry.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                layoutOffline.setVisibility(View.GONE);
                if(retryPosition.equals("Update")){
                    updateDataNotificationSetting();
                }else{
                    retryCount += 1;
                    addDataNotificationSetting();
                }
            }
        });

        // The swipe spinner is stopped at once and progressBar shows the loading state instead. A
        // refresh always refetches, even after an update failed.
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layoutOffline.setVisibility(View.GONE);
                addDataNotificationSetting();
                pullToRefresh.setRefreshing(false);
            }
        });

        // A click listener is used rather than a checked-change listener, so setChecked calls from
        // the fetch callback never trigger a post; only user taps do. The switch toggles before
        // the click fires, so isChecked already holds the new state.
        switchLiveTrading.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                updateDataNotificationSetting();
            }
        });

        // Like every switch listener, this posts all four current states, not only the one that
        // changed.
        switchContent.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                updateDataNotificationSetting();
            }
        });

        switchQa.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                updateDataNotificationSetting();
            }
        });

        switchEventMeeting.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                updateDataNotificationSetting();
            }
        });
    }

    /**
     * Loads the stored flags with a GET, sets the four switches from them and syncs the FCM topic
     * subscriptions. On a non-200 status it parses the error body for a message and may end the
     * session; on a network failure it shows the offline panel.
     */
    private void addDataNotificationSetting(){
        progressBar.setVisibility(View.VISIBLE);
        retryPosition = "";
        NotificationSettingInterface apiInterface = null;
        // Freemium users go through BaseApiFreemium and members through BaseApi; the choice rests
        // on the same "false" check used in onCreate.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            apiInterface = BaseApiFreemium.getClient(getApplicationContext()).create(NotificationSettingInterface.class);
        }else{
            apiInterface = BaseApi.getClient(getApplicationContext()).create(NotificationSettingInterface.class);
        }
        // Sends the stored access token and two "application/json" header values, in the order the
        // interface declares them.
        Call<NotificationSettingResponse> call = apiInterface.getNotificationSettingData(
                getAccessToken(getApplicationContext()),
                "application/json",
                "application/json");
        // Retrofit on Android delivers both callbacks on the main thread, so the views can be
        // changed directly inside them.
        call.enqueue(new Callback<NotificationSettingResponse>() {
            @Override public void onResponse(Call<NotificationSettingResponse> call, Response<NotificationSettingResponse> response) {
                // Only status 200 counts as success; any other status goes to the branch that
                // reads the error body.
                if(response.code() == 200 ){

                    // When data is null, the switches and topic subscriptions keep their current
                    // state and only the progress bar is hidden.
                    if(response.body().getData() != null){
                        switchLiveTrading.setChecked(response.body().getData().getNotifLivetrading());
                        switchContent.setChecked(response.body().getData().getNotifContent());
                        switchQa.setChecked(response.body().getData().getNotifQa());
                        switchEventMeeting.setChecked(response.body().getData().getNotifEventMeeting());

                        // Live trading subscribes only when the flag is on and the status is
                        // exactly "true". For example, flag true with status "false" unsubscribes,
                        // and flag false always unsubscribes.
                        if(response.body().getData().getNotifLivetrading()){
                            if(getStatusMembership(getApplicationContext()).equals("true")){
                                FirebaseMessaging.getInstance().subscribeToTopic("LiveTrading");
                            }else{
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
                            }
                        }else{
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
                        }

                        // Content follows the flag alone, whatever the membership status, and both
                        // the Content and ContentPremium topics move together.
                        if(response.body().getData().getNotifContent()){
                            FirebaseMessaging.getInstance().subscribeToTopic("Content");
                            FirebaseMessaging.getInstance().subscribeToTopic("ContentPremium");
                        }else{
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("Content");
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("ContentPremium");
                        }

                        // Q&A uses the same rule as live trading, but for a pair of topics: both
                        // are subscribed only when the flag is on and the status is "true", and
                        // both are dropped in every other case.
                        if(response.body().getData().getNotifQa()){
                            if(getStatusMembership(getApplicationContext()).equals("true")){
                                FirebaseMessaging.getInstance().subscribeToTopic("QnA");
                                FirebaseMessaging.getInstance().subscribeToTopic("QnAPremium");
                            }else{
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
                            }
                        }else{
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
                        }

                        // Event meeting follows the same flag-and-membership rule as Q&A, again
                        // for both its regular and premium topics.
                        if(response.body().getData().getNotifEventMeeting()){
                            if(getStatusMembership(getApplicationContext()).equals("true")){
                                FirebaseMessaging.getInstance().subscribeToTopic("EventMeeting");
                                FirebaseMessaging.getInstance().subscribeToTopic("EventMeetingPremium");
                            }else{
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
                            }
                        }else{
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
                        }
                    }

                    // The topic calls are asynchronous, so hiding the bar here does not mean the
                    // subscriptions have finished.
                    progressBar.setVisibility(View.GONE);
                } else{
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The error body is read once as a string and must be JSON with a
                        // "message" key. If it is not, the catch blocks below only print the stack
                        // trace and no dialog appears.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        String errors = jObjError.getString("message");
                        // Session-ending message matched by prefix. The dialog shows a fixed
                        // Indonesian text about being logged in elsewhere instead of the server
                        // text.
                        if(errors.startsWith("Not Allowed")){
                            // Showing a dialog on an activity that is finishing can fail because
                            // its window is going away, so the dialog is skipped then.
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(NotificationSettingActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Putting null for a SharedPreferences key removes that
                                        // key, so this clears the token, user id, name, email and
                                        // WebSocket flag. apply writes them in the background.
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", (String) null); // Storing string
                                        editor.putString("user_id", (String) null); // Storing string
                                        editor.putString("user_fullname", (String) null); // Storing string
                                        editor.putString("user_email", (String) null); // Storing string
                                        editor.putString("WebSocketConnect", (String) null); // Storing string
                                        editor.apply();
                                        // The screen finishes first, then all topic subscriptions
                                        // are dropped and the login screen is opened from the
                                        // application context.
                                        finish();
                                        unsubscribeAll();
                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(i);
                                    }
                                });
                                builder.show();
                            }
                        }else if(errors.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(NotificationSettingActivity.this);
                                builder.setMessage(errors);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", (String) null); // Storing string
                                        editor.putString("user_id", (String) null); // Storing string
                                        editor.putString("user_fullname", (String) null); // Storing string
                                        editor.putString("user_email", (String) null); // Storing string
                                        editor.putString("WebSocketConnect", (String) null); // Storing string
                                        editor.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(i);
                                    }
                                });
                                builder.show();
                            }
                        }else if(errors.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(NotificationSettingActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", (String) null); // Storing string
                                        editor.putString("user_id", (String) null); // Storing string
                                        editor.putString("user_fullname", (String) null); // Storing string
                                        editor.putString("user_email", (String) null); // Storing string
                                        editor.putString("WebSocketConnect", (String) null); // Storing string
                                        editor.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(i);
                                    }
                                });
                                builder.show();
                            }
                        }else{
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(NotificationSettingActivity.this);
                                builder.setMessage(errors);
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

            // Network or conversion failures show the offline panel; retryPosition is still "", so
            // retry fetches again.
            @Override public void onFailure(Call<NotificationSettingResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * Gets the FCM token, posts it with the four switch states, then syncs the topics from the
     * server's echoed flags. It does not set the switches from the response; on a generic error
     * the user's OK triggers a refetch that restores the server values.
     */
    private void updateDataNotificationSetting(){
        progressBar.setVisibility(View.VISIBLE);
        // Marks the update as the request that retry should repeat; addDataNotificationSetting
        // resets this to "".
        retryPosition = "Update";
        // The token lookup is asynchronous, so the request is built only in the completion
        // callback. The switch states are read there, not at the tap, so quick taps that finish
        // before the token arrives are all posted with the latest states.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed lookup clears any earlier token, so a stale value from a
                        // previous call is never sent.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            registration_token = "";
                        }else{
                            // Get new FCM registration token
                            registration_token = task.getResult();
                        }

                        // Keys sent: device ("mobile"), registration_token when present, and the
                        // four notif_ booleans. For example, a failed token lookup with only
                        // content on sends device, notif_content true and the other three flags
                        // false.
                        Map<String,Object> requestBody = new HashMap<>();
                        requestBody.put("device", "mobile");
                        if(!registration_token.equals("")){
                            requestBody.put("registration_token", registration_token);
                        }
                        requestBody.put("notif_livetrading", switchLiveTrading.isChecked());
                        requestBody.put("notif_content", switchContent.isChecked());
                        requestBody.put("notif_qa", switchQa.isChecked());
                        requestBody.put("notif_event_meeting", switchEventMeeting.isChecked());
                        // Keep the registration token out of the log
                        Map<String,Object> loggedBody = new HashMap<>(requestBody);
                        // The copy is needed because removing the token from requestBody itself
                        // would drop it from the request as well.
                        loggedBody.remove("registration_token");
                        Log.i(TAG, "requestBody: "+loggedBody);

                        NotificationSettingUpdateInterface apiInterface = null;
                        // The client is chosen by the same freemium check as the fetch, at the
                        // moment the token arrives.
                        if (getStatusMembership(getApplicationContext()).equals("false")) {
                            apiInterface = BaseApiFreemium.getClient(getApplicationContext()).create(NotificationSettingUpdateInterface.class);
                        }else{
                            apiInterface = BaseApi.getClient(getApplicationContext()).create(NotificationSettingUpdateInterface.class);
                        }
                        // The body map comes first, followed by the access token and the two JSON
                        // header values.
                        Call<NotificationSettingUpdateResponse> call = apiInterface.postNotificationSettingUpdateData(
                                requestBody,
                                getAccessToken(getApplicationContext()),
                                "application/json",
                                "application/json");
                        call.enqueue(new Callback<NotificationSettingUpdateResponse>() {
                            @Override public void onResponse(Call<NotificationSettingUpdateResponse> call, Response<NotificationSettingUpdateResponse> response) {
                                if(response.code() == 200 ){

                                    // Here the bar is hidden before the topic sync, and the echoed
                                    // flags below are used only for subscriptions, not to set the
                                    // switches.
                                    progressBar.setVisibility(View.GONE);

                                    // With null data the switches keep the user's new states, but
                                    // no topic subscription changes.
                                    if(response.body().getData() != null){
                                        // Same rule as in the fetch: the live-trading topic is
                                        // kept only when the flag is on and the status is "true".
                                        if(response.body().getData().getNotifLivetrading()){
                                            if(getStatusMembership(getApplicationContext()).equals("true")){
                                                FirebaseMessaging.getInstance().subscribeToTopic("LiveTrading");
                                            }else{
                                                FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
                                            }
                                        }else{
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
                                        }

                                        // Content topics follow the flag alone, as in the fetch.
                                        if(response.body().getData().getNotifContent()){
                                            FirebaseMessaging.getInstance().subscribeToTopic("Content");
                                            FirebaseMessaging.getInstance().subscribeToTopic("ContentPremium");
                                        }else{
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("Content");
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("ContentPremium");
                                        }

                                        // Q&A topics need both the flag and a "true" status.
                                        if(response.body().getData().getNotifQa()){
                                            if(getStatusMembership(getApplicationContext()).equals("true")){
                                                FirebaseMessaging.getInstance().subscribeToTopic("QnA");
                                                FirebaseMessaging.getInstance().subscribeToTopic("QnAPremium");
                                            }else{
                                                FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
                                                FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
                                            }
                                        }else{
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
                                        }

                                        // Event meeting topics need both the flag and a "true"
                                        // status.
                                        if(response.body().getData().getNotifEventMeeting()){
                                            if(getStatusMembership(getApplicationContext()).equals("true")){
                                                FirebaseMessaging.getInstance().subscribeToTopic("EventMeeting");
                                                FirebaseMessaging.getInstance().subscribeToTopic("EventMeetingPremium");
                                            }else{
                                                FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
                                                FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
                                            }
                                        }else{
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
                                        }
                                    }
                                } else{
                                    progressBar.setVisibility(View.GONE);
                                    try {
                                        // Same parsing contract as the fetch: a JSON body with a
                                        // "message" key, or the catch blocks only log.
                                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                                        String errors = jObjError.getString("message");
                                        // Same session-ending handling as the fetch: fixed
                                        // message, clear login data, drop topics, open login.
                                        if(errors.startsWith("Not Allowed")){
                                            if(!isFinishing()){
                                                AlertDialog.Builder builder = new AlertDialog.Builder(NotificationSettingActivity.this);
                                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                        editor.putString("access_token", (String) null); // Storing string
                                                        editor.putString("user_id", (String) null); // Storing string
                                                        editor.putString("user_fullname", (String) null); // Storing string
                                                        editor.putString("user_email", (String) null); // Storing string
                                                        editor.putString("WebSocketConnect", (String) null); // Storing string
                                                        editor.apply();
                                                        finish();
                                                        unsubscribeAll();
                                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                        startActivity(i);
                                                    }
                                                });
                                                builder.show();
                                            }
                                        }else if(errors.equals("not membership/membership is expired")) {
                                            if (!isFinishing()) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(NotificationSettingActivity.this);
                                                builder.setMessage(errors);
                                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                        editor.putString("access_token", (String) null); // Storing string
                                                        editor.putString("user_id", (String) null); // Storing string
                                                        editor.putString("user_fullname", (String) null); // Storing string
                                                        editor.putString("user_email", (String) null); // Storing string
                                                        editor.putString("WebSocketConnect", (String) null); // Storing string
                                                        editor.apply();
                                                        finish();
                                                        unsubscribeAll();
                                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                        startActivity(i);
                                                    }
                                                });
                                                builder.show();
                                            }
                                        }else if(errors.equals("crypto/rsa: verification error")) {
                                            if (!isFinishing()) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(NotificationSettingActivity.this);
                                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                        editor.putString("access_token", (String) null); // Storing string
                                                        editor.putString("user_id", (String) null); // Storing string
                                                        editor.putString("user_fullname", (String) null); // Storing string
                                                        editor.putString("user_email", (String) null); // Storing string
                                                        editor.putString("WebSocketConnect", (String) null); // Storing string
                                                        editor.apply();
                                                        finish();
                                                        unsubscribeAll();
                                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                        startActivity(i);
                                                    }
                                                });
                                                builder.show();
                                            }
                                        }else{
                                            if(!isFinishing()){
                                                AlertDialog.Builder builder = new AlertDialog.Builder(NotificationSettingActivity.this);
                                                builder.setMessage(errors);
                                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        addDataNotificationSetting();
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

                            // Shows the offline panel; because retryPosition is "Update", retry
                            // posts the current switch states again and does not refetch.
                            @Override public void onFailure(Call<NotificationSettingUpdateResponse> call, Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                layoutOffline.setVisibility(View.VISIBLE);
                                Log.i(TAG, "Failed");
                            }
                        });
                    }
                });
    }



}
