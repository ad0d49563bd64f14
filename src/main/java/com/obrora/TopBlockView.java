/*
 * A dashboard header block. The first movie of a list appears as a large banner with a title, a
 * subtitle and a premium marker, and the rest fill a horizontal carousel below it. setMovies fills
 * both parts. Scrolling near the end of the carousel requests the next page from the dashboard
 * element's details URL and appends the results. Shared fields page, isLoading and isLastPage keep
 * a single request in flight and stop paging once an empty page arrives. Tapping the banner opens
 * the player for the first movie.
 */
package com.obrora;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;

import app.adapters.MainCarouselAdapter;
import app.resources.ApiConfig;
import app.ui.helpers.ImageLoader;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.UserSession;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.model.Carousel;
import com.model.CarouselElement;
import com.model.DashboardElement;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;
import com.view.fragments.VideoPlayerFragment;

import di.AppComponent;

import java.util.ArrayList;
import java.util.List;

import network.ServiceLocator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopBlockView extends LinearLayout {

    public static final String TAG = CarouselView.class.getSimpleName();

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    ServiceLocator serviceFactory;

    UserSession sessionManager;

    @BindView(R.id.loading_view)
    View loadingView;

    @BindView(R.id.movie_image)
    ImageView movieImage;

    @BindView(R.id.premium_icon)
    View premiumIconView;

    @BindView(R.id.main_movie_container)
    View movieLayout;

    @BindView(R.id.movie_title)
    TextView movieTitle;

    @BindView(R.id.movie_subtitle)
    TextView movieSubtitle;

    /**
     * This is the full list passed to setMovies, banner movie included; index 0 is the movie the
     * banner shows and the one it opens.
     */
    private List movies;

    private CarouselElement currentMovie;

    private MainCarouselAdapter carouselAdapter;

    /**
     * Set by the scroll listener before a request and cleared in every response path, so only one
     * page request runs at a time.
     */
    private boolean isLoading;

    /**
     * Set once a page comes back empty; after that the scroll listener no longer requests pages.
     */
    private boolean isLastPage;

    private DashboardElement dashboardElement;

    /**
     * Starts at 0, so the list given to setMovies counts as page 0 and the first scroll-triggered
     * request asks for page 1.
     */
    private int page;

    private int tenantId;

    public TopBlockView(final Context context) {
        super(context);
        setupViews();
    }

    /**
     * Sizes the banner from the current screen width and loads its image. currentMovie must
     * already be set, so this only runs after setMovies.
     */
    private void updateMovieImage() {
        if (movieLayout != null) {
            movieImage.setImageResource(android.R.color.transparent);
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            ((MainActivity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            movieImage.layout(0, 0, 0, 0);
            // Fixed 32:11 aspect ratio with integer division; for example, a width of 1080 gives
            // 11880 / 32 = 371 pixels.
            int height = (width * 11) / 32;
            movieImage.getLayoutParams().height = height;
            // The "Splash Large Banner" entry of the image map is preferred, and the single image
            // URL is used when that map is null, empty or lacks the entry.
            if (currentMovie.getImageUrls() != null && currentMovie.getImageUrls().size() > 0
                    && currentMovie.getImageUrls().get("Splash Large Banner") != null)
                loadImage(currentMovie.getImageUrls().get("Splash Large Banner"), height, width);
            else
                loadImage(currentMovie.getImageUrl(), height, width);
        }
    }

    private void loadNextPage() {
        if (dashboardElement != null) {
            // The page number is raised before the call and lowered again on a missing body or a
            // failure, so the same page is requested on the next scroll.
            page++;
            serviceFactory.getService(ApiService.class)
                    .getCarousel(dashboardElement.getDetailsUrl() +
                            "&page=" + page +
                            "&size=" + "10&detailed=true&vf=dash&visibilityRights=PREVIEW").enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (response.body() != null) {
                        List<CarouselElement> carouselElements = ((Carousel) response.body()).getContent();
                        // An empty page marks the end of the list. Otherwise the items are
                        // appended after the ones already in the carousel.
                        if (carouselElements.size() > 0)
                            carouselAdapter.addItems(carouselElements);
                        else
                            isLastPage = true;
                        isLoading = false;
                    } else {
                        page--;
                        isLoading = false;
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    page--;
                    isLoading = false;
                }
            });
        }
    }

    /**
     * The steps run in this order because the layout must be inflated before binding, and
     * injection must fill sessionManager before the tenant lookup reads it.
     */
    private void setupViews() {
        inflate(getContext(), R.layout.top_block_view, this);
        ButterKnife.bind(this);
        AppComponent.getInstance().inject(this);
        // Without a tenant in the session, the id falls back to a locale-based marker.
        if (sessionManager.getTenant() != null) {
            tenantId = sessionManager.getTenant().getId();
        } else {
            tenantId = LocaleUtils.getCountryCodeMarker(getContext());
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        carouselAdapter = new MainCarouselAdapter(getContext());
        recyclerView.setAdapter(carouselAdapter);
        movieImage.setOnClickListener(view -> onMovieClicked(view));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                // Loads more when the last visible item is within 5 of the end and the item count
                // plus one is a multiple of 5. For example, 9 items with 3 visible starting at
                // position 2 gives 3 + 2 + 5 = 10 >= 10 and 10 % 5 == 0, so a page is requested.
                if (!isLoading && !isLastPage) {
                    final int visibleItemCount = layoutManager.getChildCount();
                    final int visibleThreshold = 5;
                    final int totalItemCount = layoutManager.getItemCount() + 1;
                    if ((visibleItemCount + layoutManager.findFirstVisibleItemPosition() + visibleThreshold >= totalItemCount)
                            && (totalItemCount % visibleThreshold == 0)) {
                        isLoading = true;
                        loadNextPage();
                    }
                }
            }
        });
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The banner height depends on screen width, so it is recomputed after a rotation or
        // another configuration change.
        updateMovieImage();
    }

    private void onMovieClicked(View view) {
        // Opens the first movie of the stored list, which is the banner movie; setMovies must have
        // been called first.
        final VideoPlayerFragment newFragment = VideoPlayerFragment.newInstanceFromCarousel((CarouselElement) movies.get(0));
        ((MainActivity) getContext()).showFragment(newFragment, "OpenVideoFragment");
    }

    /**
     * A title or subtitle in the interface language is used when the localized map has it;
     * otherwise the plain title or subtitle is used.
     */
    public void setMovieTitle(CarouselElement movie) {
        String movieName = null;
        if (movie.getTitles() != null && movie.getTitles().size() > 0)
            movieName = movie.getTitles().get(LocaleUtils.getInterfaceLanguage());
        String movieDescription = null;
        if (movie.getSubtitles() != null && movie.getSubtitles().size() > 0)
            movieDescription = movie.getSubtitles().get(LocaleUtils.getInterfaceLanguage());

        movieTitle.setText(movieName != null ? movieName : movie.getTitle());
        movieSubtitle.setText(movieDescription != null ? movieDescription : movie.getSubtitle());
    }

    /**
     * The list must not be empty, since get(0) throws otherwise, and the context must be a
     * MainActivity for the display lookup.
     */
    public void setMovies(List<CarouselElement> movies) {
        this.movies = movies;
        currentMovie = movies.get(0);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((MainActivity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (movieLayout != null) {
            updateMovieImage();
        }
        setMovieTitle(currentMovie);
        // The premium icon shows when visibility rights are null, or when they are neither PLAY
        // nor PLAY_WITH_ADS and there is no content URL.
        premiumIconView.setVisibility(currentMovie.getVisibilityRights() == null ||
                (currentMovie.getVisibilityRights() != CarouselElement.VisibilityRights.PLAY
                        && currentMovie.getVisibilityRights() != CarouselElement.VisibilityRights.PLAY_WITH_ADS
                        && currentMovie.getContentUrl() == null) ? VISIBLE : GONE);
        // The banner movie is removed from a new ArrayList copy, so the caller's list keeps its
        // first element while the carousel gets the rest.
        List copyMovies = new ArrayList(movies);
        copyMovies.remove(0);
        setMovieBottomList(copyMovies);
    }

    public void loadImage(String url, int height, int width) {
        // Relative image paths are prefixed with the API base URL, and loadingView is handed to
        // the loader along with the target size.
        ImageLoader.loadImageWithView(ApiConfig.baseUrl + url, width, height, loadingView)
                .into(movieImage);
    }

    /**
     * Must be set before paging can work; without it loadNextPage sends no request.
     */
    public void setDashboardElement(final DashboardElement dashboardElement) {
        this.dashboardElement = dashboardElement;
    }

    public void setMovieBottomList(List<CarouselElement> movies) {
        carouselAdapter.setItems(movies);
    }
}
