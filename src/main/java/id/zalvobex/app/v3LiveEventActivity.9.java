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
import id.zalvobex.app.adapters.v3TemaAdapter;
import id.zalvobex.app.adapters.v3TemaChecklistAdapter;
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

public class v3LiveEventActivity extends BaseActivity implements v3MultiClickListener {
    private ProgressBar progressBar;
    private LinearLayout layoutOffline;

    private RecyclerView recyclerViewV3Tema;
    private Integer position_active_tema;
    private v3TemaAdapter mAdapterV3Tema;
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();

    private RecyclerView recyclerViewV3TemaChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();

    private Integer position_active_tema_checklist;
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    // Loads the tema and tema checklist lists from the server, fills their adapters,
    // and handles error responses.
    private void addDataTemaChecklist() {
        progressBar.setVisibility(View.VISIBLE);
        v3TemaInterface bookService = BaseApiV3.getClient(getApplicationContext()).create(v3TemaInterface.class);
        Call<v3TemaResponse> call = bookService.getV3TemaData("Live Event",30, getAccessToken(getApplicationContext()), "application/json", "application/json");
        call.enqueue(new Callback<v3TemaResponse>() {
            @Override
            public void onResponse(Call<v3TemaResponse> call, Response<v3TemaResponse> response) {
                // Only status 200 counts as success. Any other code, including other 2xx codes,
                // takes the error path below.
                if (response.code() == 200){
                    if (v3TemaChecklistArrayList.size()>0){v3TemaChecklistArrayList.clear();}
                    // A synthetic "All" entry with id 0 always sits at index 0, so the checklist
                    // is never empty, even when the server returns no data.
                    v3TemaChecklistArrayList.add(new v3Tema(0, "All",""));
                    // getData() must be non-null here; an empty result leaves only the "All"
                    // entry.
                    if (!response.body().getData().isEmpty()){
                        v3TemaChecklistArrayList.addAll(response.body().getData());
                    }

                    // The selection is cleared on every load. The copy loop below then runs over
                    // an empty list, so the apply list always ends up empty too.
                    if (integerV3TemaChecklistArrayList.size()>0){integerV3TemaChecklistArrayList.clear();}
                    integerV3TemaChecklistApplyArrayList.clear();
                    for (Integer item:integerV3TemaChecklistArrayList){integerV3TemaChecklistApplyArrayList.add(item);}
                    Log.i("v3LiveEventActivity", "addDataTemaChecklist: ");
                    // The adapter is rebuilt on each load and holds these same list instances, not
                    // copies, so later changes to these fields are seen by it.
                    mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist,getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3LiveEventActivity.this::v3MultiClicked);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                    recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManager);
                    recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);


                    // The tema list is filled from the same response as the checklist, with the
                    // same leading "All" entry.
                    if (v3TemaArrayList.size()>0){v3TemaArrayList.clear();}
                    v3TemaArrayList.add(new v3Tema(0, "All",""));
                    if (!response.body().getData().isEmpty()){
                        v3TemaArrayList.addAll(response.body().getData());
                    }

                    // As with the checklist, both the selection and its apply list end up empty
                    // after a load.
                    if (integerV3TemaArrayList.size()>0){integerV3TemaArrayList.clear();}
                    integerV3TemaApplyArrayList.clear();
                    for (Integer item:integerV3TemaArrayList){integerV3TemaApplyArrayList.add(item);}
                    Log.i("v3LiveEventActivity", "addDataTema: ");
                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList,v3LiveEventActivity.this::v3MultiClicked);
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
                    // FlexboxLayoutManager lays the tema items out in rows that wrap, not in a
                    // single column like the checklist.
                    flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Tema.setLayoutManager(flexboxLayoutManager);
                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                    // The progress bar is hidden only after both lists and adapters are set.
                    progressBar.setVisibility(View.GONE);
                }else {
                    // Hidden before parsing, so it is also hidden when parsing throws.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The error body is read once as a string and must be a JSON object with
                        // an "error" field. That field may be a nested object or a string holding
                        // JSON; both parse here.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject jsonObjectError = new JSONObject(jObjError.getString("error"));
                        // The first two checks match by prefix. The later ones need the exact
                        // message text.
                        if (jsonObjectError.getString("message").startsWith("Not Allowed")) {
                            // Dialogs and navigation run only while the activity is not finishing,
                            // since the response can arrive after the user has left the screen.
                            if (!v3LiveEventActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Logging out writes null to the stored token, user fields
                                        // and WebSocketConnect. apply() saves them in the
                                        // background.
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // finish() does not stop this method, so unsubscribeAll()
                                        // and the start of LoginActivity still run after it.
                                        v3LiveEventActivity.this.finish();
                                        v3LiveEventActivity.this.unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        v3LiveEventActivity.this.startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if (jsonObjectError.getString("message").startsWith("The resource owner or authorization server denied the request")) {
                            if (!v3LiveEventActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        v3LiveEventActivity.this.finish();
                                        v3LiveEventActivity.this.unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        v3LiveEventActivity.this.startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if (jsonObjectError.getString("message").equals("not membership/membership is expired")) {
                            if (!v3LiveEventActivity.this.isFinishing()) {
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    v3LiveEventActivity.this.startActivity(intent);
                                    v3LiveEventActivity.this.finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(jsonObjectError.getString("message"));
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            v3LiveEventActivity.this.finish();
                                            v3LiveEventActivity.this.unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            v3LiveEventActivity.this.startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        } else if(jsonObjectError.getString("message").equals("crypto/rsa: verification error")){
                            if (!v3LiveEventActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        v3LiveEventActivity.this.finish();
                                        v3LiveEventActivity.this.unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        v3LiveEventActivity.this.startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if(jsonObjectError.getString("message").equals("Out of range")) {
                            if (!v3LiveEventActivity.this.isFinishing()) {
                                if (v3TemaChecklistArrayList.size()>0){v3TemaChecklistArrayList.clear();}
                                v3TemaChecklistArrayList.add(new v3Tema(0, "All",""));

                                if (integerV3TemaChecklistArrayList.size()>0){integerV3TemaChecklistArrayList.clear();}
                                integerV3TemaChecklistApplyArrayList.clear();
                                for (Integer item:integerV3TemaChecklistArrayList){integerV3TemaChecklistApplyArrayList.add(item);}
                                Log.i("v3LiveEventActivity", "addDataTemaChecklist: ");
                                mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist,getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3LiveEventActivity.this::v3MultiClicked);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                                recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManager);
                                recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
                                recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
                            }
                        } else {
                            if (!v3LiveEventActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage(jsonObjectError.getString("message"));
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
            public void onFailure(Call<v3TemaResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3LiveEventActivity", "Failed");
            }
        });
    }
}
