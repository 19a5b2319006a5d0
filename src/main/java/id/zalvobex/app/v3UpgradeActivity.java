/*
 * Shows the premium upgrade screen and checks the user's membership. onCreate wires the views,
 * starts a Remote Config fetch that can replace the WhatsApp texts, then runs three loaders:
 * fetchData for the membership check, and addDataUpgradeNotes and addDataPaket for the two lists.
 * The upgrade card works in two steps: the first tap reveals the package panel, and a later tap
 * opens a WhatsApp link. Retry and pull-to-refresh put the views back into the opening layout and
 * run the same three loaders again. The back key closes an open package panel before it leaves the
 * screen.
 */
package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import id.zalvobex.app.adapters.v3PaketAdapter;
import id.zalvobex.app.adapters.v3UpgradeNotesAdapter;
import id.zalvobex.app.models.v3Paket;
import id.zalvobex.app.models.v3UpgradeNotes;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.interfaces.CheckMembershipInterface;
import id.zalvobex.app.rest.responses.CheckMembershipResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements RecyclerViewClickListener so the package adapter can report taps through
 * recyclerViewListClicked, which addDataPaket passes to it as a method reference.
 */
public class v3UpgradeActivity extends BaseActivity  implements RecyclerViewClickListener {

    private static final String TAG = "v3UpgradeActivity";

    private TextView toolbarTitle, txtSyaratKetentuan, txtCheckSyaratKetentuan, txtCheckPerbaharuiOtomatis;
    private ImageView toolbarBackArrow, imgDropDown;
    private LinearLayout layoutBackArrow, layoutOffline, btnRetry, layoutFiturSelengkapnya, layoutFiturSelengkapnyaDetail, layoutPaket;
    private CheckBox checkboxSyaratKetentuan, checkboxPerbaharuiOtomatis;
    private CardView cardUpgrade;
    private ProgressBar progressBar;
    private RecyclerView recyclerViewV3UpgradeNotes, recyclerViewV3Paket;
    private v3UpgradeNotesAdapter mAdapterV3UpgradeNotes;
    private v3PaketAdapter mAdapterV3Paket;
    private ArrayList<v3UpgradeNotes> v3UpgradeNotesArrayList = new ArrayList<>();
    private ArrayList<v3Paket> v3PaketArrayList = new ArrayList<>();
    /**
     * Index of the highlighted package. addDataPaket resets it to 1 each time it rebuilds the
     * list, and recyclerViewListClicked overwrites it with the tapped row.
     */
    private Integer position_active = 0;
    /**
     * Default text is already percent-encoded and holds the [nama] placeholder, which the upgrade
     * card replaces with the user's encoded name. A successful Remote Config fetch overwrites this
     * value.
     */
    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20SampleTrade.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    /**
     * Number placed in the phone parameter of the WhatsApp link. A successful Remote Config fetch
     * replaces it with the value stored under the same key name.
     */
    private String UPGRADE_FREE_WHATSAPP_NO = "6280000000001";
    /**
     * Set from Remote Config keys of the same name when the fetch succeeds; until then these
     * initial values stand.
     */
    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20SampleTrade...%20:)";
    private String SUPPORT_WHATSAPP_NO = "6280000000002";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v3_upgrade);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        progressBar = findViewById(R.id.progress_bar);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        cardUpgrade = findViewById(R.id.card_upgrade);
        layoutFiturSelengkapnya = findViewById(R.id.layout_fitur_selengkapnya);
        layoutFiturSelengkapnyaDetail = findViewById(R.id.layout_fitur_selengkapnya_detail);
        imgDropDown = findViewById(R.id.img_drop_down);
        layoutPaket = findViewById(R.id.layout_paket);
        txtSyaratKetentuan = findViewById(R.id.txt_syarat_ketentuan);
        checkboxSyaratKetentuan = findViewById(R.id.checkbox_syarat_ketentuan);
        checkboxPerbaharuiOtomatis = findViewById(R.id.checkbox_perbaharui_otomatis);
        txtCheckSyaratKetentuan = findViewById(R.id.txt_check_syarat_ketentuan);
        txtCheckPerbaharuiOtomatis = findViewById(R.id.txt_check_perbaharui_otomatis);
        recyclerViewV3UpgradeNotes = findViewById(R.id.rv_upgrade_notes);
        recyclerViewV3Paket = findViewById(R.id.rv_paket);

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
        // Opening layout: the package panel is hidden, the card and terms link are shown, and the
        // feature detail is open. A rotation of 180 marks the arrow as expanded and 0 as
        // collapsed, so each visibility change below is paired with a rotation.
        toolbarTitle.setText("Upgrade Premium");
        layoutPaket.setVisibility(View.GONE);
        cardUpgrade.setVisibility(View.VISIBLE);
        txtSyaratKetentuan.setVisibility(View.VISIBLE);
        layoutFiturSelengkapnyaDetail.setVisibility(View.VISIBLE);
        imgDropDown.setRotation(180);

        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a minimum interval of 3600 seconds, Remote Config serves its cached values instead
        // of going to the network if the last fetch was less than an hour ago.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // The fetch runs asynchronously, and the listener is bound to this activity. Until the
        // listener runs, taps on the upgrade card use the field defaults declared above.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d(TAG, "Config params updated: " + updated);

                            // Each key is read into the field of the same name, so a later tap on
                            // the upgrade card builds its link from these values.
                            UPGRADE_FREE_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_MESSAGE");
                            UPGRADE_FREE_WHATSAPP_NO = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_NO");
                            SUPPORT_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_MESSAGE");
                            SUPPORT_WHATSAPP_NO = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_NO");

                            Log.i(TAG, "UPGRADE_FREE_WHATSAPP_MESSAGE: " + UPGRADE_FREE_WHATSAPP_MESSAGE);
                            Log.i(TAG, "UPGRADE_FREE_WHATSAPP_NO: " + UPGRADE_FREE_WHATSAPP_NO);
                            Log.i(TAG, "SUPPORT_WHATSAPP_MESSAGE: " + SUPPORT_WHATSAPP_MESSAGE);
                            Log.i(TAG, "SUPPORT_WHATSAPP_NO: " + SUPPORT_WHATSAPP_NO);
                        } else {
                            // On a failed fetch the fields keep whatever they held, normally the
                            // declared defaults.
                            Log.d(TAG, "Config params updated: Fetch failed");
                        }
                    }
                });

        // fetchData only enqueues the network call, while the two list builders run at once, so
        // the notes and packages appear before the membership result arrives.
        fetchData();
        addDataUpgradeNotes();
        addDataPaket();

        layoutFiturSelengkapnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the feature detail and keeps the arrow rotation matched to it: 180 when
                // open, 0 when closed.
                if (layoutFiturSelengkapnyaDetail.getVisibility() == View.GONE) {
                    layoutFiturSelengkapnyaDetail.setVisibility(View.VISIBLE);
                    imgDropDown.setRotation(180);
                } else {
                    layoutFiturSelengkapnyaDetail.setVisibility(View.GONE);
                    imgDropDown.setRotation(0);
                }
            }
        });
        cardUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only switches to package selection by hiding the terms link and
                // the feature detail. Only a tap while the panel is already visible opens
                // WhatsApp.
                if (layoutPaket.getVisibility() == View.GONE) {
                    layoutPaket.setVisibility(View.VISIBLE);
                    txtSyaratKetentuan.setVisibility(View.GONE);
                    layoutFiturSelengkapnyaDetail.setVisibility(View.GONE);
                    imgDropDown.setRotation(0);
                } else {
                    // The message is already URL-encoded, so the inserted name is encoded too
                    UPGRADE_FREE_WHATSAPP_MESSAGE = UPGRADE_FREE_WHATSAPP_MESSAGE.replace("[nama]", Uri.encode(getUserFullName(getApplicationContext())));
                    // Both values go into the URL without further encoding, because the message is
                    // expected to be percent-encoded already. The field was overwritten above, so
                    // a later tap finds no [nama] left and sends the same text again.
                    Uri _intentData = Uri.parse("https://api.whatsapp.com/send?phone="+UPGRADE_FREE_WHATSAPP_NO+"&text="+UPGRADE_FREE_WHATSAPP_MESSAGE+"");
                    Intent _intent = new Intent(Intent.ACTION_VIEW, _intentData);
                    startActivity(_intent);
                }
            }
        });
        SpannableString ss = new SpannableString("Saya setuju dan telah membaca syarat dan ketentuan");
        String syaratText = "syarat dan ketentuan";
        // The search is literal and case-sensitive, so only the lowercase phrase inside the
        // sentence above matches. It occurs once, so the loop runs once.
        Pattern pattern = Pattern.compile(syaratText);
        Matcher matcher = pattern.matcher(ss);
        // Each match gets three spans over the same range: a click handler that opens
        // TermsAgreementUpgradeActivity, an underline, and a fixed colour.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing if text is inserted at their
        // edges.
        while (matcher.find()) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent _intent = new Intent(getApplicationContext(), TermsAgreementUpgradeActivity.class);
                    _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(_intent);
                }
            };
            ss.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan(), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#63A9E4"));
            ss.setSpan(foregroundColorSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txtCheckSyaratKetentuan.setText(ss);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
        // the phrase would not respond to taps.
        txtCheckSyaratKetentuan.setMovementMethod(LinkMovementMethod.getInstance());

        // This standalone link opens the same terms screen as the checkbox phrase, but it starts
        // it without FLAG_ACTIVITY_NEW_TASK.
        txtSyaratKetentuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(getApplicationContext(), TermsAgreementUpgradeActivity.class);
                startActivity(_intent);
            }
        });
        SpannableString content = new SpannableString("Syarat dan Ketentuan");
        // The underline covers the whole text, from 0 to its length, with no span flags.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txtSyaratKetentuan.setText(content);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets every view to the opening layout and hides the offline panel, then
                // repeats the three loads from onCreate. A new failure will show the offline panel
                // again.
                layoutOffline.setVisibility(View.GONE);
                layoutPaket.setVisibility(View.GONE);
                cardUpgrade.setVisibility(View.VISIBLE);
                txtSyaratKetentuan.setVisibility(View.VISIBLE);
                layoutFiturSelengkapnyaDetail.setVisibility(View.VISIBLE);
                imgDropDown.setRotation(180);

                fetchData();
                addDataUpgradeNotes();
                addDataPaket();
            }
        });

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Same reset and reload as the retry button. The spinner is cleared at once,
                // before the membership call has answered, so only progressBar shows that the
                // request is still running.
                layoutOffline.setVisibility(View.GONE);
                layoutPaket.setVisibility(View.GONE);
                cardUpgrade.setVisibility(View.VISIBLE);
                txtSyaratKetentuan.setVisibility(View.VISIBLE);
                layoutFiturSelengkapnyaDetail.setVisibility(View.VISIBLE);
                imgDropDown.setRotation(180);

                fetchData();
                addDataUpgradeNotes();
                addDataPaket();

                pullToRefresh.setRefreshing(false);
            }
        });

    }

    /**
     * Clears the list before refilling it, so calls from retry or refresh rebuild the same five
     * notes instead of adding more. Each call builds a new adapter and layout manager for the
     * vertical list.
     */
    public void addDataUpgradeNotes() {
        if (v3UpgradeNotesArrayList.size() > 0) {
            v3UpgradeNotesArrayList.clear();
        }

        v3UpgradeNotesArrayList.add(new v3UpgradeNotes(0, "xxxxxxxxx xxxxxx xxxxxxx xxxxxx xxxxxx xxxxxx xxxxxx xxxxxx xxxxxx xxxxxx xxxxxx xxxxxx"));
        v3UpgradeNotesArrayList.add(new v3UpgradeNotes(1, "xxxxxx xxxxxx xxxxxx xxxxxx xxxxxx xxxxxx xxxxxx xxxxx"));
        v3UpgradeNotesArrayList.add(new v3UpgradeNotes(2, "xxxxxxxxxxxx xxxxxxxxxxxx xxxxxx xxxxxx xxxxxx"));
        v3UpgradeNotesArrayList.add(new v3UpgradeNotes(3, "xxxxxx xxxxxx xxxxxx xxxxxx xxxxxx xxxxxx xxxxxx"));
        v3UpgradeNotesArrayList.add(new v3UpgradeNotes(4, "xxxxxx xxxxxx xxxxxx xxxxx xxxxxxxxxxx xxxx xxxxxx xxxxxx xxxxxxxxxxxxxxxxxx xxxxxx xxxxxxxxxxxx xxxx xxxxxx xxxxxxx xxxxx xxxxx xxxxxxxx"));

        mAdapterV3UpgradeNotes = new v3UpgradeNotesAdapter(v3UpgradeNotesArrayList, getApplicationContext());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3UpgradeNotes.setLayoutManager(mLinearLayoutManager);
        recyclerViewV3UpgradeNotes.setAdapter(mAdapterV3UpgradeNotes);
    }
    /**
     * Rebuilds the three packages in a fixed order, so index 1 is the second entry, the one
     * constructed with true. A new adapter receives the current position_active, the list and the
     * click callback, and the list is laid out horizontally.
     */
    public void addDataPaket() {
        if (v3PaketArrayList.size() > 0) {
            v3PaketArrayList.clear();
        }

        v3PaketArrayList.add(new v3Paket(0, 1, 750, false));
        v3PaketArrayList.add(new v3Paket(1, 12, 4500, true));
        v3PaketArrayList.add(new v3Paket(2, 3, 1800, false));

        // Every rebuild, including a retry or refresh, resets the highlight to index 1, whichever
        // package the user tapped before.
        position_active = 1;
        mAdapterV3Paket = new v3PaketAdapter(position_active,getApplicationContext(), v3PaketArrayList, this::recyclerViewListClicked);
        LinearLayoutManager mLinearLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewV3Paket.setLayoutManager(mLinearLayoutManager2);
        recyclerViewV3Paket.setAdapter(mAdapterV3Paket);
    }

    /**
     * Shows the spinner and sends the membership check asynchronously, passing the stored access
     * token and two "application/json" values to the interface method. The outcome is handled only
     * in the callbacks below, which record membership data, show an error dialog or show the
     * offline panel.
     */
    public void fetchData() {
        progressBar.setVisibility(View.VISIBLE);

        // Membuat object Retrofit
        // BaseApiFreemium = class dimana object Retrofit didaftarkan
        // getClient = method yang digunakan untuk create Retrofit.build
        // CheckMembershipInterface.class = interface dimana query API didaftarkan
        Retrofit retrofit = BaseApiFreemium.getClient(getApplicationContext());
        CheckMembershipInterface client = retrofit.create(CheckMembershipInterface.class);

        // Query API Call
        Call<CheckMembershipResponse> call = client.getCheckMembershipData(
                getAccessToken(getApplicationContext()),
                "application/json",
                "application/json"
        );

        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // change views and show dialogs directly.
        call.enqueue(new Callback<CheckMembershipResponse>() {
            @Override
            public void onResponse(Call<CheckMembershipResponse> call, Response<CheckMembershipResponse> response) {
                // Only an exact 200 counts as success. Every other status, including other 2xx
                // codes, goes to the error-body parsing below.
                if(response.code() == 200) {
                    // Create Shared Preferences - Auth Data
                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                    // The "" + concatenation turns a null field into the text "null". A missing
                    // phone, for example, is stored as "null", not as a missing preference.
                    editor.putString("StatusMembership", ""+response.body().getData().getStatusMembership());
                    editor.putString("PhoneSales", ""+response.body().getData().getPhoneSales());
                    editor.putString("MessageUpgrade", ""+response.body().getData().getMessage());
                    editor.apply();

                    // The spinner is hidden on every path: here, at the start of the error branch
                    // and in onFailure.
                    progressBar.setVisibility(View.GONE);
                    cardUpgrade.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    // Two nested try blocks split the failures: an unreadable error body lands in
                    // the inner IOException catch, and an invalid or message-less JSON body lands
                    // in the outer JSONException catch. Both only print a stack trace, so no
                    // dialog is shown.
                    try {
                        try {
                            // Get Error Message
                            JSONObject responseObj = new JSONObject(response.errorBody().string());
                            String error_message = responseObj.getString("message");

                            // This is a prefix test, so any message beginning with "Not Allowed"
                            // ends the session. The next two cases need an exact match.
                            if (error_message.startsWith("Not Allowed")) {
                                // The dialog is skipped if the activity is already finishing,
                                // because a dialog needs a live window to attach to.
                                if (!isFinishing()) {
                                    // Show Dialog
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3UpgradeActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Clear Shared Preferences - Auth Data
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            // Writing null for each key clears the stored session:
                                            // token, user id, name, email and the WebSocketConnect
                                            // flag.
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            // This screen is closed first, then unsubscribeAll
                                            // runs, and then the login screen is started. The same
                                            // sequence is repeated in the next two branches.
                                            finish();
                                            unsubscribeAll();

                                            Intent _intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(_intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (error_message.equals("not membership/membership is expired")) {
                                if (!isFinishing()) {
                                    // Show Dialog
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3UpgradeActivity.this);
                                    builder.setMessage(error_message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Clear Shared Preferences - Auth Data
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            finish();
                                            unsubscribeAll();

                                            Intent _intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(_intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (error_message.equals("crypto/rsa: verification error")) {
                                if (!isFinishing()) {
                                    // Show Dialog
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3UpgradeActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Clear Shared Preferences - Auth Data
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            finish();
                                            unsubscribeAll();

                                            Intent _intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(_intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else {
                                if (!isFinishing()) {
                                    // Show Dialog
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3UpgradeActivity.this);
                                    builder.setMessage(error_message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckMembershipResponse> call, Throwable t) {
                // Reached when the request could not complete, for example with no network or a
                // response that could not be converted. The offline panel is shown, and its retry
                // button resets the screen.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);

                Log.i(TAG, "Failed");
            }
        });

    }

    @Override
    public void onBackPressed() {

        // An open package panel is closed first, which returns the screen to its opening layout.
        // Only a back press while the panel is hidden finishes the activity.
        if (layoutPaket.getVisibility() == View.VISIBLE) {
            layoutPaket.setVisibility(View.GONE);
            txtSyaratKetentuan.setVisibility(View.VISIBLE);
            layoutFiturSelengkapnyaDetail.setVisibility(View.VISIBLE);
            imgDropDown.setRotation(180);
        } else {
            finish();
        }

    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        Log.i(TAG, "recyclerViewListClickedPosition: "+position);

        position_active = position;
        mAdapterV3Paket.notifyDataSetChanged();

        recyclerViewV3Paket.requestLayout();
    }

}
