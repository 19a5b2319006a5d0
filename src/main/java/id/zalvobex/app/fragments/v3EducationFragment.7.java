package id.zalvobex.app.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.adapters.v3JenisKontenAdapter;
import id.zalvobex.app.models.v3JenisKonten;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3JenisKontenInterface;
import id.zalvobex.app.rest.responses.v3JenisKontenResponse;
import id.zalvobex.app.v3MultiClickListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This fragment loads the list of content types and shows them as chips in a flexbox row. It
 * listens for chip clicks through v3MultiClickListener.
 */
public class v3EducationFragment extends Fragment implements v3MultiClickListener {
    /**
     * This is static, so it is shared by every instance of this fragment rather than held per
     * instance.
     */
    private static LayoutDetailListener layoutDetailListener;

    private ProgressBar progressBar;

    private LinearLayout layoutOffline;

    private RecyclerView recyclerViewV3JenisKonten;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;

    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    /**
     * These are the ids chosen in the chips. The list is handed to the adapter by reference, so
     * the adapter and this fragment see the same entries.
     */
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    /**
     * This holds the copy of the selection taken at load time, kept apart from the live selection
     * list.
     */
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private Integer position_active_jenis_konten;

    /**
     * Shows the progress bar, fetches the content types with the stored access token, and rebuilds
     * the chip list on success. Errors are routed to logout, the upgrade screen, defaults or a
     * plain dialog.
     */
    private void addDataJenisKonten() {
        progressBar.setVisibility(View.VISIBLE);
        // Without a context no request is sent. The progress bar shown above then stays visible.
        if(getContext() != null) {
            v3JenisKontenInterface api = BaseApiV3.getClient(getContext()).create(v3JenisKontenInterface.class);
            Call<v3JenisKontenResponse> call = api.getV3JenisKontenData(
                    BaseActivity.getAccessToken(getContext()),
                    "application/json",
                    "application/json");
            call.enqueue(new Callback<v3JenisKontenResponse>() {
                @Override
                public void onResponse(@NonNull Call<v3JenisKontenResponse> call, @NonNull Response<v3JenisKontenResponse> response) {
                    // Only 200 counts as success. Every other status, including other 2xx codes,
                    // takes the error-body path.
                    final int code = response.code();
                    if (code == 200) {
                        // The response can arrive after the fragment is detached. In that case the
                        // lists and adapter are left untouched, but the progress bar is still
                        // hidden below.
                        if (getContext() != null) {
                            if (v3JenisKontenArrayList.size() > 0) {
                                v3JenisKontenArrayList.clear();
                            }

                            // "All" with id 0 is always inserted first, ahead of server data or
                            // defaults, so index 0 of the list is always "All".
                            v3JenisKontenArrayList.add(new v3JenisKonten(0, "All"));
                            // A 200 with an empty data list still produces four entries: "All"
                            // plus the three defaults.
                            if(!response.body().getData().isEmpty()){
                                v3JenisKontenArrayList.addAll(response.body().getData());
                            }else{
                                // fall back to the default content types
                                v3JenisKontenArrayList.add(new v3JenisKonten(1, "Online Class"));
                                v3JenisKontenArrayList.add(new v3JenisKonten(2, "Artikel"));
                                v3JenisKontenArrayList.add(new v3JenisKonten(3, "Video"));
                            }
                            if (integerV3JenisKontenArrayList.size() > 0) {
                                integerV3JenisKontenArrayList.clear();
                            }

                            // The selection list was just emptied, so this copy always leaves the
                            // applied list empty too. Every successful load therefore starts with
                            // no type selected.
                            integerV3JenisKontenApplyArrayList.clear();
                            for (Integer expectedItem : integerV3JenisKontenArrayList) {
                                integerV3JenisKontenApplyArrayList.add(expectedItem);
                            }

                            Log.i("HomeFragment", "addDataJenisKonten: ");
                            // The adapter is rebuilt on each load and gets the same list objects
                            // held here, not copies. Clicks come back through v3MultiClicked.
                            mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, v3EducationFragment.this::v3MultiClicked);
                            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
                            // ROW places the type chips left to right in the flexbox layout.
                            layoutManager.setFlexDirection(FlexDirection.ROW);
                            recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                            recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                        }
                        progressBar.setVisibility(View.GONE);
                    }else{
                        progressBar.setVisibility(View.GONE);

                        try {
                            try {
                                // The error body is read once into a string. Failing to read it
                                // lands in the IOException handler, and malformed JSON lands in
                                // the JSONException handler. In both cases only a stack trace is
                                // printed, with no dialog and no session change.
                                JSONObject errObject = new JSONObject(response.errorBody().string());
                                // The "error" value is turned back into text and parsed again, so
                                // the message is always taken from a nested object's "message"
                                // field.
                                JSONObject errError = new JSONObject(errObject.getString("error"));
                                String errMessage = errError.getString("message");
                                // The first two checks match by prefix, so any trailing detail
                                // after the phrase still triggers logout. The later checks need an
                                // exact match.
                                if(errMessage.startsWith("Not Allowed")){
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // The logout path writes null for each session key
                                                // and then applies the edit. The access token used
                                                // for later requests comes from the same
                                                // preferences, so after this the next login starts
                                                // with no token.
                                                final SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                // The activity is finished before the login screen
                                                // is started, so back from login does not return to
                                                // this screen.
                                                getActivity().finish();
                                                unsubscribeAll();

                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                }else if(errMessage.startsWith("The resource owner or authorization server denied the request")){
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                final SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                getActivity().finish();
                                                unsubscribeAll();

                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                }else if(errMessage.equals("not membership/membership is expired")){
                                    if(getContext() != null) {
                                        // The membership status is compared as the string "false".
                                        // A non-member goes to the upgrade screen and keeps the
                                        // session. Any other status shows the server message and
                                        // logs out on OK.
                                        if(BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                            Intent i = new Intent(getContext(), ContentUpgradeActivity.class);
                                            startActivity(i);
                                        }else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(errMessage);
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    final SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();

                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            AlertDialog alert = builder.create();
                                            alert.show();
                                        }
                                    }
                                }else if(errMessage.equals("crypto/rsa: verification error")){
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                final SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                getActivity().finish();
                                                unsubscribeAll();

                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                }else if(errMessage.equals("Out of range")){
                                    if(getContext() != null) {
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
                                        for (Integer expectedItem : integerV3JenisKontenArrayList) {
                                            integerV3JenisKontenApplyArrayList.add(expectedItem);
                                        }

                                        Log.i("HomeFragment", "addDataJenisKonten: ");
                                        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, v3EducationFragment.this::v3MultiClicked);
                                        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
                                        layoutManager.setFlexDirection(FlexDirection.ROW);
                                        recyclerViewV3JenisKonten.setLayoutManager(layoutManager);
                                        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                                    }
                                }else{
                                    // Any unrecognised message is only shown. OK just dismisses
                                    // the dialog and keeps the session.
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(errMessage);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        alert.show();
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
                public void onFailure(@NonNull Call<v3JenisKontenResponse> call, @NonNull Throwable t) {
                    // On a transport failure, such as no network or a timeout, the offline layout
                    // is shown and the shared listener is notified. No dialog is shown and the
                    // session is kept.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }
}
