// Stand-in for Google Play services' cast framework (play-services-cast-framework). The real CastContext needs
// Google Play services on the device, which the Robolectric host does not have, and there is no Chromecast: this
// one finds no device until a test connects a session with connectSession().
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    private static CastContext instance;

    private final Context appContext;
    private final SessionManager sessionManager = new SessionManager();
    private final List<CastStateListener> castStateListeners = new ArrayList<>();
    private int castState = CastState.NO_DEVICES_AVAILABLE;

    private CastContext(Context appContext) {
        this.appContext = appContext;
    }

    /** One instance per application (a new application, as in each Robolectric test, gets a fresh one). */
    public static CastContext getSharedInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new CastContext(appContext);
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public int getCastState() {
        return castState;
    }

    public void addCastStateListener(CastStateListener listener) {
        if (listener != null && !castStateListeners.contains(listener)) {
            castStateListeners.add(listener);
        }
    }

    public void removeCastStateListener(CastStateListener listener) {
        castStateListeners.remove(listener);
    }

    /** Stand-in only: a test connects a receiver; session listeners hear it started, cast state listeners CONNECTED. */
    public static CastSession connectSession() {
        CastSession session = instance.sessionManager.startSession();
        instance.setCastState(CastState.CONNECTED);
        return session;
    }

    private void setCastState(int state) {
        castState = state;
        for (CastStateListener listener : new ArrayList<>(castStateListeners)) {
            listener.onCastStateChanged(state);
        }
    }
}
