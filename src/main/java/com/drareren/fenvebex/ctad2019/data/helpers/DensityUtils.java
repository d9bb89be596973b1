package com.drareren.fenvebex.ctad2019.data.helpers;

import android.content.res.Resources;

public final class DensityUtils {
    public static final int pxToDp(int px) {
        Resources system = Resources.getSystem();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(system, "Resources.getSystem()");
        // Whole density factor relative to mdpi (160 dpi)
        int density = system.getDisplayMetrics().densityDpi / 160;
        // Below 160 dpi the factor is 0 and px is returned unchanged; at 480 dpi px is divided by
        // 3, at 420 dpi by 2.
        return density < 1.0 ? px : px / density;
    }
}
