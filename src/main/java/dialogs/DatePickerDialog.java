/*
 * Shows the platform date picker opened on today's date and limited to one week either side of
 * now, with the host activity as its listener. The activity must implement the nested
 * OnDateSetListener, or the cast in onCreateDialog throws ClassCastException.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.olatv.mobile.R;

import java.util.Calendar;

/** Picks the day of the programme guide. */
public class DatePickerDialog extends DialogFragment {

    /**
     * Seven days in milliseconds: 604,800,000.
     */
    private static final long WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000;

    public interface OnDateSetListener extends android.app.DatePickerDialog.OnDateSetListener {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(requireActivity(),
                R.style.DatePickerDialogTheme, (OnDateSetListener) requireActivity(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        long now = calendar.getTimeInMillis();
        // Both bounds are measured from the current instant, not from midnight.
        dialog.getDatePicker().setMinDate(now - WEEK_MILLIS);
        dialog.getDatePicker().setMaxDate(now + WEEK_MILLIS);
        return dialog;
    }
}
