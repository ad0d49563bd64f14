/*
 * Binds the splash layout's root and video views into the activity by ID. unbind clears them and
 * detaches the target, so a second unbind throws.
 */
package com.view.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.olatv.mobile.R;

public class SplashScreenActivity_ViewBinding implements Unbinder {
    private SplashScreenActivity target;

    public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name when the ID is missing or has
        // another type.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.splash_video_view, "field 'videoView'", VideoView.class);
    }

    @Override
    public void unbind() {
        SplashScreenActivity target = this.target;
        // A null target means unbind already ran; the second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainLayout = null;
        target.videoView = null;
    }
}
