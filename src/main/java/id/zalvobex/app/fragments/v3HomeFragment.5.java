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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.adapters.v3BannerAdapter;
import id.zalvobex.app.adapters.v3HighlightHomeAdapter;
import id.zalvobex.app.models.v3Banner;
import id.zalvobex.app.models.v3HighlightHome;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3BannerInterface;
import id.zalvobex.app.rest.interfaces.v3HighlightHomeInterface;
import id.zalvobex.app.rest.responses.v3BannerResponse;
import id.zalvobex.app.rest.responses.v3HighlightHomeResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen fragment that fills a banner pager and a highlight grid from two separate requests.
 * Both requests share one progress bar and one offline layout, and both map the same server error
 * messages to the same actions.
 */
public class v3HomeFragment extends Fragment {

    private v3BannerAdapter mAdapterV3Banner;
    private v3HighlightHomeAdapter mAdapterV3Highlight;
    private RecyclerView recyclerViewV3Highlight;
    private ViewPager viewPagerV3Banner;

    /**
     * Each list is created once, then cleared and refilled on every successful load. A new adapter
     * is built around the same list instance each time.
     */
    private final ArrayList<v3Banner> v3BannerArrayList = new ArrayList<>();
    private final ArrayList<v3HighlightHome> v3HighlightArrayList = new ArrayList<>();

    private DotsIndicator dotsIndicator;
    private LinearLayout layoutPopUp;
    private LinearLayout layoutOffline;
    /**
     * Static, so one listener is shared by every instance of this fragment.
     */
    private static LayoutDetailListener layoutDetailListener;
    private ProgressBar progressBar;

    /**
     * Loads the banners and binds them to the pager. The request runs asynchronously, and nothing
     * is sent while the fragment has no context.
     */
    private void addDataBannerHome() {
        // This bar is shared with addDataHighlightHome. Each callback hides it when its own
        // response arrives, so with both loads running it disappears when the first one completes.
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            v3BannerInterface apiService = BaseApiV3.getClient(getContext()).create(v3BannerInterface.class);
            Call<v3BannerResponse> call = apiService.getV3BannerData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
            call.enqueue(new Callback<v3BannerResponse>() {

                @Override
                public void onResponse(Call<v3BannerResponse> call, Response<v3BannerResponse> response) {
                    int statusCode = response.code();
                    // Only 200 counts as success. Any other code, including other 2xx codes, goes
                    // through the error-body parsing below.
                    if (statusCode == 200) {
                        // The callback can arrive after the fragment is detached, when
                        // getContext() returns null. The list and the pager are then left
                        // untouched.
                        if (getContext() != null) {
                            // Clearing before addAll makes a reload replace the banners instead of
                            // appending to them. An empty data list leaves the pager with no
                            // pages.
                            if (v3BannerArrayList.size() > 0) {
                                v3BannerArrayList.clear();
                            }
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                v3BannerArrayList.addAll(response.body().getData());
                            }
                            // With the pop-up layout visible, the adapter is built with false and
                            // change_page() is not called. Otherwise it gets true and
                            // change_page() runs after binding.
                            if (layoutPopUp.getVisibility() == View.VISIBLE) {
                                mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);
                                viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                // Each new adapter starts on the first page. The dots indicator is
                                // rebound after setAdapter so it follows the new page set.
                                viewPagerV3Banner.setCurrentItem(0);
                                dotsIndicator.setViewPager(viewPagerV3Banner);
                            } else {
                                mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, true);
                                viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                viewPagerV3Banner.setCurrentItem(0);
                                dotsIndicator.setViewPager(viewPagerV3Banner);
                                change_page();
                            }
                            Log.i("HomeFragment", "Success" + String.valueOf(v3BannerArrayList));
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            // The error body must be JSON with an "error" field whose value is
                            // itself a JSON object. getString returns a nested object as its JSON
                            // text, so the field can be either a nested object or a string holding
                            // JSON.
                            String errorBody = response.errorBody().string();
                            JSONObject mainObject = new JSONObject(errorBody);
                            JSONObject error = new JSONObject(mainObject.getString("error"));
                            String errorMessage = error.getString("message");
                            // This is a prefix match, unlike the exact matches below, so any
                            // message starting with "Not Allowed" ends the session.
                            if (errorMessage.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Putting null for a key in SharedPreferences
                                                    // removes that key, so these lines delete the stored
                                                    // token, user details and WebSocket flag. apply()
                                                    // updates memory at once and writes to disk in the
                                                    // background.
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    // finish() only schedules the teardown, so
                                                    // getContext() and startActivity() below still work
                                                    // within this click handler.
                                                    getActivity().finish();
                                                    unsubscribeAll();
                                                    Intent i = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });

                                    builder.show();
                                }


                            } else if (errorMessage.equals("The resource owner or authorization server denied the request.")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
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

                                    builder.show();
                                }


                            } else if (errorMessage.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    // Status "false" sends the user to the upgrade screen and
                                    // keeps the session. Any other status shows the raw server
                                    // message and logs out on OK.
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent i = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(i);
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(errorMessage);
                                        builder.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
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

                                        builder.show();
                                    }


                                }
                            } else if (errorMessage.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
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

                                    builder.show();
                                }

                            } else if (errorMessage.equals("Out of range")) {
                                if (getContext() != null) {
                                    if (v3BannerArrayList.size() > 0) {
                                        v3BannerArrayList.clear();
                                    }
                                    mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, true);
                                    viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                    viewPagerV3Banner.setCurrentItem(0);
                                    dotsIndicator.setViewPager(viewPagerV3Banner);
                                    change_page();
                                }
                            } else {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(errorMessage);
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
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

                // Network or conversion failure: shows the offline layout and reports (true,
                // false) to the listener. The banner list keeps whatever it held before.
                @Override
                public void onFailure(Call<v3BannerResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }

    }

    /**
     * Loads the highlight items into a two-row horizontal grid. Error handling follows
     * addDataBannerHome, with the same messages leading to the same actions.
     */
    private void addDataHighlightHome() {
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            v3HighlightHomeInterface apiService = BaseApiV3.getClient(getContext()).create(v3HighlightHomeInterface.class);
            Call<v3HighlightHomeResponse> call = apiService.getV3HighlightHomeData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json");
            call.enqueue(new Callback<v3HighlightHomeResponse>() {
                @Override
                public void onResponse(Call<v3HighlightHomeResponse> call, Response<v3HighlightHomeResponse> response) {
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        // Skipped once the fragment is detached, as in the banner loader.
                        if (getContext() != null) {
                            // Cleared before refilling so a reload replaces the items instead of
                            // adding to them.
                            if (v3HighlightArrayList.size() > 0) {
                                v3HighlightArrayList.clear();
                            }
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                v3HighlightArrayList.addAll(response.body().getData());
                            }

                            mAdapterV3Highlight = new v3HighlightHomeAdapter(v3HighlightArrayList, getContext());
                            // With HORIZONTAL orientation the span count is the number of rows, so
                            // items fill two rows and scroll sideways. A new layout manager is set
                            // on every successful load.
                            GridLayoutManager mCodeLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
                            recyclerViewV3Highlight.setLayoutManager(mCodeLayoutManager);
                            recyclerViewV3Highlight.setAdapter(mAdapterV3Highlight);
                            Log.i("HomeFragment", "Success" + String.valueOf(v3HighlightArrayList));
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            // Same error-body shape as the banner request: an "error" object
                            // holding a "message" string.
                            String errorBody = response.errorBody().string();
                            JSONObject mainObject = new JSONObject(errorBody);
                            JSONObject error = new JSONObject(mainObject.getString("error"));
                            String errorMessage = error.getString("message");
                            // Prefix match here too, so any "Not Allowed..." message ends the
                            // session.
                            if (errorMessage.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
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

                                    builder.show();
                                }
                            } else if (errorMessage.equals("The resource owner or authorization server denied the request.")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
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
                                    builder.show();
                                }

                            } else if (errorMessage.equals("not membership/membership is expired")) {
                                if (getContext() != null) {
                                    // Same membership rule as the banner loader: "false" opens the
                                    // upgrade screen, anything else logs out on OK.
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent i = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(i);
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(errorMessage);
                                        builder.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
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

                                        builder.show();
                                    }

                                }
                            } else if (errorMessage.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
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

                                    builder.show();
                                }
                            } else if (errorMessage.equals("Out of range")) {
                                if (getContext() != null) {
                                    if (v3HighlightArrayList.size() > 0) {
                                        v3HighlightArrayList.clear();
                                    }

                                    mAdapterV3Highlight = new v3HighlightHomeAdapter(v3HighlightArrayList, getContext());
                                    GridLayoutManager mCodeLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
                                    recyclerViewV3Highlight.setLayoutManager(mCodeLayoutManager);
                                    recyclerViewV3Highlight.setAdapter(mAdapterV3Highlight);

                                }
                            } else {
                                if (getContext() != null) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(errorMessage);
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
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

                // Same failure handling as the banner request. Either request failing shows the
                // shared offline layout.
                @Override
                public void onFailure(Call<v3HighlightHomeResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }

    }
}
