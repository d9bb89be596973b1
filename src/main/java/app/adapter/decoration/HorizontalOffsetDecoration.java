/*
 * Gives every RecyclerView item half the spacing on its left and right, then zeroes the outer side
 * at the first and last adapter positions. Each visible child also gets a strip of the decoration
 * color painted to its right, half the spacing wide.
 */
package app.adapter.decoration;

import android.graphics.Rect;
import android.graphics.RectF;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/** Creates horizontal offsets ({@link Rect} of offsets) with some empty space between views
 * and fills offsets (if offset > 0) with some color.
 */
public final class HorizontalOffsetDecoration extends OffsetDecoration {

    public HorizontalOffsetDecoration(float spacing, int color) {
        super(spacing, color);
    }

    @Override
    public RectF getDecoratedRect(View itemView) {
        return getRightArea(itemView);
    }

    @Override
    public ItemOffsets createItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The spacing is a primitive float here, so getSpacing always returns it as given and
        // never uses the 1dp default.
        float offset = getSpacing(view.getContext());
        return new HorizontalItemOffsets(offset, outRect, parent, view);
    }

    private static final class HorizontalItemOffsets extends ItemOffsets {
        public HorizontalItemOffsets(float offset, Rect outRect, RecyclerView recyclerView, View itemView) {
            super(offset, outRect, recyclerView, itemView);
            // Order matters: both sides are set first and the outer edges are cleared afterwards,
            // so a single-item list ends with no horizontal offsets.
            setHorizontalOffsets();
            clearLeftIfFirst();
            clearRightIfLast();
        }
    }
}
