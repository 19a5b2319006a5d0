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
 * Screen that loads the "Live Event" themes into a flexbox list. A non-200 response either logs
 * the user out, redirects them to the upgrade page, clears the list, or shows the server message.
 */
public class v3LiveEventActivity extends BaseActivity implements v3MultiClickListener {

    private RecyclerView recyclerViewV3Tema;
    private LinearLayout layoutOffline;
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    private ProgressBar progressBar;
    private v3TemaAdapter mAdapterV3Tema;
    private Integer position_active_tema;

    //Add Tema_Data
    private void addDataTema() {
        // Requests up to 30 themes of the "Live Event" menu type with the stored access token. The
        // progress bar stays visible until a response or failure arrives.
        progressBar.setVisibility(View.VISIBLE);
        v3TemaInterface apiInterface = BaseApiV3.getClient(getApplicationContext()).create(v3TemaInterface.class);

        String menu_type = "Live Event";
        // Upper bound on how many themes one request asks for.
        int limit = 30;
        Call<v3TemaResponse> call = apiInterface.getV3TemaData(menu_type,limit,getAccessToken(getApplicationContext()),"application/json","application/json");
        call.enqueue(new Callback<v3TemaResponse>() {
            @Override
            public void onResponse(Call<v3TemaResponse> call, Response<v3TemaResponse> response) {
                // Only HTTP 200 renders the list. Every other status is read as an error body and
                // routed by its message text.
                if (response.code() == 200) {

                    // Clearing before addAll makes a repeated call replace the previous themes
                    // instead of appending to them.
                    if (v3TemaArrayList.size() > 0) {
                        v3TemaArrayList.clear();
                    }
                    Log.i("v3LiveEventActivity", "onResponse: " + response.body().getData());
                    // An empty data list leaves the themes empty, and the adapter is still rebuilt
                    // so the view shows nothing.
                    if (!response.body().getData().isEmpty()) {
                        v3TemaArrayList.addAll(response.body().getData());
                    }
                    if (integerV3TemaArrayList.size() > 0) {
                        integerV3TemaArrayList.clear();
                    }
                    integerV3TemaApplyArrayList.clear();
                    // The apply list is rebuilt as a copy of the selection list, so both hold the
                    // same entries when the adapter is created.
                    for (Integer integer : integerV3TemaArrayList) {
                        integerV3TemaApplyArrayList.add(integer);
                    }

                    // A new adapter and layout manager are created on every successful load. The
                    // active position is passed as it stands at this moment.
                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(),v3TemaArrayList, integerV3TemaArrayList, v3LiveEventActivity.this::v3MultiClicked);
                    FlexboxLayoutManager layoutManagerTema = new FlexboxLayoutManager(getApplicationContext());
                    // ROW direction lays the theme items out horizontally, left to right.
                    layoutManagerTema.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Tema.setLayoutManager(layoutManagerTema);

                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                    Log.i("v3LiveEventActivity", "Success" + v3TemaArrayList);

                    progressBar.setVisibility(View.GONE);

                } else {
                    progressBar.setVisibility(View.GONE);

                    try {
                        // The "error" field holds a JSON object encoded as a string, so it is
                        // parsed a second time. If the body has any other shape, a JSONException
                        // lands in the catch below, and the user sees only the hidden progress
                        // bar.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        JSONObject root = new JSONObject(jsonObject.getString("error"));
                        String message = root.getString("message");
                        // Session conflicts are matched by prefix, so extra text after "Not
                        // Allowed" still triggers the logout.
                        if (message.startsWith("Not Allowed")) {
                            //logout user
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                        // Writing null to a SharedPreferences key removes it, so
                                        // these session values read as absent afterwards.
                                        editor.putString("access_token", null);
                                        editor.putString("user_id", null);
                                        editor.putString("user_fullname", null);
                                        editor.putString("user_email", null);
                                        editor.putString("WebSocketConnect", null);
                                        editor.apply();
                                        // finish() only marks the activity as finishing, so
                                        // unsubscribeAll() and the login start below still run in
                                        // this same click.
                                        finish();
                                        unsubscribeAll();
                                        Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(login);
                                    }
                                });
                                builder.show();
                            }
                        } else if (message.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                        Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(login);
                                    }
                                });
                                builder.show();
                            }
                        } else if (message.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                // Membership status is stored as a string. Only the exact value
                                // "false" goes to the upgrade page; any other value shows the
                                // message and logs the user out.
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    // go to upgrade page
                                    Intent account = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(account);
                                    finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(login);
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        } else if (message.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
                                        Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(login);
                                    }
                                });
                                builder.show();
                            }
                        } else if (message.equals("Out of range")) {
                            // "Out of range" is treated as an empty result rather than an error.
                            // The list is cleared and the adapter rebuilt, so themes from an
                            // earlier load stop showing.
                            if (!isFinishing()) {
                                if (v3TemaArrayList.size() > 0) {
                                    v3TemaArrayList.clear();
                                }

                                if (integerV3TemaArrayList.size() > 0) {
                                    integerV3TemaArrayList.clear();
                                }


                                integerV3TemaApplyArrayList.clear();

                                for (Integer integer : integerV3TemaArrayList) {
                                    integerV3TemaApplyArrayList.add(integer);
                                }

                                // set adapter and layoutManager
                                mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(),v3TemaArrayList, integerV3TemaArrayList, v3LiveEventActivity.this::v3MultiClicked);
                                FlexboxLayoutManager layoutManagerTema = new FlexboxLayoutManager(getApplicationContext());
                                layoutManagerTema.setFlexDirection(FlexDirection.ROW);
                                recyclerViewV3Tema.setLayoutManager(layoutManagerTema);

                                recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                            }
                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3LiveEventActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The generic error dialog only dismisses itself; session
                                        // and list state are left unchanged.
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
                // The offline layout appears only when the call itself fails. Non-200 responses
                // never show it.
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3LiveEventActivity", "Failed");
            }
        });
    }
}
