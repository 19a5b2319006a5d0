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
import id.zalvobex.app.adapters.v3JenisKontenAdapter;
import id.zalvobex.app.models.v3JenisKonten;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3JenisKontenInterface;
import id.zalvobex.app.rest.responses.v3JenisKontenResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Highlight screen with a content-type filter shown as wrapping chips, loaded from the v3 API.
 * Chip taps come back through v3MultiClicked.
 */
public class v3HighlightActivity extends BaseActivity implements v3MultiClickListener {

    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private RecyclerView recyclerViewV3JenisKonten;
    /**
     * These are the filter entries shown in the chip list, rebuilt on each load.
     */
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    /**
     * Content-type ids selected in the chip list; the adapter receives this list.
     */
    private ArrayList<Integer> integerV3JenisKontenArrayList=new ArrayList<>();
    /**
     * Ids last applied as the active filter, kept separate from the in-progress selection.
     */
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private Integer position_active_jenis_konten;
    private ProgressBar progressBar;
    private LinearLayout layoutOffline;

    /**
     * Loads the content-type filter list from the server, builds its adapter and layout,
     * and handles error responses by showing dialogs or redirecting the user.
     */
    private void addDataJenisKonten() {
        // Every outcome hides the progress bar again: success, each error response, and network
        // failure.
        progressBar.setVisibility(View.VISIBLE);
        v3JenisKontenInterface jenisKontenInterface = BaseApiV3.getClient(getApplicationContext()).create(v3JenisKontenInterface.class);
        Call<v3JenisKontenResponse> call = jenisKontenInterface.getV3JenisKontenData(getAccessToken(getApplicationContext()),"application/json","application/json");
        // Retrofit on Android delivers these callbacks on the main thread, which is why they
        // update views directly.
        call.enqueue(new Callback<v3JenisKontenResponse>() {
            @Override
            public void onResponse(Call<v3JenisKontenResponse> call, Response<v3JenisKontenResponse> response) {
                // Only 200 counts as success. Any other code, including other 2xx codes, goes
                // through the error-message handling.
                if (response.code() == 200) {
                    if (v3JenisKontenArrayList.size() > 0) {
                        v3JenisKontenArrayList.clear();
                    }
                    // The "All" entry with id 0 is always first, ahead of any server data.
                    v3JenisKontenArrayList.add(new v3JenisKonten(0,"All"));
                    if(!response.body().getData().isEmpty()){
                        v3JenisKontenArrayList.addAll(response.body().getData());
                    }else {
                        v3JenisKontenArrayList.add(new v3JenisKonten(1,"Online Class"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(2,"Artikel"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(3,"Video"));
                    }

                    // Both selection lists end empty: the working list is cleared, then the apply
                    // list is rebuilt from it. Every successful reload therefore starts with no
                    // selected ids, whatever was chosen before.
                    if (integerV3JenisKontenArrayList.size() > 0) {
                        integerV3JenisKontenArrayList.clear();
                    }
                    integerV3JenisKontenApplyArrayList.clear();
                    for (Integer i : integerV3JenisKontenArrayList){
                        integerV3JenisKontenApplyArrayList.add(i);
                    }
                    Log.i("v3HighlightActivity", "addDataJenisKonten: ");
                    // The adapter is rebuilt together with its layout manager on every successful
                    // load, instead of being given new data.
                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getApplicationContext(),v3JenisKontenArrayList,integerV3JenisKontenArrayList, v3HighlightActivity.this::v3MultiClicked);
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
                    // Row direction lets the filter chips wrap onto new lines when they don't fit
                    // in one row.
                    flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManager);
                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    String error_message= null;
                    try {
                        try {
                            // The error body is read once, as a string. A read failure lands in
                            // the IOException handler and a malformed payload in the JSONException
                            // handler. Either way no dialog is shown and the progress bar stays
                            // hidden.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            // The "error" value is re-parsed as JSON. getString returns the text
                            // of a nested object too, so this works whether the server sends an
                            // object or a JSON-encoded string.
                            JSONObject jSubObj = new JSONObject(jObjError.getString("error"));
                            error_message = jSubObj.getString("message");
                            // This is a prefix match, so any message that begins this way triggers
                            // the forced logout. The checks further down need the exact text.
                            if (error_message.startsWith("Not Allowed")) {
                                // Each dialog is built only while the activity is still running,
                                // because showing a dialog on a finishing activity can fail with a
                                // window token error.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences prefs = getSharedPreferences(getApplicationContext());
                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    // Writing null removes these keys, which ends the
                                                    // stored session. apply() writes in the background,
                                                    // so the login screen may start before the disk
                                                    // write finishes.
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    // The activity is finished before the login screen
                                                    // starts, so back navigation cannot return to this
                                                    // screen with a cleared token.
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder.show();
                                }
                            } else if (error_message.startsWith("The resource owner or authorization server denied the request")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences prefs = getSharedPreferences(getApplicationContext());
                                                    SharedPreferences.Editor editor = prefs.edit();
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
                                    builder.show();
                                }
                            } else if (error_message.equals("not membership/membership is expired")) {
                                if (!isFinishing()) {
                                    // A user whose membership status is "false" goes straight to
                                    // the upgrade screen with no dialog. Any other status sees the
                                    // server message and is then logged out like the session
                                    // errors.
                                    if(getStatusMembership(getApplicationContext()).equals("false")){
                                        Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                        builder.setMessage(error_message);
                                        builder.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences prefs = getSharedPreferences(getApplicationContext());
                                                        SharedPreferences.Editor editor = prefs.edit();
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
                                        builder.show();
                                    }
                                }
                            } else if (error_message.equals("crypto/rsa: verification error")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences prefs = getSharedPreferences(getApplicationContext());
                                                    SharedPreferences.Editor editor = prefs.edit();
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
                                    builder.show();
                                }
                            }else if (error_message.equals("Out of range")) {
                                if(!isFinishing()){
                                    if (v3JenisKontenArrayList.size() > 0) {
                                        v3JenisKontenArrayList.clear();
                                    }
                                    v3JenisKontenArrayList.add(new v3JenisKonten(0,"All"));
                                    v3JenisKontenArrayList.add(new v3JenisKonten(1,"Online Class"));
                                    v3JenisKontenArrayList.add(new v3JenisKonten(2,"Artikel"));
                                    v3JenisKontenArrayList.add(new v3JenisKonten(3,"Video"));

                                    if (integerV3JenisKontenArrayList.size() > 0) {
                                        integerV3JenisKontenArrayList.clear();
                                    }
                                    integerV3JenisKontenApplyArrayList.clear();
                                    // The working list was just cleared, so this copy leaves the
                                    // apply list empty too, the same as after a successful load.
                                    for (Integer i : integerV3JenisKontenArrayList){
                                        integerV3JenisKontenApplyArrayList.add(i);
                                    }
                                    Log.i("v3HighlightActivity", "addDataJenisKonten: ");
                                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getApplicationContext(),v3JenisKontenArrayList,integerV3JenisKontenArrayList, v3HighlightActivity.this::v3MultiClicked);
                                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
                                    flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                                    recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManager);
                                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                                }
                            } else {
                                // Any unrecognised message is shown as the server sent it, and OK
                                // only dismisses the dialog. The user stays on this screen.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage(error_message);
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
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
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<v3JenisKontenResponse> call, Throwable t) {
                // A transport failure, such as no network or a timeout, shows the offline layout.
                // The current list and selections are left unchanged.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3HighlightActivity", "Failed");
            }
        });
    }

}
