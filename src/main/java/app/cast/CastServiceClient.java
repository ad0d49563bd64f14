package app.cast;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import b5.ApiFeature;
import e5.BoundServiceClient;
import e5.ClientConfig;
import t4.CastFeatures;

/**
 * Client that binds to the cast device controller service.
 */
public final class CastServiceClient extends BoundServiceClient {

    @Override
    public final int getMinimumVersion() {
        return 12451000;
    }

    @Override
    public final boolean isOptionEnabled() {
        return true;
    }

    @Override
    public final ApiFeature[] getFeatures() {
        return CastFeatures.SUPPORTED;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        CastServiceProxy proxy;
        if (iBinder == null) {
            proxy = null;
        } else {
            IInterface intf = iBinder.queryLocalInterface("com.google.android.gms.cast.internal.ICastService");
            proxy = intf instanceof CastServiceProxy ? (CastServiceProxy) intf : new CastServiceProxy(iBinder);
        }
        return proxy;
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.cast.service.BIND_CAST_DEVICE_CONTROLLER_SERVICE";
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.cast.internal.ICastService";
    }

    public CastServiceClient(Context context, Looper looper, ClientConfig clientConfig,
            GoogleApiClient.ConnectionCallbacks callback, GoogleApiClient.OnConnectionFailedListener callback2) {
        super(context, looper, 161, clientConfig, callback, callback2);
    }
}
