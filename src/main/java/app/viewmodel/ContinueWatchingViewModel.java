/*
 * Builds the continue-watching list from one of two sources chosen by load: paged server results
 * for a signed-in user, or otherwise locally stored rows whose movies are fetched one by one. Both
 * paths post a list of AssetVod objects on listStatus, with watched and total seconds filled in.
 * From construction until onCleared the view model listens on the default EventBus and records the
 * id of the movie last played. refreshMovie later refetches that movie, updates or drops it in
 * vodMap and reposts the list with a focus index.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.model.AssetVod;
import com.dorraro.AppDatabase;
import com.dorraro.ContinueWatchingMovie;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import api.ApiService;
import di.AppComponent;
import events.PlayVideoByIdEvent;
import network.ServiceLocator;
import app.ui.helpers.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContinueWatchingViewModel extends AndroidViewModel {

    @Inject ServiceLocator api;
    @Inject AppDatabase database;
    @Inject UserSession userSession;

    /**
     * Next server page to request; load resets it to 0 and each loadNextPage call increments it
     * right after enqueuing.
     */
    private int page;
    private boolean loading;
    /**
     * Set once the server returns an empty page.
     */
    private boolean exhausted;
    private MutableLiveData loadingStatus;
    private MutableLiveData listStatus;
    private MutableLiveData focusStatus;
    /**
     * Keyed by database row id, so the TreeMap emits local movies in row-id order whatever the
     * response order.
     */
    private Map watchedMap;
    /**
     * Counts finished movie requests, successful or not, in the current database load.
     */
    private int loadedCount;
    private int movieId;
    /**
     * LinkedHashMap keeps insertion order for the reposted list; getVodMap hands out this same map
     * instance.
     */
    private Map vodMap;

    public ContinueWatchingViewModel(Application application) {
        super(application);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        AppComponent.getInstance().inject(this);

        listStatus = new MutableLiveData<>();
        focusStatus = new MutableLiveData<>();
        loadingStatus = new MutableLiveData<>();
        vodMap = new LinkedHashMap<>();
    }

    private void loadNextPage() {
        loadingStatus.setValue(true);
        loading = true;

        api.getService(ApiService.class).getContinueWatching(page).enqueue(new Callback<List<AssetVod>>() {
            @Override
            public void onResponse(@NonNull Call<List<AssetVod>> call, @NonNull Response<List<AssetVod>> response) {

                loadingStatus.setValue(false);
                // A null body changes nothing but the flags; an empty page marks the list
                // exhausted and posts nothing.
                if (response.body() != null) {

                    if (response.body().size() > 0) {
                        for (AssetVod assetVod : response.body()) {
                            // Watched seconds come from the server bookmark; total seconds are
                            // parsed from an H:MM:SS run time.
                            assetVod.setWatchedSeconds(assetVod.getBookmark().getSeconds());
                            String totalTime = assetVod.getTitle().getRunTime();
                            try {
                                // Example: "01:35:20" gives 1*3600 + 35*60 + 20 = 5720 seconds. A
                                // null run time, fewer than three parts or a non-number throws,
                                // and the exception is ignored, leaving total seconds unset.
                                assetVod.setTotalSeconds(Integer.parseInt(totalTime.split(":")[0]) * 60 * 60 + Integer.parseInt(totalTime.split(":")[1]) * 60 + Integer.parseInt(totalTime.split(":")[2]));
                            } catch(Exception ignore){
                            }
                        }
                        listStatus.setValue(response.body());

                    } else {
                        exhausted = true;
                    }
                }

                loading = false;
            }

            @Override
            public void onFailure(@NonNull Call<List<AssetVod>> call, @NonNull Throwable t) {
                loadingStatus.setValue(false);
                loading = false;
            }
        });

        // Runs before the callback, so the request above uses the old page value and later calls
        // ask for the next page.
        page++;
    }

    private void loadFromDatabase() {
        watchedMap = new TreeMap<>();
        loadedCount = 0;
        // With no rows no request is made, so listStatus is not posted for an empty table.
        List<ContinueWatchingMovie> movies = database.continueWatchingMovieDao().getAll();

        for (ContinueWatchingMovie movie : movies) {
            Callback<AssetVod> callback = new Callback<AssetVod>() {
                @Override
                public void onResponse(@NonNull Call<AssetVod> call, @NonNull Response<AssetVod> response) {

                    AssetVod assetVod = response.body();
                    if (assetVod != null) {
                        assetVod.setWatchedSeconds(movie.getWatchedSeconds());
                        assetVod.setTotalSeconds(movie.getTotalSeconds());
                        watchedMap.put(movie.getId(), assetVod);
                    }

                    onItemLoaded();
                }

                @Override
                public void onFailure(@NonNull Call<AssetVod> call, @NonNull Throwable t) {
                    onItemLoaded();
                }

                // The list is posted once, when the counter reaches the row count; failed or empty
                // responses still count but leave no entry.
                private void onItemLoaded() {
                    loadedCount++;

                    if (loadedCount == movies.size()) {
                        listStatus.setValue(new ArrayList<>(watchedMap.values()));
                    }
                }
            };

            // Signed-in users get the movie endpoint, others the public one.
            if (userSession.getUser() != null) {
                api.getService(ApiService.class).getMovie(movie.getMovieId()).enqueue(callback);

            } else {
                api.getService(ApiService.class).getPublicMovie(movie.getMovieId()).enqueue(callback);
            }

        }
    }

    public void load() {
        if (userSession.getUser() != null) {
            page = 0;
            loadNextPage();
        } else {
            loadFromDatabase();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Matches the register call in the constructor, so the bus no longer delivers events to
        // this view model.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    public void loadMoreIfNeeded(int firstVisibleItem, int totalCount, int visibleCount) {

        // Nothing more is fetched while a page is loading or the list is exhausted, except when
        // page is 0.
        if ((loading || exhausted) && page != 0) {
            return;
        }

        // only when the list holds whole pages of 20 and its end is close
        if (visibleCount + firstVisibleItem + 5 >= totalCount && totalCount % 20 == 0) {
            loadNextPage();
        }
    }

    public void refreshMovie() {
        if (movieId != 0) {
            // Refetches the last played movie. If it has a bookmark, the movie keeps the total
            // seconds of the entry already in vodMap and replaces it; otherwise it is removed.
            // Either way the list is reposted in vodMap order, and focusStatus gets the response's
            // index, which is -1 when no element equals it.
            api.getService(ApiService.class).getMovie(movieId).enqueue(new Callback<AssetVod>() {
                @Override
                public void onResponse(@NonNull Call<AssetVod> call, @NonNull Response<AssetVod> response) {

                    AssetVod assetVod = response.body();
                    if (assetVod != null && assetVod.getBookmark() != null) {
                        assetVod.setWatchedSeconds(assetVod.getBookmark().getSeconds());
                        assetVod.setTotalSeconds(((AssetVod) vodMap.get(assetVod.getId())).getTotalSeconds());
                        vodMap.put(movieId, assetVod);
                        List newList = new ArrayList(vodMap.values());
                        listStatus.setValue(newList);
                        focusStatus.setValue(newList.indexOf(response.body()));
                    } else {
                        vodMap.remove(movieId);
                        List newList = new ArrayList(vodMap.values());
                        listStatus.setValue(newList);
                        focusStatus.setValue(newList.indexOf(response.body()));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AssetVod> call, @NonNull Throwable t) {

                }
            });
        }
    }

    public MutableLiveData getLoadingStatus() {
        return loadingStatus;
    }

    public MutableLiveData getListStatus() {
        return listStatus;
    }

    public Map getVodMap() {
        return vodMap;
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(PlayVideoByIdEvent event) {
        // Stores the played movie's id for refreshMovie; by default EventBus calls this on the
        // thread that posted the event.
        movieId = event.getId();
    }
}
