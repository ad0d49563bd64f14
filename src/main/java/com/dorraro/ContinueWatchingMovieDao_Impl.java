/*
 * Carries out ContinueWatchingMovieDao against SQLite through the RoomDatabase it is given. The
 * constructor builds an insertion adapter, a delete-by-primary-key adapter and a reusable delete
 * statement keyed on movieId, and every call reuses them. Each write runs in its own transaction.
 * Reads run a pooled query and copy each cursor row into a new ContinueWatchingMovie.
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
public final class ContinueWatchingMovieDao_Impl implements ContinueWatchingMovieDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContinueWatchingMovie> __insertionAdapterOfContinueWatchingMovie;

  private final EntityDeletionOrUpdateAdapter<ContinueWatchingMovie> __deletionAdapterOfContinueWatchingMovie;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMovieWithId;

  public ContinueWatchingMovieDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContinueWatchingMovie = new EntityInsertionAdapter<ContinueWatchingMovie>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites any row with the same id, and nullif(?, 0) turns id 0 into
        // NULL so AUTOINCREMENT assigns one. An object from the three-argument constructor becomes
        // a new row, while one read back with id 5 overwrites row 5. movieId has no unique
        // constraint, so a second fresh object for the same movie adds a second row.
        return "INSERT OR REPLACE INTO `ContinueWatchingMovie` (`id`,`movieId`,`watchedSeconds`,`totalSeconds`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ContinueWatchingMovie value) {
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getMovieId());
        statement.bindLong(3, value.getWatchedSeconds());
        statement.bindLong(4, value.getTotalSeconds());
      }
    };
    this.__deletionAdapterOfContinueWatchingMovie = new EntityDeletionOrUpdateAdapter<ContinueWatchingMovie>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so the object's other fields are ignored, and an object still
        // holding id 0 matches no row inserted through this DAO.
        return "DELETE FROM `ContinueWatchingMovie` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ContinueWatchingMovie value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteMovieWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Filters on movieId rather than the primary key, so every row for that movie is removed;
        // SQLite table names are case-insensitive, so the lowercase name reaches the same table.
        final String _query = "DELETE FROM continuewatchingmovie where movieId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMovie(ContinueWatchingMovie movie) {
    // Throws inside a suspending transaction; if insert throws before setTransactionSuccessful,
    // endTransaction in finally rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContinueWatchingMovie.insert(movie);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMovie(ContinueWatchingMovie movie) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfContinueWatchingMovie.handle(movie);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMovieWithId(int id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction begins and released in finally, so it
    // returns for reuse even when the delete fails.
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
  public List<ContinueWatchingMovie> getAllWithId(int id) {
    // The query object comes from a pool sized for one argument and must be released after the
    // cursor closes, which the finally block does.
    final String _sql = "SELECT * FROM continuewatchingmovie where movieId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal; the query runs synchronously on the calling
    // thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, not per row, and the lookup throws if a
      // column is missing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
      final int _cursorIndexOfWatchedSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "watchedSeconds");
      final int _cursorIndexOfTotalSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSeconds");
      // Presized to the row count; no match gives an empty list, never null.
      final List<ContinueWatchingMovie> _result = new ArrayList<ContinueWatchingMovie>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ContinueWatchingMovie _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpMovieId;
        _tmpMovieId = _cursor.getInt(_cursorIndexOfMovieId);
        final int _tmpWatchedSeconds;
        _tmpWatchedSeconds = _cursor.getInt(_cursorIndexOfWatchedSeconds);
        final int _tmpTotalSeconds;
        _tmpTotalSeconds = _cursor.getInt(_cursorIndexOfTotalSeconds);
        // The four-argument constructor keeps the stored id, so the returned object can later go
        // to deleteMovie or be reinserted to overwrite its row.
        _item = new ContinueWatchingMovie(_tmpId,_tmpMovieId,_tmpWatchedSeconds,_tmpTotalSeconds);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ContinueWatchingMovie> getAll() {
    // Uses the same row mapping as getAllWithId, with no filter and no bound arguments.
    final String _sql = "SELECT * FROM continuewatchingmovie";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
      final int _cursorIndexOfWatchedSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "watchedSeconds");
      final int _cursorIndexOfTotalSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSeconds");
      final List<ContinueWatchingMovie> _result = new ArrayList<ContinueWatchingMovie>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ContinueWatchingMovie _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpMovieId;
        _tmpMovieId = _cursor.getInt(_cursorIndexOfMovieId);
        final int _tmpWatchedSeconds;
        _tmpWatchedSeconds = _cursor.getInt(_cursorIndexOfWatchedSeconds);
        final int _tmpTotalSeconds;
        _tmpTotalSeconds = _cursor.getInt(_cursorIndexOfTotalSeconds);
        _item = new ContinueWatchingMovie(_tmpId,_tmpMovieId,_tmpWatchedSeconds,_tmpTotalSeconds);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because no column here needs a type converter; AppDatabase_Impl reports
  // this list for the DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
