package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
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

/**
 * Live-event screen with two instrument selectors. Clicks from both adapters come back through
 * v3MultiClicked.
 */
public class v3LiveEventActivity extends BaseActivity implements
        v3MultiClickListener {

    private ProgressBar progressBar;
    private LinearLayout layoutOffline;

    private RecyclerView
            recyclerViewV3Instrument,
            recyclerViewV3InstrumentChecklist;

    private v3InstrumentAdapter
            mAdapterV3Instrument;

    private v3InstrumentChecklistAdapter
            mAdapterV3InstrumentChecklist;

    private ArrayList<v3Instrument>
            v3InstrumentArrayList = new ArrayList<>(),
            v3InstrumentChecklistArrayList = new ArrayList<>();

    /**
     * Ids chosen in each selector. Each is paired with an Apply list that a successful load resets
     * to a copy of it.
     */
    private ArrayList<Integer>
            integerV3InstrumentArrayList = new ArrayList<>(),
            integerV3InstrumentChecklistArrayList = new ArrayList<>(),
            integerV3InstrumentApplyArrayList = new ArrayList<>(),
            integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();

    private Integer
            position_active_instrument,
            position_active_instrument_checklist;

    /**
     * Loads instruments once and fills both the vertical checklist and the chip list from the same
     * response. Retrofit delivers these callbacks on the main thread, which is why they touch
     * views directly.
     */
    private void addDataInstrumentChecklist() {
        progressBar.setVisibility(View.VISIBLE);
        v3InstrumentInterface apiInterface = BaseApiV3.getClient(getApplicationContext()).create(v3InstrumentInterface.class);
        Call<v3InstrumentResponse> call = apiInterface.getV3InstrumentData(getAccessToken(getApplicationContext()), "application/json", "application/json");
        call.enqueue(new Callback<v3InstrumentResponse>() {
            @Override
            public void onResponse(@NonNull Call<v3InstrumentResponse> call, @NonNull Response<v3InstrumentResponse> response) {
                // Only status 200 counts as success. Every other code goes to the error-body
                // parsing below.
                if (response.code() == 200) {
                    //noinspection ConstantConditions
                    if (v3InstrumentChecklistArrayList.size() > 0) {
                        v3InstrumentChecklistArrayList.clear();
                    }
                    // "All" with id 0 always sits at index 0, ahead of the server items or the
                    // fallback entries.
                    v3InstrumentChecklistArrayList.add(new v3Instrument(0, "All"));
                    if (!response.body().getData().isEmpty()) {
                        v3InstrumentChecklistArrayList.addAll(response.body().getData());
                    } else {
                        // When the server returns an empty list, the screen still offers two fixed
                        // choices with ids 1 and 2, so the list never holds only "All".
                        v3InstrumentChecklistArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentChecklistArrayList.add(new v3Instrument(2, "Crypto"));
                    }
                    if (integerV3InstrumentChecklistArrayList.size() > 0) {
                        integerV3InstrumentChecklistArrayList.clear();
                    }
                    // The apply list is rebuilt as a copy of the selection list cleared just
                    // above, so the pending and applied selections start out equal.
                    integerV3InstrumentChecklistApplyArrayList.clear();
                    for (Integer checklistId: integerV3InstrumentChecklistArrayList) {
                        integerV3InstrumentChecklistApplyArrayList.add(checklistId);
                    }
                    Log.i("v3LiveEventActivity", "addDataInstrumentChecklist: ");
                    // A new adapter is built on every successful load rather than updating the old
                    // one. It is bound to the same list fields, which are cleared and refilled in
                    // place.
                    mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument_checklist, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, v3LiveEventActivity.this::v3MultiClicked);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

                    recyclerViewV3InstrumentChecklist.setLayoutManager(mLayoutManager);
                    // Nested scrolling is off, so this list scrolls with its parent instead of on
                    // its own.
                    recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

                    //noinspection ConstantConditions
                    if (v3InstrumentArrayList.size() > 0) {
                        v3InstrumentArrayList.clear();
                    }
                    v3InstrumentArrayList.add(new v3Instrument(0, "All"));
                    if (!response.body().getData().isEmpty()) {
                        v3InstrumentArrayList.addAll(response.body().getData());
                    } else {
                        v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                    }
                    if (integerV3InstrumentArrayList.size() > 0) {
                        integerV3InstrumentArrayList.clear();
                    }
                    integerV3InstrumentApplyArrayList.clear();
                    for (Integer instrumentId: integerV3InstrumentArrayList) {
                        integerV3InstrumentApplyArrayList.add(instrumentId);
                    }
                    Log.i("v3LiveEventActivity", "addDataInstrument: ");
                    mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3LiveEventActivity.this::v3MultiClicked);
                    // Row direction lets the instrument chips wrap onto new lines when they run
                    // out of width.
                    FlexboxLayoutManager mFlexboxManager = new FlexboxLayoutManager(getApplicationContext());
                    mFlexboxManager.setFlexDirection(FlexDirection.ROW);

                    recyclerViewV3Instrument.setLayoutManager(mFlexboxManager);
                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                    // The spinner is hidden only after both adapters are attached.
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The spinner is hidden before parsing, so it never stays visible when the
                    // error body cannot be read.
                    progressBar.setVisibility(View.GONE);
                    try {
                        //noinspection ConstantConditions
                        JSONObject jsonObjectError = new JSONObject(response.errorBody().string());
                        // The "error" field is read with getString and parsed again. This works
                        // whether the server sends a nested object or a JSON-encoded string,
                        // because org.json returns a nested object as its text.
                        JSONObject jsonObjectErrorChild = new JSONObject(jsonObjectError.getString("error"));
                        String message = jsonObjectErrorChild.getString("message");
                        // This is a prefix match, so any message that begins with this text takes
                        // the logout path, whatever follows it.
                        if (message.startsWith("Not Allowed")) {
                            // Showing a dialog on an activity that is finishing can fail because
                            // its window is going away. The same guard precedes every dialog and
                            // navigation below.
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(v3LiveEventActivity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain." + '\n' + "Ketuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        // Putting null through the editor removes each key, so
                                        // later reads of the stored session find nothing.
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // finish() only schedules teardown. The listener keeps
                                        // running, so unsubscribeAll and the login launch still
                                        // happen after it.
                                        finish();
                                        unsubscribeAll();
                                        Intent v3LoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(v3LoginIntent);
                                    }
                                });
                                alert.show();
                            }
                        } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(v3LiveEventActivity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain." + '\n' + "Ketuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent v3LoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(v3LoginIntent);
                                    }
                                });
                                alert.show();
                            }
                        } else if (message.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                // A stored membership status of the string "false" goes straight
                                // to the upgrade screen with no dialog. Any other status shows the
                                // server message, then logs out fully on OK.
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent v3ContentUpgradeIntent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(v3ContentUpgradeIntent);
                                    finish();
                                } else {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    alert.setMessage(message);
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            finish();
                                            unsubscribeAll();
                                            Intent v3LoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(v3LoginIntent);
                                        }
                                    });
                                    alert.show();
                                }
                            }
                        } else if (message.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(v3LiveEventActivity.this);
                                alert.setMessage("Anda sudah Login dari lokasi lain." + '\n' + "Ketuk OK untuk kembali ke halaman Login");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent v3LoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(v3LoginIntent);
                                    }
                                });
                                alert.show();
                            }
                        } else if (message.equals("Out of range")) {
                            if (!isFinishing()) {

                                //noinspection ConstantConditions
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
                                for (Integer checklistId: integerV3InstrumentChecklistArrayList) {
                                    integerV3InstrumentChecklistApplyArrayList.add(checklistId);
                                }
                                Log.i("v3LiveEventActivity", "addDataInstrumentChecklist: ");
                                mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument_checklist, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, v3LiveEventActivity.this::v3MultiClicked);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

                                recyclerViewV3InstrumentChecklist.setLayoutManager(mLayoutManager);
                                recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                                recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);
                            }
                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(v3LiveEventActivity.this);
                                alert.setMessage(message);
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                alert.show();
                            }
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<v3InstrumentResponse> call, @NonNull Throwable t) {
                // A transport failure shows the offline panel and leaves both lists and both
                // adapters as they were.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3LiveEventActivity", "Failed");
            }
        });
    }

}
