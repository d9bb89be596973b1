/*
 * Keeps an indicator view's rotation in step with an ExpandableLayout's expansion fraction.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import android.view.View;
import android.view.ViewPropertyAnimator;

import net.cachapa.expandablelayout.ExpandableLayout;

final class IndicatorRotationListener implements ExpandableLayout.OnExpansionUpdateListener {
    final View indicator;

    IndicatorRotationListener(View view) {
        this.indicator = view;
    }

    @Override
    public final void onExpansionUpdate(float expansionFraction, int state) {
        // A fraction of 0 gives 180 degrees, 0.5 gives 90 and 1 gives 0.
        ViewPropertyAnimator animator = indicator.animate().rotation(180.0f - (expansionFraction * 180.0f));
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(animator, "indicator.animate().rota\u202680f * expansionFraction))");
        // Zero duration applies each angle at once, so the rotation follows the fraction without
        // lag.
        animator.setDuration(0L);
    }
}
