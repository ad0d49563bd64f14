/*
 * Serializable, read-only first name and last name of a contact.
 */
package com.network.responses.login;

import java.io.Serializable;

public class Contact implements Serializable {

    private String firstName;

    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
