/*
 * Holds one presentation record that Realm stores, Gson fills from the JSON keys named in the
 * annotations, and Android passes between components as a Parcelable. Data arrives through the
 * primary constructor and Realm keys it on identifier. writeToParcel flattens it, and the Parcel
 * constructor rebuilds it, so the constructor must read fields in exactly the order they were
 * written. The Syncable overrides take their answers from subtitle and favorite.
 */
package com.drareren.fenvebex.ctad2019.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. subtitle,
 * version, favorite and link carry no JSON name annotation, so Gson matches them by field name.
 */
open class Presentation(
    @PrimaryKey
    @SerializedName("Id")
    var identifier: Int? = null,
    @SerializedName("Number")
    var number: String? = null,
    @SerializedName("Category")
    var category: Int? = null,
    @SerializedName("Type")
    var type: Int? = null,
    @SerializedName("Theme")
    var theme: Int? = null,
    @SerializedName("CoAuthorMain")
    var coAuthorMain: Int? = null,
    @SerializedName("CoAuthorPresenter")
    var coAuthorPresenter: Int? = null,
    @SerializedName("Title")
    var title: String? = null,
    @SerializedName("Area1")
    var area1: String? = null,
    @SerializedName("Area2")
    var area2: String? = null,
    @SerializedName("Area3")
    var area3: String? = null,
    @SerializedName("Area4")
    var area4: String? = null,
    @SerializedName("Area5")
    var area5: String? = null,
    @SerializedName("Area6")
    var area6: String? = null,
    @SerializedName("Area7")
    var area7: String? = null,
    @SerializedName("Area8")
    var area8: String? = null,
    @SerializedName("Area9")
    var area9: String? = null,
    @SerializedName("Area10")
    var area10: String? = null,
    @SerializedName("Lastupdate")
    var lastUpdate: String? = null,
    @SerializedName("SubThemes")
    var subThemes: RealmList<Int>? = null,
    @SerializedName("CoAuthors")
    var coAuthors: RealmList<OrderedItem>? = null,
    @SerializedName("Figures")
    var figures: RealmList<OrderedLink>? = null,
    var subtitle: String? = null,
    var version: Int = 0,
    var favorite: Boolean = false,
    var link: String? = null
) :
    RealmObject(),
    Syncable,
    Parcelable {

    // Reads values in the same sequence that writeToParcel writes them; reordering either side
    // shifts every later field. Nullable Ints come back through readValue, so a written null stays
    // null, and lists written as null are recreated as null rather than empty.
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createIntArray()?.let { RealmList(*it.toTypedArray()) },
        parcel.createTypedArrayList(OrderedItem.CREATOR)?.let { RealmList(*it.toTypedArray()) },
        parcel.createTypedArrayList(OrderedLink.CREATOR)?.let { RealmList(*it.toTypedArray()) },
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()
    ) {
    }

    // Declared outside the constructor, so writeToParcel skips this field and the three below it;
    // a copy rebuilt from a parcel has all four null.
    var conference: Choice? = null

    var track: LabelItem? = null

    var room: Category? = null

    var slot: Attendee? = null

    // A subtitle of null or "" counts as no note, while "x" counts as one.
    override fun hasNote() = !subtitle.isNullOrEmpty()

    // Reports the favorite flag as the sync state.
    override fun isSynced() = favorite

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeValue(identifier)
        parcel.writeString(number)
        parcel.writeValue(category)
        parcel.writeValue(type)
        parcel.writeValue(theme)
        parcel.writeValue(coAuthorMain)
        parcel.writeValue(coAuthorPresenter)
        parcel.writeString(title)
        parcel.writeString(area1)
        parcel.writeString(area2)
        parcel.writeString(area3)
        parcel.writeString(area4)
        parcel.writeString(area5)
        parcel.writeString(area6)
        parcel.writeString(area7)
        parcel.writeString(area8)
        parcel.writeString(area9)
        parcel.writeString(area10)
        parcel.writeString(lastUpdate)
        // An empty list writes a zero-length array and is restored as an empty RealmList.
        parcel.writeIntArray(subThemes?.toIntArray())
        parcel.writeTypedList(coAuthors)
        parcel.writeTypedList(figures)
        parcel.writeString(subtitle)
        parcel.writeInt(version)
        // Stored as one byte, and the reader treats any nonzero byte as true.
        parcel.writeByte(if (favorite) 1 else 0)
        parcel.writeString(link)
    }

    companion object CREATOR : Parcelable.Creator<Presentation> {
        override fun createFromParcel(parcel: Parcel): Presentation {
            return Presentation(parcel)
        }

        override fun newArray(size: Int): Array<Presentation?> {
            // Returns a null-filled array of the requested size, as Parcelable.Creator expects.
            return arrayOfNulls(size)
        }
    }
}
