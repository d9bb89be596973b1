/*
 * Conversation record read from Firestore, with Gson keys matching the property names, and
 * Serializable so it can be passed whole. Equality and hash use conversationId only and require
 * the exact Conversation class. members maps user ids to a flag, and memberIds is read from its
 * keys, so a change to members shows in memberIds at once.
 */
package com.drareren.fenvebex.ctad2019.repository.networking

import androidx.annotation.Keep

import com.google.firebase.Timestamp
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@IgnoreExtraProperties
@Keep
data class Conversation(
        @SerializedName("conversationId")
        var conversationId: String = "",
        @SerializedName("createAt")
        var createAt: Timestamp? = null,
        @SerializedName("lastMessage")
        var lastMessage: ChatMessage? = null,
        @SerializedName("createdBy")
        var createdBy: String = "",
        @SerializedName("type")
        var type: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("members")
        var members: MutableMap<String, Boolean> = mutableMapOf()
) : Serializable {
    /**
     * Declared in the body, so it is outside the constructor: copy() does not carry it and
     * toString does not show it, and it starts empty.
     */
    var contacts = mutableListOf<Contact>()

    // Always derived from the keys of members; the stored value is not read back.
    var memberIds: List<String> = mutableListOf()
        get() = members.map { it.key }
        set(value) {
            field = value.toMutableList()
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ((other?.javaClass ?: return false) != Conversation::class.java) return false

        other as Conversation

        if (conversationId != other.conversationId) return false

        return true
    }

    override fun hashCode(): Int {
        return conversationId.hashCode()
    }

}
