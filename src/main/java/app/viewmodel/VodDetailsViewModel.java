/*
 * Backs a video-on-demand details screen. It tracks one current asset and handles its watchlist
 * state, next episode and watch-next list, plus carousel detail loading, a redirect URL and live
 * channel schedules. Every network call is enqueued through ApiService from the service locator,
 * and each result goes to its own LiveData; onFailure handlers are empty, so failures publish
 * nothing. Some methods treat a null DRM token as signed out and others use isLoggedIn. That
 * choice picks the local database or server favourites, and the public or private search path.
 */
package app.viewmodel;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.model.Asset;
import com.model.AssetVod;
import com.model.CarouselElement;
import com.model.VodAssetsUrl;
import com.model.epg.Channel;
import com.model.epg.ChannelSchedule;
import com.model.livedata.OpenVideoInfo;
import com.network.requests.AddToFavouritesRequest;
import com.network.responses.RedirectTokenResponse;
import com.dorraro.AppDatabase;
import com.dorraro.WatchlistMovie;

import app.ui.helpers.LocaleUtils;
import app.ui.helpers.UserSession;
import di.AppComponent;
import network.ServiceLocator;
import api.ApiService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VodDetailsViewModel extends AndroidViewModel {
    /**
     * Package-private so VodDetailsViewModelInjector can assign them; sessionStore is read in the
     * constructor right after injection.
     */
    AppDatabase database;
    ServiceLocator apiFactory;
    UserSession sessionStore;


    private int profileId;
    /**
     * Local view of whether currentAsset is on the watchlist: refreshWatchlistStatus sets it from
     * stored data, and toggleWatchlist flips it before any write finishes.
     */
    private boolean inWatchlist;
    /**
     * Set only by setCurrentAsset, and most methods dereference it without a null check.
     */
    private AssetVod currentAsset;

    /**
     * Emits AddedToWatchlistStatus; its second argument is true after a toggle write and false
     * after refreshWatchlistStatus.
     */
    private MutableLiveData watchlistStatus;
    private MutableLiveData nextEpisode;
    /**
     * Emits WatchNextStatus holding a non-empty page of season assets from loadSeasonEpisodes or
     * loadWatchNext.
     */
    private MutableLiveData watchNext;
    /**
     * Emits the landing URL built by loadRedirectUrl, or an empty string.
     */
    private MutableLiveData redirectUrl;

    /**
     * Receives the full AssetVod from the carousel and by-id loaders.
     */
    private MutableLiveData assetDetails;
    /**
     * Receives the caller's own channel list after each channel has its matching schedules
     * attached.
     */
    private MutableLiveData channelsWithSchedules;
    /**
     * The schedule list for one channel over the next minute; currentSchedule holds its first
     * entry.
     */
    private MutableLiveData schedules;
    private MutableLiveData currentSchedule;


    public VodDetailsViewModel(Application application) {
        super(application);
        // Injection must come before the sessionStore read below.
        AppComponent.getInstance().inject(this);

        watchlistStatus = new MutableLiveData();
        nextEpisode = new MutableLiveData();
        watchNext = new MutableLiveData();
        redirectUrl = new MutableLiveData();
        assetDetails = new MutableLiveData();
        channelsWithSchedules = new MutableLiveData();
        schedules = new MutableLiveData();
        currentSchedule = new MutableLiveData();

        profileId = 0;
        if (sessionStore.getTenant() != null) {
            profileId = sessionStore.getTenant().getId();
        } else {
            profileId = LocaleUtils.getCountryCodeMarker(getApplication());
        }
    }


    /**
     * Returns the content ids of the channels from startIndex to endIndex inclusive, clamping both
     * to the list bounds and skipping null entries. Example: a list of 5 with (0, 5) clamps
     * endIndex to 4 and reads items 0 to 4. Every element must be a Channel, or the cast fails.
     */
    private ArrayList collectContentIds(ArrayList playableItemsList, int startIndex, int endIndex) {
        ArrayList contentIds = new ArrayList<>();
        if (endIndex >= playableItemsList.size()) {
            endIndex = playableItemsList.size() - 1;
        }
        if (startIndex < 0) {
            startIndex = 0;
        }
        for (int i = startIndex; i <= endIndex; i++) {
            Channel item = (Channel) playableItemsList.get(i);
            if (item != null)
                contentIds.add(item.getContentId());
        }

        return contentIds;
    }

    /**
     * Returns the first local watchlist row for ID, or null when the query gives null or no rows;
     * the DAO call runs on the calling thread.
     */
    private WatchlistMovie findWatchlistMovie(int ID) {
        List<WatchlistMovie> watchlistMovies = database.watchlistMovieDao().getAllWithId(ID);
        if (watchlistMovies != null && watchlistMovies.size() > 0) {
            return watchlistMovies.get(0);
        } else {
            return null;
        }
    }

    /**
     * Called when the current episode is the last item of its page. It follows the series URL of
     * the page's last item to the series, finds the current season in its season id list, and, if
     * a later season exists, searches that season so its first episode becomes the next episode.
     */
    private void loadNextEpisode(Response response) {
        // The body is taken as non-null with non-empty content because findNextEpisode checked
        // both before calling.
        AssetVod asset = ((VodAssetsUrl) response.body()).getContent().get(((VodAssetsUrl) response.body()).getContent().size() - 1);
        if (asset != null) {
            apiFactory.getService(ApiService.class).getAsset(ServiceLocator.encodeUrl(asset.getMetadata().getTvSeriesUrl())).enqueue(new Callback<Asset>() {
                @Override
                public void onResponse(Call<Asset> call, Response<Asset> response) {
                    // No series or no season list means nothing is searched.
                    if (response.body() == null || response.body().getSeasonIds() == null) {
                        return;
                    }


                    for (int y = 0; y < response.body().getSeasonIds().size(); y++) {

                        if (currentAsset.getMetadata().getTvSeasonId() == response.body().getSeasonIds().get(y)) {


                            // Example: season ids [11, 12, 13] with current season 12 at index 1
                            // give y_next 2 and search season 13. With current season 13 there is
                            // no index 3, so nothing is searched.
                            int y_next = y + 1;

                            if (response.body().getSeasonIds().size() > y_next) {

                                int season_id_new = response.body().getSeasonIds().get(y_next);

                                String params;
                                // Signed-in users get the private search path and others the
                                // public one; both limit results to episodes for mobile.
                                if (sessionStore.isLoggedIn()) {
                                    params = "/sb/asset/search?f_metadata.tvSeasonId=" + season_id_new + "&contentType=EPISODE&deviceType=MOBILE";
                                } else {
                                    params = "/sb/public/asset/search?f_metadata.tvSeasonId=" + season_id_new + "&contentType=EPISODE&deviceType=MOBILE";
                                }
                                loadFirstNextEpisode(params);
                            }

                            // Stops at the first matching season, whether or not a next season
                            // exists.
                            return;
                        } else {

                            nextEpisode.setValue(new OpenVideoInfo.NextEpisodeStatus(null));
                        }

                    }
                }

                @Override
                public void onFailure(Call<Asset> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Without a DRM token the watchlist lives in the local database. With one, the server
     * favourites change, and the status is emitted on any HTTP reply, error codes included.
     */
    private void removeFromWatchlist() {
        if (sessionStore.getDrmToken() == null) {
            database.watchlistMovieDao().deleteMovieWithId(currentAsset.getId());
            watchlistStatus.setValue(new OpenVideoInfo.AddedToWatchlistStatus(inWatchlist, true));
        } else {
            apiFactory.getService(ApiService.class).removeFromFavourites(String.valueOf(currentAsset.getId())).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    watchlistStatus.setValue(new OpenVideoInfo.AddedToWatchlistStatus(inWatchlist, true));
                }

                @Override
                public void onFailure(Call call, Throwable t) {

                }
            });
        }
    }

    /**
     * Fetches the chosen episode again by id, from the private endpoint when signed in or the
     * public one otherwise, and publishes it as the next episode; an empty body or a failure
     * publishes nothing.
     */
    private void loadNextEpisodeStatus(AssetVod newItem) {
        if (sessionStore.isLoggedIn()) {
            apiFactory.getService(ApiService.class).getMovie(newItem.getId()).enqueue(new Callback<AssetVod>() {
                @Override
                public void onResponse(Call<AssetVod> call, Response<AssetVod> response) {
                    if (response.body() != null) {
                        nextEpisode.setValue(new OpenVideoInfo.NextEpisodeStatus(response.body()));
                    }
                }

                @Override
                public void onFailure(Call<AssetVod> call, Throwable t) {

                }
            });
        } else {
            apiFactory.getService(ApiService.class).getPublicMovie(newItem.getId()).enqueue(new Callback<AssetVod>() {
                @Override
                public void onResponse(Call<AssetVod> call, Response<AssetVod> response) {
                    if (response.body() != null) {
                        nextEpisode.setValue(new OpenVideoInfo.NextEpisodeStatus(response.body()));
                    }
                }

                @Override
                public void onFailure(Call<AssetVod> call, Throwable t) {

                }
            });
        }

    }

    /**
     * The local path inserts only when no row exists for the id, so adding a duplicate emits no
     * status; the server path emits on any HTTP reply.
     */
    private void addToWatchlist() {
        if (sessionStore.getDrmToken() == null) {
            WatchlistMovie watchlistMovie = findWatchlistMovie(currentAsset.getId());
            if (watchlistMovie == null) {
                database.watchlistMovieDao().insertMovie(new WatchlistMovie(currentAsset.getId()));
                watchlistStatus.setValue(new OpenVideoInfo.AddedToWatchlistStatus(inWatchlist, true));
            }
        } else {
            apiFactory.getService(ApiService.class).addToFavourites(new AddToFavouritesRequest(String.valueOf(currentAsset.getId()))).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    watchlistStatus.setValue(new OpenVideoInfo.AddedToWatchlistStatus(inWatchlist, true));
                }

                @Override
                public void onFailure(Call call, Throwable t) {

                }
            });
        }

    }

    /**
     * The flag flips before the write, so the emitted status carries the new value; if the server
     * call fails nothing is emitted and the flag keeps its new value.
     */
    public void toggleWatchlist() {
        inWatchlist = !inWatchlist;
        if (inWatchlist) {
            addToWatchlist();
        } else {
            removeFromWatchlist();
        }
    }

    /**
     * The asset counts as on the watchlist if the server marks it as a favourite or, when there is
     * no DRM token, a local row exists; with a token only isFavorite is checked.
     */
    public void refreshWatchlistStatus() {
        WatchlistMovie watchlistMovie = null;
        if (sessionStore.getDrmToken() == null) {
            watchlistMovie = findWatchlistMovie(currentAsset.getId());
        }
        if (watchlistMovie == null && !currentAsset.isFavorite()) {
            inWatchlist = false;
        } else {
            inWatchlist = true;
        }
        watchlistStatus.setValue(new OpenVideoInfo.AddedToWatchlistStatus(inWatchlist, false));
    }

    /**
     * Uses the passed asset, not currentAsset, and requests one page of 10 items from its season;
     * the DRM token picks the public or private path.
     */
    public void loadSeasonEpisodes(int page, AssetVod currentAsset) {

        // The tenant id is read here but not used.
        if (sessionStore.getTenant() != null) {
            sessionStore.getTenant().getId();
        }

        String params = "";
        if (sessionStore.getDrmToken() == null) {

            params = "/sb/public/asset/search?" +
                    "f_metadata.tvSeasonId=" + currentAsset.getMetadata().getTvSeasonId() + "&" +
                    "page=" + page + "&" +
                    "size=" + 10;

        } else {

            params = "/sb/asset/search?" +
                    "f_metadata.tvSeasonId=" + currentAsset.getMetadata().getTvSeasonId() + "&" +
                    "page=" + page + "&" +
                    "size=" + 10;
        }
        apiFactory.getService(ApiService.class).getVodAssets(ServiceLocator.encodeUrl(params)).enqueue(new Callback<VodAssetsUrl>() {
            @Override
            public void onResponse(Call<VodAssetsUrl> call, Response<VodAssetsUrl> response) {

                // Missing or empty pages are ignored, so watchNext keeps its previous value.
                if (response.body() == null || response.body().getContent() == null || response.body().getContent().size() <= 0) {
                    return;
                }

                watchNext.setValue(new OpenVideoInfo.WatchNextStatus(response.body().getContent()));
            }

            @Override
            public void onFailure(Call<VodAssetsUrl> call, Throwable t) {

            }
        });
    }


    /**
     * Resolves a carousel entry by searching its details URL and taking the first asset. If that
     * asset already has a movie content URL it is published as it is. Otherwise the full asset is
     * fetched by id, from the signed-in endpoint when isLoggedIn and from the public one when not.
     */
    public void loadCarouselItem(CarouselElement carouselElement) {

        apiFactory.getService(ApiService.class).getVodAssets(ServiceLocator.encodeUrl(carouselElement.getDetailsUrl())).enqueue(new Callback<VodAssetsUrl>() {
            @Override
            public void onResponse(Call<VodAssetsUrl> call, Response<VodAssetsUrl> response) {
                if (response.body() == null || response.body().getContent() == null || response.body().getContent().size() <= 0) {
                    return;
                }
                AssetVod assetVod = response.body().getContent().get(0);
                if (response.body() != null) {
                    if (assetVod != null) {
                        if (assetVod.getMovie().getContentUrl() != null) {
                            assetDetails.setValue(assetVod);
                        } else {
                            if (sessionStore.isLoggedIn()) {
                                loadAssetById(assetVod.getId());
                            } else {
                                loadMovieById(assetVod.getId());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VodAssetsUrl> call, Throwable t) {

            }
        });


    }

    /**
     * Public-endpoint counterpart of loadAssetById; only a non-null body is published.
     */
    public void loadMovieById(int assetId) {

        apiFactory.getService(ApiService.class).getPublicMovie(assetId).enqueue(new Callback<AssetVod>() {
            @Override
            public void onResponse(Call<AssetVod> call, Response<AssetVod> response) {
                if (response.body() != null) {
                    assetDetails.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<AssetVod> call, Throwable t) {

            }
        });
    }

    /**
     * Unlike loadCarouselItem, this details URL returns a single asset, which is published without
     * checking its content URL.
     */
    public void loadCarouselAsset(CarouselElement carouselElement) {
        apiFactory.getService(ApiService.class).getVodAsset(ServiceLocator.encodeUrl(carouselElement.getDetailsUrl())).enqueue(new Callback<AssetVod>() {
            @Override
            public void onResponse(Call<AssetVod> call, Response<AssetVod> response) {
                if (response.body() != null) {
                    assetDetails.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<AssetVod> call, Throwable t) {

            }
        });
    }


    public void loadRedirectUrl() {
        // Passes the tenant's company, or null when no tenant is set, along with the default
        // country.
        apiFactory.getService(ApiService.class).getRedirectToken(currentAsset.getId(), sessionStore.getTenant() != null ? sessionStore.getTenant().getCompany() : null, LocaleUtils.getDefaultCountry()).enqueue(new Callback<RedirectTokenResponse>() {
            @Override
            public void onResponse(Call<RedirectTokenResponse> call, Response<RedirectTokenResponse> response) {
                // Three cases: a non-empty token with a landing URL gives the landing URL followed
                // by a redirectPage parameter and the token; a landing URL alone is used
                // unchanged; anything else, a null body included, gives an empty string. The
                // suffix starts with &, not ?.
                String url = response.body() != null && response.body().getjToken() != null && !response.body().getjToken().isEmpty() && response.body().getLandingUrl() != null ? response.body().getLandingUrl() + "&redirectPage=https%3A%2F%2Faccount.example&token=" + response.body().getjToken()
                        : response.body() != null && response.body().getLandingUrl() != null ? response.body().getLandingUrl() : "";
                redirectUrl.setValue(url);
            }

            @Override
            public void onFailure(Call<RedirectTokenResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Works out which page of 20 holds the current episode, then searches that page of its season
     * for the next episode.
     */
    public void loadEpisodes() {
        int size = 20;
        // Example: episode 25 gives (25 - 1) / 20 = 1, and episode 20 gives 0, so episodes 1 to 20
        // map to page 0.
        int page = (currentAsset.getMetadata().getEpisodeNumber() - 1) / size;
        String params;
        if (sessionStore.isLoggedIn()) {
            params = "/sb/asset/search?f_metadata.tvSeasonId=" + currentAsset.getMetadata().getTvSeasonId() + "&size=" + size + "&page=" + page + "&contentType=EPISODE&deviceType=MOBILE";
        } else {
            params = "/sb/public/asset/search?f_metadata.tvSeasonId=" + currentAsset.getMetadata().getTvSeasonId() + "&size=" + size + "&page=" + page + "&contentType=EPISODE&deviceType=MOBILE";
        }

        // A season id of 0 skips the search, so nothing is published.
        if (currentAsset.getMetadata().getTvSeasonId() != 0) {
            findNextEpisode(params);
        }
    }

    /**
     * Same as loadSeasonEpisodes but for currentAsset, with pages of 20 and a mobile device
     * filter.
     */
    public void loadWatchNext(int page) {

        // The tenant id is read here but not used.
        if (sessionStore.getTenant() != null) {
            sessionStore.getTenant().getId();
        }

        String params = "";
        if (sessionStore.getDrmToken() == null) {

            params = "/sb/public/asset/search?" +
                    "f_metadata.tvSeasonId=" + currentAsset.getMetadata().getTvSeasonId() + "&" +
                    "page=" + page + "&" +
                    "size=" + 20 + "&" +
                    "deviceType=MOBILE";

        } else {

            params = "/sb/asset/search?" +
                    "f_metadata.tvSeasonId=" + currentAsset.getMetadata().getTvSeasonId() + "&" +
                    "page=" + page + "&" +
                    "size=" + 20 + "&" +
                    "deviceType=MOBILE";
        }
        apiFactory.getService(ApiService.class).getVodAssets(ServiceLocator.encodeUrl(params)).enqueue(new Callback<VodAssetsUrl>() {
            @Override
            public void onResponse(Call<VodAssetsUrl> call, Response<VodAssetsUrl> response) {

                if (response.body() == null || response.body().getContent() == null || response.body().getContent().size() <= 0) {
                    return;
                }

                watchNext.setValue(new OpenVideoInfo.WatchNextStatus(response.body().getContent()));
            }

            @Override
            public void onFailure(Call<VodAssetsUrl> call, Throwable t) {

            }
        });
    }

    /**
     * If the current asset is the last item on the page, the next episode may be in the next
     * season, so loadNextEpisode takes over; otherwise the item right after the current one is
     * resolved as the next episode.
     */
    private void findNextEpisode(String params) {
        apiFactory.getService(ApiService.class).getVodAssets(ServiceLocator.encodeUrl(params)).enqueue(new Callback<VodAssetsUrl>() {
            @Override
            public void onResponse(Call<VodAssetsUrl> call, Response<VodAssetsUrl> response) {

                if (response.body() == null || response.body().getContent().size() <= 0) {
                    return;
                }

                AssetVod asset = response.body().getContent().get(response.body().getContent().size() - 1);


                if (currentAsset.getId() == asset.getId()) {

                    loadNextEpisode(response);

                } else {

                    // If the current asset is not on the page at all, nothing is published.
                    for (int x = 0; x < response.body().getContent().size(); x++) {
                        AssetVod asset1 = response.body().getContent().get(x);

                        if (currentAsset.getId() == asset1.getId()) {

                            int x_next = x + 1;

                            AssetVod newItem = response.body().getContent().get(x_next);

                            loadNextEpisodeStatus(newItem);

                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VodAssetsUrl> call, Throwable t) {

            }
        });
    }

    /**
     * Resolves the first item of the next season's search result through loadNextEpisodeStatus; an
     * empty result publishes nothing.
     */
    private void loadFirstNextEpisode(String params) {

        apiFactory.getService(ApiService.class).getVodAssets(ServiceLocator.encodeUrl(params)).enqueue(new Callback<VodAssetsUrl>() {
            @Override
            public void onResponse(Call<VodAssetsUrl> call, Response<VodAssetsUrl> response) {

                if (response.body() != null && response.body().getContent() != null && response.body().getContent().size() > 0) {

                    AssetVod newItem = response.body().getContent().get(0);

                    loadNextEpisodeStatus(newItem);

                }
            }

            @Override
            public void onFailure(Call<VodAssetsUrl> call, Throwable t) {

            }
        });
    }

    public MutableLiveData getWatchlistStatus() {
        return watchlistStatus;
    }

    public MutableLiveData getAssetDetails() {
        return assetDetails;
    }

    public MutableLiveData getSchedules() {
        return schedules;
    }

    public MutableLiveData getCurrentSchedule() {
        return currentSchedule;
    }

    public MutableLiveData getChannelsWithSchedules() {
        return channelsWithSchedules;
    }

    public MutableLiveData getNextEpisode() {
        return nextEpisode;
    }

    public MutableLiveData getRedirectUrl() {
        return redirectUrl;
    }

    public MutableLiveData getWatchNext() {
        return watchNext;
    }


    /**
     * Must be called before toggleWatchlist, refreshWatchlistStatus, loadRedirectUrl, loadEpisodes
     * or loadWatchNext, which all read currentAsset.
     */
    public void setCurrentAsset(AssetVod asset) {
        currentAsset = asset;
    }

    /**
     * Signed-in endpoint, used by loadCarouselItem when isLoggedIn is true.
     */
    public void loadAssetById(int assetId) {
        apiFactory.getService(ApiService.class).getMovie(assetId).enqueue(new Callback<AssetVod>() {
            @Override
            public void onResponse(Call<AssetVod> call, Response<AssetVod> response) {
                AssetVod asset = response.body();
                if (asset != null) {
                    assetDetails.setValue(asset);
                }
            }

            @Override
            public void onFailure(Call<AssetVod> call, Throwable t) {

            }
        });
    }


    /**
     * Passes the returned channels on to loadChannelSchedules; a null body stops the chain.
     */
    public void loadChannelList() {
        apiFactory.getService(ApiService.class).getChannelList().enqueue(new Callback<ArrayList<Channel>>() {
            @Override
            public void onResponse(Call<ArrayList<Channel>> call, Response<ArrayList<Channel>> response) {
                if (response.body() != null) {

                    loadChannelSchedules(response.body());


                }
            }

            @Override
            public void onFailure(Call<ArrayList<Channel>> call, Throwable t) {

            }
        });
    }

    /**
     * Requests one channel's schedules over the window from now to one minute later, then
     * publishes the first entry as the current schedule and the whole list as schedules.
     */
    public void loadChannelSchedule(int channelId) {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        calendar.add(Calendar.MINUTE, 1);
        Date date2 = calendar.getTime();
        SimpleDateFormat dateFormat;
        // XXX is used only above API level 23 (M), and lower levels use ZZZZZ; both give an offset
        // such as +02:00.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
        }

        String now_formated = dateFormat.format(date);
        String date_plus_1_formated = dateFormat.format(date2);
        apiFactory.getService(ApiService.class).getChannelSchedules(now_formated, date_plus_1_formated, String.valueOf(channelId)).enqueue(new Callback<ArrayList<ChannelSchedule>>() {
            @Override
            public void onResponse(Call<ArrayList<ChannelSchedule>> call, Response<ArrayList<ChannelSchedule>> response) {

                // An empty list publishes nothing and leaves both values unchanged.
                if (response.body() != null && response.body().size() > 0) {
                    ChannelSchedule current = response.body().get(0);
                    currentSchedule.setValue(current);
                    schedules.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ChannelSchedule>> call, Throwable t) {

            }
        });
    }

    /**
     * Requests schedules for all given channels in one call over the same one-minute window. It
     * then attaches to each channel the schedules whose channel id matches its id, and publishes
     * the same list with the channels changed in place.
     */
    public void loadChannelSchedules(ArrayList playableItems) {

        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        calendar.add(Calendar.MINUTE, 1);
        Date date2 = calendar.getTime();
        SimpleDateFormat dateFormat;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
        }

        String now_formated = dateFormat.format(date);
        String date_plus_1_formated = dateFormat.format(date2);

        // Passing size as endIndex relies on collectContentIds clamping it to size - 1; the
        // content ids are joined with commas, for example 7,9,12.
        ArrayList collected_items = collectContentIds(playableItems, 0, playableItems.size());
        apiFactory.getService(ApiService.class).getChannelSchedules(now_formated, date_plus_1_formated, TextUtils.join(",", collected_items)).enqueue(new Callback<ArrayList<ChannelSchedule>>() {
            @Override
            public void onResponse(Call<ArrayList<ChannelSchedule>> call, Response<ArrayList<ChannelSchedule>> response) {
                if (response.body() != null) {

                    ArrayList<ChannelSchedule> schedules = response.body();
                    for (int i = 0; i < playableItems.size(); i++) {
                        ArrayList channelSchedules = new ArrayList();
                        for (ChannelSchedule schedule : schedules) {
                            // Matching compares the string forms of the schedule's channel id and
                            // the channel's id, not its content id; every channel scans every
                            // schedule.
                            if (String.valueOf(schedule.getChannelId()).equals(String.valueOf(((Channel) playableItems.get(i)).getId()))) {
                                channelSchedules.add(schedule);
                            }
                        }
                        ((Channel) playableItems.get(i)).setChannelSchedules(channelSchedules);
                    }

                    channelsWithSchedules.setValue(playableItems);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ChannelSchedule>> call, Throwable t) {

            }
        });
    }
}
