/*
 * Drives the splash screen: it decides whether to log in, load data or move on, then loads the
 * public dashboard and its carousels. checkSession is the entry point. Both login and
 * refreshSession feed handleLoginResponse, which calls fetchSplashData for an enabled user who
 * needs no password change. fetchSplashData, loadPublicDashboards and loadCarousels chain
 * asynchronous Retrofit calls that share splashInfo and loadedCount. Outcomes reach the UI through
 * four LiveData holders: splash info, navigate, must-change-password and offline.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.model.Carousel;
import com.model.CarouselElement;
import com.model.DashboardElement;
import com.model.PublicDashboard;
import com.model.livedata.SplashScreenLoadingInfo;
import com.network.responses.login.LoginResponse;
import com.network.responses.login.User;
import com.olatv.mobile.R;

import di.AppComponent;
import network.ServiceLocator;
import api.ApiService;
import repository.ApiErrorHandler;
import app.ui.helpers.AppPreferences;
import app.ui.helpers.Logger;
import app.ui.helpers.ToastUtils;
import app.ui.helpers.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashViewModel extends AndroidViewModel {

    private final String TAG = "SplashScreenViewModel";

    /**
     * These fields are package-private so SplashViewModelInjector can set them, and they must be
     * set before any request method runs.
     */
    ApiErrorHandler authRepository;
    UserSession userPrefs;
    ServiceLocator api;

    private MutableLiveData splashInfoLiveData;
    private MutableLiveData navigateLiveData;
    private MutableLiveData mustChangePasswordLiveData;
    private MutableLiveData offlineLiveData;

    /**
     * fetchSplashData replaces this object and the loaders fill it; it stays null until the public
     * dashboards call answers or fails.
     */
    private SplashScreenLoadingInfo splashInfo;
    private final WeakReference applicationRef;
    private int tenantId;
    /**
     * Counts the carousel requests that have finished; each loadCarousels call resets it.
     */
    private int loadedCount;

    public SplashViewModel(Application app) {
        super(app);
        // Injection runs first so the injected fields are ready before any request.
        AppComponent.getInstance().inject(this);
        applicationRef = new WeakReference<>(app);
        splashInfoLiveData = new MutableLiveData<>();
        navigateLiveData = new MutableLiveData<>();
        mustChangePasswordLiveData = new MutableLiveData<>();
        offlineLiveData = new MutableLiveData<>();
        // The stored tenant id must parse as an integer, or the constructor throws
        // NumberFormatException.
        tenantId = Integer.parseInt(AppPreferences.getTenantId());
    }

    /**
     * Only the first enabled user is saved and acted on. A null body, or a user list with no
     * enabled user, sends the screen on through navigateLiveData.
     */
    private void handleLoginResponse(Response response) {
        if (response.body() != null) {
            userPrefs.setStatus(((LoginResponse) response.body()).getStatus());
            userPrefs.setTenant(((LoginResponse) response.body()).getTenant());
            userPrefs.setContact(((LoginResponse) response.body()).getContact());
            userPrefs.setUserInactivityLimit(((LoginResponse) response.body()).getUserInactivityLimit());
            // The DRM token is read from the response headers, not from the body.
            String drmToken = extractDrmToken(response.headers());
            userPrefs.setDrmToken(drmToken);
            for (User user : ((LoginResponse) response.body()).getUsers()) {
                if (user.isEnabled()) {
                    userPrefs.saveUser(user);
                    if (!user.isMustChangePassword()) {
                        fetchSplashData();
                    } else {
                        // Observers are notified even for a null value, so it serves purely as a
                        // signal.
                        mustChangePasswordLiveData.setValue(null);
                    }
                    // Returning here skips the navigate signal at the end of the method.
                    return;
                }
            }
        }
        navigateLiveData.setValue(true);
    }

    private void loadCarousels(List<DashboardElement> elements) {
        // The counter is reset because each element's callback increments it and the total is
        // compared with elements.size().
        loadedCount = 0;
        // No carousel to wait for: publish at once
        if (elements.isEmpty()) {
            // An empty list means no callback will ever run, so the info is published here.
            splashInfo.setDashboardElements(elements);
            splashInfoLiveData.setValue(splashInfo);
        }
        // One carousel request is made per element, and the requests complete in any order.
        for (final DashboardElement dashboardElement : elements) {
            ApiService apiService = api.getService(ApiService.class);
            apiService.getCarousel(ServiceLocator.buildUrl(dashboardElement.getDetailsUrl())).enqueue(new Callback<Carousel>() {
                @Override
                public void onResponse(Call<Carousel> call, Response<Carousel> response) {
                    if (response.body() != null) {
                        List<CarouselElement> content = response.body().getContent();
                        for (CarouselElement element : content) {
                            // Each element is tagged with its parent's content size.
                            element.setDashboardType(dashboardElement.getContentSize());
                        }
                        // The content is stored on the element in place, so the list published
                        // later carries it.
                        dashboardElement.getCarousel().setContent(content);
                    }
                    // The request counts as done even with a null body, so a missing body cannot
                    // stall publishing.
                    countLoaded();
                }

                // Publishes the splash info once every carousel request has finished
                private void countLoaded() {
                    loadedCount++;
                    // With three elements, publishing happens on the third completion, whichever
                    // request it is and whether it succeeded or failed.
                    if (loadedCount == elements.size()) {
                        splashInfo.setDashboardElements(elements);
                        splashInfoLiveData.setValue(splashInfo);
                    }
                }

                @Override
                public void onFailure(Call<Carousel> call, Throwable t) {
                    // Failures count as done too, so one failed carousel does not block the
                    // others.
                    countLoaded();
                }
            });
        }
    }

    /**
     * Only the first public dashboard's details are fetched. A null or empty list, a null body or
     * a failed call all end in loadCarousels with an empty list, which publishes splashInfo at
     * once.
     */
    private void loadPublicDashboards(List<PublicDashboard> publicDashboards) {
        if (publicDashboards != null && publicDashboards.size() > 0) {
            String detailUrl = publicDashboards.get(0).getDetailsUrl();
            ApiService apiService = api.getService(ApiService.class);
            Call<List<DashboardElement>> dashboardElementRequest =
                    apiService.getDashboardElements(ServiceLocator.buildUrl(detailUrl));
            dashboardElementRequest.enqueue(new Callback<List<DashboardElement>>() {
                @Override
                public void onResponse(Call<List<DashboardElement>> call,
                                       Response<List<DashboardElement>> response) {
                    List<DashboardElement> elements = response.body();
                    if (elements != null) {
                        loadCarousels(elements);
                    } else {
                        // Reuses the failure path, passing a null throwable.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<List<DashboardElement>> call, Throwable t) {
                    loadCarousels(new ArrayList<>());
                }
            });
        } else {
            loadCarousels(new ArrayList<>());
        }
    }

    private String extractDrmToken(Headers headers) {
        // Header names are compared case-insensitively and the first match wins. When no header
        // matches, an empty string becomes the stored token.
        for (int i = 0; i < headers.size(); i++) {
            if (headers.name(i).toLowerCase().equals("drmtoken")) {
                return headers.value(i);
            }
        }
        return "";
    }

    /**
     * Runs the login through authRepository with a success callback and an error callback.
     */
    private void login(String userName) {
        authRepository.login(tenantId,
                userName,
                response -> {
                    // A 403 shows the wrong email or password toast and moves on. Any other
                    // response goes to handleLoginResponse.
                    if (((Response) response).code() == 403) {
                        ToastUtils.show(getApplication(), getApplication().getString(R.string.fragment_login_wrong_email_password));
                        navigateLiveData.setValue(true);
                    } else {
                        handleLoginResponse((Response) response);
                    }
                },
                throwable -> {
                    // Only a throwable with a message is logged, but navigation happens either
                    // way.
                    if (((Throwable) throwable).getMessage() != null) {
                        Logger.error(TAG, ((Throwable) throwable).getMessage());
                    }
                    navigateLiveData.setValue(true);
                },
                getApplication().getApplicationContext());
    }

    /**
     * Facebook or Google auto-login sends the offline signal without making any request.
     * Otherwise, forceRefresh skips login and loads the dashboards directly.
     */
    public void checkSession(boolean forceRefresh) {
        if (AppPreferences.isFacebookAutoLogin() || AppPreferences.isGoogleAutoLogin()) {
            offlineLiveData.setValue(null);
        } else {
            // This flag is consulted only when forceRefresh is false: a stored user name triggers
            // login, and its absence navigates on.
            boolean isRegisterActive = AppPreferences.getUserName() != null;

            if (forceRefresh) {
                fetchSplashData();
            } else {
                if (isRegisterActive) {
                    login(AppPreferences.getUserName());
                } else {
                    navigateLiveData.setValue(true);
                }
            }
        }
    }

    private void fetchSplashData() {

        ApiService ap = api.getService(ApiService.class);
        ap.getPublicDashboards(tenantId).enqueue(new Callback<List<PublicDashboard>>() {
            @Override
            public void onResponse(Call<List<PublicDashboard>> call,
                                   Response<List<PublicDashboard>> response) {
                if (response.body() != null) {
                    List<PublicDashboard> publicDashboards = response.body();
                    // splashInfo is replaced before the dashboard chain starts, so the carousel
                    // loaders publish into this new object.
                    splashInfo = new SplashScreenLoadingInfo(publicDashboards);
                    loadPublicDashboards(publicDashboards);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<List<PublicDashboard>> call, Throwable t) {
                // A failure publishes an empty splash info directly, skipping the dashboard and
                // carousel steps.
                splashInfo = new SplashScreenLoadingInfo(new ArrayList<>());
                splashInfo.setDashboardElements(new ArrayList<>());
                splashInfoLiveData.setValue(splashInfo);
            }
        });
    }

    /**
     * The getters return the mutable holders themselves, not read-only views.
     */
    public MutableLiveData getNavigateLiveData() {
        return navigateLiveData;
    }

    public MutableLiveData getOfflineLiveData() {
        return offlineLiveData;
    }

    public MutableLiveData getMustChangePasswordLiveData() {
        return mustChangePasswordLiveData;
    }

    public MutableLiveData getSplashInfoLiveData() {
        return splashInfoLiveData;
    }

    /**
     * Fetches the user from the given URL and handles the answer like a login response, without
     * the 403 check. A network failure navigates on.
     */
    public void refreshSession(String url) {
        ApiService ap = api.getService(ApiService.class);
        Call<LoginResponse> loginCall = ap.getUser(url);
        loginCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                handleLoginResponse(response);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                navigateLiveData.setValue(true);
            }
        });
    }
}
