/*
 * Keeps the current cast session: set when a session starts, and cleared when it ends.
 */
package cast;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

/** MainActivity's cast session listener. */
public class CastSessionCallback implements SessionManagerListener<CastSession> {
    private CastSession castSession;

    public CastSessionCallback(CastSession castSession) {
        this.castSession = castSession;
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        castSession = session;
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        // After a session ends, getCastSession returns null, so callers must check for it.
        castSession = null;
    }

    public CastSession getCastSession() {
        return castSession;
    }
}
