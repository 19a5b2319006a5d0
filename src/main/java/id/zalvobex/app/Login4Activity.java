/*
 * Checks a one-time code and opens a session. onCreate reads the "txtPhone" extra, binds the views
 * and wires both the login and retry buttons to validateForm and then loginPhoneNumber. Both back
 * controls and the system Back go through backToLogin3. loginPhoneNumber posts the username and
 * code asynchronously through BaseApiBack's Retrofit client. Its callback hides the progress bar
 * on every outcome. On success it writes the session to the shared preferences and opens the terms
 * screen; on an error body it shows a dialog; on a transport failure it reveals the offline
 * layout.
 */
package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.zalvobex.app.rest.BaseApiBack;
import id.zalvobex.app.rest.interfaces.LoginPhoneNumberInterface;
import id.zalvobex.app.rest.responses.LoginPhoneNumberResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Third login step. It takes the verification code sent for the phone number or email of
 * Login3Activity, posts both as "username" and "otp", stores the session on HTTP 200 and opens
 * TermsAgreementActivity.
 */
public class Login4Activity extends BaseActivity {
    private static final String TAG = "Login4Activity";
    private ProgressBar progressBar;
    private LinearLayout btnRetry;
    private LinearLayout layoutOffline;
    private ImageView toolbarBackArrow;
    private TextView toolbarTitle;
    private LinearLayout layoutBackArrow;
    private TextView txtHpEmail;
    private EditText txtCode;
    private CardView btnLogin;
    private Integer retryCount = 0;
    /**
     * Never null after onCreate, because a missing extra is replaced with an empty string.
     */
    private String txtPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_4);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        txtHpEmail = findViewById(R.id.txt_hp_email);
        txtCode = findViewById(R.id.txt_code);
        btnLogin = findViewById(R.id.btn_login);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        Intent i = getIntent();
        txtPhone = i.getStringExtra("txtPhone");
        // The replacement gives setText, the request body and backToLogin3 a real string. With no
        // extra, "" is shown and posted as the username.
        if (txtPhone == null) txtPhone = "";
        txtHpEmail.setText(txtPhone);

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLogin3();
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryCount++;
                // The offline layout is hidden before validation, so an empty field leaves the
                // user on the form with the "Required" error instead of the offline screen.
                layoutOffline.setVisibility(View.GONE);
                if (!validateForm()) {
                    return;
                }
                loginPhoneNumber();
            }
        });

        txtCode.requestFocus();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE is applied only when the code field accepted focus, so
        // the keyboard opens straight into it when the window appears.
        if(txtCode.requestFocus()){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        toolbarTitle.setText("Verifikasi");
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLogin3();
            }
        });

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // As on Login3Activity, pull-to-refresh only clears the input.
                txtCode.setText("");
                pullToRefresh.setRefreshing(false);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateForm()) {
                    return;
                }
                loginPhoneNumber();
            }
        });
    }

    /**
     * Checks only for an empty code. Any non-empty text, spaces included, passes, and length and
     * digits are left to the server to judge.
     */
    private boolean validateForm() {
        boolean valid = true;

        String txtCodeCode = txtCode.getText().toString();
        if (TextUtils.isEmpty(txtCodeCode)) {
            txtCode.setError("Required");
            valid = false;
        } else {
            // Clears an error left over from an earlier empty submit.
            txtCode.setError(null);
        }

        return valid;
    }

    private void loginPhoneNumber() {
        // The map becomes the request body through the Retrofit client; the two string arguments
        // after it are both "application/json".
        Map<String, String> requestBody = new HashMap<String, String>();
        requestBody.put("username", txtPhone);
        requestBody.put("otp", txtCode.getText().toString());

        Log.i(TAG, "requestBody: " + requestBody);
        progressBar.setVisibility(View.VISIBLE);

        LoginPhoneNumberInterface apiService =
                BaseApiBack.getClient(getApplicationContext()).create(LoginPhoneNumberInterface.class);
        // On Android, Retrofit runs enqueue on a background thread and delivers onResponse and
        // onFailure on the main thread, which is why both callbacks can touch the views directly.
        Call<LoginPhoneNumberResponse> call = apiService.postLoginPhoneNumberData(requestBody, "application/json", "application/json");
        call.enqueue(new Callback<LoginPhoneNumberResponse>() {
            @Override
            public void onResponse(Call<LoginPhoneNumberResponse> call, final Response<LoginPhoneNumberResponse> response) {
                // Only exactly 200 counts as success. Any other code goes to the error branch,
                // which expects a JSON error body with a "message" key.
                if (response.code() == 200) {
                    progressBar.setVisibility(View.GONE);

                    // These are the session values BaseActivity reads. The membership is stored
                    // as text, like HomeFragment stores it after check-membership.
                    LoginPhoneNumberResponse.Data data = response.body().getData();
                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                    editor.putString(ACCESS_TOKEN, data.getAccessToken());
                    // Concatenating with "" stores the user id as text, whatever numeric type the
                    // response uses.
                    editor.putString(USER_ID, "" + data.getUserId());
                    editor.putString(USER_FULLNAME, data.getUserFullname());
                    editor.putString(USER_EMAIL, data.getUserEmail());
                    editor.putString(SINCE_DATE, data.getSinceDate());
                    editor.putString(EXPIRED_DATE, data.getExpiredDate());
                    // The null check keeps "" + null from storing the literal text "null". A
                    // missing membership leaves any earlier STATUSMEMBERSHIP value in place.
                    if (data.getStatusMembership() != null) {
                        editor.putString(STATUSMEMBERSHIP, "" + data.getStatusMembership());
                    }
                    // apply writes to disk asynchronously but updates the in-memory preferences at
                    // once, so the next activity already reads the new session values.
                    editor.apply();

                    Intent i = new Intent(getApplicationContext(), TermsAgreementActivity.class);
                    startActivity(i);
                    // finish removes the code screen, so Back from the terms screen does not land
                    // here again.
                    finish();
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The error body can be read once, as a string. If it is not JSON or has
                        // no "message", the exception is only logged and no dialog appears; the
                        // user is left with the progress bar hidden.
                        JSONObject obj = new JSONObject(response.errorBody().string());
                        String string = obj.getString("message");
                        // A message starting with "Not Allowed" clears the stored session and
                        // returns to LoginActivity; any other message is shown as is.
                        if (string.startsWith("Not Allowed")) {
                            // The dialog is only built while the activity is not finishing,
                            // because an activity on its way out cannot host a new dialog window.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Login4Activity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Writing null with putString removes the key. These five
                                        // literal keys are cleared before the screen finishes,
                                        // BaseActivity's unsubscribeAll runs and a fresh
                                        // LoginActivity starts.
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
                                AlertDialog.Builder builder = new AlertDialog.Builder(Login4Activity.this);
                                builder.setMessage(string);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // cancel only dismisses the dialog, so the entered code
                                        // stays in the field for another try.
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
                // These logs run after both branches, error responses included.
                Log.i(TAG, "Success");
                Log.i(TAG, String.valueOf(response.code()));
            }
            @Override
            public void onFailure(Call<LoginPhoneNumberResponse> call, Throwable t) {
                // Only transport failures reach here. The offline layout stays until btnRetry
                // hides it and posts the code again.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * Back returns to Login3Activity with the phone number or email, which Login3Activity puts
     * back into its field, so the user can correct it or ask for a new code.
     */
    private void backToLogin3() {
        Intent i = new Intent(getApplicationContext(), Login3Activity.class);
        i.putExtra("txtPhone", txtPhone);
        startActivity(i);
        finish();
    }

    /**
     * Replaces the default finish so that the system Back also passes txtPhone back to
     * Login3Activity.
     */
    @Override
    public void onBackPressed() {
        backToLogin3();
    }
}
