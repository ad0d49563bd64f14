/*
 * Keeps a process-wide map from keys to timestamps. It also buckets millisecond times into days
 * for a one-week window check, and into four-hour slots for building cache keys.
 */
package app.ui.helpers;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class CacheKeyUtils {

    /**
     * A raw HashMap shared by all the static methods; entries last until they are removed or
     * cleared.
     */
    private static HashMap cache = new HashMap();

    public static boolean hasCacheEntry(String key) {
        return cache.containsKey(key);
    }

    public static void storeTimestamp(String key, long timestamp) {
        cache.put(key, timestamp);
    }

    public static void removeEntry(String key) {
        cache.remove(key);
    }

    public static void clearCache() {
        cache.clear();
    }

    /**
     * Both times are cut to whole days by integer division, using 86,400,000 ms per day. A program
     * 8 days ahead is outside the window; one exactly 7 days ahead is inside.
     */
    public static boolean isOutsideOneWeek(long programTimestamp, long currentTimestamp) {
        long oneDay = 3600000 * 24;
        programTimestamp = programTimestamp / oneDay;
        currentTimestamp = currentTimestamp / oneDay;

        return (programTimestamp < currentTimestamp - 7) || (programTimestamp > currentTimestamp + 7);
    }

    public static String buildCacheKey(long timestamp, ArrayList detailedInformationAcceptedLanguages) {
        // The key changes every four hours.
        long fourHours = 3600000 * 4;
        // Integer division gives the four-hour slot number; for example, 57,600,001 ms becomes 4.
        timestamp = timestamp / fourHours;
        String hashKey = String.valueOf(timestamp);
        // The slot and the comma-joined languages are concatenated with no separator; for example,
        // slot 4 with EN and ES gives "4EN,ES".
        return hashKey + TextUtils.join(",", detailedInformationAcceptedLanguages);
    }
}
