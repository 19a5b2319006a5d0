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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.adapters.v3TemaAdapter;
import id.zalvobex.app.adapters.v3TemaChecklistAdapter;
import id.zalvobex.app.models.v3Tema;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3TemaInterface;
import id.zalvobex.app.rest.responses.v3TemaResponse;
import id.zalvobex.app.v3MultiClickListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows education themes as a vertical checklist and as a wrapping chip list. Both adapters report
 * clicks back through v3MultiClicked.
 */
public class v3EducationFragment extends Fragment implements v3MultiClickListener {

    private ProgressBar progressBar;
    private LinearLayout layoutOffline;
    /**
     * Static, so one listener is shared by every instance of this fragment and outlives any single
     * one.
     */
    private static LayoutDetailListener layoutDetailListener;

    private RecyclerView recyclerViewV3TemaChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;
    /**
     * Selection state passed to the checklist adapter. The Apply list below is a separate copy
     * taken at load time.
     */
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();
    private Integer position_active_tema_checklist;
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();


    private RecyclerView recyclerViewV3Tema;
    private v3TemaAdapter mAdapterV3Tema;
    /**
     * Same pairing as the checklist fields above, used by the Tema adapter.
     */
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    private Integer position_active_tema;
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();


    /**
     * A single request fills both the vertical checklist and the Flexbox Tema list. If the
     * fragment has no context, no request is sent and the bar shown here stays visible.
     */
    private void addDataTemaChecklist() {
        progressBar.setVisibility(View.VISIBLE);
        if(getContext()!=null){
            v3TemaInterface apiService = BaseApiV3.getClient(getContext()).create(v3TemaInterface.class);
            Call<v3TemaResponse> call = apiService.getV3TemaData(null,
                    30,
                    BaseActivity.getAccessToken(getContext()), "application/json", "application/json");

            call.enqueue(new Callback<v3TemaResponse>() {
                @Override
                public void onResponse(@NonNull Call<v3TemaResponse> call, @NonNull Response<v3TemaResponse> response) {
                    // Only 200 counts as success. Every other code, including other 2xx codes,
                    // goes to the error branch and is read from the error body.
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            // Checklist
                            if (v3TemaChecklistArrayList.size()>0){
                                v3TemaChecklistArrayList.clear();
                            }
                            // Position 0 is always a local "All" entry with id 0, so server items
                            // start at position 1. With empty data the list holds only "All".
                            v3TemaChecklistArrayList.add(new v3Tema(0,"All",""));

                            if (!response.body().getData().isEmpty()) {
                                v3TemaChecklistArrayList.addAll(response.body().getData());
                            }

                            if (integerV3TemaChecklistArrayList.size()>0){
                                integerV3TemaChecklistArrayList.clear();
                            }
                            // Clearing the selection list first means this loop copies nothing, so
                            // after every successful load both the selection list and its Apply
                            // copy are empty and any earlier filter choice is dropped.
                            integerV3TemaChecklistApplyArrayList.clear();

                            for (Integer integer : integerV3TemaChecklistArrayList) {
                                integerV3TemaChecklistApplyArrayList.add(integer);
                            }

                            Log.i("HomeFragment", "addDataTemaChecklist: ");
                            // A new adapter is built on each load and gets the fragment's own
                            // lists and this fragment's v3MultiClicked as its click callback.
                            mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist, getContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3EducationFragment.this::v3MultiClicked);

                            LinearLayoutManager linearLayoutManagerV3TemaChecklist = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3TemaChecklist);
                            // Nested scrolling is off so this list scrolls with its parent instead
                            // of on its own.
                            recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);

                            recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

                            // Tema
                            if (v3TemaArrayList.size()>0){
                                v3TemaArrayList.clear();
                            }
                            // The Tema list is built from the same response as the checklist, with
                            // the same leading "All" entry, so both lists keep the same item
                            // positions.
                            v3TemaArrayList.add(new v3Tema(0,"All",""));

                            if (!response.body().getData().isEmpty()) {
                                v3TemaArrayList.addAll(response.body().getData());
                            }

                            if (integerV3TemaArrayList.size()>0){
                                integerV3TemaArrayList.clear();
                            }
                            integerV3TemaApplyArrayList.clear();

                            for (Integer integer : integerV3TemaArrayList) {
                                integerV3TemaApplyArrayList.add(integer);
                            }

                            Log.i("HomeFragment", "addDataTema: ");
                            mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getContext(), v3TemaArrayList, integerV3TemaArrayList, v3EducationFragment.this::v3MultiClicked);

                            FlexboxLayoutManager flexboxLayoutManagerV3Tema = new FlexboxLayoutManager(getContext());
                            // ROW direction places Tema items side by side and wraps them onto new
                            // lines when the width runs out.
                            flexboxLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
                            recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerV3Tema);

                            recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                        }
                        // The progress bar is hidden on a 200 even when the fragment has no
                        // context, so it never stays visible after the callback.
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            // The error body is parsed twice: the value under "error" is read as
                            // text and parsed again as an object holding "message", e.g.
                            // {"error":{"message":"Out of range"}} gives "Out of range".
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            JSONObject jsonObjectDetails = new JSONObject(jObjError.getString("error"));
                            String message_errors = jsonObjectDetails.getString("message");
                            // The first two messages are matched by prefix and the rest by exact
                            // equality, so extra text after "Not Allowed" still ends the session,
                            // while "Out of range" must match exactly.
                            if (message_errors.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain." + "\n" + "Ketuk OK untuk kembali ke halaman Login");

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            // Putting null into SharedPreferences removes the key,
                                            // so this wipes the stored token, user details and
                                            // socket flag.
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            // finish() only schedules the activity's end, so
                                            // getContext() and startActivity() below still run
                                            // against it. The login screen opens as a new task
                                            // entry, not on top of this one.
                                            getActivity().finish();

                                            unsubscribeAll();
                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);

                                        }
                                    });

                                    builder.show();
                                }
                            } else if (message_errors.startsWith("The resource owner or authorization server denied the request")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    builder.setMessage("Anda sudah Login dari lokasi lain." + "\n" + "Ketuk OK untuk kembali ke halaman Login");

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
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

                                        }


                                    });

                                    builder.show();
                                }
                            } else if (message_errors.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                        builder.setMessage(message_errors);

                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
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
                                            }
                                        });

                                        builder.show();
                                    }
                                }
                            } else if (message_errors.equals("crypto/rsa: verification error")){
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    builder.setMessage("Anda sudah Login dari lokasi lain." + "\n" + "Ketuk OK untuk kembali ke halaman Login");

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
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

                                        }


                                    });

                                    builder.show();
                                }
                            } else if (message_errors.equals("Out of range")) {
                                if (getContext() != null) {
                                    // Checklist
                                    if (v3TemaChecklistArrayList.size()>0){
                                        v3TemaChecklistArrayList.clear();
                                    }
                                    v3TemaChecklistArrayList.add(new v3Tema(0,"All",""));

                                    if (integerV3TemaChecklistArrayList.size()>0){
                                        integerV3TemaChecklistArrayList.clear();
                                    }
                                    integerV3TemaChecklistApplyArrayList.clear();

                                    for (Integer integer : integerV3TemaChecklistArrayList) {
                                        integerV3TemaChecklistApplyArrayList.add(integer);
                                    }

                                    Log.i("HomeFragment", "addDataTemaChecklist: ");
                                    mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist, getContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3EducationFragment.this::v3MultiClicked);

                                    LinearLayoutManager linearLayoutManagerV3TemaChecklist = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                    recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3TemaChecklist);
                                    recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);

                                    recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
                                }
                            } else {
                                // Any other server message is shown as is, and OK only closes the
                                // dialog without touching the session.
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    builder.setMessage(message_errors);

                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                // Transport failures (no network, timeout) never reach onResponse. The offline
                // layout and the shared listener are the only feedback here.
                @Override
                public void onFailure(@NonNull Call<v3TemaResponse> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true,false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }
}
