/*
 * Static setters that assign a user session, an API error handler and a service locator straight
 * into the matching fields of a given MainActivity, so each field can be filled from outside the
 * activity.
 */
package com.view.activities;

import app.ui.helpers.UserSession;
import repository.ApiErrorHandler;
import network.ServiceLocator;

public abstract class MainActivityInjector {
    public static void injectUserSession(MainActivity instance, UserSession userSession) {
        instance.userSession = userSession;
    }
    public static void injectApiErrorHandler(MainActivity instance, ApiErrorHandler apiErrorHandler) {
        instance.apiErrorHandler = apiErrorHandler;
    }
    public static void injectServiceLocator(MainActivity instance, ServiceLocator serviceLocator) {
        instance.serviceLocator = serviceLocator;
    }
}
