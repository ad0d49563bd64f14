/*
 * Robolectric tests of live-event countdowns, STOP tracking reports, seeking within a live
 * programme and the dashboard's top block, each started from app launch against a local
 * BackendServer. Before each test, Joda's clock is tied to Robolectric's elapsed time, so idling
 * the main looper for minutes moves the app's wall clock too; after each test it is restored and
 * the server stopped. Tests advance with idleFor and AppHost.proceed, then read the player through
 * Steps.player and Steps.playing and the tracking reports the server recorded.
 */
package com.view.fragments;

import static host.Steps.openDrawerItem;
import static host.Steps.openTile;
import static host.Steps.player;
import static host.Steps.playing;
import static host.Steps.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obrora.TopBlockView;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import host.AppHost;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Live events' countdown, playback tracking's STOP, the dashboard's top block; from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    private final BackendServer backend = BackendServer.start();

    @Before
    public void deviceClock() {
        // The device's wall clock (Joda's "now") moves with Robolectric's clock, as a device's clock moves on while it waits.
        long offset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        DateTimeUtils.setCurrentMillisProvider(() -> SystemClock.elapsedRealtime() + offset);
    }

    @After
    public void stopBackend() {
        // Puts Joda back on the system clock so later tests do not run on this one.
        DateTimeUtils.setCurrentMillisSystem();
        backend.stop();
    }

    @Test
    public void anUpcomingProgrammeCountsDownAndThenPlaysTheChannelLive() {
        Activity a = openDrawerItem(signIn(), "Live TV");
        nextProgramme(a, "OLA Kids").performClick();
        a = AppHost.proceed(a);

        TextView countdown = a.findViewById(R.id.live_starts_in_text_view);
        // Hours of 00 or 01 mean the next programme starts within two hours, and nothing may play
        // before it.
        assertTrue(countdown.getText().toString(), countdown.isShown() && countdown.getText().toString().matches("Starts in 0[01]:[0-5][0-9]:[0-5][0-9]"));
        assertNull(player(a).getCurrentMediaItem());
        // At most 120 one-minute steps, enough for the longest countdown the pattern allows; the
        // loop ends as soon as the countdown hides.
        for (int i = 0; i < 120 && countdown.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        }
        a = AppHost.proceed(a);

        assertFalse(countdown.isShown());
        // When the countdown ends, the channel's live stream plays, not the programme on its own.
        assertEquals(backend.baseUrl() + "media/channel-13/live.m3u8", playing(a));
    }

    @Test
    public void pausingAPlayingMovieReportsStopWithItsPositionAndEndsThePlayingReports() {
        Activity a = playUntil(play("Deep Blue Planet"), 30);

        a.findViewById(R.id.play_button).performClick();
        a = AppHost.proceed(a);
        assertFalse(player(a).isPlaying());
        // The last report the server recorded is the one the pause sent.
        BackendServer.Tracking stop = backend.tracking().get(backend.tracking().size() - 1);
        List<String> events = events();
        assertEquals("STOP", stop.eventType());
        assertEquals(1004, stop.videoId());
        // The position may be one second past the target, as playback runs on real time.
        assertTrue(stop.position() >= 30 && stop.position() <= 31);

        // Two more minutes paused must add no reports, so playing reports stop with the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        AppHost.proceed(a);
        assertEquals(events, events());
    }

    @Test
    public void leavingAPlayingMovieReportsStopWithItsPosition() {
        Activity a = playUntil(play("Deep Blue Planet"), 12);

        a.onBackPressed();
        a = AppHost.proceed(a);
        assertNotEquals("OpenVideoFragment", MainActivity.currentFragmentTag);
        BackendServer.Tracking stop = backend.tracking().get(backend.tracking().size() - 1);
        assertEquals("STOP", stop.eventType());
        // Leaving the player sends STOP with the position reached, 12 or 13 seconds.
        assertTrue(stop.position() >= 12 && stop.position() <= 13);
    }

    @Test
    public void draggingALiveProgrammeBackPlaysItsCatchUpThereAndDraggingToNowPlaysTheChannelLive() {
        Activity a = play("OLA 1");
        a.findViewById(R.id.play_button).performClick(); // paused: the seekbar shows the programme, "now" at its thumb
        a = AppHost.proceed(a);
        SeekBar seekBar = a.findViewById(R.id.video_seekbar);
        assertTrue(seekBar.isShown());
        // The thumb's progress stands for "now" within the programme.
        int now = seekBar.getProgress();

        drag(seekBar, now / 2);
        a = AppHost.proceed(a);
        // Halfway back plays the channel's catch-up manifest for a numbered programme.
        assertTrue(playing(a), playing(a).matches(backend.baseUrl().replace(".", "\\.") + "media/channel-11/catchup/\\d+/manifest\\.mpd"));
        // Progress is in seconds: for now = 1200, the drag to 600 must put the player at 600,000
        // ms, within one second.
        assertEquals(now / 2 * 1000L, player(a).getCurrentPosition(), 1000);

        // Dragging back to the thumb's first place returns to the live stream.
        drag(seekBar, now);
        a = AppHost.proceed(a);
        assertEquals(backend.baseUrl() + "media/channel-11/live.m3u8", playing(a));
    }

    @Test
    public void aSeriesTileInTheTopBlockOpensItsFirstEpisode() {
        Activity a = signIn();
        // The top block is found by its view class, so its tiles are told apart from the
        // carousels' tiles of the same title.
        View topBlock = find(a.getWindow().getDecorView(), TopBlockView.class);
        tile(topBlock, "Harbour Lights").performClick();
        a = AppHost.proceed(a);

        assertEquals("OpenVideoFragment", MainActivity.currentFragmentTag);
        assertEquals(backend.baseUrl() + "media/5011/manifest.mpd", playing(a));
        List<String> texts = AppHost.textsShown(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Harbour Lights", "S1 E1 - Harbour Lights", "Season 1", "Season 2", "The Storm")));
    }

    private Activity signIn() {
        AppHost.storeCredentials("anna@olatv.example", "anna1234", "1");
        return AppHost.launch(backend);
    }

    /** Signs in as Anna, opens the carousel tile showing the title and lets the movie play. */
    private Activity play(String title) {
        Activity a = openTile(backend, "anna@olatv.example", "anna1234", "1", title);
        // At most 20 steps of 100 ms of looper time, about two seconds, for the player to start.
        for (int i = 0; i < 20 && !player(a).isPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            a = AppHost.proceed(a);
        }
        assertTrue(player(a).isPlaying());
        return a;
    }

    /** Lets the player play on until its position reaches the second (its playback thread runs on real time). */
    private Activity playUntil(Activity a, int second) {
        // Up to 200 looper steps of 500 ms; the loop ends once the position reaches second × 1000
        // ms.
        for (int i = 0; i < 200 && player(a).getCurrentPosition() < second * 1000L; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            a = AppHost.proceed(a);
        }
        return a;
    }

    private List<String> events() {
        return backend.tracking().stream().map(BackendServer.Tracking::eventType).collect(Collectors.toList());
    }

    /** The channel's programme in the guide after the one airing now (shown in the accent colour). */
    private static View nextProgramme(Activity a, String channel) {
        RecyclerView guide = ((ChannelsFragment) ((MainActivity) a).getSupportFragmentManager().findFragmentByTag("ChannelsFragment")).epg;
        // Only the programme airing now has its title in the accent colour.
        int accent = ContextCompat.getColor(a, R.color.colorAccent);
        for (int i = 0; i < guide.getChildCount(); i++) {
            View row = guide.getChildAt(i);
            if (!((TextView) row.findViewById(R.id.epg_channel_title)).getText().toString().equals(channel)) continue;
            ViewGroup cells = row.findViewById(R.id.epg_programmes);
            // Stops one short of the last cell, so the cell after the current one always exists.
            for (int j = 0; j < cells.getChildCount() - 1; j++) {
                if (((TextView) cells.getChildAt(j).findViewById(R.id.epg_programme_title)).getCurrentTextColor() == accent) return cells.getChildAt(j + 1);
            }
        }
        throw new AssertionError("no programme after the current one on " + channel);
    }

    private static View find(View view, Class<?> kind) {
        // Depth-first; returns the first view of that class, or null when the tree has none.
        if (kind.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) return found;
        }
        return null;
    }

    /** Moves the seekbar's thumb as a finger does: its listener hears the touch start, the user's progress and the touch end. */
    private static void drag(SeekBar seekBar, int progress) {
        // The listener comes from Robolectric's shadow, so the app's own handler gets each call in
        // the order a touch gives.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(progress);
        listener.onProgressChanged(seekBar, progress, true);
        listener.onStopTrackingTouch(seekBar);
    }
}
