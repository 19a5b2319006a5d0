/*
 * Edits a content filter and a date range for whoever started the activity, then hands both back.
 * onCreate reads two string extras: "filter", a comma-joined list of content types, and "tanggal",
 * a single date-range key. It checks the matching boxes, then wires click listeners on the rows
 * and checkboxes. The content-type boxes toggle independently. The five date-range boxes are kept
 * to at most one checked, both by their row listeners and by their own listeners. The confirm
 * button rebuilds both strings from the checkbox states in the same format they were read in,
 * returns them with result code 1 and finishes, so a later reopen with those extras restores the
 * same checks.
 */
package id.zalvobex.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import java.util.Calendar;

public class FilterActivity extends BaseActivity {

    /**
     * Log tag; only the incoming filter value is logged with it.
     */
    private static final String TAG = "FilterActivity";
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarBackArrow;
    /**
     * Most of these rows wrap a checkbox, and a click on the row flips that checkbox so the whole
     * row acts as a tap target; layoutOffline is the panel that btnRetry hides.
     */
    private LinearLayout layoutBackArrow, layoutOffline, btnRetry, layoutVideo, layoutArtikel, layoutEvent, layoutTanggal, layoutToday, layoutYesterday, layoutLast7Days, layoutLast14Days, layoutLast30Days;
    private CardView btnConfirm;
    /**
     * The checked state of these boxes is the working selection; the two string fields below are
     * only rebuilt from them on confirm.
     */
    private CheckBox checkboxVideo, checkboxArtikel, checkboxEvent, checkboxToday, checkboxYesterday, checkboxLast7Days, checkboxLast14Days, checkboxLast30Days;
    private final Calendar myCalendar = Calendar.getInstance();
    /**
     * The "" initialisers are replaced in onCreate by the intent extras, which may be null, and
     * both fields are overwritten again on confirm.
     */
    private String filter = "", tanggal = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or they would find
        // nothing.
        setContentView(R.layout.activity_filter);

        progressBar = findViewById(R.id.progress_bar);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);
        layoutVideo = findViewById(R.id.layout_video);
        layoutArtikel = findViewById(R.id.layout_artikel);
        layoutEvent = findViewById(R.id.layout_event);
        layoutTanggal = findViewById(R.id.layout_tanggal);
        btnConfirm = findViewById(R.id.btn_confirm);
        checkboxVideo = findViewById(R.id.checkbox_video);
        checkboxArtikel = findViewById(R.id.checkbox_artikel);
        checkboxEvent = findViewById(R.id.checkbox_event);
        layoutToday = findViewById(R.id.layout_today);
        layoutYesterday = findViewById(R.id.layout_yesterday);
        layoutLast7Days = findViewById(R.id.layout_last_7_days);
        layoutLast14Days = findViewById(R.id.layout_last_14_days);
        layoutLast30Days = findViewById(R.id.layout_last_30_days);
        checkboxToday = findViewById(R.id.checkbox_today);
        checkboxYesterday = findViewById(R.id.checkbox_yesterday);
        checkboxLast7Days = findViewById(R.id.checkbox_last_7_days);
        checkboxLast14Days = findViewById(R.id.checkbox_last_14_days);
        checkboxLast30Days = findViewById(R.id.checkbox_last_30_days);

        toolbarTitle.setText(getResources().getString(R.string.navigation_filter));
        // Keeps the soft keyboard from opening when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // getStringExtra returns null when the caller passed no such extra, which is why the
        // chains below test null before calling equals.
        filter = getIntent().getStringExtra("filter");
        tanggal = getIntent().getStringExtra("tanggal");
        Log.i(TAG, "filter: " + filter);

        // Only exact strings in the fixed order Video, Article, Event are recognised, the same
        // order the confirm handler writes. Null and "" both clear all three boxes. An unlisted
        // string such as "Article,Video" matches no branch and leaves the boxes as the layout
        // inflated them.
        if (filter == null) {
            checkboxVideo.setChecked(false);
            checkboxArtikel.setChecked(false);
            checkboxEvent.setChecked(false);
        } else if (filter.equals("")) {
            checkboxVideo.setChecked(false);
            checkboxArtikel.setChecked(false);
            checkboxEvent.setChecked(false);
        } else if (filter.equals("Video")) {
            checkboxVideo.setChecked(true);
            checkboxArtikel.setChecked(false);
            checkboxEvent.setChecked(false);
        } else if (filter.equals("Article")) {
            checkboxVideo.setChecked(false);
            checkboxArtikel.setChecked(true);
            checkboxEvent.setChecked(false);
        } else if (filter.equals("Event")) {
            checkboxVideo.setChecked(false);
            checkboxArtikel.setChecked(false);
            checkboxEvent.setChecked(true);
        } else if (filter.equals("Video,Article")) {
            checkboxVideo.setChecked(true);
            checkboxArtikel.setChecked(true);
            checkboxEvent.setChecked(false);
        } else if (filter.equals("Video,Event")) {
            checkboxVideo.setChecked(true);
            checkboxArtikel.setChecked(false);
            checkboxEvent.setChecked(true);
        } else if (filter.equals("Article,Event")) {
            checkboxVideo.setChecked(false);
            checkboxArtikel.setChecked(true);
            checkboxEvent.setChecked(true);
        } else if (filter.equals("Video,Article,Event")) {
            checkboxVideo.setChecked(true);
            checkboxArtikel.setChecked(true);
            checkboxEvent.setChecked(true);
        }

        // Same decoding for the date range: a recognised key checks exactly one box, null or ""
        // checks none, and any other value leaves the boxes untouched.
        if (tanggal == null) {
            checkboxToday.setChecked(false);
            checkboxYesterday.setChecked(false);
            checkboxLast7Days.setChecked(false);
            checkboxLast14Days.setChecked(false);
            checkboxLast30Days.setChecked(false);
        } else if (tanggal.equals("")) {
            checkboxToday.setChecked(false);
            checkboxYesterday.setChecked(false);
            checkboxLast7Days.setChecked(false);
            checkboxLast14Days.setChecked(false);
            checkboxLast30Days.setChecked(false);
        } else if (tanggal.equals("Today")) {
            checkboxToday.setChecked(true);
            checkboxYesterday.setChecked(false);
            checkboxLast7Days.setChecked(false);
            checkboxLast14Days.setChecked(false);
            checkboxLast30Days.setChecked(false);
        } else if (tanggal.equals("Yesterday")) {
            checkboxToday.setChecked(false);
            checkboxYesterday.setChecked(true);
            checkboxLast7Days.setChecked(false);
            checkboxLast14Days.setChecked(false);
            checkboxLast30Days.setChecked(false);
        } else if (tanggal.equals("Last7Days")) {
            checkboxToday.setChecked(false);
            checkboxYesterday.setChecked(false);
            checkboxLast7Days.setChecked(true);
            checkboxLast14Days.setChecked(false);
            checkboxLast30Days.setChecked(false);
        } else if (tanggal.equals("Last14Days")) {
            checkboxToday.setChecked(false);
            checkboxYesterday.setChecked(false);
            checkboxLast7Days.setChecked(false);
            checkboxLast14Days.setChecked(true);
            checkboxLast30Days.setChecked(false);
        } else if (tanggal.equals("Last30Days")) {
            checkboxToday.setChecked(false);
            checkboxYesterday.setChecked(false);
            checkboxLast7Days.setChecked(false);
            checkboxLast14Days.setChecked(false);
            checkboxLast30Days.setChecked(true);
        }

        // Both back controls finish without calling setResult, so the caller receives no result
        // data and the standard cancelled code.
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Retry only hides the offline panel; nothing is reloaded here.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutOffline.setVisibility(View.GONE);
            }
        });

        // Tapping the row of an already checked range unchecks it and leaves no range selected;
        // tapping an unchecked one checks it and clears the other four, so at most one range stays
        // checked. The next four row listeners follow the same pattern.
        layoutToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxToday.isChecked()) {
                    checkboxToday.setChecked(false);
                } else {
                    checkboxToday.setChecked(true);
                    checkboxYesterday.setChecked(false);
                    checkboxLast7Days.setChecked(false);
                    checkboxLast14Days.setChecked(false);
                    checkboxLast30Days.setChecked(false);
                }
            }
        });

        // Same single-choice rule as the Today row, applied to Yesterday.
        layoutYesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxYesterday.isChecked()) {
                    checkboxYesterday.setChecked(false);
                } else {
                    checkboxToday.setChecked(false);
                    checkboxYesterday.setChecked(true);
                    checkboxLast7Days.setChecked(false);
                    checkboxLast14Days.setChecked(false);
                    checkboxLast30Days.setChecked(false);
                }
            }
        });

        // Same single-choice rule, applied to the last-7-days range.
        layoutLast7Days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxLast7Days.isChecked()) {
                    checkboxLast7Days.setChecked(false);
                } else {
                    checkboxToday.setChecked(false);
                    checkboxYesterday.setChecked(false);
                    checkboxLast7Days.setChecked(true);
                    checkboxLast14Days.setChecked(false);
                    checkboxLast30Days.setChecked(false);
                }
            }
        });

        // Same single-choice rule, applied to the last-14-days range.
        layoutLast14Days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxLast14Days.isChecked()) {
                    checkboxLast14Days.setChecked(false);
                } else {
                    checkboxToday.setChecked(false);
                    checkboxYesterday.setChecked(false);
                    checkboxLast7Days.setChecked(false);
                    checkboxLast14Days.setChecked(true);
                    checkboxLast30Days.setChecked(false);
                }
            }
        });

        // Same single-choice rule, applied to the last-30-days range.
        layoutLast30Days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxLast30Days.isChecked()) {
                    checkboxLast30Days.setChecked(false);
                } else {
                    checkboxToday.setChecked(false);
                    checkboxYesterday.setChecked(false);
                    checkboxLast7Days.setChecked(false);
                    checkboxLast14Days.setChecked(false);
                    checkboxLast30Days.setChecked(true);
                }
            }
        });

        // A CheckBox has already flipped its own state when onClick runs, so isChecked here is the
        // new state. Only a tap that checks it clears the others. A tap that unchecks it leaves
        // every range cleared, matching what the row listener does.
        checkboxToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxToday.isChecked()) {
                    checkboxYesterday.setChecked(false);
                    checkboxLast7Days.setChecked(false);
                    checkboxLast14Days.setChecked(false);
                    checkboxLast30Days.setChecked(false);
                }
            }
        });

        // Mirrors the Today checkbox rule for Yesterday.
        checkboxYesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxYesterday.isChecked()) {
                    checkboxToday.setChecked(false);
                    checkboxLast7Days.setChecked(false);
                    checkboxLast14Days.setChecked(false);
                    checkboxLast30Days.setChecked(false);
                }
            }
        });

        // Mirrors the Today checkbox rule for the 7-day range.
        checkboxLast7Days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxLast7Days.isChecked()) {
                    checkboxToday.setChecked(false);
                    checkboxYesterday.setChecked(false);
                    checkboxLast14Days.setChecked(false);
                    checkboxLast30Days.setChecked(false);
                }
            }
        });

        // Mirrors the Today checkbox rule for the 14-day range.
        checkboxLast14Days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxLast14Days.isChecked()) {
                    checkboxToday.setChecked(false);
                    checkboxYesterday.setChecked(false);
                    checkboxLast7Days.setChecked(false);
                    checkboxLast30Days.setChecked(false);
                }
            }
        });

        // Mirrors the Today checkbox rule for the 30-day range.
        checkboxLast30Days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxLast30Days.isChecked()) {
                    checkboxToday.setChecked(false);
                    checkboxYesterday.setChecked(false);
                    checkboxLast7Days.setChecked(false);
                    checkboxLast14Days.setChecked(false);
                }
            }
        });

        // Content-type rows simply flip their own box; unlike the date ranges, any combination of
        // the three may be checked.
        layoutVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxVideo.isChecked()) {
                    checkboxVideo.setChecked(false);
                } else {
                    checkboxVideo.setChecked(true);
                }
            }
        });

        // Flips the Article box on its own, with no effect on Video or Event.
        layoutArtikel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxArtikel.isChecked()) {
                    checkboxArtikel.setChecked(false);
                } else {
                    checkboxArtikel.setChecked(true);
                }
            }
        });

        // Flips the Event box on its own, with no effect on Video or Article.
        layoutEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxEvent.isChecked()) {
                    checkboxEvent.setChecked(false);
                } else {
                    checkboxEvent.setChecked(true);
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting first keeps the value received in the intent from leaking into the
                // rebuilt string. Each checked type is appended in the fixed order Video, Article,
                // Event, with a comma only when something is already present. For example, with
                // Video unchecked and Article and Event checked, the value goes from "" to
                // "Article" to "Article,Event". This matches the strings onCreate decodes.
                filter = "";
                if (checkboxVideo.isChecked() || checkboxArtikel.isChecked() || checkboxEvent.isChecked()) {
                    if (checkboxVideo.isChecked()) {
                        if (filter.equals("")) {
                            filter = "Video";
                        } else {
                            filter += ",Video";
                        }
                    }
                    if (checkboxArtikel.isChecked()) {
                        if (filter.equals("")) {
                            filter = "Article";
                        } else {
                            filter += ",Article";
                        }
                    }
                    if (checkboxEvent.isChecked()) {
                        if (filter.equals("")) {
                            filter = "Event";
                        } else {
                            filter += ",Event";
                        }
                    }
                } else {
                    filter = "";
                }

                // The listeners keep at most one range checked. If several were checked anyway,
                // each later test overwrites the earlier one, so Last30Days would win over Today.
                // With none checked the value stays "", which onCreate reads back as no range.
                tanggal = "";
                if (checkboxToday.isChecked() || checkboxYesterday.isChecked() || checkboxLast7Days.isChecked() || checkboxLast14Days.isChecked() || checkboxLast30Days.isChecked()) {
                    if (checkboxToday.isChecked()) {
                        tanggal = "Today";
                    }
                    if (checkboxYesterday.isChecked()) {
                        tanggal = "Yesterday";
                    }
                    if (checkboxLast7Days.isChecked()) {
                        tanggal = "Last7Days";
                    }
                    if (checkboxLast14Days.isChecked()) {
                        tanggal = "Last14Days";
                    }
                    if (checkboxLast30Days.isChecked()) {
                        tanggal = "Last30Days";
                    }
                } else {
                    tanggal = "";
                }

                // Both extras are always put, using "" rather than null when nothing is selected,
                // so a caller reading them gets a non-null string.
                Intent intent = new Intent();
                intent.putExtra("filter",filter);
                intent.putExtra("tanggal",tanggal);
                // Result code 1 equals Activity.RESULT_FIRST_USER rather than RESULT_OK, so the
                // caller must compare against 1 to accept these values.
                setResult(1, intent);
                finish();
            }
        });
    }
}
