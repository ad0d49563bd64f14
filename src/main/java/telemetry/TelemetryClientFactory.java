package telemetry;

import android.content.Context;
import android.os.Looper;

import e5.v_2;

final class TelemetryClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
	@Override
	public final com.google.android.gms.common.api.a_2.f_2 a(Context context, Looper looper, e5.d_2 clientSettings, Object options, c5.d_2 connectionCallbacks, c5.g_2 onConnectionFailedListener) {
		return new TelemetryGmsClient(context, looper, clientSettings, (v_2) options, connectionCallbacks, onConnectionFailedListener);
	}
}
