/*
 * Large carousel that keeps the base sizing of zero, so the inflated layout params stay unchanged.
 */
package app.adapters;

import android.content.Context;

import com.olatv.mobile.R;

public class LargeCarouselAdapter extends CarouselAdapter {
    public LargeCarouselAdapter(Context context) {
        super(R.layout.list_item_carousel_large, context);
    }
}
