package telemetry;

import android.os.IBinder;
import android.os.Parcel;

import e5.s_2;

public final class TelemetryServiceProxy extends q5.a_2 {

    public final void sendData(s_2 telemetryData) {
        Parcel parcel = C();
        q5.c_2.c(parcel, telemetryData);
        J(1, parcel);
    }

    TelemetryServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }
}
