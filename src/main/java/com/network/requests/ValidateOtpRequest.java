/*
 * Serializable request body carrying one code string, with no getter.
 */
package com.network.requests;

import java.io.Serializable;

public class ValidateOtpRequest implements Serializable {
    private String code;

    public ValidateOtpRequest(String code) {
        this.code = code;
    }
}
