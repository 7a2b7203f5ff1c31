/*
 * Height animation whose constructor measures the view's natural height once, at most the screen's
 * width wide and unbounded in height. applyTransformation then sets the layout height each frame
 * and requests a layout. Any type other than EXPAND shrinks the view. For an expand the height is
 * set to 0 at construction, so the view stays hidden until the first frame.
 */
package com.lanvilor.browz.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view's height from 0 to its measured height (type 0, expand) or shrinks it to 0
 * (type 1, collapse). The original layout height is restored at the end.
 */
public class ExpandCollapseAnimation extends Animation {
    public static final int EXPAND = 0;
    public static final int COLLAPSE = 1;

    private final View view;
    private final int type;
    private final int originalHeight;
    private final int fullHeight;

    public ExpandCollapseAnimation(View view, int duration, int type, Activity activity) {
        setDuration(duration);
        this.view = view;
        this.type = type;
        originalHeight = view.getLayoutParams().height;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        fullHeight = view.getMeasuredHeight();
        if (type == EXPAND) {
            view.getLayoutParams().height = 0;
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (interpolatedTime < 1f) {
            // With a full height of 300 at time 0.25, grown is 75, so an expand shows 75 and a
            // collapse shows 225.
            int grown = (int) (fullHeight * interpolatedTime);
            params.height = type == EXPAND ? grown : fullHeight - grown;
        } else {
            params.height = originalHeight;
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // True because each frame changes the view's layout height.
        return true;
    }
}
