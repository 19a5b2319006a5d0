/*
 * Collects a four-digit PIN through four single-character boxes, then moves on to
 * TransactionAktivitasPendanaanActivity once the last box is filled. Text watchers on each box
 * switch in the filled background and pass focus forward. Delete-key listeners on boxes two to
 * four clear a box and pass focus back, so the four boxes behave like one entry field. The
 * jenis_akun extra read at start is the only state carried through, and it is forwarded unchanged
 * to the next screen. Both back controls finish the activity, and the forgot-PIN link opens a
 * separate screen on top.
 */
package id.zalvobex.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

public class TransactionWithdrawPinActivity extends BaseActivity {

    private static final String TAG = "TransactionWithdrawPin";

    private TextView toolbarTitle;
    private TextView txtLupaPin;
    private EditText txtPin1;
    private EditText txtPin2;
    private EditText txtPin3;
    private EditText txtPin4;

    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    /**
     * Account type given by the caller and forwarded to the next screen; onCreate replaces a
     * missing value with an empty string.
     */
    private String jenis_akun = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_withdraw_pin);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);

        progressBar = findViewById(R.id.progress_bar);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        txtLupaPin = findViewById(R.id.txt_lupa_pin);
        txtPin1 = findViewById(R.id.txt_pin_1);
        txtPin2 = findViewById(R.id.txt_pin_2);
        txtPin3 = findViewById(R.id.txt_pin_3);
        txtPin4 = findViewById(R.id.txt_pin_4);

        toolbarTitle.setText("");

        // getStringExtra returns null when the caller did not supply the extra, so an empty string
        // is put in its place and the value forwarded when the fourth box fills is never null.
        jenis_akun = getIntent().getStringExtra("jenis_akun");
        if(jenis_akun == null) { jenis_akun = ""; }

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Focusing the first box and forcing the soft keyboard to show lets the user start typing
        // at once, without first tapping a box.
        txtPin1.requestFocus();

        if (txtPin1.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        txtPin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Any non-empty content counts as filled: typing 7 gives length 1, so box one
                // shows the filled drawable and focus jumps to box two. Clearing a box with
                // setText("") also fires this callback, but length 0 fails the check, so focus is
                // not pushed forward again.
                if(txtPin1.getText().toString().length() >= 1)
                {
                    txtPin1.setBackgroundResource(R.drawable.ic_password_sudah_isi);

                    txtPin2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        txtPin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // This is the same step as box one: a character here marks box two filled and
                // passes focus to box three.
                if(txtPin2.getText().toString().length() >= 1)
                {
                    txtPin2.setBackgroundResource(R.drawable.ic_password_sudah_isi);

                    txtPin3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtPin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Box three passes focus to box four, whose watcher is the one that completes
                // entry.
                if(txtPin3.getText().toString().length() >= 1)
                {
                    txtPin3.setBackgroundResource(R.drawable.ic_password_sudah_isi);

                    txtPin4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtPin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Filling the fourth box ends entry. The next screen gets
                // statusLayoutPermintaanTerkirim set to 1 plus the forwarded jenis_akun, and
                // finish() takes this screen off the back stack so Back does not return to the PIN
                // boxes.
                if(txtPin4.getText().toString().length() >= 1)
                {
                    txtPin4.setBackgroundResource(R.drawable.ic_password_sudah_isi);

                    Intent intent = new Intent(getApplicationContext(), TransactionAktivitasPendanaanActivity.class);
                    intent.putExtra("statusLayoutPermintaanTerkirim", 1);
                    intent.putExtra("jenis_akun", jenis_akun);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Backspace moves focus backwards. If this box still holds its digit, only that digit is
        // cleared. If the box is already empty, the previous box is cleared and focused instead.
        txtPin4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (txtPin4.getText().toString().length() == 1)
                    {
                        txtPin4.setBackgroundResource(R.drawable.ic_password_belum_isi);
                        txtPin4.setText("");
                        txtPin4.requestFocus();
                    } else
                    {
                        txtPin3.setBackgroundResource(R.drawable.ic_password_belum_isi);
                        txtPin3.setText("");
                        txtPin3.requestFocus();
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still applies
                // its own handling after this listener runs.
                return false;
            }
        });


        // The same backward step, one box earlier: when box three is empty, box two is cleared and
        // focus moves there.
        txtPin3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (txtPin3.getText().toString().length() == 1)
                    {
                        txtPin3.setBackgroundResource(R.drawable.ic_password_belum_isi);
                        txtPin3.setText("");
                        txtPin3.requestFocus();
                    } else
                    {
                        txtPin2.setBackgroundResource(R.drawable.ic_password_belum_isi);
                        txtPin2.setText("");
                        txtPin2.requestFocus();

                    }
                }
                return false;
            }
        });

        // Box two is the last box with a delete listener; when it is empty, box one is cleared and
        // focused. Box one has no key listener of its own.
        txtPin2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (txtPin2.getText().toString().length() == 1)
                    {
                        txtPin2.setBackgroundResource(R.drawable.ic_password_belum_isi);
                        txtPin2.setText("");
                        txtPin2.requestFocus();
                    }
                    else
                    {
                        txtPin1.setBackgroundResource(R.drawable.ic_password_belum_isi);
                        txtPin1.setText("");
                        txtPin1.requestFocus();
                    }
                }

                return false;
            }
        });

        // Opens the forgot-PIN screen on top without finishing this one, so returning from it
        // lands back on these PIN boxes.
        txtLupaPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // lupa PIN
                Intent intent = new Intent(getApplicationContext(), TransactionWithdrawLupaPinActivity.class);
                startActivity(intent);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutOffline.setVisibility(View.GONE);
            }
        });

        addData();

    }

    private void addData()
    {
    }

}
