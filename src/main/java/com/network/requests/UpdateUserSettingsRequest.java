/*
 * Serializable payload pairing a language string with a UserSettings object, both fixed at
 * construction with no accessors.
 */
package com.network.requests;

import com.model.UserSettings;

import java.io.Serializable;

public class UpdateUserSettingsRequest implements Serializable {

    private String language;
    private UserSettings userSettings;

    public UpdateUserSettingsRequest(String language, UserSettings userSettings) {
        this.language = language;
        this.userSettings = userSettings;
    }
}
