/*
 * Groups three independent holder types whose fields are set only in their constructors: one
 * asset, a pair of watchlist flags, and an asset list. Unlike the other info classes, they do not
 * extend their enclosing class.
 */
package com.model.livedata;

import com.model.AssetVod;

import java.util.List;

public class OpenVideoInfo {
    public static class NextEpisodeStatus {

        private AssetVod assetVod;

        public NextEpisodeStatus(AssetVod assetVod) {
            this.assetVod = assetVod;
        }

        public AssetVod getAssetVod() {
            return assetVod;
        }
    }

    public static class AddedToWatchlistStatus {
        private boolean addedToWatchlist;
        private boolean clicked;

        /**
         * Both flags are fixed at construction; a different state needs a new instance.
         */
        public AddedToWatchlistStatus(boolean addedToWatchlist, boolean clicked) {
            this.addedToWatchlist = addedToWatchlist;
            this.clicked = clicked;
        }

        public boolean isAddedToWatchlist() {
            return addedToWatchlist;
        }

        public boolean isClicked() {
            return clicked;
        }
    }
    public static class WatchNextStatus {

        private List<AssetVod> assetVods;

        /**
         * The list is kept by reference, so later changes by the caller show through the getter.
         */
        public WatchNextStatus(List<AssetVod> assetVods) {
            this.assetVods = assetVods;
        }

        public List<AssetVod> getAssetVods() {
            return assetVods;
        }
    }

}
