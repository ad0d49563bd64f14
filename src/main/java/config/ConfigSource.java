package config;

import b6.i_2;

public interface ConfigSource {
    public interface Callback {

    }

    void register(Callback callback);

    i_2 getSettings();

    String getToken();
}
