/*
 * Serializable registration payload with language, country, partner and credential fields, plus an
 * msisdn and a nested Contact. Login, password, msisdn, partner and country can be read back,
 * while the three language fields can only be set.
 */
package com.network.requests;

import com.network.responses.login.Contact;

import java.io.Serializable;

public class RegisterRequest implements Serializable {
    private String audioLanguage;

    /**
     * Created together with the object, so on a new request getContact returns this instance and
     * callers fill it in place; no setter exists to replace it.
     */
    private Contact contact = new Contact();

    private String country;

    private String msisdn;

    private String partnerName;

    private String subtitlesLanguage;

    private String userLanguage;

    private String userLogin;

    private String userPassword;

    public Contact getContact() {
        return contact;
    }

    public String getCountry() {
        return country;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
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
