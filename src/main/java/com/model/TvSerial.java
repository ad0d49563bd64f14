/*
 * A TV series held as its list of AssetTvSeason entries, with no setter.
 */
package com.model;

import java.util.List;

public class TvSerial {
    List<AssetTvSeason> content;

    public List<AssetTvSeason> getContent() {
        return content;
    }
}
