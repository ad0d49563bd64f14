package app.cast;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import e5.Checks;

public class TaggedLogger {

  /**
   * The tag used for logging.
   */
  protected final String tag;
  private final boolean loggable;
  private boolean enabled;
  private String prefix;

  /**
   * Creates a logger for the given tag.
   *
   * @param tag The tag to use for logging.
   */
  public TaggedLogger(String tag) {
    Checks.checkNotEmpty(tag, "The log tag cannot be null or empty.");
    this.tag = tag;
    this.loggable = tag.length() <= 23;
    this.enabled = false;
  }

  public void logDebug(String formatString, Object... varargs) {
    if (!isLoggingEnabled()) {
      return;
    }
    Log.d(this.tag, formatMessage(formatString, varargs));
  }

  public void logDebugWithThrowable(Throwable throwable, String formatString, Object... varargs) {
    if (!isLoggingEnabled()) {
      return;
    }
    Log.d(this.tag, formatMessage(formatString, varargs), throwable);
  }

  protected final String formatMessage(String messageFormat, Object... varargs) {
    if (varargs.length != 0) {
      messageFormat = String.format(Locale.ROOT, messageFormat, varargs);
    }
    if (!TextUtils.isEmpty(this.prefix)) {
      String s1 = String.valueOf(this.prefix);
      String ss = String.valueOf(messageFormat);
      messageFormat = ss.length() != 0 ? s1.concat(ss) : new String(s1);
    }
    return messageFormat;
  }

  public void logError(String formatString, Object... varargs) {
    Log.e(this.tag, formatMessage(formatString, varargs));
  }

  public void logErrorWithThrowable(Throwable throwable, String formatString, Object... varargs) {
    Log.e(this.tag, formatMessage(formatString, varargs), throwable);
  }

  public void logInfo(String formatString, Object... varargs) {
    Log.i(this.tag, formatMessage(formatString, varargs));
  }

  public void logWarning(String formatString, Object... varargs) {
    Log.w(this.tag, formatMessage(formatString, varargs));
  }

  public void logWarningWithThrowable(Throwable throwable, String formatString, Object... varargs) {
    Log.w(this.tag, formatMessage(formatString, varargs), throwable);
  }

  public final void setTagPrefix(String tagPrefix) {
    // The argument is not used; the prefix always ends up cleared.
    String formatString;
    if (!TextUtils.isEmpty(null)) {
      Object[] varargs = new Object[1];
      varargs[0] = null;
      formatString = String.format("[%s] ", varargs);
    } else {
      formatString = null;
    }
    this.prefix = formatString;
  }

  public final boolean isLoggingEnabled() {
    return enabled || (loggable && Log.isLoggable(tag, 3));
  }
}
