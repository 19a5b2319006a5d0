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
import retrofit2.Retrofit;

/**
 * Content-type screen. It receives chip clicks from v3JenisKontenAdapter through the
 * v3MultiClicked method reference handed to the adapter.
 */
public class v3EducationActivity extends BaseActivity implements v3MultiClickListener {

    private ProgressBar progressBar;
    private RecyclerView recyclerViewV3JenisKonten;
    private LinearLayout layoutOffline;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    /**
     * The list shown in the chip row. Every load puts the "All" entry with id 0 at index 0, so
     * server entries start at index 1.
     */
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();

    private Integer position_active_jenis_konten;

    /**
     * Loads the content types from the server and fills the content type list.
     * Falls back to a fixed list when the server returns none or replies "Out of range".
     */
    private void addDataJenisKonten(){
        // Every path below hides this again: the 200 branch, the non-200 branch before it parses
        // the error, and onFailure.
        progressBar.setVisibility(View.VISIBLE);

        Retrofit retrofit = BaseApiV3.getClient(getApplicationContext());

        v3JenisKontenInterface parseCoinListInterface = retrofit.create(v3JenisKontenInterface.class);

        // The access token is read again on each call, so a token cleared by the logout dialogs is
        // not reused here.
        Call<v3JenisKontenResponse> call = parseCoinListInterface.getV3JenisKontenData(getAccessToken(getApplicationContext()), "application/json", "application/json");
        call.enqueue(new Callback<v3JenisKontenResponse>() {
            public void onResponse(Call<v3JenisKontenResponse> call, Response<v3JenisKontenResponse> response) {
                Integer responseCode = response.code();
                // Only exactly 200 counts as success. Any other code, including other 2xx codes,
                // goes through the error-body parsing below.
                if (responseCode.equals(200)) {
                    if (v3JenisKontenArrayList.size() > 0) {
                        v3JenisKontenArrayList.clear();
                    }

                    // "All" is always added first, whatever the server returns.
                    v3JenisKontenArrayList.add(new v3JenisKonten(0, "All"));

                    // An empty data list gets the same fixed entries (ids 1 to 3) as the "Out of
                    // range" reply. The screen therefore never shows "All" alone.
                    if (!response.body().getData().isEmpty()) {
                        v3JenisKontenArrayList.addAll(response.body().getData());
                    } else {

                        v3JenisKontenArrayList.add(new v3JenisKonten(1, "Online Class"));

                        v3JenisKontenArrayList.add(new v3JenisKonten(2, "Artikel"));

                        v3JenisKontenArrayList.add(new v3JenisKonten(3, "Video"));
                    }

                    if (integerV3JenisKontenArrayList.size() > 0) {
                        integerV3JenisKontenArrayList.clear();
                    }

                    // The source list was cleared just above, so this copy always leaves the apply
                    // list empty after a load.
                    integerV3JenisKontenApplyArrayList.clear();
                    for (Integer i : integerV3JenisKontenArrayList) {
                        integerV3JenisKontenApplyArrayList.add(i);
                    }

                    Log.i("v3EducationActivity", "addDataJenisKonten: ");

                    // A new adapter is built on every successful load. It receives the active
                    // position field as it currently stands and the current list objects.
                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, v3EducationActivity.this ::v3MultiClicked);

                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    // ROW direction lays the chips out left to right in rows instead of in one
                    // column.
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

                    progressBar.setVisibility(View.GONE);
                } else {
                    // Hidden before parsing so the spinner also goes away when parsing throws and
                    // no dialog appears.
                    progressBar.setVisibility(View.GONE);
                    try {
                        try {
                            // The error body nests JSON inside a string. For example,
                            // {"error":"{\"message\":\"Out of range\"}"} gives errorFinal = "Out
                            // of range". Either parse step can throw JSONException.
                            String errorResponse = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(errorResponse);
                            String strError = jsonObject.getString("error");
                            JSONObject errorObject = new JSONObject(strError);
                            String errorFinal = errorObject.getString("message");
                            // The first two checks match by prefix, so trailing detail in the
                            // message still matches. The later checks need the exact text.
                            if (errorFinal.startsWith("Not Allowed")) {
                                // Guards against showing a dialog on an activity that is
                                // finishing, which would have no usable window.
                                if (!isFinishing()) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Putting null for a key in SharedPreferences
                                                    // removes it, so these lines wipe the stored session
                                                    // and user fields.
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null); // Storing string
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();

                                                    // The activity is finished before LoginActivity
                                                    // starts, so Back from the login screen does not
                                                    // return here.
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });

                                    dialog.show();
                                }
                            } else if (errorFinal.startsWith("The resource owner or authorization server denied the request")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null); // Storing string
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
                            } else if (errorFinal.equals("not membership/membership is expired")) {
                                if (!isFinishing()) {
                                    String statusMembership = getStatusMembership(getApplicationContext());
                                    // Only the exact string "false" sends the user to
                                    // ContentUpgradeActivity. Any other stored status shows the
                                    // server message, and OK logs the user out.
                                    if (statusMembership.equals("false")) {
                                        Intent TransferActivity = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(TransferActivity);
                                        finish();
                                    } else {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                        dialog.setMessage(errorFinal);
                                        dialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                        editor.putString("access_token", null); // Storing string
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
                            } else if (errorFinal.equals("crypto/rsa: verification error")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null); // Storing string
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
                            } else if (errorFinal.equals("Out of range")) {
                                // This path builds the same list as a 200 reply with empty data,
                                // so "Out of range" still shows a usable chip row.
                                if (!isFinishing()) {

                                    if (v3JenisKontenArrayList.size() > 0) {
                                        v3JenisKontenArrayList.clear();
                                    }

                                    v3JenisKontenArrayList.add(new v3JenisKonten(0, "All"));

                                    v3JenisKontenArrayList.add(new v3JenisKonten(1, "Online Class"));

                                    v3JenisKontenArrayList.add(new v3JenisKonten(2, "Artikel"));

                                    v3JenisKontenArrayList.add(new v3JenisKonten(3, "Video"));

                                    if (integerV3JenisKontenArrayList.size() > 0) {
                                        integerV3JenisKontenArrayList.clear();
                                    }

                                    // As in the 200 branch, this copies a list that was just
                                    // cleared.
                                    integerV3JenisKontenApplyArrayList.clear();
                                    for (Integer i : integerV3JenisKontenArrayList) {
                                        integerV3JenisKontenApplyArrayList.add(i);
                                    }

                                    Log.i("v3EducationActivity", "addDataJenisKonten: ");

                                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, v3EducationActivity.this ::v3MultiClicked);

                                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                                    layoutManager.setFlexDirection(FlexDirection.ROW);
                                    recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                                }
                            } else {
                                // Any other message is shown verbatim. OK only closes the dialog,
                                // and the session stays intact.
                                if (!isFinishing()) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(v3EducationActivity.this);
                                    dialog.setMessage(errorFinal);
                                    dialog.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                    dialog.show();
                                }
                            }

                        } catch (IOException e) {
                            // A body that cannot be read, or JSON that cannot be parsed, only logs
                            // a trace. No dialog or offline layout appears, and the chip list
                            // keeps its previous contents.
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Reached when there is no HTTP response, for example when the network is down.
            // Nothing in this method hides layoutOffline again after a later successful load.
            public void onFailure(Call<v3JenisKontenResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3EducationActivity", "Failed");
            }
        });
    }

}
