/*
 * A Realm entity filled from JSON through Gson field names, plus four local user fields, that also
 * travels between screens as a Parcelable. The parcel constructor and writeToParcel must agree
 * field for field: the id as a nullable value, fifteen strings in declaration order, favorite as a
 * byte, note, rating as an int, and comment. isSynced and hasNote answer Syncable, which
 * StarredViewHolder reads to show the star and note icons.
 */
package com.drareren.fenvebex.ctad2019.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * An exhibitor or sponsor; category is its sponsor tier. favorite, note, rating and comment are
 * the user's own and are not in the JSON.
 */
open class Exhibitor(
    @PrimaryKey
    @SerializedName("Id")
    var id: Int? = null,
    @SerializedName("Firm")
    var firm: String? = null,
    @SerializedName("Category")
    var category: String? = null,
    @SerializedName("Type")
    var type: String? = null,
    @SerializedName("Stand")
    var standName: String? = null,
    @SerializedName("StandX")
    var standX: String? = null,
    @SerializedName("StandY")
    var standY: String? = null,
    @SerializedName("Website")
    var website: String? = null,
    @SerializedName("About")
    var about: String? = null,
    @SerializedName("LogoUrl")
    var logoUrl: String? = null,
    @SerializedName("ContactEmail")
    var contactEmail: String? = null,
    @SerializedName("ContactPhone")
    var contactPhone: String? = null,
    @SerializedName("ContactAddress")
    var contactAddress: String? = null,
    @SerializedName("ContactCity")
    var contactCity: String? = null,
    @SerializedName("ContactCountry")
    var contactCountry: String? = null,
    @SerializedName("ContactLastname")
    var contactLastName: String? = null,
    var favorite: Boolean = false,
    var note: String? = null,
    var rating: Int = 0,
    var comment: String? = null
) : RealmObject(), Parcelable, Syncable {

    // Read in the order writeToParcel writes.
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    )

    /**
     * An exhibitor counts as kept in my visits exactly when it is a favourite.
     */
    override fun isSynced() = favorite

    /**
     * An empty note counts as no note.
     */
    override fun hasNote() = !note.isNullOrEmpty()

    /**
     * Either a positive rating or a non-empty comment is enough: rating 0 with the comment "ok" is
     * rated.
     */
    val isRated: Boolean
        get() = rating > 0 || !comment.isNullOrEmpty()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue keeps a null id apart from 0, and the reader casts it back with as? Int.
        parcel.writeValue(id)
        // This order is the read order of the parcel constructor, so a new string field must go at
        // the same place in both.
        for (value in arrayOf(firm, category, type, standName, standX, standY, website, about, logoUrl,
                contactEmail, contactPhone, contactAddress, contactCity, contactCountry, contactLastName)) {
            parcel.writeString(value)
        }
        // The boolean is sent as one byte, 1 or 0, and read back as true when it is not zero.
        parcel.writeByte(if (favorite) 1 else 0)
        parcel.writeString(note)
        parcel.writeInt(rating)
        parcel.writeString(comment)
    }

    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR gives the static CREATOR field that Android looks up to rebuild
     * parcels.
     */
    companion object CREATOR : Parcelable.Creator<Exhibitor> {
        override fun createFromParcel(parcel: Parcel) = Exhibitor(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Exhibitor>(size)
    }
}
