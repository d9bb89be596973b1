package com.drareren.fenvebex.ctad2019.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A co-author of the abstracts ("coauthors" of the abstracts list); abstracts refer to it by id.
 */
open class Attendee(
    @PrimaryKey
    @SerializedName("Id")
    var id: Int? = null,
    @SerializedName("Firstname")
    var firstName: String? = null,
    @SerializedName("Lastname")
    var lastName: String? = null,
    @SerializedName("Affiliation")
    var affiliation: String? = null,
    @SerializedName("City")
    var city: String? = null,
    @SerializedName("Country")
    var country: String? = null
) : RealmObject()
