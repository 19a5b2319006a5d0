/*
 * Runs a question form that pre-fills a title and message from optional intent extras, checks
 * them, and posts them to a server through a Retrofit call. A send tap validates that both fields
 * are non-empty and at least two trimmed characters long. It then either opens
 * ContentUpgradeActivity when the stored membership status is the string "false", or shows a
 * confirmation layer that locks the inputs. That layer's OK button and the offline retry button
 * repeat the checks and call sendMessage. A 200 reply stores qa_id and qa_title and shows a
 * thank-you layer that forwards them to QnaDetailActivity; other replies pick an alert from the
 * server's message, some of which clear the stored session and open LoginActivity.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.interfaces.QnaSendMessageInterface;
import id.zalvobex.app.rest.responses.QnaSendMessageResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses the inherited helpers getUserFullName, getStatusMembership, getAccessToken,
 * getSharedPreferences and unsubscribeAll for the user's name, membership flag, request token,
 * preferences file and sign-out cleanup.
 */
public class QnaFormActivity extends BaseActivity {

    /**
     * Tag for the Log.i calls in sendMessage.
     */
    private static final String TAG = "QnaFormActivity";

    /**
     * Confirmation overlay: shown by the send button, hidden by btnBack, btnClose or a 200 reply.
     */
    private LinearLayout layoutConfirm;
    /**
     * Shown by onFailure and hidden again as soon as btnRetry is tapped.
     */
    private LinearLayout layoutOffline;
    private TextView txtNotes;
    private TextView txtTitleForm;
    private LinearLayout btnBack;
    private LinearLayout btnClose;
    private LinearLayout btnRetry;
    /**
     * Disabled while a request is in flight and re-enabled on a non-200 reply or a failure; after
     * a 200 it stays disabled because the thank-you layer takes over.
     */
    private LinearLayout btnOk;

    private ProgressBar progressBar;
    private EditText txtJudul;
    private EditText txtPertanyaan;
    /**
     * Hold the intent extras only for pre-filling; sendMessage reads the EditTexts, so any edits
     * the user makes are what gets posted.
     */
    private String content = "";
    private String title = "";
    private CardView btnSend;

    private TextView toolbarTitle;
    private ImageView toolbarSearch;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;

    private LinearLayout layoutThankYou;
    private LinearLayout btnCloseThankYou;
    private TextView txtNotesThankYou;
    private Integer retryCount = 0;

    /**
     * Filled from a 200 reply and forwarded as extras when the thank-you layer is closed.
     */
    private Integer qa_id = 0;
    private String qa_title = "";

    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qna_form);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarSearch = (ImageView) findViewById(R.id.toolbar_search);
        toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);
        toolbarTitle.setText(getResources().getString(R.string.navigation_qna));
        txtJudul = (EditText) findViewById(R.id.txt_judul);
        txtPertanyaan = (EditText) findViewById(R.id.txt_pertanyaan);
        txtTitleForm = (TextView) findViewById(R.id.txt_title_form);
        btnSend = (CardView) findViewById(R.id.btn_send);
        layoutConfirm = (LinearLayout) findViewById(R.id.layout_confirm);
        btnOk = (LinearLayout) findViewById(R.id.btn_ok);
        btnBack = (LinearLayout) findViewById(R.id.btn_back);
        btnClose = (LinearLayout) findViewById(R.id.btn_close);
        txtNotes = (TextView) findViewById(R.id.txt_notes);
        txtTitleForm = (TextView) findViewById(R.id.txt_title_form);
        layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);
        layoutThankYou = (LinearLayout) findViewById(R.id.layout_thank_you);
        btnCloseThankYou = (LinearLayout) findViewById(R.id.btn_close_thank_you);
        txtNotesThankYou = (TextView) findViewById(R.id.txt_notes_thank_you);
        // getStringExtra returns null when an extra is absent, which is why each value is checked
        // before use.
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        code = getIntent().getStringExtra("code");

        if(code == null) {
            code = "";
        }

        // Only a non-empty extra pre-fills, so an empty or missing one leaves the field as
        // inflated.
        if (title != null && !title.equals("")) {
            txtJudul.setText(title);
        }

        if (content != null && !content.equals("")) {
            txtPertanyaan.setText(content);
        }

        txtTitleForm.setText("Hi " + getUserFullName(getApplicationContext()) + " apa yang bisa kami bantu?");

        // Both the arrow icon and its surrounding layout close the screen, so a tap on either area
        // works.
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        // Pull-to-refresh clears the form instead of reloading anything; since no async work runs,
        // the spinner is stopped at once.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                txtJudul.setText("");
                txtPertanyaan.setText("");
                pullToRefresh.setRefreshing(false);
            }
        });

        // Confirmation text shown inside layoutConfirm; it is built once here, with the user's
        // name inserted twice.
        txtNotes.setText(getUserFullName(getApplicationContext()) + " baru bisa mengirimkan pertanyaan lagi jika pertanyaan ini sudah dijawab. Apakah " + getUserFullName(getApplicationContext()) + " sudah yakin mengirim pertanyaan ini, atau mau edit dulu?");
        txtNotesThankYou.setText("Terima kasih sudah\nmengirimkan pertanyaan.\n\nSabar ya,\npertanyaan " + getUserFullName(getApplicationContext()) + " akan dijawab\npaling lama 30 menit\njika dikirim pada jam kerja\nSenin - Jumat  08.00-16.30\nSabtu dan Minggu  08.00-12.00");

        // Send runs three gates in order: non-empty validation, the two-character minimum, then
        // the membership check.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validateForm flags empty fields and stops here, so an all-space title such as "
                // " (trimmed to "") never reaches the length checks.
                if(!validateForm()) {
                    return;
                }

                // validation has already guaranteed at least one trimmed character in each field,
                // so the short branches below only catch exactly one character. Example: title "A"
                // with message "Hello" fails this test and lands in the title-only branch.
                if(txtJudul.getText().toString().trim().length() >= 2 && txtPertanyaan.getText().toString().trim().length() >= 2) {
                    // Only the exact string "false" sends the user to ContentUpgradeActivity; any
                    // other value opens the confirmation layer.
                    if(getStatusMembership(getApplicationContext()).equals("false")) {
                        Intent goToContentUpgrade = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                        startActivity(goToContentUpgrade);
                    } else {
                        layoutConfirm.setVisibility(View.VISIBLE);
                        // Freezes the send button and both inputs while confirmation is open;
                        // btnBack and btnClose undo exactly these four changes.
                        btnSend.setEnabled(false);
                        txtJudul.setEnabled(false);
                        txtPertanyaan.setEnabled(false);
                    }
                } else if(txtJudul.getText().toString().trim().length() < 2 && txtPertanyaan.getText().toString().trim().length() < 2) {
                    // Skips the dialog when the activity is finishing, so no dialog is attached to
                    // a window that is being torn down.
                    if(!isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaFormActivity.this);
                        builder.setMessage("Judul & Pesan yang Anda masukkan hanya 1 karakter");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    }
                } else if(txtJudul.getText().toString().trim().length() < 2) {
                    if(!isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaFormActivity.this);
                        builder.setMessage("Judul yang Anda masukkan hanya 1 karakter");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    }
                } else if(txtPertanyaan.getText().toString().trim().length() < 2) {
                    if(!isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaFormActivity.this);
                        builder.setMessage("Pesan yang Anda masukkan hanya 1 karakter");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    }
                }

            }
        });

        // Leaves confirmation without sending and restores editing; btnClose below does the same.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutConfirm.setVisibility(View.GONE);
                btnSend.setEnabled(true);
                txtJudul.setEnabled(true);
                txtPertanyaan.setEnabled(true);
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutConfirm.setVisibility(View.GONE);
                btnSend.setEnabled(true);
                txtJudul.setEnabled(true);
                txtPertanyaan.setEnabled(true);
            }
        });

        // Opens the detail screen for the question that was just posted, then finishes so Back
        // does not return to the emptied form.
        btnCloseThankYou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), QnaDetailActivity.class);
                intent.putExtra("qa_id", qa_id);
                intent.putExtra("qa_title", qa_title);

                startActivity(intent);
                finish();
            }
        });

        // Retry skips the membership check and the confirmation layer and posts directly once the
        // checks pass.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryCount = retryCount+1;
                // The offline layer is hidden before sending; if the request fails again,
                // onFailure shows it again.
                layoutOffline.setVisibility(View.GONE);
                if(!validateForm()) {
                    return;
                }

                if(txtJudul.getText().toString().trim().length() >= 2 && txtPertanyaan.getText().toString().trim().length() >= 2) {
                    sendMessage();
                } else if(txtJudul.getText().toString().trim().length() < 2 && txtPertanyaan.getText().toString().trim().length() < 2) {
                    if(!isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaFormActivity.this);
                        builder.setMessage("Judul & Pesan yang Anda masukkan hanya 1 karakter");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    }
                } else if(txtJudul.getText().toString().trim().length() < 2) {
                    if(!isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaFormActivity.this);
                        builder.setMessage("Judul yang Anda masukkan hanya 1 karakter");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    }
                } else if(txtPertanyaan.getText().toString().trim().length() < 2) {
                    if(!isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaFormActivity.this);
                        builder.setMessage("Pesan yang Anda masukkan hanya 1 karakter");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    }
                }

            }
        });

        // The checks are repeated here because pull-to-refresh can still clear the disabled fields
        // while confirmation is open; validateForm then blocks the post.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!validateForm()) {
                    return;
                }

                if(txtJudul.getText().toString().trim().length() >= 2 && txtPertanyaan.getText().toString().trim().length() >= 2) {
                    sendMessage();
                } else if(txtJudul.getText().toString().trim().length() < 2 && txtPertanyaan.getText().toString().trim().length() < 2) {
                    if(!isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaFormActivity.this);
                        builder.setMessage("Judul & Pesan yang Anda masukkan hanya 1 karakter");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    }
                } else if(txtJudul.getText().toString().trim().length() < 2) {
                    if(!isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaFormActivity.this);
                        builder.setMessage("Judul yang Anda masukkan hanya 1 karakter");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    }
                } else if(txtPertanyaan.getText().toString().trim().length() < 2) {
                    if(!isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaFormActivity.this);
                        builder.setMessage("Pesan yang Anda masukkan hanya 1 karakter");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    }
                }
            }
        });
    }

    /**
     * Both fields are checked, rather than returning at the first empty one, so both errors show
     * at once; setError(null) clears an error left by an earlier attempt.
     */
    private boolean validateForm() {
        boolean valid = true;

        String judul = txtJudul.getText().toString().trim();
        String pertanyaan = txtPertanyaan.getText().toString().trim();

        if (TextUtils.isEmpty(judul)) {
            txtJudul.setError("Required");
            valid = false;
        } else {
            txtJudul.setError(null);
        }

        if (TextUtils.isEmpty(pertanyaan)) {
            txtPertanyaan.setError("Required");
            valid = false;
        } else {
            txtPertanyaan.setError(null);
        }

        return valid;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Posts the current trimmed title and message; the reply arrives asynchronously through the
     * callback, which Retrofit delivers on the Android main thread, so views can be touched there.
     */
    public void sendMessage() {
        Map<String, String> body = new HashMap<>();
        body.put("title", txtJudul.getText().toString().trim());
        body.put("content", txtPertanyaan.getText().toString().trim());

        // Logs the full request body, including the user's text, at info level.
        Log.i(TAG, "requestBody: " + body);

        // Disabling OK stops repeated taps from queuing a second post until a callback re-enables
        // it.
        progressBar.setVisibility(View.VISIBLE);
        btnOk.setEnabled(false);
        // Builds a client from BaseApi, creates the interface proxy and passes the body, the
        // access token and two "application/json" strings, in that order.
        Call<QnaSendMessageResponse> call = BaseApi.getClient(getApplicationContext()).create(QnaSendMessageInterface.class).postQnaSendMessageData(body, getAccessToken(getBaseContext()), "application/json", "application/json");
        call.enqueue(new Callback<QnaSendMessageResponse>() {
            @Override
            public void onResponse(Call<QnaSendMessageResponse> call, Response<QnaSendMessageResponse> response) {

                // Only status 200 counts as success; any other code, including other 2xx codes,
                // goes to the error branch.
                if(response.code() == 200) {
                    // The parent id from the reply, not a separate question id, becomes qa_id for
                    // the detail screen.
                    qa_id = response.body().getData().getIdParent();
                    qa_title = response.body().getData().getTitle();
                    // Clearing the fields and hiding confirmation before showing the thank-you
                    // layer means a later return to this form starts empty.
                    txtJudul.setText("");
                    txtPertanyaan.setText("");
                    progressBar.setVisibility(View.GONE);
                    layoutConfirm.setVisibility(View.GONE);
                    layoutThankYou.setVisibility(View.VISIBLE);
                } else {
                    // The confirmation layer stays visible and OK is usable again, so the user can
                    // resend from it.
                    progressBar.setVisibility(View.GONE);
                    btnOk.setEnabled(true);
                    try {
                        try {
                            // The error body must be a JSON object with a "message" key; if it is
                            // not, the JSONException is caught and printed and no dialog appears,
                            // leaving only the re-enabled OK button.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String message = jObjError.getString("message");

                            // This message is matched by prefix, while the next two must match
                            // exactly.
                            if(message.startsWith("Not Allowed")) {
                                if(!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(QnaFormActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Sign-out: nulls the five stored session keys (apply
                                            // writes them in the background), finishes, calls
                                            // unsubscribeAll and opens LoginActivity; the two
                                            // branches below repeat this block unchanged.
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
                            } else if(message.equals("not membership/membership is expired")) {
                                if(!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(QnaFormActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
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
                            } else if(message.equals("crypto/rsa: verification error")) {
                                if(!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(QnaFormActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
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
                            } else {
                                // Any other server message is shown as is, and OK only dismisses
                                // the dialog.
                                if(!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(QnaFormActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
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
            public void onFailure(Call<QnaSendMessageResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                btnOk.setEnabled(true);
                layoutOffline.setVisibility(View.VISIBLE);

                Log.i(TAG, "Failed");
            }
        });
    }
}
