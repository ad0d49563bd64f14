package com.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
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
import androidx.lifecycle.ViewModelProvider;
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
import com.google.android.gms.cast.framework.media.MediaQueue;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.model.AssetTitle;
import com.model.AssetVod;
import com.model.AssetVod.AppVideoType;
import com.model.AssetVodMetadata;
import com.model.CarouselElement;
import com.model.epg.Channel;
import com.model.epg.ChannelSchedule;
import com.network.requests.TrackingRequest;
import com.network.requests.TrackingRequest.EventType;
import com.network.requests.TrackingRequest.VideoType;
import com.network.responses.TrackingResponse;
import com.olatv.mobile.R;
import com.dorraro.AppDatabase;
import com.dorraro.ContinueWatchingMovie;
import com.view.activities.MainActivity;
import com.view.fragments.ChannelsFragment;
import com.obrora.AdSeekBar;

import app.adapters.ChannelListAdapter;
import api.ApiService;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import app.resources.ApiConfig;
import di.AppComponent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import events.ChannelChangeEvent;
import events.EpisodeChangedEvent;
import events.NextEpisodeRequestEvent;
import events.PlaybackErrorEvent;
import events.PlaybackReadyEvent;
import events.ResetPlaybackEvent;
import app.ui.helpers.AppConfigurator;
import app.ui.helpers.AppPreferences;
import app.ui.helpers.DateConverter;
import app.ui.helpers.DialogUtils;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.Logger;
import app.ui.helpers.NetworkStateUtils;
import app.ui.helpers.UserSession;
import com.google.android.gms.common.images.WebImage;
import network.ServiceLocator;
import app.ui.helpers.StringUtils;
import app.viewmodel.RegistrationViewModel;
import app.viewmodel.VodDetailsViewModel;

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

import static com.network.requests.TrackingRequest.EventType.PLAYING;
import static com.network.requests.TrackingRequest.EventType.START;
import static com.network.requests.TrackingRequest.EventType.STOP;
import static com.network.requests.TrackingRequest.VideoType.CATCHUP;
import static com.network.requests.TrackingRequest.VideoType.CHANNEL;

public class LandscapeVideoPlayerView extends LinearLayout implements View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener {
	
	private static final String logTag = LandscapeVideoPlayerView.class.getSimpleName();
	/**
	 * Tick period of progressUpdater in milliseconds; the same amount is added to watchedMillis
	 * for each tick in which the player reported playing a non-live asset.
	 */
	private final long updateIntervalMs = 100;
    /**
     * When a next asset is set and the current item has this many seconds or fewer left, the
     * next-episode label appears with the remaining seconds.
     */
    private final int nextEpisodeThresholdSeconds = 15;
    /**
     * Built in the constructor; setUpRemoteMediaParams registers it when no device is connected,
     * and it is removed on disconnect or by stopCastPlayback.
     */
    private final CastStateListener castStateListener;
    /**
     * Public so the host can cancel it; startLiveCountdown cancels any earlier timer before
     * replacing it, and releasePlayer cancels it.
     */
    public CountDownTimer liveCountdownTimer ;

    /**
     * Runs progressUpdater; a no-argument Handler uses the looper of the thread that constructs
     * the view, so progress ticks run on that thread.
     */
    private Handler playbackHandler = new Handler();
    /**
     * Holds only the delayed PLAYING report scheduled by sendTrackingRequest; it is cleared on a
     * STOP response and in releasePlayer.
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
     * Shared by autoHideControls and autoHideRelatedChannels; each clears all pending callbacks
     * before posting, so starting one auto-hide cancels the other's pending hide.
     */
    private Handler controlsHandler;
    private VelocityTracker velocityTracker = null;
    /**
     * Related channels set by setRelatedLiveChannels; fling, jump and list scrolling all search it
     * by channel id.
     */
    private List channels = new ArrayList<>();
    private ChannelListAdapter relatedChannelsAdapter;
    private CarouselElement carouselElement;
    /**
     * Asset currently shown; replaced by setUp, by a ChannelChangeEvent and by schedule updates in
     * getCurrentLiveEventDetails. Many methods dereference it without a null check, so setUp must
     * run before them.
     */
    private AssetVod currentAsset;
    /**
     * Target of advanceToNextEpisode; when it is null that method leaves the screen instead, and
     * progressUpdater only shows the next-episode label while it is set.
     */
    private AssetVod nextAsset;
    private VodDetailsViewModel channelScheduleViewModel;
    private String assetTitle;
    private Runnable progressUpdater;
    private GestureListener gestureHandler;
    private GestureDetector gestureDetector;
    @BindView(R.id.player)
    CustomPlayerView videoPlayer;
    @BindView(R.id.video_container)
    RelativeLayout videoContainer;
    @BindView(R.id.exo_progress)
    TextView videoProgress;
    @BindView(R.id.exo_duration)
    TextView videoDurationView;
    @BindView(R.id.next_episode)
    TextView nextEpisode;
    @BindView(R.id.video_options_container)
    RelativeLayout videoOptionsContainer;
    @BindView(R.id.expanded_related_container)
    LinearLayout expandedRelatedContainer;
    @BindView(R.id.exo_controls_container)
    FrameLayout videoParent;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.exo_backward)
    AppCompatImageView backwardButton;
    @BindView(R.id.exo_forward)
    AppCompatImageView forwardButton;
    @BindView(R.id.skip_ad)
    TextView videoSkipAds;
    @BindView(R.id.exo_play)
    AppCompatImageView playButtonView;
    @BindView(R.id.exo_seek_bar)
    AdSeekBar videoSeekBar;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.mid_buttons_layout)
    LinearLayout midButtonsLayout;
    @BindView(R.id.video_player_title)
    TextView playerAssetTitle;
    @BindView(R.id.related_channels_recycler_view)
    RecyclerView relatedChannelsRecyclerView;
    @BindView(R.id.expand_related_image_view)
    ImageView expandRelatedImageView;
    @BindView(R.id.jump_button)
    ImageView jumpButton;
    @BindView(R.id.cast_button)
    MediaRouteButton castButton;
    @BindView(R.id.live_starts_in_text_view)
    AppCompatTextView liveStartsInTextView;
    /**
     * Last player position sampled by progressUpdater; releasePlayer stores it as guest
     * continue-watching progress.
     */
    private long playbackPositionMs;
    /**
     * Sum of tick intervals while playing; releasePlayer saves guest progress only once this
     * exceeds 10000 ms.
     */
    private long watchedMillis;
    /**
     * Set from the player when PlaybackReadyEvent arrives for a non-live asset; it stays zero
     * otherwise, which blocks the guest save in releasePlayer.
     */
    private long durationMs;
    /**
     * Length of the current EPG programme in seconds, computed by updateEpgProgress; it is the
     * seek bar max on the EPG scale and the divisor that turns player duration into milliseconds
     * per seek unit.
     */
    private int programDurationSeconds;
    /**
     * Decided in setUp; when true the progress ticker, position text and seek bar thumb toggling
     * are skipped and the seek bar is hidden once the player is ready.
     */
    private boolean isLiveStream;
    /**
     * Gates showing the collapsed related-channel button and the jump button for channel assets.
     */
    private boolean relatedEnabled = true;
    /**
     * Guards onEvent(PlaybackReadyEvent) so the initial seek and start happen once per asset;
     * advanceToNextEpisode clears it before posting the new episode.
     */
    boolean initialized;
    /**
     * Position of now within the programme as returned by DateConverter.secondsSince, on the same
     * scale as the EPG seek bar; progress below it lies behind live and plays from the catch-up
     * URL.
     */
    private long liveStartMillis;
    /**
     * Player milliseconds per seek bar unit in catch-up mode, kept at least 1 so seek positions
     * never collapse to zero.
     */
    private long msPerSeekUnit;
    /**
     * Channel id remembered when the related list is expanded or a fling happens; the jump button
     * returns to it and stores the channel being left, so repeated presses switch between two
     * channels.
     */
    private int expandedChannelId;
    /**
     * Which list the shared settings radio buttons currently show: 1 quality, 2 subtitles, 3
     * audio; applySelectedOption dispatches on it.
     */
    int selectedOptionType;
    /**
     * Set just before a programmatic setChecked so onOptionChecked ignores that one callback
     * instead of applying the option and dismissing the sheet.
     */
    boolean suppressSelectionChange;
    private long pendingSeekMs = -1;
    private boolean pausedByUser = false;
    /**
     * Position saved by onViewPaused; onViewResumed seeks back to it, and ResetPlaybackEvent sets
     * it to zero so no seek back happens.
     */
    private int savedPositionMs;
    private CastContext castContext;
    private CastSession castSession;
    /**
     * Static, so the cast client stored by startCastLoad is shared by every instance and read by
     * removeFirstCastQueueItem and stopCastPlayback.
     */
    public static RemoteMediaClient remoteMediaClient;
    /**
     * userSession, database and apiFactory are filled by the AppComponent injection in initViews.
     */
    UserSession userSession;
    AppDatabase database;
    ServiceLocator apiFactory;
    /**
     * Set when the view pauses during a pre-air countdown, so onViewResumed re-runs setUp if the
     * countdown finished meanwhile.
     */
    private boolean needsRefresh;
    /**
     * True from the first countdown tick until onFinish runs.
     */
    private boolean isCountingDown;
    /**
     * Set on a 403 tracking response; from then on showPlayerIfAllowed refuses to start playback
     * for this view.
     */
    private boolean streamLimitReached;
    /**
     * Keeps the stream-limit dialog to one showing per view even if several 403 responses arrive.
     */
    private boolean streamLimitDialogShown;
    protected RegistrationViewModel viewModel;
    /**
     * Vertical distance in pixels that splits the two fling directions in GestureListener.onFling.
     */
    private int flingThreshold = 100;

    /**
     * Builds the progress ticker and the cast listener before inflating; both only touch bound
     * views when they run, which is after initViews has bound them.
     */
    public LandscapeVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Re-posts itself on every tick, even while paused or live, so once posted it keeps
        // running until removeCallbacks; startPlayback posts it, and pausePlayback, seek bar
        // touches and releasePlayer remove it.
        progressUpdater = new Runnable() {
            // Last percent computed, so a milestone is reported once although many 100 ms ticks
            // fall within the same percent.
            private int lastPercent;

            @Override
            public void run() {
                // For non-live assets the seek bar max is the duration in milliseconds, so the raw
                // millisecond position is written as progress.
                if (videoPlayer.isPlaying() && !currentAsset.isLive()) {
                    videoSeekBar.setProgress((int) videoPlayer.getCurrentPosition());

                    reportProgressPercent();

                    if (nextAsset != null && videoPlayer != null) {
                        // Example: duration 600000 ms and position 588500 ms give 11500 ms, so 11
                        // seconds; that is at or below 15, so the label shows 11.
                        int remainingMs = (int) videoPlayer.getDuration() - (int) videoPlayer.getCurrentPosition();
                        int remainingSeconds = remainingMs / 1000;
                        // Negative remaining time is clamped so the label never shows a count
                        // below zero.
                        if (remainingSeconds < 0 || remainingSeconds == 0) {
                            remainingSeconds = 0;
                        }

                        if (remainingSeconds <= nextEpisodeThresholdSeconds) {
                            nextEpisode.setText(String.format(
                                    getContext().getString(R.string.fragment_open_video_next_episode),
                                    remainingSeconds
                            ));
                            nextEpisode.setVisibility(View.VISIBLE);
                        } else {
                            nextEpisode.setVisibility(View.GONE);
                        }
                    }

                    // Watched time counts one interval per tick in which the player reported
                    // playing, not wall-clock time.
                    watchedMillis += updateIntervalMs;
                    playbackPositionMs = videoPlayer == null ? 0L : videoPlayer.getCurrentPosition();
                }

                playbackHandler.postDelayed(this, updateIntervalMs);
            }

            private void reportProgressPercent() {
                // Returns until a positive duration is known, which also keeps the division below
                // from dividing by zero.
                if (currentAsset == null || videoPlayer == null || videoPlayer.getDuration() <= 0) {
                    return;
                }

                long durationMs = videoPlayer.getDuration();
                long currentMs = (long) videoPlayer.getCurrentPosition();
                // Example: 90000 of 600000 ms gives 15; the float division keeps the fraction
                // until the int cast truncates it.
                int percent = (int) ((float) currentMs / durationMs * 100F);

                if (lastPercent == percent) {
                    return;
                }

                lastPercent = percent;
                // Only multiples of 5 are reported, each once thanks to lastPercent; a seek that
                // jumps over a multiple never computes it, so that milestone is not reported.
                if (percent % 5 == 0) {
                    AppConfigurator.onWatchProgress(currentAsset, percent);
                }
            }
        };
        this.castStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int castStatus) {
                switch (castStatus) {
                    // Coming back from a cast device: the listener removes itself, stops the
                    // remote media and then toggles local playback through the play button
                    // handler, which starts it if the local player is not playing.
                    case CastState.NOT_CONNECTED:
                        castContext.removeCastStateListener(LandscapeVideoPlayerView.this.castStateListener);
                        LandscapeVideoPlayerView.this.stopCastPlayback();
                        onPlayButtonClicked();
                        break;

                    case CastState.CONNECTED:
                        // Resumes on the device from the local position when positive, else from
                        // the bookmark seconds converted to milliseconds, then pauses locally;
                        // onViewPaused also unregisters the view from EventBus until
                        // onViewResumed.
                        castContext.addCastStateListener(LandscapeVideoPlayerView.this.castStateListener);
                        castSession = castContext.getSessionManager().getCurrentCastSession();
                        int resumePositionMs = 0;
                        if (videoPlayer != null && videoPlayer.getCurrentPosition() > 0) {
                            resumePositionMs = videoPlayer.getCurrentPosition();
                        } else if (currentAsset != null && currentAsset.getBookmark() != null) {
                            resumePositionMs = currentAsset.getBookmark().getSeconds() * 1000;
                        }
                        startCastLoad(resumePositionMs);
                        onViewPaused();
                        break;

                    // Local playback is paused while a device connects.
                    case CastState.CONNECTING:
                        onViewPaused();
                        break;
					default:
						break;
                }
            }
		};

        this.initViews(context);
    }

    /**
     * Tears down playback: stops the ticker, releases the player, cancels any countdown, saves
     * guest progress and drops pending tracking reports.
     */
    public void releasePlayer() {
        if (!isLiveStream) {
            this.playbackHandler.removeCallbacks(this.progressUpdater); // Stop our updater
        }
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
        }

        if (liveCountdownTimer != null) {
            liveCountdownTimer.cancel();
        }

        // Guest progress is kept only for non-live assets watched for more than 10 seconds with a
        // known duration; logged-in users skip this and resume from the bookmark in
        // onEvent(PlaybackReadyEvent).
        if (!userSession.isLoggedIn() && !isLiveStream && watchedMillis > 10000 && durationMs > 0) {
            // An asset with watched seconds is treated as having a stored row, which is written
            // again through insertMovie reusing the first row's id; an asset without them gets a
            // new row.
            if (currentAsset.getWatchedSeconds() > 0) {
                List<ContinueWatchingMovie> continueWatchingMovies = database.continueWatchingMovieDao().getAllWithId(currentAsset.getId());
                if (continueWatchingMovies != null && continueWatchingMovies.size() > 0) {
                    // Positions and durations are stored in whole seconds; example: 125400 ms is
                    // stored as 125.
                    database.continueWatchingMovieDao().insertMovie(new ContinueWatchingMovie(continueWatchingMovies.get(0).getId(), currentAsset.getId(), (int) playbackPositionMs / 1000, (int) durationMs / 1000));
                }
            } else {
                try {
                    database.continueWatchingMovieDao().insertMovie(new ContinueWatchingMovie(currentAsset.getId(), (int) playbackPositionMs / 1000, (int) durationMs / 1000));
                } catch (Exception e) {
                    Logger.error(logTag, "Error Save Movie for continue watching.", e);
                }
            }
        }

        // Removes every pending PLAYING report so no tracking request fires after release.
        trackingHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Called when the host pauses: pauses, remembers where to resume and shows the controls.
     */
    public void onViewPaused() {
        if (videoPlayer.isPlaying()) {
            pausePlayback();
            savedPositionMs = (int) videoPlayer.getCurrentPosition();
            videoOptionsContainer.setVisibility(View.VISIBLE);
            // Channel assets show the collapsed related-channel button and the jump button rather
            // than the expanded list.
            if (relatedEnabled) if(currentAsset.getVideoType() == VideoType.CHANNEL) {
                expandedRelatedContainer.setVisibility(GONE);
                expandRelatedImageView.setVisibility(View.VISIBLE);
                jumpButton.setVisibility(VISIBLE);
            }
        }
        // Mark that we need to refresh when the countdown completes
        if (isCountingDown) {
            needsRefresh = true;
        }
        // While unregistered, bus events posted to this view, including PlaybackReadyEvent, are
        // not delivered to it.
        EventBus.getDefault().unregister(this);
    }

    public void onViewResumed() {
        // Resumes only a non-live asset with a saved position whose player does not report paused.
        if (!isLiveStream && savedPositionMs > 0 && !videoPlayer.isPaused()) {
            // Seek to saved position, then resume
            videoPlayer.seekTo(savedPositionMs);
            startPlayback();
        }
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // If a countdown completed while we were paused, refresh the player
        if (needsRefresh) {
            needsRefresh = false;
            // If a countdown is still running nothing is reloaded here; its onFinish calls setUp
            // itself.
            if(!isCountingDown) {
                setUp(currentAsset);
            }
        }
    }

    /**
     * Entry point for showing an asset; the first automatic start happens later in
     * onEvent(PlaybackReadyEvent) once the player reports ready.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setUp(final AssetVod asset) {
        // Stored first because setUpRemoteMediaParams reads the current asset through
        // getVideoCastUrl.
        currentAsset = asset;
        setUpRemoteMediaParams(asset);
        if (getCarouselElement() != null) {
            carouselElement = getCarouselElement();
        }

        DateTime now = new DateTime();
        // Missing licensing bounds default to now; a missing start never counts as pre-air, and a
        // missing end makes the live-window test below false.
        DateTime licensingWindowStart = currentAsset.getTitle().getLicensingWindowStart() != null ?
                new DateTime(Instant.parse(currentAsset.getTitle().getLicensingWindowStart()).getMillis()) :
                new DateTime();
        DateTime licensingWindowEnd = currentAsset.getTitle().getLicensingWindowEnd() != null ?
                new DateTime(Instant.parse(currentAsset.getTitle().getLicensingWindowEnd()).getMillis()) :
                new DateTime();

        // An asset whose licensing start or start date lies in the future gets a countdown instead
        // of a player, and setUp runs again when it ends.
        boolean isPreAirLW = currentAsset.getTitle().getLicensingWindowStart() != null
                && now.isBefore(licensingWindowStart);
        boolean isPreAirStartDate = currentAsset.getStartDate() != null
                && now.isBefore(currentAsset.getStartDate());
        boolean isLiveNow = licensingWindowStart.isBeforeNow()
                && licensingWindowEnd.isAfterNow();
        if ((isPreAirStartDate || isPreAirLW)) {
            startLiveCountdown(now);
            return;
        }

        // For live assets the EPG event times replace the licensing window as the live test.
        if (currentAsset.isLive()) {
            DateTime programStart = new DateTime(Instant.parse(currentAsset.getEpgEvent().getStartTime()).getMillis());
            DateTime programEnd = new DateTime(Instant.parse(currentAsset.getEpgEvent().getEndTime()).getMillis());
            isLiveNow = programStart.isBeforeNow() && programEnd.isAfterNow();
        }
        // The content URL wins over HLS; loading the HLS URL also marks the metadata LIVE, which
        // then makes isLiveStream true.
        if (!StringUtils.isBlank(currentAsset.getMovie().getContentUrl())) {
            videoPlayer.loadMedia(Uri.parse(currentAsset.getMovie().getContentUrl()), currentAsset);
        } else if (!StringUtils.isBlank(currentAsset.getMovie().getHlsUrl())) {
            videoPlayer.loadMedia(Uri.parse(currentAsset.getMovie().getHlsUrl()), currentAsset);
            currentAsset.getMetadata().setContentType(AssetVodMetadata.ContentType.LIVE);
        }
        readDisplayMetrics();
        boolean isStreamFromMetadata = currentAsset.getMetadata() != null
                && currentAsset.getMetadata().getContentType() != null
                && currentAsset.getMetadata().getContentType() == AssetVodMetadata.ContentType.LIVE;
        // Any one of channel type, the live-window test or LIVE metadata makes the stream live.
        isLiveStream = currentAsset.getVideoType() == VideoType.CHANNEL
                || isLiveNow
                || isStreamFromMetadata;

        // Skip buttons are hidden when the state is missing or "LIVE"
        boolean isSeekable = currentAsset.getState() != null && !currentAsset.getState().equals("LIVE");
        forwardButton.setVisibility(isSeekable ? View.VISIBLE : View.GONE);
        backwardButton.setVisibility(isSeekable ? View.VISIBLE : View.GONE);
        assetTitle = getAssetTitle(currentAsset);
        playerAssetTitle.setText(assetTitle);
        // Must follow the isLiveStream decision, since setPlayerProgress skips live streams.
        restoreProgress();
        // Starts the 5-second hide timer, which only hides the controls if the player is playing
        // by then.
        autoHideControls(videoOptionsContainer, videoSeekBar);
        // Touches on the controls container go through onTouch to the GestureDetector built next;
        // the detector and its listener are rebuilt on every setUp.
        videoParent.setOnTouchListener(this);

        gestureHandler = new GestureListener();
        gestureDetector = new GestureDetector(getContext(), gestureHandler);
    }

    /**
     * Inflates the layout into this view, binds the annotated fields and click handlers, then
     * injects dependencies. Both view models are scoped to MainActivity, so the context must be
     * that activity or the casts throw ClassCastException.
     */
    private void initViews(Context context) {
        View rootView = inflate(context, R.layout.video_player, this);
        ButterKnife.bind(rootView);
        AppComponent.getInstance().inject(this);
        viewModel = new ViewModelProvider(((MainActivity) getContext())).get(RegistrationViewModel.class);
        channelScheduleViewModel = new ViewModelProvider(((MainActivity) getContext())).get(VodDetailsViewModel.class);

    }

    /**
     * Last gate before the automatic start: only assets with PLAY rights and no reached stream
     * limit go on to play.
     */
    private void showPlayerIfAllowed() {
        if(currentAsset.getVisibilityRights() != CarouselElement.VisibilityRights.PLAY
                || streamLimitReached)
            return;

        AppConfigurator.onPlayerShown(currentAsset);
        videoPlayer.setVisibility(View.VISIBLE);
        // If the controls container is already visible, its parts are shown too so they match it.
        if(videoOptionsContainer.getVisibility()==View.VISIBLE) {
            midButtonsLayout.setVisibility(View.VISIBLE);
            videoProgress.setVisibility(View.VISIBLE);
            videoDurationView.setVisibility(View.VISIBLE);
            videoSeekBar.setVisibility(View.VISIBLE);
            if (relatedEnabled) {
            if(currentAsset.getVideoType() == VideoType.CHANNEL) {
                expandedRelatedContainer.setVisibility(GONE);
                expandRelatedImageView.setVisibility(View.VISIBLE);
                jumpButton.setVisibility(VISIBLE);
            }
            }
        }
        startPlayback();
    }

    /**
     * Counts down to the asset start date, or to the EPG event start when there is no start date.
     */
    private void startLiveCountdown(DateTime now) {
        long startMillis;
        long nowMillis;
        if (currentAsset.getStartDate() != null) {
            startMillis = currentAsset.getStartDate().getMillis();
            nowMillis = now.getMillis();
        } else {
            startMillis = Instant.parse(
                    currentAsset.getEpgEvent().getStartTime()
            ).getMillis();
            nowMillis = now.getMillis();
        }
        // Example: a start 90 minutes away gives 5400000 ms; the timer ticks every second and its
        // onFinish calls setUp, which then passes the pre-air test.
        long timeDiffMillis = startMillis - nowMillis;
        liveStartsInTextView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(GONE);
        if (liveCountdownTimer != null) {
            liveCountdownTimer.cancel();
        }
        liveCountdownTimer = new CountDownTimer(timeDiffMillis, 1000) {
            @Override
            public void onFinish() {
                isCountingDown = false;
                liveStartsInTextView.setVisibility(GONE);
                // Forces LIVE metadata so the reloaded setUp treats the asset as a live stream.
                currentAsset.getMetadata().setContentType(
                        AssetVodMetadata.ContentType.LIVE);
                setUp(currentAsset);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                isCountingDown = true;
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.setTimeInMillis(millisUntilFinished);
                long secondsLeft = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                long minutesLeft = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                // Hours come from the whole millisecond count, so a countdown longer than a day
                // shows more than 24 hours; minutes and seconds are read from Calendar fields.
                long hoursLeft = TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis());
                int minutes = calendar.get(Calendar.MINUTE);
                int seconds = calendar.get(Calendar.SECOND);

				String formattedTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hoursLeft, minutes, seconds);

                liveStartsInTextView.setText(getContext().getString(R.string.fragment_open_video_live_starts_in,
                        formattedTime));
            }
        }.start();
    }

    /**
     * Builds the cast payload: title and subtitle from the localized titles, the stream URL and
     * custom data holding the license URL. HLS is chosen unless empty or the asset is catch-up, as
     * in getVideoCastUrl.
     */
    private MediaInfo buildMediaInfo(AssetVod currentAsset, int duration, String url) {
        MediaMetadata castMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        castMetadata.putString("com.google.android.gms.cast.metadata.TITLE", getTitleText(currentAsset));
        castMetadata.putString("com.google.android.gms.cast.metadata.SUBTITLE",
                getBriefText(currentAsset));
        buildImageRequest(currentAsset);
        JSONObject jsonObject = getCustomDataObject();
        boolean isStreamHls = (currentAsset.getMovie().getHlsUrl() != null
                && !currentAsset.getMovie().getHlsUrl().isEmpty()) && !currentAsset.getVideoType().equals(VideoType.CATCHUP);
        String streamUrl = isStreamHls ? currentAsset.getMovie().getHlsUrl() : currentAsset.getMovie().getContentUrl();
        // Sent with an empty content id as a buffered stream; the custom data carries the DRM
        // license URL built in getCustomDataObject.
        MediaInfo.Builder builder = new MediaInfo.Builder("")
                .setContentUrl(streamUrl)
                .setContentType("videos/mp4")
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setMetadata(castMetadata)
                .setCustomData(jsonObject);

        List<String> subtitlesList = videoPlayer.getSubtitlesList();
        String subtitles = videoPlayer.getSelectedSubtitles();
        int selectedAudioTrack = getSelectedAudioTrackNumber();
		return builder.build();
    }

    /**
     * Loads the current asset on the connected cast device; nothing happens without a session or a
     * remote client.
     */
    private void startCastLoad(final int positionMs) {
        CastSession castSession = this.castSession;
        if (castSession == null) {
            return;
        }

        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        // Stored in the static field before the null check, so a null client also clears the
        // shared reference.
        LandscapeVideoPlayerView.remoteMediaClient = remoteMediaClient;
        if (remoteMediaClient == null) {
            return;
        }

        String url = getVideoCastUrl();
        // Jumps the existing remote queue to its first item before the new load.
        removeFirstCastQueueItem();
        MediaLoadOptions.Builder optionsBuilder = new MediaLoadOptions.Builder();
        // Only movies and catch-up resume from positionMs; other types load without a start
        // position.
        boolean isMovieLikeVideo = currentAsset.getAppVideoType() == AppVideoType.MOVIES;
        boolean isCatchupVideo = currentAsset.getAppVideoType() == AppVideoType.CATCHUP;
        if (isMovieLikeVideo|| isCatchupVideo) {
            optionsBuilder.setPlayPosition(positionMs);
        }
        optionsBuilder.setAutoplay(true);
        String imageUrl = currentAsset.getImageUrl() != null ? currentAsset.getImageUrl() : "";
        MediaInfo mediaInfo = buildMediaInfo(currentAsset, (int) videoPlayer.getDuration(), imageUrl);
        remoteMediaClient.load(mediaInfo, optionsBuilder.build());
    }

    /**
     * Uses the static client, so it acts on whatever client the last startCastLoad stored.
     */
    private void removeFirstCastQueueItem() {
        RemoteMediaClient remoteMediaClient = LandscapeVideoPlayerView.remoteMediaClient;
        if (remoteMediaClient != null && remoteMediaClient.getMediaQueue() != null) {
            MediaQueue queue = LandscapeVideoPlayerView.remoteMediaClient.getMediaQueue();
            LandscapeVideoPlayerView.remoteMediaClient.queueJumpToItem(queue.itemIdAtIndex(0), null);
        }
    }

    /**
     * Does nothing unless the shared client has media loaded; otherwise jumps to the first queued
     * item, pauses and stops through the current session and removes the cast listener.
     */
    private void stopCastPlayback() {
        RemoteMediaClient remoteMediaClient = LandscapeVideoPlayerView.remoteMediaClient;
        if (remoteMediaClient == null || remoteMediaClient.getMediaInfo() == null) {
            return;
        }

        MediaQueue queue = LandscapeVideoPlayerView.remoteMediaClient.getMediaQueue();
        LandscapeVideoPlayerView.remoteMediaClient.queueJumpToItem(queue.itemIdAtIndex(0), null);
        this.castSession.getRemoteMediaClient().pause();
        this.castSession.getRemoteMediaClient().stop();
        castContext.removeCastStateListener(castStateListener);
    }

    /**
     * Hides the controls and seek bar 5 seconds after the last call, and only if the player is
     * playing then; any pending hide from either auto-hide method is cancelled first.
     */
    private void autoHideControls(final RelativeLayout videoOptionsContainer, final AdSeekBar videoSeekBar) {
        if (controlsHandler == null) {
            controlsHandler = new Handler();
        } else {
            controlsHandler.removeCallbacksAndMessages(null);
        }
        controlsHandler.postDelayed(new Runnable() {
            public void run() {
                if (videoPlayer.isPlaying()) {
                    if (videoOptionsContainer.getVisibility() == VISIBLE) {
                        videoOptionsContainer.setVisibility(View.INVISIBLE);
                    }
                    if (videoSeekBar.getVisibility() == VISIBLE) {
                        videoSeekBar.setVisibility(INVISIBLE);
                    }
                }
            }
        }, 5000);
    }

    /**
     * Pauses the player directly, so no STOP tracking or control update happens, and overlays the
     * premium layout; startPlayback refuses to run while it is attached.
     */
    public void showPremiumLayout() {
        videoPlayer.pause();
        View premiumLayout = LayoutInflater.from(getContext()).inflate(R.layout.player_premium_layout, null);
        videoPlayer.addView(premiumLayout);
    }

    public void startPlayback() {
        // Don't let tapping anything start playback when the premium layout is visible
        if (isPremiumLayoutShown()) {
            return;
        }
        // When mobile data is disabled in the app settings and a network is available, playback is
        // refused with a snackbar.
        if (isCastBlockedByData()) {
            ((MainActivity) getContext()).showSnackbar(R.string.fragment_open_video_disabled_mobile_data);
            return;
        }
        // Ignored when already playing, so START tracking and the analytics call fire once per
        // start.
        if (!videoPlayer.isPlaying()) {
            reportPlaybackEvent(START);
            if (currentAsset != null) {
                AppConfigurator.onPlaybackStarted(currentAsset);
            }
            videoPlayer.play();
            // Applies the saved subtitle and audio languages on every start.
            applyDefaultTracks();
            playButtonView.setImageResource(R.drawable.ic_pause);
            // Controls stay visible for FUTURE assets; otherwise they hide as playback starts.
            if (!(currentAsset != null && currentAsset.getState() != null && currentAsset.getState()
                    .equalsIgnoreCase("FUTURE"))) {
                videoOptionsContainer.setVisibility(View.INVISIBLE);
            }
            videoSeekBar.setVisibility(INVISIBLE);
            if (!isLiveStream) {
                // mutate keeps the alpha change on this seek bar's own thumb drawable rather than
                // on state shared with other drawables from the same resource; pausePlayback
                // restores it to 255.
                videoSeekBar.getThumb().mutate().setAlpha(0);
                playbackHandler.postDelayed(progressUpdater, updateIntervalMs);
            }
        }
    }

    /**
     * True when mobile data is disabled in settings and a network is available.
     */
    private boolean isCastBlockedByData() {
        return AppPreferences.isMobileDataDisabled()
                && NetworkStateUtils.isNetworkAvailable(getContext());
    }

    /**
     * Detects the overlay by looking up its id inside the player view.
     */
    private boolean isPremiumLayoutShown() {
        return LandscapeVideoPlayerView.this.videoPlayer.findViewById(R.id.player_premium_layout) != null;
    }

    /**
     * Acts only while playing: swaps the icon, shows the full controls, stops the ticker for
     * non-live assets and reports STOP.
     */
    private void pausePlayback() {
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
            playButtonView.setImageResource(R.drawable.play_button);
            videoOptionsContainer.setVisibility(VISIBLE);
            if (relatedEnabled)
            if (currentAsset.getVideoType() == VideoType.CHANNEL) {
                expandedRelatedContainer.setVisibility(GONE);
                expandRelatedImageView.setVisibility(View.VISIBLE);
                jumpButton.setVisibility(VISIBLE);
            }
            midButtonsLayout.setVisibility(View.VISIBLE);
            videoProgress.setVisibility(View.VISIBLE);
            videoDurationView.setVisibility(View.VISIBLE);
            videoSeekBar.setVisibility(View.VISIBLE);
            if (!isLiveStream) {
                videoSeekBar.getThumb().mutate().setAlpha(255);
                playbackHandler.removeCallbacks(progressUpdater);
            }
            // For logged-in users a successful STOP response clears the pending PLAYING report;
            // guests send nothing for STOP.
            reportPlaybackEvent(STOP);
            if (currentAsset != null) {
                AppConfigurator.onPlaybackStopped(currentAsset);
            }
        }
    }

    /**
     * Hides the related list and its buttons after 5 seconds of playing unless the list is
     * activated; it shares controlsHandler with autoHideControls, so each cancels the other's
     * pending hide.
     */
    private void autoHideRelatedChannels() {
        if (controlsHandler == null) {
            controlsHandler = new Handler();
        } else {
            controlsHandler.removeCallbacksAndMessages(null);
        }
        controlsHandler.postDelayed(new Runnable() {
            public void run() {
                if (videoPlayer.isPlaying()) {
                    if (!relatedChannelsRecyclerView.isActivated()) {
                        if (expandedRelatedContainer.getVisibility() == VISIBLE) {
                            expandedRelatedContainer.setVisibility(INVISIBLE);
                            expandRelatedImageView.setVisibility(INVISIBLE);
                            jumpButton.setVisibility(INVISIBLE);
                        }
                    }
                }
            }
        }, 5000);
    }

    /**
     * Plays a point behind the live edge from the catch-up URL, loading that URL only when the
     * player is not already on it.
     */
    private void setUpCatchupEvent(int progress, AssetVod currentVideo) {
        if (!videoPlayer.getUri().toString().equalsIgnoreCase(currentVideo.getCatchupUrl())) {
            videoPlayer.getPlayer().stop();
            videoPlayer.loadMedia(Uri.parse(currentVideo.getCatchupUrl()), currentVideo);
        }
        videoSeekBar.setMax(programDurationSeconds);
        // Example: a 3600000 ms catch-up file over a 3600-second programme gives 1000 ms per unit,
        // so progress 1200 seeks to 1200000 ms.
        msPerSeekUnit = Math.max(1L, videoPlayer.getPlayer().getDuration() / programDurationSeconds);
        // Only positions before the live point are seeked; later ones leave the player where it
        // is.
        if (progress < liveStartMillis) {
            videoSeekBar.setProgress(progress);
            int finalPlaybackPositionMs = (int) ((long) progress * msPerSeekUnit);
            videoPlayer.getPlayer().seekTo(finalPlaybackPositionMs);
            videoPlayer.getPlayer().setPlayWhenReady(true);
            Log.d("LIVE_SEEK", "setUpCatchupLiveEvent progress * difference " + finalPlaybackPositionMs);
            Log.d("LIVE_SEEK", "setUpCatchupLiveEvent player position " + videoPlayer.getCurrentPosition() + " player duration "
                    + videoPlayer.getDuration());
        }
    }

    /**
     * Splits a seek on a reversible live programme: behind the live point uses catch-up, at or
     * past it returns to the live HLS stream.
     */
    private void setUpLiveEvent(int progress, AssetVod currentVideo) {
        Log.d("LIVE_SEEK", "setUpLiveEvent progress " + progress);
        if (progress < (int) liveStartMillis) {
            setUpCatchupEvent(progress, currentVideo);
        } else {
            setUpLiveNotReversed(currentVideo);
        }
    }

    /**
     * Returns to live: moves the thumb to the live point, reloads the HLS URL when present and
     * prepares the player.
     */
    private void setUpLiveNotReversed(AssetVod currentVideo) {
        // Without a programme length there is no seek scale to map, so nothing is done.
        if (programDurationSeconds == 0) return;
        videoSeekBar.setMax(programDurationSeconds);
        videoSeekBar.setProgress( (int) liveStartMillis);
        if (currentVideo != null && currentVideo.getMovie() != null && currentVideo.getMovie().getHlsUrl() != null) {
            videoPlayer.loadMedia(Uri.parse(currentVideo.getMovie().getHlsUrl()), currentVideo);
        }
        videoPlayer.getPlayer().prepare();
        if (videoPlayer.getPlayer().getDuration() == C.TIME_UNSET) return; // a live stream just loaded starts at its live edge
        // Example: 7200000 ms over 3600 units gives 2000 ms per unit; live point 1800 seeks to
        // 1800 * 2000 - 180 = 3599820 ms.
        long msPerUnit = videoPlayer.getPlayer().getDuration() / programDurationSeconds;
        videoPlayer.seekTo((int) (liveStartMillis * msPerUnit) - 180);
    }

    /**
     * Turns the EPG event into the seek bar scale: the labels show start and end times, the max is
     * the programme length and the progress is the live point.
     */
    private void updateEpgProgress(AssetVod currentVideo, boolean isLive) {
        if (videoProgress == null || videoDurationView ==  null) {
            return;
        }

        String startTime = DateConverter.formatTime(currentVideo.getEpgEvent().getStartTime());
        videoProgress.setText(startTime);
        String endTime = DateConverter.formatTime(currentVideo.getEpgEvent().getEndTime());
        videoDurationView.setText(endTime);

        int startMinutes = DateConverter.parseSeconds(startTime);
        int endMinutes = DateConverter.parseSeconds(endTime);
        // Example: start 84600 and end 1800 give -82800, which the next step lifts by 86400 to
        // 3600.
        programDurationSeconds = endMinutes - startMinutes;
        if (programDurationSeconds < 0) {
            programDurationSeconds += 24 * 60 * 60; // the programme runs past midnight
        }
        liveStartMillis = DateConverter.secondsSince(startTime);
        videoDurationView.setText(endTime);
        videoSeekBar.setMax(programDurationSeconds);
        // Progress is moved to the live point when unset or ahead of it; a position already behind
        // live is kept.
        if (videoSeekBar.getProgress() <= 0 || videoSeekBar.getProgress() > (int) liveStartMillis) {
            videoSeekBar.setProgress((int) liveStartMillis);
        }
        // Called with isLive false, as restoreProgress does, the seek bar is hidden; with true its
        // visibility is left as it is.
        if(!isLive) {
            videoSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Live and live catch-up assets get the EPG scale; others get their bookmark seconds as
     * progress and position text. The listener is attached in both cases, and the VOD scale later
     * switches to milliseconds when onEvent(PlaybackReadyEvent) sets the max to the duration.
     */
    private void restoreProgress() {
        boolean isVideoLive = false;
        if (currentAsset.getState() != null && (currentAsset.getState().equals(AppVideoType.LIVE.name())
                                                                            || currentAsset.getState().equals(AppVideoType.LIVE_CATCHUP.name()))) {
            isVideoLive = true;
        }
        if (currentAsset.isLive() || isVideoLive) {
            updateEpgProgress(currentAsset, false);
            videoSeekBar.setOnSeekBarChangeListener(this);
        } else {
            int progress = currentAsset.getBookmark() != null ? currentAsset.getBookmark().getSeconds() : 0;
            videoSeekBar.setProgress(progress);
            // setPlayerProgress expects milliseconds, so bookmark seconds are multiplied by 1000.
            setPlayerProgress(progress * 1000);
            videoSeekBar.setOnSeekBarChangeListener(this);
        }
    }

    @OnClick(R.id.jump_button)
    public void onJumpButtonClicked() {
        // findChannelById returns an empty Channel, not null, when the remembered id is absent
        // from the list.
        Channel previousChannel = findChannelById(getChannels(), expandedChannelId);
        if (previousChannel == null) return;
        // Remembers the channel now playing by its channel id, falling back to the asset id when
        // the channel id is zero.
        int channelIdToJump = videoPlayer.getAssetVod() == null || videoPlayer.getAssetVod().getChannelId() == 0 ?
                videoPlayer.getAssetVod().getId() :
                videoPlayer.getAssetVod().getChannelId();
        expandedChannelId = channelIdToJump;
        switchToChannel(getChannels(), previousChannel);
    }

    /**
     * Swaps the playback controls for the related-channel list, scrolled to the current channel,
     * and starts its auto-hide.
     */
    @OnClick(R.id.expand_related_image_view)
    public void onExpandRelatedPressed() {
        int channelId = currentAsset.getChannelId();
        expandedChannelId = channelId;

        liveStartsInTextView.setVisibility(GONE);
        videoOptionsContainer.setVisibility(View.GONE);
        videoSkipAds.setVisibility(View.GONE);

        videoSeekBar.setVisibility(View.INVISIBLE);

        expandedRelatedContainer.setVisibility(View.VISIBLE);
        autoHideRelatedChannels();

        if (relatedChannelsRecyclerView == null || relatedChannelsRecyclerView.getLayoutManager() == null) {
            return;
        }

        // indexOfChannel gives 0 for a channel not in the list, so the list then opens at the top.
        relatedChannelsRecyclerView.getLayoutManager().scrollToPosition(
                indexOfChannel(channels, currentAsset.getChannelId())
        );

        // Each fling restarts the 5-second auto-hide; returning false lets the RecyclerView still
        // perform its own fling.
        relatedChannelsRecyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                autoHideRelatedChannels();
                if (velocityX != velocityY) {
                    controlsHandler.removeCallbacksAndMessages(null);
                    autoHideRelatedChannels();
                }
                return false;
            }
        });
    }

    /**
     * Applies a skip from the forward and backward buttons: MOVIES and CATCHUP take the value as
     * player milliseconds, LIVE_REVERSED as EPG seek units, and other types are ignored.
     */
    private void seekToSeconds(int seconds) {
        switch (currentAsset.getAppVideoType()) {
            case MOVIES:
            case CATCHUP:
                videoPlayer.seekTo(seconds);
                videoSeekBar.setProgress((int) videoPlayer.getCurrentPosition());
                break;

            case LIVE_REVERSED:
                setUpLiveEvent(seconds, currentAsset);
                break;
        }
    }

    /**
     * Builds a channel asset for the chosen channel, makes it the next asset, highlights and
     * scrolls to it in the list, then hands it on through advanceToNextEpisode and a
     * ChannelChangeEvent.
     */
    private void switchToChannel(List relatedLiveChannels, Channel selectedChannel) {
        AssetVod newAsset = new AssetVod(selectedChannel, true);
        newAsset.setVideoType(CHANNEL);
        newAsset.setChannelId(selectedChannel.getId());
        setNextEpisode(newAsset);

        if (relatedChannelsAdapter != null) {
            relatedChannelsAdapter.setSelectedChannelId(selectedChannel.getId());
            relatedChannelsRecyclerView.getLayoutManager().smoothScrollToPosition(
                relatedChannelsRecyclerView,
                new RecyclerView.State(),
                indexOfChannel(relatedLiveChannels, selectedChannel.getId())
            );
            relatedChannelsRecyclerView.getLayoutManager().scrollToPosition(
                indexOfChannel(relatedLiveChannels, selectedChannel.getId())
            );
        }

        // Posts EpisodeChangedEvent for the new channel and, for guests, deletes the current
        // asset's continue-watching row.
        advanceToNextEpisode();
        EventBus.getDefault().post(new ChannelChangeEvent(newAsset));
    }

    /**
     * Maps English or Spanish display names and short labels to en and es, and the off label to
     * the localized no label; matching ignores case and anything else passes through unchanged.
     */
    private String normalizeLanguageCode(String language) {
        if (language.equalsIgnoreCase(getContext().getText(R.string.dialog_video_settings_english)
                .toString()) || language.equalsIgnoreCase(getContext().getText(R.string.language_short_english)
                .toString())) {
            language = "en";
        } else if (language.equalsIgnoreCase(getContext().getText(R.string.dialog_video_settings_spanish)
                .toString()) || language.equalsIgnoreCase(getContext().getText(R.string.language_short_spanish)
                .toString())) {
            language = "es";
        } else if (language.equalsIgnoreCase(getContext().getText(R.string.language_off).toString())) {
            language = String.valueOf(getContext().getText(R.string.dialog_video_settings_no));
        }

        return language;
    }

    /**
     * Reverse mapping for display: en and es become localized names, other codes pass through.
     */
    private String translateLanguage(String language) {
        if (language.equalsIgnoreCase("en")) {
            language = getContext().getText(R.string.dialog_video_settings_english).toString();
        } else if (language.equalsIgnoreCase("es")) {
            language = getContext().getText(R.string.dialog_video_settings_spanish).toString();
        }

        return language;
    }

    private void applyDefaultTracks() {
        applySubtitleLanguage();
        applyAudioLanguage();
        onEmptyHook();
    }

    /**
     * Uses the saved subtitle language or, failing that, the country code resource; the result is
     * normalized to a code before selection.
     */
    private void applySubtitleLanguage() {
        String subtitleLanguage;
        if (AppPreferences.getSubtitleLanguage() != null) {
            subtitleLanguage = AppPreferences.getSubtitleLanguage();
        } else {
            subtitleLanguage = normalizeLanguageCode(getContext().getText(R.string.country_code).toString());
        }
        subtitleLanguage = normalizeLanguageCode(subtitleLanguage);
        videoPlayer.selectSubtitles(subtitleLanguage);
    }

    /**
     * Same choice as for subtitles, applied to the audio track.
     */
    private void applyAudioLanguage() {
        String audioLanguage;
        if (AppPreferences.getAudioLanguage() != null) {
            audioLanguage = AppPreferences.getAudioLanguage();
        } else {
            audioLanguage = normalizeLanguageCode(getContext().getText(R.string.country_code).toString());
        }
        audioLanguage = normalizeLanguageCode(audioLanguage);
        videoPlayer.selectAudio(audioLanguage);
    }

    private void onEmptyHook() {
    }

    // Code for launching the settings dialog.
    public void showSettingsDialog() {
        // Inflated through MainActivity, so the context must be that activity.
        View bottomSheetView = ((MainActivity) getContext()).getLayoutInflater().inflate(R.layout.dialog_video_settings,
                null, false);

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
        bottomSheetDialog.setContentView(bottomSheetView);

        // The peek height is set to the sheet's full height once shown, so the whole sheet is
        // visible without dragging.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(((View) bottomSheetView.getParent()));
        bottomSheetDialog.setOnShowListener(dialogInterface -> setSheetPeekHeight(behavior, bottomSheetView, dialogInterface));

        LinearLayout generalContainer = bottomSheetView.findViewById(R.id.video_settings_general_container);
        LinearLayout chooseOptions = bottomSheetView.findViewById(R.id.video_settings_choose_quality_container);

        LinearLayout videoQualityContainer = bottomSheetView.findViewById(R.id.video_quality_container);
        LinearLayout subtitlesContainer = bottomSheetView.findViewById(R.id.subtitles_container);
        LinearLayout audioContainer = bottomSheetView.findViewById(R.id.audio_container);

        TextView qualityText = bottomSheetView.findViewById(R.id.quality);
        TextView subtitlesText = bottomSheetView.findViewById(R.id.subtitles);
        TextView audioText = bottomSheetView.findViewById(R.id.audio);

        // Automatic quality shows the literal Auto instead of a quality name.
        if (!videoPlayer.isAutoSelection()) {
            qualityText.setText(videoPlayer.getSelectedQuality());
        } else {
            qualityText.setText("Auto");
        }

        // Null or empty subtitles show the localized no label; a selected code is shown
        // translated.
        if (videoPlayer.getSelectedSubtitles() != null && videoPlayer.getSelectedSubtitles().length() != 0) {
            subtitlesText.setText(translateLanguage(videoPlayer.getSelectedSubtitles()));
        } else {
            subtitlesText.setText(R.string.dialog_video_settings_no);
        }

        if (videoPlayer.getSelectedAudio() != null) {
            audioText.setText(translateLanguage(videoPlayer.getSelectedAudio()));
        } else {
            audioText.setText(R.string.dialog_video_settings_no);
        }

        TextView cancelButton = bottomSheetView.findViewById(R.id.cancel_dialog);
        cancelButton.setOnClickListener(v -> dismissSheet(bottomSheetDialog, v));

        // Choose quality container views
        final RadioGroup rg = bottomSheetDialog.findViewById(R.id.radio_group);
        // Eight radio buttons are reused for the quality, subtitle and audio lists; each show
        // method relabels and reveals the first ones it needs.
        RadioButton rb1 = bottomSheetDialog.findViewById(R.id.radio1);
        RadioButton rb2 = bottomSheetDialog.findViewById(R.id.radio2);
        RadioButton rb3 = bottomSheetDialog.findViewById(R.id.radio3);
        RadioButton rb4 = bottomSheetDialog.findViewById(R.id.radio4);
        RadioButton rb5 = bottomSheetDialog.findViewById(R.id.radio5);
        RadioButton rb6 = bottomSheetDialog.findViewById(R.id.radio6);
        RadioButton rb7 = bottomSheetDialog.findViewById(R.id.radio7);
        RadioButton rb8 = bottomSheetDialog.findViewById(R.id.radio8);

        RadioButton[] radioButtons = new RadioButton[]{
                rb1, rb2, rb3, rb4, rb5, rb6, rb7, rb8
        };

        videoQualityContainer.setOnClickListener(v -> {
            showQualityOptions(generalContainer, chooseOptions, qualityText, radioButtons, v);
        });

        subtitlesContainer.setOnClickListener(v -> {
            showSubtitleOptions(generalContainer, chooseOptions, subtitlesText, radioButtons, v);
        });

        audioContainer.setOnClickListener(v -> {
            showAudioOptions(generalContainer, chooseOptions, audioText, radioButtons, v);
        });

        if (rg != null) {
            rg.setOnCheckedChangeListener((group, checkedId) -> {
                onOptionChecked(bottomSheetDialog, group, checkedId);
            });
        }

        bottomSheetDialog.show();
    }

    /**
     * Skips the single change caused by a programmatic setChecked; otherwise applies the choice
     * after 300 ms, which also closes the sheet.
     */
    private void onOptionChecked(BottomSheetDialog bottomSheetDialog, RadioGroup group, int checkedId) {
        if (suppressSelectionChange) {
            suppressSelectionChange = false;
            return;
        }
        new Handler().postDelayed(() -> {
            applySelectedOption(group, checkedId, bottomSheetDialog);
        }, 300);
    }

    /**
     * Opens the options panel filled with translated audio names, pre-checking the one that
     * matches the current label ignoring case; selectedOptionType becomes 3.
     */
    private void showAudioOptions(LinearLayout visibleLayout, LinearLayout invisibleLayout, TextView resultText, RadioButton[] buttons, View v) {
        visibleLayout.setVisibility(View.GONE);
            invisibleLayout.setVisibility(View.VISIBLE);
            int i = 0;
            for (String audio : videoPlayer.getAudiosList()) {
                if (translateLanguage(audio).equalsIgnoreCase(resultText.getText().toString())) {
                    if (!buttons[i].isChecked()) {
                        suppressSelectionChange = true;
                        buttons[i].setChecked(true);
                    }
                }
                String name = translateLanguage(audio);
                // Names beyond the eight buttons are counted but not shown.
                if (i < buttons.length) {
                    buttons[i].setText(name);
                    buttons[i].setVisibility(View.VISIBLE);
                }
                i++;
            }
            selectedOptionType = 3;
    }

    /**
     * Lists translated subtitle names plus a final no-subtitles button, checked when no name
     * matched the label. Example: two subtitles fill buttons 0 and 1, and button 2 becomes the no
     * option.
     */
    private void showSubtitleOptions(LinearLayout visibleLayout, LinearLayout invisibleLayout, TextView subtitlesText, RadioButton[] buttons, View v) {
        visibleLayout.setVisibility(View.GONE);
        invisibleLayout.setVisibility(View.VISIBLE);
        boolean hasCheckedSubtitle = false;
        int i = 0;
        for (String subtitle : videoPlayer.getSubtitlesList()) {
            // Compared exactly, with case, unlike the audio list.
            if (translateLanguage(subtitle).equals(subtitlesText.getText().toString())) {
                if (!buttons[i].isChecked()) {
                    suppressSelectionChange = true;
                    buttons[i].setChecked(true);
                }
                hasCheckedSubtitle = true;
            }
            String name = translateLanguage(subtitle);
            buttons[i].setText(name);
            buttons[i].setVisibility(View.VISIBLE);
            i++;
        }
        buttons[i].setText(R.string.dialog_video_settings_no);
        buttons[i].setVisibility(View.VISIBLE);
        if (!hasCheckedSubtitle) {
            suppressSelectionChange = true;
            buttons[i].setChecked(true);
        }
        selectedOptionType = 2;
    }

    /**
     * Quality names are compared and shown exactly as the player returns them.
     */
    private void showQualityOptions(LinearLayout visibleLayout, LinearLayout invisibleLayout, TextView qualityText, RadioButton[] buttons, View v) {
        visibleLayout.setVisibility(View.GONE);
        invisibleLayout.setVisibility(View.VISIBLE);
        int i = 0;

        List<String> qualities = videoPlayer.getQualitiesList();
        for (String quality : qualities) {
            if (quality.equals(qualityText.getText().toString()) && !buttons[i].isChecked()) {
                suppressSelectionChange = true;
                buttons[i].setChecked(true);
            }
            buttons[i].setText(quality);
            buttons[i].setVisibility(View.VISIBLE);
            i++;
        }
        selectedOptionType = 1;
    }

    /**
     * Reads the chosen button's label and routes it by selectedOptionType; subtitle and audio
     * labels are turned back into codes, while the no label passes through as it is.
     */
    private void applySelectedOption(RadioGroup radioGroup, int selectedId, BottomSheetDialog bottomSheetDialog) {
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);
        if (selectedOptionType == 1) {
            videoPlayer.selectQuality(radioButton.getText().toString());
        } else if (selectedOptionType == 2) {
            videoPlayer.selectSubtitles(normalizeLanguageCode(radioButton.getText().toString()));
        } else if (selectedOptionType == 3) {
            videoPlayer.selectAudio(normalizeLanguageCode(radioButton.getText().toString()));
        }
        bottomSheetDialog.dismiss();
    }

    private void openChannelsFragment() {
        ChannelsFragment channels = ChannelsFragment.newInstance();
        MainActivity main = (MainActivity) getContext();
        main.showFragment(channels, "ChannelsFragment");
    }

    /**
     * LIVE_REVERSED returns seek bar progress plus 10 EPG units; other types return player
     * position plus 10000 ms. Example: progress 1800 gives (1800000 + 10000) / 1000 = 1810.
     */
    private int getForwardSeconds() {
        int currentPosition = (int) videoPlayer.getCurrentPosition();
        int forwardTime = currentPosition + 10000;
        int forwardProgress = (int) videoSeekBar.getProgress() * 1000;
        int forwardResult = (forwardProgress + 10000) / 1000;

        return (currentAsset.getAppVideoType() == AppVideoType.LIVE_REVERSED) ? forwardResult : forwardTime;
    }

    /**
     * Mirror of getForwardSeconds; example: position 5000 ms on a movie gives -5000, which is
     * passed on as it is.
     */
    private int getBackwardSeconds() {
        int currentPosition = (int) videoPlayer.getCurrentPosition();
        int backwardTime = currentPosition - 10000;
        int backwardProgress = (int) videoSeekBar.getProgress() * 1000;
        int backwardResult = (backwardProgress - 10000) / 1000;

        return (currentAsset.getAppVideoType() == AppVideoType.LIVE_REVERSED) ? backwardResult : backwardTime;
    }

    /**
     * Channels, by type or by a non-zero channel id, get the 80 by 80 poster, other assets a 400
     * by 225 thumbnail under the image base URL.
     */
    private WebImage buildImageRequest(AssetVod asset) {
        boolean isChannel = asset.getVideoType() == VideoType.CHANNEL || asset.getChannelId() != 0;
        return isChannel ? buildPosterRequest(asset) : buildThumbnailRequest(asset);
    }

    /**
     * Uses the poster URL when non-empty, else the image URL, else an empty string.
     */
    private WebImage buildPosterRequest(AssetVod asset) {
        String baseUrl = asset.getImageUrl() != null ? asset.getImageUrl() : "";
        String url = asset.getPosterUrl() != null && !asset.getPosterUrl().isEmpty() ? asset.getPosterUrl() : baseUrl ;
        return new WebImage(
                Uri.parse(url),
                80,
                80
        );
    }

    private WebImage buildThumbnailRequest(AssetVod asset) {
        String imageUrl = asset.getImageUrl() != null ? asset.getImageUrl() : "";
        String url = ApiConfig.imageBaseUrl + imageUrl;
        return new WebImage(
                Uri.parse(url),
                400,
                225
        );
    }

    private static void setSheetPeekHeight(BottomSheetBehavior behavior, View bottomSheetView, DialogInterface dialogInterface) {
        behavior.setPeekHeight(bottomSheetView.getHeight());
    }

    private static void dismissSheet(final BottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();
    }

    /**
     * Always consumes, so a seek bar given this listener ignores all later touches.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Formats milliseconds as h:mm:ss from one hour up, else mm:ss. Example: 3725000 ms gives
     * 1:02:05 and 125000 ms gives 02:05.
     */
    private void setPlayerProgress(int progress) {
        if (isLiveStream) {
            return;
        }
        long seconds = progress / 1000;
        try {
            if (seconds / 3600 > 0) {
                videoProgress.setText(String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60));
            } else {
                videoProgress.setText(String.format(Locale.US, "%02d:%02d", (seconds % 3600) / 60, seconds % 60));
            }
        } catch (Exception e) {
            Logger.error(logTag, "Error formatting duration.", e);
        }
    }

    private List<MediaTrack> getRemoteMediaTracks() {
        List<MediaTrack> mediaTracks = new ArrayList<>();
        MediaTrack videoTrack = new MediaTrack.Builder(1L, 3)
                .setContentType("")
                .setContentId("video=1001000")
                .build();
        mediaTracks.add(videoTrack);
        return mediaTracks;
    }

    /**
     * HLS URL unless it is empty or the asset is catch-up, then the content URL; the result is
     * null when the chosen URL is null.
     */
    private String getVideoCastUrl() {
        boolean isStreamHls = (currentAsset.getMovie().getHlsUrl() != null
                && !currentAsset.getMovie().getHlsUrl().isEmpty()) && currentAsset.getVideoType() != VideoType.CATCHUP;
        String streamUrl = isStreamHls ? currentAsset.getMovie().getHlsUrl() : currentAsset.getMovie().getContentUrl();

        return streamUrl;
    }

    /** Set up cast button and cast session events.*/
    private void setUpRemoteMediaParams(final AssetVod currentVod) {
        CastButtonFactory.setUpMediaRouteButton(getContext().getApplicationContext(), castButton);
        // The cast context comes from a static MainActivity field, which must already be set.
        castContext = MainActivity.castContext;
        castSession = castContext.getSessionManager().getCurrentCastSession();

        // The cast button is shown whenever devices are available and is not hidden here.
        if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
            castButton.setVisibility(View.VISIBLE);
        }

        // Already connected: resumes on the device at the local position or the bookmark;
        // otherwise the listener waits for a connection.
        if (castContext.getCastState() == CastState.CONNECTED) {
            String videoUrl = getVideoCastUrl() != null ? getVideoCastUrl() : null;
            int resumePositionMs = 0;
            if (videoPlayer != null && videoPlayer.getCurrentPosition() > 0) {
                resumePositionMs = videoPlayer.getCurrentPosition();
            } else if (currentVod != null && currentVod.getBookmark() != null) {
                resumePositionMs = currentVod.getBookmark().getSeconds() * 1000;
            }
            startCastLoad(resumePositionMs);
        } else {
            castContext.addCastStateListener(castStateListener);
        }
    }

    /**
     * The license URL is the configured base joined with the session's DRM token; if put fails,
     * the object is still returned without that key.
     */
    private JSONObject getCustomDataObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("licenseUrl", ApiConfig.LICENSE_URL + userSession.getDrmToken());
        } catch (JSONException exception) {
            Log.e(logTag, "Failed to add description to the json object", exception);
        }

        return jsonObject;
    }

    /**
     * Maps the selected audio to a cast track number: list index plus 2, or 0 when nothing is
     * selected or matches. Example: the second of three audios gives 3.
     */
    public int getSelectedAudioTrackNumber() {
        if (videoPlayer.getSelectedAudio() == null || videoPlayer.getAudiosList() == null) {
            return 0;
        }
        for (int i = 0; i < videoPlayer.getAudiosList().size(); i++) {
            if (videoPlayer.getSelectedAudio().equals(videoPlayer.getAudiosList().get(i))) {
                return i + 2;
            }
        }

        return 0;
    }

    /**
     * Example: with two audios, the first subtitle gives 2 + 0 + 2 = 4; no selection or no match
     * gives 0.
     */
    public int getSelectedSubtitleTrackNumber() {
        if (videoPlayer.getSelectedSubtitles() == null || videoPlayer.getSubtitlesList() == null) {
            return 0;
        }
        for (int i = 0; i < videoPlayer.getSubtitlesList().size(); i++) {
            if (videoPlayer.getSelectedSubtitles().equals(videoPlayer.getSubtitlesList().get(i))) {
                int audioTracksSize = videoPlayer.getAudiosList().size();
                return audioTracksSize + i + 2; // Subtitles start where audio tracks ended
            }
        }

        return 0;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Channel> getChannels() {
        return channels;
    }

    /**
     * Stores the list and builds a new adapter whose clicks either show the premium overlay or
     * switch to the clicked channel.
     */
    public void setRelatedLiveChannels(List<Channel> channels) {
        this.channels = channels;
        relatedChannelsAdapter = new ChannelListAdapter(channels, new ChannelListAdapter.ChannelClickListener() {
            @Override
            public void onChannelClick(AssetVod selectedChannel, int channelId) {
                // The clicked channel becomes the next asset, which advanceToNextEpisode then
                // posts.
                setNextEpisode(selectedChannel);
                // Any visibility detail other than OK needs an upgrade, so playback pauses and the
                // overlay is shown.
                boolean needsUpgrade = selectedChannel.getVisibilityDetails() != CarouselElement.VisibilityDetails.OK;
                if (needsUpgrade) {
                    LandscapeVideoPlayerView.this.pausePlayback();
                    LandscapeVideoPlayerView.this.showPremiumLayout();
                } else {
                    // hidePremiumLayout already calls startPlayback, so the later startPlayback
                    // only acts if that call did not start playback.
                    LandscapeVideoPlayerView.this.hidePremiumLayout();
                    advanceToNextEpisode();
                    startPlayback();
                }
            }
        });

        // Highlights the channel already playing when the list arrives after setUp.
        if (currentAsset != null) {
            relatedChannelsAdapter.setSelectedChannelId(currentAsset.getChannelId());
        }
        relatedChannelsRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        relatedChannelsRecyclerView.setHasFixedSize(true);
        relatedChannelsRecyclerView.setAdapter(relatedChannelsAdapter);
        relatedChannelsRecyclerView.setItemViewCacheSize(21);
        relatedChannelsRecyclerView.setDrawingCacheEnabled(true);
        relatedChannelsRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    /**
     * Linear search by id; an absent id yields a new empty Channel, never null.
     */
    public Channel findChannelById(List<Channel> channels, int channelId) {
        for (Channel channel : channels) {
            if (channel.getId() == channelId) {
                return channel;
            }
        }
        return new Channel();
    }

    /**
     * Returns the first matching index, or 0 when the id is absent.
     */
    public int indexOfChannel(List<Channel> channels, int channelId) {
        int channelIndex = 0;
        Channel channel;
        for (int i = 0; i < channels.size(); i++) {
            channel = channels.get(i);
            if (channel.getId() == channelId) {
                channelIndex = i;
                break;
            }
        }
        return channelIndex;
    }

    /**
     * Wraps from the last channel to the first. Example: ids 5, 7, 9 with 9 give 5; an unknown id
     * gives an empty Channel.
     */
    public Channel nextChannel(List<Channel> channels, int channelId) {
        Channel nextChannel;
        for (int i = 0; i < channels.size(); i++) {
            nextChannel = channels.get(i);

            if (nextChannel.getId() == channelId) {
                i++;
                if (i < channels.size()) {
                    nextChannel = channels.get(i);
                } else {
                    nextChannel = channels.get(0); // Reached the end of the list
                }
                return nextChannel;
            }
        }

        return new Channel();
    }

    /**
     * Wraps from the first channel to the last. Example: ids 5, 7, 9 with 5 give 9.
     */
    public Channel previousChannel(List<Channel> channels, int channelId) {
        Channel previousChannel;
        for (int i = 0; i < channels.size(); i++) {
            previousChannel = channels.get(i);
            if (previousChannel.getId() == channelId) {
                if (i == 0) {
                    previousChannel = channels.get(channels.size()-1); // Wraps to the last channel
                } else {
                    previousChannel = channels.get(i-1);
                }
                return previousChannel;
            }
        }

        return new Channel();
    }

    public void setCarouselElement(CarouselElement carouselElement) {
        this.carouselElement = carouselElement;
    }

    public CarouselElement getCarouselElement() {
        return carouselElement;
    }

    /**
     * Requests the channel schedule and observes it with the activity as owner; each non-null
     * update replaces currentAsset with a channel asset carrying the current HLS URL and refreshes
     * the EPG scale. Each call adds another observer.
     */
    public void getCurrentLiveEventDetails() {
        channelScheduleViewModel.loadChannelSchedule(currentAsset.getChannelId());
        channelScheduleViewModel.getCurrentSchedule().observe(
                (MainActivity)getContext(),
                new Observer<ChannelSchedule>() {
                    @Override
                    public void onChanged(ChannelSchedule channelSchedule) {
                        if (channelSchedule != null) {
                            channelSchedule.setHlsUrl(currentAsset.getMovie().getHlsUrl());
                            AssetVod newAsset = new AssetVod(channelSchedule, true);
                            newAsset.setVideoType(CHANNEL);
                            currentAsset = newAsset;
                            updateEpgProgress(currentAsset, true);
                        }
                    }
                });
    }

    private void readDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    // UI Listeners
    @OnClick(R.id.exo_backward)
    public void onBackwardButtonClicked() {
        // Skips back ten seconds or ten EPG units, depending on the asset type.
        int backward = getBackwardSeconds();
        seekToSeconds(backward);
    }

    @OnClick(R.id.navigation_home)
    public void onNavigationHomePressed() {
        openChannelsFragment();
    }

    @OnClick(R.id.video_settings)
    public void onVideoSettingsClicked() {
        showSettingsDialog();
    }

    @OnClick(R.id.exo_forward)
    public void onForwardButtonClicked() {
        // Skips forward ten seconds or ten EPG units, depending on the asset type.
        int forward = getForwardSeconds();
        seekToSeconds(forward);
    }

    @OnClick(R.id.next_episode)
    public void onNextEpisodeClicked() {
        // Moves to nextAsset if set, otherwise may leave the screen.
        advanceToNextEpisode();
    }

    /**
     * Toggles playback, informing AppConfigurator of the request before acting; the cast listener
     * also calls it on disconnect.
     */
    @OnClick(R.id.exo_play)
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
     * Pauses local playback when it is playing.
     */
    @OnClick(R.id.cast_button)
    public void onCastButtonClicked() {
        if (videoPlayer.isPlaying()) {
            if (currentAsset != null) {
                AppConfigurator.onPauseRequested(currentAsset);
            }
            pausePlayback();
        }
    }

    /**
     * Client errors in the 400 to 499 range show a not-available toast and hide the spinner; other
     * codes are ignored here.
     */
    @Subscribe
    public void onErrorEvent(PlaybackErrorEvent playbackErrorEvent) {
        if (playbackErrorEvent.getStatusCode() >= 400 && playbackErrorEvent.getStatusCode() < 500) {
            Toast.makeText(getContext(), R.string.msg_content_not_available, Toast.LENGTH_LONG).show();
            progressBar.setVisibility(GONE);
        }

    }

    /**
     * Resets the gesture flags when the finger lifts and sends every event to the detector, whose
     * result decides whether the touch is consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            gestureHandler.resetGestureState();
        }
        return gestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * Runs once per asset, when the player reports ready: seeks a non-live asset to its resume
     * point, sets the seek bar to millisecond scale, shows the duration, then starts playback if
     * allowed.
     */
    @Subscribe
    public void onEvent(PlaybackReadyEvent event) {
        if (initialized) return;
        if (isCastBlockedByData()) {
            ((MainActivity) getContext()).showSnackbar(R.string.fragment_open_video_disabled_mobile_data);
            return;
        }
        if (!isLiveStream) {
            int progress;
            // Guests resume from the asset's watched seconds, logged-in users from the bookmark;
            // values that are not positive start at 0.
            if (!userSession.isLoggedIn()) {
                progress = currentAsset.getWatchedSeconds() <= 0 ? 0 :
                        currentAsset.getWatchedSeconds() * 1000;
            } else {
                progress = currentAsset.getBookmark() != null && currentAsset.getBookmark().getSeconds() > 0 ?
                        currentAsset.getBookmark().getSeconds() * 1000 : 0;
            }
            videoSeekBar.setProgress(progress);

            videoSeekBar.setMax((int) videoPlayer.getDuration());

            videoPlayer.seekTo(progress);

            // Example: a duration of 5400000 ms shows 1:30:00; 125000 ms shows 02:05.
            int seconds = (int) videoPlayer.getDuration() / 1000;
            try {
                if (seconds / 3600 > 0) {
                    videoDurationView.setText(String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60));
                } else {
                    videoDurationView.setText(String.format(Locale.US, "%02d:%02d", (seconds % 3600) / 60, seconds % 60));
                }
            } catch (Exception e) {
                Logger.error(logTag, "Error formatting duration.", e);
            }

            durationMs = videoPlayer.getDuration();
        } else {
            // Live streams hide the seek bar and duration, since they have no fixed end.
            videoSeekBar.setVisibility(GONE);
            videoDurationView.setVisibility(GONE);
        }
        initialized = true;

        showPlayerIfAllowed();
    }

    /**
     * Only user drags act: movies and catch-up seek to the millisecond progress, LIVE_REVERSED
     * maps through the EPG scale and LIVE_NOW installs a blocker that swallows later touches on
     * the seek bar.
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
                    setUpLiveEvent(progress, currentAsset);
                    return;

                case LIVE_NOW:
                    attachSeekBarTouchBlocker(seekBar);
                    return;
            }
        }
    }

    private void attachSeekBarTouchBlocker(SeekBar seekBar) {
        seekBar.setOnTouchListener((view, event) -> {
            return consumeTouch(view, event);
        });
    }

    /**
     * With a next asset, deletes the guest continue-watching row for the current asset, resets
     * initialized so the next ready event seeks again, and posts EpisodeChangedEvent; without one,
     * leaves through a back press only when the current fragment tag is OpenVideoFragment.
     */
    private void advanceToNextEpisode() {
        if (nextAsset != null) {
            if (!userSession.isLoggedIn()) {
                database.continueWatchingMovieDao().deleteMovieWithId(currentAsset.getId());
            }
            initialized = false;
            EventBus.getDefault().post(new EpisodeChangedEvent(nextAsset));
        } else {
            if (MainActivity.currentFragmentTag.equals("OpenVideoFragment"))
            ((MainActivity) getContext()).onBackPressed();
        }
    }

    /**
     * Drops resume state: removes the guest row for a non-live asset and clears savedPositionMs so
     * onViewResumed does not seek back.
     */
    @Subscribe
    public void onEvent(ResetPlaybackEvent event) {
        if (!userSession.isLoggedIn() && !isLiveStream) {
            database.continueWatchingMovieDao().deleteMovieWithId(currentAsset.getId());
        }
        savedPositionMs = 0;
    }

    /**
     * Fetches the next episode through the user or guest endpoint; a non-null body becomes
     * nextAsset and playback advances to it at once, while failures and empty bodies leave
     * playback as it is.
     */
    @Subscribe
    public void onEvent(NextEpisodeRequestEvent event) {
        if (userSession.isLoggedIn()) {
            apiFactory.getService(ApiService.class)
                    .getNextEpisodeForUser(event.getAsset().getId())
                    .enqueue(new Callback<AssetVod>() {
                        @Override
                        public void onResponse(Call<AssetVod> call, Response<AssetVod> response) {
                            if (response.body() != null) {
                                AssetVod nextAsset = response.body();
                                setNextEpisode(nextAsset);
                                advanceToNextEpisode();
                            }
                        }

                        @Override
                        public void onFailure(Call<AssetVod> call, Throwable t) {
                            // passive failure; nothing to do
                        }
                    });
        } else {
            apiFactory.getService(ApiService.class)
                            .getNextEpisodeForGuest(event.getAsset().getId())
                            .enqueue(new Callback<AssetVod>() {
                                @Override
                                public void onResponse(Call<AssetVod> call, Response<AssetVod> response) {
                                    if (response.body() != null) {
                                        AssetVod nextAsset = response.body();
                                        setNextEpisode(nextAsset);
                                        advanceToNextEpisode();
                                    }
                                }

                                @Override
                                public void onFailure(Call<AssetVod> call, Throwable t) {
                                    // passive failure; nothing to do
                                }
                            });
        }
    }

    @Subscribe
    public void onEvent(ChannelChangeEvent event) {
        setNextEpisode(event.getAsset());
        currentAsset = event.getAsset();
        currentAsset.setChannelId(event.getAsset().getChannelId());

        // Check if the new asset requires upgrade
        boolean needsUpgrade = event.getAsset().getVisibilityDetails() != CarouselElement.VisibilityDetails.OK;
        if (needsUpgrade) {
            showPremiumLayout();
        } else {
            hidePremiumLayout();
            startPlayback();
        }
    }

    /**
     * Removes the overlay when present and then tries to start playback in every case.
     */
    public void hidePremiumLayout() {
        if(videoPlayer.findViewById(R.id.player_premium_layout) != null) {
            videoPlayer.removeView(videoPlayer.findViewById(R.id.player_premium_layout));
        }
        startPlayback();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removing first keeps a single pending tick after the drag ends.
        playbackHandler.removeCallbacks(progressUpdater);
        playbackHandler.postDelayed(progressUpdater, updateIntervalMs);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the ticker during a drag so it does not overwrite the thumb position.
        playbackHandler.removeCallbacks(progressUpdater);
    }

    /**
     * Wraps only the superclass state in a Bundle; player state is not saved here.
     */
    @Override public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_state", super.onSaveInstanceState());
        return bundle;
    }

    @Override public void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle written by onSaveInstanceState; any other Parcelable type fails the
        // cast.
        super.onRestoreInstanceState(((Bundle) state).getParcelable("super_state"));
    }

    public void setNextEpisode(AssetVod asset) {
        nextAsset = asset;
    }

    /**
     * Handles touches on the controls area: vertical flings change channel and single taps toggle
     * the controls or the related list.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private boolean isHandled;
        private boolean isTracking;

        /**
         * Returning true makes onTouch consume the down event, so the rest of the gesture keeps
         * reaching the detector.
         */
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Every fling first removes any premium overlay and tries to play.
            hidePremiumLayout();
            // While the seek bar is visible, flings are consumed without switching channels.
            if (videoSeekBar.getVisibility() == View.VISIBLE) {
				return true;
			}

            List<Channel> relatedChannels = new ArrayList<>(getChannels());
            Channel channelToFling;
            int channelId = currentAsset.getChannelId();
            expandedChannelId = channelId;

            // Example: a 150 px downward move picks the previous channel; an upward move, or a
            // downward one under 100 px, picks the next.
            if (e2.getY() - e1.getY() < flingThreshold) {
                channelToFling = nextChannel(relatedChannels, channelId);
            } else {
                channelToFling = previousChannel(relatedChannels, channelId);
            }
            // An id of 0 marks the empty Channel returned when the current channel is not in the
            // list.
            if (channelToFling.getId() != 0) {
                switchToChannel(relatedChannels, channelToFling);
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }


        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Taps on live programmes also refresh the schedule before the controls toggle.
            if (videoPlayer != null) {
                if (currentAsset.getAppVideoType() == AppVideoType.LIVE_REVERSED || currentAsset.getAppVideoType() == AppVideoType.LIVE_NOW) {
                    getCurrentLiveEventDetails();
                }

                // A tap first closes an open related list; later taps toggle the controls.
                if (expandedRelatedContainer.getVisibility() == View.VISIBLE) {
                    expandedRelatedContainer.setVisibility(View.INVISIBLE);
                    expandRelatedImageView.setVisibility(View.INVISIBLE);
                    jumpButton.setVisibility(View.INVISIBLE);
                    return true;
                }
                if (videoOptionsContainer.getVisibility() == View.VISIBLE) {
                    videoOptionsContainer.setVisibility(View.INVISIBLE);
                    midButtonsLayout.setVisibility(View.INVISIBLE);
                    videoSeekBar.setVisibility(View.INVISIBLE);
                    return true;
                } else {
                    if (relatedEnabled) if (currentAsset.getVideoType() == VideoType.CHANNEL) {
                        expandRelatedImageView.setVisibility(View.VISIBLE);
                        jumpButton.setVisibility(VISIBLE);
                    }
                    showControls();
                }
            } else {
                hideControls();
            }
            return true;
        }

        /**
         * Hides the controls; the seek bar and its thumb stay as they are for live streams.
         */
        private void hideControls() {
            videoOptionsContainer.setVisibility(View.INVISIBLE);
            midButtonsLayout.setVisibility(View.INVISIBLE);
            if (!isLiveStream) {
                videoSeekBar.getThumb().mutate().setAlpha(0);
                videoSeekBar.setVisibility(INVISIBLE);
            }
        }

        /**
         * Shows every control with the thumb opaque and restarts the 5-second auto-hide.
         */
        private void showControls() {
            videoOptionsContainer.setVisibility(View.VISIBLE);
            midButtonsLayout.setVisibility(View.VISIBLE);
            videoDurationView.setVisibility(View.VISIBLE);
            videoSeekBar.setVisibility(View.VISIBLE);
            videoSeekBar.getThumb().mutate().setAlpha(255);
            autoHideControls(videoOptionsContainer, videoSeekBar);
        }

        public void resetGestureState() {
            isHandled = false;
            isTracking = false;
        }
    }

    /**
     * Guests send only START: an asset that is not a channel and has no channel id, or is
     * catch-up, reports by asset id; any other START reports by channel id after retyping the
     * asset as CHANNEL. Logged-in users send every event through sendTrackingRequest.
     */
    private void reportPlaybackEvent(EventType action) {
        if (!userSession.isLoggedIn()) {
            if (action == START
                    && currentAsset.getVideoType() != CHANNEL
                    && (currentAsset.getChannelId() == 0 || currentAsset.getVideoType().equals(CATCHUP))) {
                apiFactory.getService(ApiService.class)
                        .sendTracking(new TrackingRequest(
                                action,
                                currentAsset.getId(),
                                DateConverter.formatPosition(videoPlayer.getCurrentPosition()),
                                currentAsset.getVideoType())).enqueue(guestTrackingCallback);
            } else if (action == START) {
                // Retyping changes the asset's video type for later checks too, such as the
                // CHANNEL tests in onViewPaused and pausePlayback.
                currentAsset.setVideoType(CHANNEL);
                apiFactory.getService(ApiService.class)
                        .sendTracking(new TrackingRequest(
                                action,
                                currentAsset.getChannelId(),
                                DateConverter.formatPosition(videoPlayer.getCurrentPosition()),
                                currentAsset.getVideoType())).enqueue(guestTrackingCallback);
            }
        } else {
            sendTrackingRequest(action);
        }
    }

    /**
     * Chooses the id as the guest path does, except that a channel id of zero falls back to the
     * asset id.
     */
    private void sendTrackingRequest(EventType action) {
        int id;
        if (currentAsset.getVideoType() != CHANNEL
                && (currentAsset.getChannelId() == 0 || currentAsset.getVideoType().equals(CATCHUP))) {
            id = currentAsset.getId();
        } else {
            id = currentAsset.getChannelId() != 0
                    ? currentAsset.getChannelId() : currentAsset.getId();
            currentAsset.setVideoType(CHANNEL);
        }

        apiFactory.getService(ApiService.class)
                .sendTracking(new TrackingRequest(
                        action,
                        id,
                        DateConverter.formatPosition(videoPlayer.getCurrentPosition()),
                        currentAsset.getVideoType())).enqueue(new Callback<TrackingResponse>() {
                    @Override
                    public void onResponse(Call<TrackingResponse> call, Response<TrackingResponse> response) {
                        if (response.code() == 200 && response.body() != null) {
                            if (action == PLAYING || action == START) {
                                trackingHandler.removeCallbacksAndMessages(null);
                                // The interval from the response is in minutes; example: 5
                                // schedules the next PLAYING report in 300000 ms, and each
                                // successful PLAYING answer schedules the next.
                                trackingHandler.postDelayed(() -> reportPlaying(), response.body().getInterval() * 1000 * 60);
                            } else if (action == STOP) {
                                trackingHandler.removeCallbacksAndMessages(null);
                            }
                        } else if (response.code() == 403) {
                            streamLimitReached = true;
                            pausePlayback();
                            if (!streamLimitDialogShown) {
                                streamLimitDialogShown = true;
                                DialogUtils.showNeutralDialog(
                                    (Activity) getContext(),
                                    R.string.fragment_open_video_maximum_account_stream,
                                    R.string.fragment_open_video_maximum_account_stream_button,
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        if (getContext() != null) {
                                            // Phones go back to portrait before the fragment is
                                            // popped; tablets keep their orientation.
                                            if (!getResources().getBoolean(R.bool.isTablet)) {
                                                ((AppCompatActivity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                            }
                                            ((AppCompatActivity) getContext()).getSupportFragmentManager().popBackStackImmediate();
                                        }
                                    }
                                );
                            }
                        }
                    }

                    private void reportPlaying() {
                        reportPlaybackEvent(PLAYING);
                    }

                    @Override
                    public void onFailure(Call<TrackingResponse> call, Throwable t) {
                        // A failed request is only logged, so no further PLAYING report is
                        // scheduled from it.
                        Logger.error(logTag, "Send tracking Request Failed.", t);
                    }
                });
    }

    /**
     * Starts from the default title brief and prefers the brief for the interface language when
     * that entry has one.
     */
    private String getBriefText(AssetVod currentAsset) {
        String longTitleText = "";

        if (currentAsset.getTitle().getTitleBrief() != null && !String.valueOf(currentAsset.getTitle().getTitleBrief()).isEmpty()) {
            longTitleText = String.valueOf(currentAsset.getTitle().getTitleBrief());
        }

        if (currentAsset.getTitles() != null) {
            if (currentAsset.getTitles().get(LocaleUtils.getInterfaceLanguage()) != null) {
                AssetTitle posterAssetTitle = (AssetTitle) currentAsset.getTitles().get(LocaleUtils.getInterfaceLanguage());
                if (posterAssetTitle.getTitleBrief() != null) {
                    longTitleText = posterAssetTitle.getTitleBrief();
                }
            }
        }
        return longTitleText;
    }

    /**
     * Same fallback as getBriefText, except an empty localized title does not replace the default
     * one.
     */
    private String getTitleText(AssetVod currentAsset) {
        String titleText = "";

        if(currentAsset.getTitle().getTitle() != null && !String.valueOf(currentAsset.getTitle().getTitle()).isEmpty()) {
            titleText = String.valueOf(currentAsset.getTitle().getTitle());
        }

        if(currentAsset.getTitles() != null) {
            if (currentAsset.getTitles().get(LocaleUtils.getInterfaceLanguage()) != null) {
                AssetTitle posterAssetTitle = (AssetTitle) currentAsset.getTitles().get(LocaleUtils.getInterfaceLanguage());
                if (posterAssetTitle.getTitle() != null && !posterAssetTitle.getTitle().isEmpty()) {
                    titleText = posterAssetTitle.getTitle();
                }
            }
        }

        return titleText;
    }

    /**
     * Localized title first, then the default title, else an empty string; unlike getTitleText, a
     * localized entry wins even when its title is null or empty.
     */
    private String getAssetTitle(AssetVod currentAsset) {
        String interfaceLanguage = LocaleUtils.getInterfaceLanguage();
        boolean hasProjectTitle = currentAsset.getTitle() != null;
        boolean hasInterfaceTitle = currentAsset.getTitles() != null
                && currentAsset.getTitles().get(interfaceLanguage) != null;

        if (hasInterfaceTitle) {
            return ((AssetTitle) currentAsset.getTitles().get(interfaceLanguage)).getTitle();
        } else if (hasProjectTitle) {
            return currentAsset.getTitle().getTitle();
        }

        return "";
    }
}
