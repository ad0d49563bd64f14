/*
 * Small carousel: each item takes a quarter of screen width, capped at the converted fixed width
 * of 256, with 16:9 height.
 */
package app.adapters;

import android.content.Context;

import com.olatv.mobile.R;

public class SmallCarouselAdapter extends CarouselAdapter {
    public SmallCarouselAdapter(Context context) {
        super(R.layout.list_item_carousel_small, context);
    }

    @Override
    protected float getWidthRatio() {
        return 0.25f;
    }

    @Override
    protected int getFixedWidth() {
        return 256;
    }
}
