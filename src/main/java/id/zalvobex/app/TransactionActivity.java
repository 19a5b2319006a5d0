/*
 * Builds a trading home screen from hard-coded sample entries: a greeting, a formatted balance, an
 * account-type spinner, a horizontal wishlist of stocks and a vertical list of held stocks.
 * onCreate binds the views, wires the three navigation tiles and then calls the three add methods,
 * and pull-to-refresh calls them again in the same order. Each add method clears its list, refills
 * it and installs a new adapter, so a refresh replaces the rows instead of appending to them.
 * txtArray, built while filling the spinner, is read when the funding tile is tapped, to pass on
 * the chosen account name. Back uses a two-second double-press window before switching to the home
 * screen.
 */
package id.zalvobex.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.zalvobex.app.adapters.SpinnerAdapter;
import id.zalvobex.app.adapters.TransactionSahamkuAdapter;
import id.zalvobex.app.adapters.TransactionWishlistAdapter;
import id.zalvobex.app.models.DaftarSaham;
import id.zalvobex.app.models.JenisAkun;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class TransactionActivity extends BaseActivity {

    private static final String TAG = "TransactionActivity";

    private TextView txtSaldo, txtName, txtProfitLossIHSG, txtProfitLossLQ45, txtProfitLossIDX30;
    private LinearLayout layoutSahamku, layoutBeliSaham, layoutPendanaan;
    private ImageView imgWishlistAdd, imgProfitLossIHSG, imgProfitLossLQ45, imgProfitLossIDX30;
    private Spinner txtSpinner;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    private RecyclerView recyclerViewWishlist, recyclerViewSahamku;
    private TransactionWishlistAdapter mAdapterWishlist;
    private TransactionSahamkuAdapter mAdapterSahamku;
    private SpinnerAdapter mAdapterSpinner;
    /**
     * Holds the account names in the same order as jenisAkunArrayList, so a spinner position
     * indexes both; it is rebuilt on every addDataJenisAkun call.
     */
    private String[] txtArray;
    private ArrayList<DaftarSaham> wishlistArrayList = new ArrayList<>();
    private ArrayList<DaftarSaham> sahamkuArrayList = new ArrayList<>();
    private ArrayList<JenisAkun> jenisAkunArrayList = new ArrayList<>();
    /**
     * Filled from the launching intent in onCreate and never null after that.
     */
    private String jenis_akun = "";

    //CONFIRM EXIT
    boolean doubleBackToExitPressedOnce = false;

    private CardView cardUndangTeman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        progressBar = findViewById(R.id.progress_bar);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        layoutSahamku = findViewById(R.id.layout_sahamku);
        layoutBeliSaham = findViewById(R.id.layout_beli_saham);
        layoutPendanaan = findViewById(R.id.layout_pendanaan);
        imgProfitLossIHSG = findViewById(R.id.img_profit_loss_ihsg);
        imgProfitLossLQ45 = findViewById(R.id.img_profit_loss_lq_45);
        imgProfitLossIDX30 = findViewById(R.id.img_profit_loss_idx_30);
        txtProfitLossIHSG = findViewById(R.id.txt_profit_loss_ihsg);
        txtProfitLossLQ45 = findViewById(R.id.txt_profit_loss_lq_45);
        txtProfitLossIDX30 = findViewById(R.id.txt_profit_loss_idx_30);
        recyclerViewWishlist = findViewById(R.id.rv_wishlist);
        recyclerViewSahamku = findViewById(R.id.rv_sahamku);
        txtSpinner = findViewById(R.id.txt_spinner);
        txtSaldo = findViewById(R.id.txt_saldo);
        txtName = findViewById(R.id.txt_name);
        imgWishlistAdd = findViewById(R.id.img_wishlist_add);
        cardUndangTeman = findViewById(R.id.card_undang_teman);
        // Saldo
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(locale);
        // With '.' for grouping and ',' for decimals, the pattern groups by three and prints at
        // most two fraction digits, dropping trailing zeros: 100000000 becomes "100.000.000" and
        // 1234.5 becomes "1.234,5".
        formatSymbols.setDecimalSeparator(',');
        formatSymbols.setGroupingSeparator('.');
        DecimalFormat formatter = new DecimalFormat("#,###,###.##", formatSymbols);
        // A missing extra is replaced by an empty string so the field is never null.
        jenis_akun = getIntent().getStringExtra("jenis_akun");
        if (jenis_akun == null){
            jenis_akun = "";
        }
        txtName.setText("Hey " + getUserFullName(getApplicationContext()));
        // The balance is a fixed sample amount, shown as "100.000.000".
        txtSaldo.setText(formatter.format(100000000));
        layoutSahamku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(getApplicationContext(),TransactionSahamkuActivity.class);
                startActivity(intent);
            }
        });
        layoutBeliSaham.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(getApplicationContext(),TransactionBeliSahamActivity.class);
                startActivity(intent);
            }
        });
        layoutPendanaan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(getApplicationContext(),TransactionPendanaanActivity.class);
                // The spinner adapter and txtArray are both built from jenisAkunArrayList, so the
                // selected position maps to the matching name; position 1 sends "Sekuritas".
                intent.putExtra("jenis_akun", txtArray[txtSpinner.getSelectedItemPosition()]);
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
        // Init Data Jenis Akun
        addDataJenisAkun();
        // Init Wishlist
        addDataWishlist();
        // Init Sahamku
        addDataSahamku();
        // Refresh Init
        final SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        // All three loaders run synchronously on the main thread, so the refresh indicator can be
        // stopped as soon as they return.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                addDataJenisAkun();
                addDataWishlist();
                addDataSahamku();
                pullToRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Clears the account types, adds two entries, copies their names into txtArray in list order,
     * and hands both the list and the names to a new spinner adapter.
     */
    private void addDataJenisAkun(){
        if(jenisAkunArrayList.size()>0){
            jenisAkunArrayList.clear();
        }
        jenisAkunArrayList.add(new JenisAkun(0, "Akun Virtual", "ic_akun_virtual"));
        jenisAkunArrayList.add(new JenisAkun(1, "Sekuritas", "ic_akun_virtual"));
        int i = 0;
        // The array is sized after the refill, so it always has two slots: index 0 holds "Akun
        // Virtual" and index 1 holds "Sekuritas".
        txtArray = new String[jenisAkunArrayList.size()];
        for (JenisAkun jenisAkun : jenisAkunArrayList){
            txtArray[i] = jenisAkun.getName();
            i++;
        }
        mAdapterSpinner = new SpinnerAdapter(jenisAkunArrayList, getApplicationContext(), txtArray);
        txtSpinner.setAdapter(mAdapterSpinner);
    }

    /**
     * Rebuilds the wishlist from five sample entries and shows them in a horizontal, non-reversed
     * row, with a fresh adapter and layout manager on every call.
     */
    private void addDataWishlist(){
        if(wishlistArrayList.size()>0){
            wishlistArrayList.clear();
        }
        wishlistArrayList.add(new DaftarSaham(0,"ASII","United Tractors Tbk",1l,760d,2.62d));
        wishlistArrayList.add(new DaftarSaham(1,"AALI","Wijaya Karya (Persero) Tbk",203l,2160000d,-0.43d));
        wishlistArrayList.add(new DaftarSaham(2,"AUTO","Wijaya Karya (Persero) Tbk",203l,2160000d,1.78d));
        wishlistArrayList.add(new DaftarSaham(3,"UNTR","Wijaya Karya (Persero) Tbk",203l,2160000d,-0.69d));
        wishlistArrayList.add(new DaftarSaham(4,"ASII","Wijaya Karya (Persero) Tbk",203l,2160000d,2.62d));

        // Wishlist
        mAdapterWishlist = new TransactionWishlistAdapter(wishlistArrayList, getApplicationContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewWishlist.setLayoutManager(layoutManager);
        recyclerViewWishlist.setAdapter(mAdapterWishlist);
    }

    /**
     * Rebuilds the held-stock list from two sample entries and shows them in a vertical list, with
     * a fresh adapter and layout manager on every call.
     */
    private void addDataSahamku(){
        if(sahamkuArrayList.size()>0){
            sahamkuArrayList.clear();
        }
        sahamkuArrayList.add(new DaftarSaham(0,"UNTR","United Tractors Tbk",1l,2160000d,-0.69d));
        sahamkuArrayList.add(new DaftarSaham(1,"WSKT","Wijaya Karya (Persero) Tbk",203l,2160000d,0.69d));

        // Sahamku
        mAdapterSahamku = new TransactionSahamkuAdapter(sahamkuArrayList, getApplicationContext());
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewSahamku.setLayoutManager(layoutManager1);
        recyclerViewSahamku.setAdapter(mAdapterSahamku);
    }

    /**
     * The first press sets the flag, shows a toast and posts a reset after 2000 ms. A second press
     * inside that window launches the home screen as a new task instead of finishing this
     * activity, because super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            Intent a = new Intent(Intent.ACTION_MAIN);
            a.addCategory(Intent.CATEGORY_HOME);
            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(a);
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit",
                Toast.LENGTH_SHORT).show();

        // A Handler created here uses the main thread's looper, so the reset runs on the UI thread
        // two seconds later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
