package app.ui.helpers;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Display formats of EPG event times, and the times of the placeholder schedule of a channel without EPG.
 */
public abstract class DateFormatter {

    private static final String ISO_UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Start of the placeholder programme of a channel without EPG: today 00:00 (local), as an ISO date-time in UTC.
     */
    public static String getStartTime() {
        return new DateTime().withTimeAtStartOfDay().withZone(DateTimeZone.UTC).toString(ISO_UTC_PATTERN);
    }

    /**
     * End of the placeholder programme of a channel without EPG: today 23:59:59 (local), as an ISO date-time in UTC.
     */
    public static String getEndTime() {
        return new DateTime().withTimeAtStartOfDay().plusDays(1).minusSeconds(1).withZone(DateTimeZone.UTC)
                .toString(ISO_UTC_PATTERN);
    }

    /**
     * An ISO date-time to the local "dd/MM HH:mm"; "" if it cannot be read.
     */
    public static String formatDate(String dateTime) {
        DateTime parsed = DateConverter.parseDateTime(dateTime);
        return parsed != null ? parsed.toString("dd/MM HH:mm") : "";
    }

    /**
     * The local clock time "HH:mm" at which an event starting at the ISO date-time and lasting the given seconds
     * ends; "" if the start cannot be read.
     */
    public static String formatEndTime(String startDateTime, int durationSeconds) {
        DateTime parsed = DateConverter.parseDateTime(startDateTime);
        return parsed != null ? parsed.plusSeconds(durationSeconds).toString("HH:mm") : "";
    }
}
