/*
 * Turns Firestore snapshots into ChatMessage, Contact and Conversation objects, filling fields the
 * stored data lacks and dropping entries that fail its filters. FirestoreTransformsKt converts
 * contacts and conversations, and any null it returns is skipped. A null snapshot gives an empty
 * list.
 */
package com.drareren.fenvebex.ctad2019.repository.networking

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot

import com.drareren.fenvebex.ctad2019.extensions.FirestoreTransformsKt

object SnapshotMapper {
    fun toChatMessage(messageDoc: DocumentSnapshot): ChatMessage {
        // toObject returns null for a missing document, and the !! then throws a
        // NullPointerException.
        val result = messageDoc.toObject(ChatMessage::class.java)!!
        result.id = messageDoc.id
        // A message counts as sent once it has no pending local writes
        result.isSent = !messageDoc.metadata.hasPendingWrites()
        return result
    }

    fun toContacts(c: QuerySnapshot?): List<Contact> {
        val result = mutableListOf<Contact>()
        if (c != null) {
            for (item in c) {
                val contact = FirestoreTransformsKt.toContact(item)
                if (contact != null) {
                    // Leave out the signed-in user
                    if (contact.authId != FirebaseAuth.getInstance().currentUser?.uid) {
                        result.add(contact)
                    }
                }
            }
        }

        return result
    }

    fun toConversations(c: QuerySnapshot?): List<Conversation> {
        val result = mutableListOf<Conversation>()
        if (c != null) {
            for (item in c) {
                val conversation = FirestoreTransformsKt.toConversation(item)
                if (conversation != null) {
                    // Keeps a conversation only when its last message exists and its type is not
                    // "welcome". A null lastMessage or type makes the check null, not false, so
                    // that conversation is dropped too.
                    if (conversation.lastMessage?.type?.contentEquals(
                            "welcome"
                        ) == false) result.add(conversation)
                }
            }
        }

        return result
    }

    fun toChatMessages(querySnapshot: QuerySnapshot): List<ChatMessage> {
        val result = mutableListOf<ChatMessage>()
        querySnapshot.forEach { doc ->
            result.add(toChatMessage(doc))
        }
        return result
    }
}
