/*
 * Serializable response with the same three fields as CheckMsisdnRequest: country, msisdn and
 * partner name. Each is exposed through a plain getter and setter pair with no validation.
 */
package com.network.responses;

import java.io.Serializable;

public class CheckMsisdnResponse implements Serializable {
    private String country;

    private String msisdn;

    private String partnerName;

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
