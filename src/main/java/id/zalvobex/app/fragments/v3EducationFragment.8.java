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
import id.zalvobex.app.adapters.v3TemaAdapter;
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
 * Loads the list of v3Tema items and shows it as wrapping rows. It also maps known server error
 * messages to a logout, an upgrade screen or an empty list.
 */
public class v3EducationFragment extends Fragment implements v3MultiClickListener {

    /**
     * Static, so it is shared by every instance of this fragment and outlives any single one.
     */
    private static LayoutDetailListener layoutDetailListener;

    private LinearLayout layoutOffline;
    private ProgressBar progressBar;

    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();

    private v3TemaAdapter mAdapterV3Tema;
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    private Integer position_active_tema;

    private RecyclerView recyclerViewV3Tema;


    /**
     * Requests the tema list with the stored access token. The progress bar is shown first and
     * hidden on every path that receives a response or a failure. Nothing is requested when the
     * fragment has no context, and the progress bar then stays visible.
     */
    private void addDataTema(){
        progressBar.setVisibility(View.VISIBLE);

        if (getContext() != null){
            BaseApiV3.getClient(getContext()).create(v3TemaInterface.class).getV3TemaData(null, 30, BaseActivity.getAccessToken(getContext()),"application/json", "application/json").enqueue(new Callback<v3TemaResponse>() {
                @Override
                public void onResponse(Call<v3TemaResponse> call, Response<v3TemaResponse> response) {
                    if (response.code() == 200) {
                        // The callback can run after the fragment is detached. Checking again here
                        // avoids building views or an adapter without a context.
                        if (getContext() != null) {
                            // Cleared before refilling, so a reload replaces the list instead of
                            // appending to it.
                            if (v3TemaArrayList.size() > 0) {
                                v3TemaArrayList.clear();
                            }
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            // An empty data list leaves the list empty, but the adapter below is
                            // still rebuilt and bound.
                            if (!response.body().getData().isEmpty()) {
                                v3TemaArrayList.addAll(response.body().getData());
                            }
                            if (integerV3TemaArrayList.size() > 0) {
                                integerV3TemaArrayList.clear();
                            }

                            integerV3TemaApplyArrayList.clear();

                            for (Integer integerArr : integerV3TemaArrayList) {
                                integerV3TemaApplyArrayList.add(integerArr);
                            }

                            // A new adapter is created on every successful response. It is handed
                            // these same list instances, so later in-place changes to them are
                            // seen by the adapter.
                            mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getContext(), v3TemaArrayList, integerV3TemaArrayList, v3EducationFragment.this::v3MultiClicked);

                            FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(getContext());
                            // Items flow left to right in rows instead of a single column.
                            layoutManager1.setFlexDirection(FlexDirection.ROW);
                            recyclerViewV3Tema.setLayoutManager(layoutManager1);
                            recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

                            Log.i("HomeFragment", "Success" + v3TemaArrayList);
                        }

                        // The progress bar is hidden even when the context check above failed, so
                        // it never stays visible after a 200 response.
                        progressBar.setVisibility(View.GONE);
                    }else{
                        // Hidden before parsing the error, so a parse exception below still leaves
                        // the progress bar gone.
                        progressBar.setVisibility(View.GONE);

                        try {
                            // The error body must be JSON whose "error" value is itself parsed as
                            // a JSON object carrying "message". A non-JSON body or a missing key
                            // throws JSONException. That is only logged below, so the user sees no
                            // message.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());

                            JSONObject jsonObjectError = new JSONObject(jsonObject.getString("error"));

                            String strMessage = jsonObjectError.getString("message");

                            // Matched by prefix, not whole text, so any message that begins with
                            // this phrase ends the session.
                            if (strMessage.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which){
                                            // Writing null for each key clears the stored session.
                                            // Every session-ending branch clears the same five
                                            // keys, so keep them in step when one changes.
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
                            } else if (strMessage.startsWith("The resource owner or authorization server denied the request")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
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
                            } else if (strMessage.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    // The flag is compared as the string "false". In that case the
                                    // user is sent to the upgrade screen and stays logged in. Any
                                    // other value shows the server message and then logs out.
                                    if(BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                    }else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(strMessage);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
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
                            } else if (strMessage.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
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
                            } else if (strMessage.equals("Out of range")) {
                                // Treated as an empty result rather than an error. Both lists are
                                // cleared and a fresh adapter is bound with no items, and no
                                // dialog is shown.
                                if (getContext() != null) {
                                    if (v3TemaArrayList.size() > 0) {
                                        v3TemaArrayList.clear();
                                    }

                                    if (integerV3TemaArrayList.size() > 0) {
                                        integerV3TemaArrayList.clear();
                                    }

                                    integerV3TemaApplyArrayList.clear();

                                    for (Integer integerArr : integerV3TemaArrayList) {
                                        integerV3TemaApplyArrayList.add(integerArr);
                                    }

                                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getContext(), v3TemaArrayList, integerV3TemaArrayList, v3EducationFragment.this::v3MultiClicked);

                                    FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(getContext());
                                    layoutManager1.setFlexDirection(FlexDirection.ROW);
                                    recyclerViewV3Tema.setLayoutManager(layoutManager1);
                                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                                }
                            } else {
                                // Any unrecognised message is shown as the server sent it. OK only
                                // dismisses the dialog, and the session is kept.
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(strMessage);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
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
                public void onFailure(Call<v3TemaResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    // The listener is static, so it must be assigned before any request fails, or
                    // this throws.
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }
}
