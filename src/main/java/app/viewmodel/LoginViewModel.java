/*
 * Drives sign-in and reports each outcome through LiveData. login and loadUser both call the
 * backend and copy the returned status, tenant, contact, inactivity limit and DRM header into the
 * shared UserSession. Each then saves users up to the first enabled one and publishes on
 * loginSuccess whether that user may go on. loadUser handles a social sign-in URL and also writes
 * auto-login preferences. loadChannels fills the session's override names, either from the server
 * or, on an error reply or failure, from the tenant names known to AppContext.
 */
package app.viewmodel;

import android.app.Application;

import androidx.core.util.Consumer;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.network.responses.login.LoginResponse;
import com.network.responses.login.User;
import com.olatv.mobile.R;

import app.ui.helpers.AppPreferences;
import app.ui.helpers.Logger;
import app.ui.helpers.ToastUtils;
import app.ui.helpers.UserSession;
import di.AppComponent;
import network.ServiceLocator;
import api.ApiService;
import repository.ApiErrorHandler;
import tenant.AppContext;

import java.util.List;

import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginViewModel extends AndroidViewModel {
    private static final String TAG = "j";
    /**
     * Package-private so that LoginViewModelInjector, in the same package, can assign these three
     * fields.
     */
    UserSession sessionStore;
    ApiErrorHandler loginService;
    ServiceLocator apiFactory;

    /**
     * True when the first enabled user can continue, false when that user must change the
     * password; nothing is set if no user is enabled or the body is empty.
     */
    private MutableLiveData loginSuccess;
    /**
     * Only loadUser writes here, setting null when the social sign-in reply has no body, so the
     * value itself carries no detail.
     */
    private MutableLiveData loginErrors;
    /**
     * Set to true once a login attempt ends, by any HTTP reply or by a network failure; it is
     * never set back to false here.
     */
    public MutableLiveData loginFinished;
    /**
     * Receives the session's override name list after every loadChannels call, whether it succeeds
     * or fails.
     */
    public MutableLiveData channelsLoaded;

    public LoginViewModel(Application application) {
        super(application);
        // Injection must come first, since sessionStore, loginService and apiFactory have no other
        // initialiser.
        AppComponent.getInstance().inject(this);
        this.loginSuccess = new MutableLiveData();
        this.loginErrors = new MutableLiveData();
        this.loginFinished = new MutableLiveData();
        this.channelsLoaded = new MutableLiveData();
    }

    private void handleLoginResponse(Response response) {
        if (response.body() != null) {
            sessionStore.setStatus(((LoginResponse) response.body()).getStatus());
            sessionStore.setTenant(((LoginResponse) response.body()).getTenant());
            sessionStore.setContact(((LoginResponse) response.body()).getContact());
            sessionStore.setUserInactivityLimit(((LoginResponse) response.body()).getUserInactivityLimit());
            // A missing header gives an empty string rather than null, and that value is still
            // stored.
            String drmToken = findDrmToken(response.headers());
            sessionStore.setDrmToken(drmToken);
            // Users are saved in order until the first enabled one, which decides the result and
            // stops the loop, so later users are not saved. Example: [disabled A, enabled B
            // needing a password change, C] saves A and B and sets false.
            for (User user : ((LoginResponse) response.body()).getUsers()) {
                sessionStore.saveUser(user);
                if (user.isEnabled()) {
                    if (!user.isMustChangePassword()) {
                        loginSuccess.setValue(true);
                    } else {
                        loginSuccess.setValue(false);
                    }
                    break;
                }
            }
        }
    }

    private String findDrmToken(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            // Names are lower-cased before the compare, so DrmToken or DRMTOKEN also match; the
            // first match wins.
            if (headers.name(i).toLowerCase().equals("drmtoken")) {
                return headers.value(i);
            }
        }
        return "";
    }

    public void login(String email, String password) {
        // The profile id comes from the app settings, and it is saved as the tenant id only when
        // the reply code is not 403.
        int profileId = AppContext.getInstance().getSettings().getProfileId();
        loginService.login(profileId, email, password, new Consumer<Response>() {
            @Override
            public void accept(Response response) {
                // Posted before the code check, so every reply, the 403 case included, ends the
                // wait.
                loginFinished.postValue(true);
                // 403 is treated as a wrong email or password: a toast is shown, and neither the
                // session nor loginSuccess changes.
                if (response.code() == 403) {
                    ToastUtils.show(getApplication(), getApplication().getString(R.string.fragment_login_wrong_email_password));
                } else {
                    AppPreferences.setTenantId(String.valueOf(profileId));
                    // Other error codes also reach here; with no body, handleLoginResponse does
                    // nothing, so loginFinished is the only signal.
                    handleLoginResponse(response);

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A network failure only logs and finishes; loginErrors is not set.
                Logger.error(TAG, throwable.getMessage());
                loginFinished.postValue(true);
            }
        });
    }

    public MutableLiveData getLoginSuccess() {
        return loginSuccess;
    }

    public MutableLiveData getChannelsLoaded() {
        return channelsLoaded;
    }

    public MutableLiveData getLoginErrors() {
        return loginErrors;
    }

    public void loadChannels() {
        apiFactory.getService(ApiService.class).getTenants().enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    // A successful reply replaces the override names; getOverrideNames is static,
                    // so the posted list is whatever UserSession holds after the update.
                    sessionStore.setOverrideNames((List) response.body());
                    channelsLoaded.postValue(UserSession.getOverrideNames());
                } else {
                    // On a non-2xx reply the list is topped up from AppContext's tenant names
                    // instead of being replaced.
                    sessionStore.addMissingOverrideNames(AppContext.getInstance().getTenantNames());
                    channelsLoaded.postValue(UserSession.getOverrideNames());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                sessionStore.addMissingOverrideNames(AppContext.getInstance().getTenantNames());
                channelsLoaded.postValue(UserSession.getOverrideNames());

            }
        });
    }

    /**
     * Completes a social sign-in by fetching the user from url. The facebook flag picks which
     * auto-login preference is set, and the url is stored alongside it.
     */
    public void loadUser(String url, boolean facebook) {
        apiFactory.getService(ApiService.class).getUser(url).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();
                if (loginResponse != null) {
                    sessionStore.setTenant(loginResponse.getTenant());
                    sessionStore.setContact(loginResponse.getContact());
                    sessionStore.setStatus(loginResponse.getStatus());
                    sessionStore.setUserInactivityLimit(response.body().getUserInactivityLimit());
                    sessionStore.setDrmToken(findDrmToken(response.headers()));
                    // Unlike login, the tenant id saved here comes from the reply's tenant, not
                    // from the app settings.
                    AppPreferences.setTenantId(String.valueOf(loginResponse.getTenant().getId()));
                    if (facebook) {
                        AppPreferences.setFacebookAutoLogin(true);
                    } else {
                        AppPreferences.setGoogleAutoLogin(true);
                    }
                    AppPreferences.setFacebookGoogleAutoLoginUrl(url);
                    // Same selection as handleLoginResponse: users are saved up to the first
                    // enabled one, and that user sets loginSuccess.
                    for (User user : loginResponse.getUsers()) {
                        sessionStore.saveUser(user);
                        if (user.isEnabled()) {
                            if (!user.isMustChangePassword()) {
                                loginSuccess.setValue(true);
                            } else {
                                loginSuccess.setValue(false);
                            }
                            break;
                        }
                    }
                } else {
                    // An empty body sets loginErrors to null, and no session fields or auto-login
                    // preferences are written.
                    loginErrors.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // A failure only prints the stack trace; no LiveData changes.
                t.printStackTrace();
            }
        });
    }
}
