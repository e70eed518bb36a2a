/*
 * Formats durations and timestamps for display.
 */
package com.hhixtech.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** A length in milliseconds as mm:ss, or hh:mm:ss from an hour on. */
    public static String getTimeByMilliseconds(int milliseconds) {
        int seconds = milliseconds / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            // E.g. 3725000 ms is 3725 s, hence "01:02:05"; 59999 ms drops the fraction and gives
            // "00:59".
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A time in milliseconds as month-day hour:minute, e.g. "05-06 12:30". */
    public static String getExactlyTime(long time) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; it uses the
        // device's time zone.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(time));
    }
}
