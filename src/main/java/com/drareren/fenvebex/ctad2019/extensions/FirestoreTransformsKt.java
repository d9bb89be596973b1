/*
 * Converts Firestore document snapshots into Contact and Conversation objects through
 * DocumentSnapshot.toObject, which maps the document's fields onto the class's properties and
 * returns null when the document does not exist.
 */
package com.drareren.fenvebex.ctad2019.extensions;

import com.google.firebase.firestore.DocumentSnapshot;
import com.drareren.fenvebex.ctad2019.repository.networking.Contact;
import com.drareren.fenvebex.ctad2019.repository.networking.Conversation;

import kotlin.jvm.internal.Intrinsics;

public final class FirestoreTransformsKt {
    public static final Contact toContact(DocumentSnapshot snapshot) {
        Intrinsics.checkParameterIsNotNull(snapshot, "$this$transformToContact");
        return snapshot.toObject(Contact.class);
    }

    public static final Conversation toConversation(DocumentSnapshot snapshot) {
        Intrinsics.checkParameterIsNotNull(snapshot, "$this$transformToConversation");
        return snapshot.toObject(Conversation.class);
    }
}
