/*
 * Serializable customer record with account details, contact, tenant, users and subscriptions.
 * Only id, status and subscriptions have getters, plus a list of subscription product names
 * derived from the subscriptions.
 */
package com.network.responses;

import com.network.responses.login.Contact;
import com.network.responses.login.Subscription;
import com.network.responses.login.Tenant;
import com.network.responses.login.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerResponse implements Serializable {

    private String accountType;

    private Contact contact;

    private String customerRef;

    private boolean enabled;

    private int id;

    private String status;

    private List<Subscription> subscriptions;

    private List<String>subscriptionsNames;

    private Tenant tenant;

    private List<User> users;

    /**
     * Rebuilds subscriptionsNames on every call from subscriptions, in list order, and replaces
     * the old list rather than appending, so repeated calls do not duplicate names. Two
     * subscriptions give two names. subscriptions must be non-null here.
     */
    public List<String> getSubscriptionsName() {
        subscriptionsNames = new ArrayList<>();
        for (Subscription sub: subscriptions){
            subscriptionsNames.add(sub.getProductName());
        }
        return subscriptionsNames;
    }

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }
}
