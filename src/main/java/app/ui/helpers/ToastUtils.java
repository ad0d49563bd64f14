/*
 * Shows a long toast from any thread. On the main thread it shows it at once. From any other
 * thread it posts the toast to the main looper, because a toast must be made on a looper thread.
 */
package app.ui.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public abstract class ToastUtils {

    public static void show(final Context context, final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
