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

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import id.zalvobex.app.adapters.v3InstrumentAdapter;
import id.zalvobex.app.adapters.v3InstrumentChecklistAdapter;
import id.zalvobex.app.models.v3Instrument;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3InstrumentInterface;
import id.zalvobex.app.rest.responses.v3InstrumentResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for picking instruments from two lists, a vertical checklist and a wrapping row. Clicks
 * from both lists arrive through v3MultiClickListener.
 */
public class v3AnalysisActivity extends BaseActivity implements v3MultiClickListener {

    private static final String TAG = "v3AnalysisActivity";

    private RecyclerView recyclerViewV3Instrument, recyclerViewV3InstrumentChecklist;
    private ProgressBar progressBar;
    private LinearLayout layoutOffline;
    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private v3InstrumentAdapter mAdapterV3Instrument;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private Integer position_active_instrument, position_active_instrument_checklist;

    /**
     * Loads the instruments and fills both the vertical checklist and the flexbox row. An error
     * response is handled according to the server's message text, and a failed call shows the
     * offline layout.
     */
    private void addDataInstrumentChecklist()
    {
        // The spinner stays visible until one of the callbacks below hides it.
        progressBar.setVisibility(View.VISIBLE);
        v3InstrumentInterface api = BaseApiV3.getClient(getApplicationContext()).create(v3InstrumentInterface.class);

        String userToken = getAccessToken(getApplicationContext());
        String contentType = "application/json";
        String userAgent = "application/json";
        final Call<v3InstrumentResponse> call = api.getV3InstrumentData(userToken,contentType, userAgent);

        call.enqueue(new Callback<v3InstrumentResponse>() {
            @Override
            public void onResponse(Call<v3InstrumentResponse> call, Response<v3InstrumentResponse> response) {
                // Only 200 counts as success. Any other code, including other 2xx codes, goes to
                // the error branch.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    //All Instrumen
                    //region All Instrumen
                    if (v3InstrumentChecklistArrayList.size() > 0) {
                        v3InstrumentChecklistArrayList.clear();
                    }
                    // "All" with id 0 is added first, so it always sits at index 0, ahead of the
                    // server data or the defaults.
                    v3InstrumentChecklistArrayList.add(new v3Instrument(0, "All"));

                    // Fall back to the default instruments when the server sends none
                    if(!response.body().getData().isEmpty() ) {
                        v3InstrumentChecklistArrayList.addAll(response.body().getData());
                    } else {
                        v3InstrumentChecklistArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentChecklistArrayList.add(new v3Instrument(2, "Crypto"));
                    }

                    if (integerV3InstrumentChecklistArrayList.size() > 0) {
                        integerV3InstrumentChecklistArrayList.clear();
                    }
                    // The apply list is refilled from the selection list, so afterwards both hold
                    // the same ids.
                    integerV3InstrumentChecklistApplyArrayList.clear();

                    for(Integer integerV3Instrument : integerV3InstrumentChecklistArrayList) {
                        integerV3InstrumentChecklistApplyArrayList.add(integerV3Instrument);
                    }

                    Log.i(TAG, "addDataInstrumentChecklist: ");
                    // Both adapters send clicks to the same v3MultiClicked handler on this
                    // activity.
                    mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument_checklist, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, v3AnalysisActivity.this::v3MultiClicked);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManager);
                    // With nested scrolling off, this list does not scroll on its own inside a
                    // scrolling parent.
                    recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);
                    //endregion - All Instrument

                    //Bursa
                    //region Bursa

                    if (v3InstrumentArrayList.size() > 0) {
                        v3InstrumentArrayList.clear();
                    }
                    // The flexbox list follows the same layout as the checklist: "All" at index 0,
                    // then the server data or the two defaults.
                    v3InstrumentArrayList.add(new v3Instrument(0, "All"));

                    if(!response.body().getData().isEmpty() ) {
                        v3InstrumentArrayList.addAll(response.body().getData());
                    } else {
                        v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                    }

                    if (integerV3InstrumentArrayList.size() > 0) {
                        integerV3InstrumentArrayList.clear();
                    }
                    integerV3InstrumentApplyArrayList.clear();

                    for(Integer integerV3Instrument : integerV3InstrumentArrayList) {
                        integerV3InstrumentApplyArrayList.add(integerV3Instrument);
                    }

                    Log.i(TAG, "addDataInstrument: ");
                    mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3AnalysisActivity.this::v3MultiClicked);
                    // In ROW direction, items are laid out left to right and wrap onto a new line
                    // when a row is full.
                    final FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Instrument.setLayoutManager(layoutManager);
                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                    //endregion - Bursa
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The spinner is hidden before the body is parsed, so it clears even when
                    // parsing fails.
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = null;
                        try {
                            // The error body is a one-shot stream, so it is read once here and
                            // only the parsed object is used afterwards.
                            jsonObject = new JSONObject(response.errorBody().string());
                            // getString returns the text of "error" whether it is a nested object
                            // or a string holding JSON, so both shapes parse here. A missing
                            // "error" or "message" key throws JSONException, which is only logged,
                            // so no dialog appears.
                            JSONObject objData = new JSONObject(jsonObject.getString("error"));
                            // Branches are tested in order and the first match wins. The first two
                            // match by prefix, and the rest need the exact message text.
                            if (objData.getString("message").startsWith("Not Allowed")) {
                                // Showing a dialog from an activity that is finishing can fail
                                // with a bad window token, so each branch checks this first.
                                if (!isFinishing()) {
                                    String message = "Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login";
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            // Putting null removes the key, so the login screen
                                            // starts with no stored session or user details.
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            // finish() only schedules the activity to close, so
                                            // the unsubscribe and the login launch below still run
                                            // in this click handler.
                                            finish();
                                            unsubscribeAll();

                                            Intent i2 = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(i2);
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            }
                            else if (objData.getString("message").startsWith("The resource owner or authorization server denied the request")) {
                                if (!isFinishing()) {
                                    String message = "Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login";
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            finish();
                                            unsubscribeAll();

                                            Intent i2 = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(i2);
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            }
                            else if (objData.getString("message").equals("not membership/membership is expired")) {
                                if (!isFinishing()) {
                                    // Only the exact string "false" leads to the upgrade screen.
                                    // Any other status shows the server message and logs out on
                                    // OK.
                                    if (getStatusMembership(getApplicationContext()).equals("false")) {
                                        Intent i2 = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(i2);
                                        finish();
                                    } else {
                                        String message = objData.getString("message");
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                        builder.setMessage(message);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                finish();
                                                unsubscribeAll();

                                                Intent i2 = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(i2);
                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                }
                            }
                            else if (objData.getString("message").equals("crypto/rsa: verification error")) {
                                if (!isFinishing()) {
                                    String message = "Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login";
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            finish();
                                            unsubscribeAll();

                                            Intent i2 = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(i2);
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            }
                            else if (objData.getString("message").equals("Out of range")) {
                                // This branch rebuilds only the checklist, with the three fixed
                                // entries. The flexbox list keeps whatever it showed before.
                                if (!isFinishing()) {
                                    //All Instrument
                                    //region All Instrument
                                    if (v3InstrumentChecklistArrayList.size() > 0) {
                                        v3InstrumentChecklistArrayList.clear();
                                    }
                                    v3InstrumentChecklistArrayList.add(new v3Instrument(0, "All"));
                                    v3InstrumentChecklistArrayList.add(new v3Instrument(1, "Saham"));
                                    v3InstrumentChecklistArrayList.add(new v3Instrument(2, "Crypto"));

                                    if (integerV3InstrumentChecklistArrayList.size() > 0) {
                                        integerV3InstrumentChecklistArrayList.clear();
                                    }
                                    integerV3InstrumentChecklistApplyArrayList.clear();

                                    for(Integer integerV3Instrument : integerV3InstrumentChecklistArrayList) {
                                        integerV3InstrumentChecklistApplyArrayList.add(integerV3Instrument);
                                    }

                                    Log.i(TAG, "addDataInstrumentChecklist: ");
                                    mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument_checklist, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, v3AnalysisActivity.this::v3MultiClicked);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                    recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManager);
                                    recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                                    recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);
                                    //endregion - All Instrument
                                }
                            }
                            else {
                                // Any other message is shown as is, and OK only closes the dialog,
                                // so the session is left in place.
                                if (!isFinishing()) {
                                    String message = objData.getString("message");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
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
            public void onFailure(Call<v3InstrumentResponse>call, Throwable t) {
                // This runs when no HTTP response arrives or the response cannot be processed. In
                // that case the offline layout is shown instead of either list.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);

                Log.i(TAG, "Failed");
            }
        });
    }

}
