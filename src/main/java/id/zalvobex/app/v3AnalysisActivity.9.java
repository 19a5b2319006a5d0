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

/**
 * Analysis screen whose tema filters come from the v3 API. Both the checklist and the flex list
 * report clicks through v3MultiClicked.
 */
public class v3AnalysisActivity extends BaseActivity implements v3MultiClickListener {

    private RecyclerView recyclerViewV3Tema;
    private RecyclerView recyclerViewV3TemaChecklist;
    private v3TemaAdapter mAdapterV3Tema;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>(), v3TemaChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>(), integerV3TemaChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>(), integerV3TemaChecklistApplyArrayList = new ArrayList<>();
    private ProgressBar progressBar;
    private Integer position_active_tema, position_active_tema_checklist;
    private LinearLayout layoutOffline;

    /**
     * Loads tema items in one request and binds them to two views: a vertical checklist and a flex
     * row list. On error it shows a dialog or moves to login or upgrade, depending on the server
     * message.
     */
    private void addDataTemaChecklist() {
        progressBar.setVisibility(View.VISIBLE);
        v3TemaInterface apiService = BaseApiV3.getClient(getApplicationContext()).create(v3TemaInterface.class);
        Call<v3TemaResponse> call = apiService.getV3TemaData("Analysis",30,
                getAccessToken(getApplicationContext()),"application/json","application/json");
        call.enqueue(new Callback<v3TemaResponse>() {
            @Override
            public void onResponse(Call<v3TemaResponse> call, Response<v3TemaResponse> response) {
                // Retrofit calls onResponse for every HTTP status. Only 200 counts as success, so
                // any other code, including other 2xx codes, takes the error path.
                int statusCode = response.code();
                if (statusCode==200) {
                    if (v3TemaChecklistArrayList.size() > 0) {
                        v3TemaChecklistArrayList.clear();
                    }
                    // Index 0 is always a synthetic "All" entry with id 0, so the list is never
                    // empty even when the server returns no items.
                    v3TemaChecklistArrayList.add(new v3Tema(0, "All", ""));
                    if (!response.body().getData().isEmpty()) {
                        v3TemaChecklistArrayList.addAll(response.body().getData());
                    }
                    if (integerV3TemaChecklistArrayList.size() > 0) {
                        integerV3TemaChecklistArrayList.clear();
                    }
                    integerV3TemaChecklistApplyArrayList.clear();
                    // This copies the checklist selection after it has just been cleared, so a
                    // successful load always leaves the applied checklist selection empty as well.
                    for (Integer selectedId : integerV3TemaChecklistArrayList) {
                        integerV3TemaChecklistApplyArrayList.add(selectedId);
                    }
                    Log.i("v3AnalysisActivity", "addDataTemaChecklist: ");

                    // The checklist adapter is rebuilt on every load with a fresh layout manager
                    // instead of being updated in place.
                    mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist,getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3AnalysisActivity.this::v3MultiClicked);
                    LinearLayoutManager layoutManager4 = new LinearLayoutManager(getApplicationContext(),RecyclerView.VERTICAL,false);
                    recyclerViewV3TemaChecklist.setLayoutManager(layoutManager4);
                    // Nested scrolling is turned off so this list scrolls together with its
                    // container rather than on its own.
                    recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

                    if (v3TemaArrayList.size() > 0) {
                        v3TemaArrayList.clear();
                    }
                    // The flex list gets its own "All" entry with id 0 and the same server items
                    // as the checklist, so both views show the same choices in the same order.
                    v3TemaArrayList.add(new v3Tema(0, "All", ""));
                    if (!response.body().getData().isEmpty()) {
                        v3TemaArrayList.addAll(response.body().getData());
                    }
                    if (integerV3TemaArrayList.size() > 0) {
                        integerV3TemaArrayList.clear();
                    }
                    integerV3TemaApplyArrayList.clear();
                    // This copies the tema selection after it has just been cleared, so the
                    // applied tema selection also ends up empty after every successful load.
                    for (Integer selectedId : integerV3TemaArrayList) {
                        integerV3TemaApplyArrayList.add(selectedId);
                    }
                    Log.i("v3AnalysisActivity", "addDataTema: ");
                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, v3AnalysisActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManager3 = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager3.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Tema.setLayoutManager(layoutManager3);
                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                    // The spinner stays up until both lists are rebuilt and bound.
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The progress bar is hidden before the error body is parsed, so it stays
                    // hidden even when parsing throws.
                    progressBar.setVisibility(View.GONE);
                    try {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            // The "error" value is read as a string and parsed again, so this
                            // works whether the server sends a nested object or a JSON-encoded
                            // string.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("error"));
                            String jsonErrObject = jsonObject1.getString("message");
                            // This is a prefix match, while the later branches need the whole
                            // message to match exactly.
                            if (jsonErrObject.startsWith("Not Allowed")) {
                                // The dialog is skipped if the activity is already closing,
                                // because a dialog shown on a window that is going away can fail.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            // These keys are nulled rather than removed. Anything
                                            // that reads them must treat null as logged out.
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();
                                            // finish() only schedules the close, so the
                                            // unsubscribe call and the login launch after it still
                                            // run on this instance.
                                            v3AnalysisActivity.this.finish();
                                            v3AnalysisActivity.this.unsubscribeAll();
                                            Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(mIntent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (jsonErrObject.startsWith("The resource owner or authorization server denied the request")) {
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
                                            v3AnalysisActivity.this.finish();
                                            v3AnalysisActivity.this.unsubscribeAll();
                                            Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(mIntent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (jsonErrObject.equals("not membership/membership is expired")) {
                                if (!isFinishing()) {
                                    // The stored membership status is compared as the text
                                    // "false". A non-member is sent to the upgrade screen without
                                    // a dialog, and anyone else is logged out after pressing OK.
                                    if (getStatusMembership(getApplicationContext()).equals("false")) {

                                        Intent intent = new Intent(getApplicationContext(),ContentUpgradeActivity.class);
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                        builder.setMessage(jsonErrObject);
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
                                                v3AnalysisActivity.this.finish();
                                                v3AnalysisActivity.this.unsubscribeAll();
                                                Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(mIntent);
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            } else if (jsonErrObject.equals("crypto/rsa: verification error")) {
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
                                            v3AnalysisActivity.this.finish();
                                            v3AnalysisActivity.this.unsubscribeAll();
                                            Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(mIntent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (jsonErrObject.equals("Out of range")) {
                                if (!isFinishing()) {
                                    if (v3TemaChecklistArrayList.size() > 0) {
                                        v3TemaChecklistArrayList.clear();
                                    }
                                    v3TemaChecklistArrayList.add(new v3Tema(0, "All", ""));
                                    if (integerV3TemaChecklistArrayList.size() > 0) {
                                        integerV3TemaChecklistArrayList.clear();
                                    }
                                    integerV3TemaChecklistApplyArrayList.clear();
                                    for (Integer selectedId : integerV3TemaChecklistArrayList) {
                                        integerV3TemaChecklistApplyArrayList.add(selectedId);
                                    }
                                    Log.i("v3AnalysisActivity", "addDataTemaChecklist: ");

                                    mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist,getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3AnalysisActivity.this::v3MultiClicked);
                                    LinearLayoutManager layoutManager4 = new LinearLayoutManager(getApplicationContext(),RecyclerView.VERTICAL,false);
                                    recyclerViewV3TemaChecklist.setLayoutManager(layoutManager4);
                                    recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
                                    recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
                                }
                            } else {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(jsonErrObject);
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
            public void onFailure(Call<v3TemaResponse> call, Throwable t) {
                // onFailure covers transport errors, such as no connection, where no HTTP response
                // was received. The offline layout is shown instead of the lists.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3AnalysisActivity", "Failed");
            }
        });
    }

}
