/*
 * Serializable result for one event on a channel, with an encryption flag, image, profile and
 * details URL alongside times, rating and cuTvUrl. Translated titles and descriptions are held as
 * TranslationText objects rather than maps. detailsUrl is the only field with a setter; every
 * other field only has a getter or an is-method.
 */
package com.network.responses;

import java.io.Serializable;

public class SearchedEpg implements Serializable {
    private int channelId;

    private boolean encrypted;

    private String cuTvUrl;

    private String detailsUrl;

    private String description;

    private TranslationText descriptions;

    private String endTime;

    private int id;

    private String imageUrl;

    private String profile;

    private String startTime;

    private String title;

    private TranslationText titles;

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

    public TranslationText getDescriptions() {
        return descriptions;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProfile() {
        return profile;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public TranslationText getTitles() {
        return titles;
    }

    public String getTvParentalRating() {
        return tvParentalRating;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * The only mutator in the class, so detailsUrl can be assigned after the object is built.
     */
    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }
}
