/*
 * Connects a TopBlockView to the seven child views of its inflated layout, and releases them
 * again. The constructor finds each one by id and assigns it to the matching package-visible
 * field, with a type check for the image, text and list views. unbind clears the same fields and
 * rejects a second call.
 */
package com.obrora;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.olatv.mobile.R;

public class TopBlockView_ViewBinding implements Unbinder {
  private TopBlockView target;

  public TopBlockView_ViewBinding(TopBlockView target, View view) {
    this.target = target;

    // findRequiredView only checks that the view exists. The typed variants below also fail if the
    // view has another class.
    target.loadingView = Utils.findRequiredView(view, R.id.loading_view, "field 'loadingView'");
    target.movieLayout = Utils.findRequiredView(view, R.id.main_movie_container, "field 'movieLayout'");
    target.movieImage = Utils.findRequiredViewAsType(view, R.id.movie_image, "field 'movieImage'", ImageView.class);
    target.premiumIconView = Utils.findRequiredView(view, R.id.premium_icon, "field 'premiumIconView'");
    target.movieTitle = Utils.findRequiredViewAsType(view, R.id.movie_title, "field 'movieTitle'", TextView.class);
    target.movieSubtitle = Utils.findRequiredViewAsType(view, R.id.movie_subtitle, "field 'movieSubtitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TopBlockView target = this.target;
    // target is nulled on the first unbind, so calling it again throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.movieLayout = null;
    target.movieImage = null;
    target.premiumIconView = null;
    target.movieTitle = null;
    target.movieSubtitle = null;
    target.recyclerView = null;
  }
}
