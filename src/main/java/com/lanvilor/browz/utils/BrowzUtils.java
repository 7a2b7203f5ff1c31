package com.lanvilor.browz.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class BrowzUtils {

    /**
     * Re-formats a date from one pattern to another; an unparseable date is returned unchanged.
     */
    public static String changeDateFormat(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.ENGLISH)
                    .format(new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
