/*
 * Shows the tutorial menu and sends each entry to its tutorial screen. At start the live-trading,
 * analysis, Q&A, sahamku and profile rows are set to GONE, leaving the home row as the visible
 * entry. Each row and its arrow image open the same destination. The live-trading and analysis
 * entries first read the stored membership status and send free accounts to ContentUpgradeActivity
 * instead. Both back controls finish the activity, and each tutorial opens on top of it.
 */
package id.zalvobex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TutorialActivity extends BaseActivity {

    private static final String TAG = TutorialActivity.class.getSimpleName();

    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;

    private LinearLayout layoutTutorialHome;
    private LinearLayout layoutTutorialLiveTrading;
    private LinearLayout layoutTutorialAnalysis;
    private LinearLayout layoutTutorialQna;
    private LinearLayout layoutTutorialSahamku;
    private LinearLayout layoutTutorialProfile;
    private ProgressBar progressBar;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    private ImageView imgNextTutorialHome;
    private ImageView imgNextTutorialLiveTrading;
    private ImageView imgNextTutorialAnalysis;
    private ImageView imgNextTutorialQna;
    private ImageView imgNextTutorialSahamku;
    private ImageView imgNextTutorialProfile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        layoutTutorialHome = findViewById(R.id.layout_tutorial_home);
        layoutTutorialLiveTrading = findViewById(R.id.layout_tutorial_live_trading);
        layoutTutorialAnalysis = findViewById(R.id.layout_tutorial_analysis);
        layoutTutorialQna = findViewById(R.id.layout_tutorial_qna);
        layoutTutorialSahamku = findViewById(R.id.layout_tutorial_sahamku);
        layoutTutorialProfile = findViewById(R.id.layout_tutorial_profile);
        progressBar = findViewById(R.id.progress_bar);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        imgNextTutorialHome = findViewById(R.id.img_next_tutorial_home);
        imgNextTutorialLiveTrading = findViewById(R.id.img_next_tutorial_live_trading);
        imgNextTutorialAnalysis = findViewById(R.id.img_next_tutorial_analysis);
        imgNextTutorialQna = findViewById(R.id.img_next_tutorial_qna);
        imgNextTutorialSahamku = findViewById(R.id.img_next_tutorial_sahamku);
        imgNextTutorialProfile = findViewById(R.id.img_next_tutorial_profile);

        // The title text comes from a string resource, so it follows the app's localized strings.
        toolbarTitle.setText(getResources().getString(R.string.navigation_tutorial));

        // These rows are hidden before their listeners are attached. The listeners stay
        // registered, so making a row visible again is enough to bring back its navigation.
        layoutTutorialSahamku.setVisibility(View.GONE);
        layoutTutorialLiveTrading.setVisibility(View.GONE);
        layoutTutorialAnalysis.setVisibility(View.GONE);
        layoutTutorialQna.setVisibility(View.GONE);
        layoutTutorialProfile.setVisibility(View.GONE);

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

        layoutTutorialHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tutorial screens are built with getBaseContext and the upgrade screen with
                // getApplicationContext. Either works here, because startActivity is called on
                // this activity and the context only supplies the package for resolving the target
                // class.
                Intent intent = new Intent(getBaseContext(), TutorialHomeActivity.class);
                startActivity(intent);
            }
        });


        layoutTutorialLiveTrading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getStatusMembership returns a string flag. Exactly "false" marks a free account
                // and leads to the upgrade screen, while any other value, such as "true", opens
                // the live-trading tutorial. The status is read on every click rather than stored
                // in a field.
                String statusMembership = BaseActivity.getStatusMembership(getApplicationContext());
                if (statusMembership.equals("false")) // free user
                {
                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getBaseContext(), TutorialLiveTradeActivity.class);
                    startActivity(intent);
                }
            }
        });


        layoutTutorialAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same membership check as live trading; accounts that are not free
                // reach the analysis tutorial.
                String statusMembership = BaseActivity.getStatusMembership(getApplicationContext());
                if (statusMembership.equals("false")) // free user
                {
                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getBaseContext(), TutorialAnalysisActivity.class);
                    startActivity(intent);
                }
            }
        });


        // The Q&A and profile tutorials open without any membership check.
        layoutTutorialQna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), TutorialQnaActivity.class);
                startActivity(intent);
            }
        });

        layoutTutorialProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), TutorialProfileActivity.class);
                startActivity(intent);
            }
        });

        // Arrow images repeat their rows' targets, so tapping either the row or its arrow leads to
        // the same screen. Any change to a destination has to be made in both listeners.
        imgNextTutorialHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), TutorialHomeActivity.class);
                startActivity(intent);
            }
        });


        imgNextTutorialLiveTrading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This repeats the live-trading row's membership check; keep the "false"
                // comparison in step with the row listener above.
                String statusMembership = BaseActivity.getStatusMembership(getApplicationContext());
                if (statusMembership.equals("false")) // free user
                {
                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                    startActivity(intent);
                } else
                {
                    Intent intent = new Intent(getBaseContext(), TutorialLiveTradeActivity.class);
                    startActivity(intent);
                }
            }
        });


        imgNextTutorialAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analysis arrow applies the same check as its row and opens
                // ContentUpgradeActivity when the status is "false".
                String statusMembership = BaseActivity.getStatusMembership(getApplicationContext());
                if (statusMembership.equals("false")) // free user
                {
                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                    startActivity(intent);
                } else
                {
                    Intent intent = new Intent(getBaseContext(), TutorialAnalysisActivity.class);
                    startActivity(intent);
                }
            }
        });


        imgNextTutorialQna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), TutorialQnaActivity.class);
                startActivity(intent);
            }
        });

        imgNextTutorialProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), TutorialProfileActivity.class);
                startActivity(intent);
            }
        });

    }

}
