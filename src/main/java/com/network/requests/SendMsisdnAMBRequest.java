/*
 * Serializable request body carrying one msisdn string, set once in the constructor.
 */
package com.network.requests;

import java.io.Serializable;

public class SendMsisdnAMBRequest implements Serializable {
    private String msisdn;

    public SendMsisdnAMBRequest(String msisdn) {
        this.msisdn = msisdn;
    }
}
