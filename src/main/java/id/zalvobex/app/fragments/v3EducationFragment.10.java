package id.zalvobex.app.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.adapters.v3JenisKontenAdapter;
import id.zalvobex.app.adapters.v3JenisKontenChecklistAdapter;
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

public class v3EducationFragment extends Fragment implements v3MultiClickListener {
    private RecyclerView recyclerViewV3JenisKonten, recyclerViewV3JenisKontenChecklist;
    private LinearLayout layoutOffline;
    private ProgressBar progressBar;
    /**
     * This listener is static, so every instance shares one. onFailure calls it without a null
     * check, so it must be assigned before any request can fail.
     */
    private static LayoutDetailListener layoutDetailListener;
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private Integer position_active_jenis_konten, position_active_jenis_konten_checklist;

    /**
     * Loads the content types once and builds both lists from the same response: a vertical
     * checklist and a wrapping row of chips. The progress bar is shown before the request and
     * hidden on every outcome of onResponse and onFailure.
     */
    private void addDataJenisKontenChecklist() {
        progressBar.setVisibility(View.VISIBLE);

        if(getContext()!=null) {
            final v3JenisKontenInterface mApiService = BaseApiV3.getClient(getContext()).create(v3JenisKontenInterface.class);
            Call<v3JenisKontenResponse> mService = mApiService.getV3JenisKontenData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
            mService.enqueue(new Callback<v3JenisKontenResponse>() {
                @Override
                public void onResponse(Call<v3JenisKontenResponse> call, Response<v3JenisKontenResponse> response) {
                    // Only exactly 200 is treated as success. Every other code is handled as an
                    // error and its error body is read.
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        // The fragment may have been detached while the request was in flight.
                        // Without a context no adapter or layout manager can be built, so the
                        // lists are left untouched.
                        if(getContext()!=null) {
                            if (v3JenisKontenChecklistArrayList.size() > 0) {
                                v3JenisKontenChecklistArrayList.clear();
                            }

                            // Position 0 is always an "All" entry with id 0, placed ahead of the
                            // server data. Positions from the server therefore start at 1.
                            v3JenisKontenChecklistArrayList.add(new v3JenisKonten(0, "All"));

                            // An empty data list falls back to three fixed types with ids 1 to 3,
                            // so the list always shows four entries in that case.
                            if(!response.body().getData().isEmpty()) {
                                v3JenisKontenChecklistArrayList.addAll(response.body().getData());
                            } else {
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(1, "Online Class"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(2, "Artikel"));
                                v3JenisKontenChecklistArrayList.add(new v3JenisKonten(3, "Video"));
                            }

                            // The selected ids are cleared on every load, so a reload does not
                            // keep earlier choices.
                            if (integerV3JenisKontenChecklistArrayList.size() > 0) {
                                integerV3JenisKontenChecklistArrayList.clear();
                            }

                            // The apply list is copied from the selection list that was just
                            // emptied, so after a load both are empty and in step.
                            integerV3JenisKontenChecklistApplyArrayList.clear();
                            for (Integer item :integerV3JenisKontenChecklistArrayList) {
                                integerV3JenisKontenChecklistApplyArrayList.add(item);
                            }

                            Log.i("HomeFragment", "addDataJenisKontenChecklist: ");
                            // A new adapter and layout manager replace the old ones on each load.
                            // The adapter is given the fragment's own list objects and reports
                            // clicks back through v3MultiClicked.
                            mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten_checklist, getContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, v3EducationFragment.this::v3MultiClicked);
                            LinearLayoutManager manager_category = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewV3JenisKontenChecklist.setLayoutManager(manager_category);
                            // Nested scrolling is turned off so the enclosing scroll container
                            // handles the scrolling instead of this list.
                            recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                            recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

                            // The second list is filled from the same response by the same rules,
                            // including the "All" entry and the three-entry fallback.
                            if (v3JenisKontenArrayList.size() > 0) {
                                v3JenisKontenArrayList.clear();
                            }

                            v3JenisKontenArrayList.add(new v3JenisKonten(0, "All"));

                            if(!response.body().getData().isEmpty()) {
                                v3JenisKontenArrayList.addAll(response.body().getData());
                            } else {
                                v3JenisKontenArrayList.add(new v3JenisKonten(1, "Online Class"));
                                v3JenisKontenArrayList.add(new v3JenisKonten(2, "Artikel"));
                                v3JenisKontenArrayList.add(new v3JenisKonten(3, "Video"));
                            }

                            if (integerV3JenisKontenArrayList.size() > 0) {
                                integerV3JenisKontenArrayList.clear();
                            }

                            // As with the checklist, the apply copy ends empty because its source
                            // list was cleared just above.
                            integerV3JenisKontenApplyArrayList.clear();
                            for (Integer item :integerV3JenisKontenArrayList) {
                                integerV3JenisKontenApplyArrayList.add(item);
                            }

                            Log.i("HomeFragment", "addDataJenisKonten: ");
                            mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, v3EducationFragment.this::v3MultiClicked);
                            // A row-direction flexbox lets the chips wrap onto new lines instead
                            // of scrolling sideways.
                            FlexboxLayoutManager manager_currency = new FlexboxLayoutManager(getContext());
                            manager_currency.setFlexDirection(FlexDirection.ROW);
                            recyclerViewV3JenisKonten.setLayoutManager(manager_currency);
                            recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);
                        }


                        // The progress bar is hidden here even when the context was null and the
                        // lists were not rebuilt.
                        progressBar.setVisibility(View.GONE);


                    } else {
                        // The progress bar is hidden before parsing, so it is gone even if reading
                        // or parsing the error body throws below.
                        progressBar.setVisibility(View.GONE);

                        try {
                            // Getting Message from JSONObject
                            try {
                                // The error body is parsed as an object whose "error" value is
                                // read with getString and then parsed again. This works whether
                                // that value is a nested object or a string holding JSON. The body
                                // stream can be read only once, so it is read into a string here
                                // and nowhere else.
                                JSONObject jsonRESULTS = new JSONObject(response.errorBody().string());
                                JSONObject error = new JSONObject(jsonRESULTS.getString("error"));
                                String msg = error.getString("message");
                                // Three messages end the session with the same "logged in
                                // elsewhere" dialog. Two match by prefix ("Not Allowed" and the
                                // authorization-denied text), and the RSA one must match exactly,
                                // so a change to any of them needs the matching style kept.
                                if(msg.startsWith("Not Allowed")) {
                                    if(getContext()!=null) {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                                        // set pesan dari dialog
                                        alertDialogBuilder
                                                .setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // On OK the stored session is wiped by writing null
                                                        // for each key. Apply updates the in-memory
                                                        // preferences at once, so the login screen started
                                                        // below already sees the cleared values even though
                                                        // the disk write is still pending.
                                                        SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();
                                                        // The activity is finished before the login screen
                                                        // is started. Finish takes effect later, so
                                                        // getContext still returns the activity for the
                                                        // intent below.
                                                        getActivity().finish();

                                                        unsubscribeAll();

                                                        Intent i = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(i);
                                                    }
                                                });

                                        // membuat alert dialog dari builder
                                        AlertDialog alertDialog = alertDialogBuilder.create();

                                        // menampilkan alert dialog
                                        alertDialog.show();
                                    }
                                } else if(msg.startsWith("The resource owner or authorization server denied the request")) {
                                    if(getContext()!=null) {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                                        // set pesan dari dialog
                                        alertDialogBuilder
                                                .setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();
                                                        getActivity().finish();

                                                        unsubscribeAll();

                                                        Intent i = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(i);
                                                    }
                                                });

                                        // membuat alert dialog dari builder
                                        AlertDialog alertDialog = alertDialogBuilder.create();

                                        // menampilkan alert dialog
                                        alertDialog.show();
                                    }
                                } else if(msg.equals("not membership/membership is expired")) {
                                    if(getContext()!=null) {
                                        // A membership status of the string "false" only opens the
                                        // upgrade screen and keeps the session. Any other value
                                        // shows the server message and logs out on OK.
                                        if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                            Intent i = new Intent(getContext(), ContentUpgradeActivity.class);
                                            startActivity(i);
                                        } else {
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                                            // set pesan dari dialog
                                            alertDialogBuilder
                                                    .setMessage(msg)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                            editor.putString("access_token", null);
                                                            editor.putString("user_id", null);
                                                            editor.putString("user_fullname", null);
                                                            editor.putString("user_email", null);
                                                            editor.putString("WebSocketConnect", null);
                                                            editor.apply();
                                                            getActivity().finish();

                                                            unsubscribeAll();

                                                            Intent i = new Intent(getContext(), LoginActivity.class);
                                                            startActivity(i);
                                                        }
                                                    });

                                            // membuat alert dialog dari builder
                                            AlertDialog alertDialog = alertDialogBuilder.create();

                                            // menampilkan alert dialog
                                            alertDialog.show();
                                        }
                                    }
                                } else if(msg.equals("crypto/rsa: verification error")) {
                                    if(getContext()!=null) {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                                        // set pesan dari dialog
                                        alertDialogBuilder
                                                .setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();
                                                        getActivity().finish();

                                                        unsubscribeAll();

                                                        Intent i = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(i);
                                                    }
                                                });

                                        // membuat alert dialog dari builder
                                        AlertDialog alertDialog = alertDialogBuilder.create();

                                        // menampilkan alert dialog
                                        alertDialog.show();
                                    }
                                } else if(msg.equals("Out of range")) {
                                    // "Out of range" rebuilds only the checklist with the fixed
                                    // four entries and clears its selection. The flex row list and
                                    // its adapter are left as they were.
                                    if(getContext()!=null) {
                                        if (v3JenisKontenChecklistArrayList.size() > 0) {
                                            v3JenisKontenChecklistArrayList.clear();
                                        }

                                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(0, "All"));
                                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(1, "Online Class"));
                                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(2, "Artikel"));
                                        v3JenisKontenChecklistArrayList.add(new v3JenisKonten(3, "Video"));

                                        if (integerV3JenisKontenChecklistArrayList.size() > 0) {
                                            integerV3JenisKontenChecklistArrayList.clear();
                                        }

                                        integerV3JenisKontenChecklistApplyArrayList.clear();
                                        for (Integer item :integerV3JenisKontenChecklistArrayList) {
                                            integerV3JenisKontenChecklistApplyArrayList.add(item);
                                        }

                                        Log.i("HomeFragment", "addDataJenisKontenChecklist: ");
                                        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten_checklist, getContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, v3EducationFragment.this::v3MultiClicked);
                                        LinearLayoutManager manager_category = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                        recyclerViewV3JenisKontenChecklist.setLayoutManager(manager_category);
                                        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
                                        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);
                                    }
                                } else {
                                    // Any other message is shown as the server sent it. OK only
                                    // dismisses the dialog and keeps the session.
                                    if(getContext()!=null) {
                                        // menyiapkan pembangun dialog
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                                        // set pesan dari dialog
                                        alertDialogBuilder
                                                .setMessage(msg)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });

                                        // membuat alert dialog dari builder
                                        AlertDialog alertDialog = alertDialogBuilder.create();

                                        // menampilkan alert dialog
                                        alertDialog.show();
                                    }
                                }
                            } catch (IOException e) {
                                // A failure to read the error body is only logged, and no dialog
                                // is shown.
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            // A body without the expected "error" or "message" keys, or one that
                            // is not JSON, ends here silently.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<v3JenisKontenResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // onFailure runs when no usable response arrived, for example a network error
                    // or a body that could not be converted. It shows the offline layout and
                    // notifies the shared listener. It touches the views without checking that the
                    // fragment is still attached.
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);

                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }
}
