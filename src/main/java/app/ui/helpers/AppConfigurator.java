package app.ui.helpers;

import android.app.Activity;

import com.model.AssetVod;

/**
 * Facade of the playback analytics. The analytics SDK is not part of this build, so every hook does nothing; the
 * calls stay in place so that an SDK can be plugged in here.
 */
public abstract class AppConfigurator {

    public static void configure(Activity activity) {
    }

    public static void onPlayerShown(AssetVod asset) {
    }

    public static void onPlaybackStarted(AssetVod asset) {
    }

    public static void onPlaybackStopped(AssetVod asset) {
    }

    public static void onPlayRequested(AssetVod asset) {
    }

    public static void onPauseRequested(AssetVod asset) {
    }

    public static void onWatchProgress(AssetVod asset, int percent) {
    }

    public static void onFullscreenEntered(AssetVod asset) {
    }

    public static void onFullscreenExited(AssetVod asset) {
    }
}
