/*
 * Immutable value holder for the styling of one category button: background colors for the active,
 * selected and normal states, a corner radius and a text color. CategoryButtonViewHolder reads
 * these through the getters when it builds backgrounds and sets the text color. Equality and
 * hashing cover all five fields.
 */
package com.fenvebex.key4eventslibs.widgets.categoryselector;

import androidx.annotation.ColorInt;

public final class CategoryButton {

    private final int activeColor;
    private final int selectedColor;
    private final int normalColor;
    private final float cornerRadius;
    private final int textColor;

    /**
     * All-zero defaults: every color is 0, which as an ARGB int is fully transparent, and the
     * radius is 0.
     */
    public CategoryButton() {
        this(0, 0, 0, 0f, 0);
    }

    public CategoryButton(
            @ColorInt int activeColor,
            @ColorInt int selectedColor,
            @ColorInt int normalColor,
            float cornerRadius,
            @ColorInt int textColor) {
        this.activeColor = activeColor;
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        this.cornerRadius = cornerRadius;
        this.textColor = textColor;
    }

    public final int getActiveColor() {
        return activeColor;
    }

    public final float getCornerRadius() {
        return cornerRadius;
    }

    public final int getNormalColor() {
        return normalColor;
    }

    public final int getSelectedColor() {
        return selectedColor;
    }

    public final int getTextColor() {
        return textColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CategoryButton) {
                CategoryButton other = (CategoryButton) o;
                // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which
                // matches floatToIntBits in hashCode, so equal objects hash equally.
                if (activeColor == other.activeColor
                        && selectedColor == other.selectedColor
                        && normalColor == other.normalColor
                        && Float.compare(cornerRadius, other.cornerRadius) == 0
                        && textColor == other.textColor) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiply-by-31 fold in field order; when every field is zero it yields 0, since
        // floatToIntBits(0f) is 0.
        return (((activeColor * 31 + selectedColor) * 31 + normalColor) * 31
                + Float.floatToIntBits(cornerRadius)) * 31 + textColor;
    }

    @Override
    public String toString() {
        return "CategoryButton(activeColor=" + activeColor + ", selectedColor=" + selectedColor
                + ", normalColor=" + normalColor + ", cornerRadius=" + cornerRadius
                + ", textColor=" + textColor + ")";
    }
}
