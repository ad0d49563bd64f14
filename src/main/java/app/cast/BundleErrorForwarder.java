package app.cast;

import android.os.Bundle;

import b6.CompletionSource;

final class BundleErrorForwarder extends BundleCallbackStub {

    final CompletionSource callback;

    BundleErrorForwarder(CastApiClient caller, CompletionSource callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Bundle status) {
        callback.complete(status);
    }
}
