// Stand-in for Google Play services' cast framework (play-services-cast-framework), which needs Google Play
// services and a Chromecast; see CastContext.
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int state);
}
