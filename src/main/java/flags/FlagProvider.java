package flags;

import android.os.IInterface;

import l5.a_2;

public interface FlagProvider extends IInterface {
    /** Initialize the remote flag provider */
    void init(a_2 context);

    boolean getBooleanFlagValue(String name, boolean defaultValue, int mode);

    int getIntFlagValue(String name, int defaultValue, int mode);

    long getLongFlagValue(String name, long defaultValue, int mode);

    String getStringFlagValue(String name, String defaultValue, int mode);
}
