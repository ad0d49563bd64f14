/*
 * Connects a SettingSwitchItemView to the views in its inflated layout, and undoes that
 * connection. The constructor looks up each child by id and writes it into the view's
 * package-visible fields. unbind nulls those fields, and it can run only once.
 */
package com.obrora;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.olatv.mobile.R;

public class SettingSwitchItemView_ViewBinding implements Unbinder {
  private SettingSwitchItemView target;

  public SettingSwitchItemView_ViewBinding(SettingSwitchItemView target, View view) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type, and
    // puts the quoted field name in the message.
    target.labelTextView = Utils.findRequiredViewAsType(view, R.id.settings_item_switch_label_text_view, "field 'labelTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(view, R.id.settings_item_switch_description_text_view, "field 'descriptionTextView'", TextView.class);
    target.switchView = Utils.findRequiredViewAsType(view, R.id.settings_item_switch, "field 'switchView'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    SettingSwitchItemView target = this.target;
    // A second unbind fails here, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTextView = null;
    target.descriptionTextView = null;
    target.switchView = null;
  }
}
