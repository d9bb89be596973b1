/*
 * Returns a session's start value, the second sort key in ProgramPageFragment.setSessions, so
 * sessions on the same date are ordered by start before order is compared.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages;

import com.drareren.fenvebex.ctad2019.model.Session;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ItemSubtitleSelector extends Lambda<String> implements Function1<Session, String> {

    public static final ItemSubtitleSelector INSTANCE = new ItemSubtitleSelector();

    ItemSubtitleSelector() {
        super(1);
    }

    @Override
    public final String invoke(Session it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getStart();
    }

}
