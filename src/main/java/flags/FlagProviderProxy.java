package flags;

import android.os.IBinder;

public final class FlagProviderProxy extends t5.a_2 implements FlagProvider {
    /** Package-private */
    FlagProviderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.flags.IFlagProvider");
    }
}
