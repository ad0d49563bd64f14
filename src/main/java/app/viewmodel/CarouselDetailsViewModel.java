/*
 * Loads the detail record for one carousel entry, picking the endpoint by the entry's type, and
 * separately fetches a TV season rating. The constructor injects dependencies through AppComponent
 * and fixes profileId once, and each request URL then carries it via ServiceLocator.buildUrl.
 * Detail results reach the view as TvShowInfo status objects posted on detailsStatus. The rating
 * is kept in a plain field, so callers read it with getRating after loadRating's request has come
 * back.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.model.Asset;
import com.model.AssetTvSeason;
import com.model.AssetVod;
import com.model.CarouselElement;
import com.model.livedata.TvShowInfo;

import javax.inject.Inject;

import api.ApiService;
import di.AppComponent;
import network.ServiceLocator;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarouselDetailsViewModel extends AndroidViewModel {

    @Inject ServiceLocator api;
    @Inject UserSession userSession;

    /**
     * Carries one of several TvShowInfo status wrappers, so observers must check which subtype
     * arrives.
     */
    private MutableLiveData detailsStatus;

    /**
     * Set once in the constructor from the tenant id, or from the locale country marker when there
     * is no tenant; it is not refreshed if the session changes later.
     */
    private int profileId;

    private AssetTvSeason.Rating rating;

    public CarouselDetailsViewModel(Application application) {
        super(application);
        AppComponent.getInstance().inject(this);
        detailsStatus = new MutableLiveData<>();

        profileId = 0;
        if (userSession.getTenant() != null) {
            profileId = userSession.getTenant().getId();
        } else {
            profileId = LocaleUtils.getCountryCodeMarker(getApplication());
        }

    }

    public void loadDetails(CarouselElement element) {

        // VOD assets and other elements use different endpoints and response types; a TV series
        // makes no request and posts an AssetVodListStatus with a null payload at once.
        if (element.getType() == CarouselElement.Type.VOD_ASSET) {
            api.getService(ApiService.class).getVodAsset(ServiceLocator.buildUrl(element.getDetailsUrl(),profileId)).enqueue(new Callback<AssetVod>() {
                @Override
                public void onResponse(@NonNull Call<AssetVod> call, @NonNull Response<AssetVod> response) {

                    AssetVod assetVod = response.body();

                    // A null body, as Retrofit gives for an error status, posts nothing, and
                    // neither does a transport failure.
                    if (assetVod != null) {
                        detailsStatus.setValue(new TvShowInfo.AssetVodStatus(assetVod));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AssetVod> call, @NonNull Throwable throwable) {
                }
            });
        } else if (element.getType() == CarouselElement.Type.TV_SERIES) {

            detailsStatus.setValue(new TvShowInfo.AssetVodListStatus(null));

        } else {
            api.getService(ApiService.class).getAsset(ServiceLocator.buildUrl(element.getDetailsUrl(),profileId)).enqueue(new Callback<Asset>() {
                @Override
                public void onResponse(@NonNull Call<Asset> call, @NonNull Response<Asset> response) {

                    Asset asset = response.body();

                    // Unlike the VOD branch, this posts an AssetStatus even when the body is null.
                    detailsStatus.setValue(new TvShowInfo.AssetStatus(asset));
                }

                @Override
                public void onFailure(@NonNull Call<Asset> call, @NonNull Throwable throwable) {

                }
            });
        }
    }

    /**
     * Requests the season at the public URL in the asset's metadata; getRating returns null until
     * a response with a body arrives, and keeps the previous rating if the call fails.
     */
    public void loadRating(AssetVod assetVod) {
        api.getService(ApiService.class).getTvSeason(ServiceLocator.buildUrl(assetVod.getMetadata().getTvSeasonPublicUrl(),profileId)).enqueue(new Callback<AssetTvSeason>() {
            @Override
            public void onResponse(@NonNull Call<AssetTvSeason> call, @NonNull Response<AssetTvSeason> response) {
                if (response.body() != null) {
                    rating = response.body().getRating();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AssetTvSeason> call, @NonNull Throwable throwable) {

            }
        });
    }

    public AssetTvSeason.Rating getRating() {
        return rating;
    }

    public MutableLiveData getDetailsStatus() {
        return detailsStatus;
    }
}
