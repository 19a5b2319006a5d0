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
 * Screen that loads the content-type choices, shows them as a row layout, and sends any session or
 * membership errors from the server back to the login or upgrade screens.
 */
public class v3AnalysisActivity extends BaseActivity implements v3MultiClickListener {

    // Recyclerviews
    private RecyclerView recyclerViewV3JenisKonten;

    // Adapter
    private v3JenisKontenAdapter mAdapterV3JenisKonten;

    // Global Variable
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    /**
     * Refilled from integerV3JenisKontenArrayList on every load, including the "Out of range"
     * fallback.
     */
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private Integer position_active_jenis_konten;

    private ProgressBar progressBar;
    private LinearLayout layoutOffline;

    /**
     * Fetches the content types and rebuilds the adapter. The progress bar is shown here and
     * hidden on every path out of the callback, including error bodies that fail to parse.
     */
    private void addDataJenisKonten() {
        progressBar.setVisibility(View.VISIBLE);

        BaseApiV3.getClient(getApplicationContext()).create(v3JenisKontenInterface.class)
                .getV3JenisKontenData(
                        getAccessToken(getApplicationContext()),
                        "application/json",
                        "application/json"
                ).enqueue(new Callback<v3JenisKontenResponse>() {
            @Override
            public void onResponse(Call<v3JenisKontenResponse> call, Response<v3JenisKontenResponse> response) {

                // Only a 200 builds the list from the body. Every other status is read from the
                // error body, and its message decides what happens next.
                switch (response.code()) {
                    case 200:

                        // clear data
                        if (v3JenisKontenArrayList.size() > 0) {
                            v3JenisKontenArrayList.clear();
                        }

                        // "All" with id 0 is always the first entry. The server's types come after
                        // it, or, when the server sends an empty list, the fixed ids 1 to 3.
                        v3JenisKontenArrayList.add(new v3JenisKonten(0, "All"));
                        if (!response.body().getData().isEmpty()) {
                            v3JenisKontenArrayList.addAll(response.body().getData());
                        } else {
                            // put data offline
                            v3JenisKontenArrayList.add(new v3JenisKonten(1, "Online Class"));
                            v3JenisKontenArrayList.add(new v3JenisKonten(2, "Artikel"));
                            v3JenisKontenArrayList.add(new v3JenisKonten(3, "Video"));
                        }

                        // Both selection lists end up empty after this block. The copy loop below
                        // reads from a list that was just cleared, so the adapter starts with
                        // nothing selected.
                        if (integerV3JenisKontenArrayList.size() > 0) {
                            integerV3JenisKontenArrayList.clear();
                        }

                        integerV3JenisKontenApplyArrayList.clear();
                        for (Integer data : integerV3JenisKontenArrayList) {
                            integerV3JenisKontenApplyArrayList.add(data);
                        }

                        Log.i("v3AnalysisActivity", "addDataJenisKonten: ");
                        // A new adapter is built on each load. It gets the list objects
                        // themselves, not copies, so changes to them after this point reach the
                        // same instances the adapter holds.
                        mAdapterV3JenisKonten = new v3JenisKontenAdapter(
                                position_active_jenis_konten,
                                getApplicationContext(),
                                v3JenisKontenArrayList,
                                integerV3JenisKontenArrayList,
                                v3AnalysisActivity.this::v3MultiClicked
                        );

                        // FlexDirection.ROW lays the content types out horizontally.
                        FlexboxLayoutManager layoutManagerJK = new FlexboxLayoutManager(getApplicationContext());
                        layoutManagerJK.setFlexDirection(FlexDirection.ROW);
                        recyclerViewV3JenisKonten.setLayoutManager(layoutManagerJK);
                        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

                        progressBar.setVisibility(View.GONE);

                        break;
                    default:
                        // The bar is hidden before parsing, so it stays hidden even if the error
                        // body is not JSON and one of the catches below runs.
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = null;
                            // The error body must be a JSON object whose "error" field is itself a
                            // JSON string. That inner string is parsed again to read "message".
                            jsonObject = new JSONObject(response.errorBody().string());
                            String error = new JSONObject(jsonObject.getString("error")).getString("message");
                            // This branch and the next match on a prefix. The branches after them
                            // need an exact match.
                            if (error.startsWith("Not Allowed")) {   // avoid multiple login

                                // Each branch is skipped while the activity is finishing, so no
                                // dialog or new screen is opened from an activity that is closing.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Clears the stored session before going to login.
                                            // apply() writes in the background, so LoginActivity
                                            // may start before the write reaches disk.
                                            SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            // finish() only marks this activity to close. The
                                            // calls below still run, and LoginActivity is started
                                            // from this context.
                                            finish();

                                            unsubscribeAll();
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }

                            } else if (error.startsWith("The resource owner or authorization server denied the request")) {   // Unauthorized

                                if (!isFinishing()) {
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

                            } else if (error.equals("not membership/membership is expired")) {

                                if (!isFinishing()) {
                                    String getStatusMemberShipActive = getStatusMembership(getApplicationContext());
                                    // The membership status is compared as the text "false". Any
                                    // other stored value, including "true", takes the dialog path,
                                    // and that path logs the user out.
                                    if (getStatusMemberShipActive.equals("false")) {

                                        Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                        // Shows the server message as it came, not a fixed text.
                                        builder.setMessage(error);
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

                            } else if (error.equals("crypto/rsa: verification error")) {

                                if (!isFinishing()) {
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

                            } else if (error.equals("Out of range")) {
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

                                    integerV3JenisKontenApplyArrayList.clear();
                                    for (Integer data : integerV3JenisKontenArrayList) {
                                        integerV3JenisKontenApplyArrayList.add(data);
                                    }

                                    Log.i("v3AnalysisActivity", "addDataJenisKonten: ");
                                    mAdapterV3JenisKonten = new v3JenisKontenAdapter(
                                            position_active_jenis_konten,
                                            getApplicationContext(),
                                            v3JenisKontenArrayList,
                                            integerV3JenisKontenArrayList,
                                            v3AnalysisActivity.this::v3MultiClicked
                                    );
                                    FlexboxLayoutManager layoutManagerJK = new FlexboxLayoutManager(getApplicationContext());
                                    layoutManagerJK.setFlexDirection(FlexDirection.ROW);
                                    recyclerViewV3JenisKonten.setLayoutManager(layoutManagerJK);
                                    recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                                }

                            } else {

                                // Any other message is shown as it came. OK only closes the
                                // dialog, and the session is kept.
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3AnalysisActivity.this);
                                    builder.setMessage(error);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.cancel();
                                        }
                                    });
                                    builder.show();
                                }

                            }

                        } catch (IOException ex) {
                            // Parse errors are only logged. The list and adapter stay as they
                            // were, and no message is shown.
                            ex.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Call<v3JenisKontenResponse> call, Throwable t) {
                // Network failure shows the offline layout and leaves the current list as it is.
                // Nothing here retries the request.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3AnalysisActivity", "Failed");
            }
        });

    }

}
