/*
 * Connects PartnerRegistrationFragment's annotated fields to views in its inflated layout. The
 * constructor looks each view up by id and writes it into the fragment, and unbind clears the link
 * and every field. ButterKnife.bind creates this binding, and the Unbinder it returns is the one
 * the fragment calls in onDestroy.
 */
package com.view.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.olatv.mobile.R;

public class PartnerRegistrationFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  private PartnerRegistrationFragment target;

  public PartnerRegistrationFragment_ViewBinding(PartnerRegistrationFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout, and the typed lookups also throw if
    // the view has another class. loadingView is taken as a plain View.
    target.loadingView = Utils.findRequiredView(source, R.id.progress_bar, "field 'loadingView'");
    target.logoPartnerImageView = Utils.findRequiredViewAsType(source, R.id.logo_operator, "field 'logoPartnerImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.continueButton = Utils.findRequiredViewAsType(source, R.id.continue_button, "field 'continueButton'", Button.class);
    target.phoneTextInputLayout = Utils.findRequiredViewAsType(source, R.id.phoneTextInputLayout, "field 'phoneTextInputLayout'", TextInputLayout.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneEditText'", TextInputEditText.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    target.detectedLayout = Utils.findRequiredViewAsType(source, R.id.registration_detect_phone_layout, "field 'detectedLayout'", RelativeLayout.class);
    target.detectPhoneEnterDifferentTextView = Utils.findRequiredViewAsType(source, R.id.registration_subtitle_allow_phone, "field 'detectPhoneEnterDifferentTextView'", TextView.class);
    target.phoneCountryCode = Utils.findRequiredViewAsType(source, R.id.phone_country_code, "field 'phoneCountryCode'", TextView.class);
  }

  @Override
  public void unbind() {
    PartnerRegistrationFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding drops its reference to the fragment.
    this.target = null;

    target.loadingView = null;
    target.logoPartnerImageView = null;
    target.titleTextView = null;
    target.continueButton = null;
    target.phoneTextInputLayout = null;
    target.phoneEditText = null;
    target.errorLayout = null;
    target.detectedLayout = null;
    target.detectPhoneEnterDifferentTextView = null;
    target.phoneCountryCode = null;
  }
}
