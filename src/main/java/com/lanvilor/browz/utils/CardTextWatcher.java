/*
 * Base for text watchers that reformat an EditText on every edit: afterTextChanged strips all but
 * digits, asks the subclass's format for the display form, and writes it back only when it
 * differs. The formatting flag marks that write-back, so the nested callback it causes returns at
 * once.
 */
package com.lanvilor.browz.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Rewrites a card field as its digits in the form that format gives, keeping the cursor at the end.
 */
public abstract class CardTextWatcher implements TextWatcher {
    private final EditText editText;
    private boolean formatting;

    protected CardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    protected abstract String format(String digits);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String formatted = format(s.toString().replaceAll("[^0-9]", ""));
        if (!formatted.equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            editText.setSelection(s.length());
            formatting = false;
        }
    }
}
