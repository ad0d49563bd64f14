/*
 * Search result container that pairs a list of hits with a totalElements count. The count is
 * stored separately and is not computed from the list.
 */
package com.model;

import java.util.List;

public class SearchedVideoContentInfo {

    private int totalElements;
    private List<SearchedVideoContent> content;

    public List<SearchedVideoContent> getContent() {
        return content;
    }

    public int getTotalElements() {
        return totalElements;
    }
}
