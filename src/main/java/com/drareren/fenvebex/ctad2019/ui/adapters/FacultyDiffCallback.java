/*
 * Decides when two Speaker2 entries have the same contents for list diffing. They must have equal
 * fetchNum() values, compared null-safely, and equal hash codes.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import com.drareren.fenvebex.ctad2019.model.Speaker2;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.DefaultItemComparator;

import kotlin.jvm.internal.Intrinsics;

public final class FacultyDiffCallback extends DefaultItemComparator<Speaker2> {

    /**
     * Package-private, so only code in this package, such as FacultyAdapter, can create it.
     */
    FacultyDiffCallback() {
    }

    @Override
    public boolean areContentsTheSame(Speaker2 old, Speaker2 _new) {
        Intrinsics.checkParameterIsNotNull(old, "old");
        Intrinsics.checkParameterIsNotNull(_new, "new");
        return Intrinsics.areEqual((Object) old.fetchNum(), (Object) _new.fetchNum()) && old.hashCode() == _new.hashCode();

    }
}
