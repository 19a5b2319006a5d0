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
 * Highlight screen with three filter groups: Instrument, Jenis Konten and Tema. Each group has a
 * chip list and a checklist popup. Every selection is held twice: a working copy that the adapters
 * edit while a popup is open, and an Apply copy with the last applied state. The two *Free methods
 * discard working edits by copying the Apply state back.
 */
public class v3HighlightActivity extends BaseActivity implements v3MultiClickListener {

    private EditText txtSearchActive;

    private LinearLayout layoutInstrument, layoutJenisKonten, layoutTema,
            layoutInstrumentChecklistPopUp, layoutJenisKontenChecklistPopUp, layoutTemaChecklistPopUp;

    private ImageView imgInstrument, imgJenisKonten, imgTema;

    private TextView txtInstrument, txtJenisKonten, txtTema;

    private RecyclerView recyclerViewV3Instrument, recyclerViewV3JenisKonten, recyclerViewV3Tema,
            recyclerViewV3InstrumentChecklist, recyclerViewV3JenisKontenChecklist, recyclerViewV3TemaChecklist;

    private ArrayList<v3Instrument> v3InstrumentArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaArrayList = new ArrayList<>();
    private ArrayList<v3Instrument> v3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<v3JenisKonten> v3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<v3Tema> v3TemaChecklistArrayList = new ArrayList<>();

    /**
     * Working selections. These exact list objects are handed to the adapters, so the adapters and
     * this activity share them.
     */
    private ArrayList<Integer> integerV3InstrumentArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistArrayList = new ArrayList<>();

    /**
     * Last applied selections. The methods below only read them, so cancelling a popup never
     * changes the applied state.
     */
    private ArrayList<Integer> integerV3InstrumentApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3InstrumentChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3JenisKontenChecklistApplyArrayList = new ArrayList<>();
    private ArrayList<Integer> integerV3TemaChecklistApplyArrayList = new ArrayList<>();

    private String instrumentActiveText, jenisKontenActiveText, temaActiveText, instrumentChecklistActiveText, jenisKontenChecklistActiveText, temaChecklistActiveText;
    private String instrumentActiveTextApply, jenisKontenActiveTextApply, temaActiveTextApply, instrumentChecklistActiveTextApply, jenisKontenChecklistActiveTextApply, temaChecklistActiveTextApply;
    /**
     * Each position is passed to both the chip adapter and the checklist adapter of its group, so
     * both start from the same active item.
     */
    private Integer position_active_instrument, position_active_jenis_konten, position_active_tema;

    private LinearLayout layoutFilterPopUp;

    private v3InstrumentAdapter mAdapterV3Instrument;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private v3TemaAdapter mAdapterV3Tema;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;

    /**
     * Closes the filter popup and drops any unapplied edits. It restores the working lists and
     * texts from the Apply copies, rebuilds all six lists, redraws the three header chips from the
     * applied texts, then hides every popup.
     */
    private void dataPopUpFree(){
        // Clear and refill rather than assign the Apply list. The working list then stays a
        // separate object, so later taps on a chip cannot alter the applied state. Example:
        // applied [2, 5] and working [2, 5, 7] after an unapplied tap gives working [2, 5].
        integerV3InstrumentArrayList.clear();
        for (Integer mIntegerV3InstrumentApply : integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(mIntegerV3InstrumentApply);
        }

        integerV3JenisKontenArrayList.clear();
        for (Integer mIntegerV3JenisKontenApply : integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(mIntegerV3JenisKontenApply);
        }

        integerV3TemaArrayList.clear();
        for (Integer mIntegerV3TemaApply : integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(mIntegerV3TemaApply);
        }

        integerV3InstrumentChecklistArrayList.clear();
        for (Integer mIntegerV3InstrumentChecklistApply : integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(mIntegerV3InstrumentChecklistApply);
        }

        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer mIntegerV3JenisKontenChecklistApply : integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(mIntegerV3JenisKontenChecklistApply);
        }

        integerV3TemaChecklistArrayList.clear();
        for (Integer mIntegerV3TemaChecklistApply : integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(mIntegerV3TemaChecklistApply);
        }

        // Strings are immutable, so plain assignment is enough here, unlike the lists above.
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        //Recycle view Instrument
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        // A new adapter is built over the restored list so every chip rebinds from it. Each list
        // gets its own new layout manager, because one manager cannot be attached to two
        // RecyclerViews. ROW direction with FlexboxLayoutManager's default wrapping lays chips
        // left to right and wraps them onto new lines.
        FlexboxLayoutManager managerInstrument = new FlexboxLayoutManager(getApplicationContext());
        managerInstrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(managerInstrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        //Recycle view Jenis Konten
        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager managerJenisKonten = new FlexboxLayoutManager(getApplicationContext());
        managerJenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(managerJenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        //Recycle view Tema
        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager managerTema = new FlexboxLayoutManager(getApplicationContext());
        managerTema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(managerTema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        //Recycle view Instrument Checklist
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        // Vertical and not reversed, so checklist rows keep their list order from top to bottom.
        LinearLayoutManager managerInstrumentChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(managerInstrumentChecklist);
        // Nested scrolling is off so scroll gestures are left to any enclosing scroll container
        // instead of being consumed by this list.
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        //Recycle view Jenis Konten Checklist
        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager managerJenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(managerJenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        //Recycle view Tema Checklist
        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager managerTemaChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(managerTemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        //cek text active instrument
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

        //cek text active jenis konten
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

        //cek text active tema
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

        // All four popups are hidden whichever one was open, so this method can close any of them.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        // The search field is enabled again only after every popup is hidden.
        txtSearchActive.setEnabled(true);
    }

    /**
     * Same restore as dataPopUpFree, but the three header chips are not redrawn. They keep their
     * current text, colour and border.
     */
    private void dataChecklistPopUpFree(){
        // Refilled in place from the Apply copy for the same reason as in dataPopUpFree: the
        // working and applied lists must stay separate objects.
        integerV3InstrumentArrayList.clear();
        for (Integer mIntegerV3InstrumentApply : integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(mIntegerV3InstrumentApply);
        }

        integerV3JenisKontenArrayList.clear();
        for (Integer mIntegerV3JenisKontenApply : integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(mIntegerV3JenisKontenApply);
        }

        integerV3TemaArrayList.clear();
        for (Integer mIntegerV3TemaApply : integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(mIntegerV3TemaApply);
        }

        integerV3InstrumentChecklistArrayList.clear();
        for (Integer mIntegerV3InstrumentChecklistApply : integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(mIntegerV3InstrumentChecklistApply);
        }

        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer mIntegerV3JenisKontenChecklistApply : integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(mIntegerV3JenisKontenChecklistApply);
        }

        integerV3TemaChecklistArrayList.clear();
        for (Integer mIntegerV3TemaChecklistApply : integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(mIntegerV3TemaChecklistApply);
        }

        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        //Recycle view Instrument
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getApplicationContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        FlexboxLayoutManager managerInstrument = new FlexboxLayoutManager(getApplicationContext());
        managerInstrument.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(managerInstrument);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        //Recycle view Jenis Konten
        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager managerJenisKonten = new FlexboxLayoutManager(getApplicationContext());
        managerJenisKonten.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(managerJenisKonten);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        //Recycle view Tema
        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getApplicationContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager managerTema = new FlexboxLayoutManager(getApplicationContext());
        managerTema.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(managerTema);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        //Recycle view Instrument Checklist
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getApplicationContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager managerInstrumentChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(managerInstrumentChecklist);
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        //Recycle view Jenis Konten Checklist
        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getApplicationContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager managerJenisKontenChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(managerJenisKontenChecklist);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        //Recycle view Tema Checklist
        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getApplicationContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager managerTemaChecklist = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(managerTemaChecklist);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // Every popup is hidden here as well, whichever one this method is closing.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        txtSearchActive.setEnabled(true);
    }

}
