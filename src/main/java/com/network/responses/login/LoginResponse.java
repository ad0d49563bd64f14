/*
 * Holds the serializable login reply: account status and flags, contact, tenant, users,
 * subscriptions and per-device inactivity limits, all read through getters. getUserInactivityLimit
 * picks the limit that applies to the STB device type.
 */
package com.network.responses.login;

import com.model.InactivityLimit;

import java.io.Serializable;
import java.util.List;

public class LoginResponse implements Serializable {
    Contact contact;

    boolean enabled;

    String id;

    List<InactivityLimit> inactivityLimits;

    String status;

    List<Subscription> subscriptions;

    Tenant tenant;

    List<User> users;

    /**
     * Returns the parsed duration of the first limit whose device type equals the STB enum name. A
     * null or empty list, or no STB entry, gives 0. A non-numeric duration makes parseLong throw
     * NumberFormatException.
     */
    public long getUserInactivityLimit() {
        boolean hasValue = getInactivityLimits() != null && getInactivityLimits().size() > 0;
        if (hasValue) {
            for (InactivityLimit inactivityLimit : getInactivityLimits()) {
                if (inactivityLimit.getDeviceType().equals(InactivityLimit.DeviceType.STB.name())) {
                    return Long.parseLong(inactivityLimit.getDuration());
                }
            }
        }
        return 0;
    }
    public Contact getContact() {
        return contact;
    }

    public String getId() {
        return id;
    }

    public List<InactivityLimit> getInactivityLimits() {
        return inactivityLimits;
    }

    public String getStatus() {
        return status;
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }

    public Tenant getTenant() {
        return tenant;
    }

    public List<User> getUsers() {
        return users;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
