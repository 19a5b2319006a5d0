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
import id.zalvobex.app.adapters.v3JenisKontenAdapter;
import id.zalvobex.app.adapters.v3JenisKontenChecklistAdapter;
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
 * Screen listing content-type (v3JenisKonten) filters twice: as a vertical checklist and as a row
 * of chips. Both lists are filled from one request in addDataJenisKontenChecklist.
 */
public class v3EducationActivity extends BaseActivity implements v3MultiClickListener {

    private RecyclerView recyclerViewV3JenisKontenChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private RecyclerView recyclerViewV3JenisKonten;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private ProgressBar progressBar;
    private LinearLayout layoutOffline;
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private Integer position_active_jenis_konten;
    private Integer position_active_jenis_konten_checklist;

    /**
     * Loads content types and rebuilds both lists and their adapters. The progress bar is hidden
     * on every path that handles a response or a failure. It stays visible only if parsing the
     * error body throws.
     */
    private void addDataJenisKontenChecklist(){
        progressBar.setVisibility(View.VISIBLE);
        v3JenisKontenInterface v3JenisKontenInterface = BaseApiV3.getClient(getApplicationContext()).create(v3JenisKontenInterface.class);
        final Call<v3JenisKontenResponse> call = v3JenisKontenInterface.getV3JenisKontenData(getAccessToken(getApplicationContext()),"application/json","application/json");
        call.enqueue(new Callback<v3JenisKontenResponse>() {
            @Override
            public void onResponse(Call<v3JenisKontenResponse> call, Response<v3JenisKontenResponse> response) {
                // Only 200 fills the lists. Every other code is handled by reading the error body.
                int code = response.code();
                if (code==200){

                    if(v3JenisKontenChecklistArrayList.size() > 0){
                        v3JenisKontenChecklistArrayList.clear();
                    }

                    // The entry with id 0, "All", always comes first, ahead of the server data.
                    // Positions therefore run one higher than in the server list.
                    v3JenisKontenChecklistArrayList.add(new v3JenisKonten(0,"All"));
                    // An empty server list falls back to three fixed types with ids 1 to 3. An
                    // empty screen is never shown after a 200.
                    if(!(response.body().getData().isEmpty())){
                        v3JenisKontenChecklistArrayList.addAll(response.body().getData());
                    }else{
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(1,"Online Class"));
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(2,"Article"));
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(3,"Video"));
                    }

                    // The selection is reset on every load, so earlier ticks do not survive a
                    // reload.
                    if(integerV3JenisKontenChecklistArrayList.size() > 0){
                        integerV3JenisKontenChecklistArrayList.clear();
                    }
                    // The list was just cleared, so this copy leaves the apply list empty as well.
                    integerV3JenisKontenChecklistApplyArrayList.clear();
                    for (Integer i: integerV3JenisKontenChecklistArrayList) {
                        integerV3JenisKontenChecklistApplyArrayList.add(i);
                    }

                    Log.i("v3EducationActivity", "addDataJenisKontenChecklist: ");

                    // A new adapter is built on each load instead of notifying the old one. It
                    // receives the same list instances this activity keeps clearing and refilling.
                    mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten_checklist,getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList,v3EducationActivity.this::v3MultiClicked);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                    recyclerViewV3JenisKontenChecklist.setLayoutManager(mLayoutManager);
                    // With nested scrolling off, this list does not run its own nested scroll
                    // against its parent.
                    recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

                    if(v3JenisKontenArrayList.size() > 0){
                        v3JenisKontenArrayList.clear();
                    }

                    // This list is built the same way as the checklist: "All" first, then server
                    // data or the fixed fallback.
                    v3JenisKontenArrayList.add(new v3JenisKonten(0,"All"));
                    if(!(response.body().getData().isEmpty())){
                        v3JenisKontenArrayList.addAll(response.body().getData());
                    }else{
                        v3JenisKontenArrayList.add(new v3JenisKonten(1,"Online Class"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(2,"Artikel"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(3,"Video"));
                    }

                    if(integerV3JenisKontenArrayList.size() > 0){
                        integerV3JenisKontenArrayList.clear();
                    }
                    integerV3JenisKontenApplyArrayList.clear();
                    for (Integer i: integerV3JenisKontenArrayList) {
                        integerV3JenisKontenApplyArrayList.add(i);
                    }

                    Log.i("v3EducationActivity", "addDataJenisKonten: ");

                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList,v3EducationActivity.this::v3MultiClicked);
                    // Flexbox with ROW direction lays the chips out left to right.
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

                    progressBar.setVisibility(View.GONE);
                }else{
                    // Hidden before parsing, so a parse failure below still leaves the spinner
                    // off.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The body is expected to hold an "error" value that is parsed again as
                        // its own JSON object carrying "message". A missing key or bad JSON ends
                        // in the JSONException catch, and neither list is filled.
                        JSONObject jObjErrorCheck = new JSONObject(response.errorBody().string());
                        JSONObject jObjError = new JSONObject(jObjErrorCheck.getString("error"));
                        String message_api = jObjError.getString("message");

                        // The first two checks match by prefix, so longer messages with these
                        // starts also count. The rest need an exact match.
                        if(message_api.startsWith("Not Allowed")){
                            // A dialog shown on a finishing activity can fail with a bad window
                            // token, so every dialog here is guarded.
                            if (!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Nulls the stored session keys before leaving, so the
                                        // login screen starts without a token. apply() writes
                                        // asynchronously.
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();
                                        // finish() only schedules the activity to close. The calls
                                        // after it still run in this handler.
                                        finish();
                                        unsubscribeAll();

                                        Intent gotologin = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(gotologin);
                                    }
                                });
                                builder.show();
                            }
                        }else if(message_api.startsWith("The resource owner or authorization server denied the request")){
                            if (!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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


                                        Intent gotologin = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(gotologin);
                                    }
                                });
                                builder.show();
                            }
                        }else if(message_api.equals("not membership/membership is expired")){
                            if (!isFinishing()){
                                // The stored status is compared as the string "false", not as a
                                // boolean. Any other value, including other spellings, takes the
                                // dialog path, which shows the server message and clears the
                                // session.
                                String getMyStatusMembership = getStatusMembership(getApplicationContext());
                                if (getMyStatusMembership.equals("false")){
                                    // This path opens the upgrade screen and closes this one,
                                    // without clearing the session.
                                    Intent gotoupgrade = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(gotoupgrade);
                                    finish();
                                }else{
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                    builder.setMessage(message_api);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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


                                            Intent gotologin = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(gotologin);
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        }else if(message_api.equals("crypto/rsa: verification error")){
                            if (!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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


                                        Intent gotologin = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(gotologin);
                                    }
                                });
                                builder.show();
                            }
                        }else if(message_api.equals("Out of range")){
                            // On "Out of range", only the checklist is rebuilt, from the fixed
                            // four entries. The chip list and its adapter keep whatever they held
                            // before.
                            if (!isFinishing()){

                                if(v3JenisKontenChecklistArrayList.size() > 0){
                                    v3JenisKontenChecklistArrayList.clear();
                                }

                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(0,"All"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(1,"Online Class"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(2,"Article"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(3,"Video"));

                                if(integerV3JenisKontenChecklistArrayList.size() > 0){
                                    integerV3JenisKontenChecklistArrayList.clear();
                                }
                                integerV3JenisKontenChecklistApplyArrayList.clear();
                                for (Integer i: integerV3JenisKontenChecklistArrayList) {
                                    integerV3JenisKontenChecklistApplyArrayList.add(i);
                                }

                                Log.i("v3EducationActivity", "addDataJenisKontenChecklist: ");

                                mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten_checklist,getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList,v3EducationActivity.this::v3MultiClicked);
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                                recyclerViewV3JenisKontenChecklist.setLayoutManager(mLayoutManager);
                                recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                                recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);
                            }
                        }else{
                            // Any message not matched above is shown as sent. OK only dismisses
                            // the dialog, and the screen stays open with unchanged lists.
                            if (!isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3EducationActivity.this);
                                builder.setMessage(message_api);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                        }

                    }catch(IOException e){
                        // Read and parse errors are only logged. No dialog or offline view is
                        // shown for them.
                        e.printStackTrace();
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<v3JenisKontenResponse> call, Throwable t) {
                // Retrofit calls this when no HTTP response arrives or the response cannot be
                // converted. Only the offline layout is shown, and the lists keep their previous
                // contents.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3EducationActivity", "Failed");
            }
        });
    }

}
