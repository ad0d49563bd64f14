/*
 * Serializable data bean for one asset: ids, name, state, licensing window bounds, URLs, country
 * and device lists, category and season ids, and a map of AssetTitle entries, most with a plain
 * getter and setter. Nothing is validated or copied. Getters return the stored lists and map
 * themselves, so a caller's changes show through. Unset int fields read 0 and object fields read
 * null.
 */
package com.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Asset implements Serializable {

    /**
     * Fields are package-private, so same-package code can read and write them without the
     * accessors.
     */
    int id;
    int posterId;
    String name;
    String state;
    /**
     * Kept as the raw string; unlike AssetTitle, no getter here parses or reformats it.
     */
    String licensingWindowStart;
    String licensingWindowEnd;
    String vodAssetsUrl;
    String epgEventState;
    List<String> allowedCountries;
    List<String> allowedOnDeviceTypes;
    List<Integer> categoryIds;
    List<Integer> seasonIds;
    List<String> tvSeasonUrls;
    /**
     * String keys map to per-entry AssetTitle data; nothing here checks the keys or values.
     */
    Map<String, AssetTitle> titles;
    int ref;

    public Asset() {
    }

    public List<String> getAllowedCountries() {
        return allowedCountries;
    }

    public List<String> getAllowedOnDeviceTypes() {
        return allowedOnDeviceTypes;
    }

    public String getEpgEventState() {
        return epgEventState;
    }

    public int getId() {
        return id;
    }

    public String getLicensingWindowEnd() {
        return licensingWindowEnd;
    }

    public String getLicensingWindowStart() {
        return licensingWindowStart;
    }

    public String getName() {
        return name;
    }

    public int getPosterId() {
        return posterId;
    }

    public int getRef() {
        return ref;
    }

    public List<Integer> getSeasonIds() {
        return seasonIds;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, AssetTitle> getTitles() {
        return titles;
    }

    public List<String> getTvSeasonUrls() {
        return tvSeasonUrls;
    }

    public String getVodAssetsUrl() {
        return vodAssetsUrl;
    }

    public void setAllowedCountries(List<String> allowedCountries) {
        this.allowedCountries = allowedCountries;
    }

    public void setAllowedOnDeviceTypes(List<String> allowedOnDeviceTypes) {
        this.allowedOnDeviceTypes = allowedOnDeviceTypes;
    }

    public void setEpgEventState(String epgEventState) {
        this.epgEventState = epgEventState;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLicensingWindowEnd(String licensingWindowEnd) {
        this.licensingWindowEnd = licensingWindowEnd;
    }

    public void setLicensingWindowStart(String licensingWindowStart) {
        this.licensingWindowStart = licensingWindowStart;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosterId(int posterId) {
        this.posterId = posterId;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public void setSeasonIds(List<Integer> seasonIds) {
        this.seasonIds = seasonIds;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitles(Map<String, AssetTitle> titles) {
        this.titles = titles;
    }

    public void setTvSeasonUrls(List<String> tvSeasonUrls) {
        this.tvSeasonUrls = tvSeasonUrls;
    }

    public void setVodAssetsUrl(String vodAssetsUrl) {
        this.vodAssetsUrl = vodAssetsUrl;
    }
}
