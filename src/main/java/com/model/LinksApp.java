/*
 * Gson fills this field from the JSON key amob_buildId, and getPackageName returns it.
 */
package com.model;

import java.io.Serializable;

public class LinksApp implements Serializable  {

    private String amob_buildId;

    public String getPackageName() {
        return amob_buildId;
    }
}
