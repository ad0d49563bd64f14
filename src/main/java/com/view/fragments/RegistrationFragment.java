/*
 * Serves as the first registration screen, listing operator entries next to the inherited account
 * form and two expandable info rows. This class uses its own layout and listeners in place of the
 * parent's. An operator tap either pushes PartnerRegistrationFragment, asks the view model for a
 * web link that openLink then opens, or opens a fixed link in the browser. The form submits
 * through registerAmb with email and password only. The inherited success dialog leads here to
 * ContactDataFragment instead of finishing the activity.
 */
package com.view.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.olatv.mobile.R;
import com.view.activities.RegistrationActivity;

import app.ui.helpers.BrowserLauncher;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.NetworkErrorHandler;

/**
 * Main Fragment of the registration activity user can choose different operator.
 * Extends {@link RegistrationFormFragment} to inherit the user account form.
 */
public class RegistrationFragment extends RegistrationFormFragment {
    public static final String TAG = RegistrationFragment.class.getSimpleName();

    /**
     * The bundle is empty, so the inherited onCreate leaves msisdn and partnerName null; this
     * class's submitRegistration does not use them.
     */
    public static RegistrationFragment newInstance() {
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @BindView(R.id.tele_2_layout)
    LinearLayout tele2layout;
    @BindView(R.id.bite_layout)
    LinearLayout biteLayout;
    @BindView(R.id.tvplay_home_layout)
    LinearLayout tvplayHomeLayout;
    @BindView(R.id.continue_button)
    Button registrationContinueButton;
    /**
     * Shares its name with the parent field, so code in this class reaches this view, which is
     * bound to a different id.
     */
    @BindView(R.id.termsAndConditionsLink)
    TextView termsAndConditionsLink;

    @BindView(R.id.btn_arrow_favourites)
    AppCompatImageView btnArrowFavourites;
    @BindView(R.id.description_favourites)
    TextView descriptionFavourites;
    @BindView(R.id.item_favourites_title)
    TextView titleFavourites;
    @BindView(R.id.btn_arrow_continue_watching)
    AppCompatImageView btnArrowContinueWatching;
    @BindView(R.id.description_continue_watching)
    TextView descriptionContinueWatching;
    @BindView(R.id.item_continue_watching_title)
    TextView titleContinueWatching;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super must run first because it assigns viewModel.
        super.onActivityCreated(savedInstanceState);
        viewModel.getOpenWebLink().observe(this, this::openLink);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView is not called, so the parent's layout and its setupListeners go
        // unused. This method inflates its own layout and sets its own listeners.
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        ButterKnife.bind(this, view);
        final String locale = LocaleUtils.getDefaultLanguage(getContext());
        // A default language of "EE" hides the "BITE" entry; its logo is still set below.
        if (locale.equals("EE")) {
            biteLayout.setVisibility(View.GONE);
        }
        setOperatorLogo(tele2layout, R.drawable.ic_tele_2_logo);
        setOperatorLogo(biteLayout, R.drawable.ic_bite);
        setOperatorLogo(tvplayHomeLayout, R.drawable.ic_tvp_home_b);
        termsAndConditionsLink.setText(Html.fromHtml(String.valueOf(buildTermsHtml())));
        termsAndConditionsLink.setMovementMethod(LinkMovementMethod.getInstance());
        setupListeners();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tele_2_layout:
                String defaultCountry = LocaleUtils.getDefaultCountry();
                // For country "EE" or "LT" the view model fetches a web link, which is delivered
                // to openLink; elsewhere the in-app partner form opens.
                if (defaultCountry.equals("EE") || defaultCountry.equals("LT")) {
                    viewModel.fetchOpenWebLink("T2");
                } else {
                    ((RegistrationActivity) getActivity()).replaceFragment(
                            R.id.registration_container,
                            PartnerRegistrationFragment.newInstance("T2"),
                            PartnerRegistrationFragment.TAG,
                            true);
                }
                break;
            case R.id.bite_layout:
                ((RegistrationActivity) getActivity()).replaceFragment(
                        R.id.registration_container,
                        PartnerRegistrationFragment.newInstance("BITE"),
                        PartnerRegistrationFragment.TAG,
                        true);
                break;
            case R.id.tvplay_home_layout:
                // Opens a fixed link from resources, with no view model call.
                BrowserLauncher.openUrl(getActivity(), getString(R.string.tvplayhome_registration_link));
                break;
            // The arrow and the title of a row toggle the same description.
            case R.id.btn_arrow_favourites:
            case R.id.item_favourites_title:
                toggleDescription(btnArrowFavourites, descriptionFavourites);
                break;
            case R.id.btn_arrow_continue_watching:
            case R.id.item_continue_watching_title:
                toggleDescription(btnArrowContinueWatching, descriptionContinueWatching);
                break;
            // Both ids lead to the overridden submitRegistration.
            case R.id.continue_button:
            case R.id.create_account_button:
                submitRegistration();
                break;
            default:
                break;
        }
    }

    /**
     * Reached from the inherited success dialog. It pushes the contact data screen instead of
     * posting the event and finishing.
     */
    @Override
    protected void onRegistrationSuccess() {
        ((RegistrationActivity) getActivity()).replaceFragment(
                R.id.registration_container,
                ContactDataFragment.newInstance(),
                ContactDataFragment.TAG,
                true);
    }

    /**
     * registerAmb takes the email and password only; the partner name and msisdn are not sent.
     */
    @Override
    protected void submitRegistration() {
        if (validateForm()) {
            viewModel.registerAmb(emailTextInput.getText().toString(), passwordTextInput.getText().toString());
        }
    }

    private void setupListeners() {
        tele2layout.setOnClickListener(this);
        biteLayout.setOnClickListener(this);
        tvplayHomeLayout.setOnClickListener(this);
        registrationContinueButton.setOnClickListener(this);
        btnArrowFavourites.setOnClickListener(this);
        btnArrowContinueWatching.setOnClickListener(this);
        titleFavourites.setOnClickListener(this);
        titleContinueWatching.setOnClickListener(this);
    }

    /**
     * The arrow's rotation doubles as the expanded flag. A rotation of 270 collapses to 90 and
     * hides the text; any other value turns to 270 and shows it. A row starting at 0 opens on the
     * first tap and closes on the second.
     */
    private static void toggleDescription(AppCompatImageView iconArrowImage, TextView description) {
        if (iconArrowImage.getRotation() == 270.0F) {
            iconArrowImage.setRotation(90.0F);
            description.setVisibility(View.GONE);
        } else {
            iconArrowImage.setRotation(270.0F);
            description.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up logo_operator inside the given entry, so the same id in the three entries resolves
     * to each entry's own image.
     */
    private void setOperatorLogo(LinearLayout linearLayout, int resImage) {
        ImageView operatorLogo = linearLayout.findViewById(R.id.logo_operator);
        operatorLogo.setImageDrawable(ContextCompat.getDrawable(getContext(), resImage));
    }

    /**
     * Gives the same output as the parent's private builder, which this class cannot call.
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
     * A null or empty link shows a communication error instead of opening the browser.
     */
    private void openLink(String link) {
        if (!TextUtils.isEmpty(link)) {
            BrowserLauncher.openUrl(getActivity(), link);
        } else {
            NetworkErrorHandler.showCommunicationError(getActivity());
        }
    }
}
