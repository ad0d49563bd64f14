/*
 * Collects a phone number for one partner, submits it through RegistrationViewModel and moves on
 * to SendCodeFragment once the view model reports the number as sent. onCreate reads the partner
 * name. onCreateView binds the views and applies the branding and the country prefix.
 * onActivityCreated starts the detected-number check and subscribes to the view model's streams.
 * The continue button validates the field and sends the number; the replies come back through
 * those observers, which lock or unlock input, fill in a detected number, show errors or navigate.
 */
package com.view.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.olatv.mobile.R;
import com.view.activities.RegistrationActivity;

import app.ui.helpers.FormValidator;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.NetworkErrorHandler;

import app.viewmodel.RegistrationViewModel;

import retrofit2.Response;

/**
 * Registers a partner user by phone number. The partner name is passed as argument and decides which
 * logo and texts are shown. Hosted by {@link RegistrationActivity}.
 */
public class PartnerRegistrationFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = PartnerRegistrationFragment.class.getSimpleName();

    /**
     * Stores the id under "partner_name", which onCreate requires. The id must be non-null because
     * setupPartnerBranding calls equals on it.
     */
    public static PartnerRegistrationFragment newInstance(final String partnerId) {
        PartnerRegistrationFragment fragment = new PartnerRegistrationFragment();
        Bundle b = new Bundle();
        b.putString("partner_name", partnerId);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Views from here on are set by ButterKnife.bind in onCreateView and set back to null by
     * unbinder.unbind in onDestroy.
     */
    @BindView(R.id.logo_operator)
    ImageView logoPartnerImageView;
    @BindView(R.id.title_text_view)
    TextView titleTextView;
    @BindView(R.id.continue_button)
    Button continueButton;
    @BindView(R.id.progress_bar)
    View loadingView;
    @BindView(R.id.phone)
    TextInputEditText phoneEditText;
    @BindView(R.id.phoneTextInputLayout)
    TextInputLayout phoneTextInputLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.phone_country_code)
    TextView phoneCountryCode;

    @BindView(R.id.registration_detect_phone_layout)
    RelativeLayout detectedLayout;
    @BindView(R.id.registration_subtitle_allow_phone)
    TextView detectPhoneEnterDifferentTextView;

    private String partnerName;
    /**
     * Set in onCreateView as "+" plus the mobile phone code, and placed directly before the typed
     * number when sending. A code of 123 and an input of 4567 give "+1234567".
     */
    private String countryCode;

    private RegistrationViewModel viewModel;
    private Unbinder unbinder;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observers below use the fragment as their lifecycle owner, so they survive view
        // re-creation; the guard after checkMsisdn depends on that.
        viewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);
        // Runs before the guard, so each return from the back stack checks again and feeds the
        // observers already in place.
        viewModel.checkMsisdn(partnerName);
        // Back from the back stack the fragment still has its observers: adding more would repeat what they saw.
        if (viewModel.getLoading().hasObservers()) return;

        // Observe async (view) state.
        viewModel.getLoading().observe(this, this::updateLoadingState);
        viewModel.getMsisdnResult().observe(this, this::fillDetectedPhone);
        viewModel.getMsisdnAllowed().observe(this, this::updatePhoneInputState);
        viewModel.getMsisdnSent().observe(this, this::onPhoneValidated);
        viewModel.getSendMsisdnError().observe(this, this::handleRegistrationError);
        viewModel.getMsisdnEncodingError().observe(this, (b) -> {});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // newInstance always sets arguments; a missing key still leaves partnerName null.
        if (bundle == null) {
            throw new IllegalStateException("No Partner Name provided.");
        }
        partnerName = bundle.getString("partner_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partner_registration, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must follow bind because it writes to bound views. It also sets countryCode, which
        // onClick and the error message read.
        setupPartnerBranding();
        setupListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.continue_button) {
            if (!FormValidator.validatePhone(phoneEditText, errorLayout)) {
                return;
            }
            viewModel.sendMsisdn(partnerName, countryCode + phoneEditText.getText().toString());
        }
    }

    private void setLoadingVisible(boolean show) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Field and button switch together, so no second send can start while one is running.
     */
    private void setInputEnabled(final boolean enabled) {
        phoneEditText.setEnabled(enabled);
        continueButton.setEnabled(enabled);
    }

    private void setupListeners() {
        continueButton.setOnClickListener(this);
    }

    /**
     * Matching is exact. "T2" formats the partner name string into the title and hint, "BITE" uses
     * fixed strings, and any other name keeps the layout's defaults. The country prefix is set for
     * every partner.
     */
    private void setupPartnerBranding() {
        if (partnerName.equals("T2")) {
            final String partnerNameResources = getString(R.string.partnerTele2);
            logoPartnerImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_tele_2_logo));
            titleTextView.setText(getString(R.string.fragment_partner_registration_title, partnerNameResources));
            phoneEditText.setHint(getString(R.string.fragment_partner_registration_hint, partnerNameResources));
        } else if (partnerName.equals("BITE")) {
            getString(R.string.partnerBite);
            logoPartnerImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_bite));
            titleTextView.setText(getString(R.string.fragment_bite_partner_registration_title));
            phoneEditText.setHint(getString(R.string.fragment_bite_partner_registration_hint));
        }

        // Update phone country code.
        countryCode = String.format("+%s", LocaleUtils.getMobilePhoneCode(getContext()));
        phoneCountryCode.setText(countryCode);
    }

    /**
     * A null or empty value leaves the form untouched. Otherwise the number fills the field, the
     * hint switches to the detected wording, the detected banner shows and the prefix label hides.
     */
    private void fillDetectedPhone(final String phone) {
        if (!TextUtils.isEmpty(phone)) {
            phoneEditText.setText(phone);
            phoneTextInputLayout.setHint(getText(R.string.fragment_partner_registration_hint_detected));
            detectedLayout.setVisibility(View.VISIBLE);
            phoneCountryCode.setVisibility(View.GONE);
        }
    }

    /**
     * Only Boolean.TRUE counts as allowed; null or FALSE disables the field and shows the prefix
     * label. updateLoadingState also sets the field's enabled state, so whichever call runs later
     * wins.
     */
    private void updatePhoneInputState(final Boolean allowed) {
        phoneEditText.setEnabled(allowed == Boolean.TRUE);
        detectPhoneEnterDifferentTextView.setVisibility(allowed == Boolean.TRUE ? View.VISIBLE : View.GONE);
        phoneCountryCode.setVisibility(allowed == Boolean.TRUE ? View.GONE : View.VISIBLE);
    }

    /**
     * TRUE shows the spinner and locks input; FALSE hides the spinner and unlocks input.
     */
    private void updateLoadingState(final Boolean loading) {
        setLoadingVisible(loading == Boolean.TRUE);
        setInputEnabled(loading == Boolean.FALSE);
    }

    /**
     * Only TRUE navigates; send failures arrive through handleRegistrationError instead.
     */
    private void onPhoneValidated(final Boolean success) {
        if (success == Boolean.TRUE) {
            openSendCodeScreen();
        }
    }

    private void handleRegistrationError(final Response response) {
        // Only show the error while the fragment is attached to an activity.
        if (getActivity() != null) {
            // The message receives the full number in the form it was sent, prefix included.
            NetworkErrorHandler.showRegistrationError(getActivity(), response, countryCode + phoneEditText.getText());
        }
    }

    /**
     * isAdded guards the getActivity call. The host must be a RegistrationActivity, or the cast
     * fails.
     */
    private void openSendCodeScreen() {
        if (isAdded()) {
            ((RegistrationActivity) getActivity()).replaceFragment(
                    R.id.registration_container,
                    SendCodeFragment.newInstance(phoneEditText.getText().toString(), partnerName),
                    SendCodeFragment.TAG,
                    true);
        }
    }
}
