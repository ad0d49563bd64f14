/*
 * Serializable wrapper around a list of AssetVod read from its content field.
 */
package com.model;

import java.io.Serializable;
import java.util.List;

public class VodAssetsUrl implements Serializable {

    private List<AssetVod> content;

    public List<AssetVod> getContent() {
        return content;
    }
}
