/*
 * Models a conference session that Gson fills from the JSON keys named in SerializedName, Realm
 * stores with id as primary key, and Android carries between components through a Parcel. Label,
 * position, bookmarked and notes have no SerializedName, so Gson matches them by field name. Every
 * constructor parameter has a default, which gives the class the no-argument constructor Realm
 * needs. A Parcel round trip goes through writeToParcel, which writes the fields in
 * constructor-parameter order, then CREATOR, which calls the Parcel constructor to read them back
 * in that same order.
 */
package com.drareren.fenvebex.ctad2019.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A conference Session.
 */
open class Session(
    @PrimaryKey
    @SerializedName("Id")
    var id: String? = null,

    @SerializedName("LabelTypeSession")
    var labelType: String? = null,

    @SerializedName("Title")
    var title: String? = null,

    @SerializedName("Date")
    var date: String? = null,

    @SerializedName("Start")
    var start: String? = null,

    @SerializedName("Finish")
    var finish: String? = null,

    @SerializedName("RoomID")
    var roomId: Int = 0,

    @SerializedName("Room")
    var room: String? = null,

    @SerializedName("Number")
    var number: String? = null,

    @SerializedName("Summary")
    var summary: String? = null,

    @SerializedName("Tags")
    var tags: RealmList<CodeLabel>? = null,

    @SerializedName("InteractiveUrl")
    var interactiveUrl: String? = null,

    @SerializedName("IdCategorySession")
    var categoryId: Int? = null,

    @SerializedName("LabelCategorySession")
    var labelCategory: String? = null,

    @SerializedName("IdTypeSession")
    var typeId: Int? = null,

    @SerializedName("IdThemeSession")
    var themeId: Int? = null,

    @SerializedName("LabelThemeSession")
    var labelTheme: String? = null,

    @SerializedName("LogoUrl")
    var logoUrl: String? = null,

    @SerializedName("Ordre")
    var order: Int? = null,

    @SerializedName("BackgroundColor")
    var backgroundColor: String? = null,

    @SerializedName("ForegroundColor")
    var foregroundColor: String? = null,

    @SerializedName("rateSyncStatus")
    var rateSyncStatus: String? = null,

    @SerializedName("IsSendQuestionButtonVisible")
    var sendQuestionButtonVisible: Boolean = false,

    @SerializedName("PoolStartDate")
    var poolStartDate: String? = null,

    @SerializedName("PoolEndDate")
    var poolEndDate: String? = null,

    @SerializedName("PoolUrl")
    var poolUrl: String? = null,

    var label : String? = null,

    var position: Int = 0,

    var bookmarked : Boolean = false,

    var notes: String? = null

) : RealmObject(),Parcelable, Syncable {

    // Not serialized and not written to the parcel.
    var track: MapPoint? = null

    // Backs the Syncable check with the bookmarked flag alone, so it is true exactly when
    // bookmarked is true.
    override fun isSynced(): Boolean {
        return bookmarked
    }

    // Looks only at label: null or "" gives false, and any label with at least one character gives
    // true.
    override fun hasNote(): Boolean {
        return !label.isNullOrEmpty()
    }

    // Position 0 with notes "x" gives true, and position 0 with notes null gives false. It is
    // open, so a subclass may replace this rule.
    open fun hasLabelOrPosition(): Boolean {
        return position > 0 || notes.isNullOrEmpty().not()
    }

    // Reads must stay in the same order and use the same kinds of call as writeToParcel, because
    // moving or retyping one field in only one place shifts every value after it. Nullable Ints
    // come back through readValue with `as? Int`, so a written null stays null. Tags are copied
    // into a new RealmList, or stay null when the list length was written as -1.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CodeLabel.CREATOR)?.let { RealmList(*it.toTypedArray()) },
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()
    ) {
    }

    // Nullable Int fields use writeValue so that null survives the round trip. RoomId and position
    // use writeInt, so they always come back as numbers.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(labelType)
        parcel.writeString(title)
        parcel.writeString(date)
        parcel.writeString(start)
        parcel.writeString(finish)
        parcel.writeInt(roomId)
        parcel.writeString(room)
        parcel.writeString(number)
        parcel.writeString(summary)
        // When tags is null, writeTypedList writes a -1 length, createTypedArrayList then returns
        // null, and the parcel constructor reads the tags back as null.
        parcel.writeTypedList(tags)
        parcel.writeString(interactiveUrl)
        parcel.writeValue(categoryId)
        parcel.writeString(labelCategory)
        parcel.writeValue(typeId)
        parcel.writeValue(themeId)
        parcel.writeString(labelTheme)
        parcel.writeString(logoUrl)
        parcel.writeValue(order)
        parcel.writeString(backgroundColor)
        parcel.writeString(foregroundColor)
        parcel.writeString(rateSyncStatus)
        // Writes 1 for true and 0 for false; the Parcel constructor turns any nonzero byte into
        // true.
        parcel.writeByte(if (sendQuestionButtonVisible) 1 else 0)
        parcel.writeString(poolStartDate)
        parcel.writeString(poolEndDate)
        parcel.writeString(poolUrl)
        parcel.writeString(label)
        parcel.writeInt(position)
        parcel.writeByte(if (bookmarked) 1 else 0)
        parcel.writeString(notes)
    }

    // Returns 0 because the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android finds this companion through its CREATOR name when it rebuilds a Session from a
    // Parcel.
    companion object CREATOR : Parcelable.Creator<Session> {
        override fun createFromParcel(parcel: Parcel): Session {
            return Session(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which Parcel then fills.
         */
        override fun newArray(size: Int): Array<Session?> {
            return arrayOfNulls(size)
        }
    }

}
