/*
 * A horizontal carousel row that is paged over the network. Callers choose an adapter with
 * setContentSize, then set the title and dashboard element, then call setContent to fill the first
 * page. When the content holds exactly one category or TV series, that element becomes the
 * featured source and its assets are shown in its place. A scroll listener calls loadNextPage near
 * the end of the list, and loadNextPage fetches from the featured element, from a search URL, or
 * from the dashboard carousel URL. The page, loading and endReached fields are shared between the
 * listener and the Retrofit callbacks so that no new page is started while one is pending, and
 * paging stops after an empty page.
 */
package com.obrora;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.model.AssetVod;
import com.model.Carousel;
import com.model.CarouselElement;
import com.model.DashboardElement;
import com.model.SearchedVideoContent;
import com.model.SearchedVideoContentInfo;
import com.model.VodAssetsUrl;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;
import com.view.fragments.MovieListFragment;

import app.adapters.CarouselAdapter;
import app.adapters.LargeCarouselAdapter;
import app.adapters.MediumCarouselAdapter;
import app.adapters.SmallCarouselAdapter;
import api.ApiService;
import di.AppComponent;
import network.ServiceLocator;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.Logger;
import app.ui.helpers.ScreenUtils;
import app.ui.helpers.UserSession;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarouselView extends LinearLayout {

    public static final String TAG = CarouselView.class.getSimpleName();

    /**
     * Size of every paged request, and the divisor the scroll listener uses to tell whether the
     * last page came back full.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.carousel_title_layout)
    View titleLayout;
    @BindView(R.id.carousel_title)
    TextView titleTextView;
    @BindView(R.id.carousel_see_more)
    TextView seeMore;

    /**
     * Filled by AppComponent in init(); it must be set before any request is made.
     */
    @Inject
    ServiceLocator apiProvider;

    /**
     * Also injected in init(), which reads the tenant from it right after injection.
     */
    @Inject
    UserSession session;

    private CarouselAdapter adapter;

    /**
     * Zero-based index of the last page requested. It is incremented before each request and
     * decremented when a request fails or returns no body, so the next scroll asks for the same
     * page again.
     */
    private int page;
    /**
     * True from the moment the scroll listener starts a request until one of that request's
     * callbacks runs.
     */
    private boolean loading;
    /**
     * Set once a page comes back with no items; after that the listener never requests again.
     */
    private boolean endReached;

    /**
     * When true, the title shows the running item count; see updateTitle.
     */
    private boolean showCount;
    private DashboardElement dashboardElement;

    private String title;

    /**
     * The session tenant id, or a country-code marker for anonymous users; it is used in the
     * public detail URLs built from search results.
     */
    private int tenantId;

    /**
     * The single category or TV series found by setContent. While it is non-null, paging fetches
     * its assets instead of using the dashboard URL.
     */
    private CarouselElement featuredElement;

    public CarouselView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.carousel_view, this);
        // Injection must run before the session check below, which dereferences session.
        AppComponent.getInstance().inject(this);
        ButterKnife.bind(this);

        if (session.getTenant() != null) {
            tenantId = session.getTenant().getId();
        } else {   //Anonymous user
            tenantId = LocaleUtils.getCountryCodeMarker(getContext());
        }

        // Below API 23, the see-more compound drawables are tinted with the accent color here;
        // null slots are skipped.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            for (Drawable drawable : seeMore.getCompoundDrawablesRelative()) {
                if (drawable != null) {
                    drawable.setColorFilter(new PorterDuffColorFilter(getResources()
                            .getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN));
                }
            }
        }
        adjustTitleMargins();

        // Horizontal and not reversed; the scroll listener reads positions from this same manager.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Ignores scroll events while a page is pending or after the list has ended.
                if (loading || endReached) {
                    return;
                }

                // Example: first visible position 15, 5 visible and 40 in total gives 15 + 5 + 20
                // = 40 >= 40, so the end counts as near.
                int visibleItemCount = layoutManager.getChildCount();
                int visibleThreshold = PAGE_SIZE;
                int totalItemCount = layoutManager.getItemCount();

                // load more only when near the end and the last page came back full
                if ( (layoutManager.findFirstVisibleItemPosition() + visibleItemCount + visibleThreshold) >= totalItemCount) {
                    // With 40 items, 40 % 20 == 0, so another page is requested; with 35 items the
                    // last page was short and nothing more loads.
                    if( (totalItemCount % PAGE_SIZE) == 0) {
                        // loading is set before the call so that later scroll events return early
                        // until a callback clears it.
                        loading = true;
                        loadNextPage();
                    }
                }
            }
        });
    }

    private void adjustTitleMargins() {
        // Only tablets get margins scaled to the screen height: top is 1/18 and bottom is 1/36, so
        // 1800 px gives 100 and 50. The left and right margins are kept.
        if (getResources().getBoolean(R.bool.isTablet)) {

            int screenHeight = ScreenUtils.getScreenHeight();

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
            params.setMargins(params.leftMargin, screenHeight / 18, params.rightMargin, screenHeight / 36);
        }
    }

    /**
     * Picks one of three sources in order: the featured element's asset URL, the dashboard URL
     * rewritten as a search with the next page number, or the dashboard URL with paging parameters
     * appended. Each response callback appends non-empty results, sets endReached on an empty
     * page, rolls page back on a missing body or failure, and clears loading.
     */
    private void loadNextPage() {

        if (featuredElement != null) {

            page++;

            String url = featuredElement.getVodAssetsUrl();
            // Example: on the first scroll, page goes from 0 to 1 and
            // "&page=1&size=20&detailed=true" is appended, because setContent already fetched page
            // 0.
            url = url + "&page=" + page + "&size=" + PAGE_SIZE + "&detailed=true";
            ApiService service = apiProvider.getService(ApiService.class);

            service.getVodAssets(ServiceLocator.buildUrl(url)).enqueue(new Callback<VodAssetsUrl>() {

                @Override
                public void onResponse(Call<VodAssetsUrl> call, Response<VodAssetsUrl> response) {
                    if (response.body() != null) {

                        List<AssetVod> elements = response.body().getContent();
                        // An empty page ends paging; a short but non-empty last page is instead
                        // caught by the modulo check in the scroll listener.
                        if (elements.size() > 0) {
                            List<CarouselElement> items = new ArrayList<>();
                            for (AssetVod element : elements) {
                                CarouselElement item = new CarouselElement();
                                item.setTitle(element.getTitle().getTitle());
                                item.setSubTitle(element.getTitle().getTitleBrief());
                                item.setImageUrl(element.getImageUrl());
                                item.setType(CarouselElement.Type.VOD_ASSET);

                                // Logged-in users get the private asset path and anonymous users
                                // get the public one, matching the URLs built in setContent.
                                if (session.isLoggedIn()) {
                                    item.setDetailsUrl("/sb/asset/" + element.getId());
                                } else {
                                    item.setDetailsUrl("/sb/public/asset/" + element.getId());
                                }
                                items.add(item);
                            }
                            // Items are appended after those already shown, so the adapter count
                            // grows with every page.
                            adapter.addItems(items);

                            if (showCount) {
                                updateTitle(adapter.getItemCount());
                            }
                        } else {
                            endReached = true;
                        }
                        loading = false;
                    } else {
                        // Rolling back means the next scroll retries this same page.
                        page--;
                        loading = false;
                    }
                }

                @Override
                public void onFailure(Call<VodAssetsUrl> call, Throwable t) {
                    page--;
                    loading = false;
                }
            });
        }

        else if (dashboardElement != null) {
            String searchUrl = null;
            // indexOf(...) > 0 needs "page=0" to appear after the first character. The replacement
            // uses the page number before it is incremented plus one; for example, with page 2 the
            // URL gets "page=3".
            if (dashboardElement.getDetailsUrl().indexOf("page=0") > 0)
                searchUrl = dashboardElement.getDetailsUrl().replace("page=0", "page=" + (page + 1));
            // page advances whether or not a search URL was built, so both branches below use the
            // new value.
            page++;

            if (searchUrl != null) {
                ApiService service = apiProvider.getService(ApiService.class);
                service.searchContent(ServiceLocator.buildUrl(searchUrl)).enqueue(new Callback<SearchedVideoContentInfo>() {

                    @Override
                    public void onResponse(Call<SearchedVideoContentInfo> call, Response<SearchedVideoContentInfo> response) {

                        // With no body, the page is rolled back and the listener may retry on the
                        // next scroll.
                        if (response.body() == null) {
                            page--;
                            loading = false;
                            return;
                        }

                        List<SearchedVideoContent> searchedVideoContentList = response.body().getContent();
                        // Each result's detail URL depends on two checks: whether this carousel's
                        // title equals the localized TV shows label, and whether a user is set in
                        // the session. Signed-in URLs use the session tenant; the others use the
                        // tenantId field.
                        for (SearchedVideoContent contentInfo : searchedVideoContentList) {
                            String url;
                            if (dashboardElement.getCarousel().getTitle().equals(getContext().getString(R.string.navigation_drawer_tv_shows)) && session.getUser() != null)
                                url = ("/sb/tvSeries/") + contentInfo.getId() + ("?tenantId=") + session.getTenant().getId() + ("&deviceType=MOBILE&mdwVer=3.0&detailed=true&vf=dash");
                            else if (dashboardElement.getCarousel().getTitle().equals(getContext().getString(R.string.navigation_drawer_tv_shows)))
                                url = ("/sb/{public}/tvSeries/") + contentInfo.getId() + ("?tenantId=") + tenantId + ("&deviceType=MOBILE&mdwVer=3.0&detailed=true&vf=dash");
                            else if (session.getUser() != null)
                                url = ("sb/asset/") + contentInfo.getId() + ("?tenantId=") + session.getTenant().getId() + ("&deviceType=MOBILE&mdwVer=3.0&vf=dash");
                            else
                                url = ("sb/public/asset/") + contentInfo.getId() + ("?tenantId=") + tenantId + ("&deviceType=MOBILE&mdwVer=3.0&vf=dash");
                            // Results that come from a TV_SERIES details URL are marked playable
                            // before conversion.
                            if (dashboardElement.getDetailsUrl().contains("TV_SERIES")) {
                                contentInfo.setPlayStatus(CarouselElement.VisibilityRights.PLAY);
                            }
                            contentInfo.setDetailsUrl(url);
                        }

                        List<CarouselElement> items = new ArrayList<>();
                        // Conversion copies the detail URL and play status set above into new
                        // carousel elements.
                        CarouselView.this.convertToCarouselElements(searchedVideoContentList, items);

                        if (items.size() > 0) {
                            adapter.addItems(items);

                            if (showCount) {
                                updateTitle(adapter.getItemCount());
                            }
                        } else {
                            endReached = true;
                        }
                        loading = false;
                    }

                    @Override
                    public void onFailure(Call<SearchedVideoContentInfo> call, Throwable t) {
                        page--;
                        loading = false;
                    }
                });
            } else {

                String url = dashboardElement.getDetailsUrl();
                // Example: on page 1 this appends
                // "&page=1&size=20&detailed=true&vf=dash&visibilityRights=PREVIEW" to the details
                // URL.
                url = url + "&page=" + page + "&size=" + PAGE_SIZE + "&detailed=true&vf=dash&visibilityRights=PREVIEW";
                ApiService service = apiProvider.getService(ApiService.class);

                service.getCarousel(url).enqueue(new Callback<Carousel>() {

                    @Override
                    public void onResponse(Call<Carousel> call, Response<Carousel> response) {
                        if (response.body() != null) {
                            List<CarouselElement> content = response.body().getContent();
                            if (content.size() > 0) {
                                // Carousel responses already hold CarouselElement items, so they
                                // are appended without conversion.
                                adapter.addItems(content);

                                if (showCount) {
                                    updateTitle(adapter.getItemCount());
                                }
                            } else {
                                endReached = true;
                            }
                            loading = false;
                        } else {
                            page--;
                            loading = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<Carousel> call, Throwable t) {
                        page--;
                        loading = false;
                    }
                });
            }
        }
    }

    /**
     * Appends one element per search result to the given list. Title and subtitle stay unset when
     * a result has no title, and subtitles are copied only when briefs exist. The result's play
     * status becomes the element's visibility rights.
     */
    private void convertToCarouselElements(List<SearchedVideoContent> contents, List<CarouselElement> elements) {
        for (SearchedVideoContent content : contents) {
            CarouselElement element = new CarouselElement();
            if (content.getTitle() != null) {
                element.setTitle(content.getTitle().getTitle());
                element.setSubTitle(content.getTitle().getTitleBrief());
            }
            element.setTitles(content.getTitles());
            if (content.getTitlesBriefs() != null) {
                element.setSubTitles(content.getTitlesBriefs());
            }
            element.setId(content.getId());
            element.setDetailsUrl(content.getDetailsUrl());
            element.setImageUrl(content.getImageUrl());
            element.setVisibilityDetails(content.getVisibilityDetails());
            element.setVisibilityRights(content.getPlayStatus());
            elements.add(element);
        }
    }

    /**
     * A count of 0 shows the bare title, 7 shows "title (7)", and 20 or more shows "title (20+)".
     * A full first page therefore already reads as open-ended.
     */
    private void updateTitle(int count) {

        String countString = "";

        if (count > 0) {
            countString = " (" + count + ")";
        }

        if (count >= 20) {
            titleTextView.setText(title + " (20+)");
        } else {
            titleTextView.setText(title + countString);
        }
    }

    /**
     * Opens a MovieListFragment for this title and dashboard element; the view's context must be a
     * MainActivity or the cast throws.
     */
    @OnClick
    public void onSeeMoreClick() {

        if (featuredElement != null) {
            ((MainActivity) getContext())
                    .showFragment(MovieListFragment.newInstance(title, dashboardElement), "MovieListFragment");
        }
        else {
            ((MainActivity) getContext())
                    .showFragment(MovieListFragment.newInstance(title, dashboardElement), "MovieListFragment");
        }
    }

    /**
     * Fills the first page. Every category or TV series element also gets a one-asset request
     * whose result is stored on the element; failures of that request are ignored. When counting
     * is on, the title count uses the incoming size.
     */
    public void setContent(List<CarouselElement> elements, boolean showCount) {
        // The copy is the list that gets edited below, so removing the featured element leaves the
        // caller's list unchanged.
        List<CarouselElement> items = new ArrayList<>(elements);
        this.showCount = showCount;

        if (showCount) {
            updateTitle(items.size());
        }

        List<CarouselElement> categoriesAndTvShows = new ArrayList<>();

        for (CarouselElement element : elements) {
            if (element.getType() == CarouselElement.Type.VOD_CATEGORY || element.getType() == CarouselElement.Type.TV_SERIES) {
                categoriesAndTvShows.add(element);

                ApiService service = apiProvider.getService(ApiService.class);
                // size=1 limits the response to the element's first asset.
                service.getVodAssets(ServiceLocator.buildUrl(element.getVodAssetsUrl() + "&size=1&deviceType=MOBILE")).enqueue(new Callback<VodAssetsUrl>() {
                    @Override
                    public void onResponse(Call<VodAssetsUrl> call, Response<VodAssetsUrl> response) {
                        if (response.body() != null) {
                            if (response.body().getContent() != null && response.body().getContent().size() > 0) {
                                element.setFirstElementInCategoryOrTvShow(response.body().getContent().get(0));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VodAssetsUrl> call, Throwable t) {

                    }
                });
            }
        }

        // With exactly one category or series, its assets are appended after the other elements in
        // its place, and the adapter is filled only when that response arrives; a failure is only
        // logged. With none or several, the elements are shown as given.
        if (categoriesAndTvShows.size() == 1) {

            featuredElement = categoriesAndTvShows.get(0);
            items.remove(featuredElement);

            ApiService service = apiProvider.getService(ApiService.class);
            // This fetches page 0, which is why page starts at 0 and the scroll listener
            // increments it before each request.
            service.getVodAssets(ServiceLocator.buildUrl(featuredElement.getVodAssetsUrl() + "&page=0&size=" + PAGE_SIZE + "&deviceType=MOBILE")).enqueue(new Callback<VodAssetsUrl>() {
                @Override
                public void onResponse(Call<VodAssetsUrl> call, Response<VodAssetsUrl> response) {
                    if (response.body() != null && response.body().getContent() != null) {
                        for (AssetVod element : response.body().getContent()) {
                            CarouselElement item = new CarouselElement();
                            item.setTitle(element.getTitle().getTitle());
                            item.setSubTitle(element.getTitle().getTitleBrief());
                            item.setImageUrl(element.getImageUrl());
                            item.setType(CarouselElement.Type.VOD_ASSET);

                            if (session.isLoggedIn()) {
                                item.setDetailsUrl("/sb/asset/" + element.getId());
                            } else {
                                item.setDetailsUrl("/sb/public/asset/" + element.getId());
                            }
                            items.add(item);
                        }
                        adapter.setItems(items);
                    }
                }

                @Override
                public void onFailure(Call<VodAssetsUrl> call, Throwable t) {
                    Logger.error(TAG, "Getting Url for Asset failed.", t);
                }
            });
        } else {
            // Passes the caller's list itself, not the copy.
            adapter.setItems(elements);
        }
    }

    /**
     * Builds a new adapter for the given size, with MEDIUM used for any other value. This must run
     * before setContent or any paging, because both use the adapter.
     */
    public void setContentSize(DashboardElement.ContentSize contentSize) {
        switch (contentSize) {
            case MEDIUM:
                adapter = new MediumCarouselAdapter(getContext());
                recyclerView.setAdapter(adapter);
                break;
            case SMALL:
                adapter = new SmallCarouselAdapter(getContext());
                recyclerView.setAdapter(adapter);
                break;
            case LARGE:
                adapter = new LargeCarouselAdapter(getContext());
                recyclerView.setAdapter(adapter);
                break;
            default:
                adapter = new MediumCarouselAdapter(getContext());
                recyclerView.setAdapter(adapter);
                break;
        }
    }

    /**
     * The stored title is also the base text for updateTitle and the title passed to
     * MovieListFragment.
     */
    public void setTitle(String title) {
        this.title = title;
        titleTextView.setText(title);
    }

    public void hideSeeMore() {
        seeMore.setVisibility(GONE);
    }

    /**
     * Supplies the search or carousel URL used for paging and the argument for the see-more
     * fragment.
     */
    public void setDashboardElement(DashboardElement dashboardElement) {
        this.dashboardElement = dashboardElement;
    }
}
