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

public class v3AnalysisActivity extends BaseActivity implements v3MultiClickListener  {

    private TextView txtInstrument, txtJenisKonten, txtTema;
    private EditText txtSearchActive;

    private RecyclerView recyclerViewV3Instrument, recyclerViewV3JenisKonten, recyclerViewV3Tema, recyclerViewV3InstrumentChecklist, recyclerViewV3JenisKontenChecklist, recyclerViewV3TemaChecklist;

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


    private ImageView imgInstrument, imgJenisKonten, imgTema;

    private String instrumentActive, jenisKontenActive, temaActive, instrumentChecklistActive, jenisKontenChecklistActive, temaChecklistActive, instrumentActiveText, jenisKontenActiveText, temaActiveText, instrumentChecklistActiveText, jenisKontenChecklistActiveText, temaChecklistActiveText, instrumentActiveTextApply, jenisKontenActiveTextApply, temaActiveTextApply, instrumentChecklistActiveTextApply, jenisKontenChecklistActiveTextApply, temaChecklistActiveTextApply;
    private LinearLayout layoutInstrument, layoutJenisKonten, layoutTema;

    private LinearLayout layoutFilterPopUp, layoutInstrumentChecklistPopUp, layoutJenisKontenChecklistPopUp, layoutTemaChecklistPopUp;

    private Integer position_active_instrument, position_active_jenis_konten, position_active_tema, position_active_instrument_checklist, position_active_jenis_konten_checklist, position_active_tema_checklist;


    // Keeps each chip list and its matching checklist in sync with the clicked selection.
    @Override
    public void v3MultiClicked(View v, int recyclerViewListClickedPosition_on_click, String recyclerViewListClickedItems_on_click, String recyclerViewListClickedItemsText_on_click, ArrayList<Integer> integerArrayListActive, String category ) {
        // category must be non-null and match one of the six names exactly. Any other value leaves
        // every field and adapter unchanged.
        if(category.equals("Instrument")) {
            instrumentActive = recyclerViewListClickedItems_on_click;
            instrumentActiveText = recyclerViewListClickedItemsText_on_click;
            Log.i("v3AnalysisActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition_on_click);

            // This stores the caller's list itself, not a copy, so later changes made through that
            // reference show up here.
            integerV3InstrumentArrayList = integerArrayListActive;
            position_active_instrument = recyclerViewListClickedPosition_on_click;
            // notifyDataSetChanged rebinds every item, so both the previous and the new selection
            // redraw. requestLayout then asks for a new measure and layout pass of the list.
            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();


            instrumentChecklistActive = recyclerViewListClickedItems_on_click;
            instrumentChecklistActiveText = recyclerViewListClickedItemsText_on_click;

            // From here the checklist field and the chip field refer to the same list object that
            // the click passed in. Until either field is reassigned, adding to or clearing one
            // changes the other.
            integerV3InstrumentChecklistArrayList = integerArrayListActive;

            position_active_instrument_checklist = recyclerViewListClickedPosition_on_click;
            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();

        } else if(category.equals("JenisKonten")) {
            jenisKontenActive = recyclerViewListClickedItems_on_click;
            jenisKontenActiveText = recyclerViewListClickedItemsText_on_click;
            Log.i("v3AnalysisActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition_on_click);

            integerV3JenisKontenArrayList = integerArrayListActive;
            position_active_jenis_konten = recyclerViewListClickedPosition_on_click;
            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();

            jenisKontenChecklistActive = recyclerViewListClickedItems_on_click;
            jenisKontenChecklistActiveText = recyclerViewListClickedItemsText_on_click;

            integerV3JenisKontenChecklistArrayList = integerArrayListActive;


            position_active_jenis_konten_checklist = recyclerViewListClickedPosition_on_click;
            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();

        } else if(category.equals("Tema")) {
            temaActive = recyclerViewListClickedItems_on_click;
            temaActiveText = recyclerViewListClickedItemsText_on_click;
            Log.i("v3AnalysisActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition_on_click);

            integerV3TemaArrayList = integerArrayListActive;
            position_active_tema = recyclerViewListClickedPosition_on_click;
            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();

            temaChecklistActive = recyclerViewListClickedItems_on_click;
            temaChecklistActiveText = recyclerViewListClickedItemsText_on_click;

            integerV3TemaChecklistArrayList = integerArrayListActive;

            position_active_tema_checklist = recyclerViewListClickedPosition_on_click;
            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();

        }  else if(category.equals("InstrumentChecklist")) {
            // The checklist branches write the same values to the same fields as the chip
            // branches, only checklist first. The end state is the same whichever view was
            // clicked.
            instrumentChecklistActive = recyclerViewListClickedItems_on_click;
            instrumentChecklistActiveText = recyclerViewListClickedItemsText_on_click;
            Log.i("v3AnalysisActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition_on_click);

            integerV3InstrumentChecklistArrayList = integerArrayListActive;
            position_active_instrument_checklist = recyclerViewListClickedPosition_on_click;
            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();


            instrumentActive = recyclerViewListClickedItems_on_click;
            instrumentActiveText = recyclerViewListClickedItemsText_on_click;

            integerV3InstrumentArrayList = integerArrayListActive;
            position_active_instrument = recyclerViewListClickedPosition_on_click;
            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();

        } else if(category.equals("JenisKontenChecklist")) {
            jenisKontenChecklistActive = recyclerViewListClickedItems_on_click;
            jenisKontenChecklistActiveText = recyclerViewListClickedItemsText_on_click;
            Log.i("v3AnalysisActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition_on_click);

            integerV3JenisKontenChecklistArrayList = integerArrayListActive;
            position_active_jenis_konten_checklist = recyclerViewListClickedPosition_on_click;
            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();

            jenisKontenActive = recyclerViewListClickedItems_on_click;
            jenisKontenActiveText = recyclerViewListClickedItemsText_on_click;

            integerV3JenisKontenArrayList = integerArrayListActive;
            position_active_jenis_konten = recyclerViewListClickedPosition_on_click;
            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();

        } else if(category.equals("TemaChecklist")) {
            temaChecklistActive = recyclerViewListClickedItems_on_click;
            temaChecklistActiveText = recyclerViewListClickedItemsText_on_click;
            Log.i("v3AnalysisActivity", "recyclerViewListClickedPosition: " + recyclerViewListClickedPosition_on_click);

            integerV3TemaChecklistArrayList = integerArrayListActive;
            position_active_tema_checklist = recyclerViewListClickedPosition_on_click;
            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();


            temaActive = recyclerViewListClickedItems_on_click;
            temaActiveText = recyclerViewListClickedItemsText_on_click;

            integerV3TemaArrayList = integerArrayListActive;
            position_active_tema = recyclerViewListClickedPosition_on_click;
            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();

        }

    }


    // Restores the last applied filter selection, rebuilds the lists and closes the popups.
    private void dataPopUpFree(){

        // Each working list is cleared and refilled in place rather than reassigned, so the Apply
        // lists never become shared with the working lists and later clicks cannot alter the last
        // applied selection. If a click left a chip field and its checklist field on one list, the
        // checklist refill further down decides what both of them hold.
        integerV3InstrumentArrayList.clear();
        for (Integer instrument : integerV3InstrumentApplyArrayList) integerV3InstrumentArrayList.add(instrument);

        integerV3JenisKontenArrayList.clear();
        for (Integer jeniskonten : integerV3JenisKontenApplyArrayList) integerV3JenisKontenArrayList.add(jeniskonten);

        integerV3TemaArrayList.clear();
        for (Integer tema : integerV3TemaApplyArrayList) integerV3TemaArrayList.add(tema);

        integerV3InstrumentChecklistArrayList.clear();
        for (Integer instrument : integerV3InstrumentChecklistApplyArrayList) integerV3InstrumentChecklistArrayList.add(instrument);

        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer jenisKonten : integerV3JenisKontenChecklistApplyArrayList) integerV3JenisKontenChecklistArrayList.add(jenisKonten);

        integerV3TemaChecklistArrayList.clear();
        for (Integer tema : integerV3TemaChecklistApplyArrayList) integerV3TemaChecklistArrayList.add(tema);

        // Only the display texts and the integer lists are restored from the Apply copies. The
        // Active item values and positions keep whatever the last click set, and the adapters
        // below are built with those positions.
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;

        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        // A fresh adapter is created instead of calling notify, so each one is bound to the
        // restored working list and the current position.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this);
        // Row direction places the chips horizontally, one after another.
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(this.getApplicationContext());
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten,getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this);
        FlexboxLayoutManager flexboxLayoutManagerV3JenisKonten = new FlexboxLayoutManager(this.getApplicationContext());
        flexboxLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);


        mAdapterV3Tema = new v3TemaAdapter(position_active_tema,getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this);
        FlexboxLayoutManager flexboxLayoutManagerV3Tema = new FlexboxLayoutManager(this.getApplicationContext());
        flexboxLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);


        // v3MultiClicked always sets a chip position and its checklist position to the same value,
        // so each checklist adapter is given the chip position.
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this);
        LinearLayoutManager linearLayoutManagerV3Instrument = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerV3Instrument);
        // With nested scrolling off, the checklist takes no part in nested scroll handling, and
        // scroll gestures are left to its parent views.
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten,getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this);
        LinearLayoutManager linearLayoutManagerV3JenisKonten = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);


        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema,getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this);
        LinearLayoutManager linearLayoutManagerV3Tema = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3Tema);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // All four popups are hidden, whichever one was open.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        // The Apply texts must be non-null here, since equals is called on them. An empty text or
        // "All" means no filter: the card shows its default label in grey with the unselected
        // border. Any other text is shown in blue with the selected border.
        if(instrumentActiveTextApply.equals("") || instrumentActiveTextApply.equals("All")) {
            txtInstrument.setText("Instrument");
            txtInstrument.setTextColor(Color.parseColor("#777777"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            imgInstrument.setColorFilter(Color.parseColor("#777777"));
        } else {
            txtInstrument.setText(instrumentActiveTextApply);
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        }


        if(jenisKontenActiveTextApply.equals("") || jenisKontenActiveTextApply.equals("All")) {
            txtJenisKonten.setText("Jenis Konten");
            txtJenisKonten.setTextColor(Color.parseColor("#777777"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
            imgJenisKonten.setColorFilter(Color.parseColor("#777777"));
        } else {
            txtJenisKonten.setText(jenisKontenActiveTextApply);
            txtJenisKonten.setTextColor(Color.parseColor("#0074C9"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_selected);
            imgJenisKonten.setColorFilter(Color.parseColor("#0074C9"));
        }


        if(temaActiveTextApply.equals("") || temaActiveTextApply.equals("All")) {
            txtTema.setText("Tema");
            txtTema.setTextColor(Color.parseColor("#777777"));
            layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            imgTema.setColorFilter(Color.parseColor("#777777"));
        } else {
            txtTema.setText(temaActiveTextApply);
            txtTema.setTextColor(Color.parseColor("#0074C9"));
            layoutTema.setBackgroundResource(R.drawable.card_border_selected);
            imgTema.setColorFilter(Color.parseColor("#0074C9"));
        }

        // The search field becomes editable again once the popups are closed.
        txtSearchActive.setEnabled(true);


    }



}
