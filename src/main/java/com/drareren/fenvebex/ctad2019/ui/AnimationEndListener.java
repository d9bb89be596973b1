package com.drareren.fenvebex.ctad2019.ui;

import android.view.animation.Animation;

/**
 * Animation listener that does nothing; subclasses override the callbacks they need.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    /**
     * All three callbacks do nothing, so a subclass can override only onAnimationEnd.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
