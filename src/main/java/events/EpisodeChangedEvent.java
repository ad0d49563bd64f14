/*
 * Immutable holder of one AssetVod, exposed as getAssetVod rather than getAsset.
 */
package events;

import com.model.AssetVod;

public class EpisodeChangedEvent {

    private final AssetVod asset;

    public EpisodeChangedEvent(AssetVod asset) {
        this.asset = asset;
    }

    public AssetVod getAssetVod() {
        return asset;
    }
}
