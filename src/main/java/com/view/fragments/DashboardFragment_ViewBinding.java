/*
 * Binds the dashboard fragment's main layout field to its view in the inflated layout and clears
 * it on unbind. Nulling the target first makes a second unbind throw.
 */
package com.view.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.olatv.mobile.R;

public class DashboardFragment_ViewBinding implements Unbinder {
    private DashboardFragment target;

    public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
        this.target = target;

        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DashboardFragment target = this.target;
        // Guards against double unbinding; onDestroyView calls unbind once for each bind made in
        // onCreateView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainLayout = null;
    }
}
