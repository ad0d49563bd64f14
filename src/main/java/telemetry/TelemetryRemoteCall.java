package telemetry;

import b6.j_2;

import c5.h_2;

import e5.s_2;

public final class TelemetryRemoteCall implements h_2 {
	public final s_2 data;

	@Override
	public final void accept(Object client, Object result) {
		s_2 telemetryData = this.data;
		TelemetryGmsClient telemetryGmsClient = (TelemetryGmsClient) client;
		j_2 taskCompletionSource = (j_2) result;
		int i = TelemetryClient.DEFAULT_VALUE;
		((TelemetryServiceProxy) telemetryGmsClient.E()).sendData(telemetryData);
		taskCompletionSource.c(null);
	}

	public TelemetryRemoteCall(s_2 telemetryData) {
		this.data = telemetryData;
	}
}
