/*
 * Only passes "Rp " as the prefix; all formatting and cursor handling stay in NumberTextWatcher.
 */
package id.zalvobex.app.helpers;

import android.widget.EditText;

/**
 * Same as NumberTextWatcher with an "Rp " prefix, so 1250 shows as "Rp 1.250". An empty field
 * stays empty. Callers remove ".", "R", "p" and " " before parsing.
 */
public class NumberTextWatcherRp extends NumberTextWatcher {

    public NumberTextWatcherRp(EditText editText) {
        super(editText, "Rp ");
    }
}
