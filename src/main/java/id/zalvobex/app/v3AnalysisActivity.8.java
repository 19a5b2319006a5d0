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
 * Screen that lists content types twice: as a vertical checklist and as a wrapping row of chips.
 * Clicks from both lists go to v3MultiClicked.
 */
public class v3AnalysisActivity extends BaseActivity implements v3MultiClickListener {

    private RecyclerView recyclerViewV3JenisKonten, recyclerViewV3JenisKontenChecklist;
    private ProgressBar progressBar;

    /**
     * Each item list is paired with an Integer list that is passed to the same adapter. The Apply
     * lists are separate copies, and every load rebuilds them from their partner.
     */
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();

    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;

    private LinearLayout layoutOffline;

    /**
     * Null until a position is set. It is handed to the adapters as it stands, so they receive
     * null on the first load.
     */
    private Integer position_active_jenis_konten = null,
            position_active_jenis_konten_checklist = null;

    /**
     * Loads the content types and rebuilds both lists. A 200 fills both. Any other status is
     * routed by the error message. A network failure shows the offline layout and leaves the
     * current lists as they are.
     */
    private void addDataJenisKontenChecklist() {

        progressBar.setVisibility(View.VISIBLE);

        v3JenisKontenInterface v3JenisKontenInterface = BaseApiV3.getClient(getApplicationContext()).create(v3JenisKontenInterface.class);
        Call<v3JenisKontenResponse> call = v3JenisKontenInterface
                .getV3JenisKontenData(getAccessToken(getApplicationContext()), "application/json", "application/json");
        call.enqueue(new Callback<v3JenisKontenResponse>() {
            @Override
            public void onResponse(Call<v3JenisKontenResponse> call, Response<v3JenisKontenResponse> response) {
                int statusCode = response.code();

                // Only 200 counts as success. Every other status, including other 2xx codes, goes
                // to the error branch.
                if (statusCode == 200) {

                    /*
                     * Jenis Konten Checklist
                     * */

                    if(v3JenisKontenChecklistArrayList.size() > 0) {
                        v3JenisKontenChecklistArrayList.clear();
                    }

                    // "All" with id 0 is always at index 0, so server entries start at position 1.
                    v3JenisKontenChecklistArrayList.add(new v3JenisKonten(0, "All"));

                    if(!response.body().getData().isEmpty()) {
                        v3JenisKontenChecklistArrayList.addAll(response.body().getData());
                    } else {
                        // Used only when the server returns an empty list. These three ids then
                        // stand in for real server data.
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(1, "Online Class"));
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(2, "Article"));
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(3, "Video"));
                    }

                    if(integerV3JenisKontenChecklistArrayList.size() > 0) {
                        integerV3JenisKontenChecklistArrayList.clear();
                    }

                    // The selection list was cleared just above, so this loop adds nothing. After
                    // every successful load both the selection and its Apply copy are empty.
                    integerV3JenisKontenChecklistApplyArrayList.clear();
                    for (Integer index : integerV3JenisKontenChecklistArrayList) {
                        integerV3JenisKontenChecklistApplyArrayList.add(index);
                    }

                    Log.i("v3AnalysisActivity", "addDataJenisKontenChecklist: ");
                    // A new adapter and layout manager are built on every load rather than
                    // updating the old ones, so any state held by the previous adapter is dropped.
                    mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten_checklist, getApplicationContext(),
                            v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList,
                            v3AnalysisActivity.this::v3MultiClicked);
                    LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerViewV3JenisKontenChecklist.setLayoutManager(manager);
                    recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

                    /*
                     * Jenis Konten
                     * */

                    if(v3JenisKontenArrayList.size() > 0) {
                        v3JenisKontenArrayList.clear();
                    }

                    // Same data as the checklist, but its own list instance, so changes to one
                    // list do not reach the other. The empty-data fallback here says "Artikel"
                    // where the checklist says "Article".
                    v3JenisKontenArrayList.add(new v3JenisKonten(0, "All"));

                    if(!response.body().getData().isEmpty()) {
                        v3JenisKontenArrayList.addAll(response.body().getData());
                    } else {
                        v3JenisKontenArrayList.add(new v3JenisKonten(1, "Online Class"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(2, "Artikel"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(3, "Video"));
                    }

                    if(integerV3JenisKontenArrayList.size() > 0) {
                        integerV3JenisKontenArrayList.clear();
                    }

                    integerV3JenisKontenApplyArrayList.clear();
                    for (Integer index : integerV3JenisKontenArrayList) {
                        integerV3JenisKontenApplyArrayList.add(index);
                    }

                    Log.i("v3AnalysisActivity", "addDataJenisKonten: ");
                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(),
                            v3JenisKontenArrayList, integerV3JenisKontenArrayList, v3AnalysisActivity.this::v3MultiClicked);
                    // With ROW direction, chips run left to right and wrap onto new lines instead
                    // of scrolling.
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

                    // Hidden only after both lists are set, so the spinner covers the whole
                    // rebuild.
                    progressBar.setVisibility(View.GONE);
                } else {

                    // Hidden before any parsing, so it is gone in every error path, even when
                    // parsing throws below.
                    progressBar.setVisibility(View.GONE);

                    JSONObject jsonObject = null;
                    try {
                        // The body must be JSON with an "error" field that holds an object, or a
                        // string containing one, with a "message" key. Anything else throws
                        // JSONException, which is caught below.
                        jsonObject = new JSONObject(response.errorBody().string());
                        JSONObject error = new JSONObject(jsonObject.getString("error"));
                        String message_error = error.getString("message");
                        // The first two checks match on a prefix and the rest need an exact match,
                        // so extra text after these two phrases still leads to logout.
                        if(message_error.startsWith("Not Allowed")) {
                            // A dialog cannot be shown for an activity that is closing, so every
                            // branch checks this first.
                            if (!v3AnalysisActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        // Writing null removes the key, which ends the stored
                                        // session. The same five keys are cleared in every logout
                                        // path.
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();

                                        // finish() only schedules the close. The unsubscribe and
                                        // the Login launch below still run in this handler.
                                        finish();
                                        unsubscribeAll();

                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if(message_error.startsWith("The resource owner or authorization server denied the request")) {
                            if (!v3AnalysisActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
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
                        } else if(message_error.equals("not membership/membership is expired")) {
                            if (!v3AnalysisActivity.this.isFinishing()) {
                                // The membership flag is stored as a string. Only "false" goes
                                // straight to the upgrade screen without a dialog. Any other value
                                // shows the server message and then logs out.
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent i = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(i);
                                    finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(message_error);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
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
                        } else if(message_error.equals("crypto/rsa: verification error")) {
                            if (!v3AnalysisActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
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
                        } else if(message_error.equals("Out of range")) {
                            // Rebuilds only the checklist with the fixed four entries. The chip
                            // row keeps whatever it showed before.
                            if (!v3AnalysisActivity.this.isFinishing()) {

                              /*
                               * Jenis Konten Checklist
                               * */

                                if(v3JenisKontenChecklistArrayList.size() > 0) {
                                    v3JenisKontenChecklistArrayList.clear();
                                }

                                // Unlike the success path, this always uses the built-in ids 0–3
                                // and never server data.
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(0, "All"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(1, "Online Class"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(2, "Article"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(3, "Video"));

                                if(integerV3JenisKontenChecklistArrayList.size() > 0) {
                                    integerV3JenisKontenChecklistArrayList.clear();
                                }

                                integerV3JenisKontenChecklistApplyArrayList.clear();
                                for (Integer index : integerV3JenisKontenChecklistArrayList) {
                                    integerV3JenisKontenChecklistApplyArrayList.add(index);
                                }

                                Log.i("v3AnalysisActivity", "addDataJenisKontenChecklist: ");
                                mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten_checklist, getApplicationContext(),
                                        v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList,
                                        v3AnalysisActivity.this::v3MultiClicked);
                                LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewV3JenisKontenChecklist.setLayoutManager(manager);
                                recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                                recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);
                            }
                        } else {
                            // Any other message is shown verbatim. OK only dismisses the dialog,
                            // and the session stays.
                            if (!v3AnalysisActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                builder.setMessage(message_error);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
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
            public void onFailure(Call<v3JenisKontenResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Only the offline layout is shown here. Both lists keep their previous contents,
                // or stay unset if this was the first load.
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3AnalysisActivity", "Failed");
            }
        });
    }

}
