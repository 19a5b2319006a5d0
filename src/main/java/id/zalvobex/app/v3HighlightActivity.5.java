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
 * Shows the tema list as wrapping flexbox rows. It implements v3MultiClickListener so the adapter
 * can route item clicks back through v3MultiClicked.
 */
public class v3HighlightActivity extends BaseActivity implements v3MultiClickListener {
    private ProgressBar progressBar;
    private LinearLayout layoutOffline;
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();
    private v3TemaAdapter mAdapterV3Tema;
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    private RecyclerView recyclerViewV3Tema;
    private Integer position_active_tema;

    // Loads the "Education" tema list and handles the server's error responses.
    private void addDataTema() {
        // The spinner is shown once per load. Every branch of onResponse and onFailure hides it
        // again.
        progressBar.setVisibility(View.VISIBLE);
        v3TemaInterface apiService = BaseApiV3.getClient(getApplicationContext()).create(v3TemaInterface.class);
        Call<v3TemaResponse> call = apiService.getV3TemaData(
                "Education",
                30,
                getAccessToken(getApplicationContext()),
                "application/json",
                "application/json"
        );
        call.enqueue(new Callback<v3TemaResponse>() {
            @Override
            public void onResponse(Call<v3TemaResponse> call, final Response<v3TemaResponse> response) {
                if (response.code() == 200) {
                    // Clearing first means a repeated load replaces the items instead of appending
                    // to them.
                    if(v3TemaArrayList.size()>0){
                        v3TemaArrayList.clear();
                    }
                    Log.i("v3HighlightActivity", "onResponse: "+response.body().getData());
                    // getData() must not be null here, since both the log line above and isEmpty()
                    // dereference it.
                    if(!response.body().getData().isEmpty()){
                        v3TemaArrayList.addAll(response.body().getData());
                    }

                    if(integerV3TemaArrayList.size()>0){
                        integerV3TemaArrayList.clear();
                    }
                    integerV3TemaApplyArrayList.clear();
                    for (Integer iv3TemaArray : integerV3TemaArrayList) {
                        integerV3TemaApplyArrayList.add(iv3TemaArray);
                    }

                    // A new adapter and layout manager are built on each successful load, rather
                    // than notifying the old adapter.
                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, v3HighlightActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    // ROW direction lays the items out left to right and wraps them onto new lines
                    // when a row fills.
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Tema.setLayoutManager(layoutManager);
                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                    Log.i("v3HighlightActivity", "Success"+String.valueOf(v3TemaArrayList));
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The error body can be read only once. It must be JSON whose "error"
                        // field holds either a nested object or a string of JSON. A non-JSON body
                        // or a missing "message" ends in the catch blocks below, with the spinner
                        // hidden and no dialog shown.
                        JSONObject jObjErrorMessage = new JSONObject(response.errorBody().string());
                        JSONObject jObjErrorData = new JSONObject(jObjErrorMessage.getString("error"));
                        String errorMessage = jObjErrorData.getString("message");
                        // This is a prefix match, so any message that starts with "Not Allowed"
                        // lands here. This branch and the next two show the same text and wipe the
                        // session in the same way.
                        if(errorMessage.startsWith("Not Allowed")) {
                            // The callback can arrive after the activity has started closing.
                            // Showing a dialog on a finishing activity can throw a window-token
                            // error, so every dialog branch checks this first.
                            if (!isFinishing()) {
                                AlertDialog.Builder alertAction = new AlertDialog.Builder(v3HighlightActivity.this);
                                String message = "Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login";
                                alertAction.setMessage(message);
                                alertAction.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        // A null value in putString removes the key, so the stored
                                        // token and user fields are gone once apply() commits.
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // finish() only schedules the close, so unsubscribeAll()
                                        // and the LoginActivity start below still run.
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });

                                alertAction.show();
                            }
                        }else if (errorMessage.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder alertAction = new AlertDialog.Builder(v3HighlightActivity.this);
                                String message = "Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login";
                                alertAction.setMessage(message);
                                alertAction.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                                alertAction.show();
                            }
                        }else if (errorMessage.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                // The membership status is stored as a string and compared to
                                // "false". Non-members go to the upgrade screen. Anyone else sees
                                // the server's message and is logged out like the branches above.
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    AlertDialog.Builder alertAction = new AlertDialog.Builder(v3HighlightActivity.this);

                                    alertAction.setMessage(errorMessage);
                                    alertAction.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                                    alertAction.show();
                                }

                            }
                        }else if(errorMessage.equals("crypto/rsa: verification error")){
                            if (!isFinishing()) {
                                AlertDialog.Builder alertAction = new AlertDialog.Builder(v3HighlightActivity.this);
                                String message = "Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login";
                                alertAction.setMessage(message);
                                alertAction.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                                alertAction.show();
                            }
                        }else if(errorMessage.equals("Out of range")){
                            // "Out of range" counts as an empty result, not an error. The lists
                            // are cleared and a new adapter is bound, so the screen shows nothing
                            // instead of stale items, and no dialog appears.
                            if (!isFinishing()) {
                                if(v3TemaArrayList.size()>0){
                                    v3TemaArrayList.clear();
                                }
                                if(integerV3TemaArrayList.size()>0){
                                    integerV3TemaArrayList.clear();
                                }
                                integerV3TemaApplyArrayList.clear();
                                for (Integer iv3TemaArray : integerV3TemaArrayList) {
                                    integerV3TemaApplyArrayList.add(iv3TemaArray);
                                }

                                mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, v3HighlightActivity.this::v3MultiClicked);
                                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                                layoutManager.setFlexDirection(FlexDirection.ROW);
                                recyclerViewV3Tema.setLayoutManager(layoutManager);
                                recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                            }
                        }else {
                            if (!isFinishing()) {
                                AlertDialog.Builder alertAction = new AlertDialog.Builder(v3HighlightActivity.this);

                                alertAction.setMessage(errorMessage);
                                alertAction.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the dialog is dismissed for unrecognised messages.
                                        // The session and the current list stay as they were.
                                        dialog.cancel();
                                    }
                                });

                                alertAction.show();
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
                // Only transport failures arrive here, such as no connection or a timeout. HTTP
                // error codes are handled in onResponse's else branch.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3HighlightActivity", "Failed");
            }
        });
    }
}
