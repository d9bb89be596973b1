package app.drawing;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

/** Creates shapes (backgrounds) similar to ones in "res/drawable" folder. */
public final class ShapeFactory {

    public final static ShapeFactory INSTANCE = new ShapeFactory();

    /**  Creates rounded background with given radius and color. */
    public GradientDrawable createRoundedBackground(float radius, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        // Uses a single-colour state list, so the fill looks the same in every view state.
        gradientDrawable.setColor(ColorStateList.valueOf(color));
        return gradientDrawable;
    }

    private ShapeFactory() {
    }

}
