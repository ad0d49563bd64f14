/*
 * Carries descriptive and advertising data for a video asset: episode number, series and season
 * references, air and view-window dates, mid-roll cue points, content type, and allowed countries
 * and devices. Apart from the ad-status getter, which supplies a default, and the season-URL
 * aliases, the members are plain getters and setters.
 */
package com.model;

import java.io.Serializable;
import java.util.List;

public class AssetVodMetadata implements Serializable {

    public enum VideoContentType
    {
        VOD_ASSET, TV_SERIES, ALL
    }

    public enum AdStatus {
        ALL_ADS,
        PREROLL,
        MIDROLL,
        POSTROLL,
        NO_ADS;
    }
    public enum ContentType {
        EPISODE,
        CLIP,
        LIVE,
        EPG_EVENT,
        MOVIE,
        CHANNEL
    }

    enum Type {
        AVOD
    }

    /**
     * Type and Devices have package access, so code outside com.model cannot name them, even
     * though public accessors return them.
     */
    enum Devices {
        EMBEDDED
    }

    /**
     * The fields have package access, so other classes in com.model can read or write them
     * directly and bypass the NO_ADS default in getAdStatus.
     */
    int episodeNumber;
    String viewWindowStart;
    String airDate;
    Type type;
    String midrollCuepoints;
    /**
     * The AssetVod constructors set this field only to LIVE or to null.
     */
    ContentType contentType;
    AdStatus adStatus;
    boolean useDefaultCuepoints;
    int tvSeriesId;
    String tvSeriesUrl;
    int tvSeasonId;
    String tvSeasonUrl;
    List<Devices> allowedOnDeviceTypes;
    List<String> allowedCountries;

    /**
     * A missing ad status is reported as NO_ADS, so callers never get null here, while the stored
     * field itself stays null.
     */
    public AdStatus getAdStatus() {
        return adStatus == null ? AdStatus.NO_ADS : adStatus;
    }

    public String getAirDate() {
        return airDate;
    }

    public List<String> getAllowedCountries() {
        return allowedCountries;
    }

    public List<Devices> getAllowedOnDeviceTypes() {
        return allowedOnDeviceTypes;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public String getMidrollCuepoints() {
        return midrollCuepoints;
    }

    public int getTvSeasonId() {
        return tvSeasonId;
    }

    /**
     * The public-URL accessors and the plain season-URL accessors share tvSeasonUrl, so setting
     * either one changes what both getters return.
     */
    public String getTvSeasonPublicUrl() {
        return tvSeasonUrl;
    }

    public String getTvSeasonUrl() {
        return tvSeasonUrl;
    }

    public int getTvSeriesId() {
        return tvSeriesId;
    }

    public String getTvSeriesUrl() {
        return tvSeriesUrl;
    }

    public Type getType() {
        return type;
    }

    public String getViewWindowStart() {
        return viewWindowStart;
    }

    public boolean isUseDefaultCuepoints() {
        return useDefaultCuepoints;
    }

    public void setAdStatus(AdStatus adStatus) {
        this.adStatus = adStatus;
    }

    public void setAirDate(String airDate) {
        this.airDate = airDate;
    }

    public void setAllowedCountries(List<String> allowedCountries) {
        this.allowedCountries = allowedCountries;
    }

    public void setAllowedOnDeviceTypes(List<Devices> allowedOnDeviceTypes) {
        this.allowedOnDeviceTypes = allowedOnDeviceTypes;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setMidrollCuepoints(String midrollCuepoints) {
        this.midrollCuepoints = midrollCuepoints;
    }

    public void setTvSeasonId(int tvSeasonId) {
        this.tvSeasonId = tvSeasonId;
    }

    public void setTvSeasonPublicUrl(String tvSeasonPublicUrl) {
        this.tvSeasonUrl = tvSeasonPublicUrl;
    }

    public void setTvSeasonUrl(String tvSeasonUrl) {
        this.tvSeasonUrl = tvSeasonUrl;
    }

    public void setTvSeriesId(int tvSeriesId) {
        this.tvSeriesId = tvSeriesId;
    }

    public void setTvSeriesUrl(String tvSeriesUrl) {
        this.tvSeriesUrl = tvSeriesUrl;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUseDefaultCuepoints(boolean useDefaultCuepoints) {
        this.useDefaultCuepoints = useDefaultCuepoints;
    }

    public void setViewWindowStart(String viewWindowStart) {
        this.viewWindowStart = viewWindowStart;
    }
}
