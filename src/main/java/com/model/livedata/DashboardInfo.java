/*
 * Base type with two subclasses, one carrying VOD assets and one carrying dashboard elements. A
 * single DashboardInfo value can therefore hold either, and a receiver tells them apart by type.
 */
package com.model.livedata;

import com.model.AssetVod;
import com.model.DashboardElement;

import java.util.List;

public class DashboardInfo {

    /**
     * Stores the given list by reference, null included, and returns it unchanged.
     */
    public static class AssetVodList extends DashboardInfo {

        private List<AssetVod> assetVods;

        public AssetVodList(List<AssetVod> assetVods) {
            this.assetVods = assetVods;
        }

        public List<AssetVod> getAssetVods() {
            return assetVods;
        }

    }


    public static class DashboardElementList extends DashboardInfo {

        private List<DashboardElement> dashboardElements;

        public DashboardElementList(List<DashboardElement> dashboardElements) {
            this.dashboardElements = dashboardElements;
        }

        public List<DashboardElement> getDashboardElements() {
            return dashboardElements;
        }
    }

}
