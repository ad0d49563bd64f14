/*
 * Runs the watchlist and continue-watching DAOs against the database the app itself opens. It
 * checks lookup by movie, deletion by movie id, and that re-inserting a row read back replaces it.
 */
package com.dorraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void watchlistRowsAreKeptPerMovieAndRemovedByMovieId() {
        WatchlistMovieDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).watchlistMovieDao();
        dao.insertMovie(new WatchlistMovie(42));
        dao.insertMovie(new WatchlistMovie(43));

        List<WatchlistMovie> rows = dao.getAllWithId(42);
        assertEquals(1, rows.size());
        assertEquals(42, rows.get(0).getMovieId());
        // The row id is filled in on insert, so it is positive even though WatchlistMovie was
        // built with only the movie id.
        assertTrue(rows.get(0).getId() > 0);

        dao.deleteMovieWithId(42);
        assertTrue(dao.getAllWithId(42).isEmpty());
        // Only movie 43 is left, so the delete removed rows by movie id and did not clear the
        // table.
        assertEquals(1, dao.getAll().size());
    }

    @Test
    public void continueWatchingProgressIsReplacedForTheSameRow() {
        ContinueWatchingMovieDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).continueWatchingMovieDao();
        dao.insertMovie(new ContinueWatchingMovie(7, 30, 120));
        ContinueWatchingMovie saved = dao.getAllWithId(7).get(0);

        saved.setWatchedSeconds(90);
        // saved carries the row id it was read back with, so this insert overwrites that row
        // instead of adding a second one.
        dao.insertMovie(saved);

        List<ContinueWatchingMovie> rows = dao.getAllWithId(7);
        assertEquals(1, rows.size());
        // 75 is 90 of the 120 given as the third constructor argument, so the percentage follows
        // the updated watched seconds and not the 30 first stored.
        assertEquals(75.0f, rows.get(0).getPercentageWatched(), 0.01f);
    }
}
