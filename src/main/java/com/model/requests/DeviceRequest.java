/*
 * Serializable payload tagging the caller as a mobile device with the device id stored in
 * AppPreferences.
 */
package com.model.requests;

import java.io.Serializable;

import app.ui.helpers.AppPreferences;

public class DeviceRequest implements Serializable {
    String type = "MOBILE";
    String uuid = AppPreferences.getDeviceId();

}
