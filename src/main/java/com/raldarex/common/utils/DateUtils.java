/*
 * Static date helpers that create a SimpleDateFormat on each call to render epoch milliseconds as
 * text or re-format a date string. Other helpers format elapsed durations and spell out today's
 * date from the months table, which is indexed by Calendar's zero-based month.
 */
package com.raldarex.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class DateUtils
{

    /**
     * Index 0 is january, which matches Calendar.MONTH counting from 0.
     */
    public static final String[] months = {
            "january", "february", "march", "april", "may", "june",
            "july", "august", "september", "october", "november", "december"};

    public static String getOrdinalToday()
    {
        int _year = Calendar.getInstance().get(Calendar.YEAR);
        int _month = Calendar.getInstance().get(Calendar.MONTH);
        int _day = Calendar.getInstance().get(Calendar.DATE);
        return String.format("%s %sth,%s", months[_month], _day, _year);
    }


    /**
     * formatDate
     *
     * @param time
     * @return
     */
    public static String formatDateTime(long time)
    {
        return formatDate(time, "yyyy/MM/dd HH:mm:ss");
    }


    public static String formatDate(long time, String format)
    {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe; it
        // uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }


    /**
     * formatDate
     *
     * @param time
     * @return
     */
    public static String formatDayDate(long time)
    {
        return formatDate(time, "yyyy/MM/dd");
    }


    /**
     * format Duration
     *
     * @param duration
     * @return
     */
    public static String formatDuration(long duration)
    {
        // For 3723000 ms, seconds 3723 % 60 = 3, minutes 62 % 60 = 2 and hours = 1, giving
        // "01:02:03"; hours are not wrapped, so 25 hours prints "25".
        long second = duration / 1000;
        second = second % 60;
        long minute = duration / 60000;
        long hour = duration / 3600000;
        minute = minute % 60;

        return String.format("%02d:%02d:%02d", hour, minute, second);
    }


    /**
     * Convert Date Format
     *
     * @param outputFormat
     * @return
     */
    public static String convertDateFormat(String date, String inputFormat, String outputFormat)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(inputFormat);
        Date parseDate = null;
        String outDateString = null;
        try
        {
            // If parsing throws a ParseException, the stack trace is printed and null is returned.
            parseDate = sdf.parse(date);
            sdf = new SimpleDateFormat(outputFormat);
            outDateString = sdf.format(parseDate);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return outDateString;
    }
}
