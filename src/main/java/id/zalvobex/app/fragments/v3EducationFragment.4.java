package id.zalvobex.app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.adapters.v3EducationAdapter;
import id.zalvobex.app.adapters.v3SearchResultAdapter;
import id.zalvobex.app.models.v3Education;
import id.zalvobex.app.models.v3SearchResult;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3EducationInterface;
import id.zalvobex.app.rest.interfaces.v3EducationSearchInterface;
import id.zalvobex.app.rest.responses.v3EducationResponse;
import id.zalvobex.app.rest.responses.v3EducationSearchResponse;
import id.zalvobex.app.v3MultiClickListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows two things from the v3 API: education items in a two-row horizontal grid, and search
 * results in a vertical list that loads page by page. Both requests share the same error handling,
 * which can end the session.
 */
public class v3EducationFragment extends Fragment implements v3MultiClickListener {

    /**
     * Static, so one listener is shared by every instance of this fragment. It must be assigned
     * before any request can fail, because onFailure calls it with no null check.
     */
    private static LayoutDetailListener layoutDetailListener;

    private LinearLayout layoutOffline;

    private ProgressBar progressBar;
    private RecyclerView recyclerViewV3Education;
    private RecyclerView recyclerViewV3SearchResult;
    private v3EducationAdapter mAdapterV3Education;
    private v3SearchResultAdapter mAdapterV3SearchResult;
    private ArrayList<v3Education> v3EducationArrayList = new ArrayList<>();
    private ArrayList<v3SearchResult> v3SearchResultArrayList = new ArrayList<>();
    /**
     * Paging state for the search list. last_page and current_page stay null until the first
     * successful search response. stop_call_next_page is only ever set to true in this class and
     * never reset here.
     */
    private Integer last_page;
    private Integer current_page;
    private Boolean stop_call_next_page;

    /**
     * Loads the education list with no search arguments and replaces anything shown before.
     * Nothing is fetched if the fragment has no context.
     */
    private void addDataEducation() {
        progressBar.setVisibility(View.VISIBLE);
        Context context = getContext();
        if (context != null) {
            v3EducationInterface api = BaseApiV3.getClient(getContext()).create(v3EducationInterface.class);
            Call<v3EducationResponse> call = api.getV3EducationData(null, null,
                    null, null, null, null, BaseActivity.getAccessToken(getContext()), "application/json",
                    "application/json");
            call.enqueue(new Callback<v3EducationResponse>() {
                @Override
                public void onResponse(Call<v3EducationResponse> call, Response<v3EducationResponse> response) {
                    // Only status 200 counts as success. Every other code, including other 2xx
                    // codes, is handled as an error and its body is parsed.
                    if (response.code() == 200) {
                        Context context = getContext();
                        if (context != null) {
                            // The list is cleared before new data is added, so a reload replaces
                            // the items instead of appending to them.
                            if (v3EducationArrayList.size() > 0) {
                                v3EducationArrayList.clear();
                            }
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {
                                v3EducationArrayList.addAll(response.body().getData());
                            }
                            // A new adapter and grid manager are installed on every successful
                            // load, so the list always shows exactly this response.
                            mAdapterV3Education = new v3EducationAdapter(v3EducationArrayList, getContext());
                            GridLayoutManager gridHorizontalLayoutManager
                                    = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
                            recyclerViewV3Education.setLayoutManager(gridHorizontalLayoutManager);
                            recyclerViewV3Education.setAdapter(mAdapterV3Education);
                            Log.i("HomeFragment", "Success" + String.valueOf(v3EducationArrayList));
                        }
                        // Hidden even when the fragment has lost its context, so the spinner does
                        // not stay visible after the response.
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            // The error body must be JSON with an "error" member that holds an
                            // object or a JSON string. getString returns either one as text, and
                            // it is parsed again to read "message". A body that is not shaped like
                            // this ends in the JSONException handler, which only prints the trace,
                            // with no dialog.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            JSONObject jObjNewError = null;
                            jObjNewError = new JSONObject(jObjError.getString("error"));
                            String getMessage = jObjNewError.getString("message");
                            // The prefix checks and the exact checks below are tried in order.
                            // Only the first match acts, and any message not listed falls through
                            // to the generic dialog.
                            if (getMessage.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // Passing null to putString removes each key. This
                                            // clears the stored token and user fields, so the
                                            // login screen starts without a session. The activity
                                            // is closed and subscriptions are dropped before the
                                            // login screen opens.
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
                            } else if (getMessage.startsWith("The resource owner or authorization server denied the request")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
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
                            } else if (getMessage.equals("not membership/membership is expired")) {
                                Context context = getContext();
                                if (context != null) {
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(getMessage);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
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
                            } else if (getMessage.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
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
                            } else if (getMessage.equals("Out of range")) {
                                if (getContext() != null) {
                                    if (v3EducationArrayList.size() > 0) {
                                        v3EducationArrayList.clear();
                                    }
                                    mAdapterV3Education = new v3EducationAdapter(v3EducationArrayList, getContext());
                                    GridLayoutManager gridHorizontalLayoutManager
                                            = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
                                    recyclerViewV3Education.setLayoutManager(gridHorizontalLayoutManager);
                                    recyclerViewV3Education.setAdapter(mAdapterV3Education);
                                }
                            } else {
                                // Any other server message is shown word for word, and OK only
                                // dismisses the dialog, so the session is kept.
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(getMessage);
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

                // Only called when no HTTP response arrives. The offline layout is shown and the
                // shared listener is notified with (true, false). Error codes take the onResponse
                // path above, so they never show the offline layout.
                @Override
                public void onFailure(Call<v3EducationResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }

    }

    /**
     * Fetches one page of search results. Page 1 replaces the list and later pages append to it.
     * Pagination state is updated from each successful response.
     */
    private void addDataEducationSearchResult(final Integer page, String keyword, String category,
                                              String tag, String topic) {
        progressBar.setVisibility(View.VISIBLE);
        // Runs before the request, so asking for the page already recorded as last stops further
        // paging even if this call fails. On the first search last_page is still null and the
        // equals test is false. page and all four filter strings must be non-null, because equals
        // is called on each of them.
        if (page.equals(last_page)) {
            stop_call_next_page = true;
        }
        // Empty or "0" filters are sent as null so the API ignores them
        if (keyword.equals("")) {
            keyword = null;
        }
        if (category.equals("") || category.equals("0")) {
            category = null;
        }
        if (tag.equals("") || tag.equals("0")) {
            tag = null;
        }
        if (topic.equals("") || topic.equals("0")) {
            topic = null;
        }
        // This final copy of the cleaned keyword is what is sent as the title argument.
        final String post_title = keyword;
        final Context context = getContext();
        if (context != null) {
            v3EducationSearchInterface api = BaseApiV3.getClient(getContext()).create(v3EducationSearchInterface.class);
            Call<v3EducationSearchResponse> call = api.getV3EducationSearchData(post_title, category,
                    tag, topic, page, "desc", BaseActivity.getAccessToken(getContext()), "application/json",
                    "application/json");
            call.enqueue(new Callback<v3EducationSearchResponse>() {
                @Override
                public void onResponse(Call<v3EducationSearchResponse> call, Response<v3EducationSearchResponse> response) {
                    if (response.code() == 200) {
                        // The fragment may have been detached while the request was running. In
                        // that case the data is dropped and only the spinner is hidden.
                        Context context = getContext();
                        if (context != null) {
                            // Integer page is unboxed here, so this compares values. Page 1
                            // empties the list and builds a new vertical adapter. Any later page
                            // appends to the list and reuses mAdapterV3SearchResult, so a page-1
                            // response must have succeeded first.
                            if (page == 1) {
                                if (v3SearchResultArrayList.size() > 0) {
                                    v3SearchResultArrayList.clear();
                                }
                                Log.i("HomeFragment", "onResponse: " + response.body().getData());
                                if (!response.body().getData().isEmpty()) {
                                    v3SearchResultArrayList.addAll(response.body().getData());
                                }
                                mAdapterV3SearchResult = new v3SearchResultAdapter(v3SearchResultArrayList, getContext());
                                LinearLayoutManager lnManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewV3SearchResult.setLayoutManager(lnManager);
                                recyclerViewV3SearchResult.setAdapter(mAdapterV3SearchResult);
                            } else {
                                Log.i("HomeFragment", "onResponse: " + response.body().getData());
                                // An empty later page leaves the list and adapter untouched, so no
                                // refresh is triggered.
                                if (!response.body().getData().isEmpty()) {
                                    v3SearchResultArrayList.addAll(response.body().getData());
                                    // The adapter created for page 1 is told to redraw after the
                                    // new rows are added, instead of being replaced. This keeps
                                    // the current scroll position.
                                    mAdapterV3SearchResult.notifyDataSetChanged();
                                    recyclerViewV3SearchResult.requestLayout();
                                }
                            }
                            // Paging state comes from the server on every successful page. For
                            // example, total 3 and current 3 stops further calls, while total 3
                            // and current 2 leaves paging open.
                            last_page = response.body().getTotalPage();
                            current_page = response.body().getCurrentPage();
                            if (last_page.equals(current_page)) {
                                stop_call_next_page = true;
                            }
                            Log.i("HomeFragment", "Success" + String.valueOf(v3SearchResultArrayList));
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            JSONObject jObjNewError = null;
                            jObjNewError = new JSONObject(jObjError.getString("error"));
                            String getMessage = jObjNewError.getString("message");
                            if (getMessage.startsWith("Not Allowed")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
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
                            } else if (getMessage.startsWith("The resource owner or authorization server denied the request")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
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
                            } else if (getMessage.equals("not membership/membership is expired")) {
                                Context context = getContext();
                                if (context != null) {
                                    if (BaseActivity.getStatusMembership(getContext()).equals("false")) {
                                        Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                        startActivity(intent);
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(getMessage);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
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
                            } else if (getMessage.equals("crypto/rsa: verification error")) {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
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
                            } else if (getMessage.equals("Out of range")) {
                                // Same empty-result handling as the education list. The search
                                // list is emptied and given a fresh adapter, so earlier pages
                                // disappear.
                                if (getContext() != null) {
                                    if (v3SearchResultArrayList.size() > 0) {
                                        v3SearchResultArrayList.clear();
                                    }
                                    mAdapterV3SearchResult = new v3SearchResultAdapter(v3SearchResultArrayList, getContext());
                                    LinearLayoutManager lnManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerViewV3SearchResult.setLayoutManager(lnManager);
                                    recyclerViewV3SearchResult.setAdapter(mAdapterV3SearchResult);
                                }
                            } else {
                                if (getContext() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(getMessage);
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
                            // IO and parse failures while reading the error body are only printed.
                            // The spinner is already hidden, so the screen simply stays as it was.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The same offline handling as the education request, for network failures during
                // search.
                @Override
                public void onFailure(Call<v3EducationSearchResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }

    }

}
