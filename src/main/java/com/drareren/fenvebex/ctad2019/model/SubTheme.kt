package com.drareren.fenvebex.ctad2019.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A sub theme of the abstracts ("subthemes" of the abstracts list), shaped like Tag.
 */
open class SubTheme(
    @PrimaryKey
    @SerializedName("Id")
    private var id: Int? = null,
    @SerializedName("Label")
    private var label: String? = null
) : RealmObject() {

    /**
     * The fields are private, and these two getters are their only outside read access.
     */
    fun readId() = id

    fun readLabel() = label
}
