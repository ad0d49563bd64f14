/*
 * Connects MovieListFragment's recyclerView to the view with its id and throws if the layout lacks
 * it. unbind clears that field and the target, so a second unbind throws IllegalStateException.
 */
package com.view.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.olatv.mobile.R;

public class MovieListFragment_ViewBinding implements Unbinder {
  private MovieListFragment target;

  public MovieListFragment_ViewBinding(MovieListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_movie_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MovieListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
