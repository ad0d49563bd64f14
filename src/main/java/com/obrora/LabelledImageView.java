package com.obrora;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A button that shows by its image alone: over the image, a plain shape of the stand-in art, it writes the word for
 * it, the string named as the image's drawable (drawable ic_search, string ic_search), and gives it as its description.
 */
public class LabelledImageView extends AppCompatImageView {

    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String word;

    public LabelledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        // Reads the resource id from android:src. It is 0 when the attribute is absent or not a
        // resource, which leaves no word. attrs must not be null.
        setWordOf(attrs.getAttributeResourceValue(ANDROID_NAMESPACE, "src", 0));
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setWordOf(resId);
    }

    private void setWordOf(int drawableId) {
        // The string is looked up by the drawable's entry name. getIdentifier returns 0 when no
        // such string exists, and then the word and the description are cleared.
        int stringId = drawableId == 0 ? 0 : getResources().getIdentifier(
                getResources().getResourceEntryName(drawableId), "string", getContext().getPackageName());
        word = stringId == 0 ? null : getResources().getString(stringId);
        setContentDescription(word);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (word == null) {
            return;
        }
        // As large as 10sp, as small as the view's width needs; dark edged, so it reads on any shape or backdrop.
        float textSize = paint.getTextSize();
        // Shrinks the text to fit and never enlarges it. Example: at 30px (10sp at density 3), a
        // word measuring 120px in a 90px view gets 30*90/120 = 22.5px.
        paint.setTextSize(Math.min(textSize, textSize * getWidth() / paint.measureText(word)));
        // ascent is negative, so this puts the baseline where the text is vertically centred.
        float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
        // The stroke is drawn first so the white fill lands on top of the black edge. The edge is
        // a quarter of the text size wide.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(paint.getTextSize() / 4);
        paint.setColor(Color.BLACK);
        canvas.drawText(word, getWidth() / 2f, y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawText(word, getWidth() / 2f, y, paint);
        // Restores the size so the next draw starts from 10sp again instead of shrinking a second
        // time.
        paint.setTextSize(textSize);
    }
}
