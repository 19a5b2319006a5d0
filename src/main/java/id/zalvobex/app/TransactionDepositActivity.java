/*
 * Shows deposit instructions as two lists: four fixed notes, and transfer destinations that each
 * carry three transfer methods with their own step lists. onCreate binds the views, reads an
 * optional account-type extra from the launching intent, lets the account-number icon copy that
 * number to the clipboard, wires the back and retry controls, and then builds the notes and the
 * transfer list in that order. All list content is constant text built in code. Each builder
 * clears its lists before adding, so calling a builder again rebuilds the lists instead of
 * appending to them.
 */
package id.zalvobex.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.adapters.TransactionDepositNotesAdapter;
import id.zalvobex.app.adapters.TransactionDepositTransferAdapter;
import id.zalvobex.app.models.DepositNotes;
import id.zalvobex.app.models.DepositTransfer;
import id.zalvobex.app.models.DepositTransferNotes;
import id.zalvobex.app.models.DepositTransferWay;

import java.util.ArrayList;

public class TransactionDepositActivity extends BaseActivity {
    private static final String TAG = "TransactionDepositActivity";

    private TextView toolbarTitle, txtBank, txtNomorRekening, txtNamaPemilik;
    private ImageView toolbarBackArrow, imgNomorRekeningCopy;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    private LinearLayout layoutOffline, btnRetry;

    private RecyclerView recyclerViewNotes, recyclerViewTransfer;
    private TransactionDepositNotesAdapter mAdapterDepositNotes;
    private TransactionDepositTransferAdapter mAdapterDepositTransfer;

    private ArrayList<DepositNotes> depositNotesArrayList = new ArrayList<>();
    private ArrayList<DepositTransfer> depositTransferArrayList = new ArrayList<>();
    /**
     * Holds the three transfer methods; every destination entry is given this one list instance.
     */
    private ArrayList<DepositTransferWay> depositTransferWayArrayList = new ArrayList<>();
    /**
     * Steps for the ATM method; only the first method entry receives this list.
     */
    private ArrayList<DepositTransferNotes> depositTransferNotesArrayList = new ArrayList<>();
    /**
     * Steps for the mobile or online banking method, passed to the second method entry.
     */
    private ArrayList<DepositTransferNotes> depositTransferNotes2ArrayList = new ArrayList<>();
    /**
     * Steps for the teller method, passed to the third method entry.
     */
    private ArrayList<DepositTransferNotes> depositTransferNotes3ArrayList = new ArrayList<>();

    /**
     * Holds the account type from the launching intent; after onCreate it is never null, because a
     * missing extra becomes an empty string.
     */
    private String jenis_akun = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_deposit);

        //Init toolbar
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        txtBank = findViewById(R.id.txt_bank);
        txtNomorRekening = findViewById(R.id.txt_nomor_rekening);
        txtNamaPemilik = findViewById(R.id.txt_nama_pemilik);
        imgNomorRekeningCopy = findViewById(R.id.img_nomor_rekening_copy);
        recyclerViewNotes = findViewById(R.id.rv_notes);
        recyclerViewTransfer = findViewById(R.id.rv_transfer);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        toolbarTitle.setText("Deposit");

        // getStringExtra returns null when the key is absent, which is why the check below is
        // needed.
        jenis_akun = getIntent().getStringExtra("jenis_akun");

        if(jenis_akun == null){
            jenis_akun = "";
        }

        imgNomorRekeningCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                // The account number text is used both as the clip label and as the copied
                // content, so pasting gives exactly what the screen shows.
                ClipData clip = ClipData.newPlainText(txtNomorRekening.getText().toString(), txtNomorRekening.getText().toString());
                // Putting the clip on the system clipboard replaces whatever was copied before.
                clipboard.setPrimaryClip(clip);

                Toast.makeText(TransactionDepositActivity.this, "Copy to clipboard", Toast.LENGTH_SHORT).show();
            }
        });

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
                // rebuild either list.
                layoutOffline.setVisibility(View.GONE);

            }
        });

        // Each builder fills a different RecyclerView, so their order does not affect the result;
        // both run after all view lookups because they attach adapters to those views.
        addDataNotes();
        addDataTransfer();

    }

    /**
     * Fills the notes list with four entries, ids 0 to 3, and attaches a new adapter with a
     * vertical layout manager to the notes RecyclerView.
     */
    private void addDataNotes(){
        if(depositNotesArrayList.size() > 0){
            depositNotesArrayList.clear();
        }
        depositNotesArrayList.add(new DepositNotes(0, "Agar tidak dikenakan biaya transfer antarbank, silahkan top up menggunakan akun BCA/Dana/OY!/Flip/Jenius (syarat dan ketentuan berlaku)"));
        depositNotesArrayList.add(new DepositNotes(1, "Setelah top up, saldo RDN akan bertambah dalam 10-30 menit, tergantung ketentuan dari masing masing bank pengirim."));
        depositNotesArrayList.add(new DepositNotes(2, "Top Up yang dilakukan pada 21:30 -01:30 WIB akan masuk setelah 01:30 WIB"));
        depositNotesArrayList.add(new DepositNotes(3, "Silahkan hubungi customer service kami  jika top up tidak kunjung masuk di atas 30 menit, agar kami dapat menghubungi pihak bank untuk melakukan pemeriksaan."));

        mAdapterDepositNotes = new TransactionDepositNotesAdapter(depositNotesArrayList, getApplicationContext());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewNotes.setLayoutManager(mLayoutManager);
        recyclerViewNotes.setAdapter(mAdapterDepositNotes);
    }

    /**
     * Builds the nested transfer data from the bottom up. The three step lists come first, then
     * the method list that refers to them, then the destination list that refers to the methods.
     * This order means each parent is created only after its child list has been filled.
     */
    private void addDataTransfer(){
        //ATM
        if(depositTransferNotesArrayList.size() > 0){
            depositTransferNotesArrayList.clear();
        }
        depositTransferNotesArrayList.add(new DepositTransferNotes(0, "Setelah memasukkan kartu dan PIN, pilih menu Transaksi Lainnya."));
        depositTransferNotesArrayList.add(new DepositTransferNotes(1, "Pilih menu Transfer, lalu pilih Ke Rek BCA."));
        depositTransferNotesArrayList.add(new DepositTransferNotes(2, "Masukkan nomor RDN milikmu, lalu masukkan jumlah transfer."));
        depositTransferNotesArrayList.add(new DepositTransferNotes(3, "Konfirmasi kembali keterangan transaksi dan pilih Ya."));
        depositTransferNotesArrayList.add(new DepositTransferNotes(4, "Simpan bukti transfer."));

        //M BANKING
        if(depositTransferNotes2ArrayList.size() > 0){
            depositTransferNotes2ArrayList.clear();
        }
        depositTransferNotes2ArrayList.add(new DepositTransferNotes(0, "Log in ke BCA Mobile."));
        depositTransferNotes2ArrayList.add(new DepositTransferNotes(1, "Pilih menu Transaksi, lalu pilih Transfer kemudian tekan Antar Rekening."));
        depositTransferNotes2ArrayList.add(new DepositTransferNotes(2, "Masukkan nomor RDN milikmu, lalu masukkan jumlah dan tanggal transfer."));
        depositTransferNotes2ArrayList.add(new DepositTransferNotes(3, "Autentikasi transaksi."));
        depositTransferNotes2ArrayList.add(new DepositTransferNotes(4, "Simpan bukti transfer."));
        //BANK TELLER
        if(depositTransferNotes3ArrayList.size() > 0){
            depositTransferNotes3ArrayList.clear();
        }
        // The teller step list has four entries (ids 0 to 3), while the ATM and mobile lists have
        // five each (ids 0 to 4).
        depositTransferNotes3ArrayList.add(new DepositTransferNotes(0, "Bawa buku tabungan dan kunjungi kantor cabang BCA terdekat."));
        depositTransferNotes3ArrayList.add(new DepositTransferNotes(1, "Gunakan slip “Pemindahan Dana”."));
        depositTransferNotes3ArrayList.add(new DepositTransferNotes(2, "Lengkapi informasi yang dibutuhkan."));
        depositTransferNotes3ArrayList.add(new DepositTransferNotes(3, "Serahkan slip ke teller BCA."));

        //LIST WAY
        if(depositTransferWayArrayList.size() > 0){
            depositTransferWayArrayList.clear();
        }
        // The ids 0 to 2 here follow the order of the methods on screen: ATM, mobile or online
        // banking, then teller.
        depositTransferWayArrayList.add(new DepositTransferWay(0, "Transfer ATM Antar Rekening", depositTransferNotesArrayList));
        depositTransferWayArrayList.add(new DepositTransferWay(1, "M-Banking/Online Banking Antar Rekening", depositTransferNotes2ArrayList));
        depositTransferWayArrayList.add(new DepositTransferWay(2, "Bank Teller", depositTransferNotes3ArrayList));

        //LIST TRANSFER
        if(depositTransferArrayList.size() > 0){
            depositTransferArrayList.clear();
        }
        // Both destinations receive the same method list instance, so they carry identical methods
        // and steps.
        depositTransferArrayList.add(new DepositTransfer(0, "Bank BCA", depositTransferWayArrayList));
        depositTransferArrayList.add(new DepositTransfer(1, "Bank Mandiri", depositTransferWayArrayList));

        mAdapterDepositTransfer = new TransactionDepositTransferAdapter(depositTransferArrayList, getApplicationContext());
        // This screen creates a second layout manager because a layout manager can be attached to
        // only one RecyclerView at a time; reusing the notes one here would throw an exception.
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewTransfer.setLayoutManager(mLayoutManager2);
        recyclerViewTransfer.setAdapter(mAdapterDepositTransfer);

    }
}
