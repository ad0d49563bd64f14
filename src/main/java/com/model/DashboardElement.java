/*
 * Serializable description of one dashboard slot: the carousel it shows, its tag, display size,
 * details URL, id and position. It only stores values. The fields are package-private, so code in
 * the same package can write them directly. carouselTag has no setter.
 */
package com.model;

import java.io.Serializable;

public class DashboardElement implements Serializable {

    Carousel carousel;
    String carouselTag;
    ContentSize contentSize;
    String detailsUrl;
    int id;
    int position;

    public Carousel getCarousel() {
        return carousel;
    }

    public String getCarouselTag() {
        return carouselTag;
    }

    public ContentSize getContentSize() {
        return contentSize;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public void setCarousel(Carousel carousel) {
        this.carousel = carousel;
    }

    public void setContentSize(ContentSize contentSize) {
        this.contentSize = contentSize;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Display size of a slot. CarouselElement also keeps one of these as its dashboardType.
     */
    public enum ContentSize {
        TOP_BLOCK,
        BANNER,
        SMALL,
        MEDIUM,
        LARGE
    }
}
