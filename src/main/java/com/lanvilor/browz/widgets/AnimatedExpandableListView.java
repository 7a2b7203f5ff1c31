/*
 * ExpandableListView subclass with a nested base adapter. The adapter makes getChildView and
 * getChildrenCount final and passes their arguments straight to getRealChildView and
 * getRealChildrenCount, so subclasses supply rows and counts only through those two methods. The
 * list class itself adds only the XML-inflation constructor.
 */
package com.lanvilor.browz.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose adapters supply child rows through getRealChildView and
 * getRealChildrenCount. Groups open and close as in ExpandableListView.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            // Whatever the real method returns, including a reused convertView, reaches the list
            // unchanged.
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
