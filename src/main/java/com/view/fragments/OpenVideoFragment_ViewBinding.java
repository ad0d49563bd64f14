/*
 * Wires OpenVideoFragment's view fields and click handlers to a layout through ButterKnife's
 * helpers. The constructor looks up each view by id. It throws for a missing required view and
 * leaves the two optional fields null when their views are absent. It then routes three debounced
 * clicks to the fragment's methods. The clicked views are kept so unbind can detach their
 * listeners after nulling every field, and unbind may run only once.
 */
package com.view.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.olatv.mobile.R;
import com.player.VideoPlayerView;

public class OpenVideoFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; once null, any further unbind throws.
   */
  private OpenVideoFragment target;

  /**
   * Kept only so unbind can remove its click listener, as are the two fields below.
   */
  private View moreEpisodesView;

  private View shareContainerView;

  private View movieDescriptionView;

  public OpenVideoFragment_ViewBinding(final OpenVideoFragment target, View source) {
    this.target = target;

    // Reused for each view that gets a click listener.
    View view;
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.videoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'videoPlayerView'", VideoPlayerView.class);
    // Looked up as a plain view first so the same instance receives both the field and the
    // listener; castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.video_more_episodes, "field 'showMoreEpisodes' and method 'onMoreEpisodesClicked'");
    target.showMoreEpisodes = Utils.castView(view, R.id.video_more_episodes, "field 'showMoreEpisodes'", ImageView.class);
    moreEpisodesView = view;
    // A debounced listener, so taps that come too close together call the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreEpisodesClicked();
      }
    });
    // Optional, so it stays null when the layout has no video_layout, and code using it has to
    // allow for null.
    target.videoLayout = Utils.findOptionalViewAsType(source, R.id.video_layout, "field 'videoLayout'", LinearLayout.class);
    target.shareChromeCast = Utils.findRequiredViewAsType(source, R.id.share_chrome_cast, "field 'shareChromeCast'", MediaRouteButton.class);
    target.addToWatchlistDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.add_to_watchlist_description_container, "field 'addToWatchlistDescriptionContainer'", LinearLayout.class);
    // Also optional, for layouts without a seasons container.
    target.seasonContainer = Utils.findOptionalViewAsType(source, R.id.seasons_container, "field 'seasonContainer'", LinearLayout.class);
    target.bottomVideoContainer = Utils.findRequiredViewAsType(source, R.id.bottom_video_container, "field 'bottomVideoContainer'", LinearLayout.class);
    target.addToWatchlistDescriptionImage = Utils.findRequiredViewAsType(source, R.id.add_to_watchlist_description, "field 'addToWatchlistDescriptionImage'", ImageView.class);
    target.addToWatchlistText = Utils.findRequiredViewAsType(source, R.id.add_to_watchlist_text, "field 'addToWatchlistText'", TextView.class);
    target.addToWatchlistVideoButton = Utils.findRequiredViewAsType(source, R.id.add_to_watchlist_video, "field 'addToWatchlistVideoButton'", ImageView.class);
    target.movieTitle = Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'movieTitle'", TextView.class);
    target.movieSubtitle = Utils.findRequiredViewAsType(source, R.id.movie_subtitle, "field 'movieSubtitle'", TextView.class);
    target.movieDuration = Utils.findRequiredViewAsType(source, R.id.movie_duration, "field 'movieDuration'", TextView.class);
    target.movieShortDescription = Utils.findRequiredViewAsType(source, R.id.movie_short_description, "field 'movieShortDescription'", TextView.class);
    target.watchNextTitle = Utils.findRequiredViewAsType(source, R.id.watch_next_title, "field 'watchNextTitle'", TextView.class);
    target.watchNextRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_watch_next, "field 'watchNextRecyclerView'", RecyclerView.class);
    target.watchNextContainer = Utils.findRequiredViewAsType(source, R.id.watch_next_container, "field 'watchNextContainer'", LinearLayout.class);
    // Bound only for its click; the fragment gets no field for the share container, and the same
    // holds for the description below.
    view = Utils.findRequiredView(source, R.id.share_container, "method 'onVideoShareBottomClicked'");
    shareContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoShareBottomClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.movie_description, "method 'onDescriptionClicked'");
    movieDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDescriptionClicked();
      }
    });
  }

  /**
   * Nulls every field and then detaches the three click listeners; the target is cleared first, so
   * a second call throws.
   */
  @Override
  public void unbind() {
    OpenVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.videoPlayerView = null;
    target.showMoreEpisodes = null;
    target.videoLayout = null;
    target.shareChromeCast = null;
    target.addToWatchlistDescriptionContainer = null;
    target.seasonContainer = null;
    target.bottomVideoContainer = null;
    target.addToWatchlistDescriptionImage = null;
    target.addToWatchlistText = null;
    target.addToWatchlistVideoButton = null;
    target.movieTitle = null;
    target.movieSubtitle = null;
    target.movieDuration = null;
    target.movieShortDescription = null;
    target.watchNextTitle = null;
    target.watchNextRecyclerView = null;
    target.watchNextContainer = null;

    // Detaching each listener drops its captured reference to the fragment.
    moreEpisodesView.setOnClickListener(null);
    moreEpisodesView = null;
    shareContainerView.setOnClickListener(null);
    shareContainerView = null;
    movieDescriptionView.setOnClickListener(null);
    movieDescriptionView = null;
  }
}
