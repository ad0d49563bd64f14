/*
 * Groups streaming and notification preferences. Each is created on first read when absent and
 * stored, so later calls return the same instance and changes made through it persist.
 */
package com.model;

import java.io.Serializable;

public class UserSettings implements Serializable {

    private StreamingPreferences streamingPreferences;
    private NotificationPreferences notificationPreferences;

    public NotificationPreferences getNotificationPreferences() {
        if(notificationPreferences == null){
            notificationPreferences = new NotificationPreferences();
        }
        return notificationPreferences;
    }

    public StreamingPreferences getStreamingPreferences() {
        if(streamingPreferences == null) streamingPreferences = new StreamingPreferences();
        return streamingPreferences;
    }

}
