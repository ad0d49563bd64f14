/*
 * Holds three result lists and a total count. It has getters only and no constructor or setters,
 * so the fields stay null and 0 unless filled by reflection.
 */
package com.model.livedata;

import com.model.AssetVod;
import com.model.CarouselElement;
import com.model.SearchedVideoContent;

import java.util.List;

public class SearchedVodContentInfo {
    private List<CarouselElement> carouselElementsContent;
    private List<AssetVod> content;
    private List<SearchedVideoContent> searchedVideoContent;
    /**
     * A separate count that is not derived from the sizes of the lists held here.
     */
    private int totalElements;

    public List<CarouselElement> getCarouselElementsContent() {
        return carouselElementsContent;
    }

    public List<AssetVod> getContent() {
        return content;
    }

    public List<SearchedVideoContent> getSearchedVideoContent() {
        return searchedVideoContent;
    }

    public int getTotalElements() {
        return totalElements;
    }
}
