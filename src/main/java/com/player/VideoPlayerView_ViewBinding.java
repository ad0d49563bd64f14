/*
 * Binds a VideoPlayerView to views under a root view and sends taps on ten of them to the target's
 * handler methods. The constructor fills each view field of the target through a required,
 * class-checked lookup, and registers a debounced listener on each clickable view. It also records
 * that view in a Ref field. unbind reverses both steps in one pass. It must be called exactly
 * once, after the constructor has completed.
 */
package com.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.olatv.mobile.R;
import com.obrora.AdSeekBar;

public class VideoPlayerView_ViewBinding implements Unbinder {
  /**
   * The bound view. A null here means unbind has already run, and a second call is rejected on
   * that basis.
   */
  private VideoPlayerView target;

  /**
   * There is one Ref per view that got a listener, ten in all. They exist only so unbind can reach
   * those views again.
   */
  private View playButtonRef;
  private View backwardButtonRef;
  private View forwardButtonRef;
  private View castButtonRef;
  private View nextEpisodeRef;
  private View videoFullScreenRef;
  private View videoSkipAdsRef;
  private View expandRelatedRef;
  private View navigationHomeRef;
  private View videoSettingsMenuRef;

  /**
   * Each lookup below is mandatory. If an id is not under source, or its view is not the requested
   * class, Utils throws an IllegalStateException whose message contains the quoted field or method
   * description. The anonymous listeners close over this parameter rather than the field.
   */
  public VideoPlayerView_ViewBinding(VideoPlayerView target, View source) {
    this.target = target;

    target.videoParent = Utils.findRequiredViewAsType(source, R.id.video_parent, "field 'videoParent'", FrameLayout.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", RelativeLayout.class);
    target.expandedRelatedContainer = Utils.findRequiredViewAsType(source, R.id.expanded_related_container, "field 'expandedRelatedContainer'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.midButtonsLayout = Utils.findRequiredViewAsType(source, R.id.mid_buttons, "field 'midButtonsLayout'", LinearLayout.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoPlayer'", CustomPlayerView.class);
    target.videoOptionsContainer = Utils.findRequiredViewAsType(source, R.id.video_options_container, "field 'videoOptionsContainer'", RelativeLayout.class);
    // Shared local that holds each clickable view between lookup, cast, Ref storage and listener
    // registration.
    View view;
    // Finding the raw View first lets it be stored untyped in playButtonRef while castView checks
    // that it is an AppCompatImageView for the field.
    view = Utils.findRequiredView(source, R.id.play_button, "field 'playButtonView' and method 'onPlayButtonClicked'");
    target.playButtonView = Utils.castView(view, R.id.play_button, "field 'playButtonView'", AppCompatImageView.class);
    playButtonRef = view;
    // The debouncing listener drops a click that comes before its re-enable step has run on the
    // main thread, so a rapid double tap triggers onPlayButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.backward_button, "field 'backwardButton' and method 'onBackwardButtonClicked'");
    target.backwardButton = Utils.castView(view, R.id.backward_button, "field 'backwardButton'", AppCompatImageView.class);
    backwardButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackwardButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.forward_button, "field 'forwardButton' and method 'onForwardButtonClicked'");
    target.forwardButton = Utils.castView(view, R.id.forward_button, "field 'forwardButton'", AppCompatImageView.class);
    forwardButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForwardButtonClicked();
      }
    });
    // If share_chrome_cast is not a MediaRouteButton, castView throws before any listener is
    // attached.
    view = Utils.findRequiredView(source, R.id.share_chrome_cast, "field 'castButton' and method 'onCastButtonClicked'");
    target.castButton = Utils.castView(view, R.id.share_chrome_cast, "field 'castButton'", MediaRouteButton.class);
    castButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCastButtonClicked();
      }
    });
    target.videoProgress = Utils.findRequiredViewAsType(source, R.id.progress_text_view, "field 'videoProgress'", TextView.class);
    target.videoDurationView = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'videoDurationView'", TextView.class);
    target.playerAssetTitle = Utils.findRequiredViewAsType(source, R.id.player_asset_title, "field 'playerAssetTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_episode, "field 'nextEpisode' and method 'onNextEpisodeClicked'");
    target.nextEpisode = Utils.castView(view, R.id.next_episode, "field 'nextEpisode'", TextView.class);
    nextEpisodeRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextEpisodeClicked();
      }
    });
    target.videoSeekBar = Utils.findRequiredViewAsType(source, R.id.video_seekbar, "field 'videoSeekBar'", AdSeekBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // This layout has a fullscreen control with a field and a click handler, recorded in
    // videoFullScreenRef.
    view = Utils.findRequiredView(source, R.id.video_fullscreen_menu, "field 'videoFullScreen' and method 'onVideoFullscreenClicked'");
    target.videoFullScreen = Utils.castView(view, R.id.video_fullscreen_menu, "field 'videoFullScreen'", ImageView.class);
    videoFullScreenRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoFullscreenClicked();
      }
    });
    // Here videoSkipAds is clickable and routes to onVideoSkipAdsClicked, so its Ref must be
    // cleared in unbind.
    view = Utils.findRequiredView(source, R.id.video_skip_ads, "field 'videoSkipAds' and method 'onVideoSkipAdsClicked'");
    target.videoSkipAds = Utils.castView(view, R.id.video_skip_ads, "field 'videoSkipAds'", TextView.class);
    videoSkipAdsRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoSkipAdsClicked();
      }
    });
    target.liveStartsInTextView = Utils.findRequiredViewAsType(source, R.id.live_starts_in_text_view, "field 'liveStartsInTextView'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.expand_related, "field 'expandRelatedImageView' and method 'onExpandRelatedPressed'");
    target.expandRelatedImageView = Utils.castView(view, R.id.expand_related, "field 'expandRelatedImageView'", ImageView.class);
    expandRelatedRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExpandRelatedPressed();
      }
    });
    // jumpButton is bound as a field only. With no listener attached, it has no Ref and unbind
    // only nulls the field.
    target.jumpButton = Utils.findRequiredViewAsType(source, R.id.jump_button, "field 'jumpButton'", ImageView.class);
    target.relatedChannelsRecyclerView = Utils.findRequiredViewAsType(source, R.id.related_channels_recycler_view, "field 'relatedChannelsRecyclerView'", RecyclerView.class);
    // navigation_home and video_settings_menu set no target field. They are looked up only to
    // attach handlers, and their Refs exist for teardown.
    view = Utils.findRequiredView(source, R.id.navigation_home, "method 'onNavigationHomePressed'");
    navigationHomeRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationHomePressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_settings_menu, "method 'onVideoSettingsClicked'");
    videoSettingsMenuRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoSettingsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is read into a local first, so the target stays reachable after the field is
    // cleared on the next lines.
    VideoPlayerView target = this.target;
    // For example, calling unbind twice makes the second call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field the constructor assigned, including videoFullScreen, so the target
    // releases all bound views.
    target.videoParent = null;
    target.videoContainer = null;
    target.expandedRelatedContainer = null;
    target.bottomLayout = null;
    target.midButtonsLayout = null;
    target.videoPlayer = null;
    target.videoOptionsContainer = null;
    target.playButtonView = null;
    target.backwardButton = null;
    target.forwardButton = null;
    target.castButton = null;
    target.videoProgress = null;
    target.videoDurationView = null;
    target.playerAssetTitle = null;
    target.nextEpisode = null;
    target.videoSeekBar = null;
    target.progressBar = null;
    target.videoFullScreen = null;
    target.videoSkipAds = null;
    target.liveStartsInTextView = null;
    target.expandRelatedImageView = null;
    target.jumpButton = null;
    target.relatedChannelsRecyclerView = null;

    // The listeners still hold the constructor's target parameter, so clearing this.target alone
    // would leave taps calling into the target. Removing each listener and nulling its Ref breaks
    // the link from the views to the target and releases the views from this binding.
    playButtonRef.setOnClickListener(null);
    playButtonRef = null;
    backwardButtonRef.setOnClickListener(null);
    backwardButtonRef = null;
    forwardButtonRef.setOnClickListener(null);
    forwardButtonRef = null;
    castButtonRef.setOnClickListener(null);
    castButtonRef = null;
    nextEpisodeRef.setOnClickListener(null);
    nextEpisodeRef = null;
    videoFullScreenRef.setOnClickListener(null);
    videoFullScreenRef = null;
    videoSkipAdsRef.setOnClickListener(null);
    videoSkipAdsRef = null;
    expandRelatedRef.setOnClickListener(null);
    expandRelatedRef = null;
    navigationHomeRef.setOnClickListener(null);
    navigationHomeRef = null;
    videoSettingsMenuRef.setOnClickListener(null);
    videoSettingsMenuRef = null;
  }
}
