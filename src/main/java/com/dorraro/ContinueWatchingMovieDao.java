/*
 * Operations on ContinueWatchingMovie rows: read all rows or those of one movie id, insert, delete
 * one row, and delete by movie id.
 */
package com.dorraro;

import java.util.List;

public interface ContinueWatchingMovieDao {
    List<ContinueWatchingMovie> getAllWithId(int id);

    List<ContinueWatchingMovie> getAll();

    void insertMovie(ContinueWatchingMovie movie);

    void deleteMovie(ContinueWatchingMovie movie);

    void deleteMovieWithId(int id);
}
