/*
 * A serializable EPG event that links an EpgChannel with an id, a details URL, a state, and start
 * and end times. The times are kept as raw strings and are never parsed here.
 */
package com.model.epg;

import java.io.Serializable;

public class EpgEvent implements Serializable {
    private EpgChannel channel;
    private String detailsUrl;
    private String endTime;
    private int id;
    private String startTime;
    /**
     * Readable through getState but has no setter, so it stays null unless restored by
     * deserialization.
     */
    private String state;

    public EpgChannel getChannel() {
        return channel;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public String getEndTime() {
        return endTime;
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

    public void setChannel(EpgChannel channel) {
        this.channel = channel;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
