/*
 * Parses timestamps by trying the UTC server pattern first and the local pattern second, falling
 * back to the epoch (0 ms) so callers never get null. A new SimpleDateFormat is built on every
 * call because instances are not thread-safe.
 */
package com.dh.commonutilslib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Server times are ISO-8601 UTC with millis ("2019-03-01T08:00:00.000Z"); times the app writes
 * itself are local "yyyy-MM-dd'T'HH:mm:ss". A missing or unreadable time parses as the epoch.
 */
public final class DateUtils {

    private static final String SERVER_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String LOCAL_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    private DateUtils() {
    }

    /** A server time; a local time is read as one too. */
    public static Date parseDate(String time) {
        SimpleDateFormat server = new SimpleDateFormat(SERVER_PATTERN, Locale.US);
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = parse(server, time);
        // Falls through to parseDateTime, which also supplies the epoch fallback.
        return date != null ? date : parseDateTime(time);
    }

    /**
     * A local time written by the app; a server time is read as one too (shelf entries pulled from
     * the server keep the server's times), with its zone.
     */
    public static Date parseDateTime(String time) {
        SimpleDateFormat server = new SimpleDateFormat(SERVER_PATTERN, Locale.US);
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = parse(server, time);
        if (date == null) {
            // The local pattern uses the device's default zone. A server time never reaches this
            // line, because the server pattern has already matched it.
            date = parse(new SimpleDateFormat(LOCAL_PATTERN, Locale.US), time);
        }
        return date != null ? date : new Date(0);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** A server time as a local date, e.g. "2019-03-01". */
    public static String formatDate(String serverTime) {
        // The date is in the device zone. A server time of 20:00 UTC shows as the next day's date
        // in UTC+8.
        return format(parseDate(serverTime), "yyyy-MM-dd");
    }

    private static Date parse(SimpleDateFormat format, String time) {
        // Null reads as unparseable, so a null time ends at the epoch.
        if (time == null) {
            return null;
        }
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
