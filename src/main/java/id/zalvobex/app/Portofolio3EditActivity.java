/*
 * Lets the user edit one portfolio entry (stock code, lot and buy price) and hands the edited
 * values back to the calling screen. onCreate fills the fields from the launching Intent's extras
 * and wires the listeners. Tapping the code opens SahamActivity; a picked code comes back through
 * onActivityResult, which calls fetchData to pre-fill the buy price with the latest bid from the
 * API. Confirm runs validateForm, parses both fields to int and returns them with result code 3.
 * The code and the visible fields are shared state that these callbacks read and overwrite.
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

public class Portofolio3EditActivity extends BaseActivity {
    private static final String TAG = "Portofolio3EditActivity";

    private ImageView toolbarBackArrow;
    private TextView toolbarTitle, txtCode;
    private EditText txtLot, txtBuyPrice;
    private LinearLayout layoutBackArrow, layoutOffline, btnRetry;
    private CardView btnConfirm;
    private ProgressBar progressBar;

    /**
     * Working copies of the entry; code is overwritten whenever a new stock is picked, and that
     * new value is what confirm returns.
     */
    private Integer portfolioId = 0;
    private String code = "";
    private Integer lot = 0;
    private Integer buyPrice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portofolio_3_edit);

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

        // Missing extras default to 0, and a missing code becomes "" so setText and the fetch
        // never see null from here.
        portfolioId = getIntent().getIntExtra("id", 0);
        code = getIntent().getStringExtra("code");
        if(code == null){code = "";}
        lot = getIntent().getIntExtra("lot", 0);
        buyPrice = getIntent().getIntExtra("buy_price", 0);

        // The default locale's symbols are used, but both separators are forced, so grouping is
        // always '.' and decimals ','. Example: lot 1500 shows as "1.500" and buy price 2500000 as
        // "2.500.000".
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols fmtIDR = new DecimalFormatSymbols(locale);
        fmtIDR.setDecimalSeparator(',');
        fmtIDR.setGroupingSeparator('.');

        DecimalFormat formatter = new DecimalFormat("#,###,###.##", fmtIDR);

        // The watchers are attached before the initial setText calls below, so the pre-filled
        // values also pass through them.
        txtBuyPrice.addTextChangedListener(new NumberTextWatcherRp(txtBuyPrice));
        txtLot.addTextChangedListener(new NumberTextWatcher(txtLot));

        txtCode.setText(code);
        txtLot.setText(formatter.format(lot));
        txtBuyPrice.setText(formatter.format(buyPrice));

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Request code 2 must match the check in onActivityResult; the picker's answer is only
        // accepted when it also returns result code 2.
        txtCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SahamActivity.class);
                startActivityForResult(intent, 2);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // code can be null here when the picker returned no code, so the retry only
                // refetches while a code is set.
                layoutOffline.setVisibility(View.GONE);
                if(code != null){
                    fetchData();
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validateForm shows its errors on the fields itself, so nothing more is needed
                // before returning.
                if(!validateForm()){
                    return;
                }

                // Removes dots, the letters R and p, and spaces, so "Rp 1.500" becomes "1500".
                // This must stay the same as the stripping in validateForm, or a value could pass
                // validation and then fail to parse here.
                String edtBuyPrice = txtBuyPrice.getText().toString().replace(".", "").replace("R", "").replace("p", "").replace(" ", "");
                String edtLot = txtLot.getText().toString().replace(".", "");
                Integer buyPriceValue;
                Integer lotValue;
                // Any stripped text that Integer.valueOf rejects, such as "2147483648" (one above
                // Integer.MAX_VALUE), stops here with the field error, and no result is set.
                try {
                    buyPriceValue = Integer.valueOf(edtBuyPrice);
                } catch (NumberFormatException e) {
                    txtBuyPrice.setError("Buy Price max 2.147.483.647");
                    return;
                }
                try {
                    lotValue = Integer.valueOf(edtLot);
                } catch (NumberFormatException e) {
                    txtLot.setError("Lot max 2.147.483.647");
                    return;
                }

                // The caller gets the same id back, so it can tell which entry was edited. Result
                // code 3 is what it has to check for.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("id", portfolioId);
                resultIntent.putExtra("code", code);
                resultIntent.putExtra("buy_price", buyPriceValue);
                resultIntent.putExtra("lot", lotValue);
                setResult(3, resultIntent);
                finish();
            }
        });
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors appear at once. A
     * field is cleared of its error only when it passes.
     */
    private boolean validateForm() {
        boolean valid = true;

        if (TextUtils.isEmpty(txtCode.getText().toString())) {
            txtCode.setError("Required");
            valid = false;
        } else {
            txtCode.setError(null);
        }

        if (TextUtils.isEmpty(txtBuyPrice.getText().toString())) {
            txtBuyPrice.setError("Required");
            valid = false;
        } else {
            // Only a stripped value of exactly "0" counts as zero. Non-numeric or oversized text
            // is left for the parse in the confirm handler.
            String edtBuyPrice = txtBuyPrice.getText().toString().replace(".", "").replace("R", "").replace("p", "").replace(" ", "");
            if(edtBuyPrice.equals("0")){
                txtBuyPrice.setError("Buy Price can't be 0");
                valid = false;
            }else{
                txtBuyPrice.setError(null);
            }
        }

        if (TextUtils.isEmpty(txtLot.getText().toString())) {
            txtLot.setError("Required");
            valid = false;
        } else {
            // Lot text only has its dots removed, unlike the buy price, so "1.000" becomes "1000".
            String edtLot = txtLot.getText().toString().replace(".", "");
            if(edtLot.equals("0")){
                txtLot.setError("Lot can't be 0");
                valid = false;
            }else{
                txtLot.setError(null);
            }
        }

        return valid;
    }

    /**
     * The picker's Intent is read only when both the request code and the result code are 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == 2) {
                String resName = data.getStringExtra("code");
                // code is replaced before the null check, so a null pick also clears code. This is
                // what the retry button's null guard relies on.
                code = resName;
                if(resName != null){
                    txtCode.setText(resName);
                    fetchData();
                }else{
                    txtCode.setText("");
                    txtBuyPrice.setText("");
                    txtLot.setText("");
                }
            }
        }
    }

    /**
     * Sends an async last-price request for the current code. On success it writes only the
     * buy-price field and leaves the lot unchanged. The progress bar is hidden on every path that
     * ends the request.
     */
    private void fetchData(){
        progressBar.setVisibility(View.VISIBLE);
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols fmtIDR = new DecimalFormatSymbols(locale);
        fmtIDR.setDecimalSeparator(',');
        fmtIDR.setGroupingSeparator('.');

        DecimalFormat formatter = new DecimalFormat("#,###,###.##", fmtIDR);
        DecimalFormat formatterDecimal = new DecimalFormat("#,###,###.##", fmtIDR);
        formatterDecimal.setMinimumFractionDigits(1);
        formatterDecimal.setMaximumFractionDigits(1);

        // The code string is passed as the lookup key; the two "application/json" arguments are
        // handed to the interface method as given.
        SahamLastPriceInterface api = BaseApiRopi.getClient(getBaseContext()).create(SahamLastPriceInterface.class);
        Call<SahamLastPriceResponse> call = api.getSahamLastPriceData(code, "application/json", "application/json");
        call.enqueue(new Callback<SahamLastPriceResponse>() {
            @Override
            public void onResponse(Call<SahamLastPriceResponse> call, Response<SahamLastPriceResponse> response) {
                // Only HTTP 200 counts as success; every other status is treated as an error whose
                // body carries a JSON "message".
                if (response.code() == 200) {
                    Log.i(TAG, "onResponse: " + response.body().getData());
                    // An empty data list leaves the buy price as it was. Otherwise the first
                    // entry's bid is formatted with the same '.' grouping used in onCreate.
                    if (!response.body().getData().isEmpty()) {
                        txtBuyPrice.setText(formatter.format(response.body().getData().get(0).getBid()));
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        try {
                            // Parse or read failures of the error body are only printed, so the
                            // user sees no dialog; the progress bar was already hidden above.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String responseCode = jsonObject.getString("message");
                            // Three message values ("Not Allowed..." by prefix, the membership
                            // message and the RSA verification message, both by exact match) each
                            // end the session. Any other message is just shown in a dismissable
                            // dialog.
                            if (responseCode.startsWith("Not Allowed")) {
                                // A dialog can't be shown on a window that is finishing, so each
                                // branch is skipped when the activity is already closing.
                                if (!isFinishing()){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Portofolio3EditActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Clears the stored session values by writing null
                                                    // for each key, and apply() saves them in the
                                                    // background before the login screen is opened.
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    // This screen is finished before the login screen
                                                    // starts, so back from login does not return to this
                                                    // editor.
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder.show();
                                }
                            } else if(responseCode.equals("not membership/membership is expired")){
                                if (!isFinishing()){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Portofolio3EditActivity.this);
                                    builder.setMessage(responseCode);
                                    builder.setPositiveButton("OK",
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
                                    builder.show();
                                }
                            }else if(responseCode.equals("crypto/rsa: verification error")){
                                if (!isFinishing()){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Portofolio3EditActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK",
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
                                    builder.show();
                                }
                            } else{
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Portofolio3EditActivity.this);
                                    builder.setMessage(responseCode);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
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
            public void onFailure(Call<SahamLastPriceResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }
}
