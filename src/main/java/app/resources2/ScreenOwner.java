package app.resources2;

import androidx.lifecycle.LifecycleOwner;

public interface ScreenOwner extends LifecycleOwner {
    ScreenState getScreenState();
}
