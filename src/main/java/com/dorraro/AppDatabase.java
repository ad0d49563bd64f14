/*
 * Keeps one lazily built Room database in a static field and hands it out through getInstance; the
 * builder drops and recreates tables when no migration exists and allows queries on the main
 * thread.
 */
package com.dorraro;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract WatchlistMovieDao watchlistMovieDao();
    public abstract ContinueWatchingMovieDao continueWatchingMovieDao();
    private static final String DB_NAME = "appDatabase.db";
    private static volatile AppDatabase instance;

    private static AppDatabase create(final Context context){
        return Room.databaseBuilder(
                context,
                AppDatabase.class,
                DB_NAME).fallbackToDestructiveMigration().allowMainThreadQueries().build();
    }

    /**
     * Synchronized, so concurrent first calls still build only one instance.
     */
    public static synchronized AppDatabase getInstance(Context context){
        if(instance == null){
            instance = create(context);
        }
        return instance;
    }
}
