/*
 * Assigns SettingItemView's label and value text fields from their layout ids, failing if either
 * view is missing or is not a TextView. unbind nulls both fields and throws IllegalStateException
 * if it is called again.
 */
package com.obrora;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.olatv.mobile.R;

public class SettingItemView_ViewBinding implements Unbinder {
  private SettingItemView target;

  public SettingItemView_ViewBinding(SettingItemView target, View source) {
    this.target = target;

    // The field name in the message identifies which lookup failed when a required view is absent.
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.settings_item_label_text_view, "field 'labelTextView'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.settings_item_value_text_view, "field 'valueTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTextView = null;
    target.valueTextView = null;
  }
}
