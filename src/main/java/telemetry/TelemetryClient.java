package telemetry;

import android.content.Context;

import b6.i_2;

import com.google.android.gms.common.api.internal.g_2;

import e5.s_2;
import e5.u_2;
import e5.v_2;

public final class TelemetryClient extends com.google.android.gms.common.api.d_2 implements u_2 {
    public static final int DEFAULT_VALUE = 0;
    private static final com.google.android.gms.common.api.a_2.g_2 CLIENT_KEY = new com.google.android.gms.common.api.a_2.g_2();
    private static final com.google.android.gms.common.api.a_2.a_3 FACTORY = new TelemetryClientFactory();
    private static final com.google.android.gms.common.api.a_2 API = new com.google.android.gms.common.api.a_2("ClientTelemetry.API", FACTORY, CLIENT_KEY);

    @Override
    public final i_2 b(s_2 telemetryData) {
        g_2.a_2 builder = g_2.a();
        builder.d(q5.d_2.a);
        builder.c(false);
        builder.b(new TelemetryRemoteCall(telemetryData));
        return j(builder.a());
    }

    public TelemetryClient(Context context, v_2 telemetryOptions) {
        super(context, API, telemetryOptions, com.google.android.gms.common.api.d_2.a_2.c);
    }
}
