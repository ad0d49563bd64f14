/*
 * Serializable, read-only title and description text, with getters only.
 */
package com.model;

import java.io.Serializable;

public class TermsAndConditions implements Serializable {

    private String description;

    private String title;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
