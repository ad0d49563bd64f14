/*
 * Draws a small dot on the seek bar at each enabled item's start position that still lies ahead of
 * the current progress. Once playback reaches or passes an item's start, the item is marked
 * disabled and is no longer drawn.
 */
package com.obrora;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.model.AdSeekBarItem;
import com.olatv.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class AdSeekBar extends AppCompatSeekBar {

    /**
     * Holds AdSeekBarItem entries. The list has no element type, so onDraw casts each entry.
     */
    private List items;
    private Paint paint;

    public AdSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        items = new ArrayList<>();
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.video_player_seek_bar_ad_segment));
    }

    @Override
    synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn at progress zero, so no item can be disabled before playback has moved.
        if(getProgress() != 0) {
            for (int i = 0; i < items.size(); i++) {
                AdSeekBarItem item = (AdSeekBarItem) items.get(i);
                if (!item.isDisabled()) {
                    // Maps the item's start onto the view width in the same units as getMax(); for
                    // example, width 1000, max 200 and start 50 give x = 250.
                    float x = getWidth() * item.getSecondStart() / getMax();
                    // Disabling is permanent, so seeking back before a start that was already
                    // passed does not bring its dot back.
                    if (item.getSecondStart() > getProgress())
                        canvas.drawCircle(x, getHeight() / 2, 3, paint);
                    else
                        item.setDisabled(true);
                }
            }
        }
    }
}
