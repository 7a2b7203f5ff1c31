/*
 * Parses and formats dates for display. Parsing uses one shared parser built from the
 * dateFormatTemplate resource, and month names come from the default locale's short month names;
 * both are set once when the class loads. The formatting methods zero-pad the day and month and
 * pass the parts to a MessageFormat pattern that the caller supplies.
 */
package com.lanvilor.browz.utils;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;

import java.text.DateFormatSymbols;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil
{
    public static final String[] SHORT_MONTHS;
    public static final SimpleDateFormat DATE_FORMAT;
    private static final String ZERO_VALUE = "0";
    public static final int MAX_10 = 10;

    static
    {
    		// Taken from the default locale, with indexes 0 to 11 holding January to December.
    		SHORT_MONTHS = new DateFormatSymbols().getShortMonths();
    		DATE_FORMAT = new SimpleDateFormat(LoyaltierApp.getAppContext()
                    .getResources().getString(R.string.dateFormatTemplate));
	}

    private DateUtil()
    {
    }

    public static Date format(String value)
    {
        Date date = null;

        try
        {
            // Text that does not match the template throws ParseException, which is caught so that
            // the method returns null; callers must handle null.
            date = DATE_FORMAT.parse(value);
        }
        catch (ParseException e)
        {

        }

        return date;
    }

    public static String formatMonthYearValue(int month, int year,
            String formatter)
    {
        // month is zero-based, so 0 selects the first short name. year is passed as a String
        // because MessageFormat would add a grouping separator to a number.
        return MessageFormat.format(formatter, SHORT_MONTHS[month],
                String.valueOf(year));
    }

    public static String formatDateValue(int dayOfMonth, int monthOfYear,
            int year, String formatter)
    {

        StringBuffer bufferDay = new StringBuffer();
        // Pads single digits, so 5 becomes "05"; 12 is appended unchanged.
        if (dayOfMonth < MAX_10)
        {
            bufferDay.append(ZERO_VALUE).append(dayOfMonth);
        }
        else
        {
            bufferDay.append(dayOfMonth);
        }
        StringBuffer bufferMonth = formatMonth(monthOfYear);

        // In the caller's pattern, {0} is the month, {1} the day and {2} the year.
        return MessageFormat.format(formatter, bufferMonth.toString(),
                bufferDay.toString(), String.valueOf(year));
    }

    public static StringBuffer formatMonth(int monthOfYear)
    {
        StringBuffer bufferMonth = new StringBuffer();
        // Converts the zero-based month to calendar numbering: 8 becomes "09" and 9 becomes "10".
        int m = monthOfYear + 1;
        if (m < MAX_10)
        {
            bufferMonth.append(ZERO_VALUE).append(m);
        }
        else
        {
            bufferMonth.append(m);
        }
        return bufferMonth;
    }
}
