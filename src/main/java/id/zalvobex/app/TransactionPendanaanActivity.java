/*
 * Reads the account type once in onCreate, keeps it in jenis_akun and forwards it unchanged with
 * every navigation. The three entries open their screens on top of this one. Every way out, both
 * toolbar arrows and system back, starts TransactionActivity and finishes this screen, so leaving
 * always goes through TransactionActivity and this screen leaves the back stack.
 */
package id.zalvobex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

/**
 * Funding hub of the transaction area for one account type, passed in as the "jenis_akun" extra.
 * It leads to deposit, withdraw and the funding history, each getting the same account type.
 * Nothing is fetched.
 */
public class TransactionPendanaanActivity extends BaseActivity {

    private static final String TAG = "TransactionPendanaanActivity";

    private TextView toolbarTitle, txtJenisAkun;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private LinearLayout layoutDeposit, layoutWithdraw, layoutAktivitasPendanaan;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    /**
     * Written only in onCreate; the click listeners read it when they run, so they always see the
     * normalized value.
     */
    private String jenis_akun = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_pendanaan);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        txtJenisAkun = findViewById(R.id.txt_jenis_akun);
        layoutDeposit = findViewById(R.id.layout_deposit);
        layoutWithdraw = findViewById(R.id.layout_withdraw);
        layoutAktivitasPendanaan = findViewById(R.id.layout_aktivitas_pendanaan);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        // Title Toolbar
        toolbarTitle.setText("Pendanaan");
        // A missing extra becomes "", so it can be shown and passed on without null checks.
        jenis_akun = getIntent().getStringExtra("jenis_akun");
        // getStringExtra gives null both when the extra is absent and when it was put as null;
        // both cases end up as "".
        if (jenis_akun == null){
            jenis_akun = "";
        }
        // An absent type shows an empty label rather than a placeholder.
        txtJenisAkun.setText(jenis_akun);
        // Each entry passes the account type on. TransactionAktivitasPendanaanActivity matches it
        // literally against "Akun Virtual" to pick its rows.
        layoutDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deposit, withdraw and history are started without finishing this screen, so Back
                // from them returns here.
                Intent intent;
                intent = new Intent(getApplicationContext(),TransactionDepositActivity.class);
                intent.putExtra("jenis_akun", jenis_akun);
                startActivity(intent);
            }
        });
        layoutWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(getApplicationContext(),TransactionWithdrawActivity.class);
                intent.putExtra("jenis_akun", jenis_akun);
                startActivity(intent);
            }
        });
        layoutAktivitasPendanaan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(getApplicationContext(),TransactionAktivitasPendanaanActivity.class);
                intent.putExtra("jenis_akun", jenis_akun);
                startActivity(intent);
            }
        });
        // The toolbar arrow, the wider layout around it and the system back button all start
        // TransactionActivity with the current account type and finish this screen, as
        // TransactionBeliSahamActivity does.
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // finish after startActivity removes this screen, so Back from TransactionActivity
                // does not return to it.
                intent = new Intent(getApplicationContext(),TransactionActivity.class);
                intent.putExtra("jenis_akun", jenis_akun);
                startActivity(intent);
                finish();
            }
        });
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(getApplicationContext(),TransactionActivity.class);
                intent.putExtra("jenis_akun", jenis_akun);
                startActivity(intent);
                finish();
            }
        });
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the offline layout; no request is repeated because this screen loads
                // nothing.
                layoutOffline.setVisibility(View.GONE);
            }
        });
    }

    /**
     * System back behaves like the toolbar arrows: it opens TransactionActivity with the current
     * account type and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this navigation replaces the default close
        // entirely.
        Intent intent;
        intent = new Intent(getApplicationContext(),TransactionActivity.class);
        intent.putExtra("jenis_akun", jenis_akun);
        startActivity(intent);
        finish();
    }
}
