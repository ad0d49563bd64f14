/*
 * Hosts a video player surface with overlay controls and plays on-demand movies, catch-up
 * recordings and live channels described by an AssetVod. setUp picks a media URI, decides whether
 * the content counts as live, restores the bookmark and wires up gestures and casting. The first
 * start of each asset waits for a PlaybackReadyEvent, whose handler seeks to the saved position
 * and hands over to startPlayback. While playing, a Handler loop ticks every 100 ms to move the
 * seek bar, report watch percentages and show the next-episode countdown, and tracking requests
 * report START, PLAYING and STOP to the server. Episode and channel changes from swipes, the
 * related-channels list and bus events all go through setNextEpisode followed by playNextEpisode.
 * Bus events reach the view only between resumeAndRegister and pauseAndUnregister, and
 * stopAndUnregister releases the player and saves a guest's progress locally.
 */
package com.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.C;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.model.AssetMovie;
import com.model.AssetTitle;
import com.model.AssetVod;
import com.model.AssetVodMetadata;
import com.model.CarouselElement;
import com.model.epg.Channel;
import com.model.epg.ChannelSchedule;
import com.model.epg.PlayableItem;
import com.network.requests.TrackingRequest;
import com.network.responses.TrackingResponse;
import com.olatv.mobile.R;
import com.dorraro.AppDatabase;
import com.dorraro.ContinueWatchingMovie;
import com.view.activities.LoginActivity;
import com.view.activities.MainActivity;
import com.view.fragments.ChannelsFragment;
import com.obrora.AdSeekBar;

import app.adapters.ChannelListAdapter;
import com.google.android.gms.common.images.WebImage;
import app.resources.ApiConfig;
import app.ui.helpers.AppConfigurator;
import app.ui.helpers.AppPreferences;
import app.ui.helpers.BrowserLauncher;
import app.ui.helpers.DateConverter;
import app.ui.helpers.DialogUtils;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.Logger;
import app.ui.helpers.NetworkErrorHandler;
import app.ui.helpers.NetworkStateUtils;
import app.ui.helpers.UserSession;
import app.viewmodel.RegistrationViewModel;
import app.viewmodel.VodDetailsViewModel;

import api.ApiService;
import base.BaseActivity;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import network.ServiceLocator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import events.ChannelChangeEvent;
import events.EpisodeChangedEvent;
import events.NextEpisodeRequestEvent;
import events.PlaybackErrorEvent;
import events.PlaybackReadyEvent;
import events.ResetPlaybackEvent;
import di.AppComponent;
import app.ui.helpers.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Instant;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the touch listener of the video area, installed in setUp, and as the seek bar
 * listener, installed in restoreBookmarkProgress; its views are bound from the video_player layout
 * in initView.
 */
public class VideoPlayerView extends LinearLayout implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = VideoPlayerView.class.getSimpleName();
    /**
     * Period of progressRunnable and also the amount added to elapsedMillis per tick, so
     * elapsedMillis approximates time spent playing rather than the stream position.
     */
    private final long progressIntervalMs = 100;
    /**
     * The next-episode label appears once the remaining time, in whole seconds, drops to this
     * value or below.
     */
    private final int nextEpisodeThresholdSeconds = 15;
    /**
     * Static, so it is shared by every instance; loadCastMedia replaces it from the current cast
     * session, and jumpCastToFirstItem and stopCastSession read it.
     */
    public static RemoteMediaClient remoteMediaClient;
    @BindView(R.id.video_parent)
    FrameLayout videoParent;
    @BindView(R.id.video_view)
    CustomPlayerView videoPlayer;
    @BindView(R.id.progress_text_view)
    TextView videoProgress;
    @BindView(R.id.video_duration)
    TextView videoDurationView;
    @BindView(R.id.player_asset_title)
    TextView playerAssetTitle;
    @BindView(R.id.next_episode)
    TextView nextEpisode;
    @BindView(R.id.video_skip_ads)
    TextView videoSkipAds;
    @BindView(R.id.video_fullscreen_menu)
    ImageView videoFullScreen;
    @BindView(R.id.video_seekbar)
    AdSeekBar videoSeekBar;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.expanded_related_container)
    LinearLayout expandedRelatedContainer;
    @BindView(R.id.video_container)
    RelativeLayout videoContainer;
    @BindView(R.id.video_options_container)
    RelativeLayout videoOptionsContainer;
    @BindView(R.id.backward_button)
    AppCompatImageView backwardButton;
    @BindView(R.id.play_button)
    AppCompatImageView playButtonView;
    @BindView(R.id.forward_button)
    AppCompatImageView forwardButton;
    @BindView(R.id.mid_buttons)
    LinearLayout midButtonsLayout;
    @BindView(R.id.live_starts_in_text_view)
    AppCompatTextView liveStartsInTextView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.share_chrome_cast)
    MediaRouteButton castButton;
    @BindView(R.id.expand_related)
    ImageView expandRelatedImageView;
    @BindView(R.id.jump_button)
    ImageView jumpButton;
    @BindView(R.id.related_channels_recycler_view)
    RecyclerView relatedChannelsRecyclerView;
    AppDatabase database;
    protected RegistrationViewModel playerViewModel;
    UserSession userSession;
    ServiceLocator serviceLocator;
    private AssetVod currentAsset;
    private AssetVod nextAsset;
    /**
     * Last stream position in milliseconds sampled by progressRunnable; stopAndUnregister stores
     * it, divided by 1000, as a guest's continue-watching position.
     */
    private long playedMillis;
    /**
     * Grows by 100 per tick only while the loop sees the player playing and the content is not
     * live; a guest's progress is saved only after it passes 10000.
     */
    private long elapsedMillis;
    /**
     * Set from the player's duration when the first PlaybackReadyEvent is handled for non-live
     * content; live content does not set it.
     */
    private long durationMillis;
    /**
     * Drives progressRunnable; it is bound to the looper of the thread that constructs the view,
     * so the loop runs on the UI thread when the view is inflated there.
     */
    private Handler progressHandler = new Handler();
    /**
     * Holds the pending PLAYING ping; sendTrackingEventWithRetry replaces it on each successful
     * START or PLAYING answer, and stopAndUnregister clears it.
     */
    private Handler trackingHandler = new Handler();
    // a guest reports START only and needs nothing of the answer
    private final Callback<TrackingResponse> guestTrackingCallback = new Callback<TrackingResponse>() {
        @Override
        public void onResponse(Call<TrackingResponse> call, Response<TrackingResponse> response) {
        }

        @Override
        public void onFailure(Call<TrackingResponse> call, Throwable t) {
        }
    };
    /**
     * Shared by autoHideControls and autoHideRelatedChannels; each clears every pending callback
     * on it first, so only the most recently requested auto-hide can fire.
     */
    private Handler hideHandler;
    /**
     * Set when the view is paused while a live countdown is running, telling resumeAndRegister to
     * run setUp again.
     */
    private boolean resumeSetUpPending;

    /**
     * Which list the settings sheet shows: 1 for qualities, 2 for subtitles, 3 for audio. Set by
     * showQualityOptions, showSubtitleOptions and showAudioOptions, and read by onTrackSelected to
     * decide what the checked radio means.
     */
    int selectedTrackType;
    private CastContext castContext;
    /**
     * Channels for the related-channels strip and for swipe switching; replaced by
     * setRelatedLiveChannels and copied by onFling before it is searched.
     */
    private List relatedChannels = new ArrayList<>();
    private ChannelListAdapter relatedChannelsAdapter;
    public boolean relatedChannelsMode = false;
    private VodDetailsViewModel liveScheduleViewModel;
    /**
     * Raised just before a programmatic setChecked, so onRadioChecked ignores the one change event
     * that call produces instead of treating it as a user choice.
     */
    boolean suppressTrackCallback;

    /**
     * Keeps the maximum-streams dialog to a single showing per view, even if several 403 tracking
     * answers arrive.
     */
    private boolean maxStreamDialogShown;
    /**
     * Set on a 403 tracking answer; onPlaybackReady refuses to start playback while it is true.
     */
    private boolean forbidden;
    /**
     * Lets the PlaybackReadyEvent handler run its seek and setup once per asset; playNextEpisode
     * clears it before switching.
     */
    boolean playbackStarted;
    /**
     * Drives the fullscreen layout; on tablets applyFullscreenLayout leaves it unchanged, so there
     * it changes only through setFullscreen or setRelatedChannelsMode.
     */
    private boolean fullscreen;
    private boolean fullscreenRequested;
    private long lastSeekPosition = -1;
    /**
     * Seek-bar position that separates catch-up from live: values below it play the catch-up
     * stream, values at or above it the live stream. Taken from DateConverter.secondsSince on the
     * formatted window start.
     */
    private long licenseWindowStartSeconds;
    /**
     * Length of the licensing window in seconds and the seek bar maximum for live reversed
     * content; a value of 0 makes both live seek methods return without doing anything.
     */
    private int licenseWindowDurationSeconds;
    private String assetTitle;
    /**
     * Position captured when pauseAndUnregister pauses a playing video; resumeAndRegister seeks
     * back to it, and a ResetPlaybackEvent zeroes it.
     */
    private int resumePositionMillis;
    /**
     * Computed in setUp; for live content the progress loop, bookmark seeking, time label updates
     * and guest progress saving are skipped.
     */
    private boolean isLive;
    private boolean initialized = false;
    private CountDownTimer liveCountdownTimer;
    /**
     * True while the countdown is ticking and false once it finishes; decides whether
     * resumeAndRegister reruns setUp.
     */
    private boolean liveNotStarted;
    /**
     * Posted by startPlayback and onStopTrackingTouch, removed by pausePlayback,
     * onStartTrackingTouch and stopAndUnregister. It reposts itself on every run, so removal is
     * the only way it stops.
     */
    private Runnable progressRunnable = new Runnable() {
        // Last whole percent seen, so a multiple of 5 is reported once when the position arrives
        // at it, not on every 100 ms tick spent there.
        private int lastPercent;

        // The percent is truncated: at 30000 ms of a 600000 ms stream it is 5 and is reported
        // through AppConfigurator.onWatchProgress, while 6 to 9 update lastPercent without a
        // report. A zero or unknown duration returns early, avoiding a division by zero.
        private void updateProgressPercent() {
            if (currentAsset == null || videoPlayer == null || videoPlayer.getDuration() <= 0) return;

            long duration = videoPlayer.getDuration();
            int percent = (int) (((float) videoPlayer.getCurrentPosition() / duration) * 100f);

            if (lastPercent != percent) {
                lastPercent = percent;
                if (percent % 5 == 0) {
                    AppConfigurator.onWatchProgress(currentAsset, percent);
                }
            }
        }

        @Override
        public void run() {
            // While paused or live the loop only reschedules itself, so it starts updating again
            // by itself once playback continues, with no one needing to repost it.
            if (!videoPlayer.isPlaying() || isLive) {
                progressHandler.postDelayed(this, progressIntervalMs);
                return;
            }

            // For non-live content the seek bar maximum is the duration in milliseconds, so the
            // position is used directly as progress.
            videoSeekBar.setProgress(videoPlayer.getCurrentPosition());
            updateProgressPercent();

            if (nextAsset != null && videoPlayer != null) {
                // Whole seconds left: a 600000 ms stream at 590500 ms gives 9, which is within the
                // 15-second threshold, so the label shows a 9-second countdown.
                int durationSeconds = (videoPlayer.getDuration() - videoPlayer.getCurrentPosition()) / 1000;

                if (durationSeconds <= nextEpisodeThresholdSeconds) {
                    // Clamps a position past the reported duration to 0 so the label never shows a
                    // negative count.
                    if (durationSeconds < 0 || durationSeconds == 0) {
                        durationSeconds = 0;
                    }

                    nextEpisode.setText(String.format(getContext()
                            .getString(R.string.fragment_open_video_next_episode), durationSeconds));
                    nextEpisode.setVisibility(View.VISIBLE);
                } else {
                    nextEpisode.setVisibility(View.GONE);
                }
            }

            elapsedMillis += progressIntervalMs;
            playedMillis = videoPlayer == null ? 0L : videoPlayer.getCurrentPosition();

            progressHandler.postDelayed(this, progressIntervalMs);
        }
    };

    private ChannelGestureListener gestureListener;
    private GestureDetector gestureDetector;
    /**
     * Reacts to cast state changes. In state 4 it sends the current asset to the receiver and
     * pauses local playback; in state 3 it only pauses locally; in state 2 it detaches itself,
     * stops the receiver and toggles local playback through onPlayButtonClicked.
     */
    private final CastStateListener castSessionListener = new CastStateListener() {
        @Override
        public void onCastStateChanged(int state) {
            switch (state) {
                case 2:
                    castContext.removeCastStateListener(castSessionListener);
                    stopCastSession();
                    onPlayButtonClicked();
                    break;
                case 3:
                    pauseAndUnregister();
                    break;
                case 4:
                    castContext.addCastStateListener(castSessionListener);
                    castSession = castContext.getSessionManager().getCurrentCastSession();
                    // Resume point for the receiver in milliseconds: the local position once
                    // playback has started, else the bookmark seconds times 1000, else 0; a
                    // 754-second bookmark gives 754000.
                    int timeLeft = 0;
                    if (videoPlayer != null && videoPlayer.getCurrentPosition() > 0) {
                        timeLeft = videoPlayer.getCurrentPosition();
                    } else if (currentAsset != null && currentAsset.getBookmark() != null) {
                        timeLeft = currentAsset.getBookmark().getSeconds() * 1000;
                    }
                    loadCastMedia(timeLeft);

                    pauseAndUnregister();
                    break;
                case 1:
                default:
                    break;
            }
        }
    };
    private VelocityTracker velocityTracker = null;
    private int swipeDistanceThreshold = 100; // Minimum distance for a confirmed swipe
    private int flingSettleDelayMs = 300;
    private CastSession castSession;


    private CarouselElement carouselElement;

    /**
     * Inflation constructor; initView casts the context to MainActivity, so the view can only be
     * inflated inside that activity.
     */
    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Moves the receiver's queue to its first item; does nothing without a client or a queue.
     */
    private void jumpCastToFirstItem() {
        if (remoteMediaClient == null || remoteMediaClient.getMediaQueue() == null) return;

        com.google.android.gms.cast.framework.media.MediaQueue queue = remoteMediaClient.getMediaQueue();

        remoteMediaClient.queueJumpToItem(queue.itemIdAtIndex(0), null);
    }
    /**
     * A guest only reports START and ignores the answer, sending the channel id for channel
     * playback and the asset id otherwise. Signed-in users go through sendTrackingEventWithRetry,
     * which also schedules the periodic PLAYING reports.
     */
    private void sendTrackingEvent(TrackingRequest.EventType eventType) {
        if (!userSession.isLoggedIn()) {
            if (eventType == TrackingRequest.EventType.START) {
                // Since && binds tighter than ||, this reads as: the type is CHANNEL, or the asset
                // has a channel id and is not CATCHUP.
                if (currentAsset.getVideoType() == TrackingRequest.VideoType.CHANNEL || currentAsset.getChannelId() != 0
                        && !currentAsset.getVideoType()
                                .equals(TrackingRequest.VideoType.CATCHUP)) {
                    // Rewrites the asset's type to CHANNEL, so later tracking calls and layout
                    // checks that compare against CHANNEL treat it as a channel.
                    currentAsset.setVideoType(TrackingRequest.VideoType.CHANNEL);
                    serviceLocator.getService(ApiService.class)
                            .sendTracking(new TrackingRequest(eventType, currentAsset.getChannelId(),
                                    DateConverter.formatPosition(videoPlayer.getCurrentPosition()),
                                    currentAsset.getVideoType())).enqueue(guestTrackingCallback);
                } else {
                    serviceLocator.getService(ApiService.class)
                            .sendTracking(new TrackingRequest(eventType, currentAsset.getId(),
                                    DateConverter.formatPosition(videoPlayer.getCurrentPosition()),
                                    currentAsset.getVideoType())).enqueue(guestTrackingCallback);
                }
            }
        } else {
            sendTrackingEventWithRetry(eventType);
        }
    }
    /**
     * Sends one tracking event with the player position formatted by DateConverter. A 200 answer
     * to START or PLAYING schedules the next PLAYING event after the server's interval, a 200 to
     * STOP cancels pending ones, and a 403 pauses playback and blocks it from starting again.
     */
    private void sendTrackingEventWithRetry(TrackingRequest.EventType eventType) {
        int videoId;

        // Choose the right videoId based on video type
        if (currentAsset.getVideoType() == TrackingRequest.VideoType.CHANNEL || currentAsset.getChannelId() != 0
                && !currentAsset.getVideoType().equals(TrackingRequest.VideoType.CATCHUP)) {
            // A CHANNEL-typed asset without a channel id falls back to its own id.
            videoId = currentAsset.getChannelId() != 0 ? currentAsset.getChannelId() : currentAsset.getId();
            currentAsset.setVideoType(TrackingRequest.VideoType.CHANNEL);
        } else {
            videoId = currentAsset.getId();
        }

        serviceLocator.getService(ApiService.class)
                .sendTracking(new TrackingRequest(eventType, videoId,
                        DateConverter.formatPosition(videoPlayer.getCurrentPosition()),
                        currentAsset.getVideoType()))
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.code() == 200 && response.body() != null) {
                            if (eventType == TrackingRequest.EventType.PLAYING || eventType == TrackingRequest.EventType.START)  {
                                // Start periodic "PLAYING" ping
                                trackingHandler = new Handler();
                                // The server interval is in minutes: an interval of 5 posts the
                                // next PLAYING event after 300000 ms, and that event repeats the
                                // cycle.
                                trackingHandler.postDelayed(() -> sendPlayingEvent(),
                                        ((TrackingResponse)response.body()).getInterval() * 1000 * 60
                                );
                            } else if (eventType == TrackingRequest.EventType.STOP) {
                                // Cancels the PLAYING ping queued on the current handler, so no
                                // reports follow a pause.
                                trackingHandler.removeCallbacksAndMessages(null);
                            }
                        } else if (response.code() == 403) {
                            // Set before pausing so a later PlaybackReadyEvent cannot restart
                            // playback; pausePlayback sends STOP only if the player is still
                            // playing.
                            forbidden = true;
                            pausePlayback();

                            if (!maxStreamDialogShown) {
                                maxStreamDialogShown = true;
                                DialogUtils.showNeutralDialog(
                                        (Activity) VideoPlayerView.this.getContext(),
                                        R.string.fragment_open_video_maximum_account_stream,
                                        R.string.fragment_open_video_maximum_account_stream_button,
                                        (d, i) -> onDialogDismiss(d, i)
                                );
                            }
                        }
                    }

                    private void sendPlayingEvent() {
                        sendTrackingEvent(TrackingRequest.EventType.PLAYING);
                    }

                    // Dismisses the dialog, puts phones back in portrait and pops the fragment
                    // back stack immediately, which leaves the player screen.
                    private void onDialogDismiss(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (getContext() != null) {
                            if (!getResources().getBoolean(R.bool.isTablet)) {
                                ((AppCompatActivity) getContext())
                                        .setRequestedOrientation(
                                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                            ((AppCompatActivity) getContext()).getSupportFragmentManager()
                                    .popBackStackImmediate();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Logger.error(TAG, "Send tracking Request Failed.", t);
                    }
                });
    }
    /**
     * Seek bar values are seconds into the licensing window; anything before the live mark plays
     * from the catch-up stream, the rest from the live HLS stream.
     */
    private void seekLiveEvent(int progress, AssetVod asset) {
        Log.d("LIVE_SEEK", "setUpLiveEvent progress " + progress);
        if (progress < (int) licenseWindowStartSeconds) {
            setUpCatchupLive(progress, asset);
        } else {
            setUpLiveNotReversed(asset);
        }
    }
    /**
     * Shows the window's start and end times as labels and makes the seek bar span the window in
     * seconds, so its thumb can mark how far into the window the live point lies.
     */
    private void updateLicensingWindow(AssetVod asset, boolean isTimeShiftable) {
        if (videoProgress != null && videoDurationView != null) {
            String licensingWindowStart = DateConverter.formatTime(asset.getTitle()
                    .getLicensingWindowStart());
            videoProgress.setText(licensingWindowStart);
            String licensingWindowEnd = DateConverter.formatTime(asset.getTitle()
                    .getLicensingWindowEnd());
            videoDurationView.setText(licensingWindowEnd);
            int startTimeSec = DateConverter.parseSeconds(licensingWindowStart);
            int endTimeSec = DateConverter.parseSeconds(licensingWindowEnd);
            // If parseSeconds gives 82800 for the start and 3600 for the end, the difference of
            // -79200 becomes 7200 once a day is added below.
            licenseWindowDurationSeconds = endTimeSec - startTimeSec;
            if (licenseWindowDurationSeconds < 0) {
                licenseWindowDurationSeconds += 24 * 60 * 60; // the window runs past midnight
            }

            licenseWindowStartSeconds = DateConverter.secondsSince(licensingWindowStart);

            videoDurationView.setText(licensingWindowEnd);

            videoSeekBar.setMax(licenseWindowDurationSeconds);

            // Puts the thumb on the live mark when it is unset or beyond the mark, but leaves a
            // position inside the catch-up part alone.
            if (videoSeekBar.getProgress() <= 0 || videoSeekBar.getProgress() > (int) licenseWindowStartSeconds) {
                videoSeekBar.setProgress((int) licenseWindowStartSeconds);
            }

            // INVISIBLE hides the bar for content that cannot be time-shifted while keeping its
            // layout space.
            if (!isTimeShiftable) {
                videoSeekBar.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Numbers the selected audio track as its list index plus 2, so with tracks [en, es] and es
     * selected the result is 3. Returns 0 when nothing is selected, the list is missing or no
     * entry matches.
     */
    public int getSelectedAudioTrackNumber() {
        if (videoPlayer.getSelectedAudio() == null|| videoPlayer.getAudiosList() == null)
            return 0;

        for (int i = 0; i < videoPlayer.getAudiosList().size(); i++) {
            if (videoPlayer.getSelectedAudio()
                    .equals(videoPlayer.getAudiosList().get(i))) {
                return i + 2;
            }
        }
        return 0;
    }

    /**
     * Continues the numbering after the audio tracks: with two audio tracks the first subtitle
     * gives 4 and the second 5. Returns 0 when nothing is selected or matched.
     */
    public int getSelectedSubtitleTrackNumber() {
        if (videoPlayer.getSelectedSubtitles() == null|| videoPlayer.getSubtitlesList() == null)
            return 0;

        for (int i = 0; i < videoPlayer.getSubtitlesList().size(); i++) {

            if (videoPlayer.getSelectedSubtitles()
                    .equals(videoPlayer.getSubtitlesList().get(i))) {
                return i + 2 + videoPlayer.getAudiosList().size();
            }
        }
        return 0;
    }

    /**
     * Uses the stored subtitle language, or the app's country_code string when none is stored, and
     * maps display names such as the English label to codes before asking the player to select it.
     */
    private void applySubtitlePreference() {
        String subtitleLang = AppPreferences.getSubtitleLanguage() != null
                ? AppPreferences.getSubtitleLanguage()
                : toLanguageCode(getContext()
                        .getText(R.string.country_code)
                        .toString());

        videoPlayer.selectSubtitles(toLanguageCode(subtitleLang));
    }
    /**
     * Same fallback and mapping as applySubtitlePreference, applied to the audio track.
     */
    private void applyAudioPreference() {
        String audioLang = AppPreferences.getAudioLanguage() != null
                ? AppPreferences.getAudioLanguage()
                : toLanguageCode(getContext()
                        .getText(R.string.country_code)
                        .toString());

        videoPlayer.selectAudio(toLanguageCode(audioLang));
    }

    /**
     * Called from startPlayback right after play(), so the saved subtitle and audio choices are
     * applied each time playback starts.
     */
    private void applyTrackPreferences() {
        applySubtitlePreference();
        applyAudioPreference();
        applyAdditionalPreferences();
    }

    /**
     * Bottom padding lifts the time labels in fullscreen; removeTimeLabelPadding undoes it when
     * leaving.
     */
    private void addTimeLabelPadding() {
        videoProgress.setPadding(0, 0, 0, getResources()
                .getDimensionPixelSize(R.dimen.video_player_duration_padding));
        videoDurationView.setPadding(0, 0, 0, getResources()
                .getDimensionPixelSize(R.dimen.video_player_duration_padding));
    }

    private void removeTimeLabelPadding() {
        videoProgress.setPadding(0, 0, 0, 0);
        videoDurationView.setPadding(0, 0, 0, 0);
    }

    /**
     * Switches to the catch-up stream and seeks inside it. The stream is reloaded only when its
     * URI differs, ignoring case, from the catch-up URL, so repeated seeks reuse the loaded media;
     * the early return on a zero window also avoids dividing by zero below.
     */
    private void setUpCatchupLive(int progress, AssetVod asset) {
        if (licenseWindowDurationSeconds == 0) return;
        if (!videoPlayer.getUri()
                .toString()
                .equalsIgnoreCase(asset.getCatchupUrl())) {
            videoPlayer.getPlayer()
                    .stop();
            videoPlayer.loadMedia(Uri.parse(asset.getCatchupUrl()), asset);
        }

        videoSeekBar.setMax(licenseWindowDurationSeconds);

        // Holds milliseconds of stream per seek-bar second, at least 1: a 7200000 ms stream over a
        // 7200-second window gives 1000, so bar value 1800 seeks to 1800000 ms. While the duration
        // is still unknown, C.TIME_UNSET is negative and the result is clamped to 1.
        secondsPerSeekUnit = Math.max(
                1L,
                videoPlayer.getPlayer().getDuration() / (long) licenseWindowDurationSeconds
        );

        if (progress < licenseWindowStartSeconds) {
            videoSeekBar.setProgress(progress);

            int seekPositionSeconds = (int) ((long) progress * secondsPerSeekUnit);

            videoPlayer.getPlayer().seekTo(seekPositionSeconds);
            videoPlayer.getPlayer().setPlayWhenReady(true);

            Log.d("LIVE_SEEK", "setUpCatchupLiveEvent progress * difference " + seekPositionSeconds);
            Log.d("LIVE_SEEK", "setUpCatchupLiveEvent player position "
                    + videoPlayer.getCurrentPosition()
                    + " player duration "
                    + videoPlayer.getDuration());
        }

        // Catch-up seeking switches to the fullscreen layout.
        applyFullscreenLayout(true);
    }


    /**
     * Shows the bookmark position on the bar and in the time label, treating the bookmark as
     * seconds. The bar listener is attached only here, so user drags are ignored until setUp has
     * run.
     */
    private void restoreBookmarkProgress() {
        int resumePositionSeconds = currentAsset.getBookmark() != null
                ? currentAsset.getBookmark().getSeconds()
                : 0;

        videoSeekBar.setProgress(resumePositionSeconds);
        setPlayerProgress(resumePositionSeconds * 1000);

        videoSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Used when a tap arrives while paused. For non-live content the thumb becomes transparent; in
     * fullscreen the bar is hidden, while the windowed layout keeps it as a plain progress line.
     * mutate() keeps the alpha change from reaching other users of the same drawable.
     */
    private void hideControls() {
        videoOptionsContainer.setVisibility(INVISIBLE);
        midButtonsLayout.setVisibility(INVISIBLE);

        if (!isLive) {
            videoSeekBar.getThumb()
                    .mutate()
                    .setAlpha(0);
            videoSeekBar.setVisibility(fullscreen ? INVISIBLE : VISIBLE);
        }
    }

    /**
     * Describes the asset for the cast receiver: localized title and brief as metadata, the HLS
     * URL when the asset has one and is not CATCHUP, otherwise the content URL, and custom data
     * carrying the license URL.
     */
    private MediaInfo buildMediaInfo(AssetVod asset, int durationMs, String streamUrl) {
        // 1: movie media type
        MediaMetadata meta = new MediaMetadata(1);
        meta.putString("com.google.android.gms.cast.metadata.TITLE", getCastTitle(asset));
        meta.putString("com.google.android.gms.cast.metadata.SUBTITLE", getCastSubtitle(asset));

        buildCastImage(asset);
        JSONObject customDataObject = getCustomDataObject();

        boolean useHls = asset.getMovie()
                .getHlsUrl() != null
                && !asset.getMovie()
                .getHlsUrl()
                .isEmpty()
                && !asset.getVideoType()
                .equals(TrackingRequest.VideoType.CATCHUP);

        AssetMovie movie = asset.getMovie();
        String castUrl = useHls ? movie.getHlsUrl() : movie.getContentUrl();

        MediaInfo.Builder builder = new MediaInfo.Builder("");
        builder.setContentUrl(castUrl);
        builder.setContentType("videos/mp4");
        builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
        builder.setMetadata(meta);
        builder.setCustomData(customDataObject);

        videoPlayer.getSubtitlesList();
        videoPlayer.getSelectedSubtitles();
        getSelectedAudioTrackNumber();

        return builder.build();
    }

    /**
     * Shows every control with an opaque thumb and restarts the 5-second auto-hide, which cancels
     * any pending hide of the related-channels list.
     */
    private void showControls() {
        videoOptionsContainer.setVisibility(VISIBLE);
        midButtonsLayout.setVisibility(VISIBLE);
        videoDurationView.setVisibility(VISIBLE);
        videoSeekBar.setVisibility(VISIBLE);
        videoSeekBar.getThumb()
                .mutate()
                .setAlpha(255);
        autoHideControls(videoOptionsContainer, videoSeekBar);
    }


    /**
     * Five seconds later, if still playing, hides the related-channels list unless its
     * RecyclerView is activated; while paused nothing is hidden. Cancels any pending control
     * auto-hide because both share hideHandler.
     */
    private void autoHideRelatedChannels() {
        if (hideHandler == null) hideHandler = new Handler();
        else hideHandler.removeCallbacksAndMessages(null);

        hideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoPlayer.isPlaying()) {
                    if (!relatedChannelsRecyclerView.isActivated() && expandedRelatedContainer.getVisibility() == VISIBLE) {
                        expandedRelatedContainer.setVisibility(INVISIBLE);
                        expandRelatedImageView.setVisibility(INVISIBLE);
                        jumpButton.setVisibility(INVISIBLE);
                    }

                }
            }
        }, 5000);
    }
    /**
     * Five seconds later hides the options and the seek bar, but only while playback is running,
     * so controls shown while paused stay up.
     */
    private void autoHideControls(RelativeLayout optionsContainer, AdSeekBar seekBar) {
        if (hideHandler == null) hideHandler = new Handler();
        else hideHandler.removeCallbacksAndMessages(null);

        hideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoPlayer.isPlaying()) {
                    if (optionsContainer.getVisibility() == View.VISIBLE) {
                        optionsContainer.setVisibility(View.INVISIBLE);
                    }
                    if (seekBar.getVisibility() == View.VISIBLE) {
                        seekBar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }, 5000);
    }
    /**
     * Counts down to the asset's start date, or to the licensing window start when there is no
     * start date, updating the remaining time each second. When it ends, the asset is marked LIVE
     * and setUp runs again, now past the start.
     */
    private void startLiveCountdown(DateTime today) {
        long licensingWindowStart;
        if (currentAsset.getStartDate() != null) {
            licensingWindowStart = currentAsset.getStartDate()
                    .getMillis() - today.getMillis();
        } else {
            licensingWindowStart = Instant.parse(currentAsset.getTitle()
                    .getLicensingWindowStart())
                    .getMillis() - today.getMillis();
        }

        liveStartsInTextView.setVisibility(VISIBLE);
        progressBar.setVisibility(View.GONE);

        if (liveCountdownTimer != null) {
            liveCountdownTimer.cancel();
        }

        liveCountdownTimer = new CountDownTimer(licensingWindowStart, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                liveNotStarted = true;
                Calendar cal = Calendar.getInstance(Locale.getDefault());
                // Hours come from TimeUnit, minutes and seconds from Calendar fields of the
                // remaining millis; with a whole-hour time zone offset, 3725000 ms shows 01:02:05.
                cal.setTimeInMillis(Long.parseLong(String.valueOf(millisUntilFinished)));

                TimeUnit time = TimeUnit.MILLISECONDS;
                long seconds = time.toSeconds(millisUntilFinished);
                long minutes = time.toMinutes(millisUntilFinished);
                long hours = time.toHours(cal.getTimeInMillis());

                String timeFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                        hours, cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));

                liveStartsInTextView.setText(
                        getContext().getString(R.string.fragment_open_video_live_starts_in, timeFormatted)
                );
            }

            @Override
            public void onFinish() {
                liveNotStarted = false;
                liveStartsInTextView.setVisibility(View.GONE);
                // Marking the content LIVE makes the next setUp treat it as live, which hides the
                // seek bar and skips bookmark seeking once it is ready.
                currentAsset.getMetadata()
                        .setContentType(AssetVodMetadata.ContentType.LIVE);
                setUp(currentAsset);
            }


        }.start();
    }

    /**
     * The argument's unit depends on the content: MOVIES and CATCHUP get a millisecond position
     * for seekTo, LIVE_REVERSED gets seek-bar seconds for seekLiveEvent, and other types do not
     * seek.
     */
    private void seekBySeconds(int seekValue) {

        switch (currentAsset.getAppVideoType()) {
            case MOVIES:
            case CATCHUP:
                videoPlayer.seekTo(seekValue);
                videoSeekBar.setProgress(videoPlayer.getCurrentPosition());
                break;
            case LIVE_REVERSED:
                seekLiveEvent(seekValue,  currentAsset);
                break;
            default:
                break;
        }
    }

    /**
     * Refuses to start under the mobile-data block, showing a snackbar. Otherwise, and only if not
     * already playing, reports START, plays, applies track preferences and hides the controls; the
     * progress loop is started only for non-live content.
     */
    private void startPlayback() {
        if (isMobileDataBlocked()) {
            ((MainActivity) getContext())
                    .showSnackbar(R.string.fragment_open_video_disabled_mobile_data);
            return;
        }

        if (!videoPlayer.isPlaying()) {
            sendTrackingEvent(TrackingRequest.EventType.START);
            if (currentAsset != null) {
                AppConfigurator.onPlaybackStarted(currentAsset);
            }
            videoPlayer.play();
            applyTrackPreferences();
            playButtonView.setImageResource(R.drawable.ic_pause);
            videoOptionsContainer.setVisibility(INVISIBLE);
            videoSeekBar.setVisibility(INVISIBLE);
            if (!isLive) {
                videoSeekBar.getThumb()
                        .mutate()
                        .setAlpha(0);
                progressHandler.postDelayed(progressRunnable, progressIntervalMs);
            }
        }
    }

    /**
     * True when the mobile-data preference is set and NetworkStateUtils.isNetworkAvailable reports
     * a network.
     */
    private boolean isMobileDataBlocked() {
        return AppPreferences.isMobileDataDisabled()
                && NetworkStateUtils.isNetworkAvailable(getContext());
    }

    /**
     * Prefers the title for the interface language, then the default title, then an empty string.
     */
    private String getLocalizedTitle(AssetVod asset) {
        String locale = LocaleUtils.getInterfaceLanguage();

        boolean hasTitle = asset.getTitle() != null;
        boolean hasLocale = asset.getTitles() != null && asset.getTitles()
                .get(locale)
                != null;

        if (hasLocale) {
            return ((AssetTitle) asset.getTitles()
                    .get(locale))
                    .getTitle();
        } else {
            return hasTitle ? asset.getTitle()
                    .getTitle() : "";
        }
    }

    /**
     * Acts only when the receiver has media loaded: jumps its queue to the first item, pauses and
     * stops it, and detaches the cast listener.
     */
    private void stopCastSession() {
        if (remoteMediaClient != null && remoteMediaClient.getMediaInfo() != null) {
            com.google.android.gms.cast.framework.media.MediaQueue queue = remoteMediaClient.getMediaQueue();

            remoteMediaClient.queueJumpToItem(queue.itemIdAtIndex(0), null);
            castSession.getRemoteMediaClient()
                    .pause();
            castSession.getRemoteMediaClient()
                    .stop();
            castContext.removeCastStateListener(castSessionListener);
        }
    }
    /**
     * A non-empty title for the interface language wins, otherwise the default title or an empty
     * string. The asset must have a default title object, which is read first.
     */
    private String getCastTitle(AssetVod asset) {
        String title = (asset.getTitle()
                .getTitle() != null
                && !String.valueOf(asset.getTitle()
                .getTitle())
                .isEmpty())
                ? String.valueOf(asset.getTitle()
                .getTitle())
                : "";

        if (asset.getTitles() != null && asset.getTitles()
                .get(LocaleUtils.getInterfaceLanguage()) != null) {
            AssetTitle localeTitle = (AssetTitle) asset.getTitles()
                    .get(LocaleUtils.getInterfaceLanguage());

            if (localeTitle.getTitle() != null && !localeTitle.getTitle()
                    .isEmpty()) {
                return localeTitle.getTitle();
            }
        }

        return title;
    }

    /**
     * Does nothing unless playing, so STOP is reported once per pause. Shows all controls without
     * scheduling an auto-hide, so they stay until tapped away, and stops the progress loop for
     * non-live content.
     */
    private void pausePlayback() {
        if (videoPlayer.isPlaying()) {

            videoPlayer.pause();
            playButtonView.setImageResource(R.drawable.play_button);
            videoOptionsContainer.setVisibility(View.VISIBLE);
            if (relatedChannelsMode && currentAsset.getVideoType() == TrackingRequest.VideoType.CHANNEL) {
                expandedRelatedContainer.setVisibility(GONE);
                expandRelatedImageView.setVisibility(VISIBLE);
                jumpButton.setVisibility(VISIBLE);
            }
            midButtonsLayout.setVisibility(View.VISIBLE);
            videoProgress.setVisibility(View.VISIBLE);
            videoDurationView.setVisibility(View.VISIBLE);
            videoSeekBar.setVisibility(View.VISIBLE);

            if (!isLive) {
                videoSeekBar.getThumb()
                        .mutate()
                        .setAlpha(255);
                progressHandler.removeCallbacks(progressRunnable);
            }

            sendTrackingEvent(TrackingRequest.EventType.STOP);
            if (currentAsset != null) {
                AppConfigurator.onPlaybackStopped(currentAsset);
            }
        }
    }

    /**
     * Like getCastTitle, except that the localized brief is used whenever it is non-null, even if
     * empty.
     */
    private String getCastSubtitle(AssetVod asset) {
        String subtitle = (asset.getTitle()
                .getTitleBrief() != null
                && !String.valueOf(asset.getTitle()
                .getTitleBrief())
                .isEmpty())
                ? String.valueOf(asset.getTitle()
                .getTitleBrief())
                : "";

        if (asset.getTitles() != null && asset.getTitles()
                .get(LocaleUtils.getInterfaceLanguage()) != null) {
            AssetTitle localeTitle = (AssetTitle) asset.getTitles()
                    .get(LocaleUtils.getInterfaceLanguage());

            if (localeTitle.getTitleBrief() != null) {
                return localeTitle.getTitleBrief();
            }
        }

        return subtitle;
    }

    /**
     * Non-channel assets get a 400 by 225 thumbnail under the API base URL; channels, by type or
     * by channel id, get an 80 by 80 poster.
     */
    private WebImage buildCastImage(AssetVod asset) {
        boolean isNotChannel =
                asset.getVideoType() != TrackingRequest.VideoType.CHANNEL
                        && asset.getChannelId() == 0;


        if (isNotChannel) {
            return buildThumbnailImage(asset);
        } else {
            return buildPosterImage(asset);
        }
    }

    /**
     * Inverse of toLanguageCode for the two handled languages: en and es become their localized
     * labels, and any other code is shown as it is.
     */
    private String getLanguageDisplayName(String languageCode) {
        String displayLanguage = languageCode;

        if (languageCode.equalsIgnoreCase("en")) {
            displayLanguage = getContext().getText(R.string.dialog_video_settings_english)
                    .toString();
        } else if (languageCode.equalsIgnoreCase("es")) {
            displayLanguage = getContext().getText(R.string.dialog_video_settings_spanish)
                    .toString();
        }

        return displayLanguage;
    }

    /**
     * Poster URL when non-empty, else the image URL, else an empty string.
     */
    private WebImage buildPosterImage(AssetVod asset) {
        String imageUrl = asset.getImageUrl() != null ? asset.getImageUrl() : "";

        String finalUrl = (asset.getPosterUrl() != null && !asset.getPosterUrl()
                .isEmpty())
                ? asset.getPosterUrl()
                : imageUrl;

        return new WebImage(Uri.parse(finalUrl), 80, 80);
    }

    /**
     * On a phone held in landscape a back press only rotates to portrait; otherwise it goes to the
     * activity's back handling.
     */
    private void handleBackNavigation() {
        int orientation = ((Activity) getContext()).getRequestedOrientation();

        if (!getResources().getBoolean(R.bool.isTablet) && orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

            ((Activity) getContext()).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {

            ((MainActivity) getContext()).onBackPressed();
        }
    }

    /**
     * The image URL is a path joined to ApiConfig.baseUrl; a missing path yields the bare base
     * URL.
     */
    private WebImage buildThumbnailImage(AssetVod asset) {
        String basePath = asset.getImageUrl() != null ? asset.getImageUrl() : "";
        String fullUrl = ApiConfig.baseUrl + basePath;

        return new WebImage(Uri.parse(fullUrl), 400, 225);
    }




    /**
     * Inflates the layout into this view, binds the annotated fields, runs injection through
     * AppComponent and fetches view models scoped to the hosting MainActivity, so they are shared
     * with other users of that activity.
     */
    private void initView(Context context) {
        View view = inflate(context, R.layout.video_player, this);
        ButterKnife.bind(view);
        AppComponent.getInstance()
                .inject(this);

        playerViewModel = ViewModelProviders.of(((MainActivity) getContext()))
                .get(RegistrationViewModel.class);

        liveScheduleViewModel = ViewModelProviders.of((MainActivity) getContext())
                .get(VodDetailsViewModel.class);
    }


    /**
     * Returns whether it hid the list, so a tap that closes the list does nothing else.
     */
    private boolean hideRelatedChannels() {
        if (expandedRelatedContainer.getVisibility() == View.VISIBLE) {
            expandedRelatedContainer.setVisibility(View.INVISIBLE);
            expandRelatedImageView.setVisibility(INVISIBLE);
            jumpButton.setVisibility(INVISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Returns whether it hid the controls, letting onSingleTapUp stop once one layer has closed.
     */
    private boolean hideControlsIfVisible() {
        if (videoOptionsContainer.getVisibility() == View.VISIBLE) {
            videoOptionsContainer.setVisibility(View.INVISIBLE);
            midButtonsLayout.setVisibility(View.INVISIBLE);
            videoSeekBar.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Ten seconds back: a millisecond position for VOD, so 60000 becomes 50000, or the seek bar
     * value minus 10 for LIVE_REVERSED, so 500 becomes 490.
     */
    private int getBackwardSeconds() {
        int seconds = videoPlayer.getCurrentPosition() - 10 * 1000;
        int progressSeconds = (videoSeekBar.getProgress() * 1000 - 10 * 1000) / 1000;

        if(currentAsset.getAppVideoType() == AssetVod.AppVideoType.LIVE_REVERSED) {
            seconds = progressSeconds;
        }
        return seconds;
    }
    private long secondsPerSeekUnit;

    /**
     * Custom data for the cast receiver, holding the license URL with the session's DRM token
     * appended; a JSONException is logged and an object without the key is returned.
     */
    private JSONObject getCustomDataObject() {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();

            String licenseUrl = ApiConfig.LICENSE_URL + userSession.getDrmToken();
            jsonObj.put("licenseUrl", licenseUrl);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to add description to the json object", e);
        }
        return jsonObj;
    }

    /**
     * Ten seconds forward, in the same units as getBackwardSeconds: 60000 ms becomes 70000, or bar
     * value 500 becomes 510.
     */
    private int getForwardSeconds() {
        int seconds = videoPlayer.getCurrentPosition() + 10 * 1000;
        int progressSeconds = (videoSeekBar.getProgress() * 1000 + 10 * 1000) / 1000;
        if(currentAsset.getAppVideoType() == AssetVod.AppVideoType.LIVE_REVERSED) {
            seconds = progressSeconds;
        }

        return seconds;
    }

    private List getRemoteMediaTracks() {
        List<MediaTrack> tracks = new ArrayList<>();

        MediaTrack videoTrack = new MediaTrack.Builder(1, MediaTrack.TYPE_VIDEO)
                .setContentType("")
                .setContentId("video=1001000")
                .build();
        tracks.add(videoTrack);

        return tracks;
    }

    /**
     * Chooses the HLS URL when present and the asset is not CATCHUP, otherwise the progressive
     * content URL.
     */
    private String getVideoCastUrl() {
        String videoUrl;

        boolean shouldUseHls =
                currentAsset.getMovie().getHlsUrl() != null &&
                        !currentAsset.getMovie().getHlsUrl().isEmpty() &&
                        currentAsset.getVideoType() != TrackingRequest.VideoType.CATCHUP;

        if (shouldUseHls) {
            videoUrl = currentAsset.getMovie().getHlsUrl();
        } else {
            videoUrl = currentAsset.getMovie().getContentUrl();
        }

        return videoUrl;
    }
    /**
     * Switches the sheet from the summary to the choice list and labels one radio per quality in
     * list order. The radio matching the current label is checked with suppressTrackCallback
     * raised; when the label reads Auto, no radio matches.
     */
    private void showQualityOptions(LinearLayout general, LinearLayout choose, TextView current, RadioButton[] buttons, View view1) {
        general.setVisibility(View.GONE);
        choose.setVisibility(View.VISIBLE);

        List<String> availableQualities = videoPlayer.getQualitiesList();
        for (int i = 0; i < availableQualities.size(); i++) {
            String quality = availableQualities.get(i);

            // The isChecked test matters: checking an already checked radio fires no change event,
            // so raising the flag then would swallow the user's next real choice.
            if (quality.equals(current.getText()
                    .toString()) && !buttons[i].isChecked()) {
                suppressTrackCallback = true;
                buttons[i].setChecked(true);
            }
            buttons[i].setText(quality);
            buttons[i].setVisibility(View.VISIBLE);
        }

        selectedTrackType = 1;
    }
    /**
     * Lists subtitles by display name, followed by a None entry at the next index. If nothing
     * matches the current label, None is checked: with subtitles [en, es], radios 0 and 1 show the
     * languages and radio 2 shows None.
     */
    private void showSubtitleOptions(LinearLayout general, LinearLayout choose, TextView subtitles, RadioButton[] buttons, View view1) {
        general.setVisibility(View.GONE);
        choose.setVisibility(View.VISIBLE);

        int index = 0;
        boolean hasSelectedMatch = false;

        for (String subtitle : videoPlayer.getSubtitlesList()) {
            String display = getLanguageDisplayName(subtitle);

            if (display.equals(subtitles.getText()
                    .toString())) {
                if (!buttons[index].isChecked()) {
                    suppressTrackCallback = true;
                    buttons[index].setChecked(true);
                }
                hasSelectedMatch = true;
            }

            buttons[index].setText(getLanguageDisplayName(subtitle));
            buttons[index].setVisibility(View.VISIBLE);
            index++;
        }

        // Always add "None"
        buttons[index].setText(R.string.dialog_video_settings_no);
        buttons[index].setVisibility(View.VISIBLE);

        if (!hasSelectedMatch) {
            suppressTrackCallback = true;
            buttons[index].setChecked(true);
        }

        selectedTrackType = 2;
    }


    /**
     * Same pattern for audio, matching labels while ignoring case, with no None entry.
     */
    private void showAudioOptions(LinearLayout general, LinearLayout choose, TextView audio, RadioButton[] buttons, View view1) {
        general.setVisibility(View.GONE);
        choose.setVisibility(View.VISIBLE);

        int index = 0;
        for (String track : videoPlayer.getAudiosList()) {
            String display = getLanguageDisplayName(track);

            if (display.equalsIgnoreCase(audio.getText()
                    .toString()) && !buttons[index].isChecked()) {
                suppressTrackCallback = true;
                buttons[index].setChecked(true);
            }

            if (index < buttons.length) {
                buttons[index].setText(getLanguageDisplayName(track));
                buttons[index].setVisibility(View.VISIBLE);
            }
            index++;
        }

        selectedTrackType = 3;
    }

    /**
     * Reads the label of the checked radio: qualities go to the player unchanged, and subtitle and
     * audio labels are turned back into codes by toLanguageCode. The sheet is dismissed
     * afterwards.
     */
    private void onTrackSelected(RadioGroup radioGroup, int checkId, BottomSheetDialog bottomSheetDialog) {
        TextView selectedTextView = radioGroup.findViewById(checkId);

        switch (selectedTrackType) {
            case 1:
                videoPlayer.selectQuality(selectedTextView.getText()
                        .toString());
                break;
            case 2:
                videoPlayer.selectSubtitles(toLanguageCode(selectedTextView
                        .getText()
                        .toString()));
                break;
            case 3:
                videoPlayer.selectAudio(toLanguageCode(selectedTextView.getText()
                        .toString()));
                break;
        }
        bottomSheetDialog.dismiss();
    }

    /**
     * Swallows exactly one change after a programmatic check, then applies real choices 300 ms
     * later.
     */
    private void onRadioChecked(BottomSheetDialog bottomSheetDialog, RadioGroup radioGroup, int checkId) {
        if (suppressTrackCallback) {
            suppressTrackCallback = false;
            return;
        }

        new Handler().postDelayed(() -> onTrackSelected(radioGroup, checkId, bottomSheetDialog),
                300);
    }

    /**
     * Replaces the main content container with a new channels list tagged ChannelsFragment.
     */
    private void openChannelsFragment() {
        ChannelsFragment channelsFragment = ChannelsFragment.newInstance();
        ((BaseActivity) getContext()).replaceFragment(
                R.id.content_container,
                channelsFragment,
                "ChannelsFragment"
        );
    }

    private void loadDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
    }
    /**
     * Loads the current asset on the receiver with autoplay. The start position, in milliseconds,
     * is used only for MOVIES and CATCHUP, so live content starts wherever the receiver begins.
     * Returns silently when there is no session or client.
     */
    private void loadCastMedia(int currentPosition) {
        if (castSession == null) {
            return;
        }

        remoteMediaClient = castSession.getRemoteMediaClient();

        if (remoteMediaClient == null) {
            return;
        }


        String contentUrl = getVideoCastUrl();

        jumpCastToFirstItem();

        MediaLoadOptions.Builder builder = new MediaLoadOptions.Builder();

        boolean shouldResume = currentAsset.getAppVideoType() == AssetVod.AppVideoType.MOVIES
                || currentAsset.getAppVideoType() == AssetVod.AppVideoType.CATCHUP;

        if (shouldResume) {
            builder.setPlayPosition(currentPosition);
        }

        builder.setAutoplay(true);

        String imageUrl = currentAsset.getImageUrl() != null ? currentAsset.getImageUrl() : "";

        MediaInfo mediaInfo = buildMediaInfo(currentAsset, videoPlayer.getDuration(), imageUrl);

        remoteMediaClient.load(mediaInfo, builder.build());
    }
    /**
     * Formats the label from milliseconds: 3725000 gives 1:02:05 and 125000 gives 02:05. Live
     * content keeps its window labels instead.
     */
    private void setPlayerProgress(int progressMs) {
        if (!isLive) {
            long seconds = (progressMs / 1000);
            try {
                if (seconds / 3600 > 0L) { // Hours
                    videoProgress.setText(String.format(Locale.US,
                            "%d:%02d:%02d",
                            seconds / 3600,
                            (seconds % 3600) / 60,
                            seconds % 60));
                } else {
                    videoProgress.setText(String.format(Locale.US,
                            "%02d:%02d",
                            (seconds % 3600) / 60,
                            (seconds % 60)));
                }
            } catch (Exception e) {
                Logger.error(TAG, "Error formatting duration.", e);
            }
        }
    }
    /**
     * Returns to the live stream: the bar goes to the live mark, and the HLS URL is loaded and
     * prepared.
     */
    private void setUpLiveNotReversed(AssetVod asset) {
        if (licenseWindowDurationSeconds == 0) return;
        videoSeekBar.setMax(licenseWindowDurationSeconds);
        videoSeekBar.setProgress((int) licenseWindowStartSeconds);

        videoPlayer.loadMedia(Uri.parse(asset.getMovie().getHlsUrl()), asset);
        videoPlayer.getPlayer().prepare();
        if (videoPlayer.getPlayer().getDuration() == C.TIME_UNSET) return; // a live stream just loaded starts at its live edge

        // Milliseconds of stream per window second: a 7200000 ms stream over 7200 seconds gives
        // 1000, so a live mark of 3600 targets 3600000, from which 180 is subtracted before
        // seekTo.
        long millisPerJump = videoPlayer.getPlayer().getDuration() / licenseWindowDurationSeconds;
        int jumpToSeconds = (int)(licenseWindowStartSeconds * millisPerJump);

        videoPlayer.seekTo(jumpToSeconds - 180);
    }

    /**
     * Connects the cast button and takes the cast context from MainActivity. When a receiver is
     * already connected the asset is sent to it at once, starting from the local position or the
     * bookmark; otherwise castSessionListener is registered to react when a connection comes.
     */
    private void setUpRemoteMediaParams(AssetVod asset) {
        CastButtonFactory.setUpMediaRouteButton(getContext().getApplicationContext(), castButton);
        MainActivity mainActivity = (MainActivity) getContext();
        castContext = MainActivity.castContext;
        castSession = castContext.getSessionManager().getCurrentCastSession();

        // 1: no cast devices available
        if (castContext.getCastState() != 1) {
            castButton.setVisibility(VISIBLE);
        }

        // 4: connected to a cast device
        if (castContext.getCastState() == 4) {
            if (getVideoCastUrl() != null) {
                String videoUrl = getVideoCastUrl();
            }

            int resumePosition = 0;

            if (videoPlayer != null && videoPlayer.getCurrentPosition() > 0) {
                resumePosition = videoPlayer.getCurrentPosition();
            } else if (asset != null && asset.getBookmark() != null) {
                resumePosition = asset.getBookmark().getSeconds() * 1000;
            }

            loadCastMedia(resumePosition);
        } else {
            castContext.addCastStateListener(castSessionListener);
        }
    }
    /**
     * Starts playback only for assets with PLAY visibility rights and no 403 from tracking. If the
     * options overlay is up, the rest of the controls are shown with it so the overlay is
     * complete.
     */
    private void onPlaybackReady() {
        boolean hasPlayRights = currentAsset.getVisibilityRights() == CarouselElement.VisibilityRights.PLAY;

        if (hasPlayRights && !forbidden) {
            AppConfigurator.onPlayerShown(currentAsset);
            videoPlayer.setVisibility(View.VISIBLE);

            if (videoOptionsContainer.getVisibility() == View.VISIBLE) {
                midButtonsLayout.setVisibility(View.VISIBLE);
                videoProgress.setVisibility(View.VISIBLE);
                videoDurationView.setVisibility(View.VISIBLE);
                videoSeekBar.setVisibility(View.VISIBLE);

                if (relatedChannelsMode && currentAsset.getVideoType() == TrackingRequest.VideoType.CHANNEL) {
                    expandedRelatedContainer.setVisibility(View.GONE);
                    expandRelatedImageView.setVisibility(View.VISIBLE);
                    jumpButton.setVisibility(View.VISIBLE);
                }
            }

            startPlayback();
        }
    }

    /**
     * Builds the settings bottom sheet: summary rows for quality, subtitles and audio, and eight
     * radio buttons reused for whichever list is opened. The summary shows Auto or the chosen
     * quality, the subtitle language or No, and the audio language or No.
     */
    public void showVideoSettings() {
        View view = ((MainActivity) getContext()).getLayoutInflater()
                .inflate(R.layout.dialog_video_settings, null, false);

        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(view);
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        // The peek height is set to the content view's height when the dialog is shown.
        dialog.setOnShowListener(d -> applyPeekHeight(bottomSheetBehavior, view, d));

        LinearLayout generalLayout = view.findViewById(R.id.video_settings_general_container);
        LinearLayout chooseLayout = view.findViewById(R.id.video_settings_choose_quality_container);

        View qualityContainer = view.findViewById(R.id.video_quality_container);
        View subtitlesContainer = view.findViewById(R.id.subtitles_container);
        View audioContainer = view.findViewById(R.id.audio_container);

        TextView qualityText = view.findViewById(R.id.quality);
        TextView subtitles = view.findViewById(R.id.subtitles);
        TextView audio = view.findViewById(R.id.audio);

        if (!videoPlayer.isAutoSelection()) {
            qualityText.setText(videoPlayer.getSelectedQuality());
        } else {
            qualityText.setText("Auto");
        }

        if (videoPlayer.getSelectedSubtitles() == null || videoPlayer.getSelectedSubtitles()
                .length() == 0) {
            subtitles.setText(R.string.dialog_video_settings_no);
        } else {
            subtitles.setText(getLanguageDisplayName(videoPlayer.getSelectedSubtitles()));
        }

        if (videoPlayer.getSelectedAudio() != null) {
            audio.setText(getLanguageDisplayName(videoPlayer.getSelectedAudio()));
        } else {
            audio.setText(R.string.dialog_video_settings_no);
        }

        TextView cancelButton = view.findViewById(R.id.cancel_dialog);
        cancelButton.setOnClickListener(v -> dismissSheet(dialog, v));

        RadioGroup radioGroup = dialog.findViewById(R.id.radio_group);
        RadioButton radio1 = dialog.findViewById(R.id.radio1);
        RadioButton radio2 = dialog.findViewById(R.id.radio2);
        RadioButton radio3 = dialog.findViewById(R.id.radio3);
        RadioButton radio4 = dialog.findViewById(R.id.radio4);
        RadioButton radio5 = dialog.findViewById(R.id.radio5);
        RadioButton radio6 = dialog.findViewById(R.id.radio6);
        RadioButton radio7 = dialog.findViewById(R.id.radio7);
        RadioButton radio8 = dialog.findViewById(R.id.radio8);

        RadioButton[] radioButtons = {
                radio1, radio2, radio3, radio4,
                radio5, radio6, radio7, radio8
        };

        qualityContainer.setOnClickListener(v -> showQualityOptions(generalLayout, chooseLayout, qualityText, radioButtons, v));
        subtitlesContainer.setOnClickListener(v -> showSubtitleOptions(generalLayout, chooseLayout, subtitles, radioButtons, v));
        audioContainer.setOnClickListener(v -> showAudioOptions(generalLayout, chooseLayout, audio, radioButtons, v));

        if (radioGroup != null) {
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> onRadioChecked(dialog, group, checkedId));
        }

        dialog.show();
    }


    /**
     * With a next asset, deletes a guest's local progress for the current one, clears
     * playbackStarted so the next PlaybackReadyEvent is handled, and posts an EpisodeChangedEvent
     * carrying the next asset; this method loads nothing itself. Without one, it navigates back
     * only when the current fragment tag is OpenVideoFragment.
     */
    private void playNextEpisode() {
        if (nextAsset != null) {
            if (!userSession.isLoggedIn()) {
                database.continueWatchingMovieDao()
                        .deleteMovieWithId(currentAsset.getId());
            }

            playbackStarted = false;
            EventBus.getDefault()
                    .post(new EpisodeChangedEvent(nextAsset));
        } else {

            if (MainActivity.currentFragmentTag.equals("OpenVideoFragment")) {
                ((MainActivity) getContext()).onBackPressed();
            }
        }
    }


    /**
     * Maps the English and Spanish labels or short names to en and es, the language_off label to
     * the localized No text, and passes anything else through unchanged, so fr stays fr.
     */
    private String toLanguageCode(String languageCode) {
        String baseCode="" ;
        if (languageCode.equalsIgnoreCase(getContext()
                .getText(R.string.dialog_video_settings_english)
                .toString()) || languageCode.equalsIgnoreCase(getContext().getText(R.string.language_short_english).toString())) {
            baseCode = "en";
        } else if (languageCode.equalsIgnoreCase(getContext()
                .getText(R.string.dialog_video_settings_spanish)
                .toString()) || languageCode.equalsIgnoreCase(getContext().getText(R.string.language_short_spanish).toString())) {
            baseCode = "es";
        } else if (languageCode.equalsIgnoreCase(getContext().getText(R.string.language_off).toString())) {
            baseCode =String.valueOf(getContext().getText(R.string.dialog_video_settings_no));
        }
        else baseCode = languageCode;

        return baseCode;
    }

    /**
     * Records the request; only phones update fullscreen from it. Forward and backward buttons
     * show only in fullscreen, the seek bar gets side margins there, and the container loses its
     * bottom margin only for tablets in fullscreen. Entering or leaving is reported through
     * AppConfigurator, and the time labels get padding in fullscreen.
     */
    public void applyFullscreenLayout(boolean requestFullscreen) {
        this.fullscreenRequested = requestFullscreen;

        if (!getResources().getBoolean(R.bool.isTablet)) {
            this.fullscreen = requestFullscreen;
        }
        videoFullScreen.setVisibility(fullscreen ? GONE : View.VISIBLE);
        forwardButton.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        backwardButton.setVisibility(fullscreen ? View.VISIBLE : View.GONE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoSeekBar.getLayoutParams();

        // Phones always get the top margin; tablets get it only in fullscreen.
        if (fullscreen || !getResources().getBoolean(R.bool.isTablet)) {
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.video_player_seek_bar_margin_top);

            if (fullscreen) {
                int sideMargin = getResources().getDimensionPixelSize(R.dimen.video_player_seekbar_margin_start_end);
                layoutParams.leftMargin = sideMargin;
                layoutParams.rightMargin = sideMargin;
            } else {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
            }

        } else {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        }

        videoSeekBar.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams containerParams =
                (LinearLayout.LayoutParams) videoContainer.getLayoutParams();

        if (getResources().getBoolean(R.bool.isTablet) && fullscreen) {
            containerParams.bottomMargin = 0;
        } else {
            containerParams.bottomMargin =
                    getResources().getDimensionPixelSize(R.dimen.video_player_container_margin_bottom);
        }

        videoContainer.setLayoutParams(containerParams);

        if (fullscreen) {
            if (currentAsset != null) {
                AppConfigurator.onFullscreenEntered(currentAsset);

                if (relatedChannelsMode
                        && currentAsset.getVideoType() == TrackingRequest.VideoType.CHANNEL) {
                    expandRelatedImageView.setVisibility(VISIBLE);
                    jumpButton.setVisibility(VISIBLE);
                }
            }

            addTimeLabelPadding();
        } else {
            if (currentAsset != null) {
                AppConfigurator.onFullscreenExited(currentAsset);
            }

            removeTimeLabelPadding();
        }
    }


    /**
     * Also sets fullscreen without relayout; applyFullscreenLayout applies it later.
     */
    public void setRelatedChannelsMode(boolean relatedChannelsMode) {
        this.relatedChannelsMode = relatedChannelsMode;

        this.fullscreen = true;
    }

    /**
     * Returns 0 when the id is absent, so scrolling falls back to the top of the list.
     */
    public int indexOfChannel(List channels, int currentChannelId) {
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = new Channel();
            channel = (Channel) channels.get(i);
            if (channel.getId() == currentChannelId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the channel after the current one, or a freshly built Channel when the current id is
     * last or missing; onFling switches only when the returned id is non-zero.
     */
    public Channel getNextChannel(List channels, int currentChannelId) {
        Channel nextChannel = new Channel();
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = new Channel();
            channel = (Channel) channels.get(i);
            if (channel.getId() == currentChannelId) {
                if (i + 1 < channels.size()) {
                    return (Channel) channels.get(i + 1);
                }
            }
        }
        return nextChannel;
    }

    /**
     * Mirrors getNextChannel: the entry before the current one, or a fresh Channel at the start of
     * the list or when the id is missing.
     */
    public Channel getPreviousChannel(List channels, int currentChannelId) {
        Channel previousChannel = new Channel();
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = new Channel();
            channel = (Channel) channels.get(i);
            if (channel.getId() == currentChannelId) {
                return i - 1 >= 0 ? (Channel) channels.get(i - 1) : previousChannel;
            }
        }
        return previousChannel;
    }

    /**
     * Requests the channel's schedule and observes it with the activity as owner. Each non-null
     * schedule becomes the new current asset, keeping the current HLS URL and typed CHANNEL, and
     * the window labels and seek bar are recomputed for it as time-shiftable.
     */
    public void getCurrentLiveEventDetails() {

        liveScheduleViewModel.loadChannelSchedule(currentAsset.getChannelId());
        liveScheduleViewModel.getCurrentSchedule()
                .observe(((MainActivity) getContext()),
                        new Observer<ChannelSchedule>() {
                            @Override
                            public void onChanged(ChannelSchedule channelSchedule) {
                                if (channelSchedule != null) {
                                    channelSchedule.setHlsUrl(
                                            currentAsset.getMovie()
                                                    .getHlsUrl());
                                    AssetVod asset = new AssetVod(
                                            channelSchedule, true);
                                    asset.setVideoType(
                                            TrackingRequest.VideoType.CHANNEL);

                                    currentAsset = asset;
                                    updateLicensingWindow(currentAsset, true);
                                }
                            }
                        });
    }




    /**
     * Skips ten seconds ahead through getForwardSeconds and seekBySeconds.
     */
    @OnClick
    public void onForwardButtonClicked() {
        seekBySeconds(getForwardSeconds());
    }

    @OnClick
    public void onBackwardButtonClicked() {
        seekBySeconds(getBackwardSeconds());
    }

    @OnClick
    public void onNextEpisodeClicked() {
        playNextEpisode();
    }

    /**
     * Pauses local playback when the cast button is tapped while playing, reporting the pause
     * request first.
     */
    @OnClick
    public void onCastButtonClicked() {
        if (videoPlayer.isPlaying()) {

            if (currentAsset != null) {
                AppConfigurator.onPauseRequested(currentAsset);
            }
            pausePlayback();
        }
    }

    /**
     * Landscape hides the status bar and shows the asset title; portrait restores the status bar
     * and hides the title. Other orientations change nothing.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                ((Activity) getContext()).getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                playerAssetTitle.setVisibility(VISIBLE);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // Show status bar
                ((Activity) getContext()).getWindow()
                        .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                playerAssetTitle.setVisibility(INVISIBLE);
                break;
        }

    }

    /**
     * Only 4xx codes produce the not-available toast and hide the spinner; other codes do nothing
     * here.
     */
    @Subscribe
    public void onErrorEvent(PlaybackErrorEvent errorEvent) {
        if (errorEvent.getStatusCode() >= 400 && errorEvent.getStatusCode() < 500) {
            Toast.makeText(getContext(), R.string.msg_content_not_available, Toast.LENGTH_LONG)
                    .show();
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * Runs once per asset and refuses under the mobile-data block. For non-live content it takes
     * the start position in milliseconds from a guest's watched seconds or a user's bookmark,
     * makes the bar span the duration in milliseconds, seeks and writes the duration label; for
     * live content the bar and duration are hidden. onPlaybackReady then decides whether to start.
     */
    @Subscribe
    public void onEvent(PlaybackReadyEvent playerReady) {
        if (playbackStarted == false) {
            if (isMobileDataBlocked()) {
                ((MainActivity) getContext())
                        .showSnackbar(R.string.fragment_open_video_disabled_mobile_data);
                return;
            }

            if (!isLive) {
                int progress, duration;

                if (!userSession.isLoggedIn()) {
                    progress = currentAsset
                            .getWatchedSeconds() > 0 ? currentAsset.getWatchedSeconds() * 1000 : 0;
                } else {
                    progress = (currentAsset.getBookmark() != null
                            && currentAsset.getBookmark()
                            .getSeconds() > 0) ? currentAsset.getBookmark()
                            .getSeconds() * 1000 : 0;
                }

                videoSeekBar.setProgress(progress);
                videoSeekBar.setMax(videoPlayer.getDuration());
                videoPlayer.seekTo(progress);

                // Duration label from seconds: 5400 gives 1:30:00 and 754 gives 12:34.
                duration = videoPlayer.getDuration() / 1000;
                try {
                    if (duration / 3600 > 0) { //Hour
                        videoDurationView.setText(String.format(Locale.US,
                                "%d:%02d:%02d",
                                duration / 3600,
                                (duration % 3600) / 60,
                                (duration % 60)));
                    } else {
                        videoDurationView.setText(String.format(Locale.US,
                                "%02d:%02d",
                                (duration % 3600) / 60,
                                (duration % 60)));
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "Error formatting duration.", e);
                }

                durationMillis = videoPlayer.getDuration();
            } else {
                videoSeekBar.setVisibility(GONE);
                videoDurationView.setVisibility(GONE);
            }

            // Set before onPlaybackReady, so later ready events for this asset are ignored even
            // when playback does not start.
            playbackStarted = true;
            onPlaybackReady();
        }
    }


    /**
     * Opens the related-channels list over the video, hiding the other overlays, scrolls it to the
     * current channel and arms the 5-second auto-hide. The fling listener restarts that timer and
     * returns false, so the list still performs its own fling.
     */
    @OnClick
    public void onExpandRelatedPressed() {

        liveStartsInTextView.setVisibility(View.GONE);
        videoOptionsContainer.setVisibility(View.GONE);
        videoSkipAds.setVisibility(View.GONE);
        videoSeekBar.setVisibility(View.INVISIBLE);
        expandedRelatedContainer.setVisibility(View.VISIBLE);
        autoHideRelatedChannels();
        if (relatedChannelsRecyclerView != null && relatedChannelsRecyclerView.getLayoutManager() != null) {
            relatedChannelsRecyclerView.getLayoutManager()
                    .scrollToPosition(indexOfChannel(relatedChannels, currentAsset.getChannelId()));
            relatedChannelsRecyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
                @Override
                public boolean onFling(int velocityX, int velocityY) {
                    autoHideRelatedChannels();

                    if (velocityX != velocityY) {
                        hideHandler.removeCallbacksAndMessages(null);
                        autoHideRelatedChannels();
                        return false;
                    }

                    return false;
                }
            });
        }
    }

    /**
     * In related-channels mode home opens the channels screen; otherwise it behaves as back
     * navigation.
     */
    @OnClick
    public void onNavigationHomePressed() {

        if (relatedChannelsMode) {
            openChannelsFragment();
        } else {
            handleBackNavigation();
        }
    }

    /**
     * Toggles between play and pause, reporting the request through AppConfigurator first;
     * castSessionListener also calls it in cast state 2.
     */
    @OnClick
    public void onPlayButtonClicked() {
        if (videoPlayer.isPlaying()) {
            if (currentAsset != null) {
                AppConfigurator.onPauseRequested(currentAsset);
            }
            pausePlayback();
        } else {
            if (currentAsset != null) {
                AppConfigurator.onPlayRequested(currentAsset);
            }
            startPlayback();
        }
    }

    /**
     * Reacts only to user drags. For MOVIES and CATCHUP the progress is a millisecond position;
     * for LIVE_REVERSED it is seconds into the window; for LIVE_NOW the first drag installs a
     * listener that consumes all later touches on the bar.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (fromUser) {
            switch (currentAsset.getAppVideoType()) {
                case MOVIES:
                case CATCHUP:
                    videoPlayer.seekTo(progress);
                    setPlayerProgress(progress);
                    break;
                case LIVE_REVERSED:
                    seekLiveEvent(progress,  currentAsset);
                    break;
                case LIVE_NOW:
                    disableSeekBarTouch(seekBar);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores only the superclass state, under the key super_state; the playback position is not
     * saved here.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("super_state", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * Stops the loop while dragging so it does not move the thumb under the user's finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        progressHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Restarts the loop; removing it first prevents two copies from running at once.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.postDelayed(progressRunnable, progressIntervalMs);
    }


    /**
     * Clears the gesture listener's flags at the end of each touch and lets GestureDetector decide
     * whether the event is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            gestureListener.resetGestureState();
        }

        return gestureDetector.onTouchEvent(event);
    }



    /**
     * Builds one of two actions. For a signed-out user it opens LoginActivity with the current
     * asset and carousel element as extras and then pauses. For a signed-in user it fetches the
     * tenant's web link and opens it, or shows a communication error when the link is empty.
     */
    @OnClick
    public void onVideoSkipAdsClicked() {
        if (userSession.getUser() == null) {
            showPremiumDialog(R.string.dialog_premium_content_button_login,
                    (dialog, which) -> {
                        Intent intent = new Intent((MainActivity) getContext(),
                                LoginActivity.class);
                        intent.putExtra("asset_title_extra", currentAsset);
                        intent.putExtra("carousel_element_extra", carouselElement);
                        ((MainActivity) getContext()).startActivity(intent);
                        pauseAndUnregister();
                    }
            );
        } else {
            showPremiumDialog(R.string.dialog_premium_content_button_open_web,
                    (dialog, which) -> {
                        playerViewModel.fetchOpenWebLink(userSession.getTenant()
                                .getCompany());
                        playerViewModel.getOpenWebLink()
                                .observe(((MainActivity) getContext()),
                                        (result) -> {
                                            if (!TextUtils.isEmpty(result)) {
                                                BrowserLauncher.openUrl(
                                                        (MainActivity) getContext(),
                                                        result);
                                            } else {
                                                NetworkErrorHandler.showCommunicationError(
                                                        (MainActivity) getContext());
                                            }
                                        });
                    }
            );
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @OnClick
    public void onVideoFullscreenClicked() {

    }

    @OnClick
    public void onVideoSettingsClicked() {
        showVideoSettings();
    }


    /**
     * Entry point for a new asset. An asset whose start date or licensing window start is still
     * ahead gets a countdown instead. Otherwise the content URL is loaded, or the HLS URL when
     * there is no content URL, in which case the asset counts as LIVE. The method then decides
     * isLive, sets the title, restores the bookmark, arms control auto-hide, installs gesture
     * handling and sets up casting; playback waits for PlaybackReadyEvent.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setUp(AssetVod asset) {
        currentAsset = asset;

        if (getCarouselElement() != null) {
            carouselElement = getCarouselElement();
        }

        DateTime currentTime = new DateTime();

        // A missing window start or end becomes the current time. A missing end therefore never
        // counts as within the window, because a moment already past is not after now.
        DateTime windowStart = (currentAsset.getTitle()
                .getLicensingWindowStart() != null)
                ? new DateTime(Instant.parse(currentAsset.getTitle()
                .getLicensingWindowStart())
                .getMillis())
                : new DateTime();

        DateTime windowEnd = (currentAsset.getTitle()
                .getLicensingWindowEnd() != null)
                ? new DateTime(Instant.parse(currentAsset.getTitle()
                .getLicensingWindowEnd())
                .getMillis())
                : new DateTime();

        boolean isTooEarlyForPlayback =
                currentAsset.getTitle()
                        .getLicensingWindowStart() != null && currentTime.isBefore(windowStart);

        boolean isBeforeAssetStartDate =
                currentAsset.getStartDate() != null && currentTime.isBefore(currentAsset.getStartDate());

        boolean isWithinLicensingWindow =
                windowStart.isBeforeNow() && windowEnd.isAfterNow();

        if (isBeforeAssetStartDate || isTooEarlyForPlayback) {
            startLiveCountdown(currentTime);
            return;
        }

        if (!StringUtils.isBlank(currentAsset.getMovie()
                .getContentUrl())) {
            videoPlayer.loadMedia(
                    Uri.parse(currentAsset.getMovie()
                            .getContentUrl()),
                    currentAsset
            );
        } else if (!StringUtils.isBlank(currentAsset.getMovie()
                .getHlsUrl())) {
            videoPlayer.loadMedia(
                    Uri.parse(currentAsset.getMovie()
                            .getHlsUrl()),
                    currentAsset
            );
            currentAsset.getMetadata()
                    .setContentType(AssetVodMetadata.ContentType.LIVE);
        }

        loadDisplayMetrics();

        boolean isLiveContent = (currentAsset.getMetadata() != null
                && currentAsset.getMetadata()
                .getContentType() != null
                && currentAsset.getMetadata()
                .getContentType() == AssetVodMetadata.ContentType.LIVE);

        // Determine if the video is considered "live"
        isLive = (currentAsset.getVideoType() == TrackingRequest.VideoType.CHANNEL)
                || isWithinLicensingWindow
                || isLiveContent;

        // Update the title
        assetTitle = getLocalizedTitle(currentAsset);

        // The title line is filled only in fullscreen or for live content, and cleared otherwise.
        if (isFullscreen() || isLive) {
            playerAssetTitle.setText(assetTitle);
        } else {
            playerAssetTitle.setText("");
        }

        restoreBookmarkProgress();

        autoHideControls(videoOptionsContainer, videoSeekBar);

        videoParent.setOnTouchListener(this);
        gestureListener = new ChannelGestureListener();
        gestureDetector = new GestureDetector(getContext(), gestureListener);

        setUpRemoteMediaParams(currentAsset);
    }

    /**
     * Stops the loop for non-live content, releases the player and cancels the countdown. A
     * guest's progress is stored when the content is not live, more than 10 seconds were played
     * and the duration is known: 754000 ms played of 5400000 stores 754 of 5400 seconds. Pending
     * tracking pings are cancelled last.
     */
    public void stopAndUnregister() {
        if (!isLive) {
            progressHandler.removeCallbacks(progressRunnable);
        }

        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
        }

        if (liveCountdownTimer != null) {
            liveCountdownTimer.cancel();
        }

        boolean shouldSaveProgress =
                !userSession.isLoggedIn() &&
                        !isLive &&
                        elapsedMillis > 10_000L && // at least 10 seconds watched
                        durationMillis > 0;

        if (shouldSaveProgress) {
            // With earlier watched seconds, a row is written under the id of the first stored row
            // for this asset, and nothing is written when no row exists. Otherwise a new row is
            // inserted and any failure is logged.
            if (currentAsset.getWatchedSeconds() > 0) {
                List<ContinueWatchingMovie> list = database.continueWatchingMovieDao()
                        .getAllWithId(currentAsset.getId());

                if (list != null && list.size() > 0) {
                    database.continueWatchingMovieDao()
                            .insertMovie(new ContinueWatchingMovie(
                                    list.get(0)
                                            .getId(),
                                    currentAsset.getId(),
                                    (int) playedMillis / 1000,
                                    (int) durationMillis / 1000
                            ));
                }
            } else {
                try {
                    database.continueWatchingMovieDao()
                            .insertMovie(new ContinueWatchingMovie(
                                    currentAsset.getId(),
                                    (int) playedMillis / 1000,
                                    (int) durationMillis / 1000
                            ));
                } catch (Exception e) {
                    Logger.error(TAG, "Error Save Movie for continue watching.", e);
                }
            }
        }

        trackingHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Pauses a playing video, reporting STOP through pausePlayback, and remembers the position for
     * resumeAndRegister, leaving the controls visible. Then detaches from EventBus, so no playback
     * events arrive until resumeAndRegister.
     */
    public void pauseAndUnregister() {
        if (videoPlayer.isPlaying()) {
            pausePlayback();
            resumePositionMillis = videoPlayer.getCurrentPosition();
            videoOptionsContainer.setVisibility(VISIBLE);
            if (relatedChannelsMode && currentAsset.getVideoType() == TrackingRequest.VideoType.CHANNEL) {
                expandedRelatedContainer.setVisibility(GONE);
                expandRelatedImageView.setVisibility(VISIBLE);
                jumpButton.setVisibility(VISIBLE);
            }
        }

        // A pending live countdown is set up again on resume
        if (liveNotStarted) {
            resumeSetUpPending = true;
        }

        EventBus.getDefault()
                .unregister(this);
    }

    /**
     * For non-live content with a remembered position, seeks back to it and restarts playback, as
     * long as the player does not report being paused. Then registers on EventBus if needed, and
     * reruns setUp when a countdown was pending but has since ended.
     */
    public void resumeAndRegister() {
        if (!isLive && resumePositionMillis > 0 && !videoPlayer.isPaused()) {
            videoPlayer.seekTo(resumePositionMillis);
            startPlayback();
        }

        if (!EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .register(this);
        }

        if (resumeSetUpPending) {
            resumeSetUpPending = false;
            if (!liveNotStarted) {
                setUp(currentAsset);
            }
        }
    }

    // Getters and setters
    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Only stores the flag; the layout follows on the next applyFullscreenLayout.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public CarouselElement getCarouselElement() {
        return carouselElement;
    }

    public void setCarouselElement(CarouselElement carouselElement) {
        this.carouselElement = carouselElement;
    }

    /**
     * Used for both episode and channel changes; playNextEpisode consumes it.
     */
    public void setNextEpisode(AssetVod nextEpisode) {
        this.nextAsset = nextEpisode;
    }

    /**
     * Builds the channel list adapter. A tapped channel without OK visibility pauses playback,
     * hides the video and shows the premium dialog; any other channel is switched to through
     * setNextEpisode and playNextEpisode, then startPlayback. The current channel is highlighted
     * only when an asset has already been set up.
     */
    public void setRelatedLiveChannels(List<Channel> channels) {
        this.relatedChannels = channels;
        this.relatedChannelsAdapter = new ChannelListAdapter(channels, new ChannelListAdapter.ChannelClickListener() {
            private void dismissDialog(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
            @Override
            public void onChannelClick(AssetVod channel, int adapterPosition) {
                Logger.debug(getClass(), "onEvent(ChangeLiveChannelEvent event)");

                boolean premiumRestricted = channel.getVisibilityDetails() != CarouselElement.VisibilityDetails.OK;

                if (premiumRestricted) {
                    pausePlayback();
                    videoPlayer.setVisibility(INVISIBLE);
                    DialogUtils.showPositiveDialog(
                            (MainActivity) getContext(),
                            false,
                            R.string.dialog_premium_content_title,
                            R.string.dialog_premium_content_subtitle,
                            R.string.dialog_premium_content_button_ok,
                            (d, i) -> dismissDialog(d, i)
                    );
                } else {
                    Logger.debug(getClass(), "onEvent(ChangeLiveChannelEvent event) startPlaying");
                    videoPlayer.setVisibility(VISIBLE);
                    setNextEpisode(channel);
                    playNextEpisode();
                    startPlayback();
                }
            }
        });

        if (currentAsset != null) {
            relatedChannelsAdapter.setSelectedChannelId(currentAsset.getChannelId());
        }

        relatedChannelsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        relatedChannelsRecyclerView.setHasFixedSize(true);
        relatedChannelsRecyclerView.setAdapter(relatedChannelsAdapter);
        relatedChannelsRecyclerView.setItemViewCacheSize(21);
        relatedChannelsRecyclerView.setDrawingCacheEnabled(true);
        relatedChannelsRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    public List<Channel> getChannels() {
        return relatedChannels;
    }

    /**
     * For a guest watching non-live content, deletes the locally saved progress; in every case
     * clears the remembered resume position so resumeAndRegister will not seek.
     */
    @Subscribe
    public void onEvent(ResetPlaybackEvent event) {
        if (!userSession.isLoggedIn() && !isLive) {
            database.continueWatchingMovieDao()
                    .deleteMovieWithId(currentAsset.getId());
        }

        resumePositionMillis = 0;
    }

    /**
     * Asks the user or guest endpoint for the episode after the event's asset and switches to it
     * when a body comes back; an empty body or a failure leaves playback as it is.
     */
    @Subscribe
    public void onEvent(NextEpisodeRequestEvent event) {
        Callback<AssetVod> callback = new Callback<AssetVod>() {
            @Override
            public void onResponse(Call<AssetVod> call, Response<AssetVod> response) {
                if (response.body() != null) {
                    setNextEpisode(response.body());
                    playNextEpisode();
                }
            }

            @Override
            public void onFailure(Call<AssetVod> call, Throwable t) {
            }
        };

        if (userSession.isLoggedIn()) {

            serviceLocator.getService(ApiService.class)
                    .getNextEpisodeForUser(event.getAsset()
                            .getId())
                    .enqueue(callback);
        } else {
            serviceLocator.getService(ApiService.class)
                    .getNextEpisodeForGuest(event.getAsset()
                            .getId())
                    .enqueue(callback);
        }
    }

    /**
     * Premium-restricted channels only pause playback; others are switched to in the same way as
     * from the channel list.
     */
    @Subscribe
    public void onEvent(ChannelChangeEvent event) {
        boolean premiumRestricted = event.getAsset().getVisibilityDetails() != CarouselElement.VisibilityDetails.OK;

        if (premiumRestricted) {
            pausePlayback();
        } else {
            setNextEpisode(event.getAsset());
            playNextEpisode();
            startPlayback();
        }
    }
    /**
     * Turns gestures on the video area into control toggling and channel switching.
     */
    private class ChannelGestureListener extends GestureDetector.SimpleOnGestureListener {

        private boolean flingHandled = false;
        private boolean scrollHandled = false;


        /**
         * Claiming the down event keeps the rest of the gesture flowing to the detector, which
         * fling and tap detection need.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }


        /**
         * While paused, a tap hides the controls. While playing, live content first refreshes its
         * schedule; then the tap closes the related list if it is open, else the controls if they
         * are open, else shows the controls, so each tap changes one layer.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!videoPlayer.isPlaying()) {
                hideControls();
            } else {
                boolean isLive =  currentAsset.getAppVideoType()
                        == AssetVod.AppVideoType.LIVE_REVERSED || currentAsset.getAppVideoType() == AssetVod.AppVideoType.LIVE_NOW;
                if (isLive) {
                    getCurrentLiveEventDetails();
                }
                boolean hidRelated = hideRelatedChannels();
                if (hidRelated) return true;
                boolean hidControls = hideControlsIfVisible();
                if (hidControls) return true;
                if (relatedChannelsMode && currentAsset.getVideoType() == TrackingRequest.VideoType.CHANNEL) {
                    expandRelatedImageView.setVisibility(VISIBLE);
                    jumpButton.setVisibility(VISIBLE);
                }
                showControls();
            }
            return true;
        }

        /**
         * Ignored while the seek bar is visible. Otherwise it switches channel based on the
         * vertical drag distance and scrolls the list to the new channel; a missing neighbour
         * leaves playback as it is.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (videoSeekBar.getVisibility() == VISIBLE) {
                return true;
            }

            List channels = new ArrayList(getChannels());
            Channel channel = new Channel();

            int currentChannelId;

            if (videoPlayer.getAssetVod() != null && videoPlayer.getAssetVod()
                    .getChannelId() != 0) {
                currentChannelId = videoPlayer.getAssetVod()
                        .getChannelId();
            } else {
                currentChannelId = videoPlayer.getAssetVod()
                        .getId();
            }

            // A short or upward vertical swipe moves to the next channel, a long downward one to the previous
            PlayableItem nextChannel;
            // A downward drag of 100 px or more picks the previous channel and anything else the
            // next one: a drag of 250 goes back, while drags of -300 or 40 go forward.
            if ((e2.getY() - e1.getY()) < swipeDistanceThreshold) {
                nextChannel = getNextChannel(channels, currentChannelId);
            } else {
                nextChannel = getPreviousChannel(channels, currentChannelId);
            }

            if (nextChannel.getId() != 0) {
                // The new asset is made a channel both by type and by channel id, so tracking and
                // the layout checks treat it as one.
                AssetVod asset = new AssetVod(nextChannel, true);
                asset.setVideoType(TrackingRequest.VideoType.CHANNEL);
                asset.setChannelId(nextChannel.getId());
                setNextEpisode(asset);
                playNextEpisode();
                EventBus.getDefault()
                        .post(new ChannelChangeEvent(asset));
                relatedChannelsRecyclerView.getLayoutManager()
                        .smoothScrollToPosition(relatedChannelsRecyclerView,
                                new RecyclerView.State(),
                                indexOfChannel(channels, nextChannel.getId()));

            }
            return true;
        }

        /**
         * Not consuming scrolls leaves them unhandled, so only flings switch channels.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public void resetGestureState() {
            flingHandled = false;
            scrollHandled = false;
        }
    }
    private void applyAdditionalPreferences() {

    }

    /**
     * Shows the premium-content dialog, whose only button dismisses it.
     */
    private void showPremiumDialog(int buttonLabelResId, DialogInterface.OnClickListener pendingClick) {
        DialogUtils.showPositiveDialog(
                (MainActivity) getContext(),
                false,
                R.string.dialog_premium_content_title,
                R.string.dialog_premium_content_subtitle,
                R.string.dialog_premium_content_button_ok,
                (dialog, whichButton) -> dismissDialog(dialog, whichButton)
        );
    }

    /**
     * The installed listener swallows every touch, so the live seek bar can no longer be dragged.
     */
    private void disableSeekBarTouch(SeekBar seekBarLive) {
        seekBarLive.setOnTouchListener((v1, event1) -> consumeTouch(v1, event1));
    }

    private static void applyPeekHeight(BottomSheetBehavior<View> bottomSheetBehavior, View view,
                                        DialogInterface d) {
        bottomSheetBehavior.setPeekHeight(view.getHeight());
    }

    private static void dismissSheet(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

}
