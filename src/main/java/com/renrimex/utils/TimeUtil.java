/*
 * Formats the current moment and names the default time zone.
 */
package com.renrimex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

    public static String getTimeStamp() {
        // Uses the default time zone: milliseconds, then the literal 0000, then an ISO offset such
        // as +08:00, or Z at zero offset.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'0000'XXX");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    public static String getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // Gives the short name, choosing the daylight variant when the current moment falls in
        // daylight time.
        return tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT);
    }
}
