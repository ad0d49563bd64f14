// Stand-in for Google Play services' cast framework (play-services-cast-framework), which needs Google Play
// services and a Chromecast; see CastContext. Only the two callbacks the stand-in fires.
package com.google.android.gms.cast.framework;

/**
 * Unlike the real interface, T here has no Session bound.
 */
public interface SessionManagerListener<T> {
    void onSessionStarted(T session, String sessionId);

    void onSessionEnded(T session, int error);
}
