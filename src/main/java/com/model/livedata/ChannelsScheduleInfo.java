/*
 * Holds schedule lists keyed by an integer. Entries are copied into its own HashMap, so keys later
 * added to or removed from the caller's map are not seen.
 */
package com.model.livedata;

import com.model.epg.ChannelSchedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelsScheduleInfo {

    /**
     * The map is copied, but the lists inside it are shared with the caller.
     */
    private Map<Integer, List<ChannelSchedule>> channelSchedules = new HashMap<Integer, List<ChannelSchedule>>();

    public ChannelsScheduleInfo(Map<Integer, ArrayList<ChannelSchedule>> channelSchedules) {
        this.channelSchedules.putAll(channelSchedules);
    }

    public Map<Integer, List<ChannelSchedule>> getChannelSchedules() {
        return channelSchedules;
    }
}
