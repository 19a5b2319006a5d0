/*
 * Runs a five-step walkthrough over a live-trading screen. Five overlay layouts are shown one at a
 * time, and each step highlights one chip in a fixed horizontal category row and loads a matching
 * page of trading entries from the server. The step handlers in onCreate, the retry button and
 * onBackPressed share one pattern: toggle the overlays, rebuild CategoryTutorialAdapter with the
 * chip index, and call addDataLiveTrading with page 1 and a category string. addDataLiveTrading
 * owns liveTradingArrayList and the paging fields, and it turns server errors into dialogs or a
 * return to LoginActivity. Both lists swallow every touch, so only the overlay buttons move the
 * flow.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.adapters.CategoryTutorialAdapter;
import id.zalvobex.app.adapters.LiveTrading4Adapter;
import id.zalvobex.app.models.Category;
import id.zalvobex.app.models.LiveTrading;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.interfaces.LiveTradingInterface;
import id.zalvobex.app.rest.responses.LiveTradingResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both listener interfaces so that its own callbacks can be passed as method references
 * to the two adapters. Both callbacks at the bottom of the class have empty bodies.
 */
public class TutorialLiveTradeActivity extends BaseActivity implements RecyclerViewClickListener, RecyclerViewModalListener {
    /**
     * Kept to 23 characters, the tag length that older Android versions enforce for log tags.
     */
    private static final String TAG = "TutorialLiveTradeActivi";

    /**
     * Set once in onCreate to the live-trading navigation string and not changed afterwards.
     */
    public TextView toolbarTitle;

    /**
     * Replaced by a new instance on every step change instead of being updated, because the
     * highlighted index is only given through the constructor.
     */
    private CategoryTutorialAdapter mAdapterCategory;
    private RecyclerView recyclerViewCategory;
    /**
     * Shared by every CategoryTutorialAdapter instance this class creates. addDataCategory clears
     * and refills it with the same five entries, so the index-to-label mapping never shifts
     * between rebuilds.
     */
    private ArrayList<Category> categoryArrayList=new ArrayList<>();

    private RecyclerView recyclerViewLiveTrading;
    /**
     * Created only by a page-1 success response or by the "Out of range" error path. Responses for
     * later pages call notifyDataSetChanged on it, so a later page handled before any of those
     * paths has run would find this field still null.
     */
    private LiveTrading4Adapter mAdapterLiveTrading;
    /**
     * The single backing list for the trading rows. Page 1 replaces its contents, later pages
     * append, and the adapter is handed this same list object.
     */
    private ArrayList<LiveTrading> liveTradingArrayList=new ArrayList<>();

    /**
     * Total page count from the most recent successful response. It is 0 until then, so the first
     * request for page 1 never matches it in the stop check.
     */
    private Integer last_page=0;
    /**
     * Current page as reported by the server in the last successful response. It is compared with
     * last_page to detect the final page.
     */
    private Integer current_page=0;
    private Integer next_page=0;
    /**
     * Set to true when the requested page or the reported current page equals last_page. Within
     * this class only the retry handler sets it back to false.
     */
    private Boolean stop_call_next_page = false;
    /**
     * Within this class it is only written by the retry handler, which resets it to 1.
     */
    private Integer last_call_page=1;
    /**
     * Passed to every request as the offset argument. It starts at 0, and the retry handler only
     * ever sets it back to 0, so every call in this class sends 0.
     */
    private Integer offset=0;

    /**
     * One overlay per tutorial step, in order: layoutTutorial is step 1 and layoutTutorial5 is
     * step 5. Every handler that changes the step leaves exactly one of them VISIBLE and the other
     * four GONE, and the visibility checks elsewhere rely on that.
     */
    private LinearLayout layoutTutorial;private LinearLayout layoutTutorial2;
    private LinearLayout layoutTutorial3;private LinearLayout layoutTutorial4;
    /**
     * Each step has its own next and back button. Next on step 5 and back on step 1 close the
     * activity; the others move one step.
     */
    private LinearLayout layoutTutorial5;private LinearLayout btnNext;
    private LinearLayout btnBack;
    private LinearLayout btnNext2;
    private LinearLayout btnBack2;
    private LinearLayout btnNext3;
    private LinearLayout btnBack3;
    private LinearLayout btnNext4;
    private LinearLayout btnBack4;
    private LinearLayout btnNext5;
    private LinearLayout btnBack5;

    /**
     * Made visible at the start of each fetch and hidden again on success, on any HTTP error and
     * on network failure.
     */
    private ProgressBar progressBar;

    /**
     * Index into categoryArrayList of the chip to highlight. In list order, 0 is "Latest", 1
     * "Beli", 2 "Hold" and 3 "Jual".
     */
    private Integer position_active;

    /**
     * Shown by onFailure when a request cannot complete. btnRetry hides it again and repeats the
     * fetch for the visible step.
     */
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;
    /**
     * Taken from the "layoutActive" intent extra, with a default of 1. Only the value 5 changes
     * behaviour, by opening directly on step 5.
     */
    private Integer layoutActive = 1;
    /**
     * Incremented each time the retry button is tapped.
     */
    private Integer retryCount = 0;

    /**
     * Inflates the layout, picks the starting step, loads that step's data and wires every step
     * button. The step comes from the layoutActive extra first and from overlay visibility second,
     * so the data loaded here always matches the overlay on screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_live_trade);
        SharedPreferences.Editor editor;
        // getSharedPreferences(Context) is a helper supplied by the base activity. The
        // "TutorialLiveTrading" entry is written as "No" each time this screen is created, before
        // any view is looked up. apply queues the write asynchronously.
        editor = getSharedPreferences(getApplicationContext()).edit();
        editor.putString("TutorialLiveTrading", "No");
        editor.apply();
        toolbarTitle=(TextView) findViewById(R.id.toolbar_title);
        recyclerViewLiveTrading = (RecyclerView) findViewById(R.id.rv_live_trading);
        recyclerViewCategory = (RecyclerView) findViewById(R.id.rv_category);
        layoutTutorial=(LinearLayout) findViewById(R.id.layout_tutorial);
        layoutTutorial2=(LinearLayout) findViewById(R.id.layout_tutorial_2);
        layoutTutorial3=(LinearLayout) findViewById(R.id.layout_tutorial_3);
        layoutTutorial4=(LinearLayout) findViewById(R.id.layout_tutorial_4);
        layoutTutorial5=(LinearLayout) findViewById(R.id.layout_tutorial_5);
        btnNext = (LinearLayout) findViewById(R.id.btn_next);
        btnBack = (LinearLayout) findViewById(R.id.btn_back);
        btnNext2 = (LinearLayout) findViewById(R.id.btn_next_2);
        btnBack2 = (LinearLayout) findViewById(R.id.btn_back_2);
        btnNext3 = (LinearLayout) findViewById(R.id.btn_next_3);
        btnBack3 = (LinearLayout) findViewById(R.id.btn_back_3);
        btnNext4 = (LinearLayout) findViewById(R.id.btn_next_4);
        btnBack4 = (LinearLayout) findViewById(R.id.btn_back_4);
        btnNext5 = (LinearLayout) findViewById(R.id.btn_next_5);
        btnBack5 = (LinearLayout) findViewById(R.id.btn_back_5);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);
        // Step 1 starts with its back button hidden. No handler in this class shows it again,
        // although its listener below would close the screen.
        btnBack.setVisibility(View.GONE);
        // Returning true from onInterceptTouchEvent claims every gesture for this listener, whose
        // own onTouchEvent does nothing. The category row therefore can be neither scrolled nor
        // tapped, and no touch reaches its chips.
        recyclerViewCategory.addOnItemTouchListener(
                new RecyclerView.SimpleOnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                        return true;
                    }
                }
        );
        // The same interception freezes the trading list. The user sees only the rows at the top
        // of whatever the current step loaded and cannot scroll further.
        recyclerViewLiveTrading.addOnItemTouchListener(
                new RecyclerView.SimpleOnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                        return true;
                    }
                }
        );

        toolbarTitle.setText(getResources().getString(R.string.navigation_live_trading));

        // Whatever this extra supplies is overwritten in every branch below, so it never decides
        // which chip is highlighted.
        position_active = getIntent()
                .getIntExtra("position_active_live_trading", 0);

        // Read before any visibility check, so an intent carrying 5 wins over the visibility in
        // the inflated layout.
        layoutActive = getIntent()
                .getIntExtra("layoutActive", 1);

        // Opening on step 5 hides overlays 1–4, highlights index 3 and loads the "Sell" list. For
        // example, an intent with layoutActive=5 starts on the last step with the fourth chip lit.
        if (layoutActive == 5){
            layoutTutorial.setVisibility(View.GONE);
            layoutTutorial2.setVisibility(View.GONE);
            layoutTutorial3.setVisibility(View.GONE);
            layoutTutorial4.setVisibility(View.GONE);
            layoutTutorial5.setVisibility(View.VISIBLE);
            position_active = 3;
            // addDataCategory fills the list and installs an adapter with index -1. The next lines
            // replace that adapter with one that highlights index 3.
            addDataCategory();
            mAdapterCategory = new CategoryTutorialAdapter(3, getApplicationContext(), categoryArrayList, this::recyclerViewListClicked);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewCategory.setLayoutManager(mLayoutManager);
            recyclerViewCategory.setAdapter(mAdapterCategory);
            recyclerViewCategory.scrollToPosition(0);
            // Page 1 makes the response handler clear the list and build a new adapter. offset is
            // still 0 at this point.
            addDataLiveTrading(1,"Sell", offset);
        }
        else if (layoutTutorial4.getVisibility()==View.VISIBLE){
            // Without the step-5 extra, the starting step follows whichever overlay the inflated
            // layout already shows, checked from step 4 down to step 2. Step 4 loads "Sell" with
            // index 3, the same as step 5.
            position_active = 3;
            addDataCategory();
            mAdapterCategory = new CategoryTutorialAdapter(3, getApplicationContext(), categoryArrayList, this::recyclerViewListClicked);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewCategory.setLayoutManager(mLayoutManager);
            recyclerViewCategory.setAdapter(mAdapterCategory);
            recyclerViewCategory.scrollToPosition(0);
            addDataLiveTrading(1,"Sell", offset);
        }
        else if (layoutTutorial3.getVisibility()==View.VISIBLE){
            // Step 3 pairs index 2 with the "Hold" category string, which matches the third list
            // entry "Hold".
            position_active = 2;
            addDataCategory();
            mAdapterCategory = new CategoryTutorialAdapter(2, getApplicationContext(), categoryArrayList, this::recyclerViewListClicked);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewCategory.setLayoutManager(mLayoutManager);
            recyclerViewCategory.setAdapter(mAdapterCategory);
            recyclerViewCategory.scrollToPosition(0);
            addDataLiveTrading(1,"Hold", offset);
        }
        else if (layoutTutorial2.getVisibility()==View.VISIBLE){
            // Step 2 pairs index 1, the "Beli" chip, with the "Buy" category string sent to the
            // server.
            position_active = 1;
            addDataCategory();
            mAdapterCategory = new CategoryTutorialAdapter(1, getApplicationContext(), categoryArrayList, this::recyclerViewListClicked);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewCategory.setLayoutManager(mLayoutManager);
            recyclerViewCategory.setAdapter(mAdapterCategory);
            recyclerViewCategory.scrollToPosition(0);
            addDataLiveTrading(1,"Buy", offset);
        }
        else {
            // Fallback when no later overlay is visible. It uses index 0 and an empty category,
            // which makes addDataLiveTrading call the unfiltered endpoint.
            position_active = 0;
            addDataCategory();
            mAdapterCategory = new CategoryTutorialAdapter(0, getApplicationContext(), categoryArrayList, this::recyclerViewListClicked);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewCategory.setLayoutManager(mLayoutManager);
            recyclerViewCategory.setAdapter(mAdapterCategory);
            recyclerViewCategory.scrollToPosition(0);
            addDataLiveTrading(1,"",offset);
        }

        // Moves from step 1 to step 2: shows overlay 2, highlights index 1 and reloads page 1 of
        // "Buy". The category list is not refilled here because onCreate already filled it.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.VISIBLE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
                position_active = 1;
                mAdapterCategory = new CategoryTutorialAdapter(position_active, getApplicationContext(), categoryArrayList, TutorialLiveTradeActivity.this::recyclerViewListClicked);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerViewCategory.setLayoutManager(mLayoutManager);
                recyclerViewCategory.setAdapter(mAdapterCategory);
                recyclerViewCategory.scrollToPosition(0);
                addDataLiveTrading(1,"Buy", offset);
            }
        });

        // Closes the screen directly. This only matters if the button becomes visible, since
        // onCreate hides it.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Moves from step 2 to step 3: shows overlay 3, highlights index 2 and reloads page 1 of
        // "Hold".
        btnNext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.VISIBLE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
                position_active = 2;
                mAdapterCategory = new CategoryTutorialAdapter(position_active, getApplicationContext(), categoryArrayList, TutorialLiveTradeActivity.this::recyclerViewListClicked);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerViewCategory.setLayoutManager(mLayoutManager);
                recyclerViewCategory.setAdapter(mAdapterCategory);
                recyclerViewCategory.scrollToPosition(0);
                addDataLiveTrading(1,"Hold", offset);
            }
        });

        // Moves from step 2 back to step 1: highlights index 0 and reloads the unfiltered list by
        // passing an empty category.
        btnBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.VISIBLE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
                position_active = 0;
                mAdapterCategory = new CategoryTutorialAdapter(position_active, getApplicationContext(), categoryArrayList, TutorialLiveTradeActivity.this::recyclerViewListClicked);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerViewCategory.setLayoutManager(mLayoutManager);
                recyclerViewCategory.setAdapter(mAdapterCategory);
                recyclerViewCategory.scrollToPosition(0);
                addDataLiveTrading(1 ,"", offset);
            }
        });

        // Moving from step 3 to step 4 only swaps overlays. position_active, the chip highlight
        // and the "Hold" rows from step 3 all stay as they were. This differs from onCreate's
        // step-4 start, which loads "Sell" with index 3.
        btnNext3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.VISIBLE);
                layoutTutorial5.setVisibility(View.GONE);
            }
        });

        // Moves from step 3 back to step 2: highlights index 1 and reloads page 1 of "Buy", the
        // same result as btnNext from step 1.
        btnBack3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.VISIBLE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
                position_active = 1;
                mAdapterCategory = new CategoryTutorialAdapter(position_active, getApplicationContext(), categoryArrayList, TutorialLiveTradeActivity.this::recyclerViewListClicked);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerViewCategory.setLayoutManager(mLayoutManager);
                recyclerViewCategory.setAdapter(mAdapterCategory);
                recyclerViewCategory.scrollToPosition(0);
                addDataLiveTrading(1,"Buy", offset);
            }
        });

        // Moves from step 4 to step 5: highlights index 3 and reloads page 1 of "Sell".
        btnNext4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.VISIBLE);
                position_active = 3;
                mAdapterCategory = new CategoryTutorialAdapter(position_active, getApplicationContext(), categoryArrayList, TutorialLiveTradeActivity.this::recyclerViewListClicked);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerViewCategory.setLayoutManager(mLayoutManager);
                recyclerViewCategory.setAdapter(mAdapterCategory);
                recyclerViewCategory.scrollToPosition(0);
                addDataLiveTrading(1,"Sell", offset);
            }
        });

        // Moving from step 4 back to step 3 only swaps overlays. The chip and rows stay as step 4
        // left them: "Hold" with index 2 after btnNext3 or btnBack5, and "Sell" with index 3 when
        // the screen opened on step 4.
        btnBack4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.VISIBLE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
            }
        });

        // Next on the last step closes the activity instead of moving on.
        btnNext5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Moves from step 5 back to step 4: highlights index 2 and reloads page 1 of "Hold".
        btnBack5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.VISIBLE);
                layoutTutorial5.setVisibility(View.GONE);
                position_active = 2;
                mAdapterCategory = new CategoryTutorialAdapter(position_active, getApplicationContext(), categoryArrayList, TutorialLiveTradeActivity.this::recyclerViewListClicked);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerViewCategory.setLayoutManager(mLayoutManager);
                recyclerViewCategory.setAdapter(mAdapterCategory);
                recyclerViewCategory.scrollToPosition(0);
                addDataLiveTrading(1,"Hold", offset);
            }
        });

        // Resets every paging field to its starting value before refetching, so the new page-1
        // request behaves like a fresh load. For example, a stale last_page of 3 would otherwise
        // still take part in the stop check.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryCount++;
                layoutOffline.setVisibility(View.GONE);
                last_page=0;
                current_page=0;
                next_page=0;
                stop_call_next_page = false;
                last_call_page=1;
                offset = 0;
                // Chooses the step from overlay visibility like onCreate, but with no step-5 test.
                // When overlay 5 is visible none of these checks match, so the else branch reloads
                // the unfiltered list with index 0 while step 5 stays on screen.
                if (layoutTutorial4.getVisibility()==View.VISIBLE){
                    position_active = 3;
                    // Refilling brings back the same five entries in the same order, so indexes
                    // 0–3 keep the meaning the adapter calls here rely on.
                    addDataCategory();
                    mAdapterCategory = new CategoryTutorialAdapter(3, getApplicationContext(), categoryArrayList, TutorialLiveTradeActivity.this::recyclerViewListClicked);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewCategory.setLayoutManager(mLayoutManager);
                    recyclerViewCategory.setAdapter(mAdapterCategory);
                    recyclerViewCategory.scrollToPosition(0);
                    addDataLiveTrading(1,"Sell", offset);
                }
                else if (layoutTutorial3.getVisibility()==View.VISIBLE){
                    position_active = 2;
                    addDataCategory();
                    mAdapterCategory = new CategoryTutorialAdapter(2, getApplicationContext(), categoryArrayList, TutorialLiveTradeActivity.this::recyclerViewListClicked);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewCategory.setLayoutManager(mLayoutManager);
                    recyclerViewCategory.setAdapter(mAdapterCategory);
                    recyclerViewCategory.scrollToPosition(0);
                    addDataLiveTrading(1,"Hold", offset);
                }
                else if (layoutTutorial2.getVisibility()==View.VISIBLE){
                    position_active = 1;
                    addDataCategory();
                    mAdapterCategory = new CategoryTutorialAdapter(1, getApplicationContext(), categoryArrayList, TutorialLiveTradeActivity.this::recyclerViewListClicked);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewCategory.setLayoutManager(mLayoutManager);
                    recyclerViewCategory.setAdapter(mAdapterCategory);
                    recyclerViewCategory.scrollToPosition(0);
                    addDataLiveTrading(1,"Buy", offset);
                }
                else {
                    position_active = 0;
                    addDataCategory();
                    mAdapterCategory = new CategoryTutorialAdapter(0, getApplicationContext(), categoryArrayList, TutorialLiveTradeActivity.this::recyclerViewListClicked);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewCategory.setLayoutManager(mLayoutManager);
                    recyclerViewCategory.setAdapter(mAdapterCategory);
                    recyclerViewCategory.scrollToPosition(0);
                    addDataLiveTrading(1,"",offset);
                }
            }
        });
    }

    /**
     * Only calls the base implementation. Nothing is refetched when the user returns to this
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the fixed five-entry category row and installs an adapter with index -1; each
     * caller in this class then replaces it with a step-specific index. Clearing first keeps the
     * list at exactly five entries however often this runs. The ids run from 1 to 5 while the
     * highlight index starts at 0, so id 2 ("Beli") sits at index 1.
     */
    private void addDataCategory(){
        if (categoryArrayList.size() > 0) {
            categoryArrayList.clear();
        }
        categoryArrayList.add(new Category(1,"Latest"));
        categoryArrayList.add(new Category(2,"Beli"));
        categoryArrayList.add(new Category(3,"Hold"));
        categoryArrayList.add(new Category(4,"Jual"));
        categoryArrayList.add(new Category(5,"Notes"));

        mAdapterCategory = new CategoryTutorialAdapter(-1, getApplicationContext(), categoryArrayList, this::recyclerViewListClicked);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewCategory.setLayoutManager(mLayoutManager);
        recyclerViewCategory.setAdapter(mAdapterCategory);
        recyclerViewCategory.scrollToPosition(0);
    }

    /**
     * Fetches one page of entries for the given category and renders it into
     * recyclerViewLiveTrading. The two branches differ only in which interface method is called.
     * Retrofit's enqueue delivers the callbacks on the Android main thread, so views are updated
     * directly. The next_page parameter shadows the field of the same name, so that field is
     * neither read nor changed here.
     */
    private void addDataLiveTrading(Integer next_page, String category, Integer offsetValue){
        // Shown before the request is sent. Every outcome below hides it again.
        progressBar.setVisibility(View.VISIBLE);
        // Integer.equals compares values. Requesting page 3 when last_page is 3 sets the stop flag
        // before the request goes out. On a first load last_page is 0, so page 1 never matches.
        if(next_page.equals(last_page))
        {
            stop_call_next_page = true;
        }
        // An empty category selects getLiveTradingAllData. Any other string is passed to
        // getLiveTradingData as its second argument.
        if (category.equals("")) {
            // Sends the offset, an empty string, the page number and "desc", together with the
            // stored access token and two "application/json" strings.
            BaseApi.getClient(getApplicationContext()).create(LiveTradingInterface.class)
                    .getLiveTradingAllData(offsetValue, "", next_page, "desc", getAccessToken(getApplicationContext()), "application/json", "application/json").enqueue(new Callback<LiveTradingResponse>() {
                @Override
                public void onResponse(Call<LiveTradingResponse> call, Response<LiveTradingResponse> response) {
                    // Only status 200 counts as success. Every other HTTP status goes to the error
                    // branch, which reads errorBody.
                    if (response.code() == 200) {
                        // The comparison unboxes the Integer parameter, so it tests the page
                        // value. Page 1 replaces the list; any other page appends to it.
                        if (next_page == 1) {
                            if (liveTradingArrayList.size() > 0) {
                                liveTradingArrayList.clear();
                            }
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            // A null data field leaves the list empty after the clear, so the new
                            // adapter shows no rows.
                            if (response.body().getData() != null) {
                                liveTradingArrayList.addAll(response.body().getData());
                            }
                            // Building a new adapter and layout manager resets the scroll position
                            // and passes the current category string to the adapter, which an
                            // existing adapter would not receive.
                            mAdapterLiveTrading = new LiveTrading4Adapter(liveTradingArrayList, category, getApplicationContext(), TutorialLiveTradeActivity.this::recyclerViewModal);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                            recyclerViewLiveTrading.setLayoutManager(layoutManager);
                            recyclerViewLiveTrading.setAdapter(mAdapterLiveTrading);
                        } else {
                            // Later pages add to the list the existing adapter already holds and
                            // then notify it. A null data field leaves both unchanged.
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (response.body().getData() != null) {
                                liveTradingArrayList.addAll(response.body().getData());
                                mAdapterLiveTrading.notifyDataSetChanged();
                                recyclerViewLiveTrading.requestLayout();
                            }
                        }
                        // The stop flag is set only when the reported page is the last one. For
                        // example, totalPage 4 with currentPage 4 sets it, while totalPage 4 with
                        // currentPage 2 leaves it as it was.
                        last_page = response.body().getTotalPage();
                        current_page = response.body().getCurrentPage();
                        if (last_page.equals(current_page)) {
                            stop_call_next_page = true;
                        }
                        Log.i(TAG, "Success" + String.valueOf(liveTradingArrayList));
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // Hides the spinner first so it is gone whatever the error body contains.
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = null;
                            try {
                                // errorBody().string() consumes the body. A body that is not JSON,
                                // or one without a "message" key, throws JSONException, which is
                                // only printed, so the user sees no dialog in that case.
                                jsonObject = new JSONObject(response.errorBody().string());
                                String errmessage = jsonObject.getString("message");
                                // A prefix match, so any message that begins with "Not Allowed"
                                // leads to the sign-out dialog below. The other known messages
                                // need an exact match.
                                if (errmessage.startsWith("Not Allowed")){
                                    // Skips the dialog when the activity is already closing, so no
                                    // dialog is attached to a finishing window.
                                    if (!isFinishing()) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(TutorialLiveTradeActivity.this);
                                        alertDialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Writes null for the token, the three user entries
                                                        // and the WebSocketConnect entry. It then finishes
                                                        // this screen, calls unsubscribeAll and opens
                                                        // LoginActivity. The membership and verification
                                                        // branches below repeat this same sequence.
                                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();
                                                        finish();
                                                        TutorialLiveTradeActivity.this.unsubscribeAll();
                                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                } else if (errmessage.equals("not membership/membership is expired")){
                                    if (!isFinishing()) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(TutorialLiveTradeActivity.this);
                                        alertDialog.setMessage(errmessage);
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
                                                        TutorialLiveTradeActivity.this.unsubscribeAll();
                                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                } else if (errmessage.equals("Out of range")) {
                                    if (!isFinishing()) {
                                        if (liveTradingArrayList.size() > 0) {
                                            liveTradingArrayList.clear();
                                        }
                                        mAdapterLiveTrading = new LiveTrading4Adapter(liveTradingArrayList, category, getApplicationContext(), TutorialLiveTradeActivity.this::recyclerViewModal);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                                        recyclerViewLiveTrading.setLayoutManager(layoutManager);
                                        recyclerViewLiveTrading.setAdapter(mAdapterLiveTrading);
                                    }
                                } else if (errmessage.equals("crypto/rsa: verification error")) {
                                    if (!isFinishing()) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(TutorialLiveTradeActivity.this);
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
                                                        TutorialLiveTradeActivity.this.unsubscribeAll();
                                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                } else {
                                    // Any other message is shown as-is. OK only dismisses the
                                    // dialog, so the user stays on the current step with whatever
                                    // rows were shown before.
                                    if (!isFinishing()) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(TutorialLiveTradeActivity.this);
                                        alertDialog.setMessage(errmessage);
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                }
                            } catch (IOException e) {
                                // Reached when reading the error body fails. The spinner is
                                // already hidden and nothing else is shown.
                                e.printStackTrace();
                            }
                        }
                        catch (JSONException e) {
                            // Also reached when the body is not valid JSON or has no "message"
                            // key. The failure is silent apart from the stack trace.
                            e.printStackTrace();
                        }
                    }
                }
                // Called when no HTTP response could be turned into a Response, for example on a
                // network error. The offline layout and its retry button replace the spinner.
                @Override
                public void onFailure(Call<LiveTradingResponse> call, Throwable e) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    Log.i(TAG, "Failed");
                }
            });
        } else {
            // A non-empty category such as "Buy", "Hold" or "Sell" is passed as the second
            // argument, with an empty string third. The response handling below matches the
            // unfiltered branch above.
            BaseApi.getClient(getApplicationContext()).create(LiveTradingInterface.class)
                    .getLiveTradingData(offsetValue, category, "", next_page, "desc", getAccessToken(getApplicationContext()), "application/json", "application/json").enqueue(new Callback<LiveTradingResponse>() {
                @Override
                public void onResponse(Call<LiveTradingResponse> call, Response<LiveTradingResponse> response) {
                    if (response.code() == 200) {
                        // The same page-1 rule applies: the list is replaced and a new adapter
                        // receives this category string.
                        if (next_page == 1) {
                            if (liveTradingArrayList.size() > 0) {
                                liveTradingArrayList.clear();
                            }
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (response.body().getData() != null) {
                                liveTradingArrayList.addAll(response.body().getData());
                            }
                            mAdapterLiveTrading = new LiveTrading4Adapter(liveTradingArrayList, category, getApplicationContext(), TutorialLiveTradeActivity.this::recyclerViewModal);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                            recyclerViewLiveTrading.setLayoutManager(layoutManager);
                            recyclerViewLiveTrading.setAdapter(mAdapterLiveTrading);
                        } else {
                            Log.i(TAG, "onResponse: " + response.body().getData());
                            if (response.body().getData() != null) {
                                liveTradingArrayList.addAll(response.body().getData());
                                mAdapterLiveTrading.notifyDataSetChanged();
                                recyclerViewLiveTrading.requestLayout();
                            }
                        }
                        // Paging state is updated from this filtered response in the same way, so
                        // a later stop check compares pages of whichever category was loaded last.
                        last_page = response.body().getTotalPage();
                        current_page = response.body().getCurrentPage();
                        if (last_page.equals(current_page)) {
                            stop_call_next_page = true;
                        }
                        Log.i(TAG, "Success" + String.valueOf(liveTradingArrayList));
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.errorBody().string());
                                String errmessage = jsonObject.getString("message");
                                // Each error message leads to the same outcome as in the
                                // unfiltered branch: sign-out for the three session and membership
                                // messages, an empty list for "Out of range", and a plain dialog
                                // otherwise.
                                if (errmessage.startsWith("Not Allowed")){
                                    if (!isFinishing()) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(TutorialLiveTradeActivity.this);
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
                                                        TutorialLiveTradeActivity.this.unsubscribeAll();
                                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                } else if (errmessage.equals("not membership/membership is expired")){
                                    if (!isFinishing()) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(TutorialLiveTradeActivity.this);
                                        alertDialog.setMessage(errmessage);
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
                                                        TutorialLiveTradeActivity.this.unsubscribeAll();
                                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                } else if (errmessage.equals("Out of range")) {
                                    if (!isFinishing()) {
                                        if (liveTradingArrayList.size() > 0) {
                                            liveTradingArrayList.clear();
                                        }
                                        mAdapterLiveTrading = new LiveTrading4Adapter(liveTradingArrayList, category, getApplicationContext(), TutorialLiveTradeActivity.this::recyclerViewModal);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                                        recyclerViewLiveTrading.setLayoutManager(layoutManager);
                                        recyclerViewLiveTrading.setAdapter(mAdapterLiveTrading);
                                    }
                                } else if (errmessage.equals("crypto/rsa: verification error")) {
                                    if (!isFinishing()) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(TutorialLiveTradeActivity.this);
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
                                                        TutorialLiveTradeActivity.this.unsubscribeAll();
                                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                } else {
                                    if (!isFinishing()) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(TutorialLiveTradeActivity.this);
                                        alertDialog.setMessage(errmessage);
                                        alertDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Shows the offline layout. Retry repeats the request for the visible step instead
                // of this exact category.
                @Override
                public void onFailure(Call<LiveTradingResponse> call, Throwable e) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    Log.i(TAG, "Failed");
                }
            });
        }
    }

    /**
     * Walks one step back like the on-screen back buttons and closes only from step 1. The base
     * onBackPressed is never called, so the screen closes through finish in the final branch.
     */
    @Override
    public void onBackPressed() {
        // From step 5 it goes to step 4, highlights index 2 and reloads "Hold", matching btnBack5.
        if (layoutTutorial5.getVisibility()==View.VISIBLE){
            layoutTutorial.setVisibility(View.GONE);
            layoutTutorial2.setVisibility(View.GONE);
            layoutTutorial3.setVisibility(View.GONE);
            layoutTutorial4.setVisibility(View.VISIBLE);
            layoutTutorial5.setVisibility(View.GONE);
            position_active = 2;
            mAdapterCategory = new CategoryTutorialAdapter(position_active, getApplicationContext(), categoryArrayList, TutorialLiveTradeActivity.this::recyclerViewListClicked);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewCategory.setLayoutManager(mLayoutManager);
            recyclerViewCategory.setAdapter(mAdapterCategory);
            recyclerViewCategory.scrollToPosition(0);
            addDataLiveTrading(1,"Hold", offset);
        }
        else if (layoutTutorial4.getVisibility()==View.VISIBLE){
            // From step 4 it only swaps to overlay 3, like btnBack4, so the chip and rows keep
            // whatever step 4 showed.
            layoutTutorial.setVisibility(View.GONE);
            layoutTutorial2.setVisibility(View.GONE);
            layoutTutorial3.setVisibility(View.VISIBLE);
            layoutTutorial4.setVisibility(View.GONE);
            layoutTutorial5.setVisibility(View.GONE);
        }
        else if (layoutTutorial3.getVisibility()==View.VISIBLE){
            // From step 3 it goes to step 2, highlights index 1 and reloads page 1 of "Buy",
            // matching btnBack3.
            layoutTutorial.setVisibility(View.GONE);
            layoutTutorial2.setVisibility(View.VISIBLE);
            layoutTutorial3.setVisibility(View.GONE);
            layoutTutorial4.setVisibility(View.GONE);
            layoutTutorial5.setVisibility(View.GONE);
            position_active = 1;
            mAdapterCategory = new CategoryTutorialAdapter(position_active, getApplicationContext(), categoryArrayList, TutorialLiveTradeActivity.this::recyclerViewListClicked);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewCategory.setLayoutManager(mLayoutManager);
            recyclerViewCategory.setAdapter(mAdapterCategory);
            recyclerViewCategory.scrollToPosition(0);
            addDataLiveTrading(1,"Buy", offset);
        }
        else if (layoutTutorial2.getVisibility()==View.VISIBLE){
            // From step 2 it goes to step 1, highlights index 0 and reloads the unfiltered list,
            // matching btnBack2.
            layoutTutorial.setVisibility(View.VISIBLE);
            layoutTutorial2.setVisibility(View.GONE);
            layoutTutorial3.setVisibility(View.GONE);
            layoutTutorial4.setVisibility(View.GONE);
            layoutTutorial5.setVisibility(View.GONE);
            position_active = 0;
            mAdapterCategory = new CategoryTutorialAdapter(position_active, getApplicationContext(), categoryArrayList, TutorialLiveTradeActivity.this::recyclerViewListClicked);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewCategory.setLayoutManager(mLayoutManager);
            recyclerViewCategory.setAdapter(mAdapterCategory);
            recyclerViewCategory.scrollToPosition(0);
            addDataLiveTrading(1,"", offset);
        }
        else {
            // Reached on step 1, or when no overlay from 2 to 5 is visible, and closes the screen.
            finish();
        }
    }

    /**
     * Receives chip clicks from CategoryTutorialAdapter and ignores them, so a chip tap would not
     * change the step even if one got past the touch interception.
     */
    @Override
    public void recyclerViewListClicked(View v, int position) {
    }

    /**
     * Receives row actions from LiveTrading4Adapter with the row id, action and status, and
     * ignores them all, so the tutorial rows are display-only.
     */
    @Override
    public void recyclerViewModal(View v, Integer id, String action, String status) {
    }
}
