/*
 * Shows the question-and-answer category list, loading it from the server and rebuilding it around
 * a fixed set of local entries. On view creation, onCreateView logs an analytics event tagged with
 * the stored membership flag and user id, wires the history button, retry button and
 * pull-to-refresh, then calls addDataCategory for the first load. addDataCategory picks a freemium
 * or full API client from the same flag and requests the "faq" categories with the stored bearer
 * token. A success refills the shared categoryArrayList and binds a new adapter; an error message
 * from the server may show a dialog that clears the stored session, unsubscribes from push topics
 * and opens the login screen. Every stored value is read through getters over one private
 * SharedPreferences file.
 */
package id.zalvobex.app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.Qna2DetailMyQuestionActivity;
import id.zalvobex.app.QuestionHistoryActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.adapters.CategoryQnaAdapter;
import id.zalvobex.app.models.Category;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.interfaces.CategoryInterface;
import id.zalvobex.app.rest.responses.CategoryResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for browsing Q&A categories. The listener field is static, so it is shared by every
 * instance of this fragment rather than owned by one.
 */
public class Qna2Fragment extends Fragment {
    private static final String TAG = "QnaFragment";
    private ProgressBar progressBar;
    private View homeView;
    private RecyclerView recyclerViewCategory;
    private CategoryQnaAdapter mAdapterCategory;
    /**
     * Final and reused across loads. It is cleared at the start of each successful or "Out of
     * range" response and then refilled, and each refill is handed to a freshly created adapter.
     */
    private final ArrayList<Category> categoryArrayList = new ArrayList<>();
    /**
     * Static, so each call to the one-argument constructor replaces the listener seen by all
     * instances, including ones the framework re-creates through the no-argument constructor.
     */
    private static LayoutDetailListener layoutDetailListener;
    /**
     * Name of the private preferences file that every getter here reads. The constants below are
     * the keys used inside it.
     */
    public static final String USER_PREFERENCES = "UserPreferences";
    public static final String USER_ID = "user_id";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_FULLNAME = "user_fullname";
    public static final String STATUSMEMBERSHIP = "StatusMembership";
    public static final String MESSAGEUPGRADE = "MessageUpgrade";
    public static final String PHONESALES = "PhoneSales";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String SINCE_DATE = "since_date";
    public static final String EXPIRED_DATE = "expired_date";
    public static final String TUTORIALHOME = "TutorialHome";
    public static final String TUTORIALLIVETRADING = "TutorialLiveTrading";
    public static final String TUTORIALANALYSIS = "TutorialAnalysis";
    public static final String TUTORIALQNA = "TutorialQna";
    public static final String TUTORIALSAHAMKU = "TutorialSahamku";
    public static final String TUTORIALPROFILE = "TutorialProfile";
    public static final String WEBSOCKETCONNECT = "WebSocketConnect";
    /**
     * Key whose value is read as a string with a default of "0" when it is absent.
     */
    public static final String positionRefreshQna = "positionRefreshQna";


    public static final String ENVIRONMENT = "Development";

    private androidx.appcompat.widget.Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarHistory;
    private LinearLayout btnRetry, layoutOffline;

    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    /**
     * Filled from the hosting activity's intent extra "position_active_qna", which defaults to 0
     * when the extra is absent.
     */
    private Integer position_active_qna = 0;
    private  FirebaseAnalytics mFirebaseAnalytics;

    /**
     * No-argument constructor used when the framework re-creates the fragment. It leaves the
     * static listener exactly as it was.
     */
    public Qna2Fragment() {

    }

    /**
     * Stores the given listener in the static field, so the most recently constructed instance
     * decides the listener for every instance.
     */
    public Qna2Fragment(LayoutDetailListener listener) {
        layoutDetailListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20SampleApp.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    private String UPGRADE_FREE_WHATSAPP_NO = "6281200000001";

    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20SampleApp...%20:)";
    private String SUPPORT_WHATSAPP_NO = "6281200000002";


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        homeView = inflater.inflate(R.layout.fragment_qna_2, container, false);
        // With no context, the fragment is detached and reattached to force view creation to run
        // again. On this pass the inflated view is returned without any of its views being wired.
        if (getContext() == null) {
            getParentFragmentManager()
                    .beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commit();
        }
        else {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            Bundle eventParams = new Bundle();
            // The membership flag is stored as a string, and its default is "false". A user with
            // no stored status is therefore logged as freemium here and also gets the freemium
            // client in addDataCategory.
            if(getStatusMembership(getContext()).equals("false")){
                eventParams.putString("user_membership", "freemium");
            } else {
                eventParams.putString("user_membership", "premium");
            }
            // The stored user id may be null when it has never been saved. The same value is
            // passed to both the event parameters and setUserId.
            eventParams.putString("user_id", getUserId(getContext()));
            mFirebaseAnalytics.logEvent("q_n_a_view", eventParams);
            mFirebaseAnalytics.setUserId(getUserId(getContext()));

            progressBar = homeView.findViewById(R.id.progress_bar);
            toolbar = homeView.findViewById(R.id.toolbar);
            toolbarTitle = homeView.findViewById(R.id.toolbar_title_question);
            toolbarHistory = homeView.findViewById(R.id.toolbar_history);
            layoutOffline = homeView.findViewById(R.id.layout_offline);
            btnRetry = homeView.findViewById(R.id.btn_retry);

            toolbarBackArrow = homeView.findViewById(R.id.toolbar_back_arrow_question);
            layoutBackArrow = homeView.findViewById(R.id.layout_back_arrow_question);
            recyclerViewCategory = homeView.findViewById(R.id.rv_category);
            // getActivity() is used without a null check. That is acceptable at this point only
            // because getContext() was just found non-null, which means the fragment is attached.
            position_active_qna = getActivity().getIntent().getIntExtra("position_active_qna",0);
            // A value of -1 opens the My Question detail screen straight away. This fragment still
            // finishes its own setup and the category load underneath it.
            if (position_active_qna == -1){
                Intent intent = new Intent(getContext(), Qna2DetailMyQuestionActivity.class);
                startActivity(intent);
            }
            toolbarTitle.setText(getResources().getString(R.string.navigation_qna));
            // First load. It needs progressBar, layoutOffline and recyclerViewCategory to be found
            // above, because both the request and its callbacks use them.
            addDataCategory();



            toolbarHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), QuestionHistoryActivity.class);
                    startActivity(intent);
                }
            });
            // Retry hides the offline layout before reloading. If the request fails again,
            // onFailure makes the layout visible once more.
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layoutOffline.setVisibility(View.GONE);
                    addDataCategory();
                }
            });
            // Pull-to-refresh reloads the same way as retry.
            final SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) homeView.findViewById(R.id.pullToRefresh);
            pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    layoutOffline.setVisibility(View.GONE);
                    addDataCategory();
                    // The refresh spinner is stopped as soon as the request is enqueued, not when
                    // it finishes. From then on only progressBar shows that loading is still in
                    // progress.
                    pullToRefresh.setRefreshing(false);
                }
            });

        }
        return homeView;
    }
    /**
     * Every getter below opens this one file by name in private mode, so they all share state with
     * whatever writes the same keys.
     */
    public SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no full name is stored.
     */
    public String getUserFullName(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(USER_FULLNAME, null);
    }

    public String getUserEmail(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(USER_EMAIL, null);
    }

    /**
     * Unsubscribes from twelve push topics, free and premium alike. It is called after the session
     * is cleared in the error dialogs.
     */
    public void unsubscribeAll() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Notification");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationFreemium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Content");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("ContentPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Analysis");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("AnalysisPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
    }

    /**
     * Subscribes to the three free topics and unsubscribes from eight premium ones. The
     * LiveTrading topic is neither subscribed nor unsubscribed, so its state stays as it was.
     */
    public void subscribeFree() {
        FirebaseMessaging.getInstance().subscribeToTopic("Notification");
        FirebaseMessaging.getInstance().subscribeToTopic("NotificationFreemium");
        FirebaseMessaging.getInstance().subscribeToTopic("Content");

        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("ContentPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Analysis");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("AnalysisPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
    }

    /**
     * Subscribes to eleven topics and drops the freemium notification topic. Each call only starts
     * an asynchronous Task, and nothing here waits for it to finish.
     */
    public void subscribeAll() {
        FirebaseMessaging.getInstance().subscribeToTopic("LiveTrading");
        FirebaseMessaging.getInstance().subscribeToTopic("Notification");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationFreemium");
        FirebaseMessaging.getInstance().subscribeToTopic("NotificationPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("QnA");
        FirebaseMessaging.getInstance().subscribeToTopic("QnAPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("Content");
        FirebaseMessaging.getInstance().subscribeToTopic("ContentPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("Analysis");
        FirebaseMessaging.getInstance().subscribeToTopic("AnalysisPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("EventMeeting");
        FirebaseMessaging.getInstance().subscribeToTopic("EventMeetingPremium");
    }

    /**
     * The tutorial flags below default to "Yes" when their key is absent.
     */
    public String getTutorialHome(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(TUTORIALHOME, "Yes");
    }
    public String getTutorialLiveTrading(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(TUTORIALLIVETRADING, "Yes");
    }

    public String getTutorialAnalysis(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(TUTORIALANALYSIS, "Yes");
    }

    public String getTutorialQna(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(TUTORIALQNA, "Yes");
    }

    public String getTutorialSahamku(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(TUTORIALSAHAMKU, "Yes");
    }

    public String getTutorialProfile(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(TUTORIALPROFILE, "Yes");
    }

    /**
     * Defaults to "Yes". The logout dialogs write null for this key, which SharedPreferences
     * treats as a removal, so afterwards this getter returns "Yes" again.
     */
    public String getWebsocketConnect(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(WEBSOCKETCONNECT, "Yes");
    }

    /**
     * Returns the stored string, or "0" when the key is missing.
     */
    public String getPositionRefreshQna(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(positionRefreshQna, "0");
    }
    /**
     * Returns "false" when nothing is stored. Callers compare against "false" exactly, so any
     * other stored value counts as premium.
     */
    public String getStatusMembership(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(STATUSMEMBERSHIP, "false");
    }

    /**
     * Returns "0" when no phone value is stored.
     */
    public String getPhoneSales(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(PHONESALES, "0");
    }

    /**
     * Returns an empty string when no upgrade message is stored.
     */
    public String getMessageUpgrade(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(MESSAGEUPGRADE, "");
    }

    /**
     * Builds the Authorization value from the stored token; for example, a stored "abc" gives
     * "Bearer abc". After a logout dialog removes the key, this returns null, and addDataCategory
     * passes that null to the request.
     */
    public String getAccessToken(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        String token = preferences.getString(ACCESS_TOKEN, null);
        if (token != null) {
            return "Bearer " + token;
        }
        return null;
    }
    /**
     * Returns the raw stored token without the "Bearer " prefix, or null when none is stored.
     */
    public String getAccessTokenOnly(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        String token = preferences.getString(ACCESS_TOKEN, null);
        if (token != null) {
            return token;
        }
        return null;
    }


    /**
     * Returns null when no user id is stored. onCreateView sends this value to analytics.
     */
    public String getUserId(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(USER_ID, null);
    }

    /**
     * Returns null when the key is absent.
     */
    public String getSinceDate(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(SINCE_DATE, null);
    }

    /**
     * Returns null when the key is absent.
     */
    public String getExpiredDate(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(EXPIRED_DATE, null);
    }
    /**
     * Unsubscribes from a single topic named by the caller.
     */
    public void unsubscribeFromTopicNotif(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }


    /**
     * Only calls super, so returning to this screen does not reload the categories. A new load
     * happens only through retry or pull-to-refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches the categories and rebuilds the list. Callers must have run the view lookups in
     * onCreateView first, because this method and its callbacks use progressBar,
     * recyclerViewCategory and layoutOffline.
     */
    private void addDataCategory() {
        // Shown here and hidden again on every path: after a 200 response, after any other status
        // code, and in onFailure.
        progressBar.setVisibility(View.VISIBLE);

        CategoryInterface service;
        // Same membership test as in onCreateView. "false" or a missing value selects the freemium
        // client, and anything else selects the full one.
        if(getStatusMembership(getContext()).equals("false")){
            service = BaseApiFreemium.getClient(getContext()).create(CategoryInterface.class);
        } else {
            service = BaseApi.getClient(getContext()).create(CategoryInterface.class);
        }

        // Requests categories of type "faq" with the bearer token, which may be null. The last two
        // arguments are both "application/json".
        Call<CategoryResponse> call = service.getCategoryData(
                "faq",
                getAccessToken(getContext()),
                "application/json",
                "application/json"
        );

        // Runs asynchronously. With Retrofit on Android, the callbacks arrive on the main thread,
        // which is why they can touch views directly.
        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // Only a status of exactly 200 counts as success. Every other status, including
                // other 2xx codes, goes to the error branch.
                if (response.code() == 200) {
                    // The fragment may have been detached before the response arrived. In that
                    // case the list is left alone, but the progress bar is still hidden.
                    if (getContext() != null) {
                        // Clearing first keeps repeated loads from appending duplicates to the
                        // shared list.
                        if (categoryArrayList.size() > 0) {
                            categoryArrayList.clear();
                        }
                        Log.i(TAG, "onResponse: " + response.body().getData());
                        // Both branches build the same list. The membership flag mattered only for
                        // choosing the client above.
                        if (getStatusMembership(getContext()).equals("false")) {
                            // When the server returns no categories, nothing is added, not even
                            // the fixed entries, so the adapter shows an empty list.
                            if (!response.body().getData().isEmpty()) {
                                // The server entries are wrapped in fixed ones. For example,
                                // server data [A, My Questions, B] becomes My Questions(13),
                                // Pertanyaan Lainnya(0), A, B, Tanya Portofolio(0), Bantuan
                                // Aplikasi(0), which is six items.
                                categoryArrayList.add(new Category(13, "My Questions"));
                                categoryArrayList.add(new Category(0, "Pertanyaan Lainnya"));
                                for (Category category : response.body().getData()) {
                                    // A server category whose name exactly equals "My Questions"
                                    // is skipped, so it never appears twice next to the fixed
                                    // entry with id 13.
                                    if (category.getName().equals("My Questions")) {
                                        continue;
                                    } else {
                                        categoryArrayList.add(category);
                                    }
                                }
                                categoryArrayList.add(new Category(0, "Tanya Portofolio"));
                                categoryArrayList.add(new Category(0, "Bantuan Aplikasi"));
                            }
                        } else {
                            if (!response.body().getData().isEmpty()) {
                                categoryArrayList.add(new Category(13, "My Questions"));
                                categoryArrayList.add(new Category(0, "Pertanyaan Lainnya"));
                                for (Category category : response.body().getData()) {
                                    if (category.getName().equals("My Questions")) {
                                        continue;
                                    } else {
                                        categoryArrayList.add(category);
                                    }
                                }
                                categoryArrayList.add(new Category(0, "Tanya Portofolio"));
                                categoryArrayList.add(new Category(0, "Bantuan Aplikasi"));
                            }
                        }
                        // A new adapter and layout manager are attached on each load instead of
                        // notifying the existing adapter. The adapter receives the same shared
                        // list instance.
                        mAdapterCategory = new CategoryQnaAdapter(categoryArrayList, getContext());
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                        recyclerViewCategory.setLayoutManager(mLayoutManager);
                        recyclerViewCategory.setAdapter(mAdapterCategory);
                        Log.i(TAG, "Success" + String.valueOf(categoryArrayList));
                    }
                    // Hidden whether or not the context was still available.
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Hidden before the error body is read, so a parse failure below still leaves
                    // the spinner hidden.
                    progressBar.setVisibility(View.GONE);
                    try {
                        try {
                            // The error body must be a JSON object with a "message" key. A missing
                            // key or bad JSON throws JSONException, and a failure to read the body
                            // throws IOException; both are only printed.
                            JSONObject obj = new JSONObject(response.errorBody().string());
                            String message = obj.getString("message");
                            // A message starting with "Not Allowed" shows a fixed Indonesian text
                            // and leads to the same session reset as the RSA verification message.
                            if( message.startsWith("Not Allowed") ){
                                if (getContext() != null) {
                                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Writing null removes each key, which clears the
                                            // token, id, name, email and websocket flag. The order
                                            // matters: apply the changes, finish the activity,
                                            // drop push topics, then open login.
                                            SharedPreferences preferences = getSharedPreferences(getContext());
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);

                                            editor.apply();

                                            // finish() only schedules the activity's end. The
                                            // fragment is still attached at this point, so
                                            // getContext() and startActivity below still work.
                                            getActivity().finish();
                                            unsubscribeAll();

                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);

                                        }
                                    });
                                    builder.show();
                                }
                            } else if( message.equals("not membership/membership is expired") ){
                                if (getContext() != null) {
                                    final android.app.AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences preferences = getSharedPreferences(getContext());
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);

                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if ( message.equals("crypto/rsa: verification error") ) {
                                if (getContext() != null) {
                                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences preferences = getSharedPreferences(getContext());
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putString(ACCESS_TOKEN, null);
                                            editor.putString(USER_ID, null);
                                            editor.putString(USER_FULLNAME, null);
                                            editor.putString(USER_EMAIL, null);
                                            editor.putString(WEBSOCKETCONNECT, null);

                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);

                                        }
                                    });
                                    builder.show();
                                }
                            } else if ( message.equals("Out of range") ) {
                                if (getContext() != null) {
                                    if (categoryArrayList.size() > 0) {
                                        categoryArrayList.clear();
                                    }
                                    mAdapterCategory = new CategoryQnaAdapter(categoryArrayList, getContext());
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                    recyclerViewCategory.setLayoutManager(mLayoutManager);
                                    recyclerViewCategory.setAdapter(mAdapterCategory);
                                }
                            } else {
                                // Any other message is shown as-is. OK only closes the dialog, and
                                // the stored session is kept.
                                if (getContext() != null) {
                                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();

                                        }
                                    });
                                    builder.show();
                                }
                            }

                        } catch (IOException e) {
                            // A read failure of the error body is only logged, so no dialog
                            // appears and the list keeps its previous contents.
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        // A JSON failure, including a missing "message" key, is also only logged.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");

            }
        });
    }


}
