/*
 * Static helpers that write a ServiceLocator and a UserSession straight into a
 * TvShowEpisodesView's serviceFactory and sessionManager fields. The class is abstract and has
 * only static members, so it is never instantiated.
 */
package com.obrora;

import app.ui.helpers.UserSession;

import network.ServiceLocator;

public abstract class TvShowEpisodesViewInjector {

    public static void setApi(TvShowEpisodesView view, ServiceLocator api) {
        view.serviceFactory = api;
    }

    public static void setUserSession(TvShowEpisodesView view, UserSession userSession) {
        view.sessionManager = userSession;
    }
}
