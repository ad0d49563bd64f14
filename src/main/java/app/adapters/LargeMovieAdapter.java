/*
 * Large movie carousel; the base sizing of zero leaves the inflated sizes unchanged.
 */
package app.adapters;

import android.content.Context;

import com.olatv.mobile.R;

public class LargeMovieAdapter extends CarouselAdapter {
    public LargeMovieAdapter(Context context) {
        super(R.layout.list_item_movie_larg, context);
    }
}
