// Stand-in for MPAndroidChart's XAxis: the library is not served here; this holds the x axis
// options the app sets, which the stand-in LineChart uses to draw the labels and grid lines.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

/**
 * The x axis, drawn along the bottom of the chart.
 */
public class XAxis extends AxisBase {

    /** Where the labels go. Only the bottom is drawn by the stand-in LineChart. */
    public enum XAxisPosition {
        BOTTOM
    }

    private float granularity = 0f;
    private boolean drawGridLines = true;
    /**
     * The default here is BOTTOM; in MPAndroidChart an XAxis starts at TOP, which has no value in
     * this enum.
     */
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private IndexAxisValueFormatter valueFormatter;

    /** Smallest step between two labels; 0 lets the chart choose. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setValueFormatter(IndexAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** Null when labels show the x value itself. */
    public IndexAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
