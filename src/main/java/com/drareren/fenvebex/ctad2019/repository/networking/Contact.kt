/*
 * Contact record for one user, read from Firestore with unknown document fields ignored, and
 * Serializable so it can be passed whole. Two contacts are equal when their authId matches,
 * whatever their names or flags.
 */
package com.drareren.fenvebex.ctad2019.repository.networking

import com.google.firebase.Timestamp
import com.google.firebase.firestore.IgnoreExtraProperties

import io.realm.internal.Keep

import java.io.Serializable

@IgnoreExtraProperties
@Keep
data class Contact(
    var authId: String = "",
    var createdAt: Timestamp? = null,
    var firstName: String = "",
    var lastName: String = "",
    var fullName: String = "",
    @JvmField var isNetworkEnable: Boolean = false,
    @JvmField var isNetworkActive: Boolean = false,
    var privateConversationId: MutableMap<String, Timestamp> = mutableMapOf()
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Contact) return false

        if (authId != other.authId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = authId.hashCode()
        return result
    }
}
