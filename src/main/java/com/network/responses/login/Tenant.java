/*
 * Serializable, read-only company name and integer id.
 */
package com.network.responses.login;

import java.io.Serializable;

public class Tenant implements Serializable {

    private String company;

    private int id;

    public String getCompany() {
        return company;
    }

    public int getId() {
        return id;
    }
}
