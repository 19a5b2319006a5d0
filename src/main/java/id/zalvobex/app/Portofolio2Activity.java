/*
 * Collects stock holdings against a fixed capital and turns them into one consultation request.
 * portofolioArrayList is the one list shared with the adapter: onActivityResult appends or
 * replaces entries in it, and each change is followed by notifyDataSetChanged and setTotal, which
 * recomputes value and percentage from the whole list. The confirm button reads the same list to
 * build the question text and the comma-joined codes, then checks the membership status. It either
 * opens the upgrade screen or posts the request, whose reply opens the next step or goes through
 * showError.
 */
package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.interfaces.QuestionAutoAnswerInterface;
import id.zalvobex.app.rest.responses.QuestionAutoAnswerResponse;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second step of the portfolio flow. It shows the capital from PortofolioActivity (the "modal"
 * extra, a long) and the list of holdings. Holdings are added through Portofolio3Activity
 * (request and result code 1) and edited through Portofolio3EditActivity, which PortofolioAdapter
 * starts with request code 3 and which answers with result code 3. Confirm builds the text of the
 * consultation from the list and sends it as a question about the held stocks (as
 * QuestionSudahPunyaSaham2Activity does for one stock); the question the server stores, its title,
 * content, status and stock (a PortofolioAnswer's keys), opens Portofolio4Activity.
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
    /**
     * The adapter holds this same list instance, so entries are changed here in place and the list
     * is never replaced; list order is row order, and a row's position is the index an edit
     * returns.
     */
    private ArrayList<Portofolio> portofolioArrayList = new ArrayList<>();

    /**
     * Divisor of the percentage. With a capital of 0 the double division does not throw but yields
     * NaN when the total is 0, or Infinity otherwise.
     */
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
        // Groups by three and keeps up to two decimals, dropping trailing zeros: 1000000 prints as
        // "1.000.000" and 1250.5 as "1.250,5".
        formatter = new DecimalFormat("#,###,###.##", fmtIDR);
        formatter2 = new DecimalFormat("#,###,###.##", fmtIDR);
        // With minimum and maximum both at one, 62.5 prints as "62,5", 50 as "50,0" and 33.333 as
        // "33,3".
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

        // Before any holding is added this shows "Rp 0 (0,0% dari modal)" for a nonzero capital.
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
                    // The codes keep list order and are joined with commas, for example
                    // "AAAA,BBBB". An empty list is not refused: the request then carries no codes
                    // and only the capital lines.
                    stockArrayList.add(portofolio.getCode());
                    // For 5 lots bought at 1250 a line reads "Saham AAAA sudah punya 5 Lot (Rp
                    // 1.250)" and ends with a line break.
                    content.append("Saham ").append(portofolio.getCode())
                            .append(" sudah punya ").append(formatter.format(portofolio.getLot()))
                            .append(" Lot (Rp ").append(formatter.format(portofolio.getBuyPrice())).append(")\n");
                }
                // With that holding and a capital of 1000000 the tail reads "dari modal Rp
                // 1.000.000", then "atau", then "Punya 62,5% dari modal Rp 1.000.000" on separate
                // lines.
                content.append("dari modal Rp ").append(formatter.format(modal))
                        .append(" \natau\nPunya ").append(formatter2.format(getPercentModal()))
                        .append("% dari modal Rp ").append(formatter.format(modal));

                // Only the exact string "false" goes to the upgrade screen, as in
                // QuestionSudahPunyaSaham2Activity.
                if (getStatusMembership(getApplicationContext()).equals("false")) {
                    startActivity(new Intent(getApplicationContext(), ContentUpgradeActivity.class));
                } else {
                    sendConsultation(TextUtils.join(",", stockArrayList), content.toString());
                }
            }
        });
    }

    /**
     * Posts the consultation with the body of QuestionSudahPunyaSaham2Activity: the codes, the
     * text, user_has_stock and the capital as total_fund. On 200 the stored question goes on to
     * Portofolio4Activity; this screen is not finished, so Back from there returns to the list.
     */
    private void sendConsultation(String stock, String content) {
        // The spinner stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        Map<String, Object> requestBody = new HashMap<String, Object>();
        requestBody.put("code", stock);
        requestBody.put("question", content);
        requestBody.put("user_has_stock", true);
        // The capital is sent as the Long from the intent, not as the formatted text.
        requestBody.put("total_fund", modal);

        QuestionAutoAnswerInterface apiInterface = BaseApi.getClient(getApplicationContext()).create(QuestionAutoAnswerInterface.class);
        Call<QuestionAutoAnswerResponse> call = apiInterface.postQuestionAutoAnswerData(requestBody, getAccessToken(getBaseContext()), "application/json", "application/json");
        call.enqueue(new Callback<QuestionAutoAnswerResponse>() {
            @Override
            public void onResponse(Call<QuestionAutoAnswerResponse> call, Response<QuestionAutoAnswerResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200) {
                    Intent intent = new Intent(getApplicationContext(), Portofolio4Activity.class);
                    intent.putExtra("title", response.body().getData().getTitle());
                    intent.putExtra("content", response.body().getData().getContent());
                    intent.putExtra("status", response.body().getData().getStatus());
                    intent.putExtra("stock", response.body().getData().getStock());
                    startActivity(intent);
                } else {
                    try {
                        // The error body must be JSON with a "message" key; if reading or parsing
                        // fails the exception is only printed and no dialog appears. The spinner
                        // is already hidden, so the user can tap Confirm again.
                        showError(new JSONObject(response.errorBody().string()).getString("message"));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<QuestionAutoAnswerResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Reached only when no response arrived at all; the text shown is fixed.
                showError("Tidak ada koneksi internet");
            }
        });
    }

    /**
     * The server's message in a dialog. The session messages of the other screens ("Not Allowed",
     * the RSA verification error, the membership error) end the session there the same way: OK
     * clears it and opens LoginActivity. Any other message only closes the dialog.
     */
    private void showError(String message) {
        // A dialog needs a live window, so nothing is shown once the activity is closing.
        if (isFinishing()) {
            return;
        }
        final boolean membership = message.equals("not membership/membership is expired");
        final boolean logout = membership || message.startsWith("Not Allowed") || message.equals("crypto/rsa: verification error");
        AlertDialog.Builder alert = new AlertDialog.Builder(Portofolio2Activity.this);
        // Example: a message starting "Not Allowed" or the RSA error shows the fixed Login text,
        // while the membership message is shown as the server sent it; both then log out on OK.
        alert.setMessage(logout && !membership ? "Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login" : message);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!logout) {
                    dialog.cancel();
                    return;
                }
                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                // Putting null through a SharedPreferences editor removes the key, so these five
                // session values are cleared; apply writes them in the background.
                editor.putString("access_token", null);
                editor.putString("user_id", null);
                editor.putString("user_fullname", null);
                editor.putString("user_email", null);
                editor.putString("WebSocketConnect", null);
                editor.apply();

                // finish only schedules the close, so the calls after it still run in this click.
                finish();
                unsubscribeAll();
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
        });
        alert.show();
    }

    /**
     * Value of all holdings in the same units as the capital: one lot is 100 shares, so each
     * holding counts lot * 100 * buy price.
     */
    private Double getTotalBeli() {
        Double total = 0d;
        for (Portofolio portofolio : portofolioArrayList) {
            // Each factor is a double before multiplying, so large values do not overflow int:
            // 100000 lots at 50000 gives 500000000000, far beyond Integer.MAX_VALUE.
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
        // For the holding above this reads "Rp 625.000 (62,5% dari modal)"; it is recomputed from
        // the whole list after every change, not adjusted by the one entry.
        txtTotal.setText("Rp " + formatter.format(getTotalBeli()) + " (" + formatter2.format(getPercentModal()) + "% dari modal)");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is Portofolio3Activity. Only result code 1 carries a new holding; Back there
        // gives no data and changes nothing.
        if (requestCode == 1) {
            if (resultCode == 1) {
                // Missing int extras become 0, so such a holding adds nothing to the total.
                String code = data.getStringExtra("code");
                Integer buyPrice = data.getIntExtra("buy_price", 0);
                Integer lot = data.getIntExtra("lot", 0);
                // Appending puts the new holding last, so earlier positions keep pointing at the
                // same entries.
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
                // set keeps the list size and order. An id outside 0 to size − 1 throws
                // IndexOutOfBoundsException, and a missing id falls back to 0 and replaces the
                // first entry.
                portofolioArrayList.set(id, new Portofolio(code, buyPrice, lot));
                mAdapterPortofolio.notifyDataSetChanged();
                setTotal();
            }
        }
    }
}
