/*
 * Model for one carousel or dashboard tile: titles, images, playback and details URLs, visibility
 * rights and EPG event timing. An instance is built in one of two ways. The no-arg constructor
 * leaves fields to be filled by setters or by a JSON mapper. The other constructors copy fields
 * from a ChannelSchedule or an AssetVod. Details URLs are rewritten twice: setDetailsUrl adds a
 * vf=dash query parameter on the way in, and getDetailsUrl resolves non-banner URLs through
 * ServiceLocator on the way out. Links are kept as raw JSON text and parsed again on each read.
 */
package com.model;

import com.google.gson.Gson;
import com.model.epg.ChannelSchedule;

import network.ServiceLocator;

import java.io.Serializable;
import java.util.Map;

import app.ui.helpers.Logger;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class CarouselElement implements Serializable {

    /**
     * Neither constructor sets tvSeriesCount, so it stays 0 until setTvSeriesCount is called.
     */
    public int getTvSeriesCount() {
        return tvSeriesCount;
    }

    public void setTvSeriesCount(int tvSeriesCount) {
        this.tvSeriesCount = tvSeriesCount;
    }

    /**
     * Only BANNER changes behaviour in this class, in getDetailsUrl. Neither constructor sets
     * type, so it is null until setType is called, and getDetailsUrl treats null as non-banner.
     */
    public enum Type {
        VOD_ASSET,
        TV_SERIES,
        BANNER,
        VOD_CATEGORY,
        VOD_BOOKMARK,
        EPG_BOOKMARK
    }

    /**
     * Playback level for the item, copied from AssetVod. CarouselStatus and SearchedVideoContent
     * reuse this enum for their play status.
     */
    public enum VisibilityRights {
        PLAY,
        PLAY_WITH_ADS,
        PREVIEW
    }

    /**
     * Copied from AssetVod together with the rights. SearchedVideoContent also reuses this enum.
     */
    public enum VisibilityDetails {
        OK,
        NOT_AUTHENTICATED,
        GEO_BLOCKED,
        MISSING_SUBSCRIPTION,
        NEW_CUSTOMER,
        CHURNED_CUSTOMER,
        SUSPENDED_NONPAYMENT,
        NOT_CONFIRMED_COUNTRY_RESIDENCE
    }

    public enum EpgEventState {
        LIVE_CATCHUP,
        LIVE
    }

    private Type type;
    private String title;
    private Map<String, String> titles;
    private String subTitle;
    private int tvSeriesCount;
    private Map<String, String> subTitles;
    private String imageUrl;
    private Map<String, String> imageUrls;
    /**
     * There is no setter and neither constructor assigns contentUrl, so getContentUrl returns null
     * unless the field is filled directly, for example by deserialization.
     */
    private String contentUrl;
    /**
     * Stored as given. setDetailsUrl adds the vf=dash parameter, getDetailsUrl resolves the value,
     * and the AssetVod constructor writes it directly without the parameter.
     */
    private String detailsUrl;
    /**
     * External URL
     */
    private String detailURL;
    private boolean isPremium;

    private boolean watched;
    private String vodAssetsUrl;

    private int id;

    /**
     * channelId stays 0 unless the AssetVod constructor finds an EPG event that has a channel.
     * There is no setter for it.
     */
    private int channelId = 0;

    private String tvSeriesUrl;
    /**
     * In the AssetVod constructor targetId keeps the asset id, even when id is replaced by the EPG
     * event id.
     */
    private int targetId;
    private int position;
    private int bookmarkSeconds;
    private int runTimeInSeconds;
    private String eventStartTime;
    private String eventEndTime;
    /**
     * These are package-private Strings copied from ChannelSchedule or AssetVod. They are not
     * converted to the EpgEventState enum, so their values are not checked against its constants.
     */
    String epgEventState;
    String state;
    private String customTitle;

    private DashboardElement.ContentSize dashboardType;

    private VisibilityDetails visibilityDetails;
    private VisibilityRights visibilityRights;

    /**
     * Raw JSON text; getLinks parses it again on every call.
     */
    private String links;

    private AssetVod firstElementInCategoryOrTvShow;

    public CarouselElement() {
    }

    /**
     * Copies id, targetId, titles, start time and both event states from a schedule entry. Image,
     * URLs, end time, visibility fields and channelId keep their defaults, so channelId stays 0.
     */
    public CarouselElement(ChannelSchedule epg) {
        id = epg.getId();
        targetId = epg.getTargetId();
        title = epg.getTitle();
        titles = epg.getTitles();
        eventStartTime = epg.getStringStartTime();
        epgEventState = epg.getEpgEventState();
        state = epg.getState();
    }

    /**
     * Builds a tile from a VOD asset. When the asset has an EPG event with a channel, the event's
     * data replaces the asset's identity and timing.
     */
    public CarouselElement(AssetVod asset) {
        id = asset.getId();
        title = asset.getTitle().getTitle();
        subTitle = asset.getTitle().getTitleBrief();
        imageUrl = asset.getPosterUrl();
        // Picks the playback URL: start empty, take the movie's HLS URL when it is non-null, then
        // replace it with the content URL when that is non-empty. Example: HLS a.m3u8 with content
        // "" gives a.m3u8; HLS a.m3u8 with content b.mpd gives b.mpd.
        String hlsUrl = "";
        if (asset.getMovie().getHlsUrl() != null) {
            hlsUrl = asset.getMovie().getHlsUrl();
        }
        if (asset.getMovie().getContentUrl() != null && !asset.getMovie().getContentUrl().isEmpty()) {
            hlsUrl = asset.getMovie().getContentUrl();
        }
        this.hlsUrl = hlsUrl;
        // Assigned directly, so unlike setDetailsUrl no vf=dash parameter is added.
        detailsUrl = asset.getDetailURL();
        watched = asset.isWatched();
        // Both the event and its channel must be non-null. Then id, channelId, start and end time
        // and detailsUrl come from the event. Example: asset 10 with event 55 on channel 3 gives
        // id 55, channelId 3 and targetId 10.
        if (asset.getEpgEvent() != null && asset.getEpgEvent().getChannel() != null) {
            id = asset.getEpgEvent().getId();
            channelId = asset.getEpgEvent().getChannel().getId();
            eventStartTime = asset.getEpgEvent().getStartTime();
            detailsUrl = asset.getEpgEvent().getDetailsUrl();
            eventEndTime = asset.getEpgEvent().getEndTime();
        }

        setTargetId(asset.getId());

        setVisibilityRights(asset.getVisibilityRights());
        setVisibilityDetails(asset.getVisibilityDetails());

        epgEventState = asset.getEpgEventState();
        state = asset.getState();
    }

    public String getDetailsUrl() {
        // A null type counts as non-banner here, and a null non-banner URL becomes "". A banner
        // returns the stored value unchanged, possibly null.
        if (type != Type.BANNER) {
            // Non-banner details URLs are passed through the service locator before use
            return detailsUrl != null ? ServiceLocator.resolveUrl(detailsUrl) : "";
        }
        return detailsUrl;
    }

    public Links getLinks() {
        // The text goes through JSONObject before Gson, so anything that is not a JSON object
        // fails here. Any Throwable is logged at debug level and ends in a null result, so callers
        // must handle null.
        try {
            JSONObject jObject = new JSONObject(links);
            Gson gson = new Gson();
            return gson.fromJson(jObject.toString(),
                    Links.class);
        } catch (Throwable t) {
            Logger.debug("CarouselElement", "Could not parse malformed JSON: \"" + links + "\"");
        }
        return null;
    }

    public String getBannerExternalUrl() {
        return detailURL;
    }

    public void setBannerExternalUrl(String detailURL) {
        this.detailURL = detailURL;
    }

    public int getBookmarkSeconds() {
        return bookmarkSeconds;
    }

    public void setBookmarkSeconds(int bookmarkSeconds) {
        this.bookmarkSeconds = bookmarkSeconds;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public DashboardElement.ContentSize getDashboardType() {
        return dashboardType;
    }

    public void setDashboardType(DashboardElement.ContentSize dashboardType) {
        this.dashboardType = dashboardType;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }

    public String getEpgEventState() {
        return epgEventState;
    }

    public String getEventEndTime() {
        return eventEndTime;
    }

    public String getEventStartTime() {
        return eventStartTime;
    }

    public AssetVod getFirstElementInCategoryOrTvShow() {
        return firstElementInCategoryOrTvShow;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Map<String, String> getImageUrls() {
        return imageUrls;
    }

    public int getPosition() {
        return position;
    }

    public int getRunTimeInSeconds() {
        return runTimeInSeconds;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Map<String, String> getSubTitles() {
        return subTitles;
    }

    /**
     * getSubtitle, getSubtitles and their setters read and write the same subTitle and subTitles
     * fields as the getSubTitle pair.
     */
    public String getSubtitle() {
        return subTitle;
    }

    public Map<String, String> getSubtitles() {
        return subTitles;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getTitles() {
        return titles;
    }

    public String getTvSeriesUrl() {
        return tvSeriesUrl;
    }

    public Type getType() {
        return type;
    }

    public VisibilityDetails getVisibilityDetails() {
        return visibilityDetails;
    }

    public VisibilityRights getVisibilityRights() {
        return visibilityRights;
    }

    public String getVodAssetsUrl() {
        return vodAssetsUrl;
    }

    /**
     * Declared among the methods but an ordinary field. It is set by the AssetVod constructor or
     * by setHlsUrl.
     */
    private String hlsUrl;

    public boolean isPremium() {
        return isPremium;
    }

    public boolean isWatched() {
        return watched;
    }

    public void setDetailsUrl(String detailsUrl) {
        // Appends vf=dash with & when the URL already contains ?, and with ? otherwise. Example:
        // d/1?x=2 becomes d/1?x=2&vf=dash, and d/1 becomes d/1?vf=dash. Each call appends the
        // parameter again, so calling it twice adds it twice.
        this.detailsUrl = detailsUrl + (detailsUrl != null && detailsUrl.contains("?") ? "&" : "?") + "vf=dash";
    }

    public void setEventEndTime(String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public void setFirstElementInCategoryOrTvShow(AssetVod firstElementInCategoryOrTvShow) {
        this.firstElementInCategoryOrTvShow = firstElementInCategoryOrTvShow;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrls(Map<String, String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public void setRunTimeInSeconds(int runTimeInSeconds) {
        this.runTimeInSeconds = runTimeInSeconds;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubTitles(Map<String, String> subTitles) {
        this.subTitles = subTitles;
    }

    public void setSubtitle(String subtitle) {
        this.subTitle = subtitle;
    }

    public void setSubtitles(Map<String, String> subtitles) {
        this.subTitles = subtitles;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitles(Map<String, String> titles) {
        this.titles = titles;
    }

    public void setTvSeriesUrl(String tvSeriesUrl) {
        this.tvSeriesUrl = tvSeriesUrl;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setVisibilityDetails(VisibilityDetails visibilityDetails) {
        this.visibilityDetails = visibilityDetails;
    }

    public void setVisibilityRights(VisibilityRights visibilityRights) {
        this.visibilityRights = visibilityRights;
    }

    public void setVodAssetsUrl(String vodAssetsUrl) {
        this.vodAssetsUrl = vodAssetsUrl;
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
    }

}
