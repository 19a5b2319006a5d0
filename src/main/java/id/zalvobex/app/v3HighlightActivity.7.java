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
 * Both adapters report clicks back through v3MultiClicked on this activity.
 */
public class v3HighlightActivity extends BaseActivity implements v3MultiClickListener {

    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private RecyclerView recyclerViewV3JenisKonten;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();

    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private RecyclerView recyclerViewV3JenisKontenChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();

    private LinearLayout layoutOffline;
    private ProgressBar progressBar;

    private Integer position_active_jenis_konten, position_active_jenis_konten_checklist;

    /**
     * Fetches the content-type list and fills both the checklist and the flex list from it. A 200
     * response rebinds both lists. Error responses are routed by their "message". A network
     * failure shows the offline layout.
     */
    private void addDataJenisKontenChecklist() {
        progressBar.setVisibility(View.VISIBLE);
        v3JenisKontenInterface apiService =
                BaseApiV3.getClient(getApplicationContext()).create(v3JenisKontenInterface.class);
        Call<v3JenisKontenResponse> call = apiService.getV3JenisKontenData(getAccessToken(getApplicationContext()),
                "application/json", "application/json");
        call.enqueue(new Callback<v3JenisKontenResponse>() {
            @Override
            public void onResponse(Call<v3JenisKontenResponse> call, Response<v3JenisKontenResponse> response) {
                int responseCode = response.code();
                if (responseCode == 200) {
                    // Clearing first keeps repeated loads from appending duplicates.
                    if (v3JenisKontenChecklistArrayList.size() > 0) {
                        v3JenisKontenChecklistArrayList.clear();
                    }
                    // A synthetic entry with id 0 always sits at index 0, so adapter positions are
                    // one ahead of the server's data indices.
                    v3JenisKontenChecklistArrayList.add(new v3JenisKonten(
                            0,"All"));
                    // This relies on a 200 response carrying a body with a non-null data list.
                    // When that list is empty, the fixed ids 1 to 3 are used instead.
                    if (!response.body().getData().isEmpty()) {
                        v3JenisKontenChecklistArrayList.addAll(response.body().getData());
                    } else {
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(
                                1,"Online Class"));
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(
                                2,"Article"));
                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(
                                3,"Video"));
                    }
                    // Selections are reset on every load. Because the apply list is rebuilt from
                    // the just-cleared list, both end up empty.
                    if (integerV3JenisKontenChecklistArrayList.size() > 0) {
                        integerV3JenisKontenChecklistArrayList.clear();
                    }
                    integerV3JenisKontenChecklistApplyArrayList.clear();
                    for (Integer item : integerV3JenisKontenChecklistArrayList) {
                        integerV3JenisKontenChecklistApplyArrayList.add(item);
                    }
                    Log.i("v3HighlightActivity", "addDataJenisKontenChecklist: ");
                    // A fresh adapter is created on each successful load rather than notifying the
                    // old one.
                    mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(
                            position_active_jenis_konten_checklist, getApplicationContext(),
                            v3JenisKontenChecklistArrayList,
                            integerV3JenisKontenChecklistArrayList, v3HighlightActivity.this::v3MultiClicked);
                    LinearLayoutManager mLayoutManagerV3JenisKontenChecklist =
                            new LinearLayoutManager(getApplicationContext(),
                                    LinearLayoutManager.VERTICAL, false);
                    recyclerViewV3JenisKontenChecklist.setLayoutManager(mLayoutManagerV3JenisKontenChecklist);
                    // With nested scrolling off, this list does not scroll on its own and moves
                    // with its parent.
                    recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

                    // The flex list is built from the same response independently of the
                    // checklist, with its own "All" entry and its own fallback entries.
                    if (v3JenisKontenArrayList.size() > 0) {
                        v3JenisKontenArrayList.clear();
                    }
                    v3JenisKontenArrayList.add(new v3JenisKonten(
                            0,"All"));
                    if (!response.body().getData().isEmpty()) {
                        v3JenisKontenArrayList.addAll(response.body().getData());
                    } else {
                        v3JenisKontenArrayList.add(new v3JenisKonten(
                                1,"Online Class"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(
                                2,"Artikel"));
                        v3JenisKontenArrayList.add(new v3JenisKonten(
                                3,"Video"));
                    }
                    if (integerV3JenisKontenArrayList.size() > 0) {
                        integerV3JenisKontenArrayList.clear();
                    }
                    // As with the checklist, the apply copy here is always empty after a load.
                    integerV3JenisKontenApplyArrayList.clear();
                    for (Integer item : integerV3JenisKontenArrayList) {
                        integerV3JenisKontenApplyArrayList.add(item);
                    }
                    Log.i("v3HighlightActivity", "addDataJenisKonten: ");
                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,
                            getApplicationContext(),
                            v3JenisKontenArrayList,
                            integerV3JenisKontenArrayList, v3HighlightActivity.this::v3MultiClicked);
                    FlexboxLayoutManager mLayoutManagerV3JenisKonten =
                            new FlexboxLayoutManager(getApplicationContext());
                    // FlexDirection.ROW lays the entries out horizontally, one after another, like
                    // chips.
                    mLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3JenisKonten.setLayoutManager(mLayoutManagerV3JenisKonten);
                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

                    // The spinner is hidden only after both lists are bound.
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The spinner is hidden before parsing, so it goes away even when reading or
                    // parsing the error body throws.
                    progressBar.setVisibility(View.GONE);
                    try {
                        try {
                            // The error body is expected to be JSON whose "error" field is itself
                            // a JSON-encoded string, so it is parsed twice to reach "message". If
                            // either parse fails, the JSONException is only printed and the user
                            // sees nothing.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String message = new JSONObject(jObjError.getString("error")).getString("message");
                            // "Not Allowed" and the authorization text are matched by prefix,
                            // while the later cases must match exactly. A message matching none of
                            // them falls through to the generic dialog.
                            if (message.startsWith("Not Allowed")) {
                                // A dialog cannot be attached to a finishing activity's window, so
                                // every user-facing branch checks this first.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK",
                                            (dialog, which) -> {
                                                // Putting null is treated by SharedPreferences as
                                                // removing the key, so these lines clear the stored
                                                // session. apply() writes asynchronously, before
                                                // LoginActivity reads it.
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                // startActivity still runs after finish() because
                                                // the activity context stays usable until it is
                                                // destroyed.
                                                finish();
                                                unsubscribeAll();
                                                Intent intent =
                                                        new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            });
                                    builder.show();
                                }
                            } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK",
                                            (dialog, which) -> {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                finish();
                                                unsubscribeAll();
                                                Intent intent =
                                                        new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            });
                                    builder.show();
                                }
                            } else if (message.equals("not membership/membership is expired")) {
                                if (!isFinishing()) {
                                    // Membership status is compared as the string "false". A
                                    // non-member is sent to the upgrade screen. Any other value
                                    // means the server rejected a member, so the session is
                                    // cleared as on a login conflict.
                                    if (getStatusMembership(getApplicationContext()).equals("false")) {
                                        Intent i = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                        builder.setMessage(message);
                                        builder.setPositiveButton("OK",
                                                (dialog, which) -> {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent intent =
                                                            new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                });
                                        builder.show();
                                    }
                                }
                            } else if (message.equals("crypto/rsa: verification error")) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK",
                                            (dialog, which) -> {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                finish();
                                                unsubscribeAll();
                                                Intent intent =
                                                        new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            });
                                    builder.show();
                                }
                            } else if (message.equals("Out of range")) {
                                if (!isFinishing()) {
                                    if (v3JenisKontenChecklistArrayList.size() > 0) {
                                        v3JenisKontenChecklistArrayList.clear();
                                    }
                                    v3JenisKontenChecklistArrayList.add(new v3JenisKonten(
                                            0, "All"));
                                    v3JenisKontenChecklistArrayList.add(new v3JenisKonten(
                                            1, "Online Class"));
                                    v3JenisKontenChecklistArrayList.add(new v3JenisKonten(
                                            2, "Article"));
                                    v3JenisKontenChecklistArrayList.add(new v3JenisKonten(
                                            3, "Video"));
                                    if (integerV3JenisKontenChecklistArrayList.size() > 0) {
                                        integerV3JenisKontenChecklistArrayList.clear();
                                    }
                                    integerV3JenisKontenChecklistApplyArrayList.clear();
                                    for (Integer item : integerV3JenisKontenChecklistArrayList) {
                                        integerV3JenisKontenChecklistApplyArrayList.add(item);
                                    }
                                    Log.i("v3HighlightActivity", "addDataJenisKontenChecklist: ");
                                    mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(
                                            position_active_jenis_konten_checklist, getApplicationContext(),
                                            v3JenisKontenChecklistArrayList,
                                            integerV3JenisKontenChecklistArrayList, v3HighlightActivity.this::v3MultiClicked);
                                    LinearLayoutManager mLayoutManagerV3JenisKontenChecklist =
                                            new LinearLayoutManager(getApplicationContext(),
                                                    LinearLayoutManager.VERTICAL, false);
                                    recyclerViewV3JenisKontenChecklist.setLayoutManager(mLayoutManagerV3JenisKontenChecklist);
                                    recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                                    recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);
                                }
                            } else {
                                // An unrecognised message is shown verbatim, and OK only dismisses
                                // the dialog.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK",
                                            (dialog, which) -> dialog.cancel());
                                    builder.show();
                                }
                            }
                        } catch (IOException e) {
                            // Reading the error body can fail with IOException. It is printed, and
                            // the screen stays with the spinner hidden.
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<v3JenisKontenResponse> call, Throwable t) {
                // On network failure the lists keep their previous contents, and the offline
                // layout is shown over them.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3HighlightActivity", "Failed");
            }
        });
    }

}
