/*
 * Loads a dashboard in two stages: loadDashboard fetches its element list, then loadCarousels
 * requests the carousel of every element at the same time. Each carousel response writes its
 * content into that element's own carousel. Once every request has finished, whether it succeeded
 * or not, the whole element list is posted on dashboardStatus. Request URLs carry profileId, fixed
 * in the constructor from the tenant or, without one, from the locale country marker.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.model.Carousel;
import com.model.CarouselElement;
import com.model.DashboardElement;
import com.model.PublicDashboard;
import com.model.livedata.DashboardInfo;
import com.dorraro.AppDatabase;

import java.util.List;

import javax.inject.Inject;

import api.ApiService;
import di.AppComponent;
import network.ServiceLocator;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardViewModel extends AndroidViewModel {

    @Inject ServiceLocator api;
    @Inject AppDatabase database;
    @Inject UserSession userSession;

    private MutableLiveData dashboardStatus;
    private MutableLiveData carouselStatus;

    /**
     * Finished carousel requests in the current loadCarousels run, shared by all of its callbacks.
     */
    private int loadedCount;

    private int profileId;

    public DashboardViewModel(Application application) {
        super(application);
        AppComponent.getInstance().inject(this);

        dashboardStatus = new MutableLiveData<>();
        carouselStatus = new MutableLiveData<>();

        profileId = 0;
        if (userSession.getTenant() != null) {
            profileId = userSession.getTenant().getId();
        } else {
            profileId = LocaleUtils.getCountryCodeMarker(getApplication());
        }

    }

    private void loadCarousels(final List<DashboardElement> elements) {
        // A null element list, which comes from a missing body, stops here and posts nothing; an
        // empty list sends no requests and also posts nothing.
        if (elements == null) return;
        loadedCount = 0;

        for (final DashboardElement element : elements) {

            Callback<Carousel> callback = new Callback<Carousel>() {
                @Override
                public void onResponse(@NonNull Call<Carousel> call, @NonNull Response<Carousel> response) {
                    if (response.body() != null) {
                        List<CarouselElement> content = response.body().getContent();
                        // The content is stored on the element itself, so the posted list carries
                        // it without a separate result map.
                        element.getCarousel().setContent(content);
                    }
                    onItemLoaded();
                }

                @Override
                public void onFailure(@NonNull Call<Carousel> call, @NonNull Throwable t) {
                    onItemLoaded();
                }

                private void onItemLoaded() {
                    loadedCount++;

                    // Example: with four elements the list is posted by whichever callback
                    // finishes fourth; an element whose request failed keeps its previous carousel
                    // content.
                    if (loadedCount == elements.size()) {
                        dashboardStatus.setValue(new DashboardInfo.DashboardElementList(elements));
                    }
                }
            };

            api.getService(ApiService.class).getCarousel(ServiceLocator.buildUrl(element.getDetailsUrl(),profileId)).enqueue(callback);
        }
    }

    public void loadDashboard(PublicDashboard dashboard) {

        api.getService(ApiService.class).getDashboardElements(ServiceLocator.buildUrl(dashboard.getDetailsUrl(),profileId)).enqueue(new Callback<List<DashboardElement>>() {
            @Override
            public void onResponse(@NonNull Call<List<DashboardElement>> call, @NonNull Response<List<DashboardElement>> response) {

                List<DashboardElement> elements = response.body();

                loadCarousels(elements);
            }

            // A failed dashboard request posts nothing.
            @Override
            public void onFailure(@NonNull Call<List<DashboardElement>> call, @NonNull Throwable t) {

            }
        });
    }

    public MutableLiveData getDashboardStatus() {
        return dashboardStatus;
    }

    public MutableLiveData getCarouselStatus() {
        return carouselStatus;
    }
}
