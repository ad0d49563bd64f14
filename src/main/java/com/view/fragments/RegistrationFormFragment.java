/*
 * Holds the account form: email, password, repeated password and a terms checkbox whose text
 * carries two links. A create-account click validates the form and asks RegistrationViewModel to
 * register, using the msisdn and partner name from the arguments. The view model's loading stream
 * drives the spinner, and a TRUE registration result opens a success dialog. Dismissing the dialog
 * clears the result and calls onRegistrationSuccess, which by default posts
 * ContactDataSubmittedEvent and finishes the activity. submitRegistration and
 * onRegistrationSuccess are the overridable steps, and validateForm and viewModel are protected
 * for subclasses.
 */
package com.view.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.olatv.mobile.R;

import app.ui.helpers.DialogUtils;
import app.ui.helpers.FormValidator;

import org.greenrobot.eventbus.EventBus;

import events.ContactDataSubmittedEvent;

import app.viewmodel.RegistrationViewModel;

/**
 * Fragment which holds the form for create an user account (e-mail, password, confirmed password and terms and
 * conditions agreement). Extended by {@link RegistrationFragment}.
 */

public class RegistrationFormFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = RegistrationFormFragment.class.getSimpleName();

    /**
     * Either value may be null; onCreate copies them without checks, and submitRegistration passes
     * them on unchanged.
     */
    public static RegistrationFormFragment newInstance(final String msisdn, final String partnerName) {
        RegistrationFormFragment fragment = new RegistrationFormFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msisdn", msisdn);
        bundle.putString("partner_name", partnerName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.progress_bar)
    View loadingView;
    @BindView(R.id.create_account_button)
    Button createAccountButton;

    @BindView(R.id.email)
    TextInputEditText emailTextInput;
    @BindView(R.id.password)
    TextInputEditText passwordTextInput;
    @BindView(R.id.repeatePassword)
    TextInputEditText repeatPasswordTextInput;

    @BindView(R.id.email_error_layout)
    RelativeLayout emailErrorLayout;
    @BindView(R.id.password_error_layout)
    RelativeLayout passwordErrorLayout;
    @BindView(R.id.repeat_password_error_layout)
    RelativeLayout repeatPasswordErrorLayout;

    @BindView(R.id.checkbox_terms_and_conditions)
    CheckBox checkBoxTermsAndConditions;
    @BindView(R.id.terms_and_conditions_link)
    TextView termsAndConditionsLink;
    @BindView(R.id.checkbox_allow_as_baltic)
    CheckBox checkBoxAllowAsBaltic;
    @BindView(R.id.terms_and_conditions_error_layout)
    RelativeLayout termsAndConditionsErrorLayout;

    private String msisdn;
    private String partnerName;

    /**
     * Assigned in onActivityCreated, so subclasses may use it only after super.onActivityCreated
     * has run.
     */
    protected RegistrationViewModel viewModel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);
        // Observers tied to the view lifecycle are dropped with the view and re-added here for the
        // next one. LiveData hands each new observer the latest value at once.
        viewModel.getLoading().observe(getViewLifecycleOwner(), this::onLoadingChanged);
        viewModel.getRegistrationResult().observe(getViewLifecycleOwner(), this::showSuccessDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            msisdn = args.getString("msisdn");
            partnerName = args.getString("partner_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_form, container, false);
        ButterKnife.bind(this, view);
        setupListeners();
        // fromHtml turns the markup into link spans, and LinkMovementMethod makes those links
        // respond to taps.
        termsAndConditionsLink.setText(Html.fromHtml(String.valueOf(buildTermsHtml())));
        termsAndConditionsLink.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    /**
     * The password, repeat and terms checks run only when one of them fails, and then all three
     * run together; email is checked on every call. Example: with terms unchecked and valid
     * matching passwords, the first group runs and shows the terms error, email is still checked,
     * and the result is false.
     */
    protected boolean validateForm() {
        boolean validForm = true;
        if (!checkBoxTermsAndConditions.isChecked() || !FormValidator.isValidPassword(passwordTextInput.getText().toString()) ||
                !passwordTextInput.getText().toString().equals(repeatPasswordTextInput.getText().toString())) {
            // Validate password
            FormValidator.validatePassword(passwordTextInput, passwordErrorLayout);
            // Validate confirmed password
            FormValidator.validatePasswordMatch(passwordTextInput, repeatPasswordTextInput, repeatPasswordErrorLayout);
            // Validate terms & conditions checkbox
            showCheckboxError(checkBoxTermsAndConditions, termsAndConditionsErrorLayout,
                    R.string.fragment_registration_form_error_terms);
            validForm = false;
        }
        // Validate e-mail
        if (!FormValidator.validateEmail(emailTextInput, emailErrorLayout)) {
            validForm = false;
        }

        return validForm;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.create_account_button) {
            submitRegistration();
        }
    }

    /**
     * Needs the fragment to be attached, since it finishes the host activity through getActivity.
     */
    protected void onRegistrationSuccess() {
        EventBus.getDefault().post(new ContactDataSubmittedEvent());
        getActivity().finish();
    }

    /**
     * Nothing is sent when validateForm returns false.
     */
    protected void submitRegistration() {
        if (validateForm()) viewModel.registerPartner(
                partnerName, msisdn, emailTextInput.getText().toString(), passwordTextInput.getText().toString());
    }

    private void setupListeners() {
        createAccountButton.setOnClickListener(this);
    }

    /**
     * Shows the layout with the message when the box is unchecked and hides it when the box is
     * checked. The layout must hold a TextView with the id error_message.
     */
    private void showCheckboxError(CheckBox checkBox, RelativeLayout errorLayout, int errorMsg) {
        if (!checkBox.isChecked()) {
            errorLayout.setVisibility(View.VISIBLE);
            TextView errorMessage = errorLayout.findViewById(R.id.error_message);
            errorMessage.setText(getString(errorMsg));
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Joins four string parts: part 2 links to the terms URL and part 4 to the privacy URL, each
     * link wrapped in a font color tag.
     */
    private String buildTermsHtml() {
        return getString(R.string.fragment_registration_terms_and_conditions_part_1) +
                " <font color='#AC2524'><a href=\"" +
                getString(R.string.terms_and_conditions_url) + "\">" +
                getString(R.string.fragment_registration_terms_and_conditions_part_2) +
                "</a></font>" + "  " +
                getString(R.string.fragment_registration_terms_and_conditions_part_3) +
                " <font color='#AC2524'><a href=\"" +
                getString(R.string.privacy_policy_url) + "\"> " +
                getString(R.string.fragment_registration_terms_and_conditions_part_4) + "</a></font>";
    }

    /**
     * null counts as not loading.
     */
    private void onLoadingChanged(final Boolean loading) {
        setLoadingVisible(loading != null && loading);
    }

    private void setLoadingVisible(boolean show) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Only TRUE opens the dialog; FALSE and the null written back after dismissal do nothing.
     */
    private void showSuccessDialog(final Boolean success) {
        if (success == Boolean.TRUE) {
            DialogUtils.showPositiveDialog(
                    getActivity(),
                    false,
                    R.string.success,
                    R.string.fragment_registration_form_success_message,
                    R.string.ok, this::onSuccessDismissed);
        }
    }

    private void onSuccessDismissed(final DialogInterface dialog, final int button) {
        // Handled: a view made again (back from the next screen) must not show the success again.
        viewModel.getRegistrationResult().setValue(null);
        onRegistrationSuccess();
    }
}
