package app.cast;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

/**
 * Cast API
 */
public final class CastApiClient extends GoogleApi<Api.ApiOptions.NoOptions> {

    private static final Api.ClientKey clientKey = new Api.ClientKey();

    private static final Api.AbstractClientBuilder clientBuilder = new CastClientBuilder();

    private static final Api<Api.ApiOptions.NoOptions> castApi = new Api<Api.ApiOptions.NoOptions>(
            "CastApi.API",
            clientBuilder,
            clientKey);

    public CastApiClient(Context context) {
        super(context, castApi, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }
}
