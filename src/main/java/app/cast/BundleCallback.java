package app.cast;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Binder callback that receives a result bundle.
 */
public interface BundleCallback extends IInterface {
    void onResult(Bundle status);
}
