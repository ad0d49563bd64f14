/*
 * Connects a TvShowEpisodesView to its tab layout and episode list, and routes taps on the "show
 * all" view to onSeeMoreClicked. The constructor looks up each view by id and stores the clickable
 * view so unbind can remove its listener. unbind clears all of it and can run only once.
 */
package com.obrora;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.olatv.mobile.R;

public class TvShowEpisodesView_ViewBinding implements Unbinder {
  private TvShowEpisodesView target;

  private View showAllView;

  public TvShowEpisodesView_ViewBinding(TvShowEpisodesView target, View view) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout_episodes, "field 'tabLayout'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The lookup fails with a message that names the handler method if the layout has no show_all
    // view.
    view = Utils.findRequiredView(view, R.id.show_all, "method 'onSeeMoreClicked'");
    showAllView = view;
    // DebouncingOnClickListener drops a repeated click that arrives right after the first one is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeeMoreClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TvShowEpisodesView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.recyclerView = null;

    // The click listener is removed so the view no longer calls the released target.
    showAllView.setOnClickListener(null);
    showAllView = null;
  }
}
