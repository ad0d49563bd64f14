/*
 * Binds the episodes fragment's tab layout and list fields to views in the inflated layout, and
 * clears both on unbind. Both views are required at bind time. Nulling the target first makes a
 * second unbind throw.
 */
package com.view.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.olatv.mobile.R;

public class EpisodesFragment_ViewBinding implements Unbinder {
    private EpisodesFragment target;

    public EpisodesFragment_ViewBinding(EpisodesFragment target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_episodes, "field 'tabLayout'", TabLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EpisodesFragment target = this.target;
        // Guards against double unbinding; onDestroyView calls unbind once for each bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.recyclerView = null;
    }
}
