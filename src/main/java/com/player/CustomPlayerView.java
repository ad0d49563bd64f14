package com.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.exoplayer2.d2_2;
import com.google.android.exoplayer2.n_2;
import com.google.android.exoplayer2.p2_2;
import com.google.android.exoplayer2.p_2;
import com.google.android.exoplayer2.r3_2;
import com.google.android.exoplayer2.r_2;
import com.google.android.exoplayer2.s2_2;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.t2_2;
import com.google.android.exoplayer2.ui.e_2;
import com.google.android.exoplayer2.v2_2;
import com.google.android.exoplayer2.v_2;
import com.google.android.exoplayer2.w3_2;
import com.google.android.exoplayer2.z1_2;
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

import j4.l_2;
import j4.t_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import l4.u_2;
import l4.z_2;

import m4.j_2;
import m4.s0_2;

import n4.d0_2;

import qa.c_2;

import s3.j0_2;
import s3.l0_2;

public class CustomPlayerView extends e_2 implements t2_2.d_2 {

    protected String userAgent;

    private l_2 trackSelector;

    private boolean paused = false;
    private v_2 player;
    private Uri contentUri;
    private AssetVod assetVod;
    private j_2 debugHelper;
    private boolean autoSelection = false;
    private boolean live;
    private int retryCount = 0;
    private boolean awaitingReady;

    j4.v_2 trackSelections;

    @Inject
    UserSession deviceInfo;

    public CustomPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        AppComponent.getInstance().inject(this);
        setupPlayer();
    }

    private void setupPlayer() {
        userAgent = s0_2.k0(getContext(), "Example Player");
        requestFocus();
        autoSelection = true;
        j4.a_2.b_2 trackSelectionFactory = new j4.a_2.b_2();
        trackSelector = new l_2(getContext(), trackSelectionFactory);
        p_2 renderersFactory = new p_2(getContext());
        ((MainActivity) getContext()).initDeepLink();

        n_2 loadControl = new n_2.a_2()
                .b(10000, 10000, 1500, 10000)
                .c(true)
                .a();

        player = new v_2.b_2(getContext(), renderersFactory).o(trackSelector).n(loadControl).g();
        setPlayer(player);
        player.D(this);

        debugHelper = new j_2(player, new TextView(getContext()));
        debugHelper.c0();
    }

    @Override
    public void H(p2_2 error) {
        error.printStackTrace();
        if (error.getCause() instanceof z_2.e_2) {
            z_2.e_2 cause = (z_2.e_2) error.getCause();
            c_2.c().l(new PlaybackErrorEvent(cause.responseCode));
        } else if (error.errorCode == 0) {
            retryCount++;
            if (retryCount > 5) {
                c_2.c().l(new ResetPlaybackEvent());
            } else {
                loadMedia(contentUri, assetVod);
            }
        }
    }

    public void selectAudio(String audioLanguage) {
        if (trackSelector == null) {
            return;
        }
        Map<String, String> audioList = getShortAudiosList();
        String selectAudio = audioList.get(audioLanguage);
        l_2.d_2 parameters = trackSelector.D().l().q0(selectAudio).z();
        trackSelector.Z(parameters);
    }

    public void selectQuality(String quality) {
        // the first list entry is the "auto" option, so list positions are shifted by one
        int index = (getQualitiesList().indexOf(quality) - 1) != -1 ? getQualitiesList().indexOf(quality) - 1 : 0;
        t_2.a_2 currentMappedTrackInfo = trackSelector.i();
        l0_2 trackGroupsTmp;
        if (currentMappedTrackInfo != null) {
            trackGroupsTmp = currentMappedTrackInfo.f(0);
        } else {
            trackGroupsTmp = null;
        }
        l_2.f_2 override = new l_2.f_2(0,
                index);
        l_2.e_2 parameters = trackSelector.x();
        if (quality.equals(getContext().getString(R.string.dialog_video_settings_auto))) {
            autoSelection = true;
            parameters.Z(0, trackGroupsTmp);
            parameters.l0(false);
            parameters.k0(true);
        } else{
            autoSelection = false;
            parameters.t0(0, false).u0(0, trackGroupsTmp, override);
            parameters.k0(false);
        }
        trackSelector.Y(parameters);
    }

    public void selectSubtitles(String language) {
        if (language.equals(getContext().getText(R.string.dialog_video_settings_no).toString())) {
            disableSubtitles();
            return;
        }
        int index = getSubtitlesList().indexOf(language);
        if (trackSelector == null) {
            return;
        }

        t_2.a_2 currentMappedTrackInfo = trackSelector.i();
        if (currentMappedTrackInfo == null) {
            return;
        }
        l0_2 trackGroups = currentMappedTrackInfo.f(2);

        if (trackGroups.e == 0 || trackGroups.e <= index) return;
        if (index != -1) {
            l_2.f_2 override = new l_2.f_2(index, 0);
            l_2.e_2 parameters = trackSelector.x();
            parameters.t0(2, false)
                    .u0(2, trackGroups, override);
            trackSelector.Y(parameters);
        }
    }

    public void disableSubtitles() {
        if (trackSelector != null) {
            l_2.e_2 parameters = trackSelector.x();
            parameters.t0(2, true);
            trackSelector.Y(parameters);
        }
    }

    @Override
    public void W(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 1: // idle
                break;
            case 2: // buffering
                break;
            case 3: // ready
                if (awaitingReady) {
                    c_2.c().l(new PlaybackReadyEvent());
                    awaitingReady = false;
                }
                break;
            case 4: // ended
                c_2.c().l(new ResetPlaybackEvent());
                break;
        }
    }

    public void pause() {
        if (player != null) player.x(false);
    }

    public void releasePlayer() {
        if (player != null) {
            player.a();
            player = null;
            trackSelector = null;
        }
    }

    public void seekTo(int timeMillis) {
        if (player != null) {
            // -9223372036854775807L marks an unknown duration
            long destinationPosition = player.getDuration() == -9223372036854775807L ? 0 : Math.min(Math.max(0, timeMillis), getDuration());
            player.z(destinationPosition);
        }
    }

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

        if(assetVod.getVideoType() != null && assetVod.getVideoType() == TrackingRequest.VideoType.CHANNEL && assetVod.getAppVideoType() != AssetVod.AppVideoType.LIVE_REVERSED)
            assetVod.getMovie().setContentUrl(String.valueOf(contentUri));

        u_2.b_2 dataSourceFactory = new u_2.b_2();

        z1_2.c_2 mediaItemBuilder = new z1_2.c_2();
        mediaItemBuilder.e(contentUri);
        mediaItemBuilder.c(new z1_2.g_2.a_2().i(8000L).k(8000L).f());
        String licenseUrl = ApiConfig.LICENSE_URL + deviceInfo.getLicenseToken();
        mediaItemBuilder.b(new z1_2.f_2.a_2(com.google.android.exoplayer2.l_2.d).j(licenseUrl).k(true).i());

        s3.a_2 mediaSource;
        if (!contentUri.toString().contains(".mpd")) {
            HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory);
            mediaSource = hlsFactory.a(z1_2.c(contentUri));
        } else {
            DashMediaSource.Factory dashFactory = new DashMediaSource.Factory(dataSourceFactory);
            mediaSource = dashFactory.a(mediaItemBuilder.a());
        }
        awaitingReady = true;
        player.E(mediaSource);
        player.p();
    }

    public void play() {
        if (player != null) player.x(true);
    }

    public List<String> getAudiosList() {
        List<String> trackNames = new ArrayList<>();
        if (trackSelector == null) {
            return trackNames;
        }

        t_2.a_2 mappedTrackInfo = trackSelector.i();
        if (mappedTrackInfo != null) {
            // renderer 1 holds the audio tracks
            l0_2 trackGroup = mappedTrackInfo.f(1);
            for (int a = 0; a < trackGroup.e; a++) {
                j0_2 subGroup = trackGroup.b(a);
                for (int b = 0; b < subGroup.e; b++) {
                    String lang = (subGroup.b(b) != null && subGroup.b(b).p != null) ? subGroup.b(b).p : "";
                    if (lang.matches(".*\\d+.*")) {
                        lang = getContext().getString(R.string.player_unknown_language);
                    }
                    trackNames.add(lang);
                }
            }
        }
        return trackNames;
    }

    public int getCurrentPosition() {
        return player != null && player.getDuration() != -9223372036854775807L ? (int) player.getCurrentPosition() : 0;
    }

    public AssetVod getAssetVod() {
        return assetVod;
    }

    public int getDuration() {
        boolean hasVodRuntime = (assetVod != null && assetVod.getTitle() != null && assetVod.getTitle().getRunTime() != null);
        long vodRuntime = hasVodRuntime ? DateConverter.toSeconds(assetVod.getTitle().getRunTime()) * 1000 : 0;
        long playerDuration = player != null && player.getDuration() != -9223372036854775807L ? (int) player.getDuration() : 0;
        if (vodRuntime <= 0) vodRuntime = playerDuration;
        return player != null ? (int) vodRuntime : 0;
    }

    public List<String> getQualitiesList() {
        t_2.a_2 currentMappedTrackInfo = trackSelector.i();
        List<String> trackNames = new ArrayList<>();
        trackNames.add(getContext().getString(R.string.dialog_video_settings_auto));
        // renderer 0 holds the video tracks
        if (currentMappedTrackInfo == null || currentMappedTrackInfo.f(0) == null) {
            return trackNames;
        }
        l0_2 trackGroup = currentMappedTrackInfo.f(0);
        for (int a = 0; a < trackGroup.e; a++) {
            j0_2 subGroup = trackGroup.b(a);
            for (int b = 0; b < subGroup.e; b++) {
                trackNames.add(String.valueOf(String.valueOf(subGroup.b(b).E + "p (" + (subGroup.b(b).u / 1000)) + "kpbs)"));
            }
        }
        return trackNames;
    }

    public boolean isPaused() { return paused; }

    public String getSelectedAudio() {
        boolean hasTracks = trackSelections != null && trackSelections.a > 0;
        String selectedAudio = null;
        if (hasTracks) {
            j4.u_2 selection = trackSelections.a(1);
            if (selection != null) {
                List<String> audiosList = getAudiosList();
                for (int i = 0; i < audiosList.size(); i++) {
                    if (audiosList.get(i).equals(String.valueOf(selection.i(0).p))) {
                        selectedAudio = audiosList.get(i);
                    }
                }
            } else {
                selectedAudio = getContext().getString(R.string.dialog_video_settings_no);
            }
        }

        return selectedAudio;
    }

    public String getSelectedQuality() {
        if (!autoSelection && trackSelections != null && trackSelections.a > 0) {
            j4.u_2 selection = trackSelections.a(0);
            if (selection != null) {
                List<String> qualitiesList = getQualitiesList();
                for (int i = 0; i < qualitiesList.size(); i++) {
                    if (qualitiesList.get(i).startsWith(String.valueOf(String.valueOf(selection.i(0).E + "p (" + (selection.i(0).u / 1000)) + "kpbs)"))) {
                        return qualitiesList.get(i);
                    }
                }
            }
        }
        return null;
    }

    public String getSelectedSubtitles() {
        boolean hasTracks = trackSelections != null && trackSelections.a > 0;
        String selectedSubtitles = null;
        if (hasTracks) {
            j4.u_2 selection = trackSelections.a(2);

            if (selection != null) {
                List<String> subtitlesList = getSubtitlesList();
                for (int i = 0; i < subtitlesList.size(); i++) {
                    if (subtitlesList.get(i).equalsIgnoreCase(String.valueOf(selection.i(0).p))) {
                        selectedSubtitles = subtitlesList.get(i);
                    }
                }
            }
        }

        return selectedSubtitles;
    }

    public Map<String, String> getShortAudiosList() {
        Map<String, String> trackNames = new HashMap<>();
        t_2.a_2 mappedTrackInfo = trackSelector.i();

        if (mappedTrackInfo == null) {
            return trackNames;
        }

        l0_2 trackGroup = mappedTrackInfo.f(1);

        if (trackGroup == null) {
            return trackNames;
        }

        for (int a = 0; a < trackGroup.e; a++) {
            j0_2 subGroup = trackGroup.b(a);
            for (int b = 0; b < subGroup.e; b++) {
                trackNames.put(subGroup.b(b).p, subGroup.b(b).p);
            }
        }

        return trackNames;
    }

    public List<String> getSubtitlesList() {
        if (trackSelector == null) {
            return new ArrayList<>();
        }

        t_2.a_2 mappedTrackInfo = trackSelector.i();

        l0_2 trackGroup;

        // renderer 2 holds the text tracks
        if (mappedTrackInfo != null) {
            trackGroup = mappedTrackInfo.f(2);
        } else {
            trackGroup = new l0_2();
        }

        List<String> trackNames = new ArrayList<>();

        for (int a = 0; a < trackGroup.e; a++) {
            j0_2 subGroup = trackGroup.b(a);
            for (int b = 0; b < subGroup.e; b++) {
                if (subGroup.b(b).p != null && !subGroup.b(b).p.contains("1")) {
                    trackNames.add(subGroup.b(b).p);
                }
            }
        }
        return trackNames;
    }

    @Override
    public void A(boolean isLoading) {
        v2_2.h(this, isLoading);
    }

    @Override
    public void B(int state) {
    }

    @Override
    public void C(int playbackSuppressionReason) {
        v2_2.s(this, playbackSuppressionReason);
    }

    @Override
    public void E(w3_2 videoSize) {
        v2_2.C(this, videoSize);
    }

    @Override
    public void F(boolean isPlaying) {
        v2_2.f(this, isPlaying);
    }

    @Override
    public void G() {
        v2_2.w(this);
    }

    @Override
    public void I(t2_2.b_2 events) {
        v2_2.a(this, events);
    }

    @Override
    public void J(r3_2 timeline, int reason) {
        v2_2.A(this, timeline, reason);
    }

    @Override
    public void K(int reason) {
        v2_2.n(this, reason);
    }

    @Override
    public void M(r_2 mediaMetadata) {
        v2_2.c(this, mediaMetadata);
    }

    @Override
    public void O(d2_2 playbackParameters) {
        v2_2.j(this, playbackParameters);
    }

    @Override
    public void P(boolean shuffleModeEnabled) {
    }

    @Override
    public void R(t2_2 player, t2_2.c_2 events) {
        v2_2.e(this, player, events);
    }


    public boolean isAutoSelection() {
        return autoSelection;
    }

    @Override
    public void V(int reason, boolean playWhenReady) {
        v2_2.d(this, reason, playWhenReady);
    }

    public boolean isPlaying() { return player != null && player.g(); }

    @Override
    public void Z() {
        v2_2.u(this);
    }

    @Override
    public void a0(z1_2 mediaItem, int reason) {
        v2_2.i(this, mediaItem, reason);
    }

    @Override
    public void b(boolean isLoading) {
        v2_2.y(this, isLoading);
    }


    @Override
    public void d0(boolean playWhenReady, int reason) {
        v2_2.l(this, playWhenReady, reason);
    }

    @Override
    public void f(l3.a_2 metadata) {
        v2_2.k(this, metadata);
    }

    @Override
    public void g0(l0_2 trackGroups, j4.v_2 trackSelections) {
        this.trackSelections = trackSelections;
    }

    public Uri getUri() {
        return contentUri;
    }

    @Override
    public void h0(int width, int height) {
        v2_2.z(this, width, height);
    }

    @Override
    public void k0(p2_2 error) {
        v2_2.q(this, error);
    }

    @Override
    public void n0(boolean isLoading) {
        v2_2.g(this, isLoading);
    }

    @Override
    public void p(List list) {
        v2_2.b(this, list);
    }

    @Override
    public void t(s2_2 playbackParameters) {

    }

    @Override
    public void x(d0_2 trackSelectionParameters) {
        v2_2.D(this, trackSelectionParameters);
    }

    @Override
    public void y(t2_2.e_2 oldPosition, t2_2.e_2 newPosition, int reason) {
        v2_2.t(this, oldPosition, newPosition, reason);
    }

    @Override
    public void z(int repeatMode) {
        v2_2.o(this, repeatMode);
    }
}
