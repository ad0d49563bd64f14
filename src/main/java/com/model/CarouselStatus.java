/*
 * Plain holder for a carousel item's status: a content URL, a publish status kept as free text,
 * and a play status that reuses CarouselElement.VisibilityRights. It has no logic; each of the
 * three fields has a getter and a setter.
 */
package com.model;

public class CarouselStatus {

    private String contentUrl;
    private String publishStatus;
    private CarouselElement.VisibilityRights playStatus;

    public String getContentUrl() {
        return contentUrl;
    }

    public CarouselElement.VisibilityRights getPlayStatus() {
        return playStatus;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setPlayStatus(CarouselElement.VisibilityRights playStatus) {
        this.playStatus = playStatus;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

}
