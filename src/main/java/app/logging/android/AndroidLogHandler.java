/*
 * Adapts the EventBus Logger interface to android.util.Log. It writes every message under one
 * fixed tag and maps java.util.logging levels to Android priorities. A static check records
 * whether android.util.Log can be loaded and exposes the result through isAndroidLogPresent. The
 * log methods do not consult that check.
 */
package app.logging.android;

import android.util.Log;

import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

public class AndroidLogHandler implements Logger {
    private static final boolean ANDROID_LOG_PRESENT;
    private final String tag;
    static {
        boolean androidLogPresent;
        try {
            Class.forName("android.util.Log");
            androidLogPresent = true;
        } catch (ClassNotFoundException e) {
            androidLogPresent = false;
        }
        ANDROID_LOG_PRESENT = androidLogPresent;
    }

    public AndroidLogHandler(String tag) {
        this.tag = tag;
    }

    @Override public void log(Level level, String text) {
        // Level.OFF suppresses output, and every other level is printed.
        if (level == Level.OFF) return;
        Log.println(toAndroidPriority(level), tag, text);
    }

    @Override public void log(Level level, String text, Throwable throwable) {
        if (level == Level.OFF) return;
        // The stack trace is appended after a newline so it prints below the message.
        Log.println(toAndroidPriority(level), tag, text + "\n" + Log.getStackTraceString(throwable));
    }

    /**
     * Returns whether android.util.Log is available (i.e. when running on Android).
     */
    public static boolean isAndroidLogPresent() {
        return ANDROID_LOG_PRESENT;
    }

    /**
     * Maps levels by intValue ranges: below FINE (500) gives verbose, below INFO (800) debug,
     * below WARNING (900) info, below SEVERE (1000) warn, and anything higher gives error. For
     * example, CONFIG (700) is not below 500 but is below 800, so it maps to debug.
     */
    private int toAndroidPriority(Level level) {
        int levelIntValue = level.intValue();
        if (levelIntValue < Level.INFO.intValue()) {
            if (levelIntValue < Level.FINE.intValue()) return Log.VERBOSE;
            return Log.DEBUG;
        } else if (levelIntValue < Level.WARNING.intValue()) {
            return Log.INFO;
        } else if (levelIntValue < Level.SEVERE.intValue()) {
            return Log.WARN;
        } else {
            return Log.ERROR;
        }
    }
}
