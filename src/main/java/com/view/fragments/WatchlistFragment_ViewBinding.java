/*
 * Binds WatchlistFragment's view fields and its three click handlers (top-right button, remove,
 * select all) from an inflated view, and reverses both in unbind. The fragment's views and
 * clickable views are all required, so a layout missing any of these ids fails at bind time.
 * Clickable views are kept here so unbind can clear their listeners.
 */
package com.view.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.olatv.mobile.R;
import com.obrora.WatchListEmptyView;

public class WatchlistFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which makes a second unbind throw.
   */
  private WatchlistFragment target;

  private View topRightButtonView;

  private View removeView;

  private View selectAllView;

  public WatchlistFragment_ViewBinding(final WatchlistFragment target, View source) {
    this.target = target;

    View view;
    // loadingView is typed as a plain View, so no cast is needed.
    target.loadingView = Utils.findRequiredView(source, R.id.progress_bar, "field 'loadingView'");
    // Looked up once because the same view backs the topRightButton field and the
    // onTopRightButtonClicked handler.
    view = Utils.findRequiredView(source, R.id.top_right_button, "field 'topRightButton' and method 'onTopRightButtonClicked'");
    target.topRightButton = Utils.castView(view, R.id.top_right_button, "field 'topRightButton'", TextView.class);
    topRightButtonView = view;
    // Debounced, so rapid repeated taps toggle edit mode once rather than flipping back
    // immediately.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopRightButtonClicked();
      }
    });
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", WatchListEmptyView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    // remove and select_all are bound for clicks only and have no fragment field.
    view = Utils.findRequiredView(source, R.id.remove, "method 'onRemoveButtonClicked'");
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoveButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_all, "method 'onSelectAllButtonClicked'");
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAllButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WatchlistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields that ButterKnife.bind filled in WatchlistFragment.onCreateView.
    target.loadingView = null;
    target.topRightButton = null;
    target.editLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.container = null;

    // Clearing listeners drops the views' references to the fragment held by the anonymous
    // listeners.
    topRightButtonView.setOnClickListener(null);
    topRightButtonView = null;
    removeView.setOnClickListener(null);
    removeView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
  }
}
