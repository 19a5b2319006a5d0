package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import id.zalvobex.app.adapters.v3InstrumentAdapter;
import id.zalvobex.app.models.v3Instrument;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3InstrumentInterface;
import id.zalvobex.app.rest.responses.v3InstrumentResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that loads the instrument list and lays it out as wrapping chips. It implements
 * v3MultiClickListener so the adapter can call back into v3MultiClicked.
 */
public class v3AnalysisActivity extends BaseActivity implements v3MultiClickListener{

    /**
     * The adapter gets this list object itself, so every load clears and refills it in place
     * rather than replacing it.
     */
    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();


    private RecyclerView recyclerViewV3Instrument;

    private v3InstrumentAdapter mAdapterV3Instrument;

    private Integer position_active_instrument;

    private LinearLayout layoutOffline;
    private ProgressBar progressBar;

    /**
     * Shows the progress bar, then fetches instruments asynchronously. On success it rebuilds the
     * list; on an error it branches on the server's message text.
     */
    private void addDataInstrument() {
        progressBar.setVisibility(View.VISIBLE);

        v3InstrumentInterface apiService =
                BaseApiV3.getClient(getApplicationContext()).create(v3InstrumentInterface.class);

        Call<v3InstrumentResponse> call = apiService.getV3InstrumentData(
                getAccessToken(getApplicationContext()),
                "application/json",
                "application/json");
        // Retrofit on Android delivers these callbacks on the main thread, which is why the views
        // below can be touched directly.
        call.enqueue(new Callback<v3InstrumentResponse>() {
            @Override
            public void onResponse(Call<v3InstrumentResponse> call, Response<v3InstrumentResponse> response) {
                int statusCode = response.code();
                // Only 200 counts as success. Any other code, including other 2xx codes, goes to
                // the error branch.
                if (statusCode == 200) {
                    // Clear ArrayList
                    if (v3InstrumentArrayList.size() > 0) {
                        v3InstrumentArrayList.clear();
                    }

                    // If the server returns no data, two fixed entries with ids 1 and 2 are used
                    // instead, so the list is never empty after a success.
                    if (!response.body().getData().isEmpty()) {
                        v3InstrumentArrayList.addAll(response.body().getData());
                    } else {
                        v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                    }

                    // Clear ArrayList
                    if (integerV3InstrumentArrayList.size() > 0) {
                        integerV3InstrumentArrayList.clear();
                    }

                    // The selection list was just cleared, so this copy loop adds nothing and both
                    // lists end up empty.
                    integerV3InstrumentApplyArrayList.clear();
                    for (Integer instrument : integerV3InstrumentArrayList) {
                        integerV3InstrumentApplyArrayList.add(instrument);
                    }

                    Log.i("v3AnalysisActivity", "addDataInstrument: ");
                    // A new adapter and layout manager are created on every load instead of
                    // notifying the old adapter.
                    mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3AnalysisActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    // ROW direction places the items left to right and wraps them onto new lines.
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Instrument.setLayoutManager(layoutManager);
                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

                    progressBar.setVisibility(View.GONE);
                } else {
                    // The progress bar is hidden before parsing, so it is already gone if parsing
                    // throws below.
                    progressBar.setVisibility(View.GONE);

                    try {
                        // The error body must be JSON whose "error" field holds an object or JSON
                        // string containing "message". Any other shape ends in JSONException and
                        // no dialog is shown.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject msg = new JSONObject(jObjError.getString("error"));
                        final String message = msg.getString("message");
                        // Branches are tried in order and the first match wins. The first two use
                        // prefix matches; the rest need the exact text.
                        if (message.startsWith("Not Allowed")) {
                            // Dialogs are only built while the activity is still alive, because
                            // showing one on a finishing activity can fail.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", (dialog, id) -> {
                                    // Writing null with putString removes each key, which signs
                                    // the user out locally.
                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                    editor.putString("access_token", null);
                                    editor.putString("user_id", null);
                                    editor.putString("user_fullname", null);
                                    editor.putString("user_email", null);
                                    editor.putString("WebSocketConnect", null);
                                    editor.apply();

                                    // Close this activity
                                    finish();

                                    // Unsubscribe from all
                                    unsubscribeAll();

                                    // Start LoginActivity
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    // finish() only schedules the close, so unsubscribeAll and
                                    // this start still run in this handler.
                                    startActivity(intent);
                                });

                                builder.show();
                            }
                        } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", (dialog, id) -> {
                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                    editor.putString("access_token", null);
                                    editor.putString("user_id", null);
                                    editor.putString("user_fullname", null);
                                    editor.putString("user_email", null);
                                    editor.putString("WebSocketConnect", null);
                                    editor.apply();

                                    // Close this activity
                                    finish();

                                    // Unsubscribe from all
                                    unsubscribeAll();

                                    // Start LoginActivity
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);
                                });

                                builder.show();
                            }
                        } else if (message.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                // When the stored status is "false", the user goes to the upgrade
                                // screen with no dialog. Any other value logs the user out and
                                // shows the server's message.
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    // Start ContentUpgradeActivity
                                    Intent i = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(i);

                                    // Close this activity
                                    finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", (dialog, id) -> {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // Close this activity
                                        finish();

                                        // Unsubscribe from all
                                        unsubscribeAll();

                                        // Start LoginActivity
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    });

                                    builder.show();
                                }
                            }
                        } else if (message.equals("crypto/rsa: verification error")) {
                            // A signature verification failure is handled exactly like a login
                            // from another location.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", (dialog, id) -> {
                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                    editor.putString("access_token", null);
                                    editor.putString("user_id", null);
                                    editor.putString("user_fullname", null);
                                    editor.putString("user_email", null);
                                    editor.putString("WebSocketConnect", null);
                                    editor.apply();

                                    // Close this activity
                                    finish();

                                    // Unsubscribe from all
                                    unsubscribeAll();

                                    // Start LoginActivity
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);
                                });

                                builder.show();
                            }
                        } else if (message.equals("Out of range")) {
                            // "Out of range" gives the same fixed two-entry list and fresh adapter
                            // as an empty success. The offline layout is not shown.
                            if (!isFinishing()) {
                                // Clear ArrayList
                                if (v3InstrumentArrayList.size() > 0) {
                                    v3InstrumentArrayList.clear();
                                }

                                v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                                v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));

                                // Clear ArrayList
                                if (integerV3InstrumentArrayList.size() > 0) {
                                    integerV3InstrumentArrayList.clear();
                                }

                                integerV3InstrumentApplyArrayList.clear();
                                for (Integer instrument : integerV3InstrumentArrayList) {
                                    integerV3InstrumentApplyArrayList.add(instrument);
                                }

                                Log.i("v3AnalysisActivity", "addDataInstrument: ");
                                mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3AnalysisActivity.this::v3MultiClicked);
                                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                                layoutManager.setFlexDirection(FlexDirection.ROW);
                                recyclerViewV3Instrument.setLayoutManager(layoutManager);
                                recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                            }
                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage(message);
                                // Unknown messages are only displayed and dismissed; the stored
                                // session is kept.
                                builder.setPositiveButton("OK", (dialog, id) -> dialog.cancel());

                                builder.show();
                            }
                        }
                    } catch (IOException e) {
                        // Read and parse failures are only printed. The user sees the progress bar
                        // disappear and nothing else changes.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<v3InstrumentResponse> call, Throwable t) {
                // A transport failure shows the offline layout and leaves the current list and
                // adapter as they were.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);

                Log.i("v3AnalysisActivity", "Failed");
            }
        });
    }
}
