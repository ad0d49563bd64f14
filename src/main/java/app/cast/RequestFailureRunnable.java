package app.cast;

final class RequestFailureRunnable implements Runnable {
    final DeviceController controller;
    final int requestId;

    RequestFailureRunnable(CastApiImpl impl, DeviceController controller, int requestId) {
        this.controller = controller;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        DeviceController.getRequestCallbacks(controller).failRequest(this.requestId);
    }
}
