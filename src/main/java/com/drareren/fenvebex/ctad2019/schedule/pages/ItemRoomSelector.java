/*
 * Returns the name of a session's track, the sixth sort key in ProgramPageFragment.setSessions,
 * used after finish.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages;

import com.drareren.fenvebex.ctad2019.model.Session;
import com.drareren.fenvebex.ctad2019.model.MapPoint;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ItemRoomSelector extends Lambda<String> implements Function1<Session, String> {

    public static final ItemRoomSelector INSTANCE = new ItemRoomSelector();

    ItemRoomSelector() {
        super(1);
    }

    @Override
    public final String invoke(Session it) {

        Session session = it;
        Intrinsics.checkParameterIsNotNull(it, "it");

        MapPoint track = session.getTrack();

        // A session without a track yields null instead of failing, and compareBy ranks a null
        // name ahead of any non-null one.
        return (track != null ? track.getName() : null);
    }

}
