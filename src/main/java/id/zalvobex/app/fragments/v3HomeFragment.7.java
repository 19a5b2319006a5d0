package id.zalvobex.app.fragments;

import android.content.DialogInterface;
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
import id.zalvobex.app.adapters.v3AnalysisHomeAdapter;
import id.zalvobex.app.adapters.v3EducationHomeAdapter;
import id.zalvobex.app.models.v3AnalysisHome;
import id.zalvobex.app.models.v3EducationHome;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3AnalysisHomeInterface;
import id.zalvobex.app.rest.interfaces.v3EducationHomeInterface;
import id.zalvobex.app.rest.responses.v3AnalysisHomeResponse;
import id.zalvobex.app.rest.responses.v3EducationHomeResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen fragment. Loads the education and analysis lists, updates their
 * adapters, and handles server error responses.
 */
public class v3HomeFragment extends Fragment {

    /**
     * Each list is created once and passed to every adapter built for it, so clearing or filling
     * it changes what the current adapter shows. The lists are final, so that shared reference
     * never changes.
     */
    private final ArrayList<v3EducationHome> v3EducationArrayList = new ArrayList<>();
    private final ArrayList<v3AnalysisHome> v3AnalysisArrayList = new ArrayList<>();

    /**
     * Static, so every instance of this fragment shares one listener. It is read only in the
     * failure callbacks.
     */
    private static LayoutDetailListener layoutDetailListener;

    /**
     * A new adapter is built on every success or "Out of range" response. The old one is not
     * notified of changes.
     */
    private v3AnalysisHomeAdapter mAdapterV3Analysis;
    private v3EducationHomeAdapter mAdapterV3Education;
    private LinearLayout layoutOffline;
    private ProgressBar progressBar;
    private RecyclerView recyclerViewV3Analysis, recyclerViewV3Education;

    /**
     * Requests the analysis list with the stored access token and shows it as one horizontal row.
     * A success replaces the list. A known server message leads to logout, the upgrade screen or
     * an empty row. A transport failure shows the offline layout.
     */
    private void addDataAnalysisHome() {

        // Every callback path hides the bar again, including the error branch, where it is hidden
        // before the body is parsed.
        progressBar.setVisibility(View.VISIBLE);

        // getContext() returns null once the fragment is detached. The client, the token lookup
        // and all later view work need it.
        if (getContext() != null) {
            retrofit2.Call<v3AnalysisHomeResponse> call = BaseApiV3.getClient(getContext()).create(v3AnalysisHomeInterface.class).getV3AnalysisHomeData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
            call.enqueue(new Callback<v3AnalysisHomeResponse>() {

                // On Android, Retrofit delivers this callback on the main thread, which is why
                // views are changed directly here.
                @Override
                public void onResponse(@NonNull retrofit2.Call<v3AnalysisHomeResponse> call, @NonNull Response<v3AnalysisHomeResponse> response) {
                    // Only status 200 counts as success. Every other code, including other 2xx
                    // codes, goes to the error-body parser.
                    if (response.code() == 200) {
                        // The response arrives asynchronously, and the fragment may have been
                        // detached in the meantime. In that case the data is dropped, but the
                        // progress bar is still hidden.
                        if (getContext() != null) {
                            // The list is cleared before adding, so a repeated load replaces items
                            // instead of appending them. An empty data list leaves the row empty,
                            // which also removes items from an earlier load.
                            if (v3AnalysisArrayList.size() > 0) {
                                v3AnalysisArrayList.clear();
                            }

                            Log.i("HomeFragment", "onResponse: " + response.body().getData());

                            if (!response.body().getData().isEmpty()) {
                                v3AnalysisArrayList.addAll(response.body().getData());
                            }

                            // A new adapter and layout manager are set each time. With a
                            // horizontal LinearLayoutManager, all items sit in one
                            // sideways-scrolling row.
                            mAdapterV3Analysis = new v3AnalysisHomeAdapter(v3AnalysisArrayList, getContext());
                            RecyclerView.LayoutManager rvm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                            recyclerViewV3Analysis.setLayoutManager(rvm);
                            recyclerViewV3Analysis.setAdapter(mAdapterV3Analysis);

                            Log.i("HomeFragment", "Success" + v3AnalysisArrayList);
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // Hidden before parsing, so the bar goes away even when reading or parsing
                        // the body throws.
                        progressBar.setVisibility(View.GONE);

                        try {
                            // The error body is expected to be an object whose "error" field holds
                            // another object with a "message", e.g. {"error":{"message":"Out of
                            // range"}}. getString returns a nested object as JSON text, so "error"
                            // may be a nested object or a string that contains JSON.
                            JSONObject errObject = new JSONObject(response.errorBody().string());
                            JSONObject detailObj = new JSONObject(errObject.getString("error"));
                            String message = detailObj.getString("message");

                            // Only this case is a prefix match. The others must equal the server
                            // text exactly, so any change in the server's wording or case falls
                            // through to the generic dialog.
                            if (message.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    // The message is Indonesian: "You are already logged in from
                                    // another location. Tap OK to return to the Login page." Only
                                    // the OK button clears the session. Dismissing the dialog
                                    // another way leaves it in place.
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // putString with a null value removes the key, so the
                                            // token, the user details and the WebSocketConnect
                                            // entry are all cleared. apply() writes to disk
                                            // asynchronously.
                                            android.content.SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            // The current activity is closed and LoginActivity is
                                            // started, so the user lands on the login screen with
                                            // the stored session cleared.
                                            getActivity().finish();
                                            unsubscribeAll();

                                            android.content.Intent intent = new android.content.Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("The resource owner or authorization server denied the request.")) {
                                if (getContext() != null) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            android.content.SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            android.content.Intent intent = new android.content.Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    // A stored status of exactly "false" opens the upgrade screen
                                    // and keeps the session. Any other status shows the server
                                    // message and logs out on OK.
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        android.content.Intent intent = new android.content.Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                    } else {
                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                        builder.setMessage(message);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                android.content.SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                getActivity().finish();
                                                unsubscribeAll();

                                                android.content.Intent intent = new android.content.Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            } else if (message.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            android.content.SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            android.content.Intent intent = new android.content.Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("Out of range")) {
                                if (getContext() != null) {
                                    // "Out of range" is treated as an empty result. The row is
                                    // cleared and rebound, and no dialog is shown.
                                    if (v3AnalysisArrayList.size() > 0) {
                                        v3AnalysisArrayList.clear();
                                    }

                                    mAdapterV3Analysis = new v3AnalysisHomeAdapter(v3AnalysisArrayList, getContext());
                                    RecyclerView.LayoutManager rvm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerViewV3Analysis.setLayoutManager(rvm);
                                    recyclerViewV3Analysis.setAdapter(mAdapterV3Analysis);
                                }
                            } else {
                                // Any other message is shown as the server sent it. OK only closes
                                // the dialog, and the session is kept.
                                if (getContext() != null) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.cancel();
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        } catch (IOException e) {
                            // A body that cannot be read, or is not the expected JSON, is only
                            // logged. The user sees no dialog, and the list keeps its previous
                            // content.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<v3AnalysisHomeResponse> call, @NonNull Throwable t) {
                    // Retrofit calls this for transport failures such as no connection, a timeout
                    // or a conversion error. HTTP error codes arrive in onResponse instead.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    // The listener always receives (true, false) here.
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

    /**
     * Same flow as addDataAnalysisHome, with the same error messages and outcomes, for the
     * education list. Only the endpoint, the adapter and the layout differ.
     */
    private void addDataEducationHome() {

        progressBar.setVisibility(View.VISIBLE);

        if (getContext() != null) {
            retrofit2.Call<v3EducationHomeResponse> call = BaseApiV3.getClient(getContext()).create(v3EducationHomeInterface.class).getV3EducationHomeData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
            call.enqueue(new Callback<v3EducationHomeResponse>() {

                @Override
                public void onResponse(@NonNull retrofit2.Call<v3EducationHomeResponse> call, @NonNull Response<v3EducationHomeResponse> response) {
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            if (v3EducationArrayList.size() > 0) {
                                v3EducationArrayList.clear();
                            }

                            Log.i("HomeFragment", "onResponse: " + response.body().getData());

                            if (!response.body().getData().isEmpty()) {
                                v3EducationArrayList.addAll(response.body().getData());
                            }

                            mAdapterV3Education = new v3EducationHomeAdapter(v3EducationArrayList, getContext());
                            // Two-span horizontal grid: items fill two rows and scroll sideways,
                            // column by column. For example, 5 items take 3 columns: positions
                            // 0-1, 2-3 and 4.
                            RecyclerView.LayoutManager rvm = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
                            recyclerViewV3Education.setLayoutManager(rvm);
                            recyclerViewV3Education.setAdapter(mAdapterV3Education);

                            Log.i("HomeFragment", "Success" + v3EducationArrayList);
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);

                        try {
                            JSONObject errObject = new JSONObject(response.errorBody().string());
                            JSONObject detailObj = new JSONObject(errObject.getString("error"));
                            String message = detailObj.getString("message");

                            if (message.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            android.content.SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            android.content.Intent intent = new android.content.Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("The resource owner or authorization server denied the request.")) {
                                if (getContext() != null) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            android.content.SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            android.content.Intent intent = new android.content.Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        android.content.Intent intent = new android.content.Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                    } else {
                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                        builder.setMessage(message);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                android.content.SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();

                                                getActivity().finish();
                                                unsubscribeAll();

                                                android.content.Intent intent = new android.content.Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            } else if (message.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            android.content.SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            editor.putString("access_token", null);
                                            editor.putString("user_id", null);
                                            editor.putString("user_fullname", null);
                                            editor.putString("user_email", null);
                                            editor.putString("WebSocketConnect", null);
                                            editor.apply();

                                            getActivity().finish();
                                            unsubscribeAll();

                                            android.content.Intent intent = new android.content.Intent(getContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            } else if (message.equals("Out of range")) {
                                // As in the analysis loader, "Out of range" clears the grid
                                // without a dialog.
                                if (getContext() != null) {
                                    if (v3EducationArrayList.size() > 0) {
                                        v3EducationArrayList.clear();
                                    }

                                    mAdapterV3Education = new v3EducationHomeAdapter(v3EducationArrayList, getContext());
                                    RecyclerView.LayoutManager rvm = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
                                    recyclerViewV3Education.setLayoutManager(rvm);
                                    recyclerViewV3Education.setAdapter(mAdapterV3Education);
                                }
                            } else {
                                if (getContext() != null) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.cancel();
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        } catch (IOException e) {
                            // As above, an unreadable or malformed error body is only logged.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<v3EducationHomeResponse> call, @NonNull Throwable t) {
                    // A failure in either loader shows the same offline layout and notifies the
                    // same shared listener.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }
}
