/*
 * Red rounded count label sized in dp. The XML constructor leaves it visible, while the target
 * constructor starts it hidden and splices it over the target view.
 */
package com.lanvilor.browz.category;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Small round count badge. Given a target view, it wraps the target in a FrameLayout (taking the
 * target's place and layout params) and sits on its top-right corner; hidden until show().
 */
public class BadgeCountView extends AppCompatTextView {

    public BadgeCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style();
    }

    public BadgeCountView(Context context, View target) {
        super(context);
        style();
        setVisibility(GONE);
        // The target must already sit in a ViewGroup. Its index and layout params pass to the new
        // container, so the surrounding layout keeps the same slot.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // A view may have only one parent, so the target leaves its old parent before it is put in
        // the container.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Because it is added after the target, the badge draws on top of it at the top-end
        // corner.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    private void style() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        // Sizes scale by density: at 2.0 the radius is 20px, the minimum width 40px and the side
        // padding 10px. The radius is half the minimum width, so a short count gets fully rounded
        // ends.
        background.setCornerRadius(10 * density);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (20 * density));
        setPadding((int) (5 * density), 0, (int) (5 * density), 0);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
