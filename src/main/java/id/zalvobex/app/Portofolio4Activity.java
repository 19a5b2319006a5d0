/*
 * Shows a text passed in the launching Intent and, on confirm, sends the user to the main screen's
 * Qna section. Only the "content" extra is read for display. The confirm handler writes a
 * preference flag first and then starts MainActivity with extras that name the tab and position to
 * open.
 */
package id.zalvobex.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public class Portofolio4Activity extends BaseActivity {
    private static final String TAG = "Portofolio4Activity";

    private ImageView toolbarBackArrow;
    private TextView toolbarTitle, txtContent;
    private LinearLayout layoutBackArrow, layoutOffline, btnRetry;
    private CardView btnConfirm;
    private ProgressBar progressBar;

    private String status = "";
    private String stock = "";
    private String content = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portofolio_4);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        btnConfirm = findViewById(R.id.btn_confirm);
        txtContent = findViewById(R.id.txt_content);
        progressBar = findViewById(R.id.progress_bar);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        toolbarTitle.setText("Tanya Portofolio");

        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        status = getIntent().getStringExtra("status");
        stock = getIntent().getStringExtra("stock");

        // A missing "content" extra is shown as an empty text instead of passing null to setText.
        if(content == null){content = "";}
        txtContent.setText(content);

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "positionRefreshQna" is saved as "0" before MainActivity starts. apply() stores
                // it in memory at once, so the new screen can read it even if the disk write is
                // still pending.
                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                editor.putString("positionRefreshQna", "0");
                editor.apply();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("fragment_active", "Qna");
                // The fragment name "Qna" and position -1 are the extras MainActivity gets to
                // decide what to show.
                intent.putExtra("position_active_qna", -1);
                startActivity(intent);
                // Finishing here takes this screen off the back stack once the main screen is
                // opened.
                finish();
            }
        });
    }
}
