/*
 * Saves a canvas layer with an alpha value, choosing the saveLayerAlpha overload that suits the
 * running API level.
 */
package graphics;

import android.graphics.Canvas;
import android.os.Build;

public abstract class CanvasCompat {

    public static int saveLayerAlphaCompat(Canvas canvas, float left, float top,  float right, float bottom, int alpha) {
        // Above Lollipop the overload without save flags is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
        } else {
            // Older API levels use the overload with explicit save flags
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
        }
    }
}
