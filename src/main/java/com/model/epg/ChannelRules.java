/*
 * Three boolean channel flags that Gson reads from the JSON keys named in each annotation. A key
 * that is absent leaves its flag false.
 */
package com.model.epg;

import com.google.gson.annotations.SerializedName;

public class ChannelRules {

    @SerializedName("catchupTv")
    public boolean catchupTv;

    @SerializedName("networkRecordable")
    public boolean networkRecordable;

    @SerializedName("restartTvEnabled")
    public boolean restartTvEnabled;

}
