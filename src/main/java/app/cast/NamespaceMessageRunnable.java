package app.cast;

import t4.CastApis;

final class NamespaceMessageRunnable implements Runnable {

    final DeviceController controller;
    final String namespace;
    final String message;

    @Override
    public final void run() {
        CastApis.MessageCallback callback;
        synchronized (DeviceController.getNamespaceCallbacks(controller)) {
            callback = (CastApis.MessageCallback) DeviceController.getNamespaceCallbacks(controller).get(this.namespace);
        }
        if (callback != null) {
            callback.onMessageReceived(DeviceController.getClient(controller), this.namespace, this.message);
            return;
        }
        DeviceController.getLogger().logDebug("Discarded message for unknown namespace '%s'", this.namespace);
    }

    NamespaceMessageRunnable(CastApiImpl impl, DeviceController controller, String namespace, String message) {
        this.controller = controller;
        this.namespace = namespace;
        this.message = message;
    }

}
