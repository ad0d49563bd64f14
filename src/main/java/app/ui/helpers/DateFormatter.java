/*
 * Formats programme times for display, and makes the times of a placeholder programme that covers
 * today's local day.
 */
package app.ui.helpers;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public abstract class DateFormatter {

    private static final String ISO_UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /** Start of the placeholder programme of a channel without EPG. */
    public static String getStartTime() {
        // Local midnight expressed in UTC; for example, in a UTC+2 zone this is 22:00:00Z on the
        // day before.
        return new DateTime().withTimeAtStartOfDay().withZone(DateTimeZone.UTC).toString(ISO_UTC_PATTERN);
    }

    /** End of the placeholder programme of a channel without EPG. */
    public static String getEndTime() {
        // One second before the next local midnight, so the placeholder ends at 23:59:59 local
        // time.
        return new DateTime().withTimeAtStartOfDay().plusDays(1).minusSeconds(1).withZone(DateTimeZone.UTC)
                .toString(ISO_UTC_PATTERN);
    }

    public static String formatDate(String dateTime) {
        DateTime parsed = DateConverter.parseDateTime(dateTime);
        return parsed != null ? parsed.toString("dd/MM HH:mm") : "";
    }

    public static String formatEndTime(String startDateTime, int durationSeconds) {
        DateTime parsed = DateConverter.parseDateTime(startDateTime);
        // For example, a start at 20:00 with 5400 seconds gives "21:30". The time is shown in the
        // default zone, as parseDateTime returns it.
        return parsed != null ? parsed.plusSeconds(durationSeconds).toString("HH:mm") : "";
    }
}
