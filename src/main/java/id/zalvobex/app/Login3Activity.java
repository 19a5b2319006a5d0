/*
 * Login step where the user enters a phone number or email, possibly prefilled from the "txtPhone"
 * extra, and requests a verification code. Tapping login, or retry after a network failure,
 * follows the same path: validateForm checks the field, then sendVerification posts it
 * asynchronously. An HTTP 200 forwards the entered text to Login4Activity. Any other status parses
 * a JSON "message" from the error body and shows it in a dialog; a "Not Allowed" prefix instead
 * clears the stored session and returns to LoginActivity. The back arrow, its surrounding layout
 * and the system back button each open LoginActivity and finish this screen.
 */
package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import id.zalvobex.app.rest.interfaces.SendVerificationInterface;
import id.zalvobex.app.rest.responses.SendVerificationResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login3Activity extends BaseActivity {
    private static final String TAG = "Login3Activity";
    private ProgressBar progressBar;
    private LinearLayout btnRetry;
    private LinearLayout layoutOffline;
    private ImageView toolbarBackArrow;
    private TextView toolbarTitle;
    private LinearLayout layoutBackArrow;
    private EditText txtHpEmail;
    private CardView btnLogin;
    /**
     * Incremented on each retry tap before the request is sent again.
     */
    private Integer retryCount = 0;
    /**
     * Holds the "txtPhone" extra, or "" when the extra is absent, so the field is never set from
     * null.
     */
    private String txtPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_3);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        txtHpEmail = findViewById(R.id.txt_hp_email);
        btnLogin = findViewById(R.id.btn_login);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backButton = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(backButton);
                finish();
            }
        });

        // The offline layout is hidden before validation, so it stays hidden when the field is
        // empty; onFailure shows it again only if the resent request also fails at the network
        // level.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryCount++;
                layoutOffline.setVisibility(View.GONE);
                if (!validateForm()) {
                    return;
                }
                sendVerification();
            }
        });

        txtHpEmail.requestFocus();
        // requestFocus returns true when the field takes focus, and only then is the soft keyboard
        // forced visible.
        if(txtHpEmail.requestFocus()){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        Intent i = getIntent();
        txtPhone = i.getStringExtra("txtPhone");
        if (txtPhone == null) txtPhone = "";

        txtHpEmail.setText(txtPhone);
        // Places the cursor after any prefilled text; for example, a four-character extra gives a
        // selection index of 4.
        txtHpEmail.setSelection(txtHpEmail.getText().length());

        txtHpEmail.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        toolbarTitle.setText("Login");
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backButton = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(backButton);
                finish();
            }
        });

        // Pull-to-refresh only clears the field and stops the spinner at once; it makes no network
        // call.
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                txtHpEmail.setText("");
                pullToRefresh.setRefreshing(false);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateForm()) {
                    return;
                }
                sendVerification();
            }
        });

    }

    /**
     * Rejects only zero-length text; a value of spaces passes because TextUtils.isEmpty does not
     * trim. The error marker is cleared on success, so a stale "Required" disappears after a
     * correction.
     */
    private boolean validateForm() {
        boolean valid = true;

        String txtHpEmailHpEmail = txtHpEmail.getText().toString();
        if (TextUtils.isEmpty(txtHpEmailHpEmail)) {
            txtHpEmail.setError("Required");
            valid = false;
        } else {
            txtHpEmail.setError(null);
        }

        return valid;
    }

    /**
     * Sends the raw field text under the single key "username"; the two "application/json" strings
     * are passed to the interface method along with the body.
     */
    private void sendVerification() {
        Map<String, String> requestBody = new HashMap<String, String>();
        requestBody.put("username", txtHpEmail.getText().toString());

        Log.i(TAG, "requestBody: " + requestBody);
        // The progress bar stays visible until a callback runs; every path in both callbacks hides
        // it.
        progressBar.setVisibility(View.VISIBLE);

        SendVerificationInterface apiService =
                BaseApiBack.getClient(getApplicationContext()).create(SendVerificationInterface.class);
        Call<SendVerificationResponse> call = apiService.postSendVerificationData(requestBody, "application/json", "application/json");
        // enqueue returns immediately, and Retrofit on Android delivers these callbacks on the
        // main thread, so they may touch views directly.
        call.enqueue(new Callback<SendVerificationResponse>() {
            @Override
            public void onResponse(Call<SendVerificationResponse> call, final Response<SendVerificationResponse> response) {
                // Only exactly 200 counts as success; any other status, 201 or 204 included, takes
                // the error branch.
                if (response.code() == 200) {
                    progressBar.setVisibility(View.GONE);
                    Intent i = new Intent(getApplicationContext(), Login4Activity.class);
                    // Forwards the field's current text, which may differ from the prefilled extra
                    // if the user edited it.
                    i.putExtra("txtPhone", txtHpEmail.getText().toString());
                    startActivity(i);
                    finish();
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The error body is read as a string once and must be a JSON object with a
                        // "message" key; otherwise a JSONException is caught and no dialog
                        // appears.
                        JSONObject obj = new JSONObject(response.errorBody().string());
                        String string = obj.getString("message");
                        // A prefix test, so "Not Allowed" followed by any further text also takes
                        // the session-reset path.
                        if (string.startsWith("Not Allowed")) {
                            // Skips the dialog when the activity is already finishing, because
                            // showing one on a closing window can fail.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Login3Activity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // In SharedPreferences, putString with null removes the
                                        // key, so these five entries are deleted when the change
                                        // is applied.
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
                                AlertDialog.Builder builder = new AlertDialog.Builder(Login3Activity.this);
                                // Any other server message is shown verbatim, and OK only
                                // dismisses the dialog, leaving the user on this screen to try
                                // again.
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
                Log.i(TAG, "Success");
                Log.i(TAG, String.valueOf(response.code()));
            }
            @Override
            public void onFailure(Call<SendVerificationResponse> call, Throwable t) {
                // Runs only when no HTTP response arrives, such as on a connection error; error
                // status codes go to onResponse instead.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(i);
        finish();
    }
}
