/*
 * Connects SettingsFragment's views to its fields and click handlers. The constructor runs inside
 * ButterKnife.bind from onCreateView: it finds each view by id, type-checks it where the field is
 * typed, stores it in the fragment, and routes clicks to the fragment's handler methods. unbind,
 * called from onDestroyView, clears those fields and listeners, and a second call throws.
 */
package com.view.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.olatv.mobile.R;
import com.obrora.SettingItemView;
import com.obrora.SettingSwitchItemView;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Each view that gets a click listener is kept here until unbind can remove that listener.
   */
  private View subscriptionsView;

  private View audioLanguageView;

  private View subtitleLanguageView;

  private View interfaceLanguageView;

  private View changePassView;

  private View logoutView;

  private View termsView;

  private View privacyPolicyView;

  private View cookiePolicyView;

  private View faqView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field in that error.
    target.loadingView = Utils.findRequiredView(source, R.id.progress_bar, "field 'loadingView'");
    target.headerLayout = Utils.findRequiredView(source, R.id.settings_header_layout, "field 'headerLayout'");
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.settings_avatar_image_view, "field 'avatarImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.settings_name_text_view, "field 'nameTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.settings_email_text_view, "field 'emailTextView'", TextView.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.settings_phone_text_view, "field 'phoneTextView'", TextView.class);
    // The subscription layout is both a field and a click target, so the same view is stored in
    // the fragment and kept locally.
    view = Utils.findRequiredView(source, R.id.settings_subscription_layout, "field 'subscriptionsLayout' and method 'onManageSubscriptionsClicked'");
    target.subscriptionsLayout = view;
    subscriptionsView = view;
    // DebouncingOnClickListener forwards the click to the fragment's handler and collapses rapid
    // repeat taps into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onManageSubscriptionsClicked();
      }
    });
    target.subscriptionsNameTextView = Utils.findRequiredViewAsType(source, R.id.settings_subscription_name_text_view, "field 'subscriptionsNameTextView'", TextView.class);
    target.subscriptionsStatusTextView = Utils.findRequiredViewAsType(source, R.id.settings_subscription_status_text_view, "field 'subscriptionsStatusTextView'", TextView.class);
    target.subscriptionsManageTextView = Utils.findRequiredViewAsType(source, R.id.settings_subscriptions_manage_text_view, "field 'subscriptionsManageTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.settings_item_audio_language, "field 'audioLanguageSettingItemView' and method 'onAudioLanguageClicked'");
    // castView type-checks the view found by id against SettingItemView before it is assigned.
    target.audioLanguageSettingItemView = Utils.castView(view, R.id.settings_item_audio_language, "field 'audioLanguageSettingItemView'", SettingItemView.class);
    audioLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAudioLanguageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_item_subtitle_language, "field 'subtitleLanguageSettingItemView' and method 'onSubtitleLanguageClicked'");
    target.subtitleLanguageSettingItemView = Utils.castView(view, R.id.settings_item_subtitle_language, "field 'subtitleLanguageSettingItemView'", SettingItemView.class);
    subtitleLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubtitleLanguageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_item_interface_language, "field 'interfaceLanguageSettingItemView' and method 'onInterfaceLanguageClicked'");
    target.interfaceLanguageSettingItemView = Utils.castView(view, R.id.settings_item_interface_language, "field 'interfaceLanguageSettingItemView'", SettingItemView.class);
    interfaceLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInterfaceLanguageClicked();
      }
    });
    target.mobileDataSettingSwitchItemView = Utils.findRequiredViewAsType(source, R.id.settings_switch_item_mobile_data, "field 'mobileDataSettingSwitchItemView'", SettingSwitchItemView.class);
    target.notificationsSettingSwitchItemView = Utils.findRequiredViewAsType(source, R.id.settings_switch_item_notify_updates, "field 'notificationsSettingSwitchItemView'", SettingSwitchItemView.class);
    target.changePassSettingLayout = Utils.findRequiredView(source, R.id.settings_item_change_pass_layout, "field 'changePassSettingLayout'");
    view = Utils.findRequiredView(source, R.id.settings_item_change_pass, "field 'changePassSettingItemView' and method 'onChangePassClicked'");
    target.changePassSettingItemView = Utils.castView(view, R.id.settings_item_change_pass, "field 'changePassSettingItemView'", SettingItemView.class);
    changePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePassClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_logout_button, "field 'logoutButton' and method 'onLogoutClicked'");
    target.logoutButton = Utils.castView(view, R.id.settings_logout_button, "field 'logoutButton'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoutClicked();
      }
    });
    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.settings_version_label, "field 'versionTextView'", TextView.class);
    // The terms, privacy, cookie and FAQ entries have only click bindings and no fragment field,
    // so they are reached only through the local view fields.
    view = Utils.findRequiredView(source, R.id.settings_item_terms_and_conditions, "method 'onTermsAndConditionsClicked'");
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsAndConditionsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_item_privacy_policy, "method 'onPrivacyPolicyClicked'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyPolicyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_item_cookie_policy, "method 'onPrivacyCookieClicked'");
    cookiePolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyCookieClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_item_frequently_asked_questions, "method 'onFrequentlyAskedQuestionsClicked'");
    faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFrequentlyAskedQuestionsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that any later call hits the check above.
    this.target = null;

    // Nulls every bound field so the fragment keeps no references to views of a destroyed layout.
    target.loadingView = null;
    target.headerLayout = null;
    target.avatarImageView = null;
    target.nameTextView = null;
    target.emailTextView = null;
    target.phoneTextView = null;
    target.subscriptionsLayout = null;
    target.subscriptionsNameTextView = null;
    target.subscriptionsStatusTextView = null;
    target.subscriptionsManageTextView = null;
    target.audioLanguageSettingItemView = null;
    target.subtitleLanguageSettingItemView = null;
    target.interfaceLanguageSettingItemView = null;
    target.mobileDataSettingSwitchItemView = null;
    target.notificationsSettingSwitchItemView = null;
    target.changePassSettingLayout = null;
    target.changePassSettingItemView = null;
    target.logoutButton = null;
    target.versionTextView = null;

    // Removing each listener stops the views from keeping the fragment alive through the click
    // handlers.
    subscriptionsView.setOnClickListener(null);
    subscriptionsView = null;
    audioLanguageView.setOnClickListener(null);
    audioLanguageView = null;
    subtitleLanguageView.setOnClickListener(null);
    subtitleLanguageView = null;
    interfaceLanguageView.setOnClickListener(null);
    interfaceLanguageView = null;
    changePassView.setOnClickListener(null);
    changePassView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    cookiePolicyView.setOnClickListener(null);
    cookiePolicyView = null;
    faqView.setOnClickListener(null);
    faqView = null;
  }
}
