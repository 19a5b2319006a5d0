package id.zalvobex.app;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import id.zalvobex.app.models.v3Instrument;
import id.zalvobex.app.models.v3JenisKonten;
import id.zalvobex.app.models.v3Tema;
import java.util.ArrayList;

/**
 * Activity with three filters: Instrument, JenisKonten and Tema. Each filter is shown twice, as a
 * chip row and as a checklist popup. All six adapters report clicks through v3MultiClicked.
 */
public class v3LiveEventActivity extends BaseActivity implements v3MultiClickListener {

    private RecyclerView recyclerViewV3Instrument, recyclerViewV3JenisKonten, recyclerViewV3Tema;
    private RecyclerView recyclerViewV3InstrumentChecklist, recyclerViewV3JenisKontenChecklist, recyclerViewV3TemaChecklist;

    private TextView txtInstrument, txtJenisKonten, txtTema;

    private LinearLayout layoutFilterPopUp, layoutInstrument, layoutJenisKonten, layoutTema;
    private LinearLayout layoutInstrumentChecklistPopUp, layoutJenisKontenChecklistPopUp, layoutTemaChecklistPopUp;

    private ImageView imgInstrument, imgJenisKonten, imgTema;

    private String instrumentActive, jenisKontenActive, temaActive;
    private String instrumentChecklistActive, jenisKontenChecklistActive, temaChecklistActive;
    private String instrumentActiveText, jenisKontenActiveText, temaActiveText;
    private String instrumentChecklistActiveText, jenisKontenChecklistActiveText, temaChecklistActiveText;
    /**
     * These Apply fields and the Apply lists below hold the last applied filter state. The
     * matching fields without Apply hold pending picks and are reset from these in dataPopUpFree.
     */
    private String instrumentActiveTextApply, jenisKontenActiveTextApply, temaActiveTextApply;
    private String instrumentChecklistActiveTextApply, jenisKontenChecklistActiveTextApply, temaChecklistActiveTextApply;
    private EditText txtSearchActive;

    private v3InstrumentAdapter mAdapterV3Instrument;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3TemaAdapter mAdapterV3Tema;

    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;

    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();

    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();

    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    private Integer position_active_instrument;
    private Integer position_active_jenis_konten;
    private Integer position_active_tema;
    private Integer position_active_instrument_checklist;
    private Integer position_active_jenis_konten_checklist;
    private Integer position_active_tema_checklist;

    @Override
    public void v3MultiClicked(View view, int position, String v3MultiClickedURL, String v3MultiClickedText, ArrayList<Integer> integerV3ArrayList, String v3MultiClickedType) {
        // The type strings must match exactly. Any other value changes nothing, and a null type
        // throws a NullPointerException. Every branch writes the same URL, text, index list and
        // position into both the chip view and its checklist partner, so the two views of one
        // filter agree after any click.
        if(v3MultiClickedType.equals("Instrument")){

            instrumentActive = v3MultiClickedURL;
            instrumentActiveText = v3MultiClickedText;
            Log.i("v3LiveEventActivity","recyclerViewListClickedPosition: "+ position);
            // After this assignment, this field and integerV3InstrumentChecklistArrayList refer to
            // the one list the adapter passed in, not to two copies. A later change to either list
            // therefore shows in both.
            integerV3InstrumentArrayList = integerV3ArrayList;
            position_active_instrument = position;

            // Rebinds every item so the selected marks redraw, then asks the list to lay out
            // again.
            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();

            instrumentChecklistActive = v3MultiClickedURL;
            instrumentChecklistActiveText = v3MultiClickedText;
            integerV3InstrumentChecklistArrayList = integerV3ArrayList;
            position_active_instrument_checklist = position;

            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();
        }else if(v3MultiClickedType.equals("JenisKonten")){

            jenisKontenActive = v3MultiClickedURL;
            jenisKontenActiveText = v3MultiClickedText;
            Log.i("v3LiveEventActivity","recyclerViewListClickedPosition: "+ position);
            integerV3JenisKontenArrayList = integerV3ArrayList;
            position_active_jenis_konten = position;

            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();

            jenisKontenChecklistActive = v3MultiClickedURL;
            jenisKontenChecklistActiveText = v3MultiClickedText;
            integerV3JenisKontenChecklistArrayList = integerV3ArrayList;
            position_active_jenis_konten_checklist = position;

            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();
        }else if(v3MultiClickedType.equals("Tema")){

            temaActive = v3MultiClickedURL;
            temaActiveText = v3MultiClickedText;
            Log.i("v3LiveEventActivity","recyclerViewListClickedPosition: "+ position);
            integerV3TemaArrayList = integerV3ArrayList;
            position_active_tema = position;

            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();

            temaChecklistActive = v3MultiClickedURL;
            temaChecklistActiveText = v3MultiClickedText;
            integerV3TemaChecklistArrayList = integerV3ArrayList;
            position_active_tema_checklist = position;

            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();
        }else if(v3MultiClickedType.equals("InstrumentChecklist")){

            // The checklist branches mirror the chip branches with the two halves swapped. The end
            // state is the same whichever view was clicked.
            instrumentChecklistActive = v3MultiClickedURL;
            instrumentChecklistActiveText = v3MultiClickedText;
            Log.i("v3LiveEventActivity","recyclerViewListClickedPosition: "+ position);
            integerV3InstrumentChecklistArrayList = integerV3ArrayList;
            position_active_instrument_checklist = position;

            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();

            instrumentActive = v3MultiClickedURL;
            instrumentActiveText = v3MultiClickedText;
            integerV3InstrumentArrayList = integerV3ArrayList;
            position_active_instrument = position;

            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();
        }else if(v3MultiClickedType.equals("JenisKontenChecklist")){

            jenisKontenChecklistActive = v3MultiClickedURL;
            jenisKontenChecklistActiveText = v3MultiClickedText;
            Log.i("v3LiveEventActivity","recyclerViewListClickedPosition: "+ position);
            integerV3JenisKontenChecklistArrayList = integerV3ArrayList;
            position_active_jenis_konten_checklist = position;

            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();

            jenisKontenActive = v3MultiClickedURL;
            jenisKontenActiveText = v3MultiClickedText;
            integerV3JenisKontenArrayList = integerV3ArrayList;
            position_active_jenis_konten = position;

            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();
        }else if(v3MultiClickedType.equals("TemaChecklist")){

            temaChecklistActive = v3MultiClickedURL;
            temaChecklistActiveText = v3MultiClickedText;
            Log.i("v3LiveEventActivity","recyclerViewListClickedPosition: "+ position);
            integerV3TemaChecklistArrayList = integerV3ArrayList;
            position_active_tema_checklist = position;

            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();

            temaActive = v3MultiClickedURL;
            temaActiveText = v3MultiClickedText;
            integerV3TemaArrayList = integerV3ArrayList;
            position_active_tema = position;

            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();
        }
    }

    /**
     * Discards picks made in the popups that were not applied. It restores the working selections
     * and labels from the Apply copies, rebuilds all six adapters, updates the three filter
     * buttons and hides every popup. Every ActiveTextApply field must be non-null before this
     * runs, because equals is called on it.
     */
    private void dataPopUpFree(){
        // Each working list is cleared and refilled from its Apply copy instead of being
        // reassigned. This way an Apply list is never handed to an adapter and keeps the last
        // applied selection. If a click has made a list and its Checklist partner the same object,
        // the later block decides the final contents.
        integerV3InstrumentArrayList.clear();
        for(Integer i: integerV3InstrumentApplyArrayList){
            integerV3InstrumentArrayList.add(i);
        }

        integerV3JenisKontenArrayList.clear();
        for(Integer i: integerV3JenisKontenApplyArrayList){
            integerV3JenisKontenArrayList.add(i);
        }

        integerV3TemaArrayList.clear();
        for(Integer i: integerV3TemaApplyArrayList){
            integerV3TemaArrayList.add(i);
        }

        integerV3InstrumentChecklistArrayList.clear();
        for(Integer i: integerV3InstrumentChecklistApplyArrayList){
            integerV3InstrumentChecklistArrayList.add(i);
        }

        integerV3JenisKontenChecklistArrayList.clear();
        for(Integer i: integerV3JenisKontenChecklistApplyArrayList){
            integerV3JenisKontenChecklistArrayList.add(i);
        }

        integerV3TemaChecklistArrayList.clear();
        for(Integer i: integerV3TemaChecklistApplyArrayList){
            integerV3TemaChecklistArrayList.add(i);
        }

        // Only the labels are restored here. The Active URL fields keep whatever the last click
        // set.
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        // New adapters are built on the restored lists and the current active positions, so both
        // views start from the applied state.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument,getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManagerV3Instrument = new FlexboxLayoutManager(getApplicationContext());
        // ROW direction lays the chips out left to right and wraps them onto new lines.
        layoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(layoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManagerV3JenisKonten = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(layoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManagerV3Tema = new FlexboxLayoutManager(getApplicationContext());
        layoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(layoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        // The checklist adapters receive the chip position fields, not the checklist ones.
        // v3MultiClicked always sets both to the same value.
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument,getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3InstrumentChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManagerV3InstrumentChecklist);
        // Nested scrolling is off so the checklist moves with its enclosing scroll container
        // instead of scrolling on its own.
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten,getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema,getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManagerV3TemaChecklist = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerViewV3TemaChecklist.setLayoutManager(layoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // Empty text or "All" means no filter for this group. In that case the button falls back
        // to its default label and the unselected style. Any other value is shown as the label
        // with the selected tint and border.
        if(!(instrumentActiveTextApply.equals("")) && !(instrumentActiveTextApply.equals("All"))){
            txtInstrument.setText(instrumentActiveTextApply);
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        }else{
            txtInstrument.setText("Instrument");
            txtInstrument.setTextColor(Color.parseColor("#777777"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            imgInstrument.setColorFilter(Color.parseColor("#777777"));
        }

        if(!(jenisKontenActiveTextApply.equals("")) && !(jenisKontenActiveTextApply.equals("All"))){
            txtJenisKonten.setText(jenisKontenActiveTextApply);
            txtJenisKonten.setTextColor(Color.parseColor("#0074C9"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_selected);
            imgJenisKonten.setColorFilter(Color.parseColor("#0074C9"));
        }else{
            txtJenisKonten.setText("Jenis Konten");
            txtJenisKonten.setTextColor(Color.parseColor("#777777"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
            imgJenisKonten.setColorFilter(Color.parseColor("#777777"));
        }

        if(!(temaActiveTextApply.equals("")) && !(temaActiveTextApply.equals("All"))){
            txtTema.setText(temaActiveTextApply);
            txtTema.setTextColor(Color.parseColor("#0074C9"));
            layoutTema.setBackgroundResource(R.drawable.card_border_selected);
            imgTema.setColorFilter(Color.parseColor("#0074C9"));
        }else{
            txtTema.setText("Tema");
            txtTema.setTextColor(Color.parseColor("#777777"));
            layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            imgTema.setColorFilter(Color.parseColor("#777777"));
        }

        // All four popups close together, and the search field is enabled again only after that.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        txtSearchActive.setEnabled(true);
    }
}
