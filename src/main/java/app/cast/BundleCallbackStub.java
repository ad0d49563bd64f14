package app.cast;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.cast.m0_2;
import com.google.android.gms.internal.cast.s_2;

public abstract class BundleCallbackStub extends s_2 implements BundleCallback {

    @Override
    protected final boolean C(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        Bundle bundle = (Bundle) m0_2.a(data, Bundle.CREATOR);
        m0_2.b(data);
        onResult(bundle);
        return true;
    }

    public BundleCallbackStub() {
        super("com.google.android.gms.cast.internal.IBundleCallback");
    }
}
