/*
 * Returns a session's finish value, the fifth sort key in ProgramPageFragment.setSessions, so
 * sessions equal on date, start, order and track order are ranked by finish.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages;

import com.drareren.fenvebex.ctad2019.model.Session;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ItemNameSelector extends Lambda<String> implements Function1<Session, String> {

    public static final ItemNameSelector INSTANCE = new ItemNameSelector();

    ItemNameSelector() {
        super(1);
    }

    @Override
    public final String invoke(Session it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getFinish();
    }

}
