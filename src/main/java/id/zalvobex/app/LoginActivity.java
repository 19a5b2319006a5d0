/*
 * onCreate builds four fixed onboarding slides into a ViewPager tied to a dots indicator, wires
 * the retry and login buttons, then calls addDataTestimonial. That method fetches testimonials
 * asynchronously. On HTTP 200 it refills testimonialArrayList and attaches a new horizontal
 * adapter; on an error body it shows a dialog; on a transport failure it reveals the offline
 * layout, which btnRetry hides before loading again. onBackPressed keeps the two-press exit state
 * in doubleBackToExitPressedOnce and a delayed reset.
 */
package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import id.zalvobex.app.adapters.LoginAdapter;
import id.zalvobex.app.adapters.TestimonialAdapter;
import id.zalvobex.app.models.LoginImage;
import id.zalvobex.app.models.Testimonial;
import id.zalvobex.app.rest.BaseApiBack;
import id.zalvobex.app.rest.interfaces.TestimonialInterface;
import id.zalvobex.app.rest.responses.TestimonialResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First login step, and the screen every logout and expired session returns to. It shows the
 * onboarding slides with their dots and the testimonials, and its login button opens
 * Login3Activity.
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    private ProgressBar progressBar;
    private LinearLayout layoutOffline, btnRetry;
    private ViewPager viewPagerLogin;
    private DotsIndicator dotsIndicator;
    private RecyclerView recyclerViewTestimonial;
    private CardView btnLogin;

    /**
     * Filled once in onCreate and handed to LoginAdapter; it is not changed afterwards.
     */
    private ArrayList<LoginImage> loginImageArrayList = new ArrayList<>();
    private LoginAdapter mAdapterLogin;
    /**
     * Owned by the activity and reused across loads. Each successful load clears it and refills it
     * before a new adapter wraps it.
     */
    private ArrayList<Testimonial> testimonialArrayList = new ArrayList<>();
    private TestimonialAdapter mAdapterTestimonial;
    private Integer retryCount = 0;

    /**
     * Set by the first back press and reset by the delayed runnable in onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        progressBar = findViewById(R.id.progress_bar);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        viewPagerLogin = findViewById(R.id.view_pager_login);
        dotsIndicator = findViewById(R.id.dots_indicator);
        recyclerViewTestimonial = findViewById(R.id.rv_testimonial);
        btnLogin = findViewById(R.id.btn_login);

        // The slides are fixed. Their ids 1 to 4 pick the drawables home_1_icon to home_4_icon in
        // LoginAdapter.
        loginImageArrayList.add(new LoginImage(1, "Live Trading", "Ikuti sinyal live trading saham langsung dari trader kami."));
        loginImageArrayList.add(new LoginImage(2, "Edukasi", "Belajar saham dari artikel, video dan event edukasi."));
        loginImageArrayList.add(new LoginImage(3, "Analisis", "Baca analisis saham terbaru setiap hari."));
        loginImageArrayList.add(new LoginImage(4, "Tanya Jawab", "Tanyakan saham pilihanmu langsung kepada analis kami."));

        mAdapterLogin = new LoginAdapter(getApplicationContext(), loginImageArrayList);
        viewPagerLogin.setAdapter(mAdapterLogin);
        viewPagerLogin.setCurrentItem(0);
        // Must follow setAdapter, because the indicator takes its pages from the pager's adapter,
        // here four dots.
        dotsIndicator.setViewPager(viewPagerLogin);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryCount++;
                // Hiding the offline layout before the reload lets onFailure show it again if the
                // network is still down.
                layoutOffline.setVisibility(View.GONE);
                addDataTestimonial();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Login3Activity.class);
                startActivity(i);
                // finish removes this screen from the back stack, so it is rebuilt, and
                // testimonials are fetched again, whenever LoginActivity is started anew.
                finish();
            }
        });

        addDataTestimonial();
    }

    /**
     * Loads the first page of testimonials. The call sends no Authorization header.
     */
    private void addDataTestimonial() {
        progressBar.setVisibility(View.VISIBLE);

        TestimonialInterface apiService =
                BaseApiBack.getClient(getApplicationContext()).create(TestimonialInterface.class);
        // Asks for page 1 in "desc" order. Only that page is ever requested, with no paging as the
        // list scrolls.
        Call<TestimonialResponse> call = apiService.getTestimonialData("", 1, "desc", "application/json", "application/json");
        call.enqueue(new Callback<TestimonialResponse>() {
            @Override
            public void onResponse(Call<TestimonialResponse> call, final Response<TestimonialResponse> response) {
                // Only exactly 200 counts as success. Any other code is read as a JSON error body
                // with a "message" key.
                if (response.code() == 200) {
                    progressBar.setVisibility(View.GONE);
                    // Clearing before adding makes a repeated successful load replace the list
                    // rather than append to it. For example, a retry that returns 5 items leaves
                    // 5, not 10.
                    if (testimonialArrayList.size() > 0) {
                        testimonialArrayList.clear();
                    }

                    Log.i(TAG, "onResponse: " + response.body().getData());
                    // An empty result is not treated as an error: the adapter is still attached,
                    // with zero items.
                    if (!response.body().getData().isEmpty()) {
                        testimonialArrayList.addAll(response.body().getData());
                    }
                    // A fresh adapter and layout manager are created on every successful load
                    // instead of notifying the old adapter; both use getBaseContext.
                    mAdapterTestimonial = new TestimonialAdapter(testimonialArrayList, getBaseContext());
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewTestimonial.setLayoutManager(mLayoutManager);
                    recyclerViewTestimonial.setAdapter(mAdapterTestimonial);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The error body is read once. If it is not JSON or lacks "message", the
                        // exception is only logged and nothing is shown.
                        JSONObject obj = new JSONObject(response.errorBody().string());
                        String string = obj.getString("message");
                        // A message starting with "Not Allowed" clears the stored session and
                        // returns to LoginActivity; any other message is shown as is.
                        if (string.startsWith("Not Allowed")) {
                            // A dialog is only built while the activity is not finishing, since a
                            // closing activity cannot host one.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // putString with null removes each of these five literal
                                        // keys from the preferences.
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // This screen is itself LoginActivity, so the session is
                                        // cleared and a new instance replaces this one after
                                        // BaseActivity's unsubscribeAll runs.
                                        finish();
                                        unsubscribeAll();
                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(i);
                                    }
                                });
                                builder.show();
                            }
                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                builder.setMessage(string);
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
                // Logged for both branches, so error codes appear here too.
                Log.i(TAG, String.valueOf(response.code()));
            }

            @Override
            public void onFailure(Call<TestimonialResponse> call, Throwable t) {
                // Only transport failures reach here. The offline layout stays until btnRetry
                // hides it and loads again.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * This is the first screen of the app for a logged-out user, so back leaves the app the way
     * MainActivity does: a second press within 2000 ms sends the task to the home screen.
     */
    @Override
    public void onBackPressed() {
        // On the second press within the window, the home intent sends the task to the background
        // without finishing this activity.
        if (doubleBackToExitPressedOnce) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // new Handler() binds to the main looper, since onBackPressed runs on it. Example: a press
        // at 0 ms sets the flag and a press at 1500 ms goes home, but a press at 2500 ms only
        // shows the toast again, because the flag was reset at 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
