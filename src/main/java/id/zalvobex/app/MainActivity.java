/*
 * Main tabbed screen: it checks the stored session, picks push topics by membership, and shows one
 * of five tab fragments in a shared container under a bottom navigation bar. On create,
 * launch-intent extras decide the first tab: "type" is checked first and may also open a detail
 * screen for "item_id", while "fragment_active" is a fallback. Tab taps build a new fragment,
 * remember it in activeFragment and swap it in through loadFragment, which onResume also calls to
 * re-show it. Each fragment gets LayoutDetailListener as a callback so it can grey out or hide the
 * bar. Back needs two presses within 2000 ms to send the user to the home screen.
 */
package id.zalvobex.app;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.messaging.FirebaseMessaging;

import id.zalvobex.app.fragments.AnalysisFragment;
import id.zalvobex.app.fragments.v3EducationFragment;
import id.zalvobex.app.fragments.v3HomeFragment;
import id.zalvobex.app.fragments.LiveTradingFragment;
import id.zalvobex.app.fragments.Qna2Fragment;

public class MainActivity extends BaseActivity implements LayoutDetailListener {
    private static final String TAG = "MainActivity";
    /**
     * Starts empty so the equals and startsWith checks below never see null when the intent has no
     * "type" extra.
     */
    private String type="";
    /**
     * Defaults to "Home", which matches no fallback branch and so ends on the home tab.
     */
    private String fragment_active="Home";
    /**
     * Set only by the tab listener, so it stays null until the user taps a tab; until then
     * onResume's loadFragment call does nothing and the fragment chosen in onCreate stays.
     */
    private Fragment activeFragment;
    private BottomNavigationView navView;
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; a second press
     * while it is true leaves for the home screen.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Clears notifications already shown, so opening the app from a push leaves no stale
        // entries.
        resetBadgeCounterOfPushMessages();

        // Any membership string other than exactly "false", including a missing-flag default such
        // as "true", gets the full topic set.
        if(getStatusMembership(getApplicationContext()).equals("false")){
            subscribeFree();
        } else { subscribeAll(); }

        // Runs on every create, whatever the membership, so the device stays off the "SignalID"
        // topic.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("SignalID");
        navView = findViewById(R.id.navigation);

        // With no token the stored user fields are blanked, topics dropped and login opened;
        // finish() only schedules the close, so the return is what skips the routing and listener
        // setup below.
        if(getAccessToken(getBaseContext()) == null){
            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
            editor.putString("access_token", null);
            editor.putString("user_id", null);
            editor.putString("user_fullname", null);
            editor.putString("user_email", null);
            editor.apply();

            MainActivity.this.finish();
            unsubscribeAll();

            Toast.makeText(MainActivity.this, "Your session is expired",Toast.LENGTH_LONG).show();
            startActivity(new Intent(getBaseContext(), LoginActivity.class));
            return;
        }

        // Routing order: exact, case-sensitive "type" values first (several spellings share a
        // branch), then "fragment_active", then home. Example: type "analysis" with item_id "42"
        // selects the Analysis tab and opens AnalysisDetailActivity with analysis_id 42.
        if(getIntent().getExtras()!=null) {
            if(getIntent().getStringExtra("type")!=null)
                type = getIntent().getStringExtra("type");
            if(getIntent().getStringExtra("fragment_active")!=null)
                fragment_active = getIntent().getStringExtra("fragment_active");

            Log.i(TAG, "typeMain: "+type);

            if (type.equals("LiveTrading")) {
                loadFragment(new LiveTradingFragment(this::LayoutDetailListener));
                // The tab listener is not yet attached here, so setSelectedItemId only moves the
                // highlight and does not build a second fragment.
                navView.setSelectedItemId(R.id.navigation_live_trading);
            }else if (type.equals("Default")) {
                loadFragment(new v3HomeFragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_home);

                //start activity notification
                Intent intent = new Intent(getBaseContext(), NotificationActivity.class);
                // The detail screen is started from the base context rather than from the
                // activity, so a new-task flag is set; the same holds for every detail launch
                // below.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }else if (type.startsWith("Notification") || type.startsWith("notification")) {
                loadFragment(new v3HomeFragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_home);

                //start activity notification
                Intent intent = new Intent(getBaseContext(), NotificationActivity.class);
                intent.putExtra("type", "Notification");
                // item_id and url are forwarded as received and may be null.
                intent.putExtra("item_id", getIntent().getStringExtra("item_id"));
                intent.putExtra("url", getIntent().getStringExtra("url"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }else if (type.equals("content")) {
                loadFragment(new v3EducationFragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_education);

                Intent intent = new Intent(getBaseContext(), EducationDetailActivity.class);
                // parseInt throws NumberFormatException when item_id is absent or not a whole
                // number, which ends onCreate with an exception; the same applies to each
                // unguarded parse below.
                intent.putExtra("education_id", Integer.parseInt(getIntent().getStringExtra("item_id")) );
                intent.putExtra("education_title", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if (type.equals("Content")) {
                loadFragment(new v3EducationFragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_education);

                Intent intent = new Intent(getBaseContext(), EducationDetailActivity.class);
                intent.putExtra("education_id", Integer.parseInt(getIntent().getStringExtra("item_id")) );
                intent.putExtra("education_title", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if (type.equals("ContentPremium")) {
                loadFragment(new v3EducationFragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_education);

                Intent intent = new Intent(getBaseContext(), EducationDetailActivity.class);
                intent.putExtra("education_id", Integer.parseInt(getIntent().getStringExtra("item_id")) );
                intent.putExtra("education_title", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if (type.equals("analysis")) {
                loadFragment(new AnalysisFragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_analysis);

                Intent intent = new Intent(getBaseContext(), AnalysisDetailActivity.class);
                intent.putExtra("analysis_id", Integer.parseInt(getIntent().getStringExtra("item_id")) );
                intent.putExtra("analysis_title", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if (type.equals("Analysis")) {
                loadFragment(new AnalysisFragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_analysis);

                Intent intent = new Intent(getBaseContext(), AnalysisDetailActivity.class);
                intent.putExtra("analysis_id", Integer.parseInt(getIntent().getStringExtra("item_id")) );
                intent.putExtra("analysis_title", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if (type.equals("AnalysisPremium")) {
                loadFragment(new AnalysisFragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_analysis);

                Intent intent = new Intent(getBaseContext(), AnalysisDetailActivity.class);
                intent.putExtra("analysis_id", Integer.parseInt(getIntent().getStringExtra("item_id")) );
                intent.putExtra("analysis_title", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if (type.equals("qa")) {
                loadFragment(new Qna2Fragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_qna);

                // Only the "qa" and "QA" branches check item_id first; a null or empty id leaves
                // just the Q&A tab open with no detail screen.
                if (null != getIntent().getStringExtra("item_id") &&
                !getIntent().getStringExtra("item_id").equals("") ){
                    Intent intent = new Intent(getBaseContext(), QnaDetailActivity.class);
                    intent.putExtra("qa_id", Integer.parseInt(getIntent().getStringExtra("item_id")));
                    intent.putExtra("qa_title", "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }else if (type.equals("QA")) {
                loadFragment(new Qna2Fragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_qna);

                if (null != getIntent().getStringExtra("item_id") &&
                !getIntent().getStringExtra("item_id").equals("") ){
                    Intent intent = new Intent(getBaseContext(), QnaDetailActivity.class);
                    intent.putExtra("qa_id", Integer.parseInt(getIntent().getStringExtra("item_id")));
                    intent.putExtra("qa_title", "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }else if (type.equals("faq")) {
                loadFragment(new Qna2Fragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_qna);

                Intent intent = new Intent(getBaseContext(), QnaFaqDetailActivity.class);
                intent.putExtra("faq_id", Integer.parseInt(getIntent().getStringExtra("item_id")) );
                intent.putExtra("faq_title", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if (type.equals("FAQ")) {
                loadFragment(new Qna2Fragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_qna);

                Intent intent = new Intent(getBaseContext(), QnaFaqDetailActivity.class);
                intent.putExtra("faq_id", Integer.parseInt(getIntent().getStringExtra("item_id")) );
                intent.putExtra("faq_title", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if (type.equals("Faq")) {
                loadFragment(new Qna2Fragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_qna);

                Intent intent = new Intent(getBaseContext(), QnaFaqDetailActivity.class);
                intent.putExtra("faq_id", Integer.parseInt(getIntent().getStringExtra("item_id")) );
                intent.putExtra("faq_title", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if (type.equals("QnA")) {
                loadFragment(new Qna2Fragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_qna);

                Intent intent = new Intent(getBaseContext(), QnaDetailActivity.class);
                intent.putExtra("qa_id", Integer.parseInt(getIntent().getStringExtra("item_id")) );
                intent.putExtra("qa_title", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if (type.equals("QnAPremium")) {
                loadFragment(new Qna2Fragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_qna);

                Intent intent = new Intent(getBaseContext(), QnaDetailActivity.class);
                intent.putExtra("qa_id", Integer.parseInt(getIntent().getStringExtra("item_id")) );
                intent.putExtra("qa_title", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if(fragment_active.equals("LiveTrading")){
                loadFragment(new LiveTradingFragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_live_trading);

            }else if(fragment_active.equals("Content")) {
                loadFragment(new v3EducationFragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_education);

            }else if (fragment_active.equals("Analysis")) {
                loadFragment(new AnalysisFragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_analysis);

            }else if (fragment_active.equals("Qna")) {
                loadFragment(new Qna2Fragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_qna);

            }else if (fragment_active.equals("FAQ")) {
                loadFragment(new Qna2Fragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_qna);

            }else if (fragment_active.equals("Faq")) {
                loadFragment(new Qna2Fragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_qna);
            }else {
                loadFragment(new v3HomeFragment(this::LayoutDetailListener));
                navView.setSelectedItemId(R.id.navigation_home);

            }
        }else{
            // No extras at all means a plain launch, which opens the home tab.
            loadFragment(new v3HomeFragment(this::LayoutDetailListener));
            navView.setSelectedItemId(R.id.navigation_home);
        }


        // Each tap builds a fresh fragment instance, so tab state is not kept across switches.
        navView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment fragment = null;
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        fragment = new v3HomeFragment(MainActivity.this::LayoutDetailListener);
                        activeFragment = fragment;
                        break;
                    case R.id.navigation_live_trading:
                        fragment = new LiveTradingFragment(MainActivity.this::LayoutDetailListener);
                        activeFragment = fragment;
                        break;
                    case R.id.navigation_education:
                        fragment = new v3EducationFragment(MainActivity.this::LayoutDetailListener);
                        activeFragment = fragment;
                        break;
                    case R.id.navigation_analysis:
                        fragment = new AnalysisFragment(MainActivity.this::LayoutDetailListener);
                        activeFragment = fragment;
                        break;
                    case R.id.navigation_qna:
                        fragment = new Qna2Fragment(MainActivity.this::LayoutDetailListener);
                        activeFragment = fragment;
                        break;
                }
                // An unmatched item id leaves fragment null, loadFragment returns false, and the
                // bar then refuses the selection.
                return loadFragment(fragment);
            }
        });

    }

    /**
     * Replaces whatever sits in fragment_container; the returned flag doubles as the listener's
     * accept-selection result.
     */
    private boolean loadFragment(Fragment fragment) {
        if(fragment != null) {
            // commitAllowingStateLoss lets the swap run even after state is saved, as can happen
            // from onResume or a fragment callback, at the cost of the swap being lost if state is
            // later restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-commits the same fragment instance the user last tapped; null before any tap, so
        // nothing changes then.
        loadFragment(activeFragment);
        resetBadgeCounterOfPushMessages();
    }

    private void resetBadgeCounterOfPushMessages() {
        NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // cancelAll is only called on API 23 (M) and above; older devices keep their
        // notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (nMgr != null) {
                nMgr.cancelAll();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Example: press at 0 ms sets the flag, press at 1500 ms goes home, a press at 2500 ms
        // only shows the toast again; the activity is moved behind the launcher, not finished.
        if (doubleBackToExitPressedOnce) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }
        // Runs on every press, including the one that goes home, so each press also posts its own
        // 2000 ms reset.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // A Handler made without a looper uses the calling thread's looper, here the main thread,
        // so the reset runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    /**
     * Each fragment gets this as a method reference; the Boolean arguments are unboxed, so passing
     * null throws NullPointerException.
     */
    @Override
    public void LayoutDetailListener(Boolean disabled, Boolean hidden) {

        if(disabled){
            // ARGB colour with alpha 0x56 (86 of 255, about 34 percent) over black, greying the
            // bar while all five items are disabled.
            navView.setItemBackground(new ColorDrawable(Color.parseColor("#56000000")));
            navView.getMenu().findItem(R.id.navigation_home).setEnabled(false);
            navView.getMenu().findItem(R.id.navigation_live_trading).setEnabled(false);
            navView.getMenu().findItem(R.id.navigation_education).setEnabled(false);
            navView.getMenu().findItem(R.id.navigation_analysis).setEnabled(false);
            navView.getMenu().findItem(R.id.navigation_qna).setEnabled(false);
        }
        else{
            // Restores a solid white item background and re-enables all five items, undoing the
            // disabled branch.
            navView.setItemBackground(new ColorDrawable(Color.parseColor("#FFFFFF")));
            navView.getMenu().findItem(R.id.navigation_home).setEnabled(true);
            navView.getMenu().findItem(R.id.navigation_live_trading).setEnabled(true);
            navView.getMenu().findItem(R.id.navigation_education).setEnabled(true);
            navView.getMenu().findItem(R.id.navigation_analysis).setEnabled(true);
            navView.getMenu().findItem(R.id.navigation_qna).setEnabled(true);
        }

        // GONE rather than INVISIBLE, so the fragment container can take the bar's space while it
        // is hidden.
        if(hidden) navView.setVisibility(View.GONE);
        else navView.setVisibility(View.VISIBLE);
    }
}
