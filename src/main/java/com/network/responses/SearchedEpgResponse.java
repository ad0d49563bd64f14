/*
 * Serializable wrapper around a list of ChannelSchedule entries, exposed only through getContent.
 */
package com.network.responses;

import com.model.epg.ChannelSchedule;

import java.io.Serializable;
import java.util.List;

public class SearchedEpgResponse implements Serializable {
    private List<ChannelSchedule> content;

    public List<ChannelSchedule> getContent() {
        return content;
    }
}
