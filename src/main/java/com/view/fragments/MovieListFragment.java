/*
 * Shows a grid of movie and series tiles for one dashboard row, and loads more tiles as the user
 * scrolls. The tiles come either from a ready-made list in the arguments or from the row's
 * DashboardElement. For a row, loadCarousel fills the adapter first, and loadNextPage later
 * appends pages from one of three endpoints, chosen by what the row holds. The scroll listener and
 * the async callbacks share the loading, page and endReached fields, so only one page request runs
 * at a time. Injection in onAttach must come before onCreateView, which builds the adapter before
 * any items are set.
 */
package com.view.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.model.AssetVod;
import com.model.Carousel;
import com.model.CarouselElement;
import com.model.DashboardElement;
import com.model.SearchedVideoContent;
import com.model.SearchedVideoContentInfo;
import com.model.VodAssetsUrl;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;

import app.adapters.CarouselAdapter;
import app.adapters.LargeMovieAdapter;
import app.adapters.MovieAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import app.ui.helpers.Logger;
import app.ui.helpers.UserSession;

import network.ServiceLocator;
import api.ApiService;
import di.AppComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Grid fragment whose column count follows orientation and device size, and which pages content in
 * steps of 10 items.
 */
public class MovieListFragment extends BaseFragment {

    /**
     * Bound in onCreateView and set back to null by unbind in onDestroyView, so it can only be
     * used while the view exists.
     */
    @BindView(R.id.fragment_movie_list_recycler_view)
    RecyclerView recyclerView;

    /**
     * Injected in onAttach; whether it holds a DRM token decides if detail URLs use the public
     * path.
     */
    @Inject
    UserSession session;

    /**
     * Supplies the ApiService used for every first-load and page request.
     */
    @Inject
    ServiceLocator apiProvider;

    private Unbinder unbinder;
    /**
     * Created in setupRecyclerView as either the large or the regular tile adapter; every callback
     * adds to this one instance.
     */
    private CarouselAdapter adapter;
    /**
     * Replaced on every orientation change; the scroll listener reads this field each time, so it
     * always uses the current manager.
     */
    private GridLayoutManager layoutManager;
    /**
     * True while a page request is in flight, which stops the scroll listener from starting
     * another.
     */
    private boolean loading;
    /**
     * Last page asked for by loadNextPage. It starts at 0 because loadCarousel already fetched
     * page 0, so the first scroll asks for page 1. A failed request steps it back.
     */
    private int page;
    /**
     * Set once a page comes back with no items, which stops paging until onDestroyView resets it.
     */
    private boolean endReached;
    private String title;
    private DashboardElement dashboardElement;

    /**
     * The single category or series whose own assets replace it in the grid; when set,
     * loadNextPage pages through its assets instead of through the row.
     */
    private CarouselElement carouselElement;

    /**
     * Puts the title and row into the arguments so they survive fragment recreation; the row
     * travels as a Serializable.
     */
    public static MovieListFragment newInstance(String title, DashboardElement dashboardElement) {
        MovieListFragment movieListFragment = new MovieListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("movie_list_title_extra", title);
        bundle.putSerializable("dashboard_element_extra", dashboardElement);
        movieListFragment.setArguments(bundle);

        return movieListFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills session and apiProvider here so they exist before onCreateView starts any request.
        AppComponent.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_movie_list, container, false);
        // Binds recyclerView to the inflated layout; the returned unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("movie_list_title_extra");
            dashboardElement = (DashboardElement) bundle.getSerializable("dashboard_element_extra");
        }
        // With arguments but no row, the tiles come ready-made from the carousel_elements_extra
        // list and nothing is fetched; in every other case the row's carousel is loaded.
        if (bundle != null && dashboardElement == null) {
            List<CarouselElement> carouselElements = (List<CarouselElement>) bundle.getSerializable("carousel_elements_extra");
            // setupRecyclerView creates the adapter, so it has to run before setItems.
            setupRecyclerView();
            adapter.setItems(carouselElements);
        } else {
            setupRecyclerView();
            loadCarousel(dashboardElement);
        }
        return root;
    }


    /**
     * Builds a fresh one-column manager and then sets its column count: portrait gives 2 on phones
     * and 3 on tablets, landscape gives 3 and 5, and any other orientation keeps 1.
     */
    private void updateSpanCount(int orientation) {
        layoutManager = new GridLayoutManager(getActivity(), 1);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager.setSpanCount(getResources().getBoolean(R.bool.isTablet) ? 3 : 2);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager.setSpanCount(getResources().getBoolean(R.bool.isTablet) ? 5 : 3);
        }
    }

    /**
     * Fills the grid from the row's carousel. Each category or series element gets its first
     * episode fetched in the background. If there is exactly one such element, it is swapped for
     * the first 10 of its own assets and kept in carouselElement for paging.
     */
    private void loadCarousel(DashboardElement dashboardElement) {
        List<CarouselElement> content = dashboardElement.getCarousel().getContent();
        // A copy, so that removing the single category below leaves the row's own list unchanged;
        // the element objects themselves are shared.
        List<CarouselElement> carouselElements = new ArrayList<>(content);

        for (CarouselElement element : carouselElements) {
            // Tags each tile with the row's content size.
            element.setDashboardType(this.dashboardElement.getContentSize());
        }

        List<CarouselElement> categoryAndTVShowElements = new ArrayList<>();
        // Iterates the original content, so the element removed below still gets its first-episode
        // request.
        for (CarouselElement element : content) {
            if (element.getType() == CarouselElement.Type.VOD_CATEGORY || element.getType() == CarouselElement.Type.TV_SERIES) {
                categoryAndTVShowElements.add(element);
                // Asks for one asset filtered to episode number 1. The answer may arrive after the
                // grid is already shown and is only stored on the element.
                apiProvider.getService(ApiService.class)
                        .getVodAssets(ServiceLocator.encodeUrl(element.getVodAssetsUrl() + "&f_metadata.episodeNumber=1&size=1"))
                        .enqueue(new Callback<VodAssetsUrl>() {
                            @Override
                            public void onResponse(Call<VodAssetsUrl> call, final Response<VodAssetsUrl> response) {
                                // A missing body or an empty content list leaves the element
                                // without a first item.
                                if (response.body() != null && response.body().getContent() != null && response.body().getContent().size() > 0) {
                                    element.setFirstElementInCategoryOrTvShow(response.body().getContent().get(0));
                                }
                            }

                            @Override
                            public void onFailure(Call<VodAssetsUrl> call, Throwable t) {
                                Logger.error("MovieListFragment", "Could NOT get Asset Url.", t);
                            }
                        });
            }
        }

        // A single category or series is replaced by its own assets
        if (categoryAndTVShowElements.size() == 1) {
            carouselElement = categoryAndTVShowElements.get(0);
            // Removed before the response arrives, so the tiles set later are the remaining
            // elements followed by the fetched assets.
            carouselElements.remove(carouselElement);
            apiProvider.getService(ApiService.class)
                    .getVodAssets(ServiceLocator.encodeUrl(carouselElement.getVodAssetsUrl() + "&page=0&size=10&deviceType=MOBILE"))
                    .enqueue(new Callback<VodAssetsUrl>() {
                        @Override
                        public void onResponse(Call<VodAssetsUrl> call, final Response<VodAssetsUrl> response) {
                            // On a null body nothing is set in this branch, so the grid stays
                            // empty.
                            if (response.body() != null) {
                                for (AssetVod vod : response.body().getContent()) {
                                    CarouselElement element = new CarouselElement();
                                    element.setTitle(vod.getTitle().getTitle() != null ? vod.getTitle().getTitle() : null);
                                    element.setSubTitle(vod.getTitle().getTitleBrief());
                                    element.setImageUrl(vod.getImageUrl());
                                    element.setType(CarouselElement.Type.VOD_ASSET);
                                    // With a DRM token the details path is /sb/asset/<id>,
                                    // otherwise /sb/public/asset/<id>; for id 42 that gives
                                    // /sb/asset/42 or /sb/public/asset/42.
                                    if (session.getDrmToken() != null) {
                                        element.setDetailsUrl("/sb/asset/" + vod.getId());
                                    } else {
                                        element.setDetailsUrl("/sb/public/" + "asset/" + vod.getId());
                                    }
                                    carouselElements.add(element);
                                }
                                adapter.setItems(carouselElements);
                            }
                        }

                        @Override
                        public void onFailure(Call<VodAssetsUrl> call, Throwable t) {
                            Logger.error("MovieListFragment", "Could NOT get Asset Url.", t);
                        }
                    });
        } else {
            // Zero, or two or more, category and series elements all land here, and the tiles are
            // shown unchanged.
            adapter.setItems(carouselElements);
        }
    }

    /**
     * Sets up the grid and picks LargeMovieAdapter for rows with LARGE content size and
     * MovieAdapter for everything else, including list-only arguments. It then attaches the paging
     * scroll listener.
     */
    private void setupRecyclerView() {
        updateSpanCount(getResources().getConfiguration().orientation);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);

        if (dashboardElement != null && dashboardElement.getContentSize() == DashboardElement.ContentSize.LARGE) {
            adapter = new LargeMovieAdapter(getContext());
            recyclerView.setAdapter(adapter);
        } else {
            adapter = new MovieAdapter(getContext());
            recyclerView.setAdapter(adapter);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skips while a request is running or after an empty page.
                if (!loading && !endReached) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    // Loads when the last visible tile is within 5 of the end and the item count
                    // is a multiple of 10. With 20 tiles, 8 visible, starting at position 8:
                    // 8+8+5=21 ≥ 20 and 20%10=0, so a page loads. With 23 tiles, 23%10≠0, so no
                    // page loads.
                    if ((visibleItemCount + pastVisibleItems + 5) >= totalItemCount
                            && totalItemCount % 10 == 0) {
                        loadNextPage();
                    }
                }
            }
        });
    }

    /**
     * Requests the next page from one of three sources: the single category kept in
     * carouselElement, the row's carousel endpoint, or the row's search endpoint when its URL
     * contains videoContent. If neither a category nor a row is set, nothing is requested and
     * loading stays false.
     */
    private void loadNextPage() {

        if (carouselElement != null) {
            // The flag and the page are raised before the call and undone in the callbacks.
            loading = true;
            page++;
            final ApiService service = apiProvider.getService(ApiService.class);
            service.getVodAssets(
                            ServiceLocator.encodeUrl(carouselElement.getVodAssetsUrl() + "&page=" + page + "&size=10"))
                    .enqueue(new Callback<VodAssetsUrl>() {
                        @Override
                        public void onResponse(Call<VodAssetsUrl> call, final Response<VodAssetsUrl> response) {
                            if (response.body() != null) {
                                List<AssetVod> arrayList = response.body().getContent();
                                if (arrayList.size() > 0) {
                                    List<CarouselElement> elements = new ArrayList<>();
                                    for (AssetVod vod : arrayList) {
                                        CarouselElement element = new CarouselElement();
                                        element.setTitle(vod.getTitle().getTitle());
                                        element.setSubTitle(vod.getTitle().getTitleBrief());
                                        element.setImageUrl(vod.getImageUrl());
                                        element.setType(CarouselElement.Type.VOD_ASSET);

                                        if (session.getDrmToken() != null)
                                            element.setDetailsUrl("/sb/asset/" + vod.getId());
                                        else
                                            element.setDetailsUrl("/sb/public/" + "asset/" + vod.getId());

                                        // A tile is premium unless its rights are PLAY and its
                                        // movie has a content URL.
                                        boolean premium = vod.getVisibilityRights() != CarouselElement.VisibilityRights.PLAY || vod.getMovie().getContentUrl() == null;
                                        element.setPremium(premium);
                                        elements.add(element);
                                    }
                                    adapter.addItems(elements);
                                } else {
                                    // An empty page ends paging for this view.
                                    endReached = true;
                                }
                            }
                            // Cleared on every response, including a null body; in that case page
                            // stays advanced, so the next scroll asks for the page after it.
                            loading = false;
                        }

                        @Override
                        public void onFailure(Call<VodAssetsUrl> call, Throwable t) {
                            Logger.error("MovieListFragment", "Could NOT get Asset Url.", t);
                            loading = false;
                            // Steps page back so the next scroll retries the same page.
                            page--;
                        }
                    });
        } else if (dashboardElement != null && !dashboardElement.getDetailsUrl().contains("videoContent")) {
            loading = true;
            page++;
            final ApiService service = apiProvider.getService(ApiService.class);
            service.getCarousel(dashboardElement.getDetailsUrl()
                            + "&page=" + page
                            + "&size=10"
                            + "&detailed=true&vf=dash")
                    .enqueue(new Callback<Carousel>() {
                        @Override
                        public void onResponse(Call<Carousel> call, final Response<Carousel> response) {
                            if (response.body() != null) {
                                List<CarouselElement> arrayList = response.body().getContent();
                                if (arrayList.size() > 0) {
                                    adapter.addItems(arrayList);
                                } else {
                                    endReached = true;
                                }
                            }
                            loading = false;
                        }

                        @Override
                        public void onFailure(Call<Carousel> call, Throwable t) {
                            Logger.error("MovieListFragment", "Could NOT get Carousel Elements.", t);
                            loading = false;
                            page--;
                        }
                    });
        } else if (dashboardElement != null && dashboardElement.getDetailsUrl().contains("videoContent")) {
            loading = true;
            page++;
            // Swap the last character of the details URL (the page number) for the next page
            String url = String.format("%s%d", dashboardElement.getDetailsUrl().substring(0, dashboardElement.getDetailsUrl().length() - 1), page);
            final ApiService service = apiProvider.getService(ApiService.class);
            service.searchContent(url + "&detailed=true&vf=dash&visibilityRights=PREVIEW")
                    .enqueue(new Callback<SearchedVideoContentInfo>() {
                        @Override
                        public void onResponse(Call<SearchedVideoContentInfo> call, final Response<SearchedVideoContentInfo> response) {
                            if (response.body() != null) {
                                List<SearchedVideoContent> arrayList = response.body().getContent();
                                for (SearchedVideoContent searchedVideoContent : arrayList) {
                                    String detailsUrl;
                                    // Series get the tvSeries path and are marked PLAY, while all
                                    // other content uses the asset path; the DRM token picks
                                    // between the plain and the public form of each.
                                    if (url.contains("TV_SERIES")) {
                                        detailsUrl = session.getDrmToken() != null ? "/sb/tvSeries/" + searchedVideoContent.getId() + "?tenantId=" + session.getTenantId() + "&deviceType=MOBILE&mdwVer=3.0&detailed=true&vf=dash&visibilityRights=PREVIEW"
                                                : "/sb/{public}/tvSeries/" + searchedVideoContent.getId() + "?tenantId=" + session.getTenantId() + "&deviceType=MOBILE&mdwVer=3.0&detailed=true&vf=dash&visibilityRights=PREVIEW";
                                        searchedVideoContent.setPlayStatus(CarouselElement.VisibilityRights.PLAY);
                                    } else {
                                        detailsUrl = session.getDrmToken() != null ? "sb/asset/" + searchedVideoContent.getId() + "?tenantId=" + session.getTenantId() + "&deviceType=MOBILE&mdwVer=3.0&detailed=true&vf=dash&visibilityRights=PREVIEW"
                                                : "sb/public/asset/" + searchedVideoContent.getId() + "?tenantId=" + session.getTenantId() + "&deviceType=MOBILE&mdwVer=3.0&detailed=true&vf=dash&visibilityRights=PREVIEW";
                                    }

                                    // Clips are always marked PLAY.
                                    if (url.contains("CLIP")) {
                                        searchedVideoContent.setPlayStatus(CarouselElement.VisibilityRights.PLAY);
                                    }
                                    // Set on the search result so that convertToCarouselElements
                                    // copies it across.
                                    searchedVideoContent.setDetailsUrl(detailsUrl);
                                }
                                if (arrayList.size() > 0) {
                                    List<CarouselElement> elements = convertToCarouselElements(arrayList);
                                    adapter.addItems(elements);
                                } else {
                                    endReached = true;
                                }
                            }
                            loading = false;
                        }

                        @Override
                        public void onFailure(Call<SearchedVideoContentInfo> call, Throwable t) {
                            Logger.error("MovieListFragment", "Could NOT get Carousel Elements.", t);
                            loading = false;
                            page--;
                        }
                    });
        }
    }

    /**
     * Maps search results to tiles. It copies title and subtitle only when a title object exists,
     * and carries over the details URL and the play status set in loadNextPage as the tile's
     * details URL and visibility rights.
     */
    private List<CarouselElement> convertToCarouselElements(List<SearchedVideoContent> carouselContent) {
        List<CarouselElement> carouselElements = new ArrayList<>();
        for (SearchedVideoContent searchedVideoContent : carouselContent) {
            CarouselElement element = new CarouselElement();
            if (searchedVideoContent.getTitle() != null) {
                element.setTitle(searchedVideoContent.getTitle().getTitle());
                element.setSubTitle(searchedVideoContent.getTitle().getTitleBrief());
            }
            element.setTitles(searchedVideoContent.getTitles());
            element.setSubtitles(searchedVideoContent.getTitlesBriefs());
            element.setId(searchedVideoContent.getId());
            element.setDetailsUrl(searchedVideoContent.getDetailsUrl());
            element.setImageUrl(searchedVideoContent.getImageUrl());
            element.setVisibilityRights(searchedVideoContent.getPlayStatus());
            carouselElements.add(element);
        }
        return carouselElements;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view; resetting the paging state lets a recreated view start again
        // from page 0.
        unbinder.unbind();
        page = 0;
        endReached = false;
        loading = false;
    }

    /**
     * Configures the host's toolbar each time the fragment resumes; requireNonNull throws if no
     * activity is attached, and the cast requires a MainActivity host.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) Objects.requireNonNull(getActivity())).configureToolbarForFragment("MovieListFragment");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // updateSpanCount builds a new manager rather than changing the attached one, so that
        // manager must be set on the view again.
        updateSpanCount(newConfig.orientation);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * Returns the title read from the arguments in onCreateView, which is null before then.
     */
    public String getTitle() {
        return title;
    }

}
