// Stand-in for MPAndroidChart's Highlight: the library is not served here; this describes the point
// LineChart selected on a touch, passed to OnChartValueSelectedListener and the marker.
package com.github.mikephil.charting.highlight;

/**
 * The selected point's values and the index of its data set.
 */
public class Highlight {

    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
