/*
 * Listens to one EditText and, after each edit, rebuilds the whole text from the digits it holds,
 * writing it back only when the result differs. afterTextChanged counts the digits right of the
 * cursor, strips non-digits and leading zeros, groups the rest with group and prepends prefix. It
 * then sets the text with itself detached, so setText does not call it again. Last, the cursor
 * walks left from the end until it has passed the same number of digits, never moving into the
 * prefix.
 */
package id.zalvobex.app.helpers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Regroups the digits of an EditText with "." every three places while the user types, so 1250000
 * shows as "1.250.000". Anything but digits is dropped, and leading zeros go, except a lone "0".
 * The cursor keeps the same number of digits to its right. Callers remove the "." again before
 * parsing.
 */
public class NumberTextWatcher implements TextWatcher {

    private final EditText editText;
    /**
     * Added only when at least one digit remains, so a field with no digits is emptied rather than
     * left showing the prefix alone.
     */
    private final String prefix;

    public NumberTextWatcher(EditText editText) {
        this(editText, "");
    }

    /**
     * For subclasses that show a fixed prefix before the digits.
     */
    protected NumberTextWatcher(EditText editText, String prefix) {
        this.editText = editText;
        this.prefix = prefix;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int cursor = editText.getSelectionEnd();
        // getSelectionEnd gives -1 when there is no selection; that value, or one past the text,
        // is treated as the end of the text.
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }

        // Digits right of the cursor, counted before regrouping, so the cursor can be put back
        // in front of the same digits.
        int digitsAfterCursor = 0;
        for (int i = cursor; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                digitsAfterCursor++;
            }
        }

        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        // Example: "007" becomes "7", while "0" and "00" both end as "0".
        while (digits.length() > 1 && digits.charAt(0) == '0') {
            digits.deleteCharAt(0);
        }
        // Stripped zeros can leave fewer digits than were counted: with the cursor before "05" the
        // count is 2, but only "5" remains, so it drops to 1.
        digitsAfterCursor = Math.min(digitsAfterCursor, digits.length());

        String formatted = digits.length() == 0 ? "" : prefix + group(digits.toString());
        // Leaving an unchanged text alone keeps the cursor wherever the user put it.
        if (formatted.equals(text)) {
            return;
        }

        editText.removeTextChangedListener(this);
        editText.setText(formatted);

        int position = formatted.length();
        int remaining = digitsAfterCursor;
        // Example: "1.250.000" with 3 digits after the cursor steps from 9 back over the last
        // three zeros to 6, just after the second ".".
        while (remaining > 0 && position > prefix.length()) {
            position--;
            if (Character.isDigit(formatted.charAt(position))) {
                remaining--;
            }
        }
        // Keeps the cursor no earlier than the end of the prefix, or at 0 when the text is empty.
        position = Math.max(position, Math.min(prefix.length(), formatted.length()));
        // An input filter such as maxLength may have cut the text that was set.
        editText.setSelection(Math.min(position, editText.getText().length()));
        editText.addTextChangedListener(this);
    }

    /**
     * "1250000" becomes "1.250.000".
     */
    private static String group(String digits) {
        StringBuilder sb = new StringBuilder();
        // For 7 digits first is 1, giving "1", ".250" and ".000"; for 6 digits first becomes 3
        // rather than 0, so the text never starts with ".".
        int first = digits.length() % 3;
        if (first == 0) {
            first = 3;
        }
        sb.append(digits, 0, first);
        for (int i = first; i < digits.length(); i += 3) {
            sb.append('.').append(digits, i, i + 3);
        }
        return sb.toString();
    }
}
