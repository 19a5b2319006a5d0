/*
 * Confirms and submits a stock question from a user who says they already hold the stock, using
 * the stock code, lot count, buy price and total fund received as intent extras. Pressing confirm
 * opens the upgrade screen when the stored membership status reads "false". Otherwise it calls
 * checkQnaAutoAnswer, which sends at once when the server reports an answer is available, or shows
 * a confirm overlay whose OK button calls sendMessageData. A successful send goes straight to
 * QnaDetailActivity when the returned status is "Closed", and otherwise shows a thank-you panel
 * that leads there later using the saved qa_id and qa_title. Network failures show an offline
 * panel whose retry button reruns the step recorded in retryPosition, and three server error
 * messages clear the stored session and return to LoginActivity.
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

import androidx.cardview.widget.CardView;

import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.interfaces.QuestionAutoAnswerInterface;
import id.zalvobex.app.rest.interfaces.QuestionCheckAutoAnswerInterface;
import id.zalvobex.app.rest.responses.QuestionAutoAnswerResponse;
import id.zalvobex.app.rest.responses.QuestionCheckAutoAnswerResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The intent extras and the server result are kept as fields because the click listeners and
 * Retrofit callbacks registered in onCreate read them after onCreate has returned.
 */
public class QuestionSudahPunyaSaham2Activity extends BaseActivity {
    private static final String TAG = "QuestionSudahPunya";

    private ProgressBar progressBar;
    private LinearLayout layoutBackArrow;
    private TextView toolbarTitle;
    private ImageView toolbarSearch, toolbarBackArrow;

    private CardView btnConfirm;
    private LinearLayout layoutOffline, btnRetry;
    private Integer retryCount = 0;
    /**
     * Empty until checkQnaAutoAnswer first runs, and never cleared afterwards. The retry button
     * therefore calls sendMessageData only while no check has been made, and once a check has
     * started every retry goes back through the check.
     */
    private String retryPosition = "";
    private LinearLayout layoutConfirm, btnOk, btnBack, btnClose;
    private TextView txtNotes, txtCode;

    private LinearLayout layoutThankYou, btnCloseThankYou;
    private TextView txtNotesThankYou;

    /**
     * Filled only when a send returns 200 and read by the thank-you close button; until then they
     * keep these defaults.
     */
    private Integer qa_id = 0;
    private String qa_title = "";

    private String code = "", name = "", question = "", content = "";
    /**
     * Boxed longs taken from the intent and put into the request body unchanged; nothing here
     * checks that total_fund agrees with lot and buy_price.
     */
    private Long lot, buy_price, total_fund;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_sudah_punya_saham_2);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        //Toolbar
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarSearch = (ImageView) findViewById(R.id.toolbar_search);
        toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);
        // The back-arrow container and the arrow image each close the screen, so a tap on either
        // area works.
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The confirm, offline and thank-you panels all live in this one layout and are shown or
        // hidden by changing their visibility rather than by opening other screens.
        btnConfirm = (CardView) findViewById(R.id.btn_confirm);
        layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);
        layoutConfirm = (LinearLayout) findViewById(R.id.layout_confirm);
        btnOk = (LinearLayout) findViewById(R.id.btn_ok);
        btnBack = (LinearLayout) findViewById(R.id.btn_back);
        btnClose = (LinearLayout) findViewById(R.id.btn_close);
        txtNotes = (TextView) findViewById(R.id.txt_notes);
        txtCode = (TextView) findViewById(R.id.txt_code);

        layoutThankYou = (LinearLayout) findViewById(R.id.layout_thank_you);
        btnCloseThankYou = (LinearLayout) findViewById(R.id.btn_close_thank_you);
        txtNotesThankYou = (TextView) findViewById(R.id.txt_notes_thank_you);

        toolbarTitle.setText("Tanya Saham");

        // Missing string extras become empty, so these three fields never hold null when they are
        // shown or sent; content is taken as the extra gives it.
        code = getIntent().getStringExtra("code");
        if (code == null){
            code = "";
        }
        name = getIntent().getStringExtra("name");
        if (name == null){
            name = "";
        }
        question = getIntent().getStringExtra("question");
        if (question == null){
            question = "";
        }
        content = getIntent().getStringExtra("content");

        // getLongExtra returns the given default 0 when an extra is missing, so these boxed fields
        // are never null.
        lot = getIntent().getLongExtra("lot", 0);
        buy_price = getIntent().getLongExtra("buy_price", 0);
        total_fund = getIntent().getLongExtra("total_fund", 0);

        txtCode.setText(code);
        // The user's full name is looked up once, when the screen is created, and embedded in both
        // texts; the thank-you text is prepared now even though its panel appears only after a
        // successful send.
        txtNotes.setText(getUserFullName(getApplicationContext()) + " baru bisa mengirimkan pertanyaan lagi jika pertanyaan ini sudah dijawab. Apakah " + getUserFullName(getApplicationContext()) + " sudah yakin mengirim pertanyaan ini, atau mau edit dulu?");
        txtNotesThankYou.setText("Terima kasih sudah\nmengirimkan pertanyaan.\n\nSabar ya,\npertanyaan " + getUserFullName(getApplicationContext()) + " akan dijawab\npaling lama 30 menit\njika dikirim pada jam kerja\nSenin - Jumat  08.00-16.30\nSabtu dan Minggu  08.00-12.00");

        // Back and close both dismiss the confirm overlay and re-enable the confirm button that
        // checkQnaAutoAnswer disabled when it showed the overlay, so the user can confirm again.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutConfirm.setVisibility(View.GONE);
                btnConfirm.setEnabled(true);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutConfirm.setVisibility(View.GONE);
                btnConfirm.setEnabled(true);
            }
        });
        // Opens the entry using the qa_id and qa_title stored by sendMessageData plus the code
        // extra, then finishes so that going back from the detail screen does not return to this
        // form.
        btnCloseThankYou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), QnaDetailActivity.class);
                intent.putExtra("qa_id", qa_id);
                intent.putExtra("qa_title", qa_title);
                intent.putExtra("code", code);
                startActivity(intent);
                finish();
            }
        });

        // Hides the offline panel before retrying; the request it reruns shows the panel again if
        // it also fails.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryCount = retryCount + 1;
                layoutOffline.setVisibility(View.GONE);
                if (retryPosition.equals("CheckQnaAutoAnswer")){
                    checkQnaAutoAnswer();
                } else {
                    sendMessageData();
                }
            }
        });


        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The membership value is compared with the text "false", so any other value lets
                // the check proceed; the upgrade screen opens without finishing this one.
                if (getStatusMembership(getApplicationContext()).equals("false")) {
                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                    startActivity(intent);
                } else {
                    checkQnaAutoAnswer();
                }
            }
        });

        // Sends without checking again. sendMessageData disables this button until its request
        // fails, which stops a double tap from posting the question twice.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessageData();
            }
        });
    }

    /**
     * Asks the server whether an answer is already available for the current stock code, and uses
     * the result to choose between sending immediately and asking the user to confirm.
     */
    private void checkQnaAutoAnswer() {
        progressBar.setVisibility(View.VISIBLE);
        // Recorded before the request so that if this call fails, the retry button repeats the
        // check.
        retryPosition = "CheckQnaAutoAnswer";
        QuestionCheckAutoAnswerInterface apiInterface = BaseApi.getClient(getApplicationContext()).create(QuestionCheckAutoAnswerInterface.class);
        Call<QuestionCheckAutoAnswerResponse> call = apiInterface.getQuestionCheckAutoAnswerData(code, getAccessToken(getBaseContext()), "application/json", "application/json");
        call.enqueue(new Callback<QuestionCheckAutoAnswerResponse>() {
            @Override
            public void onResponse(Call<QuestionCheckAutoAnswerResponse> call, Response<QuestionCheckAutoAnswerResponse> response) {
                // Only status 200 counts as success; any other status is treated as a server error
                // whose body carries a JSON message.
                if (response.code() == 200) {
                    progressBar.setVisibility(View.GONE);
                    // When an answer is available, the question is posted straight away and no
                    // confirm overlay is shown. Otherwise the overlay appears and the confirm
                    // button is disabled, so a second check cannot start while the overlay is up.
                    if (response.body().getData().getAnswerIsAvailable()) {
                        sendMessageData();
                    } else {
                        layoutConfirm.setVisibility(View.VISIBLE);
                        btnConfirm.setEnabled(false);
                    }
                } else {
                    // The progress bar is hidden first in both branches, so it does not stay
                    // visible after any response.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The error body is read as a string and parsed as JSON. A body that
                        // cannot be read, or that has no "message" field, drops to the catch
                        // blocks below, which only print the stack trace and show the user
                        // nothing.
                        final JSONObject objError = new JSONObject(response.errorBody().string());
                        String messageError = objError.getString("message");

                        // Matched by prefix, so any message beginning with "Not Allowed" ends the
                        // session; the two cases that follow need an exact match.
                        if (messageError.startsWith("Not Allowed")) {
                            // isFinishing stops a dialog from being shown for a screen that is
                            // already closing, since the response can arrive after the user has
                            // left.
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QuestionSudahPunyaSaham2Activity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Putting null for a key removes that key from
                                        // SharedPreferences, so these five entries, including the
                                        // access token, are cleared; apply writes the change in
                                        // the background.
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // finish only schedules the activity to close, so
                                        // unsubscribeAll and the login launch below still run in
                                        // this handler.
                                        finish();
                                        unsubscribeAll();

                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                alert.show();
                            }
                        } else if (messageError.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QuestionSudahPunyaSaham2Activity.this);
                                alert.setMessage(messageError);
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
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
                                alert.show();
                            }
                        } else if (messageError.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QuestionSudahPunyaSaham2Activity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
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
                                alert.show();
                            }
                        } else {
                            // Any other message is only displayed; the dialog closes on OK and the
                            // user stays on this screen.
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QuestionSudahPunyaSaham2Activity.this);
                                alert.setMessage(messageError);
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                alert.show();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A transport failure, such as no connection, shows the offline panel; retryPosition
            // still names the check, so retry repeats it.
            @Override
            public void onFailure(Call<QuestionCheckAutoAnswerResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * Posts the question together with the holding figures. On success it stores the parent id and
     * title of the created entry, which the thank-you close button uses later.
     */
    private void sendMessageData() {
        progressBar.setVisibility(View.VISIBLE);
        // Disabled before the request so OK cannot post again while this call is pending; every
        // error path turns it back on.
        btnOk.setEnabled(false);

        // Built locally so a retry does not append the prompt a second time
        String questionText = content + "\n\nTanya :\nHold / sell?\nKenapa?\nBoleh nambah ga?\nProspeknya gimana?";

        // The map is passed to the post call as the request body. For code "ABCD" with lot 10,
        // buy_price 1500 and total_fund 1500000, it holds exactly those numbers, the built
        // question text and user_has_stock set to true.
        Map<String, Object> requestBody = new HashMap<String, Object>();
        requestBody.put("code", code);
        requestBody.put("question", questionText);
        // Always sent as true here, next to the three holding figures below.
        requestBody.put("user_has_stock", true);
        requestBody.put("lot", lot);
        requestBody.put("buy_price", buy_price);
        requestBody.put("total_fund", total_fund);
        Log.i(TAG, "requestBody: " + requestBody);

        QuestionAutoAnswerInterface apiInterface = BaseApi.getClient(getApplicationContext()).create(QuestionAutoAnswerInterface.class);
        Call<QuestionAutoAnswerResponse> call = apiInterface.postQuestionAutoAnswerData(requestBody, getAccessToken(getBaseContext()), "application/json", "application/json");
        call.enqueue(new Callback<QuestionAutoAnswerResponse>() {
            @Override
            public void onResponse(Call<QuestionAutoAnswerResponse> call, Response<QuestionAutoAnswerResponse> response) {
                if (response.code() == 200) {
                    progressBar.setVisibility(View.GONE);
                    // Stored before branching so the thank-you close button can open the same
                    // entry later; the "Closed" branch reads the same values from the response
                    // again.
                    qa_id = response.body().getData().getIdParent();
                    qa_title = response.body().getData().getTitle();

                    // A "Closed" status goes straight to the detail screen and finishes this one;
                    // any other status shows the thank-you panel and waits for the user to close
                    // it.
                    if (response.body().getData().getStatus().equals("Closed")) {
                        Intent intent = new Intent(getApplicationContext(), QnaDetailActivity.class);
                        intent.putExtra("qa_id", response.body().getData().getIdParent());
                        intent.putExtra("qa_title", response.body().getData().getTitle());
                        intent.putExtra("code", code);
                        startActivity(intent);
                        finish();
                    } else {
                        // The confirm overlay is hidden too, because it is still visible when the
                        // send came from its OK button.
                        layoutConfirm.setVisibility(View.GONE);
                        layoutThankYou.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    // Re-enabled before the error body is parsed, so the user can tap OK again
                    // even when parsing fails.
                    btnOk.setEnabled(true);
                    try {
                        final JSONObject objError = new JSONObject(response.errorBody().string());
                        String messageError = objError.getString("message");

                        // Same error handling as in checkQnaAutoAnswer: three messages clear the
                        // stored session and go to login, and any other message is just shown.
                        if (messageError.startsWith("Not Allowed")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QuestionSudahPunyaSaham2Activity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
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
                                alert.show();
                            }
                        } else if (messageError.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QuestionSudahPunyaSaham2Activity.this);
                                alert.setMessage(messageError);
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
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
                                alert.show();
                            }
                        } else if (messageError.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QuestionSudahPunyaSaham2Activity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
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
                                alert.show();
                            }
                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(QuestionSudahPunyaSaham2Activity.this);
                                alert.setMessage(messageError);
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                alert.show();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Unlike the check's failure handler, this one also re-enables OK, because
            // sendMessageData disabled it; what retry then runs depends on retryPosition, which
            // names the check once one has run.
            @Override
            public void onFailure(Call<QuestionAutoAnswerResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                btnOk.setEnabled(true);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }
}
