// Stand-in for Google Play services' cast framework (play-services-cast-framework), which needs Google Play
// services and a Chromecast; see CastContext. There are no routes to select, so the button is left as it is.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton mediaRouteButton) {
    }
}
