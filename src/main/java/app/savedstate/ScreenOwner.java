/*
 * Declares a lifecycle owner that also exposes a SavedStateRegistry.
 */
package app.savedstate;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public interface ScreenOwner extends LifecycleOwner {
    SavedStateRegistry getSavedStateRegistry();
}
