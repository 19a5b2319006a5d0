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
import id.zalvobex.app.adapters.v3LiveEventSemuaAdapter;
import id.zalvobex.app.models.v3LiveEvent;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3LiveEventInterface;
import id.zalvobex.app.rest.responses.v3LiveEventResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that lists live events page by page and sends the user to login or upgrade screens when
 * the server rejects the session or membership.
 */
public class v3LiveEventActivity extends BaseActivity implements v3MultiClickListener {

    private ProgressBar progressBar;
    private RecyclerView recyclerViewV3LiveEvent;
    private LinearLayout layoutOffline;
    private v3LiveEventSemuaAdapter mAdapterV3LiveEvent;
    private ArrayList<v3LiveEvent> v3LiveEventArrayList = new ArrayList<>();

    private Integer last_page, current_page;
    /**
     * Null until first set; this class only ever sets it to true, once the last page has been
     * requested or received.
     */
    private Boolean stop_call_next_page;



    /**
     * Loads one page. Page 1 replaces the list and rebuilds the adapter, and later pages append to
     * the same list. next_page must not be null because equals is called on it.
     */
    private void addDataLiveEvent(final Integer next_page, String sorts , String filter_status, String filter_jenis, String filter_kelas) {
        progressBar.setVisibility(View.VISIBLE);

        // Stop paging once the last page is requested
        if (next_page.equals(last_page)) {
            stop_call_next_page = true;
        }

        // control sort & filter
        if (sorts.equals("")) {sorts = null;}

        // An empty string and "0" both mean no filter, so they are passed as null.
        if (filter_status.equals("") || filter_status.equals("0")) {filter_status = null;}
        if (filter_jenis.equals("") || filter_jenis.equals("0")) {filter_jenis = null;}
        if (filter_kelas.equals("") || filter_kelas.equals("0")) {filter_kelas = null;}

        v3LiveEventInterface mApiServiceV3LiveEvent = BaseApiV3.getClient(getApplicationContext()).create(v3LiveEventInterface.class);
        Call<v3LiveEventResponse> mCallV3LiveEvent = mApiServiceV3LiveEvent.getV3LiveEventData(sorts, filter_status, filter_jenis, filter_kelas,next_page, "desc", getAccessToken(getApplicationContext()),"application/json", "application/json");
        mCallV3LiveEvent.enqueue(new Callback<v3LiveEventResponse>() {
            @Override
            public void onResponse(Call<v3LiveEventResponse> call, Response<v3LiveEventResponse> response) {
                if (response.code() == 200) {
                    // The Integer is unboxed, so this compares values, not references.
                    if (next_page == 1) {
                        // Cleared first so that reloading page 1 after a sort or filter change
                        // does not keep the old rows.
                        if (v3LiveEventArrayList.size() > 0) {
                            v3LiveEventArrayList.clear();
                        }
                        Log.i("v3LiveEventActivity", "onResponse: "+response.body().getData());
                        if(!response.body().getData().isEmpty()) {
                            v3LiveEventArrayList.addAll(response.body().getData());
                        }

                        mAdapterV3LiveEvent = new v3LiveEventSemuaAdapter(v3LiveEventArrayList, getApplicationContext());
                        RecyclerView.LayoutManager mLayoutManagerV3LiveEvent = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL ,false);
                        recyclerViewV3LiveEvent.setLayoutManager(mLayoutManagerV3LiveEvent);
                        recyclerViewV3LiveEvent.setAdapter(mAdapterV3LiveEvent);

                    } else {
                        Log.i("v3LiveEventActivity", "onResponse: "+response.body().getData());
                        if(!response.body().getData().isEmpty()){
                            v3LiveEventArrayList.addAll(response.body().getData());
                            mAdapterV3LiveEvent.notifyDataSetChanged();
                            recyclerViewV3LiveEvent.requestLayout();
                        }

                    }
                    //SET LAST PAGE TOTAL PAGES & current pages
                    last_page = response.body().getTotalPage();
                    current_page = response.body().getCurrentPage();

                    // Value comparison of two Integers. For example, a total of 3 and a current
                    // page of 3 means nothing is left to fetch.
                    if (last_page.equals(current_page)) {
                        stop_call_next_page = true;
                    }

                    Log.i("v3LiveEventActivity", "Success" + v3LiveEventArrayList);
                    progressBar.setVisibility(View.GONE);

                } else {
                    // Hidden before parsing, so it is also gone if the error body fails to parse
                    // and only the catch blocks run.
                    progressBar.setVisibility(View.GONE);
                    JSONObject jObjError;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                        // getString turns a nested object into text, so this parses "error"
                        // whether the server sends it as an object or as a JSON-encoded string.
                        JSONObject data = new JSONObject(jObjError.getString("error"));
                        String err_message = data.getString("message");
                        // A rejected session leads to a dialog whose OK clears the stored session
                        // keys and opens the login screen.
                        if (err_message.startsWith("Not Allowed")) {
                            // The dialog needs a live window, so nothing is shown while the
                            // activity is finishing.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        SharedPreferences.Editor mEditor = getSharedPreferences(getApplicationContext()).edit();
                                        mEditor.putString("access_token", null);
                                        mEditor.putString("user_id", null);
                                        mEditor.putString("user_fullname", null);
                                        mEditor.putString("user_email", null);
                                        mEditor.putString("WebSocketConnect", null);
                                        // apply writes in the background. The cleared values are
                                        // already visible in memory when the login screen starts.
                                        mEditor.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(login);
                                    }
                                });
                                builder.show();
                            }
                        } else if (err_message.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        SharedPreferences.Editor mEditor = getSharedPreferences(getApplicationContext()).edit();
                                        mEditor.putString("access_token", null);
                                        mEditor.putString("user_id", null);
                                        mEditor.putString("user_fullname", null);
                                        mEditor.putString("user_email", null);
                                        mEditor.putString("WebSocketConnect", null);
                                        mEditor.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(login);
                                    }
                                });
                                builder.show();
                            }
                        } else if (err_message.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                String status_membership = getStatusMembership(getApplicationContext());
                                // A stored status of "false" goes to the upgrade screen and keeps
                                // the session. Any other status shows the raw message and then
                                // logs out.
                                if (status_membership.equals("false")){
                                    Intent premium = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(premium);
                                    finish();
                                }else{
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(err_message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            SharedPreferences.Editor mEditor = getSharedPreferences(getApplicationContext()).edit();
                                            mEditor.putString("access_token", null);
                                            mEditor.putString("user_id", null);
                                            mEditor.putString("user_fullname", null);
                                            mEditor.putString("user_email", null);
                                            mEditor.putString("WebSocketConnect", null);
                                            mEditor.apply();

                                            finish();
                                            unsubscribeAll();
                                            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(login);
                                        }
                                    });
                                    builder.show();
                                }

                            }
                        } else if (err_message.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        SharedPreferences.Editor mEditor = getSharedPreferences(getApplicationContext()).edit();
                                        mEditor.putString("access_token", null);
                                        mEditor.putString("user_id", null);
                                        mEditor.putString("user_fullname", null);
                                        mEditor.putString("user_email", null);
                                        mEditor.putString("WebSocketConnect", null);
                                        mEditor.apply();

                                        finish();
                                        unsubscribeAll();
                                        Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(login);
                                    }
                                });
                                builder.show();
                            }
                        } else if (err_message.equals("Out of range")) {
                            if (!isFinishing()) {

                                // A page past the end shows an empty list instead of an error
                                // dialog.
                                if (v3LiveEventArrayList.size() > 0) {
                                    v3LiveEventArrayList.clear();
                                }
                                mAdapterV3LiveEvent = new v3LiveEventSemuaAdapter(v3LiveEventArrayList, getApplicationContext());
                                RecyclerView.LayoutManager mLayoutManagerV3LiveEvent = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL ,false);

                                recyclerViewV3LiveEvent.setLayoutManager(mLayoutManagerV3LiveEvent);
                                recyclerViewV3LiveEvent.setAdapter(mAdapterV3LiveEvent);
                            }
                        } else {
                            // Any other message is shown as sent and only closes the dialog, with
                            // the session kept.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage(err_message);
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
            public void onFailure(Call<v3LiveEventResponse> call, Throwable t) {
                // A network failure leaves the list and the stop flag unchanged and shows the
                // offline layout.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);

                Log.i("v3LiveEventActivity", "Failed");
            }
        });
    }

}
