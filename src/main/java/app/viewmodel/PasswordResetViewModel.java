/*
 * Drives the password-reset screens: each public method sends one request through the ApiService
 * obtained from the injected ServiceLocator and reports the outcome asynchronously through
 * LiveData holders that the UI reads via the getters. A reply with code 200 sets the matching sent
 * or validated flag to true; any other code sets it to false and, in most methods, stores the raw
 * Response in the matching error holder. sendNewPassword and updatePassword share passwordSent and
 * passwordError, while validateOtp and verifyResetOtp share otpValidated and the inProgress guard.
 * Injection must finish in the constructor before any request method runs, because every request
 * reads serviceFactory.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import api.ApiService;
import tenant.AppContext;
import di.AppComponent;
import network.ServiceLocator;
import app.ui.helpers.Logger;
import app.ui.helpers.UserSession;

import com.network.requests.ResetPasswordRequest;
import com.network.requests.SendEmailRequest;
import com.network.requests.SendMsisdnRequest;
import com.network.requests.UpdatePasswordRequest;
import com.network.requests.ValidateOtpRequest;
import com.network.requests.VerificationEmailResetPasswordRequest;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordResetViewModel extends AndroidViewModel {
    public static final String TAG = "p";

    /**
     * Every holder is created here, so getters never return null; none gets an initial value, so
     * observers receive nothing until a request completes.
     */
    public PasswordResetViewModel(@NonNull Application application) {
        super(application);

        // Fills the @Inject fields serviceFactory and session through the app component; the
        // request methods use serviceFactory without a null check.
        AppComponent.getInstance().inject(this);

        loading = new MutableLiveData();
        msisdnSent = new MutableLiveData();
        emailSent = new MutableLiveData();
        passwordSent = new MutableLiveData();
        otpValidated = new MutableLiveData();

        // Error holders carry the failed Response so observers can read its code; validateOtp also
        // publishes null here when no HTTP reply arrived at all.
        otpError = new MutableLiveData<>();
        emailError = new MutableLiveData<>();
        msisdnError = new MutableLiveData<>();
        passwordError = new MutableLiveData<>();

    }

    /**
     * Busy flag read by validateOtp and verifyResetOtp; only validateOtp sets it to true, and it
     * is cleared in validateOtp's reply and failure paths and in verifyResetOtp's reply path.
     */
    private boolean inProgress = false;

    /**
     * Set to true when validateOtp starts and back to false when its reply or failure arrives.
     */
    private MutableLiveData loading;
    private MutableLiveData msisdnSent;
    private MutableLiveData emailSent;
    private MutableLiveData passwordSent;
    private MutableLiveData otpValidated;
    private MutableLiveData<Response> otpError;
    private MutableLiveData<Response> emailError;
    private MutableLiveData<Response> msisdnError;
    private MutableLiveData<Response> passwordError;

    /**
     * Filled either by the component in the constructor or through PasswordResetViewModelInjector,
     * which writes these package-private fields directly.
     */
    @Inject
    ServiceLocator serviceFactory;
    @Inject
    UserSession session;

    /**
     * Sends the new password with the current locale; the outcome lands in passwordSent, and for
     * non-200 replies also in passwordError. A transport failure is only logged, so observers get
     * no value for it.
     */
    public void sendNewPassword(String password) {
        Logger.info(TAG, "Sending NEW PASSWORD...");

        // The locale is read from the app settings on each call, so a language change between
        // calls shows up in the next request.
        String locale = AppContext.getInstance().getSettings().getLocale();

        ((ApiService) serviceFactory.getService(ApiService.class))
                .resetPassword(new ResetPasswordRequest(password), locale)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {

                        // Only exactly 200 counts as success; a 201 or 204 reply, for example,
                        // takes the failure branch.
                        if (response.code() == 200) {
                            Logger.info(TAG, "Sending NEW PASSWORD Success.");
                            passwordSent.setValue(true);
                        } else {
                            Logger.warning(TAG, "Sending NEW PASSWORD  Failure.");
                            Logger.warning(TAG, response.toString());
                            passwordSent.setValue(false);
                            // passwordSent is set before passwordError, and setValue notifies
                            // observers at once, so an observer of the flag runs before the
                            // Response is in the error holder.
                            passwordError.setValue(response);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Logger.error(TAG, "Sending NEW PASSWORD Failure.", t);
                    }
                });
    }

    /**
     * Same shape as sendNewPassword, but results go to emailSent and emailError; a transport
     * failure is only logged.
     */
    public void sendEmail(String email) {
        Logger.info(TAG, "Sending EMAIL...");

        String locale = AppContext.getInstance().getSettings().getLocale();

        ((ApiService) serviceFactory.getService(ApiService.class))
                .sendEmail(new SendEmailRequest(email), locale)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {

                        if (response.code() == 200) {
                            Logger.info(TAG, "Sending EMAIL Success.");
                            emailSent.setValue(true);
                        } else {
                            Logger.warning(TAG, "Sending EMAIL Failure.");
                            Logger.warning(TAG, response.toString());
                            emailSent.setValue(false);
                            emailError.setValue(response);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Logger.error(TAG, "Sending EMAIL Failure.", t);
                    }
                });
    }

    /**
     * Unlike the email path, no locale is sent; the Context is handed to SendMsisdnRequest with
     * the number. Results go to msisdnSent and msisdnError, and a transport failure is only
     * logged.
     */
    public void sendMsisdn(String msisdn, Context context) {
        Logger.info(TAG, "Sending MSISDN...");

        ((ApiService) serviceFactory.getService(ApiService.class))
                .sendMsisdnForReset(new SendMsisdnRequest(msisdn, context))
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {

                        if (response.code() == 200) {
                            Logger.info(TAG, "Sending MSISDN Success.");
                            msisdnSent.setValue(true);
                        } else {
                            Logger.warning(TAG, "Sending MSISDN Failure.");
                            Logger.warning(TAG, response.toString());
                            msisdnSent.setValue(false);
                            msisdnError.setValue(response);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Logger.error(TAG, "Sending MSISDN Failure.", t);
                    }
                });
    }

    /**
     * Uses UpdatePasswordRequest and no locale, but publishes to the same passwordSent and
     * passwordError holders as sendNewPassword, so observers cannot tell which call produced a
     * value.
     */
    public void updatePassword(String password) {
        Logger.info(TAG, "Sending NEW PASSWORD...");
        ((ApiService) serviceFactory.getService(ApiService.class))
                .updatePassword(new UpdatePasswordRequest(password))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Logger.error(TAG, "Sending NEW PASSWORD Failure.", t);
                        // Unlike sendNewPassword, a transport failure here publishes false,
                        // without touching passwordError.
                        passwordSent.setValue(false);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {

                        if (response.code() == 200) {
                            Logger.info(TAG, "Sending NEW PASSWORD Success.");
                            passwordSent.setValue(true);
                        } else {
                            Logger.warning(TAG, "Sending NEW PASSWORD  Failure.");
                            Logger.warning(TAG, response.toString());
                            passwordSent.setValue(false);
                            passwordError.setValue(response);
                        }

                    }
                });
    }

    /**
     * Submits an OTP code and toggles loading around the request; results go to otpValidated and
     * otpError.
     */
    public void validateOtp(String code) {
        // While an earlier call is pending, repeat calls return at once with no LiveData change
        // and no callback.
        if (inProgress) return;

        Logger.info(TAG, "Validating OTP code...");
        inProgress = true;
        loading.setValue(true);
        ((ApiService) serviceFactory.getService(ApiService.class))
                .validateResetOtp(new ValidateOtpRequest(code))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Logger.error(TAG, "Validate OTP Failure.", t);
                        otpValidated.setValue(false);
                        // Null in otpError marks a failure with no HTTP reply, which observers can
                        // tell apart from a rejected code that carries a Response.
                        otpError.setValue(null);
                        inProgress = false;
                        loading.setValue(false);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Guard and loading are cleared before the result is published, because
                        // setValue notifies active observers synchronously; an observer that calls
                        // validateOtp again in reaction would otherwise be ignored.
                        inProgress = false;
                        loading.setValue(false);

                        if (response.code() == 200) {
                            Logger.info(TAG, "Validate OTP Success.");
                            otpValidated.setValue(true);
                        } else {
                            Logger.warning(TAG, "Validate OTP Failure.");
                            Logger.warning(TAG, response.toString());
                            // Here the error is published before the flag, the reverse of the
                            // other methods, so an otpValidated observer can already read
                            // otpError.
                            otpError.setValue(response);
                            otpValidated.setValue(false);
                        }
                    }
                });
    }

    /**
     * Verifies a reset link: the deep link is turned into a request by
     * VerificationEmailResetPasswordRequest.createVerifiedResetRequest and sent with the current
     * locale.
     */
    public void verifyResetOtp(String deepLink) {
        Logger.info(TAG, "Validate OTP...");
        // The guard is checked after logging, so the log line appears even when the call is
        // skipped; loading is not touched by this method.
        if (inProgress) return;

        String locale = AppContext.getInstance().getSettings().getLocale();
        ((ApiService) serviceFactory.getService(ApiService.class))
                .verifyResetEmail(VerificationEmailResetPasswordRequest.createVerifiedResetRequest(deepLink), locale)
                .enqueue(new Callback() {

                    @Override
                    public void onResponse(Call call, Response response) {

                        if (response.code() == 200) {
                            Logger.info(TAG, "Sending NEW PASSWORD Success.");
                            // Success shares otpValidated with validateOtp, so one observer
                            // handles both code and link verification.
                            otpValidated.setValue(true);
                            inProgress = false;
                        } else {
                            Logger.warning(TAG, "Sending NEW PASSWORD  Failure.");
                            Logger.warning(TAG, response.toString());
                            inProgress = false;
                            otpValidated.setValue(false);
                            // A rejected link is reported through passwordError, not otpError.
                            passwordError.setValue(response);
                        }
                    }

                    // A transport failure is only logged; otpValidated and inProgress keep their
                    // values.
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Logger.error(TAG, "Sending NEW PASSWORD Failure.", t);
                    }

                });
    }

    /**
     * Getters return the mutable holders themselves, so an observer can also set values on them.
     */
    public MutableLiveData getEmailError() {
        return emailError;
    }

    public MutableLiveData getMsisdnError() {
        return msisdnError;
    }

    public MutableLiveData<Response> getPasswordError() {
        return passwordError;
    }

    public MutableLiveData<Response> getOtpError() {
        return otpError;
    }

    public MutableLiveData getEmailSent() {
        return emailSent;
    }

    public MutableLiveData getMsisdnSent() {
        return msisdnSent;
    }

    public MutableLiveData<Boolean> getPasswordSent() {
        return passwordSent;
    }

    /**
     * Receives true or false from both validateOtp and verifyResetOtp.
     */
    public MutableLiveData<Boolean> getOtpValidated() {
        return otpValidated;
    }
}
