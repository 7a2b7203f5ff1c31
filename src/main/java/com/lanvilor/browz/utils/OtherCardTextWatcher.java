/*
 * Card-number formatter for CardTextWatcher: digits past the sixteenth are dropped before
 * grouping.
 */
package com.lanvilor.browz.utils;

import android.widget.EditText;

/**
 * Keeps up to 16 digits in groups of four separated by spaces, e.g. "1234 5678 9012 3456".
 */
public class OtherCardTextWatcher extends CardTextWatcher {

    public OtherCardTextWatcher(EditText editText) {
        super(editText);
    }

    @Override
    protected String format(String digits) {
        if (digits.length() > 16) {
            digits = digits.substring(0, 16);
        }
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space precedes indexes 4, 8 and 12, so "123456" becomes "1234 56".
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        return formatted.toString();
    }
}
