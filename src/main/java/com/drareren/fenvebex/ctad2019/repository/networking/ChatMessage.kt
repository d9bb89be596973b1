/*
 * Chat message record read from Firestore and kept for code shrinking via @Keep. Identity rests on
 * id alone, so equals and hashCode ignore text, timestamp and seen state. seenStatus maps a user
 * id to whether that user has seen the message.
 */
package com.drareren.fenvebex.ctad2019.repository.networking

import io.realm.internal.Keep

import java.util.Date

@Keep
data class ChatMessage(
    var id: String = "",
    var fullName: String = "",
    var text: String = "",
    var photoUrl: String = "",
    var timestamp: Date? = null,
    var senderId: String = "",
    var isSent: Boolean = false,
    var type: String = "",
    var seenStatus: Map<String, Boolean> = mutableMapOf()
) {
    /**
     * Leaves out id, text, photoUrl, isSent and seenStatus, and timestamp may be null in the
     * result.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "fullName" to fullName,
            "timestamp" to timestamp,
            "senderId" to senderId,
            "type" to type
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ((other?.javaClass ?: return false) != ChatMessage::class.java) return false

        other as ChatMessage

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * An id with no entry reads as unseen; otherwise the stored flag is returned.
     */
    fun isSeenBy(id: String): Boolean {
        if (!seenStatus.containsKey(id)) return false
        val result = seenStatus[id]
        return result ?: false
    }
}
