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
 * Screen that lists the analysis themes in a wrapping flexbox layout and reacts to the server's
 * session and membership errors.
 */
public class v3AnalysisActivity extends BaseActivity implements v3MultiClickListener {

    private RecyclerView recyclerViewV3Tema;

    private ProgressBar progressBar;

    private LinearLayout layoutOffline;

    private Integer position_active_tema;

    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();

    private v3TemaAdapter mAdapterV3Tema;

    // Loads the analysis theme list, binds it to the flexbox list and handles
    // the server's error responses with dialogs or redirects.
    private void addDataTema(){
        // Every path through the callbacks hides this bar again.
        progressBar.setVisibility(View.VISIBLE);
        v3TemaInterface apiInterface = BaseApiV3.getClient(getApplicationContext()).create(v3TemaInterface.class);
        Call<v3TemaResponse> call = apiInterface.getV3TemaData("Analysis",30,getAccessToken(getApplicationContext()),"application/json","application/json");
        // Retrofit on Android delivers these callbacks on the main thread, which is why the views
        // are changed directly inside them.
        call.enqueue(new Callback<v3TemaResponse>() {
            @Override
            public void onResponse(Call<v3TemaResponse> call, Response<v3TemaResponse> response) {
                // Only exactly 200 counts as success; every other code is handled by the
                // error-body branch.
                if (response.code() == 200) {
                    // The list is cleared before refilling, so a reload replaces the themes
                    // instead of appending to them.
                    if (v3TemaArrayList.size() > 0) {
                        v3TemaArrayList.clear();
                    }

                    Log.i("v3AnalysisActivity", "onResponse: "+ response.body().getData());

                    if (!response.body().getData().isEmpty()) {
                        v3TemaArrayList.addAll(response.body().getData());
                    }

                    if (integerV3TemaArrayList.size() > 0) {
                        integerV3TemaArrayList.clear();
                    }
                    integerV3TemaApplyArrayList.clear();
                    for (Integer itemTema : integerV3TemaArrayList) {
                        integerV3TemaApplyArrayList.add(itemTema);
                    }
                    // A new adapter and layout manager are built on every successful load, so the
                    // whole list is rebound with the current active position.
                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList,integerV3TemaArrayList, v3AnalysisActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    // With ROW direction, the flexbox manager lays the theme items left to right
                    // and wraps them onto new lines.
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Tema.setLayoutManager(layoutManager);
                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

                    Log.i("v3AnalysisActivity", "Success"+String.valueOf(v3TemaArrayList));
                    progressBar.setVisibility(View.GONE);
                }else{
                    // The bar is hidden before parsing, so it is gone even when the error body
                    // cannot be read and the catch blocks run.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The error body is expected to look like {"error": ...} with a "message"
                        // inside; getString also turns a nested object into its JSON text, so both
                        // a nested object and a JSON string parse here.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject jsonE = new JSONObject(jObjError.getString("error"));
                        final String messageAlert = jsonE.getString("message");

                        // This message and the next one are matched by prefix, so any extra detail
                        // the server appends still triggers the logout; the other messages need an
                        // exact match.
                        if (messageAlert.startsWith("Not Allowed")){
                            // The dialog needs a live window, and showing it on a finishing
                            // activity can throw a BadTokenException, so every dialog here is
                            // guarded.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        // Putting null for a key in SharedPreferences removes the
                                        // key, so these lines clear the stored session rather than
                                        // store empty values.
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();
                                        // The activity is finished before the login screen starts;
                                        // the instance is still usable until it is destroyed, so
                                        // the following calls still work.
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }else if (messageAlert.startsWith("The resource owner or authorization server denied the request")){
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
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
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }else if (messageAlert.equals("not membership/membership is expired")){
                            if (!isFinishing()) {
                                // Membership status is compared as the string "false", so a user
                                // without membership is sent to the upgrade screen instead of
                                // being logged out.
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(messageAlert);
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
                                            finish();
                                            unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        }else if (messageAlert.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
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
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        }else if (messageAlert.equals("Out of range")){
                            if (!isFinishing()) {
                                if (v3TemaArrayList.size() > 0) {
                                    v3TemaArrayList.clear();
                                }
                                if (integerV3TemaArrayList.size() > 0) {
                                    integerV3TemaArrayList.clear();
                                }
                                integerV3TemaApplyArrayList.clear();
                                for (Integer itemTema : integerV3TemaArrayList) {
                                    integerV3TemaApplyArrayList.add(itemTema);
                                }
                                mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, v3AnalysisActivity.this::v3MultiClicked);
                                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                                layoutManager.setFlexDirection(FlexDirection.ROW);
                                recyclerViewV3Tema.setLayoutManager(layoutManager);
                                recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                            }
                        }else{
                            // Unrecognised messages are shown as sent by the server, and OK only
                            // closes the dialog, without logging out.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage(messageAlert);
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
                Log.i("v3AnalysisActivity", "Failed");
            }
        });
    }

}
