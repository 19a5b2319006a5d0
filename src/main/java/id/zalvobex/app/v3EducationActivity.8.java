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

// Loads the tema checklist and tema lists from the server, handles error
// responses, and keeps the selection state of the instrument, jenis konten
// and tema lists in sync when an item is clicked.
public class v3EducationActivity extends BaseActivity
        implements v3MultiClickListener {

    private LinearLayout layoutOffline;

    private ProgressBar progressBar;

    private v3TemaAdapter mAdapterV3Tema;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;

    private v3InstrumentAdapter mAdapterV3Instrument;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;

    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;

    private RecyclerView recyclerViewV3Tema;
    private RecyclerView recyclerViewV3TemaChecklist;

    private RecyclerView recyclerViewV3Instrument;
    private RecyclerView recyclerViewV3InstrumentChecklist;

    private RecyclerView recyclerViewV3JenisKonten;
    private RecyclerView recyclerViewV3JenisKontenChecklist;

    /**
     * Rows for the two tema views. After a successful load each holds the "All" row first.
     */
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();

    /**
     * Selected ids per list. A click replaces these with the list the adapter passes in, rather
     * than copying into them.
     */
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();

    /**
     * Copies of the tema selections taken when the data is loaded.
     */
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    /**
     * Id and display text of the last clicked item per list. Each stays null until that list or
     * its twin is clicked.
     */
    private String instrumentActive;
    private String jenisKontenActive;
    private String temaActive;
    private String instrumentChecklistActive;
    private String jenisKontenChecklistActive;
    private String temaChecklistActive;

    private String instrumentActiveText;
    private String jenisKontenActiveText;
    private String temaActiveText;
    private String instrumentChecklistActiveText;
    private String jenisKontenChecklistActiveText;
    private String temaChecklistActiveText;

    /**
     * Clicked positions, null until the first click. The tema and tema checklist values are passed
     * to their adapters when the lists are built.
     */
    private Integer position_active_instrument;
    private Integer position_active_jenis_konten;
    private Integer position_active_tema;

    private Integer position_active_instrument_checklist;
    private Integer position_active_jenis_konten_checklist;
    private Integer position_active_tema_checklist;

    /**
     * Fetches the tema list once and builds two views from it: the vertical checklist and the row
     * of tema items. Retrofit delivers these callbacks on the main thread on Android, which the
     * view updates here rely on.
     */
    private void addDataTemaChecklist() {
        progressBar.setVisibility(View.VISIBLE);
        v3TemaInterface apiInterface = BaseApiV3.getClient(getApplicationContext()).create(v3TemaInterface.class);
        // The three string arguments after the count are the access token and two JSON
        // content-type values. The token is read at call time, so a sign-out that clears it takes
        // effect on the next call.
        Call<v3TemaResponse> call = apiInterface.getV3TemaData("Education",30, getAccessToken(getApplicationContext()), "application/json", "application/json");
        call.enqueue(new Callback<v3TemaResponse>() {
            @Override
            public void onResponse(Call<v3TemaResponse> call, Response<v3TemaResponse> response) {
                // Only 200 is treated as success. Any other status, including other 2xx codes,
                // goes to the error branch.
                if (response.code() == 200) {
                    if (v3TemaChecklistArrayList.size() > 0) {
                        v3TemaChecklistArrayList.clear();
                    }
                    // A synthetic "All" row with id 0 always comes first. Server items therefore
                    // start at position 1, and an empty data list still leaves one row.
                    v3TemaChecklistArrayList.add(new v3Tema(0,"All",""));
                    if (!response.body().getData().isEmpty()){
                        v3TemaChecklistArrayList.addAll(response.body().getData());
                    }

                    // The selection is emptied before it is copied into the apply list, so the
                    // copy always ends up empty. A fresh load starts with nothing selected or
                    // applied.
                    if (integerV3TemaChecklistArrayList.size() > 0) {
                        integerV3TemaChecklistArrayList.clear();
                    }
                    integerV3TemaChecklistApplyArrayList.clear();
                    for (Integer item : integerV3TemaChecklistArrayList) {
                        integerV3TemaChecklistApplyArrayList.add(item);
                    }

                    Log.i("v3EducationActivity", "addDataTemaChecklist: ");

                    // The adapter receives the list objects held at this moment. A later click
                    // reassigns the field to another list object, but the adapter keeps this one.
                    mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3EducationActivity.this::v3MultiClicked);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,
                            false);
                    recyclerViewV3TemaChecklist.setLayoutManager(layoutManager);
                    // Nested scrolling is turned off so the checklist scrolls with its parent
                    // rather than on its own.
                    recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
                    recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

                    if (v3TemaArrayList.size() > 0) {
                        v3TemaArrayList.clear();
                    }
                    // This list is built separately from the checklist list, but both hold the
                    // same v3Tema objects from the response. Changing one of those objects shows
                    // in both views.
                    v3TemaArrayList.add(new v3Tema(0,"All",""));
                    if (!response.body().getData().isEmpty()){
                        v3TemaArrayList.addAll(response.body().getData());
                    }

                    if (integerV3TemaArrayList.size() > 0) {
                        integerV3TemaArrayList.clear();
                    }
                    integerV3TemaApplyArrayList.clear();
                    for (Integer item : integerV3TemaArrayList) {
                        integerV3TemaApplyArrayList.add(item);
                    }

                    Log.i("v3EducationActivity", "addDataTema: ");

                    mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, v3EducationActivity.this::v3MultiClicked);
                    // Flexbox with the ROW direction lays the tema items out left to right in
                    // rows, unlike the vertical checklist.
                    FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(getApplicationContext());
                    layoutManager2.setFlexDirection(FlexDirection.ROW);
                    recyclerViewV3Tema.setLayoutManager(layoutManager2);
                    recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

                    // The progress bar is hidden only after both adapters are in place.
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The progress bar is hidden before the body is parsed. A parse failure below
                    // therefore leaves no spinner, but it also shows no message.
                    progressBar.setVisibility(View.GONE);
                    try {
                        try {
                            // The body stream can be read only once, and reading it may throw
                            // IOException. The nested catches mean that a malformed body, or a
                            // missing "error" or "message" key, is only logged.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            // getString returns the value as text whether "error" is a nested
                            // object or a JSON-encoded string, so both forms parse here.
                            JSONObject errorMsg = new JSONObject(jObjError.getString("error"));
                            String errorMessage = errorMsg.getString("message");
                            // A prefix match, so any message that begins with this text is handled
                            // as a login from another location.
                            if (errorMessage.startsWith("Not Allowed")) {
                                // The response can arrive after the user has left. Showing a
                                // dialog for a finishing activity can fail, so every branch checks
                                // this first.
                                if (!isFinishing()) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                    alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    // Putting null for a key in SharedPreferences
                                                    // removes it. This clears the token and user fields,
                                                    // so later calls and screens see the user as logged
                                                    // out.
                                                    SharedPreferences sharedPref = BaseActivity.getSharedPreferences(getApplicationContext());
                                                    SharedPreferences.Editor editor = sharedPref.edit();
                                                    editor.putString("access_token",null);
                                                    editor.putString("user_id",null);
                                                    editor.putString("user_fullname",null);
                                                    editor.putString("user_email",null);
                                                    editor.putString("WebSocketConnect",null);
                                                    editor.apply();

                                                    // finish() only marks the activity for closing. The
                                                    // unsubscribe and the start of the login screen
                                                    // below still run in this call.
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });

                                    alertDialogBuilder.show();
                                }
                            } else if (errorMessage.startsWith("The resource owner or authorization server denied the request")){
                                if (!isFinishing()) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                    alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    SharedPreferences sharedPref = BaseActivity.getSharedPreferences(getApplicationContext());
                                                    SharedPreferences.Editor editor = sharedPref.edit();
                                                    editor.putString("access_token",null);
                                                    editor.putString("user_id",null);
                                                    editor.putString("user_fullname",null);
                                                    editor.putString("user_email",null);
                                                    editor.putString("WebSocketConnect",null);
                                                    editor.apply();

                                                    finish();
                                                    unsubscribeAll();
                                                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });

                                    alertDialogBuilder.show();
                                }
                            } else if (errorMessage.equals("not membership/membership is expired")){
                                if (!isFinishing()) {
                                    // When the stored membership status is the text "false", the
                                    // user is sent to the upgrade screen and not signed out. Any
                                    // other stored status shows the server message and signs the
                                    // user out on OK.
                                    if (BaseActivity.getStatusMembership(getApplicationContext()).equals("false")) {
                                        Intent i = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                        alertDialogBuilder.setMessage(errorMessage);
                                        alertDialogBuilder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface arg0, int arg1) {
                                                        SharedPreferences sharedPref = BaseActivity.getSharedPreferences(getApplicationContext());
                                                        SharedPreferences.Editor editor = sharedPref.edit();
                                                        editor.putString("access_token",null);
                                                        editor.putString("user_id",null);
                                                        editor.putString("user_fullname",null);
                                                        editor.putString("user_email",null);
                                                        editor.putString("WebSocketConnect",null);
                                                        editor.apply();

                                                        finish();
                                                        unsubscribeAll();
                                                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                        startActivity(i);
                                                    }
                                                });

                                        alertDialogBuilder.show();
                                    }
                                }
                            } else if (errorMessage.equals("crypto/rsa: verification error")){
                                if (!isFinishing()) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                    alertDialogBuilder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    SharedPreferences sharedPref = BaseActivity.getSharedPreferences(getApplicationContext());
                                                    SharedPreferences.Editor editor = sharedPref.edit();
                                                    editor.putString("access_token",null);
                                                    editor.putString("user_id",null);
                                                    editor.putString("user_fullname",null);
                                                    editor.putString("user_email",null);
                                                    editor.putString("WebSocketConnect",null);
                                                    editor.apply();

                                                    finish();
                                                    unsubscribeAll();
                                                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(i);
                                                }
                                            });

                                    alertDialogBuilder.show();
                                }
                            } else if (errorMessage.equals("Out of range")){
                                if (!isFinishing()) {
                                    if (v3TemaChecklistArrayList.size() > 0) {
                                        v3TemaChecklistArrayList.clear();
                                    }
                                    v3TemaChecklistArrayList.add(new v3Tema(0,"All",""));

                                    if (integerV3TemaChecklistArrayList.size() > 0) {
                                        integerV3TemaChecklistArrayList.clear();
                                    }
                                    integerV3TemaChecklistApplyArrayList.clear();
                                    for (Integer item : integerV3TemaChecklistArrayList) {
                                        integerV3TemaChecklistApplyArrayList.add(item);
                                    }

                                    Log.i("v3EducationActivity", "addDataTemaChecklist: ");

                                    mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema_checklist, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3EducationActivity.this::v3MultiClicked);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,
                                            false);
                                    recyclerViewV3TemaChecklist.setLayoutManager(layoutManager);
                                    recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
                                    recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);
                                }
                            } else {
                                // Any other server message is shown as it stands. Dismissing it
                                // does not sign the user out.
                                if (!isFinishing()) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v3EducationActivity.this);
                                    alertDialogBuilder.setMessage(errorMessage);
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    arg0.cancel();
                                                }
                                            });
                                    alertDialogBuilder.show();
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

            // Called on network or conversion failure, not on HTTP errors. The offline layout is
            // shown and no retry happens here.
            @Override
            public void onFailure(Call<v3TemaResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i("v3EducationActivity", "Failed");
            }
        });
    }

    /**
     * Dispatches on the adapter name. Each list and its checklist twin are kept in step: a click
     * in either one updates the active id, text, position and selection of both. An unknown name
     * is ignored.
     */
    @Override
    public void v3MultiClicked(View view, int recyclerViewListClickedPosition, String recyclerViewListClickedItem, String recyclerViewListClickedItemText, ArrayList<Integer> integers, String recyclerViewAdapterName) {
        if (recyclerViewAdapterName.equals("Instrument")) {
            instrumentActive = recyclerViewListClickedItem;
            instrumentActiveText = recyclerViewListClickedItemText;
            Log.i("v3EducationActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition);
            // The instrument field and the instrument checklist field end up pointing at the same
            // list object. A change through either one is seen by both.
            integerV3InstrumentArrayList = integers;
            position_active_instrument = recyclerViewListClickedPosition;
            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();

            //Checklist
            instrumentChecklistActive = recyclerViewListClickedItem;
            instrumentChecklistActiveText = recyclerViewListClickedItemText;
            // Shares the same list object that was assigned to the instrument field above.
            integerV3InstrumentChecklistArrayList = integers;
            position_active_instrument_checklist = recyclerViewListClickedPosition;
            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();

        } else if (recyclerViewAdapterName.equals("JenisKonten")) {
            jenisKontenActive = recyclerViewListClickedItem;
            jenisKontenActiveText = recyclerViewListClickedItemText;
            Log.i("v3EducationActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition);
            integerV3JenisKontenArrayList = integers;
            position_active_jenis_konten = recyclerViewListClickedPosition;
            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();

            //Checklist
            jenisKontenChecklistActive = recyclerViewListClickedItem;
            jenisKontenChecklistActiveText = recyclerViewListClickedItemText;
            // Shares the same list object that was assigned to the jenis konten field above.
            integerV3JenisKontenChecklistArrayList = integers;
            position_active_jenis_konten_checklist = recyclerViewListClickedPosition;
            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();

        } else if (recyclerViewAdapterName.equals("Tema")) {
            temaActive = recyclerViewListClickedItem;
            temaActiveText = recyclerViewListClickedItemText;
            Log.i("v3EducationActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition);
            // The tema field and the tema checklist field both reference the passed list, so their
            // selections cannot drift apart.
            integerV3TemaArrayList = integers;
            position_active_tema = recyclerViewListClickedPosition;
            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();

            //Checklist
            temaChecklistActive = recyclerViewListClickedItem;
            temaChecklistActiveText = recyclerViewListClickedItemText;
            // Shares the same list object as the tema field above. It also replaces the list that
            // addDataTemaChecklist emptied.
            integerV3TemaChecklistArrayList = integers;
            position_active_tema_checklist = recyclerViewListClickedPosition;
            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();

        } else if (recyclerViewAdapterName.equals("InstrumentChecklist")) {
            instrumentChecklistActive = recyclerViewListClickedItem;
            instrumentChecklistActiveText = recyclerViewListClickedItemText;
            Log.i("v3EducationActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition);
            integerV3InstrumentChecklistArrayList = integers;
            position_active_instrument_checklist = recyclerViewListClickedPosition;
            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();

            //Sync the non-checklist list
            instrumentActive = recyclerViewListClickedItem;
            instrumentActiveText = recyclerViewListClickedItemText;
            // Shares the same list object that was assigned to the instrument checklist field
            // above.
            integerV3InstrumentArrayList = integers;
            position_active_instrument = recyclerViewListClickedPosition;
            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();

        } else if (recyclerViewAdapterName.equals("JenisKontenChecklist")) {
            jenisKontenChecklistActive = recyclerViewListClickedItem;
            jenisKontenChecklistActiveText = recyclerViewListClickedItemText;
            Log.i("v3EducationActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition);
            integerV3JenisKontenChecklistArrayList = integers;
            position_active_jenis_konten_checklist = recyclerViewListClickedPosition;
            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();

            //Sync the non-checklist list
            jenisKontenActive = recyclerViewListClickedItem;
            jenisKontenActiveText = recyclerViewListClickedItemText;
            // Shares the same list object that was assigned to the jenis konten checklist field
            // above.
            integerV3JenisKontenArrayList = integers;
            position_active_jenis_konten = recyclerViewListClickedPosition;
            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();

        } else if (recyclerViewAdapterName.equals("TemaChecklist")) {
            temaChecklistActive = recyclerViewListClickedItem;
            temaChecklistActiveText = recyclerViewListClickedItemText;
            Log.i("v3EducationActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition);
            integerV3TemaChecklistArrayList = integers;
            position_active_tema_checklist = recyclerViewListClickedPosition;
            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();

            //Sync the non-checklist list
            temaActive = recyclerViewListClickedItem;
            temaActiveText = recyclerViewListClickedItemText;
            // Shares the same list object that was assigned to the tema checklist field above.
            integerV3TemaArrayList = integers;
            position_active_tema = recyclerViewListClickedPosition;
            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();

        }
    }
}
