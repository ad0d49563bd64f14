/*
 * Serializable pair of a device type and a duration, both kept as strings as received.
 */
package com.model;

import java.io.Serializable;

public class InactivityLimit implements Serializable {

    private String deviceType;

    private String duration;

    public String getDeviceType() {
        return deviceType;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Has one value, STB, to compare against the deviceType string.
     */
    public enum DeviceType {
        STB
    }
}
