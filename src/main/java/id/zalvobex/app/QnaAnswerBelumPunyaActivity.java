/*
 * Shows an automatic answer for one stock code. The text and analysis id passed in the intent
 * appear first, then fetchData asks the server for the auto answer with the stored access token
 * and replaces both. The analysis id decides whether the full-analysis link is visible, and
 * fetchData hides that link while a request is in flight. A non-200 reply is read as JSON with a
 * "message" field, which picks either a logout dialog (it clears the session preferences and opens
 * the login screen) or a plain message dialog. A transport failure shows the offline panel, whose
 * retry button calls fetchData again, and the navigation buttons and back key each start a Qna
 * screen and finish this one.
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

import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.interfaces.QnaCheckAutoAnswerInterface;
import id.zalvobex.app.rest.responses.QnaCheckAutoAnswerResponse;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Shows the automatic answer for the stock in the "code" extra, fetched from the server (the
 * content and analysis_id extras show until it arrives), with a link to the full analysis only
 * when a non-zero analysis_id comes with it. Every way out finishes this screen and reopens the
 * Qna tab with position_active_qna set to -1.
 */
public class QnaAnswerBelumPunyaActivity extends BaseActivity{
    private static final String TAG = "QnaAnswerBelumPunyaActi";
    private TextView toolbarTitle, txtContent, txtLihatAnalysisSelengkapnya;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow, layoutOffline, btnRetry, btnSelesai, btnTanyaLagi;
    private ProgressBar progressBar;
    /**
     * Both start empty but are overwritten from the intent in onCreate, where getStringExtra
     * returns null for a missing extra. Only content is reset to "" afterwards, so code goes to
     * the request exactly as it came from the intent.
     */
    private String code = "", content = "";
    /**
     * analysis_id is boxed, and each comparison with 0 unboxes it, so it must never hold null.
     * getIntExtra's default of 0 ensures this in onCreate, and after a successful fetch it holds
     * the server's value. retryCount counts retry taps.
     */
    private Integer analysis_id, retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qna_answer_belum_punya);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow= findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        btnSelesai = findViewById(R.id.btn_selesai);
        btnTanyaLagi = findViewById(R.id.btn_tanya_lagi);
        txtContent = findViewById(R.id.txt_content);
        txtLihatAnalysisSelengkapnya = findViewById(R.id.txt_lihat_analysis_selengkapnya);

        toolbarTitle.setText(getResources().getString(R.string.navigation_qna));

        // A missing extra yields 0, which means "no analysis", so the link starts hidden.
        analysis_id = getIntent().getIntExtra("analysis_id", 0);
        content = getIntent().getStringExtra("content");
        code = getIntent().getStringExtra("code");

        // The fallback gives the text view a non-null string to show until the server answer
        // arrives.
        if (content == null){content = "";}

        txtContent.setText(content);

        // Zero hides the link and any other id shows it. This only holds briefly, because
        // fetchData, called at the end of onCreate, hides the link again until a response arrives.
        if (analysis_id == 0){
            txtLihatAnalysisSelengkapnya.setVisibility(View.GONE);
        } else {
            txtLihatAnalysisSelengkapnya.setVisibility(View.VISIBLE);
        }

        // The arrow's surrounding layout opens Qna2Activity, while the arrow image below opens
        // MainActivity. Both pass fragment_active "Qna" and position_active_qna -1, then finish
        // this screen so it leaves the back stack.
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Qna2Activity.class);
                i.putExtra("fragment_active", "Qna");
                i.putExtra("position_active_qna", -1);
                startActivity(i);

                finish();
            }
        });

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtra("fragment_active", "Qna");
                i.putExtra("position_active_qna", -1);
                startActivity(i);

                finish();
            }
        });

        // The retry button hides the offline panel before refetching, and onFailure shows it again
        // if the new request also fails.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryCount += 1;
                layoutOffline.setVisibility(View.GONE);
                fetchData();
            }
        });

        // The link uses the current analysis_id, so after a 200 reply it opens the server's
        // analysis, not the one from the intent. This screen is not finished, so the back key
        // returns here.
        txtLihatAnalysisSelengkapnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AnalysisDetailActivity.class);
                intent.putExtra("analysis_id", analysis_id);
                intent.putExtra("analysis_title", "");
                startActivity(intent);
            }
        });

        // Same destination and extras as the back key and the "ask again" button.
        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("fragment_active", "Qna");
                intent.putExtra("position_active_qna", -1);
                startActivity(intent);

                finish();
            }
        });

        btnTanyaLagi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("fragment_active", "Qna");
                intent.putExtra("position_active_qna", -1);
                startActivity(intent);

                finish();
            }
        });

        // The first fetch runs only after every listener is attached, so the retry button already
        // works if the request fails.
        fetchData();
    }

    private void fetchData() {
        // The spinner shows while the request runs, and the link stays hidden until the response
        // says whether an analysis exists.
        progressBar.setVisibility(View.VISIBLE);
        txtLihatAnalysisSelengkapnya.setVisibility(View.GONE);

        // The request carries the stock code, the access token from getAccessToken and JSON
        // headers. enqueue runs it asynchronously, and Retrofit on Android delivers the callbacks
        // on the main thread, so they can touch views directly.
        Retrofit retrofit = BaseApi.getClient(getApplicationContext());
        QnaCheckAutoAnswerInterface qnaCheckAutoAnswerInterface = retrofit.create(QnaCheckAutoAnswerInterface.class);
        Call<QnaCheckAutoAnswerResponse> call = qnaCheckAutoAnswerInterface.getQnaCheckAutoAnswerData(
                code,
                getAccessToken(getBaseContext()),
                "application/json", "application/json");
        call.enqueue(new Callback<QnaCheckAutoAnswerResponse>() {
            @Override
            public void onResponse(Call<QnaCheckAutoAnswerResponse> call, Response<QnaCheckAutoAnswerResponse> response) {
                // Only status 200 counts as success; any other status, including other 2xx codes,
                // goes to the error branch.
                if (response.code() == 200){
                    progressBar.setVisibility(View.GONE);

                    // The body and its data are used without a null check. Overwriting both fields
                    // changes what the link click later sends.
                    content = response.body().getData().getContent();
                    analysis_id = response.body().getData().getAnalysisId();
                    txtContent.setText(content);

                    // Same rule as in onCreate: for example, a server answer with analysis_id 0
                    // leaves the link hidden, while 42 shows it.
                    if (analysis_id == 0){
                        txtLihatAnalysisSelengkapnya.setVisibility(View.GONE);
                    } else {
                        txtLihatAnalysisSelengkapnya.setVisibility(View.VISIBLE);
                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Reading the error body as a string consumes it. If the JSON has no
                        // "message" key, getString throws a JSONException, which is caught below,
                        // so no dialog appears.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        String messageError = jObjError.getString("message");

                        // This is a prefix match, so any message beginning with "Not Allowed"
                        // leads to the logout dialog.
                        if (messageError.startsWith("Not Allowed")) {
                            // The dialog is skipped once the screen is finishing, because the
                            // response can arrive after the user has already left.
                            if (!QnaAnswerBelumPunyaActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QnaAnswerBelumPunyaActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Storing null under each session key clears the login
                                        // state, and apply writes it asynchronously. The screen
                                        // then finishes, unsubscribeAll runs and the login screen
                                        // opens, in that order.
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();
                                        QnaAnswerBelumPunyaActivity.this.finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if(messageError.equals("not membership/membership is expired")) {
                            if (!QnaAnswerBelumPunyaActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QnaAnswerBelumPunyaActivity.this);
                                builder.setMessage(messageError);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();
                                        QnaAnswerBelumPunyaActivity.this.finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if (messageError.equals("crypto/rsa: verification error")){
                            if (!QnaAnswerBelumPunyaActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QnaAnswerBelumPunyaActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();
                                        QnaAnswerBelumPunyaActivity.this.finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }else {
                            // Any other message is shown as-is, and OK only dismisses the dialog.
                            // The user stays here, with the spinner hidden and the previous
                            // content left in place.
                            if (!QnaAnswerBelumPunyaActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QnaAnswerBelumPunyaActivity.this);
                                builder.setMessage(messageError);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                        }
                    } catch (IOException e) {
                        // On an unreadable error body or bad JSON, the trace is only printed, so
                        // the user sees neither a dialog nor the offline panel.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<QnaCheckAutoAnswerResponse> call, Throwable t) {
                // Reached on network or conversion failures rather than HTTP errors. The offline
                // panel offers retry, which calls fetchData again.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);

                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * The back key matches the "done" button: it opens MainActivity on the Qna tab with no active
     * question and removes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.putExtra("fragment_active", "Qna");
        i.putExtra("position_active_qna", -1);
        startActivity(i);

        finish();
    }
}
