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

public class QuestionBelumPunyaSahamActivity extends BaseActivity {

    /**
     * Log tag shared by both network callbacks for the "Failed" and request-body entries.
     */
    private static final String TAG = "QuestionBelumPunya";

    private ProgressBar progressBar;
    private TextView toolbarTitle;
    private ImageView toolbarSearch;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private CardView btnConfirm;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;
    private LinearLayout layoutConfirm;
    private LinearLayout btnOk;
    private LinearLayout btnBack;
    private LinearLayout btnClose;
    private TextView txtNotes;
    private TextView txtCode;
    private LinearLayout layoutThankYou;
    private LinearLayout btnCloseThankYou;
    private TextView txtNotesThankYou;

    /**
     * Stock code from the intent, never null after onCreate; it is shown in txtCode, sent in both
     * requests and passed on to the detail screen.
     */
    private String code = "";
    private String name = "";
    private String question = "";
    /**
     * Only incremented, by the retry button; nothing in this class reads it.
     */
    private Integer retryCount = 0;
    /**
     * Empty until checkQnaAutoAnswer first runs; the retry button calls checkQnaAutoAnswer when
     * this equals "CheckQnaAutoAnswer" and sendMessageData otherwise.
     */
    private String retryPosition = "";
    /**
     * Filled only by a 200 reply from sendMessageData, before the thank-you panel is shown, so the
     * thank-you close button hands the detail screen the question just created rather than these
     * defaults.
     */
    private Integer qa_id = 0;
    private String qa_title = "";

    /**
     * Binds the views, reads the code, name and question extras, fills the fixed texts and wires
     * every button; no request is made until the user taps confirm.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_belum_punya_saham);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarSearch = (ImageView) findViewById(R.id.toolbar_search);
        toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);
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

        // A missing extra becomes "" so setText and the request body never receive null; with an
        // empty code the sent question would begin with a space.
        code = getIntent().getStringExtra("code");
        if (code == null) code = "";

        name = getIntent().getStringExtra("name");
        if (name == null) name = "";

        question = getIntent().getStringExtra("question");
        if (question == null) question = "";

        // The toolbar title is fixed here and does not depend on the intent.
        toolbarTitle.setText("Tanya Saham");
        txtCode.setText(code);

        // back arrow
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both back controls simply close this screen without passing any result back.
                finish();
            }
        });

        // back arrow
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // menampilkan notes
        txtNotes.setText(getUserFullName(getApplicationContext())+" baru bisa mengirimkan pertanyaan lagi jika pertanyaan ini sudah dijawab. Apakah "+getUserFullName(getApplicationContext())+" sudah yakin mengirim pertanyaan ini, atau mau edit dulu?");

        // menampilkan notes thank you
        txtNotesThankYou.setText("Terima kasih sudah\nmengirimkan pertanyaan.\n\nSabar ya,\npertanyaan " +getUserFullName(getApplicationContext())+ " akan dijawab\npaling lama 30 menit\njika dikirim pada jam kerja\nSenin - Jumat  08.00-16.30\nSabtu dan Minggu  08.00-12.00");

        // btn back
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the confirmation panel and re-enables btnConfirm, undoing the disable done
                // when the panel was opened, so the user can start the check again.
                layoutConfirm.setVisibility(View.GONE);
                btnConfirm.setEnabled(true);
            }
        });

        // btn close
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same undo as the back button; both leave the screen ready for a new confirm tap.
                layoutConfirm.setVisibility(View.GONE);
                btnConfirm.setEnabled(true);
            }
        });

        // btn close thank you
        btnCloseThankYou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the qa_id and qa_title stored by the last successful send; finish()
                // afterwards keeps this screen out of the back stack behind the detail screen.
                Intent intent = new Intent(getApplicationContext(), QnaDetailActivity.class);
                intent.putExtra("qa_id", qa_id);
                intent.putExtra("qa_title", qa_title);
                intent.putExtra("code", code);
                startActivity(intent);
                finish();
            }
        });

        // btn retry at layout offline
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the offline layout first so the new request's progress bar and result are
                // visible.
                retryCount++;
                layoutOffline.setVisibility(View.GONE);

                // Because retryPosition is set by checkQnaAutoAnswer and never cleared, any retry
                // after a check has run restarts from the check, which in turn may call
                // sendMessageData or reopen the confirmation panel.
                if (retryPosition.equals("CheckQnaAutoAnswer")) {
                    checkQnaAutoAnswer();
                } else {
                    // kirim data
                    sendMessageData();
                }
            }
        });

        // button confirm
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Membership status is compared as the text "false"; any other value, including
                // "true", lets the check proceed, while "false" sends the user to the upgrade
                // screen and stays here.
                if (getStatusMembership(getApplicationContext()).equals("false")) {
                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                    startActivity(intent);
                } else {
                    checkQnaAutoAnswer();
                }
            }
        });

        // button ok
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // kirim question ke server
                sendMessageData();
            }
        });
    }

    /**
     * Asks the server whether an answer already exists for this code, showing the spinner while it
     * waits; the reply decides between sending at once and showing the confirmation panel.
     */
    private void checkQnaAutoAnswer() {
        // progress bar
        progressBar.setVisibility(View.VISIBLE);

        // Set before the call so that a network failure on this request makes the retry button
        // re-run the check.
        retryPosition = "CheckQnaAutoAnswer";
        QuestionCheckAutoAnswerInterface service = BaseApi.getClient(getApplicationContext()).create(QuestionCheckAutoAnswerInterface.class);
        // The request takes the stock code, the stored access token and two "application/json"
        // header values; it is queued asynchronously and its callbacks run back on the main
        // thread, where they touch the views.
        Call<QuestionCheckAutoAnswerResponse> call = service.getQuestionCheckAutoAnswerData(
                code,
                getAccessToken(getBaseContext()),
                "application/json", "application/json");

        call.enqueue(new Callback<QuestionCheckAutoAnswerResponse>() {
            @Override
            public void onResponse(Call<QuestionCheckAutoAnswerResponse> call, Response<QuestionCheckAutoAnswerResponse> response) {
                // Only status 200 counts as success; every other status, including other 2xx
                // codes, goes to the error branch that reads errorBody.
                if (response.code() == 200) {
                    // progress bar
                    progressBar.setVisibility(View.GONE);

                    // When an answer is available the confirmation step is skipped and the
                    // question is sent directly.
                    if (response.body().getData().getAnswerIsAvailable()) {
                        // kirim question ke server
                        sendMessageData();
                    } else {
                        // menampilkan confirmation panel
                        layoutConfirm.setVisibility(View.VISIBLE);
                        // Disabling confirm while the panel is open stops a second check being
                        // started; btnBack and btnClose re-enable it.
                        btnConfirm.setEnabled(false);
                    }
                } else {
                    // progress bar
                    progressBar.setVisibility(View.GONE);

                    try {
                        // The error body is expected to be a JSON object with a "message" field;
                        // if it is not, the JSONException or IOException is only printed, so the
                        // user sees the spinner vanish with no dialog.
                        String errorBodyJson = response.errorBody().string();
                        JSONObject errorBodyObject = new JSONObject(errorBodyJson);
                        String message = errorBodyObject.getString("message");

                        // Four outcomes: a message starting with "Not Allowed", or exactly the RSA
                        // verification error, shows a fixed re-login text; the exact
                        // membership-expired message is shown as sent; these three all log the
                        // user out on OK, and any other message gets a dialog that only closes.
                        if (message.startsWith("Not Allowed")) {
                            // Skipping the dialog when the activity is already finishing avoids
                            // showing a window for a screen that is going away.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionBelumPunyaSahamActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // remove session data
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // back intent
                                        finish();

                                        // unsubscribeAll
                                        unsubscribeAll();

                                        // intent
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }else if(message.equals("not membership/membership is expired")){
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionBelumPunyaSahamActivity.this);
                                // Unlike the other two logout cases, the server's own membership
                                // text is shown to the user here.
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // remove session data
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // back intent
                                        finish();

                                        // unsubscribeAll
                                        unsubscribeAll();

                                        // intent
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }

                        }else if(message.equals("crypto/rsa: verification error")){
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionBelumPunyaSahamActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // remove session data
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // back intent
                                        finish();

                                        // unsubscribeAll
                                        unsubscribeAll();

                                        // intent
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }

                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionBelumPunyaSahamActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Only dismisses the dialog; the screen stays as it was,
                                        // with the spinner already hidden and the confirmation
                                        // panel unchanged.
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Called for transport failures such as no connection or a timeout, not for HTTP error
            // statuses, which arrive in onResponse.
            @Override
            public void onFailure(Call<QuestionCheckAutoAnswerResponse> call, Throwable t) {
                // progress bar
                progressBar.setVisibility(View.GONE);

                // tampilkan layout offline
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    // kirim question ke server
    private void sendMessageData() {

        // progress bar
        progressBar.setVisibility(View.VISIBLE);
        // Posts the question and disables btnOk for the duration so repeated taps cannot submit it
        // twice; it is re-enabled on error or failure but not after a 200 reply, since the screen
        // then finishes or switches to the thank-you panel.
        btnOk.setEnabled(false);

        // The body holds the code, a question built from the code alone (for code "ABCD" it begins
        // "ABCD mau beli boleh?" followed by three more fixed lines) and user_has_stock set to
        // false.
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("code", code);
        jsonParams.put("question", code+" mau beli boleh?\nDi harga berapa?\nBerapa banyak?\nStrategi & prospeknya bagaimana?");
        jsonParams.put("user_has_stock", false);

        // Logs the whole request body, including the generated question text.
        Log.i(TAG, "requestBody: " + jsonParams);

        // Same client, token and header pattern as the check, but the map is sent as the request
        // payload.
        QuestionAutoAnswerInterface service = BaseApi.getClient(getApplicationContext()).create(QuestionAutoAnswerInterface.class);
        Call<QuestionAutoAnswerResponse> call = service.postQuestionAutoAnswerData(
                jsonParams,
                getAccessToken(getBaseContext()),
                "application/json", "application/json");
        call.enqueue(new Callback<QuestionAutoAnswerResponse>() {
            @Override
            public void onResponse(Call<QuestionAutoAnswerResponse> call, Response<QuestionAutoAnswerResponse> response) {
                // Any status other than 200 falls to the error branch below, which re-enables
                // btnOk.
                if (response.code() == 200) {

                    // progress bar
                    progressBar.setVisibility(View.GONE);

                    // menyimpan qa_id & qa_title
                    qa_id = response.body().getData().getIdParent();
                    qa_title = response.body().getData().getTitle();

                    // The status comparison is exact and case-sensitive; only "Closed" goes
                    // straight to the detail screen with the returned id and title, and any other
                    // status shows the thank-you panel.
                    if (response.body().getData().getStatus().equals("Closed")) {
                        Intent intent = new Intent(getApplicationContext(), QnaDetailActivity.class);
                        intent.putExtra("qa_id", response.body().getData().getIdParent());
                        intent.putExtra("qa_title", response.body().getData().getTitle());
                        intent.putExtra("code", code);
                        startActivity(intent);
                        finish();
                    } else {
                        // menampilkan thankyou panel
                        layoutConfirm.setVisibility(View.GONE);
                        layoutThankYou.setVisibility(View.VISIBLE);
                    }
                } else {
                    // progress bar
                    progressBar.setVisibility(View.GONE);
                    // Re-enabling OK lets the user resend after reading the error dialog, since
                    // the confirmation panel stays open.
                    btnOk.setEnabled(true);

                    try {
                        // Parses the error message the same way as the check callback, with the
                        // same four outcomes and the same silent handling of unreadable bodies.
                        String errorBodyJson = response.errorBody().string();
                        JSONObject errorBodyObject = new JSONObject(errorBodyJson);
                        String message = errorBodyObject.getString("message");

                        // Uses the same fixed re-login text and logout sequence as the matching
                        // case in checkQnaAutoAnswer.
                        if (message.startsWith("Not Allowed")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionBelumPunyaSahamActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // remove session data
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // back intent
                                        finish();

                                        // unsubscribeAll
                                        unsubscribeAll();

                                        // intent
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }else if(message.equals("not membership/membership is expired")){
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionBelumPunyaSahamActivity.this);
                                // Shows the server's membership text unchanged, then logs out on
                                // OK like the other session cases.
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // remove session data
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // back intent
                                        finish();

                                        // unsubscribeAll
                                        unsubscribeAll();

                                        // intent
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }

                        }else if(message.equals("crypto/rsa: verification error")){
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionBelumPunyaSahamActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // remove session data
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // back intent
                                        finish();

                                        // unsubscribeAll
                                        unsubscribeAll();

                                        // intent
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }

                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionBelumPunyaSahamActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Only closes the dialog; the user stays on the
                                        // confirmation panel with OK enabled again.
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<QuestionAutoAnswerResponse> call, Throwable t) {
                // progress bar
                progressBar.setVisibility(View.GONE);
                // Re-enables OK and shows the offline layout; because retryPosition is set by the
                // earlier check, its retry button restarts from the check rather than re-posting
                // directly.
                btnOk.setEnabled(true);

                // tampilkan layout offline
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen at once, even while the confirmation or thank-you panel is
        // showing, so leaving from the thank-you panel does not open the detail screen.
        finish();
    }
}
