package id.zalvobex.app.fragments;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.adapters.v3BannerAdapter;
import id.zalvobex.app.adapters.v3OnlineClassAdapter;
import id.zalvobex.app.adapters.v3SocialMediaAdapter;
import id.zalvobex.app.models.v3OnlineClass;
import id.zalvobex.app.models.v3SocialMedia;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.interfaces.NotificationSettingInterface;
import id.zalvobex.app.rest.interfaces.NotificationSettingUpdateInterface;
import id.zalvobex.app.rest.responses.NotificationSettingResponse;
import id.zalvobex.app.rest.responses.NotificationSettingUpdateResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen fragment. It fills two horizontal lists, auto-rotates the banner pager, and syncs
 * the server's notification settings with the device's FCM token and topic subscriptions.
 */
public class v3HomeFragment extends Fragment {
    private RecyclerView recyclerViewV3OnlineClass;
    private RecyclerView recyclerViewV3SocialMedia;
    private final ArrayList<v3OnlineClass> v3OnlineClassArrayList = new ArrayList<>();
    private v3OnlineClassAdapter mAdapterV3OnlineClass;
    private final ArrayList<v3SocialMedia> v3SocialMediaArrayList = new ArrayList<>();
    private v3SocialMediaAdapter mAdapterV3SocialMedia;
    private ProgressBar progressBar;
    private LinearLayout layoutOffline;
    /**
     * Static, so one listener is shared by every instance of this fragment. It must be assigned
     * before any request fails, because both onFailure handlers call it without a null check.
     */
    private static LayoutDetailListener layoutDetailListener;
    private v3BannerAdapter mAdapterV3Banner;
    /**
     * Index of the banner page shown. It must be non-null before change_page first runs, because
     * the comparison with an int unboxes it.
     */
    private Integer pageBanner;
    private ViewPager viewPagerV3Banner;

    /**
     * Reads the notification flags from the server, then fetches the FCM token, subscribes or
     * unsubscribes topics to match the flags, and posts the same flags back along with the token.
     * The progress bar is shown here and hidden by each callback.
     */
    private void addDataNotificationSetting() {
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            NotificationSettingInterface iResult;
            // Only the exact value "false" selects the freemium client; any other value, including
            // "true", selects BaseApi. The value must not be null, since equals is called on it.
            String lock = BaseActivity.getStatusMembership(getContext());
            if (lock.equals("false")) {
                iResult = BaseApiFreemium.getClient(getContext()).create(NotificationSettingInterface.class);
            } else {
                iResult = BaseApi.getClient(getContext()).create(NotificationSettingInterface.class);
            }
            Call<NotificationSettingResponse> call = iResult.getNotificationSettingData(BaseActivity.getAccessToken(getContext()),
                    "application/json", "application/json");
            call.enqueue(new Callback<NotificationSettingResponse>() {
                @Override
                public void onResponse(Call<NotificationSettingResponse> call, Response<NotificationSettingResponse> response) {
                    // Only 200 counts as success. Any other code, including other 2xx codes, falls
                    // through to the error-message handling below.
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            // The token arrives asynchronously, so everything that depends on it
                            // is nested in this listener. That includes the topic sync and the
                            // POST.
                            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(Task<String> task) {
                                    String registrationToken;
                                    if (!task.isSuccessful()) {
                                        Log.w("HomeFragment",
                                                "Fetching FCM registration token failed",
                                                task.getException());
                                        registrationToken = "";
                                    } else {
                                        registrationToken = task.getResult();
                                    }
                                    progressBar.setVisibility(View.VISIBLE);
                                    Map<String, Object> requestBody = new HashMap<>();
                                    requestBody.put("device", "mobile");
                                    if (!registrationToken.equals("")) {
                                        requestBody.put("registration_token", registrationToken);
                                    }
                                    // The flags are echoed back exactly as the server returned
                                    // them. This assumes a 200 response always carries a body with
                                    // data; a missing body throws NullPointerException inside this
                                    // listener.
                                    requestBody.put("notif_livetrading", response.body().getData().getNotifLivetrading());
                                    requestBody.put("notif_content", response.body().getData().getNotifContent());
                                    requestBody.put("notif_qa", response.body().getData().getNotifQa());
                                    requestBody.put("notif_event_meeting", response.body().getData().getNotifEventMeeting());
                                    // The fragment may have detached while the token was being
                                    // fetched. Without a context, the topic sync is skipped, but
                                    // the body is still logged.
                                    if (getContext() != null) {
                                        // Live trading has one topic, and it is subscribed only
                                        // when the flag is on and membership is exactly "true".
                                        // For example, with the flag on and membership "false",
                                        // the device is unsubscribed.
                                        if (response.body().getData().getNotifLivetrading()) {
                                            if (BaseActivity.getStatusMembership(getContext()).equals("true")) {
                                                FirebaseMessaging.getInstance().subscribeToTopic("LiveTrading");
                                            } else {
                                                FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
                                            }
                                        } else {
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
                                        }
                                        // Unlike the other groups, the content topics follow the
                                        // flag alone and ignore membership. Both the free and
                                        // premium topics are switched together.
                                        if (response.body().getData().getNotifContent()) {
                                            FirebaseMessaging.getInstance().subscribeToTopic("Content");
                                            FirebaseMessaging.getInstance().subscribeToTopic("ContentPremium");
                                        } else {
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("Content");
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic("ContentPremium");
                                        }
                                        // QnA and EventMeeting follow the same rule as live
                                        // trading: subscribed only when the flag is on and
                                        // membership is "true". Otherwise both the free and
                                        // premium topics are removed.
                                        if (response.body().getData().getNotifQa()) {
                                            if (BaseActivity.getStatusMembership(getContext()).equals("true")) {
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
                                            if (BaseActivity.getStatusMembership(getContext()).equals("true")) {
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
                                    // The registration token is kept out of the log
                                    Map<String, Object> loggedBody = new HashMap<>(requestBody);
                                    // Only the copy loses the token. requestBody still holds it
                                    // and is posted below.
                                    loggedBody.remove("registration_token");
                                    Log.i("HomeFragment", "requestBody: " + loggedBody);
                                    if (getContext() != null) {
                                        NotificationSettingUpdateInterface posInterface;
                                        // Membership is read again at post time, so the client is
                                        // chosen by the status at that moment. It may differ from
                                        // the status used for the first call.
                                        String lock = BaseActivity.getStatusMembership(getContext());
                                        if (lock.equals("false")) {
                                            posInterface = BaseApiFreemium.getClient(getContext()).create(NotificationSettingUpdateInterface.class);
                                        } else {
                                            posInterface = BaseApi.getClient(getContext()).create(NotificationSettingUpdateInterface.class);
                                        }
                                        Call<NotificationSettingUpdateResponse> posCall = posInterface.postNotificationSettingUpdateData(requestBody,
                                                BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
                                        posCall.enqueue(new Callback<NotificationSettingUpdateResponse>() {
                                            @Override
                                            public void onResponse(Call<NotificationSettingUpdateResponse> posCall, Response<NotificationSettingUpdateResponse> posResponse) {
                                                // A 200 only hides the progress bar. The local topic
                                                // state set above is not changed again.
                                                if (posResponse.code() == 200) {
                                                    progressBar.setVisibility(View.GONE);
                                                } else {
                                                    progressBar.setVisibility(View.GONE);
                                                    try {
                                                        try {
                                                            // The error body must be JSON with a "message"
                                                            // string. If it is not, or it cannot be read, the
                                                            // exception is only printed, no dialog appears, and
                                                            // the progress bar is already hidden.
                                                            JSONObject jObjError = new JSONObject(posResponse.errorBody().string());
                                                            String message = jObjError.getString("message");
                                                            // "Not Allowed" and "crypto/rsa: verification error"
                                                            // both show a fixed Indonesian text and lead to
                                                            // logout. The membership message shows the server's
                                                            // text and also logs out. Any other message offers a
                                                            // retry.
                                                            if (message.equals("Not Allowed")) {
                                                                if (getContext() != null) {
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                                                    builder.setPositiveButton(
                                                                            "OK",
                                                                            new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    SharedPreferences settings = BaseActivity.getSharedPreferences(getContext());
                                                                                    SharedPreferences.Editor editor = settings.edit();
                                                                                    // With SharedPreferences, putting null removes the
                                                                                    // key, so these entries are gone rather than stored
                                                                                    // as nulls.
                                                                                    editor.putString("access_token", null);
                                                                                    editor.putString("user_id", null);
                                                                                    editor.putString("user_fullname", null);
                                                                                    editor.putString("user_email", null);
                                                                                    editor.putString("WebSocketConnect", null);
                                                                                    // apply updates the in-memory preferences at once
                                                                                    // and writes to disk in the background.
                                                                                    // LoginActivity therefore already sees the cleared
                                                                                    // values.
                                                                                    editor.apply();
                                                                                    // finish only schedules the activity's destruction.
                                                                                    // getContext is still usable for the unsubscribe and
                                                                                    // the login intent that follow in this handler.
                                                                                    getActivity().finish();
                                                                                    unsubscribeAll();
                                                                                    Intent iLogin = new Intent(getContext(), LoginActivity.class);
                                                                                    startActivity(iLogin);
                                                                                }
                                                                            });
                                                                    builder.show();
                                                                }
                                                            } else if (message.equals("not membership/membership is expired")) {
                                                                if (getContext() != null) {
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                    builder.setMessage(message);
                                                                    builder.setPositiveButton(
                                                                            "OK",
                                                                            new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    SharedPreferences settings = BaseActivity.getSharedPreferences(getContext());
                                                                                    SharedPreferences.Editor editor = settings.edit();
                                                                                    editor.putString("access_token", null);
                                                                                    editor.putString("user_id", null);
                                                                                    editor.putString("user_fullname", null);
                                                                                    editor.putString("user_email", null);
                                                                                    editor.putString("WebSocketConnect", null);
                                                                                    editor.apply();
                                                                                    getActivity().finish();
                                                                                    unsubscribeAll();
                                                                                    Intent iLogin = new Intent(getContext(), LoginActivity.class);
                                                                                    startActivity(iLogin);
                                                                                }
                                                                            });
                                                                    builder.show();
                                                                }
                                                            } else if (message.equals("crypto/rsa: verification error")) {
                                                                if (getContext() != null) {
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                                                    builder.setPositiveButton(
                                                                            "OK",
                                                                            new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    SharedPreferences settings = BaseActivity.getSharedPreferences(getContext());
                                                                                    SharedPreferences.Editor editor = settings.edit();
                                                                                    editor.putString("access_token", null);
                                                                                    editor.putString("user_id", null);
                                                                                    editor.putString("user_fullname", null);
                                                                                    editor.putString("user_email", null);
                                                                                    editor.putString("WebSocketConnect", null);
                                                                                    editor.apply();
                                                                                    getActivity().finish();
                                                                                    unsubscribeAll();
                                                                                    Intent iLogin = new Intent(getContext(), LoginActivity.class);
                                                                                    startActivity(iLogin);
                                                                                }
                                                                            });
                                                                    builder.show();
                                                                }
                                                            } else {
                                                                if (getContext() != null) {
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                    builder.setMessage(message);
                                                                    builder.setPositiveButton(
                                                                            "OK",
                                                                            new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    // The retry reruns the whole flow: a fresh GET, a
                                                                                    // new token fetch, a new topic sync and a new POST.
                                                                                    // It is not just the failed POST.
                                                                                    addDataNotificationSetting();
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
                                            public void onFailure(Call<NotificationSettingUpdateResponse> posCall, Throwable t) {
                                                progressBar.setVisibility(View.GONE);
                                                layoutOffline.setVisibility(View.VISIBLE);
                                                // Shows the offline layout and notifies the listener
                                                // with (true, false), the same as a failed GET.
                                                layoutDetailListener.LayoutDetailListener(true, false);
                                                Log.i("HomeFragment", "Failed");
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            try {
                                // Same error-message handling as for the POST. The only difference
                                // is that the final branch just closes the dialog here instead of
                                // retrying.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String message = jObjError.getString("message");
                                if (message.equals("Not Allowed")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences settings = BaseActivity.getSharedPreferences(getContext());
                                                        SharedPreferences.Editor editor = settings.edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();
                                                        getActivity().finish();
                                                        unsubscribeAll();
                                                        Intent iLogin = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(iLogin);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else if (message.equals("not membership/membership is expired")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(message);
                                        builder.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences settings = BaseActivity.getSharedPreferences(getContext());
                                                        SharedPreferences.Editor editor = settings.edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();
                                                        getActivity().finish();
                                                        unsubscribeAll();
                                                        Intent iLogin = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(iLogin);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else if (message.equals("crypto/rsa: verification error")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences settings = BaseActivity.getSharedPreferences(getContext());
                                                        SharedPreferences.Editor editor = settings.edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();
                                                        getActivity().finish();
                                                        unsubscribeAll();
                                                        Intent iLogin = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(iLogin);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(message);
                                        builder.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // For the GET, an unrecognised message only
                                                        // dismisses the dialog. Nothing is retried.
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
                public void onFailure(Call<NotificationSettingResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    // Shows the offline layout and notifies the listener with (true, false). The
                    // listener must already be set, since this call has no null check.
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

    /**
     * Refills the online class row with two fixed entries, ids 0 and 1. Clearing first keeps
     * repeated calls from stacking duplicates. A new adapter and layout manager are attached on
     * every call.
     */
    private void addDataOnlineClassHome() {
        if (v3OnlineClassArrayList.size() > 0) {
            v3OnlineClassArrayList.clear();
        }
        v3OnlineClassArrayList.add(new v3OnlineClass(0, "", "Jumat, 16 April 2021",
                "10.00 AM - 03.00 PM"));
        v3OnlineClassArrayList.add(new v3OnlineClass(1, "", "Jumat, 16 April 2021",
                "10.00 AM - 03.00 PM"));
        // The adapter receives the list itself, which this fragment clears and refills on every
        // call.
        mAdapterV3OnlineClass = new v3OnlineClassAdapter(v3OnlineClassArrayList, getContext());
        LinearLayoutManager LayoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewV3OnlineClass.setLayoutManager(LayoutManager);
        recyclerViewV3OnlineClass.setAdapter(mAdapterV3OnlineClass);
    }

    /**
     * Refills the social media row with two fixed entries, ids 0 and 1. It clears first for the
     * same reason as the online class row and rebuilds the adapter each time.
     */
    private void addDataSocialMediaHome() {
        if (v3SocialMediaArrayList.size() > 0) {
            v3SocialMediaArrayList.clear();
        }
        v3SocialMediaArrayList.add(new v3SocialMedia(0, "Pergerakan Saham Hari Ini Fluktuatif dan Cenderung Koreksi",
                "Jumat, 21 Mei 2020", "Demo Channel"));
        v3SocialMediaArrayList.add(new v3SocialMedia(1, "Pergerakan Saham Hari Ini Fluktuatif dan Cenderung Koreksi",
                "Jumat, 21 Mei 2020", "Demo Channel"));
        mAdapterV3SocialMedia = new v3SocialMediaAdapter(v3SocialMediaArrayList, getContext());
        LinearLayoutManager LayoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewV3SocialMedia.setLayoutManager(LayoutManager);
        recyclerViewV3SocialMedia.setAdapter(mAdapterV3SocialMedia);
    }

    /**
     * Advances the banner every 3000 ms and wraps from the last page to the first. For example,
     * with three pages the order is 0, 1, 2, 0, 1 and so on. If the adapter is empty, count - 1 is
     * -1 and never matches, so pageBanner keeps growing.
     */
    private void change_page() {
        // A Handler built with no arguments binds to the calling thread's Looper. This must run on
        // a thread that has one, normally the main thread, because the runnable touches the
        // ViewPager.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Integer is unboxed for the comparison, so the match is by value, not by
                // reference.
                if ((mAdapterV3Banner.getCount() - 1) == pageBanner) {
                    pageBanner = 0;
                } else {
                    pageBanner++;
                }
                viewPagerV3Banner.setCurrentItem(pageBanner, true);
                // Each run schedules the next with a new Handler, so the rotation keeps going and
                // one loop is added for every outside call to change_page.
                change_page();
            }
        }, 3000);
    }

    /**
     * Returns true as soon as a running service's class name matches the fully qualified name of
     * serviceClass. On newer Android versions, getRunningServices reports only the caller's own
     * services.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so no entry is cut off by a limit.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("Service already", "running");
                return true;
            }
        }
        Log.i("Service not", "running");
        return false;
    }
}
