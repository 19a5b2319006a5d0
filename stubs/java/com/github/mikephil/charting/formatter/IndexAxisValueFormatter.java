// Stand-in for MPAndroidChart's IndexAxisValueFormatter: the library is not served here; this maps
// an x value to the label at that index, for the x axis labels LineChart draws.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

/**
 * Labels by index: x = i shows the i-th string. The strings are copied when it is built.
 */
public class IndexAxisValueFormatter {

    private final String[] values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = values.toArray(new String[0]);
    }

    /**
     * The label at the rounded index, or "" when there is none.
     */
    public String getFormattedValue(float value) {
        // Rounds only; MPAndroidChart also returns "" when truncating the value gives another
        // index.
        int index = Math.round(value);
        if (index < 0 || index >= values.length) {
            return "";
        }
        return values[index];
    }
}
