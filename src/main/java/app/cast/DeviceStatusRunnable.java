package app.cast;

final class DeviceStatusRunnable implements Runnable {
    final DeviceController controller;
    final AppIdentifier status;

    DeviceStatusRunnable(CastApiImpl impl, DeviceController controller, AppIdentifier status) {
        this.controller = controller;
        this.status = status;
    }

    @Override
    public final void run() {
        DeviceController.handleMetadataChanged(controller, status);
    }
}
