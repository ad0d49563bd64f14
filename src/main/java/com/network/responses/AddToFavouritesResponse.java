/*
 * Serializable response wrapping a list of AssetVod favourites, read and replaced through its
 * getter and setter; the list is null until something fills it.
 */
package com.network.responses;

import com.model.AssetVod;

import java.io.Serializable;
import java.util.List;

public class AddToFavouritesResponse implements Serializable {
    private List<AssetVod> favouriteAssets;

    public List<AssetVod> getFavouriteAssets() {
        return favouriteAssets;
    }

    public void setFavouriteAssets(List<AssetVod> favouriteAssets) {
        this.favouriteAssets = favouriteAssets;
    }
}
