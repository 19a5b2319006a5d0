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

// Loads the content types (jenis konten) from the server into the filter list and the
// checklist, and handles the server's error responses.
public class v3LiveEventActivity extends BaseActivity implements v3MultiClickListener {
    private RecyclerView recyclerViewV3JenisKonten;
    private RecyclerView recyclerViewV3JenisKontenChecklist;
    private ProgressBar progressBar;
    private LinearLayout layoutOffline;

    /* INTEGER - JENIS KONTEN */
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();

    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;

    private Integer position_active_jenis_konten;
    private Integer position_active_jenis_konten_checklist;

    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();

    /**
     * Fetches the content types once and fills both the checklist and the chip list from the same
     * response. The progress bar stays visible until a branch below hides it.
     */
    private void addDataJenisKontenChecklist() {
        // ADD DATA INTO ARRAY
        progressBar.setVisibility(View.VISIBLE);

        final v3JenisKontenInterface service = BaseApiV3.getClient(getApplicationContext()).create(v3JenisKontenInterface.class);
        Call<v3JenisKontenResponse> myCall;
        myCall = service.getV3JenisKontenData(getAccessToken(getApplicationContext()),"application/json", "application/json");

        myCall.enqueue(new Callback<v3JenisKontenResponse>() {
            @Override
            public void onResponse(@NonNull Call<v3JenisKontenResponse> call, @NonNull Response<v3JenisKontenResponse> response) {
                // Only 200 counts as success; every other status goes to the error branch, which
                // reads the error body.
                if (response.code() == 200) {
                    // ============================================================
                    // JENIS KONTEN CHECKLIST
                    // ============================================================
                    if (v3JenisKontenChecklistArrayList.size() > 0) {
                        v3JenisKontenChecklistArrayList.clear();
                    }

                    // "All" with id 0 is always inserted first, so server entries start at adapter
                    // position 1.
                    v3JenisKontenChecklistArrayList.add(new v3JenisKonten(0, "All"));

                    // An empty server list falls back to the three fixed entries with ids 1 to 3,
                    // so the list never holds only "All".
                    if (!response.body().getData().isEmpty()) {
                        v3JenisKontenChecklistArrayList.addAll(response.body().getData());
                    } else {

                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(1, "Online Class"));
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(2, "Article"));
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(3, "Video"));
                    }

                    // The checked ids reset on every load. The apply list is cleared and refilled
                    // from the now empty list, so both end up empty.
                    if (integerV3JenisKontenChecklistArrayList.size() > 0) {
                        integerV3JenisKontenChecklistArrayList.clear();
                    }

                    integerV3JenisKontenChecklistApplyArrayList.clear();
                    for (Integer v3JenisKonten : integerV3JenisKontenChecklistArrayList) {
                        integerV3JenisKontenChecklistApplyArrayList.add(v3JenisKonten);
                    }

                    Log.i("v3LiveEventActivity", "addDataJenisKontenChecklist: ");
                    // A new adapter and layout manager are built on each load, replacing any
                    // earlier ones. The adapter receives the selection list itself and reports
                    // clicks through v3MultiClicked.
                    mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(
                            position_active_jenis_konten_checklist,
                            getApplicationContext(),
                            v3JenisKontenChecklistArrayList,
                            integerV3JenisKontenChecklistArrayList, v3LiveEventActivity.this::v3MultiClicked);
                    LinearLayoutManager layoutManagerChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManagerChecklist);
                    // Nested scrolling is off, so the checklist moves with its scrolling parent
                    // instead of scrolling on its own.
                    recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

                    // ============================================================
                    // JENIS KONTEN
                    // ============================================================
                    if (v3JenisKontenArrayList.size() > 0) {
                        v3JenisKontenArrayList.clear();
                    }

                    // The chip list follows the same rule as the checklist: "All" comes first,
                    // then either the server data or the fixed fallback.
                    v3JenisKontenArrayList.add(new v3JenisKonten(0, "All"));

                    if (!response.body().getData().isEmpty()) {
                        v3JenisKontenArrayList.addAll(response.body().getData());

                    } else {
                        v3JenisKontenArrayList.add(new v3JenisKonten(1, "Online Class"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(2, "Artikel"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(3, "Video"));
                    }

                    // The chip selection resets in the same way, leaving both the selection list
                    // and its apply list empty.
                    if (integerV3JenisKontenArrayList.size() > 0) {
                        integerV3JenisKontenArrayList.clear();
                    }

                    integerV3JenisKontenApplyArrayList.clear();
                    for (Integer jenis_konten : integerV3JenisKontenArrayList) {
                        integerV3JenisKontenApplyArrayList.add(jenis_konten);
                    }

                    Log.i("v3LiveEventActivity", "addDataJenisKonten: ");
                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(
                            position_active_jenis_konten,
                            getApplicationContext(),
                            v3JenisKontenArrayList,
                            integerV3JenisKontenArrayList, v3LiveEventActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    // ROW direction lays the chips out left to right and wraps them onto further
                    // lines as needed.
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                    // The bar is hidden only after both lists are bound.
                    progressBar.setVisibility(View.GONE);

                } else {

                    // The bar is hidden before parsing, so it is already gone if a parse error
                    // below is only logged.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The expected body is {"error": {"message": ...}}. A body without that
                        // shape throws JSONException, which is only printed, and no dialog
                        // appears.
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        JSONObject jsonError = new JSONObject(jsonObj.getString("error"));
                        String errorMessage = jsonError.getString("message");

                        // startsWith is used here, so any message that begins with this text
                        // matches, whatever follows it.
                        if (errorMessage.startsWith("Not Allowed")) {

                            // A dialog is only built while the activity is not finishing, so it
                            // never attaches to a window that is closing.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Putting null clears each key, which logs the user
                                                // out before Login opens. The same five keys are
                                                // cleared in every logout path below.
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                // BACK TO LOGIN
                                                finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }

                        } else if (errorMessage.startsWith("The resource owner or authorization server denied the request")) {

                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                // BACK TO LOGIN
                                                finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }

                        } else if (errorMessage.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                // A stored membership status of "false" sends the user to the
                                // upgrade screen without a dialog. Any other value shows the
                                // server message, and its OK button logs the user out.
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    // startActivity comes before finish, so the upgrade screen is
                                    // launched while this activity is still alive.
                                    finish();

                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(errorMessage);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();

                                                    // BACK TO LOGIN
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder.show();
                                }
                            }

                        } else if (errorMessage.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                // BACK TO LOGIN
                                                finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }

                        } else if (errorMessage.equals("Out of range")) {
                            if (!isFinishing()) {

                                if (v3JenisKontenChecklistArrayList.size() > 0) {
                                    v3JenisKontenChecklistArrayList.clear();
                                }

                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(0, "All"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(1, "Online Class"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(2, "Article"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(3, "Video"));

                                // The checklist selection and its apply list are reset here as on
                                // a successful load.
                                if (integerV3JenisKontenChecklistArrayList.size() > 0) {
                                    integerV3JenisKontenChecklistArrayList.clear();
                                }

                                integerV3JenisKontenChecklistApplyArrayList.clear();
                                for (Integer v3JenisKonten : integerV3JenisKontenChecklistArrayList) {
                                    integerV3JenisKontenChecklistApplyArrayList.add(v3JenisKonten);
                                }

                                Log.i("v3LiveEventActivity", "addDataJenisKontenChecklist: ");
                                mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten_checklist,
                                        getApplicationContext(),
                                        v3JenisKontenChecklistArrayList,
                                        integerV3JenisKontenChecklistArrayList, v3LiveEventActivity.this::v3MultiClicked);
                                LinearLayoutManager layoutManagerChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManagerChecklist);
                                recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                                recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);
                            }

                        } else {

                            // Any other message is shown as it is. OK only closes the dialog, and
                            // the user stays on this screen.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage(errorMessage);
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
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
            public void onFailure(@NonNull Call<v3JenisKontenResponse> call, @NonNull Throwable t) {
                // Transport failures (no connection, timeout, unreadable response) hide the bar
                // and show the offline layout. Neither list is changed.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3LiveEventActivity", "Failed");
            }
        });

    }
}
