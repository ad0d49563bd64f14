/*
 * Backs the account screen: it reads and writes the audio, subtitle and interface languages and
 * the notification switch, loads the customer's subscriptions, changes the password, logs out and
 * fetches page titles. Each language getter and setter takes one of two paths. With a session user
 * it works on that user's settings and pushes them to the server through saveUserSettings;
 * otherwise it uses values kept in AppPreferences. Server calls run through Retrofit callbacks
 * that report to the screen through LiveData fields, and boolean flags block a second request of
 * the same kind while one is running. The session and service locator are filled in by
 * AppComponent during construction.
 */
package app.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.model.MdwDictionary;
import com.model.UserSettings;
import com.network.requests.UpdatePasswordRequest;
import com.network.requests.UpdateUserSettingsRequest;
import com.network.responses.CustomerResponse;
import com.network.responses.login.Contact;
import com.network.responses.login.Subscription;
import com.network.responses.login.User;
import com.olatv.mobile.R;

import network.ServiceLocator;
import di.AppComponent;
import app.ui.helpers.AppPreferences;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.Logger;
import app.ui.helpers.ToastUtils;
import app.ui.helpers.UserSession;
import api.ApiService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountViewModel extends AndroidViewModel {

    /**
     * Tag passed to every Logger call in this class.
     */
    public static final String TAG = "u";

    /**
     * Session holding the logged-in user, contact and subscriptions; it is set through
     * AccountViewModelInjector, so it stays null until inject runs in the constructor.
     */
    UserSession authManager;

    ServiceLocator services;

    /**
     * True while a settings save, customer fetch or password update is in flight; each of those
     * sets it back to false in both of its callbacks.
     */
    private MutableLiveData loadingLiveData;
    private MutableLiveData subscriptionsLiveData;
    private MutableLiveData logoutLiveData;
    private MutableLiveData passwordResultLiveData;
    /**
     * Receives either a dictionary title or, when none comes back, a page URL from getUrlFor.
     */
    private MutableLiveData titleLiveData;
    /**
     * Each flag blocks a repeat call of its own method until the previous request reaches
     * onResponse or onFailure; both callbacks reset it, so a failed request does not lock the
     * action.
     */
    private boolean passwordSaving;
    private boolean settingsSaving;
    private boolean customerLoading;

    /**
     * Computed once in the constructor (true for media, false for interface) and returned as-is by
     * the getters.
     */
    private List interfaceLanguageOptions;
    private List mediaLanguageOptions;

    public AccountViewModel(Application application) {
        super(application);

        // Injection must come first, because every method below reads authManager or services,
        // which are null until this call fills them.
        AppComponent.getInstance().inject(this);
        loadingLiveData = new MutableLiveData<>();
        subscriptionsLiveData = new MutableLiveData<>();
        logoutLiveData = new MutableLiveData<>();
        passwordResultLiveData = new MutableLiveData<>();
        titleLiveData = new MutableLiveData<>();

        mediaLanguageOptions = LocaleUtils.getLanguageOptions(true, application.getApplicationContext());
        interfaceLanguageOptions = LocaleUtils.getLanguageOptions(false, application.getApplicationContext());
    }

    private void saveUserSettings() {
        // The in-flight check comes before the login check, so a call during a pending save
        // returns silently; its change stays on the session user and is only sent by a later save.
        if (settingsSaving) return;

        Logger.debug(TAG, "Updating User Settings...");
        if (!isLoggedIn()) return;

        settingsSaving = true;
        loadingLiveData.setValue(true);

        // Sends the session user's language together with its whole settings object, so one
        // request carries whatever the audio, subtitle and notification setters changed.
        services.getService(ApiService.class)
                .updateUserSettings(
                        authManager.getUser().getId(),
                        new UpdateUserSettingsRequest(authManager.getUser().getLanguage(), authManager.getUser().getUserSettings())
                )
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Logger.error(TAG, "Update User Settings Failure.", t);

                        loadingLiveData.setValue(false);
                        settingsSaving = false;
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        settingsSaving = false;
                        loadingLiveData.setValue(false);

                        // A non-200 code or empty body counts as failure; only a log entry is
                        // written, and the local change made by the setter is not rolled back.
                        if (response.code() != 200 || response.body() == null) {
                            Logger.error(TAG, "Update User Settings Failure.");
                            Logger.error(TAG, response.toString());

                            return;
                        }

                        Logger.debug(TAG, "Update User Settings Success.");
                    }
                });
    }

    /**
     * Login is judged only by the session holding a user object; no token or server check is made.
     */
    private boolean isLoggedIn() {
        if (authManager.getUser() == null) {
            Logger.debug(TAG, "User is not logged in.");
            return false;
        }

        return true;
    }

    /**
     * Fallback for loadTitle. Keys are matched by substring in the order cookie, privacy, FAQ, so
     * a key containing both COOKIE and PRIVACY maps to the cookie page, and any other key gets the
     * terms page.
     */
    private String getUrlFor(String key) {
        if (key.contains("COOKIE")) return "https://www.tv-provider.example/cookie.html";
        if (key.contains("PRIVACY")) return "https://www.tv-provider.example/privacy.html";
        if (key.contains("FAQ")) return "https://www.tv-provider.example/faq.html";
        return "https://www.tv-provider.example/terms.html";
    }


    // Getters

    public String getAudioLanguage() {
        // For a logged-in user the code comes from the server-side streaming preferences, and
        // AppPreferences is ignored even if it is set; a user with no settings object yields OFF.
        // Null or empty codes are reported as OFF.
        String code = null;

        if (isLoggedIn()) {
            UserSettings userSettings = authManager.getUser().getUserSettings();

            if (userSettings != null) {
                code = userSettings.getStreamingPreferences().getAudioLanguage();
            }
        } else {
            code = AppPreferences.getAudioLanguage();
        }

        if (TextUtils.isEmpty(code)) return "OFF";

        return code;
    }

    /**
     * Same source rule as the audio getter, but the code is the user's language field and the
     * default is EN.
     */
    public String getInterfaceLanguage() {
        String code = null;

        if (isLoggedIn()) {
            code = authManager.getUser().getLanguage();
        } else {
            code = AppPreferences.getInterfaceLanguage();
        }

        if (TextUtils.isEmpty(code)) return "EN";

        return code;
    }

    /**
     * Mirrors getAudioLanguage for the subtitle code, including the OFF default.
     */
    public String getSubtitleLanguage() {
        String code = null;

        if (isLoggedIn()) {
            UserSettings userSettings = authManager.getUser().getUserSettings();

            if (userSettings != null) {
                code = userSettings.getStreamingPreferences().getSubtitlesLanguage();
            }
        } else {
            code = AppPreferences.getSubtitleLanguage();
        }

        if (TextUtils.isEmpty(code)) return "OFF";

        return code;
    }

    public Contact getContact() {
        return authManager.getContact();
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public MutableLiveData<Boolean> getLogoutLiveData() {
        return logoutLiveData;
    }

    public MutableLiveData<Boolean> getPasswordResultLiveData() {
        return passwordResultLiveData;
    }

    public MutableLiveData<String> getSubscriptionsLiveData() {
        return subscriptionsLiveData;
    }

    public MutableLiveData getTitleLiveData() {
        return titleLiveData;
    }

    public List getInterfaceLanguageOptions() {
        return interfaceLanguageOptions;
    }

    public List getMediaLanguageOptions() {
        return mediaLanguageOptions;
    }

    public User getUser() {
        return authManager.getUser();
    }


    // Actions

    public void logout() {
        // Session and stored credentials are cleared only after the server answers. Retrofit calls
        // onResponse for any HTTP status, so an error reply still logs the user out locally, while
        // a network failure changes nothing and leaves logoutLiveData unset.
        Logger.debug(TAG, "Login out...");

        services.getService(ApiService.class).logout().enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                authManager.clear();
                AppPreferences.clearCredentials();

                logoutLiveData.setValue(true);
            }

            @Override
            public void onFailure(Call call, Throwable t) { }
        });
    }

    /**
     * Publishes the dictionary entry's title for key. A network failure, unsuccessful status,
     * empty body or null title publishes the fallback URL from getUrlFor instead, so observers get
     * exactly one value per call.
     */
    public void loadTitle(String key) {
        services.getService(ApiService.class).getDictionary(key).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                String url = getUrlFor(key);
                titleLiveData.setValue(url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful() && response.body() != null && ((MdwDictionary) response.body()).getTitle() != null) {
                    titleLiveData.postValue(String.valueOf(((MdwDictionary) response.body()).getTitle()));
                } else {
                    String url = getUrlFor(key);
                    titleLiveData.postValue(url);
                }
            }
        });
    }

    /**
     * Loads the customer record, stores its subscription list in the session and publishes the
     * subscription names for display.
     */
    public void fetchCustomer() {
        if (customerLoading) return;

        Logger.debug(TAG, "Getting the Customer...");
        if (!isLoggedIn()) return;

        customerLoading = true;
        loadingLiveData.setValue(true);

        services.getService(ApiService.class)
                .getCustomer()
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Logger.error(TAG, "Get Customer Failure.", t);

                        customerLoading = false;
                        loadingLiveData.setValue(false);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        customerLoading = false;
                        loadingLiveData.setValue(false);

                        if (response.code() != 200 || response.body() == null) {
                            Logger.error(TAG, "Get Customer Failure.");
                            Logger.error(TAG, response.toString());

                            return;
                        }

                        Logger.debug(TAG, "Get Customer Success.");

                        CustomerResponse customer = (CustomerResponse) response.body();
                        String status = customer.getStatus();
                        List<Subscription> subscriptions = customer.getSubscriptions();
                        // Subscriptions are saved to the session before the status check, so even
                        // an inactive customer's list, or null, replaces what the session held.
                        authManager.setSubscriptions(subscriptions);

                        // Names are published only when the status is ACTIVE (compared
                        // case-insensitively) and there is at least one subscription; otherwise
                        // subscriptionsLiveData keeps its previous value.
                        if (!status.equalsIgnoreCase("ACTIVE") || subscriptions == null || subscriptions.isEmpty()) {
                            return;
                        }

                        // For subscription names Basic and Sports, the published string is "Basic,
                        // Sports".
                        String subscriptionsNames = TextUtils.join(", ", customer.getSubscriptionsName());
                        subscriptionsLiveData.setValue(subscriptionsNames);
                    }
                });
    }

    /**
     * Sends the old and new password and reports the outcome to passwordResultLiveData as true or
     * false; failures also show the server_error toast.
     */
    public void updatePassword(String oldPassword, String newPassword) {
        if (passwordSaving) return;

        Logger.debug(TAG, "Updating User Password...");
        if (!isLoggedIn()) return;

        passwordSaving = true;
        loadingLiveData.setValue(true);

        services.getService(ApiService.class)
                .updatePassword(new UpdatePasswordRequest(oldPassword, newPassword))
                .enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, Throwable t) {
                                Logger.error(TAG, "Update User Password Failure.", t);

                                loadingLiveData.setValue(false);
                                passwordSaving = false;

                                passwordResultLiveData.setValue(false);

                                ToastUtils.show(getApplication(), getApplication().getString(R.string.server_error));
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                passwordSaving = false;
                                loadingLiveData.setValue(false);

                                // Only the status code decides success here; the body is not
                                // inspected.
                                if (response.code() != 200) {
                                    Logger.error(TAG, "Update User Password Failure.");
                                    Logger.error(TAG, response.toString());

                                    passwordResultLiveData.setValue(false);

                                    ToastUtils.show(getApplication(), getApplication().getString(R.string.server_error));

                                    return;
                                }

                                Logger.debug(TAG, "Update User Password Success.");

                                // Keeps the stored login (the first element of the credentials
                                // pair) and swaps in the new password, so the stored credentials
                                // match the server after the change.
                                String auth = (String) AppPreferences.getCredentials().first;
                                AppPreferences.setCredentials(auth, newPassword);

                                passwordResultLiveData.setValue(true);
                            }
                        }
                );
    }


    // Setters

    public void setAudioLanguage(String value) {
        // The local preference is written first, for guests too, because that is what the getter
        // reads when no user is logged in; for a logged-in user the session settings are then
        // changed and pushed to the server.
        AppPreferences.setAudioLanguage(value);

        if (isLoggedIn()) {
            authManager.getUser().getUserSettings().getStreamingPreferences().setAudioLanguage(value);
            saveUserSettings();
        }
    }

    public void setInterfaceLanguage(String value) {
        AppPreferences.setInterfaceLanguage(value);

        if (isLoggedIn()) {
            authManager.getUser().setLanguage(value);
            saveUserSettings();
        }

        // The locale is applied whether or not a user is logged in and whether or not the server
        // save succeeds.
        LocaleUtils.applyLanguage(getApplication().getBaseContext(), value);
    }

    /**
     * Notification permission lives only in the server-side settings; for a guest the call does
     * nothing and no local preference is kept.
     */
    public void setNotificationAllowed(boolean switchValue) {
        if (isLoggedIn()) {
            authManager.getUser().getUserSettings().getNotificationPreferences().setAllowNotification(switchValue);
            saveUserSettings();
        }
    }

    /**
     * Mirrors setAudioLanguage for the subtitle code.
     */
    public void setSubtitleLanguage(String value) {
        AppPreferences.setSubtitleLanguage(value);

        if (isLoggedIn()) {
            authManager.getUser().getUserSettings().getStreamingPreferences().setSubtitlesLanguage(value);
            saveUserSettings();
        }
    }
}
