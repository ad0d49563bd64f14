/*
 * Holds a watchlist entry: the movie's id, plus its own id when one is known.
 */
package com.dorraro;

public class WatchlistMovie {
    private int id;
    private int movieId;

    /**
     * Leaves id at its default of 0.
     */
    public WatchlistMovie(int movieId) {
        this.movieId = movieId;
    }

    public WatchlistMovie(int id, int movieId) {
        this.id = id;
        this.movieId = movieId;
    }

    public int getId() {
        return id;
    }

    public int getMovieId() {
        return movieId;
    }
}
