/*
 * Collects a stock code, buy price and lot count and hands them back to the calling screen.
 * Tapping the code field opens SahamActivity for a result; when it returns a code, fetchData asks
 * the server for the last price and fills the buy price with the bid. Confirm validates the three
 * fields, strips the display formatting, parses the numbers and finishes with result code 1 and
 * the values as extras. The `code` field is shared by the picker result, the retry button,
 * fetchData and the confirm handler. On a failed request an offline layout with a retry button
 * appears; server error messages are shown in a dialog, and some of them also clear the stored
 * session and open LoginActivity.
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

import id.zalvobex.app.helpers.NumberTextWatcher;
import id.zalvobex.app.helpers.NumberTextWatcherRp;
import id.zalvobex.app.rest.BaseApiRopi;
import id.zalvobex.app.rest.interfaces.SahamLastPriceInterface;
import id.zalvobex.app.rest.responses.SahamLastPriceResponse;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Portofolio3Activity extends BaseActivity {
    private static final String TAG = "Portofolio3Activity";
    private ProgressBar progressBar;
    private ImageView toolbarBackArrow;
    private EditText txtBuyPrice, txtLot;
    private TextView txtCode, toolbarTitle;
    private CardView btnConfirm;
    private LinearLayout layoutBackArrow, layoutOffline, btnRetry;
    /**
     * Starts as an empty string and is replaced by the picker's "code" extra, which can be null;
     * the retry button and fetchData both depend on it.
     */
    private String code = "";
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_portofolio_3);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        btnConfirm = findViewById(R.id.btn_confirm);
        progressBar = findViewById(R.id.progress_bar);
        txtCode = findViewById(R.id.txt_code);
        txtLot = findViewById(R.id.txt_lot);
        txtBuyPrice = findViewById(R.id.txt_buy_price);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        toolbarTitle.setText("Tanya Portofolio");

        // These watchers reformat the text as it is typed; validateForm and the confirm handler
        // remove dots, "R", "p" and spaces to get back the plain digits.
        txtBuyPrice.addTextChangedListener(new NumberTextWatcherRp(txtBuyPrice));
        txtLot.addTextChangedListener(new NumberTextWatcher(txtLot));

        // Leaving through either back control calls finish without setResult, so the caller
        // receives the default canceled result instead of 1.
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

        // Request code 2 must match the check in onActivityResult, or the picked code is ignored.
        txtCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SahamActivity.class);
                startActivityForResult(intent, 2);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hide the offline layout before retrying; fetchData's onFailure shows it again if
                // the call fails once more.
                layoutOffline.setVisibility(View.GONE);
                // Retry does nothing if the picker last returned a null code; the initial empty
                // string still passes and is sent as is.
                if (code != null) {
                    fetchData();
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validateForm has already set an error on every bad field, so returning here
                // leaves all messages visible.
                if (!validateForm()) {
                    return;
                }

                // Undo the Rp formatting from NumberTextWatcherRp so that only digits remain, e.g.
                // "Rp 1.250" becomes "1250". A value that does not fit in an int is marked on its
                // field. validateForm must run first.
                String buyPrice = txtBuyPrice.getText().toString()
                        .replace(".", "")
                        .replace("R", "")
                        .replace("p", "")
                        .replace(" ", "");
                // The lot field only carries dot grouping, so "1.000" becomes "1000".
                String lot = txtLot.getText().toString().replace(".", "");
                Integer buyPriceValue;
                Integer lotValue;
                try {
                    buyPriceValue = Integer.valueOf(buyPrice);
                } catch (NumberFormatException e) {
                    txtBuyPrice.setError("Buy Price max 2.147.483.647");
                    return;
                }
                try {
                    lotValue = Integer.valueOf(lot);
                } catch (NumberFormatException e) {
                    txtLot.setError("Lot max 2.147.483.647");
                    return;
                }

                // The caller reads these three keys; buy_price and lot are the parsed numbers, not
                // the formatted text.
                Intent intent = new Intent();
                intent.putExtra("code", code);
                intent.putExtra("buy_price", buyPriceValue);
                intent.putExtra("lot", lotValue);

                // Result code 1 tells the caller the form was confirmed.
                setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * Checks every field without stopping at the first failure, so the user sees all errors at
     * once, and returns false if any check failed. A formatted zero such as "Rp 0" reduces to "0"
     * and is rejected with its own message; a passing field has its error cleared.
     */
    private boolean validateForm() {
        boolean valid = true;

        String code_val = txtCode.getText().toString();
        if (TextUtils.isEmpty(code_val)) {
            txtCode.setError("Required");
            valid = false;
        } else {
            txtCode.setError(null);
        }

        String buyPrice = txtBuyPrice.getText().toString();
        if (TextUtils.isEmpty(buyPrice)) {
            txtBuyPrice.setError("Required");
            valid = false;
        } else if (buyPrice.replace(".", "").replace("R", "").replace("p", "").replace(" ", "").equals("0")) {
            txtBuyPrice.setError("Buy Price can't be 0");
            valid = false;
        } else {
            txtBuyPrice.setError(null);
        }

        String lot = txtLot.getText().toString();
        if (TextUtils.isEmpty(lot)) {
            txtLot.setError("Required");
            valid = false;
        } else if (lot.replace(".", "").equals("0")) {
            txtLot.setError("Lot can't be 0");
            valid = false;
        } else {
            txtLot.setError(null);
        }

        return valid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result code of 2 from the picker request is handled; any other result leaves the
        // form unchanged.
        if (requestCode == 2) {
            if (resultCode == 2) {
                code = data.getStringExtra("code");
                name = data.getStringExtra("name");

                // When the picker returns no code, all three fields are cleared so no stale price
                // stays next to an empty code.
                if (code != null) {
                    txtCode.setText(code);
                    fetchData();
                } else {
                    txtCode.setText("");
                    txtBuyPrice.setText("");
                    txtLot.setText("");
                }

            }
        }

    }

    private void fetchData() {
        // The progress bar stays visible until one of the callbacks below hides it.
        progressBar.setVisibility(View.VISIBLE);
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        // Fixed separators make the output use a dot for grouping and a comma for decimals in any
        // locale, e.g. a bid of 1250 becomes "1.250" and 1250000 becomes "1.250.000".
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        final DecimalFormat formatter = new DecimalFormat("#,###,###.##", symbols);

        SahamLastPriceInterface sahamLastPriceInterface = BaseApiRopi.getClient(getBaseContext()).create(SahamLastPriceInterface.class);
        Call<SahamLastPriceResponse> sahamLastPriceResponseCall = sahamLastPriceInterface.getSahamLastPriceData(code, "application/json", "application/json");
        // enqueue runs the request asynchronously and Retrofit delivers the callbacks on the
        // Android main thread, so they can touch views directly.
        sahamLastPriceResponseCall.enqueue(new Callback<SahamLastPriceResponse>() {
            @Override
            public void onResponse(Call<SahamLastPriceResponse> call, Response<SahamLastPriceResponse> response) {
                // Only HTTP 200 counts as success. The bid of the first item in the data list
                // prefills the buy price; an empty list leaves whatever the user typed.
                if (response.code() == 200) {
                    Log.i(TAG, "onResponse: " + response.body().getData());

                    if (!response.body().getData().isEmpty()) {
                        txtBuyPrice.setText(formatter.format(response.body().getData().get(0).getBid()));
                    }

                    progressBar.setVisibility(View.GONE);
                } else {
                    // For any other status the error body is expected to be JSON with a "message"
                    // field; the message picks which dialog appears.
                    progressBar.setVisibility(View.GONE);

                    try {
                        JSONObject object = new JSONObject(response.errorBody().string());
                        String msg = object.getString("message");

                        // A message starting with "Not Allowed", or exactly equal to the
                        // membership or verification messages below, ends the session; any other
                        // message only shows a dialog.
                        if (msg.startsWith("Not Allowed")) {
                            // Showing a dialog on an activity that is already finishing could
                            // fail, so the dialog is skipped in that case.
                            if (!isFinishing()) {
                                // dialog logout
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Portofolio3Activity.this);
                                alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alertDialog.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Putting null for a key in SharedPreferences
                                                // removes it, so these lines drop the stored token
                                                // and user details; apply writes them in the
                                                // background.
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                // The activity finishes and unsubscribes before
                                                // LoginActivity starts, so the user cannot go back
                                                // to this form without logging in again.
                                                finish();
                                                unsubscribeAll();

                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                alertDialog.show();
                            }
                        } else if (msg.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Portofolio3Activity.this);
                                // Unlike the other logout dialogs, this one shows the server's own
                                // message text.
                                alertDialog.setMessage(msg);
                                alertDialog.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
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

                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                alertDialog.show();
                            }
                        } else if (msg.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                // dialog logout
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Portofolio3Activity.this);
                                alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alertDialog.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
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

                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                alertDialog.show();
                            }
                        } else {
                            // For unrecognised messages, OK only closes the dialog and the form
                            // stays open for editing or another pick.
                            if (!isFinishing()) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Portofolio3Activity.this);
                                alertDialog.setMessage(msg);
                                alertDialog.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                alertDialog.show();
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<SahamLastPriceResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }
}
