/*
 * Launches the system camera once. If it returns a Bitmap in the "data" extra, the activity writes
 * it as a JPEG into the cache directory, hands the file Uri back as the result and finishes. Any
 * other outcome finishes with the default cancelled result.
 */
package com.lanvilor.browz;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo with the device camera and returns it as a file:// Uri in the result's data.
 */
public class CameraActivity extends Activity {
    private static final int TAKE_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity already has its capture in flight, so only a fresh start launches
        // the camera.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
            } catch (ActivityNotFoundException e) {
                // With no camera app to handle the intent, the activity closes at once with no
                // result set.
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Object photo = (data != null && data.getExtras() != null) ? data.getExtras().get("data") : null;
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && photo instanceof Bitmap) {
            // The millisecond timestamp gives each capture its own file name in the cache
            // directory.
            File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 100, out);
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
