/*
 * Immutable event holding one AssetVod, read back with getAsset; it may be null.
 */
package events;

import com.model.AssetVod;

public class ChannelChangeEvent {

    private final AssetVod asset;

    public ChannelChangeEvent(AssetVod asset) {
        this.asset = asset;
    }

    public AssetVod getAsset() {
        return asset;
    }
}
