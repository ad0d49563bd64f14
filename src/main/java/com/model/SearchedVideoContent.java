/*
 * Search hit for a video item, with id, watched state, poster, per-key titles and visibility.
 * Titles are held as AssetTitle objects and turned into plain string maps on demand. detailsUrl
 * and carouselType are transient, so serialization drops them. They must be set again through
 * their setters after an instance is restored.
 */
package com.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SearchedVideoContent implements Serializable {

    private int id;
    private boolean watched;
    private String name;

    private int posterId;
    private String imageUrl;
    /**
     * May be null. Both title getters handle that by returning an empty map.
     */
    private Map<String, AssetTitle> titles;
    private AssetTitle title;

    transient String detailsUrl;
    transient String carouselType;

    private String vodAssetsUrl;

    private CarouselElement.VisibilityRights playStatus;
    private CarouselElement.VisibilityDetails visibilityDetails;

    public Map<String, String> getTitles() {
        // Builds a new HashMap on every call, so changes to the result do not reach titles. Each
        // value is the AssetTitle's title passed through String.valueOf.
        Map<String, String> results = new HashMap<>();
        if (titles != null) {
            for (Map.Entry<String, AssetTitle> entry : titles.entrySet()) {
                results.put(entry.getKey(), String.valueOf(entry.getValue().getTitle()));
            }
        }
        return results;
    }

    public Map<String, String> getTitlesBriefs() {
        Map<String, String> results = new HashMap<>();
        if (titles != null) {
            for (Map.Entry<String, AssetTitle> entry : titles.entrySet()) {
                // A null brief becomes "", so every key in titles also appears in the result.
                String brief = "";
                if (entry.getValue().getTitleBrief() != null) {
                    brief = String.valueOf(entry.getValue().getTitleBrief());
                }
                results.put(entry.getKey(), brief);
            }
        }
        return results;
    }

    public String getCarouselType() {
        return carouselType;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public CarouselElement.VisibilityRights getPlayStatus() {
        return playStatus;
    }

    public int getPosterId() {
        return posterId;
    }

    public AssetTitle getTitle() {
        return title;
    }

    public CarouselElement.VisibilityDetails getVisibilityDetails() {
        return visibilityDetails;
    }

    public String getVodAssetsUrl() {
        return vodAssetsUrl;
    }

    public boolean isWatched() {
        return watched;
    }

    public void setCarouselType(String carouselType) {
        this.carouselType = carouselType;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPlayStatus(CarouselElement.VisibilityRights playStatus) {
        this.playStatus = playStatus;
    }

    public void setPosterId(int posterId) {
        this.posterId = posterId;
    }

    public void setTitle(AssetTitle title) {
        this.title = title;
    }

    public void setTitles(Map<String, AssetTitle> titles) {
        this.titles = titles;
    }

    public void setVodAssetsUrl(String vodAssetsUrl) {
        this.vodAssetsUrl = vodAssetsUrl;
    }
}
