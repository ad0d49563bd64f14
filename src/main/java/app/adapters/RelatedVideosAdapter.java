/*
 * Video-list adapter for related videos. A non-null fragment makes rows show summaries and
 * dismisses the fragment when a video is opened.
 */
package app.adapters;

import android.content.Context;

import com.olatv.mobile.R;
import com.view.fragments.RelatedVideosFragment;

public class RelatedVideosAdapter extends VideoListAdapter {
    public RelatedVideosAdapter(Context context, boolean isRelated, RelatedVideosFragment relatedVideosFragment) {
        super(R.layout.list_item_related_videos, context, isRelated, relatedVideosFragment);
    }
}
