/*
 * Wraps a single AssetVod, fixed at construction and returned unchanged by getAsset.
 */
package events;

import com.model.AssetVod;

public class NextEpisodeRequestEvent {

    private final AssetVod asset;

    public NextEpisodeRequestEvent(AssetVod asset) {
        this.asset = asset;
    }

    public AssetVod getAsset() {
        return asset;
    }
}
