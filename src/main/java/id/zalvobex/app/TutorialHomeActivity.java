/*
 * Runs a step-by-step tutorial overlay on top of a preview of the home screen that cannot be
 * touched. onCreate stores the tutorial flag in shared preferences, binds the ten tutorial panels
 * and their Next/Back buttons, blocks every touch on the preview content and then starts the
 * section loads. onBackPressed walks the same panels backwards. Each loader picks the freemium or
 * regular API client from the stored membership status, fetches one home section with Retrofit,
 * and on HTTP 200 refills a field list and attaches a new adapter to the matching RecyclerView.
 * Non-200 replies are decoded from their JSON "message" and either empty the section, show the
 * message, or clear the stored session and open LoginActivity. All loaders share one progress bar
 * and one offline panel, and the retry button calls every loader again.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.adapters.AnalysisHomeAdapter;
import id.zalvobex.app.adapters.BannerLearnCornerAdapter;
import id.zalvobex.app.adapters.BannerWhatsNewAdapter;
import id.zalvobex.app.adapters.EducationHomeAdapter;
import id.zalvobex.app.adapters.FrequentQuestionHomeAdapter;
import id.zalvobex.app.models.AnalysisHome;
import id.zalvobex.app.models.BannerLearnCorner;
import id.zalvobex.app.models.BannerWhatsNew;
import id.zalvobex.app.models.EducationHome;
import id.zalvobex.app.models.FaqHome;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.interfaces.AnalysisHomeInterface;
import id.zalvobex.app.rest.interfaces.BannerWhatsNewInterface;
import id.zalvobex.app.rest.interfaces.EducationHomeInterface;
import id.zalvobex.app.rest.interfaces.FaqHomeInterface;
import id.zalvobex.app.rest.responses.AnalysisHomeResponse;
import id.zalvobex.app.rest.responses.BannerWhatsNewResponse;
import id.zalvobex.app.rest.responses.EducationHomeResponse;
import id.zalvobex.app.rest.responses.FaqHomeResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends BaseActivity, which supplies the helpers this class calls but does not declare:
 * getSharedPreferences, getAccessToken, getStatusMembership, getUserFullName and unsubscribeAll.
 */
public class TutorialHomeActivity extends BaseActivity{
    /**
     * Log tag used by every Log.i call in the loaders.
     */
    private static final String TAG = "TutorialHomeActivity";

    private TextView toolbarTitle;

    /**
     * Shared by all loaders. Each loader shows it when its request starts and hides it on any
     * response or failure, so the first loader to finish hides it while the others may still be
     * pending. Example: four requests start, the analysis reply arrives first, and the bar
     * disappears before the banners, education and FAQ sections have loaded.
     */
    private ProgressBar progressBar;
    /**
     * layoutOffline is shown by any loader's onFailure and hidden again when retry is tapped.
     * btnRetry sits inside it. layoutMulai and layoutSahamku are hidden in onCreate and not
     * touched again by this class.
     */
    private LinearLayout layoutMulai, layoutOffline, btnRetry, layoutSahamku;
    private View viewSahamku;
    /**
     * Only used to attach the touch-consuming listener in onCreate.
     */
    private ScrollView nestedScrollView;
    /**
     * The ten tutorial panels, step 1 through step 10. Every navigation handler sets all ten
     * visibilities, so exactly one panel is VISIBLE after any button tap. onBackPressed depends on
     * this, because it decides where to go by finding which panel is visible.
     */
    private LinearLayout layoutTutorial, layoutTutorial2, layoutTutorial3, layoutTutorial4, layoutTutorial5, layoutTutorial6, layoutTutorial7, layoutTutorial8, layoutTutorial9, layoutTutorial10;
    private TextView txtNotes;
    /**
     * Next button of step 1. It is the only CardView, and step 1 has no Back button of its own.
     */
    private CardView btnNext;
    /**
     * Next/Back pairs for steps 2 to 10; btnNextN and btnBackN belong to panel N. btnNext8 and
     * btnNext10 close the activity instead of moving to another panel.
     */
    private LinearLayout btnNext2,btnBack2, btnNext3,btnBack3, btnNext4,btnBack4, btnNext5,btnBack5, btnNext6,btnBack6, btnNext7,btnBack7, btnNext8,btnBack8, btnNext9,btnBack9, btnNext10,btnBack10;

    /**
     * Six preview lists. Both whats-new RecyclerViews are given the same adapter instance, each
     * with its own LayoutManager.
     */
    private RecyclerView recyclerViewBannerWhatsNew, recyclerViewBannerWhatsNewTutorial, recyclerViewBannerLearnCorner ,recyclerViewAnalysisHome, recyclerViewEducationHome, recyclerViewFrequentQuestionHome;
    /**
     * Each adapter field is replaced with a new instance on every successful load and on an Out of
     * range reply, rather than being notified of changes.
     */
    private BannerWhatsNewAdapter mAdapterBannerWhatsNew;
    private BannerLearnCornerAdapter mAdapterBannerLearnCorner;
    private AnalysisHomeAdapter mAdapterAnalysisHome;
    private EducationHomeAdapter mAdapterEducationHome;
    private FrequentQuestionHomeAdapter mAdapterFrequentQuestionHome;

    /**
     * Backing lists owned by the activity and passed to each new adapter. A load clears and
     * refills the same list object, so a retry does not append duplicates. Example: two banners
     * are loaded, then a retry returns three; the list ends with three items, not five.
     */
    private ArrayList<BannerWhatsNew> bannerWhatsNewArrayList = new ArrayList<>();
    private ArrayList<BannerLearnCorner> bannerLearnCornerArrayList = new ArrayList<>();
    private ArrayList<AnalysisHome> analysisHomeArrayList = new ArrayList<>();
    private ArrayList<EducationHome> educationHomeArrayList = new ArrayList<>();
    private ArrayList<FaqHome> frequentQuestionHomeArrayList = new ArrayList<>();

    private Integer retryCount = 0;

    /**
     * Builds the tutorial screen in a fixed order: stores the flag, binds every view, hides three
     * sections, fills the greeting, blocks touches on the preview, wires the step buttons, then
     * starts the loads and wires retry. The touch blockers are attached before any adapter exists,
     * so content that arrives later is already inert.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the findViewById calls below; without the layout inflated they return
        // null and the first setVisibility throws.
        setContentView(R.layout.activity_tutorial_home);

        // The flag is written as soon as the screen is created, before any step is seen, so it is
        // stored even if the user leaves at step 1. apply() updates the in-memory preferences at
        // once and writes to disk in the background without reporting errors.
        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("TutorialHome", "No");
        editor.apply();

        // Plain lookups into activity_tutorial_home. Each id must exist in that layout; a missing
        // one leaves its field null, and the first call on it below throws.
        progressBar = findViewById(R.id.progress_bar);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        layoutSahamku = findViewById(R.id.layout_sahamku);
        layoutMulai = findViewById(R.id.layout_mulai);
        viewSahamku = findViewById(R.id.view_sahamku);
        layoutTutorial = findViewById(R.id.layout_tutorial);
        layoutTutorial2 = findViewById(R.id.layout_tutorial_2);
        layoutTutorial3 = findViewById(R.id.layout_tutorial_3);
        layoutTutorial4 = findViewById(R.id.layout_tutorial_4);
        layoutTutorial5 = findViewById(R.id.layout_tutorial_5);
        layoutTutorial6 = findViewById(R.id.layout_tutorial_6);
        layoutTutorial7 = findViewById(R.id.layout_tutorial_7);
        layoutTutorial8 = findViewById(R.id.layout_tutorial_8);
        layoutTutorial9 = findViewById(R.id.layout_tutorial_9);
        layoutTutorial10 = findViewById(R.id.layout_tutorial_10);
        txtNotes = findViewById(R.id.txt_notes);
        btnNext = findViewById(R.id.btn_next);
        btnNext2 = findViewById(R.id.btn_next_2);
        btnBack2 = findViewById(R.id.btn_back_2);
        btnNext3 = findViewById(R.id.btn_next_3);
        btnBack3 = findViewById(R.id.btn_back_3);
        btnNext4 = findViewById(R.id.btn_next_4);
        btnBack4 = findViewById(R.id.btn_back_4);
        btnNext5 = findViewById(R.id.btn_next_5);
        btnBack5 = findViewById(R.id.btn_back_5);
        btnNext6 = findViewById(R.id.btn_next_6);
        btnBack6 = findViewById(R.id.btn_back_6);
        btnNext7 = findViewById(R.id.btn_next_7);
        btnBack7 = findViewById(R.id.btn_back_7);
        btnNext8 = findViewById(R.id.btn_next_8);
        btnBack8 = findViewById(R.id.btn_back_8);
        btnNext9 = findViewById(R.id.btn_next_9);
        btnBack9 = findViewById(R.id.btn_back_9);
        btnNext10 = findViewById(R.id.btn_next_10);
        btnBack10 = findViewById(R.id.btn_back_10);

        // The six lists that show loaded preview content. Every one of them gets an intercepting
        // touch listener further down.
        recyclerViewBannerWhatsNew = findViewById(R.id.rv_banner_whats_new);
        recyclerViewBannerWhatsNewTutorial = findViewById(R.id.rv_banner_whats_new_tutorial);
        recyclerViewBannerLearnCorner = findViewById(R.id.rv_banner_learn_corner);
        recyclerViewAnalysisHome = findViewById(R.id.rv_analysis_home);
        recyclerViewEducationHome = findViewById(R.id.rv_education_home);
        recyclerViewFrequentQuestionHome = findViewById(R.id.rv_frequent_question_home);
        nestedScrollView = findViewById(R.id.nested_scroll_view);

        // Hidden for the whole tutorial; nothing in this class shows them again.
        layoutMulai.setVisibility(View.GONE);
        layoutSahamku.setVisibility(View.GONE);
        viewSahamku.setVisibility(View.GONE);

        // The greeting is built from the stored full name. The embedded line breaks and leading
        // spaces lay the text out as a short list inside txtNotes.
        txtNotes.setText("Halo "+ getUserFullName(getApplicationContext()) + ", Pasarku \nakan membantumu \n- Belajar saham\n- Menentukan \n  beli jual saham\n- Tanya jawab saham");

        // The home content behind the tutorial is only a preview, so all touches on it are swallowed
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks each event as consumed, so the ScrollView's own scrolling
                // and fling handling never run.
                return true;
            }
        });

        // Returning true from onInterceptTouchEvent makes the RecyclerView claim every gesture
        // from its first event. Item views never receive taps, and the list cannot be scrolled by
        // hand. The same listener is repeated for each of the six lists.
        recyclerViewBannerWhatsNew.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e){
                return true;
            }
        });

        // The second whats-new list is blocked the same way; it shares its adapter with the first
        // list.
        recyclerViewBannerWhatsNewTutorial.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e){
                return true;
            }
        });

        recyclerViewBannerLearnCorner.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e){
                return true;
            }
        });

        recyclerViewAnalysisHome.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e){
                return true;
            }
        });

        recyclerViewEducationHome.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e){
                return true;
            }
        });

        // Last of the six blocked lists. A new preview list added to the layout needs the same
        // listener, or it will react to touches under the tutorial.
        recyclerViewFrequentQuestionHome.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e){
                return true;
            }
        });

        // Step 1 to step 2. All ten panels are set explicitly rather than only the current and the
        // next one, so the one-visible-panel rule holds whatever state the layout started in.
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.VISIBLE);

                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
                layoutTutorial6.setVisibility(View.GONE);
                layoutTutorial7.setVisibility(View.GONE);
                layoutTutorial8.setVisibility(View.GONE);
                layoutTutorial9.setVisibility(View.GONE);
                layoutTutorial10.setVisibility(View.GONE);

            }
        });

        // Next on step 2 jumps straight to step 5, so steps 3 and 4 are not on the forward path.
        // btnBack5 and onBackPressed both return from step 5 to step 2 to match.
        btnNext2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.VISIBLE);
                layoutTutorial6.setVisibility(View.GONE);
                layoutTutorial7.setVisibility(View.GONE);
                layoutTutorial8.setVisibility(View.GONE);
                layoutTutorial9.setVisibility(View.GONE);
                layoutTutorial10.setVisibility(View.GONE);

            }
        });

        // Back to step 1. Step 1 itself has no Back button; from there only the system back key,
        // through onBackPressed, leaves the tutorial.
        btnBack2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.VISIBLE);
                layoutTutorial2.setVisibility(View.GONE);

                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
                layoutTutorial6.setVisibility(View.GONE);
                layoutTutorial7.setVisibility(View.GONE);
                layoutTutorial8.setVisibility(View.GONE);
                layoutTutorial9.setVisibility(View.GONE);
                layoutTutorial10.setVisibility(View.GONE);

            }
        });

        // Next on step 3 also goes to step 5, not to step 4.
        btnNext3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.VISIBLE);
                layoutTutorial6.setVisibility(View.GONE);
                layoutTutorial7.setVisibility(View.GONE);
                layoutTutorial8.setVisibility(View.GONE);
                layoutTutorial9.setVisibility(View.GONE);
                layoutTutorial10.setVisibility(View.GONE);

            }
        });

        // Back from step 3 shows step 2, the same target onBackPressed uses.
        btnBack3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.VISIBLE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
                layoutTutorial6.setVisibility(View.GONE);
                layoutTutorial7.setVisibility(View.GONE);
                layoutTutorial8.setVisibility(View.GONE);
                layoutTutorial9.setVisibility(View.GONE);
                layoutTutorial10.setVisibility(View.GONE);

            }
        });

        // Next on step 4 goes to step 5, like steps 2 and 3.
        btnNext4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.VISIBLE);
                layoutTutorial6.setVisibility(View.GONE);
                layoutTutorial7.setVisibility(View.GONE);
                layoutTutorial8.setVisibility(View.GONE);
                layoutTutorial9.setVisibility(View.GONE);
                layoutTutorial10.setVisibility(View.GONE);

            }
        });

        // Back from step 4 shows step 3, matching onBackPressed.
        btnBack4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.VISIBLE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
                layoutTutorial6.setVisibility(View.GONE);
                layoutTutorial7.setVisibility(View.GONE);
                layoutTutorial8.setVisibility(View.GONE);
                layoutTutorial9.setVisibility(View.GONE);
                layoutTutorial10.setVisibility(View.GONE);

            }
        });

        // Step 5 to step 6; from here the forward path runs one step at a time.
        btnNext5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
                layoutTutorial6.setVisibility(View.VISIBLE);
                layoutTutorial7.setVisibility(View.GONE);
                layoutTutorial8.setVisibility(View.GONE);
                layoutTutorial9.setVisibility(View.GONE);
                layoutTutorial10.setVisibility(View.GONE);

            }
        });

        // Back from step 5 goes to step 2, which mirrors the jump made by btnNext2.
        btnBack5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.VISIBLE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
                layoutTutorial6.setVisibility(View.GONE);
                layoutTutorial7.setVisibility(View.GONE);
                layoutTutorial8.setVisibility(View.GONE);
                layoutTutorial9.setVisibility(View.GONE);
                layoutTutorial10.setVisibility(View.GONE);

            }
        });

        // Step 6 to step 7.
        btnNext6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
                layoutTutorial6.setVisibility(View.GONE);
                layoutTutorial7.setVisibility(View.VISIBLE);
                layoutTutorial8.setVisibility(View.GONE);
                layoutTutorial9.setVisibility(View.GONE);
                layoutTutorial10.setVisibility(View.GONE);

            }
        });

        // Back from step 6 shows step 5.
        btnBack6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.VISIBLE);
                layoutTutorial6.setVisibility(View.GONE);
                layoutTutorial7.setVisibility(View.GONE);
                layoutTutorial8.setVisibility(View.GONE);
                layoutTutorial9.setVisibility(View.GONE);
                layoutTutorial10.setVisibility(View.GONE);

            }
        });

        // Step 7 to step 8.
        btnNext7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
                layoutTutorial6.setVisibility(View.GONE);
                layoutTutorial7.setVisibility(View.GONE);
                layoutTutorial8.setVisibility(View.VISIBLE);
                layoutTutorial9.setVisibility(View.GONE);
                layoutTutorial10.setVisibility(View.GONE);

            }
        });

        // Back from step 7 shows step 6.
        btnBack7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
                layoutTutorial6.setVisibility(View.VISIBLE);
                layoutTutorial7.setVisibility(View.GONE);
                layoutTutorial8.setVisibility(View.GONE);
                layoutTutorial9.setVisibility(View.GONE);
                layoutTutorial10.setVisibility(View.GONE);

            }
        });

        // Next on step 8 ends the tutorial by closing the activity. Traced from step 1, the Next
        // buttons therefore visit 1, 2, 5, 6, 7, 8 and then leave.
        btnNext8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // Back from step 8 shows step 7.
        btnBack8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
                layoutTutorial6.setVisibility(View.GONE);
                layoutTutorial7.setVisibility(View.VISIBLE);
                layoutTutorial8.setVisibility(View.GONE);
                layoutTutorial9.setVisibility(View.GONE);
                layoutTutorial10.setVisibility(View.GONE);

            }
        });

        // Step 9 to step 10.
        btnNext9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
                layoutTutorial6.setVisibility(View.GONE);
                layoutTutorial7.setVisibility(View.GONE);
                layoutTutorial8.setVisibility(View.GONE);
                layoutTutorial9.setVisibility(View.GONE);
                layoutTutorial10.setVisibility(View.VISIBLE);

            }
        });

        // Back from step 9 shows step 8.
        btnBack9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
                layoutTutorial6.setVisibility(View.GONE);
                layoutTutorial7.setVisibility(View.GONE);
                layoutTutorial8.setVisibility(View.VISIBLE);
                layoutTutorial9.setVisibility(View.GONE);
                layoutTutorial10.setVisibility(View.GONE);

            }
        });

        // Next on step 10 also closes the activity, like btnNext8.
        btnNext10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // Back from step 10 shows step 9, the same as the first branch of onBackPressed.
        btnBack10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                layoutTutorial.setVisibility(View.GONE);
                layoutTutorial2.setVisibility(View.GONE);
                layoutTutorial3.setVisibility(View.GONE);
                layoutTutorial4.setVisibility(View.GONE);
                layoutTutorial5.setVisibility(View.GONE);
                layoutTutorial6.setVisibility(View.GONE);
                layoutTutorial7.setVisibility(View.GONE);
                layoutTutorial8.setVisibility(View.GONE);
                layoutTutorial9.setVisibility(View.VISIBLE);
                layoutTutorial10.setVisibility(View.GONE);

            }
        });

        // The loaders that send requests return as soon as they have enqueued them. Responses may
        // arrive in any order, and each touches only its own list, adapter and RecyclerView, plus
        // the shared progress bar and offline panel.
        addDataBannerWhatsNew();
        addDataBannerLearnCorner();
        addDataAnalysisHome();
        addDataEducationHome();
        addDataFrequentQuestionHome();

        // Retrofit delivers callbacks on the main thread, and none can run until onCreate returns.
        // So this listener is already registered when any onFailure shows the offline panel, even
        // though it is attached after the loads start.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryCount = retryCount + 1;
                // Hidden before the requests are sent again, so a new failure can show it again.
                // If several requests fail, each onFailure sets it VISIBLE, and the repeated calls
                // leave the same state.
                layoutOffline.setVisibility(View.GONE);
                addDataBannerWhatsNew();
                addDataBannerLearnCorner();
                addDataAnalysisHome();
                addDataEducationHome();
                addDataFrequentQuestionHome();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches the whats-new banners and shows them in both whats-new lists. The request carries
     * the stored access token and two JSON media-type strings. The reply goes to the callback
     * below, which runs on the main thread, so views are changed there directly.
     */
    private void addDataBannerWhatsNew() {

        // Shown at the start of the request; every outcome path below hides it again.
        progressBar.setVisibility(View.VISIBLE);
        String xAuthToken = getAccessToken(getApplicationContext());
        Call<BannerWhatsNewResponse> call;
        // Only the exact, case-sensitive string false selects the freemium client. Any other
        // stored value, such as true or False, uses the regular BaseApi client.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            BannerWhatsNewInterface service = BaseApiFreemium.getClient(getApplicationContext()).create(BannerWhatsNewInterface.class);
            call = service.getBannerWhatsNewData(xAuthToken, "application/json", "application/json");
        } else {
            BannerWhatsNewInterface service = BaseApi.getClient(getApplicationContext()).create(BannerWhatsNewInterface.class);
            call = service.getBannerWhatsNewData(xAuthToken, "application/json", "application/json");
        }
        // Asynchronous: the method returns here, and exactly one of onResponse or onFailure runs
        // later for this call.
        call.enqueue(new Callback<BannerWhatsNewResponse>() {
            @Override
            public void onResponse(@NonNull Call<BannerWhatsNewResponse> call, @NonNull Response<BannerWhatsNewResponse> response) {

                // Only status 200 counts as success. Every other code, including other 2xx codes,
                // takes the error branch, which reads the error body.
                if (response.code() == 200) {

                    // Cleared first so a repeated load replaces the items instead of appending to
                    // them.
                    if (bannerWhatsNewArrayList.size() > 0) {
                        bannerWhatsNewArrayList.clear();
                    }

                    // Logs the data before the null check below; string concatenation with a null
                    // prints null instead of failing.
                    Log.i(TAG, "onResponse: " + response.body().getData());

                    // A null data field leaves the list empty after the clear, so the banners show
                    // no items rather than the previous ones.
                    if (response.body().getData() != null) {
                        bannerWhatsNewArrayList.addAll(response.body().getData());
                    }

                    // A new adapter is built each time, over the same list object.
                    mAdapterBannerWhatsNew = new BannerWhatsNewAdapter(bannerWhatsNewArrayList, getApplicationContext());
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewBannerWhatsNew.setLayoutManager(mLayoutManager);
                    recyclerViewBannerWhatsNew.setAdapter(mAdapterBannerWhatsNew);

                    // A second LayoutManager is needed because a LayoutManager can be attached to
                    // only one RecyclerView at a time. The adapter itself is shared, so both lists
                    // show the same banners.
                    LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewBannerWhatsNewTutorial.setLayoutManager(mLayoutManager2);
                    recyclerViewBannerWhatsNewTutorial.setAdapter(mAdapterBannerWhatsNew);

                    Log.i(TAG, "Success" + bannerWhatsNewArrayList);

                    // The progress bar is hidden only after both lists are bound.
                    progressBar.setVisibility(View.GONE);

                }  else {
                    // Hidden before the body is read, so the bar also stops when reading or
                    // parsing fails and the catch blocks below run.
                    progressBar.setVisibility(View.GONE);

                    try {

                        // Use response.errorBody().string() to work with directly with
                        // raw body of response.  Don't use response.errorBody().toString().
                        String response_error = response.errorBody().string();
                        // The error body must be a JSON object. A non-JSON body throws
                        // JSONException here, and a missing message key throws it on the next
                        // line. Both are only printed, so no dialog appears and the section keeps
                        // whatever it showed before.
                        JSONObject jsonObj = new JSONObject(response_error);
                        String message = jsonObj.getString("message");

                        // Checked with startsWith, so any message beginning with Not Allowed
                        // matches. The other cases below require an exact match of the whole
                        // message.
                        if (message.startsWith("Not Allowed")) {

                            // isFinishing keeps a dialog from being shown on an activity that is
                            // already closing, where the dialog window could not be attached.
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialHomeActivity.this);
                                // The user sees this fixed text, not the server's message.
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // putString with a null value removes the key. The access
                                        // token, user id, full name, e-mail and WebSocketConnect
                                        // entries are dropped, which logs the user out locally
                                        // before LoginActivity opens.
                                        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // finish only schedules the close, so unsubscribeAll and
                                        // the start of LoginActivity below still run in this
                                        // handler.
                                        finish();
                                        unsubscribeAll();
                                        Intent mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(mainIntent);
                                    }
                                });
                                builder.show();
                            }

                        } else if (message.equals("not membership/membership is expired")) {

                            // Same logout path as Not Allowed, but the dialog shows the server's
                            // own message text.
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialHomeActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(mainIntent);
                                    }
                                });
                                builder.show();
                            }

                        } else if (message.equals("Out of range")) {

                            // No dialog here: the list is emptied and a new adapter is set, so the
                            // main whats-new list shows nothing. Only recyclerViewBannerWhatsNew
                            // is rebound; the tutorial list keeps the adapter it was given by an
                            // earlier success.
                            if(!isFinishing()){

                                if (bannerWhatsNewArrayList.size() > 0) {
                                    bannerWhatsNewArrayList.clear();
                                }

                                mAdapterBannerWhatsNew = new BannerWhatsNewAdapter(bannerWhatsNewArrayList, getApplicationContext());
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                                recyclerViewBannerWhatsNew.setLayoutManager(mLayoutManager);
                                recyclerViewBannerWhatsNew.setAdapter(mAdapterBannerWhatsNew);

                            }

                        } else if (message.equals("crypto/rsa: verification error")) {

                            // Handled exactly like Not Allowed, with the same fixed text and the
                            // same session wipe.
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialHomeActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(mainIntent);
                                    }
                                });
                                builder.show();
                            }

                        } else {

                            // Any other message is shown as it is, and OK only closes the dialog.
                            // The user stays on the tutorial, and nothing is retried or cleared.
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialHomeActivity.this);
                                builder.setMessage(message);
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

                        // IOException comes from reading the error body. It is only printed, with
                        // the progress bar already hidden.
                        e.printStackTrace();

                    }
                    catch (JSONException e) {

                        // JSONException covers a non-JSON body or a missing message key; the
                        // section is left unchanged.
                        e.printStackTrace();

                    }

                }

            }

            @Override
            public void onFailure(@NonNull Call<BannerWhatsNewResponse> call, @NonNull Throwable t) {
                // Runs for network errors and requests that could not complete, not for non-200
                // replies. It shows the offline panel, whose retry button calls every loader
                // again.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });

    }

    private void addDataBannerLearnCorner() {
    }

    /**
     * Fetches the analysis section with the same client choice, token, headers and error handling
     * as the whats-new loader, and shows it in one vertical list.
     */
    private void addDataAnalysisHome() {

        progressBar.setVisibility(View.VISIBLE);
        String xAuthToken = getAccessToken(getApplicationContext());
        Call<AnalysisHomeResponse> call;
        // The same exact-string check applies: a stored value of false routes to BaseApiFreemium,
        // and anything else to BaseApi.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            AnalysisHomeInterface service = BaseApiFreemium.getClient(getApplicationContext()).create(AnalysisHomeInterface.class);
            call = service.getAnalysisHomeData(xAuthToken, "application/json", "application/json");
        } else {
            AnalysisHomeInterface service = BaseApi.getClient(getApplicationContext()).create(AnalysisHomeInterface.class);
            call = service.getAnalysisHomeData(xAuthToken, "application/json", "application/json");
        }
        // Runs concurrently with the other loaders; its callbacks touch only the analysis list,
        // its adapter, its RecyclerView and the shared panels.
        call.enqueue(new Callback<AnalysisHomeResponse>() {
            @Override
            public void onResponse(@NonNull Call<AnalysisHomeResponse> call, @NonNull Response<AnalysisHomeResponse> response) {

                // Only 200 is success, as in the banner loader.
                if (response.code() == 200) {

                    // If retry is tapped after this section has already loaded, the second 200
                    // reply clears and refills the list, so each item appears once.
                    if (analysisHomeArrayList.size() > 0) {
                        analysisHomeArrayList.clear();
                    }

                    // The data is logged before the null check; a null prints as null.
                    Log.i(TAG, "onResponse: " + response.body().getData());

                    // With null data the section is left empty after the clear.
                    if (response.body().getData() != null) {
                        analysisHomeArrayList.addAll(response.body().getData());
                    }

                    // VERTICAL orientation, unlike the horizontal banner lists.
                    mAdapterAnalysisHome = new AnalysisHomeAdapter(analysisHomeArrayList, getApplicationContext());
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerViewAnalysisHome.setLayoutManager(mLayoutManager);
                    recyclerViewAnalysisHome.setAdapter(mAdapterAnalysisHome);

                    Log.i(TAG, "Success" + analysisHomeArrayList);

                    // The shared bar is hidden even if other sections are still loading.
                    progressBar.setVisibility(View.GONE);

                }  else {
                    // Hidden before parsing so a failed parse does not leave the bar spinning.
                    progressBar.setVisibility(View.GONE);

                    try {

                        // Use response.errorBody().string() to work with directly with
                        // raw body of response.  Don't use response.errorBody().toString().
                        String response_error = response.errorBody().string();
                        // A non-JSON body or a missing message key ends in the JSONException
                        // catch, and no dialog is shown.
                        JSONObject jsonObj = new JSONObject(response_error);
                        String message = jsonObj.getString("message");

                        // Prefix match; the remaining cases compare the whole message.
                        if (message.startsWith("Not Allowed")) {

                            // Each loader that receives this reply shows its own dialog, so
                            // several identical dialogs can stack. The first OK clears the session
                            // and finishes the activity.
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialHomeActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Null values remove these keys from the preferences,
                                        // which ends the local session.
                                        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // The code after finish still runs: unsubscribeAll and
                                        // then the start of LoginActivity.
                                        finish();
                                        unsubscribeAll();
                                        Intent mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(mainIntent);
                                    }
                                });
                                builder.show();
                            }

                        } else if (message.equals("not membership/membership is expired")) {

                            // Membership expiry takes the same logout path, but shows the server's
                            // message text.
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialHomeActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(mainIntent);
                                    }
                                });
                                builder.show();
                            }

                        } else if (message.equals("Out of range")) {

                            // Out of range empties the analysis list and binds a fresh, empty
                            // adapter without any dialog.
                            if(!isFinishing()){

                                if (analysisHomeArrayList.size() > 0) {
                                    analysisHomeArrayList.clear();
                                }

                                mAdapterAnalysisHome = new AnalysisHomeAdapter(analysisHomeArrayList, getApplicationContext());
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewAnalysisHome.setLayoutManager(mLayoutManager);
                                recyclerViewAnalysisHome.setAdapter(mAdapterAnalysisHome);

                            }

                        } else if (message.equals("crypto/rsa: verification error")) {

                            // Treated like Not Allowed: fixed text, then the same session wipe and
                            // move to LoginActivity.
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialHomeActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(mainIntent);
                                    }
                                });
                                builder.show();
                            }

                        } else {

                            // Any unrecognised message is shown as it is, and OK only dismisses
                            // the dialog.
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialHomeActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // cancel only closes the dialog; the analysis section
                                        // keeps whatever it showed before.
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }

                        }

                    } catch (IOException e) {

                        // Failure to read the error body is printed and otherwise ignored.
                        e.printStackTrace();

                    }
                    catch (JSONException e) {

                        // Invalid JSON or a missing message key is printed and otherwise ignored.
                        e.printStackTrace();

                    }

                }

            }

            @Override
            public void onFailure(@NonNull Call<AnalysisHomeResponse> call, @NonNull Throwable t) {
                // Network-level failure: the bar is hidden and the offline panel with the retry
                // button is shown.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });

    }

    /**
     * Fetches the education section. Its flow matches the analysis loader step by step, but it
     * fills educationHomeArrayList and recyclerViewEducationHome.
     */
    private void addDataEducationHome() {

        // Shown again even if another loader already showed it; whichever reply comes first hides
        // it.
        progressBar.setVisibility(View.VISIBLE);
        String xAuthToken = getAccessToken(getApplicationContext());
        Call<EducationHomeResponse> call;
        // Exact-string membership check; only false selects the freemium client.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            EducationHomeInterface service = BaseApiFreemium.getClient(getApplicationContext()).create(EducationHomeInterface.class);
            call = service.getEducationHomeData(xAuthToken, "application/json", "application/json");
        } else {
            EducationHomeInterface service = BaseApi.getClient(getApplicationContext()).create(EducationHomeInterface.class);
            call = service.getEducationHomeData(xAuthToken, "application/json", "application/json");
        }
        // Asynchronous; the result arrives later on the main thread.
        call.enqueue(new Callback<EducationHomeResponse>() {
            @Override
            public void onResponse(@NonNull Call<EducationHomeResponse> call, @NonNull Response<EducationHomeResponse> response) {

                // Status 200 only; any other code goes to the error branch.
                if (response.code() == 200) {

                    // Clearing keeps the list from growing across retries.
                    if (educationHomeArrayList.size() > 0) {
                        educationHomeArrayList.clear();
                    }

                    // Logged before the null check below.
                    Log.i(TAG, "onResponse: " + response.body().getData());

                    // Null data leaves the education list empty.
                    if (response.body().getData() != null) {
                        educationHomeArrayList.addAll(response.body().getData());
                    }

                    // A new adapter over the same list replaces the old one, with a vertical
                    // layout.
                    mAdapterEducationHome = new EducationHomeAdapter(educationHomeArrayList, getApplicationContext());
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerViewEducationHome.setLayoutManager(mLayoutManager);
                    recyclerViewEducationHome.setAdapter(mAdapterEducationHome);

                    Log.i(TAG, "Success" + educationHomeArrayList);

                    // Hidden once the education list is bound.
                    progressBar.setVisibility(View.GONE);

                }  else {
                    // Hidden before parsing so every error path stops the bar.
                    progressBar.setVisibility(View.GONE);

                    try {

                        // Use response.errorBody().string() to work with directly with
                        // raw body of response.  Don't use response.errorBody().toString().
                        String response_error = response.errorBody().string();
                        // The body must be a JSON object with a message key, or the JSONException
                        // catch runs and no dialog appears.
                        JSONObject jsonObj = new JSONObject(response_error);
                        String message = jsonObj.getString("message");

                        // Prefix match on Not Allowed, as in the other loaders.
                        if (message.startsWith("Not Allowed")) {

                            // Guarded by isFinishing, because another loader's dialog may already
                            // have closed the activity.
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialHomeActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // finish does not stop this handler; the session is
                                        // already cleared and LoginActivity is still started.
                                        finish();
                                        unsubscribeAll();
                                        Intent mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(mainIntent);
                                    }
                                });
                                builder.show();
                            }

                        } else if (message.equals("not membership/membership is expired")) {

                            // Expired membership: the server's message is shown and the same
                            // logout follows on OK.
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialHomeActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(mainIntent);
                                    }
                                });
                                builder.show();
                            }

                        } else if (message.equals("Out of range")) {

                            // Out of range resets the education list to empty, with no dialog.
                            if(!isFinishing()){

                                if (educationHomeArrayList.size() > 0) {
                                    educationHomeArrayList.clear();
                                }

                                // The rebinding mirrors the success path, with a fresh adapter and
                                // LayoutManager.
                                mAdapterEducationHome = new EducationHomeAdapter(educationHomeArrayList, getApplicationContext());
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewEducationHome.setLayoutManager(mLayoutManager);
                                recyclerViewEducationHome.setAdapter(mAdapterEducationHome);

                            }

                        } else if (message.equals("crypto/rsa: verification error")) {

                            // Same handling as Not Allowed.
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialHomeActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(mainIntent);
                                    }
                                });
                                builder.show();
                            }

                        } else {

                            // Unknown messages are only displayed; nothing is reloaded.
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialHomeActivity.this);
                                builder.setMessage(message);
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

                        // An unreadable error body is only printed.
                        e.printStackTrace();

                    }
                    catch (JSONException e) {

                        // Malformed JSON is only printed.
                        e.printStackTrace();

                    }

                }

            }

            @Override
            public void onFailure(@NonNull Call<EducationHomeResponse> call, @NonNull Throwable t) {
                // Shows the offline panel; retry hides it and calls every loader again.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });

    }

    /**
     * Fetches the frequent-question section. It follows the same request, success and error steps
     * as the other loaders, filling frequentQuestionHomeArrayList and
     * recyclerViewFrequentQuestionHome.
     */
    private void addDataFrequentQuestionHome() {

        // Uses the same shared progress bar as every other loader.
        progressBar.setVisibility(View.VISIBLE);
        String xAuthToken = getAccessToken(getApplicationContext());
        Call<FaqHomeResponse> call;
        // Only the exact string false selects the freemium client; any other value uses BaseApi.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            FaqHomeInterface service = BaseApiFreemium.getClient(getApplicationContext()).create(FaqHomeInterface.class);
            call = service.getFaqHomeData(xAuthToken, "application/json", "application/json");
        } else {
            FaqHomeInterface service = BaseApi.getClient(getApplicationContext()).create(FaqHomeInterface.class);
            call = service.getFaqHomeData(xAuthToken, "application/json", "application/json");
        }
        // Asynchronous; the callbacks below run later on the main thread.
        call.enqueue(new Callback<FaqHomeResponse>() {
            @Override
            public void onResponse(@NonNull Call<FaqHomeResponse> call, @NonNull Response<FaqHomeResponse> response) {

                // Only status 200 counts as success.
                if (response.code() == 200) {

                    // Cleared so a retry after an earlier success does not duplicate questions.
                    if (frequentQuestionHomeArrayList.size() > 0) {
                        frequentQuestionHomeArrayList.clear();
                    }

                    Log.i(TAG, "onResponse: " + response.body().getData());

                    // Null data leaves the FAQ list empty.
                    if (response.body().getData() != null) {
                        frequentQuestionHomeArrayList.addAll(response.body().getData());
                    }

                    // A new adapter over the shared list, laid out vertically.
                    mAdapterFrequentQuestionHome = new FrequentQuestionHomeAdapter(frequentQuestionHomeArrayList, getApplicationContext());
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerViewFrequentQuestionHome.setLayoutManager(mLayoutManager);
                    recyclerViewFrequentQuestionHome.setAdapter(mAdapterFrequentQuestionHome);

                    Log.i(TAG, "Success" + frequentQuestionHomeArrayList);

                    progressBar.setVisibility(View.GONE);

                }  else {
                    // Hidden before parsing, as in the other loaders.
                    progressBar.setVisibility(View.GONE);

                    try {

                        // Use response.errorBody().string() to work with directly with
                        // raw body of response.  Don't use response.errorBody().toString().
                        String response_error = response.errorBody().string();
                        // Non-JSON bodies and a missing message key fall through to the
                        // JSONException catch.
                        JSONObject jsonObj = new JSONObject(response_error);
                        String message = jsonObj.getString("message");

                        // Prefix match; the other cases need the full message.
                        if (message.startsWith("Not Allowed")) {

                            // Skipped while the activity is finishing, for example after another
                            // loader's logout dialog was confirmed.
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialHomeActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // The handler keeps running after finish, so
                                        // unsubscribeAll and the start of LoginActivity still
                                        // happen.
                                        finish();
                                        unsubscribeAll();
                                        Intent mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(mainIntent);
                                    }
                                });
                                builder.show();
                            }

                        } else if (message.equals("not membership/membership is expired")) {

                            // Expired membership shows the server text, then logs out on OK.
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialHomeActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(mainIntent);
                                    }
                                });
                                builder.show();
                            }

                        } else if (message.equals("Out of range")) {

                            // Out of range leaves the FAQ section empty without any dialog.
                            if(!isFinishing()){

                                if (frequentQuestionHomeArrayList.size() > 0) {
                                    frequentQuestionHomeArrayList.clear();
                                }

                                // A fresh adapter and LayoutManager are bound over the now-empty
                                // list.
                                mAdapterFrequentQuestionHome = new FrequentQuestionHomeAdapter(frequentQuestionHomeArrayList, getApplicationContext());
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewFrequentQuestionHome.setLayoutManager(mLayoutManager);
                                recyclerViewFrequentQuestionHome.setAdapter(mAdapterFrequentQuestionHome);

                            }

                        } else if (message.equals("crypto/rsa: verification error")) {

                            // Same as Not Allowed: fixed text and logout.
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialHomeActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences sharedPref = getSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(mainIntent);
                                    }
                                });
                                builder.show();
                            }

                        } else {

                            // Other messages are shown as they are; OK only dismisses.
                            if(!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(TutorialHomeActivity.this);
                                builder.setMessage(message);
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

                        // An unreadable error body is only printed.
                        e.printStackTrace();

                    }
                    catch (JSONException e) {

                        // Invalid JSON is only printed; the FAQ list is unchanged.
                        e.printStackTrace();

                    }

                }

            }

            @Override
            public void onFailure(@NonNull Call<FaqHomeResponse> call, @NonNull Throwable t) {
                // Shows the offline panel for the retry path.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });

    }

    /**
     * Moves back through the panels instead of leaving. It checks from step 10 downward, so the
     * highest visible step decides, and each branch sets all ten visibilities. Example: on step 5,
     * Back shows step 2; a second Back shows step 1; a third closes the activity.
     * super.onBackPressed is never called, so finish() in the last branch is the only way this
     * method leaves.
     */
    @Override
    public void onBackPressed() {

        // Step 10 goes back to step 9, matching btnBack10.
        if (layoutTutorial10.getVisibility() == View.VISIBLE) {
            layoutTutorial.setVisibility(View.GONE);
            layoutTutorial2.setVisibility(View.GONE);
            layoutTutorial3.setVisibility(View.GONE);
            layoutTutorial4.setVisibility(View.GONE);
            layoutTutorial5.setVisibility(View.GONE);
            layoutTutorial6.setVisibility(View.GONE);
            layoutTutorial7.setVisibility(View.GONE);
            layoutTutorial8.setVisibility(View.GONE);
            layoutTutorial9.setVisibility(View.VISIBLE);
            layoutTutorial10.setVisibility(View.GONE);
        } else if (layoutTutorial9.getVisibility() == View.VISIBLE) {
            // Step 9 goes back to step 8.
            layoutTutorial.setVisibility(View.GONE);
            layoutTutorial2.setVisibility(View.GONE);
            layoutTutorial3.setVisibility(View.GONE);
            layoutTutorial4.setVisibility(View.GONE);
            layoutTutorial5.setVisibility(View.GONE);
            layoutTutorial6.setVisibility(View.GONE);
            layoutTutorial7.setVisibility(View.GONE);
            layoutTutorial8.setVisibility(View.VISIBLE);
            layoutTutorial9.setVisibility(View.GONE);
            layoutTutorial10.setVisibility(View.GONE);
        } else if (layoutTutorial8.getVisibility() == View.VISIBLE) {
            // Step 8 goes back to step 7.
            layoutTutorial.setVisibility(View.GONE);
            layoutTutorial2.setVisibility(View.GONE);
            layoutTutorial3.setVisibility(View.GONE);
            layoutTutorial4.setVisibility(View.GONE);
            layoutTutorial5.setVisibility(View.GONE);
            layoutTutorial6.setVisibility(View.GONE);
            layoutTutorial7.setVisibility(View.VISIBLE);
            layoutTutorial8.setVisibility(View.GONE);
            layoutTutorial9.setVisibility(View.GONE);
            layoutTutorial10.setVisibility(View.GONE);
        } else if (layoutTutorial7.getVisibility() == View.VISIBLE) {
            // Step 7 goes back to step 6.
            layoutTutorial.setVisibility(View.GONE);
            layoutTutorial2.setVisibility(View.GONE);
            layoutTutorial3.setVisibility(View.GONE);
            layoutTutorial4.setVisibility(View.GONE);
            layoutTutorial5.setVisibility(View.GONE);
            layoutTutorial6.setVisibility(View.VISIBLE);
            layoutTutorial7.setVisibility(View.GONE);
            layoutTutorial8.setVisibility(View.GONE);
            layoutTutorial9.setVisibility(View.GONE);
            layoutTutorial10.setVisibility(View.GONE);
        } else if (layoutTutorial6.getVisibility() == View.VISIBLE) {
            // Step 6 goes back to step 5.
            layoutTutorial.setVisibility(View.GONE);
            layoutTutorial2.setVisibility(View.GONE);
            layoutTutorial3.setVisibility(View.GONE);
            layoutTutorial4.setVisibility(View.GONE);
            layoutTutorial5.setVisibility(View.VISIBLE);
            layoutTutorial6.setVisibility(View.GONE);
            layoutTutorial7.setVisibility(View.GONE);
            layoutTutorial8.setVisibility(View.GONE);
            layoutTutorial9.setVisibility(View.GONE);
            layoutTutorial10.setVisibility(View.GONE);
        } else if (layoutTutorial5.getVisibility() == View.VISIBLE) {
            // Step 5 goes back to step 2, the same jump as btnBack5, which mirrors the forward
            // jump from step 2 to step 5.
            layoutTutorial.setVisibility(View.GONE);
            layoutTutorial2.setVisibility(View.VISIBLE);
            layoutTutorial3.setVisibility(View.GONE);
            layoutTutorial4.setVisibility(View.GONE);
            layoutTutorial5.setVisibility(View.GONE);
            layoutTutorial6.setVisibility(View.GONE);
            layoutTutorial7.setVisibility(View.GONE);
            layoutTutorial8.setVisibility(View.GONE);
            layoutTutorial9.setVisibility(View.GONE);
            layoutTutorial10.setVisibility(View.GONE);
        } else if (layoutTutorial4.getVisibility() == View.VISIBLE) {
            // Step 4 goes back to step 3.
            layoutTutorial.setVisibility(View.GONE);
            layoutTutorial2.setVisibility(View.GONE);
            layoutTutorial3.setVisibility(View.VISIBLE);
            layoutTutorial4.setVisibility(View.GONE);
            layoutTutorial5.setVisibility(View.GONE);
            layoutTutorial6.setVisibility(View.GONE);
            layoutTutorial7.setVisibility(View.GONE);
            layoutTutorial8.setVisibility(View.GONE);
            layoutTutorial9.setVisibility(View.GONE);
            layoutTutorial10.setVisibility(View.GONE);
        } else if (layoutTutorial3.getVisibility() == View.VISIBLE) {
            // Step 3 goes back to step 2.
            layoutTutorial.setVisibility(View.GONE);
            layoutTutorial2.setVisibility(View.VISIBLE);
            layoutTutorial3.setVisibility(View.GONE);
            layoutTutorial4.setVisibility(View.GONE);
            layoutTutorial5.setVisibility(View.GONE);
            layoutTutorial6.setVisibility(View.GONE);
            layoutTutorial7.setVisibility(View.GONE);
            layoutTutorial8.setVisibility(View.GONE);
            layoutTutorial9.setVisibility(View.GONE);
            layoutTutorial10.setVisibility(View.GONE);
        } else if (layoutTutorial2.getVisibility() == View.VISIBLE) {
            // Step 2 goes back to step 1.
            layoutTutorial.setVisibility(View.VISIBLE);
            layoutTutorial2.setVisibility(View.GONE);
            layoutTutorial3.setVisibility(View.GONE);
            layoutTutorial4.setVisibility(View.GONE);
            layoutTutorial5.setVisibility(View.GONE);
            layoutTutorial6.setVisibility(View.GONE);
            layoutTutorial7.setVisibility(View.GONE);
            layoutTutorial8.setVisibility(View.GONE);
            layoutTutorial9.setVisibility(View.GONE);
            layoutTutorial10.setVisibility(View.GONE);
        } else {
            // Reached on step 1, or whenever none of steps 2 to 10 is visible; step 1's own
            // visibility is never checked.
            finish();
        }
    }

}
