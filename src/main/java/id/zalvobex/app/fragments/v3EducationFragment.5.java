package id.zalvobex.app.fragments;

import android.annotation.SuppressLint;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.adapters.v3AnalysisAdapter;
import id.zalvobex.app.adapters.v3LiveEventAdapter;
import id.zalvobex.app.models.v3Analysis;
import id.zalvobex.app.models.v3LiveEvent;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3AnalysisInterface;
import id.zalvobex.app.rest.interfaces.v3LiveEventInterface;
import id.zalvobex.app.rest.responses.v3AnalysisResponse;
import id.zalvobex.app.rest.responses.v3LiveEventResponse;
import id.zalvobex.app.v3MultiClickListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Education screen fragment. Loads the live event and analysis lists from the API,
 * fills their recycler views, and handles error responses such as expired sessions
 * or membership issues by showing dialogs.
 */
public class v3EducationFragment extends Fragment implements v3MultiClickListener {

    private static LayoutDetailListener layoutDetailListener;

    /**
     * These lists belong to the fragment and are handed to each new adapter. They are cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<v3LiveEvent> v3LiveEventArrayList = new ArrayList<>();
    private ArrayList<v3Analysis> v3AnalysisArrayList = new ArrayList<>();

    private RecyclerView recyclerViewV3LiveEvent;
    private RecyclerView recyclerViewV3Analysis;

    private ProgressBar progressBar;
    private LinearLayout layoutOffline;

    private v3LiveEventAdapter mAdapterV3LiveEvent;
    private v3AnalysisAdapter mAdapterV3Analysis;

    /**
     * Loads the live event list. The request runs asynchronously, so this returns at once. A later
     * call replaces the list and adapter rather than adding to them.
     */
    private void addDataLiveEvent() {

        // The progress bar is shared with addDataAnalysis. Whichever response arrives first hides
        // it, even if the other request is still pending.
        progressBar.setVisibility(View.VISIBLE);

        // A detached fragment has no context. In that case no request is sent, and the progress
        // bar stays visible.
        if (getContext() != null) {

            Call<v3LiveEventResponse> call = BaseApiV3.getClient(getContext()).create(v3LiveEventInterface.class).getV3LiveEventData(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    BaseActivity.getAccessToken(getContext()),
                    "application/json",
                    "application/json");

            // The callbacks run after the request finishes, when the fragment may already be
            // detached. That is why each branch checks getContext() again before touching views or
            // dialogs.
            call.enqueue(new Callback<v3LiveEventResponse>() {

                        @Override
                        public void onResponse(@NonNull Call<v3LiveEventResponse> call, @NonNull Response<v3LiveEventResponse> response) {

                            // Only status 200 counts as success. Any other status, including other
                            // 2xx codes, is handled by reading the error body.
                            if (response.code() == 200) {

                                // If the fragment detached while the request was in flight, the
                                // result is dropped. The progress bar is still hidden below.
                                if (getContext() != null) {

                                    // Clearing first keeps repeated loads from stacking duplicate
                                    // entries onto the previous result.
                                    if (v3LiveEventArrayList.size() > 0) {
                                        v3LiveEventArrayList.clear();
                                    }

                                    Log.i("HomeFragment", "onResponse: " + response.body().getData());

                                    // This relies on a 200 response having a body with a non-null
                                    // data list. An empty list skips addAll and leaves the cleared
                                    // list empty.
                                    if (!response.body().getData().isEmpty()) {

                                        v3LiveEventArrayList.addAll(response.body().getData());
                                    }

                                    // A new adapter and layout manager are built on every
                                    // successful load. An empty result still replaces the old
                                    // adapter, so stale items disappear.
                                    mAdapterV3LiveEvent = new v3LiveEventAdapter(v3LiveEventArrayList, getContext());

                                    // The lint check on the orientation argument is suppressed
                                    // because RecyclerView.HORIZONTAL is passed. Items scroll
                                    // sideways in a single row.
                                    @SuppressLint("WrongConstant") RecyclerView.LayoutManager layoutManagerV3LiveEvent = new LinearLayoutManager(getContext(),
                                            RecyclerView.HORIZONTAL,
                                            false);

                                    recyclerViewV3LiveEvent.setLayoutManager(layoutManagerV3LiveEvent);
                                    recyclerViewV3LiveEvent.setAdapter(mAdapterV3LiveEvent);

                                    Log.i("HomeFragment", "Success" + v3LiveEventArrayList);
                                }

                                progressBar.setVisibility(View.GONE);

                            } else {

                                // The bar is hidden before parsing the error body, so it is hidden
                                // even when parsing throws.
                                progressBar.setVisibility(View.GONE);

                                try {

                                    // The error body is expected to be a JSON object whose "error"
                                    // field is itself a JSON string. It is parsed twice, e.g.
                                    // {"error":"{\"message\":\"Out of range\"}"} yields the
                                    // message "Out of range".
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    // The body can be read only once, and this is the only read. A
                                    // missing "error" or "message" field throws JSONException and
                                    // ends in the catch below with no dialog.
                                    String finalJson = jObjError.getString("error");
                                    JSONObject parsedObject = new JSONObject(finalJson);
                                    String message = parsedObject.getString("message");

                                    // The first two messages are matched by prefix and the rest by
                                    // exact text. Extra text after "Not Allowed" still ends the
                                    // session here.
                                    if (message.startsWith("Not Allowed")) {

                                        if (getContext() != null) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Putting null is the same as removing the key. The
                                                    // stored token, user fields and WebSocketConnect
                                                    // flag are all gone before the login screen starts.
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();

                                                    // finish() is called before unsubscribeAll() and
                                                    // startActivity(). Keep these after the preferences
                                                    // edit so the cleared session is what the next
                                                    // screen sees.
                                                    getActivity().finish();

                                                    unsubscribeAll();

                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.startsWith("The resource owner or authorization server denied the request")) {

                                        if (getContext() != null) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.equals("not membership/membership is expired")) {

                                        if (getContext() != null) {

                                            // Any other stored value shows the server message.
                                            // Pressing OK then logs the user out the same way as
                                            // an expired session.
                                            if (BaseActivity.getStatusMembership(getContext()).equals("false")) {

                                                Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                                startActivity(intent);
                                            } else {

                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                builder.setMessage(message);
                                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                                builder.show();
                                            }
                                        }
                                    }  else if (message.equals("crypto/rsa: verification error")) {

                                        if (getContext() != null) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.equals("Out of range")) {

                                        if (getContext() != null) {

                                            if (v3LiveEventArrayList.size() > 0) {
                                                v3LiveEventArrayList.clear();
                                            }

                                            mAdapterV3LiveEvent = new v3LiveEventAdapter(v3LiveEventArrayList, getContext());

                                            @SuppressLint("WrongConstant") RecyclerView.LayoutManager layoutManagerV3LiveEvent = new LinearLayoutManager(getContext(),
                                                    RecyclerView.HORIZONTAL,
                                                    false);

                                            recyclerViewV3LiveEvent.setLayoutManager(layoutManagerV3LiveEvent);
                                            recyclerViewV3LiveEvent.setAdapter(mAdapterV3LiveEvent);
                                        }
                                    } else {

                                        if (getContext() != null) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(message);
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                        // Runs on transport failures, where no HTTP response arrived at all. HTTP
                        // error statuses go to onResponse instead.
                        @Override
                        public void onFailure(@NonNull Call<v3LiveEventResponse> call, @NonNull Throwable t) {

                            progressBar.setVisibility(View.GONE);
                            // The offline layout is shown but never hidden again by this class. A
                            // later successful load does not reset it.
                            layoutOffline.setVisibility(View.VISIBLE);

                            // layoutDetailListener is static, so it is shared by every instance of
                            // this fragment. It must be set before any request can fail, or this
                            // line throws NullPointerException.
                            layoutDetailListener.LayoutDetailListener(true, false);

                            Log.i("HomeFragment", "Failed");
                        }
                    });
        }
    }

    /**
     * Loads the analysis list. Its request, error-body parsing and session handling match
     * addDataLiveEvent. It differs only in the list, the adapter and a two-row grid layout.
     */
    private void addDataAnalysis() {

        progressBar.setVisibility(View.VISIBLE);

        if (getContext() != null) {

            Call<v3AnalysisResponse> call = BaseApiV3.getClient(getContext()).create(v3AnalysisInterface.class).getV3AnalysisData(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    BaseActivity.getAccessToken(getContext()),
                    "application/json",
                    "application/json");

            call.enqueue(new Callback<v3AnalysisResponse>() {

                        @Override
                        public void onResponse(@NonNull Call<v3AnalysisResponse> call, @NonNull Response<v3AnalysisResponse> response) {

                            // The same success rule applies here: only status 200 fills the list,
                            // and anything else is parsed as an error body.
                            if (response.code() == 200) {

                                if (getContext() != null) {

                                    // Cleared before filling, so repeated loads replace the
                                    // previous result instead of appending to it.
                                    if (v3AnalysisArrayList.size() > 0) {
                                        v3AnalysisArrayList.clear();
                                    }

                                    Log.i("HomeFragment", "onResponse: " + response.body().getData());

                                    if (!response.body().getData().isEmpty()) {

                                        v3AnalysisArrayList.addAll(response.body().getData());
                                    }

                                    mAdapterV3Analysis = new v3AnalysisAdapter(v3AnalysisArrayList, getContext());

                                    // spanCount 2 with HORIZONTAL orientation gives two rows that
                                    // scroll sideways. For example, 5 items fill 3 columns, with
                                    // the last column holding one item.
                                    @SuppressLint("WrongConstant") RecyclerView.LayoutManager layoutManagerV3Analysis = new GridLayoutManager(getActivity(),
                                            2,
                                            RecyclerView.HORIZONTAL,
                                            false);

                                    recyclerViewV3Analysis.setLayoutManager(layoutManagerV3Analysis);
                                    recyclerViewV3Analysis.setAdapter(mAdapterV3Analysis);

                                    Log.i("HomeFragment", "Success" + v3AnalysisArrayList);
                                }

                                progressBar.setVisibility(View.GONE);

                            } else {

                                progressBar.setVisibility(View.GONE);

                                try {

                                    // Expects the same nested format as the live event error body:
                                    // the "error" field holds a JSON string that contains
                                    // "message".
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    String finalJson = jObjError.getString("error");
                                    JSONObject parsedObject = new JSONObject(finalJson);
                                    String message = parsedObject.getString("message");

                                    if (message.startsWith("Not Allowed")) {

                                        if (getContext() != null) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.startsWith("The resource owner or authorization server denied the request")) {

                                        if (getContext() != null) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.equals("not membership/membership is expired")) {

                                        // The membership handling matches the live event branch.
                                        // Only a stored status of exactly "false" opens the
                                        // upgrade screen, and any other value logs out when OK is
                                        // pressed.
                                        if (getContext() != null) {

                                            if (BaseActivity.getStatusMembership(getContext()).equals("false")) {

                                                Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                                startActivity(intent);
                                            } else {

                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                builder.setMessage(message);
                                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                                builder.show();
                                            }
                                        }
                                    }  else if (message.equals("crypto/rsa: verification error")) {

                                        if (getContext() != null) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.equals("Out of range")) {

                                        if (getContext() != null) {

                                            if (v3AnalysisArrayList.size() > 0) {
                                                v3AnalysisArrayList.clear();
                                            }

                                            mAdapterV3Analysis = new v3AnalysisAdapter(v3AnalysisArrayList, getContext());

                                            @SuppressLint("WrongConstant") RecyclerView.LayoutManager layoutManagerV3Analysis = new GridLayoutManager(getActivity(),
                                                    2,
                                                    RecyclerView.HORIZONTAL,
                                                    false);

                                            recyclerViewV3Analysis.setLayoutManager(layoutManagerV3Analysis);
                                            recyclerViewV3Analysis.setAdapter(mAdapterV3Analysis);
                                        }
                                    } else {

                                        if (getContext() != null) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(message);
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

                        // A transport failure here also shows the offline layout and notifies the
                        // shared static listener. Both requests failing sends that notification
                        // twice.
                        @Override
                        public void onFailure(@NonNull Call<v3AnalysisResponse> call, @NonNull Throwable t) {

                            progressBar.setVisibility(View.GONE);
                            layoutOffline.setVisibility(View.VISIBLE);

                            layoutDetailListener.LayoutDetailListener(true, false);

                            Log.i("HomeFragment", "Failed");
                        }
                    });
        }
    }

}
