/*
 * Supplies the watchlist either as paged server results for a signed-in user or, otherwise, from
 * locally stored rows whose movies are fetched one by one; load chooses the source. Results are
 * posted on listStatus as WatchlistInfo.AssetVodList, while emptyStatus and loadingStatus drive
 * the empty and loading views. For paging, callers read isLoading and isExhausted before calling
 * loadNextPage again.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.model.AssetVod;
import com.model.livedata.WatchlistInfo;
import com.dorraro.AppDatabase;
import com.dorraro.WatchlistMovie;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import api.ApiService;
import di.AppComponent;
import network.ServiceLocator;
import app.ui.helpers.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WatchlistViewModel extends AndroidViewModel {

    @Inject ServiceLocator api;
    @Inject AppDatabase database;
    @Inject UserSession userSession;

    /**
     * Set to true in the constructor only when a user is signed in; nothing else here changes it.
     */
    private MutableLiveData kidsModeStatus;
    private MutableLiveData emptyStatus;
    private MutableLiveData loadingStatus;
    private MutableLiveData listStatus;
    private boolean loading;
    private boolean exhausted;
    private int page;
    /**
     * Keyed by database row id, so local movies are posted in row-id order whatever order the
     * responses arrive in.
     */
    private Map movieMap;
    private int loadedCount;


    public WatchlistViewModel(Application application) {
        super(application);
        AppComponent.getInstance().inject(this);

        loadingStatus = new MutableLiveData<>();
        emptyStatus = new MutableLiveData<>();
        listStatus = new MutableLiveData<>();
        kidsModeStatus = new MutableLiveData<>();

        if (userSession.getUser() != null) {
            kidsModeStatus.setValue(true);
        }
    }


    private void loadFromDatabase() {
        movieMap = new TreeMap<>();
        loadedCount = 0;
        List<WatchlistMovie> movies = database.watchlistMovieDao().getAll();

        // An empty table posts emptyStatus true and makes no requests.
        if (movies.isEmpty()) {

            emptyStatus.setValue(true);

        } else {

            for (WatchlistMovie movie : movies) {
                Callback<AssetVod> callback = new Callback<AssetVod>() {
                    @Override
                    public void onResponse(@NonNull Call<AssetVod> call, @NonNull Response<AssetVod> response) {
                        if (response.body() != null) movieMap.put(movie.getId(), response.body());
                        onItemLoaded();
                    }

                    @Override
                    public void onFailure(@NonNull Call<AssetVod> call, @NonNull Throwable t) {
                        onItemLoaded();
                    }

                    // Posts once every request has finished; failures and empty bodies count but
                    // add nothing.
                    private void onItemLoaded() {
                        loadedCount++;

                        if (loadedCount == movies.size()) {
                            listStatus.setValue(new WatchlistInfo.AssetVodList(new ArrayList<>(movieMap.values())));
                        }
                    }
                };

                if (userSession.getUser() != null) {
                    api.getService(ApiService.class).getMovie(movie.getMovieId()).enqueue(callback);

                } else {
                    api.getService(ApiService.class).getPublicMovie(movie.getMovieId()).enqueue(callback);
                }

            }
        }
    }

    /**
     * Public so the view can fetch later pages. The request uses the current page, and page is
     * incremented right after enqueuing, before the callback runs.
     */
    public void loadNextPage() {
        loadingStatus.setValue(true);
        loading = true;

        api.getService(ApiService.class).getWatchlist(page).enqueue(new Callback<List<AssetVod>>() {
            @Override
            public void onResponse(@NonNull Call<List<AssetVod>> call, @NonNull Response<List<AssetVod>> response) {

                // Retrofit delivers these callbacks on the main thread on Android, as setValue
                // requires.
                loadingStatus.setValue(false);
                if (response.body() != null) {

                    if (response.body().size() > 0) {
                        listStatus.setValue(new WatchlistInfo.AssetVodList(response.body()));
                    } else {
                        exhausted = true;
                        // Because page was already incremented, an empty first page (sent as 0)
                        // sees page 1 and posts true; an empty later page posts false.
                        emptyStatus.setValue(page == 1);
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

        page++;
    }

    public void load() {
        if (userSession.getUser() != null) {
            page = 0;
            loadNextPage();
        } else {
            loadFromDatabase();
        }
    }

    public MutableLiveData getKidsModeStatus() {
        return kidsModeStatus;
    }

    public MutableLiveData getEmptyStatus() {
        return emptyStatus;
    }

    public MutableLiveData getLoadingStatus() {
        return loadingStatus;
    }

    public MutableLiveData getListStatus() {
        return listStatus;
    }

    /**
     * Callers can skip loadNextPage while this or isExhausted is true.
     */
    public boolean isLoading() {
        return loading;
    }

    public boolean isExhausted() {
        return exhausted;
    }
}
