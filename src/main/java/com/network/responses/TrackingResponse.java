/*
 * Serializable response holding one integer interval.
 */
package com.network.responses;

import java.io.Serializable;

public class TrackingResponse implements Serializable {

    private int interval;

    public int getInterval() {
        return interval;
    }
}
