/*
 * Base type with two subclasses that each carry a page number with their results. One holds VOD
 * assets and the other holds a list of its own nested type.
 */
package com.model.livedata;

import com.model.AssetVod;

import java.util.List;

public class SearchInfo {

    public static class AssetVodList extends SearchInfo {
        private List<AssetVod> assetVods;
        private int page;

        /**
         * The one-argument constructor leaves page at 0.
         */
        public AssetVodList(List<AssetVod> assetVods) {
            this.assetVods = assetVods;
        }

        public AssetVodList(List<AssetVod> assetVods, int page) {
            this.assetVods = assetVods;
            this.page = page;
        }

        public List<AssetVod> getAssetVods() {
            return assetVods;
        }

        public int getPage() {
            return page;
        }
    }

    public static class SearchedVideoContent extends SearchInfo {
        /**
         * The elements are instances of this same nested class, not the imported com.model type,
         * so the type contains lists of itself.
         */
        private List<SearchInfo.SearchedVideoContent> searchedVideoContents;
        private int page;

        /**
         * Leaves page at 0, as in the matching AssetVodList constructor.
         */
        public SearchedVideoContent(List<SearchInfo.SearchedVideoContent> searchedVideoContents) {
            this.searchedVideoContents = searchedVideoContents;
        }

        public SearchedVideoContent(List<SearchInfo.SearchedVideoContent> searchedVideoContents, int page) {
            this.searchedVideoContents = searchedVideoContents;
            this.page = page;
        }

        public int getPage() {
            return page;
        }

        public List<SearchInfo.SearchedVideoContent> getSearchedVideoContents() {
            return searchedVideoContents;
        }
    }
}
