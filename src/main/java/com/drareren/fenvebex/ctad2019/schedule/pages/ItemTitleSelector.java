/*
 * Returns the session title, compared only when date, start, order, track order, finish and track
 * name all tie; a tie on the title as well keeps the two sessions in their incoming order, because
 * sortedWith is stable.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages;

import com.drareren.fenvebex.ctad2019.model.Session;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Last sort key: the session title.
 */
final class ItemTitleSelector extends Lambda<String> implements Function1<Session, String> {

    public static final ItemTitleSelector INSTANCE = new ItemTitleSelector();

    ItemTitleSelector() {
        super(1);
    }

    @Override
    public final String invoke(Session it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getTitle();
    }

}
