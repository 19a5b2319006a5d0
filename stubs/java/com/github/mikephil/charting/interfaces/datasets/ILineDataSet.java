// Stand-in for MPAndroidChart's ILineDataSet: the library is not served here; this is the type the
// app collects its data sets under, and what LineChart reads to draw them.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

/**
 * Read side of one line: its points and how it is drawn.
 */
public interface ILineDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    /** Line width in dp. */
    float getLineWidth();

    boolean isDrawFilledEnabled();

    /** Drawable painted under the line when filling is on; null fills with the line colour. */
    Drawable getFillDrawable();

    boolean isDrawCirclesEnabled();

    boolean isDrawValuesEnabled();
}
