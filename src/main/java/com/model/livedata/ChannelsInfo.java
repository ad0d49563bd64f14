/*
 * Wraps a channel list as one value. The list is stored and returned by reference, not copied.
 */
package com.model.livedata;

import com.model.epg.Channel;

import java.util.ArrayList;

public class ChannelsInfo {

    private ArrayList<Channel> channels;

    public ChannelsInfo(ArrayList<Channel> channels) {
        this.channels = channels;
    }

    public ArrayList<Channel> getChannels() {
        return channels;
    }

}
