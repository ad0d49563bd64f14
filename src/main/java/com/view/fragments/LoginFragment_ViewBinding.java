/*
 * Connects LoginFragment's fields to its inflated views. The constructor looks up each required
 * view by id in the root view, casts it and assigns it to the matching fragment field, then
 * attaches click listeners to the two social login buttons that call onFacebookLoginClicked and
 * onGoogleLoginClicked. unbind reverses this: it drops the target first, nulls every bound field
 * and detaches both listeners, so a second call throws IllegalStateException. LoginFragment gets
 * an instance through ButterKnife.bind in onCreateView and calls unbind from onDestroyView.
 */
package com.view.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.olatv.mobile.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * The button views are kept so unbind can remove their click listeners.
   */
  private View facebookLoginView;

  private View googleLoginView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // A view whose id is missing or whose type does not match fails with an error naming the field
    // given in the description string.
    target.emailErrorLayout = Utils.findRequiredViewAsType(source, R.id.email_error_layout, "field 'emailErrorLayout'", RelativeLayout.class);
    target.emailTextInput = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailTextInput'", TextInputEditText.class);
    target.passwordErrorLayout = Utils.findRequiredViewAsType(source, R.id.password_error_layout, "field 'passwordErrorLayout'", RelativeLayout.class);
    target.passwordTextInput = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordTextInput'", TextInputEditText.class);
    target.buttonSignIn = Utils.findRequiredViewAsType(source, R.id.email_sign_in_button, "field 'buttonSignIn'", Button.class);
    target.txtForgotPassword = Utils.findRequiredViewAsType(source, R.id.txt_forgot_password, "field 'txtForgotPassword'", TextView.class);
    target.txtCreateAccount = Utils.findRequiredViewAsType(source, R.id.txt_create_account, "field 'txtCreateAccount'", TextView.class);
    target.webLoginView = Utils.findRequiredViewAsType(source, R.id.web_login_view, "field 'webLoginView'", WebView.class);
    target.loginFormScrollView = Utils.findRequiredViewAsType(source, R.id.login_form, "field 'loginFormScrollView'", ScrollView.class);
    target.operatorsSpinner = Utils.findRequiredViewAsType(source, R.id.operatorsSpinner, "field 'operatorsSpinner'", Spinner.class);
    target.layoutOperators = Utils.findRequiredViewAsType(source, R.id.layoutOperators, "field 'layoutOperators'", LinearLayout.class);
    target.loginProgressBar = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'loginProgressBar'", ProgressBar.class);
    target.loginFormLayout = Utils.findRequiredViewAsType(source, R.id.login_form_layout, "field 'loginFormLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.facebook_login_button, "method 'onFacebookLoginClicked'");
    facebookLoginView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so one tap
    // starts one web login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.google_login_button, "method 'onGoogleLoginClicked'");
    googleLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoogleLoginClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // Clearing the target before nulling the fields makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailErrorLayout = null;
    target.emailTextInput = null;
    target.passwordErrorLayout = null;
    target.passwordTextInput = null;
    target.buttonSignIn = null;
    target.txtForgotPassword = null;
    target.txtCreateAccount = null;
    target.webLoginView = null;
    target.loginFormScrollView = null;
    target.operatorsSpinner = null;
    target.layoutOperators = null;
    target.loginProgressBar = null;
    target.loginFormLayout = null;

    facebookLoginView.setOnClickListener(null);
    facebookLoginView = null;
    googleLoginView.setOnClickListener(null);
    googleLoginView = null;
  }
}
