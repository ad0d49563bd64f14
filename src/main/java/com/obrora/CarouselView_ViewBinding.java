package com.obrora;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bindings.ClickListener;
import bindings.ViewUtils;

import butterknife.Unbinder;

import com.olatv.mobile.R;

public class CarouselView_ViewBinding implements Unbinder {
  private CarouselView target;

  private View seeMoreView;

  public CarouselView_ViewBinding(final CarouselView target, View source) {
    this.target = target;

    target.titleLayout = ViewUtils.findRequiredView(source, R.id.carousel_title_layout, "field 'titleLayout'");
    target.titleTextView = ViewUtils.findRequiredViewAsType(source, R.id.carousel_title, "field 'titleTextView'", TextView.class);
    View view;
    view = ViewUtils.findRequiredView(source, R.id.carousel_see_more, "field 'seeMore' and method 'onSeeMoreClick'");
    target.seeMore = ViewUtils.castView(view, R.id.carousel_see_more, "field 'seeMore'", TextView.class);
    seeMoreView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSeeMoreClick();
      }
    });
    target.recyclerView = ViewUtils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CarouselView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.titleTextView = null;
    target.seeMore = null;
    target.recyclerView = null;

    seeMoreView.setOnClickListener(null);
    seeMoreView = null;
  }
}
