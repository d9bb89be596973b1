/*
 * Maps a sessions JSON body for Gson onto four optional lists, read from the capitalised keys
 * Rooms, Sessions, Intervention and Tags.
 */
package com.drareren.fenvebex.ctad2019.api.model;

import com.google.gson.annotations.SerializedName;
import com.drareren.fenvebex.ctad2019.model.MapPoint;
import com.drareren.fenvebex.ctad2019.model.Region;
import com.drareren.fenvebex.ctad2019.model.Session;
import com.drareren.fenvebex.ctad2019.model.SessionInfo;

/**
 * Each list defaults to null, so a missing key stays null rather than becoming an empty list.
 */
data class SessionsResponse(
    @SerializedName("Rooms")
    val rooms: List<MapPoint>? = null,
    @SerializedName("Sessions")
    var sessions: List<Session>? = null,
    @SerializedName("Intervention")
    var intervention: List<SessionInfo>? = null,
    @SerializedName("Tags")
    var tags: List<Region>? = null
)
