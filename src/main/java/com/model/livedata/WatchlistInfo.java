/*
 * Base type whose only subclass carries a list of VOD assets, stored by reference in the
 * constructor and returned by its getter.
 */
package com.model.livedata;

import com.model.AssetVod;

import java.util.List;

public class WatchlistInfo {

    public static class AssetVodList extends WatchlistInfo {

        private List<AssetVod> assetVods;

        public AssetVodList(List<AssetVod> assetVods) {
            this.assetVods = assetVods;
        }

        public List<AssetVod> getAssetVods() {
            return assetVods;
        }
    }


}
