/*
 * Static helpers that write a UserSession and a ServiceLocator straight into a MovieListFragment's
 * session and apiProvider fields, with no checks on either value.
 */
package com.view.fragments;

import app.ui.helpers.UserSession;

import network.ServiceLocator;

public abstract class MovieListFragmentInjector {
    
    public static void injectUserSession(MovieListFragment target, UserSession userSession) {
        target.session = userSession;
    }
    
    public static void injectServiceLocator(MovieListFragment target, ServiceLocator apiProvider) {
        target.apiProvider= apiProvider;
    }
}
