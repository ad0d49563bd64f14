/*
 * Offers the same five operations as ContinueWatchingMovieDao, over WatchlistMovie rows.
 */
package com.dorraro;

import java.util.List;

public interface WatchlistMovieDao {
    List<WatchlistMovie> getAllWithId(int id);

    List<WatchlistMovie> getAll();

    void insertMovie(WatchlistMovie movie);

    void deleteMovie(WatchlistMovie movie);

    void deleteMovieWithId(int id);
}
