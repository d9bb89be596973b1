/*
 * Gives every RecyclerView item half the spacing above and below, then zeroes the top at adapter
 * position 0 and the bottom at the last adapter position. Each visible child also gets a strip of
 * the decoration color painted under it, half the spacing tall.
 */
package app.adapter.decoration;

import android.graphics.Rect;
import android.graphics.RectF;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/** Creates vertical offsets ({@link Rect} of offsets) with some
 * empty space between views and fills offsets (if offset > 0) with some color.
 */
public final class VerticalOffsetDecoration extends OffsetDecoration {

    public VerticalOffsetDecoration(Float spacing, int color) {
        super(spacing, color);
    }

    @Override
    public RectF getDecoratedRect(View itemView) {
        return getBottomArea(itemView);
    }

    @Override
    public ItemOffsets createItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A null spacing makes getSpacing use 1dp scaled by screen density; with 8px spacing, each
        // item gets 4px above and below, so neighbours sit 8px apart.
        float offset = getSpacing(view.getContext());
        return new VerticalItemOffsets(offset, outRect, parent, view);
    }


    private static final class VerticalItemOffsets extends ItemOffsets {

        public VerticalItemOffsets(float offset, Rect outRect, RecyclerView recyclerView,
                                   View itemView) {
            super(offset, outRect, recyclerView, itemView);
            // Clearing runs after both sides are set, so when there is only one item its top and
            // bottom are both zeroed.
            setVerticalOffsets();
            clearTopIfFirst();
            clearBottomIfLast();
        }
    }

}
