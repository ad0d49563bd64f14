/*
 * Implements AppDatabase at schema version 1. The open helper it builds creates the WatchlistMovie
 * and ContinueWatchingMovie tables on first open, drops them when a destructive migration runs,
 * and validates that both tables match the expected columns. The invalidation tracker watches the
 * same two tables, and clearAllTables empties both in one transaction. Each DAO accessor builds
 * its DAO once per database object and then keeps returning that instance.
 */
package com.dorraro;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile ContinueWatchingMovieDao _continueWatchingMovieDao;

  private volatile WatchlistMovieDao _watchlistMovieDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version the helper compares with the file's stored version to choose
    // between create, open and upgrade.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WatchlistMovie` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `movieId` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContinueWatchingMovie` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `movieId` INTEGER NOT NULL, `watchedSeconds` INTEGER NOT NULL, `totalSeconds` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the schema hash that RoomOpenHelper reads back on later opens and compares
        // with the hashes passed to its constructor below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '84956fa206c72d2ffa81f9f427d17086')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs during a destructive migration before createAllTables rebuilds the schema;
        // registered callbacks are told only after both drops succeed.
        _db.execSQL("DROP TABLE IF EXISTS `WatchlistMovie`");
        _db.execSQL("DROP TABLE IF EXISTS `ContinueWatchingMovie`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection on RoomDatabase before the invalidation tracker is
        // initialised on it, and before any user callback runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears FTS sync triggers before a migration step; neither table defined here is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, type, not-null flag, primary-key position (1 for id, 0
        // otherwise), default value and creation source; TableInfo.read then loads the live
        // definition from SQLite so the two can be compared with equals.
        final HashMap<String, TableInfo.Column> _columnsWatchlistMovie = new HashMap<String, TableInfo.Column>(2);
        _columnsWatchlistMovie.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsWatchlistMovie.put("movieId", new TableInfo.Column("movieId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWatchlistMovie = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWatchlistMovie = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWatchlistMovie = new TableInfo("WatchlistMovie", _columnsWatchlistMovie, _foreignKeysWatchlistMovie, _indicesWatchlistMovie);
        final TableInfo _existingWatchlistMovie = TableInfo.read(_db, "WatchlistMovie");
        // Validation stops at the first table that differs and returns failure with both
        // descriptions, which RoomOpenHelper turns into an exception.
        if (! _infoWatchlistMovie.equals(_existingWatchlistMovie)) {
          return new RoomOpenHelper.ValidationResult(false, "WatchlistMovie(com.dorraro.WatchlistMovie).\n"
                  + " Expected:\n" + _infoWatchlistMovie + "\n"
                  + " Found:\n" + _existingWatchlistMovie);
        }
        final HashMap<String, TableInfo.Column> _columnsContinueWatchingMovie = new HashMap<String, TableInfo.Column>(4);
        _columnsContinueWatchingMovie.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsContinueWatchingMovie.put("movieId", new TableInfo.Column("movieId", "INTEGER", true, 0, null, 1));
        _columnsContinueWatchingMovie.put("watchedSeconds", new TableInfo.Column("watchedSeconds", "INTEGER", true, 0, null, 1));
        _columnsContinueWatchingMovie.put("totalSeconds", new TableInfo.Column("totalSeconds", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContinueWatchingMovie = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContinueWatchingMovie = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContinueWatchingMovie = new TableInfo("ContinueWatchingMovie", _columnsContinueWatchingMovie, _foreignKeysContinueWatchingMovie, _indicesContinueWatchingMovie);
        final TableInfo _existingContinueWatchingMovie = TableInfo.read(_db, "ContinueWatchingMovie");
        if (! _infoContinueWatchingMovie.equals(_existingContinueWatchingMovie)) {
          return new RoomOpenHelper.ValidationResult(false, "ContinueWatchingMovie(com.dorraro.ContinueWatchingMovie).\n"
                  + " Expected:\n" + _infoContinueWatchingMovie + "\n"
                  + " Found:\n" + _existingContinueWatchingMovie);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "84956fa206c72d2ffa81f9f427d17086", "fdded0fc1d2c177914b4dc6d776c889f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so whoever built the DatabaseConfiguration chooses
    // the SQLite implementation.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The shadow-table and view maps are empty, so only these two tables are tracked, and
    // observers of either are notified after writes to it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WatchlistMovie","ContinueWatchingMovie");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, which AppDatabase's
    // builder does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure leaves both tables unchanged.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `WatchlistMovie`");
      _db.execSQL("DELETE FROM `ContinueWatchingMovie`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after endTransaction so that freed pages can go back to the
      // file; VACUUM is skipped while an outer transaction is still open, because SQLite refuses
      // to vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Both DAOs report empty converter lists, so Room has no type converters to supply to either.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WatchlistMovieDao.class, WatchlistMovieDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContinueWatchingMovieDao.class, ContinueWatchingMovieDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migration specs here and no auto-migrations below, so version changes
    // depend on the destructive fallback set in AppDatabase.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public ContinueWatchingMovieDao continueWatchingMovieDao() {
    // Double-checked locking: the volatile field lets later calls skip the lock. The second null
    // check inside the lock stops two threads that both saw null from building two DAOs.
    if (_continueWatchingMovieDao != null) {
      return _continueWatchingMovieDao;
    } else {
      synchronized(this) {
        if(_continueWatchingMovieDao == null) {
          _continueWatchingMovieDao = new ContinueWatchingMovieDao_Impl(this);
        }
        return _continueWatchingMovieDao;
      }
    }
  }

  @Override
  public WatchlistMovieDao watchlistMovieDao() {
    // Uses the same once-only construction as continueWatchingMovieDao and locks on this database
    // object.
    if (_watchlistMovieDao != null) {
      return _watchlistMovieDao;
    } else {
      synchronized(this) {
        if(_watchlistMovieDao == null) {
          _watchlistMovieDao = new WatchlistMovieDao_Impl(this);
        }
        return _watchlistMovieDao;
      }
    }
  }
}
