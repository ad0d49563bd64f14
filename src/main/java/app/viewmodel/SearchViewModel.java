/*
 * Runs content searches for the search screen: one request per carousel type, each with its own
 * URL, whose answers are collected in a shared list and published together once every carousel has
 * answered. Channel hits are turned into AssetVod items, and each item gets a detail URL built
 * from the login state and tenant. Two further searches fetch the locally stored continue-watching
 * and watchlist movies from the server and keep those whose title matches. Replacing searchedInfos
 * through clearResults retires the callbacks of earlier searches, which compare the list they
 * captured with the current one.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.model.AssetVod;
import com.model.Search;
import com.model.SearchFilter;
import com.model.epg.ChannelSchedule;
import com.model.epg.PlayableItem;
import com.model.livedata.SearchedInfo;
import com.model.livedata.SearchedVodContentInfo;
import com.network.responses.SearchedEpgResponse;
import com.olatv.mobile.R;
import com.dorraro.AppDatabase;
import com.dorraro.ContinueWatchingMovie;
import com.dorraro.WatchlistMovie;
import com.view.fragments.SearchFragment;

import network.ServiceLocator;
import di.AppComponent;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.UserSession;
import api.ApiService;
import app.resources.ApiConfig;
import search.ChannelSearchQuery;
import search.VodSearchQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchViewModel extends AndroidViewModel {
    ServiceLocator services;
    UserSession userRepository;

    AppDatabase database;

    /**
     * Overwritten on each pass of the loop in search; it holds the Search built for the type whose
     * URL is being made.
     */
    private Search currentSearch;
    /**
     * Counter and TreeMap shared by searchContinueWatching and searchWatchlist; both reset them on
     * entry, and the results come out ordered by the local movie id key.
     */
    private int completedRequests;
    private Map results;
    /**
     * Holds only the most recently started carousel call; each fetch overwrites it.
     */
    private Call pendingCall;
    private SearchFilter filter;
    private String searchQuery = null;
    /**
     * Gets one entry for each carousel answer of the current search, empty or not; the list's
     * identity marks which search a callback belongs to.
     */
    private List<SearchedInfo> searchedInfos = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /**
     * Receives each carousel's list as it arrives, and the final lists of the local-library
     * searches.
     */
    private MutableLiveData vodResultsLiveData = new MutableLiveData<>();
    private MutableLiveData pendingLiveData = new MutableLiveData<>();
    private MutableLiveData carouselsLiveData = new MutableLiveData<>();
    private MutableLiveData queryLiveData = new MutableLiveData<>();

    public SearchViewModel(Application application) {
        super(application);
        AppComponent.getInstance().inject(this);
    }

    private void fetchChannels(String query, Search.SearchCarouselType type, String url, int tenantId) {
        pendingCall = services.getService(ApiService.class).searchChannels(url);
        // Captures the list of the search that started this call; if clearResults has replaced it
        // before the answer arrives, the callback returns without touching the new search.
        List<SearchedInfo> infos = searchedInfos;
        pendingCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (infos != searchedInfos) return;
                List<ChannelSchedule> list = response.body() != null ? ((SearchedEpgResponse) response.body()).getContent() : null;
                if (list != null && list.size() > 0) {
                    // These static fields are overwritten by every non-empty answer, so they hold
                    // the title and URL of whichever carousel last answered with hits.
                    SearchFragment.carouselTitle = getCarouselTitle(type);
                    ApiConfig.lastSearchUrl = url;
                    List assetVodList = new ArrayList<>(list.size());
                    for (PlayableItem item: list) {
                        // For example, item id 15 with tenant 3 gets
                        // sb/channel/15?tenantId=3&deviceType=MOBILE&mdwVer=3.0.
                        item.setDetailURL("sb/channel/" + item.getId() + "?tenantId=" + tenantId + "&deviceType=MOBILE&mdwVer=3.0");
                        AssetVod assetVod = new AssetVod(item);
                        assetVodList.add(assetVod);
                    }

                    vodResultsLiveData.setValue(assetVodList);

                    // The position is the type's ordinal, so publishIfComplete sorts the carousels
                    // into enum declaration order.
                    searchedInfos.add(new SearchedInfo(type, assetVodList, Search.SearchCarouselType.valueOf(type.name()).ordinal()));

                    publishIfComplete();
                } else {
                    // Empty and failed answers still add an entry, so the number of answers can
                    // reach the publish count.
                    searchedInfos.add(new SearchedInfo(type, new ArrayList<>(), Search.SearchCarouselType.valueOf(type.name()).ordinal()));
                    publishIfComplete();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (infos != searchedInfos) return;
                searchedInfos.add(new SearchedInfo(type, new ArrayList<>(), Search.SearchCarouselType.valueOf(type.name()).ordinal()));
                publishIfComplete();
            }
        });
    }

    private void fetchVod(String query, Search.SearchCarouselType type, String url, int tenantId) {
        pendingCall = services.getService(ApiService.class).searchVod(url);
        List<SearchedInfo> infos = searchedInfos;
        pendingCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (infos != searchedInfos) return;
                // Success needs a body, status 200 and a positive total element count; anything
                // else is recorded as an empty carousel.
                if (response.body() != null && response.code() == 200 && ((SearchedVodContentInfo) response.body()).getTotalElements() > 0) {
                    SearchFragment.carouselTitle = getCarouselTitle(type);
                    ApiConfig.lastSearchUrl = url;
                    List<AssetVod> list = ((SearchedVodContentInfo) response.body()).getContent();

                    String detailUrl = "";
                    for (AssetVod assetVod: list) {
                        // TV show results keep the detail URL sent by the server. Other types get
                        // one built from asset id and tenant, using the public path for guests,
                        // for example sb/public/asset/42?tenantId=3&deviceType=MOBILE&mdwVer=3.0.
                        if (!type.equals(Search.SearchCarouselType.TV_SHOWS)) {
                            detailUrl = userRepository.getUser() != null
                                    ? "sb/asset/" + assetVod.getId() + "?tenantId=" + tenantId + "&deviceType=MOBILE&mdwVer=3.0"
                                    : "sb/public/asset/" + assetVod.getId() + "?tenantId=" + tenantId + "&deviceType=MOBILE&mdwVer=3.0";
                        } else {
                            detailUrl = assetVod.getDetailURL();
                        }
                        assetVod.setDetailURL(detailUrl);
                    }
                    vodResultsLiveData.setValue(list);

                    searchedInfos.add(new SearchedInfo(type, list, Search.SearchCarouselType.valueOf(type.name()).ordinal()));
                    publishIfComplete();
                } else {
                    searchedInfos.add(new SearchedInfo(type, new ArrayList<>(), Search.SearchCarouselType.valueOf(type.name()).ordinal()));
                    publishIfComplete();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                if (infos != searchedInfos) return;
                searchedInfos.add(new SearchedInfo(type, new ArrayList<>(), Search.SearchCarouselType.valueOf(type.name()).ordinal()));
                publishIfComplete();
            }
        });
    }

    /**
     * Uses the tenant id from the session when it has a tenant, otherwise a country-code value
     * from LocaleUtils.
     */
    private int getTenantId() {
        return userRepository.getTenant() != null ? userRepository.getTenant().getId() : LocaleUtils.getCountryCodeMarker(getApplication());
    }

    /**
     * Gives the localized carousel heading for a type; a value outside the switch falls back to
     * its constant name.
     */
    private String getCarouselTitle(Search.SearchCarouselType type) {
        switch (type) {
            case CHANNELS:   return getApplication().getString(R.string.navigation_drawer_channels);
            case CLIPS:      return getApplication().getString(R.string.navigation_drawer_clips);
            case MOVIES:     return getApplication().getString(R.string.navigation_drawer_movies);
            case TV_SHOWS:   return getApplication().getString(R.string.navigation_drawer_tv_shows);
            case LIVE:       return getApplication().getString(R.string.navigation_drawer_live_tv);
            case EPG_EVENTS: return getApplication().getString(R.string.navigation_drawer_epg_events);
        }
        return type.name();
    }

    private void publishIfComplete() {
        // Publish once all six carousel results have arrived
        if (searchedInfos.size() == 6) {
            // Sorting is needed because answers arrive in network order, not request order.
            Collections.sort(searchedInfos, (item1, item2) -> comparePosition(item1, item2));
            carouselsLiveData.setValue(searchedInfos);
        }
    }

    /**
     * Fetches each continue-watching movie from the server and keeps those whose title contains
     * the query, ignoring case. It copies the locally stored watched and total seconds onto them
     * and publishes the list once every request has answered. With no stored movies no request
     * starts and nothing is published.
     */
    public void searchContinueWatching(String query) {
        results = new TreeMap();
        completedRequests = 0;

        List<ContinueWatchingMovie> movies = database.continueWatchingMovieDao().getAll();
        for (ContinueWatchingMovie movie : movies) {
            // A logged-in user gets the regular movie endpoint, a guest the public one.
            Call<AssetVod> call = userRepository.getUser() != null
                    ? services.getService(ApiService.class).getMovie(movie.getMovieId())
                    : services.getService(ApiService.class).getPublicMovie(movie.getMovieId());

            call.enqueue(new Callback<AssetVod>() {
                @Override
                public void onResponse(Call<AssetVod> call, Response<AssetVod> response) {
                    AssetVod asset = response.body();
                    if(asset != null) {
                        if(asset.getTitle().getTitle().toLowerCase().contains(query.toLowerCase())) {
                            asset.setWatchedSeconds(movie.getWatchedSeconds());
                            asset.setTotalSeconds(movie.getTotalSeconds());
                            results.put(movie.getId(), asset);
                        }
                    }
                    onRequestComplete();
                }

                @Override
                public void onFailure(Call<AssetVod> call, Throwable t) {
                    onRequestComplete();
                }

                private void onRequestComplete() {
                    completedRequests++;
                    // Success and failure both count, so one failed fetch does not block
                    // publication; the list goes out when the count equals the number of stored
                    // movies.
                    if (completedRequests == movies.size()) {
                        vodResultsLiveData.setValue(new ArrayList<>(results.values()));
                    }
                }
            });
        }
    }

    /**
     * Same flow as searchContinueWatching, run over the watchlist table and without copying
     * playback progress.
     */
    public void searchWatchlist(String query) {
        results = new TreeMap();
        completedRequests = 0;

        List<WatchlistMovie> movies = database.watchlistMovieDao().getAll();
        for (WatchlistMovie movie : movies) {
            Call<AssetVod> call = userRepository.getUser() != null
                    ? services.getService(ApiService.class).getMovie(movie.getMovieId())
                    : services.getService(ApiService.class).getPublicMovie(movie.getMovieId());

            call.enqueue(new Callback<AssetVod>() {
                @Override
                public void onResponse(Call<AssetVod> call, Response<AssetVod> response) {
                    AssetVod assetVod = response.body();
                    if (assetVod != null && assetVod.getTitle().getTitle().toLowerCase().contains(query.toLowerCase())) {
                        results.put(movie.getId(), assetVod);
                    }

                    onRequestComplete();
                }

                @Override
                public void onFailure(Call<AssetVod> call, Throwable t) {
                    onRequestComplete();
                }

                private void onRequestComplete() {
                    completedRequests++;
                    if (completedRequests == movies.size()) {
                        vodResultsLiveData.setValue(new ArrayList<>(results.values()));
                    }
                }
            });
        }
    }

    /**
     * Starts one request per carousel type with the same query and page. Callers start a fresh
     * search with clearResults first, as setFilter does, so answers count up from zero toward the
     * publish size and callbacks from older searches are discarded.
     */
    public void search(String query, int page) {
        for (Search.SearchCarouselType type: Search.SearchCarouselType.values()) {
            currentSearch = new Search(type);

            int tenantId = getTenantId();
            switch (type) {
                case CHANNELS:
                    // Channels use their own query builder, which takes no tenant or filter; all
                    // other types share VodSearchQuery with the current filter, which is null
                    // until setFilter is called.
                    String channelsSearchURL = new ChannelSearchQuery(userRepository.getBaseUrl(), query, page)
                            .toUrl();
                    fetchChannels(query, type, channelsSearchURL, tenantId);
                    break;
                case LIVE:
                case MOVIES:
                case CLIPS:
                case EPG_EVENTS:
                case TV_SHOWS:
                default:
                    String vodSearchURL = new VodSearchQuery(userRepository.getBaseUrl(), currentSearch, query, tenantId, page, filter)
                            .toUrl();
                    fetchVod(query, type, vodSearchURL, tenantId);
                    break;
            }
        }
    }

    /**
     * Subtracts positions, so positions 4 and 1 give 3 and the second item sorts first.
     */
    private static int comparePosition(SearchedInfo item1, SearchedInfo item2) {
        return item1.getPosition() - item2.getPosition();
    }


    // Getters

    public MutableLiveData getQueryLiveData() { return this.queryLiveData; }
    public SearchFilter getFilter() { return filter; }
    public MutableLiveData getCarouselsLiveData() { return carouselsLiveData; }

    // Setters

    public void clearResults() { this.searchedInfos = new ArrayList<>(); }
    /**
     * Only stores the query; no search starts until search or setFilter is called.
     */
    public void setQuery(String query) { this.searchQuery = query; }
    /**
     * Storing a filter clears the results and reruns the stored query from page 0; with no stored
     * query it only saves the filter for the next search.
     */
    public void setFilter(SearchFilter filter) { this.filter = filter; if (searchQuery != null) { clearResults(); search(searchQuery, 0); } }
}
