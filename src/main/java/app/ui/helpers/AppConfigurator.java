package app.ui.helpers;

import android.app.Activity;

import com.model.AssetVod;

/** Analytics hooks; they do nothing, as the analytics SDK is not part of this build. */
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
