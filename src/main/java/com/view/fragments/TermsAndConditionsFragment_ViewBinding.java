/*
 * Binds the title and description views of TermsAndConditionsFragment by id with type checks, and
 * clears them again on unbind; it sets no click handlers.
 */
package com.view.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.olatv.mobile.R;

public class TermsAndConditionsFragment_ViewBinding implements Unbinder {
  private TermsAndConditionsFragment target;

  public TermsAndConditionsFragment_ViewBinding(TermsAndConditionsFragment target, View source) {
    this.target = target;

    target.termsTitle = Utils.findRequiredViewAsType(source, R.id.terms_title, "field 'termsTitle'", TextView.class);
    // Throws if the view with this id is missing or is not a WebView.
    target.termsDescription = Utils.findRequiredViewAsType(source, R.id.terms_description, "field 'termsDescription'", WebView.class);
  }

  @Override
  public void unbind() {
    TermsAndConditionsFragment target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.termsTitle = null;
    target.termsDescription = null;
  }
}
