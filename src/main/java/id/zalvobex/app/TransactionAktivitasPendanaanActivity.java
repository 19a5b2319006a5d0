/*
 * Shows funding activity for one account type: deposit, withdraw and net-deposit totals, an
 * optional "withdraw request sent" panel, and a list of sample transactions. The "jenis_akun"
 * extra decides which pair of entries addData loads, and it is passed back to the funding screen
 * by every back action. The "statusLayoutPermintaanTerkirim" extra, when it equals 1, shows the
 * panel until OK is tapped. The back arrow, its container and the system back button all start a
 * new funding screen rather than finishing this one. Pull-to-refresh rebuilds the list through
 * addData.
 */
package id.zalvobex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.zalvobex.app.adapters.TransactionAktivitasPendanaanAdapter;
import id.zalvobex.app.models.AktivitasPendanaan;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class TransactionAktivitasPendanaanActivity extends BaseActivity {

    private static final String TAG = "TransactionAktivitasPenda";

    private TextView txtTotalDeposit, txtTotalWithdraw, txtSetoranBersih;
    private CardView cardOk;
    private LinearLayout layoutPermintaanWithdrawTerkirim;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    private RecyclerView recyclerViewAktivitasPendanaan;
    private TransactionAktivitasPendanaanAdapter mAdapterAktivitasPendanaan;
    private ArrayList<AktivitasPendanaan> aktivitasPendanaanArrayList = new ArrayList<>();

    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;

    /**
     * Only the value 1 shows the request-sent panel; the default 0 and any other value hide it.
     */
    private Integer statusLayoutPermintaanTerkirim = 0;
    private String jenis_akun = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_aktivitas_pendanaan);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        recyclerViewAktivitasPendanaan = findViewById(R.id.rv_aktivitas_pendanaan);
        txtTotalDeposit = findViewById(R.id.txt_total_deposit);
        txtTotalWithdraw = findViewById(R.id.txt_total_withdraw);
        txtSetoranBersih = findViewById(R.id.txt_setoran_bersih);
        layoutPermintaanWithdrawTerkirim = findViewById(R.id.layout_permintaan_withdraw_terkirim);
        cardOk = findViewById(R.id.card_ok);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        // Title Toolbar
        toolbarTitle.setText("");
        // A missing extra becomes an empty string, so the equals check in addData never runs on
        // null.
        jenis_akun = getIntent().getStringExtra("jenis_akun");
        if (jenis_akun == null){
            jenis_akun = "";
        }
        statusLayoutPermintaanTerkirim = getIntent().getIntExtra("statusLayoutPermintaanTerkirim", 0);
        if (statusLayoutPermintaanTerkirim == 1){
            layoutPermintaanWithdrawTerkirim.setVisibility(View.VISIBLE);
        } else {
            layoutPermintaanWithdrawTerkirim.setVisibility(View.GONE);
        }
        // Saldo
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(locale);
        formatSymbols.setDecimalSeparator(',');
        formatSymbols.setGroupingSeparator('.');
        DecimalFormat formatter = new DecimalFormat("#,###,###.##", formatSymbols);
        // The totals are fixed sample amounts run through the same formatter; 200000 becomes "Rp
        // 200.000" and 100000000 becomes "Rp 100.000.000".
        txtTotalDeposit.setText("Rp " + formatter.format(100000000));
        txtTotalWithdraw.setText("Rp " + formatter.format(200000));
        txtSetoranBersih.setText("Rp " + formatter.format(100000000));
        // OK hides the panel for the rest of this screen's life, since nothing here shows it
        // again.
        cardOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutPermintaanWithdrawTerkirim.setVisibility(View.GONE);
            }
        });
        // The back arrow starts the funding screen with the same account type, so that screen
        // opens on the same type.
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(getApplicationContext(),TransactionPendanaanActivity.class);
                intent.putExtra("jenis_akun", jenis_akun);
                startActivity(intent);
            }
        });
        // The container around the arrow repeats the arrow's action.
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(getApplicationContext(),TransactionPendanaanActivity.class);
                intent.putExtra("jenis_akun", jenis_akun);
                startActivity(intent);
            }
        });
        // Retry only hides the offline panel and reloads nothing.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutOffline.setVisibility(View.GONE);
            }
        });
        // Init List Info
        addData();
        // Pull to Refresh
        final SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                addData();
                pullToRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Clears the list and adds two sample entries. Only an exact, case-sensitive "Akun Virtual"
     * gets the virtual-account pair with ids 0 and 1; any other value, including "Sekuritas" or an
     * empty string, gets the bank-transfer pair with ids 2 and 3.
     */
    private void addData(){
        if(aktivitasPendanaanArrayList.size()>0){
            aktivitasPendanaanArrayList.clear();
        }
        if (jenis_akun.equals("Akun Virtual")){
            aktivitasPendanaanArrayList.add(new AktivitasPendanaan(0,"Apr 03, 2021","Deposi via Akun Virtual","Successful",200000000));
            aktivitasPendanaanArrayList.add(new AktivitasPendanaan(1,"Apr 03, 2021","Withdraw dari Akun Virtual","Successful",200000));
        } else {
            aktivitasPendanaanArrayList.add(new AktivitasPendanaan(2,"Apr 03, 2021","Deposi via Bank Transfer","Successful",200000000));
            aktivitasPendanaanArrayList.add(new AktivitasPendanaan(3,"Apr 03, 2021","Withdraw dari Brokerku","Successful",200000));
        }

        // Aktivitas Pendanaan
        mAdapterAktivitasPendanaan = new TransactionAktivitasPendanaanAdapter(aktivitasPendanaanArrayList, getApplicationContext());
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewAktivitasPendanaan.setLayoutManager(layoutManager1);
        recyclerViewAktivitasPendanaan.setAdapter(mAdapterAktivitasPendanaan);
    }

    /**
     * super.onBackPressed is not called, so the system back button starts the funding screen with
     * the current account type instead of finishing this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent;
        intent = new Intent(getApplicationContext(),TransactionPendanaanActivity.class);
        intent.putExtra("jenis_akun", jenis_akun);
        startActivity(intent);
    }

}
