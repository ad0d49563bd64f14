/*
 * Notification switches stored as booleans, all false by default. Only allowNotification has a
 * setter, so the other four flags stay false unless their fields are filled directly, for example
 * by deserialization. UserSettings creates a fresh instance when none is present.
 */
package com.model;

import java.io.Serializable;

@SuppressWarnings("unused")
public class NotificationPreferences implements Serializable {

    private boolean allowNotification;
    private boolean yourLibrary;
    private boolean recommendedForYou;
    private boolean specialOffers;
    private boolean newAppFeatures;

    public boolean isAllowNotification() {
        return allowNotification;
    }

    public boolean isNewAppFeatures() {
        return newAppFeatures;
    }

    public boolean isRecommendedForYou() {
        return recommendedForYou;
    }

    public boolean isSpecialOffers() {
        return specialOffers;
    }

    public boolean isYourLibrary() {
        return yourLibrary;
    }

    public void setAllowNotification(boolean allowNotification) {
        this.allowNotification = allowNotification;
    }
}
