/*
 * Serializable playback-tracking event recording which event happened, for which video id and
 * video type, at what position, and from which device. The device id is read from AppPreferences
 * once, in the constructor, so a later change to that preference does not alter requests already
 * built. The video id is exposed through getId and setId.
 */
package com.network.requests;

import java.io.Serializable;

import app.ui.helpers.AppPreferences;

public class TrackingRequest implements Serializable {

    private EventType eventType;

    private String deviceUuid;

    private int position;

    private int videoId;

    private VideoType videoType;

    public TrackingRequest(EventType eventType, int videoId, int position, VideoType videoType) {
        this.eventType = eventType;
        this.position = position;
        this.videoId = videoId;
        this.deviceUuid = AppPreferences.getDeviceId();
        this.videoType = videoType;
        // A null videoType falls back to VOD, so after construction only setVideoType can make it
        // null.
        if (videoType == null)
            this.videoType = VideoType.VOD;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public EventType getEventType() {
        return eventType;
    }

    public int getId() {
        return videoId;
    }

    public int getPosition() {
        return position;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void setId(int videoId) {
        this.videoId = videoId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }



    public enum EventType {
        PLAYING, STOP, RESUME, START;
    }

    public enum VideoType {
        VOD, CHANNEL, CATCHUP;
    }
}
