/*
 * A vertical LinearLayout, centred horizontally, that fills itself with the view_watchlist_empty
 * layout. Both constructors run the same init, so it looks the same whether built in code or from
 * XML.
 */
package com.obrora;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.olatv.mobile.R;

public class WatchListEmptyView extends LinearLayout {

    public WatchListEmptyView(Context context) {
        super(context);
        init();
    }

    public WatchListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Passing this as the root adds the layout's views as children of this LinearLayout.
        inflate(getContext(), R.layout.view_watchlist_empty, this);
    }
}
