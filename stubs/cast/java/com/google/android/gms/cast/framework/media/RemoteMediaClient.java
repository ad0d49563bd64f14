// Stand-in for Google Play services' cast framework (play-services-cast-framework), which needs Google Play
// services and a Chromecast; see CastContext. It keeps what the app loads so a test can read it.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaLoadRequestData;

import org.json.JSONObject;

public class RemoteMediaClient {
    private final MediaQueue mediaQueue = new MediaQueue(this);
    private MediaLoadRequestData loadRequestData;

    public void load(MediaInfo mediaInfo, MediaLoadOptions options) {
        load(new MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setAutoplay(options.getAutoplay())
                .setCurrentTime(options.getPlayPosition())
                .setCustomData(options.getCustomData())
                .build());
    }

    public void load(MediaLoadRequestData loadRequestData) {
        this.loadRequestData = loadRequestData;
    }

    /** Stand-in only: the last load request (media, autoplay, start position, custom data). */
    public MediaLoadRequestData getMediaLoadRequestData() {
        return loadRequestData;
    }

    public MediaInfo getMediaInfo() {
        return loadRequestData != null ? loadRequestData.getMediaInfo() : null;
    }

    public MediaQueue getMediaQueue() {
        return mediaQueue;
    }

    public void queueJumpToItem(int itemId, JSONObject customData) {
    }

    public void pause() {
    }

    public void stop() {
    }
}
