/*
 * Makes its view visible (0 is View.VISIBLE) when the attached animation starts, so the animation
 * plays on a shown view.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import android.view.View;
import android.view.animation.Animation;

public final class ShowOnStartListener extends com.drareren.fenvebex.ctad2019.ui.AnimationEndListener {
    final View view;

    ShowOnStartListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(0);
    }
}
