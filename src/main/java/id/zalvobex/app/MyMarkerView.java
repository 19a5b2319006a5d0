/*
 * Formats the highlighted entry's Y value with a DecimalFormat built once in the constructor and
 * puts it on tvContent each time the chart refreshes the marker.
 */
package id.zalvobex.app;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Chart marker showing the selected point's value in the layout's tvContent TextView, grouped the
 * way the app shows prices: 1250 as "1.250", 27.5 as "27,5".
 */
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;
    private final DecimalFormat formatter;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);

        // The separators are set explicitly, so the output is the same whatever the device locale
        // would use.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        // Dots group every three digits and at most two decimals are kept, so 1234567.5 shows as
        // "1.234.567,5" and 12.0 shows as "12" with no trailing zeros.
        formatter = new DecimalFormat("#,###,###.##", symbols);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // MPAndroidChart's base refreshContent measures and lays out the marker, so the text is
        // set first and the marker is sized for the new value.
        tvContent.setText(formatter.format(e.getY()));
        super.refreshContent(e, highlight);
    }
}
