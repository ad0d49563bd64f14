/*
 * Serializable payload carrying only the new password, fixed at construction with no accessors.
 */
package com.network.requests;

import java.io.Serializable;

public class ResetPasswordRequest implements Serializable {
    private String newPassword;

    public ResetPasswordRequest(String newPassword) {
        this.newPassword = newPassword;
    }
}
