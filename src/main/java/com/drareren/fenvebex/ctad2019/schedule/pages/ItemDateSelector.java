/*
 * Extracts a session's date string, which ProgramPageFragment.setSessions compares first when
 * ordering a day's sessions; sessions with equal dates fall through to the start value.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages;

import com.drareren.fenvebex.ctad2019.model.Session;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * First sort key: the session date.
 */
final class ItemDateSelector extends Lambda<String> implements Function1<Session, String> {

    public static final ItemDateSelector INSTANCE = new ItemDateSelector();

    ItemDateSelector() {
        super(1);
    }

    @Override
    public final String invoke(Session it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getDate();
    }

}
