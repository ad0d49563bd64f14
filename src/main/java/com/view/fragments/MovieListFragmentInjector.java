package com.view.fragments;

import app.ui.helpers.UserSession;

import network.ServiceLocator;

public abstract class MovieListFragmentInjector {
    
    public static void injectPresenter(MovieListFragment target, UserSession userSession) {
        target.session = userSession;
    }
    
    public static void injectDataSource(MovieListFragment target, ServiceLocator apiProvider) {
        target.apiProvider= apiProvider;
    }
}
