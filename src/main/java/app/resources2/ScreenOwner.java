package app.resources2;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public interface ScreenOwner extends LifecycleOwner {
    SavedStateRegistry getScreenState();
}
