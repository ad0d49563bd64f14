/*
 * Wraps one VodAssetsUrl value, set once in the constructor and read through its getter.
 */
package com.model.livedata;

import com.model.VodAssetsUrl;

public class EpisodesInfo {

    private VodAssetsUrl vodAssetsUrl;

    public EpisodesInfo(VodAssetsUrl vodAssetsUrl) {
        this.vodAssetsUrl = vodAssetsUrl;
    }

    public VodAssetsUrl getVodAssetsUrl() {
        return vodAssetsUrl;
    }
}
