package id.zalvobex.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.adapters.PortofolioAdapter;
import id.zalvobex.app.models.Portofolio;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Second step of the portfolio flow. It shows the capital from PortofolioActivity (the "modal"
 * extra, a long) and the list of holdings. Holdings are added through Portofolio3Activity
 * (request and result code 1) and edited through Portofolio3EditActivity, which PortofolioAdapter
 * starts with request code 3 and which answers with result code 3. Confirm builds the text of the
 * consultation from the list and opens Portofolio4Activity. Nothing is fetched.
 */
public class Portofolio2Activity extends BaseActivity {
    private static final String TAG = "Portofolio2Activity";

    private ImageView toolbarBackArrow;
    private TextView toolbarTitle, txtModal, txtTotal;
    private CardView btnAdd, btnConfirm;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;

    private RecyclerView recyclerViewPortofolio;
    private PortofolioAdapter mAdapterPortofolio;
    private ArrayList<Portofolio> portofolioArrayList = new ArrayList<>();

    private Long modal = 0L;

    private DecimalFormat formatter, formatter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portofolio_2);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        txtModal = findViewById(R.id.txt_modal);
        txtTotal = findViewById(R.id.txt_total);
        recyclerViewPortofolio = findViewById(R.id.rv_portofolio);
        btnAdd = findViewById(R.id.btn_add);
        btnConfirm = findViewById(R.id.btn_confirm);
        progressBar = findViewById(R.id.progress_bar);

        toolbarTitle.setText("Tanya Portofolio");

        // PortofolioActivity only lets a nonzero capital through. A missing extra falls back to 0.
        modal = getIntent().getLongExtra("modal", 0);

        // Separators are fixed to ',' for decimals and '.' for grouping whatever the device
        // locale. formatter2 always prints exactly one decimal, for the percentage of the capital.
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols fmtIDR = new DecimalFormatSymbols(locale);
        fmtIDR.setDecimalSeparator(',');
        fmtIDR.setGroupingSeparator('.');
        formatter = new DecimalFormat("#,###,###.##", fmtIDR);
        formatter2 = new DecimalFormat("#,###,###.##", fmtIDR);
        formatter2.setMinimumFractionDigits(1);
        formatter2.setMaximumFractionDigits(1);

        txtModal.setText("Rp " + formatter.format(modal));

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

        // The adapter inflates its rows with the RecyclerView's context, which is this activity,
        // so its cast of the row context to Portofolio2Activity holds.
        mAdapterPortofolio = new PortofolioAdapter(portofolioArrayList, getApplicationContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewPortofolio.setLayoutManager(layoutManager);
        recyclerViewPortofolio.setAdapter(mAdapterPortofolio);

        setTotal();

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Portofolio3Activity answers with result code 1, so the same number is used as
                // the request code.
                Intent intent = new Intent(getApplicationContext(), Portofolio3Activity.class);
                startActivityForResult(intent, 1);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saham X sudah punya Y lot (Z) for every holding, then the share of the capital
                // they take, in the wording of QuestionSudahPunyaSahamActivity.
                ArrayList<String> stockArrayList = new ArrayList<>();
                StringBuilder content = new StringBuilder();
                for (Portofolio portofolio : portofolioArrayList) {
                    stockArrayList.add(portofolio.getCode());
                    content.append("Saham ").append(portofolio.getCode())
                            .append(" sudah punya ").append(formatter.format(portofolio.getLot()))
                            .append(" Lot (Rp ").append(formatter.format(portofolio.getBuyPrice())).append(")\n");
                }
                content.append("dari modal Rp ").append(formatter.format(modal))
                        .append(" \natau\nPunya ").append(formatter2.format(getPercentModal()))
                        .append("% dari modal Rp ").append(formatter.format(modal));

                Intent intent = new Intent(getApplicationContext(), Portofolio4Activity.class);
                intent.putExtra("title", "Tanya Portofolio");
                intent.putExtra("content", content.toString());
                intent.putExtra("stock", TextUtils.join(",", stockArrayList));
                // This screen is not finished, so Back from the answer returns to the list.
                startActivity(intent);
            }
        });
    }

    /**
     * Value of all holdings in the same units as the capital: one lot is 100 shares, so each
     * holding counts lot * 100 * buy price.
     */
    private Double getTotalBeli() {
        Double total = 0d;
        for (Portofolio portofolio : portofolioArrayList) {
            total = total + Double.valueOf(portofolio.getLot()) * 100 * Double.valueOf(portofolio.getBuyPrice());
        }
        return total;
    }

    /**
     * Share of the capital taken by the holdings, in percent. For example 5 lots at 1250 with a
     * capital of 1000000: 625000 * 100 / 1000000 = 62.5.
     */
    private Double getPercentModal() {
        return getTotalBeli() * 100 / Double.valueOf(modal);
    }

    private void setTotal() {
        txtTotal.setText("Rp " + formatter.format(getTotalBeli()) + " (" + formatter2.format(getPercentModal()) + "% dari modal)");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is Portofolio3Activity. Only result code 1 carries a new holding; Back there
        // gives no data and changes nothing.
        if (requestCode == 1) {
            if (resultCode == 1) {
                String code = data.getStringExtra("code");
                Integer buyPrice = data.getIntExtra("buy_price", 0);
                Integer lot = data.getIntExtra("lot", 0);
                portofolioArrayList.add(new Portofolio(code, buyPrice, lot));
                mAdapterPortofolio.notifyDataSetChanged();
                setTotal();
            }
        }

        // Request 3 is Portofolio3EditActivity, started by PortofolioAdapter. "id" is the list
        // position the adapter passed in, so the entry at that position is replaced.
        if (requestCode == 3) {
            if (resultCode == 3) {
                Integer id = data.getIntExtra("id", 0);
                String code = data.getStringExtra("code");
                Integer buyPrice = data.getIntExtra("buy_price", 0);
                Integer lot = data.getIntExtra("lot", 0);
                portofolioArrayList.set(id, new Portofolio(code, buyPrice, lot));
                mAdapterPortofolio.notifyDataSetChanged();
                setTotal();
            }
        }
    }
}
