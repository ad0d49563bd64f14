/*
 * Converts between epoch milliseconds, ISO timestamps and clock strings using Joda-Time. secondsOf
 * is the shared parser for "HH:mm" or "HH:mm:ss" text and returns -1 for anything it cannot read.
 * Each public method maps that -1 to its own fallback: 0 for parseSeconds and secondsSince, and
 * empty text or null elsewhere.
 */
package app.ui.helpers;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.joda.time.format.ISODateTimeFormat;

public abstract class DateConverter {

    private static final String ISO_UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String CLOCK_TIME_PATTERN = "HH:mm";
    private static final int SECONDS_PER_DAY = 24 * 60 * 60;

    /** The format of the EPG and licensing window times. */
    public static String convert(long epochMillis) {
        // Zero and negative times yield null instead of a timestamp.
        if (epochMillis <= 0) {
            return null;
        }
        // The 'Z' is literal, and the time is in UTC first, so the suffix is correct; for example,
        // 1000 gives "1970-01-01T00:01Z" with seconds, i.e. "1970-01-01T00:00:01Z".
        return new DateTime(epochMillis, DateTimeZone.UTC).toString(ISO_UTC_PATTERN);
    }

    public static String formatTime(String dateTime) {
        DateTime parsed = parseDateTime(dateTime);
        // The parser does not keep the parsed offset, so the hours and minutes are given in the
        // default time zone.
        return parsed != null ? parsed.toString(CLOCK_TIME_PATTERN) : "";
    }

    /** "HH:mm" or "HH:mm:ss" to seconds. */
    public static int parseSeconds(String time) {
        return Math.max(0, secondsOf(time));
    }

    /** A clock time later in the day than now is taken as yesterday's. */
    public static long secondsSince(String clockTime) {
        int seconds = secondsOf(clockTime);
        if (seconds < 0) {
            return 0;
        }
        // Example: at 00:30 now (1800 s) with clockTime "23:00" (82800 s), elapsed is -81000, and
        // adding one day gives 5400 s, or 1.5 hours.
        long elapsed = LocalTime.now().getMillisOfDay() / 1000 - seconds;
        if (elapsed < 0) {
            elapsed += SECONDS_PER_DAY;
        }
        return elapsed;
    }

    /** Whole seconds, as tracking requests take them. */
    public static int formatPosition(long positionMillis) {
        // Truncates toward zero, so 1999 ms gives 1.
        return (int) (positionMillis / 1000);
    }

    private static int secondsOf(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        // Rejects "12" and "1:2:3:4".
        if (parts.length < 2 || parts.length > 3) {
            return -1;
        }
        try {
            // Example: "01:30:15" gives 3600 + 1800 + 15 = 5415.
            int seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
            if (parts.length == 3) {
                seconds += Integer.parseInt(parts[2]);
            }
            return seconds;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Package-private so DateFormatter can share it. It returns null for null, blank or
     * unparseable text.
     */
    static DateTime parseDateTime(String dateTime) {
        if (dateTime == null || dateTime.trim().isEmpty()) {
            return null;
        }
        try {
            return ISODateTimeFormat.dateTimeParser().parseDateTime(dateTime.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
