/*
 * Draws a filled bar of fixed height below every RecyclerView item except the last, inset by a
 * margin on both sides. getItemOffsets reserves the space under each item and onDraw paints into
 * it. Both use the same "before the last adapter position" test, so gaps and bars match. Builder
 * resolves color and dimension resource ids to values with its Context before building.
 */
package decorations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final int margin;

    private DividerDecoration(int color, int height, int margin) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.height = height;
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // With 5 items, positions 0 to 3 get height pixels of bottom offset and position 4 gets
        // none.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The horizontal bounds follow the parent's padding and are pulled in by margin. For
        // example, width 1080 with no padding and margin 16 gives 16 to 1064.
        int left = parent.getPaddingLeft() + margin;
        int right = parent.getWidth() - parent.getPaddingRight() - margin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Skips the last item, matching the zero offset it gets in getItemOffsets.
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            // Starts below the child's bottom margin, inside the gap reserved by getItemOffsets.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            canvas.drawRect(left, top, right, top + height, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Values never set stay 0. Color 0 is fully transparent ARGB, and a height of 0 adds no
         * gap and draws nothing.
         */
        private int color;
        private int height;
        private int margin;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColor(@ColorRes int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setHeight(@DimenRes int heightRes) {
            // getDimensionPixelSize rounds to whole pixels, giving at least 1 for a nonzero
            // dimension.
            height = context.getResources().getDimensionPixelSize(heightRes);
            return this;
        }

        public Builder setMargin(@DimenRes int marginRes) {
            margin = context.getResources().getDimensionPixelSize(marginRes);
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(color, height, margin);
        }
    }
}
