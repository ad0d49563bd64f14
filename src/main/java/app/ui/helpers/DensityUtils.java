/*
 * Converts dp to pixels by scaling with densityDpi over the 160 dpi baseline; for example, 10 dp
 * at 320 dpi gives 20.
 */
package app.ui.helpers;

import android.content.Context;

public abstract class DensityUtils {

    public static float dpToPixels(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }
}
