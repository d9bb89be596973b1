/*
 * Speaker2 is a Realm-stored speaker record that Gson fills from JSON through the SerializedName
 * keys and that Android can pass between components as a Parcelable. The parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so the two must always change
 * together. Both lists travel as typed array lists and are rebuilt into new RealmLists on reading.
 * The Syncable answers come from the public summary and confirmed properties, and the private
 * fields are read through the fetch methods.
 */
package com.drareren.fenvebex.ctad2019.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class Speaker2(@PrimaryKey @field:SerializedName("Num")
                 private var num: String? = null,
                   @field:SerializedName("Title")
                 private var title: String? = null,
                    @field:SerializedName("Lastname")
                 private var lastname: String? = null,
                    @field:SerializedName("Firstname")
                 private var firstname: String? = null,
                  @field:SerializedName("City")
                 private var city: String? = null,
                  @field:SerializedName("Country")
                 private var country: String? = null,
                   @field:SerializedName("LogoUrl")
                 private var logoUrl: String? = null,
                    @field:SerializedName("CV")
                 private var cv: String? = null,
                    @field:SerializedName("Sessions")
                 private var sessions: RealmList<SessionChairman>? = null,
                    @field:SerializedName("Interventions")
                 private var interventions: RealmList<FacultyIntervention>? = null,
                    var summary: String? = null,
                    var count: Int = 0,
                    var confirmed: Boolean = false,
                    var email: String? = null) : RealmObject(), Parcelable,
        Syncable {

    /**
     * Each read must match the write at the same position. A null list written by writeTypedList
     * comes back null from createTypedArrayList and stays null. The confirmed byte is true for any
     * nonzero value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(SessionChairman.CREATOR)?.let { RealmList(*it.toTypedArray()) },
            parcel.createTypedArrayList(FacultyIntervention.CREATOR)?.let { RealmList(*it.toTypedArray()) },
            parcel.readString(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readString()
    )

    /**
     * Gives "Lastname, Firstname" only when both parts are non-empty. For example, lastname "Doe"
     * and firstname "Ann" give "Doe, Ann". When one part is missing, the other is returned alone,
     * and when both are null or empty, the result is null.
     */
    fun displayName(): String? {
        return if (!this.firstname.isNullOrEmpty() && !this.lastname.isNullOrEmpty()) {
            String.format("%s, %s", this.lastname, this.firstname) // L., F.
        } else if (!this.firstname.isNullOrEmpty()) {
            this.firstname
        } else if (!this.lastname.isNullOrEmpty()) {
            this.lastname
        } else {
            null
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(num)
        parcel.writeString(title)
        parcel.writeString(lastname)
        parcel.writeString(firstname)
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(logoUrl)
        parcel.writeString(cv)
        // Null lists are written as a marker that the parcel constructor turns back into null.
        parcel.writeTypedList(sessions)
        parcel.writeTypedList(interventions)
        parcel.writeString(summary)
        parcel.writeInt(count)
        // Writes 1 or 0, which the reading side checks against zero.
        parcel.writeByte(if (confirmed) 1 else 0)
        parcel.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable looks up this companion by the name CREATOR to rebuild instances. newArray
     * returns an all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<Speaker2> {
        override fun createFromParcel(parcel: Parcel): Speaker2 {
            return Speaker2(parcel)
        }

        override fun newArray(size: Int): Array<Speaker2?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A note counts as present only when summary is neither null nor empty.
     */
    override fun hasNote(): Boolean {
        return !summary.isNullOrEmpty()
    }

    override fun isSynced(): Boolean {
        return confirmed
    }

    /**
     * Active when count is above zero or an email is set, so count 0 with an empty email is
     * inactive.
     */
    open fun isActive(): Boolean {
        return count > 0 || !email.isNullOrEmpty()
    }

    // Returns the last name.
    fun fetchLastname(): String? {
        return this.lastname
    }

    fun fetchNum(): String? {
        return this.num
    }

    fun fetchFirstname(): String? {
        return this.firstname
    }

    fun fetchCountry(): String? {
        return this.country
    }

    fun fetchCity(): String? {
        return this.city
    }

    fun fetchLogoUrl(): String? {
        return this.logoUrl
    }

    fun fetchCv(): String? {
        return this.cv
    }

    /**
     * Returns the held RealmList reference itself, so changes made through it affect this object's
     * list.
     */
    fun fetchSessions(): RealmList<SessionChairman>? {
        return this.sessions
    }

    fun fetchInterventions(): RealmList<FacultyIntervention>? {
        return this.interventions
    }


}
