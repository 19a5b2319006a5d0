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

/**
 * Screen that loads the instrument list from the API once and shows it twice: as a wrapped row of
 * chips and as a vertical checklist. Both lists report taps through v3MultiClicked.
 */
public class v3HighlightActivity extends BaseActivity implements v3MultiClickListener {

    private RecyclerView recyclerViewV3Instrument, recyclerViewV3InstrumentChecklist;
    private LinearLayout layoutOffline;
    private ProgressBar progressBar;

    private v3InstrumentAdapter mAdapterV3Instrument;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;

    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();

    private Integer position_active_instrument,
        position_active_instrument_checklist;

    /**
     * Fetches the instruments and rebuilds both adapters from scratch on each call. The progress
     * bar is hidden on every path: success, any error status, and transport failure.
     */
    private void addDataInstrumentChecklist() {
        progressBar.setVisibility(View.VISIBLE);
        // Retrofit on Android delivers enqueue callbacks on the main thread, so both callbacks
        // touch views directly.
        BaseApiV3.getClient(getApplicationContext()).create(v3InstrumentInterface.class).getV3InstrumentData(getAccessToken(getApplicationContext()), "application/json", "application/json").enqueue(new Callback<v3InstrumentResponse>() {
            @Override
            public void onResponse(Call<v3InstrumentResponse> call, Response<v3InstrumentResponse> response) {
                // Only exactly 200 counts as success. Any other status, including other 2xx codes,
                // goes to the error-body parsing below.
                if (response.code() == 200) {
                    if (v3InstrumentChecklistArrayList.size() > 0) {
                        v3InstrumentChecklistArrayList.clear();
                    }
                    // Entry 0 "All" is always first, so the list is never empty. With server data
                    // it holds 1 + n entries. With an empty server list it holds the three fixed
                    // entries with ids 0, 1 and 2.
                    v3InstrumentChecklistArrayList.add(new v3Instrument(0, "All"));
                    if (!response.body().getData().isEmpty()) {
                        v3InstrumentChecklistArrayList.addAll(response.body().getData());
                    } else {
                        v3InstrumentChecklistArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentChecklistArrayList.add(new v3Instrument(2, "Crypto"));
                    }

                    if (integerV3InstrumentChecklistArrayList.size() > 0) {
                        integerV3InstrumentChecklistArrayList.clear();
                    }

                    // The selection list was just cleared, so this copy always leaves the apply
                    // list empty as well. Each reload starts with nothing selected.
                    integerV3InstrumentChecklistApplyArrayList.clear();
                    for (Integer integer: integerV3InstrumentChecklistArrayList) {
                        integerV3InstrumentChecklistApplyArrayList.add(integer);
                    }

                    Log.i("v3HighlightActivity", "addDataInstrumentChecklist: ");
                    mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(
                            position_active_instrument_checklist,
                            getApplicationContext(),
                            v3InstrumentChecklistArrayList,
                            integerV3InstrumentChecklistArrayList,
                            v3HighlightActivity.this::v3MultiClicked
                    );
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManager);
                    // Nested scrolling is off so the checklist scrolls with its enclosing
                    // container instead of on its own.
                    recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

                    // This list is filled from the same response as the checklist but kept
                    // separate. addAll copies references, so both lists hold the same v3Instrument
                    // objects.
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

                    // As with the checklist, the copy comes from a list that was just cleared, so
                    // the apply list ends up empty.
                    integerV3InstrumentApplyArrayList.clear();
                    for (Integer integer: integerV3InstrumentArrayList) {
                        integerV3InstrumentApplyArrayList.add(integer);
                    }

                    Log.i("v3HighlightActivity", "addDataInstrument: ");
                    mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument,
                            getApplicationContext(),
                            v3InstrumentArrayList,
                            integerV3InstrumentArrayList,
                            v3HighlightActivity.this::v3MultiClicked
                    );
                    // FlexboxLayoutManager wraps by default, so with ROW direction the chips flow
                    // left to right and continue on new lines.
                    FlexboxLayoutManager flexboxLayoutManager1 = new FlexboxLayoutManager(getApplicationContext());
                    flexboxLayoutManager1.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager1);
                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Hidden before parsing so the spinner stops even when the error body cannot
                    // be read or parsed.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // string() consumes the error body, so it can be read only once.
                        JSONObject jsonObjectError = new JSONObject(response.errorBody().string());
                        // org.json's getString coerces a nested object to its JSON text.
                        // Re-parsing therefore works whether "error" is an object or a string
                        // holding JSON.
                        JSONObject jsonError = new JSONObject(jsonObjectError.getString("error"));
                        String message = jsonError.getString("message");
                        // This check is a prefix match, so trailing detail after "Not Allowed"
                        // still routes here. The later checks need an exact match.
                        if (message.startsWith("Not Allowed")) {
                            // Showing a dialog on an activity that is finishing can fail with a
                            // window token error, hence this guard before every dialog.
                            if(!isFinishing()) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3HighlightActivity.this);
                                alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alertDialogBuilder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                // putString with null removes the key. These lines
                                                // drop the stored session so the login screen starts
                                                // without a token.
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                // apply() writes to disk asynchronously. The
                                                // in-memory values change at once, before
                                                // LoginActivity reads them.
                                                editor.apply();
                                                finish();
                                                unsubscribeAll();
                                                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(i);
                                            }
                                        });

                                alertDialogBuilder.show();
                            }
                        } else if (message.startsWith("The resource owner or authorization server denied the request")){
                            if(!isFinishing()) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3HighlightActivity.this);
                                alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alertDialogBuilder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                finish();
                                                unsubscribeAll();
                                                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(i);
                                            }
                                        });

                                alertDialogBuilder.show();
                            }
                        } else if (message.equals("not membership/membership is expired")) {
                            if(!isFinishing()) {
                                // A stored membership status of "false" sends the user to the
                                // upgrade screen without logging out. Any other stored status
                                // shows the server message and logs out.
                                if(getStatusMembership(getApplicationContext()).equals("false")){
                                    Intent i = new Intent(getApplicationContext(),ContentUpgradeActivity.class);
                                    startActivity(i);
                                    finish();
                                }else{
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    alertDialogBuilder.setMessage(message);
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });

                                    alertDialogBuilder.show();
                                }
                            }
                        } else if (message.equals("crypto/rsa: verification error")) {
                            if(!isFinishing()) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3HighlightActivity.this);
                                alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                alertDialogBuilder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                finish();
                                                unsubscribeAll();
                                                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(i);
                                            }
                                        });

                                alertDialogBuilder.show();
                            }
                        } else if (message.equals("Out of range")) {
                            if(!isFinishing()) {
                                if (v3InstrumentChecklistArrayList.size() > 0) {
                                    v3InstrumentChecklistArrayList.clear();
                                }
                                v3InstrumentChecklistArrayList.add(new v3Instrument(0, "All"));
                                v3InstrumentChecklistArrayList.add(new v3Instrument(1, "Saham"));
                                v3InstrumentChecklistArrayList.add(new v3Instrument(2, "Crypto"));

                                if (integerV3InstrumentChecklistArrayList.size() > 0) {
                                    integerV3InstrumentChecklistArrayList.clear();
                                }

                                // As on the success path, this copy comes from a list that was
                                // just cleared, so the apply list ends up empty.
                                integerV3InstrumentChecklistApplyArrayList.clear();
                                for (Integer integer: integerV3InstrumentChecklistArrayList) {
                                    integerV3InstrumentChecklistApplyArrayList.add(integer);
                                }

                                Log.i("v3HighlightActivity", "addDataInstrumentChecklist: ");
                                mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(
                                        position_active_instrument_checklist,
                                        getApplicationContext(),
                                        v3InstrumentChecklistArrayList,
                                        integerV3InstrumentChecklistArrayList,
                                        v3HighlightActivity.this::v3MultiClicked
                                );
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManager);
                                recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                                recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);
                            }
                        } else {
                            // Any message not matched above is shown as it is. Dismissing the
                            // dialog keeps the user on this screen.
                            if(!isFinishing()) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3HighlightActivity.this);
                                alertDialogBuilder.setMessage(message);
                                alertDialogBuilder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                arg0.cancel();
                                            }
                                        });

                                alertDialogBuilder.show();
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
                progressBar.setVisibility(View.GONE);
                // The offline layout is only shown here. Nothing in this method hides it again
                // after a later successful load.
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3HighlightActivity", "Failed");
            }
        });
    }
}
