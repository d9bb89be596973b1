/*
 * Maps an update-reference JSON body for Gson onto nine optional strings, one per content section
 * such as sessions, speakers or abstracts.
 */
package com.drareren.fenvebex.ctad2019.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * No field is parsed or checked here, and an absent key leaves that field null.
 */
data class UpdateRefResponse(
    @SerializedName("Sessions")
    val sessions: String? = null,
    @SerializedName("Exhibitors")
    val exhibitors: String? = null,
    @SerializedName("Interventions")
    val interventions: String? = null,
    @SerializedName("Chairmen")
    val chairmen: String? = null,
    @SerializedName("Speakers")
    val speakers: String? = null,
    @SerializedName("Faculties")
    val faculties: String? = null,
    @SerializedName("SecondSplash")
    val secondSplash: String? = null,
    @SerializedName("Home")
    val home: String? = null,
    @SerializedName("Abstracts")
    val abstracts: String? = null
)
