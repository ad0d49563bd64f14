/*
 * Static helpers that assign a UserSession and an AppDatabase directly to an OpenVideoFragment's
 * session and database fields.
 */
package com.view.fragments;

import com.dorraro.AppDatabase;

import app.ui.helpers.UserSession;

public abstract class OpenVideoFragmentInjector {
    
    public static void injectUserSession(OpenVideoFragment target, UserSession userSession) {
        target.session = userSession;
    }
    
    public static void injectDatabase(OpenVideoFragment target, AppDatabase db) {
        target.database = db;
    }
}
