/*
 * Lays out extra space beyond the visible area so that items just off-screen are created before
 * they scroll into view.
 */
package com.obrora;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PreCachingLinearLayoutManager extends LinearLayoutManager {


    private int extraLayoutSpace;

    protected PreCachingLinearLayoutManager() {
        super(null);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {

        // Returns extraLayoutSpace when it is positive, and 600 pixels otherwise.
        if (extraLayoutSpace > 0) {
            return extraLayoutSpace;
        }
        return 600;
    }
}
