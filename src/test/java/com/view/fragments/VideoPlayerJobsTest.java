/*
 * Exercises the video asset page end to end: each test starts the app with Robolectric against a
 * fresh local BackendServer, opens a carousel tile through host.Steps, and checks what the page
 * shows, what the ExoPlayer instance loaded and what the server recorded. Time passes only when a
 * test idles the main looper, so waits are loops of short idles with AppHost.settle between them,
 * each bounded by a count. The private signIn and call helpers open a second session over plain
 * HTTP, so a test can seed server state or read it back apart from the app.
 */
package com.view.fragments;

import static host.Steps.openTile;
import static host.Steps.player;
import static host.Steps.playing;
import static host.Steps.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.AppDatabase;
import com.dorraro.ContinueWatchingMovie;
import com.dorraro.ContinueWatchingMovieDao;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import host.AppHost;
import host.Steps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The asset page with its player, from the app's start against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerJobsTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server on a
     * free port with its state read fresh from its data file.
     */
    private final BackendServer backend = BackendServer.start();

    @After
    public void stopBackend() {
        // Closes the HTTP listener and shuts down the server's worker threads; without it each
        // test would leave a server running.
        backend.stop();
    }

    @Test
    public void aMoviePageShowsItsDetailsReadMoreAndShareText() {
        // openTile stores the credentials, launches the app, taps the dashboard tile showing the
        // title and returns the activity AppHost.proceed settles in.
        Activity a = openTile(backend, "anna@olatv.example", "anna1234", "1", "The Long Road");

        assertEquals("OpenVideoFragment", MainActivity.currentFragmentTag);
        List<String> texts = AppHost.textsShown(a.getWindow().getDecorView());
        // Passing the list as the message prints every text seen when the check fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("The Long Road", "Two brothers, one old car", "1h 52min 00sec")));

        // Tapping the description opens a dialog that repeats the title and description.
        a.findViewById(R.id.movie_description).performClick();
        List<String> dialog = AppHost.textsShown(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog.toString(), dialog.contains("The Long Road") && dialog.contains("Two brothers, one old car"));

        ShadowDialog.getLatestDialog().dismiss();
        // Runs the main-looper work queued by the dismissal before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.share_container).performClick();
        // Robolectric records started activities instead of running them, so the share intent is
        // read back from that record.
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Watch The Long Road on OLA TV", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theHeartAddsTheMovieToTheWatchlistAndRemovesIt() throws IOException {
        Activity a = openTile(backend, "anna@olatv.example", "anna1234", "1", "The Long Road");
        // A separate HTTP session for the same user, so the watchlist is read as the server holds
        // it rather than as the app shows it.
        String anna = signIn("anna@olatv.example", "anna1234", 1);

        a.findViewById(R.id.add_to_watchlist_video).performClick();
        // Reassigned because proceed returns the activity the app settles in after the server
        // round trip.
        a = AppHost.proceed(a);
        assertTrue(AppHost.textsShown(a.getWindow().getDecorView()).contains("Remove from watchlist"));
        // 1001 is this movie's asset id, the same id its stream path media/1001 uses.
        assertTrue(call("GET", "sb/favourites", anna, null).contains("\"id\":1001"));

        // The removal goes through the other watchlist control, on the description container, so
        // both controls are covered.
        a.findViewById(R.id.add_to_watchlist_description_container).performClick();
        a = AppHost.proceed(a);
        assertTrue(AppHost.textsShown(a.getWindow().getDecorView()).contains("Add to watchlist"));
        // An empty watchlist comes back as an empty JSON array.
        assertEquals("[]", call("GET", "sb/favourites", anna, null));
    }

    @Test
    public void playingAMovieLoadsItsStreamWithTheSessionsDrmLicenceAndReportsTheStart() {
        Activity a = openTile(backend, "anna@olatv.example", "anna1234", "1", "The Long Road");

        // localConfiguration holds the URI and DRM settings the app put into the MediaItem.
        MediaItem.LocalConfiguration item = player(a).getCurrentMediaItem().localConfiguration;
        assertEquals(backend.baseUrl() + "media/1001/manifest.mpd", item.uri.toString());
        String licence = item.drmConfiguration.licenseUri.toString();
        // Only the prefix is checked because the drmToken value comes from the signed-in session.
        assertTrue(licence, licence.startsWith(backend.baseUrl() + "widevine/license?drmToken="));
        // Any state other than idle shows that the item was prepared.
        assertNotEquals(Player.STATE_IDLE, player(a).getPlaybackState());

        // Index 0 is the first report the server received after the page opened.
        BackendServer.Tracking start = backend.tracking().get(0);
        assertEquals("START", start.eventType());
        assertEquals(1001, start.videoId());
        assertEquals("VOD", start.videoType());
    }

    @Test
    public void aGuestPlayingAMovieReportsTheStart() {
        // launchAsGuest sets tenant 1 and the server URLs, then starts the splash with auto-login
        // turned off, so no session exists.
        Activity a = Steps.launchAsGuest(backend);
        tile(a.getWindow().getDecorView(), "The Long Road").performClick();
        // The returned activity is not needed: only the server's record is checked.
        AppHost.proceed(a);

        BackendServer.Tracking start = backend.tracking().get(0);
        // With no session the server stores the report without a login.
        assertEquals(null, start.login());
        assertEquals("START", start.eventType());
        assertEquals(1001, start.videoId());
    }

    @Test
    public void aGuestWhoWatchesAMovieToItsEndNoLongerHasItInContinueWatching() {
        // A row for asset 1001 is written to the app's database before launch, so the app starts
        // with the movie in continue watching.
        ContinueWatchingMovieDao rows = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).continueWatchingMovieDao();
        rows.insertMovie(new ContinueWatchingMovie(1001, 600, 6720));
        Activity a = Steps.launchAsGuest(backend);
        tile(a.getWindow().getDecorView(), "The Long Road").performClick();
        a = AppHost.proceed(a);

        // Jumps to one second before the end so only a short stretch of playback is left.
        player(a).seekTo(player(a).getDuration() - 1000);
        // At most 20 rounds of 200 ms, 4 seconds of looper time; the loop stops as soon as the
        // player reports STATE_ENDED, and settle lets pending app and server work finish between
        // rounds.
        for (int i = 0; i < 20 && player(a).getPlaybackState() != Player.STATE_ENDED; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            AppHost.settle();
        }

        assertEquals(Player.STATE_ENDED, player(a).getPlaybackState());
        // Reaching the end removed the stored row for 1001.
        assertTrue(rows.getAllWithId(1001).isEmpty());
    }

    @Test
    public void aStreamThatFailsOtherThanByAnHttpStatusIsLoadedAgain() {
        Activity a = openTile(backend, "anna@olatv.example", "anna1234", "1", "Deep Blue Planet");
        // The URI of the stream the page loaded, kept to tell below that the page loaded it again.
        String stream = playing(a);

        // The server answers this path with status 200 and PNG bytes, so the player fails on the
        // content rather than on an HTTP status.
        player(a).setMediaItem(MediaItem.fromUri(backend.baseUrl() + "sb/public/images/asset-1004.png")); // an image: no stream format
        player(a).prepare();
        // Up to 20 rounds of 200 ms, ending early once the original stream is current again.
        for (int i = 0; i < 20 && !playing(a).equals(stream); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            AppHost.settle();
        }

        assertEquals(stream, playing(a));
        // After the reload the player holds no error from the image.
        assertEquals(null, player(a).getPlayerError());
    }

    @Test
    public void whilePlayingTheAppReportsPlayingAtTheIntervalTheBackendAnswers() {
        Activity a = openTile(backend, "anna@olatv.example", "anna1234", "1", "The Long Road");
        // The START report arrives while the page opens, before any time is idled.
        assertEquals("START", backend.tracking().get(0).eventType());

        // 59 seconds after the start no PLAYING report has been sent yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        AppHost.proceed(a);
        assertTrue(backend.tracking().stream().noneMatch(t -> t.eventType().equals("PLAYING")));
        // One more second, 60 in all, brings the PLAYING report, so the interval seen here is 60
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.proceed(a);
        // The newest report is checked because START precedes it.
        assertEquals("PLAYING", backend.tracking().get(backend.tracking().size() - 1).eventType());
    }

    @Test
    public void whenAnotherDeviceUsesTheOnlyStreamTheAppSaysSoAndLeaves() throws IOException {
        // A tenant 2 account; its START from another device uuid for asset 1003 marks a stream as
        // in use before the app opens anything.
        String jonas = signIn("jonas@olatv.example", "jonas1234", 2);
        call("POST", "sb/tracking", jonas, "{\"eventType\":\"START\",\"deviceUuid\":\"living-room-tv\",\"videoId\":1003,\"position\":0,\"videoType\":\"VOD\"}");

        // Opening the movie in the app would need a further stream.
        Activity a = openTile(backend, "jonas@olatv.example", "jonas1234", "2", "Summer in Valencia");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // shadowOf exposes the message set on the AlertDialog.
        assertEquals("Your account is already playing on the maximum number of devices.", shadowOf(dialog).getMessage().toString());
        // The neutral button closes the dialog, and the app then leaves the page for the
        // dashboard.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.proceed(a);
        assertEquals("DashboardFragment", MainActivity.currentFragmentTag);
    }

    @Test
    public void aStreamTheServerRefusesShowsThatTheContentIsNotAvailable() {
        Activity a = openTile(backend, "anna@olatv.example", "anna1234", "1", "OLA Kids"); // no catch-up: its live stream, which the server refuses

        // Up to 50 rounds of 200 ms, 10 seconds of looper time, ending once the player reports an
        // error.
        for (int i = 0; i < 50 && player(a).getPlayerError() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            AppHost.settle();
        }

        assertNotNull(player(a).getPlayerError());
        // The app reports the failure with a toast.
        assertEquals("This content is not available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void castingLoadsThePlayingMovieOnTheReceiverFromTheBookmark() throws IOException {
        // Anna's second session reports a STOP at position 1800 from another device, which gives
        // the movie a bookmark the app resumes from.
        String anna = signIn("anna@olatv.example", "anna1234", 1);
        call("POST", "sb/tracking", anna, "{\"eventType\":\"STOP\",\"deviceUuid\":\"tablet\",\"videoId\":1001,\"position\":1800,\"videoType\":\"VOD\"}");
        Activity a = openTile(backend, "anna@olatv.example", "anna1234", "1", "The Long Road");
        // The cast button is looked up inside the landscape player view; with no cast session it
        // stays hidden.
        View castButton = ((ViewGroup) a.findViewById(R.id.landscape_video_player_view)).findViewById(R.id.share_chrome_cast);
        assertEquals(View.GONE, castButton.getVisibility());

        // Opens a cast session; proceed then lets the app load the movie on the receiver.
        CastContext.connectSession();
        AppHost.proceed(a);

        MediaLoadRequestData load = CastContext.getSharedInstance(a).getSessionManager().getCurrentCastSession()
                .getRemoteMediaClient().getMediaLoadRequestData();
        MediaInfo media = load.getMediaInfo();
        // The receiver is given the HLS master playlist, while the local player loads the DASH
        // manifest.
        assertEquals(backend.baseUrl() + "media/1001/master.m3u8", media.getContentUrl());
        assertEquals("The Long Road", media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        // The licence URL sent in customData must be the one the local player uses.
        assertEquals(player(a).getCurrentMediaItem().localConfiguration.drmConfiguration.licenseUri.toString(),
                media.getCustomData().optString("licenseUrl"));
        // getCurrentTime is in milliseconds: the 1800-second bookmark is 1_800_000, and the
        // 5-second window allows for local playback having moved on before casting.
        assertTrue(String.valueOf(load.getCurrentTime()), load.getCurrentTime() >= 1800_000L && load.getCurrentTime() < 1805_000L); // where the local player, resumed at the bookmark, is
    }

    @Test
    public void ageRestrictedContentAsksFirstAndGoesBackWhenDeclined() {
        // This title is age restricted, so the page asks before playing.
        Activity a = openTile(backend, "anna@olatv.example", "anna1234", "1", "Midnight Express Line");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No media item is set while the question is open, so nothing plays before consent.
        assertEquals(null, player(a).getCurrentMediaItem());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.proceed(a);
        // Declining goes back to the channel list, not to the dashboard.
        assertEquals("ChannelsFragment", MainActivity.currentFragmentTag);
    }

    @Test
    public void aLiveChannelPlaysItsStreamAndZapsToAnotherFromTheChannelList() {
        Activity a = openTile(backend, "anna@olatv.example", "anna1234", "1", "OLA 1");
        // Only the prefix is checked; the stream file under channel-11 is not asserted.
        assertTrue(playing(a).startsWith(backend.baseUrl() + "media/channel-11/"));

        RecyclerView channels = a.findViewById(R.id.related_channels_recycler_view);
        // The third child of the related channels list; the asserts below show it is channel 13,
        // OLA Kids.
        channels.getChildAt(2).performClick();
        a = AppHost.proceed(a);

        // Zapping replaces the current item with the new channel's live.m3u8.
        assertEquals(backend.baseUrl() + "media/channel-13/live.m3u8", playing(a));
        assertTrue(AppHost.textsShown(a.getWindow().getDecorView()).contains("OLA Kids"));
    }

    /** A session of the user's on another device: its SESSION cookie. */
    private String signIn(String login, String password, int tenant) throws IOException {
        // A form POST to sb/login; the server reads the fields from the form-encoded body and must
        // answer 200.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "sb/login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("tenantId=" + tenant + "&login=" + login + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        // The part before the first ";" is SESSION=value, ready to send back as a Cookie header.
        return c.getHeaderField("Set-Cookie").split(";")[0];
    }

    /**
     * Sends one request with an optional session cookie and JSON body, and returns the response
     * body as text whatever the status.
     */
    private String call(String method, String path, String cookie, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws from getInputStream on a status of 400 or more, so the error
        // stream is read then and the server's JSON error body becomes the result.
        return new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
    }
}
