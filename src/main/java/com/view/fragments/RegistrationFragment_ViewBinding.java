/*
 * Butter Knife view binding for RegistrationFragment. The constructor first lets
 * RegistrationFormFragment_ViewBinding bind the inherited fields, then looks up eleven more views
 * in source and assigns them to the fragment. unbind clears those eleven and then calls the
 * parent's unbind. Utils.findRequiredViewAsType fails when an id is missing or the view has
 * another type, naming the quoted field in its message. A layout change therefore surfaces at bind
 * time rather than as a later null.
 */
package com.view.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.Utils;

import com.olatv.mobile.R;

public class RegistrationFragment_ViewBinding extends RegistrationFormFragment_ViewBinding {
  /**
   * Holds the fragment until unbind; null afterwards marks the binding as cleared.
   */
  private RegistrationFragment target;

  public RegistrationFragment_ViewBinding(RegistrationFragment target, View source) {
    // The parent binding runs first, so its fields are set before the ones below.
    super(target, source);

    this.target = target;

    target.tele2layout = Utils.findRequiredViewAsType(source, R.id.tele_2_layout, "field 'tele2layout'", LinearLayout.class);
    target.biteLayout = Utils.findRequiredViewAsType(source, R.id.bite_layout, "field 'biteLayout'", LinearLayout.class);
    target.tvplayHomeLayout = Utils.findRequiredViewAsType(source, R.id.tvplay_home_layout, "field 'tvplayHomeLayout'", LinearLayout.class);
    target.registrationContinueButton = Utils.findRequiredViewAsType(source, R.id.continue_button, "field 'registrationContinueButton'", Button.class);
    target.termsAndConditionsLink = Utils.findRequiredViewAsType(source, R.id.termsAndConditionsLink, "field 'termsAndConditionsLink'", TextView.class);
    target.btnArrowFavourites = Utils.findRequiredViewAsType(source, R.id.btn_arrow_favourites, "field 'btnArrowFavourites'", AppCompatImageView.class);
    target.descriptionFavourites = Utils.findRequiredViewAsType(source, R.id.description_favourites, "field 'descriptionFavourites'", TextView.class);
    target.titleFavourites = Utils.findRequiredViewAsType(source, R.id.item_favourites_title, "field 'titleFavourites'", TextView.class);
    target.btnArrowContinueWatching = Utils.findRequiredViewAsType(source, R.id.btn_arrow_continue_watching, "field 'btnArrowContinueWatching'", AppCompatImageView.class);
    target.descriptionContinueWatching = Utils.findRequiredViewAsType(source, R.id.description_continue_watching, "field 'descriptionContinueWatching'", TextView.class);
    target.titleContinueWatching = Utils.findRequiredViewAsType(source, R.id.item_continue_watching_title, "field 'titleContinueWatching'", TextView.class);
  }

  @Override
  public void unbind() {
    RegistrationFragment target = this.target;
    // A second unbind throws IllegalStateException instead of touching a fragment that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tele2layout = null;
    target.biteLayout = null;
    target.tvplayHomeLayout = null;
    target.registrationContinueButton = null;
    target.termsAndConditionsLink = null;
    target.btnArrowFavourites = null;
    target.descriptionFavourites = null;
    target.titleFavourites = null;
    target.btnArrowContinueWatching = null;
    target.descriptionContinueWatching = null;
    target.titleContinueWatching = null;

    // The parent clears its own fields last, reversing the order used in the constructor.
    super.unbind();
  }
}
