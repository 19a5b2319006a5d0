/*
 * Shows a paged list of preset stock questions fetched through a Retrofit service, and lets the
 * user pick a stock and then a question to open a follow-up screen. addDataQuestion is the single
 * loader. Page 1 rebuilds the list and adapter, while later pages are spliced in ahead of a
 * trailing "other question" entry whose id is 0. The scroll listener, pull-to-refresh and retry
 * button all call that loader and share the paging fields; refresh and retry reset those fields
 * before asking for page 1 again. The stock chosen in SahamActivity comes back through
 * onActivityResult and is required before any real question can be opened.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.zalvobex.app.adapters.QuestionAdapter;
import id.zalvobex.app.models.Question;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.interfaces.QuestionInterface;
import id.zalvobex.app.rest.responses.QuestionResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as the click target handed to every QuestionAdapter it builds, through a method reference
 * to recyclerViewModalQuestion.
 */
public class QuestionActivity extends BaseActivity implements RecyclerViewModalQuestionListener {
    private static final String TAG = "QuestionActivity";
    private ProgressBar progressBar;
    private LinearLayout layoutBackArrow;
    private ImageView toolbarBackArrow, toolbarSearch, toolbarHistory;
    private TextView toolbarTitle;
    private TextView txtSaham;
    /**
     * code and name start empty rather than null, so the equals checks in the click handler work
     * before a stock is picked. They are overwritten from the SahamActivity result, where
     * getStringExtra returns null if the extra is absent.
     */
    private String code="", name="";
    private LinearLayout layoutOffline, layoutPeringatan, btnRetry;
    private CardView btnOkPeringatan;

    private RecyclerView recyclerViewQuestion;
    private QuestionAdapter mAdapterQuestion;
    /**
     * Backing list for the adapter. Once loaded, its last element is the id-0 "other question"
     * entry, and later pages are inserted before it.
     */
    private ArrayList<Question> questionArrayList = new ArrayList<>();

    /**
     * last_page holds the server's total page count, current_page the page the server last
     * reported, and next_page the page the scroll listener wants next. All three are 0 until the
     * first response arrives or after a reset.
     */
    private Integer last_page= 0, current_page = 0, next_page = 0, retryCount = 0;
    /**
     * Becomes true once the final page has been requested or reported, so the scroll listener
     * stops loading until a refresh or retry clears it.
     */
    private Boolean stop_call_next_page = false;
    /**
     * Highest page already requested. It is raised before the request is sent, so scroll events
     * while a page is in flight see a next_page no greater than it and do not enqueue duplicates.
     */
    private Integer last_call_page = 1; // pasti minimal 1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        progressBar = findViewById(R.id.progress_bar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarSearch = findViewById(R.id.toolbar_search);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        toolbarHistory = findViewById(R.id.toolbar_history);
        recyclerViewQuestion = findViewById(R.id.rv_question);
        txtSaham = findViewById(R.id.txt_saham);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        layoutPeringatan = findViewById(R.id.layout_peringatan);
        btnOkPeringatan = findViewById(R.id.btn_ok_peringatan);

        toolbarTitle.setText("Tanya Saham");

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes "0" to positionRefreshQna and reopens MainActivity on its Qna fragment,
                // then finishes so this screen is no longer on the back stack.
                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                editor.putString("positionRefreshQna", "0");
                editor.apply();

                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtra("fragment_active","Qna");
                startActivity(i);
                finish();
            }
        });

        // Does the same as the back-arrow layout handler, so tapping either the icon or its
        // surrounding layout returns to the Qna fragment.
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                editor.putString("positionRefreshQna", "0");
                editor.apply();

                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtra("fragment_active","Qna");
                startActivity(i);
                finish();
            }
        });

        toolbarHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing here means that leaving the history screen does not land back on this
                // one through the back stack.
                Intent i = new Intent(getApplicationContext(), QuestionHistoryActivity.class);
                startActivity(i);
                finish();
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only after onFailure has shown the offline layout. The paging state goes
                // back to its initial values, so the reload behaves like a first launch and page 1
                // rebuilds the list.
                retryCount = retryCount+1;
                layoutOffline.setVisibility(View.GONE);
                last_page= 0; // Reset Last page
                current_page = 0; // reset current page
                next_page = 0; // reset next page
                stop_call_next_page = false; // reset stopCallNextPage
                last_call_page = 1; // reset ke page 1

                addDataQuestion(1);
            }
        });

        // click layout saham
        txtSaham.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SahamActivity.class);
                // Request code 2 ties this launch to onActivityResult, which also expects result
                // code 2 from SahamActivity.
                startActivityForResult(intent, 2);
            }
        });

        // First load; the list only appears once the asynchronous response arrives.
        addDataQuestion(1);

        // tutup layout peringatan
        btnOkPeringatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutPeringatan.setVisibility(View.GONE);
            }
        });

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging the same way as the retry button, then reloads page 1, which
                // clears and refills the list.
                layoutOffline.setVisibility(View.GONE);
                last_page= 0; // Reset Last page
                current_page = 0; // reset current page
                next_page = 0; // reset next page
                stop_call_next_page = false; // reset stopCallNextPage
                last_call_page = 1; // reset ke page 1

                addDataQuestion(1);

                // The spinner is stopped at once because the request runs asynchronously; the
                // progress bar shows the actual load instead.
                pullToRefresh.setRefreshing(false);
            }
        });

        recyclerViewQuestion.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Turns the zero-based index into a count so it can be subtracted from
                // totalItemCount. For example, 21 items with index 17 visible gives 21 - 18 = 3,
                // which triggers a load. The count includes the id-0 entry.
                lastVisible = lastVisible + 1;

                Log.i(TAG, "totalItemCount: " + totalItemCount);
                Log.i(TAG, "lastVisible: " + lastVisible);

                // muat halaman berikutnya saat tersisa 3 item atau kurang
                if ((totalItemCount - lastVisible) <= 3 && !stop_call_next_page) {
                    // current_page comes from the last response, so next_page is one past the page
                    // the server last served.
                    next_page = current_page + 1;
                    // Guards against duplicate requests. While page 2 is in flight, last_call_page
                    // is already 2, so scrolls that compute next_page 2 are skipped until the
                    // response moves current_page to 2.
                    if (next_page > last_call_page) {
                        last_call_page = last_call_page + 1;
                        addDataQuestion(next_page);
                    }
                }
            }
        });
    }

    private void addDataQuestion(Integer next_page) {
        // The progress bar is hidden again on every response path and on failure.
        progressBar.setVisibility(View.VISIBLE);

        // Asking for the page equal to the known total marks it as the final request before the
        // call goes out. For example, with last_page 3 the call for page 3 sets the flag. While
        // last_page is still 0, page 1 never matches.
        if(next_page.equals(last_page)) {
            stop_call_next_page = true;
        }

        Retrofit retrofit = BaseApi.getClient(getApplicationContext());
        QuestionInterface question_interface = retrofit.create(QuestionInterface.class);
        // The stored access token is passed to getQuestionData together with the page number and
        // the order "asc".
        String header = getAccessToken(getApplicationContext());

        Call<QuestionResponse> questionResponseCall = question_interface.getQuestionData(next_page, "asc", header, "application/json", "application/json");
        questionResponseCall.enqueue(new Callback<QuestionResponse>() {
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {

                if (response.code() == 200) {
                    // Page 1 replaces everything. The old list is cleared, the new data and the
                    // trailing id-0 entry are added, and a fresh adapter and layout manager are
                    // installed, which also puts the list back at its top.
                    if (next_page == 1) {
                        if (questionArrayList.size() > 0) {
                            questionArrayList.clear();
                        }

                        Log.i(TAG, "onResponse: " + response.body().getData());
                        if (response.body().getData() != null) {
                            questionArrayList.addAll(response.body().getData());
                        }
                        // This id-0 entry stays last; the click handler treats id 0 as a request
                        // for the free-form question screen.
                        questionArrayList.add(new Question(0, "Pertanyaan Lainnya", false, ""));

                        // The color passed to the adapter is the darker value once a stock name is
                        // set, and grey while name is null or empty.
                        String color = "#434242";
                        if(name == null || name.equals("")) {
                            color = "#ACACAC";
                        }

                        mAdapterQuestion = new QuestionAdapter(questionArrayList, getApplicationContext(), color, QuestionActivity.this::recyclerViewModalQuestion);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                        recyclerViewQuestion.setLayoutManager(layoutManager);
                        recyclerViewQuestion.setAdapter(mAdapterQuestion);
                    } else {
                        Log.i(TAG, "onResponse: " + response.body().getData());
                        if (response.body().getData() != null) {
                            // Inserting at size() - 1 keeps the id-0 entry last. With 10 questions
                            // plus that entry at index 10, a page of 10 is inserted at index 10
                            // and the entry moves to index 20.
                            questionArrayList.addAll(questionArrayList.size() - 1, response.body().getData());
                            mAdapterQuestion.notifyDataSetChanged();
                            recyclerViewQuestion.requestLayout();
                        }
                    }

                    // These server values drive the next scroll check. When they are equal the
                    // last page has arrived and paging stops.
                    last_page = response.body().getTotalPage();
                    current_page = response.body().getCurrentPage();

                    if (last_page.equals(current_page)) {
                        stop_call_next_page = true;
                    }

                    Log.i(TAG, "Success" + String.valueOf(questionArrayList));
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);

                    // VALIDASI KETIKA LOGOUT DR BROSER/HP LAIN
                    try {
                        // Non-200 responses are read as a JSON body with a message field, and the
                        // text of that message picks the branch below.
                        JSONObject error_body = new JSONObject(response.errorBody().string());
                        String error_message = error_body.getString("message");

                        // validasi klo di login dari device lain
                        if (error_message.startsWith("Not Allowed")) {
                            // A message starting with "Not Allowed", or the RSA verification
                            // message further down, is treated as a session ended on another
                            // device and leads to the same logout dialog. isFinishing is checked
                            // before each dialog because the response can arrive after the
                            // activity has begun closing.
                            if (!QuestionActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // Menghapus data user saat OK
                                        SharedPreferences.Editor editor_logout = getSharedPreferences(getApplicationContext()).edit();
                                        // Clearing these stored keys and opening LoginActivity
                                        // ends the local session. finish removes this screen so
                                        // that login does not return to it.
                                        editor_logout.putString("access_token", null);
                                        editor_logout.putString("user_id", null);
                                        editor_logout.putString("user_fullname", null);
                                        editor_logout.putString("user_email", null);
                                        editor_logout.putString("WebSocketConnect", null);
                                        editor_logout.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(i);
                                    }
                                });
                                builder.show();
                            }
                        } else if(error_message.equals("not membership/membership is expired")) {
                            // A membership error only shows the server message; the paging state
                            // and list are left as they are.
                            if (!QuestionActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionActivity.this);
                                builder.setMessage(error_message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                        } else if(error_message.equals("Out of range")) {
                                    // "Out of range" is handled as an empty result for whatever
                                    // page was asked for. The list is reduced to the id-0 entry
                                    // alone and a new adapter is installed, so the free-form
                                    // question screen stays reachable.
                                    if (!QuestionActivity.this.isFinishing()) {
                                        if (questionArrayList.size() > 0) {
                                            questionArrayList.clear();
                                        }
                                        questionArrayList.add(new Question(0, "Pertanyaan Lainnya", false, ""));

                                        String color = "#434242";
                                        if(name == null || name.equals("")) {
                                            color = "#ACACAC";
                                        }

                                        mAdapterQuestion = new QuestionAdapter(questionArrayList, getApplicationContext(), color, QuestionActivity.this::recyclerViewModalQuestion);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                                        recyclerViewQuestion.setLayoutManager(layoutManager);
                                        recyclerViewQuestion.setAdapter(mAdapterQuestion);
                                    }
                        } else if(error_message.equals("crypto/rsa: verification error")) {
                            // Same logout dialog and stored-key clearing as the "Not Allowed"
                            // branch.
                            if (!QuestionActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // Menghapus data user saat OK
                                        SharedPreferences.Editor editor_logout = getSharedPreferences(getApplicationContext()).edit();
                                        editor_logout.putString("access_token", null);
                                        editor_logout.putString("user_id", null);
                                        editor_logout.putString("user_fullname", null);
                                        editor_logout.putString("user_email", null);
                                        editor_logout.putString("WebSocketConnect", null);
                                        editor_logout.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(i);
                                    }
                                });
                                builder.show();
                            }
                        } else {
                                     // Any other message is shown unchanged in a dismissable
                                     // dialog.
                                     if (!QuestionActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionActivity.this);
                                builder.setMessage(error_message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                        }
                    } catch(IOException e){
                        // A body that cannot be read or parsed is only logged. The progress bar is
                        // already hidden, and no message reaches the user.
                        e.printStackTrace();
                    } catch(JSONException e){
                        e.printStackTrace();
                    }
                    // END OF VALIDASI KETIKA LOGOUT DR BROSER/HP LAIN
                }
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                // A transport failure shows the offline layout, whose retry button resets paging
                // and reloads page 1.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the SahamActivity result with code 2 is handled; any other result leaves the chosen
        // stock unchanged.
        if (requestCode == 2) {
            if (resultCode == 2) {
                code = data.getStringExtra("code");
                name = data.getStringExtra("name");

                // When a code comes back, the adapter is rebuilt over the same list with the
                // darker color, without reloading from the server. A null code only clears the
                // label.
                if (code != null) {
                    txtSaham.setText(code);
                    if (questionArrayList.size() > 0) {
                        mAdapterQuestion = new QuestionAdapter(questionArrayList, getApplicationContext(), "#434242", QuestionActivity.this::recyclerViewModalQuestion);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                        recyclerViewQuestion.setLayoutManager(layoutManager);
                        recyclerViewQuestion.setAdapter(mAdapterQuestion);
                    }
                } else {
                    txtSaham.setText("");
                }
            }
        }
    }

    @Override
    public void recyclerViewModalQuestion(View view, Integer id, String question, Boolean own_stock) {
        // The id-0 entry opens the free-form question screen and needs no stock.
        if (id == 0) {
            Intent i = new Intent(getApplicationContext(), QnaFormActivity.class);
            startActivity(i);
        } else {
            // A real question needs a chosen stock. If either the label or code is empty, the
            // warning layout is shown instead, and its OK button hides it again.
            if (txtSaham.getText().toString().equals("") || code.equals("")) {
                layoutPeringatan.setVisibility(View.VISIBLE);
            } else {
                Intent intent;
                // own_stock from the clicked question selects which follow-up screen opens. Both
                // screens receive the stock code, the name and the question text.
                if (own_stock) {
                    intent = new Intent(getApplicationContext(), QuestionSudahPunyaSahamActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), QuestionBelumPunyaSahamActivity.class);
                }
                intent.putExtra("code", code);
                intent.putExtra("name", name);
                intent.putExtra("question", question);
                startActivity(intent);
            }
        }
    }

    // fungsi back button kembali ke MainActivity dengan fragment Qna
    @Override
    public void onBackPressed() {
        // Unlike the toolbar arrows, the system back action also passes position_active_qna as -1
        // to MainActivity.
        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
        editor.putString("positionRefreshQna", "0");
        editor.apply();

        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.putExtra("fragment_active","Qna");
        i.putExtra("position_active_qna", -1);
        startActivity(i);
        finish();
    }
}
