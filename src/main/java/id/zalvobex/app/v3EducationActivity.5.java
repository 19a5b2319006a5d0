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
import id.zalvobex.app.adapters.v3TemaAdapter;
import id.zalvobex.app.models.v3Tema;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3TemaInterface;
import id.zalvobex.app.rest.responses.v3TemaResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Education screen that lists themes from the v3 API in a wrapping layout and receives
 * multi-select clicks through v3MultiClickListener.
 */
public class v3EducationActivity extends BaseActivity implements v3MultiClickListener {

    private LinearLayout layoutOffline;
    private ProgressBar progressBar;

    private RecyclerView recyclerViewV3Tema;
    private v3TemaAdapter mAdapterV3Tema;
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    /**
     * Passed unchanged to every adapter built in addDataTema.
     */
    private Integer position_active_tema;

    /**
     * Fetches the "Education" themes and rebuilds the theme list. It shows the progress bar until
     * a response or failure arrives, and maps known server error messages to logout, upgrade or
     * empty-list handling.
     */
    private void addDataTema(){
        progressBar.setVisibility(View.VISIBLE);
        v3TemaInterface apiService = BaseApiV3.getClient(getApplicationContext()).create(v3TemaInterface.class);
        final Call<v3TemaResponse> call = apiService.getV3TemaData("Education",30,
                getAccessToken(getApplicationContext()),"application/json", "application/json");
        // Retrofit delivers these callbacks on the Android main thread, so views are changed
        // directly.
        call.enqueue(new Callback<v3TemaResponse>() {
            @Override
            public void onResponse(@NonNull Call<v3TemaResponse> call, @NonNull Response<v3TemaResponse> response) {
                // Only 200 counts as success. Every other status, including other 2xx codes, goes
                // to the error branch.
                if (response.code()==200){
                    // Clearing before addAll keeps repeated loads from stacking duplicate themes.
                    if (v3TemaArrayList.size() > 0){
                        v3TemaArrayList.clear();
                    }
                    Log.i("v3EducationActivity", "onResponse: "+response.body().getData());
                    // An empty data list leaves the adapter with nothing to show.
                    if (!response.body().getData().isEmpty()){
                        v3TemaArrayList.addAll(response.body().getData());
                    }

                    if (integerV3TemaArrayList.size() > 0){
                        integerV3TemaArrayList.clear();
                    }
                    integerV3TemaApplyArrayList.clear();
                    for (Integer integer : integerV3TemaArrayList) {
                        integerV3TemaApplyArrayList.add(integer);
                    }
                    // A fresh adapter is built on every load. It holds the activity's own lists
                    // and the current position_active_tema, so later edits to those lists reach
                    // it.
                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(),v3TemaArrayList,integerV3TemaArrayList,v3EducationActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    // ROW direction lets the flexbox manager lay themes left to right and wrap
                    // them onto new lines.
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Tema.setLayoutManager(layoutManager);
                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                    Log.i("v3EducationActivity", "Success"+v3TemaArrayList);
                    progressBar.setVisibility(View.GONE);

                } else {
                    progressBar.setVisibility(View.GONE);
                    // Two nested handlers: IOException comes from reading the error body and
                    // JSONException from parsing it. Both are only printed, so a malformed error
                    // leaves the screen with the progress bar hidden and no message.
                    try {
                        try {
                            JSONObject object = new JSONObject(response.errorBody().string());
                            // The "error" field is parsed a second time, so it may arrive as a
                            // nested object or as a JSON-encoded string. Either way it must hold
                            // "message". For example, {"error":"{\"message\":\"Out of range\"}"}
                            // yields "Out of range".
                            String message = new JSONObject(object.getString("error")).getString("message");
                            // These two checks match on a prefix, so any text after it still
                            // triggers logout. The other branches need an exact match.
                            if (message.startsWith("Not Allowed")) {
                                // Every dialog is guarded by isFinishing(), because showing a
                                // dialog on a finishing activity has no window to attach to.
                                if (!isFinishing()){
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                    alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // putString with null removes the key, so these
                                                    // lines wipe the stored session before returning to
                                                    // login.
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    // finish() only marks the activity to close, so
                                                    // unsubscribing and starting LoginActivity
                                                    // afterwards still run in this callback.
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });
                                    alertDialogBuilder.show();
                                }
                            } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                                if (!isFinishing()){
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                    alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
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
                                if (!isFinishing()){
                                    // The stored flag is compared as the string "false". Users not
                                    // marked as members go to the upgrade screen. Anyone else
                                    // whose membership has expired sees the message and is logged
                                    // out.
                                    if (getStatusMembership(getApplicationContext()).equals("false")){
                                        Intent i = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                        alertDialogBuilder.setMessage(message);
                                        alertDialogBuilder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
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
                            } else if (message.equals("crypto/rsa: verification error")){
                                if (!isFinishing()){
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                    alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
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
                                if (!isFinishing()){
                                    if (v3TemaArrayList.size() > 0){
                                        v3TemaArrayList.clear();
                                    }
                                    if (integerV3TemaArrayList.size() > 0){
                                        integerV3TemaArrayList.clear();
                                    }
                                    integerV3TemaApplyArrayList.clear();
                                    for (Integer integer : integerV3TemaArrayList) {
                                        integerV3TemaApplyArrayList.add(integer);
                                    }
                                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(),v3TemaArrayList,integerV3TemaArrayList,v3EducationActivity.this::v3MultiClicked);
                                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                                    layoutManager.setFlexDirection(FlexDirection.ROW);
                                    recyclerViewV3Tema.setLayoutManager(layoutManager);
                                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                                }
                            } else{
                                // Any unrecognised message is shown as-is with a dismiss-only
                                // button, and the session is kept.
                                if (!isFinishing()){
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                    alertDialogBuilder.setMessage(message);
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    alertDialogBuilder.show();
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
            public void onFailure(@NonNull Call<v3TemaResponse> call, @NonNull Throwable t) {
                // A transport failure shows the offline layout. An HTTP error status does not.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3EducationActivity", "Failed");
            }
        });
    }

}
