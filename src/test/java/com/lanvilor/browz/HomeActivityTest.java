/*
 * Robolectric test that starts the home screen, waits until its first title is filled, and checks
 * that it opens on NewCategoryFragment with all four titles set. It then draws the whole window
 * into a PNG under target. Native graphics mode is used so that the views really draw into the
 * bitmap.
 */
package com.lanvilor.browz;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.lanvilor.browz.category.NewCategoryFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest extends AppTestBase {

    @Test
    public void startsOnTreatmentsHomeAndSavesItsPicture() throws Exception {
        startHome();
        // The first title is filled in later, not on start, so the test polls for it before
        // checking the other three.
        waitUntil(() -> !((TextView) view(R.id.first_title_text)).getText().toString().isEmpty());
        assertTrue(screen() instanceof NewCategoryFragment);
        for (int id : new int[]{R.id.second_title_text, R.id.third_title_text, R.id.fourth_title_text})
            assertTrue(((TextView) view(id)).getText().length() > 0);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Drawing with an ARGB_8888 config keeps
        // the full colour of the screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows that the compress call wrote the picture.
        assertTrue(png.length() > 0);
    }
}
