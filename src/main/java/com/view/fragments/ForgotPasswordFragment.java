/*
 * Reads one email address or phone number, asks PasswordResetViewModel to send a reset code to it,
 * and on success opens SendCodeFragment with the contact it used. onCreate subscribes to four
 * view-model streams, two for success and two for errors. Both request paths therefore end in the
 * same onCodeSent and onSendError handlers. onClick sets the email and phone fields before each
 * request, and onCodeSent reads them afterwards, so the arguments passed on describe the latest
 * request.
 */
package com.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.olatv.mobile.R;

import app.ui.helpers.FormValidator;
import app.ui.helpers.NetworkErrorHandler;
import app.viewmodel.PasswordResetViewModel;
import base.BaseActivity;
import retrofit2.Response;

/** First step of the password reset, hosted by LoginActivity. */
public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener {
    private TextInputEditText emailOrPhoneTextInput;
    private RelativeLayout errorLayout;
    private Button continueButton;
    private View loadingView;

    private PasswordResetViewModel viewModel;
    /**
     * onClick never sets both: one holds the entered value and the other is null, so only one of
     * them reaches SendCodeFragment as non-null.
     */
    private String email;
    private String phone;

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        emailOrPhoneTextInput = view.findViewById(R.id.email);
        errorLayout = view.findViewById(R.id.email_error_layout);
        continueButton = view.findViewById(R.id.continue_button);
        loadingView = view.findViewById(R.id.progress_bar);
        continueButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment and survives configuration changes with it.
        // The observers below are bound to the fragment's lifecycle, not to its view.
        viewModel = new ViewModelProvider(this).get(PasswordResetViewModel.class);
        // Both success streams feed onCodeSent and both error streams feed onSendError, so neither
        // handler needs to know which request ran.
        viewModel.getEmailSent().observe(this, sent -> onCodeSent((Boolean) sent));
        viewModel.getMsisdnSent().observe(this, sent -> onCodeSent((Boolean) sent));
        viewModel.getEmailError().observe(this, response -> onSendError((Response) response));
        viewModel.getMsisdnError().observe(this, response -> onSendError((Response) response));
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view do nothing, and so does a field that FormValidator rejects. In
        // both cases the loading view stays hidden.
        if (v.getId() != R.id.continue_button || !FormValidator.validateField(emailOrPhoneTextInput, errorLayout)) {
            return;
        }
        String value = String.valueOf(emailOrPhoneTextInput.getText()).trim();
        setLoading(true);
        // Any value containing '@' is sent as an email. Anything else is sent as a phone number
        // with all whitespace removed, so "+1 555 0100" goes out as "+15550100".
        if (value.contains("@")) {
            email = value;
            phone = null;
            viewModel.sendEmail(value);
        } else {
            email = null;
            phone = value.replaceAll("\\s+", "");
            viewModel.sendMsisdn(phone, getContext());
        }
    }

    /**
     * Every result hides the loading view. Navigation happens only when sent is exactly
     * Boolean.TRUE and the fragment is still attached, since requireActivity throws otherwise. A
     * false or null value only stops loading.
     */
    private void onCodeSent(Boolean sent) {
        setLoading(false);
        if (sent == Boolean.TRUE && isAdded()) {
            SendCodeFragment fragment = new SendCodeFragment();
            Bundle bundle = new Bundle();
            // One of msisdn and EMAIL_EXTRA is always null here, depending on which branch of
            // onClick ran last.
            bundle.putString("msisdn", phone);
            bundle.putBoolean("FORGOT_PASSWORD_EXTRA", true);
            bundle.putString("EMAIL_EXTRA", email);
            fragment.setArguments(bundle);
            ((BaseActivity) requireActivity()).replaceFragment(getId(), fragment, SendCodeFragment.TAG, true);
        }
    }

    /**
     * Stops loading and passes the failed response to NetworkErrorHandler, but only while an
     * activity is attached.
     */
    private void onSendError(Response response) {
        setLoading(false);
        if (getActivity() != null) {
            NetworkErrorHandler.showNetworkError(getActivity(), response);
        }
    }

    private void setLoading(boolean loading) {
        // The button stays enabled: a network failure is reported by no LiveData (the user may try again).
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
