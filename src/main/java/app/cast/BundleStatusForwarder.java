package app.cast;

import android.os.Bundle;

import b6.CompletionSource;

final class BundleStatusForwarder extends BundleCallbackStub {
    final CompletionSource callback;

    BundleStatusForwarder(CastApiClient caller, CompletionSource callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Bundle status) {
        callback.complete(status);
    }
}
