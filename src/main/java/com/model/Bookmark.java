/*
 * Serializable holder for a playback position, in whole seconds.
 */
package com.model;

import java.io.Serializable;

public class Bookmark implements Serializable {

    private int seconds;

    public int getSeconds() {
        return seconds;
    }
}
