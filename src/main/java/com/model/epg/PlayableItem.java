/*
 * Shared base for Channel and ChannelSchedule, holding ids, titles, URLs, visibility data and
 * start and end times. Times are stored as ISO-8601 strings and turned into epoch millis by Joda
 * on every read, so a malformed string fails when it is read, not when it is set. Two separate
 * image fields exist: setImageUrl and getImageUrl use the thumbnail field, while setAssetImageUrl
 * and getAssetImageUrl use imageUrl.
 */
package com.model.epg;

import app.resources.ApiConfig;

import com.model.CarouselElement;

import java.io.File;
import java.io.Serializable;

import org.joda.time.Instant;

public class PlayableItem implements Serializable {

    protected String mContentId;
    protected boolean mIsEncrypted;
    protected String mThumbnailUrl;
    protected String mUri;
    protected String mUrl;
    /**
     * Public, so it can also be written directly, bypassing all three description setters.
     */
    public String description;
    private String name;
    private String hlsUrl;
    private String logoUrl;
    private String imageUrl;
    private String title;
    private String startTime;
    private String endTime;
    private int channelId;
    private int id;
    private int number;
    private boolean selected;
    private CarouselElement.VisibilityRights visibilityRights;
    private CarouselElement.VisibilityDetails visibilityDetails;
    private String cuTvUrl;
    /**
     * Package-private, so other classes in this package can write it directly as well as through
     * setState.
     */
    String state;
    private String bannerExternalUrl;
    private String detailURL;
    private String type;
    private int position;
    private int targetId;
    String epgEventState;


    public String getAssetImageUrl() {
        // Absolute paths are prefixed with the base URL; the result is stored back
        if (imageUrl != null && new File(imageUrl).isAbsolute()) {
            imageUrl = ApiConfig.baseUrl + imageUrl;
        }
        return imageUrl;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        // Joda's Instant.toString writes ISO-8601 in UTC, so getEndTime on the stored string
        // returns the same millis. Zero stores the epoch instant.
        this.endTime = new Instant(endTime).toString();
    }

    public void setStartTime(long startTime) {
        this.startTime = new Instant(startTime).toString();
    }

    public long convertDateToLong(String date) {
        // Malformed input throws IllegalArgumentException; the time getters guard only against
        // null.
        return Instant.parse(date).getMillis();
    }

    public String getCatchupUrl() {
        // Never returns null: an unset cuTvUrl gives an empty string, while getCuTvUrl returns the
        // raw field.
        return cuTvUrl != null ? cuTvUrl : "";
    }

    public int getChannelId() {
        return channelId;
    }

    public String getContentId() {
        // Falls back to the numeric id as text. For example, id 42 with no content id gives "42",
        // and an unset id gives "0".
        return mContentId != null ? mContentId : String.valueOf(id);
    }

    public String getCuTvUrl() {
        return cuTvUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailURL() {
        return detailURL;
    }

    public long getEndTime() {
        // An unset end time reads as 0 instead of reaching the parser.
        if (endTime != null)
            return convertDateToLong(endTime);
        return 0L;
    }

    public String getEpgEventState() {
        return epgEventState;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        // Returns the thumbnail field, not imageUrl, which only getAssetImageUrl reads.
        return mThumbnailUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getPosition() {
        return position;
    }

    public long getStartTime() {
        if (startTime != null)
            return convertDateToLong(startTime);
        return 0L;
    }

    public String getState() {
        return state;
    }

    public String getStringStartTime() {
        // Returns the stored text unparsed, or an empty string when unset, so unlike getStartTime
        // it never throws on a malformed time.
        if (startTime != null)
            return startTime;
        return "";
    }

    public int getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return mUri;
    }

    public String getUrl() {
        return mUrl;
    }

    public CarouselElement.VisibilityDetails getVisibilityDetails() {
        return visibilityDetails;
    }

    public CarouselElement.VisibilityRights getVisibilityRights() {
        return visibilityRights;
    }

    /**
     * Reads the same description field as getDescription.
     */
    public String getmDescription() {
        return description;
    }

    public boolean isEncrypted() {
        return mIsEncrypted;
    }

    public void setAssetImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setContentId(String contentId) {
        this.mContentId = contentId;
    }

    public void setCuTvUrl(String cuTvUrl) {
        this.cuTvUrl = cuTvUrl;
    }

    /**
     * Protected here; ChannelSchedule overrides it as public.
     */
    protected void setDescription(String description) {
        this.description = description;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }

    public void setEpgEventState(String epgEventState) {
        this.epgEventState = epgEventState;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.mThumbnailUrl = imageUrl;
    }

    protected void setIsEncrypted(boolean isEncrypted) {
        this.mIsEncrypted = isEncrypted;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public void setState(String state) {
        this.state = state;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    protected void setUri(String uri) {
        this.mUri = uri;
    }

    protected void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * Public writer of the same field that the protected setDescription sets.
     */
    public void setmDescription(String description) {
        this.description = description;
    }


}
