package com.view.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import app.ui.helpers.DialogUtils;
import app.ui.helpers.NetworkErrorHandler;
import app.viewmodel.PasswordResetViewModel;
import app.viewmodel.RegistrationViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.olatv.mobile.R;
import com.view.activities.LoginActivity;
import com.view.activities.RegistrationActivity;
import com.view.activities.SplashScreenActivity;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Response;

/**
 * Implementation of the {@link androidx.fragment.app.Fragment} in which the user enters the OTP code
 * received by email or SMS and can request it again.<br>
 * Navigate to one of the next screens:<br>
 * <u> <li> {@link RegistrationFormFragment}
 * <li> {@link AddNewPasswordFragment}
 * <li> {@link SplashScreenActivity} </li></u>
 */
public class SendCodeFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    /**
     * The tag of this fragment, derived from the class name.
     */
    public static final String TAG = SendCodeFragment.class.getSimpleName();

    /**
     * Reference to the {@link TextView} that represents the "Resend code" button.
     */
    @BindView(R.id.txt_resend_code)
    TextView resendCodeTextButton;

    /**
     * Reference to the {@link ImageView} that represents the SMS partner logo.
     */
    @BindView(R.id.logo_image)
    ImageView smsPartnerLogoImage;

    /**
     * Reference to the {@link LinearLayout} that holds the SMS code fields.
     */
    @BindView(R.id.send_code_layout)
    LinearLayout sendCodeFieldsLayout;

    /**
     * Reference to the {@link View} that is used to show the progress to the user.
     */
    @BindView(R.id.progress_bar)
    View loadingView;

    /**
     * Reference to the {@link RegistrationViewModel} used to send sms and validate otp.
     */
    private RegistrationViewModel sendCodeViewModel;

    /**
     * ViewModel used to send SMS for reset password and validate the otp
     */
    private PasswordResetViewModel smsViewModel;

    /**
     * Contains the reference to the unbinder used for binding and
     * unbinding resources using butterknife.
     */
    private Unbinder unbinder;

    /**
     * Contains the MSISDN of the user.
     */
    private String msisdn;

    /**
     * Contains the SMS partner name.
     */
    private String partnerName;

    /**
     * Contains the email for password reset.
     */
    private String email;
    /**
     * Contains a list of {@link TextInputEditText}, where will be set the code received by user.
     */
    private ArrayList codeInputFields = new ArrayList();

    /**
     * Contains the sms code inserted by user.
     */
    private StringBuilder enteredCode = new StringBuilder();

    /**
     * If the user clicked "Forgot password".
     */
    private boolean forgotPassword = false;

    /**
     * Returns a new instance of the {@link SendCodeFragment}.<br>
     *
     * @param msisdn      represents the user MSISDN.
     * @param partnerName represents the SMS partner name.
     * @return a new {@link SendCodeFragment}.
     */
    public static SendCodeFragment newInstance(String msisdn, String partnerName) {
        // The forgot-password flag and email are not set here. They read false and null unless the
        // caller adds them.
        SendCodeFragment fragment = new SendCodeFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("msisdn", msisdn);
        bundle.putString("partner_name", partnerName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Enable or disable SMS code input fields and the resend code button.
     *
     * @param enabled true to enable the fields and button, false to disable them.
     */
    private void setInputsEnabled(boolean enabled) {
        // Assumes the six fields setupCodeFields creates; fewer would throw
        // IndexOutOfBoundsException.
        for (int i = 0; i < 6; i++) {
            ((TextInputEditText) codeInputFields.get(i)).setEnabled(enabled);
        }
        resendCodeTextButton.setEnabled(enabled);
    }

    /**
     * Set loading view as visible or hidden.
     *
     * @param show if true, then loading view will be visible, otherwise it will be gone.
     */
    private void setLoadingVisible(boolean show) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Used to clear the code fields.
     */
    private void clearCodeFields() {
        // Each setText("") fires onTextChanged, which empties enteredCode because a field is now
        // empty. Focus goes back to the first field.
        for (int i = 0; i < 6; i++) {
            ((TextInputEditText) codeInputFields.get(i)).setText("");
            (((TextInputEditText) codeInputFields.get(0))).requestFocus();
        }
    }

    private void navigateToNextScreen() {
        if (isAdded()) {
            // Any host other than RegistrationActivity is cast to LoginActivity, which fails for
            // other activities. Nothing happens once the fragment is detached.
            if (getActivity() instanceof RegistrationActivity) {
                ((RegistrationActivity) getActivity()).replaceFragment(R.id.registration_container, RegistrationFormFragment.newInstance(
                        msisdn, partnerName), RegistrationFormFragment.TAG, true);
            } else {
                final LoginActivity loginActivity = (LoginActivity) getActivity();
                loginActivity.replaceFragment(R.id.login_container,
                        AddNewPasswordFragment.newInstance(),
                        AddNewPasswordFragment.TAG, true);
            }
        }
    }

    /**
     * Implementation of the {@link LiveData} observer for the sending state.<br>
     * Used to update the UI for sending the MSISDN.
     */
    private void onSendingStateChanged(Boolean sendingState) {
        // enable or disable the sms code fields accordingly.
        setLoadingVisible(sendingState == Boolean.TRUE);
        // Loading shows only for TRUE and inputs are enabled only for FALSE, so a null value hides
        // the loading view and disables the inputs.
        setInputsEnabled(sendingState == Boolean.FALSE);
    }

    /**
     * Implementation of the {@link LiveData} observer for the MSISDN sent response.<br>
     * Used to update the UI for sending the MSISDN response.
     */
    private void showResendSuccess(Boolean msisdnSent) {
        // Comparing with Boolean.TRUE is null-safe and matches autoboxed values, since autoboxing
        // uses Boolean.valueOf.
        if (msisdnSent == Boolean.TRUE) {
            DialogUtils.showCancelableDialog(getActivity(), R.string.success,
                    R.string.fragment_send_code_resend_success_message, R.string.ok, null);
        }
    }

    /**
     * Implementation of the {@link LiveData} observer for the send MSISDN error response.<br>
     * Handles the error and shows an error dialog.
     *
     * @param liveDataError the response holding information about the error.
     */
    private void handleResendError(Response liveDataError) {
        if (getActivity() != null) {
            NetworkErrorHandler.showRegistrationError(getActivity(), liveDataError, partnerName);
        }
    }

    /**
     * Implementation of the {@link LiveData} observer for the validated OTP response.<br>
     * Used to update the UI for receiving validated OTP response.
     */
    private void onCodeVerified(Boolean codeValidated) {
        if (codeValidated == Boolean.TRUE) {
            // The "AMB" partner skips the next screen, restarts at the splash screen and finishes
            // this activity.
            if ("AMB".equalsIgnoreCase(partnerName)) {
                startActivity(new Intent(getActivity(), SplashScreenActivity.class));
                getActivity().finish();
            } else {
                navigateToNextScreen();
            }
        }
    }

    /**
     * Implementation of the {@link LiveData} observer for the verify code error response.<br>
     * Handles the error and shows an error dialog.
     *
     * @param liveDataError the response holding information about the error.
     */
    private void showVerifyError(Response liveDataError) {
        if (getActivity() != null) {
            // Retry requests the code again through the registration model. The fields are cleared
            // after the dialog is shown.
            NetworkErrorHandler.showOtpError(getActivity(), liveDataError, this::onSendCodeRetry);
            clearCodeFields();
        }
    }

    /**
     * Implementation of the {@link LiveData} observer for the validated OTP response of the password reset.<br>
     * Used to update the UI for receiving validated OTP response.
     */
    private void onNavigationRequested(Boolean navigationRequested) {
        if (navigationRequested == Boolean.TRUE) {
            navigateToNextScreen();
        }
    }

    /**
     * Implementation of the {@link LiveData} observer for the OTP error response of the password reset.<br>
     * Handles the error and shows an error dialog.
     *
     * @param liveDataError the response holding information about the error.
     */
    private void showSendCodeError(Response liveDataError) {
        if (getActivity() != null) {
            // Retry repeats the resend button's choice of email, SMS or a fresh request.
            NetworkErrorHandler.showOtpError(getActivity(), liveDataError, this::onRegistrationRetry);
            clearCodeFields();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both models are scoped to this fragment.
        sendCodeViewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);
        smsViewModel = ViewModelProviders.of(this).get(PasswordResetViewModel.class);
        // Back from the back stack the fragment still has its observers: adding more would repeat what they saw.
        if (sendCodeViewModel.getLoading().hasObservers()) return;

        // The guard checks only getLoading, which stands for all seven because they are always
        // registered together.
        sendCodeViewModel.getLoading().observe(this, this::onSendingStateChanged);
        sendCodeViewModel.getMsisdnSent().observe(this, this::showResendSuccess);
        sendCodeViewModel.getSendMsisdnError().observe(this, this::handleResendError);
        sendCodeViewModel.getOtpValidated().observe(this, this::onCodeVerified);
        sendCodeViewModel.getValidateOtpError().observe(this, this::showVerifyError);
        smsViewModel.getOtpValidated().observe(this, this::onNavigationRequested);
        smsViewModel.getOtpError().observe(this, this::showSendCodeError);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        // Arguments are required, but the individual values may still be null.
        if (bundle == null) {
            throw new IllegalStateException("No MSISDN and Partner Name provided.");
        }
        msisdn = bundle.getString("msisdn");
        partnerName = bundle.getString("partner_name");
        forgotPassword = bundle.getBoolean("FORGOT_PASSWORD_EXTRA");
        email = bundle.getString("EMAIL_EXTRA");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View sendCodeFragmentView = inflater.inflate(R.layout.fragment_send_code, container, false);

        unbinder = ButterKnife.bind(this, sendCodeFragmentView);

        // set the click listener for the TextView.
        resendCodeTextButton.setOnClickListener(this);

        setupCodeFields();

        smsPartnerLogoImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.ic_logo_home));

        return sendCodeFragmentView;
    }

    @Override
    public void onDestroy() {
        // Unbinding here, not in onDestroyView, keeps the view fields set while the fragment sits
        // on the back stack.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Moves focus past each non-empty field, so it ends after the last filled one. With fields
        // 0 to 2 filled, focus ends on field 3. Field 5 has no next field.
        for (int i = 0; i < 6; i++) {
            if (!((TextInputEditText) codeInputFields.get(i)).getText().toString().isEmpty()) {
                if (i < 5) {
                    (((TextInputEditText) codeInputFields.get(i + 1))).requestFocus();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_resend_code) {
            if (forgotPassword) {
                if (email != null && email.contains("@")) {
                    resendByEmail(email);
                    return;
                }
            }

            // In the forgot-password flow without an email containing "@", the code goes by SMS.
            // With neither, or outside that flow, it falls back to requestCode.
            if (forgotPassword) {
                if (msisdn != null) {
                    resendBySms(msisdn);
                    return;
                }
            }
            requestCode();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Rebuilt on every change in any field. An empty field ends the loop with an empty buffer,
        // so verification runs only when all six are non-empty. Each field's whole text is
        // appended.
        enteredCode.delete(0, enteredCode.length());
        for (int j = 0; j < 6; j++) {
            if (((TextInputEditText) codeInputFields.get(j)).getText().toString().isEmpty()) {
                enteredCode.delete(0, enteredCode.length());
                return;
            }
            enteredCode.append((((TextInputEditText) codeInputFields.get(j)).getText().toString()));
        }

        // A LoginActivity host validates through the password-reset model, and any other host
        // through registration with the partner name.
        if (getActivity() instanceof LoginActivity) {
            verifyCodeForLogin();
        } else {
            verifyCode(partnerName);
        }

    }

    /**
     * Used to add edit text for OTP-code
     */
    public void setupCodeFields() {

        // Throws NullPointerException when the fragment is not attached.
        LayoutInflater inflater = Objects.requireNonNull(getActivity()).getLayoutInflater();
        // Cleared first so each new view holds exactly six fields.
        codeInputFields.clear();
        for (int i = 0; i < 6; i++) {
            View myLayout = inflater.inflate(R.layout.send_code_field_layout, sendCodeFieldsLayout, false);
            TextInputEditText textInputEditText = myLayout.findViewById(R.id.send_code_input_field);
            // This fragment listens to all six fields.
            textInputEditText.addTextChangedListener(this);
            codeInputFields.add(textInputEditText);

            // Inserted at index i, so the six fields come first and in order.
            sendCodeFieldsLayout.addView(myLayout, i);
        }
    }

    /**
     * Send MSISDN to SMS partner.
     */
    private void requestCode() {
        sendCodeViewModel.sendMsisdn(partnerName, msisdn);
    }

    private void resendBySms(String phone) {
        smsViewModel.sendMsisdn(phone, getContext());
    }

    private void resendByEmail(String email) {
        smsViewModel.sendEmail(email);
    }

    /**
     * Used to check if entered code is valid.
     *
     * @param partnerName represents the SMS partner name.
     */
    private void verifyCode(String partnerName) {
        sendCodeViewModel.validateOtp(enteredCode.toString(), partnerName);
    }

    private void verifyCodeForLogin() {
        smsViewModel.validateOtp(enteredCode.toString());
    }

    /**
     * Retry operation on retry button press.
     *
     * @param dialogInterface represents the dialog that is shown to the user.
     * @param i               represents the button index.
     */
    private void onSendCodeRetry(DialogInterface dialogInterface, int i) {
        requestCode();
    }

    /**
     * Retry operation on retry button press.
     *
     * @param dialogInterface represents the dialog that is shown to the user.
     * @param i               represents the button index.
     */
    private void onRegistrationRetry(DialogInterface dialogInterface, int i) {
        onClick(resendCodeTextButton);
    }

}
