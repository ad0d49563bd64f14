/*
 * Serializable payload holding an msisdn, a partner name and a country, all three supplied
 * together at construction and then readable and replaceable through plain accessors.
 */
package com.network.requests;

import java.io.Serializable;

public class CheckMsisdnRequest implements Serializable {
    private String msisdn;

    private String partnerName;

    private String country;

    /**
     * Arguments are stored as given, with no check for null or empty values.
     */
    public CheckMsisdnRequest(String msisdn, String partnerName, String country) {
        this.msisdn = msisdn;
        this.partnerName = partnerName;
        this.country = country;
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

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }
}
