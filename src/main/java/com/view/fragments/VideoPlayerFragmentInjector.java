/*
 * Static helpers that set a VideoPlayerFragment's authManager field to a UserSession and its
 * database field to an AppDatabase.
 */
package com.view.fragments;

import com.dorraro.AppDatabase;

import app.ui.helpers.UserSession;

public abstract class VideoPlayerFragmentInjector {
    
    public static void injectUserSession(VideoPlayerFragment target, UserSession authManager) {
        target.authManager = authManager;
    }
    
    public static void injectDatabase(VideoPlayerFragment target, AppDatabase db){
        target.database=db;
    }
}
