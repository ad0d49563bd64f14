/*
 * Movie carousel row; the base sizing of zero leaves the inflated sizes unchanged.
 */
package app.adapters;

import android.content.Context;

import com.olatv.mobile.R;

public class MovieAdapter extends CarouselAdapter {
    public MovieAdapter(Context context) {
        super(R.layout.list_item_movie, context);
    }
}
