/*
 * Shows the Q&A category list: onCreate logs an analytics view, wires the toolbar, retry and
 * pull-to-refresh controls, then calls addDataCategory, which asks the server for "faq" categories
 * and fills a RecyclerView from the reply. The request goes through a freemium or a premium API
 * client, picked each time from the stored membership status. The single categoryArrayList is
 * shared by every response and every adapter built over it, so each successful load clears and
 * rebuilds it. Error replies are sorted by their JSON "message" text into a logout-and-login
 * dialog, an upgrade screen, an empty list or a plain message dialog, and a network failure shows
 * an offline panel with a retry button.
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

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

public class Qna2Activity extends BaseActivity {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarHistory;
    private ImageView toolbarBackArrow;

    private ProgressBar progressBar;

    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;
    private LinearLayout layoutBackArrow;

    private RecyclerView recyclerViewCategory;
    private CategoryQnaAdapter mAdapterCategory;

    private static final String TAG = "Qna2Activity";
    /**
     * Final and reused across loads: addDataCategory clears and refills this same instance, and
     * each new CategoryQnaAdapter is handed this list rather than a copy made here.
     */
    private final ArrayList<Category> categoryArrayList = new ArrayList<>();

    /**
     * Taken from the launching intent; 0 when the extra is absent, and -1 makes onCreate jump
     * straight to the user's own questions.
     */
    private Integer position_active_qna=0;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * URL-encoded message text with a [nama] placeholder, paired with the number below; nothing in
     * this class reads either field.
     */
    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20DemoApp.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    private String UPGRADE_FREE_WHATSAPP_NO = "6280000000001";

    /**
     * Same form as the upgrade message: URL-encoded text with a [nama] placeholder, paired with
     * its own number; this class does not read either field.
     */
    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20DemoApp...%20:)";
    private String SUPPORT_WHATSAPP_NO = "6280000000002";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qna_2);

        // The view event carries the membership as "freemium" when the stored status is exactly
        // the string "false" and "premium" for any other value, together with the user id, which
        // is also set as the analytics user id.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();

        if (getStatusMembership(getApplicationContext()).equals("false")) {
            params.putString("user_membership", "freemium");
        } else {
            params.putString("user_membership", "premium");
        }
        params.putString("user_id", getUserId(getApplicationContext()));
        mFirebaseAnalytics.logEvent("q_n_a_view", params);

        mFirebaseAnalytics.setUserId(getUserId(getApplicationContext()));

        progressBar = findViewById(R.id.progress_bar);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title_question);
        toolbarHistory = findViewById(R.id.toolbar_history);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow_question);
        layoutBackArrow = findViewById(R.id.layout_back_arrow_question);
        recyclerViewCategory = findViewById(R.id.rv_category);

        Intent intent = getIntent();
        // The extra is read before any view is filled so the -1 case can redirect first.
        position_active_qna = intent.getIntExtra("position_active_qna",0);

        // -1 opens the user's own questions directly
        if(position_active_qna==-1){

            // finish() only marks the activity to close and does not leave onCreate, so the title,
            // listeners and the category request below still run for the -1 case.
            Intent intent2 = new Intent(this.getApplicationContext(), Qna2DetailMyQuestionActivity.class);
            startActivity(intent2);
            finish();
        }

        toolbarTitle.setText(getResources().getString(R.string.navigation_qna));

        // First load; the retry button and pull-to-refresh call the same method again later.
        addDataCategory();

        // The back arrow's container and the arrow icon each get the same listener, so a tap on
        // either opens MainActivity and finishes this screen instead of popping the back stack.
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // History opens on top without finish(), so pressing back there returns to this list.
        toolbarHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), QuestionHistoryActivity.class);
                startActivity(intent);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offline panel is hidden before the retry; if the request fails again,
                // onFailure shows it again.
                layoutOffline.setVisibility(View.GONE);
                addDataCategory();
            }
        });

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layoutOffline.setVisibility(View.GONE);
                addDataCategory();
                // The swipe spinner is stopped at once, before the request completes; the progress
                // bar set by addDataCategory shows the load instead.
                pullToRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Shows the progress bar and sends the category request. Every branch of the callback hides
     * the bar again, except a parse or read error while handling a non-200 reply, where the bar is
     * already hidden before parsing. Each call builds a fresh client and a fresh adapter, so
     * repeated calls replace the earlier list display rather than append to it.
     */
    private void addDataCategory() {
        progressBar.setVisibility(View.VISIBLE);

        CategoryInterface apiService;
        // Membership is read again on every load, not cached from onCreate, so a status change
        // between refreshes switches between the freemium and the premium client.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            apiService = BaseApiFreemium.getClient(getApplicationContext()).create(CategoryInterface.class);
        } else {
            apiService = BaseApi.getClient(getApplicationContext()).create(CategoryInterface.class);
        }
        // The request asks for the "faq" category set, sends the stored access token, and declares
        // JSON for both arguments passed after it.
        Call<CategoryResponse> call = apiService.getCategoryData("faq", getAccessToken(getApplicationContext()), "application/json", "application/json");
        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // Only HTTP 200 counts as success; any other code, including other 2xx codes, goes
                // to the error-message branch below.
                if (response.code() == 200) {
                    // Clearing before refilling keeps a refresh from stacking a second copy of the
                    // categories onto the first.
                    if (categoryArrayList.size() > 0) {
                        categoryArrayList.clear();
                    }
                    Log.i(TAG, "onResponse: " + response.body().getData());
                    // Both membership branches build the list the same way.
                    if (getStatusMembership(getApplicationContext()).equals("false")) {
                        // An empty server list leaves categoryArrayList empty, with none of the
                        // fixed entries added, so the screen shows no rows.
                        if (!response.body().getData().isEmpty()) {
                            // A fixed "My Questions" entry with id 13 always comes first. A server
                            // entry with exactly that name is skipped in the loop, so it never
                            // appears twice. Example: the server returns [A, "My Questions", B],
                            // and the list becomes ["My Questions" (13), A, B, "Tanya Portofolio"
                            // (0), "Bantuan Aplikasi" (0)], five rows.
                            categoryArrayList.add(new Category(13, "My Questions"));

                            for (Category cat : response.body().getData()) {
                                if (cat.getName().equals("My Questions")) {
                                    continue;
                                }
                                categoryArrayList.add(cat);
                            }

                            // The two trailing entries share id 0, so anything that tells them
                            // apart has only their names to go by.
                            categoryArrayList.add(new Category(0, "Tanya Portofolio"));
                            categoryArrayList.add(new Category(0, "Bantuan Aplikasi"));

                        }

                    } else {
                        if (!response.body().getData().isEmpty()) {
                            categoryArrayList.add(new Category(13, "My Questions"));

                            for (Category cat : response.body().getData()) {
                                if (cat.getName().equals("My Questions")) {
                                    continue;
                                }
                                categoryArrayList.add(cat);
                            }

                            categoryArrayList.add(new Category(0, "Tanya Portofolio"));
                            categoryArrayList.add(new Category(0, "Bantuan Aplikasi"));
                        }
                    }

                    // The adapter and layout manager are recreated on each success and point at
                    // the same shared list.
                    mAdapterCategory = new CategoryQnaAdapter(categoryArrayList, getApplicationContext());
                    LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerViewCategory.setLayoutManager(llm);
                    recyclerViewCategory.setAdapter(mAdapterCategory);

                    Log.i(TAG, "Success" + String.valueOf(categoryArrayList));
                    progressBar.setVisibility(View.GONE);

                } else {
                    // The bar is hidden before parsing, so it is gone even when reading or parsing
                    // the error body throws.
                    progressBar.setVisibility(View.GONE);

                    try {
                        try {
                            // The error body must be a JSON object with a string "message";
                            // otherwise JSONException is thrown, and the result is only a printed
                            // stack trace with no dialog and no offline panel.
                            String stringResponseError = new JSONObject(response.errorBody().string()).getString("message");
                            // "Not Allowed" and the authorization-denied text are matched by
                            // prefix, while the later cases need the whole message to match
                            // exactly.
                            if (stringResponseError.startsWith("Not Allowed")) {
                                // The isFinishing() guard avoids showing a dialog for an activity
                                // that is already closing, because the reply can arrive after the
                                // user has left.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Qna2Activity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Logging out means setting the access token, user id,
                                            // name, email and WebSocketConnect entries to null,
                                            // then closing this screen, calling unsubscribeAll and
                                            // opening LoginActivity. The same sequence is repeated
                                            // in the session-ending branches below.
                                            SharedPreferences sharedPreferences = getSharedPreferences(getApplicationContext());
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            // finish() here only marks the activity to close, so
                                            // unsubscribeAll and the login start still run in this
                                            // handler.
                                            finish();

                                            unsubscribeAll();

                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });

                                    builder.show();
                                }
                            } else if (stringResponseError.startsWith("The resource owner or authorization server denied the request")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Qna2Activity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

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

                                    builder.show();
                                }
                            } else if (stringResponseError.equals("not membership/membership is expired")) {
                                if (!isFinishing()) {
                                    if (getStatusMembership(getApplicationContext()).equals("false")) {

                                        Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Qna2Activity.this);
                                        builder.setMessage(stringResponseError);

                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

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

                                        builder.show();
                                    }
                                }
                            } else if (stringResponseError.equals("crypto/rsa: verification error")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Qna2Activity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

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

                                    builder.show();
                                }
                            } else if (stringResponseError.equals("Out of range")) {
                                if (!isFinishing()) {

                                    if (categoryArrayList.size() > 0) {
                                        categoryArrayList.clear();
                                    }
                                    Log.i(TAG, "onResponse: " + stringResponseError);

                                    mAdapterCategory = new CategoryQnaAdapter(categoryArrayList, getApplicationContext());
                                    LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                    recyclerViewCategory.setLayoutManager(llm);
                                    recyclerViewCategory.setAdapter(mAdapterCategory);
                                }
                            } else {
                                // Any other message is shown as it is, and OK only closes the
                                // dialog, leaving the user on this screen.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Qna2Activity.this);
                                    builder.setMessage(stringResponseError);

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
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
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // Failure means no HTTP response at all, such as no connection. The offline panel,
                // with its retry button, takes the place of the list.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    @Override
    public void onBackPressed(){
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }
}
