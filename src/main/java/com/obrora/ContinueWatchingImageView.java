/*
 * A rounded image that, after initPlayButton has run, draws a centered play icon with a white
 * progress arc around it. Before that call onDraw draws only the image, because playIcon is still
 * null. setPercentageWatched stores a value from 0 to 100 and requests a redraw only when the
 * value is above zero.
 */
package com.obrora;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.olatv.mobile.R;

public class ContinueWatchingImageView extends RoundedImageView {

    private Paint strokePaint;

    /**
     * Created in initPlayButton. onDraw reaches it only after the playIcon null check, and
     * playIcon is set in that same method.
     */
    private RectF arcRect;
    private RectF rect;
    private Drawable playIcon;
    private Bitmap playBitmap;

    /**
     * Watched share from 0 to 100; each unit becomes 3.6 degrees of arc.
     */
    private float percentage = 0;

    /**
     * Arc stroke width in pixels; it also widens the arc bounds by half a stroke on each side.
     */
    private int strokeWidth = 10;

    public ContinueWatchingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();

        rect = new RectF();
        // The paint is created here but gets its stroke style, width and color only in
        // initPlayButton.
        strokePaint = new Paint();
    }

    private void setup() {

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * Loads the play drawable and styles the arc paint. It must be called before the icon and arc
     * can appear.
     */
    public void initPlayButton() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            playIcon = getContext().getDrawable(R.drawable.play_button);
        }
        else {
            playIcon = ContextCompat.getDrawable(getContext(), R.drawable.play_button);
        }

        arcRect = new RectF();

        playBitmap = Bitmap.createBitmap(playIcon.getIntrinsicWidth(), playIcon.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (playIcon == null) {
           return;
        }

        // Centers the icon using its intrinsic size; for example, a 300x200 view with a 60x60 icon
        // gives bounds from 120,70 to 180,130.
        playIcon.setBounds(this.getWidth()/2 - playIcon.getIntrinsicWidth()/2,
                this.getHeight()/2 - playIcon.getIntrinsicHeight()/2,
                this.getWidth()/2 + playIcon.getIntrinsicWidth()/2,
                this.getHeight()/2 + playIcon.getIntrinsicHeight()/2);

        playIcon.draw(canvas);


        // Grows the icon bounds by half the stroke (5 px) so the arc runs just outside the icon;
        // the example above becomes 115,65 to 185,135.
        arcRect.set(this.getWidth()/2 - playIcon.getIntrinsicWidth()/2 - strokeWidth/2,
                this.getHeight()/2 - playIcon.getIntrinsicHeight()/2 - strokeWidth/2,
                this.getWidth()/2 + playIcon.getIntrinsicWidth()/2 + strokeWidth/2,
                this.getHeight()/2 + playIcon.getIntrinsicHeight()/2 + strokeWidth/2);

        // percentage (0-100) mapped to degrees, starting at the top
        canvas.drawArc(arcRect, -90, (float)(percentage * 3.6), false, strokePaint);
    }

    public void setPercentageWatched(float percentageWatched) {
        this.percentage = percentageWatched;

        // Setting the value to zero or below triggers no redraw; the arc changes only at the next
        // redraw from some other cause.
        if (percentageWatched > 0) {
            invalidate();
        }
    }

}
