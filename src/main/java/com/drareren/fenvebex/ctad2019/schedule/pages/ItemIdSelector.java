/*
 * Returns a session's order value, the third key in ProgramPageFragment.setSessions, so sessions
 * sharing a date and start are ranked by it before track order is consulted.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages;

import com.drareren.fenvebex.ctad2019.model.Session;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ItemIdSelector extends Lambda<Integer> implements Function1<Session, Integer> {

    public static final ItemIdSelector INSTANCE = new ItemIdSelector();

    ItemIdSelector() {
        super(1);
    }

    @Override
    public final Integer invoke(Session it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getOrder();
    }

}
