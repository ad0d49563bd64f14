/*
 * A playable channel holding two schedule lists. The first is assigned wholesale through the
 * setter and stays null until it is set.
 */
package com.model.epg;

import java.util.ArrayList;
import java.util.List;

public class Channel extends PlayableItem
{
    private List<ChannelSchedule> mChannelSchedules;
    /**
     * Starts empty and has no setter, so callers add to the list returned by getEventListChunks
     * directly.
     */
    private List<ChannelSchedule> eventsListChunks = new ArrayList<>();

    public List<ChannelSchedule> getChannelSchedules()
    {
        return mChannelSchedules;
    }

    public List<ChannelSchedule> getEventListChunks()
    {
        return eventsListChunks;
    }

    public void setChannelSchedules(final List<ChannelSchedule> channelSchedules)
    {
        this.mChannelSchedules = channelSchedules;
    }
}
