package app.cast;

final class AppStatusRunnable implements Runnable {
    final DeviceController controller;
    final ApplicationStatus status;

    AppStatusRunnable(CastApiImpl impl, DeviceController controller, ApplicationStatus status) {
        this.controller = controller;
        this.status = status;
    }

    @Override
    public final void run() {
        DeviceController.handleApplicationStatus(controller, status);
    }
}
