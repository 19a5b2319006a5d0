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

import id.zalvobex.app.adapters.v3EducationSemuaAdapter;
import id.zalvobex.app.adapters.v3InstrumentAdapter;
import id.zalvobex.app.models.v3Education;
import id.zalvobex.app.models.v3Instrument;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3EducationInterface;
import id.zalvobex.app.rest.interfaces.v3InstrumentInterface;
import id.zalvobex.app.rest.responses.v3EducationResponse;
import id.zalvobex.app.rest.responses.v3InstrumentResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This screen lists education items page by page and shows instrument filter chips above them. It
 * receives chip clicks through v3MultiClickListener.
 */
public class v3EducationActivity extends BaseActivity implements v3MultiClickListener {

    private ArrayList<v3Education> v3EducationArrayList = new ArrayList<>();
    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private Integer position_active_instrument;
    /**
     * This is null until it is set, and this class only ever sets it to true, never back to false.
     */
    private Boolean stop_call_next_page;

    private RecyclerView recyclerViewV3Education;
    private v3EducationSemuaAdapter mAdapterV3Education;

    private RecyclerView recyclerViewV3Instrument;
    private v3InstrumentAdapter mAdapterV3Instrument;
    private LinearLayout layoutOffline;
    private ProgressBar progressBar;
    /**
     * Both are null until the first successful education response fills them from the server's
     * paging fields.
     */
    private Integer current_page, last_page;

    /**
     * Loads one page of education items. next_page and all four filter strings must be non-null,
     * because equals is called on each of them before anything is sent.
     */
    private void addDataEducation(Integer next_page, String keyword, String instrument_id, String category_id, String topic_id) {
        progressBar.setVisibility(View.VISIBLE);
        // This marks the coming page as the final one before the request is sent. On the first
        // call last_page is still null and Integer.equals(null) is false, so paging is not
        // stopped.
        if (next_page.equals(last_page)) {
            stop_call_next_page = true;
        }

        // Empty filters (and "0" ids) are sent as null so the server ignores them
        if (keyword.equals("")) {
            keyword = null;
        }

        if (instrument_id.equals("") || instrument_id.equals("0")) {
            instrument_id = null;
        }

        if (category_id.equals("") || category_id.equals("0")) {
            category_id = null;
        }

        if (topic_id.equals("") || topic_id.equals("0")) {
            topic_id = null;
        }

        // The arguments are the nulled filters, the page number, the "desc" sort order, the stored
        // access token and two JSON media-type values. Their order must match the interface's
        // parameter order.
        Call<v3EducationResponse> call_Current = BaseApiV3.getClient(getApplicationContext()).create(v3EducationInterface.class).getV3EducationData
                (keyword, instrument_id, category_id, topic_id, next_page, "desc", getAccessToken(getApplicationContext()),
                        "application/json", "application/json");
        call_Current.enqueue(new Callback<v3EducationResponse>() {
            // On Android, Retrofit delivers these callbacks on the main thread, which is why views
            // are updated directly here.
            @Override
            public void onResponse(Call<v3EducationResponse> call, Response<v3EducationResponse> response) {

                if (response.code() == 200) {

                    // Page 1 replaces the list, the adapter and the layout manager, while later
                    // pages append to the existing adapter. A page after 1 must not be requested
                    // until page 1 has succeeded, or mAdapterV3Education is still null when it is
                    // notified.
                    if ((next_page) == 1) {
                        if (v3EducationArrayList.size() > 0) {
                            v3EducationArrayList.clear();
                        }
                        Log.i("v3EducationActivity", "onResponse: " + response.body().getData());
                        // An empty first page still falls through and installs an adapter over the
                        // now-empty list.
                        if (!response.body().getData().isEmpty()) {
                            v3EducationArrayList.addAll(response.body().getData());
                        }

                        mAdapterV3Education = new v3EducationSemuaAdapter(v3EducationArrayList, getApplicationContext());


                        LinearLayoutManager layoutManager3
                                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerViewV3Education.setLayoutManager(layoutManager3);

                        recyclerViewV3Education.setAdapter(mAdapterV3Education);

                    } else {
                        Log.i("v3EducationActivity", "onResponse: " + response.body().getData());

                        if (!response.body().getData().isEmpty()) {
                            v3EducationArrayList.addAll(response.body().getData());
                            // notifyDataSetChanged redraws the whole list, not just the appended
                            // rows.
                            mAdapterV3Education.notifyDataSetChanged();
                            recyclerViewV3Education.requestLayout();
                        }
                    }

                    // The paging bounds are refreshed from the server on every success. For
                    // example, total 3 with current 3 sets the stop flag, while total 3 with
                    // current 2 leaves it as it was.
                    last_page = response.body().getTotalPage();
                    current_page = response.body().getCurrentPage();
                    if (last_page.equals(current_page)) {
                        stop_call_next_page = true;
                    }
                    Log.i("v3EducationActivity", "Success" + String.valueOf(v3EducationArrayList));
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The progress bar is hidden before the error body is parsed, so it goes away
                    // even when parsing fails.
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jobjError = new JSONObject(response.errorBody().string());
                        // The "error" field must itself hold a JSON object with a "message" key.
                        // Any other shape throws JSONException, which is only printed, so the user
                        // sees no dialog, only the progress bar going away.
                        JSONObject jobjErrorErrorMsg = new JSONObject(jobjError.getString("error"));

                        String errorMsg = jobjErrorErrorMsg.getString("message");

                        if (errorMsg.startsWith("Not Allowed")) {
                            // isFinishing guards every branch so that no dialog is shown and no
                            // screen is started from an activity that is already closing. Showing
                            // a dialog there can fail with a bad window token.
                            if (!isFinishing()) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                dialog.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clears the stored session values by writing null, closes
                                        // this screen, unsubscribes, then opens LoginActivity.
                                        // This same sequence is repeated in every logout branch,
                                        // so keep the copies in step.
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                dialog.show();
                            }

                        } else if (errorMsg.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                dialog.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                dialog.show();
                            }
                        } else if (errorMsg.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                // The status is compared as a string, and only the exact value
                                // "false" opens the upgrade screen. Any other value shows the
                                // server message, and OK logs the user out.
                                if (getStatusMembership(getApplicationContext()).equals("false")){
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                    dialog.setMessage(errorMsg);
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        } else if (errorMsg.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                dialog.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                dialog.show();
                            }
                        } else if (errorMsg.equals("Out of range")) {
                            if (!isFinishing()) {
                                if (v3EducationArrayList.size() > 0){
                                    v3EducationArrayList.clear();
                                }

                                mAdapterV3Education = new v3EducationSemuaAdapter(v3EducationArrayList, getApplicationContext());


                                LinearLayoutManager layoutManager3
                                        = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                                recyclerViewV3Education.setLayoutManager(layoutManager3);

                                recyclerViewV3Education.setAdapter(mAdapterV3Education);
                            }

                        } else {
                            // Any other server message is shown as it comes, and OK only closes
                            // the dialog while the session stays intact.
                            if (!isFinishing()) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                dialog.setMessage(errorMsg);
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.cancel();

                                    }
                                });
                                dialog.show();
                            }
                        }

                    } catch (IOException e) {
                        // A failure reading or parsing the error body is only printed, and no
                        // dialog is shown.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<v3EducationResponse> call, Throwable t) {
                // A network failure shows the offline layout, and nothing in this class hides it
                // again.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3EducationActivity", "Failed");
            }
        });
    }

    /**
     * Loads the instrument filter chips and rebuilds their adapter on each success. The education
     * list is not touched.
     */
    private void addDataInstrument() {
        progressBar.setVisibility(View.VISIBLE);
        Call<v3InstrumentResponse> call_Current = BaseApiV3.getClient(getApplicationContext()).create(v3InstrumentInterface.class).getV3InstrumentData
                (getAccessToken(getApplicationContext()), "application/json", "application/json");
        call_Current.enqueue(new Callback<v3InstrumentResponse>() {
            @Override
            public void onResponse(Call<v3InstrumentResponse> call, Response<v3InstrumentResponse> response) {
                if (response.code() == 200) {
                    // The previous instruments are dropped so that repeated loads do not duplicate
                    // chips.
                    if (v3InstrumentArrayList.size() > 0) {
                        v3InstrumentArrayList.clear();
                    }

                    // Fall back to the default instruments when the server returns none
                    if (!response.body().getData().isEmpty()) {
                        v3InstrumentArrayList.addAll(response.body().getData());
                    } else {
                        v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                    }

                    if (integerV3InstrumentArrayList.size() > 0) {
                        integerV3InstrumentArrayList.clear();
                    }
                    // This runs after integerV3InstrumentArrayList has been emptied, so the loop
                    // below copies nothing. Both selection lists end up empty after every
                    // successful instrument load.
                    integerV3InstrumentApplyArrayList.clear();

                    for (Integer idx : integerV3InstrumentArrayList) {
                        integerV3InstrumentApplyArrayList.add(idx);
                    }

                    Log.i("v3EducationActivity", "addDataInstrument: ");
                    // The adapter receives position_active_instrument, which this class never
                    // assigns, along with the instruments, the selection list and v3MultiClicked
                    // as the click callback.
                    mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3EducationActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManager3 = new FlexboxLayoutManager(getApplicationContext());
                    // ROW direction lays the instrument chips out horizontally.
                    layoutManager3.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Instrument.setLayoutManager(layoutManager3);
                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

                    // The progress bar is hidden only after the adapter is in place.
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jobjError = new JSONObject(response.errorBody().string());
                        JSONObject jobjErrorErrorMsg = new JSONObject(jobjError.getString("error"));

                        String errorMsg = jobjErrorErrorMsg.getString("message");

                        // The session errors are handled the same way as in addDataEducation: the
                        // same dialogs, and the same logout on OK.
                        if (errorMsg.startsWith("Not Allowed")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                dialog.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                dialog.show();
                            }

                        } else if (errorMsg.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                dialog.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                dialog.show();
                            }
                        } else if (errorMsg.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                // Only the exact stored string "false" opens the upgrade screen;
                                // anything else logs out on OK.
                                if (getStatusMembership(getApplicationContext()).equals("false")){
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                    dialog.setMessage(errorMsg);
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        } else if (errorMsg.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                dialog.setMessage("Anda sudah Login dari lokasi lain.\n" +
                                        "Ketuk OK untuk kembali ke halaman Login");
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                dialog.show();
                            }
                        } else if (errorMsg.equals("Out of range")) {
                            if (!isFinishing()) {
                                if (v3InstrumentArrayList.size() > 0) {
                                    v3InstrumentArrayList.clear();
                                }
                                v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                                v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                                if (integerV3InstrumentArrayList.size() > 0) {
                                    integerV3InstrumentArrayList.clear();
                                }
                                integerV3InstrumentApplyArrayList.clear();

                                for (Integer idx : integerV3InstrumentArrayList) {
                                    integerV3InstrumentApplyArrayList.add(idx);
                                }

                                Log.i("v3EducationActivity", "addDataInstrument: ");
                                // This repeats the success-path setup, so changes to one should be
                                // mirrored in the other.
                                mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3EducationActivity.this::v3MultiClicked);
                                FlexboxLayoutManager layoutManager3 = new FlexboxLayoutManager(getApplicationContext());
                                layoutManager3.setFlexDirection(FlexDirection.ROW);
                                recyclerViewV3Instrument.setLayoutManager(layoutManager3);
                                recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                            }

                        } else {
                            // Unrecognised messages are shown as they come, and OK only dismisses
                            // the dialog.
                            if (!isFinishing()) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                dialog.setMessage(errorMsg);
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.cancel();

                                    }
                                });
                                dialog.show();
                            }
                        }

                    } catch (IOException e) {
                        // Read and parse failures here are also only printed, so the chips keep
                        // whatever they showed before.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<v3InstrumentResponse> call, Throwable t) {
                // A failed instrument load shows the same offline layout as a failed education
                // load.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3EducationActivity", "Failed");
            }
        });
    }

}
