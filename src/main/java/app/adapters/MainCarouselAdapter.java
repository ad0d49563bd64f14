/*
 * Main carousel sizing: each item takes 0.3125 of screen width, capped at the converted fixed
 * width of 320, with 16:9 height.
 */
package app.adapters;

import android.content.Context;

import com.olatv.mobile.R;

public class MainCarouselAdapter extends CarouselAdapter {
    public MainCarouselAdapter(Context context) {
        super(R.layout.list_item_carousel_main, context);
    }

    @Override
    protected float getWidthRatio() {
        return 0.3125f;
    }

    @Override
    protected int getFixedWidth() {
        return 320;
    }
}
