/*
 * Contract for a settings provider: callback registration, a settings Task, and a token string.
 */
package config;

import com.google.android.gms.tasks.Task;

public interface ConfigSource {
    public interface Callback {

    }

    void register(Callback callback);

    Task getSettings();

    String getToken();
}
