package com.lanvilor.browz.fonts;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView with adjustable letter spacing. No custom font file is bundled.
 */
public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Letter spacing in hundredths of an em, so 8.8 gives 0.088 em.
     */
    public void setSpacing(float spacing) {
        if (Build.VERSION.SDK_INT >= 21) {
            setLetterSpacing(spacing / 100f);
        }
    }
}
