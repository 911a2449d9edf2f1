/*
 * Every formatter goes through format, which creates a new SimpleDateFormat on each call, so no
 * formatter instance is shared between threads. format returns an empty string for a null date.
 * Several public methods are aliases: toTimeString is formatTime, and toDriverDateTime and
 * toDriverDateTimeString both apply formatTimestamp to a millisecond time.
 */
package com.cybenia.utils;

import com.cybenia.ash.init.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Formats and parses the app's dates with the patterns in Constants, in the device's time zone.
 */
public class DateTimeUtils {

    private static String format(String pattern, Date date) {
        // Locale.US keeps month names and digits the same whatever the device language is.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String formatDate(Date date) {
        return format(Constants.DATE_FORMAT_US_SHORT, date);
    }

    public static String formatTime(Date date) {
        return format(Constants.TIME_FORMAT_HOUR_MINUTE, date);
    }

    public static String formatDateTime(Date date) {
        // Joins the two patterns with one space, which gives the date followed by the hour and
        // minute.
        return format(Constants.DATE_FORMAT_US_SHORT + " " + Constants.TIME_FORMAT_HOUR_MINUTE, date);
    }

    public static String formatTimestamp(Date date) {
        return format(Constants.DATE_TIME_FORMAT_SECOND, date);
    }

    /**
     * Reads a message timestamp written by formatTimestamp; a missing or unreadable one gives now.
     */
    public static Date toMessageDate(String timestamp) {
        // A null timestamp skips parsing and is not logged.
        if (timestamp != null) {
            try {
                return new SimpleDateFormat(Constants.DATE_TIME_FORMAT_SECOND, Locale.US).parse(timestamp);
            } catch (ParseException e) {
                Logger.logObjectError(DateTimeUtils.class, "toMessageDate: " + e.getLocalizedMessage());
            }
        }
        // Reached for null and for unparseable text, so the result is never null; a bad value
        // becomes the current time.
        return new Date();
    }

    public static String toTimestampString(Date date) {
        return format(Constants.DATE_FORMAT_ISO_OFFSET, date);
    }

    public static String toDateString(Date date) {
        return format(Constants.DATE_FORMAT_DAY, date);
    }

    public static String toTimeString(Date date) {
        return formatTime(date);
    }

    public static String toDriverDateTimeString(long time) {
        // Takes epoch milliseconds; 0 formats as the epoch instant in the device time zone, not as
        // an empty string.
        return formatTimestamp(new Date(time));
    }

    public static String toTimestamp(long time) {
        return format(Constants.DATE_FORMAT_ISO_MILLIS, new Date(time));
    }

    public static String toDriverDateTime(long time) {
        return toDriverDateTimeString(time);
    }

    public static long minutesToMillis(int minutes) {
        // The int is widened to long before multiplying, so a large minute count does not overflow
        // int.
        return TimeUnit.MINUTES.toMillis(minutes);
    }
}
