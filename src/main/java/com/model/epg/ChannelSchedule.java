/*
 * A schedule entry for a channel, identified by its integer id. Equality and hashing both use only
 * the id, so two entries with the same id are treated as one in sets and maps whatever their times
 * or titles. A placeholder entry can be built from a channel's own fields.
 */
package com.model.epg;

import java.util.HashMap;
import java.util.Map;

import app.ui.helpers.DateFormatter;

public class ChannelSchedule extends PlayableItem {

    /**
     * Both indices are -1 until set; the placeholder built from a channel sets them to 0.
     */
    int index = -1;
    int lastIndex = -1;
    private Map<String, String> titles = new HashMap<>();

    /**
     * Copies the channel's id into both id and channelId, its title into both title and
     * description, and its stream and image URLs. Start and end times come from DateFormatter.
     */
    public static ChannelSchedule emptyChannelSchedule(Channel channel){
        ChannelSchedule schedule = new ChannelSchedule();
        schedule.setChannelId(channel.getId());
        schedule.setStartTime(DateFormatter.getStartTime());
        schedule.setEndTime(DateFormatter.getEndTime());
        schedule.setTitle(channel.getTitle());
        schedule.setDescription(channel.getTitle());
        schedule.setIndex(0);
        schedule.setHlsUrl(channel.getHlsUrl());
        schedule.setId(channel.getId());
        schedule.setLastIndex(0);
        schedule.setImageUrl(channel.getImageUrl());

        return schedule;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ChannelSchedule){
            // Compares the int ids with ==, so any two schedules sharing an id are equal.
            return ((ChannelSchedule) o).getId() == this.getId();
        }
        return super.equals(o);
    }

    /**
     * Inclusive at both ends. With unset times both getters return 0, so current time is not at or
     * below 0 and this returns false.
     */
    public boolean isCurrent(){
        long currentTime = System.currentTimeMillis();
        return currentTime >= getStartTime() && currentTime <= getEndTime();
    }

    public int getIndex() {
        return index;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public Map<String, String> getTitles() {
        return titles;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals by hashing only the id.
        return getId();
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }
}
