/*
 * Adds no behavior to AppCompatEditText and only offers the constructor used when inflating from
 * XML.
 */
package com.lanvilor.browz.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Card number field; OtherCardTextWatcher groups its digits.
 */
public class CreditCardEditText extends AppCompatEditText {

    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
