/*
 * Static helper that fixes a GridView's height to the sum of its rows, spacing and padding.
 */
package com.lanvilor.browz.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class GvUtility {

    /**
     * Sets the grid's height to fit all its rows, so it can sit unscrolled inside another scroller.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // A column count below 1, such as GridView.AUTO_FIT (-1), counts as one column so the
        // division below cannot fail.
        int columns = Math.max(1, gridView.getNumColumns());
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
        int rows = (adapter.getCount() + columns - 1) / columns;
        int totalHeight = gridView.getPaddingTop() + gridView.getPaddingBottom();
        for (int row = 0; row < rows; row++) {
            // Only each row's first cell is measured, so every row is taken to be as tall as its
            // first item.
            View item = adapter.getView(row * columns, null, gridView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        if (rows > 1) {
            totalHeight += gridView.getVerticalSpacing() * (rows - 1);
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }
}
