package com.obmevan.scheduler.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Used to get the Date related Information
 *
 */
public class DateHelper {
    public static final String dateFmt = "yyyy.MM.dd";
    /**
     * HH is the 0-23 hour.
     */
    public static final String timeFmt = "HH:mm:ss";
    public static final String dateTimeFmt = dateFmt + " " + timeFmt;

    /**
     * The methods below build a new SimpleDateFormat on every call instead of using these shared
     * instances.
     */
    public static SimpleDateFormat dateFormat =new SimpleDateFormat(dateFmt);
    public static SimpleDateFormat timeFormat =new SimpleDateFormat(timeFmt);
    public static SimpleDateFormat dateTimeFormat =new SimpleDateFormat(dateTimeFmt);

    /**
     * Gets the current Time
     *
     * @return String
     *
     */
    public static String getCurrentTime() {
        return getFormattedTime(timeFmt);
    }

    /**
     * Gets the current Time with milliseconds
     *
     * @return String
     *
     */
    public static String getCurrentTimeWithMS() {
        // Milliseconds are appended after a colon, for example 03:15:42:079.
        return getFormattedTime("HH:mm:ss:SSS");
    }

    /**
     * Gets the formatted current Time
     *
     * @param String of time format
     * @return String
     *
     */
    public static String getFormattedTime(String timeFormat) {
        String time = null;
        DateFormat timePattern = null;

        // A null format falls back to timeFmt.
        if (timeFormat == null)
            timeFormat = timeFmt;

        // A new format per call. An invalid pattern throws to the caller.
        timePattern = new SimpleDateFormat(timeFormat);

        try {
            time = timePattern.format(new Date());
            timePattern = null;

        } finally {
            timePattern = null;
        }

        return time;
    }

    /**
     * Parses a Date in the default date format
     *
     * @param Object of Date value
     * @return java.util.Date
     *
     */
    public static Date getDate(Object dateValue) {
        return getDate(dateValue, dateFmt);
    }

    /**
     * Parses a Date if the value is a String
     *
     * @param Object of Date value
     * @param String of Date format
     * @return java.util.Date
     *
     */
    public static Date getDate(Object dateValue, String dateFormat) {
        // Any non-String value, including a Date, yields null.
        if ((dateValue != null) && (dateValue instanceof String))
            return getDate((String)dateValue, dateFormat);
        else
            return null;
    }

    /**
     * Parses a Date, returning null if it cannot be parsed
     *
     * @param String of Date value
     * @param String of Date format
     * @return java.util.Date
     *
     */
    public static Date getDate(String dateValue, String dateFormat) {
        Date cDate = null;
        DateFormat datePattern = null;

        if (dateFormat == null)
            dateFormat = dateFmt;

        datePattern = new SimpleDateFormat(dateFormat);

        try {
            // Text left after a successful match is ignored, and lenient parsing rolls
            // out-of-range fields over instead of failing.
            cDate = datePattern.parse(dateValue);

        } catch (ParseException e) {
            cDate = null;

        } finally {
            datePattern = null;
        }

        return cDate;
    }

    /**
     * Parses a Date-Time in the default date-time format
     *
     * @param Object of Date-Time value
     * @return java.util.Date
     *
     */
    public static Date getDateTime(Object dateValue) {
        return getDateTime(dateValue, dateTimeFmt);
    }

    /**
     * Parses a Date-Time if the value is a String
     *
     * @param Object of Date-Time value
     * @param String of Date-Time format
     * @return java.util.Date
     *
     */
    public static Date getDateTime(Object dateValue, String dateFmt) {
        // The parameter dateFmt hides the static field of the same name inside this method.
        if ((dateValue != null) && (dateValue instanceof String))
            return getDateTime((String)dateValue, dateFmt);
        else
            return null;
    }

    /**
     * Parses a Date-Time, returning null if it cannot be parsed
     *
     * @param String of Date-Time value
     * @param String of Date-Time format
     * @return java.util.Date
     *
     */
    public static Date getDateTime(String dateValue, String dateFormat) {
        // A null format becomes the date-time format here. Otherwise getDate would substitute the
        // date-only format.
        if (dateFormat == null)
            dateFormat = dateTimeFmt;

        return getDate(dateValue, dateFormat);
    }

}
