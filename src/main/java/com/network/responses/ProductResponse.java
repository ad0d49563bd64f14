/*
 * Serializable product record with price, user and vod limits, parent id, image and parameters, of
 * which only description and name have getters.
 */
package com.network.responses;

import java.io.Serializable;
import java.util.List;

public class ProductResponse implements Serializable {
    private String description;

    private int id;

    private String imageUrl;

    private int maxUsersAllowed;

    private boolean mostPopular;

    private String name;

    private int parentId;

    private double price;

    private List<ProductParam> productParameters;

    private String ref;

    private int vodLimit;

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }



    /**
     * Key/value parameter entry with no accessors, visible only within this package.
     */
    static class ProductParam {
        private String key;
        private String value;
    }
}
