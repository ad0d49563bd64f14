/*
 * Serializable data bean for one TV season. It holds numeric ids and position, names and URLs,
 * country and device lists, id and URL lists for VOD assets, categories and clips, a single
 * AssetTitle alongside a map of them, and a rating. Every field has a getter and setter that store
 * and return values as given, with no validation or copying, so lists and the map are shared with
 * the caller. Unset int fields read 0 and object fields read null.
 */
package com.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AssetTvSeason implements Serializable {
    /**
     * Holds the same constants as AssetTitle.Rating but is a distinct type, so converting between
     * them needs a name or ordinal mapping by the caller.
     */
    public enum Rating {UNKNOWN, R}

    /**
     * Package-private fields, so same-package code can bypass the accessors.
     */
    int id;
    int seasonNumber;
    int ref;
    int position;
    int posterId;

    String name;
    String vodAssetsUrl;
    String episodeVodAssetsUrl;
    String tvSeriesUrl;
    /**
     * An int, so an unset parent reads 0 rather than null.
     */
    int parentId;
    List<String> allowedCountries;
    List<String> allowedOnDeviceTypes;
    /**
     * Keyed by string and kept apart from the single title field; neither is derived from the
     * other here.
     */
    Map<String, AssetTitle> titles;
    /**
     * Ids and URLs for VOD assets are stored as two independent lists; nothing here keeps their
     * lengths or order matched.
     */
    List<Integer> vodAssetIds;
    List<String> vodAssetUrls;
    AssetTitle title;
    List<String> vodCategoryPublicUrls;
    List<String> vodCategoryUrls;
    /**
     * As with the VOD lists, clip URLs and clip ids are not kept in step by this class.
     */
    List<String> clipUrls;
    List<Integer> clipIds;
    String imageUrl;
    String vodAssetsPublicUrl;
    Rating rating;
    List<Integer> categoryIds;

    public AssetTvSeason() {
    }


    public List<String> getAllowedCountries() {
        return allowedCountries;
    }

    public List<String> getAllowedOnDeviceTypes() {
        return allowedOnDeviceTypes;
    }

    public List<Integer> getCategoryIds() {
        return categoryIds;
    }

    public List<Integer> getClipIds() {
        return clipIds;
    }

    public List<String> getClipUrls() {
        return clipUrls;
    }

    public String getEpisodeVodAssetsUrl() {
        return episodeVodAssetsUrl;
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

    public int getParentId() {
        return parentId;
    }

    public int getPosition() {
        return position;
    }

    public int getPosterId() {
        return posterId;
    }

    public Rating getRating() {
        return rating;
    }

    public int getRef() {
        return ref;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    /**
     * Returns the single title object, which may be null even when titles holds entries.
     */
    public AssetTitle getTitle() {
        return title;
    }

    /**
     * Returns the live map; changes made through it alter this object.
     */
    public Map<String, AssetTitle> getTitles() {
        return titles;
    }

    public String getTvSeriesUrl() {
        return tvSeriesUrl;
    }

    public List<Integer> getVodAssetIds() {
        return vodAssetIds;
    }

    public List<String> getVodAssetUrls() {
        return vodAssetUrls;
    }

    public String getVodAssetsPublicUrl() {
        return vodAssetsPublicUrl;
    }

    public String getVodAssetsUrl() {
        return vodAssetsUrl;
    }

    public List<String> getVodCategoryPublicUrls() {
        return vodCategoryPublicUrls;
    }

    public List<String> getVodCategoryUrls() {
        return vodCategoryUrls;
    }

    public void setAllowedCountries(List<String> allowedCountries) {
        this.allowedCountries = allowedCountries;
    }

    public void setAllowedOnDeviceTypes(List<String> allowedOnDeviceTypes) {
        this.allowedOnDeviceTypes = allowedOnDeviceTypes;
    }

    public void setCategoryIds(List<Integer> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setClipIds(List<Integer> clipIds) {
        this.clipIds = clipIds;
    }

    public void setClipUrls(List<String> clipUrls) {
        this.clipUrls = clipUrls;
    }

    public void setEpisodeVodAssetsUrl(String episodeVodAssetsUrl) {
        this.episodeVodAssetsUrl = episodeVodAssetsUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPosterId(int posterId) {
        this.posterId = posterId;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    /**
     * Any int is accepted, including zero or negative values.
     */
    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setTitle(AssetTitle title) {
        this.title = title;
    }

    public void setTitles(Map<String, AssetTitle> titles) {
        this.titles = titles;
    }

    public void setTvSeriesUrl(String tvSeriesUrl) {
        this.tvSeriesUrl = tvSeriesUrl;
    }

    public void setVodAssetIds(List<Integer> vodAssetIds) {
        this.vodAssetIds = vodAssetIds;
    }

    public void setVodAssetUrls(List<String> vodAssetUrls) {
        this.vodAssetUrls = vodAssetUrls;
    }

    public void setVodAssetsPublicUrl(String vodAssetsPublicUrl) {
        this.vodAssetsPublicUrl = vodAssetsPublicUrl;
    }

    public void setVodAssetsUrl(String vodAssetsUrl) {
        this.vodAssetsUrl = vodAssetsUrl;
    }

    public void setVodCategoryPublicUrls(List<String> vodCategoryPublicUrls) {
        this.vodCategoryPublicUrls = vodCategoryPublicUrls;
    }

    /**
     * Stores the caller's list itself, so later changes to it show through.
     */
    public void setVodCategoryUrls(List<String> vodCategoryUrls) {
        this.vodCategoryUrls = vodCategoryUrls;
    }
}
