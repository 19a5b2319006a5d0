// Stand-in for MPAndroidChart's selection listener: the library is not served here; LineChart calls
// it when a touch selects a point or clears the selection.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Selection callbacks of a chart.
 */
public interface OnChartValueSelectedListener {

    /** A touch selected e, the very Entry object the app put in its data set. */
    void onValueSelected(Entry e, Highlight h);

    /** Tapping the selected point again cleared the selection. */
    void onNothingSelected();
}
