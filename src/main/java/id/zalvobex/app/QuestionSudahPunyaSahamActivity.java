/*
 * Collects how many lots of one stock the user holds, the price paid and the total capital, then
 * passes them on to QuestionSudahPunyaSaham2Activity. The stock code, name and question arrive as
 * intent extras. The price section, capital section and confirm button appear step by step as the
 * fields get text. Each edit to a non-empty lot field starts an asynchronous last-price request
 * and writes the first result's bid into the price field. On confirm, the form is validated and
 * the purchase value and share of capital are computed. A warning is shown if the purchase exceeds
 * capital; otherwise the next screen starts with a summary text and the parsed numbers.
 */
package id.zalvobex.app;

import android.app.Activity;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import id.zalvobex.app.helpers.NumberTextWatcher;
import id.zalvobex.app.helpers.NumberTextWatcherRp;
import id.zalvobex.app.models.SahamLastPrice;
import id.zalvobex.app.rest.BaseApiRopi;
import id.zalvobex.app.rest.interfaces.SahamLastPriceInterface;
import id.zalvobex.app.rest.responses.SahamLastPriceResponse;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * getSharedPreferences(Context), getUserFullName and unsubscribeAll are called below without being
 * defined here, so they come from the BaseActivity superclass chain.
 */
public class QuestionSudahPunyaSahamActivity extends BaseActivity {
    /**
     * Log tag for the price request's success and failure messages.
     */
    private final static String TAG = "QuestionSudahPunyaSaham";

    private ProgressBar progressBar;
    private TextView toolbarTitle;
    private ImageView toolbarSearch, toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private EditText txtLot, txtPrice, txtModal;
    private LinearLayout layoutLot, layoutPrice, layoutModal, layoutPeringatan, layoutOffline;
    private TextView txtTitleLot, txtPeringatan;
    private CardView btnConfirm, btnOkPeringatan;
    /**
     * code, name and question are copied from the intent and forwarded unchanged; content is
     * rebuilt on every confirm tap before it is forwarded.
     */
    private String code = "", name = "", question = "", content = "";
    private LinearLayout btnRetry;
    /**
     * Counts taps on the retry button shown after a failed price request.
     */
    private Integer retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_sudah_punya_saham);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarSearch = (ImageView) findViewById(R.id.toolbar_search);
        toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);
        txtLot = (EditText) findViewById(R.id.txt_lot);
        txtPrice = (EditText) findViewById(R.id.txt_price);
        txtModal = (EditText) findViewById(R.id.txt_modal);
        layoutLot = (LinearLayout) findViewById(R.id.layout_lot);
        layoutPrice = (LinearLayout) findViewById(R.id.layout_price);
        layoutModal = (LinearLayout) findViewById(R.id.layout_modal);
        btnConfirm = (CardView) findViewById(R.id.btn_confirm);
        txtTitleLot = (TextView) findViewById(R.id.txt_title_lot);
        layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);
        layoutPeringatan = (LinearLayout) findViewById(R.id.layout_peringatan);
        txtPeringatan = (TextView) findViewById(R.id.txt_peringatan);
        btnOkPeringatan = (CardView) findViewById(R.id.btn_ok_peringatan);

        // A missing extra becomes "" so the title text never shows "null" and the forwarded extras
        // are never null; the same rule applies to name and question below.
        code = getIntent().getStringExtra("code");
        if (code == null) {
            code = "";
        }

        name = getIntent().getStringExtra("name");
        if (name == null) {
            name = "";
        }

        question = getIntent().getStringExtra("question");
        if (question == null) {
            question = "";
        }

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

        toolbarTitle.setText("Tanya Saham");
        // With an empty code the title reads "Punya  berapa lot?" and the price request is still
        // sent with "".
        txtTitleLot.setText("Punya " + code + " berapa lot?");

        Locale MyLocale = Locale.getDefault();
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(MyLocale);
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        DecimalFormat formatter = new DecimalFormat("#,###,###.##", otherSymbols);
        // formatter2 always prints exactly one fraction digit with ',' as the decimal mark, so 25
        // becomes "25,0" and 33.333 becomes "33,3"; the confirm handler uses it for the percentage
        // of capital.
        DecimalFormat formatter2 = new DecimalFormat("#,###,###.##", otherSymbols);
        formatter2.setMinimumFractionDigits(1);
        formatter2.setMaximumFractionDigits(1);

        // The confirm handler and validateForm later strip '.', 'R', 'p' and spaces from these
        // fields before parsing, so the parsed values depend only on the digits entered.
        txtLot.addTextChangedListener(new NumberTextWatcher(txtLot));
        txtPrice.addTextChangedListener(new NumberTextWatcherRp(txtPrice));
        txtModal.addTextChangedListener(new NumberTextWatcherRp(txtModal));

        // At start only the lot section is visible; the text watchers below reveal the rest.
        layoutPrice.setVisibility(View.GONE);
        layoutModal.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.GONE);

        // OK only hides the warning panel. Confirm keeps no memory of it, so tapping confirm again
        // with the same values shows the warning again.
        btnOkPeringatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutPeringatan.setVisibility(View.GONE);
            }
        });

        txtLot.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty lot hides everything after it. Any other change shows the price section
                // and calls fetchData, so every keystroke sends a new request, and each successful
                // response overwrites whatever is in the price field.
                if (txtLot.getText().toString().equals("")) {
                    layoutPrice.setVisibility(View.GONE);
                    layoutModal.setVisibility(View.GONE);
                    btnConfirm.setVisibility(View.GONE);
                } else {
                    layoutPrice.setVisibility(View.VISIBLE);
                    fetchData();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility here depends on the lot field, not on the price text. The modal
                // section therefore appears whenever lot is non-empty, including when fetchData's
                // response sets the price text.
                if (txtLot.getText().toString().equals("")) {
                    layoutModal.setVisibility(View.GONE);
                    btnConfirm.setVisibility(View.GONE);
                } else {
                    layoutModal.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtModal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Like the price watcher, this depends only on whether the lot field is empty.
                if (txtLot.getText().toString().equals("")) {
                    btnConfirm.setVisibility(View.GONE);
                } else {
                    btnConfirm.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offline panel is hidden before the request; onFailure shows it again if this
                // attempt also fails.
                retryCount++;
                layoutOffline.setVisibility(View.GONE);
                fetchData();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateForm marks every failing field with an error, and nothing is sent while
                // any field fails.
                if (!validateForm()) {
                    return;
                }

                hideKeyboard(QuestionSudahPunyaSahamActivity.this);

                // "1.000" lots becomes "1000".
                String lotVal = txtLot.getText().toString().replace(".", "");
                // Removing '.', 'R', 'p' and spaces turns "Rp 1.250" into "1250".
                String priceVal = txtPrice.getText().toString()
                        .replace(".", "")
                        .replace("R", "")
                        .replace("p", "")
                        .replace(" ", "");
                String modalVal = txtModal.getText().toString()
                        .replace(".", "")
                        .replace("R", "")
                        .replace("p", "")
                        .replace(" ", "");
                // Each lot counts as 100 shares, and the second factor of 100 turns the ratio into
                // a percentage. For example, 2 lots at 1250 with capital 1000000 gives
                // 2*100*1250*100/1000000 = 25.0, shown as "25,0". Doubles are used, so capital up
                // to the 10^12 limit does not overflow.
                Double percentModal = ( Double.parseDouble(lotVal) * 100 * Double.parseDouble(priceVal) * 100 ) / Double.parseDouble(modalVal);

                // Saham X sudah punya Y lot (Z) dari modal AA
                // Punya D% dari modal BB
                content = "Saham " + code + " sudah punya " + txtLot.getText().toString() + " Lot ("+txtPrice.getText().toString()+") dari modal " + txtModal.getText().toString() +
                " \natau\nPunya " + formatter2.format(percentModal) + "% dari modal " + txtModal.getText().toString();

                // This is the purchase value in currency, the same product as above without the
                // percentage factor: 2*100*1250 = 250000.
                Double valBeli = Double.parseDouble(lotVal) * 100 * Double.parseDouble(priceVal);

                // If the purchase is larger than the capital, the warning panel shows the user's
                // name and the capital text, and the method returns without starting the next
                // screen.
                if (valBeli > Double.parseDouble(modalVal)) {
                    txtPeringatan.setText("Nominal saham kak " + getUserFullName(getApplicationContext()) + " melebihi " + txtModal.getText().toString() + " total modal. Total modal adalah seluruh uang yang kakak setor ke sekuritas (untuk semua saham).\nYakin sudah benar?");

                    layoutPeringatan.setVisibility(View.VISIBLE);

                    return;
                }

                // The intent carries both forms: content holds the display text, while lot,
                // buy_price and total_fund are Longs parsed from the stripped digit strings.
                Intent intent = new Intent(getApplicationContext(), QuestionSudahPunyaSaham2Activity.class);
                intent.putExtra("code", code);
                intent.putExtra("name", name);
                intent.putExtra("question", question);
                intent.putExtra("content", content);
                // Long.valueOf of the stripped text: "1.000" sent as 1000L.
                intent.putExtra("lot", Long.valueOf(lotVal));
                intent.putExtra("buy_price", Long.valueOf(priceVal));
                intent.putExtra("total_fund", Long.valueOf(modalVal));

                startActivity(intent);
            }
        });
    }

    /**
     * Every field is checked without stopping early, so all errors show at once, and a field that
     * passes has its old error cleared with setError(null).
     */
    private boolean validateForm() {
        boolean valid = true;

        if (TextUtils.isEmpty(txtLot.getText().toString())) {
            txtLot.setError("Required");
            valid = false;
        } else {
            // The zero check compares the stripped text with "0", so "0" is rejected while the lot
            // number itself is never parsed here.
            if (txtLot.getText().toString().replace(".", "").equals("0")) {
                txtLot.setError("Lot can't be 0");
                valid = false;
            } else {
                txtLot.setError(null);
            }
        }

        if (TextUtils.isEmpty(txtPrice.getText().toString())) {
            txtPrice.setError("Required");
            valid = false;
        } else {
            if (txtPrice.getText().toString().replace(".", "").replace("R", "").replace("p", "").replace(" ", "").equals("0")) {
                txtPrice.setError("Price can't be 0");
                valid = false;
            } else {
                txtPrice.setError(null);
            }
        }

        if (TextUtils.isEmpty(txtModal.getText().toString())) {
            txtModal.setError("Required");
            valid = false;
        } else {
            String newModal = txtModal.getText().toString().replace(".", "").replace("R", "").replace("p", "").replace(" ", "");
            if (newModal.equals("0")) {
                txtModal.setError("Modal can't be 0");
                valid = false;
            } else {
                // The upper bound is 1000000000000. Exactly that value passes because the test is
                // strictly greater; 1000000000001 is rejected.
                if (Long.parseLong(newModal) > 1000000000000L) {
                    txtModal.setError("Modal max 1.000.000.0000.000");
                    valid = false;
                } else {
                    txtModal.setError(null);
                }
            }
        }

        return valid;
    }

    /**
     * Sends one asynchronous last-price request for the current code. Success fills the price
     * field, an error response shows a dialog, and a network failure shows the offline panel with
     * retry. The progress bar is hidden on every path.
     */
    private void fetchData() {
        progressBar.setVisibility(View.VISIBLE);

        Locale MyLocale = Locale.getDefault();
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(MyLocale);
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        // formatter groups with '.' and shows at most two ',' decimals. It is captured by the
        // callback below and used for the bid.
        DecimalFormat formatter = new DecimalFormat("#,###,###.##", otherSymbols);
        DecimalFormat formatter2 = new DecimalFormat("#,###,###.##", otherSymbols);
        formatter2.setMinimumFractionDigits(1);
        formatter2.setMaximumFractionDigits(1);

        // Builds the client with BaseApiRopi.getClient(getBaseContext()) and passes the stock code
        // plus two "application/json" string arguments to getSharedLastPriceData's signature.
        SahamLastPriceInterface sahamLastPriceInterface = BaseApiRopi.getClient(getBaseContext()).create(SahamLastPriceInterface.class);
        Call<SahamLastPriceResponse> sahamLastPriceCall = sahamLastPriceInterface.getSahamLastPriceData(this.code, "application/json", "application/json");
        // enqueue returns at once; on Android, Retrofit delivers the callbacks on the main thread,
        // which is why they can update views directly.
        sahamLastPriceCall.enqueue(new Callback<SahamLastPriceResponse>() {
            @Override
            public void onResponse(Call<SahamLastPriceResponse> call, Response<SahamLastPriceResponse> response) {
                // Uses only the first entry and leaves the price as it is when none. The bid is
                // formatted with '.' grouping and up to two ',' decimals, so 1250 becomes "1.250".
                if (response.code() == 200) {
                    // The body is read only for HTTP 200; other codes go to the error-body branch.
                    Log.i(TAG, "onResponse: " + response.body().getData());
                    List<SahamLastPrice> sahamLastPrices = response.body().getData();
                    if (!sahamLastPrices.isEmpty()) {
                        txtPrice.setText(formatter.format(sahamLastPrices.get(0).getBid()));
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The progress bar is hidden before the error body is parsed, so it goes away
                    // even when parsing throws.
                    progressBar.setVisibility(View.GONE);

                    JSONObject jObjError = null;
                    try {
                        // The error body must be JSON with a "message" string. If the body cannot
                        // be read or the key is missing, the exception is caught below and no
                        // dialog appears.
                        jObjError = new JSONObject(response.errorBody().string());
                        String strMessage = jObjError.getString("message");
                        // Three messages end the session: a "Not Allowed" prefix, the membership
                        // message and the RSA verification message. Any other message is only
                        // shown with an OK that closes the dialog.
                        if (strMessage.startsWith("Not Allowed")) {
                            // Skips the dialog while the activity is finishing, so no dialog is
                            // attached to a closing window.
                            if (!QuestionSudahPunyaSahamActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionSudahPunyaSahamActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Writing null for a key removes it from
                                        // SharedPreferences. This clears the stored token, user
                                        // fields and WebSocketConnect before this screen finishes,
                                        // unsubscribeAll runs and LoginActivity opens.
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

                        } else if (strMessage.equals("not membership/membership is expired")) {
                            if (!QuestionSudahPunyaSahamActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionSudahPunyaSahamActivity.this);
                                // The server's message text is shown as it is, unlike the
                                // login-elsewhere branches, which use fixed text.
                                builder.setMessage(strMessage);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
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
                        } else if (strMessage.equals("crypto/rsa: verification error")) {
                            if (!QuestionSudahPunyaSahamActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionSudahPunyaSahamActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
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
                        } else {
                            if (!QuestionSudahPunyaSahamActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionSudahPunyaSahamActivity.this);
                                // Any other server message is shown verbatim; OK only dismisses
                                // the dialog, and the form stays usable.
                                builder.setMessage(strMessage);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                        }


                    } catch (IOException e) {
                        // Read and parse errors are only printed; the user sees no dialog, only
                        // the hidden progress bar.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<SahamLastPriceResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Shows the offline panel, whose retry button calls fetchData again.
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen, the same as both toolbar back controls.
        finish();
    }

    /**
     * Static, so any Activity can use it.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
