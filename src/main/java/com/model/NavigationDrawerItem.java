/*
 * Plain holder for one navigation drawer row: a drawable resource id and a title. Both are set
 * through setters and are not serializable.
 */
package com.model;

import androidx.annotation.DrawableRes;

public class NavigationDrawerItem {

    @DrawableRes
    private int imageRes;

    private String title;

    @DrawableRes
    public int getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }

    public void setImageRes(@DrawableRes int imageRes) {
        this.imageRes = imageRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
