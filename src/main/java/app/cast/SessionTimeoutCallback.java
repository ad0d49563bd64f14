package app.cast;

import java.io.IOException;

final class SessionTimeoutCallback implements RequestCallback {
    final SessionStore sessionStore;

    SessionTimeoutCallback(SessionStore sessionStore) {
        this.sessionStore = sessionStore;
    }

    @Override
    public final void onSuccess(long successRequestId) {
        SessionStore.getCompletionSource(sessionStore).complete(null);
    }

    @Override
    public final void onFailure(long failedRequestId, int code, Object failInfo) {
        if (code != 0) {
            SessionStore.getCompletionSource(sessionStore).fail(new IOException("storing session is timeout"));
        }
    }
}
