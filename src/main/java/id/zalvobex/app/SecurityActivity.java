/*
 * Lets the user change the password through a single form. Save and Retry both run validateForm
 * first and only then postSecurity, which reads the three fields at send time, shows the spinner
 * and posts them; the callback hides the spinner on every path. A reply of 200 shows the server's
 * message and closes the screen on OK. An error reply is sorted by its message into a logout
 * dialog or a plain one, and a transport failure shows the offline layout instead of a dialog.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import id.zalvobex.app.rest.BaseApiBack;
import id.zalvobex.app.rest.interfaces.SecurityInterface;
import id.zalvobex.app.rest.responses.SecurityResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Account security, opened from ProfileActivity with no extras. It changes the password: the old
 * password, the new one and its confirmation are posted to "keamanan" on the back-office client
 * with the user's token. Empty fields are refused before anything is sent, and the server's
 * message is shown in a dialog.
 */
public class SecurityActivity extends BaseActivity {
    private static final String TAG = "SecurityActivity";
    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;
    /**
     * layoutOffline is shown only after a transport failure; btnRetry inside it is the way back to
     * sending.
     */
    private LinearLayout layoutOffline, btnRetry;
    private EditText txtOldPassword, txtNewPassword, txtConfirmPassword;
    private CardView btnSave;
    private Integer retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        txtOldPassword = findViewById(R.id.txt_old_password);
        txtNewPassword = findViewById(R.id.txt_new_password);
        txtConfirmPassword = findViewById(R.id.txt_confirm_password);
        btnSave = findViewById(R.id.btn_save);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        toolbarTitle.setText("Keamanan");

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

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry validates again before it resends the form.
                retryCount++;
                layoutOffline.setVisibility(View.GONE);
                if (!validateForm()) {
                    return;
                }
                postSecurity();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed check sends nothing and shows no dialog; the field marks are the only
                // feedback.
                if (!validateForm()) {
                    return;
                }
                postSecurity();
            }
        });
    }

    /**
     * Only emptiness is checked, field by field. Whether the new password and its confirmation
     * match is left to the server.
     */
    private boolean validateForm() {
        // All three checks run without stopping at the first failure, so every empty field gets
        // its own "Required" mark in one pass; for example old password filled and the other two
        // empty gives two marks and false.
        boolean valid = true;

        // isEmpty only rejects a zero-length text, so a field of spaces passes and is sent as
        // typed.
        if (TextUtils.isEmpty(txtOldPassword.getText().toString())) {
            txtOldPassword.setError("Required");
            valid = false;
        } else {
            // Clearing the error here removes a mark left by an earlier failed attempt once the
            // field is filled.
            txtOldPassword.setError(null);
        }

        if (TextUtils.isEmpty(txtNewPassword.getText().toString())) {
            txtNewPassword.setError("Required");
            valid = false;
        } else {
            txtNewPassword.setError(null);
        }

        if (TextUtils.isEmpty(txtConfirmPassword.getText().toString())) {
            txtConfirmPassword.setError("Required");
            valid = false;
        } else {
            txtConfirmPassword.setError(null);
        }

        return valid;
    }

    private void postSecurity() {
        // The values are read at send time and sent untrimmed, so a retry sends whatever the
        // fields hold then.
        Map<String, String> requestBody = new HashMap<String, String>();
        requestBody.put("old_password", txtOldPassword.getText().toString());
        requestBody.put("new_password", txtNewPassword.getText().toString());
        requestBody.put("confirm_password", txtConfirmPassword.getText().toString());

        // Shown before the call is made; every branch of both callbacks hides it again.
        progressBar.setVisibility(View.VISIBLE);

        SecurityInterface apiService =
                BaseApiBack.getClient(getApplicationContext()).create(SecurityInterface.class);
        Call<SecurityResponse> call = apiService.postSecurityData(requestBody, getAccessToken(getApplicationContext()), "application/json", "application/json");
        // enqueue runs the request off the main thread, and on Android Retrofit delivers both
        // callbacks on the main thread, which is why they can touch views directly.
        call.enqueue(new Callback<SecurityResponse>() {
            @Override
            public void onResponse(Call<SecurityResponse> call, final Response<SecurityResponse> response) {
                // Only exactly 200 counts as success. Any other code is read as a JSON error body
                // with a "message" key.
                if (response.code() == 200) {
                    progressBar.setVisibility(View.GONE);
                    // OK on the server's message closes the form and returns to the profile.
                    if (!isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SecurityActivity.this);
                        builder.setMessage(response.body().getMessage());
                        // Only OK finishes the screen; dismissing the dialog another way, such as
                        // with Back, leaves the form open with its fields filled.
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                        builder.show();
                    }
                } else {
                    // The spinner is hidden before the body is parsed, so a parse failure below
                    // still leaves the form usable.
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        // getString throws JSONException when the key is absent, which lands in
                        // the catch below with no dialog.
                        String message = jsonObject.getString("message");
                        // A "Not Allowed" prefix, an expired membership and an RSA verification
                        // error all end the session: OK clears the stored session fields,
                        // finishes this screen and opens LoginActivity. Any other message is
                        // shown as is.
                        if (message.startsWith("Not Allowed")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SecurityActivity.this);
                                dlgAlert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        // null through a SharedPreferences editor removes each
                                        // key, so access_token, user_id, user_fullname, user_email
                                        // and WebSocketConnect are all cleared; apply writes them
                                        // asynchronously.
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // finish does not end this method, so unsubscribeAll and
                                        // the LoginActivity start still run after it.
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                dlgAlert.show();
                            }
                        } else if (message.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SecurityActivity.this);
                                // Unlike the other two session cases, the membership case shows
                                // the server's own text rather than the fixed Login message,
                                // though OK logs out the same way.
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
                        } else if (message.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SecurityActivity.this);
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
                            // Every message not matched above only informs and keeps the session.
                            if (!isFinishing()) {
                                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SecurityActivity.this);
                                dlgAlert.setMessage(message);
                                dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // cancel only closes the dialog; the screen and its field
                                        // contents stay, so the user can correct them and save
                                        // again.
                                        dialog.cancel();
                                    }
                                });
                                dlgAlert.show();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Logged for every response, after whichever branch ran, including one whose body
                // failed to parse.
                Log.i(TAG, String.valueOf(response.code()));
            }

            @Override
            public void onFailure(Call<SecurityResponse> call, Throwable t) {
                // Only transport failures reach here. The offline layout stays until btnRetry
                // hides it and resends.
                progressBar.setVisibility(View.GONE);
                // Nothing is resent automatically; the fields keep what was typed, so Retry
                // re-validates and sends the same values.
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }
}
