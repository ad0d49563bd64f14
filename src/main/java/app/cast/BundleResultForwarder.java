package app.cast;

import android.os.Bundle;

import b6.CompletionSource;

final class BundleResultForwarder extends BundleCallbackStub {

    final CompletionSource callback;

    BundleResultForwarder(CastApiClient caller, CompletionSource callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Bundle result) {
        callback.complete(result);
    }
}
