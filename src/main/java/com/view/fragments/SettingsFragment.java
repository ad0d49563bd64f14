/*
 * Runs the account settings screen. When a user is signed in it fills the header with the login
 * and contact name; otherwise it hides the account sections and turns the logout button into a
 * login button. Taps reach the click handlers through ButterKnife. Language picks go through
 * single-choice dialogs and are saved via AccountViewModel, and an interface language change
 * restarts MainActivity. The legal and FAQ entries ask the view model for a link keyed on
 * tenantId, and urlObserver acts on the answer. The view models are created in onCreate, the views
 * are bound in onCreateView, and LiveData is observed in onActivityCreated, so each step relies on
 * the one before it.
 */
package com.view.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.network.responses.login.Contact;
import com.network.responses.login.User;
import com.olatv.mobile.R;
import com.view.activities.LoginActivity;
import com.view.activities.MainActivity;
import com.view.activities.SplashScreenActivity;
import com.obrora.SettingItemView;
import com.obrora.SettingSwitchItemView;

import app.ui.helpers.AppPreferences;
import app.ui.helpers.BrowserLauncher;
import app.ui.helpers.DialogUtils;
import app.ui.helpers.UserSession;
import app.ui.helpers.ViewColorHelper;

import app.viewmodel.AccountViewModel;
import app.viewmodel.RegistrationViewModel;

import di.AppComponent;

import java.util.Objects;

public class SettingsFragment extends BaseFragment {

    @BindView(R.id.settings_avatar_image_view)
    ImageView avatarImageView;
    @BindView(R.id.settings_name_text_view)
    TextView nameTextView;
    @BindView(R.id.settings_email_text_view)
    TextView emailTextView;
    @BindView(R.id.settings_phone_text_view)
    TextView phoneTextView;
    @BindView(R.id.settings_subscription_layout)
    View subscriptionsLayout;
    @BindView(R.id.settings_subscription_name_text_view)
    TextView subscriptionsNameTextView;
    @BindView(R.id.settings_subscription_status_text_view)
    TextView subscriptionsStatusTextView;
    @BindView(R.id.settings_subscriptions_manage_text_view)
    TextView subscriptionsManageTextView;
    @BindView(R.id.settings_item_audio_language)
    SettingItemView audioLanguageSettingItemView;
    @BindView(R.id.settings_item_subtitle_language)
    SettingItemView subtitleLanguageSettingItemView;
    @BindView(R.id.settings_item_interface_language)
    SettingItemView interfaceLanguageSettingItemView;
    @BindView(R.id.settings_switch_item_mobile_data)
    SettingSwitchItemView mobileDataSettingSwitchItemView;
    @BindView(R.id.settings_switch_item_notify_updates)
    SettingSwitchItemView notificationsSettingSwitchItemView;
    @BindView(R.id.settings_item_change_pass)
    SettingItemView changePassSettingItemView;
    @BindView(R.id.settings_logout_button)
    TextView logoutButton;
    @BindView(R.id.settings_version_label)
    TextView versionTextView;
    @BindView(R.id.settings_item_change_pass_layout)
    View changePassSettingLayout;
    @BindView(R.id.settings_header_layout)
    View headerLayout;
    @BindView(R.id.progress_bar)
    View loadingView;

    /**
     * Filled by AppComponent injection in onAttach; onCreateView reads its tenant, so injection
     * must run first.
     */
    UserSession tenantManager;

    private AccountViewModel settingsViewModel;
    private RegistrationViewModel subscriptionViewModel;
    private Unbinder unbinder;
    private MainActivity mainActivity;

    /**
     * Set in onCreateView from the injected tenant and appended to every key passed to loadTitle.
     */
    private int tenantId;
    /** The FAQ entry was tapped: without a link from the backend it opens the app's own FAQ. */
    private boolean faqAsked;

    /**
     * Receives the link from RegistrationViewModel.getOpenWebLink after a tap on the subscription
     * area, and shows a non-cancelable dialog whose positive button opens that link in a browser.
     */
    private Observer subscriptionPopupObserver = new Observer<String>() {
        public void showSubscriptionPopup(String subscription) {
            DialogUtils.showPositiveDialog(
                    getActivity(),
                    false,
                    R.string.fragment_settings_subscriptions_popup_title,
                    R.string.fragment_settings_subscriptions_popup_message,
                    R.string.fragment_settings_subscriptions_popup_positive_button,
                    (dialog, which) -> BrowserLauncher.openUrl(getContext(), subscription)
            );
        }

        private static void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        @Override
        public void onChanged(String subscription) {
            showSubscriptionPopup(subscription);
        }
    };

    /**
     * Receives the result of loadTitle for the privacy, terms, cookie and FAQ entries and picks
     * one of three outcomes from the link and the faqAsked flag.
     */
    private Observer urlObserver = new Observer<String>() {
        public void openUrl(String url) {
            // The flag is copied and cleared before branching, so a later privacy, terms or cookie
            // result is never treated as a FAQ request.
            boolean faq = faqAsked;
            faqAsked = false;
            // A non-empty link opens in the browser. An empty link after a FAQ tap shows
            // FaqFragment. Any other empty link shows a dialog.
            if (!TextUtils.isEmpty(url)) {
                BrowserLauncher.openUrl(getContext(), url);
            } else if (faq) {
                mainActivity.showFragment(new FaqFragment(), "FaqFragment");
            } else {
                DialogUtils.showPositiveDialog(
                        getActivity(),
                        false,
                        R.string.fragment_settings_subscriptions_popup_title,
                        R.string.fragment_settings_subscriptions_popup_message,
                        R.string.fragment_settings_subscriptions_popup_positive_button,
                        (dialog, which) -> dismissDialog(dialog, which)
                );
            }
        }

        private static void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        @Override
        public void onChanged(String url) {
            openUrl(url);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These observers follow the view lifecycle, so they stop when the view is destroyed; the
        // ones registered with this at 156 and 160 follow the fragment's own lifecycle.
        settingsViewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), this::handleLoadingState);
        settingsViewModel.getSubscriptionsLiveData().observe(getViewLifecycleOwner(), this::showSubscription);

        subscriptionViewModel.getOpenWebLink().observe(this, subscriptionPopupObserver);
        settingsViewModel.getLogoutLiveData().observe(getViewLifecycleOwner(), this::navigateToSplash);
        // Starts the customer load whose loading state and subscription name feed
        // handleLoadingState and showSubscription.
        settingsViewModel.fetchCustomer();

        settingsViewModel.getTitleLiveData().observe(this, urlObserver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills tenantManager before any view code reads the tenant.
        AppComponent.getInstance().inject(this);
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders.of(this) scopes both view models to this fragment, so they outlive
        // configuration changes as long as the fragment does.
        settingsViewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        subscriptionViewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A null user means nobody is signed in, which selects the reduced layout in the else
        // branch.
        User user = settingsViewModel.getUser();
        if (user != null) {
            emailTextView.setText(user.getLogin());
            phoneTextView.setText(user.getLogin());
            Contact contact = settingsViewModel.getContact();
            String name = "";
            if (contact != null) {
                // A null part or the literal "N/A" is left out, but the space is always added. For
                // example, "Ana" and "N/A" give "Ana ", and two "N/A" parts give " ".
                if (contact.getFirstName() != null && !contact.getFirstName().equals("N/A")) {
                    name += contact.getFirstName();
                }
                name += " ";
                if (contact.getLastName() != null && !contact.getLastName().equals("N/A")) {
                    name += contact.getLastName();
                }
                // When the contact is null, the name view keeps its layout text.
                nameTextView.setText(name);
            }
            ViewColorHelper.setTextColor(subscriptionsManageTextView, R.color.fragment_settings_subscription_text);
            // Reads the notification flag through the user's settings chain; every link in that
            // chain must be non-null when a user is present.
            notificationsSettingSwitchItemView.setSwitched(user.getUserSettings().getNotificationPreferences().isAllowNotification());
        } else {
            headerLayout.setVisibility(View.GONE);
            subscriptionsLayout.setVisibility(View.GONE);
            changePassSettingLayout.setVisibility(View.GONE);
            notificationsSettingSwitchItemView.setSwitched(false);
            logoutButton.setText(R.string.fragment_settings_login_button);
        }
        refreshLanguageSettings();
        // The preference stores "disabled", so the switch shows its inverse: disabled true means
        // switched off.
        mobileDataSettingSwitchItemView.setSwitched(!AppPreferences.isMobileDataDisabled());

        // These listeners are attached after the initial setSwitched calls, so those calls run
        // with no listener set.
        mobileDataSettingSwitchItemView.setSwitchCheckedListener((button, isChecked) -> onMobileDataSwitched(button, isChecked));
        notificationsSettingSwitchItemView.setSwitchCheckedListener((button, isChecked) -> onNotificationsSwitched(button, isChecked));
        // requireNonNull throws if the fragment is not attached. A version of 1.2 would display as
        // "V1.2".
        String versionString = "V" + UserSession.getAppVersion(Objects.requireNonNull(getContext()));
        versionTextView.setText(versionString);

        tenantId = tenantManager.getTenant().getId();

        return view;
    }

    /**
     * The Boolean is not read, so any emission from the logout LiveData starts the splash screen
     * and finishes the host activity.
     */
    private void navigateToSplash(Boolean done) {
        startActivity(new Intent(getContext(), SplashScreenActivity.class));
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The mobile data listener is cleared before unbind nulls the bound view fields.
        mobileDataSettingSwitchItemView.clearSwitchCheckedListener();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).configureToolbarForFragment("SettingsFragment");
    }

    @OnClick
    public void onAudioLanguageClicked() {
        // indexOf gives -1 when the shown value is not among the options, and that -1 is passed on
        // as the selected index.
        final int selectedLanguageIndex = settingsViewModel.getMediaLanguageOptions()
            .indexOf(audioLanguageSettingItemView.getValue());
        DialogUtils.showSingleChoiceDialog(
            getActivity(),
            settingsViewModel.getMediaLanguageOptions(),
            selectedLanguageIndex,
            (dialog, which) -> onAudioLanguageSelected(dialog, which));
    }

    @OnClick
    public void onChangePassClicked() {
        ((MainActivity) getActivity()).showFragment(AddNewPasswordFragment.newInstance(), AddNewPasswordFragment.TAG);
    }

    @OnClick
    public void onInterfaceLanguageClicked() {
        final int selectedLanguageIndex = settingsViewModel.getInterfaceLanguageOptions().indexOf(interfaceLanguageSettingItemView.getValue());
        DialogUtils.showSingleChoiceDialog(
                getActivity(),
                settingsViewModel.getInterfaceLanguageOptions(),
                selectedLanguageIndex,
                (dialog, which) -> onInterfaceLanguageSelected(dialog, which)
        );
    }

    @OnClick
    public void onLogoutClicked() {
        // A signed-in user is logged out, and the logout LiveData then triggers navigateToSplash.
        // Without a user, this opens LoginActivity instead.
        if (settingsViewModel.getUser() != null) {
            settingsViewModel.logout();
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @OnClick
    public void onManageSubscriptionsClicked() {
        // Requests the web link for the tenant's company; the answer arrives at
        // subscriptionPopupObserver.
        subscriptionViewModel.fetchOpenWebLink(mainActivity.userSession.getTenant().getCompany());
    }

    @OnClick
    public void onSubtitleLanguageClicked() {
        final int selectedLanguageIndex = settingsViewModel.getMediaLanguageOptions().indexOf(subtitleLanguageSettingItemView.getValue());
        DialogUtils.showSingleChoiceDialog(
                getActivity(),
                settingsViewModel.getMediaLanguageOptions(),
                selectedLanguageIndex,
                (dialog, which) -> onSubtitleLanguageSelected(dialog, which)
        );
    }

    private void handleLoadingState(Boolean loading) {
        // Comparing with Boolean.TRUE treats null the same as false, so the loading view is
        // hidden.
        setLoadingVisible(loading == Boolean.TRUE);
    }

    private void onAudioLanguageSelected(DialogInterface dialog, int which) {
        // which indexes the same option list that built the dialog, so it picks the tapped
        // language.
        String language = (String) settingsViewModel.getMediaLanguageOptions().get(which);
        audioLanguageSettingItemView.setValue(language);
        dialog.dismiss();
        settingsViewModel.setAudioLanguage(language);
    }

    private void onInterfaceLanguageSelected(DialogInterface dialog, int which) {
        String language = (String) settingsViewModel.getInterfaceLanguageOptions().get(which);
        interfaceLanguageSettingItemView.setValue(language);
        dialog.dismiss();
        // Saved before the restart so that the restarted activity can read the new interface
        // language.
        settingsViewModel.setInterfaceLanguage(language);
        ((MainActivity) getActivity()).restartForLanguage();
    }

    private static void onMobileDataSwitched(CompoundButton button, boolean checked) {
        // Stores the inverse of the switch: turning it on records that mobile data is not
        // disabled.
        AppPreferences.setMobileDataDisabled(!checked);
    }

    private void onNotificationsSwitched(CompoundButton button, boolean checked) {
        settingsViewModel.setNotificationAllowed(checked);
    }

    private void onSubtitleLanguageSelected(DialogInterface dialog, int which) {
        String language = (String) settingsViewModel.getMediaLanguageOptions().get(which);
        subtitleLanguageSettingItemView.setValue(language);
        dialog.dismiss();
        settingsViewModel.setSubtitleLanguage(language);
    }

    private void refreshLanguageSettings() {
        // An empty interface language leaves the item's existing value in place, while the audio
        // and subtitle values are always overwritten.
        if (!TextUtils.isEmpty(settingsViewModel.getInterfaceLanguage())) {
            interfaceLanguageSettingItemView.setValue(settingsViewModel.getInterfaceLanguage());
        }

        audioLanguageSettingItemView.setValue(settingsViewModel.getAudioLanguage());
        subtitleLanguageSettingItemView.setValue(settingsViewModel.getSubtitleLanguage());
    }

    private void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void showSubscription(String subscriptionName) {
        // An empty name keeps the current text, but the layout is still colored and labeled active
        // for any emission.
        if (!TextUtils.isEmpty(subscriptionName)) {
            subscriptionsNameTextView.setText(subscriptionName);
        }
        subscriptionsLayout.setBackgroundColor(getResources().getColor(R.color.fragment_settings_subscription_active));
        subscriptionsStatusTextView.setText(R.string.active);
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @OnClick
    public void onPrivacyPolicyClicked() { settingsViewModel.loadTitle("PRIVACY_TENANT_ID_" + tenantId); }

    @OnClick
    public void onTermsAndConditionsClicked() {
        settingsViewModel.loadTitle("TERMS_TENANT_ID_" + tenantId);
    }

    @OnClick
    public void onFrequentlyAskedQuestionsClicked() {
        // Set before loadTitle so that urlObserver can fall back to FaqFragment when no link comes
        // back.
        faqAsked = true;
        settingsViewModel.loadTitle("FAQ_TENANT_ID_" + tenantId);
    }

    @OnClick
    public void onPrivacyCookieClicked() {
        settingsViewModel.loadTitle("COOKIE_TENANT_ID_" + tenantId);
    }
}
