package app.cast;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.cast.m0_2;

import t4.JoinConfig;
import t4.LaunchConfig;

public final class CastDeviceControllerProxy extends com.google.android.gms.internal.cast.a_2 {
    public final void stopApplication(String sessionId) {
        Parcel parcel = C();
        parcel.writeString(sessionId);
        z2(11, parcel);
    }

    public final void setVolume(boolean mute, double level, boolean lastVolume) {
        Parcel parcel = C();
        m0_2.c(parcel, mute);
        parcel.writeDouble(level);
        m0_2.c(parcel, lastVolume);
        z2(8, parcel);
    }

    public final void sendPing(String ping) {
        Parcel parcel = C();
        parcel.writeString(ping);
        z2(12, parcel);
    }

    public final void sendMessage(String namespace, String message, long requestId) {
        Parcel parcel = C();
        parcel.writeString(namespace);
        parcel.writeString(message);
        parcel.writeLong(requestId);
        z2(9, parcel);
    }

    public final void sendRequest(String request) {
        Parcel parcel = C();
        parcel.writeString(request);
        z2(5, parcel);
    }

    public final void setListener(CastDeviceControllerListener listener) {
        Parcel parcel = C();
        m0_2.f(parcel, listener);
        z2(18, parcel);
    }

    public final void requestStatus() {
        z2(19, C());
    }

    public final void ping() {
        z2(1, C());
    }

    public final void registerNamespaces(BundleCallback statusCallback, String[] namespaces) {
        Parcel parcel = C();
        m0_2.f(parcel, statusCallback);
        parcel.writeStringArray(namespaces);
        z2(20, parcel);
    }

    public final void getDeviceStatus() {
        z2(17, C());
    }

    public final void joinApplication(String applicationId, JoinConfig appConstraints) {
        Parcel parcel = C();
        parcel.writeString(applicationId);
        m0_2.d(parcel, appConstraints);
        z2(13, parcel);
    }

    public final void launchApplication(String applicationId, String sessionId, LaunchConfig appConstraints) {
        Parcel parcel = C();
        parcel.writeString(applicationId);
        parcel.writeString(sessionId);
        m0_2.d(parcel, appConstraints);
        z2(14, parcel);
    }

    CastDeviceControllerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.internal.ICastDeviceController");
    }
}
