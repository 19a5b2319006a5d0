/*
 * Shows a paged list of questions fetched from a REST endpoint, lets the user pick a stock code
 * through SahamActivity, and routes taps on list items to a question form or to one of two
 * question screens. addDataQuestion loads a page asynchronously. Page 1 rebuilds the adapter over
 * the shared questionArrayList, and later pages append to it. The chosen code and name are shared
 * between the list colour, the tap handler and the intents that open the next screens. While
 * layoutPeringatan is visible, list touches are blocked and toolbarHistory and txtSaham are
 * disabled until it is dismissed. Error replies are parsed for a "message" field, and several of
 * them clear the stored session and open LoginActivity.
 */
package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.zalvobex.app.adapters.QuestionAdapter;
import id.zalvobex.app.models.Question;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.interfaces.QuestionInterface;
import id.zalvobex.app.rest.responses.QuestionResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RecyclerViewModalQuestionListener so that QuestionAdapter can report item taps back
 * through recyclerViewModalQuestion, passed in as a method reference.
 */
public class Qna2DetailMyQuestionActivity extends BaseActivity implements RecyclerViewModalQuestionListener {

    /**
     * Log tag for every Log.i call in this activity.
     */
    private static final String TAG = "Qna2DetailActivity";
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarHistory;
    private RecyclerView recyclerViewQuestion;
    /**
     * Total page count taken from the last successful response. It starts at 0, so the first
     * request for page 1 never equals it.
     */
    private Integer last_page = 0;
    /**
     * Page number the server reported in the last successful response.
     */
    private Integer current_page = 0;
    private Integer next_page = 0;
    private Boolean stop_call_next_page = false;
    private Integer last_call_page = 1;
    /**
     * The single list handed to every QuestionAdapter built here. A page-1 response clears and
     * refills it, while later pages append to it in place.
     */
    private ArrayList<Question> questionArrayList = new ArrayList<>();
    /**
     * Replaced whenever page 1 loads, an "Out of range" reply arrives or a stock is chosen. Later
     * pages only notify the current instance.
     */
    private QuestionAdapter mAdapterQuestion;
    private Integer category_id = 0;
    private String category_title = "";
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;
    private TextView txtSaham;
    /**
     * Chosen stock code, kept as "" when none is set. It gates every non-zero item tap and picks
     * the item colour passed to the adapter.
     */
    private String code = "";
    /**
     * Set only from the SahamActivity result and forwarded with code to the screens opened from
     * list taps.
     */
    private String name = "";
    private ProgressBar progressBar;
    private LinearLayout layoutPeringatan;
    private CardView btnOkPeringatan;
    /**
     * Navigation target for back actions. "History" only finishes, any other non-empty value opens
     * MainActivity plainly, and "" opens MainActivity with fragment_active "Qna".
     */
    private String back_to = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qna_2_detail_my_question);
        progressBar = findViewById(R.id.progress_bar);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title_question);
        toolbarHistory = findViewById(R.id.toolbar_history);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow_question);
        layoutBackArrow = findViewById(R.id.layout_back_arrow_question);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        txtSaham = findViewById(R.id.txt_saham);
        recyclerViewQuestion = findViewById(R.id.rv_question);
        layoutPeringatan = findViewById(R.id.layout_peringatan);
        btnOkPeringatan = findViewById(R.id.btn_ok_peringatan);

        // The history icon stays hidden here, but its enabled state is still toggled together with
        // txtSaham below.
        toolbarHistory.setVisibility(View.GONE);
        toolbarTitle.setText("Tanya Saham");
        // getStringExtra returns null when the extra is absent. The else branch turns that into ""
        // so later equals calls on code cannot throw.
        code = getIntent().getStringExtra("code");
        if (code != null && !code.equals("")) {
            txtSaham.setText(code);
        } else {
            code = "";
        }

        // Same null-to-empty normalisation as code, so the back handlers can compare back_to
        // directly.
        back_to = getIntent().getStringExtra("back_to");
        if (back_to == null || back_to.equals("")) {
            back_to = "";
        }

        // Starts the first load right away. The response arrives later on the Retrofit callback,
        // after the listeners below are in place.
        addDataQuestion(1);

        // Returning true while layoutPeringatan is visible makes the RecyclerView swallow every
        // touch, so the list cannot be scrolled or tapped until the layout is dismissed.
        recyclerViewQuestion.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (layoutPeringatan.getVisibility() == View.VISIBLE) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        txtSaham.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 is the one onActivityResult checks, and it also expects result
                // code 2 from SahamActivity.
                Intent intent = new Intent(getApplicationContext(), SahamActivity.class);
                startActivityForResult(intent, 2);
            }
        });

        // Undoes what recyclerViewModalQuestion does when it shows layoutPeringatan: the layout is
        // hidden and both controls are re-enabled.
        btnOkPeringatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutPeringatan.setVisibility(View.GONE);
                toolbarHistory.setEnabled(true);
                txtSaham.setEnabled(true);
            }
        });

        // layoutBackArrow, toolbarBackArrow and the second branch of onBackPressed route the same
        // way from back_to, so a change to one should be mirrored in the others.
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (back_to != null && !back_to.equals("")) {
                    if (back_to.equals("History")) {
                        finish();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("fragment_active", "Qna");
                    startActivity(intent);
                    finish();
                }
            }
        });

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (back_to != null && !back_to.equals("")) {
                    if (back_to.equals("History")) {
                        finish();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("fragment_active", "Qna");
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Resets the paging fields to the values they hold at creation and reloads page 1. That
        // response clears the list before refilling it, so no duplicates remain.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutOffline.setVisibility(View.GONE);
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;
                addDataQuestion(1);
            }
        });

        SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        // Same reset and reload as btnRetry.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layoutOffline.setVisibility(View.GONE);
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;
                addDataQuestion(1);
                // The swipe spinner is stopped immediately rather than when the response arrives.
                // progressBar is what shows the request in progress.
                pullToRefresh.setRefreshing(false);
            }
        });


    }

    /**
     * Fetches one page of questions. The parameter next_page shadows the field of the same name,
     * so every use inside this method, including in the callback, refers to the requested page.
     * For example, addDataQuestion(1) on a fresh screen sends page 1, then clears
     * questionArrayList and sets a new adapter. A later call with 2 would append that page's items
     * and notify the existing adapter.
     */
    private void addDataQuestion(Integer next_page) {
        progressBar.setVisibility(View.VISIBLE);
        // Compares the requested page with the total page count stored from the previous response.
        // On the first call, 1 is compared with 0, so nothing is set.
        if (next_page.equals(last_page)) {
            stop_call_next_page = true;
        }
        // Writes positionRefreshQna as "1" in the shared preferences on every call, before the
        // request is sent.
        SharedPreferences.Editor shared = getSharedPreferences(getApplicationContext()).edit();
        shared.putString("positionRefreshQna", "1");
        shared.apply();

        QuestionInterface questionResponseInterface = null;
        // A membership status of exactly "false" selects the BaseApiFreemium client. Any other
        // value uses BaseApi. Both build the same QuestionInterface.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            questionResponseInterface = BaseApiFreemium.getClient(getApplicationContext()).create(QuestionInterface.class);
        } else {
            questionResponseInterface = BaseApi.getClient(getApplicationContext()).create(QuestionInterface.class);
        }
        // Arguments are the page number, the sort order "asc", the stored access token and two
        // "application/json" values.
        Call<QuestionResponse> call = questionResponseInterface.getQuestionData(next_page, "asc", getAccessToken(getApplicationContext()), "application/json", "application/json");
        // enqueue runs the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread by default, which the view updates inside rely on.
        call.enqueue(new Callback<QuestionResponse>() {
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                // Only status 200 counts as success. Every other status goes to the error-body
                // parsing below.
                if (response.code() == 200) {
                    // next_page here is the requested page captured from the parameter. Comparing
                    // it with == against 1 unboxes the Integer, so the values are compared.
                    if (next_page == 1) {
                        if (questionArrayList.size() > 0) {
                            questionArrayList.clear();
                        }
                        Log.i(TAG, "onResponse: " + response.body().getData());
                        if (!response.body().getData().isEmpty()) {
                            questionArrayList.addAll(response.body().getData());
                        }
                        // Items are drawn in "#434242" once a stock code is set and in "#ACACAC"
                        // when code is null or "".
                        String color = "#434242";
                        if (code == null || code.equals("")) {
                            color = "#ACACAC";
                        }
                        // A new adapter and layout manager are created on each page-1 load, which
                        // also resets the list's scroll position to the top.
                        mAdapterQuestion = new QuestionAdapter(questionArrayList, getApplicationContext(), color, Qna2DetailMyQuestionActivity.this::recyclerViewModalQuestion);
                        LinearLayoutManager layoutManagerQuestion = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                        recyclerViewQuestion.setLayoutManager(layoutManagerQuestion);
                        recyclerViewQuestion.setAdapter(mAdapterQuestion);
                    } else {
                        Log.i(TAG, "onResponse: " + response.body().getData());
                        if (!response.body().getData().isEmpty()) {
                            questionArrayList.addAll(response.body().getData());
                            // The whole list is redrawn because the appended range is not reported
                            // to the adapter.
                            mAdapterQuestion.notifyDataSetChanged();
                            recyclerViewQuestion.requestLayout();
                        }
                    }
                    // Both page counters come from the response body. When they are equal, the
                    // requested page was the last one.
                    last_page = response.body().getTotalPage();
                    current_page = response.body().getCurrentPage();
                    if (last_page.equals(current_page)) {
                        stop_call_next_page = true;
                    }
                    Log.i(TAG, "Success" + questionArrayList);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // From here on, progressBar is hidden before the error is parsed, so it is
                    // gone even if parsing throws.
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jObjError = null;
                        // The error body is expected to be JSON with a string "message". An
                        // unreadable body or a missing field lands in the catch blocks, which only
                        // print the stack trace and leave the list unchanged.
                        jObjError = new JSONObject(response.errorBody().string());
                        String message = jObjError.getString("message");
                        // This prefix match, the next prefix match and the exact rsa message all
                        // lead to the same dialog and the same session clearing on OK.
                        if (message.startsWith("Not Allowed")){
                            if (!isFinishing()){
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(Qna2DetailMyQuestionActivity.this);
                                builder1.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder1.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // On OK, access_token, user_id, user_fullname,
                                                // user_email and WebSocketConnect are set to null.
                                                // The activity then finishes, unsubscribeAll is
                                                // called and LoginActivity is started.
                                                SharedPreferences.Editor shared = getSharedPreferences(getApplicationContext()).edit();
                                                shared.putString("access_token", null);
                                                shared.putString("user_id", null);
                                                shared.putString("user_fullname", null);
                                                shared.putString("user_email", null);
                                                shared.putString("WebSocketConnect", null);
                                                shared.apply();
                                                Qna2DetailMyQuestionActivity.this.finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder1.show();
                            }
                        } else if (message.startsWith("The resource owner or authorization server denied the request")){
                            if (!isFinishing()){
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(Qna2DetailMyQuestionActivity.this);
                                builder1.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder1.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                SharedPreferences.Editor shared = getSharedPreferences(getApplicationContext()).edit();
                                                shared.putString("access_token", null);
                                                shared.putString("user_id", null);
                                                shared.putString("user_fullname", null);
                                                shared.putString("user_email", null);
                                                shared.putString("WebSocketConnect", null);
                                                shared.apply();
                                                Qna2DetailMyQuestionActivity.this.finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder1.show();
                            }
                        } else if (message.equals("not membership/membership is expired")){
                            if (!isFinishing()){
                                if (getStatusMembership(getApplicationContext()).equals("false")){
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Qna2DetailMyQuestionActivity.this);
                                    builder1.setMessage(message);
                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Same five keys cleared as in the branches above
                                                    // before returning to LoginActivity.
                                                    SharedPreferences.Editor shared = getSharedPreferences(getApplicationContext()).edit();
                                                    shared.putString("access_token", null);
                                                    shared.putString("user_id", null);
                                                    shared.putString("user_fullname", null);
                                                    shared.putString("user_email", null);
                                                    shared.putString("WebSocketConnect", null);
                                                    shared.apply();
                                                    Qna2DetailMyQuestionActivity.this.finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder1.show();
                                }
                            }
                        } else if (message.equals("crypto/rsa: verification error")){
                            if (!isFinishing()){
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(Qna2DetailMyQuestionActivity.this);
                                builder1.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder1.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                SharedPreferences.Editor shared = getSharedPreferences(getApplicationContext()).edit();
                                                shared.putString("access_token", null);
                                                shared.putString("user_id", null);
                                                shared.putString("user_fullname", null);
                                                shared.putString("user_email", null);
                                                shared.putString("WebSocketConnect", null);
                                                shared.apply();
                                                Qna2DetailMyQuestionActivity.this.finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder1.show();
                            }
                        } else if (message.equals("Out of range")){
                            if (!isFinishing()){
                                if (questionArrayList.size() > 0){
                                    questionArrayList.clear();
                                }
                                String color = "#434242";
                                if (code == null || code.equals("")){
                                    color = "#ACACAC";
                                }
                                mAdapterQuestion = new QuestionAdapter(questionArrayList, getApplicationContext(), color, Qna2DetailMyQuestionActivity.this::recyclerViewModalQuestion);
                                LinearLayoutManager layoutManagerQuestion = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                                recyclerViewQuestion.setLayoutManager(layoutManagerQuestion);
                                recyclerViewQuestion.setAdapter(mAdapterQuestion);
                            }
                        } else {
                            // Any other message is shown as sent by the server. OK only dismisses
                            // the dialog and leaves the session intact.
                            if (!isFinishing()){
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(Qna2DetailMyQuestionActivity.this);
                                builder1.setMessage(message);
                                builder1.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                builder1.show();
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
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });


    }

    /**
     * Called by QuestionAdapter for an item tap, with the item's id, its question text and whether
     * it has a stock.
     */
    @Override
    public void recyclerViewModalQuestion(View view, Integer id, String questionName, Boolean hasStock) {
        // Id 0 opens the question form and needs no chosen stock. Every other id
        // requires a stock code first.
        if (id == 0) {
            // Re-enabled here in case an earlier tap disabled them while showing layoutPeringatan.
            toolbarHistory.setEnabled(true);
            txtSaham.setEnabled(true);
            Intent intent = new Intent(getApplicationContext(), QnaFormActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("name", name);
            startActivity(intent);
        } else {
            // Both the displayed text and code must be non-empty. If either is empty,
            // layoutPeringatan is shown and both controls stay disabled until btnOkPeringatan or
            // back hides it.
            if (txtSaham.getText().toString().equals("") || code.equals("")) {
                toolbarHistory.setEnabled(false);
                txtSaham.setEnabled(false);
                layoutPeringatan.setVisibility(View.VISIBLE);
            } else {
                toolbarHistory.setEnabled(true);
                txtSaham.setEnabled(true);
                Intent intent;
                // hasStock picks between the two question screens. Both receive the same code,
                // name and question extras.
                if (hasStock) {
                    intent = new Intent(getApplicationContext(), QuestionSudahPunyaSahamActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), QuestionBelumPunyaSahamActivity.class);
                }
                intent.putExtra("code", code);
                intent.putExtra("name", name);
                intent.putExtra("question", questionName);
                startActivity(intent);
            }
        }
    }

    /**
     * Handles the stock picked in SahamActivity and redraws the list so the items take the colour
     * for a chosen stock.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 2 with result code 2 is handled. Any other result leaves code, name and the
        // list unchanged.
        if (requestCode == 2) {
            if (resultCode == 2) {
                // Both values are overwritten from the result. A null code clears the shown text
                // instead of setting it.
                code = data.getStringExtra("code");
                name = data.getStringExtra("name");
                if (code != null) {
                    txtSaham.setText(code);
                    // The adapter is rebuilt with "#434242" only when items are already loaded.
                    // With an empty list, the next page-1 load picks the colour from code instead.
                    if (questionArrayList.size() > 0) {
                        mAdapterQuestion = new QuestionAdapter(questionArrayList, getApplicationContext(), "#434242", Qna2DetailMyQuestionActivity.this::recyclerViewModalQuestion);
                        LinearLayoutManager layoutManagerQuestion = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                        recyclerViewQuestion.setLayoutManager(layoutManagerQuestion);
                        recyclerViewQuestion.setAdapter(mAdapterQuestion);
                    }
                } else {
                    txtSaham.setText("");
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // A back press first dismisses layoutPeringatan and re-enables the controls. Only a press
        // while it is hidden navigates away.
        if (layoutPeringatan.getVisibility() == View.VISIBLE) {
            layoutPeringatan.setVisibility(View.GONE);
            toolbarHistory.setEnabled(true);
            txtSaham.setEnabled(true);
        } else {
            // Same back_to routing as the two arrow listeners in onCreate.
            if (back_to != null && !back_to.equals("")) {
                if (back_to.equals("History")) {
                    finish();
                } else {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("fragment_active", "Qna");
                startActivity(intent);
                finish();
            }
        }

    }

}
