/*
 * Returns the order of a session's track, the fourth sort key in ProgramPageFragment.setSessions,
 * compared after the session's own order.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages;

import com.drareren.fenvebex.ctad2019.model.Session;
import com.drareren.fenvebex.ctad2019.model.MapPoint;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ItemTrackIdSelector extends Lambda<Integer> implements Function1<Session, Integer> {

    public static final ItemTrackIdSelector INSTANCE = new ItemTrackIdSelector();

    ItemTrackIdSelector() {
        super(1);
    }

    @Override
    public final Integer invoke(Session it) {

        Session session = it;
        Intrinsics.checkParameterIsNotNull(it, "it");

        MapPoint track = session.getTrack();

        // Without a track the key is null, and compareBy places null keys before any track order,
        // so among otherwise equal sessions the untracked ones come first.
        return (track != null ? track.getOrder() : null);
    }

}
