package app.cast;

final class ChainedCallback implements RequestCallback {

    final SessionStore owner;
    final RequestCallback next;

    ChainedCallback(SessionStore owner, RequestCallback next) {
        this.owner = owner;
        this.next = next;
    }

    @Override
    public final void onSuccess(long successRequestId) {
        RequestCallback callable = this.next;
        if (callable != null) {
            callable.onSuccess(successRequestId);
        }
    }

    @Override
    public final void onFailure(long failedRequestId, int code, Object failInfo) {
        SessionStore.setPendingSource(owner, null);
        RequestCallback callable = this.next;
        if (callable != null) {
            callable.onFailure(failedRequestId, code, failInfo);
        }
    }


}
