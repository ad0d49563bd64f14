package drm;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.TVPlayApplication;
import com.olatv.mobile.R;

import app.ui.helpers.UserSession;

import d3.h_2;
import d3.n0_2;
import d3.o0_2;
import d3.s0_2;

import java.util.ArrayList;
import java.util.UUID;

import l4.z_2;

public class DeepLinkResolver {
    private static final String EXTRA_DRM_SCHEME = "drm_scheme";
    private static final String EXTRA_DRM_SCHEME_UUID = "drm_scheme_uuid";
    private static final String EXTRA_DRM_LICENSE_URL = "drm_license_url";
    private static final String EXTRA_DRM_MULTI_SESSION = "drm_multi_session";
    private static final String EXTRA_DRM_KEY_REQUEST_PROPERTIES = "drm_key_request_properties";

    UserSession listener;
    private final Intent intent;
    private final Context context;
    private n0_2 currentSession;

    public DeepLinkResolver(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    private h_2 createSession(UUID drmSchemeUuid, String drmLicenseUrl, String[] keyRequestPropertiesArray, boolean multiSession) throws s0_2 {
        z_2.b_2 settings = ((TVPlayApplication) context).getDataSourceFactory();
        o0_2 drmSessionManager = new o0_2(drmLicenseUrl, settings);
        // Properties are given as consecutive key/value pairs
        if (keyRequestPropertiesArray != null) {
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmSessionManager.e(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
            }
        }

        releaseSession();
        currentSession = n0_2.D(drmSchemeUuid);
        return new h_2(drmSchemeUuid, currentSession,drmSessionManager,null, multiSession);
    }

    private void releaseSession() {
        if (currentSession != null) {
            currentSession.a();
            currentSession = null;
        }
    }

    public h_2 openDrmSession() {
        putDrmExtras();
        h_2 drmInfo = null;
        String drmScheme = null;
        if (intent.hasExtra(EXTRA_DRM_SCHEME) || intent.hasExtra(EXTRA_DRM_SCHEME_UUID)) {
            String drmLicenseUrl = intent.getStringExtra(EXTRA_DRM_LICENSE_URL);

            boolean multiSession = intent.getBooleanExtra(EXTRA_DRM_MULTI_SESSION, false);
            int errorStringId = R.string.error_drm_unknown;
            if (m4.s0_2.a < 18) {
                errorStringId = R.string.error_drm_not_supported;
            } else {
                try {
                    drmScheme = intent.hasExtra(EXTRA_DRM_SCHEME) ? EXTRA_DRM_SCHEME : EXTRA_DRM_SCHEME_UUID;
                    UUID drmSchemeUuid = m4.s0_2.R(intent.getStringExtra(drmScheme));
                    UUID randomSessionId = UUID.randomUUID();

                    if (drmSchemeUuid == null) {
                        errorStringId = R.string.error_drm_unsupported_scheme;
                    } else {
                        drmInfo = createSession(drmSchemeUuid, drmLicenseUrl, null, multiSession);
                    }
                } catch (s0_2 e) {
                    errorStringId = e.reason == 1 ? R.string.error_drm_unsupported_scheme
                            : R.string.error_drm_unknown;
                }
            }
            if (drmInfo == null)
                Toast.makeText(context, errorStringId, Toast.LENGTH_LONG).show();
        }
        return drmInfo;
    }

    public void putDrmExtras() {
        intent.putExtra(EXTRA_DRM_LICENSE_URL, "https://drm.license-host.example/widevine/license?drmToken=" + listener.getDrmToken());
        intent.putExtra(EXTRA_DRM_SCHEME, "widevine");
        intent.putExtra(EXTRA_DRM_MULTI_SESSION,true);
        intent.putExtra(EXTRA_DRM_KEY_REQUEST_PROPERTIES, new ArrayList<>());
    }

    public void setListener(UserSession listener) {
        this.listener = listener;
    }
}
