package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import e5.g_2;
import e5.v_2;

public final class TelemetryGmsClient extends g_2 {
    private final v_2 options;

    @Override
    public final int l() {
        return 203400000;
    }

    @Override
    protected final IInterface s(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // Use the in-process implementation if the binder provides one
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return localInterface instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) localInterface : new TelemetryServiceProxy(iBinder);
    }

    @Override
    protected final String G() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final String F() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final Bundle A() {
        return this.options.b();
    }

    @Override
    protected final boolean J() {
        return true;
    }

    @Override
    public final b5.d_2[] v() {
        return q5.d_2.b;
    }

    public TelemetryGmsClient(Context context, Looper looper, e5.d_2 clientSettings, v_2 telemetryOptions, c5.d_2 connectionCallbacks, c5.g_2 onConnectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, onConnectionFailedListener);
        this.options = telemetryOptions;
    }
}
