package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;

import id.zalvobex.app.adapters.v3HighlightSemuaAdapter;
import id.zalvobex.app.adapters.v3InstrumentAdapter;
import id.zalvobex.app.models.v3Highlight;
import id.zalvobex.app.models.v3Instrument;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3HighlightInterface;
import id.zalvobex.app.rest.interfaces.v3InstrumentInterface;
import id.zalvobex.app.rest.responses.v3HighlightResponse;
import id.zalvobex.app.rest.responses.v3InstrumentResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Highlight list screen with paged loading and instrument filter chips. It implements
 * v3MultiClickListener so that the chip adapter can report clicks back through v3MultiClicked.
 */
public class v3HighlightActivity extends BaseActivity implements v3MultiClickListener {

    private v3HighlightSemuaAdapter mAdapterV3Highlight;
    private v3InstrumentAdapter mAdapterV3Instrument;
    private ArrayList<v3Highlight> v3HighlightArrayList = new ArrayList<v3Highlight>();
    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<v3Instrument>();
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<Integer>();
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<Integer>();
    /**
     * These are boxed Integers that start as null. Compare them with equals, not ==, because == on
     * Integer compares references outside the small cached range.
     */
    private Integer position_active_instrument, last_page, current_page;
    /**
     * This is null until a last page is reached. These methods only ever set it to true; nothing
     * here sets it back to false.
     */
    private Boolean stop_call_next_page;
    private RecyclerView recyclerViewV3Highlight;
    private RecyclerView recyclerViewV3Instrument;
    private LinearLayout layoutOffline;
    private ProgressBar progressBar;

    /**
     * Loads one page of highlights sorted "desc", with optional filters. All four strings must be
     * non-null because equals is called on them. next_page must be non-null because it is unboxed
     * when compared with 1.
     */
    private void addDataHighlight(Integer next_page, String keyword, String instrument, String sector, String type) {
        progressBar.setVisibility(View.VISIBLE);
        // This runs before the request is sent, so asking for the page equal to the known last
        // page already stops further paging. On the first call last_page is still null, equals
        // returns false and the flag keeps its value.
        if(next_page.equals(last_page)) {
            stop_call_next_page = true;
        }
        // Empty or "0" filters are sent as null (no filter)
        if(keyword.equals("")) {
            keyword = null;
        }
        // Only instrument, sector and type treat "0" as no filter. A keyword of "0" is still sent
        // as a search term.
        if(instrument.equals("") || instrument.equals("0")) {
            instrument = null;
        }
        if(sector.equals("") || sector.equals("0")) {
            sector = null;
        }
        if(type.equals("") || type.equals("0")) {
            type = null;
        }
        v3HighlightInterface service = BaseApiV3.getClient(getApplicationContext()).create(v3HighlightInterface.class);
        // The server call takes the filters, the page, the sort order "desc", the stored access
        // token and two "application/json" header values, in that order.
        Call<v3HighlightResponse> call3 = service.getV3HighlightData(keyword,instrument,sector,type,next_page,"desc",getAccessToken(getApplicationContext()),"application/json","application/json");
        // Retrofit runs these callbacks on the Android main thread, so the views can be changed
        // directly inside them.
        call3.enqueue(new Callback<v3HighlightResponse>() {
            @Override
            public void onResponse(Call<v3HighlightResponse> call, Response<v3HighlightResponse> response) {
                if(response.code() == 200) {
                    // Page 1 is a new query. The list is emptied and a fresh adapter with a
                    // vertical layout is attached, so results from a previous filter do not mix
                    // with the new ones.
                    if(next_page == 1) {
                        if(v3HighlightArrayList.size() > 0) {
                            v3HighlightArrayList.clear();
                        }
                        Log.i("v3HighlightActivity", "onResponse: "+ response.body().getData());
                        if(!response.body().getData().isEmpty()) {
                            v3HighlightArrayList.addAll(response.body().getData());
                        }

                        // Later pages append to v3HighlightArrayList and notify this adapter, so a
                        // page 1 response has to arrive before any other page.
                        mAdapterV3Highlight = new v3HighlightSemuaAdapter(v3HighlightArrayList, getApplicationContext());
                        LinearLayoutManager linearLayoutManager;
                        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerViewV3Highlight.setLayoutManager(linearLayoutManager);
                        recyclerViewV3Highlight.setAdapter(mAdapterV3Highlight);
                    } else {
                        Log.i("v3HighlightActivity", "onResponse: "+ response.body().getData());
                        // An empty later page leaves the list and adapter untouched, and paging
                        // then stops only through the page numbers below.
                        if(!response.body().getData().isEmpty()) {
                            v3HighlightArrayList.addAll(response.body().getData());
                            mAdapterV3Highlight.notifyDataSetChanged();
                            recyclerViewV3Highlight.requestLayout();
                        }
                    }

                    // Paging state comes from the server after every successful page. For example,
                    // a total page of 3 with a current page of 3 sets stop_call_next_page, while a
                    // total of 5 with a current page of 2 leaves it unchanged.
                    last_page = response.body().getTotalPage();
                    current_page = response.body().getCurrentPage();
                    if(last_page.equals(current_page)) {
                        stop_call_next_page = true;
                    }
                    Log.i("v3HighlightActivity", "Success"+String.valueOf(v3HighlightArrayList));
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The progress bar is hidden first so that every error branch, including the
                    // catch blocks, leaves it off.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The error body is read as {"error": ...}, and the value of "error" is
                        // parsed again as a JSON object holding "message". getString turns a
                        // nested object into its JSON text, so both a nested object and a JSON
                        // string work. Any other shape throws JSONException and ends in the catch
                        // with no dialog.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject message = new JSONObject(jObjError.getString("error"));
                        String messageString = message.getString("message");
                        // This is a prefix match, so any message starting with "Not Allowed" ends
                        // the session whatever follows it. The membership and rsa messages below
                        // must match exactly.
                        if (messageString.startsWith("Not Allowed")) {
                            // This guard skips the dialog and screen changes when the activity is
                            // already finishing, since the response can arrive after the user has
                            // left.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Logout writes null for the five stored session
                                                // keys (asynchronously, through apply), then closes
                                                // this screen, unsubscribes and opens LoginActivity.
                                                // finish() only schedules the close, so the lines
                                                // after it still run.
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }
                        } else if (messageString.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }
                        } else if (messageString.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                // Users whose stored membership status is the string "false" are
                                // sent to the upgrade screen. Anyone else sees the server message
                                // and is logged out on OK.
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage(messageString)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder.show();
                                }
                            }
                        } else if (messageString.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }
                        } else if (messageString.equals("Out of range")) {
                            if (!isFinishing()) {
                                if (v3HighlightArrayList.size() > 0) {
                                    v3HighlightArrayList.clear();
                                }

                                mAdapterV3Highlight = new v3HighlightSemuaAdapter(v3HighlightArrayList, getApplicationContext());
                                LinearLayoutManager linearLayoutManager;
                                linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                                recyclerViewV3Highlight.setLayoutManager(linearLayoutManager);
                                recyclerViewV3Highlight.setAdapter(mAdapterV3Highlight);
                            }
                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage(messageString)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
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

            @Override
            public void onFailure(Call<v3HighlightResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3HighlightActivity", "Failed");
            }

        });
    }

    /**
     * Loads the instrument filter chips and rebuilds their adapter. It falls back to instruments 1
     * "Saham" and 2 "Crypto" when the server returns none or answers "Out of range".
     */
    private void addDataInstrument() {
        progressBar.setVisibility(View.VISIBLE);
        v3InstrumentInterface service = BaseApiV3.getClient(getApplicationContext()).create(v3InstrumentInterface.class);
        Call<v3InstrumentResponse> call3 = service.getV3InstrumentData(getAccessToken(getApplicationContext()),"application/json","application/json");
        call3.enqueue(new Callback<v3InstrumentResponse>() {
            @Override
            public void onResponse(Call<v3InstrumentResponse> call, Response<v3InstrumentResponse> response) {
                if(response.code() == 200) {
                    if(v3InstrumentArrayList.size() > 0) {
                        v3InstrumentArrayList.clear();
                    }
                    // Fall back to the default instruments when the server returns none
                    if(!response.body().getData().isEmpty()) {
                        v3InstrumentArrayList.addAll(response.body().getData());
                    } else {
                        v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                        v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                    }
                    if(integerV3InstrumentArrayList.size() > 0) {
                        integerV3InstrumentArrayList.clear();
                    }
                    integerV3InstrumentApplyArrayList.clear();
                    // Both selection lists are empty after this step. The loop copies
                    // integerV3InstrumentArrayList, which was cleared just above, so any earlier
                    // instrument selection is dropped on every reload.
                    for(Integer item : v3HighlightActivity.this.integerV3InstrumentArrayList) {
                        integerV3InstrumentApplyArrayList.add(item);
                    }
                    Log.i("v3HighlightActivity", "addDataInstrument: ");
                    // The adapter receives the selection list itself and this activity's
                    // v3MultiClicked as its click callback.
                    mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, v3HighlightActivity.this.integerV3InstrumentArrayList, v3HighlightActivity.this::v3MultiClicked);
                    // FlexboxLayoutManager wraps items onto new rows by default, so the chips flow
                    // across lines when they exceed the width.
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
                    flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager);
                    recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject message = new JSONObject(jObjError.getString("error"));
                        String messageString = message.getString("message");
                        // Unlike the highlight request, these instrument errors show the server's
                        // own message before logging out.
                        if (messageString.startsWith("Not Allowed")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage(messageString)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }
                        } else if (messageString.startsWith("The resource owner or authorization server denied the request")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage(messageString)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }
                        } else if (messageString.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                if (getStatusMembership(getApplicationContext()).equals("false")) {
                                    Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage(messageString)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder.show();
                                }
                            }
                        } else if (messageString.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage(messageString)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext()).edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }
                        } else if (messageString.equals("Out of range")) {
                            if (!isFinishing()) {
                                if (v3InstrumentArrayList.size() > 0) {
                                    v3InstrumentArrayList.clear();
                                }
                                v3InstrumentArrayList.add(new v3Instrument(1, "Saham"));
                                v3InstrumentArrayList.add(new v3Instrument(2, "Crypto"));
                                if (integerV3InstrumentArrayList.size() > 0) {
                                    integerV3InstrumentArrayList.clear();
                                }
                                integerV3InstrumentApplyArrayList.clear();
                                for (Integer item : v3HighlightActivity.this.integerV3InstrumentArrayList) {
                                    integerV3InstrumentApplyArrayList.add(item);
                                }
                                Log.i("v3HighlightActivity", "addDataInstrument: ");
                                mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, v3HighlightActivity.this.integerV3InstrumentArrayList, v3HighlightActivity.this::v3MultiClicked);
                                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
                                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                                recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManager);
                                recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);
                            }
                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage(messageString)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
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

            @Override
            public void onFailure(Call<v3InstrumentResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3HighlightActivity", "Failed");
            }

        });
    }

}
