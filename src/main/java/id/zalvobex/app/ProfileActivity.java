/*
 * Runs the profile screen: it shows the build version, sends each menu row and its arrow icon to
 * the same destination screen or to a WhatsApp chat link, and logs the user out after a
 * confirmation dialog. onCreate binds the views, then starts an asynchronous Remote Config fetch
 * that may overwrite the four WhatsApp number and message fields the help taps later read. A tap
 * before that fetch completes uses the values set at field declaration. A one-time global layout
 * callback sets the logout section's top margin. logout() calls the server and, whether the call
 * returns a response or fails, clears the stored session and opens the login screen.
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import id.zalvobex.app.rest.BaseApiBack;
import id.zalvobex.app.rest.interfaces.LogoutInterface;
import id.zalvobex.app.rest.responses.LogoutResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends BaseActivity {
    private LinearLayout layoutBackArrow, layoutUtama, layoutTotal, layoutSubscribe, layoutPurchases, layoutHelp, layoutNotificationSetting, layoutSecurity, layoutTutorialAplikasi, layoutLogout, layoutOffline;
    private ImageView toolbarBackArrow, imgNextSubscribe, imgNextPurchases, imgNextHelp, imgNextNotificationSetting, imgNextSecurity, imgNextTutorialAplikasi;
    private TextView toolbarTitle, txtVersion;
    private CardView btnLogout;
    private LinearLayout btnRetry;
    private ProgressBar progressBar;

    private static final String TAG = "ProfileActivity";

    /**
     * Stays 0 until the logout margin has been applied, then becomes 1; the layout listener tests
     * it so its body runs on the first layout pass only.
     */
    private Integer check = 0;
    private Integer versionCode = BuildConfig.VERSION_CODE;
    /**
     * The footer shows the build's version name.
     */
    private String versionName = BuildConfig.VERSION_NAME;
    private Integer retryCount = 0;

    /**
     * Values used until the Remote Config callback replaces these four fields. The messages are
     * joined into the WhatsApp link as they are, with no further encoding, so any replacement text
     * must already be percent-encoded. The literal [nama] token is where the user's name is
     * inserted.
     */
    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20ExampleApp.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";;
    private String UPGRADE_FREE_WHATSAPP_NO = "620000000001";
    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20ExampleApp...%20:)";
    private String SUPPORT_WHATSAPP_NO = "620000000002";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);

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

        toolbarTitle.setText(getResources().getString(R.string.profile));

        btnLogout = findViewById(R.id.btn_logout);
        layoutUtama = findViewById(R.id.layout_utama);
        layoutTotal = findViewById(R.id.layout_total);
        layoutSubscribe = findViewById(R.id.layout_subscribe);
        layoutPurchases = findViewById(R.id.layout_purchases);
        layoutHelp = findViewById(R.id.layout_help);
        layoutNotificationSetting = findViewById(R.id.layout_notification_setting);
        layoutSecurity = findViewById(R.id.layout_security);
        layoutTutorialAplikasi = findViewById(R.id.layout_tutorial_aplikasi);
        progressBar = findViewById(R.id.progress_bar);
        txtVersion = findViewById(R.id.txt_version);
        layoutLogout = findViewById(R.id.layout_logout);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        imgNextSubscribe = findViewById(R.id.img_next_subscribe);
        imgNextPurchases = findViewById(R.id.img_next_purchases);
        imgNextHelp = findViewById(R.id.img_next_help);
        imgNextNotificationSetting = findViewById(R.id.img_next_notification_setting);
        imgNextSecurity = findViewById(R.id.img_next_security);
        imgNextTutorialAplikasi = findViewById(R.id.img_next_tutorial_aplikasi);

        txtVersion.setText("Version " + versionName);

        // A single shared instance, so the settings and values here are the same ones any other
        // screen reading Remote Config would see.
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Set the minimum fetch interval for Remote Config.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();

        // With a 3600-second minimum interval, a fetch made within an hour of the last successful
        // one is served from the cached values instead of the server.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Fetch remote config.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // On success the activated values replace all four fields at once; on
                        // failure the fields keep whatever they held, so help taps still build a
                        // link.
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d(TAG, "Config params updated: " + updated);

                            UPGRADE_FREE_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_MESSAGE");
                            UPGRADE_FREE_WHATSAPP_NO = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_NO");
                            SUPPORT_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_MESSAGE");
                            SUPPORT_WHATSAPP_NO = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_NO");

                            Log.i(TAG, "UPGRADE_FREE_WHATSAPP_MESSAGE: " + UPGRADE_FREE_WHATSAPP_MESSAGE);
                            Log.i(TAG, "UPGRADE_FREE_WHATSAPP_NO: " + UPGRADE_FREE_WHATSAPP_NO);
                            Log.i(TAG, "SUPPORT_WHATSAPP_MESSAGE: " + SUPPORT_WHATSAPP_MESSAGE);
                            Log.i(TAG, "SUPPORT_WHATSAPP_NO: " + SUPPORT_WHATSAPP_NO);
                        } else {
                            Log.d(TAG, "Config params updated: Fetch failed");
                        }
                    }
                });

        // Push the logout section down to the bottom of the screen once, after the first layout pass.
        layoutLogout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example at density 2.0 with measured heights of 1600 px for layoutTotal, 1200 px
                // for layoutUtama and 100 px for layoutLogout: these become 800, 600 and 50 dp,
                // distance = 800 - (600 - 370 - 50) - 50 = 570, and the top margin is 570 * 2 =
                // 1140 px.
                if (check == 0) {
                    float dip = getResources().getDisplayMetrics().density;

                    int layoutTotalHeightDP = (int) (layoutTotal.getMeasuredHeight() / dip);
                    int layoutYourAccountHeightDP = (int) (layoutUtama.getMeasuredHeight() / dip);
                    int layoutLogoutHeightDP = (int) (layoutLogout.getMeasuredHeight() / dip);
                    // The logout height is added and subtracted, so this reduces to total height
                    // minus main height plus 370 dp; only the first two measurements change the
                    // result.
                    int distance = layoutTotalHeightDP - (layoutYourAccountHeightDP-370-layoutLogoutHeightDP) - layoutLogoutHeightDP;
                    if (distance > 0) {
                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutLogout.getLayoutParams();
                        // setMargins takes pixels, so only the top value is scaled by density; the
                        // side margins of 30 and bottom margin of 15 are raw pixels on every
                        // screen.
                        marginParams.setMargins(30, (int)(distance * dip), 30, 15);
                        layoutLogout.setLayoutParams(marginParams);
                    } else {
                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutLogout.getLayoutParams();
                        marginParams.setMargins(30, (int)(10 * dip), 30, 15);
                        layoutLogout.setLayoutParams(marginParams);
                    }

                    // setLayoutParams requests another layout pass, which fires this listener
                    // again; the flag keeps that pass, and every later one, from recomputing the
                    // margin.
                    check = 1;
                }
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the offline panel and runs the whole logout request again.
                retryCount = retryCount + 1;
                layoutOffline.setVisibility(View.GONE);
                logout();
            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing a dialog on an activity that is already finishing can fail because its
                // window is going away, so the tap is ignored in that state.
                if (!isFinishing()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
                    builder.setMessage("Apakah anda yakin ingin keluar?");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The request starts only from the OK button; BATAL just closes the
                            // dialog.
                            logout();
                        }
                    });
                    builder.setNegativeButton("BATAL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });

        layoutSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row and its arrow icon start the same screen, so a change to one
                // destination must be made in both listeners.
                startActivity(new Intent(getBaseContext(), SubscribeActivity.class));
            }
        });

        imgNextSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), SubscribeActivity.class));
            }
        });

        layoutPurchases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), PurchasesActivity.class));
            }
        });

        imgNextPurchases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), PurchasesActivity.class));
            }
        });

        layoutHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The replaced text is stored back into the field, so once [nama] has been filled
                // in, later taps during this screen's life find no token and reuse the first
                // result. A name with spaces or symbols is inserted unencoded.
                SUPPORT_WHATSAPP_MESSAGE = SUPPORT_WHATSAPP_MESSAGE.replace("[nama]", getUserFullName(getApplicationContext()) + ",");
                // The phone number and text go into the query string of a public WhatsApp link
                // opened with ACTION_VIEW, letting the WhatsApp app or a browser handle it.
                Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + SUPPORT_WHATSAPP_NO + "&text=" + SUPPORT_WHATSAPP_MESSAGE);
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(sendIntent);
            }
        });

        imgNextHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same link building as the help row, so both listeners must change together.
                SUPPORT_WHATSAPP_MESSAGE = SUPPORT_WHATSAPP_MESSAGE.replace("[nama]", getUserFullName(getApplicationContext()) + ",");
                Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + SUPPORT_WHATSAPP_NO + "&text=" + SUPPORT_WHATSAPP_MESSAGE);
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(sendIntent);
            }
        });

        layoutNotificationSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), NotificationSettingProfileActivity.class));
            }
        });

        imgNextNotificationSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), NotificationSettingProfileActivity.class));
            }
        });

        layoutSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), SecurityActivity.class));
            }
        });

        imgNextSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), SecurityActivity.class));
            }
        });

        layoutTutorialAplikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), TutorialActivity.class));
            }
        });

        imgNextTutorialAplikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), TutorialActivity.class));
            }
        });
    }

    /**
     * Shows the progress bar, then sends the logout call asynchronously; the callbacks below hide
     * the bar and move the user to the login screen. Called from the dialog's OK button and from
     * the retry button.
     */
    public void logout() {
        progressBar.setVisibility(View.VISIBLE);

        LogoutInterface logoutInterface = BaseApiBack.getClient(getApplicationContext()).create(LogoutInterface.class);

        // Fixed string arguments plus the stored access token; the token has to be read before the
        // callbacks below erase it from preferences.
        Call<LogoutResponse> call = logoutInterface.getLogoutData(
                "mobile",
                getAccessToken(getApplicationContext()),
                "application/json",
                "application/json"
        );

        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // directly.
        call.enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                // Putting null for a key has the same effect as removing it, so all five session
                // entries disappear from the preferences file.
                editor.putString("access_token", null);
                editor.putString("user_id", null);
                editor.putString("user_fullname", null);
                editor.putString("user_email", null);
                editor.putString("WebSocketConnect", null);
                // apply writes to disk in the background and updates the in-memory preferences at
                // once, so the login screen started below already sees no token.
                editor.apply();
                // finish only marks the activity to close after this callback returns, so the
                // calls that follow still run on it.
                finish();
                unsubscribeAll();
                progressBar.setVisibility(View.GONE);
                // The application context is used so the start does not depend on this finishing
                // activity.
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");

                // Same five keys as in onResponse; any new session key has to be cleared in both
                // callbacks.
                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                editor.putString("access_token", null);
                editor.putString("user_id", null);
                editor.putString("user_fullname", null);
                editor.putString("user_email", null);
                editor.putString("WebSocketConnect", null);
                editor.apply();
                finish();
                unsubscribeAll();
                progressBar.setVisibility(View.GONE);
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
        });
    }
}
