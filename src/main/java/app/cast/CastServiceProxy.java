package app.cast;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.cast.m0_2;

public final class CastServiceProxy extends com.google.android.gms.internal.cast.a_2 {
    public final void setNamespaces(BundleCallback statusCallback, String[] strs) {
        Parcel parcel = C();
        m0_2.f(parcel, statusCallback);
        parcel.writeStringArray(strs);
        z2(5, parcel);
    }

    public final void removeNamespaces(BundleCallback statusCallback, String[] strs) {
        Parcel parcel = C();
        m0_2.f(parcel, statusCallback);
        parcel.writeStringArray(strs);
        z2(7, parcel);
    }

    public final void addNamespaces(BundleCallback statusCallback, String[] strs) {
        Parcel parcel = C();
        m0_2.f(parcel, statusCallback);
        parcel.writeStringArray(strs);
        z2(6, parcel);
    }

    CastServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.internal.ICastService");
    }
}
