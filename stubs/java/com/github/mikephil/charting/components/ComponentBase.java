// Stand-in for MPAndroidChart's ComponentBase: the library is not served here; this is the on/off
// switch shared by the chart's axes, legend and description.
package com.github.mikephil.charting.components;

/**
 * A part of the chart that can be switched off.
 */
public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
