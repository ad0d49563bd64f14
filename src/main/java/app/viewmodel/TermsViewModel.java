/*
 * Loads the terms and conditions through the ApiService from the injected ServiceLocator and
 * publishes them on termsLiveData, wrapped in TermsAndConditionsLoadingInfo. Each loadTerms call
 * starts one asynchronous request, and getTermsLiveData exposes the holder for observers.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.model.livedata.TermsAndConditionsLoadingInfo;

import di.AppComponent;
import network.ServiceLocator;
import api.ApiService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsViewModel extends AndroidViewModel {
    public static final String TAG = AccountViewModel.class.getSimpleName();
    ServiceLocator api;
    private MutableLiveData termsLiveData;

    public TermsViewModel(Application app) {
        super(app);
        // Injection sets api here, before loadTerms can use it.
        AppComponent.getInstance().inject(this);
        termsLiveData = new MutableLiveData<>();
    }

    public void loadTerms() {
        ApiService apiService = api.getService(ApiService.class);

        apiService.getTermsAndConditions().enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A null body publishes nothing, so observers keep the previous value.
                if (response.body() != null) {
                    // The raw body is cast to List before it is wrapped.
                    termsLiveData.setValue(new TermsAndConditionsLoadingInfo((List) response.body()));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    public MutableLiveData getTermsLiveData() {
        return termsLiveData;
    }

}
