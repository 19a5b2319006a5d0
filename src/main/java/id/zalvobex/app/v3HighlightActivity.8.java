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
import id.zalvobex.app.adapters.v3InstrumentAdapter;
import id.zalvobex.app.adapters.v3InstrumentChecklistAdapter;
import id.zalvobex.app.adapters.v3JenisKontenAdapter;
import id.zalvobex.app.adapters.v3JenisKontenChecklistAdapter;
import id.zalvobex.app.adapters.v3TemaAdapter;
import id.zalvobex.app.adapters.v3TemaChecklistAdapter;
import id.zalvobex.app.models.v3Tema;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3TemaInterface;
import id.zalvobex.app.rest.responses.v3TemaResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen with three filters (instrument, jenis konten, tema). Each filter is shown twice, as a
 * flex row and as a vertical checklist, and v3MultiClicked keeps every pair showing the same
 * selection.
 */
public class v3HighlightActivity extends BaseActivity implements v3MultiClickListener {

    private RecyclerView recyclerViewV3Instrument, recyclerViewV3JenisKonten, recyclerViewV3Tema, recyclerViewV3InstrumentChecklist, recyclerViewV3JenisKontenChecklist, recyclerViewV3TemaChecklist;
    private v3InstrumentAdapter mAdapterV3Instrument;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3TemaAdapter mAdapterV3Tema;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;
    private ProgressBar progressBar;
    private LinearLayout layoutOffline;
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();
    private Integer position_active_instrument, position_active_jenis_konten, position_active_tema, position_active_instrument_checklist, position_active_jenis_konten_checklist, position_active_tema_checklist;
    private String instrumentActive, jenisKontenActive, temaActive, instrumentChecklistActive, jenisKontenChecklistActive, temaChecklistActive, instrumentActiveText, jenisKontenActiveText, temaActiveText, instrumentChecklistActiveText, jenisKontenChecklistActiveText, temaChecklistActiveText;

    /**
     * Loads the tema options once and fills both tema views from the same response. The progress
     * bar stays visible until both lists are bound or the call fails.
     */
    private void addDataTemaChecklist(){
        progressBar.setVisibility(ProgressBar.VISIBLE);
        Call<v3TemaResponse> call = BaseApiV3.getClient(getApplicationContext()).create(v3TemaInterface.class).getV3TemaData("Education",30,getAccessToken(getApplicationContext()),"application/json","application/json");
        // On Android, Retrofit delivers enqueue callbacks on the main thread, so the views below
        // are touched directly.
        call.enqueue(new Callback<v3TemaResponse>() {
            @Override
            public void onResponse(Call<v3TemaResponse> call, Response<v3TemaResponse> response) {
                int code = response.code();
                if(code == 200){
                    if(!v3TemaChecklistArrayList.isEmpty()){
                        v3TemaChecklistArrayList.clear();
                    }
                    // "All" (id 0) is always inserted first, so position 0 is the "All" entry. The
                    // list also never ends up empty, even when the server returns no data.
                    v3TemaChecklistArrayList.add(new v3Tema(0,"All",""));
                    if(!response.body().getData().isEmpty()){
                        v3TemaChecklistArrayList.addAll(response.body().getData());
                    }
                    // A reload drops any earlier tema selection. The apply list is copied from the
                    // just-cleared selection list, so both are empty after a successful load.
                    if(!integerV3TemaChecklistArrayList.isEmpty()){
                        integerV3TemaChecklistArrayList.clear();
                    }
                    integerV3TemaChecklistApplyArrayList.clear();
                    for (Integer integer : integerV3TemaChecklistArrayList){
                        integerV3TemaChecklistApplyArrayList.add(integer);
                    }
                    Log.i("v3HighlightActivity","addDataTemaChecklist: ");
                    // A new adapter is built on every load, from the current lists and the last
                    // active position. position_active_tema_checklist stays null until a tema item
                    // has been clicked.
                    mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist,getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3HighlightActivity.this::v3MultiClicked);
                    // The vertical manager makes this a one-column checklist, unlike the flex row
                    // below.
                    LinearLayoutManager womenLayoutManager = new LinearLayoutManager(v3HighlightActivity.this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerViewV3TemaChecklist.setLayoutManager(womenLayoutManager);
                    recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
                    //Populate 'v3TemaArrayList'
                    if(!v3TemaArrayList.isEmpty()){
                        v3TemaArrayList.clear();
                    }
                    // The flex list is rebuilt from the same response, so both views hold the same
                    // v3Tema objects in the same order, with "All" at position 0.
                    v3TemaArrayList.add(new v3Tema(0,"All",""));
                    if(!response.body().getData().isEmpty()){
                        v3TemaArrayList.addAll(response.body().getData());
                    }
                    if(!integerV3TemaArrayList.isEmpty()){
                        integerV3TemaArrayList.clear();
                    }
                    integerV3TemaApplyArrayList.clear();
                    for (Integer integer : integerV3TemaArrayList){
                        integerV3TemaApplyArrayList.add(integer);
                    }
                    Log.i("v3HighlightActivity","addDataTema: ");
                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, v3HighlightActivity.this::v3MultiClicked);
                    // ROW direction lets items flow left to right and wrap onto new lines.
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
                    flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Tema.setLayoutManager(flexboxLayoutManager);
                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);
                    // Hidden only here, after both adapters are attached.
                    progressBar.setVisibility(ProgressBar.GONE);
                }else{
                    // Hidden first, so no branch below leaves the spinner running.
                    progressBar.setVisibility(ProgressBar.GONE);
                    try {
                        // The error body is read as {"error": ...} and the inner value is parsed
                        // again. getString returns an object's JSON text, so a nested object or a
                        // JSON-encoded string both parse. A parse failure lands in the catch
                        // blocks below.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        JSONObject jsonObject = new JSONObject(jObjError.getString("error"));
                        String message = jsonObject.getString("message");
                        // Server messages are matched by their exact text, the first two by prefix
                        // and the rest by equality. A reworded server message falls through to the
                        // generic dialog at the end.
                        if (message.startsWith("Not Allowed")){
                            // A dialog must not be shown for an activity that is finishing. Every
                            // branch checks isFinishing first.
                            if (!v3HighlightActivity.this.isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Logging out writes null to each session key, which
                                                // SharedPreferences treats as removing it. apply()
                                                // saves in the background, so the login screen may
                                                // start before the write reaches disk.
                                                SharedPreferences preferences = getSharedPreferences(getApplicationContext());
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                // finish() only schedules the close, so the
                                                // unsubscribe and login start below still run.
                                                v3HighlightActivity.this.finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }
                        }else if (message.startsWith("The resource owner or authorization server denied the request")){
                            if (!v3HighlightActivity.this.isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences preferences = getSharedPreferences(getApplicationContext());
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                v3HighlightActivity.this.finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }
                        }else if (message.equals("not membership/membership is expired")){
                            if (!v3HighlightActivity.this.isFinishing()){
                                // Membership status is compared as the string "false". Non-members
                                // are sent to the upgrade screen with the session kept. Otherwise
                                // the server message is shown and the session is cleared.
                                if(getStatusMembership(getApplicationContext()).equals("false")){
                                    Intent intent = new Intent(getApplicationContext(),ContentUpgradeActivity.class);
                                    v3HighlightActivity.this.startActivity(intent);
                                    v3HighlightActivity.this.finish();
                                }else{
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences preferences = getSharedPreferences(getApplicationContext());
                                                    SharedPreferences.Editor editor = preferences.edit();
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    v3HighlightActivity.this.finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                    builder.show();
                                }
                            }
                        }else if (message.equals("crypto/rsa: verification error")){
                            if (!v3HighlightActivity.this.isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences preferences = getSharedPreferences(getApplicationContext());
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.putString("access_token", null);
                                                editor.putString("user_id", null);
                                                editor.putString("user_fullname", null);
                                                editor.putString("user_email", null);
                                                editor.putString("WebSocketConnect", null);
                                                editor.apply();
                                                v3HighlightActivity.this.finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();
                            }
                        }else if (message.equals("Out of range")){
                            if (!v3HighlightActivity.this.isFinishing()){
                                if(!v3TemaChecklistArrayList.isEmpty()){
                                    v3TemaChecklistArrayList.clear();
                                }
                                v3TemaChecklistArrayList.add(new v3Tema(0,"All",""));
                                if(!integerV3TemaChecklistArrayList.isEmpty()){
                                    integerV3TemaChecklistArrayList.clear();
                                }
                                integerV3TemaChecklistApplyArrayList.clear();
                                for (Integer integer : integerV3TemaChecklistArrayList){
                                    integerV3TemaChecklistApplyArrayList.add(integer);
                                }
                                Log.i("v3HighlightActivity","addDataTemaChecklist: ");
                                mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist,getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3HighlightActivity.this::v3MultiClicked);
                                LinearLayoutManager womenLayoutManager = new LinearLayoutManager(v3HighlightActivity.this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerViewV3TemaChecklist.setLayoutManager(womenLayoutManager);
                                recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
                                recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
                            }
                        }else{
                            // Any other message is shown verbatim. OK only dismisses the dialog
                            // and keeps the session.
                            if (!v3HighlightActivity.this.isFinishing()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(v3HighlightActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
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
                // A transport failure (no response at all) shows the offline layout instead of an
                // error dialog.
                progressBar.setVisibility(ProgressBar.GONE);
                layoutOffline.setVisibility(LinearLayout.VISIBLE);
                Log.i("v3HighlightActivity","Failed");
            }
        });
    }

    /**
     * Routes a click by the name of the list it came from. Every list has a twin: Instrument with
     * InstrumentChecklist, JenisKonten with JenisKontenChecklist, and Tema with TemaChecklist. A
     * click in either list is copied into both. Names other than these six are ignored.
     */
    @Override
    public void v3MultiClicked(View view, int position, String recyclerViewListClickedName,String recyclerViewListClickedName2, ArrayList<Integer> integerV3ArrayList, String recyclerViewClickedName) {
        // recyclerViewListClickedName becomes the *Active value and recyclerViewListClickedName2
        // becomes the *ActiveText value.
        if(recyclerViewClickedName.equals("Instrument")){
            instrumentActive = recyclerViewListClickedName;
            instrumentActiveText = recyclerViewListClickedName2;

            Log.i("v3HighlightActivity","recyclerViewListClickedPosition: "+position);

            // Both twin fields are set to the same list instance passed in by the adapter. A later
            // change to that list through either field shows up in both.
            integerV3InstrumentArrayList = integerV3ArrayList;
            position_active_instrument = position;
            // Both adapters are refreshed, because the active position and selection of each list
            // have just changed.
            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();
            instrumentChecklistActive = recyclerViewListClickedName;
            instrumentChecklistActiveText = recyclerViewListClickedName2;
            integerV3InstrumentChecklistArrayList = integerV3ArrayList;
            position_active_instrument_checklist = position;
            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();

        }else if(recyclerViewClickedName.equals("JenisKonten")){
            jenisKontenActive = recyclerViewListClickedName;
            jenisKontenActiveText = recyclerViewListClickedName2;
            Log.i("v3HighlightActivity","recyclerViewListClickedPosition: "+position);

            integerV3JenisKontenArrayList = integerV3ArrayList;
            position_active_jenis_konten = position;
            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();
            jenisKontenChecklistActive = recyclerViewListClickedName;
            jenisKontenChecklistActiveText = recyclerViewListClickedName2;
            integerV3JenisKontenChecklistArrayList = integerV3ArrayList;
            position_active_jenis_konten_checklist = position;
            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();

        }else if(recyclerViewClickedName.equals("Tema")){
            temaActive = recyclerViewListClickedName;
            temaActiveText = recyclerViewListClickedName2;
            Log.i("v3HighlightActivity","recyclerViewListClickedPosition: "+position);

            integerV3TemaArrayList = integerV3ArrayList;
            position_active_tema = position;
            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();
            temaChecklistActive = recyclerViewListClickedName;
            temaChecklistActiveText = recyclerViewListClickedName2;
            integerV3TemaChecklistArrayList = integerV3ArrayList;
            position_active_tema_checklist = position;
            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();
        }else if(recyclerViewClickedName.equals("InstrumentChecklist")){
            instrumentChecklistActive = recyclerViewListClickedName;
            instrumentChecklistActiveText = recyclerViewListClickedName2;
            Log.i("v3HighlightActivity","recyclerViewListClickedPosition: "+position);

            integerV3InstrumentChecklistArrayList = integerV3ArrayList;
            position_active_instrument_checklist = position;
            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();
            instrumentActive = recyclerViewListClickedName;
            instrumentActiveText = recyclerViewListClickedName2;
            integerV3InstrumentArrayList = integerV3ArrayList;
            position_active_instrument = position;
            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();
        }else if(recyclerViewClickedName.equals("JenisKontenChecklist")){
            jenisKontenChecklistActive = recyclerViewListClickedName;
            jenisKontenChecklistActiveText = recyclerViewListClickedName2;
            Log.i("v3HighlightActivity","recyclerViewListClickedPosition: "+position);

            integerV3JenisKontenChecklistArrayList = integerV3ArrayList;
            position_active_jenis_konten_checklist = position;
            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();
            jenisKontenActive = recyclerViewListClickedName;
            jenisKontenActiveText = recyclerViewListClickedName2;
            integerV3JenisKontenArrayList = integerV3ArrayList;
            position_active_jenis_konten = position;
            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();

        }else if(recyclerViewClickedName.equals("TemaChecklist")){
            temaChecklistActive = recyclerViewListClickedName;
            temaChecklistActiveText = recyclerViewListClickedName2;
            Log.i("v3HighlightActivity","recyclerViewListClickedPosition: "+position);

            integerV3TemaChecklistArrayList = integerV3ArrayList;
            position_active_tema_checklist = position;
            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();
            temaActive = recyclerViewListClickedName;
            temaActiveText = recyclerViewListClickedName2;
            integerV3TemaArrayList = integerV3ArrayList;
            position_active_tema = position;
            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();
        }
    }
}
