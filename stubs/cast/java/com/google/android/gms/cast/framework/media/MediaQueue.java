// Stand-in for Google Play services' cast framework (play-services-cast-framework), which needs Google Play
// services and a Chromecast; see CastContext. The queue holds at most the one item loaded on the client.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaQueueItem;

public class MediaQueue {
    private final RemoteMediaClient remoteMediaClient;

    MediaQueue(RemoteMediaClient remoteMediaClient) {
        this.remoteMediaClient = remoteMediaClient;
    }

    public int itemIdAtIndex(int index) {
        return index == 0 && remoteMediaClient.getMediaInfo() != null ? 1 : MediaQueueItem.INVALID_ITEM_ID;
    }
}
