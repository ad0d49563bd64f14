package app.cast;

import android.os.IInterface;

import t4.ApplicationMetadata;

public interface CastDeviceControllerListener extends IInterface {

    void onApplicationConnected(ApplicationMetadata applicationMetadata, String applicationStatus, String sessionId, boolean isRelaunch);

    void onApplicationStopped(int code);

    void onApplicationMessage(String namespace, String message);

    void onBinaryMessage(String senderId, byte[] message);

    void onDisconnected(int code);

    void onRequestFailed(int code);

    void onRequestSucceeded(int code);

    void onVolumeChanged(String applicationId, double volume, boolean isMuted);

    void onStatusUpdated(int code);

    void onMuteChanged(int code);

    void onMetadataChanged(AppIdentifier applicationId);

    void onTextMessageSent(String namespace, long requestId);

    void onMessageRequestFailed(String namespace, long requestId, int code);

    void onApplicationStatusChanged(ApplicationStatus applicationStatus);

    void onErrorReceived(int code);
}
