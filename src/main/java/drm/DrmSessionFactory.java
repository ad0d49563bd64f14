/*
 * Builds an ExoPlayer DRM session manager from settings carried as Intent extras. openDrmSession
 * first writes fixed extras through putDrmExtras, then reads them back, resolves the scheme name
 * to a UUID and hands it to createSession, which wires an HTTP license callback to a fresh
 * FrameworkMediaDrm. The factory owns one FrameworkMediaDrm at a time and releases the previous
 * one before opening another. setUserSession must be called before openDrmSession, because the
 * license URL needs the session's DRM token. On failure a toast is shown and null is returned.
 */
package drm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.TVPlayApplication;
import com.olatv.mobile.R;

import app.ui.helpers.UserSession;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import java.util.ArrayList;
import java.util.UUID;

import app.resources.ApiConfig;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

public class DrmSessionFactory {
    private static final String EXTRA_DRM_SCHEME = "drm_scheme";
    private static final String EXTRA_DRM_SCHEME_UUID = "drm_scheme_uuid";
    private static final String EXTRA_DRM_LICENSE_URL = "drm_license_url";
    private static final String EXTRA_DRM_MULTI_SESSION = "drm_multi_session";
    private static final String EXTRA_DRM_KEY_REQUEST_PROPERTIES = "drm_key_request_properties";

    /**
     * Set through setUserSession and read by putDrmExtras for the DRM token.
     */
    UserSession userSession;
    private final Intent intent;
    private final Context context;
    /**
     * Media DRM instance this factory owns; each createSession replaces it.
     */
    private FrameworkMediaDrm currentSession;

    public DrmSessionFactory(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    private DefaultDrmSessionManager createSession(UUID drmSchemeUuid, String drmLicenseUrl, String[] keyRequestPropertiesArray, boolean multiSession) throws UnsupportedDrmException {
        // The context must be the application object, since it is cast to obtain the shared HTTP
        // data source factory.
        HttpDataSource.Factory dataSourceFactory = ((TVPlayApplication) context).getDataSourceFactory();
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(drmLicenseUrl, dataSourceFactory);
        // Properties are given as consecutive key/value pairs
        if (keyRequestPropertiesArray != null) {
            // The bound length - 1 drops an unpaired trailing key; with length 5, i takes 0 and 2,
            // and index 4 is ignored.
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
            }
        }

        // Releasing first keeps only one native DRM instance open across repeated calls.
        releaseSession();
        currentSession = FrameworkMediaDrm.newInstance(drmSchemeUuid);
        // AppManagedProvider makes the manager use the instance held in currentSession rather than
        // creating its own.
        return new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(drmSchemeUuid, new ExoMediaDrm.AppManagedProvider(currentSession)).setMultiSession(multiSession).build(drmCallback);
    }

    private void releaseSession() {
        if (currentSession != null) {
            currentSession.release();
            currentSession = null;
        }
    }

    public DefaultDrmSessionManager openDrmSession() {
        putDrmExtras();
        DefaultDrmSessionManager drmInfo = null;
        String drmScheme = null;
        // putDrmExtras always sets the scheme extra, so this branch is taken on every call.
        if (intent.hasExtra(EXTRA_DRM_SCHEME) || intent.hasExtra(EXTRA_DRM_SCHEME_UUID)) {
            String drmLicenseUrl = intent.getStringExtra(EXTRA_DRM_LICENSE_URL);

            boolean multiSession = intent.getBooleanExtra(EXTRA_DRM_MULTI_SESSION, false);
            int errorStringId = R.string.error_drm_unknown;
            // Below API 18 no DRM attempt is made and the not-supported message is chosen.
            if (Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                errorStringId = R.string.error_drm_not_supported;
            } else {
                try {
                    // The scheme-name extra takes precedence over the UUID extra when both are
                    // present.
                    drmScheme = intent.hasExtra(EXTRA_DRM_SCHEME) ? EXTRA_DRM_SCHEME : EXTRA_DRM_SCHEME_UUID;
                    // Util.getDrmUuid accepts a known scheme name such as "widevine" or a UUID
                    // string, and yields null when it recognizes neither.
                    UUID drmSchemeUuid = Util.getDrmUuid(intent.getStringExtra(drmScheme));
                    UUID randomSessionId = UUID.randomUUID();

                    if (drmSchemeUuid == null) {
                        errorStringId = R.string.error_drm_unsupported_scheme;
                    } else {
                        drmInfo = createSession(drmSchemeUuid, drmLicenseUrl, null, multiSession);
                    }
                } catch (UnsupportedDrmException e) {
                    errorStringId = e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME ? R.string.error_drm_unsupported_scheme
                            : R.string.error_drm_unknown;
                }
            }
            // drmInfo stays null on an old API level, an unknown scheme or an
            // UnsupportedDrmException, and each of those paths shows the chosen message.
            if (drmInfo == null)
                Toast.makeText(context, errorStringId, Toast.LENGTH_LONG).show();
        }
        return drmInfo;
    }

    /**
     * Overwrites any existing DRM extras on the intent on every call.
     */
    public void putDrmExtras() {
        // The license URL is the configured base with the token appended directly.
        intent.putExtra(EXTRA_DRM_LICENSE_URL, ApiConfig.LICENSE_URL + userSession.getDrmToken());
        intent.putExtra(EXTRA_DRM_SCHEME, "widevine");
        intent.putExtra(EXTRA_DRM_MULTI_SESSION,true);
        intent.putExtra(EXTRA_DRM_KEY_REQUEST_PROPERTIES, new ArrayList<>());
    }

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }
}
