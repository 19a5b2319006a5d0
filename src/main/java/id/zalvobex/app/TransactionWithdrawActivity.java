/*
 * Shows the withdraw form: it binds the views, prefills the amount field with 200000 in
 * dot-grouped form, and lists four fixed notes in a vertical list. A tap on the transaction card
 * strips the grouping dots, parses the amount as an int and opens
 * TransactionWithdrawKonfirmasiActivity with that amount and jenis_akun. The prefill is written
 * before the NumberTextWatcher is attached, so the watcher does not run for it. The back arrow and
 * its surrounding layout both close the screen, and the retry button hides the offline layout.
 */
package id.zalvobex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.adapters.TransactionWithdrawNotesAdapter;
import id.zalvobex.app.helpers.NumberTextWatcher;
import id.zalvobex.app.models.WithdrawNotes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class TransactionWithdrawActivity extends BaseActivity {

    private static final String TAG = "TransactionWithdrawActivity";
    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;

    private TextView txtRekeningRDN, txtNameRDN, txtRekening, txtName, txtWithdrawAvailable, txtWithdrawMinimal;
    private RecyclerView recyclerViewNotes;
    private TransactionWithdrawNotesAdapter mAdapterWithdrawNotes;
    /**
     * Backs the notes list; addDataNotes refills it and the adapter reads from it.
     */
    private ArrayList<WithdrawNotes> withdrawNotesArrayList = new ArrayList<>();
    private CardView cardTransaksiSaham;
    private LinearLayout layoutOffline, btnRetry;
    private EditText txtWithdraw;
    /**
     * Passed on unchanged to the confirmation screen, and never null after onCreate.
     */
    private String jenis_akun = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_withdraw);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);

        txtRekeningRDN = (TextView) findViewById(R.id.txt_rekening_rdn);
        txtNameRDN = (TextView) findViewById(R.id.txt_name_rdn);
        txtRekening = (TextView) findViewById(R.id.txt_rekening);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtWithdraw = (EditText) findViewById(R.id.txt_withdraw);
        txtWithdrawAvailable = (TextView) findViewById(R.id.txt_withdraw_available);
        txtWithdrawMinimal = (TextView) findViewById(R.id.txt_withdraw_minimal);
        recyclerViewNotes = (RecyclerView) findViewById(R.id.rv_notes);
        cardTransaksiSaham = (CardView) findViewById(R.id.card_transaksi_saham);
        layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);

        toolbarTitle.setText("Withdraw");

        jenis_akun = getIntent().getStringExtra("jenis_akun");
        // A missing extra becomes an empty string, so a null is never forwarded to the next
        // screen.
        if (jenis_akun == null) jenis_akun = "";

        // The separators are set explicitly so the text looks the same under every device locale:
        // comma for decimals and dot for thousands. The click handler relies on this when it
        // strips dots.
        final DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault());
        dfs.setDecimalSeparator(',');
        dfs.setGroupingSeparator('.');
        // The pattern groups by three. For example, 200000 formats as 200.000 and 1234567.5 as
        // 1.234.567,5.
        final DecimalFormat format = new DecimalFormat("#,###,###.##", dfs);
        txtWithdraw.setText(format.format(Long.valueOf(200000)));
        txtWithdraw.addTextChangedListener(new NumberTextWatcher(txtWithdraw));

        cardTransaksiSaham.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing every dot undoes the grouping, so 200.000 becomes 200000. A comma
                // decimal part stays in place.
                String total_withdraw = txtWithdraw.getText().toString().replace(".","");
                int totalWithdrawValue;
                try {
                    // Parsing fails for empty text, for a remaining comma such as 1500,5, or for
                    // any amount above 2147483647. In each of these cases the tap does nothing.
                    totalWithdrawValue = Integer.parseInt(total_withdraw);
                } catch (NumberFormatException e) {
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), TransactionWithdrawKonfirmasiActivity.class);
                intent.putExtra("jenis_akun", jenis_akun);
                // Sent as an int because the confirmation screen reads it with getIntExtra, which
                // returns its default 0 for a value of another type.
                intent.putExtra("total_withdraw", totalWithdrawValue);
                startActivity(intent);
            }
        });

        // Both the arrow icon and the layout around it finish the activity, so a tap anywhere in
        // the back area closes the screen.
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
                // Only hides the offline layout; the rest of the screen is left as it is.
                layoutOffline.setVisibility(View.GONE);
            }
        });

        addDataNotes();
    }

    private void addDataNotes() {
        // Clearing first keeps a repeated call from doubling the notes.
        if (withdrawNotesArrayList.size() > 0) withdrawNotesArrayList.clear();
        withdrawNotesArrayList.add(new WithdrawNotes(0, "Tidak dapat melakukan penarikan saldo RDN pada pukul 21:30 - 02:00 WIB"));
        withdrawNotesArrayList.add(new WithdrawNotes(1, "Nominal maksimal penarikan dana yang dapat dilakukan memperhitungkan kewajiban transaksi yang jatuh tempo Gratis tarik ke Permata Bank"));
        withdrawNotesArrayList.add(new WithdrawNotes(4, "Selain Permata Bank, akan dikenakan biaya LLG sebesar Rp 2.500 (untuk penarikan dibawah atau sama dengan Rp 100.000.000), atau RTGS sebesar Rp 25.000 (untuk penarikan di atas Rp 100.000.000)"));
        withdrawNotesArrayList.add(new WithdrawNotes(5, "Permintaan transfer menggunakan LLG yang dilakukan di atas jam 13:00 WIB, atau di luar jam kerja bursa, akan dilakukan pada hari kerja berikutnya."));

        // Each call builds a new adapter over the same list and passes it the application context,
        // not the activity.
        mAdapterWithdrawNotes = new TransactionWithdrawNotesAdapter(withdrawNotesArrayList, getApplicationContext());
        // Vertical and not reversed, so the notes appear top to bottom in the order they were
        // added.
        LinearLayoutManager managerNotes = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewNotes.setLayoutManager(managerNotes);
        recyclerViewNotes.setAdapter(mAdapterWithdrawNotes);
    }
}
