/*
 * A serializable EPG channel reference holding an int id, a details URL, and content URLs both as
 * one string and as a keyed map.
 */
package com.model.epg;

import java.io.Serializable;
import java.util.Map;

public class EpgChannel implements Serializable {
    /**
     * There is no setter, so this stays null unless it is restored when an instance is
     * deserialized.
     */
    private String contentUrl;
    private Map<String, String> contentUrls;
    private String detailsUrl;
    private int id;

    public String getContentUrl() {
        return contentUrl;
    }

    public Map<String, String> getContentUrls() {
        return contentUrls;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public int getId() {
        return id;
    }

    public void setContentUrls(Map<String, String> contentUrls) {
        this.contentUrls = contentUrls;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public void setId(int id) {
        this.id = id;
    }
}
