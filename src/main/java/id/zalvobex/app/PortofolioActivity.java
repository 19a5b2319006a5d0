/*
 * Asks the user for their investment capital and passes it on to Portofolio2Activity. The title
 * greets the user by the name returned from getUserFullName. Confirm runs validateForm, then
 * strips the formatting from the typed amount and sends it as a long extra named "modal". The
 * screen itself stays open behind the next one.
 */
package id.zalvobex.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import id.zalvobex.app.helpers.NumberTextWatcherRp;

public class PortofolioActivity extends BaseActivity {
    private static final String TAG = "PortofolioActivity";

    private ImageView toolbarBackArrow;
    private TextView toolbarTitle, txtTitle;
    private EditText txtModal;
    private CardView btnConfirm;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portofolio);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        btnConfirm = findViewById(R.id.btn_confirm);
        txtModal = findViewById(R.id.txt_modal);
        txtTitle = findViewById(R.id.txt_title);
        progressBar = findViewById(R.id.progress_bar);

        toolbarTitle.setText("Tanya Portofolio");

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

        toolbarTitle.setText("Tanya Portofolio");
        // The greeting is built from the stored full name followed by a fixed question.
        txtTitle.setText(getUserFullName(getApplicationContext())+", berapa modal investasi kamu?");

        // The watcher formats the amount as it is typed; the confirm handler and validateForm
        // strip that formatting again before parsing.
        txtModal.addTextChangedListener(new NumberTextWatcherRp(txtModal));

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!validateForm()){
                    return;
                }
                // Same stripping as in validateForm: dots, R, p and spaces are removed, so "Rp
                // 5.000.000" becomes "5000000".
                String edtModal = txtModal.getText().toString().replace(".", "").replace("R", "").replace("p", "").replace(" ", "");
                Intent intent = new Intent(getApplicationContext(), Portofolio2Activity.class);
                // Sent as a Long, so the receiving screen must read "modal" as a long extra.
                // Values up to the limit in validateForm fit easily.
                intent.putExtra("modal", Long.valueOf(edtModal));
                startActivity(intent);
            }
        });
    }

    /**
     * Returns false and sets a field error when the amount is empty, exactly "0" after stripping,
     * or above the limit. A passing amount has its earlier error cleared.
     */
    private boolean validateForm() {
        boolean valid = true;
        if (TextUtils.isEmpty(txtModal.getText().toString())) {
            txtModal.setError("Required");
            valid = false;
        } else {
            String edtModal = txtModal.getText().toString().replace(".", "").replace("R", "").replace("p", "").replace(" ", "");
            if(edtModal.equals("0")){
                txtModal.setError("Modal can't be 0");
                valid = false;
            }else{
                // The limit is 1000000000000 (10^12). A long is needed here because any amount
                // above 2147483647 would overflow an int.
                if(Long.parseLong(edtModal) > 1000000000000L){
                    txtModal.setError("Modal max 1.000.000.0000.000");
                    valid = false;
                }else{
                    txtModal.setError(null);
                }
            }
        }
        return valid;
    }

}
