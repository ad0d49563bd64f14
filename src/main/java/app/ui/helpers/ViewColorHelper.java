/*
 * Sets text colour from a colour resource, resolved against the view's own context.
 */
package app.ui.helpers;

import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public abstract class ViewColorHelper {

    public static void setTextColor(TextView textView, @ColorRes int colorResId) {
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorResId));
    }
}
