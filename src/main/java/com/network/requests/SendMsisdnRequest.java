/*
 * Serializable payload with the same msisdn, partner name and country fields as
 * CheckMsisdnRequest. It also has a second constructor that builds the msisdn from a bare phone
 * number and an Android Context.
 */
package com.network.requests;

import android.content.Context;

import com.olatv.mobile.R;

import java.io.Serializable;

public class SendMsisdnRequest implements Serializable {
    private String msisdn;


    private String partnerName;

    private String country;

    public SendMsisdnRequest(String msisdn, String partnerName, String country) {
        this.msisdn = msisdn;
        this.partnerName = partnerName;
        this.country = country;
    }

    /**
     * Prepends the mobile_phone_code string resource with no separator, so the number 600111222
     * becomes that code followed directly by 600111222. Partner name and country stay null.
     */
    public SendMsisdnRequest(String phoneNumber, Context context) {
        this.msisdn = context.getResources().getString(R.string.mobile_phone_code) + phoneNumber;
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
