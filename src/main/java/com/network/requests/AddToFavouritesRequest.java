/*
 * Serializable payload carrying one asset id, which is set at construction and can be replaced
 * through its setter.
 */
package com.network.requests;

import java.io.Serializable;

public class AddToFavouritesRequest implements Serializable {
    private String vodAssetId;

    /**
     * The constructor argument is stored as vodAssetId.
     */
    public AddToFavouritesRequest(String tvodAssetId) {
        this.vodAssetId = tvodAssetId;
    }


    public String getVodAssetId() {
        return vodAssetId;
    }

    public void setVodAssetId(String vodAssetId) {
        this.vodAssetId = vodAssetId;
    }
}
