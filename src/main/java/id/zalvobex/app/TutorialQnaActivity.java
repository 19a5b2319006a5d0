/*
 * Runs a two-step tutorial that previews the Q&A screen using live server data while the lists
 * ignore every touch. Step one shows a horizontal row of category chips above a FAQ list fetched
 * page by page; step two swaps in the question toolbar and a question list. Each loader reads the
 * stored membership string to pick the freemium or the full REST client, enqueues a Retrofit call,
 * then rebuilds or extends a shared ArrayList behind an adapter and records total and current page
 * in shared fields. Error replies are read from the JSON "message" field and either empty the
 * list, show a dialog, or clear the session and open LoginActivity. Network failures reveal an
 * offline panel whose retry button resets paging and reloads whichever step is visible.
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

import id.zalvobex.app.adapters.CategoryTutorialAdapter;
import id.zalvobex.app.adapters.QnaAdapter;
import id.zalvobex.app.adapters.QnaFaqAdapter;
import id.zalvobex.app.adapters.QuestionAdapter;
import id.zalvobex.app.models.Category;
import id.zalvobex.app.models.CategoryMedia;
import id.zalvobex.app.models.Media;
import id.zalvobex.app.models.Qna;
import id.zalvobex.app.models.QnaFaq;
import id.zalvobex.app.models.Question;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.interfaces.CategoryInterface;
import id.zalvobex.app.rest.interfaces.QnaFaqInterface;
import id.zalvobex.app.rest.interfaces.QnaInterface;
import id.zalvobex.app.rest.interfaces.QuestionInterface;
import id.zalvobex.app.rest.responses.CategoryResponse;
import id.zalvobex.app.rest.responses.QnaFaqResponse;
import id.zalvobex.app.rest.responses.QnaResponse;
import id.zalvobex.app.rest.responses.QuestionResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both list-click listener interfaces so the adapters can be handed method references
 * to this activity; both callbacks are empty at the bottom of the class.
 */
public class TutorialQnaActivity extends BaseActivity implements RecyclerViewClickListener, RecyclerViewModalQuestionListener {

    /**
     * Backs the category chips. The adapters are given this same list instance, so every refill
     * clears and adds in place before a new adapter is built over it.
     */
    private ArrayList<Category> categoryArrayList = new ArrayList<>();
    /**
     * FAQ rows for step one. A page-1 response replaces the contents; later pages are appended and
     * the existing adapter is notified.
     */
    private ArrayList<QnaFaq> qnaFaqArrayList = new ArrayList<>();
    /**
     * Contact-us rows filled by addDataContactUs, always led by a fixed row with id 0 after a
     * page-1 or out-of-range reply.
     */
    private ArrayList<Qna> qnaArrayList = new ArrayList<>();
    private ArrayList<CategoryMedia> categoryMediaArrayList = new ArrayList<>();
    private ArrayList<Media> mediaArrayList = new ArrayList<>();
    private QnaAdapter mAdapterQna;
    private RecyclerView recyclerViewQna;
    private QnaFaqAdapter mAdapterQnaFaq;
    private CategoryTutorialAdapter mAdapterCategory;
    private RecyclerView recyclerViewCategory;
    /**
     * Total page count from the last successful response of any loader. It starts at 0, so the
     * first request for page 1 never matches it in the early stop check.
     */
    private Integer last_page = 0;
    /**
     * Page number the server reported for the last successful response; a loader compares it with
     * last_page to see whether the end has been reached.
     */
    private Integer current_page = 0;
    /**
     * Reset to 0 by the retry button. Inside each loader a parameter with the same name hides this
     * field, so the loaders read the parameter, not this value.
     */
    private Integer next_page = 0;
    /**
     * Set to true when the requested page or the returned page equals last_page. A successful
     * response that is not on the last page leaves it as it was; only the retry button sets it
     * back to false.
     */
    private Boolean stop_call_next_page = false;
    /**
     * Reset to 1 by the retry button together with the other paging fields.
     */
    private Integer last_call_page = 1;
    private LinearLayout layoutQna, layoutTutorial, layoutTutorial2, btnNext, btnBack, btnNext2, btnBack2;
    private ProgressBar progressBar;
    /**
     * False while the FAQ loader is used, true while the contact-us loader is used; each loader
     * sets it before its request is sent.
     */
    private Boolean position_qna = false;
    /**
     * Incremented at the start of each retry tap, before the paging fields are reset.
     */
    private Integer retryCount = 0;
    /**
     * Compared with the empty string when choosing the question-list colour; within this class it
     * keeps its initial empty value.
     */
    private String code = "";
    private String name = "";
    /**
     * Step index: 0 for the FAQ step, 1 for the question step. addDataCategory reads it when its
     * response arrives, so the chip adapter gets the index current at that moment.
     */
    private Integer position_active;
    private LinearLayout layoutOffline, btnRetry;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private LinearLayout layoutQuestion;
    private TextView txtSaham, txtAllPemula;
    private RecyclerView recyclerViewQuestion;
    private QuestionAdapter mAdapterQuestion;
    private ArrayList<Question> questionArrayList = new ArrayList<>();
    private Toolbar toolbarQuestion;
    private TextView toolbarTitleQuestion;
    private ImageView toolbarHistory;
    private LinearLayout layoutContentUpgrade;
    private TextView txtContentUpgrade;
    private CardView btnConfirmContentUpgrade;


    private static final String TAG = "TutorialQnaActivity";

    /**
     * Binds views, stores the tutorial flag, picks the starting step from the visibility of
     * layoutTutorial2 in the inflated layout, starts the first loads and wires the navigation and
     * retry buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_qna);

        // Stores "No" under the TutorialQna key as soon as the screen is created, before any
        // request runs, so the value is written even if the user leaves the tutorial at once.
        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
        editor.putString("TutorialQna", "No");
        editor.apply();

        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        recyclerViewQna = findViewById(R.id.rv_qna);
        recyclerViewCategory = findViewById(R.id.rv_category);
        layoutQna = findViewById(R.id.layout_qna);
        layoutContentUpgrade = findViewById(R.id.layout_content_upgrade);
        txtContentUpgrade = findViewById(R.id.txt_content_upgrade);
        btnConfirmContentUpgrade = findViewById(R.id.btn_confirm_content_upgrade);
        layoutTutorial = findViewById(R.id.layout_tutorial);
        layoutTutorial2 = findViewById(R.id.layout_tutorial_2);
        btnNext = findViewById(R.id.btn_next);
        btnBack = findViewById(R.id.btn_back);
        btnNext2 = findViewById(R.id.btn_next_2);
        btnBack2 = findViewById(R.id.btn_back_2);
        progressBar = findViewById(R.id.progress_bar);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        toolbarQuestion = findViewById(R.id.toolbar_question);
        toolbarTitleQuestion = findViewById(R.id.toolbar_title_question);
        toolbarHistory = findViewById(R.id.toolbar_history);
        layoutQuestion = findViewById(R.id.layout_question);
        txtSaham = findViewById(R.id.txt_saham);
        recyclerViewQuestion = findViewById(R.id.rv_question);
        txtAllPemula = findViewById(R.id.txt_all_pemula);


        // GET EXTRA //
        Intent intent = getIntent();
        // Both branches below assign 1 or 0 to this field, so the starting step is decided by the
        // visibility of layoutTutorial2 as inflated, and this extra's value is replaced there.
        position_active = intent.getIntExtra("position_active_qna",0);

        // Step one's back button is hidden; leaving from step one goes through onBackPressed,
        // which closes the activity.
        btnBack.setVisibility(View.GONE);
        toolbarTitle.setText(getResources().getString(R.string.navigation_qna));
        toolbarTitleQuestion.setText(getResources().getString(R.string.navigation_qna));

        // Membership is stored as a string; only the exact value "false" gives the freemium label,
        // and any other value, including "true", gives the "All" label.
        if (getStatusMembership(getApplicationContext()).equals("false")){
            txtAllPemula.setText("Pemula");
        } else {
            txtAllPemula.setText("All");
        }

        String text1 = "Halo kak ";
        String text2 = "\nMenu My Questions hanya untuk user premium yaa. Upgrade yuk untuk lihat isi menu my questions!" ;
        // Builds the upgrade notice from a fixed greeting, the stored full name and a premium-only
        // notice. The panel that holds this text is set to GONE in each step set up below.
        txtContentUpgrade.setText(text1+getUserFullName(getApplicationContext())+text2);

        // Step two is visible: show the question toolbar and question list, hide the FAQ list,
        // then load the categories and the first page of questions.
        if (layoutTutorial2.getVisibility() == View.VISIBLE) {
            layoutQna.setVisibility(View.VISIBLE);
            layoutContentUpgrade.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            toolbarQuestion.setVisibility(View.VISIBLE);
            recyclerViewQna.setVisibility(View.GONE);
            layoutQuestion.setVisibility(View.VISIBLE);
            position_active = 1;

            // Starts the asynchronous category fetch. The adapter attached right after it gives
            // the chip list an adapter immediately, and the response later replaces it with one
            // built from the fetched rows.
            addDataCategory();
            // The first argument is the step index, 1 for the question step; the same value was
            // just stored in position_active for the rebuild in the category response.
            mAdapterCategory = new CategoryTutorialAdapter(1, getApplicationContext(), categoryArrayList, this::recyclerViewListClicked);
            RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewCategory.setLayoutManager(recyclerViewLayoutManager);
            recyclerViewCategory.setAdapter(mAdapterCategory);
            recyclerViewCategory.scrollToPosition(0);

            // Requests page 1; the page-1 branch of the response clears the list before adding, so
            // calling this again does not duplicate rows.
            addDataQuestion(1);
        }
        else {
            // Step one: the FAQ toolbar and FAQ list are visible, the question toolbar and
            // question list are hidden.
            layoutQna.setVisibility(View.VISIBLE);
            layoutContentUpgrade.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            toolbarQuestion.setVisibility(View.GONE);
            recyclerViewQna.setVisibility(View.VISIBLE);
            layoutQuestion.setVisibility(View.GONE);
            position_active = 0;

            addDataCategory();
            mAdapterCategory = new CategoryTutorialAdapter(0, getApplicationContext(), categoryArrayList, this::recyclerViewListClicked);
            RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewCategory.setLayoutManager(recyclerViewLayoutManager);
            recyclerViewCategory.setAdapter(mAdapterCategory);
            recyclerViewCategory.scrollToPosition(0);

            // The category argument is 0 here. Non-members send it to the per-category FAQ
            // endpoint; members call the all-categories endpoint, which does not take it.
            addDataQna(1, position_active);
        }

        // The lists only serve as a preview in the tutorial, so touches on them are swallowed
        recyclerViewCategory.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returning true makes the RecyclerView pass the whole gesture to this listener's
                // empty onTouchEvent, so neither item clicks nor scrolling reach the chip list.
                return true;
            }
        });

        // Same interception for the FAQ list shown in step one: no row receives a click and the
        // list does not scroll by touch.
        recyclerViewQna.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return true;
            }
        });

        // Same interception for the question list shown in step two.
        recyclerViewQuestion.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return true;
            }
        });

        // NEXT BUTTON //
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves from step one to step two without fetching categories again: the chip
                // adapter is rebuilt with index 1 over the rows already loaded.
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.VISIBLE);
                layoutQna.setVisibility(View.VISIBLE);
                layoutContentUpgrade.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                toolbarQuestion.setVisibility(View.VISIBLE);
                recyclerViewQna.setVisibility(View.GONE);
                layoutQuestion.setVisibility(View.VISIBLE);

                mAdapterCategory = new CategoryTutorialAdapter(1, getApplicationContext(), categoryArrayList, TutorialQnaActivity.this::recyclerViewListClicked);
                RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerViewCategory.setLayoutManager(recyclerViewLayoutManager);
                recyclerViewCategory.setAdapter(mAdapterCategory);
                recyclerViewCategory.scrollToPosition(0);

                // Fetches page 1 of the question list for the step just shown; the progress bar
                // shows until the response or failure arrives.
                addDataQuestion(1);
            }
        });

        // BACK BUTTON //
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // NEXT BUTTON //
        btnNext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forward button on step two ends the tutorial by closing the activity.
                finish();
            }
        });

        // BACK BUTTON //
        btnBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from step two to step one: restores the FAQ toolbar and list, hides the
                // question views and swaps the two tutorial panels back.
                layoutQna.setVisibility(View.VISIBLE);
                layoutContentUpgrade.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                toolbarQuestion.setVisibility(View.GONE);
                recyclerViewQna.setVisibility(View.VISIBLE);
                layoutQuestion.setVisibility(View.GONE);
                layoutTutorial.setVisibility(View.VISIBLE);
                layoutTutorial2.setVisibility(View.GONE);

                // Chips are rebuilt with index 0 over the category rows already loaded; no new
                // category request is made on this path.
                mAdapterCategory = new CategoryTutorialAdapter(0, getApplicationContext(), categoryArrayList, TutorialQnaActivity.this::recyclerViewListClicked);
                RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerViewCategory.setLayoutManager(recyclerViewLayoutManager);
                recyclerViewCategory.setAdapter(mAdapterCategory);
                recyclerViewCategory.scrollToPosition(0);

                // Reloads FAQ page 1 with category 0; the page-1 response branch clears the old
                // rows and attaches a new adapter.
                addDataQna(1, 0);
            }
        });

        // RETRY BUTTON //
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry resets every paging field to its starting value before reloading, so the
                // early stop check and the end-of-list check start again from last_page 0.
                retryCount++;
                // Hides the offline panel first; a new failure in any loader shows it again.
                layoutOffline.setVisibility(View.GONE);
                last_page = 0;
                current_page = 0;
                next_page = 0;
                stop_call_next_page = false;
                last_call_page = 1;

                // Reloads whichever step is visible, repeating the same setup that onCreate
                // performs, including a fresh category request.
                if (layoutTutorial2.getVisibility() == View.VISIBLE) {
                    layoutQna.setVisibility(View.VISIBLE);
                    layoutContentUpgrade.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                    toolbarQuestion.setVisibility(View.VISIBLE);
                    recyclerViewQna.setVisibility(View.GONE);
                    layoutQuestion.setVisibility(View.VISIBLE);
                    position_active = 1;

                    addDataCategory();
                    mAdapterCategory = new CategoryTutorialAdapter(1, getApplicationContext(), categoryArrayList, TutorialQnaActivity.this::recyclerViewListClicked);
                    RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewCategory.setLayoutManager(recyclerViewLayoutManager);
                    recyclerViewCategory.setAdapter(mAdapterCategory);
                    recyclerViewCategory.scrollToPosition(0);

                    // Question page 1 again; with the paging fields just reset, the early stop
                    // check cannot fire for this request.
                    addDataQuestion(1);
                }
                else {
                    layoutQna.setVisibility(View.VISIBLE);
                    layoutContentUpgrade.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                    toolbarQuestion.setVisibility(View.GONE);
                    recyclerViewQna.setVisibility(View.VISIBLE);
                    layoutQuestion.setVisibility(View.GONE);
                    position_active = 0;

                    // The category request is repeated here as well, so a failure on the first
                    // category load is recovered by the retry.
                    addDataCategory();
                    mAdapterCategory = new CategoryTutorialAdapter(0, getApplicationContext(), categoryArrayList, TutorialQnaActivity.this::recyclerViewListClicked);
                    RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewCategory.setLayoutManager(recyclerViewLayoutManager);
                    recyclerViewCategory.setAdapter(mAdapterCategory);
                    recyclerViewCategory.scrollToPosition(0);

                    // The category argument is 0, the same value position_active was just given.
                    addDataQna(1, 0);
                }
            }
        });
    }

    /**
     * Only calls the base implementation; nothing is reloaded when the screen comes back to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Fetches the FAQ categories and rebuilds the horizontal chip list. It shows the progress bar,
     * hides it on every server reply, and on a network failure hides it and shows the offline
     * panel.
     */
    private void addDataCategory() {
        // DISPLAY LOADER //
        progressBar.setVisibility(View.VISIBLE);

        CategoryInterface categoryInterface;
        // Non-members get the freemium client, everyone else the full client; every loader in this
        // class makes the same choice on each call, reading the stored membership string afresh.
        if (getStatusMembership(getApplicationContext()).equals("false")){
            categoryInterface = BaseApiFreemium.getClient(getApplicationContext()).create(CategoryInterface.class);
        } else {
            categoryInterface = BaseApi.getClient(getApplicationContext()).create(CategoryInterface.class);
        }

        // The "faq" filter is the first argument of the category request.
        String filter = "faq";

        String access_token;
        access_token = getAccessToken(getApplicationContext());

        // enqueue returns at once; the chip rows are filled only inside the callback, after
        // onCreate has already attached an adapter over the list.
        Call<CategoryResponse> call = categoryInterface.getCategoryData(filter, access_token, "application/json", "application/json");
        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                int statusCode = response.code();

                // Only HTTP 200 counts as success; any other status goes to the error-message
                // branch below.
                if (statusCode == 200) {
                    // Clears in place so the list instance shared with the adapters stays the same
                    // and a second fetch does not add duplicate chips.
                    if (categoryArrayList.size() > 0) categoryArrayList.clear();

                    Log.i(TAG, "onResponse: "+response.body().getData());

                    if (getStatusMembership(getApplicationContext()).equals("false")){
                        if (response.body().getData() != null){
                            // Each category is inserted at index 0, which reverses the server
                            // order: A, B, C arrives and is shown as C, B, A. Non-members get no
                            // All chip.
                            for (Category category : response.body().getData()) {
                                categoryArrayList.add(0, category);
                            }
                        }
                    } else {
                        // Members get a built-in All chip with id 0 first, followed by the server
                        // categories in their original order.
                        categoryArrayList.add(new Category(0, "All"));
                        if (response.body().getData() != null) {
                            categoryArrayList.addAll(response.body().getData());
                        }
                    }

                    // Uses position_active as it is when the response arrives, not as it was when
                    // the request was sent.
                    mAdapterCategory = new CategoryTutorialAdapter(position_active, getApplicationContext(), categoryArrayList, TutorialQnaActivity.this::recyclerViewListClicked);
                    RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewCategory.setLayoutManager(recyclerViewLayoutManager);
                    recyclerViewCategory.setAdapter(mAdapterCategory);
                    recyclerViewCategory.scrollToPosition(0);

                    Log.i(TAG, "Success" + String.valueOf(categoryArrayList));

                    // STOP LOADER //
                    progressBar.setVisibility(View.GONE);
                }
                else {
                    // The loader is hidden before parsing so it disappears even when reading the
                    // error body throws.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Reads the "message" string of the error JSON. A body that is not JSON,
                        // or lacks the key, throws JSONException, which is caught below and then
                        // no dialog appears.
                        String a = new JSONObject(response.errorBody().string()).getString("message");
                        // Any message beginning with "Not Allowed" is handled as a session opened
                        // from another location: a fixed text is shown and OK logs the user out.
                        if (a.startsWith("Not Allowed")){
                            // Skips the dialog once the activity is finishing, since the reply can
                            // arrive after the user has already left the screen.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // putString with a null value removes the key under the
                                        // SharedPreferences.Editor contract, so the token, user
                                        // data and WebSocketConnect entries are dropped; apply
                                        // writes them asynchronously.
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // This activity is closed first, then unsubscribeAll from
                                        // the base activity runs, then LoginActivity starts.
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }
                        else if(a.equals("not membership/membership is expired")){
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
                                builder.setMessage(a);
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

                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }
                        else if(a.equals("Out of range")){
                            if (!isFinishing()) {
                                if (categoryArrayList.size() > 0) categoryArrayList.clear();

                                if (getStatusMembership(getApplicationContext()).equals("true")){
                                    categoryArrayList.add(new Category(0, "All"));
                                }

                                mAdapterCategory = new CategoryTutorialAdapter(0, getApplicationContext(), categoryArrayList, TutorialQnaActivity.this::recyclerViewListClicked);
                                RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                                recyclerViewCategory.setLayoutManager(recyclerViewLayoutManager);
                                recyclerViewCategory.setAdapter(mAdapterCategory);
                                recyclerViewCategory.scrollToPosition(0);
                            }
                        }
                        else if (a.equals("crypto/rsa: verification error")){
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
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

                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }
                        else {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
                                builder.setMessage(a);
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
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * Loads one page of FAQ rows into the step-one list. Page 1 builds a new adapter, while later
     * pages append to the shared list and notify the existing adapter, so a page-1 response must
     * have arrived before a later page is requested. Non-members query by category id and members
     * query all categories.
     */
    private void addDataQna(Integer next_page, Integer category) {
        // DISPLAY LOADER //
        progressBar.setVisibility(View.VISIBLE);

        // Early stop check before sending: with last_page 3, asking for page 3 sets the flag at
        // once; with last_page still 0 and page 1 requested, nothing changes.
        if (next_page.equals(last_page)) stop_call_next_page = true;
        // Marks the FAQ list as the one being loaded.
        position_qna = false;

        // Non-members take this branch, which uses the freemium client and the per-category
        // endpoint.
        if (getStatusMembership(getApplicationContext()).equals("false")){
            QnaFaqInterface qnaFaqInterface;
            if (getStatusMembership(getApplicationContext()).equals("false")){
                qnaFaqInterface = BaseApiFreemium.getClient(getApplicationContext()).create(QnaFaqInterface.class);
            } else {
                qnaFaqInterface = BaseApi.getClient(getApplicationContext()).create(QnaFaqInterface.class);
            }
            // Empty search text and newest-first ordering ("desc") are sent with every FAQ
            // request.
            String search = "";
            String sortDirection = "desc";
            String access_token = getAccessToken(getApplicationContext());

            // Sends category id, search text, page and sort order together with the stored access
            // token.
            Call<QnaFaqResponse> call = qnaFaqInterface.getQnaFaqData(category, search, next_page, sortDirection, access_token, "application/json", "application/json");
            call.enqueue(new Callback<QnaFaqResponse>() {
                @Override
                public void onResponse(Call<QnaFaqResponse> call, Response<QnaFaqResponse> response) {
                    if (response.code() == 200) {
                        // next_page is an Integer compared with the literal 1, so Java unboxes it
                        // and compares the numbers by value.
                        if (next_page == 1) {
                            // A page-1 reply replaces earlier rows, so switching back to step one
                            // or retrying shows only fresh data.
                            if (qnaFaqArrayList.size() > 0) qnaFaqArrayList.clear();

                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (response.body().getData() != null) {
                                qnaFaqArrayList.addAll(response.body().getData());
                            }

                            // The new adapter is given the category id as text and an empty second
                            // string, and is attached with a vertical layout manager.
                            mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList, category + "", "", getApplicationContext());
                            RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewQna.setLayoutManager(recyclerViewLayoutManager);
                            recyclerViewQna.setAdapter(mAdapterQnaFaq);
                        } else {
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (response.body().getData() != null) {
                                qnaFaqArrayList.addAll(response.body().getData());
                                // Later pages only append; mAdapterQnaFaq comes from a page-1
                                // response, and notifyDataSetChanged redraws the whole list.
                                mAdapterQnaFaq.notifyDataSetChanged();
                                recyclerViewQna.requestLayout();
                            }
                        }

                        // Stores total and current page from the body: total 4 with current 4 sets
                        // the stop flag, total 4 with current 2 leaves the flag unchanged.
                        last_page = response.body().getTotalPage();
                        current_page = response.body().getCurrentPage();

                        if (last_page.equals(current_page)) stop_call_next_page = true;

                        Log.i(TAG, "Success" + String.valueOf(qnaFaqArrayList));

                        // STOP LOADER //
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // Error status: hide the loader first, then read the server's message.
                        progressBar.setVisibility(View.GONE);
                        try {
                            // Same error decoding as the category loader; a non-JSON body ends in
                            // the JSONException catch with no dialog.
                            String a = new JSONObject(response.errorBody().string()).getString("message");
                            // Session replaced elsewhere: the fixed text is shown and OK runs the
                            // logout steps.
                            if (a.startsWith("Not Allowed")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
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

                                            finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (a.equals("not membership/membership is expired")) {
                                // The server's membership message is shown, and OK clears the
                                // stored session and opens LoginActivity.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
                                    builder.setMessage(a);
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

                                            finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (a.equals("Out of range")) {
                                // Out of range clears the FAQ rows and attaches an empty adapter,
                                // so the list shows nothing instead of older rows.
                                if (!isFinishing()) {
                                    if (qnaFaqArrayList.size() > 0) qnaFaqArrayList.clear();

                                    mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList, "" + category, "", getApplicationContext());
                                    RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                    recyclerViewQna.setLayoutManager(recyclerViewLayoutManager);
                                    recyclerViewQna.setAdapter(mAdapterQnaFaq);
                                }
                            } else if (a.equals("crypto/rsa: verification error")) {
                                // Signature failure on the token is treated as a lost session,
                                // with the same logout on OK.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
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

                                            finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else {
                                // Other messages are shown as they are; OK just closes the dialog.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
                                    builder.setMessage(a);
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
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<QnaFaqResponse> call, Throwable t) {
                    // Network failure: hide the loader and show the offline panel so the user can
                    // retry.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    Log.i(TAG, "Failed");
                }
            });
        }
        else {
            QnaFaqInterface qnaFaqInterface;
            if (getStatusMembership(getApplicationContext()).equals("false")){
                qnaFaqInterface = BaseApiFreemium.getClient(getApplicationContext()).create(QnaFaqInterface.class);
            } else {
                qnaFaqInterface = BaseApi.getClient(getApplicationContext()).create(QnaFaqInterface.class);
            }
            String search = "";
            String sortDirection = "desc";
            String access_token = getAccessToken(getApplicationContext());

            // Same search text, page and sort order as the per-category request, without the
            // category id.
            Call<QnaFaqResponse> call = qnaFaqInterface.getQnaFaqAllData(search, next_page, sortDirection, access_token, "application/json", "application/json");
            call.enqueue(new Callback<QnaFaqResponse>() {
                @Override
                public void onResponse(Call<QnaFaqResponse> call, Response<QnaFaqResponse> response) {
                    if (response.code() == 200) {
                        // Page 1 clears the shared list before adding, as in the non-member
                        // branch.
                        if (next_page == 1) {
                            if (qnaFaqArrayList.size() > 0) qnaFaqArrayList.clear();

                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (response.body().getData() != null) {
                                qnaFaqArrayList.addAll(response.body().getData());
                            }

                            // The adapter for this path is given the label "All" in place of a
                            // category id.
                            mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList, "All", "", getApplicationContext());
                            RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewQna.setLayoutManager(recyclerViewLayoutManager);
                            recyclerViewQna.setAdapter(mAdapterQnaFaq);
                        } else {
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (response.body().getData() != null) {
                                // Later pages are appended and the existing all-categories adapter
                                // is notified.
                                qnaFaqArrayList.addAll(response.body().getData());
                                mAdapterQnaFaq.notifyDataSetChanged();
                                recyclerViewQna.requestLayout();
                            }
                        }

                        // Paging fields are updated the same way as in the non-member branch; an
                        // equal current and total page sets the stop flag.
                        last_page = response.body().getTotalPage();
                        current_page = response.body().getCurrentPage();

                        if (last_page.equals(current_page)) stop_call_next_page = true;

                        Log.i(TAG, "Success" + String.valueOf(qnaFaqArrayList));

                        // STOP LOADER //
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            String a = new JSONObject(response.errorBody().string()).getString("message");
                            // Lost session on the all-categories request: fixed text and logout on
                            // OK.
                            if (a.startsWith("Not Allowed")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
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

                                            finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (a.equals("not membership/membership is expired")) {
                                // Membership message from the server, followed by the same logout
                                // on OK.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
                                    builder.setMessage(a);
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

                                            finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (a.equals("Out of range")) {
                                // Clears the rows and attaches an empty adapter labelled with the
                                // category number as text.
                                if (!isFinishing()) {
                                    if (qnaFaqArrayList.size() > 0) qnaFaqArrayList.clear();

                                    mAdapterQnaFaq = new QnaFaqAdapter(qnaFaqArrayList, "" + category, "", getApplicationContext());
                                    RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                    recyclerViewQna.setLayoutManager(recyclerViewLayoutManager);
                                    recyclerViewQna.setAdapter(mAdapterQnaFaq);
                                }
                            } else if (a.equals("crypto/rsa: verification error")) {
                                // Token signature failure leads to the same logout as "Not
                                // Allowed".
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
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

                                            finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else {
                                // Any other message is displayed and dismissed without changing
                                // the list.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
                                    builder.setMessage(a);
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
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<QnaFaqResponse> call, Throwable t) {
                    // Failure handling matches the other loaders: loader hidden, offline panel
                    // shown.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Loads one page of contact-us questions into the same list view used for the FAQ rows,
     * replacing the FAQ adapter when page 1 arrives. It updates the paging fields shared with the
     * other loaders.
     */
    private void addDataContactUs(Integer next_page) {
        // DISPLAY LOADER //
        progressBar.setVisibility(View.VISIBLE);

        // Same early stop check as the FAQ loader, using the last_page left by whichever loader
        // succeeded last.
        if (next_page.equals(last_page)) stop_call_next_page = true;
        // Marks the contact-us list as the one being loaded.
        position_qna = true;

        QnaInterface qnaInterface;
        if (getStatusMembership(getApplicationContext()).equals("false")){
            qnaInterface = BaseApiFreemium.getClient(getApplicationContext()).create(QnaInterface.class);
        } else {
            qnaInterface = BaseApi.getClient(getApplicationContext()).create(QnaInterface.class);
        }
        String search = "";
        String sortDirection = "desc";
        String access_token = getAccessToken(getApplicationContext());

        // Empty search text and newest-first order, like the FAQ requests.
        Call<QnaResponse> call = qnaInterface.getQnaData(search, next_page, sortDirection, access_token, "application/json", "application/json");
        call.enqueue(new Callback<QnaResponse>() {
            @Override
            public void onResponse(Call<QnaResponse> call, Response<QnaResponse> response) {
                int statusCode = response.code();

                if (statusCode == 200) {
                    if (next_page == 1) {
                        // Page 1 empties the contact-us rows before the fixed row is added again,
                        // so that row appears only once.
                        if (qnaArrayList.size() > 0) qnaArrayList.clear();

                        Log.i(TAG, "onResponse: " + response.body().getData());
                        // Page 1 always starts with a fixed row of id 0 ahead of the server rows,
                        // so the list has one row even when the server returns none.
                        qnaArrayList.add(new Qna(0, "KIRIM PERTANYAAN BARU", "", 0, "", "", ""));
                        if (response.body().getData() != null) {
                            qnaArrayList.addAll(response.body().getData());
                        }

                        // A new QnaAdapter replaces whatever adapter the shared list view held,
                        // including a FAQ adapter.
                        mAdapterQna = new QnaAdapter(qnaArrayList, getApplicationContext());
                        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerViewQna.setLayoutManager(recyclerViewLayoutManager);
                        recyclerViewQna.setAdapter(mAdapterQna);
                    } else {
                        Log.i(TAG, "onResponse: "+response.body().getData());
                        if (response.body().getData() != null){
                            // Later pages are appended after the rows already shown and the
                            // existing QnaAdapter is notified.
                            qnaArrayList.addAll(response.body().getData());
                            mAdapterQna.notifyDataSetChanged();
                            recyclerViewQna.requestLayout();
                        }
                    }

                    // Total and current page are stored in the shared fields; equal values set the
                    // stop flag.
                    last_page = response.body().getTotalPage();
                    current_page = response.body().getCurrentPage();

                    if (last_page.equals(current_page)) stop_call_next_page = true;

                    Log.i(TAG, "Success" + String.valueOf(qnaFaqArrayList));

                    // STOP LOADER //
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        String a = new JSONObject(response.errorBody().string()).getString("message");
                        // Lost session: fixed text, and OK clears the stored session and opens
                        // LoginActivity.
                        if (a.startsWith("Not Allowed")){
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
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

                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }
                        else if(a.equals("not membership/membership is expired")){
                            // The server's membership message is shown, followed by the same
                            // logout on OK.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
                                builder.setMessage(a);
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

                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }
                        else if (a.equals("Out of range")){
                            // Out of range reduces the list to the fixed first row and attaches a
                            // new adapter over it.
                            if (!isFinishing()) {
                                if (qnaArrayList.size() > 0) qnaArrayList.clear();

                                qnaArrayList.add(new Qna(0, "KIRIM PERTANYAAN BARU", "", 0, "", "", ""));
                                mAdapterQna = new QnaAdapter(qnaArrayList, getApplicationContext());
                                RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewQna.setLayoutManager(recyclerViewLayoutManager);
                                recyclerViewQna.setAdapter(mAdapterQna);
                            }
                        }
                        else if (a.equals("crypto/rsa: verification error")){
                            // Token signature failure is handled like "Not Allowed".
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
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

                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }
                        else {
                            // Other messages are only displayed; OK closes the dialog.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
                                builder.setMessage(a);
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
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<QnaResponse> call, Throwable t) {
                // Network failure: loader hidden, offline panel shown.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * Loads one page of questions for step two in ascending order and draws them in the question
     * list. It sets no list-type flag but shares the paging fields with the other loaders, which
     * is why the retry button resets them before reloading.
     */
    private void addDataQuestion(Integer next_page) {
        // DISPLAY LOADER //
        progressBar.setVisibility(View.VISIBLE);

        // Early stop check against the last_page left by the previous successful load of any list.
        if (next_page.equals(last_page)) stop_call_next_page = true;

        QuestionInterface questionInterface;
        if (getStatusMembership(getApplicationContext()).equals("false")){
            questionInterface = BaseApiFreemium.getClient(getApplicationContext()).create(QuestionInterface.class);
        } else {
            questionInterface = BaseApi.getClient(getApplicationContext()).create(QuestionInterface.class);
        }

        // Oldest first, the opposite order from the FAQ and contact-us requests.
        String sortDirection = "asc";
        String access_token = getAccessToken(getApplicationContext());

        // Sends page, sort order and the stored access token; there is no search or category
        // argument.
        Call<QuestionResponse> call = questionInterface.getQuestionData(next_page, sortDirection, access_token, "application/json", "application/json");
        call.enqueue(new Callback<QuestionResponse>() {
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                int statusCode = response.code();

                if (statusCode == 200) {
                    if (next_page == 1) {
                        // Page 1 empties the question rows before filling them again.
                        if (questionArrayList.size() > 0) questionArrayList.clear();

                        Log.i(TAG, "onResponse: " + response.body().getData());
                        if (response.body().getData() != null) {
                            questionArrayList.addAll(response.body().getData());
                        }
                        // Page 1 ends with a fixed row of id 0 added after the server rows, so the
                        // list always has at least this row.
                        questionArrayList.add(new Question(0, "Pertanyaan Lainnya", false, ""));

                        String color;
                        // A null or empty code gives the first colour; with code at its initial
                        // empty value, the first colour is the one passed to the adapter.
                        if (code == null || code.equals("")){
                            color = "#ACACAC";
                        } else {
                            color = "#434242";
                        }
                        // Passes recyclerViewModalQuestion as the row callback; that method is
                        // empty and touches on this list are intercepted, so rows do nothing in
                        // the tutorial.
                        mAdapterQuestion = new QuestionAdapter(questionArrayList, getApplicationContext(), color, TutorialQnaActivity.this::recyclerViewModalQuestion);
                        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerViewQuestion.setLayoutManager(recyclerViewLayoutManager);
                        recyclerViewQuestion.setAdapter(mAdapterQuestion);
                    } else {
                        Log.i(TAG, "onResponse: "+response.body().getData());
                        if (response.body().getData() != null){
                            // Later pages are added to the end of the shared list and the existing
                            // adapter is notified.
                            questionArrayList.addAll(response.body().getData());
                            mAdapterQuestion.notifyDataSetChanged();
                            recyclerViewQuestion.requestLayout();
                        }
                    }

                    // Paging fields are updated from the body; when the current page equals the
                    // total, the stop flag is set.
                    last_page = response.body().getTotalPage();
                    current_page = response.body().getCurrentPage();

                    if (last_page.equals(current_page)) stop_call_next_page = true;

                    Log.i(TAG, "Success" + String.valueOf(questionArrayList));

                    // STOP LOADER //
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        String a = new JSONObject(response.errorBody().string()).getString("message");
                        // Lost session on the question request: fixed text and logout on OK.
                        if (a.startsWith("Not Allowed")){
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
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

                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }
                        else if(a.equals("not membership/membership is expired")){
                            // The server's membership message is shown, followed by the same
                            // logout.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
                                builder.setMessage(a);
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

                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }
                        else if (a.equals("Out of range")){
                            if (!isFinishing()) {
                                // Out of range reduces the list to the single fixed row, coloured
                                // by the same rule as page 1.
                                if (questionArrayList.size() > 0) questionArrayList.clear();

                                questionArrayList.add(new Question(0, "Pertanyaan Lainnya", false, ""));

                                String color;
                                if (code == null || code.equals("")){
                                    color = "#ACACAC";
                                } else {
                                    color = "#434242";
                                }
                                mAdapterQuestion = new QuestionAdapter(questionArrayList, getApplicationContext(), color, TutorialQnaActivity.this::recyclerViewModalQuestion);
                                RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewQuestion.setLayoutManager(recyclerViewLayoutManager);
                                recyclerViewQuestion.setAdapter(mAdapterQuestion);
                            }
                        }
                        else if (a.equals("crypto/rsa: verification error")){
                            // Token signature failure is handled like "Not Allowed".
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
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

                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }
                        else {
                            // Other messages are only displayed; the question list is left
                            // unchanged.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialQnaActivity.this);
                                builder.setMessage(a);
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
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                // Network failure: loader hidden and offline panel shown, so retry reloads step
                // two.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * Called by the category adapter; taps never reach its items while the touch listener
     * intercepts them, and the method does nothing.
     */
    @Override
    public void recyclerViewListClicked(View v, int position) {

    }

    /**
     * Required by the question listener interface; empty, so choosing a question opens nothing in
     * this tutorial.
     */
    @Override
    public void recyclerViewModalQuestion(View v, Integer id, String question, Boolean userHasStock) {
    }

    /**
     * From step two, back returns to step one and reloads FAQ page 1; from step one it closes the
     * activity without calling the base implementation.
     */
    @Override
    public void onBackPressed() {
        if (layoutTutorial2.getVisibility() == View.VISIBLE) {
            layoutQna.setVisibility(View.VISIBLE);
            layoutContentUpgrade.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            toolbarQuestion.setVisibility(View.GONE);
            recyclerViewQna.setVisibility(View.VISIBLE);
            layoutQuestion.setVisibility(View.GONE);
            layoutTutorial.setVisibility(View.VISIBLE);
            layoutTutorial2.setVisibility(View.GONE);

            // Chips are rebuilt with index 0 from the rows already loaded; unlike retry, no
            // category request is sent and the paging fields are not reset.
            mAdapterCategory = new CategoryTutorialAdapter(0, getApplicationContext(), categoryArrayList, TutorialQnaActivity.this::recyclerViewListClicked);
            RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewCategory.setLayoutManager(recyclerViewLayoutManager);
            recyclerViewCategory.setAdapter(mAdapterCategory);
            recyclerViewCategory.scrollToPosition(0);

            // Category 0 again, matching the value step one uses everywhere else in this class.
            addDataQna(1, 0);
        } else {
            // Step one has no earlier step, so back leaves the tutorial.
            finish();
        }
    }
}
