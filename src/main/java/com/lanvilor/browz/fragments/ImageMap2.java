/*
 * Draws tappable table rectangles over an image. The constructor loads the areas from an XML
 * resource. Taps are scaled into floor pixels and passed to every registered handler. showBubble
 * and showBookedBubble mark ids that onDraw then fills in. Callers set xScaling and yScaling
 * whenever the view and floor sizes differ.
 */
package com.lanvilor.browz.fragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanvilor.browz.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Floor-plan image with the tables as areas, read from the XML resource that the layout names in
 * app:areas. Area rectangles are in floor pixels; xScaling and yScaling (floor size over view size)
 * turn a tap into floor pixels, and floor pixels back into view pixels for drawing.
 */
public class ImageMap2 extends AppCompatImageView {
    /**
     * Floor pixels per view pixel; 1 means the two match. With a floor 2000px wide shown 1000px
     * wide, 2 maps a tap at x=150 to floor x=300, and a table at floor x=300 is drawn at x=150.
     */
    public float xScaling = 1f;
    public float yScaling = 1f;

    private final List<Area> areas = new ArrayList<>();
    private final List<OnImageMapClickedHandler> handlers = new ArrayList<>();
    /**
     * Booked ids only accumulate in this class; nothing shown here removes them.
     */
    private final Set<Integer> bookedIds = new HashSet<>();
    /**
     * -1 means no table is chosen. showBubble replaces the value, so only one table is chosen at a
     * time.
     */
    private int selectedId = -1;
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int chosenColour;
    private final int bookedColour;
    /**
     * One RectF is reused for every area on every draw, which avoids allocating during onDraw.
     */
    private final RectF drawn = new RectF();

    public ImageMap2(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageMap2);
        // 0 means the attribute is absent, so the view starts with no areas.
        int areasId = a.getResourceId(R.styleable.ImageMap2_areas, 0);
        a.recycle();
        if (areasId != 0) {
            loadAreas(areasId);
        }
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(3f);
        outline.setColor(ContextCompat.getColor(context, R.color.contact_table_outline));
        label.setColor(ContextCompat.getColor(context, R.color.black));
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(14 * getResources().getDisplayMetrics().density);
        chosenColour = ContextCompat.getColor(context, R.color.contact_table_chosen);
        bookedColour = ContextCompat.getColor(context, R.color.contact_table_booked);
    }

    /** Each area element gives its id, its coords "left,top,right,bottom" and its values. */
    private void loadAreas(int xmlId) {
        XmlResourceParser parser = getResources().getXml(xmlId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("area")) {
                    Area area = new Area();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        area.values.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    // A missing id or coords, a non-number, or fewer than four coords throws. The
                    // catch then ends loading, keeping the areas already added, since each area is
                    // added only after all of its parsing succeeds.
                    area.id = Integer.parseInt(area.getValue("id"));
                    String[] c = area.getValue("coords").split(",");
                    area.rect = new RectF(Float.parseFloat(c[0]), Float.parseFloat(c[1]), Float.parseFloat(c[2]), Float.parseFloat(c[3]));
                    areas.add(area);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the parser whether loading succeeded or failed.
            parser.close();
        }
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

    /** A tap hands the area that holds it, in floor pixels, to every handler; elsewhere it does nothing. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release picks an area. Returning true for every event keeps the gesture on this
        // view, so ACTION_UP arrives.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX() * xScaling;
            float y = event.getY() * yScaling;
            for (Area area : areas) {
                if (area.rect.contains(x, y)) {
                    for (OnImageMapClickedHandler handler : handlers) {
                        handler.onImageMapClicked(area, this);
                    }
                    // Where areas overlap, the first one in XML order wins, and later areas are
                    // not checked.
                    break;
                }
            }
        }
        return true;
    }

    /** Each table outlined with its number; the chosen one and the booked ones filled. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Area area : areas) {
            // Dividing floor coordinates by the scaling gives view pixels.
            drawn.set(area.rect.left / xScaling, area.rect.top / yScaling, area.rect.right / xScaling, area.rect.bottom / yScaling);
            if (area.id == selectedId || bookedIds.contains(area.id)) {
                // A table that is both chosen and booked shows the chosen colour.
                fill.setColor(area.id == selectedId ? chosenColour : bookedColour);
                canvas.drawRect(drawn, fill);
            }
            canvas.drawRect(drawn, outline);
            // Adding a third of the text size to the centre lowers the baseline, so the number
            // sits near the middle of the table.
            canvas.drawText(area.getValue("table_number"), drawn.centerX(), drawn.centerY() + label.getTextSize() / 3, label);
        }
    }

    public interface OnImageMapClickedHandler {
        void onImageMapClicked(Area area, ImageMap2 sender);

        void onBubbleClicked(int id);
    }

    /**
     * The fields are private, but the outer class sets them while loading. values keeps every XML
     * attribute, so getValue can read any of them, such as table_number.
     */
    public static class Area {
        private int id;
        private RectF rect;
        private final Map<String, String> values = new HashMap<>();

        public int getId() {
            return id;
        }

        public String getValue(String key) {
            return values.get(key);
        }
    }
}
