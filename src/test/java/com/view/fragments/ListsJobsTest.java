/*
 * Robolectric tests that drive the app's search, search filter, live TV guide, watchlist and
 * continue-watching screens against a local BackendServer, one per test instance, stopped after
 * each test. Each test signs in or launches as a guest, then acts through views, and after every
 * step calls AppHost.proceed, whose returned activity replaces the activity field that all helpers
 * read. Results are checked through the texts shown, view visibility,
 * MainActivity.currentFragmentTag, what the player plays, or the server's state read back through
 * the app's ApiService. To test failures, some tests stop the server mid-flow and later start
 * another one on the same port, since the app keeps its base URL.
 */
package com.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.AppDatabase;
import com.dorraro.WatchlistMovie;
import com.model.AssetVod;
import com.network.requests.AddToFavouritesRequest;
import com.network.requests.TrackingRequest;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import api.ApiService;
import backend.BackendServer;
import host.AppHost;
import host.Steps;

/** Search, filter, live channels and schedule, watchlist, continue watching. */
@RunWith(RobolectricTestRunner.class)
public class ListsJobsTest {
    /**
     * JUnit 4 creates a new instance for each test method, so each test gets its own server.
     */
    private final BackendServer backend = BackendServer.start();
    /**
     * The activity now in front; it is replaced after every AppHost.proceed, so a test must not
     * keep an older reference.
     */
    private Activity activity;

    @After
    public void stopBackend() {
        // Also runs after tests that stopped the server themselves to cut the app's connection.
        backend.stop();
    }

    @Test
    public void searchShowsEachKindThatMatchesInItsOwnRow() {
        signIn();
        search("harbour");

        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("TV shows (1)"));
        assertTrue(texts.toString(), texts.contains("Harbour Lights"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Programmes")));
        assertTrue(texts.toString(), texts.contains("Harbour Talk"));
        // No movie title matches "harbour", so no row whose title starts with "Movies" may appear:
        // kinds without hits get no row.
        assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Movies")));
    }

    @Test
    public void aTvShowFoundBySearchOpensItsFirstEpisode() {
        signIn();
        search("harbour");
        // Steps.tile picks the tile showing that text anywhere in the window.
        Steps.tile(activity.getWindow().getDecorView(), "Harbour Lights").performClick();
        activity = AppHost.proceed(activity);

        List<String> texts = texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Arrival", "S1 E1 - Harbour Lights", "Season 1", "Season 2")));
        // A show opens on its first episode, so its manifest under media/5011 is what plays.
        assertEquals(backend.baseUrl() + "media/5011/manifest.mpd", Steps.playing(activity));
    }

    @Test
    public void searchShowsMatchingChannels() {
        signIn();
        search("ola sport");

        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("Channels (1)"));
        assertTrue(texts.toString(), texts.contains("OLA Sport"));
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyMessage() {
        signIn();
        search("zzzz");

        View emptyMessage = activity.findViewById(R.id.empty_message_text_view);
        assertEquals(View.VISIBLE, emptyMessage.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void searchThatCannotReachTheServerEndsItsProgress() {
        signIn();
        // The server is gone before the query is typed, so the search request itself fails;
        // progress must still end and the empty message show.
        backend.stop();
        search("harbour");

        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_message_text_view).getVisibility());
    }

    @Test
    public void searchRowPagesAndItsSeeMoreListPages() {
        // the hits include the programmes of the day before and after: a fixed clock keeps their number
        backend.setClock(Clock.fixed(Instant.parse("2026-12-01T12:00:00Z"), ZoneOffset.UTC));
        signIn();
        search("news");
        // The first row holds the first kind with hits; with this clock "news" gives 36 hits in
        // it.
        ViewGroup rows = activity.findViewById(R.id.search_layout_movies);
        RecyclerView row = rows.getChildAt(0).findViewById(R.id.recycler_view);
        scrollToEnd(row);
        // After the first page, scrolling to the end must have fetched the rest: 36 items in all.
        assertEquals(36, row.getAdapter().getItemCount());

        // See more opens a list screen that pages on its own from the start and reaches the same
        // 36.
        rows.getChildAt(0).findViewById(R.id.carousel_see_more).performClick();
        activity = AppHost.proceed(activity);
        assertEquals("MovieListFragment", MainActivity.currentFragmentTag);
        RecyclerView list = activity.findViewById(R.id.fragment_movie_list_recycler_view);
        scrollToEnd(list);
        assertEquals(36, list.getAdapter().getItemCount());
    }

    @Test
    public void searchRowPagesOnAfterAPageFailedToLoad() throws InterruptedException {
        backend.setClock(Clock.fixed(Instant.parse("2026-12-01T12:00:00Z"), ZoneOffset.UTC));
        signIn();
        activity.findViewById(R.id.toolbarRightIcon).performClick();
        activity = AppHost.proceed(activity);
        ((EditText) activity.findViewById(R.id.toolbarSearch)).setText("news");
        // the row asks for its next page once laid out: the connection is lost as the rows come
        ViewGroup rows = activity.findViewById(R.id.search_layout_movies);
        // Waits only until the rows exist, so the server can be stopped before the first row asks
        // for its next page.
        Steps.runTasksUntil("no search rows", () -> rows.getChildCount() > 0);
        backend.stop();
        activity = AppHost.proceed(activity);
        RecyclerView row = rows.getChildAt(0).findViewById(R.id.recycler_view);
        // Only the first page of 20 arrived; the second, which would bring the other 16 of 36,
        // failed.
        assertEquals(20, row.getAdapter().getItemCount());

        // The same fixed clock keeps the hit count at 36 on the new server.
        BackendServer again = restartBackend(Clock.fixed(Instant.parse("2026-12-01T12:00:00Z"), ZoneOffset.UTC));
        try {
            // Scrolling again has to ask for the page that failed rather than treat the row as
            // complete.
            scrollToEnd(row);
            assertEquals(36, row.getAdapter().getItemCount());
        } finally {
            // Only the second server needs stopping here; the field's server was already stopped
            // and stopBackend still runs.
            again.stop();
        }
    }

    @Test
    public void doneOnTheKeyboardSearchesAValidQueryAgainAndIgnoresAShortOne() {
        signIn();
        search("harbour");
        ViewGroup rows = activity.findViewById(R.id.search_layout_movies);
        int shown = rows.getChildCount();
        EditText field = activity.findViewById(R.id.toolbarSearch);
        // Done with the query already searched must run the search again and end with the same
        // number of rows and no spinner.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        activity = AppHost.proceed(activity);
        assertEquals(texts().toString(), shown, rows.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());

        // A two-letter query is too short: Done must not start a search, so the progress bar stays
        // hidden.
        field.setText("ha");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        activity = AppHost.proceed(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aSeeMoreListPagesOnAfterAPageRequestFailed() {
        Clock clock = Clock.fixed(Instant.parse("2026-12-01T12:00:00Z"), ZoneOffset.UTC);
        backend.setClock(clock);
        signIn();
        search("news");
        ViewGroup rows = activity.findViewById(R.id.search_layout_movies);
        rows.getChildAt(0).findViewById(R.id.carousel_see_more).performClick();
        activity = AppHost.proceed(activity);
        RecyclerView list = activity.findViewById(R.id.fragment_movie_list_recycler_view);
        int firstPage = list.getAdapter().getItemCount();
        // Stopped after the first page, so only the next page's request fails.
        backend.stop(); // the next page's request fails
        scrollToEnd(list);
        // A failed page adds nothing, and the list keeps its first page.
        assertEquals(firstPage, list.getAdapter().getItemCount());

        BackendServer again = restartBackend(clock);
        try {
            // Going back to the top and then to the end again lets the list ask anew for the page
            // that failed.
            list.scrollToPosition(0);
            activity = AppHost.proceed(activity);
            scrollToEnd(list);
            assertEquals(36, list.getAdapter().getItemCount()); // the failed page comes too
        } finally {
            again.stop();
        }
    }

    @Test
    public void filterSortsAndWindowsTheSearchResultsAndResetUndoesIt() {
        signIn();
        search("goal");
        // Before filtering, the row keeps the server's order.
        assertEquals(List.of("The Last Goal", "Goal of the Week"), moviesRow());

        tap(R.id.toolbarRightIcon);
        // Sorting by name puts "Goal of the Week" before "The Last Goal".
        tap(R.id.filter_sort_name);
        tap(R.id.filter_apply);
        assertEquals(List.of("Goal of the Week", "The Last Goal"), moviesRow());

        tap(R.id.toolbarRightIcon); // the screen keeps the sort; add "released up to the end of 2023"
        tap(R.id.filter_released_to);
        // The latest dialog is the date picker that the released-to field opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2023, Calendar.DECEMBER, 31);
        // Confirming the picked date hands it back to the filter screen; proceed lets it show
        // before apply.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity = AppHost.proceed(activity);
        tap(R.id.filter_apply);
        // With the end of 2023 as the latest release date, only "The Last Goal" remains.
        assertEquals(List.of("The Last Goal"), moviesRow());

        tap(R.id.toolbarRightIcon);
        tap(R.id.toolbarRightText); // reset
        assertEquals("SearchFragment", MainActivity.currentFragmentTag);
        // Reset drops both the sort and the date and returns to search with the first order.
        assertEquals(List.of("The Last Goal", "Goal of the Week"), moviesRow());
    }

    @Test
    public void filterOpenedBeforeAnySearchAppliesAndGoesBackToTheSearch() {
        signIn();
        tap(R.id.toolbarRightIcon);
        // The first tap opens search and the second, on the same icon, opens the filter.
        tap(R.id.toolbarRightIcon);
        tap(R.id.filter_apply); // no query yet: nothing to search again
        assertEquals("SearchFragment", MainActivity.currentFragmentTag);

        tap(R.id.toolbarRightIcon);
        // Back from the filter must also land on search, not leave it.
        activity.onBackPressed();
        activity = AppHost.proceed(activity);
        assertEquals("SearchFragment", MainActivity.currentFragmentTag);
    }

    @Test
    public void liveTvShowsTheChannelsScheduleAndPlaysAChannel() {
        signIn();
        openDrawerItem("Live TV");

        assertEquals("ChannelsFragment", MainActivity.currentFragmentTag);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("Today"));
        // The guide lists every channel along with a programme of today.
        assertTrue(texts.toString(), texts.containsAll(List.of("OLA 1", "OLA Sport", "OLA Kids", "Cine OLA", "Morning News")));

        // Tapping a channel opens the player screen.
        findText("OLA Sport").performClick();
        activity = AppHost.proceed(activity);
        assertEquals("OpenVideoFragment", MainActivity.currentFragmentTag);
    }

    @Test
    public void pickingADateInTheToolbarLabelsItAndLoadsThatDaysSchedule() {
        signIn();
        openDrawerItem("Live TV");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        ((MainActivity) activity).onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        activity = AppHost.proceed(activity);

        TextView label = activity.findViewById(R.id.toolbarTimePicker);
        assertFalse(label.getText().toString().equals("Today"));
        ChannelsFragment channels = (ChannelsFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("ChannelsFragment");
        // The guide's time must equal the activity's selectedDate, the day its schedule was loaded
        // for.
        assertEquals(channels.epg.getTime(), ((MainActivity) activity).selectedDate);
    }

    @Test
    public void liveTvThatCannotReachTheServerEndsItsProgress() {
        signIn();
        backend.stop();
        openDrawerItem("Live TV");

        // The progress bar is searched inside the guide fragment's own view.
        assertEquals(View.GONE, channels().getView().findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aDayWhoseScheduleCannotBeLoadedEndsItsProgress() {
        signIn();
        openDrawerItem("Live TV");
        // Stopped after today's guide loaded, so only the new day's request fails.
        backend.stop();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((MainActivity) activity).onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        activity = AppHost.proceed(activity);

        assertEquals(View.GONE, channels().getView().findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aPastProgrammePlaysAsCatchUpOrTellsItIsGone() {
        signIn();
        openDrawerItem("Live TV");

        pastProgramme("OLA Kids").performClick(); // no catch-up on this channel
        activity = AppHost.proceed(activity);
        // A dialog tells the programme is gone, and the screen stays on the guide.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals("ChannelsFragment", MainActivity.currentFragmentTag);

        // Dismissed so the next click is not blocked and the next dialog check starts fresh.
        ShadowDialog.getLatestDialog().dismiss();
        pastProgramme("OLA 1").performClick();
        activity = AppHost.proceed(activity);
        assertEquals("OpenVideoFragment", MainActivity.currentFragmentTag);
    }

    @Test
    public void watchlistListsTheFavouritesAndRemovesTheSelected() {
        signIn();
        // The favourites are added through the API, not the screens, so only the watchlist screen
        // is under test.
        call(api().addToFavourites(new AddToFavouritesRequest("1001")));
        call(api().addToFavourites(new AddToFavouritesRequest("1003")));
        openDrawerItem("My watchlist");
        assertTrue(texts().toString(), texts().containsAll(List.of("The Long Road", "Summer in Valencia")));

        // The top-right button switches to selection; select all and remove then clear the list.
        tap(R.id.top_right_button);
        tap(R.id.select_all);
        tap(R.id.remove);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        // Reading the watchlist back from the server proves the removal reached it, not just the
        // screen.
        assertTrue(call(api().getWatchlist(0)).isEmpty());
    }

    @Test
    public void guestWatchlistIsEmpty() {
        activity = Steps.launchAsGuest(backend);
        openDrawerItem("My watchlist");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void guestWatchlistLeavesOutATitleTheCatalogNoLongerHas() {
        activity = Steps.launchAsGuest(backend);
        // A guest's watchlist lives in the local database; id 999 has no title in the catalog, so
        // the list must still show as empty.
        AppDatabase.getInstance(activity).watchlistMovieDao().insertMovie(new WatchlistMovie(999));
        openDrawerItem("My watchlist");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        AppDatabase.getInstance(activity).watchlistMovieDao().deleteMovieWithId(999); // the database outlives the test
    }

    @Test
    public void continueWatchingListsStartedItemsAndResumesOne() {
        signIn();
        TrackingRequest playing = new TrackingRequest(TrackingRequest.EventType.PLAYING, 1003, 1800, TrackingRequest.VideoType.VOD);
        // The progress is reported as coming from another device, so the app has to get it from
        // the server.
        playing.setDeviceUuid("other-device");
        call(api().sendTracking(playing));
        openDrawerItem("Continue watching");
        assertTrue(texts().toString(), texts().contains("Summer in Valencia"));

        findText("Summer in Valencia").performClick();
        activity = AppHost.proceed(activity);
        assertEquals("OpenVideoFragment", MainActivity.currentFragmentTag);
    }

    // Shared steps

    private void signIn() {
        // With credentials stored before launch, the app starts signed in; the tests then treat
        // the activity as MainActivity.
        AppHost.storeCredentials("anna@olatv.example", "anna1234", "1");
        activity = AppHost.launch(backend);
    }

    /**
     * The first proceed opens the search field; typing alone starts the search, and the second
     * proceed lets the results arrive.
     */
    private void search(String query) {
        activity.findViewById(R.id.toolbarRightIcon).performClick();
        activity = AppHost.proceed(activity);
        ((EditText) activity.findViewById(R.id.toolbarSearch)).setText(query);
        activity = AppHost.proceed(activity);
    }

    /** The titles in the search's first row (Movies), in the order shown. */
    private List<String> moviesRow() {
        ViewGroup rows = activity.findViewById(R.id.search_layout_movies);
        assertTrue(texts().toString(), ((TextView) rows.getChildAt(0).findViewById(R.id.carousel_title)).getText().toString().startsWith("Movies"));
        RecyclerView row = rows.getChildAt(0).findViewById(R.id.recycler_view);
        List<String> titles = new java.util.ArrayList<>();
        // getChildCount counts only the tiles laid out, not every item in the adapter; each tile's
        // first text is its title.
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.add(AppHost.textsShown(row.getChildAt(i)).get(0));
        }
        return titles;
    }

    private void tap(int viewId) {
        activity.findViewById(viewId).performClick();
        activity = AppHost.proceed(activity);
    }

    private void openDrawerItem(String title) {
        activity = Steps.openDrawerItem(activity, title);
    }

    /** A backend again on the stopped one's port, where the app still sends its requests. */
    private BackendServer restartBackend(Clock clock) {
        // The port is read from the stopped server's base URL, so the app's requests reach the new
        // one.
        BackendServer again = BackendServer.start(java.net.URI.create(backend.baseUrl()).getPort());
        again.setClock(clock);
        return again;
    }

    private ChannelsFragment channels() {
        // Looks the guide fragment up by its tag; null if the guide is not open.
        return (ChannelsFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("ChannelsFragment");
    }

    private View pastProgramme(String channel) {
        // Only rows laid out in the guide are searched; a channel scrolled off screen ends in the
        // AssertionError.
        RecyclerView guide = channels().epg;
        for (int i = 0; i < guide.getChildCount(); i++) {
            View row = guide.getChildAt(i);
            if (((TextView) row.findViewById(R.id.epg_channel_title)).getText().toString().equals(channel)) {
                // The first programme cell of the channel's row, the one tests use as already
                // past.
                return ((ViewGroup) row.findViewById(R.id.epg_programmes)).getChildAt(0);
            }
        }
        throw new AssertionError("no channel " + channel);
    }

    private void scrollToEnd(RecyclerView list) {
        // Jumps to the last item and then scrolls a few pixels, so the list also gets a scroll by
        // movement; proceed lets any page request it set off complete.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.scrollBy(10, 10);
        activity = AppHost.proceed(activity);
    }

    private List<String> texts() {
        return AppHost.textsShown(activity.getWindow().getDecorView());
    }

    private View findText(String text) {
        View view = Steps.findText(activity.getWindow().getDecorView(), text);
        // Fails with the text as the message when nothing shows it, then clicks go to what
        // Steps.clickable returns for that view.
        assertNotNull(text, view);
        return Steps.clickable(view);
    }

    private static ApiService api() {
        // The app's own API client, used to set up or check server state outside the screens.
        return new network.ServiceLocator().getService(ApiService.class);
    }

    private static <T> T call(retrofit2.Call<T> call) {
        try {
            // Runs the request on the test thread; Retrofit gives a null body for an unsuccessful
            // response, and an IOException fails the test.
            return call.execute().body();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
