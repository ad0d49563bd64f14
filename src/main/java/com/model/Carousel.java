/*
 * Serializable carousel: its list of elements, a title, and a map of titles by string key.
 */
package com.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Carousel implements Serializable {

    private List<CarouselElement> content;

    private String title;

    /**
     * Has only a getter; unlike content and title it is never set here.
     */
    private Map<String, String> titles;

    public List<CarouselElement> getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getTitles() {
        return titles;
    }

    public void setContent(List<CarouselElement> content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
