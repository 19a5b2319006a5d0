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

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.adapters.v3LiveEventHomeAdapter;
import id.zalvobex.app.adapters.v3StockPickHomeAdapter;
import id.zalvobex.app.models.v3LiveEventHome;
import id.zalvobex.app.models.v3StockPickHome;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3LiveEventHomeInterface;
import id.zalvobex.app.rest.interfaces.v3StockPickHomeInterface;
import id.zalvobex.app.rest.responses.v3LiveEventHomeResponse;
import id.zalvobex.app.rest.responses.v3StockPickHomeResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen fragment that fills two horizontal lists, stock picks and live events, each from its
 * own request. Both requests follow the same success, error-message and failure rules.
 */
public class v3HomeFragment extends Fragment {

    private RecyclerView recyclerViewV3LiveEvent;
    private RecyclerView recyclerViewV3StockPick;
    private LinearLayout layoutOffline;
    private ProgressBar progressBar;
    private v3StockPickHomeAdapter mAdapterV3StockPick;
    /**
     * Final list handed to the stock pick adapter. It is cleared and refilled in place and never
     * reassigned.
     */
    private final ArrayList<v3StockPickHome> v3StockPickArrayList = new ArrayList<>();
    private v3LiveEventHomeAdapter mAdapterV3LiveEvent;
    /**
     * Final list handed to the live event adapter, kept under the same in-place rule as the stock
     * pick list.
     */
    private final ArrayList<v3LiveEventHome> v3LiveEventArrayList = new ArrayList<>();
    /**
     * Static, so one listener is shared by every instance of this fragment. Both onFailure
     * handlers call it without a null check, so it must be assigned before any request can fail.
     */
    private static LayoutDetailListener layoutDetailListener;
    // STOCK PICK
    private void addDataStockPickHome() {
        // Both loaders share one progress bar, so whichever request finishes first hides it while
        // the other may still be running.
        progressBar.setVisibility(View.VISIBLE);
        // If the fragment is not attached, no request is sent, but the progress bar shown above
        // stays visible.
        if (getContext() != null) {
            // The access token is read from BaseActivity at call time. The last two arguments are
            // the fixed "application/json" header values the interface expects.
            Call<v3StockPickHomeResponse> call = BaseApiV3.getClient(getContext()).create(v3StockPickHomeInterface.class).getV3StockPickHomeData(
                    BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
            // enqueue runs the request off the main thread and delivers both callbacks on the main
            // thread, which is why views are touched directly inside them.
            call.enqueue(new Callback<v3StockPickHomeResponse>() {
                @Override
                public void onResponse(@NonNull Call<v3StockPickHomeResponse> call, @NonNull Response<v3StockPickHomeResponse> response) {
                    // Only status 200 counts as success. Every other code is routed to the
                    // error-body parsing below.
                    if (response.code() == 200) {
                        // The callback can arrive after the fragment has detached and getContext()
                        // has become null. Binding is skipped then, but the progress bar is still
                        // hidden on the next line.
                        if (getContext() != null) {
                            // The list is cleared before it is refilled, so repeated loads replace
                            // the old items instead of appending duplicates.
                            if (v3StockPickArrayList.size() > 0) {
                                v3StockPickArrayList.clear();
                            }
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            // An empty data list leaves the cleared list empty. The adapter is
                            // still rebuilt below, so the row shows nothing rather than the
                            // previous items.
                            if (!response.body().getData().isEmpty()) {
                                v3StockPickArrayList.addAll(response.body().getData());
                            }
                            // A new adapter and a new horizontal layout manager are created on
                            // every successful load, wrapping the same final list instance.
                            mAdapterV3StockPick = new v3StockPickHomeAdapter(v3StockPickArrayList, getContext());
                            RecyclerView.LayoutManager mLayoutManagerV2 = new LinearLayoutManager(
                                    getContext(), LinearLayoutManager.HORIZONTAL, false);
                            recyclerViewV3StockPick.setLayoutManager(mLayoutManagerV2);
                            recyclerViewV3StockPick.setAdapter(mAdapterV3StockPick);
                            Log.i("HomeFragment", "Success" + v3StockPickArrayList);
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        JSONObject responseObj;
                        try {
                            // The error body must be JSON whose "error" field is itself a JSON
                            // object string holding "message". If it is not JSON or either field
                            // is missing, a JSONException is only printed. No dialog appears, and
                            // the progress bar has already been hidden above.
                            responseObj = new JSONObject(response.errorBody().string());
                            // mendapatkan object dari response dengan nama 'error'
                            JSONObject responseError = new JSONObject(responseObj.getString("error"));
                            // mendapatkan message
                            String responseMessage = responseError.getString("message");
                            // This is a prefix match, while every other branch compares the whole
                            // message exactly. A message starting with "Not Allowed" therefore
                            // always takes this branch.
                            if (responseMessage.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Logout writes null into each session key instead of
                                            // removing the keys. This editor pattern is repeated
                                            // in every logout branch, so any new key must be added
                                            // to all of them.
                                            SharedPreferences.Editor memberEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            memberEditor.putString("access_token", null);
                                            memberEditor.putString("user_id", null);
                                            memberEditor.putString("user_fullname", null);
                                            memberEditor.putString("user_email", null);
                                            memberEditor.putString("WebSocketConnect", null);
                                            // apply() commits asynchronously, so the login screen
                                            // may start before the cleared values reach disk.
                                            memberEditor.apply();
                                            // The hosting activity is finished before the login
                                            // activity is started, so back navigation cannot
                                            // return to this screen.
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intenttoLogin = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intenttoLogin);
                                        }
                                    });
                                    dialog.show();
                                }
                            } else if (responseMessage.equals("The resource owner or authorization server denied the request.")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor memberEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            memberEditor.putString("access_token", null);
                                            memberEditor.putString("user_id", null);
                                            memberEditor.putString("user_fullname", null);
                                            memberEditor.putString("user_email", null);
                                            memberEditor.putString("WebSocketConnect", null);
                                            memberEditor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intenttoLogin = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intenttoLogin);
                                        }
                                    });
                                    dialog.show();
                                }

                            } else if (responseMessage.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    // The stored membership status is compared with the literal
                                    // string "false". Only then is the upgrade screen opened. Any
                                    // other stored value shows the server message and logs the
                                    // user out when OK is tapped.
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent contentUpgrade = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(contentUpgrade);
                                    } else {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                        dialog.setMessage(responseMessage);
                                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences.Editor memberEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                memberEditor.putString("access_token", null);
                                                memberEditor.putString("user_id", null);
                                                memberEditor.putString("user_fullname", null);
                                                memberEditor.putString("user_email", null);
                                                memberEditor.putString("WebSocketConnect", null);
                                                memberEditor.apply();
                                                getActivity().finish();
                                                unsubscribeAll();
                                                Intent intenttoLogin = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intenttoLogin);

                                            }
                                        });
                                        dialog.show();
                                    }
                                }
                            } else if (responseMessage.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor memberEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            memberEditor.putString("access_token", null);
                                            memberEditor.putString("user_id", null);
                                            memberEditor.putString("user_fullname", null);
                                            memberEditor.putString("user_email", null);
                                            memberEditor.putString("WebSocketConnect", null);
                                            memberEditor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intenttoLogin = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intenttoLogin);
                                        }
                                    });
                                    dialog.show();
                                }
                            } else if (responseMessage.equals("Out of range")) {
                                // "Out of range" is treated as an empty result rather than an
                                // error. The list is cleared and an empty adapter is bound so
                                // stale cards disappear, and no dialog is shown.
                                if (getContext() != null) {
                                    if (v3StockPickArrayList.size() > 0) {
                                        v3StockPickArrayList.clear();
                                    }
                                    mAdapterV3StockPick = new v3StockPickHomeAdapter(v3StockPickArrayList, getContext());
                                    RecyclerView.LayoutManager mLayoutManagerV2 = new LinearLayoutManager(
                                            getContext(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerViewV3StockPick.setLayoutManager(mLayoutManagerV2);
                                    recyclerViewV3StockPick.setAdapter(mAdapterV3StockPick);
                                }
                            } else {
                                // Unrecognised messages are shown exactly as the server sent them.
                                // OK only dismisses the dialog and leaves the session intact.
                                if (getContext() != null) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                    dialog.setMessage(responseMessage);
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.show();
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
                public void onFailure(@NonNull Call<v3StockPickHomeResponse> call, @NonNull Throwable t) {
                    // A transport failure (no response at all) shows the offline layout. It also
                    // notifies the shared listener with (true, false), unlike HTTP errors, which
                    // never reach the listener.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }
    //LIVE EVENT
    private void addDataLiveEventHome() {
        // Mirrors addDataStockPickHome step for step, but targets the live event list and
        // RecyclerView. A change to the error handling in one loader needs the same change in the
        // other.
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            Call<v3LiveEventHomeResponse> call = BaseApiV3.getClient(getContext()).create(v3LiveEventHomeInterface.class).getV3LiveEventHomeData(
                    BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
            call.enqueue(new Callback<v3LiveEventHomeResponse>() {
                @Override
                public void onResponse(@NonNull Call<v3LiveEventHomeResponse> call, @NonNull Response<v3LiveEventHomeResponse> response) {
                    // As in the stock pick loader, only 200 is success, and a null context skips
                    // binding but still hides the progress bar.
                    if (response.code() == 200) {
                        if (getContext() != null) {
                            if (v3LiveEventArrayList.size() > 0) {
                                v3LiveEventArrayList.clear();
                            }
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                v3LiveEventArrayList.addAll(response.body().getData());
                            }
                            mAdapterV3LiveEvent = new v3LiveEventHomeAdapter(v3LiveEventArrayList, getContext());
                            RecyclerView.LayoutManager mLayoutManagerV3 = new LinearLayoutManager(
                                    getContext(), LinearLayoutManager.HORIZONTAL, false);
                            recyclerViewV3LiveEvent.setLayoutManager(mLayoutManagerV3);
                            recyclerViewV3LiveEvent.setAdapter(mAdapterV3LiveEvent);
                            Log.i("HomeFragment", "Success" + v3LiveEventArrayList);
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        JSONObject responseObj;
                        try {
                            // The error body is parsed with the same nested "error" then "message"
                            // layout, and a parse failure is likewise only printed.
                            responseObj = new JSONObject(response.errorBody().string());
                            // mendapatkan object dari response dengan nama 'error'
                            JSONObject responseError = new JSONObject(responseObj.getString("error"));
                            // mendapatkan message
                            String responseMessage = responseError.getString("message");
                            // This branch is a prefix match, and it is checked before the
                            // exact-match branches.
                            if (responseMessage.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor memberEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            memberEditor.putString("access_token", null);
                                            memberEditor.putString("user_id", null);
                                            memberEditor.putString("user_fullname", null);
                                            memberEditor.putString("user_email", null);
                                            memberEditor.putString("WebSocketConnect", null);
                                            memberEditor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intenttoLogin = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intenttoLogin);
                                        }
                                    });
                                    dialog.show();
                                }
                            } else if (responseMessage.equals("The resource owner or authorization server denied the request.")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor memberEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            memberEditor.putString("access_token", null);
                                            memberEditor.putString("user_id", null);
                                            memberEditor.putString("user_fullname", null);
                                            memberEditor.putString("user_email", null);
                                            memberEditor.putString("WebSocketConnect", null);
                                            memberEditor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intenttoLogin = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intenttoLogin);
                                        }
                                    });
                                    dialog.show();
                                }

                            } else if (responseMessage.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    // The membership status is again compared with the string
                                    // "false" to choose between the upgrade screen and the logout
                                    // dialog.
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent contentUpgrade = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(contentUpgrade);
                                    } else {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                        dialog.setMessage(responseMessage);
                                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences.Editor memberEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                memberEditor.putString("access_token", null);
                                                memberEditor.putString("user_id", null);
                                                memberEditor.putString("user_fullname", null);
                                                memberEditor.putString("user_email", null);
                                                memberEditor.putString("WebSocketConnect", null);
                                                memberEditor.apply();
                                                getActivity().finish();
                                                unsubscribeAll();
                                                Intent intenttoLogin = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intenttoLogin);

                                            }
                                        });
                                        dialog.show();
                                    }
                                }
                            } else if (responseMessage.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                    dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences.Editor memberEditor = BaseActivity.getSharedPreferences(getContext()).edit();
                                            memberEditor.putString("access_token", null);
                                            memberEditor.putString("user_id", null);
                                            memberEditor.putString("user_fullname", null);
                                            memberEditor.putString("user_email", null);
                                            memberEditor.putString("WebSocketConnect", null);
                                            memberEditor.apply();
                                            getActivity().finish();
                                            unsubscribeAll();
                                            Intent intenttoLogin = new Intent(getContext(), LoginActivity.class);
                                            startActivity(intenttoLogin);
                                        }
                                    });
                                    dialog.show();
                                }
                            } else if (responseMessage.equals("Out of range")) {
                                // "Out of range" clears only the live event list and binds an
                                // empty adapter, with no dialog.
                                if (getContext() != null) {
                                    if (v3LiveEventArrayList.size() > 0) {
                                        v3LiveEventArrayList.clear();
                                    }
                                    mAdapterV3LiveEvent = new v3LiveEventHomeAdapter(v3LiveEventArrayList, getContext());
                                    RecyclerView.LayoutManager mLayoutManagerV3 = new LinearLayoutManager(
                                            getContext(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerViewV3LiveEvent.setLayoutManager(mLayoutManagerV3);
                                    recyclerViewV3LiveEvent.setAdapter(mAdapterV3LiveEvent);
                                }
                            } else {
                                if (getContext() != null) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                    dialog.setMessage(responseMessage);
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.show();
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
                public void onFailure(@NonNull Call<v3LiveEventHomeResponse> call, @NonNull Throwable t) {
                    // A transport failure shows the offline layout and notifies the shared static
                    // listener, which must not be null here.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

}
