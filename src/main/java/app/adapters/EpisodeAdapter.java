/*
 * Video-list adapter for episode rows; the base sizing of zero leaves image sizes to the layout.
 */
package app.adapters;

import android.content.Context;

import com.olatv.mobile.R;

public class EpisodeAdapter extends VideoListAdapter {
    public EpisodeAdapter(Context context) {
        super(R.layout.list_item_episode, context);
    }
}
