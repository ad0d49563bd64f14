/*
 * Serializable user record from the login reply, holding the login, id, language, account flags
 * and settings.
 */
package com.network.responses.login;

import com.model.UserSettings;

import java.io.Serializable;

public class User implements Serializable {

    private boolean cookiesAccepted;

    private boolean enabled;

    private int id;

    private String language;

    private String login;

    private boolean mustChangePassword;

    private boolean usePersonalData;

    private UserSettings userSettings;

    /**
     * Falls back to "es" when the language is null or empty, so callers always get a non-empty
     * code.
     */
    public String getLanguage() {
        if (language != null && !language.isEmpty()) {
            return language;
        } else {
            return "es";
        }
    }

    public int getId() {
        return id;
    }

    public String getLogin() {
        return login;
    }

    /**
     * Creates an empty UserSettings on first access when none was set and keeps it, so later calls
     * return that same object.
     */
    public UserSettings getUserSettings() {
        if (userSettings == null) userSettings = new UserSettings();
        return userSettings;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMustChangePassword() {
        return mustChangePassword;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
