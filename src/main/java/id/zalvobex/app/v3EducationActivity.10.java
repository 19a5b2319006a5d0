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
 * Filter screen that keeps two copies of each filter selection. The working copy is what the
 * adapters edit; the "Apply" copy is a snapshot taken only when a pop-up is confirmed.
 */
public class v3EducationActivity extends BaseActivity implements v3MultiClickListener {
    private v3InstrumentAdapter mAdapterV3Instrument;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3TemaAdapter mAdapterV3Tema;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;

    /**
     * Item lists for the chip rows and the checklist pop-ups. Adapters are built on these same
     * list objects, so items must be added to them rather than replacing the lists.
     */
    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();

    /**
     * Selected positions per filter. The plain lists are the working selection handed to the
     * adapters; the "Apply" lists change only in the two apply methods.
     */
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

    /**
     * Working keys and labels for each filter. The "Apply" fields receive their values only in the
     * apply methods.
     */
    private String instrumentActive, jenisKontenActive, temaActive;
    private String instrumentChecklistActive, jenisKontenChecklistActive, temaChecklistActive;
    private String instrumentActiveApply, jenisKontenActiveApply, temaActiveApply;
    private String instrumentChecklistActiveApply, jenisKontenChecklistActiveApply, temaChecklistActiveApply;
    private String instrumentActiveText, jenisKontenActiveText, temaActiveText;
    private String instrumentChecklistActiveText, jenisKontenChecklistActiveText, temaChecklistActiveText;
    private String instrumentActiveTextApply, jenisKontenActiveTextApply, temaActiveTextApply;
    private String instrumentChecklistActiveTextApply, jenisKontenChecklistActiveTextApply, temaChecklistActiveTextApply;
    /**
     * One active position per filter, passed to both the chip adapter and the checklist adapter of
     * that filter.
     */
    private Integer position_active_instrument, position_active_jenis_konten, position_active_tema;

    // Filter
    private LinearLayout layoutFilterPopUp;
    private TextView txtInstrument, txtJenisKonten, txtTema;
    private ImageView imgInstrument, imgJenisKonten, imgTema;
    private RecyclerView recyclerViewV3Instrument, recyclerViewV3JenisKonten, recyclerViewV3Tema;
    private LinearLayout layoutInstrument, layoutJenisKonten, layoutTema;

    // Filter Instrument
    private LinearLayout layoutInstrumentChecklistPopUp;
    private RecyclerView recyclerViewV3InstrumentChecklist;

    // Filter Jenis Konten
    private LinearLayout layoutJenisKontenChecklistPopUp;
    private RecyclerView recyclerViewV3JenisKontenChecklist;

    // Filter Tema
    private LinearLayout layoutTemaChecklistPopUp;
    private RecyclerView recyclerViewV3TemaChecklist;

    // Search
    private EditText txtSearchActive;

    /**
     * Confirms the main filter pop-up. It snapshots every working selection, rebuilds all six
     * lists, sets the three header labels from the chip texts, then closes every pop-up.
     */
    private void dataPopUpApply() {
        // Each Apply list is cleared and refilled rather than assigned, so it stays a separate
        // list. For example, if the working list holds [0, 2] and the user then adds 3, the Apply
        // list still holds [0, 2].
        integerV3InstrumentApplyArrayList.clear();
        for (Integer pos : integerV3InstrumentArrayList) {
            integerV3InstrumentApplyArrayList.add(pos);
        }
        integerV3JenisKontenApplyArrayList.clear();
        for (Integer pos : integerV3JenisKontenArrayList) {
            integerV3JenisKontenApplyArrayList.add(pos);
        }
        integerV3TemaApplyArrayList.clear();
        for (Integer pos : integerV3TemaArrayList) {
            integerV3TemaApplyArrayList.add(pos);
        }
        integerV3InstrumentChecklistApplyArrayList.clear();
        for (Integer pos : integerV3InstrumentChecklistArrayList) {
            integerV3InstrumentChecklistApplyArrayList.add(pos);
        }
        integerV3JenisKontenChecklistApplyArrayList.clear();
        for (Integer pos : integerV3JenisKontenChecklistArrayList) {
            integerV3JenisKontenChecklistApplyArrayList.add(pos);
        }
        integerV3TemaChecklistApplyArrayList.clear();
        for (Integer pos : integerV3TemaChecklistArrayList) {
            integerV3TemaChecklistApplyArrayList.add(pos);
        }

        // Plain assignment is enough for the strings because Java strings are immutable.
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

        // Adapters are rebuilt around the working lists, not the Apply lists, so later taps keep
        // editing the working selection.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3EducationActivity.this :: v3MultiClicked);
        // A new layout manager is created on every call, because a RecyclerView layout manager can
        // be attached to only one RecyclerView at a time. ROW direction lets the chips flow left
        // to right and wrap onto new lines.
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, v3EducationActivity.this :: v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerJenisKonten = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerJenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerJenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, v3EducationActivity.this :: v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerTema = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerTema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerTema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);


        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, v3EducationActivity.this :: v3MultiClicked);
        // Checklist lists are vertical and not reversed, so the first item is at the top.
        LinearLayoutManager linearLayoutManagerChecklistV3Instrument = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerChecklistV3Instrument);
        // With nested scrolling off, this list does not pass its scroll events to a parent that
        // scrolls.
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, v3EducationActivity.this :: v3MultiClicked);
        LinearLayoutManager linearLayoutManagerJenisKontenChecklistV3Instrument = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerJenisKontenChecklistV3Instrument);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3EducationActivity.this :: v3MultiClicked);
        LinearLayoutManager linearLayoutManagerTemaChecklistV3Instrument = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerTemaChecklistV3Instrument);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // The label texts must be non-null here, since equals is called on them. Either "" or
        // "All" counts as no filter, which shows the default title with the unselected border and
        // the muted colour. Any other value is shown as typed, with the selected border and the
        // highlight colour.
        if (instrumentActiveTextApply.equals("") || instrumentActiveTextApply.equals("All")) {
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
        if (jenisKontenActiveTextApply.equals("") || jenisKontenActiveTextApply.equals("All")) {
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
        if (temaActiveTextApply.equals("") || temaActiveTextApply.equals("All")) {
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

        // All four pop-ups are hidden, whichever one was open, so no pop-up stays visible after
        // applying.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        // Search is enabled again only after the pop-ups are closed.
        txtSearchActive.setEnabled(true);
    }

    /**
     * Confirms one of the checklist pop-ups. It makes the same snapshot and rebuilds the same
     * lists as dataPopUpApply, but the header labels come from the checklist texts instead of the
     * chip texts.
     */
    private void dataChecklistPopUpApply() {
        // As in dataPopUpApply, the Apply lists are refilled one element at a time so they remain
        // separate from the working lists.
        integerV3InstrumentApplyArrayList.clear();
        for (Integer pos : integerV3InstrumentArrayList) {
            integerV3InstrumentApplyArrayList.add(pos);
        }
        integerV3JenisKontenApplyArrayList.clear();
        for (Integer pos : integerV3JenisKontenArrayList) {
            integerV3JenisKontenApplyArrayList.add(pos);
        }
        integerV3TemaApplyArrayList.clear();
        for (Integer pos : integerV3TemaArrayList) {
            integerV3TemaApplyArrayList.add(pos);
        }
        integerV3InstrumentChecklistApplyArrayList.clear();
        for (Integer pos : integerV3InstrumentChecklistArrayList) {
            integerV3InstrumentChecklistApplyArrayList.add(pos);
        }
        integerV3JenisKontenChecklistApplyArrayList.clear();
        for (Integer pos : integerV3JenisKontenChecklistArrayList) {
            integerV3JenisKontenChecklistApplyArrayList.add(pos);
        }
        integerV3TemaChecklistApplyArrayList.clear();
        for (Integer pos : integerV3TemaChecklistArrayList) {
            integerV3TemaChecklistApplyArrayList.add(pos);
        }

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

        // The rebuilt adapters again share the working lists and the active positions. This keeps
        // the chip row and the checklist of a filter in step.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, v3EducationActivity.this :: v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerV3Instrument = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerV3Instrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(flexboxLayoutManagerV3Instrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, v3EducationActivity.this :: v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerJenisKonten = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerJenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(flexboxLayoutManagerJenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, v3EducationActivity.this :: v3MultiClicked);
        FlexboxLayoutManager flexboxLayoutManagerTema = new FlexboxLayoutManager(getApplicationContext());
        flexboxLayoutManagerTema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(flexboxLayoutManagerTema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);


        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, v3EducationActivity.this :: v3MultiClicked);
        LinearLayoutManager linearLayoutManagerChecklistV3Instrument = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(linearLayoutManagerChecklistV3Instrument);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, v3EducationActivity.this :: v3MultiClicked);
        LinearLayoutManager linearLayoutManagerJenisKontenChecklistV3Instrument = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(linearLayoutManagerJenisKontenChecklistV3Instrument);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, v3EducationActivity.this :: v3MultiClicked);
        LinearLayoutManager linearLayoutManagerTemaChecklistV3Instrument = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(linearLayoutManagerTemaChecklistV3Instrument);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // The header shows the checklist label. Here too, "" or "All" means no filter, and the
        // label must not be null.
        if (instrumentChecklistActiveTextApply.equals("") || instrumentChecklistActiveTextApply.equals("All")) {
            txtInstrument.setText("Instrument");
            txtInstrument.setTextColor(Color.parseColor("#777777"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_unselected);
            imgInstrument.setColorFilter(Color.parseColor("#777777"));
        } else {
            txtInstrument.setText(instrumentChecklistActiveTextApply);
            txtInstrument.setTextColor(Color.parseColor("#0074C9"));
            layoutInstrument.setBackgroundResource(R.drawable.card_border_selected);
            imgInstrument.setColorFilter(Color.parseColor("#0074C9"));
        }
        if (jenisKontenChecklistActiveTextApply.equals("") || jenisKontenChecklistActiveTextApply.equals("All")) {
            txtJenisKonten.setText("Jenis Konten");
            txtJenisKonten.setTextColor(Color.parseColor("#777777"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_unselected);
            imgJenisKonten.setColorFilter(Color.parseColor("#777777"));
        } else {
            txtJenisKonten.setText(jenisKontenChecklistActiveTextApply);
            txtJenisKonten.setTextColor(Color.parseColor("#0074C9"));
            layoutJenisKonten.setBackgroundResource(R.drawable.card_border_selected);
            imgJenisKonten.setColorFilter(Color.parseColor("#0074C9"));
        }
        if (temaChecklistActiveTextApply.equals("") || temaChecklistActiveTextApply.equals("All")) {
            txtTema.setText("Tema");
            txtTema.setTextColor(Color.parseColor("#777777"));
            layoutTema.setBackgroundResource(R.drawable.card_border_unselected);
            imgTema.setColorFilter(Color.parseColor("#777777"));
        } else {
            txtTema.setText(temaChecklistActiveTextApply);
            txtTema.setTextColor(Color.parseColor("#0074C9"));
            layoutTema.setBackgroundResource(R.drawable.card_border_selected);
            imgTema.setColorFilter(Color.parseColor("#0074C9"));
        }

        // Every pop-up is closed, matching dataPopUpApply, so both ways of applying leave the
        // screen in the same state.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);
        txtSearchActive.setEnabled(true);
    }

}
