/*
 * A Realm entity holding one intervention id from the JSON "Id" field. It is parcelled as a single
 * nullable string, which writeToParcel writes and the parcel constructor reads back, so the two
 * must stay in step.
 */
package com.drareren.fenvebex.ctad2019.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * The id of an intervention (SessionInfo) a speaker gives.
 */
open class FacultyIntervention(
    @SerializedName("Id")
    var interventionId: String? = null
) : RealmObject(), Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(interventionId)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FacultyIntervention> {
        override fun createFromParcel(parcel: Parcel) = FacultyIntervention(parcel)

        override fun newArray(size: Int) = arrayOfNulls<FacultyIntervention>(size)
    }
}
