package id.zalvobex.app.fragments;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.R;
import id.zalvobex.app.adapters.v3InstrumentAdapter;
import id.zalvobex.app.adapters.v3InstrumentChecklistAdapter;
import id.zalvobex.app.adapters.v3JenisKontenAdapter;
import id.zalvobex.app.adapters.v3JenisKontenChecklistAdapter;
import id.zalvobex.app.adapters.v3TemaAdapter;
import id.zalvobex.app.adapters.v3TemaChecklistAdapter;
import id.zalvobex.app.models.v3Instrument;
import id.zalvobex.app.models.v3JenisKonten;
import id.zalvobex.app.models.v3Tema;
import id.zalvobex.app.v3MultiClickListener;
import java.util.ArrayList;

/**
 * Education screen with three filter groups: instrument, content type (jenis konten) and theme
 * (tema). Each group has a chip row and a checklist popup that must always show the same
 * selection. Working selections (the plain fields) are kept apart from the last applied ones (the
 * "Apply" fields), so closing a popup can roll back unapplied changes.
 */
public class v3EducationFragment extends Fragment implements v3MultiClickListener {
    private static LayoutDetailListener layoutDetailListener;

    //BEGIN:DECLARE
    private LinearLayout layoutInstrument;
    private TextView txtInstrument;
    private ImageView imgInstrument;
    private LinearLayout layoutJenisKonten;
    private TextView txtJenisKonten;
    private ImageView imgJenisKonten;
    private LinearLayout layoutTema;
    private TextView txtTema;
    private ImageView imgTema;
    private LinearLayout layoutFilterPopUp;
    private LinearLayout layoutInstrumentChecklistPopUp;
    private LinearLayout layoutJenisKontenChecklistPopUp;
    private LinearLayout layoutTemaChecklistPopUp;
    private EditText txtSearchActive;
    //END:DECLARE

    //BEGIN:v3RECYCLERVIEW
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
    private v3InstrumentAdapter mAdapterV3Instrument;
    private RecyclerView recyclerViewV3Instrument;
    private v3JenisKontenAdapter mAdapterV3JenisKonten;
    private RecyclerView recyclerViewV3JenisKonten;
    private v3TemaAdapter mAdapterV3Tema;
    private RecyclerView recyclerViewV3Tema;
    private v3InstrumentChecklistAdapter mAdapterV3InstrumentChecklist;
    private RecyclerView recyclerViewV3InstrumentChecklist;
    private v3JenisKontenChecklistAdapter mAdapterV3JenisKontenChecklist;
    private RecyclerView recyclerViewV3JenisKontenChecklist;
    private v3TemaChecklistAdapter mAdapterV3TemaChecklist;
    private RecyclerView recyclerViewV3TemaChecklist;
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
    private String instrumentActiveTextApply;
    private String jenisKontenActiveTextApply;
    private String temaActiveTextApply;
    private String instrumentChecklistActiveTextApply;
    private String jenisKontenChecklistActiveTextApply;
    private String temaChecklistActiveTextApply;
    private Integer position_active_instrument;
    private Integer position_active_jenis_konten;
    private Integer position_active_tema;
    private Integer position_active_instrument_checklist;
    private Integer position_active_jenis_konten_checklist;
    private Integer position_active_tema_checklist;
    //END:v3RECYCLERVIEW

    //BEGIN:INTERFACE
    @Override
    public void v3MultiClicked(View itemView, int position, String jenis, String nama, ArrayList<Integer> integerItem, String type) {
        if (type.equals("Instrument")) {

            instrumentActive = jenis;
            instrumentActiveText = nama;
            Log.i("HomeFragment", "recyclerViewListClickedPosition: " + position);
            // The chip field and the checklist field (two statements below) are given the same
            // integerItem object, so after a click both fields alias one list and a change to it
            // shows in both views.
            integerV3InstrumentArrayList = integerItem;
            position_active_instrument = position;

            // Data and position are replaced wholesale, so the adapter is fully rebound rather
            // than updated per item.
            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();

            // Keeps the checklist popup in sync with the chip row just clicked.
            instrumentChecklistActive = jenis;
            instrumentChecklistActiveText = nama;
            integerV3InstrumentChecklistArrayList = integerItem;
            position_active_instrument_checklist = position;

            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();

        } else if (type.equals("JenisKonten")) {

            jenisKontenActive = jenis;
            jenisKontenActiveText = nama;
            Log.i("HomeFragment", "recyclerViewListClickedPosition: " + position);
            integerV3JenisKontenArrayList = integerItem;
            position_active_jenis_konten = position;

            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();

            jenisKontenChecklistActive = jenis;
            jenisKontenChecklistActiveText = nama;
            integerV3JenisKontenChecklistArrayList = integerItem;
            position_active_jenis_konten_checklist = position;

            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();

        } else if (type.equals("Tema")) {

            temaActive = jenis;
            temaActiveText = nama;
            Log.i("HomeFragment", "recyclerViewListClickedPosition: " + position);
            integerV3TemaArrayList = integerItem;
            position_active_tema = position;

            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();

            temaChecklistActive = jenis;
            temaChecklistActiveText = nama;
            integerV3TemaChecklistArrayList = integerItem;
            position_active_tema_checklist = position;

            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();

        } else if (type.equals("InstrumentChecklist")) {

            instrumentChecklistActive = jenis;
            instrumentChecklistActiveText = nama;
            Log.i("HomeFragment", "recyclerViewListClickedPosition: " + position);
            integerV3InstrumentChecklistArrayList = integerItem;
            position_active_instrument_checklist = position;

            mAdapterV3InstrumentChecklist.notifyDataSetChanged();
            recyclerViewV3InstrumentChecklist.requestLayout();

            // Reverse of the Instrument branch: a checklist click also moves the chip row, so both
            // stay in step.
            instrumentActive = jenis;
            instrumentActiveText = nama;
            integerV3InstrumentArrayList = integerItem;
            position_active_instrument = position;

            mAdapterV3Instrument.notifyDataSetChanged();
            recyclerViewV3Instrument.requestLayout();

        } else if (type.equals("JenisKontenChecklist")) {

            jenisKontenChecklistActive = jenis;
            jenisKontenChecklistActiveText = nama;
            Log.i("HomeFragment", "recyclerViewListClickedPosition: " + position);
            integerV3JenisKontenChecklistArrayList = integerItem;
            position_active_jenis_konten_checklist = position;

            mAdapterV3JenisKontenChecklist.notifyDataSetChanged();
            recyclerViewV3JenisKontenChecklist.requestLayout();

            jenisKontenActive = jenis;
            jenisKontenActiveText = nama;
            integerV3JenisKontenArrayList = integerItem;
            position_active_jenis_konten = position;

            mAdapterV3JenisKonten.notifyDataSetChanged();
            recyclerViewV3JenisKonten.requestLayout();

        } else if (type.equals("TemaChecklist")) {

            temaChecklistActive = jenis;
            temaChecklistActiveText = nama;
            Log.i("HomeFragment", "recyclerViewListClickedPosition: " + position);
            integerV3TemaChecklistArrayList = integerItem;
            position_active_tema_checklist = position;

            mAdapterV3TemaChecklist.notifyDataSetChanged();
            recyclerViewV3TemaChecklist.requestLayout();

            temaActive = jenis;
            temaActiveText = nama;
            integerV3TemaArrayList = integerItem;
            position_active_tema = position;

            mAdapterV3Tema.notifyDataSetChanged();
            recyclerViewV3Tema.requestLayout();

        }

    }
    //END:INTERFACE

    // Restores the filter selections from the last applied state and closes the filter popups.
    private void dataPopUpFree() {

        // Refills the existing list object in place instead of reassigning it. Any holder of that
        // object, including the list a click shared between the chip and checklist fields, ends up
        // with the applied contents. If both fields alias one list, the second clear empties it
        // again and the refill still leaves the applied values.
        integerV3InstrumentArrayList.clear();
        for (Integer x : integerV3InstrumentApplyArrayList) {
            integerV3InstrumentArrayList.add(x);
        }
        integerV3JenisKontenArrayList.clear();
        for (Integer x : integerV3JenisKontenApplyArrayList) {
            integerV3JenisKontenArrayList.add(x);
        }
        integerV3TemaArrayList.clear();
        for (Integer x : integerV3TemaApplyArrayList) {
            integerV3TemaArrayList.add(x);
        }
        integerV3InstrumentChecklistArrayList.clear();
        for (Integer x : integerV3InstrumentChecklistApplyArrayList) {
            integerV3InstrumentChecklistArrayList.add(x);
        }
        integerV3JenisKontenChecklistArrayList.clear();
        for (Integer x : integerV3JenisKontenChecklistApplyArrayList) {
            integerV3JenisKontenChecklistArrayList.add(x);
        }
        integerV3TemaChecklistArrayList.clear();
        for (Integer x : integerV3TemaChecklistApplyArrayList) {
            integerV3TemaChecklistArrayList.add(x);
        }

        // Only the display texts are rolled back here; the active ids and positions keep whatever
        // the last click set.
        instrumentActiveText = instrumentActiveTextApply;
        jenisKontenActiveText = jenisKontenActiveTextApply;
        temaActiveText = temaActiveTextApply;
        instrumentChecklistActiveText = instrumentChecklistActiveTextApply;
        jenisKontenChecklistActiveText = jenisKontenChecklistActiveTextApply;
        temaChecklistActiveText = temaChecklistActiveTextApply;

        // Adapters are rebuilt rather than notified, so each one is bound to the restored list and
        // the current position.
        mAdapterV3Instrument = new v3InstrumentAdapter(position_active_instrument, getContext(), v3InstrumentArrayList, integerV3InstrumentArrayList, this::v3MultiClicked);
        // A LayoutManager can belong to only one RecyclerView, so each list gets a new one. ROW
        // direction lays chips out side by side and wraps them onto further lines.
        com.google.android.flexbox.FlexboxLayoutManager layoutManager1 = new com.google.android.flexbox.FlexboxLayoutManager(getContext());
        layoutManager1.setFlexDirection(com.google.android.flexbox.FlexDirection.ROW);
        recyclerViewV3Instrument.setLayoutManager(layoutManager1);
        recyclerViewV3Instrument.setAdapter(mAdapterV3Instrument);

        mAdapterV3JenisKonten = new v3JenisKontenAdapter(position_active_jenis_konten, getContext(), v3JenisKontenArrayList, integerV3JenisKontenArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(getContext());
        layoutManager2.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3JenisKonten.setLayoutManager(layoutManager2);
        recyclerViewV3JenisKonten.setAdapter(mAdapterV3JenisKonten);

        mAdapterV3Tema = new v3TemaAdapter(position_active_tema, getContext(), v3TemaArrayList, integerV3TemaArrayList, this::v3MultiClicked);
        FlexboxLayoutManager layoutManager3 = new FlexboxLayoutManager(getContext());
        layoutManager3.setFlexDirection(FlexDirection.ROW);
        recyclerViewV3Tema.setLayoutManager(layoutManager3);
        recyclerViewV3Tema.setAdapter(mAdapterV3Tema);

        // Checklist adapters take the chip-row positions. Every click branch sets the chip and
        // checklist positions of a group to the same value, so they match here.
        mAdapterV3InstrumentChecklist = new v3InstrumentChecklistAdapter(position_active_instrument, getContext(), v3InstrumentChecklistArrayList, integerV3InstrumentChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3InstrumentChecklist.setLayoutManager(layoutManager4);
        // Turned off so the checklist scrolls with its enclosing popup instead of on its own.
        recyclerViewV3InstrumentChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3InstrumentChecklist.setAdapter(mAdapterV3InstrumentChecklist);

        mAdapterV3JenisKontenChecklist = new v3JenisKontenChecklistAdapter(position_active_jenis_konten, getContext(), v3JenisKontenChecklistArrayList, integerV3JenisKontenChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManager5 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3JenisKontenChecklist.setLayoutManager(layoutManager5);
        recyclerViewV3JenisKontenChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3JenisKontenChecklist.setAdapter(mAdapterV3JenisKontenChecklist);

        mAdapterV3TemaChecklist = new v3TemaChecklistAdapter(position_active_tema, getContext(), v3TemaChecklistArrayList, integerV3TemaChecklistArrayList, this::v3MultiClicked);
        LinearLayoutManager layoutManager6 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewV3TemaChecklist.setLayoutManager(layoutManager6);
        recyclerViewV3TemaChecklist.setNestedScrollingEnabled(false);
        recyclerViewV3TemaChecklist.setAdapter(mAdapterV3TemaChecklist);

        // An empty or "All" applied text means no filter for this group: the grey placeholder
        // label and the unselected border are shown. Any other value shows the chosen name in blue
        // with the selected border. The applied texts must be non-null before this runs, because
        // equals is called on them.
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

        // All four popups are hidden together, whichever one was open.
        layoutFilterPopUp.setVisibility(View.GONE);
        layoutInstrumentChecklistPopUp.setVisibility(View.GONE);
        layoutJenisKontenChecklistPopUp.setVisibility(View.GONE);
        layoutTemaChecklistPopUp.setVisibility(View.GONE);

        // The search field stays disabled while a popup is open and is enabled again here.
        txtSearchActive.setEnabled(true);

        // The static listener must be set before this runs, or the call throws a
        // NullPointerException.
        layoutDetailListener.LayoutDetailListener(false, false);

    }

}
