/*
 * Serializable logout reply carrying only a status string, read through its getter.
 */
package com.network.responses.login;

import java.io.Serializable;

public class LogoutResponse implements Serializable {

    String status;

    public String getStatus() {
        return status;
    }
}
