/*
 * Base adapter for lists of AssetVod videos. Subclasses choose the row layout and can set a
 * screen-width ratio and fixed width; when the computed size is positive, it is applied to each
 * holder's image. New lists are applied through DiffUtil, so only changed rows update. Each
 * VideoViewHolder binds the image, progress, watched marker, title, brief title and subtitle in
 * the interface language captured when the holder was made. A click either asks the open player
 * over EventBus to switch video or opens a new VideoPlayerFragment in MainActivity.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import events.NextEpisodeRequestEvent;
import events.PlayVideoByIdEvent;
import app.resources.ApiConfig;
import app.ui.helpers.DensityUtils;
import app.ui.helpers.ImageLoader;
import app.ui.helpers.ListDiffCallback;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.ScreenUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.model.AssetVod;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;
import com.view.fragments.RelatedVideosFragment;
import com.view.fragments.VideoPlayerFragment;
import com.obrora.ContinueWatchingImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    private int layoutResId;
    private Context context;
    /**
     * Protected so holder subclasses can read the bound asset by position; null entries are
     * skipped when binding.
     */
    protected List<AssetVod> items;
    private int itemWidth;
    private int itemHeight;
    /**
     * Non-null only when built through the four-argument constructor. It switches subtitles to
     * summaries, and a click dismisses it before opening the player.
     */
    private RelatedVideosFragment relatedVideosFragment;

    VideoListAdapter(int layoutResId, Context context) {
        this.layoutResId = layoutResId;
        this.context = context;
        items = new ArrayList<>();
        calculateSize(context);
    }

    VideoListAdapter(int layoutResId, Context context, boolean isRelated, RelatedVideosFragment relatedVideosFragment) {
        this.layoutResId = layoutResId;
        this.context = context;
        items = new ArrayList<>();
        this.relatedVideosFragment = relatedVideosFragment;
        calculateSize(context);
    }

    /**
     * Width is the smaller of the screen share and the converted fixed width, and height is 0.5625
     * of that. For example, 1080 × 0.25 gives 270 wide and 151 high when the fixed width converts
     * to more than 270. No margin is computed here.
     */
    private void calculateSize(Context context) {
        int widthFromRatio = (int) (ScreenUtils.getScreenWidth() * getWidthRatio());
        int fixedWidth = getFixedWidth();
        itemWidth = (int) Math.min(widthFromRatio, DensityUtils.dpToPixels(fixedWidth, context));
        itemHeight = (int) (itemWidth * getAspectRatio());
    }

    /**
     * Only the image is resized, and only when both sizes are positive, so subclasses that keep
     * the zero defaults keep their layout's image size.
     */
    private void applySize(VideoViewHolder holder) {
        if (itemWidth > 0 && itemHeight > 0) {
            ViewGroup.LayoutParams imageParams = holder.movieImage.getLayoutParams();
            imageParams.width = itemWidth;
            imageParams.height = itemHeight;
        }
    }

    private float getAspectRatio() {
        return 0.5625f;
    }

    protected float getWidthRatio() {
        return 0f;
    }

    protected int getFixedWidth() {
        return 0;
    }

    /**
     * The diff is computed while items still holds the old contents and dispatched only after
     * items holds the new ones, so the notified positions match what getItemCount reports.
     */
    public void setItems(List<AssetVod> newItems) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ListDiffCallback(items, newItems));
        items.clear();
        items.addAll(newItems);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Builds a new combined list instead of appending to items, so setItems still diffs against
     * the untouched old list. If the callback sees 10 old entries unchanged, 5 new ones arrive as
     * inserts at positions 10 to 14.
     */
    public void addItems(List<AssetVod> newItems) {
        List<AssetVod> updatedList = new ArrayList<>(items);
        updatedList.addAll(newItems);
        setItems(updatedList);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        VideoListAdapter.VideoViewHolder holder = createViewHolder(view);
        applySize(holder);
        return holder;
    }

    public void bindItem(VideoViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Hook for subclasses to supply a holder with extra views; onCreateViewHolder sizes whatever
     * holder it returns.
     */
    protected VideoViewHolder createViewHolder(View view) {
        return new VideoViewHolder(view);
    }

    /**
     * Declared inner rather than static so it can read the adapter's items, context and
     * relatedVideosFragment.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView movieImage;
        private View watchedIcon;
        private TextView titleView;
        private TextView titleBriefView;
        private TextView subtitleView;
        private View loadingView;
        /**
         * Interface language captured once per holder; a recycled holder keeps it, so a language
         * change shows only in holders created afterwards.
         */
        private String languageKey;

        VideoViewHolder(View view) {
            super(view);
            languageKey = LocaleUtils.getInterfaceLanguage();
            loadingView = view.findViewById(R.id.loading_view);
            movieImage = (RoundedImageView) view.findViewById(R.id.movie_image);
            watchedIcon = view.findViewById(R.id.watched_icon);
            titleView = (TextView) view.findViewById(R.id.movie_title);
            // These two may be null when the layout lacks them; their binders return early in that
            // case.
            titleBriefView = view.findViewById(R.id.movie_title_brief);
            subtitleView = view.findViewById(R.id.movie_subtitle);
        }

        /**
         * A holder whose image is a ContinueWatchingImageView also posts PlayVideoByIdEvent with
         * the asset id. Otherwise a new player fragment is shown, after the related-videos
         * fragment is dismissed if there is one. currentFragmentTag must not be null, because
         * equals is called on it.
         */
        private void openVideo(AssetVod video, View view) {

            if(movieImage instanceof ContinueWatchingImageView) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new PlayVideoByIdEvent(video.getId()));
            }
            VideoPlayerFragment fragment;
            // Already inside the player: let it switch the video itself
            if(MainActivity.currentFragmentTag.equals("OpenVideoFragment")) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new NextEpisodeRequestEvent(video));
            }
            else{
                fragment = VideoPlayerFragment.newInstanceFromAsset(video);
                if (relatedVideosFragment != null) {
                    relatedVideosFragment.dismiss();
                }
                ((MainActivity) context).showFragment(fragment, "OpenVideoFragment");
            }
        }

        /**
         * A null entry returns before anything is set on the holder.
         */
        public void bind(int position) {
            AssetVod video = items.get(position);

            if (video == null) {
                return;
            }

            ImageLoader.loadImageWithView(ApiConfig.imageBaseUrl + video.getImageUrl(), 400, 225, loadingView).into(movieImage);

            // Progress needs positive watched seconds and a non-zero total, which keeps the
            // division defined; for example, 900 of 3600 gives 25%.
            if (movieImage instanceof ContinueWatchingImageView && video.getWatchedSeconds() > 0) {
                if(video.getTotalSeconds() != 0) {
                    ((ContinueWatchingImageView) movieImage).initPlayButton();
                    ((ContinueWatchingImageView) movieImage).setPercentageWatched(video.getWatchedSeconds() * 100.0f / video.getTotalSeconds());
                }
            }

            watchedIcon.setVisibility(video.isWatched() ? View.VISIBLE : View.GONE);

            bindTitle(video, titleView);

            bindTitleBrief(video, titleBriefView);

            bindSubtitle(video, subtitleView);

            // Each bind replaces the click listener, so a click opens the asset now bound at this
            // position.
            itemView.setTag(video);
            itemView.setOnClickListener(view -> openVideo(video, view));
        }

        /**
         * Uses the localized title for languageKey when present, then the default title's text,
         * and otherwise an empty string.
         */
        public void bindTitle(AssetVod video, TextView view) {
            String titleText;

            if (video.getTitles() != null && video.getTitles().get(languageKey) != null) {
                titleText = video.getTitles().get(languageKey).getTitle();
            } else {
                titleText = video.getTitle() != null ? video.getTitle().getTitle() : "";
            }

            view.setText(titleText);
        }

        /**
         * Prefers the localized brief title, then the default title's brief, and otherwise an
         * empty string; returns at once when the layout has no such view.
         */
        private void bindTitleBrief(AssetVod video, TextView view) {

            if (view == null) {
                return;
            }

            String titleBrief = null;

            boolean hasTitleBrief = video.getTitle() != null && video.getTitle().getTitleBrief() != null;
            boolean hasTitles = video.getTitles() != null;
            boolean hasTitle = hasTitles && video.getTitles().get(languageKey) != null;
            boolean hasSubtitle = hasTitles && hasTitle && video.getTitles().get(languageKey).getTitleBrief() != null;

            if (hasSubtitle) {
                titleBrief = video.getTitles().get(languageKey).getTitleBrief();
            } else if (hasTitleBrief) {
                titleBrief = video.getTitle().getTitleBrief();
            }

            view.setText(titleBrief != null ? titleBrief : "");
        }

        /**
         * Related mode tries the localized long summary, then the short one. Other lists try the
         * localized brief title, then the default title's brief. Neither mode falls back on the
         * other's sources, so a related item with no summaries shows an empty subtitle.
         */
        private void bindSubtitle(AssetVod video, TextView view) {

            if (view == null) {
                return;
            }

            String subtitle = null;

            boolean isRelated = relatedVideosFragment != null;
            boolean hasTitleBrief = video.getTitle() != null && video.getTitle().getTitleBrief() != null;
            boolean hasTitles = video.getTitles() != null;
            boolean hasTitle = hasTitles && video.getTitles().get(languageKey) != null;
            boolean hasSummaryLong = hasTitles && hasTitle && video.getTitles().get(languageKey).getSummaryLong() != null;
            boolean hasSummaryShort = hasTitles && hasTitle && video.getTitles().get(languageKey).getSummaryShort() != null;
            boolean hasTitleBriefText = hasTitles && hasTitle && video.getTitles().get(languageKey).getTitleBrief() != null;

            // Related videos show a summary, other lists show the brief title
            if (isRelated && hasSummaryLong) {
                subtitle = video.getTitles().get(languageKey).getSummaryLong();
            } else if (isRelated && hasSummaryShort) {
                subtitle = video.getTitles().get(languageKey).getSummaryShort();
            } else if (!isRelated && hasTitleBriefText) {
                subtitle = video.getTitles().get(languageKey).getTitleBrief();
            } else if (!isRelated && hasTitleBrief) {
                subtitle = video.getTitle().getTitleBrief();
            }

            view.setText(subtitle != null ? subtitle : "");
        }
    }
}
