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
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class v3EducationActivity extends BaseActivity implements v3MultiClickListener {
    // vars
    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private v3InstrumentAdapter mAdapterV3Instrument;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private Integer position_active_instrument;
    private Integer position_active_instrument_checklist;
    // widgets
    private ProgressBar progressBar;
    private LinearLayout layoutOffline;
    private RecyclerView recyclerViewV3Instrument;
    private RecyclerView recyclerViewV3InstrumentChecklist;

    /**
     * Loads the instruments once and builds two views from the same response: the vertical
     * checklist and the flex row. Each list starts with an "All" entry. The progress bar is hidden
     * on every outcome: success, error body, or network failure.
     */
    private void addDataInstrumentChecklist() {
        progressBar.setVisibility(View.VISIBLE);

        v3InstrumentInterface loadAPI = BaseApiV3.getClient(getApplicationContext()).create(v3InstrumentInterface.class);
        Call<v3InstrumentResponse> callAPI = loadAPI.getV3InstrumentData(getAccessToken(getApplicationContext()), "application/json", "application/json");

        callAPI.enqueue(new Callback<v3InstrumentResponse>() {
            @Override
            public void onResponse(Call<v3InstrumentResponse> call, Response<v3InstrumentResponse> response) {
                // Only status 200 fills the lists. Every other status goes to the error-message
                // branch below.
                if (response.code() == 200) {
                    if (v3InstrumentChecklistArrayList.size() > 0) {
                        v3InstrumentChecklistArrayList.clear();
                    }

                    // The "All" entry always sits at index 0 with id 0. Server items therefore
                    // start at index 1: three server items give four rows.
                    v3InstrumentChecklistArrayList.add(new v3Instrument(0, "All"));

                    // add data response, or the default instruments when empty
                    if (!response.body().getData().isEmpty()) {
                        v3InstrumentChecklistArrayList.addAll(response.body().getData());
                    } else {
                        // An empty server list falls back to ids 1 and 2, giving three rows in
                        // total. A null data list is not handled here.
                        v3InstrumentChecklistArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentChecklistArrayList.add(new v3Instrument(2, "Crypto"));
                    }

                    // reset selection state for checklist
                    if (integerV3InstrumentChecklistArrayList.size() > 0) {
                        integerV3InstrumentChecklistArrayList.clear();
                    }

                    integerV3InstrumentChecklistApplyArrayList.clear();
                    // The selection list was emptied just above, so this loop copies nothing and
                    // the apply list also ends up empty. Both start with no instrument selected
                    // after each load.
                    for (Integer instrumentArrayList : integerV3InstrumentChecklistArrayList) {
                        integerV3InstrumentChecklistApplyArrayList.add(instrumentArrayList);
                    }

                    Log.i("v3EducationActivity", "addDataInstrumentChecklist: ");
                    mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(
                            position_active_instrument_checklist, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, v3EducationActivity.this);

                    // define orientation
                    LinearLayoutManager kelasLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

                    recyclerViewV3InstrumentChecklist.setLayoutManager(kelasLayoutManager);
                    // Nested scrolling is disabled so the checklist scrolls with its parent
                    // container instead of on its own.
                    recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

                    // The flex row gets its own list, filled with the same entries as the
                    // checklist. Clearing or changing one does not touch the other.
                    if (v3InstrumentArrayList.size() > 0) {
                        v3InstrumentArrayList.clear();
                    }

                    v3InstrumentArrayList.add(new v3Instrument(0, "All"));

                    // add data response, or the default instruments when empty
                    if (!response.body().getData().isEmpty()) {
                        v3InstrumentArrayList.addAll(response.body().getData());
                    } else {
                        v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                    }

                    // reset selection state
                    if (integerV3InstrumentArrayList.size() > 0) {
                        integerV3InstrumentArrayList.clear();
                    }

                    integerV3InstrumentApplyArrayList.clear();
                    for (Integer instrumentArrayList : integerV3InstrumentArrayList) {
                        integerV3InstrumentApplyArrayList.add(instrumentArrayList);
                    }

                    Log.i("v3EducationActivity", "addDataInstrument: ");
                    mAdapterV3Instrument = new v3InstrumentAdapter(
                            position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3EducationActivity.this);

                    // define orientation
                    FlexboxLayoutManager kelasLayoutManager1 = new FlexboxLayoutManager(getApplicationContext());
                    // ROW places the instrument items side by side in reading order, instead of
                    // stacking them vertically like the checklist.
                    kelasLayoutManager1.setFlexDirection(FlexDirection.ROW);

                    recyclerViewV3Instrument.setLayoutManager(kelasLayoutManager1);
                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);

                    // The error body must be JSON like {"error":{"message":"Out of range"}}. The
                    // "error" value is read as a string and parsed again, so it may arrive as a
                    // nested object or as a JSON-encoded string. A read or parse failure is only
                    // printed, and the screen is left with the spinner hidden and nothing else
                    // shown.
                    try {
                        String errorBody = response.errorBody().string();
                        JSONObject jObjAuthError401 = new JSONObject(errorBody);
                        JSONObject jObjAuthErrorData = new JSONObject(jObjAuthError401.getString("error"));
                        String ErrorMsg = jObjAuthErrorData.getString("message");

                        // parse error message
                        if (ErrorMsg.startsWith("Not Allowed")) {
                            // The callback can arrive after the activity has started finishing.
                            // Showing a dialog then can fail with a window token error, so every
                            // dialog and navigation here is guarded.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // remove storage value & return to Login
                                        SharedPreferences sharedPref = getSharedPreferences(v3EducationActivity.this.getApplicationContext());
                                        SharedPreferences.Editor sharedPref_Edit = sharedPref.edit();

                                        // Writing null removes the key, so later reads fall back
                                        // to their defaults. apply() writes to disk in the
                                        // background, but the in-memory values change at once,
                                        // before Login starts.
                                        sharedPref_Edit.putString("access_token", null);
                                        sharedPref_Edit.putString("user_id", null);
                                        sharedPref_Edit.putString("user_fullname", null);
                                        sharedPref_Edit.putString("user_email", null);
                                        sharedPref_Edit.putString("WebSocketConnect", null);
                                        sharedPref_Edit.apply();

                                        // finish activity
                                        finish();

                                        unsubscribeAll();

                                        Intent backToLoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(backToLoginIntent);
                                    }
                                });

                                builder.show();
                            }
                        } else if (ErrorMsg.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // remove storage value & return to Login
                                        SharedPreferences sharedPref = getSharedPreferences(v3EducationActivity.this.getApplicationContext());
                                        SharedPreferences.Editor sharedPref_Edit = sharedPref.edit();

                                        sharedPref_Edit.putString("access_token", null);
                                        sharedPref_Edit.putString("user_id", null);
                                        sharedPref_Edit.putString("user_fullname", null);
                                        sharedPref_Edit.putString("user_email", null);
                                        sharedPref_Edit.putString("WebSocketConnect", null);
                                        sharedPref_Edit.apply();

                                        // finish activity
                                        finish();

                                        unsubscribeAll();

                                        Intent backToLoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(backToLoginIntent);
                                    }
                                });

                                builder.show();
                            }
                        } else if (ErrorMsg.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                // The membership flag is stored as a string. Only the exact value
                                // "false" sends the user to the upgrade screen. Any other value
                                // shows the server message and then logs the user out the same way
                                // as a session error.
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent contentIntent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(contentIntent);
                                    finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                    builder.setMessage(ErrorMsg);

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // remove storage value & return to Login
                                            SharedPreferences sharedPref = getSharedPreferences(v3EducationActivity.this.getApplicationContext());
                                            SharedPreferences.Editor sharedPref_Edit = sharedPref.edit();

                                            sharedPref_Edit.putString("access_token", null);
                                            sharedPref_Edit.putString("user_id", null);
                                            sharedPref_Edit.putString("user_fullname", null);
                                            sharedPref_Edit.putString("user_email", null);
                                            sharedPref_Edit.putString("WebSocketConnect", null);
                                            sharedPref_Edit.apply();

                                            // finish activity
                                            finish();

                                            unsubscribeAll();

                                            Intent backToLoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(backToLoginIntent);
                                        }
                                    });

                                    builder.show();
                                }
                            }
                        } else if (ErrorMsg.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // remove storage value & return to Login
                                        SharedPreferences sharedPref = getSharedPreferences(v3EducationActivity.this.getApplicationContext());
                                        SharedPreferences.Editor sharedPref_Edit = sharedPref.edit();

                                        sharedPref_Edit.putString("access_token", null);
                                        sharedPref_Edit.putString("user_id", null);
                                        sharedPref_Edit.putString("user_fullname", null);
                                        sharedPref_Edit.putString("user_email", null);
                                        sharedPref_Edit.putString("WebSocketConnect", null);
                                        sharedPref_Edit.apply();

                                        // finish activity
                                        finish();

                                        unsubscribeAll();

                                        Intent backToLoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(backToLoginIntent);
                                    }
                                });

                                builder.show();
                            }
                        } else if (ErrorMsg.equals("Out of range")) {
                            if (!isFinishing()) {
                                if (v3InstrumentChecklistArrayList.size() > 0) {
                                    v3InstrumentChecklistArrayList.clear();
                                }

                                v3InstrumentChecklistArrayList.add(new v3Instrument(0, "All"));
                                v3InstrumentChecklistArrayList.add(new v3Instrument(1, "Saham"));
                                v3InstrumentChecklistArrayList.add(new v3Instrument(2, "Crypto"));

                                // reset selection state for checklist
                                if (integerV3InstrumentChecklistArrayList.size() > 0) {
                                    integerV3InstrumentChecklistArrayList.clear();
                                }

                                integerV3InstrumentChecklistApplyArrayList.clear();
                                for (Integer instrumentArrayList : integerV3InstrumentChecklistArrayList) {
                                    integerV3InstrumentChecklistApplyArrayList.add(instrumentArrayList);
                                }

                                Log.i("v3EducationActivity", "addDataInstrumentChecklist: ");
                                mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(
                                        position_active_instrument_checklist, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, v3EducationActivity.this);

                                // define orientation
                                LinearLayoutManager kelasLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

                                recyclerViewV3InstrumentChecklist.setLayoutManager(kelasLayoutManager);
                                recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                                recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);
                            }
                        } else {
                            // Any other message is shown as the server sent it. OK only dismisses
                            // the dialog and keeps the session.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                builder.setMessage(ErrorMsg);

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
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<v3InstrumentResponse> call, Throwable t) {
                // On a network failure neither list is touched. Only the offline layout is shown,
                // on top of whatever was already loaded.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);

                Log.i("v3EducationActivity", "Failed");
            }
        });
    }

}
