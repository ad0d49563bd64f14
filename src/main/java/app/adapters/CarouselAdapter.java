/*
 * Shows carousels of CarouselElement items in a RecyclerView, with item size set by each subclass.
 * The constructor computes one item width, height and end margin from getWidthRatio and
 * getFixedWidth, and every new holder gets those sizes plus text margins scaled to the screen.
 * Binding chooses localized text, an image URL, watch progress, premium and watched markers, and
 * an event time for entries whose details URL mentions "epg" or "channel". A click sends banners
 * to BannerClickHandler and opens every other entry in a VideoPlayerFragment shown by the
 * activity, so the context passed in must be a MainActivity.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.handlers.BannerClickHandler;
import app.resources.ApiConfig;
import app.ui.helpers.DateFormatter;
import app.ui.helpers.DensityUtils;
import app.ui.helpers.ImageLoader;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.ScreenUtils;
import app.viewmodel.VodDetailsViewModel;

import com.model.CarouselElement;
import com.model.DashboardElement;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;
import com.view.fragments.VideoPlayerFragment;
import com.obrora.ContinueWatchingImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder> {
    /**
     * Raw list, but setItems and addItems accept only CarouselElement lists, which is why
     * bindCarouselItem can cast each entry back.
     */
    private List items;
    private int itemWidth;
    private int itemHeight;
    private int itemMargin;
    private int layoutResId;
    private Context context;
    private VodDetailsViewModel viewModel;

    /**
     * Sizes are computed here only once, from the screen size at construction. Subclass overrides
     * of getWidthRatio and getFixedWidth run during this super constructor, so they must return
     * constants rather than read subclass fields.
     */
    CarouselAdapter(int layoutResId, Context context) {
        this.items = new ArrayList<>();
        this.layoutResId = layoutResId;
        this.context = context;
        calculateSize(context);
    }

    /**
     * Width is the smaller of the screen share and the converted fixed width. Height is 0.5625 of
     * the width and the end margin is a tenth of it. Example: a 1080-pixel screen at ratio 0.25
     * gives 270; if the converted fixed width is larger, itemWidth is 270, itemHeight 151 and
     * itemMargin 27. With the base ratio of 0 the width is at most 0, which turns
     * applyLayoutParams off.
     */
    private void calculateSize(Context context) {
        int widthFromRatio = (int) (ScreenUtils.getScreenWidth() * getWidthRatio());
        int fixedWidth = getFixedWidth();
        itemWidth = (int) Math.min(widthFromRatio, DensityUtils.dpToPixels(fixedWidth, context));
        itemHeight = (int) (itemWidth * getAspectRatio());
        itemMargin = itemWidth / 10;
    }

    private float getAspectRatio() {
        return 0.5625f;
    }

    /**
     * Does nothing, not even the text margins, unless the holder exists and both sizes are
     * positive. Root width, end margin and image container size are set only when the layout has
     * that container. The title top margin is a 36th of screen height; the subtitle gets a 180th
     * on top and a 36th below. On a 1920-pixel screen that is 53, 10 and 53 pixels.
     */
    private void applyLayoutParams(CarouselViewHolder holder) {
        if (holder != null && itemWidth > 0 && itemHeight > 0) {
            View view = holder.itemView;
            View imageLayout = holder.imageLayout;

            if (imageLayout != null) {
                // The cast holds because the root was inflated against the RecyclerView, which
                // gives it RecyclerView margin params.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                lp.width = itemWidth;
                lp.setMarginEnd(itemMargin);
                ViewGroup.LayoutParams imgLp = imageLayout.getLayoutParams();
                imgLp.width = itemWidth;
                imgLp.height = itemHeight;
            }

            int screenHeight = ScreenUtils.getScreenHeight();

            ViewGroup.MarginLayoutParams titleLp = (ViewGroup.MarginLayoutParams) holder.titleView.getLayoutParams();
            titleLp.setMargins(titleLp.leftMargin, screenHeight / 36, titleLp.rightMargin, titleLp.bottomMargin);

            ViewGroup.MarginLayoutParams subLp = (ViewGroup.MarginLayoutParams) holder.subtitleView.getLayoutParams();
            subLp.setMargins(subLp.leftMargin, screenHeight / 180, subLp.rightMargin, screenHeight / 36);
        }
    }

    private int getImageWidth() {
        return 400;
    }

    private int getImageHeight() {
        return 225;
    }

    /**
     * Fraction of screen width per item. The base 0, like the base fixed width, leaves all sizing
     * to the inflated layout.
     */
    protected float getWidthRatio() {
        return 0.0f;
    }

    protected int getFixedWidth() {
        return 0;
    }

    /**
     * Replaces the whole list and redraws every row; addItems appends and also redraws everything,
     * without a diff.
     */
    public void setItems(List<? extends CarouselElement> carouselElements) {
        items.clear();
        items.addAll(carouselElements);
        notifyDataSetChanged();
    }

    public void addItems(List<? extends CarouselElement> carouselElements) {
        items.addAll(carouselElements);
        notifyDataSetChanged();
    }

    @Override
    public CarouselViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root gets params that
        // applyLayoutParams can edit in place.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        CarouselAdapter.CarouselViewHolder holder = new CarouselAdapter.CarouselViewHolder(v);
        applyLayoutParams(holder);
        // Looked up again on each holder creation. This cast throws ClassCastException unless the
        // context is a MainActivity.
        viewModel = ViewModelProviders.of((MainActivity) context).get(VodDetailsViewModel.class);
        return holder;
    }

    @Override
    public void onBindViewHolder(CarouselViewHolder holder, int position) {
        bindCarouselItem(holder, position);
    }

    /**
     * Public, so it can also be called outside onBindViewHolder; position must be a valid index
     * into items.
     */
    public void bindCarouselItem(CarouselViewHolder holder, final int position) {
        CarouselElement element = (CarouselElement) items.get(position);

        // Progress appears only when both bookmark and runtime are positive, which also keeps the
        // division defined. For example, 1800 of 3600 seconds sets 50%. The image must be a
        // ContinueWatchingImageView for these casts to succeed.
        if (element.getBookmarkSeconds() > 0 && element.getRunTimeInSeconds() > 0) {
            ((ContinueWatchingImageView) holder.image).initPlayButton();
            ((ContinueWatchingImageView) holder.image).setPercentageWatched(element.getBookmarkSeconds() * 100.0f / element.getRunTimeInSeconds());
        }

        // Matching entries get their image anchored to the start. The event time is added only if
        // the layout has a date view and the entry has a start time.
        if (element.getDetailsUrl() != null && (element.getDetailsUrl().contains("epg") || element.getDetailsUrl().contains("channel"))) {
            holder.image.setScaleType(ImageView.ScaleType.FIT_START);

            if (holder.dateView != null && element.getEventStartTime() != null) {
                bindEventTime(holder, element);
            }
        }

        loadImage(holder, element);

        holder.titleView.setText(getDisplayText(element, true));
        holder.subtitleView.setText(getDisplayText(element, false) != null ? getDisplayText(element, false) : "");

        if (holder.watchedIcon != null) {
            holder.watchedIcon.setVisibility(element.isWatched() ? View.VISIBLE : View.GONE);
        }

        if (holder.premiumIcon != null) {
            // The premium marker shows by default when visibility details are missing; otherwise
            // it shows only for MISSING_SUBSCRIPTION.
            boolean premium = true;
            if (element.getVisibilityDetails() != null) {
                premium = element.getVisibilityDetails() == CarouselElement.VisibilityDetails.MISSING_SUBSCRIPTION;
            }

            holder.premiumIcon.setVisibility(premium ? View.VISIBLE : View.GONE);
        }

        // The row is tagged with its element and the lambda captures it, so each rebind replaces
        // the listener with one for the current entry.
        holder.itemView.setTag(element);
        holder.itemView.setOnClickListener(view -> onItemClick(element, view));
    }

    /**
     * Looks up the interface language in the localized map: titles when title is true, subtitles
     * otherwise. If the map is null or empty, or has no entry for the language, it falls back to
     * the plain title (which may be null) or to the plain subtitle, or to "" when that is null
     * too.
     */
    private String getDisplayText(CarouselElement element, boolean title) {
        String text = null;

        if (title) {
            if (element.getTitles() != null && element.getTitles().size() > 0) {
                text = element.getTitles().get(LocaleUtils.getInterfaceLanguage());
            }
        } else {
            if (element.getSubtitles() != null && element.getSubtitles().size() > 0) {
                text = element.getSubtitles().get(LocaleUtils.getInterfaceLanguage());
            }
        }

        if (text == null) {
            if (title) {
                text = element.getTitle();
            } else {
                text = element.getSubtitle() != null ? element.getSubtitle() : "";
            }
        }
        return text;
    }

    /**
     * Banners go to BannerClickHandler and return early. A series or category opens its first
     * contained asset when there is one. Without one, a series opens from the carousel element and
     * a category opens nothing. Any other type, including null, opens from the carousel element.
     */
    private void onItemClick(CarouselElement element, View view) {
        VideoPlayerFragment fragment;

        if (element.getType() != null && element.getType() == CarouselElement.Type.BANNER) {
            BannerClickHandler.handleClick(context, element);
            return;
        }
        // Series and categories open their first element
        if (element.getType() == CarouselElement.Type.TV_SERIES || element.getType() == CarouselElement.Type.VOD_CATEGORY) {
            if (element.getFirstElementInCategoryOrTvShow() != null) {
                fragment = VideoPlayerFragment.newInstanceFromAsset(element.getFirstElementInCategoryOrTvShow());
            } else {
                fragment = element.getType() == CarouselElement.Type.TV_SERIES ? VideoPlayerFragment.newInstanceFromCarousel(element) : null;
            }
        } else {
            fragment = VideoPlayerFragment.newInstanceFromCarousel(element);
        }
        if (fragment != null) {

            ((MainActivity) context).showFragment(fragment, "OpenVideoFragment");
        }
    }

    /**
     * Starts from the element URL and prefixes ApiConfig.imageBaseUrl unless the URL already
     * contains it. A LARGE dashboard entry with a "Vertical" image uses that image instead.
     * Otherwise a "Horizontal 1" image replaces the default when present. Both map values always
     * get the base prefix. The image loads at 400 by 225, and the holder's loading view is passed
     * to ImageLoader.
     */
    private void loadImage(CarouselViewHolder holder, CarouselElement element) {
        String imgUrl = element.getImageUrl() != null && element.getImageUrl().contains(ApiConfig.imageBaseUrl) ?
                element.getImageUrl() : ApiConfig.imageBaseUrl + element.getImageUrl();

        boolean dashboardImageLarge = element.getDashboardType() != null && element.getDashboardType() == DashboardElement.ContentSize.LARGE;
        boolean imageContainsVertical = element.getImageUrls() != null && element.getImageUrls().get("Vertical") != null;
        boolean imageContainsHorizontal = element.getImageUrls() != null && element.getImageUrls().get("Horizontal 1") != null;

        if (dashboardImageLarge && imageContainsVertical) {
            imgUrl = ApiConfig.imageBaseUrl + element.getImageUrls().get("Vertical");
        } else if (imageContainsHorizontal) {
            imgUrl = ApiConfig.imageBaseUrl + element.getImageUrls().get("Horizontal 1");
        }

        ImageLoader.loadImageWithView(imgUrl, getImageWidth(), getImageHeight(), holder.loadingView).into(holder.image);
    }

    /**
     * Makes the date view visible and writes "start - end". DateFormatter derives the end from the
     * start time and the runtime in seconds, using 0 when the runtime is 0.
     */
    private void bindEventTime(CarouselViewHolder holder, CarouselElement element) {
        holder.dateView.setVisibility(View.VISIBLE);
        String startTime = element.getEventStartTime() != null ? DateFormatter.formatDate(element.getEventStartTime()) : "";
        int durationSeconds = 0;
        if (element.getRunTimeInSeconds() != 0) {
            durationSeconds = element.getRunTimeInSeconds();
        }
        String eventTime = startTime + " - " + DateFormatter.formatEndTime(element.getEventStartTime(), durationSeconds);
        holder.dateView.setText(eventTime);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Views missing from a given layout come back null from findViewById. bindCarouselItem checks
     * watchedIcon, premiumIcon and dateView, and applyLayoutParams checks imageLayout, before
     * using them.
     */
    static class CarouselViewHolder extends RecyclerView.ViewHolder {
        private View loadingView;
        private View imageLayout;
        private ImageView image;
        private TextView titleView;
        private TextView subtitleView;
        private View watchedIcon;
        private View premiumIcon;
        private TextView dateView;

        CarouselViewHolder(View view) {
            super(view);
            loadingView = view.findViewById(R.id.loading_view);
            imageLayout = view.findViewById(R.id.movie_image_layout);
            image = (ImageView) view.findViewById(R.id.movie_image);
            titleView = (TextView) view.findViewById(R.id.movie_title);
            subtitleView = (TextView) view.findViewById(R.id.movie_subtitle);
            watchedIcon = view.findViewById(R.id.watched_icon);
            premiumIcon = view.findViewById(R.id.premium_icon);
            dateView = (TextView) view.findViewById(R.id.epg_event_date);
        }
    }
}
