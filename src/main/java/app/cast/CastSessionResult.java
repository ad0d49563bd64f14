package app.cast;

import com.google.android.gms.common.api.Status;

import t4.ApplicationMetadata;
import t4.CastApis;

public final class CastSessionResult implements CastApis.ConnectionResult {
    private final Status status;
    private final ApplicationMetadata metadata;
    private final String applicationStatus;
    private final String sessionId;
    private final boolean wasLaunched;

    public CastSessionResult(Status status, ApplicationMetadata metadata, String applicationStatus, String sessionId,
            boolean wasLaunched) {
        this.status = status;
        this.metadata = metadata;
        this.applicationStatus = applicationStatus;
        this.sessionId = sessionId;
        this.wasLaunched = wasLaunched;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    public final String getSessionId() {
        return this.sessionId;
    }

    @Override
    public final boolean getWasLaunched() {
        return this.wasLaunched;
    }

    @Override
    public final String getApplicationStatus() {
        return this.applicationStatus;
    }

    @Override
    public final ApplicationMetadata getApplicationMetadata() {
        return this.metadata;
    }
}
