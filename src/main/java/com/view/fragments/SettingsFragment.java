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

    @BindView
    ImageView avatarImageView;
    @BindView
    TextView nameTextView;
    @BindView
    TextView emailTextView;
    @BindView
    TextView phoneTextView;
    @BindView
    View subscriptionsLayout;
    @BindView
    TextView subscriptionsNameTextView;
    @BindView
    TextView subscriptionsStatusTextView;
    @BindView
    TextView subscriptionsManageTextView;
    @BindView
    SettingItemView audioLanguageSettingItemView;
    @BindView
    SettingItemView subtitleLanguageSettingItemView;
    @BindView
    SettingItemView interfaceLanguageSettingItemView;
    @BindView
    SettingSwitchItemView mobileDataSettingSwitchItemView;
    @BindView
    SettingSwitchItemView notificationsSettingSwitchItemView;
    @BindView
    SettingItemView changePassSettingItemView;
    @BindView
    TextView logoutButton;
    @BindView
    TextView versionTextView;
    @BindView
    View changePassSettingLayout;
    @BindView
    View headerLayout;
    @BindView
    View loadingView;

    UserSession tenantManager;

    private AccountViewModel settingsViewModel;
    private RegistrationViewModel subscriptionViewModel;
    private Unbinder unbinder;
    private MainActivity mainActivity;

    private int tenantId;

    private Observer subscriptionPopupObserver = new Observer<String>() {
        public void showSubscriptionPopup(String subscription) {
            DialogUtils.showPositiveDialog(
                    D(),
                    false,
                    R.string.fragment_settings_subscriptions_popup_title,
                    R.string.fragment_settings_subscriptions_popup_message,
                    R.string.fragment_settings_subscriptions_popup_positive_button,
                    (dialog, which) -> dismissDialog(dialog, which)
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

    private Observer urlObserver = new Observer<String>() {
        public void openUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                BrowserLauncher.open(K(), url);
            } else {
                DialogUtils.showPositiveDialog(
                        D(),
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
    public void E0(Bundle savedInstanceState) {
        super.E0(savedInstanceState);
        settingsViewModel.getLoadingLiveData().observe(this, this::handleLoadingState);
        settingsViewModel.getSubscriptionsLiveData().observe(this, this::showSubscription);

        subscriptionViewModel.getOpenWebLink().observe(this, subscriptionPopupObserver);
        settingsViewModel.getLogoutLiveData().observe(this, this::navigateToSplash);
        settingsViewModel.fetchCustomer();

        settingsViewModel.getTitleLiveData().observe(this, urlObserver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppComponent.getInstance().inject(this);
        mainActivity = (MainActivity) context;
    }

    @Override
    public void K0(Bundle savedInstanceState) {
        super.K0(savedInstanceState);
        settingsViewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        subscriptionViewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);
        mainActivity = (MainActivity) D();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        unbinder = ButterKnife.bind(this, view);

        User user = settingsViewModel.getUser();
        if (user != null) {
            emailTextView.setText(user.getLogin());
            phoneTextView.setText(user.getLogin());
            Contact contact = settingsViewModel.getContact();
            String name = "";
            if (contact != null) {
                if (contact.getFirstName() != null && !contact.getFirstName().equals("N/A")) {
                    name += contact.getFirstName();
                }
                name += " ";
                if (contact.getLastName() != null && !contact.getLastName().equals("N/A")) {
                    name += contact.getLastName();
                }
                nameTextView.setText(name);
            }
            ViewColorHelper.setTextColor(subscriptionsManageTextView, R.color.fragment_settings_subscription_text);
            notificationsSettingSwitchItemView.setSwitched(user.getUserSettings().getNotificationPreferences().isAllowNotification());
        } else {
            headerLayout.setVisibility(View.GONE);
            subscriptionsLayout.setVisibility(View.GONE);
            changePassSettingLayout.setVisibility(View.GONE);
            notificationsSettingSwitchItemView.setSwitched(false);
            logoutButton.setText(R.string.fragment_settings_login_button);
        }
        refreshLanguageSettings();
        mobileDataSettingSwitchItemView.setSwitched(!AppPreferences.isMobileDataDisabled());

        mobileDataSettingSwitchItemView.setSwitchCheckedListener((button, isChecked) -> onMobileDataSwitched(button, isChecked));
        notificationsSettingSwitchItemView.setSwitchCheckedListener((button, isChecked) -> onNotificationsSwitched(button, isChecked));
        String versionString = "V" + UserSession.getVersionName(Objects.requireNonNull(K()));
        versionTextView.setText(versionString);

        tenantId = tenantManager.getTenant().getId();

        return view;
    }

    private void navigateToSplash(Boolean done) {
        startActivity(new Intent(K(), SplashScreenActivity.class));
        D().finish();
    }

    @Override
    public void R0() {
        super.R0();
        mobileDataSettingSwitchItemView.clearSwitchCheckedListener();
        unbinder.unbind();
    }

    @Override
    public void f1() {
        super.f1();
        ((MainActivity) D()).configureToolbarForFragment("SettingsFragment");
    }

    @OnClick
    public void onAudioLanguageClicked() {
        final int selectedLanguageIndex = settingsViewModel.getMediaLanguages()
            .indexOf(audioLanguageSettingItemView.getValue());
        DialogUtils.showSingleChoiceDialog(
            D(),
            settingsViewModel.getMediaLanguages(),
            selectedLanguageIndex,
            (dialog, which) -> onAudioLanguageSelected(dialog, which));
    }

    @OnClick
    public void onChangePassClicked() {
        ((MainActivity) D()).showFragment(AddNewPasswordFragment.newInstance(), AddNewPasswordFragment.TAG);
    }

    @OnClick
    public void onInterfaceLanguageClicked() {
        final int selectedLanguageIndex = settingsViewModel.getInterfaceLanguages().indexOf(interfaceLanguageSettingItemView.getValue());
        DialogUtils.showSingleChoiceDialog(
                D(),
                settingsViewModel.getInterfaceLanguages(),
                selectedLanguageIndex,
                (dialog, which) -> onInterfaceLanguageSelected(dialog, which)
        );
    }

    @OnClick
    public void onLogoutClicked() {
        if (settingsViewModel.getUser() != null) {
            settingsViewModel.logout();
        } else {
            startActivity(new Intent(K(), LoginActivity.class));
        }
    }

    @OnClick
    public void onManageSubscriptionsClicked() {
        subscriptionViewModel.fetchOpenWebLink(mainActivity.userSession.getTenant().getCompany());
    }

    @OnClick
    public void onSubtitleLanguageClicked() {
        final int selectedLanguageIndex = settingsViewModel.getMediaLanguages().indexOf(subtitleLanguageSettingItemView.getValue());
        DialogUtils.showSingleChoiceDialog(
                D(),
                settingsViewModel.getMediaLanguages(),
                selectedLanguageIndex,
                (dialog, which) -> onSubtitleLanguageSelected(dialog, which)
        );
    }

    private void handleLoadingState(Boolean loading) {
        setLoadingVisible(loading == Boolean.TRUE);
    }

    private void onAudioLanguageSelected(DialogInterface dialog, int which) {
        String language = settingsViewModel.getMediaLanguages().get(which);
        audioLanguageSettingItemView.setValue(language);
        dialog.dismiss();
        settingsViewModel.setAudioLanguage(language);
    }

    private void onInterfaceLanguageSelected(DialogInterface dialog, int which) {
        String language = settingsViewModel.getInterfaceLanguages().get(which);
        interfaceLanguageSettingItemView.setValue(language);
        dialog.dismiss();
        settingsViewModel.setInterfaceLanguage(language);
        ((MainActivity) D()).restartForLanguage();
    }

    private static void onMobileDataSwitched(CompoundButton button, boolean checked) {
        AppPreferences.setMobileDataDisabled(checked);
    }

    private void onNotificationsSwitched(CompoundButton button, boolean checked) {
        settingsViewModel.setNotificationAllowed(checked);
    }

    private void onSubtitleLanguageSelected(DialogInterface dialog, int which) {
        String language = settingsViewModel.getMediaLanguages().get(which);
        subtitleLanguageSettingItemView.setValue(language);
        dialog.dismiss();
        settingsViewModel.setSubtitleLanguage(language);
    }

    private void refreshLanguageSettings() {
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
        if (!TextUtils.isEmpty(subscriptionName)) {
            subscriptionsNameTextView.setText(subscriptionName);
        }
        subscriptionsLayout.setBackgroundColor(e0().getColor(R.color.fragment_settings_subscription_active));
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
        settingsViewModel.loadTitle("FAQ_TENANT_ID_" + tenantId);
    }

    @OnClick
    public void onPrivacyCookieClicked() {
        settingsViewModel.loadTitle("COOKIE_TENANT_ID_" + tenantId);
    }
}
