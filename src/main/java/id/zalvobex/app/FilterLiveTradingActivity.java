/*
 * Lets the user pick filter criteria for a trading list and hands the picks back to the calling
 * activity. onCreate reads three string extras ("filter", "tanggal", "profitBy"), ticks the
 * matching checkboxes, and wires click handlers. The strategy group allows any combination of
 * boxes. The period and profit groups keep at most one box ticked, enforced by both the row
 * handlers and the checkbox handlers. On confirm, the ticked boxes are turned back into strings
 * with the same extra keys and returned with result code 1, so the caller can pass them straight
 * into the next launch.
 */
package id.zalvobex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

public class FilterLiveTradingActivity extends BaseActivity {

    private static final String TAG = "FilterLiveTradingActivity";

    private LinearLayout layoutBackArrow;
    private ImageView toolbarBackArrow;
    private ProgressBar progressBar;

    private Toolbar toolbar;
    private TextView toolbarTitle;

    private ImageView imgInformation;
    private LinearLayout layoutInformation;
    private CardView btnConfirmInformation;

    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;

    /**
     * Row containers for the three strategy options. A tap on a row flips its checkbox, so the
     * whole row acts as the hit area, not just the box.
     */
    private LinearLayout layoutSwing;
    private LinearLayout layoutSuper;
    private LinearLayout layoutInvesting;
    private CardView btnConfirm;

    private CheckBox checkboxSwing;
    private CheckBox checkboxSuper;
    private CheckBox checkboxInvesting;

    /**
     * Row containers for the five period options. Unlike the strategy rows, ticking one of these
     * clears the other four.
     */
    private LinearLayout layoutToday;
    private LinearLayout layoutYesterday;
    private LinearLayout layoutLast7Days;
    private LinearLayout layoutLast14Days;
    private LinearLayout layoutLast30Days;

    private CheckBox checkboxToday;
    private CheckBox checkboxYesterday;
    private CheckBox checkboxLast7Days;
    private CheckBox checkboxLast14Days;
    private CheckBox checkboxLast30Days;

    /**
     * Row containers for the two profit sort directions, which exclude each other the same way the
     * period rows do.
     */
    private LinearLayout layoutProfitByAsc;
    private LinearLayout layoutProfitByDesc;

    private CheckBox checkboxProfitByAsc;
    private CheckBox checkboxProfitByDesc;

    /**
     * Comma-joined strategy tokens, or "" for no strategy. The "" initialiser is replaced in
     * onCreate by the intent extra, which can be null, so code reading this field before confirm
     * must allow for null.
     */
    private String filter = "";
    /**
     * Holds a single period token ("Today", "Yesterday", "Last7Days", "Last14Days", "Last30Days")
     * or "". The same null caveat applies after onCreate.
     */
    private String tanggal = "";
    /**
     * Either "asc", "desc" or "". Like the other two fields, it is rebuilt from the checkboxes
     * when the user confirms.
     */
    private String profitBy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, otherwise every lookup
        // returns null and the later setChecked calls throw.
        setContentView(R.layout.activity_filter_live_trading);

        progressBar = findViewById(R.id.progress_bar);

        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);

        imgInformation = findViewById(R.id.img_information);
        layoutInformation = findViewById(R.id.layout_information);
        btnConfirmInformation = findViewById(R.id.btn_confirm_information);

        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        layoutSwing = findViewById(R.id.layout_jangka_pendek);
        layoutSuper = findViewById(R.id.layout_jangka_menengah);
        layoutInvesting = findViewById(R.id.layout_jangka_panjang);
        btnConfirm = findViewById(R.id.btn_confirm);

        checkboxSwing = findViewById(R.id.checkbox_jangka_pendek);
        checkboxSuper = findViewById(R.id.checkbox_jangka_menengah);
        checkboxInvesting = findViewById(R.id.checkbox_jangka_panjang);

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

        layoutProfitByAsc = findViewById(R.id.layout_profit_by_asc);
        layoutProfitByDesc = findViewById(R.id.layout_profit_by_desc);

        checkboxProfitByAsc = findViewById(R.id.checkbox_profit_by_asc);
        checkboxProfitByDesc = findViewById(R.id.checkbox_profit_by_desc);

        toolbarTitle.setText(getResources().getString(R.string.navigation_filter));

        // Keeps the soft keyboard hidden whenever this window gains focus. The screen has only
        // checkboxes and buttons, so the keyboard has nothing to type into.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // getStringExtra returns null when the caller omitted the key, for example on a first
        // launch with no earlier filter. The branches below treat null exactly like "".
        filter = getIntent().getStringExtra("filter");

        tanggal = getIntent().getStringExtra("tanggal");
        profitBy = getIntent().getStringExtra("profitBy");

        // Null and "" both untick all three boxes explicitly, so the start state for "no filter"
        // does not depend on the checked defaults in the layout. Any other value is tested against
        // the seven non-empty combinations that btnConfirm can produce.
        if (filter == null) {
            checkboxSwing.setChecked(false);
            checkboxSuper.setChecked(false);
            checkboxInvesting.setChecked(false);
        } else {
            if (filter.equals("")) {
                checkboxSwing.setChecked(false);
                checkboxSuper.setChecked(false);
                checkboxInvesting.setChecked(false);
            } else {
                // Matching is exact and case-sensitive. A value outside the listed combinations,
                // such as "ZalvoBex,SwingTrader", matches no branch and leaves the three boxes
                // in their layout state.
                if (filter.equals("SwingTrader")) {
                    checkboxSwing.setChecked(true);
                    checkboxSuper.setChecked(false);
                    checkboxInvesting.setChecked(false);
                } else {
                    if (filter.equals("ZalvoBex")) {
                        checkboxSwing.setChecked(false);
                        checkboxSuper.setChecked(true);
                        checkboxInvesting.setChecked(false);
                    } else {
                        if (filter.equals("Investing")) {
                            checkboxSwing.setChecked(false);
                            checkboxSuper.setChecked(false);
                            checkboxInvesting.setChecked(true);
                        } else {
                            if (filter.equals("SwingTrader,ZalvoBex")) {
                                checkboxSwing.setChecked(true);
                                checkboxSuper.setChecked(true);
                                checkboxInvesting.setChecked(false);
                            } else {
                                if (filter.equals("SwingTrader,Investing")) {
                                    checkboxSwing.setChecked(true);
                                    checkboxSuper.setChecked(false);
                                    checkboxInvesting.setChecked(true);
                                } else {
                                    if (filter.equals("ZalvoBex,Investing")) {
                                        checkboxSwing.setChecked(false);
                                        checkboxSuper.setChecked(true);
                                        checkboxInvesting.setChecked(true);
                                    } else {
                                        if (filter.equals("SwingTrader,ZalvoBex,Investing")) {
                                            checkboxSwing.setChecked(true);
                                            checkboxSuper.setChecked(true);
                                            checkboxInvesting.setChecked(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only one period box is ticked from the extra, which matches the single-choice rule the
        // handlers enforce. An unrecognised value such as "Last90Days" matches no branch and
        // leaves the boxes in their layout state.
        if (tanggal == null) {
            checkboxToday.setChecked(false);
            checkboxYesterday.setChecked(false);
            checkboxLast7Days.setChecked(false);
            checkboxLast14Days.setChecked(false);
            checkboxLast30Days.setChecked(false);
        } else {
            if (tanggal.equals("")) {
                checkboxToday.setChecked(false);
                checkboxYesterday.setChecked(false);
                checkboxLast7Days.setChecked(false);
                checkboxLast14Days.setChecked(false);
                checkboxLast30Days.setChecked(false);
            } else {
                if (tanggal.equals("Today")) {
                    checkboxToday.setChecked(true);
                    checkboxYesterday.setChecked(false);
                    checkboxLast7Days.setChecked(false);
                    checkboxLast14Days.setChecked(false);
                    checkboxLast30Days.setChecked(false);
                } else {
                    if (tanggal.equals("Yesterday")) {
                        checkboxToday.setChecked(false);
                        checkboxYesterday.setChecked(true);
                        checkboxLast7Days.setChecked(false);
                        checkboxLast14Days.setChecked(false);
                        checkboxLast30Days.setChecked(false);
                    } else {
                        if (tanggal.equals("Last7Days")) {
                            checkboxToday.setChecked(false);
                            checkboxYesterday.setChecked(false);
                            checkboxLast7Days.setChecked(true);
                            checkboxLast14Days.setChecked(false);
                            checkboxLast30Days.setChecked(false);
                        } else {
                            if (tanggal.equals("Last14Days")) {
                                checkboxToday.setChecked(false);
                                checkboxYesterday.setChecked(false);
                                checkboxLast7Days.setChecked(false);
                                checkboxLast14Days.setChecked(true);
                                checkboxLast30Days.setChecked(false);
                            } else {
                                if (tanggal.equals("Last30Days")) {
                                    checkboxToday.setChecked(false);
                                    checkboxYesterday.setChecked(false);
                                    checkboxLast7Days.setChecked(false);
                                    checkboxLast14Days.setChecked(false);
                                    checkboxLast30Days.setChecked(true);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Matching is case-sensitive, so "ASC" or "Desc" falls through every branch and leaves
        // both profit boxes in their layout state.
        if (profitBy == null) {
            checkboxProfitByAsc.setChecked(false);
            checkboxProfitByDesc.setChecked(false);
        } else {
            if (profitBy.equals("")) {
                checkboxProfitByAsc.setChecked(false);
                checkboxProfitByDesc.setChecked(false);
            } else {
                if (profitBy.equals("asc")) {
                    checkboxProfitByAsc.setChecked(true);
                    checkboxProfitByDesc.setChecked(false);
                } else {
                    if (profitBy.equals("desc")) {
                        checkboxProfitByAsc.setChecked(false);
                        checkboxProfitByDesc.setChecked(true);
                    }
                }
            }
        }

        // Finishing without setResult delivers RESULT_CANCELED with no data Intent, so every
        // change made on this screen is discarded.
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Same as the arrow icon. The row and the icon are separate click targets, and the
        // information overlay disables both.
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only hides the offline panel; no other state in this activity changes.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutOffline.setVisibility(View.GONE);
            }
        });

        // Undoes the imgInformation handler. It hides the overlay and re-enables exactly the set
        // of controls that handler disabled, so the two lists must be edited together.
        btnConfirmInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutInformation.setVisibility(View.GONE);

                checkboxSwing.setEnabled(true);
                checkboxSuper.setEnabled(true);
                checkboxInvesting.setEnabled(true);

                checkboxToday.setEnabled(true);
                checkboxYesterday.setEnabled(true);
                checkboxLast7Days.setEnabled(true);
                checkboxLast14Days.setEnabled(true);
                checkboxLast30Days.setEnabled(true);

                btnConfirm.setEnabled(true);

                layoutBackArrow.setEnabled(true);
                toolbarBackArrow.setEnabled(true);
            }
        });

        // Shows the information overlay and disables the strategy and period checkboxes, the
        // confirm button and both back targets. This stops a confirm or a back press while the
        // overlay covers the form; only btnConfirmInformation turns them back on.
        imgInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutInformation.setVisibility(View.VISIBLE);

                checkboxSwing.setEnabled(false);
                checkboxSuper.setEnabled(false);
                checkboxInvesting.setEnabled(false);

                checkboxToday.setEnabled(false);
                checkboxYesterday.setEnabled(false);
                checkboxLast7Days.setEnabled(false);
                checkboxLast14Days.setEnabled(false);
                checkboxLast30Days.setEnabled(false);

                btnConfirm.setEnabled(false);

                layoutBackArrow.setEnabled(false);
                toolbarBackArrow.setEnabled(false);
            }
        });

        // Plain toggle with no effect on the other strategy boxes. Any subset, including none, is
        // allowed, and btnConfirm encodes each subset as its own string.
        layoutSwing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxSwing.isChecked()) {
                    checkboxSwing.setChecked(false);
                } else {
                    checkboxSwing.setChecked(true);
                }
            }
        });

        layoutSuper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxSuper.isChecked()) {
                    checkboxSuper.setChecked(false);
                } else {
                    checkboxSuper.setChecked(true);
                }
            }
        });

        layoutInvesting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxInvesting.isChecked()) {
                    checkboxInvesting.setChecked(false);
                } else {
                    checkboxInvesting.setChecked(true);
                }
            }
        });

        // Ticking clears the other four period boxes, which keeps this group single-choice.
        // Tapping an already ticked row just unticks it, so having no period selected is a
        // reachable state that btnConfirm sends as "".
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

        // Same pattern as the Today row, with Yesterday as the one left ticked.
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

        // Same pattern, keeping Last7Days as the sole ticked box.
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

        // Same pattern, keeping Last14Days as the sole ticked box.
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

        // Same pattern, keeping Last30Days as the sole ticked box.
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

        // Ticking ascending unticks descending. Tapping a ticked row unticks it and leaves no
        // sort, which is sent as "".
        layoutProfitByAsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxProfitByAsc.isChecked()) {
                    checkboxProfitByAsc.setChecked(false);
                } else {
                    checkboxProfitByAsc.setChecked(true);
                    checkboxProfitByDesc.setChecked(false);
                }
            }
        });

        // Mirror of the ascending row handler.
        layoutProfitByDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxProfitByDesc.isChecked()) {
                    checkboxProfitByDesc.setChecked(false);
                } else {
                    checkboxProfitByAsc.setChecked(false);
                    checkboxProfitByDesc.setChecked(true);
                }
            }
        });

        // Covers a tap on the box itself rather than its row. CheckBox has already flipped its own
        // state when onClick runs, so isChecked reads the new value. Only a change to ticked
        // clears the siblings; a change to unticked needs nothing more, because the single-choice
        // rule still holds.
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

        // Same rule for a direct tap on the Yesterday box.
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

        // Same rule for a direct tap on the Last7Days box.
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

        // Same rule for a direct tap on the Last14Days box.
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

        // Same rule for a direct tap on the Last30Days box.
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

        // Direct tap on the ascending box. The box is already toggled, so only a newly ticked
        // state needs to clear descending.
        checkboxProfitByAsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxProfitByAsc.isChecked()) {
                    checkboxProfitByDesc.setChecked(false);
                }
            }
        });

        // Mirror for the descending box.
        checkboxProfitByDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxProfitByDesc.isChecked()) {
                    checkboxProfitByAsc.setChecked(false);
                }
            }
        });

        // Rebuilds all three fields from the current checkbox states and ignores whatever the
        // intent supplied. A confirm with no boxes ticked therefore sends three empty strings, not
        // nulls.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset first so the appends below start from an empty string instead of the value
                // loaded from the intent, which could be null and would throw on equals.
                filter = "";

                // The filter string is always built in the fixed order SwingTrader, ZalvoBex,
                // Investing, whatever order the boxes were ticked in. For example, ticking
                // Investing and then Swing yields "SwingTrader,Investing". onCreate matches only
                // these exact strings, so the two must stay in step.
                if (checkboxSwing.isChecked() || checkboxSuper.isChecked() || checkboxInvesting.isChecked()) {
                    // Each block checks whether a token is already present to decide between
                    // assigning and appending. For example, with Swing and Investing ticked, Swing
                    // sets "SwingTrader", the middle block is skipped, and Investing appends to
                    // give "SwingTrader,Investing".
                    if (checkboxSwing.isChecked()) {
                        if (filter.equals("")) {
                            filter = "SwingTrader";
                        } else {
                            filter = filter + "," + "SwingTrader";
                        }
                    }

                    if (checkboxSuper.isChecked()) {
                        if (filter.equals("")) {
                            filter = "ZalvoBex";
                        } else {
                            filter = filter + "," + "ZalvoBex";
                        }
                    }

                    if (checkboxInvesting.isChecked()) {
                        if (filter.equals("")) {
                            filter = "Investing";
                        } else {
                            filter = filter + "," + "Investing";
                        }
                    }
                } else {
                    filter = "";
                }

                // Reset so that a screen with no period ticked reports "" rather than the value
                // loaded in onCreate.
                tanggal = "";

                // Each if overwrites the one before, so if two boxes were somehow ticked, the
                // later check wins. For example, Today plus Last7Days would give "Last7Days". The
                // handlers normally keep at most one ticked, so exactly one assignment takes
                // effect.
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

                // Reset so that having neither direction ticked reports "".
                profitBy = "";

                // Desc is checked second, so it would win if both were ticked. The exclusivity
                // handlers keep that from happening through normal taps.
                if (checkboxProfitByAsc.isChecked() || checkboxProfitByDesc.isChecked()) {
                    if (checkboxProfitByAsc.isChecked()) {
                        profitBy = "asc";
                    }

                    if (checkboxProfitByDesc.isChecked()) {
                        profitBy = "desc";
                    }
                } else {
                    profitBy = "";
                }

                // The extras use the same keys that onCreate reads. Feeding this Intent's extras
                // into the next launch restores the same boxes, because every string built here is
                // one that onCreate matches.
                Intent data = new Intent();

                data.putExtra("filter", filter);
                data.putExtra("tanggal", tanggal);
                data.putExtra("profitBy", profitBy);

                // The result code is the literal 1, not RESULT_OK (-1). The receiving
                // onActivityResult has to compare against 1 to pick up these extras.
                setResult(1, data);

                // setResult must come before finish for the data to reach the caller. Any back
                // press ends the screen without reaching this line and yields RESULT_CANCELED
                // instead.
                finish();
            }
        });
    }
}
