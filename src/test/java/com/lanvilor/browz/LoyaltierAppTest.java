/*
 * Checks that Robolectric builds the manifest's application class and that its start-up has set
 * the app context, rotation and image loader. It also checks that Preferences is ready and that
 * the authorized state follows the stored SessionId.
 */
package com.lanvilor.browz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.lanvilor.browz.data.Preferences;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoyaltierAppTest {

    @Test
    public void applicationStartsFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LoyaltierApp);
        assertNotNull(LoyaltierApp.getAppContext());
        assertNotNull(LoyaltierApp.rotation);
        assertTrue(ImageLoader.getInstance().isInited());
        // Preferences is initialised: an absent session reads as "" and the app is logged out.
        assertEquals("", Preferences.getStringByKey("SessionId"));
        assertTrue(!LoyaltierApp.isAuthorized());
        // Writing a SessionId straight into the default shared preferences is enough to turn
        // isAuthorized true. commit writes synchronously, so the next line sees the value.
        PreferenceManager.getDefaultSharedPreferences(LoyaltierApp.getAppContext()).edit()
                .putString("SessionId", "s1").commit();
        assertTrue(LoyaltierApp.isAuthorized());
    }
}
