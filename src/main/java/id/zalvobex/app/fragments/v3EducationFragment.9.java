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
import id.zalvobex.app.adapters.v3InstrumentAdapter;
import id.zalvobex.app.adapters.v3InstrumentChecklistAdapter;
import id.zalvobex.app.models.v3Instrument;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3InstrumentInterface;
import id.zalvobex.app.rest.responses.v3InstrumentResponse;
import id.zalvobex.app.v3MultiClickListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Education screen fragment that shows the instrument filters twice, as a vertical checklist and
 * as a flex row, both loaded by the same API call.
 */
public class v3EducationFragment extends Fragment implements v3MultiClickListener {

    private static LayoutDetailListener layoutDetailListener;
    private RecyclerView recyclerViewV3Instrument;
    private v3InstrumentAdapter mAdapterV3Instrument;
    private RecyclerView recyclerViewV3InstrumentChecklist;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private LinearLayout layoutOffline;
    private ProgressBar progressBar;

    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();

    private Integer position_active_instrument, position_active_instrument_checklist;

    /**
     * Shows the progress bar, then fetches the instrument list once and rebuilds both filter lists
     * and their adapters from it. Nothing is requested when the fragment has no context.
     */
    private void addDataInstrumentChecklist() {
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            v3InstrumentInterface apiService =
                    BaseApiV3.getClient(getContext()).create(v3InstrumentInterface.class);
            Call<v3InstrumentResponse> call = apiService.getV3InstrumentData(
                    BaseActivity.getAccessToken(getContext()),
                    "application/json",
                    "application/json");
            call.enqueue(new Callback<v3InstrumentResponse>() {
                @Override
                public void onResponse(Call<v3InstrumentResponse> call, Response<v3InstrumentResponse> response) {

                    int statusCode = response.code();
                    if (statusCode == 200) {
                        // The response may arrive after the fragment is detached, when
                        // getContext() returns null; the lists and adapters are left alone in that
                        // case.
                        if (getContext() != null) {
                            if (v3InstrumentChecklistArrayList.size() > 0) {
                                v3InstrumentChecklistArrayList.clear();
                            }

                            // Position 0 is always the "All" entry, so the list holds one more row
                            // than the server sent; for example 3 instruments give 4 rows.
                            v3InstrumentChecklistArrayList.add(new v3Instrument(0, "All"));
                            if (!response.body().getData().isEmpty()) {
                                v3InstrumentChecklistArrayList.addAll(response.body().getData());
                            } else {
                                v3InstrumentChecklistArrayList.add(new v3Instrument(1, "Saham"));
                                v3InstrumentChecklistArrayList.add(new v3Instrument(2, "Crypto"));
                            }

                            // The selection list is emptied before it goes to the new adapter, so
                            // after each load the checklist starts with nothing selected.
                            if (integerV3InstrumentChecklistArrayList.size() > 0) {
                                integerV3InstrumentChecklistArrayList.clear();
                            }

                            integerV3InstrumentChecklistApplyArrayList.clear();
                            for (Integer v : integerV3InstrumentChecklistArrayList
                            ) {
                                integerV3InstrumentChecklistApplyArrayList.add(v);
                            }
                            Log.i("HomeFragment", "addDataInstrumentChecklist: ");

                            // A new adapter is built on every load instead of updating the old
                            // one, so it always gets the freshly cleared selection list and the
                            // current active position.
                            mAdapterV3InstrumentChecklist =
                                    new v3InstrumentChecklistAdapter(
                                            position_active_instrument_checklist,
                                            getContext(),
                                            v3InstrumentChecklistArrayList,
                                            integerV3InstrumentChecklistArrayList,
                                            v3EducationFragment.this::v3MultiClicked);

                            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                            recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManager1);
                            // Nested scrolling is off so that this list scrolls with its parent
                            // rather than on its own.
                            recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                            recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

                            if (v3InstrumentArrayList.size() > 0) {
                                v3InstrumentArrayList.clear();
                            }

                            // This list is filled from the same response as the checklist but is a
                            // separate ArrayList, so the two adapters never share one backing
                            // list.
                            v3InstrumentArrayList.add(new v3Instrument(0, "All"));
                            if (!response.body().getData().isEmpty()) {
                                v3InstrumentArrayList.addAll(response.body().getData());
                            } else {
                                v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                                v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                            }

                            if (integerV3InstrumentArrayList.size() > 0) {
                                integerV3InstrumentArrayList.clear();
                            }

                            integerV3InstrumentApplyArrayList.clear();
                            for (Integer v : integerV3InstrumentArrayList
                            ) {
                                integerV3InstrumentApplyArrayList.add(v);
                            }
                            Log.i("HomeFragment", "addDataInstrument: ");

                            mAdapterV3Instrument =
                                    new v3InstrumentAdapter(
                                            position_active_instrument,
                                            getContext(),
                                            v3InstrumentArrayList,
                                            integerV3InstrumentArrayList,
                                            v3EducationFragment.this::v3MultiClicked);
                            // Rows fill left to right and wrap, so the number of filters per line
                            // depends on their width.
                            FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(getContext());
                            layoutManager2.setFlexDirection(FlexDirection.ROW);
                            recyclerViewV3Instrument.setLayoutManager(layoutManager2);
                            recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                        }
                        // The progress bar is hidden even when the fragment is detached, so the
                        // spinner never stays on after a 200.
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // Hidden before the error body is parsed so that a parse failure below
                        // still leaves the spinner off.
                        progressBar.setVisibility(View.GONE);
                        try {
                            // The error body can be read only once; if it is not JSON, only a
                            // stack trace is logged and the screen stays as it is.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            // The "error" value is read as a string and parsed again, so it works
                            // whether the server sends a nested object or a string holding JSON; a
                            // missing key throws JSONException and no dialog is shown.
                            JSONObject json = new JSONObject(jObjError.getString("error"));
                            String reason = json.getString("message");
                            // "Not Allowed" and the denied-request text are matched by prefix so
                            // any trailing detail still matches; the other reasons must match
                            // exactly.
                            if (reason.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                                    builder1.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Putting null into SharedPreferences removes the
                                                    // key, so every stored session value is dropped
                                                    // before the login screen opens.
                                                    SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    spe.putString("access_token", null);
                                                    spe.putString("user_id", null);
                                                    spe.putString("user_fullname", null);
                                                    spe.putString("user_email", null);
                                                    spe.putString("WebSocketConnect", null);
                                                    spe.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder1.show();
                                }
                            } else if (reason.startsWith("The resource owner or authorization server denied the request")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                                    builder1.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    spe.putString("access_token", null);
                                                    spe.putString("user_id", null);
                                                    spe.putString("user_fullname", null);
                                                    spe.putString("user_email", null);
                                                    spe.putString("WebSocketConnect", null);
                                                    spe.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder1.show();
                                }
                            } else if (reason.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    // A stored membership status of "false" sends the user to the
                                    // upgrade screen; any other value shows the raw server reason
                                    // and then logs the user out like the session errors.
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                    } else {
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                                        builder1.setMessage(reason);
                                        builder1.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        spe.putString("access_token", null);
                                                        spe.putString("user_id", null);
                                                        spe.putString("user_fullname", null);
                                                        spe.putString("user_email", null);
                                                        spe.putString("WebSocketConnect", null);
                                                        spe.apply();
                                                        getActivity().finish();
                                                        unsubscribeAll();
                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        builder1.show();
                                    }
                                }
                            } else if (reason.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                                    builder1.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    spe.putString("access_token", null);
                                                    spe.putString("user_id", null);
                                                    spe.putString("user_fullname", null);
                                                    spe.putString("user_email", null);
                                                    spe.putString("WebSocketConnect", null);
                                                    spe.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder1.show();
                                }
                            } else if (reason.equals("Out of range")) {
                                // "Out of range" is not treated as an error: only the checklist is
                                // rebuilt with the fixed All, Saham and Crypto entries, and the
                                // flex row list keeps what it already had.
                                if (getContext() != null) {
                                    if (v3InstrumentChecklistArrayList.size() > 0) {
                                        v3InstrumentChecklistArrayList.clear();
                                    }

                                    v3InstrumentChecklistArrayList.add(new v3Instrument(0, "All"));
                                    v3InstrumentChecklistArrayList.add(new v3Instrument(1, "Saham"));
                                    v3InstrumentChecklistArrayList.add(new v3Instrument(2, "Crypto"));

                                    if (integerV3InstrumentChecklistArrayList.size() > 0) {
                                        integerV3InstrumentChecklistArrayList.clear();
                                    }

                                    integerV3InstrumentChecklistApplyArrayList.clear();
                                    for (Integer v : integerV3InstrumentChecklistArrayList
                                    ) {
                                        integerV3InstrumentChecklistApplyArrayList.add(v);
                                    }
                                    Log.i("HomeFragment", "addDataInstrumentChecklist: ");

                                    mAdapterV3InstrumentChecklist =
                                            new v3InstrumentChecklistAdapter(
                                                    position_active_instrument_checklist,
                                                    getContext(),
                                                    v3InstrumentChecklistArrayList,
                                                    integerV3InstrumentChecklistArrayList,
                                                    v3EducationFragment.this::v3MultiClicked);

                                    LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                                    recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManager1);
                                    recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
                                    recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);
                                }
                            } else {
                                // Unknown reasons are shown as sent by the server; OK only closes
                                // the dialog and keeps the session.
                                if (getContext() != null) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                                    builder1.setMessage(reason);
                                    builder1.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                    builder1.show();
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
                public void onFailure(Call<v3InstrumentResponse> call, Throwable t) {
                    // Reached only when no HTTP response came back at all; any status code,
                    // including errors, goes to onResponse instead.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

}
