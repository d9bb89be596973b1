package com.drareren.fenvebex.ctad2019.extensions;

import com.google.firebase.firestore.g_2;
import com.drareren.fenvebex.ctad2019.repository.networking.Contact;
import com.drareren.fenvebex.ctad2019.repository.networking.Conversation;

import e.u.d.i_2;

/**
 * Each helper converts the same snapshot into a different model class, chosen only by the class
 * argument.
 */
public final class FirestoreTransformsKt {
    public static final Contact toContact(g_2 snapshot) {
        i_2.b(snapshot, "$this$transformToContact");
        return snapshot.a(Contact.class);
    }

    public static final Conversation toConversation(g_2 snapshot) {
        i_2.b(snapshot, "$this$transformToConversation");
        return snapshot.a(Conversation.class);
    }
}
