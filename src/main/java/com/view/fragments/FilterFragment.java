/*
 * Edits a search filter: a sort order radio group and a from/to release window. Values come from
 * any filter set before the view is created. Date pickers then update the fields and labels. Apply
 * builds a new SearchFilter, hands it to MainActivity and pops the back stack.
 */
package com.view.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.model.SearchFilter;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/** The release window is in epoch milliseconds, 0 = open. */
public class FilterFragment extends BaseFragment {

    /**
     * Must be set before onCreateView to prefill the form. When null, no sort button is checked
     * and both dates start at 0.
     */
    private SearchFilter filter;

    private RadioGroup sortGroup;
    private TextView releasedFromView;
    private TextView releasedToView;
    /**
     * Reloaded from the filter on each onCreateView, and changed only by the date pickers.
     */
    private long releasedFrom;
    private long releasedTo;

    public static FilterFragment newInstance() {
        return new FilterFragment();
    }

    public void setFilter(SearchFilter filter) {
        this.filter = filter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        sortGroup = view.findViewById(R.id.filter_sort_group);
        releasedFromView = view.findViewById(R.id.filter_released_from);
        releasedToView = view.findViewById(R.id.filter_released_to);

        if (filter != null) {
            // Any sort other than NAME checks the release-date button.
            sortGroup.check(filter.getSort() == SearchFilter.Sort.NAME ? R.id.filter_sort_name : R.id.filter_sort_release_date);
            releasedFrom = filter.getReleasedFrom();
            releasedTo = filter.getReleasedTo();
        }
        showDate(releasedFromView, releasedFrom, R.string.fragment_filter_released_from);
        showDate(releasedToView, releasedTo, R.string.fragment_filter_released_to);

        // The lambda reads releasedFrom at click time, so the picker opens on the current value.
        releasedFromView.setOnClickListener(v -> pickDate(releasedFrom, date -> {
            releasedFrom = date;
            showDate(releasedFromView, date, R.string.fragment_filter_released_from);
        }));
        releasedToView.setOnClickListener(v -> pickDate(releasedTo, date -> {
            releasedTo = date;
            showDate(releasedToView, date, R.string.fragment_filter_released_to);
        }));
        view.findViewById(R.id.filter_apply).setOnClickListener(v -> apply());
        return view;
    }

    private void apply() {
        // Any checked id other than the name button, including -1 when none is checked, gives
        // RELEASE_DATE.
        SearchFilter.Sort sort = sortGroup.getCheckedRadioButtonId() == R.id.filter_sort_name
                ? SearchFilter.Sort.NAME : SearchFilter.Sort.RELEASE_DATE;
        ((MainActivity) getActivity()).applySearchFilter(new SearchFilter(sort, releasedFrom, releasedTo));
        getParentFragmentManager().popBackStack();
    }

    private interface DateListener {
        void onDate(long date);
    }

    private void pickDate(long date, DateListener listener) {
        Calendar calendar = Calendar.getInstance();
        // For 0 the picker opens on today's date.
        if (date != 0) {
            calendar.setTimeInMillis(date);
        }
        new DatePickerDialog(requireContext(), R.style.DatePickerDialogTheme, (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // clear zeroes the time fields, so the result is local midnight of the picked day. The
            // picker's month is zero-based, as Calendar.set expects.
            picked.clear();
            picked.set(year, month, day);
            listener.onDate(picked.getTimeInMillis());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showDate(TextView view, long date, int labelRes) {
        // 0 shows "-". The label string takes the formatted value as its format argument.
        String value = date != 0 ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(date)) : "-";
        view.setText(getString(labelRes, value));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).configureToolbarForFragment("FilterFragment");
    }

    @Override
    public boolean isEditable() {
        return true;
    }
}
