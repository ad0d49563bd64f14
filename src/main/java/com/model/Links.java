/*
 * Pair of app and web links. CarouselElement.getLinks builds it with Gson from the JSON keys app
 * and web.
 */
package com.model;

import java.io.Serializable;

public class Links implements Serializable {

    private LinksApp app;
    private LinksWeb web;

    public LinksApp getApp() {
        return app;
    }

    public LinksWeb getWeb() {
        return web;
    }
}
