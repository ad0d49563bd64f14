/*
 * Binds the fragment's list and progress bar fields to views looked up in the inflated layout and
 * clears both on unbind. Both views are required: a missing or mistyped view fails at bind time.
 */
package com.view.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.olatv.mobile.R;

public class ContinueWatchingFragment_ViewBinding implements Unbinder {
    private ContinueWatchingFragment target;

    public ContinueWatchingFragment_ViewBinding(ContinueWatchingFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'loadingView'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ContinueWatchingFragment target = this.target;
        // The target is nulled before the fields are cleared, so a second unbind throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.loadingView = null;
    }
}
