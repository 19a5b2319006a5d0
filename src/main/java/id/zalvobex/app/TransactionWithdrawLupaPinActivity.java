/*
 * Sets up a screen with an email field and a reset card. It binds the views, clears the toolbar
 * title, keeps jenis_akun from the launching intent, and wires the back arrow, its layout and the
 * retry button. Closing the screen and hiding the offline layout are the actions wired here.
 */
package id.zalvobex.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

public class TransactionWithdrawLupaPinActivity extends BaseActivity {

    private static final String TAG = "TransactionWithdrawLupaPin";
    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    private CardView cardResetPassword;
    private LinearLayout layoutOffline, btnRetry;
    private EditText txtEmail;
    private String jenis_akun = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_withdraw_lupa_pin);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);
        cardResetPassword = (CardView) findViewById(R.id.card_reset_password);
        txtEmail = (EditText) findViewById(R.id.txt_email);

        // The title is set to empty rather than left at whatever text the layout declares.
        toolbarTitle.setText("");

        jenis_akun = getIntent().getStringExtra("jenis_akun");
        // A missing extra becomes an empty string, the same rule both withdraw screens follow.
        if (jenis_akun == null) jenis_akun = "";

        cardResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Either back control finishes the activity and returns to the screen that started it.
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

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the offline layout and leaves the rest of the screen as it is.
                layoutOffline.setVisibility(View.GONE);
            }
        });

        addData();
    }

    private void addData() {

    }
}
