/*
 * Registration payload whose language, country, partner and credential fields are filled only
 * through setters, with no getters to read them back. All fields start null, so any setter left
 * uncalled leaves that field null in the Serializable object.
 */
package com.network.requests;

import java.io.Serializable;

public class AMBRegisterRequest implements Serializable {
    private String audioLanguage;

    private String country;

    private String partnerName;

    private String subtitlesLanguage;

    private String userLanguage;

    private String userLogin;

    private String userPassword;

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setSubtitlesLanguage(String subtitlesLanguage) {
        this.subtitlesLanguage = subtitlesLanguage;
    }

    public void setUserLanguage(String userLanguage) {
        this.userLanguage = userLanguage;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
