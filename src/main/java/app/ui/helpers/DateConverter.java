package app.ui.helpers;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Conversions between epoch times, ISO date-times, "HH:mm" clock times and player positions.
 */
public abstract class DateConverter {

    private static final String ISO_UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String CLOCK_TIME_PATTERN = "HH:mm";
    private static final int SECONDS_PER_DAY = 24 * 60 * 60;

    /**
     * Epoch milliseconds to an ISO date-time in UTC ("2021-03-04T18:30:00Z"), the format of the EPG and licensing
     * window times; null for 0 (no time).
     */
    public static String convert(long epochMillis) {
        if (epochMillis <= 0) {
            return null;
        }
        return new DateTime(epochMillis, DateTimeZone.UTC).toString(ISO_UTC_PATTERN);
    }

    /**
     * An ISO date-time (with an offset, or local time without one) to the local clock time "HH:mm"; "" if it cannot
     * be read.
     */
    public static String formatTime(String dateTime) {
        DateTime parsed = parseDateTime(dateTime);
        return parsed != null ? parsed.toString(CLOCK_TIME_PATTERN) : "";
    }

    /**
     * A clock time or duration "HH:mm" / "HH:mm:ss" to seconds; 0 if it cannot be read.
     */
    public static int parseSeconds(String time) {
        return Math.max(0, secondsOf(time));
    }

    /**
     * Seconds from the local clock time "HH:mm" until now (a time later in the day than now is taken as yesterday's);
     * 0 if it cannot be read.
     */
    public static long secondsSince(String clockTime) {
        int seconds = secondsOf(clockTime);
        if (seconds < 0) {
            return 0;
        }
        long elapsed = LocalTime.now().getMillisOfDay() / 1000 - seconds;
        if (elapsed < 0) {
            elapsed += SECONDS_PER_DAY;
        }
        return elapsed;
    }

    /**
     * A player position in milliseconds to whole seconds, as sent in tracking requests.
     */
    public static int formatPosition(long positionMillis) {
        return (int) (positionMillis / 1000);
    }

    private static int secondsOf(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        if (parts.length < 2 || parts.length > 3) {
            return -1;
        }
        try {
            int seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
            if (parts.length == 3) {
                seconds += Integer.parseInt(parts[2]);
            }
            return seconds;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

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
