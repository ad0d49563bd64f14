package app.cast;

import android.os.Parcel;

import com.google.android.gms.internal.cast.m0_2;
import com.google.android.gms.internal.cast.s_2;

import t4.ApplicationMetadata;

public abstract class CastDeviceControllerListenerStub extends s_2 implements CastDeviceControllerListener {

    @Override
    protected final boolean C(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                int reason = data.readInt();
                m0_2.b(data);
                onRequestFailed(reason);
                return true;
            case 2:
                ApplicationMetadata applicationMetadata = (ApplicationMetadata) m0_2.a(data, ApplicationMetadata.CREATOR);
                String applicationStatus = data.readString();
                String sessionId = data.readString();
                boolean wasLaunched = m0_2.g(data);
                m0_2.b(data);
                onApplicationConnected(applicationMetadata, applicationStatus, sessionId, wasLaunched);
                return true;
            case 3:
                int succeededCode = data.readInt();
                m0_2.b(data);
                onRequestSucceeded(succeededCode);
                return true;
            case 4:
                String applicationId = data.readString();
                double volume = data.readDouble();
                boolean isMute = m0_2.g(data);
                m0_2.b(data);
                onVolumeChanged(applicationId, volume, isMute);
                return true;
            case 5:
                String namespace = data.readString();
                String messageString = data.readString();
                m0_2.b(data);
                onApplicationMessage(namespace, messageString);
                return true;
            case 6:
                String senderNamespace = data.readString();
                byte[] message = data.createByteArray();
                m0_2.b(data);
                onBinaryMessage(senderNamespace, message);
                return true;
            case 7:
                int disconnectCode = data.readInt();
                m0_2.b(data);
                onDisconnected(disconnectCode);
                return true;
            case 8:
                int muteCode = data.readInt();
                m0_2.b(data);
                onMuteChanged(muteCode);
                return true;
            case 9:
                int statusCode = data.readInt();
                m0_2.b(data);
                onStatusUpdated(statusCode);
                return true;
            case 10:
                String failedNamespace = data.readString();
                long failedRequestId = data.readLong();
                int failureCode = data.readInt();
                m0_2.b(data);
                onMessageRequestFailed(failedNamespace, failedRequestId, failureCode);
                return true;
            case 11:
                String sentNamespace = data.readString();
                long requestId = data.readLong();
                m0_2.b(data);
                onTextMessageSent(sentNamespace, requestId);
                return true;
            case 12:
                AppIdentifier appIdentifier = (AppIdentifier) m0_2.a(data, AppIdentifier.CREATOR);
                m0_2.b(data);
                onMetadataChanged(appIdentifier);
                return true;
            case 13:
                ApplicationStatus appStatus = (ApplicationStatus) m0_2.a(data, ApplicationStatus.CREATOR);
                m0_2.b(data);
                onApplicationStatusChanged(appStatus);
                return true;
            case 14:
                int stopCode = data.readInt();
                m0_2.b(data);
                onApplicationStopped(stopCode);
                return true;
            case 15:
                int errorCode = data.readInt();
                m0_2.b(data);
                onErrorReceived(errorCode);
                return true;
            default:
                return false;
        }
    }

    public CastDeviceControllerListenerStub() {
        super("com.google.android.gms.cast.internal.ICastDeviceControllerListener");
    }
}
