/*
 * Wraps android.util.Log with a shared tag prefix. Each public method builds the prefixed tag and
 * checks Log.isLoggable for its level before it formats anything, so a message below the tag's
 * level costs no String.format work.
 */
package app.log;

import android.os.Build;
import android.util.Log;

public abstract class AppLog {
    private static String truncateTag(String name, String tag) {
        String out = name + tag;
        // Before API 24, Log.isLoggable throws for tags longer than 23 characters. For example,
        // the 9-character prefix plus a 20-character name gives 29 characters, which are cut to
        // 23.
        if (out.length() > 23) {
            return out.substring(0, 23);
        }
        else {
            return out;
        }
    }

    public static void debug(String tag, String log, Object inline) {
        String safeTag = buildTag(tag);
        // By default, isLoggable allows only INFO and above, so debug output appears only after
        // the tag's level is lowered.
        if (Log.isLoggable(safeTag, Log.DEBUG)) {
            // inline is passed as the single format argument.
            Log.d(safeTag, String.format(log, inline) );
        }
    }

    public static void debugFormat(String tag, String log, Object... args) {
        String safeTag = buildTag(tag);

        if (Log.isLoggable(safeTag, Log.DEBUG)) {
            Log.d(safeTag, String.format(log, args) );
        }
    }

    public static void error(String tag, String log, Throwable throwable) {
        String safeTag = buildTag(tag);

        if (Log.isLoggable(safeTag, Log.ERROR)) {
            // The message is passed as it is, without formatting.
            Log.e(safeTag, log, throwable );
        }
    }

    private static String buildTag(String name) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return truncateTag("TRuntime.", name);
        }
        return "TRuntime." + name;
    }

    public static void info(String tag, String log, Object inline) {
        String safeTag = buildTag(tag);

        if (Log.isLoggable(safeTag, Log.INFO)) {
            Log.i(safeTag, String.format(log, inline) );
        }
    }

    public static void warn(String tag, String log, Object inline) {
        String safeTag = buildTag(tag);

        if (Log.isLoggable(safeTag, Log.WARN)) {
            Log.w(safeTag, String.format(log, inline) );
        }
    }
}
