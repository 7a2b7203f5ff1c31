package com.lanvilor.browz.fragments;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Floor-plan image. It holds the chosen and booked table ids and the click handlers; no areas are
 * supplied to it, so none can be clicked.
 */
public class ImageMap2 extends AppCompatImageView {
    public float xScaling = 1f;
    public float yScaling = 1f;

    private final List<OnImageMapClickedHandler> handlers = new ArrayList<>();
    private final Set<Integer> bookedIds = new HashSet<>();
    private int selectedId = -1;

    public ImageMap2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnImageMapClickedHandler(OnImageMapClickedHandler handler) {
        handlers.add(handler);
    }

    public void showBubble(int id) {
        selectedId = id;
        invalidate();
    }

    public void showBookedBubble(int id) {
        bookedIds.add(id);
        invalidate();
    }

    public interface OnImageMapClickedHandler {
        void onImageMapClicked(Area area, ImageMap2 sender);

        void onBubbleClicked(int id);
    }

    public static class Area {
        private int id;
        private final Map<String, String> values = new HashMap<>();

        public int getId() {
            return id;
        }

        public String getValue(String key) {
            return values.get(key);
        }
    }
}
