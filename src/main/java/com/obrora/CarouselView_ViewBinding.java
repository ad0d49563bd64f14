/*
 * Assigns CarouselView's four view fields from their layout ids and routes clicks on the see-more
 * view to onSeeMoreClick through a debouncing listener. The see-more view is kept in a field so
 * that unbind can detach its listener after nulling the target's fields. Calling unbind a second
 * time throws because the target has already been cleared.
 */
package com.obrora;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.olatv.mobile.R;

public class CarouselView_ViewBinding implements Unbinder {
  private CarouselView target;

  private View seeMoreView;

  public CarouselView_ViewBinding(final CarouselView target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredView(source, R.id.carousel_title_layout, "field 'titleLayout'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.carousel_title, "field 'titleTextView'", TextView.class);
    View view;
    // The see-more view is looked up once; the same view is cast for the field and then given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.carousel_see_more, "field 'seeMore' and method 'onSeeMoreClick'");
    target.seeMore = Utils.castView(view, R.id.carousel_see_more, "field 'seeMore'", TextView.class);
    seeMoreView = view;
    // The debouncing listener ignores repeat clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSeeMoreClick();
      }
    });
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and the
    // message names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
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

    // Detaching the listener drops the anonymous listener's reference to the target view.
    seeMoreView.setOnClickListener(null);
    seeMoreView = null;
  }
}
