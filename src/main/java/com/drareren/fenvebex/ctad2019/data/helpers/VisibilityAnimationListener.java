/*
 * Animation listener used by ViewUtils.animateHide: when the animation ends it hides the view as
 * GONE or INVISIBLE, and it passes every start, repeat and end callback on to an optional caller
 * listener.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import android.view.View;
import android.view.animation.Animation;
import kotlin.jvm.internal.Intrinsics;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
    final View view;
    final ViewUtils.Visibility visibility;
    final Animation.AnimationListener listener;

    VisibilityAnimationListener(View view, ViewUtils.Visibility visibility,
                                Animation.AnimationListener listener) {
        this.view = view;
        this.visibility = visibility;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intrinsics.checkParameterIsNotNull(animation, "animation");
        // 8 is View.GONE and 4 is View.INVISIBLE; the view is hidden before forwarding, so the
        // caller's onAnimationEnd already sees the final visibility.
        view.setVisibility(visibility == ViewUtils.Visibility.GONE ? 8 : 4);
        Animation.AnimationListener animationListener = listener;
        // A null listener means the caller only wanted the view hidden.
        if (animationListener != null) {
            animationListener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Intrinsics.checkParameterIsNotNull(animation, "animation");
        Animation.AnimationListener animationListener = listener;
        if (animationListener != null) {
            animationListener.onAnimationRepeat(animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Intrinsics.checkParameterIsNotNull(animation, "animation");
        Animation.AnimationListener animationListener = listener;
        if (animationListener != null) {
            animationListener.onAnimationStart(animation);
        }
    }
}
