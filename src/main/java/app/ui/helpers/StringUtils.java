package app.ui.helpers;

public abstract class StringUtils {

    /**
     * @return true if the text is null, empty or only whitespace.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
