/*
 * Backs the registration screens: checking the phone number the server holds for a partner,
 * sending a number to get an OTP, validating the OTP, registering an account, and building a web
 * registration link. Each step sends one request through the ApiService from the injected
 * ServiceLocator and publishes its outcome to LiveData read through the getters. Every step sets
 * the shared loading holder to true on start and false when its first callback runs, and all but
 * fetchOpenWebLink ignore repeat calls through their own busy flag while a request is pending. The
 * partner name "AMB", compared ignoring case, sends sendMsisdn and validateOtp to separate
 * endpoints, and registerAmb is its registration path; the class enforces no order between steps.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import api.ApiService;
import di.AppComponent;
import exceptions.InvalidPhoneNumberException;
import network.ServiceLocator;
import app.ui.helpers.AppPreferences;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.Logger;
import app.ui.helpers.NetworkStateUtils;
import app.ui.helpers.PhoneNumberUtils;
import app.ui.helpers.ToastUtils;
import app.ui.helpers.UserSession;

import com.network.requests.AMBRegisterRequest;
import com.network.requests.RegisterRequest;
import com.network.requests.SendMsisdnAMBRequest;
import com.network.requests.SendMsisdnRequest;
import com.network.requests.ValidateOtpRequest;
import com.network.responses.CheckMsisdnResponse;
import com.network.responses.RedirectTokenResponse;
import com.network.responses.login.LoginResponse;
import com.network.responses.login.User;
import com.olatv.mobile.R;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationViewModel extends AndroidViewModel {
    public static final String TAG = "n";

    @Inject
    ServiceLocator serviceFactory;
    @Inject
    UserSession session;

    /**
     * Shared by all steps, so when one request completes the indicator turns off even if another
     * step is still pending.
     */
    private MutableLiveData loading;
    private MutableLiveData<Boolean> registrationResult;
    private MutableLiveData msisdnSent;
    private MutableLiveData otpValidated;
    private MutableLiveData msisdnAllowed;
    /**
     * Hold the failed Response for non-200 replies, or null when no HTTP reply arrived.
     */
    private MutableLiveData<Response> validateOtpError;
    private MutableLiveData<Response> sendMsisdnError;
    /**
     * Set to true when the phone number fails local validation, before any request is sent.
     */
    private MutableLiveData msisdnEncodingError;
    /**
     * The number from checkMsisdn with its country prefix removed, or null when the check failed.
     */
    private MutableLiveData<String> msisdnResult;

    /**
     * One busy flag per step; registering is shared by registerPartner and registerAmb, so only
     * one registration of either kind runs at a time.
     */
    private boolean registering;
    private boolean sendingMsisdn;
    private boolean validatingOtp;
    private boolean checkingMsisdn;
    /**
     * Full web registration URL, or null when fetching the token failed.
     */
    private MutableLiveData<String> openWebLink;

    /**
     * No holder gets an initial value, so observers see nothing until a step completes.
     */
    public RegistrationViewModel(@NonNull Application application) {
        super(application);

        AppComponent.getInstance().inject(this);

        loading = new MutableLiveData();
        msisdnSent = new MutableLiveData();
        msisdnResult = new MutableLiveData();
        msisdnAllowed = new MutableLiveData();
        otpValidated = new MutableLiveData();
        registrationResult = new MutableLiveData();
        sendMsisdnError = new MutableLiveData();
        validateOtpError = new MutableLiveData();
        msisdnEncodingError = new MutableLiveData();
        openWebLink = new MutableLiveData();
    }

    /**
     * Registers an account with the given partner, phone number and credentials;
     * registrationResult becomes true only when the reply holds an enabled user.
     */
    public void registerPartner(final String partner,
                                String msisdn,
                                final String login,
                                final String password) {
        // A second call while a registration is pending returns silently; registerAmb checks the
        // same flag.
        if (registering) return;

        Logger.info(TAG, "Registering " + partner + "...");
        registering = true;
        loading.setValue(true);

        // Create request.
        RegisterRequest registerRequest = new RegisterRequest();
        // Country and the three language preferences are read at request time, so they reflect the
        // current device and app settings.
        registerRequest.setCountry(LocaleUtils.getDefaultCountry());
        registerRequest.setPartnerName(partner);
        registerRequest.setMsisdn(msisdn);
        registerRequest.setUserLogin(login);
        registerRequest.setUserPassword(password);
        registerRequest.setAudioLanguage(AppPreferences.getAudioLanguage());
        registerRequest.setSubtitlesLanguage(AppPreferences.getSubtitleLanguage());
        registerRequest.setUserLanguage(AppPreferences.getInterfaceLanguage());

        // Execute request.
        ((ApiService) serviceFactory.getService(ApiService.class))
                .register(registerRequest)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // Flag and indicator are cleared first, so observers reacting to
                        // registrationResult can start a new registration.
                        registering = false;
                        loading.setValue(false);

                        // 200 and 201 both count as success, but only with a body; a 200 with an
                        // empty body takes the failure branch and shows the error toast.
                        if ((response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_CREATED) && response.body() != null) {
                            Logger.info(TAG, "Register  " + partner + " Success.");

                            // Save user session credentials from new register user.
                            session.setTenant(((LoginResponse) response.body()).getTenant());
                            // The login and password are stored only after the server accepts the
                            // registration.
                            AppPreferences.setCredentials(login, password);

                            // Sets first enabled user for current session.
                            boolean userFound = false;
                            // Takes the first enabled user in the order returned: users [disabled
                            // A, enabled B, enabled C] save B. With none enabled the result is
                            // false, although tenant and credentials were already saved.
                            for (User user : ((LoginResponse) response.body()).getUsers()) {
                                if (user.isEnabled()) {
                                    session.saveUser(user);

                                    userFound = true;
                                    break;
                                }
                            }

                            registrationResult.setValue(userFound);

                        } else {
                            Logger.warning(TAG, "Register " + partner + " Failure." + response);
                            Logger.warning(TAG, response.toString());
                            // Besides publishing false, a toast is shown through the application
                            // context, so it appears even when nothing observes the result.
                            ToastUtils.show(getApplication(), getApplication().getString(R.string.fragment_registration_form_error_register));
                            registrationResult.setValue(false);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Logger.error(TAG, "Register Partner Failure.", t);
                        // A transport failure is handled like a rejected registration: false plus
                        // the same toast.
                        registrationResult.setValue(false);
                        ToastUtils.show(getApplication(), getApplication().getString(R.string.fragment_registration_form_error_register));
                        registering = false;
                        loading.setValue(false);
                    }
                });
    }

    /**
     * Normalizes the number and sends it to request an OTP; outcomes go to msisdnSent and
     * sendMsisdnError or, for a locally invalid number, msisdnEncodingError.
     */
    public void sendMsisdn(String partner, String msisdn) {
        if (sendingMsisdn) return;

        Logger.info(TAG, "Sending MSISDN...");
        sendingMsisdn = true;
        loading.setValue(true);
        String normalizedMsisdn;
        try {
            // For AMB the number goes through validatePhoneNumber, for other partners through
            // normalizePhoneNumber; either may throw InvalidPhoneNumberException, and the returned
            // string is what gets sent.
            if ("AMB".equalsIgnoreCase(partner))
                normalizedMsisdn = PhoneNumberUtils.validatePhoneNumber(msisdn);
            else
                normalizedMsisdn = PhoneNumberUtils.normalizePhoneNumber(msisdn);
        } catch (InvalidPhoneNumberException e) {
            // No request is made, so the busy flag and indicator are reset here; msisdnSent gets
            // no value on this path.
            msisdnEncodingError.setValue(true);
            sendingMsisdn = false;
            loading.setValue(false);
            return;
        }

        // One callback serves both endpoints, so results land in the same holders whichever
        // partner was used.
        final Callback callback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                sendingMsisdn = false;
                loading.setValue(false);

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    Logger.info(TAG, "Sending MSISDN Success.");
                    msisdnSent.setValue(true);

                } else {
                    Logger.warning(TAG, "Sending MSISDN Failure.");
                    Logger.warning(TAG, response.toString());
                    // The error is set before the flag, so an msisdnSent observer can already read
                    // the Response.
                    sendMsisdnError.setValue(response);
                    msisdnSent.setValue(false);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Logger.error(TAG, "Sending MSISDN Failure.", t);
                msisdnSent.setValue(false);
                // Null marks a failure with no HTTP reply, as opposed to a Response from a
                // rejected request.
                sendMsisdnError.setValue(null);
                sendingMsisdn = false;
                loading.setValue(false);
            }
        };

        if ("AMB".equalsIgnoreCase(partner)) {
            ((ApiService) serviceFactory.getService(ApiService.class))
                    .sendMsisdnAmb(new SendMsisdnAMBRequest(normalizedMsisdn))
                    .enqueue(callback);
        } else {
            // Only this request carries the partner name and default country; the AMB request
            // sends the number alone.
            String countryCode = LocaleUtils.getDefaultCountry();
            ((ApiService) serviceFactory.getService(ApiService.class))
                    .sendMsisdn(new SendMsisdnRequest(normalizedMsisdn, partner, countryCode))
                    .enqueue(callback);
        }
    }

    /**
     * Validates the OTP at the endpoint chosen by partner; the result goes to otpValidated, with
     * the Response or null in validateOtpError.
     */
    public void validateOtp(String code, String partner) {
        if (validatingOtp) return;

        Logger.info(TAG, "Validating OTP code...");
        validatingOtp = true;
        loading.setValue(true);

        Callback callback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                validatingOtp = false;
                loading.setValue(false);

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    Logger.info(TAG, "Validate OTP Success.");
                    otpValidated.setValue(true);

                } else {
                    Logger.warning(TAG, "Validate OTP Failure.");
                    Logger.warning(TAG, response.toString());
                    validateOtpError.setValue(response);
                    otpValidated.setValue(false);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Logger.error(TAG, "Validate OTP Failure.", t);
                otpValidated.setValue(false);
                validateOtpError.setValue(null);
                validatingOtp = false;
                loading.setValue(false);
            }
        };

        // Both endpoints take the same ValidateOtpRequest; only the service method differs.
        if ("AMB".equalsIgnoreCase(partner)) {
            ((ApiService) serviceFactory.getService(ApiService.class))
                    .validateOtpAmb(new ValidateOtpRequest(code))
                    .enqueue(callback);

        } else {
            ((ApiService) serviceFactory.getService(ApiService.class))
                    .validateOtp(new ValidateOtpRequest(code))
                    .enqueue(callback);
        }
    }

    /**
     * Asks the server for the phone number it associates with partnerName in the default country.
     */
    public void checkMsisdn(String partnerName) {
        if (checkingMsisdn) return;

        // Network state is sampled once here, before the request, and the callback uses this
        // snapshot rather than the state when the reply arrives.
        boolean hasNetwork = NetworkStateUtils.isNetworkAvailable(getApplication());
        Logger.info(TAG, "Checking MSISDN...");
        checkingMsisdn = true;
        loading.setValue(true);

        String defaultCountry = LocaleUtils.getDefaultCountry();
        ((ApiService) serviceFactory.getService(ApiService.class))
                .checkMsisdn(partnerName, defaultCountry)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        checkingMsisdn = false;
                        loading.setValue(false);

                        if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                            Logger.info(TAG, "Checking MSISDN Success.");
                            // The country prefix is stripped from the returned number before it is
                            // published.
                            msisdnResult.setValue(PhoneNumberUtils.stripCountryPrefix(((CheckMsisdnResponse) response.body()).getMsisdn()));
                            // This partner comparison is exact and case-sensitive, unlike the AMB
                            // checks elsewhere.
                            if (!partnerName.equals("BITE")) {
                                // For partners other than BITE, msisdnAllowed is the inverse of
                                // the snapshot: a network present at call time gives false, none
                                // gives true.
                                msisdnAllowed.setValue(!hasNetwork);
                            } else {
                                msisdnAllowed.setValue(true);
                            }

                        } else {
                            Logger.warning(TAG, "Checking MSISDN Failure.");
                            Logger.warning(TAG, response.toString());
                            // On failure msisdnAllowed is not set and keeps any value from an
                            // earlier check.
                            msisdnResult.setValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Logger.error(TAG, "Checking MSISDN Failure.", t);
                        msisdnResult.setValue(null);
                        checkingMsisdn = false;
                        loading.setValue(false);
                    }
                });

    }

    /**
     * Requests a redirect token and builds a web registration URL from it; without a busy flag,
     * repeated calls each send a request and the last reply to arrive sets the value.
     */
    public void fetchOpenWebLink(String partnerName) {
        Logger.info(TAG, "Fetching Open Web Link Registration...");
        loading.setValue(true);

        String defaultCountry = LocaleUtils.getDefaultCountry();
        ((ApiService) serviceFactory.getService(ApiService.class))
                .fetchRedirectToken(partnerName, defaultCountry)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        loading.setValue(false);

                        if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                            Logger.info(TAG, "Fetch Open Web Link Registration Success.");
                            // For landing URL L and token T the result is L?redirectPage=<fixed
                            // value>&token=T; the token is appended as returned, with no further
                            // encoding.
                            String s = ((RedirectTokenResponse) response.body()).getLandingUrl() + "?redirectPage=https%3A%2F%2Fportal.example&token=" + ((RedirectTokenResponse) response.body()).getjToken();
                            openWebLink.setValue(s);

                        } else {
                            Logger.warning(TAG, "Fetch Open Web Link Registration Failure.");
                            openWebLink.setValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Logger.error(TAG, "Fetch Open Web Link Registration Failure.", t);
                        loading.setValue(false);
                        openWebLink.setValue(null);

                    }
                });
    }

    /**
     * Registers an AMB account, then logs that user in with the returned tenant id;
     * registrationResult is set only after that second call answers.
     */
    public void registerAmb(final String login, final String password) {
        if (registering) return;

        Logger.info(TAG, "Registering AMB...");
        registering = true;
        loading.setValue(true);

        // Create request.
        AMBRegisterRequest registerRequest = new AMBRegisterRequest();
        registerRequest.setCountry(LocaleUtils.getDefaultCountry());
        // Partner name is fixed here and, unlike registerPartner, no phone number is sent.
        registerRequest.setPartnerName("AMB");
        registerRequest.setUserLogin(login);
        registerRequest.setUserPassword(password);
        registerRequest.setAudioLanguage(AppPreferences.getAudioLanguage());
        registerRequest.setSubtitlesLanguage(AppPreferences.getSubtitleLanguage());
        registerRequest.setUserLanguage(AppPreferences.getInterfaceLanguage());

        // Execute request.
        ((ApiService) serviceFactory.getService(ApiService.class))
                .registerAmb(registerRequest)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        registering = false;
                        // Cleared when the registration reply arrives, so the indicator is off and
                        // a new registration may start while the follow-up login is still pending.
                        loading.setValue(false);

                        if ((response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_CREATED) && response.body() != null) {
                            Logger.info(TAG, "Register AMB Success.");

                            // Save user session credentials from new register user.
                            session.setTenant(((LoginResponse) response.body()).getTenant());
                            // The tenant id from the registration reply is passed to loginAmbUser
                            // together with the credentials just stored.
                            int id = ((LoginResponse) response.body()).getTenant().getId();
                            AppPreferences.setCredentials(login, password);
                            ((ApiService) serviceFactory.getService(ApiService.class))
                                    .loginAmbUser(id, login, password).enqueue(new Callback() {
                                @Override
                                public void onResponse(Call call, Response response) {
                                    // Unlike the registration step, only 200 counts as success; a
                                    // 201 goes to the failure path.
                                    if (response.code() == 200) {
                                        boolean userFound = false;
                                        for (User user : ((LoginResponse) response.body()).getUsers()) {
                                            if (user.isEnabled()) {
                                                session.saveUser(user);
                                                userFound = true;
                                                break;
                                            }
                                        }

                                        registrationResult.setValue(userFound);
                                    } else {
                                        // Non-200 replies reuse the failure handler with a null
                                        // throwable, giving the same toast and false result as a
                                        // transport failure.
                                        onFailure(call, null);
                                    }
                                }

                                @Override
                                public void onFailure(Call call, Throwable t) {
                                    ToastUtils.show(getApplication(), getApplication().getString(R.string.fragment_registration_form_error_register));
                                    registrationResult.setValue(false);
                                }
                            });

                        } else {
                            Logger.warning(TAG, "Register AMB Failure." + response);
                            Logger.warning(TAG, response.toString());
                            ToastUtils.show(getApplication(), getApplication().getString(R.string.fragment_registration_form_error_register));
                            registrationResult.setValue(false);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Logger.error(TAG, "Register AMB Failure.", t);
                        registrationResult.setValue(false);
                        ToastUtils.show(getApplication(), getApplication().getString(R.string.fragment_registration_form_error_register));
                        registering = false;
                        loading.setValue(false);
                    }
                });
    }

    /**
     * Getters return the mutable holders themselves, so an observer can also set values on them.
     */
    public MutableLiveData getMsisdnEncodingError() {
        return msisdnEncodingError;
    }

    public MutableLiveData<Response> getSendMsisdnError() {
        return sendMsisdnError;
    }

    public MutableLiveData<Response> getValidateOtpError() {
        return validateOtpError;
    }

    /**
     * Shared by every step; see the note on the field.
     */
    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getMsisdnAllowed() {
        return msisdnAllowed;
    }

    public MutableLiveData<String> getMsisdnResult() {
        return msisdnResult;
    }

    public MutableLiveData<String> getOpenWebLink() {
        return openWebLink;
    }

    public MutableLiveData<Boolean> getRegistrationResult() {
        return registrationResult;
    }

    public MutableLiveData<Boolean> getMsisdnSent() {
        return msisdnSent;
    }

    public MutableLiveData<Boolean> getOtpValidated() {
        return otpValidated;
    }
}
