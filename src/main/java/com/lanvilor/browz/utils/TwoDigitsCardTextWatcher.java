package com.lanvilor.browz.utils;

import android.widget.EditText;

/**
 * Keeps an expiry date as "MM/YY": up to four digits, with "/" after the first two.
 */
public class TwoDigitsCardTextWatcher extends CardTextWatcher {

    public TwoDigitsCardTextWatcher(EditText editText) {
        super(editText);
    }

    @Override
    protected String format(String digits) {
        if (digits.length() > 4) {
            digits = digits.substring(0, 4);
        }
        return digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
    }
}
