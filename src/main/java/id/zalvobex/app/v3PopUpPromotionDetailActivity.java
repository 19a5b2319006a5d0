/*
 * onCreate binds the views, reads the extras, wires the buttons and calls fetchData, which the
 * retry button and pull-to-refresh call again. fetchData requests the v3 promotion list and scans
 * it for the requested id. On a match it fills the title, text and image and stores the match in
 * popUpPromotionDetail, the field the WhatsApp button reads. A reply other than 200 is parsed from
 * its error body and routed by message: session messages clear the stored session and open
 * LoginActivity, an expired membership opens the upgrade screen or logs out, and anything else
 * shows the server text. A network failure shows the offline layout.
 */
package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;

import id.zalvobex.app.models.PopUpPromotionDetail;
import id.zalvobex.app.models.v3PopUpPromotion;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3PopUpPromotionInterface;
import id.zalvobex.app.rest.responses.v3PopUpPromotionResponse;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Detail of the promotion tapped in the Home pop-up (extras "pop_up_promotion_id" and
 * "pop_up_promotion_title", callers pass ""). There is no promotion-detail endpoint, so the
 * pop-up list is fetched again and the promotion with this id is taken from it. The button opens
 * a WhatsApp chat with the promotion's sales number and text.
 */
public class v3PopUpPromotionDetailActivity extends BaseActivity {

    private static final String TAG = "v3PopUpPromotionDetailActivity";

    /**
     * Boxed copy of the id extra, 0 when the extra is missing; fetchData compares it with each
     * promotion's parent id.
     */
    private Integer pop_up_promotion_id;
    /**
     * Overwritten in onCreate by the title extra, which decides the toolbar text.
     */
    private String pop_up_promotion_title = "";

    private LinearLayout layoutBackArrow;
    private ImageView toolbarBackArrow;
    private TextView toolbarTitle;
    private ProgressBar progressBar;
    private ProgressBar progressBarMedia;
    private ImageView imgMedia;
    private TextView txtTitle;
    private TextView txtContent;
    private CardView btnWhatsapp;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    /**
     * The matching promotion from the last successful fetch, or null. It is set before the
     * WhatsApp button is made visible, and the click handler reads its sales number and text.
     */
    private PopUpPromotionDetail popUpPromotionDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v3_pop_up_promotion_detail);

        // All views are bound before any listener or fetch can touch them.
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBarMedia = (ProgressBar) findViewById(R.id.progress_bar_media);
        imgMedia = (ImageView) findViewById(R.id.img_media);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtContent = (TextView) findViewById(R.id.txt_content);
        btnWhatsapp = (CardView) findViewById(R.id.btn_whatsapp);
        layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
        btnRetry = (LinearLayout) findViewById(R.id.btn_retry);

        // getIntExtra returns 0 when the extra is absent, so a missing id can only match a
        // promotion whose parent id is 0.
        pop_up_promotion_id = getIntent().getIntExtra("pop_up_promotion_id", 0);

        pop_up_promotion_title = getIntent().getStringExtra("pop_up_promotion_title");

        // An empty title falls back to the fixed label. getStringExtra returns null when the extra
        // is missing, so this line needs callers to always pass a string.
        if (pop_up_promotion_title.equals("")) {
            toolbarTitle.setText("Promo");
        } else {
            toolbarTitle.setText(pop_up_promotion_title);
        }

        // The button stays hidden until a promotion has been found.
        btnWhatsapp.setVisibility(View.GONE);

        // Retry hides the offline layout first, so only the progress bar shows while the request
        // is redone; onFailure shows the layout again if the network is still down.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                layoutOffline.setVisibility(View.GONE);

                fetchData();

            }
        });

        // Both the arrow image and the layout around it close the screen, so a tap on either area
        // works.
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

        // This runs only while the button is visible, which fetchData allows only after
        // popUpPromotionDetail has been set, so the field is non-null here.
        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wa_text is plain text from the server, so it is encoded here.
                Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + popUpPromotionDetail.getWaSales() + "&text=" + Uri.encode(popUpPromotionDetail.getWaText()));
                // Uri.encode turns text such as "Promo A&B" into "Promo%20A%26B", so the ampersand
                // cannot start a new query parameter; the phone number is appended unencoded.
                // ACTION_VIEW hands the link to whichever installed app handles it.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(sendIntent);
            }
        });

        // Declared final so the anonymous refresh listener can reach it.
        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layoutOffline.setVisibility(View.GONE);

                fetchData();

                // fetchData only enqueues the call, so this runs at once and the layout's own
                // spinner stops immediately; the progress bar shows the load instead.
                pullToRefresh.setRefreshing(false);

            }
        });

        // First load; the same method also serves retry and pull-to-refresh.
        fetchData();

    }

    /**
     * Retrofit runs the callback on the main thread, so the callback updates views directly. Each
     * call starts a new request and none is cancelled, so when refreshes overlap, the last reply
     * to arrive decides what the screen shows.
     */
    private void fetchData() {

        progressBar.setVisibility(View.VISIBLE);

        // The access token is read through getAccessToken at call time; the two "application/json"
        // strings fill the remaining parameters of getV3PopUpPromotionData.
        BaseApiV3.getClient(getApplicationContext()).
                create(v3PopUpPromotionInterface.class).
                getV3PopUpPromotionData(
                        getAccessToken(getBaseContext()),
                        "application/json",
                        "application/json").
                enqueue(new Callback<v3PopUpPromotionResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<v3PopUpPromotionResponse> call, @NonNull Response<v3PopUpPromotionResponse> response) {
                        // Only 200 counts as success; every other status code goes to the
                        // error-body parsing below.
                        if (response.code() == 200) {

                            Log.i(TAG, "onResponse: " + response.body());

                            progressBar.setVisibility(View.GONE);

                            // The promotion with the requested id is taken from the pop-up list.
                            popUpPromotionDetail = null;
                            // Clearing the field first means a refresh whose list no longer holds
                            // the id leaves it null. equals compares the numeric values, so ids
                            // above the small Integer cache still match. The first match is copied
                            // field by field into a PopUpPromotionDetail and the scan stops.
                            for (v3PopUpPromotion v3popUpPromotion : response.body().getData()) {
                                if (pop_up_promotion_id.equals(v3popUpPromotion.getIdParent())) {
                                    popUpPromotionDetail = new PopUpPromotionDetail(
                                            v3popUpPromotion.getIdParent(),
                                            v3popUpPromotion.getSegmentation(),
                                            v3popUpPromotion.getTitle(),
                                            v3popUpPromotion.getDescription(),
                                            v3popUpPromotion.getUrlImage(),
                                            v3popUpPromotion.getWaSales(),
                                            v3popUpPromotion.getWaText());
                                    break;
                                }
                            }

                            // When nothing matches, the button is hidden, but the title, text and
                            // image from an earlier fetch stay as they were, since nothing else is
                            // reset.
                            if (popUpPromotionDetail == null) {
                                Log.i(TAG, "promotion not found: " + pop_up_promotion_id);
                                btnWhatsapp.setVisibility(View.GONE);
                                return;
                            }

                            txtTitle.setText(popUpPromotionDetail.getTitle());
                            txtContent.setText(popUpPromotionDetail.getDescription());
                            btnWhatsapp.setVisibility(View.VISIBLE);

                            // The media spinner is shown before Picasso starts and hidden in both
                            // callbacks, so it never stays up after a failed image load.
                            progressBarMedia.setVisibility(View.VISIBLE);
                            Uri uri = Uri.parse(popUpPromotionDetail.getUrlImage());
                            Picasso.get().load(uri).into(imgMedia, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    progressBarMedia.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    progressBarMedia.setVisibility(View.GONE);
                                }
                            });

                        } else {

                            // The main spinner is hidden before parsing, so it goes away even when
                            // parsing throws.
                            progressBar.setVisibility(View.GONE);

                            try {
                                try {
                                    // errorBody().string() reads the body once, and the "error"
                                    // value is then parsed again as its own JSON object to reach
                                    // message. A missing key or non-JSON text throws
                                    // JSONException, which is caught below with only a stack
                                    // trace, so no dialog appears.
                                    JSONObject errorMessage = new JSONObject(response.errorBody().string());
                                    JSONObject errorData = new JSONObject(errorMessage.getString("error"));
                                    String message = errorData.getString("message");
                                    // Three server messages mean the session is no longer valid
                                    // and share the same logout dialog: a "Not Allowed" prefix,
                                    // the authorization-denied prefix and the exact RSA
                                    // verification text. The prefix branches use startsWith, so
                                    // any text after the prefix still matches.
                                    if (message.startsWith("Not Allowed")) {
                                        // Showing a dialog on a finishing activity fails with a
                                        // window token error, so every branch checks isFinishing
                                        // first.
                                        if (!v3PopUpPromotionDetailActivity.this.isFinishing()) {
                                            // show dialog here
                                            AlertDialog.Builder builder = new AlertDialog.Builder(v3PopUpPromotionDetailActivity.this);
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                                    "Ketuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    // The same steps repeat in every logout branch
                                                    // below, so a change to what logout clears has to be
                                                    // made in each copy.
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();

                                                    // Writing null with putString removes each key, so
                                                    // later reads find no token, user or socket flag;
                                                    // apply saves in the background.
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();

                                                    // finish only marks the screen to close, so the
                                                    // calls after it still run; LoginActivity then opens
                                                    // and back does not return here.
                                                    v3PopUpPromotionDetailActivity.this.finish();

                                                    unsubscribeAll();

                                                    Intent myIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    v3PopUpPromotionDetailActivity.this.startActivity(myIntent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                                        if (!v3PopUpPromotionDetailActivity.this.isFinishing()) {
                                            // show dialog here
                                            AlertDialog.Builder builder = new AlertDialog.Builder(v3PopUpPromotionDetailActivity.this);
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                                    "Ketuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();

                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();

                                                    v3PopUpPromotionDetailActivity.this.finish();

                                                    unsubscribeAll();

                                                    Intent myIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    v3PopUpPromotionDetailActivity.this.startActivity(myIntent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.equals("not membership/membership is expired")) {
                                        if (!v3PopUpPromotionDetailActivity.this.isFinishing()) {
                                            // For an expired membership, a stored status of
                                            // "false" sends the user to the upgrade screen and
                                            // closes this one. Any other stored value shows the
                                            // server message, and OK logs out exactly as the
                                            // session branches do.
                                            if(getStatusMembership(getApplicationContext()).equals("false")) {
                                                // The status is compared as a string, so only the
                                                // exact text "false" takes this path.
                                                Intent myIntent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                                startActivity(myIntent);
                                                v3PopUpPromotionDetailActivity.this.finish();
                                            } else {
                                                // show dialog here
                                                AlertDialog.Builder builder = new AlertDialog.Builder(v3PopUpPromotionDetailActivity.this);
                                                // This branch shows the raw server text, not the
                                                // login notice.
                                                builder.setMessage(message);
                                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();

                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();

                                                        v3PopUpPromotionDetailActivity.this.finish();

                                                        unsubscribeAll();

                                                        Intent myIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                                        v3PopUpPromotionDetailActivity.this.startActivity(myIntent);
                                                    }
                                                });
                                                builder.show();
                                            }
                                        }
                                    } else if (message.equals("crypto/rsa: verification error")) {
                                        if (!v3PopUpPromotionDetailActivity.this.isFinishing()) {
                                            // show dialog here
                                            AlertDialog.Builder builder = new AlertDialog.Builder(v3PopUpPromotionDetailActivity.this);
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                                    "Ketuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();

                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();

                                                    v3PopUpPromotionDetailActivity.this.finish();

                                                    unsubscribeAll();

                                                    Intent myIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    v3PopUpPromotionDetailActivity.this.startActivity(myIntent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else {
                                        // Any other message is shown as it is, and OK only closes
                                        // the dialog, leaving the user on this screen.
                                        if (!v3PopUpPromotionDetailActivity.this.isFinishing()) {
                                            // show dialog here
                                            AlertDialog.Builder builder = new AlertDialog.Builder(v3PopUpPromotionDetailActivity.this);
                                            builder.setMessage(message);
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                            builder.show();
                                        }
                                    }
                                } catch (IOException e) {
                                    // Reading the error body can throw IOException, which is only
                                    // printed; the screen then shows neither details nor the
                                    // offline layout.
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<v3PopUpPromotionResponse> call, @NonNull Throwable t) {

                        // onFailure covers transport errors and replies that cannot be converted;
                        // the offline layout with its retry button is the only recovery offered.
                        progressBar.setVisibility(View.GONE);
                        layoutOffline.setVisibility(View.VISIBLE);
                        Log.i(TAG, "Failed");

                    }
                });

    }

}
