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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.adapters.v3InstrumentAdapter;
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
 * Fragment for the education screen. It hands its own v3MultiClicked to each instrument adapter it
 * builds, so chip taps come back through the v3MultiClickListener interface.
 */
public class v3EducationFragment extends Fragment implements v3MultiClickListener {
    /**
     * Static, so every instance of this fragment shares one listener. onFailure uses it to report
     * the offline state.
     */
    private static LayoutDetailListener layoutDetailListener;
    private RecyclerView recyclerViewV3Instrument;
    private ProgressBar progressBar;
    private LinearLayout layoutOffline;

    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    /**
     * Selection list handed to the adapter. Every load clears it, so a new adapter always starts
     * with nothing selected.
     */
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    /**
     * Always rebuilt as a copy of integerV3InstrumentArrayList right after that list is cleared,
     * so after a load both lists are empty.
     */
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private v3InstrumentAdapter mAdapterV3Instrument;
    private Integer position_active_instrument;


    /*
     * Loads the instrument list and shows it in a flexbox recycler. Falls back to
     * the default "Saham"/"Crypto" entries when the list is empty or out of range,
     * and sends the user back to login when the session is rejected.
     */
    private void addDataInstrument() {
        // Shown before the request. Each callback path hides it again: success, every error
        // response, and network failure.
        progressBar.setVisibility(View.VISIBLE);
        // The request is only sent while the fragment is attached, because the client, the token
        // and the dialogs all need a Context.
        if (getContext() != null) {
            v3InstrumentInterface ProductInterface = BaseApiV3.getClient(getContext()).create(v3InstrumentInterface.class);
            // The token is read when the call is made, so a token cleared by a session-reset
            // dialog is not reused on the next load.
            Call<v3InstrumentResponse> addProduct = ProductInterface.getV3InstrumentData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
            // Retrofit runs this asynchronously and delivers the callbacks on the Android main
            // thread. That lets them touch views directly, but the fragment may have been detached
            // in the meantime.
            addProduct.enqueue(new Callback<v3InstrumentResponse>() {
                @Override
                public void onResponse(Call<v3InstrumentResponse> call, Response<v3InstrumentResponse> response) {
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        // Checked again because the fragment can detach while the request is in
                        // flight.
                        if (getContext() != null) {
                            // The same list object is reused across loads. Clearing it first keeps
                            // a reload from appending duplicates.
                            if (v3InstrumentArrayList.size() > 0) {
                                v3InstrumentArrayList.clear();
                            }
                            // An empty data array falls back to two fixed entries, id 1 "Saham"
                            // and id 2 "Crypto", so the row is never blank.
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
                            for (Integer integer : integerV3InstrumentArrayList) {
                                integerV3InstrumentApplyArrayList.add(integer);
                            }
                            Log.i("HomeFragment", "addDataInstrument: ");
                            // Each load builds a fresh adapter and layout manager and replaces the
                            // previous ones instead of notifying the old adapter.
                            mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3EducationFragment.this::v3MultiClicked);
                            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
                            // ROW lays the chips out left to right, and FlexboxLayoutManager wraps
                            // them onto further lines by default.
                            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                            recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager);
                            recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                        }
                        // Runs even if the fragment detached, so the spinner never stays visible
                        // after a 200.
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // Hidden before parsing, so it is already gone if reading or parsing the
                        // error body throws below.
                        progressBar.setVisibility(View.GONE);
                        try {
                            try {
                                // The error body can be read only once. Its "error" field may be
                                // either a nested object or a string holding JSON. getString
                                // returns the text in both cases, for example
                                // {"error":{"message":"Out of range"}} gives "Out of range".
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                JSONObject error = new JSONObject(jObjError.getString("error"));
                                String errorMsg = error.getString("message");
                                // The two session-rejection messages are matched by prefix, so any
                                // trailing detail from the server still triggers the logout. The
                                // remaining messages must match exactly.
                                if (errorMsg.startsWith("Not Allowed")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        // Putting null for a key removes it from
                                        // SharedPreferences. This logs the user out before
                                        // LoginActivity opens.
                                        builder.setPositiveButton("OK", (dialog, which) -> {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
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
                                        });
                                        builder.show();
                                    }
                                } else if (errorMsg.startsWith("The resource owner or authorization server denied the request")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", (dialog, which) -> {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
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
                                        });
                                        builder.show();
                                    }
                                } else if (errorMsg.equals("not membership/membership is expired")) {
                                    if (getContext() != null) {
                                        // The stored membership status is a string. Only the exact
                                        // value "false" leads to the upgrade screen. Any other
                                        // value shows the server message and then clears the
                                        // session like the other rejection cases.
                                        if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                            Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                            startActivity(intent);
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(errorMsg);
                                            builder.setPositiveButton("OK", (dialog, which) -> {
                                                SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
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
                                            });
                                            builder.show();
                                        }
                                    }
                                } else if (errorMsg.equals("crypto/rsa: verification error")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", (dialog, which) -> {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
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
                                        });
                                        builder.show();
                                    }
                                } else if (errorMsg.equals("Out of range")) {
                                    if (getContext() != null) {
                                        if (v3InstrumentArrayList.size() > 0) {
                                            v3InstrumentArrayList.clear();
                                        }
                                        v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                                        v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                                        if (integerV3InstrumentArrayList.size() > 0) {
                                            integerV3InstrumentArrayList.clear();
                                        }
                                        integerV3InstrumentApplyArrayList.clear();
                                        for (Integer integer : integerV3InstrumentArrayList) {
                                            integerV3InstrumentApplyArrayList.add(integer);
                                        }
                                        Log.i("HomeFragment", "addDataInstrument: ");
                                        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3EducationFragment.this::v3MultiClicked);
                                        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
                                        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                                        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager);
                                        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                                    }
                                } else {
                                    // Any other message is shown as-is in a dialog that only
                                    // closes. The session stays intact.
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(errorMsg);
                                        builder.setPositiveButton("OK", (dialog, which) -> dialog.cancel());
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
                public void onFailure(Call<v3InstrumentResponse> call, Throwable t) {
                    // Called only for transport failures, never for HTTP error codes. Those arrive
                    // in onResponse.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }


}
