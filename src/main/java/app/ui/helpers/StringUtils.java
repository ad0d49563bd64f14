/*
 * Treats null, empty and whitespace-only text as blank.
 */
package app.ui.helpers;

public abstract class StringUtils {

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
