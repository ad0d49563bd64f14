/*
 * Binds TvShowFragment to its inflated layout in the way ButterKnife does. The constructor finds
 * each required view, assigns six of them to the fragment's fields, and wires three clickable
 * views to fragment methods through debounced listeners. It keeps those clickable views so that
 * unbind can later clear the fragment's fields and detach every listener.
 */
package com.view.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.olatv.mobile.R;

public class TvShowFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which also marks the binding as already cleared.
   */
  private TvShowFragment target;

  /**
   * Kept only so that unbind can remove this view's listener.
   */
  private View readMoreButtonView;

  private View mainMovieContainerView;

  private View navigationHomeView;

  public TvShowFragment_ViewBinding(final TvShowFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with a message naming the field or method when its id is missing from the
    // layout.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.movieImage = Utils.findRequiredViewAsType(source, R.id.movie_image, "field 'movieImage'", ImageView.class);
    target.movieTitle = Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'movieTitle'", TextView.class);
    target.summaryText = Utils.findRequiredViewAsType(source, R.id.summary_text, "field 'summaryText'", TextView.class);
    target.movieSubtitle = Utils.findRequiredViewAsType(source, R.id.movie_subtitle, "field 'movieSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.read_more_button, "method 'onReadMoreClicked'");
    readMoreButtonView = view;
    // A debouncing listener lets a burst of rapid taps trigger the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onReadMoreClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_movie_container, "method 'onPlayMovieClicked'");
    mainMovieContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayMovieClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigation_home, "method 'onNavigationClicked'");
    navigationHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNavigationClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TvShowFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.loadingView = null;
    target.movieImage = null;
    target.movieTitle = null;
    target.summaryText = null;
    target.movieSubtitle = null;

    // The listeners capture the fragment, so removing them stops the views from keeping it
    // reachable.
    readMoreButtonView.setOnClickListener(null);
    readMoreButtonView = null;
    mainMovieContainerView.setOnClickListener(null);
    mainMovieContainerView = null;
    navigationHomeView.setOnClickListener(null);
    navigationHomeView = null;
  }
}
