/*
 * Shows a vertical list of stock entries for one category, filled from seven fixed records built
 * in code. onCreate binds the views, makes both back controls close the screen and the retry
 * control hide the offline panel, and then fills the list once. A pull-to-refresh gesture runs the
 * same fill again. Both fills share one list field, and each fill clears it before adding the same
 * seven records and attaching a new adapter, so repeated refreshes never make the list longer.
 */
package id.zalvobex.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.zalvobex.app.adapters.TransactionDaftarSahamPerKategoriAdapter;
import id.zalvobex.app.models.DaftarSaham;

import java.util.ArrayList;

public class TransactionDaftarSahamPerKategoriActivity extends BaseActivity {
    private static final String TAG = "TransactionDaftarSahamPer";

    private TextView toolbarTitle, txtCategory, txtDetail, txtQtyPerusahaan;
    private ImageView toolbarBackArrow, imgCategory;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    private LinearLayout layoutOffline, btnRetry;
    
    private RecyclerView recyclerViewDaftarSahamPerKategori;
    private TransactionDaftarSahamPerKategoriAdapter mAdapterDaftarSahamPerKategori;
    /**
     * The activity owns this list and hands it to every adapter it creates; because it is cleared
     * before each refill, it holds exactly seven entries after any fill.
     */
    private ArrayList<DaftarSaham> daftarSahamPerKategoriArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_daftar_saham_per_kategori);

        //Init toolbar
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        //Init
        recyclerViewDaftarSahamPerKategori = findViewById(R.id.rv_daftar_saham);
        imgCategory = findViewById(R.id.img_category);
        txtCategory = findViewById(R.id.txt_category);
        txtDetail = findViewById(R.id.txt_detail);
        txtQtyPerusahaan = findViewById(R.id.txt_qty_perusahaan);
        
        // The title is set to empty text, so the toolbar shows no heading on this screen.
        toolbarTitle.setText("");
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
                // The retry action consists only of hiding the offline panel; this click does not
                // rebuild the list.
                layoutOffline.setVisibility(View.GONE);

            }
        });

        // The first fill must come after the view lookups above, because it attaches the adapter
        // to the RecyclerView found there.
        addDataDaftarSahamPerKategori();

        //Refresh activity
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                addDataDaftarSahamPerKategori();
                // The fill runs synchronously on the UI thread, so the spinner can be stopped as
                // soon as it returns; without this call the refresh indicator would stay visible.
                pullToRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Rebuilds the list from scratch: it empties it, adds seven records with ids 0 to 6 that share
     * the same quantity 1L, price 760.00 and 0.05 value, and then attaches a new adapter and
     * layout manager, replacing whatever the RecyclerView had before.
     */
    private void addDataDaftarSahamPerKategori(){
        // The size check only avoids a needless clear; clearing an empty list would do the same.
        if(daftarSahamPerKategoriArrayList.size() > 0){
            daftarSahamPerKategoriArrayList.clear();
        }
        daftarSahamPerKategoriArrayList.add(new DaftarSaham(0, "UNTR", "United Tractors Tbk", 1L, 760.00, 0.05));
        daftarSahamPerKategoriArrayList.add(new DaftarSaham(1, "WIKA", "Wijaya Karya (Persero) Tbk", 1L, 760.00, 0.05));
        daftarSahamPerKategoriArrayList.add(new DaftarSaham(2, "ADHI", "Adhi Karya (Persero) Tbk", 1L, 760.00, 0.05));
        daftarSahamPerKategoriArrayList.add(new DaftarSaham(3, "PTPP", "Pembangunan Perumahan (Persero) Tbk", 1L, 760.00, 0.05));
        daftarSahamPerKategoriArrayList.add(new DaftarSaham(4, "PWON", "Pakuwon Jati Tbk", 1L, 760.00, 0.05));
        daftarSahamPerKategoriArrayList.add(new DaftarSaham(5, "CTRA", "Ciputra Development Tbk", 1L, 760.00, 0.05));
        daftarSahamPerKategoriArrayList.add(new DaftarSaham(6, "BSDE", "Bumi Serpong Damai Tbk", 1L, 760.00, 0.05));
        mAdapterDaftarSahamPerKategori = new TransactionDaftarSahamPerKategoriAdapter(daftarSahamPerKategoriArrayList, getApplicationContext());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewDaftarSahamPerKategori.setLayoutManager(mLayoutManager);
        recyclerViewDaftarSahamPerKategori.setAdapter(mAdapterDaftarSahamPerKategori);

    }
}
