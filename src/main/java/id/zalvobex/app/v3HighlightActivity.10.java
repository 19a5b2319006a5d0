package id.zalvobex.app;
import android.graphics.Color;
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
 * Screen with three filters (instrument, jenis konten, tema). Each filter has a chip row and a
 * checklist pop-up, and its state is kept twice. The working fields are what the lists edit; the
 * fields ending in Apply are the snapshot taken when a pop-up is confirmed. The two apply methods
 * differ only in which text drives the header chips.
 */
public class v3HighlightActivity extends BaseActivity implements v3MultiClickListener {
    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();
    private TextView txtInstrument;
    private ImageView imgInstrument;
    private TextView txtJenisKonten;
    private ImageView imgJenisKonten;
    private TextView txtTema;
    private ImageView imgTema;
    private EditText txtSearchActive;
    private LinearLayout layoutInstrument;
    private LinearLayout layoutJenisKonten;
    private LinearLayout layoutTema;
    private LinearLayout layoutFilterPopUp;
    private LinearLayout layoutInstrumentChecklistPopUp;
    private LinearLayout layoutJenisKontenChecklistPopUp;
    private LinearLayout layoutTemaChecklistPopUp;
    private RecyclerView recyclerViewV3Instrument;
    private v3InstrumentAdapter mAdapterV3Instrument;
    private RecyclerView recyclerViewV3JenisKonten;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private RecyclerView recyclerViewV3Tema;
    private v3TemaAdapter mAdapterV3Tema;
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();
    private RecyclerView recyclerViewV3InstrumentChecklist;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private RecyclerView recyclerViewV3JenisKontenChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private RecyclerView recyclerViewV3TemaChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;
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
    private String instrumentActive;
    private String jenisKontenActive;
    private String temaActive;
    private String instrumentChecklistActive;
    private String jenisKontenChecklistActive;
    private String temaChecklistActive;
    private String instrumentActiveApply;
    private String jenisKontenActiveApply;
    private String temaActiveApply;
    private String instrumentChecklistActiveApply;
    private String jenisKontenChecklistActiveApply;
    private String temaChecklistActiveApply;
    private String instrumentActiveText;
    private String jenisKontenActiveText;
    private String temaActiveText;
    private String instrumentChecklistActiveText;
    private String jenisKontenChecklistActiveText;
    private String temaChecklistActiveText;
    private String instrumentActiveTextApply;
    private String jenisKontenActiveTextApply;
    private String temaActiveTextApply;
    private String instrumentChecklistActiveTextApply;
    private String jenisKontenChecklistActiveTextApply;
    private String temaChecklistActiveTextApply;
    private Integer position_active_instrument;
    private Integer position_active_jenis_konten;
    private Integer position_active_tema;

    /**
     * Confirms the chip pop-up. It snapshots every working selection, rebuilds all six lists, and
     * restyles the three headers from the chip texts (instrumentActiveText and its siblings). Then
     * it closes every pop-up. All six lists are snapshotted, not only the one that was edited, so
     * the Apply fields always describe one consistent moment.
     */
    private void dataPopUpApply(){
        // Clear-then-copy keeps each Apply list a separate object from its working list, so later
        // edits in the pop-up do not reach the snapshot. Integer is immutable, so copying the
        // references is enough. An empty working list yields an empty snapshot.
        integerV3InstrumentApplyArrayList.clear();
        for (Integer value : integerV3InstrumentArrayList){integerV3InstrumentApplyArrayList.add(value);}
        integerV3JenisKontenApplyArrayList.clear();
        for (Integer value : integerV3JenisKontenArrayList){integerV3JenisKontenApplyArrayList.add(value);}
        integerV3TemaApplyArrayList.clear();
        for (Integer value : integerV3TemaArrayList){integerV3TemaApplyArrayList.add(value);}
        integerV3InstrumentChecklistApplyArrayList.clear();
        for (Integer value : integerV3InstrumentChecklistArrayList){integerV3InstrumentChecklistApplyArrayList.add(value);}
        integerV3JenisKontenChecklistApplyArrayList.clear();
        for (Integer value : integerV3JenisKontenChecklistArrayList){integerV3JenisKontenChecklistApplyArrayList.add(value);}
        integerV3TemaChecklistApplyArrayList.clear();
        for (Integer value : integerV3TemaChecklistArrayList){integerV3TemaChecklistApplyArrayList.add(value);}

        // Plain reference assignment is enough because String is immutable. Any of these may still
        // be null if the working field was never set, and the header checks below need them
        // non-null.
        instrumentActiveTextApply = instrumentActiveText;
        jenisKontenActiveTextApply = jenisKontenActiveText;
        temaActiveTextApply = temaActiveText;
        instrumentChecklistActiveTextApply = instrumentChecklistActiveText;
        jenisKontenChecklistActiveTextApply = jenisKontenChecklistActiveText;
        temaChecklistActiveTextApply = temaChecklistActiveText;

        // Snapshot of the active keys, kept apart from the display texts above. These lines copy
        // and store them but never read them.
        instrumentActiveApply = instrumentActive;
        jenisKontenActiveApply = jenisKontenActive;
        temaActiveApply = temaActive;
        instrumentChecklistActiveApply = instrumentChecklistActive;
        jenisKontenChecklistActiveApply = jenisKontenChecklistActive;
        temaChecklistActiveApply = temaChecklistActive;

        // The adapter is rebuilt instead of notified, so it rebinds from the current lists and
        // active position. It receives the working integer list, not the Apply copy, so anything
        // it changes later lands in working state.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        // A new layout manager each time, because a layout manager can be attached to only one
        // RecyclerView and is replaced together with the adapter. ROW direction lays the chips out
        // left to right and wraps them onto new lines.
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3JenisKonten = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Tema = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        // The checklist adapter shares position_active_instrument with the chip adapter above, so
        // both views of the instrument filter start from the same active position.
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3InstrumentChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerV3InstrumentChecklist);
        // With nested scrolling off, the checklist does not run its own nested scroll. Scrolling
        // is left to the enclosing pop-up layout.
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3TemaChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // An empty string and "All" both mean no instrument filter. In that case the header goes
        // back to its default label and unselected styling. The text must be non-null here, or
        // equals throws NullPointerException.
        if (!instrumentActiveTextApply.equals("") && !instrumentActiveTextApply.equals("All")){
            txtInstrument.setText(instrumentActiveTextApply);
            // Text, border and icon tint change together, so selected and unselected headers never
            // show mixed styling.
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        }else{
            txtInstrument.setText("Instrument");
            txtInstrument.setTextColor(Color.parseColor("#777777"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            imgInstrument.setColorFilter(Color.parseColor("#777777"));
        }

        if (!jenisKontenActiveTextApply.equals("") && !jenisKontenActiveTextApply.equals("All")){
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

        if (!temaActiveTextApply.equals("") && !temaActiveTextApply.equals("All")){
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

        // Every pop-up is hidden, not just the one confirmed, so the screen always returns to the
        // plain list whichever pop-up called this.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        // Search is enabled only after all pop-ups are hidden. The search field is never enabled
        // while an overlay is still shown.
        txtSearchActive.setEnabled(true);
    }

    /**
     * Confirms a checklist pop-up. The snapshot, the list rebuild, the pop-up closing and the
     * search enabling are identical to dataPopUpApply. The only difference is that the headers are
     * restyled from the checklist texts (instrumentChecklistActiveText and its siblings), so
     * whichever method ran last decides what the headers show.
     */
    private void dataChecklistPopUpApply(){
        // All six lists are snapshotted here too, not only the checklist ones. After either
        // method, the chip and checklist snapshots match the working state of the same moment.
        integerV3InstrumentApplyArrayList.clear();
        for (Integer value : integerV3InstrumentArrayList){integerV3InstrumentApplyArrayList.add(value);}
        integerV3JenisKontenApplyArrayList.clear();
        for (Integer value : integerV3JenisKontenArrayList){integerV3JenisKontenApplyArrayList.add(value);}
        integerV3TemaApplyArrayList.clear();
        for (Integer value : integerV3TemaArrayList){integerV3TemaApplyArrayList.add(value);}
        integerV3InstrumentChecklistApplyArrayList.clear();
        for (Integer value : integerV3InstrumentChecklistArrayList){integerV3InstrumentChecklistApplyArrayList.add(value);}
        integerV3JenisKontenChecklistApplyArrayList.clear();
        for (Integer value : integerV3JenisKontenChecklistArrayList){integerV3JenisKontenChecklistApplyArrayList.add(value);}
        integerV3TemaChecklistApplyArrayList.clear();
        for (Integer value : integerV3TemaChecklistArrayList){integerV3TemaChecklistApplyArrayList.add(value);}

        instrumentActiveTextApply = instrumentActiveText;
        jenisKontenActiveTextApply = jenisKontenActiveText;
        temaActiveTextApply = temaActiveText;
        instrumentChecklistActiveTextApply = instrumentChecklistActiveText;
        jenisKontenChecklistActiveTextApply = jenisKontenChecklistActiveText;
        temaChecklistActiveTextApply = temaChecklistActiveText;

        instrumentActiveApply = instrumentActive;
        jenisKontenActiveApply = jenisKontenActive;
        temaActiveApply = temaActive;
        instrumentChecklistActiveApply = instrumentChecklistActive;
        jenisKontenChecklistActiveApply = jenisKontenChecklistActive;
        temaChecklistActiveApply = temaChecklistActive;

        // Chip adapters are rebuilt from working state even though a checklist was confirmed. This
        // keeps the chip rows in line with any selection made through the checklists.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3JenisKonten = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3JenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerV3JenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Tema = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Tema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerV3Tema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3InstrumentChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerV3InstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3JenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerV3JenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager linearLayoutManagerV3TemaChecklist = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerV3TemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // The header reads the checklist text, not instrumentActiveText. If a checklist selection
        // is applied, the header shows it even when the chip text differs. An empty string and
        // "All" still mean no filter, and a null text throws.
        if (!instrumentChecklistActiveTextApply.equals("") && !instrumentChecklistActiveTextApply.equals("All")){
            txtInstrument.setText(instrumentChecklistActiveTextApply);
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        }else{
            txtInstrument.setText("Instrument");
            txtInstrument.setTextColor(Color.parseColor("#777777"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            imgInstrument.setColorFilter(Color.parseColor("#777777"));
        }

        if (!jenisKontenChecklistActiveTextApply.equals("") && !jenisKontenChecklistActiveTextApply.equals("All")){
            txtJenisKonten.setText(jenisKontenChecklistActiveTextApply);
            txtJenisKonten.setTextColor(Color.parseColor("#0074C9"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_selected);
            imgJenisKonten.setColorFilter(Color.parseColor("#0074C9"));
        }else{
            txtJenisKonten.setText("Jenis Konten");
            txtJenisKonten.setTextColor(Color.parseColor("#777777"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
            imgJenisKonten.setColorFilter(Color.parseColor("#777777"));
        }

        if (!temaChecklistActiveTextApply.equals("") && !temaChecklistActiveTextApply.equals("All")){
            txtTema.setText(temaChecklistActiveTextApply);
            txtTema.setTextColor(Color.parseColor("#0074C9"));
            layoutTema.setBackgroundResource(R.drawable.card_border_selected);
            imgTema.setColorFilter(Color.parseColor("#0074C9"));
        }else{
            txtTema.setText("Tema");
            txtTema.setTextColor(Color.parseColor("#777777"));
            layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            imgTema.setColorFilter(Color.parseColor("#777777"));
        }

        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        txtSearchActive.setEnabled(true);
    }
}
