/*
 * Binds BannerView's image field to the view with the rounded image id, and unbind nulls it again.
 * A second unbind throws IllegalStateException because the target reference has already been
 * cleared.
 */
package com.obrora;

import android.view.View;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.olatv.mobile.R;

public class BannerView_ViewBinding implements Unbinder {
  private BannerView target;

  public BannerView_ViewBinding(BannerView target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.rounded_image_view, "field 'banner'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    BannerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
