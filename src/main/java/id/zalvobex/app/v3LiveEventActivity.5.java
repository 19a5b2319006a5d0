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
 * Lists content types for live events and handles the session and membership errors the
 * content-type request can return.
 */
public class v3LiveEventActivity extends BaseActivity implements v3MultiClickListener {

    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private LinearLayout layoutOffline;
    private ProgressBar progressBar;
    private RecyclerView recyclerViewV3JenisKonten;


    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    /**
     * Passed to the adapter; the apply list below is refilled as a copy of it on every load.
     */
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private Integer position_active_jenis_konten;



    /**
     * Fetches the content types with the stored access token and rebuilds the chip list. Error
     * messages from the server decide whether to log out, send the user to the upgrade screen,
     * fall back to defaults or just show the message.
     */
    private void addDataJenisKonten(){
        progressBar.setVisibility(View.VISIBLE);

        v3JenisKontenInterface client = BaseApiV3.getClient(getApplicationContext()).create(v3JenisKontenInterface.class);
        Call<v3JenisKontenResponse> call = client.getV3JenisKontenData(getAccessToken(getApplicationContext()),"application/json","application/json");

        // Retrofit runs these callbacks on the Android main thread, so the views can be changed
        // here directly.
        call.enqueue(new Callback<v3JenisKontenResponse>() {
            @Override
            public void onResponse(Call<v3JenisKontenResponse> call, Response<v3JenisKontenResponse> response) {
                // Only an exact 200 counts as success; any other status, including other 2xx
                // codes, goes to the error-body branch below.
                if (response.code() == 200){
                    // The list is cleared before refilling, so repeated loads do not duplicate
                    // entries.
                    if (v3JenisKontenArrayList.size() > 0){
                        v3JenisKontenArrayList.clear();
                    }
                    // "All" with id 0 is always the first entry, whether the server's types or the
                    // defaults follow it.
                    v3JenisKontenArrayList.add(new v3JenisKonten(0,"All"));
                    if (!response.body().getData().isEmpty()){
                        v3JenisKontenArrayList.addAll(response.body().getData());
                    }
                    else {
                        // Default content types when the server returns none
                        v3JenisKontenArrayList.add(new v3JenisKonten(1,"Online Class"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(2,"Artikel"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(3,"Video"));
                    }
                    if (integerV3JenisKontenArrayList.size() > 0){
                        integerV3JenisKontenArrayList.clear();
                    }
                    // The apply list is refilled from integerV3JenisKontenArrayList after that
                    // list was cleared, so both lists start empty on every load.
                    integerV3JenisKontenApplyArrayList.clear();
                    for (int mstatus_apply : integerV3JenisKontenArrayList) {
                        integerV3JenisKontenApplyArrayList.add(mstatus_apply);
                    }
                    Log.i("v3LiveEventActivity", "addDataJenisKonten: ");
                    // A new adapter is created on each successful load rather than refreshing the
                    // old one; this activity is passed in as the click listener.
                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList,integerV3JenisKontenArrayList,v3LiveEventActivity.this);
                    // FlexboxLayoutManager lays the entries out left to right and wraps them onto
                    // new lines when a row is full.
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

                    // The progress bar is hidden only after the adapter is attached.
                    progressBar.setVisibility(View.GONE);
                }
                else{
                    progressBar.setVisibility(View.GONE);
                    try{
                        try {
                            // The error body is expected to be JSON whose "error" field holds a
                            // further JSON object, read as a string and parsed again; if either
                            // parse fails, the JSONException is only logged, so the screen is left
                            // with no list and no dialog.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            JSONObject jsonError = new JSONObject(jsonObject.getString("error"));
                            String message = jsonError.getString("message");
                            if (message.startsWith("Not Allowed")){
                                // Showing a dialog on an activity that is finishing would fail, so
                                // the dialog is skipped once the activity is closing.
                                if(!isFinishing()){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Writing null with putString removes the key, which
                                            // ends the stored session before the login screen
                                            // opens.
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token",null);
                                            editor.putString("user_id",null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            // Finishing first takes this screen off the back
                                            // stack, so Back from the login screen does not return
                                            // here.
                                            finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);

                                        }
                                    });
                                    builder.show();
                                }
                            }

                            else if (message.startsWith("The resource owner or authorization server denied the request")){
                                // Matched by prefix like "Not Allowed", so text after this phrase
                                // does not change the outcome; the same logout dialog follows.
                                if(!isFinishing()){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token",null);
                                            editor.putString("user_id",null);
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

                            else if (message.equals("not membership/membership is expired")){
                                // Only the literal string "false" leads to the upgrade screen; any
                                // other stored membership status shows the server message and then
                                // logs the user out.
                                if(!isFinishing()){
                                    String user_status_membership = getStatusMembership(getApplicationContext());
                                    if(user_status_membership.equals("false")){
                                        Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                    else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                        builder.setMessage(message);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token",null);
                                                editor.putString("user_id",null);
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
                            }

                            else if (message.equals("crypto/rsa: verification error")){
                                if(!isFinishing()){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token",null);
                                            editor.putString("user_id",null);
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

                            else if (message.equals("Out of range")){
                                // This error does not log out: it rebuilds the same "All" plus
                                // three defaults list used when a 200 response carries no data.
                                // The progress bar was already hidden above.
                                if(!isFinishing()){
                                    if (v3JenisKontenArrayList.size() > 0){
                                        v3JenisKontenArrayList.clear();
                                    }
                                    v3JenisKontenArrayList.add(new v3JenisKonten(0,"All"));

                                    v3JenisKontenArrayList.add(new v3JenisKonten(1,"Online Class"));
                                    v3JenisKontenArrayList.add(new v3JenisKonten(2,"Artikel"));
                                    v3JenisKontenArrayList.add(new v3JenisKonten(3,"Video"));

                                    if (integerV3JenisKontenArrayList.size() > 0){
                                        integerV3JenisKontenArrayList.clear();
                                    }
                                    integerV3JenisKontenApplyArrayList.clear();
                                    for (int mstatus_apply : integerV3JenisKontenArrayList) {
                                        integerV3JenisKontenApplyArrayList.add(mstatus_apply);
                                    }
                                    Log.i("v3LiveEventActivity", "addDataJenisKonten: ");
                                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList,integerV3JenisKontenArrayList,v3LiveEventActivity.this);
                                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                                    layoutManager.setFlexDirection(FlexDirection.ROW);
                                    recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                                }

                            }

                            else {
                                // Any unmatched message is shown as sent by the server, and OK
                                // only dismisses the dialog, so the session stays active.
                                if(!isFinishing()){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(message);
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
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<v3JenisKontenResponse> call, Throwable t) {
                // Network or conversion failures leave the current list as it is and show the
                // offline layout.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3LiveEventActivity", "Failed");
            }
        });

    }
}
