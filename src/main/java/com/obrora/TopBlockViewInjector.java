/*
 * Static helpers that write a ServiceLocator and a UserSession straight into a TopBlockView's
 * serviceFactory and sessionManager fields. The class is abstract and has only static members.
 */
package com.obrora;

import app.ui.helpers.UserSession;

import network.ServiceLocator;

public abstract class TopBlockViewInjector {

    public static void setApi(TopBlockView view, ServiceLocator api) {
        view.serviceFactory = api;
    }

    public static void setUserSession(TopBlockView view, UserSession userSession) {
        view.sessionManager = userSession;
    }
}
