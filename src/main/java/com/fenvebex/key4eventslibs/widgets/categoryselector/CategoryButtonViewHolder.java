/*
 * Binds one Category to a Button row. It sets the label and text color, then picks a rounded
 * background from the shared CategoryButton style by state and wraps it in a ripple drawn in the
 * pressed color. State is applied in a fixed order, unselected then active then selected, so later
 * steps override earlier ones. Backgrounds are built fresh on each bind. setItemWidth sizes the
 * button to an equal share of the parent width.
 */
package com.fenvebex.key4eventslibs.widgets.categoryselector;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.drareren.fenvebex.ctad2019.R;
import app.adapter.holder.BindableHolder;
import app.drawing.ShapeFactory;

public final class CategoryButtonViewHolder extends BindableHolder<Category> {

    private final CategoryButton categoryButton;

    @ColorInt
    private final int pressedColor;

    private final Button button;

    public CategoryButtonViewHolder(View view, CategoryButton categoryButton) {
        super(view);
        this.categoryButton = categoryButton;
        button = (Button) view;
        // Resolved once per holder from the view's context and reused for every ripple this holder
        // builds.
        pressedColor = ContextCompat.getColor(view.getContext(), R.color.pressed);
    }

    private GradientDrawable createBackground(@ColorInt int color) {
        return ShapeFactory.INSTANCE.createRoundedBackground(categoryButton.getCornerRadius(), color);
    }

    private Drawable createActiveBackground() {
        return wrapInRipple(createBackground(categoryButton.getActiveColor()));
    }

    private Drawable createNormalBackground() {
        return wrapInRipple(createBackground(categoryButton.getNormalColor()));
    }

    private Drawable createSelectedBackground() {
        return wrapInRipple(createBackground(categoryButton.getSelectedColor()));
    }

    // 用按下颜色的水波纹包裹背景
    private RippleDrawable wrapInRipple(Drawable drawable) {
        // The third argument is the mask; with none given, the ripple is clipped to the content
        // drawable's shape.
        return new RippleDrawable(
                ColorStateList.valueOf(pressedColor), drawable, null);
    }

    private boolean isUnselected(Category category) {
        return !(category.isActive() || category.isSelected());
    }

    private void applyActiveState(Category category) {
        // Because the icon is cleared first on every bind, a recycled holder never keeps the
        // checkmark of a previously bound active category.
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        if (category.isActive()) {
            int icon = R.drawable.ic_action_checked;
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
            button.setBackground(createActiveBackground());
        }
    }

    private void applyUnselectedState(Category category) {
        if (isUnselected(category)) {
            button.setBackground(createNormalBackground());
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void applySelectedState(Category category) {
        if (category.isSelected()) {
            button.setBackground(createSelectedBackground());
        }
    }

    @Override
    public void bind(Category category) {
        button.setText(category.getLabel());
        button.setTextColor(categoryButton.getTextColor());
        // Trace for a category that is both active and selected: the unselected step is skipped,
        // the active step adds the checkmark and active background, then the selected step
        // replaces only the background, so the checkmark stays on the selected color.
        applyUnselectedState(category);
        applyActiveState(category);
        applySelectedState(category);
    }

    public final void setItemWidth(int itemCount, int parentWidth) {
        // Integer division drops the remainder: 1080 px over 7 items gives 154 px each, leaving 2
        // px unused. An itemCount of 0 throws ArithmeticException.
        int width = parentWidth / itemCount;
        button.getLayoutParams().width = width;
        // Writing the width field alone does not trigger a layout pass; requestLayout makes the
        // new width take effect.
        button.requestLayout();
    }
}
