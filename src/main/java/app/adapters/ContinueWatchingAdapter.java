/*
 * Video-list adapter for continue-watching rows. It supplies its own holder, which runs the base
 * binding and then sets a watched marker from the same asset. It keeps the base sizing of zero, so
 * the layout sizes each row.
 */
package app.adapters;

import android.content.Context;
import android.view.View;

import com.model.AssetVod;
import com.olatv.mobile.R;

public class ContinueWatchingAdapter extends VideoListAdapter {
    public ContinueWatchingAdapter(Context context) {
        super(R.layout.list_item_continue_watching, context);
    }

    @Override
    protected VideoViewHolder createViewHolder(View v) {
        return new ContinueWatchingViewHolder(v);
    }

    class ContinueWatchingViewHolder extends VideoViewHolder {

        private View watchedIcon;

        ContinueWatchingViewHolder(View view) {
            super(view);

            watchedIcon = view.findViewById(R.id.watched_icon);
        }

        /**
         * The base binding runs first; a null entry returns before the marker is touched.
         */
        @Override
        public void bind(int position) {
            super.bind(position);
            AssetVod video = items.get(position);

            if (video == null) {
                return;
            }
            watchedIcon.setVisibility(video.isWatched() ? View.VISIBLE : View.GONE);
        }
    }
}
