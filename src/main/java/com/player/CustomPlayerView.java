/*
 * A PlayerView subclass that builds and owns one ExoPlayer, loads HLS streams or
 * Widevine-protected DASH streams, and exposes audio, video quality and subtitle choices to the
 * UI. The constructor injects dependencies and builds the player with an adaptive
 * DefaultTrackSelector; loadMedia then sets the source and prepares it. The view listens to its
 * own player and turns readiness, end of stream and errors into EventBus events; source errors
 * reload the stream up to five times. Track lists and selections read the selector's mapped track
 * info by renderer index, treating 0 as video, 1 as audio and 2 as text, while trackSelections
 * caches the latest selection from onTracksChanged.
 */
package com.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.MediaItem;
import com.model.AssetVod;
import com.network.requests.TrackingRequest;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;

import app.resources.ApiConfig;

import di.AppComponent;

import events.PlaybackErrorEvent;
import events.PlaybackReadyEvent;
import events.ResetPlaybackEvent;

import app.ui.helpers.DateConverter;
import app.ui.helpers.UserSession;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import com.google.android.exoplayer2.util.DebugTextViewHelper;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.video.VideoSize;

import org.greenrobot.eventbus.EventBus;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

public class CustomPlayerView extends PlayerView implements Player.Listener {

    protected String userAgent;

    /**
     * Shared by all the track list and selection methods. releasePlayer sets it to null, after
     * which the methods that check it return early or empty.
     */
    private DefaultTrackSelector trackSelector;

    private boolean paused = false;
    private ExoPlayer player;
    /**
     * Holds the URI exactly as passed to loadMedia, before any live channel URL substitution, so
     * onPlayerError can repeat the same call.
     */
    private Uri contentUri;
    private AssetVod assetVod;
    private DebugTextViewHelper debugHelper;
    /**
     * True while video quality is left to adaptive selection. selectQuality clears it for a fixed
     * choice, and getSelectedQuality returns null while it is set.
     */
    private boolean autoSelection = false;
    private boolean live;
    /**
     * Counts source errors handled by onPlayerError. Nothing here resets it, so the limit of five
     * applies over the view's lifetime.
     */
    private int retryCount = 0;
    /**
     * Set by loadMedia and cleared on the first STATE_READY after it, so PlaybackReadyEvent is
     * posted once per load and not after every rebuffer.
     */
    private boolean awaitingReady;

    /**
     * Latest selections copied from the player in onTracksChanged, indexed by renderer and read by
     * the getSelected methods.
     */
    com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections;

    /**
     * Supplies the DRM token that loadMedia appends to the license URL.
     */
    @Inject
    UserSession userSession;

    /**
     * Inflation constructor; the player is built right away, so the view is ready for loadMedia
     * once inflation returns.
     */
    public CustomPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        // Injection must run first so userSession is set before any loadMedia call reads the DRM
        // token.
        AppComponent.getInstance().inject(this);
        setupPlayer();
    }

    private void setupPlayer() {
        userAgent = Util.getUserAgent(getContext(), "Example Player");
        requestFocus();
        // The view starts in automatic quality mode.
        autoSelection = true;
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(getContext(), trackSelectionFactory);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getContext());
        ((MainActivity) getContext()).initDrmSession();

        // Built after the DRM session is initialised through the hosting activity; the view's
        // context must be a MainActivity or that cast throws ClassCastException. The buffer holds
        // 10 s at minimum and at most, starts playback after 1.5 s and resumes after 10 s
        // following a rebuffer, with time thresholds taking priority over byte size.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(10000, 10000, 1500, 10000)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();

        // Attaching the shared trackSelector means overrides set through it apply to this player.
        player = new ExoPlayer.Builder(getContext(), renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        setPlayer(player);
        // The view registers itself for callbacks, and these drive the events and the
        // trackSelections cache.
        player.addListener(this);

        // Starts periodic debug text updates into a TextView created here and not added to this
        // view.
        debugHelper = new DebugTextViewHelper(player, new TextView(getContext()));
        debugHelper.start();
    }

    /**
     * When the cause is an HTTP response-code failure, the status code is posted as a
     * PlaybackErrorEvent. Other source-type errors reload the stored URI and asset: errors 1 to 5
     * each retry, and the sixth (retryCount 6) posts ResetPlaybackEvent instead. Remaining error
     * types are only logged.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        error.printStackTrace();
        if (error.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
            HttpDataSource.InvalidResponseCodeException cause = (HttpDataSource.InvalidResponseCodeException) error.getCause();
            EventBus.getDefault().post(new PlaybackErrorEvent(cause.responseCode));
        } else if (((ExoPlaybackException) error).type == ExoPlaybackException.TYPE_SOURCE) {
            retryCount++;
            if (retryCount > 5) {
                EventBus.getDefault().post(new ResetPlaybackEvent());
            } else {
                loadMedia(contentUri, assetVod);
            }
        }
    }

    /**
     * getShortAudiosList maps each language code to itself, so this checks that the code is
     * available and sets it as the preferred audio language. An unknown code passes null to
     * setPreferredAudioLanguage.
     */
    public void selectAudio(String audioLanguage) {
        if (trackSelector == null) {
            return;
        }
        Map<String, String> audioList = getShortAudiosList();
        String selectAudio = audioList.get(audioLanguage);
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters().buildUpon().setPreferredAudioLanguage(selectAudio).build();
        trackSelector.setParameters(parameters);
    }

    public void selectQuality(String quality) {
        // the first list entry is the "auto" option, so list positions are shifted by one
        int index = (getQualitiesList().indexOf(quality) - 1) != -1 ? getQualitiesList().indexOf(quality) - 1 : 0;
        MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        TrackGroupArray trackGroupsTmp;
        // Before media is mapped, there is no group array and the override targets null.
        if (currentMappedTrackInfo != null) {
            trackGroupsTmp = currentMappedTrackInfo.getTrackGroups(0);
        } else {
            trackGroupsTmp = null;
        }
        // The override always addresses group 0 of the video renderer, so only tracks in the first
        // video group can be chosen.
        DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(0,
                index);
        DefaultTrackSelector.Parameters.Builder parameters = trackSelector.buildUponParameters();
        // Auto clears the override and forces the highest supported bitrate. A fixed choice
        // enables renderer 0, applies the override and drops that forcing.
        if (quality.equals(getContext().getString(R.string.dialog_video_settings_auto))) {
            autoSelection = true;
            parameters.clearSelectionOverride(0, trackGroupsTmp);
            parameters.setForceLowestBitrate(false);
            parameters.setForceHighestSupportedBitrate(true);
        } else{
            autoSelection = false;
            parameters.setRendererDisabled(0, false).setSelectionOverride(0, trackGroupsTmp, override);
            parameters.setForceHighestSupportedBitrate(false);
        }
        trackSelector.setParameters(parameters);
    }

    /**
     * The "no" label disables the text renderer. Otherwise the language's position in
     * getSubtitlesList is used as a group index in renderer 2, picking track 0 of that group.
     * Positions match group indices only when each group has one track and no entries are filtered
     * out.
     */
    public void selectSubtitles(String language) {
        if (language.equals(getContext().getText(R.string.dialog_video_settings_no).toString())) {
            disableSubtitles();
            return;
        }
        int index = getSubtitlesList().indexOf(language);
        if (trackSelector == null) {
            return;
        }

        MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (currentMappedTrackInfo == null) {
            return;
        }
        TrackGroupArray trackGroups = currentMappedTrackInfo.getTrackGroups(2);

        // An empty text renderer, an out-of-range index or -1 (language not listed) leaves the
        // current selection unchanged.
        if (trackGroups.length == 0 || trackGroups.length <= index) return;
        if (index != -1) {
            DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(index, 0);
            DefaultTrackSelector.Parameters.Builder parameters = trackSelector.buildUponParameters();
            // Re-enables renderer 2 in case disableSubtitles turned it off.
            parameters.setRendererDisabled(2, false)
                    .setSelectionOverride(2, trackGroups, override);
            trackSelector.setParameters(parameters);
        }
    }

    /**
     * Disables the text renderer without clearing overrides, so a later selectSubtitles must
     * re-enable it, which it does.
     */
    public void disableSubtitles() {
        if (trackSelector != null) {
            DefaultTrackSelector.Parameters.Builder parameters = trackSelector.buildUponParameters();
            parameters.setRendererDisabled(2, true);
            trackSelector.setParameters(parameters);
        }
    }

    /**
     * Only two states act here: the first READY after a load posts PlaybackReadyEvent, and every
     * ENDED posts ResetPlaybackEvent.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                break;
            case Player.STATE_BUFFERING:
                break;
            case Player.STATE_READY:
                if (awaitingReady) {
                    EventBus.getDefault().post(new PlaybackReadyEvent());
                    awaitingReady = false;
                }
                break;
            case Player.STATE_ENDED:
                EventBus.getDefault().post(new ResetPlaybackEvent());
                break;
        }
    }

    /**
     * Only clears playWhenReady, so the loaded media and position are kept and play() resumes.
     */
    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    /**
     * Nothing in this class rebuilds the player, so after this the view cannot play again. play,
     * pause and seekTo do nothing, and the position and duration getters return 0.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    public void seekTo(int timeMillis) {
        if (player != null) {
            // Clamps the target to the range from 0 to getDuration(), which may come from the
            // catalogue runtime rather than the stream. An unknown stream duration seeks to 0. For
            // example, 90000 with a duration of 60000 seeks to 60000.
            long destinationPosition = player.getDuration() == C.TIME_UNSET ? 0 : Math.min(Math.max(0, timeMillis), getDuration());
            player.seekTo(destinationPosition);
        }
    }

    /**
     * Stores the URI and asset before any substitution so onPlayerError can repeat this exact
     * call. For live assets, the channel's content URL, when present, replaces the local URI used
     * for playback.
     */
    public void loadMedia(Uri contentUri, AssetVod assetVod) {
        this.contentUri = contentUri;
        this.assetVod = assetVod;
        this.live = assetVod.isLive();
        if (live) {
            String contentUrl = assetVod.getEpgEvent() != null &&
                    assetVod.getEpgEvent().getChannel() != null &&
                    assetVod.getEpgEvent().getChannel().getContentUrl() != null ? assetVod.getEpgEvent().getChannel().getContentUrl() : String.valueOf(contentUri);
            contentUri = Uri.parse(contentUrl);
        }

        // For channel assets that are not LIVE_REVERSED, the movie's content URL is overwritten
        // with the URI actually played.
        if(assetVod.getVideoType() != null && assetVod.getVideoType() == TrackingRequest.VideoType.CHANNEL && assetVod.getAppVideoType() != AssetVod.AppVideoType.LIVE_REVERSED)
            assetVod.getMovie().setContentUrl(String.valueOf(contentUri));

        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();

        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        mediaItemBuilder.setUri(contentUri);
        // The live configuration keeps playback 8 s behind the live edge.
        mediaItemBuilder.setLiveConfiguration(new MediaItem.LiveConfiguration.Builder().setMinOffsetMs(8000L).setTargetOffsetMs(8000L).build());
        // The license URL is the configured base followed by the session's DRM token, and Widevine
        // runs with multi-session enabled.
        String licenseUrl = ApiConfig.LICENSE_URL + userSession.getDrmToken();
        mediaItemBuilder.setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID).setLicenseUri(licenseUrl).setMultiSession(true).build());

        com.google.android.exoplayer2.source.MediaSource mediaSource;
        // Any URI without ".mpd" is treated as HLS and built from the bare URI. Only the DASH item
        // carries the DRM and live-offset configuration built above.
        if (!contentUri.toString().contains(".mpd")) {
            HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory);
            mediaSource = hlsFactory.createMediaSource(MediaItem.fromUri(contentUri));
        } else {
            DashMediaSource.Factory dashFactory = new DashMediaSource.Factory(dataSourceFactory);
            mediaSource = dashFactory.createMediaSource(mediaItemBuilder.build());
        }
        // Set before preparing so the first READY state after this load posts PlaybackReadyEvent.
        awaitingReady = true;
        player.setMediaSource(mediaSource);
        // Preparing does not start playback by itself; play() sets playWhenReady.
        player.prepare();
    }

    public void play() {
        if (player != null) player.setPlayWhenReady(true);
    }

    /**
     * Flattens every audio track across the groups of renderer 1 into one language entry per
     * track, so duplicates are kept. A missing language gives an empty string, and any code
     * containing a digit is replaced by the unknown-language label; for example, "en" stays "en"
     * while "en2" becomes the label.
     */
    public List<String> getAudiosList() {
        List<String> trackNames = new ArrayList<>();
        if (trackSelector == null) {
            return trackNames;
        }

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            // renderer 1 holds the audio tracks
            TrackGroupArray trackGroup = mappedTrackInfo.getTrackGroups(1);
            for (int a = 0; a < trackGroup.length; a++) {
                TrackGroup subGroup = trackGroup.get(a);
                for (int b = 0; b < subGroup.length; b++) {
                    String lang = (subGroup.getFormat(b) != null && subGroup.getFormat(b).language != null) ? subGroup.getFormat(b).language : "";
                    if (lang.matches(".*\\d+.*")) {
                        lang = getContext().getString(R.string.player_unknown_language);
                    }
                    trackNames.add(lang);
                }
            }
        }
        return trackNames;
    }

    /**
     * Returns 0 when there is no player or the stream duration is unknown; otherwise the long
     * position is cast to int.
     */
    public int getCurrentPosition() {
        return player != null && player.getDuration() != C.TIME_UNSET ? (int) player.getCurrentPosition() : 0;
    }

    public AssetVod getAssetVod() {
        return assetVod;
    }

    /**
     * Prefers the asset's runtime, converted by DateConverter.parseSeconds and multiplied by 1000,
     * over the player's duration. The player's value is used only when the runtime is missing or
     * not positive. For example, a parsed runtime of 5400 gives 5400000 regardless of the stream
     * length. The result is 0 whenever the player is released.
     */
    public int getDuration() {
        boolean hasVodRuntime = (assetVod != null && assetVod.getTitle() != null && assetVod.getTitle().getRunTime() != null);
        long vodRuntime = hasVodRuntime ? DateConverter.parseSeconds(assetVod.getTitle().getRunTime()) * 1000 : 0;
        long playerDuration = player != null && player.getDuration() != C.TIME_UNSET ? (int) player.getDuration() : 0;
        if (vodRuntime <= 0) vodRuntime = playerDuration;
        return player != null ? (int) vodRuntime : 0;
    }

    /**
     * Position 0 is always the auto label. It is followed by one entry per video track in group
     * order, made of the height and the bitrate divided by 1000; for example, 720 with 2500000
     * gives "720p (2500kpbs)". selectQuality and getSelectedQuality depend on this exact order and
     * format.
     */
    public List<String> getQualitiesList() {
        MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        List<String> trackNames = new ArrayList<>();
        trackNames.add(getContext().getString(R.string.dialog_video_settings_auto));
        // renderer 0 holds the video tracks
        if (currentMappedTrackInfo == null || currentMappedTrackInfo.getTrackGroups(0) == null) {
            return trackNames;
        }
        TrackGroupArray trackGroup = currentMappedTrackInfo.getTrackGroups(0);
        for (int a = 0; a < trackGroup.length; a++) {
            TrackGroup subGroup = trackGroup.get(a);
            for (int b = 0; b < subGroup.length; b++) {
                trackNames.add(subGroup.getFormat(b).height + "p (" + (subGroup.getFormat(b).bitrate / 1000) + "kpbs)");
            }
        }
        return trackNames;
    }

    public boolean isPaused() { return paused; }

    /**
     * Returns null when no selection is cached, and the "no" label when renderer 1 has nothing
     * selected. Otherwise it returns the getAudiosList entry equal to the selected language. Codes
     * containing a digit appear there as the unknown-language label, so they never match and give
     * null.
     */
    public String getSelectedAudio() {
        boolean hasTracks = trackSelections != null && trackSelections.length > 0;
        String selectedAudio = null;
        if (hasTracks) {
            com.google.android.exoplayer2.trackselection.TrackSelection selection = trackSelections.get(1);
            if (selection != null) {
                List<String> audiosList = getAudiosList();
                for (int i = 0; i < audiosList.size(); i++) {
                    if (audiosList.get(i).equals(String.valueOf(selection.getFormat(0).language))) {
                        selectedAudio = audiosList.get(i);
                    }
                }
            } else {
                selectedAudio = getContext().getString(R.string.dialog_video_settings_no);
            }
        }

        return selectedAudio;
    }

    /**
     * Returns null in auto mode. Otherwise it rebuilds the label from the selected video format
     * and returns the first list entry that starts with it.
     */
    public String getSelectedQuality() {
        if (!autoSelection && trackSelections != null && trackSelections.length > 0) {
            com.google.android.exoplayer2.trackselection.TrackSelection selection = trackSelections.get(0);
            if (selection != null) {
                List<String> qualitiesList = getQualitiesList();
                for (int i = 0; i < qualitiesList.size(); i++) {
                    if (qualitiesList.get(i).startsWith(selection.getFormat(0).height + "p (" + (selection.getFormat(0).bitrate / 1000) + "kpbs)")) {
                        return qualitiesList.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the getSubtitlesList entry that matches the selected text language, ignoring case.
     * It returns null when nothing is cached, no text track is selected, or the language is not
     * listed.
     */
    public String getSelectedSubtitles() {
        boolean hasTracks = trackSelections != null && trackSelections.length > 0;
        String selectedSubtitles = null;
        if (hasTracks) {
            com.google.android.exoplayer2.trackselection.TrackSelection selection = trackSelections.get(2);

            if (selection != null) {
                List<String> subtitlesList = getSubtitlesList();
                for (int i = 0; i < subtitlesList.size(); i++) {
                    if (subtitlesList.get(i).equalsIgnoreCase(String.valueOf(selection.getFormat(0).language))) {
                        selectedSubtitles = subtitlesList.get(i);
                    }
                }
            }
        }

        return selectedSubtitles;
    }

    /**
     * Keys and values are the same language code, so repeated languages collapse into one entry,
     * and a null language becomes a null key, which HashMap allows.
     */
    public Map<String, String> getShortAudiosList() {
        Map<String, String> trackNames = new HashMap<>();
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

        if (mappedTrackInfo == null) {
            return trackNames;
        }

        TrackGroupArray trackGroup = mappedTrackInfo.getTrackGroups(1);

        if (trackGroup == null) {
            return trackNames;
        }

        for (int a = 0; a < trackGroup.length; a++) {
            TrackGroup subGroup = trackGroup.get(a);
            for (int b = 0; b < subGroup.length; b++) {
                trackNames.put(subGroup.getFormat(b).language, subGroup.getFormat(b).language);
            }
        }

        return trackNames;
    }

    /**
     * Lists text track languages across all groups of renderer 2, one per track, skipping null
     * languages and any containing the character "1". Before media is mapped, an empty group array
     * yields an empty list.
     */
    public List<String> getSubtitlesList() {
        if (trackSelector == null) {
            return new ArrayList<>();
        }

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

        TrackGroupArray trackGroup;

        // renderer 2 holds the text tracks
        if (mappedTrackInfo != null) {
            trackGroup = mappedTrackInfo.getTrackGroups(2);
        } else {
            trackGroup = new TrackGroupArray();
        }

        List<String> trackNames = new ArrayList<>();

        for (int a = 0; a < trackGroup.length; a++) {
            TrackGroup subGroup = trackGroup.get(a);
            for (int b = 0; b < subGroup.length; b++) {
                if (subGroup.getFormat(b).language != null && !subGroup.getFormat(b).language.contains("1")) {
                    trackNames.add(subGroup.getFormat(b).language);
                }
            }
        }
        return trackNames;
    }

    /**
     * This and the other callbacks below that call Player.Listener.super only run the interface
     * defaults, and the empty ones ignore their event.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    /**
     * Readiness and end-of-stream handling is done in onPlayerStateChanged, not here.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Player.Listener.super.onPlaybackStateChanged(playbackState);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }


    public boolean isAutoSelection() {
        return autoSelection;
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    public boolean isPlaying() { return player != null && player.isPlaying(); }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }


    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onMetadata(com.google.android.exoplayer2.metadata.Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    /**
     * Caches the player's current selections for the getSelected methods; the Tracks argument
     * itself is not read.
     */
    @Override
    public void onTracksChanged(Tracks tracks) {
        this.trackSelections = player.getCurrentTrackSelections();
    }

    /**
     * Returns the URI as passed to loadMedia, not the live channel URL that may actually be
     * playing.
     */
    public Uri getUri() {
        return contentUri;
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onCues(List list) {
        Player.Listener.super.onCues(list);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }
}
