// Stand-in for MPAndroidChart's Description: the library is not served here; the app only switches
// it off, so the stand-in LineChart never draws one and this only keeps the switch.
package com.github.mikephil.charting.components;

/**
 * The chart's description text.
 */
public class Description extends ComponentBase {
}
