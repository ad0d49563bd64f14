/*
 * Gives the display size in pixels from the system Resources' display metrics, not from an
 * activity's window.
 */
package app.ui.helpers;

import android.content.res.Resources;

public abstract class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
