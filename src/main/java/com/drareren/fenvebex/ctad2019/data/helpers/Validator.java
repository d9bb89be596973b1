/*
 * Singleton holding null and string-equality checks.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import kotlin.jvm.internal.Intrinsics;

public final class Validator {
    public static final Validator INSTANCE;

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private Validator() {
    }

    /**
     * Returns true only when match is non-null and equal to input, so a null input always gives
     * false.
     */
    public static boolean isEqualNonNull(String match, String input) {
        return isNotNull(match) && isNotNull(match) && Intrinsics.areEqual(match, input);
    }

    static {
        Validator instance = new Validator();
        INSTANCE = instance;
    }
}
