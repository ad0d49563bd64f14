/*
 * Checks the player's premium gating and its settings menu, launching the app under Robolectric
 * against a BackendServer that is started for each test and stopped after it. Helpers from
 * host.Steps find a carousel tile, open it and reach its player. menu and choose open the settings
 * dialog from video_settings_menu, read its texts, and close it with Cancel or by picking a radio
 * option. selected reads ExoPlayer's current track selection for a renderer index, so a test can
 * check that a menu choice reached the player.
 */
package com.view.fragments;

import static host.Steps.openTile;
import static host.Steps.player;
import static host.Steps.playing;
import static host.Steps.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.olatv.mobile.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import host.AppHost;

/** The player's quality / subtitles / audio menu and premium gating, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PlayerMenusJobsTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void aPremiumMovieShowsThePremiumAnswerToAnAccountWithoutPremium() {
        // Credentials are stored before launch, so the app starts signed in; with tenant "2" this
        // account sees the premium icon on the tile.
        AppHost.storeCredentials("jonas@olatv.example", "jonas1234", "2");
        Activity a = AppHost.launch(backend);
        View tile = tile(a.getWindow().getDecorView(), "Deep Blue Planet");
        assertEquals(View.VISIBLE, tile.findViewById(R.id.premium_icon).getVisibility());

        tile.performClick();
        a = AppHost.proceed(a);

        View overlay = a.findViewById(R.id.player_premium_layout);
        assertTrue(AppHost.textsShown(overlay).containsAll(List.of("Premium content", "Subscribe to watch this and much more.")));
        // The overlay takes the place of playback, so the player has no media item.
        assertNull(player(a).getCurrentMediaItem());
    }

    @Test
    public void aPremiumMoviePlaysForAnAccountWithPremium() {
        AppHost.storeCredentials("anna@olatv.example", "anna1234", "1");
        Activity a = AppHost.launch(backend);
        View tile = tile(a.getWindow().getDecorView(), "Deep Blue Planet");
        assertEquals(View.GONE, tile.findViewById(R.id.premium_icon).getVisibility());

        tile.performClick();
        a = AppHost.proceed(a);

        // No overlay view is inflated, and the player is loading this movie's manifest from the
        // backend.
        assertNull(a.findViewById(R.id.player_premium_layout));
        assertEquals(backend.baseUrl() + "media/1004/manifest.mpd", playing(a));
    }

    @Test
    public void theSettingsMenuShowsTheCurrentChoicesAndAQualityChoiceTakesEffect() {
        Activity a = open("The Long Road");

        assertEquals(List.of("Quality", "Auto", "Subtitles", "English", "Audio", "Off", "Cancel"), menu(a));
        // choose returns the options the Quality row listed; AppHost.proceed then lets the pick
        // take effect.
        assertEquals(List.of("Auto", "720p (2500kpbs)", "1080p (5000kpbs)", "Cancel"), choose(a, R.id.video_quality_container, "1080p (5000kpbs)"));
        a = AppHost.proceed(a);

        // Renderer 0 is video, and its first selected format must now have a height of 1080.
        assertEquals(1080, selected(a, 0).getFormat(0).height);
        // Index 1 is the value shown next to "Quality", which changes from "Auto" to the chosen
        // option.
        assertEquals("1080p (5000kpbs)", menu(a).get(1));
    }

    @Test
    public void subtitleAndAudioChoicesFromTheMenuGoToThePlayer() {
        Activity a = open("The Long Road");

        assertEquals(List.of("English", "Spanish", "Off", "Cancel"), choose(a, R.id.subtitles_container, "Spanish"));
        a = AppHost.proceed(a);
        assertEquals("es", selected(a, 2).getFormat(0).language);
        assertEquals("Spanish", menu(a).get(3));
        choose(a, R.id.subtitles_container, "Off");
        a = AppHost.proceed(a);
        // After "Off" the text renderer (index 2) has no selection, so get returns null.
        assertNull(selected(a, 2));
        assertEquals("Off", menu(a).get(3));

        // No audio decoder here, so the player selects no audio track: the choice shows as the preferred language.
        assertEquals(List.of("English", "Spanish", "Cancel"), choose(a, R.id.audio_container, "Spanish"));
        // The audio choice can only be seen as the track selector's preferred audio language.
        assertEquals(List.of("es"), ((DefaultTrackSelector) ((ExoPlayer) player(a)).getTrackSelector()).getParameters().preferredAudioLanguages);
    }

    /** Signs anna in, opens the carousel tile showing the title and lets its player run until it plays. */
    private Activity open(String title) {
        Activity a = openTile(backend, "anna@olatv.example", "anna1234", "1", title);
        // Polls up to 25 times, advancing 200 ms of main-looper time each round, so at most 5 s of
        // simulated time. If playback never starts, the loop just ends.
        for (int i = 0; i < 25 && !player(a).isPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            AppHost.settle();
        }
        return AppHost.proceed(a);
    }

    /** The texts of the player's settings menu as it opens (its general rows); then its Cancel. */
    private static List<String> menu(Activity a) {
        // Rows come as label and current value in turn, for example "Subtitles" then "English".
        Dialog dialog = openMenu(a);
        List<String> rows = AppHost.textsShown(dialog.getWindow().getDecorView());
        dialog.findViewById(R.id.cancel_dialog).performClick();
        // Cancel must close the dialog, so the next openMenu call gets a new one.
        assertFalse(dialog.isShowing());
        return rows;
    }

    private static Dialog openMenu(Activity a) {
        // Pending main-thread work runs first, so the menu is built from the player's current
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.video_settings_menu).performClick();
        // The click creates the dialog, and Robolectric's record of the latest dialog is how the
        // test reaches it.
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the menu, taps a row and then the option: the options the row listed. */
    private static List<String> choose(Activity a, int row, String option) {
        Dialog dialog = openMenu(a);
        dialog.findViewById(row).performClick();
        // After the row is tapped, the dialog lists that row's options, and they are read before
        // any pick.
        List<String> options = AppHost.textsShown(dialog.getWindow().getDecorView());
        RadioGroup group = dialog.findViewById(R.id.radio_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Clicks each radio button whose text equals option. If no text matches, nothing is
            // clicked and the dialog stays open.
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(option)) group.getChildAt(i).performClick();
        }
        // 300 ms of looper time lets the work that follows the pick run, including closing the
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(dialog.isShowing());
        return options;
    }

    /** The player's current selection for a renderer (0 video, 1 audio, 2 text). */
    private static TrackSelection selected(Activity a, int renderer) {
        // The list is indexed by renderer, and an entry is null when that renderer has no
        // selection.
        return ((ExoPlayer) player(a)).getCurrentTrackSelections().get(renderer);
    }
}
