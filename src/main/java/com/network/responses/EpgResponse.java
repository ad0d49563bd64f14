/*
 * Serializable, getter-only record of one scheduled event on a channel. It holds ids, start and
 * end times as strings, two state fields, a cuTvUrl and a parental rating. Titles and descriptions
 * appear both as single strings and as String-to-String maps.
 */
package com.network.responses;

import java.io.Serializable;
import java.util.Map;

public class EpgResponse implements Serializable {
    private int channelId;

    private String cuTvUrl;

    private String description;

    /**
     * getDescriptions returns this map itself, not a copy, so changes made by a caller show up in
     * this object; the same holds for titles.
     */
    private Map<String, String> descriptions;

    private String endTime;

    private String epgEventState;

    private int id;

    private String startTime;

    private String state;

    private String title;

    private Map<String, String> titles;

    private String tvParentalRating;

    public int getChannelId() {
        return channelId;
    }

    public String getCuTvUrl() {
        return cuTvUrl;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getDescriptions() {
        return descriptions;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEpgEventState() {
        return epgEventState;
    }

    public int getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getTitles() {
        return titles;
    }

    public String getTvParentalRating() {
        return tvParentalRating;
    }
}
