/*
 * A ListView whose height, when not fixed exactly, is measured from its rows. Up to 99 rows are
 * measured, and the list takes their summed height plus dividers, clipped to the limit under
 * AT_MOST.
 */
package com.obrora;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

public class NestedListView extends ListView {

    /**
     * Wrap-content params shared by every ViewGroup row before it is measured.
     */
    private AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass pass provides the measured width, and under EXACTLY it also provides the
        // height that is kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int h = 0;

        if(heightMode != MeasureSpec.EXACTLY) {

            Adapter adapter = getAdapter();
            int i = 0;
            if(adapter != null && !adapter.isEmpty()) {

                // measure at most 99 rows to get the full content height
                for(; i < adapter.getCount() && i < 99; ++i) {
                    // Passing null as the convertView builds a new row for each position, so
                    // measuring costs one view per row.
                    View child = adapter.getView(i, null, this);
                    if(child instanceof ViewGroup) {
                        child.setLayoutParams(layoutParams);
                    }

                    // Rows are measured with the list's own width and height specs.
                    child.measure(widthMeasureSpec, heightMeasureSpec);
                    h += child.getMeasuredHeight();
                }

                // One divider is added per measured row; for example, 3 rows of 50 px with 1 px
                // dividers give 153.
                h += this.getDividerHeight() * i;
            }

            // Under UNSPECIFIED the sum is kept uncapped; under AT_MOST, a sum of 600 against a
            // 400 limit becomes 400.
            if(heightMode == MeasureSpec.AT_MOST && h > heightSize) {
                h = heightSize;
            }
        }
        else {
            h = this.getMeasuredHeight();
        }

        this.setMeasuredDimension(this.getMeasuredWidth(), h);
    }
}
