/*
 * Opens a series episode from the home dashboard against a local BackendServer and checks the
 * episode page. It covers details and season tabs, the stream played, next-episode steps across a
 * season boundary, picks from the season strip and the more-episodes dialog, the see-all list and
 * back navigation, including back before the seasons load. Answers arrive asynchronously, so steps
 * go through proceedUntil, which calls AppHost.proceed until a given view shows a given text. The
 * stream played is read with Steps.playing and compared with the backend's manifest URL for the
 * episode.
 */
package com.view.fragments;

import static host.Steps.listItem;
import static host.Steps.playing;
import static host.Steps.runTasksUntil;
import static host.Steps.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;

import java.lang.reflect.Field;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

import app.adapters.VideoListAdapter;
import backend.BackendServer;
import host.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An episode's page, its next episode, season and episode choice, related videos. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeJobsTest {
    private final BackendServer backend = BackendServer.start();

    /**
     * Static state of earlier tests in this JVM: their pages stay subscribed to the app's EventBus (their activities are
     * never destroyed), and ButterKnife's click debouncer stays off when its re-enabling message died with their looper.
     */
    @Before
    public void freshStaticState() throws ReflectiveOperationException {
        // Clearing EventBus's static default instance makes the next getDefault call build a new
        // bus with no subscribers.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // Turning the debouncer back on lets this test's first click through.
        clicks.set(null, true);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void anEpisodeFromTheTvShowsRowShowsItsDetailsItsSeasonsAndPlaysItsStream() {
        Activity a = openArrival();

        assertEquals("OpenVideoFragment", MainActivity.currentFragmentTag);
        List<String> texts = AppHost.textsShown(a.getWindow().getDecorView());
        // Texts are matched as a set, not in order, and the duration must appear in the page's "0h
        // 45min 00sec" form.
        assertTrue(texts.toString(), texts.containsAll(List.of("Arrival", "S1 E1 - Harbour Lights", "0h 45min 00sec", "Season 1", "Season 2", "The Storm")));
        assertEquals(backend.baseUrl() + "media/5011/manifest.mpd", playing(a));
    }

    @Test
    public void theNextEpisodeButtonPlaysTheFollowingEpisodeAndCrossesIntoTheNextSeason() {
        Activity a = openArrival();

        // next asserts every title on the way, so a skipped episode fails at the step that skipped
        // it.
        a = next(a, "The Storm");
        assertEquals(backend.baseUrl() + "media/5012/manifest.mpd", playing(a));

        // The last step goes from Low Tide, a season 1 episode, to New Faces, a season 2 one, so
        // the manifest URL moves into the next season.
        a = next(next(a, "Low Tide"), "New Faces");
        assertEquals(backend.baseUrl() + "media/5021/manifest.mpd", playing(a));
    }

    @Test
    public void choosingASeasonAndThenAnEpisodeInTheStripPlaysThatEpisode() {
        Activity a = openArrival();

        TabLayout seasons = a.findViewById(R.id.tab_layout_episodes);
        // Tab index 1 is the second season; proceedUntil waits for its episodes to fill the strip
        // before the click.
        seasons.getTabAt(1).select();
        a = proceedUntil(a, R.id.seasons_container, "The Lighthouse");
        item(a.findViewById(R.id.seasons_container), "The Lighthouse").performClick();
        a = proceedUntil(a, R.id.movie_title, "The Lighthouse");

        assertEquals("The Lighthouse", title(a));
        assertEquals(backend.baseUrl() + "media/5022/manifest.mpd", playing(a));
    }

    @Test
    public void moreEpisodesListsTheSeasonAndPlaysTheChosenOne() {
        Activity a = openArrival();

        a.findViewById(R.id.video_more_episodes).performClick();
        a = AppHost.proceed(a);
        // The dialog is a framework DialogFragment, so it is found through getFragmentManager and
        // not the support manager.
        View dialog = ((android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("relatedVideos")).getView();
        assertTrue(AppHost.textsShown(dialog).containsAll(List.of("Arrival", "The Storm", "Low Tide")));
        item(dialog, "Low Tide").performClick();
        a = proceedUntil(a, R.id.movie_title, "Low Tide");

        assertEquals("Low Tide", title(a));
        assertEquals(backend.baseUrl() + "media/5013/manifest.mpd", playing(a));
    }

    @Test
    public void seeAllListsTheSeriesEpisodesBySeasonAndBackReturnsToTheSeriesPage() {
        Activity a = openArrival();

        a.findViewById(R.id.show_all).performClick();
        a = proceedUntil(a, R.id.recycler_view, "New Faces");
        assertEquals("EpisodesFragment", MainActivity.currentFragmentTag);
        assertEquals("Episodes", ((TextView) a.findViewById(R.id.toolbarTitle)).getText().toString());
        // Lookups go through EpisodesFragment's own view, because the episode page underneath uses
        // the same tab layout id.
        View page = ((MainActivity) a).getSupportFragmentManager().findFragmentByTag("EpisodesFragment").getView();
        TabLayout tabs = page.findViewById(R.id.tab_layout_episodes);
        assertEquals(List.of("All", "Season 1", "Season 2"), List.of(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        assertTrue(AppHost.textsShown(page).containsAll(List.of("Arrival", "New Faces")));

        tabs.getTabAt(2).select();
        a = AppHost.proceed(a);
        List<String> season2 = AppHost.textsShown(page.findViewById(R.id.recycler_view));
        // Selecting index 2 shows season 2's episodes and hides season 1's Arrival.
        assertTrue(season2.toString(), season2.containsAll(List.of("New Faces", "The Lighthouse", "Homecoming")) && !season2.contains("Arrival"));

        a.onBackPressed();
        a = proceedUntil(a, R.id.seasons_container, "The Storm");
        assertEquals("OpenVideoFragment", MainActivity.currentFragmentTag);
        // Exactly one See all after back checks that the episode page came back once, not
        // alongside a duplicate.
        assertEquals(1, AppHost.textsShown(a.getWindow().getDecorView()).stream().filter("See all"::equals).count());
    }

    @Test
    public void backBeforeTheSeasonsArriveLeavesThePageWithoutACrash() throws InterruptedException {
        AppHost.storeCredentials("anna@olatv.example", "anna1234", "1");
        Activity a = AppHost.launch(backend);
        tile(a.getWindow().getDecorView(), "Arrival").performClick();
        // one task at a time, until the page has its season strip and has asked for the seasons
        runTasksUntil("no season strip", () -> a.findViewById(R.id.seasons_container) != null
                && ((ViewGroup) a.findViewById(R.id.seasons_container)).getChildCount() > 0);
        // At this point the strip exists but no season tab has been added, so back is pressed
        // while the seasons are still awaited.
        assertEquals(0, ((TabLayout) a.findViewById(R.id.tab_layout_episodes)).getTabCount());

        a.onBackPressed();
        ((MainActivity) a).getSupportFragmentManager().executePendingTransactions();
        // The returned activity is dropped because a is captured by the lambda above and must stay
        // effectively final; the assertion reads the static tag instead.
        AppHost.proceed(a);
        assertEquals("ChannelsFragment", MainActivity.currentFragmentTag);
    }

    /** Signs in as Anna and opens the first episode of "Harbour Lights" from the home dashboard's TV-shows row. */
    private Activity openArrival() {
        AppHost.storeCredentials("anna@olatv.example", "anna1234", "1");
        Activity a = AppHost.launch(backend);
        tile(a.getWindow().getDecorView(), "Arrival").performClick();
        return proceedUntil(a, R.id.seasons_container, "The Storm");
    }

    /** Lets the app run, on until the view shows the text (answers may come after the main thread has been quiet a while). */
    private static Activity proceedUntil(Activity a, int viewId, String text) {
        a = AppHost.proceed(a);
        // At most ten extra proceed calls, and a missing view counts as not yet shown; if the text
        // never appears, the activity is returned anyway and the caller's assertion reports it.
        for (int i = 0; i < 10 && (a.findViewById(viewId) == null || !AppHost.textsShown(a.findViewById(viewId)).contains(text)); i++) {
            a = AppHost.proceed(a);
        }
        return a;
    }

    /** Taps "next episode" and lets the app run until the page shows the episode's title. */
    private static Activity next(Activity a, String title) {
        a.findViewById(R.id.next_episode).performClick();
        a = proceedUntil(a, R.id.movie_title, title);
        // proceedUntil can give up without the text appearing, so the title is asserted here.
        assertEquals(title, title(a));
        return a;
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.movie_title)).getText().toString();
    }

    private static View item(View view, String title) {
        // The season strip and the related-videos dialog are both searched with VideoListAdapter
        // as the adapter type.
        return listItem(view, title, VideoListAdapter.class);
    }
}
