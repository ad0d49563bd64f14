/*
 * Pairs an AssetVod with a CarouselElement, both fixed at construction and returned as given.
 * Neither is checked for null, so either may be absent.
 */
package events;

import com.model.AssetVod;
import com.model.CarouselElement;

public class OpenAssetEvent {

    private final AssetVod asset;
    private final CarouselElement carouselElement;

    public OpenAssetEvent(AssetVod asset, CarouselElement carouselElement) {
        this.asset = asset;
        this.carouselElement = carouselElement;
    }

    public AssetVod getAsset() {
        return asset;
    }

    public CarouselElement getCarouselElement() {
        return carouselElement;
    }
}
