package com.drareren.fenvebex.ctad2019.data.helpers;

import android.content.res.Resources;

public final class DensityUtils {
    public static final int pxToDp(int px) {
        Resources system = Resources.getSystem();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(system, "Resources.getSystem()");
        // Density factor relative to mdpi (160 dpi), e.g. 1.5 at 240 dpi or 2.625 at 420 dpi
        float density = system.getDisplayMetrics().densityDpi / 160f;
        return (int) (px / density);
    }
}
