package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.adapters.v3AnalysisSemuaAdapter;
import id.zalvobex.app.models.v3Analysis;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3AnalysisInterface;
import id.zalvobex.app.rest.responses.v3AnalysisResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that lists analysis items page by page, with keyword, type, category and risk-level
 * filters, and handles session and membership errors from the server.
 */
public class v3AnalysisActivity extends BaseActivity implements v3MultiClickListener {
    private RecyclerView recyclerViewV3Analysis;
    private ArrayList<v3Analysis> v3AnalysisArrayList = new ArrayList<>();
    private ProgressBar progressBar;
    private LinearLayout layoutOffline;
    private v3AnalysisSemuaAdapter mAdapterV3Analysis;
    private Integer last_page, current_page;
    private Boolean stop_call_next_page;

    /**
     * Loads one page. Page 1 replaces the list and installs a new adapter; any later page appends
     * to it. The four filter strings must not be null, because equals is called on each of them.
     */
    private void addDataAnalysis(final Integer next_page, final String keyword, String type, String category, String risk_level) {
        String keywordValue = null;
        String typeValue = null;
        String category_idValue = null;
        String risk_levelValue = null;

        progressBar.setVisibility(View.VISIBLE);

        // Before the first response, last_page is null, so equals returns false and this stays
        // unset. Once last_page is known, asking for it marks the end of paging before the reply
        // arrives.
        if (next_page.equals(last_page)) {
            stop_call_next_page = true;
        }

        // Empty or "0" filters are sent as null (no filter)
        if (!keyword.equals("")) {
            // Only an empty keyword is dropped. Unlike the other filters, a keyword of "0" is sent
            // as search text.
            keywordValue = keyword;
        }

        if (!type.equals("") && !type.equals("0")) {
            typeValue = type;
        }

        if (!category.equals("") && !category.equals("0")) {
            category_idValue = category;
        }

        if (!risk_level.equals("") && !risk_level.equals("0")) {
            risk_levelValue = risk_level;
        }

        // Results are always requested in descending order.
        BaseApiV3.getClient(getApplicationContext()).create(v3AnalysisInterface.class).getV3AnalysisData(keywordValue, typeValue, category_idValue, risk_levelValue, next_page, "desc", getAccessToken(getApplicationContext()), "application/json", "application/json").enqueue(new Callback<v3AnalysisResponse>() {
            @Override
            public void onResponse(Call<v3AnalysisResponse> call, Response<v3AnalysisResponse> response) {
                // Only status 200 counts as success. Any other code, including other 2xx codes,
                // goes to the error branch.
                if (response.code() == 200) {
                    if (next_page == 1) {
                        if (v3AnalysisArrayList.size() > 0) {
                            v3AnalysisArrayList.clear();
                        }
                        Log.i("v3AnalysisActivity", "onResponse: " + response.body().getData());
                        // An empty page 1 still gets a new adapter below, so clearing the filters
                        // to no results shows an empty list instead of stale items.
                        if (!response.body().getData().isEmpty()) {
                            v3AnalysisArrayList.addAll(response.body().getData());
                        }

                        mAdapterV3Analysis = new v3AnalysisSemuaAdapter(v3AnalysisArrayList, getApplicationContext());
                        RecyclerView.LayoutManager mLayoutManagerV3Analysis = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerViewV3Analysis.setLayoutManager(mLayoutManagerV3Analysis);
                        recyclerViewV3Analysis.setAdapter(mAdapterV3Analysis);
                    } else {
                        Log.i("v3AnalysisActivity", "onResponse: " + response.body().getData());
                        // Later pages rely on mAdapterV3Analysis having been created by an earlier
                        // page-1 response. An empty page leaves the view untouched.
                        if (!response.body().getData().isEmpty()) {
                            v3AnalysisArrayList.addAll(response.body().getData());
                            mAdapterV3Analysis.notifyDataSetChanged();
                            recyclerViewV3Analysis.requestLayout();
                        }
                    }

                    // The end of paging comes from the server's own counters. For example, a total
                    // of 3 with a current page of 3 stops further calls.
                    last_page = response.body().getTotalPage();
                    current_page = response.body().getCurrentPage();

                    if (last_page.equals(current_page)) {
                        stop_call_next_page = true;
                    }
                    Log.i("v3AnalysisActivity", "Success" + v3AnalysisArrayList);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The spinner is hidden before parsing, so it stays hidden even if the error
                    // body cannot be read or parsed.
                    progressBar.setVisibility(View.GONE);
                    JSONObject jsonObject;
                    try {
                        try {
                            // The error body is expected as an object whose "error" value is
                            // itself JSON text holding "message". An IOException or JSONException
                            // while parsing is only printed, and no dialog is shown.
                            jsonObject = new JSONObject(response.errorBody().string());
                            JSONObject jErrors = new JSONObject(jsonObject.getString("error"));
                            String args = jErrors.getString("message");

                            // Messages starting with either of these two prefixes, or equal to the
                            // RSA verification error, are treated as a lost session. All three
                            // paths clear the stored credentials and send the user to login.
                            if (args.startsWith("Not Allowed")) {
                                // No dialog is built once the activity is finishing, because a
                                // dialog cannot be shown on a window that is going away.
                                if (!v3AnalysisActivity.this.isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                            "Ketuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The stored credentials are overwritten with null,
                                            // then written asynchronously by apply. The activity
                                            // then finishes. Calling finish first still lets the
                                            // login screen start, because finish only schedules
                                            // the close.
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(v3AnalysisActivity.this.getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            finish();
                                            unsubscribeAll();
                                            Intent welcomeIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(welcomeIntent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (args.startsWith("The resource owner or authorization server denied the request")) {
                                if (!v3AnalysisActivity.this.isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                            "Ketuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(v3AnalysisActivity.this.getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            finish();
                                            unsubscribeAll();
                                            Intent welcomeIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(welcomeIntent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (args.equals("not membership/membership is expired")) {
                                if (!v3AnalysisActivity.this.isFinishing()) {
                                    // A membership status of "false" goes straight to the upgrade
                                    // screen with no dialog. Any other status shows the raw server
                                    // message, and OK logs the user out the same way as a lost
                                    // session.
                                    if (BaseActivity.getStatusMembership(getApplicationContext()).equals("false")) {
                                        Intent welcomeIntent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(welcomeIntent);
                                        finish();
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                        builder.setMessage(args);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(v3AnalysisActivity.this.getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                finish();
                                                unsubscribeAll();
                                                Intent welcomeIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(welcomeIntent);
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            } else if (args.equals("crypto/rsa: verification error")) {
                                if (!v3AnalysisActivity.this.isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                            "Ketuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(v3AnalysisActivity.this.getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            finish();
                                            unsubscribeAll();
                                            Intent welcomeIntent = new Intent(v3AnalysisActivity.this.getApplicationContext(), LoginActivity.class);
                                            startActivity(welcomeIntent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (args.equals("Out of range")) {
                                if (!v3AnalysisActivity.this.isFinishing()) {
                                    if (v3AnalysisArrayList.size() > 0) {
                                        v3AnalysisArrayList.clear();
                                    }

                                    mAdapterV3Analysis = new v3AnalysisSemuaAdapter(v3AnalysisArrayList, getApplicationContext());
                                    RecyclerView.LayoutManager mLayoutManagerV3Analysis = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerViewV3Analysis.setLayoutManager(mLayoutManagerV3Analysis);
                                    recyclerViewV3Analysis.setAdapter(mAdapterV3Analysis);
                                }
                            } else {
                                // Any other message is shown as-is. OK only closes the dialog, and
                                // the list and paging state are kept.
                                if (!v3AnalysisActivity.this.isFinishing()) {
                                    AlertDialog.Builder adb = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    adb.setMessage(args);
                                    adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    adb.show();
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
            public void onFailure(Call<v3AnalysisResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3AnalysisActivity", "Failed");
            }
        });
    }

}
