package com.view.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.olatv.mobile.R;

/**
 * Implementation of the {@link Unbinder} that binds the views
 * referenced in the {@link SearchFragment}.
 */
public class SearchFragment_ViewBinding implements Unbinder {
    /**
     * Contains the reference to the {@link SearchFragment}.
     */
    private SearchFragment target;

    /**
     * Constructor.
     *
     * @param target the fragment whose fields are bound.
     * @param source the root view in which the views are looked up.
     */
    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when the layout lacks the id or the view has
        // another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.emptyMessageTextView = Utils.findRequiredViewAsType(source, R.id.empty_message_text_view, "field 'emptyMessageTextView'",
                TextView.class);
        target.searchLayoutMovies = Utils.findRequiredViewAsType(source, R.id.search_layout_movies, "field 'searchLayoutMovies'",
                LinearLayout.class);

    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        // A second unbind throws, so the fragment must unbind once per bind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a repeated call is caught.
        this.target = null;

        // After this the fragment's view fields stay null until the next bind.
        target.recyclerView = null;
        target.progressBar = null;
        target.emptyMessageTextView = null;
        target.searchLayoutMovies = null;
    }
}
