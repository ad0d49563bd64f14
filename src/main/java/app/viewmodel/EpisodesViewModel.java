/*
 * Fetches one page of episode assets for a series asset or for a TV season and posts it on
 * episodesStatus as an EpisodesInfo. Both public loaders pass the asset's episode URL to
 * loadEpisodePage, which adds the paging and device query parameters.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.model.Asset;
import com.model.AssetTvSeason;
import com.model.VodAssetsUrl;
import com.model.livedata.EpisodesInfo;

import javax.inject.Inject;

import api.ApiService;
import di.AppComponent;
import network.ServiceLocator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EpisodesViewModel extends AndroidViewModel {

    @Inject ServiceLocator api;

    private MutableLiveData episodesStatus;

    public EpisodesViewModel(Application application) {
        super(application);
        AppComponent.getInstance().inject(this);

        episodesStatus = new MutableLiveData<>();
    }

    private void loadEpisodePage(String url, int page) {
        // The base URL must already hold a query string because the added parameters start with &;
        // page 2 appends &page=2&size=10&deviceType=MOBILE.
        api.getService(ApiService.class).getVodAssets(ServiceLocator.buildUrl(url+"&page="+page+"&size=10&deviceType=MOBILE")).enqueue(new Callback<VodAssetsUrl>() {
            @Override
            public void onResponse(@NonNull Call<VodAssetsUrl> call, @NonNull Response<VodAssetsUrl> response) {

                // Only a body with content is posted; an empty or failed response leaves the
                // previous value in place.
                if (response.body() != null && response.body().getContent() != null) {
                    episodesStatus.setValue(new EpisodesInfo(response.body()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<VodAssetsUrl> call, @NonNull Throwable throwable) {
            }
        });
    }

    public void loadEpisodes(Asset asset, int page) {

        loadEpisodePage(asset.getVodAssetsUrl(), page);

    }

    public void loadSeasonEpisodes(AssetTvSeason asset, int page) {

        loadEpisodePage(asset.getVodAssetsUrl(), page);

    }

    public MutableLiveData getEpisodesStatus() {
        return episodesStatus;
    }
}
