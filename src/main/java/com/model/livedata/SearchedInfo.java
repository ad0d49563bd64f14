/*
 * Bundles one set of search results with its carousel type, the asset list and an int position,
 * all fixed at construction.
 */
package com.model.livedata;

import com.model.AssetVod;
import com.model.Search;

import java.util.List;

public class SearchedInfo {

    private Search.SearchCarouselType searchCarouselType;
    private List<AssetVod> searchedVideoContentList;
    private int position;

    public SearchedInfo(Search.SearchCarouselType searchCarouselType, List<AssetVod> searchedVideoContentList,int position) {
        this.searchCarouselType = searchCarouselType;
        this.searchedVideoContentList = searchedVideoContentList;
        this.position=position;
    }

    /**
     * Returns the searchCarouselType field; there is no setter for it.
     */
    public Search.SearchCarouselType getContentType() {
        return searchCarouselType;
    }

    public int getPosition() {
        return position;
    }

    public List<AssetVod> getSearchedVideoContentList() {
        return searchedVideoContentList;
    }
}
