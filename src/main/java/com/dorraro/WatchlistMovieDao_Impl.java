/*
 * Carries out WatchlistMovieDao with the same structure as the other DAO. The constructor builds
 * the adapters and a shared delete statement once, and each write runs in its own transaction.
 * Reads copy every cursor row into a WatchlistMovie holding id and movieId.
 */
package com.dorraro;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WatchlistMovieDao_Impl implements WatchlistMovieDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WatchlistMovie> __insertionAdapterOfWatchlistMovie;

  private final EntityDeletionOrUpdateAdapter<WatchlistMovie> __deletionAdapterOfWatchlistMovie;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMovieWithId;

  public WatchlistMovieDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWatchlistMovie = new EntityInsertionAdapter<WatchlistMovie>(__db) {
      @Override
      public String createQuery() {
        // Unlike the other DAO, this uses INSERT OR ABORT. An id of 0 becomes NULL and gets a
        // fresh id, but a nonzero id already in the table makes the insert fail with a constraint
        // error, and the surrounding transaction rolls back. Nothing prevents two rows with the
        // same movieId.
        return "INSERT OR ABORT INTO `WatchlistMovie` (`id`,`movieId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final WatchlistMovie entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getMovieId());
      }
    };
    this.__deletionAdapterOfWatchlistMovie = new EntityDeletionOrUpdateAdapter<WatchlistMovie>(__db) {
      @Override
      public String createQuery() {
        // Deletes only the row whose id matches the entity; movieId is not consulted.
        return "DELETE FROM `WatchlistMovie` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final WatchlistMovie entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteMovieWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with the given movieId, whatever its row id.
        final String _query = "DELETE FROM watchlistmovie where movieId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMovie(final WatchlistMovie movie) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
      __insertionAdapterOfWatchlistMovie.insert(movie);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMovie(final WatchlistMovie movie) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfWatchlistMovie.handle(movie);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMovieWithId(final int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so it stays
    // reusable after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMovieWithId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMovieWithId.release(_stmt);
    }
  }

  @Override
  public List<WatchlistMovie> getAllWithId(final int id) {
    // Pooled one-argument query, released after the cursor closes; an unmatched movieId gives an
    // empty list.
    final String _sql = "SELECT * FROM watchlistmovie where movieId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
      final List<WatchlistMovie> _result = new ArrayList<WatchlistMovie>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WatchlistMovie _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpMovieId;
        _tmpMovieId = _cursor.getInt(_cursorIndexOfMovieId);
        // Keeps the stored id so the object can be passed straight to deleteMovie.
        _item = new WatchlistMovie(_tmpId,_tmpMovieId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WatchlistMovie> getAll() {
    // Unfiltered version of getAllWithId, with the same column lookup and mapping.
    final String _sql = "SELECT * FROM watchlistmovie";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
      final List<WatchlistMovie> _result = new ArrayList<WatchlistMovie>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WatchlistMovie _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpMovieId;
        _tmpMovieId = _cursor.getInt(_cursorIndexOfMovieId);
        _item = new WatchlistMovie(_tmpId,_tmpMovieId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because both WatchlistMovie columns are plain integers that need no
  // converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
