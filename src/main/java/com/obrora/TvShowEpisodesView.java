/*
 * A horizontal episode list for a TV series, with one tab per season, or a single flat list.
 * setup(AssetVod) fetches the series asset for the "see more" screen and the season list. It sorts
 * the seasons by number, turns them into tabs and selects the first, and each tab selection loads
 * that season's first page. setup(String) hides the tabs and loads one URL. Scrolling near the end
 * requests further pages of the selected season. The shared fields page, isLoading and isLastPage
 * are reset per season, and seasonsByPosition maps each tab index to its season.
 */
package com.obrora;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;

import app.adapters.CarouselEpisodeAdapter;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.UserSession;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.model.Asset;
import com.model.AssetTitle;
import com.model.AssetTvSeason;
import com.model.AssetVod;
import com.model.CarouselElement;
import com.model.TvSerial;
import com.model.VodAssetsUrl;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;
import com.view.fragments.EpisodesFragment;

import events.EpisodesFetchedEvent;

import di.AppComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import network.ServiceLocator;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TvShowEpisodesView extends LinearLayout {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tab_layout_episodes)
    TabLayout tabLayout;

    ServiceLocator serviceFactory;
    UserSession sessionManager;

    private Asset asset;
    private CarouselElement carouselElement;

    private boolean isLoading;
    private boolean isLastPage;
    private int page;

    private CarouselEpisodeAdapter episodesAdapter;
    /**
     * Keys are tab indexes assigned in addSeasonTabs. It stays empty in single-list mode, which
     * makes paging and season loading do nothing.
     */
    private Map seasonsByPosition;
    /**
     * Tab index of the season being shown; loadNextEpisodes uses it to find the URL to page
     * through.
     */
    private int selectedSeasonPosition;

    public TvShowEpisodesView(final Context context) {
        super(context);
        setupViews();
    }

    /**
     * Falls back to a locale-based marker when the session has no tenant.
     */
    private int getTenantId() {
        if (sessionManager.getTenant() != null) {
            return sessionManager.getTenant().getId();
        } else {
            return LocaleUtils.getCountryCodeMarker(getContext());
        }
    }

    /**
     * Expects the tab layout to already hold a tab at each index, such as the placeholders added
     * in setup, because each index is removed before its titled tab is inserted there.
     */
    private void addSeasonTabs(List<AssetTvSeason> response, TabLayout tabLayout) {
        for (int i = 0; i < response.size(); i++) {
            AssetTvSeason season = response.get(i);
            // The position is the index in the sorted list, so tab i always matches
            // seasonsByPosition key i.
            season.setPosition(i);
            seasonsByPosition.put(season.getPosition(), season);
            tabLayout.removeTabAt(season.getPosition());
            // The title for the default language is preferred. Otherwise the season's own title is
            // used, or an empty label when that is null too.
            if (season.getTitles() != null
                    && season.getTitles().get(LocaleUtils.getDefaultLanguage(getContext())) != null) {
                tabLayout.addTab(tabLayout.newTab().setText(((AssetTitle) season
                        .getTitles().get(LocaleUtils.getDefaultLanguage(getContext()))).getTitle()), season.getPosition());
            } else {
                String seasonTitle = season.getTitle() != null ? season.getTitle().getTitle() : "";
                tabLayout.addTab(tabLayout.newTab().setText(seasonTitle), season.getPosition());
            }
        }
    }

    /**
     * Does nothing when no season is stored for the selected position, as in single-list mode.
     */
    private void loadNextEpisodes() {
        if (seasonsByPosition.get(selectedSeasonPosition) != null) {
            // Incremented before the call and decremented on a missing body or failure, so a later
            // scroll retries the same page.
            page++;
            serviceFactory.getService(ApiService.class)
                    .getVodAssets(ServiceLocator.buildUrl(((AssetTvSeason) seasonsByPosition.get(selectedSeasonPosition))
                            .getVodAssetsUrl()
                            + "&page="
                            + page
                            + "&size=20&deviceType=MOBILE"))
                    .enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            if (response.body() != null) {
                                List<AssetVod> assetEpisodes = ((VodAssetsUrl) response.body())
                                        .getContent();
                                // An empty page stops further paging for this season until
                                // loadSeason resets isLastPage.
                                if (assetEpisodes.size() > 0) {
                                    episodesAdapter.addItems(assetEpisodes);
                                } else {
                                    isLastPage = true;
                                }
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
     * Replaces, rather than appends, the adapter contents and scrolls back to the start. The event
     * is posted only when at least one episode came back.
     */
    private void showEpisodes(final VodAssetsUrl episodes) {
        episodesAdapter.setItems(episodes.getContent());
        recyclerView.scrollToPosition(0);
        if (episodesAdapter.getItemCount() > 0) {
            EventBus.getDefault().post(new EpisodesFetchedEvent());
        }
    }

    private void setupViews() {
        inflate(getContext(), R.layout.tv_show_episodes_view, this);
        ButterKnife.bind(this);
        AppComponent.getInstance().inject(this);
        seasonsByPosition = new HashMap<>();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        episodesAdapter = new CarouselEpisodeAdapter(getContext());
        recyclerView.setAdapter(episodesAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                if (!isLoading && !isLastPage) {
                    final int visibleItemCount = layoutManager.getChildCount();
                    final int visibleThreshold = 5;
                    final int totalItemCount = layoutManager.getItemCount();
                    final int totalItemsLoaded = 10;
                    // Requests more when the last visible item is within 5 of the end and the item
                    // count is a multiple of 10. For example, 20 items with 2 visible starting at
                    // position 13 gives 2 + 13 + 5 = 20 >= 20 and 20 % 10 == 0.
                    if ((visibleItemCount + layoutManager.findFirstVisibleItemPosition() + visibleThreshold >= totalItemCount)
                            && (totalItemCount % totalItemsLoaded == 0)) {
                        isLoading = true;
                        loadNextEpisodes();
                    }
                }
            }
        });
    }

    /**
     * Resets the paging state so a new season starts at page 0 and may page again. Nothing happens
     * on failure, and the previous episodes stay shown.
     */
    private void loadSeason(TabLayout.Tab tab) {
        page = 0;
        isLastPage = false;
        isLoading = false;
        // Stored before the request so later scroll paging follows this season.
        selectedSeasonPosition = tab.getPosition();
        serviceFactory.getService(ApiService.class)
                .getVodAssets(ServiceLocator.buildUrl(((AssetTvSeason) seasonsByPosition.get(tab.getPosition()))
                        .getVodAssetsUrl()
                        + "&page=0&size=20&deviceType=MOBILE"))
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.body() != null) {
                            showEpisodes((VodAssetsUrl) response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The field is refreshed on attach and cleared on detach, so season responses that arrive
        // while detached are ignored.
        tabLayout = findViewById(R.id.tab_layout_episodes);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        tabLayout = null;
    }

    @OnClick
    public void onSeeMoreClicked() {
        // asset is set only when the getAsset response arrives, so before that a tap does nothing.
        if (asset != null && seasonsByPosition != null) {
            final EpisodesFragment newFragment = EpisodesFragment.newInstance(asset, (HashMap) seasonsByPosition);
            ((MainActivity) getContext()).showFragment(newFragment, "EpisodesFragment");
        }
    }

    /**
     * Starts two independent requests; the season tabs do not wait for the asset.
     */
    public void setup(AssetVod vod) {
        serviceFactory.getService(ApiService.class)
                .getAsset(ServiceLocator.encodeUrl(vod.getMetadata().getTvSeriesUrl()))
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        asset = (Asset) response.body();
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                    }
                });
        Call<TvSerial> call;
        // Signed-in users get the per-user season endpoint; both calls pass the same series id and
        // tenant.
        if (sessionManager.getUser() != null) {
            call = serviceFactory.getService(ApiService.class)
                    .getTvSeriesSeasonsForUser(vod.getMetadata().getTvSeriesId(), getTenantId());
        } else {
            call = serviceFactory.getService(ApiService.class)
                    .getTvSeriesSeasons(vod.getMetadata().getTvSeriesId(), getTenantId());
        }
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Returns early if the view was detached before the response came, because the tab
                // layout is gone.
                if (tabLayout == null) {
                    return;
                }
                List<AssetTvSeason> seasons;
                if (response.body() != null) {
                    seasons = ((TvSerial) response.body()).getContent();
                } else {
                    seasons = new ArrayList<>();
                }
                // Placeholder tabs, one per season, so addSeasonTabs has a tab to remove at every
                // index it fills.
                for (int i = 0; i < seasons.size(); i++) {
                    tabLayout.addTab(tabLayout.newTab());
                }

                // Ascending by season number, so seasons that arrive as 3, 1, 2 become tabs 0, 1,
                // 2 holding seasons 1, 2, 3.
                Collections.sort(seasons, (AssetTvSeason seasonA, AssetTvSeason seasonB) ->
                        Integer.compare(seasonA.getSeasonNumber(), seasonB.getSeasonNumber()));
                addSeasonTabs(seasons, tabLayout);
                // The listener is added only after the tabs exist, so adding them does not trigger
                // loads.
                setupTabListener();
                // Selecting an already selected tab is reported as a reselection, which is why the
                // reselect callback also loads position 0.
                if (!seasons.isEmpty()) {
                    Objects.requireNonNull(tabLayout.getTabAt(0)).select();
                }
            }

            @Override
            public void onFailure(final Call call, final Throwable t) {

            }
        });
    }

    public TvShowEpisodesView(Context context, CarouselElement carouselElement) {
        super(context);
        this.carouselElement = carouselElement;
        setupViews();
    }

    /**
     * Single-list mode: the tabs are hidden and no seasons are stored, so scroll paging never
     * sends a request.
     */
    public void setup(String episodesListUrl) {
        tabLayout.setVisibility(GONE);
        serviceFactory.getService(ApiService.class)
                .getVodAssets(ServiceLocator.buildUrl(episodesListUrl))
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.body() != null) {
                            showEpisodes((VodAssetsUrl) response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                    }
                });
    }

    private void setupTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Only position 0 reloads on reselect. This covers the programmatic select of the
                // first tab after the seasons arrive.
                if (tab.getPosition() == 0)
                    loadSeason(tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a stored season, such as leftover placeholders, do not start a
                // request.
                if (seasonsByPosition.get(tab.getPosition()) != null) {
                    loadSeason(tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }
}
