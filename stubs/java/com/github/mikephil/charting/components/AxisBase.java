// Stand-in for MPAndroidChart's AxisBase: the library is not served here; this holds the label
// switch shared by the x and y axes.
package com.github.mikephil.charting.components;

/**
 * An axis whose labels can be switched off.
 */
public abstract class AxisBase extends ComponentBase {

    private boolean drawLabels = true;

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }
}
