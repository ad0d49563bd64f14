// Stand-in for Google Play services' cast framework (play-services-cast-framework), which needs Google Play
// services and a Chromecast; see CastContext. A connected session keeps what the app loads on its RemoteMediaClient.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession {
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    CastSession() {
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }
}
