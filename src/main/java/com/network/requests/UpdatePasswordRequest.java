/*
 * Serializable payload for a password change that carries the old and new passwords, with no
 * accessors.
 */
package com.network.requests;

import java.io.Serializable;

public class UpdatePasswordRequest implements Serializable {

    private String oldPassword;
    private String newPassword;

    public UpdatePasswordRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    /**
     * Leaves oldPassword null for callers that supply only the new password.
     */
    public UpdatePasswordRequest(String newPassword) {
        this.newPassword = newPassword;
    }
}
