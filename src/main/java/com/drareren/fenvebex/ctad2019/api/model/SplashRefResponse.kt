/*
 * Gson model for a splash body holding an optional date and background colour as strings.
 */
package com.drareren.fenvebex.ctad2019.api.model;

import com.google.gson.annotations.SerializedName;

data class SplashRefResponse(
    @SerializedName("Date")
    val date: String? = null,
    @SerializedName("BackgroundColor")
    val backgroundColor: String? = null
)
