/*
 * Connects RegistrationFormFragment's annotated fields to views in a given view tree. The
 * constructor looks each view up by id and writes it into the fragment, and unbind clears the link
 * and every field. RegistrationFormFragment keeps no reference to the Unbinder that
 * ButterKnife.bind returns.
 */
package com.view.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.olatv.mobile.R;

public class RegistrationFormFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; null afterwards means the bindings are gone.
   */
  private RegistrationFormFragment target;

  /**
   * Every listed id must exist in source. Each lookup throws when its view is missing, and the
   * typed lookups also throw when the view has another class.
   */
  public RegistrationFormFragment_ViewBinding(RegistrationFormFragment target, View source) {
    this.target = target;

    // Taken as a plain View, so any view type may carry this id.
    target.loadingView = Utils.findRequiredView(source, R.id.progress_bar, "field 'loadingView'");
    target.createAccountButton = Utils.findRequiredViewAsType(source, R.id.create_account_button, "field 'createAccountButton'", Button.class);
    target.emailTextInput = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailTextInput'", TextInputEditText.class);
    target.passwordTextInput = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordTextInput'", TextInputEditText.class);
    target.repeatPasswordTextInput = Utils.findRequiredViewAsType(source, R.id.repeatePassword, "field 'repeatPasswordTextInput'", TextInputEditText.class);
    target.emailErrorLayout = Utils.findRequiredViewAsType(source, R.id.email_error_layout, "field 'emailErrorLayout'", RelativeLayout.class);
    target.passwordErrorLayout = Utils.findRequiredViewAsType(source, R.id.password_error_layout, "field 'passwordErrorLayout'", RelativeLayout.class);
    target.repeatPasswordErrorLayout = Utils.findRequiredViewAsType(source, R.id.repeat_password_error_layout, "field 'repeatPasswordErrorLayout'", RelativeLayout.class);
    target.checkBoxTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.checkbox_terms_and_conditions, "field 'checkBoxTermsAndConditions'", CheckBox.class);
    target.termsAndConditionsLink = Utils.findRequiredViewAsType(source, R.id.terms_and_conditions_link, "field 'termsAndConditionsLink'", TextView.class);
    target.checkBoxAllowAsBaltic = Utils.findRequiredViewAsType(source, R.id.checkbox_allow_as_baltic, "field 'checkBoxAllowAsBaltic'", CheckBox.class);
    target.termsAndConditionsErrorLayout = Utils.findRequiredViewAsType(source, R.id.terms_and_conditions_error_layout, "field 'termsAndConditionsErrorLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RegistrationFormFragment target = this.target;
    // Calling unbind again throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so the binding stops referencing the fragment before its fields are cleared.
    this.target = null;

    target.loadingView = null;
    target.createAccountButton = null;
    target.emailTextInput = null;
    target.passwordTextInput = null;
    target.repeatPasswordTextInput = null;
    target.emailErrorLayout = null;
    target.passwordErrorLayout = null;
    target.repeatPasswordErrorLayout = null;
    target.checkBoxTermsAndConditions = null;
    target.termsAndConditionsLink = null;
    target.checkBoxAllowAsBaltic = null;
    target.termsAndConditionsErrorLayout = null;
  }
}
