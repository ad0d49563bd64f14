/*
 * Wraps AlertDialog.Builder to show the app's standard dialogs from resource ids or plain strings,
 * plus a countdown dialog tied to a RemoteInactivityMonitor. Each helper builds and shows its
 * dialog at once and returns nothing, so callers react only through the click listeners they pass
 * in. A null listener still leaves its button able to close the dialog, because AlertDialog
 * buttons dismiss on click.
 */
package app.ui.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.olatv.mobile.R;

import java.util.List;

public abstract class DialogUtils {

    /**
     * Inflates R.layout.custom_counter_dialog_view and its R.id.dialogCounter view, then links
     * monitor and dialog both ways. Each tick rewrites the counter text, and the monitor's cancel
     * closes the dialog. A user cancel, such as the back key or an outside touch, stops the
     * countdown.
     */
    public static void showCounterDialog(final Activity activity, int layoutId, int counterViewId, RemoteInactivityMonitor remoteInactivityMonitor) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_counter_dialog_view, null);
        final android.app.AlertDialog dialog = dialogBuilder.create();
        dialog.setView(dialogView);

        final TextView counterView = (TextView) dialogView.findViewById(R.id.dialogCounter);
        remoteInactivityMonitor.setCountdownListener(new RemoteInactivityMonitor.CountdownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns milliseconds into whole minutes, so 119,999 ms still
                // shows 1.
                counterView.setText(String.format(activity.getString(R.string.remote_not_active_counter_message), millisUntilFinished / 60000));
            }

            @Override
            public void onCancel() {
                dialog.cancel();
            }
        });
        // Runs on every cancel, including the one triggered by the monitor's onCancel above.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                remoteInactivityMonitor.cancelCountdown();
            }
        });

        // Pins the dialog to the top-right corner, 50 pixels in from each edge.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.x = 50;
        wmlp.y = 50;

        dialog.show();
        // Replaces the window's default background with a transparent one, so only the inflated
        // layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }

    /**
     * Not cancelable, so the user can leave only through the neutral button.
     */
    public static void showNeutralDialog(Activity activity, int messageResourceId, int buttonResourceId, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(messageResourceId);
        builder.setNeutralButton(buttonResourceId, listener);
        builder.setCancelable(false);
        builder.show();
    }

    public static void showPositiveDialog(Activity activity, boolean isCancelable, int titleResourceId, int messageResourceId, int positiveButtonResourceId, DialogInterface.OnClickListener listener) {
        // Uses R.style.DatePickerDialogTheme, unlike the other builders here, which take the
        // activity's default dialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DatePickerDialogTheme);
        builder.setCancelable(isCancelable);
        builder.setTitle(titleResourceId);
        builder.setMessage(messageResourceId);
        builder.setPositiveButton(positiveButtonResourceId, listener);
        builder.show();
    }

    /**
     * The negative listener may be null, which makes that button just close the dialog.
     */
    public static void showTwoButtonDialog(Activity activity, boolean isCancelable, int titleResourceId, int messageId, int positiveButtonResourceId, DialogInterface.OnClickListener onPositiveButtonClickListener, int negativeButtonResourceId, DialogInterface.OnClickListener negativeButtonClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titleResourceId);
        builder.setCancelable(isCancelable);
        builder.setMessage(messageId);
        builder.setPositiveButton(positiveButtonResourceId, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeButtonResourceId, negativeButtonClickListener);
        builder.show();
    }
    /**
     * Shortcut for showPositiveDialog with isCancelable set to true.
     */
    public static void showCancelableDialog(Activity activity, int titleResourceId, int messageResourceId, int positiveButtonResourceId, DialogInterface.OnClickListener listener) {
        showPositiveDialog(activity, true, titleResourceId, messageResourceId, positiveButtonResourceId, listener);
    }

    /**
     * Despite the argument name, the text goes on a neutral button through showNeutralTextDialog.
     */
    public static void showCancelableTextDialog(Activity activity, String title, String message, String positiveButtonText, DialogInterface.OnClickListener listener) {
        showNeutralTextDialog(activity, true, title, message, positiveButtonText, listener);
    }

    public static void showNeutralTextDialog(Activity activity, boolean cancelable, String title, String message, String buttonText, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(cancelable);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton(buttonText, listener);
        builder.show();
    }

    /**
     * selectedItem is the index checked at first, and -1 checks nothing. Choosing an item calls
     * the listener with its index but does not close the dialog, so the listener must dismiss it.
     */
    public static void showSingleChoiceDialog(Activity activity, List items, int selectedItem, DialogInterface.OnClickListener listener) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_singlechoice, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setSingleChoiceItems(arrayAdapter, selectedItem, listener);
        builder.show();
    }
}
