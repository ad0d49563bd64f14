/*
 * Base type with three subclasses carrying a single Asset, a list of AssetVod, or a single
 * AssetVod, each fixed at construction. One TvShowInfo value can therefore hold any of these
 * results.
 */
package com.model.livedata;

import com.model.Asset;
import com.model.AssetVod;

import java.util.List;

public class TvShowInfo {

    public static class AssetStatus extends TvShowInfo {
        private Asset asset;

        public AssetStatus(Asset asset) {
            this.asset = asset;
        }

        public Asset getAsset() {
            return asset;
        }
    }

    public static class AssetVodListStatus extends TvShowInfo {
        private List<AssetVod> assetVods;

        /**
         * Keeps the caller's list as given, so changes to it show through the getter.
         */
        public AssetVodListStatus(List<AssetVod> assetVods) {
            this.assetVods = assetVods;
        }

        public List<AssetVod> getAssetVods() {
            return assetVods;
        }
    }

    public static class AssetVodStatus extends TvShowInfo {
        private AssetVod assetVod;

        public AssetVodStatus(AssetVod assetVod) {
            this.assetVod = assetVod;
        }

        public AssetVod getAssetVod() {
            return assetVod;
        }
    }
}
