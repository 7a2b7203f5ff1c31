package com.lanvilor.browz.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the default SharedPreferences. init must run before any getter.
 */
public class Preferences {

    private static SharedPreferences mPrefs;

    public static void init(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * An absent key reads as the empty string.
     */
    public static String getStringByKey(String key) {
        return mPrefs.getString(key, "");
    }

    public static boolean getBooleanByKey(String key) {
        return mPrefs.getBoolean(key, false);
    }
}
