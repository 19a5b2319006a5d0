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

public class v3LiveEventActivity extends BaseActivity implements v3MultiClickListener {

    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();

    private v3InstrumentAdapter mAdapterV3Instrument;
    private Integer position_active_instrument;

    private LinearLayout layoutOffline;

    private ProgressBar progressBar;
    private RecyclerView recyclerViewV3Instrument;

    /**
     * Starts an asynchronous load of the instrument list and rebuilds the instrument grid from the
     * result. progressBar, layoutOffline and recyclerViewV3Instrument must already be bound.
     * Retrofit on Android runs these callbacks on the main thread, so they may touch views
     * directly.
     */
    private void addDataInstrument() {

        progressBar.setVisibility(View.VISIBLE);

        v3InstrumentInterface apiService =
                BaseApiV3.getClient(getApplicationContext()).create(v3InstrumentInterface.class);
        Call<v3InstrumentResponse> call =
                apiService.getV3InstrumentData(
                        getAccessToken(getApplicationContext()),
                        "application/json",
                        "application/json");
        call.enqueue(new Callback<v3InstrumentResponse>() {
            @Override
            public void onResponse(@NonNull Call<v3InstrumentResponse> call, @NonNull Response<v3InstrumentResponse> response) {
                int statusCode = response.code();
                // Only 200 counts as success. Every other status, including other 2xx codes, goes
                // to the error branch.
                if (statusCode == 200) {
                    // The same list object is reused, so it is emptied first. Otherwise repeated
                    // loads would append duplicate instruments.
                    if (v3InstrumentArrayList.size() > 0) {
                        v3InstrumentArrayList.clear();
                    }
                    if (!response.body().getData().isEmpty()) {
                        v3InstrumentArrayList.addAll(response.body().getData());
                    } else {
                        // Fall back to the default instruments when the server returns none
                        v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                    }

                    // The selection list is emptied on every successful load, so the grid starts
                    // with nothing selected.
                    if (integerV3InstrumentArrayList.size() > 0) {
                        integerV3InstrumentArrayList.clear();
                    }

                    // The applied copy is rebuilt from the selection list. After the clear above,
                    // both lists end empty.
                    integerV3InstrumentApplyArrayList.clear();
                    for (Integer integerInstrument : integerV3InstrumentArrayList) {
                        integerV3InstrumentApplyArrayList.add(integerInstrument);
                    }

                    Log.i("v3LiveEventActivity", "addDataInstrument: ");

                    // A new adapter and layout manager are built on every load. The adapter keeps
                    // references to these same lists and reports clicks back through
                    // v3MultiClicked.
                    mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3LiveEventActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    // ROW direction lays the instrument chips out left to right and wraps them
                    // onto new lines.
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Instrument.setLayoutManager(layoutManager);
                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The spinner is hidden before the error body is parsed, so any dialog or
                    // redirect below never shows over it.
                    progressBar.setVisibility(View.GONE);
                    // The error body is expected to nest the message twice, for example
                    // {"error":{"message":"Out of range"}}. Here "error" is read as a string and
                    // parsed again, which gives "Out of range". A body without these keys, or one
                    // that is not JSON, throws a JSONException that is only printed. The spinner
                    // is already hidden and no dialog appears.
                    try {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            JSONObject errorObject = new JSONObject(jObjError.getString("error"));
                            String statusErrorMsg = errorObject.getString("message");
                            // Messages are tested in this order. The first two match by prefix, so
                            // extra text after them still matches. The later ones must match
                            // exactly.
                            if (statusErrorMsg.startsWith("Not Allowed")) {
                                // An activity that is finishing cannot host a dialog, so each
                                // branch checks this before building one.
                                if (!v3LiveEventActivity.this.isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(
                                            "Anda sudah Login dari lokasi lain.\n" +
                                                    "Ketuk OK untuk kembali ke halaman Login"
                                    );
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Writing null for each session key removes it.
                                                    // apply() saves in the background, so the login
                                                    // screen may start before the write reaches disk.
                                                    SharedPreferences.Editor edit = getSharedPreferences(getApplicationContext()).edit(); //Opens the sharedPreferences in the edit mode.
                                                    edit.putString("access_token", null);
                                                    edit.putString("user_id", null);
                                                    edit.putString("user_fullname", null);
                                                    edit.putString("user_email", null);
                                                    edit.putString("WebSocketConnect", null);
                                                    edit.apply(); //commit the changes to save it.
                                                    // finish() only schedules the close, so the
                                                    // unsubscribe and the login launch below still run.
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            }
                                    );
                                    builder.show();
                                }
                            } else if (statusErrorMsg.startsWith("The resource owner or authorization server denied the request")) {
                                if (!v3LiveEventActivity.this.isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(
                                            "Anda sudah Login dari lokasi lain.\n" +
                                                    "Ketuk OK untuk kembali ke halaman Login"
                                    );
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor edit = getSharedPreferences(getApplicationContext()).edit(); //Opens the sharedPreferences in the edit mode.
                                                    edit.putString("access_token", null);
                                                    edit.putString("user_id", null);
                                                    edit.putString("user_fullname", null);
                                                    edit.putString("user_email", null);
                                                    edit.putString("WebSocketConnect", null);
                                                    edit.apply(); //commit the changes to save it.
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            }
                                    );
                                    builder.show();
                                }
                            } else if (statusErrorMsg.equals("not membership/membership is expired")) {
                                if (!v3LiveEventActivity.this.isFinishing()) {
                                    // Membership status is stored as text and compared with the
                                    // string "false". It is not treated as a boolean.
                                    if (getStatusMembership(getApplicationContext()).equals("false")) {
                                        // Members marked as not having membership go to the
                                        // upgrade screen instead of being logged out.
                                        Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // Here the stored status is not "false" but the server
                                        // still reports no membership. The raw message is shown,
                                        // and OK logs the user out like the session errors above.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                        builder.setMessage(statusErrorMsg);
                                        builder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor edit = getSharedPreferences(getApplicationContext()).edit(); //Opens the sharedPreferences in the edit mode.
                                                        edit.putString("access_token", null);
                                                        edit.putString("user_id", null);
                                                        edit.putString("user_fullname", null);
                                                        edit.putString("user_email", null);
                                                        edit.putString("WebSocketConnect", null);
                                                        edit.apply(); //commit the changes to save it.
                                                        finish();
                                                        unsubscribeAll();
                                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                }
                                        );
                                        builder.show();
                                    }
                                }
                            } else if (statusErrorMsg.equals("crypto/rsa: verification error")) {
                                if (!v3LiveEventActivity.this.isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(
                                            "Anda sudah Login dari lokasi lain.\n" +
                                                    "Ketuk OK untuk kembali ke halaman Login"
                                    );
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor edit = getSharedPreferences(getApplicationContext()).edit(); //Opens the sharedPreferences in the edit mode.
                                                    edit.putString("access_token", null);
                                                    edit.putString("user_id", null);
                                                    edit.putString("user_fullname", null);
                                                    edit.putString("user_email", null);
                                                    edit.putString("WebSocketConnect", null);
                                                    edit.apply(); //commit the changes to save it.
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            }
                                    );
                                    builder.show();
                                }
                            } else if (statusErrorMsg.equals("Out of range")) {
                                // "Out of range" is handled like an empty result. The same two
                                // default instruments are loaded and the grid is rebuilt. The
                                // spinner was already hidden above.
                                if (!v3LiveEventActivity.this.isFinishing()) {

                                    if (v3InstrumentArrayList.size() > 0) {
                                        v3InstrumentArrayList.clear();
                                    }
                                    // These ids and names must stay the same as the defaults used
                                    // for an empty successful response.
                                    v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                                    v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));

                                    if (integerV3InstrumentArrayList.size() > 0) {
                                        integerV3InstrumentArrayList.clear();
                                    }

                                    integerV3InstrumentApplyArrayList.clear();
                                    for (Integer integerInstrument : integerV3InstrumentArrayList) {
                                        integerV3InstrumentApplyArrayList.add(integerInstrument);
                                    }

                                    Log.i("v3LiveEventActivity", "addDataInstrument: ");

                                    mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3LiveEventActivity.this::v3MultiClicked);
                                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                                    layoutManager.setFlexDirection(FlexDirection.ROW);
                                    recyclerViewV3Instrument.setLayoutManager(layoutManager);
                                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                                }
                            } else {
                                // Any other message is shown as the server sent it. OK only closes
                                // the dialog and keeps the session.
                                if (!v3LiveEventActivity.this.isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(statusErrorMsg);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            }
                                    );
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
            public void onFailure(@NonNull Call<v3InstrumentResponse> call, @NonNull Throwable t) {
                // Only transport failures reach here, such as no network or an unreadable
                // response. Only this path shows the offline layout.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3LiveEventActivity", "Failed");
            }
        });
    }
}
