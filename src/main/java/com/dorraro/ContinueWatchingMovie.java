/*
 * Plain data holder for one ContinueWatchingMovie row: row id, movie id, seconds watched and total
 * seconds, plus a computed percentage watched.
 */
package com.dorraro;

public class ContinueWatchingMovie {
    private int id;
    private int movieId;
    private int watchedSeconds;
    private int totalSeconds;

    /**
     * Leaves id at 0, which the insert statement maps to NULL so SQLite assigns a new id.
     */
    public ContinueWatchingMovie(int movieId, int watchedSeconds, int totalSeconds) {
        this.movieId = movieId;
        this.watchedSeconds = watchedSeconds;
        this.totalSeconds = totalSeconds;
    }

    public ContinueWatchingMovie(int id, int movieId, int watchedSeconds, int totalSeconds) {
        this.id = id;
        this.movieId = movieId;
        this.watchedSeconds = watchedSeconds;
        this.totalSeconds = totalSeconds;
    }

    public int getId() {
        return id;
    }

    public int getMovieId() {
        return movieId;
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }

    public int getWatchedSeconds() {
        return watchedSeconds;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public void setWatchedSeconds(int watchedSeconds) {
        this.watchedSeconds = watchedSeconds;
    }
    /**
     * Uses float arithmetic, so there is no integer overflow or truncation: 1800 watched of 3600
     * total gives 50.0. A totalSeconds of 0 yields Infinity, or NaN when watchedSeconds is also 0.
     */
    public float getPercentageWatched(){
        float percentageWatched = watchedSeconds * 100.0F / totalSeconds;
        return percentageWatched;
    }
}
