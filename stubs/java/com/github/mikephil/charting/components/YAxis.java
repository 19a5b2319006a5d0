// Stand-in for MPAndroidChart's YAxis: the library is not served here; the app only switches both
// y axes off, so the stand-in LineChart never draws them and this only keeps the switches.
package com.github.mikephil.charting.components;

/**
 * Left or right value axis.
 */
public class YAxis extends AxisBase {
}
