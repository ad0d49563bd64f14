/*
 * Serializable payload holding one email address, set once at construction.
 */
package com.network.requests;

import java.io.Serializable;

public class SendEmailRequest implements Serializable {
    private String email;

    public SendEmailRequest(String email) {
        this.email = email;
    }
}
