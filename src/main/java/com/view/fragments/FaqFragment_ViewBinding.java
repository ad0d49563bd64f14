/*
 * Binds the FAQ fragment's list field to its view in the inflated layout and clears it on unbind.
 * Nulling the target first makes a second unbind throw.
 */
package com.view.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.olatv.mobile.R;

public class FaqFragment_ViewBinding implements Unbinder {
    private FaqFragment target;

    public FaqFragment_ViewBinding(FaqFragment target, View source) {
        this.target = target;

        target.faqRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'faqRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FaqFragment target = this.target;
        // Guards against double unbinding; onDestroyView calls unbind once for each bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.faqRecyclerView = null;
    }
}
