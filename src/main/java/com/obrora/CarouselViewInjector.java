/*
 * Static helpers that write a ServiceLocator and a UserSession straight into a CarouselView's
 * apiProvider and session fields. The class is abstract and has only static members, so it is
 * never instantiated.
 */
package com.obrora;

import app.ui.helpers.UserSession;

import network.ServiceLocator;

public abstract class CarouselViewInjector {

    public static void setApi(CarouselView view, ServiceLocator api) {
        view.apiProvider = api;
    }

    public static void setUserSession(CarouselView view, UserSession userSession) {
        view.session = userSession;
    }
}
