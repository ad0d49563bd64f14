/*
 * Serializable, read-only description of a dashboard. It holds a tag, a details URL, a title and a
 * map of titles by string key.
 */
package com.model;

import java.io.Serializable;
import java.util.Map;

public class PublicDashboard implements Serializable {

    private String dashboardTag;

    private String detailsUrl;

    private String title;

    private Map<String, String> titles;

    public String getDashboardTag() {
        return dashboardTag;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getTitles() {
        return titles;
    }
}
