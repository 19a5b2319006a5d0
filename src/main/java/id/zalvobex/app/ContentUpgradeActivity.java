/*
 * Shows a premium-upgrade notice for a gated menu or feature, checks the user's membership with
 * the server, and then either sends a premium user back or offers a WhatsApp link to upgrade.
 * onCreate reads the intent extras, picks the greeting from the toolbar title and extras, and
 * starts a Firebase Remote Config fetch that may overwrite the chat number and message fields. It
 * then calls fetchData, whose callback stores the membership data, reveals the confirm button and
 * closes the screen for premium users. Error bodies are parsed for a message that leads either to
 * a plain dialog or to a forced logout. Both back controls, the system back key and the premium
 * path share one exit rule: open MainActivity's Home fragment when back_to is "Home", then finish.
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

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.interfaces.CheckMembershipInterface;
import id.zalvobex.app.rest.responses.CheckMembershipResponse;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Relies on BaseActivity for getUserFullName, getAccessToken, getSharedPreferences(Context) and
 * unsubscribeAll, none of which are defined here.
 */
public class ContentUpgradeActivity extends BaseActivity {

    private static final String TAG = "ContentUpgradeActivity";

    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;

    /**
     * Set from intent extras in onCreate. Each one becomes an empty string when its extra is
     * absent, so later equals calls never meet null.
     */
    private String back_to = "";
    private String toolbar_title = "";
    private String qna_kirim_pertanyaan = "";
    private String analysis_content = "";

    private ProgressBar progressBar;

    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;
    private CardView btnConfirm;

    private TextView txtContentUpgrade;


    /**
     * Default used until Remote Config delivers a value. It is already percent-encoded for a URL
     * query and holds a [nama] placeholder that the confirm button fills with the user's name.
     */
    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C" +
            "%20nama%20saya%20%3A%20[nama]" +
            "%0ASaya%20mau%20tanya%20tentang%20ExampleApp." +
            "%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";

    private String UPGRADE_FREE_WHATSAPP_NO = "6281200000001";

    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20ExampleApp...%20:)";

    private String SUPPORT_WHATSAPP_NO = "6281200000002";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_upgrade);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);

        // getStringExtra returns null for a missing extra, hence the fallback to an empty string
        // after each read.
        back_to = getIntent().getStringExtra("back_to");
        if (back_to == null) {
            back_to = "";
        }
        toolbar_title = getIntent().getStringExtra("toolbar_title");
        if (toolbar_title == null) {
            toolbar_title = "";
        }

        qna_kirim_pertanyaan = getIntent().getStringExtra("qna_kirim_pertanyaan");
        if (qna_kirim_pertanyaan == null) {
            qna_kirim_pertanyaan = "";
        }

        analysis_content = getIntent().getStringExtra("analysis_content");
        if (analysis_content == null) {
            analysis_content = "";
        }

        // Exit rule shared with toolbarBackArrow, onBackPressed and the premium branch of
        // fetchData. A back_to of exactly "Home" starts MainActivity with fragment_active "Home"
        // before finishing; any other value only finishes, which reveals whatever activity is
        // below.
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (back_to.equals("Home")) {
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    i.putExtra("fragment_active", "Home");
                    startActivity(i);
                }
                finish();
            }
        });

        progressBar = findViewById(R.id.progress_bar);

        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        btnConfirm = findViewById(R.id.btn_confirm);

        txtContentUpgrade = findViewById(R.id.txt_content_upgrade);

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (back_to.equals("Home")) {
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    i.putExtra("fragment_active", "Home");
                    startActivity(i);
                }
                finish();
            }
        });

        toolbarTitle.setText(toolbar_title);

        // Only the exact titles "Stock Picks" and "Analysis" get menu-specific text. Under
        // "Analysis", an analysis_content extra equal to the literal "analysis_content" selects
        // the single-content wording instead of the whole-menu wording. Any other title gets the
        // question-sending text when qna_kirim_pertanyaan is non-empty, and the generic content
        // text otherwise.
        if (toolbar_title.equals("Stock Picks")){
            txtContentUpgrade.setText("Halo kak " + getUserFullName(getApplicationContext()) + "\nMenu Stock Picks hanya untuk user premium yaa. Upgrade yuk untuk lihat isi menu stock picks!");
        } else if (toolbar_title.equals("Analysis")){
            if (analysis_content.equals("analysis_content")){
                txtContentUpgrade.setText("Halo kak " + getUserFullName(getApplicationContext()) + "\nKonten ini untuk user premium yaa. Upgrade yuk untuk lihat konten lengkapnya!");
            } else {
                txtContentUpgrade.setText("Halo kak " + getUserFullName(getApplicationContext()) + "\nMenu Analysis hanya untuk user premium yaa. Upgrade yuk untuk lihat isi menu analysis!");
            }
        } else {
            if (qna_kirim_pertanyaan != null && !qna_kirim_pertanyaan.equals("")){
                txtContentUpgrade.setText("Halo kak " + getUserFullName(getApplicationContext()) + "\nFitur ini untuk user premium yaa. Upgrade yuk untuk dapat mengirimkan pertanyaanmu!");
            } else {
                txtContentUpgrade.setText("Halo kak " + getUserFullName(getApplicationContext()) + "\nKonten ini untuk user premium yaa. Upgrade yuk untuk lihat konten lengkapnya!");
            }
        }

        // With a 3600-second minimum interval, a fetch within an hour of the last one is served
        // from the cached values instead of the server.
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Runs asynchronously, so a click on the confirm button before this completes uses the
        // default number and message. The listener is scoped to this activity and is removed when
        // the activity stops.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d(TAG, "Config params updated: " + updated);

                            // On any successful task the four fields take the remote values,
                            // whether or not updated is true.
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

        // Hidden until fetchData gets a 200 response, so the upgrade link cannot be opened before
        // the membership status is known.
        btnConfirm.setVisibility(View.GONE);
        fetchData();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The result is written back into the field, so on a later click there is no
                // [nama] left to replace and the text from the first click is reused.
                UPGRADE_FREE_WHATSAPP_MESSAGE = UPGRADE_FREE_WHATSAPP_MESSAGE.replace("[nama]", getUserFullName(getApplicationContext()) + ",");

                // ACTION_VIEW on this https link lets the system pick an app that handles it; the
                // number and the encoded message go in as the phone and text query parameters.
                Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + UPGRADE_FREE_WHATSAPP_NO + "&text=" + UPGRADE_FREE_WHATSAPP_MESSAGE);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });

        // Retry hides the offline panel and repeats only the membership check; the Remote Config
        // fetch is not repeated.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                layoutOffline.setVisibility(View.GONE);
                fetchData();
            }
        });

    }

    /**
     * Sends the membership request with the stored access token and two "application/json" header
     * values. The spinner shown here is hidden again in every branch of both callbacks.
     */
    public void fetchData() {

        progressBar.setVisibility(View.VISIBLE);

        Retrofit retrofit = BaseApiFreemium.getClient(getApplicationContext());
        final CheckMembershipInterface apiService = retrofit.create(CheckMembershipInterface.class);
        Call<CheckMembershipResponse> call = apiService.getCheckMembershipData(getAccessToken(getApplicationContext()), "application/json", "application/json");

        // Retrofit on Android delivers onResponse and onFailure on the main thread, which is why
        // the callbacks can update views directly.
        call.enqueue(new Callback<CheckMembershipResponse>() {

            @Override
            public void onResponse(Call<CheckMembershipResponse> call, Response<CheckMembershipResponse> response) {

                // Only status 200 counts as success; any other code, including other 2xx codes,
                // goes to error-body parsing.
                if (response.code() == 200) {
                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                    // Concatenating with an empty string stores every value as text; for example,
                    // a status of true is saved as "true".
                    editor.putString("StatusMembership", "" + response.body().getData().getStatusMembership());
                    editor.putString("PhoneSales", "" + response.body().getData().getPhoneSales());
                    editor.putString("MessageUpgrade", "" + response.body().getData().getMessage());
                    editor.apply();

                    progressBar.setVisibility(View.GONE);

                    // The button is shown before the status check. A premium user then leaves
                    // through the back_to exit rule, while a non-premium user stays with the
                    // upgrade button available.
                    btnConfirm.setVisibility(View.VISIBLE);
                    if (response.body().getData().getStatusMembership()) {
                        if (back_to.equals("Home")) {
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            i.putExtra("fragment_active", "Home");
                            startActivity(i);
                        }
                        finish();
                    }

                } else {

                    progressBar.setVisibility(View.GONE);

                    try {
                        try {
                            // string() may throw IOException, and a body that is not JSON or has
                            // no "message" throws JSONException. Both are only printed, which
                            // leaves the spinner hidden with no dialog and no offline panel.
                            final JSONObject jObjError = new JSONObject(response.errorBody().string());

                            final String json = jObjError.getString("message");

                            // Three messages force a logout: one that starts with "Not Allowed",
                            // and the two exact strings tested below. The first and third show a
                            // fixed logged-in-elsewhere text, while the expired one shows the
                            // server's message. Any other message gets a dialog that only closes.
                            if (json.startsWith("Not Allowed")) {
                                // Skips the dialog when the activity is already finishing, because
                                // a dialog cannot be attached to a closing window.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ContentUpgradeActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Putting null for a key removes it from shared
                                            // preferences, so the session values are cleared
                                            // before the user is sent to LoginActivity.
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            finish();
                                            unsubscribeAll();
                                            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(i);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (json.equals("not membership/membership is expired")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ContentUpgradeActivity.this);
                                    builder.setMessage(json);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            finish();
                                            unsubscribeAll();
                                            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(i);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (json.equals("crypto/rsa: verification error")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ContentUpgradeActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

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
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ContentUpgradeActivity.this);
                                    builder.setMessage(json);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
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
            public void onFailure(Call<CheckMembershipResponse> call, Throwable t) {
                // Reached on network or conversion errors. The offline panel is shown, and its
                // retry button calls fetchData again.
                progressBar.setVisibility(View.GONE);

                layoutOffline.setVisibility(View.VISIBLE);

                Log.i(TAG, "Failed");
            }
        });

    }


    /**
     * Replaces the system back behaviour with the same back_to exit rule as the toolbar controls.
     * super is not called, so finish alone closes the screen.
     */
    public void onBackPressed() {
        if (back_to.equals("Home")) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            i.putExtra("fragment_active", "Home");
            startActivity(i);
        }
        finish();
    }

}
