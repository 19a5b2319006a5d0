// Stand-in for MPAndroidChart's LineDataSet: the library is not served here; this holds the app's
// entries and the drawing options it sets, which the stand-in LineChart uses.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * One line. The entry list is kept as given, in x order. Defaults: a 2.5 dp light-blue line with
 * circles and values drawn and no fill.
 */
public class LineDataSet implements ILineDataSet {

    private final List<Entry> entries;
    private final String label;

    private float lineWidth = 2.5f;
    private int color = Color.rgb(140, 234, 255);
    private Drawable fillDrawable;
    private boolean drawFilled = false;
    private boolean drawValues = true;
    private boolean drawCircles = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<Entry>();
        this.label = label;
    }

    public void setLineWidth(float width) {
        // Kept exactly as given; MPAndroidChart clamps the width to 0–10 dp and stores it in
        // pixels.
        this.lineWidth = width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFillDrawable(Drawable drawable) {
        this.fillDrawable = drawable;
    }

    public void setDrawFilled(boolean enabled) {
        this.drawFilled = enabled;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    @Override
    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
