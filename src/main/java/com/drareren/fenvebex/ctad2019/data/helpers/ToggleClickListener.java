/*
 * Toggles an ExpandableLayout open or closed when the view it is attached to is clicked;
 * ViewUtils.bindExpandIndicator pairs it with IndicatorRotationListener.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import android.view.View;

import net.cachapa.expandablelayout.ExpandableLayout;

final class ToggleClickListener implements View.OnClickListener {
    final ExpandableLayout expandableLayout;

    ToggleClickListener(ExpandableLayout expandableLayout) {
        this.expandableLayout = expandableLayout;
    }

    @Override
    public final void onClick(View view) {
        expandableLayout.toggle();
    }
}
