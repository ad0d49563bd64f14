/*
 * Asks for a phone number under the device's mobile country code. A valid number is joined to that
 * code, stripped of whitespace and sent through RegistrationViewModel with partner "AMB". The view
 * model's LiveData then drives the spinner and button, opens SendCodeFragment on success, or shows
 * a registration error for that number. Observers are set in onCreate, while the views they touch
 * are created later in onCreateView.
 */
package com.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.olatv.mobile.R;

import app.ui.helpers.FormValidator;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.NetworkErrorHandler;
import app.viewmodel.RegistrationViewModel;
import base.BaseActivity;

/** Confirms the country of residence of an "AMB" account, after registration or when an asset needs it. */
public class ContactDataFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = ContactDataFragment.class.getSimpleName();

    /**
     * Passed both to sendMsisdn and to the next SendCodeFragment.
     */
    private static final String PARTNER_NAME = "AMB";

    private TextInputEditText phoneEditText;
    private RelativeLayout errorLayout;
    private Button continueButton;
    private View loadingView;

    private RegistrationViewModel viewModel;
    /**
     * Set on each valid Continue click; the error handler and the next screen read it.
     */
    private String msisdn;

    public static ContactDataFragment newInstance() {
        return new ContactDataFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_data, container, false);
        phoneEditText = view.findViewById(R.id.phone);
        errorLayout = view.findViewById(R.id.error_layout);
        continueButton = view.findViewById(R.id.continue_button);
        loadingView = view.findViewById(R.id.progress_bar);
        TextView countryCodeTextView = view.findViewById(R.id.phone_country_code);
        // The same code is prepended in onClick, so the shown prefix matches the sent number.
        countryCodeTextView.setText("+" + LocaleUtils.getMobilePhoneCode(requireContext()));
        continueButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(RegistrationViewModel.class);
        // Owned by the fragment, not its view. LiveData delivers only once the owner is started,
        // which is after onCreateView has set the views.
        viewModel.getLoading().observe(this, this::onLoadingChanged);
        viewModel.getMsisdnSent().observe(this, this::onMsisdnSent);
        viewModel.getSendMsisdnError().observe(this, response -> {
            // Skipped when the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                NetworkErrorHandler.showRegistrationError(getActivity(), response, msisdn);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When validation fails, FormValidator gets the error layout and no request is sent.
        if (v.getId() == R.id.continue_button && FormValidator.validatePhone(phoneEditText, errorLayout)) {
            // With code 44 and input "7700 900 123", msisdn becomes "+447700900123".
            msisdn = "+" + LocaleUtils.getMobilePhoneCode(requireContext())
                    + String.valueOf(phoneEditText.getText()).replaceAll("\\s+", "");
            viewModel.sendMsisdn(PARTNER_NAME, msisdn);
        }
    }

    private void onLoadingChanged(Boolean loading) {
        // A null value counts as not loading: spinner hidden, button enabled.
        loadingView.setVisibility(loading == Boolean.TRUE ? View.VISIBLE : View.GONE);
        continueButton.setEnabled(loading != Boolean.TRUE);
    }

    private void onMsisdnSent(Boolean sent) {
        // isAdded guards requireActivity. The fragment replaces itself in its own container,
        // getId().
        if (sent == Boolean.TRUE && isAdded()) {
            ((BaseActivity) requireActivity()).replaceFragment(getId(),
                    SendCodeFragment.newInstance(msisdn, PARTNER_NAME), SendCodeFragment.TAG, true);
        }
    }
}
