package app.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import app.drawing.DimensionUtils;

/**
 * Creates item offsets with empty space between views and optionally
 * fills offsets (if offset > 0) with some color.
 * Subclasses can customize which direction to use.
 */
public abstract class OffsetDecoration extends RecyclerView.ItemDecoration {

    /**
     * Null means one dp, resolved through the item's resources each time spacing is read.
     */
    private final Float spacing;
    private final int color;
    private final Paint paint;

    public OffsetDecoration(Float spacing, int color) {
        this.spacing = spacing;
        this.color = color;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(this.color);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawRects(parent, canvas);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The returned ItemOffsets is dropped; its constructor already wrote the offsets into
        // outRect.
        createItemOffsets(outRect, view, parent, state);
    }

    public abstract ItemOffsets createItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state);

    public abstract RectF getDecoratedRect(View itemView);

    protected final RectF getBottomArea(View itemView) {
        int left = itemView.getLeft();
        int top = itemView.getBottom();
        int right = itemView.getRight();
        // Only half the spacing is painted below the item, matching the half offset each side
        // gets.
        float bottom = itemView.getBottom() + getSpacing(itemView.getContext()) / 2;
        return new RectF(left, top, right, bottom);
    }

    protected final RectF getRightArea(View itemView) {
        int left = itemView.getRight();
        int top = itemView.getTop();
        float right = itemView.getRight() + getSpacing(itemView.getContext()) / 2;
        int bottom = itemView.getBottom();
        return new RectF(left, top, right, bottom);
    }

    /**
     * Runs before children draw, so the filled rect sits under items and shows only in the offset
     * gaps.
     */
    private void drawRects(RecyclerView parent, Canvas canvas) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = parent.getChildAt(i);
            RectF decoratedRow = getDecoratedRect(itemView);
            canvas.drawRect(decoratedRow, paint);
        }
    }

    public final float getSpacing(Context context) {
        // Example: with null spacing on a density 2.0 screen this returns 2 pixels.
        return spacing != null ? spacing : DimensionUtils.INSTANCE.toPixels(context.getResources(), 1f);
    }

    public final int getColor() {
        return color;
    }


    /** Defines when to clear offsets. For example, if vertical then clear top and bottom offset
     * for the first and last item accordingly.
     */
    public static abstract class ItemOffsets {

        private final float offset;

        private final Rect outRect;
        private final RecyclerView recyclerView;
        private final View itemView;

        protected final void setHorizontalOffsets() {
            // Each side gets half, so two neighbours add up to the full spacing; e.g. 5px spacing
            // gives 2px per side after truncation.
            outRect.left = outRect.right = (int) (offset / 2);
        }

        protected final void setVerticalOffsets() {
            outRect.top = outRect.bottom = (int) (offset / 2);
        }

        protected final void clearLeftIfFirst() {
            if (getAdapterPosition() == 0) {
                outRect.left = 0;
            }
        }

        protected final void clearRightIfLast() {
            // Compares against the adapter's last item, not the last child on screen.
            final int lastPosition = recyclerView.getAdapter().getItemCount() - 1;
            if (getAdapterPosition() == lastPosition) {
                outRect.right = 0;
            }
        }

        protected final void clearBottomIfLast() {
            final int lastPosition = recyclerView.getAdapter().getItemCount() - 1;
            if (getAdapterPosition() == lastPosition) {
                outRect.bottom = 0;
            }
        }

        protected final void clearTopIfFirst() {
            if (getAdapterPosition() == 0) {
                outRect.top = 0;
            }
        }

        /** Adapter position of the item view, whichever child of the recycler view it is. */
        private int getAdapterPosition() {
            // The result is compared with 0 and with itemCount - 1 to detect the first and last
            // item.
            return recyclerView.getChildAdapterPosition(itemView);
        }

        /**
         * Subclasses set and clear offsets in their constructors, so outRect is filled as soon as
         * the object is built.
         */
        public ItemOffsets(float offset, Rect outRect, RecyclerView recyclerView, View itemView) {
            this.offset = offset;
            this.outRect = outRect;
            this.recyclerView = recyclerView;
            this.itemView = itemView;
        }
    }

}
