/*
 * Playback and download settings: booleans for network limits, strings for quality and languages.
 * Only audioLanguage and subtitlesLanguage have setters; the other fields start false or null and
 * change only when filled directly, for example by deserialization. UserSettings calls the
 * explicit no-arg constructor to create defaults.
 */
package com.model;

import java.io.Serializable;

@SuppressWarnings("unused")
public class StreamingPreferences implements Serializable {

    private boolean downloadOnWifiOnly;
    private String downloadQuality;
    private boolean notifyWhenUsingMobileData;
    private boolean wifiOnly;
    private String subtitlesLanguage;
    private String audioLanguage;
    private String streamingQuality;

    public StreamingPreferences() {
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public String getDownloadQuality() {
        return downloadQuality;
    }

    public String getStreamingQuality() {
        return streamingQuality;
    }

    public String getSubtitlesLanguage() {
        return subtitlesLanguage;
    }

    public boolean isDownloadOnWifiOnly() {
        return downloadOnWifiOnly;
    }

    public boolean isNotifyWhenUsingMobileData() {
        return notifyWhenUsingMobileData;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public void setSubtitlesLanguage(String subtitlesLanguage) {
        this.subtitlesLanguage = subtitlesLanguage;
    }
}
