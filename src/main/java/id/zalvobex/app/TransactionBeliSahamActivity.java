/*
 * Shows the stock-buying menu: a wrapping row of eight sector categories above eleven curated-list
 * tiles. The category list is rebuilt from hard-coded entries on create and on each
 * pull-to-refresh, and the adapter is replaced each time. Every tile opens
 * TransactionDaftarSahamPerKategoriActivity with an intent carrying no extras. Both toolbar back
 * controls and the system back button start TransactionActivity and close this screen.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.flexbox.FlexboxLayoutManager;

import id.zalvobex.app.adapters.TransactionKategoriSahamAdapter;
import id.zalvobex.app.models.KategoriSaham;

import java.util.ArrayList;

public class TransactionBeliSahamActivity extends BaseActivity {
    private static final String TAG = "TransactionBeliSahamActivity";


    /**
     * Shared between the first fill and every refresh. addDataCategory empties and refills this
     * list in place, and the adapter receives this same list.
     */
    private ArrayList<KategoriSaham> kategoriSahamArrayList = new ArrayList<>();
    private RecyclerView recyclerViewKategoriSaham;
    private TransactionKategoriSahamAdapter mAdapterKategoriSaham;

    /**
     * The eleven tiles wired below, all leading to the same destination activity.
     */
    private LinearLayout layout10Teraktif, layout45Terlaris, layoutSyariah, layoutRamahLingkungan
            , layoutBagiLabaTerbesar, layoutPilihanIDX, layoutValuasiTerendah, layoutPalingBertumbuh
            , layoutPilihanKompas, layoutPilihanPefindo, layoutPilihanBisniscom;


    private NestedScrollView nestedScrollView;
    private LinearLayout layoutOffline, btnRetry;
    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_beli_saham);


        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        recyclerViewKategoriSaham = findViewById(R.id.rv_category);
        layout10Teraktif = findViewById(R.id.layout_10_teraktif);
        layout45Terlaris = findViewById(R.id.layout_45_terlaris);
        layoutSyariah = findViewById(R.id.layout_syariah);
        layoutRamahLingkungan = findViewById(R.id.layout_ramah_lingkungan);
        layoutBagiLabaTerbesar = findViewById(R.id.layout_bagi_laba_terbesar);
        layoutPilihanIDX = findViewById(R.id.layout_pilihan_idx);
        layoutValuasiTerendah = findViewById(R.id.layout_valuasi_terendah);
        layoutPalingBertumbuh = findViewById(R.id.layout_paling_bertumbuh);
        layoutPilihanKompas = findViewById(R.id.layout_pilihan_kompas);
        layoutPilihanPefindo = findViewById(R.id.layout_pilihan_pefindo);
        layoutPilihanBisniscom = findViewById(R.id.layout_pilihan_bisniscom);


        toolbarTitle.setText("Beli Saham");


        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts TransactionActivity explicitly and finishes this screen, matching
                // onBackPressed below. The arrow icon and its surrounding layout do the same
                // thing, so either tap target works.
                Intent intent = new Intent(getApplicationContext(), TransactionActivity.class);
                startActivity(intent);
                finish();
            }
        });

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TransactionActivity.class);
                startActivity(intent);
                finish();
            }
        });


        // Each tile starts the list activity with a bare intent, so the opened screen receives
        // nothing that says which tile was tapped. Unlike back, this does not finish the menu, so
        // it stays beneath the list screen.
        layout10Teraktif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TransactionDaftarSahamPerKategoriActivity.class);
                startActivity(intent);
            }
        });

        layout45Terlaris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TransactionDaftarSahamPerKategoriActivity.class);
                startActivity(intent);
            }
        });

        layoutSyariah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TransactionDaftarSahamPerKategoriActivity.class);
                startActivity(intent);
            }
        });


        layoutRamahLingkungan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TransactionDaftarSahamPerKategoriActivity.class);
                startActivity(intent);
            }
        });


        layoutBagiLabaTerbesar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TransactionDaftarSahamPerKategoriActivity.class);
                startActivity(intent);
            }
        });


        layoutPilihanIDX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TransactionDaftarSahamPerKategoriActivity.class);
                startActivity(intent);
            }
        });


        layoutValuasiTerendah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TransactionDaftarSahamPerKategoriActivity.class);
                startActivity(intent);
            }
        });

        layoutPalingBertumbuh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TransactionDaftarSahamPerKategoriActivity.class);
                startActivity(intent);
            }
        });

        layoutPilihanKompas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TransactionDaftarSahamPerKategoriActivity.class);
                startActivity(intent);
            }
        });

        layoutPilihanPefindo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TransactionDaftarSahamPerKategoriActivity.class);
                startActivity(intent);
            }
        });

        layoutPilihanBisniscom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TransactionDaftarSahamPerKategoriActivity.class);
                startActivity(intent);
            }
        });


        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only hides the offline layout; the category list is not rebuilt here.
                layoutOffline.setVisibility(View.GONE);
            }
        });


        // Fills the category list once before the refresh listener exists; later fills come only
        // from pull-to-refresh.
        addDataCategory();



        // A local that the listener below captures, allowed because it is effectively final.
        SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                addDataCategory();
                // The rebuild is synchronous, so the spinner is stopped right after it returns.
                // Without this call, the refresh indicator would keep spinning.
                pullToRefresh.setRefreshing(false);
            }
        });
    }


    private void addDataCategory() {
        // Emptying first keeps a refresh from appending a second set. Without it, the list would
        // grow by eight entries per pull: 8, then 16, then 24.
        if (kategoriSahamArrayList.size() > 0) {
            kategoriSahamArrayList.clear();
        }

        // Ids run 0 to 7 in display order, with the all-sectors entry "Semua" first as id 0.
        kategoriSahamArrayList.add(new KategoriSaham(0, "Semua"));
        kategoriSahamArrayList.add(new KategoriSaham(1, "Aneka Industri"));
        kategoriSahamArrayList.add(new KategoriSaham(2, "Properti"));
        kategoriSahamArrayList.add(new KategoriSaham(3, "Barang Konsumen"));
        kategoriSahamArrayList.add(new KategoriSaham(4, "Perdagangan"));
        kategoriSahamArrayList.add(new KategoriSaham(5, "Bahan Baku"));
        kategoriSahamArrayList.add(new KategoriSaham(6, "Infrastruktur"));
        kategoriSahamArrayList.add(new KategoriSaham(7, "Pertambangan"));

        // A new adapter and layout manager replace the previous ones on every call, so the
        // RecyclerView rebinds all eight items from scratch on each refresh.
        mAdapterKategoriSaham = new TransactionKategoriSahamAdapter(kategoriSahamArrayList, getApplicationContext());
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
        // 0 = row direction
        layoutManager.setFlexDirection(0);
        recyclerViewKategoriSaham.setLayoutManager(layoutManager);
        recyclerViewKategoriSaham.setAdapter(mAdapterKategoriSaham);
    }


    @Override
    public void onBackPressed() {
        // System back behaves like the toolbar arrows: it starts TransactionActivity and finishes,
        // instead of only closing this screen.
        startActivity(new Intent(getApplicationContext(), TransactionActivity.class));
        finish();
    }
}
